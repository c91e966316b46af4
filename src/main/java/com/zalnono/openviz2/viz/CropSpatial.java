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
import com.zalnono.openviz2.viz.algorithms.CropSpatialAlgorithm;
import com.zalnono.openviz2.viz.util.AlgorithmException;

/**
 * Extracts the portion of the input mesh that lies within a specified
 * spatial domain.  The CropSpatial component extracts those portions of an
 * unstructured input mesh that lie within a range of x, y, z coordinates.
 * Input meshes which are not unstructured generate an error.
 *
 * <p>
 * Property Summary:
<table border=1 cellspacing="0" cellpadding="5">
<tr>
<td><b>Property Index</b></td>
<td><b>Name</b></td>
<td><b>Type</b></td>
<td><b>Summary</b></td>
</tr>
<tr>
<td>0</td>
<td><b>inputField</b></td>
<td>IFieldSource</td>
<td>The component whose field will be used as the input to this component</td>
</tr>
<tr>
<td>1</td>
<td><b>outputField</b></td>
<td>IFieldSource</td>
<td>Output field that this component operates on</td>
</tr>
<tr>
<td>2</td>
<td><b>xMin</b></td>
<td>float</td>
<td>Location of the minimum X value of the spatial domain.</td>
</tr>
<tr>
<td>3</td>
<td><b>xMax</b></td>
<td>float</td>
<td>Location of the maximum X value of the spatial domain.</td>
</tr>
<tr>
<td>4</td>
<td><b>yMin</b></td>
<td>float</td>
<td>Location of the minimum Y value of the spatial domain.</td>
</tr>
<tr>
<td>5</td>
<td><b>yMax</b></td>
<td>float</td>
<td>Location of the maximum Y value of the spatial domain.</td>
</tr>
<tr>
<td>6</td>
<td><b>zMin</b></td>
<td>float</td>
<td>Location of the minimum Z value of the spatial domain.</td>
</tr>
<tr>
<td>7</td>
<td><b>zMax</b></td>
<td>float</td>
<td>Location of the maximum Z value of the spatial domain.</td>
</tr>
</table>
<br>
CropSpatial Data properties:<ul><li>
 * <i>inputField</i> specifies the FieldSource
 * from which an input field is retrieved and used as input to the CropSpatial algorithm.  If the <i>inputField</i>
 * is set, data is retrieved from the <i>inputField</i> FieldSource and used as the input field.</ul>
<ul><li>
 * <i>outputField</i> is
 * the output of this component and specifies a FieldSource containing
 * the cropped field.</ul>
 */
public class CropSpatial extends ComponentSceneNode implements IMeshTypeDispatched {

    private static final String copyright = "Copyright 1997-2000 Vendor";

    /**
     * A unique string containing the release version and build
     * version of the openviz2 release from which it was compiled
     */
    private static final String releaseVersion = "OV241/40419";

    /**
     * Invalid input field.
     */
    public static final int E_INVALID_INPUT_FIELD = 0;

    /**
     * Invalid value for min or max spatial value.
     */
    public static final int E_INVALID_MINMAX_VALUE = 1;

    /**
     * Invalid dimensions.
     */
    public static final int E_INVALID_DIMENSIONS = 2;

    /**
     * Invalid mesh type.
     */
    public static final int E_INVALID_MESH_TYPE = 3;

    /**
     * Cell type not handled.
     */
    public static final int E_CELL_TYPE_NOT_HANDLED = 4;

    /**
     * Error code count.
     */
    private static final int errorCodeCount = 5;

    /**
     * Store the input field proxy
     */
    private FieldSourceProxy inputFieldProxy;

    /**
     * the output field source
     */
    private FieldSource outputField;

    /**
     * These are the crop bounds, one attribute per axis end. Each is registered in the constructor
     * and listed in the resetProperty array in this same order.
     */
    private AttributeNumber xMinAttribute;
    private AttributeNumber xMaxAttribute;
    private AttributeNumber yMinAttribute;
    private AttributeNumber yMaxAttribute;
    private AttributeNumber zMinAttribute;
    private AttributeNumber zMaxAttribute;

    /**
     * Create a CropSpatial component.
     */
    public CropSpatial() {
        this("CropSpatial");
    }

    /**
     * Create a CropSpatial component with the name specified.
     * @param name the name of the component
     */
    public CropSpatial(String name) {
        super(name);

        AttributeList attributes = getAttributeList();

        // The defaults give a box from -1 to 1 on every axis. Neither the constructor nor any
        // setter compares a min with its max.
        xMinAttribute = new AttributeNumber("xMin", new Float(-1.0));
        attributes.addAttribute(xMinAttribute);
        xMaxAttribute = new AttributeNumber("xMax", new Float(1.0));
        attributes.addAttribute(xMaxAttribute);
        yMinAttribute = new AttributeNumber("yMin", new Float(-1.0));
        attributes.addAttribute(yMinAttribute);
        yMaxAttribute = new AttributeNumber("yMax", new Float(1.0));
        attributes.addAttribute(yMaxAttribute);
        zMinAttribute = new AttributeNumber("zMin", new Float(-1.0));
        attributes.addAttribute(zMinAttribute);
        zMaxAttribute = new AttributeNumber("zMax", new Float(1.0));
        attributes.addAttribute(zMaxAttribute);

        // create the input field proxy and store away for update
        inputFieldProxy =new FieldSourceProxy(this, "inputField");
        _addInputDataSource(inputFieldProxy);

        // create the output field
        outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(outputField);

        // set the dispatcher 
        _setDispatcher(new MeshTypeDispatcher(this));
    }

