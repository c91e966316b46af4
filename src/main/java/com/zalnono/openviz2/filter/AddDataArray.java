package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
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
import com.zalnono.openviz2.fw.base.ISimpleFieldDispatched;
import com.zalnono.openviz2.fw.base.SimpleFieldDispatcher;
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
 * The AddDataArray class is a scene node that adds a data array to one of the data collections of a field. An attribute
 * controls which of the input data collections (NODE_DATA, CELL_SET_DATA, CELL_DATA) receives the new data array.
 * Another attribute selects the cell set whose cell data is updated when the CELL_DATA collection is designated;
 * it is ignored for the NODE_DATA and CELL_SET_DATA options.
 * 
 * The array index attribute selects which data array in the specified data collection is replaced by the new
 * data array. When it is not set, the new data array is appended to the end of the collection.
 * 
 * The data array to be added is set with one of the setData methods.
 *
 */
public class AddDataArray extends ComponentSceneNode implements ISimpleFieldDispatched
{
    private static final String copyrightNotice =
                                "Copyright 1997-2000 Example Vendor";

    /**
     * Error return code when required properties of this component are not set
     */
    public static final int E_PROPERTIES_NOT_SET = 1;
    /**
     * Error return code when the specified data collection is not found on the input field
     */
    public static final int E_INVALID_DATA_COLLECTION = 2;
    /**
     * Error return code when the array index is not valid for the specified data collection
     */
    public static final int E_INVALID_DATA_ARRAY = 3;
    /**
     * Error return code when the input data array does not have the correct size for the specified data collection
     */
    public static final int E_INVALID_ARRAY_SIZE = 4;

    /////////////////////////////////////////////////////////////////////////
    ///                   Member Variables
    /////////////////////////////////////////////////////////////////////////

    private static final String releaseId =  "OV241/40419";

    private FieldSourceProxy inputFieldProxy;
    private FieldSource outputFieldSource;

    private AttributeEnum dataCollectionAttribute = new AttributeEnum("dataCollection", 
							DataCollectionEnum.NODE_DATA);
    /**
     * No default value, so the array index starts unset and new data is appended.
     */
    private AttributeNumber arrayIndexAttribute = new AttributeNumber("arrayIndex");
    /**
     * Defaults to the first cell set; it is read only for CELL_DATA.
     */
    private AttributeNumber cellSetIndexAttribute = new AttributeNumber("cellSetIndex", new Integer(0));

    private DataArray dataArray = null;


    /////////////////////////////////////////////////////////////////////////
    ///                   Constructor
    /////////////////////////////////////////////////////////////////////////

    /**
     * Simple constructor. The internal filter is given a generic name.
     */
    public AddDataArray()
    {
	this("AddDataArray");
    }

    /**
     * Use this constructor to specify the name of the internal filter.  
     * 
     * @param name name of the internal filter
     */
    public AddDataArray(String name)
    {
	super(name);

	///////////////////////////////////////////
	//  Add input field property
	///////////////////////////////////////////
	inputFieldProxy = new FieldSourceProxy(this, "inputField");
	_addInputDataSource(inputFieldProxy);

	///////////////////////////////////////////
	//  Add output field property
	///////////////////////////////////////////
	outputFieldSource = new FieldSource(this, "outputField");
	_addOutputDataSource(outputFieldSource);

	///////////////////////////////////////////
	//  Add attributes
	///////////////////////////////////////////
        AttributeList attributeList = getAttributeList();
        attributeList.addAttribute(dataCollectionAttribute);
        attributeList.addAttribute(arrayIndexAttribute);
        attributeList.addAttribute(cellSetIndexAttribute);

        // Use a SimpleFieldDispatcher to dispatch the fields  
        // The derived class must implement the ISimpleFieldDispatched interface 
        _setDispatcher(new SimpleFieldDispatcher(this)); 
    }

    /////////////////////////////////////////////////////////////////////////
    ///                   Accessor Methods
    /////////////////////////////////////////////////////////////////////////

