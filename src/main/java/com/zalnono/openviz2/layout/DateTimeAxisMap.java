package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentBase;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.DataCollectionEnum;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.ICellSetCollection;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IDateTimeAxisMapUtil;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.IMesh;

import java.util.Arrays;
import java.util.Date;

/**
* DateTimeAxisMap dataflow component.
* It maps date-time values onto coordinates, linearly between a start and
* an end date-time.
* <P>
* The start and end date-times are taken from the selected data array(s) of
* the input field, unless both the <i>startDateTime</i> and
* <i>endDateTime</i> properties are set by the application. If only one of
* them is set, only the other one is taken from the input data. A start or
* end date-time is a <code>java.util.Date</code> or a String that
* DateTimeAttributes can read.
* <P>
* The start date-time is mapped to the <i>startCoordinate</i> (default 0) and
* the end date-time to the <i>endCoordinate</i> (default 1); the start
* coordinate may be larger than the end coordinate.
* <P>
* Time can be left out of the time line:
* <UL>
* <LI><i>weekendStatus</i>: with ELIMINATE_WEEKENDS Saturdays and Sundays
* (with ELIMINATE_SATURDAYS or ELIMINATE_SUNDAYS only these days) have no
* length on the axis, so a Friday evening and the following Monday morning are
* adjacent.
* <LI><i>holidayStatus</i>: with ELIMINATE_HOLIDAYS the days given by
* <i>holidayDates</i> have no length on the axis.
* <LI><i>timePeriodStatus</i>: with ELIMINATE_TIME_PERIODS the times of day
* given by <i>timePeriods</i>, as (start, end) pairs whose date parts are
* ignored, have no length on the axis on every day. Both limits of a period
* are inclusive to the second, so 00:00:00 to 07:59:59 leaves out the first
* eight hours of each day.
* </UL>
* The other status values keep that time on the axis. When nothing is left
* out, the map is linear in the milliseconds of the dates. Otherwise it is
* linear in compressed days: every day that is kept is one unit long, and the
* times of day that are kept share that unit evenly.
* <P>
* The output axis map also offers the conversions between uncompressed and
* compressed time elements (IDateTimeAxisMapUtil) on which binned date-time
* maps and date-time axes build. The <i>firstQuarterMonth</i> property sets
* the month that starts the first quarter for the QUARTER time element.
* <P>
* The output axis map is created once with the component and reads the
* current properties each time it is used.
*
* @see IFieldSource
* @see AxisMapSource
*/
public class DateTimeAxisMap extends ComponentBase implements ISimpleDispatched
{

	/**
	 * Copyright message.
	 */
	private final static String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Trying to update with extents not set by the user and no field input specified
	 */
	public final static int E_PROPERTIES_NOT_SET = 1;

	/**
	 * Specified input data collection is invalid
	 */
	public final static int E_INVALID_DATA_COLLECTION = 2;

	/**
	 * Specified input data array is invalid
	 */
	public final static int E_INVALID_DATA_ARRAY = 3;

	/**
	 * Mismatched data types during calculation of extents of input data
	 */
	public final static int E_MISMATCHED_DATA_TYPES = 4;

	/**
	 * Specified input data array is not of date type
	 */
	public final static int E_UNSUPPORTED_DATA_TYPE = 5;

	/**
	 * Failed to get extents of input data to axis map
	 */
	public final static int E_UNABLE_TO_CALCULATE_EXTENTS = 6;

	/**
	 * Invalid start or end date-time, or a day number outside the calendar
	 */
	public final static int E_INVALID_DATE_TIME = 7;

	/**
	 * Invalid entry in the holiday dates
	 */
	public final static int E_INVALID_HOLIDAY_DATES = 8;

	/**
	 * Invalid entry in the time periods, or time periods that leave out a whole day
	 */
	public final static int E_INVALID_TIME_PERIODS = 9;

	/**
	 * Release info.
	 */
	private static final String releaseInfo = "OV241/40419";

	private static final int SECONDS_IN_A_DAY = 86400;
	private static final double MILLISECONDS_IN_A_DAY = 86400000.0;

	/**
	 * Tolerance in days (about 0.1 ms) used when a day number is split into the whole day and the
	 * time of day, so that a rounding error does not move midnight into the day before.
	 */
	private static final double DAY_TOLERANCE = 1.0E-9;

	FieldSourceProxy				inputFieldSource;		/* input field source */
	AxisMapSource					outputAxisMapSource;	/* output axis map source */

	/**
	 * The start and end hold a Date or a String. When they are not set by the user, simpleUpdate
	 * stores the extents of the input data here as CALCULATED values.
	 */
	private AttributeObject			startDateTimeAttribute = new AttributeObject("startDateTime");
	private AttributeObject			endDateTimeAttribute = new AttributeObject("endDateTime");
	private AttributeNumber			startCoordinateAttribute = new AttributeNumber("startCoordinate", new Double(0.0));
	private AttributeNumber			endCoordinateAttribute = new AttributeNumber("endCoordinate", new Double(1.0));
	private AttributeEnum			weekendStatusAttribute = new AttributeEnum("weekendStatus", AxisWeekendStatusEnum.INCLUDE_WEEKENDS);
	private AttributeEnum			holidayStatusAttribute = new AttributeEnum("holidayStatus", AxisHolidayStatusEnum.IGNORE_HOLIDAYS);
	private AttributeObject			holidayDatesAttribute = new AttributeObject("holidayDates");
	private AttributeEnum			timePeriodStatusAttribute = new AttributeEnum("timePeriodStatus", AxisTimePeriodStatusEnum.IGNORE_TIME_PERIODS);
	private AttributeObject			timePeriodsAttribute = new AttributeObject("timePeriods");
	private AttributeNumber			firstQuarterMonthAttribute = new AttributeNumber("firstQuarterMonth", new Integer(1));

	private AttributeEnum			dataCollectionAttribute =  new AttributeEnum("dataCollection", DataCollectionEnum.NODE_DATA);
	private AttributeNumber			arrayIndexAttribute =  new AttributeNumber("arrayIndex", new Integer(0));
	private AttributeNumber			cellSetIndexAttribute =  new AttributeNumber("cellSetIndex", new Integer(0));
	private AttributeBoolean		processAllArraysAttribute =  new AttributeBoolean("processAllArrays", new Boolean(false));
	private AttributeBoolean		processAllCellSetsAttribute =  new AttributeBoolean("processAllCellSets", new Boolean(false));

	// Internal objects

	/**
	 * Converts between dates and day numbers (day 1 is 1 January 1601, local time) and between
	 * days and time elements. It carries the first quarter month.
	 */
	private DateTimeAttributes dateCalculator;

	/**
	 * The output axis map. It is made once, so holders of it (such as BinnedDateTimeAxisMap) keep
	 * seeing the current properties.
	 */
	private DateTimeMap dateTimeMap;

	/**
	 * The tables below are built from the holiday dates, time periods and status properties on
	 * first use; every change of these properties clears this flag.
	 */
	private boolean tablesValid = false;

	/**
	 * Sorted whole day numbers of the holiday dates, without duplicates.
	 */
	private long[] holidayDays = new long[0];

	/**
	 * The holiday days that are left out of the time line: empty unless holidays are eliminated,
	 * and without the days that the weekend status already leaves out.
	 */
	private long[] eliminatedHolidayDays = new long[0];

	/**
	 * The merged time periods in seconds of the day, each from its start (inclusive) to its end
	 * (exclusive), in ascending order.
	 */
	private int[] periodStarts = new int[0];
	private int[] periodEnds = new int[0];

	/**
	 * The parts of a day that are kept on the time line, in seconds of the day, start inclusive
	 * and end exclusive, and their total length. Without eliminated time periods this is the whole
	 * day.
	 */
	private int[] includedStarts = new int[] { 0 };
	private int[] includedEnds = new int[] { SECONDS_IN_A_DAY };
	private int includedSeconds = SECONDS_IN_A_DAY;


	/**
	 * DateTimeAxisMap default constructor.
	 */
	public DateTimeAxisMap()
	{
		// super constructor
		this ("DateTimeAxisMap");

	} // constructor() ////


