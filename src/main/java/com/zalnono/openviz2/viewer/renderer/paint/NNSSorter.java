/*
 * Depth-orders points, lines, triangles and text for painter's-algorithm output. Each add method
 * copies its vertices and per-item data into shared growable arrays and records a primitive
 * holding indices into them plus a bounding box. A set*Attributes call must come before adds of
 * its kind, because every primitive stores the index of the latest attribute. Primitives added
 * between startFresco and finishFresco become one group that is sorted as a unit. sort()
 * repeatedly takes the primitive with the largest _zMax, tests it against others that overlap in
 * depth and screen area, and then emits it, moves the other ahead, or splits one along the other's
 * plane; new pieces reuse array slots freed by earlier primitives.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.IComparator;
import com.zalnono.openviz2.fw.util.Misc;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

import java.awt.Color;
import java.util.Vector;

//-----------------------------------------------------------------------------
//  NNSSorter
/**
 *  Depth sorts primitives for painter's algorithm rendering, splitting
 *  primitives where their drawing order is ambiguous.
 */
public class NNSSorter extends GeometrySorter
{
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";

    /**
     * Pending primitives. After the heap sort in sort() the list runs in ascending _zMax order, so
     * the last element is the one under test. Emitting removes it from the tail.
     */
    private Vector primitives = new Vector();
    /**
     * Attribute lists only ever grow. Each add method stores size() - 1 as the primitive's
     * _attributeIndex, so the matching set call must come first; otherwise the index is -1 and the
     * elementAt lookup in emitPrimitive has no entry to read.
     */
    private Vector pointAttributes = new Vector();
    private Vector lineAttributes = new Vector();
    private Vector surfaceAttributes = new Vector();
    private Vector textAttributes = new Vector();

    /**
     * Plane table indexed by Primitive._planeIndex. Entries come from addLines, finishFresco and
     * the first loop of sort. Split pieces inherit their parent's index through cloneUtil, so
     * pieces of one primitive compare as coplanar and are never tested against each other.
     */
    private Vector planes = new Vector();

    /**
     * Flat vertex pool. A primitive owns getNumVertices() consecutive entries starting at
     * _vertexIndex. The add methods append to it; split pieces take slots from allocVertices.
     */
    private ArrayPointFloat3 vertices = new ArrayPointFloat3(new Dimensions(0));

    // there are different free lists of vertex indices, depending
    // on how many vertices the primitive has
    private Vector freeVertexIndices2 = new Vector();
    private Vector freeVertexIndices3 = new Vector();
    private Vector freeVertexIndices4 = new Vector();
    private Vector freeVertexIndices5 = new Vector();

    /**
     * Flat color pool shared by all primitive kinds. A primitive with per-vertex color owns one
     * entry per vertex from _colorIndex; otherwise it owns a single entry.
     */
    private ArrayColor colors = new ArrayColor(new Dimensions(0));
    /**
     * Freed per-vertex color runs, keyed by length like the vertex free lists. Single
     * per-primitive colors are not recycled.
     */
    private Vector freeColorIndices2 = new Vector();
    private Vector freeColorIndices3 = new Vector();
    private Vector freeColorIndices4 = new Vector();
    private Vector freeColorIndices5 = new Vector();

    // per-primitive data referenced by index
    private ArrayString strings;
    private ArrayDouble doubles;
    private ArrayPointFloat2 points2D;
    private ArrayPointFloat3 points3D;
    private ArrayFloat spareFloats;
    /**
     * Line offsets, stored as two floats per line at LinePrimitive._offsetIndex.
     */
    private ArrayFloat offsets;
    /**
     * Billboard rotations, one per text primitive at _rotationIndex.
     */
    private ArrayFloat rotations;

    /**
     * Image map strings, one per primitive that has a non-negative _imageMapAreaIndex. Only
     * addTriangles fills it here.
     */
    private ArrayString imageMapAreas = new ArrayString(new Dimensions(0)); 

    /**
     * SVG format strings, one per primitive that has a non-negative _SVGFormatIndex. Only
     * addTriangles fills it here.
     */
    private ArrayString svgFormats = new ArrayString(new Dimensions(0)); 
    // font sizes and line attributes
    private ArrayFloat fontSizes;
    /**
     * Line widths and line patterns. A line holds one entry, or two when its PER_VERTEX bit is
     * set.
     */
    private ArrayFloat lineWidths;
    private ArrayByte linePatterns;

    // fresco support
    private Vector frescoBuffer = null;
    /**
     * While true, addPrimitive diverts every new primitive into frescoBuffer instead of the main
     * list.
     */
    private boolean buildingFresco = false;
    /**
     * Group plane that finishFresco appends to the plane table. startFresco copies it and flips it
     * so its normal's z component is not positive.
     */
    private Plane frescoPlane = new Plane(0.0, 0.0, 1.0, 0.0);
    /**
     * Running bounding box of the buffered group. The first buffered primitive seeds it and later
     * ones only widen it.
     */
    private float frescoXMin, frescoXMax;
    private float frescoYMin, frescoYMax;
    private float frescoZMin, frescoZMax;

    private static final int LEVEL_ONE = 1;
    private static final int LEVEL_TWO = 2;
    private static final int LEVEL_THREE = 3;
    private static final int LEVEL_FOUR = 4;

    /**
     * Source of primitive ids. Every added primitive, finished group and split piece takes the
     * next value. sort skips any pair with equal ids.
     */
    private int nextPrimitiveId;
    /**
     * Snapshots of the vertex and color counts taken at the start of sort, with pass counters
     * reset alongside them.
     */
    private int sortVertexCount;
    private int sortPassA;
    private int sortColorCount;
    private int sortPassB;
    private int sortIteration;

    //-------------------------------------------------------------------------
    // Constructor
    public NNSSorter()
    {
        // All arrays start with dimension zero and grow only through pushBack or the alloc
        // helpers.
        strings = new ArrayString(new Dimensions(0));
        doubles = new ArrayDouble(new Dimensions(0));
        points2D = new ArrayPointFloat2(new Dimensions(0));
        points3D = new ArrayPointFloat3(new Dimensions(0));
        spareFloats = new ArrayFloat(new Dimensions(0));
        offsets = new ArrayFloat(new Dimensions(0));
        rotations = new ArrayFloat(new Dimensions(0));

        fontSizes = new ArrayFloat(new Dimensions(0));
        lineWidths = new ArrayFloat(new Dimensions(0));
        linePatterns = new ArrayByte(new Dimensions(0));
    }

    //-------------------------------------------------------------------------
    public void addPoints(ArrayPointFloat3 points, RenderDataSourceEnum colorSource,
                          Array colors, IDataMap dataMap,
                          RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas,
                          RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats)
    {
        // One point primitive is created per input point.
        int num = points.getNumValues();
        ArrayColor clrs = null;
        // colors may be null only when colorSource needs no colors; every color branch below reads
        // clrs.
        if (colors != null)
            clrs = new ArrayColor(colors);

        PointFloat3 pt3;
        int colorIndex = -1;
        // With CELL_SET, a single color is pushed before the loop and every point shares its
        // index. NODE and CELL instead push one color per point inside the loop.
        if (colorSource == RenderDataSourceEnum.CELL_SET)
        {
            colorIndex = this.colors.getNumValues();
            this.colors.pushBack(clrs.getValue(0));
        }

        for (int i = 0; i < num; i++)
        {
            PointPrimitive prim = new PointPrimitive();
            // Binds this point to the most recently set point attribute.
            prim._attributeIndex = pointAttributes.size() - 1;
            prim._id = nextPrimitiveId++;

            pt3 = points.getValue(i);

            // The index is read before the push, so it names the entry pushBack is about to
            // append.
            prim._vertexIndex = vertices.getNumValues();
            vertices.pushBack(pt3);
            // A point's bounding box collapses to the point itself. For example, (2, 5, -1) gives
            // min = max on every axis.
            prim._xMin = prim._xMax = pt3.getValue(0);
            prim._yMin = prim._yMax = pt3.getValue(1);
            prim._zMin = prim._zMax = pt3.getValue(2);

            // NODE and CELL behave alike here because a point has only one vertex: color i goes
            // with point i.
            if ((colorSource == RenderDataSourceEnum.NODE) ||
                (colorSource == RenderDataSourceEnum.CELL))
            {
                colorIndex = this.colors.getNumValues();
                this.colors.pushBack(clrs.getValue(i));
            }
            // The index stays -1 when no color source applies, and emitPrimitive then passes the
            // point without color.
            prim._colorIndex = colorIndex;

            // addPrimitive sends the point either to the open fresco or to the main list.
            addPrimitive(prim);
        }
    }

    //-------------------------------------------------------------------------
    public void addLines(ArrayPointFloat3 _points, RenderDataSourceEnum colorSource,
                         Array colors, IDataMap dataMap,
                         RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas, 
                         RenderDataSourceEnum lineWidthSource, ArrayFloat lineWidths, 
                         RenderDataSourceEnum linePatternSource, ArrayByte linePatterns,
                         RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats, 
                         ArrayFloat offsets)
    {

        // Input points come in pairs, one pair per segment. An odd trailing point is dropped by
        // the integer division; 5 points make 2 lines.
        int num = _points.getNumValues()/2;

        ArrayColor clrs = null;
        if (colors != null)
            clrs = new ArrayColor(colors);

        // -1 leaves plane selection to sort. A non-negative index would make every line of this
        // call share one plane, and sort skips pairs that share a plane index.
        int planeIndex = -1;
        // Inside a fresco the group plane is used instead, so no per-call plane is added.
        if (!buildingFresco)
        {
            Plane plane = new Plane(new PointFloat3(0.0f, 0.0f, 0.0f),
                                    new PointFloat3(0.0f, 0.0f, 1.0f));
            if (matchesPlane(plane, _points) != false)
            {
                // The plane is appended only when matchesPlane accepts the point set.
                planeIndex = planes.size();
                planes.addElement(plane);
            }
        }

        // Every line vertex is shifted by -1e-7 in z before storage. A line drawn on a surface
        // therefore gets a slightly different depth than the surface, and the bounding box is
        // computed from the shifted points.
        PointFloat3 offset = new PointFloat3(0.0f, 0.0f, -1e-07f);

        for (int i = 0; i < num; i++)
        {
            LinePrimitive prim = new LinePrimitive();
            prim._attributeIndex = lineAttributes.size() - 1;
            prim._id = nextPrimitiveId++;
            prim._planeIndex = planeIndex;

            // The two endpoints are stored consecutively: point 2i first, then 2i + 1.
            prim._vertexIndex = vertices.getNumValues();
            vertices.pushBack(PointFloat3.add(_points.getValue(2*i + 0), offset));
            vertices.pushBack(PointFloat3.add(_points.getValue(2*i + 1), offset));
            // computeBounds reads the two stored vertices, because LinePrimitive.getNumVertices
            // returns 2.
            computeBounds(prim);

            // the following code deals with the color source possibilities
            if (colorSource == RenderDataSourceEnum.CELL)
            {
                prim._colorIndex = this.colors.getNumValues();
                this.colors.pushBack(clrs.getValue(i));
            }
            else if (colorSource == RenderDataSourceEnum.NODE)
            {
                // NODE stores both endpoint colors. The flag tells emitPrimitive to pass two
                // colors and tells recycleIndices to free a two-entry color run.
                prim._colorIndex = this.colors.getNumValues();
                this.colors.pushBack(clrs.getValue(2*i + 0));
                this.colors.pushBack(clrs.getValue(2*i + 1));
                prim._flags |= Primitive.FLAG_COLOR_PER_VERTEX;
            }
            else if (colorSource == RenderDataSourceEnum.CELL_SET)
            {
                // Unlike addPoints, CELL_SET pushes its own copy of color 0 for every line rather
                // than sharing one index.
                prim._colorIndex = this.colors.getNumValues();
                this.colors.pushBack(clrs.getValue(0));
            }

            // the following code deals with the line width source possibilities
            if (lineWidthSource == RenderDataSourceEnum.NONE)
            {
                prim._lineWidthIndex = -1;
            }
            else
            {
                prim._lineWidthIndex = this.lineWidths.getNumValues();
                if (lineWidthSource == RenderDataSourceEnum.CELL)
                {
                    this.lineWidths.pushBack(lineWidths.getValue(i));
                }
                else if (lineWidthSource == RenderDataSourceEnum.NODE)
                {
                    // Per-node widths store both endpoints' values. The PER_VERTEX_WIDTH bit makes
                    // emitPrimitive read two entries instead of one.
                    prim.perVertexFlags |= LinePrimitive.PER_VERTEX_WIDTH;
                    this.lineWidths.pushBack(lineWidths.getValue(2*i + 0));
                    this.lineWidths.pushBack(lineWidths.getValue(2*i + 1));
                }
                else if (lineWidthSource == RenderDataSourceEnum.CELL_SET)
                {
                    this.lineWidths.pushBack(lineWidths.getValue(0));
                }
            }

            // the following code deals with the line pattern source possibilities
            if (linePatternSource == RenderDataSourceEnum.NONE)
            {
                prim._linePatternIndex = -1;
            }
            else
            {
                // Patterns follow the same scheme as widths, with PER_VERTEX_PATTERN selecting a
                // two-entry read.
                prim._linePatternIndex = 
                    this.linePatterns.getNumValues();
                if (linePatternSource == RenderDataSourceEnum.CELL)
                {
                    this.linePatterns.pushBack(linePatterns.getValue(i));
                }
                else if (linePatternSource == RenderDataSourceEnum.NODE)
                {
                    prim.perVertexFlags |= LinePrimitive.PER_VERTEX_PATTERN;
                    this.linePatterns.pushBack(linePatterns.getValue(2*i + 0));
                    this.linePatterns.pushBack(linePatterns.getValue(2*i + 1));
                }
                else if (linePatternSource == RenderDataSourceEnum.CELL_SET)
                {
                    this.linePatterns.pushBack(linePatterns.getValue(0));
                }
            }

            // the following code deals with offset values
            if (offsets != null)
            {
                prim._offsetIndex = this.offsets.getNumValues();
                this.offsets.pushBack(offsets.getValue(2*i + 0));
                this.offsets.pushBack(offsets.getValue(2*i + 1));
            }

            // Lines are collected the same way as every other kind of primitive.
            addPrimitive(prim);
        }
    }

    //-------------------------------------------------------------------------
    public void addLineStrip(ArrayPointFloat3 points, RenderDataSourceEnum colorSource,
                             Array colors, IDataMap dataMap, 
                             RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas,
                             RenderDataSourceEnum lineWidthSource, ArrayFloat lineWidths, 
                             RenderDataSourceEnum linePatternSource, ArrayByte linePatterns, 
                             RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats, 
                             ArrayFloat offsets)
    {
        // no-op
    }

