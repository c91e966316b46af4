package com.zalnono.openviz2.viz;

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
import com.zalnono.openviz2.fw.base.IMeshTypeDispatched;
import com.zalnono.openviz2.fw.base.MeshTypeDispatcher;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viz.algorithms.CropStructuredAlgorithm;
import com.zalnono.openviz2.viz.util.AlgorithmException;

/**
 * Crops a structured field to the index ranges iMin..iMax, jMin..jMax and kMin..kMax. The
 * dispatcher routes curvilinear, uniform and rectilinear input to updateStructured. Unstructured,
 * tree and network input throw a ComponentException.
 */
public class CropStructured extends ComponentSceneNode implements IMeshTypeDispatched {
    // release information
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    private static final String releaseId = "OV241/40419";

    //  Data Source fields
    private FieldSourceProxy inputFieldSourceProxy;
    private FieldSource outputFieldSource;

    //  Exception error messages and number
    public static final int E_INVALID_INPUT_FIELD = 0;
    public static final int E_INVALID_MINMAX_VALUE = 1;
    public static final int E_INVALID_MIN_VALUE = 2;
    public static final int E_INVALID_MAX_VALUE = 3;
    public static final int E_INVALID_DIMENSIONS = 4;
    public static final int E_INVALID_MESH_TYPE = 5;
    /**
     * One past the highest E_ code. Algorithm error codes in [0, errorCodeLimit) are passed
     * through as they are, so it must change with any added code.
     */
    private static final int errorCodeLimit = 6;

    // Attribute supported context fields
    private AttributeNumber iMinAttribute;
    private AttributeNumber iMaxAttribute;
    private AttributeNumber jMinAttribute;
    private AttributeNumber jMaxAttribute;
    private AttributeNumber kMinAttribute;
    private AttributeNumber kMaxAttribute;

    /**
     Default (no argument) Constructor. Sets the default name to "CropStructured"
    */
    public CropStructured() {
        this("CropStructured"); // default component name
    }

    /**
     Name only Constructor.
    */
    public CropStructured(String componentName) {
        super(componentName);

        //  Create the attribute list and define the default attributes
        AttributeList attrList = this.getAttributeList();

        // Each axis starts with the range 0..1.
        this.iMinAttribute = new AttributeNumber("iMin", new Integer(0));
        attrList.addAttribute(this.iMinAttribute);

        this.iMaxAttribute = new AttributeNumber("iMax", new Integer(1));
        attrList.addAttribute(this.iMaxAttribute);

        this.jMinAttribute = new AttributeNumber("jMin", new Integer(0));
        attrList.addAttribute(this.jMinAttribute);

        this.jMaxAttribute = new AttributeNumber("jMax", new Integer(1));
        attrList.addAttribute(this.jMaxAttribute);

        this.kMinAttribute = new AttributeNumber("kMin", new Integer(0));
        attrList.addAttribute(this.kMinAttribute);

        this.kMaxAttribute = new AttributeNumber("kMax", new Integer(1));
        attrList.addAttribute(this.kMaxAttribute);

        //  Create the input/output data fields
        this.inputFieldSourceProxy = new FieldSourceProxy(this, "inputField");
        this._addInputDataSource(this.inputFieldSourceProxy);

        this.outputFieldSource = new FieldSource(this, "outputField");
        this._addOutputDataSource(this.outputFieldSource);

        // Routes update events to the update* method that matches the input field's mesh type.
        _setDispatcher(new MeshTypeDispatcher(this));
    }

    /**
     Gets the context value of the 'iMin' attribute (minimum value of i)
    */
    public final synchronized int getIMin() {
        return this.iMinAttribute.getValue().intValue();
    }

    /**
     Sets the context value of the 'iMin' attribute (minimum value of i)
     and requests an update if the value changed.
    */
    public final synchronized void setIMin(int newval) {
        // An unchanged value returns early, so it sends no update.
        if (this.getIMin() == newval)
            return;

        this.iMinAttribute.setValue(new Integer(newval));
        this.sendUpdateNeeded();
    }

    /**
     Gets the context value of the iMax attribute (Maximum value of i)
    */
    public final synchronized int getIMax() {
        return this.iMaxAttribute.getValue().intValue();
    }

    /**
     Sets the context value of the iMax attribute (Maximum value of i)
     and requests an update if the value changed.
    */
    public final synchronized void setIMax(int newval) {
        if (this.getIMax() == newval)
            return;

        this.iMaxAttribute.setValue(new Integer(newval));
        this.sendUpdateNeeded();
    }

