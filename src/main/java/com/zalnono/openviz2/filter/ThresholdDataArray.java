package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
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
import com.zalnono.openviz2.fw.field.CellSetCollection;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.GenericMesh;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.ProxyCellSet;
import com.zalnono.openviz2.fw.field.ProxyDataArray;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.math.BigDecimal;
import java.util.Date;

/**
 * ThresholdDataArray creates a new field from the input field. The new field contains
 * the same nodes, cells, and data as the original, except that values that exceed a maximum/minimum
 * threshold are masked out as null.
 */

public class ThresholdDataArray extends ComponentSceneNode implements ISimpleDispatched {
	
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /** 
     * Required properties were not all properly initialized.
     */
    public static final int E_PROPERTIES_NOT_SET = 1;

    /** 
     * Data collection invalid.
     */
    public static final int E_INVALID_DATA_COLLECTION = 2;

    /** 
     * Data array invalid.
     */
    public static final int E_INVALID_DATA_ARRAY = 3;

    /** 
     * Data array is not scalar numeric or date.
     */
    public static final int E_NON_NUMERIC_DATA = 4;

    /** 
     * Invalid property.
     */
    public static final int E_INVALID_PROPERTY = 5;

    /**
     * Release identifier returned by getReleaseInfo.
     */
    private static final String releaseCode = "OV241/40419";

    private FieldSourceProxy inputFieldSource;
    private FieldSource outputFieldSource;

    /**
     * Index of the array in the data collection to use for generating the threshold (valid when
     * getProcessAllArrays is false and getCheckArrayIndex is not in use).
     */
    private AttributeNumber arrayIndexAttribute;
    /**
     * Index of the array whose values define the threshold mask; when set, it takes precedence
     * over processAllArrays.
     */
    private AttributeNumber checkArrayIndexAttribute;
    /**
     * Data collection to use as the basis for thresholding.  Valid values are NODE_DATA,
     * CELL_SET_DATA, and CELL_DATA.
     */
    private AttributeEnum dataCollectionAttribute;
    /**
     * Index of the cell set to use for generating the threshold (valid when getDataCollection
     * is CELL_DATA and getProcessAllCellSets is false).
     */
    private AttributeNumber cellSetIndexAttribute;
    /** 
     * ProcessAllArrays property.  If true, processes all data arrays in the collection.
     * Otherwise, only the array matching arrayIndex is processed.
     */
    private AttributeBoolean processAllArraysAttribute;
    /** 
     * ProcessAllCellSets property.  If true, processes all cell sets.
     * Otherwise, only the cell set matching cellSetIndex is processed.
     */
    private AttributeBoolean processAllCellSetsAttribute;
    /**
     * MinValue property.  If set, provides a reference point to define those data elements 
     * that will be excluded from the resulting threshold.
     */
    private AttributeObject minValueAttribute;
    /**
     * MaxValue property.  If set, provides a reference point to define those data elements 
     * that will be excluded from the resulting threshold.
     */
    private AttributeObject maxValueAttribute;

    /**
     * These are filled on first use by createNullMask and reused for every later comparison of an
     * array's data class.
     */
    static Class bigDecimalClass;
    static Class dateClass;

    /**
     * ThresholdDataArray constructor.  Uses default name.
     */
    public ThresholdDataArray() {
        this("ThresholdDataArray");
    }

    /**
     * ThresholdDataArray constructor.  
     * This filter takes an input field and masks out the values of the selected data arrays
     * that lie below the minimum value or above the maximum value.
     */
    public ThresholdDataArray(String name) {
        super(name);

        AttributeList attList = getAttributeList();

        this.arrayIndexAttribute = new AttributeNumber("arrayIndex", new Integer(0));
        attList.addAttribute(this.arrayIndexAttribute);

        this.checkArrayIndexAttribute = new AttributeNumber("checkArrayIndex");
        attList.addAttribute(this.checkArrayIndexAttribute);

        this.dataCollectionAttribute = new AttributeEnum(
            "dataCollection",
            DataCollectionEnum.NODE_DATA);
        attList.addAttribute(this.dataCollectionAttribute);

        this.cellSetIndexAttribute = new AttributeNumber("cellSetIndex", new Integer(0));
        attList.addAttribute(this.cellSetIndexAttribute);

        this.processAllArraysAttribute = new AttributeBoolean("processAllArrays", new Boolean(false));
        attList.addAttribute(this.processAllArraysAttribute);

        this.processAllCellSetsAttribute = new AttributeBoolean("processAllCellSets", new Boolean(false));
        attList.addAttribute(this.processAllCellSetsAttribute);

        this.minValueAttribute = new AttributeObject("minValue");
        attList.addAttribute(this.minValueAttribute);

        this.maxValueAttribute = new AttributeObject("maxValue");
        attList.addAttribute(this.maxValueAttribute);

        this.inputFieldSource = new FieldSourceProxy(this, "inputField");
        this._addInputDataSource(this.inputFieldSource);

        this.outputFieldSource = new FieldSource(this, "outputField");
        this._addOutputDataSource(this.outputFieldSource);

        this._setDispatcher(new SimpleDispatcher(this));
    }

