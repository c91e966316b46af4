package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.math.BigDecimal;
import java.util.Vector;

/**
 * Base for all Axis object components of any coordinate type.
 */
public abstract class AxisBase
        extends
            ComponentSceneNode

        implements
            IContextDispatched,
            IAxisComponent {

    // 1-based world coordinate indices used for each tick line wall
    protected static final int[] XWALL = { 2, 1, 1, 3, 3, 2 };

    /**
     * Each wall index 0..5 picks one column of XWALL, YWALL and ZWALL, and the three values in a
     * column are always a permutation of 1, 2 and 3. For example, wall 0 gives x→2, y→3, z→1. The
     * first transformed value is then written to world y, the second to world z, and the plane
     * level to world x.
     */
    protected static final int[] YWALL = { 3, 3, 2, 2, 1, 1 };

    protected static final int[] ZWALL = { 1, 2, 3, 1, 2, 3 };

    /**
     * CURRENCY selects the BigDecimal values and axle ends; every other coordinate type uses the
     * double ones.
     */
    protected AxisCoordinateEnum _coordinate;

    // Axis-to-wall transform:
    // first  = x * _d1 + y * _e1 + _f1
    // second = x * _d2 + y * _e2 + _f2
    protected double _d1;

    protected double _d2;

    protected double _e1;

    protected double _e2;

    protected double _f1;

    protected double _f2;

    /**
     * This value is written to the third, wall-normal coordinate of every tick line point.
     */
    protected double _tickLinePlaneLevel;

    /**
     * Index 0..5 into XWALL, YWALL and ZWALL.
     */
    protected int _tickLineWall;

    /**
     * Compared by identity with Date and BigDecimal to choose what kind of input the color map
     * receives. Any other value falls back to double input.
     */
    protected Class _colorMapInputDataType;

    protected DateTimeAttributes _calendar;

    /**
     * When true, tick line points only feed updateAxisExtents.
     */
    protected boolean _measuring;

    /**
     * The active (transformed and normalized) "end" of the major tick line set.
     * Major tick lines do not extend past the active axle area from "end" to
     * "end"
     */
    protected double _transformedXStart;

    /**
     * The active (transformed and normalized) "end" of the major tick line set.
     * Major tick lines do not extend past the active axle area from "end" to
     * "end"
     */
    protected double _transformedXEnd;

    /**
     * The axle minimum data value (unmapped). This applies directly to the
     * major tick marks.
     */
    protected double _axleStart;

    /**
     * The axle maximum data value (unmapped). This applies directly to the
     * major tick marks.
     */
    protected double _axleEnd;

    /*
     * The axle minimum currency value. This applies directly to the major
     * tick marks.
     */
    protected BigDecimal _currencyAxleStart;

    /*
     * The axle maximum currency value. This applies directly to the major
     * tick marks.
     */
    protected BigDecimal _currencyAxleEnd;

    /**
     * STEP normalizes tick values against the axle range. Any other value places ticks at their
     * raw values.
     */
    protected AttributeEnum _majorTickMarkStepOption;

    /**
     * The major tick mark data to be used in constructing the various tick mark
     * component parts
     */
    protected MajorTickMarkData[] _majorTickMarkData;

    /**
     * The major tick mark data count
     */
    protected int _majorTickMarkDataCount;

    /**
     * The transformed Y-coordinate to start plotting Major tick lines.
     */
    protected double _majorTickLineTransformedYStart;

    /**
     * The transformed Y-coordinate to end plotting Major tick lines.
     */
    protected double _majorTickLineTransformedYEnd;

    protected AttributeColor _majorTickLineColor;

    protected AttributeEnum _majorTickLineColorStyle;

    protected AttributeNumber _majorTickLineStyle;

    protected AttributeEnum _majorTickLineEnds;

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

    /**
     * Lazily filled cache for the BigDecimal class used in color-map input checks.
     */
    static Class bigDecimalClass;

    /**
     * Lazily filled cache for the Date class used in color-map input checks.
     */
    static Class dateClass;
    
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
                                                axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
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
                                .addNodeData((DataArrayBase) dabColor);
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
                                                axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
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
                            .addNodeData((DataArrayBase) dabColor);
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
}
