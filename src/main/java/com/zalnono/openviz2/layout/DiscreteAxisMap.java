package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.DiscreteAxisMapImpl;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.Misc;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Builds a discrete axis map with one bin per value or per distinct value. The values come from an
 * array set with setValues or from a value array in the input field's data collection, and the map
 * is published on outputAxisMap.
 */
public class DiscreteAxisMap extends ComponentBase implements ISimpleDispatched {
	private static final String copyright = "Copyright 1997-2000 Example Corp";

	public static final int E_UNSUPPORTED_DATA_TYPE = 1;
	public static final int E_INVALID_DATA_COLLECTION = 2;
	public static final int E_INVALID_DATA_ARRAY = 3;
	public static final int E_PROPERTIES_NOT_SET = 4;
	public static final int E_AXISMAP_CREATE_FAILED = 5;
	public static final int E_CANT_SORT_NON_UNIQUE = 6;
	public static final int E_INVALID_BIN_LIMITS = 7;

	private static final String releaseInfo = "OV241/40419";

	/**
	 * setValues sets values and valuesNullMask as a pair. While values is non-null, it overrides
	 * the input field as the source of values.
	 */
	private Array values = null;
	private NullMask valuesNullMask = null;
	private ArrayFloat coordinates = null;

	private FieldSourceProxy inputFieldProxy;
	private AxisMapSource outputAxisMapSource;
	private CurrencyFormat currencyFormat;

	private AttributeEnum dataCollectionAttribute;
	private AttributeNumber valueArrayIndexAttribute;
	private AttributeNumber coordinateArrayIndexAttribute;
	private AttributeNumber cellSetIndexAttribute;
	private AttributeEnum orderStyleAttribute;
	private AttributeNumber minBinIndexAttribute;
	private AttributeNumber maxBinIndexAttribute;
	private AttributeEnum coordinateStyleAttribute;
	private AttributeNumber coordinatePaddingAttribute;
	private AttributeString labelAttribute;
	private AttributeString unitAttribute;
	private AttributeBoolean uniqueAttribute;

	/**
	 * Constructs a new axis map using default parameters.
	 */
	public DiscreteAxisMap() {
		this("DiscreteAxisMap");
	}

	/**
	 * Constructs a new axis map using default parameters. 
	 *
	 * @param name The name of this component
	 */
	public DiscreteAxisMap(String name) {
		super(name);

		AttributeList attributeList = getAttributeList();
		dataCollectionAttribute =
			new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);
		attributeList.addAttribute(dataCollectionAttribute);
		valueArrayIndexAttribute = new AttributeNumber("valueArrayIndex", new Integer(0));
		attributeList.addAttribute(valueArrayIndexAttribute);
		coordinateArrayIndexAttribute = new AttributeNumber("coordinateArrayIndex", new Integer(0));
		attributeList.addAttribute(coordinateArrayIndexAttribute);
		cellSetIndexAttribute = new AttributeNumber("cellSetIndex", new Integer(0));
		attributeList.addAttribute(cellSetIndexAttribute);
		orderStyleAttribute = new AttributeEnum("orderStyle", OrderStyleEnum.ENCOUNTERED);
		attributeList.addAttribute(orderStyleAttribute);
		// The bin limits have no default, so they start unset and reach the axis map only after
		// one of them is set.
		minBinIndexAttribute = new AttributeNumber("minBinIndex");
		attributeList.addAttribute(minBinIndexAttribute);
		maxBinIndexAttribute = new AttributeNumber("maxBinIndex");
		attributeList.addAttribute(maxBinIndexAttribute);
		coordinateStyleAttribute =
			new AttributeEnum("coordinateStyle", CoordinateStyleEnum.BIN_NUMBER);
		attributeList.addAttribute(coordinateStyleAttribute);
		coordinatePaddingAttribute = new AttributeNumber("coordinatePadding", new Float(0.5));
		attributeList.addAttribute(coordinatePaddingAttribute);
		labelAttribute = new AttributeString("label");
		attributeList.addAttribute(labelAttribute);
		unitAttribute = new AttributeString("unit");
		attributeList.addAttribute(unitAttribute);
		uniqueAttribute = new AttributeBoolean("unique", new Boolean(true));
		attributeList.addAttribute(uniqueAttribute);

		inputFieldProxy = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(inputFieldProxy);

		outputAxisMapSource = new AxisMapSource(this, "outputAxisMap");
		_addOutputDataSource(outputAxisMapSource);

		_setDispatcher(new SimpleDispatcher(this));

