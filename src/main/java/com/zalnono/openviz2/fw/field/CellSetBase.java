package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * Base class for field cell set types.
 * 
 */

public abstract class CellSetBase implements ICellSet {
	/** Copyright notice */
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	protected CellTypeEnum _cellType;

	/**
	 * Null until set by a subclass. Like the arrays below, it is returned by reference.
	 */
	protected Dimensions _dimConnectivity;

	protected ArrayInt _connectivityArray;

	/**
	 * Defaults to 2 and is reported by getNumLoopConnectivityOffsets.
	 */
	protected int _numLoop;

	protected ArrayInt _loopArray;

	/**
	 * Defaults to 2 and is reported by getNumLoopOffsets.
	 */
	protected int _numCell;

	protected ArrayInt _cellArray;
	
	/**
	 * Backs getNumCells. This class never assigns it, so it stays 0 unless a subclass sets it.
	 */
	protected int _numCells;

	/**
	 * Returned by reference, so cell data added later is visible to anyone holding the collection.
	 */
	protected DataArrayCollection _cellDataCollection = new DataArrayCollection();

	protected String _label;

	/**
	 * Constructor.
	 * 
	 * @param type
	 *            CellTypeEnum for this CellSet type.
	 */
	public CellSetBase(CellTypeEnum type) {
		// All index arrays start null, so getIndexFlags() reports no flags until a subclass
		// allocates them.
		_cellType = type;
		_dimConnectivity = null;
		_connectivityArray = null;
		_numLoop = 2;
		_loopArray = null;
		_numCell = 2;
		_cellArray = null;
	}

  /**
   * Return the canonical cell type for a specific cell type.
   * The canonical types are: POINT, LINE, TRIANGLE, QUADRILATERAL, TETRAHEDRON
   * and HEXAHEDRON.
   *
   * @param cellType a specific cell type.
   * @return the generic cell type that represents <code>cellType</code>,
   * or null if there is none.
   */
  public static CellTypeEnum getCanonicalTypeFromCellType(CellTypeEnum cellType)
  {
    // Both polygon types map to TRIANGLE, and each strip or mesh type maps to its base shape. TREE
    // and null return null.
    if (cellType == CellTypeEnum.POINT) {
        return CellTypeEnum.POINT;
    }
    else if (cellType == CellTypeEnum.LINE) {
        return CellTypeEnum.LINE;
    }
    else if (cellType == CellTypeEnum.LINE_STRIP) {
        return CellTypeEnum.LINE;
    }
    else if (cellType == CellTypeEnum.TRIANGLE) {
        return CellTypeEnum.TRIANGLE;
    }
    else if (cellType == CellTypeEnum.TRIANGLE_STRIP) {
        return CellTypeEnum.TRIANGLE;
    }
    else if (cellType == CellTypeEnum.QUADRILATERAL) {
        return CellTypeEnum.QUADRILATERAL;
    }
    else if (cellType == CellTypeEnum.QUADRILATERAL_MESH) {
        return CellTypeEnum.QUADRILATERAL;
    }
    else if (cellType == CellTypeEnum.TETRAHEDRON) {
        return CellTypeEnum.TETRAHEDRON;
    }
    else if (cellType == CellTypeEnum.HEXAHEDRON) {
        return CellTypeEnum.HEXAHEDRON;
    }
    else if (cellType == CellTypeEnum.HEXAHEDRON_MESH) {
        return CellTypeEnum.HEXAHEDRON;
    }
    else if (cellType == CellTypeEnum.CONVEX_POLYGON) {
        return CellTypeEnum.TRIANGLE;
    }
    else if (cellType == CellTypeEnum.NONCONVEX_POLYGON) {
        return CellTypeEnum.TRIANGLE;
    }
    else  {
      return null;
    }
  }
	
	/**
	 * Get the canonical cell type. The canonical types are Point, Line,
	 * Triangle, Quadrilateral, Tetrahedron and Hexahedron.
	 * 
	 * @return The canonical CellTypeEnum for this cell set.
	 */
	public CellTypeEnum getCanonicalType() {
		// Null for TREE.
		return getCanonicalTypeFromCellType(_cellType);
	}

	/**
	 * Get the data collection that is assocated with the cells in this cell set.
	 * 
	 * @return The data collection that is assocated with the cell set.
	 */

	public IDataArrayCollection getCellDataCollection() {
		return _cellDataCollection;
	}

	/**
	 * Get the flags indicating which of the index arrays are allocated.
	 * 
	 * @return the flags indicating which of the index arrays are allocated.
	 */
	public CellIndexFlags getIndexFlags() {
		// The flags reflect only whether each array is non-null, not what it contains.
		CellIndexFlags retVal = new CellIndexFlags();
		if (_connectivityArray != null)
			retVal.setConnectivity(true);
		if (_loopArray != null)
			retVal.setLoop(true);
		if (_cellArray != null)
			retVal.setCell(true);
		return retVal;
	}

	/**
	 * Get string label for this CellSet. The label will be null if
	 * one hasn't been specified.
	 * 
	 * @return The label for this CellSet.
	 */
	public String getLabel() {
		return _label;
	}

