package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.util.Triangulator;

/**
 * Presents a cell set of triangles, triangle strips, quads, quad meshes or polygons as a set of
 * triangles. Every cell reports three nodes and the type TRIANGLE.
 */
public class TriangleCellSetAdapter extends CellSetAdapter 
{
    public TriangleCellSetAdapter()
    {
    }

    /**
     * Any type outside the list that isAdaptable accepts throws an Error before any field is set.
     */
    public TriangleCellSetAdapter(ICellSet pCellSet) 
    {
        // Check to see if the type is one of the types we know how to convert to triangles
        CellTypeEnum cellType = pCellSet.getType();
        if (cellType == CellTypeEnum.TRIANGLE ||
            cellType == CellTypeEnum.TRIANGLE_STRIP ||
            cellType == CellTypeEnum.QUADRILATERAL ||
            cellType == CellTypeEnum.QUADRILATERAL_MESH ||
            cellType == CellTypeEnum.CONVEX_POLYGON ||
            cellType == CellTypeEnum.NONCONVEX_POLYGON)
            _cellType = cellType;
        else
            throw new Error("Invalid cell type");
        
        _cellSet = pCellSet;
        _cellDataCollection = _cellSet.getCellDataCollection();
        // The data arrays of the cell set are read once here, and getCellData later repackages
        // them per triangle.
        _numCellDatas = _cellDataCollection.getNumDataArrays();
    }


