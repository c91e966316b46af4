package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.TreeUtil;

/**
 * TreeInfo is a component that given a tree field returns more basic tree
 * information such as type of traversal.
 */
public class TreeInfo extends ComponentBase {
    /**
     * Exception type for field empty.
     */
    public final static int E_EMPTY_FIELD = 0;

    /**
     * Exception type for invalid field type.
     */
    public final static int E_INVALID_FIELD = 1;

    /**
     * Exception type for invalid method arguments.
     */
    public final static int E_INVALID_ARGUMENT = 2;

    private final static String releaseInfo = "OV241/40419";
    private final static String copyright   = "Copyright 1997-2000 Example Vendor";

    /**
     * inputFieldProxy is the only input. treeUtil holds the edges taken at the last update, and
     * every query is answered from it.
     */
    private FieldSourceProxy    inputFieldProxy;
    private TreeUtil            treeUtil;

    /**
     * Constructor.
     */
    public TreeInfo() {
	    this( "TreeInfo" );
    }

    /**
     * Constructor.
     *
     * @param name     name of component instance.
     */
    public TreeInfo( String name ) {
	    super( name );
        // The proxy is registered as this component's input data source. The name "inputField" is
        // the same string TreeInfoBeanInfo uses for its property.
        inputFieldProxy = new FieldSourceProxy( this, "inputField" );
        _addInputDataSource( inputFieldProxy );
        treeUtil = new TreeUtil();
    }

    /**
     * Returns the release version information for this component.
     *
     * @return     String containing the release information.
     */
    public String getReleaseInfo() {
        return( releaseInfo );
    }

    /**
     * Sets the source whose output will be used as input to this component.
     *
     * @param field     source.
     */
    public void setInputField(IFieldSource field) {
        inputFieldProxy.setSource(field);
    }

    /**
     * Connects a field source as a data source for the input field.
     *
     * @param source     source to be connected.
     */
    public void connectInputField(IFieldSource source) {
	    inputFieldProxy.connect(source);
    }

    /**
     * Returns the nodes of the tree in breadth first order.
     * Array is in state computed at last firing of the component.
     *
     * @return tree nodes in breadth first order.
     */
    public synchronized int[] getBreadthFirstNodes() {
        // Every query first refreshes treeUtil, so its results and any range check see the edges
        // of the current input. This throws ComponentException if the input is missing, empty or
        // not a tree.
        updateTreeEdges();
        return( treeUtil.getBreadthFirstNodes().getNativeArrayInt() );
    }

    /**
     * Returns the nodes of the tree in depth first order.
     * Array is in state computed at last firing of the component.
     *
     * @return tree nodes in depth first order.
     */
    public synchronized int[] getDepthFirstNodes() {
        updateTreeEdges();
        return( treeUtil.getDepthFirstNodes().getNativeArrayInt() );
    }

    /**
     * Returns the leaf nodes of the tree.
     * Array is in state computed at last firing of the component.
     * 
     * @return tree leaf nodes.
     */
    public synchronized int[] getLeafNodes() {
        updateTreeEdges();
        return( treeUtil.getLeafNodes().getNativeArrayInt() );
    }

    /**
     * Returns the number of leaf nodes of the tree.
     * Array is in state computed at last firing of the component.
     * 
     * @return number of tree leaf nodes.
     */
    public synchronized int getNumLeafNodes() {
        updateTreeEdges();
        return( treeUtil.getNumLeafNodes() );
    }

