/*
 * Keeps the major tick mark interval, the label colors and naming, and the label level limits of a
 * date-time axis. Numbers styles serve seconds, minutes, hours and years, and names styles serve
 * days, months and quarters. Weeks have a designators style, and the master label and custom
 * periods have their own. resetProperty restores properties named by DateTimeStylePropertyEnum.
 */
package com.zalnono.openviz2.axis;

/**
 * Tick marks and labels of a date-time axis, with one sub-style per time element.
 */
public interface IDateTimeStyle
{
	/**
	 * The interval is given by a time element from the layout package, an Object reference point
	 * and an integer step.
	 */
	public com.zalnono.openviz2.layout.AxisTimeElementEnum getMajorTickMarkTimeElement();
	public void setMajorTickMarkTimeElement(com.zalnono.openviz2.layout.AxisTimeElementEnum majorTickMarkTimeElement);
	public Object getMajorTickMarkDateTimeReference();
	public void setMajorTickMarkDateTimeReference(Object majorTickMarkDateTimeReference);
	public int getMajorTickMarkDateTimeStep();
	public void setMajorTickMarkDateTimeStep(int majorTickMarkDateTimeStep);
	public AxisLabelAlignmentEnum getLabelAlignment();
	public void setLabelAlignment(AxisLabelAlignmentEnum labelAlignment);
	/**
	 * Separate text colors single out Saturday, Sunday, holiday and time period labels.
	 */
	public java.awt.Color getSaturdayLabelTextColor();
	public void setSaturdayLabelTextColor(java.awt.Color saturdayLabelTextColor);
	public java.awt.Color getSundayLabelTextColor();
	public void setSundayLabelTextColor(java.awt.Color sundayLabelTextColor);
	public java.awt.Color getHolidayLabelTextColor();
	public void setHolidayLabelTextColor(java.awt.Color holidayLabelTextColor);
	public java.awt.Color getTimePeriodLabelTextColor();
	public void setTimePeriodLabelTextColor(java.awt.Color timePeriodLabelTextColor);
	public java.lang.String[] getTimeLabelQualifiers();
	public void setTimeLabelQualifiers(java.lang.String[] timeLabelQualifiers);
	public AxisLabelNameFormatEnum getLabelNameFormat();
	public void setLabelNameFormat(AxisLabelNameFormatEnum labelNameFormat);
	public IDateTimeNumbersStyle getSeconds();
	public IDateTimeNumbersStyle getMinutes();
	public IDateTimeNumbersStyle getHours();
	public IDateTimeNamesStyle getDays();
	public IDateTimeDesignatorsStyle getWeeks();
	public IDateTimeNamesStyle getMonths();
	public IDateTimeNamesStyle getQuarters();
	public IDateTimeNumbersStyle getYears();
	public IDateTimeMasterLabelStyle getMaster();
	public IDateTimeCustomPeriodsStyle getCustomPeriods();
	public TimeElementAlgorithmEnum getTimeElementAlgorithm();
	public void setTimeElementAlgorithm(TimeElementAlgorithmEnum timeElementAlgorithm);
	public int getMaximumlabelLevels();
	public void setMaximumlabelLevels(int maximumLabelLevels);
	public LabelLevelsReductionEnum getLabelLevelsReduction();
	public void setLabelLevelsReduction(LabelLevelsReductionEnum labelLevelsReduction);
	public void resetProperty(DateTimeStylePropertyEnum enumProperty);
}
