package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.Matrix4x4;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * BeveledPolyhedron builds beveled polygons for a polyhedron. Each edge
 * of the polyhedron can be given a bevel width, which replaces the edge
 * with a blended surface and shrinks the adjacent faces accordingly.
 * <p>
 * The polyhedron is initialized via calls to addVertex(), defineEdge()
 * and defineFace(). These methods take indices into the vertex list,
 * which is zero-based. <p>
 * Tesselations (bevel segments) can be set by calling setTesselations().
 * <p>
 * To create disjoint sets of vertices using a single
 * BeveledPolyhedron instance, use setVertexOffset()
 * to update a vertex index offset prior to defining
 * connected edges and faces. <p>
 */
public abstract class BeveledPolyhedron
{
    
    /**
     * Slot numbers for Edge.displacement(): 0 and 1 hold the widths given for the edge's first
     * defined end, 2 and 3 for its second.
     */
    static final byte VALUE_0 = 0;
    static final byte VALUE_1 = 1;
    static final byte VALUE_2 = 2;
    static final byte VALUE_3 = 3;
    /** Set to true once an operation occurs which might make the
     *  edge-to-polygon information obsolete, necessitating recalculation. */
    
    private boolean edgesDirty;
    /** Set to true once an operation occurs which might make
     *  the polygon geometry obsolete. */
    protected boolean geometryDirty;
    /**
     * When true, addVertex merges vertices at the same position and every input index goes through
     * vertexMap.
     */
    private boolean noDuplicateVerts;
    /** All vertices. */
    protected VectorVertex m_vertices;
    /** Set of all edges for use in bevel calculations. */
    protected EdgeMap m_edges;
    /** Map of polygon corner calculations to avoid redundant processing. */
    private MapIntVectorPoint3d polygonVertexCache;
    /** Map of vertex indices keyed by vertex locations. */
    private MapVector3dInt vertexIndexByPosition;
    /** Master list of all polygons, keyed by polygon index. */
    protected PolygonList m_polygonList;
    /** Excluded faces. */
    private TreeSet excludedFaces;
    /** Mapping of input vertex indices to unique vertex indices. */
    private VectorInt vertexMap;
    /** Vertex indices of the reference face, or null if none has been set. */
    private int[] referenceFace;
    
    /** Index of the reference face in the polygon list, or -1. */
    private int referenceFaceIndex;
    /** Defines number of tesselations to perform when bevel regions are created.
     *  Zero means no added geometry. */
    private int tesselations;
    /** Offset to add to vertex index in inputs. */
    private int vertexOffset;
    /** Default bevel width used by the defineEdge() variants without widths. */
    private float defaultBevelWidth;
    /** Constructor. */
    public BeveledPolyhedron()
    {
        clear();
    }
    
    /**
     * Added to every index later passed to defineEdge, defineFace, excludeFace and
     * setReferenceFace, not to addVertex results. Example: after adding two 8-vertex cubes, offset
     * 8 lets the second cube's edges use indices 0 to 7.
     */
    public void setVertexOffset(int vertexOffset)
    {
        this.vertexOffset = vertexOffset;
    }
    
    /** Offset added to input vertex indices. */
    public int getVertexOffset()
    {
        return vertexOffset;
    }
    
    /** @param allowDuplicateVerts Set to false to merge vertices with identical positions. */
    
    public void setAllowDuplicateVerts(boolean allowDuplicateVerts)
    {
        noDuplicateVerts = !allowDuplicateVerts;
    }
    /** @return false if duplicate vertices are merged. */
    public boolean isAllowDuplicateVerts()
    {
        return !noDuplicateVerts;
    }
    /** Adds a visible vertex. Vertices are indexed in the order added,
     *  starting at zero.
     *  @param x x-coordinate
     *  @param y y-coordinate
     *  @param z z-coordinate
     *  @return the index of the new vertex, or, if duplicate vertices are
     *  merged, the number of entries in the vertex index map.
     */
    public int addVertex(double x, double y, double z)
    {
        return addVertex(x, y, z, true);
    }
    /** Adds a vertex with the given visibility.
     *  @param visible Set to false if the vertex is not visible.
     */
    public int addVertex(double x, double y, double z, boolean visible)
    {
        // A new vertex's index is its position in m_vertices, which Vertex.index() keeps.
        int i = m_vertices.size();
        /** Check for vertex duplication. */
        if (noDuplicateVerts)
        {
            Vector3d vert = new Vector3d(x, y, z);
            Integer index = vertexIndexByPosition.getIndex(vert);
            if (index != null )
            {
                i = index;
            }
            else
            {
                vertexIndexByPosition.putIndex(vert, i);
                m_vertices.add(new Vertex(i, x, y, z, visible));
                geometryDirty = true;
                edgesDirty = true;
            }
            // Every call adds one vertexMap entry, merged or not, so the n-th addVertex call,
            // counting from 0, owns entry n. Example: adding (0,0,0), (1,0,0), (0,0,0) stores two
            // vertices with vertexMap [0, 1, 0], so input index 2 refers to stored vertex 0.
            vertexMap.addIndex(i);
            // Return size of vertex map.
            return vertexMap.size();
        }
        else
        {
            m_vertices.add(new Vertex(i, x, y, z, visible));
            geometryDirty = true;
            edgesDirty = true;
            return i;
        }
    }
    /** Defines an edge using the default bevel width.
     *  @param v1 first vertex index
     *  @param v2 second vertex index
     *  @param smooth set to true if the edge is to be smoothed.
     *  @param visible set to false if the edge is to be hidden.
     *  @return false if an error was detected.
     *  @see #setDefaultBevelWidth(double)
     */
    public boolean defineEdge(int v1, int v2, boolean smooth, boolean visible)
    {
        return defineEdge(v1, v2, defaultBevelWidth, defaultBevelWidth,
        defaultBevelWidth, defaultBevelWidth, smooth, visible);
    }
    
    /** Defines a visible edge using the default bevel width.
     *  @param v1 first vertex index
     *  @param v2 second vertex index
     *  @param smooth if the edge is to be smoothed.
     *  @return false if an error was detected.
     */
    public boolean defineEdge(int v1, int v2, boolean smooth)
    {
        return defineEdge(v1, v2, smooth, true);
    }
    
    /** Defines a visible, smooth edge using the default bevel width.
     *  @param v1 first vertex index
     *  @param v2 second vertex index
     *  @return false if an error was detected.
     */
    public boolean defineEdge(int v1, int v2)
    {
        return defineEdge(v1, v2, true, true);
    }
    /** Defines a visible edge with a single bevel width.
     *  @param v1 first vertex index
     *  @param v2 second vertex index
     *  @param displacement bevel width.
     *  @param smooth true if the edge is to be smoothed.
     *  @return false if an error was detected.
     */
    public boolean defineEdge(int v1, int v2, float displacement, boolean smooth)
    {
        return defineEdge(v1, v2, displacement, displacement,
        displacement, displacement, smooth, true);
    }
    
    /** Defines an edge with a single bevel width.
     *  @param v1 first vertex index
     *  @param v2 second vertex index
     *  @param displacement bevel width.
     *  @param smooth true if the edge is to be smoothed.
     *  @param visible set to false if the edge is to be hidden.
     *  @return false if an error was detected.
     */
    public boolean defineEdge(int v1, int v2, float displacement, boolean smooth, boolean visible)
    {
        return defineEdge(v1, v2, displacement, displacement,
        displacement, displacement, smooth, visible);
    }
    /** Defines an edge with one bevel width per end.
     *  @param v1 first vertex index
     *  @param v2 second vertex index
     *  @param displacement_v1 bevel width used for both displacements of the first end.
     *  @param displacement_v2 bevel width used for both displacements of the second end.
     *  @param smooth true if the edge is to be smoothed.
     *  @param visible set to false if the edge is to be hidden.
     *  @return false if an error was detected.
     */
    public boolean defineEdge(int v1, int v2, float displacement_v1, float displacement_v2, boolean smooth, boolean visible)
    {
        return defineEdge(v1, v2, displacement_v1, displacement_v1,
        displacement_v2, displacement_v2, smooth, visible);
    }
    /** Defines a visible edge with one bevel width per end.
     *  @param v1 first vertex index
     *  @param v2 second vertex index
     *  @param smooth set to true if the edge is to be smoothed.
     *  @return false if an error was detected.
     */
    public boolean defineEdge(int v1, int v2, float displacement_v1, float displacement_v2, boolean smooth)
    {
        return defineEdge(v1, v2, displacement_v1, displacement_v2, smooth, true);
    }
    /** Defines an edge between the given vertices using the indicated bevel widths.
     *  Zero widths are filled in from the nonzero ones.
     *  @param v1 vertex index for first end point
     *  @param v2 vertex index for second end point
     *  @param v1face0Displacement first bevel displacement.
     *  @param v1face1Displacement second bevel displacement.
     *  @param v2face0Displacement third bevel displacement.
     *  @param v2face1Displacement fourth bevel displacement.
     *  @param smooth true if edge joins smoothed faces.
     *  @param visible true if the edge is visible.
     *  @return false if both vertex indices are equal.
     */
    public boolean defineEdge(int v1, int v2, float v1face0Displacement, float v1face1Displacement,
    float v2face0Displacement, float v2face1Displacement,
    boolean smooth, boolean visible)
    {
        // Equal input indices are rejected; indices that become equal only through merging are
        // accepted and skipped, since an Edge cannot join a vertex to itself.
        if (v1 == v2)
            return false;
        v1 = mapIndex(v1);
        v2 = mapIndex(v2);
        // If the mapped vertices are the same, bail out with success
        if (v1 == v2)
            return true;
        // With merging on, a repeated edge keeps its first widths and flags.
        if ((noDuplicateVerts && m_edges.containsKey(new Edge(v1, v2))))
            // return true for already defined edge, if duplicates aren't allowed.
            return true;
        // A positive first width fills every other width still at zero; then a positive v1face1
        // width fills v2face1. Examples: (0.2, 0, 0, 0) becomes 0.2 for all four; (0, 0.1, 0, 0)
        // becomes (0, 0.1, 0, 0.1). Negative widths neither fill nor get filled.
        if (v1face0Displacement > 0.0) {
            if (v2face0Displacement == 0.0)
                v2face0Displacement = v1face0Displacement;
            if (v1face1Displacement == 0.0)
                v1face1Displacement = v1face0Displacement;
            if (v2face1Displacement == 0.0)
                v2face1Displacement = v1face0Displacement;
        }
        if (v1face1Displacement > 0.0 && v2face1Displacement == 0.0)
            v2face1Displacement = v1face1Displacement;

        // Both ends must already exist; Vector.get throws for an index past the vertex list.
        int vertices_size = m_vertices.size();
        ((Vertex)m_vertices.get(v1)).addConnection(v2);
        ((Vertex)m_vertices.get(v2)).addConnection(v1);
        // The polygon list starts empty and is filled by buildEdgePolygons. Without merging a
        // repeated edge adds its connections again, and TreeMap.put keeps the existing Edge key
        // while replacing its list.
        m_edges.createVectorInt(
        new Edge(v1, v2,
        v1face0Displacement,v1face1Displacement,
        v2face0Displacement, v2face1Displacement,
        smooth, visible));
        geometryDirty = true;
        edgesDirty = true;
        return true;

    }
    /** @param width The default bevel value, in world units.  Can be zero. */
    public void setDefaultBevelWidth(double width)
    {   defaultBevelWidth = (float)width; }
    /** @return the default bevel width for this polyhedron's edges. */
    public double getDefaultBevelWidth() { return defaultBevelWidth; }
    
    /** Calculate polygonal faces from the edge graph and orient them
     *  consistently.
     */
    public void calcPolygons()
    {
        int nvertices = m_vertices.size();
        // Use a temporary polygon list for pre-sorted polygons.
        PolygonList polygonList = new PolygonList();
        // Collect candidate polygons starting from every vertex.
        for (int vindex = 0; vindex < nvertices; vindex++) {
            // Each face is found from each of its vertices and in both directions; sortPolygons
            // keeps one per vertex set. Each walk starts at the next free key.
            collectPolygons(vindex, -1, polygonList, polygonList.isEmpty() ? 0 : ((Integer)polygonList.lastKey()).intValue() + 1);
        }
        // Sort the polygons, discarding duplicate, excluded and unclosed faces.
        PolygonList sortedList = sortPolygons(polygonList);
        // Build the edge-to-polygon maps.
        buildEdgePolygons(sortedList);
        // Orient faces against each other.
        orientPolygons(sortedList);
        
        m_polygonList = sortedList;
    }

    /**
     * Print polygon list. For debugging
     */
    protected void print_polylist(PolygonList polygonList)
    {
        Iterator polygonIter = polygonList.values().iterator();
        printFile(" polygonList:");
        while (polygonIter.hasNext()) {
            String s = getVectorString((PolygonIndices)polygonIter.next());
            printFile("       " + s);
        }
        
        // Both iterators advance once per step over the same key order, so each edge stays paired
        // with its polygon list.
        Iterator edges = m_edges.keySet().iterator();
        Iterator polyforedge = m_edges.values().iterator();
        while (edges.hasNext()) {
            Edge e = (Edge)edges.next();
            String s = getVectorString((VectorInt)polyforedge.next());
            printFile("edge:  (" + Integer.toString(e.get(0)) + "," + Integer.toString(e.get(1)) + ") polygons: " + s);
        }
    }
    
    /**
     * Method for debugging. prints to System.out unless overridden.
     */
    protected void printFile(String s)
    {
        System.out.println(s);
    }
    
    /** Prevents creation of polygons containing this set of vertices.
     *  Call before calcPolygons().
     *  @param polygon list of vertex indices
     *  @see BeveledPolyhedron#excludeFace(String)
     */
    public void excludeFace(int[] polygon)
    {
        // Translate posted indices into set indices.
        int[] deadFace = new int[polygon.length];
        // Works on a copy so the caller's array is not shifted or remapped. Faces match by vertex
        // set, so the array's order does not matter.
        System.arraycopy(polygon, 0, deadFace, 0, polygon.length);
        mapIndices(deadFace);
        excludedFaces.add(new VertexSet(deadFace, -1));
    }
    /** Prevents creation of polygons containing this set of vertices.
     *  Call before calcPolygons().
     *  @param faceSet indicates face to be excluded; a list of indices separated by non-digit characters.
     */
    public void excludeFace(String faceSet)
    {
        excludeFace(parseIntsFromString(faceSet));
    }
    /** Sets the face whose first two vertices define the orientation
     *  of all faces.
     *  @param faceSet indicates the reference face; a list of indices separated by non-digit characters.
     */
    public void setReferenceFace(String faceSet)
    {
        // Only the first two indices' order matters: orientPolygons makes the reference face run
        // from the first to the second.
        referenceFace = parseIntsFromString(faceSet);
        // Map the indices for later matching.
        mapIndices(referenceFace);
        VertexSet referenceVertices = new VertexSet(referenceFace, -1);
        // Matches by vertex set against the current list; before calcPolygons the list is empty
        // and sortPolygons matches instead. TreeMap keySet() and values() iterate in the same key
        // order, which keeps the two iterators paired.
        Iterator polyIter = m_polygonList.keySet().iterator();
        Iterator valueIter = m_polygonList.values().iterator();
        while (polyIter.hasNext()) {
            VertexSet vertices = new VertexSet((PolygonIndices)valueIter.next(), -1);
            int faceIndex = (Integer)polyIter.next();
            if (referenceVertices.equals(vertices)) {
                referenceFaceIndex = faceIndex;
                break;
            }
        }
    }
    
