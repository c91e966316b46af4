package com.zalnono.openviz2.fw.field;

/**
 * Gives access to cell sets of convex polygons. A convex polygon is a polygon, so the node
 * access and the normals are those of the polygon adapter; only the type differs.
 */
public class ConvexPolygonCellSetAdapter extends NonconvexPolygonCellSetAdapter
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public ConvexPolygonCellSetAdapter()
    {
        super();
    }

    /**
     * Any type other than CONVEX_POLYGON throws an Error.
     */
    public ConvexPolygonCellSetAdapter(ICellSet cellSet)
    {
        super();

        CellTypeEnum cellType = cellSet.getType();
        if (!isAdaptable(cellType))
            throw new Error("Invalid cell type");

        _cellType = cellType;
        _cellSet = cellSet;
        _cellDataCollection = cellSet.getCellDataCollection();
        _numCellDatas = _cellDataCollection.getNumDataArrays();
    }

    public CellTypeEnum getType()
    {
        return CellTypeEnum.CONVEX_POLYGON;
    }

    public static boolean isAdaptable(CellTypeEnum cellType)
    {
        return cellType == CellTypeEnum.CONVEX_POLYGON;
    }

    public CellSetBase createCellSet()
    {
        return new ConvexPolygonCellSet();
    }
}