	/**
	 * DateTimeAxisMap constructor.
	 * 
	 * @param name the name
	 */
	public DateTimeAxisMap(String name)
	{
		// super constructor
		super (name);

		// Add attributes
		AttributeList attributes = getAttributeList();
		attributes.addAttribute(startDateTimeAttribute);
		attributes.addAttribute(endDateTimeAttribute);
		attributes.addAttribute(startCoordinateAttribute);
		attributes.addAttribute(endCoordinateAttribute);
		attributes.addAttribute(weekendStatusAttribute);
		attributes.addAttribute(holidayStatusAttribute);
		attributes.addAttribute(holidayDatesAttribute);
		attributes.addAttribute(timePeriodStatusAttribute);
		attributes.addAttribute(timePeriodsAttribute);
		attributes.addAttribute(firstQuarterMonthAttribute);
		attributes.addAttribute(dataCollectionAttribute);
		attributes.addAttribute(arrayIndexAttribute);
		attributes.addAttribute(cellSetIndexAttribute);
		attributes.addAttribute(processAllArraysAttribute);
		attributes.addAttribute(processAllCellSetsAttribute);

		// Add an input data source proxy
		inputFieldSource = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(inputFieldSource);

		// Add an output axis map source
		outputAxisMapSource = new AxisMapSource(this, "outputAxisMap");
		_addOutputDataSource(outputAxisMapSource);

		// Set ISimpleDispatched dispatcher
		_setDispatcher(new SimpleDispatcher(this));

		// Create internal objects
		dateCalculator = new DateTimeAttributes();
		dateCalculator.setFirstQuarterMonth(getFirstQuarterMonth());

		// The output axis map exists from the start and is never replaced.
		dateTimeMap = new DateTimeMap();
		outputAxisMapSource.setAxisMap(dateTimeMap);

	} // constructor(String) ////


	/**
	 * Sets a field as input.
	 * This operation overwrites any previous connection.
	 * 
	 * @param iFieldSource the new input field source
	 */
	public synchronized void setInputField (IFieldSource iFieldSource) 
	{
		// Connect field source proxy to a source
		inputFieldSource.setSource(iFieldSource);

		// Let the world know data changed
		sendUpdateNeeded ();

	} // setInputField(IFieldSource) ////


	/**
	 * Returns the output axis map.
	 * 
	 * @return axis map source
	 */
	public synchronized AxisMapSource getOutputAxisMap ()
	{
		// Return the current axis map source
		return (outputAxisMapSource); 

	} // getOutputAxisMap() ////


	/**
	 * Returns the start date-time, the date-time mapped to the start coordinate.
	 * 
	 * @return start date-time (Date or String), or null if neither set nor calculated yet
	 */
	public synchronized final Object getStartDateTime()
	{
		// Return the start date-time
		return (startDateTimeAttribute.getValue());

	} // getStartDateTime() ////


	/**
	 * Sets the start date-time, the date-time mapped to the start coordinate.
	 * 
	 * @param startDateTime the start date-time (Date or String), or null to take it from the
	 * input field
	 */
	public synchronized final void setStartDateTime(Object startDateTime)
	{
		// Check if we have a new start date-time
		if (startDateTime != null)
		{
			// Check for no change
			if ((startDateTimeAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) &&
				startDateTime.equals(getStartDateTime())) return;

			// Update the start date-time
			startDateTimeAttribute.setValue(startDateTime);
		}
		else
		{
			// Update the start date-time
			startDateTimeAttribute.resetValue();
		}

		// New data
		sendUpdateNeeded();

	} // setStartDateTime(Object) ////


	/**
	 * Returns the end date-time, the date-time mapped to the end coordinate.
	 * 
	 * @return end date-time (Date or String), or null if neither set nor calculated yet
	 */
	public synchronized final Object getEndDateTime()
	{
		// Return the end date-time
		return (endDateTimeAttribute.getValue());

	} // getEndDateTime() ////


	/**
	 * Sets the end date-time, the date-time mapped to the end coordinate.
	 * 
	 * @param endDateTime the end date-time (Date or String), or null to take it from the input
	 * field
	 */
	public synchronized final void setEndDateTime(Object endDateTime)
	{
		// Check if we have a new end date-time
		if (endDateTime != null)
		{
			// Check for no change
			if ((endDateTimeAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) &&
				endDateTime.equals(getEndDateTime())) return;

			// Update the end date-time
			endDateTimeAttribute.setValue(endDateTime);
		}
		else
		{
			// Update the end date-time
			endDateTimeAttribute.resetValue();
		}

		// New data
		sendUpdateNeeded();

	} // setEndDateTime(Object) ////


	/**
	 * Returns the start coordinate.
	 * 
	 * @return start coordinate
	 */
	public synchronized final double getStartCoordinate()
	{
		// Return the start coordinate
		return (startCoordinateAttribute.getValue().doubleValue());

	} // getStartCoordinate() ////


	/**
	 * Sets the start coordinate, the coordinate of the start date-time. It may be larger than the
	 * end coordinate.
	 * 
	 * @param startCoordinate the start coordinate
	 */
	public synchronized final void setStartCoordinate(double startCoordinate)
	{
		// Check for a change
		if (getStartCoordinate() == startCoordinate) return;

		// Set the start coordinate
		startCoordinateAttribute.setValue(new Double(startCoordinate));

		// Let the world know
		sendUpdateNeeded();

	} // setStartCoordinate(double) ////


	/**
	 * Returns the end coordinate.
	 * 
	 * @return end coordinate
	 */
	public synchronized final double getEndCoordinate()
	{
		// Return the end coordinate
		return (endCoordinateAttribute.getValue().doubleValue());

	} // getEndCoordinate() ////


	/**
	 * Sets the end coordinate, the coordinate of the end date-time. It may be smaller than the
	 * start coordinate.
	 * 
	 * @param endCoordinate the end coordinate
	 */
	public synchronized final void setEndCoordinate(double endCoordinate)
	{
		// Check for a change
		if (getEndCoordinate() == endCoordinate) return;

		// Set the end coordinate
		endCoordinateAttribute.setValue(new Double(endCoordinate));

		// Let the world know
		sendUpdateNeeded();

	} // setEndCoordinate(double) ////


	/**
	 * Returns the weekend status: whether Saturdays and Sundays are kept on the time line or
	 * left out.
	 * 
	 * @return weekend status
	 */
	public synchronized final AxisWeekendStatusEnum getWeekendStatus()
	{
		// Return the weekend status
		return ((AxisWeekendStatusEnum)weekendStatusAttribute.getValue());

	} // getWeekendStatus() ////


	/**
	 * Sets the weekend status: ELIMINATE_WEEKENDS leaves Saturdays and Sundays out of the time
	 * line, ELIMINATE_SATURDAYS and ELIMINATE_SUNDAYS only the one day, INCLUDE_WEEKENDS (the
	 * default) keeps them.
	 * 
	 * @param weekendStatus the weekend status
	 */
	public synchronized final void setWeekendStatus(AxisWeekendStatusEnum weekendStatus)
	{
		// Check for a change
		if (getWeekendStatus() == weekendStatus) return;

		// Set the weekend status
		weekendStatusAttribute.setValue(weekendStatus);

		// The eliminated holidays depend on the weekend status
		tablesValid = false;

		// Let the world know
		sendUpdateNeeded();

	} // setWeekendStatus(AxisWeekendStatusEnum) ////


	/**
	 * Returns the holiday status.
	 * 
	 * @return holiday status
	 */
	public synchronized final AxisHolidayStatusEnum getHolidayStatus()
	{
		// Return the holiday status
		return ((AxisHolidayStatusEnum)holidayStatusAttribute.getValue());

	} // getHolidayStatus() ////


	/**
	 * Sets the holiday status: ELIMINATE_HOLIDAYS leaves the holiday dates out of the time line;
	 * the other values keep them.
	 * 
	 * @param holidayStatus the holiday status
	 */
	public synchronized final void setHolidayStatus(AxisHolidayStatusEnum holidayStatus)
	{
		// Check for a change
		if (getHolidayStatus() == holidayStatus) return;

		// Set the holiday status
		holidayStatusAttribute.setValue(holidayStatus);

		// The eliminated holidays depend on the holiday status
		tablesValid = false;

		// Let the world know
		sendUpdateNeeded();

	} // setHolidayStatus(AxisHolidayStatusEnum) ////


	/**
	 * Returns the holiday dates.
	 * 
	 * @return holiday dates (Date or String elements), or null
	 */
	public synchronized final Object[] getHolidayDates()
	{
		// Return the holiday dates
		return ((Object[])holidayDatesAttribute.getValue());

	} // getHolidayDates() ////


	/**
	 * Sets the holiday dates. Only the date part of each entry counts: the whole day is a
	 * holiday.
	 * 
	 * @param holidayDates the holiday dates (Date or String elements), or null for none
	 */
	public synchronized final void setHolidayDates(Object[] holidayDates)
	{
		// Check for reset command
		if (holidayDates == null)
		{
			// Reset the holiday dates
			holidayDatesAttribute.resetValue();
		}
		else
		{
			// Set the holiday dates; the array may have been changed in place, so it is taken
			// again even if it is the same object
			holidayDatesAttribute.setValue(holidayDates);
		}

		// The holiday tables are rebuilt on next use
		tablesValid = false;

		// Let the world know
		sendUpdateNeeded();

	} // setHolidayDates(Object[]) ////


	/**
	 * Returns the time period status.
	 * 
	 * @return time period status
	 */
	public synchronized final AxisTimePeriodStatusEnum getTimePeriodStatus()
	{
		// Return the time period status
		return ((AxisTimePeriodStatusEnum)timePeriodStatusAttribute.getValue());

	} // getTimePeriodStatus() ////


