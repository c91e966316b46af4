package com.zalnono.openviz2.geometry;

import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.TriangleStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;

/**
 * Scene graph node that draws a filled rectangular background.
 * <p>
 * The extent of the rectangle is determined as follows:
 * </p>
 * <p>
 * If the scene node's bounds are <code>null</code> and
 * <code>BackgroundPropertyEnum.X_SIZE</code> or
 * <code>BackgroundPropertyEnum.Y_SIZE</code> is set, then the rectangle is
 * centered at the world coordinate origin, and drawn at the scale shared by
 * other geometry. If no size properties are specified the rectangle is drawn
 * with the specified extent values.
 * </p>
 * <p>
 * Otherwise the <code>SceneNode</code> has bounds specified, the rectangle size
 * is determined by the aspect ratio of the specified bounds. In this case the
 * scale of the background is unrelated to the scale of the context.
 * </p>
 *
 * @see Context
 */
public class Background extends ManageableComponentSceneNode implements ISimpleDispatched {
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    private static final String releaseInfo = "OV241/40419";

    private AttributeNumber xMinAttribute;

    private AttributeNumber xMaxAttribute;

    private AttributeNumber yMinAttribute;

    private AttributeNumber yMaxAttribute;

    private AttributeEnum styleAttribute;

    private AttributeColor startColorAttribute;

    private AttributeColor endColorAttribute;

    private AttributeEnum colorInterpolationAttribute;

    private AttributeEnum colorRepeatAttribute;

    private AttributeEnum gradientStyleAttribute;

    private AttributeNumber textureAspectRatioAttribute;

    private AttributeNumber textureRepeatAttribute;

    private AttributeNumber xSizeAttribute;

    private AttributeNumber ySizeAttribute;

    private double lastAspectRatio;

    private double lastXSize;

    private double lastYSize;

    private boolean needsUpdate;
    /**
     * These must stay compile-time constants, final with constant initializers, because
     * computeCorners uses them as case labels.
     */
    private final int boundsMode = 1; // extents determined by aspect ratio
    private final int sizeMode = 2; // centered on origin, inherited scale
    private final int extentMode = 3; // specified extents
    private int currentMode;

    /**
     * Creates the <code>Background</code> node with default
     * <code>BackgroundPropertyEnum</code> values.
     */
    public Background() {
        this("Background");
    }

    /**
     * Creates and names the <code>Background</code> node with default
     * <code>BackgroundPropertyEnum</code> values.
     * 
     * @param name of the scene node
     */
    public Background(String name) {
        super(name);

        /** Add all default attributes to this node's attribute list. */
        AttributeList attributeList = getAttributeList();
        // The default extents span -1 to 1 in both directions.
        this.xMinAttribute = new AttributeNumber("xMin", new Float(-1.0f));
        attributeList.addAttribute(this.xMinAttribute);

        this.xMaxAttribute = new AttributeNumber("xMax", new Float(1.0f));
        attributeList.addAttribute(this.xMaxAttribute);

        this.yMinAttribute = new AttributeNumber("yMin", new Float(-1.0f));
        attributeList.addAttribute(this.yMinAttribute);

        this.yMaxAttribute = new AttributeNumber("yMax", new Float(1.0f));
        attributeList.addAttribute(this.yMaxAttribute);

        this.styleAttribute = new AttributeEnum("style", BackgroundStyleEnum.GRADIENT);
        attributeList.addAttribute(this.styleAttribute);

        this.startColorAttribute = new AttributeColor("startColor", Color.blue);
        attributeList.addAttribute(this.startColorAttribute);

        this.endColorAttribute = new AttributeColor("endColor", Color.cyan);
        attributeList.addAttribute(this.endColorAttribute);

        this.colorInterpolationAttribute = new AttributeEnum("colorInterpolation",
                GradientInterpolationEnum.HSV_COUNTERCLOCKWISE);
        attributeList.addAttribute(this.colorInterpolationAttribute);

        this.colorRepeatAttribute = new AttributeEnum("colorRepeat",
                ColorRepeatEnum.START_END);
        attributeList.addAttribute(this.colorRepeatAttribute);

        this.gradientStyleAttribute = new AttributeEnum("gradientStyle",
                GradientStyleEnum.DIAGONAL_UP);
        attributeList.addAttribute(this.gradientStyleAttribute);

        // There is no default, so the ratio stays unset until setTextureAspectRatio supplies one.
        this.textureAspectRatioAttribute = new AttributeNumber("textureAspectRatio");
        attributeList.addAttribute(this.textureAspectRatioAttribute);

        this.textureRepeatAttribute = new AttributeNumber("textureRepeat", new Integer(
                1));
        attributeList.addAttribute(this.textureRepeatAttribute);

        // xSize and ySize are inheritable and have no default value; while both stay unset, the
        // extent attributes decide the rectangle.
        this.xSizeAttribute = new AttributeNumber("xSize",
                AttributeBehaviorModeEnum.INHERITABLE, true);
        attributeList.addAttribute(this.xSizeAttribute);

        this.ySizeAttribute = new AttributeNumber("ySize",
                AttributeBehaviorModeEnum.INHERITABLE, true);
        attributeList.addAttribute(this.ySizeAttribute);
        // The dispatcher calls simpleUpdate on this node, which marks it for a rebuild on the next
        // draw.
        this._setDispatcher(new SimpleDispatcher(this));
        this.lastAspectRatio = 1.0;
        this.lastXSize = 0.0f;
        this.lastYSize = 0.0f;
        // Starting true makes the first draw build geometry in every mode.
        this.needsUpdate = true;
    }

    /**
     * Returns the minimum X value of the background rectangle. This value is
     * only significant when <code>ViewportBounds</code> are not set, and other
     * properties such as X_SIZE or Y_SIZE are not set. Otherwise it has no
     * effect.
     */
    public final synchronized float getXMin() {
        return this.xMinAttribute.getValue().floatValue();
    }

    /**
     * Sets the minimum X value of the background rectangle. This value is only
     * significant when <code>ViewportBounds</code> are not set, and other
     * properties such as X_SIZE or Y_SIZE are not set. Otherwise it has no
     * effect.
     * 
     * @param value float value
     */
    public final synchronized void setXMin(float value) {
        // An unchanged value returns early so no update is sent; the other setters follow the same
        // rule.
        if (this.getXMin() == value) {
            return;
        }

        this.xMinAttribute.setValue(new Float(value));

        this.sendUpdateNeeded();
    }