		currencyFormat = new CurrencyFormat(this);
	}

	/**
	* Sets the data values used to create the axis map.
	* When set, these values override the input field for the creation of values.
	* <p>
	* Pass in null to clear the values.
	*
	* @param values The data array.
	*/
	public final synchronized void setValues(Object values) {
		// The array and its null mask are replaced together. Clearing them makes the next update
		// read values from the input field.
		if (values != null) {
			var created = ArrayUtil.createArray(values);
			this.values = created.getArray();
			this.valuesNullMask = created.getNullMask();
		} else {
			this.values = null;
			this.valuesNullMask = null;
		}
		sendUpdateNeeded();
	}

	/**
	* Sets the coordinates to use with the axis map.
	* Pass in null to clear the coordinates.
	* <p>
	* The CoordinateStyle attribute must be set to USER_SUPPLIED for the
	* coordinates to be used in the axis map.
	*
	* @see com.zalnono.openviz2.layout.CoordinateStyleEnum
	*
	* @param coordinates The data array, use null to clear the array.
	*/
	public final synchronized void setCoordinates(float coordinates[]) {
		if (coordinates != null) {
			// These coordinates are used only while the coordinate style is USER_SUPPLIED. With
			// that style and no coordinates, validate fails the update.
			this.coordinates = new ArrayFloat(coordinates);
		} else {
			this.coordinates = null;
		}
		sendUpdateNeeded();
	}

	/**
	* Gets the data collection containing data for the values.
	* This value is used to get the values from the input field.
	*
	* @see com.zalnono.openviz2.fw.field.DataCollectionEnum
	*/
	public final synchronized DataCollectionEnum getDataCollection() {
		return (DataCollectionEnum) dataCollectionAttribute.getValue();
	}

	/**
	 * Sets the data collection containing data for the values.
	 * This value is used to get the values from the input field.
	 * The default value is NODE_DATA.
	 *
	 * @see com.zalnono.openviz2.fw.field.DataCollectionEnum
	 */
	public final synchronized void setDataCollection(DataCollectionEnum dataCollection) {
		// The early return applies only when the value was already set by the user. An unset
		// attribute that holds an equal default is still set, and an update is still sent.
		if (dataCollectionAttribute.getLocalSourceMode()
			== AttributeSourceModeEnum.SET_BY_USER
			&& this.getDataCollection() == dataCollection) {
			return;
		}

		dataCollectionAttribute.setValue(dataCollection);

		sendUpdateNeeded();
	}

	/**
	 * Gets the array index for the array in the specified data collection
	 * from which to get data values.
	 *
	 * @see com.zalnono.openviz2.fw.field.DataCollectionEnum
	 */
	public final synchronized int getValueArrayIndex() {
		return valueArrayIndexAttribute.getValue().intValue();
	}

	/**
	 * Sets the array index for the array in the specified data collection
	 * from which to get data values.
	 * <p>
	 * The default value is 0.
	 *
	 * @see com.zalnono.openviz2.fw.field.DataCollectionEnum
	 */
	public final synchronized void setValueArrayIndex(int valueArrayIndex) {
		if (valueArrayIndexAttribute.getLocalSourceMode()
			== AttributeSourceModeEnum.SET_BY_USER
			&& this.getValueArrayIndex() == valueArrayIndex) {
			return;
		}

		valueArrayIndexAttribute.setValue(new Integer(valueArrayIndex));

		sendUpdateNeeded();
	}

	/**
	 * Gets the array index for the array in the specified data collection
	 * from which to get coordinate values.
	 *
	 * @see com.zalnono.openviz2.fw.field.DataCollectionEnum
	 */
	public final synchronized int getCoordinateArrayIndex() {
		return coordinateArrayIndexAttribute.getValue().intValue();
	}

	/**
	 * Sets the array index for the array in the specified data collection
	 * from which to get coordinate values.
	 * <p>
	 * The default value is 0.
	 *
	 * @see com.zalnono.openviz2.fw.field.DataCollectionEnum
	 */
	public final synchronized void setCoordinateArrayIndex(int coordinateArrayIndex) {
		// Unlike the other setters, this one has no unchanged-value check, so every call sends an
		// update.
		coordinateArrayIndexAttribute.setValue(new Integer(coordinateArrayIndex));

		sendUpdateNeeded();
	}

	/**
	 * Gets the index of the cell set from which to choose the specified 
	 * data collection.
	 * <p>
	 * The default value is 0.
	 *
	 * @see com.zalnono.openviz2.fw.field.DataCollectionEnum
	 */
	public final synchronized int getCellSetIndex() {
		return cellSetIndexAttribute.getValue().intValue();
	}

	/**
	 * Sets the index of the cell set from which to choose the specified 
	 * data collection.
	 *
	 * @see com.zalnono.openviz2.fw.field.DataCollectionEnum
	 */
	public final synchronized void setCellSetIndex(int cellSetIndex) {
		if (cellSetIndexAttribute.getLocalSourceMode()
			== AttributeSourceModeEnum.SET_BY_USER
			&& this.getCellSetIndex() == cellSetIndex) {
			return;
		}

		cellSetIndexAttribute.setValue(new Integer(cellSetIndex));

		sendUpdateNeeded();
	}

	/**
	 * Gets the order style for the axis map, which indicates how bins 
	 *	are ordered.
	 * <p>
	 * The default value is ENCOUNTERED.
	 */
	public final synchronized OrderStyleEnum getOrderStyle() {
		return (OrderStyleEnum) orderStyleAttribute.getValue();
	}

	/**
	 * Sets the order style for the axis map, which determines how bins
	 *	are ordered.
	 */
	public final synchronized void setOrderStyle(OrderStyleEnum orderStyle) {
		if (orderStyleAttribute.getLocalSourceMode()
			== AttributeSourceModeEnum.SET_BY_USER
			&& this.getOrderStyle() == orderStyle) {
			return;
		}

		orderStyleAttribute.setValue(orderStyle);

		sendUpdateNeeded();
	}

	/**
	 * Gets the minimum bin index.  
	 * <p>
	 * The minimum index is used as the starting point to 
	 *	create a "window" into the valid range of the axis map.  
	 * <p>
	 * The default value is null.
	 */
	public final synchronized Integer getMinBinIndex() {
		return (Integer) minBinIndexAttribute.getValue();
	}

	/**
	 * Sets the minimum bin index.  The minimum index is used as the 
	 *	starting point to create a "window" into the valid range of the 
	 *  axis map.  Use null to specify the minimum index of the bin range.
	 */
	public final synchronized void setMinBinIndex(Integer minBinIndex) {
		// Nullify call
		if (minBinIndex != null) {

			// No change check...
			if (minBinIndexAttribute.getLocalSourceMode()
				== AttributeSourceModeEnum.SET_BY_USER
				&& this.getMinBinIndex().intValue() == minBinIndex.intValue())
				return;

			// A null argument resets the attribute instead of storing null. A non-null value is
			// stored as a new Integer.
			minBinIndexAttribute.setValue(new Integer(minBinIndex.intValue()));
		} else
			minBinIndexAttribute.resetValue();

		sendUpdateNeeded();
	}

	/**
	 * Gets the maximum bin index.  
	 * <p>
	 * The maximum index is used as the ending point to 
	 *	create a "window" into the valid range of the axis map.  
	 * <p>
	 * The default value is null.
	 */
	public final synchronized Integer getMaxBinIndex() {
		return (Integer) maxBinIndexAttribute.getValue();
	}

	/**
	 * Sets the maximum bin index.  The maximum index is used as the 
	 *	ending point to create a "window" into the valid range of the 
	 *  axis map.  Use null to specify the end of the bin range.
	 * <p>
	 * The default value is null.
	 */
	public final synchronized void setMaxBinIndex(Integer maxBinIndex) {
		// Nullify call
		if (maxBinIndex != null) {

			// No change check...
			if (maxBinIndexAttribute.getLocalSourceMode()
				== AttributeSourceModeEnum.SET_BY_USER
				&& this.getMaxBinIndex().intValue() == maxBinIndex.intValue())
				return;

			// Same rules as setMinBinIndex: null resets the attribute, and a value is stored as a
			// new Integer.
			maxBinIndexAttribute.setValue(new Integer(maxBinIndex.intValue()));
		} else
			maxBinIndexAttribute.resetValue();

		sendUpdateNeeded();
	}

	/**
	 * Gets the coordinate style, which indicates how the coordinates 
	 *	for the axis map are set.
	 *<p>
	 * The default value is BIN_NUMBER.
	 * 
	 * @see com.zalnono.openviz2.layout.CoordinateStyleEnum
	 */
	public final synchronized CoordinateStyleEnum getCoordinateStyle() {
		return (CoordinateStyleEnum)coordinateStyleAttribute.getValue();
	}

	/**
	 * Sets the coordinate style, which indicates how the coordinates 
	 *	for the axis map are set.
	 * 
	 * @see com.zalnono.openviz2.layout.CoordinateStyleEnum
	 */
	public synchronized void setCoordinateStyle(CoordinateStyleEnum coordinateStyle) {
		// Null and every enum member other than these three are rejected. The unchanged check
		// below compares values only and ignores whether the user set the attribute.
		if ((coordinateStyle != CoordinateStyleEnum.BIN_NUMBER) &&
		    (coordinateStyle != CoordinateStyleEnum.INPUT_FIELD) &&
		    (coordinateStyle != CoordinateStyleEnum.USER_SUPPLIED)) {
			throw new IllegalArgumentException("Invalid option for coordinate style");
		}

		if (this.getCoordinateStyle() == coordinateStyle) {
			return;
		}

		coordinateStyleAttribute.setValue(coordinateStyle);

		sendUpdateNeeded();	
	}

	/**
	 * Gets the padding to apply to each coordinate, which controls the
	 *	separation of each point in the axis map.
	 * <p>
	 * The default value is 0.5.
	 */
	public final synchronized float getCoordinatePadding() {
		return coordinatePaddingAttribute.getValue().floatValue();
	}

	/**
	 * Sets the padding to apply to each coordinate, which controls the
	 *	separation of each point in the axis map.
	 */
	public final synchronized void setCoordinatePadding(float coordinatePadding) {
		if (coordinatePaddingAttribute.getLocalSourceMode()
			== AttributeSourceModeEnum.SET_BY_USER
			&& this.getCoordinatePadding() == coordinatePadding) {
			return;
		}

		coordinatePaddingAttribute.setValue(new Float(coordinatePadding));

		sendUpdateNeeded();
	}

	/**
	 * Gets the label to apply to the output axis when the axis map is created. 
	 */
	public final synchronized String getLabel() {
		return labelAttribute.getValue();
	}

	/**
	 * Sets the label to apply to the output axis when the axis map is created.
	 * A value of null resets the label.
	 */
	public final synchronized void setLabel(String label) {
		// Nullify call
		if (label != null) {

			// No change check...
			if (labelAttribute.getLocalSourceMode()
				== AttributeSourceModeEnum.SET_BY_USER
				&& this.getLabel().equals(label))
				return;

			// A null label resets the attribute rather than storing null. The unchanged check
			// above is reached only for non-null labels.
			labelAttribute.setValue(label);
		} else
			labelAttribute.resetValue();

		sendUpdateNeeded();
	}

	/**
	 * Gets the unit to apply to the output axis when the axis map is created.
	 */
	public final synchronized String getUnit() {
		return unitAttribute.getValue();
	}

	/**
	 * Sets the unit to apply to the output axis when the axis map is created.
	 * A value of null resets the unit.
	 */
	public final synchronized void setUnit(String unit) {
		// Nullify call
		if (unit != null) {

			// No change check...
			if (unitAttribute.getLocalSourceMode()
				== AttributeSourceModeEnum.SET_BY_USER
				&& this.getUnit().equals(unit))
				return;

			unitAttribute.setValue(unit);
		} else
			unitAttribute.resetValue();

		sendUpdateNeeded();
	}

	/**
	 * Gets the unique flag for the axis map, which determines whether the 
	 *	data is combined into multiple bins and counted.
	 */
	public final synchronized boolean getUnique() {
		return uniqueAttribute.getValue();
	}

	/**
	 * Sets the unique flag for the axis map, which determines whether the 
	 *	data is combined into multiple bins and counted.  The default state
	 *  is true (unique values).
	 */
	public final synchronized void setUnique(boolean unique) {
		if (uniqueAttribute.getLocalSourceMode()
			== AttributeSourceModeEnum.SET_BY_USER
			&& this.getUnique() == unique) {
			return;
		}

		uniqueAttribute.setValue(new Boolean(unique));

		sendUpdateNeeded();
	}

	/**
	 * Sets the IFieldSource source for the input field used to build the axis 
	 *	map.
	 *
	 * @param inputField IFieldSource source for the input field.
	 */
	public final synchronized void setInputField(IFieldSource inputField) {
		inputFieldProxy.setSource(inputField);
		sendUpdateNeeded();
	}

	/**
	 * Connects an IFieldSource source for the input field used to build the 
	 *	axis map.
	 * 
	 * @param inputField IFieldSource source for the input field.
	 */
	public final synchronized void connectInputField(IFieldSource inputField) {
		inputFieldProxy.connect(inputField);
		sendUpdateNeeded();
	}

	/**
	 * Gets the generated axis map as an IAxisMapSource.
	 */
	public final synchronized IAxisMapSource getOutputAxisMap() {
		return outputAxisMapSource;
	}

	/**
	 * Gets the currency format for the component.
	 */
	public final synchronized ICurrencyFormat getCurrencyFormat() {
		return currencyFormat;
	}

	/**
	* Resets the specified property's value to unset in the case of an attribute,
	* or to null in the case of a connected object. A component update is only
	* requested if something was set before the reset.
	* <p>
	* Resetting the values property will cause the input field property to
	* be the source of values in the next update.
	* <p>
	* Pass in DiscreteAxisMapPropertyEnum.ALL to reset all properties of the
	* component.
	*
	* @param property The property to reset.
	* @see com.zalnono.openviz2.layout.DiscreteAxisMapPropertyEnum
	*/
	public synchronized void resetProperty(DiscreteAxisMapPropertyEnum property) {

		// The parameter type already fixes the class, so this test only rejects null.
		if (!(property instanceof DiscreteAxisMapPropertyEnum)) {
			throw new IllegalArgumentException(
				"Invalid reset property enumerator specified as argument");
		}

		// Loop start/end
		int start = (property == DiscreteAxisMapPropertyEnum.ALL
			? DiscreteAxisMapPropertyEnum.INPUT_FIELD.getValue()
			: property.getValue());
		int end = (property == DiscreteAxisMapPropertyEnum.ALL
			? DiscreteAxisMapPropertyEnum.COORDINATES.getValue()
			: property.getValue());
		int firstValue = DiscreteAxisMapPropertyEnum.INPUT_FIELD.getValue();

		// Reset loop
		boolean needUpdate = false;
		// Each property's position in this array is its enum value minus INPUT_FIELD's value, so
		// the order must match DiscreteAxisMapPropertyEnum. Null entries mark properties that are
		// not attributes; the branches below handle those.
		IAttribute[] propArray =
			{
				null,                      // Input Field
            dataCollectionAttribute,      // 1
            valueArrayIndexAttribute,     // 2
            coordinateArrayIndexAttribute,// 3
            cellSetIndexAttribute,        // 4
            orderStyleAttribute,          // 5
            minBinIndexAttribute,         // 6
            maxBinIndexAttribute,			 // 7
            coordinateStyleAttribute,     // 8
            coordinatePaddingAttribute,   // 9
            labelAttribute,               // 10
            unitAttribute,                // 11
            uniqueAttribute,              // 12
            null,                         // Values 
            null,                         // Coordinates 
      };

		for (int x = start; x <= end; x++) {

			// Attribute?
			if (propArray[x - firstValue] != null) {
				// Resetting an attribute requests an update only if the user had set it. Once
				// needUpdate is true it stays true.
				needUpdate =
					(needUpdate ? true : (propArray[x - firstValue].getLocalSourceMode()
						== AttributeSourceModeEnum.SET_BY_USER));
				propArray[x - firstValue].resetValue();
			}

			// Input Field
			else if (x == DiscreteAxisMapPropertyEnum.INPUT_FIELD.getValue()) {
				// Clearing the input field always requests an update, whether or not a source was
				// set.
				needUpdate = true;
				inputFieldProxy.setSource(null);
			}

			// Values
			else if (x == DiscreteAxisMapPropertyEnum.VALUES.getValue()) {
				// Values and coordinates count as changed only if they were non-null.
				if (values != null) {
					needUpdate = true;
				}
				values = null;
			}

			// Coordinates
			else if (x == DiscreteAxisMapPropertyEnum.COORDINATES.getValue()) {
				if (coordinates != null) {
					needUpdate = true;
				}
				coordinates = null;
			}
		} // End for reset...

		// Trigger an update
		if (needUpdate) {
			sendUpdateNeeded();
		}
	} // resetProperty()

	/**
	 * Gets the version information for this component.
	 *
	 * @return String version information
	 */
	public String getReleaseInfo() {
		return releaseInfo;
	}

	/**
	 * Creates an axis map given the current property settings for 
	 *	this component.
	 */
	public void simpleUpdate() {
		// Clearing the output first means an exception or early return below leaves no axis map
		// from an earlier update in place.
		outputAxisMapSource.setAxisMap(null);

		validate();

		IDataArrayCollection dataCollection = null;

		// Search for the data collection to use in creating the axis map
		if (values == null ||
		    getCoordinateStyle() == CoordinateStyleEnum.INPUT_FIELD) {

			// No data to use to build the axis map
			if (!inputFieldProxy.isConnected()) {
				// This is not an error. With no connected input and no direct values, the update
				// ends with the output left empty.
				return;
			}

			IField inputField = inputFieldProxy.getSource().getField();

			// Input field not specified
			if (inputField == null) {
				return;
			}

			if (getDataCollection() == DataCollectionEnum.NODE_DATA) {
				dataCollection = inputField.getNodeDataCollection();
			} else {
				IMesh mesh = inputField.getMesh();

				if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA) {
					dataCollection = mesh.getCellSetDataCollection();
				} else if (getDataCollection() == DataCollectionEnum.CELL_DATA) {
					// cellSetIndex is read only for CELL_DATA.
					dataCollection = (getCellSetIndex() < 0 || getCellSetIndex() >= mesh.getCellSetCollection().getNumCellSets()) ? null :
						mesh.getCellSetCollection().getCellSet(getCellSetIndex()).getCellDataCollection();
				}
			}

			// Requested collection not found
			if (dataCollection == null) {
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					E_INVALID_DATA_COLLECTION,
					"The specified data collection was not found");
			}
		}

		// Create the axis map based on the data specified
		DiscreteAxisMapImpl axisMap = null;

		// Create the axis map using a direct array...
		if (values != null) {
			axisMap = createAxisMapFromData(values, valuesNullMask);
		}

		// Create the axis map using the data collection supplied...
		else {
			axisMap = createAxisMapFromCollection(dataCollection);
		}

		if (axisMap == null) {
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				E_AXISMAP_CREATE_FAILED,
				"The requested axis map was not created, check that the input data array is not empty");
		}

		// Set the coordinates based on the coordinate style chosen.	
		if (getCoordinateStyle() == CoordinateStyleEnum.INPUT_FIELD) {
			int coordArrayIndex = getCoordinateArrayIndex();

			// dataCollection is non-null here: the INPUT_FIELD style always passes through the
			// lookup above, which returns or throws when nothing is found.
			if (coordArrayIndex < 0 ||
			    coordArrayIndex >= dataCollection.getNumDataArrays()) {
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					E_INVALID_DATA_ARRAY,
					"The specified data array was not found.");
			}

			IDataArray coordArray = dataCollection.getDataArray(coordArrayIndex);

			// Coordinates must be scalar numeric
			if (!Common.isDataTypeNumeric(coordArray.getDataClass())) {
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					E_UNSUPPORTED_DATA_TYPE,
					"Coordinates data type must be scalar numeric.");
			}

			ArrayFloat coordinates = null;
			NullMask coordinateNullMask = coordArray.getNullMask();

			// Leave out the nulled coordinates if needed...
			if (coordinateNullMask != null) {
				int numOrigValues = coordArray.getNumValues();
				int mapIdx = 0;
				int nIdx;

				// Count the number of nulled items...
				for (nIdx = 0; nIdx < numOrigValues; nIdx++) {
					if (coordinateNullMask.getNull(nIdx))
						mapIdx++;
				}
				nIdx = 0;

				// mapIdx holds the number of nulled entries at this point, so the array gets
				// exactly one slot per kept coordinate.
				coordinates = new ArrayFloat(new Dimensions(numOrigValues - (mapIdx)));
				ArrayFloat origCoords = new ArrayFloat(coordArray.getValues());

				for (int x = 0; x < numOrigValues; x++) {
					if (!coordinateNullMask.getNull(x)) {
						coordinates.setValue(nIdx++, origCoords.getValue(x));
					}
				}
			}

			// No null mask, use all the values
			else {
				coordinates = new ArrayFloat(coordArray.getValues());
			}

			axisMap.setCoordinates(coordinates);
		} else if (getCoordinateStyle() == CoordinateStyleEnum.USER_SUPPLIED) {
			// This is the field set by setCoordinates, because the local of the same name exists
			// only in the INPUT_FIELD branch. validate has already made sure it is non-null.
			axisMap.setCoordinates(coordinates);
		}

		// Set the label, unit, padding, and limits attributes
		if (labelAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
			axisMap.setLabel(getLabel());
		}

		if (unitAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
			axisMap.setUnit(getUnit());
		}

		if (coordinatePaddingAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
			axisMap.setCoordinatePadding(getCoordinatePadding());
		}

		// Setting either limit is enough to apply limits. The other limit is passed as its current
		// value, which may be null.
		if (minBinIndexAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET ||
		    maxBinIndexAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
			try {
				axisMap.setBinLimits(getMinBinIndex(), getMaxBinIndex());
			} catch (Exception ex) {
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					E_INVALID_BIN_LIMITS,
					"The bin limits specified were invalid");
			}
		}

		outputAxisMapSource.setAxisMap(axisMap);
	}

	/**
	 * Checks the values of the properties, if the property values are not
	 *	set correctly a new bin generation will fail.
	 */
	private void validate() {
		// These checks run before any data is read, so a misconfigured component fails without
		// touching the input field. Sorting orders are refused in non-unique mode, where every
		// value has its own bin.
		if (getCoordinateStyle() == CoordinateStyleEnum.USER_SUPPLIED &&
		    coordinates == null) {
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				E_PROPERTIES_NOT_SET,
				"CoordinateStyle is User Supplied but no coordinates specified");
		} else if (
			getUnique() == false &&
				getOrderStyle() != OrderStyleEnum.ENCOUNTERED) {
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				E_CANT_SORT_NON_UNIQUE,
				"Can not sort a non unique axis map");
		}
	}

	/**
	 * Creates an axis map from the data collection specified.
	 *
	 * @return DiscreteAxisMapImpl New axis map.
	 */
	private DiscreteAxisMapImpl createAxisMapFromCollection(IDataArrayCollection dataCollection) {
		// Value data not in the collection
		int valueArrayIndex = getValueArrayIndex();

		if (valueArrayIndex < 0 ||
		    valueArrayIndex >= dataCollection.getNumDataArrays()) {
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_DATA_ARRAY,
				"The specified data array was not found.");
		}

		IDataArray valueDataArray = dataCollection.getDataArray(getValueArrayIndex());

		return createAxisMapFromArray(valueDataArray);
	}

	/**
	 * Creates an axis map from the data array specified.
	 *
	 * @return DiscreteAxisMapImpl New axis map.
	 */
	private DiscreteAxisMapImpl createAxisMapFromArray(IDataArray dataArray) {
		return createAxisMapFromData(
			dataArray.getValues(),
			dataArray.getNullMask());
	}

	/**
	 * Creates an axis map from the data array specified.
	 *
	 * @return DiscreteAxisMapImpl New axis map.
	 */
	private DiscreteAxisMapImpl createAxisMapFromData(Array dataArray, NullMask nullMask) {
		Class dataClass = dataArray.getDataClass();

		// BigDecimal
		if (dataClass == (bigDecimalClass == null ?
			(bigDecimalClass =
				class$("java.math.BigDecimal"))
				: bigDecimalClass)) {
			return createDecimalAxisMap(new ArrayBigDecimal(dataArray), nullMask, currencyFormat);
		}

		// Primitive Numeric
		else if (Common.isDataTypeNumeric(dataClass)) {
			return createDoubleAxisMap(new ArrayDouble(dataArray), nullMask);
		}

		// String
		else if (dataClass == (stringClass == null ?
			(stringClass =
				class$("java.lang.String"))
				: stringClass)) {
			return createStringAxisMap(new ArrayString(dataArray), nullMask);
		}

		// Date
		else if (dataClass == (dateClass == null ?
			(dateClass =
				class$("java.util.Date"))
				: dateClass)) {
			return createDateAxisMap(new ArrayDate(dataArray), nullMask);
		}

		// Not supported...
		throw new ComponentException(
			this, 
			ExceptionTypeEnum.COMPONENT, 
			E_UNSUPPORTED_DATA_TYPE,
			"Data type must be scalar numeric, date, or string.");
	}

	/**
	 * Creates a discrete axis map from the supplied data.
	 *
	 * @param allData array of data to create the bins from.
	 * @param nullMask NullMask of the data to enable nulling the bins.
	 *
	 * @return DiscreteAxisMapImpl Discrete axis map created from the data.
	 */
	private DiscreteAxisMapImpl createDoubleAxisMap(ArrayDouble allData, NullMask nullMask) {
		// Unique mode makes one bin per distinct value and counts repeats. Otherwise every
		// non-null value gets its own bin. Entries flagged in the null mask are skipped in both
		// modes.
		BinEntry newEntries[] = null;
		Object binEntry = null;
		int numBins = 0;

		if (getUnique()) {
			Hashtable uniqueTable = new Hashtable();
			int numOldValues = allData.getNumValues();

			// Get the unique double values from the array
			for (int x = 0; x < numOldValues; x++) {
				if (nullMask == null ||
				    nullMask.getNull(x) == false) {
					// Keys are boxed Doubles. Double.equals treats every NaN as one key and keeps
					// 0.0 and -0.0 apart, so those become one bin and two bins respectively.
					Double doubleValue = new Double(allData.getValue(x));
					binEntry = uniqueTable.get(doubleValue);

					if (binEntry == null) {
						// A new bin takes the next index in encounter order and starts with a
						// count of one. Later equal values only raise that count.
						uniqueTable.put(doubleValue, new BinEntry(doubleValue, numBins++));
					} else {
						((BinEntry) binEntry).incrementCount();
					}
				}
			}

			Enumeration e = uniqueTable.elements();
			newEntries = new BinEntry[numBins];

			while (e.hasMoreElements()) {
				BinEntry nextEntry = (BinEntry) e.nextElement();
				// Hashtable enumeration order is unspecified, so each entry is placed by the index
				// it got when first seen. This keeps first-encountered order: data 3, 1, 3, 2
				// gives bins 3, 1, 2 with counts 2, 1, 1.
				newEntries[nextEntry.getIndex()] = nextEntry;
			}
		} else {
			int numNullValues = 0;
			int numOldValues = allData.getNumValues();

			if (nullMask != null && nullMask.hasNullValues()) {
				for (int x = 0; x < numOldValues; x++) {
					if (nullMask.getNull(x) == true) {
						numNullValues++;
					}
				}
			}

			// Sized to the non-null count so that every slot gets filled. For example, 5 values
			// with 2 nulled give 3 bins, one per value, with duplicates kept.
			newEntries = new BinEntry[numOldValues - numNullValues];

			// Get the double values from the array
			for (int x = 0; x < numOldValues; x++) {
				if (nullMask == null ||
				    nullMask.getNull(x) == false) {
					Double doubleValue = new Double(allData.getValue(x));
					// The slot and the bin index both take numBins before it is incremented, so
					// entry k sits in slot k with index k and the array fills with no gaps.
					newEntries[numBins] = new BinEntry(doubleValue, numBins++);
				}
			}
		}

		// Sort bins by value...
		if (getOrderStyle() == OrderStyleEnum.ASCENDING ||
		    getOrderStyle() == OrderStyleEnum.DESCENDING) {
			// ASCENDING and DESCENDING both sort ascending by value here. The reversal for
			// DESCENDING happens when the bins are copied out below.
			Misc.sort(newEntries, new IComparator() {
				public int compare(Object left, Object right) {
					return (((Double) ((BinEntry) left).getValue()).doubleValue() <
						((Double) ((BinEntry) right).getValue()).doubleValue()) ? -1 : 1;
				}
			});
		}

		// Sort by counts...ascending or descending...
		else if (
			getOrderStyle() == OrderStyleEnum.FREQUENCY_ASCENDING ||
				getOrderStyle() == OrderStyleEnum.FREQUENCY_DESCENDING) {
			// Sorts ascending by occurrence count, and FREQUENCY_DESCENDING is reversed during the
			// copy. Counts exceed one only in unique mode, and validate rejects every order other
			// than ENCOUNTERED when unique is false.
			Misc.sort(newEntries, new IComparator() {
				public int compare(Object left, Object right) {
					return (((BinEntry) left).getCount() <
						((BinEntry) right).getCount()) ? -1 : 1;
				}
			});
		}

		// ENCOUNTERED order...nothing else to do.

		// Nothing to do here...
		if (numBins == 0) {
			return null;
		}

		// Add the bins into our Dimensions 
		ArrayDouble binArray = new ArrayDouble(new Dimensions(numBins));

		// Iterate and reverse order if descending...
		if (getOrderStyle() == OrderStyleEnum.DESCENDING ||
		    getOrderStyle() == OrderStyleEnum.FREQUENCY_DESCENDING) {
			// Descending orders come from reversing the ascending sort while copying. With 3 bins,
			// entry 0 lands in slot 2 and entry 2 in slot 0.
			for (int x = 0; x < numBins; x++) {
				binArray.setValue(numBins - x - 1, ((Double) (newEntries[x]).getValue()));
			}
		} else {
			for (int x = 0; x < numBins; x++) {
				binArray.setValue(x, ((Double) (newEntries[x]).getValue()));
			}
		}

		// Create the bins...
		return new DiscreteAxisMapImpl(binArray, getUnique(), null);
	}

	/**
	 * Creates a discrete axis map from the supplied BigDecimal data.
	 * 
	 * @param allData array of data to create the bins from.
	 * @param nullMask NullMask of the data to enable nulling the bins.
	 * @param format CurrencyFormat passed on to the axis map for the 
	 *			BigDecimal data.
	 *
	 * @return DiscreteAxisMapImpl Discrete axis map created from the data.
	 */
	private DiscreteAxisMapImpl createDecimalAxisMap(
		ArrayBigDecimal allData,
		NullMask nullMask,
		CurrencyFormat format) {
		BinEntry newEntries[] = null;
		Object binEntry = null;
		int numBins = 0;

		// Return the unique values of the array?
		if (getUnique()) {
			// The steps match createDoubleAxisMap, with BigDecimal values used directly as keys
			// and bin values.
			Hashtable uniqueTable = new Hashtable();
			int numOldValues = allData.getNumValues();

			// Get the unique BigDecimal values from the array
			for (int x = 0; x < numOldValues; x++) {
				if (nullMask == null ||
				    nullMask.getNull(x) == false) {
					BigDecimal decimalValue = allData.getValue(x);
					// BigDecimal.equals compares scale as well as value, so 2.0 and 2.00 become
					// separate bins in unique mode.
					binEntry = uniqueTable.get(decimalValue);

					if (binEntry == null) {
						uniqueTable.put(decimalValue, new BinEntry(decimalValue, numBins++));
					} else {
						((BinEntry) binEntry).incrementCount();
					}
				}
			}

			// Add the entries into the array...
			Enumeration e = uniqueTable.elements();
			newEntries = new BinEntry[numBins];

			while (e.hasMoreElements()) {
				BinEntry nextEntry = (BinEntry) e.nextElement();
				newEntries[nextEntry.getIndex()] = nextEntry;
			}
		} else {
			int numNullValues = 0;
			int numOldValues = allData.getNumValues();

			if (nullMask != null && nullMask.hasNullValues()) {
				for (int x = 0; x < numOldValues; x++) {
					if (nullMask.getNull(x) == true) {
						numNullValues++;
					}
				}
			}

			newEntries = new BinEntry[numOldValues - numNullValues];

			// Get the BigDecimal values from the array
			for (int x = 0; x < numOldValues; x++) {
				if (nullMask == null ||
				    nullMask.getNull(x) == false) {
					BigDecimal decimalValue = allData.getValue(x);
					newEntries[numBins] = new BinEntry(decimalValue, numBins++);
				}
			}
		}

		// Sort bins by value...
		if (getOrderStyle() == OrderStyleEnum.ASCENDING ||
		    getOrderStyle() == OrderStyleEnum.DESCENDING) {
			Misc.sort(newEntries, new IComparator() {
				public int compare(Object left, Object right) {
					return (((BigDecimal) ((BinEntry) left).getValue()).compareTo(
						(BigDecimal) ((BinEntry) right).getValue()) < 0) ? -1 : 1;
				}
			});
		}

		// Sort by counts...ascending or descending...
		else if (
			getOrderStyle() == OrderStyleEnum.FREQUENCY_ASCENDING ||
				getOrderStyle() == OrderStyleEnum.FREQUENCY_DESCENDING) {
			Misc.sort(newEntries, new IComparator() {
				public int compare(Object left, Object right) {
					return (((BinEntry) left).getCount() <
						((BinEntry) right).getCount()) ? -1 : 1;
				}
			});
		}

		// ENCOUNTERED order...nothing else to do.

		// Nothing to do here...
		if (numBins == 0) {
			return null;
		}

		// Add the bins into our Dimensions and create the axis map
		ArrayBigDecimal binArray = new ArrayBigDecimal(new Dimensions(numBins));

		// Iterate and reverse order if descending...
		if (getOrderStyle() == OrderStyleEnum.DESCENDING ||
		    getOrderStyle() == OrderStyleEnum.FREQUENCY_DESCENDING) {
			for (int x = 0; x < numBins; x++) {
				binArray.setValue(numBins - x - 1, ((BigDecimal) (newEntries[x]).getValue()));
			}
		} else {
			for (int x = 0; x < numBins; x++) {
				binArray.setValue(x, ((BigDecimal) (newEntries[x]).getValue()));
			}
		}

		// Create the bins...
		return new DiscreteAxisMapImpl(binArray, getUnique(), format);
	}

	/**
	 * Creates a discrete axis map from the supplied String data.
	 *
	 * @param allData array of data to create the bins from.
	 * @param nullMask NullMask of the data to enable nulling the bins.
	 *
	 * @return DiscreteAxisMapImpl Discrete axis map created from the data.
	 */
	private DiscreteAxisMapImpl createStringAxisMap(ArrayString allData, NullMask nullMask) {
		BinEntry newEntries[] = null;
		Object binEntry = null;
		int numBins = 0;

		// Return the unique values of the array?
		if (getUnique()) {
			Hashtable uniqueTable = new Hashtable();
			int numOldValues = allData.getNumValues();

			// Get the unique string values from the array
			for (int x = 0; x < numOldValues; x++) {
				if (nullMask == null ||
				    nullMask.getNull(x) == false) {
					String value = allData.getValue(x);

					// A null string that the mask does not flag becomes the "<null>" label. All
					// such values then share one bin in unique mode, and the sort never sees a
					// null. A real "<null>" string joins that same bin.
					if (value == null) {
						value = new String("<null>");
					}

					binEntry = uniqueTable.get(value);

					if (binEntry == null) {
						uniqueTable.put(value, new BinEntry(value, numBins++));
					} else {
						((BinEntry) binEntry).incrementCount();
					}
				}
			}

			// Add the entries into the array...
			Enumeration e = uniqueTable.elements();
			newEntries = new BinEntry[numBins];

			while (e.hasMoreElements()) {
				BinEntry nextEntry = (BinEntry) e.nextElement();
				newEntries[nextEntry.getIndex()] = nextEntry;
			}

		} else {
			int numNullValues = 0;
			int numOldValues = allData.getNumValues();

			if (nullMask != null && nullMask.hasNullValues()) {
				for (int x = 0; x < numOldValues; x++) {
					if (nullMask.getNull(x) == true) {
						numNullValues++;
					}
				}
			}

			newEntries = new BinEntry[numOldValues - numNullValues];

			// Get the string values from the array
			for (int x = 0; x < numOldValues; x++) {
				if (nullMask == null ||
				    nullMask.getNull(x) == false) {
					String value = allData.getValue(x);

					// Same replacement as the unique path, so null strings get the same label in
					// both modes.
					if (value == null) {
						value = new String("<null>");
					}

					newEntries[numBins] = new BinEntry(value, numBins++);
				}
			}
		}

		// Sort bins by value...
		if (getOrderStyle() == OrderStyleEnum.ASCENDING ||
		    getOrderStyle() == OrderStyleEnum.DESCENDING) {
			Misc.sort(newEntries, new IComparator() {
				public int compare(Object left, Object right) {
					// String.compareTo orders by UTF-16 code unit and is case-sensitive, so "B"
					// sorts before "a".
					return ((String) (((BinEntry) left).getValue())).compareTo(
						(String) ((BinEntry) right).getValue());
				}
			});
		}

		// Sort by counts...ascending or descending...
		else if (
			getOrderStyle() == OrderStyleEnum.FREQUENCY_ASCENDING ||
				getOrderStyle() == OrderStyleEnum.FREQUENCY_DESCENDING) {
			Misc.sort(newEntries, new IComparator() {
				public int compare(Object left, Object right) {
					return (((BinEntry) left).getCount() <
						((BinEntry) right).getCount()) ? -1 : 1;
				}
			});
		}

		// ENCOUNTERED order...nothing else to do.

		// Nothing to do here...
		if (numBins == 0) {
			return null;
		}

		// Add the bins into our Dimensions and create the axis map
		ArrayString binArray = new ArrayString(new Dimensions(numBins));

		// Iterate and reverse order if descending...
		if (getOrderStyle() == OrderStyleEnum.DESCENDING ||
		    getOrderStyle() == OrderStyleEnum.FREQUENCY_DESCENDING) {
			for (int x = 0; x < numBins; x++) {
				binArray.setValue(numBins - x - 1, ((String) (newEntries[x]).getValue()));
			}
		} else {
			for (int x = 0; x < numBins; x++) {
				binArray.setValue(x, ((String) (newEntries[x]).getValue()));
			}
		}

		// Create the bins...		
		return new DiscreteAxisMapImpl(binArray, getUnique(), null);
	}

	/**
	 * Creates a discrete axis map from the supplied Date data.
	 *
	 * @param allData array of date data to create the bins from.
	 * @param nullMask NullMask of the data to enable nulling the bins.
	 *
	 * @return DiscreteAxisMapImpl Discrete axis map created from the data.
	 */
	private DiscreteAxisMapImpl createDateAxisMap(ArrayDate allData, NullMask nullMask) {
		BinEntry newEntries[] = null;
		Object binEntry = null;
		int numBins = 0;

		// Return the unique values of the array?
		if (getUnique()) {
			Hashtable uniqueTable = new Hashtable();
			int numOldValues = allData.getNumValues();

			// Get the unique date values from the array
			for (int x = 0; x < numOldValues; x++) {
				if (nullMask == null ||
				    nullMask.getNull(x) == false) {
					// The Hashtable lookup uses Date equality, so two dates at the same
					// millisecond share a bin.
					Date value = allData.getValue(x);
					binEntry = uniqueTable.get(value);

					if (binEntry == null) {
						uniqueTable.put(value, new BinEntry(value, numBins++));
					} else {
						((BinEntry) binEntry).incrementCount();
					}
				}
			}

			// Add the entries into the array...
			Enumeration e = uniqueTable.elements();
			newEntries = new BinEntry[numBins];

			while (e.hasMoreElements()) {
				BinEntry nextEntry = (BinEntry) e.nextElement();
				newEntries[nextEntry.getIndex()] = nextEntry;
			}
		} else {
			int numNullValues = 0;
			int numOldValues = allData.getNumValues();

			if (nullMask != null && nullMask.hasNullValues()) {
				for (int x = 0; x < numOldValues; x++) {
					if (nullMask.getNull(x) == true) {
						numNullValues++;
					}
				}
			}

			newEntries = new BinEntry[numOldValues - numNullValues];

			// Get the date values from the array
			for (int x = 0; x < numOldValues; x++) {
				if (nullMask == null ||
				    nullMask.getNull(x) == false) {
					Date value = allData.getValue(x);
					newEntries[numBins] = new BinEntry(value, numBins++);
				}
			}
		}

		// Sort bins by value...
		if (getOrderStyle() == OrderStyleEnum.ASCENDING ||
		    getOrderStyle() == OrderStyleEnum.DESCENDING) {
			Misc.sort(newEntries, new IComparator() {
				public int compare(Object left, Object right) {
					Date firstDate = (Date) ((BinEntry) left).getValue();
					Date secondDate = (Date) ((BinEntry) right).getValue();

					if (firstDate.before(secondDate)) {
						return -1;
					} else if (firstDate.after(secondDate)) {
						return 1;
					} else {
						return 0;
					}
				}
			});
		}

		// Sort by counts...ascending or descending...
		else if (
			getOrderStyle() == OrderStyleEnum.FREQUENCY_ASCENDING ||
				getOrderStyle() == OrderStyleEnum.FREQUENCY_DESCENDING) {
			Misc.sort(newEntries, new IComparator() {
				public int compare(Object left, Object right) {
					return (((BinEntry) left).getCount() <
						((BinEntry) right).getCount()) ? -1 : 1;
				}
			});
		}

		// ENCOUNTERED order...nothing else to do.

		// Nothing to do here...
		if (numBins == 0) {
			return null;
		}

		// Add the bins into our Dimensions and create the axis map
		ArrayDate binArray = new ArrayDate(new Dimensions(numBins));

		// Iterate and reverse order if descending...
		if (getOrderStyle() == OrderStyleEnum.DESCENDING ||
		    getOrderStyle() == OrderStyleEnum.FREQUENCY_DESCENDING) {
			for (int x = 0; x < numBins; x++) {
				binArray.setValue(numBins - x - 1, ((Date) (newEntries[x]).getValue()));
			}
		} else {
			for (int x = 0; x < numBins; x++) {
				binArray.setValue(x, ((Date) (newEntries[x]).getValue()));
			}
		}

		// Create the bins...		
		return new DiscreteAxisMapImpl(binArray, getUnique(), null);
	}

	// Inner class used to represent individual bin entries
	private static class BinEntry {
		/**
		 * One bin during building: its value, how many times the value occurred (starting at one
		 * when created), and its position in encounter order.
		 */
		private Object value;
		private int count;
		private int index;

		BinEntry(Object entryValue, int index) {
			this.value = entryValue;
			this.count = 1;
			this.index = index;
		}

		public void incrementCount() {
			count++;
		}

		public int getCount() {
			return count;
		}

		public int getIndex() {
			return index;
		}

		public Object getValue() {
			return value;
		}
	}
	/**
	 * These stay null until createAxisMapFromData first needs them.
	 */
	static Class bigDecimalClass;
	static Class stringClass;
	static Class dateClass;

	/**
	 * Loads a class by name. A missing class surfaces as NoClassDefFoundError, an unchecked error,
	 * so the call can sit inside an expression.
	 */
	static Class class$(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException _ex) {
			throw new NoClassDefFoundError(_ex.getMessage());
		}
	}
}
