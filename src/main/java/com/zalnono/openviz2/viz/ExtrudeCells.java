package com.zalnono.openviz2.viz;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IMeshTypeDispatched;
import com.zalnono.openviz2.fw.base.MeshTypeDispatcher;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.algorithms.ExtrudeCellsAlgorithm;
import com.zalnono.openviz2.viz.util.AlgorithmException;

/** ExtrudeCells is a component used to extrude the cells of an input field by
 * their scalar cell data (or by a cell set data value). In addition to the
 * extruded field, ExtrudeCells can also generate edge-lines and walls (if desired),
 * and it provides an axis map from the data range to the extruded coordinate range.
 */

public class ExtrudeCells extends ComponentSceneNode implements IMeshTypeDispatched
{
	// Copyright text and release info
	private static final String copyrightText = "Copyright 1997-2000 Sample Vendor";
	private static final String releaseInfo = "OV241/40419";

	//*****************************
	// Error Code definitions
	//*****************************
	public static final int E_INVALID_INPUT_FIELD = 0;
	public static final int E_NO_MESH_PRESENT = 1;
	public static final int E_INVALID_MESH = 2;
	public static final int E_INVALID_CELL_SET = 3;
	public static final int E_INVALID_CELL_SET_TYPE = 4;
	public static final int E_INVALID_CELL_DATA_INDEX = 5;
	public static final int E_INVALID_CELL_SET_INDEX = 6;	
	public static final int E_INVALID_CELL_DATA = 7;	
	public static final int E_DATA_NOT_SCALAR = 8;	
	public static final int E_INVALID_CELL_SET_DATA_INDEX = 9;	
	public static final int E_INVALID_CELL_SET_DATA = 10;
	public static final int E_INVALID_ARRAY_TYPE = 100;

	//*****************************
	// Attribute definitions
	//*****************************
	private AttributeNumber cellSetIndexAttribute = new AttributeNumber("cellSetIndex", new Integer(0));
	private AttributeNumber cellDataIndexAttribute = new AttributeNumber("cellDataIndex", new Integer(0));
	private AttributeNumber cellSetDataIndexAttribute = new AttributeNumber("cellSetDataIndex", new Integer(0));
	private AttributeNumber extrusionScaleAttribute = new AttributeNumber("extrusionScale", new Double(1.0));
	private AttributeBoolean showWallsAttribute = new AttributeBoolean("showWalls", new Boolean(false));
	private AttributeBoolean showEdgesAttribute = new AttributeBoolean("showEdges", new Boolean(false));
	private AttributeBoolean useCellSetDataAttribute = new AttributeBoolean("useCellSetData", new Boolean(false));

	//******************************
	// Data sources
	//******************************
	private FieldSource outputExtrudeSource;
	private FieldSource outputEdgesSource;
	private FieldSource outputWallsSource;
	private AxisMapSource axisMapSource;

	//******************************
	// Member fields for internal logic
	//******************************
	private boolean extrusionScaleSet;
	private boolean axisMapComputed;
	private IField extrudedField;	
	private IField edgesField;	
	private IField wallsField;
	private FieldSourceProxy inputFieldProxy;	

	/** Constructor.
	 */
	public ExtrudeCells()
	{
		this("ExtrudeCells");
	}

	/** Constructor with a component name.
	 */
	public ExtrudeCells(String name)
	{
		// The dispatcher routes each update to updateNull, updateUniform, updateRectilinear,
		// updateCurvilinear, updateUnstructured, updateTree or updateNetwork by the input mesh
		// type.
		super(name);

		// Construct a multi dispatcher to send update to updateCurvilinear() & other mesh methods
		this._setDispatcher(new MeshTypeDispatcher(this));

		// Add all attributes to the Attribute list
	    AttributeList attrList = this.getAttributeList();
		// Attributes are registered so that the attribute list can read and reset them.
		// resetProperty depends on the same attribute objects.
		attrList.addAttribute(cellSetIndexAttribute);
		attrList.addAttribute(cellDataIndexAttribute);
		attrList.addAttribute(cellSetDataIndexAttribute);
		attrList.addAttribute(extrusionScaleAttribute);
		attrList.addAttribute(showWallsAttribute);
		attrList.addAttribute(showEdgesAttribute);
		attrList.addAttribute(useCellSetDataAttribute);

		// Construct the proxy objects & add to the data sources
		inputFieldProxy = new FieldSourceProxy(this, "inputField");
	    _addInputDataSource(inputFieldProxy);

		// Construct the output fieldSources & add to the data sources
		outputExtrudeSource = new FieldSource(this, "outputExtrudeField");
		outputWallsSource = new FieldSource(this, "outputWallsField");
		outputEdgesSource = new FieldSource(this, "outputEdgesField");
		_addOutputDataSource(outputExtrudeSource);
		_addOutputDataSource(outputEdgesSource);
		_addOutputDataSource(outputWallsSource);

		// Add the axis map source to output section
		axisMapSource = new AxisMapSource(this, "axisMap");
		_addOutputDataSource(axisMapSource);

		// Set state member fields to default state
		axisMapComputed = false;
		extrusionScaleSet = false;
		extrudedField = null;
		edgesField = null;
		wallsField = null;
	}

