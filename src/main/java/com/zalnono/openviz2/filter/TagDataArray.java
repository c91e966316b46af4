package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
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
import com.zalnono.openviz2.fw.field.ProxyDataArray;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * TagDataArray takes an input field and returns an output field that is the same
 * except that the selected data arrays are tagged with the value specified
 * by the dataTag property.<p>
 *
 * The following methods and data members are public:
 * <ul>
 *     <li><b>TagDataArray.TagDataArray(String name)</b>
 *     <li><b>TagDataArray.getDataCollection</b>
 *     <li><b>TagDataArray.setDataCollection</b>
 *     <li><b>TagDataArray.getArrayIndex</b>
 *     <li><b>TagDataArray.setArrayIndex</b>
 *     <li><b>TagDataArray.getProcessAllArrays</b>
 *     <li><b>TagDataArray.setProcessAllArrays</b>
 *     <li><b>TagDataArray.getCellSetIndex</b>
 *     <li><b>TagDataArray.setCellSetIndex</b>
 *     <li><b>TagDataArray.getProcessAllCellSets</b>
 *     <li><b>TagDataArray.setProcessAllCellSets</b>
 *     <li><b>TagDataArray.getDataTag</b>
 *     <li><b>TagDataArray.setDataTag</b>
 *     <li><b>TagDataArray.setInputField</b>
 *     <li><b>TagDataArray.connectInputField</b>
 *     <li><b>TagDataArray.getOutputField</b>
 *     <li><b>TagDataArray.resetProperty</b>
 *     <li><b>TagDataArray.getReleaseInfo</b>
 *     <li><b>TagDataArray.simpleUpdate(IField inputField)</b>
 *     <li><b>TagDataArray.E_PROPERTIES_NOT_SET</b>
 *     <li><b>TagDataArray.E_INVALID_DATA_COLLECTION</b>
 *     <li><b>TagDataArray.E_INVALID_DATA_ARRAY</b>
 * </ul>
 * 
 * <p>The following methods and data members are package private:
 * <ul>
 *     <li><b>TagDataArray.tagDataArrays(IDataArrayCollection collection)</b>
 * </ul>
 *
 */
