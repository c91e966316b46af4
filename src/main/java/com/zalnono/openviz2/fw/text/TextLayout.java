/*
 * Lays out 3D text labels at anchor points and turns the result into geometry for drawing, either
 * as an UnstructuredField or as a ShapeBuilder. The setters store a copy of the inputs and style
 * settings and mark the layout dirty. layoutOnPoints works out each label's position from the
 * chosen leader style, asks the Context for the text extents, pads them into four-corner boxes,
 * and can project and filter those boxes in window space. getField and getBuilder give back null
 * until a layout has completed, then emit labels, leader lines, background quads and border strips
 * for the labels not filtered out. Every public method is synchronized on the instance, so the
 * setters and the layout and output calls share one lock.
 */
package com.zalnono.openviz2.fw.text;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;

import java.awt.Color;
import java.util.Vector;

public class TextLayout
{
    /**
     * Bit flags that can be OR-ed into the mask given to getField and getBuilder; a mask of 0
     * returns null.
     */
    public static final int TEXT_LAYOUT_FIELD_TEXT = 0x1;

    public static final int TEXT_LAYOUT_FIELD_BORDERS = 0x2;

    public static final int TEXT_LAYOUT_FIELD_BACKGROUNDS = 0x4;

    public static final int TEXT_LAYOUT_FIELD_LEADERS = 0x8;

    /**
     * Leader styles accepted by setLeaderStyle. Any other value is ignored, and the current style
     * and dirty flag stay unchanged.
     */
    public static final int LEADER_NONE = 1;

    public static final int LEADER_PARALLEL = 2;

    public static final int LEADER_RADIATING = 3;
    
    /**
     * Added to a text object id in getBuilder when backgrounds are on, so text ids differ from the
     * quad and leader ids of the same label.
     */
    public static final int TEXT_ID_OFFSET = 10000000;

    /**
     * Anchor points, one per label. They must match strings one for one, or layoutOnPoints returns
     * without doing a layout.
     */
    private ArrayPointFloat3 coordinates = new ArrayPointFloat3();

    /**
     * Where each label's text is placed. This equals the coordinates for LEADER_NONE and is the
     * far end of the leader line otherwise.
     */
    private ArrayPointFloat3 labelPositions;

    /**
     * Padded box corners for the labels, four in a row per label (label i uses 4*i to 4*i+3). Only
     * built when a layout computes bounding boxes.
     */
    private ArrayPointFloat3 labelQuadVertices;

    /**
     * Window-space copy of labelQuadVertices, made by projectBackgrounds.
     */
    private ArrayPointFloat3 projectedBackgroundVertices;

    /**
     * Leader start points (a copy of the coordinates). Only set when the leader style is not
     * LEADER_NONE.
     */
    private ArrayPointFloat3 anchorPoints;

    private ArrayString strings = new ArrayString();

    /**
     * The per-label vector arrays below are reset to empty at every layout and filled only when
     * leaders are used: alignment vectors in billboard mode, baseline and up vectors in the other
     * modes.
     */
    private ArrayPointFloat3 baselineVectors;

    private ArrayPointFloat3 upVectors;

    private ArrayPointFloat3 alignmentVectors;
    
    /**
     * One normal per label for background quads. This is null when backgrounds are off.
     */
    private ArrayPointFloat3 normals;

    /**
     * Optional per-label ids used by getBuilder, read by label index, so they must line up with
     * coordinates.
     */
    private ArrayInt objectIds = null;

    private boolean background;

    private boolean border;

    /**
     * The clearances are fractions of the text box's width and height, not absolute distances; see
     * the padding step in layoutOnPoints.
     */
    private double horizontalClearance;

    private double verticalClearance;

    private int leaderStyle;

    /**
     * When true, radiating leaders start from the centroid of all coordinates instead of
     * leaderCenter.
     */
    private boolean useCentroid;

    private PointFloat3 leaderCenter = new PointFloat3();

    private PointFloat3 leaderDirection = new PointFloat3();

    /**
     * Per-label directions for parallel leaders. Labels past the end of this array use the single
     * leaderDirection.
     */
    private ArrayPointFloat3 leaderDirections = new ArrayPointFloat3();

    private boolean invertLeaderDirection;

    private double leaderLength;

    private boolean leaderLengthEnabled;

    private DataTagEnum dataTag;

    private LabelFilteringEnum labelFiltering;
    
    /**
     * True after a layout that made per-label orientation vectors, which tells getField and
     * getBuilder to emit them.
     */
    private boolean hasPerLabelVectors;

    private double fontSize;

    private String fontFamily;

    private FontStyleEnum fontStyle;

    private FontWeightEnum fontWeight;

    private boolean textAutoFlip;

    private PointFloat3 textBaselineVector;

    private Color textColor;

    private TextHorizontalAlignmentEnum horizontalAlignment;

    private TextJustificationEnum justification;

    private TextModeEnum textMode;

    private BillboardTextSizeModeEnum billboardTextSizeMode;

    private double textRotation;

    private double textScale;

    private PointFloat3 textUpVector;

    private TextVerticalAlignmentEnum verticalAlignment;

    /**
     * One flag per label; true means the label is left out of the output. A layout first sets
     * every flag to false.
     */
    private boolean[] filterOutLabels;

    /**
     * Despite the name, this holds the number of labels whose flag is false, so it is the number
     * of labels that are kept. getField sizes its node and cell arrays from this value.
     */
    private int filterOutCount;

    private PolygonOverlapUtil overlapUtil;

    /**
     * Set by every setter and cleared only at the end of a full layoutOnPoints. While it is set,
     * getField and getBuilder return null.
     */
    private boolean layoutDirty;

