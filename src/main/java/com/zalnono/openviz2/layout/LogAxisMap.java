package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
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
import com.zalnono.openviz2.fw.base.IAxisMapSource;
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
import com.zalnono.openviz2.fw.field.LogAxisMapImpl;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;

import java.math.BigDecimal;

/**
* A transform that converts field data into a log axis map.  Input data
* is scanned to detect its minimum and maximum values. The extents can also
* be set with user input.
*
*/
public class LogAxisMap extends ComponentBase implements ISimpleDispatched {
    
    /**
    *
    * Component exception code value meaning that either the starting or ending 
    * extents have not been set OR no input field is supplied.  In this case
    * we do not have values with which to compute the extents.
    *
    */
    public static final int E_EXTENTS_NOT_SET = 1;
    
    /**
    *
    * Component exception code value meaning user specified data collection
    * could not be used to obtain data.   
    *
    */
    public static final int E_INVALID_DATA_COLLECTION = 2;
    
    /**
    *
    * Component exception code value meaning data array was invalid.
    *
    */
    public static final int E_INVALID_DATA_ARRAY = 3;
    
    /**
    *
    * Component exception code value meaning unsupported data type was encountered.
    *
    */
    public static final int E_UNSUPPORTED_DATA_TYPE = 4;
    
    /**
    * Component exception code value meaning a data value was invalid and
    * can't be converted to a log value.
    *
    */
    public static final int E_INVALID_DATA_VALUE = 5;
    
    /**
    * Component exception code value meaning an output coordinate range was
    * invalid.
    *
    */
    public static final int E_INVALID_COORDINATES = 6;
    
    /**
    *
    * Component Exception code value meaning an attempt to get the extents of data array failed.
    *
    */      
    public static final int E_UNABLE_TO_CALCULATE_EXTENTS = 7;
    
