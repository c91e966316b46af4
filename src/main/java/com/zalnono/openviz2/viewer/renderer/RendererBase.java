package com.zalnono.openviz2.viewer.renderer;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayMatrix4x4;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.FogStyleEnum;
import com.zalnono.openviz2.fw.GlyphAxisEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportTypeEnum;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LineCellSetAdapter;
import com.zalnono.openviz2.fw.field.LineStripCellSetAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.PointCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSetAdapter;
import com.zalnono.openviz2.fw.field.TriangleCellSetAdapter;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.DVCFont;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.SimpleTextParser;
import com.zalnono.openviz2.fw.text.TextExtentsVector;
import com.zalnono.openviz2.fw.text.TextExtentsVisitor;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextProperty;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.CullFaceEnum;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.HighlightModeEnum;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.LineSmoothingEnum;
import com.zalnono.openviz2.viewer.PickDepthEnum;
import com.zalnono.openviz2.viewer.PickRectangle;
import com.zalnono.openviz2.viewer.PickTypeEnum;
import com.zalnono.openviz2.viewer.SelectedCellSet;
import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.JavaVersion;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * RendererBase is the abstract base class of the renderers.
 * <p>
 * It keeps the state of the renderer in a RenderState, and implements the IRenderer calls that
 * only record an attribute in that state. It draws a GeometrySceneNode by building a render cache
 * for it, one CellSetRenderCache per cell set, through the _draw methods that each renderer
 * implements, and by executing that cache; the cache is kept on the node and reused while it is
 * valid. The _process methods prepare, for those _draw methods, the arrays that the caches are
 * given: the null cells are found and dropped, and the data arrays are expanded through the data
 * maps of the render state.
 */
