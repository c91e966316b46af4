package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/** class
  *
  * PointCellSetAdapter provides access to cell sets of type POINT: each cell
  * is a single node.
  *
  */

public class PointCellSetAdapter extends CellSetAdapter
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /** Default constructor.
      *
      */

    public PointCellSetAdapter()
    {
        super();

        _connectivityCache = null;
    }

    /** Constructor that supports construction type data source.
      *
      * @param cellSet the data source object, of type POINT
      */

    public PointCellSetAdapter(ICellSet cellSet)
    {
        super();

        CellTypeEnum t = cellSet.getType();

        // Other cell types are rejected here rather than on first use.
        if (!isAdaptable(t)) {
            throw new Error("Invalid cell type");
        }

        this._cellType = t;
        this._cellSet = cellSet;
        this._cellDataCollection = cellSet.getCellDataCollection();
        this._numCellDatas = this._cellDataCollection.getNumDataArrays();
    }

    /** Dynamic check if adaptable.
      *
      * @param cellType the type of the data source cellSet
      */

    public static boolean isAdaptable(CellTypeEnum cellType)
    {
        if (cellType == CellTypeEnum.POINT) {
            return true;
        }
        return false;
    }

    /** Create a derived cell set.
      *
      * @return the created cell set
      */

    public CellSetBase createCellSet()
    {
        return new PointCellSet();
    }

    /** Get the node index of the requested cell.
      *
      * @param cellIndex the requested cellIndex
      * @param nodeIndices the array to be filled with the node index
      * @param offsets the array to be filled with offsets
      */

    public void getNodeIndicesForCell(int cellIndex,
                                      ArrayInt nodeIndices,
                                      ArrayInt offsets)
    {
        // An out-of-range cell index leaves both output arrays empty.
        int maxIndex = _cellSet.getNumCells();
        if (cellIndex < 0 || cellIndex >= maxIndex) {
            nodeIndices.resetSize(0);
            offsets.resetSize(0);
            return;
        }

        // Offsets are always [0,1], describing a single cell of one node.
        offsets.growTo(2);
        offsets.resetSize(2);
        offsets.setValue(0, 0);
        offsets.setValue(1, 1);

        nodeIndices.growTo(1);
        nodeIndices.resetSize(1);

        // Cell c is entry c, mapped through the connectivity when there is one.
        int nodeIndex = cellIndex;
        if (_cellSet.getIndexFlags().isConnectivity()) {
            if (_connectivityCache == null) {
                _connectivityCache = _cellSet.getNodeConnectivityList();
            }
            nodeIndex = _connectivityCache.getValue(nodeIndex);
        }
        nodeIndices.setValue(0, nodeIndex);
    }

    /** Get the loop connectivity offsets: a single loop over all the entries.
      */

    public ArrayInt getLoopConnectivityOffsets()
    {
        int[] backupOffsets = new int [2];
        backupOffsets[0] = 0;
        backupOffsets[1] = _cellSet.getNumCells();

        return new ArrayInt(backupOffsets);
    }

    /** Get the loop offsets.
      */

    public ArrayInt getLoopOffsets()
    {
        int[] backupOffsets = new int [2];
        backupOffsets[0] = 0;
        backupOffsets[1] = 2;

        return new ArrayInt(backupOffsets);
    }

    /** Get the connectivity array, one node index per cell.
      * When the source stores none, it returns the identity 0..n-1.
      */

    public ArrayInt getNodeConnectivityList()
    {
        ArrayInt conn = _cellSet.getNodeConnectivityList();

        if (conn == null) {
            Dimensions dimConn = _cellSet.getNodeConnectivityListDimensions();
            int[] newConn = new int [(int) dimConn.getProduct()];
            for (int i = 0; i < newConn.length; ++i) {
                newConn[i] = i;
            }
            return new ArrayInt(newConn);
        }

        return conn;
    }

    public int getNumCells()
    {
        return _cellSet.getNumCells();
    }

    public int getNumCornerNodesForCell(int cellIndex)
    {
        return 1;
    }

    public int getNumNodesForCell(int cellIndex)
    {
        return 1;
    }

    public CellTypeEnum getType()
    {
        return CellTypeEnum.POINT;
    }

    /** Internal member declarations. */

    private ArrayInt _connectivityCache;
}