	/**
	 * Sets the time period status: ELIMINATE_TIME_PERIODS leaves the time periods out of every
	 * day of the time line; the other values keep them.
	 * 
	 * @param timePeriodStatus the time period status
	 */
	public synchronized final void setTimePeriodStatus(AxisTimePeriodStatusEnum timePeriodStatus)
	{
		// Check for a change
		if (getTimePeriodStatus() == timePeriodStatus) return;

		// Set the time period status
		timePeriodStatusAttribute.setValue(timePeriodStatus);

		// The kept parts of a day depend on the time period status
		tablesValid = false;

		// Let the world know
		sendUpdateNeeded();

	} // setTimePeriodStatus(AxisTimePeriodStatusEnum) ////


	/**
	 * Returns the time periods.
	 * 
	 * @return time periods as (start, end) pairs, or null
	 */
	public synchronized final Object[] getTimePeriods()
	{
		// Return the time periods
		return ((Object[])timePeriodsAttribute.getValue());

	} // getTimePeriods() ////


	/**
	 * Sets the time periods as (start, end) pairs of date-times (Date or String); only the time
	 * of day of each limit counts, both limits are inclusive to the second, and a trailing odd
	 * element is ignored. A pair given end first covers the same period.
	 * 
	 * @param timePeriods the time periods, or null for none
	 */
	public synchronized final void setTimePeriods(Object[] timePeriods)
	{
		// Check for reset command
		if (timePeriods == null)
		{
			// Reset the time periods
			timePeriodsAttribute.resetValue();
		}
		else
		{
			// Set the time periods; as for the holidays, the same array is taken again
			timePeriodsAttribute.setValue(timePeriods);
		}

		// The time period tables are rebuilt on next use
		tablesValid = false;

		// Let the world know
		sendUpdateNeeded();

	} // setTimePeriods(Object[]) ////


	/**
	 * Returns the first quarter month, the month (1 to 12) that starts the first quarter of the
	 * year.
	 * 
	 * @return first quarter month
	 */
	public synchronized final int getFirstQuarterMonth()
	{
		// Return the first quarter month
		return (firstQuarterMonthAttribute.getValue().intValue());

	} // getFirstQuarterMonth() ////


	/**
	 * Sets the first quarter month, the month (1 to 12) that starts the first quarter of the
	 * year, as used for the QUARTER time element.
	 * 
	 * @param firstQuarterMonth the first quarter month
	 */
	public synchronized final void setFirstQuarterMonth(int firstQuarterMonth)
	{
		// Check for a change
		if (getFirstQuarterMonth() == firstQuarterMonth) return;

		// The calendar helper checks the month and raises an error for one outside 1 to 12
		dateCalculator.setFirstQuarterMonth(firstQuarterMonth);

		// Set the first quarter month
		firstQuarterMonthAttribute.setValue(new Integer(firstQuarterMonth));

		// Let the world know
		sendUpdateNeeded();

	} // setFirstQuarterMonth(int) ////


	/**
	 * Returns the data collection controlling which data to use
	 * from the field.
	 *
	 * @return data collection
	 */
	public synchronized final DataCollectionEnum getDataCollection()
	{
		// Return data collection
		return ((DataCollectionEnum)dataCollectionAttribute.getValue());

	} // getDataCollection() ////


	/**
	 * Sets the data collection controlling which data to use
	 * from the field.
	 *
	 * @param dataCollection the new data collection
	 */
	public synchronized final void setDataCollection(DataCollectionEnum dataCollection)
	{
		// Check for a change
		if (getDataCollection() == dataCollection) return;

		// Set the data collection
		dataCollectionAttribute.setValue(dataCollection);

		// Let the world know
		sendUpdateNeeded();

	} // setDataCollection(DataCollectionEnum) ////


	/**
	 * Returns the data array index controlling which data array to use
	 * from the specified field data collection.
	 *
	 * @return data array index
	 */
	public synchronized final int getArrayIndex()
	{
		// Return data array index
		return arrayIndexAttribute.getValue().intValue();

	} // getArrayIndex() ////


	/**
	 * Sets the data array index controlling which data array to use
	 * from the specified field data collection.
	 *
	 * @param arrayIndex new the data array index
	 */
	public synchronized final void setArrayIndex(int arrayIndex)
	{
		// Check for a change
		if (getArrayIndex() == arrayIndex) return;

		// Set the data array index
		arrayIndexAttribute.setValue(new Integer(arrayIndex));

		// Let the world know
		sendUpdateNeeded();

	} // setArrayIndex(int) ////


	/**
	 * Returns the cell set index controlling which cell set to use
	 * from the specified field's cell set collection.
	 *
	 * @return cell set index
	 */
	public synchronized final int getCellSetIndex()
	{
		// Return cell set index
		return (cellSetIndexAttribute.getValue().intValue());

	} // getCellSetIndex() ////


	/**
	 * Sets the cell set index controlling which cell set to use
	 * from the specified field's cell set collection.
	 *
	 * @param cellSetIndex the cell set index
	 */
	public synchronized final void setCellSetIndex(int cellSetIndex)
	{
		// Check for a change
		if (getCellSetIndex() == cellSetIndex) return;

		// Set the cell set index
		cellSetIndexAttribute.setValue(new Integer(cellSetIndex));

		// Let the world know
		sendUpdateNeeded();

	} // setCellSetIndex(int) ////


	/**
	 * Returns whether to use all or just the specified data array
	 * index controlling which data array to use from the specified
	 * field data collection.
	 *
	 * @return true if to use all data arrays in the data collection
	 */
	public synchronized final boolean getProcessAllArrays()
	{
		// Return whether to use all arrays
		return (processAllArraysAttribute.getValue());

	} // getProcessAllArrays() ////


	/**
	 * Sets whether to use all or just the specified data array index
	 * controlling which data array to use from the specified field
	 * data collection.
	 *
	 * @param processAllArrays true if to use all data arrays in the data collection
	 */
	public synchronized final void setProcessAllArrays(boolean processAllArrays)
	{
		// Check for a change
		if (getProcessAllArrays() == processAllArrays) return;

		// Set whether to process all data arrays
		processAllArraysAttribute.setValue(new Boolean(processAllArrays));

		// Let the world know
		sendUpdateNeeded();

	} // setProcessAllArrays(boolean) ////


	/**
	 * Returns whether to use all or just the specified cell set
	 * index controlling which cell set to use from the specified
	 * field's cell set collection.
	 *
	 * @return true if to use all cell sets in the cell set collection
	 */
	public synchronized final boolean getProcessAllCellSets()
	{
		// Return whether to use all cell sets
		return (processAllCellSetsAttribute.getValue());

	} // getProcessAllCellSets() ////


	/**
	 * Sets whether to use all or just the specified cell set index
	 * controlling which data cell set to use from field's cell set collection.
	 *
	 * @param processAllCellSets true if to use all cell sets in the cell set collection
	 */
	public synchronized final void setProcessAllCellSets(boolean processAllCellSets)
	{
		// Check for a change
		if (getProcessAllCellSets() == processAllCellSets) return;

		// Set whether to process all cell sets
		processAllCellSetsAttribute.setValue(new Boolean(processAllCellSets));

		// Let the world know
		sendUpdateNeeded();

	} // setProcessAllCellSets(boolean) ////


	/**
	 * Resets the specified property to its default value. Resetting the
	 * input field breaks the connection to its source. If the argument
	 * "ALL" is specified, then all properties are reset.
	 * 
	 * @param property property to reset (or ALL)
	 */
	public synchronized void resetProperty(DateTimeAxisMapPropertyEnum property)
	{
		// Check for invalid reset property type
		if (!(property instanceof DateTimeAxisMapPropertyEnum))
		{
			// Raise an error
			throw (new IllegalArgumentException("Invalid reset property enumerator specified as argument"));
		}

		// Initialize loop parameters and reset property indicator
		int firstProperty = (property == DateTimeAxisMapPropertyEnum.ALL ? DateTimeAxisMapPropertyEnum.START_DATE_TIME.getValue() : property.getValue());
		int lastProperty = (property == DateTimeAxisMapPropertyEnum.ALL ? DateTimeAxisMapPropertyEnum.PROCESS_ALL_CELL_SETS.getValue() : property.getValue());

		// Table slots are indexed by enum value minus START_DATE_TIME's value, so the table
		// follows the enum's value order; the null slot stands for the input field.
		int resetIndicator = DateTimeAxisMapPropertyEnum.START_DATE_TIME.getValue();

		// An update is sent only if a reset attribute had been set by the user or the input was
		// disconnected.
		boolean propertyReset = false;

		// Create table of properties
		IAttribute[] property_Table = new IAttribute[] { startDateTimeAttribute, endDateTimeAttribute,
			startCoordinateAttribute, endCoordinateAttribute, weekendStatusAttribute,
			holidayStatusAttribute, holidayDatesAttribute, timePeriodStatusAttribute,
			timePeriodsAttribute, firstQuarterMonthAttribute, null, dataCollectionAttribute,
			arrayIndexAttribute, cellSetIndexAttribute, processAllArraysAttribute,
			processAllCellSetsAttribute };

		// Reset each property in the requested range
		for (int proCounter = firstProperty; proCounter <= lastProperty; proCounter++)
		{
			if (property_Table[proCounter - resetIndicator] != null)
			{
				// Try to update property indicator
				propertyReset =
					(propertyReset ||
						(property_Table[proCounter - resetIndicator].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER));

				// Reset property
				property_Table[proCounter - resetIndicator].resetValue();
			}
			else if (proCounter == DateTimeAxisMapPropertyEnum.INPUT_FIELD.getValue())
			{
				// Set reset flag
				propertyReset = true;

				// Break any input field connections
				inputFieldSource.setSource(null);
			}
		}

		// The calendar helper follows the first quarter month
		if ((firstProperty <= DateTimeAxisMapPropertyEnum.FIRST_QUARTER_MONTH.getValue()) &&
			(lastProperty >= DateTimeAxisMapPropertyEnum.FIRST_QUARTER_MONTH.getValue()))
		{
			dateCalculator.setFirstQuarterMonth(getFirstQuarterMonth());
		}

		// Statuses, holiday dates and time periods are read into the tables again on next use
		tablesValid = false;

		// Notify if anything was reset
		if (propertyReset)
		{
			// Let the world know
			sendUpdateNeeded();
		}

	} // resetProperty(DateTimeAxisMapPropertyEnum) ////


