package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.FogStyleEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IViewport;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportTypeEnum;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.LineCellSetAdapter;
import com.zalnono.openviz2.fw.field.LineStripCellSetAdapter;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.PointCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSetAdapter;
import com.zalnono.openviz2.fw.field.TriangleCellSetAdapter;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.SimpleTextParser;
import com.zalnono.openviz2.fw.text.TextExtentsVector;
import com.zalnono.openviz2.fw.text.TextExtentsVisitor;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextParserBase;
import com.zalnono.openviz2.fw.text.TextProperty;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.HighlightModeEnum;
import com.zalnono.openviz2.viewer.ICamera;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.ImageMaker;
import com.zalnono.openviz2.viewer.LightTypeEnum;
import com.zalnono.openviz2.viewer.PickDepthEnum;
import com.zalnono.openviz2.viewer.PickRectangle;
import com.zalnono.openviz2.viewer.PickTypeEnum;
import com.zalnono.openviz2.viewer.RotatedTextModeEnum;
import com.zalnono.openviz2.viewer.renderer.Bitmap;
import com.zalnono.openviz2.viewer.renderer.CellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.GlyphRenderCache;
import com.zalnono.openviz2.viewer.renderer.HitRecord;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;
import com.zalnono.openviz2.viewer.renderer.LineBaseCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.OutputTypeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderData;
import com.zalnono.openviz2.viewer.renderer.RenderDataFlags;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RendererBase;
import com.zalnono.openviz2.viewer.renderer.SceneNodeRenderCache;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.util.Vector;

/**
 * PaintRenderer is the base of the renderers that draw through a Painter: the software, AWT, SVG
 * and image map renderers. It builds paint render caches for the cell sets of the geometry, and
 * when they are executed it takes their primitives through the camera and the current transforms
 * to the normalized device coordinates of the viewport, clips them to it, lights the surfaces of
 * 3D viewports and hands them to the painter. In 3D viewports a renderer whose painter has no
 * depth buffer collects the primitives in a sorter, which gives them back to front, through the
 * ISortCallbacks, when the viewport is finished.
 * <p>
 * Picking is done geometrically: in a pick mode the projection maps the pick rectangle onto the
 * clip volume, and a primitive that keeps a part after clipping is hit.
 * <p>
 * The concrete renderers create the painter and set the flags that describe it.
 */
