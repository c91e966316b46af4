package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.filter.aggregators.AggregatorFactory;
import com.zalnono.openviz2.filter.aggregators.AxisBinArray;
import com.zalnono.openviz2.filter.aggregators.FieldIndexBinArray;
import com.zalnono.openviz2.filter.aggregators.NodeDataBinArray;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * The BinStatistics filter is used to aggregate data from a column based field.
 * In a column based field all of the data is stored in parallel arrays (column stored data).
 * The filter requires an integer valued node data array to be designated
 * to provide a bin index for each entry in the other arrays.  The node data
 * arrays of the output field are the ones requested with addNodeData.  The type
 * of the output field is selected with the outputFieldType attribute
 * (MeshTypeEnum.UNIFORM, MeshTypeEnum.RECTILINEAR or MeshTypeEnum.UNSTRUCTURED).
 */

public class BinStatistics extends com.zalnono.openviz2.fw.base.ComponentSceneNode implements com.zalnono.openviz2.fw.base.ISimpleFieldDispatched
{
	private static final String copyrightNotice = "Copyright 1997-2001 Example Vendor";
	private static final String releaseVersion = "OV241/40419";
	/**
	* Error code generated when one of the arrays specified in a call to xBinIndex, yBinIndex, zBinIndex or addNodeData is invalid.
	*/
	public static final int E_INVALID_ARRAY_INDEX = 1;
	/**
	* Error code generated when the field connected to inputField is invalid
	*/
	public static final int E_INVALID_FIELD = 2;
	/**
	* Error code generated when the node data associated with one of the indices specified in a call to 
	* xBinIndex, yBinIndex, zBinIndex or addNodeData is not of the correct data type.
	*/
	public static final int E_INVALID_DATA_TYPE = 3;
	/**
	* Error code generated when an unexpected error is encountered while performing the bin operation
	*/
	public static final int E_BINNING_FAILED = 4;

	private com.zalnono.openviz2.fw.base.AxisMapSourceProxy xAxisMapProxy = new com.zalnono.openviz2.fw.base.AxisMapSourceProxy(this, "xAxisMap");
	private com.zalnono.openviz2.fw.base.AxisMapSourceProxy yAxisMapProxy = new com.zalnono.openviz2.fw.base.AxisMapSourceProxy(this, "yAxisMap");
	private com.zalnono.openviz2.fw.base.AxisMapSourceProxy zAxisMapProxy = new com.zalnono.openviz2.fw.base.AxisMapSourceProxy(this, "zAxisMap");

	protected com.zalnono.openviz2.fw.base.FieldSourceProxy _inputField;

	protected com.zalnono.openviz2.fw.base.FieldSource _outputField;

	protected AttributeNumber _xBinIndex;
	protected AttributeNumber _yBinIndex;
	protected AttributeNumber _zBinIndex;

	/**
	 * The output field type defaults to a uniform mesh.
	 */
	protected com.zalnono.openviz2.fw.attribute.AttributeEnum _outputFieldType = 
		new com.zalnono.openviz2.fw.attribute.AttributeEnum("outputFieldType", com.zalnono.openviz2.fw.field.MeshTypeEnum.UNIFORM);

	/**
	 * Maps each Integer input node data index to the NodeDataBinArray of aggregators that read
	 * that column.
	 */
	protected java.util.Hashtable _nodeDataBinArrays;
  protected FieldIndexBinArray _fieldIndexBinArray;
	protected AxisBinArray _xAxisBinArray;
	protected AxisBinArray _yAxisBinArray;
	protected AxisBinArray _zAxisBinArray;
	/**
	 * This is the number of output node data arrays requested so far. It is also the index that
	 * the next addNodeData call will return.
	 */
	protected int _outputArrayCount;