    /**
     * Gets the node indices for the face.
     * The indices must reference the coordinate array for the field.
     * 
     * @param cellIndex-   the index of the cell.
     * @param nodeIndices- array to receive the node indices.
     * @param loopOffsets- array to receive the loop offsets.
     */
    public void getNodeIndicesForCell(int cellIndex, ArrayInt nodeIndices, ArrayInt loopOffsets)
    {
        // Every decomposed cell is one loop of three nodes, so the loop offsets are always (0, 3)
        // whatever the source type.
        CellIndexFlags indexFlags = _cellSet.getIndexFlags();

        loopOffsets.growTo(2);
        loopOffsets.resetSize(2);
        loopOffsets.setValue(0, 0);
        loopOffsets.setValue(1, 3);
        nodeIndices.growTo(3);
        nodeIndices.resetSize(3);
        if (_cellType == CellTypeEnum.TRIANGLE)
        {
            // Simple. They are 3 contiguous indices
            int i;
            // Triangle cell k uses positions 3k, 3k+1 and 3k+2, so cell 2 uses 6, 7 and 8.
            for (i=0; i<3; i++)
                nodeIndices.setValue(i, 3*cellIndex+i);
            if (indexFlags.isConnectivity())
            {
                // The connectivity list is fetched on first use and cached in _nodeConn for every
                // later call and branch.
                if (_nodeConn == null)
                    _nodeConn = _cellSet.getNodeConnectivityList();
                // Apply the connectivity
                for (i=0; i<3; i++)
                    nodeIndices.setValue(i, _nodeConn.getValue(nodeIndices.getValue(i)));
            }
        }
        else if (_cellType == CellTypeEnum.TRIANGLE_STRIP)
        {
            // Triangle strips can be decomposed into 3-point loops for easy handling.
            // The ordering is important for determining the right hand rule - it swaps every new triangle
            int nodesInStrip = (int)_cellSet.getNodeConnectivityListDimensions().getProduct();
            int firstNode = cellIndex;
            int loopStart = 0;
            
            // In the case of loops, we may have to calculate the loop index
            if (indexFlags.isLoop())
            {
                ArrayInt looped = _cellSet.getLoopConnectivityOffsets();
                int i;
                // The offset array has one more entry than there are loops. Each loop of n nodes
                // yields n-2 triangles, so the triangle count is nodes minus 2 per loop. With
                // (0,5,9) that is 9-4 = 5.
                int nloops = looped.getNumValues()-1;
                // For each loop, we lose it's first and last points - this is the ideal number
                // of nodes in the array
                nodesInStrip -= 2*nloops;
                // Now calculate where we are
                for (i = 0; i < nloops; i++)
                {
                    // Each triangle will start one node after the previous
                    // So we check to make sure that this triangle can actually start here
                    // i.e. that we're not the first of the last 2
                    if (cellIndex+2*i+2 < looped.getValue(i+1))
                    {
                        firstNode = cellIndex+2*i;
                        loopStart = looped.getValue(i);
                        break;
                    }
                }
            }
            
            // An index out of range returns early. nodeIndices is then sized 3 but holds no values
            // written by this call, while loopOffsets is already (0,3).
            if (cellIndex < 0 || cellIndex >= nodesInStrip)
                return;
                
            nodeIndices.setValue(0, firstNode+0);
            nodeIndices.setValue(1, firstNode+1);
            nodeIndices.setValue(2, firstNode+2);

            // Odd cells of each loop swap nodes 1 and 2 so that neighbouring strip triangles share one
            // winding. Cell 0 gives (0,1,2) and cell 1 gives (1,3,2).
            if (((firstNode - loopStart) & 0x01) == 1)      // Every even triangle is right-handed
            {
                // Switch the last two nodes
                int tmp = nodeIndices.getValue(1);
                nodeIndices.setValue(1, nodeIndices.getValue(2));
                nodeIndices.setValue(2, tmp);
            }
            // The connectivity is applied after the swap, so the swap acts on strip positions.
            if (indexFlags.isConnectivity())
            {
                if (_nodeConn == null)
                    _nodeConn = _cellSet.getNodeConnectivityList();
                // Apply the connectivity
                nodeIndices.setValue(0, _nodeConn.getValue(nodeIndices.getValue(0)));
                nodeIndices.setValue(1, _nodeConn.getValue(nodeIndices.getValue(1)));
                nodeIndices.setValue(2, _nodeConn.getValue(nodeIndices.getValue(2)));
           }
        }
        else if (_cellType == CellTypeEnum.QUADRILATERAL)
        {
            // Like triangles, they decompose easily. 2 per quad.
            int quad = cellIndex>>1;
            int[] ni = new int[4];
            // Quad q owns positions 4q to 4q+3, and cellIndex>>1 maps triangles 2q and 2q+1 to it.
            ni[0] = 4*quad+0;
            ni[1] = 4*quad+1;
            ni[2] = 4*quad+2;
            ni[3] = 4*quad+3;
            if (indexFlags.isConnectivity())
            {
                if (_nodeConn == null)
                    _nodeConn = _cellSet.getNodeConnectivityList();
                // Apply the connectivity
                ni[0] = _nodeConn.getValue(ni[0]);
                ni[1] = _nodeConn.getValue(ni[1]);
                ni[2] = _nodeConn.getValue(ni[2]);
                ni[3] = _nodeConn.getValue(ni[3]);
            }
            // Both halves of a quad share the diagonal 1-3 and keep the quad's winding. Cell 5 is
            // quad 2 with nodes 8-11 and takes corners 3, 1, 2.
            if ((cellIndex & 0x01) == 0)      // Every even triangle is right-handed
            {
                nodeIndices.setValue(0, ni[0]);
                nodeIndices.setValue(1, ni[1]);
                nodeIndices.setValue(2, ni[3]);
            }
            else
            {
                nodeIndices.setValue(0, ni[3]);
                nodeIndices.setValue(1, ni[1]);
                nodeIndices.setValue(2, ni[2]);
            }
        }
        else if (_cellType == CellTypeEnum.QUADRILATERAL_MESH)
        {
            // Like triangles, they decompose easily. 2 per quad.
            int quad = cellIndex>>1;
            Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
            int width = dims.getDimension(0);
            int nquads = (width-1)*(dims.getDimension(1)-1);
            // The mesh is a row-major grid w nodes wide with w-1 quads per row. With w=4, quad 4
            // is row 1, column 1, and has corners 5, 6, 10, 9 in order around the quad.
            int j = quad/(width-1);
            int i = quad%(width-1);
            int[] ni = new int[4];
            ni[0] = j*width+i;
            ni[1] = j*width+i+1;
            ni[2] = (j+1)*width+i+1;
            ni[3] = (j+1)*width+i;
            if (indexFlags.isConnectivity())
            {
                if (_nodeConn == null)
                    _nodeConn = _cellSet.getNodeConnectivityList();
                // Apply the connectivity
                ni[0] = _nodeConn.getValue(ni[0]);
                ni[1] = _nodeConn.getValue(ni[1]);
                ni[2] = _nodeConn.getValue(ni[2]);
                ni[3] = _nodeConn.getValue(ni[3]);
            }
            if ((cellIndex & 0x01) == 0)      // Every even triangle is right-handed
            {
                nodeIndices.setValue(0, ni[0]);
                nodeIndices.setValue(1, ni[1]);
                nodeIndices.setValue(2, ni[3]);
            }
            else
            {
                nodeIndices.setValue(0, ni[3]);
                nodeIndices.setValue(1, ni[1]);
                nodeIndices.setValue(2, ni[2]);
            }
        }
        else if (_cellType == CellTypeEnum.CONVEX_POLYGON)
        {
            // Polygons are decomposed into a triangle fan off the first vertex of each loop
            if (indexFlags.isLoop())
            {
                ArrayInt looped = _cellSet.getLoopConnectivityOffsets();
                int i;
                int nloops = looped.getNumValues()-1;
                // We have to loop over each loop, and decompose it into triangles
                int decomposedIndex = 0;
                for (i = 0; i < nloops; i++)
                {
                    // Find the length of the loop
                    int offset = looped.getValue(i);
                    int tris = looped.getValue(i+1) - offset - 2;
                    
                    // Is our index in this range?
                    if (cellIndex < decomposedIndex+tris)
                    {
                        nodeIndices.setValue(0, offset);
                        nodeIndices.setValue(1, offset+(cellIndex-decomposedIndex)+1); 
                        nodeIndices.setValue(2, offset+(cellIndex-decomposedIndex)+2);
                        if (indexFlags.isConnectivity())
                        {
                            if (_nodeConn == null)
                                _nodeConn = _cellSet.getNodeConnectivityList();
                            // Apply the connectivity
                            nodeIndices.setValue(0, _nodeConn.getValue(nodeIndices.getValue(0)));
                            nodeIndices.setValue(1, _nodeConn.getValue(nodeIndices.getValue(1)));
                            nodeIndices.setValue(2, _nodeConn.getValue(nodeIndices.getValue(2)));
                        }
                        return;
                    }
                    else
                    {
                        // Keep track of which index we're on; nloops might be larger than the
                        // number of rendered loops.
                        decomposedIndex += tris;
                    }
                }
            }
            else
            {
                // A simple polygon - just a triangle fan off the first vertex of the loop
                nodeIndices.setValue(0, 0);
                nodeIndices.setValue(1, cellIndex+1);
                nodeIndices.setValue(2, cellIndex+2);
                if (indexFlags.isConnectivity())
                    {
                    if (_nodeConn == null)
                        _nodeConn = _cellSet.getNodeConnectivityList();
                    // Apply the connectivity
                    nodeIndices.setValue(0, _nodeConn.getValue(nodeIndices.getValue(0)));
                    nodeIndices.setValue(1, _nodeConn.getValue(nodeIndices.getValue(1)));
                    nodeIndices.setValue(2, _nodeConn.getValue(nodeIndices.getValue(2)));
                }
            }
        }
        else if (_cellType == CellTypeEnum.NONCONVEX_POLYGON)
        {
            // Triangulating a nonconvex loop needs vertex positions, so this throws an Error until
            // _coordArray is set.
            if (_coordArray == null)
                throw new Error("Haven't called SetMesh");

            // Each call triangulates the whole loop that holds the cell, then keeps one triangle
            // of it.
            Triangulator tri = new Triangulator(true);
            tri.setVertices(_coordArray);
            
            if (indexFlags.isLoop())
            {
                ArrayInt looped = _cellSet.getLoopConnectivityOffsets();
                int i;
                int nloops = looped.getNumValues()-1;
                // We have to loop over each loop, and decompose it into triangles
                int decomposedIndex = 0;
                for (i = 0; i < nloops; i++)
                {
                    // Find the length of the loop
                    int offset = looped.getValue(i);
                    // A loop of n points yields n-2 triangles, and decomposedIndex counts the
                    // triangles of earlier loops. With offsets (0,5,9), loop 0 gives cells 0-2 and
                    // loop 1 gives cells 3-4, so cell 4 is triangle 1 of loop 1.
                    int npoints = looped.getValue(i+1) - offset;
                    int tris = npoints - 2;
                    
                    // Is our index in this range?
                    if (cellIndex < decomposedIndex+tris)
                    {
                        ArrayInt looparr = new ArrayInt (new Dimensions(npoints));
                        int j;
                        for (j = 0; j < npoints; j++)
                            looparr.setValue(j, offset+j);

                        // Has to be re-mapped based on connectivity
                        if (indexFlags.isConnectivity())
                        {
                            if (_nodeConn == null)
                                _nodeConn = _cellSet.getNodeConnectivityList();
                            // Apply the connectivity
                            for (j = 0; j < npoints; j++)
                                looparr.setValue(j, _nodeConn.getValue(looparr.getValue(j)));
                        }
                        
                        // We've stored the whole loop in a temp array, so now we have to get the
                        // one element of that loop
                        tri.reset();
                        tri.addLoop(looparr);
                        ArrayInt inds = tri.getTriangles();
                        int index = cellIndex - decomposedIndex;
                        // The Triangulator returns flat triples, so triangle k of the loop starts
                        // at 3*k.
                        nodeIndices.setValue(0, inds.getValue(3*index+0));
                        nodeIndices.setValue(1, inds.getValue(3*index+1));
                        nodeIndices.setValue(2, inds.getValue(3*index+2));
                        return;
                    }
                    // Keep track of which index we're on; nloops might be larger than the
                    // number of rendered loops.
                    decomposedIndex += tris;
                }
            }
        }
    }