    /**
     * Default settings: no leaders, background or border, zero clearance, 12-point normal Arial in
     * black, billboard mode, an x baseline and y up vector, and no label filtering.
     */
    public TextLayout() 
    {
        this.background = false;
        this.border = false;
        this.horizontalClearance = 0.0f;
        this.verticalClearance = 0.0f;
        this.leaderStyle = LEADER_NONE;
        this.useCentroid = false;
        this.leaderLength = 0.0;
        this.leaderLengthEnabled = false;
        this.layoutDirty = true;
        this.fontSize = 12.0;
        this.fontFamily = "Arial";
        this.fontStyle = FontStyleEnum.NORMAL;
        this.fontWeight = FontWeightEnum.NORMAL;
        this.textAutoFlip = false;
        this.textBaselineVector = new PointFloat3(1.0f, 0.0f, 0.0f);
        this.textColor = Color.black;
        this.horizontalAlignment = TextHorizontalAlignmentEnum.LEFT;
        this.justification = TextJustificationEnum.START;
        this.textMode = TextModeEnum.BILLBOARD;
        this.billboardTextSizeMode = BillboardTextSizeModeEnum.FONT_SIZE;
        this.textRotation = 0.0f;
        this.textScale = 0.2;
        this.textUpVector = new PointFloat3(0.0f, 1.0f, 0.0f);
        this.verticalAlignment = TextVerticalAlignmentEnum.BASELINE;
        this.dataTag = DataTagEnum.SIMPLE_TEXT;
        this.invertLeaderDirection = false;
        this.hasPerLabelVectors = false;
        this.labelFiltering = LabelFilteringEnum.NONE;
        this.filterOutLabels = null;
        this.filterOutCount = 0;
        this.overlapUtil = new PolygonOverlapUtil();
    }

    /**
     * Replacing the coordinates does not check them against strings; that check happens at layout
     * time.
     */
    public final synchronized void setCoords(ArrayPointFloat3 coords)
    {
        this.coordinates = new ArrayPointFloat3(coords);

        this.layoutDirty = true;
    }

    public final synchronized void setStrings(ArrayString strings)
    {
        this.strings = new ArrayString(strings);

        this.layoutDirty = true;
    }

    public final synchronized void setObjectIDs(ArrayInt ids)
    {
        this.objectIds = new ArrayInt(ids);

        this.layoutDirty = true;
    }
    
    /**
     * Appends one label. Point and string arrays grow together, which keeps the one-to-one match
     * the layout requires.
     */
    public final synchronized void addText(PointFloat3 point, String text)
    {
        coordinates.pushBack(point);
        strings.pushBack(text);

        this.layoutDirty = true;
    }

    /**
     * Appends the id before adding the label, so the id stays at the same index as its label, as
     * long as every earlier label also got an id.
     */
    public final synchronized void addText(int objectId, PointFloat3 point, String text)
    {
        if (this.objectIds == null)
        {
            this.objectIds = new ArrayInt();
        }
        objectIds.pushBack(objectId);
        addText(point, text);
    }

    public final synchronized void setBackground(boolean background)
    {
        this.background = background;

        this.layoutDirty = true;
    }

    public final synchronized void setBorder(boolean border)
    {
        this.border = border;

        this.layoutDirty = true;
    }

    public final synchronized void setHorizontalClearance(double clearance)
    {
        this.horizontalClearance = clearance;

        this.layoutDirty = true;
    }

    public final synchronized void setVerticalClearance(double clearance)
    {
        this.verticalClearance = clearance;

        this.layoutDirty = true;
    }

    public final synchronized void setLeaderStyle(int leaderStyle)
    {
        if (leaderStyle == LEADER_NONE ||
            leaderStyle == LEADER_PARALLEL ||
            leaderStyle == LEADER_RADIATING)
        {
            this.leaderStyle = leaderStyle;

            this.layoutDirty = true;
        }
    }

    /**
     * Passing null switches radiating leaders to the centroid of the coordinates. When null is
     * passed, the leaderCenter already stored is kept but not used.
     */
    public final synchronized void setLeaderCenter(PointFloat3 center)
    {
        if (center == null)
        {
            this.useCentroid = true;
        }
        else
        {
            this.useCentroid = false;
            this.leaderCenter = new PointFloat3(center);
        }
        this.layoutDirty = true;
    }

    /**
     * The invert flag makes parallel layout map this direction through the inverse of worldToView,
     * so the direction is read in view space.
     */
    public final synchronized void setLeaderDirection(PointFloat3 direction, boolean invert)
    {
        this.leaderDirection = new PointFloat3(direction);
        this.invertLeaderDirection = invert;

        this.layoutDirty = true;
    }

    public final synchronized void setLeaderDirection(ArrayPointFloat3 directions, boolean invert)
    {
        this.leaderDirections = new ArrayPointFloat3(directions);
        this.invertLeaderDirection = invert;

        this.layoutDirty = true;
    }

    /**
     * Turns on fixed-length leaders. Each label is then placed this far along the unit leader
     * direction instead of at the raw offset.
     */
    public final synchronized void setLeaderLength(double length)
    {
        this.leaderLength = length;
        this.leaderLengthEnabled = true;

        this.layoutDirty = true;
    }
    
    public final synchronized void setFontSize(double fontSize)
    {
        this.fontSize = fontSize;

        this.layoutDirty = true;
    }

    public final synchronized void setFontFamily(String fontFamily)
    {
        this.fontFamily = fontFamily;

        this.layoutDirty = true;
    }

    public final synchronized void setFontStyle(FontStyleEnum fontStyle)
    {
        this.fontStyle = fontStyle;

        this.layoutDirty = true;
    }

    public final synchronized void setFontWeight(FontWeightEnum fontWeight)
    {
        this.fontWeight = fontWeight;

        this.layoutDirty = true;
    }

    public final synchronized void setTextAutoFlip(boolean autoFlip)
    {
        this.textAutoFlip = autoFlip;

        this.layoutDirty = true;
    }

    public final synchronized void setTextBaselineVector(PointFloat3 baseline)
    {
        textBaselineVector = new PointFloat3(baseline);

        this.layoutDirty = true;
    }

    public final synchronized void setTextColor(Color color)
    {
        this.textColor = color;

        this.layoutDirty = true;
    }

    public final synchronized void setTextHorizontalAlignment(TextHorizontalAlignmentEnum alignment)
    {
        this.horizontalAlignment = alignment;

        this.layoutDirty = true;
    }

    public final synchronized void setTextJustification(TextJustificationEnum justification)
    {
        this.justification = justification;

        this.layoutDirty = true;
    }

