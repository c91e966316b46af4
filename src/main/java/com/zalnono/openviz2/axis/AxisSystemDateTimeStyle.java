package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.layout.AxisTimeElementEnum;

import java.awt.Color;
import java.util.Vector;

/**
 * DateTimeStyle contains style attributes that control the
 * layout of date and/or time axes.  When retrieved from a 
 * AxisSystem this is the factory from which
 * you retrieve components that define the DateTime axis style
 * attributes based on TimeElement (Seconds, Minutes, etc.). <p>
 *
 * Getters read the value from the first parent axis; setters
 * apply the value to every parent axis.
 */
class AxisSystemDateTimeStyle implements IDateTimeStyle {

	private static final String copyrightNotice = "Copyright 1997-2000 Sample Graphics Inc";

	/**
	 * Builds one sub-style per time element. DAY, MONTH and QUARTER share a class but are separate
	 * instances, as are SECOND, MINUTE, HOUR and YEAR, so their recorded values never mix. Only
	 * the master label style gets the axis system, for update notices.
	 */
	protected AxisSystemDateTimeStyle(
		AxisSystem t_axisSystem)
	{
		_axisSystem = t_axisSystem;
		_seconds = new AxisSystemDateTimeNumbersStyle(
			AxisTimeElementEnum.SECOND);
		_minutes = new AxisSystemDateTimeNumbersStyle(
			AxisTimeElementEnum.MINUTE);
		_hours = new AxisSystemDateTimeNumbersStyle(
			AxisTimeElementEnum.HOUR);
		_days = new AxisSystemDateTimeNamesStyle(
			AxisTimeElementEnum.DAY);
		_weeks = new AxisSystemDateTimeDesignatorsStyle(
			AxisTimeElementEnum.WEEK);
		_months = new AxisSystemDateTimeNamesStyle(
			AxisTimeElementEnum.MONTH);
		_quarters = new AxisSystemDateTimeNamesStyle(
			AxisTimeElementEnum.QUARTER);
		_years = new AxisSystemDateTimeNumbersStyle(
			AxisTimeElementEnum.YEAR);
		_master = new AxisSystemDateTimeMasterLabelStyle(_axisSystem);

		_customPeriods = new AxisSystemDateTimeCustomPeriodsStyle();
	}

	/**
	 * Adds the parent here and to every sub-style, keeping all parent lists the same length and
	 * order. A Vector allows duplicates, so adding one axis twice makes every setter apply to it
	 * twice.
	 */
	protected void setParent(
		AxisBase	parent)
	{
		_vecParents.addElement(parent);
		_seconds.setParent(parent);
		_minutes.setParent(parent);
		_hours.setParent(parent);
		_days.setParent(parent);
		_weeks.setParent(parent);
		_months.setParent(parent);
		_quarters.setParent(parent);
		_years.setParent(parent);
		_master.setParent(parent);
		_customPeriods.setParent(parent);
	}

	/**
	 * Clears this list and every sub-style's list together. Afterwards each getter fails on
	 * elementAt(0) with ArrayIndexOutOfBoundsException until a parent is added again.
	 */
	protected void removeParents()
	{
		_vecParents.removeAllElements();
		_seconds.removeParents();
		_minutes.removeParents();
		_hours.removeParents();
		_days.removeParents();
		_weeks.removeParents();
		_months.removeParents();
		_quarters.removeParents();
		_years.removeParents();
		_master.removeParents();
		_customPeriods.removeParents();
	}

	/**
	 * Get the Major TickMark TimeElement Type value.
	 */
	public final synchronized AxisTimeElementEnum getMajorTickMarkTimeElement() {
		// Getters read only the first parent. Setters write the same value to all parents, so any
		// one of them stands for the rest. Every parent must be a DateTimeAxisBase, or the cast
		// throws ClassCastException.
		DateTimeAxisBase dta = (DateTimeAxisBase) _vecParents.elementAt(0);
		return(dta.getMajorTickMarkTimeElement());
	}

	/**
	 * Set the Major TickMark TimeElement Type value.
	 *
	 * Major TickMarkTimeElement represents the second, minute,
	 * hour, day, month, or year type used for determining where
	 * to place Major tickmarks.  This combines together with
	 * Major TickMarkDateTimeReference and Major TickMarkDateTime
	 * Step to determine where to place each Major tickmark.
	 *
	 * @param  type  AxisTimeElementEnum constant such as SECOND
	 *	or MINUTE.
	 */
	public final synchronized void setMajorTickMarkTimeElement(
		AxisTimeElementEnum	type)
	{
		// With no parents this does nothing, and the value is not kept anywhere in this object.
		for (int i = 0; i < _vecParents.size(); i++) {
			DateTimeAxisBase dta = (DateTimeAxisBase) _vecParents.elementAt(i);
			dta.setMajorTickMarkTimeElement(type);
		}
	}