    //-------------------------------------------------------------------------
    public void addTriangles(ArrayPointFloat3 _points,
                             RenderDataSourceEnum colorSource, Array colors, IDataMap dataMap,
                             ArrayColor edgeColors, ArrayColor faceColors,
                             RenderDataSourceEnum normalSource,
                             ArrayFloat normalMagnitudes, ArrayPointFloat3 normals,
                             RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas, 
                             RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats)

    {
        // Input points come in triples, one per triangle; leftover points are dropped by the
        // integer division.
        int num = _points.getNumValues()/3;
        ArrayColor clrs = null;
        if (colors != null)
            clrs = new ArrayColor(colors);

        for (int i = 0; i < num; i++)
        {
            SurfacePrimitive prim = new SurfacePrimitive();
            // _numVerts is set before computeBounds runs, because the vertex count comes from
            // getNumVertices.
            prim._numVerts = 3;
            // Binds this triangle to the most recently set surface attribute.
            prim._attributeIndex = surfaceAttributes.size() - 1;
            prim._id = nextPrimitiveId++;
            prim._vertexIndex = vertices.getNumValues();
            vertices.pushBack(_points.getValue(3*i + 0));
            vertices.pushBack(_points.getValue(3*i + 1));
            vertices.pushBack(_points.getValue(3*i + 2));
            computeBounds(prim);

            // the following code deals with the color source possibilities
            if (colorSource == RenderDataSourceEnum.CELL)
            {
                // CELL stores one color at index i for triangle i.
                prim._colorIndex = this.colors.getNumValues();
                this.colors.pushBack(clrs.getValue(i));
            }
            else if (colorSource == RenderDataSourceEnum.NODE)
            {
                // NODE stores three colors, one per corner. The flag makes emitPrimitive pass them
                // as node colors and lets splitSurface interpolate them along cut edges.
                prim._flags |= Primitive.FLAG_COLOR_PER_VERTEX;
                prim._colorIndex = this.colors.getNumValues();
                this.colors.pushBack(clrs.getValue(3*i + 0));
                this.colors.pushBack(clrs.getValue(3*i + 1));
                this.colors.pushBack(clrs.getValue(3*i + 2));
            }
            else if (colorSource == RenderDataSourceEnum.CELL_SET)
            {
                // CELL_SET stores a separate copy of color 0 for each triangle.
                prim._colorIndex = this.colors.getNumValues();
                this.colors.pushBack(clrs.getValue(0));
            }
            // Image map strings are kept only for CELL sources, one string per triangle. Any other
            // source leaves the index at -1.
            if (imageMapAreaSource == RenderDataSourceEnum.CELL)
            {
                prim._imageMapAreaIndex = this.imageMapAreas.getNumValues();
                this.imageMapAreas.pushBack(imageMapAreas.getValue(i));
            }
            // SVG formats follow the same CELL-only rule as image map areas.
            if (SVGFormatSource == RenderDataSourceEnum.CELL)
            {
                prim._SVGFormatIndex = this.svgFormats.getNumValues();
                this.svgFormats.pushBack(SVGFormats.getValue(i));
            }
            addPrimitive(prim);
        }
    }

    //-------------------------------------------------------------------------
    public void addQuads(ArrayPointFloat3 quads, RenderDataSourceEnum colorSource,
                         Array colorData, IDataMap dataMap,
                         ArrayColor edgeColors, ArrayColor faceColors,
                         RenderDataSourceEnum normalSource,
                         ArrayFloat normalMagnitudes, ArrayPointFloat3 normals,
                         RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas, 
                         RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats)

    {
        // no-op
    }

    //-------------------------------------------------------------------------
    public void add3DText(ArrayPointFloat3 points, ArrayString text,
                          boolean highlighted,
                          RenderDataSourceEnum colorSource, Array colors, IDataMap dataMap, 
                          RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas, 
                          RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats)

    {
        // The number of strings sets the number of text primitives; the point count depends on the
        // layout below.
        int num = text.getNumValues();

        ArrayColor clrs = null;
        if (colors != null)
            clrs = new ArrayColor(colors);

        int colorIndex = -1;
        // As in addPoints, CELL_SET shares one color index across every string.
        if (colorSource == RenderDataSourceEnum.CELL_SET)
        {
            colorIndex = this.colors.getNumValues();
            this.colors.pushBack(clrs.getValue(0));
        }

        for (int i = 0; i < num; i++)
        {
            // Binds this text to the most recently set text attribute.
            TextPrimitive prim = new TextPrimitive();
            prim._attributeIndex = textAttributes.size() - 1;
            prim._id = nextPrimitiveId++;

            // With one string, every point belongs to it: the text box first, then any outline.
            // With several strings, each takes exactly four points; for 3 strings that is points
            // 0-3, 4-7 and 8-11.
            int numV = (num == 1 ? points.getNumValues() : 4);
            int vOff = (num == 1 ? 0 : 4 * i);

            prim._vertexIndex = vertices.getNumValues();
            for (int j = 0; j < numV; j++)
            {
                vertices.pushBack(points.getValue(vOff + j));
            }
            prim._numVerts = numV;
            // Assignment, not OR, so FLAG_3D_TEXT is the only flag set before the highlight bit is
            // added.
            prim._flags = TextPrimitive.FLAG_3D_TEXT;
            if (highlighted != false)
                prim._flags |= TextPrimitive.FLAG_TEXT_FLAG;

            // Only a single string can carry more than four points, so only that layout has box
            // vertices to skip.
            if (num == 1)
            {
                // for a single 3d text string the first 4 vertices (the text box)
                // are skipped when computing the bounds
                if (numV > 4)
                {
                    // Example: 10 points yields bounds taken from points 4 through 9, which are 6
                    // outline points. A string with exactly four points uses its box.
                    vOff += 4;
                    numV -= 4;
                }
            }

            // Index 0 seeds each minimum and maximum, so leftover field values never leak into the
            // box.
            for (int j = 0; j < numV; j++)
            {
                float x = points.getValue(vOff + j).getValue(0);
                if (x < prim._xMin || j == 0)
                    prim._xMin = x;
                if (x > prim._xMax || j == 0)
                    prim._xMax = x;
                float y = points.getValue(vOff + j).getValue(1);
                if (y < prim._yMin || j == 0)
                    prim._yMin = y;
                if (y > prim._yMax || j == 0)
                    prim._yMax = y;
                float z = points.getValue(vOff + j).getValue(2);
                if (z < prim._zMin || j == 0)
                    prim._zMin = z;
                if (z > prim._zMax || j == 0)
                    prim._zMax = z;
            }

            // Text is stored by index; emitPrimitive later passes it as a one-element array.
            prim._stringIndex = strings.getNumValues();
            strings.pushBack(text.getValue(i));

            // the following code deals with the color source possibilities
            if ((colorSource == RenderDataSourceEnum.NODE) ||
                (colorSource == RenderDataSourceEnum.CELL))
            {
                // NODE and CELL both mean one color per string here.
                colorIndex = this.colors.getNumValues();
                this.colors.pushBack(clrs.getValue(i));
            }
            prim._colorIndex = colorIndex;

            addPrimitive(prim);
        }
    }

    //-------------------------------------------------------------------------
    public void addBillboardText(ArrayPointFloat3 _points, ArrayString strings,
                                 boolean highlighted, byte liftoffLines[], 
                                 RenderDataSourceEnum colorSource,
                                 Array colors, IDataMap dataMap, 
                                 RenderDataSourceEnum colorBarOffsetSource, ArrayString colorBarOffsets,  
                                 RenderDataSourceEnum fontRotationSource,
                                 ArrayFloat fontRotation,
                                 RenderDataSourceEnum SVGFormatSource, 
                                 ArrayString SVGFormats,
                                 ArrayFloat fonts)
    {

        // The number of anchor points sets the count. strings, fontRotation, fonts and
        // liftoffLines are all read at index i and need at least that many entries.
        int num = _points.getNumValues();
        ArrayColor clrs = null;
        if (colors != null)
            clrs = new ArrayColor(colors);

        // CELL_SET pushes one shared color before the loop, as in addPoints.
        int colorIndex = -1;
        if (colorSource == RenderDataSourceEnum.CELL_SET)
        {
            colorIndex = this.colors.getNumValues();
            this.colors.pushBack(clrs.getValue(0));
        }

        for (int i = 0; i < num; i++)
        {
            TextPrimitive prim = new TextPrimitive();
            prim._attributeIndex = textAttributes.size() - 1;
            prim._id = nextPrimitiveId++;
            // A billboard has a single anchor vertex, so its bounding box is that point.
            prim._vertexIndex = vertices.getNumValues();
            vertices.pushBack(_points.getValue(i));
            prim._numVerts = 1;
            prim._xMin = prim._xMax = _points.getValue(i).getValue(0);
            prim._yMin = prim._yMax = _points.getValue(i).getValue(1);
            prim._zMin = prim._zMax = _points.getValue(i).getValue(2);

            // the following code deals with the color source possibilities
            if ((colorSource == RenderDataSourceEnum.NODE) ||
                (colorSource == RenderDataSourceEnum.CELL))
            {
                colorIndex = this.colors.getNumValues();
                this.colors.pushBack(clrs.getValue(i));
            }
            prim._colorIndex = colorIndex;

            // -1 means no rotation. Any source other than NONE reads one rotation per string.
            prim._rotationIndex = -1;
            if (fontRotationSource != RenderDataSourceEnum.NONE)
            {
                prim._rotationIndex = this.rotations.getNumValues();
                this.rotations.pushBack(fontRotation.getValue(i));
            }

            // The liftoff byte is ORed into the low flag bits. emitPrimitive reads it back as
            // _flags & 0xf, so only the low four bits reach the callback.
            if (liftoffLines != null)
                prim._flags |= (TextPrimitive.FLAG_BILLBOARD_BYTES | liftoffLines[i]);

            if (highlighted != false)
                prim._flags |= TextPrimitive.FLAG_TEXT_FLAG;

            // this.strings is the sorter's pool. The unqualified strings is the parameter, which
            // shadows the field.
            prim._stringIndex = this.strings.getNumValues();
            this.strings.pushBack(strings.getValue(i));

            // Without fonts, _fontSizeIndex keeps the -1 set by the TextPrimitive constructor, and
            // emitPrimitive passes no font size.
            if (fonts != null)
            {
                prim._fontSizeIndex = this.fontSizes.getNumValues();
                this.fontSizes.pushBack(fonts.getValue(i));
            }
            addPrimitive(prim);
        }
    }

    //-------------------------------------------------------------------------
    public void setPointAttributes(PointAttribute pointAttributes)
    {
        // The attribute is appended rather than replaced. Primitives added earlier keep the index
        // of the attribute that was current when they were added.
        this.pointAttributes.addElement(pointAttributes);
    }

    //-------------------------------------------------------------------------
    public void setLineAttributes(LineAttribute lineAttributes)
    {
        // Line attributes are appended the same way; each line stores the latest index.
        this.lineAttributes.addElement(lineAttributes);
    }

    //-------------------------------------------------------------------------
    public void setSurfaceAttributes(SurfaceAttribute surfaceAttributes)
    {
        // Surface attributes are appended; each triangle stores the latest index.
        this.surfaceAttributes.addElement(surfaceAttributes);
    }

    //-------------------------------------------------------------------------
    public void setTextAttributes(TextAttribute textAttributes)
    {
        // Text attributes are appended; 3D and billboard text both store the latest index.
        this.textAttributes.addElement(textAttributes);
    }

