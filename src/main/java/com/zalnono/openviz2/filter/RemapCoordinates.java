package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.GenericMesh;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * Remaps the values of coordinates in a field.
 *
 * <br>
 * <br>
 * <table border=1 cellspacing=1 cellspadding=1 width="75%">
 * <tr bgcolor="#CCCCCC">
 *      <th>Behavior</th>
 *      <th>Description</th>
 * <tr>
 *        <td><code>SourceXAxisMap</code></td>
 *        <td>Specify the axis map for the source X coordinates.</td>
 * </tr><tr>
 *      <td><b>SourceYAxisMap</b></td>
 *      <td>Specify the axis map for the source Y coordinates.</td>
 * </tr><tr>	      
 *      <td><b>SourceZAxisMap</b></td>
 *      <td>Specify the axis map for the source Z coordinates.</td>
 * </tr><tr>
 *      <td><b>DestXAxisMap</b></td>
 *      <td>Specify the axis map for the destination X coordinates.</td>
 * </tr><tr>
 *      <td><b>DestYAxisMap</b></td>
 *      <td>Specify the axis map for the destination Y coordinates.</td>
 * </tr><tr>
 *      <td><b>DestZAxisMap</b></td>
 *      <td>Specify the axis map for the destination Z coordinates.</td>
 * </tr>
 * </table>
 */
public class RemapCoordinates extends ComponentSceneNode implements ISimpleFieldDispatched {
    private static final String copyright = "Copyright 1997-2000 Northwind Graphics";

    /**
     * Release information returned by getReleaseInfo().
     */
    private static final String releaseVersion = "OV241/40419";

    /**
     * Exception constants for this class.
     */
    public static final int E_BAD_AXISMAP = 1;
    
    ////////////////////////////////////////
    // Data members
    ////////////////////////////////////////

    // Input field proxy source to receive the connected filters
    private FieldSourceProxy inputFieldProxy;

    /**
     * Field source to contain the remapped field.
     */
    private FieldSource outputFieldSource;
    
    /**
     * Each map is optional and null skips that stage for its axis. A source map turns coordinates
     * into values, and a dest map turns values back into coordinates.
     */
    private AxisMapSource sourceXAxisMap = null;
    private AxisMapSource sourceYAxisMap = null;
    private AxisMapSource sourceZAxisMap = null;
    private AxisMapSource destXAxisMap = null;
    private AxisMapSource destYAxisMap = null;
    private AxisMapSource destZAxisMap = null;
    
    ////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////
	
    /**
     * Class constructor that assigns the object name to "RemapCoordinates".
     * @see #RemapCoordinates(String)
     */
    public RemapCoordinates()
    {
	    this("RemapCoordinates");
    }
	
   /**
    *  Class constructor used to create a RemapCoordinates object.
    *     
    * @param  name    Name of the RemapCoordinates object to be created.
    */
    public RemapCoordinates(String name)
    {
        super(name);

        // The input is a proxy, so it can hold either a field set directly or a connection; see
        // setInputField and connectInputField.
        inputFieldProxy = new FieldSourceProxy(this, "inputField"); 
        _addInputDataSource(inputFieldProxy);
        
		// setup the outputs
        outputFieldSource = new FieldSource(this,"outputField");
		_addOutputDataSource(outputFieldSource);

		// The dispatcher calls simpleUpdate with the input field; it is installed only after the
		// input and output sources exist.
		SimpleFieldDispatcher dispatcher = new SimpleFieldDispatcher(this);
		_setDispatcher(dispatcher);
    }
    
    ////////////////////////////////////////
    // Public methods
    ////////////////////////////////////////
    
    /**
     * Returns a reference to the AxisMap used to convert the source X coordinates.
	 *
     * @return  AxisMapSource that converts source X coordinates.
     */
    public final synchronized AxisMapSource getSourceXAxisMap()
    {
	    return sourceXAxisMap;
    }
    