public class PaintRenderer extends RendererBase implements ISortCallbacks
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /** The painter that draws the primitives; created by the concrete renderer. */
    protected Painter _painter = null;

    /** True when 3D viewports must be depth sorted, the painter having no depth buffer. */
    protected boolean _requiresSorter = true;

    /** False when the render caches built by this renderer are not kept on the scene nodes. */
    protected boolean _usesCaches = true;

    /** True when the painter makes an image map; the exclude flags then apply. */
    protected boolean _generatesImageMaps = false;

    /** True when the painter makes SVG; the SVG formats are then passed on. */
    protected boolean _generatesSVG = false;

    /** True when the primitives are clipped to the viewport before they are painted. */
    protected boolean _doesClipping = true;

    /** True when the painter draws quadrilaterals; otherwise they are split into triangles. */
    protected boolean _drawsQuads = false;

    /** True when the painter draws line strips; otherwise they are split into segments. */
    protected boolean _drawsLineStrips = false;

    /** True when long primitive lists are handed to the painter in chunks. */
    protected boolean _usesChunks = true;

    // number of primitives in a chunk
    private static final int CHUNK_SIZE = 1024;

    // font size at which 3D text is measured; only the proportions are used
    private static final int MEASURE_SIZE = 100;

    // kinds of primitives
    private static final int POINTS = 1;
    /**
     * The values of LINES, TRIANGLES and QUADS equal the number of points in one primitive of that
     * kind, and POINTS is 1, so processPrimitives and Batch use the kind itself as the count of
     * points per primitive.
     */
    private static final int LINES = 2;
    private static final int TRIANGLES = 3;
    private static final int QUADS = 4;

    // output of the painter
    private Graphics outputGraphics = null;
    /**
     * setOutput stores these and passes the same three values to the painter; getComponent reads
     * outputComponent back.
     */
    private OutputTypeEnum outputType = null;
    private Component outputComponent = null;

    // transforms: clip = projection * modelView * fieldTransform * model
    private Matrix4x4 projection = new Matrix4x4();
    /**
     * pushMatrix and _applyCamera replace modelView with a new matrix and never change it in
     * place, so the matrices saved on matrixStack and in ViewportState keep their values.
     */
    private Matrix4x4 modelView = new Matrix4x4();
    /**
     * Null stands for the identity; startCellSet sets it for each cell set, and
     * getOverallTransformMatrix multiplies it in last, nearest the model coordinates.
     */
    private Matrix4x4 fieldTransform = null;
    /**
     * The model-view matrices saved by pushMatrix; _applyCamera starts a new vector for each
     * viewport, and ViewportState keeps the one of the enclosing viewport.
     */
    private Vector matrixStack = new Vector();
    /**
     * Each element is a three-element array of projection, modelView and fieldTransform, saved by
     * setMatricesToDeviceCoordinates and taken back by restoreMatrices.
     */
    private Vector deviceStack = new Vector();

    // the states of the enclosing viewports
    private Vector viewportStack = new Vector();

    // the sorter of the current 3D viewport, or null
    private GeometrySorter sorter = null;

    // attributes of the cell set being drawn
    private PointAttribute pointAttribute = null;
    private LineAttribute lineAttribute = null;
    private SurfaceAttribute surfaceAttribute = null;
    private TextAttribute textAttribute = null;

    // values that replace those of the primitives, while a glyph is drawn
    private Vector overrideColors = new Vector();
    /**
     * Each of these vectors is a stack whose last element applies; DrawnArrays reads them when the
     * arrays of a primitive list are set up.
     */
    private Vector overrideImageMapAreas = new Vector();
    private Vector overrideSVGFormats = new Vector();

    // picking
    private GeometrySceneNode pickNode = null;
    /**
     * pickCellSet and pickCell name the cell set and cell that addHit records; startCellSet and
     * startCell keep them current during a pick.
     */
    private int pickCellSet = 0;
    private int pickCell = 0;
    /**
     * Null outside picks, so addHit does nothing while drawing; startSceneRoot makes an empty
     * vector for a pick, and finishSceneRoot reads it and drops it.
     */
    private Vector hits = null;

    // lights of the next or current viewport
    private Vector lights = new Vector();
    /**
     * The sum of the ambient light colors, each channel as a fraction of 255; several ambient
     * lights can push a channel above 1.
     */
    private float[] ambientLight = { 0.0f, 0.0f, 0.0f };
    /**
     * The lights of the current viewport in eye coordinates, made from lights by _applyCamera;
     * shade reads only these.
     */
    private Vector eyeLights = new Vector();

    // bitmaps to release after a frame
    private Vector bitmapsToRelease = new Vector();

    /**
     * Creates a paint renderer. The screen resolution is taken from the toolkit, or from the
     * default of ImageMaker when there is no display.
     */
    public PaintRenderer()
    {
        super();
        try
        {
            // The toolkit gives dots per inch, which getScreenResolution turns into pixels per
            // centimeter; without a display the toolkit throws, and the fallback below supplies
            // the resolution instead.
            _renState._pixelSize = (float) Toolkit.getDefaultToolkit().getScreenResolution();
        }
        catch (Exception e)
        {
            // no display: use the default resolution
            _renState._pixelSize = ImageMaker.getScreenResolutionDefault();
        }
    }

    /*------------------------------------------------------------------*\
     |*                     Output and settings                          *|
    \*------------------------------------------------------------------*/

    /**
     * Sets the graphics, the kind of output and the component that the painter draws into.
     *
     * @param graphics the graphics to draw into
     * @param type the kind of output
     * @param component the component drawn in, for window output, or null
     */
    public void setOutput(Graphics graphics, OutputTypeEnum type, Component component)
    {
        outputGraphics = graphics;
        outputType = type;
        outputComponent = component;
        // The painter receives the same output, so the concrete renderer must have created
        // _painter before this is called.
        _painter.setOutput(graphics, type, component);
    }

    /**
     * Returns the component drawn in, or null when drawing into an image.
     */
    public Component getComponent()
    {
        return outputComponent;
    }

    /**
     * The resolution in pixels per centimeter.
     */
    public float getScreenResolution()
    {
        // Converts the stored dots per inch to centimeters. Example: 96 dots per inch gives 96 /
        // 2.54 ≈ 37.8 pixels per centimeter.
        return _renState._pixelSize / (float) 2.54;
    }

    /**
     * Sets the mode for drawing rotated text.
     *
     * @param mode the rotated text mode
     */
    public void setRotatedTextMode(RotatedTextModeEnum mode)
    {
        _renState._rotatedTextMode = mode;
    }

    /**
     * Returns true while the primitives of a 3D viewport are collected in a sorter.
     */
    public boolean usingSorter()
    {
        return sorter != null;
    }

    /**
     * Returns true when text of the given mode is drawn from prebuilt bitmaps, which the software
     * painter does for billboard text.
     *
     * @param textMode the text mode
     */
    public boolean useTextBitmaps(TextModeEnum textMode)
    {
        // Any other text mode, or any painter that is not the software painter, draws the strings
        // themselves.
        return textMode == TextModeEnum.BILLBOARD && (_painter instanceof SoftwarePainter);
    }

    /**
     * Registers a bitmap to be released by releaseBitmaps.
     *
     * @param bitmap the bitmap
     */
    public void pushBitmapRelease(Bitmap bitmap)
    {
        bitmapsToRelease.addElement(bitmap);
    }

    /**
     * Releases the bitmaps made while drawing.
     */
    public void releaseBitmaps()
    {
        // Disposes the bitmaps from the last registered to the first, then empties the list so
        // that the next frame starts with none.
        for (int i = bitmapsToRelease.size() - 1; i >= 0; i--)
            ((Bitmap) bitmapsToRelease.elementAt(i)).dispose();
        bitmapsToRelease.removeAllElements();
        // The software painter keeps bitmaps of its own, which are released along with these.
        if (_painter instanceof SoftwarePainter)
            ((SoftwarePainter) _painter).releaseBitmaps();
    }

    /**
     * Draws a geometry scene node. A renderer that uses no caches leaves the render cache of the
     * node as it found it, so that it does not replace the caches of the main renderer.
     */
    public void drawGeometrySceneNode(GeometrySceneNode node)
    {
        if (_usesCaches)
        {
            super.drawGeometrySceneNode(node);
            return;
        }
        // The kept cache is put back in the finally block, so the node gets it back even when
        // drawing throws.
        IRenderCache kept = node.getRenderCache();
        node.setRenderCache(null);
        try
        {
            super.drawGeometrySceneNode(node);
        }
        finally
        {
            node.setRenderCache(kept);
        }
    }

    /*------------------------------------------------------------------*\
     |*                     Scene, viewports and groups                  *|
    \*------------------------------------------------------------------*/

    /**
     * Starts the traversal of a scene: the painter starts a scene when drawing, and a pick starts
     * an empty hit list.
     */
    public TraverserResultEnum startSceneRoot(GroupSceneNode root, RenderModeEnum mode,
            ISelectionList selections)
    {
        _renState.reset();
        _renState._eRenMode = mode;
        initState();

        // Every transform, stack, override and attribute left by an earlier scene, including one
        // whose traversal stopped part way, is dropped here before anything is drawn or picked.
        projection = new Matrix4x4();
        modelView = new Matrix4x4();
        fieldTransform = null;
        matrixStack.removeAllElements();
        deviceStack.removeAllElements();
        viewportStack.removeAllElements();
        overrideColors.removeAllElements();
        overrideImageMapAreas.removeAllElements();
        overrideSVGFormats.removeAllElements();
        sorter = null;
        pointAttribute = null;
        lineAttribute = null;
        surfaceAttribute = null;
        textAttribute = null;
        // The render state refers to the same matrix object as modelView, so it must be set again
        // each time modelView is replaced, as it is in pushMatrix, popMatrix, _applyCamera and
        // ViewportState.restore.
        _renState._mModelView = modelView;
        _resetLights();

        if (mode == RenderModeEnum.DRAW)
        {
            // The selection list is kept only while drawing, for startGroup to test whether a
            // group is selected.
            _renState._selectionList = selections;
            _painter.setBackgroundColor(_renState._background);
            _painter.setWindow(getWindow());
            _painter.startScene();
        }
        else if (mode == RenderModeEnum.UPDATE)
        {
            // nothing is drawn while updating
        }
        else if (mode.isPick())
        {
            // A new node table for each pick; pickGeometrySceneNode adds every node it picks.
            _nodeTable = new RendererBase.NodeTable();
            _renState._pickList = selections;
            hits = new Vector();
            // geometry outside any viewport is drawn from -1..1 onto the window
            _narrowToPickRectangle(getWindow());
        }
        else
        {
            // A mode that is neither draw, update nor a pick mode stops the traversal with an
            // Error.
            throw new Error("Invalid RenderModeEnum");
        }

        // Counts the viewports of this scene; startViewport increments it.
        _renState._viewportCounter = 0;
        return TraverserResultEnum.OK;
    }

    /**
     * Finishes the traversal of a scene: the painter finishes the scene, and a pick adds what was
     * hit to the selection list.
     */
    public void finishSceneRoot(GroupSceneNode root, ISelectionList selections)
    {
        RenderModeEnum mode = _renState._eRenMode;
        if (mode == RenderModeEnum.DRAW)
        {
            _painter.finishScene();
        }
        else if (mode.isPick() && hits != null)
        {
            HitRecord[] records = sortedHits();
            // Closest and first picks keep only the first record of sortedHits, which is the
            // nearest hit for CLOSEST and the last drawn hit for FIRST.
            boolean firstOnly = (_renState._ePickDepth == PickDepthEnum.CLOSEST)
                    || (_renState._ePickDepth == PickDepthEnum.FIRST);
            // Example: three hits and a CLOSEST pick give a length of 1; no hits give 0, so the
            // loops below add nothing.
            int length = firstOnly ? Math.min(1, records.length) : records.length;

            if (mode == RenderModeEnum.PICK_NODES)
            {
                for (int i = 0; i < length; i++)
                    selections.addSceneNode(records[i].getNode());
            }
            else if (mode == RenderModeEnum.PICK_CELL_SETS)
            {
                for (int i = 0; i < length; i++)
                    selections.addCellSet(records[i].getNode(), records[i].getCellSet());
            }
            else if (_renState._ePickType == PickTypeEnum.RAY || firstOnly)
            {
                for (int i = 0; i < length; i++)
                    selections.addCell(records[i].getNode(), records[i].getCellSet(), records[i].getCell());
            }
            else
            {
                // consecutive hits of one node and cell set go in one addCells
                int i = 0;
                while (i < length)
                {
                    GeometrySceneNode node = records[i].getNode();
                    int cellSet = records[i].getCellSet();
                    int n = 0;
                    // cells is sized for the worst case, every remaining record in one group, and
                    // is then cut to its n used values. Example: records (A,0,5), (A,0,7), (B,1,2)
                    // give addCells(A,0,[5,7]) and then addCells(B,1,[2]); a node that returns
                    // after another node forms a group of its own.
                    int[] cells = new int[length];
                    while (i < length && records[i].getNode() == node && records[i].getCellSet() == cellSet)
                        cells[n++] = records[i++].getCell();
                    int[] m = new int[n];
                    System.arraycopy(cells, 0, m, 0, n);
                    selections.addCells(node, cellSet, m);
                }
            }
        }

        // Cleared after every mode, so that no list passed in is held beyond the scene.
        hits = null;
        _renState._pickList = null;
        _renState._selectionList = null;
    }

    /**
     * Starts a viewport: applies its camera and, when drawing, starts it in the painter (filled
     * with its background color unless this is the transparent pass).
     */
    public TraverserResultEnum startViewport(IViewport viewport, Viewport sceneViewport, DrawPassEnum pass)
    {
        // A null viewport counts as 2D.
        ViewportTypeEnum type = (viewport != null) ? viewport.getViewportType() : ViewportTypeEnum.VIEWPORT_2D;

        // The state is pushed before anything changes, so it holds the transforms, sorter and
        // viewport type of the enclosing viewport; since it is pushed before any early return,
        // finishViewport always has a state to pop.
        viewportStack.addElement(new ViewportState());
        // Any sorter of the enclosing viewport lives on in the pushed state; this viewport gets a
        // sorter of its own only if it draws 3D primitives through a painter that needs sorting.
        sorter = null;

        _renState._viewportType = type;
        _renState._viewportCounter++;
        _renState._viewports.addElement(sceneViewport);
        _renState._eViewportPass = pass;

        // Without a camera the transforms stay as they were and the painter is not told about this
        // viewport.
        if (_renState._camera == null)
            return TraverserResultEnum.OK;

        // A viewport of no area is not traversed; _narrowToPickRectangle also divides by the width
        // and height of the viewport.
        if (sceneViewport.getWidth() <= 0 || sceneViewport.getHeight() <= 0)
            return TraverserResultEnum.NO_DEEPER;

        _applyCamera(type, sceneViewport);

        RenderModeEnum mode = _renState._eRenMode;
        if (mode == RenderModeEnum.UPDATE)
            return TraverserResultEnum.OK;

        if (mode == RenderModeEnum.DRAW)
        {
            Color background = null;
            // In the transparent pass the background stays null, so the viewport is not filled
            // again over the opaque geometry already drawn.
            if (viewport != null && pass != DrawPassEnum.LAYER_TRANSPARENT)
                background = viewport.getBackgroundColor();

            // Sorting is needed only for 3D viewports of a painter without a depth buffer, as
            // _requiresSorter says.
            boolean sorting = _requiresSorter && type == ViewportTypeEnum.VIEWPORT_3D;
            _painter.setViewport(sceneViewport, background);
            // sorted primitives come back flat, so the painter sees a 2D viewport
            _painter.startViewport(sorting ? ViewportTypeEnum.VIEWPORT_2D : type,
                    pass != DrawPassEnum.LAYER_TRANSPARENT);
            if (sorting)
                sorter = new NNSSorter();

            // The transparency pass runs once: clearing the flag here makes finishViewport return
            // DONE after this pass.
            if (pass == DrawPassEnum.LAYER_TRANSPARENT)
                _renState._bDoTransparencyPass = false;
            ((ViewportState) viewportStack.lastElement()).started = true;
        }
        else
        {
            // a viewport that misses the pick rectangle is not traversed
            PickRectangle pick = _renState._pickRectangle;
            // A viewport is skipped when the pick rectangle lies wholly to one side of it.
            // Example: pick center x 100 and width 10 give x0 95 and x1 105; a viewport at origin
            // x 110, width 50, has x1 < 110 and is not traversed.
            double x0 = pick.getCenterX() - pick.getWidth() / 2;
            double x1 = pick.getCenterX() + pick.getWidth() / 2;
            if (x1 < sceneViewport.getOriginX() || x0 > sceneViewport.getOriginX() + sceneViewport.getWidth())
                return TraverserResultEnum.NO_DEEPER;
            double y0 = pick.getCenterY() - pick.getHeight() / 2;
            double y1 = pick.getCenterY() + pick.getHeight() / 2;
            if (y1 < sceneViewport.getOriginY() || y0 > sceneViewport.getOriginY() + sceneViewport.getHeight())
                return TraverserResultEnum.NO_DEEPER;
        }
        return TraverserResultEnum.OK;
    }

    /**
     * Finishes a viewport: the sorted primitives are painted, and the enclosing viewport becomes
     * current again. Returns LAYER_TRANSPARENT when transparent geometry is waiting for its pass.
     */
    public DrawPassEnum finishViewport(GroupSceneNode viewport)
    {
        // Null when finishViewport comes without a matching startViewport.
        ViewportState state = viewportStack.isEmpty() ? null : (ViewportState) viewportStack.lastElement();

        // Only a viewport that was started in the painter is finished there; one skipped for lack
        // of a camera, for zero size, or because of the update mode was never started.
        if (_renState._eRenMode == RenderModeEnum.DRAW && state != null && state.started)
        {
            if (sorter != null)
            {
                // The field is cleared before sort runs, so usingSorter reports false while the
                // sorted primitives are painted through the callbacks.
                GeometrySorter sorted = sorter;
                sorter = null;
                sorted.sort(this);
            }
            _painter.finishViewport();
        }

        // Takes off the viewport that startViewport added.
        if (!_renState._viewports.isEmpty())
            _renState._viewports.removeElement(_renState._viewports.lastElement());

        if (state != null)
        {
            viewportStack.removeElementAt(viewportStack.size() - 1);
            // Brings back the transforms, sorter and viewport type of the enclosing viewport,
            // which then goes on drawing.
            state.restore();
            // drawing goes on in the enclosing viewport
            if (_renState._eRenMode == RenderModeEnum.DRAW && !_renState._viewports.isEmpty())
                _painter.setViewport(getViewport(), null);
        }

        // Lights and fog belong to a single viewport, so they are cleared for the next one.
        _resetLights();
        _renState._fogStyle = FogStyleEnum.NONE;

        if (_renState._bDoTransparencyPass)
            return DrawPassEnum.LAYER_TRANSPARENT;
        return DrawPassEnum.DONE;
    }

    /**
     * Starts a fresco: its geometry is flat decoration that lies at the depth of the plane z = 0
     * of its coordinates.
     */
    public TraverserResultEnum startFresco(GroupSceneNode fresco)
    {
        // _frescoDepth counts nested frescos, and only the outermost reaches the sorter or the
        // painter. Example: a fresco inside another raises the depth to 2 on start and 1 on
        // finish, and neither of these calls does anything else.
        _renState._frescoDepth++;
        if (_renState._frescoDepth > 1 || _renState._eRenMode != RenderModeEnum.DRAW)
            return TraverserResultEnum.OK;
        // The sorter takes the fresco plane at the start; the painter takes it at the finish,
        // computed from the transforms current then.
        if (sorter != null)
            sorter.startFresco(frescoPlane());
        else
            _painter.startFresco();
        return TraverserResultEnum.OK;
    }

    /**
     * Finishes a fresco.
     */
    public void finishFresco(GroupSceneNode fresco)
    {
        _renState._frescoDepth--;
        if (_renState._frescoDepth > 0 || _renState._eRenMode != RenderModeEnum.DRAW)
            return;
        if (sorter != null)
            sorter.finishFresco();
        else
            _painter.finishFresco(frescoPlane());
    }

    /**
     * Returning OK lets the traversal go on; this renderer keeps no state for billboards.
     */
    public TraverserResultEnum startBillboard(GroupSceneNode billboard)
    {
        return TraverserResultEnum.OK;
    }

    public void finishBillboard(GroupSceneNode billboard)
    {
    }

    /**
     * As for billboards, this renderer keeps no state for shadow boxes.
     */
    public TraverserResultEnum startShadowBox(GroupSceneNode shadowbox)
    {
        return TraverserResultEnum.OK;
    }

    public void finishShadowBox(GroupSceneNode shadowbox)
    {
    }

    /**
     * Starts a group; the outermost selected group is remembered for highlighting.
     */
    public TraverserResultEnum startGroup(GroupSceneNode group)
    {
        // Only the first selected group met on the way down is recorded, so a selected group
        // inside it does not replace it; finishGroup clears the record only when that same group
        // ends.
        if (_renState._selectionList != null && _renState._eRenMode == RenderModeEnum.DRAW
                && _renState._eHighlightMode != null && _renState._eHighlightMode != HighlightModeEnum.NONE
                && _renState._selectedGroup == null && _renState._selectionList.isSceneNodeSelected(group))
        {
            _renState._bGroupSelected = true;
            _renState._selectedGroup = group;
        }
        return TraverserResultEnum.OK;
    }

    /**
     * Finishes a group; highlighting ends when leaving the group that started it.
     */
    public void finishGroup(GroupSceneNode group)
    {
        if (group == _renState._selectedGroup)
        {
            _renState._bGroupSelected = false;
            _renState._selectedGroup = null;
        }
    }

    /*------------------------------------------------------------------*\
     |*                     Transforms                                   *|
    \*------------------------------------------------------------------*/

    /**
     * Pushes the model-view transform and applies the matrix to it.
     */
    public void pushMatrix(Matrix4x4 mat)
    {
        // The old matrix is pushed as it is, and the new one is modelView times mat, so mat acts
        // on the coordinates before the transforms already in place.
        matrixStack.addElement(modelView);
        modelView = new Matrix4x4(modelView).multiply(mat);
        _renState._mModelView = modelView;
    }

    /**
     * Restores the model-view transform saved by pushMatrix.
     */
    public void popMatrix()
    {
        // A pop without a matching push leaves modelView as it is.
        if (!matrixStack.isEmpty())
        {
            modelView = (Matrix4x4) matrixStack.lastElement();
            matrixStack.removeElementAt(matrixStack.size() - 1);
        }
        _renState._mModelView = modelView;
    }

    /**
     * Returns the transform from the coordinates of the cell set being drawn to normalized
     * device coordinates (to pick coordinates while picking).
     */
    public Matrix4x4 getOverallTransformMatrix()
    {
        // Each call makes a new product, so callers may keep or change the result. Example: with
        // no field transform the result is projection times modelView; in a pick, projection
        // already includes the pick matrix, so the result gives pick coordinates.
        Matrix4x4 m = new Matrix4x4(projection).multiply(modelView);
        if (fieldTransform != null)
            m.multiply(fieldTransform);
        return m;
    }

    /**
     * Makes coordinates pass untransformed, as normalized device (or pick) coordinates, until
     * restoreMatrices.
     */
    public void setMatricesToDeviceCoordinates()
    {
        // The three matrices are saved together so that restoreMatrices returns exactly to this
        // state, and calls may nest.
        deviceStack.addElement(new Matrix4x4[] { projection, modelView, fieldTransform });
        projection = new Matrix4x4();
        modelView = new Matrix4x4();
        fieldTransform = null;
    }

    /**
     * Restores the transforms saved by setMatricesToDeviceCoordinates.
     */
    public void restoreMatrices()
    {
        // A restore without a matching save does nothing.
        if (deviceStack.isEmpty())
            return;
        Matrix4x4[] saved = (Matrix4x4[]) deviceStack.lastElement();
        deviceStack.removeElementAt(deviceStack.size() - 1);
        projection = saved[0];
        modelView = saved[1];
        fieldTransform = saved[2];
    }

    /*------------------------------------------------------------------*\
     |*                     Picking, texture and lights                  *|
    \*------------------------------------------------------------------*/

    /**
     * Picks a geometry scene node: its primitives are tested against the pick rectangle.
     */
    public void pickGeometrySceneNode(GeometrySceneNode node)
    {
        pickNode = node;
        // Reset so that a node whose primitives come before any cell set or cell start records
        // index 0.
        pickCellSet = 0;
        pickCell = 0;
        if (_nodeTable != null)
            _nodeTable.addNode(node);
        // The ordinary drawing path is used: in a pick mode the process methods test the
        // primitives instead of painting them, and call addHit, which reads pickNode.
        drawGeometrySceneNode(node);
        // Cleared afterwards, so addHit ignores primitives that lie outside a picked node.
        pickNode = null;
    }

    /**
     * Sets the texture map field. The painters draw no textures, so no texture cache is made.
     */
    public void setTextureMap(IField field)
    {
        _renState._textureMapField = field;
        // No texture cache is kept, so it is dropped along with the old field.
        _renState._textureMapCache = null;
    }

    /**
     * Sets a light of the next viewport. Ambient lights add to the ambient light; directional
     * and point lights light the surfaces of 3D viewports.
     *
     * @param index the index of the light
     * @param type the type of the light
     * @param color the color of the light
     * @param direction the direction the light comes from (directional lights)
     * @param position the position of the light (point lights)
     * @param brightness not used
     */
    public void setLight(int index, LightTypeEnum type, Color color, PointFloat3 direction,
            PointFloat3 position, double brightness)
    {
        // A light without a color is ignored.
        if (color == null)
            return;
        if (type == LightTypeEnum.AMBIENT)
        {
            // Example: two gray ambient lights of 128 give 128/255 + 128/255 ≈ 1.004 in each
            // channel.
            ambientLight[0] += color.getRed() / 255.0f;
            ambientLight[1] += color.getGreen() / 255.0f;
            ambientLight[2] += color.getBlue() / 255.0f;
            return;
        }
        Light light = new Light();
        light.point = (type == LightTypeEnum.POINT);
        light.color = color;
        // A point light keeps its position and any other light its direction, in the given
        // coordinates, until _applyCamera takes it to eye coordinates.
        light.vector = new PointFloat3(light.point ? position : direction);
        lights.addElement(light);
    }

    public int multiPassInit()
    {
        // the paint renderers draw in a single pass
        return 0;
    }

    public int multiPassNumPasses()
    {
        return 0;
    }

    public int multiPassCurrentPass()
    {
        return 0;
    }

    public void multiPassDisable()
    {
    }

    /*------------------------------------------------------------------*\
     |*                     Cell sets, cells and overrides               *|
    \*------------------------------------------------------------------*/

    /**
     * Starts a point cell set.
     *
     * @param cellSetIndex the index of the cell set
     * @param attribute the attribute of its points
     * @param transform the transform of its field, or null
     */
    public void startPointCellSet(int cellSetIndex, PointAttribute attribute, Matrix4x4 transform)
    {
        // The field transform is set before the attribute; a null attribute makes
        // currentPointAttribute build one from the render state.
        startCellSet(cellSetIndex, transform);
        pointAttribute = attribute;
    }

    /**
     * Starts a line or line strip cell set.
     */
    public void startLineCellSet(int cellSetIndex, LineAttribute attribute, Matrix4x4 transform)
    {
        startCellSet(cellSetIndex, transform);
        lineAttribute = attribute;
    }

    /**
     * Starts a cell set of triangles or quadrilaterals.
     */
    public void startTriangleCellSet(int cellSetIndex, SurfaceAttribute attribute, Matrix4x4 transform)
    {
        startCellSet(cellSetIndex, transform);
        surfaceAttribute = attribute;
    }

    /**
     * Starts a text cell set.
     */
    public void startTextCellSet(int cellSetIndex, TextAttribute attribute, Matrix4x4 transform)
    {
        startCellSet(cellSetIndex, transform);
        textAttribute = attribute;
    }

    /**
     * Starts a cell; its index is what a cell pick records.
     */
    public void startCell(int cellIndex)
    {
        // The index holds until the next startCell or cell set start; in cell picks addHit merges
        // hits only while it stays the same.
        pickCell = cellIndex;
    }

    /**
     * Makes the primitives drawn until popOverrideColor take this color.
     */
    public void pushOverrideColor(Color color)
    {
        // Pushed colors nest and the last one applies, but only to primitives that carry no colors
        // of their own; see DrawnArrays.
        overrideColors.addElement(color);
    }

    public void popOverrideColor()
    {
        // A pop without a matching push is ignored.
        if (!overrideColors.isEmpty())
            overrideColors.removeElementAt(overrideColors.size() - 1);
    }

    /**
     * Makes the primitives drawn until popOverrideImageMapArea take this image map area.
     */
    public void pushOverrideImageMapArea(String area)
    {
        // A null area is stored as an empty string, so the stack never holds null; an empty area
        // still overrides the areas of the primitives.
        overrideImageMapAreas.addElement(area == null ? "" : area);
    }

    public void popOverrideImageMapArea()
    {
        if (!overrideImageMapAreas.isEmpty())
            overrideImageMapAreas.removeElementAt(overrideImageMapAreas.size() - 1);
    }

    /**
     * Makes the primitives drawn until popOverrideSVGFormat take this SVG format.
     */
    public void pushOverrideSVGFormat(String format)
    {
        // As with image map areas, null is stored as an empty string; DrawnArrays drops the
        // formats when the painter does not make SVG.
        overrideSVGFormats.addElement(format == null ? "" : format);
    }

    public void popOverrideSVGFormat()
    {
        if (!overrideSVGFormats.isEmpty())
            overrideSVGFormats.removeElementAt(overrideSVGFormats.size() - 1);
    }

    private void startCellSet(int cellSetIndex, Matrix4x4 transform)
    {
        // Set at the start of every cell set, so a cell set without a transform clears the one of
        // the set before, and pickCell starts at 0 again.
        pickCellSet = cellSetIndex;
        pickCell = 0;
        fieldTransform = transform;
    }

    /*------------------------------------------------------------------*\
     |*                     Primitives                                   *|
    \*------------------------------------------------------------------*/

    /**
     * Draws points. The optional arrays are given NODE or CELL (one value per point), CELL_SET
     * (one value) or NONE.
     */
    public void processPoints(ArrayPointFloat3 points,
            RenderDataSourceEnum colorSource, ArrayColor colors,
            RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas,
            RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats)
    {
        // Exclusion is tested before any work and applies only while an image map is drawn.
        if (excludedFromImageMap(_renState._excludePointsFromImageMap))
            return;
        // Points carry no normals, widths or patterns, so those arrays go on as NONE.
        processPrimitives(POINTS, points, colorSource, colors, RenderDataSourceEnum.NONE, null,
                RenderDataSourceEnum.NONE, null, RenderDataSourceEnum.NONE, null,
                imageMapAreaSource, imageMapAreas, SVGFormatSource, SVGFormats);
    }

    /**
     * Draws line segments, two points each. NODE arrays hold a value per point, CELL arrays one
     * per segment.
     */
    public void processLines(ArrayPointFloat3 points,
            RenderDataSourceEnum colorSource, ArrayColor colors,
            RenderDataSourceEnum lineWidthSource, ArrayFloat lineWidths,
            RenderDataSourceEnum linePatternSource, ArrayByte linePatterns,
            RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas,
            RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats)
    {
        // Widths and patterns pass through; a NODE width is interpolated along a clipped segment,
        // while a NODE pattern is taken from the input point in the same slot.
        if (excludedFromImageMap(_renState._excludeLinesFromImageMap))
            return;
        processPrimitives(LINES, points, colorSource, colors, RenderDataSourceEnum.NONE, null,
                lineWidthSource, lineWidths, linePatternSource, linePatterns,
                imageMapAreaSource, imageMapAreas, SVGFormatSource, SVGFormats);
    }

    /**
     * Draws one line strip. NODE arrays hold a value per point, CELL arrays one per segment.
     * Unless the painter draws strips (unclipped), the strip is drawn as segments.
     */
    public void processLineStrip(ArrayPointFloat3 points,
            RenderDataSourceEnum colorSource, ArrayColor colors,
            RenderDataSourceEnum lineWidthSource, ArrayFloat lineWidths,
            RenderDataSourceEnum linePatternSource, ArrayByte linePatterns,
            RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas,
            RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats)
    {
        if (excludedFromImageMap(_renState._excludeLinesFromImageMap))
            return;
        int numPoints = points.getNumValues();
        // A strip needs at least two points to make one segment.
        if (numPoints < 2)
            return;

        // The whole strip reaches the painter only when no step needs single segments: the painter
        // draws strips, nothing is clipped or sorted, and the mode is draw, so picks always go
        // through the segments.
        if (_drawsLineStrips && !_doesClipping && sorter == null && _renState._eRenMode == RenderModeEnum.DRAW)
        {
            Matrix4x4 m = getOverallTransformMatrix();
            ArrayPointFloat3 ndc = new ArrayPointFloat3(new Dimensions(numPoints));
            PointFloat4 clip = new PointFloat4();
            for (int i = 0; i < numPoints; i++)
            {
                m.transform(points.getValue(i), clip);
                // A point at or behind the eye cannot be projected, so the whole strip is dropped.
                if (clip.getValue(3) <= 0)
                    return;
                ndc.setValue(i, clip.project());
            }
            // DrawnArrays applies the glyph overrides and drops the SVG formats when no SVG is
            // made.
            DrawnArrays drawn = new DrawnArrays(colorSource, colors, imageMapAreaSource, imageMapAreas,
                    SVGFormatSource, SVGFormats);
            _painter.resetArrays();
            _painter.setLineAttributes(currentLineAttribute());
            _painter.setColorArrays(drawn.colors, null, drawn.colors, null, drawn.colorSource);
            _painter.setLineWidthArray(lineWidths, lineWidthSource);
            _painter.setLinePatternArray(linePatterns, linePatternSource);
            _painter.setImageMapAreaArray(drawn.areas, drawn.areaSource);
            _painter.setSVGFormatArray(drawn.formats, drawn.formatSource);
            _painter.paintLineStrip(ndc);
            return;
        }

        // split the strip into segments
        int numSegments = numPoints - 1;
        // Each segment gets both of its end points. Example: points P0, P1, P2 become the segments
        // P0 P1 and P1 P2, four points in all.
        ArrayPointFloat3 segments = new ArrayPointFloat3(new Dimensions(2 * numSegments));
        for (int s = 0; s < numSegments; s++)
        {
            segments.setValue(2 * s, points.getValue(s));
            segments.setValue(2 * s + 1, points.getValue(s + 1));
        }
        // Per-point data is doubled in the same way, so each segment end keeps the value of its
        // point; CELL data already holds one value per segment and passes as it is.
        if (colorSource == RenderDataSourceEnum.NODE && colors != null)
        {
            ArrayColor c = new ArrayColor(new Dimensions(2 * numSegments));
            for (int s = 0; s < numSegments; s++)
            {
                c.setValue(2 * s, colors.getValue(s));
                c.setValue(2 * s + 1, colors.getValue(s + 1));
            }
            colors = c;
        }
        if (lineWidthSource == RenderDataSourceEnum.NODE && lineWidths != null)
        {
            ArrayFloat w = new ArrayFloat(new Dimensions(2 * numSegments));
            for (int s = 0; s < numSegments; s++)
            {
                w.setValue(2 * s, lineWidths.getValue(s));
                w.setValue(2 * s + 1, lineWidths.getValue(s + 1));
            }
            lineWidths = w;
        }
        if (linePatternSource == RenderDataSourceEnum.NODE && linePatterns != null)
        {
            ArrayByte p = new ArrayByte(new Dimensions(2 * numSegments));
            for (int s = 0; s < numSegments; s++)
            {
                p.setValue(2 * s, linePatterns.getValue(s));
                p.setValue(2 * s + 1, linePatterns.getValue(s + 1));
            }
            linePatterns = p;
        }
        processPrimitives(LINES, segments, colorSource, colors, RenderDataSourceEnum.NONE, null,
                lineWidthSource, lineWidths, linePatternSource, linePatterns,
                imageMapAreaSource, imageMapAreas, SVGFormatSource, SVGFormats);
    }

    /**
     * Draws triangles, three points each. NODE arrays hold a value per point, CELL arrays one per
     * triangle. Texture indices and transparencies are accepted for the painters' sake; the
     * painters draw neither, the opacity of the surface attribute applies.
     */
    public void processTriangles(ArrayPointFloat3 points,
            RenderDataSourceEnum colorSource, ArrayColor colors,
            RenderDataSourceEnum transparencySource, ArrayFloat transparencies,
            ArrayPointFloat3 textureIndices,
            RenderDataSourceEnum normalSource, ArrayPointFloat3 normals,
            RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas,
            RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats)
    {
        if (excludedFromImageMap(_renState._excludeSurfacesFromImageMap))
            return;
        // Transparencies and texture indices are not passed on.
        processPrimitives(TRIANGLES, points, colorSource, colors, normalSource, normals,
                RenderDataSourceEnum.NONE, null, RenderDataSourceEnum.NONE, null,
                imageMapAreaSource, imageMapAreas, SVGFormatSource, SVGFormats);
    }

    /**
     * Draws quadrilaterals, four points each, as processTriangles does triangles. Unless the
     * painter draws quadrilaterals (unclipped), each is split into two triangles.
     */
    public void processQuads(ArrayPointFloat3 points,
            RenderDataSourceEnum colorSource, ArrayColor colors,
            RenderDataSourceEnum transparencySource, ArrayFloat transparencies,
            ArrayPointFloat3 textureIndices,
            RenderDataSourceEnum normalSource, ArrayPointFloat3 normals,
            RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas,
            RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats)
    {
        if (excludedFromImageMap(_renState._excludeSurfacesFromImageMap))
            return;
        // Quadrilaterals reach the painter whole only under the same conditions as line strips:
        // the painter draws them, nothing is clipped or sorted, and the mode is draw.
        if (_drawsQuads && !_doesClipping && sorter == null && _renState._eRenMode == RenderModeEnum.DRAW)
        {
            processPrimitives(QUADS, points, colorSource, colors, normalSource, normals,
                    RenderDataSourceEnum.NONE, null, RenderDataSourceEnum.NONE, null,
                    imageMapAreaSource, imageMapAreas, SVGFormatSource, SVGFormats);
            return;
        }

        // split each quadrilateral (0 1 2 3) into the triangles (0 1 2) and (0 2 3)
        int numQuads = points.getNumValues() / 4;
        // corner gives, for each of the six triangle points, the quadrilateral corner it comes
        // from. Example: quadrilateral 1 uses points 4 to 7, so its triangles are 4 5 6 and 4 6 7.
        int[] corner = { 0, 1, 2, 0, 2, 3 };
        ArrayPointFloat3 triangles = new ArrayPointFloat3(new Dimensions(6 * numQuads));
        for (int q = 0; q < numQuads; q++)
            for (int k = 0; k < 6; k++)
                triangles.setValue(6 * q + k, points.getValue(4 * q + corner[k]));
        // The data arrays follow the same split: NODE data by corner, CELL data with each value
        // twice; see splitQuadData.
        colors = (ArrayColor) splitQuadData(colors, colorSource, numQuads, corner);
        normals = (ArrayPointFloat3) splitQuadData(normals, normalSource, numQuads, corner);
        imageMapAreas = (ArrayString) splitQuadData(imageMapAreas, imageMapAreaSource, numQuads, corner);
        SVGFormats = (ArrayString) splitQuadData(SVGFormats, SVGFormatSource, numQuads, corner);
        processPrimitives(TRIANGLES, triangles, colorSource, colors, normalSource, normals,
                RenderDataSourceEnum.NONE, null, RenderDataSourceEnum.NONE, null,
                imageMapAreaSource, imageMapAreas, SVGFormatSource, SVGFormats);
    }

    /**
     * Draws billboard text: strings facing the viewer at anchor points. The arrays given per
     * string (NODE or CELL) hold a value for each anchor point, CELL_SET arrays one value.
     *
     * @param coordinates the anchor points
     * @param stringSource the source of the strings
     * @param strings the strings
     * @param formatted true if the strings hold formatted text
     * @param bitmaps prebuilt bitmaps of the strings, or null to draw the strings
     * @param alignments the alignment code of each string, or null
     * @param textScales the font size of each string in text scale mode, or null
     */
    public void processBillboardText(ArrayPointFloat3 coordinates,
            RenderDataSourceEnum stringSource, ArrayString strings, boolean formatted,
            TextBitmap[] bitmaps, byte[] alignments,
            RenderDataSourceEnum colorSource, ArrayColor colors,
            RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas,
            RenderDataSourceEnum rotationSource, ArrayFloat rotations,
            RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats,
            ArrayFloat textScales)
    {
        RenderModeEnum mode = _renState._eRenMode;
        // Update mode draws nothing, and an image map may exclude text.
        if (mode == RenderModeEnum.UPDATE || excludedFromImageMap(_renState._excludeTextFromImageMap))
            return;
        int num = coordinates.getNumValues();
        if (num == 0)
            return;

        Matrix4x4 m = getOverallTransformMatrix();
        PointFloat4 clip = new PointFloat4();

        // A pick tests only the anchor points, with no room for the size of the strings, so a
        // string is hit only when its anchor lies in the pick rectangle.
        if (mode.isPick())
        {
            // the anchors are tested as points
            for (int i = 0; i < num; i++)
            {
                m.transform(coordinates.getValue(i), clip);
                if (insideClip(clip, 1.0, 1.0))
                    addHit(clip.getValue(2) / clip.getValue(3));
            }
            return;
        }

        // keep the strings whose anchor lies in front of the eye and within the depth range
        int[] kept = new int[num];
        int numKept = 0;
        PointFloat3[] ndc = new PointFloat3[num];
        for (int i = 0; i < num; i++)
        {
            m.transform(coordinates.getValue(i), clip);
            float w = clip.getValue(3);
            // An anchor at or behind the eye cannot be projected.
            if (w <= 0)
                continue;
            // Only the depth range is enforced, and only when clipping; anchors beside the
            // viewport are kept.
            if (_doesClipping && (clip.getValue(2) < -w || clip.getValue(2) > w))
                continue;
            // ndc and kept fill in step, so ndc[k] is the point of item kept[k].
            ndc[numKept] = clip.project();
            kept[numKept++] = i;
        }
        if (numKept == 0)
            return;

        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(numKept));
        ArrayString texts = new ArrayString(new Dimensions(numKept));
        // The optional arrays are made only when given, at the kept size.
        TextBitmap[] keptBitmaps = (bitmaps != null) ? new TextBitmap[numKept] : null;
        byte[] keptAlignments = (alignments != null) ? new byte[numKept] : null;
        ArrayFloat scales = (textScales != null) ? new ArrayFloat(new Dimensions(numKept)) : null;
        for (int k = 0; k < numKept; k++)
        {
            int i = kept[k];
            points.setValue(k, ndc[k]);
            if (strings != null)
                texts.setValue(k, strings.getValue(stringSource == RenderDataSourceEnum.CELL_SET ? 0 : i));
            if (keptBitmaps != null)
                keptBitmaps[k] = bitmaps[i];
            if (keptAlignments != null)
                keptAlignments[k] = (i < alignments.length) ? alignments[i] : 0;
            if (scales != null)
                scales.setValue(k, (i < textScales.getNumValues()) ? textScales.getValue(i) : 0.0f);
        }

        // Only the rotations of the kept items are kept; a CELL_SET rotation stays a single value.
        Object[] r = perItem(rotations, rotationSource, kept, numKept);
        rotations = (ArrayFloat) r[0];
        rotationSource = (RenderDataSourceEnum) r[1];
        DrawnArrays drawn = keptDrawnArrays(kept, numKept, colorSource, colors, imageMapAreaSource, imageMapAreas,
                SVGFormatSource, SVGFormats);

        TextAttribute attribute = currentTextAttribute();
        // With a sorter the strings are queued to be painted in depth order, the attribute set
        // first.
        if (sorter != null)
        {
            sorter.setTextAttributes(attribute);
            sorter.addBillboardText(points, texts, formatted, keptAlignments, drawn.colorSource, drawn.colors, null,
                    drawn.areaSource, drawn.areas, rotationSource, rotations,
                    drawn.formatSource, drawn.formats, scales);
            return;
        }

        _painter.resetArrays();
        _painter.setTextAttributes(attribute);
        _painter.setColorArrays(drawn.colors, null, drawn.colors, null, drawn.colorSource);
        _painter.setTextRotationArray(rotations, rotationSource);
        _painter.setImageMapAreaArray(drawn.areas, drawn.areaSource);
        _painter.setSVGFormatArray(drawn.formats, drawn.formatSource);
        // Prebuilt bitmaps, when given, are painted in place of the strings.
        if (keptBitmaps != null)
            _painter.paintBillboardText(points, keptBitmaps, keptAlignments);
        else
            _painter.paintBillboardText(points, texts, formatted, keptAlignments, scales);
    }

    /**
     * Draws 3D text: each string lies in the plane of its baseline and up vectors, as high as
     * the text scale, aligned at its anchor point. The arrays given per string (NODE or CELL) hold
     * a value for each anchor point, CELL_SET arrays one value, and the vectors NONE take those of
     * the render state.
     */
    public void process3DText(ArrayPointFloat3 coordinates,
            RenderDataSourceEnum stringSource, ArrayString strings, boolean formatted,
            TextBitmap[] bitmaps,
            RenderDataSourceEnum colorSource, ArrayColor colors,
            RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas,
            RenderDataSourceEnum baselineSource, ArrayPointFloat3 baselines,
            RenderDataSourceEnum upVectorSource, ArrayPointFloat3 upVectors,
            RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats)
    {
        RenderModeEnum mode = _renState._eRenMode;
        if (mode == RenderModeEnum.UPDATE || excludedFromImageMap(_renState._excludeTextFromImageMap))
            return;
        int num = coordinates.getNumValues();
        // Without strings there is nothing to lay out.
        if (num == 0 || strings == null)
            return;

        Matrix4x4 m = getOverallTransformMatrix();
        TextProperty property = _renState._textProperty;
        // The text size is the height of every string, in the coordinates of the cell set.
        float height = (float) property.getTextSize();

        int[] kept = new int[num];
        int numKept = 0;
        Vector quads = new Vector();
        // The slots are reused for each string; every slot is set again before it is read.
        PointFloat4[] clips = new PointFloat4[4];
        for (int i = 0; i < num; i++)
        {
            // A CELL_SET string is value 0 for every anchor; a null string is skipped.
            String text = strings.getValue(stringSource == RenderDataSourceEnum.CELL_SET ? 0 : i);
            if (text == null)
                continue;
            PointFloat3 anchor = coordinates.getValue(i);
            // unit takes the given vector, else the vector of the render state, else the axis
            // given last, and normalizes it; a vector of length zero counts as missing.
            PointFloat3 baseline = unit(vectorAt(baselines, baselineSource, i), _renState._textBaselineVector,
                    new PointFloat3(1, 0, 0));
            PointFloat3 up = unit(vectorAt(upVectors, upVectorSource, i), _renState._textUpVector,
                    new PointFloat3(0, 1, 0));

            // keep the text readable from the viewer's side
            if (_renState._textAutoFlip)
            {
                // The anchor and the tips of the two vectors are projected: when the baseline tip
                // lands left of the anchor on screen the baseline is reversed, and when the up tip
                // lands lower in device y the up vector is reversed. A point at or behind the eye
                // gives null and skips that test.
                PointFloat3 a = project(m, anchor);
                PointFloat3 b = project(m, PointFloat3.add(anchor, baseline));
                PointFloat3 u = project(m, PointFloat3.add(anchor, up));
                if (a != null && b != null && b.getValue(0) < a.getValue(0))
                    baseline = new PointFloat3(baseline).negate();
                if (a != null && u != null && u.getValue(1) < a.getValue(1))
                    up = new PointFloat3(up).negate();
            }

            // measureText gives width, total height and ascent of the first line at the measuring
            // size.
            int[] extents = measureText(text, formatted, property);
            // Only ratios of the measured sizes are used, so the measuring size cancels out.
            // Example: 300 wide, 120 high, ascent 90, text size 2 give a width of 2 × 300 / 120 =
            // 5 and below = 1 − 90/120 = 0.25.
            float width = (extents[1] > 0) ? height * extents[0] / extents[1] : 0.0f;
            float below = (extents[1] > 0) ? 1.0f - (float) extents[2] / extents[1] : 0.0f;

            // Horizontal alignment shifts the box along the baseline: 0 for any alignment not
            // handled here, half the width for center, the whole width for right.
            float dx = 0.0f;
            TextHorizontalAlignmentEnum horizontal = property.getHorizontalAlignment();
            if (horizontal == TextHorizontalAlignmentEnum.CENTER)
                dx = -0.5f * width;
            else if (horizontal == TextHorizontalAlignmentEnum.RIGHT)
                dx = -width;
            // Vertical alignment shifts the box along the up vector: 0 for any alignment not
            // handled here, −height for top, −height/2 for middle, and −below × height for
            // baseline, which puts the baseline on the anchor. Example: height 2 and below 0.25
            // give −0.5.
            float dy = 0.0f;
            TextVerticalAlignmentEnum vertical = property.getVerticalAlignment();
            if (vertical == TextVerticalAlignmentEnum.TOP)
                dy = -height;
            else if (vertical == TextVerticalAlignmentEnum.MIDDLE)
                dy = -0.5f * height;
            else if (vertical == TextVerticalAlignmentEnum.BASELINE)
                dy = -below * height;

            // corners: bottom left, bottom right, top right, top left
            PointFloat3 origin = PointFloat3.add(anchor, new PointFloat3(baseline).multiply(dx));
            origin.add(new PointFloat3(up).multiply(dy));
            PointFloat3[] corners = new PointFloat3[4];
            corners[0] = origin;
            corners[1] = PointFloat3.add(origin, new PointFloat3(baseline).multiply(width));
            corners[2] = PointFloat3.add(corners[1], new PointFloat3(up).multiply(height));
            corners[3] = PointFloat3.add(origin, new PointFloat3(up).multiply(height));

            // In a pick the box goes through processPrimitives as the two triangles 0 1 2 and 0 2
            // 3, which records a hit for the current cell; nothing is drawn.
            if (mode.isPick())
            {
                ArrayPointFloat3 box = new ArrayPointFloat3(new Dimensions(6));
                box.setValue(0, corners[0]);
                box.setValue(1, corners[1]);
                box.setValue(2, corners[2]);
                box.setValue(3, corners[0]);
                box.setValue(4, corners[2]);
                box.setValue(5, corners[3]);
                processPrimitives(TRIANGLES, box, RenderDataSourceEnum.NONE, null,
                        RenderDataSourceEnum.NONE, null, RenderDataSourceEnum.NONE, null,
                        RenderDataSourceEnum.NONE, null, RenderDataSourceEnum.NONE, null,
                        RenderDataSourceEnum.NONE, null);
                continue;
            }

            boolean visible = true;
            PointFloat3[] ndc = new PointFloat3[4];
            // A string is drawn only when all four corners lie in front of the eye and, when
            // clipping, within the depth range; one corner outside drops it.
            for (int k = 0; k < 4 && visible; k++)
            {
                clips[k] = new PointFloat4();
                m.transform(corners[k], clips[k]);
                float w = clips[k].getValue(3);
                visible = w > 0 && (!_doesClipping || (clips[k].getValue(2) >= -w && clips[k].getValue(2) <= w));
                if (visible)
                    ndc[k] = clips[k].project();
            }
            if (!visible)
                continue;
            // The corners are queued four per string, in the order named above.
            for (int k = 0; k < 4; k++)
                quads.addElement(ndc[k]);
            kept[numKept++] = i;
        }
        // A pick has already recorded its hits in the loop.
        if (mode.isPick() || numKept == 0)
            return;

        ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(4 * numKept));
        ArrayString texts = new ArrayString(new Dimensions(numKept));
        for (int k = 0; k < 4 * numKept; k++)
            points.setValue(k, (PointFloat3) quads.elementAt(k));
        for (int k = 0; k < numKept; k++)
            texts.setValue(k, strings.getValue(stringSource == RenderDataSourceEnum.CELL_SET ? 0 : kept[k]));

        // The colors, areas and formats of the kept strings only, with the overrides applied.
        DrawnArrays drawn = keptDrawnArrays(kept, numKept, colorSource, colors, imageMapAreaSource, imageMapAreas,
                SVGFormatSource, SVGFormats);

        TextAttribute attribute = currentTextAttribute();
        if (sorter != null)
        {
            sorter.setTextAttributes(attribute);
            sorter.add3DText(points, texts, formatted, drawn.colorSource, drawn.colors, null,
                    drawn.areaSource, drawn.areas, drawn.formatSource, drawn.formats);
            return;
        }

        _painter.resetArrays();
        _painter.setTextAttributes(attribute);
        _painter.setColorArrays(drawn.colors, null, drawn.colors, null, drawn.colorSource);
        _painter.setImageMapAreaArray(drawn.areas, drawn.areaSource);
        _painter.setSVGFormatArray(drawn.formats, drawn.formatSource);
        _painter.paint3DText(points, texts, formatted);
    }

    /*------------------------------------------------------------------*\
     |*                     Sorted primitives                            *|
    \*------------------------------------------------------------------*/

    public void pointCallback(ArrayPointFloat3 points, RenderDataSourceEnum colorSource,
            ArrayColor colors, IDataMap dataMap,
            RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas,
            RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats,
            PointAttribute attribute)
    {
        // Each callback starts with resetArrays and then sets every array it uses, so nothing from
        // the list painted before it carries over.
        _painter.resetArrays();
        _painter.setPointAttributes(attribute);
        // The sorter hands back device coordinates in depth order, so the painter receives them as
        // they are.
        _painter.setColorArrays(colors, dataMap, colors, null, colorSource);
        _painter.setImageMapAreaArray(imageMapAreas, imageMapAreaSource);
        _painter.setSVGFormatArray(SVGFormats, SVGFormatSource);
        _painter.paintPoints(points);
    }

    public void lineCallback(ArrayPointFloat3 points, RenderDataSourceEnum colorSource,
            ArrayColor colors, IDataMap dataMap,
            RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas,
            RenderDataSourceEnum lineWidthSource, ArrayFloat lineWidths,
            RenderDataSourceEnum linePatternSource, ArrayByte linePatterns,
            RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats,
            ArrayFloat offsets, LineAttribute attribute)
    {
        _painter.resetArrays();
        _painter.setLineAttributes(attribute);
        _painter.setColorArrays(colors, dataMap, colors, null, colorSource);
        _painter.setLineWidthArray(lineWidths, lineWidthSource);
        _painter.setLinePatternArray(linePatterns, linePatternSource);
        _painter.setImageMapAreaArray(imageMapAreas, imageMapAreaSource);
        _painter.setSVGFormatArray(SVGFormats, SVGFormatSource);
        // The sorter supplies offsets, which pass straight to the painter.
        _painter.paintLines(points, offsets);
    }

    public void triangleCallback(ArrayPointFloat3 points, RenderDataSourceEnum colorSource,
            ArrayColor colors, IDataMap dataMap, ArrayColor edgeColors, ArrayColor faceColors,
            RenderDataSourceEnum normalSource, ArrayFloat normalMagnitudes, ArrayPointFloat3 normals,
            RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas,
            RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats,
            SurfaceAttribute attribute)
    {
        // Edge colors, face colors and normals from the sorter are not passed on: lighting was
        // already done in processPrimitives before the triangles were sorted.
        _painter.resetArrays();
        _painter.setSurfaceAttributes(attribute);
        _painter.setColorArrays(colors, dataMap, colors, null, colorSource);
        _painter.setImageMapAreaArray(imageMapAreas, imageMapAreaSource);
        _painter.setSVGFormatArray(SVGFormats, SVGFormatSource);
        _painter.paintTriangles(points);
    }

    public void threedTextCallback(ArrayPointFloat3 points, ArrayString text, boolean formatted,
            RenderDataSourceEnum colorSource, ArrayColor colors, IDataMap dataMap,
            RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas,
            RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats,
            TextAttribute attribute)
    {
        _painter.resetArrays();
        _painter.setTextAttributes(attribute);
        _painter.setColorArrays(colors, dataMap, colors, null, colorSource);
        _painter.setImageMapAreaArray(imageMapAreas, imageMapAreaSource);
        _painter.setSVGFormatArray(SVGFormats, SVGFormatSource);
        // the sorter hands back the text box of one string at a time
        _painter.paint3DText(points, text, formatted);
    }

    public void billboardTextCallback(ArrayPointFloat3 points, ArrayString text, boolean formatted,
            TextBitmap[] bitmaps, byte[] alignments,
            RenderDataSourceEnum colorSource, ArrayColor colors, IDataMap dataMap,
            RenderDataSourceEnum imageMapAreaSource, ArrayString imageMapAreas,
            RenderDataSourceEnum rotationSource, ArrayFloat rotations,
            RenderDataSourceEnum SVGFormatSource, ArrayString SVGFormats,
            TextAttribute attribute, ArrayFloat fontSizes)
    {
        _painter.resetArrays();
        _painter.setTextAttributes(attribute);
        _painter.setColorArrays(colors, dataMap, colors, null, colorSource);
        _painter.setTextRotationArray(rotations, rotationSource);
        _painter.setImageMapAreaArray(imageMapAreas, imageMapAreaSource);
        _painter.setSVGFormatArray(SVGFormats, SVGFormatSource);
        // Prebuilt bitmaps, when given, are painted in place of the strings.
        if (bitmaps != null)
            _painter.paintBillboardText(points, bitmaps, alignments);
        else
            _painter.paintBillboardText(points, text, formatted, alignments, fontSizes);
    }

    /*------------------------------------------------------------------*\
     |*                     Building the render caches                   *|
    \*------------------------------------------------------------------*/

    protected void _drawPoints(SceneNodeRenderCache renderCacheCollection,
            int cellSetId, IField polyModel, PointCellSetAdapter cellSet, boolean surfaceLightingRequired)
    {
        // The cache is put in the node's collection before it is filled and replaces any earlier
        // cache of this cell set index.
        PaintPointCellSetRenderCache cache = new PaintPointCellSetRenderCache(this, cellSetId, surfaceLightingRequired);
        addCache(renderCacheCollection, cellSetId, cache);

        MeshAdapter meshAdapter = new MeshAdapter();
        // The cell set reads its mesh through the adapter, which must be attached first.
        meshAdapter.attach(polyModel.getMesh());
        cellSet.setMesh(meshAdapter);

        RenderDataFlags flags = new RenderDataFlags();
        // Only colors are asked for, since points carry no other data here.
        flags.setColor();
        RenderData renderData = new RenderData(polyModel, polyModel.getMesh(), cellSet, flags);

        DataArrayAdapter coordinates = new DataArrayAdapter();
        meshAdapter.getCoordinates(coordinates);
        NullMask coordinateNulls = coordinates.getNullMask();
        cache.setCoordinates(new ArrayPointFloat3(coordinates.getValues()));

        // The processing of the base class gives indices, cell counts, null cells and colors;
        // points have no normals, so NONE and null go in their place.
        ProcessedArrays processed = _processArrays(cellSetId, cellSet, renderData,
                cellSet.getNodeConnectivityList(), coordinateNulls,
                RenderDataSourceEnum.NONE, null, null, surfaceLightingRequired);

        cache.setIndices(processed.indicesArray);
        cache.setCellCounts(processed.cellCountsArray);
        cache.setNullMask(processed.nullCells);
        // Colors are stored with their source and the color data map of the render state.
        cache.setColors(processed.colorsArray, renderData.getColorSource(), _renState._colorDataMap);
        setAreasAndFormats(cache, polyModel, cellSet);
        setFieldTransform(cache, polyModel);
    }

    protected void _drawLines(SceneNodeRenderCache renderCacheCollection,
            int cellSetId, IField polyModel, LineCellSetAdapter cellSet, boolean surfaceLightingRequired)
    {
        PaintLineCellSetRenderCache cache = new PaintLineCellSetRenderCache(this, cellSetId, surfaceLightingRequired);
        addCache(renderCacheCollection, cellSetId, cache);
        // Lines and line strips share one builder, which tells them apart by the type of the cell
        // set.
        buildLineCache(cache, cellSetId, polyModel, cellSet, surfaceLightingRequired);
    }

    protected void _drawLineStrip(SceneNodeRenderCache renderCacheCollection,
            int cellSetId, IField polyModel, LineStripCellSetAdapter cellSet, boolean surfaceLightingRequired)
    {
        PaintLineStripCellSetRenderCache cache = new PaintLineStripCellSetRenderCache(this, cellSetId,
                surfaceLightingRequired);
        addCache(renderCacheCollection, cellSetId, cache);
        buildLineCache(cache, cellSetId, polyModel, cellSet, surfaceLightingRequired);
    }

    protected void _drawTriangles(SceneNodeRenderCache renderCacheCollection,
            int cellSetId, IField polyModel, TriangleCellSetAdapter cellSet, boolean surfaceLightingRequired)
    {
        // Triangles, quadrilaterals and quadrilateral meshes share one builder.
        buildSurfaceCache(renderCacheCollection, cellSetId, polyModel, cellSet, surfaceLightingRequired);
    }

    protected void _drawQuads(SceneNodeRenderCache renderCacheCollection,
            int cellSetId, IField polyModel, QuadrilateralCellSetAdapter cellSet, boolean surfaceLightingRequired)
    {
        buildSurfaceCache(renderCacheCollection, cellSetId, polyModel, cellSet, surfaceLightingRequired);
    }

    protected void _drawQuadMesh(SceneNodeRenderCache renderCacheCollection,
            int cellSetId, IField polyModel, QuadrilateralMeshCellSetAdapter cellSet, boolean surfaceLightingRequired)
    {
        buildSurfaceCache(renderCacheCollection, cellSetId, polyModel, cellSet, surfaceLightingRequired);
    }

    protected void _drawText(SceneNodeRenderCache renderCacheCollection,
            int cellSetId, IField polyModel, PointCellSetAdapter cellSet, boolean surfaceLightingRequired)
            throws RendererBase.InvalidDataException
    {
        PaintTextCellSetRenderCache cache = new PaintTextCellSetRenderCache(this, cellSetId, surfaceLightingRequired);
        addCache(renderCacheCollection, cellSetId, cache);

        MeshAdapter meshAdapter = new MeshAdapter();
        meshAdapter.attach(polyModel.getMesh());
        cellSet.setMesh(meshAdapter);

        RenderDataFlags flags = new RenderDataFlags();
        flags.setColor();
        flags.setText();
        // 3D text needs baseline and up vectors; the other text modes need alignment vectors and
        // rotations.
        if (_renState._textMode == TextModeEnum.THREE_D)
        {
            flags.setTextBaselineVector();
            flags.setTextUpVector();
        }
        else
        {
            flags.setTextAlignmentVector();
            flags.setTextRotation();
        }
        RenderData renderData = new RenderData(polyModel, polyModel.getMesh(), cellSet, flags);

        DataArrayAdapter coordinates = new DataArrayAdapter();
        meshAdapter.getCoordinates(coordinates);
        cache.setCoordinates(new ArrayPointFloat3(coordinates.getValues()));

        ProcessedArrays processed = _processStringArrays(cellSetId, renderData,
                cellSet.getNodeConnectivityList(), coordinates.getNullMask(), cellSet.getCellCounts(),
                surfaceLightingRequired);
        // The strings are formatted text when the text array carries the formatted text tag.
        boolean formatted = renderData.getTextArray().getTag() == DataTagEnum.FORMATTED_TEXT;

        cache.setIndices(processed.indicesArray);
        cache.setNullMask(processed.nullCells);
        cache.setCellCounts(processed.cellCountsArray);
        cache.setColors(processed.colorsArray, renderData.getColorSource(), _renState._colorDataMap);
        cache.setStrings(processed.stringsArray, renderData.getTextSource(), formatted);
        cache.setBaselineVectors(processed.baselinesArray, renderData.getTextBaselineSource());
        cache.setUpVectors(processed.upVectorsArray, renderData.getTextUpVectorSource());
        cache.setAlignmentVectors(processed.alignmentsArray, renderData.getTextAlignmentVectorSource());
        cache.setRotations(processed.textRotationsArray, renderData.getTextRotationSource());
        setAreasAndFormats(cache, polyModel, cellSet);
        setFieldTransform(cache, polyModel);

        // The text mode, text property and default vectors current while building are stored with
        // the cache.
        cache.setTextProperties(_renState._textMode, _renState._textProperty,
                _renState._textBaselineVector, _renState._textUpVector);
    }

    protected void _drawGlyph(SceneNodeRenderCache renderCacheCollection,
            int cellSetId, IField polyModel, PointCellSetAdapter cellSet, boolean surfaceLightingRequired)
    {
        PaintGlyphCellSetRenderCache cache = new PaintGlyphCellSetRenderCache(this, cellSetId, surfaceLightingRequired);
        addCache(renderCacheCollection, cellSetId, cache);

        MeshAdapter meshAdapter = new MeshAdapter();
        meshAdapter.attach(polyModel.getMesh());
        cellSet.setMesh(meshAdapter);

        RenderDataFlags flags = new RenderDataFlags();
        flags.setColor();
        flags.setGlyph();
        flags.setGlyphOrientation();
        flags.setGlyphSecondaryOrientation();
        flags.setGlyphScale();
        RenderData renderData = new RenderData(polyModel, polyModel.getMesh(), cellSet, flags);

        DataArrayAdapter coordinates = new DataArrayAdapter();
        meshAdapter.getCoordinates(coordinates);
        cache.setCoordinates(new ArrayPointFloat3(coordinates.getValues()));

        // The field transform goes both to the cache and to the glyph processing of the base
        // class.
        ITransform transform = polyModel.getTransform();
        Matrix4x4 glyphFieldTransform = null;
        if (transform != null)
        {
            cache.setFieldTransform(transform.getMatrix());
            glyphFieldTransform = transform.getMatrix();
        }

        ProcessedArrays processed = _processArraysGlyphs(cellSetId, cellSet, renderData,
                cellSet.getNodeConnectivityList(), coordinates.getNullMask(), cellSet.getCellCounts(),
                glyphFieldTransform, surfaceLightingRequired);

        cache.setIndices(processed.indicesArray);
        cache.setCellCounts(processed.cellCountsArray);
        cache.setNullMask(processed.nullCells);
        cache.setColors(processed.colorsArray, renderData.getColorSource(), _renState._colorDataMap);
        cache.setScales(processed.glyphScalesArray, renderData.getGlyphScaleSource(), _renState._glyphScaleDataMap);

        // the most detailed of the two orientation sources applies
        RenderDataSourceEnum orientationSource = renderData.getGlyphOrientationSource();
        RenderDataSourceEnum secondarySource = renderData.getGlyphSecondaryOrientationSource();
        // Example: a CELL_SET primary with a NODE secondary gives NODE; a CELL primary with a
        // CELL_SET secondary stays CELL; a NONE primary takes the secondary as it is.
        if (orientationSource == RenderDataSourceEnum.CELL_SET)
        {
            if (secondarySource == RenderDataSourceEnum.NODE || secondarySource == RenderDataSourceEnum.CELL)
                orientationSource = secondarySource;
        }
        else if (orientationSource == RenderDataSourceEnum.CELL)
        {
            if (secondarySource == RenderDataSourceEnum.NODE)
                orientationSource = secondarySource;
        }
        else if (orientationSource == RenderDataSourceEnum.NONE)
        {
            orientationSource = secondarySource;
        }
        cache.setOrientations(processed.glyphOrientationsArray, orientationSource,
                _renState._glyphOrientationDataMap, _renState._glyphSecondaryOrientationDataMap,
                _renState._glyphPrimaryAxis, _renState._glyphSecondaryAxis);

        // Each glyph field of the glyph array gets its render cache, in the order of the array.
        if (renderData.getGlyphSource() != RenderDataSourceEnum.NONE && processed.glyphsArray != null)
        {
            ArrayObject caches = new ArrayObject(new Dimensions(0));
            int numGlyphs = processed.glyphsArray.getNumValues();
            for (int i = 0; i < numGlyphs; i++)
            {
                IFieldSource lookup = (IFieldSource) processed.glyphsArray.getValue(i);
                caches.pushBack(glyphCache(lookup.getField()));
            }
            cache.setGlyphCaches(caches);
        }
        cache.setGlyphIndices(processed.glyphIndicesArray, renderData.getGlyphSource(), _renState._glyphDataMap);

        // The default glyph and the null glyph get their caches built too and kept in the render
        // state.
        if (_renState._glyphField != null)
        {
            _renState._glyphCache = glyphCache(_renState._glyphField);
            cache.setGlyphField(_renState._glyphField);
            cache.setGlyphCache(_renState._glyphCache);
        }
        if (_renState._nullGlyphField != null)
        {
            _renState._nullGlyphCache = glyphCache(_renState._nullGlyphField);
            cache.setNullGlyphCache(_renState._nullGlyphCache);
        }
        setAreasAndFormats(cache, polyModel, cellSet);
    }

    /**
     * A field on a regular grid is drawn as its quadrilaterals.
     */
    protected void _drawImage(SceneNodeRenderCache renderCacheCollection,
            int cellSetId, IField polyModel, boolean surfaceLightingRequired)
    {
        // The cell set of this index is wrapped as a quadrilateral mesh and built like any other
        // mesh.
        ICellSet cellSet = polyModel.getMesh().getCellSetCollection().getCellSet(cellSetId);
        _drawQuadMesh(renderCacheCollection, cellSetId, polyModel,
                new QuadrilateralMeshCellSetAdapter(cellSet), surfaceLightingRequired);
    }

    /*------------------------------------------------------------------*\
     |*                     Protected methods                            *|
    \*------------------------------------------------------------------*/

    /**
     * Sets the projection and model-view transforms from the camera for a viewport; a pick
     * narrows the projection to the pick rectangle. The lights set for the viewport are taken to
     * eye coordinates.
     */
    protected void _applyCamera(ViewportTypeEnum type, Viewport viewport)
    {
        IReadOnlyCamera camera = _renState._camera;
        // A writable camera gets the viewport's aspect ratio before its transforms are read.
        if (camera instanceof ICamera)
            ((ICamera) camera).setAspectRatio(viewport.getAspectRatio());

        // view is kept apart from modelView because the lights are taken to eye coordinates by the
        // view alone.
        Matrix4x4 view = new Matrix4x4(camera.getViewTransform());
        modelView = new Matrix4x4(view);
        projection = new Matrix4x4(camera.getProjection());
        fieldTransform = null;
        // A new stack for each viewport; the enclosing one is kept in the pushed ViewportState.
        matrixStack = new Vector();
        _renState._mModelView = modelView;

        if (_renState._eRenMode.isPick())
            _narrowToPickRectangle(viewport);

        // Point lights are moved by the full view transform, while directions are only rotated and
        // normalized again, since a translation must not change a direction.
        eyeLights.removeAllElements();
        for (int i = 0; i < lights.size(); i++)
        {
            Light light = (Light) lights.elementAt(i);
            Light eye = new Light();
            eye.point = light.point;
            eye.color = light.color;
            if (light.point)
            {
                eye.vector = new PointFloat3();
                view.transform(light.vector, eye.vector);
            }
            else
            {
                eye.vector = rotate(view, light.vector);
                eye.vector.normalize();
            }
            eyeLights.addElement(eye);
        }
    }

    /**
     * Maps the pick rectangle, in the pixels of the viewport (or window) that the projection
     * fills, onto the clip volume.
     */
    protected void _narrowToPickRectangle(Viewport viewport)
    {
        PickRectangle pick = _renState._pickRectangle;
        // A width or height below one pixel is taken as one, so the scale stays finite.
        double w = Math.max(pick.getWidth(), 1.0);
        double h = Math.max(pick.getHeight(), 1.0);
        // cx and cy place the pick center in the device coordinates of the viewport; y is flipped
        // because pixel y grows downward. Example: origin 0, width 200, height 100, center (150,
        // 25) give cx 0.5 and cy 0.5.
        double cx = 2.0 * (pick.getCenterX() - viewport.getOriginX()) / viewport.getWidth() - 1.0;
        double cy = 1.0 - 2.0 * (pick.getCenterY() - viewport.getOriginY()) / viewport.getHeight();
        // The scale makes the pick rectangle fill −1..1. Example: a 10 by 10 pick in the 200 by
        // 100 viewport gives scales 20 and 10, so device x 0.55 maps to 20 × (0.55 − 0.5) = 1, the
        // edge of the rectangle.
        Matrix4x4 pickMatrix = Matrix4x4.createScale(viewport.getWidth() / w, viewport.getHeight() / h, 1.0);
        pickMatrix.multiply(Matrix4x4.createTranslation(new PointFloat3((float) -cx, (float) -cy, 0.0f)));
        // The pick matrix acts on the output of the projection, in clip coordinates: the
        // translation adds −cx × w to x, so it stays right after the division by w, and w itself
        // is not changed.
        projection.premultiply(pickMatrix);
    }

    /**
     * Removes the lights; each viewport sets its own.
     */
    protected void _resetLights()
    {
        // Every light and the ambient sum return to none, so the next viewport starts dark until
        // its lights are set.
        lights.removeAllElements();
        eyeLights.removeAllElements();
        ambientLight[0] = 0.0f;
        ambientLight[1] = 0.0f;
        ambientLight[2] = 0.0f;
    }

    /*------------------------------------------------------------------*\
     |*                     Private methods                              *|
    \*------------------------------------------------------------------*/

    // Transforms, clips, lights and hands on, or tests for a pick, a list of primitives of
    // kindVertices points each. NODE arrays hold a value per point, CELL arrays one per
    // primitive, CELL_SET arrays one value.
    private void processPrimitives(int kind, ArrayPointFloat3 points,
            RenderDataSourceEnum colorSource, ArrayColor colors,
            RenderDataSourceEnum normalSource, ArrayPointFloat3 normals,
            RenderDataSourceEnum widthSource, ArrayFloat widths,
            RenderDataSourceEnum patternSource, ArrayByte patterns,
            RenderDataSourceEnum areaSource, ArrayString areas,
            RenderDataSourceEnum formatSource, ArrayString formats)
    {
        RenderModeEnum mode = _renState._eRenMode;
        // Update mode draws nothing; a null point array has nothing to process.
        if (mode == RenderModeEnum.UPDATE || points == null)
            return;
        int perPrimitive = (kind == POINTS) ? 1 : kind;
        // Example: seven triangle points make two triangles, and the last point is ignored.
        int numPrimitives = points.getNumValues() / perPrimitive;
        if (numPrimitives == 0)
            return;

        // A source whose array is null becomes NONE, so the code below can test the source alone.
        colorSource = source(colorSource, colors);
        normalSource = source(normalSource, normals);
        widthSource = source(widthSource, widths);
        patternSource = source(patternSource, patterns);
        areaSource = source(areaSource, areas);
        formatSource = source(formatSource, formats);

        Matrix4x4 m = getOverallTransformMatrix();

        if (mode.isPick())
        {
            // a primitive is hit when a part of it lies in the pick volume
            double tx = 1.0, ty = 1.0;
            PickRectangle pick = _renState._pickRectangle;
            double size = 0.0;
            if (kind == POINTS)
                size = currentPointAttribute().getPointSize();
            else if (kind == LINES)
                size = currentLineAttribute().getLineWidth();
            // Points and lines widen the pick volume by their size relative to the pick rectangle.
            // Example: point size 4 and pick width 8 give tx = 1 + 4/8 = 1.5, so x is accepted
            // within ±1.5 w.
            tx += size / Math.max(pick.getWidth(), 1.0);
            ty += size / Math.max(pick.getHeight(), 1.0);
            for (int p = 0; p < numPrimitives; p++)
            {
                float[][] polygon = new float[perPrimitive][];
                for (int k = 0; k < perPrimitive; k++)
                    polygon[k] = clipVertex(m, points.getValue(p * perPrimitive + k), 0);
                float[][] clipped = clip(polygon, kind, tx, ty);
                if (clipped != null && clipped.length > 0)
                {
                    float minZ = Float.MAX_VALUE;
                    // The hit depth is the nearest normalized z among the points left after
                    // clipping.
                    for (int k = 0; k < clipped.length; k++)
                        minZ = Math.min(minZ, clipped[k][2] / clipped[k][3]);
                    addHit(minZ);
                }
            }
            return;
        }

        // values that replace those of the primitives while a glyph is drawn
        DrawnArrays drawn = new DrawnArrays(colorSource, colors, areaSource, areas, formatSource, formats);
        colorSource = drawn.colorSource;
        colors = drawn.colors;

        // surfaces of 3D viewports are lit where they have normals
        if ((kind == TRIANGLES || kind == QUADS) && normalSource != RenderDataSourceEnum.NONE
                && _renState.isSurfaceLightingRequired() && (!eyeLights.isEmpty() || ambientLight[0] > 0
                        || ambientLight[1] > 0 || ambientLight[2] > 0))
        {
            // lightColors replaces the colors with lit colors, per point or per primitive, along
            // with the matching source.
            Object[] lit = lightColors(points, perPrimitive, colorSource, colors, normalSource, normals);
            colors = (ArrayColor) lit[0];
            colorSource = (RenderDataSourceEnum) lit[1];
        }

        Batch batch = new Batch(kind, colorSource, colors, widthSource, widths, patternSource, patterns,
                drawn.areaSource, drawn.areas, drawn.formatSource, drawn.formats);

        // A vertex holds clip x, y, z and w, then RGBA when colors are given per point, then the
        // width when widths are given per point, so clipping interpolates them. Example: point
        // colors and point widths make nine floats.
        int extra = (colorSource == RenderDataSourceEnum.NODE ? 4 : 0)
                + (widthSource == RenderDataSourceEnum.NODE ? 1 : 0);
        for (int p = 0; p < numPrimitives; p++)
        {
            float[][] polygon = new float[perPrimitive][];
            for (int k = 0; k < perPrimitive; k++)
            {
                int v = p * perPrimitive + k;
                float[] vertex = clipVertex(m, points.getValue(v), extra);
                int e = 4;
                if (colorSource == RenderDataSourceEnum.NODE)
                {
                    Color c = colors.getValue(v);
                    vertex[e++] = c.getRed();
                    vertex[e++] = c.getGreen();
                    vertex[e++] = c.getBlue();
                    vertex[e++] = c.getAlpha();
                }
                if (widthSource == RenderDataSourceEnum.NODE)
                    vertex[e++] = widths.getValue(v);
                polygon[k] = vertex;
            }

            // Without clipping, and always for quadrilaterals, which reach here only to be painted
            // whole, a primitive is kept only when every point has w > 0, since a point behind the
            // eye would project to the wrong place.
            if (!_doesClipping || kind == QUADS)
            {
                // unclipped: only primitives wholly in front of the eye are drawn
                boolean inFront = true;
                for (int k = 0; k < perPrimitive; k++)
                    inFront &= polygon[k][3] > 0;
                if (inFront)
                    batch.add(p, polygon);
                continue;
            }

            // The full clip, with the sides at ±w.
            float[][] clipped = clip(polygon, kind, 1.0, 1.0);
            // Fewer points than the primitive needs means nothing drawable is left.
            if (clipped == null || clipped.length < perPrimitive)
                continue;
            // Example: a five-point polygon v0..v4 gives the triangles v0 v1 v2, v0 v2 v3 and v0
            // v3 v4, each recorded as input primitive p.
            if (kind == TRIANGLES)
            {
                // the clipped polygon is drawn as a fan of triangles
                for (int k = 1; k + 1 < clipped.length; k++)
                    batch.add(p, new float[][] { clipped[0], clipped[k], clipped[k + 1] });
            }
            else
            {
                batch.add(p, clipped);
            }
        }
        // Hands on what is left below a full chunk, or everything when chunks are off.
        batch.flush();
    }

    // the clip coordinates of a point, followed by room for its interpolated values
    private float[] clipVertex(Matrix4x4 m, PointFloat3 point, int extra)
    {
        PointFloat4 clip = new PointFloat4();
        m.transform(point, clip);
        // The caller fills the extra slots after the four clip coordinates.
        float[] vertex = new float[4 + extra];
        vertex[0] = clip.getValue(0);
        vertex[1] = clip.getValue(1);
        vertex[2] = clip.getValue(2);
        vertex[3] = clip.getValue(3);
        return vertex;
    }

    // Clips a point, a segment or a convex polygon to -bx*w <= x <= bx*w, -by*w <= y <= by*w,
    // -w <= z <= w; values after the four coordinates are interpolated. Returns what is left, or
    // null.
    private static float[][] clip(float[][] polygon, int kind, double bx, double by)
    {
        if (kind == POINTS)
        {
            // A point is kept whole or not at all.
            float[] v = polygon[0];
            for (int plane = 0; plane < 7; plane++)
                if (distance(v, plane, bx, by) < 0)
                    return null;
            return polygon;
        }
        if (kind == LINES)
        {
            float[] a = polygon[0];
            float[] b = polygon[1];
            // t0 and t1 bound the part of the segment left so far; each plane where one end is
            // outside moves one bound to the crossing. Example: da = −1 and db = 3 give t0 = −1 /
            // −4 = 0.25.
            double t0 = 0.0, t1 = 1.0;
            for (int plane = 0; plane < 7; plane++)
            {
                double da = distance(a, plane, bx, by);
                double db = distance(b, plane, bx, by);
                if (da < 0 && db < 0)
                    return null;
                if (da < 0)
                    t0 = Math.max(t0, da / (da - db));
                else if (db < 0)
                    t1 = Math.min(t1, da / (da - db));
                if (t0 > t1)
                    return null;
            }
            return new float[][] { lerp(a, b, t0), lerp(a, b, t1) };
        }
        // Other kinds are clipped as polygons plane by plane: each vertex inside is kept, and each
        // edge that crosses the plane adds its crossing point.
        Vector current = new Vector();
        for (int k = 0; k < polygon.length; k++)
            current.addElement(polygon[k]);
        // Stops early once nothing is left, returning an empty array rather than null.
        for (int plane = 0; plane < 7 && current.size() > 0; plane++)
        {
            Vector next = new Vector();
            int n = current.size();
            for (int k = 0; k < n; k++)
            {
                float[] a = (float[]) current.elementAt(k);
                float[] b = (float[]) current.elementAt((k + 1) % n);
                double da = distance(a, plane, bx, by);
                double db = distance(b, plane, bx, by);
                if (da >= 0)
                    next.addElement(a);
                // The crossing lies at da / (da − db) along the edge, where the distance is zero.
                if ((da >= 0) != (db >= 0))
                    next.addElement(lerp(a, b, da / (da - db)));
            }
            current = next;
        }
        float[][] result = new float[current.size()][];
        current.copyInto(result);
        return result;
    }

    // signed distance of a clip point to one of the planes of the clip volume (positive inside)
    private static double distance(float[] v, int plane, double bx, double by)
    {
        // Planes 0 to 5 are the sides −x, +x, −y, +y, −z, +z of the volume, scaled by w and by bx
        // and by for x and y.
        switch (plane)
        {
        case 0:
            return bx * v[3] - v[0];
        case 1:
            return bx * v[3] + v[0];
        case 2:
            return by * v[3] - v[1];
        case 3:
            return by * v[3] + v[1];
        case 4:
            return v[3] - v[2];
        case 5:
            return v[3] + v[2];
        // Plane 6 keeps w at least 1e-6, so the later division by w stays finite.
        default:
            // in front of the eye
            return v[3] - 1e-6;
        }
    }

    private static float[] lerp(float[] a, float[] b, double t)
    {
        // Every value, extras included, is interpolated linearly in clip space; t = 0 gives a and
        // t = 1 gives b.
        float[] v = new float[a.length];
        for (int i = 0; i < a.length; i++)
            v[i] = (float) (a[i] + t * (b[i] - a[i]));
        return v;
    }

    private static boolean insideClip(PointFloat4 clip, double bx, double by)
    {
        // The point is inside when it lies on the inner side of all seven planes.
        float[] v = { clip.getValue(0), clip.getValue(1), clip.getValue(2), clip.getValue(3) };
        for (int plane = 0; plane < 7; plane++)
            if (distance(v, plane, bx, by) < 0)
                return false;
        return true;
    }

    // records a pick hit of the primitive being processed at a normalized depth
    private void addHit(float depth)
    {
        // Only primitives inside a picked node, during a pick, are recorded.
        if (pickNode == null || hits == null)
            return;
        // The depth, held to −1..1, is mapped onto 0..Integer.MAX_VALUE. Example: depth 0 gives
        // 0.5 × Integer.MAX_VALUE ≈ 1073741823.
        long z = (long) ((Math.max(-1.0f, Math.min(1.0f, depth)) + 1.0f) * 0.5 * Integer.MAX_VALUE);
        RenderModeEnum mode = _renState._eRenMode;
        // A hit for the same node, cell set or cell as the last record, by pick mode, merges into
        // that record and lowers its least depth when nearer; a hit after another record starts a
        // new one.
        HitRecord last = hits.isEmpty() ? null : (HitRecord) hits.lastElement();
        HitRecord hit;
        if (mode == RenderModeEnum.PICK_NODES)
        {
            if (last != null && last.getNode() == pickNode)
            {
                if (z < last.getMinZ())
                    hits.setElementAt(new HitRecord(z, last.getMaxZ(), pickNode), hits.size() - 1);
                return;
            }
            hit = new HitRecord(z, z, pickNode);
        }
        else if (mode == RenderModeEnum.PICK_CELL_SETS)
        {
            if (last != null && last.getNode() == pickNode && last.getCellSet() == pickCellSet)
            {
                if (z < last.getMinZ())
                    hits.setElementAt(new HitRecord(z, last.getMaxZ(), pickNode, pickCellSet), hits.size() - 1);
                return;
            }
            hit = new HitRecord(z, z, pickNode, pickCellSet);
        }
        else
        {
            if (last != null && last.getNode() == pickNode && last.getCellSet() == pickCellSet
                    && last.getCell() == pickCell)
            {
                if (z < last.getMinZ())
                    hits.setElementAt(new HitRecord(z, last.getMaxZ(), pickNode, pickCellSet, pickCell),
                            hits.size() - 1);
                return;
            }
            hit = new HitRecord(z, z, pickNode, pickCellSet, pickCell);
        }
        hits.addElement(hit);
    }

    // The hits, the last drawn (the top one) first; for the closest pick, nearest first.
    private HitRecord[] sortedHits()
    {
        int n = hits.size();
        HitRecord[] records = new HitRecord[n];
        // Reversed, so the last drawn, on top, comes first.
        for (int i = 0; i < n; i++)
            records[i] = (HitRecord) hits.elementAt(n - 1 - i);
        if (_renState._ePickDepth == PickDepthEnum.CLOSEST)
        {
            // stable insertion sort on the depth
            for (int i = 1; i < n; i++)
            {
                HitRecord r = records[i];
                int j = i - 1;
                // The strict comparison keeps equal depths in their order. Example: depths 5, 3, 5
                // become 3, 5, 5, with the two fives in their earlier order.
                while (j >= 0 && records[j].getMinZ() > r.getMinZ())
                {
                    records[j + 1] = records[j];
                    j--;
                }
                records[j + 1] = r;
            }
        }
        return records;
    }

    // Lights the surfaces: each point (or each primitive, when both its color and its normal are
    // given per primitive) gets its color times the light it receives.
    private Object[] lightColors(ArrayPointFloat3 points, int perPrimitive,
            RenderDataSourceEnum colorSource, ArrayColor colors,
            RenderDataSourceEnum normalSource, ArrayPointFloat3 normals)
    {
        int numPoints = points.getNumValues();
        int numPrimitives = numPoints / perPrimitive;
        // Primitives without colors take the color of the surface attribute, else the surface
        // color of the render state.
        Color base = (surfaceAttribute != null && surfaceAttribute.getColor() != null)
                ? surfaceAttribute.getColor() : _renState._surfColor;
        // Lighting is done in eye coordinates, model-view times field transform without the
        // projection, as the eye lights are.
        Matrix4x4 eye = new Matrix4x4(modelView);
        if (fieldTransform != null)
            eye.multiply(fieldTransform);

        // The result is per point when either the colors or the normals vary per point, and one
        // color per primitive otherwise. Example: CELL colors with NODE normals give a NODE array
        // that repeats the primitive's color at each point, each lit by its own normal.
        boolean perVertex = colorSource == RenderDataSourceEnum.NODE || normalSource == RenderDataSourceEnum.NODE;
        ArrayColor lit = new ArrayColor(new Dimensions(perVertex ? numPoints : numPrimitives));
        for (int p = 0; p < numPrimitives; p++)
        {
            int count = perVertex ? perPrimitive : 1;
            for (int k = 0; k < count; k++)
            {
                int v = p * perPrimitive + k;
                Color color = base;
                if (colorSource == RenderDataSourceEnum.NODE)
                    color = colors.getValue(v);
                else if (colorSource == RenderDataSourceEnum.CELL)
                    color = colors.getValue(p);
                else if (colorSource == RenderDataSourceEnum.CELL_SET)
                    color = colors.getValue(0);
                PointFloat3 normal;
                if (normalSource == RenderDataSourceEnum.NODE)
                    normal = normals.getValue(v);
                else if (normalSource == RenderDataSourceEnum.CELL)
                    normal = normals.getValue(p);
                else
                    normal = normals.getValue(0);
                PointFloat3 position = new PointFloat3();
                eye.transform(points.getValue(v), position);
                // rotate uses only the 3 by 3 part, so normals are not moved by translations;
                // shade makes them unit length again.
                Color shaded = shade(color, rotate(eye, normal), position);
                lit.setValue(perVertex ? v : p, shaded);
            }
        }
        // The source tells processPrimitives how the lit array is indexed.
        return new Object[] { lit, perVertex ? RenderDataSourceEnum.NODE : RenderDataSourceEnum.CELL };
    }

    // color lit by the ambient light and the diffuse light of each light (both sides lit)
    private Color shade(Color color, PointFloat3 normal, PointFloat3 position)
    {
        // Highlight colors pass unlit, so a selection keeps its exact color.
        if (color instanceof HighlightColor)
            return color;
        float length = normal.length();
        // A normal of length zero stays zero, leaving only the ambient light.
        if (length > 0)
            normal = new PointFloat3(normal).divide(length);
        double ambient = _renState._materialAmbient;
        double diffuse = _renState._materialDiffuse;
        double r = ambient * ambientLight[0];
        double g = ambient * ambientLight[1];
        double b = ambient * ambientLight[2];
        for (int i = 0; i < eyeLights.size(); i++)
        {
            Light light = (Light) eyeLights.elementAt(i);
            PointFloat3 toLight;
            if (light.point)
            {
                toLight = PointFloat3.subtract(light.vector, position);
                float d = toLight.length();
                if (d > 0)
                    toLight.divide(d);
            }
            else
            {
                toLight = light.vector;
            }
            // The absolute cosine lights both sides of a surface alike. Example: diffuse 1, one
            // white light at 60° to the normal and no ambient light give a factor of 0.5, so a red
            // of 200 becomes 100.
            double cos = Math.abs(normal.dotProduct(toLight));
            r += diffuse * cos * light.color.getRed() / 255.0;
            g += diffuse * cos * light.color.getGreen() / 255.0;
            b += diffuse * cos * light.color.getBlue() / 255.0;
        }
        // Each channel is multiplied by its light sum and held to 0..255; alpha is kept.
        return new Color(clamp(color.getRed() * r), clamp(color.getGreen() * g), clamp(color.getBlue() * b),
                color.getAlpha());
    }

    private static int clamp(double value)
    {
        // Rounds to the nearest integer and holds the result to 0..255.
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    // the rotation part of a matrix applied to a vector
    private static PointFloat3 rotate(Matrix4x4 m, PointFloat3 v)
    {
        // Only the upper left 3 by 3 part is used, so translations do not change directions.
        float x = v.getValue(0), y = v.getValue(1), z = v.getValue(2);
        return new PointFloat3(
                (float) (m.getValue(0, 0) * x + m.getValue(0, 1) * y + m.getValue(0, 2) * z),
                (float) (m.getValue(1, 0) * x + m.getValue(1, 1) * y + m.getValue(1, 2) * z),
                (float) (m.getValue(2, 0) * x + m.getValue(2, 1) * y + m.getValue(2, 2) * z));
    }

    // the plane z = 0 of the current coordinates, in normalized device coordinates
    private Plane frescoPlane()
    {
        Matrix4x4 m = getOverallTransformMatrix();
        // The plane passes through the device images of the origin and the tips of the x and y
        // axes; if any lies behind the eye, the device plane z = 0 is used instead.
        PointFloat3 p0 = project(m, new PointFloat3(0, 0, 0));
        PointFloat3 p1 = project(m, new PointFloat3(1, 0, 0));
        PointFloat3 p2 = project(m, new PointFloat3(0, 1, 0));
        if (p0 == null || p1 == null || p2 == null)
            return new Plane(new PointFloat3(0, 0, 0), new PointFloat3(0, 0, 1));
        PointFloat3 normal = PointFloat3.crossProduct(PointFloat3.subtract(p1, p0), PointFloat3.subtract(p2, p0));
        // Three points on one line give no plane, so +z is taken as the normal.
        if (normal.length() == 0.0f)
            normal = new PointFloat3(0, 0, 1);
        return new Plane(p0, normal);
    }

    private static PointFloat3 project(Matrix4x4 m, PointFloat3 point)
    {
        PointFloat4 clip = new PointFloat4();
        m.transform(point, clip);
        // Null for a point at or behind the eye.
        if (clip.getValue(3) <= 0)
            return null;
        return clip.project();
    }

    // width, height and ascent of a string at the measuring size
    private static int[] measureText(String text, boolean formatted, TextProperty property)
    {
        TextParserBase parser = formatted ? (TextParserBase) new FormattedTextParser(text)
                : (TextParserBase) new SimpleTextParser(text);
        TextExtentsVisitor visitor = new TextExtentsVisitor();
        // The string is measured at the measuring size, in black, with no offset or rotation,
        // since only its extents are read.
        parser.traverse(property, Color.black, visitor, MEASURE_SIZE, 0, 0.0);
        TextExtentsVector extents = visitor.getExtents();
        // The ascent of the first line only; 0 when there are no lines.
        int ascent = (extents.getNumLines() > 0) ? extents.getAscent(0) : 0;
        return new int[] { extents.getMaxWidth(), extents.getTotalHeight(), ascent };
    }

    private static PointFloat3 vectorAt(ArrayPointFloat3 vectors, RenderDataSourceEnum source, int i)
    {
        // No array, or a NONE source, gives null, which unit replaces with a fallback.
        if (vectors == null || source == null || source == RenderDataSourceEnum.NONE)
            return null;
        return vectors.getValue(source == RenderDataSourceEnum.CELL_SET ? 0 : i);
    }

    private static PointFloat3 unit(PointFloat3 vector, PointFloat3 fallback, PointFloat3 lastResort)
    {
        // A missing or zero vector falls back first to the given default, then to the last resort.
        if (vector == null || vector.length() == 0.0f)
            vector = fallback;
        if (vector == null || vector.length() == 0.0f)
            vector = lastResort;
        return new PointFloat3(vector).normalize();
    }

    // the source to use for a data array: NONE when there is no array
    private static RenderDataSourceEnum source(RenderDataSourceEnum source, Array values)
    {
        if (source == null || values == null)
            return RenderDataSourceEnum.NONE;
        return source;
    }

    // the values of the kept items: CELL for data given per item, CELL_SET as it is
    private static Object[] perItem(Array values, RenderDataSourceEnum source, int[] kept, int numKept)
    {
        // NONE gives no values; CELL_SET stays one value for all items; other data is gathered for
        // the kept items and becomes CELL. Example: items 0 and 3 kept from a per-item color array
        // give a two-value CELL array.
        source = source(source, values);
        if (source == RenderDataSourceEnum.NONE)
            return new Object[] { null, RenderDataSourceEnum.NONE };
        if (source == RenderDataSourceEnum.CELL_SET)
            return new Object[] { values, source };
        ArrayInt indices = new ArrayInt(new Dimensions(numKept));
        for (int k = 0; k < numKept; k++)
            indices.setValue(k, Math.min(kept[k], values.getNumValues() - 1));
        Array picked = values.getValuesAtIndices(indices);
        Array typed;
        // Colors, floats and strings are the kinds expected here; any other array is wrapped as
        // strings.
        if (values instanceof ArrayColor)
            typed = new ArrayColor(picked);
        else if (values instanceof ArrayFloat)
            typed = new ArrayFloat(picked);
        else
            typed = new ArrayString(picked);
        return new Object[] { typed, RenderDataSourceEnum.CELL };
    }

    // the color, image map area and SVG format arrays of the kept items, as they are drawn
    private DrawnArrays keptDrawnArrays(int[] kept, int numKept, RenderDataSourceEnum colorSource, ArrayColor colors,
            RenderDataSourceEnum areaSource, ArrayString areas, RenderDataSourceEnum formatSource, ArrayString formats)
    {
        // The kept values are picked first; DrawnArrays then applies the overrides to them.
        Object[] c = perItem(colors, colorSource, kept, numKept);
        Object[] a = perItem(areas, areaSource, kept, numKept);
        Object[] f = perItem(formats, formatSource, kept, numKept);
        return new DrawnArrays((RenderDataSourceEnum) c[1], (ArrayColor) c[0], (RenderDataSourceEnum) a[1],
                (ArrayString) a[0], (RenderDataSourceEnum) f[1], (ArrayString) f[0]);
    }

    // the data of quadrilaterals for the two triangles of each
    private static Array splitQuadData(Array values, RenderDataSourceEnum source, int numQuads, int[] corner)
    {
        // Missing arrays and sources pass unchanged; CELL_SET and NONE data need no change either.
        if (values == null || source == null)
            return values;
        ArrayInt indices;
        if (source == RenderDataSourceEnum.NODE)
        {
            // Example: NODE data of quadrilateral 0 is read at points 0 1 2 0 2 3, as the triangle
            // points are.
            indices = new ArrayInt(new Dimensions(6 * numQuads));
            for (int q = 0; q < numQuads; q++)
                for (int k = 0; k < 6; k++)
                    indices.setValue(6 * q + k, 4 * q + corner[k]);
        }
        else if (source == RenderDataSourceEnum.CELL)
        {
            // Each quadrilateral's value serves both of its triangles. Example: values a, b become
            // a, a, b, b.
            indices = new ArrayInt(new Dimensions(2 * numQuads));
            for (int q = 0; q < numQuads; q++)
            {
                indices.setValue(2 * q, q);
                indices.setValue(2 * q + 1, q);
            }
        }
        else
        {
            return values;
        }
        Array picked = values.getValuesAtIndices(indices);
        if (values instanceof ArrayColor)
            return new ArrayColor(picked);
        if (values instanceof ArrayPointFloat3)
            return new ArrayPointFloat3(picked);
        return new ArrayString(picked);
    }

    private static ArrayString singleString(String value)
    {
        ArrayString strings = new ArrayString(new Dimensions(1));
        strings.setValue(0, value);
        return strings;
    }

    private Color currentOverrideColor()
    {
        // Callers must first check that the stack is not empty, as DrawnArrays does.
        return (Color) overrideColors.lastElement();
    }

    // true when the image map is being made and the primitives are excluded from it
    private boolean excludedFromImageMap(boolean excludedKind)
    {
        // Only an image map painter in draw mode excludes anything.
        if (!_generatesImageMaps || _renState._eRenMode != RenderModeEnum.DRAW)
            return false;
        if (_renState._excludeFromImageMap || excludedKind)
            return true;
        // the geometry of a glyph is drawn while its color overrides
        return _renState._excludeGlyphsFromImageMap && !overrideColors.isEmpty();
    }

    private PointAttribute currentPointAttribute()
    {
        // Built from the defaults of the render state when no cell set attribute was set, and kept
        // until the next cell set start or scene start.
        if (pointAttribute == null)
            pointAttribute = new PointAttribute(_renState._pointColor, _renState._pointSize);
        return pointAttribute;
    }

    private LineAttribute currentLineAttribute()
    {
        if (lineAttribute == null)
            lineAttribute = new LineAttribute(_renState._lineColor, _renState._lineWidth, _renState._lineStyle);
        return lineAttribute;
    }

    private SurfaceAttribute currentSurfaceAttribute()
    {
        if (surfaceAttribute == null)
            surfaceAttribute = new SurfaceAttribute(_renState._surfColor, _renState._surfaceOpacity, null,
                    _renState._stippleIndex);
        return surfaceAttribute;
    }

    private TextAttribute currentTextAttribute()
    {
        if (textAttribute == null)
            textAttribute = new TextAttribute(_renState._textColor, _renState._textProperty, _renState._textMode);
        return textAttribute;
    }

    // puts a cell set cache in its place in the scene node cache
    private static void addCache(SceneNodeRenderCache collection, int cellSetId, CellSetRenderCache cache)
    {
        // A cache for this cell set index is replaced; otherwise the cache is added.
        if (collection.getCellSet(cellSetId) != null)
            collection.setCellSet(cellSetId, cache);
        else
            collection.addCellSet(cache);
    }

    private static void setFieldTransform(CellSetRenderCache cache, IField polyModel)
    {
        ITransform transform = polyModel.getTransform();
        // Without a transform the cache keeps none.
        if (transform != null)
            cache.setFieldTransform(transform.getMatrix());
    }

    // the image map areas and SVG formats of a cell set, given per cell or per cell set
    private static void setAreasAndFormats(CellSetRenderCache cache, IField polyModel, CellSetAdapter cellSet)
    {
        // A RenderData of its own asks only for image map areas and SVG formats.
        RenderDataFlags flags = new RenderDataFlags();
        flags.setImageMapArea();
        flags.setSVGFormat();
        RenderData renderData = new RenderData(polyModel, polyModel.getMesh(), cellSet, flags);

        renderData.checkImageMapAreaType((IDataMap) null);
        RenderDataSourceEnum areaSource = renderData.getImageMapAreaSource();
        // A NONE source stores null areas, so the cache carries no areas.
        if (areaSource != RenderDataSourceEnum.NONE)
            cache.setImageMapAreas(new ArrayString(renderData.getImageMapAreaArray().getValues()), areaSource, null);
        else
            cache.setImageMapAreas(null, RenderDataSourceEnum.NONE, null);

        renderData.checkSVGFormatType((IDataMap) null);
        RenderDataSourceEnum formatSource = renderData.getSVGFormatSource();
        if (formatSource != RenderDataSourceEnum.NONE)
            cache.setSVGFormats(new ArrayString(renderData.getSVGFormatArray().getValues()), formatSource);
        else
            cache.setSVGFormats(null, RenderDataSourceEnum.NONE);
    }

    // the arrays of a line or line strip cell set
    private void buildLineCache(LineBaseCellSetRenderCache cache, int cellSetId, IField polyModel,
            CellSetAdapter cellSet, boolean surfaceLightingRequired)
    {
        MeshAdapter meshAdapter = new MeshAdapter();
        meshAdapter.attach(polyModel.getMesh());
        cellSet.setMesh(meshAdapter);

        RenderDataFlags flags = new RenderDataFlags();
        flags.setColor();
        flags.setLineWidth();
        flags.setLinePattern();
        RenderData renderData = new RenderData(polyModel, polyModel.getMesh(), cellSet, flags);

        DataArrayAdapter coordinates = new DataArrayAdapter();
        meshAdapter.getCoordinates(coordinates);
        NullMask coordinateNulls = coordinates.getNullMask();
        cache.setCoordinates(new ArrayPointFloat3(coordinates.getValues()));

        ProcessedArrays processed;
        // Strips also pass their loop offsets and cell counts to the processing of the base class.
        if (cellSet instanceof LineStripCellSetAdapter)
        {
            LineStripCellSetAdapter strips = (LineStripCellSetAdapter) cellSet;
            processed = _processArraysLineStrip(cellSetId, strips, renderData,
                    strips.getNodeConnectivityList(), strips.getLoopConnectivityOffsets(), coordinateNulls,
                    strips.getCellCounts(), surfaceLightingRequired);
        }
        else
        {
            LineCellSetAdapter lines = (LineCellSetAdapter) cellSet;
            processed = _processArraysLines(cellSetId, lines, renderData,
                    lines.getNodeConnectivityList(), coordinateNulls, surfaceLightingRequired);
        }

        cache.setIndices(processed.indicesArray);
        cache.setCellCounts(processed.cellCountsArray);
        cache.setNullMask(processed.nullCells);
        cache.setColors(processed.colorsArray, renderData.getColorSource(), _renState._colorDataMap);
        cache.setLineWidths(processed.lineWidthsArray, renderData.getLineWidthSource(), _renState._lineWidthDataMap);
        cache.setLinePatterns(processed.linePatternsArray, renderData.getLinePatternSource(),
                _renState._linePatternDataMap);
        // Only strip caches keep the loops.
        if (cache instanceof PaintLineStripCellSetRenderCache)
            ((PaintLineStripCellSetRenderCache) cache).setLoops(processed.loopsArray);
        setAreasAndFormats(cache, polyModel, cellSet);
        setFieldTransform(cache, polyModel);
    }

    // the arrays of a triangle, quadrilateral or quadrilateral mesh cell set; a mesh is drawn as
    // the quadrilaterals of its cells that are not null
    private void buildSurfaceCache(SceneNodeRenderCache renderCacheCollection, int cellSetId, IField polyModel,
            CellSetAdapter cellSet, boolean surfaceLightingRequired)
    {
        // Triangle cell sets have three points per primitive; quadrilateral sets and meshes have
        // four.
        int perPrimitive = (cellSet instanceof TriangleCellSetAdapter) ? 3 : 4;
        PaintSurfaceCellSetRenderCache cache = new PaintSurfaceCellSetRenderCache(this, cellSetId,
                surfaceLightingRequired, perPrimitive);
        addCache(renderCacheCollection, cellSetId, cache);

        MeshAdapter meshAdapter = new MeshAdapter();
        meshAdapter.attach(polyModel.getMesh());
        cellSet.setMesh(meshAdapter);

        // Normals are asked for when either the cell set or the render state needs lighting.
        boolean drawingSurfaces = surfaceLightingRequired || _renState.isSurfaceLightingRequired();

        RenderDataFlags flags = new RenderDataFlags();
        flags.setColor();
        if (drawingSurfaces)
            flags.setNormal();
        RenderData renderData = new RenderData(polyModel, polyModel.getMesh(), cellSet, flags);

        DataArrayAdapter coordinates = new DataArrayAdapter();
        meshAdapter.getCoordinates(coordinates);
        NullMask coordinateNulls = coordinates.getNullMask();
        ArrayPointFloat3 coordinateArray = new ArrayPointFloat3(coordinates.getValues());
        cache.setCoordinates(coordinateArray);

        renderData.checkNormalType((IDataMap) null);
        RenderDataSourceEnum normalSource = renderData.getNormalSource();
        ArrayPointFloat3 normals = null;
        NullMask normalNulls = null;
        // Normals come from the data only when the data has them; their null mask goes to the
        // processing too.
        if (normalSource != RenderDataSourceEnum.NONE)
        {
            normals = new ArrayPointFloat3(renderData.getNormalArray().getValues());
            normalNulls = renderData.getNormalArray().getNullMask();
        }

        ProcessedArrays processed;
        ArrayInt primitives;
        ArrayColor colors;
        ArrayPointFloat3 normalsArray;
        if (cellSet instanceof QuadrilateralMeshCellSetAdapter)
        {
            QuadrilateralMeshCellSetAdapter meshCellSet = (QuadrilateralMeshCellSetAdapter) cellSet;
            processed = _processArraysQuadMesh(cellSetId, meshCellSet, renderData,
                    meshCellSet.getNodeConnectivityList(), coordinateNulls, normalSource, normals, normalNulls,
                    meshCellSet.getCellCounts(), surfaceLightingRequired);

            // The mesh becomes a list of quadrilaterals, one for each cell that is not null; the data
            // given per cell keep the values of those cells.
            ArrayInt mesh = processed.indicesArray;
            // nx and ny are the node counts of the mesh in its two directions; a mesh of one
            // dimension has ny 1 and so makes no cells.
            int nx = mesh.getDimensions().getDimension(0);
            int ny = (mesh.getDimensions().getNumDimensions() > 1) ? mesh.getDimensions().getDimension(1) : 1;
            primitives = new ArrayInt(new Dimensions(0));
            ArrayInt keptCells = new ArrayInt(new Dimensions(0));
            // The cell number advances over null cells too, so it stays the index into data given
            // per cell.
            int cell = 0;
            for (int j = 0; j < ny - 1; j++)
            {
                for (int i = 0; i < nx - 1; i++, cell++)
                {
                    if (processed.nullCells != null && processed.nullCells.getNull(cell))
                        continue;
                    // The four nodes go round the cell. Example: nx 3 and the cell at i 1, j 0
                    // give base 1 and the nodes 1, 2, 5, 4.
                    int base = j * nx + i;
                    primitives.pushBack(mesh.getValue(base));
                    primitives.pushBack(mesh.getValue(base + 1));
                    primitives.pushBack(mesh.getValue(base + nx + 1));
                    primitives.pushBack(mesh.getValue(base + nx));
                    keptCells.pushBack(cell);
                }
            }
            colors = processed.colorsArray;
            // Per-cell colors and normals are picked for the kept cells, so they stay in step with
            // the primitives; NODE data is indexed by node and needs no change.
            if (colors != null && renderData.getColorSource() == RenderDataSourceEnum.CELL)
                colors = new ArrayColor(colors.getValuesAtIndices(keptCells));
            normalsArray = processed.normalsArray;
            if (normalsArray != null && normalSource == RenderDataSourceEnum.CELL)
                normalsArray = new ArrayPointFloat3(normalsArray.getValuesAtIndices(keptCells));
        }
        else
        {
            ArrayInt indices = (cellSet instanceof TriangleCellSetAdapter)
                    ? ((TriangleCellSetAdapter) cellSet).getNodeConnectivityList()
                    : ((QuadrilateralCellSetAdapter) cellSet).getNodeConnectivityList();
            processed = _processArrays(cellSetId, cellSet, renderData, indices, coordinateNulls,
                    normalSource, normals, normalNulls, surfaceLightingRequired);
            primitives = processed.indicesArray;
            colors = processed.colorsArray;
            normalsArray = processed.normalsArray;
        }

        cache.setIndices(primitives);
        cache.setCellCounts(processed.cellCountsArray);
        cache.setNullMask(processed.nullCells);
        cache.setColors(colors, renderData.getColorSource(), _renState._colorDataMap);

        // Normals are made from the geometry only when the data gives none and surfaces are drawn;
        // any other generate mode leaves them as they are.
        if (normalSource == RenderDataSourceEnum.NONE && drawingSurfaces)
        {
            // normals made from the geometry, per node or per primitive
            if (_renState._generateNormals == GenerateNormalsEnum.NODE)
                normalsArray = vertexNormals(coordinateArray, primitives, perPrimitive);
            else if (_renState._generateNormals == GenerateNormalsEnum.CELL)
                normalsArray = facetNormals(coordinateArray, primitives, perPrimitive);
        }
        // The cache stores the source of the data normals and the generate mode, so generated
        // normals are told apart from given ones.
        cache.setNormals(normalsArray, normalSource, _renState._generateNormals, drawingSurfaces);
        setAreasAndFormats(cache, polyModel, cellSet);
        setFieldTransform(cache, polyModel);
    }

    // one normal per primitive, from its first three points
    private static ArrayPointFloat3 facetNormals(ArrayPointFloat3 coordinates, ArrayInt indices, int perPrimitive)
    {
        // One normal for each whole primitive in the index list.
        int numPrimitives = indices.getNumValues() / perPrimitive;
        ArrayPointFloat3 normals = new ArrayPointFloat3(new Dimensions(numPrimitives));
        for (int p = 0; p < numPrimitives; p++)
            normals.setValue(p, facetNormal(coordinates, indices, p, perPrimitive));
        return normals;
    }

    // one normal per node: the mean of the normals of the primitives around it
    private static ArrayPointFloat3 vertexNormals(ArrayPointFloat3 coordinates, ArrayInt indices, int perPrimitive)
    {
        int numNodes = coordinates.getNumValues();
        PointFloat3[] sums = new PointFloat3[numNodes];
        // Example: a node shared by two quadrilaterals with normals (0,0,1) and (1,0,0) gets
        // (0.707, 0, 0.707); a node used by no primitive keeps a zero normal.
        for (int n = 0; n < numNodes; n++)
            sums[n] = new PointFloat3(0, 0, 0);
        int numPrimitives = indices.getNumValues() / perPrimitive;
        for (int p = 0; p < numPrimitives; p++)
        {
            PointFloat3 normal = facetNormal(coordinates, indices, p, perPrimitive);
            for (int k = 0; k < perPrimitive; k++)
                sums[indices.getValue(p * perPrimitive + k)].add(normal);
        }
        ArrayPointFloat3 normals = new ArrayPointFloat3(new Dimensions(numNodes));
        for (int n = 0; n < numNodes; n++)
        {
            if (sums[n].length() > 0)
                sums[n].normalize();
            normals.setValue(n, sums[n]);
        }
        return normals;
    }

    private static PointFloat3 facetNormal(ArrayPointFloat3 coordinates, ArrayInt indices, int p, int perPrimitive)
    {
        PointFloat3 a = coordinates.getValue(indices.getValue(p * perPrimitive));
        PointFloat3 b = coordinates.getValue(indices.getValue(p * perPrimitive + 1));
        PointFloat3 c = coordinates.getValue(indices.getValue(p * perPrimitive + 2));
        // The cross product of the first two edges; quadrilaterals use only their first three
        // points, and a degenerate primitive keeps a zero normal.
        PointFloat3 normal = PointFloat3.crossProduct(PointFloat3.subtract(b, a), PointFloat3.subtract(c, a));
        if (normal.length() > 0)
            normal.normalize();
        return normal;
    }

    // the render cache of a glyph field, built again when it is missing or no longer valid
    private GlyphRenderCache glyphCache(IField field)
    {
        // The field must implement IRenderDataCacheSource; the cache is stored on the field, so
        // later calls for the same field reuse it while it stays valid.
        IRenderDataCacheSource source = (IRenderDataCacheSource) field;
        IRenderCache existing = source.getRenderDataCache();
        GlyphRenderCache cache = (existing instanceof GlyphRenderCache) ? (GlyphRenderCache) existing : null;
        if (cache == null || !cache.isValid(_renState))
        {
            cache = new PaintGlyphRenderCache(this, source);
            _prepareGlyphCache(cache, field);
            source.setRenderDataCache(cache);
        }
        return cache;
    }

    /*------------------------------------------------------------------*\
     |*                     Inner classes                                *|
    \*------------------------------------------------------------------*/

    // a light, in the coordinates it was given in or in eye coordinates
    private static final class Light
    {
        /**
         * True for a point light, whose vector is a position; otherwise the vector is a direction
         * toward the light.
         */
        boolean point;
        Color color;
        PointFloat3 vector;
    }

    // what finishViewport restores of the enclosing viewport
    private final class ViewportState
    {
        /**
         * The fields are read when the object is made, in startViewport, before the new viewport
         * changes them.
         */
        final Matrix4x4 savedProjection = projection;
        final Matrix4x4 savedModelView = modelView;
        final Matrix4x4 savedFieldTransform = fieldTransform;
        final Vector savedMatrixStack = matrixStack;
        final GeometrySorter savedSorter = sorter;
        final ViewportTypeEnum savedType = _renState._viewportType;
        /**
         * Set once the viewport has been started in the painter; finishViewport finishes it in the
         * painter only then.
         */
        boolean started = false;

        void restore()
        {
            // The render state gets modelView again because it refers to the matrix object itself.
            projection = savedProjection;
            modelView = savedModelView;
            fieldTransform = savedFieldTransform;
            matrixStack = savedMatrixStack;
            sorter = savedSorter;
            _renState._viewportType = savedType;
            _renState._mModelView = modelView;
        }
    }

    // The color, image map area and SVG format arrays of primitives or strings as they are drawn:
    // the values pushed while a glyph is drawn replace them (the color only where none is given),
    // and the SVG formats are dropped unless SVG is made.
    private final class DrawnArrays
    {
        final RenderDataSourceEnum colorSource;
        final ArrayColor colors;
        final RenderDataSourceEnum areaSource;
        final ArrayString areas;
        final RenderDataSourceEnum formatSource;
        final ArrayString formats;

        DrawnArrays(RenderDataSourceEnum colorSource, ArrayColor colors,
                RenderDataSourceEnum areaSource, ArrayString areas,
                RenderDataSourceEnum formatSource, ArrayString formats)
        {
            // An override color applies only where the primitives have no colors; areas and
            // formats are replaced by their overrides.
            if (colorSource == RenderDataSourceEnum.NONE && !overrideColors.isEmpty())
            {
                colorSource = RenderDataSourceEnum.CELL_SET;
                colors = PaintCacheSupport.single(currentOverrideColor());
            }
            if (!overrideImageMapAreas.isEmpty())
            {
                areaSource = RenderDataSourceEnum.CELL_SET;
                areas = singleString((String) overrideImageMapAreas.lastElement());
            }
            if (!overrideSVGFormats.isEmpty())
            {
                formatSource = RenderDataSourceEnum.CELL_SET;
                formats = singleString((String) overrideSVGFormats.lastElement());
            }
            // Without SVG output the formats are dropped, overrides included.
            if (!_generatesSVG)
            {
                formatSource = RenderDataSourceEnum.NONE;
                formats = null;
            }
            this.colorSource = colorSource;
            this.colors = colors;
            this.areaSource = areaSource;
            this.areas = areas;
            this.formatSource = formatSource;
            this.formats = formats;
        }
    }

    // The primitives of one process call after clipping, handed to the painter (or the sorter)
    // in chunks.
    private final class Batch
    {
        private final int kind;
        private final int perPrimitive;
        private final RenderDataSourceEnum colorSource;
        private final ArrayColor colors;
        private final RenderDataSourceEnum widthSource;
        private final ArrayFloat widths;
        private final RenderDataSourceEnum patternSource;
        private final ArrayByte patterns;
        private final RenderDataSourceEnum areaSource;
        private final ArrayString areas;
        private final RenderDataSourceEnum formatSource;
        private final ArrayString formats;

        /**
         * vertices holds the clip vertices of the output primitives, perPrimitive for each;
         * primitives holds the input primitive that each came from, used to fetch CELL data and
         * original colors.
         */
        private Vector vertices = new Vector();
        private Vector primitives = new Vector();

        Batch(int kind, RenderDataSourceEnum colorSource, ArrayColor colors,
                RenderDataSourceEnum widthSource, ArrayFloat widths,
                RenderDataSourceEnum patternSource, ArrayByte patterns,
                RenderDataSourceEnum areaSource, ArrayString areas,
                RenderDataSourceEnum formatSource, ArrayString formats)
        {
            this.kind = kind;
            this.perPrimitive = (kind == POINTS) ? 1 : kind;
            this.colorSource = colorSource;
            this.colors = colors;
            this.widthSource = widthSource;
            this.widths = widths;
            this.patternSource = patternSource;
            this.patterns = patterns;
            this.areaSource = areaSource;
            this.areas = areas;
            this.formatSource = formatSource;
            this.formats = formats;
        }

        // adds an output primitive made from input primitive p
        void add(int p, float[][] polygon)
        {
            // Only the first perPrimitive vertices are taken: a clipped line has two and each
            // triangle of a fan three.
            for (int k = 0; k < perPrimitive; k++)
                vertices.addElement(polygon[k]);
            primitives.addElement(new Integer(p));
            // With chunks off, everything waits for the final flush.
            if (_usesChunks && primitives.size() >= CHUNK_SIZE)
                flush();
        }

        void flush()
        {
            int num = primitives.size();
            if (num == 0)
                return;
            // Sorted primitives keep their own values, so data given per cell set is repeated.
            boolean sorting = sorter != null;

            ArrayPointFloat3 ndc = new ArrayPointFloat3(new Dimensions(num * perPrimitive));
            for (int v = 0; v < num * perPrimitive; v++)
            {
                float[] c = (float[]) vertices.elementAt(v);
                float w = c[3];
                // The division by w is finite: clipping keeps w at least 1e-6, and the unclipped
                // path keeps only w > 0.
                ndc.setValue(v, new PointFloat3(c[0] / w, c[1] / w, c[2] / w));
            }

            RenderDataSourceEnum outColorSource = colorSource;
            ArrayColor outColors = null;
            // Point colors come from the interpolated extras; the input color at the same slot of
            // the input primitive tells whether it is a highlight color.
            if (colorSource == RenderDataSourceEnum.NODE)
            {
                outColors = new ArrayColor(new Dimensions(num * perPrimitive));
                for (int v = 0; v < num * perPrimitive; v++)
                {
                    float[] c = (float[]) vertices.elementAt(v);
                    Color original = colors.getValue(((Integer) primitives.elementAt(v / perPrimitive)).intValue()
                            * perPrimitive + (v % perPrimitive));
                    // the highlight color is kept as such
                    if (original instanceof HighlightColor)
                        outColors.setValue(v, original);
                    else
                        outColors.setValue(v, new Color(clamp(c[4]), clamp(c[5]), clamp(c[6]), clamp(c[7])));
                }
            }
            else if (colorSource == RenderDataSourceEnum.CELL
                    || (sorting && colorSource == RenderDataSourceEnum.CELL_SET))
            {
                outColorSource = RenderDataSourceEnum.CELL;
                outColors = new ArrayColor(new Dimensions(num));
                for (int i = 0; i < num; i++)
                    outColors.setValue(i, colors.getValue(index(colorSource, i)));
            }
            else if (colorSource == RenderDataSourceEnum.CELL_SET)
            {
                outColors = colors;
            }

            RenderDataSourceEnum outWidthSource = widthSource;
            ArrayFloat outWidths = null;
            if (widthSource == RenderDataSourceEnum.NODE)
            {
                // The width follows the four clip values, and the four color values too when
                // colors are given per point. Example: point colors put it at index 8.
                int e = (colorSource == RenderDataSourceEnum.NODE) ? 8 : 4;
                outWidths = new ArrayFloat(new Dimensions(num * perPrimitive));
                for (int v = 0; v < num * perPrimitive; v++)
                    outWidths.setValue(v, ((float[]) vertices.elementAt(v))[e]);
            }
            else if (widthSource == RenderDataSourceEnum.CELL)
            {
                outWidths = new ArrayFloat(new Dimensions(num));
                for (int i = 0; i < num; i++)
                    outWidths.setValue(i, widths.getValue(index(widthSource, i)));
            }
            else if (widthSource == RenderDataSourceEnum.CELL_SET)
            {
                outWidths = widths;
            }

            RenderDataSourceEnum outPatternSource = patternSource;
            ArrayByte outPatterns = null;
            if (patternSource == RenderDataSourceEnum.NODE)
            {
                outPatterns = new ArrayByte(new Dimensions(num * perPrimitive));
                // Point patterns are not interpolated; each output vertex takes the input pattern
                // at its slot.
                for (int v = 0; v < num * perPrimitive; v++)
                    outPatterns.setValue(v, patterns.getValue(((Integer) primitives.elementAt(v / perPrimitive))
                            .intValue() * perPrimitive + (v % perPrimitive)));
            }
            else if (patternSource == RenderDataSourceEnum.CELL)
            {
                outPatterns = new ArrayByte(new Dimensions(num));
                for (int i = 0; i < num; i++)
                    outPatterns.setValue(i, patterns.getValue(index(patternSource, i)));
            }
            else if (patternSource == RenderDataSourceEnum.CELL_SET)
            {
                outPatterns = patterns;
            }

            RenderDataSourceEnum outAreaSource = areaSource;
            ArrayString outAreas = perPrimitiveStrings(areaSource, areas, num, sorting);
            // A new array means the values were gathered per primitive, so the source becomes
            // CELL.
            if (outAreas != null && outAreas != areas)
                outAreaSource = RenderDataSourceEnum.CELL;
            RenderDataSourceEnum outFormatSource = formatSource;
            ArrayString outFormats = perPrimitiveStrings(formatSource, formats, num, sorting);
            if (outFormats != null && outFormats != formats)
                outFormatSource = RenderDataSourceEnum.CELL;

            // The lists start again for the next chunk; the arrays built above are already
            // complete.
            vertices = new Vector();
            primitives = new Vector();

            if (sorting)
            {
                // The sorter gets the current attribute, then the primitives, for painting when
                // the viewport finishes.
                if (kind == POINTS)
                {
                    sorter.setPointAttributes(currentPointAttribute());
                    sorter.addPoints(ndc, outColorSource, outColors, null, outAreaSource, outAreas,
                            outFormatSource, outFormats);
                }
                else if (kind == LINES)
                {
                    sorter.setLineAttributes(currentLineAttribute());
                    sorter.addLines(ndc, outColorSource, outColors, null, outAreaSource, outAreas,
                            outWidthSource, outWidths, outPatternSource, outPatterns,
                            outFormatSource, outFormats, null);
                }
                else
                {
                    sorter.setSurfaceAttributes(currentSurfaceAttribute());
                    sorter.addTriangles(ndc, outColorSource, outColors, null, null, null,
                            RenderDataSourceEnum.NONE, null, null, outAreaSource, outAreas,
                            outFormatSource, outFormats);
                }
                return;
            }

            // Every array is reset, then only those that fit the kind are set: widths and patterns
            // for lines alone.
            _painter.resetArrays();
            if (kind == POINTS)
                _painter.setPointAttributes(currentPointAttribute());
            else if (kind == LINES)
                _painter.setLineAttributes(currentLineAttribute());
            else
                _painter.setSurfaceAttributes(currentSurfaceAttribute());
            _painter.setColorArrays(outColors, null, outColors, null, outColorSource);
            if (kind == LINES)
            {
                _painter.setLineWidthArray(outWidths, outWidthSource);
                _painter.setLinePatternArray(outPatterns, outPatternSource);
            }
            _painter.setImageMapAreaArray(outAreas, outAreaSource);
            _painter.setSVGFormatArray(outFormats, outFormatSource);

            if (kind == POINTS)
                _painter.paintPoints(ndc);
            else if (kind == LINES)
                _painter.paintLines(ndc, null);
            else if (kind == QUADS)
                _painter.paintQuads(ndc);
            else
                _painter.paintTriangles(ndc);
        }

        // the index of the value of output primitive i
        private int index(RenderDataSourceEnum source, int i)
        {
            // CELL_SET data is always value 0; otherwise the value belongs to the input primitive
            // of output primitive i.
            if (source == RenderDataSourceEnum.CELL_SET)
                return 0;
            return ((Integer) primitives.elementAt(i)).intValue();
        }

        private ArrayString perPrimitiveStrings(RenderDataSourceEnum source, ArrayString values, int num,
                boolean sorting)
        {
            // CELL values, and CELL_SET values while sorting, are gathered one per output
            // primitive; unsorted CELL_SET values pass as they are, and any other source gives
            // null.
            if (source == RenderDataSourceEnum.CELL || (sorting && source == RenderDataSourceEnum.CELL_SET))
            {
                ArrayString out = new ArrayString(new Dimensions(num));
                for (int i = 0; i < num; i++)
                    out.setValue(i, values.getValue(index(source, i)));
                return out;
            }
            if (source == RenderDataSourceEnum.CELL_SET)
                return values;
            return null;
        }
    }
}