    final synchronized public float getXMin() {
        return(xMinAttribute.getValue().floatValue());
    }

    final synchronized public void setXMin(float value) {
        // An equal value returns without an update. Because NaN never compares equal, setting NaN
        // always sends an update.
        if(getXMin() == value) {
            return;
        }

        xMinAttribute.setValue(new Float(value));
        sendUpdateNeeded();
    }

    final synchronized public float getXMax() { 
        return(xMaxAttribute.getValue().floatValue());
    }

    final synchronized public void setXMax(float value) {
        if(getXMax() == value) {
            return;
        }

        xMaxAttribute.setValue(new Float(value));
        sendUpdateNeeded();
    }

    final synchronized public float getYMin() {
        return(yMinAttribute.getValue().floatValue());
    }

    final synchronized public void setYMin(float value) {
        if(getYMin() == value) {
            return;
        }

        yMinAttribute.setValue(new Float(value));
        sendUpdateNeeded();
    }

    final synchronized public float getYMax() {
        return(yMaxAttribute.getValue().floatValue());
    }

    final synchronized public void setYMax(float value) {
        if(getYMax() == value) {
            return;
        }

        yMaxAttribute.setValue(new Float(value));
        sendUpdateNeeded();
    }

    final synchronized public float getZMin() {
        return(zMinAttribute.getValue().floatValue());
    }

    final synchronized public void setZMin(float value) {
        if(getZMin() == value) {
            return;
        }

        zMinAttribute.setValue(new Float(value));
        sendUpdateNeeded();
    }

    final synchronized public float getZMax() {
        return(zMaxAttribute.getValue().floatValue());
    }

    final synchronized public void setZMax(float value) {
        if(getZMax() == value) {
            return;
        }

        zMaxAttribute.setValue(new Float(value));
        sendUpdateNeeded();
    }

    /**
     * Set the input field source without using a link.
     * @param   source
     *          A IFieldSource implementation for the input data.
     */
    synchronized public void setInputField(IFieldSource source) {
        inputFieldProxy.setSource(source);
    }

    /**
     * Set up a field link between the IFieldSource implementation
     * specified and the input field source of this CropSpatial.
     * @param   source
     *          A IFieldSource to connect to the input of CropSpatial
     */
    synchronized public void connectInputField(IFieldSource source) {
        inputFieldProxy.connect(source);
    }
    
    /**
     * Return the field source that contains the output field that
     * results from performing the operation defined by this CropSpatial
     * component.
     * @return IFieldSource the source for the output field
     */
    synchronized public IFieldSource getOutputField() {
        return(outputField);
    }

    /**
     * Return a string containing the release and build version 
     * for the class
     *
     * @return the release and build identifier
     */
    synchronized public String getReleaseInfo() {
        return(releaseVersion);
    }

