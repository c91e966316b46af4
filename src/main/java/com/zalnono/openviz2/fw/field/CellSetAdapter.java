package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * An adapter base class for cell sets.
 * Subclasses of this class exist for each cell type, and
 * allow for treating all types polymorphically by providing
 * a common interface.
 *
 */

public class CellSetAdapter {
  /** Copyright notice */
  private static final String copyright = "Copyright 1997-2000 Example Vendor";

  protected CellTypeEnum _cellType;
  protected ICellSet _cellSet;
  /**
   * Starts as an empty collection so the field is never null before attach replaces it.
   */
  protected IDataArrayCollection _cellDataCollection = new DataArrayCollection();
  /**
   * A count taken at attach time; arrays added to the collection later are not counted here.
   */
  protected int _numCellDatas;
  /**
   * Null until setMesh is called.
   */
  protected ArrayPointFloat3 _coordArray;
  
  /**
   * Leaves the adapter unattached; every method that delegates to the cell set needs attach to be
   * called first.
   */
  public CellSetAdapter() {
  }

  /**
   * Constructor attaching to the given cell set.
   */
  public CellSetAdapter(ICellSet cellSet) {
    attach(cellSet);
  }

  /**
   * Attach to the given cell set.
   * 
   * @param cellSet
   *            to attach to.
   */
  public void attach(ICellSet cellSet) {
    // cellSet must be non-null. The type, the collection and the count are all read from it now
    // and cached.
    _cellType = cellSet.getType();
    _cellSet = cellSet;
    _cellDataCollection = cellSet.getCellDataCollection();
    _numCellDatas = _cellDataCollection.getNumDataArrays();
  }

  /**
   * Get the underlying cell set interface.
   * 
   * @return _cellSet.
   */
  public ICellSet getInterface() {
    return _cellSet;
  }

  /**
   * Get the canonical type. The canonical types are: POINT, LINE, TRIANGLE,
   * QUADRILATERAL, TETRAHEDRON and HEXAHEDRON.
   * 
   * @return The canonical CellType of this cell set.
   */
  public CellTypeEnum getCanonicalType() {
    return _cellSet.getCanonicalType();
  }

  /**
   * This method provides for generalized access to the various forms of cell data.
   * 
   * @param index
   *            of cell data to be returned.
   * @param adapter
   *            for the cell data.
   */
  public void getCellData(int index, DataArrayAdapter adapter) {
    // index must be in 0..getNumCellData()-1. The given adapter is re-pointed at that data array.
    adapter.attach(_cellDataCollection.getDataArray(index));
  }

  /**
   * Get the array of values used to determine where the first node of any loop
   * is found in relation to the initial node indexing vector. Number of nodes
   * for any of the loops = (loop_conn_offsets[i+1] - loop_conn_offsets[i]) and
   * the loop connectivity index = node_offsets[i] + k for 0 < k <
   * (loop_conn_offsets[i+1] - loop_conn_offsets[i]) Loop connectivity
   * offsets data has only one component for loops.
   * 
   * @return The array of loop connectivity offsets of the underlying cell set.
   * <p>
   * A reference to the array is returned. This can be used to modify values
   * without reallocating memory. However, it is illegal to change the size of
   * the array using this reference.
   */
  public ArrayInt getLoopConnectivityOffsets() {
    return _cellSet.getLoopConnectivityOffsets();
  }

  /**
   * Get the array used to determine where each cell begins in terms of nodes.
   * Number of nodes for any of the cells = (offsets[i+1] - offsets[i]) and
   * node index = offsets[i] + j for 0 < j < (offsets[i+1] - offsets[i])
   * Cell offsets data has only one component for cells.
   * 
   * @return The array of loop offsets of the underlying cell set.
   * <p>
   * A reference to the array is returned. This can be used to modify values
   * without reallocating memory. However, it is illegal to change the size of
   * the array using this reference.
   */
  public ArrayInt getLoopOffsets() {
    return _cellSet.getLoopOffsets();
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
    return _cellSet.getNodeConnectivityList();
  }