public class TagDataArray extends ComponentSceneNode implements ISimpleFieldDispatched {
    //
    // Private data
    //
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
	/**
	 * Returned unchanged by getReleaseInfo.
	 */
	private static final String releaseVersion = "OV241/40419";
	private FieldSourceProxy inputFieldSource;
	private FieldSource outputFieldSource;
    /**
     * Each attribute's name matches the bean property name listed in TagDataArrayBeanInfo.
     */
    private AttributeEnum dataCollectionAttribute = new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);
    private AttributeNumber arrayIndexAttribute = new AttributeNumber("arrayIndex", new Integer(0));
    private AttributeBoolean processAllArraysAttribute = new AttributeBoolean("processAllArrays", new Boolean(false));
    private AttributeNumber cellSetIndexAttribute = new AttributeNumber("cellSetIndex", new Integer(0));
    private AttributeBoolean processAllCellSetsAttribute = new AttributeBoolean("processAllCellSets", new Boolean(false));
    private AttributeEnum dataTagAttribute = new AttributeEnum("dataTag", DataTagEnum.COLOR);

    /**
     * Error codes carried by the ComponentException thrown from simpleUpdate and tagDataArrays.
     */
    public final static int E_PROPERTIES_NOT_SET = 1;
    public final static int E_INVALID_DATA_COLLECTION = 2;
    public final static int E_INVALID_DATA_ARRAY = 3;

    //
    // Constructor
    //
  
    /**
     * Public constructor that specifies a default name for the component instance.
     * 
     * @see TagDataArray.TagDataArray(String name)
     */
    public TagDataArray() {
    	this("TagDataArray");
    }

    /**
     * Public constructor that lets the component's name be specified.
     * 
     * @param name The component's name.
     * @see TagDataArray.TagDataArray()
     */
    public TagDataArray(String name) {
        // The attributes are registered before the data sources and dispatcher. resetProperty and
        // the getters rely on these same attribute objects.
        super(name);
        AttributeList attrs = getAttributeList();
        attrs.addAttribute(dataCollectionAttribute);
        attrs.addAttribute(arrayIndexAttribute);
        attrs.addAttribute(processAllArraysAttribute);
        attrs.addAttribute(cellSetIndexAttribute);
        attrs.addAttribute(processAllCellSetsAttribute);
        attrs.addAttribute(dataTagAttribute);
        // The input is a proxy so that setInputField can replace its source and connectInputField
        // can add to it.
        inputFieldSource = new FieldSourceProxy(this, "inputField");
        _addInputDataSource(inputFieldSource);
        outputFieldSource = new FieldSource(this, "outputField");
        _addOutputDataSource(outputFieldSource);
        // The dispatcher is given this component, which implements ISimpleFieldDispatched through
        // simpleUpdate.
        _setDispatcher(new SimpleFieldDispatcher(this));
    }

    //
    // Bound properties
    //
    
    /**
	 * <BR>Returns the collection where the data array is stored.
	 * <P>The default value is DataCollectionEnum.NODE_DATA.
	 * <P>This attribute value can be set using the method setDataCollection.
	 * @see TagDataArray.setDataCollection
	 */
    synchronized public final DataCollectionEnum getDataCollection() {
        return (DataCollectionEnum)dataCollectionAttribute.getValue();
    }

    /**
	 * <BR>Specifies the collection where the data array is stored.
	 * @param dataCollection the collection
	 * @see TagDataArray.getDataCollection
	 */
    synchronized public final void setDataCollection(DataCollectionEnum dataCollection) {
        // Returning early on an unchanged value avoids sendUpdateNeeded, so setting the same value
        // never triggers a re-execution.
        if (getDataCollection() == dataCollection) return;
        dataCollectionAttribute.setValue(dataCollection);
        sendUpdateNeeded();
    }

    /**
	 * <BR>Returns the zero-based index of the data array to be modified.
	 * <P>If you set processAllArrays to true, then arrayIndex is ignored and
     * all data arrays in the given data collection are modified.
	 * <P>The default value is 0.
	 * <P>This attribute value can be set using the method setArrayIndex.
	 * @see TagDataArray.setArrayIndex
	 */
    synchronized public final int getArrayIndex() {
        // The index is not range-checked here. tagDataArrays validates it against the actual array
        // count when the field is processed.
        return arrayIndexAttribute.getValue().intValue();
    }

    /**
	 * <BR>Specifies the zero-based index of the data array to be modified.
	 * @param index the index
	 * @see TagDataArray.getArrayIndex
	 */
    synchronized public final void setArrayIndex(int index) {
        if (getArrayIndex() == index) return;
        arrayIndexAttribute.setValue(new Integer(index));
        sendUpdateNeeded();
    }

    /**
	 * <BR>Returns whether or not all the data arrays in the given data collection
     * should be modified. When true, arrayIndex is ignored and all data arrays in
     * the given data collection are modified.
	 * <P>The default value is false.
	 * <P>This attribute value can be set using the method setProcessAllArrays.
	 * @see TagDataArray.setProcessAllArrays
	 */
    synchronized public final boolean getProcessAllArrays() {
        return processAllArraysAttribute.getValue();
    }
    
        /**
	 * <BR>Specifies whether or not all the data arrays in the input field should be
     * converted.
	 * @param processAllArrays true to convert all data arrays
	 * @see TagDataArray.getProcessAllArrays
	 */
    synchronized public final void setProcessAllArrays(boolean processAllArrays) {
		if (getProcessAllArrays()==processAllArrays) return;
		processAllArraysAttribute.setValue(new Boolean(processAllArrays));
		sendUpdateNeeded();
	}
        /**
	 * <BR>Returns the zero-based index of the cell set whose cell data will be
     * modified. This property applies only when dataCollection is set to 
     * DataCollectionEnum.CELL_DATA.
	 * <P>If you set processAllCellSets to true, then cellSetIndex is ignored and
     * all cell sets in the given cell set collection are modified.
	 * <P>The default value is 0.
	 * <P>This attribute value can be set using the method setCellSetIndex.
	 * @see TagDataArray.setCellSetIndex
	 */
    synchronized public final int getCellSetIndex() {
        // Not range-checked anywhere. An index that matches no cell set leaves every cell set's
        // data untagged, with no error.
        return cellSetIndexAttribute.getValue().intValue();
    }

    /**
	 * <BR>Specifies the zero-based index of the cell set whose cell data will be
     * modified. This property applies only when dataCollection is set to 
     * DataCollectionEnum.CELL_DATA.
	 * @param index the index
	 * @see TagDataArray.getCellSetIndex
	 */
    synchronized public final void setCellSetIndex(int index) {
        if (getCellSetIndex() == index) return;
        cellSetIndexAttribute.setValue(new Integer(index));
        sendUpdateNeeded();
    }

    /**
	 * <BR>Returns whether or not all the cell sets in the given cell set collection
     * should have their cell data modified. When true, cellSetIndex is ignored and 
     * all cell sets in the cell set collection have their cell data modified. This 
     * property applies only when dataCollection is set to DataCollectionEnum.CELL_DATA.
	 * <P>The default value is false.
	 * <P>This attribute value can be set using the method setProcessAllCellSets.
	 * @see TagDataArray.setProcessAllCellSets
	 */
    synchronized public final boolean getProcessAllCellSets() {
        return processAllCellSetsAttribute.getValue();
    }
    
        /**
	 * <BR>Specifies whether or not all the cell data arrays in the input field should
     * be converted. This property applies only when dataCollection is set to 
     * DataCollectionEnum.CELL_DATA.
	 * @param processAllCellSets true to convert the cell data of all cell sets
	 * @see TagDataArray.getProcessAllCellSets
	 */
    synchronized public final void setProcessAllCellSets(boolean processAllCellSets) {
		if (getProcessAllCellSets()==processAllCellSets) return;
		processAllCellSetsAttribute.setValue(new Boolean(processAllCellSets));
		sendUpdateNeeded();
	}

    /**
	 * <BR>Returns the tag that will be assigned to the data array.
	 * <P>The default value is DataTagEnum.COLOR.
	 * <P>This attribute value can be set using the method setDataTag.
	 * @see TagDataArray.setDataTag
	 */
    synchronized public final DataTagEnum getDataTag() {
        return (DataTagEnum)dataTagAttribute.getValue();
    }

    /**
	 * <BR>Specifies the tag that will be assigned to the data array.
	 * @param dataTag the tag
	 * @see TagDataArray.getDataTag
	 */
    synchronized public final void setDataTag(DataTagEnum dataTag) {
        if (getDataTag() == dataTag) return;
        dataTagAttribute.setValue(dataTag);
        sendUpdateNeeded();
    }
    
	/**
	 * <BR>Specifies the IFieldSource to be bound to this component (overwriting
     * the existing one). This property is required.
	 * @param inputFieldSource an IFieldSource
	 * @see TagDataArray.connectInputField
	 */
	synchronized public void setInputField(IFieldSource inputFieldSource) {
		this.inputFieldSource.setSource(inputFieldSource);
	}

	/**
	 * <BR>Bind the specified IFieldSource to this component in addition to any
     * already bound ones.
	 * @param inputFieldSource an IFieldSource
	 * @see TagDataArray.setInputField
	 */
	synchronized public void connectInputField(IFieldSource inputFieldSource) {
		this.inputFieldSource.connect(inputFieldSource);
	}
        
    /**
     * Returns a field source that can be bound to components that require
     * an output field. 
     *
     * @returns field source that can be bound to components that require an output field.
     */

    synchronized public IFieldSource getOutputField() {
        return outputFieldSource;
    }
        
        /**
     * <p> Resets the specified property to its initial state, or resets all properties of
     * the component to their initial states. When resetting a property, any value set by
     * the user is removed, and the default value is restored.
     * 
     * <p> The initial value of a public property is either its default value or a value
     * set by default at construction time.
     *
     * @param property The enum value of the property to reset. If the value is
     *        TagDataArrayPropertyEnum.ALL, all properties of the component are reset.
     */
    synchronized public void resetProperty(TagDataArrayPropertyEnum property) {
        // A null argument fails this test too, so null is rejected with IllegalArgumentException.
        if (! (property instanceof TagDataArrayPropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        // ALL (value 1) expands to the range INPUT_FIELD..PROCESS_ALL_CELL_SETS (2..8). Any single
        // property gives a range of exactly one value.
        int start = (property == TagDataArrayPropertyEnum.ALL) ? TagDataArrayPropertyEnum.INPUT_FIELD.getValue() : property.getValue();
        int end = (property == TagDataArrayPropertyEnum.ALL) ? TagDataArrayPropertyEnum.PROCESS_ALL_CELL_SETS.getValue() : property.getValue();
        // Offset that turns an enum value into an index into attr. For example, DATA_TAG has value
        // 6, and 6 - 2 = 4 selects dataTagAttribute.
        int v = TagDataArrayPropertyEnum.INPUT_FIELD.getValue();
        boolean reset = false;
        // Entries must stay in the same order as the enum values starting at INPUT_FIELD. Slot 0
        // is null because the input field is a data source, not an attribute.
        IAttribute[] attr = new IAttribute[]{
            null,
            dataCollectionAttribute,
            arrayIndexAttribute,
            cellSetIndexAttribute,
            dataTagAttribute,
            processAllArraysAttribute,
            processAllCellSetsAttribute};
        for (int i = start; i <= end; i++) {
            if (attr[i - v] != null) {
                // The source mode is read before resetValue because the reset removes the user-set
                // value. An update is only sent if at least one reset attribute had been set by
                // the user.
                reset = reset || attr[i - v].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
                attr[i - v].resetValue();
            } else if (i == TagDataArrayPropertyEnum.INPUT_FIELD.getValue()) {
                // Clearing the input always counts as a change, whether or not a source was bound.
                reset = true;
                // Clear the locally set input field source.
                inputFieldSource.setSource(null);
            }
        }
        if (reset) {
            sendUpdateNeeded();
        }
    }

    /** Returns a string that contains Release version information. */
    synchronized public String getReleaseInfo() {
    	return TagDataArray.releaseVersion;
    }

	//
	// Private methods
	//

	// Returns true if all user set properties are set properly.
	private boolean arePropertiesSet() {
		return true;
	}
        
        // Process the given data arrays and return array data containing the
        // processed arrays.
        DataArrayCollection tagDataArrays(IDataArrayCollection dataCollection) {
            // The output keeps the input's array count and order. Only the selected arrays are
            // wrapped, and the rest are passed through as-is.
            DataArrayCollection adc = new DataArrayCollection();
            int numDataArrays = dataCollection.getNumDataArrays();
            int arrIndex = getArrayIndex();
            // The index is only checked when a single array is wanted. An empty collection
            // therefore throws unless processAllArrays is true, in which case an empty collection
            // is returned.
            if (!getProcessAllArrays() && (arrIndex < 0 || arrIndex >= numDataArrays)) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY,
                        "The specified data array was not found");
            }
            for (int i = 0; i < numDataArrays; i++) {
                if (getProcessAllArrays() || i == arrIndex) {
                    IDataArray da = dataCollection.getDataArray(i);
                    // The proxy carries the new tag over the original array. For example, with 3
                    // arrays and arrayIndex 1 the result is [a0, proxy(a1), a2].
                    ProxyDataArray pda = new ProxyDataArray(da, getDataTag());
                    adc.addDataArray(pda);
                } else {
                    adc.addDataArray(dataCollection.getDataArray(i));
                }
            }
            return adc;
        }
	
	// ISimpleFieldDispatched implementation
    
	synchronized public void simpleUpdate(IField inputField) {
        // Children and output are cleared first, so a null input or any exception thrown below
        // leaves no stale output downstream.
        removeAllChildren();
        outputFieldSource.setField(null);
        if (inputField == null) {
            return;
        }
		if (!arePropertiesSet()) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_PROPERTIES_NOT_SET,
				"Required properties were not all properly initialized");
		}
		IField outputField = null;
		
        // Mesh and transform are reused unchanged in every branch. Only the selected data
        // collection is replaced.
        IMesh inputMesh = inputField.getMesh();
        ITransform inputTransform = inputField.getTransform();
		
        if (getDataCollection() == DataCollectionEnum.NODE_DATA) {
            IDataArrayCollection inputData = inputField.getNodeDataCollection();
            if (inputData == null) {
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
                        "The specified data collection was not found");
            }
            DataArrayCollection dac = tagDataArrays(inputData);
            // The mesh is kept as-is, and only the node data is swapped for the tagged collection.
            outputField = new GenericField(inputMesh, dac, inputTransform);
        } else {
            // The mesh is rebuilt from its type, coordinates and cell sets so that one of its
            // collections can be replaced. Node data is carried over untouched.
            MeshTypeEnum meshType = inputMesh.getType();
            IDataArray nodes = inputMesh.getCoordinates();
            ICellSetCollection cellSets = inputMesh.getCellSetCollection();
            IDataArrayCollection nodeData = inputField.getNodeDataCollection();
            if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA) {
                IDataArrayCollection inputData = inputMesh.getCellSetDataCollection();
                if (inputData == null) {
                    throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
                            "The specified data collection was not found");
                }
                DataArrayCollection dac = tagDataArrays(inputData);
                // The same cell sets are used with tagged cell-set data.
                inputMesh = new GenericMesh(meshType, nodes, cellSets, dac);
                outputField = new GenericField(inputMesh, nodeData, inputTransform);
            } else if (getDataCollection() == DataCollectionEnum.CELL_DATA) {
                // The cell-set data collection is carried into the rebuilt mesh unchanged. Only
                // per-cell-set cell data is tagged.
                IDataArrayCollection dataColl = inputMesh.getCellSetDataCollection();
                int numCellSets = cellSets.getNumCellSets();
                CellSetCollection csc = new CellSetCollection();
                for (int i = 0; i < numCellSets; i++) {
                    ICellSet cs = cellSets.getCellSet(i);
                    // Cell sets that are not selected are added as they are, so the cell-set count
                    // and order are preserved.
                    if (getProcessAllCellSets() || i == getCellSetIndex()) {
                        IDataArrayCollection inputData = cs.getCellDataCollection();
                        if (inputData == null) {
                            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION,
                                    "The specified data collection was not found");
                        }
                        DataArrayCollection dac = tagDataArrays(inputData);
                        // The proxy keeps the cell set but substitutes the tagged cell data.
                        cs = new ProxyCellSet(cs, dac);
                    }
                    csc.addCellSet(cs);
                    // The mesh and field are rebuilt on every pass. The one left after the last
                    // pass holds all cell sets. With zero cell sets, outputField stays null and
                    // nothing is output.
                    inputMesh = new GenericMesh(meshType, nodes, csc, dataColl);
                    outputField = new GenericField(inputMesh, nodeData, inputTransform);
                }
            }
        }
        
        // Null when the collection matched no branch or there were no cell sets. In that case the
        // output stays empty and no geometry child is added.
        if (outputField != null) {
            outputFieldSource.setField(outputField);
            addChild(new GeometrySceneNode(outputField));
        }
    }
}
