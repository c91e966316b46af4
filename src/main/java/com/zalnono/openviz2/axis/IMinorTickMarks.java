/*
 * Declares the settings for minor tick marks on top of MinorTickMarksElement. It mirrors the major
 * tick mark settings for justification, length, clearance, color, color style, int style, width
 * and element status. It adds a range and a frequency, and it has no ends setting.
 */
package com.zalnono.openviz2.axis;

import java.awt.Color;

public interface IMinorTickMarks extends MinorTickMarksElement
{

	public AxisTickMarkJustificationEnum getJustification();
	public void setJustification(AxisTickMarkJustificationEnum justification);
	
	/**
	 * Range and frequency are the members that set minor tick marks apart from major ones.
	 */
	public AxisMinorTickMarkRangeEnum getRange();	
	public void setRange(AxisMinorTickMarkRangeEnum range);
	
	public int getFrequency();
	public void setFrequency(int frequency);
	
	public double getLength();
	public void setLength(double length);
	
	public double getClearance();
	public void setClearance(double clearance);
	
	public Color getColor();
	public void setColor(Color color);
	
	public AxisColorStyleEnum getColorStyle();
	public void setColorStyle(AxisColorStyleEnum colorStyle);
	
	public int getStyle();
	public void setStyle(int style);
	
	public double getWidth();
	public void setWidth(double lineWidth);
	
	public AxisElementStatusEnum getElement();
	public void setElement(AxisElementStatusEnum element);

	void resetProperty(MinorTickMarksPropertyEnum property);

}