	/**
	 * Get the Major TickMark Date Time Reference.
	 */
	public final synchronized Object getMajorTickMarkDateTimeReference(
	) {
		DateTimeAxisBase dta = (DateTimeAxisBase) _vecParents.elementAt(0);
		return(dta.getMajorTickMarkDateTimeReference());
	}

	/**
	 * Set the Major TickMark Date Time Reference.
	 *
	 * This is a reference date and time, the Major Tick marks
	 * begin on this date and time, and they progress forward 
	 * and/or backward in integral steps of Major TickMarkDate
	 * TimeStep TickMarkTimeElements. <p>
	 *
	 * @param  activationDate  A date activation value.
	 */
	public final synchronized void setMajorTickMarkDateTimeReference(
		Object activationDate)
	{
		// The same object is handed to each parent. Nothing is copied here.
		for (int i = 0; i < _vecParents.size(); i++) {
			DateTimeAxisBase dta = (DateTimeAxisBase) _vecParents.elementAt(i);
			dta.setMajorTickMarkDateTimeReference(activationDate);
		}
	}

	/**
	 * Get the Major TickMark Date Time Step.
	 */
	public final synchronized int getMajorTickMarkDateTimeStep() {
		DateTimeAxisBase dta = (DateTimeAxisBase) _vecParents.elementAt(0);
		return(dta.getMajorTickMarkDateTimeStep());
	}

	/**
	 * Set the Major TickMark Date Time Step.
	 *
	 * The major tickmarks progress forward and/or backward from
	 * the reference date and time in integral steps specified by
	 * the Major TickMarkDateTimeStep and Major TickMarkTimeElement
	 * constants. <p>
	 *
	 * @param value an integer value indicating the time step.
	 */
	public final synchronized void setMajorTickMarkDateTimeStep(
		int	value)
	{
		// The step is passed on unchecked. Any range rule belongs to the parent.
		for (int i = 0; i < _vecParents.size(); i++) {
			DateTimeAxisBase dta = (DateTimeAxisBase) _vecParents.elementAt(i);
			dta.setMajorTickMarkDateTimeStep(value);
		}
	}

	public final synchronized AxisLabelAlignmentEnum getLabelAlignment() {
		DateTimeAxisBase dta = (DateTimeAxisBase) _vecParents.elementAt(0);
		return(dta.getLabelAlignment());
	}

	public final synchronized void setLabelAlignment (
		AxisLabelAlignmentEnum	alignment)
	{
		for (int i = 0; i < _vecParents.size(); i++) {
			DateTimeAxisBase dta = (DateTimeAxisBase)
				_vecParents.elementAt(i);
			dta.setLabelAlignment(alignment);
		}
	}

	/**
	 * Get the style of a Saturday tick mark label.
	 */
	public final synchronized Color getSaturdayLabelTextColor()
	{
		DateTimeAxisBase dta = (DateTimeAxisBase) _vecParents.elementAt(0);
		return(dta.getSaturdayLabelTextColor());
	}

	/**
	 * Control the style of a Saturday tick mark label.
	 */
	public final synchronized void setSaturdayLabelTextColor(
		Color	textColor)
	{
		for (int i = 0; i < _vecParents.size(); i++) {
			DateTimeAxisBase dta = (DateTimeAxisBase)
				_vecParents.elementAt(i);
			dta.setSaturdayLabelTextColor(textColor);
		}
	}

	/**
	 * Get the style of a Sunday tick mark label.
	 */
	public final synchronized Color getSundayLabelTextColor()
	{
		DateTimeAxisBase dta = (DateTimeAxisBase) _vecParents.elementAt(0);
		return(dta.getSundayLabelTextColor());
	}

	/**
	 * Control the style of a Sunday tick mark label.
	 */
	public final synchronized void setSundayLabelTextColor(
		Color	textColor)
	{
		for (int i = 0; i < _vecParents.size(); i++) {
			DateTimeAxisBase dta = (DateTimeAxisBase)
				_vecParents.elementAt(i);
			dta.setSundayLabelTextColor(textColor);
		}
	}

	/**
	 * Get the style of a Holiday tick mark label.
	 */
	public final synchronized Color getHolidayLabelTextColor()
	{
		DateTimeAxisBase dta = (DateTimeAxisBase) _vecParents.elementAt(0);
		return(dta.getHolidayLabelTextColor());
	}