    public final synchronized DataCollectionEnum getDataCollection()
    {
        return (DataCollectionEnum)dataCollectionAttribute.getValue();
    }

    public final synchronized void setDataCollection(DataCollectionEnum dataCollection)
    {
        // Unchanged values return early so no needless update is sent downstream.
        if (getDataCollection() == dataCollection)
            return;

        dataCollectionAttribute.setValue(dataCollection);
        sendUpdateNeeded();
    }

    public final synchronized Integer getArrayIndex()
    {
	// Returns a new Integer holding the index, or null when no index is held.
	if (arrayIndexAttribute.getValue() != null)
	    return(new Integer(arrayIndexAttribute.getValue().intValue()));
	else
	    return(null);
    }
    public final synchronized void setArrayIndex(Integer arrayIndex)
    {
	// A null index clears the attribute, which returns the filter to append mode.
	if (arrayIndex == null) {
	    arrayIndexAttribute.resetValue();
	    sendUpdateNeeded();
	    return;
        }

        // The current index is compared only once one has been set; while unset, any new index is
        // stored.
        if (arrayIndexAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET)
	    if (getArrayIndex().intValue() == arrayIndex.intValue())
		return;

        arrayIndexAttribute.setValue(new Integer(arrayIndex.intValue()));
        sendUpdateNeeded();
    }

    public final synchronized int getCellSetIndex()
    {
        return(cellSetIndexAttribute.getValue().intValue());
    }

    public final synchronized void setCellSetIndex(int cellSetIndex)
    {
        if (getCellSetIndex() == cellSetIndex)
            return;

        cellSetIndexAttribute.setValue(new Integer(cellSetIndex));
        sendUpdateNeeded();
    }

    public final synchronized void setInputField(IFieldSource field)
    {
        inputFieldProxy.setSource(field);
        sendUpdateNeeded();
    }

    public final synchronized void connectInputField(IFieldSource source)
    {
        inputFieldProxy.connect(source);
        sendUpdateNeeded();
    }

    public final synchronized IFieldSource getOutputField()
    {
        return(outputFieldSource);
    }


    /////////////////////////////////////////////////////////////////////////
    ///                   ReleaseId
    /////////////////////////////////////////////////////////////////////////
    /**
     * Return the release identifier of this filter.
     */
    public synchronized String getReleaseInfo()
    {
        return(releaseId);
    }

    public final synchronized void setData(Class type, Object data)
    {
	// The shorter overloads pass null for every omitted argument.
	setData(type, data, null, null, null, null);
    }
    public final synchronized void setData(Class type, Object data, Object length)
    {
	setData(type, data, length, null, null, null);
    }
    public final synchronized void setData(Class type, Object data, Object length, DataTagEnum tag)
    {
	setData(type, data, length, tag, null, null);
    }
    public final synchronized void setData(Class type, Object data, Object length, DataTagEnum tag, String label, String unit)
    {
        // ArrayUtil builds both the array and its null mask, and the two are applied together.
        var obj = ArrayUtil.createArray(type, data, length);

        // Each call replaces the held array; outputs pick it up on the next update.
        dataArray = new DataArray(obj.getArray());
	dataArray.setNullMask(obj.getNullMask());

	// A null tag, label or unit leaves that setting untouched on the new array.
	if (tag != null)
	    dataArray.setTag(tag);

	if (label != null)
	    dataArray.setLabel(label);

	if (unit != null)
	    dataArray.setUnit(unit);

	// An update is requested on every call, even for identical data.
	sendUpdateNeeded();
    }