    //-------------------------------------------------------------------------
    public void sort(ISortCallbacks callback)
    {
        // this is the main sort method that drives the primitive partitioning
        // algorithm

        sortIteration = 0;

        // Any primitive still without a plane gets one from planeOf, appended to the table. Groups
        // and lines given a shared plane keep the plane they have.
        int size = primitives.size();

        for (int i = 0; i < size; i++)
        {
            Primitive prim = (Primitive) primitives.elementAt(i);
            if (prim._planeIndex < 0)
            {
                prim._planeIndex = planes.size();
                planes.addElement(planeOf(prim));
            }
        }

        // Snapshot taken before any split allocates new vertices or colors.
        sortVertexCount = vertices.getNumValues();
        sortPassA = 0;
        sortColorCount = colors.getNumValues();
        sortPassB = 0;

        // sort all the primitives on the current stack
        Misc.heapSort(primitives, 0, primitives.size(), new Primitive());
        // Pass stamp. A moved primitive gets _moved = move. Meeting that stamp again within the
        // same pass shows a move cycle, and the second repeat stamps -move, which forces the
        // current primitive out. move starts at 2 and only grows, so a fresh primitive with _moved
        // 0 matches neither value.
        int move = 2;
        // Set when a moved primitive comes back up within the same pass. Once set, straddling
        // pairs are split instead of moved again.
        boolean tooManyMoves = false;
        // set after a move so the next test reuses the previous plane classifications
        boolean reuseClassification = false;
        Plane plane;
        // Last index of the prefix that is still sorted by _zMax. Entries above it were moved to
        // the tail by setMoved and are unordered. Every removal or insertion at or below it shifts
        // it to keep it on the same boundary.
        int otherListIndex = primitives.size() - 1;
        int dst, src;
        int savedOtherSide = 0;
        int savedCurrentSide = 0;

        while (!primitives.isEmpty())
        {
            // The current primitive is always the tail element.
            dst = primitives.size() - 1;
            Primitive currentListPrim =
                (Primitive) primitives.lastElement();
            plane = new Plane(0.0, 0.0, 1.0, 0.0);
            boolean emitCurrent = true;
            boolean movedOther = false;
            src = dst;
            // Scans downward from just below the current primitive. It handles at most one
            // conflicting pair and then breaks out.
            while (true)
            {
                // Captures the reuse request and clears it, so only the first comparison after a
                // move uses saved classes.
                boolean newPlaneTests = !reuseClassification;
                reuseClassification = false;
                if (src == 0)
                    break;
                src--;

                Primitive otherListPrim =
                    (Primitive) primitives.elementAt(src);
                // Depth-separated pair: the current primitive lies entirely at or beyond the
                // other's largest z, so their order is already settled.
                if (currentListPrim._zMin >= otherListPrim._zMax)
                {
                    // The other sits in the unordered moved tail, so lower entries may still
                    // overlap in depth; keep scanning.
                    if (src > otherListIndex)
                        continue;
                    // Inside the sorted prefix, every lower entry has an even smaller _zMax, so
                    // nothing below can overlap in depth and the current primitive can be emitted.
                    emitCurrent = true;
                }
                else
                {
                    // The z ranges overlap here. The following tests discard pairs whose relative
                    // order does not matter.
                    if (currentListPrim._id == otherListPrim._id)
                        continue;
                    // A shared plane index means both came from one plane, such as pieces of one
                    // split or members of one group.
                    if (currentListPrim._planeIndex == otherListPrim._planeIndex)
                        continue;

                    Plane otherPlane = planeAt(otherListPrim._planeIndex);
                    Plane currentPlane = planeAt(currentListPrim._planeIndex);

                    // Distinct plane entries that are equal within tolerance are treated as
                    // coplanar too.
                    if (otherPlane.epsilonEquals(currentPlane))
                        continue;

                    // Disjoint x or y extents mean the projections cannot overlap, so the pair
                    // needs no order. Touching extents count as disjoint.
                    if (currentListPrim._xMin >= otherListPrim._xMax ||
                        currentListPrim._xMax <= otherListPrim._xMin ||
                        currentListPrim._yMin >= otherListPrim._yMax ||
                        currentListPrim._yMax <= otherListPrim._yMin)
                    {
                        continue;
                    }

                    // classifications: 1 in front, 2 behind, 3 coplanar, 4 split
                    int currentSide = newPlaneTests
                        ? classifyAgainstPlane(currentListPrim, otherPlane)
                        : savedCurrentSide;
                    // The current primitive is wholly behind the other's plane, so the order is
                    // fine.
                    if (currentSide == 2)
                        continue;

                    // Class of the other primitive against the current primitive's plane. Class 1
                    // also agrees with painting the current primitive first.
                    int otherSide = newPlaneTests
                        ? classifyAgainstPlane(otherListPrim, currentPlane)
                        : savedOtherSide;
                    if (otherSide == 1)
                        continue;

                    // Stored swapped because, if a move follows, the other primitive becomes
                    // current and these become the new pair's classes.
                    savedOtherSide = currentSide;
                    savedCurrentSide = otherSide;

                    // A coplanar result, or projections that do not actually overlap, needs no
                    // ordering. The overlap test is skipped when reusing saved classes, since the
                    // same pair already passed it.
                    if (currentSide == 3 || otherSide == 3 ||
                        newPlaneTests && overlaps(currentListPrim, otherListPrim) == false)
                        continue;

                    // A real conflict: the other primitive must be painted before the current one.
                    emitCurrent = false;
                    // The other should come out first, so the first choice is to move it to the
                    // tail.
                    if (currentSide == 1 || otherSide == 2)
                    {
                        // The other already hit the cycle limit in this pass, so the current
                        // primitive is emitted as is to break the loop.
                        if (otherListPrim._moved == -move)
                        {
                            emitCurrent = true;
                            break;
                        }
                        int newMove = move;
                        // Meeting a primitive that was already moved in this pass: the first time
                        // only raises tooManyMoves, and the second time stamps it with -move.
                        if (otherListPrim._moved == move)
                        {
                            if (tooManyMoves)
                                newMove = -move;
                            tooManyMoves = true;
                        }

                        // Moves are allowed until a cycle appears. After that they are allowed
                        // only when neither primitive straddles the other's plane, because a
                        // straddler can be split instead.
                        if (tooManyMoves == false || currentSide != 4 && otherSide != 4)
                        {
                            // setMoved removes the entry at src, so the sorted prefix shrinks when
                            // src lies within it.
                            if (src <= otherListIndex)
                                otherListIndex--;
                            setMoved(src, newMove);
                            movedOther = true;
                            reuseClassification = true;
                            break;
                        }
                    }

                    boolean doMove = false;
                    // The current primitive straddles the other's plane, so it is cut along that
                    // plane.
                    if (currentSide == 4)
                    {
                        Primitive saveCurrent = (Primitive) currentListPrim.clone();
                        Primitive saveOther = (Primitive) otherListPrim.clone();
                        // The current primitive is the tail entry and is removed before the split.
                        int index = primitives.size() - 1;
                        if (index <= otherListIndex)
                            otherListIndex--;
                        primitives.removeElementAt(index);
                        Partition partition = new Partition();
                        // On success the original's vertex and color runs are freed, and each
                        // piece is placed by _zMax, widening the sorted prefix when it lands
                        // inside it.
                        if (splitPrimitive(partition, saveCurrent, otherPlane) != false)
                        {
                            recycleIndices(saveCurrent);
                            if (partition._front != null)
                            {
                                index = insertSorted(partition._front);
                                if (index <= otherListIndex)
                                    otherListIndex++;
                            }
                            if (partition._back != null)
                            {
                                index = insertSorted(partition._back);
                                if (index <= otherListIndex)
                                    otherListIndex++;
                            }
                            // A split counts as progress, so the cycle flag is cleared.
                            doMove = true;
                            tooManyMoves = false;
                        }
                        else
                        {
                            // The split failed, so the copy goes back at the tail, where the
                            // original sat.
                            primitives.addElement(saveCurrent); // reshelve item
                        }
                    }

                    // If the current primitive was not split, the other primitive is tried instead
                    // when it straddles the current plane.
                    if ((doMove == false) && (otherSide == 4))
                    {
                        Primitive saveCurrent = (Primitive) currentListPrim.clone();
                        Primitive saveOther = (Primitive) otherListPrim.clone();
                        int index = src;
                        if (index <= otherListIndex)
                            otherListIndex--;
                        // The other primitive is removed from its own position, not from the tail.
                        primitives.removeElementAt(index);
                        Partition partition = new Partition();
                        if (splitPrimitive(partition, saveOther, currentPlane) != false)
                        {
                            recycleIndices(saveOther);
                            if (partition._front != null)
                            {
                                index = insertSorted(partition._front);
                                if (index <= otherListIndex)
                                    otherListIndex++;
                            }
                            if (partition._back != null)
                            {
                                index = insertSorted(partition._back);
                                if (index <= otherListIndex)
                                    otherListIndex++;
                            }
                            doMove = true;
                            tooManyMoves = false;
                        }
                        else
                        { // put primitive back on list
                            // A failed split puts the other primitive back in _zMax order, with
                            // the prefix boundary moved to match.
                            int pos = insertSorted(saveOther);
                            if (pos <= otherListIndex)
                                otherListIndex++; // keep stack pointer correct
                        }
                    }
                    // With neither split done, the conflict is settled by emitting the current
                    // primitive as it stands.
                    if (doMove == false)
                        emitCurrent = true; // the current item gets written out
                }
                break;
            }

            // Only iterations without a move end a pass: the stamp advances and the cycle flag
            // resets. For example, a primitive stamped 2 no longer counts as moved once move
            // becomes 3.
            if (movedOther == false)
            {
                // we finished a partition iteration
                tooManyMoves = false;
                move++;
            }

            // Emitting takes the tail, then frees its slots for later splits, then pops it while
            // keeping the prefix boundary in place.
            if (emitCurrent)
            {
                // time to emit the primitive!

                Primitive p = (Primitive) primitives.lastElement();
                emitPrimitive(callback, p);
                recycleIndices(p);
                int index = primitives.size() - 1;
                if (index <= otherListIndex)
                    otherListIndex--;
                primitives.removeElementAt(index);
            }
        }
    }

    //-----------------------------------------------------------------------
    public void startFresco(Plane plane)
    {
        // start collecting a list of primitives that are to be partioned
        // as a group when the fresco is finished
        if (buildingFresco != false)
            throw new Error("Nested frescos");

        // Groups cannot nest: a second start before finish throws an Error.
        if (frescoBuffer == null)
            frescoBuffer = new Vector();

        buildingFresco = true;
        // The plane is copied so later changes to the argument do not affect the group. It is
        // flipped so its normal's z is not positive, the same orientation planeOf gives surfaces.
        frescoPlane = new Plane(plane);
        if (frescoPlane.getValue(2) > 0.0)
            frescoPlane.negate();
    }

    //-----------------------------------------------------------------------
    public void finishFresco()
    {
        /* move the primitives in frescoBuffer into their own fresco primitive
           and add that to the retained list */
        if (buildingFresco == false)
            throw new Error("Not building a fresco");

        // An empty group adds nothing and uses no id.
        int size = frescoBuffer.size();
        if (size > 0)
        {
            // add primitives in buffer to primitive list
            FrescoPrimitive primitive = new FrescoPrimitive();
            // Every member is tested through the group's own plane entry.
            primitive._planeIndex = planes.size();
            planes.addElement(frescoPlane);

            primitive._id = nextPrimitiveId++;
            primitive._xMin = frescoXMin;
            primitive._xMax = frescoXMax;
            primitive._yMin = frescoYMin;
            primitive._yMax = frescoYMax;
            primitive._zMin = frescoZMin;
            primitive._zMax = frescoZMax;

            primitive._prims = new Primitive[size];
            for (int i = 0; i < size; i++)
                primitive._prims[i] = (
                    Primitive) frescoBuffer.elementAt(i);
            // Added straight to the list, not through addPrimitive, so the group itself is never
            // buffered.
            primitives.addElement(primitive);
        }
        // Members live on in _prims; the buffer is cleared for the next group.
        frescoBuffer.removeAllElements();
        buildingFresco = false;
    }

    //-----------------------------------------------------------------------
    // this methods emits a geometry callback to the sort callback interface