  /**
   * Get the node indices for the given cell. Not implemented; always throws
   * an Error.
   * 
   * @param cellIndex
   *            The index of the cell.
   * @param nodeIndices
   *            An array to be filled in with node indices.
   * @param counts
   *            An array to be filled in with node counts.
   */
  public void getNodeIndicesForCell(int cellIndex, ArrayInt nodeIndices,
      ArrayInt counts) {
    // Always throws, whatever the arguments.
    throw new Error("Not implemented");
  }

  /**
   * Get the number of cell data arrays.
   * 
   * @return The number of cell data arrays.
   */
  public int getNumCellData() {
    return _numCellDatas;
  }

  /**
   * Get the number of cells in this field.
   * 
   * @return The number of cells in this field.
   */
  public int getNumCells() {
    return _cellSet.getNumCells();
  }

  /**
   * Return the label for this cell set.
   * 
   * @return The label of the underlying cell set.
   */
  public String getLabel() {
    return _cellSet.getLabel();
  }

  /**
   * Get the number of corner nodes in this cell, based on the cell type.
   * 
   * @param cellIndex
   *            The index of the cell being measured.
   * @return The number of corner nodes in the cell.
   */
  public int getNumCornerNodesForCell(int cellIndex) {
    // cellIndex is not used; the count depends only on the cell type, so a HEXAHEDRON gives 8 for
    // every cell. Polygon and TREE types throw an Error.
    if (_cellType == CellTypeEnum.POINT) {
      return 1;
    } else if (_cellType == CellTypeEnum.LINE
        || _cellType == CellTypeEnum.LINE_STRIP) {
      return 2;
    } else if (_cellType == CellTypeEnum.TRIANGLE
        || _cellType == CellTypeEnum.TRIANGLE_STRIP) {
      return 3;
    } else if (_cellType == CellTypeEnum.QUADRILATERAL
        || _cellType == CellTypeEnum.QUADRILATERAL_MESH) {
      return 4;
    } else if (_cellType == CellTypeEnum.HEXAHEDRON
        || _cellType == CellTypeEnum.HEXAHEDRON_MESH) {
      return 8;
    } else if (_cellType == CellTypeEnum.TETRAHEDRON) {
      return 4;
    }
    else {
      throw new Error("Invalid cell type");
    }
  }

  /**
   * Get the number of nodes in this cell.
   * 
   * @param cellIndex
   *            The index of the cell being measured.
   * @return The number of nodes in the cell.
   */
  public int getNumNodesForCell(int cellIndex) {
    // Uses the same table as getNumCornerNodesForCell and ignores cellIndex. Polygon and TREE
    // types throw an Error.
    if (_cellType == CellTypeEnum.POINT) {
      return 1;
    } else if (_cellType == CellTypeEnum.LINE
        || _cellType == CellTypeEnum.LINE_STRIP) {
      return 2;
    } else if (_cellType == CellTypeEnum.TRIANGLE
        || _cellType == CellTypeEnum.TRIANGLE_STRIP) {
      return 3;
    } else if (_cellType == CellTypeEnum.QUADRILATERAL
        || _cellType == CellTypeEnum.QUADRILATERAL_MESH) {
      return 4;
    } else if (_cellType == CellTypeEnum.HEXAHEDRON
        || _cellType == CellTypeEnum.HEXAHEDRON_MESH) {
      return 8;
    } else if (_cellType == CellTypeEnum.TETRAHEDRON) {
      return 4;
    }
    else {
      throw new Error("Invalid cell type");
    }
  }