    public final synchronized void setTextMode(TextModeEnum textMode)
    {
        this.textMode = textMode;

        this.layoutDirty = true;
    }

    public final synchronized void setBillboardTextSizeMode(BillboardTextSizeModeEnum sizeMode)
    {
        this.billboardTextSizeMode = sizeMode;

        this.layoutDirty = true;
    }

    public final synchronized void setTextRotation(double rotation)
    {
        this.textRotation = rotation;

        this.layoutDirty = true;
    }

    public final synchronized void setTextScale(double scale)
    {
        this.textScale = scale;

        this.layoutDirty = true;
    }

    public final synchronized void setTextUpVector(PointFloat3 up)
    {
        textUpVector = new PointFloat3(up);

        this.layoutDirty = true;
    }

    public final synchronized void setTextVerticalAlignment(TextVerticalAlignmentEnum alignment)
    {
        this.verticalAlignment = alignment;

        this.layoutDirty = true;
    }

    /**
     * Only the simple and formatted text tags are stored; any other tag is ignored, but the layout
     * is still marked dirty.
     */
    public final synchronized void setTextDataTag(DataTagEnum dataTag)
    {
        if (dataTag == DataTagEnum.SIMPLE_TEXT || 
            dataTag == DataTagEnum.FORMATTED_TEXT)
        {
            this.dataTag = dataTag;
        }
        this.layoutDirty = true;
    }

    public final synchronized void setLabelFiltering(LabelFilteringEnum labelFiltering)
    {
        this.labelFiltering = labelFiltering;

        this.layoutDirty = true;
    }

    /**
     * The shorter overloads default to no normal flip, filtering on, and no forced projection.
     */
    public final synchronized void layoutOnPoints(Context context, Matrix4x4 worldToView)
    {
        layoutOnPoints(context, worldToView, false, true, false);
    }

    public final synchronized void layoutOnPoints(Context context, Matrix4x4 worldToView, boolean flipNormals)
    {
        layoutOnPoints(context, worldToView, flipNormals, true, false);
    }

