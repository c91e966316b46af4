package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.CellSetAdapter;
import com.zalnono.openviz2.fw.field.CellTypeEnum;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSetAdapter;
import com.zalnono.openviz2.fw.field.LineStripCellSetAdapter;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.PointCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSetAdapter;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSetAdapter;
import com.zalnono.openviz2.fw.field.TriangleCellSetAdapter;
import com.zalnono.openviz2.fw.field.TriangleStripCellSetAdapter;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextLayout;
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
import com.zalnono.openviz2.viewer.SelectionList;

import java.util.Vector;

/**
 * The Annotation class allows the creation and displaying of text elements
 * 
 */
public class Annotation extends ComponentSceneNode implements IContextDispatched {

    private static String copyrightNotice = "Copyright 1997-2000 Example Vendor"; // $NON-NLS-1$

    // Identifies the release version string
    /*****************************************
     * VERSION STRING
     ****************************************/
    private static final String releaseVersion = "OV241/40419";

    // Error codes:
    /** E_CONFLICTING_INPUTS. */
    public static final int E_CONFLICTING_INPUTS = 1;

    // Input data source
    // parameters:
    private FieldSourceProxy inputFieldProxy;

    // Parameters
    private AttributeEnum dataCollectionAttribute;

    private AttributeNumber arrayIndexAttribute; // Index of the data array
    // used for the labels

    private AttributeNumber cellSetIndexAttribute; // This the cellset for
    // annotatable fields

    private AttributeBoolean backgroundAttribute;

    private AttributeBoolean borderAttribute;

    private AttributeNumber horizontalClearanceAttribute;

    private AttributeNumber verticalClearanceAttribute;

    private AttributeEnum leaderStyleAttribute;

    private AttributeNumber leaderLengthAttribute;

    private AttributeBoolean leadersUseCentroidAttribute;

    private AttributeBoolean autoLayoutAttribute;

    private AttributeEnum labelFilteringAttribute;

    private AttributeNumber fontSizeAttribute;

    private AttributeString fontFamilyAttribute;

    private AttributeEnum fontStyleAttribute;

    private AttributeEnum fontWeightAttribute;

    private AttributeBoolean textAutoFlipAttribute;

    private AttributePointFloat3 textBaselineVectorAttribute;

    private AttributeColor textColorAttribute;

    private AttributeEnum textHorizontalAlignmentAttribute;

    private AttributeEnum textJustificationAttribute;

    private AttributeEnum textModeAttribute;

    private AttributeEnum billboardTextSizeModeAttribute;

    private AttributeNumber textRotationAttribute;

    private AttributeNumber textScaleAttribute;

    private AttributePointFloat3 textUpVectorAttribute;

    private AttributeEnum textVerticalAlignmentAttribute;

    private AttributeMatrix4x4 matrixAttribute;

    // Internal variables:

    private PointFloat3 leaderDirection;
    private boolean leaderDirectionFlag;

    private PointFloat3 leaderCenter;
    private Vector textStrings;
    private Vector textCoords;

    // Build tree elements
    private GeometrySceneNode textGeometryNode;
    private GeometrySceneNode backgroundBorderNode;

    private ShapeBuilder textShapeBuilder = null;
    private ShapeBuilder borderShapeBuilder = null;
    /**
     * The pick maps stay null until a layout completes; getSelectedIndex checks for that.
     */
    private GeometryBuilder.PickMap textPickMap = null;
    private GeometryBuilder.PickMap borderPickMap = null;

    /*
     * Need a second copy of this so the vertical alignment of geometry text
     * node can be overridden
     */
    protected AttributeEnum _geomTextVerticalAlignment;

    // An implementation of ICurrencyFormat. Used to substitute local currency
    // format values on all text with a BigDecimal data type.
    private CurrencyFormat currencyFormat;

    /**
     * Annotation constructor
     */
    public Annotation() {
        this("Annotation"); //$NON-NLS-1$
    }

    /**
     * Annotation constructor
     * 
     * @param name Sets the scene node name.
     */
    public Annotation(String name) {
        super(name);

        AttributeList attrList = getAttributeList();

        dataCollectionAttribute = new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA); //$NON-NLS-1$
        attrList.addAttribute(dataCollectionAttribute);
        arrayIndexAttribute = new AttributeNumber("arrayIndex", new Integer(0)); //$NON-NLS-1$
        attrList.addAttribute(arrayIndexAttribute);
        cellSetIndexAttribute = new AttributeNumber("cellSetIndex", new Integer(0)); //$NON-NLS-1$
        attrList.addAttribute(cellSetIndexAttribute);

        backgroundAttribute = new AttributeBoolean("background", new Boolean(false)); //$NON-NLS-1$
        attrList.addAttribute(backgroundAttribute);
        borderAttribute = new AttributeBoolean("border", new Boolean(false)); //$NON-NLS-1$
        attrList.addAttribute(borderAttribute);

        horizontalClearanceAttribute = new AttributeNumber("horizontalClearance", new Double(0.0)); //$NON-NLS-1$
        attrList.addAttribute(horizontalClearanceAttribute);
        verticalClearanceAttribute = new AttributeNumber("verticalClearance", new Double(0.0)); //$NON-NLS-1$
        attrList.addAttribute(verticalClearanceAttribute);

        leaderStyleAttribute = new AttributeEnum("leaderStyle", AnnotationLeaderStyleEnum.NONE); //$NON-NLS-1$
        attrList.addAttribute(leaderStyleAttribute);
        leaderLengthAttribute = new AttributeNumber("leaderLength", new Double(0.0)); //$NON-NLS-1$
        attrList.addAttribute(leaderLengthAttribute);
        leadersUseCentroidAttribute = new AttributeBoolean("leadersUseCentroid", new Boolean(false)); //$NON-NLS-1$
        attrList.addAttribute(leadersUseCentroidAttribute);

        autoLayoutAttribute = new AttributeBoolean("autoLayout", new Boolean(true)); //$NON-NLS-1$
        attrList.addAttribute(autoLayoutAttribute);

        // The text attributes below are inheritable, and all except textAutoFlip are created
        // without a local value.
        fontSizeAttribute = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        attrList.addAttribute(fontSizeAttribute);
        fontFamilyAttribute = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        attrList.addAttribute(fontFamilyAttribute);
        fontStyleAttribute = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        attrList.addAttribute(fontStyleAttribute);
        fontWeightAttribute = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        attrList.addAttribute(fontWeightAttribute);
        textAutoFlipAttribute = new AttributeBoolean("textAutoFlip", Boolean.FALSE, //$NON-NLS-1$
                AttributeBehaviorModeEnum.INHERITABLE);
        attrList.addAttribute(textAutoFlipAttribute);
        textBaselineVectorAttribute = new AttributePointFloat3("textBaselineVector", //$NON-NLS-1$
                AttributeBehaviorModeEnum.INHERITABLE);
        attrList.addAttribute(textBaselineVectorAttribute);
        textColorAttribute = new AttributeColor("textColor", AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        attrList.addAttribute(textColorAttribute);
        textHorizontalAlignmentAttribute = new AttributeEnum("textHorizontalAlignment", //$NON-NLS-1$
                AttributeBehaviorModeEnum.INHERITABLE);
        attrList.addAttribute(textHorizontalAlignmentAttribute);
        textJustificationAttribute = new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        attrList.addAttribute(textJustificationAttribute);
        textModeAttribute = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        attrList.addAttribute(textModeAttribute);
        billboardTextSizeModeAttribute = new AttributeEnum("billboardTextSizeMode", //$NON-NLS-1$
                AttributeBehaviorModeEnum.INHERITABLE);
        attrList.addAttribute(billboardTextSizeModeAttribute);
        textRotationAttribute = new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        attrList.addAttribute(textRotationAttribute);
        textScaleAttribute = new AttributeNumber("textScale", AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        attrList.addAttribute(textScaleAttribute);
        textUpVectorAttribute = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        attrList.addAttribute(textUpVectorAttribute);
        textVerticalAlignmentAttribute = new AttributeEnum("textVerticalAlignment", //$NON-NLS-1$
                AttributeBehaviorModeEnum.INHERITABLE);
        attrList.addAttribute(textVerticalAlignmentAttribute);
        matrixAttribute = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE); //$NON-NLS-1$
        attrList.addAttribute(matrixAttribute);

        labelFilteringAttribute = new AttributeEnum("labelFiltering", LabelFilteringEnum.NONE); //$NON-NLS-1$
        attrList.addAttribute(labelFilteringAttribute);

        // Add the background-border child scene object
        backgroundBorderNode = new GeometrySceneNode(null);
        addChild(backgroundBorderNode);
        // Add the text geometry child scene object
        textGeometryNode = new GeometrySceneNode(null);
        addChild(textGeometryNode);

        inputFieldProxy = new FieldSourceProxy(this, "inputField"); //$NON-NLS-1$
        _addInputDataSource(inputFieldProxy);

        // Create the vectors of strings and coordinates.
        textStrings = new Vector();
        textCoords = new Vector();

        // resetProperty restores these same defaults for LEADER_DIRECTION and LEADER_CENTER.
        leaderDirection = new PointFloat3(1.0f, 0.0f, 0.0f);
        leaderDirectionFlag = false;
        leaderCenter = new PointFloat3(0.0f, 0.0f, 0.0f);

        this._setDispatcher(new ContextDispatcher(this));

        // create the CurrencyFormat and set its parent to this annotation.
        currencyFormat = new CurrencyFormat(this);

        // This is created by the first layout that computes the vertical alignment itself.
        _geomTextVerticalAlignment = null;
    }

