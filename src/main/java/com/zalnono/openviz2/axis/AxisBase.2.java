package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import java.util.Vector;

// base class for all axis types
public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent
{
    // instance data
    protected AttributeEnum _direction;
    /**
     * Both matrix flags start false in the constructor.
     */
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
    protected AxisEnum _actualAxis;
    protected DateTimeAttributes _calendar;
    protected PolygonOverlapUtil _polygonOverlapUtil;
    /**
     * This is set to null in the constructor.
     */
    protected ArrayPointFloat3 _axisExtents;
    protected boolean _measuring;
    protected boolean _labelBoundingBoxes;
    protected boolean _removeBehindAndObscuredLabels;
    protected double _transformedXStart;
    protected double _transformedYStart;
    protected double _transformedYEnd;
    protected boolean _axleSpecified;
    protected AttributeNumber _majorTickMarkNormalizedFirstReference;
    protected AttributeNumber _majorTickMarkNormalizedSecondReference;
    protected boolean _majorTickMarkSpecified;
    protected AttributeEnum _majorTickMarkBaseLayout;
    protected AttributeEnum _majorTickMarkStepOption;
    /**
     * Each data array is paired with its count field: the array starts null and the count starts
     * at 0.
     */
    protected MajorTickMarkData[] _majorTickMarkData;
    protected int _majorTickMarkDataCount;
    protected AttributeObject _currencyMajorTickMarkNormalizedFirstReference;
    protected AttributeObject _currencyMajorTickMarkNormalizedSecondReference;
    protected boolean _minorTickMarkSpecified;
    protected AttributeEnum _minorTickMarkStepLayout;
    protected MinorTickMarkData[] _minorTickMarkData;
    protected int _minorTickMarkDataCount;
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
    protected boolean _minorTickLineSpecified;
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
}
