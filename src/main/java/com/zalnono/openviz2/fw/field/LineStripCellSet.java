package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/** class
  *
  * LineStripCellSet provides a specialized version of a CellSet containing cells
  * represented by a linestrip.
  */

public class LineStripCellSet extends CellSetBase
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /** Default constructor.
      *
      */

    public LineStripCellSet()
    {
        super(CellTypeEnum.LINE_STRIP);

        _dimConnectivity = new Dimensions(0);
    }

    /** Constructor that supports defining a fixed number of cells.
      *
      * @param cellCount the number of cells
      */

    public LineStripCellSet(int cellCount)
    {
        super(CellTypeEnum.LINE_STRIP);

        // n cells need n+1 strip nodes, used implicitly in order until a connectivity array is
        // stored.
        _dimConnectivity  = new Dimensions(cellCount+1);
        /* _connectivityArray is assumed to be initialized in a lazy fashion */
        _connectivityArray = null;
    }

    /** Constructor that supports construction using a connectivity
      * array and a loop offsets array.
      *
      */

    public LineStripCellSet(ArrayInt connectivity, ArrayInt loopOffsets)
    {
        // Never throws. An invalid connectivity array yields an empty set, and invalid loop
        // offsets make the whole connectivity one loop.
        super(CellTypeEnum.LINE_STRIP);

        /* add connectivity array data on first */

        try {

          if (connectivity == null) {
              throw new Error("Invalid connectivity array");
          }

          Dimensions dims = connectivity.getDimensions();

          if (dims.getNumDimensions() != 1) {
              throw new Error("Invalid connectivity array");
          }

          _dimConnectivity = dims;
          _connectivityArray = connectivity;

        } catch (Error e) {
          /* reset to an empty cell set on failure */
          _dimConnectivity = new Dimensions(0);
          _connectivityArray = null;
          // _numLoop counts offset entries, so 2 means the single loop [0, size].
          _numLoop = 2;
          _loopArray = null;
          _numCell = 2;
          _cellArray = null;
          return;
        }

        /* NULL is a special value that does not cause error */

        try {

          if (loopOffsets == null) {
              throw new Error("Invalid connectivity offsets array");
          }

         /* The offsets array needs to satisfy the
          * following constraints:
          *
          * 1. Offsets in monotonically increasing order
          * 2. 0 elem value needs to be 0.
          * 3. Last value needs to match the size of
          *    the connectivity array.
          * 4. Inner values lie within the connectivity array.
          */

         Dimensions dims = loopOffsets.getDimensions();

         if (dims.getNumDimensions() != 1) {
             throw new Error("Invalid connectivity offsets array");
         }

         // numValues is the index of the last offset, so at least two entries are required.
         int numValues = dims.getDimension(0) - 1;

         if (numValues < 1) {
             throw new Error("Invalid connectivity offsets array");
         }

         /* Check if the offset elements are valid */

         int connSize = _dimConnectivity.getDimension(0);
         int i;

         int lastValue = loopOffsets.getValue(0);
         int maxValue = loopOffsets.getValue(numValues);

         // The first offset must be 0 and the last must equal the connectivity length.
         if (lastValue != 0 || maxValue != connSize) {
             throw new Error("Invalid connectivity offsets array");
         }

         for (i = 1; i < numValues; ++i) {
             int currValue = loopOffsets.getValue(i);

             // Inner offsets must rise strictly and stay inside (0, connSize), so every loop holds
             // at least one node.
             if (currValue < 0 || currValue >= connSize) {
                 throw new Error("Invalid connectivity offsets array");
             }

             if (currValue <= lastValue) {
                 /* not monotonic */
                 throw new Error("Invalid connectivity offsets array");
             }
             lastValue = currValue;
         }

          _numLoop = numValues + 1;
          _loopArray = loopOffsets;

        } catch (Error e) {
          /* Catch error in special case, but don't abort entire op */
          _numLoop = 2;
          _loopArray = null;
        }
        /* _cellArray is assumed to be initialized in a lazy fashion. */

        _numCell = 2;
        _cellArray = null;
    }

    /** Get the number of cells contained in the object.
      *
      * @return the number of cells
      */

    public int getNumCells()
    {
        int connSize = (int) this._dimConnectivity.getProduct();
        // A loop of k nodes gives k-1 segments, so cells = nodes - loops. 7 nodes with offsets
        // [0,3,7] give 7 - 2 = 5 cells.
        return connSize == 0 ? 0 : connSize - (this._numLoop -1);
    }

    /** Add a cell to the object using node indices. 
      * Note that no error will result if the indices represent the
      * same cell as is already represented by an existing cell.
      *
      * @param indices an ArrayInt containing node indices for the cell
      */

    public void addCell(ArrayInt indices)
    {
        throw new Error("Not implemented");
    }

    /** Add a cell to the object using node indices and connectivity offset array. 
      * Note that no error will result if the indices and offsets represent the
      * same cell as is already represented by an existing cell.
      *
      * @param indices an ArrayInt containing node indices for the cell
      * @param offsets an ArrayInt containing connectivity offsets for the cell
      */

    public void addCell(ArrayInt indices, ArrayInt offsets)
    {
        addCell(indices);
    }
}