    /**
     * Returns the maximum X value of the background rectangle. This value is
     * only significant when <code>ViewportBounds</code> are not set, and other
     * properties such as X_SIZE or Y_SIZE are not set. Otherwise it has no
     * effect.
     */
    public final synchronized float getXMax() {
        return this.xMaxAttribute.getValue().floatValue();
    }

    /**
     * Sets the maximum X value of the background rectangle. This value is only
     * significant when <code>ViewportBounds</code> are not set, and other
     * properties such as X_SIZE or Y_SIZE are not set. Otherwise it has no
     * effect.
     * 
     * @param value float value
     */
    public final synchronized void setXMax(float value) {
        if (this.getXMax() == value) {
            return;
        }

        this.xMaxAttribute.setValue(new Float(value));

        this.sendUpdateNeeded();
    }

    /**
     * Returns the minimum Y value of the background rectangle. This value is
     * only significant when <code>ViewportBounds</code> are not set, and other
     * properties such as X_SIZE or Y_SIZE are not set. Otherwise it has no
     * effect.
     */
    public final synchronized float getYMin() {
        return this.yMinAttribute.getValue().floatValue();
    }

    /**
     * Sets the minimum Y value of the background rectangle. This value is only
     * significant when <code>ViewportBounds</code> are not set, and other
     * properties such as X_SIZE or Y_SIZE are not set. Otherwise it has no
     * effect.
     * 
     * @param value float value
     */
    public final synchronized void setYMin(float value) {
        if (this.getYMin() == value) {
            return;
        }

        this.yMinAttribute.setValue(new Float(value));

        this.sendUpdateNeeded();
    }

    /**
     * Returns the maximum Y value of the background rectangle. This value is
     * only significant when <code>ViewportBounds</code> are not set, and other
     * properties such as X_SIZE or Y_SIZE are not set. Otherwise it has no
     * effect.
     */
    public final synchronized float getYMax() {
        return this.yMaxAttribute.getValue().floatValue();
    }

    /**
     * Sets the maximum Y value of the background rectangle. This value is only
     * significant when <code>ViewportBounds</code> are not set, and other
     * properties such as X_SIZE or Y_SIZE are not set. Otherwise it has no
     * effect.
     * 
     * @param value float value
     */
    public final synchronized void setYMax(float value) {
        if (this.getYMax() == value) {
            return;
        }

        this.yMaxAttribute.setValue(new Float(value));

        this.sendUpdateNeeded();
    }

    /**
     * Returns the BackgroundStyle of this Background
     */
    public final synchronized BackgroundStyleEnum getStyle() {
        return (BackgroundStyleEnum) (this.styleAttribute.getValue());
    }

    /**
     * Sets the <code>BackgroundStyleEnum</code> of this Background. Determines
     * how to draw the background rectangle. This can specify a solid color
     * fill, a solid color gradient, or a texture.
     * 
     * @param style <code>BackgroundStyleEnum</code> constant
     */
    public final synchronized void setStyle(BackgroundStyleEnum style) {
        if (this.getStyle() == style) {
            return;
        }

        this.styleAttribute.setValue(style);

        this.sendUpdateNeeded();
    }

    /**
     * Returns the Start Color of this Background.
     */
    public final synchronized Color getStartColor() {
        return this.startColorAttribute.getValue();
    }

    /**
     * Sets the Start Color of this Background. This color defines the starting
     * color of a gradient.
     * 
     * @param color The new color for the starting point of the gradient.
     */
    public final synchronized void setStartColor(Color color) {
        // Colors are compared by reference, so an equal but distinct Color is still stored and
        // still sends an update.
        if (this.getStartColor() == color) {
            return;
        }

        this.startColorAttribute.setValue(color);

        this.sendUpdateNeeded();
    }

    /**
     * Returns the End Color of this Background.
     */
    public final synchronized Color getEndColor() {
        return this.endColorAttribute.getValue();
    }

    /**
     * Sets the End Color of this Background. This color defines the ending
     * color of a gradient.
     * 
     * @param color The new color for the end point of the gradient.
     */
    public final synchronized void setEndColor(Color color) {
        if (this.getEndColor() == color) {
            return;
        }

        this.endColorAttribute.setValue(color);

        this.sendUpdateNeeded();
    }

    /**
     * Returns the GradientInterpolationEnum of this Background.
     */
    public final synchronized GradientInterpolationEnum getColorInterpolation() {
        return (GradientInterpolationEnum) (this.colorInterpolationAttribute.getValue());
    }

    /**
     * Sets the ColorInterpolation of this Background. This determines the mode
     * of interpolation between the start and end color values.
     * 
     * @param interpolation new GradientInterpolationEnum.
     */
    public final synchronized void setColorInterpolation(GradientInterpolationEnum interpolation) {
        if (this.getColorInterpolation() == interpolation) {
            return;
        }

        this.colorInterpolationAttribute.setValue(interpolation);

        this.sendUpdateNeeded();
    }

    /**
     * Returns the ColorRepeat of this Background.
     */
    public final synchronized ColorRepeatEnum getColorRepeat() {
        return (ColorRepeatEnum) (this.colorRepeatAttribute.getValue());
    }

    /**
     * Sets the ColorRepeat of this Background. This determines whether and how
     * to repeat the color values between the start and end colors.
     * 
     * @param repeat new colorRepeatEnum.
     */
    public final synchronized void setColorRepeat(ColorRepeatEnum repeat) {
        if (this.getColorRepeat() == repeat) {
            return;
        }

        this.colorRepeatAttribute.setValue(repeat);

        this.sendUpdateNeeded();
    }

    /**
     * Returns the gradient style of this Background.
     */
    public final synchronized GradientStyleEnum getGradientStyle() {
        return (GradientStyleEnum) (this.gradientStyleAttribute.getValue());
    }

    /**
     * Sets the gradient style of this Background. The gradient style determines
     * how the colors are oriented within the background rectangle.
     * 
     * @param gradientStyle new GradientStyleEnum constant
     */
    public final synchronized void setGradientStyle(GradientStyleEnum gradientStyle) {
        if (this.getGradientStyle() == gradientStyle) {
            return;
        }

        this.gradientStyleAttribute.setValue(gradientStyle);

        this.sendUpdateNeeded();
    }

