package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * Class representing a collection of cells of type POINT. Each cell is a single node.
 * A PointCellSet represents the same data structure as a regular connectivity cell set
 * where the cell type is POINT.
 */
public class PointCellSet extends CellSetBase
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Default constructor - creates an empty cell set
	 */
	public PointCellSet()
	{
		super(CellTypeEnum.POINT);

		_dimConnectivity = new Dimensions(0);
	}

	/**
	 * Constructor - creates a cell set of the size specified.
	 * No connectivity array is allocated: cell i is node i.
	 * @param numCells number of point cells in the cell set
	 */
	public PointCellSet(int numCells)
	{
		super(CellTypeEnum.POINT);

		// One entry per cell, read as indices 0..numCells-1.
		_dimConnectivity = new Dimensions(numCells);
		_connectivityArray = null;
	}

	/**
	 * Creates a cell set from the given connectivity array where each entry
	 * is the node index of one point cell.
	 * A two-dimensional array must have a first dimension of one.
	 * @param array ArrayInt containing connectivity values
	 */
	public PointCellSet(ArrayInt array)
	{
		super(CellTypeEnum.POINT);

		Dimensions dims = array.getDimensions();

		switch (dims.getNumDimensions())
		{
		case 1:
			_dimConnectivity = dims;
			_connectivityArray = array;
			break;

		case 2:
			// A 2D array must be 1 x n, with one column per point.
			if (dims.getDimension(0) != 1)
				throw new Error("Invalid indices array");
			_dimConnectivity = dims;
			_connectivityArray = array;
			break;

		default:
			throw new Error("Invalid indices array");
		}
	}

	/**
	 * Returns the number of cells (points) in the set.
	 * @return cell count
	 */
	public int getNumCells()
	{
		switch (_dimConnectivity.getNumDimensions())
		{
		case 1:
			return _dimConnectivity.getDimension(0);

		case 2:
			return _dimConnectivity.getDimension(1);

		default:
			throw new Error("Invalid connectivity array");
		}
	}

	/**
	 * Adds the given cell (point) to the set.
	 * @param indices cell connectivity, a single node index
	 */
	public void addCell(ArrayInt indices)
	{
		// The current entry count is also the next index in the implicit sequence.
		int nConnect = (int) _dimConnectivity.getProduct();
		int nValues = indices.getNumValues();
		if (nValues != 1)
			throw new Error("Invalid indices");

		if (_connectivityArray == null)
		{
			// Implicit connectivity stays implicit while the new index continues the sequence.
			boolean match = (indices.getValue(0) == nConnect);

			_dimConnectivity = new Dimensions(nConnect + nValues);

			if (!match)
			{
				_connectivityArray = new ArrayInt(_dimConnectivity);

				// The existing implicit entries are written out as 0..nConnect-1 before the new
				// value is appended.
				for (int i = 0; i < nConnect; i++)
					_connectivityArray.setValue(i, i);

				_connectivityArray.setValue(nConnect, indices.getValue(0));
			}
		}
		else
		{
			_connectivityArray.pushBack(indices.getValue(0));
			_dimConnectivity = _connectivityArray.getDimensions();
		}
	}

	/**
	 * Adds the given cell (point) to the set; the loops are not used.
	 * @param indices cell connectivity
	 * @param loops ignored
	 */
	public void addCell(ArrayInt indices, ArrayInt loops)
	{
		addCell(indices);
	}
}
