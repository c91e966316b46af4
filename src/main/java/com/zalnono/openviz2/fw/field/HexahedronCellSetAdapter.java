/*
 * Presents a HEXAHEDRON or HEXAHEDRON_MESH cell set as explicit hexahedra with eight nodes each.
 * Per-cell queries compute the cell's eight slots and, when the set's index flags say so, map them
 * through the node connectivity list. That list is cached on first use and cleared by attach.
 * getNodeConnectivityList returns a full flat list: the stored list or an identity list for
 * explicit sets, and a list generated from the i, j, k node grid for mesh sets.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

public class HexahedronCellSetAdapter extends CellSetAdapter
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public HexahedronCellSetAdapter()
    {}
    
    public HexahedronCellSetAdapter( ICellSet cellSet )
    {
        CellTypeEnum type = cellSet.getType();
        
        // Unlike attach, an unsupported type here throws an Error instead of only printing a
        // message.
        if (type != CellTypeEnum.HEXAHEDRON && type != CellTypeEnum.HEXAHEDRON_MESH)
            throw new Error("Invalid cell type");
        
        _cellType = type;
        _cellSet = cellSet;
        _cellDataCollection = cellSet.getCellDataCollection();
        _numCellDatas = _cellDataCollection.getNumDataArrays();
    }

    public CellTypeEnum getType()
    {
        // Reports HEXAHEDRON even when the wrapped set is a mesh, matching the flat list
        // getNodeConnectivityList builds.
        return CellTypeEnum.HEXAHEDRON;
    }

    public void getNodeIndicesForCell(int _cellId, ArrayInt _nodeIndices,
            ArrayInt _nodeLoopOffsets)
    {
        CellIndexFlags indexFlags = _cellSet.getIndexFlags();

        int nCells = _cellSet.getNumCells();

        // An out-of-range id empties both output arrays rather than throwing.
        if (_cellId < 0 || _cellId >= nCells)
        {
            _nodeIndices.resetSize(0);
            _nodeLoopOffsets.resetSize(0);
            return;
        }
        // One loop running from slot 0 to slot 8.
        _nodeLoopOffsets.growTo(2);
        _nodeLoopOffsets.resetSize(2);
        _nodeLoopOffsets.setValue(0, 0);
        _nodeLoopOffsets.setValue(1, 8);

        // build ordered indices for this cell
        _nodeIndices.growTo(8);
        // Cell 2, for example, starts with slots 16 to 23.
        _nodeIndices.resetSize(8);
        for (int dim = 0; dim < 8; dim++)
            _nodeIndices.setValue(dim, 8 * _cellId + dim);

        if (indexFlags.isConnectivity())
        {
            // The cached list is reused for later cells until attach clears it.
            if (nodeConnectivity == null)
                nodeConnectivity = _cellSet.getNodeConnectivityList();

            // map each offset to node list value
            for (int dim = 0; dim < 8; dim++)
                _nodeIndices.setValue(dim, nodeConnectivity.getValue(_nodeIndices
                        .getValue(dim)));
        }
    }

    public ArrayInt getNodeConnectivityList()
    {
        if (_cellType == CellTypeEnum.HEXAHEDRON)
        {
            // input is actually model so get dims and connectivity
            Dimensions dimConnectivity = _cellSet.getNodeConnectivityListDimensions();

            ArrayInt connectivityList = _cellSet.getNodeConnectivityList();

            // if empty, return 1:1
            if (connectivityList == null)
            {
                // No stored list means nodes are numbered in order, e.g. a product of 16 gives
                // 0..15.
                int nVertices = (int) dimConnectivity.getProduct();
                int[] indices = new int[nVertices];

                for (int dim = 0; dim < nVertices; dim++)
                    indices[dim] = dim;

                // create ArrayInt
                return new ArrayInt(indices);
            }

            return connectivityList;
        }
        else if (_cellType == CellTypeEnum.HEXAHEDRON_MESH)
        {
            // input is actually model so get dims and connectivity
            int nCells = _cellSet.getNumCells();

            Dimensions dimConnectivity = _cellSet.getNodeConnectivityListDimensions();

            ArrayInt connectivityList = _cellSet.getNodeConnectivityList();

            // get i,j,k sizes
            if (dimConnectivity.getNumDimensions() != 3)
                throw new Error("Invalid dimensions");

            // The three dimensions are node counts, one more than the cell counts along each axis,
            // hence the check below.
            int iSize = dimConnectivity.getDimension(0);
            int jSize = dimConnectivity.getDimension(1);
            int kSize = dimConnectivity.getDimension(2);

            int xysize = iSize * jSize;

            // dimCoord = dims + 1
            if (nCells != (iSize - 1) * (jSize - 1) * (kSize - 1))
                throw new Error("Invalid dimensions");

            Dimensions dimIndices = new Dimensions(8 * nCells);

            // now make connectivity list
            ArrayInt indices = new ArrayInt(dimIndices);

            int[] cornerIndices = new int[8];
            int ioffset = 0;

            for (int kcnt = 0; kcnt < kSize - 1; kcnt++)
                for (int jcnt = 0; jcnt < jSize - 1; jcnt++)
                    for (int icnt = 0; icnt < iSize - 1; icnt++)
                    {
                        // upper left, front;
                        cornerIndices[0] = kcnt * xysize + jcnt * iSize + icnt;
                        // Corners 0 to 3 walk one face in the i-j plane: base, one step in i, one
                        // step in both, one step in j. For 3 by 3 by 2 nodes, xysize is 9 and cell
                        // 0 gives 0, 1, 4, 3.
                        cornerIndices[1] = cornerIndices[0] + 1;
                        cornerIndices[2] = cornerIndices[0] + iSize + 1;
                        cornerIndices[3] = cornerIndices[0] + iSize;

                        // upper left, back
                        cornerIndices[4] = cornerIndices[0] + xysize;
                        // Corners 4 to 7 repeat the face one k layer further on, so cell 0
                        // continues with 9, 10, 13, 12.
                        cornerIndices[5] = cornerIndices[4] + 1;
                        cornerIndices[6] = cornerIndices[4] + iSize + 1;
                        cornerIndices[7] = cornerIndices[4] + iSize;

                        // check for connectivity
                        if (connectivityList != null)
                            for (int dimIndex = 0; dimIndex < 8; dimIndex++)
                                cornerIndices[dimIndex] = connectivityList
                                        .getValue(cornerIndices[dimIndex]);

                        // push into new array
                        for (int dimIndex = 0; dimIndex < 8; dimIndex++)
                        {
                            // Cells are written with i varying fastest, then j, then k, eight
                            // entries each.
                            indices.setValue(ioffset, cornerIndices[dimIndex]);
                            ioffset++;
                        }

                    }

            return indices;
        }
        else
        {
            return null;
        }
    }

    public ArrayInt getLoopConnectivityOffsets()
    {
        int nCells = _cellSet.getNumCells();

        int[] values = new int[2];

        values[0] = 0;
        // A single loop spanning all 8 * nCells entries.
        values[1] = nCells * 8;

        return new ArrayInt(values);
    }

    public ArrayInt getLoopOffsets()
    {
        int[] values = new int[2];

        values[0] = 0;
        values[1] = 2;

        return new ArrayInt(values);
    }

    public int getNumNodesForCell(int cellIndex)
    {
        return 8;
    }

    public int getNumCornerNodesForCell(int cellIndex)
    {
        return 8;
    }

    public int getNumCells()
    {
        return _cellSet.getNumCells();
    }
    
    public void attach(ICellSet cellSet)
    {
        // An unsupported set is rejected with a message, and the adapter keeps its previous set.
        if (cellSet.getType() != CellTypeEnum.HEXAHEDRON && cellSet.getType() != CellTypeEnum.HEXAHEDRON_MESH)
        {
            System.err.println("HexahedronCellSet.attach: invalid cell type");
            return;
        }
        
        super.attach(cellSet);
        // Drops the cached list so it is reread from the new set.
        nodeConnectivity = null;
    }

    public void getCellData(int index, DataArrayAdapter dataArrayAdapter)
    {
        dataArrayAdapter.attach(_cellDataCollection.getDataArray(index));
    }

    static public boolean isAdaptable(CellTypeEnum cellType)
    {
        if (cellType == CellTypeEnum.HEXAHEDRON || cellType == CellTypeEnum.HEXAHEDRON_MESH)
            return true;

        return false;
    }

    /**
     * An empty explicit set, the form this adapter presents.
     */
    public CellSetBase createCellSet()
    {
        return new HexahedronCellSet();
    }

    private ArrayInt nodeConnectivity = null;
}
