package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * Accepts only QUADRILATERAL_MESH. It derives nodes from the grid dimensions instead of from a stored
 * list, and keeps the grid form: its connectivity list has the two dimensions of the node grid.
 */
public class QuadrilateralMeshCellSetAdapter extends CellSetAdapter {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public QuadrilateralMeshCellSetAdapter() {
    }

    public QuadrilateralMeshCellSetAdapter(ICellSet cellSet) {
        CellTypeEnum type = cellSet.getType();

        if (type != CellTypeEnum.QUADRILATERAL_MESH)
            throw new Error("Invalid cell type");

        _cellType = type;
        _cellSet = cellSet;
        _cellDataCollection = cellSet.getCellDataCollection();
        _numCellDatas = _cellDataCollection.getNumDataArrays();
    }

    public CellTypeEnum getType()
    {
        return CellTypeEnum.QUADRILATERAL_MESH;
    }

    public int getNumCells() {
        return _cellSet.getNumCells();
    }

    /**
     * The four corners of the cell, in order around it. Cells are numbered with x fastest; with
     * 4x3 nodes, cell 4 is row 1, column 1, and has corners 5, 6, 10, 9.
     */
    public void getNodeIndicesForCell(int _cellId, ArrayInt _nodeIndices,
            ArrayInt _nodeLoopOffsets) {
        CellIndexFlags indexFlags = _cellSet.getIndexFlags();

        int nCells = _cellSet.getNumCells();

        if (_cellId < 0 || _cellId >= nCells) {
            _nodeIndices.resetSize(0);
            _nodeLoopOffsets.resetSize(0);
            return;
        }
        _nodeLoopOffsets.growTo(2);
        _nodeLoopOffsets.resetSize(2);
        _nodeLoopOffsets.setValue(0, 0);
        _nodeLoopOffsets.setValue(1, 4);

        _nodeIndices.growTo(4);
        _nodeIndices.resetSize(4);

        // The dimensions are node counts, so nx is the cell count along x.
        Dimensions dimCoord = _cellSet.getNodeConnectivityListDimensions();
        int nx = dimCoord.getDimension(0) - 1;

        int i = _cellId % nx;
        int j = _cellId / nx;

        int index = (nx + 1) * j + i;

        _nodeIndices.setValue(0, index);
        _nodeIndices.setValue(1, index + 1);
        _nodeIndices.setValue(2, index + nx + 2);
        _nodeIndices.setValue(3, index + nx + 1);

        // When flagged, the grid-derived node numbers are mapped through the stored list, which is
        // fetched once and cached.
        if (indexFlags.isConnectivity()) {
            if (nodeConnectivity == null)
                nodeConnectivity = _cellSet.getNodeConnectivityList();

            for (int dim = 0; dim < 4; dim++)
                _nodeIndices.setValue(dim, nodeConnectivity.getValue(_nodeIndices
                        .getValue(dim)));
        }
    }

    /**
     * The node grid: an array with the two dimensions of the mesh holding the node index of each
     * grid point. Without a stored list the grid points are the nodes in order.
     */
    public ArrayInt getNodeConnectivityList() {
        if (_cellType == CellTypeEnum.QUADRILATERAL_MESH) {
            Dimensions dimConnectivity = _cellSet.getNodeConnectivityListDimensions();

            ArrayInt connectivityList = _cellSet.getNodeConnectivityList();

            // if empty, return 1:1 in the shape of the grid
            if (connectivityList == null) {
                int nVertices = (int) dimConnectivity.getProduct();
                int[] indices = new int[nVertices];

                for (int dim = 0; dim < nVertices; dim++)
                    indices[dim] = dim;

                return new ArrayInt(indices, new Dimensions(dimConnectivity));
            }

            return connectivityList;
        } else
            return null;
    }

    public ArrayInt getLoopConnectivityOffsets() {
        if (_cellType == CellTypeEnum.QUADRILATERAL_MESH) {
            ArrayInt connectivityOffsets = _cellSet.getLoopConnectivityOffsets();

            // if empty, a single loop over the whole grid
            if (connectivityOffsets == null) {
                Dimensions dimConnectivity = _cellSet.getNodeConnectivityListDimensions();

                int[] indices = new int[2];

                indices[0] = 0;
                indices[1] = (int) dimConnectivity.getProduct();

                connectivityOffsets = new ArrayInt(indices);
            }

            return connectivityOffsets;
        } else
            return null;
    }

