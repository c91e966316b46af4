package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;

import java.math.BigDecimal;
import java.util.Date;

/**
* LinearAxisMap dataflow component.
* It performs a linear axis mapping between input data and numeric coordinates.
* <P>
* The data extents are taken from the selected data array(s) of the input
* field, unless both the <i>startValue</i> and <i>endValue</i> attributes are
* set by the application. If only one of them is set, only the extent (start
* or end) which has not been specified by the application is taken from the
* input data.
* <P>
* If both the <i>minCoordinate</i> and <i>maxCoordinate</i> attributes are
* set then their values are used as the coordinates of the resulting axis map.
* Otherwise, if the <i>identity</i> attribute is set, the extents themselves
* are used as coordinates.
* <P>
* Below, are listed some of the more important attributes.
* <UL>
* <LI>Using the <i>dataCollection</i> attribute to use the field's node data.
* <LI>Using the <i>dataCollection</i> attribute to use the field's mesh
* cell set data.
* <LI>Using the <i>dataCollection</i> attribute to use the field's mesh cell
* data (and the <i>cellSetIndex</i> attribute to select the cell set).
* <LI>Using the <i>arrayIndex</i> attribute to specify which data array to use
* <LI>Using the <i>processAllArrays</i> attribute to use all of the data
* arrays and return the minimum and maximum values of all arrays combined.
* <LI>Using the <i>processAllCellSets</i> attribute to use the cell data of
* all cell sets combined.
* <LI>Using the <i>startValue</i> and <i>endValue</i> attributes to specify the
* extents directly.
* <LI>Using the <i>minCoordinate</i> and <i>maxCoordinate</i> attributes to specify the
* minimum and maximum coordinates of the generated axis map.
* <LI>Using the <i>identity</i> attribute to create an identity axis map
* which maps values directly to coordinates.
* </UL>
*
* <P>
* <TABLE>
* <B><U>NOTES</B></U><BR>
* <TR><TD>1.)</TD><TD>If using the <i>minCoordinate</i> and <i>maxCoordinate</i>
* attributes, you must specify both of them and the minimum must be less than
* the maximum.</TD>
* </TR>
* <TR><TD>2.)</TD><TD>If using user specified start and end values, they must
* be of the same kind: both BigDecimal, both numeric (e.g. Float start,
* Double end) or both Date.</TD></TR>
* <TR><TD>3.)</TD><TD>If using the <i>identity</i> attribute, both the
* <i>minCoordinate</i> and <i>maxCoordinate</i> attributes must not be set,
* and start and end values must lie within the dynamic range of a single
* precision real floating point (e.g. smallest value 1.40E-45, largest value
* 3.40E+38). Extent start and end values can also be 0.0.</TD></TR>
* <TR><TD>4.)</TD><TD>Using the <i>processAllCellSets</i> attribute
* requires that all cell sets in the collection contain cell data of the
* same type.</TD></TR>
* </TABLE>
*
* @see IFieldSource
* @see AxisMapSource
*/
public class LinearAxisMap extends ComponentBase implements ISimpleDispatched
{

	/**
	 * Copyright message.
	 */
	private final static String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Trying to update with extents not set by the user and no field input specified
	 */
	public final static int E_EXTENTS_NOT_SET = 1;
	
	/**
	 * Specified input data collection is invalid
	 */
	public final static int E_INVALID_DATA_COLLECTION = 2;
	
	/**
	 * Specified input data array is invalid
	 */
	public final static int E_INVALID_DATA_ARRAY = 3;
	
	/**
	 * Specified input data array is an unsupported data type
	 */
	public final static int E_UNSUPPORTED_DATA_TYPE = 4;

	/**
	 * Failed to get extents of input data to axis map
	 */
	public final static int E_UNABLE_TO_CALCULATE_EXTENTS = 5;

	/**
	 * Mismatched data types during calculation of extents of input data
	 */
	public final static int E_MISMATCHED_DATA_TYPES = 6;
	
	/**
	 * Invalid extent values for an identity axis map
	 */
	public final static int E_INVALID_IDENTITY_COORDINATES = 7;

	/**
	 * Invalid user specified coordinate values
	 */
	public final static int E_INVALID_COORDINATES = 8;

	/**
	 * Release info.
	 */
	private static final String releaseInfo = "OV241/40419";

	FieldSourceProxy				inputFieldSource;		/* input field source */
	AxisMapSource					outputAxisMapSource;	/* output axis map source */