    /**
     * Returns the texture aspect ratio property of this Background.
     */
    public final synchronized Double getTextureAspectRatio() {
        return (Double) (this.textureAspectRatioAttribute.getValue());
    }

    /**
     * Sets the texture aspect ratio of this Background. This property describes
     * the aspect ratio (width / height) of the texture.
     * When <code>null</code>, the texture is assumed to mapped directly onto
     * texture coordinates. Must be > 0.
     * 
     * @param ratio new aspect ratio
     * @exception IllegalArgumentException if ratio <= 0
     */
    public final synchronized void setTextureAspectRatio(Double ratio) {
        Double textureAspectRatio = getTextureAspectRatio();

        // null values or same value
        if (textureAspectRatio == null && ratio == null) {
            return;
        } else
            if (textureAspectRatio != null && ratio != null && textureAspectRatio.doubleValue() == ratio.doubleValue()) {
                return;
            } else

                if (ratio == null) {
                    // Null stores no value; it marks the attribute UNSET, which hasTexture reads
                    // as no aspect ratio.
                    this.textureAspectRatioAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
                } else {
                    // The check runs only after the equality tests, so passing the value already
                    // stored never throws. A different value of 0 or less throws and leaves the
                    // stored ratio unchanged.
                    if (ratio <= 0.0) {
                        throw new IllegalArgumentException("value must be > 0");
                    }
                    this.textureAspectRatioAttribute.setValue(ratio);
                }
        this.sendUpdateNeeded();
    }

    /**
     * Returns the texture repeat property of this Background.
     */
    public final synchronized int getTextureRepeat() {
        return this.textureRepeatAttribute.getValue().intValue();
    }

    /**
     * Sets the texture repeat of this Background. This property describes the
     * number of times the texture is repeated in each dimension. Must be > 0.
     * 
     * @param repeat number of times to repeat the texture
     * @exception IllegalArgumentException if repeat <= 0
     */
    public final synchronized void setTextureRepeat(int repeat) {
        // Unlike the aspect ratio, the range check comes first, so 0 or less always throws.
        if (repeat <= 0) {
            throw new IllegalArgumentException("value must be > 0");
        }

        if (this.getTextureRepeat() == repeat) {
            return;
        }

        this.textureRepeatAttribute.setValue(new Integer(repeat));

        this.sendUpdateNeeded();
    }

    /**
     * Resets the specified property to its default value. If the property is
     * reset an update will be sent out.
     * 
     * @param property the property to be reset, one of BackgroundPropertyEnum
     *            .ALL, X_MIN, etc. See BackgroundPropertyEnum.
     * 
     */
    public synchronized void resetProperty(BackgroundPropertyEnum property) {
        // A null property fails this instanceof test, so null is rejected here before getValue
        // would be called on it.
        if (!(property instanceof BackgroundPropertyEnum)) {
            throw new IllegalArgumentException("Invalid reset property enumerator specified " + "as argument");
        }
        // ALL expands to the whole range X_MIN through TEXTURE_REPEAT; any other value gives a
        // range of one attribute.
        int firstIdx = (property == BackgroundPropertyEnum.ALL) ? BackgroundPropertyEnum.X_MIN.getValue() : property
                .getValue();

        int lastIdx = (property == BackgroundPropertyEnum.ALL) ? BackgroundPropertyEnum.TEXTURE_REPEAT.getValue()
                : property.getValue();

        int firstAttrIdx = BackgroundPropertyEnum.X_MIN.getValue();

        boolean resetDone = false;

        // The array order must follow BackgroundPropertyEnum from X_MIN to TEXTURE_REPEAT, because
        // each attribute is found at its enum value minus the X_MIN value. xSize and ySize are not
        // in the list, so ALL leaves them untouched.
        IAttribute[] attributes = { this.xMinAttribute, this.xMaxAttribute, this.yMinAttribute, this.yMaxAttribute,
                this.styleAttribute, this.startColorAttribute, this.endColorAttribute, this.colorInterpolationAttribute,
                this.colorRepeatAttribute, this.gradientStyleAttribute, this.textureAspectRatioAttribute,
                this.textureRepeatAttribute, };

        for (int i = firstIdx; i <= lastIdx; i++) {
            // The source mode is read before resetValue runs, so an attribute the user had set
            // still counts toward resetDone. Once resetDone is true the test short-circuits, but
            // every attribute in the range is still reset.
            resetDone = resetDone
                    || ((attributes[i - firstAttrIdx].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) ? true
                            : false);

            attributes[i - firstAttrIdx].resetValue();
        }

        // An update is sent only when at least one reset attribute had been set by the user;
        // resetting attributes that already held defaults stays silent.
        if (resetDone) {
            this.sendUpdateNeeded();
        }

        return;
    }

    /**
     * Returns the release information.
     */
    public String getReleaseInfo() {
        return Background.releaseInfo;
    }

    /**
     * This method is called by the Dispatcher when it determines that this
     * ISimpleDispatched should be dispatched to handle change(s) to its
     * retained state.
     */
    public synchronized void simpleUpdate() {
        this.needsUpdate = true;
    }

    /**
     * Rebuilds the background geometry for the passed Context when the
     * settings, the mode or the relevant sizes have changed.
     */
    public void draw(Context context) {
        ViewportBounds bounds = this.getBounds();
        // The mode from the previous draw is kept so that a switch between modes forces a rebuild
        // even when no setting changed. currentMode starts at 0, which matches no mode, so the
        // first draw always rebuilds.
        int lastMode = currentMode;
        if (bounds != null) {
            currentMode = boundsMode;
            // Only the viewport's aspect ratio is used; the rectangle always spans y from -1 to 1.
            Viewport vp = new Viewport(this._bounds, context.getScreenResolution(), true);
            double ar = vp.getAspectRatio();
            // check if different aspect ratio
            if (this.needsUpdate || !Common.isEqual(ar, this.lastAspectRatio) || lastMode != currentMode) {
                // lastAspectRatio must be stored before regenerate, because computeCorners reads
                // it to size the rectangle in bounds mode.
                this.lastAspectRatio = ar;
                this.regenerate();
            }
        } else {
            // bounds are not set
            if (this.xSizeAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET
                    && this.ySizeAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET) {
                currentMode = extentMode;
                if (this.needsUpdate || lastMode != currentMode) {
                    this.regenerate();
                }
            } else {
                currentMode = sizeMode;
                double xsize = this.getXSize();
                double ysize = this.getYSize();
                if (this.needsUpdate || !Common.isEqual(xsize, this.lastXSize) || !Common.isEqual(ysize, this.lastYSize)
                        || lastMode != currentMode) {
                    // The sizes are remembered only to detect a change on the next draw;
                    // computeCorners reads the attributes again itself.
                    this.lastXSize = xsize;
                    this.lastYSize = ysize;
                    this.regenerate();
                }
            }
        }
        // Cleared on every draw, whether or not a rebuild happened; simpleUpdate sets it again
        // when the dispatcher reports a change.
        this.needsUpdate = false;
    }