    public final synchronized void layoutOnPoints(Context context, Matrix4x4 worldToView, boolean flipNormals, boolean doFilter)
    {
        layoutOnPoints(context, worldToView, flipNormals, doFilter, false);
    }
    /**
     * Full layout. It works out label positions from the leader style and, when boxes are needed,
     * gets text extents from the Context. It then builds padded boxes and optionally projects and
     * filters them. Label count or string count mismatches return early with layoutDirty
     * unchanged, so output calls keep returning null after such an early return if the layout was
     * dirty before.
     */
    public final synchronized void layoutOnPoints(Context context, Matrix4x4 worldToView, boolean flipNormals, boolean doFilter, boolean forceProjection)
    {
        // Clearing the filter state first means an early return leaves no filter flags from an
        // older layout behind.
        this.filterOutLabels = null;
        this.filterOutCount = 0;
        int numCoords = coordinates.getNumValues();

        if (numCoords <= 0)
        {
            return;
        }

        if (this.strings.getNumValues() != numCoords)
        {
            return;
        }

        if (numCoords > 0)
        {
            // Every label starts as kept, so the kept count starts at the total.
            this.filterOutLabels = new boolean[numCoords];
            this.filterOutCount = numCoords;
        }

        // The vector arrays are reset to empty, and an empty array tells the extents query and the
        // output calls that no per-label vectors exist.
        this.baselineVectors = new ArrayPointFloat3(new Dimensions(0));
        this.upVectors = new ArrayPointFloat3(new Dimensions(0));
        this.alignmentVectors = new ArrayPointFloat3(new Dimensions(0));
        if (this.background)
        {
            this.normals = new ArrayPointFloat3(new Dimensions(numCoords));
        }
        else
        {
            this.normals = null;
        }
        this.hasPerLabelVectors = false;
                
        if (this.leaderStyle == LEADER_NONE)
        {
            // label positions are just the coordinates
            this.labelPositions = new ArrayPointFloat3(this.coordinates);
        }
        else
        {
            // Leader layout: anchorPoints keeps the original coordinates, and labelPositions gets
            // the far end of each leader.
            PointFloat3 origin = null;
            this.anchorPoints = new ArrayPointFloat3(this.coordinates);
            this.labelPositions = new ArrayPointFloat3(new Dimensions(numCoords));
            this.hasPerLabelVectors = true;
            if (this.textMode == TextModeEnum.BILLBOARD)
            {
                this.alignmentVectors = new ArrayPointFloat3(new Dimensions(numCoords));
            }
            else
            {
                this.baselineVectors = new ArrayPointFloat3(new Dimensions(numCoords));
                this.upVectors = new ArrayPointFloat3(new Dimensions(numCoords));
            }
            if (this.leaderStyle == LEADER_RADIATING)
            {
                // Radiating leaders point away from one origin. The origin is the mean of all
                // coordinates or the stored center; for example, points (0,0,0) and (2,4,0) give
                // the origin (1,2,0).
                if (this.useCentroid)
                {
                    double centroidX = 0.0;
                    double centroidY = 0.0;
                    double centroidZ = 0.0;
                    for (int i = 0; i < numCoords; ++i)
                    {
                        PointFloat3 pt = coordinates.getValue(i);
                        centroidX += pt.getValue(0);
                        centroidY += pt.getValue(1);
                        centroidZ += pt.getValue(2);
                    }
                    origin = new PointFloat3((float)(centroidX / (double)numCoords), (float)(centroidY / (double)numCoords), (float)(centroidZ / (double)numCoords));
                }
                else
                {
                    origin = new PointFloat3(this.leaderCenter);
                }
                // The direction is anchor minus origin. With a fixed length, the label sits at
                // anchor plus the unit direction times the length. Without it, the whole offset is
                // added again. Example: origin (0,0,0), anchor (2,0,0) gives a label at (4,0,0),
                // or at (3,0,0) with length 1.
                for (int i = 0; i < numCoords; ++i)
                {
                    PointFloat3 lineDirection = new PointFloat3(anchorPoints.getValue(i));
                    lineDirection.subtract(origin);
                    PointFloat3 leaderLine;
                    if (this.leaderLengthEnabled)
                    {
                        lineDirection.normalize();
                        leaderLine = new PointFloat3(lineDirection);
                        leaderLine.multiply((float)this.leaderLength);
                    }
                    else
                    {
                        leaderLine = new PointFloat3(lineDirection);
                        lineDirection.normalize();
                    }

                    // lineDirection is a unit vector here in both branches, because the non-fixed
                    // case normalizes it after copying the offset into leaderLine.
                    if (this.textMode == TextModeEnum.BILLBOARD)
                    {
                        this.alignmentVectors.setValue(i, new PointFloat3(lineDirection));
                    }
                    else
                    {
                        // use axis-aligned baseline and up vectors
                        if (lineDirection.getValue(0) < 0.0)
                        {
                            // Non-billboard text gets an axis-aligned frame. The baseline follows
                            // the sign of x, with x = 0 treated as +x. The up vector follows the
                            // sign of y, then the sign of z if y is 0, and falls back to +y for a
                            // zero direction. Example: direction (-0.6,0,0.8) gives baseline -x
                            // and up +z.
                            baselineVectors.setValue(i, new PointFloat3(-1.0f, 0.0f, 0.0f));
                        }
                        else
                        {
                            baselineVectors.setValue(i, new PointFloat3(1.0f, 0.0f, 0.0f));
                        }
                        if (lineDirection.getValue(1) < 0.0)
                        {
                            upVectors.setValue(i, new PointFloat3(0.0f, -1.0f, 0.0f));
                        }
                        else if (lineDirection.getValue(1) > 0.0)
                        {
                            upVectors.setValue(i, new PointFloat3(0.0f, 1.0f, 0.0f));
                        }
                        else if (lineDirection.getValue(2) < 0.0)
                        {
                            upVectors.setValue(i, new PointFloat3(0.0f, 0.0f, -1.0f));
                        }
                        else if (lineDirection.getValue(2) > 0.0)
                        {
                            upVectors.setValue(i, new PointFloat3(0.0f, 0.0f, 1.0f));
                        }
                        else
                        {
                            upVectors.setValue(i, new PointFloat3(0.0f, 1.0f, 0.0f));
                        }                    
                    }
                    // The anchor is added last, so the offset computed above becomes an absolute
                    // label position.
                    leaderLine.add(anchorPoints.getValue(i));
                    labelPositions.setValue(i, leaderLine);
                }
            }
            else if (this.leaderStyle == LEADER_PARALLEL)
            {
                // Parallel leaders share one direction, or use per-label ones. When inverted, the
                // direction is mapped through the inverse of worldToView.
                Matrix4x4 rotationMatrix = new Matrix4x4(worldToView);
                if (this.invertLeaderDirection)
                {
                    rotationMatrix.invert();
                }

                for (int i = 0; i < numCoords; ++i)
                {
                    PointFloat3 lineDirection;
                    if (i < this.leaderDirections.getNumValues())
                    {
                        lineDirection = new PointFloat3(leaderDirections.getValue(i));
                    }
                    else
                    {
                        lineDirection = new PointFloat3(leaderDirection);
                    }
                    if (this.invertLeaderDirection)
                    {
                        // The direction is mapped as a point, and then the mapped origin is
                        // subtracted. This removes the matrix's translation, so only its linear
                        // part acts on the direction.
                        PointFloat3 zeroPoint = new PointFloat3(0.0f, 0.0f, 0.0f);
                        rotationMatrix.transform(lineDirection, lineDirection);
                        rotationMatrix.transform(zeroPoint, zeroPoint);
                        lineDirection.subtract(zeroPoint);
                    }
                    PointFloat3 leaderLine;
                    // This uses the same length rule as radiating leaders: a unit direction times
                    // leaderLength, or the raw direction vector added to the anchor.
                    if (leaderLengthEnabled)
                    {
                        lineDirection.normalize();
                        leaderLine = new PointFloat3(lineDirection);
                        leaderLine.multiply((float)this.leaderLength);
                    }
                    else
                    {
                        leaderLine = new PointFloat3(lineDirection);
                        lineDirection.normalize();
                    }
                    PointFloat3 originEndpoint = new PointFloat3(anchorPoints.getValue(i));
                    // add is used for its return value here, so the label position is the anchor
                    // shifted by leaderLine.
                    labelPositions.setValue(i, originEndpoint.add(leaderLine));

                    if (this.textMode == TextModeEnum.BILLBOARD)
                    {
                        this.alignmentVectors.setValue(i, new PointFloat3(lineDirection));
                    }
                    else
                    {
                        // use axis-aligned baseline and up vectors
                        if (lineDirection.getValue(0) < 0.0)
                        {
                            baselineVectors.setValue(i, new PointFloat3(-1.0f, 0.0f, 0.0f));
                        }
                        else
                        {
                            baselineVectors.setValue(i, new PointFloat3(1.0f, 0.0f, 0.0f));
                        }
                        if (lineDirection.getValue(1) < 0.0)
                        {
                            upVectors.setValue(i, new PointFloat3(0.0f, -1.0f, 0.0f));
                        }
                        else if (lineDirection.getValue(1) > 0.0)
                        {
                            upVectors.setValue(i, new PointFloat3(0.0f, 1.0f, 0.0f));
                        }
                        else if (lineDirection.getValue(2) < 0.0)
                        {
                            upVectors.setValue(i, new PointFloat3(0.0f, 0.0f, -1.0f));
                        }
                        else if (lineDirection.getValue(2) > 0.0)
                        {
                            upVectors.setValue(i, new PointFloat3(0.0f, 0.0f, 1.0f));
                        }
                        else
                        {
                            upVectors.setValue(i, new PointFloat3(0.0f, 1.0f, 0.0f));
                        }                    
                    }
                }
            }
        }

        // do we need to compute bounding boxes?
        if (forceProjection || this.background || this.border || this.labelFiltering != LabelFilteringEnum.NONE)
        {
            // Saving the font attributes first lets the per-label baseline and up changes made
            // below be undone by restoreFontAttributes after the loop.
            context.saveFontAttributes();

            // set attributes that effect drawn text extents
            context.setTextHorizontalAlignment(this.horizontalAlignment);
            context.setTextVerticalAlignment(this.verticalAlignment);
            context.setFontFamily(this.fontFamily);
            context.setFontStyle(this.fontStyle);
            context.setFontWeight(this.fontWeight);

            context.setTextMode(this.textMode);
            context.setBillboardTextSizeMode(this.billboardTextSizeMode);
            if (this.textMode == TextModeEnum.BILLBOARD)
            {
                context.setTextRotation(this.textRotation);
                if (this.billboardTextSizeMode == BillboardTextSizeModeEnum.FONT_SIZE)
                {
                    // Font size is clamped to at least 1, and a non-positive text scale falls back
                    // to 0.2, so the extents query never sees a zero or negative size.
                    context.setFontSize((fontSize >= 1.0) ? fontSize : 1.0);
                }
                else
                {
                    context.setTextScale((textScale > 0.0) ? textScale : 0.2);
                }
            }
            else
            {
                context.setTextScale((textScale > 0.0) ? textScale : 0.2);
                context.setTextBaselineVector(this.textBaselineVector);
                context.setTextUpVector(this.textUpVector);
                context.setTextAutoFlip(this.textAutoFlip);
            }

            // Formatted text is measured as formatted markup, which can give different extents
            // than the same characters as plain text.
            boolean formattedText = (this.dataTag == DataTagEnum.FORMATTED_TEXT);

            boolean useSingleNormal = true;
            boolean singleExtentsQuery = false;
            

            PointFloat3 normal = null;
            ArrayPointFloat3 textExtents = null;
            if (this.textMode == TextModeEnum.BILLBOARD)
            {
                if (alignmentVectors.getNumValues() != 0)
                {
                    // In billboard mode, all labels are measured in one query, with the alignment
                    // vectors when they exist.
                    textExtents = context.getTextExtents(strings, formattedText, labelPositions, alignmentVectors);
                }
                else
                {
                    textExtents = context.getTextExtents(strings, formattedText, labelPositions, null);
                }
                    
            }
            else
            {                
                // With per-label baseline or up vectors, textExtents stays null here. That null is
                // what switches on the per-label query inside the loop.
                if (this.baselineVectors.getNumValues() != 0 || 
                    this.upVectors.getNumValues() != 0)
                {
                    // we have to do positions singly if there are any baselineVectors
                }
                else
                {
                    textExtents = context.getTextExtents(strings, formattedText, labelPositions, null);
                }
            }

            // A null result means each label is measured on its own inside the loop below.
            singleExtentsQuery = (textExtents == null) ? true : false;                    
            
            // a combined query holds 4 corners per label; a single query is re-read from index 0
            int startIndex = 0;
            // With a step of 0, startIndex stays at 0, so each single-label result is read from
            // its first four entries.
            int indexStep = 4;
            if (singleExtentsQuery)
                indexStep = 0;
                                
            // store the vertices for the padded bounding boxes here
            this.labelQuadVertices = new ArrayPointFloat3(new Dimensions(4 * numCoords));

            for (int i = 0; i < numCoords; ++i)
            {
                // The single query sets this label's baseline and up vectors on the context before
                // measuring. The saved attributes are restored after the loop.
                if (singleExtentsQuery)
                {
                    // query the 4 corners of this label alone
                    if (this.textMode == TextModeEnum.BILLBOARD)
                    {
                        if (alignmentVectors.getNumValues() != 0)
                        {
                            textExtents = context.getTextExtents(strings.getValue(i), formattedText, labelPositions.getValue(i), alignmentVectors.getValue(i));
                        }
                        else
                        {
                            textExtents = context.getTextExtents(strings.getValue(i), formattedText, labelPositions.getValue(i), null);
                        }
                    }
                    else
                    {
                        if (this.baselineVectors.getNumValues() != 0)
                        {
                            context.setTextBaselineVector(this.baselineVectors.getValue(i));
                        }
                        if (this.upVectors.getNumValues() != 0)
                        {
                            context.setTextUpVector(this.upVectors.getValue(i));
                        }
                        textExtents = context.getTextExtents(strings.getValue(i), formattedText, labelPositions.getValue(i), null);
                        
                    }
                    
                }
                // edge vector along the bottom of the text extents
                PointFloat3 dx = new PointFloat3(textExtents.getValue(startIndex + 1));
                // Corners are read in the order bottom-left, bottom-right, top-right, top-left. So
                // 1 minus 0 spans the width and 3 minus 0 spans the height.
                dx.subtract(textExtents.getValue(startIndex + 0));
     
                // edge vector along the left side of the text extents
                PointFloat3 dy = new PointFloat3(textExtents.getValue(startIndex + 3));
                dy.subtract(textExtents.getValue(startIndex + 0));
                
                // Only the first label's extents define the normal, which is then stored for every
                // label. With flipNormals the normal faces the other way.
                if (this.background)
                {
                    // get the normal from the cross product of the baseline and up vectors
                    if (useSingleNormal)
                    {
                        useSingleNormal = false;

                        normal = PointFloat3.crossProduct(dx, dy);
                        normal.normalize();
                        if (flipNormals)
                        {
                            normal.negate();
                        }
                        this.normals.setValue(i, normal);
                     }
                    else
                    {
                        // Replicate the normal for each label.
                        this.normals.setValue(i, normal);
                    }
                }
                // apply horizontal and vertical clearance to dx and dy
                float deltaX = (float)horizontalClearance;
                float deltaY = (float)verticalClearance;

                // Scaling the edges by the clearances makes the padding a fraction of the box
                // size. Example: width 10 with horizontal clearance 0.1 moves each side out by 1,
                // for a padded width of 12.
                dx.multiply(deltaX);
                dy.multiply(deltaY);

                // move each vertex away from the center by the change in x/y (dx/dy)                
                PointFloat3 vertex = new PointFloat3(textExtents.getValue(startIndex + 0)).subtract(dx).subtract(dy);
                this.labelQuadVertices.setValue(4 * i + 0, vertex);

                vertex = new PointFloat3(textExtents.getValue(startIndex + 1)).add(dx).subtract(dy);
                this.labelQuadVertices.setValue(4 * i + 1, vertex);

                vertex = new PointFloat3(textExtents.getValue(startIndex + 2)).add(dx).add(dy);
                this.labelQuadVertices.setValue(4 * i + 2, vertex);

                vertex = new PointFloat3(textExtents.getValue(startIndex + 3)).subtract(dx).add(dy);
                this.labelQuadVertices.setValue(4 * i + 3, vertex);

                startIndex += indexStep;
            }

            // restore the original font attributes
            context.restoreFontAttributes();

            // Filtering projects the boxes itself, so forceProjection only needs its own
            // projection when filtering is off.
            if (doFilter)
            {
                filterLabels(context, worldToView);
            }
            else if (forceProjection)
            {
                // project without filtering; filtering already projects the backgrounds
                projectBackgrounds(context, worldToView);
            }
        }
        // Reached only after a full layout, including the case where no boxes were needed. In that
        // case labelQuadVertices still holds whatever an earlier layout built.
        this.layoutDirty = false;
    }
    