    // ////////////////////////////////////////////////////////////////////////
    // Public methods.
    // ////////////////////////////////////////////////////////////////////////

    /*****************************************************************************
     * Returns the data collection type used for annotation placement
     * 
     * @return The current data collection type for the annotation
     ****************************************************************************/
    public final synchronized DataCollectionEnum getDataCollection() {
        return (DataCollectionEnum) this.dataCollectionAttribute.getValue();
    }

    /*****************************************************************************
     * Sets the data collection type used for annotation placement
     * 
     * @param dataCollection The current data collection type for the annotation
     ****************************************************************************/
    public final synchronized void setDataCollection(DataCollectionEnum dataCollection) {
        // Setting the current value again does nothing and sends no update. The other attribute
        // setters follow the same rule.
        if (getDataCollection() == dataCollection) {
            return;
        }

        this.dataCollectionAttribute.setValue(dataCollection);
        sendUpdateNeeded();
    }

    // Cell set index defaults to first cell set

    /*****************************************************************************
     * Returns the cell set that is used for annotation placement
     * 
     * @return The current cell set index for the annotation
     ****************************************************************************/
    public final synchronized int getCellSetIndex() {
        return this.cellSetIndexAttribute.getValue().intValue();
    }

    /*****************************************************************************
     * Sets the cell set that is used for annotation placement
     * 
     * @param cellSetIndex The current cell set index for the annotation
     ****************************************************************************/
    public final synchronized void setCellSetIndex(int cellSetIndex) {
        if (getCellSetIndex() == cellSetIndex) {
            return;
        }

        this.cellSetIndexAttribute.setValue(new Integer(cellSetIndex));
        sendUpdateNeeded();
    }

    /*****************************************************************************
     * Enumerated array item type used for label filtering. A label filter is
     * applied to remove conflicting or redundant labels.
     * 
     * @return The current label filtering setting for the annotation
     ****************************************************************************/
    public final synchronized LabelFilteringEnum getLabelFiltering() {
        return (LabelFilteringEnum) this.labelFilteringAttribute.getValue();
    }

    /*****************************************************************************
     * Set how labels are filtered
     * 
     * @param labelFiltering
     ****************************************************************************/
    public synchronized void setLabelFiltering(LabelFilteringEnum labelFiltering) {
        if (getLabelFiltering() == labelFiltering) {
            return;
        }

        this.labelFilteringAttribute.setValue(labelFiltering);
        sendUpdateNeeded();
    }

    /*****************************************************************************
     * Returns the array index that is used for annotation placement
     * 
     * @return The current array index for the annotation
     ****************************************************************************/
    public final synchronized int getArrayIndex() {
        return this.arrayIndexAttribute.getValue().intValue();
    }

    /*****************************************************************************
     * Sets the array index that is used for annotation placement
     * 
     * @param arrayIndex The current array index for the annotation
     ****************************************************************************/
    public final synchronized void setArrayIndex(int arrayIndex) {
        if (getArrayIndex() == arrayIndex) {
            return;
        }

        this.arrayIndexAttribute.setValue(new Integer(arrayIndex));
        sendUpdateNeeded();
    }

    /*****************************************************************************
     * Specifies whether the annotation will be displayed within a background.
     * 
     * @return <i>true</i> if a background is displayed, <i>false</i>
     *         otherwise
     ****************************************************************************/
    public final synchronized boolean getShowBackground() {
        return this.backgroundAttribute.getValue().booleanValue();
    }

    /*****************************************************************************
     * Specifies whether the annotation will be displayed within a background.
     * 
     * @param show <i>true</i> if a background is displayed, <i>false</i>
     *            otherwise
     ****************************************************************************/
    public final synchronized void setShowBackground(boolean show) {
        if (this.getShowBackground() == show) {
            return;
        }

        this.backgroundAttribute.setValue(new Boolean(show));
        sendUpdateNeeded();
    }

    /*****************************************************************************
     * Specifies whether the annotation will be displayed within a border.
     * 
     * @return <i>true</i> if a border is displayed, <i>false</i> otherwise
     ****************************************************************************/
    public final synchronized boolean getShowBorder() {
        return this.borderAttribute.getValue().booleanValue();
    }

    /*****************************************************************************
     * Specifies whether the annotation will be displayed within a border.
     * 
     * @param show <i>true</i> if a border is displayed, <i>false</i> otherwise
     ****************************************************************************/
    public final synchronized void setShowBorder(boolean show) {
        if (this.getShowBorder() == show) {
            return;
        }

        this.borderAttribute.setValue(new Boolean(show));
        sendUpdateNeeded();
    }

    /*****************************************************************************
     * Gets the horizontal clearance.
     * 
     * @return The horizontal clearance.
     ****************************************************************************/
    public final synchronized double getHorizontalClearance() {
        return horizontalClearanceAttribute.getValue().doubleValue();
    }

    /*****************************************************************************
     * Sets the horizontal clearance.
     * 
     * @param clearance The horizontal clearance.
     ****************************************************************************/
    public final synchronized void setHorizontalClearance(double clearance) {
        if (getHorizontalClearance() == clearance) {
            return;
        }

        this.horizontalClearanceAttribute.setValue(new Double(clearance));
        sendUpdateNeeded();
    }

    /*****************************************************************************
     * Gets the vertical clearance.
     * 
     * @return The vertical clearance.
     ****************************************************************************/
    public final synchronized double getVerticalClearance() {
        return verticalClearanceAttribute.getValue().doubleValue();
    }

    /*****************************************************************************
     * Sets the vertical clearance.
     * 
     * @param clearance The vertical clearance.
     ****************************************************************************/
    public final synchronized void setVerticalClearance(double clearance) {
        if (getVerticalClearance() == clearance) {
            return;
        }

        this.verticalClearanceAttribute.setValue(new Double(clearance));
        sendUpdateNeeded();
    }

    /*****************************************************************************
     * Gets the style to use for leaders which may be drawn from the labels to
     * the field.
     * 
     * @return The leader style.
     ****************************************************************************/
    public final synchronized AnnotationLeaderStyleEnum getLeaderStyle() {
        return (AnnotationLeaderStyleEnum) leaderStyleAttribute.getValue();
    }

    /*****************************************************************************
     * Sets the style to use for leaders which may be drawn from the labels to
     * the field.
     * 
     * @param leaderStyle The leader style.
     ****************************************************************************/
    public final synchronized void setLeaderStyle(AnnotationLeaderStyleEnum leaderStyle) {
        if (getLeaderStyle() == leaderStyle) {
            return;
        }

        this.leaderStyleAttribute.setValue(leaderStyle);
        sendUpdateNeeded();
    }

    /*****************************************************************************
     * Length to use for leaders.
     * 
     * @return The length to use for leaders.
     ****************************************************************************/
    public final synchronized double getLeaderLength() {
        return leaderLengthAttribute.getValue().doubleValue();
    }

