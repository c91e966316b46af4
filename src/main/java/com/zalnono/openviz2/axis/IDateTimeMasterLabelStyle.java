/*
 * Get and set pairs for the one master label of a date-time axis: its size, status, formats,
 * order, value, placement and text layout. A reset by DateTimeMasterLabelStylePropertyEnum
 * restores them.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

/**
 * The master label of a date-time axis: one label that names the span the axis shows.
 */
public interface IDateTimeMasterLabelStyle
{
	public double getLabelSize();
	public void setLabelSize(double size);
	public AxisElementStatusEnum getLabelElement();
	public void setLabelElement(AxisElementStatusEnum element);
	/**
	 * The element styles each hold one level format, but the master label holds an array of them.
	 */
	public String[] getLabelLevelFormats();
	public void setLabelLevelFormats(String[] format);
	public AxisMasterLabelOrderEnum getLabelOrder();
	public void setLabelOrder(AxisMasterLabelOrderEnum value);
	/**
	 * The label value, like the two positions, is typed as Object, so the interface puts no type
	 * on it.
	 */
	public Object getLabelValue();
	public void setLabelValue(Object value);
	public Object getFirstPosition();
	public void setFirstPosition(Object value);
	public Object getSecondPosition();
	public void setSecondPosition(Object value);
	/**
	 * Each position has its own coordinate units, so the two coordinates can be given in different
	 * units.
	 */
	public AxisCoordinateUnitsEnum getFirstPositionUnits();
	public void setFirstPositionUnits(AxisCoordinateUnitsEnum units);
	public AxisCoordinateUnitsEnum getSecondPositionUnits();
	public void setSecondPositionUnits(AxisCoordinateUnitsEnum units);
	public double getTextAngle();
	public void setTextAngle(double angle);
	public TextHorizontalAlignmentEnum getTextHorizontalAlignment();
	public void setTextHorizontalAlignment(TextHorizontalAlignmentEnum alignment);
	public TextVerticalAlignmentEnum getTextVerticalAlignment();
	public void setTextVerticalAlignment(TextVerticalAlignmentEnum alignment);
	public TextJustificationEnum getTextJustification();
	public void setTextJustification(TextJustificationEnum justification);
	public void resetProperty(DateTimeMasterLabelStylePropertyEnum property);
}