    /** Makes the orientation of the current polygons consistent,
     *  e.g. after defining faces with defineFace().
     */
    public void calcFaceOrientation()
    {
        buildEdgePolygons(m_polygonList);
        orientPolygons(m_polygonList);
        geometryDirty = edgesDirty = true;
    }
    /** Defines a face.
     *  @param indices Indices defining polygon, separated by non-digit characters.
     *  @param visible false if the face is hidden.
     *  @return the defined polygon's index.
     */
    public int defineFace(String indices, boolean visible)
    {
        return defineFace(parseIntsFromString(indices), visible);
    }
    /** Defines a visible face.
     *  @return the defined polygon's index.
     */
    public int defineFace(String indices)
    {
        return defineFace(indices, true);
    }
    
    /** Defines a visible face.
     *  @param indices Indices defining polygon.
     *  @return the defined polygon's index.
     */
    public int defineFace(int[] indices)
    {
        return defineFace(indices, true);
    }
    /** Defines a face.
     *  @param indices Indices defining polygon.
     *  @param visible false if the face is hidden.
     *  @return the defined polygon's index, or -1 if duplicate vertices are
     *  merged and fewer than three unique vertices remain.
     */
    public int defineFace(int[] indices, boolean visible)
    {
        int index;
        // With merging, indices are mapped and repeats dropped, first occurrences kept in order.
        // Example: with vertexMap [0, 1, 0, 2], face [0, 1, 2, 3] maps to [0, 1, 0, 2] and is
        // stored as triangle [0, 1, 2]; fewer than three vertices stores nothing.
        if (noDuplicateVerts) {
            index = m_polygonList.size();
            // Enforce unique vertex set.
            int[] uniqueIndices = new int[indices.length];
            int vindex = 0;
            SetInt uniqueVertices = new SetInt();
            for (int i = 0; i < indices.length; i++) {
                int current = mapIndex(indices[i]);
                if (!uniqueVertices.containsInt(current)) {
                    // If it's unique, add it to the existing vertex set
                    uniqueIndices[vindex++] = current;
                    uniqueVertices.addInt(current);
                }
            }
            if (vindex < 3)
                // return -1 to indicate collapse to line or point
                index = -1;
            else {
                // Compress the index set after removing duplicates.
                int[] indicesCopy = new int[vindex];
                System.arraycopy(uniqueIndices, 0, indicesCopy, 0, vindex);
                m_polygonList.putPolygon(index, new PolygonIndices(indicesCopy, visible));
            }
        }
        else {
            // The offset is applied to the stored copy, so the caller's array is left unchanged.
            index = m_polygonList.size();
            m_polygonList.putPolygon(index, new PolygonIndices(indices, visible));
            mapPolygonIndices(m_polygonList.getPolygon(index));
        }
        geometryDirty = edgesDirty = true;
        return index;
    }
    /** Does nothing. */
    public void debugPrint()
    {
    }
    /** Defines number of subdivisions to perform in a bevel region.
     *  @param n zero to disable tesselation. Each bevel edge is sampled
     *  at 2^n + 1 points.
     */
    public void setTesselations(int n)
    {   this.tesselations = n; geometryDirty = true; }
    /** @return the number of tesselations. */
    public int getTesselations() { return tesselations; }
    
    /**
     * Also turns merging off, so setAllowDuplicateVerts must be called again after clear() and
     * before any addVertex; vertexMap gains entries only while merging is on, and mapIndex follows
     * the current setting.
     */
    public void clear()
    {
        noDuplicateVerts = false;
        edgesDirty = true;
        geometryDirty = true;
        m_vertices = new VectorVertex();
        m_edges = new EdgeMap();
        polygonVertexCache = new MapIntVectorPoint3d();
        vertexIndexByPosition = new MapVector3dInt();
        vertexMap = new VectorInt();
        m_polygonList = new PolygonList();
        excludedFaces = new TreeSet();
        referenceFace = null;
        referenceFaceIndex = -1;
        defaultBevelWidth = (float)0.0;
        tesselations = 0;
        vertexOffset = 0;
    }
    /**
     * @return true if object is empty
     */
    public boolean isClear() { return m_vertices.isEmpty();}
    /** @return the number of vertices added. */
    public int numVertices() { return noDuplicateVerts ? vertexMap.size() : m_vertices.size(); }
    
    /** Returns the bevel points of all visible edges. */
    protected VecVecPoint3d getAllEdges()
    {   return getAllEdges(false); }
    
    /** Returns the bevel points of all edges, one list per edge.
     *  @param showHiddenEdges set to true to include hidden edges
     */
    protected VecVecPoint3d getAllEdges(boolean showHiddenEdges)
    {
        try {
            updateEdgePolygons();
            int nedges = m_edges.size();
            // Collect a list of edge lists.
            VecVecPoint3d edges = new VecVecPoint3d(nedges);
            // One list per edge in m_edges key order, so list i always belongs to edge i; skipped
            // edges leave their list empty.
            for (int i = 0; i < nedges; i++)
                edges.add(new VectorPoint3d());
            Iterator edgei = m_edges.keySet().iterator();
            for (int i = 0; i < nedges; i++) {
                Edge edge = (Edge)edgei.next();
                VectorPoint3d buffered_edges = edges.getAt(i);
                if (!showHiddenEdges && !edge.isVisible())
                    continue;
                else if (!addBevelEdgePoints(edge, buffered_edges, null, true))
                    continue;
            }
            
            return edges;
        }
        catch (BevException e) { return null; }
    }
    
    protected VecVecPoint3d getAllFakeEdges()
    {   return getAllFakeEdges(false); }
    
    protected VecVecPoint3d getAllFakeEdges(boolean showHiddenEdges)
    {
        try {
            updateEdgePolygons();
            VecVecPoint3d coords = new VecVecPoint3d();
            Iterator polygonIterator = m_polygonList.keySet().iterator();
            while (polygonIterator.hasNext()) {
                int polyIndex = ((Integer)polygonIterator.next() ).intValue();
                if (!showHiddenEdges && !m_polygonList.getPolygon(polyIndex).isVisible())
                    continue;
                if (!addFakeEdgeQuads(polyIndex, coords))
                    continue;
            }
            return coords;
        }
        catch (BevException e) { return null; }
    }
    /** Returns the corner patches of all visible vertices. */
    protected VecVecPoint3d getAllCorners()
    {   return getAllCorners(false); }
    /** Returns a list of vertex corners
     *  @param showHiddenEdges set to true to include hidden vertices
     *  @return a list of vertex corners, each of which is a list of points with surface normals
     */
    protected VecVecPoint3d getAllCorners(boolean showHiddenEdges)
    {
        try {
            updateEdgePolygons();
            VecVecPoint3d coords = new VecVecPoint3d();
            
            for (int vindex = 0; vindex < m_vertices.size(); vindex++) {
                // Don't process points with less than three sides
                if (countVertexSides(m_vertices.getVertex(vindex), null) < 3)
                    continue;
                else if (!showHiddenEdges && !m_vertices.getVertex(vindex).isVisible())
                    continue;
                else
                    addVertexCorners(m_vertices.getVertex(vindex), coords);

            }
            return coords;
        }
        catch (BevException e) { return null; }
    }
    /** Returns a list of beveled faces; each face consists
     *  of a list of points, each of which has an associated surface normal.
     */
    protected VecVecPoint3d getAllPolygonFaces()
    {   return getAllPolygonFaces(false); }
    