    /**
     * Get the loop connectivity offsets array.
     * This is (0, 3 * number of cells).
     */
    public ArrayInt getLoopConnectivityOffsets()
    {
        int ncells = getNumCells();
        int[] offsets = new int[2];

        offsets[0] = 0;
        // This spans 3 nodes per triangle, so 4 triangles give (0, 12).
        offsets[1] = 3*ncells;
        return new ArrayInt(offsets);
    }

    /**
     * Get the loop offsets array (indices of the face to which each loop belongs).
     * This is always (0, 2).
     */
    public ArrayInt getLoopOffsets()
    {
        int[] offsets = new int[2];

        // The result is always (0, 2), whatever the cell set holds.
        offsets[0] = 0;
        offsets[1] = 2;
        return new ArrayInt(offsets);
    }

    /**
     * The node connectivity.
     */
    public ArrayInt getNodeConnectivityList()
    {
        if (_cellType == CellTypeEnum.TRIANGLE)
        {
            // Make sure there's an index array
            Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
            ArrayInt inds = _cellSet.getNodeConnectivityList();
            // Without a connectivity list, the triangles are numbered directly, so an identity
            // list 0..n-1 is built. For 6 nodes that is 0 to 5.
            if (inds == null)
            {
                int i;
                int[] idx = new int[(int)dims.getProduct()];
                for (i = 0; i < idx.length; i++)
                    idx[i] = i;
                return new ArrayInt(idx);
            }
            else
                return inds;
        }
        else if (_cellType == CellTypeEnum.TRIANGLE_STRIP)
        {
            // Triangle strips can be decomposed into 3-point loops for easy handling.
            // The ordering is important for determining the right hand rule - it swaps every new triangle
            int numTris = _cellSet.getNumCells();
            Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
            int nloops = _cellSet.getNumLoopConnectivityOffsets();
            Array connectivityArrayTemp = _cellSet.getNodeConnectivityList();
            Array loopOffsetsTemp = _cellSet.getLoopConnectivityOffsets();
            int[] triConn;
            
            int totalLength = dims.getDimension(0);
            // The triangle array is sized from the cell count of the source set.
            triConn = new int[numTris*3];

            int[] nativeConnectivityArray = null;
            if (connectivityArrayTemp != null)
                nativeConnectivityArray = (int[])connectivityArrayTemp.getNativeArray();
            
            int[] nativeLoopOffsets = null;
            if (loopOffsetsTemp != null)
                nativeLoopOffsets = (int[])loopOffsetsTemp.getNativeArray();

            // Convert each triangle strip to triangles
            int triNum = 0;
            for (int l = 0; l < nloops-1; l++)
            {
                // Do this for each loop
                // This helps us make things right-handed
                boolean right = true;
                int start;
                int length;
                if (nativeLoopOffsets == null)
                {
                    start = 0;
                    length = totalLength;
                }
                else
                {
                    start = nativeLoopOffsets[l];
                    // length holds the end offset of the loop, not a count, so i runs over
                    // absolute positions up to end-3.
                    length = nativeLoopOffsets[l+1];
                }

                // Each triangle is composed of (i, i+1, i+2) with an orientation determined by each triangle
                for (int i = start; i < length-2; i++)
                {
                    int c1, c2, c3;
                    // Get these three cell nodes
                    if (nativeConnectivityArray == null)
                    {
                        c1 = i;
                        c2 = i+1;
                        c3 = i+2;
                    }
                    else
                    {
                        c1 = nativeConnectivityArray[i];
                        c2 = nativeConnectivityArray[i+1];
                        c3 = nativeConnectivityArray[i+2];
                    }

                    // We handle the orientation
                    if (!right)
                    {
                        // Although we have been given a triangle strip, without handedness, we will
                        // generate individual triangles, each CCW.
                        triConn[3*triNum+0] = c1; 
                        triConn[3*triNum+1] = c3; 
                        triConn[3*triNum+2] = c2; 
                        right = true;
                    }
                    else
                    {
                        // Right handed
                        triConn[3*triNum+0] = c1; 
                        triConn[3*triNum+1] = c2; 
                        triConn[3*triNum+2] = c3; 
                        right = false;
                    }
                    triNum++;
                }
            }
            
            return new ArrayInt(triConn);
        }
        else if (_cellType == CellTypeEnum.QUADRILATERAL)
        {
            // Like triangles, they decompose easily. 2 per quad.
            int quads = _cellSet.getNumCells();
            int tris = 2*quads;
            Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
            int nloops = _cellSet.getNumLoopConnectivityOffsets();
            ArrayInt nodeConn = _cellSet.getNodeConnectivityList();
            ArrayInt loopOffsets = _cellSet.getLoopConnectivityOffsets();
            int[] inds = new int[3*tris];
            int q;
            int[] ni = new int[4];

            ArrayInt sv = new ArrayInt(inds);
            for (q = 0; q < quads; q++)
            {
                // Indices for this quad
                ni[0] = 4*q+0;
                ni[1] = 4*q+1;
                ni[2] = 4*q+2;
                ni[3] = 4*q+3;
                if (nodeConn != null)
                {
                    // Apply the connectivity
                    ni[0] = nodeConn.getValue(ni[0]);
                    ni[1] = nodeConn.getValue(ni[1]);
                    ni[2] = nodeConn.getValue(ni[2]);
                    ni[3] = nodeConn.getValue(ni[3]);
                }
                // Quad q writes triangles 2q and 2q+1 using the same 0-1-3 and 3-1-2 split as
                // getNodeIndicesForCell.
                sv.setValue(3*(2*q+0)+0, ni[0]);
                sv.setValue(3*(2*q+0)+1, ni[1]);
                sv.setValue(3*(2*q+0)+2, ni[3]);
                sv.setValue(3*(2*q+1)+0, ni[3]);
                sv.setValue(3*(2*q+1)+1, ni[1]);
                sv.setValue(3*(2*q+1)+2, ni[2]);
            }
            
            return sv;
        }
        else if (_cellType == CellTypeEnum.QUADRILATERAL_MESH)
        {
            Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
            int w = dims.getDimension(0), h = dims.getDimension(1);
            int quads = (w-1)*(h-1);
            // index starts at 1, so 3*index-3 is the first slot of the current triangle, and it
            // advances twice per quad. The first quad fills slots 0 to 5.
            int tris = 2*quads, index = 1;
            ArrayInt nodeConn = _cellSet.getNodeConnectivityList();
            int i, k;
            int[] ni = new int[4];

            // Calculate the total number of indices we have
            ArrayInt sv = new ArrayInt(new Dimensions(3*tris));

            for (k = 0; k < h-1; k++)
            {
                // Each quad in this row will have two triangles
                for (i = 0; i < w-1; i++)
                {
                    int pn = k*w + i;
                    ni[0] = pn;
                    ni[1] = pn+1;
                    ni[2] = pn+w+1;
                    ni[3] = pn+w;
                    if (nodeConn != null)
                    {
                        ni[0] = nodeConn.getValue(ni[0]);
                        ni[1] = nodeConn.getValue(ni[1]);
                        ni[2] = nodeConn.getValue(ni[2]);
                        ni[3] = nodeConn.getValue(ni[3]);
                     }
                    // Indices for this quad
                    // Right handed triangle 0-1-3
                    sv.setValue(3*index-3, ni[0]);
                    sv.setValue(3*index-2, ni[1]);
                    sv.setValue(3*index-1, ni[3]);
                    // Right handed triangle 3-1-2
                    index++;
                    sv.setValue(3*index-3, ni[3]);
                    sv.setValue(3*index-2, ni[1]);
                    sv.setValue(3*index-1, ni[2]);
                    index++;
                }
            }

            return sv;
        }
        else if (_cellType == CellTypeEnum.CONVEX_POLYGON)
        {
            // Convex polygons are a triangle fan off their first vertex
            Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
            int totalLength = (int)dims.getProduct();
            int numTris, nloops = _cellSet.getNumLoopConnectivityOffsets();
            // Each loop of n nodes gives n-2 fan triangles. With 9 nodes and offsets (0,5,9), that
            // is 9 - 2*2 = 5.
            numTris = totalLength - 2*(nloops-1);
            ArrayInt nodeConn = _cellSet.getNodeConnectivityList();
            ArrayInt loopOffsets = _cellSet.getLoopConnectivityOffsets();
            
            int[] triConn = new int[numTris*3];
            ArrayInt tsvl = new ArrayInt(triConn);
            
            // Loop over the loops
            int tri = 0;
            for (int l = 0; l < nloops-1; l++)
            {
                int start, end, c1, c2, c3;
                if (loopOffsets == null)
                {
                    start = 0;
                    end = totalLength;
                }
                else
                {
                    start = loopOffsets.getValue(l);
                    end = loopOffsets.getValue(l+1);
                }
                // The fan will start from the first node index
                int firstNode = start;
                // The fan is anchored on the loop's first node, so a loop over positions 0-4 gives
                // (0,1,2), (0,2,3) and (0,3,4).
                for (int i = start; i < end-2; i++)
                {
                    if (nodeConn == null)
                    {
                        c1 = firstNode;
                        c2 = i+1;
                        c3 = i+2;
                    }
                    else
                    {
                        c1 = nodeConn.getValue(firstNode);
                        c2 = nodeConn.getValue(i+1);
                        c3 = nodeConn.getValue(i+2);
                    }
                    tsvl.setValue(3*tri+0, c1);
                    tsvl.setValue(3*tri+1, c2);
                    tsvl.setValue(3*tri+2, c3);
                    tri++;
                }
            }
            return tsvl;
        }
        else if (_cellType == CellTypeEnum.NONCONVEX_POLYGON)
        {
            // Non-convex polygons are more difficult. The triangulation has to be determined
            if (_coordArray == null)
                throw new Error("Haven't called SetMesh");
            ArrayPointFloat3 vertices = _coordArray;
            Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
            ArrayInt nodeConn = _cellSet.getNodeConnectivityList();
            int nloops = _cellSet.getNumLoopConnectivityOffsets();
            ArrayInt loopOffsets = _cellSet.getLoopConnectivityOffsets();

            int totalLength = (int)dims.getProduct();
            int numTris = totalLength - 2*(nloops-1);
            
            // Rather than pre-allocate, we will grow the array as we go.
            ArrayInt tsvl = new ArrayInt(new Dimensions(0));

            Triangulator tri = new Triangulator(true);
            tri.setVertices(vertices);

            // Loop over the loops
            int cc = 0;
            for (int l = 0; l < nloops-1; l++)
            {
                int start, end;
                if (loopOffsets == null)
                {
                    start = 0;
                    end = totalLength;
                }
                else
                {
                    start = loopOffsets.getValue(l);
                    end = loopOffsets.getValue(l+1);
                }
                int npoints = end-start;
                int expectedTris = npoints - 2;
                // Now extract the points of the loop
                // They may require connectivity.
                ArrayInt looparr = new ArrayInt(new Dimensions(npoints));
                int i;
                // There are two distinct loops depending on whether there is a connectivity list
                // This arises because the triangulation should be performed on the points of the loop, but the
                // index mapping can obviously only be done on the results.
                if (nodeConn == null)
                {
                    for (i = 0; i < npoints; i++)
                        looparr.setValue(i, start+i);
                }
                else
                {
                    // Connectivity is mapped before triangulating, because the Triangulator
                    // indexes the vertex array directly.
                    for (i = 0; i < npoints; i++)
                        looparr.setValue(i, nodeConn.getValue(start+i));
                }
                
                tri.reset();
                tri.addLoop(looparr);
                ArrayInt inds = tri.getTriangles();

                // Decompose the indices array
                if (inds != null)
                {
                    int tot = (int)inds.getDimensions().getProduct();
                    // More than n-2 triangles for a loop throws an Error. Fewer are accepted, so
                    // the result may be shorter than getNumCells reports, and a null result adds
                    // nothing.
                    if (tot > 3*expectedTris)
                        // We got too many
                        throw new Error("Invalid triangulation");
                    for (i = 0; i < tot; i++)
                        tsvl.pushBack(inds.getValue(i));
                    cc += tot;
                }
            }
            return tsvl;
        }

        // This is reached only when _cellType matches none of the branches above.
        return null;
    }