	/**
	 * Returns release information.
	 * 
	 * @return module release information
	 */
	public synchronized String getReleaseInfo ()
	{
		return (releaseInfo);

	} // getReleaseInfo() ////


	/**
	 * Returns an <i>ArrayDate</i> object containing the earliest (index 0) and latest (index 1)
	 * date of the specified <i>IDataArrayCollection</i>: of the array at arrayIndex, or of all
	 * arrays if processAllArrays is set.
	 *
	 * @param dataArrayCollection specified data array collection
	 * @return date extents
	 */
	private ArrayDate createExtentsArray(IDataArrayCollection dataArrayCollection)
	{
		// Figure out which data array to use and set up to process that array
		int arrayNum = (getProcessAllArrays() ? 0 : getArrayIndex());

		if ((arrayNum < 0) || (arrayNum >= dataArrayCollection.getNumDataArrays()))
		{
			throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "The specified data array was not found"));
		}

		IDataArray dataArray = dataArrayCollection.getDataArray(arrayNum);
		if (dataArray == null)
		{
			throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "The specified data array was not found"));
		}

		if (dataArray.getDataClass() != Date.class)
		{
			throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNSUPPORTED_DATA_TYPE, "The specified data array is not date"));
		}

		// The extents are copied, because they are widened in place below
		ArrayDate extents = new ArrayDate((Array)dataArray.getExtents().clone());
		if (extents.getNumValues() <= 0)
		{
			throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNABLE_TO_CALCULATE_EXTENTS, "Failed to get extents of input data to axis map."));
		}

		// Check if processing all arrays
		if (getProcessAllArrays())
		{
			// Array 0 already seeded the extents, so merging starts at 1
			int maxArrays = dataArrayCollection.getNumDataArrays();
			for (int arrayIndex = 1; arrayIndex < maxArrays; ++arrayIndex)
			{
				IDataArray iDataArray = dataArrayCollection.getDataArray(arrayIndex);
				if (iDataArray == null)
				{
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY, "The specified data array was not found"));
				}
				if (iDataArray.getDataClass() != Date.class)
				{
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_MISMATCHED_DATA_TYPES, "Array data types did not match"));
				}

				// Get this data arrays extents
				ArrayDate arrayExtents = new ArrayDate(iDataArray.getExtents());
				if (arrayExtents.getNumValues() <= 0)
				{
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNABLE_TO_CALCULATE_EXTENTS, "Failed to get extents of input data to axis map."));
				}

				// Widen the extents
				mergeExtents(extents, arrayExtents);
			}
		}

		// No errors
		return (extents);

	} // createExtentsArray(IDataArrayCollection) ////


	/**
	 * Widens the date extents to include other date extents.
	 *
	 * @param extents the extents to widen
	 * @param otherExtents the extents to include
	 */
	private static void mergeExtents(ArrayDate extents, ArrayDate otherExtents)
	{
		// Minimum extents value smaller?
		if (otherExtents.getValue(0).before(extents.getValue(0)))
		{
			extents.setValue(0, otherExtents.getValue(0));
		}

		// Maximum extents value larger?
		if (otherExtents.getValue(1).after(extents.getValue(1)))
		{
			extents.setValue(1, otherExtents.getValue(1));
		}

	} // mergeExtents(ArrayDate, ArrayDate) ////


	/**
	 * Updates properties: takes the start and end date-times that are not set by the user from
	 * the input field, then checks the limits, holiday dates and time periods.
	 */
	public synchronized void simpleUpdate ()
	{
		// Check for user specified extents
		if ((startDateTimeAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) ||
			(endDateTimeAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER))
		{
			// Check for an input field
			if (!inputFieldSource.isConnected())
			{
				// When both start and end are set by the user, no input field is needed at all
				throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_PROPERTIES_NOT_SET, "DateTimeAxisMap requires either a valid field or user specified extents"));
			}

			// Get input field to use
			IField input = inputFieldSource.getSource().getField();

			// Check for no input field: handle NULL case gracefully
			if (input == null)
			{
				// Stop execution
				return;
			}

			ArrayDate extents = null;

			// Check for node data
			if (getDataCollection() == DataCollectionEnum.NODE_DATA)
			{
				// Get the node data collection
				IDataArrayCollection dataArrayCollection = input.getNodeDataCollection();
				if (dataArrayCollection == null)
				{
					throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found"));
				}

				// Create the extents
				extents = createExtentsArray(dataArrayCollection);
			}
			else
			{
				// Determine category of data to use
				IMesh mesh = input.getMesh();
				if (getDataCollection() == DataCollectionEnum.CELL_SET_DATA)
				{
					// Get the cell set data collection
					IDataArrayCollection dataArrayCollection = mesh.getCellSetDataCollection();
					if (dataArrayCollection == null)
					{
						throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found"));
					}

					// Create the extents
					extents = createExtentsArray(dataArrayCollection);
				}
				else if (getDataCollection() == DataCollectionEnum.CELL_DATA)
				{
					// Get the cell set collection and the cell data of the cell set of interest
					ICellSetCollection cellSetCollection = mesh.getCellSetCollection();
					int cellSetNum = (getProcessAllCellSets() ? 0 : getCellSetIndex());
					IDataArrayCollection dataArrayCollection = ((cellSetNum < 0) || (cellSetNum >= cellSetCollection.getNumCellSets())) ? null :
						cellSetCollection.getCellSet(cellSetNum).getCellDataCollection();
					if (dataArrayCollection == null)
					{
						throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found"));
					}

					// Create the extents
					extents = createExtentsArray(dataArrayCollection);

					// Check if processing all cell sets
					if (getProcessAllCellSets())
					{
						// The first cell set seeded the extents, so merging starts at 1
						int maxCellSets = cellSetCollection.getNumCellSets();
						for (int cellSetIndex = 1; cellSetIndex < maxCellSets; ++cellSetIndex)
						{
							// Get the cell data collection of the specified cell set
							IDataArrayCollection cellDataArrayCollection = cellSetCollection.getCellSet(cellSetIndex).getCellDataCollection();
							if (cellDataArrayCollection == null)
							{
								throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_COLLECTION, "The specified data collection was not found"));
							}

							// Widen the extents
							mergeExtents(extents, createExtentsArray(cellDataArrayCollection));
						}
					}
				}
			}

			// No extents: the data collection is none of the handled ones
			if (extents == null)
			{
				throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_PROPERTIES_NOT_SET, "Extents not found in input field and not specified by user"));
			}

			// Take only the limits that the user has not set
			if (startDateTimeAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
			{
				startDateTimeAttribute.setValue(extents.getValue(0), AttributeSourceModeEnum.CALCULATED);
			}
			if (endDateTimeAttribute.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
			{
				endDateTimeAttribute.setValue(extents.getValue(1), AttributeSourceModeEnum.CALCULATED);
			}
		}

		// Check the limits, holiday dates and time periods now, so that errors are reported by
		// the update
		ensureValidLimits();
		ensureTables();

	} // simpleUpdate() ////


	/**
	 * Checks that the start and end date-times are set and are valid dates.
	 * A ComponentException is thrown if not.
	 */
	synchronized void ensureValidLimits()
	{
		// Both limits are needed
		if ((getStartDateTime() == null) || (getEndDateTime() == null))
		{
			throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_PROPERTIES_NOT_SET, "DateTimeAxisMap requires either a valid field or user specified extents"));
		}

		// Both limits must convert to day numbers
		checkDateTime(getStartDateTime());
		checkDateTime(getEndDateTime());

	} // ensureValidLimits() ////


	/**
	 * Checks that a date-time (Date or String) is valid.
	 *
	 * @param dateTime the date-time
	 */
	private void checkDateTime(Object dateTime)
	{
		try
		{
			dateCalculator.objectDateToDays(dateTime);
		}
		catch (ComponentException e)
		{
			throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATE_TIME, "Invalid date and time limit (" + dateTime + ") specified"));
		}

	} // checkDateTime(Object) ////


	//------------------------------------------------------------------------------
	// Tables of holidays and time periods
	//------------------------------------------------------------------------------

	/**
	 * Builds the holiday and time period tables if a property they depend on has changed.
	 */
	private void ensureTables()
	{
		// Nothing changed since the last build
		if (tablesValid) return;

		// --- holiday days: sorted whole days without duplicates ---
		Object[] holidays = getHolidayDates();
		int numHolidays = (holidays == null ? 0 : holidays.length);
		long[] days = new long[numHolidays];
		for (int i = 0; i < numHolidays; i++)
		{
			try
			{
				// only the date part of the holiday is used
				days[i] = wholeDay(dateCalculator.objectDateToDays(holidays[i]));
			}
			catch (ComponentException e)
			{
				throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_HOLIDAY_DATES, "Invalid calendar date (" + holidays[i] + ") specified for attribute holidayDates"));
			}
		}
		Arrays.sort(days);
		int count = 0;
		for (int i = 0; i < numHolidays; i++)
		{
			if ((count == 0) || (days[i] != days[count - 1]))
			{
				days[count++] = days[i];
			}
		}
		long[] newHolidayDays = new long[count];
		System.arraycopy(days, 0, newHolidayDays, 0, count);

		// --- eliminated holidays: not counting days the weekend status already leaves out ---
		int numEliminated = 0;
		long[] eliminated = new long[count];
		if (getHolidayStatus() == AxisHolidayStatusEnum.ELIMINATE_HOLIDAYS)
		{
			for (int i = 0; i < count; i++)
			{
				if (!isWeekendDayEliminated(newHolidayDays[i]))
				{
					eliminated[numEliminated++] = newHolidayDays[i];
				}
			}
		}
		long[] newEliminatedHolidayDays = new long[numEliminated];
		System.arraycopy(eliminated, 0, newEliminatedHolidayDays, 0, numEliminated);

		// --- time periods: seconds of the day, start inclusive, end exclusive ---
		Object[] periods = getTimePeriods();
		int numPeriods = (periods == null ? 0 : periods.length / 2);
		int[] starts = new int[numPeriods];
		int[] ends = new int[numPeriods];
		for (int i = 0; i < numPeriods; i++)
		{
			int start = secondOfDay(periods[i * 2]);
			int end = secondOfDay(periods[i * 2 + 1]);

			// A period given end first covers the same time; the end second is included
			starts[i] = Math.min(start, end);
			ends[i] = Math.max(start, end) + 1;
		}

		// Sort the periods by their start
		for (int i = 1; i < numPeriods; i++)
		{
			int start = starts[i];
			int end = ends[i];
			int j = i - 1;
			while ((j >= 0) && (starts[j] > start))
			{
				starts[j + 1] = starts[j];
				ends[j + 1] = ends[j];
				j--;
			}
			starts[j + 1] = start;
			ends[j + 1] = end;
		}

		// Merge overlapping and touching periods
		int numMerged = 0;
		for (int i = 0; i < numPeriods; i++)
		{
			if ((numMerged > 0) && (starts[i] <= ends[numMerged - 1]))
			{
				ends[numMerged - 1] = Math.max(ends[numMerged - 1], ends[i]);
			}
			else
			{
				starts[numMerged] = starts[i];
				ends[numMerged] = ends[i];
				numMerged++;
			}
		}
		int[] newPeriodStarts = new int[numMerged];
		int[] newPeriodEnds = new int[numMerged];
		System.arraycopy(starts, 0, newPeriodStarts, 0, numMerged);
		System.arraycopy(ends, 0, newPeriodEnds, 0, numMerged);

		// --- the kept parts of a day: the complement of the eliminated periods ---
		int[] keptStarts = new int[numMerged + 1];
		int[] keptEnds = new int[numMerged + 1];
		int numKept = 0;
		int keptTotal = 0;
		if (getTimePeriodStatus() == AxisTimePeriodStatusEnum.ELIMINATE_TIME_PERIODS)
		{
			int position = 0;
			for (int i = 0; i <= numMerged; i++)
			{
				int end = (i < numMerged ? newPeriodStarts[i] : SECONDS_IN_A_DAY);
				if (end > position)
				{
					keptStarts[numKept] = position;
					keptEnds[numKept] = end;
					keptTotal += end - position;
					numKept++;
				}
				if (i < numMerged)
				{
					position = Math.max(position, newPeriodEnds[i]);
				}
			}

			// Periods that cover the whole day would leave nothing of the time line
			if (keptTotal <= 0)
			{
				throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TIME_PERIODS, "Invalid time periods specified for a whole day"));
			}
		}
		else
		{
			keptStarts[0] = 0;
			keptEnds[0] = SECONDS_IN_A_DAY;
			keptTotal = SECONDS_IN_A_DAY;
			numKept = 1;
		}

		// All tables are replaced together, once every entry has been checked
		holidayDays = newHolidayDays;
		eliminatedHolidayDays = newEliminatedHolidayDays;
		periodStarts = newPeriodStarts;
		periodEnds = newPeriodEnds;
		includedStarts = new int[numKept];
		includedEnds = new int[numKept];
		System.arraycopy(keptStarts, 0, includedStarts, 0, numKept);
		System.arraycopy(keptEnds, 0, includedEnds, 0, numKept);
		includedSeconds = keptTotal;
		tablesValid = true;

	} // ensureTables() ////


	/**
	 * Returns the second of the day (0 to 86399) of a time period limit.
	 *
	 * @param dateTime the limit (Date or String)
	 * @return second of the day
	 */
	private int secondOfDay(Object dateTime)
	{
		try
		{
			// The calendar helper rounds the time to whole seconds
			dateCalculator.setDateTime(dateCalculator.objectDateToDays(dateTime));
			int isoTime = dateCalculator.getISOTime();
			return ((isoTime / 10000) * 3600 + ((isoTime / 100) % 100) * 60 + isoTime % 100);
		}
		catch (ComponentException e)
		{
			throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_TIME_PERIODS, "Invalid time period (" + dateTime + ") specified for attribute timePeriods"));
		}

	} // secondOfDay(Object) ////


	//------------------------------------------------------------------------------
	// The time line
	//------------------------------------------------------------------------------

	/**
	 * Returns the whole day number of a day number, allowing for rounding errors.
	 *
	 * @param days day number with the time of day as fraction
	 * @return whole day number
	 */
	private static long wholeDay(double days)
	{
		return ((long)Math.floor(days + DAY_TOLERANCE));

	} // wholeDay(double) ////


	/**
	 * Returns the time of day in seconds (0 to 86400) of a day number.
	 *
	 * @param days day number with the time of day as fraction
	 * @param day the whole day number of days
	 * @return seconds since midnight
	 */
	private static double timeOfDay(double days, long day)
	{
		return (Math.min(SECONDS_IN_A_DAY, Math.max(0.0, (days - day) * SECONDS_IN_A_DAY)));

	} // timeOfDay(double, long) ////


	/**
	 * Checks that a day number lies in the calendar (day 1 or later).
	 *
	 * @param days day number
	 */
	private void checkDays(double days)
	{
		if (!dateCalculator.isValid(days))
		{
			throw (new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATE_TIME, "Zero or negative day number specified"));
		}

	} // checkDays(double) ////


	/**
	 * Returns whether the weekend status leaves a day out of the time line.
	 *
	 * @param day whole day number; day 1 is a Monday
	 * @return true if the day is an eliminated Saturday or Sunday
	 */
	private boolean isWeekendDayEliminated(long day)
	{
		// 1 is Monday, 6 Saturday and 7 Sunday
		int dayOfWeek = (int)((day - 1) % 7) + 1;
		AxisWeekendStatusEnum weekendStatus = getWeekendStatus();

		if (weekendStatus == AxisWeekendStatusEnum.ELIMINATE_WEEKENDS)
		{
			return ((dayOfWeek == 6) || (dayOfWeek == 7));
		}
		else if (weekendStatus == AxisWeekendStatusEnum.ELIMINATE_SATURDAYS)
		{
			return (dayOfWeek == 6);
		}
		else if (weekendStatus == AxisWeekendStatusEnum.ELIMINATE_SUNDAYS)
		{
			return (dayOfWeek == 7);
		}
		return (false);

	} // isWeekendDayEliminated(long) ////


	/**
	 * Returns the number of days before a day (from day 1 on) that the weekend status leaves out.
	 *
	 * @param day whole day number
	 * @return number of eliminated weekend days
	 */
	private long getEliminatedWeekendDaysBefore(long day)
	{
		// Days 1 to day-1 are whole weeks, then a rest of days that start on a Monday
		long numDays = Math.max(0, day - 1);
		long weeks = numDays / 7;
		long rest = numDays % 7;
		AxisWeekendStatusEnum weekendStatus = getWeekendStatus();

		if (weekendStatus == AxisWeekendStatusEnum.ELIMINATE_WEEKENDS)
		{
			return (weeks * 2 + Math.max(0, rest - 5));
		}
		else if (weekendStatus == AxisWeekendStatusEnum.ELIMINATE_SATURDAYS)
		{
			return (weeks + (rest >= 6 ? 1 : 0));
		}
		else if (weekendStatus == AxisWeekendStatusEnum.ELIMINATE_SUNDAYS)
		{
			// The rest holds at most six days, Monday to Saturday
			return (weeks);
		}
		return (0);

	} // getEliminatedWeekendDaysBefore(long) ////


	/**
	 * Returns the number of days before a day (from day 1 on) that are kept on the time line.
	 *
	 * @param day whole day number
	 * @return number of kept days
	 */
	private long getIncludedDaysBefore(long day)
	{
		// Eliminated holidays before the day (they never fall on eliminated weekend days)
		int index = Arrays.binarySearch(eliminatedHolidayDays, day);
		int holidaysBefore = (index >= 0 ? index : -index - 1);

		return (Math.max(0, day - 1) - getEliminatedWeekendDaysBefore(day) - holidaysBefore);

	} // getIncludedDaysBefore(long) ////


	/**
	 * Returns whether a day is kept on the time line.
	 *
	 * @param day whole day number
	 * @return true if the day is neither an eliminated weekend day nor an eliminated holiday
	 */
	private boolean isIncludedDay(long day)
	{
		return (!isWeekendDayEliminated(day) && (Arrays.binarySearch(eliminatedHolidayDays, day) < 0));

	} // isIncludedDay(long) ////


	/**
	 * Returns the day that is kept on the time line with the given 0-based index (counted from
	 * day 1 on).
	 *
	 * @param index index of the kept day
	 * @return whole day number
	 */
	private long getIncludedDay(long index)
	{
		// The day is the one before the first day that has index+1 kept days before it
		long target = Math.max(0, index) + 1;
		long low = 1;
		long high = target + 1;
		while (getIncludedDaysBefore(high) < target)
		{
			high *= 2;
		}
		while (low < high)
		{
			long middle = (low + high) >>> 1;
			if (getIncludedDaysBefore(middle) >= target)
			{
				high = middle;
			}
			else
			{
				low = middle + 1;
			}
		}
		return (low - 1);

	} // getIncludedDay(long) ////


	/**
	 * Returns the kept seconds of a day before a time of day.
	 *
	 * @param seconds seconds since midnight
	 * @return kept seconds before that time
	 */
	private double getIncludedSecondsBefore(double seconds)
	{
		double total = 0.0;
		for (int i = 0; i < includedStarts.length; i++)
		{
			if (seconds >= includedEnds[i])
			{
				total += includedEnds[i] - includedStarts[i];
			}
			else if (seconds > includedStarts[i])
			{
				total += seconds - includedStarts[i];
			}
		}
		return (total);

	} // getIncludedSecondsBefore(double) ////


	/**
	 * Returns the time of day at which a number of kept seconds of the day have passed. At the
	 * end of a kept part the start of the next kept part is returned.
	 *
	 * @param seconds kept seconds (0 to includedSeconds)
	 * @return seconds since midnight
	 */
	private double getTimeOfIncludedSeconds(double seconds)
	{
		double total = 0.0;
		for (int i = 0; i < includedStarts.length; i++)
		{
			double length = includedEnds[i] - includedStarts[i];
			if (seconds < total + length)
			{
				return (includedStarts[i] + Math.max(0.0, seconds - total));
			}
			total += length;
		}
		return (includedEnds[includedEnds.length - 1]);

	} // getTimeOfIncludedSeconds(double) ////


	/**
	 * Converts uncompressed days to compressed days. Every kept day is one compressed day long
	 * and the kept times of the day share it evenly; eliminated days and times have no length.
	 * Without eliminations compressed days equal uncompressed days.
	 *
	 * @param days day number with the time of day as fraction
	 * @return compressed days
	 */
	private double compressDays(double days)
	{
		checkDays(days);
		ensureTables();

		long day = wholeDay(days);

		// Day 1 starts at compressed day 1
		double compressed = 1.0 + getIncludedDaysBefore(day);

		// An eliminated day sits at the start of the next kept day
		if (isIncludedDay(day))
		{
			compressed += getIncludedSecondsBefore(timeOfDay(days, day)) / includedSeconds;
		}
		return (compressed);

	} // compressDays(double) ////


	/**
	 * Converts compressed days to uncompressed days, the inverse of compressDays. Where
	 * eliminated time makes this ambiguous, the time at which the kept time resumes is returned.
	 *
	 * @param compressed compressed days
	 * @return day number with the time of day as fraction
	 */
	private double uncompressDays(double compressed)
	{
		checkDays(compressed);
		ensureTables();

		double value = compressed - 1.0;
		long index = wholeDay(value);
		double fraction = Math.max(0.0, value - index);

		long day = getIncludedDay(index);
		return (day + getTimeOfIncludedSeconds(fraction * includedSeconds) / SECONDS_IN_A_DAY);

	} // uncompressDays(double) ////


	/**
	 * Returns the number of time elements in a day for elements shorter than a day.
	 *
	 * @param timeElement time element
	 * @return elements per day, or 0 for a day and longer elements
	 */
	private static double getTimeElementsPerDay(AxisTimeElementEnum timeElement)
	{
		if (timeElement == AxisTimeElementEnum.SECOND)
		{
			return (SECONDS_IN_A_DAY);
		}
		else if (timeElement == AxisTimeElementEnum.MINUTE)
		{
			return (1440.0);
		}
		else if (timeElement == AxisTimeElementEnum.HOUR)
		{
			return (24.0);
		}
		return (0.0);

	} // getTimeElementsPerDay(AxisTimeElementEnum) ////


	/**
	 * Converts an uncompressed value along a time element to its compressed value.
	 * Days are compressed by compressDays. Seconds, minutes and hours count only the kept time
	 * (counted from the start of day 1). Longer elements keep their whole numbers, and the
	 * fraction is the share of the element's kept time that has passed.
	 *
	 * @param timeElement time element
	 * @param value uncompressed value along the time element
	 * @return compressed value along the time element
	 */
	private synchronized double getCompressedTimeElementFromUncompressed(AxisTimeElementEnum timeElement, double value)
	{
		ensureTables();

		if (timeElement == AxisTimeElementEnum.DAY)
		{
			return (compressDays(value));
		}

		double elementsPerDay = getTimeElementsPerDay(timeElement);
		if (elementsPerDay > 0.0)
		{
			// Kept elements per day times the compressed days since the start of day 1
			double days = compressDays(dateCalculator.getDaysFromTimeElement(timeElement, value));
			return ((days - 1.0) * elementsPerDay * includedSeconds / SECONDS_IN_A_DAY);
		}

		double element = Math.floor(value + DAY_TOLERANCE);
		double elementStart = compressDays(dateCalculator.getDaysFromTimeElement(timeElement, element));
		double elementEnd = compressDays(dateCalculator.getDaysFromTimeElement(timeElement, element + 1.0));

		// An element without kept time has no fraction
		if (elementEnd <= elementStart)
		{
			return (element);
		}
		double days = compressDays(dateCalculator.getDaysFromTimeElement(timeElement, value));
		return (element + (days - elementStart) / (elementEnd - elementStart));

	} // getCompressedTimeElementFromUncompressed(AxisTimeElementEnum, double) ////


	/**
	 * Converts a compressed value along a time element to its uncompressed value, the inverse of
	 * getCompressedTimeElementFromUncompressed.
	 *
	 * @param timeElement time element
	 * @param value compressed value along the time element
	 * @return uncompressed value along the time element
	 */
	private synchronized double getUncompressedTimeElementFromCompressed(AxisTimeElementEnum timeElement, double value)
	{
		ensureTables();

		if (timeElement == AxisTimeElementEnum.DAY)
		{
			return (uncompressDays(value));
		}

		double elementsPerDay = getTimeElementsPerDay(timeElement);
		if (elementsPerDay > 0.0)
		{
			double days = uncompressDays(1.0 + value * SECONDS_IN_A_DAY / (elementsPerDay * includedSeconds));
			return ((days - 1.0) * elementsPerDay);
		}

		double element = Math.floor(value + DAY_TOLERANCE);
		double fraction = value - element;

		// A whole element is its own start
		if (fraction <= 0.0)
		{
			return (element);
		}
		double elementStart = compressDays(dateCalculator.getDaysFromTimeElement(timeElement, element));
		double elementEnd = compressDays(dateCalculator.getDaysFromTimeElement(timeElement, element + 1.0));
		if (elementEnd <= elementStart)
		{
			return (element);
		}
		double days = uncompressDays(elementStart + fraction * (elementEnd - elementStart));
		return (dateCalculator.getTimeElementFromDays(timeElement, days));

	} // getUncompressedTimeElementFromCompressed(AxisTimeElementEnum, double) ////


	/**
	 * Converts an uncompressed value in days to whole compressed days: the compressed start of
	 * the day, or of the next kept day if the day is eliminated.
	 *
	 * @param value uncompressed days
	 * @return whole compressed days
	 */
	private synchronized double getCompressedWholeDaysFromUncompressed(double value)
	{
		checkDays(value);
		ensureTables();

		return (1.0 + getIncludedDaysBefore(wholeDay(value)));

	} // getCompressedWholeDaysFromUncompressed(double) ////


	/**
	 * Converts a value in whole compressed days to the uncompressed whole day that is kept there.
	 *
	 * @param value compressed days
	 * @return uncompressed whole day number
	 */
	private synchronized double getUncompressedWholeDaysFromCompressed(double value)
	{
		checkDays(value);
		ensureTables();

		return (getIncludedDay(wholeDay(value) - 1));

	} // getUncompressedWholeDaysFromCompressed(double) ////


	/**
	 * Returns whether a time instant falls on one of the holiday dates, whatever the holiday
	 * status.
	 *
	 * @param value time instant in days
	 * @return true if the day is a holiday
	 */
	private synchronized boolean isHoliday(double value)
	{
		ensureTables();

		return (Arrays.binarySearch(holidayDays, wholeDay(value)) >= 0);

	} // isHoliday(double) ////


	/**
	 * Returns whether the time of day of a time instant lies within one or more time periods,
	 * whatever the time period status. The instant is taken to the whole second, and the end
	 * second of a period belongs to it.
	 *
	 * @param value time instant in days
	 * @return true if the instant lies within a time period
	 */
	private synchronized boolean isWithinTimePeriods(double value)
	{
		ensureTables();

		long day = wholeDay(value);
		double second = Math.floor(timeOfDay(value, day) + DAY_TOLERANCE * SECONDS_IN_A_DAY);
		for (int i = 0; i < periodStarts.length; i++)
		{
			if ((second >= periodStarts[i]) && (second < periodEnds[i]))
			{
				return (true);
			}
		}
		return (false);

	} // isWithinTimePeriods(double) ////


	//------------------------------------------------------------------------------
	// Mapping
	//------------------------------------------------------------------------------

	/**
	 * Returns whether any time is left out of the time line.
	 *
	 * @return true if weekends, holidays or time periods are eliminated
	 */
	private boolean isTimeLineCompressed()
	{
		ensureTables();

		return ((getWeekendStatus() != AxisWeekendStatusEnum.INCLUDE_WEEKENDS) ||
			(eliminatedHolidayDays.length > 0) || (includedSeconds < SECONDS_IN_A_DAY));

	} // isTimeLineCompressed() ////


	/**
	 * Converts a date to days, keeping its milliseconds.
	 *
	 * @param date the date
	 * @return day number with the time of day as fraction
	 */
	private double dateToDays(Date date)
	{
		// The calendar helper works in whole seconds
		long milliseconds = date.getTime() % 1000;
		if (milliseconds < 0)
		{
			milliseconds += 1000;
		}
		return (dateCalculator.dateToDays(date) + milliseconds / MILLISECONDS_IN_A_DAY);

	} // dateToDays(Date) ////


	/**
	 * Converts days to a date, keeping the milliseconds.
	 *
	 * @param days day number with the time of day as fraction
	 * @return the date
	 */
	private Date daysToDate(double days)
	{
		// The calendar helper gives the date to the second; the rest is added in milliseconds
		Date date = dateCalculator.daysToDate(days);
		double rest = days - dateCalculator.dateToDays(date);
		return (new Date(date.getTime() + Math.round(rest * MILLISECONDS_IN_A_DAY)));

	} // daysToDate(double) ////


	/**
	 * Converts a start or end date-time (Date or String) to a date.
	 *
	 * @param dateTime the date-time
	 * @return the date
	 */
	private Date toDate(Object dateTime)
	{
		if (dateTime instanceof Date)
		{
			return ((Date)dateTime);
		}
		return (dateCalculator.daysToDate(dateCalculator.objectDateToDays(dateTime)));

	} // toDate(Object) ////


	/**
	 * Returns the position of a date on the time line: its milliseconds, or its compressed days
	 * when time is left out.
	 *
	 * @param date the date
	 * @param compressed whether time is left out of the time line
	 * @return position on the time line
	 */
	private double getTimeLinePosition(Date date, boolean compressed)
	{
		if (!compressed)
		{
			return (date.getTime());
		}
		return (compressDays(dateToDays(date)));

	} // getTimeLinePosition(Date, boolean) ////


	/**
	 * Returns the date at a position on the time line, the inverse of getTimeLinePosition.
	 *
	 * @param position position on the time line
	 * @param compressed whether time is left out of the time line
	 * @return the date
	 */
	private Date getTimeLineDate(double position, boolean compressed)
	{
		if (!compressed)
		{
			return (new Date(Math.round(position)));
		}
		return (daysToDate(uncompressDays(position)));

	} // getTimeLineDate(double, boolean) ////


	/**
	 * Returns the start and end date-times as dates.
	 *
	 * @return two element date array
	 */
	private synchronized Array getValueExtents()
	{
		ensureValidLimits();

		ArrayDate valueExtents = new ArrayDate(new Dimensions(2));
		valueExtents.setValue(0, toDate(getStartDateTime()));
		valueExtents.setValue(1, toDate(getEndDateTime()));
		return (valueExtents);

	} // getValueExtents() ////


	/**
	 * Returns the start and end coordinates.
	 *
	 * @return two element float array
	 */
	private synchronized ArrayFloat getCoordinateExtents()
	{
		ArrayFloat coordinateExtents = new ArrayFloat(new Dimensions(2));
		coordinateExtents.setValue(0, (float)getStartCoordinate());
		coordinateExtents.setValue(1, (float)getEndCoordinate());
		return (coordinateExtents);

	} // getCoordinateExtents() ////


	/**
	 * Maps dates to coordinates, linearly on the time line between the start and end
	 * date-times. Null dates, dates outside the start and end and dates that can't be converted
	 * are flagged in the null mask.
	 *
	 * @param values the dates
	 * @param mask null values of <code>values</code>, or null
	 * @return the coordinates and their null mask (null if none are null)
	 */
	private synchronized IAxisMap.ArrayResult mapValuesToCoordinates(Array values, NullMask mask)
	{
		ensureValidLimits();

		boolean compressed = isTimeLineCompressed();
		Date startDate = toDate(getStartDateTime());
		Date endDate = toDate(getEndDateTime());
		double startPosition = getTimeLinePosition(startDate, compressed);
		double endPosition = getTimeLinePosition(endDate, compressed);
		double startCoordinate = getStartCoordinate();
		double endCoordinate = getEndCoordinate();

		// Equal start and end give a scale of 0, so every date in range maps to the start
		// coordinate
		double scale = (endPosition == startPosition ? 0.0 :
			(endCoordinate - startCoordinate) / (endPosition - startPosition));

		// Dates between start and end, whichever is earlier, are mapped
		long min = Math.min(startDate.getTime(), endDate.getTime());
		long max = Math.max(startDate.getTime(), endDate.getTime());

		Dimensions dimensions = values.getDimensions();
		ArrayDate dates = new ArrayDate(values);
		ArrayFloat coordinates = new ArrayFloat(dimensions);
		NullMask nullMask = new NullMask(dimensions);

		int numValues = dates.getNumValues();
		for (int i = 0; i < numValues; i++)
		{
			Date date = dates.getValue(i);
			if (((mask != null) && mask.getNull(i)) || (date == null) ||
				(date.getTime() < min) || (date.getTime() > max))
			{
				nullMask.setNull(i, true);
				continue;
			}
			try
			{
				coordinates.setValue(i, (float)(startCoordinate + scale * (getTimeLinePosition(date, compressed) - startPosition)));
			}
			catch (ComponentException e)
			{
				// A date outside the calendar is flagged instead of failing the whole array
				nullMask.setNull(i, true);
			}
		}

		// The result carries no mask when nothing was nulled
		if (!nullMask.hasNullValues())
		{
			nullMask = null;
		}
		return (new IAxisMap.ArrayResult(coordinates, nullMask));

	} // mapValuesToCoordinates(Array, NullMask) ////


	/**
	 * Maps coordinates back to dates. Coordinates outside the start and end coordinates are
	 * flagged in the null mask.
	 *
	 * @param coordinates the coordinates
	 * @param mask null values of <code>coordinates</code>, or null
	 * @return the dates and their null mask (null if none are null)
	 */
	private synchronized IAxisMap.ArrayResult mapCoordinatesToValues(ArrayFloat coordinates, NullMask mask)
	{
		ensureValidLimits();

		boolean compressed = isTimeLineCompressed();
		double startPosition = getTimeLinePosition(toDate(getStartDateTime()), compressed);
		double endPosition = getTimeLinePosition(toDate(getEndDateTime()), compressed);
		double startCoordinate = getStartCoordinate();
		double endCoordinate = getEndCoordinate();

		// Equal coordinates give a scale of 0, so the one accepted coordinate maps to the start
		double scale = (endCoordinate == startCoordinate ? 0.0 :
			(endPosition - startPosition) / (endCoordinate - startCoordinate));

		// Coordinates are compared as floats, as they are handed out by getCoordinateExtents
		float low = (float)Math.min(startCoordinate, endCoordinate);
		float high = (float)Math.max(startCoordinate, endCoordinate);

		Dimensions dimensions = coordinates.getDimensions();
		ArrayDate dates = new ArrayDate(new Dimensions(dimensions));
		NullMask nullMask = new NullMask(new Dimensions(dimensions));

		int numValues = coordinates.getNumValues();
		for (int i = 0; i < numValues; i++)
		{
			float coordinate = coordinates.getValue(i);

			// NaN coordinates fail the range test and are marked null
			if (((mask != null) && mask.getNull(i)) || !((coordinate >= low) && (coordinate <= high)))
			{
				nullMask.setNull(i, true);
				continue;
			}
			try
			{
				dates.setValue(i, getTimeLineDate(startPosition + scale * (coordinate - startCoordinate), compressed));
			}
			catch (ComponentException e)
			{
				nullMask.setNull(i, true);
			}
		}

		if (!nullMask.hasNullValues())
		{
			nullMask = null;
		}
		return (new IAxisMap.ArrayResult(dates, nullMask));

	} // mapCoordinatesToValues(ArrayFloat, NullMask) ////


	//------------------------------------------------------------------------------
	// Inner class DateTimeMap
	//------------------------------------------------------------------------------

	/**
	 * The output axis map: maps dates onto coordinates between the start and end date-times of
	 * the DateTimeAxisMap that made it, and converts between uncompressed and compressed time.
	 * It reads the current properties of that DateTimeAxisMap on every call.
	 *
	 * @see IAxisMap
	 * @see IDateTimeAxisMapUtil
	 */
	public class DateTimeMap implements IAxisMap, IDateTimeAxisMapUtil
	{

		/**
		 * Only the DateTimeAxisMap makes its output map.
		 */
		private DateTimeMap()
		{
		} // constructor() ////


		/**
		 * Returns the label; this map has none.
		 *
		 * @return null
		 */
		public String getLabel()
		{
			return (null);

		} // getLabel() ////


		/**
		 * Returns the unit; this map has none.
		 *
		 * @return null
		 */
		public String getUnit()
		{
			return (null);

		} // getUnit() ////


		/**
		 * Returns the class of the mapped values.
		 *
		 * @return Date.class
		 */
		public Class getDataClass()
		{
			return (Date.class);

		} // getDataClass() ////


		/**
		 * Returns the start and end date-times.
		 *
		 * @return two element date array
		 */
		public Array getValueExtents()
		{
			return (DateTimeAxisMap.this.getValueExtents());

		} // getValueExtents() ////


		/**
		 * Returns the start and end coordinates.
		 *
		 * @return two element float array
		 */
		public ArrayFloat getCoordinateExtents()
		{
			return (DateTimeAxisMap.this.getCoordinateExtents());

		} // getCoordinateExtents() ////


		/**
		 * Maps dates to coordinates.
		 *
		 * @param values the dates
		 * @param nullMask null values of <code>values</code>, or null
		 * @return the coordinates and the elements that could not be mapped
		 */
		public IAxisMap.ArrayResult mapValuesToCoordinates(Array values, NullMask nullMask)
		{
			return (DateTimeAxisMap.this.mapValuesToCoordinates(values, nullMask));

		} // mapValuesToCoordinates(Array, NullMask) ////


		/**
		 * Maps coordinates to dates.
		 *
		 * @param coordinates the coordinates
		 * @param nullMask null values of <code>coordinates</code>, or null
		 * @return the dates and the elements that could not be mapped
		 */
		public IAxisMap.ArrayResult mapCoordinatesToValues(ArrayFloat coordinates, NullMask nullMask)
		{
			return (DateTimeAxisMap.this.mapCoordinatesToValues(coordinates, nullMask));

		} // mapCoordinatesToValues(ArrayFloat, NullMask) ////


		/**
		 * Returns the start date-time.
		 *
		 * @return start date-time (Date or String)
		 */
		public Object getStartDateTime()
		{
			return (DateTimeAxisMap.this.getStartDateTime());

		} // getStartDateTime() ////


		/**
		 * Returns the end date-time.
		 *
		 * @return end date-time (Date or String)
		 */
		public Object getEndDateTime()
		{
			return (DateTimeAxisMap.this.getEndDateTime());

		} // getEndDateTime() ////


		/**
		 * Returns the start coordinate.
		 *
		 * @return start coordinate
		 */
		public double getStartCoordinate()
		{
			return (DateTimeAxisMap.this.getStartCoordinate());

		} // getStartCoordinate() ////


		/**
		 * Returns the end coordinate.
		 *
		 * @return end coordinate
		 */
		public double getEndCoordinate()
		{
			return (DateTimeAxisMap.this.getEndCoordinate());

		} // getEndCoordinate() ////


		/**
		 * Returns the weekend status.
		 *
		 * @return weekend status
		 */
		public AxisWeekendStatusEnum getWeekendStatus()
		{
			return (DateTimeAxisMap.this.getWeekendStatus());

		} // getWeekendStatus() ////


		/**
		 * Returns the holiday status.
		 *
		 * @return holiday status
		 */
		public AxisHolidayStatusEnum getHolidayStatus()
		{
			return (DateTimeAxisMap.this.getHolidayStatus());

		} // getHolidayStatus() ////


		/**
		 * Returns the time period status.
		 *
		 * @return time period status
		 */
		public AxisTimePeriodStatusEnum getTimePeriodStatus()
		{
			return (DateTimeAxisMap.this.getTimePeriodStatus());

		} // getTimePeriodStatus() ////


		/**
		 * Returns the holiday dates.
		 *
		 * @return holiday dates, or null
		 */
		public Object[] getHolidayDates()
		{
			return (DateTimeAxisMap.this.getHolidayDates());

		} // getHolidayDates() ////


		/**
		 * Returns the time periods.
		 *
		 * @return time periods as (start, end) pairs, or null
		 */
		public Object[] getTimePeriods()
		{
			return (DateTimeAxisMap.this.getTimePeriods());

		} // getTimePeriods() ////


		/**
		 * Returns the first quarter month.
		 *
		 * @return first quarter month
		 */
		public int getFirstQuarterMonth()
		{
			return (DateTimeAxisMap.this.getFirstQuarterMonth());

		} // getFirstQuarterMonth() ////


		/**
		 * Returns whether a time instant falls on a holiday.
		 *
		 * @param value time instant in days
		 * @return true if the day is a holiday
		 */
		public boolean isHoliday(double value)
		{
			return (DateTimeAxisMap.this.isHoliday(value));

		} // isHoliday(double) ////


		/**
		 * Returns whether a time instant lies within one or more time periods.
		 *
		 * @param value time instant in days
		 * @return true if the instant lies within a time period
		 */
		public boolean isWithinTimePeriods(double value)
		{
			return (DateTimeAxisMap.this.isWithinTimePeriods(value));

		} // isWithinTimePeriods(double) ////


		/**
		 * Converts a compressed value along the time element to its uncompressed value.
		 *
		 * @param timeElement time element
		 * @param value compressed value
		 * @return uncompressed value
		 */
		public double getUncompressedTimeElementFromCompressed(AxisTimeElementEnum timeElement, double value)
		{
			return (DateTimeAxisMap.this.getUncompressedTimeElementFromCompressed(timeElement, value));

		} // getUncompressedTimeElementFromCompressed(AxisTimeElementEnum, double) ////


		/**
		 * Converts an uncompressed value along the time element to its compressed value.
		 *
		 * @param timeElement time element
		 * @param value uncompressed value
		 * @return compressed value
		 */
		public double getCompressedTimeElementFromUncompressed(AxisTimeElementEnum timeElement, double value)
		{
			return (DateTimeAxisMap.this.getCompressedTimeElementFromUncompressed(timeElement, value));

		} // getCompressedTimeElementFromUncompressed(AxisTimeElementEnum, double) ////


		/**
		 * Converts an uncompressed value in days to whole compressed days.
		 *
		 * @param value uncompressed days
		 * @return whole compressed days
		 */
		public double getCompressedWholeDaysFromUncompressed(double value)
		{
			return (DateTimeAxisMap.this.getCompressedWholeDaysFromUncompressed(value));

		} // getCompressedWholeDaysFromUncompressed(double) ////


		/**
		 * Converts whole compressed days to uncompressed days.
		 *
		 * @param value whole compressed days
		 * @return uncompressed day number
		 */
		public double getUncompressedWholeDaysFromCompressed(double value)
		{
			return (DateTimeAxisMap.this.getUncompressedWholeDaysFromCompressed(value));

		} // getUncompressedWholeDaysFromCompressed(double) ////

	} // class DateTimeMap ////

} // class DateTimeAxisMap ////