    /** Returns a list of (beveled) polygons
     *  @param showHiddenEdges set to true to include hidden faces
     *  @return a list of polygon faces, each of which is a list of points with surface normals
     */
    protected VecVecPoint3d getAllPolygonFaces(boolean showHiddenEdges)
    {
        try {
            updateEdgePolygons();
            VecVecPoint3d polyList = new VecVecPoint3d(m_polygonList.size());
            Iterator polygonIterator = m_polygonList.keySet().iterator();
            Iterator faceIterator = m_polygonList.values().iterator();
            PolygonIndices polygonVertices = null;
            while (polygonIterator.hasNext()) {
                polygonVertices = (PolygonIndices)faceIterator.next();
                int index = ((Integer)polygonIterator.next() ).intValue();
                if (!showHiddenEdges && !polygonVertices.isVisible())
                    continue;
                else {
                    VectorPoint3d polygonData = getPolygonCorners(index);
                    // Faces whose corners failed, or whose inset collapses to fewer than three
                    // distinct points, are left out, so list positions do not follow polygon keys.
                    if (polygonData != null && isNonDegenerate(polygonData))
                        polyList.add(polygonData);
                    else
                        continue;
                }
            }
            return polyList;
        }
        catch (BevException e) { return null; }
    }
    /** Returns the unbeveled line segments of all edges, including hidden ones. */
    protected VecVecPoint3d getAllOutlineEdges()
    {   return getAllOutlineEdges(true); }
    protected VecVecPoint3d getAllOutlineEdges(boolean showHiddenEdges)
    {
        VecVecPoint3d polyline = new VecVecPoint3d(m_edges.size());
        Iterator edges = m_edges.keySet().iterator();
        while (edges.hasNext()) {
            Edge e = (Edge)edges.next();
            if (!showHiddenEdges && !e.isVisible())
                continue;
            else {
                // Get an edge's vertices and copy them.
                Vector polyCorners = new VectorPoint3d();
                Vertex v1 = m_vertices.getVertex(e.get(0));
                Vertex v2 = m_vertices.getVertex(e.get(1));
                polyCorners.add(new Point3d(v1));
                polyCorners.add(new Point3d(v2));
                polyline.add(polyCorners);
            }
        }
        return polyline;
    }
    /**
     * Parse a string of indices into integers
     * @param indices string of integers separated by spaces or commas, or other non-numeric characters.
     * @return array of integers parsed from the string
     */
    protected static int[] parseIntsFromString(String indices)
    {
        // Any non-digit, including '-', '.' and '+', ends a number, so "-3" yields 3 and "1.5"
        // yields 1 and 5. A run longer than 32 digits overruns charstr with
        // ArrayIndexOutOfBoundsException; Integer.decode reads a leading zero as octal, so "010"
        // yields 8 while "08" and values past Integer.MAX_VALUE throw NumberFormatException. "0, 1
        // 2;3" yields [0, 1, 2, 3]; an empty string yields an empty array.
        final int valueSize = 32;
        char[] charstr = new char[valueSize];
        byte charstrEnd = 0;
        Vector values = new Vector();
        // Whittle the indices argument to a series of integers
        int i;
        for (i = 0; i < indices.length(); i++) {
            char c = indices.charAt(i);
            if (Character.isDigit(c)) {
                charstr[charstrEnd++] = c;
            }
            else {
                // A separator was just reached.
                if (charstrEnd > 0) {
                    // We've parsed a number, so add its integer equivalent to the list.
                    values.add(Integer.decode(new String(charstr, 0, charstrEnd)));
                }
                // Reset charstrEnd for use for upcoming read.
                charstrEnd = 0;
            }
        }
        // Parse the final number, if it occurred
        if (charstrEnd > 0) {
            values.add(Integer.decode(new String(charstr, 0, charstrEnd)));
        }
        int valueIndexes[] = new int[values.size()];
        for (i = 0; i < valueIndexes.length; i++)
            valueIndexes[i] = ((Integer)values.get(i)).intValue();
        return valueIndexes;
    }
    /**
     * Depth-first walk growing a path of vertex indices from the start vertex; each key of
     * polygonBuilder holds one path. A neighbour is followed only if not yet on the path and, once
     * the path has three vertices, in their plane, so the start vertex is never re-entered and a
     * path stops when no such neighbour remains. The first branch at a vertex extends the current
     * key's path; each further branch gets a new key holding a copy of the path up to this vertex.
     */
    private void collectPolygons(int index, int current, PolygonList polygonBuilder, int polyIndex)
    {
        if (index == current)
            return;	// We've traversed to our starting point
        if (current == -1)
            // Mark the starting point
            current = index;
        polygonBuilder.getOrCreatePolygon(polyIndex).addIndex(current);
        // A path is dropped once it contains every vertex of an excluded face, which also rules
        // out larger polygons through those vertices.
        if (isExcluded(polygonBuilder.getPolygon(polyIndex)) )
        {
            polygonBuilder.removePolygon(polyIndex);
            return;
        }
        // Clone the path so far; each branch below starts from this copy.
        PolygonIndices localPolygon = (PolygonIndices)(polygonBuilder.getPolygon(polyIndex)).clone();
        int nconnects = localPolygon.size();
        int totalconnects = m_vertices.getVertex(current).connections().size();
        int branches = 0;
        for (int cindex = 0, connectindex = polyIndex; cindex < totalconnects; cindex++) {
            // Get connected vertex
            int ci = m_vertices.getVertex(current).connections().getAt(cindex);
            // Follow the connected vertex if it is not part of this polygon yet and
            // either the polygon has less than three vertices or the vertex lies
            // in the plane of the first three.
            if ( !(containsVertex(localPolygon, ci)) && (nconnects<3 || isFlat(ci, localPolygon)) )
            {
                // The first branch continues this polygon; later branches get a copy.
                if (branches > 0) {
                    connectindex = polygonBuilder.isEmpty() ? 0 : ((Integer)polygonBuilder.lastKey()).intValue() + 1;
                    polygonBuilder.putPolygon(connectindex, (PolygonIndices)localPolygon.clone());
                }
                // Recursively add neighbors, passing in connected index
                collectPolygons(index, ci, polygonBuilder, connectindex);
                branches++;
            }
        }
    }
    /**
     * Keeps one polygon per distinct vertex set, drops sets equal to an excluded face, and
     * renumbers the survivors 0..n-1 in VertexSet order, fewer vertices first. Among paths with
     * the same set the lowest source key wins, as TreeSet.add ignores later equal entries. Paths
     * whose first and last vertices share no defined edge are then removed, which can leave gaps
     * in the keys.
     */
    private PolygonList sortPolygons(PolygonList sourcePolygon)
    {
        TreeSet polyList = new TreeSet();
        // Put all entries in a set sorted by their vertex sets, which
        // eliminates duplicates that differ only in start vertex or direction.
        VertexSet reference = (referenceFace == null) ? null : new VertexSet(referenceFace, -1);
        Iterator polyIterator = sourcePolygon.keySet().iterator();
        Iterator valueIterator = sourcePolygon.values().iterator();
        while (polyIterator.hasNext()) {
            VertexSet nextPoly = new VertexSet((PolygonIndices)valueIterator.next(), ((Integer)polyIterator.next()).intValue());
            VertexSet excludedLook = nextPoly;
            // Eliminate if it matches an excluded face.
            if (excludedFaces.contains(excludedLook))
                continue;
            else
                // Otherwise add it to sorted list
                polyList.add(nextPoly);
        }
        // Create a sorted source polygon.
        PolygonList sortedPolygon = new PolygonList();
        // Add each entry in the set to an indexed set.
        int nPolys = 0;
        Iterator setIterator = polyList.iterator();
        while (setIterator.hasNext()) {
            VertexSet testSubject = (VertexSet)setIterator.next();
            if (reference != null && reference.equals(testSubject))
                referenceFaceIndex = nPolys;
            sortedPolygon.putPolygon(nPolys++, sourcePolygon.getPolygon(testSubject.getIndex()));
        }
        // Remove polygons that are not closed by an edge
        Iterator polygonKeyIter = sortedPolygon.keySet().iterator();
        while (polygonKeyIter.hasNext()) {
            int polyKey = ((Integer)polygonKeyIter.next()).intValue();
            PolygonIndices polygon = sortedPolygon.getPolygon(polyKey);
            // Edge ignores direction, so the closing edge is found whichever way it was defined.
            Edge firstEdge = new Edge(((Integer)polygon.firstElement()).intValue(), ((Integer)polygon.lastElement()).intValue());
            if (!m_edges.containsKey(firstEdge))
                polygonKeyIter.remove();
        }
        return sortedPolygon;
    }
    /**
     * Orients every polygon reachable from a start polygon: the reference face when one was
     * matched, otherwise the lowest key.
     */
    private void orientPolygons(PolygonList sourcePolygons)
    {
        if (sourcePolygons.isEmpty())
            return;					// Trivial case...no polygons
        MapIntBool polygonStatus = new MapIntBool();
        // Start with an arbitrary polygon
        Iterator polyIterator = sourcePolygons.keySet().iterator();
        boolean isFirstPoly = true;
        int initialPolyIndex = -1;
        // A reference face, if any, is used as the starting polygon.
        if (referenceFaceIndex != -1) {
            isFirstPoly = false;
            initialPolyIndex = referenceFaceIndex;
        }
        // Mark the starting polygon as oriented and all others as not.
        while (polyIterator.hasNext()) {
            int polygonIndex = ((Integer)polyIterator.next()).intValue();
            polygonStatus.setFlag(polygonIndex, isFirstPoly);
            if (isFirstPoly) {
                initialPolyIndex = polygonIndex;
                isFirstPoly = false;
            }
        }
        // The reference face is reversed if needed to run from referenceFace[0] to
        // referenceFace[1]; every other orientation follows from it.
        if (referenceFaceIndex != -1) {
            polygonStatus.setFlag(referenceFaceIndex, true);
            // Preorient reference face.
            PolygonIndices reference = sourcePolygons.getPolygon(referenceFaceIndex);
            if (!hasDirectedEdge(referenceFace[0], referenceFace[1], reference))
                reverseVector(reference);

        }
        orientFrom(initialPolyIndex, sourcePolygons, polygonStatus);
    }
    private static void reverseVector(Vector source)
    {
        int size = source.size();
        int half = size / 2;
        for (int vindex = 0; vindex < half; vindex++) {
            Object temp = source.get(vindex);
            source.setElementAt(source.get(size - 1 - vindex), vindex);
            source.setElementAt(temp, size - 1 - vindex);
        }
    }
    /**
     * Walks this polygon's edges in its own order, vLast to vCurrent, and makes each not yet
     * oriented neighbour across that edge run it the other way, vCurrent to vLast, reversing the
     * neighbour's vertex list if needed. Neighbours are flagged before recursing, so each polygon
     * is reoriented at most once. Polygons not reachable through shared edges keep the order they
     * were found in.
     */
    private void orientFrom(int polyIndex, PolygonList sourcePolygons, MapIntBool polygonStatus)
    {
        PolygonIndices polygon = sourcePolygons.getPolygon(polyIndex);
        Iterator vIterator = polygon.iterator();
        // Anchor on the last element to start.
        int vLast = ((Integer)polygon.lastElement()).intValue(), vCurrent;
        while (vIterator.hasNext()) {
            // Process the edge in the order given by the source polygon
            vCurrent = ((Integer)vIterator.next()).intValue();
            // buildEdgePolygons creates an entry for every polygon edge it sees, so this lookup
            // relies on it having run over the same polygon list.
            VectorInt adjacents = m_edges.getVectorInt(new Edge(vCurrent, vLast) );
            
            for (int vindex = 0; vindex < adjacents.size(); vindex++) {
                int adj_index = adjacents.getAt(vindex);
                if (adj_index == polyIndex || adj_index == -1 || polygonStatus.getFlag(adj_index) )
                    continue;
                PolygonIndices adjacent = sourcePolygons.getPolygon(adj_index);
                if (!hasDirectedEdge(vCurrent, vLast, adjacent)) {
                    // Correct problem.
                    reverseVector(adjacent);
                }
                
                polygonStatus.setFlag(adj_index, true);
                // Continue orienting from the adjacent polygon
                orientFrom(adj_index, sourcePolygons, polygonStatus);
            }
            vLast = vCurrent;
        }
    }
    private void updateEdgePolygons()
    {
        buildEdgePolygons(m_polygonList);
    }
    /**
     * Fills each edge's list with the keys of the polygons using it, in ascending key order,
     * creating entries for polygon edges not yet in m_edges, and empties the corner cache. Does
     * nothing unless edgesDirty is set, and only addVertex, defineEdge, defineFace, calcFaceOrientation
     * and clear set it.
     */
    private void buildEdgePolygons(PolygonList polygonSource)
    {
        // Exit if up to date, populate table if needed
        if (!edgesDirty)
            return;
        polygonVertexCache.clear();
        Iterator polyIterator;
        // Clear out any existing list of face indices
        polyIterator = m_edges.values().iterator();
        while (polyIterator.hasNext())
            ((VectorInt)polyIterator.next()).clear();
        
        polyIterator = polygonSource.keySet().iterator();
        Iterator valueIter = polygonSource.values().iterator();
        while (polyIterator.hasNext()) {
            PolygonIndices polygonIndices = (PolygonIndices)valueIter.next();
            int polyIndex = ((Integer)polyIterator.next()).intValue();
            // Anchor on the last element to start
            Object lastEntry = polygonIndices.last();
            // Iterate over the vertices, adding polygon index for use in orientPolygons
            for (int vindex = 0; vindex < polygonIndices.size(); vindex++) {
                Object current = polygonIndices.getAt(vindex);
                Edge curEdge = new Edge(((Integer)lastEntry).intValue(), ((Integer)current).intValue());
                VectorInt polyEdges = m_edges.getOrCreate(curEdge);
                polyEdges.addIndex(polyIndex);
                if (polyEdges.size() > 2) {}	// Non-manifold edge; nothing is done.
                lastEntry = current;
            }
        }
        edgesDirty = false;
    }
    /**
     * Tests whether the vertex lies in the plane of the path's first three vertices: v1 × v3 and
     * v2 × v3, when nonzero, are parallel exactly then, within 1e-5 on |cos|. With path (0,0,0),
     * (1,0,0), (1,1,0), candidate (0,1,0) gives (0,0,1) twice and is flat; candidate (0,0,1) gives
     * a dot of about 0.707 and is not. The path must hold at least three vertices.
     */
    private boolean isFlat(int vertexIndex, PolygonIndices polyList)
    {
        Vector3d centerPoint = m_vertices.getVertex(vertexIndex);
        final int vertexword = 3;
        Vertex[] vertices = new Vertex[vertexword];
        // Get the initial three points for plane.
        Iterator vi = polyList.iterator();
        for (int i = 0; i < vertexword; i++) {
            vertices[i] = m_vertices.getVertex( ((Integer)vi.next()).intValue() );
        }
        Vector3d v1 = vertices[1].minus(vertices[0]);
        Vector3d v2 = vertices[2].minus(vertices[0]);
        Vector3d v3 = centerPoint.minus(vertices[0]);
        Vector3d nv1 = v1.xProd(v3);
        Vector3d nv2 = v2.xProd(v3);
        nv1.normalize();
        nv2.normalize();
        // If the dot product between these is one within tolerance, they're parallel, so all points are flat.
        if (Math.abs( Math.abs(nv1.dotProd(nv2)) - (double)1 ) > 0.00001 )
            return false;
        else
            return true;
    }
    /**
     * Returns true unless index1 directly precedes index0 in the polygon's cyclic order, and false
     * when index0 is absent. For [3, 5, 7], (5, 7) gives true because 3 precedes 5, while (7, 5)
     * gives false. When both indices are adjacent in the polygon, true means it runs from index0
     * to index1.
     */
    private boolean hasDirectedEdge(int index0, int index1, PolygonIndices polygonIndices)
    {
        Object vLast, vCur;
        // Anchor on the last vertex for the first continuation
        vLast = polygonIndices.last();
        Iterator poik = polygonIndices.iterator();
        while (poik.hasNext()) {
            vCur = poik.next();
            if (((Integer)vCur).intValue() != index0) {
                // Check again
                vLast = vCur;
                continue;
            }
            else {
                // Found index0; the edge runs the other way if its predecessor is index1.
                return (((Integer)vLast).intValue() != index1);
            }
        }
        // Getting here means there was no match.
        return false;
    }
    private static int indexOfVertex(int vertexIndex, PolygonIndices looplist)
    {
        for (int i = 0; i < looplist.size(); i++)
            if (looplist.getAt(i) == vertexIndex)
                return i;
        return -1;
    }
    private boolean isExcluded(PolygonIndices polygon)
    {
        if (excludedFaces.isEmpty())
            return false;
        Iterator faceit = excludedFaces.iterator();
        VertexSet poly = new VertexSet(polygon, -1);
        while (faceit.hasNext()) {
            VertexSet excluded = (VertexSet)faceit.next();
            if (poly.contains(excluded))
                return true;
        }
        return false;
    }
    
