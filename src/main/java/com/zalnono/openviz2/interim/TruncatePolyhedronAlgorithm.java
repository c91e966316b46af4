package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.Algorithm;
import com.zalnono.openviz2.fw.base.IComponent;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSetAdapter;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Builds a truncated copy of the input's convex polygon surface. Each original face keeps its
 * place with its corners cut off, and each original vertex gets a new face. Only CONVEX_POLYGON
 * cell sets are read, and only they appear in the output.
 */
public class TruncatePolyhedronAlgorithm extends Algorithm
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    private TruncatePolyhedron component;
    
/**
 * Declaration for the operation component
 *
 * @param component input operation
 */
public void setComponent(IComponent component)
{
    // Only TruncatePolyhedron components are accepted; any other IComponent fails this cast.
    this.component = (TruncatePolyhedron) component;
}

    /**
     * Placeholder stored against each unique edge; index stays -1 until the edge is numbered
     * during enumeration.
     */
    private class PolyhedronEdgeValue
    {
        int index;

        public PolyhedronEdgeValue()
        {
            index = -1;
        }

        public void setIndex(int index)
        {
            this.index = index;
        }

        public int getIndex()
        {
            return index;
        }
    }

    /**
     * Undirected edge key: (a,b) and (b,a) become the same key, so an edge shared by two polygons
     * is counted once.
     */
    private class PolyhedronEdgeKey
    {
        int start;
        int end;

        public PolyhedronEdgeKey(int start, int end)
        {
            // start always holds the smaller node index; the half-edge and cut-point numbering
            // below relies on this.
            if (start < end)
            {
                this.start = start;
                this.end = end;
            }
            else
            {
                this.start = end;
                this.end = start;
            }
        }

        public int getStart()
        {
            return this.start;
        }

        public int getEnd()
        {
            return this.end;
        }

        public boolean equals(Object o)
        {
            final PolyhedronEdgeKey key = (PolyhedronEdgeKey)o;

            if (this.start == key.getStart()
            &&  this.end   == key.getEnd())
                return true;
            else
                return false;
        }

        /**
         * Uses only start and end, so keys that are equal also hash equally.
         */
        public int hashCode()
        {
            return ((this.start + this.end)%73) ^ this.start;
        }
    }

/**
 * Computes the normal vector of each loop
 * 
 * @param coordinates point coordinates
 * @param connectivity loop connectivity into the coordinates
 * @param loopOffsets offsets of the loops in the connectivity
 * @return com.zalnono.openviz2.fw.ArrayPointFloat3
 */
private ArrayPointFloat3 computeLoopNormals(final ArrayPointFloat3 coordinates,
                                            final ArrayInt         connectivity,
                                            final ArrayInt         loopOffsets)                                            
{
    // loopOffsets holds one more entry than there are loops; loop j covers connectivity[offsets[j]
    // .. offsets[j+1]).
    final int numLoops = loopOffsets.getNumValues() - 1;
    final ArrayPointFloat3 normals = new ArrayPointFloat3(new Dimensions(numLoops));
        
    for (int j = 0; j < numLoops; ++j)
    {
        final int loopStart      = loopOffsets.getValue(j);
        final int numLoopNodes   = loopOffsets.getValue(j + 1) - loopStart;

        PointFloat3 normalPoint = new PointFloat3(0.0f,0.0f,0.0f);
        
        // Newell's method: summing over every edge, including the wrap-around edge back to the
        // first node, gives a normal for non-planar loops too.
        for (int i = 0; i < numLoopNodes; ++i)
        {
            final PointFloat3 p1 = coordinates.getValue(connectivity.getValue(loopStart + i));
            final PointFloat3 p2 = coordinates.getValue(connectivity.getValue(loopStart + (i + 1) % numLoopNodes));
            
            final PointFloat3 n = new PointFloat3(
                  (p2.getValue(1) - p1.getValue(1)) * (p2.getValue(2) + p1.getValue(2)),
                  (p2.getValue(2) - p1.getValue(2)) * (p2.getValue(0) + p1.getValue(0)),
                  (p2.getValue(0) - p1.getValue(0)) * (p2.getValue(1) + p1.getValue(1)));
            
            // Subtracting a term built from p2 - p1 equals adding the usual Newell term built from
            // p1 - p2.
            normalPoint = normalPoint.subtract(n);
        }
        
        // One unit normal per loop, in loop order, so it can be attached directly as cell data.
        normals.setValue(j, normalPoint.normalize());        
    }
    
    return normals;
}

    /**
     * Inverse of nextHalfEdge: the half edge whose successor each one is, or -1 for the first
     * half edge of a chain that an open boundary leaves unclosed.
     */
    private ArrayInt previousHalfEdges(final ArrayInt nextHalfEdge)
    {
        final ArrayInt previousHalfEdge = new ArrayInt(new Dimensions(nextHalfEdge.getNumValues()));

        for (int n = 0; n < nextHalfEdge.getNumValues(); n++)
            previousHalfEdge.setValue(n, -1);
        for (int n = 0; n < nextHalfEdge.getNumValues(); n++)
            if (nextHalfEdge.getValue(n) >= 0)
                previousHalfEdge.setValue(nextHalfEdge.getValue(n), n);

        return previousHalfEdge;
    }

    /**
     * The half edge a trace through halfEdge starts at: the first of its chain on an open
     * boundary, so the face around a boundary vertex comes out whole, or halfEdge itself on a
     * closed cycle.
     */
    private int firstHalfEdge(final ArrayInt previousHalfEdge, final int halfEdge)
    {
        int first = halfEdge;

        for (int n = 0; n < previousHalfEdge.getNumValues() && previousHalfEdge.getValue(first) >= 0; n++)
        {
            first = previousHalfEdge.getValue(first);
            if (first == halfEdge)
                return halfEdge;
        }

        return first;
    }

    private PointFloat3 interpolate(double fraction, PointFloat3 start, PointFloat3 end)
    {
        PointFloat3 result = new PointFloat3(end);

        result.subtract(start);
        result.multiply((float)fraction);
        result.add(start);

        return result;
    }
    
