package com.zalnono.openviz2.viz;

import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeList;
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
import com.zalnono.openviz2.viz.algorithms.BoundaryAlgorithm;

/**
 * Extracts boundary cells from the input field.<p>
 * The Boundary component extracts the boundary cells from the input field.
 * The boundary cells are represented as geometry in the scene and output
 * as a field for further processing.  Unstructured, tree and network
 * meshes are rejected with an error.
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
<td><b>showEdges</b></td>
<td>boolean</td>
<td>Specifies whether line geometry should be used to show the edges of the boundary or not</td>
</tr>
<tr>
<td>3</td>
<td><b>showFaces</b></td>
<td>boolean</td>
<td>Specifies whether polygon geometry should be used to show the faces of the boundary or not</td>
</tr>
</table>
<br>
Boundary Data properties:<ul><li>
 * <i>inputField</i> specifies the FieldSource
 * from which an input field is retrieved and used as input to the Boundary algorithm.  If the <i>inputField</i>
 * is set, data is retrieved from the <i>inputField</i> FieldSource and used as the input field.</ul>
<ul><li>
 * <i>outputField</i> is
 * the output of this component and specifies a FieldSource containing
 * the boundary field.</ul>
<br>
Boundary Geometry properties:<ul><li>
 * Polylines geometry is created when <i>showEdges</i> is set to true.</ul>
<ul><li>
 * Polygon geometry is created when <i>showFaces</i> is set to true.</ul>
 */
public class Boundary extends ComponentSceneNode implements IMeshTypeDispatched {

    private static final String copyright = "Copyright 1997-2000 Vendor";

    /**
     * A unique string containing the release version and build
     * version of the openviz2 release from which it was compiled
     */
    private static final String releaseVersion = "OV241/40419";

    /**
     * Invalid input field.
     */
    public static final int E_INVALID_INPUT_FIELD = 1;

    /**
     * Unstructured input field.
     */
    public static final int E_UNSTRUCTURED_INPUT_FIELD = 2;

    /**
     * Store the input field proxy
     */
    private FieldSourceProxy inputFieldProxy;

    /**
     * the output field source
     */
    private FieldSource outputField;

    /**
     * The algorithm to perform the operation
     */
    private BoundaryAlgorithm algorithm;


    /**
     * Attribute holding the showEdges value.
     */
    private AttributeBoolean showEdgesAttribute = 
            new AttributeBoolean("showEdges", new Boolean(true));
    
    /**
     * Attribute holding the showFaces value.
     */
    private AttributeBoolean showFacesAttribute = 
            new AttributeBoolean("showFaces", new Boolean(false));
    
    /**
     * Create a Boundary component.
     */
    public Boundary() {
        this("Boundary");
    }

    /**
     * Create a Boundary component with the name specified.
     * @param name the name of the component
     */
    public Boundary(String name) {
        // The names "inputField" and "outputField" used below are the bean property names declared
        // in BoundaryBeanInfo.
        super(name);
 
        // add the attributes
        AttributeList attributes = getAttributeList();
        // resetProperty lists these same two attribute objects in its array, so a new attribute
        // has to be added in both places.
        attributes.addAttribute(showEdgesAttribute);
        attributes.addAttribute(showFacesAttribute);

        // create the input field proxy and store away for update
        inputFieldProxy =new FieldSourceProxy(this, "inputField");
        _addInputDataSource(inputFieldProxy);

        // create the output field
        outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(outputField);
 
        // set the dispatcher 
        _setDispatcher(new MeshTypeDispatcher(this));
    }

    /**
     * Return a boolean value indicating if polygon geometry is to be created
     * to display the faces of the boundary.
     * @return true if polygon geometry is created
     */
    final synchronized public boolean getShowFaces() {
        return(showFacesAttribute.getValue());
    }  

    /**
     * Set the option that indicates whether or not polygon geometry is created
     * to display the faces of the boundary.
     * @param showFacesVal the new value for the option
     */
    synchronized public void setShowFaces(boolean showFacesVal) {

        // optimize out if same
        if (getShowFaces() == showFacesVal) {
            return;        
        }

        // This is reached only on a real change, so setting the current value again never calls
        // sendUpdateNeeded.
        showFacesAttribute.setValue(new Boolean(showFacesVal));

        // geometry has changed, get a repaint
        sendUpdateNeeded();
    }

    /**
     * Return a boolean value indicating if line geometry is to be created
     * to display the edges of the boundary.
     * @return true if line geometry is created
     */
    final synchronized public boolean getShowEdges() {
        return(showEdgesAttribute.getValue());
    }  