	/**
	 * Control the style of a Holiday tick mark label.
	 */
	public final synchronized void setHolidayLabelTextColor(
		Color	textColor)
	{
		for (int i = 0; i < _vecParents.size(); i++) {
			DateTimeAxisBase dta = (DateTimeAxisBase)
				_vecParents.elementAt(i);
			dta.setHolidayLabelTextColor(textColor);
		}
	}

	/**
	 * Get the style of a TimePeriod tick mark label.
	 */
	public final synchronized Color getTimePeriodLabelTextColor()
	{
		DateTimeAxisBase dta = (DateTimeAxisBase) _vecParents.elementAt(0);
		return(dta.getTimePeriodLabelTextColor());
	}

	/**
	 * Control the style of a TimePeriod tick mark label.
	 */
	public final synchronized void setTimePeriodLabelTextColor(
		Color	textColor)
	{
		for (int i = 0; i < _vecParents.size(); i++) {
			DateTimeAxisBase dta = (DateTimeAxisBase)
				_vecParents.elementAt(i);
			dta.setTimePeriodLabelTextColor(textColor);
		}
	}

    /**
     * Get the list of label qualifiers, may be null
     */
	public final synchronized String [] getTimeLabelQualifiers() {
		DateTimeAxisBase dta = (DateTimeAxisBase) _vecParents.elementAt(0);
		return(dta.getTimeLabelQualifiers());
	}

    /**
     * Set a list of label qualifiers.<P>
     * 
     * Set this to null if no label qualifiers are to be used.
     */
	public final synchronized void setTimeLabelQualifiers(
		String []	labelQualifiers)
	{
		// Every parent receives the same array reference. Null means no qualifiers are used.
		for (int i = 0; i < _vecParents.size(); i++) {
			DateTimeAxisBase dta = (DateTimeAxisBase)
				_vecParents.elementAt(i);
			dta.setTimeLabelQualifiers(labelQualifiers);
		}
	}

	/**
	 * getLabelNameFormat
	 * 
	 * Return the style of date/time names used in labels display.<P>
	 * 
	 * @return AxisLabelNameFormatEnum
	 */
	public final synchronized AxisLabelNameFormatEnum getLabelNameFormat()
	{
		DateTimeAxisBase dta = (DateTimeAxisBase) _vecParents.elementAt(0);
		return(dta.getLabelNameFormat());
	}

	/**
	 * setLabelNameFormat
	 * 
	 * Set the style of date/time names used in labels display.<P>
	 * 
	 * @param labelNameFormat the name format of the labels
	 */
	public final synchronized void setLabelNameFormat(
		AxisLabelNameFormatEnum labelNameFormat)
	{
		for (int i = 0; i < _vecParents.size(); i++) {
			DateTimeAxisBase dta = (DateTimeAxisBase)
				_vecParents.elementAt(i);
			dta.setLabelNameFormat(labelNameFormat);
		}
	}

	/**
	 * Retrieve the component that defines the style of the date and time axes
	 * for second-based time elements.
	 */
	public final synchronized IDateTimeNumbersStyle getSeconds()
	{
		// Always returns the same instance. Its setters reach every parent because setParent gave
		// it the same parent list.
		return(_seconds);
	}

	/**
	 * Retrieve the component that defines the style of the date and time axes
	 * for minute-based time elements.
	 */
	public final synchronized IDateTimeNumbersStyle getMinutes()
	{
		return(_minutes);
	}

	/**
	 * Retrieve the component that defines the style of the date and time axes
	 * for hour-based time elements.
	 */
	public final synchronized IDateTimeNumbersStyle getHours()
	{
		return(_hours);
	}

	/**
	 * Retrieve the component that defines the style of the date and time axes
	 * for day-based time elements.
	 */
	public final synchronized IDateTimeNamesStyle getDays()
	{
		return(_days);
	}

	/**
	 * Retrieve the component that defines the style of the date and time axes
	 * for Week-based time elements.
	 */
	public final synchronized IDateTimeDesignatorsStyle getWeeks()
	{
		return(_weeks);
	}

	/**
	 * Retrieve the component that defines the style of the date and time axes
	 * for month-based time elements.
	 */
	public final synchronized IDateTimeNamesStyle getMonths()
	{
		return(_months);
	}

	/**
	 * Retrieve the component that defines the style of the date and time axes
	 * for quarter-based time elements.
	 */
	public final synchronized IDateTimeNamesStyle getQuarters()
	{
		return(_quarters);
	}

