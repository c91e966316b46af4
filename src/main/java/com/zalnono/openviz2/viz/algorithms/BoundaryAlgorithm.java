package com.zalnono.openviz2.viz.algorithms;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.util.Common;

/**
 * Builds an unstructured mesh of line and quadrilateral cells from the outer edges and faces of a
 * structured field. Each edge or face section gets its own copy of coordinates and node data.
 * Nodes at corners therefore appear once for every section that touches them.
 */
public class BoundaryAlgorithm
{
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                  CONSTANTS
    ////////////////////////////////////////////////////////////////////////////////////////////////
    final private static String copyright = "Copyright 1997-2000 Example Vendor";

    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                    DATA MEMBERS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * The underlying source field.
     */
    private IField field;

    /**
     * Flag that controls whether to include edges.
     */
    private boolean createEdges;

    /**
     * Flag that controls whether to include faces.
     */
    private boolean createFaces;

    /**
     * The input extents.
     */
    private int[] extents;

    /**
     * The node offset that is used as boundary mesh is filled in.
     */
    private int nodeOffset;

    /**
     * The boundary field that is returned to caller.
     */
    private FieldBase boundaryField;

    /**
     * The boundary mesh that is filled in.
     */
    private UnstructuredMesh boundaryMesh;

    
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                    CONSTRUCTORS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    private BoundaryAlgorithm() {}
    
    /**
     * Construstor that takes the necessary objects to construct the boundary.
     * 
     * @param field The underlying source field.
     * 
     * @param createEdges If true, the algorithm will create edges.
     * 
     * @param createFaces If true, the algorithm will create faces.
     */
    public BoundaryAlgorithm(IField field, boolean createEdges, boolean createFaces) 
    {
        // The field is only read here; nothing is built until compute() is called.
        this.field = field;
        this.createEdges = createEdges;
        this.createFaces = createFaces;
        boundaryField = null;
        extents = null;
        // nodeOffset counts the nodes already appended to the output, and each new section's cell
        // indices are shifted by it.
        nodeOffset = 0;
    }


    /**
     * Generates the boundary of the given field from its structured coordinate dimensions.
     * The boundary edges and/or faces of the given field get copied into the output.
     *
     * @return The boundary field to return as output.
     */
    public IField compute()
    {
        // Create the output field and its node data arrays.
        copyNodeData();
        nodeOffset = 0;

        // See if the field is 1-D, 2-D, or 3-D.
        switch (readDimensions()) {
            // readDimensions() in the switch fills extents, which every add method reads, so it
            // must run before any of them.
            case 1:
                // Create the line cells along the curve.
                if (createEdges) addEndpoints();
                break;

            case 2: 
                // Add the edges.
                if (createEdges) addEdges();
            
                // Add the surface.
                if (createFaces) addSurface();
                break;

            case 3: 
                // Add the edges.
                if (createEdges) addBoxEdges();
                
                // Add the faces.
                if (createFaces) addBoxFaces();
                break;
        }
        // For a dimension count other than 1, 2 or 3 the returned field holds only the empty node
        // data arrays from copyNodeData().
        return boundaryField;
    }


    /**
     * Creates the line cells along a 1-D curve.
     */
    private void addEndpoints()
    {
        int[] startIndices = new int[1];
        int[] endIndices = new int[1];

        startIndices[0] = 0;
        // End indices are inclusive. With extents[0] = 5 the section spans indices 0 to 4, the
        // five nodes that addLineCells counts.
        endIndices[0] = extents[0] - 1;
        addLineCells(extents[0], startIndices, endIndices);
    }


