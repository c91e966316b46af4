package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.FogStyleEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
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
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.ICellSet;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.ITransform;
import com.zalnono.openviz2.fw.field.LineCellSetAdapter;
import com.zalnono.openviz2.fw.field.LineStripCellSetAdapter;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.PointCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSetAdapter;
import com.zalnono.openviz2.fw.field.TriangleCellSetAdapter;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.fw.util.Misc;
import com.zalnono.openviz2.viewer.renderer.CellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.ColorModeEnum;
import com.zalnono.openviz2.viewer.renderer.GlyphRenderCache;
import com.zalnono.openviz2.viewer.renderer.HitRecord;
import com.zalnono.openviz2.viewer.renderer.IRenderCache;
import com.zalnono.openviz2.viewer.renderer.IRenderDataCacheSource;
import com.zalnono.openviz2.viewer.renderer.RenderData;
import com.zalnono.openviz2.viewer.renderer.RenderDataFlags;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;
import com.zalnono.openviz2.viewer.renderer.RendererBase;
import com.zalnono.openviz2.viewer.renderer.SceneNodeRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.ImageOptimizationEnum;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLComponent;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLDebug;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLGlyphCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLImageRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLLineCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLLineStripCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLPointCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLQuadCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLQuadMeshCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLTextCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLTextureMapRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLTextureObject;
import com.zalnono.openviz2.viewer.renderer.jogl.OpenGLTriangleCellSetRenderCache;
import com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.GL;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;

/**
 * OpenGLRenderer is a concrete class derived from RendererBase which renders to
 * a Viewer object's OpenGL window.
 * 
 * <h3>Picking</h3> A scene may be picked at the node, cell set, or cell level. At
 * the node level, the scene node is returned. At the cell set level, the node and
 * the cell set index are returned. At the cell level, the node, cell set index,
 * and cell index are returned.
 */
final public class OpenGLRenderer extends RendererBase {
    private static final java.lang.String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    private static final int pickViewportFlag = 0x80000;

    private int selectionBufferSize = 10000;

    private ImageOptimizationEnum imageOptimization = ImageOptimizationEnum.FULL;

    private boolean textureTextEnabled = true;

    private OpenGLComponent component;

    private boolean initialized = false;

    private float[] ambientLight = { 0.31f, 0.31f, 0.31f, 1.0f };

    private int lightCount = 0;

    private Color[] lightColors = { null, null, null, null, null, null, null, null };

    private java.util.Vector linePatterns = null;

    private java.util.Vector surfaceStipples = null;

    private int selectBufferLength = -1;

    private java.util.Vector viewportPickStack;

    private int multiPassCount = 9;

    private int multiPassIndex = 0;

    private boolean progressiveRefinement = false;

    private PointFloat2 jitterOffset;

    /**
     * Create an OpenGLRenderer.
     */
    public OpenGLRenderer(Viewer viewer) {
        super();

        _doesTwoPassTransparency = true;
        component = new OpenGLComponent(viewer, this);
        _renState._eRenMode = RenderModeEnum.DRAW;
        viewportPickStack = new java.util.Vector();

        linePatterns = new java.util.Vector();
        // Four empty slots, matching patternLimit in getLinePattern, so the built-in line patterns
        // apply until replaced.
        for (int i = 0; i < 4; i++) {
            linePatterns.addElement(null);
        }

        surfaceStipples = new java.util.Vector();
        // Seven empty slots, matching stippleLimit in getSurfaceStipple, so built-in stipples are
        // found until replaced.
        for (int i = 0; i < 7; i++) {
            surfaceStipples.addElement(null);
        }
    }

    private OpenGLRenderer() {
        super();
    }

    /**
     * Destructor that cleans up some references our component may have
     * that can prevent us from being GCd.  
     */
    public void destroy() {
        // The component may be null only for an instance made by the private constructor.
        if(component != null) {
        	component.destroy();
        }
    }

    /**
     * Get the Component for this renderer.
     */
    public Component getComponent() {
        return component;
    }

    /**
     * Set the size of the selection buffer used for hit counting while picking.
     * 
     * @param size
     *            the size of the selection buffer
     * @see #getSelectionBufferSize
     */
    public void setSelectionBufferSize(int size) {
        if (size < 1)
            throw new IllegalArgumentException();

        if (size == selectionBufferSize)
            return;

        selectionBufferSize = size;
        // A new size invalidates the cached select buffer length. The next beginPicking then
        // allocates to match.
        selectBufferLength = -1;
    }

    /**
     * Get the size of the selection buffer used for hit counting while picking.
     * 
     * @see #setSelectionBufferSize
     */
    public int getSelectionBufferSize() {
        return selectionBufferSize;
    }

    /**
     * Set the image optimization value.
     * 
     * @param optimization
     *            the image optimization value
     * @see #getImageOptimization
     * @see ImageOptimizationEnum
     */
    public void setImageOptimization(ImageOptimizationEnum optimization) {
        imageOptimization = optimization;
    }

    /**
     * Get the image optimization value.
     * 
     * @see #setImageOptimization
     * @see ImageOptimizationEnum
     */
    public ImageOptimizationEnum getImageOptimization() {
        return imageOptimization;
    }

    /**
     * Set whether progressive refinement is enabled.
     * 
     * @param refinement
     *            whether refinement is enabled
     * @see #getProgressiveRefinement
     */
    public void setProgressiveRefinement(boolean refinement) {
        progressiveRefinement = refinement;
    }

    /**
     * Get whether progressive refinement is enabled.
     * 
     * @see #setProgressiveRefinement
     */
    public boolean getProgressiveRefinement() {
        return progressiveRefinement;
    }

    /**
     * Sets the three dimensional text mode to be used.
     */
    public void setThreeDTextMode(com.zalnono.openviz2.viewer.ThreeDTextModeEnum tdtme)
            throws ClassNotFoundException {
        if (tdtme == ThreeDTextModeEnum.GEOMETRY) {
            // make sure that Java2D is available.
            if (!_renState._useJava2D) {
                // Geometry text depends on Java2D. Without it the mode is refused and texture text
                // stays as set.
                throw new ClassNotFoundException(
                        "Geometry text requires Java2D");
            } else {
                textureTextEnabled = false;
            }
        } else {
            textureTextEnabled = true;
        }
    }

    public int getNumLinePatterns() {
        return linePatterns.size();
    }

    public void setLinePattern(int index, short pattern) {
        int size = linePatterns.size();
        // Index 0 cannot be overridden and always uses its built-in pattern. A new entry may only
        // be appended at exactly size.
        if ((index < 1) || (index > size)) {
            throw new Error("Invalid index");
        }

        if (index == size) {
            linePatterns.setSize(size + 1);
        }

        linePatterns.setElementAt(new Short(pattern), index);
    }

    public int getNumSurfaceStipples() {
        return surfaceStipples.size();
    }

    public void setSurfaceStipple(int index, byte[] stipple) {
        int size = surfaceStipples.size();
        // Index 0 is reserved for "no stipple". A new entry may only be appended at exactly size,
        // never past it.
        if ((index < 1) || (index > size)) {
            throw new Error("Invalid index");
        }

        if (stipple != null) {
            int length = stipple.length;
            // Only 8, 32 or 128 bytes are accepted. These match the three square sizes expanded
            // below.
            if ((length != 8) && (length != 32) && (length != 128)) {
                throw new Error("Invalid stipple");
            }
        }

        if (index == size) {
            surfaceStipples.setSize(size + 1);
        }

        int i, j, k;
        // Storing null makes indices 1 to 6 fall back to their built-in patterns on the next
        // lookup. Higher indices then draw unstippled.
        if (stipple == null) {
            surfaceStipples.setElementAt(null, index);
        } else {
            // The array is stored before it is filled. It is the same reference, so the stored
            // entry ends up complete.
            byte[] expanded = new byte[128];
            surfaceStipples.setElementAt(expanded, index);

            // A GL polygon stipple is 32x32 bits, 128 bytes. An 8-byte (8x8) pattern repeats each
            // byte 4 times across a row and all 8 rows 4 times down: 8 * 4 * 4 = 128.
            switch (stipple.length) {
            case 8:
                k = 0;
                for (i = 0; i < 4; i++) {
                    for (j = 0; j < 8; j++) {
                        expanded[k++] = stipple[j];
                        expanded[k++] = stipple[j];
                        expanded[k++] = stipple[j];
                        expanded[k++] = stipple[j];
                    }
                }
                break;
            case 32:
                k = 0;
                // A 32-byte pattern is 16 rows of 2 bytes. Each row is written twice across (4
                // bytes) and the 16 rows twice down: 16 * 4 * 2 = 128.
                for (i = 0; i < 2; i++) {
                    for (j = 0; j < 32; j += 2) {
                        expanded[k++] = stipple[j];
                        expanded[k++] = stipple[j + 1];
                        expanded[k++] = stipple[j];
                        expanded[k++] = stipple[j + 1];
                    }
                }
                break;
            case 128:
                for (k = 0; k < 128; k++) {
                    expanded[k] = stipple[k];
                }
                break;
            }
        }
    }

    /*------------------------------------------------------------------*\
     |*				Overridden Methods		     *|
     \*------------------------------------------------------------------*/

    /**
     * Perform any actions necessary before traversal of the scene graph.
     * 
     * @param root
     *            the scene root being traversed
     * @param mode
     *            the render mode
     * @param selections
     *            the selection or pick list
     * @return indicates what action the traverser should take next (see
     *         TraverserResultEnum)
     * @see TraverserResultEnum
     */
    public TraverserResultEnum startSceneRoot(GroupSceneNode root,
            RenderModeEnum mode, ISelectionList selections) {

        // if our component has not yet made a native peer...
        component.useWindow();
        // Render caches are released before the state reset, so each traversal starts from what
        // the caches rebuild.
        component.releaseRenderCaches();

        _renState.reset();
        _init();

        if (mode == RenderModeEnum.DRAW) {

            // Highlight stuff

            _renState._selectionList = selections;

            OpenGLDebug.cleanUp(component);

            // Drawing requires GL_RENDER. A previous pick may have left selection mode active.
            component.renderMode(GL.RENDER);
            component.clearColor(((float) _renState._background.getRed())/255, 
                                 ((float) _renState._background.getGreen())/255,
                                 ((float) _renState._background.getBlue())/255, 
                                 (float)1.0);

            component.clear(GL.COLOR_BUFFER_BIT);

            component.matrixMode(GL.PROJECTION);
            component.loadIdentity();
        } else if (mode == RenderModeEnum.UPDATE) {
            // The default values that we set above are all that we need in UPDATE mode.
        } else if (mode == RenderModeEnum.PICK_NODES) {

            // for geometry scene node picking...

            _nodeTable = new RendererBase.NodeTable();
            _renState._pickList = selections;
            beginPicking();
        } else if (mode == RenderModeEnum.PICK_CELL_SETS) {

            _nodeTable = new RendererBase.NodeTable();
            _renState._pickList = selections;
            beginPicking();
        } else if (mode == RenderModeEnum.PICK_CELLS) {

            // for cell picking...

            _nodeTable = new RendererBase.NodeTable();
            _renState._pickList = selections;
            beginPicking();
        } else {
            throw new Error("Invalid RenderModeEnum");
        }

        _renState._eRenMode = mode;
        initState();

        component.matrixMode(GL.MODELVIEW);

        // Viewport indices restart at 0 each frame. They are the names loaded in startViewport.
        _renState._viewportCounter = 0;
        return TraverserResultEnum.OK;
    }