    /**
     * A single loop in the same {0, 2} form that the other adapters use.
     */
    public ArrayInt getLoopOffsets() {
        int[] indices = new int[2];

        indices[0] = 0;
        indices[1] = 2;

        return new ArrayInt(indices);
    }

    public int getNumNodesForCell(int cellIndex) {
        return 4;
    }

    public int getNumCornerNodesForCell(int cellIndex) {
        return 4;
    }

    /**
     * One normal per node of the mesh coordinates, the normalized sum of the normals of the
     * quadrilaterals around it.
     *
     * @param nodeGrid the node grid, as returned by getNodeConnectivityList; null uses that list.
     */
    public ArrayPointFloat3 computeVertexNormals(ArrayInt nodeGrid) {
        if (_coordArray == null)
            throw new Error("Haven't called SetMesh");

        if (nodeGrid == null)
            nodeGrid = getNodeConnectivityList();

        Dimensions coordDims = _coordArray.getDimensions();
        int numNodes = (int) coordDims.getProduct();
        ArrayPointFloat3 normals = new ArrayPointFloat3(coordDims);
        for (int i = 0; i < numNodes; i++)
            normals.setValue(i, new PointFloat3());

        int[] n = new int[4];
        int numCells = gridCellCount(nodeGrid);
        for (int c = 0; c < numCells; c++) {
            gridCorners(nodeGrid, c, n);
            // Left unnormalized, so each quad adds in proportion to its area.
            PointFloat3 qnormal = quadNormal(n);
            for (int k = 0; k < 4; k++)
                normals.getValue(n[k]).add(qnormal);
        }
        for (int i = 0; i < numNodes; i++)
            normals.getValue(i).normalize();

        return normals;
    }

    /**
     * One unit normal per cell, in cell order.
     *
     * @param nodeGrid the node grid, as returned by getNodeConnectivityList; null uses that list.
     */
    public ArrayPointFloat3 computeFacetNormals(ArrayInt nodeGrid) {
        if (_coordArray == null)
            throw new Error("Haven't called SetMesh");

        if (nodeGrid == null)
            nodeGrid = getNodeConnectivityList();

        int numCells = gridCellCount(nodeGrid);
        ArrayPointFloat3 normals = new ArrayPointFloat3(new Dimensions(numCells));
        int[] n = new int[4];
        for (int c = 0; c < numCells; c++) {
            gridCorners(nodeGrid, c, n);
            normals.setValue(c, quadNormal(n).normalize());
        }
        return normals;
    }

    /**
     * A node grid of other than two dimensions is read with the dimensions of the cell set.
     */
    private Dimensions gridDimensions(ArrayInt nodeGrid) {
        Dimensions dims = nodeGrid.getDimensions();
        if (dims.getNumDimensions() != 2)
            dims = _cellSet.getNodeConnectivityListDimensions();
        return dims;
    }

    private int gridCellCount(ArrayInt nodeGrid) {
        Dimensions dims = gridDimensions(nodeGrid);
        int nx = dims.getDimension(0) - 1;
        int ny = dims.getDimension(1) - 1;
        return (nx <= 0 || ny <= 0) ? 0 : nx * ny;
    }

    private void gridCorners(ArrayInt nodeGrid, int cellIndex, int[] n) {
        int width = gridDimensions(nodeGrid).getDimension(0);
        int index = width * (cellIndex / (width - 1)) + cellIndex % (width - 1);
        n[0] = nodeGrid.getValue(index);
        n[1] = nodeGrid.getValue(index + 1);
        n[2] = nodeGrid.getValue(index + width + 1);
        n[3] = nodeGrid.getValue(index + width);
    }

    /**
     * The cross product of the two diagonals; its direction follows the winding of the corners.
     */
    private PointFloat3 quadNormal(int[] n) {
        PointFloat3 d1 = PointFloat3.subtract(_coordArray.getValue(n[2]), _coordArray.getValue(n[0]));
        PointFloat3 d2 = PointFloat3.subtract(_coordArray.getValue(n[3]), _coordArray.getValue(n[1]));
        return d1.crossProduct(d2);
    }

    static public boolean isAdaptable(CellTypeEnum cellType) {
        if (cellType == CellTypeEnum.QUADRILATERAL_MESH)
            return true;

        return false;
    }

    public void attach(ICellSet cellSet) {
        super.attach(cellSet);
        nodeConnectivity = null;
    }

    public CellSetBase createCellSet() {
        return new QuadrilateralMeshCellSet();
    }

    private ArrayInt nodeConnectivity = null;
}