    /*****************************************************************************
     * Length to use for leaders.
     * 
     * @param length The length to use for leaders.
     ****************************************************************************/
    public final synchronized void setLeaderLength(double length) {
        if (getLeaderLength() == length) {
            return;
        }

        this.leaderLengthAttribute.setValue(new Double(length));
        sendUpdateNeeded();
    }

    /*****************************************************************************
     * Indicates whether the centroid of the labels is used as the leader
     * center instead of the point set by setLeaderCenter(). The default is
     * <i>false</i>.
     * 
     * @return <i>true</i> if the centroid is used, <i>false</i> if the leader
     *         center point is used
     ****************************************************************************/
    public final synchronized boolean getLeadersUseCentroid() {
        return leadersUseCentroidAttribute.getValue().booleanValue();
    }

    /*****************************************************************************
     * Indicates whether the centroid of the labels is used as the leader
     * center instead of the point set by setLeaderCenter(). The default is
     * <i>false</i>.
     * 
     * @param useCentroid <i>true</i> if the centroid is used, <i>false</i> if
     *            the leader center point is used
     ****************************************************************************/
    public final synchronized void setLeadersUseCentroid(boolean useCentroid) {
        if (getLeadersUseCentroid() == useCentroid) {
            return;
        }

        this.leadersUseCentroidAttribute.setValue(new Boolean(useCentroid));
        sendUpdateNeeded();
    }

    /*****************************************************************************
     * Value of 1 or <i>true</i> indicates that label layout positioning will be
     * done automatically in the annotation. This value defaults to 1. A value
     * of 0 or <i>false</i> indicates that layout is not done automatically.
     * 
     * @return <i>true</i> if label layout positioning will be done
     *         automatically, <i>false</i> if not
     ****************************************************************************/
    public final synchronized boolean getAutoLayout() {
        return autoLayoutAttribute.getValue().booleanValue();
    }

    /*****************************************************************************
     * Value of 1 or <i>true</i> indicates that label layout positioning will be
     * done automatically in the annotation. This value defaults to 1. A value
     * of 0 or <i>false</i> indicates that layout is not done automatically.
     * 
     * @param autoLayout <i>true</i> if label layout positioning will be done
     *            automatically, <i>false</i> if not
     ****************************************************************************/
    public final synchronized void setAutoLayout(boolean autoLayout) {
        if (getAutoLayout() == autoLayout) {
            return;
        }

        this.autoLayoutAttribute.setValue(new Boolean(autoLayout));
        sendUpdateNeeded();
    }

    /*****************************************************************************
     * The SceneObject which contains the background and border nodes which are
     * generated for the annotation. Application of an attribute to this node
     * can control the appearance of the background and border (if displayed).
     * 
     * @return The background and border scene object
     ****************************************************************************/
    public final synchronized IAttributeSceneNode getBackgroundBorderSceneNode() {
        return backgroundBorderNode;
    }

    /*****************************************************************************
     * The input field. The number of annotations built is determined by the
     * dimension of this field.
     * 
     * @param source The input field source to use for label data.
     ****************************************************************************/
    public final synchronized void setInputField(IFieldSource source) {
        // Both ways of supplying the input field always send an update, even for the same source.
        inputFieldProxy.setSource(source);
        sendUpdateNeeded();
    }

    /**
     * Connects the input field. The number of annotations built is determined
     * by the dimension of this field.
     * 
     * @param source The input field source to use for label data.
     */
    public final synchronized void connectInputField(IFieldSource source) {
        inputFieldProxy.connect(source);
        sendUpdateNeeded();
    }

    /*****************************************************************************
     * Sets the leader direction for labels. The default direction is 1,0,0
     * with the flag set to <i>false</i>.
     * 
     * @param directionX X-coordinate of the leader direction for labels
     *            (normally vector length should be 1)
     * @param directionY y-coordinate of the leader direction for labels
     *            (normally vector length should be 1)
     * @param directionZ z-coordinate of the leader direction for labels
     *            (normally vector length should be 1)
     * @param directionFlag flag passed to the layout together with the
     *            direction
     ****************************************************************************/
    public final synchronized void setLeaderDirection(double directionX, double directionY, double directionZ,
            boolean directionFlag) {

        // Values are stored as floats with no check for unit length. An update is sent even when
        // nothing changed.
        leaderDirection = new PointFloat3((float) directionX, (float) directionY, (float) directionZ);
        leaderDirectionFlag = directionFlag;

        sendUpdateNeeded();
    }

    /*****************************************************************************
     * Sets the location of the leader center point, used when leaders do not
     * use the centroid. This defaults to 0,0,0.
     * 
     * @param centerX The x coordinate of the center point.
     * @param centerY The y coordinate of the center point.
     * @param centerZ The z coordinate of the center point.
     ****************************************************************************/
    public final synchronized void setLeaderCenter(double centerX, double centerY, double centerZ) {

        leaderCenter = new PointFloat3((float) centerX, (float) centerY, (float) centerZ);

        sendUpdateNeeded();
    }

    /*****************************************************************************
     * Add a label to the list which determine the text to place at the current
     * point location.
     * 
     * @param label The label string to add.
     * @param x The x coordinate of the location of the label.
     * @param y The y coordinate of the location of the label.
     * @param z The z coordinate of the location of the label.
     ****************************************************************************/
    public final synchronized void newText(String label, double x, double y, double z) {

        // textStrings and textCoords are parallel lists. Every add and remove touches both, so
        // index i always pairs a string with its point.
        textStrings.addElement(label);
        textCoords.addElement(new PointFloat3((float) x, (float) y, (float) z));
        sendUpdateNeeded();
    }

    /*****************************************************************************
     * Gets a text string in the list of label strings.
     * 
     * @param index The index of the string to return.
     * @return The requested text string.
     ****************************************************************************/
    public final synchronized String getTextString(int index) {

        // Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to size-1.
        return (String) textStrings.elementAt(index);
    }

    /*****************************************************************************
     * Gets the point coordinates associated with the text string in the list of
     * text coordinates.
     * 
     * @param index The index of the point coordinate to return.
     * @return The requested text point coordinate.
     ****************************************************************************/
    public final synchronized PointFloat3 getTextCoord(int index) {

        return (PointFloat3) textCoords.elementAt(index);
    }

    /*****************************************************************************
     * Remove a string in the list which determine the text to place at the
     * current point location. The text and location at the specified index are
     * removed from the list so that any elements after it are closed up..
     * 
     * @param index The index of the text element to remove.
     ****************************************************************************/
    public final synchronized void removeText(int index) {

        textStrings.removeElementAt(index);
        textCoords.removeElementAt(index);
        sendUpdateNeeded();
    }

    /*****************************************************************************
     * Remove all of the strings and position in the list which determine the
     * text to place at the current point location.
     ****************************************************************************/
    public final synchronized void removeAllText() {

        textStrings.removeAllElements();
        textCoords.removeAllElements();
        sendUpdateNeeded();
    }

    /**
     * Returns the currency format used for labels of BigDecimal data.
     */
    public final synchronized ICurrencyFormat getCurrencyFormat() {
        return currencyFormat;
    }

    /*****************************************************************************
     * Retrieves a string giving the current version of the component
     * 
     * @return A string identifying the release and version of this component
     ****************************************************************************/
    public final synchronized String getReleaseInfo() {
        return Annotation.releaseVersion;
    }

    // ////////////////////////////////////////////////////////////////////////
    // Drawing methods.
    // ////////////////////////////////////////////////////////////////////////

    /*****************************************************************************
     * Called when this component will be drawn.
     * 
     * @param context The context data which contains an association with the
     *            graphics device etc.
     ****************************************************************************/
    public final synchronized void drawComponent(Context context) {

        // With auto layout on, layout happens here at draw time. With it off, contextUpdate does
        // it instead, so only one of the two paths lays out for a given setting.
        if (this.getVisible() == false) {
            return;
        }

        if (this.getAutoLayout() == true) {
            try {
                // Errors here are reported as component exception events rather than thrown out of
                // drawing. Anything other than a ComponentException is wrapped as INTERNAL with
                // code 12.
                layoutText(context);
            } catch (ComponentException exc) {
                generateComponentExceptionEvent(exc);
            } catch (Throwable exc) {
                generateComponentExceptionEvent(new ComponentException(this, ExceptionTypeEnum.INTERNAL, InternalExceptions.CAUGHT_NON_COMPONENT_EXCEPTION, exc
                        .toString()));
            }
            return;
        }
    }