    /**
     Gets the context value of the 'jMin' attribute (minimum value of j)
    */
    public final synchronized int getJMin() {
        return this.jMinAttribute.getValue().intValue();
    }

    /**
     Sets the context value of the 'jMin' attribute (minimum value of j)
     and requests an update if the value changed.
    */
    public final synchronized void setJMin(int newval) {
        if (this.getJMin() == newval)
            return;

        this.jMinAttribute.setValue(new Integer(newval));
        this.sendUpdateNeeded();
    }

    /**
     Gets the context value of the jMax attribute (Maximum value of j)
    */
    public final synchronized int getJMax() {
        return this.jMaxAttribute.getValue().intValue();
    }

    /**
     Sets the context value of the jMax attribute (Maximum value of j)
     and requests an update if the value changed.
    */
    public final synchronized void setJMax(int newval) {
        if (this.getJMax() == newval)
            return;

        this.jMaxAttribute.setValue(new Integer(newval));
        this.sendUpdateNeeded();
    }

    /**
     Gets the context value of the 'kMin' attribute (minimum value of k)
    */
    public final synchronized int getKMin() {
        return this.kMinAttribute.getValue().intValue();
    }

    /**
     Sets the context value of the 'kMin' attribute (minimum value of k)
     and requests an update if the value changed.
    */
    public final synchronized void setKMin(int newval) {
        if (this.getKMin() == newval)
            return;

        this.kMinAttribute.setValue(new Integer(newval));
        this.sendUpdateNeeded();
    }

    /**
     Gets the context value of the 'kMax' attribute (maximum value of k)
    */
    public final synchronized int getKMax() {
        return this.kMaxAttribute.getValue().intValue();
    }

    /**
     Sets the context value of the kMax attribute (Maximum value of k)
     and requests an update if the value changed.
    */
    public final synchronized void setKMax(int newval) {
        if (this.getKMax() == newval)
            return;

        this.kMaxAttribute.setValue(new Integer(newval));
        this.sendUpdateNeeded();
    }

    /**
     Sets the input field
    */
    public synchronized void setInputField(IFieldSource inputfield) {
        this.inputFieldSourceProxy.setSource(inputfield);
    }

    /**
     Connect source to the component's input.
    */
    public synchronized void connectInputField(IFieldSource source) {
        this.inputFieldSourceProxy.connect(source);
    }

    /**
     Returns the cropped field.
    */
    public synchronized IFieldSource getOutputField() {
        return this.outputFieldSource;
    }

    /**
     Returns the release information of the component.
    */
    public synchronized String getReleaseInfo() {
        return releaseId;
    }

