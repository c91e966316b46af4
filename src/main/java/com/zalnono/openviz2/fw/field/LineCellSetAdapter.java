package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/** class
  *
  * LineCellSetAdapter provides a mapping from linestrip cellset types
  * to line type (no connectivity offsets).
  *
  */

public class LineCellSetAdapter extends CellSetAdapter
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /** Default constructor.
      *
      */

    public LineCellSetAdapter()
    {
        super();

        /* All additional initialization provide in a lazy fashion */

        _connectivityCache = null;
    }

    /** Constructor that supports construction type data source.
      *
      * @param cellSet the data source object
      */

    public LineCellSetAdapter(ICellSet cellSet)
    {
        super();

        /* additional setup/checking */

        CellTypeEnum t = cellSet.getType();

        // Other cell types are rejected here rather than on first use.
        if (t != CellTypeEnum.LINE && t != CellTypeEnum.LINE_STRIP) {
            throw new Error("Invalid cell type");
        }

        /* Initialization, some of the initialization/checking can be
         * provided in a lazy fashion rather than here
         */

        this._cellType = t;
        this._cellSet = cellSet;
        this._cellDataCollection = cellSet.getCellDataCollection();
        this._numCellDatas = this._cellDataCollection.getNumDataArrays();
    }

    /** Dynamic check if adaptable.
      *
      * Utility used by containers to do check for adaptability
      * when setting the data source object.
      *
      * @param cellType the type of the data source cellSet
      */

    public static boolean isAdaptable(CellTypeEnum cellType)
    {
        if (cellType == CellTypeEnum.LINE ||
            cellType == CellTypeEnum.LINE_STRIP) {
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
        return new LineCellSet();
    }

    /** Get array of nodeIndices for requested cell (specified by cellIndex).
      *
      * Copy nodeIndices into an instance of a nodeIndices array. 
      * Support different types of lines. Support connectivity,
      * offset, and plain incremental indexing.
      *
      * @param cellIndex the requested cellIndex
      * @param nodeIndices the array to be filled with nodeIndices
      * @param offsets the array to be filled with offsets
      */

    public void getNodeIndicesForCell(int cellIndex,
                                      ArrayInt nodeIndices,
                                      ArrayInt offsets)
    {
        CellIndexFlags indexFlags = _cellSet.getIndexFlags();
        int nodeIndex;
        int n;
        int i;
        int j;

        /* Out of bounds cell index, return empty arrays */

        int maxIndex = _cellSet.getNumCells();
        // An out-of-range cell index leaves both output arrays empty.
        if (cellIndex < 0 || cellIndex >= maxIndex) {
            nodeIndices.resetSize(0);
            offsets.resetSize(0);
            return;
        }

        // Offsets are always [0,2], describing a single cell of two nodes.
        offsets.growTo(2);
        offsets.resetSize(2);
        offsets.setValue(0,0);
        offsets.setValue(1,2);

        /* Support for basic LINE */

        nodeIndices.growTo(2);
        nodeIndices.resetSize(2);

        if (_cellType == CellTypeEnum.LINE) {

            // LINE cells use implicit entries 2c and 2c+1, so cell 3 uses 6 and 7. These are then
            // mapped through the connectivity when it is present.
            for (j = 0; j < 2; ++j) {
                nodeIndex = 2*cellIndex + j;
                nodeIndices.setValue(j, nodeIndex);
            }

            if (indexFlags.isConnectivity()) { 

                /* connectivity present, need to lookup additional arrays */

                if (_connectivityCache == null) {
                    _connectivityCache = _cellSet.getNodeConnectivityList();
                }

                for (j = 0; j < 2; ++j) {
                    i = nodeIndices.getValue(j);
                    nodeIndices.setValue(j, _connectivityCache.getValue(i));
                }
            }
            return;
        }

        if (_cellType == CellTypeEnum.LINE_STRIP) {

            /* Support for LINE_STRIP */

            /* For cases where loop cut present need to find
             * start of the next loop.
             *
             * Sanity enforced by LineStripCellSet class.
             */

            i = cellIndex;

            // Cell c normally spans strip positions c and c+1. Each loop boundary before the cell
            // shifts it by one position, because no segment joins the end of one loop to the start
            // of the next. With offsets [0,3,6], cells 0 and 1 use positions 0-1 and 1-2, and cell
            // 2 uses positions 3-4.
            if (indexFlags.isLoop()) {
              ArrayInt offsetArray = _cellSet.getLoopConnectivityOffsets();
              n = offsetArray.getNumValues();

              for (j = 0; j < n; ++j) {
                  if (cellIndex + j + 1 < offsetArray.getValue(j+1)) {
                      i = cellIndex + j;
                      break;
                  }
              }
            }

            /* setup accordingly */

            nodeIndices.setValue(0, i);
            nodeIndices.setValue(1, i + 1);

            if (indexFlags.isConnectivity()) { 

                /* connectivity present, need to lookup additional arrays */

                if (_connectivityCache == null) {
                    _connectivityCache = _cellSet.getNodeConnectivityList();
                }

                for (j = 0; j < 2; ++j) {
                  i = nodeIndices.getValue(j);
                  nodeIndices.setValue(j, _connectivityCache.getValue(i));
                }
            }

            return;
        }

    }

    /** Get the loop connectivity offsets for adapted version of
      * the container.
      *
      * NOTE: needs to provided even if no connectivity 
      */

    public ArrayInt getLoopConnectivityOffsets()
    {
        // Reports a single loop covering all two entries per cell, so 3 cells give [0,6].
        int n = _cellSet.getNumCells();

        int[] backupOffsets = new int [2];
        backupOffsets[0] = 0;
        backupOffsets[1] = 2*n;

        return new ArrayInt(backupOffsets);
    }

    /** Get the loop connectivity offset for adapted version of
      * the container.
      *
      * NOTE: only needs to be provided if no loop connectivity offset.
      * This will be the typical scenario in this adapter implementation.
      */

    public ArrayInt getLoopOffsets()
    {
        // Fixed [0,2]: every adapted cell has two nodes.
        int[] backupOffsets = new int [2];
        backupOffsets[0] = 0;
        backupOffsets[1] = 2;

        return new ArrayInt(backupOffsets);
    }

    /** Get the connectivity array for adapted version of
      * the container.
      * 
      * NOTE: the method need only be provided if there is connectivity
      */

    public ArrayInt getNodeConnectivityList()
    {
        int i;

        // For LINE, returns the source's list. When the source stores none, it returns the
        // identity 0..size-1.
        if (this._cellType == CellTypeEnum.LINE) {

            Dimensions dimConn = _cellSet.getNodeConnectivityListDimensions();

            ArrayInt conn = _cellSet.getNodeConnectivityList();
 
            if (conn == null) {
                /* no storage yet */
                int[] newConn = new int [(int) dimConn.getProduct()];
                for (i = 0; i < newConn.length; ++i) {
                    newConn[i] = i;
                }
                return new ArrayInt(newConn);
            }
 
            return conn;
       }

       // For LINE_STRIP, each loop of k nodes is expanded into k-1 node pairs. Strip [5,6,7] with
       // offsets [0,3] gives [5,6,6,7]. Without offsets, the whole connectivity is treated as one
       // loop.
       if (this._cellType == CellTypeEnum.LINE_STRIP) {
           int j, k;
           int cellIndex;

           /* traverse linestrip representation and compute
            * connectivity index array for adapted version
            * of the container.
            */

           int maxCellIndex = _cellSet.getNumCells();
           Dimensions dimConn = _cellSet.getNodeConnectivityListDimensions();
           int numLoop = _cellSet.getNumLoopConnectivityOffsets();

           Array conn = _cellSet.getNodeConnectivityList();
           Array loopOffsets = _cellSet.getLoopConnectivityOffsets();

           int loopE = dimConn.getDimension(0);
           // Two entries per cell, matching getNumCells, which counts one cell per consecutive
           // pair inside a loop.
           int newConn[] = new int[maxCellIndex*2];
           cellIndex = 0;
           int[] connData = null;
           int[] loopOffsetsData = null;

           if (conn != null) {
               connData = (int[]) conn.getNativeArray();
           }

           if (loopOffsets != null) {
               loopOffsetsData = (int[]) loopOffsets.getNativeArray();
           }

           for (j = 0; j < numLoop - 1; ++j) {

               if (loopOffsetsData == null) {
                   k = 0;
                   loopE = dimConn.getDimension(0);
               } else {
                   k = loopOffsetsData[j];
                   loopE = loopOffsetsData[j+1];
               }

               for ( ; k < loopE - 1; ++k) {
                   if (connData == null) {
                       newConn[2*cellIndex + 0] = k;
                       newConn[2*cellIndex + 1] = k+1;
                   } else {
                       newConn[2*cellIndex + 0] = connData[k];
                       newConn[2*cellIndex + 1] = connData[k+1];
                   }
                   ++cellIndex;
               }
           }

           return new ArrayInt(newConn);
       }

       return null;
    }

    /** Get number of corner nodes for cell (specified by cellIndex).
      *
      * @param cellIndex the requested cellIndex
      * @return the number of nodes for the cell
      */

    public int getNumCornerNodesForCell(int cellIndex)
    {
        /* The adapted version only uses 2 connectivity indices
         * per cell.
         */

        return 2;
    }

    /** Get number of nodes for cell (specified by cellIndex).
      *
      * @param cellIndex the requested cellIndex
      * @return the number of nodes for the cell
      */

    public int getNumNodesForCell(int cellIndex)
    {
        /* The adapted version only uses 2 connectivity indices
         * per cell.
         */

        return 2;
    }

    /** Get the cell set type.
      *
      * @return the cell type for the adapted version
      */

    public CellTypeEnum getType()
    {
        // The adapted view is always LINE, whatever the source type.
        return CellTypeEnum.LINE;
    }

    /** Internal member declarations. */

    private ArrayInt _connectivityCache;
}