    /*****************************************************************************
     * Called when the context is updated; lays out the text when auto layout
     * is off.
     * 
     * @param context The context data which contains an association with the
     *            graphics device etc.
     ****************************************************************************/
    public final synchronized void contextUpdate(Context context) {

        // Unlike drawComponent, exceptions from layoutText propagate to the caller here.
        if (this.getAutoLayout() == false) {
            layoutText(context);
            return;
        }
    }

    // ////////////////////////////////////////////////////////////////////////
    // Private methods.
    // ////////////////////////////////////////////////////////////////////////

    /**
     * Responsible for combining and converting values in an input data array,
     * and their associated null values, to an array of strings.
     * 
     * @param dataAdapter The DataArrayAdapter to retrieve input values from
     * @param nullMaskAdapter The NullMask to consult for null values
     *            corresponding to retrieved inputs
     * @return The requested array of string values
     */
    private ArrayString formatStrings(DataArrayAdapter dataAdapter, NullMask nullMaskAdapter) {
        Array data = dataAdapter.getValues();
        int numInputValues = data.getNumValues();

        // determine the number of values without null values
        int numOutputValues;
        // The first pass counts non-null entries so the output array is sized exactly, and the
        // second pass fills it in the same order. For 5 values with nulls at 1 and 3, the output
        // holds 3 strings, from inputs 0, 2 and 4.
        if ((null != nullMaskAdapter) && nullMaskAdapter.hasNullValues()) {
            numOutputValues = 0;
            for (int i = 0; i < numInputValues; i++) {
                if (nullMaskAdapter.getNull(i) == false)
                    numOutputValues++;
            }
        } else {
            numOutputValues = numInputValues;
        }

        // create labels array
        ArrayString labels = new ArrayString(new Dimensions(numOutputValues));

        // convert non-null values to label strings
        ArrayFormatter ff = new ArrayFormatter(data, nullMaskAdapter);

        // set the currency format for this array, but only if the data is
        // BigDecimal.
        final Class BD_CLASS = bigDecimalClass == null
            ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass; //$NON-NLS-1$
        // The class test is exact, so only data whose class is BigDecimal itself gets the currency
        // format. The class is looked up once and kept in bigDecimalClass.
        if (data.getDataClass() == BD_CLASS) {
            ff.setCurrencyFormat(currencyFormat);
        }

        // idx advances only on kept values, so labels entry idx matches the idx-th unmasked input.
        int idx = 0;
        for (int i = 0; i < numInputValues; i++) {
            if ((null == nullMaskAdapter) || (!nullMaskAdapter.getNull(i))) {
                String val = ff.getString(i);
                labels.setValue(idx, val);
                idx++;
            }
        }

        return labels;
    }

    /**
     * Responsible for taking the coordinates of cell-centered data and
     * converting them to cell-center coordinate locations
     * 
     * @param coordDataAdapter The DataArrayAdapter for the field's coordinate
     *            data
     * @param cellSetAdapter The CellSetAdapter to consult for point connectivity
     * @param nullMaskAdapter The NullMask to remove null cell/node data
     * @return The requested array of center coordinate data
     */
    private ArrayPointFloat3 computeCellCoords(DataArrayAdapter coordDataAdapter, CellSetAdapter cellSetAdapter,
            NullMask nullMaskAdapter) {

        // Returns null for any cell type not handled below. That null is passed straight to
        // TextLayout.setCoords.
        ArrayPointFloat3 cellCoords = null;
        CellTypeEnum type = cellSetAdapter.getType();
        if (type == CellTypeEnum.POINT) {
            cellCoords = pointCellCoords(coordDataAdapter, cellSetAdapter, nullMaskAdapter);
        } else if (type == CellTypeEnum.LINE) {
            cellCoords = lineCellCoords(coordDataAdapter, cellSetAdapter, nullMaskAdapter);
        } else if (type == CellTypeEnum.LINE_STRIP) {
            cellCoords = lineStripCellCoords(coordDataAdapter, cellSetAdapter, nullMaskAdapter);
        } else if (type == CellTypeEnum.TRIANGLE) {
            cellCoords = triangleCellCoords(coordDataAdapter, cellSetAdapter, nullMaskAdapter);
        } else if (type == CellTypeEnum.TRIANGLE_STRIP) {
            cellCoords = triangleStripCellCoords(coordDataAdapter, cellSetAdapter, nullMaskAdapter);
        } else if (type == CellTypeEnum.QUADRILATERAL) {
            cellCoords = quadCellCoords(coordDataAdapter, cellSetAdapter, nullMaskAdapter);
        } else if (type == CellTypeEnum.QUADRILATERAL_MESH) {
            cellCoords = quadMeshCellCoords(coordDataAdapter, cellSetAdapter, nullMaskAdapter);
        } else if (type == CellTypeEnum.CONVEX_POLYGON || type == CellTypeEnum.NONCONVEX_POLYGON) {
            cellCoords = polygonCellCoords(coordDataAdapter, cellSetAdapter, nullMaskAdapter);
        }

        return cellCoords;

    }

    private ArrayPointFloat3 pointCellCoords(DataArrayAdapter coordDataAdapter, CellSetAdapter cellSetAdapter,
            NullMask nullMaskAdapter) {
        PointCellSetAdapter pointCellSetAdapter = new PointCellSetAdapter(cellSetAdapter.getInterface());
        ArrayPointFloat3 coords = (ArrayPointFloat3) coordDataAdapter.getValues();
        ArrayInt connectivity = pointCellSetAdapter.getNodeConnectivityList();
        ArrayPointFloat3 cellCoords = new ArrayPointFloat3(new Dimensions(0));
        // Each cell has one node, and the label sits on that node. Masked cells are skipped, so
        // the result has one entry per unmasked cell and matches the strings built by
        // formatStrings with the same mask.
        for (int cellIdx = 0; cellIdx < pointCellSetAdapter.getNumCells(); cellIdx++) {
            if ((null == nullMaskAdapter) || (!nullMaskAdapter.getNull(cellIdx))) {
                cellCoords.pushBack(coords.getValue(connectivity.getValue(cellIdx + 0)));
            }
        }
        return cellCoords;
    }

    private ArrayPointFloat3 lineCellCoords(DataArrayAdapter coordDataAdapter, CellSetAdapter cellSetAdapter,
            NullMask nullMaskAdapter) {
        LineCellSetAdapter lineCellSetAdapter = new LineCellSetAdapter(cellSetAdapter.getInterface());
        ArrayPointFloat3 coords = (ArrayPointFloat3) coordDataAdapter.getValues();
        ArrayInt connectivity = lineCellSetAdapter.getNodeConnectivityList();
        ArrayPointFloat3 cellCoords = new ArrayPointFloat3(new Dimensions(0));
        // Each cell has two connectivity entries, and the label goes at their midpoint; cell 2
        // reads entries 4 and 5.
        for (int cellIdx = 0; cellIdx < lineCellSetAdapter.getNumCells(); cellIdx++) {
            if ((null == nullMaskAdapter) || (!nullMaskAdapter.getNull(cellIdx))) {
                cellCoords.pushBack(new PointFloat3(coords.getValue(connectivity.getValue(cellIdx * 2 + 0))).add(
                        coords.getValue(connectivity.getValue(cellIdx * 2 + 1))).divide(2.0F));
            }
        }
        return cellCoords;
    }

    private ArrayPointFloat3 lineStripCellCoords(DataArrayAdapter coordDataAdapter, CellSetAdapter cellSetAdapter,
            NullMask nullMaskAdapter) {
        LineStripCellSetAdapter linestripCellSetAdapter = new LineStripCellSetAdapter(cellSetAdapter.getInterface());
        ArrayPointFloat3 coords = (ArrayPointFloat3) coordDataAdapter.getValues();
        ArrayInt connectivity = linestripCellSetAdapter.getNodeConnectivityList();
        ArrayPointFloat3 cellCoords = new ArrayPointFloat3(new Dimensions(0));
        // Cell i uses nodes i and i+1, so neighbouring cells share a node; a strip of n cells
        // reads n+1 entries.
        for (int cellIdx = 0; cellIdx < linestripCellSetAdapter.getNumCells(); cellIdx++) {
            if ((null == nullMaskAdapter) || (!nullMaskAdapter.getNull(cellIdx))) {
                cellCoords.pushBack(new PointFloat3(coords.getValue(connectivity.getValue(cellIdx + 0))).add(
                        coords.getValue(connectivity.getValue(cellIdx + 1))).divide(2.0F));
            }
        }
        return cellCoords;
    }