    /*
     * * Returns the xSize of this Background.
     */
    private double getXSize() {
        return this.xSizeAttribute.getValue().doubleValue();
    }

    /*
     * * Returns the ySize of this Background.
     */
    private double getYSize() {
        return this.ySizeAttribute.getValue().doubleValue();
    }

    /*
     * * Returns true if the texture aspect ratio is set locally on this
     * Background.
     */
    private boolean hasTexture() {
        // setTextureAspectRatio(null) sets the source mode back to UNSET, which turns the aspect
        // ratio cropping off.
        if (this.textureAspectRatioAttribute.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            return false;
        }
        return true;
    }

    /*
     * * Returns the local setting if present, otherwise the default texture
     * aspect ratio.
     */
    private float getTextureAspectRatioOrDefault() {
        if (!this.hasTexture()) {
            // buildTexture calls this only after hasTexture returned true, so the 1.0 fallback is
            // not reached there.
            return 1.0f;
        }
        return this.textureAspectRatioAttribute.getValue().floatValue();
    }

    /*
     * * Assemble child node(s) to draw the whole background.
     */
    private void regenerate() {
        // Old geometry is dropped first so the node never holds more than one mesh; a style other
        // than SOLID, GRADIENT or TEXTURE leaves it empty.
        this.removeAllChildren();

        BackgroundStyleEnum style = getStyle();

        if (style == BackgroundStyleEnum.SOLID) {
            buildSolid();
        } else
            if (style == BackgroundStyleEnum.GRADIENT) {
                buildGradient();
            } else
                if (style == BackgroundStyleEnum.TEXTURE) {
                    buildTexture();
                }
    }

    /*
     * * Adds a geometry node with a single quadrilateral and an inheritable
     * surface color attribute set to the start color.
     */
    private void buildSolid() {
        PointFloat2 rectMin = new PointFloat2();
        PointFloat2 rectMax = new PointFloat2();
        computeCorners(rectMin, rectMax);

        ArrayPointFloat3 verts = new ArrayPointFloat3(new Dimensions(4));
        // Corners go counterclockwise from (xMin, yMin); buildTexture uses the same order, so its
        // texture coordinates line up with these corners.
        verts.setValue(0, new PointFloat3(rectMin.getValue(0), rectMin.getValue(1), 0.0f));
        verts.setValue(1, new PointFloat3(rectMax.getValue(0), rectMin.getValue(1), 0.0f));
        verts.setValue(2, new PointFloat3(rectMax.getValue(0), rectMax.getValue(1), 0.0f));
        verts.setValue(3, new PointFloat3(rectMin.getValue(0), rectMax.getValue(1), 0.0f));

        UnstructuredField uns = new UnstructuredField(verts);
        uns.addCellSet(new QuadrilateralCellSet(1));

        AttributeSceneNode meshNode = new GeometrySceneNode(uns);
        this.addChild(meshNode);

        AttributeList attrList = meshNode.getAttributeList();
        // Only the start color is used in this style.
        AttributeColor cpa = new AttributeColor("surfaceColor", getStartColor(), AttributeBehaviorModeEnum.INHERITABLE);
        attrList.addAttribute(cpa);
    }