    private void emitPrimitive(ISortCallbacks callback, Primitive primitive)
    {
        // Each branch rebuilds callback arrays from the pooled indices, and the data sources are
        // derived from flags instead of being stored.
        if (primitive instanceof SurfacePrimitive)
        {
            SurfacePrimitive sprim = (SurfacePrimitive) primitive;
            // A surface of n vertices becomes n - 2 triangles. Split pieces may have more than
            // three vertices.
            int numTris = sprim._numVerts - 2;
            ArrayColor clrs = null;
            RenderDataSourceEnum colorSource = RenderDataSourceEnum.NONE;
            if (sprim._colorIndex >= 0)
            {
                if ((sprim._flags & Primitive.FLAG_COLOR_PER_VERTEX) != 0)
                    colorSource = RenderDataSourceEnum.NODE;
                else
                    colorSource = RenderDataSourceEnum.CELL;
            }
            ArrayPointFloat3 _points;
            // A plain triangle is passed through directly, with its 3 node colors or 1 cell color.
            if (numTris == 1)
            {
                // if it is a triangle, just copy points, don't need to add or reorder
                _points = new ArrayPointFloat3(vertices.getSubarray(
                    primitive._vertexIndex, 3));
                if (colorSource == RenderDataSourceEnum.NODE)
                {
                    clrs = new ArrayColor(
                        colors.getSubarray(sprim._colorIndex, 3));
                }
                else if (colorSource == RenderDataSourceEnum.CELL)
                {
                    clrs = new ArrayColor(
                        colors.getSubarray(sprim._colorIndex, 1));
                }
            }
            else
            {
                // Polygons are cut into triangles from both ends at once. For v0..v4 the result is
                // (v0,v1,v4), (v4,v1,v3), (v1,v2,v3). Node colors follow the same index pattern,
                // and cell colors repeat the one color once per triangle.
                _points = new ArrayPointFloat3(new Dimensions(3*numTris));
                if (colorSource == RenderDataSourceEnum.NODE)
                {
                    clrs = new ArrayColor(new Dimensions(3*numTris));
                }
                else if (colorSource == RenderDataSourceEnum.CELL)
                {
                    clrs = new ArrayColor(new Dimensions(numTris));
                }
                for (int j0 = 0, j1 = numTris + 1; j0 < j1 - 1; j0++, j1--)
                {
                    _points.setValue(6*j0 + 0, vertices.getValue(
                        sprim._vertexIndex + j0));
                    _points.setValue(6*j0 + 1, vertices.getValue(
                        sprim._vertexIndex + j0 + 1));
                    _points.setValue(6*j0 + 2, vertices.getValue(
                        sprim._vertexIndex + j1));
                    if (colorSource == RenderDataSourceEnum.NODE)
                    {
                        clrs.setValue(6*j0 + 0, colors.getValue(
                            sprim._colorIndex + j0));
                        clrs.setValue(6*j0 + 1, colors.getValue(
                            sprim._colorIndex + j0 + 1));
                        clrs.setValue(6*j0 + 2, colors.getValue(
                            sprim._colorIndex + j1));
                    }
                    else if (colorSource == RenderDataSourceEnum.CELL)
                    {
                        clrs.setValue(2*j0 + 0, colors.getValue(
                            sprim._colorIndex));
                    }

                    // The second triangle of a step exists only while the two ends have not met.
                    // For 4 vertices this gives (v0,v1,v3) then (v3,v1,v2).
                    if (j0 + 1 < j1 - 1)
                    {
                        _points.setValue(6*j0 + 3, vertices.getValue(
                            sprim._vertexIndex + j1));
                        _points.setValue(6*j0 + 4, vertices.getValue(
                            sprim._vertexIndex + j0 + 1));
                        _points.setValue(6*j0 + 5, vertices.getValue(
                            sprim._vertexIndex + j1 - 1));
                        if (colorSource == RenderDataSourceEnum.NODE)
                        {
                            clrs.setValue(6*j0 + 3, colors.getValue(
                                sprim._colorIndex + j1));
                            clrs.setValue(6*j0 + 4, colors.getValue(
                                sprim._colorIndex + j0 + 1));
                            clrs.setValue(6*j0 + 5, colors.getValue(
                                sprim._colorIndex + j1 - 1));
                        }
                        else if (colorSource == RenderDataSourceEnum.CELL)
                        {
                            clrs.setValue(2*j0 + 1, colors.getValue(
                                sprim._colorIndex));
                        }
                    }
                }
            }

            // Image map and SVG values are passed as one-element CELL arrays when present.
            RenderDataSourceEnum imageMapAreaSource = RenderDataSourceEnum.NONE;
            ArrayString imageMapAreas=null;
            if (primitive._imageMapAreaIndex >= 0){
                imageMapAreaSource=RenderDataSourceEnum.CELL;
                imageMapAreas=new ArrayString(this.imageMapAreas.getSubarray(primitive._imageMapAreaIndex,1));
            }
           
            RenderDataSourceEnum SVGFormatSource = RenderDataSourceEnum.NONE;
            ArrayString SVGFormats = null;
            if (primitive._SVGFormatIndex >= 0){
                SVGFormatSource=RenderDataSourceEnum.CELL;
                SVGFormats=new ArrayString(svgFormats.getSubarray(primitive._SVGFormatIndex,1));
            }

            // Normals and edge or face colors are not kept, so they are passed as null with normal
            // source NONE.
            callback.triangleCallback(_points, colorSource, clrs,
                                      null, null, null,
                                      RenderDataSourceEnum.NONE, null, null,
                                      imageMapAreaSource, imageMapAreas,
                                      SVGFormatSource, SVGFormats,
                                      (SurfaceAttribute) 
                                      surfaceAttributes.elementAt(primitive._attributeIndex)
                );
        }
        else if (primitive instanceof LinePrimitive)
        {
            LinePrimitive lprim = (LinePrimitive) primitive;

            // the following shows how to extract a full array out an existing sorted
            // vertex array
            ArrayPointFloat3 _points = new ArrayPointFloat3(
                vertices.getSubarray(primitive._vertexIndex, 2));

            RenderDataSourceEnum colorSource = RenderDataSourceEnum.NONE;
            ArrayColor clrs = null;

            // The per-vertex flag decides between two node colors and one cell color.
            if (lprim._colorIndex >= 0)
            {
                if ((lprim._flags & Primitive.FLAG_COLOR_PER_VERTEX) != 0)
                {
                    colorSource = RenderDataSourceEnum.NODE;
                    clrs = new ArrayColor(
                        colors.getSubarray(primitive._colorIndex, 2));
                }
                else
                {
                    colorSource = RenderDataSourceEnum.CELL;
                    clrs = new ArrayColor(
                        colors.getSubarray(primitive._colorIndex, 1));
                }
            }

            // Offsets are always a pair when present.
            ArrayFloat offset = null;
            if (lprim._offsetIndex >= 0)
            {
                offset = new ArrayFloat(
                    offsets.getSubarray(lprim._offsetIndex, 2));
            }

            RenderDataSourceEnum imageMapAreaSource = RenderDataSourceEnum.NONE;
            ArrayString imageMapAreas=null;
            if (primitive._imageMapAreaIndex >= 0){
                imageMapAreaSource=RenderDataSourceEnum.CELL;
                imageMapAreas=new ArrayString(this.imageMapAreas.getSubarray(primitive._imageMapAreaIndex,1));
            }
           
            RenderDataSourceEnum SVGFormatSource = RenderDataSourceEnum.NONE;
            ArrayString SVGFormats = null;
            if (primitive._SVGFormatIndex >= 0){
                SVGFormatSource=RenderDataSourceEnum.CELL;
                SVGFormats=new ArrayString(svgFormats.getSubarray(primitive._SVGFormatIndex,1));
            }

            RenderDataSourceEnum lineWidthSource = RenderDataSourceEnum.NONE;
            ArrayFloat lineWidths = null;
            // The PER_VERTEX_WIDTH bit chooses between two node widths and one cell width.
            if (lprim._lineWidthIndex >= 0)
            {
                if ((lprim.perVertexFlags & LinePrimitive.PER_VERTEX_WIDTH) != 0)
                {
                    lineWidthSource = RenderDataSourceEnum.NODE;
                    lineWidths = new ArrayFloat(
                        this.lineWidths.getSubarray(lprim._lineWidthIndex, 2));
                }
                else
                {
                    lineWidthSource = RenderDataSourceEnum.CELL;
                    lineWidths = new ArrayFloat(
                        this.lineWidths.getSubarray(lprim._lineWidthIndex, 1));
                }
            }

            RenderDataSourceEnum linePatternSource = RenderDataSourceEnum.NONE;
            ArrayByte linePatterns = null;
            // The PER_VERTEX_PATTERN bit chooses between two node patterns and one cell pattern.
            if (lprim._linePatternIndex >= 0)
            {
                if ((lprim.perVertexFlags & LinePrimitive.PER_VERTEX_PATTERN) != 0)
                {
                    linePatternSource = RenderDataSourceEnum.NODE;
                    linePatterns = new ArrayByte(
                        this.linePatterns.getSubarray(lprim._linePatternIndex, 2));
                }
                else
                {
                    linePatternSource = RenderDataSourceEnum.CELL;
                    linePatterns = new ArrayByte(
                        this.linePatterns.getSubarray(lprim._linePatternIndex, 1));
                }
            }

            callback.lineCallback(_points, colorSource, clrs,
                                  null, imageMapAreaSource, imageMapAreas, 
                                  lineWidthSource, lineWidths, linePatternSource, linePatterns,
                                  SVGFormatSource, SVGFormats, offset,
                                  (LineAttribute) lineAttributes.elementAt(primitive._attributeIndex));
        }
        else if (primitive instanceof PointPrimitive)
        {
            PointPrimitive pprim = (PointPrimitive) primitive;

            ArrayPointFloat3 _points = new ArrayPointFloat3(
                vertices.getSubarray(primitive._vertexIndex, 1));
            RenderDataSourceEnum colorSource = RenderDataSourceEnum.NONE;
            // Any stored point color is passed as NODE, whichever source filled it.
            int colorIndex = primitive._colorIndex;
            ArrayColor clrs = null;
            if (colorIndex >= 0)
            {
                colorSource = RenderDataSourceEnum.NODE;
                clrs = new ArrayColor(colors.getSubarray(colorIndex, 1));
            }

            RenderDataSourceEnum imageMapAreaSource = RenderDataSourceEnum.NONE;
            ArrayString imageMapAreas=null;
            if (primitive._imageMapAreaIndex >= 0){
                imageMapAreaSource=RenderDataSourceEnum.CELL;
                imageMapAreas=new ArrayString(this.imageMapAreas.getSubarray(primitive._imageMapAreaIndex,1));
            }
           
            RenderDataSourceEnum SVGFormatSource = RenderDataSourceEnum.NONE;
            ArrayString SVGFormats = null;
            if (primitive._SVGFormatIndex >= 0){
                SVGFormatSource=RenderDataSourceEnum.CELL;
                SVGFormats=new ArrayString(svgFormats.getSubarray(primitive._SVGFormatIndex,1));
            }

            callback.pointCallback(_points, colorSource, clrs,
                                   null, imageMapAreaSource, imageMapAreas,
                                   SVGFormatSource, SVGFormats,
                                   (PointAttribute) pointAttributes.elementAt(primitive._attributeIndex));
        }
        else if (primitive instanceof TextPrimitive)
        {
            TextPrimitive tprim = (TextPrimitive) primitive;

            // Each text primitive carries exactly one string.
            ArrayString text = new ArrayString(strings.getSubarray(tprim._stringIndex, 1));

            ArrayColor clrs = null;
            RenderDataSourceEnum colorSource = RenderDataSourceEnum.NONE;
            // Text color is always one value, passed as CELL.
            if (primitive._colorIndex >= 0)
            {
                colorSource = RenderDataSourceEnum.CELL;
                clrs = new ArrayColor(colors.getSubarray(primitive._colorIndex, 1));
            }

            RenderDataSourceEnum imageMapAreaSource = RenderDataSourceEnum.NONE;
            ArrayString imageMapAreas=null;
            if (primitive._imageMapAreaIndex >= 0){
                imageMapAreaSource=RenderDataSourceEnum.CELL;
                imageMapAreas=new ArrayString(this.imageMapAreas.getSubarray(primitive._imageMapAreaIndex,1));

            }
           
            RenderDataSourceEnum SVGFormatSource = RenderDataSourceEnum.NONE;
            ArrayString SVGFormats = null;
            if (primitive._SVGFormatIndex >= 0){
                SVGFormatSource=RenderDataSourceEnum.CELL;
                SVGFormats=new ArrayString(svgFormats.getSubarray(primitive._SVGFormatIndex,1));
            }

            boolean highlighted = false;
            if ((primitive._flags & TextPrimitive.FLAG_TEXT_FLAG) != 0)
                highlighted = true;

            // 3D text passes all its vertices, box included. Billboards pass only their anchor.
            if (tprim.is3DText() != false)
            {
                callback.threedTextCallback(new ArrayPointFloat3(
                    vertices.getSubarray(primitive._vertexIndex, tprim._numVerts)), text,
                                            highlighted, colorSource, clrs, null,
                                            imageMapAreaSource, imageMapAreas,
                                            SVGFormatSource, SVGFormats,
                                            (TextAttribute) textAttributes.elementAt(primitive._attributeIndex));
            }
            else
            {
                ArrayPointFloat3 _points = new ArrayPointFloat3(
                    vertices.getSubarray(primitive._vertexIndex, 1));

                ArrayFloat fontSize = null;
                if (tprim._fontSizeIndex >= 0)
                    fontSize = new ArrayFloat(
                        fontSizes.getSubarray(tprim._fontSizeIndex, 1));

                RenderDataSourceEnum rotationSource = RenderDataSourceEnum.NONE;
                ArrayFloat rotation = null;
                if (tprim._rotationIndex >= 0)
                {
                    rotationSource = RenderDataSourceEnum.CELL;
                    rotation = new ArrayFloat(rotations.getSubarray(tprim._rotationIndex, 1));
                }
                byte byteValues[] = null;
                if ((primitive._flags & TextPrimitive.FLAG_BILLBOARD_BYTES) != 0)
                {
                    byteValues = new byte[1];
                    // Recovers the liftoff value stored in the low four flag bits by
                    // addBillboardText.
                    byteValues[0] = ((byte) (primitive._flags & 0xf));
                }
                callback.billboardTextCallback(_points, text, highlighted, null, byteValues,
                                               colorSource, clrs, null,
                                               imageMapAreaSource, imageMapAreas,
                                               rotationSource, rotation,
                                               SVGFormatSource, SVGFormats,
                                               (TextAttribute) textAttributes
                                               .elementAt(primitive._attributeIndex),
                                               fontSize);
            }
        }
        else if (primitive instanceof FrescoPrimitive)
        {

            FrescoPrimitive fprim = (FrescoPrimitive) primitive;

            // Members share the group plane and are emitted in stored order without further
            // sorting.
            for (int i = 0; i < fprim._prims.length; i++)
            {
                emitPrimitive(callback, fprim._prims[i]);
            }
        }
    }

    //-----------------------------------------------------------------------
    // this looks up the specified plane from the plane list

    private Plane planeAt(int index)
    {
        // Plain lookup; the index must come from a primitive's _planeIndex.
        return ((Plane) planes.elementAt(index));
    }

    //-----------------------------------------------------------------------
    // classifies a primitive against a plane:
    // 1 in front, 2 behind, 3 coplanar, 4 on both sides

    private int classifyAgainstPlane(Primitive primitive, Plane plane)
    {
        // The result combines two flags: front only gives 1, behind only gives 2, both give 4, and
        // neither gives 3.
        boolean inFront = false;
        boolean behind = false;

        if (primitive instanceof FrescoPrimitive)
        {
            FrescoPrimitive fprim = (FrescoPrimitive) primitive;
            // A group combines its members' classes, and coplanar members add nothing. For
            // example, members classed 1, 3, 2 give 4. The loop stops once both sides are seen.
            for (int i = 0; i < fprim._prims.length; i++)
            {
                int clsn = classifyAgainstPlane(fprim._prims[i], plane);
                switch (clsn)
                {
                    case 1:
                        inFront = true;
                        break;
                    case 2:
                        behind = true;
                        break;
                    case 4:
                        inFront = true;
                        behind = true;
                        break;
                    default:
                        break;
                }
                if (inFront && behind)
                    break;
            }
        }
        else
        {
            int numVertices = primitive.getNumVertices();
            int start = 0;
            // For 3D text with an outline, the four box vertices are skipped, as when its bounds
            // were computed.
            if (primitive instanceof TextPrimitive)
            {
                TextPrimitive tprim = (TextPrimitive) primitive;
                if (tprim.is3DText() != false)
                {
                    if (numVertices > 4)
                    {
                        numVertices -= 4;
                        start += 4;
                    }
                }
            }
            for (int i = 0; i < numVertices; i++)
            {
                PointFloat3 pt = vertices.getValue(primitive._vertexIndex + start + i);
                // A vertex within ±1e-7 of the plane counts as on it, so a primitive whose
                // vertices all lie that close returns 3.
                double side = plane.valueAt(pt);
                if (side > 1e-07f)
                {
                    inFront = true;
                }
                else if (side < -1e-07f)
                {
                    behind = true;
                }
            }
        }
        if (inFront)
        {
            if (behind)
                return (4);
            return (1);
        }
        if (behind)
            return (2);
        return (3);
    }

    //-----------------------------------------------------------------------
    // tests for any kind of overlap of two primitives

    private boolean overlaps(Primitive a, Primitive b)
    {
        // Checks run in order: groups first, then polygons (surfaces or 3D text) used as the
        // clipper, then two lines. Every other pairing, such as point with point or line with
        // billboard, reports no overlap.
        if (a instanceof FrescoPrimitive)
            return (frescoOverlaps((FrescoPrimitive) a, b));
        else if (b instanceof FrescoPrimitive)
            return (frescoOverlaps((FrescoPrimitive) b, a));

        if ((a instanceof SurfacePrimitive) ||
            (a instanceof TextPrimitive && ((TextPrimitive)a).is3DText()))
            return (polygonOverlaps(a, b));

        if (b instanceof SurfacePrimitive ||
            (b instanceof TextPrimitive && ((TextPrimitive)b).is3DText()))
            return (polygonOverlaps(b, a));

        if (a instanceof LinePrimitive && b instanceof LinePrimitive)
            return (linesCross((LinePrimitive) a, (LinePrimitive) b));

        return (false);
    }

    //-----------------------------------------------------------------------
    // tests for overlap of a Fresco (which is a group of primitives) that
    // are in the same plane as one primitive

    private boolean frescoOverlaps(FrescoPrimitive fresco, Primitive primitive)
    {
        // A group overlaps if any one member does.
        for (int i = 0; i < fresco._prims.length; i++)
        {
            if (overlaps(fresco._prims[i], primitive))
                return (true);
        }
        return (false);
    }

    //-----------------------------------------------------------------------
    // tests for overlap of two primitives, where one is a surface or 3D text
    // uses Sutherland-Hodgman polygon clipping