	/**
	 * Retrieve the component that defines the style of the date and time axes
	 * for year-based time elements.
	 */
	public final synchronized IDateTimeNumbersStyle getYears()
	{
		return(_years);
	}

	/**
	 * Retrieve the component that defines the style of the master axis
	 * for date and time axes.
	 */
	public final synchronized IDateTimeMasterLabelStyle getMaster()
	{
		// The master style also tells the axis system an update is needed after its label element
		// changes, which the other sub-styles do not.
		return(_master);
	}

	/**
	 * Retrieve the component that defines the style of the date and time axes
	 * for custom periods.
	 */
	public final synchronized IDateTimeCustomPeriodsStyle getCustomPeriods()
	{
		return(_customPeriods);
	}

    /**
     * get indentation algorithm
     * 
     * <p>The indentation algorithm defines the labeling of time label
     * levels.
     */
	public final synchronized TimeElementAlgorithmEnum getTimeElementAlgorithm() {
		DateTimeAxisBase dta = (DateTimeAxisBase) _vecParents.elementAt(0);
		return(dta.getTimeElementAlgorithm());
	}

    /**
     * set indentation algorithm
     * 
     * <p>The indentation algorithm defines the labeling of time label
     * levels.
     */
	public final synchronized void setTimeElementAlgorithm(
		TimeElementAlgorithmEnum	timeElementIndentation)
	{
		for (int i = 0; i < _vecParents.size(); i++) {
			DateTimeAxisBase dta = (DateTimeAxisBase)
				_vecParents.elementAt(i);
			dta.setTimeElementAlgorithm(timeElementIndentation);
		}
	}

    /**
     * get maximum number of time label levels
     */
	public final synchronized int getMaximumlabelLevels()
	{
		DateTimeAxisBase dta = (DateTimeAxisBase) _vecParents.elementAt(0);
		return(dta.getMaximumLabelLevels());
	}

    /**
     * set maximum number of time label levels
     * 
     * @param maxLabelLevels the maximum number of time label levels
     */
	public final synchronized void setMaximumlabelLevels(
		int	maxLabelLevels)
	{
		for (int i = 0; i < _vecParents.size(); i++) {
			DateTimeAxisBase dta = (DateTimeAxisBase)
				_vecParents.elementAt(i);
			dta.setMaximumLabelLevels(maxLabelLevels);
		}
	}

    /**
     * get label level reduction method
     * 
     * <p>The label level reduction indicates the method used to 
     * eliminate time label levels when the number of time label
     * levels needed is greater than the maximum number of time
     * label levels.
     */
	public final synchronized LabelLevelsReductionEnum getLabelLevelsReduction()
	{
		DateTimeAxisBase dta = (DateTimeAxisBase) _vecParents.elementAt(0);
		return(dta.getLabelLevelsReduction());
	}

    /**
     * set label level reduction method
     * 
     * <p>The label level reduction indicates the method used to 
     * eliminate time label levels when the number of time label
     * levels needed is greater than the maximum number of time
     * label levels.
     */
	public final synchronized void setLabelLevelsReduction(
		LabelLevelsReductionEnum	labelLevelsReduction)
	{
		for (int i = 0; i < _vecParents.size(); i++) {
			DateTimeAxisBase dta = (DateTimeAxisBase)
				_vecParents.elementAt(i);
			dta.setLabelLevelsReduction(labelLevelsReduction);
		}
	}

	//
	// Available to package only

	boolean isMasterLabelElementSet() {
		// These package getters report values recorded by the sub-style overrides, not values read
		// from the parents. Each value is null when unset, so test the matching is...Set first.
		return(_master.isMasterLabelElementSet());
	}
		
	AxisElementStatusEnum getMasterLabelElement() {
		return(_master.getMasterLabelElement());
	}
		
	/**
	 * Each query goes to the instance built for that element. For example, asking _seconds for
	 * minute fields would always report unset.
	 */
	boolean isSecondsElementSet() {
		return(_seconds.isSecondElementSet());
	}
		
	AxisElementStatusEnum getSecondsElement() {
		return(_seconds.getSecondElement());
	}
		
	boolean isMinutesElementSet() {
		return(_minutes.isMinuteElementSet());
	}
		
	AxisElementStatusEnum getMinutesElement() {
		return(_minutes.getMinuteElement());
	}
		
	boolean isHoursElementSet() {
		return(_hours.isHourElementSet());
	}
		
	AxisElementStatusEnum getHoursElement() {
		return(_hours.getHourElement());
	}
		
	boolean isDaysElementSet() {
		return(_days.isDayElementSet());
	}
		
	AxisElementStatusEnum getDaysElement() {
		return(_days.getDayElement());
	}
		