    /**
     * Perform any actions necessary after traversal of the scene graph.
     * 
     * @param root
     *            the scene root being traversed
     * @param selections
     *            the list receiving picked objects
     * @see #startSceneRoot
     */
    public void finishSceneRoot(GroupSceneNode root, ISelectionList selections) {
        OpenGLDebug.assertNoError("finish scene root: ", component);

        if (_renState._eRenMode == RenderModeEnum.DRAW) {
            // if we're doing a multi-pass render...
            if (multiPassIndex > 0) {
                // The first pass loads the accumulation buffer; later passes
                // accumulate and return the running average of all passes.

                int numPasses = multiPassNumPasses();

                // multiPassIndex counts down from numPasses to 1. The first pass (index ==
                // numPasses) loads its frame scaled by 1/n. Each later pass adds its frame scaled
                // by 1/n.
                if (multiPassIndex == numPasses) {
                    component.accum(GL.LOAD, (float) 1.0 / (float) numPasses);
                } else {
                    component.accum(GL.ACCUM, (float) 1.0 / (float) numPasses);

                    // The return rescales the running sum to the mean of the passes done so far.
                    // With n = 9 at index 8, the buffer holds 2/9 and the factor is 9/2 = 4.5,
                    // giving 1.0 times the two-frame average. At index 1 the factor is 9/9 = 1.
                    float value = (float) numPasses
                            / (float) (numPasses - multiPassIndex + 1);
                    component.accum(GL.RETURN, value);
                }

                // decrement the counter
                multiPassIndex--;
            }
            component.swap();
        } else if (_renState._eRenMode == RenderModeEnum.UPDATE) {
        } else if (_renState._eRenMode == RenderModeEnum.PICK_NODES) {
            HitRecord[] records = processHits();
            for (int i = 0; i < records.length; i++) {
                selections.addSceneNode(records[i].getNode());
                // For CLOSEST and FIRST, only the first record in processHits order is added.
                if ((_renState._ePickDepth == PickDepthEnum.CLOSEST)
                        || (_renState._ePickDepth == PickDepthEnum.FIRST)) {
                    break;
                }
            }

            // remove the viewport name
            component.popName();
        } else if (_renState._eRenMode == RenderModeEnum.PICK_CELL_SETS) {
            HitRecord[] records = processHits();
            int length = records.length;

            for (int i = 0; i < length; i++) {
                selections.addCellSet(records[i].getNode(), records[i]
                        .getCellSet());
                if ((_renState._ePickDepth == PickDepthEnum.CLOSEST)
                        || (_renState._ePickDepth == PickDepthEnum.FIRST)) {
                    break;
                }
            }

            // remove the viewport name
            component.popName();
        } else if (_renState._eRenMode == RenderModeEnum.PICK_CELLS) {
            HitRecord[] records = processHits();
            int length = records.length;
            int i;

            // Ray picks add every cell separately. Other pick types group cells by node and cell
            // set below.
            if (_renState._ePickType == PickTypeEnum.RAY) {
                for (i = 0; i < length; i++) {
                    selections.addCell(records[i].getNode(), records[i]
                            .getCellSet(), records[i].getCell());
                    if ((_renState._ePickDepth == PickDepthEnum.CLOSEST)
                            || (_renState._ePickDepth == PickDepthEnum.FIRST)) {
                        break;
                    }
                }
            } else {
                if ((_renState._ePickDepth == PickDepthEnum.CLOSEST)
                        || (_renState._ePickDepth == PickDepthEnum.FIRST)) {
                    // For CLOSEST or FIRST, only the first record counts. An empty result adds
                    // nothing.
                    if (records.length > 0)
                        selections.addCell(records[0].getNode(),
                                records[0].getCellSet(), records[0].getCell());
                } else {
                    // The scratch array is sized to all records because one group can hold every
                    // hit.
                    int[] integers = new int[length];
                    int k, n;
                    int cellSet, prevCellSet;
                    GeometrySceneNode node, prevNode;

                    i = 0;
                    while (i < length) {
                        node = prevNode = records[i].getNode();
                        // Consecutive records with the same node and cell set are merged into one
                        // addCells call. For (A,0,5), (A,0,7), (B,0,2), it calls
                        // addCells(A,0,[5,7]) then addCells(B,0,[2]).
                        cellSet = prevCellSet = records[i].getCellSet();
                        n = 0;
                        // gather consecutive hits with the same node and cell set
                        while (prevCellSet == cellSet) {
                            integers[n++] = records[i].getCell();
                            i++;
                            if (i < length) {
                                node = records[i].getNode();
                                prevCellSet = records[i].getCellSet();
                                if (prevNode != node) {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }

                        // unfortunately, we must create a new array, since n usually < length
                        int[] m = new int[n];
                        for (k = 0; k < n; k++) {
                            m[k] = integers[k];
                        }
                        selections.addCells(prevNode, cellSet, m);
                    }
                }
            }

            // remove the viewport name
            component.popName();
        } else {
            throw new Error("Invalid RenderModeEnum");
        }

        _renState._pickList = null;
        _renState._selectionList = null;
    }

    /**
     * Perform any actions necessary before traversal of a viewport.
     * 
     * @param viewport
     *            the current viewport
     * @param sceneViewport
     *            the viewport transformed to a scene graph specific viewport (in
     *            particular Viewport3D)
     * @param pass
     *            the draw pass being traversed
     * @return indicates what action the traverser should take next (see
     *         TraverserResultEnum)
     * @see DrawPassEnum
     * @see TraverserResultEnum
     */
    public TraverserResultEnum startViewport(IViewport viewport,
            Viewport sceneViewport, DrawPassEnum pass) {

        // The index is taken before the increment, so the first viewport of a frame is 0.
        int viewportIndex = _renState._viewportCounter;

        ViewportTypeEnum type;
        // A missing viewport is treated as 2D.
        if (viewport != null)
            type = viewport.getViewportType();
        else
            type = ViewportTypeEnum.VIEWPORT_2D;

        _renState._viewportType = type;
        _renState._viewportCounter++;

        _renState._viewports.addElement(sceneViewport);

        _applyViewport();

        if ((_renState._eRenMode == RenderModeEnum.DRAW)
                && (pass != DrawPassEnum.LAYER_TRANSPARENT)) {
            Color color = null;

            // The background is filled with a full-viewport rectangle under identity matrices
            // rather than by a color clear, because a clear is not limited to the viewport and
            // would wipe neighbouring viewports.
            if (viewport != null)
                color = viewport.getBackgroundColor();

            component.clearDepth(1.0);
            if (color != null) {
                component.matrixMode(GL.PROJECTION);
                component.loadIdentity();
                component.matrixMode(GL.MODELVIEW);

                component.loadIdentity();
                component.color(((float) (color.getRed())) / 255, ((float) (color.getGreen())) / 255,
                        ((float) (color.getBlue())) / 255, (float) (1.0));
                component.disable(GL.LIGHTING);
                component.disable(GL.DEPTH_TEST);

                component.rect(-1, -1, 1, 1);

                component.enable(GL.LIGHTING);
                if (type == ViewportTypeEnum.VIEWPORT_3D) {
                    // A depth clear only reaches buffers whose depth mask is on. The mask is
                    // re-enabled here because a 2D viewport or transparent pass may have left it
                    // off.
                    component.depthMask(true);
                    component.clear(GL.DEPTH_BUFFER_BIT);
                }
            } else {
                if (type == ViewportTypeEnum.VIEWPORT_3D) {
                    component.clear(GL.DEPTH_BUFFER_BIT);
                }
            }
        }

        if (_renState._eRenMode.isPick()) {
            // The placeholder node slot pushed by beginPicking or finishViewport is popped. The
            // top name then becomes the viewport slot, which loadName overwrites with this
            // viewport's index.
            component.popName();
            if (type == ViewportTypeEnum.VIEWPORT_2D) {
                // 2D viewports carry pickViewportFlag so processHits can skip depth-sorting their
                // hits. Viewport indices must stay below 0x80000 (524288), or a 3D index would
                // look like a flagged 2D one.
                component.loadName(viewportIndex | pickViewportFlag);
            } else {
                component.loadName(viewportIndex);
            }

            // push "no object"
            component.pushName(666);
            // The index is remembered so finishViewport can restore the enclosing viewport's name
            // when a nested viewport ends.
            viewportPickStack.addElement(new java.lang.Integer(viewportIndex));
        }

        // if there's no camera, there's nothing to do.
        if (_renState._camera == null) {
            return TraverserResultEnum.OK;
        }

        // If the viewport has a zero height or width, it won't draw anything visible or capture any
        // events. Nothing to do.
        if (sceneViewport.getWidth() <= 0 || sceneViewport.getHeight() <= 0) {
            return TraverserResultEnum.NO_DEEPER;
        }

        _applyCamera(type);
        // UPDATE mode needs only the camera and matrices. It returns before any depth, lighting or
        // fog state changes.
        if (_renState._eRenMode == RenderModeEnum.UPDATE) {
            return TraverserResultEnum.OK;
        } // should return here before any OGL draw stuff

        if (type == ViewportTypeEnum.VIEWPORT_3D) {
            if (pass == DrawPassEnum.LAYER_TRANSPARENT) {
                // Transparent surfaces are depth-tested against the opaque layer but write no
                // depth, so they do not hide one another. Clearing the flag stops a third pass
                // unless drawing sets it again.
                component.depthMask(false);
                _renState._eViewportPass = DrawPassEnum.LAYER_TRANSPARENT;
                _renState._bDoTransparencyPass = false;
            } else {
                component.depthMask(true);
                _renState._eViewportPass = pass;
            }

            component.enable(GL.LIGHTING);
            component.enable(GL.DEPTH_TEST);

            if (_isFogEnabled()) {
                component.enable(GL.FOG);

                Color color = _renState._background;
                if (viewport != null) {
                    Color vpColor = viewport.getBackgroundColor();
                    if (vpColor != null)
                        color = vpColor;
                }

                // Fog takes the viewport background when set, otherwise the renderer background,
                // so distant geometry fades into whatever is behind it. Fog is linear between
                // _fogNear and _fogFar.
                float[] params = new float[4];
                params[3] = 0.0F;
                params[0] = ((float) (color.getRed())) / 255; 
                params[1] = ((float) (color.getGreen())) / 255;
                params[2] = ((float) (color.getBlue())) / 255; 

                component.fogColour(params[0], params[1], params[2], params[3]);

                component.fog(GL.FOG_MODE, GL.LINEAR);
                component.fog(GL.FOG_START, (float)(_renState._fogNear));
                component.fog(GL.FOG_END, (float)(_renState._fogFar));
            }
        } else if (type == ViewportTypeEnum.VIEWPORT_2D) {
            component.disable(GL.DEPTH_TEST);
            component.depthMask(false);
        }

        // Pick rectangle and viewport are compared in window coordinates with y measured from the
        // top. A viewport that misses the rectangle is not traversed.
        if (_renState._eRenMode.isPick()) {
            // if this viewport does not intersect the pick rectangle, return NO_DEEPER.
            double x0 = _renState._pickRectangle.getCenterX()
                    - _renState._pickRectangle.getWidth() / 2;
            double x1 = _renState._pickRectangle.getCenterX()
                    + _renState._pickRectangle.getWidth() / 2;
            if (x1 < sceneViewport.getOriginX()
                    || x0 > sceneViewport.getOriginX()
                            + sceneViewport.getWidth()) {
                return TraverserResultEnum.NO_DEEPER;
            }

            double y0 = _renState._pickRectangle.getCenterY()
                    - _renState._pickRectangle.getHeight() / 2;
            double y1 = _renState._pickRectangle.getCenterY()
                    + _renState._pickRectangle.getHeight() / 2;
            if (y1 < sceneViewport.getOriginY()
                    || y0 > sceneViewport.getOriginY()
                            + sceneViewport.getHeight()) {
                return TraverserResultEnum.NO_DEEPER;
            }
        }

        return TraverserResultEnum.OK;
    }

    /**
     * Prepare what ever is needed after traversal of a viewport.
     * 
     * @param viewport
     *            the current viewport
     * @see #startViewport
     */
    public DrawPassEnum finishViewport(GroupSceneNode viewport) {
        // Matches the addElement in startViewport. Viewports must finish in reverse start order.
        _renState._viewports.removeElement(_renState._viewports.lastElement());

        _unapplyCamera();

        // Reset OpenGL state
        component.enable(GL.DEPTH_TEST);
        component.depthMask(true);

        // Lights and fog are cleared so the next viewport starts without them.
        _resetLights();
        component.enable(GL.LIGHTING);
        component.disable(GL.FOG);

        _renState._fogStyle = FogStyleEnum.NONE;

        if (_renState._eRenMode.isPick()) {
            component.popName();
            // The name stack returns to the same depth after every viewport: [no object, viewport,
            // node slot]. With no enclosing viewport left, the viewport slot falls back to the "no
            // object" name.
            viewportPickStack.removeElementAt(viewportPickStack.size() - 1);
            if (viewportPickStack.isEmpty())
                component.loadName(666);
            else
                component
                        .loadName(((java.lang.Integer) viewportPickStack
                                .lastElement()).intValue());

            // push "no object"
            component.pushName(666);
        }

        // The flag is set during drawing when transparent geometry is seen. It asks the traverser
        // to visit the viewport again for the transparent layer.
        if (_renState._bDoTransparencyPass) {
            return DrawPassEnum.LAYER_TRANSPARENT;
        } else {
            return DrawPassEnum.DONE;
        }
    }

    /**
     * Perform any actions necessary before traversal of a fresco.
     * 
     * @param fresco
     *            the current fresco
     * @return indicates what action the traverser should take next (see
     *         TraverserResultEnum)
     * @see TraverserResultEnum
     */
    public TraverserResultEnum startFresco(GroupSceneNode fresco) {
        // if this isn't the top-level fresco, return
        _renState._frescoDepth++;
        // Only the outermost fresco sets up and tears down the stencil state. _frescoDepth counts
        // nesting, so inner frescos draw into the same stencil mark.
        if (_renState._frescoDepth > 1)
            return TraverserResultEnum.OK;

        // set up stencil op to record where this fresco is drawn
        component.clearStencil(0);
        component.clear(GL.STENCIL_BUFFER_BIT);
        component.enable(GL.STENCIL_TEST);
        // Reference 1 with always-pass and GL_REPLACE on depth pass sets stencil to 1 wherever a
        // fresco fragment lands on a buffer just cleared to 0.
        component.stencilFunc(GL.ALWAYS, 1, 255); // always fill stencil
                                            // if pass draw
        component.stencilOp(GL.KEEP, GL.KEEP, GL.REPLACE);
        // Depth writes stay off while the fresco draws. This keeps fresco pieces from occluding
        // each other; finishFresco writes the fresco's depth in one pass.
        component.depthMask(false); // don't write depth values
        _renState._lightingOn = false;

        return TraverserResultEnum.OK;
    }

    /**
     * Prepare what ever is needed after traversal of a fresco.
     * 
     * @param fresco
     *            the current fresco
     * @see #startFresco
     */
    public void finishFresco(GroupSceneNode fresco) {
        _renState._frescoDepth--;
        if (_renState._frescoDepth > 0)
            return;

        // load "no object"
        if (_renState._eRenMode != RenderModeEnum.DRAW) {
            component.loadName(-1);
        }

        // resume writing depth values
        component.depthMask(true);

        // get world space corners of the view-volume box
        PointFloat3[] pt = computeFrustumCorners();

        if (pt != null) {
            // find max min for x and y
            double xmax, xmin, ymax, ymin;
            // The min/max over all eight frustum corners gives an x/y box large enough to cover
            // the whole view at z = 0, whatever the camera orientation.
            xmax = xmin = pt[0].getValue(0);
            ymax = ymin = pt[0].getValue(1);
            double x, y;

            for (int i = 1; i < 8; i++) {
                x = pt[i].getValue(0);
                y = pt[i].getValue(1);
                if (x < xmin)
                    xmin = x;
                if (x > xmax)
                    xmax = x;
                if (y < ymin)
                    ymin = y;
                if (y > ymax)
                    ymax = y;
            }

            // startFresco marked every pixel the fresco drew with stencil 1. This quad touches
            // only those pixels and writes nothing but depth, so later geometry is hidden behind
            // the fresco as if it sat at z = 0.
            component.stencilFunc(GL.EQUAL, 1, 255); // draw where stencil==1
            component.disable(GL.LIGHTING);

            // turn off all color mask
            component.colorMask(false, false, false, false);

            component.enable(GL.COLOR_LOGIC_OP);
            component.logicOp(GL.NOOP);
            // now draw a screen aligned box at the center of the frustum (zero
            // depth)
            component.begin(GL.QUADS);
            component.vertex(xmin, ymin, 0.0); // bottom left
            component.vertex(xmax, ymin, 0.0); // bottom right
            component.vertex(xmax, ymax, 0.0); // top right
            component.vertex(xmin, ymax, 0.0); // top left
            component.end();

            // restore color mask and logic op
            component.colorMask(true, true, true, true);
            component.logicOp(GL.COPY);
            component.disable(GL.COLOR_LOGIC_OP);
            component.enable(GL.LIGHTING);

        }

        // turn off stencil test
        component.disable(GL.STENCIL_TEST);
        component.stencilFunc(GL.ALWAYS, 0, 255);
        component.stencilOp(GL.KEEP, GL.KEEP, GL.KEEP); // leave stencil unchanged
        _renState._lightingOn = true;
    }

    /**
     * Perform any actions necessary before traversal of a billboard.
     * 
     * @param billboard
     *            the current billboard
     * @return indicates what action the traverser should take next (see
     *         TraverserResultEnum)
     * @see TraverserResultEnum
     */
    public TraverserResultEnum startBillboard(GroupSceneNode billboard) {
        return TraverserResultEnum.OK;
    }

    /**
     * Prepare what ever is needed after traversal of a billboard.
     * 
     * @param billboard
     *            the current billboard
     * @see #startBillboard
     */
    public void finishBillboard(GroupSceneNode billboard) {
    }

    /**
     * Perform any actions necessary before traversal of a shadow box.
     * 
     * @param shadowbox
     *            the current shadow box
     * @return indicates what action the traverser should take next (see
     *         TraverserResultEnum)
     * @see TraverserResultEnum
     */
    public TraverserResultEnum startShadowBox(GroupSceneNode shadowbox) {
        return TraverserResultEnum.OK;
    }

    /**
     * Prepare what ever is needed after traversal of a shadow box.
     * 
     * @param shadowbox
     *            the current shadow box
     * @see #startShadowBox
     */
    public void finishShadowBox(GroupSceneNode shadowbox) {
    }

    /**
     * Perform any actions necessary before traversal of a group.
     * 
     * @param group
     *            the current group
     * @return indicates what action the traverser should take next (see
     *         TraverserResultEnum)
     * @see TraverserResultEnum
     */
    public TraverserResultEnum startGroup(GroupSceneNode group) {
        if (_renState._selectionList != null) {
            if (_renState._eRenMode == RenderModeEnum.DRAW) {
                // Remember the outermost selected group for highlighting
                if (_renState._eHighlightMode != HighlightModeEnum.NONE) {
                    // Only the outermost selected group is remembered. Selected groups nested
                    // inside it do not replace it.
                    if (_renState._selectedGroup == null) {
                        if (_renState._selectionList
                                .isSceneNodeSelected(group)) {
                            _renState._bGroupSelected = true;
                            _renState._selectedGroup = group;
                        }
                    }
                }
            }
        }

        return TraverserResultEnum.OK;
    }

    /**
     * Prepare what ever is needed after traversal of a group.
     * 
     * @param group
     *            the current group
     * @see #startGroup
     */
    public void finishGroup(GroupSceneNode group) {
        // Highlighting ends only when leaving the group that started it.
        if (group == _renState._selectedGroup) {
            _renState._bGroupSelected = false;
            _renState._selectedGroup = null;
        }
    }

    /**
     * Modifies the current matrix stack by pushing the stack and applying the
     * specified matrix.
     * 
     * @param mat
     *            the matrix to apply to the current matrix stack
     * @see #popMatrix
     */
    public void pushMatrix(Matrix4x4 mat) {
        component.matrixMode(GL.MODELVIEW);
        component.pushMatrix();
        component.multMatrix(mat.getNativeArray());

        // The cached modelview is refreshed after every change so _renState always matches GL.
        // Pushes must be balanced by popMatrix.
        _renState._mModelView = getModelView();
    }

    /**
     * Pops the current matrix stack, restoring the previous state.
     * 
     * @see #pushMatrix
     */
    public void popMatrix() {
        component.matrixMode(GL.MODELVIEW);
        component.popMatrix();

        _renState._mModelView = getModelView();
    }

    /**
     * Renders the specified GeometrySceneNode in PICK_NODES mode.
     * 
     * @param node
     *            the node to be rendered
     */
    public void pickGeometrySceneNode(GeometrySceneNode node) {
        // The node's table index replaces the node slot. processHits maps it back with
        // _nodeTable.nodeAt.
        int index = _nodeTable.addNode(node);
        component.loadName(index);
        drawGeometrySceneNode(node);
    }

    /**
     * Set the field being used as texture map
     */
    public void setTextureMap(IField field) {
        // if the field is being turned off...
        _renState._textureMapField = field;
        // Passing null turns texturing off and drops the cache reference. Any other field must
        // implement IRenderDataCacheSource.
        if (_renState._textureMapField == null) {
            _renState._textureMapCache = null;
            return;
        }

        // discover the cache associated with the field

        IRenderDataCacheSource imap = (IRenderDataCacheSource) field;
        IRenderCache emap = imap.getRenderDataCache();
        _renState._textureMapCache = (OpenGLTextureMapRenderCache) emap;
    }

    /**
     * Sets the current light attributes for the renderer.
     * 
     * @param index
     *            the index of the light (1, 2, 3, ...)
     * @param type
     *            the type of light (DIRECTIONAL, POINT, AMBIENT)
     * @param color
     *            the light's color or ambient color
     * @param dir
     *            the direction of the light
     * @param position
     *            the position of the light
     * @param decay
     *            the light's decay value
     */
    public void setLight(int index, com.zalnono.openviz2.viewer.LightTypeEnum type,
            Color color, PointFloat3 dir, PointFloat3 position, double decay) {
        int lightArray[] = { GL.LIGHT0, GL.LIGHT1, GL.LIGHT2, GL.LIGHT3, GL.LIGHT4, GL.LIGHT5, GL.LIGHT6, GL.LIGHT7 };

        // no ambient contribution from individual lights
        float[] defaultParams = new float[4];
        defaultParams[0] = 0.0F;
        defaultParams[1] = 0.0F;
        defaultParams[2] = 0.0F;
        defaultParams[3] = 1.0F;
        
        // Ambient lights are accumulated and applied through the light model,
        // scaled by the ambient material coefficient.

        if (type == com.zalnono.openviz2.viewer.LightTypeEnum.AMBIENT) {
            // Ambient lights do not take a light slot. Their colors add into ambientLight, which
            // _resetLights zeroes per viewport. A gray of 51 adds 0.2 per channel; with material
            // ambient 0.5, the light model gets 0.1 more.
            ambientLight[0] += ((float) (color.getRed())) / 255;
            ambientLight[1] += ((float) (color.getGreen())) / 255;
            ambientLight[2] += ((float) (color.getBlue())) / 255;

            // ambient model is the product of the ambient, amount of ambient light.
            float[] ambientModel = new float[4];
            ambientModel[0] = 0.31F;
            ambientModel[1] = 0.31F;
            ambientModel[2] = 0.31F;
            ambientModel[3] = 1.0F;

            float fval = (float) _renState._materialAmbient;
            ambientModel[0] = ambientLight[0] * fval;
            ambientModel[1] = ambientLight[1] * fval;
            ambientModel[2] = ambientLight[2] * fval;
            ambientModel[3] = ambientLight[3];

            component.lightModel(GL.LIGHT_MODEL_AMBIENT, ambientModel);

            return;
        }

        // next free light number
        int lightnum = lightCount;

        // check to make sure that we haven't overflowed the lighting max
        if (lightnum < 0 || lightnum >= 8)
            return;

        int lightname = lightArray[lightnum];

        // for directional light, the attributes are
        // ambient=none diffuse=diff specular=diff direction=dir
        if (type == com.zalnono.openviz2.viewer.LightTypeEnum.DIRECTIONAL) {
            component.light(lightname, GL.AMBIENT, defaultParams);

            // record colors for material props
            float[] lightParams = new float[4];
            lightParams[3] = 1.0F;
            // The raw color is kept so applySurfaceMaterial can rescale the diffuse term when the
            // material changes. Specular uses the unscaled color.
            lightColors[lightnum] = color;
            lightParams[0] = ((float) (color.getRed())) / 255;
            lightParams[1] = ((float) (color.getGreen())) / 255;
            lightParams[2] = ((float) (color.getBlue())) / 255;

            component.light(lightname, GL.SPECULAR, lightParams);

            // use diffuse lighting factor.
            float diffuse = (float) _renState._materialDiffuse;
            // Diffuse is the light color times material diffuse. (255, 128, 0) at diffuse 0.5
            // gives (0.5, about 0.25, 0).
            lightParams[0] *= diffuse;
            lightParams[1] *= diffuse;
            lightParams[2] *= diffuse;

            component.light(lightname, GL.DIFFUSE, lightParams);

            // w is cleared to 0 so GL treats the light as directional along dir. The point light
            // below uses w = 1 for a position.
            lightParams[0] = 0;
            lightParams[1] = 0;
            lightParams[2] = 0;
            lightParams[3] = 0;

            lightParams[0] = dir.getValue(0);
            lightParams[1] = dir.getValue(1);
            lightParams[2] = dir.getValue(2);

            component.light(lightname, GL.POSITION, lightParams);
        } else if (type == com.zalnono.openviz2.viewer.LightTypeEnum.POINT) {
            // for point light, the attributes are
            // ambient=none diffuse=diff specular=diff position=pos
            component.light(lightname, GL.AMBIENT, defaultParams);

            float[] colors = new float[4];
            colors[3] = 1.0F;
            lightColors[lightnum] = color;
            colors[0] = ((float) (color.getRed())) / 255;
            colors[1] = ((float) (color.getGreen())) / 255;
            colors[2] = ((float) (color.getBlue())) / 255;

            component.light(lightname, GL.SPECULAR, colors);

            colors[0] *= _renState._materialDiffuse;
            colors[1] *= _renState._materialDiffuse;
            colors[2] *= _renState._materialDiffuse;

            component.light(lightname, GL.DIFFUSE, colors);

            float[] positions = new float[4];
            positions[3] = 1.0F;
            positions[0] = position.getValue(0);
            positions[1] = position.getValue(1);
            positions[2] = position.getValue(2);

            component.light(lightname, GL.POSITION, positions);
        }

        // Each light takes the next free slot. Slots are handed out in call order, and lightCount
        // is reset by _resetLights.
        component.enable(lightname);
        lightCount++;
    }

    /************************************************************************\
    // * Protected Methods * \
    ************************************************************************/

    /**
     * _drawPoints builds the render cache for a point cell set.
     */
    protected void _drawPoints(SceneNodeRenderCache renderCacheCollection,
    		int cellSetId, IField polyModel, PointCellSetAdapter cellSet, boolean surfaceLightingRequired) {


    	CellSetRenderCache renderCache = renderCacheCollection.getCellSet(cellSetId);
    	CellSetRenderCache opengl_render_cache = renderCache;

    	/* See if the render cache has been created already: */
    	if(renderCache!=null) {

    		/* If so, set it to the renderCacheCollection via call that overwrites existing
    		 * render cache:
    		 */
    		opengl_render_cache = new OpenGLPointCellSetRenderCache(this, cellSetId, surfaceLightingRequired);
    		renderCacheCollection.setCellSet(cellSetId, opengl_render_cache);
    	} else {

    		/* Else, add this render cache by default
    		 * 
    		 */
    		opengl_render_cache = new OpenGLPointCellSetRenderCache(this, cellSetId, surfaceLightingRequired);
    		renderCacheCollection.addCellSet(opengl_render_cache);
    	}

    	MeshAdapter meshAdapter = new MeshAdapter();
    	meshAdapter.attach(polyModel.getMesh());
    	cellSet.setMesh(meshAdapter);

    	/* Get the polymodel rendering attributes: */
    	RenderData polyModelRenderAttributes;
    	{
    		RenderDataFlags renderAttributeFlags = new RenderDataFlags();
    		renderAttributeFlags.setColor();

    		polyModelRenderAttributes = new RenderData(polyModel, polyModel.getMesh(), cellSet, renderAttributeFlags);
    	}

    	/* Attach to the node coordinates of the mesh: */
    	DataArrayAdapter coordinates = new DataArrayAdapter();
    	meshAdapter.getCoordinates(coordinates);
    	NullMask coordinateNulls = coordinates.getNullMask();
    	opengl_render_cache.setCoordinates(new ArrayPointFloat3(coordinates.getValues()));

    	/* Process the arrays
    	 */
    	ProcessedArrays processedArrays = _processArrays(cellSetId, cellSet, 
    			polyModelRenderAttributes,
    			cellSet.getNodeConnectivityList(), coordinateNulls, 
    			RenderDataSourceEnum.NONE, null, null, surfaceLightingRequired);

    	opengl_render_cache.setIndices(processedArrays.indicesArray);
    	opengl_render_cache.setCellCounts(processedArrays.cellCountsArray);
    	opengl_render_cache.setNullMask(processedArrays.nullCells);
    	opengl_render_cache.setColors(processedArrays.colorsArray, 
    			polyModelRenderAttributes.getColorSource(), _renState._colorDataMap);

    	// If we have a transform on the field...
    	ITransform transform = polyModel.getTransform();
    	if(transform!=null) {
    		opengl_render_cache.setFieldTransform(transform.getMatrix());
    	}
    }

    /**
     * _drawLines builds the render cache for a line cell set.
     */
    protected void _drawLines(SceneNodeRenderCache renderCacheCollection,
    		int cellSetId, IField polyModel, LineCellSetAdapter cellSet, boolean surfaceLightingRequired) {

    	CellSetRenderCache renderCache = renderCacheCollection.getCellSet(cellSetId);
    	OpenGLLineCellSetRenderCache opengl_render_cache = 
    		new OpenGLLineCellSetRenderCache(this, cellSetId, surfaceLightingRequired);

    	/* See if the render cache has been created already: */
    	if(renderCache!=null) {

    		/* If so, set it to the renderCacheCollection via call that overwrites existing
    		 * render cache:
    		 */
    		renderCacheCollection.setCellSet(cellSetId, opengl_render_cache);
    	} else {

    		/* Else, add this render cache by default
    		 * 
    		 */
    		renderCacheCollection.addCellSet(opengl_render_cache);
    	}

    	MeshAdapter meshAdapter = new MeshAdapter();
    	meshAdapter.attach(polyModel.getMesh());
    	cellSet.setMesh(meshAdapter);

    	boolean drawingSurfaces = true;
    	// When lighting is not forced, the current render state decides whether surfaces (and so
    	// normals) are drawn.
    	if(!surfaceLightingRequired) {
    		drawingSurfaces = _renState.isSurfaceLightingRequired();
    	}

    	/* Get the polymodel rendering attributes: */
    	RenderData polyModelRenderAttributes;
    	{
    		RenderDataFlags renderAttributeFlags = new RenderDataFlags();
    		renderAttributeFlags.setColor();
    		renderAttributeFlags.setLineWidth();
    		renderAttributeFlags.setLinePattern();

    		polyModelRenderAttributes = new RenderData(
    				polyModel, polyModel.getMesh(), cellSet, renderAttributeFlags);
    	}

    	/* Attach to the node coordinates of the mesh: */
    	DataArrayAdapter coordinates = new DataArrayAdapter();
    	meshAdapter.getCoordinates(coordinates);
    	NullMask coordinateNulls = coordinates.getNullMask();
    	opengl_render_cache.setCoordinates(new ArrayPointFloat3(coordinates.getValues()));

        ProcessedArrays processedArrays = _processArraysLines(
        		cellSetId, cellSet, polyModelRenderAttributes,
                cellSet.getNodeConnectivityList(), coordinateNulls, 
                surfaceLightingRequired);

    	opengl_render_cache.setIndices(processedArrays.indicesArray);
    	opengl_render_cache.setCellCounts(processedArrays.cellCountsArray);
    	opengl_render_cache.setNullMask(processedArrays.nullCells);
    	opengl_render_cache.setColors(processedArrays.colorsArray, 
    			polyModelRenderAttributes.getColorSource(), _renState._colorDataMap);

    	/* Set the optional arrays. Note that these arrays may be null
    	 * and the lower-level calls must accomodate this
    	 */
    	opengl_render_cache.setLineWidths(processedArrays.lineWidthsArray, 
    			polyModelRenderAttributes.getLineWidthSource(), 
    			_renState._lineWidthDataMap);

    	opengl_render_cache.setLinePatterns(processedArrays.linePatternsArray, 
    			polyModelRenderAttributes.getLinePatternSource(), 
    			_renState._linePatternDataMap);

    	// If we have a transform on the field...
    	ITransform transform = polyModel.getTransform();
    	if(transform!=null) {
    		opengl_render_cache.setFieldTransform(transform.getMatrix());
    	}
    }

    /**
     * _drawLineStrip builds the render cache for a line strip cell set.
     */
    protected void _drawLineStrip(SceneNodeRenderCache renderCacheCollection,
    		int cellSetId, IField polyModel, LineStripCellSetAdapter cellSet, boolean surfaceLightingRequired) {

    	CellSetRenderCache renderCache = renderCacheCollection.getCellSet(cellSetId);
    	OpenGLLineStripCellSetRenderCache opengl_render_cache = 
    		new OpenGLLineStripCellSetRenderCache(this, cellSetId, surfaceLightingRequired);

    	/* See if the render cache has been created already: */
    	if(renderCache!=null) {

    		/* If so, set it to the renderCacheCollection via call that overwrites existing
    		 * render cache:
    		 */
    		renderCacheCollection.setCellSet(cellSetId, opengl_render_cache);
    	} else {

    		/* Else, add this render cache by default
    		 * 
    		 */
    		renderCacheCollection.addCellSet(opengl_render_cache);
    	}

    	MeshAdapter meshAdapter = new MeshAdapter();
    	meshAdapter.attach(polyModel.getMesh());
    	cellSet.setMesh(meshAdapter);

    	boolean drawingSurfaces = true;
    	if(!surfaceLightingRequired) {
    		drawingSurfaces = _renState.isSurfaceLightingRequired();
    	}

    	/* Get the polymodel rendering attributes: */
    	RenderData polyModelRenderAttributes;
    	{
    		RenderDataFlags renderAttributeFlags = new RenderDataFlags();
    		renderAttributeFlags.setColor();
    		renderAttributeFlags.setLineWidth();
    		renderAttributeFlags.setLinePattern();

    		polyModelRenderAttributes = new RenderData(
    				polyModel, polyModel.getMesh(), cellSet, renderAttributeFlags);
    	}

    	/* Attach to the node coordinates of the mesh: */
    	DataArrayAdapter coordinates = new DataArrayAdapter();
    	meshAdapter.getCoordinates(coordinates);
    	NullMask coordinateNulls = coordinates.getNullMask();
    	opengl_render_cache.setCoordinates(new ArrayPointFloat3(coordinates.getValues()));

    	ArrayInt cellCounts = cellSet.getCellCounts();
    	ProcessedArrays processedArrays = _processArraysLineStrip(
    			cellSetId, 
    			cellSet, 
    			polyModelRenderAttributes,
    			cellSet.getNodeConnectivityList(), 
    			cellSet.getLoopConnectivityOffsets(),
    			coordinateNulls, 
    			cellCounts, 
    			surfaceLightingRequired);

    	opengl_render_cache.setIndices(processedArrays.indicesArray);
    	opengl_render_cache.setCellCounts(processedArrays.cellCountsArray);
    	opengl_render_cache.setNullMask(processedArrays.nullCells);
    	opengl_render_cache.setColors(processedArrays.colorsArray, 
    			polyModelRenderAttributes.getColorSource(), _renState._colorDataMap);

    	/* Set the optional arrays. Note that these arrays may be null
    	 * and the lower-level calls must accomodate this
    	 */
    	opengl_render_cache.setLineWidths(processedArrays.lineWidthsArray, 
    			polyModelRenderAttributes.getLineWidthSource(), 
    			_renState._lineWidthDataMap);

    	opengl_render_cache.setLinePatterns(processedArrays.linePatternsArray, 
    			polyModelRenderAttributes.getLinePatternSource(), 
    			_renState._linePatternDataMap);

    	/* Set the loop parameters: */
    	opengl_render_cache.setLoops(processedArrays.loopsArray);


    	// If we have a transform on the field...
    	ITransform transform = polyModel.getTransform();
    	if(transform!=null) {
    		opengl_render_cache.setFieldTransform(transform.getMatrix());
    	}

    }

    /**
     * _drawTriangles builds the render cache for a triangle cell set.
     */
    protected void _drawTriangles(SceneNodeRenderCache renderCacheCollection,
    		int cellSetId, IField polyModel, TriangleCellSetAdapter cellSet, boolean surfaceLightingRequired) {

    	CellSetRenderCache renderCache = renderCacheCollection.getCellSet(cellSetId);
    	OpenGLTriangleCellSetRenderCache opengl_render_cache = 
    		new OpenGLTriangleCellSetRenderCache(this, cellSetId, surfaceLightingRequired);

    	/* See if the render cache has been created already: */
    	if(renderCache!=null) {

    		/* If so, set it to the renderCacheCollection via call that overwrites existing
    		 * render cache:
    		 */
    		renderCacheCollection.setCellSet(cellSetId, opengl_render_cache);
    	} else {

    		/* Else, add this render cache by default
    		 * 
    		 */
    		renderCacheCollection.addCellSet(opengl_render_cache);
    	}

    	MeshAdapter meshAdapter = new MeshAdapter();
    	meshAdapter.attach(polyModel.getMesh());
    	cellSet.setMesh(meshAdapter);

    	boolean drawingSurfaces = true;
    	if(!surfaceLightingRequired) {
    		drawingSurfaces = _renState.isSurfaceLightingRequired();
    	}

    	/* Get the polymodel rendering attributes: */
    	RenderData polyModelRenderAttributes;
    	{
    		RenderDataFlags renderAttributeFlags = new RenderDataFlags();
    		renderAttributeFlags.setColor();
    		if(drawingSurfaces) {
    			renderAttributeFlags.setNormal();
    		}
    		
    	    /* Texture */
    		renderAttributeFlags.setTextureIndex();

    		polyModelRenderAttributes = new RenderData(
    				polyModel, polyModel.getMesh(), cellSet, renderAttributeFlags);
    	}

    	/* Attach to the node coordinates of the mesh: */
    	DataArrayAdapter coordinates = new DataArrayAdapter();
    	meshAdapter.getCoordinates(coordinates);
    	NullMask coordinateNulls = coordinates.getNullMask();
    	opengl_render_cache.setCoordinates(new ArrayPointFloat3(coordinates.getValues()));

    	ArrayInt indices = cellSet.getNodeConnectivityList();
    	
    	polyModelRenderAttributes.checkNormalType((IDataMap) null);
    	
    	RenderDataSourceEnum normalSource;
    	ArrayPointFloat3 normals = null;
    	NullMask normalNulls = null;
    	normalSource = polyModelRenderAttributes.getNormalSource();
    	if(normalSource != RenderDataSourceEnum.NONE) {
    		normals = new ArrayPointFloat3(
    				polyModelRenderAttributes.getNormalArray().getValues());
    		normalNulls = (polyModelRenderAttributes.getNormalArray()).getNullMask();
    	}
    	ProcessedArrays processedArrays = _processArrays(cellSetId, cellSet, 
    			polyModelRenderAttributes,
    			indices, coordinateNulls, 
    			normalSource, normals, normalNulls, surfaceLightingRequired);

    	opengl_render_cache.setIndices(processedArrays.indicesArray);
    	opengl_render_cache.setCellCounts(processedArrays.cellCountsArray);
    	opengl_render_cache.setNullMask(processedArrays.nullCells);
    	opengl_render_cache.setColors(processedArrays.colorsArray, 
    			polyModelRenderAttributes.getColorSource(), _renState._colorDataMap);


    	ArrayPointFloat3 normalsArray = processedArrays.normalsArray;

    	// Normals are generated only when the data supplies none and surfaces are lit.
    	// _generateNormals picks per node or per cell; any other value leaves the array as
    	// processed.
    	if(normalSource==RenderDataSourceEnum.NONE && drawingSurfaces) {

    		// If the cell set is able to compute the proper normals...
    		if(_renState._generateNormals == GenerateNormalsEnum.NODE) {
    			normalSource = RenderDataSourceEnum.NODE;
    			normalsArray = cellSet.computeVertexNormals(processedArrays.indicesArray);
    		} else if(_renState._generateNormals == GenerateNormalsEnum.CELL) {
    			normalSource = RenderDataSourceEnum.CELL;
    			normalsArray = cellSet.computeFacetNormals(processedArrays.indicesArray);
    		}
    	}

    	opengl_render_cache.setNormals(normalsArray, polyModelRenderAttributes.getNormalSource(),
    			_renState._generateNormals, drawingSurfaces);
    	
        /* Check that our RenderData will service node texture IDs: */
        polyModelRenderAttributes.checkTextureIndexType((IDataMap) null, 2);
        if(polyModelRenderAttributes.getTextureIndexSource() == RenderDataSourceEnum.NODE) {
            opengl_render_cache.setTexture2(new 
                    ArrayPointFloat2(polyModelRenderAttributes.getTextureIndexArray().getValues()));
        }

    	// If we have a transform on the field...
    	ITransform transform = polyModel.getTransform();
    	if(transform!=null) {
    		opengl_render_cache.setFieldTransform(transform.getMatrix());
    	}
    }

    /**
     * _drawQuads builds the render cache for a quadrilateral cell set.
     */
    protected void _drawQuads(SceneNodeRenderCache renderCacheCollection,
    		int cellSetId, IField polyModel, QuadrilateralCellSetAdapter cellSet, boolean surfaceLightingRequired) {

    	CellSetRenderCache renderCache = renderCacheCollection.getCellSet(cellSetId);
    	OpenGLQuadCellSetRenderCache opengl_render_cache = 
    		new OpenGLQuadCellSetRenderCache(this, cellSetId, surfaceLightingRequired);

    	/* See if the render cache has been created already: */
    	if(renderCache!=null) {

    		/* If so, set it to the renderCacheCollection via call that overwrites existing
    		 * render cache:
    		 */
    		renderCacheCollection.setCellSet(cellSetId, opengl_render_cache);
    	} else {

    		/* Else, add this render cache by default
    		 * 
    		 */
    		renderCacheCollection.addCellSet(opengl_render_cache);
    	}

    	MeshAdapter meshAdapter = new MeshAdapter();
    	meshAdapter.attach(polyModel.getMesh());
    	cellSet.setMesh(meshAdapter);

    	boolean drawingSurfaces = true;
    	if(!surfaceLightingRequired) {
    		drawingSurfaces = _renState.isSurfaceLightingRequired();
    	}

    	/* Get the polymodel rendering attributes: */
    	RenderData polyModelRenderAttributes;
    	{
    		RenderDataFlags renderAttributeFlags = new RenderDataFlags();
    		renderAttributeFlags.setColor();
    		if(drawingSurfaces) {
    			renderAttributeFlags.setNormal();
    		}
            
            /* Texture */
    		renderAttributeFlags.setTextureIndex();

    		polyModelRenderAttributes = new RenderData(
    				polyModel, polyModel.getMesh(), cellSet, renderAttributeFlags);
    	}

    	/* Attach to the node coordinates of the mesh: */
    	DataArrayAdapter coordinates = new DataArrayAdapter();
    	meshAdapter.getCoordinates(coordinates);
    	NullMask coordinateNulls = coordinates.getNullMask();
    	opengl_render_cache.setCoordinates(new ArrayPointFloat3(coordinates.getValues()));

    	ArrayInt indices = cellSet.getNodeConnectivityList();
    	
    	polyModelRenderAttributes.checkNormalType((IDataMap) null);
    	RenderDataSourceEnum normalSource;
    	ArrayPointFloat3 normals = null;
    	NullMask normalNulls = null;
    	normalSource = polyModelRenderAttributes.getNormalSource();
    	if(normalSource != RenderDataSourceEnum.NONE) {
    		normals = new ArrayPointFloat3(
    				polyModelRenderAttributes.getNormalArray().getValues());
    		normalNulls = (polyModelRenderAttributes.getNormalArray()).getNullMask();
    	}

    	ProcessedArrays processedArrays = _processArrays(cellSetId, cellSet, 
    			polyModelRenderAttributes,
    			indices, coordinateNulls, normalSource, normals, 
    			normalNulls, surfaceLightingRequired);

    	opengl_render_cache.setIndices(processedArrays.indicesArray);
    	opengl_render_cache.setCellCounts(processedArrays.cellCountsArray);
    	opengl_render_cache.setNullMask(processedArrays.nullCells);
    	opengl_render_cache.setColors(processedArrays.colorsArray, 
    			polyModelRenderAttributes.getColorSource(), _renState._colorDataMap);


    	ArrayPointFloat3 normalsArray = processedArrays.normalsArray;

    	if(normalSource==RenderDataSourceEnum.NONE && drawingSurfaces) {

    		// If the cell set is able to compute the proper normals...
    		if(_renState._generateNormals == GenerateNormalsEnum.NODE) {
    			normalSource = RenderDataSourceEnum.NODE;
    			normalsArray = cellSet.computeVertexNormals(processedArrays.indicesArray);
    		} else if(_renState._generateNormals == GenerateNormalsEnum.CELL) {
    			normalSource = RenderDataSourceEnum.CELL;
    			normalsArray = cellSet.computeFacetNormals(processedArrays.indicesArray);
    		}
    	}

    	opengl_render_cache.setNormals(normalsArray, polyModelRenderAttributes.getNormalSource(),
    			_renState._generateNormals, drawingSurfaces);
    	
        /* Check that our RenderData will service node texture IDs: */
        polyModelRenderAttributes.checkTextureIndexType((IDataMap) null, 2);
        if(polyModelRenderAttributes.getTextureIndexSource() == RenderDataSourceEnum.NODE) {
            opengl_render_cache.setTexture2(new 
                    ArrayPointFloat2(polyModelRenderAttributes.getTextureIndexArray().getValues()));
        }

    	// If we have a transform on the field...
    	ITransform transform = polyModel.getTransform();
    	if(transform!=null) {
    		opengl_render_cache.setFieldTransform(transform.getMatrix());
    	}
    }

    /**
     * _drawQuadMesh builds the render cache for a quadrilateral mesh cell set.
     */
    protected void _drawQuadMesh(SceneNodeRenderCache renderCacheCollection,
    		int cellSetId, IField polyModel, QuadrilateralMeshCellSetAdapter cellSet, boolean surfaceLightingRequired) {

    	CellSetRenderCache renderCache = renderCacheCollection.getCellSet(cellSetId);
    	OpenGLQuadMeshCellSetRenderCache opengl_render_cache = 
    		new OpenGLQuadMeshCellSetRenderCache(this, cellSetId, surfaceLightingRequired);

    	/* See if the render cache has been created already: */
    	if(renderCache!=null) {

    		/* If so, set it to the renderCacheCollection via call that overwrites existing
    		 * render cache:
    		 */
    		renderCacheCollection.setCellSet(cellSetId, opengl_render_cache);
    	} else {

    		/* Else, add this render cache by default
    		 * 
    		 */
    		renderCacheCollection.addCellSet(opengl_render_cache);
    	}

    	MeshAdapter meshAdapter = new MeshAdapter();
    	meshAdapter.attach(polyModel.getMesh());
    	cellSet.setMesh(meshAdapter);

    	boolean drawingSurfaces = true;
    	if(!surfaceLightingRequired) {
    		drawingSurfaces = _renState.isSurfaceLightingRequired();
    	}

    	/* Get the polymodel rendering attributes: */
    	RenderData polyModelRenderAttributes;
    	{
    		RenderDataFlags renderAttributeFlags = new RenderDataFlags();
    		renderAttributeFlags.setColor();
    		if(drawingSurfaces) {
    			renderAttributeFlags.setNormal();
    		}
            
            /* Texture */
    		renderAttributeFlags.setTextureIndex();

    		polyModelRenderAttributes = new RenderData(
    				polyModel, polyModel.getMesh(), cellSet, renderAttributeFlags);
    	}

    	/* Attach to the node coordinates of the mesh: */
    	DataArrayAdapter coordinates = new DataArrayAdapter();
    	meshAdapter.getCoordinates(coordinates);
    	NullMask coordinateNulls = coordinates.getNullMask();
    	opengl_render_cache.setCoordinates(new ArrayPointFloat3(coordinates.getValues()));

    	ArrayInt cellCounts = cellSet.getCellCounts();
    	ArrayInt indices = cellSet.getNodeConnectivityList();

    	polyModelRenderAttributes.checkNormalType((IDataMap) null);
    	RenderDataSourceEnum normalSource;
    	ArrayPointFloat3 normals = null;
    	NullMask normalNulls = null;
    	normalSource = polyModelRenderAttributes.getNormalSource();
    	if(normalSource != RenderDataSourceEnum.NONE) {
    		normals = new ArrayPointFloat3(
    				polyModelRenderAttributes.getNormalArray().getValues());
    		normalNulls = (polyModelRenderAttributes.getNormalArray()).getNullMask();
    	}


    	ProcessedArrays processedArrays = _processArraysQuadMesh(cellSetId, cellSet, 
    			polyModelRenderAttributes, indices,
    			coordinateNulls, normalSource, normals, normalNulls, 
    			cellCounts, surfaceLightingRequired);

    	// The null flag is set before the arrays so the cache knows to honour the null mask.
    	if(processedArrays.nullCells!=null) {
    		opengl_render_cache.setHasNulls(true);
    	}

    	opengl_render_cache.setIndices(processedArrays.indicesArray);
    	opengl_render_cache.setCellCounts(processedArrays.cellCountsArray);
    	opengl_render_cache.setNullMask(processedArrays.nullCells);
    	opengl_render_cache.setColors(processedArrays.colorsArray, 
    			polyModelRenderAttributes.getColorSource(), _renState._colorDataMap);


    	ArrayPointFloat3 normalsArray = normals;

    	if(normalSource==RenderDataSourceEnum.NONE && drawingSurfaces) {

    		// If the cell set is able to compute the proper normals...
    		if(_renState._generateNormals == GenerateNormalsEnum.NODE) {
    			normalSource = RenderDataSourceEnum.NODE;
    			normalsArray = cellSet.computeVertexNormals(processedArrays.indicesArray);
    		} else if(_renState._generateNormals == GenerateNormalsEnum.CELL) {
    			normalSource = RenderDataSourceEnum.CELL;
    			normalsArray = cellSet.computeFacetNormals(processedArrays.indicesArray);
    		}
    	}

    	opengl_render_cache.setNormals(normalsArray, polyModelRenderAttributes.getNormalSource(),
    			_renState._generateNormals, drawingSurfaces);
    	
        /* Check that our RenderData will service node texture IDs: */
        polyModelRenderAttributes.checkTextureIndexType((IDataMap) null, 2);
        if(polyModelRenderAttributes.getTextureIndexSource() == RenderDataSourceEnum.NODE) {
            opengl_render_cache.setTexture2(new 
                    ArrayPointFloat2(polyModelRenderAttributes.getTextureIndexArray().getValues()));
        }


    	// If we have a transform on the field...
    	ITransform transform = polyModel.getTransform();
    	if(transform!=null) {
    		opengl_render_cache.setFieldTransform(transform.getMatrix());
    	}
    }

    /**
     * _drawText builds the render cache for a text cell set.
     */
    protected void _drawText(SceneNodeRenderCache renderCacheCollection,
    		int cellSetId, IField polyModel, PointCellSetAdapter cellSet, boolean surfaceLightingRequired)
    throws RendererBase.InvalidDataException {

    	CellSetRenderCache renderCache = renderCacheCollection.getCellSet(cellSetId);
    	OpenGLTextCellSetRenderCache opengl_render_cache = 
    		new OpenGLTextCellSetRenderCache(this, cellSetId, surfaceLightingRequired);

    	/* See if the render cache has been created already: */
    	if(renderCache!=null) {

    		/* If so, set it to the renderCacheCollection via call that overwrites existing
    		 * render cache:
    		 */
    		renderCacheCollection.setCellSet(cellSetId, opengl_render_cache);
    	} else {

    		/* Else, add this render cache by default
    		 * 
    		 */
    		renderCacheCollection.addCellSet(opengl_render_cache);
    	}

    	MeshAdapter meshAdapter = new MeshAdapter();
    	meshAdapter.attach(polyModel.getMesh());
    	cellSet.setMesh(meshAdapter);

    	/* Get the polymodel rendering attributes: */
    	RenderData polyModelRenderAttributes;
    	{
    		RenderDataFlags renderAttributeFlags = new RenderDataFlags();
    		renderAttributeFlags.setColor();
    		renderAttributeFlags.setText();
    		// 3D text is oriented by baseline and up vectors, and other text by alignment and
    		// rotation. Only the matching attributes are fetched.
    		if(_renState._textMode == TextModeEnum.THREE_D) {
    			renderAttributeFlags.setTextBaselineVector();
    			renderAttributeFlags.setTextUpVector();
    		} else {
    			renderAttributeFlags.setTextAlignmentVector();
    			renderAttributeFlags.setTextRotation();
    		}

    		polyModelRenderAttributes = new RenderData(
    				polyModel, polyModel.getMesh(), cellSet, renderAttributeFlags);
    	}

    	/* Attach to the node coordinates of the mesh: */
    	DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
    	meshAdapter.getCoordinates(dataArrayAdapter);
    	ArrayPointFloat3 vertexArray = new ArrayPointFloat3(dataArrayAdapter.getValues());
    	opengl_render_cache.setCoordinates(vertexArray);
    	{
        	NullMask dataArrayNullMask = dataArrayAdapter.getNullMask();
        	ArrayInt cellCountsArray = cellSet.getCellCounts();
        	ArrayInt indicesArray = cellSet.getNodeConnectivityList();
        	ArrayString stringsArray = new ArrayString(polyModelRenderAttributes.getTextArray().getValues());

        	/* Test whether these strings are formatted: */
        	DataTagEnum tag = polyModelRenderAttributes.getTextArray().getTag();
        	// Formatted strings are told apart by the data tag. The cache needs this to parse
        	// them.
        	final boolean isFormattedStrings = tag == DataTagEnum.FORMATTED_TEXT;	

        	ProcessedArrays processedArrays = _processStringArrays(cellSetId, 
        			polyModelRenderAttributes,
        			indicesArray, dataArrayNullMask, cellCountsArray, 
        			surfaceLightingRequired);

        	/* Get the number of cells in the cell set: */
        	int cellSetCells = cellSet.getNumCells();

        	/* Get the number of values  in the vertex arrray: */
        	int vertexArrayValues = vertexArray.getNumValues();

        	opengl_render_cache.setIndices(processedArrays.indicesArray);
        	opengl_render_cache.setNullMask(processedArrays.nullCells);
        	opengl_render_cache.setCellCounts(processedArrays.cellCountsArray);
        	opengl_render_cache.setColors(processedArrays.colorsArray, polyModelRenderAttributes.getColorSource(), _renState._colorDataMap);
        	opengl_render_cache.setStrings(	processedArrays.stringsArray, polyModelRenderAttributes.getTextSource(), 
        									isFormattedStrings);
        	opengl_render_cache.setBaselineVectors(
        			processedArrays.baselinesArray, polyModelRenderAttributes.getTextBaselineSource());
        	opengl_render_cache.setUpVectors(
        			processedArrays.upVectorsArray, polyModelRenderAttributes.getTextUpVectorSource());
        	opengl_render_cache.setAlignmentVectors(
        			processedArrays.alignmentsArray, polyModelRenderAttributes.getTextAlignmentVectorSource());
        	opengl_render_cache.setRotations(
        			processedArrays.textRotationsArray, polyModelRenderAttributes.getTextRotationSource());
    	}

    	// If we have a transform on the field...
    	ITransform transform = polyModel.getTransform();
    	if(transform!=null) {
    		opengl_render_cache.setFieldTransform(transform.getMatrix());
    	}

    	opengl_render_cache.setTextProperties(
    			_renState._textMode,
    			_renState._textProperty,
    			_renState._textBaselineVector,
    			_renState._textUpVector);
    }

    /**
     * _drawGlyph renders glyphs for each point in a cell set.
     */
    protected void _drawGlyph(SceneNodeRenderCache renderCacheCollection,
    		int cellSetId, IField polyModel, PointCellSetAdapter cellSet, boolean surfaceLightingRequired) {

    	CellSetRenderCache renderCache = renderCacheCollection.getCellSet(cellSetId);

    	OpenGLGlyphCellSetRenderCache opengl_render_cache = 
    		new OpenGLGlyphCellSetRenderCache(this, cellSetId, surfaceLightingRequired);

    	/* See if the render cache has been created already: */
    	if(renderCache!=null) {

    		/* If so, set it to the renderCacheCollection via call that overwrites existing
    		 * render cache:
    		 */
    		renderCacheCollection.setCellSet(cellSetId, opengl_render_cache);
    	} else {

    		/* Else, add this render cache by default
    		 * 
    		 */
    		renderCacheCollection.addCellSet(opengl_render_cache);
    	}

    	MeshAdapter meshAdapter = new MeshAdapter();
    	meshAdapter.attach(polyModel.getMesh());
    	cellSet.setMesh(meshAdapter);

    	/* Get the polymodel rendering attributes: */
    	RenderData polyModelRenderAttributes;
    	{
    		RenderDataFlags renderAttributeFlags = new RenderDataFlags();
    		renderAttributeFlags.setColor();
    		renderAttributeFlags.setGlyph();
    		renderAttributeFlags.setGlyphOrientation();
    		renderAttributeFlags.setGlyphSecondaryOrientation();
    		renderAttributeFlags.setGlyphScale();

    		polyModelRenderAttributes = new RenderData(
    				polyModel, polyModel.getMesh(), cellSet, renderAttributeFlags);
    	}

    	/* Attach to the node coordinates of the mesh: */
    	DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
    	meshAdapter.getCoordinates(dataArrayAdapter);
    	NullMask dataArrayNullMask = dataArrayAdapter.getNullMask();
    	opengl_render_cache.setCoordinates(new ArrayPointFloat3(dataArrayAdapter.getValues()));
    	ArrayInt cellCountsArray = cellSet.getCellCounts();
    	ArrayInt indicesArray = cellSet.getNodeConnectivityList();

    	ITransform transform = polyModel.getTransform();
    	Matrix4x4 fieldTransform = null;
    	if(transform!=null) {
    		opengl_render_cache.setFieldTransform(transform.getMatrix());
    		// The field transform also goes to glyph processing, so orientations can be computed
    		// in the transformed frame.
    		fieldTransform = transform.getMatrix();
    	}

    	ProcessedArrays processedArrays = _processArraysGlyphs(cellSetId, cellSet, 
    			polyModelRenderAttributes, indicesArray,
    			dataArrayNullMask, cellCountsArray, fieldTransform, 
    			surfaceLightingRequired);

    	opengl_render_cache.setIndices(processedArrays.indicesArray);
    	opengl_render_cache.setCellCounts(processedArrays.cellCountsArray);
    	opengl_render_cache.setNullMask(processedArrays.nullCells);
    	opengl_render_cache.setColors(processedArrays.colorsArray, polyModelRenderAttributes.getColorSource(), _renState._colorDataMap);
    	opengl_render_cache.setScales(
    			processedArrays.glyphScalesArray, 
    			polyModelRenderAttributes.getGlyphScaleSource(), 
    			_renState._glyphScaleDataMap);

    	RenderDataSourceEnum glyphOrientationSource;

    	glyphOrientationSource = polyModelRenderAttributes.getGlyphOrientationSource();
    	RenderDataSourceEnum secondaryOrientationSource;
    	secondaryOrientationSource = polyModelRenderAttributes.getGlyphSecondaryOrientationSource();
    	// The more detailed orientation source wins: node over cell over cell set. A primary of
    	// NONE takes the secondary source, whatever it is.
    	if(glyphOrientationSource == RenderDataSourceEnum.CELL_SET) {
    		if(secondaryOrientationSource == RenderDataSourceEnum.NODE) {
    			glyphOrientationSource = secondaryOrientationSource;
    		} else if(secondaryOrientationSource == RenderDataSourceEnum.CELL) {
    			glyphOrientationSource = secondaryOrientationSource;
    		}
    	} else if(glyphOrientationSource == RenderDataSourceEnum.CELL) {
    		if(secondaryOrientationSource == RenderDataSourceEnum.NODE) { 
    			glyphOrientationSource = secondaryOrientationSource;
    		}
    	} else if(glyphOrientationSource == RenderDataSourceEnum.NONE) {
    		glyphOrientationSource = secondaryOrientationSource;
    	}

    	opengl_render_cache.setOrientations(
    			processedArrays.glyphOrientationsArray, 
    			glyphOrientationSource,
    			_renState._glyphOrientationDataMap,
    			_renState._glyphSecondaryOrientationDataMap,
    			_renState._glyphPrimaryAxis,
    			_renState._glyphSecondaryAxis);

    	IRenderDataCacheSource iterator;
    	GlyphRenderCache  cache;

    	if(polyModelRenderAttributes.getGlyphSource() != RenderDataSourceEnum.NONE) {
    		ArrayObject caches = new ArrayObject( new Dimensions( 0 ) );
    		int numGlyphs = processedArrays.glyphsArray.getNumValues();

    		for( int i=0; i<numGlyphs; i++ ) {

    			IFieldSource  lookup = (IFieldSource) processedArrays.glyphsArray.getValue(i);
    			IField		  field  = lookup.getField();
    			iterator = (IRenderDataCacheSource) field;
    			cache    = (GlyphRenderCache) iterator.getRenderDataCache();

    			boolean isValid = (cache!=null);
    			if(isValid) { isValid = cache.isValid(_renState); }

    			if(!isValid) {
    				cache = new GlyphRenderCache( iterator);

    				// A glyph field's cache is rebuilt only when missing or invalid for the
    				// current state. It is stored back on the field so later frames and cell sets
    				// reuse it.
    				_prepareGlyphCache( cache, field);
    				iterator.setRenderDataCache(cache);
    			}

    			// Caches follow the order of glyphsArray, so glyph indices select the matching
    			// cache.
    			caches.pushBack( cache );
    		}

    		opengl_render_cache.setGlyphCaches( caches );
    	}

    	opengl_render_cache.setGlyphIndices(
    			processedArrays.glyphIndicesArray, 
    			polyModelRenderAttributes.getGlyphSource(),
    			_renState._glyphDataMap);

    	if( _renState._glyphField != null ) {

    		iterator = (IRenderDataCacheSource) _renState._glyphField;
    		IRenderCache emap = iterator.getRenderDataCache();
    		_renState._glyphCache = (GlyphRenderCache) emap;

    		opengl_render_cache.setGlyphField( _renState._glyphField );

    		boolean isValid = (_renState._glyphCache != null);
    		if(isValid) { isValid = _renState._glyphCache.isValid(_renState); }

    		if(!isValid) {
    			_renState._glyphCache = new GlyphRenderCache( iterator);

    			_prepareGlyphCache( _renState._glyphCache, _renState._glyphField );
    			iterator.setRenderDataCache(_renState._glyphCache);
    		}

    		opengl_render_cache.setGlyphCache( _renState._glyphCache );
    	}

    	if( _renState._nullGlyphField != null ) {
    		iterator = (IRenderDataCacheSource) _renState._nullGlyphField;

    		_renState._nullGlyphCache  = null;

    		IRenderCache emap = iterator.getRenderDataCache();
    		_renState._nullGlyphCache = (GlyphRenderCache) emap;

    		boolean isValid = (_renState._nullGlyphCache != null);
    		if(isValid) { isValid = _renState._nullGlyphCache.isValid(_renState); }

    		if(!isValid) {
    			_renState._nullGlyphCache = new GlyphRenderCache( iterator);

    			_prepareGlyphCache( _renState._nullGlyphCache, _renState._nullGlyphField );
    			iterator.setRenderDataCache(_renState._nullGlyphCache);
    		}

    		opengl_render_cache.setNullGlyphCache( _renState._nullGlyphCache );
    	}

    }

    /**
     * _drawImage draws a quadrilateral mesh cellset, optimized for 2D images
     */
    protected void _drawImage(SceneNodeRenderCache renderCacheCollection,
    		int cellSetId, IField polyModel, boolean surfaceLightingRequired) {

        // set up render data flags
    	RenderDataFlags flags = new RenderDataFlags();
    	flags.setNormal();
    	flags.setTextureIndex();
    	flags.setColor();

    	RenderData renderAttributes = new RenderData(polyModel, flags);

        // check for existence of normals
        renderAttributes.checkNormalType((IDataMap) null);
    	RenderDataSourceEnum normalSource = renderAttributes.getNormalSource();

        // check for existence of texture indices
    	renderAttributes.checkTextureIndexType((IDataMap) null, 2);
    	RenderDataSourceEnum textureIndexSource = renderAttributes.getTextureIndexSource();

        // check for existence of colors at nodes or faces
    	IDataMap colorDataMap = null;
    	if(_renState._colorDataMap != null) {
    		colorDataMap = (_renState._colorDataMap).getDataMap();
    	}
    	renderAttributes.checkColorType(colorDataMap);
    	RenderDataSourceEnum colorSource = renderAttributes.getColorSource();

    	// get the dimensions and corner coordinates of the quad-grid, determine image width and height
    	IMesh mesh = polyModel.getMesh();
    	MeshAdapter ma = new MeshAdapter();
    	ma.attach(mesh);
    	DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();
    	ma.getCoordinates(dataArrayAdapter);
    	Dimensions dimensions = dataArrayAdapter.getDimensions();
    	ArrayPointFloat3 avf = new ArrayPointFloat3(dataArrayAdapter.getExtents());

    	// image optimization must be enabled
    	boolean includeAsPixels = (imageOptimization != ImageOptimizationEnum.NONE);

    	// colored pixels require another array indexing step in image maps
    	includeAsPixels = includeAsPixels && (!surfaceLightingRequired);
    	includeAsPixels = includeAsPixels && (colorSource == RenderDataSourceEnum.NODE);

    	// textures require another array indexing step in image maps
    	IField textureMapField = _renState._textureMapField;    	
    	// Each condition sends the image through the general quad path instead. Pixels can be used
    	// only for uncolored-by-texture, unlit, node-colored, normal-free and z-flat data.
    	includeAsPixels = includeAsPixels && ((textureMapField == null) || (textureIndexSource == RenderDataSourceEnum.NONE ));

    	// normals force a surface pass, which forces colors
    	includeAsPixels = includeAsPixels && (normalSource == RenderDataSourceEnum.NONE);
    	
    	// the image must be flat in z
    	includeAsPixels = includeAsPixels && (Common.isEqual(avf.getValue(0).getValue(2), avf.getValue(1).getValue(2)));

    	if(includeAsPixels) {

        	ArrayColor colorArray;
        	NullMask colorNullMask;

        	CellSetRenderCache renderCache = renderCacheCollection.getCellSet(cellSetId);

        	OpenGLImageRenderCache opengl_render_cache = 
        	new OpenGLImageRenderCache(this, cellSetId, surfaceLightingRequired);

        	/* See if the render cache has been created already: */
        	if(renderCache!=null) {

        		/* If so, set it to the renderCacheCollection via call that overwrites existing
        		 * render cache:
        		 */
        		renderCacheCollection.setCellSet(cellSetId, opengl_render_cache);
        	} else {

        		/* Else, add this render cache by default
        		 * 
        		 */
        		renderCacheCollection.addCellSet(opengl_render_cache);
        	}

    		// expand the node colors from the mesh into the regular grid node index space.
    		RenderData.ColorInfo colorInfo = renderAttributes.expandColorArray( colorDataMap );
    		colorArray = new ArrayColor( colorInfo.colorArray );
    		colorNullMask = colorInfo.colorNullMask;

    		opengl_render_cache.initCellHighlights( _renState );

    		Matrix4x4 overallTransform;
    		overallTransform = _renState.getOverallTransformMatrix();

    		float opacity;
    		opacity = (float) _renState._surfaceOpacity;

    		boolean drawAsPixels;
    		// Exact pixel copies need a 2D viewport, an axis-aligned transform, full opacity and
    		// FULL optimization. Anything else is drawn as a texture.
    		drawAsPixels = (_renState._viewportType == ViewportTypeEnum.VIEWPORT_2D);
    		drawAsPixels = drawAsPixels && (overallTransform.isAligned());
    		drawAsPixels = drawAsPixels && Common.isEqual( opacity, 1.0 );
    		drawAsPixels = drawAsPixels && (imageOptimization == ImageOptimizationEnum.FULL );

    		if( drawAsPixels ) {
    			opengl_render_cache.prepareAsPixels(
    					dimensions, avf, colorArray, colorNullMask );
    		} else {
    			opengl_render_cache.prepareAsTexture(
    					dimensions, avf, colorArray, colorNullMask );
    		}

    		// Colors are baked into the pixels or texture, so no per-vertex color source is set.
    		opengl_render_cache.setColors(null, RenderDataSourceEnum.NONE, _renState._colorDataMap);
    		ITransform transform = polyModel.getTransform();
    		if(transform!=null) {
    			opengl_render_cache.setFieldTransform(transform.getMatrix());
    		}
        } else {
    		// get the cell set and treat it as a quad set

    		ICellSet cellSet;
        	// The fallback draws the mesh's first cell set as ordinary quads under cell set id 0.
        	cellSet = mesh.getCellSetCollection().getCellSet(0);
    		QuadrilateralCellSetAdapter qcsa = new QuadrilateralCellSetAdapter(cellSet);
    		_drawQuads(renderCacheCollection, 0, polyModel, qcsa, false);
    	}
    }

    /**
     * _drawBoundingBox draws a bounding box enclosing a set of points
     */
    protected void _drawBoundingBox(SceneNodeRenderCache renderCacheCollection,
    		int cellSetId, IField polyModel, boolean surfaceLightingRequired) {
    	com.zalnono.openviz2.fw.util.Debug.assert_(false);
    }

    /**
     * Sets the renderer to render in the specified color when no lighting is
     * enabled.
     */
    public void setUnlitColor(Color c) {
        // Color channels are scaled from 0 to 255 into 0 to 1. 128 becomes about 0.502.
        component.color(((float) (c.getRed())) / 255, ((float) (c.getGreen())) / 255, ((float) (c.getBlue())) / 255);
    }

    /**
     * Sets the renderer to render in the specified color when no lighting is
     * enabled.
     */
    public void setUnlitColor(Color c, float opacity) {
        component.color(((float) (c.getRed())) / 255, ((float) (c.getGreen())) / 255, 
                        ((float) (c.getBlue())) / 255, opacity);
    }

    /**
     * Sets the renderer to render in the specified color when rendering with
     * lighting enabled.
     */
    public void setLitColor(Color color) {
    	float[] colors = new float[4];
        colors[0] = ((float) (color.getRed())) / 255; 
        colors[1] = ((float) (color.getGreen())) / 255;
        colors[2] = ((float) (color.getBlue())) / 255; 
        colors[3] = 1.0F;
        component.material(GL.FRONT_AND_BACK, GL.AMBIENT_AND_DIFFUSE, colors);
    }

    /**
     * Sets the renderer to render in the specified color when rendering with
     * lighting enabled.
     */
    public void setLitColor(Color color, float opacity) {
        float[] colors = new float[4];
        colors[0] = ((float) (color.getRed())) / 255; 
        colors[1] = ((float) (color.getGreen())) / 255;
        colors[2] = ((float) (color.getBlue())) / 255; 
        colors[3] = opacity;
        component.material(GL.FRONT_AND_BACK, GL.AMBIENT_AND_DIFFUSE, colors);
    }

    /*
     * Sets the current color mode, setting the renderers color to that for the
     * specified color mode. If the color mode is TEXTURE, then the renderer's
     * color is set to white.
     * 
     * @param mode the color mode
     * 
     * @see ColorModeEnum
     */
    public void setColorToMode(ColorModeEnum mode) {
        _renState._cmCurrent = mode;
        if (mode == ColorModeEnum.TEXTURE) {
            // Texture mode draws with white, so the texture colors are not tinted by the current
            // color.
            setUnlitColor(Color.white);
        } else if (mode == ColorModeEnum.POINT) {
            setUnlitColor(_renState._pointColor);
        } else if (mode == ColorModeEnum.LINE) {
            setUnlitColor(_renState._lineColor);
        } else if (mode == ColorModeEnum.SURFACE) {
            // Surfaces set both unlit and lit colors, because lighting may be on or off when they
            // draw.
            setUnlitColor(_renState._surfColor, (float) _renState._surfaceOpacity);
            setLitColor(_renState._surfColor, (float) _renState._surfaceOpacity);
        } else if (mode == ColorModeEnum.HIGHLIGHT) {
            setUnlitColor(_renState._highlightColor);
            setLitColor(_renState._highlightColor);
        } else if (mode == ColorModeEnum.TEXT) {
            setUnlitColor(_renState._textColor);
        } else if (mode == ColorModeEnum.PICK_CUBE) {
            setUnlitColor(Color.red);
        } else {
            com.zalnono.openviz2.fw.util.Debug.assert_(false);
        }
    }

    /**
     * Called to start processing each cell.
     * @param cellIndex the index of the cell
     */
    public void startCell(int cellIndex) {
        // This overwrites the cell slot pushed in startCellSet, so each cell's hits carry its own
        // index.
        if( _renState._bUseCellName ) { component.loadName( cellIndex ); }
    }

   /**
     * Called to start processing each cell set.
     * @param cellSetIndex the index of the cell set.
     */
    public void startCellSet(int cellSetIndex) {
        // Cell set then cell names are pushed, giving the three or four names processHits asserts.
        // finishCellSet pops them in reverse.
        if( _renState._bUseCellSetName ) { component.pushName( cellSetIndex ); }
        if( _renState._bUseCellName ) { component.pushName( 0 ); }
    }

   /**
     * Called to finish processing each cell set.
     */
    public void finishCellSet() {
        if( _renState._bUseCellName ) { component.popName(); }
        if( _renState._bUseCellSetName ) { component.popName(); }
    }

    /**
     * Adds the field transform to the modelview matrix stack.
     */
    public void pushFieldTransform(Matrix4x4 mat) {
        component.matrixMode(GL.MODELVIEW);
        component.pushMatrix();
        component.multMatrix(mat.getNativeArray());

        // Same rule as pushMatrix: it must be balanced by popFieldTransform, and the cached
        // modelview is kept current.
        _renState._mModelView = getModelView();
    }

    /**
     * Removes the field transform matrix from the modelview matrix stack.
     */
    public void popFieldTransform() {
        component.matrixMode(GL.MODELVIEW);
        component.popMatrix();

        _renState._mModelView = getModelView();
    }

	 /** Apply the specified line style, the currently set _renState.lineWidth
	  *  and _renState._LineSmoothing to the rendering context.
	  *  @param lineWidthArg width in pixels of the style 
	  * @param linePatternIndex  index of pattern in the palette. Index reflects a 
	  *                position in the line pattern palette.
	  * @return styled  TRUE if complex line styling has been applied.
	  */
	public boolean applyLineStyle( double lineWidthArg, int linePatternIndex ){

		boolean styled = false;
	
		int lineRepeat;
		// The stipple repeat factor follows the integer line width, so dashes lengthen on thick
		// lines. A width of 3.7 draws 3.7 pixels wide with each pattern bit repeated 3 times.
		// Widths below 1 still repeat once.
		lineRepeat = (int) Math.floor( lineWidthArg );

		if ( lineRepeat < 1 ) { lineRepeat = 1; }

    	float lineWidth;
    	lineWidth = (float) lineWidthArg;

        // Without smoothing, widths below 1 are raised to 1. With smoothing, fractional widths are
        // kept and only negative ones are replaced by 1.
        if( !_renState._lineSmoothing ) {
    		if( lineWidth < 1 ) { 
    			lineWidth = 1;
    		}
        } else { if( lineWidth < 0 ) { lineWidth = 1; }} 

        component.lineWidth(lineWidth);
        
        short pattern = getLinePattern( linePatternIndex );
        // A stored 0xFFFF is -1 as a Java short, so a solid pattern disables stippling rather than
        // enabling an all-on stipple. The out-of-range fallback in getLinePattern also returns
        // this value.
        if( pattern != -1 ){
        	component.lineStipple( lineRepeat, pattern );
			component.enable(GL.LINE_STIPPLE);
			styled = true;
        } else {
			component.disable(GL.LINE_STIPPLE);
        }

		if( _renState._lineSmoothing ){
			component.enable(GL.LINE_SMOOTH);
			component.blendFunc(GL.SRC_ALPHA, GL.ONE_MINUS_SRC_ALPHA);
			component.enable(GL.BLEND);
			styled = true;
		}
		// true means stipple or smoothing (with blending) is on. The caller must pass this value
		// to unapplyLineStyle so all three get switched off.
		return styled;
	}

	/** Unapply the specified lineStyle.
	 *  @param styled TRUE if complex line styling was applied.
	 */
	public void unapplyLineStyle( boolean styled ){

        // Width is always reset to 1 here. The stipple, smoothing and blend switches are touched
        // only when applyLineStyle reported styling.
        component.lineWidth(1.0F);
		if( styled ){
			component.disable(GL.LINE_STIPPLE);
			component.disable(GL.LINE_SMOOTH);
			component.disable(GL.BLEND);
		}
	
	}

	/** Apply the surface material to the rendering context.
     * @param surfaceLightingRequired indicates whether surface lighting is required.
     * @return TRUE if lighting has been disabled.
     */
	 public boolean applySurfaceMaterial( boolean surfaceLightingRequired ){
        
        // A stipple index of 0 means no stipple. getSurfaceStipple returns null for it in any
        // case.
        if( _renState._stippleIndex > 0 ){
        	byte[] stipple;
        	stipple = getSurfaceStipple( _renState._stippleIndex );

        	if( stipple != null ){
        		component.enable(GL.POLYGON_STIPPLE);
        		component.polygonStipple( stipple );
        	} else {
        		component.disable(GL.POLYGON_STIPPLE);
        	}
        } else {
        	component.disable(GL.POLYGON_STIPPLE);
        }

        // Returns true when lighting was switched off. That value is what unapplySurfaceMaterial
        // expects.
        if( !surfaceLightingRequired ){
        	component.disable(GL.LIGHTING);
        	return true;

		} else {
			float[] amb = new float[4];
		    // The ambient model is material ambient times the summed ambient lights. Ambient 0.4
		    // on a light sum of 0.5 gives 0.2.
		    amb[0] = (float)( _renState._materialAmbient*ambientLight[0] );
		    amb[1] = (float)( _renState._materialAmbient*ambientLight[1] );
		    amb[2] = (float)( _renState._materialAmbient*ambientLight[2] );
		    amb[3] = (float)( 1.0 );

			float[] spec = new float[4];
        	// Specular is material specular times the specular color. 0.5 with a full white gives
        	// 0.5 per channel.
        	spec[0] = ((float)(_renState._materialSpecular))*_renState._specularColor.getRed()/255;
	        spec[1] = ((float)(_renState._materialSpecular))*_renState._specularColor.getGreen()/255;
	        spec[2] = ((float)(_renState._materialSpecular))*_renState._specularColor.getBlue()/255;
	        spec[3] = 1.0F;

        	float shine = (float)(_renState._materialSpecularExponent);

	        // Set the ambient model, every light will participate. The contribution
	        // of each light is the product of the ambient light color and the ambient
	        // material.
	        component.lightModel(GL.LIGHT_MODEL_AMBIENT, amb);

	        int lightArray[]  = { GL.LIGHT0, GL.LIGHT1, GL.LIGHT2, GL.LIGHT3,
			  				      GL.LIGHT4, GL.LIGHT5, GL.LIGHT6, GL.LIGHT7 };

	        // now set up materials for each light in OpenGL
	        int i;
	        // Diffuse is reloaded for each active light from the color setLight recorded, so a
	        // change to material diffuse takes effect without resetting lights.
	        for( i=0; i<lightCount; i++ )
	        {
			    float[] scaledLightCol = new float[4];
	        	scaledLightCol[3] = 1.0F;
	        	float diffuse = (float) _renState._materialDiffuse;
	        	scaledLightCol[0] = diffuse*lightColors[i].getRed()/255.0F;
	        	scaledLightCol[1] = diffuse*lightColors[i].getGreen()/255.0F;
	        	scaledLightCol[2] = diffuse*lightColors[i].getBlue()/255.0F;

		        component.light(lightArray[i], GL.DIFFUSE, scaledLightCol);
	        }

	        component.material(GL.FRONT_AND_BACK, GL.SPECULAR, spec);
	        component.material(GL.FRONT_AND_BACK, GL.SHININESS, shine);
		}

		return false;
	}



	/** Unapply the surface material that was applied. 
  	 * @param surfaceLightingRequired indicates whether lighting was disabled by the apply call.
     */

	public void unapplySurfaceMaterial( boolean surfaceLightingRequired ){
		// The argument is the value returned by applySurfaceMaterial. true re-enables lighting and
		// turns stippling off.
		if( surfaceLightingRequired ) {
			component.enable(GL.LIGHTING);
			component.disable(GL.POLYGON_STIPPLE);
		}
	}

	/*
	 * Prepares to use the field currently stored in _renState._textureMapField as a
	 * texture map. If no texture map is set, this method will return false.
	 * Otherwise it will return true, meaning that the renderer is ready to draw
	 * using the values in the texture as surface colors.
	 */
	public boolean prepareTextureMap(){
        // Without a texture map field the caller draws with plain colors. A cache is created on
        // first use.
        if( _renState._textureMapField == null ) { return false; }

        IRenderDataCacheSource iterator;
        IRenderCache emap;

        iterator = (IRenderDataCacheSource) _renState._textureMapField;

        emap = iterator.getRenderDataCache();

        _renState._textureMapCache = (OpenGLTextureMapRenderCache) emap;

        if( _renState._textureMapCache == null )
        {
            _renState._textureMapCache =
		         new OpenGLTextureMapRenderCache(this, iterator);

            iterator.setRenderDataCache( _renState._textureMapCache );
        }

        // Texture upload happens only when the cache is invalid. The texture object is made once
        // and reused.
        if( !_renState._textureMapCache.isValid( _renState ))
        {
            boolean genTexIntensity = true;
			
            OpenGLTextureMapRenderCache openGLTextureMapRenderCache = 
		             (OpenGLTextureMapRenderCache) _renState._textureMapCache;

            OpenGLTextureObject texObject;

            texObject = openGLTextureMapRenderCache.getTextureObject();
            if( texObject == null )
            {
                texObject = new OpenGLTextureObject( component );
                openGLTextureMapRenderCache.setTextureObject( texObject );
            }

            FieldAdapter fieldAdapter;
            fieldAdapter = new FieldAdapter( _renState._textureMapField );

        	DataArrayAdapter dataArrayAdapter = new DataArrayAdapter();

            // The texture comes from node data 0, which must exist and be two-dimensional.
            com.zalnono.openviz2.fw.util.Debug.assert_( fieldAdapter.getNumNodeData() > 0);
            fieldAdapter.getNodeData(0, dataArrayAdapter);
        	Dimensions dims = dataArrayAdapter.getDimensions();
            // real color case
		    
            com.zalnono.openviz2.fw.util.Debug.assert_( dims.getNumDimensions() == 2 );

            ArrayColor colors = new ArrayColor(dataArrayAdapter.getValues());

            int numColors;
            numColors = colors.getNumValues();

            // Four bytes per color, so 4 colors need 16 bytes. The byte casts keep the 0 to 255
            // bit patterns, and alpha is forced to 255, making the texture opaque.
            byte pixelData[] = new byte[numColors*4];
            int i;
            Color color;
            for( i=0; i<numColors; i++ )
            {
            	color = colors.getValue( i );
            	int i4 = i * 4;
            	pixelData[i4+0] = (byte)color.getRed();
                pixelData[i4+1] = (byte)color.getGreen();
                pixelData[i4+2] = (byte)color.getBlue();
                pixelData[i4+3] = (byte)255;
            }
            texObject.loadTexture( dims, OpenGLTextureObject.TextureFormatEnum.RGBA, pixelData, genTexIntensity );
        }
        
        _renState._textureMapCache.execute( _renState );

        return true;
	}

    /** Normalized between [-1,-1 and 1,1] positive y is up.
     */
	public void setMatricesToDeviceCoordinates(){
		component.matrixMode( GL.MODELVIEW );
        // Both stacks are pushed, so every call must be paired with restoreMatrices. The modelview
        // is left current on return.
        component.pushMatrix();
        component.loadIdentity();

        component.matrixMode( GL.PROJECTION );
        component.pushMatrix();

		Viewport viewport;
		viewport = getViewport();

        if( _renState._eRenMode.isPick() )
        {
            component.loadIdentity();

            int originX, originY;	
            originX = viewport.getOriginX();	
				
             // originY is from upperleft and we need it from bottom
            originY = viewport.getOriginY() + viewport.getHeight();

            float mx, my;
            // With an identity projection plus this translation, clip space is measured in pixels
            // from the pick center. Only geometry within one unit of that center falls inside the
            // clip volume.
            mx = (float)( _renState._pickRectangle.getCenterX() - originX );
		    my = (float)( originY - _renState._pickRectangle.getCenterY() );
        	PointFloat3 pt = new PointFloat3( -mx, -my, 0 );
            Matrix4x4 mat = Matrix4x4.createTranslation(pt);
			
            component.multMatrix( mat.getNativeArray() );
        }
        else
        {
        	// The projection is scale(2/w, 2/h) times translate(-w/2, -h/2). This maps viewport
        	// pixels to [-1, 1]; with w = 400, x = 0 goes to -1, x = 200 to 0 and x = 400 to 1.
        	Matrix4x4 mat =
        		Matrix4x4.createScale(
		            2.0/viewport.getWidth(), 2.0/viewport.getHeight(), 1.0 );

            component.loadMatrix( mat.getNativeArray() );
        	PointFloat3 pt =
		            new PointFloat3(
            		-0.5F * viewport.getWidth(),
		            -0.5F * viewport.getHeight(),	
            		0.0F );
            mat = Matrix4x4.createTranslation(pt);
			
            component.multMatrix( mat.getNativeArray() );
        }

        component.matrixMode( GL.MODELVIEW );
	}

	/** Restore matrices that were changed by a set.
	*/
	public void restoreMatrices()
    {
        // This pops both stacks pushed by setMatricesToDeviceCoordinates and leaves the modelview
        // current.
        component.matrixMode( GL.MODELVIEW );
        component.popMatrix();
        component.matrixMode( GL.PROJECTION );
        component.popMatrix();
        component.matrixMode( GL.MODELVIEW );
	}


    public void _applyViewport()
    {
        Viewport viewport = getViewport();
        Viewport parent = _renState._window;

        // OpenGL viewports are measured from the bottom of the window
        component.viewport(
            viewport.getOriginX(),
            parent.getHeight() - (viewport.getOriginY() + viewport.getHeight()),
            viewport.getWidth(), viewport.getHeight());
    }

 
    public void _applyCamera(ViewportTypeEnum type)
    {
        ICamera camera = (ICamera) _renState._camera;

        if( camera == null ) { throw new Error("No access to camera"); }

        Viewport viewport = getViewport();
        Viewport window = _renState._window;
        camera.setAspectRatio( viewport.getAspectRatio() );

        component.matrixMode( GL.MODELVIEW );

        Matrix4x4 v_matrix = new Matrix4x4( _renState._camera.getViewTransform() );
        component.loadMatrix( v_matrix.getNativeArray() );
		
        component.matrixMode( GL.PROJECTION );
        float left=0, bot=0; // float values for jitter table
		
        int numPasses = multiPassNumPasses();
		
        // Jitter applies only while a multi-pass render is running. With progressive refinement
        // off, numPasses is 0 and the projection gets zero offsets.
        if( multiPassIndex > 0 && multiPassIndex <= numPasses )
        {
            // compute float jitter values [-1.0, 1.0]
       		float[] offs = new float[2];
        	computeJitterOffset( offs );
                left=offs[0]; bot=offs[1];
			
            jitterOffset = new PointFloat2(offs);

            ViewVolumeBase viewVolume = _renState._camera.getViewVolume();

            double width, height;

            width=viewVolume.getXMax() - viewVolume.getXMin();
            height=viewVolume.getYMax() - viewVolume.getYMin();

            // This converts the jitter from pixel units to view-volume units. A view volume 2.0
            // wide over a 400-pixel viewport turns an offset of 1 into 0.005. Viewports with zero
            // width never get here, because startViewport returns first.
            left *= (float) width/viewport.getWidth();
            bot *= (float) height/viewport.getHeight();
        }							
		
        // pick matrix multiplies onto projection matrix
        if(	_renState._eRenMode == RenderModeEnum.DRAW || _renState._eRenMode == RenderModeEnum.UPDATE )
        {
            // The pick matrix must come first on the projection stack so the camera projection is
            // applied inside it. Draw and update modes use the projection alone.
            component.loadMatrix( _renState._camera.getProjection(left, bot).getNativeArray());
        }
        else
        {
            component.loadIdentity();
				
            // finally set up our pick rectangle
        	int[] vpArr = new int[4];
            // x orig lower left
            vpArr[0] = viewport.getOriginX();
            // y orig lower left in ogl coords
            vpArr[1] = window.getHeight()-(viewport.getOriginY() + viewport.getHeight());
            // width
            vpArr[2] = viewport.getWidth();
            // height
            vpArr[3] = viewport.getHeight();
				
            // y is from other side on a box!
            component.pickMatrix(
            		_renState._pickRectangle.getCenterX(),
            		(window.getHeight()-_renState._pickRectangle.getCenterY())-1,
            		_renState._pickRectangle.getWidth(),
                    _renState._pickRectangle.getHeight(),	
            		vpArr );

            component.multMatrix( _renState._camera.getProjection(left, bot).getNativeArray() );
        }

        component.matrixMode( GL.MODELVIEW );

        _renState._mModelView = getModelView();

    }
 
    public void _unapplyCamera()
    {
    }

/**
 *  Compute 2D linear offset for multipass progressive refinement.
 *  @param arg size 2 float array for return
 */
	private void computeJitterOffset( float[] arg ){
		// values come from a 9 position jitter table
		float[][]  kLPTBottomLeft = {
			{ 9.0F/18, 9.0F/18}, { 1.0F/18, 15.0F/18}, 
			{ 15.0F/18,  3.0F/18}, { 5.0F/18,  5.0F/18}, 
			{ 17.0F/18, 13.0F/18}, { 3.0F/18,  7.0F/18}, 
			{ 13.0F/18, 11.0F/18},  { 7.0F/18, 17.0F/18}, 
			{ 11.0F/18,  1.0F/18} };

		// constant 2 is subtracted and scaled to give a jitter of about a full pixel (2 == 1 pixel)
		float scale = (float)2.0;
			
		int matrixCount = multiPassNumPasses();

		com.zalnono.openviz2.fw.util.Debug.assert_(matrixCount == 9);
		// Index 9 (first pass) reads table row 0 and index 1 reads row 8. The table has exactly 9
		// rows, which is why the pass count must be 9.
		int matrixIndex = matrixCount - multiPassIndex;

		// Each offset runs (t - 0.5) * 2 over table values t between 1/18 and 17/18, giving
		// offsets between -8/9 and +8/9. Row 0 (9/18) gives no jitter at all on the first pass.
		arg[0] = scale*(kLPTBottomLeft[matrixIndex][0] - (float)0.5);
		arg[1] = scale*(kLPTBottomLeft[matrixIndex][1] - (float)0.5);
	}

	/** The resolution in pixels_per_cm.
     *  The ratio of communicated DPI to 2.54 cent. per inch.
     */ 
	public float getScreenResolution(){ return _renState._pixelSize/(float)2.54; }

    
    /**
     * Initializes the OpenGL state of the renderer.
     */
    protected void _init() {
        // set a flag so we won't do this in the future
        initialized = true;

        // Set up OGL state
        OpenGLDebug.cleanUp(component);

        component.clearDepth(1.0);
        component.enable(GL.DEPTH_TEST);
        component.depthFunc(GL.LEQUAL);
        component.depthRange(0.01, 1.0);
        component.disable(GL.LINE_SMOOTH);
        component.disable(GL.BLEND);
        // An unpack alignment of 1 lets pixel rows of any byte width upload without padding.
        component.pixelStore(GL.UNPACK_ALIGNMENT, 1);

        // Lights are set up only when lighting is on. With lighting off the GL lighting state is
        // left as it was.
        if (_renState._lightingOn) {
            initLighting();
        }
        // Headless or limited AWT setups may throw here. The default resolution then keeps text
        // sizing working.
        try  
        {
            // The resolution feeds getScreenResolution, which divides by 2.54. 96 dpi gives about
            // 37.8 pixels per cm.
            _renState._pixelSize = (float)Toolkit.getDefaultToolkit().getScreenResolution();
        }
        catch ( Exception e ) 
        {
            // AWT is not in a GUI enviroment
            _renState._pixelSize = ImageMaker.getScreenResolutionDefault();
        }
        
        OpenGLDebug.assertNoError("OpenGLRenderer._init()", component);
    }


    /*------------------------------------------------------------------*\
     |*				Private Methods				     *|
     \*------------------------------------------------------------------*/

    /**
     * Process the hits obtained from the selection buffer and return them as
     * an array of hit records.
     */
    private HitRecord[] processHits() {
        java.util.Vector hits = new java.util.Vector();
        java.util.Vector tmpHits = null;
        // Each select-buffer record carries a name stack laid out as [viewport, node, cell set,
        // cell]. Name 0 is the viewport index, with pickViewportFlag set for 2D viewports. Name 1
        // is the node index from _nodeTable. Cell set and cell names follow only in the modes that
        // push them.
        com.zalnono.openviz2.viewer.renderer.jogl.avsjogl.HitRecord[] records = component.getSelectBuffer();
        if(records == null) throw new RuntimeException("_processHits : OpenGL failure");
        int length = records.length;

        boolean sortHits;
        int nodeName, currentName, prevName;
        HitRecord hit;

        // hits are sorted by depth only in the CLOSEST case
        sortHits = _renState._ePickDepth == PickDepthEnum.CLOSEST;

        int i, curNameIndex = 0;

        prevName = -1;

        for (i = 0; i < length; i++) {
            // get the current leaf node name
            nodeName = (int) records[i].getName(1);

            // if the node was drawn...
            if (nodeName != -1) {
                // get the current viewport index
                currentName = (int) records[i].getName(0);

                // get the depth values
                long smin = records[i].getZMin();
                long smax = records[i].getZMax();

                // if this is a new viewport...
                if (i > 0 && currentName != prevName) {
                    // if we're setup to maintain depth order...
                    if (sortHits) {
                        // if there are other 2D viewports, sort them separately
                        if ((prevName & pickViewportFlag) == 0) {
                            Misc.heapSort(hits, hits.size() - curNameIndex,
                                    curNameIndex, new HitRecord());
                        }
                    }

                    // count this hit
                    curNameIndex = 1;
                } else {
                    // count the number of hits
                    curNameIndex++;
                }

                prevName = currentName;

                // create a hit record
                if (_renState._eRenMode == RenderModeEnum.PICK_NODES) {
                    // PICK_NODES records must hold exactly viewport and node names. Cell-set
                    // records add one name and cell records add two, matching what startCellSet
                    // pushes.
                    com.zalnono.openviz2.fw.util.Debug.assert_(records[i]
                            .getNumNames() == 2);
                    hit = new HitRecord(smin, smax, _nodeTable
                            .nodeAt(nodeName));
                } else if (_renState._eRenMode == RenderModeEnum.PICK_CELL_SETS) {
                    com.zalnono.openviz2.fw.util.Debug.assert_(records[i]
                            .getNumNames() == 3);
                    int cellSet = (int) records[i].getName(2);
                    hit = new HitRecord(smin, smax, _nodeTable
                            .nodeAt(nodeName), cellSet);
                } else if (_renState._eRenMode == RenderModeEnum.PICK_CELLS) {
                    com.zalnono.openviz2.fw.util.Debug.assert_(records[i]
                            .getNumNames() == 4);
                    int cellSet = (int) records[i].getName(2);
                    int cell = (int) records[i].getName(3);
                    hit = new HitRecord(smin, smax, _nodeTable
                            .nodeAt(nodeName), cellSet, cell);
                } else {
                    com.zalnono.openviz2.fw.util.Debug.assert_(false);
                    break;
                }

                // store the hit in the vector
                hits.addElement(hit);
            }

            // if we've just finished off a list of 3D geometry hits, sort them separately
            if (i > 0 && (prevName & pickViewportFlag) == 0) {
                // if we're setup to maintain depth order...
                if (sortHits
                        && ((prevName & pickViewportFlag) == 0))
                {
                    // Heap sort the hits
                    Misc.heapSort(hits, hits.size() - curNameIndex, curNameIndex,
                            new HitRecord());
                }
            }
        }

        com.zalnono.openviz2.fw.util.Debug.assert_(hits.size() <= length);

        // The returned array reverses the collection order. The last hit gathered comes first, and
        // callers taking only the first record for CLOSEST or FIRST rely on this order.
        HitRecord[] retArray = new HitRecord[hits.size()];
        for (i = 0; i < hits.size(); i++) {
            retArray[hits.size() - i - 1] = (HitRecord) hits.elementAt(i);
        }

        return retArray;
    }

    /**
     * beginPicking prepares the selection buffer and the name stack for picking.
     */
    private void beginPicking() {
        component.renderMode(GL.RENDER);

        // The select buffer can be set only in GL_RENDER mode, so the mode is switched back before
        // sizing the buffer. Selection mode follows.
        component.initSelectBuffer(computeSelectBufferLength());

        component.renderMode(GL.SELECT);
        component.initNames();

        // push "no object"
        component.pushName(666);

        // push a placeholder for the viewport index in case we have no viewports
        component.pushName(666);

        viewportPickStack.removeAllElements();
    }

    /**
     * Returns the current modelview matrix.
     */
    public Matrix4x4 getModelView() {
        return component.getModelView();
    }

    protected ArrayPointFloat3 _computeQuadMeshVertexNormals( ArrayPointFloat3 vertexArray )
    {

        Dimensions dims = vertexArray.getDimensions();
        // Only 2D grids are handled. Any other shape returns null.
        if( dims.getNumDimensions() != 2 ) return null;

        ArrayPointFloat3 normals = new ArrayPointFloat3(dims);

        int lineLen=dims.getDimension(1);
        int cellLen=dims.getDimension(0);

        int nextI, prevI, nextJ, prevJ;
        for( int i=0; i<lineLen; i++ )
        {

            float sx=2.0F, sy=2.0F;

            prevI = i-1;
            nextI = i+1;
            // Inside the grid, each tangent is a central difference (p[+1] - p[-1]) / 2. At an
            // edge the missing neighbour is replaced by the node itself and the divisor drops to
            // 1. A single row or column leaves a zero tangent.
            if( i == 0 ) { prevI = i; sx -= 1.0F; }
            if( i == lineLen-1 ) { nextI = i; sx -= 1.0F; }
            if( sx != 0.0F ) { sx = 1.0F / sx; }

            for( int j=0; j<cellLen; j++ )
            {

                sy = 2.0F;

                prevJ = j-1;
                nextJ = j+1;
                if( j == 0 ) { prevJ = j; sy -= 1.0F; }
                if( j == cellLen-1 ) { nextJ = j; sy -= 1.0F; }
                if( sy != 0.0F ) { sy = 1.0F / sy; }

                // j varies fastest (dimension 0) and i indexes lines (dimension 1). Node (i, j) is
                // at i*cellLen + j.
                PointFloat3 delta1 = new PointFloat3( vertexArray.getValue( i*cellLen + nextJ ) );
                delta1.subtract( vertexArray.getValue( i*cellLen + prevJ ) );

                delta1.multiply( sy );

                PointFloat3 delta2 = new PointFloat3( vertexArray.getValue( nextI*cellLen + j ) );
                delta2.subtract( vertexArray.getValue( prevI*cellLen + j ) );
                delta2.multiply( sx );

                // The normal is the j-tangent crossed with the i-tangent. Swapping the operands
                // flips every normal.
                delta1.crossProduct( delta2 );
                delta1.normalize();

                normals.setValue( i*cellLen + j, delta1 );
            }
        }

        return normals;
    }

    protected ArrayPointFloat3 _computeQuadMeshFacetNormals( ArrayPointFloat3 vertexArray )
	{

        Dimensions dims = vertexArray.getDimensions();
        if( dims.getNumDimensions() != 2 ) return null;

		int i, j;
        int lineLen=dims.getDimension(1);
        int cellLen=dims.getDimension(0);

        // There is one normal per cell, so the output is one smaller than the node grid in each
        // dimension.
        ArrayPointFloat3 normals = new ArrayPointFloat3( new Dimensions(cellLen-1, lineLen-1) );

        PointFloat3[] pts = new PointFloat3[4];

		// grab 4 pts from the array to calculate a normal
		for( i=0; i<lineLen-1; i++ )
		{
			pts[0] = vertexArray.getValue( i*cellLen );
			pts[1] = vertexArray.getValue( (i+1)*cellLen );

			for( j=0; j<cellLen-1; j++ )
			{
				pts[2] = vertexArray.getValue( i*cellLen + j+1 );
				pts[3] = vertexArray.getValue( (i+1)*cellLen + j+1 );

				// use the pt and 3 neighboring pts to determine a normal
				float nx = ( pts[0].getValue(2)*(pts[1].getValue(1) - pts[2].getValue(1)) )
					     + ( pts[1].getValue(2)*(pts[3].getValue(1) - pts[0].getValue(1)) )
						 + ( pts[2].getValue(2)*(pts[0].getValue(1) - pts[3].getValue(1)) )
						 + ( pts[3].getValue(2)*(pts[2].getValue(1) - pts[1].getValue(1)) );

				float ny = ( pts[0].getValue(0)*(pts[1].getValue(2) - pts[2].getValue(2)) )
					     + ( pts[1].getValue(0)*(pts[3].getValue(2) - pts[0].getValue(2)) )
						 + ( pts[2].getValue(0)*(pts[0].getValue(2) - pts[3].getValue(2)) )
						 + ( pts[3].getValue(0)*(pts[2].getValue(2) - pts[1].getValue(2)) );

				float nz = ( pts[0].getValue(1)*(pts[1].getValue(0) - pts[2].getValue(0)) )
					     + ( pts[1].getValue(1)*(pts[3].getValue(0) - pts[0].getValue(0)) )
						 + ( pts[2].getValue(1)*(pts[0].getValue(0) - pts[3].getValue(0)) )
						 + ( pts[3].getValue(1)*(pts[2].getValue(0) - pts[1].getValue(0)) );

                normals.setValue( i*(cellLen-1) + j, new PointFloat3( nx, ny, nz ) );

				// The right edge of this cell becomes the left edge of the next one, so each row
				// reads every node once.
				pts[0] = pts[2];
				pts[1] = pts[3];
			}
		}

		return normals;
	}

    
    
    public void _resetLights()
    {
        // Lights are per viewport. finishViewport calls this, so each viewport must set its lights
        // again.
        ambientLight[0]=0.0F;
        ambientLight[1]=0.0F;
        ambientLight[2]=0.0F;
        ambientLight[3]=1.0F;

        lightCount = 0;

        component.disable(GL.LIGHT0);
        component.disable(GL.LIGHT1);
        component.disable(GL.LIGHT2);
        component.disable(GL.LIGHT3);
        component.disable(GL.LIGHT4);
        component.disable(GL.LIGHT5);
        component.disable(GL.LIGHT6);
        component.disable(GL.LIGHT7);

    	float[] light_model_params = new float[4];
        light_model_params[0] = 0.0F;
        light_model_params[1] = 0.0F;
        light_model_params[2] = 0.0F;
        light_model_params[3] = 0.0F;
        component.lightModel(GL.LIGHT_MODEL_AMBIENT, light_model_params );
    }

	/// returns number max number of passes if progressive refinement enabled, 0 otherwise
	public int multiPassNumPasses()
	{
		// Nine passes when progressive refinement is on, matching the jitter table. 0 when it is
		// off.
		if( progressiveRefinement == true)
			return multiPassCount;
		else
			return 0;
	}

	/// returns current pass index if progressive refinement enabled, 0 otherwise
	public int multiPassCurrentPass()
	{ 
		if( progressiveRefinement == true)
			return multiPassIndex;
		else
			return 0;
	}

	/// starts a multi-pass render; returns the number of passes, 0 if disabled
	public int multiPassInit()
	{
		// This starts the countdown that _applyCamera and finishSceneRoot step through. It returns
		// 0 and leaves the index alone when refinement is off.
		if( progressiveRefinement == true)
		{ multiPassIndex=multiPassCount; return multiPassCount; }
		else
			return 0;
	}
	
	public void multiPassDisable(){ multiPassIndex=0; }

    /**
     * Gets a line pattern (as stored in a short) from a palette.
     * 
     * @param index
     *            the index to use in obtaining the line pattern.
     * @return a short representing a pattern of line segments and spaces.
     */
    private short getLinePattern(int index) {
        final int patternLimit = 4;
        // Entries set through setLinePattern win. Null entries below the limit use the built-in
        // patterns, and any other index draws solid.
        if ((index < linePatterns.size())&&(linePatterns.elementAt(index) != null)) {
            return ((Short) linePatterns.elementAt(index)).shortValue();
        } else if (index < patternLimit) {
            switch( index )
            {	
	            case 0: return (short)0xFFFF;
	            case 1: return (short)0xF0F0;
	            case 2: return (short)0x1111;
	            case 3: return (short)0xFAFA;
            }
        }
        return (short)0xFFFF;
    }

    /**
     * Gets a byte array of stippling from a palette.
     * 
     * @param index
     *            the index to use in obtaining the stipple.
     * @return a byte array representing the stipple to use, or null if no stipple is to be used.
     */
    private byte[] getSurfaceStipple(int index) {
        final int stippleLimit = 7;
        // Built-in stipples are made on first use and cached in the vector, so later lookups take
        // the first branch.
        if ((index < surfaceStipples.size())&&(surfaceStipples.elementAt(index) != null )) {
            return (byte[])surfaceStipples.elementAt(index);
        } else if(index < stippleLimit)  {
        	byte[] patterns = null;
            switch( index )
            {	
	            case 0:
	            	return null;//no stipple
	            case 1: patterns = new byte[8]; 
			            patterns[0] = (byte)0x80;
			            patterns[1] = (byte)0x40;
			            patterns[2] = (byte)0x20;
			            patterns[3] = (byte)0x10;
			            patterns[4] = (byte)0x08;
			            patterns[5] = (byte)0x04;
			            patterns[6] = (byte)0x02;
			            patterns[7] = (byte)0x01;
	            		break;
	            case 2: patterns = new byte[8]; 
	                    patterns[0] = (byte)0x01;
	                    patterns[1] = (byte)0x01;
	                    patterns[2] = (byte)0x01;
	                    patterns[3] = (byte)0x01;
	                    patterns[4] = (byte)0x01;
	                    patterns[5] = (byte)0x01;
	                    patterns[6] = (byte)0x01;
	                    patterns[7] = (byte)0xFF;
	            		break;
	            case 3: patterns = new byte[8]; 
	            		patterns[0] = (byte)0x81;
			            patterns[1] = (byte)0x42;
			            patterns[2] = (byte)0x24; //0010 0100
			            patterns[3] = (byte)0x18;
			            patterns[4] = (byte)0x18;
			            patterns[5] = (byte)0x24;
			            patterns[6] = (byte)0x42;
			            patterns[7] = (byte)0x81; //1000 0001
	            		break;
	            case 4: patterns = new byte[8]; 
	            		patterns[0] = (byte)0x01;
			            patterns[1] = (byte)0x02;
			            patterns[2] = (byte)0x04;
			            patterns[3] = (byte)0x08;
			            patterns[4] = (byte)0x10;
			            patterns[5] = (byte)0x20;
			            patterns[6] = (byte)0x40;
			            patterns[7] = (byte)0x80;
	            		break;
	            case 5: patterns = new byte[8]; 
	                    patterns[0] = (byte)0x00;
	                    patterns[1] = (byte)0x00;
	                    patterns[2] = (byte)0x00;
	                    patterns[3] = (byte)0x00;
	                    patterns[4] = (byte)0x00;
	                    patterns[5] = (byte)0x00;
	                    patterns[6] = (byte)0x00;
	                    patterns[7] = (byte)0xFF;
	            		break;
	            case 6: patterns = new byte[8]; 
	                    patterns[0] = (byte)0x01;
	                    patterns[1] = (byte)0x01;
	                    patterns[2] = (byte)0x01;
	                    patterns[3] = (byte)0x01;
	                    patterns[4] = (byte)0x01;
	                    patterns[5] = (byte)0x01;
	                    patterns[6] = (byte)0x01;
	                    patterns[7] = (byte)0x01;
                        break;
            }
            //need to make expanded stipple
            if(patterns != null){
	            // The 8x8 pattern is expanded into the 128-byte 32x32 form GL needs, the same way
	            // setSurfaceStipple does.
	            byte[] expanded = new byte[128];
		        int k = 0;
		        for( int i=0; i<4; i++ ) {
		        	   for( int j=0; j<8; j++ )
		        	   {
		        		   expanded[k++] = patterns[j];
		        		   expanded[k++] = patterns[j];
		        		   expanded[k++] = patterns[j];
		        		   expanded[k++] = patterns[j];
		        	   }
		        }
		        // A lookup past the current size grows the vector so the cached pattern has a
		        // place.
		        if(index >= surfaceStipples.size()){
		        	surfaceStipples.setSize(index+1);
		        }
		        surfaceStipples.setElementAt(expanded, index);
	            return expanded;
            }
        }
        return null;
    }

    /**
     * @see java.lang.Object#finalize()
     */
    protected void finalize() throws Throwable {
    	// destroy must tolerate being called both explicitly and from here.
    	component.destroy();
        component = null;
        
        super.finalize();
    }

    public boolean useTextureText() {
        return textureTextEnabled;
    }

    /**
     * Computes the eight corners (world coordinates) of the camera view volume.
     * @return an array of the eight world frustum corners.
     */
    private PointFloat3[] computeFrustumCorners() {
        PointFloat3[] retval = new PointFloat3[8];
        for (int i = 0; i < 8; i++) {
            retval[i] = new PointFloat3((float) 0.0, (float) 0.0, (float) 0.0);
        }

        Matrix4x4 invertedTransform;

        invertedTransform = _renState.getOverallTransformMatrix();

        invertedTransform.invert();

        // Device corners at depth 0 and 1 are mapped back to world space. All eight are always
        // filled, so the result is never null.
        PointFloat4 corner = new PointFloat4((float) -1.0, (float) -1.0,
                (float) 0.0, (float) 1.0);
        invertedTransform.transform(corner, corner);
        retval[0] = corner.project();

        corner = new PointFloat4(-1F, -1F, 1F, 1F);
        invertedTransform.transform(corner, corner);
        retval[1] = corner.project();

        corner = new PointFloat4(-1F, 1F, 0F, 1F);
        invertedTransform.transform(corner, corner);
        retval[2] = corner.project();

        corner = new PointFloat4(-1F, 1F, 1F, 1F);
        invertedTransform.transform(corner, corner);
        retval[3] = corner.project();

        corner = new PointFloat4(1F, -1F, 0F, 1F);
        invertedTransform.transform(corner, corner);
        retval[4] = corner.project();

        corner = new PointFloat4(1F, -1F, 1F, 1F);
        invertedTransform.transform(corner, corner);
        retval[5] = corner.project();

        corner = new PointFloat4(1F, 1F, 0F, 1F);
        invertedTransform.transform(corner, corner);
        retval[6] = corner.project();

        corner = new PointFloat4(1F, 1F, 1F, 1F);
        invertedTransform.transform(corner, corner);
        retval[7] = corner.project();

        return retval;
    }

 
    /**
     * Sets up the default lighting and material state.
     */
    private void initLighting() {
        component.enable(GL.LIGHTING);
        float[] light_direction = { (float) 1.0, (float) 1.0, (float) 1.0,
                (float) 0.0 };
        float[] default_params = { (float) 0.0, (float) 0.0, (float) 0.0,
                (float) 1.0 };
        float[] light_params = { (float) 0.7, (float) 0.7, (float) 0.7,
                (float) 1.0 };
        float[] light_spec = { (float) 1.0, (float) 1.0, (float) 1.0,
                (float) 1.0 };
        float[] amb_model_params = { (float) 0.31, (float) 0.31, (float) 0.31,
                (float) 1.0 };
        float[] mat_spec = { (float) 1.0, (float) 1.0, (float) 1.0,
                (float) 1.0 };
        float[] shiny = { (float) 64.0 };

        // Disable all lights, light both sides of polygons and
        // use an infinite viewer for specular highlights
        _resetLights();
        component.lightModel(GL.LIGHT_MODEL_TWO_SIDE, 1);
        component.lightModel(GL.LIGHT_MODEL_LOCAL_VIEWER, 0);

        component.pointSize(2.0F);

        component.enable(GL.LIGHTING);
        // Normals are renormalized after the modelview, so scaled transforms still light
        // correctly.
        component.enable(GL.NORMALIZE);

        // Set reflectance properties for complete Specular
        // which everyting in the scene is to be made of
        component.material(GL.FRONT_AND_BACK, GL.SPECULAR, mat_spec);
        component.material(GL.FRONT_AND_BACK, GL.SHININESS, shiny);

        // glColor drives ambient and diffuse reflectance. The unlit color calls therefore also
        // color lit surfaces.
        component.enable(GL.COLOR_MATERIAL);
        component.colorMaterial(GL.FRONT_AND_BACK, GL.AMBIENT_AND_DIFFUSE);

        component.shadeModel(GL.SMOOTH);
        component.frontFace(GL.CCW);
        component.hint(3154, 4354); // GL_PERSPECTIVE_CORRECTION_HINT, GL_NICEST
        component.blendFunc(GL.SRC_ALPHA, GL.ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Processes the picking hits and removes the viewport name.
     */
    public HitRecord[] finishPicking() {
        // The viewport name is popped after reading hits, as finishSceneRoot does in pick modes.
        HitRecord[] retarray = processHits();
        component.popName();
        return retarray;
    }

    public HitRecord[] finishCellPicking() {
		return finishPicking();
    }
    
	public void start() {
	}
	
	public void finish() {
    }
	

   /**
     * Draw a bounding box enclosing text.
     */
    private void drawTextBounds(String str, PointFloat3 anchor, 
            PointFloat3 upVector, PointFloat3 baselineVector) {
        
        Array quadArray;

        // Font attributes are saved around the extents query so the temporary baseline and up
        // vectors do not outlast this call.
        saveFontAttributes();
        setTextBaselineVector(baselineVector);
        setTextUpVector(upVector);

        quadArray = getTextExtents(str, false, anchor, null);
        restoreFontAttributes();
      
        com.zalnono.openviz2.fw.util.Debug.assert_(quadArray != null);

        // The lighting attribute bit is pushed so popAttrib restores the lighting enable state the
        // outline turned off.
        component.pushAttrib(GL.LIGHTING_BIT);
        component.disable(GL.LIGHTING);
        component.begin(GL.LINE_LOOP);
        
        PointFloat3[] quadTemp = (PointFloat3[])quadArray.getNativeArray();

        float x, y, z;
        for(int i = 0; i < 4; i++){
            x = quadTemp[i].getValue(0);
            y = quadTemp[i].getValue(1);
            z = quadTemp[i].getValue(2);
        	component.vertex(x, y, z);
        }
        component.end();
        component.popAttrib();
    }

    /*
     * Placeholder for computing a DataArrayAdapter for the specified render data;
     * always returns null.
     */
    private DataArrayAdapter createDataArrayAdapter(RenderData color) {
    	return null;
    }

    /**
     * Returns the select buffer length, computing it from the selection buffer size on first use.
     */
    private int computeSelectBufferLength() {
        if(selectBufferLength <= 0) {
            // The length is computed lazily and cached. setSelectionBufferSize resets it to -1 to
            // force a recompute. The default size of 10000 gives 240000.
            selectBufferLength = 24 * selectionBufferSize;
        }        
        return selectBufferLength;
    }
}
