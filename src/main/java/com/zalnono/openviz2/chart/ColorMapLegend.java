package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.DataMapSourceProxy;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IBinnedDataMapInfo;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IDiscreteDataMapInfo;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.IUniformDataMapInfo;
import com.zalnono.openviz2.fw.base.ManageableComponentSceneNode;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.base.ViewportBounds;
import com.zalnono.openviz2.fw.base.ViewportSize;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

import java.awt.Color;

/**
 * Class that represents a Color Map Legend.
 * <p>
 * A ColorMapLegend is a scene graph component that displays a color bar which
 * shows the colors in a color map, and it has labels showing values associated
 * with the colors. The input color map may be a uniform, binned or discrete
 * color map. For a uniform color map the color bar is drawn with a fixed
 * number of steps (50), so an input color map that maps to many more colors
 * will only be approximated by the drawn legend.
 * </p>
 * <p>
 * The color map legend consists of a number of child scene graph nodes. The
 * first is the color bar node, which shows colors from the associated color map
 * in a band. The second is the tick line node, which contains a series of lines
 * that cross the color bar, and show the relative position of the labels. The
 * third is the label node, which contains the text for the labels for the
 * values for the colors in the color bar. Finally, there is a background node,
 * which can draw a filled surface and/or a border behind the legend.
 * </p>
 * <p>
 * For a uniform color map, the color bar is drawn as a series of
 * quadrilaterals, each with its own color at the corner nodes.
 * </p>
 * 
 * @see com.zalnono.openviz2.viewer.Context
 * @see com.zalnono.openviz2.viewer.ISelectionList
 * @see ColorMapLegendLayoutEnum
 * @see com.zalnono.openviz2.fw.field.Field
 */