  /**
   * Get the number of dimensions defined in this cell.
   * 
   * @return The number of dimensions defined in this cell.
   */
  public int getNumDimensions() {
    int numDims;
    // Unlike the node counts, polygons are handled here (as 2). Only TREE or an unlisted type
    // throws.
    if (_cellType == CellTypeEnum.POINT) {
      numDims = 0;
    } else if (_cellType == CellTypeEnum.LINE
        || _cellType == CellTypeEnum.LINE_STRIP) {
      numDims = 1;
    } else if (_cellType == CellTypeEnum.TRIANGLE
        || _cellType == CellTypeEnum.TRIANGLE_STRIP
        || _cellType == CellTypeEnum.QUADRILATERAL
        || _cellType == CellTypeEnum.QUADRILATERAL_MESH
        || _cellType == CellTypeEnum.CONVEX_POLYGON
        || _cellType == CellTypeEnum.NONCONVEX_POLYGON) 
    {
      numDims = 2;
    } else if (_cellType == CellTypeEnum.TETRAHEDRON
        || _cellType == CellTypeEnum.HEXAHEDRON
        || _cellType == CellTypeEnum.HEXAHEDRON_MESH) 
    {
      numDims = 3;
    }
    else {
      throw new Error("Invalid cell type");
    }
    return numDims;
  }