    /**
     * Projects the padded boxes to window coordinates. labelQuadVertices must already be filled by
     * a layout that computed boxes.
     */
    void projectBackgrounds(Context context, Matrix4x4 worldToView)
    {
        // project a copy of the background vertices to window space
        projectedBackgroundVertices = labelQuadVertices.pseudoclonePointFloat3();
        // Each entry is set to a new PointFloat3 built from the world-space vertex, so the
        // in-place projection below works on separate point objects.
        for (int i = 0; i < projectedBackgroundVertices.getNumValues(); i++)
        {
            projectedBackgroundVertices.setValue(i, new PointFloat3(labelQuadVertices.getValue(i)));
        }
        overlapUtil.projectWorldCoordinatesToWindow(context, worldToView, projectedBackgroundVertices);
    }
    
    /**
     * Returns a fresh array of fresh points, so callers cannot change the stored projection. A
     * layout must have projected the backgrounds first.
     */
    public final synchronized ArrayPointFloat3 getProjectedLabelBackgroundVertices()
    {
        ArrayPointFloat3 vertices = projectedBackgroundVertices.pseudoclonePointFloat3();
        for (int i = 0; i < vertices.getNumValues(); i++)
        {
            vertices.setValue(i, new PointFloat3(projectedBackgroundVertices.getValue(i)));
        }
        return vertices;
    }