    /*
     * * Adds a geometry node made of triangle strips with per-node colors
     * forming the gradient.
     */
    private void buildGradient() {
        PointFloat2 rectMin = new PointFloat2();
        PointFloat2 rectMax = new PointFloat2();
        computeCorners(rectMin, rectMax);

        GradientStyleEnum gradientStyle = getGradientStyle();

        ArrayPointFloat3 verts = null;
        ArrayColor cols = null;
        ArrayInt connect = null;
        ArrayInt offs = null;
        // Each strip has 19 vertices. Because 19 is odd, index 9 falls exactly half way (9/18 =
        // 0.5), which puts the middle vertex of a bent strip on its corner and gives the folded
        // color repeats their turning color there.
        final int N = 19;

        if (gradientStyle == GradientStyleEnum.VERTICAL || gradientStyle == GradientStyleEnum.HORIZONTAL
                || gradientStyle == GradientStyleEnum.DIAGONAL_UP || gradientStyle == GradientStyleEnum.DIAGONAL_DOWN) {

            // Linear styles use two strips of N vertices each, joined into one triangle strip of
            // 2N indices.
            verts = new ArrayPointFloat3(new Dimensions(2 * N));
            cols = new ArrayColor(new Dimensions(2 * N));
            connect = new ArrayInt(new Dimensions(2 * N));
            offs = new ArrayInt(new Dimensions(2));

            if (gradientStyle == GradientStyleEnum.HORIZONTAL) {
                // Both strips run from the top edge to the bottom edge, the right side first and
                // then the left, so vertices of equal index share a y value and the color changes
                // along y.
                fillStrip(verts, 0 * N, N, rectMax, new PointFloat2(rectMax.getValue(0), rectMin.getValue(1)));
                fillStrip(verts, 1 * N, N, new PointFloat2(rectMin.getValue(0), rectMax.getValue(1)), rectMin);
            } else
                if (gradientStyle == GradientStyleEnum.VERTICAL) {
                    // Both strips run from the left edge to the right edge, so vertices of equal
                    // index share an x value and the color changes along x.
                    fillStrip(verts, 0 * N, N, new PointFloat2(rectMin.getValue(0), rectMax.getValue(1)), rectMax);
                    fillStrip(verts, 1 * N, N, rectMin, new PointFloat2(rectMax.getValue(0), rectMin.getValue(1)));
                } else
                    if (gradientStyle == GradientStyleEnum.DIAGONAL_DOWN) {
                        // Each strip runs from the upper right corner to the lower left one,
                        // bending at the lower right or at the upper left corner. Pairs of equal
                        // index therefore lie on lines parallel to the diagonal from upper left to
                        // lower right, and the middle pair joins exactly those two corners.
                        fillBentStrip(verts, 0 * N, N, rectMax, new PointFloat2(rectMax.getValue(0), rectMin.getValue(1)),
                                rectMin);
                        fillBentStrip(verts, 1 * N, N, rectMax, new PointFloat2(rectMin.getValue(0), rectMax.getValue(1)),
                                rectMin);

                    } else
                        if (gradientStyle == GradientStyleEnum.DIAGONAL_UP) {
                            PointFloat2 upperLeft = new PointFloat2(rectMin.getValue(0), rectMax.getValue(1));
                            PointFloat2 lowerRight = new PointFloat2(rectMax.getValue(0), rectMin.getValue(1));

                            // Both strips run from the upper left to the lower right corner,
                            // bending at the upper right or at the lower left corner, so the
                            // middle pair joins the lower left and upper right corners.
                            fillBentStrip(verts, 0 * N, N, upperLeft, rectMax, lowerRight);
                            fillBentStrip(verts, 1 * N, N, upperLeft, rectMin, lowerRight);
                        }

            // The same color goes to index i of every strip, so the color stays constant across
            // the strip and varies only along it.
            fillColors(cols, N, new int[] { 0 * N, 1 * N });

            // connect alternates between strip 0 and strip 1 (0, 19, 1, 20, ...), the order a
            // triangle strip needs to zigzag between the two edges.
            for (int i = 0; i < N; i++) {
                connect.setValue(2 * i + 0, 0 * N + i);
                connect.setValue(2 * i + 1, 1 * N + i);
            }

            // The offsets go in steps of 2N with one entry more than there are strips; here a
            // single strip covers indices 0 to 38.
            offs.setValue(0, 0);
            offs.setValue(1, 2 * N);
        } else

            if (gradientStyle == GradientStyleEnum.CENTER) {
                // Four spokes of N vertices run from the center to the corners in the order upper
                // left, upper right, lower right, lower left. connect holds four triangle strips
                // of 2N indices, 152 in all, joining each spoke with the next and the last with
                // the first, so the four triangles close the rectangle around the center.
                verts = new ArrayPointFloat3(new Dimensions(4 * N));
                cols = new ArrayColor(new Dimensions(4 * N));
                connect = new ArrayInt(new Dimensions(2 * 4 * N));
                offs = new ArrayInt(new Dimensions(5));

                PointFloat2 center = new PointFloat2(0.5f * (rectMin.getValue(0) + rectMax.getValue(0)),
                        0.5f * (rectMin.getValue(1) + rectMax.getValue(1)));

                fillStrip(verts, 0 * N, N, center, new PointFloat2(rectMin.getValue(0), rectMax.getValue(1)));
                fillStrip(verts, 1 * N, N, center, new PointFloat2(rectMax.getValue(0), rectMax.getValue(1)));
                fillStrip(verts, 2 * N, N, center, new PointFloat2(rectMax.getValue(0), rectMin.getValue(1)));
                fillStrip(verts, 3 * N, N, center, new PointFloat2(rectMin.getValue(0), rectMin.getValue(1)));

                // Vertex i gets the same color on every spoke, so the first color sits at the
                // center and the last one on the outline.
                fillColors(cols, N, new int[] { 0 * N, 1 * N, 2 * N, 3 * N });

                for (int i = 0; i < N; i++) {
                    connect.setValue(2 * (0 * N + i) + 0, 0 * N + i);
                    connect.setValue(2 * (0 * N + i) + 1, 1 * N + i);

                    connect.setValue(2 * (1 * N + i) + 0, 1 * N + i);
                    connect.setValue(2 * (1 * N + i) + 1, 2 * N + i);

                    connect.setValue(2 * (2 * N + i) + 0, 2 * N + i);
                    connect.setValue(2 * (2 * N + i) + 1, 3 * N + i);

                    connect.setValue(2 * (3 * N + i) + 0, 3 * N + i);
                    connect.setValue(2 * (3 * N + i) + 1, 0 * N + i);
                }

                // Offsets 0, 38, 76, 114 and 152 bound the four strips.
                offs.setValue(0, 0);
                offs.setValue(1, 2 * N);
                offs.setValue(2, 4 * N);
                offs.setValue(3, 6 * N);
                offs.setValue(4, 8 * N);
            } else {
                // Three spokes run from the chosen corner to the other three, and upperRight
                // always holds the corner opposite center. It is filled second so that both
                // triangle strips share it: spoke 0 is joined with spoke 1, then spoke 1 with
                // spoke 2.
                verts = new ArrayPointFloat3(new Dimensions(3 * N));
                cols = new ArrayColor(new Dimensions(3 * N));
                connect = new ArrayInt(new Dimensions(4 * N));
                offs = new ArrayInt(new Dimensions(3));

                PointFloat2 center = null;
                PointFloat2 lowerLeft = null;
                PointFloat2 lowerRight = null;
                PointFloat2 upperRight = null;

                // For LOWER_LEFT, lowerLeft holds the upper left corner (xMin, yMax); the names do
                // not give positions in the rectangle.
                if (gradientStyle == GradientStyleEnum.LOWER_LEFT) {
                    center = rectMin;
                    lowerLeft = new PointFloat2(rectMin.getValue(0), rectMax.getValue(1));
                    lowerRight = new PointFloat2(rectMax.getValue(0), rectMin.getValue(1));
                    upperRight = rectMax;
                } else
                    if (gradientStyle == GradientStyleEnum.LOWER_RIGHT) {
                        center = new PointFloat2(rectMax.getValue(0), rectMin.getValue(1));
                        lowerLeft = rectMin;
                        lowerRight = rectMax;
                        upperRight = new PointFloat2(rectMin.getValue(0), rectMax.getValue(1));
                    } else
                        if (gradientStyle == GradientStyleEnum.UPPER_RIGHT) {
                            center = rectMax;
                            lowerLeft = new PointFloat2(rectMax.getValue(0), rectMin.getValue(1));
                            lowerRight = new PointFloat2(rectMin.getValue(0), rectMax.getValue(1));
                            upperRight = rectMin;
                        } else
                            if (gradientStyle == GradientStyleEnum.UPPER_LEFT) {
                                center = new PointFloat2(rectMin.getValue(0), rectMax.getValue(1));
                                lowerLeft = rectMax;
                                lowerRight = rectMin;
                                upperRight = new PointFloat2(rectMax.getValue(0), rectMin.getValue(1));
                            }

                fillStrip(verts, 0 * N, N, center, lowerLeft);
                fillStrip(verts, 1 * N, N, center, upperRight);
                fillStrip(verts, 2 * N, N, center, lowerRight);

                fillColors(cols, N, new int[] { 0 * N, 1 * N, 2 * N });

                for (int i = 0; i < N; i++) {
                    connect.setValue(2 * (0 * N + i) + 0, 0 * N + i);
                    connect.setValue(2 * (0 * N + i) + 1, 1 * N + i);

                    connect.setValue(2 * (1 * N + i) + 0, 1 * N + i);
                    connect.setValue(2 * (1 * N + i) + 1, 2 * N + i);
                }

                offs.setValue(0, 0);
                offs.setValue(1, 2 * N);
                offs.setValue(2, 4 * N);
            }

        // One color per vertex goes in as node data tagged COLOR, matching verts in length and
        // order.
        UnstructuredField uns = new UnstructuredField(verts);
        DataArrayBase dab = new DataArray(cols);
        dab.setTag(DataTagEnum.COLOR);
        uns.addNodeData(dab);
        uns.addCellSet(new TriangleStripCellSet(connect, offs));

        GeometrySceneNode meshNode = new GeometrySceneNode(uns);
        this.addChild(meshNode);
    }