    private ArrayPointFloat3 triangleCellCoords(DataArrayAdapter coordDataAdapter, CellSetAdapter cellSetAdapter,
            NullMask nullMaskAdapter) {
        TriangleCellSetAdapter triangleCellSetAdapter = new TriangleCellSetAdapter(cellSetAdapter.getInterface());
        ArrayPointFloat3 coords = (ArrayPointFloat3) coordDataAdapter.getValues();
        ArrayInt connectivity = triangleCellSetAdapter.getNodeConnectivityList();
        ArrayPointFloat3 cellCoords = new ArrayPointFloat3(new Dimensions(0));
        // Each cell has three entries, averaged to the centroid; cell 2 reads entries 6, 7 and 8.
        for (int cellIdx = 0; cellIdx < triangleCellSetAdapter.getNumCells(); cellIdx++) {
            if ((null == nullMaskAdapter) || (!nullMaskAdapter.getNull(cellIdx))) {
                PointFloat3 p0 = new PointFloat3(coords.getValue(connectivity.getValue(cellIdx * 3 + 0)));
                PointFloat3 p1 = coords.getValue(connectivity.getValue(cellIdx * 3 + 1));
                PointFloat3 p2 = coords.getValue(connectivity.getValue(cellIdx * 3 + 2));
                cellCoords.pushBack(p0.add(p1).add(p2).divide(3.0F));
            }
        }
        return cellCoords;
    }

    private ArrayPointFloat3 triangleStripCellCoords(DataArrayAdapter coordDataAdapter, CellSetAdapter cellSetAdapter,
            NullMask nullMaskAdapter) {
        TriangleStripCellSetAdapter triangleCellSetAdapter = new TriangleStripCellSetAdapter(cellSetAdapter
                .getInterface());
        ArrayPointFloat3 coords = (ArrayPointFloat3) coordDataAdapter.getValues();
        ArrayInt connectivity = triangleCellSetAdapter.getNodeConnectivityList();
        ArrayPointFloat3 cellCoords = new ArrayPointFloat3(new Dimensions(0));
        // Cell i uses entries i, i+1 and i+2, overlapping each neighbour by two nodes.
        for (int cellIdx = 0; cellIdx < triangleCellSetAdapter.getNumCells(); cellIdx++) {
            if ((null == nullMaskAdapter) || (!nullMaskAdapter.getNull(cellIdx))) {
                PointFloat3 p0 = new PointFloat3(coords.getValue(connectivity.getValue(cellIdx + 0)));
                PointFloat3 p1 = coords.getValue(connectivity.getValue(cellIdx + 1));
                PointFloat3 p2 = coords.getValue(connectivity.getValue(cellIdx + 2));
                cellCoords.pushBack(p0.add(p1).add(p2).divide(3.0F));
            }
        }
        return cellCoords;
    }

    private ArrayPointFloat3 quadCellCoords(DataArrayAdapter coordDataAdapter, CellSetAdapter cellSetAdapter,
            NullMask nullMaskAdapter) {
        QuadrilateralCellSetAdapter quadCellSetAdapter = new QuadrilateralCellSetAdapter(cellSetAdapter.getInterface());
        ArrayPointFloat3 coords = (ArrayPointFloat3) coordDataAdapter.getValues();
        ArrayInt connectivity = quadCellSetAdapter.getNodeConnectivityList();
        ArrayPointFloat3 cellCoords = new ArrayPointFloat3(new Dimensions(0));
        // Each cell has four entries, which are averaged; cell 1 reads entries 4 to 7.
        for (int cellIdx = 0; cellIdx < quadCellSetAdapter.getNumCells(); cellIdx++) {
            if ((null == nullMaskAdapter) || (!nullMaskAdapter.getNull(cellIdx))) {
                PointFloat3 p0 = new PointFloat3(coords.getValue(connectivity.getValue(cellIdx * 4 + 0)));
                PointFloat3 p1 = coords.getValue(connectivity.getValue(cellIdx * 4 + 1));
                PointFloat3 p2 = coords.getValue(connectivity.getValue(cellIdx * 4 + 2));
                PointFloat3 p3 = coords.getValue(connectivity.getValue(cellIdx * 4 + 3));
                cellCoords.pushBack(p0.add(p1).add(p2).add(p3).divide(4.0F));
            }
        }
        return cellCoords;
    }

    private ArrayPointFloat3 quadMeshCellCoords(DataArrayAdapter coordDataAdapter, CellSetAdapter cellSetAdapter,
            NullMask nullMaskAdapter) {
        QuadrilateralMeshCellSetAdapter quadMeshCellSetAdapter = new QuadrilateralMeshCellSetAdapter(cellSetAdapter
                .getInterface());
        ArrayPointFloat3 coords = (ArrayPointFloat3) coordDataAdapter.getValues();
        ArrayInt connectivity = quadMeshCellSetAdapter.getNodeConnectivityList();
        ArrayPointFloat3 cellCoords = new ArrayPointFloat3(new Dimensions(0));

        Dimensions qmeshDims = coordDataAdapter.getDimensions();
        int cellIdx = 0;
        // Cells are visited with i running fastest, and the loop bounds come from the coordinate
        // array's dimensions. cellIdx advances at every visited position, even when that cell is
        // masked, so it stays aligned with the null mask indices.
        for (int j = 0; j < qmeshDims.getDimension(1) - 1; j++)
            for (int i = 0; i < qmeshDims.getDimension(0) - 1; i++) {
                if ((null == nullMaskAdapter) || (!nullMaskAdapter.getNull(cellIdx))) {
                    PointFloat3 p0 = new PointFloat3(coords.getValue(connectivity.getValue(cellIdx + j + 0)));
                    PointFloat3 p1 = coords.getValue(connectivity.getValue(cellIdx + j + 1));
                    PointFloat3 p2 = coords.getValue(connectivity.getValue(cellIdx + j + qmeshDims.getDimension(0) + 1));
                    PointFloat3 p3 = coords.getValue(connectivity.getValue(cellIdx + j + qmeshDims.getDimension(0) + 0));
                    cellCoords.pushBack(p0.add(p1).add(p2).add(p3).divide(4.0F));
                }
                cellIdx++;
            }
        return cellCoords;
    }