    /**
     * Sets a reference to the AxisMap used to convert the source X coordinates.
	 *
     * @param  axisMap  AxisMapSource to convert source X coordinates.
     */
    public final synchronized void setSourceXAxisMap(AxisMapSource axisMap)
    {
        // This is an identity check: assigning the same reference, including null to null, sends
        // no update, while an equal but distinct map still sends one.
        if (getSourceXAxisMap() == axisMap)
            return;
        
        sourceXAxisMap = axisMap;

        // The update is sent after the field changes, so the next simpleUpdate sees the new map.
        sendUpdateNeeded();
    }
    
    /**
     * Returns a reference to the AxisMap used to convert the source Y coordinates.
	 *
     * @return  AxisMapSource that converts source Y coordinates.
     */
    public final synchronized AxisMapSource getSourceYAxisMap()
    {
	    return sourceYAxisMap;
    }
    
    /**
     * Sets a reference to the AxisMap used to convert the source Y coordinates.
	 *
     * @param  axisMap  AxisMapSource to convert source Y coordinates.
     */
    public final synchronized void setSourceYAxisMap(AxisMapSource axisMap)
    {
        // Same rule as setSourceXAxisMap: only a different reference triggers an update.
        if (getSourceYAxisMap() == axisMap)
            return;
        
        sourceYAxisMap = axisMap;

        sendUpdateNeeded();
    }
    
    /**
     * Returns a reference to the AxisMap used to convert the source Z coordinates.
	 *
     * @return  AxisMapSource that converts source Z coordinates.
     */
    public final synchronized AxisMapSource getSourceZAxisMap()
    {
	    return sourceZAxisMap;
    }
    
    /**
     * Sets a reference to the AxisMap used to convert the source Z coordinates.
	 *
     * @param  axisMap  AxisMapSource to convert source Z coordinates.
     */
    public final synchronized void setSourceZAxisMap(AxisMapSource axisMap)
    {
        if (getSourceZAxisMap() == axisMap)
            return;
        
        sourceZAxisMap = axisMap;

        sendUpdateNeeded();
    }
    
    /**
     * Returns a reference to the AxisMap used to convert the destination X coordinates.
	 *
     * @return  AxisMapSource that converts destination X coordinates.
     */
    public final synchronized AxisMapSource getDestXAxisMap()
    {
	    return destXAxisMap;
    }
    
    /**
     * Sets a reference to the AxisMap used to convert the destination X coordinates.
	 *
     * @param  axisMap  AxisMapSource to convert destination X coordinates.
     */
    public final synchronized void setDestXAxisMap(AxisMapSource axisMap)
    {
        if (getDestXAxisMap() == axisMap)
            return;
        
        destXAxisMap = axisMap;

        sendUpdateNeeded();
    }
    
    /**
     * Returns a reference to the AxisMap used to convert the destination Y coordinates.
	 *
     * @return  AxisMapSource that converts destination Y coordinates.
     */
    public final synchronized AxisMapSource getDestYAxisMap()
    {
	    return destYAxisMap;
    }
    
    /**
     * Sets a reference to the AxisMap used to convert the destination Y coordinates.
	 *
     * @param  axisMap  AxisMapSource to convert destination Y coordinates.
     */
    public final synchronized void setDestYAxisMap(AxisMapSource axisMap)
    {
        if (getDestYAxisMap() == axisMap)
            return;
        
        destYAxisMap = axisMap;

        sendUpdateNeeded();
    }
    
    /**
     * Returns a reference to the AxisMap used to convert the destination Z coordinates.
	 *
     * @return  AxisMapSource that converts destination Z coordinates.
     */
    public final synchronized AxisMapSource getDestZAxisMap()
    {
	    return destZAxisMap;
    }
    
    /**
     * Sets a reference to the AxisMap used to convert the destination Z coordinates.
	 *
     * @param  axisMap  AxisMapSource to convert destination Z coordinates.
     */
    public final synchronized void setDestZAxisMap(AxisMapSource axisMap)
    {
        if (getDestZAxisMap() == axisMap)
            return;
        
        destZAxisMap = axisMap;

        sendUpdateNeeded();
    }
    
    /**
     * Sets the input field to extract values from.
     */
    public synchronized void setInputField(IFieldSource source)
    {
	    inputFieldProxy.setSource(source);
    }
    
