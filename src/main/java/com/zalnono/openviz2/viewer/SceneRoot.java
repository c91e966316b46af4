/*
 * Root group node that starts and finishes each traversal through the Context, handing it the
 * render mode and selection list. In a DRAW traversal it also overlays watermark text in a
 * viewport covering the whole window. setEvaluationInfo builds the two text nodes, each a
 * one-point unstructured field carrying formatted text, and postDraw draws them while the title
 * node exists. setRenderMode and setSelectionList should be called before drawing, since preDraw
 * and postDraw read those fields directly. An AWT image can also be turned into a vertically
 * flipped color array.
 */
package com.zalnono.openviz2.viewer;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ISceneParent;
import com.zalnono.openviz2.fw.base.TraversalContextModeEnum;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.renderer.RenderModeEnum;

import java.awt.Image;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.util.Enumeration;
import java.util.Vector;

/** The scene graph root node. This node handles the main rendering, including drawing
 * evaluation watermarks.
 */
public class SceneRoot extends GroupSceneNode
                       implements ISceneParent, java.awt.image.ImageObserver {

    private static final String COPYRIGHT_NOTICE = "Copyright 1997-2000 Example Software";

    /**
     * Handed to context.startSceneRoot on every preDraw; it stays null until setRenderMode is
     * called.
     */
    private RenderModeEnum renderMode;

    /**
     * Passed to both startSceneRoot and finishSceneRoot, so the same list brackets the whole
     * traversal.
     */
    private ISelectionList selectionList;

    // Watermark text
    private GeometrySceneNode titleNode;
    /**
     * Built and cleared together with titleNode; postDraw checks titleNode first, so this node is
     * drawn only inside the title branch.
     */
    private GeometrySceneNode evalNode;
    /**
     * Recorded by setEvaluationInfo; drawing depends on whether the nodes exist, not on this flag.
     */
    private boolean evaluationEnabled = false;
    private int evalDaysLeft = 0;
    private String titleText = null;
    private String subtitleText = null;

    // Only used when evaluation is enabled.
    private Camera camera;


    /** Constructor.
     */
    public SceneRoot() {
        super();
        setPassLayout(true);
    }

    /** Adds a child to this node.
     * @param newChild The child to add
     */
    public void addChild(ISceneNode newChild) {
        super.addChild(newChild);
    }

    /** Removes a child from this node.
     * @param oldChild The child to remove
    */
    public void removeChild(ISceneNode oldChild) {
        super.removeChild(oldChild);
    }

    /** Inserts a child into this node.
     * @param newChild The child to add
     * @param index The index of the insert
     */
    public void insertChildAt(ISceneNode newChild, int index) {
        super.insertChildAt(newChild, index);
    }

    /** Returns prospective child index for next insert.
     * @return The index that a child added via insert should get
     * @see #insertChildAt
     */
    public int getMaxChildIndex() {
        return super.getMaxChildIndex();
    }

    /** Sets the given bounds on every manageable child and marks it managed.
     * @param viewport the viewport bounds
     */
    public void setViewport(ViewportBounds viewport) {
        // Every child implementing IManageableComponentSceneNode gets the same bounds. Null
        // entries and other children are skipped, and a null child vector leaves nothing to do.
        Vector children = super.getChildren();
        if (children != null) {
            Object child;
            Enumeration elements = children.elements();
            while (elements.hasMoreElements()) {
                child = elements.nextElement();
                if ((child != null) && (child instanceof IManageableComponentSceneNode)) {
                    IManageableComponentSceneNode manageableNode = (IManageableComponentSceneNode)child;
                    manageableNode.setBounds(viewport);
                    manageableNode.setManaged(true);
                }
            }
        }
    }

    /** Starts a root node.
     */
    public TraverserResultEnum preDraw(Context context,
                                        TraversalContextModeEnum contextMode,
                                        DrawPassEnum pass) {

        // contextMode and pass are ignored here; the context's result decides how traversal
        // continues.
        return context.startSceneRoot(this, renderMode, selectionList);
    }

    /** Finishes a root node.
     */
    public DrawPassEnum postDraw(Context context,
                                                 TraversalContextModeEnum contextMode,
                                                 DrawPassEnum pass) {

        // The overlay is drawn only in DRAW mode and only after setEvaluationInfo has built the
        // nodes.
        if ((contextMode == TraversalContextModeEnum.DRAW) && (titleNode != null)) {
            if (camera == null) {
                // Created once and reused on later frames, so the overlay has a fixed default view
                // that does not depend on the scene's own camera.
                camera = new Camera(new ViewVolume(), ReadOnlyCamera.PositionDefault, ReadOnlyCamera.OrientationDefault, true);
            }
            context.setCamera(camera);
            Viewport viewport = context.getWindow();
            // A fresh viewport over the whole window gives the text the same placement however the
            // scene is viewed; finishViewport below closes it.
            context.startViewport(null, viewport, DrawPassEnum.FIRST);
            context.setFontSize(22.0);
            context.setFontFamily("Arial");
            context.setFontWeight(FontWeightEnum.BOLD);
            context.setTextColor(new java.awt.Color(.75f, .75f, .75f));
            context.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.CENTER);
            // The title is a single point at the origin, drawn centered in 22-point bold gray.
            context.drawGeometrySceneNode(titleNode);

            double width = viewport.getWidth();
            double height = viewport.getHeight();
            if (evalNode != null) {
                // shift to the right edge according to the aspect ratio.
                double wid = 0;
                if (height > 0.0) {
                    // For an 800x600 window, wid = 800/600 - 1 ≈ 0.333, so text anchored near x =
                    // 1 moves to about x = 1.333, following the wider aspect. A zero height leaves
                    // wid at 0 instead of dividing by zero.
                    wid = (width/height)-1.0;
                }
                // The translation applies only to the eval text; the popMatrix after the draw must
                // balance this push.
                context.pushMatrix(Matrix4x4.createTranslation(new PointFloat3((float)wid, 0f, 0f)));
                context.setFontSize(10.0);
                context.setFontFamily("Arial");
                context.setFontStyle(FontStyleEnum.NORMAL);
                context.setFontWeight(FontWeightEnum.BOLD);
                context.setTextColor(new java.awt.Color(.5f, .5f, .5f));
                context.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.RIGHT);
                context.setTextJustification(TextJustificationEnum.END);
                context.setTextVerticalAlignment(TextVerticalAlignmentEnum.BOTTOM);
                context.setBillboardTextSizeMode(BillboardTextSizeModeEnum.FONT_SIZE);
                context.drawGeometrySceneNode(evalNode);
                context.popMatrix();
            }
            context.finishViewport(this);
        }
        // Runs in every traversal mode, not just DRAW, so each startSceneRoot in preDraw is paired
        // with a finish.
        context.finishSceneRoot(this, selectionList);
        // Dirty flags are cleared once the root has finished, so a change is reported for one
        // traversal only.
        getAttributeList().clearDirties();
        return DrawPassEnum.DONE;
    }


    // Package Methods
    void setRenderMode(RenderModeEnum mode) {
        renderMode = mode;
    }

    void setSelectionList(ISelectionList selList) {
        selectionList = selList;
    }

    void setEvaluationEnabled(boolean enabled) {
        // Disabling goes through setEvaluationInfo with zero days and null texts, which also drops
        // both text nodes.
        setEvaluationInfo(enabled, 0, null, null);
    }

    void setEvaluationInfo(boolean enabled, int evalDaysLeft, String titleText, String subtitleText) {
        evaluationEnabled = enabled;
        this.evalDaysLeft = evalDaysLeft;
        if (titleText == null) {
            this.titleText = null;
        } else {
            // Stores a new String copy of the title text.
            this.titleText = new String(titleText);
        }
        if (subtitleText == null) {
            this.subtitleText = null;
        } else {
            this.subtitleText = new String(subtitleText);
        }

        // With evaluation off, both nodes are dropped and postDraw skips the overlay.
        if (enabled == false) {
            titleNode = null;
            evalNode = null;
            return;
        }

        // Title node
        ArrayPointFloat3 pos = new ArrayPointFloat3(new Dimensions(1));
        // The title field holds one point at the origin and one point cell that refers to point 0.
        // Its node data is the title string tagged FORMATTED_TEXT, so markup in it is interpreted.
        pos.setValue(0, new PointFloat3(0, 0, 0));
        ArrayInt ids = new ArrayInt(new Dimensions(1));
        ids.setValue(0, 0);
        ArrayString ids1 = new ArrayString(new Dimensions(1));
        ids1.setValue(0, this.titleText);
        UnstructuredField field = new UnstructuredField(pos);
        field.addCellSet(new PointCellSet(ids));
        DataArrayBase dataArray = new DataArray(ids1);
        dataArray.setTag(DataTagEnum.FORMATTED_TEXT);
        field.addNodeData(dataArray);
        titleNode = new GeometrySceneNode(field);

        // info node
        ArrayPointFloat3 pos1 = new ArrayPointFloat3(new Dimensions(1));
        // Placed just inside the bottom-right corner of the ±1 range. With right and bottom
        // alignment in postDraw, the text grows up and to the left from there.
        pos1.setValue(0, new PointFloat3(0.9999f, -0.9999f, 0));
        ArrayInt ids0 = new ArrayInt(new Dimensions(1));
        ids0.setValue(0, 0);
        ArrayString ids2 = new ArrayString(new Dimensions(1));
        String stext = new String(this.subtitleText);
        // "<BR/>" starts a new line in the formatted text, and 1 takes the singular. For example,
        // subtitle "Demo" with 3 days becomes "Demo<BR/>3 eval days left".
        if (evalDaysLeft == 1) {
            stext = stext + "<BR/>" + 1 + " eval day left";
        } else {
            stext = stext + "<BR/>" + evalDaysLeft + " eval days left";
        }
        ids2.setValue(0, stext);
        UnstructuredField field1 = new UnstructuredField(pos1);
        field1.addCellSet(new PointCellSet(ids0));
        DataArrayBase dataArray1 = new DataArray(ids2);
        dataArray1.setTag(DataTagEnum.FORMATTED_TEXT);
        field1.addNodeData(dataArray1);
        evalNode = new GeometrySceneNode(field1);
    }

    private ArrayColor imageToColors(Image image) {
        ArrayColor ret = null;
        if (image == null) {
            return ret;
        }

        // This object is the image observer. A size not yet known comes back as a negative value,
        // and the method then returns null.
        int w = image.getWidth(this);
        int h = image.getHeight(this);
        if ((w <= 0) || (h <= 0)) {
            return ret;
        }

        int colors[] = new int[w * h];

        // Fills colors row by row in the default RGB int format, w ints per row starting at offset
        // 0.
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, w, h, colors, 0, w);
        try {
            grabber.grabPixels();
        } catch (InterruptedException e) {
            // If the wait is interrupted, no array is produced and null is returned.
            System.err.println("interrupted waiting for pixels!");
            return ret;
        }

        // Now turn into a colors array, flipped vertically.
        ret = new ArrayColor(new Dimensions(h, w));
        int i, j;
        int pix;
        for (i = 0; i < h; i++) {
            for (j = 0; j < w; j++) {
                pix = colors[i*w + j];
                // Image row i goes to row h-i-1, so the top row ends up last. For h = 4, row 0 is
                // stored at row 3. Color(int) keeps only the RGB bits, so each color is opaque.
                ret.setValue((h-i-1)*w + j, new java.awt.Color(pix));
            }
        }
        return ret;
    }

    public boolean imageUpdate(Image image,
                               int info,
                               int x,
                               int y,
                               int width,
                               int height) {
        boolean ret = false;

        // Returning false tells the image producer no more updates are needed. That happens once
        // the image is complete or loading failed or was aborted; otherwise true keeps the updates
        // coming.
        if ((info & (ImageObserver.ALLBITS | ImageObserver.ERROR | ImageObserver.ABORT)) != 0) {
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }

    /** Set the watermark image.
     * 
     * @param image the AWT image
    */
    public void setWatermarkImage(Image image) {
    }

}