    /**
     * Data collection to use as the basis for thresholding.  Valid values are NODE_DATA,
     * CELL_SET_DATA, and CELL_DATA.
     */
    public final DataCollectionEnum getDataCollection() {
        return (DataCollectionEnum) this.dataCollectionAttribute.getValue();
    }
    /**
     * Each setter returns without notifying when the value is unchanged. Otherwise it calls
     * sendUpdateNeeded so the component reruns simpleUpdate.
     */
    public final void setDataCollection(DataCollectionEnum dataCollection) {
        if (this.getDataCollection() == dataCollection) {
            return;
        }
        this.dataCollectionAttribute.setValue(dataCollection);
        this.sendUpdateNeeded();
    }

    /**
     * Index of the array in the data collection (valid when getProcessAllArrays is false and 
     * getCheckArrayIndex is not in use).
     */
    public final int getArrayIndex() {
        return this.arrayIndexAttribute.getValue().intValue();
    }
    public final void setArrayIndex(int arrayIndex) {
        if (this.getArrayIndex() == arrayIndex) {
            return;
        }
        this.arrayIndexAttribute.setValue(new Integer(arrayIndex));
        this.sendUpdateNeeded();
    }

    /**
     * Index of the array whose values define the threshold mask; passing null unsets it.
     */
    public final Integer getCheckArrayIndex() {
        return (Integer) this.checkArrayIndexAttribute.getValue();
    }
    public final void setCheckArrayIndex(Integer checkArrayIndex) {

        if (checkArrayIndex != null) {    
            // The mode is checked first because an unset attribute may hold no Integer, and
            // intValue would then fail.
            if (this.checkArrayIndexAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
                && this.getCheckArrayIndex().intValue() == checkArrayIndex.intValue()) {
                return;
            }
            this.checkArrayIndexAttribute.setValue(new Integer(checkArrayIndex.intValue()));
        } else {
            // Clearing an already unset index is a no-op and sends no update.
            if (this.checkArrayIndexAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                return;
            }
            this.checkArrayIndexAttribute.resetValue();
        }
        this.sendUpdateNeeded();
    }

    /**
     * Index of the cell set to use for generating the threshold (valid when getDataCollection
     * is CELL_DATA and getProcessAllCellSets is false).
     */
    public final int getCellSetIndex() {
        return this.cellSetIndexAttribute.getValue().intValue();
    }
    public final void setCellSetIndex(int cellSetIndex) {
        if (this.getCellSetIndex() == cellSetIndex) {
            return;
        }
        this.cellSetIndexAttribute.setValue(new Integer(cellSetIndex));
        this.sendUpdateNeeded();
    }

    /** 
     * ProcessAllArrays property.  If true, processes all data arrays in the collection.
     * Otherwise, only the array matching arrayIndex is processed.
     */
    public final boolean getProcessAllArrays() {
        return this.processAllArraysAttribute.getValue().booleanValue();
    }
    public final void setProcessAllArrays(boolean processAllArrays) {
        if (this.getProcessAllArrays() == processAllArrays) {
            return;
        }
        this.processAllArraysAttribute.setValue(new Boolean(processAllArrays));
        this.sendUpdateNeeded();
    }

    /**
     * ProcessAllCellSets property.  If true, processes all cell sets.
     * Otherwise, only the cell set matching cellSetIndex is processed.
     */
    public final boolean getProcessAllCellSets() {
        return this.processAllCellSetsAttribute.getValue().booleanValue();
    }
    public final void setProcessAllCellSets(boolean processAllCellSets) {
        if (this.getProcessAllCellSets() == processAllCellSets) {
            return;
        }
        this.processAllCellSetsAttribute.setValue(new Boolean(processAllCellSets));
        this.sendUpdateNeeded();
    }

