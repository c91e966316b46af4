package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/** class
  *
  * LineCellSet provides a specialized version of a CellSet containing cells
  * represented by a set of lines.
  *
  * A separate adapter class may be used to provide 
  * linestrip representation from internal representation.
  */

public class LineCellSet extends CellSetBase
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /** Default constructor.
      *
      */

    public LineCellSet()
    {
        super(CellTypeEnum.LINE);

        _dimConnectivity = new Dimensions(0);
    }

    /** Constructor that supports defining a fixed number of cells.
      *
      * @param cellCount the number of cells
      */

    public LineCellSet(int cellCount)
    {
        super(CellTypeEnum.LINE);

        // Two node entries per cell. Connectivity stays null, which means the cells use nodes 0 to
        // 2*cellCount-1 in order.
        _dimConnectivity  = new Dimensions(2*cellCount);
        /* _connectivityArray is assumed to be initialized in a lazy fashion */
        _connectivityArray = null;
    }

    /** Constructor that supports construction using connectivity array.
      *
      * @param connectivity the connectivity array
      */

    public LineCellSet(ArrayInt connectivity)
    {
        super(CellTypeEnum.LINE);

        /* check array input */

        Dimensions dims = connectivity.getDimensions();

        // A 1-D array is read as flat node pairs. A 2-D array must have a first dimension of 2,
        // and each index along the second dimension is one cell.
        switch(dims.getNumDimensions()) {
            case 1:
                _dimConnectivity = dims;
                _connectivityArray = connectivity;
                break;

            case 2:
                if (dims.getDimension(0) != 2) {
                    throw new Error("Invalid indices array");
                }
                _dimConnectivity = dims;
                _connectivityArray = connectivity;
                break;

            default:
                throw new Error("Invalid indices array");
        }
    }

    /** Get the number of cells contained in the object.
      *
      * @return the number of cells
      */

    public int getNumCells()
    {
        // For 1-D the count is length / 2, so 6 entries give 3 cells. For 2-D it is the second
        // dimension.
        switch (_dimConnectivity.getNumDimensions()) {

            case 1:
              return _dimConnectivity.getDimension(0) / 2;

            case 2:
              return _dimConnectivity.getDimension(1);

            default:
              throw new Error("Invalid connectivity array");

        }
    }

    /** Add a cell to the object using node indices. 
      * Note that no error will result if the indices represent the
      * same cell as is already represented by an existing cell.
      *
      * @param indices an ArrayInt containing node indices for the cell
      */

    public void addCell(ArrayInt indices)
    {
        // Number of node entries already present, which is also the next implicit node index.
        int offset = (int) _dimConnectivity.getProduct();
        int numIndices = indices.getNumValues();

        if (numIndices != 2) {
            throw new Error("Invalid indices");
        }

        // While no array is stored, the set stays implicit as long as each new pair is offset,
        // offset+1. After 2 cells, adding [4,5] stays implicit. Adding [4,7] instead stores 0..3
        // followed by 4, 7.
        if (_connectivityArray == null) {
            /* If current nodes are 0,1,...,offset-1 and
             * the new indices are offset,offset+1,..., then don't turn 
             * on connectivity, otherwise turn on connectivity.
             */
            boolean present = true;
            for (int i = 0; i < numIndices; ++i) {
              if (indices.getValue(i) != offset+i) {
                present = false;
                break; /* break out of loop */
              }
            }
            _dimConnectivity  = new Dimensions(offset + numIndices);
            if (present) {
                return;  /* no need to enable connectivity */
            }

            /* "add" to connectivity array */

            _connectivityArray = new ArrayInt(_dimConnectivity);

            for (int i = 0; i < offset; ++i) {
                _connectivityArray.setValue(i, i);
            }
            for (int i = 0; i < numIndices; ++i) {
              _connectivityArray.setValue(offset+i, indices.getValue(i));
            }

            return;
        }

        /* add items to connectivity array as requested */

        for (int i = 0; i < numIndices; ++i) {
            _connectivityArray.pushBack(indices.getValue(i));
        }

        // Keeps the dimensions in step with the stored array so getNumCells counts the pushed
        // pair.
        _dimConnectivity  = _connectivityArray.getDimensions();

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
        /* The line construct does not use connectivity offsets */

        addCell(indices);
    }
}