    private boolean getSmoothEdgeFaces(Edge edge, int[] faceIndices)
    {
        if (!edge.isSmooth())
            return false;
        VectorInt adj = m_edges.getVectorInt(edge);
        if (adj == null)
            return false;
        if (adj.size() != 2)
            return false;
        // Otherwise assign polygon indices from edge polygon set and return true.
        faceIndices[0] = adj.getAt(0);
        faceIndices[1] = adj.getAt(1);
        return true;
    }
    /**
     * Builds the corner cache for all polygons at once whenever it is empty or edges are dirty. A
     * polygon whose corners fail is left out, so getPoints returns null for it.
     */
    private VectorPoint3d getPolygonCorners(int polyIndex)
    {
        if (polygonVertexCache.isEmpty() || edgesDirty) {
            Iterator polyIterator = m_polygonList.keySet().iterator();
            int polyKey = 0;
            VectorFInt4 faceList = new VectorFInt4();
            MapIntVectorSetInt vertexFaces = new MapIntVectorSetInt();
            // Clean the map cache.
            polygonVertexCache.clear();
            while (polyIterator.hasNext()) {
                polyKey = ((Integer)polyIterator.next()).intValue();
                VectorPoint3d faceCornerList = new VectorPoint3d();
                faceList.clear();
                if (collectCornerPoints(polyKey, faceCornerList, faceList) )
                    // Set the corner points in the cache.
                    polygonVertexCache.putPoints(polyKey, faceCornerList);
                groupVertexFaces(faceList, vertexFaces);
            }
            // Average the normals of corner points shared across smooth edges.
            averagePolygonNormals(vertexFaces, m_polygonList, polygonVertexCache);
            
        }
        
        return polygonVertexCache.getPoints(polyIndex);
    }
    static void logStep(String info)
    {
    }
    static void debugPrintAverages(MapIntVectorSetInt vertexFaceGroupings)
    {
        logStep("calcPolygonVertexAvgs");
        Iterator mapVecIter = vertexFaceGroupings.values().iterator();
        while (mapVecIter.hasNext()) {
            VectorSetInt faceGroupings = (VectorSetInt)mapVecIter.next();
            int groups = faceGroupings.size();
            for (int groupIndex = 0; groupIndex < groups; groupIndex++) {
                String outline = Integer.toString(groupIndex) + " (";
                Iterator vIterator = faceGroupings.getSet(groupIndex).iterator();
                boolean is_first = true;
                while (vIterator.hasNext()) {
                    if (!is_first)
                        outline += ", ";
                    else
                        is_first = false;
                    outline += ((Integer)vIterator.next()).toString();
                }
                outline += ")";
                logStep(outline);
            }
        }
    }
    /**
     * Per vertex, merges corner records into groups of faces that share one normal: a record joins
     * the first group already holding any of its faces, otherwise starts a new group. Only slots 1
     * to 3 are grouped; slot 0 selects the vertex.
     */
    private void groupVertexFaces(VectorFInt4 faceList, MapIntVectorSetInt vertexFaces)
    {
        for (int fId = 0; fId < faceList.size(); fId++) {
            // For each face, get the current corner point's groups of faces.
            FInt4 faceData = faceList.getFace(fId);
            VectorSetInt faceGroupings = vertexFaces.getOrCreateSets(faceData.indices[0]);
            // Look for a set in the collection that shares a face index.
            boolean makenew = true;
            for (int groupIndex = 0; groupIndex < faceGroupings.size(); groupIndex++) {
                if (sharesIndex(faceGroupings.getSet(groupIndex), faceData)) {
                    // Then add this face's information to that set and mark this one "done".
                    addFaceIndices(faceGroupings.getSet(groupIndex), faceData);
                    makenew = false;
                    break;
                }
            }
            // If no such set exists, add a new set to the collection.
            if (makenew) {
                SetInt newSet = new SetInt();
                addFaceIndices(newSet, faceData);
                faceGroupings.add(newSet);
            }
        }
        
        debugPrintAverages(vertexFaces);
    }
    private static void addFaceIndices(SetInt vertices, FInt4 face)
    {
        // Add only entries 1 to 3
        for (int i = 1; i < 4; i++)
            if (face.indices[i] != -1)
                vertices.addInt(face.indices[i]);
    }
    /**
     * Groups never hold -1, since addFaceIndices skips it, so unused slots never match.
     */
    private static boolean sharesIndex(SetInt setToCheck, FInt4 face)
    {
        for (int i = 1; i < 4; i++)
            if (setToCheck.containsInt(face.indices[i]) )
                return true;
        return false;
    }
    private boolean getPolygonPoints(int polygonIndex, VectorPoint3d logicalPoints)
    {
        PolygonIndices polygon = m_polygonList.getPolygon(polygonIndex);
        if (polygon == null)
            return false;
        logicalPoints.clear();
        for (int plpi_count = 0, count = polygon.size(); plpi_count < count; plpi_count++) {
            logicalPoints.add(m_vertices.getVertex( polygon.getAt(plpi_count) ));
        }
        return true;
    }
    /**
     * For each side, emits a four-point strip between the unbeveled side and its inset side: next
     * unbeveled, next inset, unbeveled, inset. It relies on the cached corners holding one point
     * per polygon vertex in the same order, as collectCornerPoints produces.
     */
    private boolean addFakeEdgeQuads(int polygonIndex, VecVecPoint3d coords)
    {
        // Set up the face vertex set.
        VectorPoint3d logicalPoints = new VectorPoint3d();
        if (!getPolygonPoints(polygonIndex, logicalPoints))
            return false;
        VectorPoint3d cornerPoints = getPolygonCorners(polygonIndex);
        if (cornerPoints == null)
            return false;
        // Build quadrilaterals between the original and the beveled polygon.
        int nPoints = logicalPoints.size();
        for (int i = 0; i < nPoints; i++) {
            int nextIndex = (i+1)%nPoints;
            Vector3d edgeDir = cornerPoints.getPoint(nextIndex).minus(cornerPoints.getPoint(i)).normalize();
            Vector3d midNormal = cornerPoints.getPoint(i).getNormal().cloneVector3d().normalize();
            // The strip normal is the corner normal tilted toward edgeDir × corner normal, then
            // renormalized.
            Vector3d normal = edgeDir.xProd(midNormal).plus(midNormal).normalize();
            Vector quad = new VectorPoint3d();
            coords.add(quad);
            quad.add(new Point3d(logicalPoints.getPoint(nextIndex), normal));
            quad.add(new Point3d(cornerPoints.getPoint(nextIndex), normal));
            quad.add(new Point3d(logicalPoints.getPoint(i), normal));
            quad.add(new Point3d(cornerPoints.getPoint(i), normal));
        }
        return true;
    }
    private boolean collectCornerPoints(int polygonIndex, VectorPoint3d faceCornerList, VectorFInt4 faceList)
    {
        PolygonIndices currentPolygon = m_polygonList.getPolygon(polygonIndex);
        if (currentPolygon.size() < 3)
            return false;
        faceCornerList.clear();
        // Add the corner point for each vertex of the polygon.
        int nPoints = currentPolygon.size();
        Vector3d polygonNormal = polygonNormal(currentPolygon);
        for (int i = 0; i < nPoints; i++) {
            // Previous index with wrap-around: for 4 points, i = 0 gives 3 and i = 1 gives 0.
            int pointIndexLast = currentPolygon.getAt(nPoints-1-((nPoints-i)%nPoints));
            int pointIndex = currentPolygon.getAt(i);
            int pointIndexNext = currentPolygon.getAt((i+1)%nPoints);
            Vector3d pointLast = m_vertices.getVertex(pointIndexLast);
            Vertex vertex = m_vertices.getVertex(pointIndex);
            Vector3d pointNext = m_vertices.getVertex(pointIndexNext);
            // Get the normal of the triangle/edge-forward plane.
            Vector3d edge = pointNext.minus(vertex);
            Vector3d edgeLast = pointLast.minus(vertex);
            Vector3d edgeNormal = edge.xProd(edgeLast);
            // Aligning with the polygon normal keeps every corner's normal on the same side, so
            // reflex corners of a concave polygon agree with convex ones.
            if (edgeNormal.dotProd(polygonNormal) < 0.0)
                edgeNormal.multiplyBy(-1.0);
            // These two in-plane side directions are taken before edgeNormal is normalized, so
            // each length is |edge × edgeLast| times the side's length.
            Vector3d edgeNormalNext = edgeNormal.xProd(edge);
            Vector3d edgeNormalLast = edgeLast.xProd(edgeNormal);
            edgeNormal.normalize();
            // A normal that did not reach unit length is taken as collinear or repeated corners;
            // the BevException propagates to the getAll method, which returns null.
            if (edgeNormal.magnitude() < 0.1)
                throw new BevException("polygon " + getVectorString(currentPolygon)+ " has parallel vertices ("+  Integer.toString(pointIndexLast) + ","  + Integer.toString(pointIndex) + "," +Integer.toString(pointIndexNext) + ")");
            Edge lastEdgeLook = new Edge(pointIndex, pointIndexLast);
            Edge nextEdgeLook = new Edge(pointIndex, pointIndexNext);
            // tailMap().firstKey() returns the stored key equal to the lookup, which carries the
            // widths and defined direction that the bare lookup edge lacks; get() would only
            // return the polygon list. firstKey throws NoSuchElementException when no stored edge
            // sorts at or after the lookup, and the equality test below catches an edge that sorts
            // between stored ones.
            Edge lastEdge = (Edge)m_edges.tailMap(lastEdgeLook).firstKey();
            Edge nextEdge = (Edge)m_edges.tailMap(nextEdgeLook).firstKey();
            
            if (!lastEdgeLook.equals(lastEdge) || !nextEdgeLook.equals(nextEdge))
                throw new BevException("calcPolygonVertices: edge not found!");
            // An edge read in the polygon's own direction (last to here, or here to next) supplies
            // displacement entries 2 and 3; an edge read against it supplies entries 1 and 0.
            double edgeLastNextDisplacement = 0.0;
            double edgeLastDisplacement = 0.0;
            double edgeNextLastDisplacement = 0.0;
            double edgeNextDisplacement = 0.0;
            // Pick the displacements of the previous edge according to its orientation.
            if (lastEdge.get(0) == pointIndexLast && lastEdge.get(1) == pointIndex) {
                edgeLastDisplacement = lastEdge.displacement(VALUE_2);
                edgeLastNextDisplacement = lastEdge.displacement(VALUE_3);
            }
            else {
                edgeLastDisplacement = lastEdge.displacement(VALUE_1);
                edgeLastNextDisplacement = lastEdge.displacement(VALUE_0);
            }
            // Same for the next edge.
            if (nextEdge.get(0) == pointIndex && nextEdge.get(1) == pointIndexNext) {
                edgeNextDisplacement = nextEdge.displacement(VALUE_2);
                edgeNextLastDisplacement = nextEdge.displacement(VALUE_3);
            }
            else {
                edgeNextDisplacement = nextEdge.displacement(VALUE_1);
                edgeNextLastDisplacement = nextEdge.displacement(VALUE_0);
            }
            // Displace the point along the adjacent faces' edges.
            edgeNormalNext.scale(edgeNextDisplacement);
            edgeNormalLast.scale(edgeLastNextDisplacement);
            Vector3d edgeNextDisplaced = new Vector3d(edgeNormalNext);
            Vector3d edgeLastDisplaced = new Vector3d(edgeNormalLast);
            edgeNextDisplaced.scale(edgeNextLastDisplacement);
            edgeLastDisplaced.scale(edgeLastDisplacement);
            // Shift the edge directions according to the displacements.
            Vector3d edgeNextNormal = edge.plus(edgeNextDisplaced).minus(edgeNormalNext);
            Vector3d edgeLastNormal = edgeLast.plus(edgeLastDisplaced).minus(edgeNormalLast);
            // Intersect the lines through the displaced neighbor points.
            Point3d pointNextNormalPoint = new Point3d(pointNext.plus(edgeNextDisplaced), edgeNextNormal);
            Point3d pointLastNormalPoint = new Point3d(pointLast.plus(edgeLastDisplaced), edgeLastNormal);
            Vector3d intersection = intersectNormals(pointNextNormalPoint, pointLastNormalPoint);
            // Offset lines that are parallel or never meet leave this polygon out of the cache.
            if (intersection == null)
                return false;
            else {
                int [] FacePair = new int[2];
                FInt4 faceData = new FInt4();
                boolean addFace = false;
                // indices[0] is this vertex; slots 1 to 3 hold faces joined here across smooth
                // edges with zero width at this corner. Example: at vertex 7, a previous edge
                // shared by faces 4 and 9 and a next edge shared by faces 2 and 4 give [7, 4, 9,
                // 2]. With no such edge nothing is recorded.
                faceData.indices[0] = pointIndex;
                // Collect the faces sharing this corner across smooth, unbeveled edges.
                if (edgeLastDisplacement == 0.0 && edgeLastNextDisplacement == 0.0) {
                    // Get the smooth edge faces if the edge is smooth
                    addFace = getSmoothEdgeFaces(lastEdge, FacePair);
                    if (addFace) {
                        faceData.indices[1] = FacePair[0];
                        faceData.indices[2] = FacePair[1];
                    }
                }
                // Same for the next edge.
                if (edgeNextLastDisplacement == 0.0 && edgeNextDisplacement == 0.0) {
                    if (getSmoothEdgeFaces(nextEdge, FacePair)) {
                        if (addFace) {
                            if (faceData.indices[1] != FacePair[0] && faceData.indices[2] != FacePair[0]) {
                                faceData.indices[3] = FacePair[0];
                            }
                            else if (faceData.indices[1] != FacePair[1] && faceData.indices[2] != FacePair[1]) {
                                faceData.indices[3] = FacePair[1];
                            }
                        }
                        else
                        {
                            faceData.indices[1] = FacePair[0];
                            faceData.indices[2] = FacePair[1];
                        }
                        // At least one face was added.
                        addFace = true;
                    }
                }
                if (addFace)
                    faceList.add(faceData);
                edgeNormal.normalize();
                faceCornerList.add(new Point3d(intersection, edgeNormal));
            }
        }
        return true;
    }
    
    /**
     * Fills edgePolys with four inset corners of the two faces sharing the edge: entries 0 and 1
     * come from the first face at the edge's two ends, 2 and 3 from the second. A face's pair is
     * swapped when that face runs vertex0 to vertex1, so with the two faces oriented against each
     * other, 0 and 3 lie at one end of the edge and 1 and 2 at the other. vindex, when given, ends
     * as 0 if the vertex is at the 0/3 end and 1 if at the 1/2 end. Returns false unless exactly
     * two polygons share the edge and both have cached corners.
     */
    private boolean addBevelEdgePoints(Edge edge, VectorPoint3d edgePolys, Vertex vertex, IntWrapper vindex, BoolWrapper addIfBlend)
    {
        // Get the edge's end points.
        int vertex0 = edge.get(0);
        int vertex1 = edge.get(1);
        // Set endpoint to use as first if argument passed for vertex
        if (vertex != null && vindex != null) {
            if (vertex.index() == vertex0)
                vindex.value = 0;
            else if (vertex.index() == vertex1)
                vindex.value = 1;
        }
        // Get the faces that the edge joins, if any.
        VectorInt adjacents = m_edges.getVectorInt(edge);
        int adjacents_size = (adjacents==null)?0:adjacents.size();
        
        // Boundary edges with one face and edges shared by three or more faces get no bevel.
        if (adjacents_size != 2)
            // Return false if an edge doesn't connect two polygons.
            return false;
        
        // Get the corner points of the two edge polygons.
        VectorPoint3d poly1edgePolys = getPolygonCorners(adjacents.getAt(0));
        VectorPoint3d poly2edgePolys = getPolygonCorners(adjacents.getAt(1));
        if (poly1edgePolys == null || poly2edgePolys == null)
            return false;
        // Make sure we have enough in the array to cover assignments.
        edgePolys.clear();
        edgePolys.ensureCapacity(4);
        for (int nFill = 0; nFill < 4; nFill++) {
            edgePolys.add(new Point3d());
        }
        
        PolygonIndices polyIndices0 = m_polygonList.getPolygon(adjacents.getAt(0));
        PolygonIndices polyIndices1 = m_polygonList.getPolygon(adjacents.getAt(1));
        
        // Find the edge's end points in polygon 0.
        int index1 = indexOfVertex(vertex0, polyIndices0);
        int other1 = indexOfVertex(vertex1, polyIndices0);
        // Swap them if the polygon runs the other way.
        if (hasDirectedEdge(vertex0, vertex1, polyIndices0)) {
            int temp = other1;
            other1 = index1;
            index1 = temp;
            
            // The given vertex's pair follows the swap, so 0 becomes 1 and 1 becomes 0; -1,
            // meaning no vertex or no match, stays.
            if (vindex != null && vindex.value > -1)
                vindex.value = 1 - vindex.value;
        }
        edgePolys.set(VALUE_0, poly1edgePolys.getPoint(index1).clonePoint3d());
        edgePolys.set(VALUE_1, poly1edgePolys.getPoint(other1).clonePoint3d());
        // Same for polygon 1.
        index1 = indexOfVertex(vertex0, polyIndices1);
        other1 = indexOfVertex(vertex1, polyIndices1);
        if (hasDirectedEdge(vertex0, vertex1, polyIndices1)) {
            int temp = other1;
            other1 = index1;
            index1 = temp;
        }
        edgePolys.set(VALUE_2, poly2edgePolys.getPoint(index1).clonePoint3d());
        edgePolys.set(VALUE_3, poly2edgePolys.getPoint(other1).clonePoint3d());
        // If there isn't a bevel, the edge has no visible "face"
        if (addIfBlend != null) {
            // Both pairs coinciding, directly or crosswise, means the faces meet with no bevel
            // width between them.
            if ( (edgePolys.getPoint(VALUE_0).equals(edgePolys.getPoint(VALUE_1)) && edgePolys.getPoint(VALUE_2).equals(edgePolys.getPoint(VALUE_3)) ) || (edgePolys.getPoint(VALUE_0).equals(edgePolys.getPoint(VALUE_3)) && edgePolys.getPoint(VALUE_1).equals(edgePolys.getPoint(VALUE_2)) ))
                addIfBlend.value = false;
            else
                addIfBlend.value = true;
        }
        // Replace bounding polygon normals with their face normal if the edge is not smoothed
        if (!edge.isSmooth()) {
            // An unsmoothed edge gets one flat normal, taken from its first three corners, on all
            // four points.
            Vector3d faceNormal = calcNormal(edgePolys);
            edgePolys.getPoint(VALUE_0).setNormal(faceNormal);
            edgePolys.getPoint(VALUE_1).setNormal(faceNormal);
            edgePolys.getPoint(VALUE_2).setNormal(faceNormal);
            edgePolys.getPoint(VALUE_3).setNormal(faceNormal);
        }
        return true;
    }
    