    /**
	 * Connects the input field to another component. This should be used
     * when the field is coming from another component in the viz graph.
	 * Call <i>setInputField()</i> to set the field from a Java object or geometry field.
     */
    public synchronized void connectInputField(IFieldSource s)
    {
        inputFieldProxy.connect(s);
    }

    /**
     * Returns the produced field source with mapped coordinates.
     */
    public synchronized IFieldSource getOutputField()
    {
        return outputFieldSource;
    }

    /**
     * Resets the requested property to its initial default value.
     * 
     */
    public synchronized void resetProperty(RemapCoordinatesPropertyEnum propertyEnum)
    {
   		if (!(propertyEnum instanceof RemapCoordinatesPropertyEnum))
   		{
     		throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
   		}	
   		
   		// ALL expands to every value from INPUT_FIELD to DEST_Z_AXIS_MAP inclusive, and any other
   		// property gives a one-value range. A property that ALL must reset needs a value inside
   		// that range and a branch in the loop below.
   		int startProperty = (propertyEnum == RemapCoordinatesPropertyEnum.ALL ?
	 		RemapCoordinatesPropertyEnum.INPUT_FIELD.getValue() : propertyEnum.getValue());
   		int endProperty = (propertyEnum == RemapCoordinatesPropertyEnum.ALL ?
	 		RemapCoordinatesPropertyEnum.DEST_Z_AXIS_MAP.getValue() : propertyEnum.getValue());
   		
   		RemapCoordinatesPropertyEnum.INPUT_FIELD.getValue();
   		
   		boolean found = false;
   		
   		for (int i=startProperty; i<=endProperty; i++)
   		{
	 		// The input field always counts as changed, even when no source was set, so resetting
	 		// it always sends an update.
	 		if (i == RemapCoordinatesPropertyEnum.INPUT_FIELD.getValue())
	 		{
		 		found = true;
		 		
		 		// set the input field source to null
		 		inputFieldProxy.setSource(null);
	 		}
	 		else if (i == RemapCoordinatesPropertyEnum.SOURCE_X_AXISMAP.getValue())
	 		{
		 		// only continue to process if the property is not already the default value
		 		if (sourceXAxisMap != null)
		 		{
			 		// An axis map counts as changed only when it was not already null, so
			 		// resetting an unset map sends no update.
			 		found = true;
	 		
			 		// reset to default
			 		sourceXAxisMap = null;
		 		}
	 		}
	 		else if (i == RemapCoordinatesPropertyEnum.SOURCE_Y_AXISMAP.getValue())
	 		{
		 		// only continue to process if the property is not already the default value
		 		if (sourceYAxisMap != null)
		 		{
			 		found = true;
	 		
			 		// reset to default
			 		sourceYAxisMap = null;
		 		}
	 		}
	 		else if (i == RemapCoordinatesPropertyEnum.SOURCE_Z_AXISMAP.getValue())
	 		{
		 		// only continue to process if the property is not already the default value
		 		if (sourceZAxisMap != null)
		 		{
			 		found = true;
	 		
			 		// reset to default
			 		sourceZAxisMap = null;
		 		}
	 		}
	 		else if (i == RemapCoordinatesPropertyEnum.DEST_X_AXIS_MAP.getValue())
	 		{
		 		// only continue to process if the property is not already the default value
		 		if (destXAxisMap != null)
		 		{
			 		found = true;
	 		
			 		// reset to default
			 		destXAxisMap = null;
		 		}
	 		}
	 		else if (i == RemapCoordinatesPropertyEnum.DEST_Y_AXIS_MAP.getValue())
	 		{
		 		// only continue to process if the property is not already the default value
		 		if (destYAxisMap != null)
		 		{
			 		found = true;
	 		
			 		// reset to default
			 		destYAxisMap = null;
		 		}
	 		}
	 		else if (i == RemapCoordinatesPropertyEnum.DEST_Z_AXIS_MAP.getValue())
	 		{
		 		// only continue to process if the property is not already the default value
		 		if (destZAxisMap != null)
		 		{
			 		found = true;
	 		
			 		// reset to default
			 		destZAxisMap = null;
		 		}
	 		}
   		}
   		
   		// With nothing changed no update is sent, and several properties reset together send a
   		// single update.
   		if (!found)
	 		return;

   		// let anything know that we have been changed by sending an update needed message
   		sendUpdateNeeded();
    }
    
