package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;

/**
 * A cell set that shows the cells of another cell set with other cell data.
 * Filters use it to pass a cell set on with new cell data without copying its
 * connectivity. Everything but the cell data is read from the other cell set,
 * so later changes to it show through.
 */
public class ProxyCellSet implements ICellSet
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * @param cellSet the cell set whose cells are shown.
     * @param cellDataCollection the cell data shown in place of that of <code>cellSet</code>;
     * it is held by reference.
     */
    public ProxyCellSet(ICellSet cellSet, IDataArrayCollection cellDataCollection)
    {
        _cellSet = cellSet;
        _cellDataCollection = cellDataCollection;
    }

    public IDataArrayCollection getCellDataCollection()
    {
        return _cellDataCollection;
    }

    public CellTypeEnum getType()
    {
        return _cellSet.getType();
    }

    public CellTypeEnum getCanonicalType()
    {
        return _cellSet.getCanonicalType();
    }

    public ArrayInt getLoopConnectivityOffsets()
    {
        return _cellSet.getLoopConnectivityOffsets();
    }

    public ArrayInt getLoopOffsets()
    {
        return _cellSet.getLoopOffsets();
    }

    public ArrayInt getNodeConnectivityList()
    {
        return _cellSet.getNodeConnectivityList();
    }

    public int getNumCells()
    {
        return _cellSet.getNumCells();
    }

    public String getLabel()
    {
        return _cellSet.getLabel();
    }

    public CellIndexFlags getIndexFlags()
    {
        return _cellSet.getIndexFlags();
    }

    public Dimensions getNodeConnectivityListDimensions()
    {
        return _cellSet.getNodeConnectivityListDimensions();
    }

    public int getNumLoopConnectivityOffsets()
    {
        return _cellSet.getNumLoopConnectivityOffsets();
    }

    protected ICellSet _cellSet;
    protected IDataArrayCollection _cellDataCollection;
}