    /**
     * Integer power by repeated multiplication; j ≤ 0 gives 1, and results of 2^31 or more
     * overflow int.
     */
    private int pow(int i, int j)
    {
        int res = 1;
        for (int it = 0; it < j; it++)
            res *= i;
        return res;
    }
    /**
     * Appends the bevel curves of an edge to corners. Without a vertex both end curves are built,
     * 0 to 3 and 1 to 2, and their points are interleaved step by step, giving 2 × (2^tesselations
     * + 1) points; a failure of either returns false. With a vertex only the curve at that
     * vertex's end is built. With createBevel set, an edge whose faces meet with no width yields
     * nothing.
     */
    private boolean addBevelEdgePoints(Edge edge, VectorPoint3d corners, Vertex thisVertex, boolean createBevel)
    {
        // Points per bevel curve: tesselations 0 gives 2, tesselations 2 gives 5.
        int tess_points = pow(2, tesselations) + 1;
        IntWrapper vb_index = new IntWrapper(-1);
        // Get four corner points of the edge.
        VectorPoint3d corners_buffer = new VectorPoint3d();
        BoolWrapper facesTouch = new BoolWrapper(true);
        // Get the bounding points of the edge.
        if (addBevelEdgePoints(edge, corners_buffer, thisVertex, vb_index, createBevel?facesTouch:null) == false)
            return false;
        // This is false only when createBevel is set and the faces meet with no width.
        if (facesTouch.value == false)
            return false;
        VectorEdge epe[] = new VectorEdge[2];
        VectorPoint3d edge_per_edge_polylist[] = new VectorPoint3d[2];
        // Assign shared vertex normals where possible
        for (int epeindex = 0; epeindex < epe.length; epeindex++) {
            int vert_index = (edge.get(epeindex));
            epe[epeindex] = new VectorEdge();
            edge_per_edge_polylist[epeindex] = new VectorPoint3d();
            Vertex vertex = m_vertices.getVertex(vert_index);
            // Share only if vertex only has two bordering edges.
            if (countVertexSides(vertex, epe[epeindex]) == 2) {
                for (int epindex = 0; epindex < 2; epindex++) {
                    // Reference comparison works because both edges are keys taken from m_edges.
                    if (epe[epeindex].getEdge(epindex) == edge) {
                        IntWrapper preEdgeIndex = new IntWrapper(0);
                        if (addBevelEdgePoints(epe[epeindex].getEdge((1-epindex)), edge_per_edge_polylist[epeindex], vertex, preEdgeIndex, null)) {
                            //assign local vertex references
                            final int ZEROth = 0;
                            final int FIRSTth = 1;
                            final int SECONDth = 2;
                            final int THIRDth = 3;
                            int self_zero = ZEROth;
                            int self_one = FIRSTth;
                            int pre_zero = FIRSTth;
                            int pre_one = THIRDth;
                            Vector3d elsv = new Vector3d();
                            // Get the indices of the corners shared with the other edge
                            if (preEdgeIndex.value == 0) {
                                self_zero = FIRSTth;
                                self_one = SECONDth;
                                pre_zero = ZEROth;
                                pre_one = THIRDth;
                            }
                            else if (preEdgeIndex.value == 1) {
                                self_zero = ZEROth;
                                self_one = THIRDth;
                                pre_zero = FIRSTth;
                                pre_one = SECONDth;
                            }
                            else
                                throw new BevException("getEdgeVertices failed!!!\n");
                            if (corners_buffer.getPoint(self_zero).equals(edge_per_edge_polylist[epeindex].getPoint(pre_zero))) {
                                Vector3d nzz = corners_buffer.getPoint(self_zero).getNormal().plus(edge_per_edge_polylist[epeindex].getPoint(pre_zero).getNormal()).normalize();
                                corners_buffer.getPoint(self_zero).setNormal(nzz);
                            }
                            if (corners_buffer.getPoint(self_one).equals(edge_per_edge_polylist[epeindex].getPoint(pre_one))) {
                                Vector3d nzz = corners_buffer.getPoint(self_one).getNormal().plus(edge_per_edge_polylist[epeindex].getPoint(pre_one).getNormal()).normalize();
                                corners_buffer.getPoint(self_one).setNormal(nzz);
                            }
                        }
                    }
                }
            }
        }
        // Allocate the tesselated points for both sides.
        VectorPoint3d preSmoothingEdgePoints[] = new VectorPoint3d[2];
        preSmoothingEdgePoints[0] = new VectorPoint3d();
        preSmoothingEdgePoints[1] = new VectorPoint3d();
        preSmoothingEdgePoints[0].ensureCapacity(tess_points);
        preSmoothingEdgePoints[1].ensureCapacity(tess_points);
        for (int epIndex = 0; epIndex < tess_points; epIndex++) {
            preSmoothingEdgePoints[0].add(new Point3d());
            preSmoothingEdgePoints[1].add(new Point3d());
        }
        // Part one of two: tesselate 0-3.
        boolean AddWinner[] = new boolean[2];
        AddWinner[0] = false;
        AddWinner[1] = false;
        // vb_index is -1 without a vertex, so both curves are built; 0 selects only the 0-3 curve
        // and 1 only the 1-2 curve.
        if (vb_index.value != 1)
            AddWinner[0] = subdivideCurve(corners_buffer.getPoint(0), corners_buffer.getPoint(3), preSmoothingEdgePoints[0], -1, (tess_points-1) );
        if (vb_index.value != 0) {
            AddWinner[1] = subdivideCurve(corners_buffer.getPoint(1), corners_buffer.getPoint(2), preSmoothingEdgePoints[1], -1, (tess_points-1) ) ;
            if (vb_index.value == 1)
                // Reverse preSmoothingEdgePoints[1] if it came from the second pair
                reverseVector(preSmoothingEdgePoints[1]);

        }
        // Fail if either curve could not be calculated for a full edge.
        if ((vb_index.value < 0) && (!AddWinner[0] || !AddWinner[1]))
            return false;
        // Assemble successfully-generated pairs of edge points.
        for (int epIndex = 0; epIndex < tess_points; epIndex++) {
            if (AddWinner[0])
                corners.add(preSmoothingEdgePoints[0].getPoint(epIndex));
            if (AddWinner[1])
                corners.add(preSmoothingEdgePoints[1].getPoint(epIndex));
        }
        return true;
    }
    /**
     * Fills interpolatedPoints[current..last], both ends included; current_index -1 marks the top
     * call, which writes the ends at 0 and last_index. Code 1 from calcBlendNormals interpolates
     * linearly at i/d, e.g. 1/4, 1/2, 3/4 for last_index 4; code 2 returns false with nothing
     * written; otherwise each interior point is the blend of the two stretched normal ends minus
     * the subdivided normal. The list must already hold last_index + 1 points.
     */
    private boolean subdivideCurve(Point3d loc1, Point3d loc2, VectorPoint3d interpolatedPoints, int current_index, int last_index)
    {
        BoolWrapper invertNormals = new BoolWrapper(true);
        Point3d locBuffer1 = new Point3d(loc1);
        Point3d locBuffer2 = new Point3d(loc2);
        short blendBeveled = calcBlendNormals(locBuffer1, locBuffer2, invertNormals);
        int new_current_index = current_index;
        int new_last_index = last_index;
        if (blendBeveled == 2) {
            return false;
        }
        else if ( current_index == -1 ) {
            // Assign first and last entries the fixed edge endpoints.
            new_current_index = 0;
            interpolatedPoints.getPoint(new_current_index).set(loc1);
            new_last_index = last_index;
            interpolatedPoints.getPoint(new_last_index).set(loc2);
        }
        // Base case...if we have only two points to do, this was already set
        if ( (new_last_index - new_current_index) == 1 )
            return true;
        
        int new_mid_index = ( new_last_index + new_current_index ) / 2;
        
        Vector3d locBuffer1n = locBuffer1.getNormal();
        Vector3d locBuffer2n = locBuffer2.getNormal();
        if (blendBeveled==(byte)1) {
            // Linearly interpolate the points
            double d = new_last_index - new_current_index;
            double i = 0.0;
            for (int point_index = new_current_index + 1; point_index < new_last_index; point_index++) {
                i += 1.0;
                Vector3d new_point = loc1.times(1.0 - i/d).plus(loc2.times(i/d));
                Vector3d new_norm = loc1.getNormal().times(1.0 - i/d).plus(loc2.getNormal().times(i/d));
                Point3d new_vert = (new Point3d(new_point, new_norm));
                interpolatedPoints.getPoint(point_index).set(new_vert);
            }
            return true;
        }
        // One slot per index from current to last - 1; interior indices fit because the top call
        // starts at 0.
        VectorVector3d normalst = new VectorVector3d();
        for (int v_node = new_current_index; v_node < new_last_index; v_node++) {
            normalst.add(new Vector3d());
        }
        // Subdivide the vector pair, populating node array.
        subdivideNormals(locBuffer1n, locBuffer2n, locBuffer1n, locBuffer2n, new_current_index, new_last_index, normalst);
        double i = 0.0;
        double k = new_last_index - new_current_index;
        for (int point_index = new_current_index + 1; point_index < new_last_index; point_index++) {
            Vector3d new_normal = normalst.getVector(point_index);
            i += 1.0;
            Vector3d new_point = loc1.plus(locBuffer1n).times(1.0-i/k).plus(loc2.plus(locBuffer2n).times(i/k).minus(new_normal) );
            Point3d tempPoint = new Point3d(new_point, new_normal);
            // When the stretched normals meet they were stored reversed, so flipping gives the new
            // point the input normals' direction.
            if (invertNormals.value)
                // Flip the normal
                tempPoint.getNormal().multiplyBy(-1.0);
            interpolatedPoints.getPoint(point_index).set(tempPoint);
        }
        return true;
    }
    /**
     * Prepares two edge points for a blend and reports how: 2 when either normal's squared length
     * is below 0.1, 1 when the points coincide or the normals are parallel within 0.001 (linear
     * interpolation), 0 when both normals were reversed and stretched by the law of sines and set
     * on point1 and point2, so callers pass copies. Example: points (1,0,0) and (0,1,0) with
     * normals (1,0,0) and (0,1,0) get normals (-1,0,0) and (0,-1,0), both ending at the origin,
     * and sewTogether stays true.
     */
    static short calcBlendNormals(Point3d point1, Point3d point2, BoolWrapper sewTogether)
    {
        if (point1.equals(point2)) {
            point1.getNormal().normalize();
            point2.getNormal().normalize();
            return 1;
        }
        Vector3d edgevec = (point1.minus(point2));
        Vector3d norm_1 = point1.getNormal();
        Vector3d norm_2 = point2.getNormal();
        Vector3d arb = norm_1.xProd(norm_2).normalize();
        arb.multiplyBy(arb.dotProd(edgevec));
        Vector3d planevec = edgevec.minus(arb);
        // Check for parallel normals
        int parallel_normals = 0;
        if (planevec.equals(edgevec))
            parallel_normals = 1;
        norm_1.scale(-1.0);
        norm_2.scale(-1.0);
        // At this point we have a side vector, and normals.
        if (norm_1.mag_sqrd()< 0.1 || norm_2.mag_sqrd()< 0.1) {
            return 2;
        }
        else if ((1.0-(Math.abs(norm_1.dotProd(norm_2)))) < 0.001)
            return 1;
        double mag = planevec.magnitude();
        planevec.normalize();
        double sidec = planevec.dotProd(norm_2);
        double sideb = planevec.dotProd(norm_1);
        double sidea = norm_1.dotProd(norm_2);
        // sinx = sqrt(1 - cos^2(x))
        // law of sines: a/sinA = b/sinB = c/sinC
        double nl_b = mag * Math.sqrt( (1.0 - sideb*sideb) / (1.0 - sidea*sidea) );
        double nl_c = mag * Math.sqrt( (1.0 - sidec*sidec) / (1.0 - sidea*sidea) );
        norm_1.scale(nl_c);
        norm_2.scale(nl_b);
        sewTogether.value = true;
        Vector3d diff_ends = (point1.plus(norm_1)).minus(point2.plus(norm_2));
        if (parallel_normals == 1) {
            Vector3d diff_points = point1.minus(point2);
            double candidate = diff_ends.mag_sqrd() / diff_points.mag_sqrd();
            // Declare surfaces unsuitable for sewing if the normals' end points
            // are not close relative to the edge length
            if ( candidate > 0.00000000001)
                sewTogether.value = false;
        }
        if (parallel_normals == 0 && !diff_ends.equals(arb) )
            sewTogether.value = false;
        // When the stretched normals do not meet, they are turned back to the direction of the
        // input normals.
        if (!sewTogether.value) {
            norm_1.multiplyBy(-1.0);
            norm_2.multiplyBy(-1.0);
        }
        point1.setNormal(norm_1);
        point2.setNormal(norm_2);
        return 0;
    }
    /**
     * Fills midpoint slots by recursive bisection of the two end normals: for 0 and 4 it sets slot
     * 2, then 1 and 3. Gaps below 2 stop the recursion, so end slots are never written.
     */
    static void subdivideNormals(Vector3d norm_1, Vector3d norm_2, Vector3d temp1, Vector3d temp2, int first_vert, int last_vert, VectorVector3d bisected_normals)
    {
        // Base case handling
        if ( Math.abs(first_vert-last_vert) < 2 )
            return;
        int midVertIndex = ( first_vert + last_vert )/ 2;
        // Populate the mid vertex with the bisected normal
        double mag1 = temp1.magnitude(), mag2 = temp2.magnitude();
        Vector3d new_edgevec = (temp1.times(1.0 / mag1)).plus(temp2.times(1.0 / mag2));
        transformNormal(norm_1, norm_2, new_edgevec);
        bisected_normals.getVector(midVertIndex).set(new_edgevec);
        // Subdivide the two halves
        subdivideNormals(norm_1, norm_2, temp1, new_edgevec, first_vert, midVertIndex, bisected_normals);
        subdivideNormals(norm_1, norm_2, new_edgevec, temp2, midVertIndex, last_vert, bisected_normals);
    }
    static boolean transformNormal(Vector3d norm_, Vector3d normb, Vector3d probe_)
    {
        double mag1 = norm_.magnitude();
        double mag2 = normb.magnitude();
        double scale_factor = mag2/mag1;
        Vector3d first_match = new Vector3d(norm_);
        Vector3d second_match = new Vector3d(normb);
        first_match.scale(1.0);
        second_match.scale(scale_factor);
        Matrix3d ShearMatrix = buildScaleMatrix(first_match, second_match);
        Matrix3d rev = new Matrix3d(ShearMatrix);
        rev.invert();
        Vector3d probe_temp = ShearMatrix.times(probe_);
        probe_temp.scale(scale_factor);
        probe_.set(rev.times(probe_temp));
        probe_.multiplyBy(mag1);
        return true;
    }
    /**
     * Returns null when the determinant of the matrix built from norm_1, norm_2 and their cross
     * product is below 1e-11, negative values included, or when the result maps norm_1 onto
     * norm_2.
     */
    static Matrix3d buildScaleMatrix(Vector3d norm_1, Vector3d norm_2)
    {
        Matrix3d this_to_support, support_to_world, merge, result;
        Matrix4x4 support;
        double mag_first, mag2, shearFactor;
        mag2 = norm_2.magnitude();
        mag_first = norm_1.magnitude();
        shearFactor = mag2 / mag_first;
        Vector3d linearDependent = norm_1.xProd(norm_2);
        this_to_support = new Matrix3d();
        support_to_world = new Matrix3d(norm_1, norm_2, linearDependent, true);
        support = new Matrix3d(support_to_world);
        double deter;
        if ((deter=support.determinant())<1e-11)
            return null;
        support.invert(deter);
        this_to_support.setDiagonal(new Vector3d(shearFactor, 1.0, 1.0));
        merge = support_to_world;
        merge.multiply(this_to_support);
        merge.multiply(support);
        result = merge;
        Vector3d pt = result.times(norm_1);
        result.times(norm_2);
        if (pt.equals(norm_2))
            return null;
        return result;
    }
    /**
     * One midpoint of the blend subdivideCurve builds, at t = 0.5; null on code 2, and the caller
     * then leaves that grid point unset.
     */
    private Point3d midpointPoint(Point3d p1, Point3d p2)
    {
        BoolWrapper invertNormals = new BoolWrapper(true);
        Point3d loc1 = new Point3d(p1);
        Point3d loc2 = new Point3d(p2);
        short blendBeveled = calcBlendNormals(loc1, loc2, invertNormals);
        if (blendBeveled == 2)
            return null;
        Vector3d locBuffer1n = loc1.getNormal();
        Vector3d locBuffer2n = loc2.getNormal();
        Point3d mid_vert = null;
        if (blendBeveled == 1) {
            // Linearly interpolate the points
            mid_vert = new Point3d( p1.times(0.5).plus(p2.times(0.5)),
            p1.getNormal().times(0.5).plus(p2.getNormal().times(0.5)) );
        }
        else {
            double mag1 = locBuffer1n.magnitude(), mag2 = locBuffer2n.magnitude();
            Vector3d new_normal = locBuffer1n.times(1.0 / mag1).plus(locBuffer2n.times(1.0 / mag2));
            transformNormal(locBuffer1n, locBuffer2n, new_normal);
            Vector3d new_point = p1.plus(locBuffer1n).times(0.5).plus( p2.plus(locBuffer2n).times(0.5).minus(new_normal) );
            mid_vert = new Point3d(new_point, new_normal);
            if (invertNormals.value)
                // Flip the normal
                mid_vert.getNormal().multiplyBy(-1.0);
        }
        return mid_vert;
    }
    