    /**
     * Minimum value property.  If set, provides a reference point to define those data elements 
     * that will be excluded from the resulting threshold.
     */
    public final Object getMinValue() {
        return this.minValueAttribute.getValue();
    }
    public final void setMinValue(Object minValue) {
        // Only Number and Date are accepted, and null unsets the threshold. The check against the
        // array type happens later, in createNullMask.
        if (minValue != null) {    
            if (!(minValue instanceof Number || minValue instanceof Date)) {
                throw new IllegalArgumentException("Invalid data type for minimum value");
            }
            // The equality shortcut applies only to a value the user set earlier. An unset or
            // inherited value is always replaced. BigDecimal.equals is scale-sensitive, so 1.0
            // followed by 1.00 counts as a change.
            if (this.minValueAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
                if (minValue instanceof BigDecimal) {
                    if (this.getMinValue() instanceof BigDecimal
                        && ((BigDecimal) this.getMinValue()).equals((BigDecimal) minValue)) {
                        return;
                    }
                }
                else if (minValue instanceof Number) {
                    // Plain Numbers are compared by doubleValue. Setting Double 5.0 over a stored
                    // Integer 5 or BigDecimal 5 returns early, and the stored object keeps its
                    // original type. That type is what createNullMask later checks against the
                    // array type.
                    if (this.getMinValue() instanceof Number
                        && ((Number) this.getMinValue()).doubleValue() == ((Number) minValue).doubleValue()) {
                        return;
                    }
                }
                else {
                    if (minValue instanceof Date) {
                        if (this.getMinValue() instanceof Date
                            && ((Date) this.getMinValue()).equals(minValue)) {
                            return;
                        }
                    }
                }
            }
            this.minValueAttribute.setValue(minValue);
        } else {
            if (this.minValueAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                return;
            }
            this.minValueAttribute.resetValue();
        }
        this.sendUpdateNeeded();
    }

    /**
     * Maximum value property.  If set, provides a reference point to define those data elements 
     * that will be excluded from the resulting threshold.
     */
    public final Object getMaxValue() {
        return this.maxValueAttribute.getValue();
    }
    public final void setMaxValue(Object maxValue) {
        // Only Number and Date are accepted, and null unsets the threshold.
        if (maxValue != null) {    
            if (!(maxValue instanceof Number || maxValue instanceof Date)) {
                throw new IllegalArgumentException("Invalid data type for maximum value");
            }
            // The same rules as setMinValue apply. The shortcut only covers a user-set value,
            // BigDecimal uses scale-sensitive equals, and other Numbers compare by doubleValue,
            // leaving the stored type in place.
            if (this.maxValueAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
                if (maxValue instanceof BigDecimal) {
                    if (this.getMaxValue() instanceof BigDecimal
                        && ((BigDecimal) this.getMaxValue()).equals((BigDecimal) maxValue)) {
                        return;
                    }
                }
                else if (maxValue instanceof Number) {
                    if (this.getMaxValue() instanceof Number
                        && ((Number) this.getMaxValue()).doubleValue() == ((Number) maxValue).doubleValue()) {
                        return;
                    }
                }
                else {
                    if (maxValue instanceof Date) {
                        if (this.getMaxValue() instanceof Date
                            && ((Date) this.getMaxValue()).equals(maxValue)) {
                            return;
                        }
                    }
                }
            }
            this.maxValueAttribute.setValue(maxValue);
        } else {
            if (this.maxValueAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                return;
            }
            this.maxValueAttribute.resetValue();
        }
        this.sendUpdateNeeded();
    }

    /** 
     * inputField property.  Sets the input field source node to use.
     */
    public synchronized final void setInputField(IFieldSource field) {
        this.inputFieldSource.setSource(field);
        this.sendUpdateNeeded();
    }

    /** 
     * inputField property.  Connects to the input field source node to use.
     */
    public synchronized final void connectInputField(IFieldSource field) {
        this.inputFieldSource.connect(field);
        this.sendUpdateNeeded();
    }

    /** 
     * outputField property.  Returns the output field.
     */
    public synchronized final IFieldSource getOutputField() {
        return this.outputFieldSource;
    }
   
