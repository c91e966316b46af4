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
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.math.BigDecimal;
import java.util.Date;

public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent {
    /**
     * Each wall index 0 to 5 picks a column across XWALL, YWALL and ZWALL, and each column is a
     * permutation of 1, 2, 3. For example, wall 0 puts the axle's x in slot 2, its y in slot 3 and
     * the plane level in slot 1. _wall must stay within 0 to 5.
     */
    protected static final int[] XWALL = { 2, 1, 1, 3, 3, 2 };
    protected static final int[] YWALL = { 3, 3, 2, 2, 1, 1 };
    protected static final int[] ZWALL = { 1, 2, 3, 1, 2, 3 };

    protected AxisCoordinateEnum _coordinate;
    protected double _d1;
    protected double _d2;
    protected double _e1;
    protected double _e2;
    protected double _f1;
    protected double _f2;
    protected double _planeLevel;
    protected int _wall;
    protected Class _colorMapInputDataType;
    protected DateTimeAttributes _calendar;
    protected boolean _measuring;
    protected double _xStart;
    protected double _xEnd;
    protected double _yStart;
    protected double _yEnd;
    protected double _transformedXStart;
    protected double _transformedXEnd;
    protected double _transformedYStart;
    protected double _axleStart;
    protected double _axleEnd;
    protected BigDecimal _currencyAxleStart;
    protected BigDecimal _currencyAxleEnd;
    protected AttributeEnum _majorTickMarkStepOption;
    protected MajorTickMarkData[] _majorTickMarkData;
    protected int _majorTickMarkDataCount;
    protected AttributeEnum _minorTickMarkStepLayout;
    protected MinorTickMarkData[] _minorTickMarkData;
    protected int _minorTickMarkDataCount;
    protected AttributeColor _axleColor;
    protected AttributeEnum _axleColorStyle;
    protected AttributeNumber _axleStyle;
    protected AttributeNumber _axleWidth;
    protected GeometrySceneNode _axleGeom;
    protected AttributeNumber _axleLineWidth;
    protected AttributeNumber _axleLineStyle;
    protected AttributeColor _axleLineColor;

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
                    while ((!_majorTickMarkData[majorIndex].isShared()) && majorIndex < _majorTickMarkDataCount)
                        majorIndex++;
                    makeStep = _majorTickMarkData[majorIndex].isShared();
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
                                            28, BigDecimal.ROUND_HALF_UP).doubleValue();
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
                                                        .subtract(axleFunction(_currencyAxleStart)), 28,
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
}