    /**
     * Counts edges at this vertex whose two widths at this end sum above 1e-11: entries 0 and 2
     * when the vertex is the edge's get(0), entries 1 and 3 when it is get(1). Only edges stored
     * in m_edges are counted.
     */
    private int countVertexSides(Vertex vertex, VectorEdge edges_out)
    {
        // Count the beveled edges at this vertex.
        int cs = 0;
        final double tolerance = 1e-11;
        VectorInt vc = vertex.connections();
        for (int i = 0; i < vc.size(); i++) {
            int ci = vc.getAt(i);
            Edge vertex_edge = new Edge(vertex.index(), ci);
            // firstKey fetches the stored edge, so its widths and defined direction are available.
            Edge true_edge = (Edge)m_edges.tailMap(vertex_edge).firstKey();
            if (true_edge!= null && vertex_edge.equals(true_edge)) {
                // Get the appropriate displacement.
                int index;
                if (true_edge.get(0) == vertex.index())
                    index = 0;
                else if (true_edge.get(1)==vertex.index())
                    index = 1;
                else
                    throw new BevException("getNumSidesForVertex: fatal error");
                // Only count sides whose displacement at this vertex exceeds the tolerance
                if ( true_edge.displacement(index == 1?(byte)1:VALUE_0) + true_edge.displacement(index == 1?(byte)3:VALUE_2) > tolerance ) {
                    cs++;
                    if (edges_out!= null)
                        edges_out.add(true_edge);
                }
            }
        }
        return cs;
    }
    /**
     * Builds the patch closing the bevels at a vertex with three or more beveled edges: one curve
     * per edge at this vertex, chained into a loop, then one triangular patch for three edges or a
     * fan around a centre point for four or more.
     */
    private void addVertexCorners(Vertex vertex, VecVecPoint3d logicalPoints)
    {
        VectorEdge edges = new VectorEdge();
        int vs = countVertexSides(vertex, edges);
        if (vs < 3)
            return;
        final Vector3d blankVector = new Vector3d(0.0,0.0,0.0);
        // Assemble edge ordered list of vertices
        VecVecPoint3d loops = new VecVecPoint3d();
        // Iterate over the other "sides" of the vertex
        for (int i = 0; i < vs; i++) {
            // Get the bevel corners for the edge.
            VectorPoint3d looplist = new VectorPoint3d();
            boolean foundEdgePoints = addBevelEdgePoints(edges.getEdge(i), looplist, vertex, false);
            if (!foundEdgePoints)
                continue;
            if (!edges.getEdge(i).isSmooth()) {
                // Set all to zero, this edge is not smoothed
                for (int nIndex = 0; nIndex < looplist.size(); nIndex++)
                    looplist.getPoint(nIndex).setNormal(blankVector);
            }
            loops.add(looplist);
        }
        // The edge point lists must form a closed loop.
        if (!isNonDegenerate(loops))
            return;
        // Counts loops, not points; isNonDegenerate has just put the loops into chain order.
        int nPointsPerCorner = loops.size();
        int nLoopListSize = loops.size();
        for (int loopListIndex = 0; loopListIndex < nLoopListSize; loopListIndex++) {
            int loopListNextIndex = loopListIndex == (nLoopListSize-1)? 0: loopListIndex+1;
            // Previous loop with wrap-around: for 4 loops, 0 gives 3 and 2 gives 1.
            int loopListPrevIndex = nLoopListSize-1-((nLoopListSize-loopListIndex)%nLoopListSize);
            boolean haveTriangularSurfaceFB = false;
            Vector3d sanchor = new Vector3d();
            for (int vindex = 0; vindex < loops.getAt(loopListIndex).size(); vindex++) {
                // Replace zero normals with the normal of the triangle of adjacent edge starts
                Vector3d edgeEndNormal = loops.getAt(loopListIndex).getPoint(vindex).getNormal();
                // Zero normals from unsmoothed edges take the normal of the triangle through the
                // first points of the previous, this and next loops, computed once per loop.
                if (edgeEndNormal.equals(blankVector)) {
                    if (!haveTriangularSurfaceFB) {
                        sanchor = faceNormal(loops.getAt(loopListPrevIndex).getPoint(0), loops.getAt(loopListIndex).getPoint(0), loops.getAt(loopListNextIndex).getPoint(0) );
                        haveTriangularSurfaceFB = true;
                    }
                    edgeEndNormal.set( sanchor );
                }
            }
        }
        if (nPointsPerCorner>=4) {
            triangulatePolyVertex(loops, logicalPoints);
        }
        if (nPointsPerCorner==3) {
            // Triangulate corner
            addTriangularCorner(loops.getAt(0), loops.getAt(1), loops.getAt(2), logicalPoints);
        }
    }
    /**
     * Fills a triangular grid of side n = 2^tesselations + 1 from three boundary curves and emits
     * its triangles. e1 runs along j = 0 from (0,0) to (n-1,0), e2 along the diagonal to (0,n-1),
     * e3 down i = 0 back to (0,0), so each curve must start where the previous one ends, otherwise
     * nothing is added and false is returned. A curve of the wrong length throws BevException.
     */
    private boolean addTriangularCorner(VectorPoint3d e1, VectorPoint3d e2, VectorPoint3d e3, VecVecPoint3d logicalPoints)
    {
        int segments = tesselations;
        int numberPerSide = pow(2, segments) + 1;
        int totalvertices = pow(4, segments);
        // Number of grid points in the triangle
        int loopListSize = numberPerSide * (numberPerSide + 1) / 2;
        // The grid holds n(n+1)/2 points, e.g. 6 for n = 3.
        TriangleVertex vertices[];
        vertices = new TriangleVertex[loopListSize];
        for (int i = 0; i < loopListSize; i++)
            vertices[i] = new TriangleVertex();
        if ((e1.size()!= numberPerSide) || (e2.size()!= numberPerSide) || (e3.size()!= numberPerSide))
            throw new BevException("calcTriangularCorner: fatal error");
        if (!e1.getPoint(0).equals(e3.getPoint(numberPerSide-1)) || !e2.getPoint(0).equals(e1.getPoint(numberPerSide-1)) || !e3.getPoint(0).equals(e2.getPoint(numberPerSide-1)))
            return false;
        TriangleVertex vertex = new TriangleVertex();
        for (int i = 0; i < numberPerSide; i++) {
            vertices[vertex.getVertexNum(i, 0)].set(e1.getPoint(i).clonePoint3d());
            vertices[vertex.getVertexNum(numberPerSide-1-i, i)].set(e2.getPoint(i).clonePoint3d());
            vertices[vertex.getVertexNum(0, numberPerSide-1-i)].set(e3.getPoint(i).clonePoint3d());
        }
        // Records each grid point's coordinates; tesselateTriangle reads them back to locate
        // midpoints.
        for (int x_index = 0; x_index < numberPerSide; x_index++) {
            for (int y_index = 0; y_index < numberPerSide-x_index; y_index++) {
                int look = vertex.getVertexNum(x_index, y_index);
                if (look>=0 && look<loopListSize)
                    vertices[look].setIndex(x_index, y_index);
            }
        }
        // Interior points come from recursive midpoints between the three grid corners; points
        // already set by the boundary curves are kept.
        tesselateTriangle(vertices, vertex.getVertexNum(0, 0), vertex.getVertexNum(numberPerSide-1, 0), vertex.getVertexNum(0, numberPerSide-1),0);
        // Each grid point (x, y) with x ≥ 1 emits (x,y), (x-1,y+1), (x-1,y), and also (x,y),
        // (x,y+1), (x-1,y+1) while (x, y+1) is inside; the range checks double as these inside
        // tests. The result is (n-1)^2 = 4^tesselations triangles, e.g. 4 for tesselations 1.
        for (int y_index = 0; y_index < numberPerSide; y_index++) {
            for (int x_index = 0; x_index < numberPerSide-y_index; x_index++) {
                int currentPoint = vertex.getVertexNum(x_index, y_index);
                int link1 = vertex.getVertexNum(x_index-1, y_index+1);
                if ((currentPoint<0 || currentPoint>=loopListSize || link1<0 || link1>=loopListSize))
                    continue;
                Object tc;
                int link0 = vertex.getVertexNum(x_index-1, y_index);
                if (!(link0<0 || link0>=loopListSize) ) {
                    Vector Triangle0 = new VectorPoint3d();
                    tc = vertices[currentPoint].get();
                    Triangle0.add(tc);
                    tc = vertices[link1].get();
                    Triangle0.add(tc);
                    tc = vertices[link0].get();
                    Triangle0.add(tc);
                    // Add triangle
                    logicalPoints.add(Triangle0);
                }
                // Get list index for third point
                int link2 = vertex.getVertexNum(x_index, y_index+1);
                if (!(link2<0 || link2>=loopListSize) ) {
                    Vector Triangle1 = new VectorPoint3d();
                    tc = vertices[currentPoint].get();
                    Triangle1.add(tc);
                    tc = vertices[link2].get();
                    Triangle1.add(tc);
                    tc = vertices[link1].get();
                    Triangle1.add(tc);
                    // Add triangle
                    logicalPoints.add(Triangle1);
                }
            }
        }
        return true;
    }
    private void triangulatePolyVertex(VecVecPoint3d faceList, VecVecPoint3d pointCorners)
    {
        // Builds a center point from the midpoints between adjacent edge starts,
        // then fills each sector around it with a triangular corner.
        Vector3d centerCandidate = new Vector3d(0.0, 0.0, 0.0), normalCandidate = new Vector3d(0.0, 0.0, 0.0);
        final int tesselationsDivisor = 2;
        // Points per curve, equal to the side length addTriangularCorner expects: 2^tesselations +
        // 1.
        int numberPerSplit = pow(tesselationsDivisor, tesselations) + 1;
        boolean bContinue = false;
        int entries = 0;
        int nGroups = faceList.size();
        int handledGroups = 0;
        // Sums the blended midpoints between each loop's start and the next loop's start; their
        // mean becomes the fan centre.
        for (int setIndex = 0; setIndex < nGroups; setIndex++) {
            int nextIndex = ((setIndex==nGroups-1)? 0 : setIndex+1);
            Point3d bb = midpointPoint(faceList.getAt(setIndex).getPoint(VALUE_0), faceList.getAt(nextIndex).getPoint(VALUE_0));
            if (bb== null) {
                bContinue = true;
            }
            else {
                centerCandidate.plusEquals(bb);
                Vector3d normal_candidate = bb.getNormal();
                normal_candidate.normalize();
                normalCandidate.plusEquals(normal_candidate);
                handledGroups++;
            }
        }
        // The only caller passes four or more loops; one failed midpoint, or fewer than four
        // handled, aborts the whole corner with BevException.
        if (bContinue || handledGroups<=3)
            throw new BevException("triangulatePolyVertex: fatal error");
        else {
            //Average
            centerCandidate.multiplyBy(1.0/((double) handledGroups));
            normalCandidate.normalize();
            Point3d newpoint = new Point3d(centerCandidate, normalCandidate);
            VecVecPoint3d polyVertices0 = new VecVecPoint3d();
            VecVecPoint3d polyVertices2 = new VecVecPoint3d();
            for (int nGroupIndex = 0; nGroupIndex < nGroups; nGroupIndex++) {
                polyVertices0.add(new VectorPoint3d());
                polyVertices0.getAt(nGroupIndex).ensureCapacity(numberPerSplit);
                for (int nIndex = 0; nIndex < numberPerSplit; nIndex++)
                    polyVertices0.getAt(nGroupIndex).add(new Point3d());
                // Curve from the edge start to the center point
                VectorPoint3d firstRow = polyVertices0.getAt(nGroupIndex);
                subdivideCurve(faceList.getAt(nGroupIndex).getPoint(0), newpoint, firstRow, -1, numberPerSplit-1);
                // Copy the curve and reverse it, running from the center back out
                polyVertices2.add(polyVertices0.getAt(nGroupIndex).clone());
                // Vector.clone copies only the list, so both lists share the same point objects
                // and reversing changes only their order.
                reverseVector(polyVertices2.getAt(nGroupIndex));
            }
            for (int nGroupIndex = 0; nGroupIndex < nGroups; nGroupIndex++) {
                int connectIndex = (nGroupIndex==nGroups-1 ? 0 : nGroupIndex+1);
                // Sector i is bounded by loop i, which ends where loop i+1 starts, then the curve
                // from loop i+1's start to the centre, then the reversed curve from the centre
                // back to loop i's start, the chain addTriangularCorner checks.
                addTriangularCorner(faceList.getAt(nGroupIndex), polyVertices0.getAt(connectIndex), polyVertices2.getAt(nGroupIndex), pointCorners);
            }
        }
    }
    /**
     * Needs at least three loops of equal length, with two points or more each. Reorders
     * polyCorner in place so each loop starts where the previous one ends, then reports whether
     * that chain holds throughout; callers see the new order.
     */
    private boolean isNonDegenerate(VecVecPoint3d polyCorner)
    {
        final int minLoopSize = 3;
        if (polyCorner.size()< minLoopSize)
            return false;
        int nsides = polyCorner.getAt(0).size();
        if (nsides<2)
            return false;
        // Verify all are same length.
        for (int i = 0; i < polyCorner.size(); i++)
            if (polyCorner.getAt(i).size()!= nsides)
                return false;
        // Reorder the lists so that each one starts where the previous one ends.
        int last = nsides - 1;
        for (int i = 0; i < polyCorner.size() - 1; i++) {
            for (int leading = i + 1; leading < polyCorner.size(); leading++) {
                if (polyCorner.getAt(i).getPoint(last).equals(polyCorner.getAt(leading).getPoint(0))) {
                    // Move the match right after the current list
                    if (leading > i + 1)
                        polyCorner.swap(i+1, leading);
                    break;
                }
            }
        }
        // Test order.
        boolean bContinue = true;
        for (int i = 0; i < polyCorner.size()-1; i++) {
            if (polyCorner.getAt(i).getPoint(last).equals(polyCorner.getAt(i+1).getPoint(0)))
                continue;
            else
                bContinue = false;
        }
        return bContinue;
    }
    /**
     * Sets the midpoints of the triangle's three sides from their end points, then recurses into
     * the four sub-triangles until neighbouring corners are one grid step apart. The step is read
     * from the first two corners' i coordinates, which start 2^tesselations apart and halve each
     * level, so it stays even.
     */
    private void tesselateTriangle(TriangleVertex[] vertices, int index0, int index1, int index2, int levels)
    {
        int i0 = vertices[index0].geti();
        int j0 = vertices[index0].getj();
        int i1 = vertices[index1].geti();
        int j1 = vertices[index1].getj();
        int i2 = vertices[index2].geti();
        int j2 = vertices[index2].getj();
        // Exit if no midpoint exists.
        if (Math.abs(i0-i1)<2)
            return;
        if (Math.abs(i0-i1) % 2 != 0)
            // Subdivision requires an even distance
            throw new BevException("tesselateTriangle: fatal error");
        int i01 = (i0+i1) / 2;
        int i02 = (i0+i2) / 2;
        int i12 = (i1+i2) / 2;
        int j01 = (j0+j1) / 2;
        int j02 = (j0+j2) / 2;
        int j12 = (j1+j2) / 2;
        TriangleVertex vertexLookup = new TriangleVertex();
        int p01 = vertexLookup.getVertexNum(i01, j01);
        int p02 = vertexLookup.getVertexNum(i02, j02);
        int p12 = vertexLookup.getVertexNum(i12, j12);
        int p00, p01A, p1A;
        // A side midpoint is computed only if not yet set, so sides shared between sub-triangles
        // are blended once and boundary points are never replaced.
        for (int counter = 0; counter < 3; counter++) {
            switch (counter) {
                case 0:
                    p00 = p01;
                    p01A = index0;
                    p1A = index1;
                    break;
                case 1:
                    p00 = p02;
                    p01A = index0;
                    p1A = index2;
                    break;
                case 2:
                    p00 = p12;
                    p01A = index1;
                    p1A = index2;
                    break;
                default:
                    return;
            }
            if (!vertices[p00].isValid()) {
                Point3d newpoint = midpointPoint( (vertices[p01A].get()), (vertices[p1A].get()));
                if (newpoint!= null)
                    vertices[p00].set(newpoint);
            }
        }
        // Recurse into the four sub-triangles
        tesselateTriangle(vertices, index0, p01, p02, levels+1);
        tesselateTriangle(vertices, p01, index1, p12, levels+1);
        tesselateTriangle(vertices, p02, p12, index2, levels+1);
        tesselateTriangle(vertices, p12, p02, p01, levels+1);
    }
    /**
     * True once three points with distinct positions are seen: [A, A, B, B, C] passes at C, while
     * a list collapsing to two positions fails.
     */
    private boolean isNonDegenerate(VectorPoint3d polyCorner)
    {
        final int minLoopSize = 3;
        int nSides = polyCorner.size();
        if (nSides < minLoopSize)
            return false;
        // The face must have at least three points with different coordinates
        Vector3d dbh[] = new Vector3d[2];
        int nSpaces = 0;
        for (int i = 0; i < nSides; i++) {
            // Check a given point against the set of known points.
            boolean bFound = false;
            for (int j = 0; j < nSpaces; j++)
                if (polyCorner.getPoint(i).equals(dbh[j])) {
                    bFound = true;
                    break;
                }
            if (!bFound) {
                // We found a new vertex point
                if (nSpaces == 2) {
                    return true;
                }
                else
                    dbh[nSpaces++] = polyCorner.getPoint(i);
            }
        }
        return false;
    }
    private Vector3d calcNormal(VectorPoint3d points)
    {
        if (points.size() < 3) {
            // Not a face
            return null;
        }
        Vector3d loc0 = points.getPoint(0);
        Vector3d loc1 = points.getPoint(1);
        Vector3d loc2 = points.getPoint(2);
        return faceNormal(loc0, loc1, loc2);
    }
    private Vector3d faceNormal(Vector3d loc0, Vector3d loc1, Vector3d loc2)
    {
        Vector3d eb1 = loc1.minus(loc0), eb2 = loc2.minus(loc1);
        return eb1.xProd(eb2).normalize();
    }
    /**
     * Returns the cross product at the first corner, not normalized, with its sign set by the
     * total signed turning angle; a corner's turn counts negative when its cross product opposes
     * the first one. For a concave polygon whose first corner is reflex, most turns oppose it, the
     * sum is negative and the normal is flipped to match the majority.
     */
    private Vector3d polygonNormal(PolygonIndices polygon)
    {
        double angle = 0.0;
        Vector3d normal = null;
        int nPoints = polygon.size();
        for (int i = 0; i < nPoints; i++) {
            int pointLastIndex = polygon.getAt(nPoints-1-((nPoints-i)%nPoints));
            int pointIndex = polygon.getAt(i);
            int pointNextIndex = polygon.getAt((i+1)%nPoints);
            Vertex pointLast = m_vertices.getVertex(pointLastIndex);
            Vector3d pointNext = m_vertices.getVertex(pointIndex);
            Vector3d edge = m_vertices.getVertex(pointNextIndex).minus(pointNext);
            Vector3d viewvec = pointNext.minus(pointLast);
            Vector3d edgeNormal = viewvec.xProd(edge);
            if (i==0)
                normal = edgeNormal;
            edge.normalize();
            viewvec.normalize();
            double normAngle = Math.acos(edge.dotProd(viewvec));
            if (edgeNormal.dotProd(normal) < 0.0)
                normAngle *= -1.0;
            angle += normAngle;
        }
        if (angle < 0.0) {
            // Correct sign for the turning direction
            normal.multiplyBy(-1.0);
        }
        return normal;
    }
    
    
    /* Map an input vertex index to the stored vertex index,
     * applying the vertex offset and, if duplicates are merged, the vertex map.
     */
    private int mapIndex(int index)
    {
        // With merging, the shifted index selects the entry made by that addVertex call; offset 4
        // and index 1 read vertexMap[5]. An index with no entry throws from Vector.get.
        if (noDuplicateVerts)
            return vertexMap.getAt( (index + vertexOffset));
        else
            return index + vertexOffset;
    }
    private void mapIndices(int[] indices)
    {
        if (noDuplicateVerts) {
            for (int i = 0; i < indices.length; i++)
                indices[i] = vertexMap.getAt((indices[i]+vertexOffset));
        }
        else {
            for (int i = 0; i < indices.length; i++)
                indices[i] += vertexOffset;
        }
    }
    private void mapPolygonIndices(PolygonIndices polygon)
    {
        if (noDuplicateVerts) {
            for (int i = 0; i < polygon.size(); i++)
                polygon.setAt(vertexMap.getAt((polygon.getAt(i)+vertexOffset)), i);
        }
        else {
            for (int i = 0; i < polygon.size(); i++)
                polygon.setAt(polygon.getAt(i)+vertexOffset, i);
        }
    }
    