    /**
     * Returns the release information for this class.
     */
    public synchronized String getReleaseInfo()
    {
    	return releaseVersion;
    }

    /**
     * Used internally by SimpleFieldDispatcher
     */
    public synchronized void simpleUpdate(IField inField)
    {
	    // Clear out output
	    removeAllChildren();
	    // The output is cleared before any check, so a null input or a thrown ComponentException
	    // leaves no stale field or geometry behind.
	    outputFieldSource.setField(null);
	    
	    // Check for null input
	    if (inField == null)
	        return;

		// Check for valid axis maps
	    if (sourceXAxisMap != null && sourceXAxisMap.getAxisMap() == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_AXISMAP, "Invalid axis map specified");
	    // All six maps are checked before any mapping starts, so a source whose axis map is null
	    // fails the whole update with E_BAD_AXISMAP and produces no partial result.
	    if (sourceYAxisMap != null && sourceYAxisMap.getAxisMap() == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_AXISMAP, "Invalid axis map specified");
	    if (sourceZAxisMap != null && sourceZAxisMap.getAxisMap() == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_AXISMAP, "Invalid axis map specified");
	    if (destXAxisMap != null && destXAxisMap.getAxisMap() == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_AXISMAP, "Invalid axis map specified");
	    if (destYAxisMap != null && destYAxisMap.getAxisMap() == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_AXISMAP, "Invalid axis map specified");
	    if (destZAxisMap != null && destZAxisMap.getAxisMap() == null)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_AXISMAP, "Invalid axis map specified");
	    
	    IMesh inMesh = inField.getMesh();
	    
	    IDataArray inCoords = inMesh.getCoordinates();
	    
	    // This mask is passed into each map and replaced whenever a map returns its own.
	    NullMask nullMask = inCoords.getNullMask();
	    
	    // Get the coordinates as a point float array
	    ArrayPointFloat3 inPoints = new ArrayPointFloat3(inCoords.getValues());

	    // nPoints counts points, not floats: a 10-point mesh gives 10 here and three component
	    // arrays of 10 values each.
	    int nPoints = inPoints.getNumValues();
	    
	    // Split out into component arrays
	    ArrayFloat xCoordinates = new ArrayFloat(new Dimensions(nPoints));
	    ArrayFloat yCoordinates = new ArrayFloat(new Dimensions(nPoints));
	    ArrayFloat zCoordinates = new ArrayFloat(new Dimensions(nPoints));
	    
	    // Components 0, 1 and 2 of each point become x, y and z.
	    for (int i=0; i<nPoints; i++)
	    {
		    PointFloat3 point = inPoints.getValue(i);
		    
		    xCoordinates.setValue(i, point.getValue(0));
		    yCoordinates.setValue(i, point.getValue(1));
		    zCoordinates.setValue(i, point.getValue(2));
	    }
	    
	    // convert each coordinate array if necessary
	    if (sourceXAxisMap != null || destXAxisMap != null)
	    {
		    // check first axis
		    Array a1 = null;
		    // Without a source map, the raw coordinates are copied into an ArrayDouble, so the
		    // dest map always receives values built from this axis.
		    if (sourceXAxisMap != null)
		    {
			    IAxisMap.ArrayResult aMapResult = sourceXAxisMap.getAxisMap().mapCoordinatesToValues(xCoordinates, nullMask);
			    a1 = aMapResult.getResultArray();
				// A map that returns no mask keeps the current one, while a returned mask replaces
				// it outright.
				if (aMapResult.getNullMask() != null)
					nullMask = aMapResult.getNullMask();
		    }
		    else
	        a1 = new ArrayDouble(xCoordinates);
		    
			IAxisMap.ArrayResult aMapResult;
		    // The dest result is cast to ArrayFloat, so a map returning another array type fails
		    // with ClassCastException. Without a dest map, the source values are converted back to
		    // floats and used directly.
		    if (destXAxisMap != null)
		    {
				aMapResult = destXAxisMap.getAxisMap().mapValuesToCoordinates(a1, nullMask);
			    xCoordinates = (ArrayFloat)aMapResult.getResultArray();
				if (aMapResult.getNullMask() != null)
					nullMask = aMapResult.getNullMask();
		    }
		    else
	        xCoordinates = new ArrayFloat(a1);
	    }
	    