    private boolean polygonOverlaps(Primitive a, Primitive b)
    {
        // a is the clipping polygon; 3D text uses only its outline when it has more than four
        // points.
        int surfaceNumPoints = a.getNumVertices();
        int surfaceStartPoint = a._vertexIndex;
        if (a instanceof TextPrimitive && surfaceNumPoints > 4)
        {
            surfaceNumPoints -= 4;
            surfaceStartPoint += 4;
        }

        int bNumPoints = b.getNumVertices();
        int bStartPoint = b._vertexIndex;

        // A single-vertex b, a point or billboard, is tested by point-in-polygon instead of
        // clipping.
        if (bNumPoints == 1)
            return (isVertexInside(a, b));

        boolean b3DText = false;
        if (b instanceof TextPrimitive)
        {
            b3DText = true;
            if (bNumPoints > 4)
            {
                bNumPoints -= 4;
                bStartPoint += 4;
            }
        }
        boolean bClosed;
        // Surfaces and text are clipped as closed polygons. Lines are open two-point polylines,
        // with no edge from the last point back to the first.
        bClosed = (b instanceof SurfacePrimitive || b3DText != false);

        // b is projected onto x, y; depth plays no part in the overlap test.
        Vector testPoly = new Vector();
        int index;
        for (index = 0; index < bNumPoints; index++)
        {
            PointFloat3 pt3 = vertices.getValue(bStartPoint + index);
            testPoly.addElement(new PointFloat2(
                pt3.getValue(0), pt3.getValue(1)));
        }

        // Set once on the first edge and kept for all edges, so every edge normal points to the
        // same side of a.
        boolean collinearityTestedAndPositive = false;

        int inIndex0, inIndex1;

        Vector savePoly;
        int indexCount;

        // Each edge of a keeps the part of b on a's inner side. When a is convex, what survives
        // all edges is b's overlap with a.
        for (index = 0; index < surfaceNumPoints; index++)
        {
            // clip polygon b against each edge of polygon a

            PointFloat3 pt0 = vertices.getValue(surfaceStartPoint + index);
            PointFloat3 pt1 = vertices.getValue(
                surfaceStartPoint + (index + 1) % surfaceNumPoints);

            // the edge normal (dx, dy), normalized below

            double searchDX = pt0.getValue(1) - pt1.getValue(1);
            // (dx, dy) is perpendicular to the edge. After normalizing, dx·x + dy·y + offset gives
            // the signed distance from the edge line.
            double searchDY = pt1.getValue(0) - pt0.getValue(0);
            double scale = searchDX * searchDX + searchDY * searchDY;
            // Zero-length edges have no direction and are skipped.
            if (scale <= 1e-07f)
                continue;
            scale = 1.0/Math.sqrt(scale);
            searchDX *= scale;
            searchDY *= scale;
            double searchDOffset = -(searchDX * pt0.getValue(0) +
                                     searchDY * pt0.getValue(1));
            savePoly = new Vector();

            // On the first edge, the first vertex of a that lies off that edge's line decides the
            // inner side. If every later vertex lies on the line, a is degenerate and nothing can
            // overlap it.
            if (index == 0)
            {
                // orient the edge normals using the first vertex off the first edge
                for (int i = index + 2; i < surfaceNumPoints; i++)
                {
                    PointFloat3 pt3 = vertices.getValue(surfaceStartPoint + i);
                    double distance = searchDX * pt3.getValue(0) +
                        searchDY * pt3.getValue(1) + searchDOffset;
                    if (distance < -1e-07f)
                    {
                        collinearityTestedAndPositive = true;
                        break;
                    }
                    else if (distance > 1e-07f)
                        break;
                    else if (i == surfaceNumPoints - 1)
                        return (false);
                }
            }
            // Flipping all three terms reverses the sign of the distance, so a's interior always
            // measures positive.
            if (collinearityTestedAndPositive != false)
            {
                searchDX = -searchDX;
                searchDY = -searchDY;
                searchDOffset = -searchDOffset;
            }

            // begin splitting 

            indexCount = testPoly.size();
            // A closed polygon starts with the edge from its last point to its first; an open
            // polyline starts from its first point alone.
            if (bClosed != false)
            {
                inIndex0 = indexCount - 1;
                inIndex1 = 0;
            }
            else
            {
                inIndex0 = 0;
                inIndex1 = 1;
            }
            // States are 0 inside, 1 on the edge and 2 outside. These differ from the 1-4 plane
            // classes used elsewhere.
            boolean hiddenCollinearFound = false;
            boolean entryTransited = false;
            boolean transit = false;
            // edgePoints collects points lying on the current clip edge until it is known whether
            // they border the kept part.
            Vector edgePoints = new Vector();
            int old, neu;

            PointFloat2 prev = (PointFloat2) testPoly.elementAt(inIndex0);

            double distance0 = searchDX * prev.getValue(0) +
                searchDY * prev.getValue(1) + searchDOffset;
            // The starting point is stored only for open polylines. In closed polygons it is
            // reached again as the loop's last point.
            if (distance0 < -1e-07f)
                old = 2;
            else if (distance0 > 1e-07f)
            {
                if (bClosed == false)
                    savePoly.addElement(prev);
                old = 0;
            }
            else
            {
                if (bClosed == false)
                    edgePoints.addElement(prev);
                old = 1;
            }

            for (int i = inIndex1; i < testPoly.size(); i++)
            {
                PointFloat2 pt2 = (PointFloat2) testPoly.elementAt(i);

                double distance1 = searchDX * pt2.getValue(0) +
                    searchDY * pt2.getValue(1) + searchDOffset;
                if (distance1 < -1e-07f)
                    neu = 2;
                else if (distance1 > 1e-07f)
                    neu = 0;
                else
                    neu = 1;

                // Transition code old*3 + neu. Crossings add the intersection at t = -d0 / (d1 -
                // d0); for d0 = 2 and d1 = -2 that is t = 0.5, the midpoint.
                switch (old * 3 + neu)
                {
                    case 0: // inside - inside
                        savePoly.addElement(pt2);
                        break;
                    case 1: // inside - on edge
                        hiddenCollinearFound = true;
                        edgePoints.addElement(pt2);
                        break;
                    case 2: // inside - outside
                        savePoly.addElement(_interpolate(prev, pt2,
                                                         -distance0 / (distance1 - distance0)));
                        break;
                    case 3: // on edge - inside
                        // Returning inside from the edge line keeps the points pending on the
                        // edge, and the first such return is recorded as an entry.
                        if (entryTransited == false)
                        {
                            transit = true;
                            entryTransited = true;
                        }
                        for (int j = 0; j < edgePoints.size(); j++)
                            savePoly.addElement(edgePoints.elementAt(j));
                        edgePoints.removeAllElements();
                        savePoly.addElement(pt2);
                        break;
                    case 4: // on edge - on edge
                        edgePoints.addElement(pt2);
                        break;
                    case 5: // on edge - outside
                        // Leaving outside from the edge line keeps pending points only if the run
                        // started from inside.
                        if (hiddenCollinearFound)
                        {
                            for (int j = 0; j < edgePoints.size(); j++)
                                savePoly.addElement(edgePoints.elementAt(j));
                        }
                        break;
                    case 6: // outside - inside
                        savePoly.addElement(_interpolate(prev, pt2,
                                                         (float) (-distance0 / (distance1 - distance0))));
                        savePoly.addElement(pt2);
                        break;
                    case 7: // outside - on edge
                        // A run reached from outside is not adjacent to the kept part unless a
                        // later inside point appears.
                        hiddenCollinearFound = false;
                        edgePoints.addElement(pt2);
                        break;
                    default:
                        break;
                }

                prev = pt2;
                distance0 = distance1;
                old = neu;
            }

            // points still pending on the edge wrap around to the start
            if (hiddenCollinearFound || transit)
            {
                for (int j = 0; j < edgePoints.size(); j++)
                    savePoly.addElement(edgePoints.elementAt(j));
            }

            // An empty or flat remainder after any edge ends the test early with no overlap.
            if (bClosed != false)
            {
                if (savePoly.size() < 3 ||
                    hasZeroArea(savePoly) != false)
                    return (false);
            }
            else
            {
                if (savePoly.size() < 2 ||
                    isDegenerate(savePoly) != false)
                    return (false);
            }

            // The clipped remainder becomes the input for the next edge.
            testPoly = savePoly;

        }
        return (true);
    }

    //-----------------------------------------------------------------------
    // this performs an intersection test for two line segments

    private boolean linesCross(LinePrimitive a, LinePrimitive b)
    {
        // The segments cross when each one's endpoints fall on opposite turning sides of the
        // other, in x, y only. A zero determinant counts as not counterclockwise, so touching
        // cases are decided by that rule.
        PointFloat3 p1 = vertices.getValue(a._vertexIndex + 0);
        PointFloat3 p2 = vertices.getValue(a._vertexIndex + 1);
        PointFloat3 p3 = vertices.getValue(b._vertexIndex + 0);
        PointFloat3 p4 = vertices.getValue(b._vertexIndex + 1);
        boolean T1, T2, T3, T4;
        T1 = isCounterClockwise(p1, p2, p3);
        T2 = isCounterClockwise(p1, p2, p4);
        T3 = isCounterClockwise(p3, p4, p1);
        T4 = isCounterClockwise(p3, p4, p2);
        return ((T1 ^ T2) && (T3 ^ T4));
    }

    //-----------------------------------------------------------------------
    // this uses the odd number of edges crossed test to see if a vertex
    // is inside a surface polygon

    private boolean isVertexInside(Primitive surface, Primitive vertex)
    {
        // Counts edge crossings of a ray from the point toward +x; an odd count means inside. For
        // the square (0,0),(2,0),(2,2),(0,2) and the point (1,1), only the edge at x = 2 counts,
        // giving 1, so the point is inside.
        int numPoints = 0;
        PointFloat3 pt3 = vertices.getValue(vertex._vertexIndex);
        float ptX = pt3.getValue(0);
        float ptY = pt3.getValue(1);
        int surfaceNumPoints = surface.getNumVertices();
        int surfaceStartPoint = surface._vertexIndex;
        // As elsewhere, the box of 3D text is skipped and only its outline is tested.
        if (surface instanceof TextPrimitive && surfaceNumPoints > 4)
        {
            surfaceNumPoints -= 4;
            surfaceStartPoint += 4;
        }
        PointFloat3 p1, p2;
        p1 = vertices.getValue(surfaceStartPoint + surfaceNumPoints - 1);
        for (int i = 0; i < surfaceNumPoints; i++)
        {
            p2 = vertices.getValue(surfaceStartPoint + i);

            // if a line between p1 and p2 intersects the horizontal line Y=ptY
            // to the right of the point, this increments numPoints
            if ((p1.getValue(1) > ptY && p2.getValue(1) <= ptY) ||
                (p2.getValue(1) > ptY && p1.getValue(1) <= ptY))
            {
                float x = p1.getValue(0) + (p2.getValue(0) - p1.getValue(0)) * (ptY - p1.getValue(1))
                    / (p2.getValue(1) - p1.getValue(1));
                if (x > ptX)
                    numPoints++;
            }
            p1 = p2;
        }
        if ((numPoints & 1) == 1)
            return (true);
        return (false);
    }

    //-----------------------------------------------------------------------
    // this method computes the bounding box of a primitive

    private void computeBounds(Primitive primitive)
    {
        // The result depends on getNumVertices, so a surface or text primitive needs _numVerts set
        // before this call.
        int numVertices = primitive.getNumVertices();

        for (int i = 0; i < numVertices; i++)
        {
            PointFloat3 pt3 = vertices.getValue(primitive._vertexIndex + i);
            float x = pt3.getValue(0);
            // i == 0 seeds each bound, overriding whatever value the field held before.
            if (x < primitive._xMin || i == 0)
                primitive._xMin = x;
            if (x > primitive._xMax || i == 0)
                primitive._xMax = x;
            float y = pt3.getValue(1);
            if (y < primitive._yMin || i == 0)
                primitive._yMin = y;
            if (y > primitive._yMax || i == 0)
                primitive._yMax = y;
            float z = pt3.getValue(2);
            if (z < primitive._zMin || i == 0)
                primitive._zMin = z;
            if (z > primitive._zMax || i == 0)
                primitive._zMax = z;
        }
    }

    //-----------------------------------------------------------------------
    // tests to see if points p1, p2, and p3 are in a counterclockwise orientation

    private boolean isCounterClockwise(PointFloat3 p1, PointFloat3 p2, PointFloat3 p3)
    {
        // z component of (p2 - p1) × (p3 - p1). Positive means a left turn in x, y; zero or
        // negative returns false.
        double det = ((p2.getValue(0) - p1.getValue(0)) * (p3.getValue(1) - p1.getValue(1))) -
            ((p3.getValue(0) - p1.getValue(0)) * (p2.getValue(1) - p1.getValue(1)));
        if (det > 0.0)
            return (true);
        else
            return (false);
    }

    //-----------------------------------------------------------------------
    /**
     * Interpolates between two points
     *
     * @param p1 first point
     * @param p2 second point
     * @param t t parameter (p1 at t==0, p2 at t==1)
     *
     * @return interpolated point
     */
    protected PointFloat2 _interpolate(PointFloat2 p1,
                                       PointFloat2 p2,
                                       double t)
    {
        // Components are computed in float after casting t, so the result carries float precision.
        PointFloat2 p0 = new PointFloat2();
        for (int i = 0; i < 2; ++i)
        {
            p0.setValue(i, p1.getValue(i) + ((float) t) *
                        (p2.getValue(i) - p1.getValue(i)));
        }
        return p0;
    }

    //-----------------------------------------------------------------------
    /**
     * Interpolates between two points
     *
     * @param p1 first point
     * @param p2 second point
     * @param t t parameter (p1 at t==0, p2 at t==1)
     *
     * @return interpolated point
     */
    protected PointFloat3 _interpolate(PointFloat3 p1,
                                       PointFloat3 p2,
                                       double t)
    {
        // Same per-component blend as the 2D version, over x, y and z.
        PointFloat3 p0 = new PointFloat3();
        for (int i = 0; i < 3; ++i)
        {
            p0.setValue(i, p1.getValue(i) + ((float) t) *
                        (p2.getValue(i) - p1.getValue(i)));
        }
        return p0;
    }

    //-----------------------------------------------------------------------
    /**
     * Interpolates between two colors
     *
     * @param c1 first color
     * @param c2 second color
     * @param t t parameter (c1 at t==0, c2 at t==1)
     *
     * @return interpolated color
     */
    protected Color _interpolate(Color c1, Color c2, double t)
    {
        // Channels are blended as 0-255 values and then scaled to 0-1 for the float Color
        // constructor, which yields an opaque color. A t inside 0..1 keeps every channel in range.
        float s = 255.0f;
        float r = c1.getRed() + ((float) t) *
            (c2.getRed() - c1.getRed());
        float g = c1.getGreen() + ((float) t) *
            (c2.getGreen() - c1.getGreen());
        float b = c1.getBlue() + ((float) t) *
            (c2.getBlue() - c1.getBlue());
        return new Color(r / s, g / s, b / s);
    }

    //-----------------------------------------------------------------------
    // private method for adding a primitive that centralizes the fresco logic

    private void addPrimitive(Primitive primitive)
    {
        // The first buffered primitive seeds the group box, and later ones only widen it.
        if (buildingFresco != false)
        {
            if (frescoBuffer.size() == 0)
            {
                frescoXMin = primitive._xMin;
                frescoXMax = primitive._xMax;
                frescoYMin = primitive._yMin;
                frescoYMax = primitive._yMax;
                frescoZMin = primitive._zMin;
                frescoZMax = primitive._zMax;
            }
            else
            {
                if (primitive._xMin < frescoXMin)
                    frescoXMin = primitive._xMin;
                if (primitive._xMax > frescoXMax)
                    frescoXMax = primitive._xMax;
                if (primitive._yMin < frescoYMin)
                    frescoYMin = primitive._yMin;
                if (primitive._yMax > frescoYMax)
                    frescoYMax = primitive._yMax;
                if (primitive._zMin < frescoZMin)
                    frescoZMin = primitive._zMin;
                if (primitive._zMax > frescoZMax)
                    frescoZMax = primitive._zMax;
            }

            frescoBuffer.addElement(primitive);
        }
        else
            primitives.addElement(primitive);
    }

