package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.util.TreeIterator;
import com.zalnono.openviz2.fw.util.TreeUtil;

/**
 * Class representing an adapter used to retrieve the same data associated with a cell set but in a different format, 
 * and adds calculation create/modify calculation properties
 * @see com.zalnono.openviz2.fw.field.ICellSet
 */
public class TreeCellSetAdapter extends CellSetAdapter
{

    /**
     * Default constructor 
     */
    public TreeCellSetAdapter() 
    {
        super();
        _cellType = CellTypeEnum.TREE;
        // _cellSet stays unset until attach, and the tree helper starts with no edges.
        treeUtil = new TreeUtil();
    }

    /**
     * Constructs an adapter wrapped around the given collection.
     * @param cellSet cell set interface
     */
    public TreeCellSetAdapter(ICellSet cellSet)
    {
        super();
        // Null is rejected, and so is any cell set whose type is not TREE.
        if(cellSet == null)
            throw new Error("Invalid data array interface");
        _cellType = cellSet.getType();
        if(_cellType != CellTypeEnum.TREE)
			throw new Error("Invalid cell set adapter conversion");        

        _cellSet = cellSet;
        _cellDataCollection = _cellSet.getCellDataCollection();
        // A missing cell data collection counts as zero cell data arrays.
        if (_cellDataCollection != null)
	        _numCellDatas = _cellDataCollection.getNumDataArrays();
		else
			_numCellDatas = 0;
        
        // get the edges of the tree set
		treeUtil = new TreeUtil();
		// This must run after _cellSet is assigned, because it reads the connectivity through
		// getNodeConnectivityList.
		initEdges();
    }
    
    // superclass methods

    /**
     * Returns the cell type for this cell set
     * 
     * @return the TREE cell type
     * @see com.zalnono.openviz2.fw.field.CellTypeEnum
     */
    public CellTypeEnum getCellType()
    {
        return CellTypeEnum.TREE;
    }

    /**
     * Retrieves the number of cells in the data set. Equivalent to ICellSet.getNumCells 
     * 
     * @return cell count
     */
    public int getNumCells()
    {
        return _cellSet.getNumCells();
    }

    /**
     * Adapter interface - returns an ArrayInt containing the node connectivity for all of the 
     * cells in the data set. 
     * 
     * If the cell set has no connectivity list, the method allocates a list of integers
     * 0, 1, 2, ... with the dimensions of the cell set's connectivity.
     * 
     * @return the node list
     * @see com.zalnono.openviz2.fw.ArrayInt
     */
    public ArrayInt getNodeConnectivityList()
    {
        if(_cellType != CellTypeEnum.TREE)
            throw new Error("Invalid cell set adapter conversion");
        Dimensions connectDims = _cellSet.getNodeConnectivityListDimensions();
        ArrayInt connectList = _cellSet.getNodeConnectivityList();

        // With no stored list, the identity list is built. Six entries give 0..5, read as edges
        // (0,1), (2,3), (4,5).
        if(connectList == null){
			ArrayInt array = new ArrayInt(new Dimensions(connectDims));
			
			// initialize array
			int flatsize = connectDims.calculateProduct();
			for(int i = 0; i < flatsize; i++)
				array.setValue(i, i);
			return array;
        }
        else
        	return connectList;
    }

    /**
    *
    *
    * Adapter interface - returns an ArrayInt containing the offsets of the connectivity data for
    * a set of loops within the data set. Each value in the array is an offset into the dense
    * 1D array (or flattened ND array) returned by getNodeConnectivityList.
    *
    * A tree cell set has one loop, so the returned array has two elements,
    * 0 and the total number of connectivity entries.
    *
    * @return the loop offsets
    * @see com.zalnono.openviz2.fw.ArrayInt
    */
    public ArrayInt getLoopConnectivityOffsets()
    {
        
        // A tree is one loop spanning every entry, so 8 entries give offsets [0, 8].
        ArrayInt loopOffsets = new ArrayInt(new Dimensions(2));
        Dimensions d = _cellSet.getNodeConnectivityListDimensions();
		loopOffsets.setValue(0, 0);
		loopOffsets.setValue(1, d.calculateProduct());
        return loopOffsets;    
    }


    /**
    *
    *
    * Adapter interface  - returns an ArrayInt of loop offsets. Each value in the array is an offset
    * into the array returned by getLoopConnectivityOffsets.
    *
    * The returned array always has two elements, 0 and 2.
    *
    * @return the cell offsets
    * @see com.zalnono.openviz2.fw.ArrayInt
    */
    public ArrayInt getCellLoopOffsets()
    {
        // These offsets are fixed and do not depend on the attached cell set.
        ArrayInt cellOffsets = new ArrayInt(new Dimensions(2));
        cellOffsets.setValue(0, 0);
        cellOffsets.setValue(1, 2);
        return cellOffsets;
    }
    

    /**
     * Convenience method returning the number of independent dimensions in the cell set.
     * A tree cell set always returns 1.
     * 
     * @return dimension count
     */
    public int getNumDimensions()
    {
        return 1;
    }