    /**
     * Adds the boundary edges for 2-D field.
     */
    private void addEdges()
    {
        int[] startIndices = new int[2];
        int[] endIndices = new int[2];

        // min v edge
        startIndices[0] = 0;
        endIndices[0] = extents[0] - 1;
        startIndices[1] = 0;
        endIndices[1] = 0;
        // There are four edges: index 1 held at its min and max, then index 0 held at its min and
        // max. A side with extent 1 is skipped because addLineCells needs count >= 2.
        addLineCells(extents[0], startIndices, endIndices);

        // max v edge
        startIndices[0] = 0;
        endIndices[0] = extents[0] - 1;
        startIndices[1] = extents[1] - 1;
        endIndices[1] = extents[1] - 1;
        addLineCells(extents[0], startIndices, endIndices);

        // min u edge
        startIndices[0] = 0;
        endIndices[0] = 0;
        startIndices[1] = 0;
        endIndices[1] = extents[1] - 1;
        addLineCells(extents[1], startIndices, endIndices);

        // max u edge
        startIndices[0] = extents[0] - 1;
        endIndices[0] = extents[0] - 1;
        startIndices[1] = 0;
        endIndices[1] = extents[1] - 1;
        addLineCells(extents[1], startIndices, endIndices);
    }


    /**
     * Adds the boundary edges for 3-D field.
     */
    private void addBoxEdges()
    {
        // The 1st 4 bars lie in the minimum k plane.
        int[] startIndices = new int[3];
        // These are the twelve box edges: four in each k end plane, then four running along k. The
        // count passed must equal the extent of the one axis whose start and end differ, or the
        // cell indices will not line up with the appended nodes.
        int[] endIndices = new int[3];
        startIndices[0] = 0;
        endIndices[0] = extents[0] - 1;
        startIndices[1] = 0;
        endIndices[1] = 0;
        startIndices[2] = 0;
        endIndices[2] = 0;
        addLineCells(extents[0], startIndices, endIndices);

        startIndices[0] = 0;
        endIndices[0] = extents[0] - 1;
        startIndices[1] = extents[1] - 1;
        endIndices[1] = extents[1] - 1;
        startIndices[2] = 0;
        endIndices[2] = 0;
        addLineCells(extents[0], startIndices, endIndices);

        startIndices[0] = 0;
        endIndices[0] = 0;
        startIndices[1] = 0;
        endIndices[1] = extents[1] - 1;
        startIndices[2] = 0;
        endIndices[2] = 0;
        addLineCells(extents[1], startIndices, endIndices);

        startIndices[0] = extents[0] - 1;
        endIndices[0] = extents[0] - 1;
        startIndices[1] = 0;
        endIndices[1] = extents[1] - 1;
        startIndices[2] = 0;
        endIndices[2] = 0;
        addLineCells(extents[1], startIndices, endIndices);

        // The 2nd 4 bars lie in the maximum k plane.
        startIndices[0] = 0;
        endIndices[0] = extents[0] - 1;
        startIndices[1] = 0;
        endIndices[1] = 0;
        startIndices[2] = extents[2] - 1;
        endIndices[2] = extents[2] - 1;
        addLineCells(extents[0], startIndices, endIndices);

        startIndices[0] = 0;
        endIndices[0] = extents[0] - 1;
        startIndices[1] = extents[1] - 1;
        endIndices[1] = extents[1] - 1;
        startIndices[2] = extents[2] - 1;
        endIndices[2] = extents[2] - 1;
        addLineCells(extents[0], startIndices, endIndices);

        startIndices[0] = 0;
        endIndices[0] = 0;
        startIndices[1] = 0;
        endIndices[1] = extents[1] - 1;
        startIndices[2] = extents[2] - 1;
        endIndices[2] = extents[2] - 1;
        addLineCells(extents[1], startIndices, endIndices);

        startIndices[0] = extents[0] - 1;
        endIndices[0] = extents[0] - 1;
        startIndices[1] = 0;
        endIndices[1] = extents[1] - 1;
        startIndices[2] = extents[2] - 1;
        endIndices[2] = extents[2] - 1;
        addLineCells(extents[1], startIndices, endIndices);

        // The 3rd 4 bars run in the k direction.
        startIndices[0] = 0;
        endIndices[0] = 0;
        startIndices[1] = 0;
        endIndices[1] = 0;
        startIndices[2] = 0;
        endIndices[2] = extents[2] - 1;
        addLineCells(extents[2], startIndices, endIndices);

        startIndices[0] = extents[0] - 1;
        endIndices[0] = extents[0] - 1;
        startIndices[1] = 0;
        endIndices[1] = 0;
        startIndices[2] = 0;
        endIndices[2] = extents[2] - 1;
        addLineCells(extents[2], startIndices, endIndices);

        startIndices[0] = 0;
        endIndices[0] = 0;
        startIndices[1] = extents[1] - 1;
        endIndices[1] = extents[1] - 1;
        startIndices[2] = 0;
        endIndices[2] = extents[2] - 1;
        addLineCells(extents[2], startIndices, endIndices);

        startIndices[0] = extents[0] - 1;
        endIndices[0] = extents[0] - 1;
        startIndices[1] = extents[1] - 1;
        endIndices[1] = extents[1] - 1;
        startIndices[2] = 0;
        endIndices[2] = extents[2] - 1;
        addLineCells(extents[2], startIndices, endIndices);
    }