    public synchronized void resetProperty(AddDataArrayPropertyEnum propName)
    {
        // A null argument fails the instanceof test, so it is rejected here with
        // IllegalArgumentException rather than failing later with a NullPointerException.
        if (!(propName instanceof AddDataArrayPropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        // ALL expands to the full range INPUT_FIELD..DATA (2 to 6). Any other value resets only
        // itself; for example, ARRAY_INDEX gives the range 5..5 and uses attrs[3].
        int firstProperty = (propName == AddDataArrayPropertyEnum.ALL) ? AddDataArrayPropertyEnum.INPUT_FIELD.getValue() 
										: propName.getValue();
        int lastProperty = (propName == AddDataArrayPropertyEnum.ALL) ? AddDataArrayPropertyEnum.DATA.getValue() 
										: propName.getValue();
        int propNum = AddDataArrayPropertyEnum.INPUT_FIELD.getValue();
        boolean doUpdate = false; 
        // indexed by property value minus INPUT_FIELD; null entries are handled separately
        IAttribute attrs[] = {
			    null,
			    dataCollectionAttribute,
			    cellSetIndexAttribute,
			    arrayIndexAttribute,
			    null
	};

	for (int ii = firstProperty; ii <= lastProperty; ii++)
	{
	    if (attrs[ii-propNum] != null) {
		// The local source mode is read before resetValue because the reset replaces it. Only a
		// value set by the user needs an update after it is reset.
		doUpdate = (doUpdate || (attrs[ii-propNum].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));
		attrs[ii-propNum].resetValue();
	    }
	    else if (ii == AddDataArrayPropertyEnum.INPUT_FIELD.getValue()) {
		// Clearing the input always requests an update, even when no source was connected.
		doUpdate = true;
		inputFieldProxy.setSource(null);
	    }
	    else if (ii == AddDataArrayPropertyEnum.DATA.getValue()) {
		// Dropping the data array requests an update only if one was held.
		if (dataArray != null) {
		    doUpdate = true;
		    dataArray = null;
		}
	    }
	}
	if (doUpdate)
	    this.sendUpdateNeeded();
    }


    /////////////////////////////////////////////////////////////////////////
    ///                   Domain  Methods
    /////////////////////////////////////////////////////////////////////////
    /**
     * Update the output by building a field from the input with the data array added to the specified data collection.
     * 
     * @param inputField input field to this filter
     */
    public synchronized void simpleUpdate(IField inputField)          
    {
        // Output is cleared before any check, so a null input or a thrown exception leaves no
        // field or geometry from the previous update.
        removeAllChildren();
        outputFieldSource.setField(null);

        // A null input gives an empty output without error; the data array is only required once a
        // field is present.
        if (inputField == null) {
            return;
        }

        // E_PROPERTIES_NOT_SET means only that no data array has been set.
        if (!hasDataArray()) {
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_PROPERTIES_NOT_SET,
                    "Required properties were not all properly initialized");
        }

	IMesh inMesh = inputField.getMesh();
        ITransform inTransform = inputField.getTransform();
        GenericField outputField = null;

	if (getDataCollection() == DataCollectionEnum.NODE_DATA) {
	    IDataArrayCollection inCollection = inputField.getNodeDataCollection(); 

	    if (inCollection == null)
		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
			    "The specified data collection was not found");

	    // Node data needs one value per coordinate value of the mesh; a mesh with 8 nodes needs an
	    // 8-value array.
	    int numValues = inMesh.getCoordinates().getNumValues();

	    if (dataArray.getNumValues() != numValues)
		throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_SIZE,
			    "The input data array does not have the correct size");

	    DataArrayCollection outCollection = replaceDataArray(inCollection);

	    outputField = new GenericField(inMesh, outCollection, inTransform);
	}
	else 
	{
	    MeshTypeEnum type = inMesh.getType();
	    IDataArray coords = inMesh.getCoordinates();
	    ICellSetCollection inCellSetCollection = inMesh.getCellSetCollection();
	    IDataArrayCollection inNodeDataCollection = inputField.getNodeDataCollection(); 

	    if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA) 
	    {
		// Cell set data lives on the mesh, so a new mesh is built around the replaced collection
		// while node data passes through unchanged.
		IDataArrayCollection inCellCollection = inMesh.getCellSetDataCollection(); 

		if (inCellCollection == null)
		    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
				"The specified data collection was not found");