    /**
     * The number of corner nodes for a face.
     * Always the same as getNumNodesForCell().
     * @param cidx the index of the cell.
     */
    public int getNumCornerNodesForCell(int cidx)
    {
        return 3;
    }

    /**
     * The number of nodes for a face.
     * Always the same as getNumCornerNodesForCell().
     * @param cidx the index of the cell.
     */
    public int getNumNodesForCell(int cidx)
    {
        return 3;
    }

    /**
     * Return the type identifier for the decomposed inner face of the field.
     */
    public CellTypeEnum getType()
    {
        return CellTypeEnum.TRIANGLE;
    }

    /**
     * Return a set of normals suitable for a Gouraud surface.
     */
    public ArrayPointFloat3 computeVertexNormals(ArrayInt nodeConnectivityList)
    {
        if (_coordArray == null)
            throw new Error("Haven't called SetMesh");
        ArrayPointFloat3 coordArray = _coordArray;
        Dimensions dims = coordArray.getDimensions();
        int numNodes = (int)dims.getProduct();
        
        // A null list falls back to this adapter's own triangle list.
        if (nodeConnectivityList == null)
            nodeConnectivityList = getNodeConnectivityList();
        // Any entries beyond the last full triple of the list are ignored.
        int numTris = (int)nodeConnectivityList.getDimensions().getProduct()/3;

        ArrayPointFloat3 vertexNormals = new ArrayPointFloat3(dims);
        
        int i;
        // Create the vertexNormal array
        for (i = 0; i < numNodes; i++)
            vertexNormals.setValue(i, new PointFloat3());
        // Decompose the arrays into the simple triangle form
        // Loop over each triangle
        for (int t = 0; t < numTris; t++)
        {
            int n[] = new int[3];
            PointFloat3 vertex[] = new PointFloat3[3];
            for (i = 0; i < 3; i++)
                n[i] = nodeConnectivityList.getValue(3*t + i);

            for (i = 0; i < 3; i++)
                vertex[i] = new PointFloat3(coordArray.getValue(n[i]));
                
            PointFloat3 v1 = new PointFloat3(vertex[1]);
            v1.subtract(vertex[0]);
            PointFloat3 v2 = new PointFloat3(vertex[2]);
            v2.subtract(vertex[0]);
            // The cross product is left unnormalized, so each triangle adds in proportion to its
            // area. The winding of n[0], n[1], n[2] sets the direction of the normal.
            PointFloat3 vnormal = new PointFloat3(v1);
            vnormal.crossProduct(v2);
            for (i = 0; i < 3; i++)
            {
                vertexNormals.getValue(n[i]).add(vnormal);
            }
        }
        for (i = 0; i < numNodes; i++)
        {
            // The sums are normalized only after every triangle has contributed.
            vertexNormals.getValue(i).normalize();
        }
        
        return vertexNormals;
    }

