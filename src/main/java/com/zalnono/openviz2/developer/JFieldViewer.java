package com.zalnono.openviz2.developer;

import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.base.IDataSinkComponent;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.IField;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * JFieldViewer is a tree view of an IField.
 */
public class JFieldViewer
        extends javax.swing.JTree
        implements IComponent, IDataSinkComponent {
    /**
     * Constructor
     */
    public JFieldViewer() {
        // numDataElementsAttribute is already built by its field initializer, which runs before
        // this body. Both attributes go into the list that getAttributeList returns.
        attributeList.addAttribute(numDataElementsAttribute);
        viewAllDataAttribute = new AttributeBoolean("viewAllData", new Boolean(false));
        attributeList.addAttribute(viewAllDataAttribute);

        fieldSourceProxy = new FieldSourceProxy(this, "inputField");

        setCellRenderer(new FieldViewerCellRenderer());
        rootNode = new DefaultMutableTreeNode("Null");
        treeModel = new DefaultTreeModel(rootNode);
        // The model must be installed before the child nodes below are built. Their constructors
        // read it back from the tree and cast it to DefaultTreeModel.
        setModel(treeModel);
        setShowsRootHandles(true);
        putClientProperty("JTree.lineStyle", "Angled");
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        meshNode = new MeshTreeNode(this);
        transformNode = new TransformTreeNode(this);
        dataCollectionNode = new DataCollectionTreeNode("Node Data Collection", this);
        // The root children are, in order, mesh, transform and node data collection. They stay
        // attached for the whole life of the viewer.
        rootNode.add(meshNode);
        rootNode.add(transformNode);
        rootNode.add(dataCollectionNode);
    }

    /**
     * Set the field source and refresh the tree.
     *
     * @param inputField The inputField to set
     */
    public void setInputField(IFieldSource inputField) {
        // The tree is refreshed right away. It shows the new source's field, or Null when the
        // source or its field is null.
        fieldSourceProxy.setSource(inputField);
        refresh();

    }

    /**
     * Connect a field source to the component and refresh the tree.
     *
     * @param field The IFieldSource to connect to.
     */
    public void connectInputField(IFieldSource field) {
        fieldSourceProxy.connect(field);
        refresh();
    }

    /**
     * The number of data elements to be displayed for any data array.
     * By default the first 5 elements are displayed.
     *
     * @param numDataElements The numDataElements to set
     */
    public void setNumDataElements(int numDataElements) {
        // There is no range check here. The value is stored as given and passed on as the element
        // count on every refresh.
        numDataElementsAttribute.setValue(new Integer(numDataElements));
        refresh();
    }

    /**
     * The number of data elements to be displayed for any data array.
     *
     * @return int The NumDataElements get
     */
    public int getNumDataElements() {
        return numDataElementsAttribute.getValue().intValue();
    }

    /**
     * Whether all of the data elements are shown, rather than only the number specified
     * in NumDataElements.
     *
     * @param viewAllData The viewAllData to set
     */
    public void setShowAllData(boolean viewAllData) {
        viewAllDataAttribute.setValue(new Boolean(viewAllData));
        refresh();
    }

    /**
     * Gets the showAllData
     *
     * @return boolean The showAllData
     */
    public boolean getShowAllData() {
        return viewAllDataAttribute.getValue().booleanValue();
    }

    /**
     * Internally it updates all of the field information from the IField in the input IFieldSource
     * and refreshes all of the information shown in the tree.
     */
    private void refresh() {
        // Both the source and its field must be non-null. Otherwise the root reads Null and the
        // mesh subtree goes back to its Unset labels.
        if (fieldSourceProxy.getSource() != null
                && fieldSourceProxy.getSource().getField() != null) {
            IField field = fieldSourceProxy.getSource().getField();

            rootNode.setUserObject("Field");
            treeModel.nodeChanged(rootNode);
            meshNode.update(field.getMesh(), viewAllDataAttribute.getValue().booleanValue(),
                    numDataElementsAttribute.getValue().intValue());
            // Only the mesh node's own label changes here. Its children are inserted and removed
            // through the model inside update, which fires those events.
            treeModel.nodeChanged(meshNode);

            transformNode.update(field.getTransform());
            treeModel.nodeChanged(transformNode);

            dataCollectionNode.updateArrays(field.getNodeDataCollection(),
                    viewAllDataAttribute.getValue().booleanValue(), numDataElementsAttribute.getValue().intValue());
        }
        else {
            meshNode.update(null, false, 0);
            rootNode.setUserObject("Null");
            treeModel.nodeChanged(rootNode);
        }
    }

    private String name;
    private int debugLevel = 0;
    private static final String RELEASE_INFO = "OV241/40419";

    private DefaultTreeModel treeModel;

    private DefaultMutableTreeNode rootNode;
    private MeshTreeNode meshNode;
    private TransformTreeNode transformNode;
    private DataCollectionTreeNode dataCollectionNode;

    private AttributeList attributeList = new AttributeList();
    /**
     * By default, 5 elements of each data array are shown.
     */
    private AttributeNumber numDataElementsAttribute = new AttributeNumber("numDataElements", new Integer(5));
    private AttributeBoolean viewAllDataAttribute;

    private FieldSourceProxy fieldSourceProxy;


    /**
     * This is called by the framework to indicate that some portion of the component
     * needs to be refreshed.
     */
    public synchronized void markDirty() {
        // Rebuilds the tree from the current source and the current attribute values.
        refresh();
    }

    /**
     * Gets the release information for the component, e.g. OV241/40419.
     *
     * @return The releaseInfo value
     */
    public synchronized String getReleaseInfo() {
        return RELEASE_INFO;
    }

    /**
     * Gets the attribute list of the component.
     *
     * @return The attribute list
     */
    public synchronized AttributeList getAttributeList() {
        return attributeList;
    }

    /**
     * Gets the name attribute of the IComponent object
     *
     * @return The name value
     */
    public synchronized String getName() {
        return name;
    }

    /**
     * Sets the name attribute of the IComponent object
     *
     * @param name The name value
     */
    public synchronized void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the debugLevel attribute of the IComponent object
     *
     * @return The debugLevel value
     */
    public synchronized int getDebugLevel() {
        return debugLevel;
    }

    /**
     * Sets the debugLevel attribute of the IComponent object
     *
     * @param debugLevel The debugLevel value
     */
    public synchronized void setDebugLevel(int debugLevel) {
        this.debugLevel = debugLevel;
    }
}