    /**
     * Adds the boundary faces for 2-D field.
     */
    private void addSurface()
    {
        // The whole 2-D grid is one quadrilateral section of extents[0] * extents[1] nodes.
        int[] startIndices = new int[2];
        int[] endIndices = new int[2];
        startIndices[0] = 0;
        endIndices[0] = extents[0] - 1;
        startIndices[1] = 0;
        endIndices[1] = extents[1] - 1;
         
        // Add the quads.
        addQuadCells(extents[0], extents[1], startIndices, endIndices);
    }


    /**
     * Adds the boundary faces for 3-D field.
     */
    private void addBoxFaces()
    {
        // The six faces come in pairs at the min and max of k, i and j. The two counts are the
        // extents of the two varying axes, lower axis first, matching the i-fastest index grid
        // built in addQuadCells.
        int[] startIndices = new int[3];
        int[] endIndices = new int[3];

        // Add the faces in the I-J plane.
        startIndices[0] = 0;
        endIndices[0] = extents[0] - 1;
        startIndices[1] = 0;
        endIndices[1] = extents[1] - 1;
        startIndices[2] = 0;
        endIndices[2] = 0;
        addQuadCells(extents[0], extents[1], startIndices, endIndices);

        startIndices[0] = 0;
        endIndices[0] = extents[0] - 1;
        startIndices[1] = 0;
        endIndices[1] = extents[1] - 1;
        startIndices[2] = extents[2] - 1;
        endIndices[2] = extents[2] - 1;
        addQuadCells(extents[0], extents[1], startIndices, endIndices);

        // Add the faces in the J-K plane.
        startIndices[0] = 0;
        endIndices[0] = 0;
        startIndices[1] = 0;
        endIndices[1] = extents[1] - 1;
        startIndices[2] = 0;
        endIndices[2] = extents[2] - 1;
        addQuadCells(extents[1], extents[2], startIndices, endIndices);

        startIndices[0] = extents[0] - 1;
        endIndices[0] = extents[0] - 1;
        startIndices[1] = 0;
        endIndices[1] = extents[1] - 1;
        startIndices[2] = 0;
        endIndices[2] = extents[2] - 1;
        addQuadCells(extents[1], extents[2], startIndices, endIndices);

        // Add the faces in the I-K plane.
        startIndices[0] = 0;
        endIndices[0] = extents[0] - 1;
        startIndices[1] = 0;
        endIndices[1] = 0;
        startIndices[2] = 0;
        endIndices[2] = extents[2] - 1;
        addQuadCells(extents[0], extents[2], startIndices, endIndices);

        startIndices[0] = 0;
        endIndices[0] = extents[0] - 1;
        startIndices[1] = extents[1] - 1;
        endIndices[1] = extents[1] - 1;
        startIndices[2] = 0;
        endIndices[2] = extents[2] - 1;
        addQuadCells(extents[0], extents[2], startIndices, endIndices);
    }