    /**
     * Convenience method returning the order of the cell. This is one for linear cells (the default),
     * but is set to a higher value for quadratic and higher order elements.
     * 
     * @see getNumNodesForCell
     * @return order value (also called number of subdivisions per edge)
     */
    public int getOrder()
    {
    	return 1;
    }

	/**
	 * Adapter interface - Returns the number of nodes defining the given cell
	 *  
	 * @param cellIndex index into the cell set for the requested cell
	 * @return number of nodes
	 */
    public int getNumNodesForCell(int cellIndex)
    {
    	// Every edge is a linear two-node cell, so cellIndex is not consulted.
    	return 2;
    }

	/**
	 * Adapter interface - Returns the number of corner nodes defining the given cell
	 *  
	 * @param cellIndex index into the cell set for the requested cell
	 * @return number of corner nodes
	 */
    public int getNumCornerNodesForCell(int cellIndex)
    {
    	return 2;
    }

    /**
     * Computes the node indices that correspond to the corners of the cell with the given index.
     * The passed arrays are filled with the results.
     * 
     * @param cellIndex index of the cell to be queried
     * @param nodeIndices array of integer indices of the nodes of the given cell
     * @param cornerIndices array of integer indices corresponding to the nodes at the corners 
     * of the given cell
     */
    public void getNodeIndicesForCell(int cellIndex, ArrayInt nodeIndices, ArrayInt cornerIndices)
    {
		if (_cellType != CellTypeEnum.TREE)
			throw new Error("Invalid cell set adapter conversion");

		CellIndexFlags flags = _cellSet.getIndexFlags();

		Dimensions dims = new Dimensions(2);
		ArrayInt cxdata = cornerIndices;
		cxdata.resetSize(2);
		cxdata.setValue(0, 0);
		cxdata.setValue(1, 2);

		ArrayInt ndata = nodeIndices;
		ndata.resetSize(2);

		int numCells = _cellSet.getNodeConnectivityListDimensions().calculateProduct();

		// validate indices
		if (cellIndex < 0 || cellIndex >= numCells)
			throw new Error("Invalid cell index");

		// Edge k uses connectivity positions 2k and 2k+1, for example cell 3 uses 6 and 7.
		int ind0 = 2 * cellIndex + 0;
		int ind1 = 2 * cellIndex + 1;

		ndata.setValue(0, ind0);
		ndata.setValue(1, ind1);

		// convert cell to from connect indices to x indices
		if (flags.isConnectivity()) {
			ArrayInt connectData = _cellSet.getNodeConnectivityList();
			int nind0 = connectData.getValue(ind0);
			int nind1 = connectData.getValue(ind1);
			ndata.setValue(0, nind0);
			ndata.setValue(1, nind1);
		}
    }

    /**
     * Convenience method returning the u, v, and w coordinates for the specified cell.
     * These coordinates are values between 0 and 1 that correspond to the location 
     * of the corner nodes.  They are used for interpolation within the cell.
     * 
     * @param cellIndex index of cell to query
     */
    public ArrayDouble getUVWForCell(int cellIndex)
    {
		// one coordinate per corner node
		Dimensions dims = new Dimensions(2);

		// The first node is at parameter 0 and the second at 1, for every cell.
		ArrayDouble arr = new ArrayDouble(dims);

		arr.setValue(0, 0.);
		arr.setValue(1, 1.);
		return arr;
    }

	/**
	 * Prepares the adapter to access data from the provided cell set
	 * @param cellSet cell set interface used to access data
	 */
    public void attach(ICellSet cellSet)
    {
        if(cellSet == null)
            throw new Error("Invalid cell set interface");
        _cellType = cellSet.getType();
        if(_cellType != CellTypeEnum.TREE)
			throw new Error("Invalid cell set adapter conversion");        

        // attach reuses the tree helper created by whichever constructor ran, and hands it the new
        // edge list.
        _cellSet = cellSet;
        _cellDataCollection = _cellSet.getCellDataCollection();
        if (_cellDataCollection != null)
	        _numCellDatas = _cellDataCollection.getNumDataArrays();
		else
			_numCellDatas = 0;
			
		// get the edges of the tree set
		initEdges();
    }

    /**
	 * Creates an unstructured CellSet with the same type as the cell set
	 * associated with this adapter
	 * @return new unstructured cell set suitable for reading data from the adapter
	 */
    public CellSetBase createCellSet()
    {
        // Returns an empty TreeCellSet.
        return new TreeCellSet();
    }

    /**
	 * Tests whether the cell set can be adapted or not
	 * @param type cell type to test
	 * @return true if the given cell type can be adapted
	 * @see com.zalnono.openviz2.fw.field.CellTypeEnum
	 */
	public static boolean isAdaptable(CellTypeEnum type)
	{
		if (type == CellTypeEnum.TREE)
			return true;

		return false;
	}

    /**
	* Method to locate the root node in the tree
	* This method just calls the tree utilities method
	* @return root node id
	*/
	public int findRootNode()
	{
		// All tree queries below answer from the edge list given to treeUtil by initEdges. For an
		// adapter built with the default constructor, that list is set only by attach.
		return treeUtil.getRootNode();
	}
	