    /**
     * Intersects the line through point0 along its normal with the line through point1 along its
     * normal. a and b come from square roots, so their signs are lost; the four sign pairs are
     * tried and the first whose end points agree within 1e-11 of |point0 - point1|² wins. Returns
     * null when the points coincide, the directions are parallel within 1e-9, or no sign pair
     * meets, as with skew lines.
     */
    private static Vector3d intersectNormals(Point3d point0, Point3d point1)
    {
        if (point0.equals(point1))
            return null;
        Point3d loc0 = new Point3d(point0);
        Point3d loc1 = new Point3d(point1);
        Vector3d loc0p1 = loc1.minus(loc0);
        double loc0p1_mag_sqrd = loc0p1.mag_sqrd();
        Vector3d orthog1 = loc1.getNormal();
        Vector3d orthog0 = loc0.getNormal();
        double orthog1mag = orthog1.mag_sqrd();
        double orthog0mag = orthog0.mag_sqrd();
        double astar = orthog1.dotProd(loc0p1);
        double cstar = orthog0.dotProd(orthog1);
        double bstar = orthog0.dotProd(loc0p1);
        // Check for parallel normals (or indistinguishably close)
        if (Math.abs(1.0 - (cstar)*(cstar)/(orthog0mag*orthog1mag)) < 1e-9)
            return null;
        double a = Math.sqrt((loc0p1_mag_sqrd*orthog1mag - astar*astar) /
        (orthog1mag - cstar*cstar/orthog0mag));
        double b = Math.sqrt((loc0p1_mag_sqrd*orthog0mag - bstar*bstar) /
        (orthog0mag - cstar*cstar/orthog1mag));
        Vector3d orthog1n = new Vector3d(orthog0);
        Vector3d orthog0n = new Vector3d(orthog0);
        Vector3d orthog0pn = new Vector3d(orthog1);
        Vector3d orthog1pn = new Vector3d(orthog1);
        Vector3d result = null;
        orthog1n.scale(a);
        orthog0pn.scale(b);
        orthog0n.scale(-a);
        orthog1pn.scale(-b);
        Vector3d diff = loc0.minus(loc1);
        double toleranceSquared = diff.mag_sqrd();
        if ((loc0.plus(orthog1n)).minus(loc1.plus(orthog0pn)).mag_sqrd()/toleranceSquared < 1e-11)
            result = loc0.plus(orthog1n);
        else if ((loc0.plus(orthog0n)).minus(loc1.plus(orthog0pn)).mag_sqrd()/toleranceSquared < 1e-11)
            result = loc0.plus(orthog0n);
        else if ((loc0.plus(orthog1n)).minus(loc1.plus(orthog1pn)).mag_sqrd()/toleranceSquared < 1e-11)
            result = loc0.plus(orthog1n);
        else if ((loc0.plus(orthog0n)).minus(loc1.plus(orthog1pn)).mag_sqrd()/toleranceSquared < 1e-11)
            result = loc0.plus(orthog0n);
        else
            // No intersection found
            return null;
        return result;
    }
    public static String getVectorString(VectorInt indices)
    {
        String vectorOut = new String();
        for (int i = 0; i < indices.size(); i++) {
            String indexal = new String( " " + Integer.toString(indices.getAt(i)) );
            vectorOut += indexal;
        }
        return vectorOut;
    }
    private static boolean containsVertex(PolygonIndices polygon, int vertex)
    {
        for (int i = 0; i < polygon.size(); i++)
            if (polygon.getAt(i) == vertex)
                return true;
        return false;
    }
    /**
     * In each group, every member face's corner at this vertex gets the sum of those corners'
     * normals, not normalized here: unit normals (0,0,1) and (1,0,0) both receive (1,0,1). Every
     * face in a group must have an entry in cornerCache.
     */
    private void averagePolygonNormals(MapIntVectorSetInt vertexFaces, PolygonList polygons, MapIntVectorPoint3d cornerCache)
    {
        Iterator vertexIter = vertexFaces.keySet().iterator();
        Iterator groupsIter = vertexFaces.values().iterator();
        while (vertexIter.hasNext()) {
            int vertexIndex = ((Integer)vertexIter.next()).intValue();
            VectorSetInt faceGroupings = (VectorSetInt)groupsIter.next();
            for (int groupIndex = 0; groupIndex < faceGroupings.size(); groupIndex++) {
                // Sum the corner normals of all faces in the group
                Vector3d normalSum = new Vector3d(0.0, 0.0, 0.0);
                Iterator faceIter = faceGroupings.getSet(groupIndex).iterator();
                while (faceIter.hasNext()) {
                    int faceIndex = ((Integer)faceIter.next()).intValue();
                    PolygonIndices polygon = polygons.getPolygon(faceIndex);
                    if (polygon == null)
                        throw new BevException("calcPolygonVertexAvgCache: fatal error");
                    int cornerIndex = indexOfVertex(vertexIndex, polygon);
                    normalSum.plusEquals(cornerCache.getPoints(faceIndex).getPoint(cornerIndex).getNormal());
                }
                // Assign the sum to each of those corners
                Iterator assignIter = faceGroupings.getSet(groupIndex).iterator();
                while (assignIter.hasNext()) {
                    int faceIndex = ((Integer)assignIter.next()).intValue();
                    PolygonIndices polygon = polygons.getPolygon(faceIndex);
                    if (polygon == null)
                        throw new BevException("calcPolygonVertexAvgCache: fatal error");
                    int cornerIndex = indexOfVertex(vertexIndex, polygon);
                    cornerCache.getPoints(faceIndex).getPoint(cornerIndex).setNormal(normalSum);
                }
            }
        }
    }
    /**
     * Vertex indices of a polygon, with a visibility flag.
     */
    
    protected class PolygonIndices extends VectorInt
    {
        private boolean visible;
        public PolygonIndices() { 
            super();
            visible = true;
        }
        /**
         * Copies the values, so later changes to the caller's array do not reach the polygon.
         */
        public PolygonIndices(int[] indices, boolean visible) {
            super(indices.length);
            this.visible = visible;
            for (int i = 0; i < indices.length; i++)
                this.addIndex(indices[i]);
        }
        public boolean isVisible() { return visible; }
        public void setVisible(boolean visible) { this.visible = visible; }
    }
    /**
     * A polygon's vertices as a sorted set plus the key it came from, so polygons differing only
     * in start vertex or direction compare equal.
     */
    private class VertexSet implements Comparable
    {
        private SetInt indices;
        private int index;
        
