/*
 * Exposes a line-strip cell set as two-node, order-one cells, where cell i normally joins nodes i
 * and i+1. When the set has loops, the node index is shifted past each loop boundary. When the set
 * has a connectivity list, those positions are mapped through it, and the list is cached until
 * attach swaps the cell set. If the cell set lacks a connectivity list or loop offsets, identity
 * and single-loop defaults are built from the connectivity dimensions.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

public class LineStripCellSetAdapter extends CellSetAdapter {

    /**
     * Filled lazily on the first connectivity lookup in getNodeIndicesForCell; null means it has
     * not been fetched yet for the current cell set.
     */
    private ArrayInt nodeConnectivityCache = null;
    
    /**
     * Default constructor.
     * @stereotype constructor
     */
    public LineStripCellSetAdapter() {
        super();
    }
    
    /**
     * Constructs a LineStripCellSetAdapter from the specified ICellSet.
     * 
     * @param cellSet the cell set to adapt; must be of type <code>LINE_STRIP</code>
     * @stereotype constructor
     */
    public LineStripCellSetAdapter(ICellSet cellSet) {
        // Only LINE_STRIP sets are accepted; any other type fails with an Error before any field
        // is assigned.
        CellTypeEnum cellType = cellSet.getType();
        if (cellType != CellTypeEnum.LINE_STRIP) {
            throw new Error("Invalid cell type");
        }
        _cellType = cellType;
        _cellSet = cellSet;
        _cellDataCollection = cellSet.getCellDataCollection();
        _numCellDatas = _cellDataCollection.getNumDataArrays();
    }
    
    public void attach(ICellSet cellSet) {
        super.attach(cellSet);
        // Cleared so the next lookup fetches the new cell set's connectivity instead of reusing
        // the previous one.
        nodeConnectivityCache = null;
    }

    public CellTypeEnum getCellType() {
        return CellTypeEnum.LINE_STRIP;
    }

    public int getNumCells() {
        return _cellSet.getNumCells();
    }

    public void getNodeIndicesForCell(int index, ArrayInt nodeIndices, ArrayInt cornerIndices) {
        int nodeIndex;
        CellIndexFlags flags = _cellSet.getIndexFlags();
        int numCells = _cellSet.getNumCells();
        // Indices outside 0..numCells-1 leave both output arrays empty rather than throwing.
        if (index < 0 || index >= numCells) {
            nodeIndices.resetSize(0);
            cornerIndices.resetSize(0);
            return;
        }

        cornerIndices.growTo(2);
        cornerIndices.resetSize(2);
        cornerIndices.setValue(0, 0);
        cornerIndices.setValue(1, 2);

        nodeIndices.growTo(2);
        nodeIndices.resetSize(2);

        // Without loops, cell i runs from node i to node i+1; this value also stands if the loop
        // scan below finds no match.
        nodeIndex = index;

        if (flags.isLoop()) {
            ArrayInt loopOffsets = _cellSet.getLoopConnectivityOffsets();
            int loopOffsetsLength = loopOffsets.getNumValues();
            // Stops at the first loop whose end offset exceeds index+i+1 and shifts the index by
            // i. Example: offsets [0,4,7] and index 3: at i=0, 4<4 fails; at i=1, 5<7 holds, so
            // the nodes are 4 and 5.
            for (int i = 0; i < loopOffsetsLength; i++) {
                // the node index skips one node at each loop boundary passed
                if (index + i + 1 < loopOffsets.getValue(i + 1)) {
                    nodeIndex = index + i;
                    break;
                }
            }
        }

        nodeIndices.setValue(0, nodeIndex);
        nodeIndices.setValue(1, nodeIndex + 1);

        if (flags.isConnectivity()) {
            // Get the connectivity list, if needed
            if (nodeConnectivityCache == null) {
                nodeConnectivityCache = _cellSet.getNodeConnectivityList();
            }

            // Turns both positions into actual node indices by looking each one up in the
            // connectivity list.
            for (int i = 0; i < 2; i++) {
                int nodeIndexValue;
                nodeIndexValue = nodeIndices.getValue(i);
                nodeIndexValue = nodeConnectivityCache.getValue(nodeIndexValue);
                nodeIndices.setValue(i, nodeIndexValue);
            }
        }
    }

    public ArrayInt getNodeConnectivityList() {
        if (_cellType == CellTypeEnum.LINE_STRIP) {
            Dimensions dimensions = _cellSet.getNodeConnectivityListDimensions();
            ArrayInt connectivityList = _cellSet.getNodeConnectivityList();

            // With no stored list, an identity mapping is built on every call. For example,
            // dimensions with product 5 give [0,1,2,3,4].
            if (connectivityList == null) {
                int numCells = (int)dimensions.getProduct();
                int[] data = new int[numCells];
                for (int i = 0; i < numCells; i++) {
                    data[i] = i;
                }
                return new ArrayInt(data);
            }
            else {
              return connectivityList;
            }
        }
        else {
            return null;
        }

    }

    public ArrayInt getLoopConnectivityOffsets() {
        if (_cellType == CellTypeEnum.LINE_STRIP) {
            ArrayInt loopOffsets = _cellSet.getLoopConnectivityOffsets();

            // With no stored offsets, the whole connectivity list is treated as one loop, for
            // example [0,5] for five nodes.
            if (loopOffsets == null) {
                Dimensions dimensions = _cellSet.getNodeConnectivityListDimensions();
                int[] data = new int[2];
                data[0] = 0;
                data[1] = (int)dimensions.getProduct();
                loopOffsets = new ArrayInt(data);
            }

            return loopOffsets;
        }
        else {
          return null;
        }

    }

    public ArrayInt getCellLoopOffsets() {
        // Builds a new array on each call that describes a single cell loop spanning offsets 0 to
        // 2.
        int[] data = new int[2];
        data[0] = 0;
        data[1] = 2;
        return new ArrayInt(data);
    }

    public int getOrder() {
        return 1;
    }

    public int getCellNumNodes(int cellIndex) {
        return 2;
    }

    public int getCellNumCornerNodes(int cellIndex) {
        return 2;
    }

    public ArrayDouble getCellUVW(int index) {
        return null;
    }

    public IDataArray getCellData(int index) {
        return _cellDataCollection.getDataArray(index);
    }

    public int getNumCellDatas() {
        return _numCellDatas;
    }
    
    /**
     * Indicates whether the cell type corresponding to the specified <code>CellTypeEnum</code> can be adapted to provide
     * 1-D cell functionality.
     * @param cellType the cell type
     * @return <code>true</code> if the cell type can be adapted <code>LINE_STRIP</code>; <code>false</code>
     * otherwise.
     */
    public static boolean isAdaptable(CellTypeEnum cellType) {
        if (cellType == CellTypeEnum.LINE_STRIP) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @stereotype factory
     */
    public CellSetBase createCellSet() {
        return new LineStripCellSet();
    }
    
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
}