    /**
     * Returns the nodes of the tree at the given depth.
     * Array is in state computed at last firing of the component.
     *
     * @param level     depth at which to return nodes.
     * @return tree nodes at given depth level.
     * @exception     ComponentException when level is out of range.
     */
    public synchronized int[] getLevelNodes(int level) {
        updateTreeEdges();
        // Levels are zero-based. With 3 levels, only 0, 1 and 2 are accepted.
        int n = treeUtil.getNumLevels();
        if (level < 0 || level >= n)
	        throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_ARGUMENT, "level index is out of range");
        return( treeUtil.getLevelNodes(level).getNativeArrayInt() );
    }

    /**
     * Returns the child nodes of the given node of the tree.
     * Array is in state computed at last firing of the component.
     *
     * @param node     tree node.
     * @return child nodes of the given tree node.
     * @exception     ComponentException when node index is out of range.
     */
    public synchronized int[] getChildNodes(int node) {
        updateTreeEdges();
        // getMaxNode is the highest node index, so the upper bound is inclusive. With maxNode 4,
        // nodes 0 through 4 pass. It is read after updateTreeEdges so the bound matches the
        // current tree.
        int n = treeUtil.getMaxNode();
        if (node < 0 || node > n)
	        throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_ARGUMENT, "node index is out of range");
        return( treeUtil.getChildNodes(node).getNativeArrayInt() );
    }

    /**
     * Returns the child edges of the given node of the tree.
     * Array is in state computed at last firing of the component.
     *
     * @param node     tree node.
     * @return child edges of the given tree node.
     * @exception     ComponentException when node index is out of range.
     */
    public synchronized int[] getChildEdges(int node) {
        updateTreeEdges();
        int n = treeUtil.getMaxNode();
        if (node < 0 || node > n)
	        throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_ARGUMENT, "node index is out of range");
        return( treeUtil.getChildEdges(node).getNativeArrayInt() );
    }

    /**
     * Returns the depth of the given node of the tree.
     * Depth is in state computed at last firing of the component.
     *
     * @param node     tree node.
     * @return depth of the given node.
     * @exception     ComponentException when node index is out of range.
     */
    public synchronized int getNodeDepth(int node) {
        updateTreeEdges();
        int n = treeUtil.getMaxNode();
        if (node < 0 || node > n)
	        throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_ARGUMENT, "node index is out of range");
        return( treeUtil.getNodeDepth(node) );
    }

    /**
     * Returns the number of children of the given node of the input tree field.
     * The information is as of last firing of the component.
     *
     * @param node     tree node.
     * @return number of children of the given node.
     * @exception ComponentException when node index is out of range.
     */
    public synchronized int getNumChildren(int node) {
        updateTreeEdges();
        int n = treeUtil.getMaxNode();
        if (node < 0 || node > n)
	        throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_ARGUMENT, "node index is out of range");
        return( treeUtil.getNumChildren(node) );
    }

    /**
     * Returns the number of levels in the tree.
     * The information is as of last firing of the component.
     *
     * @return number of levels in the tree.
     */
    public synchronized int getNumLevels() {
        updateTreeEdges();
        return( treeUtil.getNumLevels() );
    }

    /**
     * Returns the parent edge of the given node of the input tree field.
     * The information is as of last firing of the component.
     *
     * @param node     tree node.
     * @return parent edge of the given tree node.
     * @exception     ComponentException when node index is out of range.
     */
    public synchronized int getParentEdge(int node) {
        updateTreeEdges();
        int n = treeUtil.getMaxNode();
        if (node < 0 || node > n)
	        throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_ARGUMENT, "node index is out of range");
        return( treeUtil.getParentEdge(node) );
    }

    /**
     * Returns the parent node of the given node of the input tree field.
     * The information is as of last firing of the component.
     *
     * @param node     tree node.
     * @return parent node of the given tree node.
     * @exception     ComponentException when node index is out of range.
     */
    public synchronized int getParentNode(int node) {
        updateTreeEdges();
        int n = treeUtil.getMaxNode();
        if (node < 0 || node > n)
	        throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_ARGUMENT, "node index is out of range");
        return( treeUtil.getParentNode(node) );
    }

    /**
     * Returns the root node of the tree of the input tree field.
     * The information is as of last firing of the component.
     * 
     * @return root node of the tree.
     */
    public synchronized int getRootNode() {
        updateTreeEdges();
        return( treeUtil.getRootNode() );
    }

    /**
     * Returns the number of nodes in the input tree field.
     * The information is as of last firing of the component.
     *
     * @return number of nodes of the tree.
     */
    public synchronized int getNumNodes() {
        updateTreeEdges();
        // Node indices run from 0 to maxNode, so the count is maxNode + 1. For example, maxNode 4
        // gives 5 nodes.
        return( treeUtil.getMaxNode() + 1 );
    }

    /**
     * Returns the first leaf node index from the given node.
     * The information is as of last firing of the component.
     *
     * @param node node to return first leaf node for.
     * @return first leaf node in traversal.
     */
    public synchronized int getFirstLeaf(int node) {
        updateTreeEdges();
        int n = treeUtil.getMaxNode();
        if (node < 0 || node > n)
	        throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_ARGUMENT, "node index is out of range");
        return( treeUtil.getFirstLeaf(node) );
    }

    /**
     * Returns information whether the given node of the input tree field is 
     * a leaf. The information is as of last firing of the component. Valid 
     * node ranges from 0..(NumNodes-1).
     *
     * @param node     tree node.
     * @return whether the given tree node is a leaf.
     * @exception     ComponentException when node index is out of range.
     */
    public synchronized boolean isLeaf(int node) {
        updateTreeEdges();
        int n = treeUtil.getMaxNode();
        if (node < 0 || node > n)
	        throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_ARGUMENT, "node index is out of range");
        return( treeUtil.isLeaf(node) );
    }

    /*
     * Returns true if our inputField source is connected and has a null field.
     */
    public synchronized boolean isNull() {
        // This does not touch treeUtil. A connected source whose field is null yields true rather
        // than the E_EMPTY_FIELD exception the queries throw. Without a connected source it
        // throws.
        if (inputFieldProxy.isConnected() && inputFieldProxy.getSource() != null)
	        return inputFieldProxy.getSource().getField() == null;
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, 
                "input field is not connected");
    }

    /*
     * updateTreeEdges
     *
     * Set tree creators input edges or compute tree edges from input mesh.
     */
    private void updateTreeEdges() {
        // When needsUpdate() is false, treeUtil keeps the edges from the previous update.
        if (needsUpdate() == false) return;
        
        // The checks run from connection down to cell set. Each failure throws before setEdges is
        // reached, so treeUtil keeps its earlier edges.
        if (inputFieldProxy.isConnected() == false)
	        throw new ComponentException( this, ExceptionTypeEnum.COMPONENT, E_INVALID_FIELD, 
                "input field is not connected");
        
        IField field = inputFieldProxy.getSource().getField();
        
        if (field == null) 
	        throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                E_EMPTY_FIELD, "input field is empty");
        
        IMesh mesh = field.getMesh();
        if (mesh == null)
	        throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_FIELD, "input field has empty mesh");
        // Only TREE meshes are accepted; any other mesh type is rejected with E_INVALID_FIELD.
        if (mesh.getType() != MeshTypeEnum.TREE)
	        throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_FIELD, "input field is not of type tree");

        ICellSetCollection csc = mesh.getCellSetCollection();
        if (csc == null)
	        throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_FIELD, "input field has empty cellset collection");

        // Only the first cell set is read. Its node connectivity list is taken as the tree's
        // edges.
        ICellSet cs = csc.getCellSet(0);
        if (cs == null)
	        throw new ComponentException( this, ExceptionTypeEnum.COMPONENT,
                E_INVALID_FIELD, "input field does not have tree cellset");
        ArrayInt edges = cs.getNodeConnectivityList();
        // Every query method reads from treeUtil after this call.
        treeUtil.setEdges( edges );
    }
}
