package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * Class representing a collection of cell of type TRIANGLE_STRIP. A TriangleStripCellSet represents
 * the same data structure as a compound overlapping triangle cell set with one or more loops.
 * In a connectivity array containing a strip, each new node adds one triangle using
 * the new node and the previous two nodes.
 * The difference is that with a TriangleStripCellSet you get methods that specialize in 
 * manipulating triangle strip type connectivity.
 * @see com.zalnono.openviz2.fw.field.IGeomField
 */
public class TriangleStripCellSet extends CellSetBase
{
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Default constructor - creates an empty cell set
	 */
	public TriangleStripCellSet()
	{
		super(CellTypeEnum.TRIANGLE_STRIP);

		_dimConnectivity = new Dimensions(0);
	}

	/**
	 * Constructor - creates an empty cell set of the size specified
	 * @param numTri the number of triangles, two less than the number of connectivity entries of the cell set
	 */
	public TriangleStripCellSet(int numTri)
	{
		super(CellTypeEnum.TRIANGLE_STRIP);
		// numTri 5 gives 7 implicit entries, indices 0..6.
		int numNodes = numTri + 2;
		_dimConnectivity = new Dimensions(numNodes);
		_connectivityArray = null;
	}

	/**
	 * Constructor - creates a cell set from the given connectivity array
	 * and loop offsets array.
	 * The loop offsets must always start with 0 and end with the size of the connectivity array.
	 * The size of the offsets array is a positive integer numLoops + 1.
	 * Each entry in the offsets array is an offset into the connectivity array
	 * where a strip starts.
	 * In this case, triangles with the form 012, 123, 234, ... are constructed.
	 * An invalid connectivity array gives an empty cell set; invalid loop offsets
	 * are replaced by a single loop.
	 * @param connectivity ArrayInt containing connectivity values
	 * @param loops ArrayInt containing loop offsets
	 * @see com.zalnono.openviz2.fw.ArrayInt
	 */
	public TriangleStripCellSet(ArrayInt connectivity, ArrayInt loops)
	{
		super(CellTypeEnum.TRIANGLE_STRIP);

		// Errors are caught inside the constructor, so bad input never escapes. It falls back to
		// an empty set or to a single loop instead.
		try // look for connectivity array
		{
			if (connectivity == null)
				throw new Error("Invalid connectivity array"); // leave

			Dimensions dims = connectivity.getDimensions();
			int numDim = dims.getNumDimensions();
			switch (numDim)
			{
			case 1 :
				{
					_dimConnectivity = dims;
					_connectivityArray = connectivity;
					break;
				}

			default :
				{
					throw new Error("Invalid connectivity array");
				}
			}
		}
		catch (Error e) // no connectivity, set empty cell set
		{
			// The fallback is no entries, one implicit loop, and no stored loop array.
			_dimConnectivity = new Dimensions(0);
			_connectivityArray = null;

			_numLoop = 2;
			_loopArray = null;
			_numCell = _numLoop;
			_cellArray = null;
			return; // leave early
		}

		try // look for loops array
		{
			if (loops == null)
				throw new Error("Invalid connectivity offsets array"); // leave

			Dimensions dims = loops.getDimensions();
			int numDim = dims.getNumDimensions();
			switch (numDim)
			{
			case 1 :
				{
					int minLoops = 1;
					// An offsets array of length L describes L-1 loops, so at least two values are
					// needed.
					int numLoops = dims.getDimension(0) - 1;
					if (numLoops < minLoops)
						throw new Error("Invalid connectivity offsets array");

					// additional checks
					int maxValue = _dimConnectivity.getDimension(0);
					int start = loops.getValue(0);
					int end = loops.getValue(numLoops);
					// The offsets must start at 0 and end at the connectivity length. For 10
					// entries, [0, 4, 10] passes this check.
					if (start != 0 || end != maxValue)
						throw new Error("Invalid connectivity offsets array");

					int prevOffset = start;
					for (int i = 1; i < numLoops; i++)
					{
						int nextOffset = loops.getValue(i);
						if (nextOffset < 0 || nextOffset >= maxValue)
							throw new Error("Invalid connectivity offsets array");

						// Interior offsets must rise by at least 2. [0, 1, 10] is rejected because
						// 1 is not greater than 0 + 1.
						if (nextOffset <= prevOffset + 1)
							throw new Error("Invalid connectivity offsets array");

						prevOffset = nextOffset;
					}

					if (end <= prevOffset + 1)
						throw new Error("Invalid connectivity offsets array");

					// _numLoop counts offset values rather than loops, so three offsets give 3.
					_numLoop = numLoops + 1;
					_loopArray = loops;
					break;
				}

			default :
				{
					throw new Error("Invalid connectivity offsets array");
				}
			}
		}
		catch (Error e) // no loops, set empty loops array
		{
			// Invalid offsets become one loop over all entries, shown by _numLoop 2 with no array.
			_numLoop = 2;
			_loopArray = null;
		}

		// set empty cells array
		_numCell = 2;
		_cellArray = null;
	}

	/**
	 * Returns the total number of cells (triangles) in the set.
	 * @return cell count
	 */
	public int getNumCells()
	{
		int ncells = 0;
		int ninds = (int) _dimConnectivity.getProduct();
		int nloops = _numLoop;
		// Each strip spends two entries before its first triangle. Ten entries in two strips
		// (_numLoop 3) give 10 - 4 = 6 triangles.
		ncells = Math.max(0, ninds - 2 * (nloops - 1));
		return ncells;
	}

	/**
	 * Compatibility interface - not implemented, always throws.
	 * @param indices cell(strip) connectivity
	 * @see com.zalnono.openviz2.fw.ArrayInt
	 */
	public void addCell(ArrayInt indices)
	{
		// Strips cannot be appended, so both addCell overloads throw.
		throw new Error("Not implemented");
	}

	/**
	 * Compatibility interface - adds the given cell(strip) to the set.
	 * does not actually use the loop
	 * @param indices cell(strip) connectivity
	 * @param loops cell(strip) loops, ignored
	 * @see com.zalnono.openviz2.fw.ArrayInt
	 */
	public void addCell(ArrayInt indices, ArrayInt loops)
	{
		addCell(indices);
	}

}
