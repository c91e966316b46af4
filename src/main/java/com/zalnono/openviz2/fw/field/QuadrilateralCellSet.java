package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * Class representing a collection of cells of type QUADRILATERAL. A QuadrilateralCellSet
 * represents the same data structure as a regular connectivity cell set where the cell type
 * is QUADRILATERAL: four node entries per cell, the corners in order around the quad.
 */
public class QuadrilateralCellSet extends CellSetBase
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Default constructor - creates an empty cell set
	 */
	public QuadrilateralCellSet()
	{
		super(CellTypeEnum.QUADRILATERAL);

		_dimConnectivity = new Dimensions(0);
	}

	/**
	 * Constructor - creates a cell set of the size specified
	 * @param numCells number of quadrilateral cells in the cell set
	 */
	public QuadrilateralCellSet(int numCells)
	{
		super(CellTypeEnum.QUADRILATERAL);

		// Connectivity is implicit: 2 cells mean 8 entries, read as indices 0..7.
		_dimConnectivity = new Dimensions(4 * numCells);
		_connectivityArray = null;
	}

	/**
	 * Creates a cell set from the given connectivity array where each entry
	 * is a node index of a corner of the quadrilateral.
	 * A two-dimensional array must have a first dimension of four.
	 * @param array ArrayInt containing connectivity values
	 */
	public QuadrilateralCellSet(ArrayInt array)
	{
		super(CellTypeEnum.QUADRILATERAL);

		Dimensions dims = array.getDimensions();

		switch (dims.getNumDimensions())
		{
		case 1:
			_dimConnectivity = dims;
			_connectivityArray = array;
			break;

		case 2:
			// A 2D array must be 4 x n, with one column per quadrilateral.
			if (dims.getDimension(0) != 4)
				throw new Error("Invalid indices array");
			_dimConnectivity = dims;
			_connectivityArray = array;
			break;

		default:
			throw new Error("Invalid indices array");
		}
	}

	/**
	 * Returns the number of cells (quadrilaterals) in the set.
	 * @return cell count
	 */
	public int getNumCells()
	{
		switch (_dimConnectivity.getNumDimensions())
		{
		case 1:
			// Integer division drops a partial quadrilateral.
			return _dimConnectivity.getDimension(0) / 4;

		case 2:
			return _dimConnectivity.getDimension(1);

		default:
			throw new Error("Invalid connectivity array");
		}
	}

	/**
	 * Adds the given cell (quadrilateral) to the set.
	 * @param indices cell connectivity, four node indices
	 */
	public void addCell(ArrayInt indices)
	{
		// The current entry count is also the next index in the implicit sequence.
		int nConnect = (int) _dimConnectivity.getProduct();
		int nValues = indices.getNumValues();
		if (nValues != 4)
			throw new Error("Invalid indices");

		if (_connectivityArray == null)
		{
			// Implicit connectivity stays implicit while the new indices continue the sequence.
			boolean match = true;
			for (int i = 0; i < nValues; i++)
			{
				if (indices.getValue(i) != nConnect + i)
				{
					match = false;
					break;
				}
			}

			_dimConnectivity = new Dimensions(nConnect + nValues);

			if (!match)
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
				_connectivityArray.pushBack(indices.getValue(i));
			_dimConnectivity = _connectivityArray.getDimensions();
		}
	}

	/**
	 * Adds the given cell (quadrilateral) to the set; the loops are not used.
	 * @param indices cell connectivity
	 * @param loops ignored
	 */
	public void addCell(ArrayInt indices, ArrayInt loops)
	{
		addCell(indices);
	}
}
