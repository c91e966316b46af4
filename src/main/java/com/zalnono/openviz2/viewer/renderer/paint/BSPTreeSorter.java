/*
 * Collects points, lines, line strips, triangles, quads and text into one linked list of
 * primitives whose vertices, colours and strings live in shared growable pools that each primitive
 * indexes. sort then builds a binary space partitioning tree over that list and walks it to hand
 * every primitive back through the callbacks in an order that depends on a fixed view direction.
 * Building the tree picks a splitting plane, partitions the list and cuts crossing lines and
 * triangles, appending the new vertices and colours to the same pools. startFresco and
 * finishFresco bracket adds that should travel together as one grouped primitive with its own
 * plane. Each add binds its primitives to the most recently set attribute of its kind, so a
 * matching set call must come first.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

import java.awt.Color;
import java.util.Random;
import java.util.Vector;

/**
 * Holds all submitted geometry until sort is called; the pools below only grow, because splitting
 * appends new entries rather than editing existing ones.
 */
public class BSPTreeSorter extends GeometrySorter
   {
    /**
     * Root of the tree built by the most recent sort.
     */
    private TreeNode root;

    /**
     * Vertex pool; a primitive's vertices are the consecutive entries starting at its
     * _vertexIndex, e.g. a triangle with _vertexIndex 6 uses entries 6, 7 and 8.
     */
    private ArrayPointFloat3 vertices = new ArrayPointFloat3 ( new Dimensions ( 0 ) );
    /**
     * String pool for text primitives, indexed by _stringIndex.
     */
    private ArrayString      strings = new ArrayString ( new Dimensions ( 0 ) );
    /**
     * Colour pool; a primitive uses one entry at _colorIndex, or one entry per vertex starting
     * there when FLAG_BIT_64 is set in its flags.
     */
    private ArrayColor       colors = new ArrayColor ( new Dimensions ( 0 ) );
    private ArrayDouble      doubleValues;
    private ArrayPointFloat3 normalVectors;
    private ArrayPointFloat3 pointBuffer;
    private ArrayFloat       floatValues;

    /**
     * Attribute histories: each set call appends, and a primitive stores the index of the last
     * element at the time it was added, so earlier primitives keep earlier settings.
     */
    private Vector           pointAttributes;
    private Vector           lineAttributes;
    private Vector           surfaceAttributes;
    private Vector           textAttributes;
    /**
     * Head of the main list, linked through _next; new primitives and finished frescos are pushed
     * on the front, so the list runs newest first.
     */
    private Primitive        primitiveList;
    /**
     * Last primitive of the fresco being built, kept so members can be appended in submission
     * order.
     */
    private Primitive        frescoTail;
    /**
     * Non-null only between startFresco and finishFresco; while set, addPrimitive routes into this
     * fresco instead of the main list.
     */
    private FrescoPrimitive  currentFresco;

    /**
     * Primitive count taken at the start of sort; nodeCount and splitCount are reset there and
     * grow during traversal and splitting.
     */
    private int              primitiveCount;
    private int              nodeCount;
    private int              splitCount;

    public BSPTreeSorter()
       {
        pointAttributes = new Vector();
        lineAttributes = new Vector();
        surfaceAttributes = new Vector();
        textAttributes = new Vector();
        primitiveList = null;
        currentFresco = null;
       }

    /**
     * Creates one point primitive per input point. Colour binding: CELL_SET stores a single colour
     * once and every point shares its index; CELL and NODE store colour i for point i; any other
     * binding leaves the index at -1, which is emitted with binding NONE.
     */
    public void addPoints( ArrayPointFloat3 points, RenderDataSourceEnum source, Array colours,
            IDataMap pointIds, RenderDataSourceEnum pointIdsSource, ArrayString pointIdStrings,
            RenderDataSourceEnum pointNormalSource, ArrayString pointNormals )
        {
        int       numPoints = points.getNumValues ();
        Primitive point;
        ArrayColor arrayColor = null;
        if ( colours != null )
           arrayColor = new ArrayColor ( colours );
        // -1 marks a primitive without colour; emitPrimitive checks for a non-negative index
        // before reading the pool.
        int colorIndex = -1;
        if ( source == RenderDataSourceEnum.CELL_SET )
           {
            colorIndex = colors.getNumValues ();
            colors.pushBack ( arrayColor.getValue ( 0 ) );
           }
        for ( int i = 0; i < numPoints; i++ )
           {
            point = new PointPrimitive ();
            // Binds to the last point attribute set so far; with none set the index is -1 and
            // emitPrimitive's elementAt lookup would fail, so setPointAttributes must precede this
            // call.
            point._attributeIndex = pointAttributes.size () - 1;
            // The pool size before the push is exactly the index the pushed vertex will get.
            point._vertexIndex = vertices.getNumValues ();
            vertices.pushBack ( points.getValue ( i ) );
            point._colorIndex = colorIndex;
            if ( source == RenderDataSourceEnum.CELL || source == RenderDataSourceEnum.NODE )
               {
                point._colorIndex = colors.getNumValues ();
                colors.pushBack ( arrayColor.getValue ( i ) );
               }
            addPrimitive ( point );
           }
       }

    /**
     * Reads the points as consecutive pairs, one line per pair; with 5 points numLines is 2 and
     * the fifth point is not read. Per-vertex (NODE) colours take two pool entries per line and
     * are flagged so emitting and splitting read both.
     */
    public void addLines( ArrayPointFloat3 points, RenderDataSourceEnum source, Array colours,
            IDataMap pointIds, RenderDataSourceEnum pointIdsSource, ArrayString pointIdStrings,
            RenderDataSourceEnum lineWidthSource, ArrayFloat lineWidths, RenderDataSourceEnum linePatternSource,
            ArrayByte linePatterns, RenderDataSourceEnum pointNormalSource, ArrayString pointNormals,
            ArrayFloat lineWidth )
        {
        // Integer division drops an unpaired trailing point.
        int       numLines = points.getNumValues () / 2;
        Primitive line;
        ArrayColor arrayColor = null;
        if ( colours != null )
            arrayColor = new ArrayColor ( colours );
        int colorIndex = -1;
        if ( source == RenderDataSourceEnum.CELL_SET )
           {
            colorIndex = colors.getNumValues ();
            colors.pushBack ( arrayColor.getValue ( 0 ) );
           }
        for ( int i = 0; i < numLines; i++ )
           {
            line = new LinePrimitive ();
            line._attributeIndex = lineAttributes.size () - 1;
            line._vertexIndex = vertices.getNumValues ();
            vertices.pushBack ( points.getValue ( i * 2 + 0 ) );
            vertices.pushBack ( points.getValue ( i * 2 + 1 ) );
            line._colorIndex = colorIndex;
            if ( source == RenderDataSourceEnum.CELL )
               {
                line._colorIndex = colors.getNumValues ();
                colors.pushBack ( arrayColor.getValue ( i ) );
               }
            else if ( source == RenderDataSourceEnum.NODE )
               {
                // FLAG_BIT_64 tells splitLine and emitPrimitive that two colours start at
                // _colorIndex instead of one.
                line._flags |= FLAG_BIT_64;
                line._colorIndex = colors.getNumValues ();
                colors.pushBack ( arrayColor.getValue ( i * 2 + 0 ) );
                colors.pushBack ( arrayColor.getValue ( i * 2 + 1 ) );
               }
            addPrimitive ( line );
           }
       }

    /**
     * Turns a strip of n points into n-1 independent segments, copying the shared inner points
     * into the pool once per segment; 4 points give segments (0,1), (1,2), (2,3). With fewer than
     * two points the loop does not run. The colors parameter shadows the colour pool field, so the
     * pool is reached through this.colors.
     */
    public void addLineStrip( ArrayPointFloat3 points, RenderDataSourceEnum colorBinding, Array colors,
            IDataMap pointIdIndices, RenderDataSourceEnum pointIdsBinding, ArrayString pointIdStrings,
            RenderDataSourceEnum lineWidthDS, ArrayFloat lineWidthValues, RenderDataSourceEnum linePatternDS,
            ArrayByte linePatternValues, RenderDataSourceEnum pointNormalsBinding, ArrayString pointNormals,
            ArrayFloat numValues )
        {
        // Convert the linestrip to lines
        int       numLines = points.getNumValues () - 1;
        Primitive line;
        ArrayColor arrayColor = null;
        if ( colors != null )
            arrayColor = new ArrayColor ( colors );
        int colorIndex = -1;
        if ( colorBinding == RenderDataSourceEnum.CELL_SET )
           {
            colorIndex = this.colors.getNumValues ();
            this.colors.pushBack ( arrayColor.getValue ( 0 ) );
           }
        for ( int i = 0; i < numLines; i++ )
           {
            line = new LinePrimitive ();
            line._attributeIndex = lineAttributes.size () - 1;
            line._vertexIndex = vertices.getNumValues ();
            // Each segment gets its own two pool entries so splitting one segment never moves a
            // vertex of its neighbour.
            vertices.pushBack ( points.getValue ( i + 0 ) );
            vertices.pushBack ( points.getValue ( i + 1 ) );
            line._colorIndex = colorIndex;
            if ( colorBinding == RenderDataSourceEnum.CELL )
               {
                line._colorIndex = this.colors.getNumValues ();
                this.colors.pushBack ( arrayColor.getValue ( i ) );
               }
            else if ( colorBinding == RenderDataSourceEnum.NODE )
               {
                line._flags |= FLAG_BIT_64;
                line._colorIndex = this.colors.getNumValues ();
                // Per-vertex colours follow the strip indexing, so segment i reads colours i and
                // i+1, matching its two endpoints.
                this.colors.pushBack ( arrayColor.getValue ( i + 0 ) );
                this.colors.pushBack ( arrayColor.getValue ( i + 1 ) );
               }
            addPrimitive ( line );
           }
       }

    /**
     * Takes the points as consecutive triples, one triangle each; a trailing incomplete triple is
     * not read. Triangles bind to the latest surface attribute and use the same colour bindings as
     * the other add methods, with NODE storing three colours per triangle.
     */
    public void addTriangles( ArrayPointFloat3 points, RenderDataSourceEnum colorBinding, Array colors,
            IDataMap pointIdIndices, ArrayColor diffuseColorValue, ArrayColor specularColorValue,
            RenderDataSourceEnum lengthBinding, ArrayFloat lengthValues, ArrayPointFloat3 pointNormalsValue,
            RenderDataSourceEnum pointIdsBinding, ArrayString pointIds, RenderDataSourceEnum pointLabelsBinding,
            ArrayString pointLabels )
        {
        int       numTriangles = points.getNumValues () / 3;
        Primitive triangle;
        ArrayColor arrayColor = null;
        // Without a colour array a per-cell or per-vertex binding is changed to NONE, so the loop
        // below never reads from a missing array.
        if ( colors != null )
            arrayColor = new ArrayColor ( colors );
        else if ( colorBinding == RenderDataSourceEnum.NODE || colorBinding == RenderDataSourceEnum.CELL )
            colorBinding = RenderDataSourceEnum.NONE;
        int colorIndex = -1;
        if ( colorBinding == RenderDataSourceEnum.CELL_SET )
           {
            colorIndex = this.colors.getNumValues ();
            this.colors.pushBack ( arrayColor.getValue ( 0 ) );
           }
        for ( int i = 0; i < numTriangles; i++ )
           {
            triangle = new TrianglePrimitive ();
            triangle._attributeIndex = surfaceAttributes.size () - 1;
            triangle._vertexIndex = vertices.getNumValues ();
            vertices.pushBack ( points.getValue ( i * 3 + 0 ) );
            vertices.pushBack ( points.getValue ( i * 3 + 1 ) );
            vertices.pushBack ( points.getValue ( i * 3 + 2 ) );
            triangle._colorIndex = colorIndex;
            if ( colorBinding == RenderDataSourceEnum.CELL )
               {
                triangle._colorIndex = this.colors.getNumValues ();
                this.colors.pushBack ( arrayColor.getValue ( i ) );
               }
            else if ( colorBinding == RenderDataSourceEnum.NODE )
               {
                // Three per-vertex colours are stored in vertex order so splitTriangle can rotate
                // them together with the vertices.
                triangle._flags |= FLAG_BIT_64;
                triangle._colorIndex = this.colors.getNumValues ();
                this.colors.pushBack ( arrayColor.getValue ( i * 3 + 0 ) );
                this.colors.pushBack ( arrayColor.getValue ( i * 3 + 1 ) );
                this.colors.pushBack ( arrayColor.getValue ( i * 3 + 2 ) );
               }
            addPrimitive ( triangle );
           }
       }

    /**
     * Takes the points as consecutive groups of four and stores each group as a four-vertex
     * polygon that emitPrimitive later sends as two triangles. Only triangles, lines, points and
     * text have cases in splitPrimitive, so a quad found crossing a splitting plane is kept whole
     * in that node's coplanar list.
     */
    public void addQuads( ArrayPointFloat3 points, RenderDataSourceEnum source, Array colours,
            IDataMap pointIds, ArrayColor diffuseColorValue, ArrayColor specularColorValue,
            RenderDataSourceEnum lengthSource, ArrayFloat lengths, ArrayPointFloat3 normals,
            RenderDataSourceEnum pointIdsSource, ArrayString pointIdStrings, RenderDataSourceEnum pointNormalSource,
            ArrayString pointNormals )
        {
        int           numQuads = points.getNumValues () / 4;
        PolygonPrimitive quad;
        ArrayColor    arrayColor = null;
        if ( colours != null )
            arrayColor = new ArrayColor ( colours );
        int    colorIndex = -1;
        if ( source == RenderDataSourceEnum.CELL_SET )
           {
            colorIndex = colors.getNumValues ();
            colors.pushBack ( arrayColor.getValue ( 0 ) );
           }
        for ( int i = 0; i < numQuads; i++ )
           {
            quad = new PolygonPrimitive ();
            quad._attributeIndex = surfaceAttributes.size () - 1;
            // The vertex count must be set before the primitive is used, since getPlane, classify
            // and emitPrimitive all loop over getNumVertices.
            quad._numVertices = 4;
            quad._vertexIndex = vertices.getNumValues ();
            vertices.pushBack ( points.getValue ( i * 4 + 0 ) );
            vertices.pushBack ( points.getValue ( i * 4 + 1 ) );
            vertices.pushBack ( points.getValue ( i * 4 + 2 ) );
            vertices.pushBack ( points.getValue ( i * 4 + 3 ) );
            quad._colorIndex = colorIndex;
            if ( source == RenderDataSourceEnum.CELL )
               {
                quad._colorIndex = colors.getNumValues ();
                colors.pushBack ( arrayColor.getValue ( i ) );
               }
            else if ( source == RenderDataSourceEnum.NODE )
               {
                quad._flags |= FLAG_BIT_64;
                quad._colorIndex = colors.getNumValues ();
                colors.pushBack ( arrayColor.getValue ( i * 4 + 0 ) );
                colors.pushBack ( arrayColor.getValue ( i * 4 + 1 ) );
                colors.pushBack ( arrayColor.getValue ( i * 4 + 2 ) );
                colors.pushBack ( arrayColor.getValue ( i * 4 + 3 ) );
               }
            addPrimitive ( quad );
           }
       }

    /**
     * Each text uses four corner points, so numText is the point count divided by four, and string
     * i labels the group starting at point 4*i. CELL and NODE bindings both store a single colour
     * per text, read at index i.
     */
    public void add3DText( ArrayPointFloat3 points, ArrayString textValues, boolean textACT,
            RenderDataSourceEnum source, Array colours, IDataMap textIndices, RenderDataSourceEnum textAttributesSource,
            ArrayString textAttributes, RenderDataSourceEnum pointLabelsSource, ArrayString pointLabelsValues )
        {
        int       numText = points.getNumValues () / 4;
        Text3DPrimitive text;
        ArrayColor    arrayColor = null;
        if ( colours != null )
            arrayColor = new ArrayColor ( colours );
        int    colorIndex = -1;
        if ( source == RenderDataSourceEnum.CELL_SET )
           {
            colorIndex = colors.getNumValues ();
            colors.pushBack ( arrayColor.getValue ( 0 ) );
           }
        for ( int i = 0; i < numText; i++ )
           {
            text = new Text3DPrimitive ();
            text._attributeIndex = this.textAttributes.size () - 1;
            text._vertexIndex = vertices.getNumValues ();
            vertices.pushBack ( points.getValue ( i * 4 + 0 ) );
            vertices.pushBack ( points.getValue ( i * 4 + 1 ) );
            vertices.pushBack ( points.getValue ( i * 4 + 2 ) );
            vertices.pushBack ( points.getValue ( i * 4 + 3 ) );
            text._stringIndex = strings.getNumValues ();
            strings.pushBack ( textValues.getValue ( i ) );
            text._formatted = textACT;
            // The default flag value is the sentinel emitPrimitive compares against; text
            // primitives carrying it are emitted without a position mask.
            text._textFlags = TEXT_FLAGS_DEFAULT;
            text._colorIndex = colorIndex;
            if ( source == RenderDataSourceEnum.CELL || source == RenderDataSourceEnum.NODE )
               {
                text._colorIndex = colors.getNumValues ();
                colors.pushBack ( arrayColor.getValue ( i ) );
               }
            addPrimitive ( text );
           }
       }

    /**
     * Each text has one anchor point and one string at the same index; with 3 points, strings 0..2
     * are read. Position flags, when supplied, are copied per text; otherwise the default sentinel
     * is stored.
     */
    public void addBillboardText( ArrayPointFloat3 points, ArrayString textValues, boolean textACT,
            byte[] positionFlags, RenderDataSourceEnum source, Array colours,
            IDataMap textIndices, RenderDataSourceEnum textAttributesSource,
            ArrayString textAttributes, RenderDataSourceEnum fontSizeSource, ArrayFloat fontSizeValues,
            RenderDataSourceEnum pointLabelsSource, ArrayString pointLabelsValues, ArrayFloat labelSizes )
        {
        int           numText = points.getNumValues ();
        TextPrimitive text;
        ArrayColor    arrayColor = null;
        if ( colours != null )
            arrayColor = new ArrayColor ( colours );
        int           colorIndex = -1;
        if ( source == RenderDataSourceEnum.CELL_SET )
           {
            colorIndex = colors.getNumValues ();
            colors.pushBack ( arrayColor.getValue ( 0 ) );
           }
        for ( int i = 0; i < numText; i++ )
           {
            text = new TextPrimitive ();
            text._attributeIndex = this.textAttributes.size () - 1;
            text._vertexIndex = vertices.getNumValues ();
            vertices.pushBack ( points.getValue ( i ) );
            text._stringIndex = strings.getNumValues ();
            strings.pushBack ( textValues.getValue ( i ) );
            text._formatted = textACT;
            // positionFlags must hold at least one entry per point, since it is indexed by the
            // same i as the points.
            if ( positionFlags != null )
                text._textFlags = positionFlags[ i ];
            else
                text._textFlags = TEXT_FLAGS_DEFAULT;
            text._colorIndex = colorIndex;
            if ( source == RenderDataSourceEnum.CELL || source == RenderDataSourceEnum.NODE )
               {
                text._colorIndex = colors.getNumValues ();
                colors.pushBack ( arrayColor.getValue ( i ) );
               }
            addPrimitive ( text );
           }
        }

    /**
     * Appends rather than replaces, so primitives added earlier keep pointing at their older
     * settings by index.
     */
    public void setPointAttributes( PointAttribute settings )
        {
        pointAttributes.addElement ( settings );
       }

    public void setLineAttributes( LineAttribute settings )
        {
        lineAttributes.addElement ( settings );
        }

    public void setSurfaceAttributes( SurfaceAttribute settings )
        {
        surfaceAttributes.addElement ( settings );
        }

    public void setTextAttributes( TextAttribute settings )
        {
        textAttributes.addElement ( settings );
       }

    /**
     * Counts, shuffles, builds the tree and emits everything through the callbacks in one pass.
     * Building the tree relinks the primitives' _next fields into partition lists, so after sort
     * the list from primitiveList no longer holds all the primitives in its original form.
     */
    public void sort( ISortCallbacks callbacks )
        {
        // primitiveCount is only recomputed here, by walking the list once.
        primitiveCount = 0;
        Primitive tmp = primitiveList;
        while ( tmp != null )
           {
            primitiveCount++;
            tmp = tmp._next;
           }
        nodeCount = 0;
        splitCount = 0;
        // randomize the order of the initial list of primitives
        primitiveList = shuffle ( primitiveList );
        try 
           {
            root = buildTree ( primitiveList );
            // The view direction is fixed at +z; getNear compares it with each node's plane normal
            // to decide which subtree is emitted first.
            traverse ( root, new PointFloat3 ( 0.0f, 0.0f, 1.0f ), callbacks );
           }
        catch ( Exception ex )
            {
            // Any failure inside tree building or traversal ends sort quietly, with a message only
            // when debugging is on; primitives already passed to the callbacks stay emitted.
            if (Debug.on ())
                System.err.println ( "Exception occured in sort" );
            }
       }

    /**
     * Static accessor that lets inner classes reach the enclosing sorter's vertex pool.
     */
    static ArrayPointFloat3 getVertices( BSPTreeSorter theObject )
        {
        return theObject.vertices;
       }

    /**
     * Base of every sortable item: _next links it into whichever list currently owns it, and the
     * three indices point into the shared pools, with -1 meaning unset. Subclasses supply the
     * plane used as a splitting candidate and their vertex count.
     */
    private abstract class Primitive implements Cloneable
       {

        public Primitive _next;
        public int       _flags;
        public int       _vertexIndex;
        public int       _colorIndex;
        public int       _attributeIndex;

        public Primitive()
            {
            _next = null;
            _flags = 0;
            _vertexIndex = -1;
            _colorIndex = -1;
            _attributeIndex = -1;
        }

        public abstract Plane getPlane( ArrayPointFloat3 vertices );

        public abstract int getNumVertices();

        /**
         * Copies the shared fields into a fresh clone but clears _next, so a clone never drags the
         * original's list successor into the partition it is added to.
         */
        protected void cloneUtil( BSPTreeSorter.Primitive clone )
            {
            clone._next = null;
            clone._flags = _flags;
            clone._vertexIndex = _vertexIndex;
            clone._colorIndex = _colorIndex;
            clone._attributeIndex = _attributeIndex;
           }

       }

    private class PointPrimitive extends BSPTreeSorter.Primitive
       {

        private PointPrimitive()
            {
           }

        /**
         * A point has no orientation, so its candidate plane is the horizontal one through it,
         * with normal +z.
         */
        public Plane getPlane( ArrayPointFloat3 vertices )
            {
            PointFloat3 vertex = vertices.getValue ( _vertexIndex );
            return new Plane ( vertex, new PointFloat3 ( 0, 0, 1 ) );
           }

        public int getNumVertices()
            {
            return 1;
           }

        public Object clone()
            {
            PointPrimitive clone = new PointPrimitive ();
            cloneUtil ( clone );
            return clone;
           }


       }

    private class LinePrimitive extends BSPTreeSorter.Primitive
       {

        private LinePrimitive()
            {
           }

        /**
         * Builds a plane containing the line. When the line has no z extent the horizontal plane z
         * = p0.z is used. Otherwise proj = d × up is horizontal and perpendicular to d, and normal
         * = d × proj is perpendicular to both, so the plane holds the line and the horizontal
         * direction across it. Example: d = (1,0,1) gives proj = (0,-1,0) and normal = (1,0,-1).
         */
        public Plane getPlane( ArrayPointFloat3 vertices )
            {
            PointFloat3 p0 = vertices.getValue ( _vertexIndex + 0 );
            PointFloat3 p1 = vertices.getValue ( _vertexIndex + 1 );
            PointFloat3 v2 = new PointFloat3 ( p1 );
            v2.subtract ( p0 );
            if ( Common.isZero ( v2.getValue ( 2 ) ) )
                return new Plane ( p0, new PointFloat3 ( 0, 0, 1 ) );

            PointFloat3 up = new PointFloat3 ( 0, 0, 1 );
            PointFloat3 proj = new PointFloat3 ( v2 );
            proj.crossProduct ( up );
            // proj is zero when the line is parallel to +z; the horizontal plane is the fallback.
            if ( proj.isZero () )
                return new Plane ( p0, new PointFloat3 ( 0, 0, 1 ) );

            PointFloat3 normal = new PointFloat3 ( v2 );
            normal.crossProduct ( proj );
            if ( normal.isZero () )
                return new Plane ( p0, new PointFloat3 ( 0, 0, 1 ) );
            else
                return new Plane ( p0, normal );
           }

        public int getNumVertices()
            {
            return 2;
           }

        public Object clone()
            {
            LinePrimitive clone = new LinePrimitive ();
            cloneUtil ( clone );
            return clone;
           }


       }

    private abstract class SurfacePrimitive extends BSPTreeSorter.Primitive
       {

        public int _diffuseIndex;
        public int _specularIndex;
        public int _transparencyIndex;
        public int _textureIndex;

        private SurfacePrimitive()
            {
           }


       }

    private class TrianglePrimitive extends BSPTreeSorter.SurfacePrimitive
       {

        private TrianglePrimitive()
            {
           }

        /**
         * Normal is (p1-p0) × (p2-p0); three collinear or repeated vertices give a zero normal and
         * null, which chooseBlade skips as a splitting candidate.
         */
        public Plane getPlane( ArrayPointFloat3 vertices )
            {
            PointFloat3 p0 = vertices.getValue ( _vertexIndex + 0 );
            PointFloat3 p1 = vertices.getValue ( _vertexIndex + 1 );
            PointFloat3 p2 = vertices.getValue ( _vertexIndex + 2 );
            PointFloat3 v1 = new PointFloat3 ( p1 );
            v1.subtract ( p0 );
            PointFloat3 v2 = new PointFloat3 ( p2 );
            v2.subtract ( p0 );
            PointFloat3 normal = v1;
            normal.crossProduct ( v2 );
            if ( normal.isZero () )
                return null;
            // Flips the normal so its z component is never positive, making the side that getNear
            // picks independent of the winding order in which the vertices were given.
            if ( normal.getValue ( 2 ) > 0.0f )
                normal.negate ();

            return new Plane ( p0, normal );
           }

        public int getNumVertices()
            {
            return 3;
           }

        public Object clone()
            {
            BSPTreeSorter.SurfacePrimitive clone = new TrianglePrimitive ();
            cloneUtil ( clone );
            clone._diffuseIndex = _diffuseIndex;
            clone._specularIndex = _specularIndex;
            clone._transparencyIndex = _transparencyIndex;
            clone._textureIndex = _textureIndex;
            return clone;
           }


       }

    private class PolygonPrimitive extends BSPTreeSorter.SurfacePrimitive
       {

        public int _numVertices;

        private PolygonPrimitive()
            {
           }

        /**
         * Newell's method: summing over every edge from the previous vertex p1 to the current p2
         * gives a normal that is twice the polygon's signed area vector. For the square
         * (0,0,0),(1,0,0),(1,1,0),(0,1,0) only the edge from (1,1,0) to (0,1,0) adds to z, giving
         * (0,0,2). The normal is not normalised and, unlike the triangle case, its sign follows
         * the winding order.
         */
        public Plane getPlane( ArrayPointFloat3 vertices )
            {
            PointFloat3 normal = new PointFloat3 ();
            // Starting from the last vertex makes the first edge the closing edge back to vertex
            // 0; after the loop p1 is the last vertex, which serves as the plane's point.
            PointFloat3 p1 = vertices.getValue ( _vertexIndex + _numVertices - 1 );
            for ( int i = 0; i < _numVertices; i++ )
               {
                PointFloat3 p2 = vertices.getValue ( _vertexIndex + i );
                normal.setValue ( 0,
                        normal.getValue ( 0 ) + ( p1.getValue ( 1 ) - p2.getValue ( 1 ) ) * ( p1.getValue ( 2 ) + p2.getValue ( 2 ) ) );
                normal.setValue ( 1,
                        normal.getValue ( 1 ) + ( p1.getValue ( 2 ) - p2.getValue ( 2 ) ) * ( p1.getValue ( 0 ) + p2.getValue ( 0 ) ) );
                normal.setValue ( 2,
                        normal.getValue ( 2 ) + ( p1.getValue ( 0 ) - p2.getValue ( 0 ) ) * ( p1.getValue ( 1 ) + p2.getValue ( 1 ) ) );
                p1 = p2;
               }
            return new Plane ( p1, normal );
           }

        public int getNumVertices()
            {
            return _numVertices;
           }

        public Object clone()
            {
            PolygonPrimitive clone = new PolygonPrimitive ();
            cloneUtil ( clone );
            clone._diffuseIndex = _diffuseIndex;
            clone._specularIndex = _specularIndex;
            clone._transparencyIndex = _transparencyIndex;
            clone._textureIndex = _textureIndex;
            clone._numVertices = _numVertices;
            return clone;
           }


       }

    private class TextPrimitive extends BSPTreeSorter.Primitive
       {

        public int     _stringIndex;
        public boolean _formatted;
        public byte    _textFlags;

        private TextPrimitive()
            {
           }

        /**
         * Reads the enclosing sorter's pool rather than the argument; chooseBlade passes that same
         * pool, so both give the same point.
         */
        public Plane getPlane( ArrayPointFloat3 vertices )
            {
            return new Plane ( BSPTreeSorter.getVertices( BSPTreeSorter.this ).getValue ( _vertexIndex ), new PointFloat3 ( 0, 0, 1 ) );
           }

        public int getNumVertices()
            {
            return 1;
           }

        public Object clone()
            {
            TextPrimitive clone = new TextPrimitive ();
            cloneUtil ( clone );
            clone._stringIndex = _stringIndex;
            clone._formatted = _formatted;
            clone._textFlags = _textFlags;
            return clone;
           }


       }

    private class Text3DPrimitive extends BSPTreeSorter.TextPrimitive
       {

        public int _vectorIndex;

        private Text3DPrimitive()
            {
            super ();
           }

        /**
         * Uses the same Newell sum as PolygonPrimitive, fixed at the four corners stored by
         * add3DText.
         */
        public Plane getPlane( ArrayPointFloat3 vertices )
            {
            // compute normal of four points
            PointFloat3 normal = new PointFloat3 ();
            PointFloat3 p1 = vertices.getValue ( _vertexIndex + 3 );
            for ( int i = 0; i < 4; i++ )
               {
                PointFloat3 p2 = vertices.getValue ( _vertexIndex + i );
                normal.setValue ( 0,
                        normal.getValue ( 0 ) + ( p1.getValue ( 1 ) - p2.getValue ( 1 ) ) * ( p1.getValue ( 2 ) + p2.getValue ( 2 ) ) );
                normal.setValue ( 1,
                        normal.getValue ( 1 ) + ( p1.getValue ( 2 ) - p2.getValue ( 2 ) ) * ( p1.getValue ( 0 ) + p2.getValue ( 0 ) ) );
                normal.setValue ( 2,
                        normal.getValue ( 2 ) + ( p1.getValue ( 0 ) - p2.getValue ( 0 ) ) * ( p1.getValue ( 1 ) + p2.getValue ( 1 ) ) );
                p1 = p2;
               }
            return new Plane ( p1, normal );
           }

        public int getNumVertices()
            {
            return 4;
           }

        public Object clone()
            {
            Text3DPrimitive clone = new Text3DPrimitive ();
            cloneUtil ( clone );
            clone._stringIndex = _stringIndex;
            clone._vectorIndex = _vectorIndex;
            return clone;
           }


       }

    /**
     * Groups the primitives added between startFresco and finishFresco into one list item. Its
     * plane is the one given at startFresco, its own vertex count is zero, and classify,
     * countSides, splitFresco and emitPrimitive all look through to the member list in _prims.
     */
    private class FrescoPrimitive extends BSPTreeSorter.Primitive
       {

        /**
         * Member list, linked through the members' own _next fields in submission order.
         */
        public Primitive _prims;

        private Plane    plane;

        public FrescoPrimitive( Plane plane )
            {
            super ();
            _prims = null;
            this.plane = plane;
           }

        public Plane getPlane( ArrayPointFloat3 vertices )
            {
            return plane;
           }

        public int getNumVertices()
            {
            return 0;
           }

        /**
         * The clone shares the plane but starts with no members; splitFresco sets _prims on it
         * right after cloning.
         */
        public Object clone()
            {
            FrescoPrimitive clone = new FrescoPrimitive ( plane );
            cloneUtil ( clone );
            return clone;
           }


       }

    /**
     * Result of chooseBlade: the primitive whose plane splits the list, or null in both fields
     * when no primitive yields a plane.
     */
    private class Blade
       {
        Primitive splitPrimitive;
        Plane     plane;
       }

    /**
     * Tallies from countSides of how other primitives lie against a candidate plane.
     */
    private class TestCounts
       {
        public int _numPositive;
        public int _numNegative;
        public int _numCoplanar;
        public int _numCross;
       }

    /**
     * Three lists built by prepending, so each list holds its primitives in the reverse of the
     * order they were added.
     */
    private class Partition
       {
        Primitive coplanar;
        Primitive positive;
        Primitive negative;

        public Partition()
            {
            coplanar = null;
            positive = null;
            negative = null;
           }

        public void addCoplanar( BSPTreeSorter.Primitive primitive )
            {
            primitive._next = coplanar;
            coplanar = primitive;
           }

        public void addPositive( BSPTreeSorter.Primitive primitive )
            {
            primitive._next = positive;
            positive = primitive;
           }

        public void addNegative( BSPTreeSorter.Primitive primitive )
            {
            primitive._next = negative;
            negative = primitive;
           }
       }

    /**
     * One tree node: the splitting plane, the primitives lying on it (including the splitter), and
     * subtrees for each side.
     */
    private class TreeNode
       {
        private Plane         splitPlane;
        private BSPTreeSorter.Primitive primitives;
        private TreeNode      positive;
        private TreeNode      negative;

        public TreeNode( Plane splitPlane, BSPTreeSorter.Primitive primitives )
            {
            this.splitPlane = splitPlane;
            this.primitives = primitives;
            positive = null;
            negative = null;
           }

        /**
         * A dot product of zero or more selects the positive child, and getFar uses the exact
         * complement, so each child is visited exactly once. Example: view (0,0,1) with a triangle
         * normal (0,0,-1) gives -1, so the negative child is near and the positive child is far.
         */
        public TreeNode getNear( PointFloat3 v )
            {
            if ( v.dotProduct ( splitPlane.normal () ) >= 0.0f )
                return positive;
            else
                return negative;
           }

        public TreeNode getFar( PointFloat3 v )
            {
            if ( v.dotProduct ( splitPlane.normal () ) < 0.0f )
                return positive;
            else
                return negative;
           }

        /**
         * Each child may be set only once; buildTree sets each at most once per node.
         */
        public void setPositive( BSPTreeSorter.TreeNode node ) throws Exception
            {
            if ( positive != null )
               {
                throw new Exception ( "positive already set" );
            }
            positive = node;
        }

        public void setNegative( BSPTreeSorter.TreeNode node ) throws Exception
            {
            if ( negative != null )
               {
                throw new Exception ( "negative alread set" );
            }
            negative = node;
        }

        public BSPTreeSorter.Primitive getPrimitives()
            {
            return primitives;
           }
       }

    /**
     * FLAG_BIT_64 marks per-vertex colours; the other two flag bits are declared alongside it.
     */
    private static final int FLAG_BIT_32  = 1 << 5;
    private static final int FLAG_BIT_64  = 1 << 6;
    private static final int FLAG_BIT_128 = 1 << 7;

    /**
     * Results of classify for a primitive against a plane.
     */
    private static final int SIDE_CROSS     = 1;
    private static final int SIDE_POSITIVE  = 2;
    private static final int SIDE_NEGATIVE  = 3;
    private static final int SIDE_COPLANAR  = 4;
    /**
     * Sentinel for "no explicit text position flags"; emitPrimitive passes a mask only for other
     * values.
     */
    private static final byte TEXT_FLAGS_DEFAULT = (byte)0x80;

    /**
     * Signed distances within ±1e-7 of the plane count as lying on it.
     */
    private static final float epsilon_delta          = 1.0e-7f;
    private static final float negative_epsilon_delta = -1.0e-7f;
    /**
     * Lets a line's intersection parameter exceed 1 by the same tolerance and still count as on
     * the segment.
     */
    private static final float epsilon_delta_plus_one = 1.0000001f;

    /**
     * Scores candidate planes by how many other primitives they would cross, preferring fewer
     * crossings and, on a tie, the plane whose larger side holds fewer primitives, which keeps the
     * tree balanced. Every fresco is scored first and a later candidate replaces one only when
     * strictly better, so frescos win ties. Each score costs a full countSides pass over the list.
     */
    private Blade chooseBlade( BSPTreeSorter.Primitive primitives )
       {
        Primitive bestPrim = null;
        Plane     bestPlane = null;
        int       bestCross = -1;
        int       bestSides = -1;

        // frescos are considered first
        Primitive p = primitives;
        while ( p != null )
           {
            if ( p instanceof FrescoPrimitive )
               {
                Plane plane = p.getPlane ( vertices );
                if ( plane != null )
                   {
                    TestCounts counts = countSides ( plane, p, primitives );
                    int        sides = counts._numNegative;
                    if ( counts._numPositive > sides )
                        sides = counts._numPositive;
                    // Tie example: two planes each crossing 1 primitive with larger sides of 7 and
                    // 4; the second wins because 4 < 7.
                    if ( bestPrim == null || counts._numCross < bestCross || counts._numCross == bestCross && sides < bestSides )
                       {
                        bestPrim = p;
                        bestCross = counts._numCross;
                        bestPlane = plane;
                        bestSides = sides;
                       }
                   }
               }
            p = p._next;
           }
        // Caller guarantees a non-empty list, which the do-while needs because it reads p before
        // testing it.
        int steps = 0;
        p = primitives;

        do
           {
            if ( !( p instanceof FrescoPrimitive ) )
               {
                Plane plane = p.getPlane ( vertices );
                if ( plane != null )
                   {
                    TestCounts counts = countSides ( plane, p, primitives );
                    int        sides = counts._numNegative;
                    if ( counts._numPositive > sides )
                        sides = counts._numPositive;
                    if ( bestPrim == null || counts._numCross < bestCross || counts._numCross == bestCross && sides < bestSides )
                       {
                        bestPrim = p;
                        bestCross = counts._numCross;
                        bestPlane = plane;
                        bestSides = sides;
                       }
                   }
               }
            p = p._next;
           }
        while ( p != null && ( bestPrim == null || steps++ <= 10 ) );

        Blade blade = new Blade ();
        blade.plane = bestPlane;
        blade.splitPrimitive = bestPrim;
        return blade;
       }

    /**
     * Counts vertices strictly beyond the tolerance on each side; vertices within it are ignored.
     * Values (0.5, 0, -0.2) give CROSS, (0.5, 0, 0) gives POSITIVE, and all within tolerance gives
     * COPLANAR.
     */
    private int classify( BSPTreeSorter.Primitive primitive, Plane plane )
       {
        if ( primitive instanceof FrescoPrimitive )
            return classifyFresco ( (FrescoPrimitive)primitive, plane );

        int numPositive = 0;
        int numNegative = 0;
        int numVerts = primitive.getNumVertices ();
        for ( int i = 0; i < numVerts; i++ )
           {
            double value = plane.valueAt ( vertices.getValue ( primitive._vertexIndex + i ) );
            if ( value > epsilon_delta )
                numPositive++;
            else if ( value < negative_epsilon_delta )
                numNegative++;
           }
        if ( numPositive > 0 && numNegative > 0 )
            return SIDE_CROSS;
        else if ( numPositive > 0 )
            return SIDE_POSITIVE;
        else if ( numNegative > 0 )
            return SIDE_NEGATIVE;
        else
            return SIDE_COPLANAR;
       }

    private int classifyFresco( FrescoPrimitive fresco, Plane plane )
       {
        // combines the sides of the fresco's primitives into one result
        int result = SIDE_COPLANAR;
        // An empty fresco keeps the COPLANAR starting value; the first member on a side opposite
        // to the result so far returns CROSS at once.
        Primitive p = fresco._prims;
        while ( p != null )
           {
            int i = classify ( p, plane );
            if ( i == SIDE_CROSS )
                return SIDE_CROSS;
            else if ( i == SIDE_POSITIVE )
               {
                if ( result == SIDE_NEGATIVE )
                    return SIDE_CROSS;
                result = SIDE_POSITIVE;
               }
            else if ( i == SIDE_NEGATIVE )
               {
                if ( result == SIDE_POSITIVE )
                    return SIDE_CROSS;
                result = SIDE_NEGATIVE;
               }
            p = p._next;
           }
        return result;
       }

    /**
     * Answers the same question as classify returning CROSS, but returns as soon as vertices on
     * both sides have been seen.
     */
    private boolean straddles( BSPTreeSorter.Primitive primitive, Plane plane )
       {
        if ( primitive instanceof FrescoPrimitive )
           {
            if ( classifyFresco ( (FrescoPrimitive)primitive, plane ) == SIDE_CROSS )
                return true;
            else
                return false;
           }

        int numPositive = 0;
        int numNegative = 0;
        int numVerts = primitive.getNumVertices ();
        for ( int i = 0; i < numVerts; i++ )
           {
            double value = plane.valueAt ( vertices.getValue ( primitive._vertexIndex + i ) );

            if ( value > epsilon_delta )
               {
                if ( numNegative > 0 )
                    return true;
                // positive number
                numPositive++;
               }
            if ( value < negative_epsilon_delta )
               {
                if ( numPositive > 0 )
                    return true;
                // negative number
                numNegative++;
               }
           }
        return false;
       }

    /**
     * Sends each primitive to one list of the result: the splitter itself to coplanar, crossing
     * ones through splitPrimitive, the rest by their side.
     */
    private Partition partition( Plane splitPlane, BSPTreeSorter.Primitive splitPrimitive, BSPTreeSorter.Primitive primitives )
       {
        Partition partition = new Partition ();
        Primitive p = primitives;
        while ( p != null )
           {
            // The successor is saved first because the add methods overwrite _next when pushing
            // the primitive onto a partition list.
            Primitive next = p._next;
            if ( p == splitPrimitive )
                partition.addCoplanar ( p );
            else
               {
                int i = classify ( p, splitPlane );
                if ( i == SIDE_CROSS )
                   {
                    splitPrimitive( partition, splitPlane, p );
                   }
                else if ( i == SIDE_POSITIVE )
                    partition.addPositive ( p );
                else if ( i == SIDE_NEGATIVE )
                    partition.addNegative ( p );
                else if ( i == SIDE_COPLANAR )
                   {
                    partition.addCoplanar ( p );
                   }
               }
            p = next;
           }
        return partition;
       }

    /**
     * Dispatches on the concrete type; Text3DPrimitive is tested before TextPrimitive because it
     * is a subclass and would otherwise take the single-anchor branch. Types without a branch stay
     * whole in the coplanar list. splitCount counts every call, whether or not the primitive was
     * cut.
     */
    private void splitPrimitive( Partition partition, Plane plane, BSPTreeSorter.Primitive primitive )
       {
        if ( primitive instanceof PointPrimitive )
            splitPoint ( partition, plane, (PointPrimitive)primitive );
        else if ( primitive instanceof Text3DPrimitive )
            splitText3D ( partition, plane, (Text3DPrimitive)primitive );
        else if ( primitive instanceof TextPrimitive )
            splitText ( partition, plane, (TextPrimitive)primitive );
        else if ( primitive instanceof LinePrimitive )
            splitLine ( partition, plane, (LinePrimitive)primitive );
        else if ( primitive instanceof TrianglePrimitive )
            splitTriangle ( partition, plane, (TrianglePrimitive)primitive );
        else if ( primitive instanceof FrescoPrimitive )
            splitFresco ( partition, plane, (FrescoPrimitive)primitive );
        else
           {
            if (Debug.on ())
                System.err.println ( "Unsupported primitive type for split" );
            partition.addCoplanar ( primitive );
           }
        splitCount++;
       }

    /**
     * A single vertex never gives CROSS from classify, so points reach this only as fresco members
     * through splitFresco; the side comes from the sign of the distance, with whatever tolerance
     * Common.isZero applies.
     */
    private void splitPoint( Partition partition, Plane plane, PointPrimitive point )
       {
        double value = plane.valueAt ( vertices.getValue ( point._vertexIndex ) );
        if ( Common.isZero ( value ) )
            partition.addCoplanar ( point );
        else if ( value > 0 )
            partition.addPositive ( point );
        else
            partition.addNegative ( point );
       }

    /**
     * A billboard text is placed by its single anchor, the same way as a point.
     */
    private void splitText( Partition partition, Plane plane, TextPrimitive text )
       {
        double value = plane.valueAt ( vertices.getValue ( text._vertexIndex ) );
        if ( Common.isZero ( value ) )
            partition.addCoplanar ( text );
        else if ( value > 0 )
            partition.addPositive ( text );
        else
            partition.addNegative ( text );
       }

    private void splitText3D( Partition partition, Plane plane, Text3DPrimitive text )
       {
       }

    /**
     * Cuts the segment where the plane's signed value reaches zero and replaces it with two
     * clones, one per side; the original line is not added to the partition. Example: value1 = 2
     * and value2 = -6 give t = 2/8 = 0.25, a cut a quarter of the way from v1, with the v1 half
     * going positive.
     */
    private void splitLine( Partition partition, Plane plane, LinePrimitive line )
       {
        PointFloat3 v1 = vertices.getValue ( line._vertexIndex + 0 );
        PointFloat3 v2 = vertices.getValue ( line._vertexIndex + 1 );
        double value1 = plane.valueAt ( v1 );
        double value2 = plane.valueAt ( v2 );
        if ( Common.isZero ( value2 - value1 ) )
           {
            // line is parallel to plane
            if ( Common.isZero ( value1 ) )
                partition.addCoplanar ( line );
            else if ( value1 > 0 )
                partition.addPositive ( line );
            else
                partition.addNegative ( line );
            return;
           }
        LinePrimitive copy1, copy2;
        // Linear interpolation of the signed value between the endpoints; t = 0 is v1 and t = 1 is
        // v2.
        double t = -value1 / ( value2 - value1 );
        // Outside the range the whole segment lies on v1's side, so the sign of value1 alone
        // decides.
        if ( t < negative_epsilon_delta || t > epsilon_delta_plus_one )
           {
            // intersection not on line
            if ( value1 > 0 )
                partition.addPositive ( line );
            else
                partition.addNegative ( line );
            return;
           }
        PointFloat3 v = new PointFloat3 ();
        v.setValue ( 0, v1.getValue ( 0 ) + (float)t * ( v2.getValue ( 0 ) - v1.getValue ( 0 ) ) );
        v.setValue ( 1, v1.getValue ( 1 ) + (float)t * ( v2.getValue ( 1 ) - v1.getValue ( 1 ) ) );
        v.setValue ( 2, v1.getValue ( 2 ) + (float)t * ( v2.getValue ( 2 ) - v1.getValue ( 2 ) ) );
        copy1 = (LinePrimitive)line.clone ();
        copy2 = (LinePrimitive)line.clone ();
        // copy1 always holds the v1 half, so it joins v1's side and copy2 the other.
        if ( value1 > 0 )
           {
            partition.addPositive ( copy1 );
            partition.addNegative ( copy2 );
           }
        else
           {
            partition.addNegative ( copy1 );
            partition.addPositive ( copy2 );
           }

        if ( ( line._flags & FLAG_BIT_64 ) != 0 )
           {
            // fix the line colors
            Color c1 = colors.getValue ( line._colorIndex + 0 );
            // Per-vertex colours are interpolated at the same t, and each copy gets a fresh pair,
            // leaving the original pair untouched.
            Color c2 = colors.getValue ( line._colorIndex + 1 );
            Color c = this._interpolate ( c1, c2, t );
            copy1._colorIndex = colors.getNumValues ();
            colors.pushBack ( c1 );
            colors.pushBack ( c );
            copy2._colorIndex = colors.getNumValues ();
            colors.pushBack ( c );
            colors.pushBack ( c2 );
           }

        // add split points
        copy1._vertexIndex = vertices.getNumValues ();
        // Four new pool entries: copy1 spans v1 to the cut point, copy2 spans the cut point to v2.
        vertices.pushBack ( v1 );
        vertices.pushBack ( v );
        copy2._vertexIndex = vertices.getNumValues ();
        vertices.pushBack ( v );
        vertices.pushBack ( v2 );
       }

    /**
     * Cuts a crossing triangle into up to three triangles, two on one side of the plane and one on
     * the side of the vertex that is alone there. Per-vertex colours are interpolated alongside; a
     * single cell colour is shared by every piece through the cloned index. The original triangle
     * is not added to the partition.
     */
    private void splitTriangle( Partition partition, Plane plane, TrianglePrimitive triangle )
       {
        // classify vertices of triangle
        PointFloat3[] vertices = new PointFloat3[ 3 ];
        // The local vertices array shadows the pool field, so the pool is reached through
        // this.vertices below.
        double[]      values = new double[ 3 ];
        int           negativeBits = 0, positiveBits = 0;
        for ( int i = 0; i < 3; i++ )
           {
            vertices[ i ] = this.vertices.getValue ( triangle._vertexIndex + i );
            values[ i ] = plane.valueAt ( vertices[ i ] );
            if ( values[ i ] < negative_epsilon_delta )
                negativeBits |= ( 1 << i );
            else if ( values[ i ] > epsilon_delta )
                positiveBits |= ( 1 << i );
           }
        // number of set bits for each 3-bit mask
        int[] table = { 0, 1, 1, 2, 1, 2, 2, 3 };
        // table gives the number of set bits, e.g. positiveBits 5 (binary 101) has 2 vertices
        // beyond the tolerance; the triangle crosses only when both sides have at least one.
        if ( table[ positiveBits ] == 0 || table[ negativeBits ] == 0 )
           {
            // triangle does not cross the plane
            if ( table[ positiveBits ] != 0 )
                partition.addPositive ( triangle );
            else if ( table[ negativeBits ] != 0 )
                partition.addNegative ( triangle );
            else
                partition.addCoplanar ( triangle );
            return;
           }

        // Uses the plain sign without tolerance, so a vertex lying exactly on the plane counts as
        // positive in i.
        int i = 0;
        if ( values[ 0 ] < 0 )
            i |= 1;
        if ( values[ 1 ] < 0 )
            i |= 2;
        if ( values[ 2 ] < 0 )
            i |= 4;

        // pos 0
        // val <0 1
        // val >0 0
        //  
        // vn   v0   v1   v2   result
        //  0    +    +    +    none
        //  1    -    +    +    pipe2, 0
        //  2    +    -    +    pipe0, 1
        //  3    -    -    +    pipe1, 2
        //  4    +    +    -    pipe1, 2
        //  5    -    +    -    pipe0, 1
        //  6    +    -    -    pipe2, 0
        //  7    -    -    -    none

        int pipePosition = -1;
        // pipePosition rotates the vertices so the one alone on its side lands at pv[2] while
        // cyclic order, and so winding, is kept. Example: i = 1 (only v0 negative) gives
        // pipePosition 2, so v0 goes to pv[2], v1 to pv[0] and v2 to pv[1].
        switch ( i )
           {
            case 1:
            case 6:
                pipePosition = 2;
                break;
            case 2:
            case 5:
                pipePosition = 1;
                break;
            case 3:
            case 4:
                pipePosition = 0;
                break;
           }

        // Covers i of 0 or 7, where the plain sign test finds no vertex alone on its side, leaving
        // the triangle whole.
        if ( pipePosition < 0 )
           {
            // no sign change across the vertices
            if ( Common.isZero ( values[ 0 ] ) )
                partition.addCoplanar ( triangle );
            else if ( values[ 0 ] > 0 )
                partition.addPositive ( triangle );
            else
                partition.addNegative ( triangle );
            return;
           }

        // points and colors of the split triangles
        PointFloat3[] pv = new PointFloat3[ 5 ];
        // Slots 0 to 2 hold the rotated corners; slots 3 and 4 receive the two cut points.
        double[]      pd = new double[ 5 ];
        Color[]       pc = null;
        boolean       pcBound = false;

        // rearrange points and colors
        for ( i = 0; i < 3; i++ )
           {
            // Vertex i goes to slot (i + pipePosition) % 3; the colours below use the same mapping
            // so each colour stays with its vertex.
            pv[ ( i + pipePosition ) % 3 ] = vertices[ i ];
            pd[ ( i + pipePosition ) % 3 ] = values[ i ];
           }
        if ( triangle._colorIndex >= 0 && ( triangle._flags & FLAG_BIT_64 ) != 0 )
           {
            pc = new Color[ 5 ];
            pc[ ( pipePosition + 0 ) % 3 ] = colors.getValue ( triangle._colorIndex + 0 );
            pc[ ( pipePosition + 1 ) % 3 ] = colors.getValue ( triangle._colorIndex + 1 );
            pc[ ( pipePosition + 2 ) % 3 ] = colors.getValue ( triangle._colorIndex + 2 );
            pcBound = true;
           }

        // new points at +3 and +4

        // compute new point 1
        double t = -pd[ 1 ] / ( pd[ 2 ] - pd[ 1 ] );
        // pv[3] lies on edge pv[1]–pv[2]. Example values pd = (2, 2, -1) give t = -2 / (-1 - 2) =
        // 2/3, two thirds of the way toward pv[2].
        pv[ 3 ] = this._interpolate ( pv[ 1 ], pv[ 2 ], t );
        if ( pcBound )
            pc[ 3 ] = this._interpolate ( pc[ 1 ], pc[ 2 ], t );

        // compute new point 2
        t = -pd[ 2 ] / ( pd[ 0 ] - pd[ 2 ] );
        // pv[4] lies on edge pv[2]–pv[0]; with the same example t = 1 / (2 + 1) = 1/3.
        pv[ 4 ] = this._interpolate ( pv[ 2 ], pv[ 0 ], t );
        if ( pcBound )
            pc[ 4 ] = this._interpolate ( pc[ 2 ], pc[ 0 ], t );

        // add new triangles, dropping those with zero area

        TrianglePrimitive temp2;
        // A piece has zero area when a cut point coincides with a corner, e.g. pd[0] = 0 gives t =
        // 1 for pv[4] and pv[4] equals pv[0]; such pieces are dropped.
        PointFloat3       p1 = new PointFloat3 ( pv[ 1 ] );
        p1.subtract ( pv[ 0 ] );
        PointFloat3 p2 = new PointFloat3 ( pv[ 3 ] );
        p2.subtract ( pv[ 0 ] );
        p1.crossProduct ( p2 );
        if ( !p1.isZero () ) // check to see if area is not 0
           {
            temp2 = (TrianglePrimitive)triangle.clone ();
            temp2._vertexIndex = this.vertices.getNumValues ();
            this.vertices.pushBack ( pv[ 0 ] );
            this.vertices.pushBack ( pv[ 1 ] );
            this.vertices.pushBack ( pv[ 3 ] );
            if ( pcBound )
               {
                temp2._colorIndex = this.colors.getNumValues ();
                colors.pushBack ( pc[ 0 ] );
                colors.pushBack ( pc[ 1 ] );
                colors.pushBack ( pc[ 3 ] );
               }
            // pd[2] is the lone vertex's value; the two pieces that do not contain pv[2] belong to
            // the other side, so they go negative when pd[2] is positive.
            if ( pd[ 2 ] > 0 )
                partition.addNegative ( temp2 );
            else
                partition.addPositive ( temp2 );
           }

        p1 = new PointFloat3 ( pv[ 3 ] );
        p1.subtract ( pv[ 0 ] );
        p2 = new PointFloat3 ( pv[ 4 ] );
        p2.subtract ( pv[ 0 ] );
        p1.crossProduct ( p2 );
        if ( !p1.isZero () )
           {
            temp2 = (TrianglePrimitive)triangle.clone ();
            temp2._vertexIndex = this.vertices.getNumValues ();
            this.vertices.pushBack ( pv[ 0 ] );
            this.vertices.pushBack ( pv[ 3 ] );
            this.vertices.pushBack ( pv[ 4 ] );
            if ( pcBound )
               {
                temp2._colorIndex = colors.getNumValues ();
                colors.pushBack ( pc[ 0 ] );
                colors.pushBack ( pc[ 3 ] );
                colors.pushBack ( pc[ 4 ] );
               }
            if ( pd[ 2 ] > 0 )
                partition.addNegative ( temp2 );
            else
                partition.addPositive ( temp2 );
           }

        p1 = new PointFloat3 ( pv[ 3 ] );
        p1.subtract ( pv[ 4 ] );
        p2 = new PointFloat3 ( pv[ 2 ] );
        p2.subtract ( pv[ 4 ] );
        p1.crossProduct ( p2 );
        // The third piece, pv[4], pv[3], pv[2], is the one holding the lone vertex, so its side
        // matches the sign of pd[2].
        if ( !p1.isZero () )
           {
            temp2 = (TrianglePrimitive)triangle.clone ();
            temp2._vertexIndex = this.vertices.getNumValues ();
            this.vertices.pushBack ( pv[ 4 ] );
            this.vertices.pushBack ( pv[ 3 ] );
            this.vertices.pushBack ( pv[ 2 ] );
            if ( pcBound )
               {
                temp2._colorIndex = colors.getNumValues ();
                colors.pushBack ( pc[ 4 ] );
                colors.pushBack ( pc[ 3 ] );
                colors.pushBack ( pc[ 2 ] );
               }
            if ( pd[ 2 ] > 0 )
                partition.addPositive ( temp2 );
            else
                partition.addNegative ( temp2 );
           }
        return;
       }

    /**
     * Splits every member against the plane and regroups the results into up to two new frescos
     * sharing the original plane: positive and coplanar pieces in one, negative pieces in the
     * other. A side with no pieces produces no fresco, and the original fresco object is not added
     * to the partition.
     */
    private void splitFresco( Partition partition, Plane plane, FrescoPrimitive fresco )
       {
        // build positive fresco and negative fresco;
        // coplanar parts go to the positive one
        Primitive headPositive = null, tailPositive = null;
        // Head and tail pointers let each member's sublists be appended without losing earlier
        // members.
        Primitive headNegative = null, tailNegative = null;
        Primitive p = fresco._prims;
        while ( p != null )
           {
            Primitive next = p._next;
            Partition subPart = new Partition ();
            splitPrimitive ( subPart, plane, p );
            if ( subPart.coplanar != null )
               {
                Primitive q = subPart.coplanar;
                // Partition lists are built by prepending, so their ends must be found by walking
                // before the next sublist can be attached.
                while ( q._next != null )
                    q = q._next;
                if ( tailPositive == null )
                    headPositive = subPart.coplanar;
                else
                    tailPositive._next = subPart.coplanar;
                tailPositive = q;
               }
            if ( subPart.positive != null )
               {
                Primitive r = subPart.positive;
                while ( r._next != null )
                    r = r._next;
                if ( tailPositive == null )
                    headPositive = subPart.positive;
                else
                    tailPositive._next = subPart.positive;
                tailPositive = r;
               }
            if ( subPart.negative != null )
               {
                Primitive r = subPart.negative;
                while ( r._next != null )
                    r = r._next;
                if ( tailNegative == null )
                    headNegative = subPart.negative;
                else
                    tailNegative._next = subPart.negative;
                tailNegative = r;
               }

            p = next;
           }

        if ( headPositive != null )
           {
            FrescoPrimitive content = (FrescoPrimitive)fresco.clone ();
            content._prims = headPositive;
            partition.addPositive ( content );
           }
        if ( headNegative != null )
           {
            FrescoPrimitive content = (FrescoPrimitive)fresco.clone ();
            content._prims = headNegative;
            partition.addNegative ( content );
           }
       }

    /**
     * Counts how many list entries other than the splitter straddle the plane, using the
     * early-exit straddles test.
     */
    private int countStraddling( BSPTreeSorter.Primitive primitive, BSPTreeSorter.Primitive splitPrim, Plane plane )
       {
        int result = 0;
        Primitive p = primitive;
        while ( p != null )
           {
            if ( p != splitPrim && straddles ( p, plane ) )
                result++;
            p = p._next;
           }
        return result;
       }

    /**
     * Tallies the sides of every primitive except the splitter, counting fresco members
     * individually through recursion so that a fresco weighs as much as its contents.
     */
    private TestCounts countSides( Plane plane, BSPTreeSorter.Primitive splitPrim, BSPTreeSorter.Primitive primitive )
       {
        TestCounts result = new TestCounts ();
        result._numPositive = 0;
        result._numNegative = 0;
        result._numCoplanar = 0;
        result._numCross = 0;
        Primitive p = primitive;
        while ( p != null )
           {
            if ( p != splitPrim )
               {
                if ( p instanceof FrescoPrimitive )
                   {
                    TestCounts sub = countSides ( plane, splitPrim, ( (FrescoPrimitive)p )._prims );
                    result._numCoplanar += sub._numCoplanar;
                    result._numCross += sub._numCross;
                    result._numNegative += sub._numNegative;
                    result._numPositive += sub._numPositive;
                   }
                else
                   {
                    int i = classify ( p, plane );
                    if ( i == SIDE_CROSS )
                        result._numCross++;
                    else if ( i == SIDE_COPLANAR )
                        result._numCoplanar++;
                    else if ( i == SIDE_POSITIVE )
                        result._numPositive++;
                    else if ( i == SIDE_NEGATIVE )
                        result._numNegative++;
                   }
               }
            p = p._next;
           }
        return result;
       }

    /**
     * Recursive visit: near subtree, then this node's primitives, then far subtree, so for every
     * node all geometry on the near side of its plane is emitted before the far side. Recursion
     * depth equals tree depth. nodeCount counts the nodes reached.
     */
    private void traverse( TreeNode node, PointFloat3 v, ISortCallbacks callbacks )
       {
        if ( node == null )
            return;

        nodeCount++;

        traverse ( node.getNear ( v ), v, callbacks );

        // Two passes over the node's list send triangles and polygons before lines, points, text
        // and frescos lying on the same plane.
        BSPTreeSorter.Primitive p = node.getPrimitives ();
        while ( p != null )
           {
            if ( p instanceof TrianglePrimitive || p instanceof PolygonPrimitive )
               {
                emitPrimitive ( callbacks, p );
               }
            p = p._next;
           }
        p = node.getPrimitives ();
        while ( p != null )
           {
            if ( !( p instanceof TrianglePrimitive ) && !( p instanceof PolygonPrimitive ) )
               {
                emitPrimitive ( callbacks, p );
               }
            p = p._next;
           }

        traverse ( node.getFar ( v ), v, callbacks );
       }

    /**
     * Turns one primitive back into the callback form that matches its type, slicing its vertices,
     * colours and string out of the pools by index. A fresco is flattened by emitting each member
     * in list order. Text3DPrimitive is tested before TextPrimitive because it is the subclass.
     */
    private void emitPrimitive( ISortCallbacks callbacks, BSPTreeSorter.Primitive primitive )
       {
        if ( primitive instanceof FrescoPrimitive )
           {
            FrescoPrimitive fresco = (FrescoPrimitive)primitive;
            Primitive p = fresco._prims;
            while ( p != null )
               {
                emitPrimitive ( callbacks, p );
                p = p._next;
               }
           }
        else if ( primitive instanceof PolygonPrimitive )
           {
            // Sent as a fan of triangles around the first vertex, keeping the colour binding.
            int     numVerts = primitive.getNumVertices ();
            // Per-vertex colours are picked with the same corner indices as the vertices, so each
            // fan triangle keeps the colours of its own corners.
            boolean perVertex = ( primitive._flags & FLAG_BIT_64 ) != 0;
            // A fan over n vertices gives n-2 triangles; a quad with corners 0,1,2,3 gives (0,1,2)
            // and (0,2,3).
            for ( int i = 1; i + 1 < numVerts; i++ )
               {
                int[] corners = { 0, i, i + 1 };
                ArrayPointFloat3 arrayPoints = new ArrayPointFloat3 ( new Dimensions ( 0 ) );
                RenderDataSourceEnum binding = RenderDataSourceEnum.NONE;
                ArrayColor arrayDiffuse = null;
                if ( primitive._colorIndex >= 0 )
                   {
                    binding = perVertex ? RenderDataSourceEnum.NODE : RenderDataSourceEnum.CELL;
                    arrayDiffuse = new ArrayColor ( new Dimensions ( 0 ) );
                    if ( !perVertex )
                        arrayDiffuse.pushBack ( colors.getValue ( primitive._colorIndex ) );
                   }
                for ( int k = 0; k < 3; k++ )
                   {
                    arrayPoints.pushBack ( vertices.getValue ( primitive._vertexIndex + corners[ k ] ) );
                    if ( perVertex && arrayDiffuse != null )
                        arrayDiffuse.pushBack ( colors.getValue ( primitive._colorIndex + corners[ k ] ) );
                   }
                callbacks.triangleCallback ( arrayPoints,
                        binding,
                        arrayDiffuse,
                        null,
                        null,
                        null,
                        RenderDataSourceEnum.NONE,
                        null,
                        null,
                        RenderDataSourceEnum.NONE,
                        null,
                        RenderDataSourceEnum.NONE,
                        null,
                        (SurfaceAttribute)surfaceAttributes.elementAt ( primitive._attributeIndex ) );
               }
           }
        else if ( primitive instanceof TrianglePrimitive )
           {
            // getSubarray takes the three consecutive vertices starting at the primitive's index.
            ArrayPointFloat3 arrayPoints = new ArrayPointFloat3 ( vertices.getSubarray ( primitive._vertexIndex, 3 ) );
            RenderDataSourceEnum binding = RenderDataSourceEnum.NONE;
            ArrayColor arrayDiffuse = null;
            int        index = primitive._colorIndex;
            int        length = 1;
            // Three colours are read when the per-vertex flag is set, otherwise one, and the
            // binding reported matches that count.
            if ( ( primitive._flags & FLAG_BIT_64 ) != 0 )
                length = 3;
            if ( index >= 0 )
               {
                if ( length == 3 )
                    binding = RenderDataSourceEnum.NODE;
                else
                    binding = RenderDataSourceEnum.CELL;
                arrayDiffuse = new ArrayColor ( colors.getSubarray ( index, length ) );
               }
            RenderDataSourceEnum binding2 = RenderDataSourceEnum.NONE;
            ArrayString strings = null;
            RenderDataSourceEnum binding3 = RenderDataSourceEnum.NONE;
            callbacks.triangleCallback ( arrayPoints,
                    binding,
                    arrayDiffuse,
                    null,
                    null,
                    null,
                    binding2,
                    null,
                    null,
                    binding2,
                    strings,
                    binding3,
                    null,
                    (SurfaceAttribute)surfaceAttributes.elementAt ( primitive._attributeIndex ) );
           }
        else if ( primitive instanceof LinePrimitive )
           {
            ArrayPointFloat3 arrayPoints = new ArrayPointFloat3 ( vertices.getSubarray ( primitive._vertexIndex, 2 ) );
            RenderDataSourceEnum binding = RenderDataSourceEnum.NONE;
            ArrayColor arrayDiffuse = null;
            int        index = primitive._colorIndex;
            int        length = 1;
            // Two colours are read for per-vertex lines, otherwise one, mirroring the triangle
            // case.
            if ( ( primitive._flags & FLAG_BIT_64 ) != 0 )
                length = 2;
            if ( index >= 0 )
               {
                if ( length == 2 )
                    binding = RenderDataSourceEnum.NODE;
                else
                    binding = RenderDataSourceEnum.CELL;
                arrayDiffuse = new ArrayColor ( colors.getSubarray ( index, length ) );
               }
            RenderDataSourceEnum binding2 = RenderDataSourceEnum.NONE;
            ArrayFloat arrayFloat = null;
            RenderDataSourceEnum binding4 = RenderDataSourceEnum.NONE;
            ArrayByte arrayByte = null;
            RenderDataSourceEnum binding5 = RenderDataSourceEnum.NONE;
            ArrayString strings2 = null;
            ArrayFloat arrayFloat2 = null;
            callbacks.lineCallback ( arrayPoints,
                    binding,
                    arrayDiffuse,
                    null,
                    binding2,
                    null,
                    binding2,
                    arrayFloat,
                    binding4,
                    arrayByte,
                    binding5,
                    strings2,
                    arrayFloat2,
                    (LineAttribute)lineAttributes.elementAt ( primitive._attributeIndex ) );
            }
        else if ( primitive instanceof Text3DPrimitive )
           {
            TextPrimitive textPrimitive = (TextPrimitive)primitive;
            // The four corners stored by add3DText are passed together with the single string at
            // _stringIndex.
            ArrayPointFloat3 arrayPoints = new ArrayPointFloat3 ( vertices.getSubarray (primitive._vertexIndex, 4) );
            ArrayString arrayString = new ArrayString ( strings.getSubarray ( textPrimitive._stringIndex, 1 ) );
            RenderDataSourceEnum binding2 = RenderDataSourceEnum.NONE;
            ArrayColor arrayDiffuse = null;
            int        index2 = primitive._colorIndex;
            if ( index2 >= 0 )
               {
                // A coloured 3D text always supplies one colour and reports NODE binding,
                // whichever binding it was added with.
                binding2 = RenderDataSourceEnum.NODE;
                arrayDiffuse = new ArrayColor ( colors.getSubarray ( index2, 1 ) );
               }
            RenderDataSourceEnum binding4 = RenderDataSourceEnum.NONE;
            RenderDataSourceEnum binding5 = RenderDataSourceEnum.NONE;
            callbacks.threedTextCallback ( arrayPoints,
                    arrayString,
                    textPrimitive._formatted,
                    binding2,
                    arrayDiffuse,
                    null,
                    binding4,
                    null,
                    binding5,
                    null,
                    (TextAttribute)textAttributes.elementAt ( primitive._attributeIndex ) );
           }
        else if ( primitive instanceof TextPrimitive )
           {
            TextPrimitive textPrimitive = (TextPrimitive)primitive;
            ArrayPointFloat3 arrayPoints = new ArrayPointFloat3 ( vertices.getSubarray ( primitive._vertexIndex, 1 ) );
            ArrayString arrayString = new ArrayString ( strings.getSubarray ( textPrimitive._stringIndex, 1 ) );
            RenderDataSourceEnum source = RenderDataSourceEnum.NONE;
            ArrayColor material = null;
            int        index2 = primitive._colorIndex;
            if ( index2 >= 0 )
               {
                source = RenderDataSourceEnum.NODE;
                material = new ArrayColor ( colors.getSubarray ( index2, 1 ) );
               }
            RenderDataSourceEnum binding = RenderDataSourceEnum.NONE;
            ArrayFloat arrayFloat = null;
            byte[]     maskTextTransform = null;
            // The position mask is passed only when the stored flags differ from the default
            // sentinel; otherwise null.
            if ( textPrimitive._textFlags != TEXT_FLAGS_DEFAULT )
               {
                maskTextTransform = new byte[ 1 ];
                maskTextTransform[ 0 ] = textPrimitive._textFlags;
               }
            callbacks.billboardTextCallback ( arrayPoints,
                    arrayString,
                    textPrimitive._formatted,
                    null,
                    maskTextTransform,
                    source,
                    material,
                    null,
                    RenderDataSourceEnum.NONE,
                    null,
                    binding,
                    arrayFloat,
                    RenderDataSourceEnum.NONE,
                    null,
                    (TextAttribute)textAttributes.elementAt ( primitive._attributeIndex ),
                    null );
           }
        else if ( primitive instanceof PointPrimitive )
           {
            PointPrimitive pointPrimitive = (PointPrimitive)primitive;
            ArrayPointFloat3 arrayPoints = new ArrayPointFloat3 ( vertices.getSubarray ( primitive._vertexIndex, 1 ) );
            RenderDataSourceEnum source = RenderDataSourceEnum.NONE;
            ArrayColor material = null;
            int        index2 = primitive._colorIndex;
            // A coloured point supplies its one colour with NODE binding, whichever binding it was
            // added with.
            if ( index2 >= 0 )
               {
                source = RenderDataSourceEnum.NODE;
                material = new ArrayColor ( colors.getSubarray ( index2, 1 ) );
               }
            RenderDataSourceEnum binding = RenderDataSourceEnum.NONE;
            ArrayString arrayText = null;
            callbacks.pointCallback ( arrayPoints,
                    source,
                    material,
                    null,
                    RenderDataSourceEnum.NONE,
                    null,
                    binding,
                    arrayText,
                    (PointAttribute)pointAttributes.elementAt ( primitive._attributeIndex ) );
           }
       }

    /**
     * getRed and its siblings return 0..255, while the float constructor expects 0..1, hence the
     * division. Example: red 0 and 255 at t = 0.25 give 63.75, stored as 0.25. The float
     * constructor creates an opaque colour, so alpha is not interpolated.
     */
    protected Color _interpolate( Color color1, Color color2, double t )
       {
        float red = color1.getRed () + (float)t * ( color2.getRed () - color1.getRed () );
        float green = color1.getGreen () + (float)t * ( color2.getGreen () - color1.getGreen () );
        float blue = color1.getBlue () + (float)t * ( color2.getBlue () - color1.getBlue () );
        return new Color ( red / 255.0f, green / 255.0f, blue / 255.0f );
       }

    /**
     * Component-wise linear blend; t = 0 returns a copy of the first point and t = 1 a copy of the
     * second.
     */
    protected PointFloat3 _interpolate( PointFloat3 o_point1, PointFloat3 o_point2, double t )
       {
        int        i;
        PointFloat3 o_point = new PointFloat3 ();

        for ( i = 0; i < 3; i++ )
            o_point.setValue ( i,
                    o_point1.getValue ( i ) + (float)t * ( o_point2.getValue ( i ) - o_point1.getValue ( i ) ) );

        return o_point;
       }

    /**
     * Randomly shuffle the primitive list
     */
    private Primitive shuffle( Primitive primitive )
       {
        // Copies the list into a Vector, performs s random swaps, then relinks every _next in the
        // new order and returns the new head.
        if ( primitive == null )
            return null;
        Vector v = new Vector ();
        Primitive p = primitive;
        while ( p != null )
           {
            v.addElement ( p );
            p = p._next;
           }
        int s = v.size ();
        Random r = new Random ();
        for ( int i = 0; i < s; i++ )
           {
            // nextFloat is below 1, so the scaled index falls in 0..s-2; with s = 5 the indices
            // are 0..3, and with s = 1 both are 0.
            int i1 = (int)( ( s - 1 ) * r.nextFloat () );
            int i2 = (int)( ( s - 1 ) * r.nextFloat () );
            if ( i1 < 0 || i1 >= s || i2 < 0 || i2 >= s )
                continue;
            Primitive p1 = (Primitive)v.elementAt ( i1 );
            Primitive p2 = (Primitive)v.elementAt ( i2 );
            v.setElementAt ( p1, i2 );
            v.setElementAt ( p2, i1 );
           }
        for  ( int i = 0; i < s; i++ )
           {
            p = (Primitive)v.elementAt ( i );
            // The last element's _next must be cleared, or the rebuilt list would keep a stale
            // link from its old position.
            if ( i < s - 1 )
                p._next = (Primitive)v.elementAt ( i + 1 );
            else
                p._next = null;
           }
        return (Primitive)v.elementAt ( 0 );
       }

    /**
     * Outside a fresco the primitive is pushed on the front of the main list; inside one it is
     * appended at frescoTail so members keep submission order.
     */
    private void addPrimitive( Primitive primitive )
       {
        if ( currentFresco == null )
           {
            primitive._next = primitiveList;
            primitiveList = primitive;
           }
        else
           {
            primitive._next = null;
            if ( frescoTail == null )
               {
                currentFresco._prims = primitive;
                frescoTail = primitive;
               }
            else
               {
                frescoTail._next = primitive;
                frescoTail = primitive;
               }
           }
       }

    /**
     * Frescos cannot nest; a second start without a finish throws an Error, which is unchecked.
     * Clearing frescoTail makes the next add become the first member.
     */
    public void startFresco( Plane plane )
       {
        if ( currentFresco != null )
            throw new Error ( "nested frescos" );
        currentFresco = new FrescoPrimitive ( plane );
        frescoTail = null;
       }

    /**
     * The finished fresco joins the main list as a single primitive, even when nothing was added
     * and _prims is still null.
     */
    public void finishFresco()
       {
        if ( currentFresco == null )
            throw new Error ( "not building a fresco" );
        currentFresco._next = primitiveList;
        primitiveList = currentFresco;
        currentFresco = null;
       }

    /**
     * Recursively partitions the list: the chosen splitter and all primitives on its plane stay at
     * this node, while the positive and negative lists become subtrees. Every primitive, or piece
     * of one, ends up in exactly one node.
     */
    private TreeNode buildTree( Primitive primitive ) throws Exception
       {
        if ( primitive == null )
            return null;
        Blade blade = chooseBlade ( primitive );
        // When no primitive gives a plane, for example all triangles are degenerate, the whole
        // list stays in one leaf with the horizontal plane through the origin and no children.
        if ( blade.splitPrimitive == null )
           {
            if (Debug.on ())
                System.err.println ( "degenerate primitives" );
            // this is a degenerate leaf node
            return new TreeNode ( new Plane ( new PointFloat3 ( 0.0f, 0.0f, 0.0f ), new PointFloat3 ( 0.0f, 0.0f, 1.0f ) ), primitive );
           }
        Partition partition = partition ( blade.plane, blade.splitPrimitive, primitive );
        // partition rewires _next, so the coplanar list becomes the node's list directly, without
        // copying.
        TreeNode node = new TreeNode ( blade.plane, partition.coplanar );
        if ( partition.positive != null )
            node.setPositive ( buildTree ( partition.positive ) );
        if ( partition.negative != null )
            node.setNegative ( buildTree ( partition.negative ) );
        return node;
       }

   }
