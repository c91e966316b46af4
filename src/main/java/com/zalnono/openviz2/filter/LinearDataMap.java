package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayAndNullMap;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.BoundsIntervalEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.OuterOpenBoundEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.DataMapComponentBase;
import com.zalnono.openviz2.fw.base.DataMapSource;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.IUniformDataMapInfo;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
import com.zalnono.openviz2.fw.base.UniformDataMapBase;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.TypeUtil;

import java.awt.Color;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * The LinearDataMap component takes a single field as input and produces a uniform data map.
 */

public class LinearDataMap extends DataMapComponentBase implements ISimpleFieldDispatched {
    private static final String releaseVersion = "OV241/40419";
    
    // Error Codes
    /** 
     * Error code for E_INVALID_INPUT_FIELD.
     */
    public static final int E_INVALID_INPUT_FIELD = 1;
    /** 
     * Error code for E_INVALID_DATA_COLLECTION.
     */
    public static final int E_INVALID_DATA_COLLECTION = 2;
    /** 
     * Error code for E_INVALID_DATA_ARRAY.
     */
    public static final int E_INVALID_DATA_ARRAY = 3;
    /** 
     * Error code for E_INVALID_CELL_SET.
     */
    public static final int E_INVALID_CELL_SET = 4;
    /** 
     * Error code for E_UNSUPPORTED_DATATYPE.
     */
    public static final int E_UNSUPPORTED_DATATYPE = 5;
    /** 
     * Error code for E_INVALID_MAPPING_ARRAY.
     */
    public static final int E_INVALID_MAPPING_ARRAY = 6;
    /** 
     * Error code for E_INVALID_EXTENTS.
     */
    public static final int E_INVALID_EXTENTS = 7;
    /** 
     * Error code for E_DATATYPE_MISMATCH.
     */
    public static final int E_DATATYPE_MISMATCH = 8;
    /** 
     * Error code for E_MAPVALUES_FAILED.
     */
    public static final int E_MAPVALUES_FAILED = 9;
    /** 
     * Error code for E_INVALID_ARRAY.
     */
    public static final int E_INVALID_ARRAY = 10;
    /**
     * Error code for E_INVALID_ARGUMENT.
     */
    public static final int E_INVALID_ARGUMENT = 11;
    // Public methods
    /**
     * Constructs a LinearDataMap component with the default name.
     */
    public LinearDataMap() {
        this("LinearDataMap");
    }
    /**
     * Constructs a LinearDataMap component with an explicit name.
     *@param name A String that specifies the name of this component instance.
     */
    public LinearDataMap(String name) {
        super(name);
// input
        inputFieldSource = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(inputFieldSource);
// output - create and configure the data map
        dataMap = new DataMap(this);
        outputDataMapSource = new DataMapSource(this, "outputDataMap");
        outputDataMapSource.setDataMap(dataMap);
        _addOutputDataSource(outputDataMapSource);
// attributes
        dataCollectionAttribute = new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);
        cellSetIndexAttribute = new AttributeNumber("cellSetIndex", new Integer(0)); // 0 means first cell set
        extentsArrayIndexAttribute = new AttributeNumber("extentsArrayIndex", new Integer(0)); // 0 means first data array
// add attributes to attribute list
        AttributeList attributeList = getAttributeList();
        attributeList.addAttribute(dataCollectionAttribute);
        attributeList.addAttribute(cellSetIndexAttribute);
        attributeList.addAttribute(extentsArrayIndexAttribute);
// extents
        minExtent = maxExtent = dataMinExtent = dataMaxExtent = null;
// setup the dispatcher
        _setDispatcher(new SimpleFieldDispatcher(this));
    }
    /**
     * Set the value of the "InputField" property.
     * @param source The property value.
     */
    public final void setInputField(IFieldSource source) {
        inputFieldSource.setSource(source);
        sendUpdateNeeded();
    }
    /**
     * Logically connects a given FieldSourceBase to the InputField
     * port in this class.
     * @param source A field source or filter output.
     */
    public final void connectInputField(IFieldSource source) {
        inputFieldSource.connect(source);
        sendUpdateNeeded();
    }
    /**
     * Get the value of the "OutputDataMap" property.
     * @return The property value.
     */
    public final synchronized IDataMapSource getOutputDataMap() {
        return outputDataMapSource;
    }
    /**
     * Get the value of the "DataCollection" property.
     * This value defaults to DataCollectionEnum.NODE_DATA.
     * @return The property value.
     */
    public final synchronized DataCollectionEnum getDataCollection() {
        return (DataCollectionEnum)dataCollectionAttribute.getValue();
    }
    /**
     * Set the value of the "DataCollection" property.
     * This value defaults to DataCollectionEnum.NODE_DATA.
     * @param dataCollection The property value.
     */
    public final synchronized void setDataCollection(DataCollectionEnum dataCollection) {
        // An unchanged value returns early, so no update is sent.
        if (getDataCollection() == dataCollection)
            return;
        dataCollectionAttribute.setValue(dataCollection);
        sendUpdateNeeded();
    }
    /**
     * Get the value of the "CellSetIndex" property.
     * This value defaults to 0.
     * @return The property value.
     */
    public final synchronized int getCellSetIndex() {
        return cellSetIndexAttribute.getValue().intValue();
    }
    /**
     * Set the value of the "CellSetIndex" property.
     * This value defaults to 0.
     * @param index The property value.
     */
    public synchronized void setCellSetIndex(int index) {
        if (getCellSetIndex() == index)
            return;
        cellSetIndexAttribute.setValue(new Integer(index));
        sendUpdateNeeded();
    }
    /**
     * Get the value of the "ExtentsArrayIndex" property.
     * This value defaults to 0.
     * @return The property value.
     */
    public final synchronized int getExtentsArrayIndex() {
        return extentsArrayIndexAttribute.getValue().intValue();
    }
    /**
     * Set the value of the "ExtentsArrayIndex" property.
     * This value defaults to 0.
     * @param index The property value.
     */
    public synchronized void setExtentsArrayIndex(int index) {
        if (getExtentsArrayIndex() == index)
            return;
        extentsArrayIndexAttribute.setValue(new Integer(index));
        sendUpdateNeeded();
    }
    /**
     * Get the value of the "MinExtent" property.
     * This value defaults to null, which is interpreted as constant minimum extent specified by the minimum value of the input field.
     * @return The property value.
     */
    public final synchronized Object getMinExtent() {
        return minExtent;
    }
    /**
     * Set the value of the "MinExtent" property.
     * This value defaults to null, which is interpreted as constant minimum extent specified by the minimum value of the input field.
     * @param value The property value.
     */
    public final synchronized void setMinExtent(Object value) {

        // Accepts null, a Date, a BigDecimal, or a class that directly extends Number, which is
        // converted to Double; Integer 5 becomes 5.0. The class match is exact, so subclasses of
        // Date or BigDecimal are rejected. A Date is copied, so later changes to the caller's Date
        // do not reach the map. Anything else throws E_INVALID_EXTENTS.
        if (value == null)
            minExtent = null;
        else {
            Class cls = value.getClass();
            // date?
            if (cls.equals(Date.class))
                minExtent = new Date(((Date)value).getTime());
            else if (cls.equals(BigDecimal.class)) 
                minExtent = (BigDecimal) value;
            else if (cls.getSuperclass().equals(Number.class)) 
                minExtent = new Double(((Number)value).doubleValue());
            else throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_EXTENTS,
                "invalid minimum extents specified");
        }
        // The map receives the user's extent when one is set, otherwise the last extent read from
        // the data. Clearing the user value therefore restores the data extent at once.
        if(minExtent==null)
            dataMap.setMinValue(dataMinExtent);
        else
            dataMap.setMinValue(minExtent);
        sendUpdateNeeded();
    }
    /**
     * Get the value of the "MaxExtent" property.
     * This value defaults to null, which is interpreted as constant maximum extent specified by the maximum value of the input field.
     * @return The property value.
     */
    public final synchronized Object getMaxExtent() {
        return maxExtent;
    }
    /**
     * Set the value of the "MaxExtent" property.
     * This value defaults to null, which is interpreted as constant maximum extent specified by the maximum value of the input field.
     * @param value The property value.
     */
    public final synchronized void setMaxExtent(Object value) {
        // Same accepted types, conversions and fallback as setMinExtent.
        if (value == null)
            maxExtent = null;
        else {
            Class cls = value.getClass();
            if (cls.equals(Date.class)) maxExtent = new Date(((Date)value).getTime());
            else if (cls.equals(BigDecimal.class)) maxExtent = (BigDecimal) value;
            else if (cls.getSuperclass().equals(Number.class)) maxExtent = new Double(((Number)value).doubleValue());
            else throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_EXTENTS,
                "invalid maximum extents specified");
        }
        if(maxExtent==null) dataMap.setMaxValue(dataMaxExtent);
        else dataMap.setMaxValue(maxExtent);
        sendUpdateNeeded();
    }
    /**
     * Get the value of the "ValueMapping" property.
     * This value defaults to ValueMappingEnum.ABSOLUTE.
     * @return The property value.
     */
    public final synchronized ValueMappingEnum getValueMapping() {
        return dataMap.getValueMapping2();
    }
    /**
     * Set the value of the "ValueMapping" property.
     * This value defaults to ValueMappingEnum.ABSOLUTE.
     * @param mapping The property value.
     */
    public final synchronized void setValueMapping(ValueMappingEnum mapping) {
        // Switching the mode only records it; relative bounds are built on the next mapping call.
        if (getValueMapping() == mapping)
            return;
        dataMap.setValueMapping2(mapping);
        sendUpdateNeeded();
    }
    /**
     * Get the value of the "OutOfRangeBehavior" property.
     * This value defaults to OutOfRangeBehaviorEnum.USE_NULL.
     * @return The property value.
     */
    public final synchronized OutOfRangeBehaviorEnum getOutOfRangeBehavior() {
        return dataMap.getOutOfRangeBehavior3();
    }
    /**
     * Set the value of the "OutOfRangeBehavior" property.
     * This value defaults to OutOfRangeBehaviorEnum.USE_NULL.
     * @param behavior The property value.
     */
    public final synchronized void setOutOfRangeBehavior(OutOfRangeBehaviorEnum behavior) {
        if (getOutOfRangeBehavior() == behavior)
            return;
        dataMap.setOutOfRangeBehavior3(behavior);
        sendUpdateNeeded();
    }
    /**
     * Get the value of the "BoundsIntervalBehavior" property.
     * This value defaults to BoundsIntervalEnum.OPEN_RIGHT.
     * @return The property value.
     */
    public final synchronized BoundsIntervalEnum getBoundsIntervalBehavior() {
        return dataMap.getBoundsIntervalBehavior2();
    }
    /**
     * Set the value of the "BoundsIntervalBehavior" property.
     * This value defaults to BoundsIntervalEnum.OPEN_RIGHT.
     * @param bie The property value.
     */
    public final synchronized void setBoundsIntervalBehavior(BoundsIntervalEnum bie) {
        if (getBoundsIntervalBehavior() == bie)
            return;
        dataMap.setBoundsIntervalBehavior2(bie);
        sendUpdateNeeded();
    }
    /**
     * Get the value of the "OuterOpenBoundBehavior" property.
     * This value defaults to OuterOpenBoundEnum.CLOSED.
     * @return The property value.
     */
    public final synchronized OuterOpenBoundEnum getOuterOpenBoundBehavior() {
        return dataMap.getOuterOpenBoundBehavior2();
    }
    /**
     * Set the value of the "OuterOpenBoundBehavior" property.
     * This value defaults to OuterOpenBoundEnum.CLOSED.
     * @param behavior The property value.
     */
    public final synchronized void setOuterOpenBoundBehavior(OuterOpenBoundEnum behavior) {
        if (getOuterOpenBoundBehavior() == behavior)
            return;
        dataMap.setOuterOpenBoundBehavior2(behavior);
        sendUpdateNeeded();
    }
    /**
     * Get the value of the "ColorInterpolation" property.
     * This value defaults to ColorInterpolationEnum.HSV_COUNTERCLOCKWISE.
     * @return The property value.
     */
    public final synchronized ColorInterpolationEnum getColorInterpolation() {
        return dataMap.getColorInterpolation2();
    }
    /**
     * Set the value of the "ColorInterpolation" property.
     * This value defaults to ColorInterpolationEnum.HSV_COUNTERCLOCKWISE.
     * @param cie The property value.
     */
    public final synchronized void setColorInterpolation(ColorInterpolationEnum cie) {
        if (getColorInterpolation() == cie)
            return;
        dataMap.setColorInterpolation2(cie);
        sendUpdateNeeded();
    }
    /**
     * Get the value of the "CoordinateInterpolation" property.
     * This value defaults to CoordinateInterpolationEnum.STRAIGHT.
     * @return The property value.
     */
    public final synchronized CoordinateInterpolationEnum getCoordinateInterpolation() {
        return dataMap.getCoordinateInterpolation2();
    }
    /**
     * Set the value of the "CoordinateInterpolation" property.
     * This value defaults to CoordinateInterpolationEnum.STRAIGHT.
     * @param cie The property value.
     */
    public final synchronized void setCoordinateInterpolation(CoordinateInterpolationEnum cie) {
        if (getCoordinateInterpolation() == cie)
            return;
        dataMap.setCoordinateInterpolation2(cie);
        sendUpdateNeeded();
    }
    /**
     * Set the value of the "Label" property.
     * @param text The property value.
     */
    public final synchronized void setLabel(String text) {
        dataMap.setLabel(text);
        sendUpdateNeeded();
    }
    /**
     * Get the value of the "Label" property.
     * @return The property value.
     */
    public final synchronized String getLabel() {
        return dataMap.getLabel();
    }
    /**
     * Set the value of the "Unit" property.
     * @param text The property value.
     */
    public final synchronized void setUnit(String text) {
        dataMap.setUnit(text);
        sendUpdateNeeded();
    }
    /**
     * Get the value of the "Unit" property.
     * @return The property value.
     */
    public final synchronized String getUnit() {
        return dataMap.getUnit();
    }
    /**
     * Set the value of the "DefaultValue" property.
     * @param value The property value.
     */
    public final synchronized void setDefaultValue(Object value) {
        dataMap.setDefaultValue4(value);
        sendUpdateNeeded();
    }
    /**
     * Get the value of the "DefaultValue" property.
     * @return The property value.
     */
    public final synchronized Object getDefaultValue() {
        return dataMap.getDefaultValue4();
    }
    /**
     * Set the value of the "DestinationBounds" property.
     * The bounds must be an array that contains no null values.
     * These values are required in order to perform the actual mapping operation.
     * @param dataClass The data class of the bounds array.
     * @param bounds The bounds array.
     */
    public final synchronized void setDestinationBounds(Class dataClass, Object bounds) {
        // Null and non-array objects are rejected before ArrayUtil sees them.
        if ((bounds==null) || !bounds.getClass().isArray()) 
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_ARRAY,
                "the bounds need to be a valid array");
        
        ArrayAndNullMap dataArray;
        Array  nativeArray; 

        // An Error from ArrayUtil.createArray is rethrown as E_INVALID_ARRAY.
        try {
            dataArray = ArrayUtil.createArray(dataClass, bounds);
        }
        catch(Error error) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_ARRAY,
                "The bounds array is invalid");
        }
        
        nativeArray = dataArray.getArray();
        NullMask nm = dataArray.getNullMask();
        // A non-null mask is taken to mean the array holds nulls, and the bounds are rejected.
        if (nm != null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_ARRAY,
                "The bounds array must not contain null values");
        // Color arrays additionally get an HSV copy inside setDestinationValues.
        dataMap.setDestinationValues(nativeArray);
        sendUpdateNeeded();
    }
    /**
     * Set the value of the "SourceBounds" property.
     * The array must at least have two values. Also, all the values must be ascending or descending.
     * These values are required in order to perform the actual mapping operation.
     * Valid input data types are double, BigDecimal or Date.
     * @param bounds The property value.
     */
    public final synchronized void setSourceBounds(Object bounds) {
        if ((bounds==null) || !bounds.getClass().isArray()) 
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_ARRAY,
                "the bounds need to be a valid array");
        
        Array nativeArray;
        ArrayAndNullMap dataArray;
        
        // Date and BigDecimal arrays keep their element type. Any other array is requested as
        // double, and an Error from the conversion becomes E_INVALID_ARRAY.
        Class cls = bounds.getClass().getComponentType();
        if (cls.equals(Date.class)) {
            cls = Date.class;
        }
        else if (cls.equals(BigDecimal.class)) 
            cls = BigDecimal.class;

        else {
            // otherwise assume double. ArrayUtil will throw an error if this is invalid
            cls = double.class;
        }

        try {
            dataArray = ArrayUtil.createArray(cls, bounds);        
        }
        catch(Error error) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_ARRAY,
                "The bounds array is invalid");
        }

        nativeArray = dataArray.getArray();
        NullMask nm = dataArray.getNullMask();
        if (nm != null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_ARRAY,
                "The bounds array must not contain null values");
        // setSourceBounds3 enforces at least two values and a single direction.
        dataMap.setSourceBounds3(nativeArray);
        sendUpdateNeeded();
    }
    /**
     * Reset the properties of this class.
     * The property values are reset to their default values.
     * @param property A value from the enumerated type LinearDataMapPropertyEnum that specifies which properties to reset.  Pass LinearDataMapPropertyEnum.ALL to reset all properties.  The value may not be null.
     */
     public synchronized void resetProperty(LinearDataMapPropertyEnum property) {
        // A null argument fails this instanceof test and throws IllegalArgumentException.
        if(!(property instanceof LinearDataMapPropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
         //sendUpdateNeeded if something changes
         boolean doUpdate = false;
         
         int lo;
         int hi;
         // Property values become indices into the attributes table by subtracting INPUT_FIELD's
         // value. The enum must therefore keep INPUT_FIELD first, the three attribute-backed
         // properties at offsets 1 to 3, and every value up to OUTER_OPEN_BOUND_BEHAVIOR inside
         // the table's 17 entries.
         int base = LinearDataMapPropertyEnum.INPUT_FIELD.getValue();
         
         // ALL walks every property from INPUT_FIELD through OUTER_OPEN_BOUND_BEHAVIOR; any other
         // value resets just itself.
         if(property == LinearDataMapPropertyEnum.ALL) {
             lo = LinearDataMapPropertyEnum.INPUT_FIELD.getValue();
             hi = LinearDataMapPropertyEnum.OUTER_OPEN_BOUND_BEHAVIOR.getValue();
         }
         else {
             lo = hi = property.getValue();
         }
         
        // attributes
        IAttribute[] attributes = { 
            null, // port -- special case
            dataCollectionAttribute,
            cellSetIndexAttribute,
            extentsArrayIndexAttribute,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null
         };
         for (int i = lo; i <= hi; i++) {
             if (attributes[i-base] != null) {
                 // Resetting an attribute requests an update only if the user had set it; an
                 // attribute still at its default changes nothing.
                 doUpdate |= (attributes[i-base].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                 attributes[i-base].resetValue();
             } else {
                 if (i == LinearDataMapPropertyEnum.INPUT_FIELD.getValue()) {
                     doUpdate = true;
                    // The input port is not an attribute. It is always disconnected and always
                    // requests an update.
                    inputFieldSource.setSource(null); // this is a special case
                 }
                 else if (i == LinearDataMapPropertyEnum.DEFAULT_VALUE.getValue()) {
                     if(dataMap.getDefaultValue4() != null) {
                        doUpdate = true;
                        dataMap.setDefaultValue4((Object)null);
                    }
                 }
                 else if (i == LinearDataMapPropertyEnum.MIN_EXTENT.getValue()) {
                     if(getMinExtent() != null) {
                        doUpdate = true;
                        // setMinExtent(null) sends its own update and makes the map fall back to
                        // the extent read from the data.
                        setMinExtent(null);
                    }
                 }
                 else if (i == LinearDataMapPropertyEnum.MAX_EXTENT.getValue()) {
                     if(getMaxExtent() != null) {
                        doUpdate = true;
                        setMaxExtent(null);
                    }
                 }
                 else if (i == LinearDataMapPropertyEnum.VALUE_MAPPING.getValue()) {
                     if(dataMap.getValueMapping2() != ValueMappingEnum.ABSOLUTE) {
                        doUpdate = true;
                        dataMap.setValueMapping2(ValueMappingEnum.ABSOLUTE);
                    }
                 }
                 else if (i == LinearDataMapPropertyEnum.OUT_OF_RANGE_BEHAVIOR.getValue()) {
                     if(dataMap.getOutOfRangeBehavior3() != OutOfRangeBehaviorEnum.USE_NULL) {
                        doUpdate = true;
                        dataMap.setOutOfRangeBehavior3(OutOfRangeBehaviorEnum.USE_NULL);
                    }
                 }
                 else if (i == LinearDataMapPropertyEnum.COLOR_INTERPOLATION.getValue()) {
                     if(dataMap.getColorInterpolation2() != ColorInterpolationEnum.HSV_COUNTERCLOCKWISE) {
                        doUpdate = true;
                        dataMap.setColorInterpolation2(ColorInterpolationEnum.HSV_COUNTERCLOCKWISE);
                    }
                 }
                 else if (i == LinearDataMapPropertyEnum.COORDINATE_INTERPOLATION.getValue()) {
                     if(dataMap.getCoordinateInterpolation2() != CoordinateInterpolationEnum.STRAIGHT) {
                        doUpdate = true;
                        dataMap.setCoordinateInterpolation2(CoordinateInterpolationEnum.STRAIGHT);
                    }
                 }
                 else if (i == LinearDataMapPropertyEnum.LABEL.getValue()) {
                    // Label and unit are reset to empty strings and always request an update, even
                    // if they were already empty.
                    doUpdate = true;
                    dataMap.setLabel(new String());
                 }
                 else if (i == LinearDataMapPropertyEnum.UNIT.getValue()) {
                    doUpdate = true;
                    dataMap.setUnit(new String());
                 }
                 else if (i == LinearDataMapPropertyEnum.DESTINATION_BOUNDS.getValue()) {
                    // The clear methods do nothing when the bounds are already unset, but an
                    // update is still requested here.
                    doUpdate = true;
                    dataMap.clearDestinationValues();
                 }
                 else if (i == LinearDataMapPropertyEnum.SOURCE_BOUNDS.getValue()) {
                    doUpdate = true;
                    dataMap.clearSourceBounds();
                 }
                 else if (i == LinearDataMapPropertyEnum.BOUNDS_INTERVAL_BEHAVIOR.getValue()) {
                     if(dataMap.getBoundsIntervalBehavior2() != BoundsIntervalEnum.OPEN_RIGHT) {
                        doUpdate = true;
                        dataMap.setBoundsIntervalBehavior2(BoundsIntervalEnum.OPEN_RIGHT);
                    }
                 }
                 else if (i == LinearDataMapPropertyEnum.OUTER_OPEN_BOUND_BEHAVIOR.getValue()) {
                     if(dataMap.getOuterOpenBoundBehavior2() != OuterOpenBoundEnum.CLOSED) {
                        doUpdate = true;
                        dataMap.setOuterOpenBoundBehavior2(OuterOpenBoundEnum.CLOSED);
                    }
                 }   
             }
         }
        // All properties in the range are reset before one update is sent, except where the extent
        // setters above send their own.
        if(doUpdate)
            sendUpdateNeeded();
    }
    // Overrides of DataMapComponentBase
    /**
     * Gets the release identifier of this component.
     *
     * @return A String that contains the release identifier.
     */
    public String getReleaseInfo() {
        return releaseVersion;
    }

    /**
     * A hook that is called by the base class to update this class.
     * It is overridden by this class in order to update the dataMap extents when the inputField update is received.
     * @param field The field to be mapped.
     */
    public void simpleUpdate(IField field) {
        // Data extents are used only by relative mapping. In absolute mode the field is not read,
        // and the stored data extents keep their last values.
        if(dataMap.getValueMapping2() == ValueMappingEnum.ABSOLUTE) return;
        // if field is null range is null
        if (field == null) {
            // With no field the data extents are cleared, and the map's extents become null unless
            // the user has set them.
            dataMinExtent = dataMaxExtent = null;
            if (minExtent == null)
                dataMap.setMinValue((Object)null);
            if (maxExtent == null)
                dataMap.setMaxValue((Object)null);
            return;
        }
        
        // get the data arrays
        DataCollectionEnum dataCollection = getDataCollection();
        IMesh mesh = field.getMesh();
        // Cell-set and cell data need a mesh; node data does not.
        if ((mesh == null) && ((dataCollection == DataCollectionEnum.CELL_SET_DATA) || (dataCollection == DataCollectionEnum.CELL_DATA)))
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_DATA_COLLECTION,
                "The specified data collection was not found");
           
        IDataArrayCollection dataArrayCollection = null;
        
        if (dataCollection == DataCollectionEnum.NODE_DATA) {
            dataArrayCollection = field.getNodeDataCollection();
        }
        else if (dataCollection == DataCollectionEnum.CELL_SET_DATA) {
            dataArrayCollection = mesh.getCellSetDataCollection();
        }
        else if (dataCollection == DataCollectionEnum.CELL_DATA) {
            ICellSetCollection cellSetCollection = mesh.getCellSetCollection(); 
            if (cellSetCollection != null) {
                int cellSetIndex = getCellSetIndex();
                // The index must be below the number of cell sets. A missing cell set collection
                // or a null cell set leaves dataArrayCollection null, which throws below.
                if (cellSetIndex < 0 || cellSetIndex >= cellSetCollection.getNumCellSets())
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_CELL_SET,
                        "The specified cell set was not found");
                ICellSet cellSet = cellSetCollection.getCellSet(cellSetIndex);
                if (cellSet != null)
                    dataArrayCollection = cellSet.getCellDataCollection();
            }
        }
        if (dataArrayCollection == null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_DATA_COLLECTION,
                "The specified data collection was not found");
        int numDataArrays = dataArrayCollection.getNumDataArrays();
        int extentsArrayIndex = extentsArrayIndexAttribute.getValue().intValue();
        // The index must satisfy 0 <= index < number of data arrays.
        if ((extentsArrayIndex < 0) || (extentsArrayIndex >= numDataArrays))
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_DATA_ARRAY,
                "The specified source array was not found");
        IDataArray extentsDataArray = dataArrayCollection.getDataArray(extentsArrayIndex);
        if (extentsDataArray == null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_DATA_ARRAY,
                "The specified source array was not found");
        // The extents are read as two values, the minimum at index 0 and the maximum at index 1.
        Array extentsArray = extentsDataArray.getExtents();
        
        // determine local min and max
        Class fieldDataClass = extentsArray.getDataClass();
        // Dates are copied. Any class other than Date or BigDecimal is read through ArrayDouble,
        // and any failure while reading becomes E_INVALID_DATA_ARRAY.
        try {
            if (fieldDataClass.equals(Date.class)) {
                ArrayDate data = new ArrayDate(extentsArray);
                dataMinExtent = new Date(data.getValue(0).getTime());
                dataMaxExtent = new Date(data.getValue(1).getTime());
            }
            else if (fieldDataClass.equals(BigDecimal.class)) {
                ArrayBigDecimal data = new ArrayBigDecimal(extentsArray);
                dataMinExtent = data.getValue(0);
                dataMaxExtent = data.getValue(1);
            } 
            else {
                ArrayDouble data = new ArrayDouble(extentsArray);
                dataMinExtent = new Double(data.getValue(0));
                dataMaxExtent = new Double(data.getValue(1));
            }
        }
        catch (Throwable t) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_DATA_ARRAY,
                "Data Array extents must be either numerical or date");
        }            

        // reset min/max extents only if not user defined
        if (minExtent == null) {
            // Extents set by the user take precedence; data extents reach the map only where the
            // user left them null.
            dataMap.setMinValue(dataMinExtent);
        }
        if (maxExtent == null) {
            dataMap.setMaxValue(dataMaxExtent);
        }
        
    }
    
    // Data members
    private FieldSourceProxy inputFieldSource;
    private DataMapSource outputDataMapSource;
    private DataMap dataMap;
    private AttributeEnum dataCollectionAttribute;
    private AttributeNumber cellSetIndexAttribute;
    private AttributeNumber extentsArrayIndexAttribute;
    
    private Object minExtent;
    private Object maxExtent;
    
    private Object dataMinExtent;
    private Object dataMaxExtent;
    
    // Nested classes
    public class DataMap extends UniformDataMapBase {
        // Variables that affect output data types
        private Array destinationValues;
        /**
         * True while destinationValues, and destinationColors if present, are held reversed
         * against the order they were given.
         */
        private boolean arraysInverted;
        // additional destination values required for colors
        private ArrayColor destinationColors;
        // Variables to define the source to dest mapping
        private Array sourceBounds;
        /**
         * Holds 1 / (b[i+1] - b[i]) for each interval, or 0 for a zero-length interval; n bounds
         * give n - 1 entries.
         */
        private Array inverseSpans;
        /**
         * True when the user's source bounds fell. sourceBounds itself is always stored ascending.
         */
        private boolean descending;
        // Variables to convert relative mapping to absolute mapping
        private Array relativeBounds;
        private Array relativeInverseSpans;
        /**
         * Whether the relative bounds are reversed against the user's order, combining descending
         * with the direction of the extents.
         */
        private boolean relativeInverted;
        /**
         * Set whenever the bounds or extents change; cleared only after a relative rebuild.
         */
        private boolean needsRecalculation;
        // Extents for relative mapping
        private Object minValue;
        /**
         * Extents are null, a Double, a BigDecimal or a Date.
         */
        private Object maxValue;
        // Other properties of the filter
        private ValueMappingEnum valueMapping;
        private OutOfRangeBehaviorEnum outOfRangeBehavior;
        private ColorInterpolationEnum colorInterpolation;
        private CoordinateInterpolationEnum coordinateInterpolation;
        private Object defaultValue;
        private BoundsIntervalEnum boundsInterval;
        private OuterOpenBoundEnum outerOpenBound;

        // The engine that takes care of mapping
        private LinearMapper mapper;
        
        // methods
        // construction
        public DataMap(LinearDataMap owner) {
            // These defaults must match the values resetProperty restores: USE_NULL, ABSOLUTE,
            // HSV_COUNTERCLOCKWISE, STRAIGHT, OPEN_RIGHT and CLOSED. needsRecalculation starts
            // true so the first relative mapping builds its arrays.
            super(owner);
            outOfRangeBehavior = OutOfRangeBehaviorEnum.USE_NULL;
            valueMapping = ValueMappingEnum.ABSOLUTE;
            needsRecalculation = true;
            colorInterpolation = ColorInterpolationEnum.HSV_COUNTERCLOCKWISE;
            coordinateInterpolation = CoordinateInterpolationEnum.STRAIGHT;
            mapper = new LinearMapper(this);
            boundsInterval = BoundsIntervalEnum.OPEN_RIGHT;
            outerOpenBound = OuterOpenBoundEnum.CLOSED;
        }
        
        // implementation
        public IDataMap.Result _mapValues(Array inputValues, NullMask maskedPoints) {
            // computeOutputType runs before recomputeRanges because recomputeRanges dereferences
            // the bounds and extents that computeOutputType has just verified. A null input throws
            // E_MAPVALUES_FAILED.
            if (inputValues == null)
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_MAPVALUES_FAILED,
                    "input array must be non null");
            
            Class inputDataClass = inputValues.getDataClass();

            // ensure that the conversion is supported
            computeOutputType(inputDataClass);
            
            // determine result dimensions
            Dimensions inputDims = inputValues.getDimensions();
            
            // recompute the mappings if required
            recomputeRanges();
            // map according to type of fieldData expected
            Class requiredInputDataClass = inputDataClass;
            
            // Each branch hands the native array of the matching type to the mapper overload for
            // that type. An Error from the typed wrappers or from the final branch is rethrown as
            // a ComponentException with E_MAPVALUES_FAILED and the same message.
            try {
                if (requiredInputDataClass == double.class) {
                    ArrayDouble inputData = new ArrayDouble(inputValues);
                    return mapper.mapValues(inputDims, inputData.getNativeArrayDouble(), maskedPoints);
                }
                else if (requiredInputDataClass == float.class) {
                    ArrayFloat inputData = new ArrayFloat(inputValues);
                    return mapper.mapValues(inputDims, inputData.getNativeArrayFloat(), maskedPoints);
                }
                else if (requiredInputDataClass == long.class) {
                    ArrayLong inputData = new ArrayLong(inputValues);
                    return mapper.mapValues(inputDims, inputData.getNativeArrayLong(), maskedPoints);
                }
                else if (requiredInputDataClass == int.class) {
                    ArrayInt inputData = new ArrayInt(inputValues);
                    return mapper.mapValues(inputDims, inputData.getNativeArrayInt(), maskedPoints);
                }
                else if (requiredInputDataClass == short.class) {
                    ArrayShort inputData = new ArrayShort(inputValues);
                    return mapper.mapValues(inputDims, inputData.getNativeArrayShort(), maskedPoints);
                }
                else if (requiredInputDataClass == byte.class) {
                    ArrayByte inputData = new ArrayByte(inputValues);
                    return mapper.mapValues(inputDims, inputData.getNativeArrayByte(), maskedPoints);
                }
                else if (requiredInputDataClass == java.util.Date.class) {
                    ArrayDate inputData = new ArrayDate(inputValues);
                    return mapper.mapValues(inputDims, inputData.getNativeArrayDate(), maskedPoints);
                }
                else if (requiredInputDataClass == java.math.BigDecimal.class) {
                    ArrayBigDecimal inputData = new ArrayBigDecimal(inputValues);
                    return mapper.mapValues(inputDims, inputData.getNativeArrayBigDecimal(), maskedPoints);
                }
                else {
                    throw new Error("can only map numeric or date types");
                }
            }
            catch (Error err) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_MAPVALUES_FAILED,
                    err.getMessage());
            }
        }

        /**
         * Returns the class of the destination values whatever the input class, once the checks
         * pass. For colors that is the RGB array, not the HSV copy.
         */
        public Class _getOutputDataType(Class dataClass) {
            // ensure that the conversion is supported
            computeOutputType(dataClass);
            // get the destination data type
            return destinationValues.getDataClass();
        }

        /**
         * Answers MAYBE while no destination values are set or no class is given. Otherwise it
         * answers YES only for an exact match with the destination class.
         */
        public DataCheckEnum _checkOutputDataType(Class dataClass) {
            DataCheckEnum result;
            if (destinationValues == null || dataClass == null)
                result = DataCheckEnum.MAYBE;
            else {
                if (dataClass.equals(destinationValues.getDataClass()))
                    result = DataCheckEnum.YES;
                else
                    result = DataCheckEnum.NO;
            }
            return result;
        }

        /**
         * inputRange must hold at least two values, the first read as the minimum and the second
         * as the maximum of a uniform range of numValues values. The checks and error handling are
         * the same as in _mapValues.
         */
        public IUniformDataMapInfo.Result _mapUniformRange(Array inputRange, int numValues) {
            if (inputRange == null)
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_MAPVALUES_FAILED,
                    "input range must be non null");

            Class inputDataClass = inputRange.getDataClass();

            // ensure that the conversion is supported
            computeOutputType(inputDataClass);

            // recompute the mappings if required
            recomputeRanges();

            // map according to type of fieldData expected
            Class requiredInputDataClass = inputDataClass;
            
            try {
                if (requiredInputDataClass == double.class) {
                    // The range array must be of the same primitive or object type as its data
                    // class, or the cast throws ClassCastException.
                    double min = ((double[])inputRange.getNativeArray())[0];
                    double max = ((double[])inputRange.getNativeArray())[1];
                    return mapper.mapUniformRange(numValues, min, max);
                }
                else if (requiredInputDataClass == float.class) {
                    float min = ((float[])inputRange.getNativeArray())[0];
                    float max = ((float[])inputRange.getNativeArray())[1];
                    return mapper.mapUniformRange(numValues, min, max);
                }
                else if (requiredInputDataClass == long.class) {
                    long min = ((long[])inputRange.getNativeArray())[0];
                    long max = ((long[])inputRange.getNativeArray())[1];
                    return mapper.mapUniformRange(numValues, min, max);
                }
                else if (requiredInputDataClass == int.class) {
                    int min = ((int[])inputRange.getNativeArray())[0];
                    int max = ((int[])inputRange.getNativeArray())[1];
                    return mapper.mapUniformRange(numValues, min, max);
                }
                else if (requiredInputDataClass == short.class) {
                    short min = ((short[])inputRange.getNativeArray())[0];
                    short max = ((short[])inputRange.getNativeArray())[1];
                    return mapper.mapUniformRange(numValues, min, max);
                }
                else if (requiredInputDataClass == byte.class) {
                    byte min = ((byte[])inputRange.getNativeArray())[0];
                    byte max = ((byte[])inputRange.getNativeArray())[1];
                    return mapper.mapUniformRange(numValues, min, max);
                }
                else if (requiredInputDataClass == java.util.Date.class) {
                    Date min = ((Date[])inputRange.getNativeArray())[0];
                    Date max = ((Date[])inputRange.getNativeArray())[1];
                    return mapper.mapUniformRange(numValues, min, max);
                }
                else if (requiredInputDataClass == java.math.BigDecimal.class) {
                    BigDecimal min = ((BigDecimal[])inputRange.getNativeArray())[0];
                    BigDecimal max = ((BigDecimal[])inputRange.getNativeArray())[1];
                    return mapper.mapUniformRange(numValues, min, max);
                }
                else {
                    throw new Error("can only map numeric or date types");
                }
            }
            catch (Error err) {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_MAPVALUES_FAILED,
                    err.getMessage());
            }

        }

        /**
         * Returns the first and last of the active bounds as a two-element array. These are the
         * low and high ends because sourceBounds and relativeBounds are both held ascending. With
         * fewer than two bounds it returns null.
         */
        public Array _getRange () {
            Array data;
            int size;
            
            // verify that everything is valid
            validateBounds();
            // validateBounds runs first, so sourceBounds is non-null below and relative extents
            // exist before recomputeRanges reads them.
            recomputeRanges();
            size = (sourceBounds == null ? 0 : sourceBounds.getNumValues());
            Class requiredInputDataClass = sourceBounds.getDataType();
            if (requiredInputDataClass.equals(Date.class)) {
                data = new ArrayDate(new Dimensions(2));
                // determine the extents in the source space
                if(valueMapping == ValueMappingEnum.RELATIVE) {
                    if(size <= 1) return null; // fewer than two source bounds
                    Date low = ((Date[])relativeBounds.getNativeArray())[0];
                    Date high = ((Date[])relativeBounds.getNativeArray())[size-1];
                    ((ArrayDate)data).setValue(0,low);
                    ((ArrayDate)data).setValue(1,high);
                }
                else if( valueMapping == ValueMappingEnum.ABSOLUTE) {
                    if(size <= 1) return null; // fewer than two source bounds
                    Date low = ((Date[])sourceBounds.getNativeArray())[0];
                    Date high = ((Date[])sourceBounds.getNativeArray())[size-1];
                    ((ArrayDate)data).setValue(0,low);
                    ((ArrayDate)data).setValue(1,high);
                }
                return data;
            }
            else if (requiredInputDataClass.equals(BigDecimal.class)) {
                data = new ArrayBigDecimal(new Dimensions(2));
                // determine the extents in the source space
                if(valueMapping == ValueMappingEnum.RELATIVE) {
                    if(size <= 1) return null; // fewer than two source bounds
                    BigDecimal low = ((BigDecimal[])relativeBounds.getNativeArray())[0];
                    BigDecimal high = ((BigDecimal[])relativeBounds.getNativeArray())[size-1];
                    ((ArrayBigDecimal)data).setValue(0,low);
                    ((ArrayBigDecimal)data).setValue(1,high);
                }
                else if( valueMapping == ValueMappingEnum.ABSOLUTE) {
                    if(size <= 1) return null; // fewer than two source bounds
                    BigDecimal low = ((BigDecimal[])sourceBounds.getNativeArray())[0];
                    BigDecimal high = ((BigDecimal[])sourceBounds.getNativeArray())[size-1];
                    ((ArrayBigDecimal)data).setValue(0,low);
                    ((ArrayBigDecimal)data).setValue(1,high);
                }
                return data;
            }
            else {
                data = new ArrayDouble(new Dimensions(2));
                if(valueMapping == ValueMappingEnum.RELATIVE) {
                    if(size <= 1) return null; // fewer than two source bounds
                    double low = ((double[])relativeBounds.getNativeArray())[0];
                    double high = ((double[])relativeBounds.getNativeArray())[size-1];
                    ((ArrayDouble)data).setValue(0,low);
                    ((ArrayDouble)data).setValue(1,high);
                }
                else if( valueMapping == ValueMappingEnum.ABSOLUTE) {
                    if(size <= 1) return null; // fewer than two source bounds
                    double low = ((double[])sourceBounds.getNativeArray())[0];
                    double high = ((double[])sourceBounds.getNativeArray())[size-1];   
                    ((ArrayDouble)data).setValue(0,low);
                    ((ArrayDouble)data).setValue(1,high);         
                }
                return data;
            }
        }

        /**
         * Splits n bounds into n - 1 intervals, reading relativeBounds in relative mode and
         * sourceBounds in absolute mode. Bounds 0, 5, 10 give lo 0, 5 and hi 5, 10.
         */
        protected IUniformDataMapInfo.Range _getSourceRanges() {
            validateBounds();
            recomputeRanges();
            int size = (sourceBounds == null ? 0 : sourceBounds.getNumValues());
            Class requiredInputDataClass = sourceBounds.getDataType();
            if (requiredInputDataClass.equals(Date.class)) {
                ArrayDate lo  = new ArrayDate(new Dimensions(size-1));
                ArrayDate hi  = new ArrayDate(new Dimensions(size-1));
                // determine the extents in the source space
                if(valueMapping == ValueMappingEnum.RELATIVE) {
                    for(int i=0; i <size-1;i++) {
                        lo.setValue(i,((ArrayDate)relativeBounds).getValue(i));
                        hi.setValue(i,((ArrayDate)relativeBounds).getValue(i+1));
                    }
                }
                else if( valueMapping == ValueMappingEnum.ABSOLUTE) {
                    for(int i=0; i <size-1;i++) {
                        lo.setValue(i,((ArrayDate)sourceBounds).getValue(i));
                        hi.setValue(i,((ArrayDate)sourceBounds).getValue(i+1));
                    }
                }
                return new IUniformDataMapInfo.Range(lo,hi);
            }
            else if (requiredInputDataClass.equals(BigDecimal.class)) {
                ArrayBigDecimal lo  = new ArrayBigDecimal(new Dimensions(size-1));
                ArrayBigDecimal hi  = new ArrayBigDecimal(new Dimensions(size-1));
                // determine the extents in the source space
                if(valueMapping == ValueMappingEnum.RELATIVE) {
                    for(int i=0; i <size-1;i++) {
                        lo.setValue(i,((ArrayBigDecimal)relativeBounds).getValue(i));
                        hi.setValue(i,((ArrayBigDecimal)relativeBounds).getValue(i+1));
                    }
                }
                else if( valueMapping == ValueMappingEnum.ABSOLUTE) {
                    for(int i=0; i <size-1;i++) {
                        lo.setValue(i,((ArrayBigDecimal)sourceBounds).getValue(i));
                        hi.setValue(i,((ArrayBigDecimal)sourceBounds).getValue(i+1));
                    }
                }
                return new IUniformDataMapInfo.Range(lo,hi);
            }
            else {
                ArrayDouble lo  = new ArrayDouble(new Dimensions(size-1));
                ArrayDouble hi  = new ArrayDouble(new Dimensions(size-1));
                if(valueMapping == ValueMappingEnum.RELATIVE) {
                    for(int i=0; i <size-1;i++) {
                        lo.setValue(i,((ArrayDouble)relativeBounds).getValue(i));
                        hi.setValue(i,((ArrayDouble)relativeBounds).getValue(i+1));
                    }
                }
                else if( valueMapping == ValueMappingEnum.ABSOLUTE) {
                    for(int i=0; i <size-1;i++) {
                        lo.setValue(i,((ArrayDouble)sourceBounds).getValue(i));
                        hi.setValue(i,((ArrayDouble)sourceBounds).getValue(i+1));
                    }                
                }
                return new IUniformDataMapInfo.Range(lo,hi);
            }

        }

        /**
         * Pairs each destination value with the next one by index, so three values give the pairs
         * (0,1) and (1,2). recomputeRanges runs first so this order matches the ascending
         * intervals from _getSourceRanges.
         */
        protected IUniformDataMapInfo.Range _getDestinationRanges() {
            validateBounds();
            recomputeRanges();
            int size = (destinationValues == null ? 0 : destinationValues.getNumValues());
            ArrayInt lo = new ArrayInt(new Dimensions(size-1));
            ArrayInt hi = new ArrayInt(new Dimensions(size-1));
            for(int i=0; i <size-1;i++) {
                lo.setValue(i,i);
                hi.setValue(i,(i+1));
            }
            Array destLo = destinationValues.getValuesAtIndices(lo);
            Array destHi = destinationValues.getValuesAtIndices(hi);
            return new IUniformDataMapInfo.Range(destLo,destHi);
        }
        
        // Access methods
        void convertColorValues(Array inputColors) {
            // convert the colors to HSV, each component scaled to 0-255
            // need to know how many colors to process
            int n = inputColors.getNumValues();
            // Keeps the RGB array as the destination values and builds a parallel HSV array for
            // the mapper. Color.RGBtoHSB returns hue, saturation and brightness each in 0..1. Each
            // is scaled by 255, truncated and stored in the red, green and blue slots of a Color,
            // which serves only as a container. Pure red gives hue 0, saturation 1 and brightness
            // 1, stored as (0, 255, 255).
            ArrayColor rgbColors = new ArrayColor(inputColors);
            ArrayColor hsvColors = new ArrayColor(inputColors.getDimensions());

            for (int i = 0; i < n; i++) {
                float[] hsb = Color.RGBtoHSB(rgbColors.getValue(i).getRed(),
                    rgbColors.getValue(i).getGreen(),
                    rgbColors.getValue(i).getBlue(),
                    null);
                int redScalar, greenScalar, blueScalar;
                // The products stay within 0..255, which the Color constructor requires.
                redScalar = (int)(hsb[0] * 255.0);
                greenScalar = (int)(hsb[1] * 255.0);
                blueScalar = (int)(hsb[2] * 255.0);

                hsvColors.setValue(i, new Color(redScalar,greenScalar,blueScalar));
            }
            
            // assign the appropriate values
            destinationValues = rgbColors;
            destinationColors = hsvColors;
        }

        /**
         * Acts only when values are set, so clearing an empty map does not bump the sequence
         * number.
         */
        void clearDestinationValues() {
            if(destinationValues != null) setDestinationValues(null);
        }
        
        /**
         * Takes any destination array, not only colors; null clears them. The HSV copy is dropped
         * first so a non-color array never keeps the HSV copy of earlier colors, and the mapper
         * cache is cleared. arraysInverted is reset because a new array arrives in the user's
         * order. recomputeRanges reverses it again if the source bounds are descending.
         */
        void setDestinationValues(Array values) {
            // color values are additionally converted to HSV
            this.clearDestinationColors();
            mapper.clearCache();
            if(values != null && values.getDataType() == Color.class) {
                convertColorValues(values);
            }
            else destinationValues = values;

            arraysInverted = false;
            // send an update
            incrementSequenceNumber();
        }

        /**
         * Clearing resets descending and marks the relative bounds for rebuilding, so no
         * orientation from the old bounds carries over.
         */
        void clearSourceBounds() {
            if (sourceBounds != null) {

                sourceBounds = null;
                descending = false;
                needsRecalculation = true;
                incrementSequenceNumber();
            }
        }

        /**
         * Checks that the bounds only rise or only fall, precomputes 1/span for each interval, and
         * stores both ascending, recording descending input in the descending field. At least two
         * values are required. A mix of rising and falling steps throws, and sourceBounds and
         * inverseSpans are cleared as well. Equal neighbours count as neither rising nor falling,
         * so repeated values are accepted.
         */
        void setSourceBounds3(Array bounds) {
            
            int numBounds = bounds.getNumValues();
            if (numBounds < 2)
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_MAPPING_ARRAY,
                    "bounds array must have at least two values");

            Class boundsClass = bounds.getDataType();

            numBounds--;  // one span less than the number of bounds
            
            boolean ascending = false;
            // This local hides the field of the same name. The field is written only after the
            // whole array has passed the check.
            boolean descending = false;

            if (boundsClass.equals(Date.class)) {
                inverseSpans = new ArrayDouble(new Dimensions(numBounds));
                double[] iSpans = ((ArrayDouble)inverseSpans).getNativeArrayDouble();
                Date[] bds  = (Date[])bounds.getNativeArray();

                for (int i = 0; i < numBounds; i++) {
                    // Date bounds are compared in milliseconds since the epoch, so their inverse
                    // spans are per millisecond.
                    long delta = bds[i+1].getTime() - bds[i].getTime();
                    if (delta < 0) {
                        descending = true;
                        delta = -delta;
                    }
                    else if (delta > 0) {
                        ascending = true;
                    }
                    if (ascending && descending) {
                        sourceBounds = null;
                        inverseSpans = null;
                        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_MAPPING_ARRAY,
                            "all bounds values must either be increasing or descreasing");
                    }
                    // A zero-length interval stores 0 instead of dividing by zero; bounds 0, 4, 4,
                    // 8 give inverse spans 0.25, 0, 0.25.
                    if (Common.isZero(delta))
                        iSpans[i] = 0.0;
                    else
                        iSpans[i] = 1.0 / ((double)delta);
                }
            }
            else if (boundsClass.equals(BigDecimal.class)) {
                BigDecimal zero = new BigDecimal(0.0);
                inverseSpans = new ArrayBigDecimal(new Dimensions(numBounds));
                BigDecimal[] iSpans = ((ArrayBigDecimal)inverseSpans).getNativeArrayBigDecimal();
                BigDecimal[] bds  = (BigDecimal[])bounds.getNativeArray();

                for (int i = 0; i < numBounds; i++) {
                    BigDecimal delta = bds[i+1].subtract(bds[i]);
                    if (delta.compareTo(zero) < 0) {
                        descending = true;
                        delta = delta.negate();
                    }
                    else if (delta.compareTo(zero) > 0) {
                        ascending = true;
                    }
                    if (ascending && descending) {
                        sourceBounds = null;
                        inverseSpans = null;
                        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_MAPPING_ARRAY,
                            "all bounds values must either be increasing or descreasing");
                    }
                    if (delta.equals(zero))
                        iSpans[i] = new BigDecimal(0.0);
                    else
                        iSpans[i] = Common.rescale((new BigDecimal(1.0)).divide(delta, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP));
                }
            }
            else if (boundsClass.equals(double.class)) {
                inverseSpans = new ArrayDouble(new Dimensions(numBounds));
                double[] bds  = (double[])bounds.getNativeArray();
                double[] iSpans = ((ArrayDouble)inverseSpans).getNativeArrayDouble();

                for (int i = 0; i < numBounds; i++) {
                    double delta = bds[i+1] - bds[i];
                    if (delta < 0.0) {
                        descending = true;
                        delta = -delta;
                    }
                    else if (delta > 0.0) {
                        ascending = true;
                    }
                    if (ascending && descending) {
                        sourceBounds = null;
                        inverseSpans = null;
                        throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_MAPPING_ARRAY,
                            "all bounds values must either be increasing or descreasing");
                    }
                    if (Common.isZero(delta))
                        iSpans[i] = 0.0;
                    else
                        iSpans[i] = 1.0 / delta;
                }
            }
            else {
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_MAPPING_ARRAY,
                    "bounds array must either contain double or date values");
            }

            sourceBounds = bounds;
            // Descending bounds and their spans are reversed to ascending in the array that was
            // passed in. Bounds 10, 5, 0 become 0, 5, 10 with inverse spans 0.2, 0.2, and
            // recomputeRanges later reverses the destination values to match.
            if (descending) {
                // flip the arrays
                ArrayUtil.invertArray(sourceBounds);
                ArrayUtil.invertArray(inverseSpans);
                this.descending = true;
            }
            else {
                this.descending = false;
            }
            // Any relative bounds derived from the previous source bounds are stale and must be
            // rebuilt.
            needsRecalculation = true;
            incrementSequenceNumber();
        }

        /**
         * The extents feed only the relative bounds, so any change marks those for rebuilding.
         */
        void setMinValue(Object minValue) {
            this.minValue = minValue;
            needsRecalculation = true;
            incrementSequenceNumber();
        }

        void setMaxValue(Object maxValue) {
            this.maxValue = maxValue;
            needsRecalculation = true;
            incrementSequenceNumber();
        }

        void setValueMapping2(ValueMappingEnum valueMapping) {
            this.valueMapping = valueMapping;
            incrementSequenceNumber();
        }

        ValueMappingEnum getValueMapping2() {
            return valueMapping;
        }

        void setOutOfRangeBehavior3(OutOfRangeBehaviorEnum outOfRangeBehavior) {
            this.outOfRangeBehavior = outOfRangeBehavior;
            incrementSequenceNumber();
        }

        OutOfRangeBehaviorEnum getOutOfRangeBehavior3() {
            return outOfRangeBehavior;
        }

        void setColorInterpolation2(ColorInterpolationEnum colorInterpolation) {
            this.colorInterpolation = colorInterpolation;
            incrementSequenceNumber();
        }

        ColorInterpolationEnum getColorInterpolation2() {
            return colorInterpolation;
        }

        /**
         * The mapper cache is dropped because cached results depend on the interpolation.
         */
        void setCoordinateInterpolation2(CoordinateInterpolationEnum coordinateInterpolation) {
            this.coordinateInterpolation = coordinateInterpolation;
            mapper.clearCache();
            incrementSequenceNumber();
        }

        CoordinateInterpolationEnum getCoordinateInterpolation2() {
            return coordinateInterpolation;
        }

        void setDefaultValue4(Object defaultValue) {
            this.defaultValue = defaultValue;
            incrementSequenceNumber();
        }

        Object getDefaultValue4() {
            return defaultValue;
        }

        /**
         * An equal value returns early, so the sequence number is not bumped without a change.
         */
        void setBoundsIntervalBehavior2(BoundsIntervalEnum bie) {
            if (boundsInterval == bie)
                return;
            boundsInterval = bie;
            incrementSequenceNumber();
        }

        BoundsIntervalEnum getBoundsIntervalBehavior2() {
            return boundsInterval;
        }

        void setOuterOpenBoundBehavior2(OuterOpenBoundEnum behavior) {
            if (outerOpenBound == behavior)
                return;
            outerOpenBound = behavior;
            incrementSequenceNumber();
        }

        OuterOpenBoundEnum getOuterOpenBoundBehavior2() {
            return outerOpenBound;
        }
        
        // helpers
        Class computeOutputType (Class inputType) {
            // Every input other than Date and BigDecimal, including float and the integer types,
            // is checked as double. Throws unless both bound arrays are set with equal length and
            // the source bounds type combines with the input type. In relative mode it also throws
            // unless both extents are set and compatible with the input. _mapValues and
            // _getOutputDataType call it so these checks run before anything is mapped.
            Class srcType = null;
            
            if (inputType.equals(Date.class)) {
                srcType = Date.class;
            }
            else if (inputType.equals(BigDecimal.class)) {
                srcType = BigDecimal.class;
            }
            else {
                srcType = double.class;
            }
            
            // ensure that the source and destination arrays are valid
            if ((sourceBounds == null) || (destinationValues == null))
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_MAPPING_ARRAY,
                    "Either the source or destination bounds array has not be defined");
            if (sourceBounds.getNumValues() != destinationValues.getNumValues())
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_MAPPING_ARRAY,
                    "The size of the source bounds array does not match that of the destination bounds array");

            // verify that the data type of the source bounds array matches the src type of the data
            Class middleType = null;
            Class boundsType = sourceBounds.getDataClass();
            // A null result from promoteTypes means the two types cannot be combined and ends in
            // E_DATATYPE_MISMATCH below.
            middleType = TypeUtil.promoteTypes(boundsType, srcType);

            // BigDecimal is a special case: it is only accepted when the input is BigDecimal
            if (middleType == BigDecimal.class && srcType != middleType)
                middleType = null;
            if (middleType == null)
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_DATATYPE_MISMATCH,
                    "Input data type does not match the source bounds type");

            // if absolute mapping type is middle type
            Class outputType = middleType;
            // if relative, then middle type has to compatible with minValue/maxValue
            if (valueMapping == ValueMappingEnum.RELATIVE) {
                if (minValue == null || maxValue == null)
                    throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_EXTENTS,
                        "Minimum or Maximum extents have not been set");
                // Both extents must first combine with each other; that combined type must then
                // combine with the input type.
                Class extentsClass = TypeUtil.promoteTypes(minValue.getClass(), maxValue.getClass());
                if (extentsClass == null)
                    throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_DATATYPE_MISMATCH,
                        "Extents type mismatch");
                Class relativeType = TypeUtil.promoteTypes(extentsClass, srcType);
                if (relativeType == null)
                    throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_DATATYPE_MISMATCH,
                        "Input data type does not match the extents type");
                outputType = TypeUtil.promoteTypes(relativeType, middleType);
            }
            return outputType;
        }
        
        /**
         * Applies the same presence and length checks as computeOutputType, plus the extents check
         * for relative mode, without any input type check.
         */
        void validateBounds() {
            if ((sourceBounds == null) || (destinationValues == null))
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_MAPPING_ARRAY,
                    "Either the source or destination bounds array has not be defined");
            if (sourceBounds.getNumValues() != destinationValues.getNumValues())
                throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_MAPPING_ARRAY,
                    "The size of the source bounds array does not match that of the destination bounds array");

            if ((valueMapping == ValueMappingEnum.RELATIVE) && (minValue == null || maxValue == null))
                    throw new ComponentException(null, ExceptionTypeEnum.COMPONENT, LinearDataMap.E_INVALID_EXTENTS,
                        "Minimum or Maximum extents have not been set");
        }

        /**
         * Builds the relative-mode bounds and inverse spans by stretching the source bounds onto
         * minValue..maxValue, then puts the destination arrays in the same orientation. It
         * dereferences sourceBounds, destinationValues, minValue and maxValue without checks, so
         * callers run computeOutputType or validateBounds first. The relative arrays are rebuilt
         * only while needsRecalculation is set. Every change to the source bounds or the extents
         * sets it again, but switching the mapping mode does not touch it.
         */
        void recomputeRanges() {
            // if does not need recalculation then this will fall through to check arraysInverted
            if (needsRecalculation && (valueMapping == ValueMappingEnum.RELATIVE)) {
                // native array class
                Class boundsClass = sourceBounds.getDataType();
                int numBounds = sourceBounds.getNumValues();
                // n bounds give n - 1 spans, one per interval, matching the length of
                // inverseSpans.
                int numSpans = numBounds - 1;

                if (boundsClass.equals(Date.class)) {
                    long dstMinValue = ((Date)minValue).getTime();
                    long dstMaxValue = ((Date)maxValue).getTime();
                    ArrayDate rBounds  = new ArrayDate(sourceBounds.getDimensions());
                    Array rISpans= new ArrayDouble(new Dimensions(numSpans));
                    // keep these around for mapping relative mins and maxes
                    relativeBounds = rBounds;
                    relativeInverseSpans = rISpans;
                    // cast the bounds array into a Date array
                    Date[] srcBounds = (Date[])sourceBounds.getNativeArray();
                    
                    Date[] rBds = rBounds.getNativeArrayDate();
                    // sourceBounds is always held ascending, because setSourceBounds3 reverses
                    // descending input, so srcSpan is never negative. dstSpan is negative when the
                    // maximum extent lies below the minimum.
                    long dstSpan = dstMaxValue - dstMinValue;
                    long srcSpan = srcBounds[numBounds-1].getTime() - srcBounds[0].getTime();

                    Date dstLower = new Date(dstMinValue);
                    Date dstUpper = new Date(dstMaxValue);
                    // The end points come straight from the extents, so the outer relative bounds
                    // equal them exactly and carry no rounding from the interpolation below.
                    rBds[0] = dstLower;
                    rBds[numBounds-1] = dstUpper;
                    // Each interior bound keeps its fractional position between the first and last
                    // source bound. With source bounds at 0, 25 and 100 ms and extents 1000..2000,
                    // the middle one lands at 1000 + 25 * 1000 / 100 = 1250. The multiplication
                    // comes before the long division, and the division truncates, so results are
                    // whole milliseconds.
                    for (int i = 1; i < numBounds - 1; i++) {
                        // compute the relative date
                        long t = dstMinValue + BigInteger.valueOf(srcBounds[i].getTime() - srcBounds[0].getTime())
                            .multiply(BigInteger.valueOf(dstSpan)).divide(BigInteger.valueOf(srcSpan)).longValue();
                        Date date = new Date(t);
                        rBds[i] = date;
                    }
                    double[] rISp = (double[])rISpans.getNativeArray();
                    for (int i = 0; i < numSpans; i++) {
                        // calculate the span
                        long span;
                        // The span is taken in the direction of the extents so that it stays
                        // positive even when maxValue is below minValue; the arrays are reversed
                        // further down to match.
                        if (dstSpan > 0)
                            span = rBds[i+1].getTime() - rBds[i].getTime();
                        else
                            span = rBds[i].getTime() - rBds[i+1].getTime();
                        // invert the span
                        if (Common.isZero(span))
                            rISp[i] = 0.0;
                        else
                            rISp[i] = 1.0 / ((double)span);
                    }
                    // With ascending extents the relative bounds keep the order of sourceBounds,
                    // so they are reversed against the user's input exactly when the source bounds
                    // were. With descending extents they run high to low, so they are reversed to
                    // ascending and the flip state is toggled. Descending bounds with descending
                    // extents therefore end with relativeInverted false.
                    if (dstSpan > 0) {
                        // ascending extents keep the orientation of the source bounds
                        relativeInverted = descending;
                    }
                    else {
                        relativeInverted = !descending;
                        // The bounds and the inverse spans are reversed together so that each
                        // inverse span stays next to the interval it belongs to.
                        ArrayUtil.invertArray(relativeBounds);
                        ArrayUtil.invertArray(relativeInverseSpans);
                    }
                }
                else if (boundsClass.equals(BigDecimal.class)) {
                    BigDecimal dstMinValue = null;
                    BigDecimal dstMaxValue = null;
                    // Numeric extents that are not BigDecimal reach the map as Double. new
                    // BigDecimal(double) takes the exact binary value, so 0.1 becomes a long
                    // decimal expansion rather than 0.1.
                    if (minValue.getClass() == BigDecimal.class) {
                        dstMinValue = (BigDecimal)minValue;
                        dstMaxValue = (BigDecimal)maxValue;
                    }
                    else {
                        dstMinValue = new BigDecimal(((Double)minValue).doubleValue());
                        dstMaxValue = new BigDecimal(((Double)maxValue).doubleValue());
                    }
                    ArrayBigDecimal rBounds  = new ArrayBigDecimal(sourceBounds.getDimensions());
                    Array rISpans= new ArrayBigDecimal(new Dimensions(numSpans));
                    // keep these around for mapping relative mins and maxes
                    relativeBounds = rBounds;
                    relativeInverseSpans = rISpans;
                    // cast the bounds array into a BigDecimal array
                    BigDecimal[] srcBounds = (BigDecimal[])sourceBounds.getNativeArray();
                    
                    BigDecimal[] rBds = rBounds.getNativeArrayBigDecimal();
                    BigDecimal dstSpan = dstMaxValue.subtract(dstMinValue);
                    BigDecimal srcSpan = srcBounds[numBounds-1].subtract(srcBounds[0]);

                    BigDecimal dstLower = dstMinValue;
                    BigDecimal dstUpper = dstMaxValue;
                    rBds[0] = dstLower;
                    rBds[numBounds-1] = dstUpper;
                    // Interior bounds are divided to scale 28 with BigDecimal.ROUND_HALF_UP, then
                    // passed through Common.rescale.
                    for (int i = 1; i < numBounds - 1; i++) {
                        // compute the relative bigdecimal
                        BigDecimal t = (srcBounds[i].subtract(srcBounds[0])).multiply(dstSpan).divide(srcSpan, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP);
                        t = dstMinValue.add(t);
                        BigDecimal bd = Common.rescale(t);
                        rBds[i] = bd;
                    }
                    BigDecimal[] rISp = (BigDecimal[])rISpans.getNativeArray();
                    BigDecimal zero = new BigDecimal(0.0);
                    for (int i = 0; i < numSpans; i++) {
                        // calculate the span
                        BigDecimal span;
                        if (dstSpan.compareTo(zero) > 0)
                            span = rBds[i+1].subtract(rBds[i]);
                        else
                            span = rBds[i].subtract(rBds[i+1]);
                        // invert the span
                        if (span.equals(zero))
                            rISp[i] = new BigDecimal(0.0);
                        else {
                            BigDecimal one = new BigDecimal(1.0);
                            // Inverse spans use the same 28-digit, half-up division as the bounds.
                            // A span that equals zero is stored as 0 instead of being divided.
                            rISp[i] = (one.divide(span, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP));
                            rISp[i] = Common.rescale(rISp[i]);
                        }
                    }
                    if (dstSpan.compareTo(zero) > 0) {
                        // ascending extents keep the orientation of the source bounds
                        relativeInverted = descending;
                    }
                    else {
                        relativeInverted = !descending;
                        ArrayUtil.invertArray(relativeBounds);
                        ArrayUtil.invertArray(relativeInverseSpans);
                    }
                }
                else {
                    double dstMinValue = ((Double)minValue).doubleValue();
                    double dstMaxValue = ((Double)maxValue).doubleValue();

                    ArrayDouble rBounds  = new ArrayDouble(sourceBounds.getDimensions());
                    Array rISpans= new ArrayDouble(new Dimensions(numSpans));
                    // keep these around for mapping relative mins and maxes
                    relativeBounds = rBounds;
                    relativeInverseSpans = rISpans;
                    double[] srcBounds = (double[])sourceBounds.getNativeArray();
                    
                    double[] rBds = rBounds.getNativeArrayDouble();
                    double dstSpan = dstMaxValue - dstMinValue;
                    double srcSpan = srcBounds[numBounds-1] - srcBounds[0];

                    // Worked example: source bounds 0, 25, 100 with extents 10..20 give relative
                    // bounds 10, 12.5, 20 and inverse spans 1/2.5 = 0.4 and 1/7.5, about 0.133.
                    rBds[0] = dstMinValue;
                    rBds[numBounds-1] = dstMaxValue;
                    for (int i = 1; i < numBounds - 1; i++) {
                        rBds[i] = dstMinValue + ((srcBounds[i] - srcBounds[0]) * dstSpan / srcSpan);
                    }
                    double[] rISp = (double[])rISpans.getNativeArray();
                    for (int i = 0; i < numSpans; i++) {
                        // calculate the span
                        double span;
                        if (dstSpan > 0)
                            span = rBds[i+1] - rBds[i];
                        else
                            span = rBds[i] - rBds[i+1];
                        // invert the span
                        if (Common.isZero(span))
                            rISp[i] = 0.0;
                        else
                            rISp[i] = 1.0 / span;
                    }
                    if (dstSpan > 0) {
                        // ascending extents keep the orientation of the source bounds
                        relativeInverted = descending;
                    }
                    else {
                        relativeInverted = !descending;
                        ArrayUtil.invertArray(relativeBounds);
                        ArrayUtil.invertArray(relativeInverseSpans);
                    }
                }
                // The flag is cleared only after a relative rebuild. Absolute mode leaves it set,
                // so the first relative mapping after a switch still rebuilds if anything changed
                // in the meantime.
                needsRecalculation = false;
            }
            // now make sure the destination arrays match the orientation of the bounds
            boolean invert = (valueMapping == ValueMappingEnum.RELATIVE) ? relativeInverted : descending;
            // In relative mode the destination order follows relativeInverted, otherwise it
            // follows descending. arraysInverted records whether destinationValues is currently
            // reversed against the user's order, so each change flips the arrays exactly once. The
            // mapper cache is dropped because cached results follow the old order. For example,
            // user bounds 10, 5, 0 with destinations A, B, C are held as 0, 5, 10 with C, B, A.
            if (invert != arraysInverted) {
                // invert dst values and dst colors (if applicable) and set the flip flag
                arraysInverted = !arraysInverted;
                ArrayUtil.invertArray(destinationValues);
                // The HSV copy is reversed in step with the RGB values so the two stay aligned by
                // index.
                ArrayUtil.invertArray(destinationColors);
                mapper.clearCache();
            }
        }

        /**
         * These casts assume extents of the matching class, Double for double bounds and Date for
         * Date bounds; any other class throws ClassCastException.
         */
        double getMinAsDouble() {
            return ((Double)minValue).doubleValue();
        }

        double getMaxAsDouble() {
            return ((Double)maxValue).doubleValue();
        }

        long getMinAsTime() {
            return ((Date)minValue).getTime();
        }

        long getMaxAsTime() {
            return ((Date)maxValue).getTime();
        }

        /**
         * Double extents are converted with new BigDecimal(double), which keeps the exact binary
         * value.
         */
        BigDecimal getMinAsBigDecimal() {
            if(minValue.getClass() == BigDecimal.class)
                return (BigDecimal)minValue;
            else
                return(new BigDecimal(((Double)minValue).doubleValue()));
        }

        BigDecimal getMinAsDecimal() {
            if(minValue.getClass() == BigDecimal.class)
                return (BigDecimal)minValue;
            else
                return(new BigDecimal(((Double)minValue).doubleValue()));
        }

        /**
         * Both arrays returned here are ascending, so the mapper never sees falling bounds.
         */
        Array getMappedSourceBounds() {
            if (valueMapping == ValueMappingEnum.RELATIVE)
                return relativeBounds;
            else
                return sourceBounds;
        }

        Array getMappedInverseSpans() {
            if (valueMapping == ValueMappingEnum.RELATIVE)
                return relativeInverseSpans;
            else
                return inverseSpans;
        }

        Array getDestinationValues() {
            return destinationValues;
        }

        ArrayColor getDestinationColors() {
            return destinationColors;
        }

        void clearDestinationColors() {
            destinationColors = null; 
        }
    }
}