    /**
     * Creates the empty boundary mesh and field, and adds an empty node data array
     * for each node data array of the input field.
     */
    private void copyNodeData()
    {
        // Create the output mesh with no coordinates yet.
        ArrayPointFloat3 coordinates = new ArrayPointFloat3(new Dimensions(0));
        // The mesh starts with zero coordinates. Every section appends to this array, so node
        // order is the order in which sections are added.
        boundaryMesh = new UnstructuredMesh(new DataArray(coordinates));
        boundaryField = new FieldBase(boundaryMesh);
        // The input transform is carried over so the boundary lies in the same space as the input.
        boundaryField.setTransform(field.getTransform());

        // Get an adapter for the input field.
        FieldAdapter adapter = new FieldAdapter(field);
        DataArrayAdapter cell = new DataArrayAdapter();

        // Output arrays are added in the same order as the input's, so index i refers to matching
        // arrays in copyNodeDataSection.
        for (int i=0; i<adapter.getNumNodeData(); i++) {
            adapter.getNodeData(i, cell);

            // The array is created with length 0; values are appended section by section later.
            Array nodeValues = ArrayUtil.pseudoCloneArray(cell, 0);
            DataArray vd = boundaryField.addArrayAsNodeData(nodeValues);
            if (Common.isDataTypeNumeric(cell.getDataClass())) vd.setExtents(cell.getExtents());
            // An empty null mask is created only when the input array has one, and
            // copyNodeDataSection uses the same test before appending to it.
            if (cell.getNullMask() != null) vd.setNullMask(new NullMask(new Dimensions(0)));
            vd.setTag(cell.getTag());
        }
    }


    /**
     * Copies the coordinates of a section of the input field.
     * 
     * @param startIndices The start index.
     * 
     * @param endIndices The end index.
     */
    void copyCoordinateSection(int[] startIndices, int[] endIndices) 
    {
        // Needed variables.
        FieldAdapter inputAdapter = new FieldAdapter(field);
        MeshAdapter inputMesh = new MeshAdapter();
        FieldAdapter adapter = new FieldAdapter(boundaryField);
        MeshAdapter outputMesh = new MeshAdapter();

        // Use new adapters to hook onto the meshes.
        inputAdapter.getMesh(inputMesh);
        adapter.getMesh(outputMesh);

        // Append the coordinates of the section.
        DataArrayAdapter inputCoordinates = new DataArrayAdapter();
        inputMesh.getCoordinates(inputCoordinates);
        // Start and end are inclusive, so (0,0) to (4,0) yields five points.
        Array inSection = inputCoordinates.getSection(new Dimensions(startIndices), 
            new Dimensions(endIndices));
        DataArrayAdapter outputCoordinates = new DataArrayAdapter();
        outputMesh.getCoordinates(outputCoordinates);
        // The points are appended after earlier sections. The caller's nodeOffset must equal the
        // number of points already in this array.
        ArrayUtil.appendArray(outputCoordinates.getValues(), inSection);
    }


