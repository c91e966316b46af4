package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;

/**
 * Manages axis lines, tick mark lines, and text label properties.
 */
public abstract class AxisBase extends ComponentSceneNode 
  implements IContextDispatched, IAxisComponent
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";


    /////////////////////////////////////////
    // Proxies, Attributes, etc.
    /////////////////////////////////////////

    protected AxisMapSourceProxy _axisMap;
	/**
	 * Per-axis map sources. _getAxisMapSource prefers the one matching _axis over _axisMap
	 * whenever it is connected.
	 */
	protected AxisMapSourceProxy _xAxisMap;
	protected AxisMapSourceProxy _yAxisMap;
	protected AxisMapSourceProxy _zAxisMap;

    protected AttributeEnum       _axis;
    protected AttributeEnum       _axisOrder;

    protected AttributeObject     _firstTextPosition;
    protected AttributeObject     _secondTextPosition;
    protected AttributeEnum       _firstTextPositionUnits;
    protected AttributeEnum       _secondTextPositionUnits;
    protected AttributeString     _textText;
    protected AttributeEnum       _textJustification;
    protected AttributeNumber     _textSize;
    protected AttributeEnum       _textTextHorizontalAlignment;
    protected AttributeEnum       _textTextVerticalAlignment;
    protected AttributeEnum       _textTextJustification;
    protected AttributeNumber     _textTextAngle;
    protected AttributeEnum       _restrictTextBillboardTextAngle;
    protected AttributeColor      _textTextColor;
    protected AttributeEnum       _textColorStyle;
    protected AttributeNumber     _textClearance;
    protected AttributeString     _textFontFamily;
    protected AttributeEnum       _textFontStyle;
    protected AttributeEnum       _textFontWeight;
    protected AttributeEnum       _textElement;

    protected AttributeColor      _majorTickLineColor;
    protected AttributeEnum       _majorTickLineColorStyle;
    protected AttributeNumber     _majorTickLineStyle;
    protected AttributeNumber     _majorTickLineWidth;
    protected AttributeEnum       _majorTickLineElement;
    protected AttributeEnum       _majorTickLineEnds;
    protected AttributeColor      _minorTickLineColor;
    protected AttributeEnum       _minorTickLineColorStyle;
    protected AttributeNumber     _minorTickLineStyle;
    protected AttributeNumber     _minorTickLineWidth;
    protected AttributeEnum       _minorTickLineElement;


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
        int offet = AxisTextPropertyEnum.FIRST_POSITION.getValue();
        boolean bAtLeastOneReset = false;
        for(int i = first; i <= last; i++)
        {
          // The source mode is read before resetValue runs, so the flag records whether a user
          // setting is being discarded. Once the flag is true, the || skips further mode reads,
          // but every attribute in the range is still reset.
          bAtLeastOneReset = (bAtLeastOneReset ||
                  attr[i-offet].getLocalSourceMode() ==
                      AttributeSourceModeEnum.SET_BY_USER);
          attr[i-offet].resetValue();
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

        int offet = MajorTickLinesPropertyEnum.COLOR.getValue();
        boolean bAtLeastOneReset = false;
        for(int i = first; i <= last; i++)
        {
          bAtLeastOneReset = (bAtLeastOneReset ||
                  attr[i-offet].getLocalSourceMode() ==
                      AttributeSourceModeEnum.SET_BY_USER);
          attr[i-offet].resetValue();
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

        int offet = MinorTickLinesPropertyEnum.COLOR.getValue();
        boolean bAtLeastOneReset = false;
        for(int i = first; i <= last; i++)
        {
          bAtLeastOneReset = (bAtLeastOneReset ||
                  attr[i-offet].getLocalSourceMode() ==
                      AttributeSourceModeEnum.SET_BY_USER);
          attr[i-offet].resetValue();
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
}