    /**
     * Lets a caller set the kept or filtered flags directly. It does nothing beyond clearing the
     * filter state unless a layout has already allocated the flag array. Flags past the end of the
     * given array stay false. Example: 3 labels and {true} give flags {true,false,false} and a
     * count of 2.
     */
    public final synchronized void setFilterOutLabels(boolean[] filterLabels)
    {
        if (this.filterOutLabels == null)
        {
            this.filterOutLabels = null;
            this.filterOutCount = 0;
            return;
        }

        int numCoords = coordinates.getNumValues();

        if (numCoords <= 0)
        {
            return;
        }

        if (this.strings.getNumValues() != numCoords)
        {
            return;
        }
        
        if (numCoords > 0)
        {
            this.filterOutLabels = new boolean[numCoords];
            this.filterOutCount = 0;
            for (int i = 0; i < numCoords; ++i)
            {
                if (i < filterLabels.length)
                    this.filterOutLabels[i] = filterLabels[i];
                if (!this.filterOutLabels[i])
                {
                    ++this.filterOutCount;
                }
            }
        }
    }

    // Fill up the this.filterOutLabels array and calc the filterOutCount;
    void filterLabels(Context context, Matrix4x4 worldToView)
    {
        projectBackgrounds(context, worldToView);

        if (labelFiltering == LabelFilteringEnum.NONE)
            return;

        int numCoords = coordinates.getNumValues();

        if (numCoords <= 0)
        {
            return;
        }

        // The overlap helper gets only the current boxes. It marks those behind the view or hidden
        // by others, and its first result is one flag per label.
        overlapUtil.clearBoundingBoxes();
        overlapUtil.addBoundingBoxes(projectedBackgroundVertices, labelFiltering);
        overlapUtil.filterBehindAndObscuredBoundingBoxes();
        Vector filterOutLabelVec = overlapUtil.getFilterOutBoundingBoxes();
        if (filterOutLabelVec.size() <= 0)
            return;


        boolean[] filterOutLabelBools = (boolean[])filterOutLabelVec.elementAt(0);
        if (filterOutLabelBools == null)
            return;

        // The count is rebuilt from the new flags so it matches the number of labels that stay
        // visible.
        this.filterOutCount = 0;
        for (int i = 0; i < numCoords; ++i)
        {
            this.filterOutLabels[i] = filterOutLabelBools[i];
            if (!this.filterOutLabels[i])
            {
                ++this.filterOutCount;
            }
        }
    }