	private AttributeObject 		startValueAttribute = new AttributeObject("startValue");
	private AttributeObject 		endValueAttribute = new AttributeObject("endValue");
	/**
	 * Identity defaults to true, so without user coordinates the extents themselves become the
	 * coordinates unless identity is switched off.
	 */
	private AttributeBoolean		identityAttribute = new AttributeBoolean ("identity", new Boolean (true));
	private AttributeNumber 		minCoordinateAttribute = new AttributeNumber("minCoordinate");
	private AttributeNumber 		maxCoordinateAttribute = new AttributeNumber("maxCoordinate");
	/**
	 * Node data is used by default. The cell set index and processAllCellSets attributes matter
	 * only for CELL_DATA.
	 */
	private AttributeEnum			dataCollectionAttribute =  new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);
	/**
	 * This index is ignored when processAllArrays is true.
	 */
	private AttributeNumber			arrayIndexAttribute =  new AttributeNumber("arrayIndex", new Integer(0));
	private AttributeBoolean		processAllArraysAttribute =  new AttributeBoolean("processAllArrays", new Boolean(false));

	private AttributeNumber			cellSetIndexAttribute =  new AttributeNumber("cellSetIndex", new Integer(0));
	private AttributeBoolean		processAllCellSetsAttribute =  new AttributeBoolean("processAllCellSets", new Boolean(false));

	private AttributeString			labelAttribute =  new AttributeString("label");
	private AttributeString			unitAttribute =  new AttributeString("unit");

	// Internal objects
	private CurrencyFormat currencyFormat;

	/**
	 * LinearAxisMap default constructor.
	 */
	public LinearAxisMap()
	{
		// super constructor
		this ("LinearAxisMap");
	} // constructor() ////

	
	/**
	 * LinearAxisMap constructor.
	 * 
	 * @param name the name
	 */
	public LinearAxisMap(String name)
	{
		// super constructor
		super (name);

		// Add attributes
		AttributeList attributes = getAttributeList();
		attributes.addAttribute(startValueAttribute);
		attributes.addAttribute(endValueAttribute);
		attributes.addAttribute(identityAttribute);
		attributes.addAttribute(minCoordinateAttribute);
		attributes.addAttribute(maxCoordinateAttribute);
		attributes.addAttribute(dataCollectionAttribute);
		attributes.addAttribute(arrayIndexAttribute);
		attributes.addAttribute(processAllArraysAttribute);
		attributes.addAttribute(cellSetIndexAttribute);
		attributes.addAttribute(processAllCellSetsAttribute);
		attributes.addAttribute(labelAttribute);
		attributes.addAttribute(unitAttribute);

		// Add an input data source proxy
		inputFieldSource = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(inputFieldSource);

		// Add an output axis map source
		outputAxisMapSource = new AxisMapSource(this, "outputAxisMap");
		_addOutputDataSource(outputAxisMapSource);

		// Set ISimpleDispatched dispatcher
		_setDispatcher(new SimpleDispatcher(this));

		// Create internal objects
		currencyFormat = new CurrencyFormat(this);

	} // constructor(String) ////

	
	/**
	 * Sets a field as input.
	 * This operation overwrites any previous connection.
	 * 
	 * @param iFieldSource the new input field source
	 */
	public synchronized void setInputField (IFieldSource iFieldSource) 
	{
		// Connect field source proxy to a source
		inputFieldSource.setSource(iFieldSource);

		// Let the world know data changed
		sendUpdateNeeded ();

	} // setInputField(IFieldSource) ////


	/**
	 * Sets a field as input.
	 * This operation does NOT overwrite any previous connection.
	 * 
	 * @param iFieldSource the new input field source
	 */
	public synchronized void connectInputField (IFieldSource iFieldSource)
	{
		// Connect field source proxy to a source
		inputFieldSource.connect (iFieldSource);

		// No update notification is sent here

	} // connectInputField(IFieldSource) ////


	/**
	 * Returns the output axis map.
	 * 
	 * @return axis map source
	 */
	public synchronized AxisMapSource getOutputAxisMap ()
	{
		// Return the current axis map source
		return (outputAxisMapSource); 

	} // getOutputAxisMap() ////


	/**
	 * Returns the start value.
	 * 
	 * @return start value
	 */
	public synchronized final Object getStartValue()
	{
		// Return the start value
		return (startValueAttribute.getValue());

	} // getStartValue() ////


	/**
	 * Sets the start value.
	 * 
	 * @param startValue the start value
	 */
	public synchronized final void setStartValue(Object startValue)
	{
		// Check if we have a new start value
		if (startValue != null)
		{
			// Check for no change
			if ((startValueAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) && 
				(getStartValue() != null) && (startValue.getClass() == getStartValue().getClass()))
			{
				// Is an arbitrary precision decimal value
				if (startValue instanceof BigDecimal)
				{
					// No change? Then we are done
					if (((BigDecimal)getStartValue()).equals((BigDecimal)startValue)) return;
				}

				// Is a numeric type
				else if (startValue instanceof Number)
				{
					// No change? Then we are done
					if (((Number)getStartValue()).doubleValue() == ((Number)startValue).doubleValue()) return;
				}

				// Is a date data type
				else if (startValue instanceof Date)
				{
					// No change? Then we are done
					if (((Date)getStartValue()).equals((Date)startValue)) return;
				}

				// Is another data type
				else
				{
					// Raise an error
					throw (new IllegalArgumentException("Invalid data type"));
				}
			}

			// Update the start value
			startValueAttribute.setValue(startValue);
		}
		else
		{
			// Update the start value
			startValueAttribute.resetValue();			
		}

		// New data
		sendUpdateNeeded();

	} // setStartValue(Object) ////


	/**
	 * Returns the end value.
	 * 
	 * @return end value
	 */
	public synchronized final Object getEndValue()
	{
		// Return the end value
		return (endValueAttribute.getValue());

	} // getEndValue() ////

		
	/**
	 * Sets the end value.
	 * 
	 * @param endValue the end value
	 */
	public synchronized final void setEndValue(Object endValue)
	{
		// Check if we have a new end value
		if (endValue != null)
		{
			// Check for no change
			if ((endValueAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) && 
				(getEndValue() != null) && (endValue.getClass() == getEndValue().getClass()))
			{
				// Is an arbitrary precision decimal value
				if (endValue instanceof BigDecimal)
				{
					// No change? Then we are done
					if (((BigDecimal)getEndValue()).equals((BigDecimal)endValue)) return;
				}

				// Is a numeric type
				else if (endValue instanceof Number)
				{
					// No change? Then we are done
					if (((Number)getEndValue()).doubleValue() == ((Number)endValue).doubleValue()) return;
				}

				// Is a date data type
				else if (endValue instanceof Date)
				{
					// No change? Then we are done
					if (((Date)getEndValue()).equals((Date)endValue)) return;
				}

				// Is another data type
				else
				{
					// Raise an error
					throw (new IllegalArgumentException("Invalid data type"));
				}
			}

			// Update the end value
			endValueAttribute.setValue(endValue);
		}
		else
		{
			// Update the end value
			endValueAttribute.resetValue();			
		}

		// New data
		sendUpdateNeeded();

	} // setEndValue(Object) ////


	/**
	 * Returns whether the map is identity.
	 * 
	 * @return true if identity
	 */
	public synchronized final boolean getIdentity()
	{
		// Check identity attribute
		return (identityAttribute.getValue());

	} // getIdentity() ////


	/**
	 * Sets whether the map is identity.
	 * 
	 * @param identity whether the map is identity
	 */
	public synchronized final void setIdentity(boolean identity)
	{
		// Check for a change
		if (getIdentity() == identity) return;

		// Set identity attribute
		identityAttribute.setValue(new Boolean(identity));

		// Let the world know
		sendUpdateNeeded();

	} // setIdentity(boolean) ////


	/**
	 * Returns the minimum coordinate.
	 *
	 * @return minimum coordinate
	 */
	public synchronized final Float getMinCoordinate()
	{
		// Return the minimum coordinate
		return ((Float)minCoordinateAttribute.getValue());

	} // getMinCoordinate() ////


	/**
	 * Sets the minimum coordinate.
	 *
	 * @param minCoordinate the new minimum coordinate (null if not specified)
	 */
	public synchronized final void setMinCoordinate(Float minCoordinate)
	{
		// Check if we have a new minimum coordinate value
		if (minCoordinate != null)
		{
			// Check for no change
			if ((minCoordinateAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) && (((double)getMinCoordinate().floatValue()) == minCoordinate.floatValue())) return;

			// Update the minimum coordinate
			minCoordinateAttribute.setValue(minCoordinate);
		}
		else
		{
			// Update the minimum coordinate
			minCoordinateAttribute.resetValue();
		}

		// New data
		sendUpdateNeeded();

	} // setMinCoordinate(Float) ////


	/**
	 * Returns the maximum coordinate.
	 *
	 * @return maximum coordinate
	 */
	public synchronized final Float getMaxCoordinate()
	{
		// Return the maximum coordinate
		return ((Float)maxCoordinateAttribute.getValue());

	} // getMaxCoordinate() ////


	/**
	 * Sets the maximum coordinate.
	 *
	 * @param maxCoordinate the new maximum coordinate (null if not specified)
	 */
	public synchronized final void setMaxCoordinate(Float maxCoordinate)
	{
		// Check if we have a new maximum coordinate value
		if (maxCoordinate != null)
		{
			// Check for no change
			if ((maxCoordinateAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) && (((double)getMaxCoordinate().floatValue()) == maxCoordinate.floatValue())) return;

			// Update the maximum coordinate
			maxCoordinateAttribute.setValue(maxCoordinate);
		}
		else
		{
			// Update the maximum coordinate
			maxCoordinateAttribute.resetValue();
		}

		// New data
		sendUpdateNeeded();

	} // setMaxCoordinate(Float) ////


	/**
	 * Returns the data collection controlling which data to use
	 * from the field.
	 *
	 * @return data collection
	 */
	public synchronized final DataCollectionEnum getDataCollection()
	{
		// Return data collection
		return ((DataCollectionEnum)dataCollectionAttribute.getValue());

	} // getDataCollection() ////


	/**
	 * Sets the data collection controlling which data to use
	 * from the field.
	 *
	 * @param dataCollection the new data collection
	 */
	public synchronized final void setDataCollection(DataCollectionEnum dataCollection)
	{
		// Check for a change
		if (getDataCollection() == dataCollection) return;

		// Set the data collection
		dataCollectionAttribute.setValue(dataCollection);

		// Let the world know
		sendUpdateNeeded();

	} // setDataCollection(DataCollectionEnum) ////


	/**
	 * Returns the data array index controlling which data array to use
	 * from the specified field data collection.
	 *
	 * @return data array index
	 */
	public synchronized final int getArrayIndex()
	{
		// Return data array index
		return arrayIndexAttribute.getValue().intValue();

	} // getArrayIndex() ////


	/**
	 * Sets the data array index controlling which data array to use
	 * from the specified field data collection.
	 *
	 * @param arrayIndex new the data array index
	 */
	public synchronized final void setArrayIndex(int arrayIndex)
	{
		// Check for a change
		if (getArrayIndex() == arrayIndex) return;

		// Set the data array index
		arrayIndexAttribute.setValue(new Integer(arrayIndex));

		// Let the world know
		sendUpdateNeeded();

	} // setArrayIndex(int) ////


	/**
	 * Returns whether to use all or just the specified data array
	 * index controlling which data array to use from the specified
	 * field data collection.
	 *
	 * @return true if to use all data arrays in the data collection
	 */
	public synchronized final boolean getProcessAllArrays()
	{
		// Return whether to use all arrays
		return (processAllArraysAttribute.getValue());

	} // getProcessAllArrays() ////


	/**
	 * Sets whether to use all or just the specified data array index
	 * controlling which data array to use from the specified field
	 * data collection.
	 *
	 * @param processAllArrays true if to use all data arrays in the data collection
	 */
	public synchronized final void setProcessAllArrays(boolean processAllArrays)
	{
		// Check for a change
		if (getProcessAllArrays() == processAllArrays) return;

		// Set whether to process all data arrays
		processAllArraysAttribute.setValue(new Boolean(processAllArrays));

		// Let the world know
		sendUpdateNeeded();

	} // setProcessAllArrays(boolean) ////


	/**
	 * Returns the cell set index controlling which cell set to use
	 * from the specified field's cell set collection.
	 *
	 * @return cell set index
	 */
	public synchronized final int getCellSetIndex()
	{
		// Return cell set index
		return (cellSetIndexAttribute.getValue().intValue());

	} // getCellSetIndex() ////


	/**
	 * Sets the cell set index controlling which cell set to use
	 * from the specified field's cell set collection.
	 *
	 * @param cellSetIndex the cell set index
	 */
	public synchronized final void setCellSetIndex(int cellSetIndex)
	{
		// Check for a change
		if (getCellSetIndex() == cellSetIndex) return;

		// Set the cell set index
		cellSetIndexAttribute.setValue(new Integer(cellSetIndex));

		// Let the world know
		sendUpdateNeeded();

	} // setCellSetIndex(int) ////


	/**
	 * Returns whether to use all or just the specified cell set
	 * index controlling which cell set to use from the specified
	 * field's cell set collection.
	 *
	 * @return true if to use all cell sets in the cell set collection
	 */
	public synchronized final boolean getProcessAllCellSets()
	{
		// Return whether to use all cell sets
		return (processAllCellSetsAttribute.getValue());

	} // getProcessAllCellSets() ////


	/**
	 * Sets whether to use all or just the specified cell set index
	 * controlling which data cell set to use from field's cell set collection.
	 *
	 * @param processAllCellSets true if to use all cell sets in the cell set collection
	 */
	public synchronized final void setProcessAllCellSets(boolean processAllCellSets)
	{
		// Check for a change
		if (getProcessAllCellSets() == processAllCellSets) return;

		// Set whether to process all cell sets
		processAllCellSetsAttribute.setValue(new Boolean(processAllCellSets));

		// Let the world know
		sendUpdateNeeded();

	} // setProcessAllCellSets(boolean) ////


	/**
	 * Returns the label for the axis map.
	 *
	 * @return label
	 */
	public synchronized final String getLabel()
	{
		// Return label
		return (labelAttribute.getValue());

	} // getLabel() ////


	/**
	 * Sets the label for the axis map.
	 *
	 * @param label the label (null = reset label)
	 */
	public synchronized final void setLabel(String label)
	{
		// Check for reset command
		if (label == null)
		{
			// Reset label
			labelAttribute.resetValue();

			// Let the world know
			sendUpdateNeeded();
		}

		// Check for a change
		if (getLabel() == label) return;

		// Set label
		labelAttribute.setValue(label);

		// Let the world know
		sendUpdateNeeded();

	} // setLabel(String) ////


	/**
	 * Returns the unit for the axis map.
	 *
	 * @return unit
	 */
	public synchronized final String getUnit()
	{
		// Return unit
		return (unitAttribute.getValue());

	} // getUnit() ////


	/**
	 * Sets the unit for the axis map.
	 *
	 * @param unit the unit (null = reset unit)
	 */
	public synchronized final void setUnit(String unit)
	{
		// Check for reset command
		if (unit == null)
		{
			// Reset unit
			unitAttribute.resetValue();

			// Let the world know
			sendUpdateNeeded();
		}

		// Check for a change
		if (getUnit() == unit) return;

		// Set unit
		unitAttribute.setValue(unit);

		// Let the world know
		sendUpdateNeeded();

	} // setUnit(String) ////


	/**
	 * Returns the currency format info associated with this object.
	 *
	 * @return simple currency format info
	 */
	public synchronized final ICurrencyFormat getCurrencyFormat ()
	{
		// Return the currency format object
		return (currencyFormat);

	} // getCurrencyFormat() ////


	/**
	 * Resets the specified property to its default value. Resetting the
	 * input field breaks the connection to its source. If the argument
	 * "ALL" is specified, then all properties are reset.
	 * 
	 * @param property property to reset (or ALL)
	 */
	public synchronized void resetProperty(LinearAxisMapPropertyEnum property)
	{
		// Check for invalid reset property type
		if (!(property instanceof LinearAxisMapPropertyEnum))
		{
			// Raise an error
			throw (new IllegalArgumentException("Invalid reset property enumerator specified as argument"));
		}

		// Initialize loop parameters and reset property indicator
		int firstProperty = (property == LinearAxisMapPropertyEnum.ALL ? LinearAxisMapPropertyEnum.INPUT_FIELD.getValue() : property.getValue());
		int lastProperty = (property == LinearAxisMapPropertyEnum.ALL ? LinearAxisMapPropertyEnum.IDENTITY.getValue() : property.getValue());
		// Table slots are indexed by enum value minus INPUT_FIELD's value. The table order must
		// therefore follow the enum's value order, with slot 0 (null) standing for the input
		// field. ALL walks the whole span from INPUT_FIELD to IDENTITY.
		int resetIndicator = LinearAxisMapPropertyEnum.INPUT_FIELD.getValue();
		// An update is sent only if a reset attribute had been set by the user or the input was
		// disconnected. Resetting an attribute that is still at its default causes no
		// notification.
		boolean propertyReset = false;

		// Create table of properties
		IAttribute[] property_Table = new IAttribute[] { null, startValueAttribute, endValueAttribute,
			minCoordinateAttribute, maxCoordinateAttribute, dataCollectionAttribute,
			cellSetIndexAttribute, arrayIndexAttribute, processAllCellSetsAttribute,
			processAllArraysAttribute, labelAttribute, unitAttribute, identityAttribute };

		// Reset each property in the requested range
		for (int proCounter = firstProperty; proCounter <= lastProperty; proCounter++)
		{
			// Only the null slot reaches the else branch, and it breaks the input connection
			// instead of resetting an attribute.
			if (property_Table[proCounter - resetIndicator] != null)
			{
				// Try to update property indicator
				propertyReset =
					(propertyReset ||
						(property_Table[proCounter - resetIndicator].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));

				// Reset property
				property_Table[proCounter - resetIndicator].resetValue();
			}
			else if (proCounter == LinearAxisMapPropertyEnum.INPUT_FIELD.getValue())
			{
				// Set reset flag
				propertyReset = true;

				// Break any input field connections
				inputFieldSource.setSource(null);
			}
		}

		// Notify if anything was reset
		if (propertyReset)
		{
			// Let the world know
			sendUpdateNeeded();
		}

	} // resetProperty(LinearAxisMapPropertyEnum) ////


	/**
	 * Returns release information.
	 * 
	 * @return module release information
	 */
	public synchronized String getReleaseInfo ()
	{
		return (releaseInfo);

	} // getReleaseInfo() ////


	/**
	 * Returns an <i>Array</i> object containing the axis map extents based
	 * on the specified <i>IDataArrayCollection</i>.
	 *
	 * @param dataArrayCollection specified data array collection
	 * @return axis map extents
	 */
	private Array createExtentsArray(IDataArrayCollection dataArrayCollection)
	{
		// Local variable
		Array extents = null;

		// Figure out which data array to use and set up to process that array
		int arrayNum = (getProcessAllArrays() ? 0 : getArrayIndex());
		// In all-arrays mode processing begins with array 0. Otherwise the user index must lie in
		// the range from 0 to the array count minus 1, negative values included in the check.
		if ((arrayNum < 0) || (arrayNum >= dataArrayCollection.getNumDataArrays()))
		{
			// This covers both negative indexes and indexes past the last data array.
			throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "The specified data array was not found"));
		}
		IDataArray dataArray = dataArrayCollection.getDataArray(arrayNum);
		// The index was in range but the collection returned no array.
		if (dataArray == null)
		{
			throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "The specified data array was not found"));
		}
		else
		{
			// Is an arbitrary precision decimal value
			if (dataArray.getDataClass() == BigDecimal.class)
			{
				// Save the extents
				extents = new ArrayBigDecimal((Array)dataArray.getExtents().clone());
				// Index 0 holds the minimum and index 1 the maximum. An empty result means the
				// array gave no extents, and that is reported instead of building a map from it.
				// The extents are cloned because this array is later written in place by the
				// merging below and by user start and end values.
				if (extents.getNumValues() <= 0)
				{
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNABLE_TO_CALCULATE_EXTENTS, "Failed to get extents of input data to axis map."));
				}
			}

			// Is a numeric data type
			else if (Common.isDataTypeNumeric(dataArray.getDataClass()))
			{
				// Save the extents
				extents = new ArrayDouble((Array)dataArray.getExtents().clone());
				// Every numeric class is widened into an ArrayDouble, which lets arrays of
				// different numeric types be merged and compared as doubles.
				if (extents.getNumValues() <= 0)
				{
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNABLE_TO_CALCULATE_EXTENTS, "Failed to get extents of input data to axis map."));
				}
			}

			// Is a date data type
			else if (dataArray.getDataClass() == Date.class)
			{
					// Save the extents
					extents = new ArrayDate((Array)dataArray.getExtents().clone());
					if (extents.getNumValues() <= 0)
					{
						throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNABLE_TO_CALCULATE_EXTENTS, "Failed to get extents of input data to axis map."));
					}
			}

			// Is an unsupported data type
			else
			{
				throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNSUPPORTED_DATA_TYPE, "One of the specified data arrays is not scalar numeric or date"));
			}
		}

		// Check if processing all arrays
		if (getProcessAllArrays())
		{
			// Process all other arrays and compare to extents
			int maxArrays = dataArrayCollection.getNumDataArrays();
			// Array 0 already seeded the extents, so merging starts at 1, and the arrayIndex
			// attribute is ignored in this mode. Every array must belong to the same category:
			// BigDecimal, any numeric type (folded to double, so int and float arrays may
			// combine), or Date.
			for (int arrayIndex = 1; arrayIndex < maxArrays; ++arrayIndex)
			{
				// Get the specified data array
				IDataArray iDataArray = dataArrayCollection.getDataArray(arrayIndex);
				if (iDataArray == null)
				{
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "The specified data array was not found"));
				}

				// Is an arbitrary precision decimal value
				else if (iDataArray.getDataClass() == BigDecimal.class)
				{
					// Already another common data type established?
					if (extents.getDataClass() != BigDecimal.class)
					{
						throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES, "Array data types did not match"));
					}

					// Get this data arrays extents
					ArrayBigDecimal arrayExtents = new ArrayBigDecimal(iDataArray.getExtents());
					if (arrayExtents.getNumValues() <= 0)
					{
						throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNABLE_TO_CALCULATE_EXTENTS, "Failed to get extents of input data to axis map."));
					}

					// Minimum extents value smaller?
					if ((arrayExtents.getValue(0)).compareTo(((ArrayBigDecimal)extents).getValue(0)) < 0)
					{
						((ArrayBigDecimal)extents).setValue(0, arrayExtents.getValue(0));
					}

					// Maximum extents value larger?
					if ((arrayExtents.getValue(1)).compareTo(((ArrayBigDecimal)extents).getValue(1)) > 0)
					{
						((ArrayBigDecimal)extents).setValue(1, arrayExtents.getValue(1));
					}
				}

				// Is a numeric data type
				else if (Common.isDataTypeNumeric(iDataArray.getDataClass()))
				{
					// Already another common data type established?
					if (extents.getDataClass() != Double.TYPE)
					{
						throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES, "Array data types did not match"));
					}

					// Get this data arrays extents
					ArrayDouble arrayExtents = new ArrayDouble(iDataArray.getExtents());
					if (arrayExtents.getNumValues() <= 0)
					{
						throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNABLE_TO_CALCULATE_EXTENTS, "Failed to get extents of input data to axis map."));
					}

					// Minimum extents value smaller?
					if (arrayExtents.getValue(0) < ((ArrayDouble)extents).getValue(0))
					{
						((ArrayDouble)extents).setValue(0, arrayExtents.getValue(0));
					}

					// Maximum extents value larger?
					if (arrayExtents.getValue(1) > ((ArrayDouble)extents).getValue(1))
					{
						((ArrayDouble)extents).setValue(1, arrayExtents.getValue(1));
					}
				}

				// Is a date data type
				else if (iDataArray.getDataClass() == Date.class)
				{
					// Already another common data type established?
					if (extents.getDataClass() != Date.class)
					{
						throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES, "Array data types did not match"));
					}

					// Get this data arrays extents
					ArrayDate arrayExtents = new ArrayDate(iDataArray.getExtents());
					if (arrayExtents.getNumValues() <= 0)
					{
						throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNABLE_TO_CALCULATE_EXTENTS, "Failed to get extents of input data to axis map."));
					}

					// Minimum extents value smaller?
					if (arrayExtents.getValue(0).before(((ArrayDate)extents).getValue(0)))
					{
						((ArrayDate)extents).setValue(0, arrayExtents.getValue(0));
					}

					// Maximum extents value larger?
					if (arrayExtents.getValue(1).after(((ArrayDate)extents).getValue(1)))
					{
						((ArrayDate)extents).setValue(1, arrayExtents.getValue(1));
					}
				}

				// Is an unsupported data type
				else
				{
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNSUPPORTED_DATA_TYPE, "One of the specified data arrays is not scalar numeric or date"));
				}
			}
		}

		// No errors
		return (extents);

	} // createExtentsArray(IDataArrayCollection) ////


	/**
	 * Updates properties.
	 */
	public synchronized void simpleUpdate ()
	{
		// Local variable
		Array extents = null;

		// Unset current output axis map value
		outputAxisMapSource.setAxisMap(null);

		// Check for user specified extents
		if ((endValueAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) ||
			(startValueAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER))
		{
			// Check for an input field
			if (!inputFieldSource.isConnected())
			{
				// The output axis map was cleared at the start of this method. Every exception
				// below, and the early return on a null field, therefore leaves no axis map on the
				// output rather than the previous one. When both start and end are set by the
				// user, no input field is needed at all.
				throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_EXTENTS_NOT_SET, "NumericAxisMap requires either a valid field or user specified extents"));
			}

			// Get input field to use
			IField input = inputFieldSource.getSource().getField();			

			// Check for no input field: handle NULL case gracefully
			if (input == null)
			{
				// Stop execution
				return;
			}

			// Check for node data
			if (getDataCollection() == DataCollectionEnum.NODE_DATA)
			{
				// Get the node data collection
				IDataArrayCollection dataArrayCollection = input.getNodeDataCollection();
				// Node data was requested but the field has none, which is reported as an invalid
				// collection.
				if (dataArrayCollection == null)
				{
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found"));
				}
 
				// Create the extents
				extents = createExtentsArray(dataArrayCollection);
			}
			else
			{
				// Determine category of data to use
				IMesh mesh = input.getMesh();
				if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA)
				{
					// Get the cell set data collection
					IDataArrayCollection dataArrayCollection = mesh.getCellSetDataCollection();
					if (dataArrayCollection == null)
					{
						throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found"));
					}
 
					// Create the extents
					extents = createExtentsArray(dataArrayCollection);
				}
				else if (getDataCollection() == DataCollectionEnum.CELL_DATA)
				{
					// Get the cell set collection
					ICellSetCollection cellSetCollection = mesh.getCellSetCollection();

					// Get the cell data collection of the cell set of interest
					int cellSetNum = (getProcessAllCellSets() ? 0 : getCellSetIndex());
					if ((cellSetNum < 0) || (cellSetNum >= cellSetCollection.getNumCellSets()))
					{
						throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found"));
					}
					IDataArrayCollection dataArrayCollection = cellSetCollection.getCellSet(cellSetNum).getCellDataCollection();
					if (dataArrayCollection == null)
					{
						throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found"));
					}
 
					// Create the extents
					extents = createExtentsArray(dataArrayCollection);

					// Check if processing all cell sets
					if (getProcessAllCellSets())
					{
						// Process all other cell sets and compare to extents
						int maxCellSets = cellSetCollection.getNumCellSets();
						// The first cell set seeded the extents, so merging starts at 1, and
						// cellSetIndex is ignored in this mode. The results of createExtentsArray
						// can only be double, Date or BigDecimal extents, so the final else branch
						// handles BigDecimal.
						for (int cellSetIndex = 1; cellSetIndex < maxCellSets; ++cellSetIndex)
						{
							// Get the cell data collection of the specified cell set
							IDataArrayCollection cellDataArrayCollection = cellSetCollection.getCellSet(cellSetIndex).getCellDataCollection();
							if (cellDataArrayCollection == null)
							{
								throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found"));
							}

							// Create the extents for the current cell set
							Array cellExtents = createExtentsArray(cellDataArrayCollection);

							// Is using a simple numeric type
							if (cellExtents.getDataType() == Double.TYPE)
							{
								// Already another common data type established?
								if (extents.getDataType() != Double.TYPE)
								{
									// Mixing cell sets whose cell data fall into different
									// categories is rejected, e.g. one with double extents and one
									// with Date extents.
									throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES, "Cell data types did not match"));
								}

								// Minimum extents value smaller in the cell set?
								if (((ArrayDouble)cellExtents).getValue(0) < ((ArrayDouble)extents).getValue(0))
								{
									((ArrayDouble)extents).setValue(0, ((ArrayDouble)cellExtents).getValue(0));
								}

								// Maximum value larger in the cell set?
								if (((ArrayDouble)cellExtents).getValue(1) > ((ArrayDouble)extents).getValue(1))
								{
									((ArrayDouble)extents).setValue(1, ((ArrayDouble)cellExtents).getValue(1));
								}
							}

							// Is using a date data type
							else if (cellExtents.getDataType() == Date.class)
							{
								// Already another common data type established?
								if (extents.getDataClass() != Date.class)
								{
									throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES, "Cell data types did not match"));
								}

								// Minimum extents value smaller in the cell set?
								if (((ArrayDate)cellExtents).getValue(0).before(((ArrayDate)extents).getValue(0)))
								{
									((ArrayDate)extents).setValue(0, ((ArrayDate)cellExtents).getValue(0));
								}

								// Maximum extents value larger in the cell set?
								if (((ArrayDate)cellExtents).getValue(1).after(((ArrayDate)extents).getValue(1)))
								{
									((ArrayDate)extents).setValue(1, ((ArrayDate)cellExtents).getValue(1));
								}
							}

							// Is other data type
							else
							{
								// Already another common data type established?
								if (extents.getDataClass() != BigDecimal.class)
								{
									throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES, "Cell data types did not match"));
								}

								// Minimum extents value smaller in the cell set?
								if ((((ArrayBigDecimal)cellExtents).getValue(0)).compareTo((((ArrayBigDecimal)extents).getValue(0))) < 0)
								{
									((ArrayBigDecimal)extents).setValue(0, ((ArrayBigDecimal)cellExtents).getValue(0));
								}

								// Maximum extents value larger in the cell set?
								if ((((ArrayBigDecimal)cellExtents).getValue(1)).compareTo((((ArrayBigDecimal)extents).getValue(1))) > 0)
								{
									((ArrayBigDecimal)extents).setValue(1, ((ArrayBigDecimal)cellExtents).getValue(1));
								}
							}
						}
					}
				}
			}
		}

		// Check for a user specified start value
		if (startValueAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		{
			// Is an arbitrary precision decimal value
			if (startValueAttribute.getValue() instanceof BigDecimal)
			{
				// End value taken from the input data?
				if (endValueAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				{
					// Check if a conflict with input data types
					if (extents.getDataClass() != BigDecimal.class)
					{
						// A user start combined with a data-derived end must be of the same kind
						// as the input data, since both end up in one extents array.
						throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES, "The user specified extents did not match the node data type"));
					}
				}

				// Check if user specified start and end value types conflict
				else if (!(endValueAttribute.getValue() instanceof BigDecimal))
				{
					// BigDecimal is tested before Number, so a BigDecimal start requires a
					// BigDecimal end. Other numeric kinds may mix, e.g. a Float start with a
					// Double end.
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES, "The user specified start and end extents did not match"));
				}
			}

			// Is a numeric data type
			else if (startValueAttribute.getValue() instanceof Number)
			{
				// End value taken from the input data?
				if (endValueAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				{
					// Check if a conflict with input data types
					if (extents.getDataClass() != Double.TYPE)
					{
						// Extents derived from numeric data are always an ArrayDouble whose data
						// class is Double.TYPE. Any Number start therefore matches any numeric
						// input array, whatever its original type.
						throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES, "The user specified extents did not match the node data type"));
					}
				}

				// Check if user specified start and end value types conflict
				else if (!(endValueAttribute.getValue() instanceof Number) || (endValueAttribute.getValue() instanceof BigDecimal))
				{
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES, "The user specified start and end extents did not match"));
				}
			}

			// Is a date data type
			else
			{
				// End value taken from the input data?
				if (endValueAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				{
					// Check if a conflict with input data types
					if (extents.getDataClass() != Date.class)
					{
						throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES, "The user specified extents did not match the node data type"));
					}
				}

				// Check if user specified start and end value types conflict
				else if (!(endValueAttribute.getValue() instanceof Date))
				{
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES, "The user specified start and end extents did not match"));
				}
			}

			// Is an arbitrary precision decimal value
			if (startValueAttribute.getValue() instanceof BigDecimal)
			{
				// Create extents if needed
				if (extents == null)
				{
					// Extents can only be null here when both start and end are set by the user.
					// In every other case the data path ran and either filled extents, threw or
					// returned. Index 0 holds the start and index 1 the end, which is written
					// further below.
					extents = new ArrayBigDecimal(new Dimensions(2));
				}

				// Update extents with the user's input
				((ArrayBigDecimal)extents).setValue(0, (BigDecimal)getStartValue());
			}

			// Is a numeric data type
			else if (startValueAttribute.getValue() instanceof Number)
			{
				// Create extents if needed
				if (extents == null)
				{
					// Any Number start is stored as a double, e.g. Integer 5 becomes 5.0.
					extents = new ArrayDouble(new Dimensions(2));
				}

				// Update extents with the user's input
				((ArrayDouble)extents).setValue(0, ((Number)getStartValue()).doubleValue());
			}

			// Is a date data type
			else
			{
				// Create extents if needed
				if (extents == null)
				{
					extents = new ArrayDate(new Dimensions(2));
				}

				// Update extents with the user's input
				((ArrayDate)extents).setValue(0, (Date)getStartValue());
			}
		}

		// Check for a user specified end value
		if (endValueAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
		{
			// Check if user specified and input data extents types conflict
			if (startValueAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
			{
				// Is an arbitrary precision decimal value
				if (endValueAttribute.getValue() instanceof BigDecimal)
				{
					// Check if a conflict with generated extents of input data types
					if (extents.getDataClass() != BigDecimal.class)
					{
						// This check runs only when the start came from the data. When both values
						// are set by the user, their compatibility was already checked in the
						// start block above.
						throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES, "The user specified extents did not match the node data type"));
					}
				}

				// Is a numeric data type
				else if (endValueAttribute.getValue() instanceof Number)
				{
					// Check if a conflict with generated extents of input data types
					if (extents.getDataClass() != Double.TYPE)
					{
						throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES, "The user specified extents did not match the node data type"));
					}
				}

				// Is a date data type
				else
				{
					// Check if a conflict with generated extents of input data types
					if (extents.getDataClass() != Date.class)
					{
						throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES, "The user specified extents did not match the node data type"));
					}
				}
			}

			// Is an arbitrary precision decimal value
			if (endValueAttribute.getValue() instanceof BigDecimal)
			{
				// Update extents with the user's input
				((ArrayBigDecimal)extents).setValue(1, (BigDecimal)getEndValue());
			}

			// Is a numeric data type
			else if (endValueAttribute.getValue() instanceof Number)
			{
				// Update extents with the user's input
				((ArrayDouble)extents).setValue(1, ((Number)getEndValue()).doubleValue());
			}

			// Is a date data type
			else
			{
				// Update extents with the user's input
				((ArrayDate)extents).setValue(1, (Date)getEndValue());
			}
		}

		// Create the final axis map object
		LinearAxisMapImpl axisMap = null;

		// Check for user coordinates
		if ((minCoordinateAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) ||
			(maxCoordinateAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
		{
			// Check for setting both values
			if ((minCoordinateAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) ||
				(maxCoordinateAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER))
			{
				// Coordinates are all or nothing: setting only one of them is an error. When they
				// are set they take precedence over the identity attribute.
				throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_COORDINATES, "Must specify both minimum and maximum coordinates"));
			}

			// Check for invalid axis map coordinates
			if (getMinCoordinate() >= getMaxCoordinate())
			{
				// The minimum must be strictly less than the maximum, so equal values such as 0
				// and 0 are rejected as well.
				throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_COORDINATES, "User specified coordinates were invalid"));
			}

			// Set the linear coordinates to the user specified coordinates
			ArrayFloat coordinates = new ArrayFloat(new Dimensions(2));
			// Index 0 pairs with the start extent and index 1 with the end extent.
			coordinates.setValue(0, getMinCoordinate());
			coordinates.setValue(1, getMaxCoordinate());

			// Create axis map using user coordinates
			axisMap = new LinearAxisMapImpl(extents, coordinates, currencyFormat);
		}

		// Use identity map?
		else if (getIdentity())
		{
			// Is an arbitrary precision decimal value
			if (extents.getDataClass() == BigDecimal.class)
			{
				// Check for valid identity start and end range
				double startValue = (((ArrayBigDecimal)extents).getValue(0)).doubleValue();
				// BigDecimal extents are converted to double only to check and build the float
				// coordinates. The extents themselves stay BigDecimal in the map.
				double endValue = (((ArrayBigDecimal)extents).getValue(1)).doubleValue();
				// Equal start and end values are allowed here; only a reversed range is rejected.
				if (startValue > endValue)
				{
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_IDENTITY_COORDINATES, "An identity axis map can not have a start value greater than it's end value"));
				}

				// Check precision
				if ((startValue < (-Float.MAX_VALUE)) || (startValue > Float.MAX_VALUE))
				{
					// Casting a double whose magnitude exceeds Float.MAX_VALUE (about 3.40E+38) to
					// float yields infinity, so such extents are rejected before the coordinates
					// are built.
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_IDENTITY_COORDINATES, "Start value was outside the dynamic range of a float"));
				}
				else if ((endValue < (-Float.MAX_VALUE)) || (endValue > Float.MAX_VALUE))
				{
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_IDENTITY_COORDINATES, "End value was outside the dynamic range of a float"));
				}
				else if ((startValue != 0.0) && (Math.abs(startValue) < Float.MIN_VALUE))
				{
					// A nonzero magnitude below Float.MIN_VALUE (about 1.40E-45) would round to
					// 0.0f and collapse the coordinate. For example 1.0E-50 is rejected, while an
					// exact 0.0 is allowed.
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_IDENTITY_COORDINATES, "Start value was outside the dynamic range of a float"));
				}
				else if ((endValue != 0.0) && (Math.abs(endValue) < Float.MIN_VALUE))
				{
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_IDENTITY_COORDINATES, "End value was outside the dynamic range of a float"));
				}

				// Set the start and end coordinates
				float[] coordinateArray = new float[] { (float)startValue, (float)endValue };
				// The range checks above make sure each cast keeps a finite value and that a
				// nonzero value stays nonzero. Digits beyond a float's 24-bit mantissa are still
				// rounded away, e.g. 16777217.0 becomes 16777216.0.
				ArrayFloat coordinates = new ArrayFloat(coordinateArray);

				// Create axis map using extents as coordinates
				axisMap = new LinearAxisMapImpl(extents, coordinates, currencyFormat);
			}

			// Is a numeric data type
			else if (extents.getDataClass() != Date.class)
			{
				// Check for valid identity start and end range
				double startValue = ((ArrayDouble)extents).getValue(0);
				// Extents that are neither BigDecimal nor Date are always an ArrayDouble, because
				// only these three array kinds are ever created above.
				double endValue = ((ArrayDouble)extents).getValue(1);
				if (startValue > endValue)
				{
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_IDENTITY_COORDINATES, "An identity axis map can not have a start value greater than it's end value"));
				}

				// Check precision
				if ((startValue < (-Float.MAX_VALUE)) || (startValue > Float.MAX_VALUE))
				{
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_IDENTITY_COORDINATES, "Start value was outside the dynamic range of a float"));
				}
				else if ((endValue < (-Float.MAX_VALUE)) || (endValue > Float.MAX_VALUE))
				{
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_IDENTITY_COORDINATES, "End value was outside the dynamic range of a float"));
				}
				else if ((startValue != 0.0) && (Math.abs(startValue) < Float.MIN_VALUE))
				{
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_IDENTITY_COORDINATES, "Start value was outside the dynamic range of a float"));
				}
				else if ((endValue != 0.0) && (Math.abs(endValue) < Float.MIN_VALUE))
				{
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_IDENTITY_COORDINATES, "End value was outside the dynamic range of a float"));
				}

				// Set the start and end coordinates
				float[] coordinateArray = new float[] { (float)startValue, (float)endValue };
				// This branch applies the same range checks and float cast as the BigDecimal
				// branch.
				ArrayFloat coordinates = new ArrayFloat(coordinateArray);

				// Create axis map using extents as coordinates
				axisMap = new LinearAxisMapImpl(extents, coordinates, currencyFormat);
			}

			// Is an unsupported date data type
			else
			{
				// Identity defaults to true. Date data therefore needs either identity turned off
				// or explicit coordinates to produce a map.
				throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_IDENTITY_COORDINATES, "Can't create an identity axis map for date values"));
			}
		}

		// Map extents
		else
		{
			// Map the generated extents
			axisMap = new LinearAxisMapImpl(extents, currencyFormat);				
		}

		// The label is copied only when it has been set, so an unset label leaves the axis map's
		// own label untouched.
		if (labelAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			axisMap.setLabel(labelAttribute.getValue());				
		}

		// The unit follows the same rule as the label.
		if (unitAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			axisMap.setUnit(unitAttribute.getValue());				
		}

		// Set the output axis map
		outputAxisMapSource.setAxisMap(axisMap);

	} // simpleUpdate() ////


} // class LinearAxisMap ////
