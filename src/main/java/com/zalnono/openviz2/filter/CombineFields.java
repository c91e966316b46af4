package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSource;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.UniformCoordinates;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

/**
 * Combines one dimensional uniform input fields into a single field
 */
public class CombineFields extends com.zalnono.openviz2.fw.base.ComponentSceneNode
    implements com.zalnono.openviz2.fw.base.ISimpleDispatched
{
    /** static member copyright message */
    private final static String copyright =
            "Copyright 1997-2001 Example Vendor";

    /** release info */
    private final static String releaseInfo = "OV241/40419";
    
    /** E_INVALID_FIELD error */
    public final static int E_INVALID_FIELD = 1;
    /** E_DATA_TYPE_MISMATCH error */
    public final static int E_DATA_TYPE_MISMATCH = 2;
    /** E_NUM_OF_DATA_ARRAY_MISMATCH error */
    public final static int E_NUM_OF_DATA_ARRAY_MISMATCH = 3;

    /**
     * Default constructor
     */
    public CombineFields()
    {
        this("CombineFields");
    }

    /**
     * standard constructor
     */
    public CombineFields(String name)
    {
        super(name);

        // Field initializers run after super(name) and before this body, so _generateIndexArray is
        // already set when it is registered here.
        getAttributeList().addAttribute(_generateIndexArray);

        // init array of input fields
        _inputFields = new java.util.Vector();
 
        // initialize the output field
        _outputField = new FieldSource(this, "outputField");
        // Registers outputField as this component's output data source.
        _addOutputDataSource(_outputField);

        // set a simple dispatcher
        _setDispatcher(new SimpleDispatcher(this));
    }

    /**
     * the component's release information.
     * @return release info
     */
    public String getReleaseInfo()
    {
        return releaseInfo;
    }
    
    /**
     * Gets the output field
     * @return the output field
     */
    public synchronized IFieldSource getOutputField()
    {
        return _outputField;
    }

    /**
     * getGenerateIndexArray
     *
     * @return boolean 
     */
    public final synchronized boolean getGenerateIndexArray()
    {
        return _generateIndexArray.getValue().booleanValue();
    }

    /**
     * setGenerateIndexArray
     *
     * @param value  
     */
    public final synchronized void setGenerateIndexArray(boolean value)
    {
        // Setting the value it already has is a no-op and requests no update.
        if(value == _generateIndexArray.getValue().booleanValue())
            return;

        _generateIndexArray.setValue(new Boolean(value));
        sendUpdateNeeded();
    }

    /**
     * removeAllInputFields
     */
    public final synchronized void removeAllInputFields()
    {
        // Proxies are disconnected before being dropped, so none stays connected to its source
        // after removal.
        disconnectInputFields();
        _inputFields.removeAllElements();
        sendUpdateNeeded();
    }

    /**
     * addInputField
     * @param source
     */
    public final synchronized void addInputField(IFieldSource source)
    {
        // Each input gets its own proxy. The order in _inputFields is the number written into the
        // index array for that input's nodes.
        FieldSourceProxy p = new FieldSourceProxy(this, 
                                        "addInputField");
        p.connect(source);

        _inputFields.addElement(p);
        sendUpdateNeeded();
    }

    /**
     * reset
     *
     * @param pe
     */
    public synchronized void resetProperty(
                                        CombineFieldsPropertyEnum pe)
    {
        if(!(pe instanceof CombineFieldsPropertyEnum))
            throw new IllegalArgumentException(
                        "Invalid reset property enumerator specified " +
                        "as argument");

        // GENERATE_INDEX_ARRAY is the only resettable property, so ALL gives a range of 2 to 2.
        // Both bounds are the same as for GENERATE_INDEX_ARRAY itself.
        int startPos = (pe == CombineFieldsPropertyEnum.ALL ) ? 
                        CombineFieldsPropertyEnum.GENERATE_INDEX_ARRAY.getValue() : pe.getValue();

        int endPos = (pe == CombineFieldsPropertyEnum.ALL ) ? 
                        CombineFieldsPropertyEnum.GENERATE_INDEX_ARRAY.getValue() : pe.getValue();

        // Enum values are turned into atts positions by subtracting this base, so value 2 maps to
        // atts[0].
        int baseValue = CombineFieldsPropertyEnum.GENERATE_INDEX_ARRAY.getValue();

        boolean doUpdate = false;

        // Generate an array of attributes for easy access.
        IAttribute atts[] = {
                       _generateIndexArray,
            };
              
        // Here we loop through the specified reset range,
        // resetting the value and setting the doUpdate
        // flag if a user-set value gets reset.
        for(int ii=startPos; ii <= endPos; ii++)
        {
            // The source mode is read before resetValue, so it reflects the value being discarded.
            // Only a user-set value causes an update.
            doUpdate = doUpdate || 
                    (atts[ii-baseValue].getLocalSourceMode() == 
                        AttributeSourceModeEnum.SET_BY_USER);
            atts[ii-baseValue].resetValue();
        }

        // only notify when something was reset
        if(doUpdate)
            sendUpdateNeeded();
    }

    // implementation methods

    /**
     * filter the input field and update output field
     *
     * @see ISimpleDispatched
     */
    public synchronized void simpleUpdate()
    {        
        // clear out any previous results
        _outputField.setField(null);

        // remove previous scene children
        removeAllChildren();

        // The output and scene children are cleared before any check. With no inputs, or when an
        // exception is thrown below, the output stays null.
        if(_inputFields.size() < 1)
            return;  
       
        // coordinate array (not used further)
        ArrayPointFloat3 coordsArray = 
            new ArrayPointFloat3(new Dimensions(0));

        // create an index array for the node data
        ArrayInt index = new ArrayInt(new Dimensions(0));

        // output node data arrays (one per input field data item)
        java.util.Vector outputDataArrays = new java.util.Vector();

        // The first usable field fixes how many node data arrays the output has. Every later field
        // must match that count.
        boolean isFirstTime = true;

        // number of node data arrays
        int numNodeDataArrays = 0;

        // enumerate the input fields
        java.util.Enumeration fields = _inputFields.elements();
        
        // length of merged coords data
        int coordLength = 0;

        // field counter
        int currentField = 0;

        while(fields.hasMoreElements())
        {
            FieldSourceProxy fieldProxy = (FieldSourceProxy)
                                fields.nextElement();

            // Skipped inputs still advance currentField, so index values always equal an input's
            // position in _inputFields, not its position among the inputs used.
            if(!fieldProxy.isConnected())
            {
                ++currentField;
                continue;
            }

            IFieldSource fieldSrc = fieldProxy.getSource();
            if(fieldSrc == null)
            {            
                ++currentField;
                continue;
            }

            IField field = fieldSrc.getField();
            if(field == null)
            {            
                ++currentField;
                continue;
            }

            try
            {
                FieldAdapter fieldAdapter = new FieldAdapter(field);
        
                // number of node data items for this data arrays
                int thisNumNodeDataArrays = fieldAdapter.getNumNodeData();

                // get mesh
                MeshAdapter meshAdapter = new MeshAdapter();
                fieldAdapter.getMesh(meshAdapter);
                       
                // make sure we're working with a uniform mesh
                if(meshAdapter.getType() != MeshTypeEnum.UNIFORM)
                {
                    throw new ComponentException(this,
                                ExceptionTypeEnum.COMPONENT,
                                    E_INVALID_FIELD,
                                    "input field must be uniform");
                }

                // get coordinates
                DataArrayAdapter coordAdapter = new DataArrayAdapter();
                meshAdapter.getCoordinates(coordAdapter);

                if(coordAdapter.getDimensions().getNumDimensions() != 1)
                {
                    throw new ComponentException(this,
                                ExceptionTypeEnum.COMPONENT,
                                    E_INVALID_FIELD,
                                    "input field must be one dimensional");
                }


                // The output node count is the sum of the input lengths. For example, inputs of 4
                // and 6 nodes give 10 output nodes.
                coordLength += coordAdapter.getNumValues();
        
                // create index to associate input fields with output nodes
                if(_generateIndexArray.getValue())
                {
                    // One index entry per node, holding the input's position. Input 0 with 2 nodes
                    // and input 2 with 3 nodes give 0,0,2,2,2.
                    for(int ii=0; ii < coordAdapter.getNumValues(); ++ii)
                        index.pushBack(currentField);
                }

                // get node data array
                DataArrayAdapter nodeAdapter = new DataArrayAdapter();

                // check if data arrays have already been created
                if(isFirstTime)
                {
                    isFirstTime = false;         
                    numNodeDataArrays = thisNumNodeDataArrays;
                    // for each node data item copy it
                    for(int ii=0; ii < numNodeDataArrays; ++ii)
                    {
                        fieldAdapter.getNodeData(ii, nodeAdapter);
                        // The first field's values and null mask are cloned, so appending later
                        // fields into the output arrays does not touch the first input's data.
                        Array data = ArrayUtil.clone(nodeAdapter.getValues());
                    
                        NullMask nullMask = nodeAdapter.getNullMask();
                        if(nullMask != null)
                            nullMask = (NullMask)nullMask.clone();

                        // create an output node data
                        DataArray outputDataArray = new DataArray(data);
                        outputDataArray.setNullMask(nullMask);

                        outputDataArrays.addElement(outputDataArray);
                    }
                }
                else
                {    
                    // make sure number of node data items matches 
                    if(thisNumNodeDataArrays != numNodeDataArrays)
                    {
                        // Output array ii is extended from input array ii, so a field with a
                        // different number of node data arrays cannot be merged.
                        throw new ComponentException(this,
                                    ExceptionTypeEnum.COMPONENT,
                                        E_NUM_OF_DATA_ARRAY_MISMATCH,
                                        "Mismatched number of data arrays " +
                                        "in input fields");
                    }

                    // for each node data item copy it
                    for(int ii=0; ii < numNodeDataArrays; ++ii)
                    {
                        // get current data item
                        fieldAdapter.getNodeData(ii, nodeAdapter);
                        Array data = nodeAdapter.getValues();
                        NullMask currentNullMask = nodeAdapter.getNullMask();

                        // check to make sure datatypes match 
                        checkDataClass((DataArray)outputDataArrays.elementAt(ii),
                                                    data);

                        // now append current array to the 
                        // corresponding output data array
                        try
                        {
                            // checkDataClass above only warns. An Error from the append itself is
                            // reported as E_DATA_TYPE_MISMATCH.
                            ArrayUtil.appendArray((DataArray)outputDataArrays.elementAt(ii),
                                                        data, currentNullMask);
                        }
                        catch(Error e)
                        {
                             throw new ComponentException(this,
                                    ExceptionTypeEnum.COMPONENT,
                                    E_DATA_TYPE_MISMATCH,
                                    "Could not merge node data arrays, mismatched types.");
                        }
                    }
                }
            }
            catch(Error e)
            {
                // An Error raised while reading or merging a field is rethrown as E_INVALID_FIELD
                // with the original message.
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT,
                        E_INVALID_FIELD, e.getMessage());
            }

            ++currentField;
        }

        // create mesh
        UniformCoordinates coords = new UniformCoordinates(new 
                            Dimensions(coordLength));
        // The output is a uniform mesh of coordLength nodes. Only the input node counts are used
        // here, not the input coordinate values.
        com.zalnono.openviz2.fw.field.MeshBase mesh = new com.zalnono.openviz2.fw.field.MeshBase(
                                 MeshTypeEnum.UNIFORM,
                                 coords);
        FieldBase outputField = new FieldBase(mesh);

        // copy data to the output field
        for(int ii=0; ii < outputDataArrays.size(); ++ii)
            outputField.addNodeData((DataArray)outputDataArrays.elementAt(ii));

        // The index array is added after all merged arrays, so its node data position equals the
        // number of input data arrays.
        if(_generateIndexArray.getValue())
            outputField.addNodeData(new DataArray(index));

        // send data to the output field
        _outputField.setField(outputField);

        // The merged field is also shown as this node's scene child. removeAllChildren at the
        // start keeps only the latest one.
        addChild(new GeometrySceneNode(outputField));    
    }

    /**
     * disconnect input fields
     */
    private void disconnectInputFields()
    {
        java.util.Enumeration fields = _inputFields.elements();

        while(fields.hasMoreElements())
        {
            FieldSourceProxy fieldProxy = (FieldSourceProxy)
                                fields.nextElement();
            fieldProxy.connect(null);
        }
    }
    
    /**
     * Compares the data class of an output array with an incoming array. A mismatch only raises a
     * warning and the merge still goes ahead.
     */
    private void checkDataClass(DataArray outputDataArray, Array inputArray)
    {
        Array outputData = outputDataArray.getValues(); 
        Class outputDataClass = outputDataArray.getDataClass();
        Class dataClass = inputArray.getDataClass();            
               
        // make sure input field node data
        // has the same type as the output field
        if(dataClass != outputDataClass)
            warning(E_DATA_TYPE_MISMATCH, "Attempting to coerce mismatched data types.");
    }

    /** 
     * Input field proxy
     */
    protected java.util.Vector  _inputFields;

    /** 
     * Output field
     */
    protected FieldSource _outputField;

    /**
     * generate index array flag
     */
    protected AttributeBoolean _generateIndexArray =
        new AttributeBoolean("generateIndexArray", new Boolean(true));

}