  /**
   * Get the order for this cell. The order is the maximum number of
   * coefficients in any direction needed to reconstruct the gradient across a
   * given cell.
   * 
   * @return The order for this cell.
   */
  public int getOrder() {
    // Always 1 in this class.
    return 1;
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
   * Compute vertex normals. Not implemented in this base class.
   * 
   * @param cellIndex
   *            The cell index for this computation.
   * @return Always null.
   */
  public ArrayPointFloat3 computeVertexNormals(ArrayInt cellIndex) {
    return null;
  }

  /**
   * Compute facet normals. Not implemented in this base class.
   * 
   * @param cellIndex
   *            The cell index for this computation.
   * @return Always null.
   */
  public ArrayPointFloat3 computeFacetNormals(ArrayInt cellIndex) {
    return null;
  }

  /**
   * Get the local coordinates used to compute gradients within the indexed
   * cell. Not implemented in this base class.
   * 
   * @param cellIndex
   *            The cell index for this retrieval.
   * @return Always null.
   */
  public ArrayDouble getUVWForCell(int cellIndex) {
    return null;
  }

  /**
   * Get a count of one for each cell.
   * 
   * @return Array with one entry per cell, each set to 1.
   */
  public ArrayInt getCellCounts() {
    // For 3 cells the result is [1, 1, 1]; for 0 cells it is an empty array.
    int numCells = _cellSet.getNumCells();
    Dimensions dim = new Dimensions( numCells);
    ArrayInt retVal = new ArrayInt(dim);
    for (int i = 0; i < numCells; i++) {
      retVal.setValue(i, 1);
    }
    return retVal;
  }

  /**
   * Set the mesh for this cell set.
   * 
   * @param mesh
   *            whose coordinates are used by this adapter.
   */
  public void setMesh(MeshAdapter mesh) {
    DataArrayAdapter daa = new DataArrayAdapter();
    mesh.getCoordinates(daa);
    // The mesh coordinates must be an ArrayPointFloat3, or the cast throws ClassCastException.
    _coordArray = (ArrayPointFloat3)daa.getValues();
  }

  public CellSetBase createCellSet() {
      // Always throws in this class.
      throw new Error("Not implemented");
  }
  
  /**
   * The adapter is built without a cell set. TREE, null or any unlisted type returns null.
   */
  public static CellSetAdapter createCellSetAdapter(CellTypeEnum cellType) {
    if (cellType == CellTypeEnum.CONVEX_POLYGON) {
      return new ConvexPolygonCellSetAdapter();
    } else if (cellType == CellTypeEnum.HEXAHEDRON) {
        return new HexahedronCellSetAdapter();
    } else if (cellType == CellTypeEnum.HEXAHEDRON_MESH) {
        return new HexahedronMeshCellSetAdapter();
    } else if (cellType == CellTypeEnum.LINE) {
        return new LineCellSetAdapter();
    } else if (cellType == CellTypeEnum.LINE_STRIP) {
        return new LineStripCellSetAdapter();
    }
    else if (cellType == CellTypeEnum.NONCONVEX_POLYGON) {
        return new NonconvexPolygonCellSetAdapter();
    } else if (cellType == CellTypeEnum.POINT) {
        return new PointCellSetAdapter();
    } else if (cellType == CellTypeEnum.QUADRILATERAL) {
        return new QuadrilateralCellSetAdapter();
    } else if (cellType == CellTypeEnum.QUADRILATERAL_MESH) {
        return new QuadrilateralMeshCellSetAdapter();
    } else if (cellType == CellTypeEnum.TETRAHEDRON) {
        return new TetrahedronCellSetAdapter();
    } else if (cellType == CellTypeEnum.TRIANGLE) {
        return new TriangleCellSetAdapter();
    } else if (cellType == CellTypeEnum.TRIANGLE_STRIP) {
        return new TriangleStripCellSetAdapter();
    } 
    return null;
}
  
  /**
   * Maps the type to its canonical type first, so LINE_STRIP gives a LineCellSetAdapter and
   * CONVEX_POLYGON gives a TriangleCellSetAdapter. A type with no canonical type returns null.
   */
  public static CellSetAdapter createCanonicalCellSetAdapter(CellTypeEnum cellType) {
    CellTypeEnum canType = CellSetBase.getCanonicalTypeFromCellType(cellType);
    return createCellSetAdapter(canType);
  }
  /**
   * The list is searched in order and the first type whose adapter accepts the candidate wins, so
   * list order sets priority. Entries not in the chain, such as TREE, are skipped. An empty list,
   * or no match, returns null.
   */
  public static CellSetAdapter createCellSetAdapter(CellTypeEnum candidate, CellTypeEnum[] itemTypeList) {
    for (int i = 0; i < itemTypeList.length; i++) {
        boolean isAdaptable = false;
        if (itemTypeList[i] == CellTypeEnum.CONVEX_POLYGON) {
          isAdaptable = ConvexPolygonCellSetAdapter.isAdaptable(candidate);
        }
        else if (itemTypeList[i] == CellTypeEnum.HEXAHEDRON) {
          isAdaptable = HexahedronCellSetAdapter.isAdaptable(candidate);
        }
          else if (itemTypeList[i] == CellTypeEnum.HEXAHEDRON_MESH) {
          isAdaptable = HexahedronMeshCellSetAdapter.isAdaptable(candidate);
        }
          else if (itemTypeList[i] == CellTypeEnum.LINE) {
          isAdaptable = LineCellSetAdapter.isAdaptable(candidate);
        }
          else if (itemTypeList[i] == CellTypeEnum.LINE_STRIP) {
          isAdaptable = LineStripCellSetAdapter.isAdaptable(candidate);
        }
          else if (itemTypeList[i] == CellTypeEnum.NONCONVEX_POLYGON) {
          isAdaptable = NonconvexPolygonCellSetAdapter.isAdaptable(candidate);
        }
          else if (itemTypeList[i] == CellTypeEnum.POINT) {
          isAdaptable = PointCellSetAdapter.isAdaptable(candidate);
        }
          else if (itemTypeList[i] == CellTypeEnum.QUADRILATERAL) {
          isAdaptable = QuadrilateralCellSetAdapter.isAdaptable(candidate);
        }
          else if (itemTypeList[i] == CellTypeEnum.QUADRILATERAL_MESH) {
          isAdaptable = QuadrilateralMeshCellSetAdapter.isAdaptable(candidate);
        }
          else if (itemTypeList[i] == CellTypeEnum.TETRAHEDRON) {
          isAdaptable = TetrahedronCellSetAdapter.isAdaptable(candidate);
        }
          else if (itemTypeList[i] == CellTypeEnum.TRIANGLE) {
          isAdaptable = TriangleCellSetAdapter.isAdaptable(candidate);
        }
          else if (itemTypeList[i] == CellTypeEnum.TRIANGLE_STRIP) {
          isAdaptable = TriangleStripCellSetAdapter.isAdaptable(candidate);
        }
        if (isAdaptable)
          return createCellSetAdapter(itemTypeList[i]);
        else
          continue;
    }
    return null;
  }

}