/** 
 * Rebuilds the truncated polyhedron from the input field and adds it as a child node.
 */
public void update()
{
    // Clear the output before the early returns, so a missing input leaves the component with no
    // output and no children.
    this.component.setOutputField(null);
    this.component.removeAllChildren();

    final IFieldSource iFieldSource = this.component.getInputField();

    if (iFieldSource == null)
      return;

    final IField field = iFieldSource.getField();

    if (field == null)
    return;
    
    IField outField = null;

    final double ratio = this.component.getRatio();

    // Near zero nothing is cut off, so the input field is passed through as is.
    if (ratio < 0.0001)
    {
        // This is the same field object, not a copy.
        outField = field;
    }
    else if (ratio > 0.9999)
    {
 // collect the unique edges of all convex polygon loops
    final IMesh mesh = field.getMesh();
    final ArrayPointFloat3 coordinates = new ArrayPointFloat3(mesh.getCoordinates().getValues());

    // Near 1 the two cut points of an edge meet at its midpoint, so this branch keeps only one
    // point per edge.
    Hashtable  edgeTable = new Hashtable();

    final ICellSetCollection cscf = mesh.getCellSetCollection();

    final int numCellSets = cscf.getNumCellSets();
    // First pass: collect every unique undirected edge over all convex polygon loops.
    for (int n = 0; n < numCellSets; n++)
    {
    final ICellSet cs = cscf.getCellSet(n);

    if (cs.getType() == CellTypeEnum.CONVEX_POLYGON)
    {
    final ConvexPolygonCellSetAdapter adapter = new ConvexPolygonCellSetAdapter(cs);

    final ArrayInt nodeConnectivityList = adapter.getNodeConnectivityList();
    final ArrayInt loopOffsetsList      = adapter.getLoopConnectivityOffsets();

    final int numLoops = loopOffsetsList.getNumValues() - 1;

    for (int m = 0; m < numLoops; m++)
    {
    final int loopStart    = loopOffsetsList.getValue(m);
    final int numLoopNodes = loopOffsetsList.getValue(m + 1) - loopStart;

    for (int l = 0; l < numLoopNodes; l++)
    {
    final int key1 = nodeConnectivityList.getValue(loopStart + l);
    // The modulo closes the loop: the last node pairs with the first.
    final int key2 = nodeConnectivityList.getValue(loopStart + (l + 1) % numLoopNodes);

// put it into the table only of it's not there already
    final PolyhedronEdgeKey edgeKey = new PolyhedronEdgeKey(key1, key2);

    if (edgeTable.get(edgeKey) == null)
    {
// just put some stub thing in the table to insert it as a key
      final PolyhedronEdgeValue edgeValue = new PolyhedronEdgeValue();
      edgeTable.put(edgeKey, edgeValue);
    }
    } // for
    } // for
    } // if
    } // for

// now we know the number of edges - run through the list and create them
    final int numHalfEdges = edgeTable.size();

    // numHalfEdges counts unique edges here; there is one midpoint per edge, so the point index
    // equals the edge index.
    final ArrayPointFloat3  edgeCoordinates = new ArrayPointFloat3(new Dimensions(numHalfEdges));

// first just make a set of point coordinates, one at the half way point of each edge
    int edgeIndex = 0;

    // Hashtable order is unspecified, so edge numbers can vary between runs but are consistent
    // within this update.
    Enumeration edgeKeyIter = edgeTable.keys();

    while (edgeKeyIter.hasMoreElements())
    {
    final PolyhedronEdgeKey edgeKey = (PolyhedronEdgeKey)edgeKeyIter.nextElement();
    final PolyhedronEdgeValue edgeValue = (PolyhedronEdgeValue)edgeTable.get(edgeKey);

// set the index of the edge
    edgeValue.setIndex(edgeIndex);

    final PointFloat3 startPoint = coordinates.getValue(edgeKey.getStart());
    final PointFloat3 endPoint   = coordinates.getValue(edgeKey.getEnd());

    edgeCoordinates.setValue(edgeIndex + 0, interpolate(0.5, startPoint, endPoint));

    edgeIndex++;
    }

// the new points make up an unstructured field; its cell set is added once the topology is built
    final UnstructuredField pointsField = new UnstructuredField(edgeCoordinates);

    outField = pointsField;

// create an array with the same dimensions, which will hold the next edge
// for each half edge
    final ArrayInt nextHalfEdge = new ArrayInt(new Dimensions(2*numHalfEdges));

// initialize to -1 to mark it as unset
    for (int n = 0; n < (2*numHalfEdges); n++)
      nextHalfEdge.setValue(n, -1);

// do some preliminary work to allocate the correct amount of data
    int numPolygons           = 0;
    int totalNumPolygonNodes  = 0;

    for (int n = 0; n < numCellSets; n++)
    {
        final ICellSet cs = cscf.getCellSet(n);

        if (cs.getType() == CellTypeEnum.CONVEX_POLYGON)
        {
            final ConvexPolygonCellSetAdapter adapter = new ConvexPolygonCellSetAdapter(cs);

            final ArrayInt loopOffsetsList      = adapter.getLoopConnectivityOffsets();

            final int numLoops = loopOffsetsList.getNumValues() - 1;

            for (int m = 0; m < numLoops; m++)
            {
                final int loopStart    = loopOffsetsList.getValue(m);
                final int numLoopNodes = loopOffsetsList.getValue(m + 1) - loopStart;

                numPolygons++;

                totalNumPolygonNodes   += numLoopNodes;
            }
        }
    }

    // vertices gets one entry per original loop node, because each original edge becomes one
    // midpoint.
    final ArrayInt vertices       = new ArrayInt(new Dimensions(totalNumPolygonNodes));
    final ArrayInt vertexOffsets  = new ArrayInt(new Dimensions(numPolygons + 1));

    // Closing offset, so polygon i spans vertexOffsets[i] .. vertexOffsets[i+1].
    vertexOffsets.setValue(numPolygons, totalNumPolygonNodes);

// now we get to build the topology for the new polygons - but use half edges instead of nodes
// we know we must have the same number of polygons as the previous cell set
    int numPolygonsCreated = 0;
    int numPolygonNodesCreated = 0;

    for (int n = 0; n < numCellSets; n++)
    {
    final ICellSet cs = cscf.getCellSet(n);

    if (cs.getType() == CellTypeEnum.CONVEX_POLYGON)
    {
    final ConvexPolygonCellSetAdapter adapter = new ConvexPolygonCellSetAdapter(cs);

    final ArrayInt nodeConnectivityList = adapter.getNodeConnectivityList();
    final ArrayInt loopOffsetsList      = adapter.getLoopConnectivityOffsets();

    final int numLoops = loopOffsetsList.getNumValues() - 1;

    for (int m = 0; m < numLoops; m++)
    {
    final int loopStart    = loopOffsetsList.getValue(m);
    final int loopEnd      = loopOffsetsList.getValue(m + 1);
    final int numLoopNodes = loopEnd - loopStart;

// we make a new half edge between each pair of nodes
// but hold the previous half edge so we can tie them up after we've made them all
    int previousFirstHalfEdgeId = -1;

    int previousHalfEdgeId = -1;

    // Must be written before the counter moves on, so that this loop's start offset lands in its
    // own slot.
    vertexOffsets.setValue(numPolygonsCreated, numPolygonNodesCreated);

// count the number of these created so we can store the next offset
    numPolygonsCreated += 1;

// also save this as vertices
    for (int l = 0; l < numLoopNodes; l++)
    {
    final int key1 = nodeConnectivityList.getValue(loopStart + l);
    final int key2 = nodeConnectivityList.getValue(loopStart + (l + 1) % numLoopNodes);

    final PolyhedronEdgeKey edgeKey   = new PolyhedronEdgeKey(key1,key2);

// which way to store the edge depends on the relative
// magnitude of the two end points
    boolean higherFirst = false;
    // Directed half-edge ids: lower-to-higher traversal of edge e is 2e, higher-to-lower is 2e+1.
    if (key1 >= key2)
    {
      higherFirst = true;
    }

    final int edgeId = ((PolyhedronEdgeValue)edgeTable.get(edgeKey)).getIndex();

// this is the index used for the edge data
// and the index for the nextHalfEdge array is scaled up
// by two plus possibly one more
      int halfEdgeId = edgeId;

      int edgeOffset = 0;

      if (higherFirst)
      {
          edgeOffset = 1;
      }

      // The polygon vertex is the edge's midpoint index, which equals the edge id.
      vertices.setValue(numPolygonNodesCreated, halfEdgeId);
      numPolygonNodesCreated += 1;

      if (l != 0)
      {
      // Links the half-edge leaving key1 to the reverse of the previous edge, which also leaves
      // key1. The cycles therefore run around original vertices.
      nextHalfEdge.setValue((2 * halfEdgeId) + edgeOffset, previousHalfEdgeId);
      }
      else
      {
      previousFirstHalfEdgeId = (2 * halfEdgeId) + edgeOffset;
      }

      // The reverse direction of this edge, which leaves key2; the next edge in the loop links to
      // it.
      previousHalfEdgeId = (2 * halfEdgeId) + (1 - edgeOffset);
    } // for

    // The first edge had no predecessor when it was visited, so the loop is closed here with the
    // last edge.
    nextHalfEdge.setValue(previousFirstHalfEdgeId, previousHalfEdgeId);

    } // for
    } // if
    } // for

// now we need to create the faces.  to do this we find one half edge that has not been set yet
// and collect up all the edges chased until we get back to the start
// first mark all the half edges as being not attached to any face
    final ArrayInt halfEdgeFace = new ArrayInt(new Dimensions(2 * numHalfEdges));
    final ArrayInt previousHalfEdge = previousHalfEdges(nextHalfEdge);

    // -1 means the half-edge belongs to no vertex face yet.
    for (int n = 0; n < 2*numHalfEdges; n++)
    {
    halfEdgeFace.setValue(n, -1);
    }

    int numFaces       = 0;
    int totalNumFacesEdges = 0;

// count the total number of edges we finally have in faces and the number of faces.
// this is so we can allocate the correct size
    for (int n = 0; n < 2*numHalfEdges; n++)
    {
// not attached to a face yet
    if (halfEdgeFace.getValue(n) < 0)
    {
// trace around until we get back to the beginning of this open edge
    final int startOfFace = firstHalfEdge(previousHalfEdge, n);

    // The trace stops at an unset entry (-1) on an open boundary, or at a half-edge that is
    // already marked.
    int halfEdge = startOfFace;
    do
    {
    totalNumFacesEdges += 1;

// mark it so we don't visit it again
    halfEdgeFace.setValue(halfEdge, numFaces);

    halfEdge = nextHalfEdge.getValue(halfEdge);
    } while (halfEdge >= 0 && halfEdgeFace.getValue(halfEdge) < 0);

// finished - next face
    numFaces++;
    } // if
    } // for

// now build the topology for the faces
    final int numFaces1        = numFaces;
    final int totalNumFacesEdges1 = totalNumFacesEdges;

    final ArrayInt facesHalfEdges  = new ArrayInt(new Dimensions(totalNumFacesEdges1));
    final ArrayInt faceHalfEdgeOffsets  = new ArrayInt(new Dimensions(numFaces1 + 1));

    int numFacesCreated   = 0;
    int numFaceEdgesCreated = 0;

    // For face n, the lowest k marked n is the start used in the counting pass, so each cycle is
    // retraced from the same place.
    for (int n = 0; n < numFaces; n++)
    {
    for (int k = 0; k < (2 * numHalfEdges); k++)
    {
// here is a face
    if (halfEdgeFace.getValue(k) == n)
    {
    final int startOfFace = firstHalfEdge(previousHalfEdge, k);

// write down the offset in the faces array
    faceHalfEdgeOffsets.setValue(numFacesCreated, numFaceEdgesCreated);

// one face has been created
    numFacesCreated++;

    int halfEdge = startOfFace;
// collect up the faces
    do
    {
// write down the index for the original edge not the half edge
    facesHalfEdges.setValue(numFaceEdgesCreated, halfEdge/2);

    numFaceEdgesCreated += 1;

    halfEdge = nextHalfEdge.getValue(halfEdge);
    } while (halfEdge >= 0 && halfEdge != startOfFace && halfEdgeFace.getValue(halfEdge) == n);

    break;
    } // if
    } // for
    } // for


    faceHalfEdgeOffsets.setValue(numFaces1, totalNumFacesEdges1);

// now we can construct the cell set

// how much space do we need for this cell set
    final ArrayInt connectivitys = new ArrayInt(new Dimensions(totalNumPolygonNodes + totalNumFacesEdges));
    // Output holds the original polygons first, then the vertex faces. A cube gives 24 + 24 = 48
    // entries and 6 + 8 + 1 = 15 offsets.
    final ArrayInt connectivityOffsets = new ArrayInt(new Dimensions(numPolygons + numFaces1 + 1));
    for (int i=0; i<totalNumPolygonNodes; i++)
        connectivitys.setValue(i, vertices.getValue(i));

    for (int i=0; i<totalNumFacesEdges; i++)
        connectivitys.setValue(totalNumPolygonNodes + i, facesHalfEdges.getValue(i));

    for (int i=0; i<numPolygons; i++)
        connectivityOffsets.setValue(i, vertexOffsets.getValue(i));

    // Vertex-face offsets are shifted past all the original polygon entries.
    for (int i=0; i<numFaces; i++)
        connectivityOffsets.setValue(numPolygons + i, totalNumPolygonNodes + faceHalfEdgeOffsets.getValue(i));

    connectivityOffsets.setValue(numPolygons + numFaces1, totalNumPolygonNodes + totalNumFacesEdges);

    final int[] newConnectivity = (int[]) connectivitys.getNativeArray();
    final int[] newOffsets      = (int[]) connectivityOffsets.getNativeArray();

    // One normal per output cell, covering both the original polygons and the vertex faces.
    final ArrayPointFloat3 normals = this.computeLoopNormals(edgeCoordinates,
                                                             connectivitys,
                                                             connectivityOffsets);

        final CellSetBase cs = new ConvexPolygonCellSet(connectivitys,connectivityOffsets);
    final DataArrayBase normalsDataArray = new DataArray(normals);
    normalsDataArray.setTag(DataTagEnum.NORMAL);
    cs.addCellData(normalsDataArray);
    pointsField.addCellSet(cs);
    }
    else
    {
    final IMesh mesh = field.getMesh();
    final ArrayPointFloat3 coordinates = new ArrayPointFloat3(mesh.getCoordinates().getValues());

    Hashtable  edgeTable = new Hashtable();

    final ICellSetCollection cscf3 = mesh.getCellSetCollection();

        final int numCellSets = cscf3.getNumCellSets();
    for (int n = 0; n < numCellSets; n++)
    {
    final ICellSet cs = cscf3.getCellSet(n);

    if (cs.getType() == CellTypeEnum.CONVEX_POLYGON)
    {
    final ConvexPolygonCellSetAdapter adapter = new ConvexPolygonCellSetAdapter(cs);

    final ArrayInt nodeConnectivityList = adapter.getNodeConnectivityList();
    final ArrayInt loopOffsetsList      = adapter.getLoopConnectivityOffsets();

    final int numLoops = loopOffsetsList.getNumValues() - 1;

    for (int m = 0; m < numLoops; m++)
    {
    final int loopStart    = loopOffsetsList.getValue(m);
    final int numLoopNodes = loopOffsetsList.getValue(m + 1) - loopStart;

    for (int l = 0; l < numLoopNodes; l++)
    {
    final int key1 = nodeConnectivityList.getValue(loopStart + l);
    final int key2 = nodeConnectivityList.getValue(loopStart + (l + 1) % numLoopNodes);

// put it into the table only of it's not there already
             final PolyhedronEdgeKey edgeKey = new PolyhedronEdgeKey(key1, key2);

            if (edgeTable.get(edgeKey) == null)
            {
    // just put some stub thing in the table to insert it as a key
    final PolyhedronEdgeValue edgeValue = new PolyhedronEdgeValue();
    edgeTable.put(edgeKey, edgeValue);
            }
    } // for
    } // for
    } // if
    } // for

// now we know the number of edges - run through the list and create their half edges
    final int numHalfEdges = edgeTable.size();

    // Two cut points per edge: 2e lies near the lower node and 2e+1 near the higher node.
    final ArrayPointFloat3  edgeCoordinates = new ArrayPointFloat3(new Dimensions(2 * numHalfEdges));

// first just make a set of point coordinates, one for each half edge, cut off
// from each end of the edge by half the ratio.
    int edgeIndex = 0;
    Enumeration edgeKeyIter = edgeTable.keys();
    while (edgeKeyIter.hasMoreElements())
    {
    final PolyhedronEdgeKey edgeKey = (PolyhedronEdgeKey)edgeKeyIter.nextElement();
    final PolyhedronEdgeValue edgeValue = (PolyhedronEdgeValue)edgeTable.get(edgeKey);

// set the index for the edge
    edgeValue.setIndex(edgeIndex);

    final PointFloat3 startPoint = coordinates.getValue(edgeKey.getStart());
    final PointFloat3 endPoint   = coordinates.getValue(edgeKey.getEnd());

    // The fractions are measured from the lower node. Ratio 0.5 places the points at 0.25 and 0.75
    // along the edge.
    edgeCoordinates.setValue(2 * edgeIndex + 0, interpolate((ratio)/2.0, startPoint, endPoint));
    edgeCoordinates.setValue(2 * edgeIndex + 1, interpolate(1 - ((ratio)/2.0), startPoint,endPoint));

    edgeIndex++;
    }

// the new points make up an unstructured field; its cell set is added once the topology is built
    final UnstructuredField pointsField = new UnstructuredField(edgeCoordinates);

    outField = pointsField;

// create an array with the same dimensions, which will hold the next edge
// for each half edge
    final ArrayInt nextHalfEdge =
      new ArrayInt(new Dimensions(2*numHalfEdges));

    // initialize to -1 to mark it as unset
    for (int n = 0; n < (2*numHalfEdges); n++)
        nextHalfEdge.setValue(n, -1);

    // do some preliminary work to allocate the correct amount of data
        int numPolygons           = 0;
        int totalNumPolygonNodes  = 0;

        for (int n=0; n<numCellSets; n++)
        {
            final ICellSet cs = cscf3.getCellSet(n);

            if (cs.getType() == CellTypeEnum.CONVEX_POLYGON)
            {
            final ConvexPolygonCellSetAdapter adapter = new ConvexPolygonCellSetAdapter(cs);
            final ArrayInt loopOffsetsList = adapter.getLoopConnectivityOffsets();

            final int numLoops = loopOffsetsList.getNumValues() - 1;

            for (int m = 0; m < numLoops; m++)
            {
            final int loopStart    = loopOffsetsList.getValue(m);
            final int numLoopNodes = loopOffsetsList.getValue(m + 1) - loopStart;

            // Each original edge contributes two points to the polygon, so a square becomes an
            // octagon.
            numPolygons++;

            // two half edge points for each loop node
            totalNumPolygonNodes   += (2 * numLoopNodes);
            } // for
            } // if
        } // for

        final ArrayInt vertices       = new ArrayInt(new Dimensions(totalNumPolygonNodes));
        // One offset per polygon plus a closing entry.
        final ArrayInt vertexOffsets  = new ArrayInt(new Dimensions(numPolygons + 1));

        vertexOffsets.setValue(numPolygons, totalNumPolygonNodes);

// now we get to build the topology for the new polygons - but use half edges instead of nodes
// we know we must have the same number of polygons as the previous cell set
    int numPolygonsCreated       = 0;
    int numPolygonNodesCreated   = 0;

// iterate over the convex polygon cell sets
    for (int n=0; n<numCellSets; n++)
    {
    final ICellSet cs = cscf3.getCellSet(n);

    if (cs.getType() == CellTypeEnum.CONVEX_POLYGON)
    {
    final ConvexPolygonCellSetAdapter adapter = new ConvexPolygonCellSetAdapter(cs);
    final ArrayInt nodeConnectivityList = adapter.getNodeConnectivityList();
    final ArrayInt loopOffsetsList = adapter.getLoopConnectivityOffsets();

// number of polygons in this cell set
    final int numLoops = loopOffsetsList.getNumValues() - 1;

    for (int m = 0; m < numLoops; m++)
    {
    final int loopStart    = loopOffsetsList.getValue(m);
    final int loopEnd      = loopOffsetsList.getValue(m + 1);
    final int numLoopNodes = loopEnd - loopStart;

// we make a new edge between each pair of nodes
// but hold the previous half edge so we can tie them up after we've made them all
    int previousFirstHalfEdgeId = -1;

    int previousHalfEdgeId = -1;

    vertexOffsets.setValue(numPolygonsCreated, numPolygonNodesCreated);

// count the number of these created so we can store the next offset
    numPolygonsCreated += 1;

// also save this as vertices
    for (int l = 0; l < numLoopNodes; l++)
    {
    final int key1 = nodeConnectivityList.getValue(loopStart + l);
    final int key2 = nodeConnectivityList.getValue(loopStart + (l + 1) % numLoopNodes);

    final PolyhedronEdgeKey edgeKey   = new PolyhedronEdgeKey(key1,key2);

// creation order depends on the relative size of the two points
   boolean higherFirst = false;
   if (key1 >= key2)
   {
     higherFirst = true;
   }

    // Every edge of these loops was added in the first pass, so this lookup finds an entry.
    final int edgeId = ((PolyhedronEdgeValue)edgeTable.get(edgeKey)).getIndex();

    int lowerHalfEdgeId;
    int upperHalfEdgeId;
    if (higherFirst)
    {
    // lowerHalfEdgeId is the cut point nearer key1 and upperHalfEdgeId the one nearer key2, so the
    // vertices follow the loop's direction.
    lowerHalfEdgeId = (2 * edgeId) + 1;
    upperHalfEdgeId = (2 * edgeId) + 0;
    }
    else
    {
    lowerHalfEdgeId = (2 * edgeId) + 0;
    upperHalfEdgeId = (2 * edgeId) + 1;
    }

    vertices.setValue(numPolygonNodesCreated + 0, lowerHalfEdgeId);
    vertices.setValue(numPolygonNodesCreated + 1, upperHalfEdgeId);

// each vertex in the data structure is actually a reference to a halfedge
    numPolygonNodesCreated += 2;

// link this half edge to the previous one; the first one is linked after the loop
    if (l != 0)
    {
    // Both points lie next to original node key1: this edge's point near key1 links to the
    // previous edge's point near key1.
    nextHalfEdge.setValue(lowerHalfEdgeId, previousHalfEdgeId);
    }
    else
    {
    previousFirstHalfEdgeId = lowerHalfEdgeId;
    }

    // This edge's point near key2 becomes the link target for the next edge, which starts at key2.
    previousHalfEdgeId = upperHalfEdgeId;
        } // for

        // Closes the ring at the loop's first node. Across all faces, the cycles collect the cut
        // points around each original vertex.
        nextHalfEdge.setValue(previousFirstHalfEdgeId, previousHalfEdgeId);

    } // for
    } // if
    } // for

// now we need to create the faces.  to do this we find one half edge that has not been set yet
// by looking for a -1 element in the array and collect up all the edges chased until we get back to the start
// first mark all the half edges as being not attached to any face
    final ArrayInt halfEdgeFace = new ArrayInt(new Dimensions(2 * numHalfEdges));
    final ArrayInt previousHalfEdge = previousHalfEdges(nextHalfEdge);

    for (int n = 0; n < 2*numHalfEdges; n++)
    {
    halfEdgeFace.setValue(n, -1);
    }

    int numFaces       = 0;
    int totalNumFacesEdges = 0;


// count the total number of edges we finally have in faces and the number of faces.
// this is so we can allocate the correct size
    for (int n = 0; n < 2*numHalfEdges; n++)
    {
// not attached to a face yet
    if (halfEdgeFace.getValue(n) < 0)
    {
// trace around until we get back to the beginning of this open edge
    final int startOfFace = firstHalfEdge(previousHalfEdge, n);

    int  halfEdge = startOfFace;
    do
    {
// this is just for counting
    totalNumFacesEdges += 1;

// mark it so we don't visit it again
    halfEdgeFace.setValue(halfEdge, numFaces);

    // Stops at an unset successor (-1) on an open boundary, or at a point that is already marked.
    halfEdge = nextHalfEdge.getValue(halfEdge);
    } while (halfEdge >= 0 && halfEdgeFace.getValue(halfEdge) < 0);

// finished - next face
      numFaces++;
    } // if
    } // for

// now build the topology for the faces
        final int numFaces1        = numFaces;
        final int totalNumFacesEdges1 = totalNumFacesEdges;

    final ArrayInt facesHalfEdges  = new ArrayInt(new Dimensions(totalNumFacesEdges1));
    final ArrayInt faceHalfEdgeOffsets  = new ArrayInt(new Dimensions(numFaces1 + 1));

// now we can visit the faces once more,
    int numFacesCreated   = 0;
    int numFaceEdgesCreated = 0;

    for (int n = 0; n < numFaces; n++)
    {
// find the first half edge marked with this face
    for (int k = 0; k < 2 * numHalfEdges; k++)
    {
// here is a face
    if (halfEdgeFace.getValue(k) == n)
    {
// save away the offset to this face
   final int startOfFace = firstHalfEdge(previousHalfEdge, k);

   faceHalfEdgeOffsets.setValue(numFacesCreated, numFaceEdgesCreated);

// one face has been created
    numFacesCreated++;

// then trace around until we get back to the start
    int halfEdge = startOfFace;
    do
    {
// write down the index of the half edge's point
    facesHalfEdges.setValue(numFaceEdgesCreated, halfEdge);

    numFaceEdgesCreated += 1;

    halfEdge = nextHalfEdge.getValue(halfEdge);
    } while (halfEdge >= 0 && halfEdge != startOfFace && halfEdgeFace.getValue(halfEdge) == n);

    // Only one start per face; later k with the same mark belong to the cycle already written.
    break;
    } // if
    } // for
    } // for


    faceHalfEdgeOffsets.setValue(numFaces1, totalNumFacesEdges1);


// now we can construct the cell set
    final ArrayInt connectivitys = new ArrayInt(new Dimensions(totalNumPolygonNodes + totalNumFacesEdges));
    // Cube example: 6 octagons give 48 entries, 8 triangles give 24, for 72 entries and 15
    // offsets.
    final ArrayInt connectivityOffsets = new ArrayInt(new Dimensions(numPolygons + numFaces1 + 1));
    for (int i=0; i<totalNumPolygonNodes; i++)
        connectivitys.setValue(i, vertices.getValue(i));

    for (int i=0; i<totalNumFacesEdges; i++)
        connectivitys.setValue(totalNumPolygonNodes + i, facesHalfEdges.getValue(i));

    for (int i=0; i<numPolygons; i++)
        connectivityOffsets.setValue(i, vertexOffsets.getValue(i));

    for (int i=0; i<numFaces; i++)
        connectivityOffsets.setValue(numPolygons + i, totalNumPolygonNodes + faceHalfEdgeOffsets.getValue(i));

    connectivityOffsets.setValue(numPolygons + numFaces1, totalNumPolygonNodes + totalNumFacesEdges);

    final int[] newConnectivity = (int[]) connectivitys.getNativeArray();
    final int[] newOffsets      = (int[]) connectivityOffsets.getNativeArray();

    final ArrayPointFloat3 normals = this.computeLoopNormals(edgeCoordinates,
                                               connectivitys,
                                                             connectivityOffsets);
        final CellSetBase cs = new ConvexPolygonCellSet(connectivitys,connectivityOffsets);
    final DataArrayBase normalsDataArray = new DataArray(normals);
    normalsDataArray.setTag(DataTagEnum.NORMAL);
    cs.addCellData(normalsDataArray);
    pointsField.addCellSet(cs);
    }

    // The same field is both shown as a scene child and published as the output.
    this.component.addChild(new GeometrySceneNode(outField));
    this.component.setOutputField(outField);

}

} // class
