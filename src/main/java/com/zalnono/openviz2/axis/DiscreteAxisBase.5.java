package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.IDataMap;

/**
 * Abstract base class for discrete axes.
 */
public abstract class DiscreteAxisBase extends AxisBase
{
   protected double _xMinOffset;  // tick offset from x min axis edge
   protected double _yMinOffset;  // tick offset from y min axis edge
   protected double _xMaxOffset;  // tick offset from x max axis edge
   protected double _yMaxOffset;  // tick offset from y max axis edge
   protected double _xMinGap;     // tick gap at x min edge
   protected double _yMinGap;     // tick gap at y min edge
   protected double _xMaxGap;     // tick gap at x max edge
   protected double _yMaxGap;     // tick gap at y max edge


    /**
     * Fills in defaults for the unset minor tick mark length, width, line width and clearance,
     * derived from the major tick mark attributes. When minor tick marks, minor tick lines or a
     * color scale axle are drawn, it also sets the minor tick step and step layout and widens the
     * axis offsets and gaps to make room for the minor tick marks.
     */
    protected final void translateMinorTickMarkAttributes()
    {
        Double value = null;
		
        /** Minor tick mark length and width defaulting */
        if (_minorTickMarkLength.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            value = new Double(0.5d * _majorTickMarkLength.getValue().doubleValue());
            // Storing the default with the UNSET mode leaves the attribute unset, so it is derived
            // again on the next pass.
            _minorTickMarkLength.setValue(value, AttributeSourceModeEnum.UNSET);
        }

        if (_minorTickMarkWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            value =  new Double(0.5d * _majorTickMarkWidth.getValue().doubleValue());
            _minorTickMarkWidth.setValue(value, AttributeSourceModeEnum.UNSET);
        }

        /** Minor tick line width defaulting */
        if (_minorTickLineWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
            // This reads the minor tick mark width after it has been defaulted above, so these
            // blocks must stay in this order.
            value =  new Double(_minorTickMarkWidth.getValue().doubleValue());
            _minorTickLineWidth.setValue(value, AttributeSourceModeEnum.UNSET);
        }

        /** Minor tick mark clearance defaulting */
        if (_minorTickMarkClearance.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
        {
           // Clearance is derived from the minor length, so the length must be defaulted first.
           // For example, a major length of 0.1 gives a minor length of 0.05 and a clearance of
           // 0.0125.
           value =  new Double(0.25d * _minorTickMarkLength.getValue().doubleValue());
           _minorTickMarkClearance.setValue(value, AttributeSourceModeEnum.UNSET);
        }

        // Minor tick mark step and step layout values are pre-computed

        IDataMap colorMap = _getColorMap();
        // A color scale axle needs the step only when a color map exists.
        if ((_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE) ||
            ((_axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE) && (colorMap != null)))
        {
            if (_minorTickMarkRange.getValue() ==  AxisMinorTickMarkRangeEnum.EXTENDED)
            {
                if (_majorTickMarkDataCount > 1)
                {
                    // Spacing between the first two major ticks is split into frequency + 1
                    // intervals. For example, majors at 0 and 10 with a frequency of 4 give a step
                    // of 2. The abs keeps the step positive when the data decreases.
                    _minorTickMarkStep = Math.abs(_majorTickMarkData[1].getValue() -
                                                  _majorTickMarkData[0].getValue()) /
                                                 (_minorTickMarkFrequency.getValue().intValue() + 1);
                }
                else
                {
                    // With fewer than two major ticks, half the axle length is used instead. For
                    // example, an axle from 0 to 10 with a frequency of 4 gives a step of 1.
                    _minorTickMarkStep = 0.5d * Math.abs(_axleEnd - _axleStart) /
                                                 (_minorTickMarkFrequency.getValue().intValue() + 1);
                }
                _minorTickMarkStepLayout.setValue(AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP);
            }
            else
            {
                _minorTickMarkStepLayout.setValue(AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP);
            }

            if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE)
            {
                // On an X axis the tick marks extend along y, and on other axes they extend along
                // x.
                if (_direction.getValue() == AxisDirectionEnum.X)
                {
                    if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
                    {
                        // Min extents are negative and max extents are positive. Math.min and
                        // Math.max only widen the current values and never shrink them.
                        _yMinOffset = Math.min(-_minorTickMarkLength.getValue().doubleValue(), _yMinOffset);
                        _yMinGap = Math.min(-_minorTickMarkClearance.getValue().doubleValue(), _yMinGap);
                    }
                    else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
                    {
                        _yMaxOffset = Math.max(_minorTickMarkLength.getValue().doubleValue(), _yMaxOffset);
                        _yMaxGap = Math.max(_minorTickMarkClearance.getValue().doubleValue(), _yMaxGap);
                    }
                    else
                    {
                        // Neither RIGHT nor LEFT, so the mark is centered and half its length and
                        // clearance falls on each side.
                        _yMinOffset = Math.min(-_minorTickMarkLength.getValue().doubleValue() / 2d, _yMinOffset);
                        _yMaxOffset = Math.max(_minorTickMarkLength.getValue().doubleValue() / 2d, _yMaxOffset);
                        _yMinGap = Math.min(-_minorTickMarkClearance.getValue().doubleValue() / 2d, _yMinGap);
                        _yMaxGap = Math.max(_minorTickMarkClearance.getValue().doubleValue() / 2d, _yMaxGap);
                    }
                }
                else
                {
                    if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT)
                    {
                        _xMaxOffset = Math.max(_minorTickMarkLength.getValue().doubleValue(), _xMaxOffset);
                        _xMaxGap = Math.max(_minorTickMarkClearance.getValue().doubleValue(), _xMaxGap);
                    }
                    else if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT)
                    {
                        _xMinOffset = Math.min(-_minorTickMarkLength.getValue().doubleValue(), _xMinOffset);
                        _xMinGap = Math.min(-_minorTickMarkClearance.getValue().doubleValue(), _xMinGap);
                    }
                    else
                    {
                        _xMinOffset = Math.min(-_minorTickMarkLength.getValue().doubleValue() / 2d, _xMinOffset);
                        _xMaxOffset = Math.max(_minorTickMarkLength.getValue().doubleValue() / 2d, _xMaxOffset);
                        _xMinGap = Math.min(-_minorTickMarkClearance.getValue().doubleValue() / 2d, _xMinGap);
                        _xMaxGap = Math.max(_minorTickMarkClearance.getValue().doubleValue() / 2d, _xMaxGap);
                    }
                }
            }
            // Set only when the step layout has been computed above.
            _minorTickMarkSpecified = true;
        }
    }

}
