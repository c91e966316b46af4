package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Dimensions;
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
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.StructuredMesh;
import com.zalnono.openviz2.fw.field.UniformCoordinates;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
* The MeshToUniform class converts an input field
* to an equivalent field of uniform type.
* The conversion is done at the callers request by placing a group
* of data arrays on the output. That group is determined by the
* specified data collection, array index and cell set index.
**/

public class MeshToUniform extends ComponentSceneNode implements
    ISimpleFieldDispatched  {
    private static final String copyright
        = "Copyright 1997-2000 Example Vendor";

    /**
    * Error code indicating that required properties are not
    * all specified.
    **/
    public static final int E_PROPERTIES_NOT_SET = 1;

    /**
    * Error code indicating that the data collection was
    * invalid or not found.
    **/
    public static final int E_INVALID_DATA_COLLECTION = 2;

    /**
    * Error code indicating that the data array was
    * invalid or not found.
    **/
    public static final int E_INVALID_DATA_ARRAY = 3;

    private static final String releaseId = "OV241/40419";

    /**
     * Both setInputField and connectInputField go through this proxy. resetProperty detaches it by
     * setting a null source.
     */
    private FieldSourceProxy inputFieldSource;

    /**
     * This holds null until an update builds a field. Every update clears it first.
     */
    private FieldSource outputFieldSource;

    private AttributeEnum dataCollectionAttribute;
    private AttributeNumber arrayIndexAttribute;
    private AttributeBoolean processAllArraysAttribute;
    private AttributeNumber cellSetIndexAttribute;

    /**
    * Creates a new instance of MeshToUniform
    **/
    public MeshToUniform() {
        this( "MeshToUniform");
    }

    /**
    * Creates a new instance of MeshToUniform
    * with the specified name
    **/
    public MeshToUniform(String name) {
        super(name);

        // The defaults are node data, array 0, a single array rather than all arrays, and cell set
        // 0.
        dataCollectionAttribute = new AttributeEnum(
            "dataCollection", DataCollectionEnum.NODE_DATA);
        arrayIndexAttribute = new AttributeNumber(
            "arrayIndex", new Integer(0));
        processAllArraysAttribute = new AttributeBoolean(
            "processAllArrays", new Boolean(false));
        cellSetIndexAttribute = new AttributeNumber(
            "cellSetIndex", new Integer(0));

        AttributeList list = getAttributeList();
        list.addAttribute(dataCollectionAttribute);
        list.addAttribute(arrayIndexAttribute);
        list.addAttribute(processAllArraysAttribute);
        list.addAttribute(cellSetIndexAttribute);

        inputFieldSource = new FieldSourceProxy( this, "inputField");
        _addInputDataSource(inputFieldSource);

        outputFieldSource = new FieldSource( this, "outputField");
        _addOutputDataSource( outputFieldSource );

        // Dispatching goes through SimpleFieldDispatcher. This is why the class implements
        // ISimpleFieldDispatched and provides simpleUpdate.
        _setDispatcher( new SimpleFieldDispatcher(this) );
    }

    /**
     * Gets the data collection property.  This property indicates
     * the relevant data collection on which to operate for each update.
     * @return the collection for filter use
     **/
    public synchronized final DataCollectionEnum getDataCollection() {
        return (DataCollectionEnum) dataCollectionAttribute.getValue();
    }

    /**
     * Sets the data collection property.  This property indicates 
     * the relevant data 
     * collection on which to operate for each update.  The handled values are
     * {@link com.zalnono.openviz2.fw.field.DataCollectionEnum#NODE_DATA NODE_DATA},
     * {@link com.zalnono.openviz2.fw.field.DataCollectionEnum#CELL_SET_DATA CELL_SET_DATA}
     * or
     * {@link com.zalnono.openviz2.fw.field.DataCollectionEnum#CELL_DATA CELL_DATA}.
     * @param value The new data collection
     **/
    public synchronized final void setDataCollection(DataCollectionEnum value) {
        // An unchanged value returns early, so no redundant update is requested. The other setters
        // follow the same rule.
        if (getDataCollection() == value)
            return;
        dataCollectionAttribute.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * Get the array index property.  This property indicates the 
     * index in the data collection to use for this operation.
     * @return the zero-based index
     **/
    public synchronized final int getArrayIndex() {
        return arrayIndexAttribute.getValue().intValue();
    }

    /**
     * Set the array index property.  This property indicates the
     * index in the data collection to use for this operation.
     * @param i The new index; must be a valid index of all the arrays in the relevant data
     * collection.
     **/
    public synchronized final void setArrayIndex(int i) {
        if (getArrayIndex() == i)
            return;
        // The index is not validated here. simpleUpdate raises E_INVALID_DATA_ARRAY when the
        // collection yields no array for it.
        arrayIndexAttribute.setValue(new Integer(i));
        sendUpdateNeeded();
    }

    /**
     * Get the "process all arrays" property.  If true, then all arrays in the selected
     * data collection are operated upon.  In this case, the property
     * {@link #setArrayIndex arrayIndex} is not used.
     * If false, then the property {@link #setArrayIndex arrayIndex} is
     * used to determine the index of the array to use for the operation.  By default
     * this property is false.
     * @return <code>true</code> if all arrays apply to the operation;
     * <code>false</code> if only one array is of interest
     **/
    public synchronized final boolean getProcessAllArrays() {
        return processAllArraysAttribute.getValue();
    }

    /**
     * Set the process all arrays property.  If true, then all arrays in the selected
     * data collection are operated upon.  In this case, the property
     * {@link #setArrayIndex arrayIndex} is not used.
     * If false, then the property {@link #setArrayIndex arrayIndex} is
     * used to determine the index of the array to use for the operation.  By default
     * this property is false.
     * @param b <code>true</code> if all arrays apply to the operation;
     * <code>false</code> if only one array is of interest
     **/
    public synchronized final void setProcessAllArrays(boolean b) {
        if (getProcessAllArrays() == b)
            return;
        processAllArraysAttribute.setValue(new Boolean(b));
        sendUpdateNeeded();
    }

    /**
     * Gets the cell set index property.
     * @return the zero-based cell set index
     **/
    public synchronized final int getCellSetIndex() {
        return cellSetIndexAttribute.getValue().intValue();
    }

    /**
     * Set the cell set index property.
     * @param i the zero-based cell set index
     **/
    public synchronized final void setCellSetIndex(int i) {
        if (getCellSetIndex() == i)
            return;
        // This index is read only when the data collection is CELL_DATA.
        cellSetIndexAttribute.setValue(new Integer(i));
        sendUpdateNeeded();
    }

    /**
     * Sets the input data field source to the filter.  This property
     * indicates the source of the field data 
     * to be operated upon. To disconnect use a null value.
     * @param fieldSource a component or {@link com.zalnono.openviz2.fw.field.IField IField}
     * interface exposed by a 
     * {@link com.zalnono.openviz2.fw.base.IFieldSource IFieldSource}
     * type reference
     **/
    public synchronized final void setInputField(IFieldSource fieldSource) {
        // Unlike the attribute setters, this always requests an update, even when the source is
        // unchanged.
        inputFieldSource.setSource(fieldSource);
        sendUpdateNeeded();
    }

    public synchronized final void connectInputField(IFieldSource fieldSource) {
        inputFieldSource.connect(fieldSource);
        sendUpdateNeeded();
    }

    /**
    * Gets the output field generated from the mapping.
    * @return the output field component responsible for computing the
    * output field
    **/
    public synchronized final IFieldSource getOutputField() {
        return outputFieldSource;
    }

    /**
     * Reset property values to defaults.
     * @param property a MeshToUniformPropertyEnum signaling the property 
     * to reset to the default state.  A value of ALL indicates that all properties
     * should be reset.
     * @throws IllegalArgumentException if an invalid property enumerator is provided.
     **/
    public synchronized void resetProperty(MeshToUniformPropertyEnum property) {
        // The parameter type already guarantees the class, so this test only rejects null. Null
        // therefore raises IllegalArgumentException instead of NullPointerException.
        if (!(property instanceof MeshToUniformPropertyEnum)) 
            throw new IllegalArgumentException
                ("Invalid reset property enumerator specified as argument");
            // The reset walks enum values from startEnum to endEnum inclusive. ALL expands to the
            // span INPUT_FIELD through PROCESS_ALL_ARRAYS, and a single property gives a one-step
            // range.
            int startEnum =
               (property == MeshToUniformPropertyEnum.ALL) ?
                   MeshToUniformPropertyEnum.INPUT_FIELD.getValue() : property.getValue(),
                endEnum = (property == MeshToUniformPropertyEnum.ALL) ?
                    MeshToUniformPropertyEnum.PROCESS_ALL_ARRAYS.getValue() :
                    property.getValue();
                boolean fireUpdate = false;
                // Each slot is indexed by the enum value minus INPUT_FIELD's value, so this array
                // must follow the enum's order and spacing. A property whose value is two above
                // INPUT_FIELD selects slot 2, cellSetIndexAttribute. Slot 0 is null because the
                // input field is not an attribute; the else branch handles it.
                IAttribute [] resetAttributes = {
                    null, // INPUT_FIELD,
                    dataCollectionAttribute,
                    cellSetIndexAttribute,
                    arrayIndexAttribute,
                    processAllArraysAttribute
                };
                int index,
                inputFieldIndex = MeshToUniformPropertyEnum.INPUT_FIELD.getValue();
                for (int i = startEnum; i <= endEnum; i++) {
                    if (resetAttributes[index = i - inputFieldIndex] != null) {
                        // The source mode is read before resetValue so the check sees the state
                        // before the reset. Resetting attributes that were not set by the user
                        // sends no update.
                        fireUpdate = 
                           (fireUpdate ||
                               resetAttributes[index].getLocalSourceMode() == 
                                   AttributeSourceModeEnum.SET_BY_USER);
                        resetAttributes[index].resetValue();
                    } else if (i == MeshToUniformPropertyEnum.INPUT_FIELD.getValue()) {
                        // Clearing the input always forces an update, even if nothing was
                        // connected.
                        fireUpdate = true;
                        inputFieldSource.setSource(null);
                    }
                }
                if (fireUpdate)
                    sendUpdateNeeded();
    }

    public synchronized String getReleaseInfo() {
        return releaseId;
    }

    private boolean arePropertiesSet() {
        return true;
    }

    /**
     * This shares the instance lock with the setters, so property changes cannot interleave with
     * an update.
     */
    public synchronized void simpleUpdate( IField inputField ) {
        // Clearing happens before any check. A null input or a thrown exception then leaves no
        // field or geometry from the previous update.
        removeAllChildren();
        outputFieldSource.setField(null);

        // A null input is not an error. The output simply stays null.
        if (inputField == null)
            return;
        IMesh mesh = inputField.getMesh();
        ITransform transform = inputField.getTransform();

        if (!arePropertiesSet()) {
            throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
                E_PROPERTIES_NOT_SET, "Required properties were not all " +
                "properly initialized");
        }

        IDataArrayCollection selectedCollection = null;
        if (getDataCollection() == DataCollectionEnum.NODE_DATA) {
            selectedCollection = inputField.getNodeDataCollection();
        } else if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA) {
            selectedCollection = mesh.getCellSetDataCollection();
        } else if (getDataCollection() == DataCollectionEnum.CELL_DATA) {
            ICellSetCollection cellSets = mesh.getCellSetCollection();

            if (cellSets != null) {
                selectedCollection = cellSets.getCellSet(
                    getCellSetIndex()).getCellDataCollection();
            }
        }
        // This is also reached for any data collection value other than the three handled above,
        // which reports it as E_INVALID_DATA_COLLECTION.
        if (selectedCollection == null) {
            throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
                E_INVALID_DATA_COLLECTION,
                "The specified data collection was not found");
        }
        // selectedCollection now points to the data collection on
        // which we need to extract the array and create a uniform field.

        if (!getProcessAllArrays()) {
            // The chosen array is wrapped in its own collection so the code below treats
            // single-array and all-arrays modes alike.
            DataArrayCollection dac = new DataArrayCollection();
            IDataArray array = selectedCollection.getDataArray(getArrayIndex());
            if (array == null) {
                throw new ComponentException(this,ExceptionTypeEnum.COMPONENT,
                    E_INVALID_DATA_ARRAY, "The specified data array was not found");
            }
            dac.addDataArray(array);
            selectedCollection = dac;
        }
        // get the first (or only) array in the selected collection
        int count = 0;
        IDataArray array = null;
        GenericField field = null;
        // In all-arrays mode an empty collection produces no field and no exception, and the
        // output stays null.
        count = selectedCollection.getNumDataArrays();
        if (count > 0) {
            array = selectedCollection.getDataArray(0);
            // The uniform dimensions come only from the first array's value count: 100 values
            // gives Dimensions(100). The other arrays in the collection are attached without
            // comparing their counts.
            int size = array.getNumValues();
            Dimensions dimensions = new Dimensions(size);
            // Only the input's transform carries over. The original mesh coordinates and cell sets
            // are not copied into the uniform field.
            field = new GenericField(
                new StructuredMesh(MeshTypeEnum.UNIFORM,
                    new UniformCoordinates(dimensions)),
                selectedCollection, transform);
        }

        // publish the field only if one was built
        if (field != null) {
            outputFieldSource.setField(field);

            // create a geometry node for it
            GeometrySceneNode geomNode = new GeometrySceneNode(field);
            // The geometry child renders the output field. The next update's removeAllChildren
            // discards it.
            addChild( geomNode );
        }
    }
}
