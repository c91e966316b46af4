package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * Class representing an adapter used to retrieve the same data associated with a triangle strip
 * cell set but in a different format, including vertex and facet normal calculations.
 * @see com.zalnono.openviz2.fw.field.ICellSet
 */
public class TriangleStripCellSetAdapter extends CellSetAdapter
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Default constructor 
	 */
	public TriangleStripCellSetAdapter()
	{
		super();
	}

	/**
	 * Constructs an adapter wrapped around the given triangle strip cell set.
	 * @param cellSet cell set interface
	 */
	public TriangleStripCellSetAdapter(ICellSet cellSet)
	{
		super();

		CellTypeEnum cellType = cellSet.getType();
		if (cellType != CellTypeEnum.TRIANGLE_STRIP)
			throw new Error("Invalid cell type");
		_cellType = cellType;
		_cellSet = cellSet;
		_cellDataCollection = _cellSet.getCellDataCollection();
		_numCellDatas = _cellDataCollection.getNumDataArrays();
	}

	// superclass methods

	/**
	 * Adapter interface - returns the number of nodes defining the given cell
	 * @param cellIndex index into the cell set for the requested cell
	 * @return number of nodes
	 */
	public int getNumNodesForCell(int cellIndex)
	{
		return 3;
	}

	/**
	 * Adapter interface - returns the number of corner nodes defining the given cell
	 * @param cellIndex index into the cell set for the requested cell
	 * @return number of corner nodes
	 */
	public int getNumCornerNodesForCell(int cellIndex)
	{
		return 3;
	}

	/**
	 * Gets the node indices for the specified cell. If the cell set's index flags
	 * indicate connectivity to a node array, the connectivity list is used to
	 * return node array indices from connectivity indices.
	 * If the cell index is out of range, the node indices are left unset.
	 *
	 * @param cellIndex index of the cell to be queried
	 * @param nodeIndices ArrayInt returned containing the indices of the nodes of the given cell.
	 * @param cornerIndices ArrayInt returned containing the corner offsets
	 * of the given cell
	 */
	public void getNodeIndicesForCell(
		int cellIndex,
		ArrayInt nodeIndices,
		ArrayInt cornerIndices)
	{
		CellIndexFlags cellIndexFlags = _cellSet.getIndexFlags();

		// initialize corner array
		cornerIndices.growTo(2);
		cornerIndices.resetSize(2);
		cornerIndices.setValue(0, 0);
		cornerIndices.setValue(1, 3);

		nodeIndices.growTo(3);
		nodeIndices.resetSize(3);

		// get total number of connectivity values
		int numValues = (int) _cellSet.getNodeConnectivityListDimensions().getProduct();
		// In a single strip, triangle k starts at entry k and uses entries k, k+1 and k+2.
		int indOffset = cellIndex;
		int loopStart = 0;

		if (cellIndexFlags.isLoop())
		{
			ArrayInt loops = _cellSet.getLoopConnectivityOffsets();

			int numLoops = loops.getNumValues() - 1;
			// Each loop yields two fewer triangles than entries, so the upper bound for cellIndex
			// drops by 2 per loop.
			numValues -= (2 * numLoops); // for purposes of cell index check
			for (int i = 0; i < numLoops; i++)
			{
				// use >= to ensure that the offset happens between loops not on edge
				if (cellIndex + 2 * i + 2 >= loops.getValue(i + 1))
					continue;

				indOffset = cellIndex + 2 * i;
				loopStart = loops.getValue(i);
				break;
			}
		}

		// An out-of-range index leaves nodeIndices sized to 3 but with no values written.
		if (cellIndex < 0 || cellIndex >= numValues)
			return; // empty array

		int ind0 = 0 + indOffset;
		int ind1 = 1 + indOffset;
		int ind2 = 2 + indOffset;

		nodeIndices.setValue(0, ind0);
		nodeIndices.setValue(1, ind1);
		nodeIndices.setValue(2, ind2);

		// for odd triangles of each strip, flip so that ind 2 shows up before ind 1, as in the
		// triangle list of TriangleCellSetAdapter
		if (((indOffset - loopStart) & 1) == 1) // bitwise and with one to check for odd
		{
			int ntmp = nodeIndices.getValue(1);
			nodeIndices.setValue(1, nodeIndices.getValue(2));
			nodeIndices.setValue(2, ntmp);
		}

		if (cellIndexFlags.isConnectivity())
		{
			ArrayInt connectivity = null;
			// The first list fetched is kept until the adapter is attached to another cell set.
			if (cachedConnectivity == null)
			{
				cachedConnectivity = _cellSet.getNodeConnectivityList();
				connectivity = cachedConnectivity;
			}
			else
				connectivity = cachedConnectivity;

			// get corresponding node indices
			nodeIndices.setValue(0, connectivity.getValue(nodeIndices.getValue(0)));
			nodeIndices.setValue(1, connectivity.getValue(nodeIndices.getValue(1)));
			nodeIndices.setValue(2, connectivity.getValue(nodeIndices.getValue(2)));
		}
	}

	/**
	 * Adapter interface - returns an ArrayInt containing the node connectivity for all of the 
	 * cells in the data set.
	 *
	 * If the cell set has no connectivity list, the method allocates a list of integers
	 * 0, 1, 2, ... with the size of the cell set's connectivity.
	 *
	 * @return the node list, or null if the cell type is not TRIANGLE_STRIP
	 * @see com.zalnono.openviz2.fw.ArrayInt
	 */
	public ArrayInt getNodeConnectivityList()
	{
		if (_cellType == CellTypeEnum.TRIANGLE_STRIP)
		{
			Dimensions connectList = _cellSet.getNodeConnectivityListDimensions();
			ArrayInt conn = _cellSet.getNodeConnectivityList();

			// With no stored list, the identity list is built, so 5 entries give 0..4.
			if (conn == null) // if there isn't a conn, assume it is like point cellset
			{
				// size node array same as connect list
				int nsize = (int) connectList.getProduct();
				int[] arr = new int[nsize];

				// initialize array
				for (int i = 0; i < nsize; i++)
					arr[i] = i;
				return new ArrayInt(arr);
			}
			else
				return conn;
		}
		else
			return null;
	}

	/**
	 *
	 * Adapter interface - returns an ArrayInt containing the offsets of the connectivity data for
	 * a set of loops within the data set. Each value in the array is an offset into the dense
	 * 1D array (or flattened ND array) returned by getNodeConnectivityList.
	 *
	 * For a triangle strip cell set with multiple loops, this list has one entry for each loop
	 * plus one.
	 *
	 * @return the loop offsets, or null if the cell type is not TRIANGLE_STRIP
	 * @see com.zalnono.openviz2.fw.ArrayInt
	 */
	public ArrayInt getLoopConnectivityOffsets()
	{
		if (_cellType == CellTypeEnum.TRIANGLE_STRIP)
		{
			ArrayInt conn = _cellSet.getLoopConnectivityOffsets();
			if (conn == null) {
				// A missing offsets array is accepted only for a single loop (two offsets). The
				// result is then [0, entry count].
				if (_cellSet.getNumLoopConnectivityOffsets() != 2){
					throw new Error("Bad loop connectivity offsets");
				}

				int nsize = (int) _cellSet.getNodeConnectivityListDimensions().getProduct();						
				int[] arr = new int[2];
				arr[0] = 0;
				arr[1] = nsize;
				return new ArrayInt (arr);
			}
			else {
				return conn;
			}
		}
		else
			return null;
	}

	/**
	 *
	 * Adapter interface  - returns an ArrayInt of loop offsets. Each value in the array is an offset
	 * into the array returned by getLoopConnectivityOffsets.
	 *
	 * The returned array always has two elements, 0 and 2.
	 *
	 * @return the cell offsets
	 * @see com.zalnono.openviz2.fw.ArrayInt
	 */
	public ArrayInt getLoopOffsets()
	{
		// an array of loop offsets containing one offset
		// at zero up to number of nodes that make one cell
		int[] arr = new int[2];
		arr[0] = 0;
		arr[1] = 2;
		return new ArrayInt(arr);
	}

	/**
	 * Returns the cell type for this cell set
	 * @return the TRIANGLE_STRIP cell type
	 * @see com.zalnono.openviz2.fw.field.CellTypeEnum
	 */
	public CellTypeEnum getType()
	{
		return CellTypeEnum.TRIANGLE_STRIP;
	}

	/**
	 * Retrieves the number of cell in the data set. Equivalent to ICellSet.getNumCells 
	 * @return number of cells
	 */
	public int getNumCells()
	{
		CellTypeEnum type = _cellSet.getType();

		int count = 0;
		return _cellSet.getNumCells();
	}

	/**
	 * Get generic cell data array for a given cell in the set
	 * @param index index into the cell set 
	 * @param dataArrayRef array interface used to return a reference to the specified cell data array
	 * @see com.zalnono.openviz2.fw.field.DataArrayAdapter
	 */
	public void getCellData(int index, DataArrayAdapter dataArrayRef)
	{
		CellTypeEnum type = _cellSet.getType();
		// index selects a data array within the collection, not a cell.
		dataArrayRef.attach(_cellDataCollection.getDataArray(index));
	}

	/**
	 * Convenience method that returns the normal at each node.  Not available in all cell sets.  
	 * In general, the vertex normal is equal to the average normal vectors for all cells connected
	 * to a given vertex.
	 * @return ArrayPointFloat3 object where the normal vector for node 0 is at index 0, the vector for node 1 is at 1, etc.
	 */
	public ArrayPointFloat3 computeVertexNormals(ArrayInt connectivity, ArrayInt loops)
	{
		if (_coordArray == null)
			throw new Error("Haven't called SetMesh");

		ArrayPointFloat3 coords = _coordArray;
		Dimensions coordDims = coords.getDimensions();
		int nnodes = (int) coordDims.getProduct();

		// Null arguments fall back to the adapter's lists, which materializes any implicit
		// connectivity.
		if (connectivity == null)
			connectivity = getNodeConnectivityList();

		if (loops == null)
			loops = getLoopConnectivityOffsets();

		Dimensions connectDims = connectivity.getDimensions();
		// nloops counts offset values, so the strips number nloops - 1.
		int nloops = (int) loops.getDimensions().getProduct();
		int ncells = (int) connectDims.getProduct() - 2 * (nloops - 1);

		// local vars
		PointFloat3 vec1 = null;
		PointFloat3 vec2 = null;
		PointFloat3 vvec1 = null;
		PointFloat3 vvec2 = null;
		PointFloat3 vvec3 = null;
		PointFloat3 vvec = null;
		int nind = 0;
		int[] ind = { 0, 0, 0 };

		// array to return
		ArrayPointFloat3 normals = new ArrayPointFloat3(coordDims);

		// Each node gets its own accumulator before triangle normals are summed into it.
		for (int i = 0; i < nnodes; i++)
		{
			// point to return
			PointFloat3 normal = new PointFloat3();
			normals.setValue(i, normal);
		}

		for (int i = 0; i < nloops - 1; i++)
		{
			int start = loops.getValue(i);
			int end = loops.getValue(i + 1);
			int j = 0;
			// The first two entries of each strip seed the window, and every further entry
			// completes one triangle. flip restarts at false for each strip.
			ind[j++] = connectivity.getValue(start);
			ind[j++] = connectivity.getValue(start + 1);
			boolean flip = false;

			// accumulate normal of each triangle
			for (int k = start + 2; k < end; k++)
			{
				nind = connectivity.getValue(k);
				ind[2] = nind;

				// vertices of the current triangle
				vvec1 = coords.getValue(ind[0]);
				vvec2 = coords.getValue(ind[1]);
				vvec3 = coords.getValue(ind[2]);

				// edges
				vec1 = PointFloat3.subtract(vvec2, vvec1);
				vec2 = PointFloat3.subtract(vvec3, vvec1);

				// find normal
				vvec = vec1.crossProduct(vec2);
				vvec.normalize();

				// Every second triangle in a strip lists its vertices in reverse order. Negating
				// its normal keeps all normals on the same side.
				if (flip)
					vvec.negate();

				// The unit normal is added to all three vertices without area weighting, so each
				// triangle counts equally.
				for (j = 0; j < 3; j++)
				{
					vec1 = normals.getValue(ind[j]);
					vec1.add(vvec);
				}

				// toggle flip
				flip = !flip;

				// shift vertex indices for next triangle
				ind[0] = ind[1];
				ind[1] = ind[2];
			}
		}

		// normalize each point
		for (int i = 0; i < nnodes; i++)
		{
			// Normalizing the sum turns it into the mean direction of the adjacent facets.
			normals.getValue(i).normalize();
		}

		return normals;
	}

	/**
	 * Convenience method that returns the normal for each cell in the cell set. Not available in all cell sets.
	 * @return ArrayPointFloat3 object where the normal vector for cell 0 is at index 0, the vector for cell 1 is at 1, etc.
	 */
	public ArrayPointFloat3 computeFacetNormals(ArrayInt connectivity, ArrayInt loops)
	{
		if (_coordArray == null)
			throw new Error("Haven't called SetMesh");

		ArrayPointFloat3 coords = _coordArray;
		Dimensions coordDims = coords.getDimensions();
		int nnodes = (int) coordDims.getProduct();

		if (connectivity == null)
			connectivity = getNodeConnectivityList();

		if (loops == null)
			loops = getLoopConnectivityOffsets();

		Dimensions connectDims = connectivity.getDimensions();
		int nloops = (int) loops.getDimensions().getProduct();
		int ncells = (int) connectDims.getProduct() - 2 * (nloops - 1);

		// local vars
		PointFloat3 vec1 = null;
		PointFloat3 vec2 = null;
		PointFloat3 vvec1 = null;
		PointFloat3 vvec2 = null;
		PointFloat3 vvec3 = null;
		PointFloat3 vvec = null;
		int nind = 0;
		int[] ind = { 0, 0, 0 };

		// array to return
		ArrayPointFloat3 normals = new ArrayPointFloat3(new Dimensions(ncells));
		for (int i = 0; i < ncells; i++)
		{
			PointFloat3 normal = new PointFloat3();
			normals.setValue(i, normal);
		}

		int normInd = 0;
		for (int i = 0; i < nloops - 1; i++)
		{
			int start = loops.getValue(i);
			int end = loops.getValue(i + 1);

			// accumulate normal of each triangle
			int j = 0;
			ind[j++] = connectivity.getValue(start);
			ind[j++] = connectivity.getValue(start + 1);
			boolean flip = false;
			for (int k = start + 2; k < end; k++)
			{
				nind = connectivity.getValue(k);
				ind[2] = nind;

				// vertices of the current triangle
				vvec1 = coords.getValue(ind[0]);
				vvec2 = coords.getValue(ind[1]);
				vvec3 = coords.getValue(ind[2]);

				// edges
				vec1 = PointFloat3.subtract(vvec2, vvec1);
				vec2 = PointFloat3.subtract(vvec3, vvec1);

				// find normal
				vvec = vec1.crossProduct(vec2);
				vvec.normalize();

				if (flip)
					vvec.negate();

				// normInd advances in strip order across loops, so normal i belongs to cell i.
				normals.setValue(normInd++, vvec);

				// toggle flip
				flip = !flip;

				// shift vertex indices for next triangle
				ind[0] = ind[1];
				ind[1] = ind[2];
			}
		}

		// normalize each facet normal
		for (int i = 0; i < ncells; i++)
		{
			// The facet normals already have unit length after the cross-product step, so this
			// pass leaves their directions unchanged.
			normals.getValue(i).normalize();
		}

		return normals;
	}

	/**
	 * Creates a CellSet with the same type as the cell set
	 * associated with this adapter
	 * @return new cell set suitable for reading data from the adapter
	 */
	public CellSetBase createCellSet()
	{
		// Returns an empty TriangleStripCellSet.
		return new TriangleStripCellSet();
	}

	/**
	 * Tests whether the cell set can be adapted or not
	 * @param type cell type to test
	 * @return true if the given cell type can be adapted
	 * @see com.zalnono.openviz2.fw.field.CellTypeEnum
	 */
	public static boolean isAdaptable(CellTypeEnum type)
	{
		if (type == CellTypeEnum.TRIANGLE_STRIP)
			return true;

		return false;
	}

	public void attach(ICellSet cellSet)
	{
		super.attach(cellSet);
		cachedConnectivity = null;
	}

	// data members
	private ArrayInt cachedConnectivity = null;
}