    /**
     * Resets the given property, or all properties for ALL, to its default value.
     */
    public synchronized void resetProperty(ThresholdDataArrayPropertyEnum whichProperty) {
        // A null argument fails this instanceof test and is rejected.
        if (!(whichProperty instanceof ThresholdDataArrayPropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        // ALL expands to the whole range from INPUT_FIELD to MAX_VALUE. This relies on the enum
        // values being contiguous and in the same order as the attributes array below, indexed by
        // value minus INPUT_FIELD.
        int minRange = (whichProperty == ThresholdDataArrayPropertyEnum.ALL) ? ThresholdDataArrayPropertyEnum.INPUT_FIELD.getValue() : whichProperty.getValue();
        int maxRange = (whichProperty == ThresholdDataArrayPropertyEnum.ALL) ? ThresholdDataArrayPropertyEnum.MAX_VALUE.getValue() : whichProperty.getValue();
        int minEnum = ThresholdDataArrayPropertyEnum.INPUT_FIELD.getValue();
        boolean needsUpdate = false;
        // Slot 0 is null because the input field is a source, not an attribute. It is handled by
        // the branch below.
        IAttribute[] attributes = {
            null,                       // ThresholdDataArrayPropertyEnum.INPUT_FIELD
            this.dataCollectionAttribute,   // ThresholdDataArrayPropertyEnum.DATA_COLLECTION
            this.arrayIndexAttribute,       // ThresholdDataArrayPropertyEnum.ARRAY_INDEX
            this.checkArrayIndexAttribute,  // ThresholdDataArrayPropertyEnum.CHECK_ARRAY_INDEX
            this.cellSetIndexAttribute,     // ThresholdDataArrayPropertyEnum.CELL_SET_INDEX
            this.processAllArraysAttribute, // ThresholdDataArrayPropertyEnum.PROCESS_ALL_ARRAYS
            this.processAllCellSetsAttribute,           // ThresholdDataArrayPropertyEnum.PROCESS_ALL_CELL_SETS
            this.minValueAttribute,         // ThresholdDataArrayPropertyEnum.MIN_VALUE
            this.maxValueAttribute,         // ThresholdDataArrayPropertyEnum.MAX_VALUE
        };

        for (int i=minRange; i <= maxRange; ++i) {
            if (attributes[i-minEnum] != null) {   
                // An attribute reset only triggers an update if the user had set it. Resetting the
                // input field always does.
                needsUpdate = (needsUpdate || attributes[i-minEnum].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                attributes[i-minEnum].resetValue();    
            }
            // Handle InputField separately
            else if (i == ThresholdDataArrayPropertyEnum.INPUT_FIELD.getValue()) {
                needsUpdate = true;
                inputFieldSource.setSource(null);
            }
        }
        if (needsUpdate) {
            this.sendUpdateNeeded();
        }
    }
    
    public String getReleaseInfo() {
        return releaseCode;
    }

    public void simpleUpdate() {

        // Clear any children from a previous update
        this.removeAllChildren();

        // Set the output field to null in the event of an error condition
        this.outputFieldSource.setField(null);

        // A disconnected input or an input with no field yields a null output and no children,
        // without an error.
        if (!inputFieldSource.isConnected()) {
            return;
        }

        IField inputField = null;
        inputField = inputFieldSource.getSource().getField();

        if (inputField == null) {
            // Nothing to do if input field has no values
            return;
        }

        // First, confirm that the threshold property has been set correctly
        if (!this.validateProperties()) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_PROPERTIES_NOT_SET,
                "Required properties were not all properly initialized");
        }

        IMesh inputMesh = inputField.getMesh();
        ITransform inputTransform = inputField.getTransform();
        GenericField outputField = null;

        // Node data thresholding keeps the input mesh as is; only the node data collection is
        // replaced.
        if (this.getDataCollection() == DataCollectionEnum.NODE_DATA) {
            IDataArrayCollection nodeDataCollection = inputField.getNodeDataCollection();
            if (nodeDataCollection == null) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_DATA_COLLECTION, "The specified data collection was not found");
            }

            DataArrayCollection outputNodeDataCollection = this.createDataArrayCollection(nodeDataCollection);

            // Since there was no change in the input mesh, just create a new field with the output
            // proxied data arrays
            outputField = new GenericField(inputMesh, outputNodeDataCollection, inputTransform);
        } else {
            MeshTypeEnum meshType = inputMesh.getType();
            IDataArray coordinateArray = inputMesh.getCoordinates();
            ICellSetCollection cellSetCollection = inputMesh.getCellSetCollection();
            GenericMesh outputMesh = null;

            // Node data
            IDataArrayCollection nodeDataCollection = inputField.getNodeDataCollection();

            if (this.getDataCollection() == DataCollectionEnum.CELL_SET_DATA) {

                // Only the cell set data collection is thresholded here. Node data and cell sets
                // are passed through as they are.
                IDataArrayCollection cellSetDataCollection = inputMesh.getCellSetDataCollection();
                if (cellSetDataCollection == null) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                        E_INVALID_DATA_COLLECTION, "The specified data collection was not found");
                }

                DataArrayCollection outputCellSetDataCollection = this.createDataArrayCollection(cellSetDataCollection);

                // Since there was no change in the topology, just create a new mesh with the output
                // proxied data collections
                outputMesh =
                    new GenericMesh(meshType, coordinateArray, cellSetCollection, outputCellSetDataCollection);