public abstract class RendererBase implements IRenderer
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * The current state of the renderer. Its _renderer is this renderer.
     */
    protected RenderState _renState;

    /**
     * True when transparent geometry of a 3D viewport is drawn in a second, transparent pass,
     * after all opaque geometry.
     */
    protected boolean _doesTwoPassTransparency = false;

    /**
     * The nodes drawn during a pick, indexed by the names the renderer gives them.
     */
    protected NodeTable _nodeTable;

    /**
     * Font size, in pixels, at which text is measured for 3D text extents; only the proportions of
     * the measured box are used.
     */
    private static final int MEASURE_FONT_SIZE = 100;

    /**
     * Creates the renderer and its render state.
     */
    public RendererBase()
    {
        _renState = new RenderState(this);
        // Geometry text and rotated text need Java2D, which every Java from 1.2 on has.
        _renState._useJava2D = !JavaVersion.getVersion().lessThan(new JavaVersion(1, 2));
    }

    /*------------------------------------------------------------------*\
     |*                     Nested classes                               *|
    \*------------------------------------------------------------------*/

    /**
     * The table of the geometry scene nodes drawn during a pick. A node's index in the table is the
     * name under which it is drawn, so a hit can be mapped back to its node.
     */
    public static class NodeTable
    {
        private Vector nodes = new Vector();

        public NodeTable()
        {
        }

        /**
         * Adds a node and returns its index. A node drawn twice (in two viewports) gets two
         * indices.
         */
        public int addNode(GeometrySceneNode node)
        {
            nodes.addElement(node);
            return nodes.size() - 1;
        }

        /**
         * Returns the node of the given index, or null when there is none.
         */
        public GeometrySceneNode nodeAt(int index)
        {
            if (index < 0 || index >= nodes.size())
                return null;
            return (GeometrySceneNode) nodes.elementAt(index);
        }
    }

    /**
     * Thrown when the data of a cell set cannot be drawn, for example text data that are not
     * strings. The cell set is then left out of the node's render cache.
     */
    public static class InvalidDataException extends Exception
    {
        public InvalidDataException()
        {
            super();
        }

        public InvalidDataException(String message)
        {
            super(message);
        }
    }

    /**
     * The arrays that the _process methods prepare for the render caches. A member that does not
     * apply to a cell set, or whose data are absent, is null.
     * <p>
     * For points, lines, triangles and quadrilaterals the null cells are dropped: indicesArray holds
     * only the primitives drawn, cellCountsArray gives, for every cell of the cell set, the number
     * of primitives drawn for it (0 for a null cell), and the arrays given per cell are compacted
     * the same way. For line strips, loopsArray gives the offsets of the drawn strips in
     * indicesArray. For quadrilateral meshes, glyphs and text nothing is dropped: nullCells marks
     * the cells not to draw.
     */
    public static class ProcessedArrays
    {
        public ArrayInt indicesArray;
        public ArrayInt cellCountsArray;
        /** The null cells, or null when no cell is null. */
        public NullMask nullCells;
        public ArrayInt loopsArray;
        public ArrayColor colorsArray;
        public ArrayPointFloat3 normalsArray;
        public ArrayFloat lineWidthsArray;
        public ArrayByte linePatternsArray;
        public ArrayPointFloat3 glyphScalesArray;
        public ArrayMatrix4x4 glyphOrientationsArray;
        /** The distinct glyph sources (IFieldSource) that the glyph indices refer to. */
        public ArrayObject glyphsArray;
        /** For each glyph data value, its index in glyphsArray, or -1 for no glyph. */
        public ArrayInt glyphIndicesArray;
        public ArrayString stringsArray;
        public ArrayPointFloat3 baselinesArray;
        public ArrayPointFloat3 upVectorsArray;
        public ArrayPointFloat3 alignmentsArray;
        public ArrayFloat textRotationsArray;
    }

    /**
     * One data array of a cell set with its source and null mask, as the null cell search reads it.
     */
    private static final class SourcedData
    {
        RenderDataSourceEnum source;
        NullMask nulls;
        Array values;

        SourcedData(RenderDataSourceEnum source, Array values, NullMask nulls)
        {
            this.source = (values == null) ? RenderDataSourceEnum.NONE : source;
            this.values = values;
            this.nulls = nulls;
        }
    }

    /*------------------------------------------------------------------*\
     |*                     Renderer specific drawing                    *|
    \*------------------------------------------------------------------*/

    /**
     * Builds the render cache of a point cell set.
     */
    protected abstract void _drawPoints(SceneNodeRenderCache renderCacheCollection,
            int cellSetId, IField polyModel, PointCellSetAdapter cellSet, boolean surfaceLightingRequired);

    /**
     * Builds the render cache of a line cell set.
     */
    protected abstract void _drawLines(SceneNodeRenderCache renderCacheCollection,
            int cellSetId, IField polyModel, LineCellSetAdapter cellSet, boolean surfaceLightingRequired);

    /**
     * Builds the render cache of a line strip cell set.
     */
    protected abstract void _drawLineStrip(SceneNodeRenderCache renderCacheCollection,
            int cellSetId, IField polyModel, LineStripCellSetAdapter cellSet, boolean surfaceLightingRequired);

    /**
     * Builds the render cache of a cell set drawn as triangles.
     */
    protected abstract void _drawTriangles(SceneNodeRenderCache renderCacheCollection,
            int cellSetId, IField polyModel, TriangleCellSetAdapter cellSet, boolean surfaceLightingRequired);

    /**
     * Builds the render cache of a quadrilateral cell set.
     */
    protected abstract void _drawQuads(SceneNodeRenderCache renderCacheCollection,
            int cellSetId, IField polyModel, QuadrilateralCellSetAdapter cellSet, boolean surfaceLightingRequired);

    /**
     * Builds the render cache of a quadrilateral mesh cell set.
     */
    protected abstract void _drawQuadMesh(SceneNodeRenderCache renderCacheCollection,
            int cellSetId, IField polyModel, QuadrilateralMeshCellSetAdapter cellSet, boolean surfaceLightingRequired);

    /**
     * Builds the render cache of a point cell set that carries text.
     */
    protected abstract void _drawText(SceneNodeRenderCache renderCacheCollection,
            int cellSetId, IField polyModel, PointCellSetAdapter cellSet, boolean surfaceLightingRequired)
            throws InvalidDataException;

    /**
     * Builds the render cache of a point cell set drawn as glyphs.
     */
    protected abstract void _drawGlyph(SceneNodeRenderCache renderCacheCollection,
            int cellSetId, IField polyModel, PointCellSetAdapter cellSet, boolean surfaceLightingRequired);

    /**
     * Builds the render cache of a field on a regular grid that may be drawn as an image.
     */
    protected abstract void _drawImage(SceneNodeRenderCache renderCacheCollection,
            int cellSetId, IField polyModel, boolean surfaceLightingRequired);

    /*------------------------------------------------------------------*\
     |*                     Drawing geometry                             *|
    \*------------------------------------------------------------------*/

    /**
     * Sets the name flags of the render state from its render mode: picked nodes are named, cell
     * sets are named when cell sets or cells are picked, and cells when cells are picked. Called
     * again whenever the render mode is changed.
     */
    public void initState()
    {
        RenderModeEnum mode = _renState._eRenMode;
        _renState._bUseGeometryNodeName = mode.isPick();
        _renState._bUseCellSetName = (mode == RenderModeEnum.PICK_CELL_SETS)
                || (mode == RenderModeEnum.PICK_CELLS);
        _renState._bUseCellName = (mode == RenderModeEnum.PICK_CELLS);
    }

    /**
     * Draws (or, in a pick mode, picks) a geometry scene node. The node's render cache is built
     * when it has none or when it is no longer valid, then each cell set is executed with the
     * selection that highlights it.
     */
    public void drawGeometrySceneNode(GeometrySceneNode node)
    {
        RenderModeEnum mode = _renState._eRenMode;
        // Nothing is drawn while the scene is updated.
        if (mode == RenderModeEnum.UPDATE)
            return;
        if (mode.isPick() && !_renState._bPickable)
            return;
        if (node.getMesh() == null)
            return;

        // Two-pass transparency: opaque geometry is drawn in the first pass and transparent
        // geometry, asked for by _bDoTransparencyPass, in the transparent pass.
        _renState._bIsTransparent = _renState._surfaceOpacity < 1.0;
        if (_doesTwoPassTransparency && mode == RenderModeEnum.DRAW
                && _renState._viewportType == ViewportTypeEnum.VIEWPORT_3D)
        {
            if (_renState._eViewportPass == DrawPassEnum.LAYER_TRANSPARENT)
            {
                if (!_renState._bIsTransparent)
                    return;
            }
            else if (_renState._bIsTransparent)
            {
                _renState._bDoTransparencyPass = true;
                return;
            }
        }

        ISelectedSceneNode selection = _findSelection(node);

        IRenderCache renderCache = node.getRenderCache();
        SceneNodeRenderCache nodeCache = null;
        if (renderCache instanceof SceneNodeRenderCache)
            nodeCache = (SceneNodeRenderCache) renderCache;
        if (nodeCache == null || !nodeCache.isValid(_renState))
        {
            nodeCache = new SceneNodeRenderCache();
            _buildRenderCache(nodeCache, node, false, true);
            node.setRenderCache(nodeCache);
        }

        int numCellSets = nodeCache._vCellSets.size();
        for (int i = 0; i < numCellSets; i++)
        {
            CellSetRenderCache cellSetCache = (CellSetRenderCache) nodeCache._vCellSets.elementAt(i);
            _renState._selectedCellSet = _selectedCellSet(selection, cellSetCache._cellSetIndex);
            cellSetCache.execute(_renState);
        }

        _renState._selectedCellSet = null;
        _renState._bSelectedSceneNode = false;
        _renState._bEntirelySelectedSceneNode = false;
    }

    /**
     * Prepares the render cache of a glyph: one cell set cache for each cell set of the glyph's
     * field. The glyph takes the colors of the cell it is drawn for, so its caches inherit colors.
     */
    protected void _prepareGlyphCache(GlyphRenderCache cache, IField field)
    {
        _buildRenderCache(cache, field, true, false);

        boolean hasSurfaceColors = false;
        int num = cache._vCellSets.size();
        for (int i = 0; i < num; i++)
        {
            CellSetRenderCache cellSetCache = (CellSetRenderCache) cache._vCellSets.elementAt(i);
            if (cellSetCache instanceof SurfaceCellSetRenderCache
                    && cellSetCache._colorSource != null
                    && cellSetCache._colorSource != RenderDataSourceEnum.NONE)
                hasSurfaceColors = true;
        }
        cache.setHasSurfaceColors(hasSurfaceColors);
    }

    /**
     * Returns true when fog is to be applied to the current viewport.
     */
    protected boolean _isFogEnabled()
    {
        return _renState._fogEnable && _renState._fogStyle != null
                && _renState._fogStyle != FogStyleEnum.NONE;
    }

    /**
     * Adds to the cache one cell set cache for each cell set of the field that can be drawn,
     * through the _draw method of its type. Volume and tree cell sets are not drawn.
     *
     * @param inheritColors passed on to the _draw methods: the caches take their color from the
     *            caller instead of the render state
     * @param allowGlyphs whether point cell sets may be drawn as glyphs; false for the geometry of
     *            a glyph itself
     */
    private void _buildRenderCache(SceneNodeRenderCache cache, IField field,
            boolean inheritColors, boolean allowGlyphs)
    {
        IMesh mesh = field.getMesh();
        if (mesh == null)
            return;
        ICellSetCollection cellSets = mesh.getCellSetCollection();
        if (cellSets == null)
            return;
        int numCellSets = cellSets.getNumCellSets();

        // A single quadrilateral mesh on a regular grid may be drawn as an image.
        if (numCellSets == 1
                && (mesh.getType() == MeshTypeEnum.UNIFORM || mesh.getType() == MeshTypeEnum.RECTILINEAR)
                && cellSets.getCellSet(0).getType() == CellTypeEnum.QUADRILATERAL_MESH)
        {
            _drawImage(cache, 0, field, inheritColors);
            return;
        }

        for (int i = 0; i < numCellSets; i++)
        {
            ICellSet cellSet = cellSets.getCellSet(i);
            CellTypeEnum type = cellSet.getType();

            if (type == CellTypeEnum.POINT)
            {
                PointCellSetAdapter points = new PointCellSetAdapter(cellSet);

                RenderDataFlags flags = new RenderDataFlags();
                flags.setText();
                flags.setGlyph();
                RenderData data = new RenderData(field, mesh, points, flags);

                if (data.getTextSource() != RenderDataSourceEnum.NONE)
                {
                    int numCaches = cache._vCellSets.size();
                    try
                    {
                        _drawText(cache, i, field, points, inheritColors);
                    }
                    catch (InvalidDataException e)
                    {
                        // The text cannot be drawn; the partly built cache is taken out.
                        cache._vCellSets.setSize(numCaches);
                    }
                }
                else if (allowGlyphs && (_renState._glyphField != null
                        || (data.getGlyphSource() != RenderDataSourceEnum.NONE && _renState._glyphDataMap != null)))
                {
                    _drawGlyph(cache, i, field, points, inheritColors);
                }
                else
                {
                    _drawPoints(cache, i, field, points, inheritColors);
                }
            }
            else if (type == CellTypeEnum.LINE)
            {
                _drawLines(cache, i, field, new LineCellSetAdapter(cellSet), inheritColors);
            }
            else if (type == CellTypeEnum.LINE_STRIP)
            {
                _drawLineStrip(cache, i, field, new LineStripCellSetAdapter(cellSet), inheritColors);
            }
            else if (type == CellTypeEnum.TRIANGLE || type == CellTypeEnum.TRIANGLE_STRIP
                    || type == CellTypeEnum.CONVEX_POLYGON || type == CellTypeEnum.NONCONVEX_POLYGON)
            {
                _drawTriangles(cache, i, field, new TriangleCellSetAdapter(cellSet), inheritColors);
            }
            else if (type == CellTypeEnum.QUADRILATERAL)
            {
                _drawQuads(cache, i, field, new QuadrilateralCellSetAdapter(cellSet), inheritColors);
            }
            else if (type == CellTypeEnum.QUADRILATERAL_MESH)
            {
                _drawQuadMesh(cache, i, field, new QuadrilateralMeshCellSetAdapter(cellSet), inheritColors);
            }
        }
    }

    /**
     * Finds the selection of a node and sets the selection flags of the render state. Returns the
     * node's selection, or null when its cell sets are not highlighted.
     */
    private ISelectedSceneNode _findSelection(GeometrySceneNode node)
    {
        _renState._bSelectedSceneNode = false;
        _renState._bEntirelySelectedSceneNode = false;
        _renState._selectedCellSet = null;

        if (_renState._eRenMode != RenderModeEnum.DRAW
                || _renState._selectionList == null
                || _renState._eHighlightMode == null
                || _renState._eHighlightMode == HighlightModeEnum.NONE)
            return null;

        // Inside a selected group every node is entirely selected.
        if (_renState._bGroupSelected)
        {
            _renState._bSelectedSceneNode = true;
            _renState._bEntirelySelectedSceneNode = true;
            return null;
        }

        ISelectionList list = _renState._selectionList;
        int num = list.getNumberSelectedSceneNodes();
        for (int i = 0; i < num; i++)
        {
            ISelectedSceneNode selected = list.getSelectedSceneNode(i);
            if (selected != null && selected.getSceneNode() == node)
            {
                _renState._bSelectedSceneNode = true;
                // A node selected with no cell sets is selected as a whole.
                _renState._bEntirelySelectedSceneNode = (selected.getNumberSelectedCellSets() == 0);
                return selected;
            }
        }
        return null;
    }

    /**
     * Returns the selection of one cell set of the node being drawn: an empty selection (the whole
     * cell set) when the node is entirely selected, the selected cells of the cell set, or null.
     */
    private ISelectedCellSet _selectedCellSet(ISelectedSceneNode selection, int cellSetIndex)
    {
        if (!_renState._bSelectedSceneNode)
            return null;
        if (_renState._bEntirelySelectedSceneNode)
            return new SelectedCellSet(cellSetIndex);
        if (selection == null)
            return null;

        int num = selection.getNumberSelectedCellSets();
        for (int i = 0; i < num; i++)
        {
            ISelectedCellSet cellSet = selection.getSelectedCellSet(i);
            if (cellSet != null && cellSet.getIndex() == cellSetIndex)
                return cellSet;
        }
        return null;
    }

    /*------------------------------------------------------------------*\
     |*                     Processing of the cell set arrays            *|
    \*------------------------------------------------------------------*/

    /**
     * Prepares the arrays of a point, triangle or quadrilateral cell set. A primitive is null when
     * one of its nodes has a null coordinate, color or normal, or when its cell color or normal is
     * null; null primitives are dropped.
     *
     * @param cellSetId the index of the cell set
     * @param cellSet the cell set
     * @param renderData the attributes of the cell set; its colors are checked and expanded here
     * @param indices the node indices of the primitives, the same number for each
     * @param coordinateNulls the null mask of the node coordinates, or null
     * @param normalSource the source of the normals
     * @param normals the normals, or null
     * @param normalNulls the null mask of the normals, or null
     * @param surfaceLightingRequired whether the caller needs surface lighting
     */
    protected ProcessedArrays _processArrays(int cellSetId, CellSetAdapter cellSet,
            RenderData renderData, ArrayInt indices, NullMask coordinateNulls,
            RenderDataSourceEnum normalSource, ArrayPointFloat3 normals, NullMask normalNulls,
            boolean surfaceLightingRequired)
    {
        SourcedData[] data = _surfaceData(renderData, normalSource, normals, normalNulls);

        ProcessedArrays processed = _dropNullPrimitives(cellSetId, _nodesPerPrimitive(cellSet),
                indices, cellSet.getCellCounts(), coordinateNulls, data);

        _surfaceArrays(processed, data);
        return processed;
    }

    /**
     * Prepares the arrays of a line cell set, with its line widths and patterns. Null lines are
     * dropped as in _processArrays.
     */
    protected ProcessedArrays _processArraysLines(int cellSetId, LineCellSetAdapter cellSet,
            RenderData renderData, ArrayInt indices, NullMask coordinateNulls,
            boolean surfaceLightingRequired)
    {
        SourcedData[] data = _lineData(renderData);

        ProcessedArrays processed = _dropNullPrimitives(cellSetId, 2, indices,
                cellSet.getCellCounts(), coordinateNulls, data);

        _lineArrays(processed, data);
        return processed;
    }

    /**
     * Prepares the arrays of a line strip cell set. Each segment of a strip is a cell. A null
     * segment breaks its strip in two: the drawn strips are the runs of consecutive segments that
     * are not null, and loopsArray gives their offsets in indicesArray.
     *
     * @param indices the nodes of all the strips, one after the other
     * @param loopOffsets the offset of each strip in indices, and the end of the last one
     * @param cellCounts the count of each segment
     */
    protected ProcessedArrays _processArraysLineStrip(int cellSetId, LineStripCellSetAdapter cellSet,
            RenderData renderData, ArrayInt indices, ArrayInt loopOffsets, NullMask coordinateNulls,
            ArrayInt cellCounts, boolean surfaceLightingRequired)
    {
        SourcedData[] data = _lineData(renderData);

        boolean allNull = _cellSetNull(data, cellSetId);

        int numLoops = (loopOffsets == null) ? 0 : loopOffsets.getNumValues() - 1;
        // Count the segments, which are the cells.
        int numSegments = 0;
        for (int loop = 0; loop < numLoops; loop++)
        {
            int length = loopOffsets.getValue(loop + 1) - loopOffsets.getValue(loop);
            if (length > 1)
                numSegments += length - 1;
        }

        boolean[] nullSegment = new boolean[numSegments];
        boolean anyNull = false;
        int segment = 0;
        for (int loop = 0; loop < numLoops; loop++)
        {
            int start = loopOffsets.getValue(loop);
            int end = loopOffsets.getValue(loop + 1);
            for (int i = start; i < end - 1; i++, segment++)
            {
                int node0 = indices.getValue(i);
                int node1 = indices.getValue(i + 1);
                boolean isNull = allNull
                        || (cellCounts != null && segment < cellCounts.getNumValues() && cellCounts.getValue(segment) == 0)
                        || _isNull(coordinateNulls, node0) || _isNull(coordinateNulls, node1);
                for (int d = 0; d < data.length && !isNull; d++)
                {
                    if (data[d].source == RenderDataSourceEnum.NODE)
                        isNull = _isNull(data[d].nulls, node0) || _isNull(data[d].nulls, node1);
                    else if (data[d].source == RenderDataSourceEnum.CELL)
                        isNull = _isNull(data[d].nulls, segment);
                }
                nullSegment[segment] = isNull;
                anyNull |= isNull;
            }
        }

        ProcessedArrays processed = new ProcessedArrays();
        ArrayInt counts = new ArrayInt(new Dimensions(numSegments));
        for (int s = 0; s < numSegments; s++)
            counts.setValue(s, nullSegment[s] ? 0 : 1);
        processed.cellCountsArray = counts;

        if (!anyNull)
        {
            processed.indicesArray = indices;
            processed.loopsArray = loopOffsets;
            processed.nullCells = null;
        }
        else
        {
            ArrayInt newIndices = new ArrayInt(new Dimensions(0));
            ArrayInt newLoops = new ArrayInt(new Dimensions(0));
            ArrayInt keptSegments = new ArrayInt(new Dimensions(0));
            NullMask nullCells = new NullMask(numSegments);
            newLoops.pushBack(0);

            segment = 0;
            for (int loop = 0; loop < numLoops; loop++)
            {
                int start = loopOffsets.getValue(loop);
                int end = loopOffsets.getValue(loop + 1);
                boolean inRun = false;
                for (int i = start; i < end - 1; i++, segment++)
                {
                    if (nullSegment[segment])
                    {
                        nullCells.setNull(segment, true);
                        if (inRun)
                        {
                            newLoops.pushBack(newIndices.getNumValues());
                            inRun = false;
                        }
                        continue;
                    }
                    if (!inRun)
                    {
                        newIndices.pushBack(indices.getValue(i));
                        inRun = true;
                    }
                    newIndices.pushBack(indices.getValue(i + 1));
                    keptSegments.pushBack(segment);
                }
                if (inRun)
                    newLoops.pushBack(newIndices.getNumValues());
            }

            processed.indicesArray = newIndices;
            processed.loopsArray = newLoops;
            processed.nullCells = nullCells;
            _compactCellData(data, keptSegments);
        }

        _lineArrays(processed, data);
        return processed;
    }

    /**
     * Prepares the arrays of a quadrilateral mesh cell set. The node indices keep the two
     * dimensions of the mesh; a cell is null when one of its four corners or its own data is null,
     * and the null cells are marked in nullCells.
     *
     * @param indices the node indices of the mesh, or null for the nodes in order
     * @param cellCounts the count of each cell, or null
     */
    protected ProcessedArrays _processArraysQuadMesh(int cellSetId, QuadrilateralMeshCellSetAdapter cellSet,
            RenderData renderData, ArrayInt indices, NullMask coordinateNulls,
            RenderDataSourceEnum normalSource, ArrayPointFloat3 normals, NullMask normalNulls,
            ArrayInt cellCounts, boolean surfaceLightingRequired)
    {
        SourcedData[] data = _surfaceData(renderData, normalSource, normals, normalNulls);

        // The mesh dimensions: those of the index array, else those of the cell set.
        Dimensions dims = null;
        if (indices != null && indices.getDimensions().getNumDimensions() == 2)
            dims = indices.getDimensions();
        else
            dims = cellSet.getInterface().getNodeConnectivityListDimensions();

        int nx = dims.getDimension(0);
        int ny = (dims.getNumDimensions() > 1) ? dims.getDimension(1) : 1;

        ArrayInt meshIndices = new ArrayInt(new Dimensions(nx, ny));
        for (int n = 0; n < nx * ny; n++)
            meshIndices.setValue(n, (indices == null) ? n : indices.getValue(n));

        int numCells = (nx > 1 && ny > 1) ? (nx - 1) * (ny - 1) : 0;
        boolean allNull = _cellSetNull(data, cellSetId);
        NullMask nullCells = new NullMask(numCells);
        boolean anyNull = false;

        ArrayInt counts = new ArrayInt(new Dimensions(numCells));
        int counter = 0;
        for (int j = 0; j < ny - 1; j++)
        {
            for (int i = 0; i < nx - 1; i++, counter++)
            {
                int base = j * nx + i;
                int[] corners = { meshIndices.getValue(base), meshIndices.getValue(base + 1),
                        meshIndices.getValue(base + nx + 1), meshIndices.getValue(base + nx) };
                boolean isNull = allNull
                        || (cellCounts != null && counter < cellCounts.getNumValues() && cellCounts.getValue(counter) == 0);
                for (int k = 0; k < 4 && !isNull; k++)
                    isNull = _isNull(coordinateNulls, corners[k]);
                for (int d = 0; d < data.length && !isNull; d++)
                {
                    if (data[d].source == RenderDataSourceEnum.NODE)
                    {
                        for (int k = 0; k < 4 && !isNull; k++)
                            isNull = _isNull(data[d].nulls, corners[k]);
                    }
                    else if (data[d].source == RenderDataSourceEnum.CELL)
                        isNull = _isNull(data[d].nulls, counter);
                }
                nullCells.setNull(counter, isNull);
                counts.setValue(counter, isNull ? 0 : 1);
                anyNull |= isNull;
            }
        }

        ProcessedArrays processed = new ProcessedArrays();
        processed.indicesArray = meshIndices;
        processed.cellCountsArray = counts;
        processed.nullCells = anyNull ? nullCells : null;
        _surfaceArrays(processed, data);
        return processed;
    }

    /**
     * Prepares the arrays of a point cell set drawn as glyphs: colors, scales, orientations (one
     * matrix for each orientation value) and glyphs. Nothing is dropped: the count of a null cell
     * is 0, so that the null glyph is drawn for it.
     *
     * @param fieldTransform the transform of the field, which the orientations are turned by, or
     *            null
     */
    protected ProcessedArrays _processArraysGlyphs(int cellSetId, PointCellSetAdapter cellSet,
            RenderData renderData, ArrayInt indices, NullMask coordinateNulls, ArrayInt cellCounts,
            Matrix4x4 fieldTransform, boolean surfaceLightingRequired)
    {
        RenderData.ColorInfo colorInfo = _expandColors(renderData);

        IDataMap scaleMap = _dataMap(_renState._glyphScaleDataMap);
        renderData.checkGlyphScaleType(scaleMap);
        RenderData.PointInfo scaleInfo = renderData.expandGlyphScaleArray(scaleMap);

        IDataMap orientationMap = _dataMap(_renState._glyphOrientationDataMap);
        renderData.checkGlyphOrientationType(orientationMap);
        RenderData.PointInfo orientationInfo = renderData.expandGlyphOrientationArray(orientationMap);

        IDataMap secondaryMap = _dataMap(_renState._glyphSecondaryOrientationDataMap);
        renderData.checkGlyphSecondaryOrientationType(secondaryMap);
        RenderData.PointInfo secondaryInfo = renderData.expandGlyphSecondaryOrientationArray(secondaryMap);
        RenderData.FloatInfo angleInfo = null;
        if (secondaryInfo.pointArray == null)
            angleInfo = renderData.expandGlyphSecondaryOrientationArrayAsAngles(secondaryMap);

        IDataMap glyphMap = _dataMap(_renState._glyphDataMap);
        renderData.checkGlyphType(glyphMap);
        RenderData.GlyphInfo glyphInfo = renderData.expandGlyphArray(glyphMap);

        Array secondaryValues = secondaryInfo.pointArray;
        NullMask secondaryNulls = secondaryInfo.pointNullMask;
        if (secondaryValues == null && angleInfo != null)
        {
            secondaryValues = angleInfo.floatArray;
            secondaryNulls = angleInfo.floatNullMask;
        }

        SourcedData[] data = new SourcedData[5];
        data[0] = new SourcedData(renderData.getColorSource(), colorInfo.colorArray, colorInfo.colorNullMask);
        data[1] = new SourcedData(renderData.getGlyphScaleSource(), scaleInfo.pointArray, scaleInfo.pointNullMask);
        data[2] = new SourcedData(renderData.getGlyphOrientationSource(), orientationInfo.pointArray, orientationInfo.pointNullMask);
        data[3] = new SourcedData(renderData.getGlyphSecondaryOrientationSource(), secondaryValues, secondaryNulls);
        data[4] = new SourcedData(renderData.getGlyphSource(), glyphInfo.glyphArray, glyphInfo.glyphNullMask);

        ProcessedArrays processed = _markNullCells(cellSetId, indices, cellCounts, coordinateNulls, data);
        processed.colorsArray = colorInfo.colorArray;
        processed.glyphScalesArray = scaleInfo.pointArray;
        processed.glyphOrientationsArray = _glyphOrientations(cellSetId, indices, data[2], data[3],
                fieldTransform);
        _glyphIndices(processed, glyphInfo);
        return processed;
    }

    /**
     * Prepares the arrays of a point cell set that carries text: the strings, colors and text
     * vectors and rotations. Nothing is dropped: a cell whose coordinate, string or color is null
     * is marked in nullCells and its count is 0.
     *
     * @throws InvalidDataException when the text data are not strings
     */
    protected ProcessedArrays _processStringArrays(int cellSetId, RenderData renderData,
            ArrayInt indices, NullMask coordinateNulls, ArrayInt cellCounts,
            boolean surfaceLightingRequired) throws InvalidDataException
    {
        renderData.checkTextType((IDataMap) null);
        if (renderData.getTextSource() == RenderDataSourceEnum.NONE)
            throw new InvalidDataException("Text data must be strings");

        RenderData.ColorInfo colorInfo = _expandColors(renderData);
        DataArrayAdapter text = renderData.getTextArray();

        SourcedData[] data = new SourcedData[2];
        data[0] = new SourcedData(renderData.getColorSource(), colorInfo.colorArray, colorInfo.colorNullMask);
        data[1] = new SourcedData(renderData.getTextSource(), text.getValues(), text.getNullMask());

        ProcessedArrays processed = _markNullCells(cellSetId, indices, cellCounts, coordinateNulls, data);
        processed.colorsArray = colorInfo.colorArray;
        processed.stringsArray = new ArrayString(text.getValues());
        if (renderData.getTextBaselineSource() != RenderDataSourceEnum.NONE)
            processed.baselinesArray = new ArrayPointFloat3(renderData.getTextBaselineArray().getValues());
        if (renderData.getTextUpVectorSource() != RenderDataSourceEnum.NONE)
            processed.upVectorsArray = new ArrayPointFloat3(renderData.getTextUpVectorArray().getValues());
        if (renderData.getTextAlignmentVectorSource() != RenderDataSourceEnum.NONE)
            processed.alignmentsArray = new ArrayPointFloat3(renderData.getTextAlignmentVectorArray().getValues());
        if (renderData.getTextRotationSource() != RenderDataSourceEnum.NONE)
            processed.textRotationsArray = new ArrayFloat(renderData.getTextRotationArray().getValues());
        return processed;
    }

    /**
     * Finds the null primitives of a cell set whose primitives have the same number of nodes, and
     * drops them from the indices and from the data given per cell. The counts of the cells are
     * reduced by the primitives dropped.
     *
     * @param cellCounts the number of primitives of each cell, or null for one each
     * @param data the data arrays; their values are replaced by the compacted ones
     */
    private ProcessedArrays _dropNullPrimitives(int cellSetId, int nodesPerPrimitive, ArrayInt indices,
            ArrayInt cellCounts, NullMask coordinateNulls, SourcedData[] data)
    {
        int numPrimitives = (indices == null || nodesPerPrimitive <= 0) ? 0
                : indices.getNumValues() / nodesPerPrimitive;
        boolean allNull = _cellSetNull(data, cellSetId);

        boolean[] nullPrimitive = new boolean[numPrimitives];
        boolean anyNull = false;
        for (int p = 0; p < numPrimitives; p++)
        {
            boolean isNull = allNull;
            for (int k = 0; k < nodesPerPrimitive && !isNull; k++)
            {
                int node = indices.getValue(p * nodesPerPrimitive + k);
                isNull = _isNull(coordinateNulls, node);
                for (int d = 0; d < data.length && !isNull; d++)
                {
                    if (data[d].source == RenderDataSourceEnum.NODE)
                        isNull = _isNull(data[d].nulls, node);
                }
            }
            for (int d = 0; d < data.length && !isNull; d++)
            {
                if (data[d].source == RenderDataSourceEnum.CELL)
                    isNull = _isNull(data[d].nulls, p);
            }
            nullPrimitive[p] = isNull;
            anyNull |= isNull;
        }

        if (cellCounts == null)
        {
            cellCounts = new ArrayInt(new Dimensions(numPrimitives));
            for (int p = 0; p < numPrimitives; p++)
                cellCounts.setValue(p, 1);
        }

        ProcessedArrays processed = new ProcessedArrays();
        if (!anyNull)
        {
            processed.indicesArray = indices;
            processed.cellCountsArray = cellCounts;
            processed.nullCells = null;
            return processed;
        }

        int numCells = cellCounts.getNumValues();
        ArrayInt newCounts = new ArrayInt(new Dimensions(numCells));
        NullMask nullCells = new NullMask(numCells);
        ArrayInt newIndices = new ArrayInt(new Dimensions(0));
        ArrayInt kept = new ArrayInt(new Dimensions(0));

        int p = 0;
        for (int c = 0; c < numCells; c++)
        {
            int count = cellCounts.getValue(c);
            int drawn = 0;
            for (int k = 0; k < count && p < numPrimitives; k++, p++)
            {
                if (nullPrimitive[p])
                    continue;
                for (int n = 0; n < nodesPerPrimitive; n++)
                    newIndices.pushBack(indices.getValue(p * nodesPerPrimitive + n));
                kept.pushBack(p);
                drawn++;
            }
            newCounts.setValue(c, drawn);
            nullCells.setNull(c, drawn < count);
        }

        processed.indicesArray = newIndices;
        processed.cellCountsArray = newCounts;
        processed.nullCells = nullCells;
        _compactCellData(data, kept);
        return processed;
    }

    /**
     * Finds the null cells of a point cell set, one node each, and marks them in nullCells with a
     * count of 0. Nothing is dropped.
     *
     * @param cellCounts the count of each cell, or null
     */
    private ProcessedArrays _markNullCells(int cellSetId, ArrayInt indices, ArrayInt cellCounts,
            NullMask coordinateNulls, SourcedData[] data)
    {
        int numCells = indices.getNumValues();
        boolean allNull = _cellSetNull(data, cellSetId);
        NullMask nullCells = new NullMask(numCells);
        boolean anyNull = false;
        ArrayInt counts = new ArrayInt(new Dimensions(numCells));
        for (int i = 0; i < numCells; i++)
        {
            int node = indices.getValue(i);
            boolean isNull = allNull
                    || (cellCounts != null && i < cellCounts.getNumValues() && cellCounts.getValue(i) == 0)
                    || _isNull(coordinateNulls, node);
            for (int d = 0; d < data.length && !isNull; d++)
            {
                if (data[d].source == RenderDataSourceEnum.NODE)
                    isNull = _isNull(data[d].nulls, node);
                else if (data[d].source == RenderDataSourceEnum.CELL)
                    isNull = _isNull(data[d].nulls, i);
            }
            nullCells.setNull(i, isNull);
            counts.setValue(i, isNull ? 0 : 1);
            anyNull |= isNull;
        }

        ProcessedArrays processed = new ProcessedArrays();
        processed.indicesArray = indices;
        processed.cellCountsArray = counts;
        processed.nullCells = anyNull ? nullCells : null;
        return processed;
    }

    /**
     * Returns the colors and normals of a triangle, quadrilateral or quadrilateral mesh cell set,
     * as the null cell search reads them.
     */
    private SourcedData[] _surfaceData(RenderData renderData, RenderDataSourceEnum normalSource,
            ArrayPointFloat3 normals, NullMask normalNulls)
    {
        RenderData.ColorInfo colorInfo = _expandColors(renderData);

        SourcedData[] data = new SourcedData[2];
        data[0] = new SourcedData(renderData.getColorSource(), colorInfo.colorArray, colorInfo.colorNullMask);
        data[1] = new SourcedData(normals == null ? RenderDataSourceEnum.NONE : normalSource, normals, normalNulls);
        return data;
    }

    /**
     * Sets the colors and normals of the processed arrays from the data of _surfaceData.
     */
    private static void _surfaceArrays(ProcessedArrays processed, SourcedData[] data)
    {
        processed.colorsArray = (data[0].values == null) ? null : new ArrayColor(data[0].values);
        processed.normalsArray = (data[1].values == null) ? null : new ArrayPointFloat3(data[1].values);
    }

    /**
     * Returns the colors, line widths and line patterns of a line or line strip cell set, as the
     * null cell search reads them.
     */
    private SourcedData[] _lineData(RenderData renderData)
    {
        RenderData.ColorInfo colorInfo = _expandColors(renderData);
        RenderData.FloatInfo widthInfo = _expandLineWidths(renderData);
        RenderData.ByteInfo patternInfo = _expandLinePatterns(renderData);

        SourcedData[] data = new SourcedData[3];
        data[0] = new SourcedData(renderData.getColorSource(), colorInfo.colorArray, colorInfo.colorNullMask);
        data[1] = new SourcedData(renderData.getLineWidthSource(), widthInfo.floatArray, widthInfo.floatNullMask);
        data[2] = new SourcedData(renderData.getLinePatternSource(), patternInfo.byteArray, patternInfo.byteNullMask);
        return data;
    }

    /**
     * Sets the colors, line widths and line patterns of the processed arrays from the data of
     * _lineData.
     */
    private static void _lineArrays(ProcessedArrays processed, SourcedData[] data)
    {
        processed.colorsArray = (data[0].values == null) ? null : new ArrayColor(data[0].values);
        processed.lineWidthsArray = (data[1].values == null) ? null : new ArrayFloat(data[1].values);
        processed.linePatternsArray = (data[2].values == null) ? null : new ArrayByte(data[2].values);
    }

    /**
     * Replaces the values of the data given per cell by those of the kept cells.
     */
    private static void _compactCellData(SourcedData[] data, ArrayInt kept)
    {
        for (int d = 0; d < data.length; d++)
        {
            if (data[d].source == RenderDataSourceEnum.CELL && data[d].values != null)
            {
                data[d].values = data[d].values.getValuesAtIndices(kept);
                data[d].nulls = null;
            }
        }
    }

    /**
     * Returns true when the value of the whole cell set is null in one of the data given per cell
     * set.
     */
    private static boolean _cellSetNull(SourcedData[] data, int cellSetId)
    {
        for (int d = 0; d < data.length; d++)
        {
            if (data[d].source == RenderDataSourceEnum.CELL_SET && _isNull(data[d].nulls, cellSetId))
                return true;
        }
        return false;
    }

    /**
     * Returns true when the mask marks the value as null; an absent mask, or a position past its
     * end, marks nothing.
     */
    private static boolean _isNull(NullMask nulls, int index)
    {
        return nulls != null && index >= 0 && index < nulls.getNumValues() && nulls.getNull(index);
    }

    /**
     * Returns the number of nodes of each primitive of the cell set.
     */
    private static int _nodesPerPrimitive(CellSetAdapter cellSet)
    {
        CellTypeEnum type = cellSet.getType();
        if (type == CellTypeEnum.POINT)
            return 1;
        if (type == CellTypeEnum.LINE || type == CellTypeEnum.LINE_STRIP)
            return 2;
        if (type == CellTypeEnum.QUADRILATERAL || type == CellTypeEnum.QUADRILATERAL_MESH)
            return 4;
        return 3;
    }

    /**
     * Returns the data map of a data map source, or null.
     */
    private static IDataMap _dataMap(IDataMapSource source)
    {
        return (source == null) ? null : source.getDataMap();
    }

    /**
     * Checks the colors against the color map of the render state and expands them.
     */
    private RenderData.ColorInfo _expandColors(RenderData renderData)
    {
        IDataMap colorMap = _dataMap(_renState._colorDataMap);
        renderData.checkColorType(colorMap);
        return renderData.expandColorArray(colorMap);
    }

    /**
     * Checks the line widths against the line width map of the render state and expands them.
     */
    private RenderData.FloatInfo _expandLineWidths(RenderData renderData)
    {
        IDataMap widthMap = _dataMap(_renState._lineWidthDataMap);
        renderData.checkLineWidthType(widthMap);
        return renderData.expandLineWidthArray(widthMap);
    }

    /**
     * Checks the line patterns against the line pattern map of the render state and expands them.
     */
    private RenderData.ByteInfo _expandLinePatterns(RenderData renderData)
    {
        IDataMap patternMap = _dataMap(_renState._linePatternDataMap);
        renderData.checkLinePatternType(patternMap);
        return renderData.expandLinePatternArray(patternMap);
    }

    /**
     * Sets the glyphs of the processed arrays: the distinct glyph sources, and for each glyph value
     * the index of its source, or -1 when it has none that can be drawn.
     */
    private static void _glyphIndices(ProcessedArrays processed, RenderData.GlyphInfo glyphInfo)
    {
        if (glyphInfo.glyphArray == null)
            return;

        ArrayObject glyphs = new ArrayObject(new Dimensions(0));
        int num = glyphInfo.glyphArray.getNumValues();
        ArrayInt glyphIndices = new ArrayInt(new Dimensions(num));
        for (int i = 0; i < num; i++)
        {
            int index = -1;
            Object value = glyphInfo.glyphArray.getValue(i);
            if (!_isNull(glyphInfo.glyphNullMask, i) && value instanceof IFieldSource
                    && ((IFieldSource) value).getField() instanceof IRenderDataCacheSource)
            {
                int numGlyphs = glyphs.getNumValues();
                for (int g = 0; g < numGlyphs && index < 0; g++)
                {
                    if (glyphs.getValue(g) == value)
                        index = g;
                }
                if (index < 0)
                {
                    glyphs.pushBack(value);
                    index = numGlyphs;
                }
            }
            glyphIndices.setValue(i, index);
        }
        processed.glyphsArray = glyphs;
        processed.glyphIndicesArray = glyphIndices;
    }

    /**
     * Computes the orientation matrices of the glyphs, at the more detailed of the sources of the
     * primary and secondary orientations: each turns the glyph's primary axis onto the primary
     * orientation, and then its secondary axis towards the secondary orientation, or by the
     * secondary angle (in degrees) about the primary orientation.
     */
    private ArrayMatrix4x4 _glyphOrientations(int cellSetId, ArrayInt indices,
            SourcedData primary, SourcedData secondary, Matrix4x4 fieldTransform)
    {
        RenderDataSourceEnum source = primary.source;
        if (source == RenderDataSourceEnum.CELL_SET)
        {
            if (secondary.source == RenderDataSourceEnum.NODE || secondary.source == RenderDataSourceEnum.CELL)
                source = secondary.source;
        }
        else if (source == RenderDataSourceEnum.CELL)
        {
            if (secondary.source == RenderDataSourceEnum.NODE)
                source = secondary.source;
        }
        else if (source == RenderDataSourceEnum.NONE)
        {
            source = secondary.source;
        }
        if (source == RenderDataSourceEnum.NONE)
            return null;

        int numCells = indices.getNumValues();
        int count;
        if (source == RenderDataSourceEnum.CELL)
            count = numCells;
        else if (primary.source == source)
            count = primary.values.getNumValues();
        else
            count = secondary.values.getNumValues();

        // For orientations given per node, the cell of each node.
        int[] cellOfNode = null;
        if (source == RenderDataSourceEnum.NODE)
        {
            cellOfNode = new int[count];
            for (int n = 0; n < count; n++)
                cellOfNode[n] = -1;
            for (int c = 0; c < numCells; c++)
            {
                int node = indices.getValue(c);
                if (node >= 0 && node < count)
                    cellOfNode[node] = c;
            }
        }

        GlyphAxisEnum primaryAxis = _renState._glyphPrimaryAxis;
        GlyphAxisEnum secondaryAxis = _renState._glyphSecondaryAxis;
        ArrayMatrix4x4 orientations = new ArrayMatrix4x4(new Dimensions(count));
        for (int e = 0; e < count; e++)
        {
            PointFloat3 direction = null;
            int index = _orientationIndex(primary.source, source, e, cellSetId, indices, cellOfNode);
            if (index >= 0 && !_isNull(primary.nulls, index))
                direction = ((ArrayPointFloat3) primary.values).getValue(index);

            PointFloat3 secondaryDirection = null;
            double angle = 0.0;
            index = _orientationIndex(secondary.source, source, e, cellSetId, indices, cellOfNode);
            if (index >= 0 && !_isNull(secondary.nulls, index))
            {
                if (secondary.values instanceof ArrayPointFloat3)
                    secondaryDirection = ((ArrayPointFloat3) secondary.values).getValue(index);
                else
                    angle = ((ArrayFloat) secondary.values).getValue(index);
            }

            orientations.setValue(e, _glyphOrientation(direction, secondaryDirection, angle,
                    primaryAxis, secondaryAxis, fieldTransform));
        }
        return orientations;
    }

    /**
     * Returns the index, in an orientation array of the given source, of the value for element e of
     * an array of the combined source; -1 when there is none.
     */
    private static int _orientationIndex(RenderDataSourceEnum source, RenderDataSourceEnum combined,
            int e, int cellSetId, ArrayInt indices, int[] cellOfNode)
    {
        if (source == RenderDataSourceEnum.NONE)
            return -1;
        if (source == combined)
            return e;
        if (source == RenderDataSourceEnum.CELL_SET)
            return cellSetId;
        if (source == RenderDataSourceEnum.CELL && combined == RenderDataSourceEnum.NODE)
            return (cellOfNode != null && e < cellOfNode.length) ? cellOfNode[e] : -1;
        if (source == RenderDataSourceEnum.NODE && combined == RenderDataSourceEnum.CELL)
            return indices.getValue(e);
        return -1;
    }

    /**
     * Returns the matrix that turns the glyph axes onto the given orientations.
     */
    private static Matrix4x4 _glyphOrientation(PointFloat3 direction, PointFloat3 secondaryDirection,
            double angle, GlyphAxisEnum primaryAxis, GlyphAxisEnum secondaryAxis, Matrix4x4 fieldTransform)
    {
        PointFloat3 p = _axisVector(primaryAxis);
        PointFloat3 s = _axisVector(secondaryAxis);
        if (p.dotProduct(s) != 0.0f)
        {
            // The secondary axis must differ from the primary one: take the next axis.
            s = new PointFloat3(p.getValue(2), p.getValue(0), p.getValue(1));
        }

        PointFloat3 d = (direction == null) ? new PointFloat3(p) : _turn(direction, fieldTransform);
        if (d.length() == 0.0f)
            d = new PointFloat3(p);
        d.normalize();

        Matrix4x4 result = null;
        if (secondaryDirection != null)
        {
            PointFloat3 t = _turn(secondaryDirection, fieldTransform);
            // The part of the secondary orientation across the primary one.
            PointFloat3 along = new PointFloat3(d).multiply(t.dotProduct(d));
            t.subtract(along);
            if (t.length() > 1.0e-6f)
            {
                t.normalize();
                PointFloat3 third = PointFloat3.crossProduct(d, t);
                PointFloat3 axisThird = PointFloat3.crossProduct(p, s);
                // rotation = [d t third] * [p s axisThird]^T
                result = new Matrix4x4();
                for (int row = 0; row < 3; row++)
                {
                    for (int col = 0; col < 3; col++)
                    {
                        double value = d.getValue(row) * p.getValue(col)
                                + t.getValue(row) * s.getValue(col)
                                + third.getValue(row) * axisThird.getValue(col);
                        result.setValue(row, col, value);
                    }
                }
            }
        }

        if (result == null)
        {
            // The smallest rotation from the primary axis onto the direction.
            PointFloat3 axis = PointFloat3.crossProduct(p, d);
            double cos = p.dotProduct(d);
            if (axis.length() > 1.0e-6f)
                result = Matrix4x4.createRotation(Math.atan2(axis.length(), cos), axis);
            else if (cos < 0.0)
                result = Matrix4x4.createRotation(Math.PI, s);
            else
                result = new Matrix4x4();

            if (angle != 0.0)
                result.multiply(Matrix4x4.createRotation(Math.toRadians(angle), p));
        }
        return result;
    }

    /**
     * Returns the unit vector of a glyph axis.
     */
    private static PointFloat3 _axisVector(GlyphAxisEnum axis)
    {
        if (axis == GlyphAxisEnum.X)
            return new PointFloat3(1, 0, 0);
        if (axis == GlyphAxisEnum.Y)
            return new PointFloat3(0, 1, 0);
        return new PointFloat3(0, 0, 1);
    }

    /**
     * Returns a copy of the vector turned by the transform (without its translation).
     */
    private static PointFloat3 _turn(PointFloat3 vector, Matrix4x4 transform)
    {
        if (transform == null)
            return new PointFloat3(vector);
        PointFloat4 turned = new PointFloat4(vector, 0.0f);
        transform.transform(turned, turned);
        return new PointFloat3(turned.getValue(0), turned.getValue(1), turned.getValue(2));
    }

    /*------------------------------------------------------------------*\
     |*                     Text                                          *|
    \*------------------------------------------------------------------*/

    /**
     * Returns the font size, in points, at which billboard text is as high on the screen as 3D
     * text of the given size at the given position.
     *
     * @param textSize the text size, in model units
     * @param position the position of the text
     * @param rotation the rotation of the text on the screen, in degrees
     * @param localToDevice the transform from model coordinates to normalized device coordinates
     * @param deviceToLocal its inverse
     */
    public double textScaleToFontSize(double textSize, PointFloat3 position, double rotation,
            Matrix4x4 localToDevice, Matrix4x4 deviceToLocal)
    {
        Viewport viewport = _currentViewport();
        double width = viewport.getWidth();
        double height = viewport.getHeight();

        PointFloat3 anchor = _project(localToDevice, position);
        if (anchor == null || width <= 0 || height <= 0)
            return 0.0;

        // A step of one pixel along the up direction of the text on the screen, taken back to model
        // coordinates, gives the model direction of the text height.
        double radians = Math.toRadians(rotation);
        float upX = (float) (-Math.sin(radians) * 2.0 / width);
        float upY = (float) (Math.cos(radians) * 2.0 / height);
        PointFloat3 stepped = _project(deviceToLocal, new PointFloat3(anchor.getValue(0) + upX,
                anchor.getValue(1) + upY, anchor.getValue(2)));
        if (stepped == null)
            return 0.0;
        PointFloat3 up = PointFloat3.subtract(stepped, position);
        if (up.length() == 0.0f)
            return 0.0;
        up.normalize();

        PointFloat3 top = new PointFloat3(position).add(up.multiply((float) textSize));
        PointFloat3 topDevice = _project(localToDevice, top);
        if (topDevice == null)
            return 0.0;
        double dx = (topDevice.getValue(0) - anchor.getValue(0)) * width / 2.0;
        double dy = (topDevice.getValue(1) - anchor.getValue(1)) * height / 2.0;
        double pixels = Math.sqrt(dx * dx + dy * dy);

        return pixels * 72.0 / _dotsPerInch();
    }

    /**
     * Returns the four corners (bottom left, bottom right, top right, top left), in model
     * coordinates, of the box of a text placed at a position with the current text attributes.
     * Billboard text faces the screen and is measured in pixels; 3D text lies along the current
     * baseline and up vectors and is as high as the text scale.
     *
     * @param text the text
     * @param formatted whether the text is formatted
     * @param position the position of the text
     * @param alignmentVector for billboard text, a direction in model coordinates that the text is
     *            placed towards, in place of the current alignments; or null
     */
    public ArrayPointFloat3 getTextExtents(String text, boolean formatted, PointFloat3 position,
            PointFloat3 alignmentVector)
    {
        TextProperty property = _renState._textProperty;
        TextHorizontalAlignmentEnum horizontal = property.getHorizontalAlignment();
        TextVerticalAlignmentEnum vertical = property.getVerticalAlignment();
        if (position == null)
            position = new PointFloat3(0, 0, 0);

        ArrayPointFloat3 corners = new ArrayPointFloat3(new Dimensions(4));

        if (_renState._textMode == TextModeEnum.THREE_D)
        {
            TextExtentsVector extents = _measureText(text, formatted, MEASURE_FONT_SIZE);
            double lineHeight = extents.getAscent(0) + extents.getDescent(0);
            double scale = (lineHeight > 0) ? property.getTextSize() / lineHeight : 0.0;
            double[] box = _alignedBox(extents, horizontal, vertical);

            PointFloat3 baseline = _unit(_renState._textBaselineVector, new PointFloat3(1, 0, 0));
            PointFloat3 up = _unit(_renState._textUpVector, new PointFloat3(0, 1, 0));
            double[][] offsets = { { box[0], box[1] }, { box[2], box[1] }, { box[2], box[3] }, { box[0], box[3] } };
            for (int i = 0; i < 4; i++)
            {
                PointFloat3 corner = new PointFloat3(position);
                corner.add(new PointFloat3(baseline).multiply((float) (offsets[i][0] * scale)));
                corner.add(new PointFloat3(up).multiply((float) (offsets[i][1] * scale)));
                corners.setValue(i, corner);
            }
            return corners;
        }

        // Billboard text.
        Matrix4x4 toDevice = _overallTransform();
        Matrix4x4 toLocal = new Matrix4x4(toDevice);
        try
        {
            toLocal.invert();
        }
        catch (Error e)
        {
            toDevice = new Matrix4x4();
            toLocal = new Matrix4x4();
        }

        double rotation = property.getTextRotation();
        double fontSize;
        if (property.getBillboardTextSizeMode() == BillboardTextSizeModeEnum.TEXT_SCALE)
            fontSize = textScaleToFontSize(property.getTextSize(), position, rotation, toDevice, toLocal);
        else
            fontSize = property.getFontSize();
        int pixelSize = (int) (fontSize * _dotsPerInch() / 72.0);

        PointFloat3 anchor = _project(toDevice, position);
        if (anchor == null)
            anchor = new PointFloat3(0, 0, 0);

        Viewport viewport = _currentViewport();
        double width = Math.max(1, viewport.getWidth());
        double height = Math.max(1, viewport.getHeight());

        if (alignmentVector != null)
        {
            PointFloat3 tip = _project(toDevice, new PointFloat3(position).add(alignmentVector));
            if (tip != null)
            {
                double dx = (tip.getValue(0) - anchor.getValue(0)) * width;
                double dy = (tip.getValue(1) - anchor.getValue(1)) * height;
                double length = Math.sqrt(dx * dx + dy * dy);
                if (length > 0)
                {
                    // The text is placed on the side the vector points to.
                    double cos = dx / length;
                    double sin = dy / length;
                    horizontal = (cos > 0.38) ? TextHorizontalAlignmentEnum.LEFT
                            : (cos < -0.38) ? TextHorizontalAlignmentEnum.RIGHT : TextHorizontalAlignmentEnum.CENTER;
                    vertical = (sin > 0.38) ? TextVerticalAlignmentEnum.BOTTOM
                            : (sin < -0.38) ? TextVerticalAlignmentEnum.TOP : TextVerticalAlignmentEnum.MIDDLE;
                }
            }
        }

        TextExtentsVector extents = _measureText(text, formatted, pixelSize);
        double[] box = _alignedBox(extents, horizontal, vertical);
        double radians = Math.toRadians(rotation);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double[][] offsets = { { box[0], box[1] }, { box[2], box[1] }, { box[2], box[3] }, { box[0], box[3] } };
        for (int i = 0; i < 4; i++)
        {
            // Pixel offsets, turned by the rotation, then taken to device and model coordinates.
            double px = offsets[i][0] * cos - offsets[i][1] * sin;
            double py = offsets[i][0] * sin + offsets[i][1] * cos;
            PointFloat3 device = new PointFloat3((float) (anchor.getValue(0) + px * 2.0 / width),
                    (float) (anchor.getValue(1) + py * 2.0 / height), anchor.getValue(2));
            PointFloat3 corner = _project(toLocal, device);
            corners.setValue(i, (corner == null) ? new PointFloat3(position) : corner);
        }
        return corners;
    }

    /**
     * Returns the four corners of the box of each text, one text after the other, as
     * getTextExtents does for one text.
     *
     * @param alignmentVectors one alignment vector for each text, or null
     */
    public ArrayPointFloat3 getTextExtents(ArrayString texts, boolean formatted,
            ArrayPointFloat3 positions, ArrayPointFloat3 alignmentVectors)
    {
        int num = texts.getNumValues();
        ArrayPointFloat3 corners = new ArrayPointFloat3(new Dimensions(4 * num));
        for (int i = 0; i < num; i++)
        {
            PointFloat3 alignment = null;
            if (alignmentVectors != null && i < alignmentVectors.getNumValues())
                alignment = alignmentVectors.getValue(i);
            ArrayPointFloat3 box = getTextExtents(texts.getValue(i), formatted, positions.getValue(i), alignment);
            for (int k = 0; k < 4; k++)
                corners.setValue(4 * i + k, box.getValue(k));
        }
        return corners;
    }

    /**
     * Measures a text, in pixels, at the given font size with the current text property.
     */
    private TextExtentsVector _measureText(String text, boolean formatted, int fontSize)
    {
        TextExtentsVisitor visitor = new TextExtentsVisitor();
        Color color = _renState._textColor;
        if (text == null)
            text = "";
        if (formatted)
            new FormattedTextParser(text).traverse(_renState._textProperty, color, visitor, fontSize, 0, 0.0);
        else
            new SimpleTextParser(text).traverse(_renState._textProperty, color, visitor, fontSize, 0, 0.0);
        return visitor.getExtents();
    }

    /**
     * Returns the box of the measured text relative to its anchor, as left, bottom, right and top,
     * with y up.
     */
    private static double[] _alignedBox(TextExtentsVector extents, TextHorizontalAlignmentEnum horizontal,
            TextVerticalAlignmentEnum vertical)
    {
        double width = extents.getMaxWidth();
        double height = extents.getTotalHeight();
        double ascent = extents.getAscent(0);

        double left;
        if (horizontal == TextHorizontalAlignmentEnum.LEFT)
            left = 0.0;
        else if (horizontal == TextHorizontalAlignmentEnum.RIGHT)
            left = -width;
        else
            left = -width / 2.0;

        double top;
        if (vertical == TextVerticalAlignmentEnum.TOP)
            top = 0.0;
        else if (vertical == TextVerticalAlignmentEnum.BOTTOM)
            top = height;
        else if (vertical == TextVerticalAlignmentEnum.MIDDLE)
            top = height / 2.0;
        else
            top = ascent;

        return new double[] { left, top - height, left + width, top };
    }

    /**
     * Returns the transform from model coordinates to normalized device coordinates, or the
     * identity when there is no camera or model-view matrix yet.
     */
    private Matrix4x4 _overallTransform()
    {
        if (_renState._camera == null || _renState._mModelView == null)
            return new Matrix4x4();
        return _renState.getOverallTransformMatrix();
    }

    /**
     * Transforms a point and divides by w; null when w is 0.
     */
    private static PointFloat3 _project(Matrix4x4 matrix, PointFloat3 point)
    {
        PointFloat4 result = new PointFloat4();
        matrix.transform(point, result);
        if (result.getValue(3) == 0.0f)
            return null;
        return result.project();
    }

    /**
     * Returns a normalized copy of the vector, or the default when it is absent or zero.
     */
    private static PointFloat3 _unit(PointFloat3 vector, PointFloat3 defaultVector)
    {
        if (vector == null || vector.length() == 0.0f)
            return defaultVector;
        return new PointFloat3(vector).normalize();
    }

    /**
     * Returns the current viewport, or a 1 by 1 one when there is none.
     */
    private Viewport _currentViewport()
    {
        Viewport viewport = getViewport();
        if (viewport == null)
            viewport = new Viewport(0, 0, 1, 1);
        return viewport;
    }

    /**
     * Returns the screen resolution in dots per inch.
     */
    private double _dotsPerInch()
    {
        double dpi = getScreenResolution() * 2.54;
        return (dpi > 0) ? dpi : 72.0;
    }

    /*------------------------------------------------------------------*\
     |*                     Attributes                                   *|
    \*------------------------------------------------------------------*/

    public void setPointColor(Color color)
    {
        _renState._pointColor = color;
    }

    public void setLineColor(Color color)
    {
        _renState._lineColor = color;
    }

    public void setSurfaceColor(Color color)
    {
        _renState._surfColor = color;
    }

    public void setHighlightColor(Color color)
    {
        _renState._highlightColor = color;
    }

    public void setTextColor(Color color)
    {
        _renState._textColor = color;
    }

    public void setSpecularColor(Color color)
    {
        _renState._specularColor = color;
    }

    public void setBackgroundColor(Color color)
    {
        _renState._background = color;
    }

    /**
     * Sets the data map source used for the data of the given tag: colors, glyphs, glyph scales,
     * glyph orientations, line widths or line patterns. Other tags have no data map.
     */
    public void setDataMap(DataTagEnum dataTag, IDataMapSource dataMapSrc)
    {
        if (dataTag == DataTagEnum.COLOR)
            _renState._colorDataMap = dataMapSrc;
        else if (dataTag == DataTagEnum.GLYPH)
            _renState._glyphDataMap = dataMapSrc;
        else if (dataTag == DataTagEnum.GLYPH_SCALE)
            _renState._glyphScaleDataMap = dataMapSrc;
        else if (dataTag == DataTagEnum.GLYPH_ORIENTATION)
            _renState._glyphOrientationDataMap = dataMapSrc;
        else if (dataTag == DataTagEnum.GLYPH_SECONDARY_ORIENTATION)
            _renState._glyphSecondaryOrientationDataMap = dataMapSrc;
        else if (dataTag == DataTagEnum.LINE_WIDTH)
            _renState._lineWidthDataMap = dataMapSrc;
        else if (dataTag == DataTagEnum.LINE_PATTERN)
            _renState._linePatternDataMap = dataMapSrc;
    }

    public void setLinePatternIndex(int index)
    {
        _renState._lineStyle = index;
    }

    public void setLineWidth(double width)
    {
        _renState._lineWidth = width;
    }

    public void setLineSmoothing(LineSmoothingEnum lineSmoothing)
    {
        _renState._lineSmoothing = (lineSmoothing == LineSmoothingEnum.BLEND);
    }

    public void setPointSize(double size)
    {
        _renState._pointSize = size;
    }

    public void setFontFamily(String fontFamily)
    {
        _renState._textProperty.setFontName(fontFamily);
    }

    public void setFontSize(double fontSize)
    {
        _renState._textProperty.setFontSize(fontSize);
    }

    public void setFontStyle(FontStyleEnum fontStyle)
    {
        _renState._textProperty.setFontStyle(fontStyle);
    }

    public void setFontWeight(FontWeightEnum fontWeight)
    {
        _renState._textProperty.setFontWeight(
                (fontWeight == FontWeightEnum.BOLD) ? DVCFont.WEIGHT_BOLD : DVCFont.WEIGHT_NORMAL);
    }

    public void setTextMode(TextModeEnum textMode)
    {
        _renState._textMode = textMode;
    }

    public void setBillboardTextSizeMode(BillboardTextSizeModeEnum sizeMode)
    {
        _renState._textProperty.setBillboardTextSizeMode(sizeMode);
    }

    /**
     * Sets the size of 3D text (and of billboard text sized by text scale), in model units.
     */
    public void setTextScale(double scale)
    {
        _renState._textProperty.setTextSize(scale);
    }

    public void setTextVerticalAlignment(TextVerticalAlignmentEnum vertAlign)
    {
        _renState._textProperty.setVerticalAlignment(vertAlign);
    }

    public void setTextHorizontalAlignment(TextHorizontalAlignmentEnum horizAlign)
    {
        _renState._textProperty.setHorizontalAlignment(horizAlign);
    }

    public void setTextJustification(TextJustificationEnum justification)
    {
        _renState._textProperty.setJustification(justification);
    }

    /**
     * Sets the rotation of billboard text on the screen, in degrees.
     */
    public void setTextRotation(double rotation)
    {
        _renState._textProperty.setTextRotation(rotation);
    }

    public void setTextUpVector(PointFloat3 upVector)
    {
        _renState._textUpVector = (upVector == null) ? null : new PointFloat3(upVector);
    }

    public void setTextBaselineVector(PointFloat3 baselineVector)
    {
        _renState._textBaselineVector = (baselineVector == null) ? null : new PointFloat3(baselineVector);
    }

    public void setTextAutoFlip(boolean autoFlip)
    {
        _renState._textAutoFlip = autoFlip;
    }

    /**
     * Saves the text property, the text mode and the text vectors, for restoreFontAttributes.
     */
    public void saveFontAttributes()
    {
        _renState._savedTextProperty = new TextProperty(_renState._textProperty);
        _renState._savedTextMode = _renState._textMode;
        _renState._savedTextBaselineVector = (_renState._textBaselineVector == null)
                ? null : new PointFloat3(_renState._textBaselineVector);
        _renState._savedTextUpVector = (_renState._textUpVector == null)
                ? null : new PointFloat3(_renState._textUpVector);
    }

    /**
     * Restores the text attributes saved by saveFontAttributes. Nothing is restored when none
     * were saved.
     */
    public void restoreFontAttributes()
    {
        if (_renState._savedTextProperty == null)
            return;
        _renState._textProperty = new TextProperty(_renState._savedTextProperty);
        _renState._textMode = _renState._savedTextMode;
        _renState._textBaselineVector = _renState._savedTextBaselineVector;
        _renState._textUpVector = _renState._savedTextUpVector;
    }

    public void setGlyph(IField glyphField)
    {
        _renState._glyphField = glyphField;
    }

    public void setNullGlyph(IField nullGlyphField)
    {
        _renState._nullGlyphField = nullGlyphField;
    }

    public void setGlyphScale(double scale)
    {
        _renState._glyphScale = scale;
    }

    public void setGlyphSize(PointFloat3 size)
    {
        _renState._glyphSize = new PointFloat3(size);
    }

    public void setGlyphPrimaryAxis(GlyphAxisEnum axis)
    {
        _renState._glyphPrimaryAxis = axis;
    }

    public void setGlyphSecondaryAxis(GlyphAxisEnum axis)
    {
        _renState._glyphSecondaryAxis = axis;
    }

    public void setSurfaceLighting(boolean enabled)
    {
        _renState._surfaceLighting = enabled;
    }

    public void setGenerateNormals(GenerateNormalsEnum normals)
    {
        _renState._generateNormals = normals;
    }

    public void setCullFace(CullFaceEnum cullFace)
    {
        _renState._cullFace = cullFace;
    }

    public void setMaterialAmbient(double ambient)
    {
        _renState._materialAmbient = ambient;
    }

    public void setMaterialDiffuse(double diffuse)
    {
        _renState._materialDiffuse = diffuse;
    }

    public void setMaterialSpecular(double specular)
    {
        _renState._materialSpecular = specular;
    }

    /**
     * Sets the roughness of surfaces. The specular exponent is its inverse, at most 128: a
     * roughness of 0.1 gives 10, and 0 the sharpest highlight, 128.
     */
    public void setMaterialRoughness(double roughness)
    {
        double exponent = 128.0;
        if (roughness > 1.0 / 128.0)
            exponent = 1.0 / roughness;
        _renState._materialSpecularExponent = exponent;
    }

    public void setSurfaceStippleIndex(int index)
    {
        _renState._stippleIndex = index;
    }

    public void setSurfaceOpacity(double opacity)
    {
        _renState._surfaceOpacity = opacity;
    }

    /**
     * Sets the depth cue (fog) of the viewport: its style, the near and far distances of linear
     * fog, and its density.
     */
    public void setDepthCue(FogStyleEnum depthCue, double parm1, double parm2, double parm3)
    {
        _renState._fogStyle = depthCue;
        _renState._fogNear = parm1;
        _renState._fogFar = parm2;
        _renState._fogDensity = parm3;
    }

    public void setFogEnable(boolean fogEnable)
    {
        _renState._fogEnable = fogEnable;
    }

    /**
     * Image map areas are made only by the image map renderer; here this does nothing.
     */
    public void setImageMapArea(String areaTag)
    {
    }

    /**
     * SVG formats are used only by the SVG renderer; here this does nothing.
     */
    public void pushSVGFormat(String svgFormat)
    {
    }

    /**
     * SVG formats are used only by the SVG renderer; here this does nothing.
     */
    public void popSVGFormat()
    {
    }

    public void setExcludeFromImageMap(boolean excludeFromImageMap)
    {
        _renState._excludeFromImageMap = excludeFromImageMap;
    }

    public void setExcludeSurfacesFromImageMap(boolean excludeFromImageMap)
    {
        _renState._excludeSurfacesFromImageMap = excludeFromImageMap;
    }

    public void setExcludeLinesFromImageMap(boolean excludeFromImageMap)
    {
        _renState._excludeLinesFromImageMap = excludeFromImageMap;
    }

    public void setExcludePointsFromImageMap(boolean excludeFromImageMap)
    {
        _renState._excludePointsFromImageMap = excludeFromImageMap;
    }

    public void setExcludeTextFromImageMap(boolean excludeFromImageMap)
    {
        _renState._excludeTextFromImageMap = excludeFromImageMap;
    }

    public void setExcludeGlyphsFromImageMap(boolean excludeFromImageMap)
    {
        _renState._excludeGlyphsFromImageMap = excludeFromImageMap;
    }

    /*------------------------------------------------------------------*\
     |*                     Picking, camera and viewports                *|
    \*------------------------------------------------------------------*/

    /**
     * Picks what lies in a rectangle of the window, in pixels from its top left corner.
     */
    public void setPickRectangle(Rectangle rectangle)
    {
        _renState._pickRectangle = new PickRectangle(rectangle);
        _renState._ePickType = PickTypeEnum.RECTANGLE;
    }

    /**
     * Picks what lies under a point of the window, in pixels from its top left corner.
     */
    public void setPickRay(Point point)
    {
        _renState._pickRectangle = new PickRectangle(point.x, point.y, 1, 1);
        _renState._ePickType = PickTypeEnum.RAY;
    }

    public void setPickDepth(PickDepthEnum pickDepth)
    {
        _renState._ePickDepth = pickDepth;
    }

    public void setHighlightMode(HighlightModeEnum highlightMode)
    {
        _renState._eHighlightMode = highlightMode;
    }

    public void setPickableSceneNode(boolean isPickable)
    {
        _renState._bPickable = isPickable;
    }

    public void setCamera(IReadOnlyCamera camera)
    {
        _renState._camera = camera;
    }

    public IReadOnlyCamera getCamera()
    {
        return _renState._camera;
    }

    /**
     * Sets the window: the whole drawing area, in pixels.
     */
    public void setWindow(Viewport window)
    {
        _renState._window = window;
    }

    public Viewport getWindow()
    {
        return _renState._window;
    }

    /**
     * Returns the viewport being traversed, or the window outside any viewport.
     */
    public Viewport getViewport()
    {
        if (_renState._viewports != null && !_renState._viewports.isEmpty())
            return (Viewport) _renState._viewports.lastElement();
        return _renState._window;
    }
}