    private ArrayPointFloat3 polygonCellCoords(DataArrayAdapter coordDataAdapter, CellSetAdapter cellSetAdapter,
            NullMask nullMaskAdapter) {
        ArrayPointFloat3 coords = (ArrayPointFloat3) coordDataAdapter.getValues();
        ArrayInt connectivity = cellSetAdapter.getNodeConnectivityList();
        ArrayInt loopConnectivity = cellSetAdapter.getLoopConnectivityOffsets();
        ArrayPointFloat3 cellCoords = new ArrayPointFloat3(new Dimensions(0));

        PointFloat3 p0 = null;
        PointFloat3 p1 = null;
        int loopStart;
        int loopEnd;
        int count;
        // Each polygon's label point is its area-weighted centroid. The vertices of cell c are the
        // connectivity entries from loopConnectivity[c] up to loopConnectivity[c+1]-1, so the
        // offsets array needs one more entry than there are cells.
        for (int cellIdx = 0; cellIdx < cellSetAdapter.getNumCells(); cellIdx++) {
            double xx = 0.0;
            double xy = 0.0;
            double yx = 0.0;
            double yy = 0.0;
            double zx = 0.0;
            double zy = 0.0;
            double nx = 0.0;
            double ny = 0.0;
            double nz = 0.0;
            double sx = 0.0;
            double sy = 0.0;
            double sz = 0.0;
            count = 0;

            loopStart = loopConnectivity.getValue(cellIdx);
            loopEnd = loopConnectivity.getValue(cellIdx + 1);
            if ((null == nullMaskAdapter) || (!nullMaskAdapter.getNull(cellIdx))) {
                // Starting p1 at the last vertex makes the first edge processed the closing edge
                // from the last vertex back to the first. This way every edge of the loop is
                // summed exactly once.
                p1 = coords.getValue(connectivity.getValue(loopEnd - 1));
                for (int vertIdx = loopStart; vertIdx < loopEnd; vertIdx++) {
                    p0 = p1;
                    p1 = coords.getValue(connectivity.getValue(vertIdx));

                    // These are twice the signed areas swept by this edge in the xy, yz and zx
                    // projections. Summed over the loop, nx, ny and nz become twice the polygon's
                    // projected area in those three planes.
                    double newnx = (double) p0.getValue(0) * p1.getValue(1) - (double) p1.getValue(0) * p0.getValue(1);
                    double newny = (double) p0.getValue(1) * p1.getValue(2) - (double) p1.getValue(1) * p0.getValue(2);
                    double newnz = (double) p0.getValue(2) * p1.getValue(0) - (double) p1.getValue(2) * p0.getValue(0);

                    double newsx = (double) p0.getValue(0) + p1.getValue(0);
                    double newsy = (double) p0.getValue(1) + p1.getValue(1);
                    double newsz = (double) p0.getValue(2) + p1.getValue(2);

                    // Each sum is the shoelace centroid numerator for one coordinate in one
                    // projection. Dividing it by three times the matching area sum gives that
                    // coordinate of the projected centroid.
                    xx += newsx * newnx;
                    xy += newsx * newnz;
                    yy += newsy * newny;
                    yx += newsy * newnx;
                    zy += newsz * newny;
                    zx += newsz * newnz;

                    nx += newnx;
                    ny += newny;
                    nz += newnz;

                    // These are plain vertex sums, used only as a fallback. Adding p0 of every
                    // edge counts each vertex once.
                    sx += p0.getValue(0);
                    sy += p0.getValue(1);
                    sz += p0.getValue(2);

                    count++;
                }

                double xNumerator;
                double xe;
                double yNumerator;
                double ye;
                double zNumerator;
                double ze;

                // Each coordinate comes from whichever of its two projections has the larger area,
                // which keeps the division well away from zero when the polygon is nearly edge-on
                // to one plane. For the unit square (0,0,0),(1,0,0),(1,1,0),(0,1,0), nx = 2 and xx
                // = 3, so ax = 3 / 6 = 0.5.
                if (Math.abs(nx) > Math.abs(nz)) {
                    xNumerator = xx;
                    xe = 3.0 * nx;
                } else {
                    xNumerator = xy;
                    xe = 3.0 * nz;
                }
                // The denominator is zero only when both candidate areas are zero, and then the
                // coordinate falls back to the vertex average. In the square example z takes this
                // path and ends up as 0 / 4 = 0.
                float ax = (!Common.isZero(xe)) ? (float) (xNumerator / xe) : (float) (sx / count);

                if (Math.abs(ny) > Math.abs(nx)) {
                    yNumerator = yy;
                    ye = 3.0 * ny;
                } else {
                    yNumerator = yx;
                    ye = 3.0 * nx;
                }
                float ay = (!Common.isZero(ye)) ? (float) (yNumerator / ye) : (float) (sy / count);

                if (Math.abs(nz) > Math.abs(ny)) {
                    zNumerator = zx;
                    ze = 3.0 * nz;
                } else {
                    zNumerator = zy;
                    ze = 3.0 * ny;
                }
                float az = (!Common.isZero(ze)) ? (float) (zNumerator / ze) : (float) (sz / count);

                PointFloat3 avg = new PointFloat3(ax, ay, az);
                cellCoords.pushBack(avg);
            }
        }
        return cellCoords;
    }

    /**
     * The returned mask is null wherever either the coordinate entry or the node data entry is
     * null. When neither array has any null, it returns null, which callers read as nothing
     * masked. The mask has as many entries as node1Adapter and indexes node2Adapter with the same
     * indices, so both arrays must have the same length.
     */
    private NullMask combinedNullMask(DataArrayAdapter node1Adapter, DataArrayAdapter node2Adapter) {
        NullMask adapter1 = node1Adapter.getNullMask();
        NullMask adapter2 = node2Adapter.getNullMask();

        if (((null != adapter1) && (adapter1.hasNullValues()))
                || ((null != adapter2) && (adapter2.hasNullValues()))) {
            // the two adapters have at least one null value in them.
            // create a new NullMask with the same dimensions which has a
            // null value wherever either source has a null value.

            int count = node1Adapter.getNumValues();
            NullMask nullMask = new NullMask(new Dimensions(count));

            for (int i = 0; i < count; i++) {
                if ((null != adapter1 && adapter1.getNull(i)) || (null != adapter2 && adapter2.getNull(i))) {
                    nullMask.setNull(i, true);
                } else {
                    nullMask.setNull(i, false);
                }
            }

            return nullMask;
        }
        // there were no null values in the two arrays at all. We don't need
        // a combined null mask.
        return null;
    }

    /**
     * A cell is masked when its own data value is null or when any node it references has a null
     * coordinate, since its label position is computed from those nodes. The mask has one entry
     * per cell, and null is returned when neither array has nulls.
     */
    private NullMask cellNullMask(DataArrayAdapter coordArray, CellSetAdapter cellSetArray, DataArrayAdapter dataArray) {
        NullMask nodeNullsAdapter = coordArray.getNullMask();
        NullMask cellNullsAdapter = dataArray.getNullMask();

        if (((null != nodeNullsAdapter) && (nodeNullsAdapter.hasNullValues()))
                || ((null != cellNullsAdapter) && (cellNullsAdapter.hasNullValues()))) {
            // the two adapters have at least one null value in them.
            // create a new NullMask with the same dimensions which has a
            // null value wherever the original mask's are null or the point
            // coordinates
            // used to compute the cell-center are null.
            int count = cellSetArray.getNumCells();
            NullMask nullMask = new NullMask(new Dimensions(count));

            for (int cellIdx = 0; cellIdx < count; cellIdx++) {
                boolean setNull = false;
                ArrayInt nodeIndices = new ArrayInt();
                // The second list filled by this call is not used here.
                cellSetArray.getNodeIndicesForCell(cellIdx, nodeIndices, new ArrayInt());
                for (int i = 0; i < nodeIndices.getNumValues(); i++) {
                    if ((null != nodeNullsAdapter) && nodeNullsAdapter.getNull(nodeIndices.getValue(i))) {
                        setNull = true;
                        break;
                    }
                }
                nullMask.setNull(cellIdx, setNull || ((null != cellNullsAdapter) && (cellNullsAdapter.getNull(cellIdx))));
            }
            return nullMask;
        }
        // there were no null values in the two arrays at all. We don't need
        // a combined null mask.
        return null;
    }

    /**
     * Create the annotations. Determines the necessary field data and returns
     * a geometry field.
     * 
     * @param context The context data which contains an association with the
     *            graphics device etc.
     */
    private void layoutText(Context context) {
        // Both outputs are cleared first. Every early return below, and any exception thrown, then
        // leaves the nodes showing nothing rather than the previous layout.
        textGeometryNode.setField(null);
        backgroundBorderNode.setField(null);

        // exit if just resetting
        if (context == null) {
            // A null context only clears the output.
            return;
        }

        // Don't bother computing layout if there are no text input strings and
        // no input field.
        if ((textStrings.size() == 0) && (inputFieldProxy.isConnected() == false)) {
            return;
        }

        // if there are any text strings specified in the vector do not use an
        // input field.
        if ((textStrings.size() > 0) && (inputFieldProxy.isConnected())) {
            // Labels come either from newText() or from the input field, never both. The outputs
            // are already cleared when this is thrown.
            throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_CONFLICTING_INPUTS,
                    "Input was specified both by an input field and by newText()."); //$NON-NLS-1$
        }

        // Use this object to perform the layout. Attributes will be set and the
        // layout method will be called at the end of this routine.
        TextLayout textLayout = new TextLayout();

        // this null mask will be used to mask off text
        NullMask nullMaskAdapter = null;

        // If we know what kind of text we have set this to FORMATTED_TEXT
        DataTagEnum dataTag = null;