	/**
	 * Get the array of values used to determine where the first node of any loop
	 * is found in relation to the initial node indexing vector. Number of nodes
	 * for any of the loops = (loop_conn_offsets[i+1] - loop_conn_offsets[i]) and
	 * the loop connectivity index = node_offsets[i] + k for 0 < k <
	 * (loop_conn_offsets[i+1] - loop_conn_offsets[i]) Loop connectivity
	 * offsets data has only one component for loops.
	 * 
	 * @return The loop connectivity offsets array, or null if none is set.
	 * <p>
	 * A reference to the loopArray is returned. This can be used to modify values
	 * without reallocating memory. However, it is illegal to change the size of
	 * the array using this reference.
	 */
	public ArrayInt getLoopConnectivityOffsets() {
		// _loopArray backs the loop connectivity offsets.
		return _loopArray;
	}

	/**
	 * Get the array used to determine where each cell begins in terms of nodes.
	 * Number of nodes for any of the cells = (offsets[i+1] - offsets[i]) and
	 * node index = offsets[i] + j for 0 < j < (offsets[i+1] - offsets[i])
	 * Cell offsets data has only one component for cells.
	 * 
	 * @return The loop offsets array, or null if none is set.
	 * <p>
	 * A reference to the cellArray is returned. This can be used to modify values
	 * without reallocating memory. However, it is illegal to change the size of
	 * the array using this reference.
	 */
	public ArrayInt getLoopOffsets() {
		// _cellArray backs the loop offsets.
		return _cellArray;
	}

	/**
	 * Get the connectivity for all of the nodes contained in this cell set.
	 * For each cell, the connectivity list contains the corners of the
	 * cell followed by any added nodes for each type of cell, connected in order
	 * in such a way as to produce a surface representation of the cell's volume.
	 * Refer to individual cell classes for details.
	 * 
	 * @return The node connectivity list.
	 * <p>
	 * A reference to the list is returned. This can be used to modify values
	 * without reallocating memory. However, it is illegal to change the size of
	 * the array using this reference.
	 */
	public ArrayInt getNodeConnectivityList() {
		return _connectivityArray;
	}

	/**
	 * Get the Dimensions of the connectivity Array
	 * 
	 * @return the <code>Dimensions</code> of the connectivityList.
	 * <p>
	 * A reference to the Dimensions is returned. This can be used to modify values
	 * without reallocating memory. However, it is illegal to change the size of
	 * the array using this reference.
	 */
	public Dimensions getNodeConnectivityListDimensions() {
		return _dimConnectivity;
	}
	
  /**
   * Get the number of cells.
   *
   * @return the number of cells.
   */
  public int getNumCells()
  {
      return _numCells;
  }
	
	/**
	 * Get the number of connectivity offset arrays.
	 * 
	 * @return _numLoop.
	 */
	public int getNumLoopConnectivityOffsets() {
		return _numLoop;
	}

	/**
	 * Get the number of offsets arrays.
	 * 
	 * @return _numCell.
	 */
	public int getNumLoopOffsets() {
		return _numCell;
	}

	/**
	 * Get the CellTypeEnum for this cell.
	 * 
	 * @return The CellTypeEnum for this cell.
	 */
	public CellTypeEnum getType() {
		return _cellType;
	}

	/**
	 * Add the array as a single component, cell-centered data array to
	 * the field. It will be added to the end of the data array collection, and 
	 * will remain associated with this cell set.  This does not make a copy
	 * of the array.
	 *
	 * @param array The array which forms the basis of the new data array.
	 * @return The data array added to the cell set that holds
	 * this cell data.
	 */
	public DataArray addArrayAsCellData(Array array)
	{
      // The array is wrapped, not copied, so later changes to the array show through the returned
      // data array.
      DataArray da = new DataArray(array);
      addCellData(da);
      return da;
	}

	/**
	 * Add the data array to the field. It will be added to the end of the data
	 * array collection, and will remain associated with this cell set.
	 * 
	 * @param data
	 *            The data array to be added to the field.
	 */
	public void addCellData(IDataArray data) {
		// The new data array's index equals the collection's size before this call.
		_cellDataCollection.addDataArray(data);
	}

	/**
	 * Set a label for this CellSet.
	 * 
	 * @param label
	 *            The label string.
	 */
	public void setLabel(String label) {
		_label = label;
	}
	
  /**
   * Add a cell from a node connectivity array. Does nothing in this base class.
   *
   * @param nodeConnectivityList the array for the node connectivity offsets.
   */
  public void addCell( ArrayInt nodeConnectivityList)
  {
  }

  /**
   * Add a cell from node connectivity and loop offset arrays. Does nothing in
   * this base class.
   *
   * @param nodeConnectivityList the array for the node connectivity offsets.
   * @param loopOffsets the array for the loop connectivity offsets.
   */
  public void addCell( ArrayInt nodeConnectivityList,
                                           ArrayInt loopOffsets)
  {
  }


}
