package com.zalnono.openviz2.viz;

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
import com.zalnono.openviz2.viz.algorithms.BoundingBoxAlgorithm;

/**
 * The BoundingBox component creates a bounding box of the input mesh
 * and makes this geometry available via an output field for further
 * processing.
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
</table>
<br>
BoundingBox Data properties:<ul><li>
 * <i>inputField</i> specifies the FieldSource
 * from which an input field is retrieved and used as input to the BoundingBox algorithm.  If the <i>inputField</i>
 * is set, data is retrieved from the <i>inputField</i> FieldSource and used as the input field.</ul>
 */
public class BoundingBox extends ComponentSceneNode implements IMeshTypeDispatched {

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
     * Store the input field proxy
     */
    private FieldSourceProxy inputFieldProxy;

    /**
     * the output field source
     */
    private FieldSource outputField;

    /**
     * Create a BoundingBox component.
     */
    public BoundingBox() {
        this("BoundingBox");
    }

    /**
     * Create a BoundingBox component with the name specified.
     * @param name the name of the component
     */
    public BoundingBox(String name) {
        super(name);

        // create the input field proxy and store away for update
        inputFieldProxy =new FieldSourceProxy(this, "inputField");
        // No attributes are registered. The only properties are the input and output field
        // sources, so this class has no resetProperty.
        _addInputDataSource(inputFieldProxy);

        // create the output field
        outputField = new FieldSource(this, "outputField");
        _addOutputDataSource(outputField);

        // set the dispatcher 
        _setDispatcher(new MeshTypeDispatcher(this));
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
     * specified and the input field source of this BoundingBox.
     * @param   source
     *          A IFieldSource to connect to the input of BoundingBox
     */
    synchronized public void connectInputField(IFieldSource source) {
        inputFieldProxy.connect(source);
    }
    
    /**
     * Return the field source that contains the output field that
     * results from performing the operation defined by this BoundingBox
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
     * A null mesh clears both the geometry and the output.
     */
    synchronized public void updateNull() {
        removeAllChildren();
        outputField.setField(null);
    }

    /**
     * Every mesh kind, including curvilinear, uniform, rectilinear, tree and network, goes through
     * updateUnstructured, so no mesh type is rejected here.
     */
    synchronized public void updateCurvilinear(IField field) {
        updateUnstructured(field);
    }

    synchronized public void updateUniform(IField field) {
        updateUnstructured(field);
    }

    synchronized public void updateRectilinear(IField field) {
        updateUnstructured(field);
    }

    synchronized public void updateUnstructured(IField field) {
        // Previous geometry and output are cleared first, so a thrown error or a null result
        // leaves nothing stale behind.
        removeAllChildren();
        outputField.setField(null);

        IField boundingBoxField = null;
        try {
            // The field is passed on as given; this method does not check it for null.
            BoundingBoxAlgorithm algorithm = 
                new BoundingBoxAlgorithm(field);

            boundingBoxField = algorithm.compute();
        } catch (ComponentException ce) {
            // A ComponentException from the algorithm is reissued for this component with
            // E_INVALID_INPUT_FIELD (1). Other exception types pass through.
            throw new ComponentException(this,
                                         ExceptionTypeEnum.COMPONENT,
                                         E_INVALID_INPUT_FIELD,
                                         "Invalid input field.");
        }
        // A null result leaves the output null and adds no geometry.
        if (boundingBoxField != null) {
        
            outputField.setField(boundingBoxField);
        
            // Create the geometry
            GeometrySceneNode geom = new GeometrySceneNode(boundingBoxField);
        
            // add to scene graph
            addChild(geom);
        }
    }

    synchronized public void updateTree(IField field) {
        updateUnstructured(field);
    }

    synchronized public void updateNetwork(IField field) {
        updateUnstructured(field);
    }
}