    /*
     * * Adds a geometry node with a single quadrilateral carrying texture
     * coordinates. When the texture aspect ratio is set, the coordinates are
     * adjusted so the texture keeps that aspect ratio.
     */
    private void buildTexture() {
        PointFloat2 rectMin = new PointFloat2();
        PointFloat2 rectMax = new PointFloat2();
        computeCorners(rectMin, rectMax);

        ArrayPointFloat3 verts = new ArrayPointFloat3(new Dimensions(4));
        verts.setValue(0, new PointFloat3(rectMin.getValue(0), rectMin.getValue(1), 0.0f));
        verts.setValue(1, new PointFloat3(rectMax.getValue(0), rectMin.getValue(1), 0.0f));
        verts.setValue(2, new PointFloat3(rectMax.getValue(0), rectMax.getValue(1), 0.0f));
        verts.setValue(3, new PointFloat3(rectMin.getValue(0), rectMax.getValue(1), 0.0f));

        // The repeat count scales the texture coordinates, so a repeat of 3 spans 0 to 3 in each
        // direction.
        float numrepeat = getTextureRepeat();

        ArrayPointFloat2 coords = new ArrayPointFloat2(new Dimensions(4));

        // check if the user has set the texture aspect ratio
        if (hasTexture()) {
            // get slope of the bounds region
            double slopeA = (double) (rectMax.getValue(1) - rectMin.getValue(1)) / (rectMax.getValue(0) - rectMin.getValue(0));
            // get slope of the texture (height / width)
            double slopeB = 1.0 / getTextureAspectRatioOrDefault();

            // find intersection in bounding rectangle corresponding to texture
            // aspect ratio
            if (slopeA > slopeB) {
                // When the rectangle's slope exceeds the ratio, the s range is cropped evenly on
                // both sides. Slope 2 and ratio 1 give offset (2 - 1) / (2 * 2) = 0.25, so s runs
                // from 0.25 to 0.75 times the repeat count while t covers the full range.
                float offset = (float) ((slopeA - slopeB) / (2.0 * slopeA));
                float offset1 = 1.0f - offset;
                float t0 = offset * numrepeat;
                float t1 = offset1 * numrepeat;
                coords.setValue(0, new PointFloat2(t0, 0.0f));
                coords.setValue(1, new PointFloat2(t1, 0.0f));
                coords.setValue(2, new PointFloat2(t1, numrepeat));
                coords.setValue(3, new PointFloat2(t0, numrepeat));
            } else {
                // Otherwise both slopes are inverted and the crop moves to t. A rectangle 4 wide
                // and 2 tall with ratio 1 gives inverted slopes 2 and 1, so t runs from 0.25 to
                // 0.75 times the repeat count. Equal slopes give offset 0 and the full range.
                slopeA = 1.0 / slopeA;
                slopeB = 1.0 / slopeB;
                float offset = (float) ((slopeA - slopeB) / (2.0 * slopeA));
                float offset1 = 1.0f - offset;
                float t0 = offset * numrepeat;
                float t1 = offset1 * numrepeat;
                coords.setValue(0, new PointFloat2(0.0f, t0));
                coords.setValue(1, new PointFloat2(numrepeat, t0));
                coords.setValue(2, new PointFloat2(numrepeat, t1));
                coords.setValue(3, new PointFloat2(0.0f, t1));
            }
        } else {
            // texture-aspect ratio not set.
            // map the texture directly onto the whole rectangle
            coords.setValue(0, new PointFloat2(0.0f, 0.0f));
            coords.setValue(1, new PointFloat2(numrepeat, 0.0f));
            coords.setValue(2, new PointFloat2(numrepeat, numrepeat));
            coords.setValue(3, new PointFloat2(0.0f, numrepeat));
        }

        UnstructuredField uns = new UnstructuredField(verts);
        DataArrayBase dab = new DataArray(coords);
        // One coordinate per vertex, tagged TEXTURE_INDEX, in the same corner order as verts.
        dab.setTag(DataTagEnum.TEXTURE_INDEX);
        uns.addNodeData(dab);
        uns.addCellSet(new QuadrilateralCellSet(1));

        GeometrySceneNode meshNode = new GeometrySceneNode(uns);
        addChild(meshNode);
    }

