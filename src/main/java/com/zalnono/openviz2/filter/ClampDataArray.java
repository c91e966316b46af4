package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayConvert;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.Dimensions;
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
import com.zalnono.openviz2.fw.field.DataArray;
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
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The ClampDataArray class clamps the values of a data array to minimum and maximum values.  The minimum and maximum values,
 * are set using the minValue and maxValue properties.  This component is useful for constraining data values for selected
 * data arrays.
 */
public class ClampDataArray extends ComponentSceneNode implements ISimpleDispatched
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";


    /**
     * No required properties have been specified.
     */
    public static final int E_PROPERTIES_NOT_SET = 1;
    /**
     * The data collection was not found.
     */
    public static final int E_INVALID_DATA_COLLECTION = 2;
    /**
     * The data array index is invalid.
     */
    public static final int E_INVALID_DATA_ARRAY = 3;
    /**
     * The data array does not contain numeric values.
     */
    public static final int E_NON_NUMERIC_DATA = 4;
    /**
     * One of the input properties is not valid.
     */
    public static final int E_INVALID_PROPERTY = 5;

    private static final String releaseVersion = "OV241/40419";

    private FieldSourceProxy  inputFieldSource;
    private FieldSource       outputFieldSource;
    
    private AttributeNumber   arrayIndexAttribute;
    private AttributeEnum     dataCollectionAttribute;
    private AttributeNumber   cellSetIndexAttribute;
    private AttributeBoolean  processAllArraysAttribute;
    private AttributeBoolean  processAllCellSetsAttribute;
    private AttributeObject   minValueAttribute;
    private AttributeObject   maxValueAttribute;


    /**
     * Default constructor.
     */
    public ClampDataArray ()
    {
        this ("ClampDataArray");
    }


    /**
     * Preferred constructor.
     * @param name User-specified name for the node.
     */
    public ClampDataArray (String name)
    {
        super (name);

        AttributeList attributes = getAttributeList ();
        
        // Defaults: array 0 of node data in cell set 0, with both process-all flags off. The
        // minValue and maxValue attributes start with no value and stay unset until a setter
        // stores one, and clamping on a side happens only once that side's bound is set.
        arrayIndexAttribute = new AttributeNumber ("arrayIndex", new Integer (0));
        attributes.addAttribute (arrayIndexAttribute);
        dataCollectionAttribute = new AttributeEnum ("dataCollection", DataCollectionEnum.NODE_DATA);
        attributes.addAttribute (dataCollectionAttribute);
        cellSetIndexAttribute = new AttributeNumber ("cellSetIndex", new Integer (0));
        attributes.addAttribute (cellSetIndexAttribute);
        processAllArraysAttribute = new AttributeBoolean ("processAllArrays", new Boolean (false));
        attributes.addAttribute (processAllArraysAttribute);
        processAllCellSetsAttribute = new AttributeBoolean ("processAllCellSets", new Boolean (false));
        attributes.addAttribute (processAllCellSetsAttribute);
        minValueAttribute = new AttributeObject ("minValue");
        attributes.addAttribute (minValueAttribute);
        maxValueAttribute = new AttributeObject ("maxValue");
        attributes.addAttribute (maxValueAttribute);

        // create the input and output connections
        inputFieldSource = new FieldSourceProxy (this, "inputField");
        // The input is registered as a data source of this node. outputField is set only by
        // simpleUpdate, never by the setters.
        _addInputDataSource (inputFieldSource);
        outputFieldSource = new FieldSource (this, "outputField");
        _addOutputDataSource (outputFieldSource);

        // also set up a simple dispatcher
        _setDispatcher (new SimpleDispatcher (this));
    }


    /**
     * Gets the data collection being processed by this component.
     */
    public final DataCollectionEnum getDataCollection()
    {
        return (DataCollectionEnum)dataCollectionAttribute.getValue();
    }


    /**
     * Sets the data collection being processed by this component.
     * @param dataCollection The data collection being processed by this component.  <i>Valid values:</i> NODE_DATA (default), CELL_DATA, or CELL_SET_DATA.
     */
    public final void setDataCollection(DataCollectionEnum dataCollection)
    {
        if (getDataCollection() == dataCollection)
            return;

        dataCollectionAttribute.setValue (dataCollection);
        sendUpdateNeeded ();
    }


    /**
     * Gets the index of the array to process within the data collection.  The array index applies to each of the selected cell
     * sets only, if processAllCellSets = false.
     */
    public final int getArrayIndex()
    {
        return arrayIndexAttribute.getValue().intValue();
    }


    /**
     * Sets the index of the array to process within the data collection.  If processAllCellSets == false and dataCollection
     * == CELL_DATA, the array index is applied to each of the selected cell sets.
     * @param arrayIndex The index of the array to process within the data collection.
     */
    public final void setArrayIndex(int arrayIndex)
    {
        if (getArrayIndex() == arrayIndex)
            return;
        
        arrayIndexAttribute.setValue (new Integer (arrayIndex));
        sendUpdateNeeded ();
    }


    /**
     * Gets the index of the cell set within the mesh being processed by this component.  This property applies
     * only when dataCollection = CELL_DATA and processAllCellSets = false.
     */
    public final int getCellSetIndex()
    {
        return cellSetIndexAttribute.getValue().intValue();
    }


    /**
     * Sets the index of the cell set within the mesh being processed by this component.  This property applies
     * only when dataCollection = CELL_DATA and processAllCellSets = false.
     * @param cellSetIndex The index of the cell set within the mesh being processed by this component.
     */
    public final void setCellSetIndex(int cellSetIndex)
    {
        if (getCellSetIndex() == cellSetIndex)
            return;

        cellSetIndexAttribute.setValue (new Integer (cellSetIndex));
        sendUpdateNeeded ();
    }


    /**
     * Gets a value indicating whether each data array is processed.  Applies to each of the selected cell sets if processAllCellSets
     * = false.
     */
    public final boolean getProcessAllArrays()
    {
        return processAllArraysAttribute.getValue().booleanValue();
    }


    /**
     * Sets a value indicating whether each data array is processed, false = specified data array is processed for each of the
     * selected cell sets only.
     * @param processAllArrays Specifies whether each data array is processed
     */
    public final void setProcessAllArrays(boolean processAllArrays)
    {
        if (getProcessAllArrays() == processAllArrays)
            return;

        processAllArraysAttribute.setValue (new Boolean (processAllArrays));
        sendUpdateNeeded ();
    }


    /**
     * Gets a value indicating whether to process the data for each cell set system if dataCollection = CELL_DATA, false = processes
     * the specified cell set.
     */
    public final boolean getProcessAllCellSets()
    {
        return processAllCellSetsAttribute.getValue().booleanValue();
    }


    /**
     * Sets a value indicating whether to process the data for each cell set system if dataCollection = CELL_DATA, false = processes
     * the specified cell set.  If true, cellSetIndex is ignored.
     * @param processAllCellSets Specifies whether the data for each cell set system is processed.  If true, the specified data
     * array is processed for each cell set system.
     */
    public final void setProcessAllCellSets(boolean processAllCellSets)
    {
        if (getProcessAllCellSets() == processAllCellSets)
            return;

        processAllCellSetsAttribute.setValue (new Boolean (processAllCellSets));
        sendUpdateNeeded ();
    }


    /**
     * Gets a value indicating the minimum value for the data arrays being processed.
     */
    public final Object getMinValue()
    {
        return minValueAttribute.getValue();
    }


    /**
     * Sets a value indicating the minimum value for the data arrays being processed.
     * @param minimumValue The minimum value for the data arrays being processed.
     */
    public final void setMinValue(Object minimumValue)
    {
        if (minimumValue != null)
        {
            // validate the input data type
            if (!(minimumValue instanceof Number) &&
                !(minimumValue instanceof Date))
                throw new IllegalArgumentException ("Invalid data type for minimum value");
            
            // see if anything has changed
            if (minValueAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            {
                // Duplicate detection only applies while the value is user-set. From the default
                // or unset state, any non-null value is stored and an update is sent.
                // BigDecimal.equals is scale-sensitive, so 1.0 and 1.00 count as a change.
                if (minimumValue instanceof BigDecimal)
                {
                    if ((getMinValue() instanceof BigDecimal) &&
                        ((BigDecimal)getMinValue()).equals ((BigDecimal)minimumValue))
                        return;
                }
                else if (minimumValue instanceof Number)
                {
                    // Other Numbers are compared by double value. Setting Double 5.0 over Integer
                    // 5 returns early and keeps the stored Integer.
                    if ((getMinValue() instanceof Number) &&
                        ((Number)getMinValue()).doubleValue() == ((Number)minimumValue).doubleValue())
                        return;
                }
                else if (minimumValue instanceof Date)
                {
                    if ((getMinValue() instanceof Date) &&
                        ((Date)getMinValue()).equals (minimumValue))
                        return;
                }
            }

            // set the attribute value
            minValueAttribute.setValue (minimumValue);
        }
        else
        {
            // no input value, check for previous value
            if (minValueAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                return;

            // A null argument unsets the bound, which disables clamping on this side. It returns
            // without an update when the bound was already unset.
            minValueAttribute.resetValue();
        }
            
        sendUpdateNeeded ();
    }


    /**
     * Gets a value indicating the maximum value for the data arrays being processed.
     */
    public final Object getMaxValue()
    {
        return maxValueAttribute.getValue();
    }


    /**
     * Sets a value indicating the maximum value for the data arrays being processed.
     * @param maximumValue The maximum value for the data arrays being processed.
     */
    public final void setMaxValue(Object maximumValue)
    {
        if (maximumValue != null)
        {
            // validate the input data type
            if (!(maximumValue instanceof Number) &&
                !(maximumValue instanceof Date))
                throw new IllegalArgumentException ("Invalid data type for maximum value");
            
            // see if anything has changed
            if (maxValueAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            {
                // Same change rules as setMinValue: BigDecimal by equals, other Numbers by double
                // value, Date by equals.
                if (maximumValue instanceof BigDecimal)
                {
                    if ((getMaxValue() instanceof BigDecimal) &&
                        ((BigDecimal)getMaxValue()).equals ((BigDecimal)maximumValue))
                        return;
                }
                else if (maximumValue instanceof Number)
                {
                    if ((getMaxValue() instanceof Number) &&
                        ((Number)getMaxValue()).doubleValue() == ((Number)maximumValue).doubleValue())
                        return;
                }
                else if (maximumValue instanceof Date)
                {
                    if ((getMaxValue() instanceof Date) &&
                        ((Date)getMaxValue()).equals (maximumValue))
                        return;
                }
            }

            // set the attribute value
            maxValueAttribute.setValue (maximumValue);
        }
        else
        {
            // no input value, check for previous value
            if (maxValueAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                return;

            // A null argument unsets the maximum, so values are no longer limited from above.
            maxValueAttribute.resetValue();
        }
            
        sendUpdateNeeded ();
    }


    /**
     * Sets the input field.
     * @param inputField Input field.
     */
    public final synchronized void setInputField (IFieldSource inputField)
    {
        inputFieldSource.setSource (inputField);
        sendUpdateNeeded ();
    }


    /**
     * Connects the input fields.
     * @param inputField Input field.
     */
    public final synchronized void connectInputField (IFieldSource inputField)
    {
        inputFieldSource.connect (inputField);
        sendUpdateNeeded ();
    }


    /**
     * Gets the output field.
     * @return Output field.
     */
    public final synchronized IFieldSource getOutputField ()
    {
        return outputFieldSource;
    }


    /**
     * Resets the specified property to its initially unset value.
     * @param property The the property to reset.
     */
    public synchronized void resetProperty (ClampDataArrayPropertyEnum property)
    {
        // Because instanceof is false for null, a null property fails here with
        // IllegalArgumentException rather than later with NullPointerException.
        if (!(property instanceof ClampDataArrayPropertyEnum))
            throw new IllegalArgumentException ("Invalid reset property enumerator specified as argument");

        // ALL expands to the whole range INPUT_FIELD..MAX_VALUE. Any other property gives a range
        // of exactly one value, so the loop below runs once.
        int firstValue = property == ClampDataArrayPropertyEnum.ALL ? ClampDataArrayPropertyEnum.INPUT_FIELD.getValue() : property.getValue();
        int lastValue  = property == ClampDataArrayPropertyEnum.ALL ? ClampDataArrayPropertyEnum.MAX_VALUE.getValue() : property.getValue();
        int basePropertyValue = ClampDataArrayPropertyEnum.INPUT_FIELD.getValue();
        boolean sendUpdate = false;

        // Slot order must follow the order of the property enum's values, starting at INPUT_FIELD.
        // Each property's value minus INPUT_FIELD's value is its index here. Slot 0 is null
        // because the input field is a connection, not an attribute. Inserting or reordering an
        // attribute here without matching the enum would reset the wrong property.
        IAttribute[] propertyArray = {null, dataCollectionAttribute,
                                            arrayIndexAttribute,
                                            cellSetIndexAttribute,
                                            processAllArraysAttribute,
                                            processAllCellSetsAttribute,
                                            minValueAttribute,
                                            maxValueAttribute};

        for (int i = firstValue;i <= lastValue;i++)
        {
            if (propertyArray[i-basePropertyValue] != null)
            {
                // An update is sent only if some attribute actually held a user-set value.
                // Resetting attributes that were already unset or default costs no recompute.
                sendUpdate = sendUpdate || (propertyArray[i-basePropertyValue].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                propertyArray[i-basePropertyValue].resetValue();
            }
            else if (i == ClampDataArrayPropertyEnum.INPUT_FIELD.getValue())
            {
                // Clearing the input always triggers an update, even if nothing was connected.
                sendUpdate = true;
                inputFieldSource.setSource ((IFieldSource)null);
            }
        }
        
        if (sendUpdate)
            sendUpdateNeeded ();
    }

        
    /**
     * Returns release information about this class.
     */
    public String getReleaseInfo ()
    {
        return releaseVersion;
    }
    

    /**
     * Notifies the node that an immediate update is needed.
     */
    public void simpleUpdate()
    {
        // The previous output is cleared before any check, so an early return or an exception
        // leaves no stale field downstream.
        removeAllChildren ();
        outputFieldSource.setField ((IField)null);

        // check if a field is connected
        if (!inputFieldSource.isConnected ())
            return;

        // No input or a null field yields no output and no error.
        IField inputField = inputFieldSource.getSource().getField();
        if (inputField == null)
            return;

        // make sure required properties have been set
        if (!validateExtents())
            throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, E_PROPERTIES_NOT_SET, "Required properties were not all properly initialized");

        IMesh mesh = inputField.getMesh();
        ITransform transform = inputField.getTransform();
        GenericField outputField = null;
        
        // process node data separately from mesh data
        if (getDataCollection() == DataCollectionEnum.NODE_DATA)
        {
            IDataArrayCollection nodeData = inputField.getNodeDataCollection();
            if (nodeData == null)
                throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found");

            // Node-data mode keeps the input mesh and transform and replaces only the node data
            // collection.
            DataArrayCollection newData = clampDataArrayCollection (nodeData);
            outputField = new GenericField (mesh, newData, transform);
        }
        else
        {
            // otherwise process the input mesh
            MeshTypeEnum meshType = mesh.getType();
            IDataArray coords = mesh.getCoordinates();
            ICellSetCollection cellSets = mesh.getCellSetCollection();
            IDataArrayCollection nodeData = inputField.getNodeDataCollection();

            // process cell set data or cell data
            if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA)
            {
                // process the cell set data
                IDataArrayCollection csData = mesh.getCellSetDataCollection();
                if (csData == null)
                    throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found");

                DataArrayCollection newCsData = clampDataArrayCollection (csData);
                // Cell-set-data mode rebuilds the mesh around the clamped collection. Coordinates,
                // cell sets and node data pass through unchanged.
                IMesh newMesh = new GenericMesh (meshType, coords, cellSets, newCsData);
                outputField = new GenericField (newMesh, nodeData, transform);
            }
            else if (getDataCollection() == DataCollectionEnum.CELL_DATA)
            {
                // process all the cell sets
                IDataArrayCollection cellSetCollection = mesh.getCellSetDataCollection();
                // With zero cell sets, the loop never runs, outputField stays null, and no output
                // field or child is produced.
                int numCellSets = cellSets.getNumCellSets();
                CellSetCollection newCellSets = new CellSetCollection();

                for (int i = 0;i < numCellSets;i++)
                {
                    ICellSet cellSet = cellSets.getCellSet (i);

                    // A cellSetIndex outside 0..numCellSets-1 matches no cell set. Every cell set
                    // then passes through unchanged, and no error is raised.
                    if (getProcessAllCellSets() || i == getCellSetIndex())
                    {
                        // process the specified cell set data
                        IDataArrayCollection cellData = cellSet.getCellDataCollection();
                        if (cellData == null)
                            throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found");

                        DataArrayCollection newCellData = clampDataArrayCollection (cellData);

                        // The proxy keeps the original cell set and replaces only its cell data.
                        // Cell sets that are not selected are added as is, so the original order
                        // is preserved.
                        ICellSet newCellSet = new ProxyCellSet (cellSet, newCellData);
                        newCellSets.addCellSet (newCellSet);
                    }
                    else
                        newCellSets.addCellSet (cellSet);

                    // add this cell set to the output cell sets - the mesh will be updated each time the loop runs
                    IMesh newMesh = new GenericMesh (meshType, coords, newCellSets, cellSetCollection);
                    // Only the field built in the last iteration survives. By then newCellSets
                    // holds every cell set, so it is the complete result. The mesh-level cell set
                    // data collection is passed through without clamping.
                    outputField = new GenericField (newMesh, nodeData, transform);
                }
            }
        }

        if (outputField != null)
        {
            outputFieldSource.setField (outputField);
            addChild (new GeometrySceneNode(outputField));
        }
    }


    /**
     * Either returns true or throws ComponentException E_INVALID_PROPERTY. The dataCollection must
     * be NODE_DATA, CELL_DATA or CELL_SET_DATA. When both bounds are set, they must be of the same
     * kind and satisfy min <= max. With only one bound set, no type check is made here; clampArray
     * checks it against each array's data type.
     */
    private boolean validateExtents()
    {
        // make sure we have one of the supported data collections
        DataCollectionEnum dataCollection = getDataCollection();
        if (dataCollection != DataCollectionEnum.NODE_DATA &&
            dataCollection != DataCollectionEnum.CELL_DATA &&
            dataCollection != DataCollectionEnum.CELL_SET_DATA)
            throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY, "One of the input properties was not valid");

        // if both extents have been set, make sure their types match and the minimum does not exceed the maximum
        if (minValueAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET &&
            maxValueAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
        {
            // BigDecimal is tested before Number because every BigDecimal is also a Number. A
            // BigDecimal min with an Integer max is rejected, even though the reverse pairing
            // passes the Number branch.
            if (getMinValue() instanceof BigDecimal)
            {
                if (!(getMaxValue() instanceof BigDecimal))
                    throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY, "One of the input properties was not valid");
                else if (((BigDecimal)getMinValue()).compareTo ((BigDecimal)getMaxValue()) > 0)
                    throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY, "One of the input properties was not valid");
            }
            else if (getMinValue() instanceof Number)
            {
                if (!(getMaxValue() instanceof Number))
                    throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY, "One of the input properties was not valid");
                else if (((Number)getMinValue()).doubleValue() > ((Number)getMaxValue()).doubleValue())
                    throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY, "One of the input properties was not valid");
            }
            else if (getMinValue() instanceof Date)
            {
                if (!(getMaxValue() instanceof Date))
                    throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY, "One of the input properties was not valid");
                else if (((Date)getMinValue()).after ((Date)getMaxValue()))
                    throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY, "One of the input properties was not valid");
            }
            else
                throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY, "One of the input properties was not valid");
        }

        return true;
    }


    /**
     * Cached on first use by clampArray, so Class.forName runs at most once per class, barring
     * concurrent first calls.
     */
    static Class bigDecimalClass;
    static Class dateClass;


    /**
     * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so
     * callers need no try block.
     */
    static Class loadClass (String className)
    {
        try
        {
            return Class.forName (className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError (e.getMessage());
        }
    }
        
    
    /**
     * Returns either the input array itself, when no value lies outside the bounds, or a new array
     * of the same type. Throws E_INVALID_PROPERTY when a set bound's type does not fit the data
     * type, and E_NON_NUMERIC_DATA for anything other than BigDecimal, the numeric types handled
     * below, or Date. A bound that is unset is ignored, so only one side may be clamped.
     */
    private IDataArray clampArray (IDataArray inDataArray)
    {
        IDataArray outDataArray = null;
        
        // determine whether min or max values were supplied
        boolean hasMinimum = minValueAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;
        boolean hasMaximum = maxValueAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET;

        // make sure the minimum and maximum data types match the data type for the data array
        Class dataType = inDataArray.getDataClass();
        // The data class is compared by identity with a lazily loaded, cached Class. BigDecimal
        // must be tested before the general numeric check so that it keeps its exact comparison
        // instead of being clamped through double.
        if (dataType == (bigDecimalClass == null ? (bigDecimalClass = loadClass ("java.math.BigDecimal")) : bigDecimalClass))
        {
            // data type is BigDecimal, min and max values supplied values must match
            if ((hasMinimum && !(getMinValue() instanceof BigDecimal)) ||
                (hasMaximum && !(getMaxValue() instanceof BigDecimal)))
                throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY, "The specified data array type and the extents data type did not match");
        }
        else if (Common.isDataTypeNumeric (dataType))
        {
            // data type is Number, min and max values supplied values must match
            if ((hasMinimum && !(getMinValue() instanceof Number)) ||
                (hasMaximum && !(getMaxValue() instanceof Number)))
                throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY, "The specified data array type and the extents data type did not match");
        }
        else if (dataType == (dateClass == null ? (dateClass = loadClass ("java.util.Date")) : dateClass))
        {
            // data type is Date, min and max values supplied values must match
            if ((hasMinimum && !(getMinValue() instanceof Date)) ||
                (hasMaximum && !(getMaxValue() instanceof Date)))
                throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, E_INVALID_PROPERTY, "The specified data array type and the extents data type did not match");
        }
        else
            throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, E_NON_NUMERIC_DATA, "The specified data array was not scalar numeric or date");

        // clamp the input data array

        if (dataType == (bigDecimalClass == null ? (bigDecimalClass = loadClass ("java.math.BigDecimal")) : bigDecimalClass))
        {
            // This placeholder is never read, since every use of minimumValue or maximumValue
            // below is guarded by hasMinimum or hasMaximum.
            BigDecimal minimumValue = new BigDecimal (0.0);
            if (hasMinimum)
            {
                minimumValue = (BigDecimal)getMinValue();
            }

            BigDecimal maximumValue = new BigDecimal (0.0);
            if (hasMaximum)
            {
                maximumValue = (BigDecimal)getMaxValue();
            }

            // check the data values
            ArrayBigDecimal extentsArray = new ArrayBigDecimal (inDataArray.getExtents());
            boolean clamp = false;

            // The array's extents (index 0 low, index 1 high) decide whether any work is needed.
            // Example: bounds 0..10 with extents 2..8 leave clamp false, and the input is returned
            // as is. Extents 2..12 trigger a full pass in which 12 becomes 10.
            if (hasMinimum && minimumValue.compareTo (extentsArray.getValue (0)) > 0)
                clamp = true;

            if (hasMaximum && maximumValue.compareTo (extentsArray.getValue (1)) < 0)
                clamp = true;

            if (clamp)
            {
                // need to clamp array values
                ArrayBigDecimal inArray = new ArrayBigDecimal (inDataArray.getValues());
                int numValues = inDataArray.getNumValues();
                BigDecimal[] output = new BigDecimal[numValues];

                // Without a null mask, or with a mask that holds no nulls, every element is
                // clamped. Otherwise, entries flagged null keep their stored value so that the
                // mask still describes the output.
                if (inDataArray.getNullMask() == null || !inDataArray.getNullMask().hasNullValues())
                {
                    // no null values, just check all elements
                    for (int i = 0;i < numValues;i++)
                    {
                        BigDecimal val = inArray.getValue (i);
                            
                        // The minimum test runs first. validateExtents has already rejected min >
                        // max, so the order only matters when min == max, and then every value
                        // becomes that bound.
                        if (hasMinimum && val.compareTo (minimumValue) < 0)
                            output[i] = minimumValue;
                        else if (hasMaximum && val.compareTo (maximumValue) > 0)
                            output[i] = maximumValue;
                        else
                            output[i] = val;
                    }
                }
                else
                {
                    // null values exist, leave them unclamped
                    NullMask mask = inDataArray.getNullMask();

                    for (int i = 0;i < numValues;i++)
                    {
                        BigDecimal val = inArray.getValue (i);

                        // need to see if it's a null value
                        if (!mask.getNull (i))
                        {
                            if (hasMinimum && val.compareTo (minimumValue) < 0)
                                output[i] = minimumValue;
                            else if (hasMaximum && val.compareTo (maximumValue) > 0)
                                output[i] = maximumValue;
                            else
                                output[i] = val;
                        }
                        else
                        {
                            // copy null value unchanged
                            output[i] = val;
                        }
                    }
                }

                // create the output data array
                Dimensions outputDimensions = inDataArray.getDimensions ();
                ArrayBigDecimal clampedArray = new ArrayBigDecimal (output, outputDimensions);
                DataArray temp = new DataArray (clampedArray);
                // The output shares the input's null mask, label, unit and tag. Only the values
                // differ.
                temp.setNullMask (inDataArray.getNullMask());
                temp.setLabel (inDataArray.getLabel());
                temp.setUnit (inDataArray.getUnit());
                temp.setTag (inDataArray.getTag());
                outDataArray = temp;
            }
            else
                // no changes needed
                outDataArray = inDataArray;
        }
        else if (Common.isDataTypeNumeric (dataType))
        {
            // all numeric types are clamped as doubles
            double minimumValue = 0;
            if (hasMinimum)
            {
                minimumValue = ((Number)getMinValue()).doubleValue();
            }

            double maximumValue = 0;
            if (hasMaximum)
            {
                maximumValue = ((Number)getMaxValue()).doubleValue();
            }

            // check the data values
            ArrayDouble extentsArray = new ArrayDouble (inDataArray.getExtents());
            boolean clamp = false;

            if (hasMinimum && minimumValue > extentsArray.getValue (0))
                clamp = true;

            if (hasMaximum && maximumValue < extentsArray.getValue (1))
                clamp = true;

            if (clamp)
            {
                // need to clamp array values
                ArrayDouble inArray = new ArrayDouble (inDataArray.getValues());
                int numValues = inDataArray.getNumValues();
                double[] output = new double[numValues];

                if (inDataArray.getNullMask() == null || !inDataArray.getNullMask().hasNullValues())
                {
                    // no null values, just check all elements
                    for (int i = 0;i < numValues;i++)
                    {
                        double val = inArray.getValue (i);
                            
                        if (hasMinimum && val < minimumValue)
                            output[i] = minimumValue;
                        else if (hasMaximum && val > maximumValue)
                            output[i] = maximumValue;
                        else
                            output[i] = val;
                    }
                }
                else
                {
                    // null values exist, leave them unclamped
                    NullMask mask = inDataArray.getNullMask();

                    for (int i = 0;i < numValues;i++)
                    {
                        double val = inArray.getValue (i);

                        // need to see if it's a null value
                        if (!mask.getNull (i))
                        {
                            if (hasMinimum && val < minimumValue)
                                output[i] = minimumValue;
                            else if (hasMaximum && val > maximumValue)
                                output[i] = maximumValue;
                            else
                                output[i] = val;
                        }
                        else
                        {
                            // copy null value unchanged
                            output[i] = val;
                        }
                    }
                }

                // create the output data array
                Dimensions outputDimensions = inDataArray.getDimensions ();
                // Only byte, short, int, float and double arrays can be rebuilt. Any other numeric
                // class reaches the exception after the clamp pass has already been done.
                Array clampedArray;
                if (dataType == Byte.TYPE)
                    clampedArray = new ArrayByte ((byte[])ArrayConvert.convertToByte (output).getArray(), outputDimensions);
                else if (dataType == Short.TYPE)
                    clampedArray = new ArrayShort ((short[])ArrayConvert.convertToShort (output).getArray(), outputDimensions);
                else if (dataType == Integer.TYPE)
                    clampedArray = new ArrayInt ((int[])ArrayConvert.convertToInt (output).getArray(), outputDimensions);
                else if (dataType == Float.TYPE)
                    clampedArray = new ArrayFloat ((float[])ArrayConvert.convertToFloat (output).getArray(), outputDimensions);
                else if (dataType == Double.TYPE)
                    clampedArray = new ArrayDouble (output, outputDimensions);
                else
                    throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, E_NON_NUMERIC_DATA, "The specified data array was not numeric");
                
                DataArray temp = new DataArray (clampedArray);
                temp.setNullMask (inDataArray.getNullMask());
                temp.setLabel (inDataArray.getLabel());
                temp.setUnit (inDataArray.getUnit());
                temp.setTag (inDataArray.getTag());
                outDataArray = temp;
            }
            else
                // no changes needed
                outDataArray = inDataArray;
        }
        else if (dataType == (dateClass == null ? (dateClass = loadClass ("java.util.Date")) : dateClass))
        {
            Date minimumValue = null;
            if (hasMinimum)
            {
                minimumValue = (Date)getMinValue();
            }

            Date maximumValue = null;
            if (hasMaximum)
            {
                maximumValue = (Date)getMaxValue();
            }

            // check the data values
            ArrayDate extentsArray = new ArrayDate (inDataArray.getExtents());
            boolean clamp = false;

            // Date bounds are compared by instant. A bound equal to an extent does not trigger
            // clamping.
            if (hasMinimum && minimumValue.after (extentsArray.getValue (0)))
                clamp = true;

            if (hasMaximum && maximumValue.before (extentsArray.getValue (1)))
                clamp = true;

            if (clamp)
            {
                // need to clamp array values
                ArrayDate inArray = new ArrayDate (inDataArray.getValues());
                int numValues = inDataArray.getNumValues();
                Date[] output = new Date[numValues];

                if (inDataArray.getNullMask() == null || !inDataArray.getNullMask().hasNullValues())
                {
                    // no null values, just check all elements
                    for (int i = 0;i < numValues;i++)
                    {
                        Date val = inArray.getValue (i);
                            
                        if (hasMinimum && val.before (minimumValue))
                            output[i] = minimumValue;
                        else if (hasMaximum && val.after (maximumValue))
                            output[i] = maximumValue;
                        else
                            output[i] = val;
                    }
                }
                else
                {
                    // null values exist, leave them unclamped
                    NullMask mask = inDataArray.getNullMask();

                    for (int i = 0;i < numValues;i++)
                    {
                        Date val = inArray.getValue (i);

                        // need to see if it's a null value
                        if (!mask.getNull (i))
                        {
                            if (hasMinimum && val.before (minimumValue))
                                output[i] = minimumValue;
                            else if (hasMaximum && val.after (maximumValue))
                                output[i] = maximumValue;
                            else
                                output[i] = val;
                        }
                        else
                        {
                            // copy null value unchanged
                            output[i] = val;
                        }
                    }
                }

                // create the output data array
                ArrayDate dateArray = new ArrayDate (output);
                DataArray temp = new DataArray (dateArray);
                temp.setNullMask (inDataArray.getNullMask());
                temp.setLabel (inDataArray.getLabel());
                temp.setUnit (inDataArray.getUnit());
                temp.setTag (inDataArray.getTag());
                outDataArray = temp;
            }
            else
                // no changes needed
                outDataArray = inDataArray;
        }

        return outDataArray;
    }
    
    
    /**
     * Builds a new collection with the same number and order of arrays. Only the selected array,
     * or every array when processAllArrays is true, is run through clampArray.
     */
    private DataArrayCollection clampDataArrayCollection (IDataArrayCollection inDataCollection)
    {
        DataArrayCollection outDataCollection = new DataArrayCollection();
        int numDataArrays = inDataCollection.getNumDataArrays();
        // The index is checked only when processAllArrays is false. An empty collection then
        // always fails with E_INVALID_DATA_ARRAY, while processAllArrays with no arrays returns an
        // empty collection.
        int arrayIndex = getArrayIndex();

        // see if the specified index is valid
        if (!getProcessAllArrays() && (arrayIndex < 0 || arrayIndex >= numDataArrays))
            throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "The specified data array was not found");

        // process the data arrays
        for (int i = 0;i < numDataArrays;i++)
        {
            if (getProcessAllArrays() || i == arrayIndex)
                // process each array if process all arrays is true, otherwise just process
                // the specified array
                outDataCollection.addDataArray (clampArray (inDataCollection.getDataArray (i)));
            else
                // just add the unprocessed array
                outDataCollection.addDataArray (inDataCollection.getDataArray (i));
        }

        return outDataCollection;
    }

}