	/**
	* Method to get the number of the children for the specified node
	* This method just calls the tree utilities method
	* @param parentNodeId node whose number of children is requested
	* @return number of children
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/

	public int getNumChildren(int parentNodeId)
	{
		return treeUtil.getNumChildren(parentNodeId);
	}
	
	/**
	* Method to get the number of levels in the tree.
	* This is the maximum depth in the tree.
	* This method just calls the tree utilities method
	* @return number of levels in tree
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/
	public int getNumLevels()
	{
		return treeUtil.getNumLevels();
	}
	
	/**
	* Method to get the highest node id in the tree
	* This method just calls the tree utilities method
	* @return max node id
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/
	public int getMaxNode()
	{
		return treeUtil.getMaxNode();
	}
	
	/**
	* Method to return the depth in the tree of the specified node. Root is level 0.
	* This method just calls the tree utilities method
	* @param nodeId node to get depth for
	* @return depth in the tree
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/
	public int getNodeDepth(int nodeId)
	{
		return treeUtil.getNodeDepth(nodeId);
	}

	/**
	* Method to get the node id of the immediate parent of the specified node
	* This method just calls the tree utilities method
	* @param nodeId node to whose parent is needed
	* @return parent node id
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/
	public int getParentNode(int nodeId)
	{
		return treeUtil.getParentNode(nodeId);
	}

	/**
	* Method to get the node id of the immediate parent of the node
	* into which the specified edge enters.
	* This method just calls the tree utilities method
	* @param edgeToNodeId edge who's parent node is needed
	* @return parent node of edge
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/
	public int getParentNodeFromEdge(int edgeToNodeId)
	{
		return treeUtil.getParentNodeFromEdge(edgeToNodeId);
	}

	/**
	* Method to return the root node in the tree
	* This method just calls the tree utilities method
	* @return the root node id
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/
	public int getRootNode()
	{
		// This gives the same result as findRootNode.
		return treeUtil.getRootNode();
	}

	/**
	* Method to get the immediate parent edge of the specified child node
	* This method just calls the tree utilities method
	* @param childNodeId node who's parent edge is requested
	* @return the parent edge id
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/
	public int getParentEdge(int childNodeId)
	{
		return treeUtil.getParentEdge(childNodeId);
	}

	/**
	* Method to return all of the nodes into which the specified node has edges
	* This method just calls the tree utilities method
	* @param parentNodeId node who's children are needed
	* @return array of children node ids
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/
	public ArrayInt getChildNodes(int parentNodeId)
	{
		return treeUtil.getChildNodes(parentNodeId);
	}

	/**
	* Method to return all of the edges leaving the specified parent node
	* This method just calls the tree utilities method
	* @param parentNodeId node who's child edges are needed
	* @return array of chilren edge ids
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/
	public ArrayInt getChildEdges(int parentNodeId)
	{
		return treeUtil.getChildEdges(parentNodeId);
	}

	/**
	* Method to get all of the leaf nodes in the tree
	* This method just calls the tree utilities method
	* @return array leaf node ids
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/
	public ArrayInt getLeafNodes()
	{
		return treeUtil.getLeafNodes();
	}

	/**
	* Method to get a tree iterator that does a depth first iteration
	* This method just calls the tree utilities method
	* @return depth first iterator
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/
	public TreeIterator depthFirstIterator()
	{
		return treeUtil.depthFirstIterator();
	}

	/**
	* Method to get a tree iterator that does a breadth first iteration
	* This method just calls the tree utilities method
	* @return breadth first iterator
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/
	public TreeIterator breadthFirstIterator()
	{
		return treeUtil.breadthFirstIterator();
	}

	/**
	* Method to get an interator over the tree that walks
	* all of the leaf nodes
	* This method just calls the tree utilities method
	* @return leaf node iterator
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/

	public TreeIterator leafIterator()
	{
		return treeUtil.leafIterator();
	}

	/**
	* Method to get an iterator that walks all of the child nodes
	* of the specified parent node
	* This method just calls the tree utilities method
	* @return child iterator
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/

	public TreeIterator childNodeIterator(int parentNodeId)
	{
		return treeUtil.childNodeIterator(parentNodeId);
	}

	/**
	* Method to get a leaf which is reachable from the specified node.
	* This method just calls the tree utilities method
	* @param nodeId initial node
	* @return leaf node id
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/

	public int getFirstLeaf (int nodeId)
	{
		return treeUtil.getFirstLeaf(nodeId);
	}

	/**
	* Returns true if a node is a leaf node of the tree, false otherwise
	* This method just calls the tree utilities method
	* @param nodeId node to check for leaf
	* @return true/false
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/
	public boolean isLeaf (int nodeId)
	{
		return treeUtil.isLeaf(nodeId);
	}
		
	// private methods
	
	private void initEdges()
	{
        // The adapter's own getNodeConnectivityList is used so implicit connectivity becomes an
        // explicit identity list before it reaches the helper.
        ArrayInt array = getNodeConnectivityList();
        treeUtil.setEdges (array);
	}

	// Data members.
	private TreeUtil treeUtil;
}
