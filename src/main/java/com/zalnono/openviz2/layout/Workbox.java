package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.DrawPassEnum;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.NonDispatchedComponent;
import com.zalnono.openviz2.fw.base.TraversalContextModeEnum;
import com.zalnono.openviz2.fw.base.TraverserResultEnum;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LinearTransform;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.util.Vector;

/**

The workbox is a group SceneNode which also defines a cartesian transform that
can be accessed via the geometry created by the nodes in the workbox.
 * <p>
 * Caveat: This class scans the 2 attributes: xOrigin and yOrigin as well as
 * xSize and ySize.
 */
public class Workbox extends ManageableComponentSceneNode implements
        IContextDispatched {

    // **************************************************************
    // static (class) fields
    // **************************************************************

    /** Error code used when a Workbox has zero sizes in X, Y and Z */
    public static final int E_ZERO_WORKBOX_SIZES = 1;

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    private static final String releaseCode = "OV241/40419";

    // **************************************************************
    // instance (object) fields
    // **************************************************************

    // a groupSceneNode that holds the children of the workbox

    private GroupSceneNode childGroup;

    // the translation matrix attribute applied to the childGroup

    private AttributeMatrix4x4 transform;

    // the optional frame node that can be created
    private GeometrySceneNode frameNode;

    // flag to indicate if layout was done
    private boolean layoutDone = false;

    /** Local storage of the xOrigin attritube */
    private AttributeNumber xOrigin;

    /** Local storage of the yOrigin attritube */
    private AttributeNumber yOrigin;

    /** Local storage of the zOrigin attritube */
    private AttributeNumber zOrigin;

    /** Local storage of the xSize attritube */
    private AttributeNumber xSize;

    /** Local storage of the ySize attritube */
    private AttributeNumber ySize;

    /** Local storage of the zSize attritube */
    private AttributeNumber zSize;

    /** Local storage of the showFrame attritube */
    private AttributeBoolean showFrame;

    /** Local storage of the aspectRatio attritube */
    private AttributeNumber aspectRatio;

    /**
     * Public constructor, which is the default constructor
     * 
     */
    public Workbox() {
        this("Workbox");
    }

    /**
     * Public constructor for specified name
     */
    public Workbox(String name) {
        super(name);

        frameNode = null;

        // store local attributes
        // xOrigin
        AttributeList attrList = getAttributeList();

        xOrigin = new AttributeNumber("xOrigin",
                new Double(0), AttributeBehaviorModeEnum.INHERITABLE,
                true);

        attrList.addAttribute(xOrigin);

        // yOrigin
        yOrigin = new AttributeNumber("yOrigin", new Double(
                0), AttributeBehaviorModeEnum.INHERITABLE, true);

        attrList.addAttribute(yOrigin);

        // zOrigin
        zOrigin = new AttributeNumber("zOrigin", new Double(
                0), AttributeBehaviorModeEnum.INHERITABLE, true);

        attrList.addAttribute(zOrigin);

        // xSize
        xSize = new AttributeNumber("xSize", new Double(2.0),
                AttributeBehaviorModeEnum.INHERITABLE, true);

        attrList.addAttribute(xSize);

        // ySize
        ySize = new AttributeNumber("ySize", new Double(2.0),
                AttributeBehaviorModeEnum.INHERITABLE, true);

        attrList.addAttribute(ySize);

        zSize = new AttributeNumber("zSize", new Double(2.0),
                AttributeBehaviorModeEnum.INHERITABLE, true);

        attrList.addAttribute(zSize);

        // showFrame
        showFrame = new AttributeBoolean("frame", new Boolean(
                false), AttributeBehaviorModeEnum.INHERITABLE, true);

        attrList.addAttribute(showFrame);

        // aspectRatio
        aspectRatio = new AttributeNumber("aspectRatio");

        // Created without a value, so it stays UNSET. getAspectRatio then reports -1.0 and layout
        // treats it as having no ratio.
        attrList.addAttribute(aspectRatio);

        // We create our own child group
        childGroup = new GroupSceneNode();
        childGroup.setPassLayout(true);

        // super.addChild is needed because this class's addChild forwards to childGroup, while
        // childGroup itself must be a direct child of the workbox.
        super.addChild(childGroup);

        // create the transform that sources our children
        transform = new AttributeMatrix4x4("matrix",
                new LinearTransform(new Matrix4x4()), new PointFloat3(),
                AttributeBehaviorModeEnum.INHERITABLE);

        // add the modeling transform to the childGroup
        childGroup.getAttributeList().addAttribute(transform);

        _setDispatcher(new ContextDispatcher(this));
    }

    /**
     * Gets the xOrigin value See {@link AttributeNumber}.
     */
    public final synchronized Double getXOrigin() {
        // The value is read as any Number and returned as a new Double.
        return new Double(xOrigin.getValue().doubleValue());
    }

    /**
     * Sets the xOrigin value See {@link AttributeNumber}.
     */
    public final synchronized void setXOrigin(Double v) {
        if (v != null) {
            // The early return needs both an equal value and SET_BY_USER mode. Setting a value
            // equal to a default or calculated one still marks it user-set and sends an update. A
            // null argument resets the value to its default and always sends an update.
            if ((getXOrigin().doubleValue() == v.doubleValue())
                    && (xOrigin.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
                return;
            xOrigin.setValue(new Double(v.doubleValue()));
        } else {
            xOrigin.resetValue();
        }
        sendUpdateNeeded();
    }

    /**
     * Gets the yOrigin value See {@link AttributeNumber}.
     */
    public final synchronized Double getYOrigin() {
        return new Double(yOrigin.getValue().doubleValue());
    }

    /**
     * Sets the yOrigin value See {@link AttributeNumber}.
     */
    public final synchronized void setYOrigin(Double v) {
        if (v != null) {
            if ((getYOrigin().doubleValue() == v.doubleValue())
                    && (yOrigin.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
                return;
            yOrigin.setValue(new Double(v.doubleValue()));
        } else {
            yOrigin.resetValue();
        }
        sendUpdateNeeded();
    }

    /**
     * Gets the zOrigin value See {@link AttributeNumber}.
     */
    public final synchronized Double getZOrigin() {
        return new Double(zOrigin.getValue().doubleValue());
    }

    /**
     * Sets the zOrigin value See {@link AttributeNumber}.
     */
    public final synchronized void setZOrigin(Double v) {
        if (v != null) {
            if ((getZOrigin().doubleValue() == v.doubleValue())
                    && (zOrigin.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
                return;
            zOrigin.setValue(new Double(v.doubleValue()));
        } else {
            zOrigin.resetValue();
        }
        sendUpdateNeeded();
    }

    /**
     * Gets the xSize value See {@link AttributeNumber}.
     */
    public final synchronized Double getXSize() {
        return new Double(xSize.getValue().doubleValue());
    }

    /**
     * Sets the xSize value See {@link AttributeNumber}.
     */
    public final synchronized void setXSize(Double v) {
        if (v != null) {
            // Negative sizes throw; zero is accepted. A null argument skips this check and resets
            // the value instead.
            if (v < 0) {
                throw new IllegalArgumentException("Size must be positive");
            }

            if ((getXSize().doubleValue() == v.doubleValue())
                    && (xSize.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
                return;
            xSize.setValue(new Double(v.doubleValue()));
        } else {
            xSize.resetValue();
        }
        sendUpdateNeeded();
    }

    /**
     * Gets the ySize value See {@link AttributeNumber}.
     */
    public final synchronized Double getYSize() {
        return new Double(ySize.getValue().doubleValue());
    }

    /**
     * Sets the ySize value See {@link AttributeNumber}.
     */
    public final synchronized void setYSize(Double v) {
        if (v != null) {
            if (v < 0) {
                throw new IllegalArgumentException("Size must be positive");
            }

            if ((getYSize().doubleValue() == v.doubleValue())
                    && (ySize.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
                return;
            ySize.setValue(new Double(v.doubleValue()));
        } else {
            ySize.resetValue();
        }
        sendUpdateNeeded();
    }

    /**
     * Gets the zSize value See {@link AttributeNumber}.
     */
    public final synchronized Double getZSize() {
        return new Double(zSize.getValue().doubleValue());
    }

    /**
     * Sets the zSize value See {@link AttributeNumber}.
     */
    public final synchronized void setZSize(Double v) {
        if (v != null) {
            if (v < 0) {
                throw new IllegalArgumentException("Size must be positive");
            }
            if ((getZSize().doubleValue() == v.doubleValue())
                    && (zSize.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
                return;
            zSize.setValue(new Double(v.doubleValue()));
        } else {
            zSize.resetValue();
        }
        sendUpdateNeeded();
    }

    /**
     * Gets the showFrame value. If <code>true</code>, then a frame
     * spanning the sizes of the Workbox will be generated. See
     * {@link AttributeBoolean}.
     */
    public final synchronized boolean getShowFrame() {
        return showFrame.getValue().booleanValue();
    }

    /**
     * Sets the showFrame value. If <code>true</code>, then a frame spanning
     * the sizes of the Workbox will be generated. See
     * {@link AttributeBoolean}. The default is <code>false</code>.
     */
    public final synchronized void setShowFrame(boolean v) {
        if ((getShowFrame() == v)
                && (showFrame.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;
        this.showFrame.setValue(new Boolean(v));
        sendUpdateNeeded();
    }

    /**
     * Gets the aspectRatio value, or -1.0 if it is unset. See
     * {@link AttributeNumber}.
     */
    public final synchronized double getAspectRatio() {
        double aspectRatio;
        // Uses the local source mode, so -1.0 is returned whenever this node's own aspect ratio is
        // UNSET.
        if (this.aspectRatio.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            aspectRatio = this.aspectRatio.getValue()
                .doubleValue();
        } else
            aspectRatio = -1.0;
        return aspectRatio;
    }

    /**
     * Sets the aspectRatio value See {@link AttributeNumber}. The default is
     * <code>UNSET</code>.
     */
    public final synchronized void setAspectRatio(double ratio) {
        // When the ratio is unset, getAspectRatio gives -1.0, which matches only an argument of
        // -1.0; the source-mode check then decides.
        if (getAspectRatio() == ratio
                && aspectRatio.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            return;
        // The absolute value is stored, so -2 is stored as 2. A negative argument therefore never
        // equals what getAspectRatio returns, and it always sends an update.
        aspectRatio.setValue(new Double(Math.abs(ratio)));
        sendUpdateNeeded();
    }

    /**
     * Gets release information for component.
     */
    public String getReleaseInfo() {
        return releaseCode;
    }

    // override some methods so we functionally become the group
    /**
     * @return list of children
     */
    java.util.Vector getGroupChildren() {
        // Returns childGroup's children, not those of the workbox node itself.
        return childGroup.getChildren();
    }

    /**
     * Removes a child from the child group.
     */
    void removeGroupChild(ISceneNode comp) {
        childGroup.removeChild(comp);
    }

    /**
     * Adds a scene node child.
     */
    public synchronized void addChild(ISceneNode comp) {
        childGroup.addChild(comp);
    }

    /**
     * Insert a scene node at a specific location as a child.
     */
    public synchronized void insertChildAt(ISceneNode comp, int loc) {
        childGroup.insertChildAt(comp, loc);
    }

    /**
     * Removes the specified scene node as child.
     */
    public synchronized void removeChild(ISceneNode comp) {
        childGroup.removeChild(comp);
    }

    /**
     * Removes all the children of the indicated SceneNode.
     */
    public synchronized void removeAllChildren() {
        childGroup.removeAllChildren();
    }

    /*
     * Traverses the scene graph without drawing.
     */
    public synchronized void contextUpdate(Context dc) {
        // Only unmanaged workboxes are checked and translated here; managed ones get their
        // transform during layout.
        if (!this._isManaged) {
            /*
             * Check to make sure that if we are not being managed, that we have
             * at least a non-zero size
             */
            if ((this.xSize.getValue().doubleValue() < 1.0e-7f)
                    && (this.ySize.getValue().doubleValue() < 1.0e-7f)
                    && (this.zSize.getValue().doubleValue() < 1.0e-7f)) {
                // Thrown only when all three sizes are below 1e-7; a single non-zero size is
                // enough to pass.
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT,
                        E_ZERO_WORKBOX_SIZES, "Workbox has zero size X, Y and Z");
            }
            updateTransform();
        }
    }

    /**
     * Walks the scene graph during the layout pass and determines the
     * sizes and origins.
     */
    protected TraverserResultEnum layoutComponent(Context dc) {
        // Unmanaged workboxes get their transform from contextUpdate instead.
        if (_isManaged == false) {
            // this component is not being managed, so lets not do any
            // layout at all
            return TraverserResultEnum.NO_DEEPER;
        }

        // Check to see if we have any user set attributes
        boolean xSizeSet = (xSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);

        boolean ySizeSet = (ySize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);

        boolean xOriginSet = (xOrigin.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);

        boolean yOriginSet = (yOrigin.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);

        boolean anySet = (xSizeSet || ySizeSet || xOriginSet || yOriginSet);

        boolean allSet = (xSizeSet && ySizeSet && xOriginSet && yOriginSet);

        if ((getDebugLevel() & NonDispatchedComponent.DEBUG_LEVEL_LAYOUT) != 0) {
            if (allSet) {
                infoMessage(NonDispatchedComponent.DEBUG_LEVEL_LAYOUT, "layoutComponent: allSet");
            } else {
                if (anySet) {
                    infoMessage(
                            NonDispatchedComponent.DEBUG_LEVEL_LAYOUT,
                            "layoutComponent: SET_BY_USER = "
                                + (xSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ? "xSize, "
                                        : "")
                                + (ySize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ? "ySize, "
                                        : "")
                                + (xOrigin.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ? "xOrigin, "
                                        : "")
                                + (yOrigin.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER ? "yOrigin, "
                                        : ""));
                } else
                    infoMessage(NonDispatchedComponent.DEBUG_LEVEL_LAYOUT,
                            "layoutComponent: !anySet");
            }
        }

        // If allSet then we just compute the origin and return no deeper
        if (allSet) {
            // When all four values come from the user, only the translation is refreshed. No
            // fitting is done and children are not traversed.
            updateTransform();
            return TraverserResultEnum.NO_DEEPER;
        }

        // If we're not allSet, then we need to do work in postDraw

        ViewportBounds allowedBounds = getBounds();
        // Returning before layoutDone is set makes postDraw skip fitting for this pass.
        if (allowedBounds == null) {
            // not really in layout stage
            return TraverserResultEnum.NO_DEEPER;
        }

        // Origins the user has not set start at 0 and are marked CALCULATED rather than
        // SET_BY_USER, so postDraw and later layout passes may overwrite them.
        if (!xOriginSet)
            xOrigin.setValue(new Double(0.0), AttributeSourceModeEnum.CALCULATED);

        if (!yOriginSet)
            yOrigin.setValue(new Double(0.0), AttributeSourceModeEnum.CALCULATED);

        // now determine the appropriate xSize and ySize
        // depending on which is set by the user
        double bDisplayAspectRatio = allowedBounds.getWidth()
            / allowedBounds.getHeight();

        // bDisplayAspectRatio is width over height; 800x600 gives 1.333. Both sizes are written as
        // CALCULATED, so the user-set checks above stay false for them on the next pass and they
        // are recomputed.
        if (xSizeSet) {
            // if the xSize is set, we use it,
            // but check to see if the aspect ratio is set
            // and then calculate or default the ySize
            if (!ySizeSet) {
                if (aspectRatio.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                    // With xSize 3.0 and a ratio of 1.5, ySize becomes 2.0.
                    ySize.setValue(new Double(getXSize().doubleValue()
                            / getAspectRatio()),
                            AttributeSourceModeEnum.CALCULATED);
                } else {
                    // default ySize to 1.5
                    ySize.setValue(new Double(1.5),
                            AttributeSourceModeEnum.CALCULATED);
                }
            }
        } else if (ySizeSet) {
            // if the ySize is set, we use it
            // but check to see if the aspect ratio is set
            // and then calculate or default the xSize
            if (aspectRatio.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                // With ySize 2.0 and a ratio of 1.5, xSize becomes 3.0.
                xSize.setValue(new Double(getYSize().doubleValue()
                        * getAspectRatio()),
                        AttributeSourceModeEnum.CALCULATED);
            } else {
                // default xSize to 1.5 x the display aspect ratio
                xSize.setValue(
                        new Double(bDisplayAspectRatio * 1.5),
                        AttributeSourceModeEnum.CALCULATED);
            }
        } else {
            // if neither xSize or ySize are set, we use the
            // aspect ratio if it IS set, otherwise we just
            // set the xSize from the display aspect ratio and
            // the ySize to 1.5
            if (aspectRatio.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                // At 800x600 (display ratio 1.333), a ratio of 2 gives xSize 2.0 and ySize 1.0. A
                // ratio of 1 takes the else branch and gives xSize 1.5 and ySize 1.5. Either way
                // the box fits within 2.0 by 1.5.
                if (getAspectRatio() > bDisplayAspectRatio) {
                    // requested aspect ratio is wider than the display
                    // aspect ratio, so set the xSize to 1.5 x
                    // bDisplayAspectRatio
                    xSize.setValue(
                            new Double(bDisplayAspectRatio * 1.5),
                            AttributeSourceModeEnum.CALCULATED);
                    ySize.setValue(
                            new Double(bDisplayAspectRatio * 1.5 / getAspectRatio()),
                            AttributeSourceModeEnum.CALCULATED);
                } else {
                    // requested aspect ratio is skinnier than the display
                    // aspect ratio, so set the xSize to 1.5 x
                    // the aspect ratio and the ySize to 1.5
                    xSize.setValue(
                            new Double(getAspectRatio() * 1.5),
                            AttributeSourceModeEnum.CALCULATED);
                    ySize.setValue(new Double(1.5),
                            AttributeSourceModeEnum.CALCULATED);
                }
            } else {
                // With no ratio, the box fills 1.5 of the 2-unit display height and the same
                // fraction of the width: 800x600 gives 2.0 by 1.5.
                xSize.setValue(
                        new Double(bDisplayAspectRatio * 1.5),
                        AttributeSourceModeEnum.CALCULATED);
                ySize.setValue(new Double(1.5),
                        AttributeSourceModeEnum.CALCULATED);
            }
        }

        // Set only on this path; postDraw checks it to decide whether to fit origins and sizes to
        // the children.
        layoutDone = true;

        return TraverserResultEnum.OK;
    }/*
       * layoutComponent
       */

    /**
     * Override of post draw so we can fit the origins and sizes to the
     * extents of the children.
     */
    public DrawPassEnum postDraw(Context dc,
            TraversalContextModeEnum traverser, DrawPassEnum drawPass) {
        // Fitting happens only on a layout traversal that follows a layoutComponent call which
        // reached its end. Every other pass clears the flag and delegates to the superclass.
        if ((traverser != TraversalContextModeEnum.LAYOUT)
                || (layoutDone == false)) {
            layoutDone = false;
            return super.postDraw(dc, traverser, drawPass);
        }

        if ((getDebugLevel() & NonDispatchedComponent.DEBUG_LEVEL_LAYOUT) != 0) {
            infoMessage(NonDispatchedComponent.DEBUG_LEVEL_LAYOUT, "postDraw");
        }

        if (_isManaged == false) {
            // this component is not being managed, so lets not do any
            // transform stuff
            return DrawPassEnum.DONE;
        }

        // The extents start as the workbox rectangle itself, origin plus or minus half the size,
        // so the merged result always covers at least that box. Z is fixed at 0; only x and y are
        // fitted.
        PointFloat3 minExtents = new PointFloat3((float) (getXOrigin()
                .doubleValue() - getXSize().doubleValue() / 2.0),
                (float) (getYOrigin().doubleValue() - getYSize().doubleValue() / 2.0),
                (float) 0.0);

        PointFloat3 maxExtents = new PointFloat3((float) (getXOrigin()
                .doubleValue() + getXSize().doubleValue() / 2.0),
                (float) (getYOrigin().doubleValue() + getYSize().doubleValue() / 2.0),
                (float) 0.0);

        Vector graphNodes = childGroup.getChildren();
        if (graphNodes != null) {
            int nNodes = graphNodes.size();
            for (int i = 0; i < nNodes; i++) {
                ISceneNode curr_obj = (ISceneNode) graphNodes.elementAt(i);

                if (curr_obj instanceof IAxisComponent) {
                    ArrayPointFloat3 extents = ((IAxisComponent) curr_obj)
                        .getExtents();

                    if (extents != null) {
                        // Only the first two points of each axis component's extents are read, and
                        // each is merged into the x and y minimum and maximum.
                        for (int j = 0; j < 2; j++) {
                            PointFloat3 point = extents.getValue(j);
                            if (point.getValue(0) < minExtents.getValue(0)) {
                                minExtents.setValue(0, point.getValue(0));
                            }
                            if (point.getValue(0) > maxExtents.getValue(0)) {
                                maxExtents.setValue(0, point.getValue(0));
                            }
                            if (point.getValue(1) < minExtents.getValue(1)) {
                                minExtents.setValue(1, point.getValue(1));
                            }
                            if (point.getValue(1) > maxExtents.getValue(1)) {
                                maxExtents.setValue(1, point.getValue(1));
                            }
                        }
                    }
                }
            }
            if ((getDebugLevel() & NonDispatchedComponent.DEBUG_LEVEL_LAYOUT) != 0) {
                infoMessage(NonDispatchedComponent.DEBUG_LEVEL_LAYOUT,
                        "Extents = " + "{" + minExtents.getValue(0) + ","
                        + minExtents.getValue(1) + "} " + "{"
                        + maxExtents.getValue(0) + ","
                        + maxExtents.getValue(1) + "}");
            }

            // now we need the dimensions of the available display
            // so we can position the children's bounding box
            ViewportBounds wBounds = getBounds();
            // h converts pixels to layout units: a viewport 600 pixels high gives h = 2/600, about
            // 0.0033 units per pixel. bBoxWidth is the half-width in those units, 800/600 = 1.333.
            double h = 2.0 / wBounds.getHeight();
            double bBoxWidth = wBounds.getWidth() / wBounds.getHeight();

            if ((getDebugLevel() & NonDispatchedComponent.DEBUG_LEVEL_LAYOUT) != 0) {
                infoMessage(NonDispatchedComponent.DEBUG_LEVEL_LAYOUT, "Bounds = " + "{"
                        + wBounds.getWidth() + "," + wBounds.getHeight()
                        + "}");
            }

            // determine if xOrigin was not set by user, to set it
            // automatically
            if (xOrigin.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                // Pixels map to a space where the viewport height spans 2 units (-1 to 1) and the
                // width spans twice width/height. This term is the centre of the inset-reduced
                // viewport in that space: 800x600 with no insets gives -1.333 + (2/600) * 400 = 0.
                double dx = (-bBoxWidth + h
                        * (_insets.getLeft() + (wBounds.getWidth()
                                - _insets.getRight() - _insets.getLeft()) / 2.0));

                // Subtracting the centre of the children's extents moves that centre onto the
                // viewport centre. Extents from -0.5 to 1.5 have a centre of 0.5, so dx drops by
                // 0.5.
                dx = dx
                    - (minExtents.getValue(0) + (maxExtents.getValue(0) - minExtents
                            .getValue(0)) / 2.0f);

                xOrigin.setValue(new Double(dx),
                        AttributeSourceModeEnum.CALCULATED);

                // also move the extents so we can test if we are in
                // bounds
                minExtents.setValue(0, minExtents.getValue(0)
                        + (float) dx);
                maxExtents.setValue(0, maxExtents.getValue(0)
                        + (float) dx);
            }

            // determine if yOrigin was not set by user, to set it
            // automatically
            if (yOrigin.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                double dy = (-1.0 + h
                        * (_insets.getBottom() + (wBounds.getHeight()
                                - _insets.getTop() - _insets.getBottom()) / 2.0));

                dy = dy
                    - (minExtents.getValue(1) + (maxExtents.getValue(1) - minExtents
                            .getValue(1)) / 2.0f);

                yOrigin.setValue(new Double(dy),
                        AttributeSourceModeEnum.CALCULATED);

                minExtents.setValue(1, minExtents.getValue(1)
                        + (float) dy);
                maxExtents.setValue(1, maxExtents.getValue(1)
                        + (float) dy);
            }

            // The transform depends only on the origins, so it is updated here. The size shrinking
            // below never changes the origins.
            updateTransform();

            // lets see if we are inbounds...
            boolean inBounds = true;

            // Fitting is skipped only when an aspect ratio is set and at least one size is
            // user-set, because the user size and the ratio then fix both sizes.
            if ((aspectRatio.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
                    || ((xSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) && (ySize
                        .getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER))) {
                if (xSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                    double minX = (-bBoxWidth + h * _insets.getLeft());
                    double maxX = (bBoxWidth - h * _insets.getRight());

                    if ((minExtents.getValue(0) < minX)
                            || (maxExtents.getValue(0) > maxX)) {
                        // we do need to shrink
                        double diff1 = minX - minExtents.getValue(0);
                        double diff2 = maxExtents.getValue(0) - maxX;

                        // take the larger overshoot
                        if (diff2 > diff1) {
                            diff1 = diff2;
                        }

                        // The box stays centred, so removing the larger overshoot from both sides
                        // takes twice that amount off the size. Overshoots of 0.2 on the left and
                        // 0.1 on the right give diff 0.4, so an xSize of 3.0 becomes 2.6. A diff
                        // that is not below the current size is ignored, so the size never reaches
                        // zero or goes negative.
                        double diff = 2.0 * diff1;
                        if ((diff > 0) && (diff < getXSize())) {
                            // shrink the xSize
                            inBounds = false;
                            xSize.setValue(new Double(getXSize()
                                            .doubleValue() - diff),
                                    AttributeSourceModeEnum.CALCULATED);

                            // Keeps the requested ratio by recomputing ySize from the shrunk
                            // xSize.
                            if (aspectRatio.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                                ySize.setValue(new Double(getXSize()
                                        .doubleValue()
                                        / getAspectRatio()),
                                        AttributeSourceModeEnum.CALCULATED);
                            }
                        }
                    }
                }

                if (ySize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                    // With a user xSize and an aspect ratio, ySize follows from those two and is
                    // not shrunk on its own.
                    if ((xSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
                            || (aspectRatio.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)) {
                        double minY = (-1.0 + h * _insets.getBottom());
                        double maxY = (1.0 - h * _insets.getTop());

                        if ((minExtents.getValue(1) < minY)
                                || (maxExtents.getValue(1) > maxY)) {
                            double diff1 = minY - minExtents.getValue(1);
                            double diff2 = maxExtents.getValue(1) - maxY;

                            if (diff2 > diff1) {
                                diff1 = diff2;
                            }

                            double diff = 2.0 * diff1;
                            // Same rule as for x: shrink only while the result stays positive, and
                            // when an aspect ratio is set, derive xSize from the new ySize.
                            if ((diff > 0) && (diff < getYSize())) {
                                // shrink the ySize
                                inBounds = false;
                                ySize.setValue(new Double(getYSize()
                                                .doubleValue() - diff),
                                        AttributeSourceModeEnum.CALCULATED);
                                if (aspectRatio.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                                    xSize.setValue(new Double(getYSize()
                                            .doubleValue()
                                            * getAspectRatio()),
                                            AttributeSourceModeEnum.CALCULATED);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Clears the flag so that the next layout pass must run layoutComponent again before any
        // fitting.
        layoutDone = false;
        return super.postDraw(dc, traverser, drawPass);
    }/*
       * postDraw traversal override
       */

    public synchronized void drawComponent(Context dc) {
        // Any previous frame is removed first, so at most one frame node sits in childGroup, and
        // turning showFrame off removes it on the next draw.
        if (frameNode != null) {
            childGroup.removeChild(frameNode);
            frameNode = null;
        }

        if (getShowFrame()) {
            createFrame();
        }
    }

    private void updateTransform() {
        // translate the children by the origin
        Matrix4x4 matrix = Matrix4x4
            .createTranslation(new PointFloat3((float) getXOrigin()
                        .doubleValue(), (float) getYOrigin()
                        .doubleValue(), (float) getZOrigin().doubleValue()));

        LinearTransform preMatrix = new LinearTransform(matrix);

        // set the transform attribute to the new transform
        transform.setValue(preMatrix);
    }/*
       * updateTransform
       */

    private void createFrame() {
        // create a bbox for the entire component
        //
        float xSizeValue = xSize.getValue().floatValue();
        float ySizeValue = ySize.getValue().floatValue();
        float zSizeValue = zSize.getValue().floatValue();

        // Eight corners of a box centred on the local origin; childGroup's translation places the
        // box at the workbox origin. Vertices 0-3 lie at -z and 4-7 at +z in the same order, so
        // vertex i+4 is directly above vertex i.
        ArrayPointFloat3 verts = new ArrayPointFloat3(new Dimensions(8));

        verts.setValue(0, new PointFloat3(-xSizeValue / 2.0f,
                -ySizeValue / 2.0f, -zSizeValue / 2.0f));
        verts.setValue(1, new PointFloat3(xSizeValue / 2.0f,
                -ySizeValue / 2.0f, -zSizeValue / 2.0f));
        verts.setValue(2, new PointFloat3(xSizeValue / 2.0f,
                ySizeValue / 2.0f, -zSizeValue / 2.0f));
        verts.setValue(3, new PointFloat3(-xSizeValue / 2.0f,
                ySizeValue / 2.0f, -zSizeValue / 2.0f));
        verts.setValue(4, new PointFloat3(-xSizeValue / 2.0f,
                -ySizeValue / 2.0f, zSizeValue / 2.0f));
        verts.setValue(5, new PointFloat3(xSizeValue / 2.0f,
                -ySizeValue / 2.0f, zSizeValue / 2.0f));
        verts.setValue(6, new PointFloat3(xSizeValue / 2.0f,
                ySizeValue / 2.0f, zSizeValue / 2.0f));
        verts.setValue(7, new PointFloat3(-xSizeValue / 2.0f,
                ySizeValue / 2.0f, zSizeValue / 2.0f));

        // Twelve edges as index pairs: entries 0-7 loop around the -z face, 8-15 loop around the
        // +z face, and 16-23 are the four edges joining the two faces.
        ArrayInt vertIndices = new ArrayInt(new Dimensions(24));
        vertIndices.setValue(0, 0);
        vertIndices.setValue(1, 1);
        vertIndices.setValue(2, 1);
        vertIndices.setValue(3, 2);
        vertIndices.setValue(4, 2);
        vertIndices.setValue(5, 3);
        vertIndices.setValue(6, 3);
        vertIndices.setValue(7, 0);
        vertIndices.setValue(8, 4);
        vertIndices.setValue(9, 5);
        vertIndices.setValue(10, 5);
        vertIndices.setValue(11, 6);
        vertIndices.setValue(12, 6);
        vertIndices.setValue(13, 7);
        vertIndices.setValue(14, 7);
        vertIndices.setValue(15, 4);
        vertIndices.setValue(16, 0);
        vertIndices.setValue(17, 4);
        vertIndices.setValue(18, 1);
        vertIndices.setValue(19, 5);
        vertIndices.setValue(20, 2);
        vertIndices.setValue(21, 6);
        vertIndices.setValue(22, 3);
        vertIndices.setValue(23, 7);

        DataArray vertData = new DataArray(verts);

        UnstructuredMesh mesh = new UnstructuredMesh(vertData);
        mesh.addCellSet(new LineCellSet(vertIndices));

        FieldBase field = new FieldBase(mesh);

        frameNode = new GeometrySceneNode(field);

        // Added to childGroup rather than the workbox, so the frame gets the same translation as
        // the children.
        childGroup.addChild(frameNode);
    }/*
       * createFrame
       */

    public synchronized void resetProperty(WorkboxPropertyEnum property) {
        // The parameter is already typed WorkboxPropertyEnum, so this test fails only for null.
        if (property instanceof WorkboxPropertyEnum == false) {
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");
        }
        int first = (property == WorkboxPropertyEnum.ALL ? WorkboxPropertyEnum.X_ORIGIN
                .getValue()
                : property.getValue());
        int last = (property == WorkboxPropertyEnum.ALL ? WorkboxPropertyEnum.ASPECT_RATIO
                .getValue()
                : property.getValue());
        boolean reset = false;
        int basis = WorkboxPropertyEnum.X_ORIGIN.getValue();
        // The array order must match the enum values counted from X_ORIGIN, because each value
        // minus basis is used as an index into this array. ALL walks the range from X_ORIGIN
        // through ASPECT_RATIO.
        IAttribute[] attributes = { xOrigin, yOrigin, zOrigin, xSize, ySize,
            zSize, showFrame, aspectRatio };

        for (int index = first; index <= last; index++) {
            // Once reset is true, the short-circuit skips further mode checks, but every attribute
            // in the range is still reset.
            reset = reset
                || (attributes[index - basis].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
            attributes[index - basis].resetValue();
        }

        // An update is sent only if at least one of the reset attributes had been set by the user.
        if (reset) {
            sendUpdateNeeded();
        }
    } // end resetProperty

}/* class Workbox */
