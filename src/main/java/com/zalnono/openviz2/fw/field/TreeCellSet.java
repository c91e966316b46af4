package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.util.TreeUtil;

/**
 * Class representing a collection of cell of type TREE (edge). A TreeCellSet represents
 * the same data structure as a regular connectivity cell set where the cell type is TREE.
 * The difference is that with a TreeCellSet you get methods that specialize in 
 * manipulating tree type connectivity.
 * @see com.zalnono.openviz2.fw.field.IGeomField
 */
public class TreeCellSet extends CellSetBase
{
    /**
	 * Default constructor - creates an empty cell set
	 */
	public TreeCellSet()
	{
		// Connectivity values are stored as flat pairs, so edge k always occupies entries 2k and
		// 2k+1.
		super(CellTypeEnum.TREE);

		// An empty array is created rather than left null, so addEdge can pushBack onto it and
		// TreeUtil has an array to wrap from the start.
		_dimConnectivity = new Dimensions(0);
		_connectivityArray = new ArrayInt(_dimConnectivity);

	  // fit empty case into loops scheme for uniformity
	  _numLoop = 2;
	  _loopArray = null;

	  // fit empty case into cells scheme for uniformity
	  _numCell = 2;
	  _cellArray = null;
		
		// TreeUtil is given the same array object that addEdge appends to, and addEdge calls
		// markDirty before each append.
		treeUtil = new TreeUtil(_connectivityArray);
	}

	/**
	 * Compatibility interface - creates a cell set from the given connectivity array
	 * where each pair of entries reps. an edge.
	 * @param indices ArrayInt containing connectivity values
	 * @see com.zalnono.openviz2.fw.ArrayInt
	 */
	public TreeCellSet(ArrayInt indices)
	{
		super(CellTypeEnum.TREE);

		if (indices == null)
			throw new Error("Invalid indices array");

		Dimensions dims = new Dimensions(indices.getDimensions());
		int numDim = dims.getNumDimensions();

		// A 1D array must hold whole pairs. A 2D array must be 2 x n, for example 2 x 5 for five
		// edges. Any other rank is rejected.
		switch (numDim)
		{
		case 1:
			{
			int n = dims.getDimension(0);

			// An odd length, such as 7 values, would leave the last node without a partner.
			if ((n & 1) != 0)
				throw new Error("Invalid indices array");
			}
			break;

		case 2:
			{
			int dim = dims.getDimension(0);

			if (dim != 2)
				throw new Error("Invalid indices array");
			}
			break;

		default:
			throw new Error("Invalid indices array");
		}

		_dimConnectivity = dims;
		_connectivityArray = indices;

	  // convert compatibility interface into loops and cells scheme
	  _numLoop = 2;
	  _loopArray = null;

	  // convert compatibility interface into loops and cells scheme
	  _numCell = 2;
	  _cellArray = null;

		treeUtil = new TreeUtil(_connectivityArray);
	}

	/**
	 * Returns the number of cells(edges) in the set.
	 * @return cell count
	 */
	public int getNumCells()
	{
		// The count comes from the flat value count whatever the shape, so a 2 x 5 array and a
		// 10-value 1D array both give 5.
		return countCells();
	}

	/**
	 * Compatibility interface - adds the given cell(edge) to the set.
	 * @param indices cell(edge) connectivity
	 * @see com.zalnono.openviz2.fw.ArrayInt
	 */
	public void addCell(ArrayInt indices)
	{
		if (indices.getNumValues() != 2)
			throw new Error("Invalid indices array");

		// Exactly two values are required, so only a single edge can be added per call.
		addEdge(indices.getValue(0), indices.getValue(1));
	}

	/**
	 * Compatibility interface - adds the given compounds cell with loops to the set.
	 * NOTE: has loops but they are ignored
	 * @param indices cell(edge) connectivity
	 * @see com.zalnono.openviz2.fw.ArrayInt
	 */
	public void addCell(ArrayInt indices, ArrayInt offsets)
	{
		addCell(indices);
	}

	/**
	* Method to locate the root node in the tree
	* This method just calls the tree utilities method
	* @return root node id
	*/
	public int findRootNode()
	{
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
	* Method to get the immediate parent of the specified node
	* This method just calls the tree utilities method
	* @param nodeId node whose parent is requested
	* @return id of parent node
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/
	public int getParentNode(int nodeId)
	{
		return treeUtil.getParentNode(nodeId);
	}
	
	/**
	* Method to get the parent edge id of a child node
	* This method just calls the tree utilities method
	* @param childNodeId node whose parent edge is requested
	* @return parent edge id
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/
	public int getParentEdge(int childNodeId)
	{
		return treeUtil.getParentEdge(childNodeId);
	}
	
	/**
	* Method to get all the children of the specified node
	* This method just calls the tree utilities method
	* @param parentNode node whose children are requested
	* @return array of child node ids
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/
	public ArrayInt getChildNodes (int parentNode)
	{
		return treeUtil.getChildNodes(parentNode);
	}
	
	/**
	* Method to get all the edges to children of the specified node
	* This method just calls the tree utilities method
	* @param parentNode node whose child edges are requested
	* @return array of child edge ids
	* @see com.zalnono.openviz2.fw.util.TreeUtil
	* @see com.zalnono.openviz2.fw.util.TreeIterator
	*/
	public ArrayInt getChildEdges(int parentNode)
	{
		return treeUtil.getChildEdges(parentNode);
	}
	
	// private methods
	private int countCells()
	{
		int numConnect = _connectivityArray.getNumValues();

		// The value count is never negative, so a remainder of 1 is the only odd case.
		if ((numConnect % 2) == 1)
			throw new Error("invalid number of edges");

		return numConnect / 2;
	}

	private int addEdge(int ind0, int ind1)
	{
		// The tree helper is flagged before the edge list it was built from grows.
		treeUtil.markDirty();
		// The id is taken before the append, so it is the index of the new edge. With 3 edges, the
		// new one gets id 3 and fills entries 6 and 7.
		int cellId = countCells();
		_connectivityArray.pushBack(ind0);
		_connectivityArray.pushBack(ind1);
		// Keeps _dimConnectivity equal to the grown array's shape.
		_dimConnectivity = _connectivityArray.getDimensions();
		return cellId;
	}

	// data members
	private TreeUtil treeUtil;
}