    /**
     * Set the option that indicates whether or not line geometry is created
     * to display the edges of the boundary.
     * @param showEdgesVal the new value for the option
     */
    synchronized public void setShowEdges(boolean showEdgesVal) {

        // optimize out if same
        if (getShowEdges() == showEdgesVal) {
            return;        
        }
    
        showEdgesAttribute.setValue(new Boolean(showEdgesVal));
    
        // geometry has changed, get a repaint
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
     * specified and the input field source of this Boundary.
     * @param   source
     *          A IFieldSource to connect to the input of Boundary
     */
    synchronized public void connectInputField(IFieldSource source) {
        inputFieldProxy.connect(source);
    }
    
    /**
     * Return the field source that contains the output field that
     * results from performing the operation defined by this Boundary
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
     synchronized public void resetProperty(BoundaryPropertyEnum propEnum) {
    
        boolean needsFire=false;  // boolean flag indicating whether or not the selection
                                // fires an updateNeeded method.  This flag ensures that
                                // an event firing is only done once.
    
        // make sure the type of the argument is valid
        if ((propEnum instanceof BoundaryPropertyEnum) == false) {
              // A null argument also ends up here, because instanceof is false for null.
              throw new IllegalArgumentException("Invalid reset property " +
                                    "enumerator specified as argument");
        }
    
        // get the integer equivalents of the property enums
        int startPropVal = 
                (propEnum == BoundaryPropertyEnum.ALL ?
                 BoundaryPropertyEnum.INPUT_FIELD.getValue() : 
                 propEnum.getValue());
    
        // With ALL the loop covers INPUT_FIELD through SHOW_FACES, values 2 to 4. Any other enum
        // value resets only that property.
        int stopPropVal = 
                (propEnum == BoundaryPropertyEnum.ALL ?
                 BoundaryPropertyEnum.SHOW_FACES.getValue() : 
                 propEnum.getValue());
    
        // Enum values become array slots by subtracting INPUT_FIELD's value. SHOW_EDGES gives 3 -
        // 2 = slot 1 and SHOW_FACES gives 4 - 2 = slot 2. Slot 0 is null because the input field
        // has no attribute, so the array order must follow the enum values.
        int inputFieldVal = BoundaryPropertyEnum.INPUT_FIELD.getValue();
    
        // Put the attributes associated with this component in an array
        IAttribute [] attr = {
                               null,
                               showEdgesAttribute,
                               showFacesAttribute
        };
    
        // reset each attribute in the range of the
        // startPropVal and stopPropVal values
        for (int i=startPropVal; i<=stopPropVal; i++) {
    
            if (attr[i-inputFieldVal] != null){
    
                // for the event to be fired it is necessary that one or some of the attributes 
                // were set by user and not reset
                needsFire = 
                   (needsFire != true && 
                    attr[i-inputFieldVal].getLocalSourceMode() != 
                    AttributeSourceModeEnum.SET_BY_USER ? false : true);
    
                // The source mode is read before resetValue, so the check sees the state before
                // the reset. The expression above equals needsFire || mode == SET_BY_USER, so once
                // true it stays true for the rest of the loop.
                attr[i-inputFieldVal].resetValue();
    
            } else if (i == BoundaryPropertyEnum.INPUT_FIELD.getValue()) {
    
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
     * Update method for null input meshes for this component
     */
    synchronized public void updateNull() {
        // A null mesh leaves no child geometry and a null output field.
        removeAllChildren();
        outputField.setField(null);
    }

    /**
     * Update  method for curvilinear meshes for this component.
     */
    synchronized public void updateCurvilinear(IField curvilinear) {
        // Old geometry and output are dropped before computing. If the algorithm throws or returns
        // null, nothing stale is left in the scene or on the output.
        removeAllChildren();
        outputField.setField(null);

        IField result = null;
        try {
            // Both flags are read once here. A later change takes effect through the update its
            // setter requests.
            algorithm = 
                new BoundaryAlgorithm(curvilinear, getShowEdges(), getShowFaces());

            result = algorithm.compute();
        } catch (ComponentException ce) {
            // Any ComponentException from the algorithm is replaced by one that names this
            // component with E_INVALID_INPUT_FIELD (1); the original code and message are not
            // carried over. Other exception types propagate unchanged.
            throw new ComponentException(this,
                                         ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_INPUT_FIELD,
                                         "Invalid input field.");
        }
        // A null result leaves the output field null and adds no child.
        if (result != null) {
            outputField.setField(result);

            // Create the geometry
            GeometrySceneNode geom = new GeometrySceneNode(result);

            // add to scene graph
            addChild(geom);
        }
    }

    /**
     * Update  method for uniform meshes for this component.
     */
    synchronized public void updateUniform(IField uniform) {
        // Uniform and rectilinear meshes take the same path as curvilinear ones.
        updateCurvilinear(uniform);
    }

    /**
     * Update  method for rectilinear meshes for this component.
     */
    synchronized public void updateRectilinear(IField rectilinear) {
        updateCurvilinear(rectilinear);
    }

    /**
     * Unstructured meshes are not supported; always throws.
     */
    synchronized public void updateUnstructured(IField unstructured) {
        throw new ComponentException(this,
                ExceptionTypeEnum.COMPONENT,
                E_UNSTRUCTURED_INPUT_FIELD,
                "Unstructured input field.");
    }
    /**
     * Update  method for tree meshes for this component.
     */
    synchronized public void updateTree(IField tree) {
        // Tree and network meshes are rejected with the same E_UNSTRUCTURED_INPUT_FIELD (2) error
        // as unstructured ones.
        updateUnstructured(tree);
    }
    /**
     * Update  method for network meshes for this component.
     */
    synchronized public void updateNetwork(IField network) {
        updateUnstructured(network);
    }
}
