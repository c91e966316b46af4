package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.math.BigDecimal;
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
    private static final String copyrightNotice = "Copyright 1997-2000 Example Corp";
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
    protected AxisCoordinateEnum _coordinate;
    protected AttributeEnum _direction;
    protected double _inputAngle;
    protected double _outputAngle;
    protected double _a1;
    protected double _a2;
    protected double _b1;
    protected double _b2;
    protected double _c1;
    protected double _c2;
    protected double _d1;
    protected double _d2;
    protected double _e1;
    protected double _e2;
    protected double _f1;
    protected double _f2;
    protected boolean _inputMatrixSpecified;
    protected boolean _outputMatrixSpecified;
    protected int _xPlane;
    protected int _yPlane;
    protected int _zPlane;
    protected int _xTickLinePlane;
    protected int _yTickLinePlane;
    protected int _zTickLinePlane;
    protected AttributeNumber _tickLineCross;
    protected AttributeNumber _referenceCross;
    protected double _tickLinePlaneLevel;
    protected double _planeLevel;
    protected double _referencePlaneLevel;
    protected int _wall;
    protected int _tickLineWall;
    protected double _rollAngle;
    protected AxisEnum _actualAxis;
    protected Class _colorMapInputDataType;
    protected DateTimeAttributes _calendar;
    protected PolygonOverlapUtil _polygonOverlapUtil;
    protected ArrayPointFloat3 _axisExtents;
    protected boolean _measuring;
    protected boolean _labelBoundingBoxes;
    protected boolean _removeBehindAndObscuredLabels;
    protected double _xStart;
    protected double _xEnd;
    protected double _yStart;
    protected double _yEnd;
    protected double _transformedXStart;
    protected double _transformedXEnd;
    protected double _transformedYStart;
    protected double _transformedYEnd;
    protected double _axleStart;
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
    protected double _majorTickMarkBaseStep;
    protected AttributeEnum _majorTickMarkStepOption;
    protected int _majorTickMarkFrequency;
    protected MajorTickMarkData[] _majorTickMarkData;
    protected int _majorTickMarkDataCount;
    /**
     * BigDecimal counterpart of _majorTickMarkBaseStep. The two references below are
     * AttributeObject rather than AttributeNumber, so they can hold a BigDecimal instead of a
     * double.
     */
    protected BigDecimal _currencyMajorTickMarkBaseStep;
    protected AttributeObject _currencyMajorTickMarkNormalizedFirstReference;
    protected AttributeObject _currencyMajorTickMarkNormalizedSecondReference;
    protected boolean _minorTickMarkSpecified;
    protected AttributeEnum _minorTickMarkStepLayout;
    protected MinorTickMarkData[] _minorTickMarkData;
    protected int _minorTickMarkDataCount;
    protected double _minorTickMarkStep;
    protected BigDecimal _currencyMinorTickMarkStep;
    protected double _pointToWorkbox;
    protected boolean _labelSpecified;
    protected LabelUnitTextData[] _labelData;
    protected int _labelDataCount;
    protected int _labelLevelCount;
    protected boolean _labelFormattedText;
    protected boolean _unitSpecified;
    protected LabelUnitTextData[] _unitData;
    protected int _unitDataCount;
    protected int _unitLevelCount;
    protected boolean _unitFormattedText;
    protected boolean _textSpecified;
    protected LabelUnitTextData[] _textData;
    protected int _textDataCount;
    protected boolean _textFormattedText;
    protected boolean _majorTickLineSpecified;
    protected double _majorTickLineTransformedYStart;
    protected double _majorTickLineTransformedYEnd;
    protected boolean _minorTickLineSpecified;
    protected double _minorTickLineTransformedYStart;
    protected double _minorTickLineTransformedYEnd;
    protected AttributeEnum _textMode;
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
    protected AttributeMatrix4x4 _matrix;
    protected AttributeEnum _justification;
    protected AttributeEnum _scaleResolution;
    protected AttributeEnum _axisDimension;
    protected AttributeDataMap _colorMap;
    protected AttributeEnum _colorMapValue;
    protected AxisMapSourceProxy _axisMap;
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
    protected AttributeNumber _parallelCrossOffset;
    protected AttributeNumber _perpendicularCrossOffset;
    protected AttributeEnum _parallelCrossOffsetUnits;
    protected AttributeEnum _perpendicularCrossOffsetUnits;
    protected AttributeEnum _parallelCrossOffsetModifier;
    protected AttributeEnum _perpendicularCrossOffsetModifier;
    protected AttributeEnum _plane;
    protected AttributeEnum _orientation;
    protected AttributeEnum _tickLinePlane;
    protected AttributeNumber _unitFirstPosition;
    protected AttributeNumber _unitSecondPosition;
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
    protected AttributeNumber _majorTickMarkLength;
    protected AttributeNumber _majorTickMarkClearance;
    protected AttributeColor _majorTickMarkColor;
    protected AttributeEnum _majorTickMarkColorStyle;
    protected AttributeNumber _majorTickMarkStyle;
    protected AttributeNumber _majorTickMarkWidth;
    protected AttributeEnum _majorTickMarkElement;
    protected AttributeEnum _majorTickMarkEnds;
    protected AttributeEnum _minorTickMarkJustification;
    protected AttributeEnum _minorTickMarkRange;
    protected AttributeNumber _minorTickMarkFrequency;
    protected AttributeNumber _minorTickMarkLength;
    protected AttributeNumber _minorTickMarkClearance;
    protected AttributeColor _minorTickMarkColor;
    protected AttributeEnum _minorTickMarkColorStyle;
    protected AttributeNumber _minorTickMarkStyle;
    protected AttributeNumber _minorTickMarkWidth;
    protected AttributeEnum _minorTickMarkElement;
    protected AttributeEnum _labelJustification;
    protected AttributeNumber _labelSize;
    protected AttributeNumber _labelTextAngle;
    protected AttributeEnum _restrictLabelBillboardTextAngle;
    protected AttributeEnum _labelTextHorizontalAlignment;
    protected AttributeEnum _labelTextVerticalAlignment;
    protected AttributeEnum _labelTextJustification;
    protected AttributeColor _labelTextColor;
    protected AttributeEnum _labelColorStyle;
    protected AttributeNumber _labelClearance;
    protected AttributeString _labelFontFamily;
    protected AttributeEnum _labelFontStyle;
    protected AttributeEnum _labelFontWeight;
    protected AttributeEnum _labelElement;
    protected AttributeEnum _labelEnds;
    protected AttributeEnum _behindAndObscuredLabels;
    protected AttributeEnum _labelFiltering;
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
    protected AttributeString _textFontFamily;
    protected AttributeEnum _textFontStyle;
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
    protected AttributeString _axisTextFontFamily;
    protected AttributeEnum _axisTextFontStyle;
    protected AttributeEnum _axisTextFontWeight;
    protected AttributeEnum _axisTextTextMode;
    protected AttributeEnum _axisTextBillboardTextSizeMode;
    protected Vector _majorTickLineGeom;
    protected Vector _majorTickLineLineWidth;
    protected Vector _majorTickLineLineStyle;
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
    /**
     * Protected, so only subclasses and classes in this package can call it. The class is
     * abstract, so it cannot be instantiated directly in any case.
     */
    protected AxisBase()
    {
        // Delegates to the String-taking constructor with the literal "AxisBase".
        this("AxisBase");
    }
}