    /**
     * Return a set of normals suitable for a facetted surface.
     */
    public ArrayPointFloat3 computeFacetNormals(ArrayInt nodeConnectivityList)
    {
        if (_coordArray == null)
            throw new Error("Haven't called SetMesh");
        ArrayPointFloat3 coordArray = _coordArray;
        Dimensions dims = coordArray.getDimensions();
        int numNodes = (int)dims.getProduct();
        
        if (nodeConnectivityList == null)
            nodeConnectivityList = getNodeConnectivityList();
        int numTris = (int)nodeConnectivityList.getDimensions().getProduct()/3;

        ArrayPointFloat3 facetNormals = new ArrayPointFloat3(new Dimensions(numTris));
        
        // Loop over each triangle
        int i;
        for (int t = 0; t < numTris; t++)
        {
            int n[] = new int[3];
            PointFloat3 vertex[] = new PointFloat3[3];
            for (i = 0; i < 3; i++)
                n[i] = nodeConnectivityList.getValue(3*t + i);

            for (i = 0; i < 3; i++)
                vertex[i] = new PointFloat3(coordArray.getValue(n[i]));
                
            PointFloat3 v1 = new PointFloat3(vertex[1]);
            v1.subtract(vertex[0]);
            PointFloat3 v2 = new PointFloat3(vertex[2]);
            v2.subtract(vertex[0]);
            // There is one unit normal per triangle, in the order of the connectivity list, and
            // its direction follows the triangle's winding.
            PointFloat3 fnormal = new PointFloat3(v1);
            fnormal.crossProduct(v2);
            fnormal.normalize();
            facetNormals.setValue(t, fnormal);
        }
        
        return facetNormals;
    }

