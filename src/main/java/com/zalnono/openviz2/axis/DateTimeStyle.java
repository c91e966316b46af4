package com.zalnono.openviz2.axis;

//---------------------------------------------------------------------------
/**
 * The global style (label size, unit size, etc) for a DateTimeAxis.
 * Every setting is forwarded to the parent axis.
 * @see com.zalnono.openviz2.axis.IDateTimeStyle
 */
class DateTimeStyle implements IDateTimeStyle
  {
    
	private static final java.lang.String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * The single axis that receives every setting. This object keeps no copy of any value, so each
	 * getter reflects the parent's current state.
	 */
	protected DateTimeAxisBase _parent;
	protected DateTimeNumbersStyle _seconds;
	protected DateTimeNumbersStyle _minutes;
	protected DateTimeNumbersStyle _hours;
	protected DateTimeNamesStyle _days;
	protected DateTimeDesignatorsStyle _weeks;
	protected DateTimeNamesStyle _months;
	protected DateTimeNamesStyle _quarters;
	protected DateTimeNumbersStyle _years;
	protected DateTimeMasterLabelStyle _master;
	protected DateTimeCustomPeriodsStyle _customPeriods;

//---------------------------------------------------------------------------

	protected DateTimeStyle(DateTimeAxisBase parent)
	{
		super();
		_parent = parent;
		// Each sub-style is created once, bound to the same parent and to its own element. The
		// getters below return these same instances, so changes made through them reach the parent
		// axis.
		_seconds = new DateTimeNumbersStyle(_parent, com.zalnono.openviz2.layout.AxisTimeElementEnum.SECOND);
		_minutes = new DateTimeNumbersStyle(_parent, com.zalnono.openviz2.layout.AxisTimeElementEnum.MINUTE);
		_hours = new DateTimeNumbersStyle(_parent, com.zalnono.openviz2.layout.AxisTimeElementEnum.HOUR);
		// Days, months and quarters use the names style, weeks use the designators style, and
		// seconds, minutes, hours and years use the numbers style.
		_days = new DateTimeNamesStyle(_parent, com.zalnono.openviz2.layout.AxisTimeElementEnum.DAY);
		_weeks = new DateTimeDesignatorsStyle(_parent, com.zalnono.openviz2.layout.AxisTimeElementEnum.WEEK);
		_months = new DateTimeNamesStyle(_parent, com.zalnono.openviz2.layout.AxisTimeElementEnum.MONTH);
		_quarters = new DateTimeNamesStyle(_parent, com.zalnono.openviz2.layout.AxisTimeElementEnum.QUARTER);
		_years = new DateTimeNumbersStyle(_parent, com.zalnono.openviz2.layout.AxisTimeElementEnum.YEAR);
		// The master label and custom periods styles take only the parent, with no time element.
		_master = new DateTimeMasterLabelStyle(_parent);
		_customPeriods = new DateTimeCustomPeriodsStyle(_parent);
	}

//---------------------------------------------------------------------------

	/**
	 * The element for which major tick marks are drawn in time axes.
	*/
	public final synchronized com.zalnono.openviz2.layout.AxisTimeElementEnum getMajorTickMarkTimeElement()
	{
		// Forwarded as is. The lock taken is this style object, not the parent, so direct calls on
		// the parent are not serialized with these.
		return _parent.getMajorTickMarkTimeElement();
	}

	/**
	 * The element for which major tick marks are drawn in time axes.
	*/
	public final synchronized void setMajorTickMarkTimeElement(com.zalnono.openviz2.layout.AxisTimeElementEnum majorTickMarkTimeElement)
	{
		_parent.setMajorTickMarkTimeElement(majorTickMarkTimeElement);
	}

	/**
	 * The reference time and date for major tick marks on a DateTimeAxis.
	*/
	public final synchronized Object getMajorTickMarkDateTimeReference()
	{
		return _parent.getMajorTickMarkDateTimeReference();
	}

	/**
	 * The reference time and date for major tick marks on a DateTimeAxis.
	*/
	public final synchronized void setMajorTickMarkDateTimeReference(Object majorTickMarkDateTimeReference)
	{
		_parent.setMajorTickMarkDateTimeReference(majorTickMarkDateTimeReference);
	}

	/**
	 * The step size for major tick marks on a DateTimeAxis.
	*/
	public final synchronized int getMajorTickMarkDateTimeStep()
	{
		return _parent.getMajorTickMarkDateTimeStep();
	}

	/**
	 * The step size for major tick marks on a DateTimeAxis.
	*/
	public final synchronized void setMajorTickMarkDateTimeStep(int majorTickMarkDateTimeStep)
	{
		_parent.setMajorTickMarkDateTimeStep(majorTickMarkDateTimeStep);
	}

	/**
	 * The alignment of labels along the axis.
	*/
	public final synchronized AxisLabelAlignmentEnum getLabelAlignment()
	{
		return _parent.getLabelAlignment();
	}

	/**
	 * The alignment of labels along the axis.
	*/
	public final synchronized void setLabelAlignment(AxisLabelAlignmentEnum labelAlignment)
	{
		_parent.setLabelAlignment(labelAlignment);
	}

	/**
	 * The text color for Saturday labels along the axis.
	*/
	public final synchronized java.awt.Color getSaturdayLabelTextColor()
	{
		return _parent.getSaturdayLabelTextColor();
	}

	/**
	 * The text color for Saturday labels along the axis.
	*/
	public final synchronized void setSaturdayLabelTextColor(java.awt.Color saturdayLabelTextColor)
	{
		_parent.setSaturdayLabelTextColor(saturdayLabelTextColor);
	}

	/**
	 * The text color for Sunday labels along the axis.
	*/
	public final synchronized java.awt.Color getSundayLabelTextColor()
	{
		return _parent.getSundayLabelTextColor();
	}

	/**
	 * The text color for Sunday labels along the axis.
	*/
	public final synchronized void setSundayLabelTextColor(java.awt.Color sundayLabelTextColor)
	{
		_parent.setSundayLabelTextColor(sundayLabelTextColor);
	}

	/**
	 * The text color for Holiday labels along the axis.
	*/
	public final synchronized java.awt.Color getHolidayLabelTextColor()
	{
		return _parent.getHolidayLabelTextColor();
	}

	/**
	 * The text color for Holiday labels along the axis.
	*/
	public final synchronized void setHolidayLabelTextColor(java.awt.Color holidayLabelTextColor)
	{
		_parent.setHolidayLabelTextColor(holidayLabelTextColor);
	}

	/**
	 * The text color for labels along the axis which flag time periods.
	*/
	public final synchronized java.awt.Color getTimePeriodLabelTextColor()
	{
		return _parent.getTimePeriodLabelTextColor();
	}

	/**
	 * The text color for labels along the axis which flag time periods.
	*/
	public final synchronized void setTimePeriodLabelTextColor(java.awt.Color timePeriodLabelTextColor)
	{
		_parent.setTimePeriodLabelTextColor(timePeriodLabelTextColor);
	}

	/**
	 * The qualifier list to limit the displayed labels along the axis.
	*/
	public final synchronized java.lang.String[] getTimeLabelQualifiers()
	{
		// Returns whatever array the parent returns; no copy is made here.
		return _parent.getTimeLabelQualifiers();
	}

	/**
	 * The qualifier list to limit the displayed labels along the axis.
	*/
	public final synchronized void setTimeLabelQualifiers(java.lang.String[] timeLabelQualifiers)
	{
		// Passed straight to the parent, which handles null and empty arrays.
		_parent.setTimeLabelQualifiers(timeLabelQualifiers);
	}

	/**
	 * The format of name text labels along the axis.
	*/
	public final synchronized AxisLabelNameFormatEnum getLabelNameFormat()
	{
		return _parent.getLabelNameFormat();
	}

	/**
	 * The format of name text labels along the axis.
	*/
	public final synchronized void setLabelNameFormat(AxisLabelNameFormatEnum labelNameFormat)
	{
		_parent.setLabelNameFormat(labelNameFormat);
	}

	/**
	 * The style settings for the seconds time element.
	*/
	public final synchronized IDateTimeNumbersStyle getSeconds()
	{
		// Always the same instance built in the constructor, never null.
		return _seconds;
	}

	/**
	 * The style settings for the minutes time element.
	*/
	public final synchronized IDateTimeNumbersStyle getMinutes()
	{
		return _minutes;
	}

	/**
	 * The style settings for the hours time element.
	*/
	public final synchronized IDateTimeNumbersStyle getHours()
	{
		return _hours;
	}

	/**
	 * The style settings for the days time element.
	*/
	public final synchronized IDateTimeNamesStyle getDays()
	{
		return _days;
	}

	/**
	 * The style settings for the weeks time element.
	*/
	public final synchronized IDateTimeDesignatorsStyle getWeeks()
	{
		return _weeks;
	}

	/**
	 * The style settings for the months time element.
	*/
	public final synchronized IDateTimeNamesStyle getMonths()
	{
		return _months;
	}

	/**
	 * The style settings for the quarters time element.
	*/
	public final synchronized IDateTimeNamesStyle getQuarters()
	{
		return _quarters;
	}

	/**
	 * The style settings for the years time element.
	*/
	public final synchronized IDateTimeNumbersStyle getYears()
	{
		return _years;
	}

	/**
	 * The style settings for the master label.
	*/
	public final synchronized IDateTimeMasterLabelStyle getMaster()
	{
		return _master;
	}

	/**
	 * The style settings for the custom time periods.
	*/
	public final synchronized IDateTimeCustomPeriodsStyle getCustomPeriods()
	{
		return _customPeriods;
	}

	/**
	 * The algorithm used to get the time labels on DateTimeAxes.
	*/
	public final synchronized TimeElementAlgorithmEnum getTimeElementAlgorithm()
	{
		return _parent.getTimeElementAlgorithm();
	}

	/**
	 * The algorithm used to get the time labels on DateTimeAxes.
	*/
	public final synchronized void setTimeElementAlgorithm(TimeElementAlgorithmEnum timeElementAlgorithm)
	{
		_parent.setTimeElementAlgorithm(timeElementAlgorithm);
	}

	/**
	 * The number of levels of the labels and tick marks for the DateTimeAxes.
	*/
	public final synchronized int getMaximumlabelLevels()
	{
		// The method name differs in case from the parent's getMaximumLabelLevels. Callers and
		// bean introspection see this spelling, so renaming it changes the public property name.
		return _parent.getMaximumLabelLevels();
	}

	/**
	 * The number of levels of the labels and tick marks for the DateTimeAxes.
	*/
	public final synchronized void setMaximumlabelLevels(int maximumLabelLevels)
	{
		_parent.setMaximumLabelLevels(maximumLabelLevels);
	}

	/**
	 * The algorithm used when reducing the label levels on DateTimeAxes.
	*/
	public final synchronized LabelLevelsReductionEnum getLabelLevelsReduction()
	{
		return _parent.getLabelLevelsReduction();
	}

	/**
	 * The algorithm used when reducing the label levels on DateTimeAxes.
	*/
	public final synchronized void setLabelLevelsReduction(LabelLevelsReductionEnum labelLevelsReduction)
	{
		_parent.setLabelLevelsReduction(labelLevelsReduction);
	}

	/**
	 * Call this method to reset a style property to its default value.
	 * @param enumProperty A member of <code>DateTimeStylePropertyEnum</code>
	 *
	 * @see com.zalnono.openviz2.axis.DateTimeStylePropertyEnum
	*/
	public final synchronized void resetProperty(DateTimeStylePropertyEnum enumProperty)
	{
		// Only axis-wide properties reset here. Per-element settings are reset through each
		// sub-style's own resetProperty.
		_parent.resetStyle(enumProperty);
	}

}