	/**
	* Constructs a BinStatistics filter.
	*/
	public BinStatistics()
	{
		this("BinStatistics");
	}
	/**
	* Constructs a BinStatistics filter.
	* @param name initial name for the component
	*/
	public BinStatistics(String name)
	{
		super(name);

		_xBinIndex = new AttributeNumber("xBinIndex");
		_yBinIndex = new AttributeNumber("yBinIndex");
		_zBinIndex = new AttributeNumber("zBinIndex");

		// setup attributes
		com.zalnono.openviz2.fw.attribute.AttributeList	attList = getAttributeList();
		// These attributes are listed in the order that resetProperty's table expects.
		attList.addAttribute(_outputFieldType);
		attList.addAttribute(_xBinIndex);
		attList.addAttribute(_yBinIndex);
		attList.addAttribute(_zBinIndex);

		_inputField = new com.zalnono.openviz2.fw.base.FieldSourceProxy(this, "inputField");
		_addInputDataSource(_inputField);

		_outputField = new	com.zalnono.openviz2.fw.base.FieldSource(this, "outputField");
		_addOutputDataSource(_outputField);

		com.zalnono.openviz2.fw.base.SimpleFieldDispatcher dispatcher= new com.zalnono.openviz2.fw.base.SimpleFieldDispatcher(this);
		_setDispatcher(dispatcher);

		// The filter starts with no requested outputs, no field-index aggregators and empty axis
		// bin arrays.
		_outputArrayCount = 0;
		_fieldIndexBinArray = null;
		_nodeDataBinArrays = new java.util.Hashtable();
		_xAxisBinArray = new AxisBinArray();
		_yAxisBinArray = new AxisBinArray();
		_zAxisBinArray = new AxisBinArray();

	}

	/**
	 * Specifies whether the filter should produce an unstructured field (MeshTypeEnum.UNSTRUCTURED),
	 * a rectilinear field (MeshTypeEnum.RECTILINEAR) or a uniform field (MeshTypeEnum.UNIFORM)
	 * @return output field type
	 */
  public final synchronized com.zalnono.openviz2.fw.field.MeshTypeEnum getOutputFieldType()
	{
		return (com.zalnono.openviz2.fw.field.MeshTypeEnum) _outputFieldType.getValue();
	}
	/**
	 * Specifies whether the filter should produce an unstructured field (MeshTypeEnum.UNSTRUCTURED),
	 * a rectilinear field (MeshTypeEnum.RECTILINEAR) or a uniform field (MeshTypeEnum.UNIFORM)
	 * @param type outputFieldType
	 */
  public final synchronized void setOutputFieldType(com.zalnono.openviz2.fw.field.MeshTypeEnum type)
	{
		// Only these three mesh types are accepted. Any other value, including null, throws before
		// the attribute is changed.
		if ( type != com.zalnono.openviz2.fw.field.MeshTypeEnum.UNIFORM && 
			   type != com.zalnono.openviz2.fw.field.MeshTypeEnum.UNSTRUCTURED && 
				 type != com.zalnono.openviz2.fw.field.MeshTypeEnum.RECTILINEAR )
		{
			throw new IllegalArgumentException("BinStatistics can only generate Rectilinear, Uniform and Unstructured fields");
		}

		// If the value is unchanged, the method returns without sending an update.
		if ( (com.zalnono.openviz2.fw.field.MeshTypeEnum) _outputFieldType.getValue() == type )
			return;

		_outputFieldType.setValue(type);

		sendUpdateNeeded();
	}

	/**
	 * Specifies the index of the node data array that is to be used to provide a bin index for each element
	 * in a column based input field in the x dimension.  The designated node data array MUST contain only values >= 0.
	 * @return bin index for x dimension or null if the bin index has not been set
	 */
  public synchronized java.lang.Integer getXBinIndex()
	{
		// The bin index is reported as null while the attribute is unset, and never as the
		// attribute's default number.
		if ( _xBinIndex.getSourceMode() == com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET )
			return null;
		return new java.lang.Integer(_xBinIndex.getValue().intValue());
	}
	/**
	 * Specifies the index of the node data array that is to be used to provide a bin index for each element
	 * in a column based input field in the x dimension.  The designated node data array MUST contain only values >= 0.
	 * @param binIndex bin index for x dimension
	 */
  public synchronized void setXBinIndex(java.lang.Integer binIndex)
	{
		// Passing null unsets the bin index. A later update then fails validation unless this is
		// the y or z axis and the combination is still allowed.
		if ( binIndex == null )
		{
			if ( _xBinIndex.getSourceMode() == com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET )
				return;
			_xBinIndex.resetValue();
		}
		else
		{
			// Setting the same index again sends no update. A null argument unsets the attribute,
			// and sends an update only if it was set.
			if ( _xBinIndex.getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET && _xBinIndex.getValue().intValue() == binIndex.intValue())
				return;
			_xBinIndex.setValue(binIndex);
		}
		sendUpdateNeeded();
	}