	boolean isWeeksElementSet() {
		return(_weeks.isWeekElementSet());
	}
		
	AxisElementStatusEnum getWeeksElement() {
		return(_weeks.getWeekElement());
	}
		
	boolean isMonthsElementSet() {
		return(_months.isMonthElementSet());
	}
		
	AxisElementStatusEnum getMonthsElement() {
		return(_months.getMonthElement());
	}
		
	boolean isQuartersElementSet() {
		return(_quarters.isQuarterElementSet());
	}
		
	AxisElementStatusEnum getQuartersElement() {
		return(_quarters.getQuarterElement());
	}
		
	boolean isYearsElementSet() {
		return(_years.isYearElementSet());
	}
		
	AxisElementStatusEnum getYearsElement() {
		return(_years.getYearElement());
	}
		
	/**
	 * Custom periods keep a single label and unit record, not one per time element.
	 */
	boolean isCustomPeriodsElementSet() {
		return(_customPeriods.isCustomPeriodElementSet());
	}
		
	AxisElementStatusEnum getCustomPeriodsElement() {
		return(_customPeriods.getCustomPeriodElement());
	}
		
	boolean isSecondsUnitSet() {
		return(_seconds.isSecondUnitSet());
	}
		
	AxisElementStatusEnum getSecondsUnit() {
		return(_seconds.getSecondUnit());
	}
		
	boolean isMinutesUnitSet() {
		return(_minutes.isMinuteUnitSet());
	}
		
	AxisElementStatusEnum getMinutesUnit() {
		return(_minutes.getMinuteUnit());
	}
		
	boolean isHoursUnitSet() {
		return(_hours.isHourUnitSet());
	}
		
	AxisElementStatusEnum getHoursUnit() {
		return(_hours.getHourUnit());
	}
		
	boolean isDaysUnitSet() {
		return(_days.isDayUnitSet());
	}
		
	AxisElementStatusEnum getDaysUnit() {
		return(_days.getDayUnit());
	}
		
	boolean isWeeksUnitSet() {
		return(_weeks.isWeekUnitSet());
	}
		
	AxisElementStatusEnum getWeeksUnit() {
		return(_weeks.getWeekUnit());
	}
		
	boolean isMonthsUnitSet() {
		return(_months.isMonthUnitSet());
	}
		
	AxisElementStatusEnum getMonthsUnit() {
		return(_months.getMonthUnit());
	}
		
	boolean isQuartersUnitSet() {
		return(_quarters.isQuarterUnitSet());
	}
		
	AxisElementStatusEnum getQuartersUnit() {
		return(_quarters.getQuarterUnit());
	}
		
	boolean isYearsUnitSet() {
		return(_years.isYearUnitSet());
	}
		
	AxisElementStatusEnum getYearsUnit() {
		return(_years.getYearUnit());
	}
		
	boolean isCustomPeriodsUnitSet() {
		return(_customPeriods.isCustomPeriodUnitSet());
	}
		
	AxisElementStatusEnum getCustomPeriodsUnit() {
		return(_customPeriods.getCustomPeriodUnit());
	}

	//
	// Reset a property of this style back to its default value.
	public final synchronized void resetProperty(
		DateTimeStylePropertyEnum	property)
	{
		// Resets the property on every parent only. The explicitly set flags in the sub-styles are
		// left as they were, so an is...Set getter can still return true after a reset.
		for (int i = 0; i < _vecParents.size(); i++) {
			DateTimeAxisBase dta = (DateTimeAxisBase)
				_vecParents.elementAt(i);
			dta.resetStyle(property);
		}
	}

	//
	// Instance data values (attributes)
	protected Vector _vecParents = new Vector();
	/**
	 * Kept only to hand to the master label style.
	 */
	protected AxisSystem _axisSystem;
	/**
	 * Distinct instances per element even where the class is shared. They are created in the
	 * constructor and never replaced, so the getters return stable references.
	 */
	protected AxisSystemDateTimeNumbersStyle _seconds;
	protected AxisSystemDateTimeNumbersStyle _minutes;
	protected AxisSystemDateTimeNumbersStyle _hours;
	protected AxisSystemDateTimeNamesStyle _days;
	protected AxisSystemDateTimeDesignatorsStyle _weeks;
	protected AxisSystemDateTimeNamesStyle _months;
	protected AxisSystemDateTimeNamesStyle _quarters;
	protected AxisSystemDateTimeNumbersStyle _years;
	protected AxisSystemDateTimeMasterLabelStyle _master;
	protected AxisSystemDateTimeCustomPeriodsStyle _customPeriods;
}