    /**
     * Builds a field whose nodes are laid out as kept label positions, then four box corners per
     * kept label, then kept anchor points. Example: 3 kept labels with leaders and borders place
     * labels at 0 to 2, boxes at 3 to 14, anchors at 15 to 17, for 18 nodes.
     */
    public final synchronized UnstructuredField getField(int mask)
    {
        coordinates.getNumValues();

        int labelCells = 0;

        int boxStart = 0;
        int boxCells = 0;

        int leaderStart = 0;

        int numNodes = 0;

        
        if(mask == 0)
        {
            return null;
        }
        
        // If the layout is dirty, cannot compose the output field.
        if (layoutDirty)
        {
            return null;
        }

        // Leaders need a leader style, and backgrounds and borders need their settings on. Setting
        // a mask bit alone is not enough.
        boolean labelValid = (mask & TEXT_LAYOUT_FIELD_TEXT) != 0;
        boolean leaderValid = ((mask & TEXT_LAYOUT_FIELD_LEADERS) != 0) && (this.leaderStyle != LEADER_NONE);
        boolean backgroundValid = ((mask & TEXT_LAYOUT_FIELD_BACKGROUNDS) != 0) && this.background;
        boolean borderValid = ((mask & TEXT_LAYOUT_FIELD_BORDERS) != 0) && this.border;

        // label positions come first, leaders start at them too
        if (labelValid || leaderValid)
        {
            labelCells = this.filterOutCount;
            numNodes += labelCells;
        }

        if (backgroundValid || borderValid)
        {
            boxStart = numNodes;
            // 4 vertices per label = 4 times as many cells
            boxCells = this.filterOutCount * 4;
            numNodes += boxCells;
        }

        if (leaderValid)
        {
            leaderStart = numNodes;
            numNodes += this.filterOutCount;
        }

        // Compose nodes
        ArrayPointFloat3 newNodes = new ArrayPointFloat3(new Dimensions(numNodes));

        // Label cells are just copies of the first N vertices of the input field as the coords are always first
        if ((labelValid) || (leaderValid))
        {
            int vertexIndex = 0;
            // Only kept labels are copied, packed together, so node k is the k-th kept label, not
            // label k.
            for ( int i=0; i<this.labelPositions.getNumValues(); ++i)
            {
                if (!this.filterOutLabels[i])
                {
                    newNodes.setValue(vertexIndex, this.labelPositions.getValue(i));
                    ++vertexIndex;
                }
            }
        }
        
        if (leaderValid)
        {
            // Vertices for the second end point of leader line is same as the anchor points
            int vertexIndex = 0;
            for ( int i=0; i<this.anchorPoints.getNumValues(); ++i)
            {
                 if (!this.filterOutLabels[i])
                 {
                    newNodes.setValue(leaderStart + vertexIndex, this.anchorPoints.getValue(i));
                    ++vertexIndex;              
                 }
            }
        }
        
        if (backgroundValid || borderValid)
        {
            int vertexIndex = 0;
            for ( int i=0; i<this.labelQuadVertices.getNumValues(); ++i)
            {
                // i/4 maps each corner back to its label, so a filtered label drops all four of
                // its corners together.
                if (!this.filterOutLabels[i/4])
                {
                    newNodes.setValue(boxStart + vertexIndex, this.labelQuadVertices.getValue(i));
                    ++vertexIndex;              
                }
            }
        }

        // Create unsructured field.
        UnstructuredField field = new UnstructuredField(newNodes);

        if (backgroundValid)
        {
            // Compose the quad cells if needed
            ArrayInt quadCells = new ArrayInt(new Dimensions(boxCells));
            // The quads use the packed box nodes in order, every four consecutive indices forming
            // one quad.
            for (int i=0; i< boxCells; ++i)
            {
                quadCells.setValue(i, boxStart+i);
            }

            QuadrilateralCellSet quadCellSet = new QuadrilateralCellSet(quadCells);
            field.addCellSet(quadCellSet);
        }
        
        if (labelValid)
        {
            // Create point cellset and attach labels and label vectors
            CellSetBase points = new PointCellSet(labelCells);

            // Assuming the coord array and the strings and other vectors array are consistent.
            ArrayString labels = new ArrayString(new Dimensions(0));

            // Strings are filtered with the same flags as the positions, so label k's text lines
            // up with point cell k.
            for ( int i=0; i < this.strings.getNumValues(); ++i)
            {
                if (!this.filterOutLabels[i])
                   labels.pushBack(this.strings.getValue(i));

            }

            DataArrayBase labelData = new DataArray(labels);
            labelData.setTag(this.dataTag);
            points.addCellData(labelData);

            // In billboard mode one alignment vector is attached per kept label. Otherwise
            // matching baseline and up arrays are attached, filtered by the same flags.
            if (this.hasPerLabelVectors)
            {
                if (this.textMode == TextModeEnum.BILLBOARD)
                {
                    ArrayPointFloat3 filteredAlignments = new ArrayPointFloat3(new Dimensions(0));
                    for (int i=0; i< this.alignmentVectors.getNumValues(); ++i)
                    {
                        if (!this.filterOutLabels[i])
                            filteredAlignments.pushBack(this.alignmentVectors.getValue(i));
                    }

                    DataArrayBase alignmentData = new DataArray(filteredAlignments);
                    alignmentData.setTag(DataTagEnum.TEXT_ALIGNMENT_VECTOR);

                    points.addCellData(alignmentData);
                }
                else
                {
                    ArrayPointFloat3 filteredBaselines = new ArrayPointFloat3(new Dimensions(0));
                    ArrayPointFloat3 filteredUpVectors = new ArrayPointFloat3(new Dimensions(0));
                    for (int i=0; i< this.baselineVectors.getNumValues(); ++i)
                    {
                        if (!this.filterOutLabels[i])
                        {
                            filteredBaselines.pushBack(this.baselineVectors.getValue(i));
                            filteredUpVectors.pushBack(this.upVectors.getValue(i));
                        }
                    }

                    DataArrayBase filteredBaselineData = new DataArray(filteredBaselines);
                    filteredBaselineData.setTag(DataTagEnum.TEXT_BASELINE_VECTOR);

                    points.addCellData(filteredBaselineData);

                    DataArrayBase filteredUpData = new DataArray(filteredUpVectors);
                    filteredUpData.setTag(DataTagEnum.TEXT_UP_VECTOR);

                    points.addCellData(filteredUpData);
                }
            }
            field.addCellSet(points);
        }

        
        if (leaderValid)
        {
            // Compose rod cells.
            ArrayInt rodCells = new ArrayInt(new Dimensions(2 * labelCells));
            // Each leader line joins kept label i, at node i, to its anchor, at leaderStart + i.
            for (int i=0; i< labelCells; ++i)
            {
                rodCells.setValue(2 * i + 0, i);
                rodCells.setValue(2 * i + 1, leaderStart + i);
            }
            LineCellSet lineCellSet = new LineCellSet(rodCells);
            field.addCellSet(lineCellSet);
        }

        if (borderValid)
        {
            // Compose closed border line strips.
            ArrayInt lineCells_ = new ArrayInt(new Dimensions(5 * this.filterOutCount));
            // Each border uses 5 indices, its 4 corners plus the first corner again. lineStarts
            // has one more entry than there are strips; the last entry marks where the last strip
            // ends.
            ArrayInt lineStarts = new ArrayInt(new Dimensions(this.filterOutCount+1));

            int i = 0;
            for (i=0; i<this.filterOutCount; ++i)
            {
                lineCells_.setValue(i * 5 + 0, boxStart + 4 * i + 0);
                lineCells_.setValue(i * 5 + 1, boxStart + 4 * i + 1);
                lineCells_.setValue(i * 5 + 2, boxStart + 4 * i + 2);
                lineCells_.setValue(i * 5 + 3, boxStart + 4 * i + 3);
                // repeat 0th vertex to make it closed
                lineCells_.setValue(i * 5 + 4, boxStart + 4 * i + 0); 
                lineStarts.setValue(i, i * 5);
            }
            lineStarts.setValue(i, i * 5); // mark end of line cells

            LineStripCellSet lineStripCellSet = new LineStripCellSet(lineCells_, lineStarts);
            field.addCellSet(lineStripCellSet);
        }

        return field;
    }
    
