/*
 * Gathers the settings for a set of axis labels: placement through justification, size, angle and
 * clearance, then text alignment, justification and colour, then font family, style and weight,
 * then element, ends and behind-and-obscured status, and finally filtering. Every setting is a
 * getter and setter pair, and one resetProperty keyed by AxisLabelsPropertyEnum covers them all.
 */
package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import java.awt.Color;

/**
 * Properties of the labels of an axis, or of the labels at one depth of a hierarchical axis.
 */
public interface IAxisLabels extends AxisLabelsElement
{
	public AxisJustificationEnum getJustification();
	public void setJustification(AxisJustificationEnum justification);
	public double getSize();
	public void setSize(double size);
	public double getTextAngle();
	public void setTextAngle(double textAngle);
	/**
	 * The billboard text angle is limited by a range given as an enum constant, not by a numeric
	 * bound.
	 */
	public BillboardTextAngleRangeEnum getRestrictBillboardTextAngle();
	public void setRestrictBillboardTextAngle(BillboardTextAngleRangeEnum restrictBillboardTextAngle);
	public TextHorizontalAlignmentEnum getTextHorizontalAlignment();
	public void setTextHorizontalAlignment(TextHorizontalAlignmentEnum textHorizontalAlignment);
	public TextVerticalAlignmentEnum getTextVerticalAlignment();
	public void setTextVerticalAlignment(TextVerticalAlignmentEnum textVerticalAlignment);
	public TextJustificationEnum getTextJustification();
	public void setTextJustification(TextJustificationEnum textJustification);
	/**
	 * The colour is a java.awt.Color, and a separate colour-style enum is set independently beside
	 * it.
	 */
	public Color getTextColor();
	public void setTextColor(Color color);
	public AxisColorStyleEnum getColorStyle();
	public void setColorStyle(AxisColorStyleEnum colorStyle);
	/**
	 * getLabelClearance has no matching setter here, so it is read-only on this interface, while
	 * getClearance and setClearance form a separate pair.
	 */
	public double getLabelClearance();
	public double getClearance();
	public void setClearance(double clearance);
	public String getFontFamily();
	public void setFontFamily(String fontFamily);
	public FontStyleEnum getFontStyle();
	public void setFontStyle(FontStyleEnum fontStyle);
	public FontWeightEnum getFontWeight();
	public void setFontWeight(FontWeightEnum fontWeight);
	public AxisElementStatusEnum getElement();
	public void setElement(AxisElementStatusEnum element);
	public AxisElementEndsEnum getEnds();
	public void setEnds(AxisElementEndsEnum ends);
	/**
	 * These getters and setters use the same AxisElementStatusEnum type as getElement and
	 * setElement.
	 */
	public AxisElementStatusEnum getBehindAndObscured();
	public void setBehindAndObscured(AxisElementStatusEnum behindAndObscured);
	public LabelFilteringEnum getFiltering();
	public void setFiltering(LabelFilteringEnum filtering);
	public void resetProperty(AxisLabelsPropertyEnum property);
}