    //-----------------------------------------------------------------------
    // inserts a primitive keeping the list ordered by _zMax, returns its position

    private int insertSorted(Primitive primitive)
    {
        // Linear scan that inserts before the first entry with a strictly greater _zMax, so equal
        // values go after existing ones. For [1,3,3,5], inserting 3 returns 3. sort uses the
        // returned index to keep its prefix boundary correct.
        float zmax = primitive._zMax;
        int size = primitives.size();
        for (int i = 0; i < size; i++)
        {
            Primitive pp = (Primitive) primitives.elementAt(i);
            if (pp._zMax > zmax)
            {
                primitives.insertElementAt(primitive, i);
                return (i);
            }
        }
        primitives.addElement(primitive);
        return (size);
    }

    //-----------------------------------------------------------------------
    // This method finds the orienting plane of an arbitrary primitive.
    private Plane planeOf(Primitive primitive)
    {
        // Surfaces use the normal of their first three vertices, flipped so its z is not positive.
        // Collinear first vertices give a zero normal and fall through to the default plane.
        if (primitive instanceof SurfacePrimitive)
        {
            PointFloat3 center = vertices.getValue(primitive._vertexIndex + 0);
            PointFloat3 x = vertices.getValue(primitive._vertexIndex + 1);
            PointFloat3 y = vertices.getValue(primitive._vertexIndex + 2);
            PointFloat3 n = PointFloat3.subtract(x, center).crossProduct(PointFloat3.subtract(y, center));
            if (n.getValue(2) > 0)
                n.negate();
            if (!n.isZero())
                return new Plane(center, n);
        }
        else if (primitive instanceof LinePrimitive)
        {
            // A line flat in z gets the z-normal plane through its first point. Otherwise the
            // normal comes from cross products of the line's direction with the z axis, and any
            // zero product falls back to that same default.
            PointFloat3 center = vertices.getValue(primitive._vertexIndex + 0);
            PointFloat3 tip = vertices.getValue(primitive._vertexIndex + 1);
            PointFloat3 v = PointFloat3.subtract(tip, center);
            if (Common.isZero(v.getValue(2)))
                return new Plane(center, new PointFloat3(0.0f, 0.0f, 1.0f));
            PointFloat3 k = new PointFloat3(0.0f, 0.0f, 1.0f);
            PointFloat3 x = new PointFloat3(v);
            x.crossProduct(k);
            if (x.isZero())
                return new Plane(center, new PointFloat3(0.0f, 0.0f, 1.0f));
            PointFloat3 n = new PointFloat3(v);
            n.crossProduct(x);
            if (n.isZero())
                return new Plane(center, new PointFloat3(0.0f, 0.0f, 1.0f));
            return new Plane(center, n);
        }
        else if (primitive instanceof TextPrimitive)
        {
            TextPrimitive tprim = (TextPrimitive) primitive;
            if (tprim.is3DText() != false)
            {
                // 3D text takes its plane from the first three box vertices, using the same
                // orientation rule as surfaces.
                PointFloat3 center = vertices.getValue(primitive._vertexIndex + 0);
                PointFloat3 x = vertices.getValue(primitive._vertexIndex + 1);
                PointFloat3 y = vertices.getValue(primitive._vertexIndex + 2);
                vertices.getValue(primitive._vertexIndex + 3);
                PointFloat3 n = PointFloat3.subtract(x, center).crossProduct(PointFloat3.subtract(y, center));
                if (n.getValue(2) > 0)
                    n.negate();
                if (!n.isZero())
                    return new Plane(center, n);
            }
        }
        // use a default plane if all other cases or bad or not defined
        PointFloat3 center = vertices.getValue(primitive._vertexIndex + 0);
        // The fallback is the plane with normal (0,0,1) through the first vertex.
        return new Plane(center, new PointFloat3(0.0f, 0.0f, 1.0f));
    }

    //-----------------------------------------------------------------------
    // placeholder plane match test; never reports a match

    private boolean matchesPlane(Plane plane, ArrayPointFloat3 _points)
    {
        return (false);
    }

    //-----------------------------------------------------------------------
    // sets the indicated primitives move flag and reinserts it into the list
    private void setMoved(int index, int move)
    {
        // The primitive goes to the tail, so it becomes the current primitive on the next outer
        // iteration. Its stamp records the pass in which it moved.
        Primitive prim = (Primitive) primitives.elementAt(index);
        prim._moved = move;
        primitives.removeElementAt(index);
        primitives.addElement(prim);
    }

    //-----------------------------------------------------------------------
    // from the free lists or the end of the vertex array, get an index for
    // the vertices required

    private int allocVertices(int num)
    {
        // The most recently freed run of exactly num slots is reused first.
        if (num == 2)
        {
            if (!freeVertexIndices2.isEmpty())
            {
                Integer freeIndex = (Integer)
                    freeVertexIndices2.lastElement();
                freeVertexIndices2.removeElementAt(freeVertexIndices2.size() - 1);
                return (freeIndex.intValue());
            }
        }
        else if (num == 3)
        {
            if (!freeVertexIndices3.isEmpty())
            {
                Integer freeIndex = (Integer)
                    freeVertexIndices3.lastElement();
                freeVertexIndices3.removeElementAt(freeVertexIndices3.size() - 1);
                return (freeIndex.intValue());
            }
        }
        else if (num == 4)
        {
            if (!freeVertexIndices4.isEmpty())
            {
                Integer freeIndex = (Integer)
                    freeVertexIndices4.lastElement();
                freeVertexIndices4.removeElementAt(freeVertexIndices4.size() - 1);
                return (freeIndex.intValue());
            }
        }
        else if (num == 5)
        {
            if (!freeVertexIndices5.isEmpty())
            {
                Integer freeIndex = (Integer)
                    freeVertexIndices5.lastElement();
                freeVertexIndices5.removeElementAt(freeVertexIndices5.size() - 1);
                return (freeIndex.intValue());
            }
        }

        // Otherwise num placeholder points are appended and the old end is returned. With 30
        // vertices and no free 4-runs, a request for 4 returns 30. Sizes outside 2 to 5 always
        // take this path.
        int pos = vertices.getNumValues();
        for (int i = 0; i < num; i++)
            vertices.pushBack(new PointFloat3());
        return (pos);
    }

    //-----------------------------------------------------------------------
    // from the free lists or the end of the color array, get an index for
    // the colors requisted

    private int allocColors(int num)
    {
        // Freed per-vertex color runs of exactly num entries are reused first.
        if (num == 2)
        {
            if (!freeColorIndices2.isEmpty())
            {
                Integer freeIndex = (Integer)
                    freeColorIndices2.lastElement();
                freeColorIndices2.removeElementAt(freeColorIndices2.size() - 1);
                return (freeIndex.intValue());
            }
        }
        else if (num == 3)
        {
            if (!freeColorIndices3.isEmpty())
            {
                Integer freeIndex = (Integer)
                    freeColorIndices3.lastElement();
                freeColorIndices3.removeElementAt(freeColorIndices3.size() - 1);
                return (freeIndex.intValue());
            }
        }
        else if (num == 4)
        {
            if (!freeColorIndices4.isEmpty())
            {
                Integer freeIndex = (Integer)
                    freeColorIndices4.lastElement();
                freeColorIndices4.removeElementAt(freeColorIndices4.size() - 1);
                return (freeIndex.intValue());
            }
        }
        else if (num == 5)
        {
            if (!freeColorIndices5.isEmpty())
            {
                Integer freeIndex = (Integer)
                    freeColorIndices5.lastElement();
                freeColorIndices5.removeElementAt(freeColorIndices5.size() - 1);
                return (freeIndex.intValue());
            }
        }

        // Otherwise num black placeholders are appended, to be overwritten by the caller.
        int pos = colors.getNumValues();
        for (int i = 0; i < num; i++)
            colors.pushBack(Color.black);
        return (pos);
    }

    //-----------------------------------------------------------------------
    // this adds primitive indices to the appropriate free lists

    private void recycleIndices(Primitive primitive)
    {
        // A group frees its members' slots. The group itself has no vertex run (count -1) and no
        // color, so nothing further is recorded for it.
        if (primitive instanceof FrescoPrimitive)
        {
            FrescoPrimitive fprim = (FrescoPrimitive) primitive;
            for (int i = 0; i < fprim._prims.length; i++)
            {
                Primitive prim = fprim._prims[i];
                recycleIndices(prim);
            }
        }

        // Vertex runs of 2 to 5 go to the free list of that length; other lengths stay allocated.
        int size = primitive.getNumVertices();
        if (size == 2)
        {
            freeVertexIndices2.addElement(new Integer(primitive._vertexIndex));
        }
        else if (size == 3)
        {
            freeVertexIndices3.addElement(new Integer(primitive._vertexIndex));
        }
        else if (size == 4)
        {
            freeVertexIndices4.addElement(new Integer(primitive._vertexIndex));
        }
        else if (size == 5)
        {
            freeVertexIndices5.addElement(new Integer(primitive._vertexIndex));
        }

        // Only per-vertex color runs are freed, keyed by the vertex count. A single cell color
        // stays allocated.
        if (primitive._colorIndex >= 0)
        {
            if ((primitive._flags & Primitive.FLAG_COLOR_PER_VERTEX) != 0)
            {
                if (size == 2)
                {
                    freeColorIndices2.addElement(new Integer(primitive._colorIndex));
                }
                else if (size == 3)
                {
                    freeColorIndices3.addElement(new Integer(primitive._colorIndex));
                }
                else if (size == 4)
                {
                    freeColorIndices4.addElement(new Integer(primitive._colorIndex));
                }
                else if (size == 5)
                {
                    freeColorIndices5.addElement(new Integer(primitive._colorIndex));
                }
            }
        }
    }

    //-----------------------------------------------------------------------
    // this tests if there are enough points in the new polygon to continue
    // partitioning the surface

    private boolean hasEnoughVertices(Vector poly)
    {
        // Three points is the minimum for a split piece to form a polygon.
        if (poly.size() < 3)
            return (false);
        return (true);
    }

    //-----------------------------------------------------------------------
    // this tests if the first two points of a polyline coincide

    private boolean isDegenerate(Vector poly)
    {
        // Only the first two points are compared, with the squared length tested through
        // Common.isZero at tolerance 1.0e-6.
        PointFloat2 pt2 = (PointFloat2) poly.elementAt(0);
        PointFloat2 next = (PointFloat2) poly.elementAt(1);

        double x0 = next.getValue(0);
        double y0 = next.getValue(1);
        double x1 = pt2.getValue(0);
        double y1 = pt2.getValue(1);
        double x = (x0 - x1);
        double y = (y0 - y1);
        double lengthSquared = (x * x + y * y);
        if (Common.isZero(lengthSquared, 1.0e-6))
            return (true);
        return (false);
    }

    //-----------------------------------------------------------------------
    // this tests if a polygon has zero area

    private boolean hasZeroArea(Vector poly) 
    {
        // The sum equals twice the signed area. For the unit square (0,0),(1,0),(1,1),(0,1) the
        // only nonzero term is (0-1)(1+1) = -2, so area becomes 2.
        int count = poly.size();
        double area = 0.0;
        for (int i = 0; i < count; i++)
        {
            PointFloat2 pt2 = (PointFloat2) poly.elementAt(i);
            PointFloat2 next = (PointFloat2) poly.elementAt((i + 1) % count);
            double x0 = next.getValue(0);
            double y0 = next.getValue(1);
            area -= ((x0 - pt2.getValue(0)) * (y0 + pt2.getValue(1)));
        }
        if (Common.isZero(area, 1.0e-6))
            return (true);
        return (false);
    }

    //-----------------------------------------------------------------------
    // splits a primitive based on what kind it is

    private boolean splitPrimitive(Partition partition, Primitive primitive, Plane plane)
    {
        // Only 3D text is split as text. Billboard text and points have one vertex, fall through,
        // and return true without pieces.
        if (primitive instanceof TextPrimitive)
        {
            TextPrimitive tprim = (TextPrimitive) primitive;
            if (tprim.is3DText() != false)
                return (splitText(partition, (TextPrimitive) primitive, plane));
        }
        if (primitive instanceof LinePrimitive)
        {
            return (splitLine(partition, (LinePrimitive) primitive, plane));
        }
        if (primitive instanceof SurfacePrimitive)
        {
            return (splitSurface(partition, (SurfacePrimitive) primitive, plane));
        }
        if (primitive instanceof FrescoPrimitive)
        {
            return (splitFresco(partition, (FrescoPrimitive) primitive, plane));
        }
        return (true);
    }

    //-----------------------------------------------------------------------
    // splits a line primitive

    private boolean splitLine(Partition partition, Primitive primitive, Plane plane)
    {
        // Signed distances of both ends to the plane. Equal distances mean the line is parallel to
        // the plane, and the caller must keep the line whole.
        PointFloat3 p0 = vertices.getValue(primitive._vertexIndex + 0);
        PointFloat3 p1 = vertices.getValue(primitive._vertexIndex + 1);
        double dist0 = plane.valueAt(p0);
        double dist1 = plane.valueAt(p1);
        if (Common.isZero(dist1 - dist0) != false)
            return (false); // need to reshelve item
        // Crossing parameter along the segment. For distances 3 and -1, dt = 0.75. A crossing
        // outside the segment, beyond the tolerance, means no split.
        double dt = -dist0 / (dist1 - dist0);
        if (dt < -1e-07f ||
            dt > 1.0000001f)
            return (false); // need to reshelve

        PointFloat3 psplit = new PointFloat3();

        psplit.setValue(0, (float) (p0.getValue(0) + dt * (p1.getValue(0) - p0.getValue(0))));
        psplit.setValue(1, (float) (p0.getValue(1) + dt * (p1.getValue(1) - p0.getValue(1))));
        psplit.setValue(2, (float) (p0.getValue(2) + dt * (p1.getValue(2) - p0.getValue(2))));

        // A crossing at either endpoint would leave an empty piece, and this raises an Error
        // rather than returning one.
        if (1 - dt < 1e-07f)
        {
            throw new Error("lineSplit dT = 1");
        }
        // The first piece runs from the first endpoint to the cut and the second from the cut to
        // the end; which one is which is not based on the side. Clones keep the original's color,
        // width and pattern indices.
        Primitive front = (LinePrimitive) primitive.clone();
        partition._front = front;

        front._id = nextPrimitiveId++;
        int index = allocVertices(2);
        front._vertexIndex = index;
        vertices.setValue(index + 0, p0);
        vertices.setValue(index + 1, psplit);
        computeBounds(front);

        if (dt < 1e-07f)
        {
            throw new Error("lineSplit dT = 0");
        }
        Primitive back = (LinePrimitive) primitive.clone();
        partition._back = back;

        back._id = nextPrimitiveId++;
        index = allocVertices(2);
        back._vertexIndex = index;
        vertices.setValue(index + 0, psplit);
        vertices.setValue(index + 1, p1);
        computeBounds(back);
        return (true);
    }

