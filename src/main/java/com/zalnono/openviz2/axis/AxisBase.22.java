package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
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
import java.util.Date;

/**
 * Base for axis components: holds the attribute state shared by axes and builds the minor tick
 * line geometry and the cross coordinates used to place the axis.
 */
public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent {

    protected AttributeNumber _firstCross;
    protected AttributeNumber _secondCross;
    protected AxisCoordinateEnum _coordinate;
    protected AttributeEnum _direction;
    protected AttributeEnum _axis;
    protected AttributeObject _firstCrossPosition;
    protected AttributeObject _secondCrossPosition;
    protected AttributeEnum _firstCrossPositionUnits;
    protected AttributeEnum _secondCrossPositionUnits;
    protected AttributeEnum _minorTickMarkStepLayout;
        /*!
    * \brief the minor tick mark data
    *
    * an instance of MinorTickMarkData[] which contains the minor tick mark data.
    * minor tick marks are constructed using the info contained in the MinorTickMarkData
    * contained in this c_array.
    */
    protected MinorTickMarkData[] _minorTickMarkData; ///<an instance of MinorTickMarkData[]*/

    /*!
     * \brief number of minor tick mark data objects contained in _minorTickMarkData
     */
    protected int _minorTickMarkDataCount;  ///number of MinorTickMarkData objects contained in \p _minorTickMarkData
    /**
     * Start and end offsets across the axis for every minor tick line; each tick gets one point at
     * each offset, so together they set the tick length.
     */
    protected double _minorTickLineTransformedYStart;
    protected double _minorTickLineTransformedYEnd;
    protected AttributeEnum _axisDimension;
    protected DateTimeAttributes _calendar;
    /**
     * When true, tick generation only passes the computed points to updateAxisExtents and builds
     * no geometry.
     */
    protected boolean _measuring;
    /**
     * Added to every tick position after scaling, so it acts as the origin along the axle
     * direction.
     */
    protected double _transformedXStart;

    /**
     * Length that the normalized 0..1 position is scaled to in the four step layouts that
     * normalize.
     */
    protected double _transformedXEnd;
    protected double _axleStart;
    protected double _axleEnd;
    protected BigDecimal _currencyAxleStart;
    protected BigDecimal _currencyAxleEnd;

    protected double _tickLinePlaneLevel;

    /**
     * Index into XWALL, YWALL and ZWALL, so it must lie in 0..5.
     */
    protected int _tickLineWall;    //tickLines' wall

    protected int _xPlane;
    protected int _yPlane;
    protected AxisEnum _actualAxis;
    protected Class _colorMapInputDataType;
    protected AttributeColor _minorTickLineColor;

    /*!
    * \brief the minor tick line color style
    *
    * an instance of AttributeEnum which contains the axes component's minor tick line color style.
    */
    protected AttributeEnum _minorTickLineColorStyle;

    /*!
     * \brief the minor tick line line style
     *
     * an instance of Attribute which contains the axes component's minor tick line line style.
     */
    protected AttributeNumber _minorTickLineStyle;

    /*!
     * \brief the minor tick line width
     *
     * an instance of Attribute which contains the axes component's minor tick line width.
     */
    protected AttributeNumber _minorTickLineWidth;

    protected GeometrySceneNode _minorTickLineGeom;
    protected AttributeNumber _minorTickLineLineWidth;
    protected AttributeNumber _minorTickLineLineStyle;
    protected AttributeColor _minorTickLineLineColor;

    /*!
    * \brief 1-based coordinate slots for each tick line wall
    *
    * used to place the generated tick line points on the wall given by _tickLineWall
    */
    protected static final int XWALL[] = {2, 1, 1, 3, 3, 2};
    protected static final int YWALL[] = {3, 3, 2, 2, 1, 1};
    protected static final int ZWALL[] = {1, 2, 3, 1, 2, 3};

    // coefficients mapping an axis position (_d1, _d2) and a tick offset (_e1, _e2)
    // plus an origin (_f1, _f2) onto the two in-plane coordinates of the tick line wall
    protected double _d1;
    protected double _d2;
    protected double _e1;
    protected double _e2;
    protected double _f1;
    protected double _f2;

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
                                axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP);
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

}