    /**
      Resets property to its default and performs
      necessary update logic for the property.
    */
    public synchronized void resetProperty(CropStructuredPropertyEnum propertyEnum) {
        // The parameter is already of this type, so this only rejects null, with
        // IllegalArgumentException.
        if (!(propertyEnum instanceof CropStructuredPropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        boolean processUpdate = false;
        int first;
        int last;
        // ALL expands to the range INPUT_FIELD..K_MAX, which is 2..8.
        if (propertyEnum == CropStructuredPropertyEnum.ALL) {
            first = CropStructuredPropertyEnum.INPUT_FIELD.getValue();
            last = CropStructuredPropertyEnum.K_MAX.getValue();
        } else {
            first = propertyEnum.getValue();
            last = propertyEnum.getValue();
        }

        // Offset that maps enum values to array slots. For example I_MIN is 3 - 2 = slot 1, which
        // is iMinAttribute. Slot 0 is INPUT_FIELD, which has no attribute.
        int zeroPropValue = CropStructuredPropertyEnum.INPUT_FIELD.getValue();

        /* 
         *      Create array for indexed lookup of the values to be 
         *    restored. Note that the array size and index values 
         *    have to match those defined in the CropStructuredPropertyEnum.
        */
        IAttribute propertyValues[] =
            {
                null,
                this.iMinAttribute,
                this.iMaxAttribute,
                this.jMinAttribute,
                this.jMaxAttribute,
                this.kMinAttribute,
                this.kMaxAttribute };

        for (int i = first; i <= last; i++) {
            if (propertyValues[i - zeroPropValue] != null) {
                // Once true it stays true. Otherwise it becomes true if this attribute's mode was
                // SET_BY_USER; the mode is read before resetValue.
                processUpdate =
                    (processUpdate
                        ? true
                        : (propertyValues[i - zeroPropValue].getLocalSourceMode()
                        == AttributeSourceModeEnum.SET_BY_USER));
                propertyValues[i - zeroPropValue].resetValue();
            } else if (i == CropStructuredPropertyEnum.INPUT_FIELD.getValue()) {
                processUpdate = true;
                this.inputFieldSourceProxy.setSource(null);
            }
        }

        // If nothing was user-set and the input was not reset, no update is sent.
        if (processUpdate)
            sendUpdateNeeded();
    }

    /**
      Called by sendUpdateNeeded when dependencies issue update events. Default implementation
      cleans up child nodes and sets output fields to null. Derived classes typically override 
      this behavior.
    */
    public synchronized void updateNull() {
        // delete children
        this.removeAllChildren();

        //Set the output field source to null
        this.outputFieldSource.setField(null);
    }

    /**
      Called by sendUpdateNeeded for fields with curvilinear mesh type.
      Delegates to updateStructured.
    */
    public synchronized void updateCurvilinear(IField field) {
        //  Re-use functionality of updateStructured
        this.updateStructured(field);
    }

    /**
      Called by sendUpdateNeeded for fields with uniform mesh type.
      Delegates to updateStructured.
    */
    public synchronized void updateUniform(IField field) {
        //  Re-use functionality of updateStructured
        this.updateStructured(field);
    }

    /**
      Called by sendUpdateNeeded for fields with rectilinear mesh type.
      Delegates to updateStructured.
    */
    public synchronized void updateRectilinear(IField field) {
        //  Re-use functionality of updateStructured
        this.updateStructured(field);
    }

    /**
      Called by sendUpdateNeeded for fields with unstructured mesh type.
      Throws an exception as unstructured fields are not supported.
    */
    public synchronized void updateUnstructured(IField field) {
        // Throw an exception as the algorithm does not handle unstructured fields
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD, "Invalid input field.");
    }

    /**
      Called by sendUpdateNeeded for fields with tree mesh type.
      Default implementation ends up calling updateUnstructured
      which throws an error as CropStructured does not handle unstructured
      data.
    */
    public synchronized void updateTree(IField field) {
        //  Re-use the unstructured field definition
        this.updateUnstructured(field);
    }

    /**
      Called by sendUpdateNeeded for fields with network mesh type.
      Default implementation ends up calling updateUnstructured
      which throws an error as CropStructured does not handle unstructured
      data.
    */
    public synchronized void updateNetwork(IField field) {
        //  Re-use the unstructured field definition
        this.updateUnstructured(field);
    }

    /**
      Called by sendUpdateNeeded for fields with structured mesh type.
      Cleans up children, crops the field and publishes the result
      as the output field and as a child geometry node.
    */
    public synchronized void updateStructured(IField field) {
        // delete children
        this.removeAllChildren();

        //Set output fields to null by default
        this.outputFieldSource.setField(null);

        // The output and children were cleared above, so a null field or an exception below leaves
        // no stale result.
        if (field == null) //  Bail early. Nothing to do
            return;

        IField outputField = null;

        // The range getters take this object's lock again, which is already held. The values are
        // passed unchecked; the algorithm reports bad ranges as AlgorithmException.
        try {
            //  Call the algorithm to perform the actual work
            CropStructuredAlgorithm alg =
                new CropStructuredAlgorithm(
                    field,
                    this.getIMin(),
                    this.getIMax(),
                    this.getJMin(),
                    this.getJMax(),
                    this.getKMin(),
                    this.getKMax());
            outputField = alg.compute();
        } catch (AlgorithmException ae) {
            // A code in [0, errorCodeLimit) maps straight onto the matching E_ constant. Any other
            // code becomes E_INVALID_INPUT_FIELD with a fixed message.
            int errorCode = ae.getCode();
            if (errorCode >= 0 && errorCode < errorCodeLimit)
                throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, errorCode, ae.getMessage());
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD, "Invalid Input Field");
        } catch (ComponentException e) //  This was the exception thrown by the base algorithm
        {
            // Rethrown with this component as the source. The original message is replaced.
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD, "Invalid input field.");
        }

        // A null result leaves the output null and adds no child.
        if (outputField != null) {
            //  Now that we've successfully cropped the data. Update the output
            this.outputFieldSource.setField(outputField);

            // create render node for the cropped mesh
            GeometrySceneNode geom = new GeometrySceneNode(outputField);

            this.addChild(geom);
        }
    }
}