    /** 
     * Resets a property to its default value
     *
     * @param propEnum an enumerated property that corresponds to the 
     *                 property that is to be reset
     */
     synchronized public void resetProperty(CropSpatialPropertyEnum propEnum) {
    
        boolean needsFire=false;  // boolean flag indicating whether or not the selection
                                // fires an updateNeeded method.  This flag ensures that
                                // an event firing is only done once.
    
        // make sure the type of the argument is valid
        if ((propEnum instanceof CropSpatialPropertyEnum) == false) {
              // A null argument also ends up here, because instanceof is false for null.
              throw new IllegalArgumentException("Invalid reset property " +
                                    "enumerator specified as argument");
        }
    
        // get the integer equivalents of the property enums
        int startPropVal = 
                (propEnum == CropSpatialPropertyEnum.ALL ?
                 CropSpatialPropertyEnum.INPUT_FIELD.getValue() : 
                 propEnum.getValue());
    
        // With ALL the loop runs from INPUT_FIELD to Z_MAX. Any other enum value resets only that
        // property.
        int stopPropVal = 
                (propEnum == CropSpatialPropertyEnum.ALL ?
                 CropSpatialPropertyEnum.Z_MAX.getValue() : 
                 propEnum.getValue());
    
        // Slot = enum value minus INPUT_FIELD's value. The enum values from INPUT_FIELD to Z_MAX
        // must be consecutive and follow the array order: slot 0 (null) for the input field, then
        // xMin, xMax, yMin, yMax, zMin, zMax.
        int inputFieldVal = CropSpatialPropertyEnum.INPUT_FIELD.getValue();
    
        // Put the attributes associated with this component in an array
        IAttribute [] attr = {
                               null,
                               xMinAttribute,
                               xMaxAttribute,
                               yMinAttribute,
                               yMaxAttribute,
                               zMinAttribute,
                               zMaxAttribute
        };
    
        // reset each attribute in the range of the
        // startPropVal and stopPropVal values
        for (int i=startPropVal; i<=stopPropVal; i++) {
    
            if (attr[i-inputFieldVal] != null){
    
                // for the event to be fired it is necessary that one or some of the attributes 
                // were set by user and not reset
                needsFire = (needsFire == true ||
                             attr[i-inputFieldVal].getLocalSourceMode() == 
                             AttributeSourceModeEnum.SET_BY_USER ? true : false);
    
                // The source mode is read before resetValue. The expression above keeps needsFire
                // true once any user-set attribute has been seen.
                attr[i-inputFieldVal].resetValue();
    
            } else if (i == CropSpatialPropertyEnum.INPUT_FIELD.getValue()) {
    
                // resetting the input field always needs an update
                needsFire = true;
                // Clearing the source counts as a change whatever it held before, so it always
                // forces the update.
                inputFieldProxy.setSource(null);
            }
        }
    
        // Fire updateNeeded event. This is only done once in case all attributes
        // were selected to be reset
        if (needsFire == true) {
            sendUpdateNeeded();
        }
    }

    /**
     * A null mesh clears both the geometry and the output.
     */
    synchronized public void updateNull() {
        removeAllChildren();
        outputField.setField(null);
    }

    /**
     * Only unstructured, tree and network meshes reach the crop. Uniform, rectilinear and
     * curvilinear meshes throw E_INVALID_MESH_TYPE.
     */
    synchronized public void updateUnstructured(IField field) {
        removeAllChildren();
        outputField.setField(null);

        // A null field leaves the component cleared without running the algorithm.
        if(field == null) {
            return;
        }

        // This local variable shadows the outputField member, which is reached below as
        // this.outputField.
        IField outputField = null;
        // A ComponentException thrown inside the AlgorithmException handler is not caught by the
        // later ComponentException handler. It leaves the method carrying the algorithm's code.
        try {
            CropSpatialAlgorithm algorithm = 
                new CropSpatialAlgorithm(field, 
                                         getXMin(), getXMax(),
                                         getYMin(), getYMax(),
                                         getZMin(), getZMax());

            outputField = algorithm.compute();

        } catch (AlgorithmException ae) {
            // pass known algorithm error codes through with their message,
            // anything else becomes a generic invalid input field error
            int code = ae.getCode();
            // Codes 0 to 4 (errorCodeCount is 5) are reused as this component's error codes,
            // together with the algorithm's message, so the E_ constants share numbering with
            // AlgorithmException codes. A negative or larger code becomes E_INVALID_INPUT_FIELD
            // (0).
            if(code >= 0 && code < errorCodeCount) {
                throw new ComponentException(this,
                                             ExceptionTypeEnum.COMPONENT,
                                             code,
                                             ae.getMessage());
            }

            throw new ComponentException(this,
                                         ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_INPUT_FIELD,
                                         "Invalid Input Field");

        } catch (ComponentException ce) {
            // return a generic component exception
            throw new ComponentException(this,
                                         ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_INPUT_FIELD,
                                         "Invalid input field.");

        }

        // A null result leaves the output null and adds no geometry.
        if (outputField != null) {

            // "this." selects the member field; the plain name here refers to the local result.
            this.outputField.setField(outputField);

            // Create the geometry
            GeometrySceneNode geom = new GeometrySceneNode(outputField);

            // add to scene graph
            addChild(geom);
        }
    }

    /**
     * Tree and network meshes are cropped the same way as unstructured ones.
     */
    synchronized public void updateTree(IField field) {
        updateUnstructured(field);
    }

    synchronized public void updateNetwork(IField field) {
        updateUnstructured(field);
    }

    /**
     * All structured mesh types fail with the same code, E_INVALID_MESH_TYPE; only the message
     * names the kind.
     */
    synchronized public void updateUniform(IField field) {
        throw new ComponentException(this,
                ExceptionTypeEnum.COMPONENT,
                E_INVALID_MESH_TYPE,
                "Invalid Mesh type: Uniform");
    }

    synchronized public void updateRectilinear(IField field) {
        throw new ComponentException(this,
                ExceptionTypeEnum.COMPONENT,
                E_INVALID_MESH_TYPE,
                "Invalid Mesh type: Rectilinear");
    }

    synchronized public void updateCurvilinear(IField field) {
        throw new ComponentException(this,
                ExceptionTypeEnum.COMPONENT,
                E_INVALID_MESH_TYPE,
                "Invalid Mesh type: Curvilinear");
    }
}
