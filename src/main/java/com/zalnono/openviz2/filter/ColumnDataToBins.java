package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.filter.aggregators.AggregatorFactory;
import com.zalnono.openviz2.filter.aggregators.AxisBinArray;
import com.zalnono.openviz2.filter.aggregators.FieldIndexBinArray;
import com.zalnono.openviz2.filter.aggregators.NodeDataBinArray;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.algorithms.ColumnDataToBinsAlgorithm;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This component provides the ability to bin column data. Data is supplied to the component 
 * by assigning an input field. Node data in the field acts much like columns in a database. There is one axis per dimension being binned, 
 * these are specified using either discrete or binned axis maps. The component generates a grid whose dimensions match the 
 * number of axes. Optionally, a histogram can be generated for the bins.
 */

public class ColumnDataToBins extends ComponentSceneNode implements ISimpleFieldDispatched
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    private static final String releaseVersion = "OV241/40419";

    // Exception error codes
    public static final int E_INVALID_NUM_AXES         = 1;
    public static final int E_INVALID_FIELD            = 2;
    public static final int E_INVALID_NODE_DATA_INDEX  = 3;
    public static final int E_INVALID_DATA_TYPE        = 4;
    public static final int E_MAPPING_VALUES           = 5;
    public static final int E_INVALID_AXIS_MAP         = 6;
    public static final int E_INVALID_NODE_DATA_SPEC   = 7;
    public static final int E_BINNING_FAILED           = 8;

    // Attributes
    private AttributeBoolean generateHistogramAttribute = new AttributeBoolean("generateHistogram", new Boolean(false));
    private AttributeBoolean emptyBinsAreNullAttribute  = new AttributeBoolean("emptyBinsAreNull", new Boolean(true));
    private AttributeEnum outputFieldTypeAttribute      = new AttributeEnum("outputFieldType", MeshTypeEnum.UNIFORM);
    private AttributeNumber xNodeDataIndexAttribute     = new AttributeNumber("xNodeDataIndex", new Integer(0));
    private AttributeNumber yNodeDataIndexAttribute     = new AttributeNumber("yNodeDataIndex", new Integer(0));
    private AttributeNumber zNodeDataIndexAttribute     = new AttributeNumber("zNodeDataIndex", new Integer(0));

    // Sources
    private AxisMapSourceProxy xAxisMapProxy           = new AxisMapSourceProxy(this, "xAxisMap");
    private AxisMapSourceProxy yAxisMapProxy           = new AxisMapSourceProxy(this, "yAxisMap");
    private AxisMapSourceProxy zAxisMapProxy           = new AxisMapSourceProxy(this, "zAxisMap");
    FieldSourceProxy inputFieldProxy;
    FieldSource outputFieldSource;

    /**
     * Keyed by Integer node data index, with one NodeDataBinArray for each column that has node
     * data aggregators.
     */
    Hashtable nodeDataBinArrays;
    FieldIndexBinArray fieldIndexBinArray;
    protected AxisBinArray _xAxisBinArray;
    protected AxisBinArray _yAxisBinArray;
    protected AxisBinArray _zAxisBinArray;

    /**
     * Index handed to the next spec added. clearNodeData resets it to 0.
     */
    int nodeDataSpecCount;

    public ColumnDataToBins()
    {
        this("ColumnDataToBins");
    }
    public ColumnDataToBins(String name)
    {
        super(name);
        AttributeList attributeList = getAttributeList();
        attributeList.addAttribute(generateHistogramAttribute);
        attributeList.addAttribute(emptyBinsAreNullAttribute);
        attributeList.addAttribute(outputFieldTypeAttribute);
        attributeList.addAttribute(xNodeDataIndexAttribute);
        attributeList.addAttribute(yNodeDataIndexAttribute);
        attributeList.addAttribute(zNodeDataIndexAttribute);

        inputFieldProxy = new FieldSourceProxy(this, "inputField"); 
        this._addInputDataSource(inputFieldProxy);        
        outputFieldSource = new FieldSource(this, "outputField");
        this._addOutputDataSource(outputFieldSource);        
        this._setDispatcher(new SimpleFieldDispatcher(this));

        nodeDataSpecCount = 0;
        fieldIndexBinArray = null;
        nodeDataBinArrays = new Hashtable();
        _xAxisBinArray = new AxisBinArray();
        _yAxisBinArray = new AxisBinArray();
        _zAxisBinArray = new AxisBinArray();
    }
    /**
    * The "generateHistogram" property defines whether or not the ColumnDataToBins component 
    * should generate a histogram for the bins.
    * @return boolean value of the generateHistogram attribute.
    */
    public final synchronized boolean getGenerateHistogram()
    {
        return generateHistogramAttribute.getValue();
    }
    /**
    * The "generateHistogram" property defines whether or not the ColumnDataToBins component 
    * should generate a histogram for the bins.
    * @param value new value of the generateHistogram attribute.
    */
    public final synchronized void setGenerateHistogram(boolean value)
    {
        // Setting the current value returns early and sends no update. The other setters follow
        // the same rule.
        if (value == generateHistogramAttribute.getValue().booleanValue())
            return;
        generateHistogramAttribute.setValue(new Boolean(value));
        sendUpdateNeeded();
    }
    /**
    * The "emptyBinsAreNull" property defines whether or not bins in the output field 
    * with no data should have null values or zero values. Many algorithms do not handle 
    * null values gracefully so it may be useful to have a zero value rather than a null value 
    * for empty bins.
    * @return boolean value of the emptyBinsAreNull property.
    */
    public final synchronized boolean getEmptyBinsAreNull()
    {
        return emptyBinsAreNullAttribute.getValue();
    }
    /**
    * The "emptyBinsAreNull" property defines whether or not bins in the output field 
    * with no data should have null values or zero values. Many algorithms do not handle 
    * null values gracefully so it may be useful to have a zero value rather than a null value 
    * for empty bins.
    * @param value new value of the emptyBinsAreNull attribute.
    */
    public final synchronized void setEmptyBinsAreNull(boolean value)
    {
        if (value == emptyBinsAreNullAttribute.getValue().booleanValue())
            return;
         emptyBinsAreNullAttribute.setValue(new Boolean(value));
         sendUpdateNeeded();
    }
    /**
    * The "outputFieldType" property specifies what field type should be 
    * generated when binning is performed. The default is to 
    * produce a uniform field.
    * @return 	 MeshTypeEnum The mesh type attribute value
    */
    public final synchronized MeshTypeEnum getOutputFieldType()
    {
        return (MeshTypeEnum)outputFieldTypeAttribute.getValue();
    }
    /**
    * The "outputFieldType" property specifies what field type should be 
    * generated when binning is performed. Only uniform, rectilinear and
    * unstructured fields are accepted.
    * @param value MeshTypeEnum The mesh type attribute value.
    */
    public final synchronized void setOutputFieldType(MeshTypeEnum value)
    {
        // The mesh type is checked before the equality test, so an unsupported type always throws.
        if (value != MeshTypeEnum.UNIFORM && value != MeshTypeEnum.UNSTRUCTURED && value != MeshTypeEnum.RECTILINEAR)
            throw new IllegalArgumentException("ColumnDataToBins can only generate Rectilinear, Uniform and Unstructured fields");
        if ((MeshTypeEnum)outputFieldTypeAttribute.getValue() == value)
            return;
        outputFieldTypeAttribute.setValue(value);
        sendUpdateNeeded();
    }
    /**
    * This property defines the node data array index to be used for x axis binning.
    * @return 	 int
    */
    public final synchronized int getXNodeDataIndex()
    {
        return xNodeDataIndexAttribute.getValue().intValue();
    }
    /**
    * This property defines the node data array index to be used for x axis binning.
    * @param int
    */
    public final synchronized void setXNodeDataIndex(int value)
    {
        if (xNodeDataIndexAttribute.getValue().intValue() == value)
            return;
        xNodeDataIndexAttribute.setValue(new Integer(value));
        sendUpdateNeeded();
    }
    /**
    * This property defines the node data array index to be used for y axis binning.
    * @return 	 int
    */
    public final synchronized int getYNodeDataIndex()
    {
        return yNodeDataIndexAttribute.getValue().intValue();
    }
    /**
    * This property defines the node data array index to be used for y axis binning.
    * @param int
    */
    public final synchronized void setYNodeDataIndex(int value)
    {
        if (yNodeDataIndexAttribute.getValue().intValue() == value)
            return;
        yNodeDataIndexAttribute.setValue(new Integer(value));
        sendUpdateNeeded();
    }
    /**
    * This property defines the node data array to be used for z axis binning.
    * @return 	 int
    */
    public final synchronized int getZNodeDataIndex()
    {
        return zNodeDataIndexAttribute.getValue().intValue();
    }
    /**
    * This property defines the node data array to be used for z axis binning.
    * @param int
    */
    public final synchronized void setZNodeDataIndex(int value)
    {
        if (zNodeDataIndexAttribute.getValue().intValue() == value)
            return;
        zNodeDataIndexAttribute.setValue(new Integer(value));
        sendUpdateNeeded();
    }
    /**
    * This property defines the x axis map source.
    * @param IAxisMapSource
    */
    public synchronized void setXAxisMap(IAxisMapSource source)
    {
        xAxisMapProxy.setSource(source);
    }
    /**
    * This method provide a mechanism to connect to an X axis map source. To disconnect from an
    * X axis map source call this method with a null source.
    * @param IAxisMapSource to connect to, or null to disconnect from X axis map source.
    */
    public synchronized void connectXAxisMap(IAxisMapSource source)
    {
        xAxisMapProxy.connect(source);
    }
    /**
    * This property defines the y axis map source.
    * @param IAxisMapSource
    */
    public synchronized void setYAxisMap(IAxisMapSource source)
    {
        yAxisMapProxy.setSource(source);
    }
    /**
    * This method provide a mechanism to connect to an Y axis map source. To disconnect from an 
    * Y axis map source call this method with a null source. 
    * @param IAxisMapSource to connect to, or null to disconnect from Y axis map source. 
    */
    public synchronized void connectYAxisMap(IAxisMapSource source)
    {
        yAxisMapProxy.connect(source);
    }
    /**
    * This property defines the z axis map source.
    * @param IAxisMapSource
    */
    public synchronized void setZAxisMap(IAxisMapSource source)
    {
        zAxisMapProxy.setSource(source);
    }
    /**
    * This method provide a mechanism to connect to an Z axis map source. To disconnect from an 
    * Z axis map source call this method with a null source. 
    * @param IAxisMapSource to connect to, or null to disconnect from Z axis map source. 
    */
    public synchronized void connectZAxisMap(IAxisMapSource source)
    {
        zAxisMapProxy.connect(source);
    }
    /**
    * This property defines the input field source.
    * @param IFieldSource
    */
    public synchronized void setInputField(IFieldSource source)
    {
        inputFieldProxy.setSource(source);
    }
    /**
    * This method provide a mechanism to connect to an input field source. To disconnect from an 
    * input field source call this method with a null source. 
    * @param IFieldSource to connect to, or null to disconnect from input field source. 
    */
    public synchronized void connectInputField(IFieldSource source)
    {
        inputFieldProxy.connect(source);
    }
    /**
    * This method returns the output field source. An IFieldSource type is returned.
    * @return IFieldSource to be used by the rest of the pipeline.
    */
    public synchronized IFieldSource getOutputField()
    {
        return outputFieldSource;
    }
    /** 
    * Returns the version information for this component 
    */ 
    public synchronized String getReleaseInfo()
    {
        return releaseVersion;
    }        

    /**
     * Checks the field against the current axis maps and specs. Node data indices are checked only
     * for axes that have a map. Every column named through addNodeData must exist and must pass
     * its bin array's type check.
     */
    void validateInput(IField field)
    { 
        try
        {
            FieldAdapter fieldAdapter = new FieldAdapter(field); 
            int numNodeDataArrays = fieldAdapter.getNumNodeData();

            int nodeDataIndex = xNodeDataIndexAttribute.getValue().intValue();
            if (_xAxisBinArray.getAxisMap() != null && (nodeDataIndex < 0 || nodeDataIndex >= numNodeDataArrays))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX, 
                "X node data index is out of range, it does not reference a valid node data array");

            nodeDataIndex = yNodeDataIndexAttribute.getValue().intValue();
            if (_yAxisBinArray.getAxisMap() != null && (nodeDataIndex < 0 || nodeDataIndex >= numNodeDataArrays))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX, 
                "Y node data index is out of range, it does not reference a valid node data array");

            nodeDataIndex = zNodeDataIndexAttribute.getValue().intValue();
            if (_zAxisBinArray.getAxisMap() != null && (nodeDataIndex < 0 || nodeDataIndex >= numNodeDataArrays))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX, 
                "Z node data index is out of range, it does not reference a valid node data array");

            // Now check the field data that the nodeDataBinArray's described
            DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
            // keys() and elements() are advanced together to pair each column index with its bin
            // array. This runs inside synchronized simpleUpdate, and addNodeData and clearNodeData
            // are synchronized too, so the table cannot change during the loop.
            Enumeration enum_e = nodeDataBinArrays.elements(), enum_k = nodeDataBinArrays.keys();
            while(enum_k.hasMoreElements())
            {
                Integer dataIndex = (Integer)enum_k.nextElement();
                NodeDataBinArray nodeDataBinArray = (NodeDataBinArray)enum_e.nextElement();
                if (dataIndex.intValue() < 0 || dataIndex.intValue() >= numNodeDataArrays)
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_INDEX, 
                    "out of range data array index specified in call to AddNodeData");
                fieldAdapter.getNodeData(dataIndex, dataArrayAdapter);
                try
                {
                    nodeDataBinArray.checkInputNodeData(dataArrayAdapter.getValues());
                }
                catch(Error e)
                {
                    // A failed type check is reported as E_INVALID_DATA_TYPE, with the input
                    // column index appended to the message.
                    String dataString = new StringBuffer().append(e.getMessage()).append(" for input array index ").append(dataIndex.toString()).toString();
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_TYPE, dataString);
                }
            }                   
        }
        catch(Error e)
        {
            // Other Errors raised while checking are reported as E_INVALID_FIELD.
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, e.getMessage());
        }
    }
    /** 
    * Called by the framework as needed to update the field for the Binning component.
    * 
    * @param field IField the input field to be binned.
    */ 
    public synchronized void simpleUpdate(IField field) throws ComponentException
    {  
        // The old output is dropped first, so a null field or a failed check leaves no stale field
        // or geometry behind.
        removeAllChildren();
        outputFieldSource.setField(null);
        if (field == null)
            return;
        // Axis maps are read again from their proxies on every update. An unconnected proxy stores
        // null, which marks that axis as absent for both validation and binning. This step must
        // come before validateInput, which tests the maps for null.
        IAxisMap axisMap = null;
        if (xAxisMapProxy.isConnected())
             axisMap = xAxisMapProxy.getSource().getAxisMap();
         _xAxisBinArray.setAxisMap(axisMap);
            
        axisMap = null;
        if (yAxisMapProxy.isConnected())
             axisMap = yAxisMapProxy.getSource().getAxisMap();
         _yAxisBinArray.setAxisMap(axisMap);

        axisMap = null;
        if (zAxisMapProxy.isConnected())
             axisMap = zAxisMapProxy.getSource().getAxisMap();
         _zAxisBinArray.setAxisMap(axisMap);
        validateInput(field);
        FieldBase outputField = createBinnedField(field);
        // A null result leaves outputField empty and adds no geometry child. Otherwise the same
        // field is both published and displayed.
        if (outputField != null)
        {
            outputFieldSource.setField(outputField);
            GeometrySceneNode viewNode = new GeometrySceneNode(outputField);
            addChild(viewNode);
        }
    }

    /**
     * Turns each row of the binned columns into a flat bin index. It then passes those mappings,
     * the null mask and all specs to ColumnDataToBinsAlgorithm, which builds the output field.
     */
    FieldBase createBinnedField(IField field)
    { 
        FieldAdapter fieldAdapter = new FieldAdapter(field); 

        // Determine number of axes required for field
        int numAxes = 0;
        if (_xAxisBinArray.getAxisMap() != null)
            numAxes++;
        if (_yAxisBinArray.getAxisMap() != null)
            numAxes++;
        if (_zAxisBinArray.getAxisMap() != null)
            numAxes++;
      
        // Get dimensions of bin grid from axis maps
        IDiscreteAxisMapBase xAx = null;
        IDiscreteAxisMapBase yAx = null;
        IDiscreteAxisMapBase zAx = null;
        try
        {
            xAx = (IDiscreteAxisMapBase)_xAxisBinArray.getAxisMap();
            yAx = (IDiscreteAxisMapBase)_yAxisBinArray.getAxisMap();
            zAx = (IDiscreteAxisMapBase)_zAxisBinArray.getAxisMap();
        }
        catch(Error e)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXIS_MAP, "Axis maps must be either binned or discrete.");
        }
        catch(ClassCastException e)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXIS_MAP, "Axis maps must be either binned or discrete.");
        }
     
        // With no axis map connected there is no grid to bin into.
        if (numAxes < 1)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_AXES, "Invalid number of axes." );
        // Axes are consumed in x, y, z order, so the connected maps must fill the first axes.
        if (xAx == null || (numAxes > 1 && yAx == null))
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_AXES, "Axis maps must be connected in x, y, z order." );
        
        int numValidBins = 1;
        int numXBins = 0, numYBins = 0, numZBins = 0;
        try
        {
            // Axes are consumed in x, y, z order. With one axis only the x map is read, and with
            // two the x and y maps are read. The product of the bin counts is the total bin count,
            // for example 4 * 3 * 5 = 60.
            numXBins = xAx.getNumBins();
            numValidBins *= numXBins;
            if (numAxes > 1)
            {
                numYBins = yAx.getNumBins();
                numValidBins *= numYBins;
            }
            if (numAxes > 2)
            {
                numZBins = zAx.getNumBins();
                numValidBins *= numZBins;
            }
        }
        catch(Error e)
        {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXIS_MAP, "Invalid Axis map(s)");
        }

        // Now construct the output field 
     
        Dimensions outputDims = null;
        // There is one output dimension per axis, sized by that axis's bin count. Two axes with 4
        // and 3 bins give a 4 by 3 grid.
        switch(numAxes)
        {
            case 1:
                outputDims = new Dimensions(numXBins);
                break;
            case 2:
                outputDims = new Dimensions(numXBins,numYBins);
                break;
            case 3:
                outputDims = new Dimensions(numXBins,numYBins,numZBins);
                break;
        }

        // First transform the values in the nodedata referenced to the axes
        // into bin indices. This will be one or more vectors.
        DataArrayAdapter nodeData = null;
        ArrayInt yIndices = null;
        ArrayInt zIndices = null;
        // One adapter is reused for all axes. Each getNodeData call refills it, so a column's
        // values must be mapped before the next column is read.
        nodeData = new DataArrayAdapter();
         
        // handle X axis first
        fieldAdapter.getNodeData(xNodeDataIndexAttribute.getValue().intValue(), nodeData);
        // Every binned column is indexed by row up to this count, which comes from the x column.
        // The y and z columns must hold at least as many values.
        int nodeDataSize = nodeData.getNumValues();
        IAxisMap.ArrayResult arrayResult = xAx.mapValuesToBinIndices(nodeData.getValues(), nodeData.getNullMask());
        // A null result means the mapping failed, and it is reported as E_MAPPING_VALUES.
        if (arrayResult == null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MAPPING_VALUES, "Error mapping values to indices.");
        ArrayInt xIndices = new ArrayInt(arrayResult.getResultArray());
        NullMask nullMask = arrayResult.getNullMask();
         
        if (numAxes > 1)
         {
            // now y axis
            fieldAdapter.getNodeData(yNodeDataIndexAttribute.getValue().intValue(), nodeData);
            arrayResult = yAx.mapValuesToBinIndices(nodeData.getValues(), nodeData.getNullMask());
            if (arrayResult == null)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MAPPING_VALUES, "Error mapping values to indices.");
            yIndices = new ArrayInt(arrayResult.getResultArray());
            // A row counts as null when it is null on any axis mapped so far. When the earlier
            // mask is absent, this axis's mask becomes the starting mask.
            if (nullMask != null)
                nullMask = nullMask.or(arrayResult.getNullMask());
            else
                nullMask = arrayResult.getNullMask();
            if (numAxes > 2)
            {
                // now z axis  
                fieldAdapter.getNodeData(zNodeDataIndexAttribute.getValue().intValue(), nodeData);
                arrayResult = zAx.mapValuesToBinIndices(nodeData.getValues(), nodeData.getNullMask());
                if (arrayResult == null)
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MAPPING_VALUES, "Error mapping values to indices.");
                zIndices = new ArrayInt(arrayResult.getResultArray());
                if (nullMask != null)
                    nullMask = nullMask.or(arrayResult.getNullMask());
                else
                    nullMask = arrayResult.getNullMask();
            }
        }
         
        // At this point we have bin arrays in xIndices, yIndices and zIndices 
        ArrayInt columnToBinMappings = new ArrayInt(new Dimensions(nodeDataSize));
         
        // now build the actual mappings from column to bin since this step is common to all
        // of the column data types. The output field is binned column data. 
        if (numAxes == 1) // this loop could be more efficient.
        {
            // The mask is consulted only when it exists and holds nulls. Otherwise every row is
            // mapped.
            if (nullMask != null && nullMask.hasNullValues())
            {
                for(int index = 0; index < nodeDataSize; index++)
                {
                    // Rows that are null on any axis are skipped, so their entry keeps the value
                    // it was created with. The combined nullMask is passed to the algorithm along
                    // with these mappings.
                    if (!nullMask.getNull(index))
                        columnToBinMappings.setValue(index, xIndices.getValue(index));
                }
            }
            else // no nulls, no mask generated
            {
                for(int index = 0; index < nodeDataSize; index++)
                    columnToBinMappings.setValue(index, xIndices.getValue(index));
            }
        }
        else if (numAxes == 2) // this loop could be more efficient.
        {
            if (nullMask != null && nullMask.hasNullValues())
            {
                for(int index = 0; index < nodeDataSize; index++)
                {
                    if (!nullMask.getNull(index))
                        columnToBinMappings.setValue(index, numXBins * yIndices.getValue(index) + xIndices.getValue(index));
                }
            }
            else // no nulls, no mask generated
            {
                for(int index = 0; index < nodeDataSize; index++)
                    columnToBinMappings.setValue(index, numXBins * yIndices.getValue(index) + xIndices.getValue(index));
            }
        }
        else if (numAxes == 3) // this loop could be more efficient.
        {
            if (nullMask != null && nullMask.hasNullValues())
            {
                for(int index = 0; index < nodeDataSize; index++)
                {
                    if (!nullMask.getNull(index))
                        columnToBinMappings.setValue(index, numXBins * (numYBins * zIndices.getValue(index) + yIndices.getValue(index)) + xIndices.getValue(index));
                }
            }
            else // no nulls, no mask generated
            {
                for(int index = 0; index < nodeDataSize; index++)
                    columnToBinMappings.setValue(index, numXBins * (numYBins * zIndices.getValue(index) + yIndices.getValue(index)) + xIndices.getValue(index));
            }
        }
          
        // Put together the final bin field
        MeshTypeEnum fieldType = (MeshTypeEnum)outputFieldTypeAttribute.getValue();
        FieldBase binnedField = null;
        try
        {
            ColumnDataToBinsAlgorithm columnDataToBinsAlg = 
                new ColumnDataToBinsAlgorithm(this,
                                              field, 
                                              outputDims,
                                              nodeDataSpecCount, 
                                              nodeDataBinArrays,
                                              _xAxisBinArray,
                                              _yAxisBinArray,
                                              _zAxisBinArray,
                                              fieldIndexBinArray,
                                              fieldType,
                                              columnToBinMappings,
                                              nullMask,
                                              generateHistogramAttribute.getValue(),
                                              emptyBinsAreNullAttribute.getValue()
                                              );
            binnedField = columnDataToBinsAlg.compute();
        }
        catch(Error e)
        {
            // Any Error raised while building the output becomes E_BINNING_FAILED, keeping its
            // message.
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BINNING_FAILED, e.getMessage());
        }
        return binnedField;
    }

    /**
    * The addNodeDataSpec call adds a node data spec without an additional argument.
    * It is the same as calling addNodeData with a null third argument.
    * @param nodeDataIndex int the node data array index in the input field.
    * @param spec NodeDataSetupEnum the spec to be applied to the column of data.
    */
    public synchronized void addNodeDataSpec(int nodeDataIndex, NodeDataSetupEnum spec)
    {
        // Axis specs passed here always throw, because they need an AxisEnum as the third
        // argument.
        addNodeData(nodeDataIndex, spec, null);
    }
    /**
    * The addNodeData method allows the user to specify the input node data arrays to be binned and
    * the method used to go with the binning of data. The aggregator
    * called for by the spec and/or arg3 defines how the data will be combined in each
    * bin in the output field.
    * @param nodeDataIndex int the node data array index in the input field.
    * @param spec NodeDataSetupEnum the spec to be applied to the column of data. BIN_VALUE,
    * BIN_MINIMUM, BIN_MAXIMUM and BIN_INDEX require an AxisEnum as arg3.
    * @param arg3 Object. For the axis specs it must be one of the AxisEnum constants.
    * Otherwise it is passed on to the aggregator factory.
    * @return the index of the added node data spec.
    */
    public synchronized int addNodeData(int nodeDataIndex, NodeDataSetupEnum spec, Object arg3)
    {
        Integer key = null;
        NodeDataBinArray nodeDataBinArray = null;

        // Axis specs record the spec index on the chosen axis's bin array. Every other spec goes
        // through AggregatorFactory.
        if (spec == NodeDataSetupEnum.BIN_VALUE || spec == NodeDataSetupEnum.BIN_MINIMUM ||
            spec == NodeDataSetupEnum.BIN_MAXIMUM || spec == NodeDataSetupEnum.BIN_INDEX)
        {
            // Must use arg3 to determine which axis we are dealing with.
            if (arg3 == null ||!(arg3 instanceof AxisEnum)) 
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_SPEC, "invalid node data spec specified");
            AxisEnum axisEnum = (AxisEnum)arg3;
            if (axisEnum == AxisEnum.X)
                _xAxisBinArray.addAxisDataSpec(nodeDataSpecCount, spec);
            else if (axisEnum == AxisEnum.Y)
                _yAxisBinArray.addAxisDataSpec(nodeDataSpecCount, spec);
            else if (axisEnum == AxisEnum.Z)
                _zAxisBinArray.addAxisDataSpec(nodeDataSpecCount, spec);
        }
        else
        {
            AggregatorFactory aggFactory = null;         
            try
            {
                // An Error from the factory and a null factory are both reported as
                // E_INVALID_NODE_DATA_SPEC.
                aggFactory = AggregatorFactory.createAggregatorFactory(spec, nodeDataIndex, nodeDataSpecCount, arg3);
            }
            catch(Error e)
            {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_SPEC, e.getMessage());
            }
            if (aggFactory == null)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NODE_DATA_SPEC, "invalid node data spec specified");
            // Field-index aggregators share one FieldIndexBinArray, created on first use. Node
            // data aggregators are grouped by column, so several specs on the same column share
            // one NodeDataBinArray keyed by that column's index.
            if (aggFactory.getFactoryType() == AggregatorFactory.fieldIndexFactory)
            {
                if (fieldIndexBinArray == null)
                    fieldIndexBinArray = new FieldIndexBinArray();
                fieldIndexBinArray.addAggregatorFactory(aggFactory);
            }
            else if (aggFactory.getFactoryType() == AggregatorFactory.nodeDataFactory)
            {
                key = new Integer(nodeDataIndex);
                nodeDataBinArray = (NodeDataBinArray )nodeDataBinArrays.get(key);
                if (nodeDataBinArray == null)
                {
                    nodeDataBinArray = new NodeDataBinArray();
                    nodeDataBinArrays.put(key, nodeDataBinArray);
                }
                nodeDataBinArray.addAggregatorFactory(aggFactory);
            }
        }
        sendUpdateNeeded();
        // Returns the index before incrementing it, so the first spec after construction or
        // clearNodeData gets 0. One counter numbers axis, field-index and node-data specs alike.
        return nodeDataSpecCount++;
    }
    /**
    * The clearNodeData method allows the user to remove all the various bin array data
    * definitions from the component. 
    */
    public synchronized void clearNodeData()
    {
        // Removes every spec and restarts spec numbering at 0. Connections made through the source
        // proxies are not touched.
        nodeDataBinArrays.clear();
        fieldIndexBinArray = null;
        nodeDataSpecCount = 0;
        _xAxisBinArray.clear();
        _yAxisBinArray.clear();
        _zAxisBinArray.clear();

        sendUpdateNeeded();
    }
    /**
    * The reset method allows the user to reset one or more attributes/properties.
    * The PropertyEnum defines the attributes to be reset.
    * @param resetEnum PropertyEnum defining the set of properties to reset.
    */
    public synchronized void resetProperty(ColumnDataToBinsPropertyEnum resetEnum)
    {
        if (! (resetEnum instanceof ColumnDataToBinsPropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        // ALL expands to the range INPUT_FIELD through EMPTY_BINS_ARE_NULL, so those two must
        // remain the lowest and highest enum values. Any other value resets only itself.
        int start = resetEnum==ColumnDataToBinsPropertyEnum.ALL?ColumnDataToBinsPropertyEnum.INPUT_FIELD.getValue():resetEnum.getValue();
        int end =   resetEnum==ColumnDataToBinsPropertyEnum.ALL?ColumnDataToBinsPropertyEnum.EMPTY_BINS_ARE_NULL.getValue():resetEnum.getValue();
        int offset = ColumnDataToBinsPropertyEnum.INPUT_FIELD.getValue();
        boolean checkUserSet = false;

        // Position i holds the property whose enum value is offset + i. Null positions are
        // sources, which the branches below clear. If ColumnDataToBinsPropertyEnum is reordered,
        // this array must be reordered to match.
        IAttribute [] attributeList = { null,
            outputFieldTypeAttribute,
            generateHistogramAttribute,
            null,
            null,
            null,
            xNodeDataIndexAttribute,
            yNodeDataIndexAttribute,
            zNodeDataIndexAttribute,
            emptyBinsAreNullAttribute,
        };

        for(int i = start; i <= end; i++)
        {
            if (attributeList[i - offset] != null)
            {
                // An update is sent only if a reset attribute had been set by the user or a source
                // was cleared. The mode is read before resetValue is called.
                checkUserSet = checkUserSet || 
                               attributeList[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER; 
                attributeList[i - offset].resetValue();
            }
            else if (i == ColumnDataToBinsPropertyEnum.INPUT_FIELD.getValue())
            {
                checkUserSet = true;
                inputFieldProxy.setSource(null);
            }
            else if (i == ColumnDataToBinsPropertyEnum.X_AXIS_MAP.getValue())
            {
                checkUserSet = true;
                xAxisMapProxy.setSource(null);
            }
            else if (i == ColumnDataToBinsPropertyEnum.Y_AXIS_MAP.getValue())
            {
                checkUserSet = true;
                yAxisMapProxy.setSource(null);
            }
            else if (i == ColumnDataToBinsPropertyEnum.Z_AXIS_MAP.getValue())
            {
                checkUserSet = true;
                zAxisMapProxy.setSource(null);
            }
        }
        if (checkUserSet)
            sendUpdateNeeded();
    }
}
