package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * Class representing a collection of cell of type TRIANGLE. A TriangleCellSet represents
 * the same data structure as a regular connectivity cell set where the cell type is TRIANGLE.
 * The difference is that with a TriangleCellSet you get methods that specialize in 
 * manipulating triangle type connectivity.
 * @see com.zalnono.openviz2.fw.field.IGeomField
 */
public class TriangleCellSet extends CellSetBase
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Default constructor - creates an empty cell set
	 */
	public TriangleCellSet()
	{
		super(CellTypeEnum.TRIANGLE);

		// No connectivity array is set, so the set starts empty and implicit.
		_dimConnectivity = new Dimensions(0);
	}

	/**
	 * Constructor - creates an empty cell set of the size specified
	 * @param numCells number of triangle cells in the cell set
	 */
	public TriangleCellSet(int numCells)
	{
		super(CellTypeEnum.TRIANGLE);

		// Connectivity is implicit: 4 cells mean 12 entries, read as indices 0..11, with no array
		// allocated.
		_dimConnectivity = new Dimensions(3 * numCells);
		_connectivityArray = null;
	}

	/**
	 * Backwards compatibility interface - creates a cell set from the given connectivity array
	 * where each entry represents a grid point index that is a vertex of the triangle.
	 * A two-dimensional array must have a first dimension of three.
	 * @param array ArrayInt containing connectivity values
	 * @see com.zalnono.openviz2.fw.ArrayInt
	 */
	public TriangleCellSet(ArrayInt array)
	{
		super(CellTypeEnum.TRIANGLE);

		Dimensions dims = array.getDimensions();
		int numDim = dims.getNumDimensions();

		switch (numDim)
		{
		case 1:
			{
				// A 1D array's length is not checked here. getNumCells drops any remainder.
				_dimConnectivity = dims;
				_connectivityArray = array;
				break;
			}

		case 2 :
			{
				// A 2D array must be 3 x n, with one column per triangle.
				int dim = dims.getDimension(0);
				if (dim != 3)
					throw new Error("Invalid indices array");

				_dimConnectivity = dims;
				_connectivityArray = array;
				break;
			}

		default :
			{
				throw new Error("Invalid indices array");
			}
		}
	}

	/**
	 * Returns the number of cells (triangles) in the set.
	 * @return cell count
	 */
	public int getNumCells()
	{
		int ncells = 0;
		int ndim = _dimConnectivity.getNumDimensions();
		switch (ndim)
		{
		case 1:
			int nnodes = _dimConnectivity.getDimension(0);
			// Integer division drops a partial triangle, so 10 entries give 3 cells.
			ncells = nnodes / 3;
			break;

		case 2:
			int dim = _dimConnectivity.getDimension(1);
			ncells = dim;
			break;

		default :
			throw new Error("Invalid connectivity array");
		}

		return ncells;
	}

	/**
	 * Compatibility interface - adds the given cell(triangle) to the set.
	 * @param indices cell(triangle) connectivity
	 * @see com.zalnono.openviz2.fw.ArrayInt
	 */
	public void addCell(ArrayInt indices)
	{
		// The current entry count is also the next index in the implicit sequence.
		int nConnect = (int) _dimConnectivity.getProduct();
		int nValues = indices.getNumValues();
		if (nValues != 3)
			throw new Error("Invalid indices");

		if (_connectivityArray == null)
		{
			// implicit connectivity stays implicit while the new indices continue the sequence
			boolean match = true;
			for (int i = 0; i < nValues; i++)
			{
				// With 6 implicit entries, adding (6,7,8) keeps the set implicit, while (6,8,7)
				// forces an explicit array.
				if (indices.getValue(i) != nConnect + i)
				{
					match = false;
					break;
				}
			}

			_dimConnectivity = new Dimensions(nConnect + nValues);

			if (match == false)
			{
				_connectivityArray = new ArrayInt(_dimConnectivity);

				// The existing implicit entries are written out as 0..nConnect-1 before the new
				// values are appended.
				for (int i = 0; i < nConnect; i++)
					_connectivityArray.setValue(i, i);

				for (int i = 0; i < nValues; i++)
					_connectivityArray.setValue(nConnect + i, indices.getValue(i));
			}
		}
		else
		{
			for (int i = 0; i < nValues; i++)
			{
				_connectivityArray.pushBack(indices.getValue(i));
			}
			// Keeps _dimConnectivity in step with the array after the appends.
			_dimConnectivity = _connectivityArray.getDimensions();
		}
	}

	/**
	 * Compatibility interface - adds the given cell(triangle) to the set.
	 * does not actually use the loop
	 * @param indices cell(triangle) connectivity
	 * @param loops cell(triangle) loops, ignored
	 * @see com.zalnono.openviz2.fw.ArrayInt
	 */
	public void addCell(ArrayInt indices, ArrayInt loops)
	{
		addCell(indices);
	}

}