                // Create field based on output mesh and node data collection, and with the
                // same coordinate transform as the input field
                outputField = new GenericField(outputMesh, nodeDataCollection, inputTransform);

            } else if (this.getDataCollection() == DataCollectionEnum.CELL_DATA) {

                IDataArrayCollection cellSetDataCollection = inputMesh.getCellSetDataCollection();
                int numCellSets = cellSetCollection.getNumCellSets();
                CellSetCollection outputCellSetCollection = new CellSetCollection();

                // Process each cell set.
                for (int i=0; i<numCellSets; ++i) {
                    ICellSet cellSet = cellSetCollection.getCellSet(i);

                    // Cell sets not selected are passed on unchanged. A cellSetIndex outside the
                    // range of cell sets thresholds nothing and raises no error.
                    if (this.getProcessAllCellSets() || i == this.getCellSetIndex()) {
                        // Threshold the cell data of this cell set

                        IDataArrayCollection cellDataCollection = cellSet.getCellDataCollection();
                        // Only selected cell sets must have cell data; a missing collection on one
                        // of them throws.
                        if (cellDataCollection == null) {
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                E_INVALID_DATA_COLLECTION, "The specified data collection was not found");
                        }

                        DataArrayCollection outputCellDataCollection = this.createDataArrayCollection(cellDataCollection);

                        // Create a new cell set, with the same mesh structure as the current
                        // cell set, but with proxied data arrays, and add it to the cell set
                        // collection
                        ProxyCellSet outputCellSet = new ProxyCellSet(cellSet, outputCellDataCollection);
                        outputCellSetCollection.addCellSet(outputCellSet);
                    } else {
                        // Just add the existing cell set to the new cell set collection
                        outputCellSetCollection.addCellSet(cellSet);
                    }

                    // Create a new mesh with the rebuilt cell set collection, and a field with the
                    // same node data and coordinate transform as the input field
                    outputMesh = new GenericMesh(meshType, coordinateArray, outputCellSetCollection,
                        cellSetDataCollection);
                    outputField = new GenericField(outputMesh, nodeDataCollection, inputTransform);
                }
            }
        }

        // Set output field and create derived geometry
        if (outputField != null) {
            // The output field and its geometry child are set only when a field was built, so
            // failed or empty runs leave both cleared.
            this.outputFieldSource.setField(outputField);
            GeometrySceneNode outputGeometryNode = new GeometrySceneNode(outputField);
            this.addChild(outputGeometryNode);
        }
    }

    /**
     * Validate component properties. Throws a ComponentException if a property
     * is not valid; returns true otherwise.
     */
    private boolean validateProperties() {
        DataCollectionEnum dataCollection = this.getDataCollection();
        if (!(dataCollection == DataCollectionEnum.NODE_DATA
                || dataCollection == DataCollectionEnum.CELL_DATA
                || dataCollection == DataCollectionEnum.CELL_SET_DATA)) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY,
                    "One of the input properties was not valid");
        }

        // min and max are compared only when both are set; a single threshold needs no ordering
        // check. Equal min and max pass, which keeps only values exactly equal to them.
        if (this.minValueAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET
            || this.maxValueAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            return true;
        }

        // The type of min decides the comparison. A BigDecimal min needs a BigDecimal max. Any
        // other Number min accepts any Number max, a BigDecimal included. Anything else must be a
        // Date on both sides.
        if (this.getMinValue() instanceof BigDecimal) {
            if (!(this.getMaxValue() instanceof BigDecimal))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY,
                        "One of the input properties was not valid");

            if (((BigDecimal) this.getMinValue()).compareTo((BigDecimal) this.getMaxValue()) > 0)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY,
                        "One of the input properties was not valid");
        }
        else if (this.getMinValue() instanceof Number) {
            if (!(this.getMaxValue() instanceof Number))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY,
                        "One of the input properties was not valid");

            if (((Number) this.getMinValue()).doubleValue() > ((Number) this.getMaxValue()).doubleValue())
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY,
                        "One of the input properties was not valid");
        }
        else {
            if (!(this.getMinValue() instanceof Date))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY,
                        "One of the input properties was not valid");

            if (!(this.getMaxValue() instanceof Date))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY,
                        "One of the input properties was not valid");

            if (((Date) this.getMinValue()).after((Date) this.getMaxValue()))
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY,
                        "One of the input properties was not valid");
        }

        return true;
    }
    
    /**
     * Creates a new null mask based on the array provided and the threshold values in use.
     */
    private NullMask createNullMask(IDataArray dataArray) {
        NullMask thresholdNullMask = null;

        boolean useMinValue = (this.minValueAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
        boolean useMaxValue = (this.maxValueAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);

        // Use the existing null mask from the array if no minimum or maximum values are being used
        if (!(useMinValue || useMaxValue)) {
            thresholdNullMask = dataArray.getNullMask();
            return thresholdNullMask;
        }

        // Verify that the data type matches the min/max data types
        Class dataArrayClass = dataArray.getDataClass();
        // The BigDecimal test must come before isDataTypeNumeric. Otherwise BigDecimal arrays
        // would fall into the double branch. BigDecimal arrays need BigDecimal thresholds. Other
        // numeric arrays accept any Number, including BigDecimal, which is compared through
        // doubleValue.
        if (dataArrayClass ==
            (ThresholdDataArray.bigDecimalClass != null ? ThresholdDataArray.bigDecimalClass :
             (ThresholdDataArray.bigDecimalClass = ThresholdDataArray.loadClass("java.math.BigDecimal")))) {
            if ((useMinValue && !(this.getMinValue() instanceof BigDecimal)) ||
                (useMaxValue && !(this.getMaxValue() instanceof BigDecimal))) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY,
                    "The specified data array type and the extents data type did not match");
            }
        }
        else if (Common.isDataTypeNumeric(dataArrayClass)) {
            if ((useMinValue && !(this.getMinValue() instanceof Number)) ||
                (useMaxValue && !(this.getMaxValue() instanceof Number))) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY,
                    "The specified data array type and the extents data type did not match");
            }
        }
        else if (dataArrayClass ==
            (ThresholdDataArray.dateClass != null ? ThresholdDataArray.dateClass :
             (ThresholdDataArray.dateClass = ThresholdDataArray.loadClass("java.util.Date")))) {
            if ((useMinValue && !(this.getMinValue() instanceof Date)) ||
                (useMaxValue && !(this.getMaxValue() instanceof Date))) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY,
                    "The specified data array type and the extents data type did not match");
            }

        }
        else {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NON_NUMERIC_DATA,
                    "The specified data array was not scalar numeric or date");
        }

        if (dataArrayClass ==
            (ThresholdDataArray.bigDecimalClass != null ? ThresholdDataArray.bigDecimalClass :
             (ThresholdDataArray.bigDecimalClass = ThresholdDataArray.loadClass("java.math.BigDecimal")))) {

            int numValues;
            // Placeholders only, never compared unless the matching use flag is true.
            BigDecimal minValue = new BigDecimal(0.0);
            if (useMinValue) {
                minValue = (BigDecimal) this.getMinValue();
            }
            BigDecimal maxValue = new BigDecimal(0.0);
            if (useMaxValue) {
                maxValue = (BigDecimal) this.getMaxValue();
            }

            // Determine whether the min/max values are outside the range of the extents
            boolean outOfRange = false;
            // outOfRange means some values may lie outside the thresholds. That happens when min
            // is above the lowest extent or max is below the highest one. With extents [2, 10],
            // min 0 and max 12 leave every value inside, so the existing mask is reused without
            // scanning. Min 5 forces a scan. With no extents, no scan is done and the existing
            // mask is returned.
            if (dataArray.getExtents() != null) {
                ArrayBigDecimal extents = new ArrayBigDecimal(dataArray.getExtents());
                if (useMinValue && minValue.compareTo(extents.getValue(0)) > 0) {
                    outOfRange = true;
                }
                if (useMaxValue && maxValue.compareTo(extents.getValue(1)) < 0) {
                    outOfRange = true;
                }
            }

            if (!outOfRange) {
                // Just use the array null mask as is (null or otherwise)
                thresholdNullMask = dataArray.getNullMask();
            }
            else {
                ArrayBigDecimal values;
                thresholdNullMask = new NullMask(dataArray.getDimensions());
                // Values are read by flat index i, matching the null mask's indexing over the same
                // dimensions.
                values = new ArrayBigDecimal(dataArray.getValues());
                numValues = dataArray.getNumValues();

                // This path preserves every element already null in the input mask. The other path
                // starts from an empty mask, so an input mask with no nulls adds nothing.
                if (dataArray.getNullMask() != null && dataArray.getNullMask().hasNullValues()) {
                    NullMask existingNullMask = dataArray.getNullMask();

                    for (int i=0; i<numValues; ++i) {
                        BigDecimal currentValue = values.getValue(i);
                        if (!existingNullMask.getNull(i)) {
                            // Comparisons are strict, so values equal to min or max are kept. With
                            // min 2 and max 5, the values 1 and 6 become null while 2 and 5 stay.
                            if (useMinValue && currentValue.compareTo(minValue) < 0 ) {
                                thresholdNullMask.setNull(i, true);
                            }
                            else if (useMaxValue && currentValue.compareTo(maxValue) > 0) {
                                thresholdNullMask.setNull(i, true);
                            }
                        } else {
                            // If already null, make sure new array matches
                            thresholdNullMask.setNull(i, true);
                        }
                    }
                }
                else {
                    // Simply evaluate all of the values and set any outside of range to null
                    thresholdNullMask = new NullMask(dataArray.getDimensions());
                    for (int i=0; i<numValues; ++i) {
                        BigDecimal currentValue = values.getValue(i);
                        if (useMinValue && currentValue.compareTo(minValue) < 0) {
                            thresholdNullMask.setNull(i, true);
                        }
                        else if (useMaxValue && currentValue.compareTo(maxValue) > 0) {
                            thresholdNullMask.setNull(i, true);
                        }
                    }
                }
            }
        }
        else if (Common.isDataTypeNumeric(dataArrayClass)) {

            // Thresholds are widened to double once, and every element is compared as a double.
            double minValue = 0.0;
            if (useMinValue) {
                minValue = ((Number) this.getMinValue()).doubleValue();
            }
            double maxValue = 0.0;
            if (useMaxValue) {
                maxValue = ((Number) this.getMaxValue()).doubleValue();
            }

            // Determine whether the min/max values are outside the range of the extents
            boolean outOfRange = false;

            if (dataArray.getExtents() != null) {
                ArrayDouble extentsArray = new ArrayDouble(dataArray.getExtents());
                if (useMinValue && minValue > extentsArray.getValue(0)) {
                    outOfRange = true;
                }
                if (useMaxValue && maxValue < extentsArray.getValue(1)) {
                    outOfRange = true;
                }
            }

            if (!outOfRange) {
                // Just use the array null mask as is (null or otherwise)
                thresholdNullMask = dataArray.getNullMask();
            }
            else {
                ArrayDouble values;
                thresholdNullMask = new NullMask(dataArray.getDimensions());
                values = new ArrayDouble(dataArray.getValues());
                int numValues = dataArray.getNumValues();

                if (dataArray.getNullMask() != null && dataArray.getNullMask().hasNullValues()) {
                    NullMask existingNullMask = dataArray.getNullMask();

                    for (int i=0; i<numValues; i++) {
                        double currentValue = values.getValue(i);
                        if (!existingNullMask.getNull(i)) {
                            if (useMinValue && currentValue < minValue) {
                                thresholdNullMask.setNull(i, true);
                            }
                            else if (useMaxValue && currentValue > maxValue) {
                                thresholdNullMask.setNull(i, true);
                            }
                        } else {
                            // If already null, make sure new array matches
                            thresholdNullMask.setNull(i, true);
                        }
                    }
                }
                else {
                    // Simply evaluate all of the values and set any outside of range to null
                    thresholdNullMask = new NullMask(dataArray.getDimensions());
                    for (int i=0; i<numValues; i++) {
                        double currentValue = values.getValue(i);
                        if (useMinValue && currentValue < minValue) {
                            thresholdNullMask.setNull(i, true);
                        }
                        else if (useMaxValue && currentValue > maxValue) {
                            thresholdNullMask.setNull(i, true);
                        }
                    }
                }
            }
        }
        else {
            // The thresholds stay null when unused. They are only dereferenced behind the use
            // flags.
            Date minValue = null;
            if (useMinValue) {
                minValue = (Date) this.getMinValue();
            }
            Date maxValue = null;
            if (useMaxValue) {
                maxValue = (Date) this.getMaxValue();
            }

            // Determine whether the min/max values are outside the range of the extents
            boolean outOfRange = false;

            // Date arrays reach this branch only after the type checks above, so every value is a
            // Date.
            if (dataArray.getExtents() != null) {
                ArrayDate extents = new ArrayDate(dataArray.getExtents());
                if (useMinValue && minValue.after(extents.getValue(0))) {
                    outOfRange = true;
                }
                if (useMaxValue && maxValue.before(extents.getValue(1))) {
                    outOfRange = true;
                }
            }

            if (!outOfRange) {
                // Just use the array null mask as is (null or otherwise)
                thresholdNullMask = dataArray.getNullMask();
            }
            else {
                ArrayDate values;
                thresholdNullMask = new NullMask(dataArray.getDimensions());
                values = new ArrayDate(dataArray.getValues());
                int numValues = dataArray.getNumValues();

                if (dataArray.getNullMask() != null && dataArray.getNullMask().hasNullValues()) {
                    NullMask existingNullMask = dataArray.getNullMask();

                    for (int i=0; i<numValues; ++i) {
                        Date currentValue = values.getValue(i);
                        if (!existingNullMask.getNull(i)) {
                            if (useMinValue && currentValue.before(minValue)) {
                                thresholdNullMask.setNull(i, true);
                            }
                            else if (useMaxValue && currentValue.after(maxValue)) {
                                thresholdNullMask.setNull(i, true);
                            }
                        } else {
                            // If already null, make sure new array matches
                            thresholdNullMask.setNull(i, true);
                        }
                    }
                }
                else {
                    // Simply evaluate all of the values and set any outside of range to null
                    thresholdNullMask = new NullMask(dataArray.getDimensions());
                    for (int i=0; i<numValues; ++i) {
                        Date currentValue = values.getValue(i);
                        if (useMinValue && currentValue.before(minValue)) {
                            thresholdNullMask.setNull(i, true);
                        }
                        else if (useMaxValue && currentValue.after(maxValue)) {
                            thresholdNullMask.setNull(i, true);
                        }
                    }
                }
            }
        }

        // return the new null mask
        return thresholdNullMask;
    }

    /**
     * Creates an collection of proxy data arrays from an input data array collection
     * and a null mask based on minimum and maximum threshold values.
     */
    private DataArrayCollection createDataArrayCollection(IDataArrayCollection inputDataArrayCollection) {
        DataArrayCollection outputDataArrayCollection = new DataArrayCollection();
        IDataArray dataArray;

        int numDataArrays = inputDataArrayCollection.getNumDataArrays();
        int arrayIndex = -1;

        // A set checkArrayIndex takes precedence over processAllArrays and arrayIndex for choosing
        // the array that drives the mask. Either index outside 0 to numDataArrays - 1 throws
        // E_INVALID_DATA_ARRAY. An empty collection therefore throws unless processAllArrays is
        // true and no check array is set.
        if (this.checkArrayIndexAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            arrayIndex = this.getCheckArrayIndex();
            if (arrayIndex < 0 || arrayIndex >= numDataArrays) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_DATA_ARRAY, "The specified data array was not found");
            }
        } else if (!this.getProcessAllArrays()) {
            arrayIndex = this.getArrayIndex();
            if (arrayIndex < 0 || arrayIndex >= numDataArrays) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_DATA_ARRAY, "The specified data array was not found");
            }
        }

        // Generate a single null mask to be applied to all data arrays if either
        // processAllArrays is false or the checkArrayIndex attribute is set.
        NullMask nullMask = null;
        // With checkArrayIndex set or processAllArrays false, a single mask is built once and
        // shared. It comes from the check array if one is set, else from arrayIndex. arrayIndex is
        // never -1 here, because it is -1 only when processAllArrays is true and checkArrayIndex
        // is unset.
        if (!this.getProcessAllArrays()
            || this.checkArrayIndexAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            nullMask = createNullMask(inputDataArrayCollection.getDataArray(arrayIndex));
        }

        // Process each data array
        for (int i=0; i<numDataArrays; ++i) {

            dataArray = inputDataArrayCollection.getDataArray(i);

            // Independent thresholding only happens when processAllArrays is true and no check
            // array is set. Each array is then tested against its own values and type, so one
            // non-numeric array throws E_NON_NUMERIC_DATA for the whole collection.
            if (this.getProcessAllArrays()
                && this.checkArrayIndexAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                // If all arrays should be thresholded independently, calculate the null mask
                // separately for each array.
                nullMask = createNullMask(dataArray);
            }

            // Only one array receives a mask when processAllArrays is false: the one at
            // arrayIndex, even if the mask was computed from checkArrayIndex. When
            // processAllArrays is true and checkArrayIndex is set, every array gets the mask from
            // the check array. A null mask means nothing was thresholded, so the input array is
            // passed through unchanged.
            if (nullMask == null || (!this.getProcessAllArrays() && i != this.getArrayIndex())) {
                // If the null mask wasn't calculated, don't process this array just copy to output
                outputDataArrayCollection.addDataArray(dataArray);
            }
            else  {
                // Create a new proxy data array using the same tag and set its null mask.
                ProxyDataArray outputDataArray = new ProxyDataArray(dataArray, dataArray.getTag());

                NullMask arrayNullMask = dataArray.getNullMask();

                // Logically OR current and threshold null masks.
                if (arrayNullMask != null) {
                    // The threshold mask already carries the nulls of the array it was computed
                    // from. ORing in this array's own mask keeps its existing nulls too, so an
                    // element is null in the output if it is null in either.
                    outputDataArray.setNullMask(arrayNullMask.or(nullMask));
                } else {
                    outputDataArray.setNullMask(nullMask);
                }

                // Add to collection
                outputDataArrayCollection.addDataArray(outputDataArray);
            }
        }
        return outputDataArrayCollection;
    }

    /**
     * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
     * @param className The name of the class to load.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