        // Extract input values...
        if (inputFieldProxy.isConnected() == false) {
            // Build up coords, strings and dataTag from the text vectors.

            // Copy the information in textStrings and textCoords into
            // ArrayString and ArrayPointFloat3 objects.
            ArrayPointFloat3 coords = new ArrayPointFloat3(new Dimensions(textCoords.size()));
            ArrayString inputStrings = new ArrayString(new Dimensions(textStrings.size()));
            String inputString;
            // This starts as SIMPLE_TEXT and becomes FORMATTED_TEXT as soon as any string contains
            // formatting tags. Once it is set, later strings are not parsed again.
            dataTag = DataTagEnum.SIMPLE_TEXT;
            for (int i = 0; i < textStrings.size(); i++) {
                coords.setValue(i, new PointFloat3((PointFloat3) textCoords.elementAt(i)));
                inputString = (String) textStrings.elementAt(i);
                // check the input strings for formatting tags.
                if (dataTag == DataTagEnum.SIMPLE_TEXT
                        && new FormattedTextParser(inputString).containsTags()) {
                    dataTag = DataTagEnum.FORMATTED_TEXT;
                }
                inputStrings.setValue(i, inputString);
            }

            // Set the coords and the strings to be sent to the TextLayout
            // object and then perform the layout below.
            textLayout.setCoords(coords);
            textLayout.setStrings(inputStrings);

        } else {
            // Isolate the field from the input data source and the mesh
            // from the field.

            IField field = inputFieldProxy.getSource().getField();

            // Don't generate output if there is no field. This must be done
            // after the input strings check above!
            if (field == null)
                return;

            FieldAdapter fieldAdapter = new FieldAdapter(field);
            MeshAdapter meshAdapter = new MeshAdapter();
            fieldAdapter.getMesh(meshAdapter);

            // Get the coordinate data array so it can be used later.
            DataArrayAdapter coordDataAdapter = new DataArrayAdapter();
            meshAdapter.getCoordinates(coordDataAdapter);

            // Compute the label coordinates and strings (and tags if
            // available).

            if (this.getDataCollection() == DataCollectionEnum.NODE_DATA) {
                // For node data there is one label per node, placed at that node's coordinate.
                DataArrayAdapter nodeDataAdapter = new DataArrayAdapter();
                fieldAdapter.getNodeData(this.getArrayIndex(), nodeDataAdapter);

                // get the tag from the data itself.
                dataTag = nodeDataAdapter.getTag();

                // Create a mask combining the coordinates and the labels
                // and only operate on non-null values.
                nullMaskAdapter = combinedNullMask(coordDataAdapter, nodeDataAdapter);

                // Compute the strings and set them on the textLayout.
                ArrayString strings = formatStrings(nodeDataAdapter, nullMaskAdapter);
                textLayout.setStrings(strings);

                // Compute the coordinates and set them on the textLayout.
                ArrayPointFloat3 coords = new ArrayPointFloat3(coordDataAdapter.getValues());
                // Determine how many values we need to mask off (if a any).
                if (nullMaskAdapter != null) {
                    // Coordinates are compacted with the same mask used for the strings, so the
                    // i-th string and the i-th point still belong together. The loop runs over the
                    // node data count, which must equal the coordinate count. With 5 nodes and
                    // nulls at 1 and 3, the points of nodes 0, 2 and 4 are kept.
                    ArrayPointFloat3 tmpCoords = new ArrayPointFloat3(new Dimensions(strings.getNumValues()));
                    int idx = 0;
                    for (int i = 0; i < nodeDataAdapter.getNumValues(); i++) {
                        if (!nullMaskAdapter.getNull(i)) {
                            tmpCoords.setValue(idx, coords.getValue(i));
                            idx++;
                        }
                    }
                    textLayout.setCoords(tmpCoords);
                } else {
                    textLayout.setCoords(coords);
                }

            } else if (this.getDataCollection() == DataCollectionEnum.CELL_DATA) {
                // For cell data there is one label per cell of the chosen cell set, placed at that
                // cell's center.
                CellSetAdapter cellSetAdapter = new CellSetAdapter();
                meshAdapter.getCellSet(this.getCellSetIndex(), cellSetAdapter);

                DataArrayAdapter cellDataAdapter = new DataArrayAdapter();
                cellSetAdapter.getCellData(this.getArrayIndex(), cellDataAdapter);

                dataTag = cellDataAdapter.getTag();

                // Create a mask combining the nulls in the coordinates
                // and the labels and only operate on non-null values.
                nullMaskAdapter = cellNullMask(coordDataAdapter, cellSetAdapter, cellDataAdapter);

                // Compute the coordinates and set them on the textLayout.
                textLayout.setCoords(computeCellCoords(coordDataAdapter, cellSetAdapter, nullMaskAdapter));

                // Compute the strings and set them on the textLayout.
                ArrayString strings = formatStrings(cellDataAdapter, nullMaskAdapter);
                // These strings are built with the same mask as the coordinates above, so both
                // arrays have one entry per unmasked cell.
                textLayout.setStrings(strings);
            }
        }

        // Set all of the required domain values on the textLayout object.
        if (this.getLeaderStyle() == AnnotationLeaderStyleEnum.RADIATING) {
            // The leader style goes to TextLayout as an integer code, and NONE or any other value
            // maps to 1. These codes must stay in step with TextLayout.
            textLayout.setLeaderStyle(3);
        } else if (this.getLeaderStyle() == AnnotationLeaderStyleEnum.PARALLEL) {
            textLayout.setLeaderStyle(2);
        } else { // NONE
            textLayout.setLeaderStyle(1);
        }

        textLayout.setLeaderDirection(leaderDirection, leaderDirectionFlag);
        if (this.getLeadersUseCentroid()) {
            // Passing null instead of the stored center is how the centroid option is expressed.
            // leaderCenter itself is left unchanged for when the option is turned off.
            textLayout.setLeaderCenter(null);
        } else {
            textLayout.setLeaderCenter(leaderCenter);
        }

        textLayout.setLeaderLength(this.getLeaderLength());
        textLayout.setBackground(this.getShowBackground());
        textLayout.setBorder(this.getShowBorder());
        textLayout.setHorizontalClearance(this.getHorizontalClearance());
        textLayout.setVerticalClearance(this.getVerticalClearance());

        /*
         * Different behaviour depending on whether border or background is on;
         * may need to turn on a special-purpose geometrySceneNode text
         * attribute
         */
        if (textVerticalAlignmentAttribute.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
            // Only a value not set by the user is overridden: BOTTOM when a background or border
            // is shown, BASELINE otherwise. The existing source mode is passed back, so the value
            // still counts as not user-set and is recomputed on the next layout.
            if (getShowBackground() || getShowBorder()) {
                textVerticalAlignmentAttribute
                        .setValue(TextVerticalAlignmentEnum.BOTTOM, textVerticalAlignmentAttribute.getSourceMode());
            } else {
                textVerticalAlignmentAttribute.setValue(TextVerticalAlignmentEnum.BASELINE,
                        textVerticalAlignmentAttribute.getSourceMode());
            }

            // Change value behind this attribute in the geometry scene node
            if (_geomTextVerticalAlignment == null) {
                // This copy on the text geometry node is created once and then reused. Its value
                // is refreshed after the text field is set below.
                AttributeList al = textGeometryNode.getAttributeList();
                // Need a second copy of this so the vertical alignment of
                // geometry text node can be overridden
                _geomTextVerticalAlignment = new AttributeEnum("textVerticalAlignment", //$NON-NLS-1$
                        AttributeBehaviorModeEnum.INHERITABLE);
                al.addAttribute(_geomTextVerticalAlignment);
            }
        }