    public final synchronized ShapeBuilder getBuilder(int mask, NullMask labelFilter)
    {
        return this.getBuilder(mask, labelFilter, true);
    }
    
    /**
     * Emits geometry label by label into a ShapeBuilder instead of a packed field, skipping
     * flagged labels. It needs a completed layout, because it reads filterOutLabels,
     * labelPositions and, when boxes are requested, labelQuadVertices and normals.
     */
    public final synchronized ShapeBuilder getBuilder(int mask, NullMask labelFilter, boolean reserveZeroIdForText)
    {        
        int numCoords = coordinates.getNumValues();

        if(mask == 0)
        {
            return null;
        }
        
        // If the layout is dirty, cannot compose the output field.
        if (layoutDirty)
        {
            return null;
        }
      
        ShapeBuilder sb = new ShapeBuilder();

        boolean labelValid = false;
        boolean leaderValid = false;
        boolean createQuadSurface = false;
        boolean createQuadBorder = false;
        
        if ((mask & TEXT_LAYOUT_FIELD_TEXT) != 0)
        {
            labelValid = true;            
        }

        if (((mask & TEXT_LAYOUT_FIELD_LEADERS) != 0) && (this.leaderStyle != LEADER_NONE))
        {
            leaderValid = true;            
        } 

        if (((mask & TEXT_LAYOUT_FIELD_BACKGROUNDS) != 0) && this.background)
        {
            createQuadSurface = true;            
        }

        if (((mask & TEXT_LAYOUT_FIELD_BORDERS) != 0) &&  this.border)
        {
            createQuadBorder = true;            
        }

        sb.setCreateSurface(createQuadSurface);
        sb.setCreateBorder(createQuadBorder);
        
        // Per-label vectors start switched off, so the builder uses its own defaults unless
        // per-label vectors are set below.
        sb.setCurrentTextBaselineVector(false, null);
        sb.setCurrentTextUpVector(false, null);
        sb.setCurrentTextAlignmentVector(false, null);
        
        // A null mask, or one without nulls, leaves ids as plain label indices.
        boolean hasLabelFilter = (labelFilter != null && labelFilter.hasNullValues());
        
        int nonFilteredIndex = 0;
        
        for (int i= 0; i<numCoords; ++i)
        {
            if (hasLabelFilter)
            {
                // find next non-null id.  Use this as the ID for the current label
                while (labelFilter.getNull(nonFilteredIndex))
                {
                    ++nonFilteredIndex;
                }
            }

            // Filtered labels still advance the index, so the ids of later labels are the same
            // whether or not earlier labels were hidden.
            if (filterOutLabels[i])
            {
                ++nonFilteredIndex;
                continue;
            }
            
            PointFloat3 position = labelPositions.getValue(i);

            if (labelValid)
            {
                int textIdOffset = 0;
                // With backgrounds, text gets the offset id so it can be told apart from the quad
                // of the same label. Example: label 5 gives text id 10000005 and quad id 5.
                if (reserveZeroIdForText && background)
                {
                    textIdOffset = TEXT_ID_OFFSET;
                }
                if (objectIds != null)
                {
                    sb.setObjectId(objectIds.getValue(i) + textIdOffset);
                }
                else
                {
                    sb.setObjectId(nonFilteredIndex + textIdOffset);
                }
                if (this.dataTag == DataTagEnum.FORMATTED_TEXT)
                {
                    sb.setCurrentTextFormattedString(true, strings.getValue(i));
                }
                else
                {
                    sb.setCurrentTextString(true, strings.getValue(i));
                }
                // The per-label vectors are set again for each label, so each text uses its own
                // orientation.
                if (this.hasPerLabelVectors)
                {
                    if (this.textMode == TextModeEnum.BILLBOARD)
                    {
                        sb.setCurrentTextAlignmentVector(true, this.alignmentVectors.getValue(i));
                    }
                    else
                    {
                        sb.setCurrentTextBaselineVector(true, this.baselineVectors.getValue(i));
                        sb.setCurrentTextUpVector(true, this.upVectors.getValue(i));                                
                    }
                }
                
                sb.generateText(position);
            }
            
            // Leaders and boxes use the plain id, without the text offset.
            if (objectIds != null)
            {
                sb.setObjectId(objectIds.getValue(i));
            }
            else
            {
                sb.setObjectId(nonFilteredIndex);
            }
                        
            if (leaderValid)
            {
                sb.generateLine(position, anchorPoints.getValue(i));
            }
                
            if (createQuadSurface || createQuadBorder)
            {
                if (createQuadSurface)
                {                    
                    // A normal is set only for filled quads; border-only quads are generated
                    // without one.
                    sb.setCurrentNormal(true, normals.getValue(i));
                }
                sb.generateQuad(labelQuadVertices.getValue(i * 4 + 0),
                                labelQuadVertices.getValue(i * 4 + 1),
                                labelQuadVertices.getValue(i * 4 + 2),
                                labelQuadVertices.getValue(i * 4 + 3));
            }
            
            ++nonFilteredIndex;
        }
        return sb;
    }
}