    //-----------------------------------------------------------------------
    // splits a text primitive; both halves keep the 4 text box vertices
    // followed by their part of the outline

    private boolean splitText(Partition partition,
                              Primitive primitive,
                              Plane plane)
    {
        // Outline vertices are walked as a closed loop, starting with the edge from the last
        // vertex to the first. Each vertex goes to the front or back list, with cut points added
        // to both.
        Vector front = new Vector();
        Vector back = new Vector();

        int numVertices = primitive.getNumVertices();
        int start = 0;
        // The four box vertices are left out of the walk and are copied unchanged into both pieces
        // below.
        if (numVertices > 4)
        {
            numVertices -= 4;
            start += 4;
        }
        // Holds a run of vertices lying on the plane. fromFront and fromBack record the side the
        // run came from, and wrapFront and wrapBack record the side of the first crossing, which
        // decides where a run that wraps past the end belongs.
        Vector passed = new Vector();

        PointFloat3 prev = vertices.getValue(
            primitive._vertexIndex + start + numVertices - 1);

        double interior = plane.valueAt(prev);
        boolean fromFront = false;
        boolean fromBack = false;
        boolean transit = false;
        boolean wrapFront = false;
        boolean wrapBack = false;
        int old;
        if (interior < -1e-07f)
            old = 2;
        else if (interior > 1e-07f)
            old = 0;
        else
            old = 1;

        for (int i = 0; i < numVertices; i++)
        {
            PointFloat3 pt3 = vertices.getValue(primitive._vertexIndex + start + i);
            double distance = plane.valueAt(pt3);
            int neu;
            if (distance < -1e-07f)
                neu = 2;
            else if (distance > 1e-07f)
                neu = 0;
            else
                neu = 1;

            switch (old * 3 + neu)
            {
                case 0: // front - front 
                    front.addElement(pt3);
                    break;
                case 1: // front - coplanar
                    fromFront = true;
                    fromBack = false;
                    passed.addElement(pt3);
                    break;
                case 2: // front - back
                {
                    // The cut point is shared by both pieces, so their outlines meet along the
                    // plane.
                    PointFloat3 psplit = _interpolate(prev, pt3, -interior / (distance - interior));
                    front.addElement(psplit);
                    back.addElement(psplit);
                    back.addElement(pt3);
                    break;
                }
                case 3: // coplanar - front
                {
                    // When a coplanar run ends on the front side, its last point joins the front
                    // piece. Its first point joins the back piece if the run came from the back,
                    // or the front piece if the run came from the front and has more than one
                    // point.
                    int count = passed.size();
                    if (count > 0)
                    {
                        if (fromBack)
                            back.addElement(passed.firstElement());
                        if (fromFront && count > 1)
                            front.addElement(passed.firstElement());
                        front.addElement(passed.lastElement());
                    }
                    front.addElement(pt3);
                    passed.removeAllElements();
                    if (transit == false)
                    {
                        wrapFront = true;
                        transit = true;
                    }
                    break;
                }
                case 4: // coplanar - coplanar
                    passed.addElement(pt3);
                    break;
                case 5: // coplanar - back
                {
                    // Mirror of the coplanar-to-front case, with the roles of front and back
                    // swapped.
                    int count = passed.size();
                    if (count > 0)
                    {
                        if (fromFront)
                            front.addElement(passed.firstElement());
                        if (fromBack && count > 1)
                            back.addElement(passed.firstElement());
                        back.addElement(passed.lastElement());
                    }
                    back.addElement(pt3);
                    passed.removeAllElements();
                    if (transit == false)
                    {
                        wrapBack = true;
                        transit = true;
                    }
                    break;
                }
                case 6: // back - front
                {
                    PointFloat3 psplit = _interpolate(prev, pt3, (float) (-interior / (distance - interior)));
                    back.addElement(psplit);
                    front.addElement(psplit);
                    front.addElement(pt3);
                    break;
                }
                case 7: // back - coplanar
                    fromFront = false;
                    fromBack = true;
                    passed.addElement(pt3);
                    break;
                case 8: // back - back 
                    back.addElement(pt3);
                    break;
                default:
                    break;
            }

            prev = pt3;
            interior = distance;
            old = neu;
        }

        // A run still pending when the loop ends wraps to the start and joins the side or sides
        // recorded for it.
        if (passed.size() > 0)
        {
            if (wrapFront || fromFront)
            {
                for (int i = 0; i < passed.size(); i++)
                    front.addElement(passed.elementAt(i));
            }
            if (wrapBack || fromBack)
            {
                for (int i = 0; i < passed.size(); i++)
                    back.addElement(passed.elementAt(i));
            }
        }

        boolean frontOk = hasEnoughVertices(front);
        boolean backOk = hasEnoughVertices(back);
        // Both pieces need at least three outline points; otherwise the text is kept whole.
        if (frontOk && backOk)
        {
            int size;
            size = front.size();
            TextPrimitive p0 = (TextPrimitive) primitive.clone();
            partition._front = p0;

            // Each piece holds the original box followed by its part of the outline, with the box
            // always first, as the other text code expects.
            p0._numVerts = 4 + size;
            p0._id = nextPrimitiveId++;
            p0._vertexIndex = allocVertices(4 + size);
            PointFloat3 pt3;
            for (int i = 0; i < 4; i++)
            {
                pt3 = vertices.getValue(primitive._vertexIndex + i);
                vertices.setValue(p0._vertexIndex + i, pt3);
            }
            for (int i = 0; i < size; i++)
            {
                pt3 = (PointFloat3) front.elementAt(i);
                vertices.setValue(p0._vertexIndex + 4 + i, pt3);
                float x = pt3.getValue(0);
                // Bounds come from the outline points only, matching add3DText for a single
                // string.
                if (i == 0 || x < p0._xMin)
                    p0._xMin = x;
                if (i == 0 || x > p0._xMax)
                    p0._xMax = x;
                float y = pt3.getValue(1);
                if (i == 0 || y < p0._yMin)
                    p0._yMin = y;
                if (i == 0 || y > p0._yMax)
                    p0._yMax = y;
                float z = pt3.getValue(2);
                if (i == 0 || z < p0._zMin)
                    p0._zMin = z;
                if (i == 0 || z > p0._zMax)
                    p0._zMax = z;
            }

            size = back.size();
            TextPrimitive p1 = (TextPrimitive) primitive.clone();
            partition._back = p1;

            p1._numVerts = 4 + size;
            p1._id = nextPrimitiveId++;
            p1._vertexIndex = allocVertices(4 + size);
            for (int i = 0; i < 4; i++)
            {
                pt3 = vertices.getValue(primitive._vertexIndex + i);
                vertices.setValue(p1._vertexIndex + i, pt3);
            }
            for (int i = 0; i < size; i++)
            {
                pt3 = (PointFloat3) back.elementAt(i);
                vertices.setValue(p1._vertexIndex + 4 + i, pt3);
                float x = pt3.getValue(0);
                if (i == 0 || x < p1._xMin)
                    p1._xMin = x;
                if (i == 0 || x > p1._xMax)
                    p1._xMax = x;
                float y = pt3.getValue(1);
                if (i == 0 || y < p1._yMin)
                    p1._yMin = y;
                if (i == 0 || y > p1._yMax)
                    p1._yMax = y;
                float z = pt3.getValue(2);
                if (i == 0 || z < p1._zMin)
                    p1._zMin = z;
                if (i == 0 || z > p1._zMax)
                    p1._zMax = z;
            }
            return (true);
        }
        return (false);
    }

    //-----------------------------------------------------------------------
    // splits a Surface primitive

    private boolean splitSurface(Partition partition, SurfacePrimitive primitive, Plane plane)
    {
        // Same loop-walk as splitText, with per-vertex colors carried in parallel lists. Example:
        // distances +1, -1, +1 for v0, v1, v2 give front v0, s1, s2, v2 and back s1, v1, s2, where
        // s1 and s2 are midpoints.
        Vector front = new Vector();
        Vector back = new Vector();
        Vector frontClrs = null;
        Vector backClrs = null;

        int numVertices = primitive.getNumVertices();

        Vector passed = new Vector();
        Vector passedClrs = null;

        PointFloat3 prev = vertices.getValue(primitive._vertexIndex + numVertices - 1);

        double interior = plane.valueAt(prev);
        Color c = null;
        // Color lists exist only for per-vertex color. In that case c starts as the color of the
        // previous vertex, the last one, to match prev.
        if ((primitive._flags & Primitive.FLAG_COLOR_PER_VERTEX) != 0)
        {
            frontClrs = new Vector();
            backClrs = new Vector();
            passedClrs = new Vector();
            c = colors.getValue(primitive._colorIndex + numVertices - 1);
        }
        boolean fromFront = false;
        boolean fromBack = false;
        boolean transit = false;
        boolean wrapFront = false;
        boolean wrapBack = false;
        int old;
        if (interior < -1e-07f)
            old = 2;
        else if (interior > 1e-07f)
            old = 0;
        else
            old = 1;

        for (int i = 0; i < numVertices; i++)
        {
            PointFloat3 pt3 = vertices.getValue(primitive._vertexIndex + i);
            double distance = plane.valueAt(pt3);
            Color c0 = null;
            if (frontClrs != null)
            {
                c0 = colors.getValue(primitive._colorIndex + i);
            }
            int neu;
            if (distance < -1e-07f)
                neu = 2;
            else if (distance > 1e-07f)
                neu = 0;
            else
                neu = 1;

            switch (old * 3 + neu)
            {
                case 0: // front - front 
                    front.addElement(pt3);
                    if (frontClrs != null)
                    {
                        frontClrs.addElement(c0);
                    }
                    break;
                case 1: // front - coplanar
                    fromFront = true;
                    fromBack = false;
                    passed.addElement(pt3);
                    if (frontClrs != null)
                    {
                        passedClrs.addElement(c0);
                    }
                    break;
                case 2: // front - back
                {
                    // The same dt cuts the edge and blends the two corner colors, so the color at
                    // the cut matches its position.
                    double dt = -interior / (distance - interior);
                    PointFloat3 psplit = _interpolate(prev, pt3, dt);
                    front.addElement(psplit);
                    back.addElement(psplit);
                    back.addElement(pt3);
                    if (frontClrs != null)
                    {
                        Color clright = _interpolate(c, c0, dt);
                        frontClrs.addElement(clright);
                        backClrs.addElement(clright);
                        backClrs.addElement(c0);
                    }
                    break;
                }
                case 3: // coplanar - front
                {
                    int count = passed.size();
                    if (count > 0)
                    {
                        if (fromBack)
                        {
                            back.addElement(passed.firstElement());
                            if (frontClrs != null)
                            {
                                backClrs.addElement(passedClrs.firstElement());
                            }
                        }
                        if (fromFront && count > 1)
                        {
                            front.addElement(passed.firstElement());
                            if (frontClrs != null)
                            {
                                frontClrs.addElement(passedClrs.firstElement());
                            }
                        }
                        front.addElement(passed.lastElement());
                        if (frontClrs != null)
                        {
                            frontClrs.addElement(passedClrs.lastElement());
                        }
                    }
                    front.addElement(pt3);
                    passed.removeAllElements();
                    if (frontClrs != null)
                    {
                        frontClrs.addElement(c0);
                        passedClrs.removeAllElements();
                    }
                    if (transit == false)
                    {
                        wrapFront = true;
                        transit = true;
                    }
                    break;
                }
                case 4: // coplanar - coplanar
                    passed.addElement(pt3);
                    if (frontClrs != null)
                    {
                        passedClrs.addElement(c0);
                    }
                    break;
                case 5: // coplanar - back
                {
                    int count = passed.size();
                    if (count > 0)
                    {
                        if (fromFront)
                        {
                            front.addElement(passed.firstElement());
                            if (frontClrs != null)
                            {
                                frontClrs.addElement(passedClrs.firstElement());
                            }
                        }
                        if (fromBack && count > 1)
                        {
                            back.addElement(passed.firstElement());
                            if (frontClrs != null)
                            {
                                backClrs.addElement(passedClrs.firstElement());
                            }
                        }
                        back.addElement(passed.lastElement());
                        if (frontClrs != null)
                        {
                            backClrs.addElement(passedClrs.lastElement());
                        }
                    }
                    back.addElement(pt3);
                    passed.removeAllElements();
                    if (frontClrs != null)
                    {
                        backClrs.addElement(c0);
                        passedClrs.removeAllElements();
                    }
                    if (transit == false)
                    {
                        wrapBack = true;
                        transit = true;
                    }
                    break;
                }
                case 6: // back - front
                {
                    float dt2 = (float) (-interior / (distance - interior));
                    PointFloat3 psplit = _interpolate(prev, pt3, dt2);
                    back.addElement(psplit);
                    front.addElement(psplit);
                    front.addElement(pt3);
                    if (frontClrs != null)
                    {
                        Color clright = _interpolate(c, c0, dt2);
                        backClrs.addElement(clright);
                        frontClrs.addElement(clright);
                        frontClrs.addElement(c0);
                    }
                    break;
                }
                case 7: // back - coplanar
                    fromFront = false;
                    fromBack = true;
                    passed.addElement(pt3);
                    if (frontClrs != null)
                    {
                        passedClrs.addElement(c0);
                    }
                    break;
                case 8: // back - back 
                    back.addElement(pt3);
                    if (frontClrs != null)
                    {
                        backClrs.addElement(c0);
                    }
                    break;
                default:
                    break;
            }

            prev = pt3;
            interior = distance;
            c = c0;
        }

        if (passed.size() > 0)
        {
            if (wrapFront || fromFront)
            {
                for (int i = 0; i < passed.size(); i++)
                {
                    front.addElement(passed.elementAt(i));
                    if (frontClrs != null)
                    {
                        frontClrs.addElement(passedClrs.elementAt(i));
                    }
                }
            }
            if (wrapBack || fromBack)
            {
                for (int i = 0; i < passed.size(); i++)
                {
                    back.addElement(passed.elementAt(i));
                    if (frontClrs != null)
                    {
                        backClrs.addElement(passedClrs.elementAt(i));
                    }
                }
            }
        }

        // If either side has fewer than three points, the polygon is not split and false is
        // returned. This happens, for example, when the polygon only touches the plane at one
        // vertex.
        boolean frontOk = hasEnoughVertices(front);
        boolean backOk = hasEnoughVertices(back);
        if (frontOk && backOk)
        {

            SurfacePrimitive p0;
            int size;
            size = front.size();
            // Each piece is a clone with a new id and new vertex slots. A cell color keeps the
            // clone's original color index; per-vertex colors get their own run.
            p0 = (SurfacePrimitive) primitive.clone();
            partition._front = p0;
            p0._numVerts = size;
            p0._id = nextPrimitiveId++;
            p0._vertexIndex = allocVertices(size);
            if (frontClrs != null)
            {
                // The new color run has the same length as the new vertex run, so recycleIndices
                // later frees both under the same size.
                p0._colorIndex = allocColors(size);
            }
            PointFloat3 pt3;
            for (int i = 0; i < size; i++)
            {
                pt3 = (PointFloat3) front.elementAt(i);
                vertices.setValue(p0._vertexIndex + i, pt3);
                float x = pt3.getValue(0);
                if (i == 0 || x < p0._xMin)
                    p0._xMin = x;
                if (i == 0 || x > p0._xMax)
                    p0._xMax = x;
                float y = pt3.getValue(1);
                if (i == 0 || y < p0._yMin)
                    p0._yMin = y;
                if (i == 0 || y > p0._yMax)
                    p0._yMax = y;
                float z = pt3.getValue(2);
                if (i == 0 || z < p0._zMin)
                    p0._zMin = z;
                if (i == 0 || z > p0._zMax)
                    p0._zMax = z;
                if (frontClrs != null)
                {
                    colors.setValue(p0._colorIndex + i,
                                    (Color) frontClrs.elementAt(i));
                }
            }

            SurfacePrimitive p1;
            size = back.size();

            // The back piece is built exactly like the front one, using back and backClrs.
            p1 = (SurfacePrimitive) primitive.clone();
            partition._back = p1;
            p1._numVerts = size;
            p1._id = nextPrimitiveId++;
            p1._vertexIndex = allocVertices(size);
            if (backClrs != null)
            {
                p1._colorIndex = allocColors(size);
            }
            for (int i = 0; i < size; i++)
            {
                pt3 = (PointFloat3) back.elementAt(i);
                vertices.setValue(p1._vertexIndex + i, pt3);
                float x = pt3.getValue(0);
                if (i == 0 || x < p1._xMin)
                    p1._xMin = x;
                if (i == 0 || x > p1._xMax)
                    p1._xMax = x;
                float y = pt3.getValue(1);
                if (i == 0 || y < p1._yMin)
                    p1._yMin = y;
                if (i == 0 || y > p1._yMax)
                    p1._yMax = y;
                float z = pt3.getValue(2);
                if (i == 0 || z < p1._zMin)
                    p1._zMin = z;
                if (i == 0 || z > p1._zMax)
                    p1._zMax = z;
                if (backClrs != null)
                {
                    colors.setValue(p1._colorIndex + i,
                                    (Color) backClrs.elementAt(i));
                }
            }
            return (true);
        }
        return (false);
    }