        // Set up the text attributes at the document level.
        textLayout.setFontFamily(fontFamilyAttribute.getValue());
        textLayout.setFontSize(fontSizeAttribute.getValue().doubleValue());
        textLayout.setFontStyle((FontStyleEnum) fontStyleAttribute.getValue());
        textLayout.setFontWeight((FontWeightEnum) fontWeightAttribute.getValue());
        textLayout.setTextAutoFlip(textAutoFlipAttribute.getValue());
        textLayout.setTextBaselineVector(textBaselineVectorAttribute.getValue());
        textLayout.setTextColor(textColorAttribute.getValue());
        textLayout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum) textHorizontalAlignmentAttribute.getValue());
        textLayout.setTextJustification((TextJustificationEnum) textJustificationAttribute.getValue());
        textLayout.setTextMode((TextModeEnum) textModeAttribute.getValue());
        textLayout.setBillboardTextSizeMode((BillboardTextSizeModeEnum) billboardTextSizeModeAttribute.getValue());
        textLayout.setTextRotation(textRotationAttribute.getValue().doubleValue());
        textLayout.setTextScale(textScaleAttribute.getValue().doubleValue());
        textLayout.setTextUpVector(textUpVectorAttribute.getValue());
        textLayout.setTextVerticalAlignment((TextVerticalAlignmentEnum) textVerticalAlignmentAttribute.getValue());

        textLayout.setLabelFiltering((LabelFilteringEnum) labelFilteringAttribute.getValue());

        // if the text data tagged as formatted text, configure the layout
        // to use formatted text.
        if (dataTag == DataTagEnum.FORMATTED_TEXT) {
            // Only FORMATTED_TEXT changes the layout. SIMPLE_TEXT, any other tag or a null tag
            // leaves the layout's own setting.
            textLayout.setTextDataTag(DataTagEnum.FORMATTED_TEXT);
        }

        // Finally layout the labels and create shape builders for text and
        // backgrounds.
        textLayout.layoutOnPoints(context, new Matrix4x4(matrixAttribute.getMatrix()));

        // Both builders get the same mask used for the strings and coordinates. The pick maps
        // taken from them are what getSelectedIndex and getIndexSelectionList read.
        textShapeBuilder = textLayout.getBuilder(9, nullMaskAdapter);
        borderShapeBuilder = textLayout.getBuilder(6, nullMaskAdapter);

        textPickMap = textShapeBuilder.getPickMap();
        borderPickMap = borderShapeBuilder.getPickMap();

        // set the text output field on the geometry scene node.
        textGeometryNode.setField(textShapeBuilder.getField());

        /*
         * Set the value of SceneNode attr. when geom text vertical alignment
         * value changes
         */
        if (_geomTextVerticalAlignment != null)
            _geomTextVerticalAlignment.setValue(textVerticalAlignmentAttribute.getValue());

        // set the background/borders field on the second geometry scene node.
        backgroundBorderNode.setField(borderShapeBuilder.getField());

        return;
    }

    /*****************************************************************************
     * Retrieve the index for the annotation object. Can be passed to
     * getIndexSelectionList() to obtain a selection list for the label.
     * 
     * @param selectionList The selection list which represents the pick.
     * @return The index of the annotation object.
     ****************************************************************************/
    public synchronized int getSelectedIndex(ISelectionList selectionList) {
        // This stays -1 when no layout has run yet or when no selected node is one of this
        // annotation's two children.
        int pickedCell = -1;

        if ((textPickMap == null) || (borderPickMap == null))
            return pickedCell;

        int nodes = selectionList.getNumberSelectedSceneNodes();
        for (int node = 0; node < nodes; node++) {
            ISelectedSceneNode selNode = selectionList.getSelectedSceneNode(node);
            // Make sure we got an object to work with.
            if (selNode == null)
                continue;

            // Check to make sure the selected object is one which we expect and
            // get its cell set.
            ISceneNode pickedSceneObj = selNode.getSceneNode();
            if (pickedSceneObj == null)
                continue;
            // Get the selected cell set.
            ISelectedCellSet selectedCellSet = selNode.getSelectedCellSet(0);
            if (selectedCellSet == null)
                continue;

            // Get the index of the cell set in the mesh and the selected cell
            // in the cellset.
            int cellSetIndex = selectedCellSet.getIndex();
            int selectedCellIndex = selectedCellSet.getSelectedCell(0);

            int selectedIndex = -1;

            // The method returns on the first selected node that is one of this annotation's
            // children; later entries are not examined.
            if (pickedSceneObj == textGeometryNode) {
                selectedIndex = textPickMap.getPickedIndex(cellSetIndex, selectedCellIndex);
            } else if (pickedSceneObj == backgroundBorderNode) {
                selectedIndex = borderPickMap.getPickedIndex(cellSetIndex, selectedCellIndex);
            } else {
                continue;
            }

            // picked indices at or above 1e7 carry an offset; remove it
            if (selectedIndex >= (int) 1e7) {
                // For example, 10000005 yields 5.
                return (int) (selectedIndex - 1e7);
            }
            return selectedIndex;

        }

        return pickedCell;
    }

    /*****************************************************************************
     * Create an ISelectionList which can be used to highlight a label.
     * 
     * @param index The index for the annotation returned by
     *            getSelectedIndex().
     * @return The SelectionList for the specified label index.
     ****************************************************************************/
    public synchronized ISelectionList getIndexSelectionList(int index) {
        // This needs a completed layout, because the pick maps are set only by layoutText and are
        // null before that.
        SelectionList list = new SelectionList();

        // Select the object.
        textPickMap.selectObject(index, textGeometryNode, list);
        borderPickMap.selectObject(index, backgroundBorderNode, list);

        return list;
    }

    /** Resets the given property, or all properties, to its default value. */
    public synchronized void resetProperty(AnnotationPropertyEnum property) {
        // A null argument also fails this test and so throws IllegalArgumentException.
        if ((property instanceof AnnotationPropertyEnum) == false) {
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
        }

        // ALL resets every property from INPUT_FIELD through LABEL_FILTERING. Any other value
        // resets only that one property.
        int startIndex = (property == AnnotationPropertyEnum.ALL) ? AnnotationPropertyEnum.INPUT_FIELD.getValue()
                : property.getValue();

        int endIndex = (property == AnnotationPropertyEnum.ALL) ? AnnotationPropertyEnum.LABEL_FILTERING.getValue()
                : property.getValue();

        // Multiple indices are considered if ALL property was specified.
        boolean needUpdate = false;
        int curIndex, i;
        // The slot for a property is its enum value minus INPUT_FIELD's value, so this array must
        // follow the enum order. The null slots are the properties that are not attributes; they
        // are handled in the else branch below.
        IAttribute attributes[] = { null, dataCollectionAttribute, arrayIndexAttribute, cellSetIndexAttribute,
                backgroundAttribute, borderAttribute, horizontalClearanceAttribute, verticalClearanceAttribute,
                leaderStyleAttribute, leaderLengthAttribute, leadersUseCentroidAttribute, autoLayoutAttribute, null,
                null, labelFilteringAttribute };

        int indexOffset = AnnotationPropertyEnum.INPUT_FIELD.getValue();

        // For each index, let each attribute in the list reset itself.
        for (curIndex = startIndex; curIndex <= endIndex; curIndex++) {
            i = curIndex - indexOffset;

            // If it's an attribute, call resetValue().
            if (attributes[i] != null) {
                // An attribute reset triggers an update only if the attribute had a user-set local
                // value. resetValue is called either way.
                needUpdate = needUpdate || (attributes[i].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
                attributes[i].resetValue();
            }

            // Else it's the input field or a PointFloat3 value; reset them to
            // their defaults.
            else {
                if (curIndex == AnnotationPropertyEnum.INPUT_FIELD.getValue()) {
                    // The non-attribute properties always count as changed, whatever their current
                    // value.
                    needUpdate = true;
                    inputFieldProxy.setSource(null);
                } else if (curIndex == AnnotationPropertyEnum.LEADER_DIRECTION.getValue()) {
                    leaderDirection = new PointFloat3(1.0f, 0.0f, 0.0f);
                    leaderDirectionFlag = false;
                    needUpdate = true;
                } else if (curIndex == AnnotationPropertyEnum.LEADER_CENTER.getValue()) {
                    leaderCenter = new PointFloat3(0.0f, 0.0f, 0.0f);
                    needUpdate = true;
                }
            }
        }

        // Call sendUpdateNeeded if there were changes to the value(s).
        if (needUpdate) {
            sendUpdateNeeded();
        }
    }

    /**
     * This holds the BigDecimal class, filled on first use by formatStrings.
     */
    static Class bigDecimalClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lazy
     * lookup in formatStrings can sit inside an expression.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
