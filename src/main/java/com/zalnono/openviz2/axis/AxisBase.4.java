package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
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
 * This base for axis components owns one attribute object per axle, major tick mark, minor tick
 * mark and label property. Each getter and setter pair reads or writes one of these attributes,
 * and the reset methods restore a group of them to their defaults.
 */
public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched,IAxisComponent
{
	private final static String copyrightNotice="Copyright 1997-2000 Example Vendor";
	
	
	// Axle component attributes.
	protected AttributeColor _axleColor;
	protected AttributeEnum _axleColorStyle;
	protected AttributeNumber _axleStyle;
	protected AttributeNumber _axleWidth;
	protected AttributeEnum _axleElement;


	// Major tick mark component attributes.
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

	
	// Minor tick mark component attributes.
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

	
	// Label component attributes.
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

	
	
}