    /**
     * Copies over the point data for a section of the input field.
     * 
     * @param startIndices The start index.
     * 
     * @param endIndices The end index.
     */
    private void copyNodeDataSection(int[] startIndices, int[] endIndices) 
    {
        FieldAdapter inputAdapter = new FieldAdapter(field);
        FieldAdapter adapter = new FieldAdapter(boundaryField);

        // Copy the point data.
        DataArrayAdapter cin = new DataArrayAdapter();
        DataArrayAdapter cout = new DataArrayAdapter();
        for (int i=0; i<inputAdapter.getNumNodeData(); i++) {
            inputAdapter.getNodeData(i, cin);
            // This relies on output array i having been created from input array i in
            // copyNodeData().
            adapter.getNodeData(i, cout);
            ArrayUtil.appendArray(cout.getValues(), cin.getSection(
                new Dimensions(startIndices), new Dimensions(endIndices)));

            if (cin.getNullMask() != null) {
                // cout has a null mask exactly when cin does, because copyNodeData() created one
                // under the same test.
                cout.getNullMask().appendNullMask(cin.getNullMaskSection(
                    new Dimensions(startIndices), new Dimensions(endIndices)));
            }
        }
    }


    /**
     * Adds a Cell section to the boundary representing a one dimensional cross section.
     * 
     * @param count The count of vertices.
     * 
     * @param startIndices The start indices.
     * 
     * @param endIndices The end indices.
     */
    private void addLineCells(int count, int[] startIndices, int[] endIndices)
    {
        // A run of fewer than two nodes has no segment, so nothing is appended and nodeOffset is
        // unchanged.
        if (count < 2) return;

        // Create a polyline for the cells.        
    	copyCoordinateSection(startIndices, endIndices);
    	// Coordinates and node data must be appended for the same section so that node n of each
    	// still matches.
    	copyNodeDataSection(startIndices, endIndices);
        ArrayInt cellNodes = new ArrayInt(new Dimensions(0));
        // Consecutive node pairs form the segments. With count 4 and nodeOffset 10 the pairs are
        // (10,11), (11,12), (12,13).
        for (int i=0; i< count-1; i++) {
            cellNodes.pushBack(nodeOffset + i);
            cellNodes.pushBack(nodeOffset + i + 1);
        }
        LineCellSet lineCellSet = new LineCellSet(cellNodes);
        boundaryMesh.addCellSet(lineCellSet );
        // The offset advances by nodes appended, not by cells, so the example above leaves
        // nodeOffset at 14.
        nodeOffset += count;
    }
    

    /**
     * Adds a Cell section to the boundary representing a 2 dimensional cross section.
     * 
     * @param iCount The count in the i direction.
     * 
     * @param jCount The count in the j direction.
     * 
     * @param startIndices The start indices.
     * 
     * @param endIndices The end indices.
     */
    private void addQuadCells(int iCount, int jCount, int[] startIndices, int[] endIndices)
    {
        // Need at least two nodes in each direction.
        if ((iCount < 2) || (jCount < 2)) return;

        // Copy the input coordinates over.
    	copyCoordinateSection(startIndices, endIndices);
    	// Coordinates and node data are appended together so that node positions stay aligned.
    	copyNodeDataSection(startIndices, endIndices);

        // Fill in the cell indices.
        ArrayInt cellNodes = new ArrayInt(new Dimensions(iCount, jCount));
        // The grid has iCount by jCount entries filled with i fastest, so the values run upward
        // from nodeOffset. With iCount 3, jCount 2 and nodeOffset 4 they are 4 through 9.
        int count = 0;
        for (int j=0; j<jCount; j++) {
            for (int i=0; i<iCount; i++) {
                cellNodes.setValue(count++, nodeOffset + (j * iCount) + i);
            }
        }
        QuadrilateralMeshCellSet quad = new QuadrilateralMeshCellSet(cellNodes);
        boundaryMesh.addCellSet(quad);

        // Update the node offset.
        nodeOffset += iCount * jCount;
    }
    

    /**
     * Reads the dimensions out of the field.
     * 
     * @return The dimensionality of the field.
     */
    private int readDimensions()
    {
        IDataArray coords = field.getMesh().getCoordinates();
        // extents holds the node count per axis, and the add methods use extents[n] - 1 as the
        // last index.
        extents = coords.getDimensions().getDimensions();
        // The number of coordinate dimensions selects the case in compute().
        return coords.getDimensions().getNumDimensions();
    }
}