	//**************************************************
	// Methods to set/get input field/input data sources
	//**************************************************

	/**
	 * Set the input field source to use for this module. 
	 *
	 * @param source The field source to plug as an input.
	 */
	public synchronized void setInputField(IFieldSource source)
	{
   		// setSource and connect are separate entry points on the proxy. Passing null to setSource
   		// is how resetProperty clears the input.
   		inputFieldProxy.setSource(source);
	}

	/**
	 * Connect the input field source to use for this component to source. 
	 *
	 * @param source The field source to connect as an input.
	 */
	public synchronized void connectInputField(IFieldSource source)
	{
   		inputFieldProxy.connect(source);
	}
	
	// Getters for various components
	/**
	 * Get the release info for the ExtrudeCells library
	 */
	public synchronized String getReleaseInfo()
	{
		return releaseInfo;
	}
	
	// Getters for various output sources of the component
	/**
	 * Get the axis map source object
	 */
	public synchronized AxisMapSource getAxisMap()
	{
		return axisMapSource;
	}
	
	//***********************************************************
	// Getters and Setters for various AttributeNumber properties
	//***********************************************************
	/**
	 * Get value of cell set index attribute - default is 0
	 */
	public final synchronized int getCellSetIndex()
	{
		return cellSetIndexAttribute.getValue().intValue();
	}

	/** 
	 * Set value of cell set index attribute to the given integer - should be non-negative or -1
	*/
	public synchronized void setCellSetIndex(int cellSetIndex)
	{	
		// An unchanged value returns early so no redundant update is sent.
		if (cellSetIndex == getCellSetIndex())
			return;
		// Negative values other than -1 are ignored without an exception, and the current value
		// stays.
		if (cellSetIndex < 0 && cellSetIndex != -1)
			return;
		cellSetIndexAttribute.setValue(new Integer(cellSetIndex));
		this.sendUpdateNeeded();
	}

	/**
	 * Get value of cell data index attribute - default is 0
	 */
	public final synchronized int getCellDataIndex()
	{
		return cellDataIndexAttribute.getValue().intValue();
	}

	/** 
	 * Set value of cell data index attribute to the given integer
	*/
	public synchronized void setCellDataIndex(int cellDataIndex)
	{	
		// There is no range check here. The index only reaches ExtrudeCellsAlgorithm on the next
		// update.
		if (cellDataIndex == getCellDataIndex())
			return;
		cellDataIndexAttribute.setValue(new Integer(cellDataIndex));
		this.sendUpdateNeeded();
	}

	/**
	 * Get value of cell set data index attribute - default is 0
	 */
	public final synchronized int getCellSetDataIndex()
	{
		return cellSetDataIndexAttribute.getValue().intValue();
	}

	/** 
	 * Set value of cell set data index attribute to the given integer
	*/
	public synchronized void setCellSetDataIndex(int cellSetDataIndex)
	{	
		if (cellSetDataIndex == getCellSetDataIndex())
			return;
		cellSetDataIndexAttribute.setValue(new Integer(cellSetDataIndex));
		this.sendUpdateNeeded();
	}

	/**
	 * Get value of extrusion scale attribute - default is 1
	 */
	public final synchronized Double getExtrusionScale()
	{
		// A new Double is built on every call from the attribute's numeric value.
		return new Double(extrusionScaleAttribute.getValue().doubleValue());
	}

	/** 
	 * Set value of extrusion scale attribute to the given double - should be >0
	 * (null resets it to the default)
	*/
	public synchronized void setExtrusionScale(Double s)
	{	
		// Null restores the default scale of 1, clears the user-set flag and always requests an
		// update, even if the scale was already 1.
		if (s == null)
		{
			extrusionScaleSet = false;
			extrusionScaleAttribute.setValue(new Double(1));
			this.sendUpdateNeeded();
			return;
		}
		double scale = s.doubleValue();
		// Comparing before validating means that passing the current value, including 1 while
		// unset, returns without marking the scale as user-set.
		if (scale == getExtrusionScale().doubleValue())
			return;
		// Zero and negative scales are rejected with an exception, unlike invalid cell set
		// indices, which are ignored.
		if (scale <= 0)
			throw new IllegalArgumentException("Extrusion scale must be positive double value");
		extrusionScaleAttribute.setValue(s);
		// From here on, the axis map takes its coordinate range from the extruded z values instead
		// of the data range.
		extrusionScaleSet = true;
		this.sendUpdateNeeded();
	}

