package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * Presents a cell set of quadrilaterals or a quadrilateral mesh as a set of quadrilaterals.
 * Every cell reports four nodes, in order around the quadrilateral, and the type QUADRILATERAL.
 */
public class QuadrilateralCellSetAdapter extends CellSetAdapter
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public QuadrilateralCellSetAdapter()
    {
    }

    /**
     * Any type that isAdaptable does not accept throws an Error.
     */
    public QuadrilateralCellSetAdapter(ICellSet cellSet)
    {
        CellTypeEnum cellType = cellSet.getType();
        if (!isAdaptable(cellType))
            throw new Error("Invalid cell type");

        _cellType = cellType;
        _cellSet = cellSet;
        _cellDataCollection = _cellSet.getCellDataCollection();
        _numCellDatas = _cellDataCollection.getNumDataArrays();
    }

    /**
     * Gets the node indices of a quadrilateral, in order around it.
     *
     * @param cellIndex the index of the cell.
     * @param nodeIndices array to receive the four node indices.
     * @param loopOffsets array to receive the loop offsets, always (0, 4).
     */
    public void getNodeIndicesForCell(int cellIndex, ArrayInt nodeIndices, ArrayInt loopOffsets)
    {
        // An out-of-range cell index leaves both output arrays empty.
        if (cellIndex < 0 || cellIndex >= _cellSet.getNumCells())
        {
            nodeIndices.resetSize(0);
            loopOffsets.resetSize(0);
            return;
        }

        loopOffsets.growTo(2);
        loopOffsets.resetSize(2);
        loopOffsets.setValue(0, 0);
        loopOffsets.setValue(1, 4);
        nodeIndices.growTo(4);
        nodeIndices.resetSize(4);

        int[] ni = new int[4];
        if (_cellType == CellTypeEnum.QUADRILATERAL_MESH)
        {
            // The mesh is a grid w nodes wide with w-1 quads per row. With w=4, quad 4 is row 1,
            // column 1, and has corners 5, 6, 10, 9.
            int width = _cellSet.getNodeConnectivityListDimensions().getDimension(0);
            int j = cellIndex/(width-1);
            int i = cellIndex%(width-1);
            ni[0] = j*width+i;
            ni[1] = j*width+i+1;
            ni[2] = (j+1)*width+i+1;
            ni[3] = (j+1)*width+i;
        }
        else
        {
            // Quad q owns positions 4q to 4q+3.
            for (int k = 0; k < 4; k++)
                ni[k] = 4*cellIndex+k;
        }

        if (_cellSet.getIndexFlags().isConnectivity())
        {
            // The connectivity list is fetched on first use and cached.
            if (_nodeConn == null)
                _nodeConn = _cellSet.getNodeConnectivityList();
            for (int k = 0; k < 4; k++)
                ni[k] = _nodeConn.getValue(ni[k]);
        }

        for (int k = 0; k < 4; k++)
            nodeIndices.setValue(k, ni[k]);
    }

    /**
     * Get the loop connectivity offsets array.
     * This is (0, 4 * number of cells).
     */
    public ArrayInt getLoopConnectivityOffsets()
    {
        int[] offsets = new int[2];
        offsets[0] = 0;
        offsets[1] = 4*_cellSet.getNumCells();
        return new ArrayInt(offsets);
    }

    /**
     * Get the loop offsets array. This is always (0, 2).
     */
    public ArrayInt getLoopOffsets()
    {
        int[] offsets = new int[2];
        offsets[0] = 0;
        offsets[1] = 2;
        return new ArrayInt(offsets);
    }

    /**
     * The node connectivity, four entries per quadrilateral.
     * A quadrilateral mesh is expanded into its quadrilaterals, row by row.
     */
    public ArrayInt getNodeConnectivityList()
    {
        if (_cellType == CellTypeEnum.QUADRILATERAL)
        {
            Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
            ArrayInt inds = _cellSet.getNodeConnectivityList();
            // Without a connectivity list the quads are numbered directly, so an identity list
            // 0..n-1 is built.
            if (inds == null)
            {
                int[] idx = new int[(int)dims.getProduct()];
                for (int i = 0; i < idx.length; i++)
                    idx[i] = i;
                return new ArrayInt(idx);
            }
            return inds;
        }
        else if (_cellType == CellTypeEnum.QUADRILATERAL_MESH)
        {
            Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
            int w = dims.getDimension(0), h = dims.getDimension(1);
            int quads = _cellSet.getNumCells();
            ArrayInt nodeConn = _cellSet.getNodeConnectivityList();
            int[] inds = new int[4*quads];
            int q = 0;

            for (int k = 0; k < h-1; k++)
            {
                for (int i = 0; i < w-1; i++)
                {
                    int pn = k*w + i;
                    int[] ni = { pn, pn+1, pn+w+1, pn+w };
                    for (int c = 0; c < 4; c++)
                        inds[4*q+c] = (nodeConn == null) ? ni[c] : nodeConn.getValue(ni[c]);
                    q++;
                }
            }
            return new ArrayInt(inds);
        }
        return null;
    }

    public int getNumCells()
    {
        return _cellSet.getNumCells();
    }

    public int getNumCornerNodesForCell(int cellIndex)
    {
        return 4;
    }

    public int getNumNodesForCell(int cellIndex)
    {
        return 4;
    }

    /**
     * The adapted view is always QUADRILATERAL, whatever the source type.
     */
    public CellTypeEnum getType()
    {
        return CellTypeEnum.QUADRILATERAL;
    }

    /**
     * Return a set of normals suitable for a Gouraud surface: one per node of the mesh.
     *
     * @param nodeConnectivityList four entries per quadrilateral; null uses this adapter's list.
     */
    public ArrayPointFloat3 computeVertexNormals(ArrayInt nodeConnectivityList)
    {
        if (_coordArray == null)
            throw new Error("Haven't called SetMesh");
        ArrayPointFloat3 coordArray = _coordArray;
        Dimensions dims = coordArray.getDimensions();
        int numNodes = (int)dims.getProduct();

        if (nodeConnectivityList == null)
            nodeConnectivityList = getNodeConnectivityList();
        int numQuads = (int)nodeConnectivityList.getDimensions().getProduct()/4;

        ArrayPointFloat3 vertexNormals = new ArrayPointFloat3(dims);
        int i;
        for (i = 0; i < numNodes; i++)
            vertexNormals.setValue(i, new PointFloat3());

        int[] n = new int[4];
        for (int q = 0; q < numQuads; q++)
        {
            for (i = 0; i < 4; i++)
                n[i] = nodeConnectivityList.getValue(4*q + i);
            // The normal is left unnormalized, so each quad adds in proportion to its area.
            PointFloat3 qnormal = quadNormal(coordArray, n);
            for (i = 0; i < 4; i++)
                vertexNormals.getValue(n[i]).add(qnormal);
        }
        for (i = 0; i < numNodes; i++)
            vertexNormals.getValue(i).normalize();

        return vertexNormals;
    }

    /**
     * Return a set of normals suitable for a facetted surface: one unit normal per quadrilateral.
     *
     * @param nodeConnectivityList four entries per quadrilateral; null uses this adapter's list.
     */
    public ArrayPointFloat3 computeFacetNormals(ArrayInt nodeConnectivityList)
    {
        if (_coordArray == null)
            throw new Error("Haven't called SetMesh");

        if (nodeConnectivityList == null)
            nodeConnectivityList = getNodeConnectivityList();
        int numQuads = (int)nodeConnectivityList.getDimensions().getProduct()/4;

        ArrayPointFloat3 facetNormals = new ArrayPointFloat3(new Dimensions(numQuads));
        int[] n = new int[4];
        for (int q = 0; q < numQuads; q++)
        {
            for (int i = 0; i < 4; i++)
                n[i] = nodeConnectivityList.getValue(4*q + i);
            facetNormals.setValue(q, quadNormal(_coordArray, n).normalize());
        }
        return facetNormals;
    }

    /**
     * The cross product of the two diagonals, so a quad with two equal corners still gets the
     * normal of the triangle it forms. Its direction follows the winding of the corners.
     */
    private static PointFloat3 quadNormal(ArrayPointFloat3 coords, int[] n)
    {
        PointFloat3 d1 = PointFloat3.subtract(coords.getValue(n[2]), coords.getValue(n[0]));
        PointFloat3 d2 = PointFloat3.subtract(coords.getValue(n[3]), coords.getValue(n[1]));
        return d1.crossProduct(d2);
    }

    public static boolean isAdaptable(CellTypeEnum ctype)
    {
        if (ctype == CellTypeEnum.QUADRILATERAL ||
            ctype == CellTypeEnum.QUADRILATERAL_MESH)
            return true;
        return false;
    }

    /**
     * Creates a QuadrilateralCellSet.
     *
     * @return the created QuadrilateralCellSet.
     */
    public CellSetBase createCellSet()
    {
        return new QuadrilateralCellSet();
    }

    private ArrayInt _nodeConn = null; // Cache of the cell set's node connectivity list
}