    /*
     * * Computes the corners of the background rectangle based on the current
     * settings.
     */
    private void computeCorners(PointFloat2 rectMin, PointFloat2 rectMax) {
        // draw sets currentMode before regenerate runs, so this switch sees the mode of the
        // current draw. In bounds mode the height is fixed at 2 and the width is twice the aspect
        // ratio: a ratio of 1.5 gives x from -1.5 to 1.5 and y from -1 to 1.
        switch (currentMode) {

            case boundsMode:

                rectMin.setValue(0, -(float) lastAspectRatio);
                rectMin.setValue(1, -1.0f);

                rectMax.setValue(0, (float) lastAspectRatio);
                rectMax.setValue(1, 1.0f);
                break;
            case sizeMode:
                // Size mode centers the rectangle on the origin: xSize 4 and ySize 2 give x from
                // -2 to 2 and y from -1 to 1.
                rectMin.setValue(0, (float) (-getXSize() / 2.0f));
                rectMin.setValue(1, (float) (-getYSize() / 2.0f));
                rectMax.setValue(0, (float) (getXSize() / 2.0f));
                rectMax.setValue(1, (float) (getYSize() / 2.0f));
                break;
            case extentMode:
                rectMin.setValue(0, getXMin());
                rectMin.setValue(1, getYMin());
                rectMax.setValue(0, getXMax());
                rectMax.setValue(1, getYMax());
                break;

            // Mode 0 is only possible before the first draw; the points are then left as the
            // caller created them.
            default:
                break;
        }
    }

    /*
     * * Converts HSV color to a Color.
     */
    private Color hsvToColor(float[] hsv) {
        float h = hsv[0];
        float s = hsv[1];
        float v = hsv[2];

        float r = 0.0f, g = 0.0f, b = 0.0f;

        // Zero saturation has no hue, so any h gives a grey of value v.
        if (s == 0.0) {
            return new Color(v, v, v);
        }

        // A negative hue is raised by one turn, and a hue of 1 or more loses its whole part, so
        // 1.25 becomes 0.25.
        if (h < 0.0) {
            h += 1.0f;
        }

        if (h >= 1.0) {
            h -= (int) Math.floor(h);
        }
        // Multiplying by 6 splits the circle into sextants 0 to 5; i picks the sextant and f the
        // position inside it. For h = 0.5, i is 3 and f is 0, which gives cyan at full s and v.
        h *= 6.0f;

        int i = (int) Math.floor(h);
        float f = h - i;
        float p = v * (1.0f - s);
        float q = v * (1.0f - s * f);
        float t = v * (1.0f - s * (1.0f - f));

        // The default is reached only when i falls outside 0 to 5, and then r, g and b stay 0.
        switch (i) {
            case 0: {
                r = v;
                g = t;
                b = p;
            }
                break;
            case 1: {
                r = q;
                g = v;
                b = p;
            }
                break;
            case 2: {
                r = p;
                g = v;
                b = t;
            }
                break;
            case 3: {
                r = p;
                g = q;
                b = v;
            }
                break;
            case 4: {
                r = t;
                g = p;
                b = v;
            }
                break;
            case 5: {
                r = v;
                g = p;
                b = q;
            }
                break;
            default:
                break;
        }
        return new Color(r, g, b);
    }

    /*
     * * Converts Color to HSV color.
     */
    private void colorToHsv(float[] hsv, Color c) {
        // Alpha is dropped; only the 0 to 255 RGB components are used, scaled to 0 to 1.
        float red = c.getRed() / 255.0f;
        float green = c.getGreen() / 255.0f;
        float blue = c.getBlue() / 255.0f;

        float h, s, v;

        float max = (red > green) ? (red > blue) ? red : blue : (green > blue) ? green : blue;
        float min = (red < green) ? (red < blue) ? red : blue : (green < blue) ? green : blue;
        h = 0.0f;
        s = 0.0f;
        v = max;

        // Black keeps s = 0 and h = 0, which avoids a division by zero; any grey also keeps h = 0.
        if (max != 0.0f) {
            s = (max - min) / max;
        }

        if (s != 0.0f) {
            float r = (max - red) / (max - min);
            float g = (max - green) / (max - min);
            float b = (max - blue) / (max - min);

            // The hue is measured in sixths from the dominant component: pure blue gives 4 + 1 - 1
            // = 4, so h = 4/6.
            if (red == max) {
                h = b - g;
            } else
                if (green == max) {
                    h = 2.0f + r - b;
                } else {
                    h = 4.0f + g - r;
                }
            h = h / 6.0f;

            // A red-dominant color with more blue than green gives a negative h; adding 1 keeps
            // the result in [0, 1).
            if (h < 0.0f) {
                h += 1.0f;
            }
        }

        hsv[0] = h;
        hsv[1] = s;
        hsv[2] = v;
    }

    /*
     * * Linearly interpolates between floats.
     */
    private float lerpFloat(float a, float b, double f) {
        // Computed in double before narrowing to float.
        return (float) (a + f * ((double) b - a));
    }

    /*
     * * Linearly interpolates between colours.
     */
    private Color lerpColor(Color c1, Color c2, double f) {
        double r1 = c1.getRed() / 255.0;
        double g1 = c1.getGreen() / 255.0;
        double b1 = c1.getBlue() / 255.0;

        double r2 = c2.getRed() / 255.0;
        double g2 = c2.getGreen() / 255.0;
        double b2 = c2.getBlue() / 255.0;

        return new Color((float) (r1 + f * (r2 - r1)),
                (float) (g1 + f * (g2 - g1)),
                (float) (b1 + f * (b2 - b1)));
    }

    /*
     * * Linearly interpolates between 2 2D points.
     */
    private void lerpPoint(PointFloat2 result, PointFloat2 p1, PointFloat2 p2, double f) {
        double x1 = p1.getValue(0);
        double y1 = p1.getValue(1);
        double x2 = p2.getValue(0);
        double y2 = p2.getValue(1);

        result.setValue(0, (float) (x1 + f * (x2 - x1)));
        result.setValue(1, (float) (y1 + f * (y2 - y1)));
    }

