/*
 * Declares the settings for major tick marks on top of MajorTickMarksElement: justification,
 * length and clearance for placement; color, color style, style and width for drawing; an element
 * status and how the ends are treated. Each setting can be reset by key.
 */
package com.zalnono.openviz2.axis;

import java.awt.Color;

public interface IMajorTickMarks extends MajorTickMarksElement
{
	public AxisTickMarkJustificationEnum getJustification();
	public void setJustification(AxisTickMarkJustificationEnum justification);
	
	public double getLength();
	public void setLength(double length);
	
	public double getClearance();
	public void setClearance(double clearance);
	
	public Color getColor();
	public void setColor(Color color);
	
	public AxisColorStyleEnum getColorStyle();
	public void setColorStyle(AxisColorStyleEnum colorStyle);
	
	/**
	 * Unlike the other settings here, style is a plain int and not an enum.
	 */
	public int getStyle();
	public void setStyle(int style);
	
	public double getWidth();
	public void setWidth(double lineWidth);
	
	public AxisElementStatusEnum getElement();
	public void setElement(AxisElementStatusEnum element);

	/**
	 * Ends is a major-tick-only setting; the minor tick mark interface declares range and
	 * frequency instead.
	 */
	public AxisElementEndsEnum getEnds();
	public void setEnds(AxisElementEndsEnum ends);

	void resetProperty(MajorTickMarksPropertyEnum property);

}