    //-----------------------------------------------------------------------
    // this splits fresco groups

    private boolean splitFresco(Partition partition, FrescoPrimitive primitive,
                                Plane plane)
    {
        // Members are sorted by their class against the plane. Coplanar members and members that
        // fail to split go to the front group.
        int count = primitive._prims.length;
        if (count > 0)
        {
            Vector frontPrims = new Vector();
            Vector backPrims = new Vector();

            for (int i = 0; i < count; i++)
            {
                Primitive obj = primitive._prims[i];
                int areaClass = classifyAgainstPlane(
                    obj, plane);
                switch (areaClass)
                {
                    case 1:
                        frontPrims.addElement(obj);
                        break;
                    case 2:
                        backPrims.addElement(obj);
                        break;
                    case 4:
                    {
                        Partition part = new Partition();
                        if (splitPrimitive(part, obj, plane) != false)
                        {
                            if (part._front != null)
                                frontPrims.addElement(part._front);
                            if (part._back != null)
                                backPrims.addElement(part._back);
                        }
                        else
                            frontPrims.addElement(obj);
                        break;
                    }
                    default:
                        frontPrims.addElement(obj);
                        break;
                }
            }

            // Each non-empty side becomes a new group that keeps the original plane index, gets a
            // new id, and takes the union of its members' boxes. If every member goes to one side,
            // the other side of the partition stays null.
            if (frontPrims.isEmpty() == false)
            {
                int size = frontPrims.size();
                FrescoPrimitive frescoPrim = new FrescoPrimitive();
                frescoPrim._planeIndex = primitive._planeIndex;
                frescoPrim._prims = new Primitive[size];
                for (int i = 0; i < size; i++)
                {
                    Primitive p = (Primitive)
                        frontPrims.elementAt(i);
                    if (i == 0)
                    {
                        frescoPrim._xMin = p._xMin;
                        frescoPrim._xMax = p._xMax;
                        frescoPrim._yMin = p._yMin;
                        frescoPrim._yMax = p._yMax;
                        frescoPrim._zMin = p._zMin;
                        frescoPrim._zMax = p._zMax;
                    }
                    else
                    {
                        if (p._xMin < frescoPrim._xMin)
                            frescoPrim._xMin = p._xMin;
                        if (p._xMax > frescoPrim._xMax)
                            frescoPrim._xMax = p._xMax;
                        if (p._yMin < frescoPrim._yMin)
                            frescoPrim._yMin = p._yMin;
                        if (p._yMax > frescoPrim._yMax)
                            frescoPrim._yMax = p._yMax;
                        if (p._zMin < frescoPrim._zMin)
                            frescoPrim._zMin = p._zMin;
                        if (p._zMax > frescoPrim._zMax)
                            frescoPrim._zMax = p._zMax;
                    }
                    frescoPrim._prims[i] = p;
                }
                frescoPrim._id = nextPrimitiveId++;
                partition._front = frescoPrim;
            }

            if (backPrims.isEmpty() == false)
            {
                int size = backPrims.size();
                FrescoPrimitive frescoPrim = new FrescoPrimitive();
                frescoPrim._planeIndex = primitive._planeIndex;
                frescoPrim._prims = new Primitive[size];
                for (int i = 0; i < size; i++)
                {
                    Primitive p = (Primitive)
                        backPrims.elementAt(i);
                    if (i == 0)
                    {
                        frescoPrim._xMin = p._xMin;
                        frescoPrim._xMax = p._xMax;
                        frescoPrim._yMin = p._yMin;
                        frescoPrim._yMax = p._yMax;
                        frescoPrim._zMin = p._zMin;
                        frescoPrim._zMax = p._zMax;
                    }
                    else
                    {
                        if (p._xMin <
                            frescoPrim._xMin)
                            frescoPrim._xMin = p._xMin;
                        if (p._xMax > frescoPrim._xMax)
                            frescoPrim._xMax = p._xMax;
                        if (p._yMin <
                            frescoPrim._yMin)
                            frescoPrim._yMin = p._yMin;
                        if (p._yMax > frescoPrim._yMax)
                            frescoPrim._yMax = p._yMax;
                        if (p._zMin <
                            frescoPrim._zMin)
                            frescoPrim._zMin = p._zMin;
                        if (p._zMax > frescoPrim._zMax)
                            frescoPrim._zMax = p._zMax;
                    }
                    frescoPrim._prims[i] = p;
                }
                frescoPrim._id = nextPrimitiveId++;
                partition._back = frescoPrim;
            }
        }
        // Always reports success, even if only one side received members.
        return (true);
    }

    //-----------------------------------------------------------------------

    private class Primitive implements Cloneable,
        IComparator
    {
        /**
         * Base record: indices into the pools, a bounding box, and sort state. Color and text
         * flags occupy separate bits, at 20-21 and 16-18 with liftoff in bits 0-3, so they never
         * collide. compare orders by _zMax for the heap sort.
         */
        static final int FLAG_COLOR_PER_VERTEX = (1 << 20);
        static final int FLAG_RESERVED_2M = (1 << 21);

        public int _vertexIndex;
        public int _colorIndex;
        public int _imageMapAreaIndex;
        public int _SVGFormatIndex;
        public int _attributeIndex;
        public int _planeIndex;
        public float _xMin, _xMax;
        public float _yMin, _yMax;
        public float _zMin, _zMax;
        public int _moved;
        public int _flags;
        public int _id;

        public Primitive()
        {
            // -1 marks "no entry" for each index; emit and recycle code test for >= 0 before
            // reading.
            _vertexIndex = -1;
            _colorIndex = -1;
            _imageMapAreaIndex = -1;
            _SVGFormatIndex = -1;
            _attributeIndex = -1;
            _planeIndex = -1;
        }

        /**
         * -1 here and in FrescoPrimitive means no vertex run, so recycleIndices frees nothing for
         * it.
         */
        public int getNumVertices()
        {
            return (-1);
        }

        protected void cloneUtil(Primitive p)
        {
            // Copies everything except _id; callers that need a distinct id assign one.
            p._flags = _flags;
            p._vertexIndex = _vertexIndex;
            p._colorIndex = _colorIndex;
            p._imageMapAreaIndex = _imageMapAreaIndex;
            p._SVGFormatIndex = _SVGFormatIndex;
            p._attributeIndex = _attributeIndex;
            p._planeIndex = _planeIndex;
            p._xMin = _xMin;
            p._xMax = _xMax;
            p._yMin = _yMin;
            p._yMax = _yMax;
            p._zMin = _zMin;
            p._zMax = _zMax;
            p._moved = _moved;
        }

        public Object clone()
        {
            return (null);
        }

        /**
         * Ascending by _zMax, with equal values comparing as 0.
         */
        public int compare(Object obj1, Object obj2)
        {
            float float0 = ((Primitive) obj1)._zMax;
            float float1 = ((Primitive) obj2)._zMax;
            if (float0 < float1)
                return (-1);
            if (float0 > float1)
                return (1);
            return (0);
        }
    }

    //-----------------------------------------------------------------------

    private class TextPrimitive extends Primitive
    {
        /**
         * FLAG_TEXT_FLAG marks formatted text, FLAG_BILLBOARD_BYTES marks a liftoff value in the
         * low bits, and FLAG_3D_TEXT marks 3D text.
         */
        static final int FLAG_TEXT_FLAG = (1 << 16);
        static final int FLAG_BILLBOARD_BYTES = (1 << 17);
        static final int FLAG_3D_TEXT = (1 << 18);

        /**
         * Mask constants available to text flag handling alongside the flag bits above.
         */
        static final int TEXT_FLAGS_MASK_C = 0xc;
        static final int TEXT_FLAGS_MASK_3 = 0x3;

        /**
         * 1 for billboards. For 3D text, 4 for the box alone, or 4 plus the outline points when
         * there is an outline.
         */
        public int _numVerts;
        public int _stringIndex;

        public int _rotationIndex;
        public int _fontSizeIndex;

        private TextPrimitive()
        {
            // -1 means no font size, and emitPrimitive then passes null.
            _fontSizeIndex = -1;
        }

        public int getNumVertices()
        {
            return (_numVerts);
        }

        public Object clone()
        {
            TextPrimitive p = new TextPrimitive();
            cloneUtil(p);
            p._numVerts = _numVerts;
            p._stringIndex = _stringIndex;
            p._rotationIndex = _rotationIndex;
            p._fontSizeIndex = _fontSizeIndex;
            return (p);
        }

        public boolean is3DText()
        {
            if ((_flags & FLAG_3D_TEXT) != 0)
                return (true);
            else
                return (false);
        }
    }

    //-----------------------------------------------------------------------

    private class SurfacePrimitive extends Primitive
    {
        /**
         * Vertex count: 3 for added triangles, and whatever splitSurface produced for pieces.
         */
        public int _numVerts;

        /**
         * Extra indices default to -1 and are carried through clones unchanged.
         */
        public int _diffuseIndex;
        public int _specularIndex;
        public int _transparencyIndex;
        public int _textureIndex;

        public SurfacePrimitive()
        {
            _numVerts = 0;
            _diffuseIndex = -1;
            _specularIndex = -1;
            _transparencyIndex = -1;
            _textureIndex = -1;
        }

        public int getNumVertices()
        {
            return (_numVerts);
        }

        public Object clone()
        {
            SurfacePrimitive p = new SurfacePrimitive();
            cloneUtil(p);
            p._numVerts = _numVerts;
            p._diffuseIndex = _diffuseIndex;
            p._specularIndex = _specularIndex;
            p._transparencyIndex = _transparencyIndex;
            p._textureIndex = _textureIndex;
            return (p);
        }
    }

    //-----------------------------------------------------------------------

    private class LinePrimitive extends Primitive
    {
        /**
         * Offset, width and pattern indices default to -1, meaning none.
         */
        public int _offsetIndex;

        public int _lineWidthIndex;
        public int _linePatternIndex;

        /**
         * These bits are kept in perVertexFlags, not _flags, and mark width or pattern entries
         * stored per endpoint.
         */
        static final int PER_VERTEX_WIDTH = (1 << 0);
        static final int PER_VERTEX_PATTERN = (1 << 1);

        int perVertexFlags;

        public LinePrimitive()
        {
            _offsetIndex = -1;
            _lineWidthIndex = -1;
            _linePatternIndex = -1;
            perVertexFlags = 0;
        }

        public int getNumVertices()
        {
            return (2);
        }

        public Object clone()
        {
            LinePrimitive p = new LinePrimitive();
            cloneUtil(p);
            p._offsetIndex = _offsetIndex;
            p._lineWidthIndex = _lineWidthIndex;
            p._linePatternIndex = _linePatternIndex;
            p.perVertexFlags = perVertexFlags;
            return (p);
        }
    }

    //-----------------------------------------------------------------------

    private class PointPrimitive extends Primitive
    {
        public int getNumVertices()
        {
            return (1);
        }

        public Object clone()
        {
            PointPrimitive p = new PointPrimitive();
            cloneUtil(p);
            return (p);
        }
    }

    //-----------------------------------------------------------------------

    private class FrescoPrimitive extends Primitive
    {
        /**
         * Members share the group's plane and bounds. Their own indices still point into the
         * shared pools.
         */
        public Primitive[] _prims;

        public int getNumVertices()
        {
            return (-1);
        }

        public Object clone()
        {
            return (null);
        }
    }

    //-----------------------------------------------------------------------

    private class Partition
    {
        /**
         * Result of a split. Either side may be null, and sort inserts only the pieces that are
         * present.
         */
        public Primitive _front;
        public Primitive _back;

        private Partition()
        {
        }
    }
}