		// Cell set data needs one value per cell set; 3 cell sets need a 3-value array.
		int numValues = inCellSetCollection.getNumCellSets();

		if (dataArray.getNumValues() != numValues)
		    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_SIZE,
				"The input data array does not have the correct size");

		DataArrayCollection outCollection = replaceDataArray(inCellCollection);
		GenericMesh outMesh = new GenericMesh(type, coords, inCellSetCollection, outCollection);

		outputField = new GenericField(outMesh, inNodeDataCollection, inTransform);
	    } 
	    else if (getDataCollection() == DataCollectionEnum.CELL_DATA)
	    {
		IDataArrayCollection inCellCollection = inMesh.getCellSetDataCollection(); 
		int numCells, numValues = inCellSetCollection.getNumCellSets();
		CellSetCollection outCellSetCollection = new CellSetCollection();
		
		for (int ii = 0; ii < numValues; ii++)
		{
		    ICellSet inCellSet = inCellSetCollection.getCellSet(ii);

		    // Only the cell set at the cell set index gets the new data, through a ProxyCellSet;
		    // the others pass through as they are. An index outside 0..numCellSets-1 matches no
		    // set, so no collection or size check runs and every cell set passes through
		    // unchanged.
		    if (ii == this.getCellSetIndex()) {
			IDataArrayCollection cellCollection = inCellSet.getCellDataCollection();

			if (cellCollection == null)
			    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
					"The specified data collection was not found");

			// Cell data needs one value per cell of the selected set; a set of 12 cells needs 12
			// values.
			numCells = inCellSet.getNumCells();
			if (dataArray.getNumValues() != numCells)
			    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_ARRAY_SIZE,
					"The input data array does not have the correct size");

			DataArrayCollection outCollection = replaceDataArray(cellCollection);
			outCellSetCollection.addCellSet(new ProxyCellSet(inCellSet, outCollection));
		    }
		    else {
                        outCellSetCollection.addCellSet(inCellSet);
		    }

		    GenericMesh outMesh = new GenericMesh(type, coords, outCellSetCollection, inCellCollection);
		    outputField = new GenericField(outMesh, inNodeDataCollection, inTransform);
		}
	    }
	}

        // outputField stays null when the CELL_DATA loop finds no cell sets. The output then stays
        // cleared and no geometry child is added.
        if (outputField != null) {
            outputFieldSource.setField(outputField);
            // The result is both published as the output field and shown as a geometry child.
            addChild(new GeometrySceneNode(outputField));
        }
    }

    private boolean hasDataArray()
    {
        if (dataArray == null)
            return(false);

        return(true);
    }


    // Replaces the array at the set array index, or appends the new array when no index is set
    private DataArrayCollection replaceDataArray(IDataArrayCollection origCollection)
    {
        // With arrays [a0, a1, a2], index 1 gives [a0, new, a2] and no index gives [a0, a1, a2,
        // new]. The untouched arrays keep their order.
        DataArrayCollection newCollection = new DataArrayCollection();
	int numValues = origCollection.getNumDataArrays();

	// A set index must address an existing array, from 0 to count-1. An empty collection therefore
	// only allows appending, and a bad index throws E_INVALID_DATA_ARRAY before anything is
	// copied.
	if ((arrayIndexAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET) && 
	    ((getArrayIndex().intValue() < 0) || (getArrayIndex().intValue() >= numValues)))
	    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,
			"The specified data array was not found");

	for (int ii = 0; ii < numValues; ii++)
	{
	    if ((arrayIndexAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET) && 
		(ii == getArrayIndex().intValue()))
		newCollection.addDataArray(dataArray);
	    else
		newCollection.addDataArray(origCollection.getDataArray(ii));
	}
	// With no index set the new array is appended, even to an empty collection.
	if (arrayIndexAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
	    newCollection.addDataArray(dataArray);

	return(newCollection);
    }
}