	    // Y and Z repeat the X steps in order, so the mask left by X feeds the Y maps and the mask
	    // left by Y feeds Z. If only the X source map returns a mask, the Y and Z maps receive
	    // that mask and the output carries it.
	    if (sourceYAxisMap != null || destYAxisMap != null)
	    {
		    // check first axis
		    Array a1 = null;
		    if (sourceYAxisMap != null)
		    {
			    IAxisMap.ArrayResult aMapResult = sourceYAxisMap.getAxisMap().mapCoordinatesToValues(yCoordinates, nullMask);
			    a1 = aMapResult.getResultArray();
				if (aMapResult.getNullMask() != null)
					nullMask = aMapResult.getNullMask();
		    }
		    else
	        a1 = new ArrayDouble(yCoordinates);
		    
		    IAxisMap.ArrayResult aMapResult;
		    if (destYAxisMap != null)
		    {
			    aMapResult = destYAxisMap.getAxisMap().mapValuesToCoordinates(a1, nullMask);
			    yCoordinates = (ArrayFloat)aMapResult.getResultArray();
			    if (aMapResult.getNullMask() != null)
				    nullMask = aMapResult.getNullMask();
		    }
	        else
			    yCoordinates = new ArrayFloat(a1);
	    }
	    
	    if (sourceZAxisMap != null || destZAxisMap != null)
	    {
		    // check first axis
		    Array a1 = null;
		    if (sourceZAxisMap != null)
		    {
			    IAxisMap.ArrayResult aMapResult = sourceZAxisMap.getAxisMap().mapCoordinatesToValues(zCoordinates, nullMask);
			    a1 = aMapResult.getResultArray();
				if (aMapResult.getNullMask() != null)
					nullMask = aMapResult.getNullMask();
		    }
		    else
	        a1 = new ArrayDouble(zCoordinates);
		    
		    IAxisMap.ArrayResult aMapResult;
		    if (destZAxisMap != null)
		    {
			    aMapResult = destZAxisMap.getAxisMap().mapValuesToCoordinates(a1, nullMask);
			    zCoordinates = (ArrayFloat)aMapResult.getResultArray();
			    if (aMapResult.getNullMask() != null)
				    nullMask = aMapResult.getNullMask();
		    }
	        else
	            zCoordinates = new ArrayFloat(a1);
	    }
	    
	    // Components are recombined point by point, so each component array must still hold
	    // nPoints values after mapping.
	    ArrayPointFloat3 outPoints = new ArrayPointFloat3(new Dimensions(nPoints));
	    for (int i=0; i<nPoints; i++)
	    {
	        outPoints.setValue(i, new PointFloat3(xCoordinates.getValue(i),
		         yCoordinates.getValue(i), zCoordinates.getValue(i)));
	    }
	    
	    DataArray outCoords = new DataArray(outPoints);
	    // One mask covers all coordinates: the last non-null mask returned by any map, or else the
	    // input's own mask.
	    outCoords.setNullMask(nullMask);
    	   
	    // Only the coordinates change; the mesh type, cell sets, cell data, node data and
	    // transform are taken from the input as is.
	    GenericMesh outMesh = new GenericMesh(inMesh.getType(), outCoords,
	        inMesh.getCellSetCollection(), inMesh.getCellSetDataCollection());
	    GenericField outField = new GenericField(outMesh, inField.getNodeDataCollection(),
	        inField.getTransform());
        if (outField != null)
        {
        	outputFieldSource.setField(outField);
        	
			// The remapped field is both published on outputField and shown as this node's
			// geometry child.
			addChild(new GeometrySceneNode(outField));
		}
    }
}