    /**
     * Fill the colors array with colors between the start and end color values.
     * The same color is written at the same position of every strip, which
     * gives a gradient effect.
     * 
     * @param colors An array of colors which we fill with gradient colors.
     * @param N Number of colors per strip.
     * @param offs An array of starting indices of the strips.
     */
    private void fillColors(ArrayColor colors, int N, int[] offs) {
        int noffs = offs.length;
        Color sc = getStartColor();
        Color ec = getEndColor();
        GradientInterpolationEnum interp = getColorInterpolation();
        ColorRepeatEnum rep = getColorRepeat();

        // The END_ variants only swap the two colors, so END_START_END is drawn as START_END_START
        // with the roles exchanged.
        if ((rep == ColorRepeatEnum.END_START) || (rep == ColorRepeatEnum.END_START_END))
        {
            Color tmp = sc;
            sc = ec;
            ec = tmp;
        }

        if (interp == GradientInterpolationEnum.RGB)
        {
            // rgb interp

            for (int i = 0; i < N; i++) {
                // f runs from 0 at the first vertex to 1 at the last; N must be at least 2, since
                // N = 1 would divide 0 by 0.
                double f = i / (N - 1.0);

                // The folded repeats double f and mirror it back: with N = 19, i = 9 gives f =
                // 1.0, the second color, and i = 18 gives f = 0 again, so both ends of a strip get
                // the first color.
                if ((rep == ColorRepeatEnum.START_END_START) || (rep == ColorRepeatEnum.END_START_END))
                {
                    f = 2 * f;
                    if (f > 1.0) {
                        f = 2.0 - f;
                    }
                }

                Color frameCol = lerpColor(sc, ec, f);

                for (int j = 0; j < noffs; j++) {
                    colors.setValue(offs[j] + i, frameCol);
                }
            }
        } else
            // hsv interp
            {
                float shsv[] = new float[3];
                float ehsv[] = new float[3];
                float dhsv[] = new float[3];

                this.colorToHsv(shsv, sc);
                this.colorToHsv(ehsv, ec);

                // Hue wraps at 1, and adding 1 to one end picks the direction of travel around the
                // hue circle; hsvToColor folds the result back into [0, 1). This branch raises the
                // start hue so the hue always decreases: start 0.1 and end 0.6 become 1.1 to 0.6.
                if (interp == GradientInterpolationEnum.HSV_COUNTERCLOCKWISE)
                {
                    if (shsv[0] < ehsv[0]) {
                        shsv[0] = shsv[0] + 1.0f;
                    }
                } else
                    if (interp == GradientInterpolationEnum.HSV_CLOCKWISE)
                    {
                        // Raising the end hue makes the hue always increase: start 0.6 and end 0.1
                        // become 0.6 to 1.1.
                        if (ehsv[0] < shsv[0]) {
                            ehsv[0] = ehsv[0] + 1.0f;
                        }
                    } else
                        if (interp == GradientInterpolationEnum.HSV_SHORTEST)
                        {
                            // Shortest Colors: wrap when the hues are more than half a turn apart
                            if (Math.abs(ehsv[0] - shsv[0]) > 0.5) {
                                // For start 0.9 and end 0.1 the gap of 0.8 exceeds 0.5, so the end
                                // becomes 1.1 and the hue moves 0.2 instead of 0.8.
                                if (shsv[0] < ehsv[0]) {
                                    shsv[0] = shsv[0] + 1.0f;
                                } else {
                                    ehsv[0] = ehsv[0] + 1.0f;
                                }
                            }
                        } else
                            if (interp == GradientInterpolationEnum.HSV_LONGEST)
                            {
                                // Longest Colors: wrap when the hues are less than half a turn apart
                                if (Math.abs(ehsv[0] - shsv[0]) < 0.5) {
                                    // For start 0.1 and end 0.3 the gap of 0.2 is below 0.5, so
                                    // the start becomes 1.1 and the hue moves 0.8 downward.
                                    if (shsv[0] < ehsv[0]) {
                                        shsv[0] = shsv[0] + 1.0f;
                                    } else {
                                        ehsv[0] = ehsv[0] + 1.0f;
                                    }
                                }
                            }

                for (int i = 0; i < N; i++) {
                    double f = i / (N - 1.0);

                    if ((rep == ColorRepeatEnum.START_END_START) || (rep == ColorRepeatEnum.END_START_END))
                    {
                        f = 2 * f;
                        if (f > 1.0) {
                            f = 2.0 - f;
                        }
                    }

                    dhsv[0] = this.lerpFloat(shsv[0], ehsv[0], f);
                    dhsv[1] = this.lerpFloat(shsv[1], ehsv[1], f);
                    dhsv[2] = this.lerpFloat(shsv[2], ehsv[2], f);

                    Color frameCol = this.hsvToColor(dhsv);

                    for (int j = 0; j < noffs; j++) {
                        colors.setValue(offs[j] + i, frameCol);
                    }
                }
            }
    }

    /*
     * * Fill uniformly spaced vertices between 2 2D point locations.
     * 
     * @param verts vertex array to fill.
     * 
     * @param offset starting index into vertex array.
     * 
     * @param N number of points to create.
     * 
     * @param p0 starting point for interpolation
     * 
     * @param p1 ending point for interpolation
     */
    private void fillStrip(ArrayPointFloat3 verts, int offset, int N, PointFloat2 p0, PointFloat2 p1) {
        PointFloat2 pt = new PointFloat2();
        for (int j = 0; j < N; j++) {
            // Dividing j by N - 1.0 puts the first vertex exactly on p0 and the last exactly on
            // p1.
            lerpPoint(pt, p0, p1, j / (N - 1.0));
            verts.setValue(offset + j, new PointFloat3(pt.getValue(0), pt.getValue(1), 0.0f));
        }
    }

    /*
     * * Fill uniformly spaced vertices between 3 2D point locations. Does 2
     * point interpolation to p1, then a final interpolation to p2.
     * 
     * @param verts vertex array to fill.
     * 
     * @param offset starting index into vertex array.
     * 
     * @param N number of points to create.
     * 
     * @param p0 starting point for interpolation
     * 
     * @param p1 intermediate point
     * 
     * @param p2 ending point for interpolation
     */
    private void fillBentStrip(ArrayPointFloat3 verts, int offset, int N, PointFloat2 p0, PointFloat2 p1, PointFloat2 p2) {
        PointFloat2 pt = new PointFloat2();
        for (int j = 0; j < N; j++) {
            // With odd N the middle vertex lands exactly on p1, since frac 0.5 takes the second
            // branch with a fraction of 0; each half covers one edge of the bend.
            double frac = j / (N - 1.0);
            if (frac < 0.5) {
                lerpPoint(pt, p0, p1, 2 * frac);
                verts.setValue(offset + j, new PointFloat3(pt.getValue(0), pt.getValue(1), 0.0f));
            } else {
                lerpPoint(pt, p1, p2, 2 * frac - 1);
                verts.setValue(offset + j, new PointFloat3(pt.getValue(0), pt.getValue(1), 0.0f));
            }
        }
    }
}