	/**
	 * Get value of showing egde attribute - default is false
	 */
	public final synchronized boolean getShowEdges()
	{
		return showEdgesAttribute.getValue();
	}

	/** 
	 * Set value of show edge attribute to the given boolean - true or false
	*/
	public synchronized void setShowEdges(boolean b)
	{	
		// Unchanged flags return early so no redundant update is sent.
		if (getShowEdges() == b)
			return;
		showEdgesAttribute.setValue(new Boolean(b));
		this.sendUpdateNeeded();
	}

	/**
	 * Get value of showing wall attribute - default is false
	 */
	public final synchronized boolean getShowWalls()
	{
		return showWallsAttribute.getValue();
	}

	/** 
	 * Set value of show wall attribute to the given boolean - true or false
	*/
	public synchronized void setShowWalls(boolean b)
	{	
		// Unchanged flags return early so no redundant update is sent.
		if (b == getShowWalls())
			return;
		showWallsAttribute.setValue(new Boolean(b));
		this.sendUpdateNeeded();
	}

	/**
	 * Get value of Use Cell Set Data attribute, to specify if colored by cell data or 
	 * cell set data - default is by cell data, return value of false
	 */
	public final synchronized boolean getUseCellSetData()
	{
		return useCellSetDataAttribute.getValue();
	}

	/** 
	 * Set value of Use Cell Set Data attribute to use cell set data (true) or cell data (false)
	*/
	public synchronized void setUseCellSetData(boolean b)
	{	
		// This flag switches both the algorithm input and the axis map between cell data and cell
		// set data.
		if (getUseCellSetData() == b)
			return;
		useCellSetDataAttribute.setValue(new Boolean(b));
		this.sendUpdateNeeded();
	}

	//***********************************************************
	// Getters for the output sources of ExtrudeCells
	//***********************************************************
	/**
	 * Get the output extruded field source object
	 */
	public final synchronized IFieldSource getOutputExtrudeField()
	{
		return outputExtrudeSource;
	}
	
	/**
	 * Get the output wall field source object
	 */
	public final synchronized IFieldSource getOutputWallsField()
	{
		return outputWallsSource;
	}
	
	/**
	 * Get the output edge-lines field source object
	 */
	public final synchronized IFieldSource getOutputEdgesField()
	{
		return outputEdgesSource;
	}

	//*****************************************
	// Methods to manage internal property data
	//*****************************************

