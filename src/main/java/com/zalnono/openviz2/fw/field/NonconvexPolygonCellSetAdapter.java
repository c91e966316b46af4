package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * Gives access to cell sets of polygons. Each cell is one loop of nodes, in order around the
 * polygon; the loops are listed back to back in the connectivity list and the loop connectivity
 * offsets give where each one starts, followed by the total length.
 * Convex polygons are polygons too, so this adapter accepts both polygon types.
 */
public class NonconvexPolygonCellSetAdapter extends CellSetAdapter
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public NonconvexPolygonCellSetAdapter()
    {
        super();
    }

    /**
     * Any type that isAdaptable does not accept throws an Error.
     */
    public NonconvexPolygonCellSetAdapter(ICellSet cellSet)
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

    /**
     * Gets the node indices of a polygon, in order around it.
     * An out-of-range cell index leaves both arrays empty.
     *
     * @param cellIndex the index of the cell.
     * @param nodeIndices array to receive the node indices.
     * @param loopOffsets array to receive the loop offsets, (0, number of nodes).
     */
    public void getNodeIndicesForCell(int cellIndex, ArrayInt nodeIndices, ArrayInt loopOffsets)
    {
        if (cellIndex < 0 || cellIndex >= _cellSet.getNumCells())
        {
            nodeIndices.resetSize(0);
            loopOffsets.resetSize(0);
            return;
        }

        if (_loopCache == null)
            _loopCache = getLoopConnectivityOffsets();
        int start = _loopCache.getValue(cellIndex);
        int numNodes = _loopCache.getValue(cellIndex+1) - start;

        loopOffsets.growTo(2);
        loopOffsets.resetSize(2);
        loopOffsets.setValue(0, 0);
        loopOffsets.setValue(1, numNodes);

        nodeIndices.growTo(numNodes);
        nodeIndices.resetSize(numNodes);

        boolean connectivity = _cellSet.getIndexFlags().isConnectivity();
        if (connectivity && _nodeConn == null)
            _nodeConn = _cellSet.getNodeConnectivityList();

        // Loop entries are positions in the connectivity list, mapped through it when present.
        for (int i = 0; i < numNodes; i++)
            nodeIndices.setValue(i, connectivity ? _nodeConn.getValue(start+i) : start+i);
    }

    /**
     * The node connectivity; without a stored list, the identity 0..n-1.
     */
    public ArrayInt getNodeConnectivityList()
    {
        ArrayInt conn = _cellSet.getNodeConnectivityList();
        if (conn == null)
        {
            Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
            int[] idx = new int[(int)dims.getProduct()];
            for (int i = 0; i < idx.length; i++)
                idx[i] = i;
            return new ArrayInt(idx);
        }
        return conn;
    }

    /**
     * The offsets of the loops in the connectivity list, one more than the number of cells.
     * Without stored offsets the whole list is one polygon: (0, length).
     */
    public ArrayInt getLoopConnectivityOffsets()
    {
        ArrayInt loops = _cellSet.getLoopConnectivityOffsets();
        if (loops == null)
        {
            int[] offsets;
            if (_cellSet.getNumLoopConnectivityOffsets() < 2)
            {
                // no loop at all
                offsets = new int[1];
                offsets[0] = 0;
            }
            else
            {
                offsets = new int[2];
                offsets[0] = 0;
                offsets[1] = (int)_cellSet.getNodeConnectivityListDimensions().getProduct();
            }
            return new ArrayInt(offsets);
        }
        return loops;
    }

    public int getNumCells()
    {
        return _cellSet.getNumCells();
    }

    /**
     * The number of nodes of the polygon, the length of its loop.
     */
    public int getNumNodesForCell(int cellIndex)
    {
        if (_loopCache == null)
            _loopCache = getLoopConnectivityOffsets();
        return _loopCache.getValue(cellIndex+1) - _loopCache.getValue(cellIndex);
    }

    /**
     * Every node of a polygon is a corner.
     */
    public int getNumCornerNodesForCell(int cellIndex)
    {
        return getNumNodesForCell(cellIndex);
    }

    public CellTypeEnum getType()
    {
        return CellTypeEnum.NONCONVEX_POLYGON;
    }

    /**
     * Return a set of normals suitable for a Gouraud surface: one per node of the mesh, the
     * normalized sum of the normals of the polygons around it, each weighted by its area.
     *
     * @param nodeConnectivityList the loops back to back, read with the loop connectivity
     * offsets; null uses this adapter's list.
     */
    public ArrayPointFloat3 computeVertexNormals(ArrayInt nodeConnectivityList)
    {
        if (_coordArray == null)
            throw new Error("Haven't called SetMesh");

        if (nodeConnectivityList == null)
            nodeConnectivityList = getNodeConnectivityList();
        ArrayInt loops = getLoopConnectivityOffsets();

        Dimensions dims = _coordArray.getDimensions();
        int numNodes = (int)dims.getProduct();
        ArrayPointFloat3 vertexNormals = new ArrayPointFloat3(dims);
        int i;
        for (i = 0; i < numNodes; i++)
            vertexNormals.setValue(i, new PointFloat3());

        int numLoops = loops.getNumValues() - 1;
        for (int l = 0; l < numLoops; l++)
        {
            int start = loops.getValue(l);
            int end = loops.getValue(l+1);
            PointFloat3 pnormal = polygonNormal(nodeConnectivityList, start, end);
            for (i = start; i < end; i++)
                vertexNormals.getValue(nodeConnectivityList.getValue(i)).add(pnormal);
        }
        for (i = 0; i < numNodes; i++)
            vertexNormals.getValue(i).normalize();

        return vertexNormals;
    }

    /**
     * Return a set of normals suitable for a facetted surface: one unit normal per polygon,
     * whose direction follows the winding of the polygon.
     *
     * @param nodeConnectivityList the loops back to back, read with the loop connectivity
     * offsets; null uses this adapter's list.
     */
    public ArrayPointFloat3 computeFacetNormals(ArrayInt nodeConnectivityList)
    {
        if (_coordArray == null)
            throw new Error("Haven't called SetMesh");

        if (nodeConnectivityList == null)
            nodeConnectivityList = getNodeConnectivityList();
        ArrayInt loops = getLoopConnectivityOffsets();

        int numLoops = loops.getNumValues() - 1;
        ArrayPointFloat3 facetNormals = new ArrayPointFloat3(new Dimensions(numLoops));
        for (int l = 0; l < numLoops; l++)
        {
            facetNormals.setValue(l, polygonNormal(nodeConnectivityList,
                    loops.getValue(l), loops.getValue(l+1)).normalize());
        }
        return facetNormals;
    }

    /**
     * Newell's normal of the loop at positions start..end-1 of the list: twice the area of the
     * polygon in length, so it also holds for nonconvex and slightly nonplanar loops.
     */
    protected PointFloat3 polygonNormal(ArrayInt nodeConnectivityList, int start, int end)
    {
        float nx = 0.0f, ny = 0.0f, nz = 0.0f;
        int numNodes = end - start;
        for (int i = 0; i < numNodes; i++)
        {
            PointFloat3 cur = _coordArray.getValue(nodeConnectivityList.getValue(start + i));
            PointFloat3 next = _coordArray.getValue(nodeConnectivityList.getValue(start + (i+1) % numNodes));
            nx += (cur.getY() - next.getY()) * (cur.getZ() + next.getZ());
            ny += (cur.getZ() - next.getZ()) * (cur.getX() + next.getX());
            nz += (cur.getX() - next.getX()) * (cur.getY() + next.getY());
        }
        return new PointFloat3(nx, ny, nz);
    }

    public static boolean isAdaptable(CellTypeEnum cellType)
    {
        if (cellType == CellTypeEnum.NONCONVEX_POLYGON ||
            cellType == CellTypeEnum.CONVEX_POLYGON)
            return true;
        return false;
    }

    public CellSetBase createCellSet()
    {
        return new NonconvexPolygonCellSet();
    }

    private ArrayInt _nodeConn = null;  // Cache of the cell set's node connectivity list
    private ArrayInt _loopCache = null; // Cache of the loop connectivity offsets
}