	/**
	 * Specifies the index of the node data array that is to be used to provide a bin index for each element
	 * in a column based input field in the y dimension.  The designated node data array MUST contain only values >= 0.
	 * @return bin index for y dimension or null if the bin index has not been set
	 */
  public synchronized java.lang.Integer getYBinIndex()
	{
		if ( _yBinIndex.getSourceMode() == com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET )
			return null;
		return new java.lang.Integer(_yBinIndex.getValue().intValue());
	}
	/**
	 * Specifies the index of the node data array that is to be used to provide a bin index for each element
	 * in a column based input field in the y dimension.  The designated node data array MUST contain only values >= 0.
	 * @param binIndex bin index for y dimension
	 */
  public synchronized void setYBinIndex(java.lang.Integer binIndex)
	{
		if ( binIndex == null )
		{
			if ( _yBinIndex.getSourceMode() == com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET )
				return;
			_yBinIndex.resetValue();
		}
		else
		{
			if ( _yBinIndex.getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET && _yBinIndex.getValue().intValue() == binIndex.intValue())
				return;
			_yBinIndex.setValue(binIndex);
		}
		sendUpdateNeeded();
	}

	/**
	 * Specifies the index of the node data array that is to be used to provide a bin index for each element
	 * in a column based input field in the z dimension.  The designated node data array MUST contain only values >= 0.
	 * @return bin index for z dimension or null if the bin index has not been set
	 */
  public synchronized java.lang.Integer getZBinIndex()
	{
		if ( _zBinIndex.getSourceMode() == com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET )
			return null;
		return new java.lang.Integer(_zBinIndex.getValue().intValue());
	}
	/**
	 * Specifies the index of the node data array that is to be used to provide a bin index for each element
	 * in a column based input field in the z dimension.  The designated node data array MUST contain only values >= 0.
	 * @param binIndex bin index for z dimension
	 */
  public synchronized void setZBinIndex(java.lang.Integer binIndex)
	{
		if ( binIndex == null )
		{
			if ( _zBinIndex.getSourceMode() == com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET )
				return;
			_zBinIndex.resetValue();
		}
		else
		{
			if ( _zBinIndex.getSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET && _zBinIndex.getValue().intValue() == binIndex.intValue())
				return;
			_zBinIndex.setValue(binIndex);
		}
		sendUpdateNeeded();
	}


