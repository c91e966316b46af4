/*
 * Adapts a HEXAHEDRON_MESH cell set, computing each cell's eight node indices from the grid shape
 * rather than from a stored list. When the index flags mark connectivity, those indices are mapped
 * through the node connectivity list, which is fetched on first use and cached until attach. The
 * list and offset getters return the stored arrays or build identity forms from the shape.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

public class HexahedronMeshCellSetAdapter extends CellSetAdapter {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public HexahedronMeshCellSetAdapter() {
    }

    public HexahedronMeshCellSetAdapter(ICellSet cellSet) {
        CellTypeEnum type = cellSet.getType();

        if (type != CellTypeEnum.HEXAHEDRON_MESH)
            throw new Error("Invalid cell type");

        _cellType = type;
        _cellSet = cellSet;
        _cellDataCollection = cellSet.getCellDataCollection();
        _numCellDatas = _cellDataCollection.getNumDataArrays();
    }

    public CellTypeEnum getCellType()
    {
        return CellTypeEnum.HEXAHEDRON_MESH;
    }

    public int getNumCells() {
        return _cellSet.getNumCells();
    }

    public void getNodeIndicesForCell(int _cellId, ArrayInt _nodeIndices,
            ArrayInt _nodeLoopOffsets) {
        CellIndexFlags indexFlags = _cellSet.getIndexFlags();

        int nCells = _cellSet.getNumCells();

        // Out-of-range ids empty both outputs instead of throwing.
        if (_cellId < 0 || _cellId >= nCells) {
            _nodeIndices.resetSize(0);
            _nodeLoopOffsets.resetSize(0);
            return;
        }
        _nodeLoopOffsets.growTo(2);
        _nodeLoopOffsets.resetSize(2);
        _nodeLoopOffsets.setValue(0, 0);
        _nodeLoopOffsets.setValue(1, 8);

        // build ordered indices for this cell
        _nodeIndices.growTo(8);
        _nodeIndices.resetSize(8);

        Dimensions dimCoord = _cellSet.getNodeConnectivityListDimensions();

        // nx and ny are cell counts along the first two axes; the third axis is not needed to
        // locate a cell.
        int nx = dimCoord.getDimension(0) - 1;
        int ny = dimCoord.getDimension(1) - 1;
        dimCoord.getDimension(2);

        // The id is split with the first axis fastest: i = id % nx, then k and j come from the
        // quotient.
        int k = _cellId / nx;
        int i = _cellId % nx;

        int j = k / ny;
        k = k % ny;

        // i is the x cell index, k the y cell index, j the z cell index
        int index = (nx + 1) * (j * (ny + 1) + k) + i;

        // With 3 by 3 by 3 nodes, nx and ny are 2 and cell 3 gives i 1, k 1, j 0, so index is 3 *
        // 1 + 1 = 4 and slots 0 and 1 hold 4 and 5.
        _nodeIndices.setValue(0, index);
        _nodeIndices.setValue(1, index + 1);

        // Next row along the second axis: 7 and 8 in the example.
        index += (nx + 1);

        _nodeIndices.setValue(2, index);
        _nodeIndices.setValue(3, index + 1);

        // Together with the row step this adds (ny + 1) * (nx + 1), one full layer, giving 13 and
        // 14, then 16 and 17.
        index += ny * (nx + 1);

        _nodeIndices.setValue(4, index);
        _nodeIndices.setValue(5, index + 1);

        index += (nx + 1);

        _nodeIndices.setValue(6, index);
        _nodeIndices.setValue(7, index + 1);

        if (indexFlags.isConnectivity()) {
            // Fetched once and reused for every later cell until attach resets it.
            if (nodeConnectivity == null)
                nodeConnectivity = _cellSet.getNodeConnectivityList();

            // map each offset to node list value
            for (int dim = 0; dim < 8; dim++)
                _nodeIndices.setValue(dim, nodeConnectivity.getValue(_nodeIndices
                        .getValue(dim)));
        }
    }

    public ArrayInt getNodeConnectivityList() {
        // input is actually model so get dims and connectivity
        if (_cellType == CellTypeEnum.HEXAHEDRON_MESH) {
            Dimensions dimConnectivity = _cellSet.getNodeConnectivityListDimensions();

            ArrayInt connectivityList = _cellSet.getNodeConnectivityList();

            // if empty, return 1:1
            if (connectivityList == null) {
                // Identity numbering over all grid nodes, e.g. 27 entries for 3 by 3 by 3.
                int nVertices = (int) dimConnectivity.getProduct();
                int[] indices = new int[nVertices];

                for (int dim = 0; dim < nVertices; dim++)
                    indices[dim] = dim;

                // create ArrayInt
                return new ArrayInt(indices);
            }

            return connectivityList;
        } else
            return null;
    }

    public ArrayInt getLoopConnectivityOffsets() {
        // input is actually model so get dims and connectivity
        if (_cellType == CellTypeEnum.HEXAHEDRON_MESH) {
            ArrayInt connectivityOffsets = _cellSet.getLoopConnectivityOffsets();

            // if empty, return 1:1
            if (connectivityOffsets == null) {
                // Without stored offsets, one loop spans every node of the grid.
                Dimensions dimConnectivity = _cellSet.getNodeConnectivityListDimensions();

                int[] indices = new int[2];

                indices[0] = 0;
                indices[1] = (int) dimConnectivity.getProduct();

                // create ArrayInt
                connectivityOffsets = new ArrayInt(indices);
            }

            return connectivityOffsets;
        } else
            return null;
    }

    /**
     * One cell loop spanning entries 0 to 2.
     */
    public ArrayInt getCellLoopOffsets() {
        int[] indices = new int[2];

        indices[0] = 0;
        indices[1] = 2;

        // create ArrayInt
        return new ArrayInt(indices);
    }

    public int getOrder() {
        return 1;
    }

    public int getCellNumNodes(int cellIndex) {
        return 8;
    }

    public int getCellNumCornerNodes(int cellIndex) {
        return 8;
    }

    /**
     * This adapter supplies no parametric cell coordinates.
     */
    public ArrayDouble getCellUVW(int cellIndex) {
        return null;
    }

    /**
     * The argument selects a data array in the cell data collection.
     */
    public IDataArray getCellData(int cellIndex) {
        return _cellDataCollection.getDataArray(cellIndex);
    }

    public int getNumCellDatas() {
        return _numCellDatas;
    }

    static public boolean isAdaptable(CellTypeEnum cellType) {
        if (cellType == CellTypeEnum.HEXAHEDRON_MESH)
            return true;

        return false;
    }

    /**
     * Unlike the hexahedron adapter, no type check is made here.
     */
    public void attach(ICellSet cellSet) {
        super.attach(cellSet);
        nodeConnectivity = null;
    }

    public CellSetBase createCellSet() {
        return new HexahedronMeshCellSet();
    }

    private ArrayInt nodeConnectivity = null;
}
