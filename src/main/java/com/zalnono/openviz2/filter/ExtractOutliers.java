package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshBase;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * Filter that compares each raw value against the min/max range of the statistics bin it falls in,
 * and outputs the raw nodes lying outside that range. The statistics field must be one- or
 * two-dimensional.
 */
public class ExtractOutliers extends ComponentSceneNode
	implements ISimpleDispatched
{
	static private final String copyright = "Copyright 1997-2001 Example Vendor";
	static private final String releaseId = "OV241/40419";
	protected FieldSourceProxy _dataInputField;
	protected FieldSourceProxy _statisticsInputField;
	protected FieldSource _outputField;

	protected AttributeNumber _xBinIndex;
	protected AttributeNumber _yBinIndex;
	protected AttributeNumber _valueIndex;

	protected AttributeNumber _minIndex;
	protected AttributeNumber _maxIndex;
    /**
     * Error codes carried by the ComponentExceptions this class throws.
     */
    public final static int E_INVALID_ARRAY_INDEX = 1;
    public final static int E_INVALID_FIELD = 2;
    public final static int E_INVALID_DATA_TYPE = 3;
	public final static int E_INVALID_MESH_TYPE = 4;
	public final static int E_INVALID_OUTLIER_REFERENCE = 5;


	/** Bean constructor for ExtractOutliers
	 */
	public ExtractOutliers()
	{
		this("ExtractOutliers");
	}


	/** Convenience constructor for ExtractOutliers
	 *
	 * @param name name of the ExtractOutliers object
	 *
	 */
	public ExtractOutliers(String name)
	{
		super(name);

		// create and initialize attributes
		_xBinIndex = new AttributeNumber("xBinIndex",new Integer(0));
		// Created without a default value, unlike the other indices. An unset Y index means the
		// statistics field is one-dimensional.
		_yBinIndex = new AttributeNumber("yBinIndex");
		_valueIndex =  new AttributeNumber("valueIndex",new Integer(0));
		_minIndex = new AttributeNumber("minIndex",new Integer(0));
		_maxIndex = new AttributeNumber("maxIndex",new Integer(0));

		// get the attribute list
		AttributeList attrs = this.getAttributeList();

		// add attributes
		attrs.addAttribute(_xBinIndex);
		attrs.addAttribute(_yBinIndex);
		attrs.addAttribute(_valueIndex);
		attrs.addAttribute(_minIndex);
		attrs.addAttribute(_maxIndex);


		// field with the raw data and its bin indices
		_dataInputField = new FieldSourceProxy(this,"rawInputField");
		_addInputDataSource(_dataInputField);

		// field with the statistical information
		_statisticsInputField = new FieldSourceProxy(this,"statisticsInputField");
		_addInputDataSource(_statisticsInputField);

		_outputField = new FieldSource(this,"outputField");
		_addOutputDataSource(_outputField);

		_setDispatcher(new SimpleDispatcher(this));

	}

	/** This method returns the release identification for this class.
	 * @return The release identifier for this module.
	 */
	public String getReleaseInfo()
	{
		return releaseId;
	}


	/** Sets the field containing the raw data to be checked for outliers
	 * @param src FieldSource of the raw data
	 */
	public synchronized void setDataInputField(IFieldSource src)
	{
		_dataInputField.setSource(src);
	}

	public synchronized void connectDataInputField(IFieldSource src)
	{
		_dataInputField.connect(src);
	}

    /** Sets the field containing the statistical information
	 * @param src FieldSource of the statistical information
	 */
	public synchronized void setStatisticsInputField(IFieldSource src)
	{
		_statisticsInputField.setSource(src);
	}

	public synchronized void connectStatisticsInputField(IFieldSource src)
	{
		_statisticsInputField.connect(src);
	}



	/** Returns the outputField property of this ExtractOutliers object.
	 * @return IFieldSource representing the outputField property of this object
	 */
	public synchronized IFieldSource getOutputField()
	{
		return _outputField;
	}


	/** Returns the specified xBinIndex property of this ExtractOutliers object.
	 * @return int representing the xBinIndex property
	 */
	public synchronized int getXBinIndex()
	{
		return _xBinIndex.getValue().intValue();
	}


	/** Sets the specified xBinIndex property of this
	 * ExtractOutliers object.
	 * @param xBinIndex int representing the xBinIndex property
	 */
	public synchronized void setXBinIndex(int  xBinIndex)
	{

		// only do something if something will change
		if (getXBinIndex() == xBinIndex)
			return;

		// Updates are requested only when the value actually changes, so setting the same value
		// again does not re-run the filter.
		_xBinIndex.setValue(new Integer(xBinIndex));

		// just updating values
		sendUpdateNeeded();
	}


	/** Returns the specified yBinIndex property of this ExtractOutliers object.
	 * @return Integer representing the Y bin index, null if unset
	 */
	public synchronized Integer getYBinIndex()
	{
		// Null stands for "unset", which is distinct from any integer value including zero.
		if (_yBinIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
			return null;

		return new Integer(_yBinIndex.getValue().intValue());
	}


	/** Sets the specified yBinIndex property of this
	 * ExtractOutliers object.
	 * @param yBinIndex Integer representing the yBinIndex property, null unsets it
	 */
	public synchronized void setYBinIndex(Integer yBinIndex)
	{
		// unset?
		if (yBinIndex == null)
		{
			// already unset?
			if (_yBinIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
				return;

			// unset
			_yBinIndex.resetValue();
		}
		else
		{
			// only do something if something will change
			if ((_yBinIndex.getSourceMode() != AttributeSourceModeEnum.UNSET)
				&& (_yBinIndex.getValue().intValue() == yBinIndex.intValue()))
				return;

			// The equality test applies only when a value is already set, so setting any value on
			// an unset index always triggers an update.
			_yBinIndex.setValue(yBinIndex);
		}

		// just updating values
		sendUpdateNeeded();
	}



	/** Returns the specified valueIndex property of this ExtractOutliers object.
	 * @return int representing the valueIndex property
	 */
	public synchronized int getValueIndex()
	{
		return _valueIndex.getValue().intValue();
	}


	/** Sets the specified valueIndex property of this
	 * ExtractOutliers object.
	 * @param valueIndex int representing the valueIndex property
	 */
	public synchronized void setValueIndex(int  valueIndex)
	{

		// only do something if something will change
		if (getValueIndex() == valueIndex)
			return;

		_valueIndex.setValue(new Integer(valueIndex));

		// just updating values
		sendUpdateNeeded();
	}


/** Returns the specified minIndex property of this ExtractOutliers object.
	 * @return int representing the minIndex property
	 */
	public synchronized int getMinIndex()
	{
		return _minIndex.getValue().intValue();
	}


	/** Sets the specified minIndex property of this
	 * ExtractOutliers object.
	 * @param minIndex int representing the minIndex property
	 */
	public synchronized void setMinIndex(int  minIndex)
	{

		// only do something if something will change
		if (getMinIndex() == minIndex)
			return;

		_minIndex.setValue(new Integer(minIndex));

		// just updating values
		sendUpdateNeeded();
	}

/** Returns the specified maxIndex property of this ExtractOutliers object.
	 * @return int representing the maxIndex property
	 */
	public synchronized int getMaxIndex()
	{
		return _maxIndex.getValue().intValue();
	}


	/** Sets the specified maxIndex property of this
	 * ExtractOutliers object.
	 * @param maxIndex int representing the maxIndex property
	 */
	public synchronized void setMaxIndex(int  maxIndex)
	{

		// only do something if something will change
		if (getMaxIndex() == maxIndex)
			return;

		_maxIndex.setValue(new Integer(maxIndex));

		// just updating values
		sendUpdateNeeded();
	}



	/** Resets the specified property of this ExtractOutliers object
	 * to its default state.
	 * @param p specification of the property to reset
	 * @see ExtractOutliersPropertyEnum
	 */
	public synchronized void resetProperty(ExtractOutliersPropertyEnum p)
	{
		// validate argument
		if (!(p instanceof ExtractOutliersPropertyEnum))
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

		// ALL expands to the full range of property values. Any other enumerator resets only
		// itself.
		int lowerBound = 	(p == ExtractOutliersPropertyEnum.ALL
							? ExtractOutliersPropertyEnum.DATA_INPUT_FIELD.getValue()
							: p.getValue());

		int upperBound = 	(p == ExtractOutliersPropertyEnum.ALL
							? ExtractOutliersPropertyEnum.MAX_INDEX.getValue()
							: p.getValue());

		// The attrs table is indexed by the enum value minus this base. Its order must therefore
		// follow the enum values: the two input fields first (null slots), then the five
		// attributes.
		int minValue = ExtractOutliersPropertyEnum.DATA_INPUT_FIELD.getValue();
		boolean updateNeeded = false;

		// two elements not attributes
		IAttribute attrs[] =
			{
			null,
			null,
			_xBinIndex,
			_yBinIndex,
			_valueIndex,
			_minIndex,
			_maxIndex
			};


		// iterate over all propert(ies)
		for (int i=lowerBound; i<=upperBound;i++)
		{
			 // attribute property
			if (attrs[i-minValue] != null)
			{
				// Resetting an attribute only forces an update if the user had set it locally.
				updateNeeded = updateNeeded
							|| (attrs[i-minValue].getLocalSourceMode()== AttributeSourceModeEnum.SET_BY_USER);
				attrs[i-minValue].resetValue();
			}
			else if (i == ExtractOutliersPropertyEnum.DATA_INPUT_FIELD.getValue())
			{
				// input field dependency
				updateNeeded = true;
				// Disconnecting an input always changes the result, so an update is always needed.
				_dataInputField.setSource(null);
			}
			else if (i == ExtractOutliersPropertyEnum.STATISTICS_INPUT_FIELD.getValue())
			{
				// input field dependency
				updateNeeded = true;
				_statisticsInputField.setSource(null);
			}
		}

		if (updateNeeded)
			sendUpdateNeeded();
	}


	/** Check if the raw data input field is valid. The value index and the
	 * bin indices have to be set and reference suitable node data arrays.
	 * @return Field associated with raw input data field. Null, if not
	 * connected or no data is present.
	 */
	private IField validateDataInputField(int oStatisticalFieldDimension)
	{
		// Requires a set value index that references a numeric node data array, and an X bin index
		// that references an int, short or byte array. A Y bin index is needed exactly when the
		// statistics field has two dimensions, and is forbidden when it has one. Returns null when
		// the input is not connected or carries no field.
		if (!_dataInputField.isConnected())
			return null;

		// is there any data?
		IField  field = _dataInputField.getSource().getField();

		// no input?
		if (field == null)
			return null;

		// check field
		try
		{
			// use adapter to access field data
			FieldAdapter fInfo = new FieldAdapter(field);

			// how many arrays do we have?
			int nNumArrays = fInfo.getNumNodeData();

			// value index set?
			if (!isValueIndexSet())
				throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_ARRAY_INDEX,
					"Value index has not been set");

			// Indices are checked against the node data count before they are used to fetch
			// arrays.
			int index = _valueIndex.getValue().intValue();

			// bounds check index range
			if (index < 0 || index >= nNumArrays)
				throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_ARRAY_INDEX,
					"Value index is out of range, it does not reference a valid node data array");

			// create adapter to be used for data array access
			DataArrayAdapter dataArrAdapt = new DataArrayAdapter();

			// get data
			fInfo.getNodeData(index,dataArrAdapt);

			// supported type?
			if (!Common.isDataTypeNumeric(dataArrAdapt.getDataClass()))
				throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_DATA_TYPE,
					"Value index must reference a numerical type array ");


				// Bin indices must be integral because they are used directly as positions in the
				// statistics arrays.
				if (!isXBinIndexSet())
					throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_ARRAY_INDEX,
							"X bin index has not been set");

				int xBinIndex = _xBinIndex.getValue().intValue();

				// bounds check index range
				if (xBinIndex < 0 || xBinIndex >= nNumArrays)
					throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_ARRAY_INDEX,
						"X bin index is out of range, it does not reference a valid node data array");


				fInfo.getNodeData(xBinIndex,dataArrAdapt);

				// supported type?
				Class xBinIndexClass = dataArrAdapt.getDataClass();
				if ((xBinIndexClass != int.class) &&
					(xBinIndexClass != short.class) &&
					(xBinIndexClass != byte.class))

					throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_DATA_TYPE,
						"X bin index must reference an integer type array");


				if (isYBinIndexSet())
				{
					// A Y index on one-dimensional statistics has no second axis to index, so it
					// is rejected rather than ignored.
					if (oStatisticalFieldDimension == 1)
						throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_ARRAY_INDEX,
							"Statistical field has only 1 dimension, thus Y BinIndex should not be set");
					int yBinIndex = _yBinIndex.getValue().intValue();

					// bounds check index range
					if (yBinIndex < 0 || yBinIndex >= nNumArrays)
						throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_ARRAY_INDEX,
							"Y bin index is out of range, it does not reference a valid node data array");


					fInfo.getNodeData(yBinIndex,dataArrAdapt);
					Class yBinIndexClass = dataArrAdapt.getDataClass();

					// supported type?
					if ((yBinIndexClass != int.class) &&
						(yBinIndexClass != short.class) &&
						(yBinIndexClass != byte.class))

						throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_DATA_TYPE,
							"Y bin index must reference an integer type array");
				}
				else
				{
					// Two-dimensional statistics cannot be addressed with an X index alone.
					if (oStatisticalFieldDimension == 2)
						throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_ARRAY_INDEX,
							"Statistical field has 2 dimensions, thus Y BinIndex should be set");

				}


			// Errors raised by the adapters are caught below and rethrown as ComponentException
			// with E_INVALID_FIELD.
			return field;
		}
		catch (Error e)
		{
			// rethrow with our information
			throw new ComponentException(this,
				ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_FIELD, e.getMessage());
		}
	}

	/** Returns the validated statistics field and fills the given dimensions
	 * object with the resolution in each dimension of its coordinates.
	 * Null, if not connected or no data is present.
	 */
	private IField  getStatisticsField(Dimensions oDims)
	{
		// Returns null when not connected or when no field is present. In that case oDims is left
		// untouched.
		if (!_statisticsInputField.isConnected())
			return null;

		// is there any data?
		IField  field = _statisticsInputField.getSource().getField();

		// no input?
		if (field == null)
			return null;


		// check field
		try
		{
			// use adapter to access field data
			FieldAdapter fInfo = new FieldAdapter(field);

			// get mesh
			MeshAdapter mInfo = new MeshAdapter();
			fInfo.getMesh(mInfo);

			// access coordinates
			DataArrayAdapter coordArrInfo = new DataArrayAdapter();
			mInfo.getCoordinates(coordArrInfo);

			// The coordinate array's dimensions give the bin resolution along each axis. They are
			// copied into oDims before the index checks run.
			Dimensions dims = coordArrInfo.getDimensions();
			int nNumDims = dims.getNumDimensions();

			oDims.setNumDimensions(nNumDims);
			for (int i = 0; i < nNumDims; i++) {
				oDims.setDimension(i, dims.getDimension(i));
			}

			// how many arrays do we have?
			int nNumArrays = fInfo.getNumNodeData();

			// min index set?
			if (!isMinIndexSet())
				throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_ARRAY_INDEX,
					"Min index has not been set");

			int index = _minIndex.getValue().intValue();

			// bounds check index range
			if (index < 0 || index >= nNumArrays)
				throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_ARRAY_INDEX,
					"Min index is out of range, it does not reference a valid node data array");

			// create adapter to be used for data array access
			DataArrayAdapter dataArrAdapt = new DataArrayAdapter();

			// get data
			fInfo.getNodeData(index,dataArrAdapt);

			// supported type?
			if (!Common.isDataTypeNumeric(dataArrAdapt.getDataClass()))
				throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_DATA_TYPE,
					"Min index must reference a numerical type array ");

			if (!isMaxIndexSet())
					throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_ARRAY_INDEX,
							"Max index has not been set");

			// The min and max arrays must both be numeric. They may be the same array.
			index = _maxIndex.getValue().intValue();

			// bounds check index range
			if (index < 0 || index >= nNumArrays)
				throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_ARRAY_INDEX,
					"Max index is out of range, it does not reference a valid node data array");

			fInfo.getNodeData(index,dataArrAdapt);

			// supported type?
			if (!Common.isDataTypeNumeric(dataArrAdapt.getDataClass()))
					throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_DATA_TYPE,
						"Max index must reference a numerical type array ");

			return field;

		}
		catch (Error e)
		{
			// rethrow with our information
			throw new ComponentException(this,
				ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_FIELD, e.getMessage());
		}
	}


	/** Performs the needed update.
	 */
	public synchronized void simpleUpdate()
	{

		// output data reset until valid result field has been computed
		_outputField.setField(null);

		// remove all children
		removeAllChildren();

		// The statistics dimensions decide whether a Y bin index is required.
		Dimensions statisticalFieldDimensions = new Dimensions();
		IField statisticsField = getStatisticsField(statisticalFieldDimensions);
		if (statisticsField == null)
			return;
		int numStatsDims = statisticalFieldDimensions.getNumDimensions();
		// Only one- or two-dimensional statistics are supported.
		if ((numStatsDims< 1) || (numStatsDims > 2))
		{
         throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
                   ExtractOutliers.E_INVALID_FIELD, "input statistical field has invalid number of dimensions");
		}
		// Each min and max array must hold one entry per bin. For example, 4 x 3 bins gives 12
		// entries.
		int correctStatFieldLength = statisticalFieldDimensions.calculateProduct();

		// Validation of the raw field depends on the statistics dimension count, so it runs after
		// the statistics field is read.
		IField inputField = validateDataInputField(numStatsDims);
		if ((inputField == null) || (statisticsField == null))
			return;

		// get coordinates of the input data mesh
		int numRawEntries = 0;
		// The coordinate count defines how many raw entries exist. Every raw array used below must
		// match it.
		IMesh mesh = inputField.getMesh();
		IDataArray coords = null;
		if (mesh != null) {
			coords = mesh.getCoordinates();
			if (coords != null)
				numRawEntries = coords.getNumValues();
			else
				throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_FIELD,
					"input data field has invalid coordinates");
		}
		else
			throw new ComponentException(this,
					ExceptionTypeEnum.COMPONENT,ExtractOutliers.E_INVALID_FIELD,
					"input data field has invalid mesh");


		// statistical field access
		FieldAdapter fInfo = new FieldAdapter(statisticsField);
		 // create adapter to be used for data array access
		DataArrayAdapter dataArrAdapt = new DataArrayAdapter();

		// get min data
		fInfo.getNodeData(_minIndex.getValue().intValue(),dataArrAdapt);
		// minimum value per bin
		ArrayDouble min = new ArrayDouble(dataArrAdapt.getValues());
		// A null mask means the array has no null entries.
		NullMask minNullMask = dataArrAdapt.getNullMask();
		int numMin = min.getNumValues();
		if (numMin != correctStatFieldLength)
    	{
			 throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
                  ExtractOutliers.E_INVALID_FIELD, "Inconsistent array lengths in statistic input field");
		}


		// get max data
		fInfo.getNodeData(_maxIndex.getValue().intValue(),dataArrAdapt);
		// maximum value per bin
		ArrayDouble max = new ArrayDouble(dataArrAdapt.getValues());
		NullMask maxNullMask = dataArrAdapt.getNullMask();
    	int numMax = max.getNumValues();
		if (numMax != correctStatFieldLength)
    	{
			 throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
                  ExtractOutliers.E_INVALID_FIELD, "Inconsistent array lengths in statistic input field");
		}

		// raw data field access
		FieldAdapter data = new FieldAdapter(inputField);

		// get the set of values
		data.getNodeData(_valueIndex.getValue().intValue(),dataArrAdapt);
		// raw values to be checked
		ArrayDouble dataArray = new ArrayDouble(dataArrAdapt.getValues());
		NullMask dataNullMask = dataArrAdapt.getNullMask();
    	int numValues = dataArray.getNumValues();
		// Value and bin index arrays must align one-to-one with the mesh nodes.
		if (numValues != numRawEntries)
    		throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
						ExtractOutliers.E_INVALID_FIELD, "Inconsistent array lengths in data input field");

		// get the x bin index values
		data.getNodeData(_xBinIndex.getValue().intValue(),dataArrAdapt);
		// x bin index of each raw value
		ArrayInt xBinIndexArray = new ArrayInt(dataArrAdapt.getValues());
		NullMask xBinNullMask = dataArrAdapt.getNullMask();
    	numValues = xBinIndexArray.getNumValues();
		if (numValues != numRawEntries)
    		throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
						ExtractOutliers.E_INVALID_FIELD, "Inconsistent array lengths in data input field");

		// Dimension 0 of the statistics is the X resolution and also the stride used to flatten
		// two-dimensional bins.
		int xBinResolution = statisticalFieldDimensions.getDimension(0);

		ArrayInt yBinIndexArray = null;
		NullMask yBinNullMask = null;
		// Stays 0 and unused when no Y bin index is set.
		int yBinResolution = 0;

		if (isYBinIndexSet())
		{
			data.getNodeData(_yBinIndex.getValue().intValue(),dataArrAdapt);
			// y bin index of each raw value
			yBinIndexArray = new ArrayInt(dataArrAdapt.getValues());
			yBinNullMask = dataArrAdapt.getNullMask();
			yBinResolution = statisticalFieldDimensions.getDimension(1);
			numValues = yBinIndexArray.getNumValues();
			if (numValues != numRawEntries)
				throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
							ExtractOutliers.E_INVALID_FIELD, "Inconsistent array lengths in data input field");

		}

		// empty array collecting the indices of the outliers
		ArrayInt outlierIndexArrayInt = new ArrayInt(new Dimensions(0));

		// iterate over all values and record those that fall outside the
		// min/max range of their bin
		for (int i = 0; i < numValues; i++)
		{
			// current value NULL?
			if (((dataNullMask != null) && dataNullMask.getNull(i))
				|| ((xBinNullMask != null) && xBinNullMask.getNull(i))
				|| ((yBinNullMask != null) && yBinNullMask.getNull(i)))

				// next value
				continue;

			// get X bin index value
			int xBinIndexVal = xBinIndexArray.getValue(i);


			// Out-of-range bin indices abort the whole update instead of being skipped.
			if ((xBinIndexVal < 0) || (xBinIndexVal >= xBinResolution))
				throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
				ExtractOutliers.E_INVALID_FIELD, "Encountered out of range X bin index value in input data field");

			// Bins are flattened X-fastest. For example, with an X resolution of 4, x = 1 and y =
			// 2 give 1 + 2 * 4 = 9.
			int dataBinIndex = xBinIndexVal;

			// The else below binds to the range check, so the Y offset is added only for a valid Y
			// index.
			if (yBinIndexArray != null) {
					int yBinIndexVal = yBinIndexArray.getValue(i);
				if ((yBinIndexVal < 0) || (yBinIndexVal >= yBinResolution))
					throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
					ExtractOutliers.E_INVALID_FIELD, "Encountered out of range Y bin index value in input data field");
			else
				dataBinIndex += yBinIndexVal * xBinResolution;
			}

			// This holds the flattened index within the min/max array length.
			if ((dataBinIndex < 0) || (dataBinIndex >= correctStatFieldLength))
		    	throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
							ExtractOutliers.E_INVALID_OUTLIER_REFERENCE, "outlier references invalid statistics field entry");

			// Bins without a min or max value cannot classify their values, so those raw entries
			// are skipped.
			if (((minNullMask != null) && minNullMask.getNull(dataBinIndex))
				|| ((maxNullMask != null) && maxNullMask.getNull(dataBinIndex)))

				// next value
				continue;

		    // get value at the same place
			double value = dataArray.getValue(i);

			// get min and max values
            double minVal = min.getValue(dataBinIndex);
            // The range is inclusive: values equal to the min or the max are not outliers.
            double maxVal = max.getValue(dataBinIndex);

			// outside of min max range?
		    if (value < minVal || value > maxVal)
				// select this entry
				outlierIndexArrayInt.pushBack(i);

		}

		// create one array with the coordinates of all outliers
		Array coordinates = coords.getValuesAtIndices(outlierIndexArrayInt);
		// Outlier coordinates keep raw-data order, because indices were pushed in increasing
		// order.
		DataArray coordinatesArray = new DataArray(coordinates);

		// create unstructured mesh
		MeshBase 	oMesh = new MeshBase(MeshTypeEnum.UNSTRUCTURED,coordinatesArray);

		// create new field
		FieldBase oField = new FieldBase(oMesh);

		// how many arrays do we have?
		int numNodeData = data.getNumNodeData();

		// iterate over all node data arrays and create subsets
		for (int i = 0; i < numNodeData; i++)
		{
			// get data
			data.getNodeData(i,dataArrAdapt);

			// create subsets of all raw data arrays consisting of outliers
			// only

			// create array
		    Array oOutlierData = dataArrAdapt.getValuesAtIndices(outlierIndexArrayInt);
		    // Every node data array, including the bin index arrays, is subset with the same
		    // indices, so output node i matches output coordinate i. When no outliers are found,
		    // the output arrays are empty.
		    NullMask oNullMask = dataArrAdapt.getNullMaskAtIndices(outlierIndexArrayInt);
			DataArray oDataArray = new DataArray(oOutlierData);

			// add nullmask if needed
			if (oNullMask != null)
				oDataArray.setNullMask(oNullMask);

			// add to output field
			oField.addNodeData(oDataArray);
		}

		// publish the resulting field
		_outputField.setField(oField);

		// create geometry renderer to show the outlier coords
		GeometrySceneNode oGeomRenderer = new GeometrySceneNode(oField);

		// add the child
		addChild(oGeomRenderer);
	}

	/** Helper: Returns the state of the xBinIndex property for this
	 * ExtractOutliers object
	 * @return true if a valid value for the xBinIndex property has been specified
	 */
	private boolean isXBinIndexSet()
	{
		// Unset means no local value. The other helpers below follow the same rule.
		return (_xBinIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
	}

	/** Helper: Returns the state of the yBinIndex property for this
	 * ExtractOutliers object
	 * @return true if a valid value for the yBinIndex property has been specified
	 */
	private boolean isYBinIndexSet()
	{
		return (_yBinIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
	}

	/** Helper: Returns the state of the valueIndex property for this
	 * ExtractOutliers object
	 * @return true if a valid value for the valueIndex property has been specified
	 */
	private boolean isValueIndexSet()
	{
		return (_valueIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
	}


	/** Helper: Returns the state of the minIndex property for this
	 * ExtractOutliers object
	 * @return true if a valid value for the minIndex property has been specified
	 */
	private boolean isMinIndexSet()
	{
		return (_minIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
	}


	/** Helper: Returns the state of the maxIndex property for this
	 * ExtractOutliers object
	 * @return true if a valid value for the maxIndex property has been specified
	 */
	private boolean isMaxIndexSet()
	{
		return (_maxIndex.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
	}
}