    /** Get the number of cells that will be rendered in the cell set.
     * @return the number of cells.
     */
    public int getNumCells()
    {
        CellTypeEnum t = _cellSet.getType();

        int ncells = 0;
        if (t == CellTypeEnum.TRIANGLE || t == CellTypeEnum.TRIANGLE_STRIP)
            ncells = _cellSet.getNumCells();
        else if (t == CellTypeEnum.QUADRILATERAL || t == CellTypeEnum.QUADRILATERAL_MESH)
            ncells = 2*_cellSet.getNumCells();
        else if (t == CellTypeEnum.CONVEX_POLYGON || t == CellTypeEnum.NONCONVEX_POLYGON)
        {
            // Each loop yields two triangles fewer than its number of nodes
            Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
            int totalLength = (int)dims.getProduct();
            int nloops = _cellSet.getNumLoopConnectivityOffsets();
            // Each polygon loop yields two triangles fewer than its node count.
            ncells = totalLength - 2*(nloops-1);
        }
        return ncells;
    }

    /** Convert (or repackage) the data from values existing at the coordinates of the
     * original cell into values at our triangular representation.
     * @param dataIndex the index of the data array to convert.
     * @param pdaa the existing data adapter to accept the new repackaged data.
     */
    public void getCellData(int dataIndex, DataArrayAdapter pdaa)
    {
        CellTypeEnum t = _cellSet.getType();
        int i;
        if (t == CellTypeEnum.TRIANGLE || t == CellTypeEnum.TRIANGLE_STRIP)
        {
            // The face number corresponds directly to the triangle number
            pdaa.attach(_cellDataCollection.getDataArray(dataIndex));
        }
        else if (t == CellTypeEnum.QUADRILATERAL || t == CellTypeEnum.QUADRILATERAL_MESH)
        {
            DataArrayAdapter quaddaa = new DataArrayAdapter(_cellDataCollection.getDataArray(dataIndex));
            int quads = quaddaa.getNumValues();
            Dimensions dims = new Dimensions(2*quads);
            ArrayInt sarr = new ArrayInt(dims);
            // Assign the contents
            for (i = 0; i < quads; i++)
            {
                // Each quad value is used for both of its triangles, so the index list reads
                // 0,0,1,1,2,2,...
                sarr.setValue(2*i+0, i);
                sarr.setValue(2*i+1, i);
            }
            Array da = quaddaa.getValuesAtIndices(sarr);
            DataArray dataArr = new DataArray(da);
            dataArr.setTag(quaddaa.getTag());
            dataArr.setLabel(quaddaa.getLabel());
            // The null mask is picked with the same indices, so null flags follow the repeated
            // values, and the tag and label carry over.
            dataArr.setNullMask(quaddaa.getNullMaskAtIndices(sarr));
            pdaa.attach(dataArr);
        }
        else if (t == CellTypeEnum.CONVEX_POLYGON || t == CellTypeEnum.NONCONVEX_POLYGON)
        {
            Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
            int totalLength = (int)dims.getProduct();
            int nloops = _cellSet.getNumLoopConnectivityOffsets();
            int numTris = totalLength - 2*(nloops-1);
            ArrayInt nodeConn = _cellSet.getNodeConnectivityList();
            ArrayInt loopOffsets = _cellSet.getLoopConnectivityOffsets();
            int loop;
            
            DataArrayAdapter polydaa = new DataArrayAdapter(_cellDataCollection.getDataArray(dataIndex));
            // Now loop over the loops and give them the currentLoop number
            ArrayInt sarr = new ArrayInt(new Dimensions(numTris));
            int cc = 0;
            for (loop = 0; loop < nloops-1; loop++)
            {
                int start, end;
                if (loopOffsets == null)
                {
                    start = 0;
                    end = totalLength-1;
                }
                else
                {
                    start = loopOffsets.getValue(loop);
                    end = loopOffsets.getValue(loop+1);
                }
                // Each triangle that is generated will use this cell index
                for (i = start; i < end-2; i++)
                {
                    // Every triangle of loop l takes that loop's value. A loop of n nodes adds n-2
                    // entries.
                    sarr.setValue(cc, loop);
                    cc++;
                }
            }
            Array da = polydaa.getValuesAtIndices(sarr);
            DataArray dataArr = new DataArray(da);
            dataArr.setTag(polydaa.getTag());
            dataArr.setLabel(polydaa.getLabel());
            dataArr.setNullMask(polydaa.getNullMaskAtIndices(sarr));
            pdaa.attach(dataArr);
        }
    }