    /**
    *
    * Component Exception code value meaning the caller requested to process more than one data
    * array, each with a different data type. All data arrays must be of the same data type.
    *
    */        
    public static final int E_MISMATCHED_DATA_TYPES = 8;
    
    
    private static final String releaseId = "OV241/40419";
    private FieldSourceProxy inputFieldSource;
    private AxisMapSource outputAxisMapSource;
    private AttributeObject startValueAttribute = new AttributeObject("startValue");
    private AttributeObject endValueAttribute = new AttributeObject("endValue");
    private AttributeNumber minCoordinateAttribute = new AttributeNumber("minCoordinate");
    private AttributeNumber maxCoordinateAttribute = new AttributeNumber("maxCoordinate");
    private AttributeEnum dataCollectionAttribute = new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);
    /**
     * The index is used only when processAllArrays is false.
     */
    private AttributeNumber arrayIndexAttribute = new AttributeNumber("arrayIndex", new Integer(0)); 
    private AttributeBoolean processAllArraysAttribute = new AttributeBoolean("processAllArrays", new Boolean(false));
    /**
     * The index is used only when processAllCellSets is false.
     */
    private AttributeNumber cellSetIndexAttribute = new AttributeNumber("cellSetIndex", new Integer(0));
    private AttributeBoolean processAllCellSetsAttribute = 
        new AttributeBoolean("processAllCellSets", new Boolean(false));
    private AttributeString labelAttribute = new AttributeString("label");
    private AttributeString unitAttribute = new AttributeString("unit");
    private AttributeEnum baseAttribute = new AttributeEnum("base", LogBaseEnum.BASE_10);

    private CurrencyFormat currencyFormat;
    /**
     * This holds the BigDecimal Class, looked up once through classForName and then reused. Data
     * classes are compared against it by identity.
     */
    static
    Class bigDecimalClass;
    /**
     * Constructs a new LogAxisMap with default instance name "LogAxisMap".
     */
    public LogAxisMap() {
        this("LogAxisMap");
    }
    
    /**
    * Constructs a new LogAxisMap instance with the specified name.
    * @param instanceName the instance name of this LogAxisMap instance
    */
    public LogAxisMap(String instanceName) {
        super(instanceName);
        
        /* add attributes to attribute list */
        AttributeList attrList = getAttributeList();
        // Every attribute must be registered here for the attribute list to manage its value and
        // source mode.
        attrList.addAttribute(startValueAttribute);
        attrList.addAttribute(endValueAttribute);
        attrList.addAttribute(minCoordinateAttribute);
        attrList.addAttribute(maxCoordinateAttribute);
        attrList.addAttribute(dataCollectionAttribute);
        attrList.addAttribute(arrayIndexAttribute);
        attrList.addAttribute(processAllArraysAttribute);
        attrList.addAttribute(cellSetIndexAttribute);
        attrList.addAttribute(processAllCellSetsAttribute);
        attrList.addAttribute(labelAttribute);
        attrList.addAttribute(unitAttribute);
        attrList.addAttribute(baseAttribute);
        
        /* add input Field datasource */
        inputFieldSource = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(inputFieldSource);

        /* add output AxisMap datasource */
        outputAxisMapSource = new AxisMapSource(this, "outputAxisMap");
        _addOutputDataSource(outputAxisMapSource); 

        // The dispatcher is given this component as its ISimpleDispatched, whose simpleUpdate
        // builds the output axis map.
        _setDispatcher(new SimpleDispatcher(this));
        // This one formatter instance is handed to every LogAxisMapImpl built in simpleUpdate, so
        // changes made through getCurrencyFormat apply to later maps.
        currencyFormat = new CurrencyFormat(this);
    }
    
    /**
    * Sets the inputField specified by the passed data source as the source for the component.
    * @param dataSource inputField to use as the source.
    */
    public synchronized void setInputField(IFieldSource dataSource) {
        inputFieldSource.setSource(dataSource);
    }
    
   /**
    * Connects the inputField specified by the passed data source as a source for the component.
    * @param dataSource inputField to use as a source.
    */
     public synchronized void connectInputField(IFieldSource dataSource) {
        inputFieldSource.connect(dataSource);
    }
    
    /**
    * Returns the AxisMap data source that this component is using for output.
    * @return Data source representing the output AxisMap
    */
    public synchronized IAxisMapSource getOutputAxisMap(){
        return outputAxisMapSource;
    }
    

    /**
    * Returns the start value of the output map.
    * @return Start value of the output map.
    */
    public final synchronized Object getStartValue() {
        return startValueAttribute.getValue();
    }
    /**
    * Sets the start value of the output map.  Throws an exception if the value replaces
    * a user set value of the same class and is not a Number (ie: BigDecimal or Double).
    *
    * @param startValue Starting value of the map. If null, will use inputField
    */  
    public final synchronized void setStartValue(Object startValue) {
        if (startValue != null) {
            // A repeated value that is already user-set is ignored, so no update is sent.
            // BigDecimal is compared with equals, which also compares scale: 2.0 replacing 2.00
            // counts as a change. Other Numbers are compared by doubleValue.
            if ((startValueAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) &&
                (getStartValue() != null) &&
                (startValue.getClass() == getStartValue().getClass()))
            {
                if (startValue instanceof BigDecimal) {
                    if (((BigDecimal) getStartValue()).equals((BigDecimal) startValue)) {
                        return;
                    }
                } else if ((startValue instanceof Number)) {
                    if (((Number) getStartValue()).doubleValue() ==
                        ((Number) startValue).doubleValue()) {
                        return;
                    }            
                } else {
                    // A non-Number is rejected only when it replaces a user-set value of the same
                    // class. In every other case it is stored as given.
                    throw new IllegalArgumentException("Invalid data type");
                }            
            }
            startValueAttribute.setValue(startValue);
        } else {
            // Null clears the user value, so the start of the range is taken from the input data
            // again.
            startValueAttribute.resetValue();
        }

        sendUpdateNeeded();
    }
    
    /**
     * Returns the End value of the output map.
     * @return End value of the output map.
     */
    public final synchronized Object getEndValue() {
        return endValueAttribute.getValue();
    }
    
    /**
     * Sets the End value of the output map.  Throws an exception if the value replaces
     * a user set value of the same class and is not a Number (ie: BigDecimal or Double).
     * @param endValue End value of the map. If null, will use inputField
     */    
    public final synchronized void setEndValue(Object endValue) {
        if (endValue != null) {
            // The same rules apply as in setStartValue: BigDecimal uses equals, including scale,
            // and other Numbers compare by doubleValue.
            if ((endValueAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) &&
                (getEndValue() != null) && (endValue.getClass() == getEndValue().getClass())) {
                
                if (endValue instanceof BigDecimal) {
                    if (((BigDecimal) getEndValue()).equals(((BigDecimal) endValue))) {
                        return;
                    }
                } else if ((endValue instanceof Number)) {
                    if (((Number) getEndValue()).doubleValue() ==
                        ((Number) endValue).doubleValue())  {
                        return;
                    }            
                } else {
                    throw new IllegalArgumentException("Invalid data type");
                }            
            }
            endValueAttribute.setValue(endValue);
        } else {
            // Null clears the user value, so the end of the range is taken from the input data
            // again.
            endValueAttribute.resetValue();
        }
        
        sendUpdateNeeded();
    }

    /**
     * Returns the minimum screen coordinate 
     * @return minimum screen coordinate to which input values will be mapped.
     */    
    public final synchronized Float getMinCoordinate() {
        return (Float) minCoordinateAttribute.getValue();
    }
    
    
    /**
     * Sets the minimum screen coordinate
    * @param minCoordinate minimum screen coordinate to which input values will be mapped.
     * If this attribute is set, then maxCoordinate must be set too.
     */    
    public final synchronized void setMinCoordinate(Float minCoordinate) {
        if (minCoordinate != null) {
            // Only a user-set value is compared, so the unboxing of getMinCoordinate() here
            // applies to a value the user supplied.
            if ((minCoordinateAttribute.getLocalSourceMode() ==
                AttributeSourceModeEnum.SET_BY_USER) &&
                getMinCoordinate().floatValue() == minCoordinate.floatValue())  {
                return;
            }
            minCoordinateAttribute.setValue(minCoordinate);
        } else {
            minCoordinateAttribute.resetValue();
        }
                
        sendUpdateNeeded();
    }
    
    /**
     * Returns the maximum screen coordinate 
     * @return maximum screen coordinate to which input values will be mapped.
     */    
    public final synchronized Float getMaxCoordinate() {
        return (Float) maxCoordinateAttribute.getValue();
    }

    /**
     * Sets the maximum screen coordinate
    * @param maxCoordinate maximum screen coordinate to which input values will be mapped.
     * If this attribute is set, then minCoordinate must be set too.
     */ 
    public final synchronized void setMaxCoordinate(Float maxCoordinate) {
        if (maxCoordinate != null) {
            // Only a user-set value is compared, so the unboxing of getMaxCoordinate() here
            // applies to a value the user supplied.
            if ((maxCoordinateAttribute.getLocalSourceMode() ==
                AttributeSourceModeEnum.SET_BY_USER) &&
                getMaxCoordinate().floatValue() == maxCoordinate.floatValue())  {
                return;
            }
            maxCoordinateAttribute.setValue(maxCoordinate);
        } else {
            maxCoordinateAttribute.resetValue();
        }

        sendUpdateNeeded();
    }
    
    
    /**
     * Returns the data collection type that will be used for finding the output axismap.
     * @return the data collection type
     */    
    public final synchronized DataCollectionEnum getDataCollection() {
        return (DataCollectionEnum) dataCollectionAttribute.getValue();
    }

    /**
     * Sets the data collection type
     * @param dataCollection the data collection type
     */    
    public final synchronized void setDataCollection(DataCollectionEnum dataCollection) {
        // Enum constants are compared by identity; setting the current value again sends no
        // update.
        if (getDataCollection() == dataCollection) {    
            return;
        }
        dataCollectionAttribute.setValue(dataCollection);
        sendUpdateNeeded();    
    }

    /**
     * Returns the index of the DataArray to be used.
     * @return the DataArray index
     */
    public final synchronized int getArrayIndex() {
        return arrayIndexAttribute.getValue().intValue();
    }
    
    /**
     * Sets the index of the DataArray to be used.
     * @param arrayIndex the DataArray index
     */    
    public final synchronized void setArrayIndex(int arrayIndex) {
        // Setting the current index again sends no update.
        if (getArrayIndex() == arrayIndex) {
            return;
        }
        arrayIndexAttribute.setValue(new Integer(arrayIndex));
        sendUpdateNeeded();    
    }

    /**
     * Returns the processAllArrays setting.
     * @return the processAllArrays setting
     */
    public final synchronized boolean getProcessAllArrays() {
        return processAllArraysAttribute.getValue();
    }

    /**
     * Sets the processAllArrays setting.
     * @param processAllArrays the processAllArrays setting
     */
    public final synchronized void setProcessAllArrays(boolean processAllArrays) {
        if (getProcessAllArrays() == processAllArrays) {
            return;
        }
        processAllArraysAttribute.setValue(new Boolean(processAllArrays));
        sendUpdateNeeded();    
    }
    
    
    /**
     * Returns the index of the CellSet to be used.
     * @return the CellSet index
     */
    public final synchronized int getCellSetIndex() {
        return cellSetIndexAttribute.getValue().intValue();
    }
    
    /**
     * Sets the index of the CellSet to be used.
     * @param cellSetIndex the CellSet index
     */
    public final synchronized void setCellSetIndex(int cellSetIndex) {
        if (getCellSetIndex() == cellSetIndex) {
            return;
        }
        cellSetIndexAttribute.setValue(new Integer(cellSetIndex));


        sendUpdateNeeded();    
    }

    /**
     * Returns the processAllCellSets setting.
     * @return the processAllCellSets setting
     */
    public final synchronized boolean getProcessAllCellSets() {
        return processAllCellSetsAttribute.getValue();
    }

    /**
     * Sets the processAllCellSets setting.
     * @param processAllCellSets the processAllCellSets setting
     */
    public final synchronized void setProcessAllCellSets(boolean processAllCellSets) {
        if (getProcessAllCellSets() == processAllCellSets) {
            return;
        }
        processAllCellSetsAttribute.setValue(new Boolean(processAllCellSets));


        sendUpdateNeeded();    
    }
    
    /**
     * Returns the label of the output axis map.
     * @return String the label of the output axis map
     */
    public final synchronized String getLabel() {
        return labelAttribute.getValue();
    }
    
    /**
     * Sets the label of the output axis map.
     * @param label the label for the output axis map
     */
    public final synchronized void setLabel(String label) {
        // A null label resets the attribute and sends an update, then falls through to the
        // comparison below.
        if (label == null) {
            labelAttribute.resetValue();
            sendUpdateNeeded();
        }
        // This is a reference comparison, so an equal but distinct String is still stored and
        // still triggers an update.
        if (getLabel() == label) {
            return;
        }
        labelAttribute.setValue(label);
        sendUpdateNeeded();
    }
    
    /**
     * Returns the unit of the output axis map.
     * @return String the unit of the output axis map
     */
    public final synchronized String getUnit() {
        return unitAttribute.getValue();
    }
    
    /**
     * Sets the unit of the output axis map.
     * @param unit the unit for the output axis map
     */
    public final synchronized void setUnit(String unit) {
        // A null unit resets the attribute and sends an update, then falls through to the
        // comparison below.
        if (unit == null) {
            unitAttribute.resetValue();
            sendUpdateNeeded();
        }
        // This is a reference comparison, so an equal but distinct String is still stored and
        // still triggers an update.
        if (getUnit() == unit) {
            return;
        }
        unitAttribute.setValue(unit);
        sendUpdateNeeded();
    }    
    /**
     * Returns the base of the log axis map
     * @return LogBase.  Default is base 10.
     */
    public final synchronized LogBaseEnum getBase() {
        return (LogBaseEnum) baseAttribute.getValue();
    }
    
    /**
     * Set the base of the log axis map
     * @param base the log base
     *
     */
    public final synchronized void setBase(LogBaseEnum base) {
        // Setting the current base again sends no update.
        if (getBase() == base) {
            return;
        }
        baseAttribute.setValue(base);


        sendUpdateNeeded();
    }

    /**
    * Get a object that implements the ICurrencyFormat.
    * @return ICurrencyFormat object that does the formatting for this axis 
    */
    public final synchronized ICurrencyFormat getCurrencyFormat() {
        return currencyFormat;
    }

    /**
    * Reset a property given the property enumerator
    * @param whichMethod enumerator indicating which property to reset.
    */
    public synchronized void resetProperty(LogAxisMapPropertyEnum whichMethod) {
        // The parameter is already typed as LogAxisMapPropertyEnum, so this branch is taken only
        // for null.
        if (! (whichMethod instanceof LogAxisMapPropertyEnum)) {
            throw new IllegalArgumentException(
                "Invalid reset property enumerator specified as argument");
        } else {
            // ALL spans every value from INPUT_FIELD to BASE inclusive; any other enumerator gives
            // a one-element range covering just itself.
            int startRange = (whichMethod == LogAxisMapPropertyEnum.ALL) ? 
                LogAxisMapPropertyEnum.INPUT_FIELD.getValue() : whichMethod.getValue();
            int endRange = (whichMethod == LogAxisMapPropertyEnum.ALL) ? 
                LogAxisMapPropertyEnum.BASE.getValue() : whichMethod.getValue();
            int baseValue = LogAxisMapPropertyEnum.INPUT_FIELD.getValue();
            boolean updateNeeded = false;
            // ordered by property value, starting at INPUT_FIELD (which has no attribute)
            IAttribute[] attributes = {
                null,
                startValueAttribute,
                endValueAttribute,
                minCoordinateAttribute,
                maxCoordinateAttribute,
                dataCollectionAttribute,
                cellSetIndexAttribute,
                arrayIndexAttribute,
                processAllCellSetsAttribute,
                processAllArraysAttribute,
                labelAttribute,
                unitAttribute,
                baseAttribute
            };

            for (int i = startRange; i <= endRange; i++) {
                if (attributes[i - baseValue] != null) {
                    // Sticky flag: it turns true the first time a reset attribute was user-set,
                    // and later attributes never turn it back to false. The mode is read before
                    // resetValue so the test sees the mode the attribute had before the reset.
                    updateNeeded = (!updateNeeded && 
                        (attributes[i - baseValue].getLocalSourceMode() != 
                            AttributeSourceModeEnum.SET_BY_USER)) ? false : true;
                    attributes[i - baseValue].resetValue();
                } else if (i == LogAxisMapPropertyEnum.INPUT_FIELD.getValue()) {
                    updateNeeded = true;
                    inputFieldSource.setSource(null);
                }
            }
            if (updateNeeded) {
                sendUpdateNeeded();
            }
            
        }
    }
    
    /**
    * Return information on the component.
    * @return A string containing release information
    */
    public synchronized String getReleaseInfo() {
        // This returns a fixed identifier string that never changes at runtime.
        return releaseId;
    }
    /**
    * Computes the extents of the selected data array, or of all data arrays
    * in the collection when processAllArrays is set.
    */
    private Array computeExtents(IDataArrayCollection dac) {
        Array extents = null;

        // With processAllArrays set, arrayIndex is ignored and scanning begins at array 0.
        int arrayIndex = getProcessAllArrays() ? 0  : getArrayIndex(); 
        // An index outside [0, getNumDataArrays()) is reported as a missing array. An empty
        // collection therefore always fails here.
        if ((arrayIndex < 0) || (arrayIndex >= dac.getNumDataArrays())) {            
            throw new ComponentException(this,
                ExceptionTypeEnum.COMPONENT,
                LogAxisMap.E_INVALID_DATA_ARRAY,
                "The specified data array was not found");
        }
        IDataArray dataArray = dac.getDataArray(arrayIndex);
        if (dataArray != null) {
            if (dataArray.getDataClass() == 
                    (bigDecimalClass == null ?
                     ( bigDecimalClass = classForName("java.math.BigDecimal")) :
                    bigDecimalClass)
                ) 
            {
                // The extents are cloned because the merge loop below and the user start/end
                // overrides write into this array in place. BigDecimal data keeps exact BigDecimal
                // extents; every other numeric type is widened to double.
                extents = new ArrayBigDecimal((Array) dataArray.getExtents().clone());
                // A data array that reports no extents cannot define an axis range.
                if (extents.getNumValues() <= 0) {
                    throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT,
                        LogAxisMap.E_UNABLE_TO_CALCULATE_EXTENTS,
                        "Failed to get extents of input data to axis map.");
                }
            } else if (Common.isDataTypeNumeric(dataArray.getDataClass())) {
                extents = new ArrayDouble((Array) dataArray.getExtents().clone());
                if (extents.getNumValues() <= 0) {
                    throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT,
                        LogAxisMap.E_UNABLE_TO_CALCULATE_EXTENTS,
                        "Failed to get extents of input data to axis map.");
                }
            } else {
                throw new ComponentException(this,
                    ExceptionTypeEnum.COMPONENT,
                    LogAxisMap.E_UNSUPPORTED_DATA_TYPE,
                    "One of the specified data arrays is not " +
                    "scalar numeric or date");            
            }
            if (getProcessAllArrays()) {
                int numArrays = dac.getNumDataArrays();
                // Array 0 already seeded the extents, so merging starts at 1. Each array can only
                // widen the range: extents [2, 50] merged with [1, 40] gives [1, 50].
                for (int i = 1; i < numArrays; i++) {
                    IDataArray dataArray2 = dac.getDataArray(i);
                    if (dataArray2 == null) {
                        throw new ComponentException(this,
                            ExceptionTypeEnum.COMPONENT,
                            LogAxisMap.E_INVALID_DATA_ARRAY,
                            "The specified data array was not found");
                    }
                    if (dataArray2.getDataClass() == 
                    (bigDecimalClass == null ?
                     ( bigDecimalClass = classForName("java.math.BigDecimal")) :
                    bigDecimalClass)) 
                    {
                        // Every array in the collection must produce the same kind of extents as
                        // array 0. Mixing BigDecimal and non-BigDecimal data is rejected rather
                        // than converted.
                        if (extents.getDataClass() != 
                        (bigDecimalClass == null ?
                         ( bigDecimalClass = classForName("java.math.BigDecimal")) :
                        bigDecimalClass)) {
                            throw new ComponentException(this,
                                ExceptionTypeEnum.COMPONENT,
                                LogAxisMap.E_MISMATCHED_DATA_TYPES,
                                "Array data types did not match");                             
                        }
                        // No clone is needed here because array2 is only read, never written.
                        ArrayBigDecimal array2 = 
                        new ArrayBigDecimal(dataArray2.getExtents());
                        if (array2.getNumValues() <= 0) {
                            throw new ComponentException(this,
                                ExceptionTypeEnum.COMPONENT,
                                LogAxisMap.E_UNABLE_TO_CALCULATE_EXTENTS,
                                "Failed to get extents of input data to axis map.");
                        }
                        if (array2.getValue(0).compareTo(((ArrayBigDecimal) extents).getValue(0)) < 
                               0) {
                            ((ArrayBigDecimal) extents).setValue(0, array2.getValue(0));
                        }
                        if (array2.getValue(1).compareTo(((ArrayBigDecimal) extents).getValue(1)) > 
                            0) {
                            ((ArrayBigDecimal) extents).setValue(1, array2.getValue(1));
                        }
                    }  else if (Common.isDataTypeNumeric(dataArray2.getDataClass())) {
                        // Non-BigDecimal numeric extents are always held as double, so
                        // double.class is the only acceptable class for the running extents at
                        // this point.
                        if (extents.getDataClass() != double.class)
                        {
                            throw new ComponentException(this,
                                ExceptionTypeEnum.COMPONENT,
                                LogAxisMap.E_MISMATCHED_DATA_TYPES,
                                "Array data types did not match");                             
                        }
                        ArrayDouble array2 = new ArrayDouble(dataArray2.getExtents());
                        if (array2.getNumValues() <= 0) {
                            throw new ComponentException(this,
                                ExceptionTypeEnum.COMPONENT,
                                LogAxisMap.E_UNABLE_TO_CALCULATE_EXTENTS,
                                "Failed to get extents of input data to axis map.");
                        }
                        if (array2.getValue(0) < ((ArrayDouble) extents).getValue(0)) {
                            ((ArrayDouble) extents).setValue(0, array2.getValue(0));
                        }
                        if (array2.getValue(1) > ((ArrayDouble) extents).getValue(1)) {
                            ((ArrayDouble) extents).setValue(1, array2.getValue(1));
                        }                        
                    } else {
                        throw new ComponentException(this,
                            ExceptionTypeEnum.COMPONENT,
                            LogAxisMap.E_UNSUPPORTED_DATA_TYPE,
                            "One of the specified data arrays is not " +
                            "scalar numeric or date");            
                    }
                }
            }
        } else {
            throw new ComponentException(this,
                ExceptionTypeEnum.COMPONENT,
                LogAxisMap.E_INVALID_DATA_ARRAY,
                "The specified data array was not found");
        }
        return extents;
    }
    
    /**
    * Cause the update to occur.
    */
    public synchronized void simpleUpdate() {
        // The output is cleared first, so any exception or early return below leaves no stale axis
        // map downstream.
        outputAxisMapSource.setAxisMap(null);
        IMesh mesh;
        Array extents = null;
        // The input field is read only when at least one end of the range is not user-set. When
        // both are set, extents stays null here and is allocated further down from the start
        // value's type.
        if ((endValueAttribute.getLocalSourceMode() !=
            AttributeSourceModeEnum.SET_BY_USER) ||
            (startValueAttribute.getLocalSourceMode() !=
            AttributeSourceModeEnum.SET_BY_USER)) {
            // With a missing extent and no connected field there is nothing from which to derive
            // the range.
            if (!inputFieldSource.isConnected()) {
                // if an extent is not set and no field is supplied we can't
                // compute the extents
                throw new ComponentException(this,
                    ExceptionTypeEnum.COMPONENT,
                    LogAxisMap.E_EXTENTS_NOT_SET,
                    "LogAxisMap requires either a valid " + 
                    "field or user specified extents");
            }
            IField field = inputFieldSource.getSource().getField();
            // A connected source with no field yet ends the update quietly. The output stays
            // cleared from the first line instead of raising an error.
            if (field == null) {
                return;
            }
            if (getDataCollection() == DataCollectionEnum.NODE_DATA) {
                // Node data comes straight from the field. The other collections are reached
                // through the field's mesh.
                IDataArrayCollection dac = field.getNodeDataCollection();
                if (dac == null) {
                    throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT,
                        LogAxisMap.E_INVALID_DATA_COLLECTION,
                        "The specified data collection was not found");
                }
                extents = computeExtents(dac);
            } else {
                mesh = field.getMesh();
                if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA) {
                    IDataArrayCollection dac = mesh.getCellSetDataCollection();
                    if (dac == null) {
                        throw new ComponentException(this,
                            ExceptionTypeEnum.COMPONENT,
                            LogAxisMap.E_INVALID_DATA_COLLECTION,
                            "The specified data collection was not found");
                    }
                    extents = computeExtents(dac);
                } else if (getDataCollection() == DataCollectionEnum.CELL_DATA) {
                    // With processAllCellSets set, cellSetIndex is ignored and cell set 0 is
                    // scanned first.
                    ICellSetCollection csc = mesh.getCellSetCollection();
                    int cellSetNum = getProcessAllCellSets() ? 0 : getCellSetIndex();
                    IDataArrayCollection dac = (cellSetNum < 0 || cellSetNum >= csc.getNumCellSets()) ? null :
                        csc.getCellSet(cellSetNum).getCellDataCollection();
                    if (dac == null) {
                        throw new ComponentException(this,
                            ExceptionTypeEnum.COMPONENT,
                            LogAxisMap.E_INVALID_DATA_COLLECTION,
                            "The specified data collection was not found");
                    }
                    extents = computeExtents(dac);
                    // Cell set 0 has already been scanned, so merging starts at 1. Each further
                    // cell set can only lower the minimum or raise the maximum.
                    if (getProcessAllCellSets()) {
                        int numCellSets = csc.getNumCellSets();
                        for (int i = 1; i < numCellSets; i++) {
                            IDataArrayCollection dac2 = csc.getCellSet(i).getCellDataCollection();
                            if (dac2 == null) {
                                throw new ComponentException(this,
                                    ExceptionTypeEnum.COMPONENT,
                                    LogAxisMap.E_INVALID_DATA_COLLECTION,
                                    "The specified data collection was not found");
                            }

                            Array extents2 = computeExtents(dac2);
                            // computeExtents yields only ArrayDouble or ArrayBigDecimal, so
                            // anything that is not double is handled as BigDecimal.
                            if (extents2.getDataType() == double.class) {
                                if (extents.getDataType() != double.class) {
                                    throw new ComponentException(this,
                                        ExceptionTypeEnum.COMPONENT,
                                        LogAxisMap.E_MISMATCHED_DATA_TYPES,
                                        "Cell data types did not match");                             
                                }
                                if (((ArrayDouble) extents2).getValue(0) < 
                                    ((ArrayDouble) extents).getValue(0)) 
                                {
                                    ((ArrayDouble) extents).setValue(0,
                                        ((ArrayDouble) extents2).getValue(0));
                                }
                                if (((ArrayDouble) extents2).getValue(1) > 
                                    ((ArrayDouble) extents).getValue(1)) 
                                {
                                    ((ArrayDouble) extents).setValue(1, 
                                        ((ArrayDouble) extents2).getValue(1));
                                }                        
                            } else {
                                if (extents.getDataClass() != 
                                (bigDecimalClass == null ?
                                 ( bigDecimalClass = classForName("java.math.BigDecimal")) :
                                bigDecimalClass)) {
                                    throw new ComponentException(this,
                                        ExceptionTypeEnum.COMPONENT,
                                       LogAxisMap.E_MISMATCHED_DATA_TYPES,
                                        "Cell data types did not match");                             
                                }
                                if (((ArrayBigDecimal) extents2).getValue(0).compareTo(
                                        ((ArrayBigDecimal) extents).getValue(0)) < 0) 
                                {
                                    ((ArrayBigDecimal) extents).setValue(0,
                                        ((ArrayBigDecimal) extents2).getValue(0));
                                }
                                if (((ArrayBigDecimal) extents2).getValue(1).compareTo(
                                        ((ArrayBigDecimal) extents).getValue(1)) > 0) 
                                {
                                    ((ArrayBigDecimal) extents).setValue(1, 
                                        ((ArrayBigDecimal) extents2).getValue(1));
                                }                                                            
                            }
                        }
                    }
                }
            }
        }
        // A user start value replaces the minimum at index 0. Its type must agree with the data
        // extents, or with the user end value when the data was not scanned. A BigDecimal start
        // needs BigDecimal extents, and any other Number needs double extents.
        if (startValueAttribute.getLocalSourceMode() ==
            AttributeSourceModeEnum.SET_BY_USER) {
            if (startValueAttribute.getValue() instanceof BigDecimal) {
                if (endValueAttribute.getLocalSourceMode() != 
                    AttributeSourceModeEnum.SET_BY_USER) {
                    if (extents.getDataClass() !=
                    (bigDecimalClass == null ?
                     ( bigDecimalClass = classForName("java.math.BigDecimal")) :
                    bigDecimalClass)) {
                        throw new ComponentException(this,
                            ExceptionTypeEnum.COMPONENT,
                            LogAxisMap.E_MISMATCHED_DATA_TYPES,
                            "The user specified extents did " + 
                            "not match the node data type");                                         
                    }
                } else {
                    if (!(endValueAttribute.getValue() instanceof BigDecimal)) {
                        throw new ComponentException(this,
                            ExceptionTypeEnum.COMPONENT,
                            LogAxisMap.E_MISMATCHED_DATA_TYPES,
                            "The user specified start and end extents did not match");                                                                
                    }                
                }
            } else if (startValueAttribute.getValue() instanceof Number) {
                if (endValueAttribute.getLocalSourceMode() != 
                    AttributeSourceModeEnum.SET_BY_USER) {
                    if (extents.getDataClass() != double.class) {
                        throw new ComponentException(this,
                            ExceptionTypeEnum.COMPONENT,
                            LogAxisMap.E_MISMATCHED_DATA_TYPES,
                            "The user specified extents did " + 
                            "not match the node data type");                                         
                    }
                }  else {
                    if (!(endValueAttribute.getValue() instanceof java.lang.Number) ||
                        (endValueAttribute.getValue() instanceof BigDecimal)) {
                        throw new ComponentException(this,
                            ExceptionTypeEnum.COMPONENT,
                            LogAxisMap.E_MISMATCHED_DATA_TYPES,
                            "The user specified start and end extents did not match");                                                                
                    }                
                }
            }
            // When both ends are user-set, extents is still null and is created here with the
            // start value's type. The end value is written into the same array below, which is why
            // its type was checked against the start value above.
            if (startValueAttribute.getValue() instanceof BigDecimal) {
                if (extents == null) {
                    extents = new ArrayBigDecimal(new Dimensions(2));
                }
                ((ArrayBigDecimal) extents).setValue(0, (BigDecimal) getStartValue());            
            } else if (startValueAttribute.getValue() instanceof Number){
                if (extents == null) {
                    extents = new ArrayDouble(new Dimensions(2));
                }
                ((ArrayDouble) extents).setValue(0, ((java.lang.Number) getStartValue()).
                    doubleValue());            
            }
        }
        // A user end value replaces the maximum at index 1. The casts below rely on extents
        // already matching the end value's type, through either the checks just below or the
        // start-value checks above.
        if (endValueAttribute.getLocalSourceMode() ==
            AttributeSourceModeEnum.SET_BY_USER) {
            if (startValueAttribute.getLocalSourceMode() != 
                AttributeSourceModeEnum.SET_BY_USER) {
                if (endValueAttribute.getValue() instanceof BigDecimal) {
                    if (extents.getDataClass() !=
                     (bigDecimalClass == null ?
                      ( bigDecimalClass = classForName("java.math.BigDecimal")) :
                     bigDecimalClass)) 
                    {
                        throw new ComponentException(this,
                            ExceptionTypeEnum.COMPONENT,
                            LogAxisMap.E_MISMATCHED_DATA_TYPES,
                            "The user specified extents did " + 
                            "not match the node data type");                                         
                    }
                } else if (endValueAttribute.getValue() instanceof java.lang.Number) {
                    if (extents.getDataClass() != double.class) {
                        throw new ComponentException(this,
                            ExceptionTypeEnum.COMPONENT,
                            LogAxisMap.E_MISMATCHED_DATA_TYPES,
                            "The user specified extents did " + 
                            "not match the node data type");                                         
                    }
                } 
            }
            if (endValueAttribute.getValue() instanceof BigDecimal) {
                ((ArrayBigDecimal) extents).setValue(1, (BigDecimal) getEndValue());           
            } else if (endValueAttribute.getValue() instanceof java.lang.Number) {
                ((ArrayDouble) extents).setValue(1, ((java.lang.Number) getEndValue()).
                    doubleValue());            
            }
        }
        // Both ends are converted to double only for the validity check. The map itself is still
        // built from extents in its original precision.
        double minValue = 0;
        double maxValue = 0;
        if (extents.getDataType() == 
           (bigDecimalClass == null ?
             ( bigDecimalClass = classForName("java.math.BigDecimal")) :
            bigDecimalClass)) {
            minValue = ((ArrayBigDecimal) extents).getValue(0).doubleValue();
            maxValue = ((ArrayBigDecimal) extents).getValue(1).doubleValue();
        } else {
            minValue = ((ArrayDouble) extents).getValue(0);
            maxValue = ((ArrayDouble) extents).getValue(1);
        }
        // Logarithms need strictly positive input, and anything below 1e-14 is rejected. This
        // includes zero, negatives and tiny positives such as 1e-15. The message reports the
        // minimum if it fails, and otherwise the maximum.
        if (minValue < 1e-14 || maxValue < 1e-14) {
            double value = (minValue < 1e-14) ? minValue : maxValue;
            throw new ComponentException(this,
                ExceptionTypeEnum.COMPONENT,
                LogAxisMap.E_INVALID_DATA_VALUE,
                new StringBuffer().append("Data value(").append(value).
                    append(") is not valid for a log axis").toString());             
        }
        double log10min = Common.log10(minValue);
        double log10max = Common.log10(maxValue);        
        Array domainExtents = null;
        LogAxisMapImpl logAxisMap = null;
        // With neither coordinate set, LogAxisMapImpl is built without a domain. Setting just one
        // of the two is an error.
        if ((minCoordinateAttribute.getLocalSourceMode() != 
            AttributeSourceModeEnum.SET_BY_USER) &&
            (maxCoordinateAttribute.getLocalSourceMode() != 
            AttributeSourceModeEnum.SET_BY_USER)) {
            // The chosen log base and the final extents go into the map, together with the shared
            // currency formatter.
            logAxisMap = new LogAxisMapImpl(getBase(), extents, currencyFormat);
        } else {
            if ((minCoordinateAttribute.getLocalSourceMode() != 
                AttributeSourceModeEnum.SET_BY_USER) ||
                (maxCoordinateAttribute.getLocalSourceMode() != 
                AttributeSourceModeEnum.SET_BY_USER)) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    LogAxisMap.E_INVALID_COORDINATES, 
                    "Must specify both minimum and maximum coordinates");
            } else {
                // Equal coordinates pass this check; only min greater than max is rejected.
                if (getMinCoordinate() > getMaxCoordinate()) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        LogAxisMap.E_INVALID_COORDINATES, 
                        "User specified coordinates were invalid");
                }
                // The domain is a two-element float array holding the minimum coordinate at index
                // 0 and the maximum at index 1.
                domainExtents = new ArrayFloat(new Dimensions(2));
                ((ArrayFloat) domainExtents).setValue(0, getMinCoordinate());
                ((ArrayFloat) domainExtents).setValue(1, getMaxCoordinate());
                logAxisMap = new LogAxisMapImpl(getBase(), extents, domainExtents, 
                    currencyFormat);
            }
        }
        // Label and unit are passed on whenever they have been given any value, not only when the
        // user set them.
        if (labelAttribute.getLocalSourceMode() != 
            AttributeSourceModeEnum.UNSET) {
            logAxisMap.setLabel(labelAttribute.getValue());
        }
        if (unitAttribute.getLocalSourceMode() != 
            AttributeSourceModeEnum.UNSET) {
            logAxisMap.setUnit(unitAttribute.getValue());
        }
        // The axis map is published only after every check has passed.
        outputAxisMapSource.setAxisMap(logAxisMap);
    }
    /**
     * This turns the checked ClassNotFoundException into an Error, so callers can use the lookup
     * inside expressions without a try block.
     */
    static 
    Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
