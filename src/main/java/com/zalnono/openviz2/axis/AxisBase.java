package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AttributeSceneNode;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.DataCheckEnum;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IBinnedDateTimeAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDateTimeAxisMapUtil;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapBase;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.layout.AxisTimeElementEnum;
import com.zalnono.openviz2.layout.LogBaseEnum;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;
import java.awt.Color;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Abstract base for axis scene nodes. It holds the state shared by axis subclasses: attribute
 * objects, derived layout numbers, and geometry nodes with their per-element attributes. All
 * fields are protected and there are no accessors here, so subclasses read and write them
 * directly. Any invariant between related fields has to be kept by those subclasses.
 */
public abstract class AxisBase extends ComponentSceneNode
            implements IContextDispatched, IAxisComponent
{
    /**
     * The notice is held in a private constant; nothing in this class reads it.
     */
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
    /**
     * Primitive static final constants like this one are compile-time constants, so Java copies
     * their values into subclasses when they are compiled. After changing one, recompile every
     * subclass, or they keep using the old value.
     */
    protected static final double EPSILON_FACTOR = 5e-14;
    /**
     * XWALL, YWALL and ZWALL are read together: index i gives the triple (XWALL[i], YWALL[i],
     * ZWALL[i]). Across indices 0 to 5 these triples are the six orderings of 1, 2 and 3, each
     * exactly once. For example, index 0 gives (2, 3, 1) and index 2 gives (1, 2, 3). Editing one
     * array without the other two breaks that pairing. final fixes only the array reference. Every
     * instance shares the elements, so treat them as read-only.
     */
    protected static final int[] XWALL = {2, 1, 1, 3, 3, 2};
    protected static final int[] YWALL = {3, 3, 2, 2, 1, 1};
    protected static final int[] ZWALL = {1, 2, 3, 1, 2, 3};
    /**
     * Decimal-place limit for ordinary axes, whose values are doubles. A double carries roughly 15
     * to 17 significant decimal digits, so 12 stays within what a double can hold.
     */
    protected static final int    AXIS_DEFAULT_MAX_DECIMAL = 12;
    /**
     * The currency limit of 26 goes beyond double precision. Only the BigDecimal fields (the
     * _currency* axle, step and reference values) can carry that many decimal places exactly.
     */
    protected static final int    CURRENCY_AXIS_DEFAULT_MAX_DECIMAL = 26;
    /**
     * CURRENCY selects the BigDecimal values and axle ends; every other coordinate type uses the
     * double ones.
     */
    protected AxisCoordinateEnum _coordinate;
    /**
     * Specifies in which axis direction the axis will be drawn.
     */
    protected AttributeEnum _direction;
    protected double _inputAngle;
    protected double _outputAngle;
    protected double _a1;
    protected double _a2;
    protected double _b1;
    protected double _b2;
    protected double _c1;
    protected double _c2;
    /**
     * Coefficients of the linear map from a label's (x, y) to the two in-plane wall coordinates,
     * giving first = x*_d1 + y*_e1 + _f1 and second = x*_d2 + y*_e2 + _f2.
     */
    protected double _d1;
    protected double _d2;
    protected double _e1;
    protected double _e2;
    protected double _f1;
    protected double _f2;
    /**
     * Both matrix flags start false in the constructor.
     */
    protected boolean _inputMatrixSpecified;
    /**
     * Must be true before a non-measuring generateElements call, or exception 11 is thrown.
     */
    protected boolean _outputMatrixSpecified;
    /**
     * Plane numbers for the workbox. getWorkboxLimits uses their absolute values, which must be 1
     * to 3.
     */
    protected int _xPlane;
    /**
     * Reference plane in the Y dimension used to index the workbox limits.
     */
    protected int _yPlane;
    /**
     * Reference plane in the Z dimension used to index the workbox limits.
     */
    protected int _zPlane;
    /**
     * x, y, and z values for tick line planes, in terms of x, y, and z
     */
    protected int _xTickLinePlane;
    protected int _yTickLinePlane;
    protected int _zTickLinePlane;
    /**
     * cross values for the tick line plane and the reference plane
     */
    protected AttributeNumber _tickLineCross;
    protected AttributeNumber _referenceCross;
    /**
     * This value is written to the third, wall-normal coordinate of every tick line point.
     */
    protected double _tickLinePlaneLevel;
    /**
     * The level of the plane perpendicular to the axis assuming that the axis is three dimensional.
     */
    protected double _planeLevel;
    protected double _referencePlaneLevel;
    /**
     * Index of the wall the axis is rendered on; it selects the entries of the static wall arrays.
     */
    protected int _wall;
    /**
     * Index 0..5 into XWALL, YWALL and ZWALL.
     */
    protected int _tickLineWall;
    /**
     * Added to the text rotation, but only for billboard text.
     */
    protected double _rollAngle;
    /**
     * This selects the coordinate the axis runs along. Any value other than X or Y is treated as Z.
     */
    protected AxisEnum _actualAxis;
    /**
     * This is the data type which is being input into the color map, if it exists
     */
    protected Class _colorMapInputDataType;
    /**
     * This converts day values to dates for date color maps.
     */
    protected DateTimeAttributes _calendar;
    protected PolygonOverlapUtil _polygonOverlapUtil;
    /**
     * This is set to null in the constructor.
     */
    protected ArrayPointFloat3 _axisExtents;
    /**
     * This flag is true when axis extents are requested and false when drawing the axis.
     */
    protected boolean _measuring;
    protected boolean _labelBoundingBoxes;
    protected boolean _removeBehindAndObscuredLabels;
    protected double _xStart;
    protected double _xEnd;
    protected double _yStart;
    protected double _yEnd;
    /**
     * The transformed start and end coordinates of the axis.
     */
    protected double _transformedXStart;
    protected double _transformedXEnd;
    protected double _transformedYStart;
    protected double _transformedYEnd;
    /**
     * The axle minimum data value (unmapped). This applies directly to the major tick marks.
     */
    protected double _axleStart;
    /**
     * The axle maximum data value (unmapped). This applies directly to the major tick marks.
     */
    protected double _axleEnd;
    /**
     * BigDecimal counterparts of _axleStart and _axleEnd for the currency axis. Like the other
     * _currency* fields, they mirror a double field of the same role.
     */
    protected BigDecimal _currencyAxleStart;
    protected BigDecimal _currencyAxleEnd;
    protected boolean _axleSpecified;
    protected double _axleLength;
    protected double _referenceAxleLength;
    protected double _axisDeviationAngle;
    protected AttributeNumber _majorTickMarkNormalizedFirstReference;
    protected AttributeNumber _majorTickMarkNormalizedSecondReference;
    protected boolean _majorTickMarkSpecified;
    protected AttributeEnum _majorTickMarkBaseLayout;
    /**
     * Spacing between major ticks in axle values. It is used as a positive value and negated only
     * in a local copy when the range runs backward.
     */
    protected double _majorTickMarkBaseStep;
    /**
     * STEP normalizes tick values against the axle range. Any other value places ticks at their raw
     * values.
     */
    protected AttributeEnum _majorTickMarkStepOption;
    /**
     * Tick count in NUMBER step mode; the span is split into this value minus one intervals.
     */
    protected int _majorTickMarkFrequency;
    /**
     * Only the first _majorTickMarkDataCount entries are meaningful. After
     * createMajorTickMarkCurrencyValues the count equals the array length.
     */
    protected MajorTickMarkData[] _majorTickMarkData;
    /**
     * Number of valid entries in _majorTickMarkData. It equals the array length after any rebuild
     * other than USER_DEFINED.
     */
    protected int _majorTickMarkDataCount;
    /**
     * BigDecimal counterpart of _majorTickMarkBaseStep. The two references below are
     * AttributeObject rather than AttributeNumber, so they can hold a BigDecimal instead of a
     * double.
     */
    protected BigDecimal _currencyMajorTickMarkBaseStep;
    /**
     * The first reference is used by start-side and two-reference layouts, the second by end-side
     * and two-reference layouts. Both values are read as BigDecimal.
     */
    protected AttributeObject _currencyMajorTickMarkNormalizedFirstReference;
    protected AttributeObject _currencyMajorTickMarkNormalizedSecondReference;
    protected boolean _minorTickMarkSpecified;
    protected AttributeEnum _minorTickMarkStepLayout;
    /**
     * Holds one more group than there are major tick marks.
     */
    protected MinorTickMarkData[] _minorTickMarkData;
    /**
     * Number of filled entries in _minorTickMarkData. The minor tick mark pass appends after this
     * count and never resets it.
     */
    protected int _minorTickMarkDataCount;
    protected double _minorTickMarkStep;
    protected BigDecimal _currencyMinorTickMarkStep;
    protected double _pointToWorkbox;
    protected boolean _labelSpecified;
    /**
     * Entries 0 to _labelDataCount - 1 are read. An entry flagged as a major tick starts a new
     * label level when multi-level labels are on.
     */
    protected LabelUnitTextData[] _labelData;
    protected int _labelDataCount;
    /**
     * 0 puts all labels in a single level; a positive value allows up to that many levels after
     * level 0.
     */
    protected int _labelLevelCount;
    protected boolean _labelFormattedText;
    protected boolean _unitSpecified;
    /**
     * Only the first _unitDataCount entries are read. A _unitLevelCount of zero means a single
     * level. A positive value caps how many extra levels the next-level markers can open.
     */
    protected LabelUnitTextData[] _unitData;
    protected int _unitDataCount;
    protected int _unitLevelCount;
    protected boolean _unitFormattedText;
    protected boolean _textSpecified;
    /**
     * Used to cache all label text information for processing
     */
    protected LabelUnitTextData[] _textData;
    /**
     * Only the first _textDataCount entries of _textData are read, so the array must hold at least
     * that many.
     */
    protected int _textDataCount;
    protected boolean _textFormattedText;
    protected boolean _majorTickLineSpecified;
    /**
     * The transformed Y-coordinate to start plotting Major tick lines.
     */
    protected double _majorTickLineTransformedYStart;
    /**
     * The transformed Y-coordinate to end plotting Major tick lines.
     */
    protected double _majorTickLineTransformedYEnd;
    protected boolean _minorTickLineSpecified;
    /**
     * Start and end offsets across the axis for every minor tick line; each tick gets one point at
     * each offset, so together they set the tick length.
     */
    protected double _minorTickLineTransformedYStart;
    protected double _minorTickLineTransformedYEnd;
    /**
     * whether or no text should always face the camera.
     */
    protected AttributeEnum _textMode;
    /**
     * These two modes decide which per-level attributes are written; each is copied to the levels
     * only when set locally on this axis.
     */
    protected AttributeEnum _billboardTextSizeMode;
    protected AttributeColor _textColor;
    protected AttributeString _fontFamily;
    protected AttributeEnum _fontStyle;
    protected AttributeEnum _fontWeight;
    protected AttributeColor _lineColor;
    protected AttributeNumber _xOrigin;
    protected AttributeNumber _yOrigin;
    protected AttributeNumber _zOrigin;
    protected AttributeNumber _xSize;
    protected AttributeNumber _ySize;
    protected AttributeNumber _zSize;
    /**
     * This matrix must be invertible. The camera position is mapped through its inverse before
     * distances are compared.
     */
    protected AttributeMatrix4x4 _matrix;
    protected AttributeEnum _justification;
    protected AttributeEnum _scaleResolution;
    protected AttributeEnum _axisDimension;
    protected AttributeDataMap _colorMap;
    protected AttributeEnum _colorMapValue;
    protected AxisMapSourceProxy _axisMap;
    /**
     * Per-axis map sources. _getAxisMapSource prefers the one matching _axis over _axisMap whenever
     * it is connected.
     */
    protected AxisMapSourceProxy _xAxisMap;
    protected AxisMapSourceProxy _yAxisMap;
    protected AxisMapSourceProxy _zAxisMap;
    protected AttributeEnum _axis;
    protected AttributeEnum _axisOrder;
    protected AttributeEnum _axisScope;
    protected AttributeBoolean _autoLayout;
    protected AttributeNumber _minimumFontSize;
    protected AttributeNumber _firstCross;
    protected AttributeNumber _secondCross;
    protected AttributeObject _firstCrossPosition;
    protected AttributeObject _secondCrossPosition;
    protected AttributeEnum _firstCrossPositionUnits;
    protected AttributeEnum _secondCrossPositionUnits;
    /**
     * Offset of the cross position, in the units given by {@link #_parallelCrossOffsetUnits}.
     */
    protected AttributeNumber _parallelCrossOffset;
    /**
     * Offset of the plane level, in the units given by {@link #_perpendicularCrossOffsetUnits}.
     */
    protected AttributeNumber _perpendicularCrossOffset;
    /**
     * Defines in which units the {@link #_parallelCrossOffset} is specified.
     */
    protected AttributeEnum _parallelCrossOffsetUnits;
    /**
     * Defines in which units the {@link #_perpendicularCrossOffset} is specified.
     */
    protected AttributeEnum _perpendicularCrossOffsetUnits;
    /**
     * Specifies whether or not the parallel cross offset is applied and what kind of algorithm is
     * used.
     */
    protected AttributeEnum _parallelCrossOffsetModifier;
    /**
     * Specifies whether or not the perpendicular cross offset is applied and what kind of algorithm
     * is used.
     */
    protected AttributeEnum _perpendicularCrossOffsetModifier;
    protected AttributeEnum _plane;
    protected AttributeEnum _orientation;
    protected AttributeEnum _tickLinePlane;
    protected AttributeNumber _unitFirstPosition;
    protected AttributeNumber _unitSecondPosition;
    /**
     * These position attributes accept null, which their setters store as UNSET. Their units live
     * in the separate enum attributes that follow.
     */
    protected AttributeObject _firstUnitPosition;
    protected AttributeObject _secondUnitPosition;
    protected AttributeEnum _firstUnitPositionUnits;
    protected AttributeEnum _secondUnitPositionUnits;
    protected AttributeNumber _textFirstPosition;
    protected AttributeNumber _textSecondPosition;
    protected AttributeObject _firstTextPosition;
    protected AttributeObject _secondTextPosition;
    protected AttributeEnum _firstTextPositionUnits;
    protected AttributeEnum _secondTextPositionUnits;
    /**
     * The actual crosspoint where the axis meets the plane.
     */
    protected AttributeNumber _cross;
    protected AttributeNumber _unitXPosition;
    protected AttributeNumber _unitYPosition;
    protected AttributeNumber _textXPosition;
    protected AttributeNumber _textYPosition;
    protected AttributeColor _axleColor;
    protected AttributeEnum _axleColorStyle;
    protected AttributeNumber _axleStyle;
    protected AttributeNumber _axleWidth;
    protected AttributeEnum _axleElement;
    protected AttributeEnum _majorTickMarkJustification;
    /**
     * The numeric tick mark attributes below read back as NaN when no value is set, except Style,
     * which is read as an int.
     */
    protected AttributeNumber _majorTickMarkLength;
    protected AttributeNumber _majorTickMarkClearance;
    protected AttributeColor _majorTickMarkColor;
    protected AttributeEnum _majorTickMarkColorStyle;
    protected AttributeNumber _majorTickMarkStyle;
    protected AttributeNumber _majorTickMarkWidth;
    protected AttributeEnum _majorTickMarkElement;
    protected AttributeEnum _majorTickMarkEnds;
    protected AttributeEnum _minorTickMarkJustification;
    /**
     * The minor tick mark range is an enum, and its frequency is read as an int.
     */
    protected AttributeEnum _minorTickMarkRange;
    protected AttributeNumber _minorTickMarkFrequency;
    protected AttributeNumber _minorTickMarkLength;
    protected AttributeNumber _minorTickMarkClearance;
    protected AttributeColor _minorTickMarkColor;
    protected AttributeEnum _minorTickMarkColorStyle;
    protected AttributeNumber _minorTickMarkStyle;
    protected AttributeNumber _minorTickMarkWidth;
    protected AttributeEnum _minorTickMarkElement;
    /**
     * Label attributes. The reset array in resetLabelProperties lists them in enum order, not in
     * this order.
     */
    protected AttributeEnum _labelJustification;
    protected AttributeNumber _labelSize;
    protected AttributeNumber _labelTextAngle;
    /**
     * Despite its name, this holds a BillboardTextAngleRangeEnum rather than a boolean.
     */
    protected AttributeEnum _restrictLabelBillboardTextAngle;
    protected AttributeEnum _labelTextHorizontalAlignment;
    protected AttributeEnum _labelTextVerticalAlignment;
    protected AttributeEnum _labelTextJustification;
    protected AttributeColor _labelTextColor;
    protected AttributeEnum _labelColorStyle;
    protected AttributeNumber _labelClearance;
    /**
     * The font family is held as a plain string, while the font style and weight are enums.
     */
    protected AttributeString _labelFontFamily;
    protected AttributeEnum _labelFontStyle;
    protected AttributeEnum _labelFontWeight;
    protected AttributeEnum _labelElement;
    protected AttributeEnum _labelEnds;
    protected AttributeEnum _behindAndObscuredLabels;
    protected AttributeEnum _labelFiltering;
    /**
     * Unit attributes. Their order in resetUnitProperties must match AxisUnitPropertyEnum.
     */
    protected AttributeString _unitText;
    protected AttributeEnum _unitJustification;
    protected AttributeNumber _unitSize;
    protected AttributeNumber _unitTextAngle;
    protected AttributeEnum _restrictUnitBillboardTextAngle;
    protected AttributeEnum _unitTextHorizontalAlignment;
    protected AttributeEnum _unitTextVerticalAlignment;
    protected AttributeEnum _unitTextJustification;
    protected AttributeColor _unitTextColor;
    protected AttributeEnum _unitColorStyle;
    protected AttributeNumber _unitClearance;
    protected AttributeString _unitFontFamily;
    protected AttributeEnum _unitFontStyle;
    protected AttributeEnum _unitFontWeight;
    protected AttributeEnum _unitElement;
    /**
     * Text attributes. Nothing in this class resets them as a group.
     */
    protected AttributeString _textText;
    protected AttributeEnum _textJustification;
    protected AttributeNumber _textSize;
    protected AttributeEnum _textTextHorizontalAlignment;
    protected AttributeEnum _textTextVerticalAlignment;
    protected AttributeEnum _textTextJustification;
    protected AttributeNumber _textTextAngle;
    protected AttributeEnum _restrictTextBillboardTextAngle;
    protected AttributeColor _textTextColor;
    protected AttributeEnum _textColorStyle;
    protected AttributeNumber _textClearance;
    /**
     * default text font family used for axes text
     */
    protected AttributeString _textFontFamily;
    /**
     * default font style
     */
    protected AttributeEnum _textFontStyle;
    /**
     * default font weight
     */
    protected AttributeEnum _textFontWeight;
    protected AttributeEnum _textElement;
    protected AttributeColor _majorTickLineColor;
    protected AttributeEnum _majorTickLineColorStyle;
    protected AttributeNumber _majorTickLineStyle;
    protected AttributeNumber _majorTickLineWidth;
    protected AttributeEnum _majorTickLineElement;
    protected AttributeEnum _majorTickLineEnds;
    protected AttributeColor _minorTickLineColor;
    protected AttributeEnum _minorTickLineColorStyle;
    protected AttributeNumber _minorTickLineStyle;
    protected AttributeNumber _minorTickLineWidth;
    protected AttributeEnum _minorTickLineElement;
    protected GeometrySceneNode _axleGeom;
    protected AttributeNumber _axleLineWidth;
    protected AttributeNumber _axleLineStyle;
    protected AttributeColor _axleLineColor;
    /**
     * Each major tick mark property (geometry, width, style, color) is held in a Vector. The minor
     * tick mark counterparts below are single nodes and attributes. Labels, units and major tick
     * lines follow the Vector pattern, while the axis text and minor tick lines use single nodes
     * and attributes.
     */
    protected Vector _majorTickMarkGeom;
    protected Vector _majorTickMarkLineWidth;
    protected Vector _majorTickMarkLineStyle;
    protected Vector _majorTickMarkLineColor;
    protected GeometrySceneNode _minorTickMarkGeom;
    protected AttributeNumber _minorTickMarkLineWidth;
    protected AttributeNumber _minorTickMarkLineStyle;
    protected AttributeColor _minorTickMarkLineColor;
    /**
     * These Vectors are raw types, so the compiler checks nothing about what is stored in them.
     * Every read returns Object and must be cast to the right element type.
     */
    protected Vector _axisLabelGeom;
    protected Vector _axisLabelHorizontal;
    protected Vector _axisLabelVertical;
    protected Vector _axisLabelJustification;
    protected Vector _axisLabelFontSize;
    protected Vector _axisLabelTextScale;
    protected Vector _axisLabelTextRotation;
    protected Vector _axisLabelUpVector;
    protected Vector _axisLabelBaselineVector;
    protected Vector _axisLabelFontFamily;
    protected Vector _axisLabelFontStyle;
    protected Vector _axisLabelFontWeight;
    protected Vector _axisLabelTextMode;
    protected Vector _axisLabelBillboardTextSizeMode;
    protected Vector _labelBoundingBoxesGeom;
    protected Vector _labelBoundingBoxesSurfaceOpacity;
    /**
     * These vectors are indexed by level number after empty levels have been compacted away. The
     * attribute vectors all grow together, one entry per level.
     */
    protected Vector _axisUnitGeom;
    protected Vector _axisUnitHorizontal;
    protected Vector _axisUnitVertical;
    protected Vector _axisUnitJustification;
    protected Vector _axisUnitFontSize;
    protected Vector _axisUnitTextScale;
    protected Vector _axisUnitTextRotation;
    protected Vector _axisUnitUpVector;
    protected Vector _axisUnitBaselineVector;
    protected Vector _axisUnitFontFamily;
    protected Vector _axisUnitFontStyle;
    protected Vector _axisUnitFontWeight;
    protected Vector _axisUnitTextMode;
    protected Vector _axisUnitBillboardTextSizeMode;
    protected GeometrySceneNode _axisTextGeom;
    protected AttributeEnum _axisTextHorizontal;
    protected AttributeEnum _axisTextVertical;
    protected AttributeEnum _axisTextJustification;
    protected AttributeNumber _axisTextFontSize;
    protected AttributeNumber _axisTextTextScale;
    protected AttributeNumber _axisTextTextRotation;
    protected AttributePointFloat3 _axisTextUpVector;
    protected AttributePointFloat3 _axisTextBaselineVector;
    /**
     * text font family used for a particular label (may be different from the base font family)
     */
    protected AttributeString _axisTextFontFamily;
    /**
     * text font style used for a particular label (may be different from the base font style)
     */
    protected AttributeEnum _axisTextFontStyle;
    /**
     * text font weight used for a particular label (may be different from the base font weight)
     */
    protected AttributeEnum _axisTextFontWeight;
    protected AttributeEnum _axisTextTextMode;
    protected AttributeEnum _axisTextBillboardTextSizeMode;
    /**
     * Slot 0 holds the full-length tick line node and slot 1 the shortened one.
     */
    protected Vector _majorTickLineGeom;
    /**
     * Parallel to _majorTickLineGeom, holding one width attribute per node slot.
     */
    protected Vector _majorTickLineLineWidth;
    /**
     * Parallel to _majorTickLineGeom, holding one line pattern attribute per node slot.
     */
    protected Vector _majorTickLineLineStyle;
    /**
     * Parallel to _majorTickLineGeom, holding one line color attribute per node slot.
     */
    protected Vector _majorTickLineLineColor;
    protected GeometrySceneNode _minorTickLineGeom;
    protected AttributeNumber _minorTickLineLineWidth;
    protected AttributeNumber _minorTickLineLineStyle;
    protected AttributeColor _minorTickLineLineColor;
    /**
     * These static fields are package-private and not final, and nothing here gives them a value.
     * Until they are assigned, they are null.
     */
    static Class bigDecimalClass;
    static Class dateClass;
    static Class axisClass;
    static Class cachedClass4;
    static Class cachedClass;
    /**
     * cached class object for java.awt.Color
     */
    static Class _colorClass;
    /**
     * Protected, so only subclasses and classes in this package can call it. The class is
     * abstract, so it cannot be instantiated directly in any case.
     */
    protected AxisBase()
    {
        // Delegates to the String-taking constructor with the literal "AxisBase".
        this("AxisBase");
    }

    // constructor
    protected AxisBase(String name)
    {
        // Java requires super(name) first. The dispatcher is then set before any attribute is
        // built.
        super(name);

        // set the dispatcher
        _setDispatcher(new ContextDispatcher(this));

        // Only attributes passed to addAttribute go on this list. direction, referenceCross,
        // firstCross, secondCross, the major tick mark references, the step layouts and
        // tickLineCross are built in this constructor but are not added to it.
        AttributeList attribList = getAttributeList();

        // firstCross and secondCross are created with NONE behavior but are not added to
        // attribList, unlike firstCrossPosition and secondCrossPosition below.
        _firstCross = new AttributeNumber("firstCross",
            AttributeBehaviorModeEnum.NONE);
        _secondCross = new AttributeNumber("secondCross",
            AttributeBehaviorModeEnum.NONE);
        // The direction default of X lives only in this field; it is not registered in attribList.
        _direction = new AttributeEnum("direction", AxisDirectionEnum.X);
        _inputMatrixSpecified = false;
        _outputMatrixSpecified = false;
        // The axis planes start at 1, 2 and 3 for x, y and z. The tick line planes below start
        // with the same values, so the two sets agree until one of them is changed.
        _xPlane = 1;
        _yPlane = 2;
        _zPlane = 3;
        _xTickLinePlane = 1;
        _yTickLinePlane = 2;
        _zTickLinePlane = 3;
        _planeLevel = 0.0;
        _referencePlaneLevel = 0.0;
        _tickLinePlaneLevel = 0.0;
        // _wall and _tickLineWall both start at 2, matching each other the same way the two plane
        // sets do.
        _wall = 2;
        _tickLineWall = 2;
        _referenceCross = new AttributeNumber("referenceCross");
        // This starts at AxisEnum.X, the same default the "axis" attribute receives below, so the
        // two agree before either is changed.
        _actualAxis = AxisEnum.X;
        // Each axis gets its own DateTimeAttributes instance.
        _calendar = new DateTimeAttributes();

        // helper class to perform polygon overlap
        _polygonOverlapUtil = new PolygonOverlapUtil();

        // reference axis extents
        _axisExtents = null;

        // measurement only mode flag
        _measuring = false;

        // flags for the axis label bounding boxes
        _labelBoundingBoxes = false;

        // Starting false here agrees with the INCLUDE default of behindAndObscuredLabels further
        // down.
        _removeBehindAndObscuredLabels = false;

        // inheritable attributes

        // textMode
        _textMode = new AttributeEnum("textMode",
            AttributeBehaviorModeEnum.INHERITABLE, true);
        // textMode through matrix, plus axisOrder, are the only attributes created INHERITABLE.
        // Every other attribute here that is given an explicit behavior mode uses NONE.
        attribList.addAttribute(_textMode);

        // billboardTextSizeMode
        _billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode",
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attribList.addAttribute(_billboardTextSizeMode);

        // textColor
        _textColor = new AttributeColor("textColor",
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attribList.addAttribute(_textColor);

        // fontFamily
        _fontFamily = new AttributeString("fontFamily",
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attribList.addAttribute(_fontFamily);

        // fontStyle
        _fontStyle = new AttributeEnum("fontStyle",
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attribList.addAttribute(_fontStyle);

        // fontWeight
        _fontWeight = new AttributeEnum("fontWeight",
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attribList.addAttribute(_fontWeight);

        // lineColor
        _lineColor = new AttributeColor("lineColor",
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attribList.addAttribute(_lineColor);

        // xOrigin
        _xOrigin = new AttributeNumber("xOrigin",
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attribList.addAttribute(_xOrigin);

        // yOrigin
        _yOrigin = new AttributeNumber("yOrigin",
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attribList.addAttribute(_yOrigin);

        // zOrigin
        _zOrigin = new AttributeNumber("zOrigin",
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attribList.addAttribute(_zOrigin);

        // xSize
        _xSize = new AttributeNumber("xSize",
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attribList.addAttribute(_xSize);

        // ySize
        _ySize = new AttributeNumber("ySize",
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attribList.addAttribute(_ySize);

        // zSize
        _zSize = new AttributeNumber("zSize",
            AttributeBehaviorModeEnum.INHERITABLE, true);
        attribList.addAttribute(_zSize);

        // matrix
        _matrix = new AttributeMatrix4x4("matrix",
            AttributeBehaviorModeEnum.INHERITABLE);
        // matrix is INHERITABLE like the attributes above, but it is built without the trailing
        // true flag that they pass.
        attribList.addAttribute(_matrix);

        // colorMap
        _colorMap = new AttributeDataMap("colorMap",
            AttributeBehaviorModeEnum.NONE);
        // colorMap also has no trailing flag, unlike axisColorValue after it.
        attribList.addAttribute(_colorMap);

        // axisColorValue
        _colorMapValue = new AttributeEnum("axisColorValue",
            AttributeBehaviorModeEnum.NONE, false);
        // This attribute is registered under the name "axisColorValue", not "colorMapValue", so
        // any lookup by name must use the registered string.
        attribList.addAttribute(_colorMapValue);

        // axis
        _axis = new AttributeEnum("axis", AxisEnum.X,
            AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_axis);

        // axisOrder
        _axisOrder = new AttributeEnum("axisOrder", AxisOrderEnum.XYZ,
            AttributeBehaviorModeEnum.INHERITABLE, true);
        // axisOrder is the only inheritable attribute given an explicit default, XYZ.
        attribList.addAttribute(_axisOrder);

        // axisScope
        _axisScope = new AttributeEnum("axisScope", AxisScopeEnum.LOCAL,
            AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_axisScope);

        // justification
        _justification = new AttributeEnum("justification",
            AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_justification);

        // scaleResolution
        _scaleResolution = new AttributeEnum("scaleResolution",
                    AxisScaleResolutionEnum.FINE,
                    AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_scaleResolution);

        // axisDimension
        _axisDimension = new AttributeEnum("axisDimension",
            AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_axisDimension);

        // autoLayout
        _autoLayout = new AttributeBoolean("autoLayout", new Boolean(false),
            AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_autoLayout);

        // minimumFontSize
        _minimumFontSize = new AttributeNumber("minimumFontSize",
            AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_minimumFontSize);

        // firstCrossPosition
        _firstCrossPosition =
            new AttributeObject("firstCrossPosition",
            AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_firstCrossPosition);

        // secondCrossPosition
        _secondCrossPosition =
            new AttributeObject("secondCrossPosition",
            AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_secondCrossPosition);

        // firstCrossPositionUnits
        _firstCrossPositionUnits =
            new AttributeEnum("firstCrossPositionUnits",
                AxisCoordinateUnitsEnum.WORKBOX,
                AttributeBehaviorModeEnum.NONE, false);
        // Both cross positions use WORKBOX units unless changed. The cross offsets below use
        // AxisOffsetUnitsEnum, a different enum, which also starts at WORKBOX.
        attribList.addAttribute(_firstCrossPositionUnits);

        // secondCrossPositionUnits
        _secondCrossPositionUnits = new AttributeEnum("secondCrossPositionUnits",
                    AxisCoordinateUnitsEnum.WORKBOX,
                    AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_secondCrossPositionUnits);

        // parallelCrossOffset
        _parallelCrossOffset =
            new AttributeNumber("parallelCrossOffset", new Double(0.0),
            AttributeBehaviorModeEnum.NONE, false);
        // Both cross offsets start at 0.0, passed as Double objects.
        attribList.addAttribute(_parallelCrossOffset);

        // perpendicularCrossOffset
        _perpendicularCrossOffset =
            new AttributeNumber("perpendicularCrossOffset", new Double(0.0),
            AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_perpendicularCrossOffset);

        // parallelCrossOffsetUnits
        _parallelCrossOffsetUnits = new AttributeEnum("parallelCrossOffsetUnits",
                    AxisOffsetUnitsEnum.WORKBOX,
                    AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_parallelCrossOffsetUnits);

        // perpendicularCrossOffsetUnits
        _perpendicularCrossOffsetUnits = new AttributeEnum("perpendicularCrossOffsetUnits",
                    AxisOffsetUnitsEnum.WORKBOX,
                    AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_perpendicularCrossOffsetUnits);

        // parallelCrossOffsetModifier
        _parallelCrossOffsetModifier = new AttributeEnum("parallelCrossOffsetModifier",
                    AxisOffsetModifierEnum.AUTO,
                    AttributeBehaviorModeEnum.NONE, false);
        // The parallel and perpendicular offset modifiers both start at AUTO.
        attribList.addAttribute(_parallelCrossOffsetModifier);

        // perpendicularCrossOffsetModifier
        _perpendicularCrossOffsetModifier = new AttributeEnum("perpendicularCrossOffsetModifier",
                    AxisOffsetModifierEnum.AUTO,
                    AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_perpendicularCrossOffsetModifier);


        // plane
        _plane = new AttributeEnum("plane",
            AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_plane);

        // orientation
        _orientation = new AttributeEnum("orientation",
                    Axis3DOrientationEnum.PROMINENT,
                    AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_orientation);

        // tickLinePlane
        _tickLinePlane = new AttributeEnum("tickLinePlane",
            AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_tickLinePlane);

        // unitFirstPosition
        _unitFirstPosition =
            new AttributeNumber("unitFirstPosition",
            AttributeBehaviorModeEnum.NONE);
        // unitFirstPosition and unitSecondPosition are numeric and use the two-argument
        // constructor. firstUnitPosition and secondUnitPosition below are object-valued and carry
        // their own WORKBOX units. Both pairs are registered.
        attribList.addAttribute(_unitFirstPosition);

        // unitSecondPosition
        _unitSecondPosition =
            new AttributeNumber("unitSecondPosition",
            AttributeBehaviorModeEnum.NONE);
        attribList.addAttribute(_unitSecondPosition);

        // firstUnitPosition
        _firstUnitPosition =
            new AttributeObject("firstUnitPosition",
            AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_firstUnitPosition);

        // secondUnitPosition
        _secondUnitPosition =
            new AttributeObject("secondUnitPosition",
            AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_secondUnitPosition);

        // firstUnitPositionUnits
        _firstUnitPositionUnits = new AttributeEnum("firstUnitPositionUnits",
                        AxisCoordinateUnitsEnum.WORKBOX,
                        AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_firstUnitPositionUnits);

        // secondUnitPositionUnits
        _secondUnitPositionUnits = new AttributeEnum("secondUnitPositionUnits",
                        AxisCoordinateUnitsEnum.WORKBOX,
                        AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_secondUnitPositionUnits);

        // textFirstPosition
        _textFirstPosition =
            new AttributeNumber("textFirstPosition",
            AttributeBehaviorModeEnum.NONE);
        // The text positions follow the same split as the unit positions. textFirstPosition and
        // textSecondPosition are numeric, while firstTextPosition and secondTextPosition are
        // object-valued with separate units.
        attribList.addAttribute(_textFirstPosition);

        // textSecondPosition
        _textSecondPosition =
            new AttributeNumber("textSecondPosition",
            AttributeBehaviorModeEnum.NONE);
        attribList.addAttribute(_textSecondPosition);

        // firstTextPosition
        _firstTextPosition =
            new AttributeObject("firstTextPosition",
            AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_firstTextPosition);

        // secondTextPosition
        _secondTextPosition =
            new AttributeObject("secondTextPosition",
            AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_secondTextPosition);

        // firstTextPositionUnits
        _firstTextPositionUnits = new AttributeEnum("firstTextPositionUnits",
                        AxisCoordinateUnitsEnum.WORKBOX,
                        AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_firstTextPositionUnits);

        // secondTextPositionUnits
        _secondTextPositionUnits = new AttributeEnum("secondTextPositionUnits",
                        AxisCoordinateUnitsEnum.WORKBOX,
                        AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_secondTextPositionUnits);

        // cross
        _cross = new AttributeNumber("cross", AttributeBehaviorModeEnum.NONE);
        // cross and the X/Y unit and text positions are numeric attributes created with no default
        // value.
        attribList.addAttribute(_cross);

        // unitXPosition
        _unitXPosition = new AttributeNumber("unitXPosition",
                    AttributeBehaviorModeEnum.NONE);
        attribList.addAttribute(_unitXPosition);

        // unitYPosition
        _unitYPosition = new AttributeNumber("unitYPosition",
                    AttributeBehaviorModeEnum.NONE);
        attribList.addAttribute(_unitYPosition);

        // textXPosition
        _textXPosition = new AttributeNumber("textXPosition",
                    AttributeBehaviorModeEnum.NONE);
        attribList.addAttribute(_textXPosition);

        // textYPosition
        _textYPosition = new AttributeNumber("textYPosition",
                    AttributeBehaviorModeEnum.NONE);
        attribList.addAttribute(_textYPosition);

        // axleColor
        _axleColor = new AttributeColor("axleColor",
            AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_axleColor);

        // axleColorStyle
        _axleColorStyle = new AttributeEnum("axleColorStyle",
                        AxisColorStyleEnum.CONSTANT,
                        AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_axleColorStyle);

        // axleStyle
        _axleStyle = new AttributeNumber("axleStyle", new Integer(0),
            AttributeBehaviorModeEnum.NONE, false);
        // The axle style is a number starting at Integer 0, not an enum, as are the tick mark and
        // tick line styles.
        attribList.addAttribute(_axleStyle);

        // axleWidth
        _axleWidth = new AttributeNumber("axleWidth",
            AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_axleWidth);

        // axleElement
        _axleElement = new AttributeEnum("axleElement",
            AxisElementStatusEnum.INCLUDE, AttributeBehaviorModeEnum.NONE, false);
        // The axle starts as INCLUDE, like the labels, units and text.
        attribList.addAttribute(_axleElement);

        // preset transformed X & Y values to 0
        _transformedXStart = 0.0;
        // The transformed start and end values begin at 0.0. Java would zero them anyway; setting
        // them explicitly keeps the starting state next to the other resets.
        _transformedYStart = 0.0;
        _transformedYEnd = 0.0;

        // Like the other Specified flags, this starts false.
        _axleSpecified = false;

        // majorTickMarkJustification
        _majorTickMarkJustification =
            new AttributeEnum("majorTickMarkJustification",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_majorTickMarkJustification);

        // majorTickMarkLength
        _majorTickMarkLength =
            new AttributeNumber("majorTickMarkLength",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_majorTickMarkLength);

        // majorTickMarkClearance
        _majorTickMarkClearance =
            new AttributeNumber("majorTickMarkClearance",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_majorTickMarkClearance);

        // majorTickMarkColor
        _majorTickMarkColor =
            new AttributeColor("majorTickMarkColor",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_majorTickMarkColor);

        // majorTickMarkColorStyle
        _majorTickMarkColorStyle =
            new AttributeEnum("majorTickMarkColorStyle",
                                 AxisColorStyleEnum.CONSTANT,
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_majorTickMarkColorStyle);

        // majorTickMarkStyle
        _majorTickMarkStyle =
            new AttributeNumber("majorTickMarkStyle", new Integer(0),
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_majorTickMarkStyle);

        // majorTickMarkWidth
        _majorTickMarkWidth =
            new AttributeNumber("majorTickMarkWidth",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_majorTickMarkWidth);

        // majorTickMarkElement
        _majorTickMarkElement =
            new AttributeEnum("majorTickMarkElement",
                                 AxisElementStatusEnum.INCLUDE,
                                 AttributeBehaviorModeEnum.NONE, false);
        // Major tick marks start as INCLUDE, while minor tick marks below start as EXCLUDE.
        attribList.addAttribute(_majorTickMarkElement);

        // majorTickMarkEnds
        _majorTickMarkEnds =
            new AttributeEnum("majorTickMarkEnds",
                                 AxisElementEndsEnum.SUPPRESS_NONE,
                                 AttributeBehaviorModeEnum.NONE, false);
        // This starts at SUPPRESS_NONE, as do labelEnds and majorTickLineEnds.
        attribList.addAttribute(_majorTickMarkEnds);

        // majorTickMarkNormalizedFirstReference
        _majorTickMarkNormalizedFirstReference =
            new AttributeNumber("majorTickMarkNormalizedFirstReference");

        // majorTickMarkNormalizedSecondReference
        _majorTickMarkNormalizedSecondReference =
            new AttributeNumber("majorTickMarkNormalizedSecondReference");

        // curencyMajorTickMarkNormalizedFirstReference
        _currencyMajorTickMarkNormalizedFirstReference =
            new AttributeObject("curencyMajorTickMarkNormalizedFirstReference");

        // curencyMajorTickMarkNormalizedSecondReference
        _currencyMajorTickMarkNormalizedSecondReference =
            new AttributeObject("curencyMajorTickMarkNormalizedSecondReference");

        // The two currency references above are named with "curency" (one r), so lookups by name
        // must use that spelling. None of the four reference attributes above is added to
        // attribList, so they are reached only through their fields. The same holds for
        // majorTickMarkBaseLayout and majorTickMarkStepOption below; the step option defaults to
        // STEP.
        _majorTickMarkSpecified = false;

        // majorTickMarkBaseLayout
        _majorTickMarkBaseLayout =
            new AttributeEnum("majorTickMarkBaseLayout");

        // majorTickMarkStepOption
        _majorTickMarkStepOption =
            new AttributeEnum("majorTickMarkStepOption",
                        AxisMajorTickMarkStepEnum.STEP);

        // preset _majorTickMarkData to null
        _majorTickMarkData = null;

        // initialize majorTickMarkDataCount to 0
        _majorTickMarkDataCount = 0;

        // minorTickMarkJustification
        _minorTickMarkJustification =
            new AttributeEnum("minorTickMarkJustification",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_minorTickMarkJustification);

        // minorTickMarkRange
        _minorTickMarkRange =
            new AttributeEnum("minorTickMarkRange",
                                 AxisMinorTickMarkRangeEnum.NORMAL,
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_minorTickMarkRange);

        // minorTickMarkFrequency
        _minorTickMarkFrequency =
            new AttributeNumber("minorTickMarkFrequency", new Integer(1),
                                 AttributeBehaviorModeEnum.NONE, false);
        // Frequency defaults to 1, passed as an Integer object rather than a Double like the
        // offsets.
        attribList.addAttribute(_minorTickMarkFrequency);

        // minorTickMarkLength
        _minorTickMarkLength =
            new AttributeNumber("minorTickMarkLength",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_minorTickMarkLength);

        // minorTickMarkClearance
        _minorTickMarkClearance =
            new AttributeNumber("minorTickMarkClearance",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_minorTickMarkClearance);

        // minorTickMarkColor
        _minorTickMarkColor =
            new AttributeColor("minorTickMarkColor",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_minorTickMarkColor);

        // minorTickMarkColorStyle
        _minorTickMarkColorStyle =
            new AttributeEnum("minorTickMarkColorStyle",
                                 AxisColorStyleEnum.CONSTANT,
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_minorTickMarkColorStyle);

        // minorTickMarkStyle
        _minorTickMarkStyle =
            new AttributeNumber("minorTickMarkStyle", new Integer(0),
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_minorTickMarkStyle);

        // minorTickMarkWidth
        _minorTickMarkWidth =
            new AttributeNumber("minorTickMarkWidth",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_minorTickMarkWidth);

        // minorTickMarkElement
        _minorTickMarkElement =
            new AttributeEnum("minorTickMarkElement",
                                 AxisElementStatusEnum.EXCLUDE,
                                 AttributeBehaviorModeEnum.NONE, false);
        // Minor tick marks start as EXCLUDE, the opposite of the major tick mark default.
        attribList.addAttribute(_minorTickMarkElement);

        // minorTickMarkSpecified
        _minorTickMarkSpecified = false;

        // minorTickMarkStepLayout
        _minorTickMarkStepLayout =
            new AttributeEnum("minorTickMarkStepLayout");

        // preset _minorTickMarkData to null
        _minorTickMarkData = null;

        // initialize minorTickMarkDataCount to 0
        _minorTickMarkDataCount = 0;

        // labelJustification
        _labelJustification =
            new AttributeEnum("labelJustification",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_labelJustification);

        // labelSize
        _labelSize =
            new AttributeNumber("labelSize",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_labelSize);

        // labelTextAngle
        _labelTextAngle =
            new AttributeNumber("labelTextAngle",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_labelTextAngle);

        // restrictLabelBillboardTextAngle
        _restrictLabelBillboardTextAngle =
            new AttributeEnum("restrictLabelBillboardTextAngle",
                BillboardTextAngleRangeEnum.NO_RESTRICTION,
                AttributeBehaviorModeEnum.NONE, false);
        // Label, unit and text billboard angles all start at NO_RESTRICTION.
        attribList.addAttribute(_restrictLabelBillboardTextAngle);

        // labelTextHorizontalAlignment
        _labelTextHorizontalAlignment =
            new AttributeEnum("labelTextHorizontalAlignment",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_labelTextHorizontalAlignment);

        // labelTextVerticalAlignment
        _labelTextVerticalAlignment =
            new AttributeEnum("labelTextVerticalAlignment",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_labelTextVerticalAlignment);

        // labelTextJustification
        _labelTextJustification =
            new AttributeEnum("labelTextJustification",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_labelTextJustification);

        // labelTextColor
        _labelTextColor =
            new AttributeColor("labelTextColor",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_labelTextColor);

        // labelColorStyle
        _labelColorStyle =
            new AttributeEnum("labelColorStyle",
                                 AxisColorStyleEnum.CONSTANT,
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_labelColorStyle);

        // labelClearance
        _labelClearance =
            new AttributeNumber("labelClearance",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_labelClearance);

        // labelFontFamily
        _labelFontFamily =
            new AttributeString("labelFontFamily",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_labelFontFamily);

        // labelFontStyle
        _labelFontStyle =
            new AttributeEnum("labelFontStyle",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_labelFontStyle);

        // labelFontWeight
        _labelFontWeight =
            new AttributeEnum("labelFontWeight",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_labelFontWeight);

        // labelElement
        _labelElement =
            new AttributeEnum("labelElement",
                                 AxisElementStatusEnum.INCLUDE,
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_labelElement);

        // labelEnds
        _labelEnds =
            new AttributeEnum("labelEnds",
                                 AxisElementEndsEnum.SUPPRESS_NONE,
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_labelEnds);

        // behindAndObscuredLabels
        _behindAndObscuredLabels =
            new AttributeEnum("behindAndObscuredLabels",
                                 AxisElementStatusEnum.INCLUDE,
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_behindAndObscuredLabels);

        // labelFiltering
        _labelFiltering =
            new AttributeEnum("labelFiltering",
                                 LabelFilteringEnum.NONE,
                                 AttributeBehaviorModeEnum.NONE, false);
        // Filtering uses the framework LabelFilteringEnum and starts at NONE.
        attribList.addAttribute(_labelFiltering);

        // The label data array starts null with its data and level counts at 0, so a zero count
        // together with a null array is the empty state. The tick mark, unit and text data follow
        // the same pattern.
        _labelSpecified = false;

        // preset _labelData to null
        _labelData = null;

        // initialize labelDataCount to 0
        _labelDataCount = 0;

        // initialize labelLevelCount to 0
        _labelLevelCount = 0;

        // initialize formattedText flag to false
        _labelFormattedText = false;

        // unitJustification
        _unitJustification =
            new AttributeEnum("unitJustification",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_unitJustification);

        // unitText
        _unitText =
            new AttributeString("unitText",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_unitText);

        // unitSize
        _unitSize =
            new AttributeNumber("unitSize",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_unitSize);

        // unitTextAngle
        _unitTextAngle =
            new AttributeNumber("unitTextAngle",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_unitTextAngle);

        // restrictUnitBillboardTextAngle
        _restrictUnitBillboardTextAngle =
            new AttributeEnum("restrictUnitBillboardTextAngle",
                BillboardTextAngleRangeEnum.NO_RESTRICTION,
                AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_restrictUnitBillboardTextAngle);

        // unitTextHorizontalAlignment
        _unitTextHorizontalAlignment =
            new AttributeEnum("unitTextHorizontalAlignment",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_unitTextHorizontalAlignment);

        // unitTextVerticalAlignment
        _unitTextVerticalAlignment =
            new AttributeEnum("unitTextVerticalAlignment",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_unitTextVerticalAlignment);

        // unitTextJustification
        _unitTextJustification =
            new AttributeEnum("unitTextJustification",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_unitTextJustification);

        // unitTextColor
        _unitTextColor =
            new AttributeColor("unitTextColor",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_unitTextColor);

        // unitColorStyle
        _unitColorStyle =
            new AttributeEnum("unitColorStyle",
                                 AxisColorStyleEnum.CONSTANT,
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_unitColorStyle);

        // unitClearance
        _unitClearance =
            new AttributeNumber("unitClearance",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_unitClearance);

        // unitFontFamily
        _unitFontFamily =
            new AttributeString("unitFontFamily",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_unitFontFamily);

        // unitFontStyle
        _unitFontStyle =
            new AttributeEnum("unitFontStyle",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_unitFontStyle);

        // unitFontWeight
        _unitFontWeight =
            new AttributeEnum("unitFontWeight",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_unitFontWeight);

        // unitElement
        _unitElement =
            new AttributeEnum("unitElement",
                                 AxisElementStatusEnum.INCLUDE,
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_unitElement);

        _unitSpecified = false;

        // preset _unitData to null
        _unitData = null;

        // initialize unitDataCount to 0
        _unitDataCount = 0;

        // initialize unitLevelCount to 0
        _unitLevelCount = 0;

        // initialize formattedText flag to false
        _unitFormattedText = false;

        // textText
        _textText =
            new AttributeString("textText",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_textText);

        // textJustification
        _textJustification =
            new AttributeEnum("axisTextJustification",
                                 AttributeBehaviorModeEnum.NONE, false);
        // This attribute is registered as "axisTextJustification", not "textJustification", so
        // lookups by name must use that string. textTextJustification below is a separate
        // attribute.
        attribList.addAttribute(_textJustification);

        // textSize
        _textSize =
            new AttributeNumber("textSize",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_textSize);

        // textTextAngle
        _textTextAngle =
            new AttributeNumber("textTextAngle",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_textTextAngle);

        // restrictTextBillboardTextAngle
        _restrictTextBillboardTextAngle =
            new AttributeEnum("restrictTextBillboardTextAngle",
                BillboardTextAngleRangeEnum.NO_RESTRICTION,
                AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_restrictTextBillboardTextAngle);

        // textTextHorizontalAlignment
        _textTextHorizontalAlignment =
            new AttributeEnum("textTextHorizontalAlignment",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_textTextHorizontalAlignment);

        // textTextVerticalAlignment
        _textTextVerticalAlignment =
            new AttributeEnum("textTextVerticalAlignment",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_textTextVerticalAlignment);

        // textTextJustification
        _textTextJustification =
            new AttributeEnum("textTextJustification",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_textTextJustification);

        // textTextColor
        _textTextColor =
            new AttributeColor("textTextColor",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_textTextColor);

        // textColorStyle
        _textColorStyle =
            new AttributeEnum("textColorStyle",
                                 AxisColorStyleEnum.CONSTANT,
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_textColorStyle);

        // textClearance
        _textClearance =
            new AttributeNumber("textClearance",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_textClearance);

        // textFontFamily
        _textFontFamily =
            new AttributeString("textFontFamily",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_textFontFamily);

        // textFontStyle
        _textFontStyle =
            new AttributeEnum("textFontStyle",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_textFontStyle);

        // textFontWeight
        _textFontWeight =
            new AttributeEnum("textFontWeight",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_textFontWeight);

        // textElement
        _textElement =
            new AttributeEnum("textElement",
                                 AxisElementStatusEnum.INCLUDE,
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_textElement);

        _textSpecified = false;

        // preset _textData to null
        _textData = null;

        // initialize textDataCount to 0
        _textDataCount = 0;

        // initialize formattedText flag to false
        _textFormattedText = false;

        // majorTickLineColor
        _majorTickLineColor =
            new AttributeColor("majorTickLineColor",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_majorTickLineColor);

        // majorTickLineColorStyle
        _majorTickLineColorStyle =
            new AttributeEnum("majorTickLineColorStyle",
                                 AttributeBehaviorModeEnum.NONE, false);
        // Unlike the other ColorStyle attributes, the major and minor tick line color styles get
        // no CONSTANT default.
        attribList.addAttribute(_majorTickLineColorStyle);

        // majorTickLineStyle
        _majorTickLineStyle =
            new AttributeNumber("majorTickLineStyle", new Integer(0),
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_majorTickLineStyle);

        // majorTickLineWidth
        _majorTickLineWidth =
            new AttributeNumber("majorTickLineWidth",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_majorTickLineWidth);

        // majorTickLineElement
        _majorTickLineElement =
            new AttributeEnum("majorTickLineElement",
                                 AxisElementStatusEnum.EXCLUDE,
                                 AttributeBehaviorModeEnum.NONE, false);
        // Major and minor tick lines both start as EXCLUDE.
        attribList.addAttribute(_majorTickLineElement);

        // majorTickLineEnds
        _majorTickLineEnds =
            new AttributeEnum("majorTickLineEnds",
                                 AxisElementEndsEnum.SUPPRESS_NONE,
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_majorTickLineEnds);

        // majorTickLineSpecified
        _majorTickLineSpecified = false;

        // tickLineCross
        _tickLineCross =
            new AttributeNumber("tickLineCross");

        // minorTickLineColor
        _minorTickLineColor =
            new AttributeColor("minorTickLineColor",
                                 AttributeBehaviorModeEnum.NONE, false);
        // tickLineCross, created just above, is not added to attribList, but the minor tick line
        // attributes from here on are.
        attribList.addAttribute(_minorTickLineColor);

        // minorTickLineColorStyle
        _minorTickLineColorStyle =
            new AttributeEnum("minorTickLineColorStyle",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_minorTickLineColorStyle);

        // minorTickLineStyle
        _minorTickLineStyle =
            new AttributeNumber("minorTickLineStyle", new Integer(0),
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_minorTickLineStyle);

        // minorTickLineWidth
        _minorTickLineWidth =
            new AttributeNumber("minorTickLineWidth",
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_minorTickLineWidth);

        // minorTickLineElement
        _minorTickLineElement =
            new AttributeEnum("minorTickLineElement",
                                 AxisElementStatusEnum.EXCLUDE,
                                 AttributeBehaviorModeEnum.NONE, false);
        attribList.addAttribute(_minorTickLineElement);

        // minorTickLineSpecified
        _minorTickLineSpecified = false;

        // allocate new instance of AxisMapSourceProxy class
        _axisMap = new AxisMapSourceProxy(this, "axisMap");
        // There is one general axis map plus one per axis. Each proxy receives this node as owner
        // and its own name.
        _xAxisMap = new AxisMapSourceProxy(this, "xAxisMap");
        _yAxisMap = new AxisMapSourceProxy(this, "yAxisMap");
        _zAxisMap = new AxisMapSourceProxy(this, "zAxisMap");

        // axle geometry and style
        _axleGeom = null;
        // The axle, minor tick mark, text and minor tick line holders start as null. The major
        // tick mark, label, unit and major tick line holders start as empty Vectors. Code that
        // reads the null group must allow for null until those fields are assigned.
        _axleLineWidth = null;
        _axleLineStyle = null;
        _axleLineColor = null;

        // major tick mark geometry and style
        _majorTickMarkGeom = new Vector();
        _majorTickMarkLineWidth = new Vector();
        _majorTickMarkLineStyle = new Vector();
        _majorTickMarkLineColor = new Vector();

        // minor tick mark geometry and style
        _minorTickMarkGeom = null;
        _minorTickMarkLineWidth = null;
        _minorTickMarkLineStyle = null;
        _minorTickMarkLineColor = null;

        // label geometry and style
        _axisLabelGeom = new Vector();
        _axisLabelHorizontal = new Vector();
        _axisLabelVertical  = new Vector();
        _axisLabelJustification = new Vector();
        _axisLabelFontSize = new Vector();
        _axisLabelTextScale = new Vector();
        _axisLabelTextRotation = new Vector();
        _axisLabelUpVector = new Vector();
        _axisLabelBaselineVector = new Vector();
        _axisLabelFontFamily = new Vector();
        _axisLabelFontStyle = new Vector();
        _axisLabelFontWeight = new Vector();
        _axisLabelTextMode = new Vector();
        _axisLabelBillboardTextSizeMode = new Vector();
        // The bounding box geometry and opacity holders are allocated whether or not
        // _labelBoundingBoxes is set; that flag starts false.
        _labelBoundingBoxesGeom = new Vector();
        _labelBoundingBoxesSurfaceOpacity = new Vector();

        // unit geometry and style
        _axisUnitGeom = new Vector();
        _axisUnitHorizontal = new Vector();
        _axisUnitVertical = new Vector();
        _axisUnitJustification = new Vector();
        _axisUnitFontSize = new Vector();
        _axisUnitTextScale = new Vector();
        _axisUnitTextRotation = new Vector();
        _axisUnitUpVector = new Vector();
        _axisUnitBaselineVector = new Vector();
        _axisUnitFontFamily = new Vector();
        _axisUnitFontStyle = new Vector();
        _axisUnitFontWeight = new Vector();
        _axisUnitTextMode = new Vector();
        _axisUnitBillboardTextSizeMode = new Vector();

        // text geometry and style
        _axisTextGeom = null;
        _axisTextHorizontal = null;
        _axisTextVertical = null;
        _axisTextJustification = null;
        _axisTextFontSize  = null;
        _axisTextTextScale = null;
        _axisTextTextRotation = null;
        _axisTextUpVector = null;
        _axisTextBaselineVector = null;
        _axisTextFontFamily = null;
        _axisTextFontStyle = null;
        _axisTextFontWeight = null;
        _axisTextTextMode = null;
        _axisTextBillboardTextSizeMode = null;

        // major tick line geometry and style
        _majorTickLineGeom = new Vector();
        _majorTickLineLineWidth = new Vector();
        _majorTickLineLineStyle = new Vector();
        _majorTickLineLineColor = new Vector();

        // minor tick line geometry and style
        _minorTickLineGeom = null;
        _minorTickLineLineWidth  = null;
        _minorTickLineLineStyle = null;
        _minorTickLineLineColor = null;
    }

    /**
     *   A handler for Context updates.  This method will be called by
     *   the framework during the update phase.
     *
     *   @see com.zalnono.openviz2.fw.base.IContextDispatched
     *
     *   @param current     The current context
     *   @see com.zalnono.openviz2.viewer.Context
     */
    public  synchronized void contextUpdate
        (Context current) {
        // Default - do nothing
    }

    public final synchronized AxisEnum getAxis() {
        return (AxisEnum) _axis.getValue();
    }

    /**
     * Skips only when the value is the same enum instance and is already set locally by the user.
     * An equal value that came from anywhere else is still written, and an update is sent.
     */
    public final synchronized void setAxis(AxisEnum value) {
        if (getAxis() == value &&
                _axis.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            return;
        _axis.setValue(value);
        sendUpdateNeeded();
    }

    public final synchronized AxisScopeEnum getAxisScope() {
        return (AxisScopeEnum) _axisScope.getValue();
    }

    public final synchronized void setAxisScope(AxisScopeEnum value) {
        if (getAxisScope() == value &&
                _axisScope.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                 return;
              _axisScope.setValue(value);
              sendUpdateNeeded();
    }

    public final synchronized boolean getAutoLayout() {
        return _autoLayout.getValue();
    }

    /**
     * The boolean is boxed because the attribute stores an object.
     */
    public final synchronized void setAutoLayout(boolean value) {
        if (getAutoLayout() == value &&
            _autoLayout.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
        return;
        _autoLayout.setValue(new Boolean(value));
        sendUpdateNeeded();
    }

    public final synchronized IDataMapSource getColorMap() {
        return _colorMap.getValue();
    }

    /**
     * Resolves the color map source to its data map. Returns null when no source is attached.
     */
    protected IDataMap _getColorMap()
    {
        IDataMapSource dataMapSource = _colorMap.getValue();

        if(dataMapSource == null)
           return null;

        return dataMapSource.getDataMap();

    }

    /**
     * There is no equality check, so every call stores the source and sends an update, even when
     * the source is the same one.
     */
    public final synchronized void setColorMap(IDataMapSource value) {
        _colorMap.setValue(value);
        sendUpdateNeeded();

    }

    final AxisColorMapValueEnum getColorMapValue2() {
        return (AxisColorMapValueEnum) _colorMapValue.getValue();
    }

    /**
     * Package-private variant with the same skip rule as the public setters.
     */
    final void setColorMapValue2(AxisColorMapValueEnum value) {
        if (getColorMapValue2() == value
                && _colorMapValue.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            return;
        _colorMapValue.setValue(value);
        sendUpdateNeeded();
    }

    /**
       *  Returns the text mode for all axis labels.
       *  <blockquote>
       *  <hr><blockquote><dl>
       *  <dt><b>See Also:</b>
       *  <code>setTextMode</code></dl></blockquote><hr></blockquote>
       *  @return the text mode for all axis labels
       */
    public final synchronized TextModeEnum getTextMode() {
        return  (TextModeEnum) _textMode.getValue();
    }

    /**
     *  Specifies the text mode for all axis labels.
     *  <blockquote>
     *  <hr><blockquote><dl>
     *  <dt><b>See Also:</b>
     *  <code>getTextMode</code></dl></blockquote><hr></blockquote>
     *  @param value the text mode for all axis labels
     */
    public final synchronized void setTextMode(TextModeEnum value) {
        if (getTextMode() == value &&
         _textMode.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
             return;

        _textMode.setValue(value);
        sendUpdateNeeded();
    }

    public final synchronized BillboardTextSizeModeEnum getBillboardTextSizeMode()
    {
        return  (BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue();
    }

    public final synchronized void setBillboardTextSizeMode(BillboardTextSizeModeEnum value)
    {
        if (getBillboardTextSizeMode() == value &&
            _billboardTextSizeMode.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
             return;

        _billboardTextSizeMode.setValue(value);
        sendUpdateNeeded();
    }

    public final synchronized AxisJustificationEnum getJustification() {
        return  (AxisJustificationEnum)_justification.getValue();
    }

    public final synchronized void setJustification(AxisJustificationEnum value)
    {
        if (getJustification() == value &&
            _justification.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
         return;

        _justification.setValue(value);
        sendUpdateNeeded();
    }

    public final synchronized AxisScaleResolutionEnum getScaleResolution()
    {
        return  (AxisScaleResolutionEnum)_scaleResolution.getValue();
    }

    public final synchronized void setScaleResolution(AxisScaleResolutionEnum value)
    {
        if (getScaleResolution() == value &&
             _scaleResolution.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
             return;

        _scaleResolution.setValue(value);
        sendUpdateNeeded();
    }

    /**
     *   Returns a <code>AxisDimensionEnum</code> value indicating the dimension of the axis.
     *
     *   <blockquote>
     *   <hr><blockquote><dl>
     *   <dt><b>See Also:</b>
     *   <code>setAxisDimension</code></dl></blockquote><hr></blockquote>
     *
     *   @return an <code>AxisDimensionEnum</code> value indicating the dimension of the axis.
     *
     */
    public final synchronized AxisDimensionEnum getAxisDimension()
    {
        return  (AxisDimensionEnum)_axisDimension.getValue();
    }

    /**
     *   Specifies an <code>AxisDimensionEnum</code> value indicating the dimension of the axis.
     *
     *   <blockquote>
     *   <hr><blockquote><dl>
     *   <dt><b>See Also:</b>
     *   <code>getAxisDimension</code></dl></blockquote><hr></blockquote>
     *
     *   @param value   <code>AxisDimensionEnum</code> value indicating the dimension of the axis.
     *
     */
    public final synchronized void setAxisDimension(AxisDimensionEnum value)
    {
        if (getAxisDimension() == value &&
             _axisDimension.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            return;

        _axisDimension.setValue(value);
        sendUpdateNeeded();


    }

    /**
     *  Returns a scalar double value indicating the minimum font size for auto font sizing in billboarded text,
     *  or NaN when none is set.
     *  <blockquote>
     *  <hr><blockquote><dl>
     *  <dt><b>See Also:</b>
     *  <code>setMinimumFontSize</code></dl></blockquote><hr></blockquote>
     *  <dt><b>Returns:</b>
     *  </dt>  a scalar double value indicating the minimum font size for auto font sizing in billboarded text
     */
    public final synchronized double getMinimumFontSize(){
        // An unset attribute reads as NaN rather than failing. Callers must test with
        // Double.isNaN, because NaN == NaN is false.
        if (_minimumFontSize.getValue() != null) {
            return _minimumFontSize.getValue().doubleValue();
        }
        else {
            return Double.NaN;
        }
    }

    /**
     *  Specifies a scalar double value indicating the minimum font size for auto font sizing in billboarded text.
     *  <blockquote>
     *  <hr><blockquote><dl>
     *  <dt><b>See Also:</b>
     *  <code>getMinimumFontSize</code></dl></blockquote><hr></blockquote>
     *  @param value a  scalar double value indicating the minimum font size for auto font sizing in billboarded text.
     */
    public final synchronized void setMinimumFontSize(double value)
    {
        // If the stored value is unset or NaN, the comparison is always false. The value is
        // then always written and an update sent, including when NaN is passed again.
        if (getMinimumFontSize() == value &&
         _minimumFontSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
             return;

        _minimumFontSize.setValue(new Double(value));
        sendUpdateNeeded();
    }

    /**
     * Returns null when no extents have been assigned.
     */
    protected final ArrayPointFloat3 _getExtents()
    {
        if (_axisExtents == null) {
            return null;
        }
        return _axisExtents.clonePointFloat3();
    }

    /**
     *  Returns the first cross value, or NaN when none is set.
     *	@return the first cross value
     */
    protected double _getFirstCross()
    {
        if ( _firstCross.getValue() != null) {
                return _firstCross.getValue().doubleValue();
        } else {
             return Double.NaN;
        }
    }

    final Object getFirstCrossPosition() {
        return _firstCrossPosition.getValue();
    }

    // A null value puts the position back to unset
    final void setFirstCrossPosition(Object value) {
        // A null value clears the position back to UNSET. If it was already UNSET, it is
        // rewritten as UNSET and the method returns without an update. Otherwise the clear
        // triggers an update.
        if (value == null) {
            if (_firstCrossPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                 _firstCrossPosition.setValue(value, AttributeSourceModeEnum.UNSET);
                 return;
            } else {
                 _firstCrossPosition.setValue(value, AttributeSourceModeEnum.UNSET);
            }
         }
         else if (getFirstCrossPosition() == value &&
                   _firstCrossPosition.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                   return;
         else {
             _firstCrossPosition.setValue(value);
         }

         sendUpdateNeeded();
     }

    final Object getSecondCrossPosition() {
        return _secondCrossPosition.getValue();
    }

    // A null value puts the position back to unset
    final void setSecondCrossPosition(Object value) {
        // Same null handling as setFirstCrossPosition: clearing an already unset position
        // sends no update.
        if (value == null) {
            if (_secondCrossPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                _secondCrossPosition.setValue(value, AttributeSourceModeEnum.UNSET);
                return;
            } else {
                _secondCrossPosition.setValue(value, AttributeSourceModeEnum.UNSET);
            }
        } else if (getSecondCrossPosition() == value &&
                    _secondCrossPosition.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                    return;
        else {
            _secondCrossPosition.setValue(value);
        }
        sendUpdateNeeded();
       }

    final AxisCoordinateUnitsEnum getFirstCrossPositionUnits() {
        return (AxisCoordinateUnitsEnum) _firstCrossPositionUnits.getValue();
    }

    final void setFirstCrossPositionUnits(AxisCoordinateUnitsEnum value) {
        if (getFirstCrossPositionUnits() == value &&
             _firstCrossPositionUnits.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            return;
        _firstCrossPositionUnits.setValue(value);
        sendUpdateNeeded();
     }

    final AxisCoordinateUnitsEnum getSecondCrossPositionUnits() {
        return (AxisCoordinateUnitsEnum) _secondCrossPositionUnits.getValue();
    }

    final void setSecondCrossPositionUnits(AxisCoordinateUnitsEnum value) {
        if (getSecondCrossPositionUnits() == value &&
             _secondCrossPositionUnits.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            return;
        _secondCrossPositionUnits.setValue(value);
        sendUpdateNeeded();
     }

    /**
     * Reads as NaN when unset, like the other numeric getters.
     */
    final double getParallelCrossOffset() {
        if ( _parallelCrossOffset.getValue() != null) {
            return _parallelCrossOffset.getValue().doubleValue();
        } else {
            return Double.NaN;
        }
    }

    final void setParallelCrossOffset(double value) {
        // An unset offset reads as NaN, so the first real value always passes this check.
        if (getParallelCrossOffset() == value &&
             _parallelCrossOffset.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            return;
        _parallelCrossOffset.setValue(new Double(value));
        sendUpdateNeeded();
     }

    final double getPerpendicularCrossOffset() {
        if ( _perpendicularCrossOffset.getValue() != null) {
            return _perpendicularCrossOffset.getValue().doubleValue();
        } else {
            return Double.NaN;
        }
    }

    final void setPerpendicularCrossOffset(double value) {
        if (getPerpendicularCrossOffset() == value &&
             _perpendicularCrossOffset.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            return;
        _perpendicularCrossOffset.setValue(new Double(value));
        sendUpdateNeeded();
     }

    final AxisOffsetUnitsEnum getParallelCrossOffsetUnits() {
        return (AxisOffsetUnitsEnum) _parallelCrossOffsetUnits.getValue();
    }

    final void setParallelCrossOffsetUnits(AxisOffsetUnitsEnum value) {
        // The parameter is already typed as AxisOffsetUnitsEnum, so this test fails only for
        // null. Passing null throws IllegalArgumentException instead of storing null.
        if (!(value instanceof AxisOffsetUnitsEnum)) {
            throw new IllegalArgumentException("Invalid parallel cross offset units specified as argument");
        }
        if (getParallelCrossOffsetUnits() == value &&
                _parallelCrossOffsetUnits.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                 return;
         _parallelCrossOffsetUnits.setValue(value);
         sendUpdateNeeded();
     }

    final AxisOffsetUnitsEnum getPerpendicularCrossOffsetUnits() {
        return (AxisOffsetUnitsEnum) _perpendicularCrossOffsetUnits.getValue();
    }

    final void setPerpendicularCrossOffsetUnits(AxisOffsetUnitsEnum value) {
        // True only for null. A null argument throws rather than being stored.
        if (!(value instanceof AxisOffsetUnitsEnum)) {
            throw new IllegalArgumentException("Invalid perpendicular cross offset units specified as argument");
        }
        if (getPerpendicularCrossOffsetUnits() == value &&
                    _perpendicularCrossOffsetUnits.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                     return;
             _perpendicularCrossOffsetUnits.setValue(value);
             sendUpdateNeeded();
    }

    final AxisOffsetModifierEnum getParallelCrossOffsetModifier() {
        return (AxisOffsetModifierEnum) _parallelCrossOffsetModifier.getValue();
    }

    final void setParallelCrossOffsetModifier(AxisOffsetModifierEnum value) {
        // True only for null. A null argument throws IllegalArgumentException.
        if (!(value instanceof AxisOffsetModifierEnum)) {
            throw new IllegalArgumentException("Invalid parallel cross offset modifier specified as argument");
        }
        if (getParallelCrossOffsetModifier() == value &&
                    _parallelCrossOffsetModifier.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                     return;
             _parallelCrossOffsetModifier.setValue(value);
             sendUpdateNeeded();
    }

    final AxisOffsetModifierEnum getPerpendicularCrossOffsetModifier() {
        return (AxisOffsetModifierEnum) _perpendicularCrossOffsetModifier.getValue();
    }

    final void setPerpendicularCrossOffsetModifier(AxisOffsetModifierEnum value) {
        // True only for null. A null argument throws IllegalArgumentException.
        if (!(value instanceof AxisOffsetModifierEnum)) {
            throw new IllegalArgumentException("Invalid perpendicular cross offset modifier specified as argument");
        }
        if (getPerpendicularCrossOffsetModifier() == value &&
                    _perpendicularCrossOffsetModifier.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                     return;
             _perpendicularCrossOffsetModifier.setValue(value);
             sendUpdateNeeded();
    }

    /**
     *  Get the orientation of the axis
     *  @return  the {@link Axis3DOrientationEnum} that describes the orientation direction
     */
    public final synchronized Axis3DOrientationEnum getOrientation() {
        return (Axis3DOrientationEnum)_orientation.getValue();
    }

    /**
    * Set the orientation of the axis
    *  @param  orientation defines the direction on the axis to draw
    */
    public final synchronized void setOrientation(Axis3DOrientationEnum orientation) {
        if (getOrientation() == orientation &&
                         _orientation.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                             return;
        _orientation.setValue(orientation);
        sendUpdateNeeded();
    }

    public final synchronized Axis3DPlaneEnum getPlane() {
        return (Axis3DPlaneEnum) _plane.getValue();
    }

    /**
     *  Sets the plane of the axis
     *  @param value defines the plane
     */
    public final synchronized void setPlane(Axis3DPlaneEnum value) {
        if (getPlane() == value &&
             _plane.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                 return;
        _plane.setValue(value);
        sendUpdateNeeded();
    }

    /**
    * Get the plane in which the scale lines are drawn
    * @return plane defines the plane {@link Axis3DPlaneEnum}
    */
    public final synchronized Axis3DPlaneEnum getTickLinePlane() {
               return (Axis3DPlaneEnum)_tickLinePlane.getValue();
    }

    /**
    * Set the plane in which the scale lines are drawn
    *   @param value defines the plane {@link Axis3DPlaneEnum}
    */
    public final synchronized void setTickLinePlane(Axis3DPlaneEnum value) {
        if (getTickLinePlane() == value &&
                           _tickLinePlane.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                           return;

        _tickLinePlane.setValue(value);
        sendUpdateNeeded();
    }

    /**
    * Get the the color to use for the axle
    * @return color defines the axle color
    */
    final Color getAxleColor() {
             return _axleColor.getValue();
    }

    /**
    * Set the the color to use for the axle
    * @param value defines the axle color
    */
    final void setAxleColor(Color value) {
        Color color = getAxleColor();
        // With no stored color, the new one is always written. Otherwise it is written when it
        // differs, or when the current one was not set locally by the user. Passing null with a
        // stored color always writes, because equals(null) is false.
        if (color == null || (!color.equals(value) ||
           _axleColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER))
        {
            _axleColor.setValue(value);
            sendUpdateNeeded();
        }


    }

    /**
    * Get the the color style to use for the axle
    * @return colorStyle defines the axle color style {@link AxisColorStyleEnum}
    */
    final AxisColorStyleEnum getAxleColorStyle() {
             return (AxisColorStyleEnum)_axleColorStyle.getValue();
    }

    /**
    * Set the the color style to use for the axle
    * @param value defines the axle color style {@link AxisColorStyleEnum}
    */
    final void setAxleColorStyle(AxisColorStyleEnum value) {
        if (getAxleColorStyle() == value &&
                            _axleColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
                            return;
        _axleColorStyle.setValue(value);
        sendUpdateNeeded();
    }

    /**
    * Get the style to use to draw the axle
    * @return style defines the axle style
    */
    final int getAxleStyle() {
             // The attribute value is unboxed to an int with intValue.
             return _axleStyle.getValue().intValue();
    }

    /**
    * Set the style to use to draw the axle
    * @param value defines the axle style
    */
    final void setAxleStyle(int value) {
        if (getAxleStyle() == value &&
            _axleStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            return;
        _axleStyle.setValue(new Integer(value));
        sendUpdateNeeded();
    }

    /**
    * Get the width to use for the axle, or NaN when none is set
    * @return width defines the axle width
    */
    final double getAxleWidth() {
        // Reads as NaN when unset.
        if ( _axleWidth.getValue() != null) {
            return _axleWidth.getValue().doubleValue();
        } else {
            return Double.NaN;
        }
    }

    /**
    * Set the width to use for the axle
    * @param value defines the axle width
    */
    final void setAxleWidth(double value) {
        // With an unset width reading NaN, this never matches, so the value is written and an
        // update sent.
        if (getAxleWidth() == value &&
             _axleWidth.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
              return;
        _axleWidth.setValue(new Double(value));
        sendUpdateNeeded();
     }

    /**
    * Get whether the axle is drawn
    * @return the axle element status
    */
    final AxisElementStatusEnum getAxleElement() {
        return (AxisElementStatusEnum)_axleElement.getValue();
    }

    /**
    * Set whether the axle is drawn
    * @param value the axle element status
    */
    final void setAxleElement(AxisElementStatusEnum value) {
        if (getAxleElement() == value &&
            _axleElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
            return;
        _axleElement.setValue(value);
        sendUpdateNeeded();
    }

    // Resets one property, or all of them for ALL; an update is sent only if a reset one was set by the user
    final void resetProperties(AxisPropertyEnum value) {
        boolean modified = false;

        // The argument's declared type already matches, so this rejects only null.
        if (!(value instanceof AxisPropertyEnum)) {
                throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
         }

        // A single property gives a one-element range [v, v]. ALL spans AXIS_DIMENSION through
        // BILLBOARD_TEXT_SIZE_MODE inclusive.
        int begin = (value != AxisPropertyEnum.ALL) ? value.getValue() :
                AxisPropertyEnum.AXIS_DIMENSION.getValue();

        int end =   (value != AxisPropertyEnum.ALL) ? value.getValue() :
                AxisPropertyEnum.BILLBOARD_TEXT_SIZE_MODE.getValue();
        // Enum values are turned into array indexes by subtracting AXIS_DIMENSION's value, so
        // AXIS_DIMENSION maps to index 0. For example, a property whose value is two above it maps to
        // index 2, _justification.
        int offset =   AxisPropertyEnum.AXIS_DIMENSION.getValue();
        // The order here must follow the AxisPropertyEnum values from AXIS_DIMENSION upward.
        // Reordering either side resets the wrong attribute, and any enum value outside that span
        // indexes out of bounds.
        IAttribute [] attributes = { _axisDimension,  _axisScope , _justification, _scaleResolution,
                _textMode, _minimumFontSize , _colorMapValue, _orientation, _autoLayout, _billboardTextSizeMode};

        for (int i = begin; i <= end; i++) {
                // The source mode must be read before resetValue, so it reflects the state prior to the
                // reset. Once one user-set attribute is found, the rest are reset without checking.
                if (!modified &&
                  attributes[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
                        modified = true;
                }
                attributes[i - offset].resetValue();
        }
        // Resetting only defaulted or inherited attributes sends no update.
        if (modified) {
               sendUpdateNeeded();
        }
    }

    // Resets one cross property, or all of them for ALL; an update is sent only if a reset one was set by the user
    final void resetCrossProperties(AxisCrossPropertyEnum value) {

        boolean modified = false;
        // Positions in this array are addressed by AxisCrossPropertyEnum values counted from
        // FIRST_POSITION. The order must line up with those values for the right attribute to be
        // reset.
        IAttribute [] attributes = { _firstCross,  _secondCross , _firstCrossPosition,
                _secondCrossPosition , _parallelCrossOffset, _perpendicularCrossOffset ,
                _parallelCrossOffsetUnits, _perpendicularCrossOffsetUnits, _parallelCrossOffsetModifier,
                _perpendicularCrossOffsetModifier};

        // The argument's declared type already matches, so this rejects only null.
        if (!(value instanceof AxisCrossPropertyEnum)) {
                throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
         }

        // A single property gives the range [v, v]. ALL covers FIRST_POSITION through
        // PERPENDICULAR_OFFSET_MODIFIER inclusive.
        int begin = (value != AxisCrossPropertyEnum.ALL) ? value.getValue() :
                AxisCrossPropertyEnum.FIRST_POSITION.getValue();
        int end =   (value != AxisCrossPropertyEnum.ALL) ? value.getValue() :
                AxisCrossPropertyEnum.PERPENDICULAR_OFFSET_MODIFIER.getValue();
        // Subtracting FIRST_POSITION's value makes that constant index 0 of the array above.
        int offset =   AxisCrossPropertyEnum.FIRST_POSITION.getValue();

        for (int i = begin; i <= end; i++) {
                // The user-set check comes before resetValue, so it sees the source mode prior to the
                // reset.
                if (!modified &&
                  attributes[i - offset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
                        modified = true;
                }
                attributes[i - offset].resetValue();
        }
        // An update is sent only if at least one reset attribute had been set by the user.
        if (modified) {
               sendUpdateNeeded();
        }
    }

    // Resets the selected axle property, or all of them, to their default values.
    final void resetAxle(AxlePropertyEnum selector)
    {
        // Create array of axle property attributes.
        IAttribute[] jaAttributes=new IAttribute[] {
            _axleColor,
            _axleColorStyle,
            _axleStyle,
            _axleWidth,
            _axleElement
        };


        // Validate input argument.
        if(!(selector instanceof AxlePropertyEnum))
            throw new IllegalArgumentException ("Invalid reset property enumerator specified as argument");

        // ALL spans every value from COLOR through ELEMENT, while any other selector makes a
        // one-step range that resets just that property. The array above must list the attributes
        // in the same order as the AxlePropertyEnum values, because each value is mapped to an
        // array slot by position.
        int iStartReset=(selector == AxlePropertyEnum.ALL) ? AxlePropertyEnum.COLOR.getValue() : selector.getValue();
        int iEndReset=(selector == AxlePropertyEnum.ALL) ? AxlePropertyEnum.ELEMENT.getValue() : selector.getValue();
        // Subtracting the COLOR value turns an enum value into a zero-based array index, so the
        // enum values need not start at zero. For example, a selector two steps past COLOR resets
        // jaAttributes[2], which is _axleStyle.
        int iBaseIndex=AxlePropertyEnum.COLOR.getValue();
        // This stays false unless at least one attribute in the range had a user-set value before
        // it was reset. In that case no update is sent, because resetting an attribute that was
        // already at its default changes nothing visible.
        boolean bUpdateNecessary=false;


        // Reset attributes one-by-one and record if sendUpdateNeeded() should be called.
        for(int iAttribute=iStartReset;iAttribute <= iEndReset;++iAttribute)
        {

            // If any of the attributes is a user set value then reset() was really called.
            bUpdateNecessary=(bUpdateNecessary || jaAttributes[iAttribute-iBaseIndex].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);


            // Do the reset.
            jaAttributes[iAttribute-iBaseIndex].resetValue();
        }


        // Notify if any real actual reset() calls happened.
        if(bUpdateNecessary)
            sendUpdateNeeded();

        return;
    }

    final AxisTickMarkJustificationEnum getMajorTickMarkJustification()
    {
        // The attribute is an AttributeEnum, so its value is cast to the enum type this getter
        // exposes. Storing any other enum type there would make this cast fail.
        return((AxisTickMarkJustificationEnum)_majorTickMarkJustification.getValue());
    }

    final void setMajorTickMarkJustification(AxisTickMarkJustificationEnum value)
    {
        // The write is skipped only when the value is equal and the attribute already holds it as
        // a user-set value. An equal value that is still default or inherited gets written anyway,
        // and an update is sent for it. Every other setter in this class follows the same rule.
        if((getMajorTickMarkJustification() == value) && (_majorTickMarkJustification.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _majorTickMarkJustification.setValue(value);
        // Observers are notified after every write that gets past the guard.
        sendUpdateNeeded();
    }

    final double getMajorTickMarkLength()
    {
        // When the attribute holds no value, the getter returns NaN so that callers can tell
        // "unset" apart from a real length of 0.
        if(_majorTickMarkLength.getValue() != null)
            return(_majorTickMarkLength.getValue().doubleValue());
        else
            return(Double.NaN);
    }

    final void setMajorTickMarkLength(double dValue)
    {
        if((getMajorTickMarkLength() == dValue) && (_majorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        // The value is boxed because the attribute stores Number objects. The getter reads it back
        // through doubleValue().
        _majorTickMarkLength.setValue(new Double(dValue));
        sendUpdateNeeded();
    }

    final double getMajorTickMarkClearance()
    {
        if(_majorTickMarkClearance.getValue() != null)
            return(_majorTickMarkClearance.getValue().doubleValue());
        else
            return(Double.NaN);
    }

    final void setMajorTickMarkClearance(double dValue)
    {
        if((getMajorTickMarkClearance() == dValue) && (_majorTickMarkClearance.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _majorTickMarkClearance.setValue(new Double(dValue));
        sendUpdateNeeded();
    }

    final Color getMajorTickMarkColor()
    {
        return(_majorTickMarkColor.getValue());
    }

    final void setMajorTickMarkColor(Color colorA)
    {
        // This is read before the write so the new colour can be compared with the current one.
        Color colorB=getMajorTickMarkColor();


        // Don't bother to do work if the same color is re-set by user on the attribute already.
        if((colorB != null) && (colorB.equals(colorA)) && (_majorTickMarkColor.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;


        _majorTickMarkColor.setValue(colorA);
        sendUpdateNeeded();
    }

    final AxisColorStyleEnum getMajorTickMarkColorStyle()
    {
        return((AxisColorStyleEnum)_majorTickMarkColorStyle.getValue());
    }

    final void setMajorTickMarkColorStyle(AxisColorStyleEnum value)
    {
        if((getMajorTickMarkColorStyle() == value) && (_majorTickMarkColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _majorTickMarkColorStyle.setValue(value);
        sendUpdateNeeded();
    }

    final int getMajorTickMarkStyle()
    {
        return(_majorTickMarkStyle.getValue().intValue());
    }

    final void setMajorTickMarkStyle(int iValue)
    {
        if((getMajorTickMarkStyle() == iValue) && (_majorTickMarkStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        // Style is stored as an Integer and read back through intValue(), while the length and
        // width attributes hold Doubles.
        _majorTickMarkStyle.setValue(new Integer(iValue));
        sendUpdateNeeded();
    }

    final double getMajorTickMarkWidth()
    {
        if(_majorTickMarkWidth.getValue() != null)
            return(_majorTickMarkWidth.getValue().doubleValue());
        else
            return(Double.NaN);
    }

    final void setMajorTickMarkWidth(double dValue)
    {
        if((getMajorTickMarkWidth() == dValue) && (_majorTickMarkWidth.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;


        _majorTickMarkWidth.setValue(new Double(dValue));
        sendUpdateNeeded();
    }

    final AxisElementStatusEnum getMajorTickMarkElement()
    {
        return((AxisElementStatusEnum)_majorTickMarkElement.getValue());
    }

    final void setMajorTickMarkElement(AxisElementStatusEnum value)
    {
        if((getMajorTickMarkElement() == value) && (_majorTickMarkElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _majorTickMarkElement.setValue(value);
        sendUpdateNeeded();
    }

    final AxisElementEndsEnum getMajorTickMarkEnds()
    {
        return((AxisElementEndsEnum)_majorTickMarkEnds.getValue());
    }

    final void setMajorTickMarkEnds(AxisElementEndsEnum value)
    {
        if((getMajorTickMarkEnds() == value) && (_majorTickMarkEnds.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _majorTickMarkEnds.setValue(value);
        sendUpdateNeeded();
    }

    // Resets the selected major tick mark property, or all of them, to their default values.
    final void resetMajorTickMarks(MajorTickMarksPropertyEnum selector)
    {
        // Create array of major tick mark attributes.
        IAttribute[] jaAttributes=new IAttribute[] {
            _majorTickMarkJustification, _majorTickMarkLength, _majorTickMarkColor, _majorTickMarkColorStyle,
            _majorTickMarkStyle, _majorTickMarkWidth, _majorTickMarkClearance,
            _majorTickMarkElement, _majorTickMarkEnds
        };


        // Validate input argument.
        if(!(selector instanceof MajorTickMarksPropertyEnum))
            throw new IllegalArgumentException ("Invalid reset property enumerator specified as argument");


        // ALL covers JUSTIFICATION through ENDS. The array above lists Clearance after Width, so
        // that order must track the MajorTickMarksPropertyEnum values exactly, or a selector will
        // reset the wrong attribute.
        int iStartReset=(selector == MajorTickMarksPropertyEnum.ALL) ? MajorTickMarksPropertyEnum.JUSTIFICATION.getValue() : selector.getValue();
        int iEndReset=(selector == MajorTickMarksPropertyEnum.ALL) ? MajorTickMarksPropertyEnum.ENDS.getValue() : selector.getValue();
        // This turns a MajorTickMarksPropertyEnum value into a zero-based slot in jaAttributes.
        // Adding a property means adding both an enum value and an array entry at the matching
        // position.
        int iBaseIndex=MajorTickMarksPropertyEnum.JUSTIFICATION.getValue();
        boolean bUpdateNecessary=false;


        // Reset attributes one-by-one and record if sendUpdateNeeded() should be called.
        for(int iAttribute=iStartReset;iAttribute <= iEndReset;++iAttribute)
        {
            // If any of the attributes is a user set value then reset() was really called.
            bUpdateNecessary=(bUpdateNecessary || jaAttributes[iAttribute-iBaseIndex].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);


            // Do the reset.
            jaAttributes[iAttribute-iBaseIndex].resetValue();
        }


        // Notify if any real actual reset() calls happened.
        if(bUpdateNecessary)
            sendUpdateNeeded();

        return;
    }

    final AxisTickMarkJustificationEnum getMinorTickMarkJustification()
    {
        return((AxisTickMarkJustificationEnum)_minorTickMarkJustification.getValue());
    }

    final void setMinorTickMarkJustification(AxisTickMarkJustificationEnum value)
    {
        if((getMinorTickMarkJustification() == value) && (_minorTickMarkJustification.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _minorTickMarkJustification.setValue(value);
        sendUpdateNeeded();
    }

    final AxisMinorTickMarkRangeEnum getMinorTickMarkRange()
    {
        return((AxisMinorTickMarkRangeEnum)_minorTickMarkRange.getValue());
    }

    final void setMinorTickMarkRange(AxisMinorTickMarkRangeEnum value)
    {
        if((getMinorTickMarkRange() == value) && (_minorTickMarkRange.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _minorTickMarkRange.setValue(value);
        sendUpdateNeeded();
    }

    final int getMinorTickMarkFrequency()
    {
        // This getter returns 0 rather than NaN when no value is set, because the result is an
        // int.
        if(_minorTickMarkFrequency.getValue() != null)
            return(_minorTickMarkFrequency.getValue().intValue());
        else
            return(0);
    }

    final void setMinorTickMarkFrequency(int iValue)
    {
        // An unset frequency reads as 0. Setting 0 on it still writes and notifies, because the
        // source mode is not yet SET_BY_USER.
        if((getMinorTickMarkFrequency() == iValue) && (_minorTickMarkFrequency.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        // The frequency is boxed as an Integer to match the intValue() read in the getter.
        _minorTickMarkFrequency.setValue(new Integer(iValue));
        sendUpdateNeeded();
    }

    final double getMinorTickMarkLength()
    {
        if(_minorTickMarkLength.getValue() != null)
            return(_minorTickMarkLength.getValue().doubleValue());
        else
            return(Double.NaN);
    }

    final void setMinorTickMarkLength(double dValue)
    {
        if((getMinorTickMarkLength() == dValue) && (_minorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _minorTickMarkLength.setValue(new Double(dValue));
        sendUpdateNeeded();
    }

    final double getMinorTickMarkClearance()
    {
        if(_minorTickMarkClearance.getValue() != null)
            return(_minorTickMarkClearance.getValue().doubleValue());
        else
            return(Double.NaN);
    }

    final void setMinorTickMarkClearance(double dValue)
    {
        if((getMinorTickMarkClearance() == dValue) && (_minorTickMarkClearance.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _minorTickMarkClearance.setValue(new Double(dValue));
        sendUpdateNeeded();
    }

    final Color getMinorTickMarkColor()
    {
        return(_minorTickMarkColor.getValue());
    }

    final void setMinorTickMarkColor(Color colorA)
    {
        // This is read before the write so the new colour can be compared with the current one.
        Color colorB=getMinorTickMarkColor();


        // Don't bother to do work if the same color is re-set by user on the attribute already.
        if((colorB != null) && (colorB.equals(colorA)) && (_minorTickMarkColor.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;


        _minorTickMarkColor.setValue(colorA);
        sendUpdateNeeded();
    }

    final AxisColorStyleEnum getMinorTickMarkColorStyle()
    {
        return((AxisColorStyleEnum)_minorTickMarkColorStyle.getValue());
    }

    final void setMinorTickMarkColorStyle(AxisColorStyleEnum value)
    {
        if((getMinorTickMarkColorStyle() == value) && (_minorTickMarkColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _minorTickMarkColorStyle.setValue(value);
        sendUpdateNeeded();
    }

    final int getMinorTickMarkStyle()
    {
        return(_minorTickMarkStyle.getValue().intValue());
    }

    final void setMinorTickMarkStyle(int iValue)
    {
        if((getMinorTickMarkStyle() == iValue) && (_minorTickMarkStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        // Style is boxed as an Integer to match the intValue() read in the getter.
        _minorTickMarkStyle.setValue(new Integer(iValue));
        sendUpdateNeeded();
    }

    final double getMinorTickMarkWidth()
    {
        if(_minorTickMarkWidth.getValue() != null)
            return(_minorTickMarkWidth.getValue().doubleValue());
        else
            return(Double.NaN);
    }

    final void setMinorTickMarkWidth(double dValue)
    {
        if((getMinorTickMarkWidth() == dValue) && (_minorTickMarkWidth.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _minorTickMarkWidth.setValue(new Double(dValue));
        sendUpdateNeeded();
    }

    final AxisElementStatusEnum getMinorTickMarkElement()
    {
        return((AxisElementStatusEnum)_minorTickMarkElement.getValue());
    }

    final void setMinorTickMarkElement(AxisElementStatusEnum value)
    {
        if((getMinorTickMarkElement() == value) && (_minorTickMarkElement.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _minorTickMarkElement.setValue(value);
        sendUpdateNeeded();
    }

    // Resets the selected minor tick mark property, or all of them, to their default values.
    final void resetMinorTickMarks(MinorTickMarksPropertyEnum selector)
    {
        // Create array of minor tick mark attributes.
        IAttribute[] jaAttributes=new IAttribute[] {
            _minorTickMarkJustification, _minorTickMarkRange, _minorTickMarkFrequency,
            _minorTickMarkLength, _minorTickMarkColor, _minorTickMarkColorStyle,
            _minorTickMarkStyle, _minorTickMarkWidth, _minorTickMarkClearance,
            _minorTickMarkElement
        };


        // Validate input argument.
        if(!(selector instanceof MinorTickMarksPropertyEnum))
            throw new IllegalArgumentException ("Invalid reset property enumerator specified as argument");


        // ALL covers JUSTIFICATION through ELEMENT. The array above must keep the
        // MinorTickMarksPropertyEnum order, including Range and Frequency right after
        // Justification.
        int iStartReset=(selector == MinorTickMarksPropertyEnum.ALL) ? MinorTickMarksPropertyEnum.JUSTIFICATION.getValue() : selector.getValue();
        int iEndReset=(selector == MinorTickMarksPropertyEnum.ALL) ? MinorTickMarksPropertyEnum.ELEMENT.getValue() : selector.getValue();
        // This turns a MinorTickMarksPropertyEnum value into a zero-based slot in jaAttributes.
        int iBaseIndex=MinorTickMarksPropertyEnum.JUSTIFICATION.getValue();
        boolean bUpdateNecessary=false;


        // Reset attributes one-by-one and record if sendUpdateNeeded() should be called.
        for(int iAttribute=iStartReset;iAttribute <= iEndReset;++iAttribute)
        {
            // If any of the attributes is a user set value then reset() was really called.
            bUpdateNecessary=(bUpdateNecessary || jaAttributes[iAttribute-iBaseIndex].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);


            // Do the reset.
            jaAttributes[iAttribute-iBaseIndex].resetValue();
        }


        // Notify if any real actual reset() calls happened.
        if(bUpdateNecessary)
            sendUpdateNeeded();

        return;
    }

    final AxisJustificationEnum getLabelJustification()
    {
        return((AxisJustificationEnum)_labelJustification.getValue());
    }

    final void setLabelJustification(AxisJustificationEnum value)
    {
        if((getLabelJustification() == value) && (_labelJustification.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _labelJustification.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * When no size is set, this returns NaN rather than 0.
     */
    final double getLabelSize()
    {
        if(_labelSize.getValue() != null)
            return(_labelSize.getValue().doubleValue());
        else
            return(Double.NaN);
    }

    final void setLabelSize(double dValue)
    {
        if((getLabelSize() == dValue) && (_labelSize.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _labelSize.setValue(new Double(dValue));
        sendUpdateNeeded();
    }

    /**
     * When no angle is set, this returns NaN rather than 0.
     */
    final double getLabelTextAngle()
    {
        if(_labelTextAngle.getValue() != null)
            return(_labelTextAngle.getValue().doubleValue());
        else
            return(Double.NaN);
    }

    final void setLabelTextAngle(double dValue)
    {
        if((getLabelTextAngle() == dValue) && (_labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _labelTextAngle.setValue(new Double(dValue));
        sendUpdateNeeded();
    }

    final BillboardTextAngleRangeEnum getRestrictLabelBillboardTextAngle()
    {
        return((BillboardTextAngleRangeEnum)_restrictLabelBillboardTextAngle.getValue());
    }

    final void setRestrictLabelBillboardTextAngle(BillboardTextAngleRangeEnum value)
    {
        if((getRestrictLabelBillboardTextAngle() == value) && (_restrictLabelBillboardTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _restrictLabelBillboardTextAngle.setValue(value);
        sendUpdateNeeded();
    }

    final TextHorizontalAlignmentEnum getLabelTextHorizontalAlignment()
    {
        return((TextHorizontalAlignmentEnum)_labelTextHorizontalAlignment.getValue());
    }

    final void setLabelTextHorizontalAlignment(TextHorizontalAlignmentEnum value)
    {
        if((getLabelTextHorizontalAlignment() == value) && (_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _labelTextHorizontalAlignment.setValue(value);
        sendUpdateNeeded();
    }

    final TextVerticalAlignmentEnum getLabelTextVerticalAlignment()
    {
        return((TextVerticalAlignmentEnum)_labelTextVerticalAlignment.getValue());
    }

    final void setLabelTextVerticalAlignment(TextVerticalAlignmentEnum value)
    {
        if((getLabelTextVerticalAlignment() == value) && (_labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _labelTextVerticalAlignment.setValue(value);
        sendUpdateNeeded();
    }

    final TextJustificationEnum getLabelTextJustification()
    {
        return((TextJustificationEnum)_labelTextJustification.getValue());
    }

    final void setLabelTextJustification(TextJustificationEnum value)
    {
        if((getLabelTextJustification() == value) && (_labelTextJustification.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _labelTextJustification.setValue(value);
        sendUpdateNeeded();
    }

    final Color getLabelTextColor()
    {
        return(_labelTextColor.getValue());
    }

    final void setLabelTextColor(Color colorA)
    {
        // This is read before the write so the new colour can be compared with the current one.
        Color colorB=getLabelTextColor();


        // Don't bother to do work if the same color is re-set by user on the attribute already.
        if((colorB != null) && (colorB.equals(colorA)) && (_labelTextColor.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;


        _labelTextColor.setValue(colorA);
        sendUpdateNeeded();
    }

    final AxisColorStyleEnum getLabelColorStyle()
    {
        return((AxisColorStyleEnum)_labelColorStyle.getValue());
    }

    final void setLabelColorStyle(AxisColorStyleEnum value)
    {
        if((getLabelColorStyle() == value) && (_labelColorStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _labelColorStyle.setValue(value);
        sendUpdateNeeded();
    }

    /**
     * When no clearance is set, this returns NaN rather than 0.
     */
    final double getLabelClearance()
    {
        if(_labelClearance.getValue() != null)
            return(_labelClearance.getValue().doubleValue());
        else
            return(Double.NaN);
    }

    final void setLabelClearance(double dValue)
    {
        if((getLabelClearance() == dValue) && (_labelClearance.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _labelClearance.setValue(new Double(dValue));
        sendUpdateNeeded();
    }

    final String getLabelFontFamily()
    {
        return(_labelFontFamily.getValue());
    }

    final void setLabelFontFamily(String strValue)
    {
        if((getLabelFontFamily() == strValue) && (_labelFontFamily.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _labelFontFamily.setValue(strValue);
        sendUpdateNeeded();
    }

    final FontStyleEnum getLabelFontStyle()
    {
        return((FontStyleEnum)_labelFontStyle.getValue());
    }

    final void setLabelFontStyle(FontStyleEnum value)
    {
        if((getLabelFontStyle() == value) && (_labelFontStyle.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _labelFontStyle.setValue(value);
        sendUpdateNeeded();
    }

    final FontWeightEnum getLabelFontWeight()
    {
        return((FontWeightEnum)_labelFontWeight.getValue());
    }

    final void setLabelFontWeight(FontWeightEnum value)
    {
        if((getLabelFontWeight() == value) && (_labelFontWeight.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
            return;

        _labelFontWeight.setValue(value);
        sendUpdateNeeded();
    }

    /***************************************************************************
     * Returns the status of the label element.
     * @return the status of the label element
     ***************************************************************************/
    final AxisElementStatusEnum getLabelElement() {
        // The cast fails with ClassCastException if the attribute holds any other type. The result
        // may be null when nothing is set.
        return (AxisElementStatusEnum) _labelElement.getValue();
    }

    /***************************************************************************
     * Sets the status of the label element.
     * @param labelElement the new Value of LabelElement
     ***************************************************************************/
    final void setLabelElement(AxisElementStatusEnum labelElement) {
        // This is the pattern used by every setter in this class. The value is written when it
        // differs, or when the attribute is not yet SET_BY_USER. Setting a value equal to an
        // inherited or default one therefore still writes it, which leaves the attribute in
        // whatever mode setValue applies, and sends an update. Only a repeat of the user's own
        // value does nothing.
        if (getLabelElement() != labelElement ||
            (this._labelElement.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._labelElement.setValue(labelElement);
            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns whether to draw labels at the minimum and maximum label positions
     * along the unit line.
     * @return whether to draw labels at the minimum and maximum label positions
     ***************************************************************************/
    final AxisElementEndsEnum getLabelEnds() {
        return (AxisElementEndsEnum) _labelEnds.getValue();
    }

    /***************************************************************************
     * Sets whether to draw labels at the minimum and maximum label positions
     * along the unit line.
     * @param labelEnds the new Value of LabelEnds
     ***************************************************************************/
    final void setLabelEnds(AxisElementEndsEnum labelEnds) {
        // A different constant, or any mode other than SET_BY_USER, writes the value and sends an
        // update.
        if (getLabelEnds() != labelEnds ||
            (this._labelEnds.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._labelEnds.setValue(labelEnds);
            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns whether to draw parts of labels that are behind or obscured.
     * @return whether to draw parts of labels that are behind or obscured
     ***************************************************************************/
    final AxisElementStatusEnum getBehindAndObscuredLabels() {
        return (AxisElementStatusEnum) _behindAndObscuredLabels.getValue();
    }

    /***************************************************************************
     * Sets whether to draw parts of labels that are behind or obscured.
     * @param behindAndObscuredLabels the new Value of BehindAndObscuredLabels
     ***************************************************************************/
    final void setBehindAndObscuredLabels(
        AxisElementStatusEnum behindAndObscuredLabels) {
        // A different constant, or any mode other than SET_BY_USER, writes the value and sends an
        // update.
        if (getBehindAndObscuredLabels() != behindAndObscuredLabels ||
            (this._behindAndObscuredLabels.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._behindAndObscuredLabels.setValue(behindAndObscuredLabels);
            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the type of label filtering policy to use.
     * @return the type of label filtering policy to use
     ***************************************************************************/
    final LabelFilteringEnum getLabelFiltering() {
        return (LabelFilteringEnum) _labelFiltering.getValue();
    }

    /***************************************************************************
     * Sets the type of label filtering policy to use.
     * @param labelFiltering the new Value of LabelFiltering
     ***************************************************************************/
    final void setLabelFiltering(LabelFilteringEnum labelFiltering) {
        // LabelFilteringEnum constants are compared by identity, and a non-user mode forces the
        // write.
        if (getLabelFiltering() != labelFiltering ||
            (this._labelFiltering.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._labelFiltering.setValue(labelFiltering);
            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Resets the specified label attribute to its default
     * @param resetProperties AxisLabelsPropertyEnums identifying which property of labels to reset
     ***************************************************************************/
    final void resetLabelProperties(
        AxisLabelsPropertyEnum resetProperties) {
        boolean valueChanged = false;
        // The array order must follow the numeric order of AxisLabelsPropertyEnum from SIZE to
        // FILTERING, because an enum value minus SIZE's value is the index used below. If SIZE has
        // value s, the value s+3 selects index 3, which is _labelFontWeight. This order differs
        // from the field declarations; inserting or moving an entry here, or in the enum, without
        // the other resets the wrong attribute.
        IAttribute[] allLabelAttributes =
            new IAttribute[] { _labelSize,
            _labelFontFamily,
            _labelFontStyle, _labelFontWeight, _labelTextAngle, _restrictLabelBillboardTextAngle, _labelJustification, _labelTextHorizontalAlignment,
            _labelTextVerticalAlignment, _labelTextJustification,
            _labelTextColor, _labelColorStyle, _labelClearance,
            _labelElement,
            _labelEnds, _labelFiltering};

        // The parameter type already guarantees an AxisLabelsPropertyEnum, so this test is false
        // only for null. A null argument therefore gets an IllegalArgumentException here rather
        // than a NullPointerException at the ALL comparison.
        if (!(resetProperties instanceof AxisLabelsPropertyEnum)) {
            throw new IllegalArgumentException(
                "Invalid reset property enumerator specified as argument");
        }
        // Figure out which properties to set according to the resetProperties value
        int lowerLimit,
            upperLimit;
        // ALL widens the range to every label property from SIZE to FILTERING, which is 16 entries
        // at indexes 0 to 15. Any other value resets exactly one attribute, because the lower and
        // upper limits are then equal.
        lowerLimit = ((resetProperties == AxisLabelsPropertyEnum.ALL) ?
            AxisLabelsPropertyEnum.SIZE.getValue() : resetProperties.getValue());
        upperLimit = ((resetProperties == AxisLabelsPropertyEnum.ALL) ?
            AxisLabelsPropertyEnum.FILTERING.getValue() : resetProperties.getValue());

        int minValue = AxisLabelsPropertyEnum.SIZE.getValue();

        // Each attribute is reset whatever its source mode, but only one that was SET_BY_USER
        // counts as a change. Resetting attributes that were all inherited or defaulted sends no
        // update.
        for (int i = lowerLimit; i <= upperLimit; i++) {
            if (!valueChanged &&
                (allLabelAttributes[i - minValue].getLocalSourceMode() ==
                AttributeSourceModeEnum.SET_BY_USER)) {
                valueChanged = true;
            }
            // Just reset the value, no matter what
            allLabelAttributes[i - minValue].resetValue();

        }
        // If the value of one or more properties have changed, send update needed
        if (valueChanged) {
            // One update covers the whole reset, however many attributes were changed.
            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the first unit position specification.
     * @return the first unit position specification
     ***************************************************************************/
    final Object getFirstUnitPosition() {
        // The result is null when the position was cleared by passing null to the setter.
        return _firstUnitPosition.getValue();
    }

    /***************************************************************************
     * Sets the first unit position specification.
     * @param firstUnitPosition the new Value of FirstUnitPosition
     ***************************************************************************/
    final void setFirstUnitPosition(Object firstUnitPosition) {
        // Explicitly setting the value to null resets the source mode
        // back to UNSET, not SET_BY_USER.
        if (firstUnitPosition == null) {
            // Null is stored with the UNSET source mode instead of the mode setValue applies. An
            // update is sent only when the attribute was not already UNSET, so clearing an
            // attribute that is already clear is silent.
            if (this._firstUnitPosition.getLocalSourceMode() !=
                AttributeSourceModeEnum.UNSET) {
                // If the attribute is currently set, then set it to null with
                // an UNSET source mode
                this._firstUnitPosition.setValue(firstUnitPosition,
                    AttributeSourceModeEnum.UNSET);

                this.sendUpdateNeeded();
            }
            else {
                // The null is still written while the attribute is already UNSET. This keeps the
                // stored value null and the mode UNSET, and no update is sent.
                this._firstUnitPosition.setValue(firstUnitPosition,
                    AttributeSourceModeEnum.UNSET);
            }
        }
        else if (getFirstUnitPosition() != firstUnitPosition ||
            (this._firstUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._firstUnitPosition.setValue(firstUnitPosition);

            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the second unit position specification.
     * @return the second unit position specification
     ***************************************************************************/
    final Object getSecondUnitPosition() {
        // The result is null after the position has been cleared.
        return _secondUnitPosition.getValue();

    }

    /***************************************************************************
     * Sets the second unit position specification.
     * @param secondUnitPosition the new Value of SecondUnitPosition
     ***************************************************************************/
    final void setSecondUnitPosition(Object secondUnitPosition) {
        // Explicitly setting the value to null resets the source mode
        // back to UNSET, not SET_BY_USER.
        if (secondUnitPosition == null) {
            // Null clears to UNSET, and only a transition away from another mode sends an update.
            if (this._secondUnitPosition.getLocalSourceMode() !=
                AttributeSourceModeEnum.UNSET) {
                this._secondUnitPosition.setValue(secondUnitPosition,
                    AttributeSourceModeEnum.UNSET);

                this.sendUpdateNeeded();
            }
            else {
                // This branch leaves the attribute null and UNSET without sending an update.
                this._secondUnitPosition.setValue(secondUnitPosition,
                    AttributeSourceModeEnum.UNSET);
            }
        }
        else if (this.getSecondUnitPosition() != secondUnitPosition ||
            (this._secondUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {

            this._secondUnitPosition.setValue(secondUnitPosition);

            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the units of the first unit position specification. See
     * AxisCoordinateUnits.
     * @return the units of the first unit position specification
     ***************************************************************************/
    final AxisCoordinateUnitsEnum getFirstUnitPositionUnits() {
        return (AxisCoordinateUnitsEnum) _firstUnitPositionUnits.getValue();
    }

    /***************************************************************************
     * Sets the units of the first unit position specification. See
     * AxisCoordinateUnits.
     * @param firstUnitPositionUnits the new Value of FirstUnitPositionUnits
     ***************************************************************************/
    final void setFirstUnitPositionUnits(
        AxisCoordinateUnitsEnum firstUnitPositionUnits) {
        // Check if the new unit type is actually different from the cached one
        if (this.getFirstUnitPositionUnits() != firstUnitPositionUnits ||
            (this._firstUnitPositionUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._firstUnitPositionUnits.setValue(firstUnitPositionUnits);
            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the units of the second unit position specification. See
     * AxisCoordinateUnits.
     * @return the units of the second unit position specification
     ***************************************************************************/
    final AxisCoordinateUnitsEnum getSecondUnitPositionUnits() {
        return (AxisCoordinateUnitsEnum) _secondUnitPositionUnits.getValue();
    }

    /***************************************************************************
     * Sets the units of the second unit position specification. See
     * AxisCoordinateUnits.
     * @param secondUnitPositionUnits the new Value of SecondUnitPositionUnits
     ***************************************************************************/
    final void setSecondUnitPositionUnits(
        AxisCoordinateUnitsEnum secondUnitPositionUnits) {
        // Check if the new unit type is actually different from the cached one
        if (this.getSecondUnitPositionUnits() != secondUnitPositionUnits ||
            (this._secondUnitPositionUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._secondUnitPositionUnits.setValue(secondUnitPositionUnits);
            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns whether the unit string is left justified, center justified, or
     * right justified within the unit area.
     * @return whether the unit string is left justified, center justified, or
     *  right justified within the unit area
     * @see AxisJustificationEnum
     ***************************************************************************/
    final AxisJustificationEnum getUnitJustification() {
        return (AxisJustificationEnum) _unitJustification.getValue();
    }

    /***************************************************************************
     * Sets whether the unit string is left justified, center justified, or right
     * justified within the unit area.
     * @param unitJustification the new Value of UnitJustification
     * @see AxisJustificationEnum
     ***************************************************************************/
    final void setUnitJustification(AxisJustificationEnum unitJustification) {
        if (this.getUnitJustification() != unitJustification ||
            (this._unitJustification.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._unitJustification.setValue(unitJustification);
            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the unit string.
     * @return the unit string
     ***************************************************************************/
    final String getUnitText() {
        return _unitText.getValue();
    }

    /***************************************************************************
     * Sets the unit string.
     * @param unitText the new Value of UnitText
     ***************************************************************************/
    final void setUnitText(String unitText) {
        // Strings are compared by reference. An equal string in a different object still counts as
        // a change and sends an update.
        if (this.getUnitText() != unitText ||
            (this._unitText.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._unitText.setValue(unitText);
            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the size of the unit label string. See TextSize.
     * @return the size of the unit label string
     ***************************************************************************/
    final double getUnitSize() {
        AttributeNumber num = this._unitSize;
        // An attribute with no value reads as NaN rather than throwing.
        if (num.getValue() != null) {
            return (num.getValue().doubleValue());
        }
        return Double.NaN;
    }

    /***************************************************************************
     * Sets the size of the unit label string. See TextSize.
     * @param unitSize the new Value of UnitSize
     ***************************************************************************/
    final void setUnitSize(double unitSize) {
        // NaN never equals anything, including another NaN. While the size is unset, or when NaN
        // is passed in, this test is always true, so the value is written and an update is sent.
        if (this.getUnitSize() != unitSize ||
            (this._unitSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            // The primitive is boxed because the attribute stores a Number object. A NaN argument
            // is stored as a Double holding NaN.
            this._unitSize.setValue(new Double(unitSize));
            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the angle at which the unit string is drawn.
     * @return the angle at which the unit string is drawn
     ***************************************************************************/
    final double getUnitTextAngle() {
        AttributeNumber num = this._unitTextAngle;
        if (num.getValue() != null) {
            return (num.getValue().doubleValue());
        }
        return Double.NaN;
    }

    /***************************************************************************
     * Sets the angle at which the unit string is drawn.
     * @param unitTextAngle the new Value of UnitTextAngle
     ***************************************************************************/
    final void setUnitTextAngle(double unitTextAngle) {
        // When the angle is unset the getter returns NaN, which compares unequal to every
        // argument. A call then always writes and sends an update.
        if (this.getUnitTextAngle() != unitTextAngle ||
            (this._unitTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            // The angle is boxed for the Number attribute, and NaN is stored as is.
            this._unitTextAngle.setValue(new Double(unitTextAngle));
            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns whether to restrict the text angle for the unit string when drawn
     * in a billboarded orientation.
     *
     * @return whether to restrict the text angle for the unit string when drawn
     * in a billboarded orientation
     ***************************************************************************/
    final BillboardTextAngleRangeEnum getRestrictUnitBillboardTextAngle() {
        return (BillboardTextAngleRangeEnum) _restrictUnitBillboardTextAngle.
                getValue();
    }

    /***************************************************************************
     * Sets whether to restrict the text angle for the unit string when drawn
     * in a billboarded orientation.
     *
     * @param restrictUnitBillboardTextAngle the new restrict unit text angle property.
     ***************************************************************************/
    final void setRestrictUnitBillboardTextAngle(BillboardTextAngleRangeEnum
                                                 restrictUnitBillboardTextAngle) {
        // The write also happens when the constant is unchanged but the attribute is still inherited
        // or defaulted.
        if (this.getRestrictUnitBillboardTextAngle() !=
                restrictUnitBillboardTextAngle ||
                (this._restrictUnitBillboardTextAngle.getLocalSourceMode() !=
             AttributeSourceModeEnum.SET_BY_USER)) {
            this._restrictUnitBillboardTextAngle.setValue(
                    restrictUnitBillboardTextAngle);
            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the horizontal alignment of the unit string. See
     * TextHorizontalAlignmentEnum for information on each option.
     * @return the horizontal alignment of the unit string
     ***************************************************************************/
    final TextHorizontalAlignmentEnum getUnitTextHorizontalAlignment() {
        return (TextHorizontalAlignmentEnum) _unitTextHorizontalAlignment.
            getValue();
    }

    /***************************************************************************
     * Sets the horizontal alignment of the unit string. See
     * TextHorizontalAlignmentEnum for information on each option.
     * @param unitTextHorizontalAlignment the new Value of
     *  UnitTextHorizontalAlignment
     ***************************************************************************/
    final void setUnitTextHorizontalAlignment(
        TextHorizontalAlignmentEnum unitTextHorizontalAlignment) {
        if (this.getUnitTextHorizontalAlignment() != unitTextHorizontalAlignment ||
            (this._unitTextHorizontalAlignment.getLocalSourceMode() !=
            AttributeSourceModeEnum.SET_BY_USER)) {
            this._unitTextHorizontalAlignment.setValue(unitTextHorizontalAlignment);
            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the vertical alignment of the unit string. See
     * TextVerticalAlignmentEnum for information on each option.
     * @return the vertical alignment of the unit string
     ***************************************************************************/
    final TextVerticalAlignmentEnum getUnitTextVerticalAlignment() {
        return (TextVerticalAlignmentEnum) _unitTextVerticalAlignment.getValue();
    }

    /***************************************************************************
     * Sets the vertical alignment of the unit string. See
     * TextVerticalAlignmentEnum for information on each option.
     * @param unitTextVerticalAlignment the new Value of UnitTextVerticalAlignment
     ***************************************************************************/
    final void setUnitTextVerticalAlignment(
        TextVerticalAlignmentEnum unitTextVerticalAlignment) {
        if (this.getUnitTextVerticalAlignment() != unitTextVerticalAlignment ||
            (this._unitTextVerticalAlignment.getLocalSourceMode() !=
            AttributeSourceModeEnum.SET_BY_USER)) {
            this._unitTextVerticalAlignment.setValue(unitTextVerticalAlignment);

            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the justification of the unit string. See TextJustificationEnum
     * for information on each option.
     * @return the justification of the unit string
     ***************************************************************************/
    final TextJustificationEnum getUnitTextJustification() {
        return (TextJustificationEnum) _unitTextJustification.getValue();
    }

    /***************************************************************************
     * Sets the justification of the unit string. See TextJustificationEnum
     * for information on each option.
     * @param unitTextJustification the new Value of UnitTextJustification
     ***************************************************************************/
    final void setUnitTextJustification(
        TextJustificationEnum unitTextJustification) {
        if (this.getUnitTextJustification() != unitTextJustification ||
            (this._unitTextJustification.getLocalSourceMode() !=
            AttributeSourceModeEnum.SET_BY_USER)) {
            this._unitTextJustification.setValue(unitTextJustification);

            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the color of the unit string.
     * @return the color of the unit string
     ***************************************************************************/
    final java.awt.Color getUnitTextColor() {
        return _unitTextColor.getValue();
    }

    /***************************************************************************
     * Sets the color of the unit string.
     * @param unitTextColor the new Value of UnitTextColor
     ***************************************************************************/
    final void setUnitTextColor(java.awt.Color unitTextColor) {
        // The current colour is read before the write, so the comparison uses the old value.
        Color currentColor = this.getUnitTextColor();
        // A null current colour is handled first, so equals is never called on null. A null
        // argument makes equals return false, so it is written.
        if (currentColor == null || !currentColor.equals(unitTextColor) ||
            (this._unitTextColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._unitTextColor.setValue(unitTextColor);
            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns whether the unit string is drawn using the color specified by the
     * Color attribute, or whether it is drawn using the same color as the line.
     * An AxisColorStyleEnum of COLOR instructs the Axis to draw the unit string
     * using the color specified by the Color attribute. An AxisColorStyleEnum of
     * LINECOLOR instructs the Axis to draw the unit string using the same color
     * as the line.
     * @return whether the unit string is drawn using the color specified by the
     *  Color attribute, or whether it is drawn using the same color as the line
     * @see AxisColorStyleEnum
     ***************************************************************************/
    final AxisColorStyleEnum getUnitColorStyle() {
        return (AxisColorStyleEnum) _unitColorStyle.getValue();
    }

    /***************************************************************************
     * Sets whether the unit string is drawn using the color specified by the
     * Color attribute, or whether it is drawn using the same color as the line.
     * An AxisColorStyleEnum of COLOR instructs the Axis to draw the unit string
     * using the color specified by the Color attribute. An AxisColorStyleEnum of
     * LINECOLOR instructs the Axis to draw the unit string using the same color
     * as the line.
     * @param unitColorStyle the new Value of UnitColorStyle
     * @see AxisColorStyleEnum
     ***************************************************************************/
    final void setUnitColorStyle(AxisColorStyleEnum unitColorStyle) {
        if (this.getUnitColorStyle() != unitColorStyle ||
            (this._unitColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._unitColorStyle.setValue(unitColorStyle);

            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the clearance of the unit string. See TextSize.
     * @return the clearance of the unit string
     ***************************************************************************/
    final double getUnitClearance() {
        AttributeNumber num = this._unitClearance;
        if (num.getValue() != null) {
            return (num.getValue().doubleValue());
        }
        return Double.NaN;
    }

    /***************************************************************************
     * Sets the clearance of the unit string. See TextSize.
     * @param unitClearance the new Value of UnitClearance
     ***************************************************************************/
    final void setUnitClearance(double unitClearance) {
        // NaN from an unset clearance makes this test true for every argument.
        if (this.getUnitClearance() != unitClearance ||
            (this._unitClearance.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            // The clearance is boxed for the Number attribute, and NaN is stored as is.
            this._unitClearance.setValue(new Double(unitClearance));

            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the font family of the unit string.
     * @return the font family of the unit string
     ***************************************************************************/
    final String getUnitFontFamily() {
        return _unitFontFamily.getValue();
    }

    /***************************************************************************
     * Sets the font family of the unit string.
     * @param unitFontFamily the new Value of UnitFontFamily
     ***************************************************************************/
    final void setUnitFontFamily(String unitFontFamily) {
        // The comparison is by reference, so an equal family name in a different String object is
        // written again.
        if (this.getUnitFontFamily() != unitFontFamily ||
            (this._unitFontFamily.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._unitFontFamily.setValue(unitFontFamily);

            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the font style of the unit string. See FontStyleEnum for more
     * information about this attribute.
     * @return the font style of the unit string
     ***************************************************************************/
    final FontStyleEnum getUnitFontStyle() {
        return ((FontStyleEnum) _unitFontStyle.getValue());
    }

    /***************************************************************************
     * Sets the font style of the unit string. See FontStyleEnum for more
     * information about this attribute.
     * @param unitFontStyle the new Value of UnitFontStyle
     ***************************************************************************/
    final void setUnitFontStyle(FontStyleEnum unitFontStyle) {
        if (this.getUnitFontStyle() != unitFontStyle ||
            (this._unitFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._unitFontStyle.setValue(unitFontStyle);

            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the weight of the font used to draw the unit text.
     * @return the weight of the font used to draw the unit text
     ***************************************************************************/
    final FontWeightEnum getUnitFontWeight() {
        return ((FontWeightEnum) _unitFontWeight.getValue());
    }

    /***************************************************************************
     * Sets the weight of the font used to draw the unit text.
     * @param unitFontWeight the new Value of UnitFontWeight
     ***************************************************************************/
    final void setUnitFontWeight(FontWeightEnum unitFontWeight) {
        if (this.getUnitFontWeight() != unitFontWeight ||
            (this._unitFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._unitFontWeight.setValue(unitFontWeight);

            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the status of the unit element.
     * @return the status of the unit element
     ***************************************************************************/
    final AxisElementStatusEnum getUnitElement() {
        return (AxisElementStatusEnum) _unitElement.getValue();
    }

    /***************************************************************************
     * Sets the status of the unit element.
     * @param unitElement the new Value of UnitElement
     ***************************************************************************/
    final void setUnitElement(AxisElementStatusEnum unitElement) {
        if (this.getUnitElement() != unitElement ||
            (this._unitElement.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._unitElement.setValue(unitElement);

            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Resets the specified unit attribute to its default
     * @param resetProperty AxisUnitPropertyEnums identifying which property to reset
     ***************************************************************************/
    final void resetUnitProperties(AxisUnitPropertyEnum resetProperty) {
        boolean valueChanged = false;
        // The array order must follow the numeric order of AxisUnitPropertyEnum from
        // FIRST_POSITION to ELEMENT, because an enum value minus FIRST_POSITION's value is the
        // index used below. There are 19 entries, so ALL covers indexes 0 to 18. If FIRST_POSITION
        // has value f, the value f+4 selects _unitText.
        IAttribute[] allUnitAttributes = {
            _firstUnitPosition,
            _secondUnitPosition,
            _firstUnitPositionUnits,
            _secondUnitPositionUnits,
            _unitText,
            _unitSize,
            _unitFontFamily,
            _unitFontStyle,
            _unitFontWeight,
            _unitTextAngle,
            _restrictUnitBillboardTextAngle,
            _unitJustification,
            _unitTextHorizontalAlignment,
            _unitTextVerticalAlignment,
            _unitTextJustification,
            _unitTextColor,
            _unitColorStyle,
            _unitClearance,
            _unitElement};

        // This test is false only for null, so a null argument gets an IllegalArgumentException.
        if (!(resetProperty instanceof AxisUnitPropertyEnum)) {
            throw new IllegalArgumentException(
                "Invalid reset property enumerator specified as argument");
        }
        int lowerLimit,
            upperLimit;
        // ALL covers FIRST_POSITION through ELEMENT. Any other value gives equal limits, so one
        // attribute is reset.
        lowerLimit = ((resetProperty == AxisUnitPropertyEnum.ALL) ?
            AxisUnitPropertyEnum.FIRST_POSITION.getValue() : resetProperty.getValue());
        upperLimit = ((resetProperty == AxisUnitPropertyEnum.ALL) ?
            AxisUnitPropertyEnum.ELEMENT.getValue() : resetProperty.getValue());
        int minValue = AxisUnitPropertyEnum.FIRST_POSITION.getValue();

        // Only attributes that were SET_BY_USER mark a change. The reset itself runs for every
        // index in the range.
        for (int i = lowerLimit; i <= upperLimit; i++) {
            if (!valueChanged &&
                (allUnitAttributes[i - minValue].getLocalSourceMode() ==
                AttributeSourceModeEnum.SET_BY_USER)) {
                valueChanged = true;
            }
            // Reset the value, no matter what
            allUnitAttributes[i - minValue].resetValue();
        }
        // If the value of one or more properties has changed, send update needed
        if (valueChanged) {
            // One update covers the whole reset range.
            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the first text position specification.
     * @return the first text position specification
     ***************************************************************************/
    final Object getFirstTextPosition() {
        // The result is null after the position has been cleared.
        return _firstTextPosition.getValue();

    }

    /***************************************************************************
     * Sets the first text position specification.
     * @param firstTextPosition the new Value of FirstTextPosition
     ***************************************************************************/
    final void setFirstTextPosition(Object firstTextPosition) {
        // Explicitly setting the value to null resets the source mode
        // back to UNSET, not SET_BY_USER.
        if (firstTextPosition == null) {
            // Null clears to UNSET, and an update is sent only if the attribute was set before.
            if (this._firstTextPosition.getLocalSourceMode() !=
                AttributeSourceModeEnum.UNSET) {
                // If the attribute is currently set, then set it to null with
                // an UNSET source mode
                this._firstTextPosition.setValue(firstTextPosition,
                    AttributeSourceModeEnum.UNSET);

                this.sendUpdateNeeded();
            }
            else {
                // The attribute is already UNSET, so the null is rewritten with no update.
                this._firstTextPosition.setValue(firstTextPosition,
                    AttributeSourceModeEnum.UNSET);
            }
        }
        else if (this.getFirstTextPosition() != firstTextPosition ||
            (this._firstTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._firstTextPosition.setValue(firstTextPosition);

            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the second text position specification.
     * @return the second text position specification
     ***************************************************************************/
    final Object getSecondTextPosition() {
        // The result is null after the position has been cleared.
        return _secondTextPosition.getValue();

    }

    /***************************************************************************
     * Sets the second text position specification.
     * @param secondTextPosition the new Value of SecondTextPosition
     ***************************************************************************/
    final void setSecondTextPosition(Object secondTextPosition) {
        // Explicitly setting the value to null resets the source mode
        // back to UNSET, not SET_BY_USER.
        if (secondTextPosition == null) {
            // Null clears to UNSET, and an update is sent only if the attribute was set before.
            if (this._secondTextPosition.getLocalSourceMode() !=
                AttributeSourceModeEnum.UNSET) {
                // If the attribute is currently set, then set it to null with
                // an UNSET source mode
                this._secondTextPosition.setValue(secondTextPosition,
                    AttributeSourceModeEnum.UNSET);

                this.sendUpdateNeeded();
            }
            else {
                // The attribute is already UNSET, so the null is rewritten with no update.
                this._secondTextPosition.setValue(secondTextPosition,
                    AttributeSourceModeEnum.UNSET);
            }
        }
        else if (this.getSecondTextPosition() != secondTextPosition ||
            (this._secondTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._secondTextPosition.setValue(secondTextPosition);

            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the units of the first text position specification. See
     * AxisCoordinateUnitsEnum.
     * @return the units of the first text position specification
     ***************************************************************************/
    final AxisCoordinateUnitsEnum getFirstTextPositionUnits() {
        return (AxisCoordinateUnitsEnum) _firstTextPositionUnits.getValue();
    }

    /***************************************************************************
     * Sets the units of the first text position specification. See
     * AxisCoordinateUnitsEnum.
     * @param firstTextPositionUnits the new Value of FirstTextPositionUnits
     ***************************************************************************/
    final void setFirstTextPositionUnits(
        AxisCoordinateUnitsEnum firstTextPositionUnits) {
        if (this.getFirstTextPositionUnits() != firstTextPositionUnits ||
            (this._firstTextPositionUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._firstTextPositionUnits.setValue(firstTextPositionUnits);

            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the units of the second text position specification. See
     * AxisCoordinateUnitsEnum.
     * @return the units of the second text position specification
     ***************************************************************************/
    final AxisCoordinateUnitsEnum getSecondTextPositionUnits() {
        return (AxisCoordinateUnitsEnum) _secondTextPositionUnits.getValue();
    }

    /***************************************************************************
     * Sets the units of the second text position specification. See
     * AxisCoordinateUnitsEnum.
     * @param secondTextPositionUnits the new Value of SecondTextPositionUnits
     ***************************************************************************/
    final void setSecondTextPositionUnits(
        AxisCoordinateUnitsEnum secondTextPositionUnits) {
        if (this.getSecondTextPositionUnits() != secondTextPositionUnits ||
            (this._secondTextPositionUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._secondTextPositionUnits.setValue(secondTextPositionUnits);

            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns whether the text string is left justified, center justified, or
     * right justified within the unit area. See AxisJustificationEnum.
     * @return whether the text string is left justified, center justified, or
     * right justified within the unit area
     ***************************************************************************/
    final AxisJustificationEnum getTextJustification() {
        return (AxisJustificationEnum) _textJustification.getValue();
    }

    /***************************************************************************
     * Sets whether the text string is left justified, center justified, or right
     * justified within the unit area. See AxisJustificationEnum.
     * @param textJustification the new Value of TextJustification
     ***************************************************************************/
    final void setTextJustification(AxisJustificationEnum textJustification) {
        if (this.getTextJustification() != textJustification ||
            (this._textJustification.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._textJustification.setValue(textJustification);

            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the text string attribute.
     * @return the text string attribute
     ***************************************************************************/
    final String getTextText() {
        return _textText.getValue();
    }

    /***************************************************************************
     * Sets the text string attribute.
     * @param textText the new Value of TextText
     ***************************************************************************/
    final void setTextText(String textText) {
        // The comparison is by reference, so an equal string in a different object is written
        // again and sends an update.
        if (this.getTextText() != textText ||
            (this._textText.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            this._textText.setValue(textText);

            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the size of the text label string. See TextSize.
     * @return the size of the text label string
     ***************************************************************************/
    final double getTextSize() {
        AttributeNumber num = this._textSize;
        if (num.getValue() != null) {
            return (num.getValue().doubleValue());
        }
        return Double.NaN;
    }

    /***************************************************************************
     * Sets the size of the text label string. See TextSize.
     * @param textSize the new Value of TextSize
     ***************************************************************************/
    final void setTextSize(double textSize) {
        // NaN from an unset size makes this test true for every argument.
        if (this.getTextSize() != textSize ||
            (this._textSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            // The size is boxed for the Number attribute, and NaN is stored as is.
            this._textSize.setValue(new Double(textSize));

            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns the angle at which the text string is drawn.
     * @return the angle at which the text string is drawn
     ***************************************************************************/
    final double getTextTextAngle() {
        AttributeNumber num = this._textTextAngle;
        if (num.getValue() != null) {
            return (num.getValue().doubleValue());
        }
        return Double.NaN;
    }

    /***************************************************************************
     * Sets the angle at which the text string is drawn.
     * @param textTextAngle the new Value of TextTextAngle
     ***************************************************************************/
    final void setTextTextAngle(double textTextAngle) {
        // NaN from an unset angle makes this test true for every argument.
        if (this.getTextTextAngle() != textTextAngle ||
            (this._textTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
            // The angle is boxed for the Number attribute, and NaN is stored as is.
            this._textTextAngle.setValue(new Double(textTextAngle));

            this.sendUpdateNeeded();
        }
    }

    /***************************************************************************
     * Returns whether to restrict the text angle for the text string when drawn
     * in a billboarded orientation.
     *
     * @return whether to restrict the text angle for the text string when drawn
     * in a billboarded orientation
     ***************************************************************************/
    final BillboardTextAngleRangeEnum getRestrictTextBillboardTextAngle() {
        // The cast fails if the attribute holds another type. The result is null when nothing is
        // set.
        return (BillboardTextAngleRangeEnum) _restrictTextBillboardTextAngle.
            getValue();
    }

    /**
     * Every setter here writes and sends an update when the value differs or when the attribute's
     * local source mode is anything other than SET_BY_USER. An equal value is therefore still
     * written if it was not set by the user. Only repeating a value that is already user-set is
     * skipped.
     */
    final void setRestrictTextBillboardTextAngle(BillboardTextAngleRangeEnum newVal)
    {
        if (getRestrictTextBillboardTextAngle() != newVal ||
            _restrictTextBillboardTextAngle.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _restrictTextBillboardTextAngle.setValue(newVal);
             sendUpdateNeeded();
        }
    }

    final TextHorizontalAlignmentEnum getTextTextHorizontalAlignment()
    {
        return (TextHorizontalAlignmentEnum) _textTextHorizontalAlignment.getValue();
    }

    final void setTextTextHorizontalAlignment(TextHorizontalAlignmentEnum newVal)
    {
        if (getTextTextHorizontalAlignment() != newVal ||
            _textTextHorizontalAlignment.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _textTextHorizontalAlignment.setValue(newVal);
             sendUpdateNeeded();
        }
    }

    final TextVerticalAlignmentEnum getTextTextVerticalAlignment()
    {
        return (TextVerticalAlignmentEnum) _textTextVerticalAlignment.getValue();
    }

    final void setTextTextVerticalAlignment(TextVerticalAlignmentEnum newVal)
    {
        if (getTextTextVerticalAlignment() != newVal ||
            _textTextVerticalAlignment.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _textTextVerticalAlignment.setValue(newVal);
             sendUpdateNeeded();
        }
    }

    final TextJustificationEnum getTextTextJustification()
    {
        return (TextJustificationEnum) _textTextJustification.getValue();
    }

    final void setTextTextJustification(TextJustificationEnum newVal)
    {
        if (getTextTextJustification() != newVal ||
            _textTextJustification.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _textTextJustification.setValue(newVal);
             sendUpdateNeeded();
        }
    }

    final Color getTextTextColor()
    {
        return _textTextColor.getValue();
    }

    final void setTextTextColor(Color newVal)
    {
        Color colorVal = getTextTextColor();
        // A null stored colour always leads to a write. Color.equals returns false for a null
        // newVal, so passing null writes whenever a colour is stored.
        if ((colorVal == null || !colorVal.equals(newVal)) ||
            _textTextColor.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _textTextColor.setValue(newVal);
             sendUpdateNeeded();
        }
    }

    final AxisColorStyleEnum getTextColorStyle()
    {
        return (AxisColorStyleEnum) _textColorStyle.getValue();
    }

    final void setTextColorStyle(AxisColorStyleEnum newVal)
    {
        if (getTextColorStyle() != newVal ||
            _textColorStyle.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _textColorStyle.setValue(newVal);
             sendUpdateNeeded();
        }
    }

    final double getTextClearance()
    {
        // An unset clearance reads as NaN. Since NaN != newVal is always true, setTextClearance
        // always writes while no value is held, and so does any call that passes NaN.
        return _textClearance.getValue() != null ? _textClearance.getValue().doubleValue() : Double.NaN;
    }

    final void setTextClearance(double newVal)
    {
        if (getTextClearance() != newVal ||
            _textClearance.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _textClearance.setValue(new Double(newVal));
             sendUpdateNeeded();
        }
    }

    final String getTextFontFamily()
    {
        return _textFontFamily.getValue();
    }

    final void setTextFontFamily(String newVal)
    {
        if (getTextFontFamily() != newVal ||
            _textFontFamily.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _textFontFamily.setValue(newVal);
             sendUpdateNeeded();
        }
    }

    final FontStyleEnum getTextFontStyle()
    {
        return (FontStyleEnum) _textFontStyle.getValue();
    }

    final void setTextFontStyle(FontStyleEnum newVal)
    {
        if (getTextFontStyle() != newVal ||
            _textFontStyle.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _textFontStyle.setValue(newVal);
             sendUpdateNeeded();
        }
    }

    final FontWeightEnum getTextFontWeight()
    {
        return (FontWeightEnum) _textFontWeight.getValue();
    }

    final void setTextFontWeight(FontWeightEnum newVal)
    {
        if (getTextFontWeight() != newVal ||
            _textFontWeight.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _textFontWeight.setValue(newVal);
             sendUpdateNeeded();
        }
    }

    final AxisElementStatusEnum getTextElement()
    {
        return (AxisElementStatusEnum) _textElement.getValue();
    }

    final void setTextElement(AxisElementStatusEnum newVal)
    {
        if (getTextElement() != newVal ||
            _textElement.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _textElement.setValue(newVal);
             sendUpdateNeeded();
        }
    }

    /**
     * Resets one or more text properties of the <I>Axis</I> to the <I>Axis</I> default(s).
     *
     * @param whichProperty Specifies the property of <I>Axis</I> text to reset;
     *    ALL resets every text property from FIRST_POSITION through ELEMENT.
     *
     * @see com.zalnono.openviz2.axis.AxisTextPropertyEnum
     */
    final void resetTextProperties(AxisTextPropertyEnum whichProperty)
    {
        int first, last;
        // Entries must follow AxisTextPropertyEnum order from FIRST_POSITION to ELEMENT, not the
        // field declaration order. Each enum value minus FIRST_POSITION's value is the array
        // index, so the value one above FIRST_POSITION selects index 1, _secondTextPosition.
        // Moving, adding or dropping an entry here makes a reset hit the wrong attribute.
        IAttribute[] attr = { _firstTextPosition,
                              _secondTextPosition,
                              _firstTextPositionUnits,
                              _secondTextPositionUnits,
                              _textText,
                              _textSize,
                              _textFontFamily,
                              _textFontStyle,
                              _textFontWeight,
                              _textTextAngle,
                              _restrictTextBillboardTextAngle,
                              _textJustification,
                              _textTextHorizontalAlignment,
                              _textTextVerticalAlignment,
                              _textTextJustification,
                              _textTextColor,
                              _textColorStyle,
                              _textClearance,
                              _textElement, };

        // If argument value is not one of the above then throw
        if(!(whichProperty instanceof AxisTextPropertyEnum))
        {
            // The parameter is already typed AxisTextPropertyEnum, so this test fails only for
            // null. A null argument therefore ends here with IllegalArgumentException instead of a
            // NullPointerException at getValue below.
            throw new IllegalArgumentException("Invalid reset property " +
                                           "enumerator specified as argument");
        }

        // Set up the start & end
        if(whichProperty == AxisTextPropertyEnum.ALL)
        {
            first = AxisTextPropertyEnum.FIRST_POSITION.getValue();
            last = AxisTextPropertyEnum.ELEMENT.getValue();
        }
        else
        {
            // A single property must lie between FIRST_POSITION and ELEMENT, since its value minus
            // FIRST_POSITION's value indexes the nineteen-entry array. ALL's own value is never
            // used as an index.
            first = last = whichProperty.getValue();
        }

        // The enum value of the first array entry. Subtracting it turns any enum value into an
        // array index.
        int offset = AxisTextPropertyEnum.FIRST_POSITION.getValue();
        boolean bAtLeastOneReset = false;
        for(int i = first; i <= last; i++)
        {
            // The source mode is read before resetValue runs, so the flag records whether a user
            // setting is being discarded. Once the flag is true, the || skips further mode reads,
            // but every attribute in the range is still reset.
            bAtLeastOneReset = (bAtLeastOneReset ||
                  attr[i-offset].getLocalSourceMode() ==
                      AttributeSourceModeEnum.SET_BY_USER);
            attr[i-offset].resetValue();
        }

        // An update is sent only when at least one attribute in the range had been set by the
        // user. Resetting attributes that were not user-set raises no notification.
        if(bAtLeastOneReset)
            sendUpdateNeeded();
    }

    final Color getMajorTickLineColor()
    {
        return _majorTickLineColor.getValue();
    }

    final void setMajorTickLineColor(Color newVal)
    {
        Color colorVal = getMajorTickLineColor();
        if ((colorVal == null || !colorVal.equals(newVal)) ||
            _majorTickLineColor.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _majorTickLineColor.setValue(newVal);
             sendUpdateNeeded();
        }
    }

    final AxisColorStyleEnum getMajorTickLineColorStyle()
    {
        return (AxisColorStyleEnum) _majorTickLineColorStyle.getValue();
    }

    final void setMajorTickLineColorStyle(AxisColorStyleEnum newVal)
    {
        if (getMajorTickLineColorStyle() != newVal ||
            _majorTickLineColorStyle.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _majorTickLineColorStyle.setValue(newVal);
             sendUpdateNeeded();
        }
    }

    final int getMajorTickLineStyle()
    {
        return _majorTickLineStyle.getValue().intValue();
    }

    final void setMajorTickLineStyle(int newVal)
    {
        if (getMajorTickLineStyle() != newVal ||
            _majorTickLineStyle.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _majorTickLineStyle.setValue(new Integer(newVal));
             sendUpdateNeeded();
        }
    }

    final double getMajorTickLineWidth()
    {
        // As with clearance, an unset width reads as NaN, which makes setMajorTickLineWidth always
        // write.
        return _majorTickLineWidth.getValue() != null ? _majorTickLineWidth.getValue().doubleValue() : Double.NaN;
    }

    final void setMajorTickLineWidth(double newVal)
    {
        if (getMajorTickLineWidth() != newVal ||
            _majorTickLineWidth.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _majorTickLineWidth.setValue(new Double(newVal));
            sendUpdateNeeded();
        }
    }

    final AxisElementStatusEnum getMajorTickLineElement()
    {
        return (AxisElementStatusEnum) _majorTickLineElement.getValue();
    }

    final void setMajorTickLineElement(AxisElementStatusEnum newVal)
    {
        if (getMajorTickLineElement() != newVal ||
            _majorTickLineElement.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _majorTickLineElement.setValue(newVal);
             sendUpdateNeeded();
        }
    }

    final AxisElementEndsEnum getMajorTickLineEnds()
    {
        return (AxisElementEndsEnum) _majorTickLineEnds.getValue();
    }

    final void setMajorTickLineEnds(AxisElementEndsEnum newVal)
    {
        if (getMajorTickLineEnds() != newVal ||
            _majorTickLineEnds.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _majorTickLineEnds.setValue(newVal);
             sendUpdateNeeded();
        }
    }

    /**
     * Resets one or more major tick line properties of the <I>Axis</I> to the
     * <I>Axis</I> default(s).
     *
     * @param whichProperty Specifies the property of major tick lines whose
     *    value is to be set to the default; ALL resets every property from
     *    COLOR through ENDS.
     *
     * @see com.zalnono.openviz2.axis.MajorTickLinesPropertyEnum
     */

    final void resetMajorTickLines(MajorTickLinesPropertyEnum whichProperty)
    {

        int first, last;
        // Entries must follow MajorTickLinesPropertyEnum order from COLOR to ENDS, because each
        // value minus COLOR's value is the index into these six entries. Reordering them resets
        // the wrong attribute.
        IAttribute[] attr = { _majorTickLineColor,
                              _majorTickLineColorStyle,
                              _majorTickLineStyle,
                              _majorTickLineWidth,
                              _majorTickLineElement,
                              _majorTickLineEnds, };

        // If argument value is not one of the above then throw
        if(!(whichProperty instanceof MajorTickLinesPropertyEnum))
        {
            throw new IllegalArgumentException("Invalid reset property " +
                                           "enumerator specified as argument");
        }

        // Set up the start & end
        if(whichProperty == MajorTickLinesPropertyEnum.ALL)
        {
            first = MajorTickLinesPropertyEnum.COLOR.getValue();
            last = MajorTickLinesPropertyEnum.ENDS.getValue();
        }
        else
        {
            // A single property must lie between COLOR and ENDS. Its value minus COLOR's value
            // indexes the six-entry array.
            first = last = whichProperty.getValue();
        }

        int offset = MajorTickLinesPropertyEnum.COLOR.getValue();
        boolean bAtLeastOneReset = false;
        for(int i = first; i <= last; i++)
        {
            bAtLeastOneReset = (bAtLeastOneReset ||
                  attr[i-offset].getLocalSourceMode() ==
                      AttributeSourceModeEnum.SET_BY_USER);
            attr[i-offset].resetValue();
        }

        if(bAtLeastOneReset)
            sendUpdateNeeded();
    }

    final Color getMinorTickLineColor()
    {
        return _minorTickLineColor.getValue();
    }

    final void setMinorTickLineColor(Color newVal)
    {
        Color colorVal = getMinorTickLineColor();
        if ((colorVal == null || !colorVal.equals(newVal)) ||
            _minorTickLineColor.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _minorTickLineColor.setValue(newVal);
             sendUpdateNeeded();
        }
    }

    final AxisColorStyleEnum getMinorTickLineColorStyle()
    {
        return (AxisColorStyleEnum) _minorTickLineColorStyle.getValue();
    }

    final void setMinorTickLineColorStyle(AxisColorStyleEnum newVal)
    {
        if (getMinorTickLineColorStyle() != newVal ||
            _minorTickLineColorStyle.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _minorTickLineColorStyle.setValue(newVal);
             sendUpdateNeeded();
        }
    }

    final int getMinorTickLineStyle()
    {
        return _minorTickLineStyle.getValue().intValue();
    }

    final void setMinorTickLineStyle(int newVal)
    {
        if (getMinorTickLineStyle() != newVal ||
            _minorTickLineStyle.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _minorTickLineStyle.setValue(new Integer(newVal));
             sendUpdateNeeded();
        }
    }

    final double getMinorTickLineWidth()
    {
        // An unset width reads as NaN, which makes setMinorTickLineWidth always write.
        return _minorTickLineWidth.getValue() != null ? _minorTickLineWidth.getValue().doubleValue() : Double.NaN;
    }

    final void setMinorTickLineWidth(double newVal)
    {
        if (getMinorTickLineWidth() != newVal ||
            _minorTickLineWidth.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _minorTickLineWidth.setValue(new Double(newVal));
             sendUpdateNeeded();
        }
    }

    final AxisElementStatusEnum getMinorTickLineElement()
    {
        return (AxisElementStatusEnum) _minorTickLineElement.getValue();
    }

    final void setMinorTickLineElement(AxisElementStatusEnum newVal)
    {
        if (getMinorTickLineElement() != newVal ||
            _minorTickLineElement.getLocalSourceMode() !=
                AttributeSourceModeEnum.SET_BY_USER)
        {
            _minorTickLineElement.setValue(newVal);
             sendUpdateNeeded();
        }
    }

    /**
     * Resets one or more minor tick line properties of the <I>Axis</I> to the
     * <I>Axis</I> default(s).
     *
     * @param whichProperty Specifies the property of minor tick lines whose
     *    value is to be set to the default; ALL resets every property from
     *    COLOR through ELEMENT.
     *
     * @see com.zalnono.openviz2.axis.MinorTickLinesPropertyEnum
     *
     */
    final void resetMinorTickLines(MinorTickLinesPropertyEnum whichProperty)
    {

        int first, last;
        // Entries must follow MinorTickLinesPropertyEnum order from COLOR to ELEMENT, five in all.
        // Minor tick lines have no ends attribute, so ALL stops at ELEMENT.
        IAttribute[] attr = { _minorTickLineColor,
                               _minorTickLineColorStyle,
                               _minorTickLineStyle,
                               _minorTickLineWidth,
                               _minorTickLineElement, };

        // If argument value is not one of the above then throw
        if(!(whichProperty instanceof MinorTickLinesPropertyEnum))
        {
             throw new IllegalArgumentException("Invalid reset property " +
                                            "enumerator specified as argument");
        }

        // Set up the start & end
        if(whichProperty == MinorTickLinesPropertyEnum.ALL)
        {
             first = MinorTickLinesPropertyEnum.COLOR.getValue();
             last = MinorTickLinesPropertyEnum.ELEMENT.getValue();
        }
        else
        {
             // A single property must lie between COLOR and ELEMENT. Its value minus COLOR's value
             // indexes the five-entry array.
             first = last = whichProperty.getValue();
        }

        int offset = MinorTickLinesPropertyEnum.COLOR.getValue();
        boolean bAtLeastOneReset = false;
        for(int i = first; i <= last; i++)
        {
            bAtLeastOneReset = (bAtLeastOneReset ||
                   attr[i-offset].getLocalSourceMode() ==
                       AttributeSourceModeEnum.SET_BY_USER);
            attr[i-offset].resetValue();
        }

        if(bAtLeastOneReset)
            sendUpdateNeeded();
    }

    protected AxisMapSourceProxy _getXAxisMap()
    {
        return _xAxisMap;
    }

    protected AxisMapSourceProxy _getYAxisMap()
    {
        return _yAxisMap;
    }

    protected AxisMapSourceProxy _getZAxisMap()
    {
        return _zAxisMap;
    }

    protected AxisMapSourceProxy _getAxisMapSource()
    {
        // The per-axis map for this component's axis is used only while it is connected. Otherwise
        // the shared _axisMap is returned. Any _axis value other than X or Y, null included, takes
        // the Z branch.
        if (_axis.getValue() == AxisEnum.X )
        {
            if ( _xAxisMap.isConnected())
                return _xAxisMap;
        }

        else if (_axis.getValue() == AxisEnum.Y)
        {
            if ( _yAxisMap.isConnected())
                return _yAxisMap;
        }

        else
        {
            if ( _zAxisMap.isConnected())
                return _zAxisMap;
        }
        return _axisMap;
    }

    protected AxisEnum domainAxisToWorkboxAxis(AxisEnum axis)
    {
        /* Maps a domain axis to the workbox axis for the current AxisOrder;
         * for any order without a table the axis is returned unchanged. */

        final AxisEnum[] axesZXY = { AxisEnum.Y, AxisEnum.Z, AxisEnum.X };
        // Under YZX, X maps to Z, Y to X, and Z to Y. The ZXY and YZX tables here are the inverses
        // of the same-named tables in workboxAxisToDomainAxis.
        final AxisEnum[] axesYZX = { AxisEnum.Z, AxisEnum.X, AxisEnum.Y };
        // YXZ, ZYX and XZY each swap two axes and keep the third. Because a swap undoes itself,
        // these three tables are identical in both mapping methods.
        final AxisEnum[] axesYXZ = { AxisEnum.Y, AxisEnum.X, AxisEnum.Z };
        final AxisEnum[] axesZYX = { AxisEnum.Z, AxisEnum.Y, AxisEnum.X };
        final AxisEnum[] axesXZY = { AxisEnum.X, AxisEnum.Z, AxisEnum.Y };

        // Passed in argument falls into three types: X, Y, and Z.
        // For our purposes we represent these with an integer:

        int whatAxisGroup = axis == AxisEnum.X ? 0 : axis == AxisEnum.Y ? 1 : 2;

        // The tables are indexed by domain axis X=0, Y=1, Z=2. Under ZXY, domain X maps to workbox
        // Y, Y to Z, and Z to X. Any axis other than X or Y, null included, is looked up as Z.
        if(_axisOrder.getValue() == AxisOrderEnum.ZXY)
            return axesZXY[whatAxisGroup];
        else if(_axisOrder.getValue() == AxisOrderEnum.YZX)
            return axesYZX[whatAxisGroup];
        else if(_axisOrder.getValue() == AxisOrderEnum.YXZ)
            return axesYXZ[whatAxisGroup];
        else if(_axisOrder.getValue() == AxisOrderEnum.ZYX)
            return axesZYX[whatAxisGroup];
        else if(_axisOrder.getValue() == AxisOrderEnum.XZY)
            return axesXZY[whatAxisGroup];

        return axis;
    }

    protected AxisEnum workboxAxisToDomainAxis(AxisEnum axis)
    {
        /* Maps a workbox axis back to the domain axis for the current AxisOrder;
         * for any order without a table the axis is returned unchanged. */

        final AxisEnum[] axesZXY = { AxisEnum.Z, AxisEnum.X, AxisEnum.Y };
        // These ZXY and YZX tables undo the ones in domainAxisToWorkboxAxis. ZXY here sends
        // workbox Y back to domain X, matching X to Y there. A change to either table needs the
        // matching change in its partner.
        final AxisEnum[] axesYZX = { AxisEnum.Y, AxisEnum.Z, AxisEnum.X };
        final AxisEnum[] axesYXZ = { AxisEnum.Y, AxisEnum.X, AxisEnum.Z };
        final AxisEnum[] axesZYX = { AxisEnum.Z, AxisEnum.Y, AxisEnum.X };
        final AxisEnum[] axesXZY = { AxisEnum.X, AxisEnum.Z, AxisEnum.Y };

        // Passed in argument falls into three types: X, Y, and Z.
        // For our purposes we represent these with an integer:

        int whatAxisGroup = axis == AxisEnum.X ? 0 : axis == AxisEnum.Y ? 1 : 2;

        // Indexing is by workbox axis X=0, Y=1, Z=2, and an axis other than X or Y is looked up as
        // Z. Applying this after domainAxisToWorkboxAxis under the same order returns the original
        // axis.
        if(_axisOrder.getValue() == AxisOrderEnum.ZXY)
            return axesZXY[whatAxisGroup];
        else if(_axisOrder.getValue() == AxisOrderEnum.YZX)
            return axesYZX[whatAxisGroup];
        else if(_axisOrder.getValue() == AxisOrderEnum.YXZ)
            return axesYXZ[whatAxisGroup];
        else if(_axisOrder.getValue() == AxisOrderEnum.ZYX)
            return axesZYX[whatAxisGroup];
        else if(_axisOrder.getValue() == AxisOrderEnum.XZY)
            return axesXZY[whatAxisGroup];

        return axis;
    }

    /**
     * Derives the axis layout fields from the plane, orientation and cross attributes.
     * @param context the context providing the camera.
     */
    void computeAxisLayout(Context context)
    {
        {//compute the intersections
            double[] firstCrossPt = new double[3];
            double[] secondCrossPt = new double[3];
            double[] camPt = {0, 0 , 4};
            _xPlane = 1;
            _yPlane = 2;
            _zPlane = 3;

            // Coordinate c (1 = x, 2 = y, 3 = z) is read from limits[3-c] and limits[3+c]. For
            // example, x uses limits[2] and limits[4], and z uses limits[0] and limits[6].
            double[] limits = getWorkboxLimits();
            getWorkboxDimensions();

            //first error check attributes
            if (_plane.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET &&
                !(_plane.getValue() instanceof Axis3DPlaneEnum))
                throwAxisException(95, _plane.getValue().toString(),
                                   _plane.getName());
            if (_tickLinePlane.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET &&
                !(_tickLinePlane.getValue() instanceof Axis3DPlaneEnum))
                throwAxisException(96, _tickLinePlane.getValue().toString(),
                                   _tickLinePlane.getName());
            if (_orientation.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET &&
                !(_orientation.getValue() instanceof Axis3DOrientationEnum))
                throwAxisException(97, _orientation.getValue().toString(),
                                   _orientation.getName());

            int axis=0, cross1=0, cross2=0, plane=1;
            if (_actualAxis==AxisEnum.X)
            {
                axis = 0;
            }
            else if (_actualAxis==AxisEnum.Y)
            {
                axis = 1;
            }
            else
            {
                axis = 2;
            }
            // axis is 0-based, but cross1 and cross2 are the 1-based numbers of the other two
            // coordinates in cyclic order: X gives 2,3, Y gives 3,1 and Z gives 1,2.
            cross1 = (axis+1)%3+1;
            cross2 = (axis+2)%3+1;

            IReadOnlyCamera cam = context.getCamera();

            // A singular matrix is rejected with code 163 before inversion. The camera position is
            // then mapped into the same space as the limits so the distances below compare like
            // with like.
            Matrix4x4 ma9 = new Matrix4x4(_matrix.getMatrix());
            double det = ma9.determinant();
            if (Common.isZero(det))
                throwAxisException(163);
            Matrix4x4 ma9Inverse = ma9.invert(det);
            PointFloat3 oldCamPt = cam.getPosition();
            ma9Inverse.transform(oldCamPt, oldCamPt);
            camPt[0] = oldCamPt.getValue(0);
            camPt[1] = oldCamPt.getValue(1);
            camPt[2] = oldCamPt.getValue(2);

            //check plane and tickline plane for invalidity
            if (_plane.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET)
            {
                // A plane perpendicular to the axis cannot contain it, so X rejects YZ, Y rejects
                // XZ and Z rejects XY. Only locally set values are checked here.
                if (_actualAxis==AxisEnum.X)
                {
                    if (_plane.getValue()==Axis3DPlaneEnum.YZ)
                        throwAxisException(87);
                }
                else if (_actualAxis==AxisEnum.Y)
                {
                    if (_plane.getValue()==Axis3DPlaneEnum.XZ)
                    throwAxisException(88);
                }
                else
                {
                    if (_plane.getValue()==Axis3DPlaneEnum.XY)
                    throwAxisException(89);
                }
            }

            if (_tickLinePlane.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET)
            {
                if (_actualAxis==AxisEnum.X)
                {
                    if (_tickLinePlane.getValue()==Axis3DPlaneEnum.YZ)
                        throwAxisException(90);
                }
                else if (_actualAxis==AxisEnum.Y)
                {
                    if (_tickLinePlane.getValue()==Axis3DPlaneEnum.XZ)
                        throwAxisException(91);
                }
                else
                {
                    if (_tickLinePlane.getValue()==Axis3DPlaneEnum.XY)
                        throwAxisException(92);
                }
            }

            int minAndMax[] = new int[3];
            int permutation[] = new int[3];

            // The axis coordinate is fixed at the middle of its range, e.g. limits[2]=0 and
            // limits[4]=10 give 5 for an X axis. It stays there for both corner points.
            firstCrossPt[axis]=(limits[3-(axis+1)]+
                                limits[3+(axis+1)])/2;
            secondCrossPt[axis]=firstCrossPt[axis];

            int bestFirstCross, bestSecondCross, bestFirstCrossSecond;
            int bestSecondCrossSecond;
            double firstCrossValue, secondCrossValue;
            bestFirstCross=bestSecondCross=bestFirstCrossSecond = bestSecondCrossSecond=0;
            firstCrossValue=secondCrossValue=0;

            //go through all corner options and find the ones closest to and farthest from the camera
            for (int firstOption=0; firstOption<2; firstOption++)
            {
                for (int secondOption=0; secondOption<2; secondOption++)
                {
                    firstCrossPt[cross1-1]=limits[3-cross1] +
                        (firstOption%2)*(limits[3+cross1]-limits[3-cross1]);
                    firstCrossPt[cross2-1]=limits[3-cross2] +
                        (secondOption%2)*(limits[3+cross2]-limits[3-cross2]);

                    //squared distance from the camera
                    double currentValue=0;
                    for (int i=0; i<3; i++)
                    {
                        currentValue = currentValue + ((camPt[i]-firstCrossPt[i])*
                                                       (camPt[i]-firstCrossPt[i]));
                    }

                    // The first corner seeds both the nearest and the farthest record. Because the
                    // comparisons are strict, a tie keeps the earlier corner.
                    if (firstOption==0 && secondOption==0)
                    {
                        bestFirstCross = firstOption;
                        bestSecondCross = firstOption;
                        bestFirstCrossSecond = secondOption;
                        bestSecondCrossSecond = secondOption;
                        firstCrossValue = secondCrossValue = currentValue;
                    }
                    if (currentValue < firstCrossValue)
                    {
                        firstCrossValue = currentValue;
                        bestFirstCross = firstOption;
                        bestFirstCrossSecond = secondOption;
                    }
                    if (currentValue > secondCrossValue)
                    {
                        secondCrossValue = currentValue;
                        bestSecondCross = firstOption;
                        bestSecondCrossSecond = secondOption;
                    }
                }
            }//end for (best 3D plane)

            // From here firstCrossPt is the corner nearest the camera and secondCrossPt the
            // farthest one.
            firstCrossPt[cross1-1] = limits[3-cross1] +
                                      bestFirstCross%2 *(limits[3+cross1]-limits[3-cross1]);
            firstCrossPt[cross2-1] = limits[3-cross2] +
                                      bestFirstCrossSecond%2 *
                                          (limits[3+cross2]-limits[3-cross2]);
            secondCrossPt[cross1-1] = limits[3-cross1] +
                                      bestSecondCross%2 *(limits[3+cross1]-limits[3-cross1]);
            secondCrossPt[cross2-1] = limits[3-cross2] +
                                      bestSecondCrossSecond%2 *
                                          (limits[3+cross2]-limits[3-cross2]);

            // Here plane is 1-based and becomes the non-axis coordinate along which the camera is
            // farthest from the nearest corner. A tie keeps the lower coordinate.
            double maxDist = 0;
            boolean firstTime = true;
            for (int i=0; i<3; i++)
            {
                if (i+1==axis+1)
                    continue;
                double disti=firstCrossPt[i]-camPt[i];
                if (firstTime)
                {
                    firstTime=false;
                    maxDist=Math.abs(disti);
                    plane=i+1;
                }
                else if (Math.abs(disti)>maxDist)
                {
                    maxDist=Math.abs(disti);
                    plane=i+1;
                }
            }
            // The chosen coordinate goes last, e.g. plane=3 gives {1,2,3} and plane=1 gives
            // {2,3,1}.
            permutation[0] = plane%3+1;
            permutation[1] = (plane+1)%3+1;
            permutation[2] = plane;

            // Defaults are written with source mode UNSET, so the UNSET tests later in this method
            // and on the next call still treat the tick line plane as derived. With PERPENDICULAR
            // and a plane not matched below, the current value is left as it is.
            if (_tickLinePlane.getLocalSourceMode()==AttributeSourceModeEnum.UNSET)
            {
                if (_actualAxis==AxisEnum.X)
                {
                    if (_plane.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET)
                    {
                        if (_orientation.getValue()==Axis3DOrientationEnum.PERPENDICULAR)
                        {
                            if (_plane.getValue()==Axis3DPlaneEnum.XZ)
                            {
                                _tickLinePlane.setValue
                                    (Axis3DPlaneEnum.XY, AttributeSourceModeEnum.UNSET);
                            }
                            else if (_plane.getValue()==Axis3DPlaneEnum.XY)
                            {
                                _tickLinePlane.setValue
                                    (Axis3DPlaneEnum.XZ, AttributeSourceModeEnum.UNSET);
                            }
                        }
                        else if (_orientation.getValue()==Axis3DOrientationEnum.PARALLEL)
                        {
                            _tickLinePlane.setValue
                                (_plane.getValue(), AttributeSourceModeEnum.UNSET);
                        }
                        else //_orientation==Axis3DOrientationEnum.PROMINENT
                        {
                            _tickLinePlane.setValue
                                (Axis3DPlaneEnum.XY, AttributeSourceModeEnum.UNSET);
                        }
                    }
                    else//plane attribute not set
                    {
                        _tickLinePlane.setValue
                            (Axis3DPlaneEnum.XY, AttributeSourceModeEnum.UNSET);
                    }
                }//end if X
                else if (_actualAxis==AxisEnum.Y)
                {
                    if (_plane.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET)
                    {
                        if (_orientation.getValue()==Axis3DOrientationEnum.PERPENDICULAR)
                        {
                            if (_plane.getValue()==Axis3DPlaneEnum.YZ)
                            {
                                _tickLinePlane.setValue
                                    (Axis3DPlaneEnum.XY, AttributeSourceModeEnum.UNSET);
                            }
                            else if (_plane.getValue()==Axis3DPlaneEnum.XY)
                            {
                                _tickLinePlane.setValue
                                    (Axis3DPlaneEnum.YZ, AttributeSourceModeEnum.UNSET);
                            }
                        }
                        else if (_orientation.getValue()==Axis3DOrientationEnum.PARALLEL)
                        {
                            _tickLinePlane.setValue(_plane.getValue(),
                                                     AttributeSourceModeEnum.UNSET);
                        }
                        else //_orientation==Axis3DOrientationEnum.PROMINENT
                        {
                            _tickLinePlane.setValue
                                (Axis3DPlaneEnum.YZ,AttributeSourceModeEnum.UNSET);
                        }
                    }
                    else //plane attribute not set
                    {
                        _tickLinePlane.setValue
                            (Axis3DPlaneEnum.YZ, AttributeSourceModeEnum.UNSET);
                    }
                }
                else //_actualAxis==AxisEnum.Z
                {
                    if (_plane.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET)
                    {
                        if (_orientation.getValue()==Axis3DOrientationEnum.PERPENDICULAR)
                        {
                            if (_plane.getValue()==Axis3DPlaneEnum.YZ)
                            {
                                _tickLinePlane.setValue
                                    (Axis3DPlaneEnum.XZ, AttributeSourceModeEnum.UNSET);
                            }
                            else if (_plane.getValue()==Axis3DPlaneEnum.XZ)
                            {
                                _tickLinePlane.setValue
                                    (Axis3DPlaneEnum.YZ, AttributeSourceModeEnum.UNSET);
                            }
                        }
                        else if (_orientation.getValue()==Axis3DOrientationEnum.PARALLEL)
                        {
                            _tickLinePlane.setValue(_plane.getValue(),
                                                     AttributeSourceModeEnum.UNSET);
                        }
                        else //_orientation==Axis3DOrientationEnum.PROMINENT
                        {
                            _tickLinePlane.setValue
                                (Axis3DPlaneEnum.XZ, AttributeSourceModeEnum.UNSET);
                        }
                    }
                    else //plane attribute not set
                        _tickLinePlane.setValue
                            (Axis3DPlaneEnum.XZ, AttributeSourceModeEnum.UNSET);
                }
            }

            // The first pass has no earlier direction, hence -1. Its result is passed to the plane
            // pass, and that result is passed to the tick line pass.
            int firstDirection = permutateAxes(context, firstCrossPt, limits, permutation, -1);
            evaluateAxisCrossCoordinates();

            // Unset crosses default to the limits[3-c] end of each non-axis coordinate. The first
            // cross is always the lower-numbered one: X gets y from limits[1] and z from
            // limits[0], Y gets x and z, and Z gets x and y.
            if (_firstCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            {
                if (_actualAxis==AxisEnum.X)
                    _firstCross.setValue
                        (new Double(limits[(1)]), AttributeSourceModeEnum.UNSET);
                else if (_actualAxis==AxisEnum.Y)
                    _firstCross.setValue
                        (new Double(limits[(2)]), AttributeSourceModeEnum.UNSET);
                else //_actualAxis==AxisEnum.Z
                    _firstCross.setValue
                        (new Double(limits[(2)]), AttributeSourceModeEnum.UNSET);
            }
            if (_secondCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
            {
                if (_actualAxis==AxisEnum.X)
                    _secondCross.setValue
                        (new Double(limits[(0)]), AttributeSourceModeEnum.UNSET);
                else if (_actualAxis==AxisEnum.Y)
                    _secondCross.setValue
                        (new Double(limits[(0)]), AttributeSourceModeEnum.UNSET);
                else //_actualAxis==AxisEnum.Z
                    _secondCross.setValue
                        (new Double(limits[(1)]), AttributeSourceModeEnum.UNSET);
            } //end setting unset crosses to current workbox

            double referencePlaneLevelTemp, referenceCrossTemp;
            // In billboard mode the reference comes from the farthest corner. Otherwise it equals
            // the cross values. Either way the lower-numbered coordinate comes first.
            if (_textMode.getValue()==TextModeEnum.BILLBOARD)
            {
                if (_actualAxis==AxisEnum.X)
                {
                    referencePlaneLevelTemp=secondCrossPt[1];
                    referenceCrossTemp=secondCrossPt[2];
                }
                else if (_actualAxis==AxisEnum.Y)
                {
                    referencePlaneLevelTemp=secondCrossPt[0];
                    referenceCrossTemp=secondCrossPt[2];
                }
                else
                {
                    referencePlaneLevelTemp=secondCrossPt[0];
                    referenceCrossTemp=secondCrossPt[1];
                }
            }

            else //text mode==ATTACHED
            {
                referencePlaneLevelTemp = _firstCross.getValue().doubleValue();
                referenceCrossTemp = _secondCross.getValue().doubleValue();
            }

            int min = 0;
            //put the first and second cross values on the two non-axis coordinates
            int crossCount = 0;
            // firstCrossPt now holds the cross values on the two non-axis coordinates and the
            // middle on the axis coordinate. The camera-side tests below use this point.
            for (int i=0; i<3; i++)
            {
                if (i+1==axis+1)
                    continue;
                if (crossCount==0)
                    firstCrossPt[i]=(_firstCross.getValue()).doubleValue();
                else
                    firstCrossPt[i]=(_secondCross.getValue()).doubleValue();
                crossCount++;
            }

            //normal vector for plane is in direction from plane to camera
            if (_plane.getLocalSourceMode()==AttributeSourceModeEnum.UNSET)
            {
                // min ends up as the non-axis index with the largest camera distance, and it is
                // used only by the PROMINENT test further down. tempPlane becomes a non-axis index
                // other than the tick line plane's normal.
                boolean set2 = true;
                double distI;
                double minDist=0;
                int tickPlane;
                int tempPlane = 0;
                if (_tickLinePlane.getValue()==
                    Axis3DPlaneEnum.YZ)
                    tickPlane=0;
                else if (_tickLinePlane.getValue()==
                         Axis3DPlaneEnum.XZ)
                    tickPlane=1;
                else
                    tickPlane=2;

                for (int i=0; i<3; i++)
                {
                    if (i+1==axis+1)
                        continue;
                    distI=firstCrossPt[i]-camPt[i];
                    if (i!=tickPlane)
                        tempPlane=i;
                    if (set2)
                    {
                        min = i;
                        set2 = false;
                        minDist = Math.abs(distI);
                    }
                    else if (Math.abs(distI) > minDist)
                    {
                        min = i;
                        minDist = Math.abs(distI);
                    }

                }
                // The derived plane takes tempPlane as its normal: 0 gives YZ, 1 gives XZ and 2
                // gives XY. It is stored as UNSET, so the override at the end of this block still
                // applies.
                switch (tempPlane)
                {
                    case 0:
                        _plane.setValue
                            (Axis3DPlaneEnum.YZ, AttributeSourceModeEnum.UNSET);
                        break;
                    case 1:
                        _plane.setValue
                            (Axis3DPlaneEnum.XZ, AttributeSourceModeEnum.UNSET);
                        break;
                    case 2:
                        _plane.setValue
                            (Axis3DPlaneEnum.XY, AttributeSourceModeEnum.UNSET);
                        break;
                }
            }

            // From here plane is a 0-based normal index, unlike the 1-based value used above.
            if (_plane.getValue()==Axis3DPlaneEnum.YZ)
                plane=0;
            else if (_plane.getValue()==Axis3DPlaneEnum.XZ)
                plane=1;
            else
                plane=2;

            // The plane's two in-plane coordinates come first and its normal last, all 1-based,
            // e.g. XY (plane=2) gives {1,2,3} and YZ (plane=0) gives {2,3,1}.
            minAndMax[0] = (plane+1)%3+1;
            minAndMax[1] = (plane+2)%3+1;
            minAndMax[2] = plane+1;

            // A negative first entry records that the camera lies on the negative side of the
            // plane along its normal. Only the sign changes, so later code reads the coordinate
            // through Math.abs.
            if (camPt[plane]-firstCrossPt[plane] < 0)
                minAndMax[0] = -minAndMax[0];

            int direction = permutateAxes(context, firstCrossPt, limits, minAndMax, firstDirection);

            _xPlane = minAndMax[0];
            _yPlane = minAndMax[1];
            _zPlane = minAndMax[2];


            // A direction other than 0 or 1 leaves _direction unchanged.
            switch (direction)
            {
                case 0:
                    _direction.setValue(AxisDirectionEnum.X);
                    break;
                case 1:
                    _direction.setValue(AxisDirectionEnum.Y);
                    break;
            }


            // When the plane's normal is the lower-numbered non-axis coordinate, its level is the
            // first cross and the in-plane cross is the second; otherwise the two swap. For an X
            // axis that means the XZ plane takes its level from the first cross (y).
            if (plane==Math.min(cross1, cross2)-1)
            {
                _planeLevel=_firstCross.getValue().doubleValue();
                _cross.setValue(new Double(_secondCross.getValue().doubleValue()));
                _referencePlaneLevel = referencePlaneLevelTemp;
                _referenceCross.setValue
                    (new Double(referenceCrossTemp));
            }

            else
            {
                _planeLevel=_secondCross.getValue().doubleValue();
                _cross.setValue(new Double(_firstCross.getValue().doubleValue()));
                _referencePlaneLevel = referenceCrossTemp;
                _referenceCross.setValue
                    (new Double(referencePlaneLevelTemp));
            }

            // The same mapping and sign rule as for the plane, now applied to the tick line plane.
            if (_tickLinePlane.getValue()==
                Axis3DPlaneEnum.YZ)
                plane=0;
            else if (_tickLinePlane.getValue()==
                     Axis3DPlaneEnum.XZ)
                plane=1;
            else
                plane=2;

            minAndMax[0] = (plane+1)%3+1;
            minAndMax[1] = (plane+2)%3+1;
            minAndMax[2] = plane+1;

            if (camPt[plane]-firstCrossPt[plane] < 0)
                minAndMax[0] = -minAndMax[0];


            //set tick line planes
            permutateAxes(context, firstCrossPt, limits, minAndMax, direction);

            _xTickLinePlane = minAndMax[0];
            _yTickLinePlane = minAndMax[1];
            _zTickLinePlane = minAndMax[2];

            if (plane==Math.min(cross1, cross2)-1)
            {
                _tickLinePlaneLevel=_firstCross.getValue().doubleValue();
                _tickLineCross.setValue(new Double(_secondCross.getValue
                    ().doubleValue()));
            }
            else
            {
                // The reference pair is swapped here so that the copy into the plane below reads
                // it in level, cross order. The swap must stay ahead of that copy.
                _tickLinePlaneLevel=_secondCross.getValue().doubleValue();
                _tickLineCross.setValue
                    (new Double(_firstCross.getValue().doubleValue()));
                //reflect tick line reference
                double tempHolder = referencePlaneLevelTemp;
                referencePlaneLevelTemp=referenceCrossTemp;
                referenceCrossTemp=tempHolder;

            }

            // Only a derived plane is replaced by the tick line plane. A locally set plane is
            // never overridden here.
            if (_plane.getLocalSourceMode()==AttributeSourceModeEnum.UNSET)
            {
                if (_orientation.getValue()==Axis3DOrientationEnum.PROMINENT)
                {
                    // With PROMINENT, the tick line plane is used only when its normal is the
                    // non-axis coordinate farthest from the camera.
                    if (min==plane)
                    {//copy tick line plane into plane
                        _xPlane=_xTickLinePlane;
                        _yPlane=_yTickLinePlane;
                        _zPlane=_zTickLinePlane;
                        _plane.setValue
                            (_tickLinePlane.getValue(), AttributeSourceModeEnum.UNSET);
                        _planeLevel=_tickLinePlaneLevel;
                        _cross.setValue
                            (new Double(_tickLineCross.getValue().doubleValue()));
                        _referencePlaneLevel = referencePlaneLevelTemp;
                        _referenceCross.setValue
                            (new Double(referenceCrossTemp));

                    }
                } //end if PROMINENT
                else if (_orientation.getValue()==Axis3DOrientationEnum.PARALLEL)
                {//copy tick line plane into plane
                    _xPlane=_xTickLinePlane;
                    _yPlane=_yTickLinePlane;
                    _zPlane=_zTickLinePlane;
                    _plane.setValue
                        (_tickLinePlane.getValue(), AttributeSourceModeEnum.UNSET);
                    _planeLevel=_tickLinePlaneLevel;
                    _cross.setValue
                        (new Double(_tickLineCross.getValue().doubleValue()));
                    _referencePlaneLevel = referencePlaneLevelTemp;
                    _referenceCross.setValue
                        (new Double(referenceCrossTemp));
                }
            } //end if (_plane unset)
        }

        // These run after the plane, level and cross fields above have their final values for this
        // call.
        evaluateAxisCrossOffsets();
        evaluateAxisUnitTextCoordinates();

        {
            //set the unit and text position attributes from the first/second
            //position attributes, after initializing them

            _unitXPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
            _unitYPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
            _textXPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
            _textYPosition.setValue(new Double(0), AttributeSourceModeEnum.UNSET);

            // The positions were all just reset to 0, so a first or second attribute that is no
            // longer set falls back to 0 instead of keeping an old value.
            if (_unitFirstPosition.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET)
            {
                if (_actualAxis==AxisEnum.X)
                {
                    // The first position goes to X when the plane's first in-plane coordinate is the
                    // axis's own coordinate, and otherwise to Y. The sign of _xPlane is ignored. For
                    // example, an X axis in a plane with _xPlane of -1 puts the first value on X.
                    if (Math.abs(_xPlane)==1)
                    _unitXPosition.setValue
                      (new Double(_unitFirstPosition.getValue().doubleValue()));
                    else
                    _unitYPosition.setValue
                      (new Double(_unitFirstPosition.getValue().doubleValue()));
                }
                else if (_actualAxis==AxisEnum.Y)
                {
                    if (Math.abs(_xPlane)==2)
                    _unitXPosition.setValue
                      (new Double(_unitFirstPosition.getValue().doubleValue()));
                    else
                    _unitYPosition.setValue
                      (new Double(_unitFirstPosition.getValue().doubleValue()));
                }
                else  //_actualAxis==AxisEnum.Z
                {
                    if (Math.abs(_xPlane)==3)
                    _unitXPosition.setValue
                      (new Double(_unitFirstPosition.getValue().doubleValue()));
                    else
                    _unitYPosition.setValue
                      (new Double(_unitFirstPosition.getValue().doubleValue()));
                }
            }//end of unit first
            // The second position always takes whichever of X and Y the first position did not.
            if (_unitSecondPosition.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET)
            {
                if (_actualAxis==AxisEnum.X)
                {
                    if (Math.abs(_xPlane)==1)
                    _unitYPosition.setValue
                      (new Double(_unitSecondPosition.getValue().doubleValue()));
                    else
                    _unitXPosition.setValue
                      (new Double(_unitSecondPosition.getValue().doubleValue()));
                }
                else if (_actualAxis==AxisEnum.Y)
                {
                    if (Math.abs(_xPlane)==2)
                    _unitYPosition.setValue
                      (new Double(_unitSecondPosition.getValue().doubleValue()));
                    else
                    _unitXPosition.setValue
                      (new Double(_unitSecondPosition.getValue().doubleValue()));
                }
                else  //_actualAxis==AxisEnum.Z
                {
                    if (Math.abs(_xPlane)==3)
                    _unitYPosition.setValue
                      (new Double(_unitSecondPosition.getValue().doubleValue()));
                    else
                    _unitXPosition.setValue
                      (new Double(_unitSecondPosition.getValue().doubleValue()));
                }
            }//end of unit second
            if (_textFirstPosition.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET)
            {
                if (_actualAxis==AxisEnum.X)
                {
                    if (Math.abs(_xPlane)==1)
                    _textXPosition.setValue
                      (new Double(_textFirstPosition.getValue().doubleValue()));
                    else
                    _textYPosition.setValue
                      (new Double(_textFirstPosition.getValue().doubleValue()));
                }
                else if (_actualAxis==AxisEnum.Y)
                {
                    if (Math.abs(_xPlane)==2)
                    _textXPosition.setValue
                      (new Double(_textFirstPosition.getValue().doubleValue()));
                    else
                    _textYPosition.setValue
                      (new Double(_textFirstPosition.getValue().doubleValue()));
                }
                else  //_actualAxis==AxisEnum.Z
                {
                    if (Math.abs(_xPlane)==3)
                    _textXPosition.setValue
                      (new Double(_textFirstPosition.getValue().doubleValue()));
                    else
                    _textYPosition.setValue
                      (new Double(_textFirstPosition.getValue().doubleValue()));
                }
            }//end of text first
            if (_textSecondPosition.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET)
            {
                if (_actualAxis==AxisEnum.X)
                {
                    if (Math.abs(_xPlane)==1)
                    _textYPosition.setValue
                      (new Double(_textSecondPosition.getValue().doubleValue()));
                    else
                    _textXPosition.setValue
                      (new Double(_textSecondPosition.getValue().doubleValue()));
                }
                else if (_actualAxis==AxisEnum.Y)
                {
                    if (Math.abs(_xPlane)==2)
                    _textYPosition.setValue
                      (new Double(_textSecondPosition.getValue().doubleValue()));
                    else
                    _textXPosition.setValue
                      (new Double(_textSecondPosition.getValue().doubleValue()));
                }
                else  //_actualAxis==AxisEnum.Z
                {
                    if (Math.abs(_xPlane)==3)
                    _textYPosition.setValue
                      (new Double(_textSecondPosition.getValue().doubleValue()));
                    else
                    _textXPosition.setValue
                      (new Double(_textSecondPosition.getValue().doubleValue()));
                }
            }//end of text second
        }
    }

    protected final void constructElements() {
        // Must run first: it sets _outputAngle and the matrices that tick marks and text angles
        // below rely on, and it throws when no axle is specified.
        constructAxle();
        IDataMap map = _getColorMap();
        // A color scale needs major tick marks even when no tick element is included, but only if
        // a color map exists.
        if ((_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE)
                || (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE)
                || (_majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
                || (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
                || (_axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && map != null)) {
            // Major ticks and tick lines, and minor ones whose layout is spaced from the majors,
            // need an axle.
            if (!_axleSpecified
                    && (_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE
                            || _majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE
                            || ((_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE
                                    || _minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
                                    && (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER
                                            || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP
                                            || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP
                                            || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)))) {
                throwAxisException(2);
            }

            constructMajorTickMarks();
        }
        if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE
                || _minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE
                || (_axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && map != null)) {
            if (!_majorTickMarkSpecified
                    && (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER
                            || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP
                            || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP
                            || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)) {
                throwAxisException(2);
            }

            if (!_minorTickMarkSpecified) {
                throwAxisException(3);
            } else {
                // Minor layouts that use a step cannot be combined with a major step given as a
                // count.
                if ((_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP
                        || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP
                        || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)
                        && _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                    throwAxisException(4);
                }
                // AXIS_VALUE and X_VALUE minor layouts skip minor tick construction.
                if (_minorTickMarkStepLayout.getValue() != AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE
                        && _minorTickMarkStepLayout.getValue() != AxisMinorTickMarkStepLayoutEnum.X_VALUE) {
                    constructMinorTickMarks();
                }
            }
        }

        if (_labelElement.getValue() == AxisElementStatusEnum.INCLUDE && !_labelSpecified) {
            throwAxisException(5);
        }
        if (_labelData != null) {
            for (int i = 0; i < _labelDataCount; i++) {
                // Relative angle plus the axis angle, not wrapped: 30 on a 350-degree axis gives
                // 380. Only the first _labelDataCount entries are used.
                _labelData[i].setAngle(_labelData[i].getRelativeAngle() + _outputAngle);
            }
        }

        if (_unitElement.getValue() == AxisElementStatusEnum.INCLUDE && !_unitSpecified) {
            throwAxisException(6);
        }
        if (_unitData != null) {
            for (int i = 0; i < _unitDataCount; i++) {
                _unitData[i].setAngle(_unitData[i].getRelativeAngle() + _outputAngle);
            }
        }

        if (_textElement.getValue() == AxisElementStatusEnum.INCLUDE && !_textSpecified) {
            throwAxisException(7);
        }
        if (_textData != null) {
            for (int i = 0; i < _textDataCount; i++) {
                _textData[i].setAngle(_textData[i].getRelativeAngle() + _outputAngle);
            }
        }

        if (_majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE && !_majorTickLineSpecified) {
            throwAxisException(8);
        }

        if (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE && !_minorTickLineSpecified) {
            throwAxisException(9);
        }
    }

    protected final void constructAxle() {
        if (!_axleSpecified) {
            throwAxisException(1);
        }
        double dx = _xEnd - _xStart;
        double dy = _yEnd - _yStart;
        // Length and angle of the axis line, e.g. start (1,1) and end (4,5) give dx 3, dy 4,
        // length 5 and about 53.13 degrees.
        _transformedXEnd = Math.sqrt((dx) * (dx) + (dy * dy));
        _outputAngle = Math.atan2(dy, dx) * 180 / Math.PI;
        // atan2 returns (-180, 180]; this moves the angle into [0, 360), so -90 becomes 270.
        if (_outputAngle < 0) {
            _outputAngle += 360;
        }
        _inputAngle = -_outputAngle;

        // input matrix: maps world coordinates onto the axis line
        double rad = Common.degreesToRadians(_inputAngle);
        double cs = Math.cos(rad);
        double sn = Math.sin(rad);
        _a1 = cs;
        _a2 = sn;

        _b1 = -sn;
        _b2 = cs;
        // Translate by -start, then rotate by -angle, so the start point maps to (0,0) and the end
        // point to (_transformedXEnd, 0).
        _c1 = -_xStart * cs + _yStart * sn;
        _c2 = -_xStart * sn - _yStart * cs;
        _inputMatrixSpecified = true;

        // output matrix: maps axis coordinates back to world coordinates
        rad = Common.degreesToRadians(_outputAngle);
        cs = Math.cos(rad);
        sn = Math.sin(rad);

        _d1 = cs;
        _d2 = sn;
        _e1 = -sn;
        _e2 = cs;
        // Inverse of the input matrix: rotate by the output angle, then translate back to the
        // start point.
        _f1 = _xStart;
        _f2 = _yStart;
        _outputMatrixSpecified = true;

        // Ties between the x and y plane take the else branch; e.g. planes (0,1,1) give wall 0 and
        // (1,0,1) give wall 3.
        if (Math.abs(_xPlane) < Math.abs(_yPlane)) {
            _wall = Math.abs(_zPlane) - 1;
        } else {
            _wall = Math.abs(_zPlane) + 2;
        }

        if (Math.abs(_xTickLinePlane) < Math.abs(_yTickLinePlane)) {
            _tickLineWall = Math.abs(_zTickLinePlane) - 1;
        } else {
            _tickLineWall = Math.abs(_zTickLinePlane) + 2;
        }
    }

    protected void constructMajorTickMarks() {
        // A major step given as a count only accepts base layouts without limits or references.
        if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
            if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE
                    || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT
                    || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT
                    || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE
                    || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE
                    || _majorTickMarkBaseLayout
                            .getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE
                    || _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) {
                throwAxisException(10);
            }
        }

        if (_coordinate == AxisCoordinateEnum.CURRENCY) {
            createMajorTickMarkCurrencyValues();
        } else {
            createMajorTickMarkValues();
        }

        // Widths apply to every major tick mark, user-defined ones included.
        for (int i = 0; i < _majorTickMarkDataCount; i++) {
            _majorTickMarkData[i].setTickMarkWidth(_majorTickMarkWidth.getValue().doubleValue());
            _majorTickMarkData[i].setTickLineWidth(_majorTickLineWidth.getValue().doubleValue());
            _majorTickMarkData[i].setShortened(false);
        }

        // User-defined tick marks keep their own length, offset, direction and flags.
        if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED) {

            double tickOffset = 0;
            double tickShift = 0;

            // RIGHT draws the tick on the negative side and LEFT on the positive side. Any other
            // justification centers it: length 4 runs from -2 to 2.
            if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT) {
                tickOffset = -_majorTickMarkLength.getValue().doubleValue();
            } else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT) {
                tickOffset = _majorTickMarkLength.getValue().doubleValue();
            } else {
                tickOffset = _majorTickMarkLength.getValue().doubleValue();
                tickShift = -_majorTickMarkLength.getValue().doubleValue() / 2;
            }

            for (int i = 0; i < _majorTickMarkDataCount; i++) {
                _majorTickMarkData[i].setLength(tickOffset);
                _majorTickMarkData[i].setYOffset(tickShift);
                _majorTickMarkData[i].setDirection(AxisDirectionEnum.Y);
                _majorTickMarkData[i].setShared(true);
                _majorTickMarkData[i].setInclude(true);
            }
        }
    }

    /**
     * Rebuilds the major tick values. Each layout branch first sets start, end, step, the number
     * of whole steps and the tick count. STEP-mode layouts with extra ticks are then re-checked so
     * the grid reaches end. Finally the array is allocated and filled, and each layout's fill uses
     * exactly the extra slots counted earlier. A zero _majorTickMarkBaseStep makes the quotients
     * infinite or NaN before the int casts.
     */
    protected void createMajorTickMarkValues()
    {
        int number = 0;
        double start = 0.0;
        double end = 0.0;
        double step = _majorTickMarkBaseStep;
        int count = 0;
        int additionalTickMarks = 0;
        boolean adjust = false;


        if ( _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE )
        {
            boolean additionalStepForRealNumber1, additionalStepForRealNumber2;
            int intNumber1, intNumber2;

            if ( _axleStart > _axleEnd )
            {
                // The int cast truncates toward zero, so the 0.05 bias pushes a quotient just
                // short of a whole number past it, absorbing floating-point error. 3.96 becomes
                // 4.01 and then 4, and -3.96 minus 0.05 becomes -4. The bias sign and the flag
                // swap between the two ends, and swap again when the axle runs backward.
                intNumber1 = (int) ( ( _axleStart - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step + 0.05 );
                intNumber2 = (int) ( ( _axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step - 0.05 );
                additionalStepForRealNumber1 = false;
                additionalStepForRealNumber2 = true;
            }
            else
            {
                intNumber1 = (int) ( ( _axleStart - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step - 0.05 );
                intNumber2 = (int) ( ( _axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step + 0.05 );
                additionalStepForRealNumber1 = true;
                additionalStepForRealNumber2 = false;
            }
            int number1 = nearestNumberOfSteps( intNumber1, step, _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                                _axleStart, additionalStepForRealNumber1 );
            int number2 = nearestNumberOfSteps( intNumber2, step, _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                                _axleEnd, additionalStepForRealNumber2 );
            start = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() + ( number1 *step);
            end = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() + ( number2 *step);
            // Count is the steps on each side of the reference plus the reference tick itself.
            // Example: reference 0, axle -2 to 3 and step 1 give number1 -2, number2 3 and six
            // ticks, -2 through 3.
            count = Math.abs( number1 ) + Math.abs( number2 ) + 1;
        }
        else if ( _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT )
        {
            boolean additionalStepForRealNumber;
            int intNumber;

            if ( _axleStart > _axleEnd )
            {
                intNumber = (int) ( ( _axleEnd - _axleStart ) / step - 0.05 );
                additionalStepForRealNumber = true;
            }
            else
            {
                intNumber = (int) ( ( _axleEnd - _axleStart ) / step + 0.05 );
                additionalStepForRealNumber = false;
            }
            number = nearestNumberOfSteps( intNumber, step, _axleStart, _axleEnd, additionalStepForRealNumber );
            start = _axleStart;
            end = _axleStart + ( number *step );
            count = Math.abs( number ) + 1;
        }
        else if ( _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT )
        {
            boolean additionalStepForRealNumber;
            int intNumber;

            if ( _axleEnd > _axleStart )
            {
                intNumber = (int) ( ( _axleStart - _axleEnd ) / step - 0.05 );
                additionalStepForRealNumber = true;
            }
            else
            {
                intNumber = (int) ( ( _axleStart - _axleEnd ) / step + 0.05 );
                additionalStepForRealNumber = false;
            }
            number = nearestNumberOfSteps( intNumber, step, _axleEnd, _axleStart, additionalStepForRealNumber );
            start = _axleEnd + ( number *step );
            end = _axleEnd;
            count = Math.abs( number ) + 1;
        }
        else if ( _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE )
        {
            boolean additionalStepForRealNumber;
            int intNumber;

            if ( _majorTickMarkNormalizedFirstReference.getValue().doubleValue() > _axleEnd )
            {
                intNumber = (int) ( ( _axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step - 0.05 );
                additionalStepForRealNumber = true;
            }
            else
            {
                intNumber = (int) ( ( _axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step + 0.05 );
                additionalStepForRealNumber = false;
            }
            number = nearestNumberOfSteps(	intNumber, step,
                                            _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                            _axleEnd,
                                            additionalStepForRealNumber );
            start = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
            end = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() + ( number *step );
            count = Math.abs( number ) + 1;
        }
        else if ( _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE )
        {
            boolean additionalStepForRealNumber;
            int intNumber;

            if ( _majorTickMarkNormalizedSecondReference.getValue().doubleValue() > _axleStart )
            {
                intNumber = (int) ( ( _axleStart - _majorTickMarkNormalizedSecondReference.getValue().doubleValue() ) / step - 0.05 );
                additionalStepForRealNumber = true;
            }
            else
            {
                intNumber = (int) ( ( _axleStart - _majorTickMarkNormalizedSecondReference.getValue().doubleValue() ) / step + 0.05 );
                additionalStepForRealNumber = false;
            }
            number = nearestNumberOfSteps(	intNumber, step,
                                            _majorTickMarkNormalizedSecondReference.getValue().doubleValue(),
                                            _axleStart,
                                            additionalStepForRealNumber );
            end = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
            start = _majorTickMarkNormalizedSecondReference.getValue().doubleValue() + ( number *step );
            count = Math.abs( number ) + 1;
        }
        else if ( _majorTickMarkBaseLayout.getValue() ==
            AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT )
        {
            // additionalTickMarks counts ticks beyond the stepped intervals. It is one here, for
            // the closing tick of number intervals, and two or three below when axle limits sit
            // outside the reference span.
            additionalTickMarks = 1;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                // In NUMBER mode the step is derived from the tick count, and ticks lie in
                // transformed coordinates, not axle values. A 0-to-100 transformed range with
                // frequency 5 gives step 25, number 4 and count 5. A frequency of 1 divides by
                // zero.
                step = Math.abs((_transformedXEnd - _transformedXStart) /
                        (_majorTickMarkFrequency -1));
                start = _transformedXStart;
                end = _transformedXEnd;
                number = _majorTickMarkFrequency -1;
            }
            else
            {
                // This is a plain truncation. A leftover part-step is handled by the STEP check
                // after the layout branches.
                number = (int) ( ( _axleEnd - _axleStart ) / step );
                start = _axleStart;
                end = _axleEnd;
            }
            count = Math.abs( number ) + additionalTickMarks;
        }
        else if ( _majorTickMarkBaseLayout.getValue() ==
            AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE )
        {
            additionalTickMarks = 1;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                // The reference is placed by its fraction of the axle, measured through
                // axleFunction and scaled by _transformedXEnd. If axleFunction were the identity,
                // axle 0 to 10, reference 4 and _transformedXEnd 200 would give 80. Equal
                // axleFunction values at both axle ends divide by zero.
                double _axleReferencePointEnd = _transformedXEnd * (
                    axleFunction(_majorTickMarkNormalizedSecondReference.getValue().doubleValue()) - axleFunction(_axleStart)) /
                    (axleFunction( _axleEnd ) - axleFunction( _axleStart ));
                step = Math.abs((_axleReferencePointEnd - _transformedXStart) /
                        (_majorTickMarkFrequency -1));
                start = _transformedXStart;
                end = _axleReferencePointEnd;
                number = _majorTickMarkFrequency -1;
            }
            else
            {
                number = (int) ( ( _majorTickMarkNormalizedSecondReference.getValue().doubleValue() - _axleStart) / step );
                start = _axleStart;
                end = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
            }
            count = Math.abs( number ) + additionalTickMarks;
        }
        else if ( _majorTickMarkBaseLayout.getValue() ==
            AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT )
        {
            additionalTickMarks = 1;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                double _axleReferencePointStart = _transformedXEnd * (
                    axleFunction(_majorTickMarkNormalizedFirstReference.getValue().doubleValue()) - axleFunction(_axleStart)) /
                    (axleFunction( _axleEnd ) - axleFunction( _axleStart ));
                step = Math.abs((_transformedXEnd - _axleReferencePointStart) /
                        (_majorTickMarkFrequency -1));
                start = _axleReferencePointStart;
                end = _transformedXEnd;
                number = _majorTickMarkFrequency -1;
            }
            else
            {
                number = (int) ( ( _axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step );
                start = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
                end = _axleEnd;
            }
            count = Math.abs( number ) + additionalTickMarks;
        }
        else if ( _majorTickMarkBaseLayout.getValue() ==
            AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE )
        {
            additionalTickMarks = 1;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                double _axleReferencePointStart = _transformedXEnd * (
                    axleFunction(_majorTickMarkNormalizedFirstReference.getValue().doubleValue()) - axleFunction(_axleStart)) /
                    (axleFunction( _axleEnd ) - axleFunction( _axleStart ));
                double _axleReferencePointEnd = _transformedXEnd * (
                    axleFunction(_majorTickMarkNormalizedSecondReference.getValue().doubleValue()) - axleFunction(_axleStart)) /
                    (axleFunction( _axleEnd ) - axleFunction( _axleStart ));
                step = Math.abs((_axleReferencePointEnd - _axleReferencePointStart) /
                        (_majorTickMarkFrequency -1));
                start = _axleReferencePointStart;
                end = _axleReferencePointEnd;
                number = _majorTickMarkFrequency - 1;
            }
            else
            {
                number = (int) ( ( _majorTickMarkNormalizedSecondReference.getValue().doubleValue()
                    - _majorTickMarkNormalizedFirstReference.getValue().doubleValue()) / step );
                start = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
                end = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
            }
            count = Math.abs( number ) + additionalTickMarks;
        }
        else if ( _majorTickMarkBaseLayout.getValue() ==
            AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE )
        {
            boolean additionalStepForRealNumber;
            int intNumber;

            if ( _majorTickMarkNormalizedFirstReference.getValue().doubleValue() > _axleEnd )
            {
                intNumber = (int) ( ( _axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step - 0.05 );
                additionalStepForRealNumber = true;
            }
            else
            {
                intNumber = (int) ( ( _axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step + 0.05 );
                additionalStepForRealNumber = false;
            }
            number = nearestNumberOfSteps(	intNumber, step,
                                            _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
                                            _axleEnd,
                                            additionalStepForRealNumber );

            start = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
            end = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() + ( number *step );
            // Two extra ticks: one for the reference itself and one for the axle start, placed in
            // slot 0 ahead of the grid.
            count = Math.abs( number ) + 2;
        }
        else if ( _majorTickMarkBaseLayout.getValue() ==
            AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE )
        {
            boolean additionalStepForRealNumber;
            int intNumber;

            if ( _majorTickMarkNormalizedSecondReference.getValue().doubleValue() > _axleStart )
            {
                intNumber = (int) ( ( _axleStart - _majorTickMarkNormalizedSecondReference.getValue().doubleValue() ) / step - 0.05 );
                additionalStepForRealNumber = true;
            }
            else
            {
                intNumber = (int) ( ( _axleStart - _majorTickMarkNormalizedSecondReference.getValue().doubleValue() ) / step + 0.05 );
                additionalStepForRealNumber = false;
            }
            number = nearestNumberOfSteps(	intNumber, step,
                                            _majorTickMarkNormalizedSecondReference.getValue().doubleValue(),
                                            _axleStart,
                                            additionalStepForRealNumber );
            end = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
            start = _majorTickMarkNormalizedSecondReference.getValue().doubleValue() + ( number *step );
            // Two extra ticks: the reference tick plus the axle end, placed in the last slot after
            // the grid.
            count = Math.abs( number ) + 2;
        }
        else if ( _majorTickMarkBaseLayout.getValue() ==
            AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT )
        {
            additionalTickMarks = 2;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                double _axleReferencePointStart = _transformedXEnd * (
                    axleFunction(_majorTickMarkNormalizedFirstReference.getValue().doubleValue()) - axleFunction(_axleStart)) /
                    (axleFunction( _axleEnd ) - axleFunction( _axleStart ));
                step = Math.abs((_transformedXEnd - _axleReferencePointStart) /
                        (_majorTickMarkFrequency -1));
                start = _axleReferencePointStart;
                end = _transformedXEnd;
                number = _majorTickMarkFrequency -1;
            }
            else
            {
                number = (int) ( ( _axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step );
                start = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
                end = _axleEnd;
            }
            count = Math.abs( number ) + additionalTickMarks;
        }
        else if ( _majorTickMarkBaseLayout.getValue() ==
            AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT )
        {
            additionalTickMarks = 2;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                double _axleReferencePointEnd = _transformedXEnd * (
                    axleFunction(_majorTickMarkNormalizedSecondReference.getValue().doubleValue()) - axleFunction(_axleStart)) /
                    (axleFunction( _axleEnd ) - axleFunction( _axleStart ));
                step = Math.abs((_axleReferencePointEnd - _transformedXStart) /
                        (_majorTickMarkFrequency -1));
                start = _transformedXStart;
                end = _axleReferencePointEnd;
                number = _majorTickMarkFrequency - 1;
            }
            else
            {
                number = (int) ( ( _majorTickMarkNormalizedSecondReference.getValue().doubleValue() - _axleStart) / step );
                start = _axleStart;
                end = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
            }
            count = Math.abs( number ) + additionalTickMarks;
        }
        else if ( _majorTickMarkBaseLayout.getValue() ==
                    AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
              _majorTickMarkBaseLayout.getValue() ==
                AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
              _majorTickMarkBaseLayout.getValue() ==
                AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
              _majorTickMarkBaseLayout.getValue() ==
                AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT )
        {
            if ( _majorTickMarkBaseLayout.getValue() ==
                 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT )
            {
                // Three extra ticks: the closing tick of the reference span plus both axle limits.
                additionalTickMarks = 3;
            }
            else
            {
                additionalTickMarks = 2;
            }
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
            {
                double _axleReferencePointStart = _transformedXEnd * (
                    axleFunction(_majorTickMarkNormalizedFirstReference.getValue().doubleValue()) - axleFunction(_axleStart)) /
                    (axleFunction( _axleEnd ) - axleFunction( _axleStart ));
                double _axleReferencePointEnd = _transformedXEnd * (
                    axleFunction(_majorTickMarkNormalizedSecondReference.getValue().doubleValue()) - axleFunction(_axleStart)) /
                    (axleFunction( _axleEnd ) - axleFunction( _axleStart ));
                step = Math.abs((_axleReferencePointEnd - _axleReferencePointStart) /
                        (_majorTickMarkFrequency -1));
                start = _axleReferencePointStart;
                end = _axleReferencePointEnd;
                number = _majorTickMarkFrequency - 1;
            }
            else
            {
                number = (int) ( ( _majorTickMarkNormalizedSecondReference.getValue().doubleValue() -
                                 _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step );
                start = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
                end = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
            }
            count = Math.abs( number ) + additionalTickMarks;
        }
        //  Verify that the total number step fits exactly for the added step case
        if ( ( _majorTickMarkBaseLayout.getValue() ==
               AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT ||
               _majorTickMarkBaseLayout.getValue() ==
               AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() ==
               AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT ||
               _majorTickMarkBaseLayout.getValue() ==
               AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() ==
               AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
               _majorTickMarkBaseLayout.getValue() ==
               AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
               _majorTickMarkBaseLayout.getValue() ==
               AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
               _majorTickMarkBaseLayout.getValue() ==
               AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
               _majorTickMarkBaseLayout.getValue() ==
               AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT ) &&
               _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP )

        {
            boolean addStepThroughBoolean = false;
            if ( start > end )
            {
                int intNumber = (int) ( ( end - start ) / step - 0.05 );
                // In STEP mode number came from a plain truncation. When the biased rounding
                // disagrees, the step count is taken from nearestNumberOfSteps instead. Example: 0
                // to 1 with step 0.1 may divide to 9.999999999999998, giving number 9 but
                // intNumber 10.
                if ( intNumber != number )
                {
                    addStepThroughBoolean = true;
                    number = nearestNumberOfSteps(	intNumber,
                                                    step,
                                                    start,
                                                    end,
                                                    addStepThroughBoolean );
                    count = Math.abs( number ) + additionalTickMarks;
                }
            }
            else
            {
                int intNumber = (int) ( ( end - start ) / step + 0.05 );
                if ( intNumber != number )
                {
                    addStepThroughBoolean = false;
                    number = nearestNumberOfSteps(	intNumber,
                                                    step,
                                                    start,
                                                    end,
                                                    addStepThroughBoolean );
                    count = Math.abs( number ) + additionalTickMarks;
                }
            }
            // lastUserPosition is where the whole steps from start stop. If it falls short of end
            // in the direction of travel, one more tick is appended. adjust then makes the fill
            // write end itself in that slot instead of another step. Example: start 0, end 1 and
            // step 0.3 give number 3 and a last position of 0.9. If that is judged short of 1.0,
            // count grows by one and the ticks end 0.9, 1.0.
            double  lastUserPosition = start + ( number *step );
            if ( start > end )
            {
                if ( ComparePrecision.reallyGreater( lastUserPosition, end, 1.0 ) )
                {
                    count = count + 1;
                    adjust = true;
                }
            }
            else
            {
                if ( ComparePrecision.reallySmaller( lastUserPosition, end, 1.0 ) )
                {
                    count = count + 1;
                    adjust = true;
                }
            }
        }

        // USER_DEFINED keeps the existing array and count untouched. No fill branch below matches
        // it, so its values are left as they are.
        if ( _majorTickMarkBaseLayout.getValue() !=
             AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED )
        {
            // clean the existing array if there is one.
            _majorTickMarkDataCount = 0;
            // A fresh array is built on every call, so earlier MajorTickMarkData objects are not
            // reused. The count stays 0 until every slot holds an object.
            _majorTickMarkData = new MajorTickMarkData[count];
            for ( int index = 0; index < count; index ++ )
            {
                _majorTickMarkData[index] = new MajorTickMarkData();
            }
            _majorTickMarkDataCount = count;
        }

        //  A negative step is used if the start is greater than the end
        if ( start > end )
        {
            // This must stay after the STEP check above, which divides the signed distance end -
            // start by a positive step. From here on start + index * step walks toward end in
            // either direction: start 10, end 0 and step 2.5 give 10, 7.5, 5, 2.5, 0.
            step = -step;
        }
        if ( _majorTickMarkBaseLayout.getValue() ==
             AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
             _majorTickMarkBaseLayout.getValue() ==
             AxisMajorTickMarkBaseLayoutEnum.START_LIMIT  ||
             _majorTickMarkBaseLayout.getValue() ==
             AxisMajorTickMarkBaseLayoutEnum.END_LIMIT  ||
             _majorTickMarkBaseLayout.getValue() ==
             AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE  ||
             _majorTickMarkBaseLayout.getValue() ==
             AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE  ||
             _majorTickMarkBaseLayout.getValue() ==
             AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT ||
             _majorTickMarkBaseLayout.getValue() ==
             AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
             _majorTickMarkBaseLayout.getValue() ==
             AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT ||
             _majorTickMarkBaseLayout.getValue() ==
             AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE )
        {
            //  No offset is needed as the there are no additional tick marks
            //  that are not part of the base range
            if ( adjust == false )
            {
                for( int index = 0; index < count; index++ )
                {
                    _majorTickMarkData[index].setValue( start + ( index *step ) );
                }
            }
            else
            {
                for( int index = 0; index < (count -1 ); index++ )
                {
                    _majorTickMarkData[index].setValue( start + ( index *step ) );
                }
                // With adjust set, the final slot is the extra tick and takes end exactly. start +
                // index * step would land a full step past the last grid tick.
                _majorTickMarkData[count -1].setValue( end );
            }
        }
        else if ( _majorTickMarkBaseLayout.getValue() ==
             AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE )
        {
            //  The start axle position is used at the first tick
            _majorTickMarkData[0].setValue( _axleStart );
            for( int index = 1; index < count; index++ )
            {
                // Slot 0 holds the axle start, so the grid from the reference is shifted by one
                // index.
                _majorTickMarkData[index].setValue( start + ( ( index - 1 ) *step ) );
            }
        }
        else if ( _majorTickMarkBaseLayout.getValue() ==
             AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE )
        {
            //  The end axle position is used at the last tick
            for( int index = 0; index < (count - 1); index++ )
            {
                _majorTickMarkData[index].setValue( start + ( index *step ) );
            }
            _majorTickMarkData[count -1].setValue( _axleEnd );
        }
        else if ( _majorTickMarkBaseLayout.getValue() ==
             AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
             _majorTickMarkBaseLayout.getValue() ==
             AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE )
        {
            if ( adjust == false )
            {
                //  The axle position is used at the first tick if a user defined number
                //  of tick marks used the transformed axle position is used
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
                {
                    // In NUMBER mode every other tick is in transformed coordinates, so the limit
                    // tick uses the transformed start to match.
                    _majorTickMarkData[0].setValue( _transformedXStart );
                }
                else
                {
                    _majorTickMarkData[0].setValue( _axleStart );
                }
                for( int index = 1; index < count; index++ )
                {
                    _majorTickMarkData[index].setValue( start + ( ( index - 1 ) *step ) );
                }
            }
            else
            {
                //  The start axle position is used at the first tick
                //  The range end is used at the last tick
                _majorTickMarkData[0].setValue( _axleStart );
                for( int index = 1; index < (count -1 ); index++ )
                {
                    _majorTickMarkData[index].setValue( start + ( ( index - 1 ) *step ) );
                }
                _majorTickMarkData[count -1].setValue( end );
            }
        }
        else if ( _majorTickMarkBaseLayout.getValue() ==
             AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
             _majorTickMarkBaseLayout.getValue() ==
             AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT )
        {
            if ( adjust == false )
            {
                //  The axle position is used at the last tick if a user defined number
                //  of tick marks used the transformed axle position is used
                for( int index = 0; index < ( count - 1 ); index++ )
                {
                    _majorTickMarkData[index].setValue( start + ( index *step ) );
                }
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
                {
                    // In NUMBER mode the closing limit tick takes the transformed end, matching
                    // the grid's coordinate space.
                    _majorTickMarkData[count -1].setValue( _transformedXEnd );
                }
                else
                {
                    _majorTickMarkData[count -1].setValue( _axleEnd );
                }
            }
            else
            {
                //  The end axle position is used at the last tick
                _majorTickMarkData[0].setValue( _axleStart );
                for( int index = 0; index < (count -2 ); index++ )
                {
                    _majorTickMarkData[index].setValue( start + ( index *step ) );
                }
                _majorTickMarkData[count -2].setValue( end );
                _majorTickMarkData[count -1].setValue( _axleEnd );
            }
        }
        else if ( _majorTickMarkBaseLayout.getValue() ==
             AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT )
        {
            if ( adjust == false )
            {
                //  The axle position is used at the first tick if a user defined number
                //  of tick marks used the transformed axle position is used
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
                {
                    _majorTickMarkData[0].setValue( _transformedXStart );
                }
                else
                {
                    _majorTickMarkData[0].setValue( _axleStart );
                }
                for ( int index = 1; index < ( count - 1 ); index++ )
                {
                    _majorTickMarkData[index].setValue( start + ( ( index - 1 ) *step ) );
                }
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
                {
                    _majorTickMarkData[count -1].setValue( _transformedXEnd );
                }
                else
                {
                    _majorTickMarkData[count -1].setValue( _axleEnd );
                }
            }
            else
            {
                //  The axle position is used at the first tick if a user defined number
                //  of tick marks used the transformed axle position is used
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
                {
                    _majorTickMarkData[0].setValue( _transformedXStart );
                }
                else
                {
                    _majorTickMarkData[0].setValue( _axleStart );
                }
                for ( int index = 1; index < ( count - 2 ); index++ )
                {
                    _majorTickMarkData[index].setValue( start + ( ( index - 1 ) *step ) );
                }
                // The second-to-last slot holds the range end added by the STEP check, and the
                // last slot holds the axle end.
                _majorTickMarkData[count -2].setValue( end );
                _majorTickMarkData[count -1].setValue( _axleEnd );
            }
        }
    }

    /**
     * Builds _majorTickMarkData for the current base layout in two phases. The first finds the step
     * count and the first and last stepped values. The second allocates the array and fills it.
     * Every currency branch divides by the base step, so a zero step throws ArithmeticException.
     * Reference attributes must hold BigDecimal values, or the casts throw ClassCastException.
     */
    protected void createMajorTickMarkCurrencyValues() {

        // Work on local copies of the parameters.

        BigDecimal calcMajorTickMarkBaseStep = _currencyMajorTickMarkBaseStep;
        BigDecimal calcFirstStep = null;
        BigDecimal calcLastStep = null;
        int numberOfSteps = 0;
        int calcNumberOfTicks = 0;
        int extraBaseTics = 0;
        boolean extraEndTic = false;
        int nearestNumberOfSteps;

        // Calc the NumberOfSteps and the number of ticks based on the major tick mark layout enum.
        if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE) {
            int stepsExtentToStart;
            int stepsExtentToEnd;
            boolean ascending1;
            boolean ascending2;
            if (_currencyAxleStart.compareTo(_currencyAxleEnd) > 0) {
                // Integer casts truncate toward zero, so the ±0.05 bias pulls a quotient that lies
                // just inside an integer (from the scale-28 division) across it in the direction of
                // that axle end. Example: 2.97 + .05 = 3.02 casts to 3, and -2.97 - .05 = -3.02 casts
                // to -3. The result is only a first guess handed to nearestNumberOfSteps together with
                // the direction flag.
                stepsExtentToStart = (int)((_currencyAxleStart.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue()) + .05);
                stepsExtentToEnd = (int)((_currencyAxleEnd.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue()) - .05);
                ascending1 = false;
                ascending2 = true;
            }
            else {
                stepsExtentToStart = (int)((_currencyAxleStart.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue()) - .05);
                stepsExtentToEnd = (int)((_currencyAxleEnd.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue()) + .05);
                ascending1 = true;
                ascending2 = false;
            }

            nearestNumberOfSteps = nearestNumberOfSteps(stepsExtentToStart, calcMajorTickMarkBaseStep, (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue(), _currencyAxleStart, ascending1);
            int nearestEndNumberOfSteps = nearestNumberOfSteps(stepsExtentToEnd, calcMajorTickMarkBaseStep, (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue(), _currencyAxleEnd, ascending2);
            calcFirstStep = ((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(nearestNumberOfSteps)));
            calcLastStep = ((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(nearestEndNumberOfSteps)));
            // The tick count is the absolute step counts on both sides of the reference added
            // together, plus one for the fence post. Example: start 0, end 100, reference 10, step 25
            // gives start -0.45 -> 0 and end 3.65 -> 3 before refinement.
            numberOfSteps = Math.abs(nearestNumberOfSteps) + Math.abs(nearestEndNumberOfSteps);
            calcNumberOfTicks = numberOfSteps + 1;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT) {
            int stepsToEnd;
            boolean ascending;
            if (_currencyAxleStart.compareTo(_currencyAxleEnd) > 0) {
                stepsToEnd = (int)((_currencyAxleEnd.subtract(_currencyAxleStart).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue()) - .05);
                ascending = true;
            }
            else {
                stepsToEnd = (int)((_currencyAxleEnd.subtract(_currencyAxleStart).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue()) + .05);
                ascending = false;
            }
            numberOfSteps = nearestNumberOfSteps(stepsToEnd, calcMajorTickMarkBaseStep, _currencyAxleStart, _currencyAxleEnd, ascending);
            calcFirstStep = _currencyAxleStart;
            calcLastStep = _currencyAxleStart.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(numberOfSteps)));
            calcNumberOfTicks = Math.abs(numberOfSteps) + 1;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT) { // Looks like a steps to start here.
            int stepsToStart;
            boolean ascending;
            if (_currencyAxleEnd.compareTo(_currencyAxleStart) > 0) {
                stepsToStart = (int)((_currencyAxleStart.subtract(_currencyAxleEnd).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue()) - .05);
                ascending = true;
            }
            else {
                stepsToStart = (int)((_currencyAxleStart.subtract(_currencyAxleEnd).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue()) + .05);
                ascending = false;
            }
            numberOfSteps = nearestNumberOfSteps(stepsToStart, calcMajorTickMarkBaseStep, _currencyAxleEnd, _currencyAxleStart, ascending);
            calcFirstStep = _currencyAxleEnd.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(numberOfSteps)));
            calcLastStep = _currencyAxleEnd;
            calcNumberOfTicks = Math.abs(numberOfSteps) + 1;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE) {
            int stepsToStart;
            boolean ascending;
            // Steps from the first reference toward the axle end. ascending is true when the
            // reference lies above the end.
            if (((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).compareTo(_currencyAxleEnd) > 0) {
                stepsToStart = (int)((_currencyAxleEnd.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue()) - .05);
                ascending = true;
            }
            else {
                stepsToStart = (int)((_currencyAxleEnd.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue()) + .05);
                ascending = false;
            }
            numberOfSteps = nearestNumberOfSteps(stepsToStart, calcMajorTickMarkBaseStep, (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue(), _currencyAxleEnd, ascending);
            calcFirstStep = (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue();
            calcLastStep = ((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(numberOfSteps)));
            calcNumberOfTicks = Math.abs(numberOfSteps) + 1;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE) {
            int stepsToStart;
            boolean ascending;
            // Mirror of START_REFERENCE: steps from the second reference back toward the axle start,
            // and the reference becomes the last tick.
            if (((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).compareTo(_currencyAxleStart) > 0) {
                stepsToStart = (int)((_currencyAxleStart.subtract((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue()) - .05);
                ascending = true;
            }
            else {
                stepsToStart = (int)((_currencyAxleStart.subtract((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue()) + .05);
                ascending = false;
            }
            numberOfSteps = nearestNumberOfSteps(stepsToStart, calcMajorTickMarkBaseStep, (BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue(), _currencyAxleStart, ascending);
            calcFirstStep = ((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(numberOfSteps)));
            calcLastStep = (BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue();
            calcNumberOfTicks = Math.abs(numberOfSteps) + 1;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT) {
            // extraBaseTics is the number of ticks added to the step count. It is 1 for the fence
            // post between two bounds, 2 when one axle limit sits outside the stepped range, and 3
            // when both limits do.
            extraBaseTics = 1;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                // Calculate the resulting step value.
                calcMajorTickMarkBaseStep = (new BigDecimal((_transformedXEnd - _transformedXStart) / (_majorTickMarkFrequency - 1))).abs();
                calcFirstStep = new BigDecimal(_transformedXStart);
                calcLastStep = new BigDecimal(_transformedXEnd);
                numberOfSteps = _majorTickMarkFrequency - 1;
            }
            else {
                // intValue truncates toward zero, so a partial step is dropped here. The STEP check
                // below may add an end tick for it.
                numberOfSteps = ((_currencyAxleEnd.subtract(_currencyAxleStart)).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP)).intValue();
                calcFirstStep = _currencyAxleStart;
                calcLastStep = _currencyAxleEnd;
            }
            calcNumberOfTicks = Math.abs(numberOfSteps) + extraBaseTics;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE) {
            extraBaseTics = 1;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                // The reference is placed in transformed space as its fraction of the axle under
                // axleFunction, times _transformedXEnd. Example: identity function, axle 0 to 200,
                // reference 50 and _transformedXEnd 1 give 0.25. axleFunction must map the two axle
                // ends to different values, or the BigDecimal divide throws ArithmeticException.
                double referenceScreen = _transformedXEnd * (axleFunction((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP)).doubleValue();
                calcMajorTickMarkBaseStep = (new BigDecimal((referenceScreen - _transformedXStart) / (_majorTickMarkFrequency - 1))).abs();
                calcFirstStep = new BigDecimal(_transformedXStart);
                calcLastStep = new BigDecimal(referenceScreen);
                numberOfSteps = _majorTickMarkFrequency - 1;
            }
            else {
                numberOfSteps = ((((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).subtract(_currencyAxleStart)).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP)).intValue();
                calcFirstStep = _currencyAxleStart;
                calcLastStep = (BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue();
            }
            calcNumberOfTicks = Math.abs(numberOfSteps) + extraBaseTics;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT) {
            extraBaseTics = 1;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                double referenceScreen = _transformedXEnd * (axleFunction((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP)).doubleValue();
                calcMajorTickMarkBaseStep = (new BigDecimal((_transformedXEnd - referenceScreen) / (_majorTickMarkFrequency - 1))).abs();
                calcFirstStep = new BigDecimal(referenceScreen);
                calcLastStep = new BigDecimal(_transformedXEnd);
                numberOfSteps = _majorTickMarkFrequency - 1;
            }
            else {
                numberOfSteps = ((_currencyAxleEnd.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue())).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP)).intValue();
                calcFirstStep = (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue();
                calcLastStep = _currencyAxleEnd;
            }
            calcNumberOfTicks = Math.abs(numberOfSteps) + extraBaseTics;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE) {
            extraBaseTics = 1;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                double referenceScreen1 = _transformedXEnd * (axleFunction((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP)).doubleValue();
                double referenceScreen2 = _transformedXEnd * (axleFunction((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP)).doubleValue();
                calcMajorTickMarkBaseStep = (new BigDecimal((referenceScreen2 - referenceScreen1) / (_majorTickMarkFrequency - 1))).abs();
                calcFirstStep = new BigDecimal(referenceScreen1);
                calcLastStep = new BigDecimal(referenceScreen2);
                numberOfSteps = _majorTickMarkFrequency - 1;
            }
            else {
                numberOfSteps = ((((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue())).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP)).intValue();
                calcFirstStep = (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue();
                calcLastStep = (BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue();
            }
            calcNumberOfTicks = Math.abs(numberOfSteps) + extraBaseTics;

        }
        else if ((_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT) ||
                 (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE) ||
                 (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)) {
            if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT) {
                // Stepping runs only between the two references, so the start limit and the end limit
                // each add one tick on top of the fence post.
                extraBaseTics = 3;
            }
            else {
                extraBaseTics = 2;
            }
            // The two-reference layouts share one computation. Only the number of extra limit ticks
            // differs.
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                // Calculate the resulting step value.
                double referenceScreen1 = _transformedXEnd * (axleFunction((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP)).doubleValue();
                double referenceScreen2 = _transformedXEnd * (axleFunction((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP)).doubleValue();
                calcMajorTickMarkBaseStep = (new BigDecimal((referenceScreen2 - referenceScreen1) / (_majorTickMarkFrequency - 1))).abs();

                calcFirstStep = new BigDecimal(referenceScreen1);
                calcLastStep = new BigDecimal(referenceScreen2);
                numberOfSteps = _majorTickMarkFrequency - 1;
            }
            else {
                numberOfSteps = ((((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue())).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP)).intValue();

                calcFirstStep = (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue();
                calcLastStep = (BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue();
            }
            calcNumberOfTicks = Math.abs(numberOfSteps) + extraBaseTics;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE) {
            int numberOfStepsToEnd;
            boolean ascending = false;
            if (((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).compareTo(_currencyAxleEnd) > 0) {
                numberOfStepsToEnd = (int)((_currencyAxleEnd.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue())).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue() - .05);
                ascending = true;
            }
            else {
                numberOfStepsToEnd = (int)((_currencyAxleEnd.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue())).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue() + .05);
                ascending = false;
            }
            numberOfSteps = nearestNumberOfSteps(numberOfStepsToEnd, calcMajorTickMarkBaseStep, (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue(), _currencyAxleEnd, ascending);
            calcFirstStep = (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue();
            calcLastStep = ((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(numberOfSteps)));
            // The stepped run goes from the first reference toward the axle end. The axle start adds
            // a separate tick in slot 0, hence two extra.
            extraBaseTics = 2;
            calcNumberOfTicks = Math.abs(numberOfSteps) + extraBaseTics;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) {
            int numberOfStepsToStart;
            boolean ascending = false;
            if (((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).compareTo(_currencyAxleStart) > 0) {
                numberOfStepsToStart = (int)((_currencyAxleStart.subtract((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue())).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue() - .05);
                ascending = true;
            }
            else {
                numberOfStepsToStart = (int)((_currencyAxleStart.subtract((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue())).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue() + .05);
                ascending = false;
            }
            numberOfSteps = nearestNumberOfSteps(numberOfStepsToStart, calcMajorTickMarkBaseStep, (BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue(), _currencyAxleStart, ascending);
            calcFirstStep = ((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(numberOfSteps)));
            calcLastStep = (BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue();
            // The stepped run ends at the second reference, and the axle end adds a separate final
            // tick, hence two extra.
            extraBaseTics = 2;
            calcNumberOfTicks = Math.abs(numberOfSteps) + extraBaseTics;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT) {
            extraBaseTics = 2;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                double referenceScreen = _transformedXEnd * (axleFunction((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue()).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP)).doubleValue();
                calcMajorTickMarkBaseStep = (new BigDecimal((_transformedXEnd - referenceScreen) / (_majorTickMarkFrequency - 1))).abs();
                calcFirstStep = new BigDecimal(referenceScreen);
                calcLastStep = new BigDecimal(_transformedXEnd);
                numberOfSteps = _majorTickMarkFrequency - 1;
            }
            else {
                numberOfSteps = ((_currencyAxleEnd.subtract((BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue())).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP)).intValue();
                calcFirstStep = (BigDecimal)_currencyMajorTickMarkNormalizedFirstReference.getValue();
                calcLastStep = _currencyAxleEnd;
            }
            calcNumberOfTicks = Math.abs(numberOfSteps) + extraBaseTics;

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT) {
            extraBaseTics = 2;
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                double referenceScreen = _transformedXEnd * (axleFunction((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).subtract(axleFunction(_currencyAxleStart)).divide(axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP)).doubleValue();
                calcMajorTickMarkBaseStep = (new BigDecimal((referenceScreen - _transformedXStart) / (_majorTickMarkFrequency - 1))).abs();
                calcFirstStep = new BigDecimal(_transformedXStart);
                calcLastStep = new BigDecimal(referenceScreen);
                numberOfSteps = _majorTickMarkFrequency - 1;
            }
            else {
                numberOfSteps = ((((BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue()).subtract(_currencyAxleStart)).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP)).intValue();
                calcFirstStep = _currencyAxleStart;
                calcLastStep = (BigDecimal)_currencyMajorTickMarkNormalizedSecondReference.getValue();
            }
            calcNumberOfTicks = Math.abs(numberOfSteps) + extraBaseTics;

        }



        // For the bounded layouts in STEP mode, the count taken from intValue (which truncates
        // toward zero) is checked again with the same ±0.05 biased estimate the single-bound layouts
        // use. Only when the two counts differ is nearestNumberOfSteps consulted and the tick total
        // reset. Example: first 0, last 100, step 30 gives 3.33, so both counts are 3 and nothing is
        // refined.
        if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT) {
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) {
                if (calcFirstStep.compareTo(calcLastStep) > 0) {
                    nearestNumberOfSteps = (int)((calcLastStep.subtract(calcFirstStep).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue()) - .05);
                    if (nearestNumberOfSteps != numberOfSteps) {
                        nearestNumberOfSteps = nearestNumberOfSteps(nearestNumberOfSteps, calcMajorTickMarkBaseStep, calcFirstStep, calcLastStep, true);
                        calcNumberOfTicks = Math.abs(nearestNumberOfSteps) + extraBaseTics;
                    }
                }
                else {
                    nearestNumberOfSteps = (int)((calcLastStep.subtract(calcFirstStep).divide(calcMajorTickMarkBaseStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue()) + .05);
                    if (nearestNumberOfSteps != numberOfSteps) {
                        nearestNumberOfSteps = nearestNumberOfSteps(nearestNumberOfSteps, calcMajorTickMarkBaseStep, calcFirstStep, calcLastStep, false);
                        calcNumberOfTicks = Math.abs(nearestNumberOfSteps) + extraBaseTics;
                    }
                }

                // If stepping the chosen count from the first tick stops short of the last one, one
                // more tick is added. ComparePrecision decides "short", with a tolerance argument of
                // 1. extraEndTic then makes the fill code put calcLastStep itself in the final slot.
                // With 0 to 100 by 30 this gives five ticks: 0, 30, 60, 90 and 100. The step is not
                // yet negated here, but the count is negative when first lies above last, so the
                // stepped value still moves toward last.
                if (calcFirstStep.compareTo(calcLastStep) > 0) {
                    BigDecimal calculatedLastTickMark = calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(nearestNumberOfSteps)));
                    if (ComparePrecision.reallyGreaterDecimal(calculatedLastTickMark, calcLastStep, BigDecimal.valueOf(1))) {
                        extraEndTic = true;
                        calcNumberOfTicks++;
                    }
                }
                else {
                    BigDecimal calculatedLastTickMark = calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(nearestNumberOfSteps)));
                    if (ComparePrecision.reallySmallerDecimal(calculatedLastTickMark, calcLastStep, BigDecimal.valueOf(1))) {
                        extraEndTic = true;
                        calcNumberOfTicks++;
                    }
                }
            }
        }

        if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED) {
            // Initialize the tick mark data and create the number of entries we need.
            _majorTickMarkDataCount = 0;
            // The array is sized exactly to the computed total, so _majorTickMarkDataCount always
            // equals its length. USER_DEFINED keeps whatever data is already present. An unmatched
            // layout leaves calcNumberOfTicks at 0 and yields an empty array.
            _majorTickMarkData = new MajorTickMarkData[calcNumberOfTicks];
            for (int i = 0; i < calcNumberOfTicks; i++) {
                _majorTickMarkData[i] = new MajorTickMarkData();
            }
            _majorTickMarkDataCount = calcNumberOfTicks;
        }

        // Step downwards when the first tick lies above the last one.
        if (calcFirstStep != null && calcLastStep != null) {
            // From here on every fill loop only adds i times the step, so a descending run needs a
            // negative step. Example: first 100, last 0, step 25 becomes -25, giving 100, 75, 50, 25
            // and 0. The null check covers USER_DEFINED and any unmatched layout, where no first or
            // last value was set.
            if (calcFirstStep.compareTo(calcLastStep) > 0) {
                calcMajorTickMarkBaseStep = calcMajorTickMarkBaseStep.negate();
            }
        }


        // Create the tick mark values.

        // A series of layouts creates the major tick mark data in the same way.
        if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ) {
            // extraEndTic is set only in the bounded STEP block above. For ANY_REFERENCE and the
            // single-bound layouts every slot is a stepped value.
            if (!extraEndTic) {
                for (int i = 0; i < calcNumberOfTicks; i++) {
                    _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i))));
                }
            }
            else {
                for (int i = 0; i < calcNumberOfTicks - 1; i++) {
                    _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i))));
                }
                _majorTickMarkData[calcNumberOfTicks - 1].setCurrencyValue(calcLastStep);
            }

        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE) {
            // The first tick mark uses the axle start value.
            _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
            // Skipping a tick mark so start at 1.
            for (int i = 1; i < calcNumberOfTicks; i++) {
                _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i - 1))));
            }
        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) {
            for (int i = 0; i < calcNumberOfTicks - 1; i++) {
                _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i))));
            }

            // The final slot holds the axle end after the stepped run from first to the second
            // reference.
            _majorTickMarkData[calcNumberOfTicks - 1].setCurrencyValue(_currencyAxleEnd);
        }
        else if ((_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT) ||
                 (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE)) {
            // Without an extra end tick, every slot after the start limit is a stepped value, and the
            // last one is the far reference or limit.
            if (!extraEndTic) {
                // The first tick mark uses the axle start value.
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                    // In NUMBER mode the start limit is stored as a transformed coordinate to match the
                    // stepped values.
                    _majorTickMarkData[0].setCurrencyValue(new BigDecimal(_transformedXStart));
                }
                else {
                    _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
                }
                // Skipping a tick mark so start at 1.
                for (int i = 1; i < calcNumberOfTicks; i++) {
                    _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i - 1))));
                }
            }
            else {
                _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
                // Skipping a tick mark so start at 1.
                for (int i = 1; i < calcNumberOfTicks - 1; i++) {
                    _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i - 1))));
                }
                _majorTickMarkData[calcNumberOfTicks - 1].setCurrencyValue(calcLastStep);
            }
        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
                 _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT) {
            // The end limit takes the final slot and the stepped run fills everything before it.
            if (!extraEndTic) {
                for (int i = 0; i < calcNumberOfTicks - 1; i++) {
                    _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i))));
                }
                // The last tick mark uses the axle end value.
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                    _majorTickMarkData[calcNumberOfTicks - 1].setCurrencyValue(new BigDecimal(_transformedXEnd));
                }
                else {
                    _majorTickMarkData[calcNumberOfTicks - 1].setCurrencyValue(_currencyAxleEnd);
                }
            }
            else {
                _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);

                // The stepped run fills calcNumberOfTicks - 2 slots from index 0, then the exact last
                // step and the axle end take the final two slots.
                for (int i = 0; i < calcNumberOfTicks - 2; i++) {
                    _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i))));
                }
                _majorTickMarkData[calcNumberOfTicks - 2].setCurrencyValue(calcLastStep);
                _majorTickMarkData[calcNumberOfTicks - 1].setCurrencyValue(_currencyAxleEnd);
            }
        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT) {
            if (!extraEndTic) {
                // The first tick mark uses the axle start value.
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                    _majorTickMarkData[0].setCurrencyValue(new BigDecimal(_transformedXStart));
                }
                else {
                    _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
                }
                // Skipping a tick mark so start at 1.
                for (int i = 1; i < calcNumberOfTicks - 1; i++) {
                    _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i - 1))));
                }
                // The last tick mark uses the axle end value.
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                    _majorTickMarkData[calcNumberOfTicks - 1].setCurrencyValue(new BigDecimal(_transformedXEnd));
                }
                else {
                    _majorTickMarkData[calcNumberOfTicks - 1].setCurrencyValue(_currencyAxleEnd);
                }
            }
            else {
                // The first tick mark uses the axle start value.
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
                    _majorTickMarkData[0].setCurrencyValue(new BigDecimal(_transformedXStart));
                }
                else {
                    _majorTickMarkData[0].setCurrencyValue(_currencyAxleStart);
                }
                // Skipping a tick mark so start at 1.
                for (int i = 1; i < calcNumberOfTicks - 2; i++) {
                    _majorTickMarkData[i].setCurrencyValue(calcFirstStep.add(calcMajorTickMarkBaseStep.multiply(BigDecimal.valueOf(i - 1))));
                }
                // The last tick mark uses the axle end value.
                _majorTickMarkData[calcNumberOfTicks - 2].setCurrencyValue(calcLastStep);
                _majorTickMarkData[calcNumberOfTicks - 1].setCurrencyValue(_currencyAxleEnd);
            }
        }
    }

    /**
     * Must run after the major tick data is built, because the group count is read from
     * _majorTickMarkDataCount. There is always one more group than major ticks, so even with no
     * major ticks one group is created.
     */
    protected final void constructMinorTickMarks() {
        // Create the minor tick mark data.
        _minorTickMarkDataCount = 0;
        int numberOfMinorGroups = _majorTickMarkDataCount + 1;
        _minorTickMarkData = new MinorTickMarkData[numberOfMinorGroups];

        for (int i = 0; i < numberOfMinorGroups; i++) {
            _minorTickMarkData[i] = new MinorTickMarkData();
        }

        // CURRENCY axes fill minor values from currency data. Every other coordinate uses the
        // non-currency variant.
        if (_coordinate == AxisCoordinateEnum.CURRENCY) {
            createMinorTickMarkCurrencyValues();
        }
        else {
            createMinorTickMarkValues();
        }
    }

    /*=================================================================================
     *METHODS FOR THE CALCULATION OF MINOR TICK MARKS
     *=================================================================================
    */
    /*
     *this method will do the actual minor tick mark layout
     */
    protected final void createMinorTickMarkValues()
    {
        // Set true when the extended side ends at a limit major, so a minor mark landing on that
        // limit is dropped.
        boolean extendingFront = false;
        int iStartValue = 0;
        int iLastValue = 0;
        //before createing the minor tick marks check to see if we need to extend the front or back minor tick marks

        /*==========================================
         * Calculate values whose range is flagged with
         * 'EXTENDED' (that is extending the first and last
         * major tick marks with minor tick marks.)
         * ==========================================*/

        double firstValue = 0;
        double step = 0;
        double firstMinorValue = 0;
        int shared = 0;
        if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED)
        {
            // Layouts with a start limit but no start reference are absent, so they get no front
            // extension.
            if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
            {
                extendingFront = false;
                int count;
                //find the first shared value in the array
                for (count = 0; !_majorTickMarkData[count].isShared() && count < (_majorTickMarkDataCount-1); count++);
                // The scan reads an entry before testing the bound, so at least one entry must be
                // in use. If none is shared, it stops on the last used entry.
                firstValue = _majorTickMarkData[count].getValue();
            }
            else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
            {
                extendingFront = true;
                int count;
                //the first shared value is the axis limit, skip it
                for (count = 0; !_majorTickMarkData[count].isShared() && count < _majorTickMarkDataCount-1; count++);
                //the next shared value is the one to extend from in the backwards direction
                count+=1;
                for (; !_majorTickMarkData[count].isShared() && count < _majorTickMarkDataCount-1; count++);
                firstValue = _majorTickMarkData[count].getValue();
            }
            if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
            {
                shared = 0;
                //major and minor tick marks both laid out by number
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER && _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
                {
                    // Under NUMBER the major values are in transformed units, so they are compared
                    // with _transformedXStart.
                    if (firstValue > _transformedXStart)
                    {
                        // Frequency is truncated to an int. Zero or negative leaves shared at or
                        // below 0, and nothing is stored.
                        shared = _minorTickMarkFrequency.getValue().intValue();
                        // The frequency marks split the gap into frequency + 1 equal parts. With
                        // firstValue 10, start 0 and frequency 4: step 2 gives marks 2, 4, 6, 8.
                        step = (firstValue - _transformedXStart)/(shared+1);
                        firstMinorValue = _transformedXStart + step;
                    }
                }
                //major tick marks laid out by step, minor tick marks by number
                else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
                {
                    /*
                     * need to transform since user values will be number and not step
                     */
                    double f = axleFunction(firstValue);
                    double f1 = axleFunction(_axleStart);
                    double f2 = axleFunction(_axleEnd);
                    // This maps an axleFunction value linearly to 0 at _axleStart and
                    // _transformedXEnd at _axleEnd, whatever _transformedXStart is. With
                    // _transformedXEnd 100, f1 0, f2 10 and f 2.5 the result is 25. Equal f1 and
                    // f2 yield an infinite or NaN double.
                    double fTransformed = (_transformedXEnd * (f - f1)/(f2 - f1));
                    //extending front tick marks
                    if (fTransformed > _transformedXStart)
                    {
                        shared = _minorTickMarkFrequency.getValue().intValue();
                        step = (fTransformed - _transformedXStart)/(shared+1);
                        firstMinorValue = _transformedXStart + step;
                    }
                }
                else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
                                (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP ||
                                 _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
                {
                    // The sign of the step is chosen afterwards from the direction of the gap.
                    step = Math.abs(_minorTickMarkStep);
                    double dist = _axleStart - firstValue;
                    if (_axleStart < firstValue)
                    {
                        // Truncation toward zero on the negative ratio, after subtracting 0.05,
                        // rounds outward when the ratio is within 0.05 of a whole number. With
                        // firstValue 10, _axleStart 7 and step 1: -3 - 0.05 = -3.05 gives i = -3.
                        int i = ((int) ((dist/step)-0.05));
                        if (i <=-1 && extendingFront)
                        {
                            /*a minor tick mark falling on the axis start is not drawn*/
                            if (firstValue + (i * step) <= _axleStart + 0.05 * step ) i+=1;
                        }
                        // i is negative here, so this is the mark nearest the axis start and the
                        // marks run upward by step toward firstValue. In the example above with
                        // extendingFront, i becomes -2 and the marks are 8 and 9; without it they
                        // are 7, 8 and 9.
                        firstMinorValue = firstValue + (i * step);
                        shared = Math.abs(i);
                    }
                    else if (_axleStart > firstValue)
                    {
                        // The axis start lies below firstValue in value order here, so the ratio
                        // is positive and 0.05 is added before truncating. With firstValue 0,
                        // _axleStart 2.97 and step 1: 3.02 gives i = 3.
                        int i = ((int) ((dist/step)+0.05));
                        if (i >= -1 && extendingFront)
                        {
                            /*a minor tick mark falling on the axis start is not drawn*/
                            if (firstValue + (i * step) >= _axleStart - 0.05 * step) i+=1;
                        }
                        firstMinorValue = firstValue +( i * step);
                        shared = i;
                        // Negated so the marks run from firstMinorValue back toward firstValue.
                        step = -step;
                    }
                }
                else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP)
                {
                    if (_axleStart != firstValue)
                    {
                        // The gap is split into frequency + 1 parts, and the marks are listed from
                        // the axis-start end. With firstValue 10, _axleStart 0 and frequency 4:
                        // ssize is -2, firstMinorValue is 2 and step is 2, giving 2, 4, 6, 8.
                        shared = _minorTickMarkFrequency.getValue().intValue();
                        double ssize = (_axleStart - firstValue)/(shared+1);
                        firstMinorValue = firstValue + (shared * ssize);
                        step = -ssize;
                    }
                }
                // Entries are appended at _minorTickMarkDataCount, which is never reset here. The
                // array must have room for every segment plus both extensions.
                if (shared > 0)
                {
                    _minorTickMarkData[_minorTickMarkDataCount].setFirstValue(firstMinorValue);
                    _minorTickMarkData[_minorTickMarkDataCount].setNumber(shared);
                    _minorTickMarkData[_minorTickMarkDataCount].setStep(step);
                    _minorTickMarkDataCount+=1;
                }
            }
        }

        // iStartValue is one past the first shared index and iLastValue is the last shared index.
        // These bound the segments between majors.
        if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
        {
            int count;
            //find the first shared value in the array
            for (count = 0; !_majorTickMarkData[count].isShared() && count < _majorTickMarkDataCount-1; count++);
            iStartValue = count+1;
            //find the last shared value in the array
            for (count = _majorTickMarkDataCount-1; !_majorTickMarkData[count].isShared() && count > 0; count--);
            iLastValue = count;
        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE ||
                  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
                  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT)
        {
            int count;
            //find the first shared value in the array
            for (count = 0; !_majorTickMarkData[count].isShared() && count < _majorTickMarkDataCount-1; count++);
            iStartValue = count+1;
            /*start one further back, skipping the end limit*/
            for (count = _majorTickMarkDataCount-2; !_majorTickMarkData[count].isShared() && count > 0; count--);
            iLastValue = count;
        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
                  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
                  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE)
        {
            int count;
            //find the first shared value in the array
            for (count = 0; !_majorTickMarkData[count].isShared() && count < _majorTickMarkDataCount-1; count++);
            // Start-limit-start-reference layouts begin at the second shared entry, so the span
            // from the start limit is left to the front extension.
            count+=1;
            /*move on to the next shared value*/
            for (; !_majorTickMarkData[count].isShared() && count < _majorTickMarkDataCount-1; count++);
            iStartValue = count+1;
            /*find the last shared value in the array*/
            for (count = _majorTickMarkDataCount-1; !_majorTickMarkData[count].isShared() && count > 0; count--);
            iLastValue = count;
        }
        else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
        {
            int count;
            //find the first shared value in the array
            for (count = 0; !_majorTickMarkData[count].isShared() && count < _majorTickMarkDataCount-1; count++);
            count+=1;
            /*move on to the next shared value*/
            for (; !_majorTickMarkData[count].isShared() && count < _majorTickMarkDataCount-1; count++);
            iStartValue = count+1;
            /*start one further back, skipping the end limit*/
            for (count = _majorTickMarkDataCount-2; !_majorTickMarkData[count].isShared() && count > 0; count--);
            iLastValue = count;
        }
        double lastValue = 0;
        // Each adjacent pair of entries from the first to the last shared index is one segment,
        // including unshared entries in between. If iLastValue < iStartValue, no segment is made.
        for (int i = iStartValue -1; i < iLastValue; i++)
        {
            firstValue = _majorTickMarkData[i].getValue();
            lastValue = _majorTickMarkData[i+1].getValue();
            shared = 0;
            //major and minor tick marks both laid out by number
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER && _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
            {
                // Descending pairs get no minor marks under NUMBER with NUMBER.
                if (lastValue > firstValue)
                {
                    shared = _minorTickMarkFrequency.getValue().intValue();
                    step = (lastValue - firstValue)/(shared+1);
                    firstMinorValue = firstValue + step;
                }
            }
            //major tick marks laid out by step, minor tick marks by number
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
            {
                /*
                 * need to transform since user values will be number and not step
                 */
                 double f = axleFunction(firstValue);
                 double f1 = axleFunction(_axleStart);
                 double f2 = axleFunction(_axleEnd);
                 // The minor values for this combination are stored in transformed units, not in
                 // axle values.
                 double fFirstTransformed = (_transformedXEnd * (f - f1)/(f2 - f1));
                 double lastF = axleFunction(lastValue);
                 double lastFTransformed = (_transformedXEnd * (lastF  - f1)/(f2 - f1));
                if (lastFTransformed > fFirstTransformed)
                {
                    shared = _minorTickMarkFrequency.getValue().intValue();
                    step = (lastFTransformed - fFirstTransformed)/(shared+1);
                    firstMinorValue = fFirstTransformed + step;
                }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP)
            {
                step = Math.abs(_minorTickMarkStep);
                double dist = lastValue - firstValue;
                if (firstValue < lastValue)
                {
                    // Adding 0.05 before truncating lets a gap that is a hair short of a whole
                    // number of steps still count that step.
                    shared = ((int) ((dist/step)+0.05));
                }
                else if (firstValue > lastValue)
                {
                    // For a descending pair the ratio is negative, so 0.05 is subtracted and the
                    // count is taken as an absolute value. Step is negated to walk downward.
                    shared = Math.abs(((int) ((dist/step)-0.05)));
                    step = -step;
                }
                firstMinorValue = firstValue + step;
                if (shared > 0)
                {
                    // firstStepNumber holds the position of the last candidate mark. When it lies
                    // within 0.05 step of the next major value, that mark is dropped so that no
                    // minor mark sits on a major. With 0 to 1 and step 0.25: shared is 4, the 4th
                    // mark lands at 1, and shared becomes 3.
                    double firstStepNumber = firstValue + (shared * step);
                    double lastStepNumber = lastValue -(0.05*step);
                    if (firstValue > lastValue)
                    {
                        if (firstStepNumber <= lastStepNumber)
                            shared-=1;
                    }
                    else
                    {
                        if (firstStepNumber >= lastStepNumber)
                            shared-=1;
                    }
                }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP) )
            {
                if (firstValue != lastValue)
                {
                    shared = _minorTickMarkFrequency.getValue().intValue();
                    double ssize = (lastValue - firstValue)/(shared+1);
                    firstMinorValue = firstValue + ssize;
                    step = ssize;
                }
            }
            if (shared > 0)
            {
                _minorTickMarkData[_minorTickMarkDataCount].setFirstValue(firstMinorValue);
                _minorTickMarkData[_minorTickMarkDataCount].setNumber(shared);
                _minorTickMarkData[_minorTickMarkDataCount].setStep(step);
                _minorTickMarkDataCount+=1;
            }
        }

        /*
         * extend the minor tick marks past the last major tick mark
         */
        if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED)
        {
            // lastValue becomes where the extension starts and firstValue where it ends. Here that
            // is the shared entry before the end limit and the end limit itself.
            if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
            {
                extendingFront = true;
                int count;
                //the shared value before the end limit is where the extension starts
                for (count = _majorTickMarkDataCount-2; !_majorTickMarkData[count].isShared() && count > 0; count--);
                lastValue = _majorTickMarkData[count].getValue();
                //the last shared value is where the extension ends
                for (count = _majorTickMarkDataCount-1; !_majorTickMarkData[count].isShared() && count > 0; count--);
                firstValue = _majorTickMarkData[count].getValue();
            }
            else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
                      _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT ||
                      _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE ||
                      _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
                      _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
                      _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE||
                      _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
                      _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
                      _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
            {
                extendingFront = false;
                // Without an end limit, the extension runs from the last major entry to the axis
                // end. The axis end is taken in transformed units under NUMBER and in axle units
                // otherwise, matching the major values.
                lastValue = _majorTickMarkData[_majorTickMarkDataCount-1].getValue();
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
                {
                    firstValue = _transformedXEnd;
                }
                else
                {
                    firstValue = _axleEnd;
                }
            }
            // END_LIMIT, START_LIMIT_END_LIMIT and START_REFERENCE_END_LIMIT are absent from this
            // list, so those layouts get no back extension.
            if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
                  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT ||
                  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE ||
                  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
                  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
                  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
                  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
                  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
                  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
            {
                shared = 0;
                //major and minor tick marks both laid out by number
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER && _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
                {
                    if (firstValue > lastValue)
                    {
                        shared = _minorTickMarkFrequency.getValue().intValue();
                        step = (firstValue - lastValue)/(shared+1);
                        firstMinorValue = lastValue + step;
                    }
                }
                //major tick marks laid out by step, minor tick marks by number
                else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
                {
                    /*
                     * need to transform since user values will be number and not step
                     */
                     double f = axleFunction(firstValue);
                     double f1 = axleFunction(_axleStart);
                     double f2 = axleFunction(_axleEnd);
                     double fTransformed = (_transformedXEnd * (f - f1)/(f2 - f1));
                     // ffirstTransformed is the transformed lastValue, the start of the extension.
                     double ffirstTransformed = (_transformedXEnd * (axleFunction(lastValue) - f1)/(f2 - f1));
                    if (fTransformed > ffirstTransformed)
                    {
                        shared = _minorTickMarkFrequency.getValue().intValue();
                        step = (fTransformed - ffirstTransformed)/(shared+1);
                        firstMinorValue = (ffirstTransformed + step);
                    }
                }
                else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
                                (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP ||
                                 _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
                {
                    step = Math.abs(_minorTickMarkStep);
                    double dist = firstValue - lastValue;
                    if (lastValue < firstValue)
                    {
                        shared = ((int) ((dist/step)+0.05));
                    }
                    else if (lastValue > firstValue)
                    {
                        shared = Math.abs(((int) ((dist/step)-0.05)));
                        step = -step;
                    }
                    firstMinorValue = (lastValue + step );
                    // Only end-limit layouts drop a mark that coincides with the far end. Here
                    // extendingFront means the end side has its own limit major.
                    if (shared > 0 && extendingFront)
                    {
                        double firstStepNumber = lastValue + (shared * step);
                        double lastStepNumber = firstValue - (0.05 * step);
                        if (lastValue > firstValue)
                        {
                            if (firstStepNumber <= lastStepNumber)
                                shared-=1;
                        }
                        else
                        {
                            if (firstStepNumber >= lastStepNumber)
                                shared-=1;
                        }
                    }
                }
                else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP)
                {
                    if (firstValue != lastValue)
                    {
                        shared = _minorTickMarkFrequency.getValue().intValue();
                        double ssize = (firstValue - lastValue)/(shared+1);
                        firstMinorValue = (lastValue + ssize);
                        step = ssize;
                    }
                }
                if (shared > 0)
                {
                    _minorTickMarkData[_minorTickMarkDataCount].setFirstValue(firstMinorValue);
                    _minorTickMarkData[_minorTickMarkDataCount].setNumber(shared);
                    _minorTickMarkData[_minorTickMarkDataCount].setStep(step);
                    _minorTickMarkDataCount+=1;
                }
            }
        }
    }

    //	Create minor tick mark currency values.

    protected final void createMinorTickMarkCurrencyValues()
    {
        //	Initialize.

        boolean isStartExtended = false;
        // Stays null for layouts that reach neither branch below, such as START_LIMIT,
        // START_LIMIT_END_LIMIT, START_LIMIT_END_REFERENCE and START_LIMIT_END_REFERENCE_END_LIMIT.
        // Those layouts are also absent from the following layout list, so they get no start extension
        // and this value is never read for them.
        BigDecimal currencyFirstValue = null;
        BigDecimal currencyValue = null;
        // currencyStep and firstCurrencyValue carry over between passes and loop iterations. Every
        // branch that makes a count positive sets both first, so a stored run never picks up values
        // from an earlier run.
        BigDecimal currencyStep = null;
        BigDecimal firstCurrencyValue = null;

        //	Are the minor tick marks on an extended range?

        if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED)
        {
            //	Find the major tick mark from which the minor tick marks are extended towards the start of the axle.
            if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE &&
                _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT &&
                _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE &&
                _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE &&
                _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT &&
                _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE &&
                _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE &&
                _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT &&
                _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
            {
                //	Does the layout have both a start limit and a start reference?

                if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
                {
                    //	Skip to the first shared major tick mark and past it.

                    isStartExtended = true;
                    int majorTickMarkDataIndex = 0;
                    // The isShared test runs before the bound test, but the loop stops at index
                    // _majorTickMarkDataCount - 1. It lands on the first shared mark, or on the last
                    // mark if none is shared. At least one mark is required.
                    while (!_majorTickMarkData[majorTickMarkDataIndex].isShared() &&
                        majorTickMarkDataIndex < _majorTickMarkDataCount - 1) majorTickMarkDataIndex++;
                    majorTickMarkDataIndex++;

                    //	Advance to the next shared major tick mark.

                    while (!_majorTickMarkData[majorTickMarkDataIndex].isShared() &&
                        majorTickMarkDataIndex < _majorTickMarkDataCount - 1) majorTickMarkDataIndex++;
                    // For start-limit-plus-start-reference layouts, the extension is measured to the
                    // second shared major mark. The mark after the first shared one is read before the
                    // bound test, so the data must hold at least one mark past it.
                    currencyFirstValue = _majorTickMarkData[majorTickMarkDataIndex].getCurrencyValue();
                }
            }

            //	Else, extend from the first shared major tick mark.

            else
            {
                isStartExtended = false;
                // Lands on the first shared mark, or on the last mark when none is shared.
                int majorTickMarkDataIndex = 0;
                while (!_majorTickMarkData[majorTickMarkDataIndex].isShared() &&
                    majorTickMarkDataIndex < _majorTickMarkDataCount - 1) majorTickMarkDataIndex++;
                currencyFirstValue = _majorTickMarkData[majorTickMarkDataIndex].getCurrencyValue();
            }

            //	Calculate the extended minor tick marks before the first major tick mark for these layouts.

            if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
            {
                //  Initialize.

                int minorTickMarkNumber = 0;

                //  Get the minor tick mark properties.

                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER &&
                    _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
                {
                    if (currencyFirstValue.compareTo(new BigDecimal(_transformedXStart)) > 0)
                    {
                        minorTickMarkNumber = _minorTickMarkFrequency.getValue().intValue();
                        // Splitting the gap into frequency + 1 parts keeps the ticks strictly between
                        // the axle start and the major mark. Example: start 0, first major 10 and
                        // frequency 4 give step 2 and ticks at 2, 4, 6, 8. The explicit scale of 28
                        // keeps a non-terminating quotient such as 10 / 3 from throwing. A frequency
                        // of 0 leaves the count at 0, so nothing is stored.
                        currencyStep = Common.rescale(currencyFirstValue.subtract(new BigDecimal(_transformedXStart)).divide (BigDecimal.valueOf(minorTickMarkNumber + 1), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP));
                        firstCurrencyValue = currencyStep.add(new BigDecimal(_transformedXStart));
                    }
                }
                else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
                    _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
                {
                    // Maps the first major value onto the transformed coordinate as (f(v) - f(start))
                    // / (f(end) - f(start)) times _transformedXEnd, where f is axleFunction. If
                    // axleFunction returned its argument, the value 25 on an axle from 0 to 100 with
                    // _transformedXEnd 1 would map to 0.25. Equal f(start) and f(end) make the divisor
                    // zero and throw ArithmeticException.
                    double transformedValue = _transformedXEnd * axleFunction(currencyFirstValue).subtract(axleFunction(_currencyAxleStart)).divide (axleFunction(_currencyAxleEnd).subtract (axleFunction(_currencyAxleStart)), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (transformedValue > _transformedXStart)
                    {
                        minorTickMarkNumber = _minorTickMarkFrequency.getValue().intValue();
                        // In this mode the stored step and first value are transformed coordinates,
                        // not currency values. They are computed in double before conversion.
                        currencyStep = new BigDecimal((transformedValue - _transformedXStart)/ (minorTickMarkNumber + 1));
                        firstCurrencyValue = currencyStep.add(new BigDecimal(_transformedXStart));
                    }
                }
                else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
                       (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP ||
                        _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
                {
                    // Get the absolute value of the minor tick mark step.

                    currencyStep = _currencyMinorTickMarkStep.abs();

                    // Calculate the maximum number of minor tick marks and the currency value for the first minor tick mark.

                    BigDecimal currencyDifference = _currencyAxleStart.subtract(currencyFirstValue);
                    // When the axle start equals the first major value, neither branch runs. The count
                    // stays 0 and no run is stored.
                    if (_currencyAxleStart.compareTo(currencyFirstValue) < 0)
                    {
                        // The quotient is negative here, and the cast truncates toward zero.
                        // Subtracting 0.05 first lets a value within 5% of the next whole step count
                        // as reaching it. Example: axle start 0, first major value 10 and step 3 give
                        // -3.33, then -3.38, then -3. The first tick is 10 - 9 = 1, and the ticks fall
                        // at 1, 4, 7. A zero _currencyMinorTickMarkStep throws ArithmeticException.
                        int temporaryMinorTickMarkNumber = (int) (currencyDifference.divide (currencyStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue() - 0.05);

                        // When extending from a start reference, drop a minor tick mark that falls at or before the axle start, allowing for rounding.

                        if (temporaryMinorTickMarkNumber <= -1 &&
                            isStartExtended &&
                            (currencyFirstValue.add(currencyStep.multiply(BigDecimal.valueOf(temporaryMinorTickMarkNumber))).compareTo (_currencyAxleStart.add (currencyStep.multiply(new BigDecimal(0.05)))) <= 0))
                        {
                            // Example: axle start 1, first major value 10 and step 3 give a count of
                            // -3. That places a tick at 1, within 0.05 × 3 of the axle start. The
                            // count rises to -2 and the ticks become 4 and 7.
                            temporaryMinorTickMarkNumber++;
                        }

                        // Calculate the first minor tick mark currency value.

                        firstCurrencyValue = currencyFirstValue.add(currencyStep.multiply(BigDecimal.valueOf(temporaryMinorTickMarkNumber)));
                        // The step stays positive because the run climbs from firstCurrencyValue
                        // toward the major mark. The count is the magnitude of the negative offset.
                        minorTickMarkNumber = Math.abs(temporaryMinorTickMarkNumber);

                    }
                    else if (_currencyAxleStart.compareTo(currencyFirstValue) > 0)
                    {

                        // Calculate the maximum number of minor tick marks and the currency value for the first minor tick mark.

                        int temporaryMinorTickMarkNumber = (int)(currencyDifference.divide (currencyStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue() + 0.05);

                        // When extending from a start reference, adjust the count if the calculated minor tick mark reaches the axle start, allowing for rounding.

                        if (temporaryMinorTickMarkNumber >= -1 &&
                            isStartExtended &&
                            (currencyFirstValue.add(currencyStep.multiply(BigDecimal.valueOf(temporaryMinorTickMarkNumber))).compareTo (_currencyAxleStart.subtract (currencyStep.multiply(new BigDecimal(0.05)))) >= 0))
                        {
                            temporaryMinorTickMarkNumber++;
                        }

                        // Calculate the first minor tick mark currency value.

                        firstCurrencyValue = currencyFirstValue.add(currencyStep.multiply(BigDecimal.valueOf(temporaryMinorTickMarkNumber)));
                        // Example: axle start 10, first major value 0 and step 3 give a count of 3 and
                        // a first tick at 9. After the negation below, the ticks fall at 9, 6, 3.
                        minorTickMarkNumber = temporaryMinorTickMarkNumber;

                        // Negate the step direction.

                        currencyStep = currencyStep.negate();

                    }
                }
                else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
                         _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP)
                {
                    // Is the axle start not equal to the first currency value?

                    if (_currencyAxleStart.compareTo(currencyFirstValue) != 0)
                    {
                        // Calculate the maximum number of minor tick marks and the currency step between them.

                        minorTickMarkNumber = _minorTickMarkFrequency.getValue().intValue();
                        // The gap from the first major value back to the axle start is split into
                        // frequency + 1 equal parts. The run starts at the tick nearest the axle
                        // start. Example: axle start 0, first major 10 and frequency 4 give step -2
                        // and a first tick at 10 + 4 × -2 = 2. After negation the ticks fall at 2, 4,
                        // 6, 8.
                        currencyStep = _currencyAxleStart.subtract(currencyFirstValue);
                        currencyStep = Common.rescale(currencyStep.divide (BigDecimal.valueOf(minorTickMarkNumber + 1), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP));

                        // Calculate the first minor tick mark currency value.

                        firstCurrencyValue = currencyFirstValue.add (currencyStep.multiply (BigDecimal.valueOf(minorTickMarkNumber)));

                        // Negate the step direction.

                        currencyStep = currencyStep.negate();
                    }
                    else
                    {
                        minorTickMarkNumber = 0;
                    }
                }

                //  If the minor tick mark number is greater than 0, add the tick mark to the tick mark list.

                if (minorTickMarkNumber > 0)
                {
                    // Runs are written into entries that already exist at _minorTickMarkDataCount. The
                    // count is only increased, so runs append after whatever the array already holds.
                    // The array needs a spare entry for each run.
                    _minorTickMarkData[_minorTickMarkDataCount].setFirstCurrencyValue (firstCurrencyValue);
                    _minorTickMarkData[_minorTickMarkDataCount].setNumber(minorTickMarkNumber);
                    _minorTickMarkData[_minorTickMarkDataCount].setCurrencyStep(currencyStep);
                    _minorTickMarkDataCount++;
                }
            }
        }

        //	Initialize.

        int startDataIndex = 0;
        int endDataIndex = 0;

        //	Find the range of major tick marks between which the minor tick marks are placed.

        if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
        {
            //	Initialize.

            startDataIndex = 0;
            while (!_majorTickMarkData[startDataIndex].isShared() && startDataIndex < _majorTickMarkDataCount - 1)
            {
                startDataIndex++;
            }
            // Ends one past the first shared mark because the pair loop starts at startDataIndex - 1.
            // Pairs then run from the first shared mark to the last shared mark, including any
            // unshared marks in between.
            startDataIndex++;
            endDataIndex = _majorTickMarkDataCount - 1;
            while (!_majorTickMarkData[endDataIndex].isShared() && endDataIndex > 0)
            {
                endDataIndex--;
            }
        }
        else if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE &&
                 _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT&&
                 _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT)
        {
            if ((_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
                 _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
                 _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE))
            {
                // Pairs begin at the second shared mark. The span before it gets minor ticks only from
                // the extended start pass, which runs up to that same mark.
                startDataIndex = 0;
                while (!_majorTickMarkData[startDataIndex].isShared() && startDataIndex < _majorTickMarkDataCount - 1)
                {
                    startDataIndex++;
                }
                startDataIndex++;
                while (!_majorTickMarkData[startDataIndex].isShared() && startDataIndex < _majorTickMarkDataCount - 1)
                {
                    startDataIndex++;
                }
                startDataIndex++;
                endDataIndex = _majorTickMarkDataCount - 1;
                while (!_majorTickMarkData[endDataIndex].isShared() && endDataIndex > 0)
                {
                    endDataIndex--;
                }
            }
            else if ((_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
                      _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
                      _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT))
            {
                startDataIndex = 0;
                while (!_majorTickMarkData[startDataIndex].isShared() && startDataIndex < _majorTickMarkDataCount - 1)
                {
                    startDataIndex++;
                }
                startDataIndex++;
                while (!_majorTickMarkData[startDataIndex].isShared() && startDataIndex < _majorTickMarkDataCount - 1)
                {
                    startDataIndex++;
                }
                startDataIndex++;
                // Searching from the second-last mark leaves the final mark out, so the last pair ends
                // at a shared mark before it.
                endDataIndex = _majorTickMarkDataCount - 2;
                while (!_majorTickMarkData[endDataIndex].isShared() && endDataIndex > 0)
                {
                    endDataIndex--;
                }
            }
        }
        else
        {
            // Covers END_LIMIT_END_REFERENCE, START_LIMIT_END_REFERENCE_END_LIMIT and
            // START_REFERENCE_END_REFERENCE_END_LIMIT. One shared mark is skipped at the start, and
            // the end search leaves out the final mark.
            startDataIndex = 0;
            while (!_majorTickMarkData[startDataIndex].isShared() && startDataIndex < _majorTickMarkDataCount - 1)
            {
                startDataIndex++;
            }
            startDataIndex++;
            endDataIndex = _majorTickMarkDataCount - 2;
            while (!_majorTickMarkData[endDataIndex].isShared() && endDataIndex > 0)
            {
                endDataIndex--;
            }
        }

        //	For each pair of neighbouring major tick marks in the range, calculate the minor tick marks between them.

        currencyValue = null;
        BigDecimal nextCurrencyValue = null;
        // When endDataIndex is below startDataIndex, no pair is processed.
        for (int majorTickMarkDataIndex = startDataIndex - 1; majorTickMarkDataIndex < endDataIndex; majorTickMarkDataIndex++)
        {
            //	Get the currency values of the current and next major tick marks.

            currencyValue = _majorTickMarkData[majorTickMarkDataIndex].getCurrencyValue();
            nextCurrencyValue = _majorTickMarkData[majorTickMarkDataIndex + 1].getCurrencyValue();

            // Initialize.

            int minorTickMarkNumber = 0;

            // Get the minor tick mark properties.

            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER &&
                _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
            {
                // NUMBER mode only fills increasing pairs. A decreasing or equal pair gets no minor
                // ticks.
                if (nextCurrencyValue.compareTo (currencyValue) > 0)
                {
                    minorTickMarkNumber = _minorTickMarkFrequency.getValue().intValue();
                    currencyStep = Common.rescale(nextCurrencyValue.subtract (currencyValue).divide (BigDecimal.valueOf(minorTickMarkNumber + 1), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP));
                    firstCurrencyValue = currencyValue.add(currencyStep);
                }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
                     _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
            {
                // Both neighbours are mapped onto the transformed coordinate, so the ticks are evenly
                // spaced there rather than in currency values. The stored step and first value are
                // transformed coordinates.
                double startCurrencyValue = _transformedXEnd * axleFunction(currencyValue).subtract (axleFunction(_currencyAxleStart)).divide (axleFunction(_currencyAxleEnd).subtract (axleFunction(_currencyAxleStart)), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
                double endCurrencyValue = _transformedXEnd * axleFunction(nextCurrencyValue).subtract (axleFunction(_currencyAxleStart)).divide (axleFunction(_currencyAxleEnd).subtract (axleFunction(_currencyAxleStart)), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (endCurrencyValue > startCurrencyValue)
                {
                    minorTickMarkNumber = _minorTickMarkFrequency.getValue().intValue();
                    currencyStep = new BigDecimal((endCurrencyValue - startCurrencyValue)/ (minorTickMarkNumber + 1));
                    firstCurrencyValue = currencyStep.add(new BigDecimal(startCurrencyValue));
                }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
                _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP)
            {
                // Get the absolute value of the minor tick mark step.

                currencyStep = _currencyMinorTickMarkStep.abs();

                // Calculate the maximum number of minor tick marks and the currency value for the first minor tick mark.

                BigDecimal currencyDifference = nextCurrencyValue.subtract (currencyValue);
                if (currencyValue.compareTo(nextCurrencyValue) < 0)
                {
                    // Adding 0.05 before truncating counts a quotient within 5% below a whole number
                    // as that number, so 3.97 still yields 4. The check below then removes a tick that
                    // would coincide with the next major mark. Equal neighbouring values leave the
                    // count at 0, and nothing is stored.
                    minorTickMarkNumber = (int)(currencyDifference.divide (currencyStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue() + 0.05);
                }
                else
                {
                    // Decreasing values.

                    if (currencyValue.compareTo(nextCurrencyValue) > 0)
                    {
                        // Calculate the maximum number of minor tick marks and the currency value for the first minor tick mark.

                        minorTickMarkNumber = Math.abs((int)(currencyDifference.divide (currencyStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue() - 0.05));

                        // Negate the step direction and store in the step.

                        currencyStep = currencyStep.negate();
                    }
                }

                // Calculate the first minor tick mark currency value.

                firstCurrencyValue = currencyValue.add(currencyStep);

                // If there are minor tick marks present, we need to adjust them so that they do not overlap the major tick marks.  We want to account for comparison error tolerance.

                if (minorTickMarkNumber > 0)
                {
                    // Calculate the currency value of the last minor tick mark and the currency value of the next major tick mark, shifted by a little bit.

                    currencyDifference = currencyValue.add(currencyStep.multiply(BigDecimal.valueOf(minorTickMarkNumber)));
                    // The next major value is moved back by 5% of the signed step, which pulls it
                    // toward currencyValue in both directions. A last tick that lands on or just short
                    // of the next major mark is then dropped. Example: marks 0 and 10 with step 2.5
                    // give 4 ticks, the last at 10 ≥ 9.875, so 3 remain at 2.5, 5, 7.5. With step 3
                    // the last tick at 9 is below 9.85 and stays. Going from 10 to 0, the step is -2.5
                    // and the shifted value is 0.125.
                    BigDecimal shiftedNextCurrencyValue = nextCurrencyValue.subtract(currencyStep.multiply(new BigDecimal(0.05)));

                    if (currencyValue.compareTo(nextCurrencyValue) > 0)
                    {
                        // The last minor tick mark and next major tick mark overlap.

                        if (currencyDifference.compareTo (shiftedNextCurrencyValue) <= 0)
                        {
                            minorTickMarkNumber--;
                        }
                    }
                    else
                    {
                        // The last minor tick mark and next major tick mark overlap.

                        if (currencyDifference.compareTo (shiftedNextCurrencyValue) >= 0)
                        {
                            minorTickMarkNumber--;
                        }
                    }
                }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
                     (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP ||
                      _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
            {
                // Are the current currency value and next currency value not equal?

                if (currencyValue.compareTo (nextCurrencyValue) != 0)
                {
                    // Calculate the maximum number of minor tick marks and the currency step between them.

                    minorTickMarkNumber = _minorTickMarkFrequency.getValue().intValue();
                    // The signed difference carries the direction, so decreasing pairs need no
                    // negation. Between major marks STEP_NUMBER_STEP divides the gap by the frequency,
                    // while the extended passes treat it like STEP.
                    currencyStep = nextCurrencyValue.subtract (currencyValue);
                    currencyStep = Common.rescale(currencyStep.divide (BigDecimal.valueOf(minorTickMarkNumber + 1), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP));

                    // Calculate the first minor tick mark currency value.

                    firstCurrencyValue = currencyValue.add(currencyStep);
                }
            }

            // If the minor tick mark number is greater than 0, add the tick mark to the tick mark list.

            if (minorTickMarkNumber > 0)
            {
                _minorTickMarkData[_minorTickMarkDataCount].setFirstCurrencyValue (firstCurrencyValue);
                _minorTickMarkData[_minorTickMarkDataCount].setNumber(minorTickMarkNumber);
                _minorTickMarkData[_minorTickMarkDataCount].setCurrencyStep(currencyStep);
                _minorTickMarkDataCount++;
            }
        }

        //	On an extended range, also calculate the minor tick marks towards the end of the axle.

        if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED)
        {
            //	Does the layout not combine an end reference with an end limit?

            if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE &&
                _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT &&
                _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT &&
                _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
            {
                // Extend from the last major tick mark to the end of the axle.

                if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
                    _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
                {
                    // Start from the last major tick mark.

                    isStartExtended = false;
                    // The end extension starts at the last major mark, whether or not it is shared.
                    // NUMBER mode measures to _transformedXEnd and STEP mode to _currencyAxleEnd; in
                    // STEP/NUMBER mode the mapping below turns _currencyAxleEnd into exactly
                    // _transformedXEnd. END_LIMIT, START_LIMIT_END_LIMIT and START_REFERENCE_END_LIMIT
                    // skip this block and are absent from the list below, so they get no extension
                    // past the last major mark.
                    int majorTickMarkDataIndex = _majorTickMarkDataCount - 1;
                    currencyValue = _majorTickMarkData[majorTickMarkDataIndex].getCurrencyValue();

                    // Use the end of the axle as the next value.

                    if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
                    {
                        nextCurrencyValue = new BigDecimal(_transformedXEnd);
                    }
                    else
                    {
                        nextCurrencyValue = _currencyAxleEnd;
                    }
                }
            }
            else
            {
                // Extend between the last two shared major tick marks.

                isStartExtended = true;

                // Get the 2nd last shared major tick mark.

                int majorTickMarkDataIndex = _majorTickMarkDataCount - 2;
                while (!_majorTickMarkData[majorTickMarkDataIndex].isShared() && majorTickMarkDataIndex > 0)
                {
                    majorTickMarkDataIndex--;
                }
                currencyValue = _majorTickMarkData[majorTickMarkDataIndex].getCurrencyValue();

                // Get the last shared major tick mark.

                majorTickMarkDataIndex = _majorTickMarkDataCount - 1;
                while (!_majorTickMarkData[majorTickMarkDataIndex].isShared() && majorTickMarkDataIndex > 0)
                {
                    majorTickMarkDataIndex--;
                }
                nextCurrencyValue = _majorTickMarkData[majorTickMarkDataIndex].getCurrencyValue();
            }

            // Calculate the extended minor tick marks after the last major tick mark for these layouts.

            if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
            {
                // Initialize.

                int minorTickMarkNumber = 0;

                // Get the minor tick mark properties.

                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER &&
                    _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
                {
                    // Only an axle end beyond the last major value gets ticks.
                    if (nextCurrencyValue.compareTo (currencyValue) > 0)
                    {
                        minorTickMarkNumber = _minorTickMarkFrequency.getValue().intValue();
                        currencyStep = Common.rescale(nextCurrencyValue.subtract (currencyValue).divide (BigDecimal.valueOf(minorTickMarkNumber + 1), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP));
                        firstCurrencyValue = currencyValue.add(currencyStep);
                    }
                }
                else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
                    _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
                {
                    double startCurrencyValue = _transformedXEnd * axleFunction(currencyValue).subtract (axleFunction(_currencyAxleStart)).divide (axleFunction(_currencyAxleEnd).subtract (axleFunction(_currencyAxleStart)), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
                    double endCurrencyValue = _transformedXEnd * axleFunction(nextCurrencyValue).subtract (axleFunction(_currencyAxleStart)).divide (axleFunction(_currencyAxleEnd).subtract (axleFunction(_currencyAxleStart)), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (endCurrencyValue > startCurrencyValue)
                    {
                        minorTickMarkNumber = _minorTickMarkFrequency.getValue().intValue();
                        currencyStep = new BigDecimal((endCurrencyValue - startCurrencyValue)/ (minorTickMarkNumber + 1));
                        firstCurrencyValue = currencyStep.add(new BigDecimal(startCurrencyValue));
                    }
                }
                else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
                    (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP ||
                     _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
                {
                    // Get the absolute value of the minor tick mark step.

                    currencyStep = _currencyMinorTickMarkStep.abs();

                    // Calculate the maximum number of minor tick marks and the currency value for the first minor tick mark.

                    BigDecimal currencyDifference = nextCurrencyValue.subtract (currencyValue);
                    if (currencyValue.compareTo(nextCurrencyValue) < 0)
                    {
                        // Uses the same 5% tolerance as the pairs between major marks.
                        minorTickMarkNumber = (int)(currencyDifference.divide (currencyStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue() + 0.05);
                    }
                    else
                    {
                        // Decreasing values.

                        if (currencyValue.compareTo (nextCurrencyValue) > 0)
                        {
                            // Calculate the maximum number of minor tick marks and the currency value for the first minor tick mark.

                            minorTickMarkNumber = Math.abs((int)(currencyDifference.divide (currencyStep, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue() - 0.05));

                            // Negate the step direction and store in the step.

                            currencyStep = currencyStep.negate();
                        }
                    }

                    // Calculate the first minor tick mark currency value.

                    firstCurrencyValue = currencyValue.add(currencyStep);

                    // When extending between the last two shared major tick marks, keep the last minor tick mark off the next major tick mark.

                    if (minorTickMarkNumber > 0 && isStartExtended)
                    {
                        // Calculate the currency value of the last minor tick mark and the currency value of the next major tick mark, shifted by a little bit.

                        currencyDifference = currencyValue.add (currencyStep.multiply(BigDecimal.valueOf(minorTickMarkNumber)));
                        // new BigDecimal(0.05) holds the double's binary value, which is not exactly
                        // 0.05, so the tolerance is approximate.
                        BigDecimal shiftedNextCurrencyValue = nextCurrencyValue.subtract (currencyStep.multiply(new BigDecimal(0.05)));

                        if (currencyValue.compareTo(nextCurrencyValue) > 0)
                        {
                            // The last minor tick mark and next major tick mark overlap.

                            if (currencyDifference.compareTo (shiftedNextCurrencyValue) <= 0)
                            {
                                minorTickMarkNumber--;
                            }
                        }
                        else
                        {
                            // The last minor tick mark and next major tick mark overlap.

                            if (currencyDifference.compareTo (shiftedNextCurrencyValue) >= 0)
                            {
                                minorTickMarkNumber--;
                            }
                        }
                    }
                }
                else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP &&
                    _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP)
                {
                    // Are the current currency value and next currency value not equal?

                    if (currencyValue.compareTo (nextCurrencyValue) != 0)
                    {
                        // Calculate the maximum number of minor tick marks and the currency step between them.

                        minorTickMarkNumber = _minorTickMarkFrequency.getValue().intValue();
                        currencyStep = nextCurrencyValue.subtract (currencyValue);
                        currencyStep = Common.rescale(currencyStep.divide (BigDecimal.valueOf(minorTickMarkNumber + 1), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP));

                        // Calculate the first minor tick mark currency value.

                        firstCurrencyValue = currencyValue.add(currencyStep);
                    }
                }

                //  If the minor tick mark number is greater than 0, add the tick mark to the tick mark list.

                if (minorTickMarkNumber > 0)
                {
                    _minorTickMarkData[_minorTickMarkDataCount].setFirstCurrencyValue (firstCurrencyValue);
                    _minorTickMarkData[_minorTickMarkDataCount].setNumber(minorTickMarkNumber);
                    _minorTickMarkData[_minorTickMarkDataCount].setCurrencyStep(currencyStep);
                    _minorTickMarkDataCount++;
                }
            }
        }
    }

    /***********************************************************************
     * Protected Methods
     **********************************************************************/

    /**
     * This is an internal utility function.
     * <pre><code>
     * Java declaration:
     *     protected final int nearestNumberOfSteps(int, double, double, double, boolean).
     * </code></pre>
     * @param currentStep is the current number of steps.
     * @param step is the step increment.
     * @param start is the axis minimum value.
     * @param value is the value the steps must cover.
     * @param startLessThanEnd is a flag indicating whether the start is lower than the end or not.
     * @return The nearest number of steps to cover the value that is not out of the axis range.
     */
    protected final int nearestNumberOfSteps(int currentStep,
                                             double step, double start,
                                             double value, boolean startLessThanEnd)
    {
        // Only negative step counts are raised, and never past zero; a currentStep of zero or more
        // is returned unchanged.
        int _step = currentStep;
        double _value;
        if (startLessThanEnd == true)
        {
            boolean flagEnd = true;
            while (flagEnd == true)
            {
                // Position of the step-th tick, e.g. step 0.5, start 10, _step -4 gives 8.0.
                _value = step*(double)_step + start;
                // Stops at the first step count whose position is not really below value, or at zero.
                // The step size is handed to the comparison along with the two positions.
                flagEnd = ComparePrecision.reallySmaller(_value, value, step) && _step < 0;
                if(flagEnd == true) _step++;
            }
        }
        else
        {
            // Mirror of the branch above: only positive step counts are lowered, and never below zero.
            boolean flagEnd = true;
            while (flagEnd == true)
            {
                _value = step*(double)_step + start;
                flagEnd = ComparePrecision.reallyGreater(_value, value, step) && _step > 0;
                if(flagEnd == true) _step--;
            }
        }
        return(_step);
    }

    /**
     * This is an internal utility function, working on decimal values.
     * <pre><code>
     * Java declaration:
     *     protected final int nearestNumberOfSteps(int, BigDecimal, BigDecimal, BigDecimal, boolean).
     * </code></pre>
     * @param currentStep is the current number of steps.
     * @param step is the step increment.
     * @param start is the axis minimum value.
     * @param value is the value the steps must cover.
     * @param startLessThanEnd is a flag indicating whether the start is lower than the end or not.
     * @return The nearest number of steps to cover the value that is not out of the axis range.
     */
    protected final int nearestNumberOfSteps(int currentStep,
                                             BigDecimal step, BigDecimal start,
                                             BigDecimal value, boolean startLessThanEnd)
    {
        // Same rule as the double version, using decimal arithmetic.
        int _step = currentStep;
        BigDecimal _value;
        if (startLessThanEnd == true)
        {
            boolean flagEnd = true;
            while (flagEnd == true)
            {
                // BigDecimal.valueOf(long) and multiply are exact, so the tick position carries no
                // binary rounding error.
                _value = (step.multiply(BigDecimal.valueOf((long)_step))).add(start);
                flagEnd = ComparePrecision.reallySmallerDecimal(_value, value, step) && _step < 0;
                if(flagEnd == true) _step++;
            }
        }
        else
        {
            boolean flagEnd = true;
            while (flagEnd == true)
            {
                _value = (step.multiply(BigDecimal.valueOf((long)_step))).add(start);
                flagEnd = ComparePrecision.reallyGreaterDecimal(_value, value, step) && _step > 0;
                if(flagEnd == true) _step--;
            }
        }
        return(_step);
    }

    /**
     * Utility that generates components and adds them as children of the axis.
     * Elements must be generated in the order given by AXIS_ELEMENT_ORDER.
     * <pre><code>
     * Java declaration:
     *     protected final void generateElements(Context).
     * </code></pre>
     * @param context The context used to calculate size of axis text and bounding boxes.
    */
    protected final void generateElements(Context context)
    {
        // Each pass visits every element once in this order, so each generator runs at most once per
        // call.
        final AxisElementEnum[] AXIS_ELEMENT_ORDER =
        {
            AxisElementEnum.LABEL_BOUNDING_BOX,
            AxisElementEnum.MINOR_TICK_LINE,
            AxisElementEnum.MAJOR_TICK_LINE,
            AxisElementEnum.MINOR_TICK_MARK,
            AxisElementEnum.MAJOR_TICK_MARK,
            AxisElementEnum.AXLE,
            AxisElementEnum.LABEL,
            AxisElementEnum.UNIT,
            AxisElementEnum.TEXT
        };

        // Remove following the elements of axis, if any, before generating the axis
        if (!this._measuring)
        {
            // Old geometry is emptied before the output matrix check, so it is cleared even when
            // exception 11 is then thrown.
            for(int i=0;i<this._labelBoundingBoxesGeom.size();i++)
                ((GeometrySceneNode)this._labelBoundingBoxesGeom.elementAt(i)).setField(null);
            if (this._axleGeom != null) this._axleGeom.setField(null);
            for(int i=0;i<this._majorTickMarkGeom.size();i++)
                ((GeometrySceneNode)this._majorTickMarkGeom.elementAt(i)).setField(null);
            if (this._minorTickMarkGeom != null) this._minorTickMarkGeom.setField(null);
            for(int i=0;i<this._axisLabelGeom.size();i++)
                ((GeometrySceneNode)this._axisLabelGeom.elementAt(i)).setField(null);
            for(int i=0;i<this._axisUnitGeom.size();i++)
                ((GeometrySceneNode)this._axisUnitGeom.elementAt(i)).setField(null);
            if (this._axisTextGeom != null) this._axisTextGeom.setField(null);
            for(int i=0;i<this._majorTickLineGeom.size();i++)
                ((GeometrySceneNode)this._majorTickLineGeom.elementAt(i)).setField(null);
            if (this._minorTickLineGeom != null) this._minorTickLineGeom.setField(null);
            // No output matrix given
            if (this._outputMatrixSpecified == false)
                throwAxisException(11);
        }
        else
        {
            // While measuring, existing geometry is kept, the output matrix check is skipped and only
            // the extents are reset.
            this._axisExtents=null;
        }
        for (int i=0; i<AXIS_ELEMENT_ORDER.length; i++)
        {
            // Generate the different axis elements in the "correct" order
            if (AXIS_ELEMENT_ORDER[i] == AxisElementEnum.AXLE
            &&  this._axleElement.getValue() == AxisElementStatusEnum.INCLUDE
            &&  this._axleSpecified)
                generateAxle();

            if (AXIS_ELEMENT_ORDER[i] == AxisElementEnum.MAJOR_TICK_MARK
            &&  this._majorTickMarkElement.getValue() == AxisElementStatusEnum. INCLUDE
            &&  this._majorTickMarkSpecified)
                generateMajorTickMarks();

            if (AXIS_ELEMENT_ORDER[i] == AxisElementEnum.MINOR_TICK_MARK
            &&  this._minorTickMarkElement.getValue() == AxisElementStatusEnum. INCLUDE
            &&  this._minorTickMarkSpecified)
                generateMinorTickMarks();

            if (AXIS_ELEMENT_ORDER[i] == AxisElementEnum.LABEL
            &&  this._labelElement.getValue() == AxisElementStatusEnum. INCLUDE
            &&  this._labelSpecified)
                generateAxisLabels(context);

            // Bounding boxes also need the label element included and specified, so they are never
            // built without labels.
            if (AXIS_ELEMENT_ORDER[i] == AxisElementEnum.LABEL_BOUNDING_BOX
            &&  this._labelBoundingBoxes
            &&  this._labelElement.getValue() == AxisElementStatusEnum.INCLUDE
            &&  this._labelSpecified)
                generateLabelBoxes(AxisElementEnum.LABEL_BOUNDING_BOX, context);

            if (AXIS_ELEMENT_ORDER[i] == AxisElementEnum.UNIT
            &&  this._unitElement.getValue() == AxisElementStatusEnum. INCLUDE
            &&  this._unitSpecified)
                generateAxisUnit(context);

            if (AXIS_ELEMENT_ORDER[i] == AxisElementEnum.TEXT
            &&  this._textElement.getValue() == AxisElementStatusEnum. INCLUDE
            &&  this._textSpecified)
                generateAxisText(context);

            if (AXIS_ELEMENT_ORDER[i] == AxisElementEnum.MAJOR_TICK_LINE
            &&  this._majorTickLineElement.getValue() == AxisElementStatusEnum. INCLUDE
            &&  this._majorTickLineSpecified)
                generateMajorTickLines();

            if (AXIS_ELEMENT_ORDER[i] == AxisElementEnum.MINOR_TICK_LINE
            &&  this._minorTickLineElement.getValue() == AxisElementStatusEnum. INCLUDE
            &&  this._minorTickLineSpecified)
                generateMinorTickLines();

        } // END LOOP

        // Output axis extents bounding box
        if (Debug.on() && this._axisExtents != null && !this._measuring)
        {
            // 24 points in 12 consecutive pairs, one pair for each edge of the extents box.
            int numFields = 2;
            int dimension = 12;
            ArrayPointFloat3 pts = new ArrayPointFloat3(new Dimensions(numFields,dimension));
            for(int i=0;i<numFields*dimension;i++)
            {
                pts.setValue(i, new PointFloat3());
            }

            // _axisExtents holds the minimum corner at index 0 and the maximum corner at index 1, with
            // x, y and z as components 0 to 2.
            float xmin = this._axisExtents.getValue(0).getValue(0);
            float xmax = this._axisExtents.getValue(1).getValue(0);
            float ymin = this._axisExtents.getValue(0).getValue(1);
            float ymax = this._axisExtents.getValue(1).getValue(1);
            float zmin = this._axisExtents.getValue(0).getValue(2);
            float zmax = this._axisExtents.getValue(1).getValue(2);

            // All eight points start at the minimum corner; the lines below raise only the coordinates
            // that differ.
            for(int i=0;i<8;i++)
            {
                pts.getValue(i).setValue(0,xmin);
                pts.getValue(i).setValue(1,ymin);
                pts.getValue(i).setValue(2,zmin);
            }
            // Set the x and y corners of points 0-7
            pts.getValue(1).setValue(0,xmax);
            // Pairs (0,1), (2,3), (4,5) and (6,7) become the four edges of the zmin rectangle:
            // (xmin,ymin)-(xmax,ymin), (xmax,ymin)-(xmax,ymax), (xmax,ymax)-(xmin,ymax) and
            // (xmin,ymax)-(xmin,ymin).
            pts.getValue(2).setValue(0,xmax);
            pts.getValue(3).setValue(0,xmax);
            pts.getValue(3).setValue(1,ymax);
            pts.getValue(4).setValue(0,xmax);
            pts.getValue(4).setValue(1,ymax);
            pts.getValue(5).setValue(1,ymax);
            pts.getValue(6).setValue(1,ymax);

            // Copy points 0-7 at z max into 8-15
            for(int i=0;i<8;i++)
            {
                // A new point is needed here because setting z on the same object would also move the
                // zmin rectangle.
                pts.setValue(8+i, new PointFloat3(pts.getValue(i)));
                pts.getValue(8+i).setValue(2,zmax);
            }

            // Points 16 to 23 are the four vertical edges, each joining corner 2i at zmin to its copy
            // at zmax.
            for(int i=0;i<4;i++)
            {
                pts.setValue(16+2*i, new PointFloat3(pts.getValue(2*i)));
                pts.setValue(16+2*i+1, pts.getValue(8+2*i));
            }

            DataArray coords = new DataArray(pts);
            UnstructuredMesh mesh = new UnstructuredMesh(coords);
            // One line cell for each of the 12 point pairs.
            LineCellSet cellSet = new LineCellSet(dimension);
            mesh.addCellSet(cellSet);
            FieldBase field = new FieldBase(mesh);
            addChild(new GeometrySceneNode(field));
        }
    }

    protected final void generateAxle() {
        UnstructuredField newAxleField = null;
        AxisCoordinateEnum coord = _coordinate;
        int xIndex = XWALL[_wall] - 1, yIndex = YWALL[_wall] - 1, zIndex = ZWALL[_wall] - 1;
        boolean plainAxle = true;

        int plotIndex = 0;
        double majorTickMark = 0.0;
        double minorTickMark = 0.0;
        BigDecimal BmajorTickMark = null;
        BigDecimal BminorTickMark = null;
        double delta;

        // a color map means the axle is drawn as a color scale
        IDataMap colortable = _getColorMap();

        // generate axle
        if (!_measuring && _axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && colortable != null) {
            // The color-scale axle is built only when not measuring, the style is COLOR_SCALE and
            // a color map exists. Every other case draws the plain two-point axle.
            int nPoints = 1, sharedCount = 0, tickCount = 0, realCount = 0, integerCount = 0;
            Dimensions axleDim;

            for (int i = 0; i < _majorTickMarkDataCount; i++) {
                if (_majorTickMarkData[i].isShared())
                    sharedCount++;
            }
            for (int i = 0; i < _minorTickMarkDataCount; i++) {
                tickCount += _minorTickMarkData[i].getNumber();
            }
            // Start and end points, plus one interior point per shared major tick and per minor
            // tick. For example, 3 shared majors and two minor groups of 4 give 2 + 3 + 8 = 13
            // points.
            nPoints = 2 + sharedCount + tickCount;
            // Only one of the two work arrays gets nPoints entries; the other has length zero.
            // Date maps also use the double array, holding day counts that are turned into dates
            // below.
            if (_colorMapInputDataType == BigDecimal.class)
                integerCount = nPoints;
            else
                realCount = nPoints;
            axleDim = new Dimensions(nPoints);
            ArrayPointFloat3 axlePts = new ArrayPointFloat3(axleDim);
            ArrayColor axlePtColors = new ArrayColor(axleDim);
            Dimensions aWorkDim = new Dimensions(realCount);
            ArrayDouble axleAWorkPtVals = new ArrayDouble(aWorkDim);
            Dimensions bWorkDim = new Dimensions(integerCount);
            ArrayBigDecimal axleBWorkPtVals = new ArrayBigDecimal(bWorkDim);
            if (coord == AxisCoordinateEnum.CURRENCY) {
                if (_colorMapInputDataType == BigDecimal.class) {
                    axleBWorkPtVals.setValue(plotIndex, AxisValueToColorMapInputCurrencyValue(_currencyAxleStart));
                    axleBWorkPtVals.setValue(nPoints - 1, AxisValueToColorMapInputCurrencyValue(_currencyAxleEnd));
                } else {
                    axleAWorkPtVals.setValue(plotIndex, AxisValueToColorMapInputDoubleValue(_currencyAxleStart));
                    axleAWorkPtVals.setValue(nPoints - 1, AxisValueToColorMapInputDoubleValue(_currencyAxleEnd));
                }
            } else {
                if (_colorMapInputDataType == BigDecimal.class) {
                    axleBWorkPtVals.setValue(plotIndex, AxisValueToColorMapInputCurrencyValue(_axleStart));
                    axleBWorkPtVals.setValue(nPoints - 1, AxisValueToColorMapInputCurrencyValue(_axleEnd));
                } else {
                    axleAWorkPtVals.setValue(plotIndex, AxisValueToColorMapInputDoubleValue(_axleStart));
                    axleAWorkPtVals.setValue(nPoints - 1, AxisValueToColorMapInputDoubleValue(_axleEnd));
                }
            }
            PointFloat3 startPt = new PointFloat3();
            // The end points use _xStart/_yStart and _xEnd/_yEnd directly, not the affine map that
            // places the interior ticks.
            startPt.setValue(xIndex, (float) _xStart);
            startPt.setValue(yIndex, (float) _yStart);
            startPt.setValue(zIndex, (float) _planeLevel);
            axlePts.setValue(plotIndex, startPt);
            PointFloat3 endPt = new PointFloat3();
            endPt.setValue(xIndex, (float) _xEnd);
            endPt.setValue(yIndex, (float) _yEnd);
            endPt.setValue(zIndex, (float) _planeLevel);
            axlePts.setValue(nPoints - 1, endPt);
            plotIndex++;

            boolean makeStep;
            boolean makeMinorStep;
            int majorIndex = 0, minorIndex = 0;

            // Index 0 and nPoints - 1 already hold the axle ends. This loop fills 1 to nPoints - 2
            // in axis order by merging shared majors with minor groups, and it ends only when the
            // counts from the sums above are used up.
            while (plotIndex < nPoints - 1) {

                // first find next to process: major, minor or both
                makeStep = false;
                makeMinorStep = false;
                if (majorIndex < _majorTickMarkDataCount) {
                    // skip major tick marks that are not shared
                    while (majorIndex < _majorTickMarkDataCount && (!_majorTickMarkData[majorIndex].isShared()))
                        majorIndex++;
                    makeStep = majorIndex < _majorTickMarkDataCount && _majorTickMarkData[majorIndex].isShared();
                    if (makeStep) {
                        if (coord == AxisCoordinateEnum.CURRENCY)
                            BmajorTickMark = _majorTickMarkData[majorIndex].getCurrencyValue();
                        else
                            majorTickMark = _majorTickMarkData[majorIndex].getValue();

                    } else {
                        // If not shared, skip to the next one
                        majorIndex++;
                    }
                }

                if (minorIndex < _minorTickMarkDataCount) {
                    makeMinorStep = true;
                    if (coord == AxisCoordinateEnum.CURRENCY)
                        BminorTickMark = _minorTickMarkData[minorIndex].getFirstCurrencyValue();
                    else
                        minorTickMark = _minorTickMarkData[minorIndex].getFirstValue();
                }

                // The next major is compared with the first value of the next minor group. On an
                // ascending axle the smaller value goes first; on a descending axle the larger
                // does. On a tie the major tick is placed first.
                if (makeStep && makeMinorStep) {
                    // both are possible, find next one

                    if (coord == AxisCoordinateEnum.CURRENCY)
                        if (_currencyAxleStart.compareTo(_currencyAxleEnd) < 0)
                            if (BmajorTickMark.compareTo(BminorTickMark) <= 0)
                                makeMinorStep = false;
                            else
                                makeStep = false;
                        else if (BmajorTickMark.compareTo(BminorTickMark) >= 0)
                            makeMinorStep = false;
                        else
                            makeStep = false;
                    else {
                        if (_axleStart < _axleEnd)
                            if (majorTickMark <= minorTickMark)
                                makeMinorStep = false;
                            else
                                makeStep = false;
                        else if (majorTickMark >= minorTickMark)
                            makeMinorStep = false;
                        else
                            makeStep = false;
                    }
                }

                if (makeStep) {
                    // Process the major tick mark
                    if (coord == AxisCoordinateEnum.CURRENCY) {
                        if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                            delta = _transformedXEnd
                                    * ((axleFunction(_majorTickMarkData[majorIndex]
                                            .getCurrencyValue())).subtract(
                                            axleFunction(_currencyAxleStart))).divide(
                                            axleFunction(_currencyAxleEnd).subtract(
                                                    axleFunction(_currencyAxleStart)),
                                            Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
                        else
                            delta = _majorTickMarkData[majorIndex].getCurrencyValue().doubleValue();

                        if (_colorMapInputDataType == BigDecimal.class)
                            axleBWorkPtVals.setValue(plotIndex,
                                    AxisValueToColorMapInputCurrencyValue(_majorTickMarkData[majorIndex]
                                            .getCurrencyValue()));
                        else
                            axleAWorkPtVals.setValue(plotIndex,
                                    AxisValueToColorMapInputDoubleValue(_majorTickMarkData[majorIndex]
                                            .getCurrencyValue()));

                    } else {
                        if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                            delta = _transformedXEnd
                                    * (axleFunction(_majorTickMarkData[majorIndex].getValue())
                                            - axleFunction(_axleStart))
                                    / (axleFunction(_axleEnd) - axleFunction(_axleStart));
                        else
                            delta = _majorTickMarkData[majorIndex].getValue();

                        if (_colorMapInputDataType == BigDecimal.class)
                            axleBWorkPtVals.setValue(plotIndex,
                                    AxisValueToColorMapInputCurrencyValue(_majorTickMarkData[majorIndex].getValue()));
                        else
                            axleAWorkPtVals.setValue(plotIndex,
                                    AxisValueToColorMapInputDoubleValue(_majorTickMarkData[majorIndex].getValue()));

                    }

                    double transformedX = delta + _transformedXStart;
                    double transformedY = _transformedYStart;

                    PointFloat3 tickPt = new PointFloat3();
                    // This affine map takes the axle-local (transformedX, transformedY) into the
                    // wall's two in-plane slots. The third slot is always the plane level.
                    tickPt.setValue(xIndex, (float) (transformedX * _d1 + transformedY * _e1 + _f1));
                    tickPt.setValue(yIndex, (float) (transformedX * _d2 + transformedY * _e2 + _f2));
                    tickPt.setValue(zIndex, (float) _planeLevel);

                    axlePts.setValue(plotIndex, tickPt);
                    plotIndex++;
                    majorIndex++;

                } else if (makeMinorStep) {

                    // Process the minor tick marks
                    for (int tick = 0; tick < _minorTickMarkData[minorIndex].getNumber(); tick++) {
                        double currTickMark;
                        if (coord == AxisCoordinateEnum.CURRENCY) {
                            BigDecimal BcurrTickMark = _minorTickMarkData[minorIndex].getFirstCurrencyValue().add(
                                    _minorTickMarkData[minorIndex].getCurrencyStep().multiply(
                                            BigDecimal.valueOf(tick)));
                            currTickMark = BcurrTickMark.doubleValue();

                            if (_colorMapInputDataType == BigDecimal.class)
                                axleBWorkPtVals.setValue(plotIndex,
                                        AxisValueToColorMapInputCurrencyValue(BcurrTickMark));
                            else
                                axleAWorkPtVals.setValue(plotIndex,
                                        AxisValueToColorMapInputDoubleValue(BcurrTickMark));

                            if (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP
                                    || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP
                                    || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE
                                    || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP) {
                                currTickMark = _transformedXEnd
                                        * ((axleFunction(BcurrTickMark))
                                                .subtract(axleFunction(_currencyAxleStart))).divide(
                                                axleFunction(_currencyAxleEnd)
                                                        .subtract(axleFunction(_currencyAxleStart)), Common.MAX_BIG_DECIMAL_SCALE,
                                                BigDecimal.ROUND_HALF_UP).doubleValue();
                            }

                        } else {
                            // The n-th minor tick is first + n * step. For example, first 10 and
                            // step 2 put tick 3 at 16.
                            currTickMark = tick * _minorTickMarkData[minorIndex].getStep()
                                    + _minorTickMarkData[minorIndex].getFirstValue();
                            if (_colorMapInputDataType == BigDecimal.class)
                                axleBWorkPtVals.setValue(plotIndex,
                                        AxisValueToColorMapInputCurrencyValue(currTickMark));

                            else
                                axleAWorkPtVals.setValue(plotIndex,
                                        AxisValueToColorMapInputDoubleValue(currTickMark));
                            // Only these layouts convert the tick value to a distance along the
                            // axle. For any other layout the value itself is used as the offset.
                            if (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP
                                    || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP
                                    || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE
                                    || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP) {
                                currTickMark = _transformedXEnd
                                        * (axleFunction(currTickMark) - axleFunction(_axleStart))
                                        / (axleFunction(_axleEnd) - axleFunction(_axleStart));
                            }
                        }

                        double transformedX = currTickMark + _transformedXStart;
                        double transformedY = _transformedYStart;
                        PointFloat3 tickPt = new PointFloat3();
                        tickPt.setValue(xIndex, (float) (transformedX * _d1 + transformedY * _e1 + _f1));
                        tickPt.setValue(yIndex, (float) (transformedX * _d2 + transformedY * _e2 + _f2));
                        tickPt.setValue(zIndex, (float) _planeLevel);

                        axlePts.setValue(plotIndex, tickPt);
                        plotIndex++;

                    }
                    minorIndex++;

                }
            }

            newAxleField = new UnstructuredField(axlePts);
            // The points are joined in order as one strip, so each interior tick becomes a joint
            // where the node color can change.
            newAxleField.addCellSet(new LineStripCellSet((nPoints - 1)));

            ArrayColor colors;

            // map the colors
            if (_colorMapInputDataType == Date.class) {
                Dimensions dateDim = new Dimensions(nPoints);
                ArrayDate dateValues = new ArrayDate(dateDim);
                for (int i = 0; i < nPoints; i++) {
                    // The double work array holds day counts here, and _calendar turns each one
                    // into a Date before mapping.
                    Date workDate = _calendar.daysToDate(axleAWorkPtVals.getValue(i));
                    dateValues.setValue(i, workDate);
                }
                colors = (ArrayColor) colortable.mapValues(dateValues, null).getArray();
            } else if (_colorMapInputDataType == BigDecimal.class)
                colors = (ArrayColor) colortable.mapValues(axleBWorkPtVals, null).getArray();
            else
                colors = (ArrayColor) colortable.mapValues(axleAWorkPtVals, null).getArray();

            // associate colors with nodes
            DataArrayBase dat = new DataArray(colors);
            dat.setTag(DataTagEnum.COLOR);
            newAxleField.addNodeData(dat);

            plainAxle = false;

        } else {
            // simple one data element axle
            Dimensions axleDims = new Dimensions(2, 1);
            ArrayPointFloat3 axlePoints = new ArrayPointFloat3(axleDims);
            PointFloat3 axlePt = new PointFloat3();
            axlePt.setValue(xIndex, (float) _xStart);
            axlePt.setValue(yIndex, (float) _yStart);
            axlePt.setValue(zIndex, (float) _planeLevel);
            axlePoints.setValue(0, axlePt);
            axlePt = new PointFloat3();
            axlePt.setValue(xIndex, (float) _xEnd);
            axlePt.setValue(yIndex, (float) _yEnd);
            axlePt.setValue(zIndex, (float) _planeLevel);
            axlePoints.setValue(1, axlePt);

            // are we only measuring...
            if (_measuring) {
                updateAxisExtents(axlePoints);
            } else {
                newAxleField = new UnstructuredField(axlePoints);
                newAxleField.addCellSet(new LineCellSet(1));
            }
        }

        if (!_measuring) {
            // The geometry node is created once and reused afterward; setVisible(true) shows it
            // again if it had been hidden.
            if (_axleGeom == null) {
                _axleGeom = new GeometrySceneNode(newAxleField);
                addChild(_axleGeom);
            } else {
                _axleGeom.setField(newAxleField);
                _axleGeom.setVisible(true);
            }
            // All three line attributes are created together on the first real build, so the null
            // checks below pass on every later call.
            if (_axleLineWidth == null) {
                AttributeList alist = _axleGeom.getAttributeList();
                _axleLineWidth = new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE);
                alist.addAttribute(_axleLineWidth);
                _axleLineStyle = new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE);
                alist.addAttribute(_axleLineStyle);
                _axleLineColor = new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE);
                alist.addAttribute(_axleLineColor);
            }
            double aval = _axleWidth.getValue().doubleValue();
            if (_axleLineWidth != null)
                _axleLineWidth.setValue(new Double(aval));
            if (_axleLineStyle != null)
                _axleLineStyle.setValue(_axleStyle.getValue());
            // A color-scale axle keeps its per-node colors, and the uniform line color is applied
            // only for CONSTANT style or a plain axle.
            if ((_axleColorStyle.getValue() == AxisColorStyleEnum.CONSTANT) || plainAxle) {
                if (_axleLineColor != null) {
                    _axleLineColor.setValue(_axleColor.getValue());
                }
            }
        }
    }

    /**
     * Constructs the major tick marks.
     **/
    protected final void generateMajorTickMarks()
    {
        // Ticks fall into four groups: unclipped lines, clipped lines, unclipped strips and clipped
        // strips. Each line group becomes one geometry node, and each strip gets a node of its own.
        // nPoints is the two points of one line.
        int i, j, k, nTicks = _majorTickMarkDataCount,
            nLines = 0, nClippedLines = 0, nStrips = 0, nClippedStrips = 0, i0, i1, i2,
            k1, k2, k3, m, m1, m2, nPoints = 2;
        double tickLineWidth = 0., clippedTickLineWidth = 0., yPos, xPos, xEnd, yEnd,
            currentValue, rawValue, increment, lineWidth;
        BigDecimal currencyIncrement, currentCurrencyValue;
        Dimensions pdim = new Dimensions(1), gdim, dim1, dim2;
        new ArrayColor(pdim);
        ArrayDouble tmpValues = new ArrayDouble(pdim), stripValues;
        ArrayDate tmpDates = new ArrayDate(pdim), stripDates;
        ArrayBigDecimal tmpBigDecimals = new ArrayBigDecimal(pdim), stripBigDecimals;
        ArrayPointFloat3 pts;
        PointFloat3 pointFloat3;
        ArrayColor colorArray, mappedColors;
        UnstructuredField u;
        LineCellSet lc;
        LineStripCellSet lsc;
        IDataMap colorMap = null;
        DataArrayBase colorArrayData;
        boolean noColorMap;

        // nTicks serves only the early return below. With a single tick, any suppression mode leaves
        // it at zero or less, so nothing is drawn, even though the loops below would accept index 0
        // under SUPPRESS_LAST.
        if (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ||
            _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)
            nTicks--;
        // The early return leaves any geometry nodes from an earlier call unchanged.
        if (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
            _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)
            nTicks--;

        // Return if there's no work to be done
        if (nTicks <= 0) return;

        // Get the color map if there is one
        if (_majorTickMarkColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE)
            colorMap = _getColorMap();

        // Determine whether one must color with a color scale
        noColorMap = (colorMap == null);

        // Count the tick marks of each kind and remember their line widths
        for (i = 0; i < _majorTickMarkDataCount; i++)
            if (!((i == 0) ?
                (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ||
                 _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
                (i == _majorTickMarkDataCount - 1) ?
                (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
                 _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
                false) && _majorTickMarkData[i].isInclude())
                if (_majorTickMarkData[i].isShortened())
                {
                    // A Y tick sits at a single axis value and is always drawn as a plain line. A tick
                    // in any other direction spans a range of values, so when a color map exists it
                    // becomes a strip colored along its length. Without a map every tick is a line.
                    if (_majorTickMarkData[i].getDirection() != AxisDirectionEnum.Y && !noColorMap)
                        nClippedStrips++;
                    else nClippedLines++;
                    // Each accepted tick overwrites this width, so the last clipped tick sets the
                    // width for all clipped lines and strips.
                    clippedTickLineWidth = _majorTickMarkData[i].getTickMarkWidth();
                }
                else
                {
                    if (_majorTickMarkData[i].getDirection() != AxisDirectionEnum.Y && !noColorMap)
                        nStrips++;
                    else nLines++;
                    // Likewise, the last unclipped tick, line or strip, sets the width shared by all
                    // unclipped ticks.
                    tickLineWidth = _majorTickMarkData[i].getTickMarkWidth();
                }

        // The wall tables hold 1-based indices, so subtract 1 to get PointFloat3 slots. For wall 0,
        // plane x goes to slot 1, plane y to slot 2 and the plane level to slot 0. _wall must lie in
        // 0..5.
        i0 = XWALL[_wall] - 1;
        i1 = YWALL[_wall] - 1;
        i2 = ZWALL[_wall] - 1;

        // Unclipped tick marks drawn as separate line segments
        if (nLines > 0)
        {
            gdim = new Dimensions(nPoints, nLines);
            pts = new ArrayPointFloat3(gdim);

            // This repeats the counting loop's test for this group. j advances by two per accepted
            // tick and must end at 2 * nLines, the size of pts.
            for (i = j = 0; i < _majorTickMarkDataCount; i++)
                if (!((i == 0) ?
                    (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ||
                     _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
                    (i == _majorTickMarkDataCount - 1) ?
                    (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
                     _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
                    false) &&
                    !_majorTickMarkData[i].isShortened() && _majorTickMarkData[i].isInclude() &&
                    (_majorTickMarkData[i].getDirection() == AxisDirectionEnum.Y || noColorMap))
                {
                    // STEP rescales a value v into transformed length as _transformedXEnd * (f(v) -
                    // f(start)) / (f(end) - f(start)), where f is axleFunction. For example, with an
                    // identity f, an axle of 0..100, _transformedXEnd 10 and v 25, the result is 2.5.
                    // Otherwise the raw value is used directly. The currency form divides to scale 28
                    // with rounding mode 4 (ROUND_HALF_UP), and equal axle ends make that divide throw
                    // ArithmeticException. In the double form, equal ends give infinity or NaN.
                    if (_coordinate == AxisCoordinateEnum.CURRENCY)
                        if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                            currentValue = _transformedXEnd *
                                axleFunction(_majorTickMarkData[i].getCurrencyValue()).subtract(axleFunction(_currencyAxleStart)).divide(
                                axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)),
                                    Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
                        else currentValue = _majorTickMarkData[i].getCurrencyValue().doubleValue();
                    else
                        if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                            currentValue = _transformedXEnd *
                                (axleFunction(_majorTickMarkData[i].getValue()) - axleFunction(_axleStart))
                                / (axleFunction(_axleEnd) - axleFunction(_axleStart));
                        else currentValue = _majorTickMarkData[i].getValue();
                    // Tick mark lines along the Y axis
                    if (_majorTickMarkData[i].getDirection() == AxisDirectionEnum.Y)
                    {
                        xPos = currentValue + _transformedXStart;
                        xEnd = xPos;
                        // A Y tick is a line at fixed x, starting offset away from the baseline. Its
                        // end value is a length added to yPos, not an axis value, so STEP does not
                        // rescale it. With _transformedYStart 0, offset -0.1 and end value 0.2, y runs
                        // from -0.1 to 0.1.
                        yPos = _transformedYStart + _majorTickMarkData[i].getYOffset();
                        yEnd = yPos + _majorTickMarkData[i].getLength();
                    }
                    // Tick mark lines along the X Axis
                    else {
                        // For an X tick, the end value is an axis value converted like the start
                        // value, and both ends lie at the same y.
                        if (_coordinate == AxisCoordinateEnum.CURRENCY)
                            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                                xEnd = _transformedXEnd *
                                    axleFunction(_majorTickMarkData[i].getCurrencyLength()).subtract(axleFunction(_currencyAxleStart)).divide(
                                    axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)),
                                        Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
                            else xEnd = _majorTickMarkData[i].getCurrencyLength().doubleValue();
                        else
                            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                                xEnd = _transformedXEnd *
                                    (axleFunction(_majorTickMarkData[i].getLength()) - axleFunction(_axleStart))
                                    / (axleFunction(_axleEnd) - axleFunction(_axleStart));
                            else
                                xEnd = _majorTickMarkData[i].getLength();
                        xPos = currentValue + _transformedXStart;
                        xEnd += _transformedXStart;
                        yEnd = yPos = _transformedYStart + _majorTickMarkData[i].getYOffset();
                    }
                    pointFloat3 = new PointFloat3();
                    // Each in-plane coordinate is x * d + y * e + f, and the third slot is fixed at
                    // _planeLevel. For example, d1 = 1, e1 = 0, f1 = 0.5 puts xPos 2 at 2.5.
                    pointFloat3.setValue(i0,
                        (float)(xPos * _d1 + yPos * _e1 + _f1));
                    pointFloat3.setValue(i1,
                        (float)(xPos * _d2 + yPos * _e2 + _f2));
                    pointFloat3.setValue(i2,(float)(_planeLevel));
                    // The start point is written and then the end point, so each tick fills two
                    // consecutive entries.
                    pts.setValue(j, pointFloat3);
                    j++;
                    pointFloat3 = new PointFloat3();
                    pointFloat3.setValue(i0,
                        (float)(xEnd * _d1 + yEnd * _e1 + _f1));
                    pointFloat3.setValue(i1,
                        (float)(xEnd * _d2 + yEnd * _e2 + _f2));
                    pointFloat3.setValue(i2,(float)(_planeLevel));
                    pts.setValue(j, pointFloat3);
                    j++;
                }
            // When measuring, only the extents are updated; no field or scene node is built or
            // changed.
            if (_measuring)
            {
                // Find the global axis extrema
                updateAxisExtents(pts);
            }
            else
            {
                u = new UnstructuredField(pts);
                lc = new LineCellSet(nLines);
                u.addCellSet(lc);
                // Generate the colors
                if (!noColorMap)
                {
                    gdim = new Dimensions(nPoints, nLines);
                    colorArray = new ArrayColor(gdim);
                    // This filter must match the one in the point loop exactly, so that color slots k
                    // and k + 1 pair with that tick's two points. Both arrays are sized from nLines,
                    // so a mismatch would overrun the array or leave entries unset.
                    for (j = k = 0; j < _majorTickMarkDataCount; j++)
                        if (!((j == 0) ?
                            (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ||
                            _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
                            (j == _majorTickMarkDataCount - 1) ?
                            (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
                            _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
                            false) &&
                            !_majorTickMarkData[j].isShortened() && _majorTickMarkData[j].isInclude() &&
                            (_majorTickMarkData[j].getDirection() == AxisDirectionEnum.Y || noColorMap))
                        {
                            if (_coordinate == AxisCoordinateEnum.CURRENCY)
                            {
                                // Class objects are compared by identity, and each Class is looked up
                                // once and cached in its static field. Date maps receive the value as
                                // a day count, which _calendar converts to a date.
                                if (_colorMapInputDataType == (dateClass != null ? dateClass :
                                    (dateClass = classForName("java.util.Date"))))
                                {
                                    tmpValues.setValue(0, AxisValueToColorMapInputDoubleValue(
                                        _majorTickMarkData[j].getCurrencyValue()));
                                    tmpDates.setValue(0, _calendar.daysToDate(tmpValues.getValue(0)));
                                    mappedColors = (ArrayColor)(colorMap.mapValues(tmpDates, null).
                                        getArray());
                                }
                                else if (_colorMapInputDataType == (bigDecimalClass != null ?
                                    bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))))
                                {
                                    tmpBigDecimals.setValue(0, AxisValueToColorMapInputCurrencyValue(
                                        _majorTickMarkData[j].getCurrencyValue()));
                                    mappedColors = (ArrayColor)(colorMap.mapValues(tmpBigDecimals,
                                        null).getArray());
                                }
                                else
                                {
                                    tmpValues.setValue(0, AxisValueToColorMapInputDoubleValue(
                                        _majorTickMarkData[j].getCurrencyValue()));
                                    mappedColors = (ArrayColor)(colorMap.mapValues(tmpValues, null).
                                        getArray());
                                }
                            }
                            else {
                                if (_colorMapInputDataType == (dateClass != null ? dateClass :
                                    (dateClass = classForName("java.util.Date"))))
                                {
                                    tmpValues.setValue(0, AxisValueToColorMapInputDoubleValue(
                                        _majorTickMarkData[j].getValue()));
                                    tmpDates.setValue(0, _calendar.daysToDate(tmpValues.getValue(0)));
                                    mappedColors = (ArrayColor)(colorMap.mapValues(tmpDates, null).
                                        getArray());
                                }
                                else if (_colorMapInputDataType == (bigDecimalClass != null ?
                                    bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))))
                                {
                                    tmpBigDecimals.setValue(0, AxisValueToColorMapInputCurrencyValue(
                                        _majorTickMarkData[j].getValue()));
                                    mappedColors = (ArrayColor)(colorMap.mapValues(tmpBigDecimals,
                                        null).getArray());
                                }
                                else
                                {
                                    tmpValues.setValue(0, AxisValueToColorMapInputDoubleValue(
                                        _majorTickMarkData[j].getValue()));
                                    mappedColors = (ArrayColor)(colorMap.mapValues(tmpValues, null).
                                        getArray());
                                }
                            }
                            // Both ends get the color of the tick's start value, so each line is a
                            // single solid color.
                            colorArray.setValue(k, mappedColors.getValue(0));
                            colorArray.setValue(k + 1, mappedColors.getValue(0));
                            k += 2;
                        }
                    colorArrayData = new DataArray(colorArray);
                    colorArrayData.setTag(DataTagEnum.COLOR);
                    u.addNodeData(colorArrayData);
                }
                // If the geometry nodes have not been generated, then create and add them
                if (_majorTickMarkGeom.size() < 1)
                {
                    _majorTickMarkGeom.addElement(new GeometrySceneNode(u));
                    addChild((GeometrySceneNode)_majorTickMarkGeom.elementAt(0));
                }
                else {
                    ((GeometrySceneNode)(_majorTickMarkGeom.elementAt(0))).setField(u);
                    ((GeometrySceneNode)(_majorTickMarkGeom.elementAt(0))).setVisible(true);
                }
                // The width, style and color vectors run parallel to the geometry vector, so entry n
                // carries the attributes of node n. The attributes are added to the node's list only
                // once; later calls set only their values.
                if (_majorTickMarkLineWidth.size() < 1)
                {
                    AttributeList al = ((GeometrySceneNode)(_majorTickMarkGeom.elementAt(0))).getAttributeList();
                    _majorTickMarkLineWidth.addElement(new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE));
                    al.addAttribute((AttributeNumber)(_majorTickMarkLineWidth.elementAt(0)));
                    _majorTickMarkLineStyle.addElement(new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE));
                    al.addAttribute((AttributeNumber)(_majorTickMarkLineStyle.elementAt(0)));
                    _majorTickMarkLineColor.addElement(new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE));
                    al.addAttribute((AttributeColor)(_majorTickMarkLineColor.elementAt(0)));
                }
                // Set the values of the line width and line style
                lineWidth = tickLineWidth;
                if (_majorTickMarkLineWidth.elementAt(0) != null) ((AttributeNumber)(_majorTickMarkLineWidth.elementAt(0))).setValue(new Double(lineWidth));
                if (_majorTickMarkLineStyle.elementAt(0) != null) ((AttributeNumber)(_majorTickMarkLineStyle.elementAt(0))).setValue(_majorTickMarkStyle.getValue());
                // The line color attribute is set only for constant coloring or when no map exists.
                // With a color scale, per-point colors are added instead and the attribute keeps
                // whatever value it held.
                if (_majorTickMarkColorStyle.getValue() == AxisColorStyleEnum.CONSTANT || noColorMap)
                    if (_majorTickMarkLineColor.elementAt(0) != null) ((AttributeColor)(_majorTickMarkLineColor.elementAt(0))).setValue(_majorTickMarkColor.getValue());
            }
        }
        // Clipped tick marks drawn as separate line segments
        if (nClippedLines > 0)
        {
            gdim = new Dimensions(nPoints, nClippedLines);
            pts = new ArrayPointFloat3(gdim);

            for (i = j = 0; i < _majorTickMarkDataCount; i++)
                if (!((i == 0) ?
                    (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ||
                     _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
                    (i == _majorTickMarkDataCount - 1) ?
                    (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
                     _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
                    false) &&
                    _majorTickMarkData[i].isShortened() && _majorTickMarkData[i].isInclude() &&
                    (_majorTickMarkData[i].getDirection() == AxisDirectionEnum.Y || noColorMap))
                {
                    if (_coordinate == AxisCoordinateEnum.CURRENCY)
                        if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                            currentValue = _transformedXEnd *
                                axleFunction(_majorTickMarkData[i].getCurrencyValue()).subtract(axleFunction(_currencyAxleStart)).divide(
                                axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)),
                                    Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
                        else currentValue = _majorTickMarkData[i].getCurrencyValue().doubleValue();
                    else
                        if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                            currentValue = _transformedXEnd *
                                (axleFunction(_majorTickMarkData[i].getValue()) - axleFunction(_axleStart))
                                / (axleFunction(_axleEnd) - axleFunction(_axleStart));
                        else currentValue = _majorTickMarkData[i].getValue();
                    // Tick mark lines along the Y axis
                    if (_majorTickMarkData[i].getDirection() == AxisDirectionEnum.Y)
                    {
                        xPos = currentValue + _transformedXStart;
                        xEnd = xPos;
                        yPos = _transformedYStart + _majorTickMarkData[i].getYOffset();
                        yEnd = yPos + _majorTickMarkData[i].getLength();
                    }
                    // Tick mark lines along the X Axis
                    else {
                        if (_coordinate == AxisCoordinateEnum.CURRENCY)
                            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                                xEnd = _transformedXEnd *
                                    axleFunction(_majorTickMarkData[i].getCurrencyLength()).subtract(axleFunction(_currencyAxleStart)).divide(
                                    axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)),
                                        Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
                            else xEnd = _majorTickMarkData[i].getCurrencyLength().doubleValue();
                        else
                            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                                xEnd = _transformedXEnd *
                                    (axleFunction(_majorTickMarkData[i].getLength()) - axleFunction(_axleStart))
                                    / (axleFunction(_axleEnd) - axleFunction(_axleStart));
                            else
                                xEnd = _majorTickMarkData[i].getLength();
                        xPos = currentValue + _transformedXStart;
                        xEnd += _transformedXStart;
                        yEnd = yPos = _transformedYStart + _majorTickMarkData[i].getYOffset();
                    }
                    pointFloat3 = new PointFloat3();
                    pointFloat3.setValue(i0,
                        (float)(xPos * _d1 + yPos * _e1 + _f1));
                    pointFloat3.setValue(i1,
                        (float)(xPos * _d2 + yPos * _e2 + _f2));
                    pointFloat3.setValue(i2,(float)(_planeLevel));
                    pts.setValue(j, pointFloat3);
                    j++;
                    pointFloat3 = new PointFloat3();
                    pointFloat3.setValue(i0,
                        (float)(xEnd * _d1 + yEnd * _e1 + _f1));
                    pointFloat3.setValue(i1,
                        (float)(xEnd * _d2 + yEnd * _e2 + _f2));
                    pointFloat3.setValue(i2,(float)(_planeLevel));
                    pts.setValue(j, pointFloat3);
                    j++;
                }
            if (_measuring)
            {
                // Find the global axis extrema
                updateAxisExtents(pts);
            }
            else
            {
                u = new UnstructuredField(pts);
                lc = new LineCellSet(nClippedLines);
                u.addCellSet(lc);
                // Generate the colors
                if (!noColorMap)
                {
                    gdim = new Dimensions(nPoints, nClippedLines);
                    colorArray = new ArrayColor(gdim);
                    for (j = k = 0; j < _majorTickMarkDataCount; j++)
                        if (!((j == 0) ?
                            (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ||
                            _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
                            (j == _majorTickMarkDataCount - 1) ?
                            (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
                            _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
                            false) &&
                            _majorTickMarkData[j].isShortened() && _majorTickMarkData[j].isInclude() &&
                            (_majorTickMarkData[j].getDirection() == AxisDirectionEnum.Y || noColorMap))
                        {
                            if (_coordinate == AxisCoordinateEnum.CURRENCY)
                            {
                                if (_colorMapInputDataType == (dateClass != null ? dateClass :
                                    (dateClass = classForName("java.util.Date"))))
                                {
                                    tmpValues.setValue(0, AxisValueToColorMapInputDoubleValue(
                                        _majorTickMarkData[j].getCurrencyValue()));
                                    tmpDates.setValue(0, _calendar.daysToDate(tmpValues.getValue(0)));
                                    mappedColors = (ArrayColor)(colorMap.mapValues(tmpDates, null).
                                        getArray());
                                }
                                else if (_colorMapInputDataType == (bigDecimalClass != null ?
                                    bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))))
                                {
                                    tmpBigDecimals.setValue(0, AxisValueToColorMapInputCurrencyValue(
                                        _majorTickMarkData[j].getCurrencyValue()));
                                    mappedColors = (ArrayColor)(colorMap.mapValues(tmpBigDecimals,
                                        null).getArray());
                                }
                                else
                                {
                                    tmpValues.setValue(0, AxisValueToColorMapInputDoubleValue(
                                        _majorTickMarkData[j].getCurrencyValue()));
                                    mappedColors = (ArrayColor)(colorMap.mapValues(tmpValues, null).
                                        getArray());
                                }
                            }
                            else {
                                if (_colorMapInputDataType == (dateClass != null ? dateClass :
                                    (dateClass = classForName("java.util.Date"))))
                                {
                                    tmpValues.setValue(0, AxisValueToColorMapInputDoubleValue(
                                        _majorTickMarkData[j].getValue()));
                                    tmpDates.setValue(0, _calendar.daysToDate(tmpValues.getValue(0)));
                                    mappedColors = (ArrayColor)(colorMap.mapValues(tmpDates, null).
                                        getArray());
                                }
                                else if (_colorMapInputDataType == (bigDecimalClass != null ?
                                    bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))))
                                {
                                    tmpBigDecimals.setValue(0, AxisValueToColorMapInputCurrencyValue(
                                        _majorTickMarkData[j].getValue()));
                                    mappedColors = (ArrayColor)(colorMap.mapValues(tmpBigDecimals,
                                        null).getArray());
                                }
                                else
                                {
                                    tmpValues.setValue(0, AxisValueToColorMapInputDoubleValue(
                                        _majorTickMarkData[j].getValue()));
                                    mappedColors = (ArrayColor)(colorMap.mapValues(tmpValues, null).
                                        getArray());
                                }
                            }
                            colorArray.setValue(k, mappedColors.getValue(0));
                            colorArray.setValue(k + 1, mappedColors.getValue(0));
                            k += 2;
                        }
                    colorArrayData = new DataArray(colorArray);
                    colorArrayData.setTag(DataTagEnum.COLOR);
                    u.addNodeData(colorArrayData);
                }
                // If the geometry nodes have not been generated, then create and add them
                if (_majorTickMarkGeom.size() < 2)
                {
                    m2 = _majorTickMarkGeom.size();
                    _majorTickMarkGeom.addElement(new GeometrySceneNode(u));
                    addChild((GeometrySceneNode)_majorTickMarkGeom.elementAt(m2));
                }
                else {
                    m2 = 1;
                    ((GeometrySceneNode)(_majorTickMarkGeom.elementAt(m2))).setField(u);
                    ((GeometrySceneNode)(_majorTickMarkGeom.elementAt(m2))).setVisible(true);
                }
                if (_majorTickMarkLineWidth.size() < 2)
                {
                    m1 = _majorTickMarkLineWidth.size();
                    AttributeList al = ((GeometrySceneNode)(_majorTickMarkGeom.elementAt(m2))).getAttributeList();
                    _majorTickMarkLineWidth.addElement(new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE));
                    al.addAttribute((AttributeNumber)(_majorTickMarkLineWidth.elementAt(m1)));
                    _majorTickMarkLineStyle.addElement(new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE));
                    al.addAttribute((AttributeNumber)(_majorTickMarkLineStyle.elementAt(m1)));
                    _majorTickMarkLineColor.addElement(new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE));
                    al.addAttribute((AttributeColor)(_majorTickMarkLineColor.elementAt(m1)));
                }
                else m1 = 1;
                // Set the values of the line width and line style
                ((AttributeNumber)(_majorTickMarkLineWidth.elementAt(m1))).setValue(new Double(clippedTickLineWidth));
                if (_majorTickMarkLineStyle.elementAt(m1) != null) ((AttributeNumber)(_majorTickMarkLineStyle.elementAt(m1))).setValue(_majorTickMarkStyle.getValue());
                if (_majorTickMarkColorStyle.getValue() == AxisColorStyleEnum.CONSTANT || noColorMap)
                    if (_majorTickMarkLineColor.elementAt(m1) != null) ((AttributeColor)(_majorTickMarkLineColor.elementAt(m1))).setValue(_majorTickMarkColor.getValue());
            }
        }
        // Unclipped color scaled tick marks, each drawn as its own line strip
        if (nStrips > 0)
        {
            for (i = m = 0; i < _majorTickMarkDataCount; i++)
                if (!((i == 0) ?
                    (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ||
                     _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
                    (i == _majorTickMarkDataCount - 1) ?
                    (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
                     _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
                    false) &&
                    !_majorTickMarkData[i].isShortened() && _majorTickMarkData[i].isInclude() &&
                    (_majorTickMarkData[i].getDirection() != AxisDirectionEnum.Y && !noColorMap))
                {
                    // A strip has its two end points plus the intermediate count, with negative counts
                    // clamped to 0. For example, 3 intermediate points give 5 points, 4 segments and
                    // an increment of (end - start) / 4. Since k1 is at least 2, the divisor is never
                    // zero. While measuring, only the two ends are generated.
                    if (!_measuring) k1 = nPoints + Math.max(_majorTickMarkData[i].getNumIntermediateColors(),0);
                    else k1 = nPoints;
                    gdim = new Dimensions(k1);
                    pts = new ArrayPointFloat3(gdim);
                    // Only the value array matching the map's input type gets length k1, and the other
                    // has length 0. Date and double maps both fill stripValues.
                    k2 = k3 = 0;
                    // Only the value array matching the color map input type gets the strip length
                    if (_colorMapInputDataType == (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))))
                        k2 = k1;
                    else k3 = k1;
                    dim1 = new Dimensions(k3);
                    dim2 = new Dimensions(k2);
                    // All points of the strip share the same y position
                    yPos = _transformedYStart + _majorTickMarkData[i].getYOffset();
                    increment = 0.;
                    currencyIncrement = null;
                    if (_coordinate == AxisCoordinateEnum.CURRENCY)
                        currencyIncrement = Common.rescale(_majorTickMarkData[i].getCurrencyLength().subtract(_majorTickMarkData[i].getCurrencyValue()).
                            divide(BigDecimal.valueOf(k1 - 1), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP));
                    else increment = (_majorTickMarkData[i].getLength() - _majorTickMarkData[i].getValue()) / (k1 - 1);
                    // Create the strip points evenly spaced along the tick mark
                    for (j = 0; j < k1; j++)
                    {
                        if (_coordinate == AxisCoordinateEnum.CURRENCY)
                        {
                            currentCurrencyValue = _majorTickMarkData[i].getCurrencyValue().add(
                                currencyIncrement.multiply(
                                BigDecimal.valueOf(j)));
                            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                                currentValue = _transformedXEnd *
                                    axleFunction(currentCurrencyValue).subtract(axleFunction(_currencyAxleStart)).divide(
                                    axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)),
                                        Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
                            else currentValue = currentCurrencyValue.doubleValue();
                        }
                        else {
                            // At j = k1 - 1, this reaches the end value, up to floating-point
                            // rounding.
                            rawValue = _majorTickMarkData[i].getValue() + j * increment;
                            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                                currentValue = _transformedXEnd *
                                    (axleFunction(rawValue) - axleFunction(_axleStart))
                                    / (axleFunction(_axleEnd) - axleFunction(_axleStart));
                            else currentValue = rawValue;
                        }
                        // Set the x coordinate, the y and z coordinates will have the same value for all the points
                        xPos = currentValue + _transformedXStart;
                        pointFloat3 = new PointFloat3();
                        pointFloat3.setValue(i0,
                            (float)(xPos * _d1 + yPos * _e1 + _f1));
                        pointFloat3.setValue(i1,
                            (float)(xPos * _d2 + yPos * _e2 + _f2));
                        pointFloat3.setValue(i2,(float)(_planeLevel));
                        pts.setValue(j, pointFloat3);
                    }
                    if (_measuring)
                    {
                        // Find the global axis extrema
                        updateAxisExtents(pts);
                    }
                    else
                    {
                        u = new UnstructuredField(pts);
                        // The k1 points join into k1 - 1 segments, which is the count passed here.
                        lsc = new LineStripCellSet(k1 - 1);
                        u.addCellSet(lsc);
                        // Generate the colors
                        if (!noColorMap)
                        {
                            stripValues = new ArrayDouble(dim1);
                            stripBigDecimals = new ArrayBigDecimal(dim2);
                            new ArrayColor(gdim);
                            // This uses the same formula as the point loop, so color j samples the
                            // same value as point j. The two must be kept in step.
                            if (_coordinate == AxisCoordinateEnum.CURRENCY)
                                currencyIncrement = Common.rescale(_majorTickMarkData[i].getCurrencyLength().
                                    subtract(_majorTickMarkData[i].getCurrencyValue()).
                                    divide(BigDecimal.valueOf(k1 - 1), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP));
                            else increment = (_majorTickMarkData[i].getLength() - _majorTickMarkData[i].getValue()) / (k1 - 1);
                            for (j = 0; j < k1; j++)
                            {
                                if (_coordinate == AxisCoordinateEnum.CURRENCY)
                                {
                                    currentCurrencyValue = _majorTickMarkData[i].getCurrencyValue().add(
                                        currencyIncrement.multiply(
                                        BigDecimal.valueOf(j)));
                                    if (_colorMapInputDataType == (dateClass != null ? dateClass :
                                            (dateClass = classForName("java.util.Date"))))
                                        stripValues.setValue(j,
                                            AxisValueToColorMapInputDoubleValue(currentCurrencyValue));
                                    else if (_colorMapInputDataType == (bigDecimalClass != null ?
                                        bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))))
                                        stripBigDecimals.setValue(j,
                                            AxisValueToColorMapInputCurrencyValue(currentCurrencyValue));
                                    else stripValues.setValue(j,
                                            AxisValueToColorMapInputDoubleValue(currentCurrencyValue));
                                }
                                else {
                                    rawValue = _majorTickMarkData[i].getValue() + j * increment;
                                    if (_colorMapInputDataType == (dateClass != null ? dateClass :
                                        (dateClass = classForName("java.util.Date"))))
                                        stripValues.setValue(j, AxisValueToColorMapInputDoubleValue(rawValue));
                                    else if (_colorMapInputDataType == (bigDecimalClass != null ?
                                        bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))))
                                        stripBigDecimals.setValue(j, AxisValueToColorMapInputCurrencyValue(rawValue));
                                    else stripValues.setValue(j, AxisValueToColorMapInputDoubleValue(rawValue));
                                }
                            }
                            // For date maps, stripValues holds day counts, and each is converted to a
                            // date before mapping.
                            if (_colorMapInputDataType == (dateClass != null ? dateClass :
                                    (dateClass = classForName("java.util.Date"))))
                            {
                                stripDates = new ArrayDate(gdim);
                                for (j = 0; j < k1; j++) stripDates.setValue(j,
                                    _calendar.daysToDate(stripValues.getValue(j)));
                                colorArray = (ArrayColor)(colorMap.mapValues(stripDates, null).getArray());
                            }
                            else if (_colorMapInputDataType == (bigDecimalClass != null ?
                                    bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))))
                                colorArray = (ArrayColor)(colorMap.mapValues(stripBigDecimals, null).getArray());
                            else colorArray = (ArrayColor)(colorMap.mapValues(stripValues, null).getArray());
                            colorArrayData = new DataArray(colorArray);
                            colorArrayData.setTag(DataTagEnum.COLOR);
                            u.addNodeData(colorArrayData);
                        }
                        // If the geometry nodes have not been generated, then create and add them
                        if (_majorTickMarkGeom.size() < m + 3)
                        {
                            m2 = _majorTickMarkGeom.size();
                            _majorTickMarkGeom.addElement(new GeometrySceneNode(u));
                            addChild((GeometrySceneNode)_majorTickMarkGeom.elementAt(m2));
                        }
                        else {
                            // Unclipped strip m reuses slot m + 2, after the two line slots.
                            m2 = m + 2;
                            ((GeometrySceneNode)(_majorTickMarkGeom.elementAt(m2))).setField(u);
                            ((GeometrySceneNode)(_majorTickMarkGeom.elementAt(m2))).setVisible(true);
                        }
                        if (_majorTickMarkLineWidth.size() < m + 3)
                        {
                            m1 = _majorTickMarkLineWidth.size();
                            AttributeList al = ((GeometrySceneNode)(_majorTickMarkGeom.elementAt(m2))).getAttributeList();
                            _majorTickMarkLineWidth.addElement(new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE));
                            al.addAttribute((AttributeNumber)(_majorTickMarkLineWidth.elementAt(m1)));
                            _majorTickMarkLineStyle.addElement(new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE));
                            al.addAttribute((AttributeNumber)(_majorTickMarkLineStyle.elementAt(m1)));
                            _majorTickMarkLineColor.addElement(new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE));
                            al.addAttribute((AttributeColor)(_majorTickMarkLineColor.elementAt(m1)));
                        }
                        else m1 = m + 2;
                        // All unclipped strips take the shared unclipped width found in the counting
                        // loop.
                        lineWidth = tickLineWidth;
                        if (_majorTickMarkLineWidth.elementAt(m1) != null) ((AttributeNumber)(_majorTickMarkLineWidth.elementAt(m1))).setValue(new Double(lineWidth));
                        if (_majorTickMarkLineStyle.elementAt(m1) != null) ((AttributeNumber)(_majorTickMarkLineStyle.elementAt(m1))).setValue(_majorTickMarkStyle.getValue());
                    }
                    // m counts accepted strips, including while measuring, and it selects the node and
                    // attribute slots.
                    m++;
                }
        }
        // Clipped color scaled tick marks, each drawn as its own line strip
        if (nClippedStrips > 0)
        {
            for (i = m = 0; i < _majorTickMarkDataCount; i++)
                if (!((i == 0) ?
                    (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST ||
                     _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
                    (i == _majorTickMarkDataCount - 1) ?
                    (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
                     _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
                    false) &&
                    _majorTickMarkData[i].isShortened() && _majorTickMarkData[i].isInclude() &&
                    (_majorTickMarkData[i].getDirection() != AxisDirectionEnum.Y && !noColorMap))
                {
                    if (!_measuring) k1 = nPoints + Math.max(_majorTickMarkData[i].getNumIntermediateColors(),0);
                    else k1 = nPoints;
                    gdim = new Dimensions(k1);
                    pts = new ArrayPointFloat3(gdim);
                    k2 = k3 = 0;
                    // Only the value array matching the color map input type gets the strip length
                    if (_colorMapInputDataType == (bigDecimalClass != null ?
                        bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))))
                        k2 = k1;
                    else k3 = k1;
                    dim1 = new Dimensions(k3);
                    dim2 = new Dimensions(k2);
                    // All points of the strip share the same y position
                    yPos = _transformedYStart + _majorTickMarkData[i].getYOffset();
                    increment = 0.;
                    currencyIncrement = null;
                    if (_coordinate == AxisCoordinateEnum.CURRENCY)
                        currencyIncrement = Common.rescale(_majorTickMarkData[i].getCurrencyLength().
                            subtract(_majorTickMarkData[i].getCurrencyValue()).
                            divide(BigDecimal.valueOf(k1 - 1), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP));
                    else increment = (_majorTickMarkData[i].getLength() - _majorTickMarkData[i].getValue()) / (k1 - 1);
                    // Create the strip points evenly spaced along the tick mark
                    for (j = 0; j < k1; j++)
                    {
                        if (_coordinate == AxisCoordinateEnum.CURRENCY)
                        {
                            currentCurrencyValue = _majorTickMarkData[i].getCurrencyValue().add(
                                currencyIncrement.multiply(
                                BigDecimal.valueOf(j)));
                            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                                currentValue = _transformedXEnd *
                                    axleFunction(currentCurrencyValue).subtract(axleFunction(_currencyAxleStart)).divide(
                                    axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)),
                                        Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
                            else currentValue = currentCurrencyValue.doubleValue();
                        }
                        else {
                            rawValue = _majorTickMarkData[i].getValue() + j * increment;
                            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
                                currentValue = _transformedXEnd *
                                    (axleFunction(rawValue) - axleFunction(_axleStart))
                                    / (axleFunction(_axleEnd) - axleFunction(_axleStart));
                            else currentValue = rawValue;
                        }
                        // Set the x coordinate, the y and z coordinates will have the same value for all the points
                        xPos = currentValue + _transformedXStart;
                        pointFloat3 = new PointFloat3();
                        pointFloat3.setValue(i0,
                            (float)(xPos * _d1 + yPos * _e1 + _f1));
                        pointFloat3.setValue(i1,
                            (float)(xPos * _d2 + yPos * _e2 + _f2));
                        pointFloat3.setValue(i2,(float)(_planeLevel));
                        pts.setValue(j, pointFloat3);
                    }
                    if (_measuring)
                    {
                        // Find the global axis extrema
                        updateAxisExtents(pts);
                    }
                    else
                    {
                        u = new UnstructuredField(pts);
                        lsc = new LineStripCellSet(k1 - 1);
                        u.addCellSet(lsc);
                        // Generate the colors
                        if (!noColorMap)
                        {
                            stripValues = new ArrayDouble(dim1);
                            stripBigDecimals = new ArrayBigDecimal(dim2);
                            new ArrayColor(gdim);
                            if (_coordinate == AxisCoordinateEnum.CURRENCY)
                                currencyIncrement = Common.rescale(_majorTickMarkData[i].getCurrencyLength().
                                    subtract(_majorTickMarkData[i].getCurrencyValue()).
                                    divide(BigDecimal.valueOf(k1 - 1), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP));
                            else increment = (_majorTickMarkData[i].getLength() - _majorTickMarkData[i].getValue()) / (k1 - 1);
                            for (j = 0; j < k1; j++) {
                                if (_coordinate == AxisCoordinateEnum.CURRENCY)
                                {
                                    currentCurrencyValue = _majorTickMarkData[i].getCurrencyValue().add(
                                        currencyIncrement.multiply(
                                        BigDecimal.valueOf(j)));
                                    if (_colorMapInputDataType == (dateClass != null ? dateClass :
                                            (dateClass = classForName("java.util.Date"))))
                                        stripValues.setValue(j,
                                            AxisValueToColorMapInputDoubleValue(currentCurrencyValue));
                                    else if (_colorMapInputDataType == (bigDecimalClass != null ?
                                        bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))))
                                        stripBigDecimals.setValue(j,
                                            AxisValueToColorMapInputCurrencyValue(currentCurrencyValue));
                                    else stripValues.setValue(j,
                                            AxisValueToColorMapInputDoubleValue(currentCurrencyValue));
                                }
                                else {
                                    rawValue = _majorTickMarkData[i].getValue() + j * increment;
                                    if (_colorMapInputDataType == (dateClass != null ? dateClass :
                                        (dateClass = classForName("java.util.Date"))))
                                        stripValues.setValue(j, AxisValueToColorMapInputDoubleValue(rawValue));
                                    else if (_colorMapInputDataType == (bigDecimalClass != null ?
                                        bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))))
                                        stripBigDecimals.setValue(j, AxisValueToColorMapInputCurrencyValue(rawValue));
                                    else stripValues.setValue(j, AxisValueToColorMapInputDoubleValue(rawValue));
                                }
                            }
                            if (_colorMapInputDataType == (dateClass != null ? dateClass :
                                    (dateClass = classForName("java.util.Date"))))
                            {
                                stripDates = new ArrayDate(gdim);
                                for (j = 0; j < k1; j++) stripDates.setValue(j,
                                    _calendar.daysToDate(stripValues.getValue(j)));
                                colorArray = (ArrayColor)(colorMap.mapValues(stripDates, null).getArray());
                            }
                            else if (_colorMapInputDataType == (bigDecimalClass != null ?
                                    bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))))
                                colorArray = (ArrayColor)(colorMap.mapValues(stripBigDecimals, null).getArray());
                            else colorArray = (ArrayColor)(colorMap.mapValues(stripValues, null).getArray());
                            colorArrayData = new DataArray(colorArray);
                            colorArrayData.setTag(DataTagEnum.COLOR);
                            u.addNodeData(colorArrayData);
                        }
                        // If the geometry nodes have not been generated, then create and add them
                        if (_majorTickMarkGeom.size() < m + 4)
                        {
                            m2 = _majorTickMarkGeom.size();
                            _majorTickMarkGeom.addElement(new GeometrySceneNode(u));
                            addChild((GeometrySceneNode)_majorTickMarkGeom.elementAt(m2));
                        }
                        else {
                            // Clipped strip m reuses slot m + 3.
                            m2 = m + 3;
                            ((GeometrySceneNode)(_majorTickMarkGeom.elementAt(m2))).setField(u);
                            ((GeometrySceneNode)(_majorTickMarkGeom.elementAt(m2))).setVisible(true);
                        }
                        if (_majorTickMarkLineWidth.size() < m + 4)
                        {
                            m1 = _majorTickMarkLineWidth.size();
                            AttributeList al = ((GeometrySceneNode)(_majorTickMarkGeom.elementAt(m2))).getAttributeList();
                            _majorTickMarkLineWidth.addElement(new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE));
                            al.addAttribute((AttributeNumber)(_majorTickMarkLineWidth.elementAt(m1)));
                            _majorTickMarkLineStyle.addElement(new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE));
                            al.addAttribute((AttributeNumber)(_majorTickMarkLineStyle.elementAt(m1)));
                            _majorTickMarkLineColor.addElement(new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE));
                            al.addAttribute((AttributeColor)(_majorTickMarkLineColor.elementAt(m1)));
                        }
                        else m1 = m + 3;
                        // Clipped strips take the shared clipped width found in the counting loop.
                        lineWidth = clippedTickLineWidth;
                        if (_majorTickMarkLineWidth.elementAt(m1) != null) ((AttributeNumber)(_majorTickMarkLineWidth.elementAt(m1))).setValue(new Double(lineWidth));
                        if (_majorTickMarkLineStyle.elementAt(m1) != null) ((AttributeNumber)(_majorTickMarkLineStyle.elementAt(m1))).setValue(_majorTickMarkStyle.getValue());
                    }
                    m++;
                }
        }
    }

    /**
     * Builds two-point line segments for every minor tick. While measuring, it only feeds their
     * positions to updateAxisExtents. Otherwise it creates or refreshes the child geometry with
     * optional mapped colors and line attributes.
     */
    protected final void generateMinorTickMarks() {
        Dimensions tickDataDimensions = new Dimensions(1);
        new ArrayColor(tickDataDimensions);
        ArrayDouble colorMapInputData = new ArrayDouble(tickDataDimensions);
        ArrayBigDecimal currencyColorMapInputData = new ArrayBigDecimal(tickDataDimensions);
        ArrayDate timestampedColorMapInputData = new ArrayDate(tickDataDimensions);

        // first, count our tick marks:
        int numTicks = 0;
        for (int i=0; i<_minorTickMarkDataCount; ++i)
        {
            numTicks += _minorTickMarkData[i].getNumber();
        }
        // An empty or non-positive total returns before any geometry is touched, so geometry from
        // an earlier call stays as it was.
        if (numTicks <= 0)
        {
            return;		// no minor tick marks, nothing to do!
        }

        // create an appropriate space:
        // (this figure must be kept in sync with the number of points added for each tick mark)
        final int POINTS_PER_TICK_MARK = 2;
        // Two points per tick. location advances twice per inner iteration, so this size and the
        // loop body must change together.
        Dimensions dims = new Dimensions(POINTS_PER_TICK_MARK, numTicks);
        ArrayPointFloat3 pos = new ArrayPointFloat3(dims);


        // set `up' / `out' / `across' coordinate indices for the current wall.
        int across = XWALL[_wall]-1;
        int up = YWALL[_wall]-1;
        int out = ZWALL[_wall]-1;

        // where, along the Y axis, are we putting our minor tick marks?
        double	minorTickMarkLocation = 0;
        // the value at the other end of the tick marks:
        double verticalEndLocation = 0;

        // RIGHT runs the tick from the baseline down by its length, and LEFT runs it up. CENTER
        // straddles the baseline: length 4 at baseline 10 spans 8 to 12. Any other value leaves
        // both ends at 0.
        if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT) {
            minorTickMarkLocation = _transformedYStart;
            verticalEndLocation = minorTickMarkLocation - (_minorTickMarkLength.getValue().doubleValue());
        }
        if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT) {
            minorTickMarkLocation = _transformedYStart;
            verticalEndLocation = minorTickMarkLocation + (_minorTickMarkLength.getValue().doubleValue());
        }
        if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.CENTER) {
            minorTickMarkLocation = _transformedYStart - (_minorTickMarkLength.getValue().doubleValue() / 2.0);
            verticalEndLocation = minorTickMarkLocation + (_minorTickMarkLength.getValue().doubleValue());
        }

        int location = 0;		// keeping track of where we're at during the loops, since loops are nested
        for (int i=0;i<_minorTickMarkDataCount;++i)
        {
            for (int j=0;j<_minorTickMarkData[i].getNumber();++j)
            {
                double value;
                if (_coordinate == AxisCoordinateEnum.CURRENCY)
                {
                    BigDecimal bvalue = _minorTickMarkData[i].getFirstCurrencyValue();
                    BigDecimal index = BigDecimal.valueOf(j);
                    bvalue = bvalue.add(_minorTickMarkData[i].getCurrencyStep().multiply(index));
                    value = bvalue.doubleValue();
                    // map bvalue to a point on the axis.
                    if((_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP) ||
                        (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) ||
                        (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE) ||
                        (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
                    {
                        // Normalizes the tick to a fraction of the axle range after axleFunction,
                        // then scales it by _transformedXEnd. If axleFunction gives 0, 25 and 100
                        // for start, tick and end, and _transformedXEnd is 8, the value becomes 2
                        // before _transformedXStart is added. Equal ends throw
                        // ArithmeticException.
                        BigDecimal bFirst = axleFunction(bvalue).subtract(axleFunction(_currencyAxleStart));
                        // The fixed scale of 28 with half-up rounding keeps a non-terminating
                        // quotient such as 1/3 from throwing.
                        BigDecimal bNorm = bFirst.divide((axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart))),
                                                Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP);
                        value = this._transformedXEnd * bNorm.doubleValue();		// map it to world coords
                    }
                }
                else {
                    // nonCurrency:
                    value = j * _minorTickMarkData[i].getStep() + _minorTickMarkData[i].getFirstValue();
                    if((_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP) ||
                        (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) ||
                        (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE) ||
                        (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
                    {
                        // Same mapping as the currency branch, in double arithmetic. Layouts not
                        // listed keep the raw tick value, offset only by _transformedXStart.
                        value = this._transformedXEnd * (axleFunction(value) - axleFunction(_axleStart)) / (axleFunction(_axleEnd) - axleFunction(_axleStart));
                    }
                }
                value = value + this._transformedXStart;
                // The same axis position is used for both ends, so each tick is straight across
                // the axis direction.
                double vx = value;


                PointFloat3 p1 = new PointFloat3();
                // Affine map from axis-local (value, vertical) to scene coordinates. The out
                // coordinate is always the plane level.
                p1.setValue(across, (float)(value * _d1 + minorTickMarkLocation * _e1 + _f1));
                p1.setValue(up, (float)(value * _d2 + minorTickMarkLocation * _e2 + _f2));
                p1.setValue(out, (float)_planeLevel);
                pos.setValue(location, p1);
                ++location;

                PointFloat3 p2 = new PointFloat3();
                p2.setValue(across, (float)(vx * _d1 + verticalEndLocation * _e1 + _f1) );
                p2.setValue(up, (float)( vx * _d2 + verticalEndLocation * _e2 + _f2) );
                p2.setValue(out, (float)_planeLevel);
                pos.setValue(location, p2);
                ++location;

            }
        }


        //////OK: now we have the position array.
        //////next, generate field
        //////if we aren't measuring extents, then go through with the data generation:
        if (this._measuring)
        {
            updateAxisExtents(pos);
        }
        else
        {

            UnstructuredField rawData;
            rawData = new UnstructuredField(pos);

            // One line cell per tick, matching the point pairs in pos.
            LineCellSet lineData = new LineCellSet(numTicks);
            rawData.addCellSet(lineData);

            // set up the colors, if necessary.
            boolean usingConstantColor = true;

            //////color map times
            IDataMap colorMap = _getColorMap();
            // Mapped colors are used only with COLOR_SCALE and an available color map. Otherwise
            // usingConstantColor stays true.
            if ((_minorTickMarkColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE) &&
            (colorMap != null))
            {
                // Laid out like pos, so iVert tracks the same vertex order as location.
                Dimensions dim = new Dimensions(POINTS_PER_TICK_MARK, numTicks);
                ArrayColor colorArray = new ArrayColor(dim);
                usingConstantColor = false;

                int iVert = 0;
                for (int i=0;i<_minorTickMarkDataCount;++i)
                {
                    for (int j=0;j<_minorTickMarkData[i].getNumber();++j)
                    {
                        ArrayColor colorData;

                        if (_coordinate == AxisCoordinateEnum.CURRENCY) {
                            BigDecimal bvalue = _minorTickMarkData[i].getFirstCurrencyValue();
                            BigDecimal index2 = BigDecimal.valueOf(j);
                            bvalue = bvalue.add(_minorTickMarkData[i].getCurrencyStep().multiply(index2));
                            // The single-element input arrays are reused for every tick.
                            if (_colorMapInputDataType == java.math.BigDecimal.class) {
                                currencyColorMapInputData.setValue(0, AxisValueToColorMapInputCurrencyValue(bvalue));
                            }
                            else {
                                colorMapInputData.setValue(0, AxisValueToColorMapInputDoubleValue(bvalue));
                            }
                        }
                        else {
                            double value1 = j * _minorTickMarkData[i].getStep() + _minorTickMarkData[i].getFirstValue();

                            if (_colorMapInputDataType == java.math.BigDecimal.class) {
                                currencyColorMapInputData.setValue(0, AxisValueToColorMapInputCurrencyValue(value1));
                            }
                            else {
                                colorMapInputData.setValue(0, AxisValueToColorMapInputDoubleValue(value1));
                            }
                        }
                        // For Date input, the double array filled by the non-BigDecimal branch above holds a
                        // day count, which is converted to a Date before mapping.
                        if (_colorMapInputDataType == java.util.Date.class) {
                            timestampedColorMapInputData.setValue(0, _calendar.daysToDate(colorMapInputData.getValue(0)));
                            colorData = (ArrayColor)colorMap.mapValues(timestampedColorMapInputData, null).getArray();
                        }
                        else if (_colorMapInputDataType == java.math.BigDecimal.class) {
                            colorData = (ArrayColor)colorMap.mapValues(currencyColorMapInputData, null).getArray();
                        }
                        else {
                            colorData = (ArrayColor)colorMap.mapValues(colorMapInputData, null).getArray();
                        }

                        // same color for both ends of the line.
                        colorArray.setValue(iVert, colorData.getValue(0));
                        colorArray.setValue(iVert + 1, colorData.getValue(0));
                        iVert += 2;
                    }
                }

                DataArrayBase dataArray = new DataArray(colorArray);
                dataArray.setTag(DataTagEnum.COLOR);
                rawData.addNodeData(dataArray);
            }

            // The geometry node is created and added only once. Later calls replace its field and make it
            // visible again.
            if (this._minorTickMarkGeom == null) {
                this._minorTickMarkGeom = new GeometrySceneNode(rawData);
                this.addChild(this._minorTickMarkGeom);
            }
            else {
                this._minorTickMarkGeom.setField(rawData);
                this._minorTickMarkGeom.setVisible(true);
            }

            // now attach the line attributes to the geometry.

            if(this._minorTickMarkLineWidth == null)		// line attributes don't exist, so add them to the GeometrySceneNode
            {
                // The line attributes are created together on the first pass. Later passes only update
                // their values.
                AttributeList attrList = _minorTickMarkGeom.getAttributeList();
                this._minorTickMarkLineWidth = new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE);
                attrList.addAttribute(this._minorTickMarkLineWidth);

                this._minorTickMarkLineStyle = new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE);
                attrList.addAttribute(this._minorTickMarkLineStyle);

                this._minorTickMarkLineColor = new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE);
                attrList.addAttribute(this._minorTickMarkLineColor);

            }
            double v = this._minorTickMarkWidth.getValue().doubleValue();
            this._minorTickMarkLineWidth.setValue(new Double(v));

            if(this._minorTickMarkLineStyle != null)
            {
                this._minorTickMarkLineStyle.setValue(this._minorTickMarkStyle.getValue());
            }
            // The constant color also applies when COLOR_SCALE was requested but no color map was
            // available.
            if ((_minorTickMarkColorStyle.getValue() == AxisColorStyleEnum.CONSTANT) || (usingConstantColor == true))
            {
                if(this._minorTickMarkLineColor != null)
                {
                    this._minorTickMarkLineColor.setValue(this._minorTickMarkColor.getValue());
                }

            }


        }
    }

    /**
        Generates label geometry based on the labels that have been
        computed
    */
    protected final void generateAxisLabels(Context context)
    {
        int i, j, n, m, l;
        int numValidLabels;                 // number of labels that will actually be drawn
        int numLabelLevels;                 // number of levels of labels
        int[] numLabels;                    // number of labels per level
        int[] valLabels;                    // valid number of labels per level
        int[] numLabelsBefore;              // number of labels above this level
        ArrayPointFloat3 labelPoints;
        ArrayString txtStrs;
        ArrayColor clrs;
        int xw, yw, zw;
        Dimensions dim;
        PointFloat3 pnt;
        FieldBase fld;
        DataArrayBase dat;

        PointCellSet pntcs;             // this handles points only...
        UnstructuredMesh usm = null;
        UnstructuredField usf;

        double lu, lv;
        PointFloat3 pf3_upVector;       // used for orientation of billboard text
        PointFloat3 pf3_baselineVector;         // used for orientation of 3d text

        // numValidLabels serves only this early exit. SUPPRESS_ENDS removes two, so an axis with
        // two labels or fewer returns here before any geometry or extents are touched, and label
        // nodes from an earlier call are left as they were.
        numValidLabels = _labelDataCount;
        if((_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST)||
                (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))
            numValidLabels--;
        if((_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST)||
                (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS))
            numValidLabels--;
        if(numValidLabels <= 0) return;

        // The wall tables hold 1-based coordinate indices, hence the - 1. For _wall 0 this gives
        // xw 1, yw 2, zw 0, so U/V positions go into the y and z components and _planeLevel into
        // x.
        xw = XWALL[_wall] - 1;
        yw = YWALL[_wall] - 1;
        zw = ZWALL[_wall] - 1;

        numLabelLevels = 0;   // start with just the one level
        // Level 0 holds the labels before the first major tick, and each major tick can open one
        // more level, so the arrays need |_labelLevelCount| + 1 slots. A negative count still
        // sizes the arrays, but the loop below never opens a level, because numLabelLevels <
        // _labelLevelCount is false; every label then lands in level 0.
        numLabels = new int[Math.abs(_labelLevelCount) + 1];
        valLabels = new int[Math.abs(_labelLevelCount) + 1];
        numLabelsBefore = new int[Math.abs(_labelLevelCount) + 1];

        // if multi-level labels are enabled, find out how many labels at each level
        if(_labelLevelCount != 0) {
            valLabels[numLabelLevels] = 0;          // no valid labels yet
            numLabels[numLabelLevels] = 0;          // zero the counters
            numLabelsBefore[numLabelLevels] = 0;
            // A major tick opens a new level that starts at that tick and counts it. Every
            // following label joins that level until the next major tick. Labels before the first
            // major tick stay in level 0, and once _labelLevelCount levels are open, further major
            // ticks are counted into the last one. Example: seven labels with major ticks at 0 and
            // 4 and a count of 2 give numLabels {0, 4, 3} and numLabelsBefore {0, 0, 4}.
            for(j = 0; j < _labelDataCount; j++) {
                if(_labelData[j].getNextLevel() && (numLabelLevels < _labelLevelCount)) {
                    numLabelLevels++;   // new level of labels
                    numLabels[numLabelLevels] = 1;  // we have a major tick value
                    // this is the index in _labelData of the label data for this level
                    numLabelsBefore[numLabelLevels] = j;
                }
                else
                    numLabels[numLabelLevels]++;  // count one more tick at this level
            }
        }
        else {          // single level labels - each label is part of the same level
            numLabels[numLabelLevels] = _labelDataCount;
            valLabels[numLabelLevels] = _labelDataCount;
            numLabelsBefore[numLabelLevels] = 0;
        }

        // easy stuff done - remove the end labels (if they aren't to be drawn)
        // from the number to draw (valLabels) and set the starting pointer of
        // those which are going to be drawn (numLabelsBefore)
        for(l = 0; l <= numLabelLevels; l++) {
            n = numLabels[l];   // this is the total number of labels in this level
            // SUPPRESS_FIRST and SUPPRESS_ENDS drop the first entry of every level, not just of
            // the whole axis, by moving that level's start one entry forward.
            if((_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST)||
                    (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)) {
                n--;    // subtract one because we aren't going to draw it
                numLabelsBefore[l]++;       // advance the pointer
            }
            if((_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST)||
                    (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)) {
                // The last entry of a level is subtracted only when it is valid. An invalid last
                // entry stays in the range and is skipped later by the validity checks, so at that
                // end no valid label is removed.
                m = numLabelsBefore[l];
                if(n > 0 && _labelData[m + n - 1].getInclude())
                    n--;    // subtract one because we aren't going to draw it
            }
            numLabels[l] = n;   // this is the number we are going to draw for this level
            // Provisional; the next pass replaces valLabels with the count of valid entries only.
            valLabels[l] = n;   // this is the true number (some may not be valid - bad)
        }

        // find out the number of _valid_ labels and remove any levels that might be empty
        // (may be an empty level because the only label data in the level is invalid)
        for(l = 0; l <= numLabelLevels; l++) {
            // After suppression a level's count can be zero or negative; for example, an empty
            // level 0 under SUPPRESS_FIRST gives -1. The loop then does not run and valLabels is
            // 0.
            n = 0;
            m = numLabelsBefore[l];
            for(j = 0; j < numLabels[l]; j++) {
                if(_labelData[m].getInclude())
                    n++;
                m++;
            }
            valLabels[l] = n;
        }

        // get rid of any levels with no valid data
        if(numLabelLevels > 0) {    // only compress if there is more than one level
            // have some levels without any valid label data - get rid of them
            i = -1;     // first level we find with _valid_ label data
            for(l = 0; l <= numLabelLevels; l++) {
                if(valLabels[l] > 0) {
                    if(++i != l) {
                        valLabels[i] = valLabels[l];
                        numLabelsBefore[i] = numLabelsBefore[l];
                        numLabels[i] = numLabels[l];
                    }
                }
            }
            // numLabelLevels is the highest level index, not a count, hence i rather than i + 1.
            // When no level has valid labels it falls back to 0, and valLabels[0] is still 0, so
            // nothing is drawn or measured.
            numLabelLevels = (i == -1) ? 0 : i; // -1 because we increment to the next available level
        }

        // Output buffers for evaluateTextOrientationAlignment: pointF is read back as the text up
        // vector and pointD as the baseline vector. They are reused for every level and label.
        double[] pointF = new double[3];
        double[] pointD = new double[3];

        // Scratch attributes for the per-label paths. They carry each label's alignment into
        // evaluateTextOrientationAlignment and are read back afterwards, so the context receives
        // whatever that call leaves in them.
        AttributeEnum tAtt_horz = new AttributeEnum("textHorizontalAlignment",
            AttributeBehaviorModeEnum.INHERITABLE);
        AttributeEnum tAtt_vert = new AttributeEnum("textVerticalAlignment",
            AttributeBehaviorModeEnum.INHERITABLE);
        TextHorizontalAlignmentEnum tAlignHorz;
        TextVerticalAlignmentEnum tAlignVert;

        // Without measuring, one point field per level is built or refreshed. While measuring, no
        // scene node is touched and each valid label's extents go to updateAxisExtents.
        if (!_measuring) {

            for(l = 0; l <= numLabelLevels; l++) {
                if(valLabels[l] > 0) {      // there is some valid data
                    n = valLabels[l];   // this is the number of actual labels we draw
                    dim = new Dimensions(n);
                    labelPoints = new ArrayPointFloat3(dim);
                    txtStrs = new ArrayString(dim);
                    clrs = new ArrayColor(dim);

                    // j counts only valid labels and indexes the per-level arrays of size
                    // valLabels[l]; m walks every entry in the level's range.
                    j = 0;          // start with first one
                    m = numLabelsBefore[l];     // index into ALL labels (valid or not)
                    for(i = 0; i < numLabels[l]; i++) {
                        if(_labelData[m].getInclude()) {
                            lu = _labelData[m].getX();
                            lv = _labelData[m].getY();

                            // set the xyz location
                            pnt = new PointFloat3();
                            // Maps plane coordinates onto the wall: component xw = lu*_d1 + lv*_e1
                            // + _f1, and component yw likewise with _d2, _e2, _f2. Example: d =
                            // (1, 0), e = (0, 1), f = (5, 0), lu 2, lv 3 give 7 and 3.
                            pnt.setValue(xw, (float)(lu * _d1 + lv * _e1 + _f1));
                            pnt.setValue(yw, (float)(lu * _d2 + lv * _e2 + _f2));
                            pnt.setValue(zw, (float)_planeLevel);
                            labelPoints.setValue(j, pnt);

                            // set the text data
                            txtStrs.setValue(j, _labelData[m].getString());

                            // set the color
                            clrs.setValue(j, _labelData[m].getColor());

                            // this points back to the actual label data
                            _labelData[m].setCellLevel(l);     // the label geometry (level) it is drawn in, read by picking
                            _labelData[m].setCellIndex(j);     // this is the index into THIS label array
                            j++;    // next index
                        }
                        m++;        // next index in list of all labels
                    }

                    // check who wants format text  for this level
                    n = numLabelsBefore[l];

                    dat = new DataArray(txtStrs);
                    if (_labelData[n].getFormattedText()) {
                            ((DataArray)dat).setTag(DataTagEnum.FORMATTED_TEXT);
                    }
                    else {
                        ((DataArray)dat).setTag(DataTagEnum.SIMPLE_TEXT);
                    }

                    DataArray dataArray = new DataArray(labelPoints);
                    usm = new UnstructuredMesh(dataArray);
                    pntcs = new PointCellSet(labelPoints.getNumValues());

                    usm.addCellSet(pntcs);
                    fld = new FieldBase(usm);
                    fld.addNodeData(dat);
                    dat = new DataArray(clrs);
                    ((DataArray)dat).setTag(DataTagEnum.COLOR);
                    fld.addNodeData(dat);

                    // Compaction leaves no gaps and levels are visited in order, so when a node is
                    // missing, l equals the vector size and elementAt(l) is the node just added.
                    // Existing nodes are reused with the new field and made visible again.
                    if(_axisLabelGeom.size() < l + 1)  {
                        _axisLabelGeom.addElement(new GeometrySceneNode(fld));
                        addChild((GeometrySceneNode)_axisLabelGeom.elementAt(l));
                    }
                    else {
                        ((GeometrySceneNode)_axisLabelGeom.elementAt(l)).setField(fld);
                        ((GeometrySceneNode)_axisLabelGeom.elementAt(l)).setVisible(true);
                    }

                    // setup the attributes for this level
                    if(_axisLabelHorizontal.size() < l + 1) {
                            AttributeList al1 =
                                    ((GeometrySceneNode)_axisLabelGeom.elementAt(l)).getAttributeList();
                            _axisLabelHorizontal.addElement(
                                    new AttributeEnum("textHorizontalAlignment", // name
                                                      AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute((AttributeEnum)_axisLabelHorizontal.elementAt(l));

                            _axisLabelVertical.addElement(
                                    new AttributeEnum("textVerticalAlignment", // name
                                                      AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute((AttributeEnum)_axisLabelVertical.elementAt(l));

                            _axisLabelJustification.addElement(
                                new AttributeEnum("textJustification", // name
                                                  AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributeEnum)_axisLabelJustification.elementAt(l));

                            _axisLabelFontSize.addElement(
                                    new AttributeNumber("fontSize", // name
                                                        AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributeNumber)_axisLabelFontSize.elementAt(l));

                            _axisLabelTextRotation.addElement(
                                new AttributeNumber("textRotation", // name
                                                    AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributeNumber)_axisLabelTextRotation.elementAt(l));

                            _axisLabelTextScale.addElement(
                                new AttributeNumber("textScale", // name
                                                            AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributeNumber)_axisLabelTextScale.elementAt(l));
                            _axisLabelUpVector.addElement(
                                new AttributePointFloat3("textUpVector", // name
                                                        AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributePointFloat3)_axisLabelUpVector.elementAt(l));
                            _axisLabelBaselineVector.addElement(
                                new AttributePointFloat3("textBaselineVector", // name
                                                        AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributePointFloat3)_axisLabelBaselineVector.elementAt(l));
                            _axisLabelFontFamily.addElement(
                                new AttributeString("fontFamily", // name
                                                        AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributeString)_axisLabelFontFamily.elementAt(l));
                            _axisLabelFontStyle.addElement(
                                new AttributeEnum("fontStyle", // name
                                                  AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributeEnum)_axisLabelFontStyle.elementAt(l));
                            _axisLabelFontWeight.addElement(
                                new AttributeEnum("fontWeight", // name
                                                  AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributeEnum)_axisLabelFontWeight.elementAt(l));
                            _axisLabelTextMode.addElement(
                                new AttributeEnum("textMode", // name
                                                  AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributeEnum)_axisLabelTextMode.elementAt(l));
                            _axisLabelBillboardTextSizeMode.addElement(
                                new AttributeEnum("billboardTextSizeMode", // name
                                                      AttributeBehaviorModeEnum.INHERITABLE));
                        al1.addAttribute(
                                (AttributeEnum)_axisLabelBillboardTextSizeMode.elementAt(l));


                    }

                    // Alignment, justification, angle, scale and font for the whole level are
                    // taken from that same first entry; the other entries' values do not reach the
                    // level attributes.
                    n = numLabelsBefore[l];
                    ((AttributeEnum)_axisLabelHorizontal.elementAt(l)).setValue(
                                    _labelData[n].getTextHorizontalAlignment());
                    ((AttributeEnum)_axisLabelVertical.elementAt(l)).setValue(
                                    _labelData[n].getTextVerticalAlignment());
                    ((AttributeEnum)_axisLabelJustification.elementAt(l)).setValue(
                                    _labelData[n].getTextJustification());

                    // now evaluate lowlevel context stuff for orientation
                    // it is orientation dependent

                    // get the orientation information
                    evaluateTextOrientationAlignment( _labelData[n].getAngle(),
                        pointF, pointD,(AttributeEnum)_axisLabelHorizontal.elementAt(l),
                        (AttributeEnum)_axisLabelVertical.elementAt(l));

                    pf3_baselineVector =
                        new PointFloat3((float)pointD[0],(float)pointD[1],(float)pointD[2]);
                    pf3_upVector =
                        new PointFloat3((float)pointF[0],(float)pointF[1],(float)pointF[2]);

                    // Billboard mode writes the scale to fontSize or textScale, depending on the
                    // size mode, and adds _rollAngle to the rotation. 3D mode writes the scale and
                    // the up and baseline vectors instead. Attributes not written in the current
                    // mode keep whatever an earlier call left in them.
                    if (_textMode.getValue() == TextModeEnum.BILLBOARD)  { // We're in billboard mode.
                        if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) { // We're in fontsize mode.
                            if (_axisLabelFontSize.elementAt(l) != null) {
                                ((AttributeNumber)_axisLabelFontSize.elementAt(l)).setValue(
                                    new Double(_labelData[n].getSize()));
                            }
                        }
                        else {                                 // We're in BillboardTextSize textscale mode.
                            if (_axisLabelTextScale.elementAt(l) != null) {
                                ((AttributeNumber)_axisLabelTextScale.elementAt(l)).setValue(
                                    new Double(_labelData[n].getSize()));
                            }
                        }
                        // We need to add the roll the angle for the view we are in
                        if (_axisLabelTextRotation.elementAt(l) != null) {
                            ((AttributeNumber)_axisLabelTextRotation.elementAt(l)).setValue(
                                new Double(_labelData[n].getAngle() + _rollAngle));
                        }
                    }
                    else {                                    // We're in 3d mode.
                        // update the textscale
                        if (_axisLabelTextScale.elementAt(l) != null) {
                            ((AttributeNumber)_axisLabelTextScale.elementAt(l)).setValue(
                                new Double(_labelData[n].getSize()));
                        }
                        if (_axisLabelUpVector.elementAt(l) != null) {
                            ((AttributePointFloat3)_axisLabelUpVector.elementAt(l)).setValue(pf3_upVector);
                        }

                        if (_axisLabelBaselineVector.elementAt(l) != null) {
                            ((AttributePointFloat3)_axisLabelBaselineVector.elementAt(l)).setValue(pf3_baselineVector);
                        }
                    }

                    if (_axisLabelFontFamily.elementAt(l) != null) {
                        ((AttributeString)_axisLabelFontFamily.elementAt(l)).setValue( _labelData[n].getFontFamily());
                    }

                    if (_axisLabelFontStyle.elementAt(l) != null) {
                        ((AttributeEnum)_axisLabelFontStyle.elementAt(l)).setValue( _labelData[n].getFontStyle());
                    }

                    if (_axisLabelFontWeight.elementAt(l) != null) {
                        ((AttributeEnum)_axisLabelFontWeight.elementAt(l)).setValue( _labelData[n].getFontWeight());
                    }
                    if (_axisLabelTextMode.elementAt(l) != null) {
                        // The mode is copied onto the level only when this axis sets it locally;
                        // otherwise the level attribute is reset rather than given the value this
                        // axis merely inherits.
                        if (_textMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                            ((AttributeEnum)_axisLabelTextMode.elementAt(l)).setValue( _textMode.getValue());
                        }
                        else {
                            ((AttributeEnum)_axisLabelTextMode.elementAt(l)).resetValue();
                        }
                    }

                    if (_axisLabelBillboardTextSizeMode.elementAt(l) != null) {
                        if (_billboardTextSizeMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                            ((AttributeEnum)_axisLabelBillboardTextSizeMode.elementAt(l)).setValue( _billboardTextSizeMode.getValue());
                        }
                        else {
                            ((AttributeEnum)_axisLabelBillboardTextSizeMode.elementAt(l)).resetValue();
                        }
                    }
                }
            }
        }
        else {  // measuring only
            PointFloat3 pf1;

            // The per-label setters below change the shared context. The save here and the restore
            // in finally put the font state back even when measuring throws.
            context.saveFontAttributes();
            try {
                for(l = 0; l <= numLabelLevels; l++) {
                    if(valLabels[l] > 0) {      // there is some valid data
                        // check who wants format text  for this level
                        n = numLabelsBefore[l];

                        // Formatting is decided once per level from its first entry and applied to
                        // every label's extent.
                        boolean is_formatted = _labelData[n].getFormattedText();
                        m = numLabelsBefore[l];     // index into ALL labels (valid or not)
                        for(i = 0; i < numLabels[l]; i++) {
                            if(_labelData[m].getInclude()) {
                                tAtt_horz.setValue(_labelData[m].getTextHorizontalAlignment());
                                tAtt_vert.setValue(_labelData[m].getTextVerticalAlignment());
                                evaluateTextOrientationAlignment(_labelData[m].getAngle(),
                                pointF,pointD,tAtt_horz,tAtt_vert);
                                pf3_baselineVector =
                                new PointFloat3((float)pointD[0],(float)pointD[1],(float)pointD[2]);
                                pf3_upVector =
                                new PointFloat3((float)pointF[0],(float)pointF[1],(float)pointF[2]);
                                tAlignHorz =
                                (TextHorizontalAlignmentEnum)tAtt_horz.getValue();
                                tAlignVert =
                                (TextVerticalAlignmentEnum)tAtt_vert.getValue();

                                context.setTextHorizontalAlignment(tAlignHorz);
                                context.setTextVerticalAlignment(tAlignVert);
                                // Alignment goes to the context before this call, and scale, rotation
                                // and vectors after it, so the later values are the ones in the
                                // context when getTextExtents runs.
                                setTextAttributesToContext(context,
                                AxisElementEnum.LABEL,
                                _labelData[m].getLevel(),
                                _labelFontFamily,
                                _labelFontStyle,
                                _labelFontWeight,
                                _textMode,
                                _labelData[m].getAngle());

                                lu = _labelData[m].getX();
                                lv = _labelData[m].getY();

                                // set the xyz location
                                pf1 = new PointFloat3();
                                pf1.setValue(xw, (float)(lu * _d1 + lv * _e1 + _f1));
                                pf1.setValue(yw, (float)(lu * _d2 + lv * _e2 + _f2));
                                pf1.setValue(zw, (float)_planeLevel);

                                AttributeList attributeList = null;

                                if (_textMode.getValue() == TextModeEnum.BILLBOARD) { // We're in billboard mode.
                                    if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) { // We're in fontsize mode.
                                        context.setFontSize(_labelData[m].getSize());
                                    }
                                    else {                                 // We're in textsize mode.
                                        context.setTextScale(_labelData[m].getSize());
                                    }
                                    context.setTextRotation(_labelData[m].getAngle() + _rollAngle);
                                }
                                else {          // we're in 3D mode

                                    context.setTextScale(_labelData[m].getSize());
                                    context.setTextBaselineVector(pf3_baselineVector);
                                    context.setTextUpVector(pf3_upVector);

                                }

                                updateAxisExtents(context.getTextExtents(_labelData[m].getString(), is_formatted, pf1, null));

                            }
                            m++;        // next index in list of all labels
                        }
                    }
                }

            }
            finally  {
                context.restoreFontAttributes();
            }
        }

        // Debug overlay that outlines each label's extents with new child nodes. They are added on
        // every non-measuring call, and nothing here removes them.
        if(Debug.on() && !_measuring)  {

                PointFloat3 pf1;
            // Same save and restore pairing as the measuring path.
            context.saveFontAttributes();
            try {
                for(l = 0; l <= numLabelLevels; l++) {
                    if(valLabels[l] > 0) {      // there is some valid data


                        n = numLabelsBefore[l];

                        // whether the labels of this level are formatted text
                        boolean is_formatted = _labelData[n].getFormattedText();

                        m = numLabelsBefore[l];     // index into ALL labels (valid or not)
                        for(i = 0; i < numLabels[l]; i++) {
                            if(_labelData[m].getInclude()) {
                                tAtt_horz.setValue(_labelData[m].getTextHorizontalAlignment());
                                tAtt_vert.setValue(_labelData[m].getTextVerticalAlignment());
                                evaluateTextOrientationAlignment(_labelData[m].getAngle(),
                                pointF,pointD,tAtt_horz,tAtt_vert);
                                pf3_baselineVector =
                                new PointFloat3((float)pointD[0],(float)pointD[1],(float)pointD[2]);
                                pf3_upVector =
                                new PointFloat3((float)pointF[0],(float)pointF[1],(float)pointF[2]);
                                tAlignHorz =
                                (TextHorizontalAlignmentEnum)tAtt_horz.getValue();
                                tAlignVert =
                                (TextVerticalAlignmentEnum)tAtt_vert.getValue();

                                context.setTextHorizontalAlignment(tAlignHorz);
                                context.setTextVerticalAlignment(tAlignVert);
                                setTextAttributesToContext(context,
                                AxisElementEnum.LABEL,
                                _labelData[m].getLevel(),
                                _labelFontFamily,
                                _labelFontStyle,
                                _labelFontWeight,
                                _textMode,
                                _labelData[m].getAngle());

                                lu = _labelData[m].getX();
                                lv = _labelData[m].getY();

                                // set the xyz location
                                pf1 = new PointFloat3();
                                pf1.setValue(xw, (float)(lu * _d1 + lv * _e1 + _f1));
                                pf1.setValue(yw, (float)(lu * _d2 + lv * _e2 + _f2));
                                pf1.setValue(zw, (float)_planeLevel);

                                AttributeList attributeList = null;

                                if (_textMode.getValue() == TextModeEnum.BILLBOARD) { // We're in billboard mode.
                                    if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) { // We're in fontsize mode.
                                        context.setFontSize(_labelData[m].getSize());
                                    }
                                    else {                                 // We're in textsize mode.
                                        context.setTextScale(_labelData[m].getSize());
                                    }
                                    context.setTextRotation(_labelData[m].getAngle() + _rollAngle);
                                }
                                else {          // we're in 3D mode

                                    context.setTextScale(_labelData[m].getSize());
                                    context.setTextBaselineVector(pf3_baselineVector);
                                    context.setTextUpVector(pf3_upVector);

                                }


                                // Four corners are read from the result, so getTextExtents is expected
                                // to return at least four points here.
                                ArrayPointFloat3 textExtents = context.getTextExtents(_labelData[m].getString(), is_formatted, pf1, null);

                                double xArray0D = textExtents.getValue(0).getValue(0);
                                double yArray0D = textExtents.getValue(0).getValue(1);
                                double zArray0D = textExtents.getValue(0).getValue(2);

                                double xArray1D = textExtents.getValue(1).getValue(0);
                                double yArray1D = textExtents.getValue(1).getValue(1);
                                double zArray1D = textExtents.getValue(1).getValue(2);

                                double xArray2D = textExtents.getValue(2).getValue(0);
                                double yArray2D = textExtents.getValue(2).getValue(1);
                                double zArray2D = textExtents.getValue(2).getValue(2);

                                double xArray3D = textExtents.getValue(3).getValue(0);
                                double yArray3D = textExtents.getValue(3).getValue(1);
                                double zArray3D = textExtents.getValue(3).getValue(2);


                                // close the outline of the text extents
                                textExtents.pushBack(textExtents.getValue(0));
                                usf = new UnstructuredField(textExtents);
                                usf.addCellSet(new LineStripCellSet(4));
                                AttributeSceneNode fGSN = (AttributeSceneNode)new GeometrySceneNode(usf);
                                addChild(fGSN);

                                if (_textMode.getValue() == TextModeEnum.BILLBOARD) { // We're in billboard mode.
                                    // in this mode also outline the extents rebuilt with margins
                                    // around the label point.

                                    AttributeSceneNode fGSN1 = null;
                                    // A fresh array, so the one already closed and drawn above is not
                                    // reused for the margin outline.
                                    ArrayPointFloat3 textExtents1 = context.getTextExtents(_labelData[m].getString(), is_formatted, pf1, null);

                                    // Both margins are passed as 0.
                                    buildAxisTextExtentsWithMargins(
                                    pf1,
                                    _labelData[m].getTextHorizontalAlignment(),
                                    _labelData[m].getTextVerticalAlignment(),
                                    _labelData[m].getAngle(),
                                    _planeLevel,
                                    0,
                                    0,
                                    textExtents1);

                                    textExtents1.pushBack(textExtents1.getValue(0));
                                    UnstructuredField usf1 = new UnstructuredField(textExtents1);
                                    usf1.addCellSet(new LineStripCellSet(4));
                                    // fGSN now refers to the margin outline, so in billboard mode the
                                    // line attributes below go onto that node alone.
                                    fGSN = (AttributeSceneNode)new GeometrySceneNode(usf1);
                                    addChild(fGSN);
                                }
                                attributeList = fGSN.getAttributeList();
                                // Each outline node gets lineWidth 1 and linePatternIndex 0 as local
                                // attributes.
                                AttributeNumber attributeNumber1 = new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE);
                                attributeNumber1.setValue(new Double(1.0));
                                attributeList.addAttribute(attributeNumber1);

                                AttributeNumber attributeNumber = new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE);
                                attributeNumber.setValue(new Integer(0));
                                attributeList.addAttribute(attributeNumber);



                            }
                            m++;        // next index in list of all labels
                        }
                    }
                        }
            }
            finally {
                context.restoreFontAttributes();
            }
        }
    }

    protected final void generateLabelBoxes(AxisElementEnum elementType, Context context) {
        // If suppression leaves no label, nothing is drawn. For example, two labels with
        // SUPPRESS_ENDS give 0.
        int count = _labelDataCount;
        if (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST
                || _labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) {
            count--;
        }

        if (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST
                || _labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) {
            --count;
        }

        if (count <= 0) {
            return;
        }
        int xIndex = AxisBase.XWALL[_wall] - 1;
        int yIndex = AxisBase.YWALL[_wall] - 1;
        int zIndex = AxisBase.ZWALL[_wall] - 1;
        int lastLevel = 0;
        // Level 0 plus at most _labelLevelCount levels opened below, so lastLevel never exceeds
        // the array bound. A negative count never opens a level.
        int[] levelLabelCounts = new int[Math.abs(_labelLevelCount) + 1];
        int[] levelBoxCounts = new int[Math.abs(_labelLevelCount) + 1];
        int[] levelStarts = new int[Math.abs(_labelLevelCount) + 1];
        // Split the labels into levels, each starting at a label that begins a new level
        if (_labelLevelCount != 0) {
            levelBoxCounts[lastLevel] = 0;
            levelLabelCounts[lastLevel] = 0;
            levelStarts[lastLevel] = 0;
            for (int labelIndex = 0; labelIndex < _labelDataCount; ++labelIndex) {
                if (_labelData[labelIndex].getNextLevel() && lastLevel < _labelLevelCount) {
                    ++lastLevel;
                    levelLabelCounts[lastLevel] = 1;
                    levelStarts[lastLevel] = labelIndex;
                } else {
                    levelLabelCounts[lastLevel]++;
                }
            }
        } else {
            levelLabelCounts[lastLevel] = _labelDataCount;
            levelBoxCounts[lastLevel] = _labelDataCount;
            levelStarts[lastLevel] = 0;
        }
        int level;
        for (level = 0; level <= lastLevel; ++level) {
            int labelCount = levelLabelCounts[level];
            if (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST
                    || _labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) {
                --labelCount;
                // Skips the first label of every level, not only the first label overall.
                ++levelStarts[level];
            }

            if (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST
                    || _labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) {
                int start = levelStarts[level];
                // The last label is only discounted when visible, because an invisible one adds no
                // box anyway.
                if (labelCount > 0 && _labelData[start + labelCount - 1].getInclude()) {
                    --labelCount;
                }
            }

            levelLabelCounts[level] = labelCount;
            levelBoxCounts[level] = labelCount;
        }

        for (level = 0; level <= lastLevel; ++level) {
            int labelCounter = 0;
            int boxCount = 0;
            int labelIndex = levelStarts[level];

            while (labelCounter < levelLabelCounts[level]) {
                if (_labelData[labelIndex].getInclude()) {
                    ++boxCount;
                }

                ++labelCounter;
                ++labelIndex;
            }

            levelBoxCounts[level] = boxCount;
        }

        // Drop levels without any boxes to draw
        if (lastLevel > 0) {
            // Compacts non-empty levels to the front. If none remain, level 0 is kept with zero
            // boxes, so the loops below draw nothing.
            int kept = -1;

            for (level = 0; level <= lastLevel; ++level) {
                if (levelBoxCounts[level] > 0) {
                    ++kept;
                    if (kept != level) {
                        levelBoxCounts[kept] = levelBoxCounts[level];
                        levelStarts[kept] = levelStarts[level];
                        levelLabelCounts[kept] = levelLabelCounts[level];
                    }
                }
            }

            if (kept == -1) {
                lastLevel = 0;
            } else {
                lastLevel = kept;
            }
        }

        // In measuring mode the corners only widen the axis extents, and no scene node is touched.
        if (_measuring) {
            for (level = 0; level <= lastLevel; ++level) {
                if (levelBoxCounts[level] > 0) {
                    int boxCount = levelBoxCounts[level];
                    Dimensions dimensions = new Dimensions(4 * boxCount);
                    ArrayPointFloat3 corners = new ArrayPointFloat3(dimensions);
                    int labelCounter = 0;
                    int cornerIndex = 0;
                    int labelIndex = levelStarts[level];

                    while (labelCounter < levelLabelCounts[level]) {
                        if (_labelData[labelIndex].getInclude()) {
                            for (int corner = 0; corner < 4; ++corner) {
                                if (elementType == AxisElementEnum.LABEL_BOUNDING_BOX) {
                                    double u = _labelData[labelIndex].getXBoundingVertex(corner);
                                    double v = _labelData[labelIndex].getYBoundingVertex(corner);
                                    PointFloat3 point = new PointFloat3();
                                    // Affine map from label space to the wall plane. For example,
                                    // u=2, v=1, _d1=1, _e1=0, _f1=5 gives 7.
                                    point.setValue(xIndex, (float) (u * _d1 + v * _e1 + _f1));
                                    point.setValue(yIndex, (float) (u * _d2 + v * _e2 + _f2));
                                    point.setValue(zIndex, (float) _planeLevel);
                                    corners.setValue(cornerIndex, point);
                                }

                                // Advances four per visible label even when no point is written,
                                // so the corners fill exactly the 4*boxCount entries sized above,
                                // in groups of four per box.
                                ++cornerIndex;
                            }
                        }

                        ++labelCounter;
                        ++labelIndex;
                    }

                    this.updateAxisExtents(corners);
                }
            }
        } else {
            for (level = 0; level <= lastLevel; ++level) {
                if (levelBoxCounts[level] > 0) {
                    int boxCount = levelBoxCounts[level];
                    Dimensions dimensions = new Dimensions(4 * boxCount);
                    ArrayPointFloat3 corners = new ArrayPointFloat3(dimensions);
                    int labelCounter = 0;
                    int cornerIndex = 0;
                    int labelIndex = levelStarts[level];

                    while (labelCounter < levelLabelCounts[level]) {
                        if (_labelData[labelIndex].getInclude()) {
                            for (int corner = 0; corner < 4; ++corner) {
                                if (elementType == AxisElementEnum.LABEL_BOUNDING_BOX) {
                                    double u = _labelData[labelIndex].getXBoundingVertex(corner);
                                    double v = _labelData[labelIndex].getYBoundingVertex(corner);
                                    PointFloat3 point = new PointFloat3();
                                    point.setValue(xIndex, (float) (u * _d1 + v * _e1 + _f1));
                                    point.setValue(yIndex, (float) (u * _d2 + v * _e2 + _f2));
                                    point.setValue(zIndex, (float) _planeLevel);
                                    corners.setValue(cornerIndex, point);
                                }

                                ++cornerIndex;
                            }
                        }

                        ++labelCounter;
                        ++labelIndex;
                    }

                    UnstructuredField field = new UnstructuredField(corners);
                    field.addCellSet(new QuadrilateralCellSet(boxCount));
                    if (elementType == AxisElementEnum.LABEL_BOUNDING_BOX) {
                        // Nodes are reused by level index. The first time, a node is created and
                        // added as a child; later it gets the new field and is shown again.
                        if (_labelBoundingBoxesGeom.size() < level + 1) {
                            _labelBoundingBoxesGeom.addElement(new GeometrySceneNode(field));
                            this.addChild(
                                    (GeometrySceneNode) _labelBoundingBoxesGeom.elementAt(level));
                        } else {
                            ((GeometrySceneNode) _labelBoundingBoxesGeom.elementAt(level))
                                    .setField(field);
                            ((GeometrySceneNode) _labelBoundingBoxesGeom.elementAt(level))
                                    .setVisible(true);
                        }

                        // One opacity attribute per level, created once and attached to that
                        // level's node, which must already exist above.
                        if (_labelBoundingBoxesSurfaceOpacity.size() < level + 1) {
                            AttributeList attributeList = ((GeometrySceneNode) _labelBoundingBoxesGeom
                                    .elementAt(level)).getAttributeList();
                            _labelBoundingBoxesSurfaceOpacity
                                    .addElement(new AttributeNumber("surfaceOpacity",
                                            AttributeBehaviorModeEnum.INHERITABLE));
                            attributeList.addAttribute(
                                    (AttributeNumber) _labelBoundingBoxesSurfaceOpacity
                                            .elementAt(level));
                        }

                        // Reset to zero on every regeneration.
                        if (_labelBoundingBoxesSurfaceOpacity
                                .elementAt(level) != null) {
                            ((AttributeNumber) _labelBoundingBoxesSurfaceOpacity
                                    .elementAt(level)).setValue(new Double(0.0));
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one text geometry node per non-empty label level. When measuring, it only feeds the
     * label text extents into updateAxisExtents and creates no nodes.
     */
    protected final void generateAxisUnit(Context context) {

        // With no labels there is nothing to place, and the _unitData[...] reads below would be
        // out of range.
        if (_unitDataCount <= 0)
            return;

        // determine actual axes we're working in
        int wX = XWALL[_wall] - 1;
        // _wall must be in 0..5, the length of the wall tables.
        int wY = YWALL[_wall] - 1;
        int wZ = ZWALL[_wall] - 1;

        int numLevel = 0;
        // Arrays are sized by the absolute value so a negative level count cannot give a negative
        // size. numLevel can never exceed _unitLevelCount, so these indices stay in range.
        int connectivityCount[] = new int[Math.abs(_unitLevelCount) + 1];
        int unitConnectivityCount[] = new int[Math.abs(_unitLevelCount) + 1];
        int unitConnectivity[] = new int[Math.abs(_unitLevelCount) + 1];

        // For each level, unitConnectivity holds the index of its first entry in _unitData.
        // connectivityCount holds how many consecutive entries it spans. unitConnectivityCount
        // holds how many of those are included.
        if (_unitLevelCount != 0) {
            // multilevel axis unit labels
            unitConnectivityCount[numLevel] = 0;
            connectivityCount[numLevel] = 0;
            unitConnectivity[numLevel] = 0;

            // Worked example: 5 labels with next-level set on entries 2 and 4 and _unitLevelCount
            // 2 give three levels: start 0 with 2 entries, start 2 with 2 entries, start 4 with 1
            // entry. If entry 0 itself opens a level, level 0 keeps a count of 0.
            for (int u = 0; u < _unitDataCount; u++) {
                // Once the cap is reached, further next-level markers fall into the last level.
                // With a negative level count this never opens a level, so every label lands in
                // level 0.
                if (_unitData[u].getNextLevel() && (numLevel < _unitLevelCount)) {
                    numLevel++;
                    connectivityCount[numLevel] = 1;
                    unitConnectivity[numLevel] = u;
                } else
                    connectivityCount[numLevel]++;
            }
        } else {
            // single level axis units
            connectivityCount[numLevel] = _unitDataCount;
            unitConnectivityCount[numLevel] = _unitDataCount;
            unitConnectivity[numLevel] = 0;
        }

        // Excluded labels still occupy their slots in _unitData and count towards
        // connectivityCount. Only included labels are counted here.
        for (int l = 0; l <= numLevel; l++) {
            int c = 0;
            int u = 0;
            int p = unitConnectivity[l];
            while (c < connectivityCount[l]) {
                if (_unitData[p].getInclude()) {
                    u++;
                }
                c++;
                p++;
            }
            unitConnectivityCount[l] = u;
        }

        // compact out levels with no included axis labels in them
        if (numLevel > 0) {
            // Non-empty levels are shifted down so levels 0..numLevel hold only levels with
            // included labels. Entries above the new numLevel are left stale and are not read.
            int toLevel = -1;
            for (int l = 0; l <= numLevel; l++) {
                if (unitConnectivityCount[l] > 0) {
                    toLevel++;
                    if (toLevel != l) {
                        unitConnectivityCount[toLevel] = unitConnectivityCount[l];
                        unitConnectivity[toLevel] = unitConnectivity[l];
                        connectivityCount[toLevel] = connectivityCount[l];
                    }
                }
            }
            // When every level is empty, level 0 keeps an included count of 0. All later loops
            // then skip it, and no geometry is touched.
            if (toLevel == -1) {
                // no valid axis units are present
                numLevel = 0;
            } else {
                numLevel = toLevel;
            }
        }

        // up and baseline are output buffers, refilled by each evaluateTextOrientationAlignment
        // call. The two alignment attributes below are scratch values, used only by the measuring
        // and debug paths.
        double[] baseline = new double[3];
        double[] up = new double[3];

        // supplemental attributes
        AttributeEnum horizontalAlignment = new AttributeEnum("textHorizontalAlignment",
                AttributeBehaviorModeEnum.INHERITABLE);
        AttributeEnum verticalAlignment = new AttributeEnum("textVerticalAlignment",
                AttributeBehaviorModeEnum.INHERITABLE);

        // Node positions and strings are per label. All text attributes are per level.
        if (!_measuring) {
            // Set geometries and get and set attributes for text mode
            for (int l = 0; l <= numLevel; l++) {
                if (unitConnectivityCount[l] > 0) {
                    // Only included labels become nodes, so the node arrays are sized by the
                    // included count, not by the level span.
                    int numUnits = unitConnectivityCount[l];
                    Dimensions dims = new Dimensions(numUnits);
                    ArrayPointFloat3 nodes = new ArrayPointFloat3(dims);
                    ArrayString strings = new ArrayString(dims);
                    ArrayColor colors = new ArrayColor(dims);

                    int c = 0;
                    int u = 0;
                    int p = unitConnectivity[l];
                    while (c < connectivityCount[l]) {
                        if (!_unitData[p].getInclude()) {
                            c++;
                            p++;
                            continue; // don't include data array if its marked to exclude
                        }

                        // The position uses the wall mapping: in-plane values go to dimensions wX
                        // and wY, and _planeLevel to wZ. Example: x = 2, y = 0, _d1 = 0.5, _f1 = 1
                        // gives 2.0 for the first coordinate.
                        double axisLen0 = _unitData[p].getX();
                        double axisLen1;
                        axisLen1 = _unitData[p].getY();
                        double axisVer;

                        PointFloat3 referencePoint = new PointFloat3();
                        axisVer = axisLen0;
                        referencePoint.setValue(wX, (float)(axisVer * _d1 + axisLen1 * _e1 + _f1));
                        referencePoint.setValue(wY, (float)(axisVer * _d2 + axisLen1 * _e2 + _f2));
                        referencePoint.setValue(wZ, (float)_planeLevel);

                        nodes.setValue(u, referencePoint);
                        strings.setValue(u, _unitData[p].getString());
                        colors.setValue(u, _unitData[p].getColor());
                        // Records the compacted level and the index within that level's node
                        // arrays. Excluded labels are skipped, so u can be smaller than p -
                        // unitConnectivity[l].
                        _unitData[p].setCellLevel(l);
                        _unitData[p].setCellIndex(u);

                        u++;
                        c++;
                        p++;
                    }

                    // add node
                    int firstElement = unitConnectivity[l];
                    DataArrayBase nodesData = new DataArray(strings);
                    // The text tag comes from the level's first entry, even if that entry is
                    // excluded. The same entry supplies every per-level attribute set below, so
                    // per-label differences in alignment, size, angle or font are not carried into
                    // the node.
                    if (_unitData[firstElement].getFormattedText())
                        nodesData.setTag(DataTagEnum.FORMATTED_TEXT);
                    else
                        nodesData.setTag(DataTagEnum.SIMPLE_TEXT);
                    DataArray nodeArray = new DataArray(nodes);
                    UnstructuredMesh mesh = new UnstructuredMesh(nodeArray);
                    // put all indices in one cellSet
                    mesh.addCellSet(new PointCellSet(nodes.getNumValues()));
                    FieldBase nodeField = new FieldBase(mesh);
                    nodeField.addNodeData(nodesData);

                    // node colors
                    DataArrayBase nodesColorData = new DataArray(colors);
                    nodesColorData.setTag(DataTagEnum.COLOR);
                    nodeField.addNodeData(nodesColorData);

                    // A level's node is created and added as a child only once. Later calls
                    // replace its field and make it visible again, so the scene graph does not
                    // gain duplicate children.
                    if (_axisUnitGeom.size() < l + 1) {
                        _axisUnitGeom.addElement(new GeometrySceneNode(nodeField));
                        addChild((GeometrySceneNode) _axisUnitGeom.elementAt(l));
                    } else {
                        ((GeometrySceneNode)_axisUnitGeom.elementAt(l)).setField(nodeField);
                        ((GeometrySceneNode)_axisUnitGeom.elementAt(l)).setVisible(true);
                    }

                    // The size of the horizontal vector stands for all fourteen attribute vectors.
                    // They are appended together, and each attribute is registered once on that
                    // level's node attribute list.
                    if (_axisUnitHorizontal.size() < l + 1) {
                        // add and init attributes for text mode
                        AttributeList attrl = ((GeometrySceneNode)_axisUnitGeom.elementAt(l)).getAttributeList();
                        _axisUnitHorizontal.addElement(new AttributeEnum("textHorizontalAlignment",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeEnum)_axisUnitHorizontal.elementAt(l));
                        _axisUnitVertical.addElement(new AttributeEnum("textVerticalAlignment",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeEnum)_axisUnitVertical.elementAt(l));
                        _axisUnitJustification.addElement(new AttributeEnum("textJustification",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeEnum)_axisUnitJustification.elementAt(l));
                        _axisUnitFontSize.addElement(new AttributeNumber("fontSize",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeNumber)_axisUnitFontSize.elementAt(l));
                        _axisUnitTextRotation.addElement(new AttributeNumber("textRotation",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeNumber)_axisUnitTextRotation.elementAt(l));
                        _axisUnitTextScale.addElement(new AttributeNumber("textScale",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeNumber)_axisUnitTextScale.elementAt(l));
                        _axisUnitUpVector.addElement(new AttributePointFloat3("textUpVector",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributePointFloat3)_axisUnitUpVector.elementAt(l));
                        _axisUnitBaselineVector.addElement(new AttributePointFloat3("textBaselineVector",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributePointFloat3)_axisUnitBaselineVector.elementAt(l));
                        _axisUnitFontFamily.addElement(new AttributeString("fontFamily",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeString)_axisUnitFontFamily.elementAt(l));
                        _axisUnitFontStyle.addElement(new AttributeEnum("fontStyle",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeEnum)_axisUnitFontStyle.elementAt(l));
                        _axisUnitFontWeight.addElement(new AttributeEnum("fontWeight",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeEnum)_axisUnitFontWeight.elementAt(l));
                        _axisUnitTextMode.addElement(new AttributeEnum("textMode",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeEnum)_axisUnitTextMode.elementAt(l));
                        _axisUnitBillboardTextSizeMode.addElement(new AttributeEnum("billboardTextSizeMode",
                                        AttributeBehaviorModeEnum.INHERITABLE));
                        attrl.addAttribute((AttributeEnum)_axisUnitBillboardTextSizeMode.elementAt(l));
                    }
                    // get attribute values from first axis element
                    int l0 = unitConnectivity[l];
                    ((AttributeEnum)_axisUnitHorizontal.elementAt(l)).setValue(_unitData[l0].getTextHorizontalAlignment());
                    ((AttributeEnum)_axisUnitVertical.elementAt(l)).setValue(_unitData[l0].getTextVerticalAlignment());
                    ((AttributeEnum)_axisUnitJustification.elementAt(l)).setValue(_unitData[l0].getTextJustification());

                    // evaluate angles to compute required geometric orientation
                    evaluateTextOrientationAlignment(_unitData[l0].getAngle(), up, baseline,
                            (AttributeEnum)_axisUnitHorizontal.elementAt(l),
                            (AttributeEnum)_axisUnitVertical.elementAt(l));
                    // The alignment attributes are set before evaluateTextOrientationAlignment is
                    // called, which then fills up and baseline for this level.
                    PointFloat3 baselineVector = new PointFloat3((float)baseline[0], (float)baseline[1], (float)baseline[2]);
                    PointFloat3 upVector = new PointFloat3((float)up[0], (float)up[1], (float)up[2]);
                    // Billboard text is sized either by font size or by text scale, according to
                    // the billboard size mode, and is turned by the label angle plus _rollAngle.
                    // Other modes are sized by text scale and oriented by the up and baseline
                    // vectors.
                    if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
                        // set font size or text scale depending on billboard text size mode
                        if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
                            if (_axisUnitFontSize.elementAt(l) != null)
                                ((AttributeNumber)_axisUnitFontSize.elementAt(l)).setValue(new Double(_unitData[l0].getSize()));
                        } else {
                            if (_axisUnitTextScale.elementAt(l) != null)
                                ((AttributeNumber)_axisUnitTextScale.elementAt(l)).setValue(new Double(_unitData[l0].getSize()));
                        }
                        if (_axisUnitTextRotation.elementAt(l) != null)
                            ((AttributeNumber)_axisUnitTextRotation.elementAt(l)).setValue(new Double(_unitData[l0].getAngle() + _rollAngle));
                    } else {
                        if (_axisUnitTextScale.elementAt(l) != null)
                            ((AttributeNumber)_axisUnitTextScale.elementAt(l)).setValue(new Double(_unitData[l0].getSize()));
                        if (_axisUnitUpVector.elementAt(l) != null)
                            ((AttributePointFloat3)_axisUnitUpVector.elementAt(l)).setValue(upVector);
                        if (_axisUnitBaselineVector.elementAt(l) != null)
                            ((AttributePointFloat3)_axisUnitBaselineVector.elementAt(l)).setValue(baselineVector);
                    }

                    // set common attributes
                    if (_axisUnitFontFamily.elementAt(l) != null)
                        ((AttributeString)_axisUnitFontFamily.elementAt(l)).setValue(_unitData[l0].getFontFamily());
                    if (_axisUnitFontStyle.elementAt(l) != null)
                        ((AttributeEnum)_axisUnitFontStyle.elementAt(l)).setValue(_unitData[l0].getFontStyle());
                    if (_axisUnitFontWeight.elementAt(l) != null)
                        ((AttributeEnum)_axisUnitFontWeight.elementAt(l)).setValue(_unitData[l0].getFontWeight());

                    // figure out if there is an override on the text mode and use it if present, otherwise use the inherited value
                    if (_axisUnitTextMode.elementAt(l) != null) {
                        // A locally set text mode is copied to the level. Otherwise the level
                        // value is reset so the level node inherits the mode. The billboard size
                        // mode below follows the same rule.
                        if (_textMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                            ((AttributeEnum)_axisUnitTextMode.elementAt(l)).setValue(_textMode.getValue());
                        } else {
                            ((AttributeEnum)_axisUnitTextMode.elementAt(l)).resetValue();
                        }
                    }
                    if (_axisUnitBillboardTextSizeMode.elementAt(l) != null) {
                        if (_billboardTextSizeMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                            ((AttributeEnum)_axisUnitBillboardTextSizeMode.elementAt(l)).setValue(_billboardTextSizeMode.getValue());
                        } else {
                            ((AttributeEnum)_axisUnitBillboardTextSizeMode.elementAt(l)).resetValue();
                        }
                    }
                } // unit count check
            } // levels loop

        } else {
            // Create the text extents and compute the bounds
            context.saveFontAttributes();
            // Font state is saved and restored in finally so the per-label settings below never
            // leak into the context, even if measuring throws.
            try {
                for (int l = 0; l <= numLevel; l++) {
                    if (unitConnectivityCount[l] > 0) {

                        // The formatted flag is per level and is taken from its first entry,
                        // matching the non-measuring path.
                        boolean formattedLevel = _unitData[unitConnectivity[l]].getFormattedText();
                        // process the components of a level
                        int c = 0;
                        int u = 0;
                        int p = unitConnectivity[l];

                        while (c < connectivityCount[l]) {

                            if (!_unitData[p].getInclude()) {
                                c++;
                                p++;
                                continue; // don't include data array if its marked to exclude
                            }

                            // set text alignment and orientation
                            horizontalAlignment.setValue(_unitData[p].getTextHorizontalAlignment());
                            verticalAlignment.setValue(_unitData[p].getTextVerticalAlignment());
                            evaluateTextOrientationAlignment(_unitData[p].getAngle(), up, baseline,
                                    horizontalAlignment, verticalAlignment);
                            PointFloat3 baselineVector = new PointFloat3((float)baseline[0], (float)baseline[1], (float)baseline[2]);
                            PointFloat3 upVector = new PointFloat3((float)up[0], (float)up[1], (float)up[2]);

                            // Unlike the non-measuring path, measuring applies each label's own
                            // alignment, angle and size. The context alignment is taken from the
                            // attributes after evaluateTextOrientationAlignment has received them.
                            context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)horizontalAlignment.getValue());
                            context.setTextVerticalAlignment((TextVerticalAlignmentEnum)verticalAlignment.getValue());

                            setTextAttributesToContext(context, AxisElementEnum.UNIT, _unitData[p].getLevel(),
                                           _unitFontFamily, _unitFontStyle, _unitFontWeight, _textMode, _unitData[p].getAngle());

                            double axisLen0 = _unitData[p].getX();
                            double axisLen1;
                            axisLen1 = _unitData[p].getY();
                            double axisVer;

                            PointFloat3 referencePoint = new PointFloat3();
                            axisVer = axisLen0;
                            referencePoint.setValue(wX, (float)(axisVer * _d1 + axisLen1 * _e1 + _f1));
                            referencePoint.setValue(wY, (float)(axisVer * _d2 + axisLen1 * _e2 + _f2));
                            referencePoint.setValue(wZ, (float)_planeLevel);

                            ArrayPointFloat3 extents = null;
                            // for axis units we need to factor in baseline vector and roll angle
                            if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
                                if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                                    context.setFontSize(_unitData[p].getSize());
                                else
                                    context.setTextScale(_unitData[p].getSize());
                                context.setTextRotation(_unitData[p].getAngle() + _rollAngle);
                            } else {
                                context.setTextScale(_unitData[p].getSize());
                                context.setTextBaselineVector(baselineVector);
                                context.setTextUpVector(upVector);
                            }

                            // Extents come from the same reference point, size and orientation the
                            // label is drawn with, so the axis bounds cover the placed text.
                            extents =
                                context.getTextExtents(_unitData[p].getString(), formattedLevel, referencePoint, null);
                            updateAxisExtents(extents);

                            u++;
                            c++;
                            p++;
                        } // unit loop

                    } // count check
                } // level loop
            } finally {
                context.restoreFontAttributes();
            }
        } // if measuring


        // create text extents data nodes for axis units
        if (Debug.on()) {
            // Debug outlines are built only when real nodes are built. New child nodes are added
            // on every call rather than reused.
            if (!_measuring) {
                // Create the text extents
                context.saveFontAttributes();
                try {
                    for (int l = 0; l <= numLevel; l++) {
                        if (unitConnectivityCount[l] > 0) {

                            boolean formattedLevel = _unitData[unitConnectivity[l]].getFormattedText();
                            // process the components of a level
                            int c = 0;
                            int u = 0;
                            int p = unitConnectivity[l];

                            while (c < connectivityCount[l]) {

                                if (!_unitData[p].getInclude()) {
                                    c++;
                                    p++;
                                    continue; // don't include data array if its marked to exclude
                                }

                                // set text alignment and orientation
                                horizontalAlignment.setValue(_unitData[p].getTextHorizontalAlignment());
                                verticalAlignment.setValue(_unitData[p].getTextVerticalAlignment());
                                evaluateTextOrientationAlignment(_unitData[p].getAngle(), up, baseline,
                                        horizontalAlignment, verticalAlignment);
                                PointFloat3 baselineVector = new PointFloat3((float)baseline[0], (float)baseline[1], (float)baseline[2]);
                                PointFloat3 upVector = new PointFloat3((float)up[0], (float)up[1], (float)up[2]);

                                context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)horizontalAlignment.getValue());
                                context.setTextVerticalAlignment((TextVerticalAlignmentEnum)verticalAlignment.getValue());

                                setTextAttributesToContext(context, AxisElementEnum.UNIT, _unitData[p].getLevel(),
                                               _unitFontFamily, _unitFontStyle, _unitFontWeight, _textMode,
                                               _unitData[p].getAngle());

                                double axisLen0 = _unitData[p].getX();
                                double axisLen1;
                                axisLen1 = _unitData[p].getY();
                                double axisVer;

                                PointFloat3 referencePoint = new PointFloat3();
                                axisVer = axisLen0;
                                referencePoint.setValue(wX, (float)(axisVer * _d1 + axisLen1 * _e1 + _f1));
                                referencePoint.setValue(wY, (float)(axisVer * _d2 + axisLen1 * _e2 + _f2));
                                referencePoint.setValue(wZ, (float)_planeLevel);

                                ArrayPointFloat3 extents = null;
                                // for axis units we need to factor in baseline vector and roll angle
                                if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
                                    if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                                        context.setFontSize(_unitData[p].getSize());
                                    else
                                        context.setTextScale(_unitData[p].getSize());
                                    context.setTextRotation(_unitData[p].getAngle() + _rollAngle);
                                } else {
                                    context.setTextScale(_unitData[p].getSize());
                                    context.setTextBaselineVector(baselineVector);
                                    context.setTextUpVector(upVector);
                                }

                                extents =
                                    context.getTextExtents(_unitData[p].getString(), formattedLevel, referencePoint, null);

                                // take extents and add a point to form loop of 5
                                double Xbl = extents.getValue(0).getValue(0);
                                double Ybl = extents.getValue(0).getValue(1);
                                double Zbl = extents.getValue(0).getValue(2);
                                double Xbr = extents.getValue(1).getValue(0);
                                double Ybr = extents.getValue(1).getValue(1);
                                double Zbr = extents.getValue(1).getValue(2);
                                double Xtr = extents.getValue(2).getValue(0);
                                double Ytr = extents.getValue(2).getValue(1);
                                double Ztr = extents.getValue(2).getValue(2);
                                double Xtl = extents.getValue(3).getValue(0);
                                double Ytl = extents.getValue(3).getValue(1);
                                double Ztl = extents.getValue(3).getValue(2);

                                // The four extents corners are closed into a loop of 5 points by
                                // repeating corner 0. This relies on getTextExtents returning at
                                // least four points.
                                extents.pushBack(extents.getValue(0));
                                // create geometry for text outline
                                UnstructuredField extentsField = new UnstructuredField(extents);
                                // put line strip cell set
                                extentsField.addCellSet(new LineStripCellSet(4));
                                AttributeSceneNode unitTextExtents = new GeometrySceneNode(extentsField);
                                addChild(unitTextExtents);

                                // In billboard mode a second box is drawn around the text with
                                // zero margins. unitTextExtents is reassigned to that node, so the
                                // line attributes below go only on it.
                                if (_textMode.getValue() == TextModeEnum.BILLBOARD) {

                                    // draw the text box
                                    ArrayPointFloat3 textbox;
                                    // compute axis extents
                                    textbox = context.getTextExtents(_unitData[p].getString(), formattedLevel, referencePoint, null);
                                    buildAxisTextExtentsWithMargins(referencePoint, _unitData[p].getTextHorizontalAlignment(),
                                        _unitData[p].getTextVerticalAlignment(),
                                    _unitData[p].getAngle(), _planeLevel, 0.0, 0.0, textbox);
                                    textbox.pushBack(textbox.getValue(0));
                                    // create the nodes
                                    UnstructuredField textboxField = new UnstructuredField(textbox);
                                    textboxField.addCellSet(new LineStripCellSet(4));
                                    unitTextExtents = new GeometrySceneNode(textboxField);
                                    addChild(unitTextExtents);

                                }

                                // draw text outline, so set line attributes
                                AttributeList attList = unitTextExtents.getAttributeList();

                                // The outline uses line width 1 and pattern index 0, set on the
                                // last outline node added for this label.
                                AttributeNumber ss = new AttributeNumber("lineWidth",
                                                                         AttributeBehaviorModeEnum.INHERITABLE);
                                ss.setValue(new Double(1));
                                attList.addAttribute(ss);

                                AttributeNumber linePattern = new AttributeNumber("linePatternIndex",
                                                                        AttributeBehaviorModeEnum.INHERITABLE);
                                linePattern.setValue(new Integer(0));
                                attList.addAttribute(linePattern);

                                u++;
                                c++;
                                p++;
                            } // unit loop

                        } // count check
                    } // level loop
                } finally {
                    context.restoreFontAttributes();
                }
            } // if measuring
        } // if debugging is on

    }

    /**
     * This method creates all of the datafields and axis text objects.
     */
    protected final void generateAxisText(Context context)
    {
        // Create label tick points.  Need to check to make sure that _textDataCount isn't 0.
        if (_textDataCount <= 0)
        {
            // With no labels nothing is created or updated, and any existing text geometry is left
            // as it is. The check also keeps _textData[0] from being read below.
            return;
        }
        Dimensions labelDim = new Dimensions(_textDataCount);
        ArrayPointFloat3 labelPoints = new ArrayPointFloat3(labelDim);
        ArrayString labels = new ArrayString(labelDim);
        ArrayColor colors = new ArrayColor(labelDim);
        // The wall tables are 1-based while PointFloat3 components are 0-based. A _wall outside
        // [0..5] throws ArrayIndexOutOfBoundsException.
        int xWall = XWALL[_wall] - 1;
        int yWall = YWALL[_wall] - 1;
        int zWall = ZWALL[_wall] - 1;
        for (int i = 0; i < _textDataCount; i++)
        {
            double x = _textData[i].getX();
            double y = _textData[i].getY();
            PointFloat3 pf = new PointFloat3();
            // Affine map from 2D label coordinates to the wall. For example, with _d1 = 2, _e1 = 0
            // and _f1 = 0.5, a label at x = 3 lands at 6.5 on this component.
            pf.setValue(xWall, (float)(x*_d1 + y*_e1 + _f1));
            pf.setValue(yWall, (float)(x*_d2 + y*_e2 + _f2));
            pf.setValue(zWall, (float)_planeLevel);
            labelPoints.setValue(i, pf);
            labels.setValue(i, _textData[i].getString());
            colors.setValue(i, _textData[i].getColor());
        }

        // for calculating text angles
        double[] baseline = new double[3];		// used to hold baseline vector
        // Output buffers filled by evaluateTextOrientationAlignment. They are reused for every
        // label.
        double[] up = new double[3];			// used to hold up vector

        // Scratch attributes for the per-label alignment. They are handed to
        // evaluateTextOrientationAlignment and read back only after that call, so whatever it
        // leaves in them is what the context receives.
        AttributeEnum textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment",
            AttributeBehaviorModeEnum.INHERITABLE);
        AttributeEnum textVerticalAlignment = new AttributeEnum("textVerticalAlignment",
            AttributeBehaviorModeEnum.INHERITABLE);

        // Saving off the axis text font attributes prior to setting the attributes based on
        // the component text attributes.  These are pushed onto the attribute stack after the axis text
        // font attributes have already been put on the stack.  This is done to ensure that component
        // overrides are taken into account.  Thus the context attributes must be saved off at the time
        // that the component text attributes (i.e. _textFontFamily, etc) were updated.
        if (_measuring)
        {
            // Every change made to the context in the loop below is undone by
            // restoreFontAttributes in the finally block, even if measuring throws.
            context.saveFontAttributes();
            try
            {
                // The formatted-text flag of the first label applies to all labels.
                boolean formattedText = _textData[0].getFormattedText();
                for (int i = 0; i < _textDataCount; i++)
                {
                    // Necessary to set justification for the measure algorithm which uses the context's
                    // justification value to determine the text starting point.
                    textHorizontalAlignment.setValue(_textData[i].getTextHorizontalAlignment());
                    textVerticalAlignment.setValue(_textData[i].getTextVerticalAlignment());

                    evaluateTextOrientationAlignment(_textData[i].getAngle(), up, baseline, textHorizontalAlignment, textVerticalAlignment);
                    PointFloat3 textBaselineVector = new PointFloat3((float)baseline[0], (float)baseline[1], (float)baseline[2]);
                    PointFloat3 textUpVector = new PointFloat3((float)up[0], (float)up[1], (float)up[2]);

                    context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)textHorizontalAlignment.getValue());
                    context.setTextVerticalAlignment((TextVerticalAlignmentEnum)textVerticalAlignment.getValue());

                    // Size, scale, rotation and vectors are set after this call, so for those
                    // settings the per-label values below are what stay in effect.
                    setTextAttributesToContext(context, AxisElementEnum.TEXT, 0, _textFontFamily, _textFontStyle, _textFontWeight,
                        _textMode, _textData[i].getAngle());

                    double x = _textData[i].getX();
                    double y = _textData[i].getY();
                    PointFloat3 pf = new PointFloat3();
                    pf.setValue(xWall, (float)(x*_d1 + y*_e1 + _f1));
                    pf.setValue(yWall, (float)(x*_d2 + y*_e2 + _f2));
                    pf.setValue(zWall, (float)_planeLevel);

                    // In billboard mode the label size goes either to font size or to text scale,
                    // depending on the size mode, and the rotation includes the roll. Otherwise
                    // the size is always a text scale and orientation comes from the up and
                    // baseline vectors.
                    if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                    {
                        if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                        {
                            context.setFontSize(_textData[i].getSize());
                        }
                        else
                        {
                            context.setTextScale(_textData[i].getSize());
                        }
                        context.setTextRotation(_textData[i].getAngle() + _rollAngle);
                    }
                    else
                    {
                        context.setTextScale(_textData[i].getSize());
                        context.setTextBaselineVector(textBaselineVector);
                        context.setTextUpVector(textUpVector);
                    }

                    // Update the text bounds
                    updateAxisExtents(context.getTextExtents(_textData[i].getString(), formattedText, pf, null));
                }
            }
            finally
            {
                // Now restore back to the context settings which were in place prior to the pushing of
                // the axis text font attributes.
                context.restoreFontAttributes();
            }
        }
        else
        {
            // Create simple text strings field
            // Since label strings values may contain either simple or formatted text we need to determine which it
            // is from labels data member.
            DataArrayBase ds = new DataArray(labels);
            // As in measuring, the first label decides whether all strings are tagged as formatted
            // or simple text.
            if (_textData[0].getFormattedText())
            {
                ds.setTag(DataTagEnum.FORMATTED_TEXT);
            }
            else
            {
                ds.setTag(DataTagEnum.SIMPLE_TEXT);
            }

            // Label positions are the mesh nodes. The text and color arrays are node data aligned
            // to them by index.
            DataArray da = new DataArray(labelPoints);
            // Label points contain the positions of the tick mark labels, which are also the positions of the text.
            UnstructuredMesh axisDataMesh = new UnstructuredMesh(da);
            // One point cell per label.
            axisDataMesh.addCellSet(new PointCellSet(labelPoints.getNumValues()));
            FieldBase axisTextField = new FieldBase(axisDataMesh);
            axisTextField.addNodeData(ds);
            ds = new DataArray(colors);
            ds.setTag(DataTagEnum.COLOR);
            axisTextField.addNodeData(ds);

            // The text geometry child is added only once. Later calls swap in the new field and
            // make the node visible again.
            if (_axisTextGeom == null)
            {
                _axisTextGeom = new GeometrySceneNode(axisTextField);
                addChild(_axisTextGeom);
            }
            else
            {
                _axisTextGeom.setField(axisTextField);
                _axisTextGeom.setVisible(true);
            }

            // Now process the attributes
            if (_axisTextHorizontal == null)
            {
                AttributeList axisTextAttributeList = _axisTextGeom.getAttributeList();

                _axisTextHorizontal = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextHorizontal);
                _axisTextVertical = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextVertical);

                _axisTextJustification = new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextJustification);

                _axisTextFontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextFontSize);

                _axisTextTextRotation = new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextTextRotation);

                _axisTextTextScale = new AttributeNumber("textScale", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextTextScale);

                _axisTextUpVector = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextUpVector);

                _axisTextBaselineVector = new AttributePointFloat3("textBaselineVector",
                    AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextBaselineVector);

                _axisTextFontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextFontFamily);

                _axisTextFontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextFontStyle);

                _axisTextFontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextFontWeight);

                _axisTextTextMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextTextMode);

                _axisTextBillboardTextSizeMode = new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE);
                axisTextAttributeList.addAttribute(_axisTextBillboardTextSizeMode);
            }

            if (_axisTextHorizontal != null)
            {
                _axisTextHorizontal.setValue(_textData[0].getTextHorizontalAlignment());
            }

            if (_axisTextVertical != null)
            {
                _axisTextVertical.setValue(_textData[0].getTextVerticalAlignment());
            }

            if (_axisTextJustification != null)
            {
                _axisTextJustification.setValue(_textData[0].getTextJustification());
            }

            // Only generate axis text scene attributes for the first label.  All other label scene attributes
            // are not generated.  Reasoning behind this is that the Axis' texts are created in the same
            // GeometrySceneNode and each text attribute is applied to all text, so only need to process
            // the information once.  Unfortunately this prevents text attributes from being specified per label.
            evaluateTextOrientationAlignment(_textData[0].getAngle(), up, baseline, _axisTextHorizontal, _axisTextVertical);
            PointFloat3 textBaselineVector = new PointFloat3((float)baseline[0], (float)baseline[1], (float)baseline[2]);
            PointFloat3 textUpVector = new PointFloat3((float)up[0], (float)up[1], (float)up[2]);

            if (_textMode.getValue() == TextModeEnum.BILLBOARD)
            {
                if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                {
                    if (_axisTextFontSize != null)
                    {
                        _axisTextFontSize.setValue(new Double(_textData[0].getSize()));
                    }
                }
                else
                {
                    if (_axisTextTextScale != null)
                    {
                        _axisTextTextScale.setValue(new Double(_textData[0].getSize()));
                    }
                }
                if (_axisTextTextRotation != null)
                {
                    _axisTextTextRotation.setValue(new Double(_textData[0].getAngle() + _rollAngle));
                }
            }
            else
            {
                if (_axisTextTextScale != null)
                {
                    _axisTextTextScale.setValue(new Double(_textData[0].getSize()));
                }
                if (_axisTextUpVector != null)
                {
                    _axisTextUpVector.setValue(textUpVector);
                }
                if (_axisTextBaselineVector != null)
                {
                    _axisTextBaselineVector.setValue(textBaselineVector);
                }
            }

            if (_axisTextFontFamily != null)
            {
                _axisTextFontFamily.setValue(_textData[0].getFontFamily());
            }

            if (_axisTextFontStyle != null)
            {
                _axisTextFontStyle.setValue(_textData[0].getFontStyle());
            }

            if (_axisTextFontWeight != null)
            {
                _axisTextFontWeight.setValue(_textData[0].getFontWeight());
            }

            if (_axisTextTextMode != null)
            {
                // Pass along the component's text mode to the text geometry only if it is set
                if (_textMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                {
                    _axisTextTextMode.setValue(_textMode.getValue());
                }
                else
                {
                    _axisTextTextMode.resetValue();
                }
            }

            if (_axisTextBillboardTextSizeMode != null)
            {
                // Pass along the component's billboard text size mode to the text geometry only if it is set
                if (_billboardTextSizeMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                {
                    _axisTextBillboardTextSizeMode.setValue(_billboardTextSizeMode.getValue());
                }
                else
                {
                    _axisTextBillboardTextSizeMode.resetValue();
                }
            }
        }

        // If debug is on draw lines indicating the text (or text anchor) extents bounds.
        // Draw these lines in the context of the text attributes which are determined by the labels data.
        // Remember to save the text atttibutes for restoration after addition of the text-based attributes.
        if (Debug.on())
        {
            // Note that since this is for debug purposes only, it is ok to skip this step if the axis has
            // indicated that it is in a text measurement phase (which skips creation of the axis text geometry).
            if (!_measuring)
            {
                // The context changes made per label are restored in the finally block.
                context.saveFontAttributes();
                try
                {
                    boolean formattedText = _textData[0].getFormattedText();

                    for (int i = 0; i < _textDataCount; i++)
                    {
                        // Necessary to set justification for the measure algorithm which uses the context's
                        // justification value to determine the text starting point.
                        textHorizontalAlignment.setValue(_textData[i].getTextHorizontalAlignment());
                        textVerticalAlignment.setValue(_textData[i].getTextVerticalAlignment());

                        evaluateTextOrientationAlignment(_textData[i].getAngle(), up, baseline, textHorizontalAlignment, textVerticalAlignment);
                        PointFloat3 textBaselineVector = new PointFloat3((float)baseline[0], (float)baseline[1], (float)baseline[2]);
                        PointFloat3 textUpVector = new PointFloat3((float)up[0], (float)up[1], (float)up[2]);

                        context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)textHorizontalAlignment.getValue());
                        context.setTextVerticalAlignment((TextVerticalAlignmentEnum)textVerticalAlignment.getValue());

                        setTextAttributesToContext(context, AxisElementEnum.TEXT, 0, _textFontFamily, _textFontStyle, _textFontWeight,
                            _textMode, _textData[i].getAngle());

                        double s = _textData[i].getX();
                        double t = _textData[i].getY();

                        PointFloat3 pf = new PointFloat3();
                        pf.setValue(xWall, (float)(s*_d1 + t*_e1 + _f1));
                        pf.setValue(yWall, (float)(s*_d2 + t*_e2 + _f2));
                        pf.setValue(zWall, (float)_planeLevel);

                        if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                        {
                            if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE)
                            {
                                context.setFontSize(_textData[i].getSize());
                            }
                            else
                            {
                                context.setTextScale(_textData[i].getSize());
                            }
                            context.setTextRotation(_textData[i].getAngle() + _rollAngle);
                        }
                        else
                        {
                            context.setTextScale(_textData[i].getSize());
                            context.setTextBaselineVector(textBaselineVector);
                            context.setTextUpVector(textUpVector);
                        }

                        // Generate the text extents geometry in the coordinate system of geometry that it is used.

                        ArrayPointFloat3 textExtentsGeometry = context.getTextExtents(_textData[i].getString(), formattedText, pf, null);
                        double x0 = textExtentsGeometry.getValue(0).getValue(0);
                        double y0 = textExtentsGeometry.getValue(0).getValue(1);
                        double z0 = textExtentsGeometry.getValue(0).getValue(2);
                        double x1 = textExtentsGeometry.getValue(1).getValue(0);
                        double y1 = textExtentsGeometry.getValue(1).getValue(1);
                        double z1 = textExtentsGeometry.getValue(1).getValue(2);
                        double x2 = textExtentsGeometry.getValue(2).getValue(0);
                        double y2 = textExtentsGeometry.getValue(2).getValue(1);
                        double z2 = textExtentsGeometry.getValue(2).getValue(2);
                        double x3 = textExtentsGeometry.getValue(3).getValue(0);
                        double y3 = textExtentsGeometry.getValue(3).getValue(1);
                        double z3 = textExtentsGeometry.getValue(3).getValue(2);

                        // duplicate the first point to close the box
                        textExtentsGeometry.pushBack(textExtentsGeometry.getValue(0));

                        UnstructuredField textExtentsField = new UnstructuredField(textExtentsGeometry);
                        textExtentsField.addCellSet(new LineStripCellSet(4));

                        AttributeSceneNode textExtentsScene = new GeometrySceneNode(textExtentsField);
                        addChild(textExtentsScene);

                        // If in billboard mode then create a second version of the text extents
                        if (_textMode.getValue() == TextModeEnum.BILLBOARD)
                        {
                            ArrayPointFloat3 billboardTextExtentsGeometry = null;

                            // A fresh extents array is fetched and passed to buildAxisTextExtents
                            // with the label's anchor, alignment, angle and plane level, giving a
                            // second box for billboard labels.
                            billboardTextExtentsGeometry = context.getTextExtents(_textData[i].getString(), formattedText, pf, null);
                            buildAxisTextExtents(pf, _textData[i].getTextHorizontalAlignment(),
                                _textData[i].getTextVerticalAlignment(), _textData[i].getAngle(), _planeLevel,
                                billboardTextExtentsGeometry);

                            billboardTextExtentsGeometry.pushBack(billboardTextExtentsGeometry.getValue(0));

                            UnstructuredField billboardTextExtentsField = new UnstructuredField(billboardTextExtentsGeometry);
                            billboardTextExtentsField.addCellSet(new LineStripCellSet(4));

                            textExtentsScene = new GeometrySceneNode(billboardTextExtentsField);
                            addChild(textExtentsScene);
                        }

                        // In billboard mode textExtentsScene now refers to the second box, so only
                        // that box gets these line attributes and the first box gets none.
                        AttributeList lineAttributes = textExtentsScene.getAttributeList();

                        // A one-unit width and pattern index 0 are set explicitly on each outline
                        // node.
                        AttributeNumber lineWidth = new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE);
                        lineWidth.setValue(new Double(1.0));
                        lineAttributes.addAttribute(lineWidth);

                        AttributeNumber linePatternIndex = new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE);
                        linePatternIndex.setValue(new Integer(0));
                        lineAttributes.addAttribute(linePatternIndex);
                    }
                }
                finally
                {
                    context.restoreFontAttributes();
                }
            }
        }
    }

    /**
     * Builds the major tick lines as up to two line sets, full-length and shortened, each with its
     * own node, width, pattern and color. When measuring, it only updates extents.
     */
    protected final void generateMajorTickLines() {
        // pts is used only to decide whether any tick remains once the suppressed ends are
        // removed. The sets themselves are counted separately below.
        int pts = _majorTickMarkDataCount;
        Dimensions resultDimensions;

        // Set up 1-D arrays used as transient inputs to the color map.
        resultDimensions = new Dimensions(1);
        new ArrayColor(resultDimensions);
        // These one-element arrays are reused as the single-value input for every color-map call.
        ArrayDouble valueArrayDouble = new ArrayDouble(resultDimensions);
        ArrayBigDecimal valueArrayBigDecimal = new ArrayBigDecimal(resultDimensions);
        ArrayDate valueArrayDate = new ArrayDate(resultDimensions);

        // Account for ends suppression
        if (_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST
                || _majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) {
            // SUPPRESS_ENDS removes two ticks. With one tick of data, pts becomes -1, which the
            // check below also treats as nothing to draw.
            pts--;
        }
        if (_majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST
                || _majorTickLineEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) {
            pts--;
        }

        // This early return leaves the nodes and attributes from any earlier call exactly as they
        // were, including their visibility.
        if (pts <= 0) {
            return; // gracefully can't draw
        }

        int yesMajorCount = 0;
        int noMajorCount = 0;
        DataArrayBase dabColor;
        double yesMajorTickWidth = 0.0d;
        double noMajorTickWidth = 0.0d;
        int line_points;
        ArrayPointFloat3 axisPos;
        UnstructuredField yesMajorLineField;
        UnstructuredField noMajorLineField;

        // Determine how many major tick lines are shortened and not
        for (int i = 0; i < _majorTickMarkDataCount; i++) {
            // The same end-suppression test appears in all six tick loops of this method. Every
            // copy must pick out the same ticks. The counts from this loop size the point and
            // color arrays, so a loop that accepted more ticks would write past the array end, and
            // one that accepted fewer would leave points unset.
            if ((i != 0 || (_majorTickLineEnds.getValue() != AxisElementEndsEnum.SUPPRESS_FIRST
                    && _majorTickLineEnds.getValue() != AxisElementEndsEnum.SUPPRESS_ENDS))
                    && (i != (_majorTickMarkDataCount - 1) || (_majorTickLineEnds
                            .getValue() != AxisElementEndsEnum.SUPPRESS_LAST
                            && _majorTickLineEnds.getValue() != AxisElementEndsEnum.SUPPRESS_ENDS))) {
                // not an end and not an "end"
            } else {
                // suppressed end
                continue;
            }

            // Ticks that are not shared are left out of both sets, so they never get a tick line
            // here.
            if(!_majorTickMarkData[i].isShared()) {
                continue;
            }

            // Shortened ticks go to the second set and full-length ticks to the first. Each set
            // later becomes its own geometry node with its own line attributes.
            if (_majorTickMarkData[i].isShortened()) {
                noMajorCount++;
                // Only the width of the last counted tick survives the loop, and it is then
                // applied to every line in that set.
                noMajorTickWidth = _majorTickMarkData[i].getTickLineWidth();
            } else {
                yesMajorCount++;
                yesMajorTickWidth = _majorTickMarkData[i].getTickLineWidth();
            }
        }

        // Set up line properties and axis world position array container
        line_points = 2;
        // The tables hold 1-based indices, so 1 is subtracted to get PointFloat3 slots.
        // _tickLineWall must lie in 0..5, otherwise the lookup throws
        // ArrayIndexOutOfBoundsException.
        int xindx = (XWALL[_tickLineWall] - 1);
        int yindx = (YWALL[_tickLineWall] - 1);
        int zindx = (ZWALL[_tickLineWall] - 1);

        IDataMap colorMap = null;

        // The color map is fetched once and shared by both sets. It stays null unless the style is
        // COLOR_SCALE.
        if (_majorTickLineColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE) {
            colorMap = _getColorMap();
        }

        // With no full-length ticks, the existing slot 0 node from an earlier call keeps its
        // previous field and visibility.
        if (yesMajorCount > 0) {
            //
            Dimensions lineGeomDv = new Dimensions(line_points, yesMajorCount);
            axisPos = new ArrayPointFloat3(lineGeomDv);
            PointFloat3 pf;

            // Transform axis coord pos (loc, u, v, w) to axis world position
            // Generate the point data (N= line_points * yesmajorCount )

            // Freeze the actual tick line start and end positions.
            double transformedYStart = _majorTickLineTransformedYStart;
            // Every tick line in this set spans from the start Y to the end Y across the axis.
            double transformedYEnd = _majorTickLineTransformedYEnd;

            double axisXStart, axisXEnd;

            int pos = 0;
            for (int i = 0; i < _majorTickMarkDataCount; i++) {
                if ((i != 0 || (_majorTickLineEnds.getValue() != AxisElementEndsEnum.SUPPRESS_FIRST
                        && _majorTickLineEnds.getValue() != AxisElementEndsEnum.SUPPRESS_ENDS))
                        && (i != (_majorTickMarkDataCount - 1) || (_majorTickLineEnds.getValue() != AxisElementEndsEnum.SUPPRESS_LAST
                                && _majorTickLineEnds.getValue() != AxisElementEndsEnum.SUPPRESS_ENDS))) {
                    // not an end and not an "end"
                } else {
                    // suppressed end
                    continue;
                }

                if (_majorTickMarkData[i].isShortened()
                        || !_majorTickMarkData[i].isShared()) {
                    continue;
                } else if (_coordinate == AxisCoordinateEnum.CURRENCY) {
                    if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) {
                        // Normalized position = _transformedXEnd * (f(v) - f(start)) / (f(end) -
                        // f(start)), where f is axleFunction. For example, start 0, end 100, value
                        // 25 and _transformedXEnd 2 give 0.5, before _transformedXStart is added.
                        // The BigDecimal quotient is kept to 28 decimal places, rounded half up.
                        // If the two mapped ends are equal, divide throws ArithmeticException.
                        axisXStart = _transformedXEnd * axleFunction(_majorTickMarkData[i]
                                .getCurrencyValue()).subtract(axleFunction(_currencyAxleStart)).divide(
                                axleFunction(_currencyAxleEnd)
                                        .subtract(
                                                axleFunction(_currencyAxleStart)), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
                    } else {
                        // Outside STEP mode, the raw data value is used directly as the position
                        // along the axis, with no scaling by the axle range.
                        axisXStart = _majorTickMarkData[i].getCurrencyValue()
                                .doubleValue();
                    }
                } else {
                    if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) {
                        // This is the same normalization done in double arithmetic. If the mapped
                        // axle ends are equal, the result is Infinity or NaN, with no exception.
                        axisXStart = (_transformedXEnd * (axleFunction(_majorTickMarkData[i]
                                .getValue()) - axleFunction(_axleStart)))
                                / (axleFunction(_axleEnd) - axleFunction(_axleStart));
                    } else {
                        axisXStart = _majorTickMarkData[i].getValue();
                    }
                }

                axisXStart += _transformedXStart;
                // Start and end share one position along the axis. Only the transformed Y differs,
                // so each tick line runs across the axis.
                axisXEnd = axisXStart;

                // Start position
                pf = new PointFloat3();
                // Every point follows the axis-to-wall transform: first = x*_d1 + y*_e1 + _f1 and
                // second = x*_d2 + y*_e2 + _f2. The third coordinate is always
                // _tickLinePlaneLevel. Results are narrowed to float.
                pf
                        .setValue(
                                xindx,
                                (float) ((axisXStart * _d1)
                                        + (transformedYStart * _e1) + _f1));
                pf.setValue(yindx, (float) ((axisXStart * _d2)
                        + (transformedYStart * _e2) + _f2));
                pf.setValue(zindx, (float) (_tickLinePlaneLevel));
                // pos advances by two per accepted tick, which matches the line_points *
                // yesMajorCount size of axisPos.
                axisPos.setValue(pos++, pf);

                // End position
                pf = new PointFloat3();
                pf.setValue(xindx, (float) ((axisXEnd * _d1)
                        + (transformedYEnd * _e1) + _f1));
                pf.setValue(yindx, (float) ((axisXEnd * _d2)
                        + (transformedYEnd * _e2) + _f2));
                pf.setValue(zindx, (float) (_tickLinePlaneLevel));
                axisPos.setValue(pos++, pf);
            }

            // Measuring mode only grows the axis extents and never creates or updates scene nodes.
            // The shortened set below is still measured, because this branch does not return.
            if (_measuring) {
                updateAxisExtents(axisPos);
            } else {
                // Instantiate unstructured field with the points
                yesMajorLineField = new UnstructuredField(axisPos);

                // The LineCellSet builds one line from each consecutive pair
                // of points.
                yesMajorLineField.addCellSet(new LineCellSet(yesMajorCount));

                // init colorize sentry
                boolean colorize = true;

                // When the color map supplies colors, both end points of a line get the same
                // mapped color, so each line is a single color. colorize stays true when the style
                // is COLOR_SCALE but no map is available, so the constant color is then applied
                // instead.
                if (_majorTickLineColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE) {
                    if (colorMap != null) {
                        Dimensions lineDv = new Dimensions(line_points,
                                yesMajorCount);
                        ArrayColor resultArrayColor = new ArrayColor(lineDv);

                        // Generate the colors
                        // colors come from the color map
                        colorize = false;
                        int nth = 0;
                        for (int i = 0; i < _majorTickMarkDataCount; i++) {
                            if ((i != 0 || (_majorTickLineEnds.getValue() != AxisElementEndsEnum.SUPPRESS_FIRST
                                    && _majorTickLineEnds.getValue() != AxisElementEndsEnum.SUPPRESS_ENDS))
                                    && (i != (_majorTickMarkDataCount - 1) || (_majorTickLineEnds.getValue() != AxisElementEndsEnum.SUPPRESS_LAST
                                            && _majorTickLineEnds.getValue() != AxisElementEndsEnum.SUPPRESS_ENDS))) {
                                // not an end and not an "end"
                            } else {
                                // suppressed end
                                continue;
                            }

                            if (_majorTickMarkData[i].isShortened()
                                    || !_majorTickMarkData[i].isShared()) {
                                // Not a yesMajor tick ...
                                continue;
                            }

                            // Get color
                            ArrayColor colorDWA;
                            if (_coordinate == AxisCoordinateEnum.CURRENCY) {
                                // The class objects are resolved once, cached in the static
                                // fields, and compared by identity against _colorMapInputDataType.
                                if (_colorMapInputDataType == (dateClass != null ? dateClass
                                        : (dateClass = classForName("java.util.Date")))) {
                                    valueArrayDouble.setValue(
                                            0,
                                            AxisValueToColorMapInputDoubleValue(_majorTickMarkData[i]
                                                    .getCurrencyValue()));
                                    // For a Date input, the value is first converted to a double
                                    // and then read as a day count by _calendar.daysToDate.
                                    // _calendar must therefore be set whenever the map takes
                                    // dates.
                                    valueArrayDate.setValue(0, _calendar.daysToDate(valueArrayDouble.getValue(0)));

                                    // Each call maps a one-element array that is reused for every
                                    // tick, so only element 0 of the result is read.
                                    colorDWA = (ArrayColor) colorMap.mapValues(
                                            valueArrayDate, null).getArray();
                                } else if (_colorMapInputDataType == (bigDecimalClass != null ? bigDecimalClass
                                        : (bigDecimalClass = classForName("java.math.BigDecimal")))) {
                                    valueArrayBigDecimal.setValue(
                                            0,
                                            AxisValueToColorMapInputCurrencyValue(_majorTickMarkData[i]
                                                    .getCurrencyValue()));

                                    colorDWA = (ArrayColor) colorMap.mapValues(
                                            valueArrayBigDecimal, null).getArray();
                                } else {
                                    valueArrayDouble.setValue(
                                            0,
                                            AxisValueToColorMapInputDoubleValue(_majorTickMarkData[i]
                                                    .getCurrencyValue()));

                                    colorDWA = (ArrayColor) colorMap.mapValues(
                                            valueArrayDouble, null).getArray();
                                }
                            } else {
                                if (_colorMapInputDataType == (dateClass != null ? dateClass
                                        : (dateClass = classForName("java.util.Date")))) {
                                    valueArrayDouble.setValue(
                                            0,
                                            AxisValueToColorMapInputDoubleValue(_majorTickMarkData[i]
                                                    .getValue()));
                                    valueArrayDate.setValue(0, _calendar.daysToDate(valueArrayDouble.getValue(0)));

                                    colorDWA = (ArrayColor) colorMap.mapValues(
                                            valueArrayDate, null).getArray();
                                } else if (_colorMapInputDataType == (bigDecimalClass != null ? bigDecimalClass
                                        : (bigDecimalClass = classForName("java.math.BigDecimal")))) {
                                    valueArrayBigDecimal.setValue(
                                            0,
                                            AxisValueToColorMapInputCurrencyValue(_majorTickMarkData[i]
                                                    .getValue()));

                                    colorDWA = (ArrayColor) colorMap.mapValues(
                                            valueArrayBigDecimal, null).getArray();
                                } else {
                                    valueArrayDouble.setValue(
                                            0,
                                            AxisValueToColorMapInputDoubleValue(_majorTickMarkData[i]
                                                    .getValue()));

                                    colorDWA = (ArrayColor) colorMap.mapValues(
                                            valueArrayDouble, null).getArray();
                                }
                            }

                            // nth steps by line_points, so slots nth and nth+1 are the two end
                            // points of the same line.
                            resultArrayColor.setValue(nth, colorDWA.getValue(0));
                            resultArrayColor
                                    .setValue(nth + 1, colorDWA.getValue(0));

                            nth += line_points;
                        }

                        // Set up DWA for colors
                        dabColor = new DataArray(resultArrayColor);
                        dabColor.setTag(DataTagEnum.COLOR);

                        // Set this up as the node data
                        yesMajorLineField
                                .addNodeData(dabColor);
                    }
                }

                // Did we geom the yes majors?
                if (_majorTickLineGeom.size() < 1) {
                    //
                    _majorTickLineGeom.addElement(new GeometrySceneNode(
                            yesMajorLineField));

                    // Slot 0 of _majorTickLineGeom holds the full-length set's node. It is created
                    // and added as a child once, then reused through setField on later calls.
                    addChild((GeometrySceneNode)_majorTickLineGeom.elementAt(0));
                } else {
                    // There is only one yes Major list.
                    ((GeometrySceneNode)_majorTickLineGeom.elementAt(0)).setField(yesMajorLineField);
                    ((GeometrySceneNode)_majorTickLineGeom.elementAt(0)).setVisible(true);
                }

                // OK - so the geometry is all set. Is this the first time to geom this
                // set?
                if (_majorTickLineLineWidth.size() < 1) {
                    // The line attributes are created and attached to the node's attribute list
                    // only on the first pass. Later calls only update their values. The width,
                    // style and color vectors are indexed in step with _majorTickLineGeom.
                    AttributeList attrList = ((GeometrySceneNode)_majorTickLineGeom
                            .elementAt(0)).getAttributeList();

                    _majorTickLineLineWidth
                            .addElement(new AttributeNumber("lineWidth",
                                    AttributeBehaviorModeEnum.INHERITABLE));
                    attrList.addAttribute((AttributeNumber)_majorTickLineLineWidth
                            .elementAt(0));

                    _majorTickLineLineStyle.addElement(new AttributeNumber(
                            "linePatternIndex",
                            AttributeBehaviorModeEnum.INHERITABLE));
                    attrList.addAttribute((AttributeNumber)_majorTickLineLineStyle
                            .elementAt(0));

                    _majorTickLineLineColor.addElement(new AttributeColor(
                            "lineColor", AttributeBehaviorModeEnum.INHERITABLE));
                    attrList.addAttribute((AttributeColor)_majorTickLineLineColor
                            .elementAt(0));

                }

                // One width applies to the whole set, taken from the last full-length tick counted
                // above.
                double theLineWidth = yesMajorTickWidth;
                if (_majorTickLineLineWidth.elementAt(0) != null) {
                    ((AttributeNumber)_majorTickLineLineWidth.elementAt(0))
                            .setValue(new Double(theLineWidth));
                }
                if (_majorTickLineLineStyle.elementAt(0) != null) {
                    ((AttributeNumber)_majorTickLineLineStyle.elementAt(0))
                            .setValue(_majorTickLineStyle.getValue());
                }

                // Apply the constant line color unless the color map supplied
                // the colors.
                if ((_majorTickLineColorStyle.getValue() == AxisColorStyleEnum.CONSTANT || colorize)
                        && _majorTickLineLineColor.elementAt(0) != null) {
                    ((AttributeColor)_majorTickLineLineColor.elementAt(0))
                            .setValue(_majorTickLineColor.getValue());
                }
            }

        }

        // For no major tick lines
        if (noMajorCount > 0) {
            //
            Dimensions lineGeomDv = new Dimensions(line_points, noMajorCount);
            axisPos = new ArrayPointFloat3(lineGeomDv);
            PointFloat3 pf;

            // Transform axis coord pos (loc, u, v, w) to axis world position
            // Generate the point data (N= line_points * noMajorCount )

            // Freeze the actual tick line start and end positions.
            double transformedYStart = _majorTickLineTransformedYStart;
            // Every shortened tick line spans the same start and end Y as the full-length set.
            double transformedYEnd = _majorTickLineTransformedYEnd;

            double axisXStart, axisXEnd;

            int pos = 0;
            for (int i = 0; i < _majorTickMarkDataCount; i++) {
                if ((i != 0 || (_majorTickLineEnds.getValue() != AxisElementEndsEnum.SUPPRESS_FIRST
                        && _majorTickLineEnds.getValue() != AxisElementEndsEnum.SUPPRESS_ENDS))
                        && (i != (_majorTickMarkDataCount - 1) || (_majorTickLineEnds.getValue() != AxisElementEndsEnum.SUPPRESS_LAST
                                && _majorTickLineEnds.getValue() != AxisElementEndsEnum.SUPPRESS_ENDS))) {
                    // not an end and not an "end"
                } else {
                    // suppressed end
                    continue;
                }

                // This is the inverse of the full-length test: only shared, shortened ticks are
                // kept here.
                if (!_majorTickMarkData[i].isShortened()
                        || !_majorTickMarkData[i].isShared()) {
                    continue;
                } else if (_coordinate == AxisCoordinateEnum.CURRENCY) {
                    if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) {
                        axisXStart = _transformedXEnd * axleFunction(_majorTickMarkData[i]
                                .getCurrencyValue()).subtract(axleFunction(_currencyAxleStart)).divide(
                                axleFunction(_currencyAxleEnd)
                                        .subtract(
                                                axleFunction(_currencyAxleStart)), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
                    } else {
                        axisXStart = _majorTickMarkData[i].getCurrencyValue()
                                .doubleValue();
                    }
                } else {
                    if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP) {
                        axisXStart = (_transformedXEnd * (axleFunction(_majorTickMarkData[i]
                                .getValue()) - axleFunction(_axleStart)))
                                / (axleFunction(_axleEnd) - axleFunction(_axleStart));
                    } else {
                        axisXStart = _majorTickMarkData[i].getValue();
                    }
                }

                axisXStart += _transformedXStart;
                axisXEnd = axisXStart;

                // Start position
                pf = new PointFloat3();
                pf
                        .setValue(
                                xindx,
                                (float) ((axisXStart * _d1)
                                        + (transformedYStart * _e1) + _f1));
                pf.setValue(yindx, (float) ((axisXStart * _d2)
                        + (transformedYStart * _e2) + _f2));
                pf.setValue(zindx, (float) (_tickLinePlaneLevel));
                axisPos.setValue(pos++, pf);

                // End position
                pf = new PointFloat3();
                pf.setValue(xindx, (float) ((axisXEnd * _d1)
                        + (transformedYEnd * _e1) + _f1));
                pf.setValue(yindx, (float) ((axisXEnd * _d2)
                        + (transformedYEnd * _e2) + _f2));
                pf.setValue(zindx, (float) (_tickLinePlaneLevel));
                axisPos.setValue(pos++, pf);
            }

            if (_measuring) {
                updateAxisExtents(axisPos);
                // Measuring ends here without building or touching the shortened set's node.
                return; // only measuring
            }

            // Instantiate unstructured field with the points
            noMajorLineField = new UnstructuredField(axisPos);

            // The LineCellSet builds one line from each consecutive pair
            // of points.
            noMajorLineField.addCellSet(new LineCellSet(noMajorCount));

            // init colorize sentry
            boolean colorize = true;

            if (_majorTickLineColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE) {
                if (colorMap != null) {
                    Dimensions lineDv = new Dimensions(line_points,
                            noMajorCount);
                    ArrayColor resultArrayColor = new ArrayColor(lineDv);

                    // Generate the colors
                    // colors come from the color map
                    colorize = false;
                    int nth = 0;
                    for (int i = 0; i < _majorTickMarkDataCount; i++) {
                        if ((i != 0 || (_majorTickLineEnds.getValue() != AxisElementEndsEnum.SUPPRESS_FIRST
                                && _majorTickLineEnds.getValue() != AxisElementEndsEnum.SUPPRESS_ENDS))
                                && (i != (_majorTickMarkDataCount - 1) || (_majorTickLineEnds.getValue() != AxisElementEndsEnum.SUPPRESS_LAST
                                        && _majorTickLineEnds.getValue() != AxisElementEndsEnum.SUPPRESS_ENDS))) {
                            // not an end and not an "end"
                        } else {
                            // suppressed end
                            continue;
                        }

                        if (!_majorTickMarkData[i].isShortened()
                                || !_majorTickMarkData[i].isShared()) {
                            // Not a shared noMajorTickLine
                            continue;
                        }

                        // Get color
                        ArrayColor colorDWA;
                        if (_coordinate == AxisCoordinateEnum.CURRENCY) {
                            if (_colorMapInputDataType == (dateClass != null ? dateClass
                                    : (dateClass = classForName("java.util.Date")))) {
                                valueArrayDouble.setValue(
                                        0,
                                        AxisValueToColorMapInputDoubleValue(_majorTickMarkData[i]
                                                .getCurrencyValue()));
                                valueArrayDate.setValue(0, _calendar.daysToDate(valueArrayDouble.getValue(0)));

                                colorDWA = (ArrayColor) colorMap.mapValues(
                                        valueArrayDate, null).getArray();
                            } else if (_colorMapInputDataType == (bigDecimalClass != null ? bigDecimalClass
                                    : (bigDecimalClass = classForName("java.math.BigDecimal")))) {
                                valueArrayBigDecimal.setValue(
                                        0,
                                        AxisValueToColorMapInputCurrencyValue(_majorTickMarkData[i]
                                                .getCurrencyValue()));

                                colorDWA = (ArrayColor) colorMap.mapValues(
                                        valueArrayBigDecimal, null).getArray();
                            } else {
                                valueArrayDouble.setValue(
                                        0,
                                        AxisValueToColorMapInputDoubleValue(_majorTickMarkData[i]
                                                .getCurrencyValue()));

                                colorDWA = (ArrayColor) colorMap.mapValues(
                                        valueArrayDouble, null).getArray();
                            }
                        } else {
                            if (_colorMapInputDataType == (dateClass != null ? dateClass
                                    : (dateClass = classForName("java.util.Date")))) {
                                valueArrayDouble.setValue(
                                        0,
                                        AxisValueToColorMapInputDoubleValue(_majorTickMarkData[i]
                                                .getValue()));
                                valueArrayDate.setValue(0, _calendar.daysToDate(valueArrayDouble.getValue(0)));

                                colorDWA = (ArrayColor) colorMap.mapValues(
                                        valueArrayDate, null).getArray();
                            } else if (_colorMapInputDataType == (bigDecimalClass != null ? bigDecimalClass
                                    : (bigDecimalClass = classForName("java.math.BigDecimal")))) {
                                valueArrayBigDecimal.setValue(
                                        0,
                                        AxisValueToColorMapInputCurrencyValue(_majorTickMarkData[i]
                                                .getValue()));

                                colorDWA = (ArrayColor) colorMap.mapValues(
                                        valueArrayBigDecimal, null).getArray();
                            } else {
                                valueArrayDouble.setValue(
                                        0,
                                        AxisValueToColorMapInputDoubleValue(_majorTickMarkData[i]
                                                .getValue()));

                                colorDWA = (ArrayColor) colorMap.mapValues(
                                        valueArrayDouble, null).getArray();
                            }
                        }

                        resultArrayColor.setValue(nth, colorDWA.getValue(0));
                        resultArrayColor
                                .setValue(nth + 1, colorDWA.getValue(0));

                        nth += line_points;
                    }

                    // Set up DWA for colors
                    dabColor = new DataArray(resultArrayColor);
                    dabColor.setTag(DataTagEnum.COLOR);

                    // Set this up as the node data
                    noMajorLineField
                            .addNodeData(dabColor);
                }
            }

            // Did we geom the no majors?
            int gncount;
            // While fewer than two nodes exist, the new node is appended at the current size. Once
            // two exist, slot 1 is always reused for this set.
            if (_majorTickLineGeom.size() < 2) {
                //
                gncount = _majorTickLineGeom.size();
                _majorTickLineGeom.addElement(new GeometrySceneNode(
                        noMajorLineField));

                addChild((GeometrySceneNode)_majorTickLineGeom.elementAt(gncount));
            } else {
                gncount = 1;
                ((GeometrySceneNode)_majorTickLineGeom.elementAt(gncount))
                        .setField(noMajorLineField);
                ((GeometrySceneNode)_majorTickLineGeom.elementAt(gncount))
                        .setVisible(true);
            }

            // if first time, attach appearance
            AttributeList attrList;
            int attrIndex;
            // Attributes are appended at the current vector size on first use. After that, index 1
            // is always the one updated.
            if (_majorTickLineLineWidth.size() < 2) {
                attrIndex = _majorTickLineLineWidth.size();
                attrList = ((GeometrySceneNode)_majorTickLineGeom
                        .elementAt(gncount)).getAttributeList();

                _majorTickLineLineWidth
                        .addElement(new AttributeNumber("lineWidth",
                                AttributeBehaviorModeEnum.INHERITABLE));
                attrList.addAttribute((AttributeNumber)_majorTickLineLineWidth
                        .elementAt(attrIndex));

                _majorTickLineLineStyle.addElement(new AttributeNumber(
                        "linePatternIndex",
                        AttributeBehaviorModeEnum.INHERITABLE));
                attrList.addAttribute((AttributeNumber)_majorTickLineLineStyle
                        .elementAt(attrIndex));

                _majorTickLineLineColor.addElement(new AttributeColor(
                        "lineColor", AttributeBehaviorModeEnum.INHERITABLE));
                attrList.addAttribute((AttributeColor)_majorTickLineLineColor
                        .elementAt(attrIndex));

            } else {
                // With both sets already built, index 1 holds this set's width, style and color
                // attributes.
                attrIndex = 1;
            }

            // The width of the last shortened tick counted applies to the whole shortened set.
            double theLineWidth = noMajorTickWidth;
            if (_majorTickLineLineWidth.elementAt(attrIndex) != null) {
                ((AttributeNumber)_majorTickLineLineWidth.elementAt(attrIndex))
                        .setValue(new Double(theLineWidth));
            }
            if (_majorTickLineLineStyle.elementAt(attrIndex) != null) {
                ((AttributeNumber)_majorTickLineLineStyle.elementAt(attrIndex))
                        .setValue(_majorTickLineStyle.getValue());
            }

            // Apply the constant line color unless the color map supplied
            // the colors.
            if ((_majorTickLineColorStyle.getValue() == AxisColorStyleEnum.CONSTANT || colorize)
                    && _majorTickLineLineColor.elementAt(attrIndex) != null) {
                ((AttributeColor)_majorTickLineLineColor.elementAt(attrIndex))
                        .setValue(_majorTickLineColor.getValue());
            }

        }

    }

    /**
     * Builds one line per minor tick from _minorTickMarkData, two points per line. It then either
     * reports the points for measuring or installs them in _minorTickLineGeom with its line
     * attributes.
     */
    protected final void generateMinorTickLines()
    {
        int y, z, i, j;
        double start_pos, end_pos, position, transformed_position;
        double tempValue;
        Dimensions lineAttributeDimensions;
        ArrayColor arrayTickMarkDataInputValuesByColorForPolyLines;
        ArrayDouble arrayTickMarkDataInputValues;
        ArrayBigDecimal arrayBigDecimalTickMarkDataInputValues;
        ArrayDate arrayDateTickMarkDataInputValues;
        int totalMinorTickMarks = 0;
        int ticksWall;
        IDataMap _colorMap;

        lineAttributeDimensions = new Dimensions(1);
        arrayTickMarkDataInputValuesByColorForPolyLines =
                new ArrayColor(
                        lineAttributeDimensions);
        arrayTickMarkDataInputValues =
                new ArrayDouble(
                        lineAttributeDimensions);
        arrayBigDecimalTickMarkDataInputValues =
                new ArrayBigDecimal(
                        lineAttributeDimensions);
        arrayDateTickMarkDataInputValues =
                new ArrayDate(
                        lineAttributeDimensions);
        // The total must be known first because the point and color arrays are sized from it.
        for (j = 0; j < _minorTickMarkDataCount; j++) {
            totalMinorTickMarks += _minorTickMarkData[j].getNumber();
        }
        // With no ticks nothing is built or hidden, and an existing _minorTickLineGeom keeps the
        // field from the previous call.
        if (totalMinorTickMarks <= 0) {
            return;
        }

        // Two points per tick: slot 2*t holds the start_pos end of tick t and slot 2*t+1 its
        // end_pos end.
        Dimensions minorTickMarkPolyLinePointDimensions = new Dimensions(2, totalMinorTickMarks);

        ArrayPointFloat3 arrayPointFloat3ForNewUnstructuredMinorTickMarkPolyLines = new ArrayPointFloat3(
                minorTickMarkPolyLinePointDimensions);
        UnstructuredField new_apr_field;
        PointFloat3 point;

        //where the tick lines are
        ticksWall = XWALL[_tickLineWall] - 1;
        // ticksWall and y are the two in-plane slots fed by the _d/_e/_f coefficients, and z gets
        // the constant _tickLinePlaneLevel.
        y = YWALL[_tickLineWall] - 1;
        z = ZWALL[_tickLineWall] - 1;
        start_pos = _minorTickLineTransformedYStart;
        end_pos = _minorTickLineTransformedYEnd;

        for (i = 0, j = 0; j < _minorTickMarkDataCount; j++) {
            for (int k = 0; k < _minorTickMarkData[j].getNumber(); k++) {
                // Currency values stay in BigDecimal until the final doubleValue, so first value
                // plus k steps accumulates without double rounding.
                if(_coordinate == AxisCoordinateEnum.CURRENCY) {
                    BigDecimal tempFirstValue =
                            _minorTickMarkData[j].getFirstCurrencyValue();
                    BigDecimal tempStep =
                            _minorTickMarkData[j].getCurrencyStep();
                    tempStep = tempStep.multiply(
                            BigDecimal.valueOf(k));
                    BigDecimal tempPosition = tempFirstValue.add(tempStep);
                    position = tempPosition.doubleValue();
                    // Only these four layouts map the value through axleFunction onto
                    // 0.._transformedXEnd; other layouts use the raw value as the offset.
                    if((_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP) ||
                        (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) ||
                        (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE) ||
                        (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)) {
                        tempPosition = axleFunction(tempPosition);
                        tempPosition = tempPosition.subtract(axleFunction(_currencyAxleStart));
                        // Scale 28 with HALF_UP is needed because divide without a scale throws on
                        // a non-terminating quotient. If axleFunction gives equal results at both
                        // axle ends, the divisor is zero and ArithmeticException is thrown.
                        tempPosition = tempPosition.divide(axleFunction(_currencyAxleEnd).subtract(
                                axleFunction(_currencyAxleStart)), Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP);
                        position = _transformedXEnd * tempPosition.doubleValue();
                    }
                } else {
                    position =
                            _minorTickMarkData[j].getFirstValue() + k *
                            _minorTickMarkData[j].getStep();
                    if((_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP) ||
                        (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) ||
                        (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE) ||
                        (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)) {
                        // Example, if axleFunction returned its argument: axle 0..100, value 25
                        // and _transformedXEnd 10 give 10 * 0.25 = 2.5. In double arithmetic,
                        // equal ends give infinity or NaN instead of an exception.
                        position =
                                // scale the current position
                                _transformedXEnd *
                                // normalize the range of axle values to 0...1
                                (axleFunction(position) - axleFunction(_axleStart))/(axleFunction(_axleEnd) - axleFunction(_axleStart));
                    }
                }
                transformed_position = position +
                        _transformedXStart;
                position = transformed_position;

                point = new PointFloat3();
                // Each in-plane coordinate is position * d + cross offset * e + f; with d1=1, e1=0
                // and f1=0, a position of 2.5 lands at 2.5.
                point.setValue(ticksWall, (float)
                        (position * _d1 + start_pos * _e1 +
                        _f1));
                point.setValue(y, (float)
                        (position * _d2 + start_pos * _e2 +
                        _f2));
                point.setValue(z, (float)(_tickLinePlaneLevel));
                arrayPointFloat3ForNewUnstructuredMinorTickMarkPolyLines.setValue(i, point);
                i++;

                // Same position as the first point with only the cross offset changed, so every
                // tick line runs straight across the axle.
                point = new PointFloat3();
                point.setValue(ticksWall, (float)
                        (transformed_position * _d1 + end_pos * _e1 + _f1));
                point.setValue(y, (float)
                        (transformed_position * _d2 + end_pos * _e2 + _f2));
                point.setValue(z, (float)(_tickLinePlaneLevel));
                arrayPointFloat3ForNewUnstructuredMinorTickMarkPolyLines.setValue(i, point);
                i++;
            }
        }
        // Measuring stops here, so the geometry, colors and attributes from the previous call stay
        // unchanged.
        if (_measuring) {
            updateAxisExtents(arrayPointFloat3ForNewUnstructuredMinorTickMarkPolyLines);
        } else {
            //generate minor tick lines
            new_apr_field = new UnstructuredField(
                    arrayPointFloat3ForNewUnstructuredMinorTickMarkPolyLines);
            // One line cell per tick, matching the point pairs laid out above.
            new_apr_field.addCellSet(new LineCellSet(
                    totalMinorTickMarks));
            //generate the colormap colors for the minor tick marks
            boolean _minorTickMarkColorGenerated = true;
            IDataMap _dataMap;
            _colorMap = _getColorMap();
            // COLOR_SCALE without a color map falls back to the constant line color applied below.
            if(_minorTickLineColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && _colorMap != null) {
                //the colors come from the color map, so the constant line color is not applied
                _minorTickMarkColorGenerated = false;

                //generate color/nodeData
                Dimensions minorTickMarkColorAttributePointDimensions = new Dimensions(2, totalMinorTickMarks);
                // Same (2, total) layout as the points, so color i belongs to point i.
                ArrayColor minorTickMarkColors = new ArrayColor(
                        minorTickMarkColorAttributePointDimensions);

                DataArrayBase minorTickMarkColorAttributeDataArray;

                // Positions are recomputed from the raw tick values without axle normalization, so
                // the color depends on the axis value, not on where the tick is drawn.
                for (i = 0, j = 0; j < _minorTickMarkDataCount; j++) {
                    for (int k = 0; k < _minorTickMarkData[j].getNumber(); k++) {
                        if(_coordinate == AxisCoordinateEnum.CURRENCY) {
                            BigDecimal tempFirstValue =
                                    _minorTickMarkData[j].getFirstCurrencyValue();
                            BigDecimal tempStep =
                                    _minorTickMarkData[j].getCurrencyStep();
                            tempStep = tempStep.multiply(
                                    BigDecimal.valueOf(k));
                            BigDecimal tempPosition = tempFirstValue.add(tempStep);
                            // The one-element input array filled here must match the array mapped
                            // below; Date input takes the double branch.
                            if(_colorMapInputDataType == BigDecimal.class) {
                                arrayBigDecimalTickMarkDataInputValues.setValue(0, AxisValueToColorMapInputCurrencyValue(tempPosition));
                            } else {
                                arrayTickMarkDataInputValues.setValue(0, AxisValueToColorMapInputDoubleValue(tempPosition));
                            }
                        } else {
                            position = _minorTickMarkData[j].getFirstValue() + k *
                                    _minorTickMarkData[j].getStep();
                            if(_colorMapInputDataType == BigDecimal.class) {
                                arrayBigDecimalTickMarkDataInputValues.setValue(0, AxisValueToColorMapInputCurrencyValue(position));
                            } else {
                                arrayTickMarkDataInputValues.setValue(0, AxisValueToColorMapInputDoubleValue(position));
                            }
                        }
                        if(_colorMapInputDataType == Date.class) {
                            // Date input reads the double array, which the non-BigDecimal branch
                            // above filled in this same iteration, and converts that value as a
                            // count of days.
                            arrayDateTickMarkDataInputValues.setValue(0, _calendar.daysToDate(arrayTickMarkDataInputValues.getValue(0)));
                            _dataMap = _colorMap;
                            // One value is mapped per tick, and only the first color of the result
                            // is used.
                            arrayTickMarkDataInputValuesByColorForPolyLines = (ArrayColor)
                                    _dataMap.mapValues(arrayDateTickMarkDataInputValues, null).getArray();
                        } else if(_colorMapInputDataType == BigDecimal.class) {
                            _dataMap = _colorMap;
                            arrayTickMarkDataInputValuesByColorForPolyLines = (ArrayColor)
                                    _dataMap.mapValues(arrayBigDecimalTickMarkDataInputValues, null).getArray();
                        } else {
                            _dataMap = _colorMap;
                            arrayTickMarkDataInputValuesByColorForPolyLines = (ArrayColor)
                                    _dataMap.mapValues(arrayTickMarkDataInputValues, null).getArray();
                        }
                        //both end points of a tick line get the same color
                        minorTickMarkColors.setValue(i,
                                arrayTickMarkDataInputValuesByColorForPolyLines.getValue(0));
                        i++;
                        minorTickMarkColors.setValue(i,
                                arrayTickMarkDataInputValuesByColorForPolyLines.getValue(0));
                        i++;
                    }
                }

                minorTickMarkColorAttributeDataArray =
                        new DataArray(minorTickMarkColors);
                minorTickMarkColorAttributeDataArray.setTag(DataTagEnum.COLOR);
                new_apr_field.addNodeData(minorTickMarkColorAttributeDataArray);
            }

            // The scene node is created and added as a child once; later calls replace its field
            // and show it again.
            if (_minorTickLineGeom == null) {
                _minorTickLineGeom = new GeometrySceneNode(new_apr_field);
                addChild(_minorTickLineGeom);
            } else {
                _minorTickLineGeom.setField(new_apr_field);
                _minorTickLineGeom.setVisible(true);
            }

            // The three line attributes are created together on the first geometry that is built
            // and are reused afterwards.
            if (_minorTickLineLineWidth == null) {
                AttributeList atts = _minorTickLineGeom.getAttributeList();

                _minorTickLineLineWidth = new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE);
                atts.addAttribute(_minorTickLineLineWidth);
                _minorTickLineLineStyle = new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE);
                atts.addAttribute(_minorTickLineLineStyle);
                _minorTickLineLineColor = new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE);
                atts.addAttribute(_minorTickLineLineColor);

            }
            tempValue = _minorTickLineWidth.getValue().doubleValue();
            if (_minorTickLineLineWidth != null) {
                _minorTickLineLineWidth.setValue(new Double(tempValue));
            }
            if (_minorTickLineLineStyle != null) {
                _minorTickLineLineStyle.setValue(_minorTickLineStyle.getValue());
            }
            // The constant color is applied unless the colors came from the color map.
            if (_minorTickLineColorStyle.getValue() == AxisColorStyleEnum.CONSTANT ||
                    _minorTickMarkColorGenerated == true) {
                if (_minorTickLineLineColor != null) {
                    _minorTickLineLineColor.setValue(_minorTickLineColor.getValue());
                }
            }
        }
    }

    /**
     * Computes _firstCross and _secondCross from the cross position attributes. A position whose
     * local source mode is UNSET leaves its cross at 0 with UNSET mode.
     */
    protected void evaluateAxisCrossCoordinates() {

        AxisMapSourceProxy proxy;
        double domain_position_start=0;
        double domain_position_range=0;
        double map_position_start=0;
        double map_position_range=0;
        AxisEnum reverse_map_axis;
        AxisEnum tempAxis;
        double[] workboxCoords;

        // workboxCoords pairs sit symmetric around index 3: (2,4) for X, (1,5) for Y, (0,6) for Z,
        // so the array needs at least 7 entries.
        workboxCoords = getWorkboxLimits();
        _firstCross.setValue(new Double(0), AttributeSourceModeEnum.UNSET);
        _secondCross.setValue(new Double(0), AttributeSourceModeEnum.UNSET);

        if (_firstCrossPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            if(_axisDimension.getValue() == AxisDimensionEnum.TWO_D) {
                if (_axis.getValue() == AxisEnum.X) {
                    proxy = _getYAxisMap();
                    // A plane value of -2 or 2 reads indexes 1 and 5, the Y pair.
                    domain_position_start = workboxCoords[3 - Math.abs(_yPlane)];
                    domain_position_range = workboxCoords[3 + Math.abs(_yPlane)];
                } else {
                    proxy = _getXAxisMap();
                    domain_position_start = workboxCoords[3 - Math.abs(_xPlane)];
                    domain_position_range = workboxCoords[3 + Math.abs(_xPlane)];
                }
                // Domain units need a connected axis map to convert values; otherwise axis
                // exception 181 is thrown.
                if (proxy.isConnected() == false &&
                        (_firstCrossPositionUnits.getValue() == AxisCoordinateUnitsEnum.DOMAIN)) {
                    throwAxisException(181);
                }
                // The map range follows _direction while the domain range follows the axis, so the
                // two can come from different workbox pairs.
                if (_direction.getValue() == AxisDirectionEnum.X) {
                    map_position_start = workboxCoords[3 - Math.abs(_yPlane)];
                    map_position_range = workboxCoords[3 + Math.abs(_yPlane)];
                } else {
                    map_position_start = workboxCoords[3 - Math.abs(_xPlane)];
                    map_position_range = workboxCoords[3 + Math.abs(_xPlane)];
                }
                // The ranges become absolute widths, while each start keeps the lower-index entry
                // of its pair.
                map_position_range = Math.abs(map_position_range - map_position_start);
                domain_position_range = Math.abs(domain_position_range -
                        domain_position_start);

                setPositionCoordinate(
                                proxy,
                                _firstCrossPosition,
                                _firstCrossPositionUnits,
                                map_position_start,
                                map_position_range,
                                domain_position_start,
                                domain_position_range,
                                _firstCross);
            } else { //3d
                // In 3D an X axis is crossed against the Y domain, and any other axis against X.
                if (_axis.getValue() == AxisEnum.X) {
                    domain_position_start = workboxCoords[1];
                    domain_position_range = workboxCoords[5];
                    reverse_map_axis = AxisEnum.Y;
                } else {
                    domain_position_start = workboxCoords[2];
                    domain_position_range = workboxCoords[4];
                    reverse_map_axis = AxisEnum.X;
                }
                domain_position_range = Math.abs(domain_position_range -
                        domain_position_start);
                // The domain axis may lie on a different workbox axis, so the map pair is chosen
                // from the mapped axis.
                tempAxis = domainAxisToWorkboxAxis(reverse_map_axis);
                if (tempAxis == AxisEnum.X) {
                    map_position_start = workboxCoords[2];
                    map_position_range = workboxCoords[4];
                } else if (tempAxis == AxisEnum.Y) {
                    map_position_start = workboxCoords[1];
                    map_position_range = workboxCoords[5];
                } else {
                    map_position_start = workboxCoords[0];
                    map_position_range = workboxCoords[6];
                }
                map_position_range = Math.abs(map_position_range -
                        map_position_start);

                if (reverse_map_axis == AxisEnum.X) {
                    proxy = _getXAxisMap();
                } else if (reverse_map_axis == AxisEnum.Y) {
                    proxy = _getYAxisMap();
                } else {
                    proxy = _getZAxisMap();
                }
                if (proxy.isConnected() == false &&
                        (_firstCrossPositionUnits.getValue() == AxisCoordinateUnitsEnum.DOMAIN)) {
                    throwAxisException(181);
                }
                AxisEnum tick_line_plane = (_actualAxis == AxisEnum.X ? AxisEnum.Y : AxisEnum.X);
                //the position goes to the second cross unless the workbox axis is the tick line plane axis
                if (tempAxis != tick_line_plane) {
                    setPositionCoordinate(
                            proxy,
                            _firstCrossPosition,
                            _firstCrossPositionUnits,
                            map_position_start,
                            map_position_range,
                            domain_position_start,
                            domain_position_range,
                            _secondCross);
                } else {
                    setPositionCoordinate(
                            proxy,
                            _firstCrossPosition,
                            _firstCrossPositionUnits,
                            map_position_start,
                            map_position_range,
                            domain_position_start,
                            domain_position_range,
                            _firstCross);
                }
            }
        }

        // Only 3D uses the second cross position; in 2D it is ignored.
        if (_secondCrossPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            if(_axisDimension.getValue() == AxisDimensionEnum.THREE_D) {
                // X and Y axes take their second cross from Z, and a Z axis takes it from Y.
                if (_axis.getValue() == AxisEnum.X || _axis.getValue() == AxisEnum.Y) {
                    domain_position_start = workboxCoords[0];
                    domain_position_range = workboxCoords[6];
                    reverse_map_axis = AxisEnum.Z;
                } else {
                    domain_position_start = workboxCoords[1];
                    domain_position_range = workboxCoords[5];
                    reverse_map_axis = AxisEnum.Y;
                }

                domain_position_range = Math.abs(domain_position_range -
                        domain_position_start);

                tempAxis = domainAxisToWorkboxAxis(reverse_map_axis);
                if (tempAxis == AxisEnum.X) {
                    map_position_start = workboxCoords[2];
                    map_position_range = workboxCoords[4];
                } else if (tempAxis == AxisEnum.Y) {
                    map_position_start = workboxCoords[1];
                    map_position_range = workboxCoords[5];
                } else {
                    map_position_start = workboxCoords[0];
                    map_position_range = workboxCoords[6];
                }
                map_position_range = Math.abs(map_position_range -
                        map_position_start);

                if (reverse_map_axis == AxisEnum.X) {
                    proxy = _getXAxisMap();
                } else if (reverse_map_axis == AxisEnum.Y) {
                    proxy = _getYAxisMap();
                } else {
                    proxy = _getZAxisMap();
                }
                if (proxy.isConnected() == false &&
                        (_secondCrossPositionUnits.getValue() == AxisCoordinateUnitsEnum.DOMAIN)) {
                    throwAxisException(181);
                }
                // For an X axis tick_line_plane is Z, so a Z-mapped position goes to _secondCross
                // and any other to _firstCross.
                AxisEnum tick_line_plane = (_actualAxis == AxisEnum.Z ? AxisEnum.Y : AxisEnum.Z);
                //the position goes to the first cross unless the workbox axis is the tick line plane axis
                if (tempAxis != tick_line_plane) {
                    setPositionCoordinate(
                            proxy,
                            _secondCrossPosition,
                            _secondCrossPositionUnits,
                            map_position_start,
                            map_position_range,
                            domain_position_start,
                            domain_position_range,
                            _firstCross);
                } else {
                    setPositionCoordinate(
                            proxy,
                            _secondCrossPosition,
                            _secondCrossPositionUnits,
                            map_position_start,
                            map_position_range,
                            domain_position_start,
                            domain_position_range,
                            _secondCross);
                }
            }
        }
    }

    /**
     * Converts one user-given position into a coordinate along the axis and stores it in
     * coordinateAttr with the position's local source mode. DOMAIN units go through the connected
     * axis map. All other units are read as workbox values, where WORKBOX_PERCENT takes 0..100
     * across the length.
     */
    protected void setPositionCoordinate(
        AxisMapSourceProxy axisMapSourceProxy,
        AttributeObject positionAttr,
        AttributeEnum positionUnitsAttr,
        double originCoordinate, double coordinateLength,
        double originWorkboxValue, double workboxLength,
        AttributeNumber coordinateAttr)
    {
        double doubleValue = 0;
        BigDecimal decimalValue = null;
        Object posValue = positionAttr.getValue();

        // An unset value returns without touching coordinateAttr.
        if (posValue == null) return;

        AxisCoordinateUnitsEnum units = (AxisCoordinateUnitsEnum) positionUnitsAttr.getValue();
        ArrayDouble unitDouble;
        if (units== AxisCoordinateUnitsEnum.DOMAIN)
        {
            Object value;
            AxisCoordinateEnum coordinateType = null;
            IAxisMap axisMap = axisMapSourceProxy.getSource().getAxisMap();

            if (axisMap == null)
            {
                throwAxisException(182, positionAttr.getName());
            }
            value = null;

            IDiscreteAxisMapBase discreteAxisMap = null;
            IDateTimeAxisMapUtil dateTimeAxisMap = null;
            IBinnedAxisMapInfo axisMapInfo = null;

            if(axisMap instanceof IDiscreteAxisMapBase)
                discreteAxisMap = (IDiscreteAxisMapBase)axisMap;

            if(axisMap instanceof IDateTimeAxisMapUtil)
                dateTimeAxisMap = (IDateTimeAxisMapUtil)axisMap;

            // A non-uniform relative binned date-time map is handled only as date-time. A uniform one
            // loses its date-time view, so it falls to the discrete or numeric branches.
            if(axisMap instanceof IBinnedDateTimeAxisMapInfo) {
                BinMappingEnum binMapping = ((IBinnedDateTimeAxisMapInfo)axisMap).getBinMapping();
                if(binMapping == BinMappingEnum.NONUNIFORM_RELATIVE)
                    discreteAxisMap = null;
                else if(binMapping == BinMappingEnum.UNIFORM)
                    dateTimeAxisMap = null;
            }

            // Binned info is taken only for numeric data. A numeric binned map that is also discrete
            // therefore goes to the NUMERIC or CURRENCY branch rather than DISCRETE.
            if((axisMap instanceof IBinnedAxisMapInfo) &&
                       Common.isDataTypeNumeric(axisMap.getDataClass()))
                axisMapInfo = (IBinnedAxisMapInfo)axisMap;

            Class aclass;

            // The date-time view takes precedence over discrete, and discrete over numeric. A
            // date-time map whose data class is not Date leaves coordinateType null and fails below.
            if (dateTimeAxisMap != null)
            {
                aclass = axisMap.getDataClass();
                if(aclass == Date.class)
                    coordinateType = AxisCoordinateEnum.DATE_TIME;
            }
            else if((axisMapInfo == null) && (discreteAxisMap != null))
            {
                aclass = axisMap.getDataClass();
                if( Common.isDataTypeNumeric(aclass) ||
                       (aclass == String.class) ||
                       (aclass == Date.class))
                    coordinateType = AxisCoordinateEnum.DISCRETE;
            }
            else
            {
                aclass = axisMap.getDataClass();
                // String data reaching this branch leaves coordinateType null, so the check below
                // throws.
                if(aclass != String.class)
                {
                    if(aclass == BigDecimal.class)
                        coordinateType = AxisCoordinateEnum.CURRENCY;
                    else
                      coordinateType = AxisCoordinateEnum.NUMERIC;
                }
            }

            if (coordinateType == null)
            {
                throwAxisException(182, positionAttr.getName());
            }
            if (coordinateType == AxisCoordinateEnum.NUMERIC)
            {
                value = null;
                if (posValue instanceof Number)
                {
                    Number number = (Number) posValue;
                    doubleValue = number.doubleValue();
                } else
                {
                    throwAxisException(182, positionAttr.getName());
                }
                IAxisMap dataAxisMap = axisMapSourceProxy.getSource().getAxisMap();

                unitDouble = null;
                unitDouble = new ArrayDouble(dataAxisMap.getValueExtents());
                if (unitDouble == null)
                    throwAxisException(182, positionAttr.getName());

                // Index 0 of the value extents is taken as the data origin and index 1 as the data
                // end.
                double dataOrigin = unitDouble.getValue(0);
                double dataEnd = unitDouble.getValue(1);

                AxisTypeEnum type;
                if (dataAxisMap instanceof ILogAxisMapInfo)
                {
                    ILogAxisMapInfo logAxisMapInfo = (ILogAxisMapInfo)dataAxisMap;
                    LogBaseEnum base = logAxisMapInfo.getBase();
                    if (base == LogBaseEnum.BASE_10)
                        type = AxisTypeEnum.LOG10;
                    else
                        // only base 10 is handled; other bases are treated as linear
                        type = AxisTypeEnum.LINEAR;
                } else
                {
                    type = AxisTypeEnum.LINEAR;
                }

                // Only positive values are converted to log10; zero or negative ones keep their raw
                // value.
                if (type == AxisTypeEnum.LOG10)
                {
                    if (doubleValue > 0)
                    {
                        doubleValue = Common.log10(doubleValue);
                    }

                    if (dataOrigin > 0)
                    {
                        dataOrigin = Common.log10(dataOrigin);
                    }

                    if (dataEnd > 0)
                    {
                        dataEnd = Common.log10(dataEnd);
                    }
                }

                // For example, a value of 100 with extents 1..1000 on a log axis becomes 2 in 0..3.
                // With origin 0 and length 6 that maps to 4. Equal extents give a zero denominator,
                // and the double result is infinite or NaN.
                doubleValue = originCoordinate + (coordinateLength* (doubleValue
                        - dataOrigin)) / (dataEnd - dataOrigin);
                coordinateAttr.setValue(new Double(doubleValue),
                            positionAttr.getLocalSourceMode());
            } // end of AxisCoordinateEnum.NUMERIC
            else if (coordinateType == AxisCoordinateEnum.CURRENCY)
            {
                value = null;
                if (posValue instanceof BigDecimal)
                {
                    decimalValue = (BigDecimal) posValue;
                } else if (posValue instanceof Number)
                {
                    Number number = (Number) posValue;
                    // new BigDecimal(double) keeps the exact binary value of the double, not its
                    // printed decimal form.
                    decimalValue = new BigDecimal(number.doubleValue());
                } else
                {
                    throwAxisException(182, positionAttr.getName());
                }
                IAxisMap dataAxisMap = axisMapSourceProxy.getSource().getAxisMap();

                ArrayBigDecimal bigArray  = null;
                bigArray = new ArrayBigDecimal(dataAxisMap.getValueExtents());
                if (bigArray == null)
                    throwAxisException(182, positionAttr.getName());

                BigDecimal dataOrigin = bigArray.getValue(0);
                BigDecimal dataEnd = bigArray.getValue(1);

                AxisTypeEnum type;
                if (dataAxisMap instanceof ILogAxisMapInfo)
                {
                    ILogAxisMapInfo logAxisMapInfo = (ILogAxisMapInfo)dataAxisMap;
                    LogBaseEnum base = logAxisMapInfo.getBase();
                    if (base == LogBaseEnum.BASE_10)
                        type = AxisTypeEnum.LOG10;
                    else
                        // only base 10 is handled; other bases are treated as linear
                        type = AxisTypeEnum.LINEAR;
                } else
                {
                    type = AxisTypeEnum.LINEAR;
                }

                if (type == AxisTypeEnum.LOG10)
                {
                    if (decimalValue.compareTo(BigDecimal.valueOf(0)) > 0)
                    {
                        decimalValue = new BigDecimal((Common.log10(decimalValue.doubleValue())));
                    }

                    if (dataOrigin.compareTo(BigDecimal.valueOf(0)) > 0)
                    {
                        dataOrigin = new BigDecimal((Common.log10(dataOrigin.doubleValue())));
                    }

                    if (dataEnd.compareTo(BigDecimal.valueOf(0)) > 0)
                    {
                        dataEnd = new BigDecimal((Common.log10(dataEnd.doubleValue())));
                    }
                }

                BigDecimal temp1 = decimalValue.subtract(dataOrigin);
                BigDecimal temp2 = dataEnd.subtract(dataOrigin);
                // The quotient is kept to 28 decimal places with half-up rounding. Equal extents make
                // temp2 zero, and BigDecimal.divide then throws ArithmeticException.
                BigDecimal temp3 = temp1.divide(temp2, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP);

                // For example, value 50 with extents 0..200 gives a ratio of 0.25. With origin 10 and
                // length 40 the coordinate is 20.
                doubleValue = originCoordinate + coordinateLength * temp3.doubleValue();
                coordinateAttr.setValue(new Double(doubleValue),
                         positionAttr.getLocalSourceMode());
            } // end of AxisCoordinateEnum.CURRENCY
            else if (coordinateType == AxisCoordinateEnum.DATE_TIME)
            {
                value = null;
                double daysPosValue = 0;
                if ((posValue instanceof Date) || (posValue instanceof java.lang.String))
                {
                    // Both Date and String positions are converted to days through the attribute
                    // itself.
                    daysPosValue = objectDateToDays(positionAttr);
                } else
                {
                    throwAxisException(182,
                            positionAttr.getName());
                }

                IAxisMap dataAxisMap = axisMapSourceProxy.getSource().getAxisMap();

                double daysStart, daysEnd;
                Date dateStart, dateEnd;
                // DATE_TIME is chosen only when the map implements IDateTimeAxisMapUtil, so this cast
                // holds for the map fetched again from the same proxy.
                IDateTimeAxisMapUtil dateTimeAxisBinnedCommonInfoDataMap = (IDateTimeAxisMapUtil) dataAxisMap;

                ArrayDate dateArray  = null;
                dateArray = new ArrayDate(dataAxisMap.getValueExtents());
                if (dateArray == null)
                    throwAxisException(182, positionAttr.getName());

                dateStart = dateArray.getValue(0);
                dateEnd = dateArray.getValue(1);

                daysStart = _calendar.objectDateToDays(dateStart);
                daysEnd = _calendar.objectDateToDays(dateEnd);

                // When start and end fall on the same day nothing is written, and coordinateAttr keeps
                // whatever value it had before the call.
                if (daysStart != daysEnd)
                {
                    // Start, end and position are all moved into the compressed day scale so the
                    // interpolation below compares like with like.
                    daysStart = dateTimeAxisBinnedCommonInfoDataMap.getCompressedTimeElementFromUncompressed(
                            AxisTimeElementEnum.DAY, daysStart);
                    daysEnd = dateTimeAxisBinnedCommonInfoDataMap.getCompressedTimeElementFromUncompressed(
                            AxisTimeElementEnum.DAY, daysEnd);

                    double daysPosValue2 = dateTimeAxisBinnedCommonInfoDataMap.getCompressedTimeElementFromUncompressed(
                            AxisTimeElementEnum.DAY, daysPosValue);

                    doubleValue = originCoordinate +
                    coordinateLength * (daysPosValue2 - daysStart) / (daysEnd - daysStart);
                    coordinateAttr.setValue(new Double(doubleValue),
                             positionAttr.getLocalSourceMode());
                }
            } // end of AxisCoordinateEnum.DATE_TIME
            else if (coordinateType == AxisCoordinateEnum.DISCRETE)
            {
                IAxisMap dataAxisMap = axisMapSourceProxy.getSource().getAxisMap();

                // DISCRETE is chosen only when the map implements IDiscreteAxisMapBase, so this cast
                // holds.
                IDiscreteAxisMapBase discreteCommonInfoDataMap = (IDiscreteAxisMapBase) dataAxisMap;
                IAxisMap.ArrayResult arrayResult = null;

                String srcString = null;
                // aclass is the data class read when the coordinate type was decided.
                if (Common.isDataTypeNumeric(aclass))
                {
                    ArrayDouble arrayDouble  = null;
                    arrayDouble = new ArrayDouble(new Dimensions(1));
                    if (posValue instanceof Number)
                    {
                        Number number = (Number) posValue;
                        double temp = number.doubleValue();
                        arrayDouble.setValue(0, temp);
                        arrayResult = dataAxisMap.mapValuesToCoordinates(arrayDouble, null);
                        // srcString is kept only to name the value in the error raised when it cannot be
                        // mapped.
                        srcString = new Double(arrayDouble.getValue(0)).toString();
                    } else
                    {
                        throwAxisException(182,
                                positionAttr.getName());
                    }
                } else if (aclass == String.class)
                {
                    ArrayString arrayString  = null;
                    arrayString = new ArrayString(new Dimensions(1));

                    if (posValue instanceof String)
                    {
                        String value1 = (String) posValue;
                        arrayString.setValue(0, value1);
                        arrayResult = dataAxisMap.mapValuesToCoordinates(arrayString, null);
                        srcString = (String)posValue;
                    } else
                    {
                        throwAxisException(182,
                                positionAttr.getName());
                    }
                }
                else if (aclass == Date.class)
                {
                        ArrayDate dateArray  = null;
                        dateArray = new ArrayDate(new Dimensions(1));
                        if (posValue instanceof Date)
                        {
                            Date date = (Date)posValue;
                            dateArray.setValue(0, date);

                            arrayResult = dataAxisMap.mapValuesToCoordinates(dateArray, null);
                            srcString = (DateFormat.getDateInstance()).format((Date)posValue);
                        } else
                        {
                            throwAxisException(182, positionAttr.getName());
                        }
                    }
                else
                {
                    throwAxisException(182,
                            positionAttr.getName());
                }
                // A null mask on the result means the value was mapped. The mapped coordinate is then
                // rescaled from the map's coordinate extents onto the axis. For example, mapped 3 with
                // extents 0..6, origin 10 and length 4 gives 12.
                if((arrayResult != null) && (arrayResult.getNullMask() == null))
                {
                    ArrayFloat targetArray = (ArrayFloat)arrayResult.getResultArray();
                    ArrayFloat limits2 = discreteCommonInfoDataMap.getCoordinateExtents();
                    double mappedCoorValue = targetArray.getValue(0);
                    double coorMapMin = limits2.getValue(0);
                    doubleValue = originCoordinate +
                    coordinateLength * (mappedCoorValue - coorMapMin) / (limits2.getValue(1) - coorMapMin);
                    coordinateAttr.setValue(new Double(doubleValue), positionAttr.getLocalSourceMode());
                }
                else if(arrayResult == null)
                    throwAxisException(182, positionAttr.getName());
                else if(arrayResult.getNullMask() != null)
                    throwAxisException(183, positionAttr.getName(), srcString);
            }
            else
            {
                throwAxisException(182, positionAttr.getName());
            }

        }
        else
        {
            // use workbox coordinates
            if (posValue instanceof Number)
            {
                Number number = (Number) posValue;
                double temp1 = number.doubleValue();
                double temp2;

                // For example, 25 percent with origin 2 and length 8 gives 4.
                if (units == AxisCoordinateUnitsEnum.WORKBOX_PERCENT)
                {
                    temp2 = originCoordinate + coordinateLength * temp1 / 100;
                }
                else
                {
                    // For example, value 5 in a workbox running from 0 with length 20, on an axis with
                    // origin 0 and length 10, gives 2.5.
                    temp2 = originCoordinate + coordinateLength * (temp1 - originWorkboxValue) / workboxLength;
                }

                coordinateAttr.setValue(new Double(temp2),
                         positionAttr.getLocalSourceMode());
            } // end of value is a Number
            else
            {
                throwAxisException(182, positionAttr.getName());
            }
        } // end of workbox coordinates
    }

    /**
     * Computes the first and second unit and text coordinates from their position attributes. All
     * four results are first reset to 0 with UNSET mode, so any position left unset yields 0/UNSET.
     */
    protected void evaluateAxisUnitTextCoordinates()
    {
        AxisMapSourceProxy axisMapSourceProxy;

        double originCoordinate;
        double originWorkboxValue;
        double endCoordinate;
        double endWorkboxValue;
        double coordinateLength;
        double workboxLength;

        // limits is read at indices 0 to 6. Index 3 ± |plane| picks a symmetric pair, so the plane
        // magnitudes must not exceed 3.
        double[] limits = getWorkboxLimits();

        _unitFirstPosition.setValue(new Double(0),
                    AttributeSourceModeEnum.UNSET);
        _unitSecondPosition.setValue(new Double(0),
                    AttributeSourceModeEnum.UNSET);
        _textFirstPosition.setValue(new Double(0),
                    AttributeSourceModeEnum.UNSET);
        _textSecondPosition.setValue(new Double(0),
                    AttributeSourceModeEnum.UNSET);

        //
        // if first unit position source mode is unset, no positionAttr was specified, so
        //    do not attempt to compute coordinates.
        // if first unit position source mode IS set but no IAxisMap is connected and
        //    the units are in IAxisMap coordinates then an exception is thrown
        //
        if ((_firstUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ||
                (_firstTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET))
        {

            axisMapSourceProxy = _getAxisMapSource();

            if (_direction.getValue() == AxisDirectionEnum.X)
            {
                // Only the magnitude of the plane is used, so its sign does not change which pair is
                // picked.
                originCoordinate = limits[3 - Math.abs(_xPlane)];
                endCoordinate = limits[3 + Math.abs(_xPlane)];
            } else
            {
                originCoordinate = limits[3 - Math.abs(_yPlane)];
                endCoordinate = limits[3 + Math.abs(_yPlane)];
            }
            coordinateLength = Math.abs(endCoordinate - originCoordinate);

            // The workbox pair follows _axis, whereas the coordinate pair above follows _direction.
            if (_axis.getValue() == AxisEnum.X)
            {
                originWorkboxValue = limits[2];
                endWorkboxValue = limits[4];
            } else if (_axis.getValue() == AxisEnum.Y)
            {
                originWorkboxValue = limits[1];
                endWorkboxValue = limits[5];
            } else
            {
                originWorkboxValue = limits[0];
                endWorkboxValue = limits[6];
            }
            workboxLength = Math.abs(endWorkboxValue - originWorkboxValue);

            if (_firstUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            {
                // Error 181 is raised only for DOMAIN units without a connected map. Workbox units
                // need no map.
                if ((axisMapSourceProxy.isConnected() == false) && (_firstUnitPositionUnits
                        .getValue() == AxisCoordinateUnitsEnum.DOMAIN))
                {
                    throwAxisException(181);
                }
                setPositionCoordinate(axisMapSourceProxy, _firstUnitPosition, _firstUnitPositionUnits,
                        originCoordinate, coordinateLength, originWorkboxValue, workboxLength,
                        _unitFirstPosition);
            }

            if (_firstTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            {
                if ((axisMapSourceProxy.isConnected() == false) && (_firstTextPositionUnits
                        .getValue() == AxisCoordinateUnitsEnum.DOMAIN))
                {
                    throwAxisException(181);
                }
                setPositionCoordinate(axisMapSourceProxy, _firstTextPosition, _firstTextPositionUnits,
                        originCoordinate, coordinateLength, originWorkboxValue, workboxLength,
                        _textFirstPosition);
            }
        }

        //
        // if second unit position source mode is unset, no positionAttr was specified, so
        //    do not attempt to compute coordinates.
        // if second unit position source mode IS set but no IAxisMap is connected and
        //    the units are in IAxisMap coordinates then an exception is thrown
        //
        if ((_secondUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) ||
                (_secondTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET))
        {
            // In two dimensions the second position is measured along the other axis, using that
            // axis's map and plane.
            if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D)
            {
                // two dimensional axis (ie looking straight at it)
                if (_axis.getValue() == AxisEnum.X)
                {
                    axisMapSourceProxy = _getYAxisMap();
                    originCoordinate = limits[3 - Math.abs(_yPlane)];
                    endCoordinate = limits[3 + Math.abs(_yPlane)];
                } else
                {
                    axisMapSourceProxy = _getXAxisMap();
                    originCoordinate = limits[3 - Math.abs(_xPlane)];
                    endCoordinate = limits[3 + Math.abs(_xPlane)];
                }

                if (_direction.getValue() == AxisDirectionEnum.X)
                {
                    originWorkboxValue = limits[3 - Math.abs(_yPlane)];
                    endWorkboxValue = limits[3 + Math.abs(_yPlane)];
                } else
                {
                    originWorkboxValue = limits[3 - Math.abs(_xPlane)];
                    endWorkboxValue = limits[3 + Math.abs(_xPlane)];
                }
                workboxLength = Math.abs(endWorkboxValue - originWorkboxValue);
                coordinateLength = Math.abs(endCoordinate - originCoordinate);

                if (_secondUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                {
                    if ((axisMapSourceProxy.isConnected() == false) && (_secondUnitPositionUnits
                            .getValue() == AxisCoordinateUnitsEnum.DOMAIN))
                    {
                        throwAxisException(181);
                    }

                    // These calls pass the workbox pair in the coordinate slots and the coordinate pair
                    // in the workbox slots. The first-position calls and the three-dimensional calls
                    // pass them the other way round.
                    setPositionCoordinate(axisMapSourceProxy, _secondUnitPosition, _secondUnitPositionUnits,
                            originWorkboxValue, workboxLength, originCoordinate, coordinateLength,
                            _unitSecondPosition);
                }

                if (_secondTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                {
                    if ((axisMapSourceProxy.isConnected() == false) && (_secondTextPositionUnits
                            .getValue() == AxisCoordinateUnitsEnum.DOMAIN))
                    {
                        throwAxisException(181);
                    }

                    setPositionCoordinate(axisMapSourceProxy, _secondTextPosition, _secondTextPositionUnits,
                            originWorkboxValue, workboxLength, originCoordinate, coordinateLength,
                            _textSecondPosition);
                }
            } // end of (_axisDimension.getValue() == AxisDimensionEnum.TWO_D)
            else
            {
                // three dimensional x or y axis
                if (_direction.getValue() == AxisDirectionEnum.X)
                {
                    originCoordinate = limits[3 - Math.abs(_yPlane)];
                    endCoordinate = limits[3 + Math.abs(_yPlane)];
                } else
                {
                    originCoordinate = limits[3 - Math.abs(_xPlane)];
                    endCoordinate = limits[3 + Math.abs(_xPlane)];
                }
                coordinateLength = Math.abs(endCoordinate - originCoordinate);

                // In three dimensions the second position uses the perpendicular data axis: an X axis
                // reads the Y map and a Y axis reads the X map.
                AxisEnum secondDataAxis;
                if (_axis.getValue() == AxisEnum.X)
                {
                    originWorkboxValue = limits[1];
                    endWorkboxValue = limits[5];
                    secondDataAxis = AxisEnum.Y;
                } else
                {
                    originWorkboxValue = limits[2];
                    endWorkboxValue = limits[4];
                    secondDataAxis = AxisEnum.X;
                }
                workboxLength = Math.abs(endWorkboxValue - originWorkboxValue);

                if (secondDataAxis == AxisEnum.X)
                {
                    axisMapSourceProxy = _getXAxisMap();
                } else if (secondDataAxis == AxisEnum.Y)
                {
                    axisMapSourceProxy = _getYAxisMap();
                } else
                {
                    axisMapSourceProxy = _getZAxisMap();
                }

                if (_secondUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                {
                    if ((axisMapSourceProxy.isConnected() == false) && (_secondUnitPositionUnits
                            .getValue() == AxisCoordinateUnitsEnum.DOMAIN))
                    {
                        throwAxisException(181);
                    }

                    setPositionCoordinate(axisMapSourceProxy, _secondUnitPosition, _secondUnitPositionUnits,
                            originCoordinate, coordinateLength, originWorkboxValue, workboxLength,
                            _unitSecondPosition);
                }

                if (_secondTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
                {
                    if ((axisMapSourceProxy.isConnected() == false) && (_secondTextPositionUnits
                            .getValue() == AxisCoordinateUnitsEnum.DOMAIN))
                    {
                        throwAxisException(181);
                    }

                    setPositionCoordinate(axisMapSourceProxy, _secondTextPosition, _secondTextPositionUnits,
                            originCoordinate, coordinateLength, originWorkboxValue, workboxLength,
                            _textSecondPosition);
                }
            } // end of three dimensional axis
        } // end of set the second positions
    }

    /**
     * Fills in default unit, text and cross positions from the computed values, but only for
     * attributes whose local source mode is still UNSET. Values are stored back with UNSET mode,
     * so they never count as locally set.
     */
    protected void recoverUnitTextPosition() {
        // In 2D each position is one coordinate. The X value goes to the first attribute and the Y
        // value to the second, with no dependence on the plane fields.
        if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D) {
            // in 2D each recovered position is a single coordinate stored as a Double

            if ((_firstUnitPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) && _unitSpecified && (_unitDataCount > 0)) {
                // only the X coordinate is stored
                _firstUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
            }

            // Like the first unit position, this is written only when the unit flag is set and at
            // least one unit data item exists. Otherwise the previous value is left in place.
            if ((_secondUnitPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) && _unitSpecified && (_unitDataCount > 0)) {
                // only the Y coordinate is stored
                _secondUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
            }

            if ((_firstTextPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) && _textSpecified && (_textDataCount > 0)) {
                // only the X coordinate is stored
                _firstTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
            }

            if ((_secondTextPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) && _textSpecified && (_textDataCount > 0)) {
                // only the Y coordinate is stored
                _secondTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
            }

            // The cross position is copied whether or not any unit or text data exists.
            if (_firstCrossPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                _firstCrossPosition.setValue(new Double(_cross.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
            }
        }
        else {
            // In 3D, missing unit data produces NaN instead of leaving the old value. Readers of
            // these attributes must therefore handle NaN.
            if (_unitFirstPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                if (_unitSpecified && (_unitDataCount > 0)) {
                    // Which coordinate counts as "first" depends on |_xPlane|. It is X when
                    // |_xPlane| matches the axis's own index (1 for X, 2 for Y, 3 otherwise) and Y
                    // in every other case.
                    if (_actualAxis == AxisEnum.X) {
                        if (Math.abs(_xPlane) == 1) {
                            _firstUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                        else {
                            _firstUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                    }
                    else if (_actualAxis == AxisEnum.Y) {
                        if (Math.abs(_xPlane) == 2) {
                            _firstUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                        else {
                            _firstUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                    }
                    else {
                        if (Math.abs(_xPlane) == 3) {
                            _firstUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                        else {
                            _firstUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                    }
                }
                else {
                    _firstUnitPosition.setValue(new Double(Double.NaN), AttributeSourceModeEnum.UNSET);
                }
            }

            // The second position always takes the coordinate the first one did not.
            if (_unitSecondPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                if (_unitSpecified && (_unitDataCount > 0)) {
                    if (_actualAxis == AxisEnum.X) {
                        if (Math.abs(_xPlane) == 1) {
                            _secondUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                        else {
                            _secondUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                    }
                    else if (_actualAxis == AxisEnum.Y) {
                        if (Math.abs(_xPlane) == 2) {
                            _secondUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                        else {
                            _secondUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                    }
                    else {
                        if (Math.abs(_xPlane) == 3) {
                            _secondUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                        else {
                            _secondUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                    }
                }
                else {
                    _secondUnitPosition.setValue(new Double(Double.NaN), AttributeSourceModeEnum.UNSET);
                }
            }

            // Text positions follow the same X/Y selection and NaN rule as the unit positions
            // above.
            if (_textFirstPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                if (_textSpecified && (_textDataCount > 0)) {
                    if (_actualAxis == AxisEnum.X) {
                        if (Math.abs(_xPlane) == 1) {
                            _firstTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                        else {
                            _firstTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                    }
                    else if (_actualAxis == AxisEnum.Y) {
                        if (Math.abs(_xPlane) == 2) {
                            _firstTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                        else {
                            _firstTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                    }
                    else {
                        if (Math.abs(_xPlane) == 3) {
                            _firstTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                        else {
                            _firstTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                    }
                }
                else {
                    _firstTextPosition.setValue(new Double(Double.NaN), AttributeSourceModeEnum.UNSET);
                }
            }

            if (_textSecondPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                if (_textSpecified && (_textDataCount > 0)) {
                    if (_actualAxis == AxisEnum.X) {
                        if (Math.abs(_xPlane) == 1) {
                            _secondTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                        else {
                            _secondTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                    }
                    else if (_actualAxis == AxisEnum.Y) {
                        if (Math.abs(_xPlane) == 2) {
                            _secondTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                        else {
                            _secondTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                    }
                    else {
                        if (Math.abs(_xPlane) == 3) {
                            _secondTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                        else {
                            _secondTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
                                    AttributeSourceModeEnum.UNSET);
                        }
                    }
                }
                else {
                    _secondTextPosition.setValue(new Double(Double.NaN), AttributeSourceModeEnum.UNSET);
                }
            }
        }
    }

    /**
     * Computes the cross point and, for a 3D axis, shifts _planeLevel by the configured offsets.
     * _planeLevel is adjusted in place and _cross is written on every call, so each call adds to
     * the previous values.
     */
    protected void evaluateAxisCrossOffsets() {
        // Indexed as 3 ± |plane| with plane magnitudes 1..3. Lower limits sit at 2, 1, 0 and upper
        // limits at 4, 5, 6 for X, Y, Z. The sign of a plane value is ignored, and the array needs
        // at least seven entries.
        double[] workboxLimits = getWorkboxLimits();

        double deltaParallelOffset = 0.0;

        double deltaParallelPosition = 0.0;
        double deltaPerpendicularPosition = 0.0;

        double deltaParallelLength;
        double deltaPerpendicularLength;
        AttributeSourceModeEnum modeFirst;
        AttributeSourceModeEnum modeSecond;

        if(_firstCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            modeFirst = _parallelCrossOffset.getLocalSourceMode();
        }
        else {
            modeFirst = _firstCross.getLocalSourceMode();
        }

        if(_secondCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            modeSecond = _perpendicularCrossOffset.getLocalSourceMode();
        }
        else {
            modeSecond = _secondCross.getLocalSourceMode();
        }

        // A percentage of the extent along the reference plane. For an X-direction axis that plane
        // is _yPlane; for any other direction it is _xPlane. With |_yPlane| = 2 this is |limits[5]
        // - limits[1]|, e.g. 10 × 25 / 100 = 2.5.
        if (_parallelCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.WORKBOX_PERCENT) {
            if (_direction.getValue() == AxisDirectionEnum.X) {
                deltaParallelLength = Math.abs(workboxLimits[3 + Math.abs(_yPlane)] - workboxLimits[3 - Math.abs(_yPlane)]);
            }
            else {
                deltaParallelLength = Math.abs(workboxLimits[3 + Math.abs(_xPlane)] - workboxLimits[3 - Math.abs(_xPlane)]);
            }
            deltaParallelPosition = deltaParallelLength * _parallelCrossOffset.getValue().doubleValue() / 100.0;
        }
        else if ((_parallelCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.WORKBOX_PERCENT) ||
                (_parallelCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.WORKBOX)) {
            deltaParallelPosition = _parallelCrossOffset.getValue().doubleValue();
        }
        else {
            // The percentage is taken along a fixed axis instead, e.g. X uses |limits[4] -
            // limits[2]|. Any unit not matched above falls through to the Z extent.
            if (_parallelCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.X_WORKBOX_PERCENT) {
                deltaParallelLength = Math.abs(workboxLimits[4] - workboxLimits[2]);
            }
            else if (_parallelCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.Y_WORKBOX_PERCENT) {
                deltaParallelLength = Math.abs(workboxLimits[5] - workboxLimits[1]);
            }
            else {
                deltaParallelLength = Math.abs(workboxLimits[6] - workboxLimits[0]);
            }

            deltaParallelPosition = deltaParallelLength * _parallelCrossOffset.getValue().doubleValue() / 100.0;
        }
        // The perpendicular offset is measured along the _zPlane reference. With |_zPlane| = 3 a
        // value of 10 over an extent of 40 gives 4.0.
        if (_perpendicularCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.WORKBOX_PERCENT) {
            deltaPerpendicularLength = Math.abs(workboxLimits[3 + Math.abs(_zPlane)] - workboxLimits[3 - Math.abs(_zPlane)]);
            deltaPerpendicularPosition = deltaPerpendicularLength * _perpendicularCrossOffset.getValue().doubleValue() / 100.0;
        }
        else if ((_perpendicularCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.WORKBOX_PERCENT) ||
                (_perpendicularCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.WORKBOX)) {
            deltaPerpendicularPosition = _perpendicularCrossOffset.getValue().doubleValue();
        }
        else {
            if (_perpendicularCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.X_WORKBOX_PERCENT) {
                deltaParallelLength = Math.abs(workboxLimits[4] - workboxLimits[2]);
            }
            else if (_perpendicularCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.Y_WORKBOX_PERCENT) {
                deltaParallelLength = Math.abs(workboxLimits[5] - workboxLimits[1]);
            }
            else {
                deltaParallelLength = Math.abs(workboxLimits[6] - workboxLimits[0]);
            }

            deltaPerpendicularPosition = deltaParallelLength * _perpendicularCrossOffset.getValue().doubleValue() / 100.0;
        }

        // initialize _cross to the lower limit of the reference plane
        if (_cross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            // A cross that has already been set locally is kept and only offset below.
            if (_direction.getValue() == AxisDirectionEnum.X) {
                _cross.setValue(new Double(workboxLimits[3 - Math.abs(_yPlane)]));
            }
            else {
                _cross.setValue(new Double(workboxLimits[3 - Math.abs(_xPlane)]));
            }
        }
        // offset cross if requested
        if (_parallelCrossOffsetModifier.getValue() != AxisOffsetModifierEnum.NONE) {
            double minVal;
            double maxVal;
            // apply offset relative to axis orientation and size
            if (_direction.getValue() == AxisDirectionEnum.X) {
                minVal = workboxLimits[3 - Math.abs(_yPlane)];
                maxVal = workboxLimits[3 + Math.abs(_yPlane)];
            }
            else {
                minVal = workboxLimits[3 - Math.abs(_xPlane)];
                maxVal = workboxLimits[3 + Math.abs(_xPlane)];
            }

            boolean plusMode;

            // The midpoint of the reference extent. A cross on it gets the AUTO/AUTO_HALF
            // treatment below.
            double average = 0.5 * (minVal + maxVal);

            // With no local justification, one is derived from which half of the workbox the cross
            // lies in. It is stored with UNSET mode, so it is derived again on the next call. The
            // minVal < maxVal test keeps the choice correct when the limits are reversed.
            if (_justification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                if (minVal < maxVal) {
                    if (_direction.getValue() == AxisDirectionEnum.X) {
                        plusMode = !(ComparePrecision.reallyGreater(_cross.getValue().doubleValue(), average, 1.0));
                    }
                    else {
                        plusMode = ComparePrecision.reallyGreater(_cross.getValue().doubleValue(), average, 1.0);
                    }
                }
                else {
                    if (_direction.getValue() == AxisDirectionEnum.X) {
                        plusMode = !(ComparePrecision.reallySmaller(_cross.getValue().doubleValue(), average, 1.0));
                    }
                    else {
                        plusMode = ComparePrecision.reallySmaller(_cross.getValue().doubleValue(), average, 1.0);
                    }
                }
                if (plusMode) {
                    _justification.setValue(AxisJustificationEnum.RIGHT, AttributeSourceModeEnum.UNSET);
                }
                else {
                    _justification.setValue(AxisJustificationEnum.LEFT, AttributeSourceModeEnum.UNSET);
                }
            }
            else {
                // A locally set justification decides the direction: RIGHT moves the cross in
                // "plus" mode and anything else does not.
                if (_justification.getValue() == AxisJustificationEnum.RIGHT) {
                    plusMode = true;
                }
                else {
                    plusMode = false;
                }
            }

            if (ComparePrecision.reallyIdentical(_cross.getValue().doubleValue(), average, 1.0)) {
                // if we are at the center of the workbox
                if (_parallelCrossOffsetModifier.getValue() == AxisOffsetModifierEnum.AUTO_HALF) {
                    // make the offset half of its original length
                    deltaParallelPosition *= .5;
                }
                else if (_parallelCrossOffsetModifier.getValue() == AxisOffsetModifierEnum.AUTO) {
                    // no offset at the center
                    deltaParallelPosition = 0.0;
                }
            }

            // In modifier mode only the magnitude of the offset is used, and its direction comes
            // from plusMode. X-direction axes move the opposite way from the others.
            if (_direction.getValue() == AxisDirectionEnum.X) {
                if (plusMode) {
                    _cross.setValue(new Double(_cross.getValue().doubleValue() - Math.abs(deltaParallelPosition)));
                }
                else {
                    _cross.setValue(new Double(_cross.getValue().doubleValue() + Math.abs(deltaParallelPosition)));
                }
            }
            else {
                if (plusMode) {
                    _cross.setValue(new Double(_cross.getValue().doubleValue() + Math.abs(deltaParallelPosition)));
                }
                else {
                    _cross.setValue(new Double(_cross.getValue().doubleValue() - Math.abs(deltaParallelPosition)));
                }
            }
        }
        else {
            // apply the offset as given
            _cross.setValue(new Double(_cross.getValue().doubleValue() + deltaParallelPosition));
        }

        // The direction is picked from the side of the midpoint that _planeLevel lies on, using
        // the _zPlane limits.
        if (_perpendicularCrossOffsetModifier.getValue() != AxisOffsetModifierEnum.NONE) {
            // apply offset relative to axis orientation and size
            double minVal = workboxLimits[3 - Math.abs(_zPlane)];
            double maxVal = workboxLimits[3 + Math.abs(_zPlane)];
            double average = 0.5 * (minVal + maxVal);
            boolean plusMode;

            // plusMode is computed for a 2D axis as well but only used in the 3D branch.
            if (minVal < maxVal) {
                plusMode = !(ComparePrecision.reallyGreater(_planeLevel, average, 1.0));
            }
            else {
                plusMode = !(ComparePrecision.reallySmaller(_planeLevel, average, 1.0));
            }
            // only a three-dimensional axis has a plane level to offset
            if (_axisDimension.getValue() == AxisDimensionEnum.THREE_D) {
                if (ComparePrecision.reallyIdentical(_planeLevel, average, 1.0)) {
                    // if we are at the center of the workbox
                    if (_perpendicularCrossOffsetModifier.getValue() == AxisOffsetModifierEnum.AUTO_HALF) {
                        // make the offset half of its original length
                        deltaPerpendicularPosition *= .5;
                    }
                    else if (_perpendicularCrossOffsetModifier.getValue() == AxisOffsetModifierEnum.AUTO) {
                        // no offset at the center
                        deltaPerpendicularPosition = 0.0;
                    }
                }

                if (plusMode) {
                    _planeLevel -= Math.abs(deltaPerpendicularPosition);
                }
                else {
                    _planeLevel += Math.abs(deltaPerpendicularPosition);
                }
            }
        }
        else {
            // apply offset to the plane level of a 3d axis
            if (_axisDimension.getValue() == AxisDimensionEnum.THREE_D) {
                // Without a modifier the signed offset is added unchanged. A 2D axis keeps its
                // plane level.
                _planeLevel += deltaPerpendicularPosition;
            }
        }
    }

    /**
     * Builds text extents with both margins set to zero.
     */
    protected final void buildAxisTextExtents(PointFloat3 extent, TextHorizontalAlignmentEnum alignment, TextVerticalAlignmentEnum valignment,
            double characterHeightWorkbox, double characterWidthWorkbox, ArrayPointFloat3 axisExtents) {
        buildAxisTextExtentsWithMargins(extent, alignment, valignment, characterHeightWorkbox,  characterWidthWorkbox, 0.0, 0.0, axisExtents);
    }

    //-----------------------------------------------------------------------------------
    /**
     * Computes the coordinates of an axis's text title extents, including margins,
     * rotated by the roll angle and translated to the title point.
     *
     * @param titlePoint the position of the text title.
     * @param titleExtents the extents of the text title; updated in place.
     */
    protected final void buildAxisTextExtentsWithMargins(PointFloat3 titlePoint,
            TextHorizontalAlignmentEnum horizontalAlignment,
            TextVerticalAlignmentEnum verticalAlignment,
            double titleRollAngle, double titleDepthOffset,
            double titleAlignXMargin, double titleAlignYMargin,
            ArrayPointFloat3 titleExtents) {


        int xPlane = XWALL[_wall]-1;
        int yPlane = YWALL[_wall]-1;
        int zPlane = ZWALL[_wall]-1;

        // Height is |p3-p0| and width is |p1-p0|. Both must be measured before the loop below
        // overwrites the points. titleExtents needs at least four points.
        double bboxHeight = Math.sqrt(
                Math.pow(titleExtents.getValue(3).getValue(0)
                   - titleExtents.getValue(0).getValue(0), 2.0)
            + Math.pow(titleExtents.getValue(3).getValue(1)
                   - titleExtents.getValue(0).getValue(1), 2.0)
            + Math.pow(titleExtents.getValue(3).getValue(2)
                   - titleExtents.getValue(0).getValue(2), 2.0));

        double bboxWidth = Math.sqrt(
                Math.pow(titleExtents.getValue(1).getValue(0)
                   - titleExtents.getValue(0).getValue(0), 2.0)
            + Math.pow(titleExtents.getValue(1).getValue(1)
                   - titleExtents.getValue(0).getValue(1), 2.0)
            + Math.pow(titleExtents.getValue(1).getValue(2)
                   - titleExtents.getValue(0).getValue(2), 2.0));

        // Both margins scale with the height, and abs() makes a negative margin act like a positive
        // one. For example, height 2 and margin 0.25 give 0.5.
        double xMargin = Math.abs(titleAlignXMargin) * bboxHeight;
        double yMargin = Math.abs(titleAlignYMargin) * bboxHeight;

        //--- Array index: [ horizontal, vertical ], [ point ]
        double[][] bboxPointX = {
                {  0.0, 1.0, 1.0, 0.0 },
                { -0.5, 0.5, 0.5,-0.5 },
                { -1.0, 0.0, 0.0,-1.0 }
            };

        //--- Array index: [ horizontal, vertical ], [ point ]
        double[][] bboxMarginX = {
                { -1.0, 1.0, 1.0, -1.0 },
                { -1.0, 1.0, 1.0, -1.0 },
                { -1.0, 1.0, 1.0, -1.0 }
            };

        //--- Array index: [ align ], [ point ]
        double[][] bboxPointY = {
                { -1.0,-1.0, 0.0, 0.0 },
                { -0.5,-0.5, 0.5, 0.5 },
                { -0.2,-0.2, 0.8, 0.8 },
                {  0.0, 0.0, 1.0, 1.0 }
            };

        //--- Array index: [ align ], [ point ]
        double[][] bboxMarginY = {
                { -1.0,-1.0, 1.0, 1.0 },
                { -1.0,-1.0, 1.0, 1.0 },
                { -1.0,-1.0, 1.0, 1.0 },
                { -1.0,-1.0, 1.0, 1.0 }
            };

        //--- Compute the relative, non-rotated vertices of the bounding box
        //    of the text title.
        final int kBounds = 4;
        // Points 0 and 3 are the left edge and points 1 and 2 the right. Points 0 and 1 are the bottom
        // and points 2 and 3 the top. With LEFT/TOP, width 10, height 2 and no margins, the box is
        // (0,-2),(10,-2),(10,0),(0,0). Margins push every corner outward.
        for (int i = 0; i < kBounds; i++) {
            PointFloat3 currTitleExtents = titleExtents.getValue(i);
            // Depth is set to the offset itself. titlePoint is never added to it below.
            currTitleExtents.setValue(zPlane, (float)titleDepthOffset);
            // Any horizontal value other than LEFT or CENTER takes the RIGHT row. Any vertical value
            // other than TOP, MIDDLE or BASELINE takes the last row, which puts the box above the
            // anchor. BASELINE places the anchor 20% of the height above the bottom.
            if (horizontalAlignment == TextHorizontalAlignmentEnum.LEFT) {
                currTitleExtents.setValue(xPlane,
                      (float)(bboxPointX[0][i]*bboxWidth  + bboxMarginX[0][i]*xMargin));

                if (verticalAlignment == TextVerticalAlignmentEnum.TOP)
                    currTitleExtents.setValue(yPlane,
                      (float)(bboxPointY[0][i]*bboxHeight + bboxMarginY[0][i]*yMargin));
                else if (verticalAlignment == TextVerticalAlignmentEnum.MIDDLE)
                    currTitleExtents.setValue(yPlane,
                      (float)(bboxPointY[1][i]*bboxHeight + bboxMarginY[1][i]*yMargin));
                else if (verticalAlignment == TextVerticalAlignmentEnum.BASELINE)
                    currTitleExtents.setValue(yPlane,
                      (float)(bboxPointY[2][i]*bboxHeight + bboxMarginY[2][i]*yMargin));
                else
                    currTitleExtents.setValue(yPlane,
                      (float)(bboxPointY[3][i]*bboxHeight + bboxMarginY[3][i]*yMargin));

            } else if (horizontalAlignment == TextHorizontalAlignmentEnum.CENTER) {
                currTitleExtents.setValue(xPlane,
                      (float)(bboxPointX[1][i]*bboxWidth  + bboxMarginX[1][i]*xMargin));

                if (verticalAlignment == TextVerticalAlignmentEnum.TOP)
                    currTitleExtents.setValue(yPlane,
                      (float)(bboxPointY[0][i]*bboxHeight + bboxMarginY[0][i]*yMargin));
                else if (verticalAlignment == TextVerticalAlignmentEnum.MIDDLE)
                    currTitleExtents.setValue(yPlane,
                      (float)(bboxPointY[1][i]*bboxHeight + bboxMarginY[1][i]*yMargin));
                else if (verticalAlignment == TextVerticalAlignmentEnum.BASELINE)
                    currTitleExtents.setValue(yPlane,
                      (float)(bboxPointY[2][i]*bboxHeight + bboxMarginY[2][i]*yMargin));
                else
                    currTitleExtents.setValue(yPlane,
                      (float)(bboxPointY[3][i]*bboxHeight + bboxMarginY[3][i]*yMargin));

            } else { // RIGHT
                currTitleExtents.setValue(xPlane,
                      (float)(bboxPointX[2][i]*bboxWidth  + bboxMarginX[2][i]*xMargin));
                if (verticalAlignment == TextVerticalAlignmentEnum.TOP)
                    currTitleExtents.setValue(yPlane,
                      (float)(bboxPointY[0][i]*bboxHeight + bboxMarginY[0][i]*yMargin));
                else if (verticalAlignment == TextVerticalAlignmentEnum.MIDDLE)
                    currTitleExtents.setValue(yPlane,
                      (float)(bboxPointY[1][i]*bboxHeight + bboxMarginY[1][i]*yMargin));
                else if (verticalAlignment == TextVerticalAlignmentEnum.BASELINE)
                    currTitleExtents.setValue(yPlane,
                      (float)(bboxPointY[2][i]*bboxHeight + bboxMarginY[2][i]*yMargin));
                else
                    currTitleExtents.setValue(yPlane,
                      (float)(bboxPointY[3][i]*bboxHeight + bboxMarginY[3][i]*yMargin));
            }
        }

        //--- Translate the bounding box points by the rotated text positions.
        //    Start by computing the rotation matrix that needs to be applied to
        //    each individual text character in the text title object.
        double angleInRadians = Common.degreesToRadians(titleRollAngle);
        double xElem = Math.cos(angleInRadians);
        double yElem = Math.sin(angleInRadians);
        // At right angles this removes residues such as cos(90°) ≈ 6.1e-17, so a rotated box stays
        // exactly axis-aligned.
        xElem = cleanCosineSine(titleRollAngle, xElem);
        yElem = cleanCosineSine(titleRollAngle, yElem);

        // Counterclockwise rotation from xPlane toward yPlane. At 90 degrees, (10,0) becomes (0,10).
        double r[] = new double[4];

        r[0] =  xElem; r[2] = -yElem;       //--- cos, -sin
        r[1] =  yElem; r[3] = xElem;        //--- sin,  cos

        //--- Apply the rotation matrix to the bounding box.
        for (int i = 0; i < kBounds; i++) {
            PointFloat3 bboxPoint = titleExtents.getValue(i);
            // Rotate about the anchor first, then translate. The depth coordinate is left untouched.
            double newX = r[0]*bboxPoint.getValue(xPlane) + r[2]*bboxPoint.getValue(yPlane);
            double newY = r[1]*bboxPoint.getValue(xPlane) + r[3]*bboxPoint.getValue(yPlane);
            bboxPoint.setValue(xPlane, (float)(newX + titlePoint.getValue(xPlane)));
            bboxPoint.setValue(yPlane, (float)(newY + titlePoint.getValue(yPlane)));
        }

    }

    //-----------------------------------------------------------------------------------
    protected final TextHorizontalAlignmentEnum mirrorTextHorizontalAlignment(
                                           TextHorizontalAlignmentEnum horizAlign) {
        // Self-inverse: mirroring twice restores the input.
        if (horizAlign == TextHorizontalAlignmentEnum.LEFT)
            return TextHorizontalAlignmentEnum.RIGHT;
        else if (horizAlign == TextHorizontalAlignmentEnum.RIGHT)
            return TextHorizontalAlignmentEnum.LEFT;
        else    // ((horizAlign == TextHorizontalAlignmentEnum.CENTER)
            return horizAlign;
    }

    //-----------------------------------------------------------------------------------
    protected final TextVerticalAlignmentEnum mirrorTextVerticalAlignment(
                                             TextVerticalAlignmentEnum vertAlign) {
        // Not self-inverse. BASELINE and BOTTOM both map to TOP, so mirroring BASELINE twice yields
        // BOTTOM.
        if (vertAlign == TextVerticalAlignmentEnum.TOP)
            return TextVerticalAlignmentEnum.BOTTOM;
        else if (vertAlign == TextVerticalAlignmentEnum.BASELINE)
            return TextVerticalAlignmentEnum.TOP;
        else if (vertAlign == TextVerticalAlignmentEnum.BOTTOM)
            return TextVerticalAlignmentEnum.TOP;
        else    // (vertAlign == TextVerticalAlignmentEnum.MIDDLE)
            return vertAlign;
    }

    //-----------------------------------------------------------------------------------
    /**
     * Clean cosine and sine values that help to orient text with precision.
     */
    protected final double cleanCosineSine(double ang, double funcVal) {
        // Fractional part of |ang|/90. For example, 270 gives 0 and 45 gives 0.5. Negative angles are
        // treated by magnitude.
        double remainder = Math.abs(ang) / 90 - (int)(Math.abs(ang)/90);

        //--- At multiples of 90 degrees, round the value to -1, 0 or 1
        if (ComparePrecision.reallyIdentical(remainder, 0.0, 1) == true) {
            // The int cast truncates toward zero, so the ±0.5 rounds half away from zero. Thus
            // -0.9999999 becomes -1 and 6.1e-17 becomes 0, leaving exactly -1, 0 or 1.
            if (funcVal < 0)
                funcVal = (int)(funcVal - 0.5);
            else
                funcVal = (int)(funcVal + 0.5);
        }
        return funcVal;
    }

    //-----------------------------------------------------------------------------------
    /**
     * Normalize angle between 0 and 360.
     */
    protected final double normalizeAngle(double ang) {
        // The result lies in [0, 360]. Exactly 360 is returned unchanged, 720 becomes 0, and -450
        // becomes -90 and then 270.
        if (Math.abs(ang) > 360)
            ang -= 360 * (int)(ang / 360);
        if (ang < 0)
            ang += 360;
        return ang;
    }

    //-----------------------------------------------------------------------------------
    /**
     * Set text attributes to the passed-in context.  Always call after appropriate
     * local attributes have been set.
     *
     * @param context the context to set text attributes to.
     */
    protected void setTextAttributesToContext(Context context,
                      AxisElementEnum axisElement, int index,
                      AttributeString fontFamily, AttributeEnum fontStyle,
                      AttributeEnum fontWeight, AttributeEnum textMode, double angle) {
        String fontFamilyValue;

        // A locally set per-element attribute wins. Otherwise the axis-wide value is used. The same
        // rule applies to style and weight.
        if (fontFamily.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            fontFamilyValue = fontFamily.getValue();
        else
            fontFamilyValue = _fontFamily.getValue();

        context.setFontFamily(fontFamilyValue);

        if (fontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            context.setFontStyle((FontStyleEnum)fontStyle.getValue());
        else
            context.setFontStyle((FontStyleEnum)_fontStyle.getValue());

        if (fontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
            context.setFontWeight((FontWeightEnum)fontWeight.getValue());
        else
            context.setFontWeight((FontWeightEnum)_fontWeight.getValue());

        // The text mode always comes from the argument, and the billboard size mode always comes from
        // the axis.
        context.setTextMode((TextModeEnum)textMode.getValue());
        // In other text modes the context's rotation is not touched.
        if (textMode.getValue() == TextModeEnum.BILLBOARD)
            context.setTextRotation(angle + _rollAngle);

        context.setBillboardTextSizeMode(
                          (BillboardTextSizeModeEnum)_billboardTextSizeMode.getValue());
    }

    //-----------------------------------------------------------------------------------
    /**
     * Set text orientation using alignments.. The vertical text orientation of the
     * title axis varies, based on the x & y direction of the axis. 90, 180, 270, 360
     * orientations pose special problems when trying to tilt the text, and mirror-image
     * flips when changing the x & y axis direction.
     *
     * @param titleRollAngle the roll angle of the text, in degrees.
     * @param hlineDirection receives the horizontal direction vector of the text.
     * @param vlineDirection receives the vertical direction vector of the text.
     * @param horizontalAlignment the horizontal align of the text being
     *        evaluated/changed.
     * @param verticalAlignment the vertical align of the text being evaluated/changed.
     */
    protected final void evaluateTextOrientationAlignment(double titleRollAngle,
              double hlineDirection[], double vlineDirection[],
              AttributeEnum horizontalAlignment, AttributeEnum verticalAlignment) {

        //--- Based on the rotation, assign -1,0,1 to hlineArray & vlineArray
        double normalizedAngle = normalizeAngle(titleRollAngle);

        // The horizontal text direction in the wall plane is (cos, sin) of the roll. Both direction
        // arrays need at least three entries and are indexed by coordinate. Depth is always 0.
        double angleInRadians = Common.degreesToRadians(titleRollAngle);
        double xElem = Math.cos(angleInRadians);
        double yElem = Math.sin(angleInRadians);
        xElem = cleanCosineSine(titleRollAngle, xElem);
        yElem = cleanCosineSine(titleRollAngle, yElem);

        //--- Axis-dependent array positions
        final int kXVectorIndex = 0;
        final int kYVectorIndex = 0;
        final int kZVectorIndex = 0;

        //--- Store the vector values in the appropriate axis-dependent array position
        hlineDirection[XWALL[_wall]-1] = xElem;
        hlineDirection[YWALL[_wall]-1] = yElem;
        hlineDirection[ZWALL[_wall]-1] = 0;

        //--- If the plane is negative then reverse the hlineDirection components
        if (_xPlane < 0)
            hlineDirection[XWALL[_wall]-1] = -hlineDirection[XWALL[_wall]-1];
        // A negative _yPlane flips the component along the wall's y axis. A negative _xPlane flips the
        // x component above.
        if (_yPlane < 0)
            hlineDirection[YWALL[_wall]-1] = -hlineDirection[YWALL[_wall]-1];

        // vline is hline turned 90 degrees counterclockwise. A roll of 30 gives h=(0.866,0.5) and
        // v=(-0.5,0.866), before any plane flips.
        vlineDirection[XWALL[_wall]-1] = -yElem;
        vlineDirection[YWALL[_wall]-1] = xElem;
        vlineDirection[ZWALL[_wall]-1] = 0;

        //--- If the plane is negative then reverse the vlineDirection components
        if (_xPlane < 0)
            vlineDirection[XWALL[_wall]-1] = -vlineDirection[XWALL[_wall]-1];
        if (_yPlane < 0)
            vlineDirection[YWALL[_wall]-1] = -vlineDirection[YWALL[_wall]-1];

        //------- The vertical text orientation of the title axis varies, based on the
        //------- x/y direction of the axis.
        if (_xPlane < 0) {
            // Alignment attributes are changed in place on the caller's objects, so a second call on the
            // same objects mirrors them again. Y-direction axes on a negative x plane keep their
            // horizontal alignment at 90 and 270 degrees.
            if (_direction.getValue() == AxisDirectionEnum.Y) {
                //--- except at 90 & 270 -> reverse horizontalAlignment direction
                //--- except at 0 & 180  -> reverse verticalAlignment direction
                if (!ComparePrecision.reallyIdentical(normalizedAngle, 90, 1) &&
                        !ComparePrecision.reallyIdentical(normalizedAngle, 270, 1))
                    horizontalAlignment.setValue( mirrorTextHorizontalAlignment(
                        (TextHorizontalAlignmentEnum)horizontalAlignment.getValue()) );
                // Vertical alignment is kept at 0 and 180 degrees.
                if (!ComparePrecision.reallyIdentical(normalizedAngle, 0, 1) &&
                        !ComparePrecision.reallyIdentical(normalizedAngle, 180, 1))
                    verticalAlignment.setValue( mirrorTextVerticalAlignment(
                        (TextVerticalAlignmentEnum)verticalAlignment.getValue()) );
            }
        }

        // The X-direction case uses the exemptions the other way round: horizontal is kept at 0 and
        // 180, vertical at 90 and 270.
        if (_yPlane < 0) {
            if (_direction.getValue() == AxisDirectionEnum.X) {
                //--- except at 0 & 180  -> reverse horizontalAlignment direction
                //--- except at 90 & 270 -> reverse verticalAlignment direction
                if (!ComparePrecision.reallyIdentical(normalizedAngle, 0, 1) &&
                        !ComparePrecision.reallyIdentical(normalizedAngle, 180, 1))
                    horizontalAlignment.setValue( mirrorTextHorizontalAlignment(
                        (TextHorizontalAlignmentEnum)horizontalAlignment.getValue()) );
                if (!ComparePrecision.reallyIdentical(normalizedAngle, 90, 1) &&
                        !ComparePrecision.reallyIdentical(normalizedAngle, 270, 1))
                    verticalAlignment.setValue( mirrorTextVerticalAlignment(
                        (TextVerticalAlignmentEnum)verticalAlignment.getValue()) );
            }
        }

    }

    //-----------------------------------------------------------------------------------
    /**
     * Lets axes throw their own exceptions.
     * @param errorCode a Message Catalog reference.
     */
    protected final void throwAxisException(int errorCode) {
        // Every overload always throws ComponentException carrying errorCode and never returns
        // normally.
        String errorMsg = getAxisExceptionString(errorCode);
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                     errorCode, errorMsg);
    }

    //-----------------------------------------------------------------------------------
    /**
     * Lets axes throw their own exceptions.
     *
     * @param errorCode a Message Catalog reference.
     * @param s1 a string to substitute in place of the first %S in the original string.
     */
    protected final void throwAxisException(int errorCode, String s1) {
        String errorMsg = getAxisExceptionString(errorCode);
        // Wrapped so the single-string case shares the array substitution path.
        String[] s = new String[1];
        s[0] = s1;
        errorMsg = parseAxisExceptionString(errorMsg, s);
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                     errorCode, errorMsg);
    }

    //-----------------------------------------------------------------------------------
    /**
     * Lets axes throw their own exceptions.
     *
     * @param errorCode a Message Catalog reference.
     * @param s1 a string to substitute in place of the first %S in the original string.
     * @param s2 a string to substitute in place of the second %S in the original string.
     */
    protected final void throwAxisException(int errorCode, String s1, String s2) {
        String errorMsg = getAxisExceptionString(errorCode);
        String[] s = new String[2];
        s[0] = s1;
        s[1] = s2;
        errorMsg = parseAxisExceptionString(errorMsg, s);
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                     errorCode, errorMsg);
    }

    //-----------------------------------------------------------------------------------
    /**
     * Lets axes throw their own exceptions.
     *
     * @param errorCode a Message Catalog reference.
     * @param s an array of strings to substitute in place of formats in the
     *          original string.
     */
    protected final void throwAxisException(int errorCode, String[] s) {
        String errorMsg = getAxisExceptionString(errorCode);
        errorMsg = parseAxisExceptionString(errorMsg, s);
        throw new ComponentException(this, ExceptionTypeEnum.COMPONENT,
                                     errorCode, errorMsg);
    }

    //-----------------------------------------------------------------------------------
    /**
     * Replaces each "%S" in the message, in order, with the next of the given
     * strings; surplus "%S"s are removed.
     */
    protected final String parseAxisExceptionString(String errMsg, String[] strings) {
        // Stays null until the first append. An empty errMsg returns "".
        String newString = null;
        boolean moreS = true;
        int stringCount = 0;
        int fromIndex = 0;

        while (moreS) {
            // The search runs on the original message, so a substituted string containing "%S" is not
            // expanded again. The match is case-sensitive, so "%s" is left as is.
            int percentIndex = errMsg.indexOf("%S", fromIndex);

            if (percentIndex < 0) {
                //--- no more "%S"s, just grab remaining string and get out of here
                if (newString == null) {
                    // A message with no "%S" is returned whole, and strings is never read, so it may be null
                    // here.
                    newString = errMsg.substring(fromIndex);
                } else {
                    if (fromIndex < errMsg.length())
                        newString = newString + errMsg.substring(fromIndex);
                }
                moreS = false;
            } else {
                //--- append the portion up to this "%S" and substitute the next string.
                if (newString == null) {
                    newString = errMsg.substring(fromIndex, percentIndex);
                } else {
                    newString = newString +
                                         errMsg.substring(fromIndex, percentIndex);
                }
                // Surplus markers are dropped and extra strings are ignored. For example, "a %S b %S" with
                // {"x"} gives "a x b ". A null element is appended as "null".
                if (stringCount < strings.length)
                    newString = newString + strings[stringCount++];
                // Skip both marker characters so the same "%S" is not found again.
                fromIndex = percentIndex + 2;
            }
        }
        return newString;
    }

    /**
    * Gets the error string for the specified axis error code.
    * @param code  Axis error code.
    * @return   The string that corresponds to the error code.
    */
    protected final String getAxisExceptionString(int code )
    {
        // The codes are not contiguous. 110 to 129, 162, 167 to 176 and 201 to 205 have no case,
        // so they reach the default text, as does any zero or negative code. A new code needs its
        // own case here, or callers see only the generic message.
        switch(code)
        {
            //------------------------------------------------------------------
            //process axis errors
            //------------------------------------------------------------------
            case 1:
                return ("Axle element is not specified");
            case 2:
                return ("Major tick mark element is not specified");
            case 3:
                return ("Minor tick mark element is not specified");
            case 4:
                return ("Invalid combination of major and minor tick mark options");
            case 5:
                return ("Axis-label element is not specified");
            case 6:
                return ("Axis-unit element is not specified");
            case 7:
                return ("Axis-text element is not specified");
            case 8:
                return ("Major tick line element is not specified");
            case 9:
                return ("Minor tick line element is not specified");
            case 10:
                return ("Invalid combination of major tick mark layout and step options");
            case 11:
                return ("Output matrix is not specified");
            case 12:
                // The %S markers are returned unfilled, because this method supplies only the
                // template. The number and order of markers differ from code to code, so whoever
                // fills them must pass the arguments in the order the text names them, such as
                // start before end here.
                return ("Axis start (%S) and end (%S) are almost equal or identical");
            case 13:
                return ("Axis-label size is too large (%S), consider reducing it to less than half the length of the axle");
            case 14:
                return ("Axis-label size is too small (%S), consider increasing it");
            case 15:
                return ("First reference major tick mark is not specified for attribute %S");
            case 16:
                return ("Second reference major tick mark is not specified for attribute %S");
            case 17:
                return ("First reference major tick mark (%S) is outside range (%S, %S)");
            case 18:
                return ("Second reference major tick mark (%S) is outside range (%S, %S)");
            case 19:
                return ("First (%S) and Second (%S) reference major tick marks are almost equal or identical");
            case 20:
                return ("Axis start value (%S) and first reference major tick mark (%S) are almost equal or identical");
            case 21:
                return ("Axis end value (%S) and second reference major tick mark (%S) are almost equal or identical");
            case 22:
                return ("First reference major tick mark (%S) is greater than the second (%S)");
            case 23:
                return ("First reference major tick mark (%S) is less than the second (%S)");
            case 24:
                return ("Major tick mark step value (%S) exceeds range(%S, %S)");
            case 25:
                return ("Axis values (%S, %S) exceeded the maximum range (%S, %S)");
            case 26:
                return ("Invalid axis enumerator (%S) for attribute (%S)");
            case 27:
                return ("Major tick mark step (%S) is zero or almost zero ");
            case 28:
                return ("Text height extent is zero for a font size of 10 points");
            case 29:
                return ("Axis-unit size is too small (%S)");
            case 30:
                return ("Axis-text size is too small (%S)");
            case 31:
                return ("Axle length (%S) is too short, consider increasing it to more than twice the size of the axis-labels");
            case 32:
                return ("Invalid axis type (%S) specified for attribute %S");
            case 33:
                return ("Invalid axis justification (%S) specified for attribute %S");
            case 34:
                return ("Invalid axis scale resolution (%S) specified for attribute %S");
            case 35:
                return ("Invalid axle color style (%S) specified for attribute %S");
            case 36:
                return ("Invalid axle element status (%S) specified for attribute %S");
            case 37:
                return ("Negative axle width (%S) specified for attribute %S");
            case 38:
                return ("Invalid axis-label justification (%S) specified for attribute %S");
            case 39:
                return ("Negative axis-label size (%S) specified for attribute %S");
            case 40:
                return ("Negative axis-label clearance (%S) specified for attribute %S");
            case 41:
                return ("Invalid axis-label horizontal alignment (%S) specified for attribute %S");
            case 42:
                return ("Invalid axis-label vertical alignment (%S) specified for attribute %S");
            case 43:
                return ("Invalid axis-label color style (%S) specified for attribute %S");
            case 44:
                return ("Invalid axis-label format (%S) specified for attribute %S");
            case 45:
                return ("Invalid number of decimal places (%S) specified for attribute %S");
            case 46:
                return ("Invalid zero fractions (%S) specified for attribute %S");
            case 47:
                return ("Invalid axis-label element status (%S) specified for attribute %S");
            case 48:
                return ("Invalid axis-label ends (%S) specified for attribute %S");
            case 49:
                return ("Invalid axis-unit justification (%S) specified for attribute %S");
            case 50:
                return ("Negative axis-unit clearance (%S) specified for attribute %S");
            case 51:
                return ("Negative axis-unit size (%S) specified for attribute %S");
            case 52:
                return ("Invalid axis-unit horizontal alignment (%S) specified for attribute %S");
            case 53:
                return ("Invalid axis-unit vertical alignment (%S) specified for attribute %S");
            case 54:
                return ("Invalid axis-unit color style (%S) specified for attribute %S");
            case 55:
                return ("Invalid axis-unit element status (%S) specified for attribute %S");
            case 56:
                return ("Invalid axis-text justification (%S) specified for attribute %S");
            case 57:
                return ("Negative axis-text size (%S) specified for attribute %S");
            case 58:
                return ("Invalid axis-text horizontal alignment (%S) specified for attribute %S");
            case 59:
                return ("Invalid axis-text vertical alignment (%S) specified for attribute %S");
            case 60:
                return ("Invalid axis-text color style (%S) specified for attribute %S");
            case 61:
                return ("Negative axis-text clearance (%S) specified for attribute %S");
            case 62:
                return ("Invalid element status (%S) specified for attribute %S");
            case 63:
                return ("Negative major tick line width (%S) specified for attribute %S");
            case 64:
                return ("Invalid major tick line color style (%S) specified for attribute %S");
            case 65:
                return ("Invalid major tick line element status (%S) specified for attribute %S");
            case 66:
                return ("Invalid major tick line ends (%S) specified for attribute %S");
            case 67:
                return ("Negative minor tick line width (%S) specified for attribute %S");
            case 68:
                return ("Invalid minor tick line color style (%S) specified for attribute %S");
            case 69:
                return ("Invalid minor tick line element status (%S) specified for attribute %S");
            case 70:
                return ("Invalid major tick mark justification (%S) specified for attribute %S");
            case 71:
                return ("Invalid major tick mark layout (%S) specified for attribute %S");
            case 72:
                return ("Negative major tick mark step (%S) specified for attribute %S");
            case 73:
                return ("Negative major tick mark length (%S) specified for attribute %S");
            case 74:
                return ("Invalid major tick mark color style (%S) specified for attribute %S");
            case 75:
                return ("Negative major tick mark width (%S) specified for attribute %S");
            case 76:
                return ("Negative major tick mark clearance (%S) specified for attribute %S");
            case 77:
                return ("Invalid major tick mark element status (%S) specified for attribute %S");
            case 78:
                return ("Invalid major tick mark ends (%S) specified for attribute %S");
            case 79:
                return ("Invalid minor tick mark justification (%S) specified for attribute %S");
            case 80:
                return ("Invalid minor tick mark range (%S) specified for attribute %S");
            case 81:
                return ("Invalid minor tick mark frequency (%S) specified for attribute %S");
            case 82:
                return ("Negative minor tick mark length (%S) specified for attribute %S");
            case 83:
                return ("Invalid minor tick mark color style (%S) specified for attribute %S");
            case 84:
                return ("Negative minor tick mark width (%S) specified for attribute %S");
            case 85:
                return ("Negative minor tick mark clearance (%S) specified for attribute %S");
            case 86:
                return ("Invalid minor tick mark element status (%S) specified for attribute %S");
            case 87:
                return ("Invalid YZ plane specified for the axis in the X direction of the workbox");
            case 88:
                return ("Invalid XZ plane specified for the axis in the Y direction of the workbox");
            case 89:
                return ("Invalid XY plane specified for the axis in the Z direction of the workbox");
            case 90:
                return ("Invalid YZ tick line plane specified for the axis in the X direction of the workbox");
            case 91:
                return ("Invalid XZ tick line plane specified for the axis in the Y direction of the workbox");
            case 92:
                return ("Invalid XY tick line plane specified for the axis in the Z direction of the workbox");
            case 93:
                return ("Invalid axis (%S) specified for attribute %S");
            case 94:
                return ("Axle length (%S) is zero or almost zero, increase the appropriate workbox dimension");
            case 95:
                return ("Invalid axis scale plane (%S) specified for attribute %S");
            case 96:
                return ("Invalid tick line plane (%S) specified for attribute %S");
            case 97:
                return ("Invalid axis scale orientation (%S) specified for attribute %S");
            case 98:
                return ("Invalid axis-label font style (%S) specified for attribute %S");
            case 99:
                return ("Invalid axis-label font weight (%S) specified for attribute %S");
            case 100:
                return ("Invalid axis-unit font style (%S) specified for attribute %S");
            case 101:
                return ("Invalid axis-unit font weight (%S) specified for attribute %S");
            case 102:
                return ("Invalid axis-text font style (%S) specified for attribute %S");
            case 103:
                return ("Invalid axis-text font weight (%S) specified for attribute %S");
            case 104:
                return ("Invalid axle style (%S) specified for attribute %S");
            case 105:
                return ("Invalid major tick mark style (%S) specified for attribute %S");
            case 106:
                return ("Invalid minor tick mark style (%S) specified for attribute %S");
            case 107:
                return ("Invalid major tick line style (%S) specified for attribute %S");
            case 108:
                return ("Invalid minor tick line style (%S) specified for attribute %S");
            case 109:
                return ("Invalid text mode (%S) specified for attribute %S");
            case 130:
                return ("Invalid axis map specified");
            case 131:
                return ("Axis map is not connected");
            case 132:
                return ("Invalid holiday status (%S) specified for attribute %S");
            case 133:
                return ("Invalid calendar date (%S) specified for attribute %S");
            case 134:
                return ("Invalid calendar date (%S) specified for attribute %S");
            case 135:
                return ("Invalid time period (%S) specified for attribute %S");
            case 136:
                return ("Invalid weekend status (%S) specified for attribute %S");
            case 137:
                return ("Invalid date and time scale (%S) specified for attribute %S");
            case 138:
                return ("Invalid time element (%S) specified for attribute %S");
            case 139:
                return ("Zero or negative step value (%S) specified for attribute %S");
            case 140:
                return ("Axis start (%S) and end (%S) date and time values are identical");
            case 141:
                return ("Reference major tick mark (%S) is outside range (%S, %S)");
            case 142:
                return ("Invalid label alignment (%S) specified for attribute %S");
            case 143:
                return ("Number of time label qualifiers (%S) specified for attribute %S must be four");
            case 144:
                return ("Number of day label names (%S) specified for attribute %S must be 14");
            case 145:
                return ("Number of week label designators (%S) specified for attribute %S must be two");
            case 146:
                return ("Number of month label names (%S) specified for attribute %S must be 24");
            case 147:
                return ("Number of quarter label names (%S) specified for attribute %S must be eight");
            case 148:
                return ("Invalid label name format (%S) specified for attribute %S");
            case 149:
                return ("Invalid first quarter month (%S) specified for attribute %S");
            case 150:
                return ("Invalid date and time (%S) specified for attribute %S");
            case 151:
                return ("Date and time (%S) specified is eliminated");
            case 152:
                return ("Major tick mark step value cannot be specified without specifying a valid major tick mark time element attribute %S");
            case 153:
                return ("Invalid compressed time element specified");
            case 154:
                return ("Invalid uncompressed time element specified");
            case 155:
                return ("Invalid time periods specified for a whole day");
            case 156:
                return ("Zero or negative day number specified");
            case 157:
                return ("Data type must be java.util.Date");
            case 158:
                return ("Date type axis map must support the axis date and time utility interface");
            case 159:
                return ("Axis start and end coordinates (%S, %S) are identical");
            case 160:
                return ("Invalid label fitting (%S) specified for attribute %S");
            case 161:
                return ("Start or end date is eliminated, no valid inner dates found");
            case 163:
                return ("Degenerate transformation matrix cannot be used with a 3D axis");
            case 164:
                return ("Invalid axis dimension (%S) specified for attribute %S");
            case 165:
                return ("Invalid axis order (%S) specified for attribute %S");
            case 166:
                return ("Invalid axis scope (%S) specified for attribute %S");
            case 177:
                return ("Invalid base-10 logarithm of zero or negative axis start or end value (%S, %S) specified");
            case 178:
                return ("Invalid base-10 logarithmic pattern (%S) specified for attribute %S");
            case 179:
                return ("Invalid billboard text angle range (%S) specified for attribute %S");
            case 180:
                return ("Invalid color map value (%S) specified for attribute %S");
            case 181:
                return ("Required  axis map for the axis is not set in the domain or connected");
            case 182:
                return ("Incompatible data types found in the axis map and the position attribute %S");
            case 183:
                return ("Invalid position (%S) specified for attribute %S");
            case 184:
                return ("Number of master label formats (%S) specified for attribute %S must be 12");
            case 185:
                return ("Invalid master label order (%S) specified for attribute %S");
            case 186:
                return ("Invalid position units (%S) specified for attribute %S");
            case 187:
                return ("Invalid time element algorithm (%S) specified for attribute %S");
            case 188:
                return ("Zero or negative number of maximum label levels (%S) specified for attribute %S");
            case 189:
                return ("Invalid label levels reduction (%S) specified for attribute %S");
            case 190:
                return ("Minimum font size is too small (%S), consider increasing it");
            case 191:
                return ("Output data type must be color for attribute %S");
            case 192:
                return ("Numeric input data type must be supported by attribute %S");
            case 193:
                return ("Numeric or date input data type must be supported by attribute %S");
            case 194:
                return ("Invalid axis-label text justification (%S) specified for attribute %S");
            case 195:
                return ("Invalid axis-unit text justification (%S) specified for attribute %S");
            case 196:
                return ("Invalid axis-text text justification (%S) specified for attribute %S");
            case 197:
                return ("Invalid label rotation (%S) specified for attribute %S");
            case 198:
                return ("Invalid hierarchical scale layout (%S) specified for attribute %S");
            case 199:
                return ("Incompatible data types found in the color map input data and the specified color map value");
            case 200:
                return ("Axis base-10 logarithm of the start (%S) and end (%S) values are almost equal or identical");
            case 206:
                return ("Invalid label filtering option (%S) specified for attribute %S");
            case 207:
                return ("Invalid billboard text size mode (%S) specified for attribute %S");
            default:
                // Unknown codes get this text rather than an exception or null, so the method
                // always returns a non-null string.
                return ("Unknown or invalid error code. Please report error code.");
        }	// end switch

    } // end getAxisExceptionString()

    /**
    * Convert an integer to a string with at least the given number of digits.
    * @param digits Number of digits to be returned.
    * @param number Any integer number.
    * @return Number converted to a string.
    */
    protected String integerToString(int number, int digits)
    {
        // The pattern "0" has no grouping or fraction part, so an int prints with no separators
        // and no decimal point. For example, 12345 prints as "12345".
        String pattern = "0";

        // A negative width is treated as its magnitude, so digits of -3 pads exactly like 3.
        int numDigits = Math.abs(digits);      // Convert to positive digits if needed
        DecimalFormat df = new DecimalFormat(pattern);
        // Math.abs(Integer.MIN_VALUE) overflows and stays negative, so this test is false only for
        // that one input. In that case the pattern's single required digit is kept.
        if (numDigits >= 0)
        {
            // Padding only widens the result and never truncates it. (7, 3) gives "007", (-7, 3)
            // gives "-007", and (12345, 3) keeps all five digits.
            df.setMinimumIntegerDigits(numDigits);
        }

        // The formatter takes its symbols from the default locale, so the minus sign and the zero
        // digit used for padding follow that locale.
        return df.format(number);
    }

    /**
     * Converts the value in the data type used in the axis transformation that maps the axis
     * value to the range [0,1] into a double.
     * @param axisTransformValue   Axis value in the data type used in the axis transformation.
     * @return The double representation of the axis value.
     */
    protected double  AxisValueToColorMapInputDoubleValue(double axisTransformValue)
    {
        // Returns the value unchanged. The overloads are picked by the compile-time argument type,
        // so a double argument never reaches the BigDecimal versions.
        return axisTransformValue;
    }

    /**
     * Converts the value in the data type used in the axis transformation that maps the axis
     * value to the range [0,1] into a Currency.
     * @param axisTransformValue   Axis value in the data type used in the axis transformation.
     * @return The Currency representation of the axis value.
     */
    protected BigDecimal  AxisValueToColorMapInputCurrencyValue(double axisTransformValue)
    {
        // new BigDecimal(double) keeps the exact binary value of the double. For example, 0.1
        // becomes 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1. A NaN
        // or infinite input throws NumberFormatException instead of returning a value.
        return new BigDecimal(axisTransformValue);
    }

    /**
     * Converts the value in the data type used in the axis transformation that maps the axis
     * value to the range [0,1] into a double.
     * @param axisTransformValue   Axis value in the data type used in the axis transformation.
     * @return The double representation of the axis value.
     */
    protected double  AxisValueToColorMapInputDoubleValue(BigDecimal axisTransformValue)
    {
        // Digits beyond what a double can hold, roughly 16 significant ones, are dropped.
        // Magnitudes past the double range come back as infinity. A null argument throws
        // NullPointerException.
        return axisTransformValue.doubleValue();
    }

    /**
     * Converts the value in the data type used in the axis transformation that maps the axis
     * value to the range [0,1] into a Currency.
     * @param axisTransformValue   Axis value in the data type used in the axis transformation.
     * @return The Currency representation of the axis value.
     */
    protected BigDecimal  AxisValueToColorMapInputCurrencyValue(BigDecimal axisTransformValue)
    {
        // Returns the argument itself, not a copy. BigDecimal is immutable, so the caller and the
        // result share one value.
        return axisTransformValue;
    }

    /**
     * Converts an uncompressed axis value to its compressed form; the base axis applies no compression.
     * @param uncompressedValue   Uncompressed axis value.
     * @return The compressed axis value.
     */
    protected double  uncompressedAxisValueToCompressed(double uncompressedValue)
    {
        // Returns the input unchanged, so on this class a compressed value equals its uncompressed
        // value. The method is protected and not final, so a subclass may supply its own mapping.
        return uncompressedValue;
    }

    /**
     * Chooses the pair of axes for this axis's labels. axesToUse is both input and output. Returns
     * plane, which is filled in as 0 or 1 when it is passed as -1.
     */
    protected int permutateAxes(
        Context context,
        double[] axisPoints,
        double[] projectionBoundingBox,
        int[] axesToUse,
        int plane) {

        double numpoi = 0;
        double[] poin1 = new double[3];
        double[] poin2 = new double[3];
        double sine = 0;
        for (int i=0; i < 3; i++) {
            // The step is 10% of the smallest bounding-box extent, taken from the index pairs (4,
            // 2), (5, 1) and (6, 0). Extents of 10, 4 and 20 give numpoi = 0.4.
            if (i == 0)
                numpoi = 0.1 * Math.abs(projectionBoundingBox[3 + i + 1] -
                    projectionBoundingBox[3 - i - 1]);
            else
                numpoi = Math.min(numpoi, 0.1 *
                    Math.abs(projectionBoundingBox[3 + i + 1] -
                        projectionBoundingBox[3 - i - 1]));
        }
        // A zero extent would make every projected step degenerate, so fall back to a fixed 0.1.
        if (numpoi == 0.0) {
            numpoi = 0.1;
        }

        IReadOnlyCamera camera = context.getCamera();
        Matrix4x4 viewPlatformTransform = camera.getViewTransform();
        Matrix4x4 projection = camera.getProjection();

        Matrix4x4 aspectToCamera = Matrix4x4.createScale(context.getViewport().getAspectRatio(), 1.0, 1.0);

        Matrix4x4 matrix = new Matrix4x4(_matrix.getMatrix());
        Matrix4x4 concatenatedMatrix;
        concatenatedMatrix = matrix;
        // The premultiply order yields aspect * projection * view * workbox. Points are therefore
        // placed by the workbox matrix first and scaled by the viewport aspect last. Reordering
        // these calls changes the measured angles.
        concatenatedMatrix.premultiply(viewPlatformTransform);
        concatenatedMatrix.premultiply(projection);
        concatenatedMatrix.premultiply(aspectToCamera);
        double max = 0;
        double theta = 0;
        double angle = 0;
        double sine1 = 0;
        double cosine2;

        // Steps i = 1, 2, 3 move +numpoi along z, y, x, and i = -3, -2, -1 move -numpoi along x,
        // y, z. Of these six screen directions, keep the one with the largest sine, which is the
        // one pointing most upward.
        for (int i=-3; i < 4; i++) {
            for (int j=0; j < 3; j++) {
                poin1[j] = axisPoints[j];
                poin2[j] = axisPoints[j];
            }
            if (i != 0) {
                if (i > 0) {
                    poin2[3 - i] = axisPoints[3 - i] + numpoi;
                } else {
                    poin2[3 + i] = axisPoints[3 + i] - numpoi;
                }
                PointFloat4 clipPoint1 = new PointFloat4();
                PointFloat4 clipPoint2 = new PointFloat4();
                clipPoint1.setValue(0, (float)poin1[0]);
                clipPoint1.setValue(1, (float)poin1[1]);
                clipPoint1.setValue(2, (float)poin1[2]);
                clipPoint1.setValue(3, (float)1.0);
                clipPoint2.setValue(0, (float)poin2[0]);
                clipPoint2.setValue(1, (float)poin2[1]);
                clipPoint2.setValue(2, (float)poin2[2]);
                clipPoint2.setValue(3, (float)1.0);
                concatenatedMatrix.transform(clipPoint1, clipPoint1);
                concatenatedMatrix.transform(clipPoint2, clipPoint2);
                PointFloat3 projPoint1 = new PointFloat3(clipPoint1.project());
                PointFloat3 projPoint2 = new PointFloat3(clipPoint2.project());

                double deltaX = projPoint2.getValue(0) - projPoint1.getValue(0);
                angle = Math.atan2(projPoint2.getValue(1) - projPoint1.getValue(1),
                    deltaX);
                cosine2 = Math.cos(angle);
                sine = Math.sin(angle);
                if (i == -3) {
                    theta = cosine2;
                    sine1 = sine;
                    max = sine1;
                } else if (sine > max) {
                    max = sine;
                    theta = cosine2;
                    sine1 = sine;
                }
            }
        }
        int kax1 = 0;
        int kax2 = 0;
        boolean first = true;
        int k = 0;
        // k is the 0-based index of this axis; any value other than X or Y counts as Z.
        if (_actualAxis == AxisEnum.X) {
            k = 0;
        } else if (_actualAxis == AxisEnum.Y) {
            k = 1;
        } else {
            k = 2;
        }

        for (int i=0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                poin1[j] = axisPoints[j];
                poin2[j] = axisPoints[j];
            }

            int j = axesToUse[1];
            // axesToUse holds signed 1-based axis numbers: the magnitude picks the coordinate and
            // the sign the direction. For example, -2 steps numpoi along -y. A zero in
            // axesToUse[1] makes the integer division throw ArithmeticException.
            poin2[Math.abs(j) - 1] = axisPoints[Math.abs(j) - 1] +
                (double) (j / Math.abs(j)) * numpoi;
            PointFloat4 clipPoint1 = new PointFloat4();
            PointFloat4 clipPoint2 = new PointFloat4();
            clipPoint1.setValue(0, (float)poin1[0]);
            clipPoint1.setValue(1, (float)poin1[1]);
            clipPoint1.setValue(2, (float)poin1[2]);
            clipPoint1.setValue(3, (float)1.0);
            clipPoint2.setValue(0, (float)poin2[0]);
            clipPoint2.setValue(1, (float)poin2[1]);
            clipPoint2.setValue(2, (float)poin2[2]);
            clipPoint2.setValue(3, (float)1.0);
            concatenatedMatrix.transform(clipPoint1, clipPoint1);
            concatenatedMatrix.transform(clipPoint2, clipPoint2);
            PointFloat3 projPoint1 = new PointFloat3(clipPoint1.project());
            PointFloat3 projPoint2 = new PointFloat3(clipPoint2.project());

            double deltaX = projPoint2.getValue(0) - projPoint1.getValue(0);
            angle = Math.atan2(projPoint2.getValue(1) - projPoint1.getValue(1),
                deltaX);
            cosine2 = Math.cos(angle);
            sine = Math.sin(angle);
            // This is cos(angle - upAngle), where upAngle is the most upward screen direction found
            // above. The winner is the pair whose second axis points most nearly that way on
            // screen.
            double cosine3 = (theta * cosine2) +
                (sine1 * sine);
            if (plane == -1) {
                if (i == 0) {
                    max = cosine3;
                    kax1 = axesToUse[0];
                    kax2 = axesToUse[1];
                }
                else if (ComparePrecision.reallyGreater (cosine3, max, 1.0)) {
                    max = cosine3;
                    kax1 = axesToUse[0];
                    kax2 = axesToUse[1];
                }
                else if (ComparePrecision.reallyIdentical (cosine3, max, 1.0)) {
                    // On a tie within the ComparePrecision tolerance, prefer the candidate whose
                    // second axis points left on screen (cosine2 < 0).
                    if (cosine2 < 0)  {
                        max = cosine3;
                        kax1 = axesToUse[0];
                        kax2 = axesToUse[1];
                    }
                }
            }
            else {
                // When plane is 0 or 1, the candidate must agree with it. For plane 0 the first
                // axis must be this axis (k + 1); for plane 1 it must not be. If no rotation
                // qualifies, axesToUse ends up as {0, 0}.
                if ((((k + 1) == Math.abs(axesToUse[0]) && plane == 0) ||
                     ((k + 1) != (Math.abs(axesToUse[0])) && plane == 1))) {
                    if (first) {
                        first = false;
                        max = cosine3;
                        kax1 = axesToUse[0];
                        kax2 = axesToUse[1];
                    } else {
                        boolean gDecision = false, eDecision = false;
                        gDecision = ComparePrecision.reallyGreater (cosine3, max, 1.0) ;
                        eDecision = (ComparePrecision.reallyIdentical (cosine3, max, 1.0) &&
                                     cosine2 < 0);
                        if (gDecision || eDecision) {
                            max = cosine3;
                            kax1 = axesToUse[0];
                            kax2 = axesToUse[1];
                        }
                    }
                }
            }
            // Rotates the pair (a, b) to (b, -a). After four passes the pair is back where it
            // started, so every in-plane orientation is scored once.
            j = axesToUse[1];
            axesToUse[1] = -axesToUse[0];
            axesToUse[0] = j;
        }

        axesToUse[0] = kax1;
        axesToUse[1] = kax2;

        // Derive the plane from the winner: 0 when its first axis is this axis itself, 1
        // otherwise.
        if (plane == -1) {
            if ((k + 1) == Math.abs(axesToUse[0])) {
                plane = 0;
            } else {
                plane = 1;
            }
        }

        return (plane);
    }

    /**
     * Returns the on-screen angle of the axis line, in degrees. As a side effect it sets
     * _rollAngle, which computePointsToWorkBoxUnitsFactor reads, so this must run before that
     * method.
     */
    protected double computeAxisDeviationAngle(Context context) {

        int i = XWALL[_wall] - 1;
        int j = YWALL[_wall] - 1;
        int k = ZWALL[_wall] - 1;

        float[] a = new float[3];
        float[] b = new float[3];

        a[i] = (float)_xStart;
        a[j] = (float)_yStart;
        a[k] = (float)_planeLevel;

        b[i] = (float)_xEnd;
        b[j] = (float)_yEnd;
        b[k] = (float)_planeLevel;
        IReadOnlyCamera camera = context.getCamera();
        Matrix4x4 viewPlatformTransform =
            camera.getViewTransform();
        Matrix4x4 projection = camera.getProjection();

        Matrix4x4 aspectToCamera = Matrix4x4.createScale(context.getViewport().getAspectRatio(), 1.0, 1.0);

        Matrix4x4 matrix = new Matrix4x4(_matrix.getMatrix());

        Matrix4x4 concatenatedMatrix;
        concatenatedMatrix = matrix;
        concatenatedMatrix.premultiply(viewPlatformTransform);
        concatenatedMatrix.premultiply(projection);
        concatenatedMatrix.premultiply(aspectToCamera);

        PointFloat4 clipPoint1 = new PointFloat4(a[0], a[1], a[2], 1.0f);
        PointFloat4 clipPoint2 = new PointFloat4(b[0], b[1], b[2], 1.0f);

        concatenatedMatrix.transform(clipPoint1, clipPoint1);

        concatenatedMatrix.transform(clipPoint2, clipPoint2);

        PointFloat3  projPoint1 = new PointFloat3(clipPoint1.project());
        PointFloat3  projPoint2 = new PointFloat3(clipPoint2.project());
        double angleTemp = Math.atan2(projPoint2.getValue(1) -
            projPoint1.getValue(1),
            projPoint2.getValue(0) -
            projPoint1.getValue(0));

        double radAngle = Common.radiansToDegrees(angleTemp);

        // A Y-direction axis is measured from vertical, hence the 90-degree shift. A negative
        // plane flips the reading by 180 degrees so that it follows the axis's reversed side.
        if (_direction.getValue() == AxisDirectionEnum.Y) {
            radAngle -= 90;
            if (_yPlane < 0) radAngle += 180;
        } else {
            if (_xPlane < 0) radAngle += 180;
        }

        radAngle = normalizeAngle(radAngle);

        // Only billboard text is rolled to follow the axis. Other modes keep a zero roll.
        if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
            _rollAngle = radAngle;
        } else {
            _rollAngle = 0;
        }

        return radAngle;
    }

    /**
     * Measures how many world units one font point covers. It renders "0" at font size 10 at the
     * origin, first unrotated and then at 90 degrees if the first try is degenerate.
     */
    protected void computePointsToWorkBoxUnitsFactor(Context context) {

        int i = XWALL[_wall] - 1;
        int j = YWALL[_wall] - 1;
        int k = ZWALL[_wall] - 1;

        float[] a = new float[3];
        float[] b = new float[3];

        a[i] = 1.0f;
        a[j] = 0.0f;
        a[k] = 0.0f;

        b[i] = 0.0f;
        b[j] = 1.0f;
        b[k] = 0.0f;

        PointFloat3 w2c = new PointFloat3(0.0f, 0.0f, 0.0f);
        PointFloat3 w2cY = new PointFloat3(b[0], b[1], b[2]);

        PointFloat3 w2cX = new PointFloat3(a[0], a[1], a[2]);

        PointFloat3 updir = null;
        double[] angles = {0.0, 90.0};

        w2c.setValue(i, (float)0.0);
        w2c.setValue(j, (float)0.0);
        w2c.setValue(k, (float)0.0);
        // The font state is changed below for measurement only. The finally block restores it, and
        // it also runs on the early return.
        context.saveFontAttributes();
        try {
            context.setTextVerticalAlignment(TextVerticalAlignmentEnum.MIDDLE);
            context.setTextHorizontalAlignment(TextHorizontalAlignmentEnum.CENTER);
            for (int ixx = 0; ixx < 2; ixx++) {
                double angl1 = 0;
                angl1 = angles[ixx];

                setTextAttributesToContext(context,
                    AxisElementEnum.LABEL,
                    -1,
                    _labelFontFamily,
                    _labelFontStyle,
                    _labelFontWeight,
                    _textMode,
                    angl1 - _rollAngle);

                // Non-billboard modes are switched to billboard for measurement, with the rotation
                // applied directly.
                if (_textMode.getValue() != TextModeEnum.BILLBOARD) {
                    context.setTextMode(TextModeEnum.BILLBOARD);
                    context.setTextRotation(angl1);
                }
                context.setBillboardTextSizeMode(BillboardTextSizeModeEnum.FONT_SIZE);
                context.setFontSize(10.0);
                ArrayPointFloat3 ptxtsize = context.getTextExtents("0", false, w2c, updir);

                double dx = ptxtsize.getValue(3).getValue(0) - ptxtsize.getValue(0).getValue(0);
                double dy = ptxtsize.getValue(3).getValue(1) - ptxtsize.getValue(0).getValue(1);
                double dz = ptxtsize.getValue(3).getValue(2) - ptxtsize.getValue(0).getValue(2);
                double mxp = Math.sqrt(Math.pow(dx,2) + Math.pow(dy,2) + Math.pow(dz,2));
                // If the corner 0 to corner 3 distance is zero or not finite, use the 0 to 1 edge
                // scaled by 1.3 instead.
                if (mxp == 0 || Double.isInfinite(mxp) || Double.isNaN(mxp)) {
                    dx = ptxtsize.getValue(1).getValue(0) - ptxtsize.getValue(0).getValue(0);
                    dy = ptxtsize.getValue(1).getValue(1) - ptxtsize.getValue(0).getValue(1);
                    dz = ptxtsize.getValue(1).getValue(2) - ptxtsize.getValue(0).getValue(2);
                    mxp = 1.3 * Math.sqrt(Math.pow(dx,2) + Math.pow(dy,2) + Math.pow(dz,2));
                }
                if (mxp == 0 || Double.isInfinite(mxp) || Double.isNaN(mxp)) {
                    _pointToWorkbox = 0;
                } else {
                    // Dividing by the font size of 10 gives units per point. A span of 0.5 yields
                    // 0.05.
                    _pointToWorkbox = mxp / 10;
                }

                if (Debug.on()) {
                    double p00 = ptxtsize.getValue(0).getValue(0), p01 = ptxtsize.getValue(0).getValue(1), p02 = ptxtsize.getValue(0).getValue(2);
                    double p10 = ptxtsize.getValue(1).getValue(0), p11 = ptxtsize.getValue(1).getValue(1), p12 = ptxtsize.getValue(1).getValue(2);
                    double p20 = ptxtsize.getValue(2).getValue(0), p21 = ptxtsize.getValue(2).getValue(1), p22 = ptxtsize.getValue(2).getValue(2);
                    double p30 = ptxtsize.getValue(3).getValue(0), p31 = ptxtsize.getValue(3).getValue(1), p32 = ptxtsize.getValue(3).getValue(2);
                }

                // Stop at the first usable measurement. If both angles fail, use 0.01 so that
                // callers never get zero.
                if (_pointToWorkbox != 0) return;
                else if (ixx == angles.length - 1) _pointToWorkbox = 0.01;
            }
            return;
        } finally {
            context.restoreFontAttributes();
        }
    }

    //Helper method, determines the Dimension (2D vs. 3D) of this Axis
    protected void determineDimension(Context context) {
        //If the dimension is not set, attempt to determine it
        if (_axisDimension.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
            //If the camera is 2D, then the dimension should be 2D
            if (context.getCamera().getType() == CameraTypeEnum.TWO_D) {
                _axisDimension.setValue(AxisDimensionEnum.TWO_D, AttributeSourceModeEnum.UNSET);
            }
            //If the workbox matrix is 0 determant, then its 2D
            else if ( Common.isZero(_matrix.getMatrix().determinant()) ) {
                _axisDimension.setValue(AxisDimensionEnum.TWO_D, AttributeSourceModeEnum.UNSET);
            }
            else {
                //Otherwise, the dimension is 3D
                _axisDimension.setValue(AxisDimensionEnum.THREE_D, AttributeSourceModeEnum.UNSET);
            }
        }
        //Otherwise, if the value is not an enumeration type, then throw an exception
        else if ( !(_axisDimension.getValue() instanceof AxisDimensionEnum ) ) {
            // A value that was explicitly set must be an AxisDimensionEnum; anything else is
            // reported through throwAxisException.
            throwAxisException(164, _axisDimension.getValue().toString(), _axisDimension.getName());

        }
    }

    //Helper method, process the ReferenceAxleLength based on AxisScopeEnum
    protected void evaluateReferenceAxleLength(Context context, double rangeX, double[] maxLengths) {
        _referenceAxleLength = 0;

        //Local scope means no evaluation, simply default to the rangeX value
        if (_axisScope.getValue() == AxisScopeEnum.LOCAL) {
            _referenceAxleLength = rangeX;
        }
        else {

            //If the DIMENSION mode is UNSET, call determineDimension()
            if (_axisDimension.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
                determineDimension(context);
            }

            //Otherwise Global Scope calculations will be done

            int nonZeroLength = 0;

            //First determine what axises to get world values for
            //Based on the Dimension, omit the z-axis
            if ( _axisDimension.getValue() == AxisDimensionEnum.TWO_D ) {
                //Do different things for the scope types
                if ( _axisScope.getValue() == AxisScopeEnum.GLOBAL_MIN ) {
                    if ( maxLengths[0] != 0 ) {
                        _referenceAxleLength = maxLengths[0];
                    }
                    if ( maxLengths[1] != 0 ) {
                        _referenceAxleLength = (_referenceAxleLength == 0) ? maxLengths[1] : Math.min(maxLengths[1], _referenceAxleLength);
                    }
                }
                else if ( _axisScope.getValue() == AxisScopeEnum.GLOBAL_MAX ) {
                    if ( maxLengths[0] != 0 ) {
                        _referenceAxleLength = maxLengths[0];
                    }
                    if ( maxLengths[1] != 0 ) {
                        _referenceAxleLength = Math.max(maxLengths[1], _referenceAxleLength);
                    }
                }
                else {
                    //This is the default OVERALL scope type
                    for ( int idx = 0; idx < 2; ++idx ) {
                        if ( maxLengths[idx] != 0 ) {
                            _referenceAxleLength += maxLengths[idx];
                            ++nonZeroLength;
                        }
                    }

                    //If nonZeroLength is more than 1, then we need to average the sum
                    if ( nonZeroLength > 1 ) {
                        _referenceAxleLength /= nonZeroLength;
                    }
                }
            }
            else {
                //Do different things for the scope types
                if ( _axisScope.getValue() == AxisScopeEnum.GLOBAL_MIN ) {
                    if ( maxLengths[0] != 0 ) {
                        _referenceAxleLength = maxLengths[0];
                    }
                    if ( maxLengths[1] != 0 ) {
                        _referenceAxleLength = (_referenceAxleLength == 0) ? maxLengths[1] : Math.min(maxLengths[1], _referenceAxleLength);
                    }
                    if ( maxLengths[2] != 0 ) {
                        _referenceAxleLength = (_referenceAxleLength == 0) ? maxLengths[2] : Math.min(maxLengths[2], _referenceAxleLength);
                    }
                }
                else if ( _axisScope.getValue() == AxisScopeEnum.GLOBAL_MAX ) {
                    if ( maxLengths[0] != 0 ) {
                        _referenceAxleLength = maxLengths[0];
                    }
                    if ( maxLengths[1] != 0 ) {
                        _referenceAxleLength = Math.max(maxLengths[1], _referenceAxleLength);
                    }
                    if ( maxLengths[2] != 0 ) {
                        _referenceAxleLength = Math.max(maxLengths[2], _referenceAxleLength);
                    }
                }
                else {
                    //This is the default OVERALL scope type
                    for ( int idx = 0; idx < 3; ++idx ) {
                        if ( maxLengths[idx] != 0 ) {
                            _referenceAxleLength += maxLengths[idx];
                            ++nonZeroLength;
                        }
                    }

                    //If nonZeroLength is more than 1, then we need to average the sum
                    if ( nonZeroLength > 1 ) {
                        _referenceAxleLength /= nonZeroLength;
                    }
                }

            }
        }
    }

    /**
     * Snaps text to the nearest quarter turn in screen terms, never upside down. The 135 to 225
     * band maps to 0 rather than 180. The result is expressed in the text's own frame, which is
     * why the deviation and output angles are subtracted.
     */
    protected double restrictTextAngle(BillboardTextAngleRangeEnum angleRestrict, double angle) {
        double axisAngle = 0;

        if (angleRestrict == BillboardTextAngleRangeEnum.NO_RESTRICTION) {
            return angle;
        }
        // ZERO_DEGREE keeps the text level on screen whatever the input angle.
        if (angleRestrict == BillboardTextAngleRangeEnum.ZERO_DEGREE) {
            return 0 - _axisDeviationAngle - _outputAngle;
        }

        // Example: angle 100 with deviation 20 and output 0 gives 120, which falls in the 45 to
        // 135 band. The method returns 90 - 20 = 70.
        axisAngle = normalizeAngle(angle + _axisDeviationAngle + _outputAngle);
        if (ComparePrecision.reallySmaller(axisAngle, 45.0, 1.0)) {
            axisAngle = 0 - _axisDeviationAngle - _outputAngle;
        } else if (ComparePrecision.reallySmaller(axisAngle, 135.0, 1.0)){
            axisAngle = 90 - _axisDeviationAngle - _outputAngle;
        } else if (ComparePrecision.reallySmaller(axisAngle, 225.0, 1.0)) {
            axisAngle = 0 - _axisDeviationAngle - _outputAngle;
        } else if (ComparePrecision.reallySmaller(axisAngle, 315.0, 1.0)) {
            axisAngle = 270 - _axisDeviationAngle - _outputAngle;
        } else {
            axisAngle = 0 - _axisDeviationAngle - _outputAngle;
        }
        return axisAngle;
    }

    /**
     *	adjust the label rotation angle to be between -90 and 90 degrees
     */
    protected double adjustLabelRotationAngle(double rotationAngle) {

        double outputAngle;

        // first check angle and 0
        outputAngle = normalizeAngle(rotationAngle + _axisDeviationAngle + _outputAngle);

        // A candidate wins when the combined angle is not within (90, 270), compared with a
        // tolerance of 1.0. Candidates are tried in order: r, -r, 180-r, then 180+r. The first
        // winner is returned, and rotationAngle is returned unchanged if none wins.
        if (ComparePrecision.reallyGreater(outputAngle, 90.0, 1.0) &&
                ComparePrecision.reallySmaller(outputAngle, 270.0, 1.0)) {

            // then check negated angle and 0
            outputAngle = normalizeAngle(-rotationAngle + _axisDeviationAngle + _outputAngle);

            if (ComparePrecision.reallyGreater(outputAngle, 90.0, 1.0) &&
                    ComparePrecision.reallySmaller(outputAngle, 270.0, 1.0)) {

                // first check angle and 180
                outputAngle = normalizeAngle(180.0 - rotationAngle + _axisDeviationAngle + _outputAngle);

                if (ComparePrecision.reallyGreater(outputAngle, 90.0, 1.0) &&
                        ComparePrecision.reallySmaller(outputAngle, 270.0, 1.0)) {

                    // then check angle and 180
                    outputAngle = normalizeAngle(180.0 + rotationAngle + _axisDeviationAngle + _outputAngle);

                    if (ComparePrecision.reallyGreater(outputAngle, 90.0, 1.0) &&
                            ComparePrecision.reallySmaller(outputAngle, 270.0, 1.0)) {
                        return rotationAngle;
                    }
                    else {
                        // The fourth candidate passed, so the label is flipped by adding 180 to
                        // the angle.
                        return 180.0 + rotationAngle;
                    }
                }
                else {
                    return 180.0 - rotationAngle;
                }
            }
            else {
                return -rotationAngle;
            }
        }
        else {
            return rotationAngle;
        }
    }

    /**
     *	method to set up an array with 7 elements. Entries 3-k and 3+k hold the
     *		minimum and maximum values for plane k (x, y, and z) of this
     *		axis workbox.
     */
    protected double[] getWorkboxLimits() {

        double xSize, ySize, zSize;
        double X = 0.0, Y = 0.0, Z = 0.0;

        double axisLengths[] = new double[3];
        double limits[] = new double[7];

        axisLengths = getWorkboxDimensions();

        // Each plane value must have an absolute value of 1 to 3, or the index falls outside the
        // array. The sign is ignored here. The size is taken by plane, not by the x/y/z attribute.
        xSize = axisLengths[Math.abs(_xPlane)-1];
        ySize = axisLengths[Math.abs(_yPlane)-1];
        zSize = axisLengths[Math.abs(_zPlane)-1];

        // Plane k fills slots 3-k and 3+k, centred on 0. For example, size 2.0 on plane 1 gives
        // limits[2] = -1.0 and limits[4] = 1.0. Slot 3 is never written and stays 0.
        limits[3-Math.abs(_xPlane)] = X-xSize/2.0;	// Xmin
        limits[3+Math.abs(_xPlane)] = X+xSize/2.0;	// Xmax

        limits[3-Math.abs(_yPlane)] = Y-ySize/2.0;	// Ymin
        limits[3+Math.abs(_yPlane)] = Y+ySize/2.0;	// Ymax

        limits[3-Math.abs(_zPlane)] = Z-zSize/2.0;	// Zmin
        limits[3+Math.abs(_zPlane)] = Z+zSize/2.0;	// Zmax

        return limits;
    }

    /**
     * method to get the x,y,z workbox sizes, defaulting to 2.0 for unset sizes
     */
    protected double[] getWorkboxDimensions() {

        double axisLengths[] = new double[3];
        double defaultArray[] = new double[3];
        double workboxDefaultSize = 2.0;

        // Every size defaults to 2.0 unless its attribute is set. A set value must be a Number.
        defaultArray[0] = defaultArray[1] = defaultArray[2] = workboxDefaultSize;

        axisLengths = defaultArray;

        if (_xSize.getSourceMode() != AttributeSourceModeEnum.UNSET)
            axisLengths[0] = _xSize.getValue().doubleValue();

        if (_ySize.getSourceMode() != AttributeSourceModeEnum.UNSET)
            axisLengths[1] = _ySize.getValue().doubleValue();

        if (_zSize.getSourceMode() != AttributeSourceModeEnum.UNSET)
            axisLengths[2] = _zSize.getValue().doubleValue();

        return axisLengths;
    }

    /**
     *	Returns the connected AxisMap source, or null if none is connected.
     */
    public synchronized IAxisMapSource getAxisMap() {

        IAxisMapSource source = null;

        // Returns null while nothing is connected.
        if (_axisMap.isConnected())
            source = _axisMap.getSource();

        return source;
    }

    /**
     *	Connects the AxisMap source, must be derived from IAxisMapSource.
     */
    public synchronized void connectAxisMap(IAxisMapSource axisMap) {

        _axisMap.connect(axisMap);
    }

    /**
     *	Connect methods for the x, y, and z axismaps of the axis.
     */

    public synchronized void _connectXAxisMap(IAxisMapSource axisMap) {

        _xAxisMap.connect(axisMap);
    }

    public synchronized void _connectYAxisMap(IAxisMapSource axisMap) {

        _yAxisMap.connect(axisMap);
    }

    public synchronized void _connectZAxisMap(IAxisMapSource axisMap) {

        _zAxisMap.connect(axisMap);
    }

    /**
     *	Checks the color map connected to this axis to verify that it can
     *		produce output in the form of Java color objects.  Throws an
     *		exception if this is not possible.
     */
    protected void checkColorMapOutputDataType() {
        IDataMap colorMap = _getColorMap();
        if (colorMap != null) {
            DataCheckEnum result = colorMap.checkOutputDataType(_colorClass ==
                    null ?
                    (_colorClass =
                     classForName("java.awt.Color"))
                    : _colorClass);
            if (result == DataCheckEnum.NO)
                throwAxisException(191,
                    _colorMap.getName());
        }
    }

    /**
     *	Determines whether a color map can accept a particular type of input value.
     *		Returns false if the color map does not support this input type,
     *		true if input type is supported or if no color map is specified.
     */
    protected boolean checkColorMapInputDataTypeSupport(Class c) {
        IDataMap colorMap = _getColorMap();
        if (colorMap == null)
            return true;
        try {
            // Called only to test whether it fails. Any Error or Exception counts as unsupported,
            // and the returned type is discarded.
            colorMap.getOutputDataType(c);
            return true;
        } catch (Error e) {
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     *	converts object containing date time value to days
     */
    protected final double objectDateToDays(AttributeObject att) {
        // get datetime value
        Object dateObject = att.getValue();
        if (dateObject == null)
        throwAxisException(150,
                "?",
                att.getName());
        try {
            return _calendar.objectDateToDays(dateObject);
        }
        catch (ComponentException e){
            throwAxisException(150,
                   dateObject.toString(),
                   att.getName());
            // The compiler requires a return value after the call in the catch block.
            return 0.0;
        }
    }

    /**
     *	updates the local x, y, and z extents for the axis
     */
    protected void updateAxisExtents(ArrayPointFloat3 newExtents) {

        // A null argument leaves the extents unchanged.
        if (newExtents == null)
            return;

        if (_axisExtents == null) {
            // The first update seeds both the min and max corners with the first new point, so the
            // bounds never include the origin unless the data does.
            _axisExtents = new com.zalnono.openviz2.fw.ArrayPointFloat3(new Dimensions(2));
            _axisExtents.setValue(0,new PointFloat3(newExtents.getValue(0)));
            _axisExtents.setValue(1,new PointFloat3(newExtents.getValue(0)));
        }
        PointFloat3 tempExtents1 = _axisExtents.getValue(0);
        PointFloat3 tempExtents2 = _axisExtents.getValue(1);
        float x1 = tempExtents1.getValue(0);
        float x2 = tempExtents2.getValue(0);
        float y1 = tempExtents1.getValue(1);
        float y2 = tempExtents2.getValue(1);
        float z1 = tempExtents1.getValue(2);
        float z2 = tempExtents2.getValue(2);

        // Grow the box to cover every new point. For example, (0,0,0)-(1,1,1) merged with
        // (2,-1,0.5) becomes (0,-1,0)-(2,1,1).
        for (int i = 0; i < newExtents.getNumValues(); i++) {
            PointFloat3 currentExtent = newExtents.getValue(i);
            x1 = Math.min(x1,currentExtent.getValue(0));
            x2 = Math.max(x2,currentExtent.getValue(0));
            y1 = Math.min(y1,currentExtent.getValue(1));
            y2 = Math.max(y2,currentExtent.getValue(1));
            z1 = Math.min(z1,currentExtent.getValue(2));
            z2 = Math.max(z2,currentExtent.getValue(2));
        }

        // Merged bounds are written back into the two points read from _axisExtents. Index 0 holds
        // minimums and index 1 holds maximums.
        tempExtents1.setValue(0,x1);
        tempExtents2.setValue(0,x2);
        tempExtents1.setValue(1,y1);
        tempExtents2.setValue(1,y2);
        tempExtents1.setValue(2,z1);
        tempExtents2.setValue(2,z2);
    }

    /**
     *	adds new _extents to the class data member the _extents (the extents in each dimension)
     */
    protected void updateAxisExtents(PointFloat3 _extents) {
        if (_extents == null)
            return;
        // Wraps the single point so the array overload does the merging.
        ArrayPointFloat3 tempArray = new ArrayPointFloat3(new Dimensions(1));
        tempArray.setValue(0,_extents);
        updateAxisExtents(tempArray);
    }

    /**
     *	this method checks the passed string for formatting tags according
     *		to FormattedTextParser.
     *		returns true if the string contains tags and the parser leaves
     *		the passed vector empty.
     */
    protected final boolean hasFormattingTags(String str) {

        Vector tokens = new Vector();

        FormattedTextParser parser = new FormattedTextParser(str,tokens);

        // True only when tags are present and no tokens were produced.
        if (parser.containsTags() && tokens.isEmpty())
            return true;
        else
            return false;
    }

    /**
     *	will return the passed string either truncated with ellipsis added, or it
     *	will just return the passed string if it is too short to be truncated
     */
    protected final String addEllipsisToString(String str, int desiredLength, String ellipsisMarker) {

        String newString;

        // str must not be null. The result can exceed desiredLength by the marker's length. For
        // example, ("Temperature", 4, "...") gives "Temp...". A negative desiredLength makes
        // substring throw.
        if (str.length() > desiredLength)
            newString = str.substring(0,desiredLength) + ellipsisMarker;
        else
            newString = str;

        return newString;
    }

    /**
     *	Returns the AxisElement corresponding to the geometry component that was picked, or
     *		null if none of the axis scene node sub-children matched.
     */
    protected final AxisElementEnum _getPickedAxisElement(GeometrySceneNode pickedNode) {

        int i;

        int numCells = 0;
        AxisElementEnum answer = null;

        // check axis labels
        numCells = _axisLabelGeom.size();
        // Checks run in a fixed order and the first matching node wins. Reordering them changes
        // which element a shared node reports.
        for (i=0; i<numCells; i++) {
            if (pickedNode == (GeometrySceneNode)_axisLabelGeom.elementAt(i)) {
                answer = AxisElementEnum.LABEL;
                // Defaults to LABEL and is refined by the first label entry whose cell level
                // equals this node's position in _axisLabelGeom.
                if (this._labelDataCount > 0) {
                    for (int j=0; j<this._labelDataCount; j++)
                        if (this._labelData[j].getCellLevel() == i) {
                            answer = this._labelData[j].getElement();
                            // Setting j to the count ends the inner loop after the first match.
                            j = this._labelDataCount; // break out of loop
                        }
                }
                return answer;
            }
        }

        // check axis units
        numCells = _axisUnitGeom.size();
        for (i=0; i<numCells; i++) {
            if (pickedNode == (GeometrySceneNode)_axisUnitGeom.elementAt(i)) {
                answer = AxisElementEnum.UNIT;
                if (this._unitDataCount > 0) {
                    for (int j=0; j<this._unitDataCount; j++)
                        if (this._unitData[j].getCellLevel() == i) {
                            answer = this._unitData[j].getElement();
                            j = this._unitDataCount; // break out of loop
                        }
                }
                return answer;
            }
        }

        // check main text
        if (pickedNode == _axisTextGeom) {
            return AxisElementEnum.TEXT;
        }

        // check major tick marks
        numCells = _majorTickMarkGeom.size();
        for (i=0; i<numCells; i++) {
            if (pickedNode == (GeometrySceneNode)_majorTickMarkGeom.elementAt(i)) {
                return AxisElementEnum.MAJOR_TICK_MARK;
            }
        }

        // check major tick lines
        numCells = _majorTickLineGeom.size();
        for (i=0; i<numCells; i++) {
            if (pickedNode == (GeometrySceneNode)_majorTickLineGeom.elementAt(i)) {
                return AxisElementEnum.MAJOR_TICK_LINE;
            }
        }

        // check minor tick marks
        if (pickedNode == _minorTickMarkGeom) {
            return AxisElementEnum.MINOR_TICK_MARK;
        }

        // check minor tick lines
        if (pickedNode == _minorTickLineGeom) {
            return AxisElementEnum.MINOR_TICK_LINE;
        }

        // check axis line
        if (pickedNode == _axleGeom) {
            return AxisElementEnum.AXLE;
        }

        // check bounding boxes
        numCells = _labelBoundingBoxesGeom.size();
        for (i=0; i<numCells; i++) {
            if (pickedNode == (GeometrySceneNode)_labelBoundingBoxesGeom.elementAt(i)) {
                return AxisElementEnum.LABEL_BOUNDING_BOX;
            }
        }
        return null;
    }

    /**
     *	if the passed selection list contains any picked objects of type axis element, then
     *		the corresponding axis element is returned, otherwise, null
     */
    protected final AxisElementEnum _getSelectedAxisElement(ISelectionList selectionList) {

        GeometrySceneNode geo;
        ISceneNode node;

        AxisElementEnum answer = null;
        int size = selectionList.getNumberSelectedSceneNodes();

        if (size > 0) {
            // Only the first selected node that maps to an axis element is reported. Later
            // selections are ignored.
            for (int i=0; i<size; i++) {
                ISelectedSceneNode selected = selectionList.getSelectedSceneNode(i);
                if (selected != null) {
                    node = selected.getSceneNode();
                    if (node != null && node instanceof GeometrySceneNode) {
                        geo = (GeometrySceneNode)node;
                        answer = _getPickedAxisElement(geo);
                        if (answer != null)
                            return answer;
                    }
                }
            }
        }
        return null;
    }

    /**
     *	Returns an ISelectionList containing one or more IScenenodes corresponding to the
     *		axis element passed into this method
     */
    protected final ISelectionList _getAxisElementSelectionList (AxisElementEnum element) {

        // loop variables
        int i;
        int size;
        int numLevels;

        // Stays null rather than empty when nothing matches. LABEL_BOUNDING_BOX and unlisted
        // elements always return null.
        ISelectionList selectionList = null;
        ISceneNode node;

        // A node is included only if some label entry at its level has exactly the requested
        // element. Asking for LABEL therefore skips MASTER_LABEL nodes, and the reverse.
        if (element == AxisElementEnum.LABEL || element == AxisElementEnum.MASTER_LABEL) {

            size = _axisLabelGeom.size();

            for (i=0; i<size; i++) {
                node = (ISceneNode)_axisLabelGeom.elementAt(i);
                if (node != null) {
                    if (this._labelDataCount > 0) {
                        numLevels = this._labelDataCount;
                        for (int j=0; j<numLevels; j++)
                            if (this._labelData[j].getCellLevel() == i &&
                                    element == this._labelData[j].getElement()) {
                                if (selectionList == null)
                                    selectionList = (ISelectionList)new SelectionList();
                                selectionList.addSceneNode(node);
                                j = numLevels;
                            }
                    }
                }
            }
            return selectionList;
        }

        else if (element == AxisElementEnum.UNIT || element == AxisElementEnum.UNIT_NAME) {

            size = _axisUnitGeom.size();

            for (i=0; i<size; i++) {
                node = (ISceneNode)_axisUnitGeom.elementAt(i);
                if (node != null) {
                    if (this._unitDataCount > 0) {
                        numLevels = this._unitDataCount;
                        for (int j=0; j<numLevels; j++)
                            if (this._unitData[j].getCellLevel() == i &&
                                    element == this._unitData[j].getElement()) {
                                if (selectionList == null)
                                    selectionList = (ISelectionList)new SelectionList();
                                selectionList.addSceneNode(node);
                                j = numLevels;
                            }
                    }
                }
            }
            return selectionList;
        }

        else if (element == AxisElementEnum.TEXT) {

            node = _axisTextGeom;

            if (node != null) {
                selectionList = (ISelectionList)new SelectionList();
                selectionList.addSceneNode(node);
            }
        }

        else if (element == AxisElementEnum.MAJOR_TICK_MARK) {

            size = _majorTickMarkGeom.size();

            for (i=0; i<size; i++) {
                node = (ISceneNode)_majorTickMarkGeom.elementAt(i);
                if (node != null) {
                    if (selectionList == null)
                        selectionList = (ISelectionList)new SelectionList();
                    selectionList.addSceneNode(node);
                }
            }

            return selectionList;
        }

        else if (element == AxisElementEnum.MAJOR_TICK_LINE) {

            size = _majorTickLineGeom.size();

            for (i=0; i<size; i++) {
                node = (ISceneNode)_majorTickLineGeom.elementAt(i);
                if (node != null) {
                    if (selectionList == null)
                        selectionList = (ISelectionList)new SelectionList();
                    selectionList.addSceneNode(node);
                }
            }

            return selectionList;
        }

        else if (element == AxisElementEnum.MINOR_TICK_MARK) {

            node = _minorTickMarkGeom;

            if (node != null) {
                selectionList = (ISelectionList)new SelectionList();
                selectionList.addSceneNode(node);
            }
        }

        else if (element == AxisElementEnum.MINOR_TICK_LINE) {

            node = _minorTickLineGeom;

            if (node != null) {
                selectionList = (ISelectionList)new SelectionList();
                selectionList.addSceneNode(node);
            }
        }

        else if (element == AxisElementEnum.AXLE) {

            node = _axleGeom;

            if (node != null) {
                selectionList = (ISelectionList)new SelectionList();
                selectionList.addSceneNode(node);
            }
        }
        return selectionList;
    }

    /**
     *	if the pointer is picking an IScenenode that is of type TEXT, then this
     *		will return a string containing that text
     */
    protected final String _getPickedString(GeometrySceneNode pickedNode, int index) {

        int numCells = 0;

        // check axis labels
        numCells = _axisLabelGeom.size();

        for (int i=0; i<numCells; i++) {
            if (pickedNode == (GeometrySceneNode)_axisLabelGeom.elementAt(i)) {
                for (int j=0; j<_labelDataCount; j++) {
                    // index selects the cell within the picked node. The first entry matching both
                    // level and cell is used.
                    if (_labelData[j].getCellLevel() == i && _labelData[j].getCellIndex() == index)
                        return new String(_labelData[j].getString());
                }
                return null;
            }
        }

        // check units
        numCells = _axisUnitGeom.size();
        for (int i=0; i<numCells; i++) {
            if (pickedNode == (GeometrySceneNode)_axisUnitGeom.elementAt(i)) {
                for (int j=0; j<_unitDataCount; j++) {
                    if (_unitData[j].getCellLevel() == i && _unitData[j].getCellIndex() == index)
                        return new String(_unitData[j].getString());
                }
                return null;
            }
        }

        // check main text
        if (pickedNode == _axisTextGeom) {
            // The main text is always taken from the first text entry.
            return new String(_textData[0].getString());
        }

        // check bounding boxes
        numCells = _labelBoundingBoxesGeom.size();
        for (int i=0; i<numCells; i++) {
            if (pickedNode == (GeometrySceneNode)_labelBoundingBoxesGeom.elementAt(i)) {
                for (int j=0; j<_labelDataCount; j++) {
                    if (_labelData[j].getCellLevel() == i && _labelData[j].getCellIndex() == index)
                        return new String(_labelData[j].getString());
                }
                return null;
            }
        }
        return null;
    }

    /**
     *	intended to return the string of text from the passed ISelectionList object if any, otherwise returns null
     */
    protected final String _getSelectedString(ISelectionList selectionList) {

        String tempString = null;

        GeometrySceneNode geo;
        ISceneNode node;
        ISelectedSceneNode selection;
        ISelectedCellSet cellSet;

        int size = selectionList.getNumberSelectedSceneNodes();
        if (size > 0) {
            for (int i=0; i<size; i++) {
                selection = selectionList.getSelectedSceneNode(i);
                if (selection != null) {
                    node = selection.getSceneNode();
                    if (node != null && node instanceof GeometrySceneNode) {
                        geo = (GeometrySceneNode)node;
                        // Only the first cell set and its first selected cell are examined for
                        // each node.
                        cellSet = selection.getSelectedCellSet(0);
                        if (cellSet != null) {
                            int index = cellSet.getSelectedCell(0);
                            tempString = _getPickedString(geo,index);
                            if (tempString != null)
                                return tempString;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     *	Default axle function returns the input double value unchanged.
     */
    protected double axleFunction(double yValue) {
        return yValue;
    }

    /**
     *	Default axle function returns the input BigDecimal value unchanged.
     */
    protected BigDecimal axleFunction(BigDecimal yValue) {
        return yValue;
    }

    /**
     *	returns the base-10 exponent of the passed value, or zero for zero.
     */
    protected final int exponentOf(double value) {

        value = Math.abs(value);

        int exp;

        if (value != 0.0) {
            double logExp = Common.log10(value);

            // Round first so a logarithm like 2.9999999999999996 for 1000 still yields 3 rather
            // than truncating to 2.
            exp = ComparePrecision.nearestInteger(logExp);
            // fall back to truncation when the logarithm is not close to an integer
            if (Math.abs(logExp - exp) > 5e-14) {
                logExp = Common.log10(value);
                // The int cast truncates toward zero, so negative logs need one less. For 0.005,
                // log is about -2.301, the cast gives -2, and the result is -3. For 250, log is
                // about 2.398, which gives 2.
                if (logExp < 0)
                    exp = (int)logExp - 1;
                else
                    exp = (int)logExp;
            }
        }
        else
            exp = 0;	// just return zero

        return exp;
    }

    /**
     *	returns the base-10 exponent of the passed value, or zero for zero.
     */
    protected final int exponentOf(BigDecimal value) {

        int exp = 0;

        BigDecimal tempValue;

        value = value.abs();
        if (value.compareTo(BigDecimal.valueOf(0)) != 0) {

            // Values treated as lying in [1, 10) have exponent 0. The third argument is the
            // comparison tolerance.
            if (ComparePrecision.reallyIdenticalOrGreaterDecimal(value,BigDecimal.valueOf(1),BigDecimal.valueOf(1)) &&
                    ComparePrecision.reallySmallerDecimal(value,BigDecimal.valueOf(10),BigDecimal.valueOf(1)))
                return exp;
            else if (value.compareTo(BigDecimal.valueOf(1)) < 0) {
                // Shift the decimal point right until the value reaches 1. For 0.005, the steps
                // are 0.05 then 0.5, so exp is -2 and the method returns -3.
                while ((tempValue = value.movePointRight(1)).compareTo(BigDecimal.valueOf(1)) < 0) {
                    exp--;
                    value = tempValue;
                }
                return exp-1;
            }
            else {
                // Shift the decimal point left while the value stays at least 10. For 2500, the
                // steps are 250 then 25, so exp is 2 and the method returns 3.
                while ((tempValue = value.movePointLeft(1)).compareTo(BigDecimal.valueOf(10)) >= 0) {
                    exp++;
                    value = tempValue;
                }
                return exp+1;
            }
        }
        return exp;
    }

    public abstract com.zalnono.openviz2.fw.ArrayPointFloat3 getExtents();

    // Loads a class using the given string as the qualified name; convenience method
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error so the call can be used inside the
            // expression in checkColorMapOutputDataType.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