    /**
     * Returns a list of integers giving the number of triangles generated for each cell.
     * @return the int array.
     */
    public ArrayInt getCellCounts()
    {
        int i, ncells = _cellSet.getNumCells();
        ArrayInt cellCounts = new ArrayInt(new Dimensions(ncells));

        CellTypeEnum t = _cellSet.getType();
        // Strip cells count as one triangle each, and quads as two.
        if (t == CellTypeEnum.TRIANGLE || t == CellTypeEnum.TRIANGLE_STRIP)
        {
            // Every cell is a triangle
            for (i = 0; i < ncells; i++)
                cellCounts.setValue(i, 1);
        }
        else if (t == CellTypeEnum.QUADRILATERAL || t == CellTypeEnum.QUADRILATERAL_MESH)
        {
            // Every cell is a quad
            for (i = 0; i < ncells; i++)
                cellCounts.setValue(i, 2);
        }
        else if (t == CellTypeEnum.CONVEX_POLYGON || t == CellTypeEnum.NONCONVEX_POLYGON)
        {
            // There's an array containing this information
            ArrayInt offsets = _cellSet.getLoopConnectivityOffsets();
            if (offsets != null)
            {
                // The offsets must have one more entry than there are cells, or an Error is
                // thrown. With (0,5,9) the counts are 3 and 2.
                if (offsets.getNumValues() != ncells+1)
                    throw new Error("Invalid loop connectivity array");
                // Count differences
                for (i = 0; i < ncells; i++)
                    cellCounts.setValue(i, offsets.getValue(i+1) - offsets.getValue(i) - 2);
            }
            else
            {
                // Without loop offsets, the set must be a single polygon using every node, or an
                // Error is thrown.
                if (ncells != 1)
                    throw new Error("Invalid loop connectivity array");
                // There's just one
                Dimensions dims = _cellSet.getNodeConnectivityListDimensions();
                cellCounts.setValue(0, (int)dims.getProduct() - 2);
            }
        }
        return cellCounts;
    }

    public static boolean isAdaptable(CellTypeEnum ctype)
    {
        // This accepts the same types as the constructor, so it returns true exactly when
        // construction would succeed.
        if (ctype == CellTypeEnum.TRIANGLE ||
            ctype == CellTypeEnum.TRIANGLE_STRIP ||
            ctype == CellTypeEnum.QUADRILATERAL ||
            ctype == CellTypeEnum.QUADRILATERAL_MESH ||
            ctype == CellTypeEnum.CONVEX_POLYGON ||
            ctype == CellTypeEnum.NONCONVEX_POLYGON)
            return true;
        return false;
    }

   /**
   * Creates a TriangleCellSet.
   *
   * @return the created TriangleCellSet.
   */
    public CellSetBase createCellSet()
    {
        return new TriangleCellSet();
    }

    public void attach(ICellSet cellSet)
    {
        super.attach(cellSet);
        _nodeConn = null;
    }

    /**
     * Filled on first use by getNodeIndicesForCell and cleared when another cell set is attached.
     */
    private ArrayInt _nodeConn = null; // Cache of the cell set's node connectivity list
    private static final String COPYRIGHT_NOTICE = "Copyright 1997-2000 Example Corp";
}