	/**
	 * a version of addNodeData that passes a null spec.
	 * @param inputIndex index of array to be processed
	 * @param type data type to be computed
	 * @return output array index
	 */
  public synchronized int addNodeData( int inputIndex, NodeDataSetupEnum type )
	{
		// With a null spec, the BIN_VALUE, BIN_MINIMUM, BIN_MAXIMUM and BIN_INDEX output types
		// always throw.
		return addNodeData(inputIndex, type, null);
	}
	/**
	 * Adds a node data array to be generated in the output field
	 * @param inputIndex index in the input field of the column based node data array to be used as input to the bin computation
	 * @param outputType type of data to be generated in the output node data array
	 * @param spec a user defined argument.  For BIN_VALUE, BIN_MINIMUM, BIN_MAXIMUM and BIN_INDEX, this must be
	 * an AxisEnum.  AxisEnum.X, AxisEnum.Y or AxisEnum.Z, representing the axis from which to
	 * compute the data. For other output types the argument is passed on to the aggregator factory.
	 * @return output array index which the caller may use in a call to getNodeData to retrieve this array
	 */
  public synchronized int addNodeData( int inputIndex, NodeDataSetupEnum outputType, Object spec )
	{

		if ( outputType == NodeDataSetupEnum.BIN_VALUE  || 
			   outputType == NodeDataSetupEnum.BIN_MINIMUM || 
				 outputType == NodeDataSetupEnum.BIN_MAXIMUM || 
				 outputType == NodeDataSetupEnum.BIN_INDEX )
		{
			// Per-axis outputs need an AxisEnum spec that names the axis to compute from. A null
			// spec or a spec of another type is rejected.
			if ( spec == null || !(spec instanceof AxisEnum) )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, 
					"invalid node data spec specified");

			AxisEnum ax = (AxisEnum) spec;
			if ( ax == AxisEnum.X )
				_xAxisBinArray.addAxisDataSpec(_outputArrayCount, outputType);
			else if ( ax == AxisEnum.Y )
				_yAxisBinArray.addAxisDataSpec(_outputArrayCount, outputType);
			else if ( ax == AxisEnum.Z )
				_zAxisBinArray.addAxisDataSpec(_outputArrayCount, outputType);
		}
		else
		{
			AggregatorFactory gf;

			try
			{
				// An Error thrown by the factory is turned into a ComponentException with code 7,
				// the same code used for an unknown spec.
				gf = AggregatorFactory.createAggregatorFactory(outputType, inputIndex, _outputArrayCount, spec );
			} catch ( Error e )
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, e.getMessage());
			}

			if ( gf == null )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 7, 
					"invalid node data spec specified");

			// Field-index aggregators all share one FieldIndexBinArray, which is created when the
			// first one is added. Until then it stays null and is passed to the algorithm as null.
			if ( gf.getFactoryType() == AggregatorFactory.fieldIndexFactory )
			{
				if ( _fieldIndexBinArray == null )
					_fieldIndexBinArray = new FieldIndexBinArray();
				_fieldIndexBinArray.addAggregatorFactory(gf);
			}
			else if ( gf.getFactoryType() == AggregatorFactory.nodeDataFactory )
			{
				// Aggregators that read the same input column share one NodeDataBinArray, keyed by
				// the input index. Validation can then check each input column once, however many
				// outputs use it.
				NodeDataBinArray nodeBinArray = (NodeDataBinArray) _nodeDataBinArrays.get(new Integer(inputIndex));
				if ( nodeBinArray == null )
				{
					nodeBinArray = new NodeDataBinArray();
					_nodeDataBinArrays.put(new Integer(inputIndex), nodeBinArray);
				}
				nodeBinArray.addAggregatorFactory(gf);
			}
		}

			
		sendUpdateNeeded();
		// Every call uses up exactly one output index, whether it registers an axis spec or an
		// aggregator. Output arrays are therefore numbered in call order, starting at 0, and the
		// returned value is the index before the increment.
		return _outputArrayCount++;
	}

	/**
	 * Removes all node data arrays to be computed for output field
	 */
  public synchronized void clearNodeData()
	{
		// The output index counter goes back to 0, so indices returned by earlier addNodeData
		// calls no longer apply after this call.
		_nodeDataBinArrays.clear();
		_fieldIndexBinArray = null;
		_outputArrayCount = 0;
		_xAxisBinArray.clear();
		_yAxisBinArray.clear();
		_zAxisBinArray.clear();
		sendUpdateNeeded();
	}

	/**
	 *	Returns release version information for this filter
	 *
	 * @return  String identifying the release version of this filter
	 */
	public String getReleaseInfo()
	{
		return	releaseVersion;
	}

	/**	
	 *	Specifies source of axis map to be used on the x axis for binning.
	 *
	 *	@param	source axis map source to be used on the x axis for binning
	 */

	public synchronized void setXAxisMap(com.zalnono.openviz2.fw.base.IAxisMapSource source)
	{
		xAxisMapProxy.setSource(source);
	}


	/**	
	 *	Connects specified source of axis map to be used on the x axis for binning.
	 *
	 *	@param	source axis map source to be used on the x axis for binning
	 */

	public synchronized void connectXAxisMap(com.zalnono.openviz2.fw.base.IAxisMapSource source)
	{
		xAxisMapProxy.connect(source);
	}

	/**	
	 *	Specifies source of axis map to be used on the y axis for binning.
	 *
	 *	@param	source axis map source to be used on the y axis for binning
	 */

	public synchronized void setYAxisMap(com.zalnono.openviz2.fw.base.IAxisMapSource source)
	{
		yAxisMapProxy.setSource(source);
	}


	/**	
	 *	Connects specified source of axis map to be used on the y axis for binning.
	 *
	 *	@param	source axis map source to be used on the y axis for binning
	 */

	public synchronized void connectYAxisMap(com.zalnono.openviz2.fw.base.IAxisMapSource source)
	{
		yAxisMapProxy.connect(source);
	}

	/**	
	 *	Specifies source of axis map to be used on the z axis for binning.
	 *
	 *	@param	source axis map source to be used on the z axis for binning
	 */

	public synchronized void setZAxisMap(com.zalnono.openviz2.fw.base.IAxisMapSource source)
	{
		zAxisMapProxy.setSource(source);
	}


	/**	
	 *	Connects specified source of axis map to be used on the z axis for binning.
	 *
	 *	@param	source axis map source to be used on the z axis for binning
	 */

	public synchronized void connectZAxisMap(com.zalnono.openviz2.fw.base.IAxisMapSource source)
	{
		zAxisMapProxy.connect(source);
	}


	/**	
	* Specifies source of field to be binned
	*
	* @param	source field source to be binned
	*/

	public synchronized void setInputField(com.zalnono.openviz2.fw.base.IFieldSource source)
	{
		_inputField.setSource(source);
	}


	/**	
	* Connects specified source of field to be binned
	*
	* @param	source field source to be binned
	*/

	public synchronized void connectInputField(com.zalnono.openviz2.fw.base.IFieldSource source)
	{
		_inputField.connect(source);
	}

	/**
	* Returns the source of the output field
	*
	* @return	Source of the output field
	*/

	public synchronized com.zalnono.openviz2.fw.base.IFieldSource getOutputField()
	{
		return _outputField;
	}

	/**
	 * This action reverts the value of a property (most properties are attributes) to its default value and
	 * clears any source connections.<br><br>
	 * If argument is ALL all properties of this filter are reset.
	 * @param property property to be reset
	 */
	public synchronized void resetProperty(BinStatisticsPropertyEnum property)
	{
		// since we can span enumerations make sure we fetched a valid one
		if ( !(property instanceof BinStatisticsPropertyEnum) )
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

		// ALL resets every property from INPUT_FIELD through OUTPUT_FIELD_TYPE. Any other value
		// resets only itself.
		int start = property == BinStatisticsPropertyEnum.ALL ?
			BinStatisticsPropertyEnum.INPUT_FIELD.getValue() : property.getValue();
		int finish = property == BinStatisticsPropertyEnum.ALL ?
			BinStatisticsPropertyEnum.OUTPUT_FIELD_TYPE.getValue() : property.getValue();
		int base = BinStatisticsPropertyEnum.INPUT_FIELD.getValue();
		boolean changed = false;
		int i;

		// The entries must stay in the same order as the BinStatisticsPropertyEnum values from
		// INPUT_FIELD to OUTPUT_FIELD_TYPE, because each entry is looked up as i - base. Null
		// entries mark properties that are source connections rather than attributes.
		com.zalnono.openviz2.fw.attribute.IAttribute _attr[] = 
		{
			null,       // input field
			_xBinIndex,
			_yBinIndex,
			_zBinIndex,
			null,       // x axis map
			null,       // y axis map
			null,       // z axis map
			_outputFieldType,  //output field type
		};

		for ( i = start ; i <= finish ; i++ )
		{
			if ( _attr[i - base] != null )
			{
				// Resetting an attribute only counts as a change when the user had set it locally.
				// Clearing a source connection below always counts as a change.
				changed = (changed || _attr[i - base].getLocalSourceMode() == 
					com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.SET_BY_USER );
				_attr[i - base].resetValue();
			}
			else if ( i == BinStatisticsPropertyEnum.INPUT_FIELD.getValue() )
			{
				changed = true;
				_inputField.setSource(null);
			}
			else if ( i == BinStatisticsPropertyEnum.X_AXIS_MAP.getValue() )
			{
				changed = true;
				xAxisMapProxy.setSource(null);
			}
			else if ( i == BinStatisticsPropertyEnum.Y_AXIS_MAP.getValue() )
			{
				changed = true;
				yAxisMapProxy.setSource(null);
			}
			else if ( i == BinStatisticsPropertyEnum.Z_AXIS_MAP.getValue() )
			{
				changed = true;
				zAxisMapProxy.setSource(null);
			}
		}

		// An update is sent only if some property actually changed.
		if ( changed )
			sendUpdateNeeded();	
	}


	/**
	 * These helpers check the local source mode, while the public getters check getSourceMode.
	 */
	private boolean isXBinIndexSet()
	{
		return _xBinIndex.getLocalSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET;
	}
	private boolean isYBinIndexSet()
	{
		return _yBinIndex.getLocalSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET;
	}
	private boolean isZBinIndexSet()
	{
		return _zBinIndex.getLocalSourceMode() != com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum.UNSET;
	}

	void validateField(com.zalnono.openviz2.fw.field.IField field)
	{
		try
		{
			com.zalnono.openviz2.fw.field.FieldAdapter fa = new com.zalnono.openviz2.fw.field.FieldAdapter(field);
			int numArrays = fa.getNumNodeData();

			// check x bin index
			if ( !isXBinIndexSet() )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_INDEX, 
					"X bin index has not been set");

			// An index is valid only if it lies in 0 to numArrays-1 of the input field's node
			// data.
			int binsIndex = _xBinIndex.getValue().intValue();
			if ( binsIndex < 0 || binsIndex >= numArrays  )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_INDEX, 
					"X bin index is out of range, it does not reference a valid node data array");

			com.zalnono.openviz2.fw.field.DataArrayAdapter da = new com.zalnono.openviz2.fw.field.DataArrayAdapter();
			fa.getNodeData(binsIndex, da);

			Class elementClass = da.getDataClass();
			// Bin index arrays must hold int, short or byte values, because they are read through
			// ArrayInt later on.
			if ( elementClass != java.lang.Integer.TYPE && 
			     elementClass != java.lang.Short.TYPE && 
					 elementClass != java.lang.Byte.TYPE )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_TYPE, 
					"X bin index must reference an integer type array");

			// check y bin index
			if ( isZBinIndexSet() && !isYBinIndexSet() )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_INDEX, 
					"Y bin index must be set if Z bin index has been set");

			if ( isYBinIndexSet() )
			{
				binsIndex = _yBinIndex.getValue().intValue();
				if ( binsIndex < 0 || binsIndex >= numArrays   )
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_INDEX, 
						"Y bin index is out of range, it does not reference a valid node data array");

				fa.getNodeData(binsIndex, da);

				elementClass = da.getDataClass();
				if ( elementClass != java.lang.Integer.TYPE && 
						 elementClass != java.lang.Short.TYPE && 
						 elementClass != java.lang.Byte.TYPE )
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_TYPE, 
						"Y bin index must reference an integer type array");
			}

			// check z bin index
			if ( isZBinIndexSet( ) )
			{
				binsIndex = _zBinIndex.getValue().intValue();
				if ( binsIndex < 0 || binsIndex >= numArrays  )
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_INDEX, 
						"Z bin index is out of range, it does not reference a valid node data array");

				fa.getNodeData(binsIndex, da);

				elementClass = da.getDataClass();
				if ( elementClass != java.lang.Integer.TYPE && 
						 elementClass != java.lang.Short.TYPE && 
						 elementClass != java.lang.Byte.TYPE )
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_TYPE, 
						"Z bin index must reference an integer type array");
			}

			// The keys and elements enumerations walk the same Hashtable side by side, so each
			// index is paired with its own bin array. The table is not modified during the walk,
			// because every mutator is synchronized on this object.
			java.util.Enumeration ienum = _nodeDataBinArrays.keys();
			java.util.Enumeration nenum = _nodeDataBinArrays.elements();

			while ( ienum.hasMoreElements() )
			{
				Integer index = (Integer) ienum.nextElement();

				NodeDataBinArray binArray = (NodeDataBinArray) nenum.nextElement();

				// Input indices given to addNodeData are only checked here, when an update runs,
				// and not when they are added.
				if ( index.intValue() < 0 || index.intValue() >= numArrays   )
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_INDEX, 
						"out of range data array index specified in call to AddNodeData");

				fa.getNodeData(index, da);

				try
				{
					// The bin array checks whether the column's values suit each of its
					// aggregators. An Error it throws is reported with the offending input index.
					binArray.checkInputNodeData(da.getValues());
				} catch ( Error ex )
				{
					String errStr = ex.getMessage() + " for input array index " + index.toString();
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_TYPE, 
						errStr);
				}
			}

		} catch ( Error e )
		{
			// Any Error raised while reading the field is reported as an invalid-field
			// ComponentException.
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, e.getMessage());
		}

	}

	// ISimpleFieldDispatched implementation
	/**
	* tell the filter that an update should be performed
	* @param	field input field to be binned
	*/
	public synchronized void simpleUpdate(com.zalnono.openviz2.fw.field.IField field)
		throws com.zalnono.openviz2.fw.base.ComponentException
	{
		// The old output is cleared before anything else. A null input, an early return or a
		// thrown exception therefore leaves no output field and no geometry child.
		removeAllChildren();
		_outputField.setField(null);

		if ( field == null )
			return;

		com.zalnono.openviz2.fw.field.IAxisMap xmap = null;

		// Without a connected source, the axis map is null and the axis bin array receives null.
		if ( xAxisMapProxy.isConnected() )
			xmap = xAxisMapProxy.getSource().getAxisMap();

		_xAxisBinArray.setAxisMap(xmap);

		com.zalnono.openviz2.fw.field.IAxisMap ymap = null;

		if ( yAxisMapProxy.isConnected() )
			ymap = yAxisMapProxy.getSource().getAxisMap();

		_yAxisBinArray.setAxisMap(ymap);

		com.zalnono.openviz2.fw.field.IAxisMap zmap = null;

		if ( zAxisMapProxy.isConnected() )
			zmap = zAxisMapProxy.getSource().getAxisMap();

		_zAxisBinArray.setAxisMap(zmap);

		// The axis maps are handed to the axis bin arrays before validation, so the bin arrays are
		// ready even though validation can still fail.
		validateField(field);

		// first create the indices into the bins for each input element
		com.zalnono.openviz2.fw.field.FieldAdapter fa = new com.zalnono.openviz2.fw.field.FieldAdapter(field);
		com.zalnono.openviz2.fw.field.DataArrayAdapter da = new com.zalnono.openviz2.fw.field.DataArrayAdapter();

		fa.getNodeData(_xBinIndex.getValue().intValue(), da);
		com.zalnono.openviz2.fw.ArrayInt ax_bin_extents =  new com.zalnono.openviz2.fw.ArrayInt(da.getExtents());
		// If the x bin array has fewer than two extents entries, the method returns with the
		// output already cleared, and no exception is thrown.
		if ( ax_bin_extents == null || ax_bin_extents.getNumValues() < 2 )
			return;

		com.zalnono.openviz2.fw.ArrayInt ax_bin_indices =  new com.zalnono.openviz2.fw.ArrayInt(da.getValues());
		com.zalnono.openviz2.fw.NullMask ax_bin_null = da.getNullMask();
		// The value at position 1 of the extents is taken as the largest x bin index, so bins run
		// from 0 to that value. For example, a largest index of 9 gives 10 x bins. This is why the
		// bin index arrays must hold only values >= 0.
		int xdim_size = ax_bin_extents.getValue(1) + 1;
		int input_elements = ax_bin_indices.getNumValues();


		com.zalnono.openviz2.fw.ArrayInt ay_bin_indices = null;
		com.zalnono.openviz2.fw.NullMask ay_bin_null = null;
		int ydim_size = 0;
		if ( isYBinIndexSet() )
		{

			fa.getNodeData(_yBinIndex.getValue().intValue(), da);
			com.zalnono.openviz2.fw.ArrayInt ay_bin_extents =  new com.zalnono.openviz2.fw.ArrayInt(da.getExtents());
			if ( ay_bin_extents == null || ay_bin_extents.getNumValues() < 2 )
				return;

			ydim_size = ay_bin_extents.getValue(1) + 1;
			ay_bin_indices = new com.zalnono.openviz2.fw.ArrayInt(da.getValues());
			// The y and z bin index arrays must have the same length as the x array, because all
			// three are read at the same element positions.
			if ( ay_bin_indices.getNumValues() != input_elements )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					E_INVALID_FIELD, "bin index array lengths do not match");
			ay_bin_null = da.getNullMask();
		}

		com.zalnono.openviz2.fw.ArrayInt az_bin_indices = null;
		com.zalnono.openviz2.fw.NullMask az_bin_null = null;
		int zdim_size = 0;
		if ( isZBinIndexSet() )
		{
			fa.getNodeData(_zBinIndex.getValue().intValue(), da);
			com.zalnono.openviz2.fw.ArrayInt az_bin_extents =  new com.zalnono.openviz2.fw.ArrayInt(da.getExtents());
			if ( az_bin_extents == null || az_bin_extents.getNumValues() < 2 )
				return;

			zdim_size = az_bin_extents.getValue(1) + 1;
			az_bin_indices = new com.zalnono.openviz2.fw.ArrayInt(da.getValues());
			if ( az_bin_indices.getNumValues() != input_elements )
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
					E_INVALID_FIELD, "bin index array lengths do not match");
			az_bin_null = da.getNullMask();
		}

		com.zalnono.openviz2.fw.ArrayInt binIndices = new com.zalnono.openviz2.fw.ArrayInt(
			new com.zalnono.openviz2.fw.Dimensions(input_elements));

		com.zalnono.openviz2.fw.Dimensions dims;
		com.zalnono.openviz2.fw.NullMask null_mask;

		int i;
		if ( isZBinIndexSet() && isYBinIndexSet() )
		{
			dims = new com.zalnono.openviz2.fw.Dimensions(xdim_size, ydim_size, zdim_size);
			// The null masks of all bin index arrays are combined, so an entry is treated as null
			// if any of its x, y or z bin indices is null.
			if ( ax_bin_null == null )
				null_mask = ay_bin_null;
			else
				null_mask = ax_bin_null.or(ay_bin_null);
			if ( null_mask == null )
				null_mask = az_bin_null;
			else
				null_mask = null_mask.or(az_bin_null);
			if ( null_mask != null && null_mask.hasNullValues() )
			{
				// Null entries are skipped, so their slot in binIndices is never written. The
				// combined null_mask is passed to the algorithm with binIndices so that those
				// slots can be told apart.
				for ( i = 0 ; i < input_elements ; i++ )
				{
					if ( null_mask.getNull(i) )
						continue;

					// Bins are flattened with x varying fastest: index = x + xdim*(y + ydim*z).
					// For example, with xdim 4 and ydim 3, the entry x=1, y=2, z=1 lands in bin
					// 4*(3*1+2)+1 = 21. This order must match the Dimensions(x, y, z) built above.
					binIndices.setValue(i,
						xdim_size * (ydim_size * az_bin_indices.getValue(i) +
						ay_bin_indices.getValue(i)) + ax_bin_indices.getValue(i));
				}
			}
			else
			{
				for ( i = 0 ; i < input_elements ; i++ )
				{
					binIndices.setValue(i,
						xdim_size * (ydim_size * az_bin_indices.getValue(i) +
						ay_bin_indices.getValue(i)) + ax_bin_indices.getValue(i));
				}
			}
		}
		else if ( isYBinIndexSet() )
		{
			dims = new com.zalnono.openviz2.fw.Dimensions(xdim_size, ydim_size);
			if ( ax_bin_null == null )
				null_mask = ay_bin_null;
			else
				null_mask = ax_bin_null.or(ay_bin_null);
			if ( null_mask != null && null_mask.hasNullValues() )
			{
				for ( i = 0 ; i < input_elements ; i++ )
				{
					if ( null_mask.getNull(i) )
						continue;

						// For two axes, index = x + xdim*y. For example, with xdim 4, the entry
						// x=3, y=2 lands in bin 11.
						binIndices.setValue(i,
							xdim_size *	ay_bin_indices.getValue(i) + ax_bin_indices.getValue(i));
				}
			}
			else
			{
				for ( i = 0 ; i < input_elements ; i++ )
				{
					binIndices.setValue(i,
						xdim_size *	ay_bin_indices.getValue(i) + ax_bin_indices.getValue(i));
				}
			}
		}
		else
		{
			dims = new com.zalnono.openviz2.fw.Dimensions(xdim_size);

			null_mask = ax_bin_null;
			if ( null_mask != null && null_mask.hasNullValues() )
			{
				for ( i = 0 ; i < input_elements ; i++ )
				{
					if ( null_mask.getNull(i) )
						continue;
					binIndices.setValue(i, ax_bin_indices.getValue(i));
				}
			}
			else
			{
				for ( i = 0 ; i < input_elements ; i++ )
				{
					binIndices.setValue(i, ax_bin_indices.getValue(i));
				}
			}
		}

		// The output field type is read once, at update time, so changing it only takes effect on
		// the next update.
		com.zalnono.openviz2.fw.field.MeshTypeEnum outtype =
			(com.zalnono.openviz2.fw.field.MeshTypeEnum) _outputFieldType.getValue();


		com.zalnono.openviz2.fw.field.FieldBase output = null;
		try
		{
				output =
				new com.zalnono.openviz2.viz.algorithms.ColumnDataToBinsAlgorithm(
				this,
				field,
				dims,
			 	_outputArrayCount,
				_nodeDataBinArrays,
				_xAxisBinArray,
				_yAxisBinArray,
				_zAxisBinArray,
				_fieldIndexBinArray,
				outtype,
				binIndices,
				null_mask,
				false,
				false
				).compute();
		} catch ( Error e )
		{
				// An Error raised during binning is reported as E_BINNING_FAILED, with the Error's
				// message.
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BINNING_FAILED, e.getMessage());
		}

		// The output field and geometry child are only set when the algorithm returns a field. A
		// null result leaves the output cleared.
		if ( output != null )
		{
			_outputField.setField(output);
			GeometrySceneNode gsn = new GeometrySceneNode(output);
			addChild(gsn);
		}
	}
}