        public VertexSet()
        {
            indices = new SetInt();
        }
        public VertexSet(int[] indices, int index)
        {
            this.index = index;
            this.indices = new SetInt();
            for (int i = 0; i < indices.length; i++)
                this.indices.addInt(indices[i]);
        }
        public VertexSet(PolygonIndices polygonVertices, int index)
        {
            this.index = index;
            this.indices = new SetInt();
            for (int i = 0; i < polygonVertices.size(); i++)
                this.indices.addInt(polygonVertices.getAt(i));
        }
        /**
         * Orders sets by size first, then lexicographically by ascending members: {0,1,2} <
         * {0,1,3} < {0,1,2,3}. Two sets compare equal only when they hold the same vertices.
         */
        public boolean lessThan(VertexSet position)
        {
            if (position.indices.size() == indices.size() ) {
                Iterator poi = position.indices.iterator();
                Iterator my = indices.iterator();
                while (poi.hasNext()) {
                    int posi = ((Integer)poi.next()).intValue();
                    int myi = ((Integer)my.next()).intValue();
                    if (myi < posi)
                        return true;
                    else if (myi > posi)
                        return false;
                }
                return false;
            }
            else
                return (indices.size()< position.indices.size());
        }
        public boolean equals(VertexSet reference) 
        { return !(lessThan(reference) || reference.lessThan(this)); }
        public int compareTo(Object other)
        {
            if (this.lessThan((VertexSet)other))
                return  - 1;
            else if (((VertexSet)other).lessThan(this))
                return 1;
            else // this == other
                return 0;
        }
        /**
         * True when this set holds every vertex of otherSet, e.g. {0,1,2,3} contains {1,3}.
         */
        public boolean contains(VertexSet otherSet) {
           if (indices.size() < otherSet.indices.size() )
               return false;
           Iterator it1 = indices.iterator();
           Iterator it2 = otherSet.indices.iterator();
           Integer otherInt;
           while (it2.hasNext() ) {
               otherInt = (Integer)it2.next();
               if (!indices.containsInt(otherInt.intValue()) )
                   return false;
           }
           return true;
        }
        public int getIndex() { return index; }
    }
    /**
     * Edge definition: the two vertex indices in ascending order, flags for
     * smoothness and visibility, and the four bevel displacements.
     */
    protected class Edge implements Comparable
    {
        /** True if edge is to be displayed. */
        private boolean visible;
        private boolean smooth;
        /** Indicates whether an edge has been reversed relative to requested definition. */
        private boolean reversed;
        /** Vertex indices in ascending order. */
        private int[] vertices;
        /** Bevel displacements. */
        private float[] displacements;
        /**
         * Lookup key: zero widths, smooth and visible; comparisons ignore all of these.
         */
        public Edge(int v1, int v2)
        {
            init(v1, v2, (float)0.0, (float)0.0, (float)0.0, (float)0.0, true, true);
        }
        public Edge (int v1, int v2, float v1Untagged0Displacement, float v1Untagged1Displacement, float v2Untagged0Displacement, float v2Untagged1Displacement, boolean smooth, boolean visible) {
            init(v1, v2, v1Untagged0Displacement, v1Untagged1Displacement, v2Untagged0Displacement, v2Untagged1Displacement, smooth, visible);
        }
        /**
         * Returns the ends in defined order while vertices stays ascending: Edge(5, 2) stores [2,
         * 5] with reversed set, and get(0) is 5. Displacements keep the defined order, so entries
         * 0 and 1 go with get(0).
         */
        public int get(int i_index)
        {
            return (reversed?vertices[1-i_index]:vertices[i_index]);
        }
        // Order by ascending vertex indices
        public boolean lessThan(Edge other)
        {
            
            if (vertices[0] < other.vertices[0])
                return true;
            else if (vertices[0] > other.vertices[0])
                return false;
            if (vertices[1] < other.vertices[1])
                return true;
            else
                return false;
        }
        // Direction is ignored; only the two vertices are compared
        public boolean equals(Edge other)
        {
            // Takes an Edge, so it overloads rather than replaces Object.equals; TreeMap lookups
            // use compareTo, which orders by the ascending pair.
            return vertices[0] == other.vertices[0] && vertices[1] == other.vertices[1];
        }
        public int compareTo(Object other)
        {
            if (this.lessThan((Edge)other))
                return  - 1;
            else if (((Edge)other).lessThan(this))
                return 1;
            else // this == other
                return 0;
        }
        public double displacement(byte vindx0)
        {
            return displacements[vindx0];
        }
        public boolean isSmooth() { return smooth; }
        public boolean isVisible() { return visible; }
        private class Displacement
        {
            public byte val;
        }
        private void init(int v1, int v2, float v1Untagged0Displacement, float
        v1Untagged1Displacement, float v2Untagged0Displacement, float
        v2Untagged1Displacement, boolean smooth, boolean visible) {
            
            if (v1 == v2) {
                throw new BevException("Edge constructor: fatal error: v1 cannot equal v2");
            }
            vertices = new int[2];
            if (v1 < v2) {
                reversed = false;
                vertices[0] = v1;
                vertices[1] = v2;
            }
            else {
                // Store in ascending order and remember the reversal.
                reversed = true;
                vertices[0] = v2;
                vertices[1] = v1;
            }
            displacements = new float[4];
            displacements[0] = v1Untagged0Displacement;
            displacements[1] = v1Untagged1Displacement;
            displacements[2] = v2Untagged0Displacement;
            displacements[3] = v2Untagged1Displacement;
            
            this.smooth = smooth;
            this.visible = visible;
        }
    }
    /**
     * A point with an index, a visibility flag and the list of connected vertex indices.
     */
    
    protected class Vertex extends Point3d
    {
        private int index;
        private boolean visible;
        private VectorInt connections;
        public Vertex (int index_, double x, double y, double z, boolean visible) {
            super(new Vector3d(x, y, z), new Vector3d(0.0, 0.0, 0.0));
            this.index = index_;
            this.visible = visible;
            connections = new VectorInt();
        }
        public void addConnection(int vertex_index)
        {
            connections.addIndex(vertex_index);
        }
        public boolean isVisible() { return visible; }
        public int index() { return index; }
        public VectorInt connections() { return connections; }
    }
    
    /**
     * Grid point used when tesselating triangular bevel corners.
     */
    private class TriangleVertex
    {
        private Point3d point;
        private boolean valid;
        private int iIndex, jIndex;
        public TriangleVertex() { iIndex = -1; jIndex = -1; valid = false; }
        public void setIndex(int i, int j) { iIndex = i; jIndex = j; }
        public void set(Point3d point_) { point = point_; valid = true; }
        public int geti() { return iIndex; }
        public int getj() { return jIndex; }
        public boolean isValid() { return valid; }
        public Point3d get() { return point; }
        /**
         * Numbers grid points along anti-diagonals: (0,0)=0, (1,0)=1, (0,1)=2, (2,0)=3, (1,1)=4,
         * (0,2)=5. A negative coordinate gives -1; coordinates summing past the grid give a number
         * at or beyond the array length, which callers test.
         */
        public int getVertexNum(int i, int j)
        {
            if (i >= 0 && j >= 0)
                return (j+i)* (j+i+1)/ 2 + j;
            return  - 1;
        }
        public int getConnectIndex(byte connectionIndex)
        {
            int i = iIndex, j = jIndex;
            switch (connectionIndex) {
                case Connection.C1:
                    i--;
                    break;
                case Connection.C3:
                    i--; j++;
                    break;
                case Connection.C5:
                    j++;
                    break;
                case Connection.C7:
                    i++;
                    break;
                case Connection.C9:
                    i++; j--;
                    break;
                case Connection.C11:
                    j--;
                    break;
                default:
                    break;
            }
            return getVertexNum(i, j);
        }
        private class Connection
        {
            public final static byte C1 = 0, C3 = 1, C5 = 2, C7 = 3, C9 = 4, C11 = 5;
        }
    }
    /**
     * Exception thrown when bevel calculations fail.
     */
    private class BevException extends RuntimeException
    {
        public BevException (String message) {
            super(message);
        }
    }
    /**
     * A corner's vertex index followed by up to three adjacent face indices.
     */
    private class FInt4
    {
        public int[] indices;
        public FInt4() {
            indices = new int[4];
            indices[0] = indices[1] = indices[2] = indices[3] =  - 1;
        }
    }
    /**
     * Wrapper for passing a vertex by reference.
     */
    private class VertexWrapper
    {
        public Vertex value;   
    }
    /**
     * Wrapper for passing a boolean by reference.
     */
    private class BoolWrapper
    {
        public boolean value;
        public BoolWrapper(boolean settings) {
            value = settings;
        }
    }
    /**
     * Wrapper for passing an integer by reference.
     */
    private class IntWrapper
    {
        public int value;   
        public IntWrapper(int settings) {
            value = settings;
        }
    }
    /**
     * List of integer sets.
     */
    private class VectorSetInt extends Vector
    {
        private VectorSetInt()
        {
            
        }
        SetInt getSet(int i_index)
        { return (SetInt)get(i_index); }
    }
    /**
     * List of edges.
     */
    private class VectorEdge extends Vector
    {
        private VectorEdge() {
            
        }
        Edge getEdge(int i_index)
        { return (Edge)get(i_index); }
    }
    /**
     * List of FInt4 entries.
     */
    private class VectorFInt4 extends Vector
    {
        private VectorFInt4() {
            
        }
        FInt4 getFace(int i_index) { return (FInt4)get(i_index); }
    }
    /**
     * List of integers.
     */
    protected class VectorInt extends Vector
    {
        VectorInt () { }
        VectorInt (int size) { super(size); }
        void addIndex(int i_index) { add(new Integer(i_index)); }
        public int getAt(int arrayIndex) { return ((Integer)get(arrayIndex)).intValue(); }
        int last() { return ((Integer)this.lastElement()).intValue(); }
        void setAt(int polyIndex, int arrayIndex) { setElementAt(new Integer(polyIndex), arrayIndex); } }
    /** List of vertices */
    protected class VectorVertex extends Vector
    {
        protected VectorVertex() { }
        Vertex getVertex(int i_index) { return (Vertex)super.get(i_index); }
    }
    /**
     * List of point lists, with element access and swap.
     */
    protected class VecVecPoint3d extends Vector
    {
        VecVecPoint3d() {}
        VecVecPoint3d(int size) {super(size);}
        public VectorPoint3d getAt(int i_index) { return (VectorPoint3d)super.get(i_index); }
        void swap (int f1, int f2)
        {
            VectorPoint3d e1 = getAt(f1);
            VectorPoint3d e2 = getAt(f2);
            setElementAt(e1, f2);
            setElementAt(e2, f1);
        }
    }
    /** List of 3D vectors */
    private class VectorVector3d extends Vector
    {
        private VectorVector3d() { }
        Vector3d getVector(int i_index)
        { return (Vector3d)get(i_index); }
    }
    /**
     * List of 3D points.
     */
    protected class VectorPoint3d extends Vector
    {
        protected VectorPoint3d() { }
        Point3d getPoint(int i_index)
        { return (Point3d)get(i_index); }
    }
    /**
     * Set of integers.
     */
    private class SetInt extends TreeSet
    {
        private SetInt() {}
        boolean containsInt(int i_index) { return contains(new Integer(i_index)); }
        void addInt(int i_index) { add(new Integer(i_index)); }
    }
    /** Maps edges to a list of indices of polygons bordering the edge. */
    
    protected class EdgeMap extends TreeMap
    {
        protected EdgeMap() {}
        VectorInt getVectorInt(Edge index) {
            return (VectorInt)super.get(index);
        }
        VectorInt putVectorInt(Edge index, VectorInt valuex)
        { return (VectorInt)super.put(index, valuex); }
        VectorInt createVectorInt(Edge index)
        { return (VectorInt)super.put(index, new VectorInt()); }
        /**
         * createVectorInt returns the previous value, null here, so the new list is read back.
         */
        VectorInt getOrCreate(Edge index)
        {
            VectorInt subset = getVectorInt(index);
            if (subset == null) {
                createVectorInt(index);
                subset = getVectorInt(index);
            }
            return subset;
        }
    }
    /** Maps polygon indices to lists of corner points. */
    
    private class MapIntVectorPoint3d extends TreeMap
    {
        private MapIntVectorPoint3d() {}
        VectorPoint3d putPoints(int i_index, VectorPoint3d point3ds) { return (VectorPoint3d)put(new Integer(i_index), point3ds); }
        VectorPoint3d getPoints(int i_index)
        { return (VectorPoint3d)get(new Integer(i_index)); }
    }
    /**
     * Maps vertex indices to lists of face index sets.
     */
    private class MapIntVectorSetInt extends TreeMap
    {
        private MapIntVectorSetInt() {}
        VectorSetInt getSets(int i_index) { return (VectorSetInt)get(new Integer(i_index)); }
        VectorSetInt createSets(int i_index)
        { return (VectorSetInt)put(new Integer(i_index), new VectorSetInt()); }
        VectorSetInt getOrCreateSets(int i_index)
        {
            VectorSetInt subset = getSets(i_index);
            if (subset ==  null) {
                createSets(i_index);
                subset = getSets(i_index);
            }
            return subset;
        }
    }
    /** Maps vertex positions to vertex indices. Used in defining vertices. */
    
    private class MapVector3dInt extends TreeMap
    {
        private MapVector3dInt() {}
        Integer getIndex(Vector3d vert) { return (Integer)super.get(vert); }
        Integer putIndex(Vector3d vert, int index) { return (Integer)put(vert, new Integer(index)); }
    }
    /** Maps polygon indices to a flag telling whether the polygon has been oriented. */
    private class MapIntBool extends TreeMap
    {
        private MapIntBool() {}
        void setFlag(int index, boolean settings) { put(new Integer(index), new Boolean(settings)); }
        /**
         * orientPolygons flags every polygon key before orientFrom reads one; an unknown key
         * unboxes null and throws NullPointerException.
         */
        boolean getFlag(int index) { return ((Boolean)get(new Integer(index))).booleanValue(); }
    }
    /** Maps polygon indices to the polygons' vertex indices. */
    
    protected class PolygonList extends TreeMap
    {
        protected PolygonList() {}
        PolygonIndices createPolygon(int index)
        { return (PolygonIndices)put(new Integer(index), new PolygonIndices()); }
        PolygonIndices putPolygon(int index, PolygonIndices polygonIndices)
        { return (PolygonIndices)put(new Integer(index), polygonIndices); }
        PolygonIndices getPolygon(int index)
        { return (PolygonIndices)get(new Integer(index)); }
        PolygonIndices removePolygon(int index)
        { return (PolygonIndices)remove(new Integer(index)); }
        boolean hasPolygon(int index) { return containsKey(new Integer(index)); }
        PolygonIndices getOrCreatePolygon(int index)
        {
            PolygonIndices subset = getPolygon(index);
            if (subset == null) {
                createPolygon(index);
                subset = getPolygon(index);
            }
            return subset;
        }
    }
}
