package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.CellSetCollection;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.DataTagEnum;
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
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * <P>
 * This component applies an input DataMap to one of the data collections in
 * the input field and outputs a field containing the mapped data.
 * </P>
 * <P>
 * The DataCollection property selects nodeData, cellSetData or cellData.
 * For cellData, the cell data of every cell set is mapped, or only that of
 * the cell set given by CellSetIndex if ProcessAllCellSets is false (the default).
 * Within a data collection, every array is mapped, or only the one given by
 * ArrayIndex if ProcessAllArrays is false (the default); other arrays and
 * cell sets are passed through unchanged.
 * </P>
 * <P>
 * The new field is built from the input mesh, transform and unchanged
 * collections together with the mapped data, and is also added as a
 * geometry child of this component.
 * </P>
 * <P>
 * The dataTag property sets the tag of the mapped output data. The label and
 * unit of the mapped arrays are taken from the DataMap when it provides them.
 * </P>
 * 
 */
public class ApplyDataMap extends ComponentSceneNode
    implements ISimpleDispatched
{
    /**
     * @clientProperty
     * @editor   com.zalnono.openviz2.fw.editor.EnumEditor
     */
    public final synchronized DataTagEnum getDataTag()
    {
        return (DataTagEnum)dataTagAttribute.getValue();
    }
    
    public final synchronized void setDataTag(DataTagEnum val)
    {
        // Enum constants compare by identity. An unchanged value returns before any update is
        // requested.
        if (getDataTag() == val)    return;
        
        dataTagAttribute.setValue(val);
        
        sendUpdateNeeded();
    }
    /**
     * @clientProperty
     */
    public final boolean getProcessAllCellSets()
    {
        return processAllCellSetsAttribute.getValue().booleanValue();
    }
    
    public final void setProcessAllCellSets(boolean val)
    {
        if (getProcessAllCellSets() == val) return;
        
        processAllCellSetsAttribute.setValue(new Boolean(val));
        
        sendUpdateNeeded();
    }
    /**
     * @clientProperty
     */
    public final boolean getProcessAllArrays()
    {
        return processAllArraysAttribute.getValue().booleanValue();
    }
    
    public final void setProcessAllArrays(boolean val)
    {
        if (getProcessAllArrays() == val)   return;
        
        processAllArraysAttribute.setValue(new Boolean(val));
        
        sendUpdateNeeded();
    }
    /**
     * @clientProperty
     */
    public final int getCellSetIndex()
    {
        return cellSetIndexAttribute.getValue().intValue();
    }
    
    /**
     * The value is not range-checked here or during the update.
     */
    public final void setCellSetIndex(int val)
    {
        if (getCellSetIndex() == val)   return;
        
        cellSetIndexAttribute.setValue(new Integer(val));
        
        sendUpdateNeeded();
    }
    /**
     * @clientProperty
     */
    public final int getArrayIndex()
    {
        return arrayIndexAttribute.getValue().intValue();
    }
    
    /**
     * The value is not checked here. An out-of-range index throws E_INVALID_DATA_ARRAY during the
     * update, and only while ProcessAllArrays is false.
     */
    public final void setArrayIndex(int val)
    {
        if (getArrayIndex() == val) return;
        
        arrayIndexAttribute.setValue(new Integer(val));
        
        sendUpdateNeeded();
    }
    /**
     * @clientProperty
     * @editor com.zalnono.openviz2.fw.editor.EnumEditor
     */
    public final DataCollectionEnum getDataCollection()
    {
        return (DataCollectionEnum)dataCollectionAttribute.getValue();
    }
    
    public final void setDataCollection(DataCollectionEnum val)
    {
        if (getDataCollection() == val) return;
        
        dataCollectionAttribute.setValue(val);
        
        sendUpdateNeeded();
    }
    
    /**
     * @clientProperty
     */
    public final synchronized void setInputField(IFieldSource val)
    {
        inputFieldProxy.setSource(val);

        sendUpdateNeeded();
    }

    public final synchronized void connectInputField(IFieldSource val)
    {
        inputFieldProxy.connect(val);

        sendUpdateNeeded();
    }

    /**
     * @clientProperty
     */
    public final synchronized IFieldSource getOutputField()
    {
        return outputFieldSource;
    }
    
    /**
     * @clientProperty
     */
    public final synchronized void setInputDataMap(IDataMapSource val)
    {
        inputDataMapProxy.setSource(val);

        sendUpdateNeeded();
    }

    public final synchronized void connectInputDataMap(IDataMapSource val)
    {
        inputDataMapProxy.connect(val);

        sendUpdateNeeded();
    }

    /**
     * Constructs a new ApplyDataMap component.
     */
    public ApplyDataMap()
    {
        this("ApplyDataMap");
    }

    /**
     * Constructs a new ApplyDataMap component.
     */
    public ApplyDataMap(String instanceName)
    {
        super(instanceName);
        
        AttributeList attrs = getAttributeList();
        
        // With these defaults, nodeData, arrayIndex 0 and both process-all flags false, only the
        // first node data array is mapped, and it is tagged NONE.
        arrayIndexAttribute = new AttributeNumber("arrayIndex", 
            new Integer(0));
        attrs.addAttribute(arrayIndexAttribute);
        
        dataCollectionAttribute = new AttributeEnum("dataCollection", 
            DataCollectionEnum.NODE_DATA);
        attrs.addAttribute(dataCollectionAttribute);

        cellSetIndexAttribute = new AttributeNumber("cellSetIndex", 
            new Integer(0));
        attrs.addAttribute(cellSetIndexAttribute);
            
        processAllArraysAttribute = new AttributeBoolean("processAllArrays",
            new Boolean(false));
        attrs.addAttribute(processAllArraysAttribute);
        
        processAllCellSetsAttribute = new AttributeBoolean("processAllCellSets",
            new Boolean(false));
        attrs.addAttribute(processAllCellSetsAttribute);
            
        dataTagAttribute = new AttributeEnum("dataTag", 
            DataTagEnum.NONE);
        attrs.addAttribute(dataTagAttribute);
            
        inputFieldProxy = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(inputFieldProxy);
        
        inputDataMapProxy = new DataMapSourceProxy(this, "inputDataMap");
        _addInputDataSource(inputDataMapProxy);
        
        outputFieldSource = new FieldSource(this, "outputField");
        _addOutputDataSource(outputFieldSource);
        
        // The dispatcher is bound to this component, which implements ISimpleDispatched.
        SimpleDispatcher dispatcher = new SimpleDispatcher(this);
        _setDispatcher(dispatcher);
    }

    /**
     * Reset properties to default values.
     */
    public synchronized void resetProperty(ApplyDataMapPropertyEnum prop)
    {
        // A null prop fails instanceof, so null is rejected here with IllegalArgumentException
        // rather than failing later.
        if (!(prop instanceof ApplyDataMapPropertyEnum))
            throw new IllegalArgumentException(
                "Invalid reset property enumerator specified as argument");
        
        // ALL expands to the whole range INPUT_FIELD..DATA_TAG (2..9). Any other value gives a
        // range of one.
        int pStart = (prop == ApplyDataMapPropertyEnum.ALL) ? 
            ApplyDataMapPropertyEnum.INPUT_FIELD.getValue() : prop.getValue();
            
        int pEnd = (prop == ApplyDataMapPropertyEnum.ALL) ? 
            ApplyDataMapPropertyEnum.DATA_TAG.getValue() : prop.getValue();

        // Enum values start at 2 for INPUT_FIELD, so value minus 2 is the slot in attrs. For
        // example, DATA_TAG 9 maps to slot 7, dataTagAttribute.
        int indexOffset = ApplyDataMapPropertyEnum.INPUT_FIELD.getValue();
        
        boolean sendUpdate = false;
        
        // Slot order must match the enum values exactly, so a new property has to go into both at
        // the same position. The two inputs have no attribute and are cleared through their
        // proxies below.
        IAttribute attrs[] = {
            null, // input field
            null, // input dataMap
            dataCollectionAttribute,    
            arrayIndexAttribute,
            cellSetIndexAttribute,
            processAllArraysAttribute,
            processAllCellSetsAttribute,
            dataTagAttribute
        };
        
        for (int i = pStart; i <= pEnd; i++)
        {
            if (attrs[i-indexOffset] != null)
            {
                // A reset attribute requests an update only if its value had been set by the user.
                // The ternary gives the same result as the plain or.
                sendUpdate = (sendUpdate || 
                    (attrs[i-indexOffset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)) ? true : false;
                    
                attrs[i-indexOffset].resetValue();
            }
            else if (i == ApplyDataMapPropertyEnum.INPUT_FIELD.getValue())
            {
                // Clearing an input always requests an update, whether or not a source was set.
                sendUpdate = true;

                inputFieldProxy.setSource(null);
            }        
            else if (i == ApplyDataMapPropertyEnum.INPUT_DATA_MAP.getValue())
            {
                sendUpdate = true;

                inputDataMapProxy.setSource(null);
            }
        }
        
        if (sendUpdate) sendUpdateNeeded();
    }

    /**
     * Returns the system constructed string containing the release
     * information.
     * @return The system constructed string containing the release
     * information.
     */
    public String getReleaseInfo()
    {
        return releaseId;
    }

    /**
     * Returns true or throws, and the caller ignores the result. A collection other than the three
     * handled below is rejected with E_PROPERTIES_NOT_SET before any mapping starts.
     */
    private boolean validateDataCollection()
    {
        DataCollectionEnum dataCollection = getDataCollection();
        if ((dataCollection != DataCollectionEnum.NODE_DATA) &&
            (dataCollection != DataCollectionEnum.CELL_DATA) &&
            (dataCollection != DataCollectionEnum.CELL_SET_DATA))
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                E_PROPERTIES_NOT_SET, "One of the input properties was not valid");
        return true;
    }

    /**
     * Builds a collection with the same array count and order. Selected arrays are replaced by
     * mapped copies and the others are added as the same objects. Throws E_INVALID_DATA_ARRAY for
     * a bad arrayIndex or an array type the map cannot take.
     */
    DataArrayCollection mapDataArrays(
        IDataArrayCollection oldDataCollection, IDataMap dataMap)
    {
        DataArrayCollection newDataCollection = new DataArrayCollection();
        
        // Copy the old data arrays, and for the specified arrays, apply
        // dataMap to each value and create a new DataArray containing the
        // result.
        int len = oldDataCollection.getNumDataArrays();
        // The index is checked only when ProcessAllArrays is false. An empty collection then
        // always throws, while with ProcessAllArrays true it yields an empty collection.
        int arrayIndex = getArrayIndex();
        
        // Validate arrayIndex if the property ProcessAllArrays is false
        if (!getProcessAllArrays() && 
            ((arrayIndex < 0) || (arrayIndex >= len)))
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                E_INVALID_DATA_ARRAY, "The specified data array was not found");
        
        // Map each array to the result of applying it to dataMap
        for (int i = 0; i < len; i++)
        {
            if (!getProcessAllArrays() && (i != arrayIndex))
            {
                // Only arrayIndex is processed, so pass this array through
                newDataCollection.addDataArray(oldDataCollection.getDataArray(i));
            }
            else
            {
                // We are doing all arrays, or this array is the one specified
                // by arrayIndex, so apply the data map.
                IDataArray oldDataArray = oldDataCollection.getDataArray(i);
                
                // Check if the old data array can be mapped by the data map
                if (dataMap.getOutputDataType(oldDataArray.getDataClass()) == null)
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                        E_INVALID_DATA_ARRAY, 
                        "The specified data array's type cannot be mapped by the provided datamap");
                
                // Apply the data map to the data
                IDataMap.Result mapResult = 
                    dataMap.mapValues(oldDataArray.getValues(), oldDataArray.getNullMask());
                    
                // The new array takes both the values and the null mask from the map result, not
                // the mask of the input array.
                DataArray newDataArray = new DataArray(mapResult.getArray());
                newDataArray.setNullMask(mapResult.getNullMask());
                    
                // Copy label and unit from the datamap component if they are set
                String label = dataMap.getLabel();
                if (label != null)
                    newDataArray.setLabel(label);
                String unit = dataMap.getUnit();
                if (unit != null)
                    newDataArray.setUnit(unit);
                
                // The tag is always overwritten, with NONE when the property is left at its
                // default.
                newDataArray.setTag(getDataTag());
                    
                // Insert the new data array into the data collection
                newDataCollection.addDataArray(newDataArray);
            }
        }
        return newDataCollection;
    }
    
    /**
     * Used when the input passes through unmapped. The same field object becomes the output and
     * the scene child.
     */
    private void publishField(IField outputField)
    {
        // Output the new field and add it to our content
        outputFieldSource.setField(outputField);
        addChild(new GeometrySceneNode(outputField));
    }
    
    /**
     * @clientMethod
     */
    public synchronized void simpleUpdate()
    {
        // Remove any existing content
        removeAllChildren();
        
        // Set our output field to null until we can compute one
        outputFieldSource.setField(null);
        
        // When no field is connected or the field is null, the output stays null and no child is
        // added.
        if (!inputFieldProxy.isConnected())
            return;
        
        // See if we have an input field
        IField inputField = inputFieldProxy.getSource().getField();
        
        if (inputField == null) return;
        
        // Without a connected data map, or with one that yields no map, the input field is
        // published unchanged.
        if (inputDataMapProxy.isConnected())
        {
            IDataMap inputDataMap = inputDataMapProxy.getSource().getDataMap();
        
            if (inputDataMap == null)
            {
                publishField(inputField);
                return;
            }
            
            // Check the dataCollection property
            validateDataCollection();
            
            // Get information from the inputField which is needed regardless
            // of which property we're processing
            IMesh inputMesh = inputField.getMesh();
            // Mesh and transform are reused as they are in every branch. Only the chosen data
            // collection is rebuilt.
            ITransform inputTransform = inputField.getTransform();
            
            GenericField newField = null;

            // For nodeData, a missing node data collection throws E_INVALID_DATA_COLLECTION.
            if (getDataCollection() == DataCollectionEnum.NODE_DATA)
            {
                IDataArrayCollection oldDataCollection = inputField.getNodeDataCollection();
                
                if (oldDataCollection == null)
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                        E_INVALID_DATA_COLLECTION,
                        "The specified data collection was not found");
                                            
                DataArrayCollection newDataCollection = 
                    mapDataArrays(oldDataCollection, inputDataMap);

                newField = 
                    new GenericField(inputMesh, newDataCollection, inputTransform);
            }
            else // cellSetData or cellData
            {
                // We have a new mesh collection, so build up the various
                // input components of the new mesh
                MeshTypeEnum newMeshType = inputMesh.getType();
                IDataArray newCoordinates = inputMesh.getCoordinates();
                ICellSetCollection inputCellSetCollection = inputMesh.getCellSetCollection();
                
                // Node data is carried over unmapped in both cell modes.
                IDataArrayCollection nodeDataCollection = inputField.getNodeDataCollection();
                                            
                if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA)
                {
                    // For cellSetData the cell sets stay unchanged and only the cell set data
                    // collection is replaced.
                    IDataArrayCollection oldDataCollection = inputMesh.getCellSetDataCollection();
                    
                    if (oldDataCollection == null)
                        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                            E_INVALID_DATA_COLLECTION,
                            "The specified data collection was not found");
                            
                    DataArrayCollection newDataCollection = 
                        mapDataArrays(oldDataCollection, inputDataMap);

                    // Create a new mesh from the old parts
                    GenericMesh newMesh = new GenericMesh(
                        newMeshType,
                        newCoordinates, 
                        inputCellSetCollection,        // No change 
                        newDataCollection );

                    // Create a new field from the mapped data and old parts
                    newField = new GenericField(newMesh, nodeDataCollection, inputTransform);
                }
                else if (getDataCollection() == DataCollectionEnum.CELL_DATA)
                {
                    // For cellData the cell set data collection is carried over unmapped. Only the
                    // cell data inside the selected cell sets changes.
                    IDataArrayCollection cellSetDataCollection = inputMesh.getCellSetDataCollection();
                    int nCellSets = inputCellSetCollection.getNumCellSets();
                    CellSetCollection newCellSetCollection = new CellSetCollection();
                    ICellSet newCellSet;
                    
                    // For each cell set
                    for (int i = 0; i < nCellSets; i++)
                    {
                        ICellSet inputCellSet = inputCellSetCollection.getCellSet(i);

                        // Every cell set is mapped when ProcessAllCellSets is true, otherwise only
                        // the one at cellSetIndex. The index is never range-checked, so a value
                        // outside 0..nCellSets-1 maps no cell set and raises no error.
                        if (getProcessAllCellSets() == false && 
                              i != getCellSetIndex())
                        {
                            // Pass through unprocessed cellsets
                            newCellSet = inputCellSet;
                            newCellSetCollection.addCellSet(newCellSet);
                        }
                        else
                        {                            
                            IDataArrayCollection oldDataCollection = 
                                inputCellSet.getCellDataCollection();
                            
                            if (oldDataCollection == null)
                                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
                                    E_INVALID_DATA_COLLECTION,
                                    "The specified data collection was not found");
                                
                            DataArrayCollection newDataCollection = 
                                mapDataArrays(oldDataCollection, inputDataMap);
                                
                            // The input cell set is wrapped together with the new cell data
                            // collection rather than rebuilt.
                            newCellSet = 
                                new ProxyCellSet(inputCellSet, newDataCollection);
                                
                            newCellSetCollection.addCellSet(newCellSet);
                        }
    
                        // Create a new mesh from the old parts
                        GenericMesh newMesh = new GenericMesh(
                            newMeshType,
                            newCoordinates,
                            newCellSetCollection,
                            cellSetDataCollection );
    
                        // Create a new field from the mapped data and old parts
                        newField = new GenericField(newMesh, nodeDataCollection, inputTransform);
                    }
                }
            }
            // newField stays null only in cellData mode when the mesh has no cell sets. The output
            // then stays null and no child is added.
            if (newField != null)
            {
                outputFieldSource.setField(newField);
                addChild(new GeometrySceneNode(newField));
            }
        }
        else // no data map
        {
            publishField(inputField);
        }
    }
    
    private final static String releaseId = "OV241/40419";

    /**
     * These codes go into the ComponentException thrown by this class: 1 for a bad DataCollection,
     * 2 for a collection not found, 3 for a bad array index or an array type the map cannot take.
     */
    public final static int E_PROPERTIES_NOT_SET  = 0x00001;
    public final static int E_INVALID_DATA_COLLECTION = 0x00002;
    public final static int E_INVALID_DATA_ARRAY = 0x00003;

    private FieldSourceProxy inputFieldProxy;
    private FieldSource       outputFieldSource;
    private DataMapSourceProxy inputDataMapProxy;
    private AttributeNumber   arrayIndexAttribute;
    private AttributeEnum     dataCollectionAttribute;
    private AttributeNumber   cellSetIndexAttribute;
    private AttributeBoolean  processAllArraysAttribute;
    private AttributeBoolean  processAllCellSetsAttribute;
    private AttributeEnum     dataTagAttribute;
    private final static String copyrightNotice = "Copyright 1997-2000 Example Vendor";
}