	/**
	 * Resets the value of one or more Properties to its default state
	 * 
	 * @param property Enum name of property to reset to default value (not restored value)
	 *
	 * @see ExtrudeCellsPropertyEnum
	 */
	public synchronized void resetProperty(ExtrudeCellsPropertyEnum property)
	{
		// The parameter is already typed, so this test fails only for null, and null is rejected
		// here.
		if (!(property instanceof ExtrudeCellsPropertyEnum))
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

		// Determine if an update is required
		// If property is ALL then start at input source and work all the way 
		// down to local attribute otherwise use provided property as range
		int startIndex = (property == ExtrudeCellsPropertyEnum.ALL) ? ExtrudeCellsPropertyEnum.INPUT_FIELD.getValue() : property.getValue();
		// ALL walks every value from INPUT_FIELD to CELL_SET_DATA_INDEX. Any single property
		// resets just its own slot.
		int endIndex = (property == ExtrudeCellsPropertyEnum.ALL) ? ExtrudeCellsPropertyEnum.CELL_SET_DATA_INDEX.getValue() : property.getValue();
		int OFFSET = ExtrudeCellsPropertyEnum.INPUT_FIELD.getValue(); 

		// Now reset attribute or source to its logical Default value
		boolean updateRequired = false;
		// Element k belongs to enum value OFFSET + k, so this order must follow the
		// ExtrudeCellsPropertyEnum values from INPUT_FIELD through CELL_SET_DATA_INDEX. The null
		// first slot stands for INPUT_FIELD, which is a data source rather than an attribute.
		IAttribute[] attrArray = new IAttribute[] 
										 {
			null,
											   showWallsAttribute,
											   showEdgesAttribute,
											   cellSetIndexAttribute, 
											   cellDataIndexAttribute,
											   extrusionScaleAttribute,
											   useCellSetDataAttribute,
											   cellSetDataIndexAttribute	
										 };
		for (int i = startIndex; i <= endIndex; i++)
		{
			if (attrArray[i - OFFSET] != null)
			{
				// Set UpdateRequired to true if **Local Source Mode** for this attribute
				// was "MODE_SET_BY_USER" prior to the reset or if updateRequired was already
				// set to true by some previous iteration
				updateRequired = updateRequired || 
					(attrArray[i - OFFSET].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				// The source mode is read before resetValue, because the update decision needs the
				// mode from before the reset.
				attrArray[i - OFFSET].resetValue();

				// Set local logical data member recording the state of Extrusion scale
				if (i == ExtrudeCellsPropertyEnum.EXTRUSION_SCALE.getValue())
					extrusionScaleSet = false;

			}
			else if (i == ExtrudeCellsPropertyEnum.INPUT_FIELD.getValue())
			{
				// Clearing the input source always asks for an update, whatever its previous
				// state.
				updateRequired = true;
				this.inputFieldProxy.setSource(null);
			}
		}

		// Send Update Needed if required
		if (updateRequired)
			this.sendUpdateNeeded();
	}

	//************************
	// Update methods
	//************************

	/**
	 * updateNull clears all output sources. This method is called when the type
	 * of input mesh is NULL mesh
	 *
	 */
	public synchronized void updateNull()
	{
		// A null mesh yields no outputs at all: no children, no fields and no axis map.
		removeAllChildren();
		wallsField = null;
		edgesField = null;
		extrudedField = null;
		axisMapComputed = false;
		outputExtrudeSource.setField(null);
		outputWallsSource.setField(null);
		outputEdgesSource.setField(null);
		axisMapSource.setAxisMap(null);
	}

	/**
	 * updateCurvilinear method extrudes the cells of the curvilinear mesh.
	 * The update is dispatched to this method by the MeshTypeDispatcher.
	 *
	 */
	public synchronized void updateCurvilinear(IField spatialField)
	{
		// All outputs and child nodes are cleared before computing, so a failure can never leave
		// results from an earlier input in place. computeAxisMap runs last because, with a
		// user-set scale, it reads z extents back from extrudedField.
		removeAllChildren();
		wallsField = null;
		edgesField = null;
		extrudedField = null;
		axisMapComputed = false;
		outputExtrudeSource.setField(null);
		outputWallsSource.setField(null);
		outputEdgesSource.setField(null);
		axisMapSource.setAxisMap(null);

		// Only AlgorithmException is handled below. Anything thrown from computeAxisMap is not an
		// AlgorithmException and leaves the already published fields in place.
		try 
		{
			ExtrudeCellsAlgorithm algorithm = new ExtrudeCellsAlgorithm(spatialField, 
								showWallsAttribute.getValue().booleanValue(),
								showEdgesAttribute.getValue().booleanValue(),
								extrusionScaleSet,
								useCellSetDataAttribute.getValue().booleanValue(),
								cellSetIndexAttribute.getValue().intValue(),
								cellDataIndexAttribute.getValue().intValue(),
								cellSetDataIndexAttribute.getValue().intValue(),
								extrusionScaleAttribute.getValue().doubleValue());
		
			// call the compute method of extrusion algorithm.
			extrudedField = algorithm.computeStructured();
			
			// Add the output extrude field always
			outputExtrudeSource.setField(extrudedField);
			// The extruded field is always published and added as a scene child. Walls and edges
			// are added only when their flags are on.
			this.addChild(new GeometrySceneNode(extrudedField));

			// Add the walls field only if property is on
			if (showWallsAttribute.getValue())
			{
				// Walls and edges are fetched from the same algorithm instance after the compute
				// call, so they match the extruded field.
				wallsField = algorithm.retrieveWallsField();
				outputWallsSource.setField(wallsField);
				this.addChild(new GeometrySceneNode(wallsField));
			}

			if (showEdgesAttribute.getValue())
			{
				edgesField = algorithm.retrieveEdgesField();
				outputEdgesSource.setField(edgesField);
				this.addChild(new GeometrySceneNode(edgesField));
			}

			// Compute and add the axis map for the three new fields
			computeAxisMap(spatialField);
		}
		catch (AlgorithmException ae)
		{
		    // This repeats the clearing done on entry, because the try block may have published
		    // some outputs before the exception.
		    outputEdgesSource.setField(null);
			outputExtrudeSource.setField(null);
			outputWallsSource.setField(null);
			axisMapSource.setAxisMap(null);
			
			wallsField = null;
			edgesField = null;
			extrudedField = null;
			axisMapComputed = false;

			this.removeAllChildren();
			
			// Transform algorithm exceptions to component exceptions specific to ExtrudeCells
			int errorCode = ae.getCode();
			// Algorithm codes are translated one by one into this class's constants. Any unlisted
			// code is not rethrown, and the method returns with every output cleared.
			if (errorCode == ExtrudeCellsAlgorithm.ERROR_INVALID_CELL_SET)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_SET, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_INVALID_CELL_DATA)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_DATA, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_INVALID_INPUT_FIELD)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_NO_MESH_PRESENT)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_MESH_PRESENT, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_INVALID_MESH)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_MESH, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_INVALID_CELL_SET_INDEX)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_SET_INDEX, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_INVALID_CELL_DATA_INDEX)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_DATA_INDEX, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_INVALID_CELL_SET_DATA_INDEX)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_SET_DATA_INDEX, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_DATA_NOT_SCALAR)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_DATA_NOT_SCALAR, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_INVALID_CELL_SET_TYPE)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_SET_TYPE, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_INVALID_CELL_SET_DATA)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_SET_DATA, ae.getMessage());
 		}
	}
	
	/**
	 * updateUniform method extrudes the cells of the uniform mesh.
	 * This method is implemented by just calling the updateCurvilinear method.
	 *
	 */
	public synchronized void updateUniform(IField spatialField)
	{
		// Uniform meshes go through the structured path, computeStructured.
		updateCurvilinear(spatialField);	
	}
	
	/**
	 * updateRectilinear method extrudes the cells of the rectilinear mesh.
	 * This method is implemented by just calling the updateCurvilinear method.
	 *
	 */
	public synchronized void updateRectilinear(IField spatialField)
	{
		// Rectilinear meshes go through the structured path, computeStructured.
		updateCurvilinear(spatialField);	
	}
	
	/**
	 * updateUnstructured method extrudes the cells of the unstructured mesh.
	 * The update is dispatched to this method by the MeshTypeDispatcher.
	 *
	 */
	public synchronized void updateUnstructured(IField spatialField)
	{
		removeAllChildren();
		wallsField = null;
		edgesField = null;
		extrudedField = null;
		axisMapComputed = false;
		outputExtrudeSource.setField(null);
		outputWallsSource.setField(null);
		outputEdgesSource.setField(null);
		axisMapSource.setAxisMap(null);

		// The same clear, compute, publish and map sequence as updateCurvilinear, except that
		// computeUnstructured is used.
		try 
		{
			ExtrudeCellsAlgorithm algorithm = new ExtrudeCellsAlgorithm(spatialField, 
					showWallsAttribute.getValue().booleanValue(),
					showEdgesAttribute.getValue().booleanValue(),
					extrusionScaleSet,
					useCellSetDataAttribute.getValue().booleanValue(),
					cellSetIndexAttribute.getValue().intValue(),
					cellDataIndexAttribute.getValue().intValue(),
					cellSetDataIndexAttribute.getValue().intValue(),
					extrusionScaleAttribute.getValue().doubleValue());
			
			// call the compute method of extrusion algorithm.
			extrudedField = algorithm.computeUnstructured();
			
			// Add the output extrude field always
			outputExtrudeSource.setField(extrudedField);
			this.addChild(new GeometrySceneNode(extrudedField));

			// Add the walls field only if property is on
			if (showWallsAttribute.getValue())
			{
				wallsField = algorithm.retrieveWallsField();
				outputWallsSource.setField(wallsField);
				this.addChild(new GeometrySceneNode(wallsField));
			}

			if (showEdgesAttribute.getValue())
			{
				edgesField = algorithm.retrieveEdgesField();
				outputEdgesSource.setField(edgesField);
				this.addChild(new GeometrySceneNode(edgesField));
			}

			// Compute and add the axis map for the three new fields
			computeAxisMap(spatialField);
		}
		catch (AlgorithmException ae)
		{
		    outputEdgesSource.setField(null);
			outputExtrudeSource.setField(null);
			outputWallsSource.setField(null);
			axisMapSource.setAxisMap(null);
			
			wallsField = null;
			edgesField = null;
			extrudedField = null;
			axisMapComputed = false;

			this.removeAllChildren();

			// Transform algorithm exceptions to component exceptions specific to ExtrudeCells
			int errorCode = ae.getCode();
			// The same code translation as in updateCurvilinear. Unlisted codes fall through
			// without an exception.
			if (errorCode == ExtrudeCellsAlgorithm.ERROR_INVALID_CELL_SET)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_SET, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_INVALID_CELL_DATA)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_DATA, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_INVALID_INPUT_FIELD)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_NO_MESH_PRESENT)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_MESH_PRESENT, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_INVALID_MESH)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_MESH, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_INVALID_CELL_SET_INDEX)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_SET_INDEX, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_INVALID_CELL_DATA_INDEX)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_DATA_INDEX, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_INVALID_CELL_SET_DATA_INDEX)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_SET_DATA_INDEX, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_DATA_NOT_SCALAR)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_DATA_NOT_SCALAR, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_INVALID_CELL_SET_TYPE)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_SET_TYPE, ae.getMessage());
			else if (errorCode == ExtrudeCellsAlgorithm.ERROR_INVALID_CELL_SET_DATA)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_SET_DATA, ae.getMessage());
		}
	}
	
	// A private utility method to compute the axis map for all the resulting (output) fields.
	// The same axis map is set for all the fields generated by ExtrudeCells.
	private void computeAxisMap(IField spatialField)
	{
		FieldAdapter spatialFieldAdapter = new FieldAdapter(spatialField);
		
		// Get the mesh
		MeshAdapter meshAdapter = new MeshAdapter();
		spatialFieldAdapter.getMesh(meshAdapter);
		
		ArrayFloat dataRangeArray = null;
		ArrayFloat coordRangeArray = null;
		
		// A cell set index of -1 means all cell sets are combined into one range. Any other value
		// selects a single cell set.
		if (cellSetIndexAttribute.getValue().intValue() != -1)	
		{
			if (!useCellSetDataAttribute.getValue())
			{
				CellSetAdapter extrudeCellSetAdapter = new CellSetAdapter();
				meshAdapter.getCellSet(cellSetIndexAttribute.getValue().intValue(), extrudeCellSetAdapter);
				
				DataArrayAdapter cellDataAdapter = new DataArrayAdapter();
				extrudeCellSetAdapter.getCellData(cellDataIndexAttribute.getValue().intValue(), cellDataAdapter);
				Array extents = cellDataAdapter.getExtents();
				if (extents == null)
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_DATA,
												"Invalid cell data");
				ArrayDouble extentsArrayDoubleType = new ArrayDouble(extents);

				// extrusionScaleSet is true only after setExtrusionScale accepted a value. It
				// decides whether the coordinate range is read back from the extruded mesh.
				if (!extrusionScaleSet)
				{
					// Even though the first axis is for data, it is the z-axis in the XYZ coord systems.
					dataRangeArray = new ArrayFloat(new Dimensions(2));
					dataRangeArray.setValue(0, (float) extentsArrayDoubleType.getValue(0));
					dataRangeArray.setValue(1, (float) extentsArrayDoubleType.getValue(1));	
		
					// Without a user-set scale, the coordinate range is the data range itself, so
					// the axis map is an identity. Both names refer to one array.
					coordRangeArray = dataRangeArray;
				}
				else
				{		
					// Get the coordinate range by checking the coordinate array from
					// the extruded field (since we might have applied some extrusion
					// scale to the extruded z-values).
					FieldAdapter extrudedFieldAdapter = new FieldAdapter(extrudedField); 
					
					// Get the mesh
					MeshAdapter extrudedMeshAdapter = new MeshAdapter();
					extrudedFieldAdapter.getMesh(extrudedMeshAdapter);
				
					// Get the extrude mesh coordinates
					DataArrayAdapter meshCoordsAdapter = new DataArrayAdapter();
					extrudedMeshAdapter.getCoordinates(meshCoordsAdapter);			
					Array coordArray = meshCoordsAdapter.getExtents();
					if (coordArray == null)
						throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_MESH,
													"Invalid mesh");
					
					// The coordinate extents hold two points, the minimum corner then the maximum
					// corner. Only their z component (index 2) is used. That is why extrudedField
					// must already be computed when this method runs.
					ArrayPointFloat3 coordExtents = new ArrayPointFloat3(coordArray);
		
					dataRangeArray = new ArrayFloat(new Dimensions(2));
					dataRangeArray.setValue(0, (float) extentsArrayDoubleType.getValue(0));
					dataRangeArray.setValue(1, (float) extentsArrayDoubleType.getValue(1));	
		
					coordRangeArray = new ArrayFloat(new Dimensions(2));
					// Use first dimension to obtain the zMin & zMax coordinate values from coordExtents
					coordRangeArray.setValue(0,coordExtents.getValue(0).getValue(2));
					// Index 1 is the maximum corner of the extruded coordinate extents.
					coordRangeArray.setValue(1,coordExtents.getValue(1).getValue(2));
				}
			}
			else // use the cell set data (cell set data index)
			{
				DataArrayAdapter cellSetDataAdapter = new DataArrayAdapter();
				// The cell set data array is selected by cellSetDataIndex. The single-value read
				// below uses the cell set index.
				meshAdapter.getCellSetData(cellSetDataIndexAttribute.getValue().intValue(),cellSetDataAdapter);
				// Extract the value of the cell set data at the cell set index
				ArrayInt idx = new ArrayInt(new Dimensions(0));
				// The index array starts empty and gets exactly one entry, so getValuesAtIndices
				// returns one value and element 0 is read below.
				idx.pushBack(cellSetIndexAttribute.getValue().intValue());
				
				Array values = cellSetDataAdapter.getValuesAtIndices(idx);
				ArrayFloat sector = new ArrayFloat(values);
				// Only element 0 is read. It is the value at the index pushed above.
				float cellSetDataValue = sector.getValue(0);
			
				if (!extrusionScaleSet)
				{
					dataRangeArray = new ArrayFloat(new Dimensions(2));
					dataRangeArray.setValue(0, (float) 0);
					// The data range runs from 0 to the single cell set data value. For example, a
					// value of 12 gives 0..12.
					dataRangeArray.setValue(1, cellSetDataValue);

					coordRangeArray = dataRangeArray;
				}
				else
				{		
					// Get the coordinate range by checking the coordinate array from
					// the extruded field (since we might have applied some extrusion
					// scale to the extruded z-values).
					FieldAdapter extrudedFieldAdapter = new FieldAdapter(extrudedField); 
					
					// Get the mesh
					MeshAdapter extrudedMeshAdapter = new MeshAdapter();
					extrudedFieldAdapter.getMesh(extrudedMeshAdapter);
				
					// Get the extrude mesh coordinates
					DataArrayAdapter meshCoordsAdapter = new DataArrayAdapter();
					extrudedMeshAdapter.getCoordinates(meshCoordsAdapter);			
					Array coordArray = meshCoordsAdapter.getExtents();
					if (coordArray == null)
						throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_MESH,
											"Invalid mesh");
					
					ArrayPointFloat3 coordExtents = new ArrayPointFloat3(coordArray);
					dataRangeArray = new ArrayFloat(new Dimensions(2));
					dataRangeArray.setValue(0, (float) 0);
					dataRangeArray.setValue(1, cellSetDataValue);
					
					coordRangeArray = new ArrayFloat(new Dimensions(2));
					// Use first dimension to obtain the zMin & zMax coordinate values from coordExtents
					coordRangeArray.setValue(0,coordExtents.getValue(0).getValue(2));
					coordRangeArray.setValue(1,coordExtents.getValue(1).getValue(2));
				}
			}
		}
		else	// all cell sets are used
		{
		    if (!useCellSetDataAttribute.getValue())
		    {
		    	// Both bounds start at 0, so the combined range always includes 0. For example,
		    	// cell data extents 3..8 and 5..10 give 0..10. With no cell sets at all, the range
		    	// stays 0..0 and is later widened to -0.5..0.5.
		    	double minDataValue = 0;
		    	double maxDataValue = 0;
		    	// Loop thru all the cell sets 
		    	for (int i = 0; i < meshAdapter.getNumCellSets(); i++ )
		    	{
		    		CellSetAdapter extrudeCellSetAdapter = new CellSetAdapter();
		    		meshAdapter.getCellSet(i, extrudeCellSetAdapter);

		    		DataArrayAdapter cellDataAdapter = new DataArrayAdapter();
		    		extrudeCellSetAdapter.getCellData(cellDataIndexAttribute.getValue().intValue(), cellDataAdapter);
		    		Array extents = cellDataAdapter.getExtents();
					if (extents == null)
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_DATA,
												"Invalid cell data");	
		    		ArrayDouble extentsArrayDoubleType = new ArrayDouble(extents);
		    	
		    		// Index 0 of the extents is taken as the minimum and index 1 as the maximum.
		    		if (extentsArrayDoubleType.getValue(0) < minDataValue)
		    			minDataValue = extentsArrayDoubleType.getValue(0);
		    		if (extentsArrayDoubleType.getValue(1) > maxDataValue)
		    			maxDataValue = extentsArrayDoubleType.getValue(1);
		    	}
				if (!extrusionScaleSet)
				{
					// Even though the first axis is for data, it is the z-axis in the XYZ coord systems.	
					dataRangeArray = new ArrayFloat(new Dimensions(2));
					dataRangeArray.setValue(0, (float) minDataValue);
					dataRangeArray.setValue(1, (float) maxDataValue);	
					
					coordRangeArray = dataRangeArray;
				}
				else
				{
				
					// Get the coordinate range by checking the coordinate array from
					// the extruded field (since we might have applied some extrusion
					// scale to the extruded z-values).
					FieldAdapter extrudedFieldAdapter = new FieldAdapter(extrudedField); 
					
					// Get the mesh
					MeshAdapter extrudedMeshAdapter = new MeshAdapter();
					extrudedFieldAdapter.getMesh(extrudedMeshAdapter);
					
					// Get the extrude mesh coordinates
					DataArrayAdapter meshCoordsAdapter = new DataArrayAdapter();
					extrudedMeshAdapter.getCoordinates(meshCoordsAdapter);			
					Array coordArray = meshCoordsAdapter.getExtents();
					if (coordArray == null)
						throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_MESH,
													"Invalid mesh");
		
					ArrayPointFloat3 coordExtents = new ArrayPointFloat3(coordArray);
					
					dataRangeArray = new ArrayFloat(new Dimensions(2));
					dataRangeArray.setValue(0, (float) minDataValue);
					dataRangeArray.setValue(1, (float) maxDataValue);	
		
					coordRangeArray = new ArrayFloat(new Dimensions(2));

					// Use first dimension to obtain the zMin & zMax coordinate values from coordExtents
					coordRangeArray.setValue(0,coordExtents.getValue(0).getValue(2));
					coordRangeArray.setValue(1,coordExtents.getValue(1).getValue(2));
				}
		    }
		    else   // use the cell set data (cell set data index)
		    {
		    	DataArrayAdapter cellSetDataAdapter = new DataArrayAdapter();
		    	meshAdapter.getCellSetData(cellSetDataIndexAttribute.getValue().intValue(),cellSetDataAdapter);
		    	// In the all-cell-sets case, the range is the extents of the cell set data array
		    	// itself, not a value read at an index.
		    	Array cellSetDataExtents = cellSetDataAdapter.getExtents();
				if (cellSetDataExtents == null)
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_CELL_SET_DATA,
												"Invalid cell set data");	
		    	ArrayDouble cellSetDataExtentsArrayDoubleType = new ArrayDouble(cellSetDataExtents);
		    	if (!extrusionScaleSet)
				{
					// Even though the first axis is for data, it is the z-axis in the XYZ coord systems.	
					dataRangeArray = new ArrayFloat(new Dimensions(2));
					dataRangeArray.setValue(0, (float) cellSetDataExtentsArrayDoubleType.getValue(0));
					dataRangeArray.setValue(1, (float) cellSetDataExtentsArrayDoubleType.getValue(1));	
		
					coordRangeArray = dataRangeArray;
				}
				else
				{
				
					// Get the coordinate range by checking the coordinate array from
					// the extruded field (since we might have applied some extrusion
					// scale to the extruded z-values).
					FieldAdapter extrudedFieldAdapter = new FieldAdapter(extrudedField); 
					
					// Get the mesh
					MeshAdapter extrudedMeshAdapter = new MeshAdapter();
					extrudedFieldAdapter.getMesh(extrudedMeshAdapter);
					
					// Get the extrude mesh coordinates
					DataArrayAdapter meshCoordsAdapter = new DataArrayAdapter();
					extrudedMeshAdapter.getCoordinates(meshCoordsAdapter);			
					Array coordArray = meshCoordsAdapter.getExtents();
					if (coordArray == null)
						throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_MESH,
													"Invalid mesh");
		
					ArrayPointFloat3 coordExtents = new ArrayPointFloat3(coordArray);
					
					dataRangeArray = new ArrayFloat(new Dimensions(2));
					dataRangeArray.setValue(0, (float) cellSetDataExtentsArrayDoubleType.getValue(0));
					dataRangeArray.setValue(1, (float) cellSetDataExtentsArrayDoubleType.getValue(1));	
		
					coordRangeArray = new ArrayFloat(new Dimensions(2));
					// Use first dimension to obtain the zMin & zMax coordinate values from coordExtents
					coordRangeArray.setValue(0,coordExtents.getValue(0).getValue(2));
					coordRangeArray.setValue(1,coordExtents.getValue(1).getValue(2));
				}

		    }
		}	
			
		// Both arrays are assigned on every branch above, so a map is built whenever no exception
		// was thrown.
		if (dataRangeArray != null && coordRangeArray != null)
		{
			float zMin = coordRangeArray.getValue(0);
			float zMax = coordRangeArray.getValue(1);
		
			// Widen a degenerate coordinate range
			if (Common.isEqual(zMin, zMax)) 
			{
				// When the two z bounds compare equal under Common.isEqual, they are pushed half a
				// unit apart so the linear map gets a range of non-zero width. For example,
				// 2.0..2.0 becomes 1.5..2.5. Without a user-set scale, coordRangeArray is the same
				// object as dataRangeArray, so this also widens the data range, and the map stays
				// an identity.
				coordRangeArray.setValue(0,(float) (zMin - 0.5));
				coordRangeArray.setValue(1,(float) (zMax + 0.5));
			}

			// Construct the Linear Corresponding AxisMap from dataRange to the coordRange
			LinearAxisMapImpl axisMap = new LinearAxisMapImpl(dataRangeArray,coordRangeArray);
								
			// Set this axisMap as the one and only output 
			axisMapSource.setAxisMap(axisMap);
		}
	
		// This is set even if no axis map was installed. The update methods reset it to false
		// before every computation and after every failure.
		axisMapComputed = true;
	}

	/**
	 * updateTree method extrudes the cells of the tree mesh.
	 * This method is implemented by just calling the updateUnstructured method.
	 *
	 */
	public synchronized void updateTree(IField spatialField)
	{
		// Tree meshes go through the unstructured path, computeUnstructured.
		updateUnstructured(spatialField);	
	}
	
	/**
	 * updateNetwork method extrudes the cells of the network mesh.
	 * This method is implemented by just calling the updateUnstructured method.
	 *
	 */
	public synchronized void updateNetwork(IField spatialField)
	{
		// Network meshes go through the unstructured path, computeUnstructured.
		updateUnstructured(spatialField);	
	}
}
