/*
 * Describes a set of cells of one type: connectivity, loop offsets and per-cell data.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

public interface ICellSet {
    public CellTypeEnum getType();
    public IDataArrayCollection getCellDataCollection();
    public CellTypeEnum getCanonicalType();
    /**
     * May be null; the polygon adapter then makes one loop (0, length), or none when
     * getNumLoopConnectivityOffsets is below 2.
     */
    public ArrayInt getLoopConnectivityOffsets();
    public ArrayInt getLoopOffsets();
    public ArrayInt getNodeConnectivityList();
    public int getNumCells();
    public String getLabel();
    public CellIndexFlags getIndexFlags();
    public Dimensions getNodeConnectivityListDimensions();
    public int getNumLoopConnectivityOffsets();
}