public class ColorMapLegend extends ManageableComponentSceneNode implements
        IContextDispatched {

    /**
     * Copyright notice
     **/
    private static String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /*
     * Component's release information.
     */
    private static final String releaseVersion = "OV241/40419";

    /*
     * Local errors.
     */
    public static final int E_INVALID_ARG = 1; // invalid argument to routine
    public static final int E_BAD_TEXT_MODE = 2; // cannot use input text mode
    public static final int E_BAD_FONT_SIZE = 3; // bad font size for
    // billboard text mode
    public static final int E_BAD_TEXT_SCALE = 4; // bad text scale for 3D text
    // mode
    public static final int E_BAD_COLORMAP = 5; // invalid color map

    /***************************************************************************
     * Constructs a default ColorMapLegend.
     * <p>
     * The default name is "ColorMapLegend".
     * </p>
     **************************************************************************/
    public ColorMapLegend() {
        this("ColorMapLegend");
    }

    /***************************************************************************
     * Constructs a ColorMapLegend with the specified name.
     * 
     * @param name
     *            name of the object.
     * 
     * @see SceneNode
     **************************************************************************/
    public ColorMapLegend(String name) {
        super(name);
        AttributeList attributes = getAttributeList();

        // initialize attributes
        x = new AttributeNumber("x", new Double(0.0));
        attributes.addAttribute(x);
        y = new AttributeNumber("y", new Double(0.0));
        attributes.addAttribute(y);
        colorBarWidth = new AttributeNumber("colorBarWidth", new Double(1.0));
        attributes.addAttribute(colorBarWidth);
        colorBarLength = new AttributeNumber("colorBarLength", new Double(3.0));
        attributes.addAttribute(colorBarLength);
        layout = new AttributeEnum("layout",
                ColorMapLegendLayoutEnum.VERTICAL);
        attributes.addAttribute(layout);
        justification = new AttributeEnum(
                "justification",
                ColorMapLegendJustificationEnum.LOWER_LEFT);
        attributes.addAttribute(justification);
        showBackground = new AttributeBoolean("background", new Boolean(false));
        attributes.addAttribute(showBackground);
        showBackgroundBorder = new AttributeBoolean("backgroundBorder",
                new Boolean(true));
        attributes.addAttribute(showBackgroundBorder);
        edgeClearance = new AttributeNumber("edgeClearance", new Double(0.2));
        attributes.addAttribute(edgeClearance);
        labelClearance = new AttributeNumber("labelClearance", new Double(0.2));
        attributes.addAttribute(labelClearance);
        proportionalBins = new AttributeBoolean("proportionalBins",
                new Boolean(false));
        attributes.addAttribute(proportionalBins);
        labelLayout = new AttributeEnum(
                "labelLayout",
                ColorMapLegendLayoutEnum.HORIZONTAL);
        attributes.addAttribute(labelLayout);
        labelPosition = new AttributeEnum(
                "labelPosition",
                ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT);
        attributes.addAttribute(labelPosition);
        autoLayout = new AttributeBoolean("autoLayout", new Boolean(false));
        attributes.addAttribute(autoLayout);

        // make the children nodes
        backgroundNode = new GeometrySceneNode(null);
        // Children are added as background, color bar, ticks, labels. setupBackground places the
        // background quad at z -0.01, behind the bar at z 0.
        addChild(backgroundNode);
        colorBarNode = new GeometrySceneNode(null);
        addChild(colorBarNode);
        tickNode = new GeometrySceneNode(null);
        addChild(tickNode);
        labelNode = new GeometrySceneNode(null);
        addChild(labelNode);

        // create data sources that we need to add to the component
        colorMapProxy = new DataMapSourceProxy(this, "inputColorMap");

        // add data sources to the component so they can be initialized if the
        // user adds the component to a controller
        _addInputDataSource(colorMapProxy);

        // inheritable attributes for the text and the color map
        textMode = new AttributeEnum("textMode",
                AttributeBehaviorModeEnum.INHERITABLE, true);
        // The text attributes and the color map are inheritable and get no local default here.
        // computeExtent validates the text values before any layout uses them.
        attributes.addAttribute(textMode);
        billboardFontSize = new AttributeNumber("fontSize",
                AttributeBehaviorModeEnum.INHERITABLE, true);
        attributes.addAttribute(billboardFontSize);
        text3DScale = new AttributeNumber("textScale",
                AttributeBehaviorModeEnum.INHERITABLE, true);
        attributes.addAttribute(text3DScale);
        colorMap = new AttributeDataMap("colorMap",
                AttributeBehaviorModeEnum.INHERITABLE);
        attributes.addAttribute(colorMap);
        // the attribute stays in the attribute list; only the reference here
        // is cleared.
        colorMap = null;

        // The dispatcher routes context updates to contextUpdate, which does the layout before
        // drawing.
        this._setDispatcher(new ContextDispatcher(this));
        currencyFormat = new CurrencyFormat(this);
    }

    /***************************************************************************
     * Returns the value of the x position of the color bar legend in view
     * normalized coordinates from -1 to 1.
     * <p>
     * The default percent is 0.0.
     * </p>
     * 
     * @return number representing the x position.
     **************************************************************************/
    public synchronized final double getX() {
        return this.x.getValue().doubleValue();
    }

    /***************************************************************************
     * Sets the x position of the color bar legend in view normalized
     * coordinates from -1 to 1.
     * <p>
     * The default is 0.0.
     * </p>
     * 
     * @param x
     *            number specifying the x position of the color bar legend.
     **************************************************************************/
    public synchronized final void setX(double x) {
        // Setting the current value returns early without sending an update. Every setter in this
        // class follows this rule.
        if (getX() == x)
            return;
        this.x.setValue(new Double(x));
        this.sendUpdateNeeded();
    }

    /***************************************************************************
     * Returns the value of the y position of the color bar legend in view
     * normalized coordinates from -1 to 1.
     * <p>
     * The default percent is 0.0.
     * </p>
     * 
     * @return number representing the y position.
     **************************************************************************/
    public synchronized final double getY() {
        return this.y.getValue().doubleValue();
    }

    /***************************************************************************
     * Sets the y position of the color bar legend in view normalized
     * coordinates from -1 to 1.
     * <p>
     * The default is 0.0.
     * </p>
     * 
     * @param y
     *            number specifying the y position of the color bar legend.
     **************************************************************************/
    public synchronized final void setY(double y) {
        if (getY() == y)
            return;
        this.y.setValue(new Double(y));
        this.sendUpdateNeeded();
    }

    /***************************************************************************
     * Returns the value of the width of the color bar in view normalized
     * coordinates from -1 to 1. This is the dimension of the color bar that is
     * parallel to the view and orthogonal to the colorBarLength dimension. For a
     * vertical layout, this is the width along the X view axis. For a horizontal
     * layout, this is the width along the Y view axis. The actual extent of the
     * color bar legend also includes the width of tick lines and their labels.
     * <p>
     * The default value is 1.0.
     * </p>
     * 
     * @return number representing the normalized width.
     **************************************************************************/
    public synchronized final double getColorBarWidth() {
        return this.colorBarWidth.getValue().doubleValue();
    }

    /***************************************************************************
     * Sets the value of the width of the color bar in view normalized
     * coordinates from -1 to 1. This is the dimension of the color bar that is
     * parallel to the view and orthogonal to the colorBarLength dimension. For a
     * vertical layout, this is the width along the X view axis. For a horizontal
     * layout, this is the width along the Y view axis. The actual extent of the
     * color bar legend also includes the width of tick lines and their labels.
     * <p>
     * Setting the colorBarWidth value overrides the default value of the color
     * bar width. If you wish to return to this default, use the 'reset' method.
     * </p>
     * 
     * @param colorBarWidth
     *            number representing the normalized width.
     **************************************************************************/
    public synchronized final void setColorBarWidth(double colorBarWidth) {
        if (getColorBarWidth() == colorBarWidth)
            return;
        this.colorBarWidth.setValue(new Double(colorBarWidth));
        this.sendUpdateNeeded();
    }

    /***************************************************************************
     * Returns the value of the length or height of the color bar portion of the
     * color bar legend in view normalized coordinates from -1 to 1. This is the
     * dimension of the color bar legend that is parallel to the view and
     * orthogonal to the colorBarWidth dimension. For a vertical layout this is
     * the height along the Y view axis. For a horizontal layout, this is the
     * length along the X view axis. The colorBarLength does not include the
     * extent of the tick lines or their labels, and therefore the actual height
     * or length along a view axis depending on the layout attribute is longer.
     * <p>
     * The default value is 3.0.
     * </p>
     * 
     * @return number representing the normalized length.
     **************************************************************************/
    public synchronized final double getColorBarLength() {
        return this.colorBarLength.getValue().doubleValue();
    }

    /***************************************************************************
     * Sets the length or height of the color bar portion of the color bar legend
     * in view normalized coordinates from -1 to 1. This is the dimension of the
     * color bar legend that is parallel to the view and orthogonal to the
     * colorBarWidth dimension. For a vertical layout this is the height along
     * the Y view axis. For a horizontal layout, this is the length along the X
     * view axis. The colorBarLength does not include the extent of the tick
     * lines or their labels, and therefore the actual height or length along a
     * view axis depending on the layout attribute is longer.
     * <p>
     * Setting the colorBarLength value overrides the previous default value of
     * the color bar length. If you wish to return to this default, use the
     * 'reset' method.
     * </p>
     * 
     * @param colorBarLength
     *            number representing the normalized length.
     **************************************************************************/
    public synchronized final void setColorBarLength(double colorBarLength) {
        if (getColorBarLength() == colorBarLength)
            return;
        this.colorBarLength.setValue(new Double(colorBarLength));
        this.sendUpdateNeeded();
    }

    /***************************************************************************
     * Returns the layout attribute for the color bar legend, describing how the
     * color bar and labels are toplogically related. In a vertical layout, the
     * color bar is a tall rectangle along the Y view axis. In a horizontal
     * layout, the color bar is a wide rectangle along the X view axis. The
     * labelPosition attribute selects on which side of the color bar the
     * labels are placed.
     * <p>
     * The default layout is ColorMapLegendLayoutEnum.VERTICAL.
     * </p>
     * 
     * @return enumerated value of the layout type.
     * 
     * @see ColorMapLegendLayoutEnum
     **************************************************************************/
    public synchronized final ColorMapLegendLayoutEnum getLayout() {
        return (ColorMapLegendLayoutEnum) this.layout.getValue();
    }

    /***************************************************************************
     * Sets the layout attribute for the color bar legend, describing how the
     * color bar and labels are toplogically related. In a vertical layout, the
     * color bar is a tall rectangle along the Y view axis. In a horizontal
     * layout, the color bar is a wide rectangle along the X view axis. The
     * labelPosition attribute selects on which side of the color bar the
     * labels are placed.
     * <p>
     * Setting the layout value overrides the previous default value of the
     * layout. If you wish to return to this default, use the 'reset' method.
     * </p>
     * 
     * @param layout
     *            the enumerated value describing the type of layout to use.
     * 
     * @see ColorMapLegendLayoutEnum
     **************************************************************************/
    public synchronized final void setLayout(ColorMapLegendLayoutEnum layout) {
        if (getLayout() == layout)
            return;
        this.layout.setValue(layout);
        this.sendUpdateNeeded();
    }

    /***************************************************************************
     * Returns the justification attribute for the color bar legend,
     * representing the part (left, middle, etc.) of the legend at the (x, y)
     * anchor position.
     * <p>
     * The default justification is ColorMapLegendJustificationEnum.LOWER_LEFT.
     * </p>
     * 
     * @return enumerated value of the justification.
     * 
     * @see ColorMapLegendJustificationEnum
     **************************************************************************/
    public synchronized final ColorMapLegendJustificationEnum getJustification() {
        return (ColorMapLegendJustificationEnum) this.justification.getValue();
    }

    /***************************************************************************
     * Sets the justification attribute for the color bar legend, representing
     * the part (left, middle, etc.) of the legend at the (x, y) anchor
     * position.
     * <p>
     * Setting the justification value overrides the previous default value of
     * the justification. If you wish to return to this default, use the 'reset'
     * method.
     * </p>
     * 
     * @param justification
     *            the enumerated justification value.
     * 
     * @see ColorMapLegendJustificationEnum
     **************************************************************************/
    public synchronized final void setJustification(
            ColorMapLegendJustificationEnum justification) {
        if (getJustification() == justification)
            return;
        this.justification.setValue(justification);
        this.sendUpdateNeeded();
    }

    /***************************************************************************
     * Returns the background display attribute for the color bar legend. When
     * this attribute is set to 'false', there is no background surface drawn
     * behind the color bar and tick lines.
     * <p>
     * By default, the background is off. If you wish to return to this default,
     * use the 'reset' method.
     * </p>
     * 
     * @return boolean value that indicates whether a background should be
     *         displayed.
     **************************************************************************/
    public synchronized final boolean getShowBackground() {
        return this.showBackground.getValue();
    }

    /***************************************************************************
     * Sets the background display attribute for the color bar legend. When this
     * attribute is set to 'false', there is no background surface drawn behind
     * the color bar and tick lines.
     * <p>
     * Setting this value overrides the default value.
     * </p>
     * 
     * @param showBackground
     *            boolean value that indicates whether a background should be
     *            displayed.
     **************************************************************************/
    public synchronized final void setShowBackground(boolean showBackground) {
        if (getShowBackground() == showBackground)
            return;
        this.showBackground.setValue(new Boolean(showBackground));
        this.sendUpdateNeeded();
    }

    /***************************************************************************
     * Returns the background border display attribute for the color bar legend.
     * When this attribute is set to 'true', a border is drawn around the
     * legend.
     * <p>
     * By default, the background border is set to true. If you wish to return to
     * this default, use the 'reset' method.
     * </p>
     * 
     * @return boolean value that indicates whether the background border should
     *         be displayed.
     **************************************************************************/
    public synchronized final boolean getShowBackgroundBorder() {
        return this.showBackgroundBorder.getValue();
    }

    /***************************************************************************
     * Sets the background border display attribute for the color bar legend.
     * When this attribute is set to 'true', a border is drawn around the
     * legend.
     * <p>
     * Setting this value overrides the default value.
     * </p>
     * 
     * @param showBackgroundBorder
     *            boolean value that indicates whether the background border
     *            should be displayed.
     **************************************************************************/
    public synchronized final void setShowBackgroundBorder(
            boolean showBackgroundBorder) {
        if (getShowBackgroundBorder() == showBackgroundBorder)
            return;
        this.showBackgroundBorder.setValue(new Boolean(showBackgroundBorder));
        this.sendUpdateNeeded();
    }

    /***************************************************************************
     * Returns the value of edgeClearance, which is the amount of space between
     * the border of the color bar and the outer limits of the geometric bounds
     * for the color bar legend, in -1 to 1 view normalized coordinates.
     * <p>
     * The default value is 0.2.
     * </p>
     * 
     * @return number representing the edgeClearance.
     **************************************************************************/
    public synchronized final double getEdgeClearance() {
        return this.edgeClearance.getValue().doubleValue();
    }

    /***************************************************************************
     * Sets edgeClearance, which is the amount of space between the border of the
     * color bar and the outer limits of the geometric bounds for the color bar
     * legend, in -1 to 1 view normalized coordinates.
     * <p>
     * Setting this value overrides the default value.
     * </p>
     * 
     * @param edgeClearance
     *            number representing the edge clearance; must be >= 0.
     **************************************************************************/
    public synchronized final void setEdgeClearance(double edgeClearance) {
        if (getEdgeClearance() == edgeClearance)
            return;
        // The equality test comes first, so setting the current value never throws. A negative
        // clearance is rejected with E_INVALID_ARG.
        if (edgeClearance < 0.0)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_ARG, "Invalid argument: EdgeClearance must be >= 0.");
        this.edgeClearance.setValue(new Double(edgeClearance));
        this.sendUpdateNeeded();
    }

    /***************************************************************************
     * Returns the value of labelClearance, which is the amount of space between
     * the color bar and labels in -1 to 1 view normalized coordinates.
     * <p>
     * The default value is 0.2.
     * </p>
     * 
     * @return number representing the labelClearance.
     **************************************************************************/
    public synchronized final double getLabelClearance() {
        return this.labelClearance.getValue().doubleValue();
    }

    /***************************************************************************
     * Sets labelClearance value, which is the amount of space between the color
     * bar and labels in -1 to 1 view normalized coordinates.
     * <p>
     * Setting this value overrides the default value.
     * </p>
     * 
     * @param labelClearance
     *            number representing the label clearance; must be >= 0.
     **************************************************************************/
    public synchronized final void setLabelClearance(double labelClearance) {
        if (getLabelClearance() == labelClearance)
            return;
        // As with edgeClearance, the current value is accepted before the sign is checked.
        if (labelClearance < 0.0)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                    E_INVALID_ARG,
                    "Invalid argument: LabelClearance must be >= 0.");
        this.labelClearance.setValue(new Double(labelClearance));
        this.sendUpdateNeeded();
    }

    /***************************************************************************
     * Returns value of the proportionalBins attribute. When this attribute is
     * true, if the input color map is a binned color map then the color bands
     * are displayed at their true proportional size relative to each other along
     * the colorBarLength dimension.
     * <p>
     * By default, this is false.
     * </p>
     * 
     * @return boolean value that indicates whether color (or bin) bands should
     *         be displayed w/ their true proportional relative size.
     **************************************************************************/
    public synchronized final boolean getProportionalBins() {
        return this.proportionalBins.getValue();
    }

    /***************************************************************************
     * Sets the proportionalBins attribute. When this attribute is true, if the
     * input color map is a binned color map then the color bands are displayed
     * at their true proportional size relative to each other along the
     * colorBarLength dimension.
     * <p>
     * Setting this value overrides the default value of false.
     * </p>
     * 
     * @param propBins
     *            boolean value that indicates whether color (or bin) bands
     *            should be displayed w/ their true proportional relative size.
     **************************************************************************/
    public synchronized final void setProportionalBins(boolean propBins) {
        if (getProportionalBins() == propBins)
            return;
        this.proportionalBins.setValue(new Boolean(propBins));
        this.sendUpdateNeeded();
    }

    /***************************************************************************
     * Returns the layout style for the color bar labels. When set to vertical,
     * the labels are rotated to be written along the 'up' direction.
     * <p>
     * The default layout is ColorMapLegendLayoutEnum.HORIZONTAL.
     * </p>
     * 
     * @return enumerated value of the labelLayout.
     * 
     * @see ColorMapLegendLayoutEnum
     **************************************************************************/
    public synchronized final ColorMapLegendLayoutEnum getLabelLayout() {
        return (ColorMapLegendLayoutEnum) this.labelLayout.getValue();
    }

    /***************************************************************************
     * Sets the layout style for the color bar labels. When set to vertical, the
     * labels are rotated to be written along the 'up' direction.
     * <p>
     * Setting this value overrides the default value.
     * </p>
     * 
     * @param layout
     *            enumerated value of the labelLayout.
     * @see ColorMapLegendLayoutEnum
     **************************************************************************/
    public synchronized final void
            setLabelLayout(ColorMapLegendLayoutEnum layout) {
        if (getLabelLayout() == layout)
            return;
        this.labelLayout.setValue(layout);
        this.sendUpdateNeeded();
    }

    /***************************************************************************
     * Returns label position attribute identifying if the labels are placed to
     * the left/bottom or the right/top of the color bar in relationship to the
     * view plane.
     * <p>
     * By default, this is ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT. If you
     * wish to return to this default, use the 'reset' method.
     * </p>
     * 
     * @return enumerated value that determines the layout orientation.
     * 
     * @see ColorMapLegendLabelPositionEnum
     **************************************************************************/
    public synchronized final ColorMapLegendLabelPositionEnum getLabelPosition() {
        return (ColorMapLegendLabelPositionEnum) this.labelPosition.getValue();
    }

    /***************************************************************************
     * Sets label position attribute identifying if the labels are placed to the
     * left/bottom or the right/top of the color bar in relationship to the view
     * plane.
     * <p>
     * Setting this value overrides the default value of bottom right.
     * </p>
     * 
     * @param position
     *            enumerated value that determines the layout orientation.
     * @see ColorMapLegendLabelPositionEnum
     **************************************************************************/
    public synchronized final void setLabelPosition(
            ColorMapLegendLabelPositionEnum position) {
        if (getLabelPosition() == position)
            return;
        this.labelPosition.setValue(position);
        this.sendUpdateNeeded();
    }

    /***************************************************************************
     * Returns value of the autoLayout attribute. When this attribute is true and
     * the color map legend is unmanaged, its geometry is rebuilt on every draw
     * instead of during the context update.
     * <p>
     * By default, this is false.
     * </p>
     * 
     * @return boolean value of the autoLayout attribute.
     **************************************************************************/
    public synchronized final boolean getAutoLayout() {
        return this.autoLayout.getValue();
    }

    /***************************************************************************
     * Sets the autoLayout attribute. When this attribute is true and the color
     * map legend is unmanaged, its geometry is rebuilt on every draw instead of
     * during the context update.
     * <p>
     * Setting this value overrides the default value of false.
     * </p>
     * 
     * @param autoLayout
     *            boolean value of the autoLayout attribute.
     **************************************************************************/
    public synchronized final void setAutoLayout(boolean autoLayout) {
        if (getAutoLayout() == autoLayout)
            return;
        this.autoLayout.setValue(new Boolean(autoLayout));
        this.sendUpdateNeeded();
    }

    // Returns the scene node holding the background geometry.
    public synchronized final IAttributeSceneNode getBackgroundSceneNode() {
        return backgroundNode;
    }

    // Returns the scene node whose text attributes apply to the entries.
    public synchronized final IAttributeSceneNode getEntryTextSceneNode() {
        return this;
    }

    /**
     * Sets the input data map source. The input should be a data map that maps
     * any datatype to colors.
     * 
     * @param source
     *            IDataMapSource that maps to color data.
     **/
    public synchronized final void setInputColorMap(IDataMapSource source) {
        // check the color map (the source is converted to a map first).
        IDataMap map = source.getDataMap();
        // source must be non-null. The map is checked before the proxy changes, so a rejected map
        // leaves the earlier connection in place. Any check result other than NO is accepted here,
        // but computeExtent later demands YES.
        DataCheckEnum check = map.checkOutputDataType(Color.class);
        if (check == DataCheckEnum.NO)
            throw new IllegalArgumentException(
                    "Input color map must generate colors");
        colorMapProxy.setSource(source);
        this.sendUpdateNeeded();
    }

    /**
     * Connects the input data map source. The input should be a data map that
     * maps any datatype to colors.
     * 
     * @param source
     *            IDataMapSource that maps to color data.
     **/
    public synchronized final void connectInputColorMap(IDataMapSource source) {
        // check the color map (the source is converted to a map first).
        IDataMap map = source.getDataMap();
        // This is the same check as in setInputColorMap; a rejected map is never connected.
        DataCheckEnum check = map.checkOutputDataType(Color.class);
        if (check == DataCheckEnum.NO)
            throw new IllegalArgumentException(
                    "Input color map must generate colors");
        colorMapProxy.connect(source);
        this.sendUpdateNeeded();
    }

    /*
     * Implemented Interfaces
     */
    /***************************************************************************
     * Returns the minimum size of the bounding box needed to display the entire
     * color map legend when it is managed.
     * <p>
     * The size is not computed here; it is the value computed during the last
     * context update (the same as the preferred size).
     * </p>
     **************************************************************************/
    public synchronized final ViewportSize getMinimumSize() {
        return minimumSize;
    }

    /***************************************************************************
     * This method identifies the preferred size for a ColorMapLegend. This size
     * is determined by summing the necessary space for the color bar and
     * labels, scaling up by a padding factor and adding the insets.
     * <p>
     * The size is not computed here; it is the value computed during the last
     * context update while the legend is managed.
     * </p>
     * 
     * @return ViewportSize that represents the preferred size.
     **************************************************************************/
    public synchronized final ViewportSize getPreferredSize() {
        return preferredSize;
    }

    /*
     * Release info
     */
    /***************************************************************************
     * Returns string that represents the release version of this component.
     * 
     * @return release version
     **************************************************************************/
    public synchronized final String getReleaseInfo() {
        return releaseVersion;
    }

    /*
     * Scene graph methods
     */
    /***************************************************************************
     * This is the main drawing routine. For managed legends it positions the
     * geometry within the bounds and scales the labels so that they fit, using
     * the layout prepared during the context update. Unmanaged legends with
     * autoLayout are rebuilt here.
     * 
     * @param context
     *            a Context object.
     **************************************************************************/
    public synchronized final void drawComponent(Context context) {
        if (!this.getVisible())
            return;

        // This is set on every draw, before any geometry is built. The label node therefore always
        // sizes billboard text by font size, the same way measureText sizes it.
        labelNode
                .getTextAttributes()
                .setBillboardTextSizeMode(BillboardTextSizeModeEnum.FONT_SIZE);
        if (_isManaged) {
            // A managed legend draws nothing until a context update has finished, because its
            // layout depends on the sizes found there.
            if (!layoutReady)
                return; // trying to draw before the context update was done
            updateGeometry(context);
        } else {
            // An unmanaged legend without autoLayout does nothing here, because contextUpdate
            // already built its geometry.
            if (getAutoLayout()) {
                double[] bounds = new double[4];
                computeExtent(context, bounds);
                placeLegend(context, bounds);
            }
        }
    }

    /*
     * IContextDispatched Methods
     */
    /***************************************************************************
     * This method is automatically called to signal updates in the traversal
     * that this object is associated with. It is used to notify the object of
     * changes of state before the render call is made.
     * <p>
     * The main goal of the code here is to determine the appropriate size of the
     * bounds and display of the color map legend.
     * </p>
     * 
     * @param context
     *            a Context object.
     **************************************************************************/
    public synchronized final void contextUpdate(Context context) {
        // The flag is cleared before the work. If computeExtent throws, layoutReady stays false
        // and a managed drawComponent skips drawing instead of using stale sizes.
        layoutReady = false;

        if (_isManaged) {
            double[] bounds = new double[4];
            computeExtent(context, bounds);
            double minx = bounds[0];
            double miny = bounds[1];
            double maxx = bounds[2];
            double maxy = bounds[3];
            double pwidth = maxx - minx;
            double pheight = maxy - miny;
            // The preferred size is the extent grown by 1.02, plus the insets. Example: extent 4.0
            // wide with insets 5 and 5 gives 1.02 * 4.0 + 10 = 14.08. updateGeometry undoes these
            // steps in reverse order.
            double bwidth = edgePadFactor * pwidth + _insets.getLeft()
                    + _insets.getRight();
            double bheight = edgePadFactor * pheight + _insets.getTop()
                    + _insets.getBottom();

            preferredSize = new ViewportSize((float) bwidth, (float) bheight);
            // Minimum and preferred size are the same object. Both stay null until a managed
            // context update has run.
            minimumSize = preferredSize;
        } else {
            // for unmanaged components without autoLayout, build the geometry
            // here rather than in the draw call.
            if (!getAutoLayout()) {
                // Without autoLayout the geometry is built once per context update. With
                // autoLayout, drawComponent rebuilds it on every draw instead, so it is never
                // built in both places.
                double[] bounds = new double[4];
                computeExtent(context, bounds);
                placeLegend(context, bounds);
            }
        }
        layoutReady = true;
        // This forces updateGeometry to rebuild on the next draw, even when the viewport is
        // unchanged.
        geometryDirty = true;
    }

    /***************************************************************************
     * Returns the position in the color map which was picked in a selection
     * list. The color bar and the labels of this legend are checked. For
     * uniform color maps a picked color bar returns -1, since the color bar
     * steps don't correspond to positions in the color map.
     * 
     * @param list
     *            the selection list for which the search will be made. The
     *            returned position is 0 based.
     * @return index in color map of selected object, or -1 if none was found.
     **************************************************************************/
    public synchronized int getSelectedIndex(ISelectionList list) {
        // A null list returns -1. For each selected node, only the first cell set and its first
        // cell are read. The first node that is the color bar or the label node decides the
        // result, and tick lines never do.
        if (list == null)
            return -1;

        int num = list.getNumberSelectedSceneNodes();
        int i;
        ISelectedSceneNode selected;
        for (i = 0; i < num; i++) {
            selected = list.getSelectedSceneNode(i);
            if (selected == null)
                continue;
            ISceneNode selectedNode = selected.getSceneNode();
            if (selectedNode == null)
                continue;

            // we should get a selected cell set
            ISelectedCellSet cellSet = selected.getSelectedCellSet(0);
            if (cellSet == null)
                continue;

            int fieldIndex = cellSet.getIndex();
            int cellId = cellSet.getSelectedCell(0);

            // break out of the loop if we find the selected object
            if (selectedNode == colorBarNode && colorBarPickMap != null) {
                if (this.uniformMap != null) {
                    // the color bar steps of a uniform map don't map to
                    // positions in the color map.
                    return -1;
                }
                // The builders give each color bar quad its band index and each label its label
                // index as object id. The pick map therefore returns a 0-based color map position.
                // The final range-maximum label carries the id one past the last bin.
                return colorBarPickMap.getPickedIndex(fieldIndex, cellId);
            } else if (selectedNode == labelNode && labelPickMap != null) {
                return labelPickMap.getPickedIndex(fieldIndex, cellId);
            }
        }
        return -1;
    }

    /*
     * FORMATTING
     */
    /***************************************************************************
     * Returns the CurrencyFormat object used to format the label values of the
     * legend.
     **************************************************************************/
    public final synchronized ICurrencyFormat getCurrencyFormat() {
        return currencyFormat;
    }

    /**
     * Return a resetable property back to it's default value. The enumeration
     * indicates the specific property to be reset.
     * <P>
     * Setting the resetProperty to ALL will cause all properties of the object
     * to be returned to default state; the input color map is disconnected.
     * 
     * @param property
     *            Enumerated resetable property values that may be passed in.
     * 
     * @see com.zalnono.openviz2.chart.ColorMapLegendPropertyEnum
     */
    public synchronized void resetProperty(ColorMapLegendPropertyEnum property) {
        // Any non-null value passes this test; only null is rejected.
        if (!(property instanceof ColorMapLegendPropertyEnum))
            throw new IllegalArgumentException(
                    "Invalid reset property enumerator specified as argument");

        // pick out the range of properties to reset.
        int lower = (property == ColorMapLegendPropertyEnum.ALL ? ColorMapLegendPropertyEnum.INPUT_COLOR_MAP.getValue()
                : property.getValue());
        // ALL covers every value from INPUT_COLOR_MAP to AUTO_LAYOUT. Any other property resets
        // only itself.
        int upper = (property == ColorMapLegendPropertyEnum.ALL ? ColorMapLegendPropertyEnum.AUTO_LAYOUT.getValue()
                : property.getValue());

        // the input color map is the lowest property value and has no
        // attribute.
        int min = ColorMapLegendPropertyEnum.INPUT_COLOR_MAP.getValue();

        // create an equivalent array so we can do lookups
        IAttribute[] attArray = { null, x, y, colorBarWidth, colorBarLength,
                layout, justification, showBackground, showBackgroundBorder,
                edgeClearance, labelClearance, proportionalBins, labelPosition,
                labelLayout, autoLayout };

        // walk the props from lo to hi and reset them. an update is only
        // needed if at least one of them was set by the user.
        boolean doReset = false;
        for (int i = lower; i <= upper; i++) {
            // attArray is indexed by property value minus INPUT_COLOR_MAP, so its order must match
            // the enum values. Slot 0 is the input color map, which has no attribute.
            if (attArray[i - min] != null) {
                // doReset latches: once any reset attribute was set by the user, it stays true.
                // Attributes still at their default are reset anyway, without an update.
                doReset = (doReset ? true
                        : (attArray[i - min].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));
                attArray[i - min].resetValue();
            }
            // the input color map has no default; disconnect it.
            else if (i == min) {
                // Resetting the input color map always disconnects it and always sends an update,
                // even if nothing was connected.
                doReset = true;
                colorMapProxy.setSource(null);
            }
        }
        if (doReset)
            sendUpdateNeeded();
    } /* resetProperty */

    /**
     * Validates the color map and text settings, classifies the map, measures the labels and
     * writes the legend bounds into extent as minx, miny, maxx, maxy. Bad input throws
     * ComponentException with E_BAD_COLORMAP, E_BAD_TEXT_MODE, E_BAD_TEXT_SCALE or
     * E_BAD_FONT_SIZE. A throw before classification leaves the map references from the last call
     * in place.
     */
    private void computeExtent(Context context, double[] extent) {
        // get the color map info
        IDataMap colorDataMap = colorMapProxy.getSource() == null ? null : colorMapProxy.getSource().getDataMap();
        DataCheckEnum check;
        if (colorDataMap == null)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_COLORMAP, "Color Map not connected");
        check = colorDataMap.checkOutputDataType(Color.class);
        // The setters accept any check result other than NO. Here only YES passes, so a map whose
        // check is neither YES nor NO connects but fails at layout time.
        if (check != DataCheckEnum.YES)
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_COLORMAP,
                    "Data Map doesn't always return colors");

        TextModeEnum tm = (TextModeEnum) textMode.getValue();
        if (tm != TextModeEnum.BILLBOARD && tm != TextModeEnum.THREE_D) {
            throw new ComponentException(this,
                    ExceptionTypeEnum.COMPONENT, E_BAD_TEXT_MODE,
                    "Text Mode isn't 3D text or Billboard");
        }

        // Only the size for the current text mode is read and checked. It must be positive, so a
        // font size or text scale of 0 fails here.
        double fsize = 0.0;
        if (tm == TextModeEnum.THREE_D) {
            fsize = text3DScale.getValue().doubleValue();
            if (fsize <= 0.0)
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT, E_BAD_TEXT_SCALE,
                        "3D Text Scale <= 0");
        } else if (tm == TextModeEnum.BILLBOARD) {
            fsize = billboardFontSize.getValue().doubleValue();
            if (fsize <= 0.0)
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT, E_BAD_FONT_SIZE,
                        "Billboard text font size <= 0");
        }

        //
        // Classify the color map
        //
        uniformMap = null;
        // All three references are cleared before classifying, so at most one is set afterwards.
        // Later code tests them in the order uniform, discrete, binned.
        binnedMap = null;
        discreteMap = null;
        if (colorDataMap instanceof IUniformDataMapInfo) {
            uniformMap = (IUniformDataMapInfo) colorDataMap;
            // make sure the map can map from dates or numeric types only
            Class rdt = uniformMap.getRange().getDataType();
            // Uniform and binned maps need numeric or Date ranges, because their label positions
            // come from normalizeRanges. A discrete map may hold any type, because its bands are
            // spaced evenly.
            if (rdt != java.util.Date.class && !Common.isDataTypeNumeric(rdt))
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT, E_BAD_COLORMAP,
                        "Uniform Data Map must map dates or numeric values.");
        } else if (colorDataMap instanceof IBinnedDataMapInfo) {
            binnedMap = (IBinnedDataMapInfo) colorDataMap;
            // make sure the map can map from dates or numeric types only
            Class rdt = binnedMap.getRange().getDataType();
            if (rdt != java.util.Date.class && !Common.isDataTypeNumeric(rdt))
                throw new ComponentException(this,
                        ExceptionTypeEnum.COMPONENT, E_BAD_COLORMAP,
                        "Binned Data Map must map dates or numeric values.");
        } else if (colorDataMap instanceof IDiscreteDataMapInfo) {
            discreteMap = (IDiscreteDataMapInfo) colorDataMap;
        } else
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_COLORMAP,
                    "Data Map isn't Uniform, Binned, or Discrete");

        // measure the maximum height and width of the labels.
        double[] lbounds = new double[2];
        measureLabels(context, fsize, lbounds);
        double maxtWidth = lbounds[0];
        double maxtHeight = lbounds[1];

        // if this map is a discrete map, the labels are centered in the bands,
        // so cut off one label interval from the width or height, depending
        // on the layout.
        if (discreteMap != null) {
            double maxminv = 0;
            // Discrete labels are centered in their bands, so one band length of label extent
            // falls within the bar length. Example: length 3 with 6 values gives 0.5, and a 0.3
            // label height drops to 0 after the clamp.
            double hvlen = getMinBinSize(context, getColorBarLength());

            if (getLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                maxtHeight -= hvlen;
                if (maxtHeight < 0.0)
                    maxtHeight = 0.0;
            } else {
                maxtWidth -= hvlen;
                if (maxtWidth < 0.0)
                    maxtWidth = 0.0;
            }
        }
        computeLegendExtent(context, maxtWidth, maxtHeight, extent);
    } /* computeExtent */

    private void updateGeometry(Context context) {
        Viewport vp = context.getViewport();
        // The geometry is rebuilt only when contextUpdate marked it dirty or the viewport changed.
        // Otherwise the fields from the last build stay on the children.
        if (!geometryDirty && !vp.getDirty())
            return;

        // remove fields while the geometry is being built.
        backgroundNode.setField(null);
        labelNode.setField(null);
        colorBarNode.setField(null);
        tickNode.setField(null);

        // NOTE: assumes a 2d orthographic view, so positions can be mapped
        // from pixels to view coordinates by scaling with the height.

        double clearance = getEdgeClearance();
        double labelWidth = getLabelClearance();
        double barWidth = getColorBarWidth();
        double barLength = getColorBarLength();

        // get the bounds and compute the height and width.
        ViewportBounds vpb = getBounds();
        // w and h are the managed bounds in pixels. The legend is laid out centered on the origin,
        // from -hw to hw and from -hh to hh.
        double w = vpb.getWidth();
        double h = vpb.getHeight();
        double hw = w * 0.5;
        double hh = h * 0.5;

        // Insets come off first and then the 1.02 edge pad, which reverses how contextUpdate built
        // the preferred size. Example: width 110 with insets 5 and 5 gives (110 - 10) / 1.02 =
        // 98.04.
        double remainw = w - (_insets.getLeft()) - (_insets.getRight());
        double remainh = h - (_insets.getTop()) - (_insets.getBottom());

        // remove padding factor.
        remainw = remainw / edgePadFactor;
        remainh = remainh / edgePadFactor;

        // space left along the color bar length and along its width (the
        // width direction also holds the labels). if any of them are < 0,
        // return w/o drawing anything.
        double remainLength;
        double remainWidth;
        TextModeEnum tm = (TextModeEnum) textMode.getValue();
        // Any mode other than billboard is read as 3D text here. computeExtent has already
        // rejected other modes during the context update that must precede a managed draw.
        double fsize = (tm == TextModeEnum.BILLBOARD ? billboardFontSize.getValue().doubleValue() : text3DScale.getValue().doubleValue());
        if (getLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
            // Along the bar only the two edge clearances are taken. Across it the label clearance
            // is taken as well, because the labels share that direction.
            remainLength = remainh - 2.0 * clearance;
            remainWidth = remainw - 2.0 * clearance - labelWidth;
        } else {
            remainLength = remainw - 2.0 * clearance;
            remainWidth = remainh - 2.0 * clearance - labelWidth;
        }

        // The children were emptied above, so returning here draws nothing. geometryDirty stays
        // true, and each draw retries until the bounds leave room.
        if (remainWidth < 0.0 || remainLength < 0.0)
            return;

        // use a fraction of the available space for the bar unless the user
        // set the sizes.
        if (colorBarLength.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
            barLength = colorBarLengthFraction * remainLength;
        // Like the length, the width is derived only when the user did not set it. The length is
        // 0.8 and the width 0.3 of the remaining space, so 100 along and 50 across give 80 and 15.
        if (colorBarWidth.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
            barWidth = colorBarWidthFraction * remainWidth;

        double remainLength_x = remainLength - barLength;
        double remainWidth_x = remainWidth - barWidth;

        // adjust the text size to fit the available space, unless the text
        // size was set by the user.
        if ((tm == TextModeEnum.BILLBOARD && billboardFontSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
                || (tm == TextModeEnum.THREE_D && text3DScale.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            // the label extent along the bar is limited by the smallest bin
            // and by the space left next to the bar.
            double maxvlen = getMinBinSize(context, barLength);
            // Label extent along the bar may be no larger than the smallest band or the length
            // left beside the bar. With the default 0.8 length fraction, the length left is 20% of
            // remainLength.
            if (remainLength_x < maxvlen)
                maxvlen = remainLength_x;
            double[] lbounds = new double[2];
            double scalen = 1.0;
            double scalep = 1.0;
            double scalef;
            boolean doit = true;
            int iter = 0;

            // iteratively measure the text size, then enlarge or shrink the size
            // if necessary so that it fits in the available space.
            while (doit) {
                // Each pass measures the labels at the current size. The smaller of the width and
                // height ratios becomes the scale, so the widest and the tallest label both fit.
                // Example: 40 free across the bar with labels 50 wide, and 20 free along it with
                // labels 10 tall, give ratios 0.8 and 2.0. The scale is 0.8, so size 12 becomes
                // 9.6, or 9 for billboard text.
                measureLabels(context, fsize, lbounds);

                double user_ratio_w;
                double user_ratio_h;
                if (getLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                    user_ratio_w = remainWidth_x / lbounds[0];
                    user_ratio_h = maxvlen / lbounds[1];
                } else {
                    user_ratio_w = maxvlen / lbounds[0];
                    user_ratio_h = remainWidth_x / lbounds[1];
                }
                scalef = user_ratio_w < user_ratio_h ? user_ratio_w : user_ratio_h;

                // after the first pass, stop once the scale factor settles,
                // once it crosses 1, or after a fixed number of iterations.
                if (iter > 0) {
                    // The first pass always applies its scale. Later passes stop when the scale is
                    // about 1, when it repeats, or when it crosses 1. With maxFitIterations at 5
                    // the count test first passes at iter 6, so at most seven measuring passes
                    // run.
                    if (Common.isEqual(scalef, 1.0)
                            || Common.isEqual(scalef, scalep))
                        doit = false;
                    else if ((scalef > 1.0 && scalep < 1.0)) {
                        // A pass that would grow the text after a pass that shrank it reuses the
                        // previous shrink factor instead. The loop therefore ends with one more
                        // shrink rather than an enlargement.
                        scalef = scalep;
                        doit = false;
                    } else if (scalef < 1.0 && scalep > 1.0)
                        doit = false;
                    else if (iter > maxFitIterations)
                        doit = false;
                }
                // The scale is applied on the stopping pass as well, so the final size is the
                // product of every pass's factor.
                scalen = fsize;
                scalen *= scalef;
                fsize = scalen;
                // billboard font sizes are whole numbers, so round down.
                if (tm == TextModeEnum.BILLBOARD)
                    fsize = java.lang.Math.floor(scalen);

                scalep = scalef; // record last scale factor
                iter++; // another pass down
            }

            // Apply the final text size to the label node.
            if (tm == TextModeEnum.BILLBOARD) {
                // These minimums apply only after fitting. A size the user set skips the whole
                // block and is measured as set.
                if (fsize < 1.0)
                    fsize = 1.0; // smallest possible size
                labelNode.getTextAttributes().setFontSize(fsize);
            } else {
                if (fsize < 0.01)
                    fsize = 0.01; // smallest possible size
                labelNode.getTextAttributes().setTextScale(fsize);
            }
        }

        // measure text again after adjustment above.
        double[] lbounds = new double[2];
        // fsize is now the fitted and clamped size, or the attribute value when the user set it.
        // The extents must match what the label node will draw.
        measureLabels(context, fsize, lbounds);
        double maxtWidth = lbounds[0];
        double maxtHeight = lbounds[1];

        // if this map is a discrete map, the labels are centered in the bands,
        // so cut off one label interval from the width or height, depending
        // on the layout.
        if (discreteMap != null) {
            double maxminv = 0;
            // This is the same trim as in computeExtent, applied to the labels measured at the
            // fitted size.
            double hvlen = getMinBinSize(context, barLength);

            if (getLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                maxtHeight -= hvlen;
                if (maxtHeight < 0.0)
                    maxtHeight = 0.0;
            } else {
                maxtWidth -= hvlen;
                if (maxtWidth < 0.0)
                    maxtWidth = 0.0;
            }
        }

        // get the bounds of the element.
        // x dir always on horizontal axis. regardless of how its turned.
        double pwidth;
        double pheight;

        // vertical
        if (getLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
            // These are the unpadded legend sizes, the same sums as in computeLegendExtent. Here
            // they use the fitted bar sizes and the remeasured labels.
            pwidth = 2.0 * clearance + barWidth + labelWidth + maxtWidth;
            pheight = 2.0 * clearance + maxtHeight + barLength;
        }
        // horizontal
        else {
            pwidth = 2.0 * clearance + maxtWidth + barLength;
            pheight = 2.0 * clearance + barWidth + labelWidth + maxtHeight;
        }

        // padding added by the edge pad factor
        double padx = pwidth * ((1.0 - 1.0 / edgePadFactor) * 0.5);
        // padx and pady are each half the 1.02 pad, taken from the padded size. With pwidth 100,
        // padx = 100 * (1 - 1/1.02) * 0.5, which is about 0.98.
        double pady = pheight * ((1.0 - 1.0 / edgePadFactor) * 0.5);

        // now apply the justification by offsetting the x or y amount
        double xmin = 0.0;
        double ymin = 0.0;
        // Left and right justification push the legend against that edge, inside the pad and the
        // inset. Center justification places it on the origin and ignores insets and pad.
        if (getJustification() == ColorMapLegendJustificationEnum.LOWER_LEFT
                || getJustification() == ColorMapLegendJustificationEnum.CENTER_LEFT
                || getJustification() == ColorMapLegendJustificationEnum.UPPER_LEFT) {
            // clamp to left side plus half the amount we are padding
            xmin = -hw + padx + (_insets.getLeft());
        } else if (getJustification() == ColorMapLegendJustificationEnum.LOWER_CENTER
                || getJustification() == ColorMapLegendJustificationEnum.CENTER
                || getJustification() == ColorMapLegendJustificationEnum.UPPER_CENTER) {
            xmin = -0.5 * pwidth;
        } else if (getJustification() == ColorMapLegendJustificationEnum.LOWER_RIGHT
                || getJustification() == ColorMapLegendJustificationEnum.CENTER_RIGHT
                || getJustification() == ColorMapLegendJustificationEnum.UPPER_RIGHT) {
            xmin = hw - padx - pwidth - (_insets.getRight());
        }

        if (getJustification() == ColorMapLegendJustificationEnum.LOWER_LEFT
                || getJustification() == ColorMapLegendJustificationEnum.LOWER_CENTER
                || getJustification() == ColorMapLegendJustificationEnum.LOWER_RIGHT) {
            ymin = -hh + pady + (_insets.getBottom());
        } else if (getJustification() == ColorMapLegendJustificationEnum.CENTER_LEFT
                || getJustification() == ColorMapLegendJustificationEnum.CENTER
                || getJustification() == ColorMapLegendJustificationEnum.CENTER_RIGHT) {
            ymin = -0.5 * pheight;
        } else if (getJustification() == ColorMapLegendJustificationEnum.UPPER_LEFT
                || getJustification() == ColorMapLegendJustificationEnum.UPPER_CENTER
                || getJustification() == ColorMapLegendJustificationEnum.UPPER_RIGHT) {
            ymin = hh - pady - pheight - (_insets.getTop());
        }

        // All offsets computed w/ respect to the final origin.
        double xfrom = xmin;
        double yfrom = ymin;
        double xto = xfrom + pwidth;
        double yto = yfrom + pheight;

        // map from pixels to view normalized coordinates by scaling by the
        // inverse of the height.
        double mult = 2.0 / h;
        // Scaling by 2 / h maps the bounds height onto -1..1, so with h 400 a y of -200 becomes
        // -1. Widths use the same factor, so x spans -w/h..w/h.
        xfrom = xfrom * mult;
        yfrom = yfrom * mult;
        xto = xto * mult;
        yto = yto * mult;
        clearance = clearance * mult;
        labelWidth = labelWidth * mult;
        barWidth = barWidth * mult;
        barLength = barLength * mult;

        positionElements(context, xfrom, yfrom, xto, yto, tm, clearance,
                labelWidth, barWidth, barLength);
        // The flag is cleared only after a full build. An exception while positioning therefore
        // leaves the geometry marked for rebuild.
        geometryDirty = false;
    } /* updateGeometry */

    /**
     * Builds unmanaged geometry straight from the extent, in the same units as x, y and the size
     * attributes. Unlike updateGeometry, there is no pixel scaling and no text fitting.
     */
    private void placeLegend(Context context, double[] bounds) {
        // bounds passed in since its all precomputed.
        double xfrom = bounds[0];
        double yfrom = bounds[1];
        double xto = bounds[2];
        double yto = bounds[3];

        // clear the child nodes before rebuilding them
        backgroundNode.setField(null);
        labelNode.setField(null);
        colorBarNode.setField(null);
        tickNode.setField(null);

        // cache the positional info we need for the builders
        double clearance = getEdgeClearance();
        double labelWidth = getLabelClearance();
        double barWidth = getColorBarWidth();
        double barLength = getColorBarLength();
        TextModeEnum tm = (TextModeEnum) textMode.getValue();
        positionElements(context, xfrom, yfrom, xto, yto, tm, clearance, labelWidth, barWidth, barLength);

        // not dirty anymore
        geometryDirty = false;
    }

    /**
     * Computes the color bar rectangle (cbleft to cbright) and the label anchor line (tickLo to
     * tickHi). It then builds the children for whichever map is set and sets label alignment. The
     * anchor line runs parallel to the bar, labelWidth away on the label side.
     */
    private void positionElements(Context context, double xfrom, double yfrom,
            double xto, double yto, TextModeEnum tm, double clearance,
            double labelWidth, double barWidth, double barLength) {
        // compute the positions of the color bar and of the label anchor
        // line. All offsets computed w/ respect to the final origin.
        double cbleft_x;
        double cbright_x;
        double tickLo_x;
        double tickHi_x;
        double cbleft_y;
        double cbright_y;
        double tickLo_y;
        double tickHi_y;
        // vertically oriented layout
        if (getLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
            // labels on the right side of the color band
            if (getLabelPosition() == ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT) {
                // BOTTOM_RIGHT in a vertical layout puts the bar at the left edge and the labels
                // to its right.
                cbleft_x = xfrom + clearance;
                cbright_x = cbleft_x + barWidth;
                tickLo_x = cbright_x + labelWidth;
                tickHi_x = cbright_x + labelWidth;
            } else {
                // labels on the left side of the color band
                cbright_x = xto - clearance;
                cbleft_x = cbright_x - barWidth;
                tickLo_x = cbleft_x - labelWidth;
                tickHi_x = cbleft_x - labelWidth;
            }
            // same regardless of which side of the bar we are on.
            cbleft_y = 0.5 * (yfrom + yto - barLength);
            // The bar is centered along the legend's length. Example: yfrom 0, yto 4 and length 3
            // give 0.5 to 3.5.
            cbright_y = cbleft_y + barLength;
            tickLo_y = cbleft_y;
            tickHi_y = cbright_y;
        }
        // horizontally oriented layout.
        else {
            // center band along x.
            cbleft_x = 0.5 * (xfrom + xto - barLength);
            cbright_x = cbleft_x + barLength;
            // labels below the color band
            if (getLabelPosition() == ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT) {
                // BOTTOM_RIGHT in a horizontal layout puts the bar at the top edge and the labels
                // below it.
                cbright_y = yto - clearance;
                cbleft_y = cbright_y - barWidth;
                tickLo_y = cbleft_y - labelWidth;
                tickHi_y = cbleft_y - labelWidth;
            } else {
                // labels above the color band
                cbleft_y = yfrom + clearance;
                cbright_y = cbleft_y + barWidth;
                tickLo_y = cbright_y + labelWidth;
                tickHi_y = cbright_y + labelWidth;
            }
            // same regardless of which side of the bar we are on.
            tickLo_x = cbleft_x;
            tickHi_x = cbright_x;
        }

        //
        // Actual drawing of color bar legend - redone ANY time anything changes.
        //
        setupBackground(xfrom, yfrom, xto, yto);
        // Tick lines reach 0.75 of the label clearance past the bar, so they stop short of the
        // label anchor. A clearance of 0.2 gives 0.15.
        double hvLen = labelWidth * 0.75;
        if (uniformMap != null) {
            buildUniformLegend(cbleft_x, cbleft_y, cbright_x, cbright_y, hvLen,
                    tickLo_x, tickLo_y, tickHi_x, tickHi_y);
        } else if (discreteMap != null) {
            buildDiscreteLegend(cbleft_x, cbleft_y, cbright_x, cbright_y,
                    hvLen, tickLo_x, tickLo_y, tickHi_x, tickHi_y);
        } else if (binnedMap != null) {
            buildBinnedLegend(cbleft_x, cbleft_y, cbright_x, cbright_y, hvLen,
                    tickLo_x, tickLo_y, tickHi_x, tickHi_y);
        }

        // set the alignment and orientation of the labels
        IAttributeSceneNode labelNav = labelNode;
        // When labels run in the bar's direction, they are centered on their anchors and set off
        // the bar vertically. Otherwise they are centered vertically and aligned so the text
        // extends away from the bar.
        if (getLayout() == getLabelLayout()) {
            if (getLabelPosition() == ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT) {
                labelNav.getTextAttributes().setTextVerticalAlignment(
                        TextVerticalAlignmentEnum.TOP);
            } else {
                labelNav.getTextAttributes().setTextVerticalAlignment(
                        TextVerticalAlignmentEnum.BOTTOM);
            }
        } else {
            labelNav.getTextAttributes().setTextVerticalAlignment(
                    TextVerticalAlignmentEnum.MIDDLE);
        }
        // stack on horizontal axis
        if (getLayout() == getLabelLayout()) {
            labelNav.getTextAttributes().setTextHorizontalAlignment(
                    TextHorizontalAlignmentEnum.CENTER);
        } else if (getLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
            if (getLabelPosition() == ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT) {
                labelNav.getTextAttributes().setTextHorizontalAlignment(
                        TextHorizontalAlignmentEnum.LEFT);
            } else {
                labelNav.getTextAttributes().setTextHorizontalAlignment(
                        TextHorizontalAlignmentEnum.RIGHT);
            }
        } else {
            if (getLabelPosition() == ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT) {
                labelNav.getTextAttributes().setTextHorizontalAlignment(
                        TextHorizontalAlignmentEnum.RIGHT);
            } else {
                labelNav.getTextAttributes().setTextHorizontalAlignment(
                        TextHorizontalAlignmentEnum.LEFT);
            }
        }

        // billboard text is rotated; 3D text gets baseline and up vectors.
        if (tm == TextModeEnum.BILLBOARD) {
            // Billboard text is rotated 90 degrees for vertical labels. 3D text instead reads
            // along +y with up along -x, the same vectors measureText uses.
            if (getLabelLayout() == ColorMapLegendLayoutEnum.VERTICAL)
                labelNav.getTextAttributes().setTextRotation(90.0);
            else
                labelNav.getTextAttributes().setTextRotation(0.0);
        } else {
            if (getLabelLayout() == ColorMapLegendLayoutEnum.VERTICAL)
                labelNav.getTextAttributes().setTextBaselineVector(
                        new PointFloat3((float) 0.0, (float) 1.0, (float) 0.0));
            else
                labelNav.getTextAttributes().setTextBaselineVector(
                        new PointFloat3((float) 1.0, (float) 0.0, (float) 0.0));
            if (getLabelLayout() == ColorMapLegendLayoutEnum.VERTICAL)
                labelNav.getTextAttributes().setTextUpVector(
                        new PointFloat3((float) -1.0, (float) 0.0, (float) 0.0));
            else
                labelNav.getTextAttributes().setTextUpVector(
                        new PointFloat3((float) 0.0, (float) 1.0, (float) 0.0));
            }
    } /* positionElements */

    /**
     * Returns the length along the bar of the narrowest band, which limits label extent along the
     * bar. Evenly spaced maps simply divide: a binned, non-proportional map with length 3 and 4
     * bins gives 0.75. A uniform map with a single source range gets the whole length.
     */
    private double getMinBinSize(Context context, double barLength) {
        Array rng = null;
        Array values = null;
        int numBins;

        // figure out the smallest bin size for the current
        // band to compute a good size for the text.
        if (uniformMap != null) {
            rng = uniformMap.getSourceRanges().getMinArray();
            numBins = rng.getNumValues();
            if (numBins == 1)
                return barLength;
            values = uniformMap.getRange();
        } else if (discreteMap != null) {
            int ndbins = discreteMap.getNumValues();
            return barLength / ndbins;
        } else if (binnedMap != null) {
            numBins = binnedMap.getNumBins();
            if (!getProportionalBins()) {
                return barLength / numBins;
            }
            rng = binnedMap.getBinRanges().getMinArray();
            values = binnedMap.getRange();
        }

        // convert rng to be from 0 to 1 based on min and max of values
        ArrayDouble nrange = normalizeRanges(rng, values);
        // Gaps are taken between normalized bin minimums scaled by barLength. The result never
        // exceeds barLength.
        numBins = nrange.getNumValues();
        double minSpacing = barLength;
        for (int i = 1; i <= numBins; i++) {
            double len;
            if (i == numBins) // last value so its rest of barLength
                len = (1.0 - nrange.getValue(i - 1)) * barLength;
            else
                len = (nrange.getValue(i) - nrange.getValue(i - 1)) * barLength;
            if (len < minSpacing)
                minSpacing = len;
        }
        return minSpacing;
    }

    /**
     * Writes the largest label width and height into lbounds. Uniform and binned maps have one
     * label per bin minimum plus a final label from range value 1. Discrete maps have one label
     * per value. With no labels, both results stay -1.
     */
    void measureLabels(Context context, double fsize, double[] lbounds) {
        int numLabels = 0;
        Array labels = null;
        Array values = null;
        NullMask nmask = null;
        boolean addRHSLabel = false;

        // get the number of labels, the array of their labels (and if valid,
        // their null mask) to create a label array formatter.
        if (uniformMap != null) {
            values = uniformMap.getRange();
            labels = uniformMap.getSourceRanges().getMinArray();
            numLabels = labels.getNumValues() + 1;
            addRHSLabel = true; // last real label generated from range info
        } else if (discreteMap != null) {
            numLabels = discreteMap.getNumValues();
            IDiscreteDataMapInfo.Result dlabels = discreteMap.getInputValues();
            labels = dlabels.getArray();
            nmask = dlabels.getNullMask();
        } else if (binnedMap != null) {
            numLabels = binnedMap.getNumBins();
            labels = binnedMap.getBinRanges().getMinArray();
            values = binnedMap.getRange();
            numLabels++; // add label for final value of map
            addRHSLabel = true; // last real label generated from range info
        }

        ArrayFormatter lp = new ArrayFormatter(labels, nmask);
        // Null entries print as "-", so a null entry is still measured as a one-character label.
        lp.setNullString("-");
        lp.setCurrencyFormat(currencyFormat);

        // formatter for the final label, which comes from the range.
        ArrayFormatter vp = new ArrayFormatter(values, null);
        vp.setCurrencyFormat(currencyFormat);

        double[] tbounds = new double[2];
        double maxtWidth = -1.0; // so we only get valid results.
        double maxtHeight = -1.0; // so we only get valid results.
        for (int i = 0; i < numLabels; i++) {
            // Note: Uses ArrayFormatter to generate formatted text
            String label;
            // The extra last label is the range maximum, formatted from index 1 of values.
            if (addRHSLabel && i == numLabels - 1)
                label = vp.getString(1);
            else
                label = lp.getString(i);

            measureText(context, label, fsize, tbounds);
            double tbw = tbounds[0];
            double tbh = tbounds[1];

            // keep the largest extents
            if (tbw > maxtWidth)
                maxtWidth = tbw;
            if (tbh > maxtHeight)
                maxtHeight = tbh;
        }

        lbounds[0] = maxtWidth;
        lbounds[1] = maxtHeight;
    }

    /**
     * Returns the absolute width and height of one label at size fsize in tbounds. Font state on
     * the context is saved and restored on every path, so measuring never changes the attributes
     * later text is drawn with.
     */
    private void measureText(Context context, String text, double fsize, double[] tbounds) {
        // compute the width and height of this text.
        context.saveFontAttributes();
        PointFloat3 vs = new PointFloat3((float) 0.0, (float) 0.0, (float) 0.0);

        // set up text attributes we like. then getTextExtents to get sizes.
        // if we are billboard, set text rotation and stuff. else
        // just set up text scale
        if (textMode.getValue() == TextModeEnum.BILLBOARD) {
            // The measuring attributes mirror those positionElements gives the label node, so the
            // measured box matches the drawn text.
            context.setBillboardTextSizeMode(BillboardTextSizeModeEnum.FONT_SIZE);
            context.setFontSize(fsize);
            if (getLabelLayout() == ColorMapLegendLayoutEnum.VERTICAL)
                context.setTextRotation(90.0);
            else
                context.setTextRotation(0.0);
        } else {
            context.setTextScale(fsize);
            if (getLabelLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
                context.setTextBaselineVector(new PointFloat3((float) 0.0, (float) 1.0, (float) 0.0));
                context.setTextUpVector(new PointFloat3((float) -1.0, (float) 0.0, (float) 0.0));
            } else {
                context.setTextBaselineVector(new PointFloat3((float) 1.0, (float) 0.0, (float) 0.0));
                context.setTextUpVector(new PointFloat3((float) 0.0, (float) 1.0, (float) 0.0));
            }
        }

        // restore the font attributes if getting the extents fails.
        Object te = null;
        ArrayPointFloat3 apf = null;
        // On failure the saved attributes are restored before the exception is rethrown, which
        // keeps save and restore paired.
        try {
            apf = context.getTextExtents(text, false, vs, null);
        } catch (RuntimeException e) {
            context.restoreFontAttributes();
            throw e;
        }

        double adj = 1.0;
        // Managed legends scale extents by viewport height over twice the screen resolution.
        // Height 400 and resolution 100 give a factor of 2.0.
        if (_isManaged) {
            // scale the extents to the viewport height using the screen
            // resolution.
            double screenRes = context.getScreenResolution();
            Viewport vp = context.getViewport();
            adj = vp.getHeight() / (2.0 * screenRes);
        }

        // Points 0 and 2 are taken as opposite corners. Rotated text can return them reversed,
        // hence the absolute values below.
        PointFloat3 vmin = apf.getValue(0);
        PointFloat3 vmax = apf.getValue(2);
        tbounds[0] = (vmax.getValue(0) - vmin.getValue(0)) * adj;
        if (tbounds[0] < 0)
            tbounds[0] = -tbounds[0];
        tbounds[1] = (vmax.getValue(1) - vmin.getValue(1)) * adj;
        if (tbounds[1] < 0)
            tbounds[1] = -tbounds[1];
        context.restoreFontAttributes();
    }

    /**
     * Maps each value of mins to its position within the range whose minimum is range[0] and
     * maximum is range[1]. Example: range 10..50 with mins 10, 20, 30 gives 0, 0.25, 0.5. The type
     * comes from mins, and range is read as the same type.
     */
    private ArrayDouble normalizeRanges(Array mins, Array range) {
        Class rdt = mins.getDataType();
        int nv = mins.getNumValues();

        // positions from 0 to 1 relative to the first two range values
        ArrayDouble data = new ArrayDouble(new Dimensions(nv));
        ArrayDouble rdata;
        ArrayDouble ddata;
        if (rdt != java.util.Date.class && Common.isDataTypeNumeric(rdt)) {
            rdata = new ArrayDouble(range);
            ddata = new ArrayDouble(mins);
            double min = rdata.getValue(0);
            double max = rdata.getValue(1);
            double len = max - min;
            for (int i = 0; i < nv; i++) {
                data.setValue(i, (ddata.getValue(i) - min) / len);
            }
        } else if (rdt == java.util.Date.class) {
            // Dates are compared by their millisecond times.
            ArrayDate rdate = new ArrayDate(range);
            ArrayDate ddate = new ArrayDate(mins);
            double min = rdate.getValue(0).getTime();
            double max = rdate.getValue(1).getTime();
            double len = max - min;
            for (int i = 0; i < nv; i++) {
                data.setValue(i, (ddate.getValue(i).getTime() - min) / len);
            }
        }
        // else space the values evenly
        else {
            // Other types are spaced evenly from 0, with the end of the bar at 1 supplied by the
            // callers. Four values give 0, 0.25, 0.5, 0.75.
            for (int i = 0; i < nv; i++) {
                data.setValue(i, (double) i / (double) nv);
            }
        }
        return data;
    }

    /**
     * Calculate the extent of the legend from the label sizes. When the legend
     * is unmanaged, the extent is placed at the (x, y) anchor according to the
     * justification; when managed, it starts at the origin.
     **/
    private void computeLegendExtent(Context context, double maxtWidth,
            double maxtHeight, double[] bounds) {
        double clearance = 0.0;
        double labelWidth = 0.0;
        double xScale = 1.0;
        double yScale = 1.0;

        // get the bounds of the element.
        // x dir always on horizontal axis. regardless of how its turned.
        double pheight;
        double pwidth;
        // Across the bar the size is two edge clearances plus bar width, label clearance and the
        // widest label. Along the bar it is two edge clearances plus bar length and the tallest
        // label. Example, vertical: clearances 0.2, width 1, label clearance 0.2, labels 1.5 by
        // 0.3 and length 3 give 3.1 by 3.7.
        if (getLayout() == ColorMapLegendLayoutEnum.VERTICAL) {
            pwidth = 2.0 * getEdgeClearance() + getColorBarWidth() + getLabelClearance() + maxtWidth;
            pheight = 2.0 * getEdgeClearance() + maxtHeight + getColorBarLength();
        } else {
            pwidth = 2.0 * getEdgeClearance() + maxtWidth + getColorBarLength();
            pheight = 2.0 * getEdgeClearance() + getColorBarWidth()
                    + getLabelClearance() + maxtHeight;
        }

        // now compute the minimum x and y positions of the legend, depending on
        // justification and anchor position, plus width.
        double minx = 0.0;
        double miny = 0.0;
        double maxx;
        double maxy;

        // if managed, we are doing all layout based on an origin starting at 0
        if (_isManaged) {
            // Managed extents start at the origin; contextUpdate uses only their size.
            maxx = pwidth;
            maxy = pheight;
        } else {
            // For an unmanaged legend, (x, y) is the justified point. With CENTER at (0, 0), the
            // 3.1 by 3.7 box runs from (-1.55, -1.85) to (1.55, 1.85).
            if (getJustification() == ColorMapLegendJustificationEnum.LOWER_LEFT
                    || getJustification() == ColorMapLegendJustificationEnum.CENTER_LEFT
                    || getJustification() == ColorMapLegendJustificationEnum.UPPER_LEFT) {
                minx = getX();
            } else if (getJustification() == ColorMapLegendJustificationEnum.LOWER_CENTER
                    || getJustification() == ColorMapLegendJustificationEnum.CENTER
                    || getJustification() == ColorMapLegendJustificationEnum.UPPER_CENTER) {
                minx = getX() - 0.5 * pwidth;
            } else if (getJustification() == ColorMapLegendJustificationEnum.LOWER_RIGHT
                    || getJustification() == ColorMapLegendJustificationEnum.CENTER_RIGHT
                    || getJustification() == ColorMapLegendJustificationEnum.UPPER_RIGHT) {
                minx = getX() - pwidth;
            }

            if (getJustification() == ColorMapLegendJustificationEnum.LOWER_LEFT
                    || getJustification() == ColorMapLegendJustificationEnum.LOWER_CENTER
                    || getJustification() == ColorMapLegendJustificationEnum.LOWER_RIGHT) {
                miny = getY();
            } else if (getJustification() == ColorMapLegendJustificationEnum.CENTER_LEFT
                    || getJustification() == ColorMapLegendJustificationEnum.CENTER
                    || getJustification() == ColorMapLegendJustificationEnum.CENTER_RIGHT) {
                miny = getY() - 0.5 * pheight;
            } else if (getJustification() == ColorMapLegendJustificationEnum.UPPER_LEFT
                    || getJustification() == ColorMapLegendJustificationEnum.UPPER_CENTER
                    || getJustification() == ColorMapLegendJustificationEnum.UPPER_RIGHT) {
                miny = getY() - pheight;
            }

            maxx = minx + pwidth;
            maxy = miny + pheight;
        }

        // output to the 2d double list.
        bounds[0] = minx;
        bounds[1] = miny;
        bounds[2] = maxx;
        bounds[3] = maxy;
    }

    /**
     * Builds nc - 1 equal bands between nc positions along the bar. Band i gets object id i and,
     * when colors is given, color i, so colors needs nc - 1 entries. Example: 0 to 1 with nc 5
     * gives bands 0.25 long.
     */
    private void buildColorBarQuads(ShapeBuilder gb, int nc, double xfrom, double yfrom, double xto, double yto, ArrayColor colors, NullMask nmask) {
        int cnum;
        double pos;
        double len;

        // horizontally oriented layout
        if (getLayout() == ColorMapLegendLayoutEnum.HORIZONTAL) {
            pos = xfrom;
            len = (xto - xfrom) / (nc - 1);
        }
        // vertically oriented layout.
        else {
            pos = yfrom;
            len = (yto - yfrom) / (nc - 1);
        }

        // generate a quad for each band between consecutive positions.
        PointFloat3 vopp = null;
        PointFloat3 vopp2 = null;
        ArrayInt lind = new ArrayInt(new Dimensions(1));
        Array lcolor = null;
        NullMask lmask = null;
        for (cnum = 0; cnum < nc; cnum++) {
            // set the color and id of the band ending here.
            if (cnum > 0) {
                // With null colors no color is set; the caller adds node colors to the field
                // afterwards.
                if (colors != null) {
                    lind.setValue(0, cnum - 1);
                    lcolor = colors.getValuesAtIndices(lind);
                    if (nmask != null)
                        lmask = nmask.getNullMaskAtIndices(lind);
                    gb.setCurrentColor(true, lcolor, lmask);
                }
                gb.setObjectId(cnum - 1);
            }

            PointFloat3 v;
            PointFloat3 vo;
            if (getLayout() == ColorMapLegendLayoutEnum.HORIZONTAL) {
                // patch problem w/ roundoff errors at end of color map
                if (cnum == nc - 1)
                    pos = xto;
                v = new PointFloat3((float) pos, (float) yfrom, (float) 0.0);
                vo = new PointFloat3((float) pos, (float) yto, (float) 0.0);
                if (cnum > 0) {
                    // Both orders list the corners counterclockwise as positions increase, so
                    // horizontal and vertical bars face the same way.
                    gb.generateQuad(vopp, v, vo, vopp2);
                }
            } else {
                // patch problem w/ roundoff errors at end of color map
                if (cnum == nc - 1)
                    pos = yto;

                v = new PointFloat3((float) xfrom, (float) pos, (float) 0.0);
                vo = new PointFloat3((float) xto, (float) pos, (float) 0.0);
                if (cnum > 0) {
                    gb.generateQuad(vopp, vopp2, vo, v);
                }
            }

            // update and build next band.
            pos += len;
            // The last position snaps to the end, so rounding in the repeated len sums cannot
            // leave a gap.
            vopp = v;
            vopp2 = vo;
        }
    } /* buildColorBarQuads */

    /**
     * Bands follow the normalized positions: n values give n bands, the last one ending at the bar
     * end. Example: positions 0, 0.25, 0.5 on 0..2 give edges 0, 0.5, 1.0, 2.0. Band i gets id i
     * and color i.
     */
    private void buildProportionalQuads(ShapeBuilder gb, ArrayDouble nrange, double xfrom, double yfrom, double xto, double yto, ArrayColor colors, NullMask nmask) {
        // one position per normalized value plus the end of the bar.
        int nc = nrange.getNumValues() + 1;
        double pos;

        PointFloat3 vopp = null;
        PointFloat3 vopp2 = null;
        ArrayInt lind = new ArrayInt(new Dimensions(1));
        Array lcolor = null;
        NullMask lmask = null;
        for (int cnum = 0; cnum < nc; cnum++) {
            // set the color and id of the band ending here.
            if (cnum > 0) {
                if (colors != null) {
                    lind.setValue(0, cnum - 1);
                    lcolor = colors.getValuesAtIndices(lind);
                    if (nmask != null)
                        lmask = nmask.getNullMaskAtIndices(lind);
                    gb.setCurrentColor(true, lcolor, lmask);
                }
                gb.setObjectId(cnum - 1);
            }

            PointFloat3 v;
            PointFloat3 vo;
            if (getLayout() == ColorMapLegendLayoutEnum.HORIZONTAL) {
                // if doing last color, pick up the end
                if (cnum == nc - 1) {
                    pos = xto;
                } else {
                    pos = xfrom + nrange.getValue(cnum) * (xto - xfrom);
                }
                v = new PointFloat3((float) pos, (float) yfrom, (float) 0.0);
                vo = new PointFloat3((float) pos, (float) yto, (float) 0.0);
                if (cnum > 0) {
                    gb.generateQuad(vopp, v, vo, vopp2);
                }
            } else {
                if (cnum == nc - 1)
                    pos = yto;
                else
                    pos = yfrom + nrange.getValue(cnum) * (yto - yfrom);
                v = new PointFloat3((float) xfrom, (float) pos, (float) 0.0);
                vo = new PointFloat3((float) xto, (float) pos, (float) 0.0);
                if (cnum > 0) {
                    gb.generateQuad(vopp, vopp2, vo, v);
                }
            }

            vopp = v;
            vopp2 = vo;
        }
    } /* buildProportionalQuads */

    /**
     * Draws nb evenly spaced cross lines, each reaching clearance past the bar on the label side,
     * then the two long sides of the bar. All lines carry object id -1.
     */
    private void buildTickLines(ShapeBuilder gb, int nb, double xfrom, double yfrom, double xto, double yto, double clearance) {
        double lyfrom;
        double lyto;
        double pos;
        double len;

        // generate the cross lines that start exactly at the boundary
        // sections and extend outside of the boundary by the specified
        // clearance.
        if (getLayout() == ColorMapLegendLayoutEnum.HORIZONTAL) {
            pos = xfrom;
            len = (xto - xfrom) / (nb - 1);
            // Lines extend toward the labels. For BOTTOM_RIGHT that is below a horizontal bar and
            // to the right of a vertical one.
            if (getLabelPosition() == ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT) {
                lyfrom = yfrom - clearance;
                lyto = yto;
            } else {
                lyfrom = yfrom;
                lyto = yto + clearance;
            }
        } else {
            pos = yfrom;
            len = (yto - yfrom) / (nb - 1);
            if (getLabelPosition() == ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT) {
                lyfrom = xfrom;
                lyto = xto + clearance;
            } else {
                lyfrom = xfrom - clearance;
                lyto = xto;
            }
        }

        gb.setObjectId(-1); // invalidate id for custom lines
        for (int bnum = 0; bnum < nb; bnum++) {
            double rfrom, rto;
            double v;
            double vo;
            if (getLayout() == ColorMapLegendLayoutEnum.HORIZONTAL) {
                rfrom = lyfrom;
                rto = lyto;

                if (bnum == nb - 1)
                    pos = xto;

                v = pos;
                vo = pos;
                gb.generateLine((float) v, (float) rfrom, (float) 0.0, (float) vo,
                        (float) rto, (float) 0.0);
            } else {
                rfrom = lyfrom;
                rto = lyto;
                if (bnum == nb - 1)
                    pos = yto;

                v = pos;
                vo = pos;
                gb.generateLine((float) rfrom, (float) v, (float) 0.0, (float) rto,
                        (float) vo, (float) 0.0);
            }

            pos += len;
        }
        // outline the long sides of the color bar
        if (getLayout() == ColorMapLegendLayoutEnum.HORIZONTAL) {
            gb.generateLine((float) xfrom, (float) yfrom, (float) 0.0,
                    (float) xto, (float) yfrom, (float) 0.0);
            gb.generateLine((float) xfrom, (float) yto, (float) 0.0,
                    (float) xto, (float) yto, (float) 0.0);
        } else {
            gb.generateLine((float) xfrom, (float) yfrom, (float) 0.0,
                    (float) xfrom, (float) yto, (float) 0.0);
            gb.generateLine((float) xto, (float) yfrom, (float) 0.0,
                    (float) xto, (float) yto, (float) 0.0);
        }
    } /* buildTickLines */

    /**
     * Draws the same lines as buildTickLines, but at the normalized positions plus one at the bar
     * end.
     */
    private void buildProportionalTickLines(ShapeBuilder gb, ArrayDouble nrange, double xfrom, double yfrom, double xto, double yto, double clearance) {
        // one line per normalized value plus the end of the bar.
        int nb = nrange.getNumValues() + 1;
        double lyfrom;
        double lyto;
        double pos;

        // generate the cross lines that start exactly at the boundary
        // sections and extend outside of the boundary by the specified
        // clearance.
        if (getLayout() == ColorMapLegendLayoutEnum.HORIZONTAL) {
            if (getLabelPosition() == ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT) {
                lyfrom = yfrom - clearance;
                lyto = yto;
            } else {
                lyfrom = yfrom;
                lyto = yto + clearance;
            }
        } else {
            if (getLabelPosition() == ColorMapLegendLabelPositionEnum.BOTTOM_RIGHT) {
                lyfrom = xfrom;
                lyto = xto + clearance;
            } else {
                lyfrom = xfrom - clearance;
                lyto = xto;
            }
        }

        gb.setObjectId(-1); // invalidate id for custom lines
        for (int bnum = 0; bnum < nb; bnum++) {
            double rfrom, rto;
            double v;
            double vo;
            if (getLayout() == ColorMapLegendLayoutEnum.HORIZONTAL) {
                rfrom = lyfrom;
                rto = lyto;

                // the last line is at the end of the bar.
                if (bnum == nb - 1) 
                    pos = xto;
                 else 
                    pos = xfrom + nrange.getValue(bnum) * (xto - xfrom);

                v = pos;
                vo = pos;
                gb.generateLine((float) v, (float) rfrom, (float) 0.0, (float) vo,
                        (float) rto, (float) 0.0);
            } else {
                rfrom = lyfrom;
                rto = lyto;
                // the last line is at the end of the bar.
                if (bnum == nb - 1) {
                    pos = yto;
                } else {
                    pos = yfrom + nrange.getValue(bnum) * (yto - yfrom);
                }

                v = pos;
                vo = pos;
                gb.generateLine((float) rfrom, (float) v, (float) 0.0,
                        (float) rto, (float) vo, (float) 0.0);
            }
        }
        // outline the long sides of the color bar
        if (getLayout() == ColorMapLegendLayoutEnum.HORIZONTAL) {
            gb.generateLine((float) xfrom, (float) yfrom, (float) 0.0, (float) xto,
                    (float) yfrom, (float) 0.0);
            gb.generateLine((float) xfrom, (float) yto, (float) 0.0, (float) xto,
                    (float) yto, (float) 0.0);
        } else {
            gb.generateLine((float) xfrom, (float) yfrom, (float) 0.0, (float) xfrom,
                    (float) yto, (float) 0.0);
            gb.generateLine((float) xto, (float) yfrom, (float) 0.0, (float) xto,
                    (float) yto, (float) 0.0);
        }
    } /* buildProportionalTickLines */

    /**
     * A fresh builder is made each time. When both the surface and the border are off, the
     * background node gets no field.
     */
    private void setupBackground(double xfrom, double yfrom, double xto, double yto) {
        backgroundBuilder = new ShapeBuilder();
        if (getShowBackground() || getShowBackgroundBorder()) {
            backgroundBuilder.setObjectId(-1);
            backgroundBuilder.setCreateBorder(getShowBackgroundBorder());
            backgroundBuilder.setCreateSurface(getShowBackground());

            // offset the background in z by -0.01 from the color bar.
            backgroundBuilder.generateQuad(
                    (float) xfrom, (float) yfrom, (float) xto, (float) yfrom,
                    (float) xto, (float) yto, (float) xfrom, (float) yto,
                    (float) (-0.01));
            UnstructuredField cb = (UnstructuredField) backgroundBuilder.getField();
            backgroundNode.setField(cb);
        } else 
            backgroundNode.setField(null);
    } /* setupBackground */

    /**
     * Places nlabels labels evenly along the anchor line with ids 0 to nlabels - 1. When label is
     * non-null, it goes at the far end with id nlabels. One of the two spacings is 0, because the
     * anchor line is axis aligned. Example: 4 labels from 0 to 2 sit at 0, 0.5, 1.0, 1.5, with the
     * final one at 2. Centered, 3 labels over 0 to 3 sit at 0.5, 1.5, 2.5.
     */
    private void buildLabels(ShapeBuilder gb, int nlabels, ArrayFormatter lp, String label, double xfrom, double yfrom, double xto, double yto, boolean centerLabel) {
        // labels are spaced evenly, optionally centered in their intervals.
        double xp;
        double yp;
        double vertspace;
        double horzspace;
        horzspace = (xto - xfrom) / (double) nlabels;
        vertspace = (yto - yfrom) / (double) nlabels;
        xp = xfrom;
        yp = yfrom;
        if (centerLabel) {
            xp += 0.5 * horzspace;
            yp += 0.5 * vertspace;
        }

        for (int bnum = 0; bnum < nlabels; bnum++) {
            gb.setObjectId(bnum);
            gb.setCurrentTextString(true, lp.getString(bnum));
            gb.generateText((float) xp, (float) yp, (float) 0.0);
            xp += horzspace;
            yp += vertspace;
        }
        // if null string, don't draw
        if (label != null) {
            gb.setObjectId(nlabels);
            gb.setCurrentTextString(true, label);
            gb.generateText((float) xto, (float) yto, (float) 0.0);
        }
    } /* buildLabels */

    /**
     * Labels sit at the normalized positions along the anchor line, matching the proportional
     * ticks. The final label takes id numBins.
     */
    private void buildProportionalLabels(ShapeBuilder gb, ArrayDouble nrange, ArrayFormatter lp, String label, double xfrom, double yfrom, double xto, double yto) {
        // labels are placed at their normalized positions.
        double xp;
        double yp;
        int numBins = nrange.getNumValues();

        for (int i = 0; i < numBins; i++) {
            xp = xfrom + nrange.getValue(i) * (xto - xfrom);
            yp = yfrom + nrange.getValue(i) * (yto - yfrom);

            gb.setObjectId(i);
            gb.setCurrentTextString(true, lp.getString(i));
            gb.generateText((float) xp, (float) yp, (float) 0.0);
        }
        if (label != null) {
            gb.setObjectId(numBins);
            gb.setCurrentTextString(true, label);
            gb.generateText((float) xto, (float) yto, (float) 0.0);
        }
    } /* buildProportionalLabels */

    /**
     * The bar uses 50 evenly spaced positions, so it has 49 bands colored from the map,
     * independent of the source ranges. Ticks and labels follow the normalized source range
     * minimums plus the range maximum.
     */
    private void buildUniformLegend(double xfrom, double yfrom, double xto,
            double yto, double hvLen, double tickLo_x, double tickLo_y,
            double tickHi_x, double tickHi_y) {
        // compute some facts about this map (# of labels, values, colors and
        // edge definitions). then generate the color bar and tick mark lines
        // and the labels.
        int numColorBins = maxColorSteps;
        Array values = uniformMap.getRange();
        Array labels = uniformMap.getSourceRanges().getMinArray();

        // for determining relative positions of labels between endpoints of
        // color band, get a list of positions from 0 to 1.
        ArrayDouble normalRange = normalizeRanges(labels, values);

        colorBarBuilder = new ShapeBuilder();
        tickBuilder = new ShapeBuilder();
        labelBuilder = new ShapeBuilder();

        // generate the geometry for the color band without colors; the
        // colors are added to the field below.
        buildColorBarQuads(colorBarBuilder, numColorBins, xfrom, yfrom, xto,
                yto, null, null);

        // generate the color array for the field
        FieldBase colorBarField = (UnstructuredField) colorBarBuilder.getField();
        // node colors: the quads are disjoint, so each inner step color is
        // repeated four times and the end colors twice.
        ArrayColor orgColors = new ArrayColor(new Dimensions(numColorBins));
        orgColors = (ArrayColor) uniformMap.mapUniformRange(values, numColorBins).getArray();
        ArrayColor colorField = new ArrayColor(new Dimensions(0));
        // Four node colors per band: 2 + 48 * 4 + 2 = 196 for the 49 bands.
        for (int i = 0; i < numColorBins; i++) {
            Color scol = orgColors.getValue(i);
            if (i > 0 && i < numColorBins - 1) {
                colorField.pushBack(scol);
                colorField.pushBack(scol);
            }
            colorField.pushBack(scol);
            colorField.pushBack(scol);
        }
        DataArrayBase darray = new DataArray(colorField); // color cast
        darray.setTag(DataTagEnum.COLOR);
        colorBarField.addNodeData(darray);
        colorBarNode.setField(colorBarField);

        // Note: Uses ArrayFormatter to generate formatted text
        ArrayFormatter ap = new ArrayFormatter(values, null);
        ap.setCurrencyFormat(currencyFormat);
        ArrayFormatter lp = new ArrayFormatter(labels, null);
        lp.setCurrencyFormat(currencyFormat);

        // generate the ticks and labels (using above value/label data)
        buildProportionalTickLines(tickBuilder, normalRange, xfrom, yfrom,
                xto, yto, hvLen);
        // The label after the minimums is the range maximum, taken from index 1 of values.
        buildProportionalLabels(labelBuilder, normalRange, lp, ap.getString(1),
                tickLo_x, tickLo_y, tickHi_x, tickHi_y);

        // update child nodes
        tickNode.setField(tickBuilder.getField());
        labelNode.setField(labelBuilder.getField());

        // save the pick maps
        colorBarPickMap = colorBarBuilder.getPickMap();
        tickPickMap = tickBuilder.getPickMap();
        labelPickMap = labelBuilder.getPickMap();
    } /* buildUniformLegend */

    /**
     * n values give n + 1 positions and n bands, with each label centered in its band and no end
     * label.
     */
    private void buildDiscreteLegend(double xfrom, double yfrom, double xto,
            double yto, double hvLen, double tickLo_x, double tickLo_y,
            double tickHi_x, double tickHi_y) {
        int numColorBins = discreteMap.getNumValues();

        IDiscreteDataMapInfo.Result mres = discreteMap.getOutputValues();
        ArrayColor colorsFromMap = new ArrayColor(mres.getArray());
        NullMask colorsNMFromMap = mres.getNullMask();

        // retrieve the labels for the values.
        IDiscreteDataMapInfo.Result lhs = discreteMap.getInputValues();
        Array labels = lhs.getArray();

        // label formatter that puts in "-" for null values.
        // Note: Uses ArrayFormatter to generate formatted text
        ArrayFormatter lp = new ArrayFormatter(labels, lhs.getNullMask());
        lp.setNullString("-");
        lp.setCurrencyFormat(currencyFormat);

        // now build up the color bar, the tick lines and the labels.
        colorBarBuilder = new ShapeBuilder();
        tickBuilder = new ShapeBuilder();
        labelBuilder = new ShapeBuilder();

        buildColorBarQuads(colorBarBuilder, numColorBins + 1, xfrom, yfrom, xto,
                yto, colorsFromMap, colorsNMFromMap);
        buildTickLines(tickBuilder, numColorBins + 1, xfrom, yfrom, xto, yto,
                hvLen);
        buildLabels(labelBuilder, numColorBins, lp, null, tickLo_x, tickLo_y,
                tickHi_x, tickHi_y, true);

        // update children.
        colorBarNode.setField(colorBarBuilder.getField());
        tickNode.setField(tickBuilder.getField());
        labelNode.setField(labelBuilder.getField());

        // save the pick maps
        colorBarPickMap = colorBarBuilder.getPickMap();
        tickPickMap = tickBuilder.getPickMap();
        labelPickMap = labelBuilder.getPickMap();
    } /* buildDiscreteLegend */

    /**
     * Proportional bins use the normalized bin minimums for bands, ticks and labels. Otherwise the
     * numBins bands are equal. Both cases end with the range maximum as an extra label.
     */
    private void buildBinnedLegend(double xfrom, double yfrom, double xto,
            double yto, double hvLen, double tickLo_x, double tickLo_y,
            double tickHi_x, double tickHi_y) {
        // compute some facts about this map (# of labels, values, colors and
        // edge definitions). then generate the color bar and tick mark lines
        // and the labels.
        int numBins = binnedMap.getNumBins();
        Array values = binnedMap.getRange();
        Array labels = binnedMap.getBinRanges().getMinArray();

        // for determining relative positions of labels between endpoints of
        // color band, get a list of positions from 0 to 1.
        ArrayDouble normalRange = normalizeRanges(labels, values);

        // colors of the bins
        IBinnedDataMapInfo.Result mres = binnedMap.getBinValues();
        ArrayColor colorsFromMap = new ArrayColor(mres.getArray());
        NullMask colorsNMFromMap = mres.getNullMask();

        // formatters for the range values and the bin minimums.
        // Note: Uses ArrayFormatter to generate formatted text

        ArrayFormatter ap = new ArrayFormatter(values, null);
        ap.setCurrencyFormat(currencyFormat);
        ArrayFormatter lp = new ArrayFormatter(labels, null);
        lp.setCurrencyFormat(currencyFormat);

        // now build up the color bar, the tick lines and the labels.
        colorBarBuilder = new ShapeBuilder();
        tickBuilder = new ShapeBuilder();
        labelBuilder = new ShapeBuilder();

        // use normal range boundaries for proportional bins
        if (getProportionalBins()) {
            buildProportionalQuads(colorBarBuilder, normalRange, xfrom, yfrom,
                    xto, yto, colorsFromMap, colorsNMFromMap);
            buildProportionalTickLines(tickBuilder, normalRange, xfrom, yfrom,
                    xto, yto, hvLen);
            buildProportionalLabels(labelBuilder, normalRange, lp, ap.getString(1),
                    tickLo_x, tickLo_y, tickHi_x, tickHi_y);
        } else {
            // N positions bound the numBins bands.
            int N = numBins + 1;
            buildColorBarQuads(colorBarBuilder, N, xfrom, yfrom, xto, yto,
                    colorsFromMap, colorsNMFromMap);
            buildTickLines(tickBuilder, numBins + 1, xfrom, yfrom, xto, yto,
                    hvLen);
            buildLabels(labelBuilder, numBins, lp, ap.getString(1), tickLo_x,
                    tickLo_y, tickHi_x, tickHi_y, false);
        }

        // update child nodes
        colorBarNode.setField(colorBarBuilder.getField());
        tickNode.setField(tickBuilder.getField());
        labelNode.setField(labelBuilder.getField());

        // save the pick maps
        colorBarPickMap = colorBarBuilder.getPickMap();
        tickPickMap = tickBuilder.getPickMap();
        labelPickMap = labelBuilder.getPickMap();
    } /* buildBinnedLegend */

    /**
     * Number of color steps drawn for a uniform color map.
     **/
    private static int maxColorSteps = 50;

    /***************************************************************************
     * Padding factor applied to the size of the drawn legend.
     **************************************************************************/
    private static double edgePadFactor = 1.02;

    /**
     * Fractions of the available space used for the color bar length and
     * width when they are not set by the user.
     **/
    private static double colorBarLengthFraction = .8;
    private static double colorBarWidthFraction = .3;

    /**
     * Max number of iterations when fitting the label text size.
     **/
    private static int maxFitIterations = 5;

    /**
     * x and y are read only for unmanaged legends. Managed legends are placed from their bounds.
     */
    private AttributeNumber x;
    private AttributeNumber y;
    private AttributeNumber colorBarWidth;
    private AttributeNumber colorBarLength;
    private AttributeEnum layout;
    private AttributeEnum justification;
    private AttributeBoolean showBackground;
    private AttributeBoolean showBackgroundBorder;
    private AttributeNumber edgeClearance;
    private AttributeNumber labelClearance;
    private AttributeBoolean proportionalBins;
    private AttributeEnum labelLayout;
    private AttributeEnum labelPosition;
    private AttributeBoolean autoLayout;

    // child scene nodes
    private GeometrySceneNode backgroundNode;
    private GeometrySceneNode labelNode;
    private GeometrySceneNode colorBarNode;
    private GeometrySceneNode tickNode;

    private AttributeEnum textMode;
    private AttributeNumber billboardFontSize;
    private AttributeNumber text3DScale;
    private AttributeDataMap colorMap;

    private double cachedMin;
    private double cachedMax;

    /**
     * the info of the input color map; only the one matching the map's type
     * is set.
     **/
    private IUniformDataMapInfo uniformMap;
    private IBinnedDataMapInfo binnedMap;
    private IDiscreteDataMapInfo discreteMap;

    /**
     * proxied data inputs
     **/
    private DataMapSourceProxy colorMapProxy;

    private ViewportSize minimumSize = null;
    private ViewportSize preferredSize = null;
    private boolean layoutReady = false; // true if ready to do layout of
    // text.
    private boolean geometryDirty = true; // true if the geometry needs
    // rebuilding

    private ShapeBuilder colorBarBuilder = null;
    private ShapeBuilder tickBuilder = null;
    private ShapeBuilder backgroundBuilder = null;
    private ShapeBuilder labelBuilder = null;

    // pick maps of the color bar, tick line and label builders, indexed by
    // the field index and cell id of a selection.
    private GeometryBuilder.PickMap colorBarPickMap = null;
    private GeometryBuilder.PickMap tickPickMap = null;
    private GeometryBuilder.PickMap labelPickMap = null;

    private CurrencyFormat currencyFormat;
}
