package com.zalnono.openviz2.axis.util;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.layout.AxisTimeElementEnum;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date/time attributes.
 *
 */

public class DateTimeAttributes {
	
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	
	// Constants: protected
	
	protected static final int[] DAY_OF_YEAR   = { 0,  31,  59,  90, 120, 151, 181, 212, 243, 273, 304, 334};
	/**
	 * Lengths for a non-leap year. February of a leap year is taken as 29 wherever these are used,
	 * and DAY_OF_YEAR gets one more day after February.
	 */
	protected static final int[] DAY_OF_MONTH  = {31,  28,  31,  30,  31,  30,  31,  31,  30,  31,  30,  31};
	
	/**
	 * Indexed by the weekday of 1 January (1 = Monday). Each entry is the number of days of the
	 * year that lie before the Monday starting week 1; a negative entry means week 1 starts in
	 * December of the year before. Example: 1 January on a Friday gives 3, so 1 to 3 January
	 * belong to the previous year's last week and week 1 starts on 4 January. On a Thursday it
	 * gives -3, so week 1 starts on 29 December.
	 */
	protected static final int[] WEEK_TABLE = {0, -1, -2, -3, 3, 2, 1};
	
	// conversions: 1 sec = 0.000011574074074 days, 1 day = 86400 sec
	protected static final double SECONDS_IN_A_DAY = 86400.0;
	protected static final double MINUTES_IN_A_DAY =  1440.0;
	protected static final double HOURS_IN_A_DAY   =    24.0;

	/**
	 * Parallel tables indexed by the same n, so they must keep equal lengths; the trailing commas
	 * add no element. They give the starting values for counting fortnights year by year from a
	 * key year instead of from 1601. KEY_YEAR and KEY_FORTNIGHTS must ascend, because both are
	 * searched from the top down.
	 */
	protected static final int[] KEY_YEAR =          {1601, 1699, 1799, 1899, 1949, 1999, 2049, 2099, 2149, 2199,};
	protected static final int[] KEY_FORTNIGHT_NO =  {   1,   27,    1,   26,   26,   26,   26,   27,    1,    1,};	
	protected static final int[] KEY_FORTNIGHTS =    {  27, 2592, 5210, 7827, 9136,10445,11754,13063,14372,15681,};	
	protected static final boolean[] ADD_ONE_FORTNIGHT = 
	                                                {false, true,false, true, true, true, true, true,false,false,};	
	protected static final double[] KEY_DAYS =       {365.0, 36156.0, 72682.0, 109194.0, 127457.0, 145720.0, 163983.0, 182253.0, 200516.0, 218779.0,};
	
	// Variables: protected
	
	protected int    _iSODate, _iSOTime, _dayOfWeek, _dayOfYear, _week;
	/**
	 * _days is the day number with the time of day as fraction; 1.0 is midnight at the start of 1
	 * January 1601.
	 */
	protected double _days, _defaultDays;
	/**
	 * 1 to 12, checked in setFirstQuarterMonth.
	 */
	protected int    _firstQuarterMonth = 1;
	
	// Variables: private
	private DecimalFormat decimalFormat;
	private DateTimeAttributes scratchAttributes;
	
	// calendar used for converting between dates and days
	private Calendar calendar;
	// object used for converting strings to days
	private DateFormat dateTimeFormat;
	
	/** DateTime default constructor.
	 */
	public DateTimeAttributes() {
		
		// The empty string makes recalculate use today's local date at midnight.
		this("");
		
	}
	
	/** DateTime constructor with string date/time as ISO 8601.
	 *  @param  sdt		input date/time (YYYYMMDDTHHMMSS)
	 */
	public DateTimeAttributes(String sdt) {

		// recalculate runs before the fields below are assigned, so it must not use decimalFormat,
		// calendar or dateTimeFormat.
		recalculate(sdt);
		// Kept so that setDateTime(null) can return to this value.
		_defaultDays = _days;
		decimalFormat = new DecimalFormat("0");
		
		// Left null so that constructing one instance never constructs another; the helpers create
		// the scratch instance on first use. Each helper call overwrites its state, so its values
		// must be read before the next call.
		scratchAttributes = null;
		calendar = Calendar.getInstance();
		dateTimeFormat = DateFormat.getDateTimeInstance();
	}
	
	/** DateTime constructor with double representation of date/time.
	 *  @param  days		days number
	 */
	public DateTimeAttributes(double days) {

		recalculate(days);
		_defaultDays = _days;
		decimalFormat = new DecimalFormat("0");
		
		scratchAttributes = null;
		calendar = Calendar.getInstance();
		dateTimeFormat = DateFormat.getDateTimeInstance();
	}
	
	/**
	 * Checks specified date and time (includes "now") and converts it to the
	 * correct internal format (day number) if valid.
	 * 
	 * @param sdt Input date and time (YYYYMMDDTHHMMSS).
	 */
	 protected final void recalculate(String sdt) {

		// Invalid or empty input gives today's local date at midnight. A valid time alone is
		// placed on today's date, and a valid date alone at midnight. sdt must not be null.
		int[] isoValues = new int[2];
		boolean[] isValid = new boolean[3];
		final int ISO_DATE = 0;
		final int ISO_TIME = 1;
		final int HAS_DATE = 0;
		final int HAS_TIME = 1;
		Calendar cal = null;
		double days;
		
		// Check validity of specified date and time string.
		if	(isValid(sdt, isoValues, isValid)) {
			
			// Both date and time have been assigned?
			if	((!isValid[HAS_DATE]) || (!isValid[HAS_TIME])) {
			
				// no, get system (local) date/time
				cal = Calendar.getInstance();
			}	
			
			// Date missing?
			if	(!isValid[HAS_DATE]) {
				
				// yes, use system (local) date
				isoValues[ISO_DATE]  = (cal.get(Calendar.YEAR) * 10000) + ((1 + cal.get(Calendar.MONTH)) * 100) + (cal.get(Calendar.DAY_OF_MONTH));
			}
			
			// Time missing?
			if	(!isValid[HAS_TIME]) {
				
				// yes, use midnight
				isoValues[ISO_TIME]  = 0;
			}
			
			// Convert to days number
			days = convertISODateISOTimeToDays(isoValues[ISO_DATE], isoValues[ISO_TIME]);
			
		} else {
			
			// get system (local) date
			days = getLocalDateTime();
		}
		
		recalculate(days);
	}
	
	/**
	 * Recalculates the date/time attributes from a day number.
	 * 
	 * @param days Input date and time as double.
	 */
	protected final void recalculate(double days) {
		
		// Check specified date and time to see whether or not it's valid.
		if	(!isValid(days)) {
			throw new com.zalnono.openviz2.fw.base.ComponentException(null, // component requiring exception
									com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, // exception type
									156, //  error identifier
									"Zero or negative day number specified");
		}
		
		// The fields below come from this value with the seconds rounded by makeWholeTimeElement.
		// Its tolerance grows with the time of day, from microseconds near midnight to about 0.75
		// s near the day's end.
		_days = days;
		
		// convert to time of day
		double daysFraction = _days - ComparePrecision.floor(_days);
		
		// convert fraction of day to seconds
		final double sTime = daysFraction * SECONDS_IN_A_DAY;
		
		// round to whole second
		int timeOfDay = (int)makeWholeTimeElement(AxisTimeElementEnum.SECOND, sTime);
		
		// extract hours, minutes and seconds
		int iHours   =  timeOfDay / 3600;
		int iMinutes = (timeOfDay - ( iHours * 3600)) / 60;
		int iSeconds = (timeOfDay - ( iHours * 3600) - (iMinutes * 60));
		_iSOTime = (iHours * 10000) + (iMinutes * 100) + iSeconds;
		
		// a full day rolls over to the next day
		if	(iHours == 24) {
			
			// The rounded time reached 86400 seconds, so the clock reads 00:00:00 and _days moves
			// to the next midnight, e.g. 5.999995 becomes 6.0, the next day. getDateTimeNumber
			// then returns that value.
			_iSOTime = 0; _days = ComparePrecision.floor(_days) + 1.0;
		}
		
		// Whole day number, rounded with the DAY tolerance; it is at least 1 because of the check
		// above.
		long days2 = makeWholeTimeElement(AxisTimeElementEnum.DAY,_days);
		
		int  nYear, nYears;
		long nDays;
		
		/*
		 * Start above the approximate year and step back until the remaining
		 * day number within the year is positive.
		 */
		nYear = (int)(days2 / 365L) + 1603;
		// Each pass tries the year below and sets nDays to the day of the year that days2 would
		// have in that year. The first positive value ends the loop with nYear correct. The start
		// at days2 / 365 + 1602 is never below the real year, since no year is shorter than 365
		// days. Example: days2 = 366 tries 1603 (nDays = -364), then 1602 (nDays = 1), giving 1
		// January 1602.
		for (nDays = 0L; nDays <= 0L; nDays = days2 - 365 * nYears - nYears / 4 + nYears / 100 - nYears / 400) {
			
			nYear--;
			nYears = nYear - 1601;
		}
		
		int leapyear, month, nn, nb;
		
		/* check if not leap year */
		leapyear = 0;
		
		/* divisable by four ? */
		if    ((nYear%4)   == 0) {
			
			leapyear = 1;
			
			/* another divisable by one hundred test needed? */
			if ((nYear%100) == 0) {
				
				leapyear = 0;
			}
		}
		
		/* yes, another divisable by four hundred ? */
		if    ((nYear%400) == 0) {
			
			leapyear = 1;
		}
		
		/* calculate month component */
		nn = 12;
		// Searches from December down for the first month whose preceding days are fewer than
		// nDays. nDays is at least 1 and DAY_OF_YEAR[0] is 0, so January always stops the loop and
		// nn never reaches 0.
		do	{
			
			/* days of the year before this month */
			_dayOfYear = DAY_OF_YEAR[nn-1];
			
			/* leap year adjustment needed ? */
			if	((leapyear != 0) && (nn > 2)) {
				
				/* jump after February 29. */
				++_dayOfYear;
			}
			
			/* month found */
			if	(_dayOfYear<nDays)	{
				
				break;
			}
			
			--nn;
			
		} while (nn > 0);
		
		// get day in month by subtracting
		month    = nn;
		// Day of month, 1-based. Example: nDays = 60 in a leap year is not after March's 60
		// preceding days but is after February's 31, so nb = 29 (29 February).
		nb = (int)(nDays - _dayOfYear);
		
		/* calculate day of the year, 1- 366 */
		_dayOfYear  = DAY_OF_YEAR[nn-1] + nb;
		
		/* leap year adjustment needed ? */
		if	((leapyear != 0) && (nn > 2)) {
			
			/* jump after February 29. */
			++_dayOfYear;
		}
		
		nYears = nYear - 1601;
		// Days of all years before this one: 365 each plus leap days. Counting from 1601 makes i/4
		// - i/100 + i/400 exact, e.g. i = 400 (year 2001) gives 146000 + 97 = 146097.
		long nDaysBefore = (365 * nYears) + (nYears/4) - (nYears/100) + (nYears/400);
		// Day 1 (1 January 1601) is a Monday, so day number d has weekday ((d + 6) % 7) + 1, with
		// 1 = Monday. Here d = nDaysBefore + _dayOfYear.
		_dayOfWeek = (int) ((nDaysBefore + _dayOfYear + 6L) % 7L) + 1;
		
		// nn is the weekday of 1 January of this year, because that day's number is nDaysBefore +
		// 1.
		nn = (int) (nDaysBefore % 7L) + 1;
		int nFirstWeekOffset = WEEK_TABLE[nn - 1];
		
		// The day lies before the Monday of week 1, so it belongs to the last week of the previous
		// year.
		if	(_dayOfYear <= nFirstWeekOffset) {
			
			/* year is just beginning. Get day of last year's last week. */
			nYears--;
			long nDaysBeforeLast = (365 * nYears) + (nYears/4) - (nYears/100) + (nYears/400);
			// The same day counted from 1 January of the previous year, e.g. 2 January after a
			// 365-day year gives 367, so the previous year's table yields its last week.
			int nDayOfLastYear = (int) (_dayOfYear + nDaysBefore - nDaysBeforeLast);
			nn = (int) (nDaysBeforeLast % 7L) + 1;
			_week = ((nDayOfLastYear - WEEK_TABLE[nn - 1] - 1) / 7) + 1;
			
		} else {
			
			/* get increasing week value depending on day of the year and current table */
			_week   = ((_dayOfYear - nFirstWeekOffset - 1) / 7) + 1;
			
			/* Is day in last week of year, week number 53 e.g? */
			if	(_week == 53) {
				
				/* get day of week of first day of next year */
				nYears = nYear - 1601 + 1;
				// nn becomes the weekday of 31 December of this year. That day's number is the
				// count of days up to the end of the year, and adding 6 applies the same weekday
				// rule as for _dayOfWeek. When 31 December is a Monday, Tuesday or Wednesday (nn <
				// 4), this week is week 1 of the next year.
				nn = (365 * nYears )  + (nYears/4) - (nYears/100) + (nYears/400) + 6;
				nn = (nn % 7) + 1;
				
				/* next year starts before Friday, so the week belongs to it */
				if	(nn < 4) {
					
					_week = 1;
				}
			}
		}
		
		// YYYYMMDD, e.g. 16020101 for day 366.
		_iSODate  = nYear*10000 + month*100 + nb;
	}
	
	/**
	 * Checks the validity of a date and time.
	 * 
	 * @param sdt String in yyyymmddThhmmss format.
	 * 
	 * @param isoValues Array receiving the date and time in ISO format.
	 * 
	 * @param isValid Array indicating the validity of the result; see code for
	 * details.
	 * 
	 * @return true if date and/or time are valid, false if not.
	 */
	 public final synchronized boolean isValid(String sdt, int[] isoValues, boolean[] isValid) {

		 // Fills isoValues (at least 2 entries) and isValid (at least 3) in place; sdt must not be
		 // null. Returns true when the date or the time passes, with the flags saying which. An
		 // empty string leaves everything false.
		 final int ISO_DATE = 0;
		 final int ISO_TIME = 1;
		 final int HAS_DATE = 0;
		 final int HAS_TIME = 1;
		 final int HAS_T    = 2;
		 
		 isValid[HAS_T]     = false;
		 isValid[HAS_TIME]  = false;
		 isValid[HAS_DATE]  = false;
		 isoValues[ISO_TIME]= 0;
		 isoValues[ISO_DATE]= 0;
		 
		 // did input string contain elements?		
		 if	(sdt.length() > 0) {
			 
			 /*
			  * Get length of input string to search field separator,
			  * assume date and time are present.
			  * 
			  */
			 char[] vals = sdt.toCharArray();
			 int nLength = vals.length;
			 int i, iT = -1;
			 // Both flags start true and are cleared by each failed check below.
			 isValid[HAS_TIME]  = true;
			 isValid[HAS_DATE]  = true;
			 
			 //search field separator.
			 for(i=0;(i<nLength) && (!isValid[HAS_T]);i++) {
				 
				 // Only the first 'T' splits the string; a second one ends up in the time part,
				 // which then fails to parse.
				 if	(vals[i] == 'T') {
					 
					 isValid[HAS_T] = true; iT = i;
				 }
			 }
			 
			 // the date ends at the separator, or at the end of the string
			int nDateLength;
			if	(isValid[HAS_T]) {
				
				nDateLength = iT;
				
			} else {
				
				nDateLength = nLength;
			}
			// Without a 'T' the whole string is the date and no time is read, because nOff below
			// then lies past the end.
			sdt = new String(vals,0,nDateLength);
			
			/*
			 * First check date stuff, see if we can derive all the
			 * necessary data.
			 */
			try {
				
				// An empty date, as in "T120000", fails here and clears HAS_DATE. A leading sign
				// parses, and negative values are rejected further down.
				isoValues[ISO_DATE] = Integer.parseInt(sdt);
				
			} catch(NumberFormatException e) {
				
				isValid[HAS_DATE] = false;
			}
			
			// then check time stuff if there is one.
			int nOff=nDateLength+1;
			// True only when at least one character follows the 'T'.
			if	(nOff < nLength) {
				sdt = new String(vals,nOff,nLength-nOff);
				
				try {
					
					// The time is read as a right-aligned number, so "T1230" means 00:12:30;
					// digits beyond six are dropped by the split below.
					isoValues[ISO_TIME] = Integer.parseInt(sdt);
					
				} catch(NumberFormatException e) {
					
					isValid[HAS_TIME] = false;
				}
				
			} else {
				
				isValid[HAS_TIME] = false;
			}
			
			// let's see if date assignment looks valid..
			if	(isValid[HAS_DATE] && (isoValues[ISO_DATE] >= 0)) {
				
				// it did.. check month suitable for year?
				int ndd = isoValues[ISO_DATE] % 100;
				// E.g. 20000229 gives year 2000, month 2, day 29.
				int nmm = (isoValues[ISO_DATE] / 100) % 100;
				int nyy = isoValues[ISO_DATE] / 100 / 100;
				
				boolean blBissextile = false;
				
				// is it a leap year?
				if    ((nyy%4)   == 0) {
					
					blBissextile = true;
					
					// Another divisable by one hundred test needed?
					if	((nyy%100) == 0) {
						
						blBissextile = false;
					}
				}
				
				// Yes, another divisable by four hundred?
				if    (((nyy%400) == 0)) {
					
					blBissextile = true;
				}
				
				// Years before 1601 are rejected because day 1 is 1 January 1601.
				if	((nyy < 1601) || (nmm < 1) || (nmm>12)) {
					
					isValid[HAS_DATE]= false;
					
				} else if	(!blBissextile || (nmm != 2)) {
					
					// check day suitability with a real list
					if	(ndd < 1 || ndd>DAY_OF_MONTH[nmm-1]) {
						
						isValid[HAS_DATE]= false;
					}
					
					// February of a leap year
				} else {
					
					if	(ndd < 1 || ndd>29) {
						
						isValid[HAS_DATE]= false;
					}
				}
				
			} else {
				
				isValid[HAS_DATE]= false;
			}
			
			// Let's check the hours, minutes and seconds
			if	(isValid[HAS_TIME] && (isoValues[ISO_TIME] >= 0)) {
				
				// Get all sections..
				int nHours   = isoValues[ISO_TIME] % 1000000 / 10000;
				int nMinutes = isoValues[ISO_TIME] % 10000 / 100;
				int nSeconds = isoValues[ISO_TIME] % 100;
				
				// Hours up to 24 and minutes and seconds up to 60 pass.
				// convertISODateISOTimeToDays carries the overflow, e.g. 240000 becomes midnight
				// of the next day.
				if	(nHours > 24) {
					
					isValid[HAS_TIME] = false;
				}
				
				if	(nMinutes > 60) {
					
					isValid[HAS_TIME] = false;
				}
				
				if	(nSeconds > 60) {
					
					isValid[HAS_TIME] = false;
				}
				
			} else {
				
				isValid[HAS_TIME] = false;
			}
		}
		
		// Partial input counts as valid; callers fill the missing part (today in
		// recalculate(String), 1 January 1601 in objectDateToDays).
		return isValid[HAS_DATE] || isValid[HAS_TIME];
	}
	
	/**
	 * Checks whether or not a date and time is valid.
	 * 
	 * @param days Date and time in days.
	 * 
	 * @return true if the day number is at least 1, false if not.
	 */
	public final synchronized boolean isValid(double days) {
		
		return (days < 1.0) ? false : true;
	}
	
	/**
	 * Converts a date and time in ISO format plus fraction to a count of days.
	 * 
	 * @param dt Date in ISO format.
	 * 
	 * @param ti Time in ISO format.
	 * 
	 * @return The date/time as days number.
	 */
	public final synchronized double convertISODateISOTimeToDays(int dt, int ti) {

		// Since we may need these components several times over anyway..
		ti = Math.abs(ti);
		// Signs are dropped, so -120000 reads as 12:00:00; only the low six digits of the time
		// count.
		int h  = ti % 1000000 / 10000;
		int mn = ti % 10000   / 100;
		int s  = ti % 100;
		
		// Allow for invalid minutes and seconds.
		mn += (s/60); s=s%60;
		
		// Allow for invalid hours and minutes.
		h  += (mn/60);mn = mn%60;
		
		// Allow for hours beyond one day.
		long days = h/24;h=h%24;
		
		// Overflow has been carried upward, e.g. 235975: 75 s gives 1 min 15 s, 60 min gives 1 h,
		// and 24 h gives 1 day, so the result is 00:00:15 on the next day.
		double ts = (h*3600) + (mn*60) + (s);
		
		ts =  ts / (SECONDS_IN_A_DAY);
		
		int nDay, month, nYear;
		int leapyear, i;
		
		// Separate day, month and year sections
		dt = Math.abs(dt);
		// Dates lose their sign too; YYYYMMDD is split as for isValid.
		nDay = dt % 100;
		month = dt / 100 % 100;
		nYear = dt / 10000;
		
		/* Is it a leap year? */
		leapyear = 0;
		
		/* divisable by four? */
		if    ((nYear%4)   == 0) {
			
			leapyear = 1;
			
			/* another divisable by one hundred test needed? */
			if ((nYear%100) == 0) {
				
				leapyear = 0;
			}
		}
		
		/* Yes, another divisable by four hundred ? */
		if    (((nYear%400) == 0)) {
			
			leapyear = 1;
		}
		
		/* Check year, month and day */
		i = 0;
		
		// Same date rules as isValid(String). The message below shows the time after carrying,
		// since h, mn and s were normalized above.
		if	((nYear < 1601) || (month<1) || (month>12)) {
			
			i = 1;
			
		} else if	((leapyear != 0) && (month==2)) {
			
			if (nDay < 1 || nDay>29) {
				
				i = 1;
			}
			
		} else if ((nDay < 1 || nDay>DAY_OF_MONTH[month-1])) {
			
			i = 1;
		}
		
		/* date correct ? */
		if	(i != 0) {
			
			/* no, then tell some info... */
			String sdt = integerToString(nYear,4) + integerToString(month,2) + integerToString(nDay,2) + "T" +
			integerToString(h,2) + integerToString(mn,2) + integerToString(s,2);
			
			throw new com.zalnono.openviz2.fw.base.ComponentException(null, // component requiring exception
									com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, // exception type
									150, //  error identifier
									"Invalid date and time (" + sdt + ")specified");
		}
		
		/* ok date correct, 1.1.1601 is day one */
		days = days + DAY_OF_YEAR[month-1] + nDay;
		
		/* correct month if leap year and February over */
		if((leapyear != 0) && (month > 2)) {
			
			++days;
		}
		
		/* add the days of all years before this year */
		i     = nYear-1601;
		// Leap days counted are 1604, 1608, ..., skipping 1700, 1800 and 1900 and counting 2000.
		// For 1 January 2001, i = 400 gives 146000 + 97 + 1 = day 146098.
		days += (365*i) + (i/4) - (i/100) + (i/400);
		
		/* Finally add the fraction of the day. */
		return days + ts;
	}
	
	/**
	 * Converts specified date and time to the requested time element with
	 * respect to the calendar system being used.
	 * 
	 * @param atee Identifier denoting the time element.
	 * 
	 * @param days Date and time in days.
	 * 
	 * @return The requested time element of date and time.
	 */
	public final synchronized double getTimeElementFromDays(AxisTimeElementEnum atee, 
	double days) {
		
		// Is the day number valid?
		if	(!isValid(days)) {
			throw new com.zalnono.openviz2.fw.base.ComponentException(null, // component requiring exception
									com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, // exception type
									156, //  error identifier
									"Zero or negative day number specified");
		}
		
		// Apart from SECOND, MINUTE and HOUR, which count from 0 at the start of day 1, the counts
		// start at 1 on 1 January 1601. getDaysFromTimeElement is the inverse.
		if	(atee == AxisTimeElementEnum.SECOND) {
			
			/*
			 * We need to be careful dealing with fractional seconds here
			 * because converting from double to integer may leave the seconds
			 * component of the timestamp up or down 1 second; therefore, we
			 * round with a tolerance.
			 */
			
			// get time without date parts
			double sTime = days - ComparePrecision.floor(days);
			
			// get time in seconds
			sTime = sTime * SECONDS_IN_A_DAY;
			
			// round partial second to whole seconds
			sTime = (double)((int)makeWholeTimeElement(AxisTimeElementEnum.SECOND, sTime));
			
			// get date-time without time parts in seconds
			double days2 = makeWholeTimeElement(AxisTimeElementEnum.DAY,days);
			// Whole days before this one, since day 1 starts at count 0.
			days2--;
			days2 *= SECONDS_IN_A_DAY;
			
			// add time to date part
			days2   += (sTime);
			
			// Seconds since the start of day 1: days 2.5 gives (2 - 1) × 86400 + 43200 = 129600,
			// and getDaysFromTimeElement maps that back to 1 + 129600 / 86400 = 2.5.
			return days2;
			
		} else if	(atee == AxisTimeElementEnum.MINUTE) {
			
			// get time without date parts
			double mTime = days - ComparePrecision.floor(days);
			
			// get time in minutes
			mTime = mTime * MINUTES_IN_A_DAY;
			mTime = (double)((int)makeWholeTimeElement(AxisTimeElementEnum.MINUTE, mTime));
			
			// get date-time without time parts in minutes
			double days2 = makeWholeTimeElement(AxisTimeElementEnum.DAY,days);
			days2--;
			days2  *= MINUTES_IN_A_DAY;
			
			// add time to date part
			days2  += (mTime);
			
			return days2;
			
		} else if	(atee == AxisTimeElementEnum.HOUR) {
			
			// get time without date parts
			double hTime = days - ComparePrecision.floor(days);
			
			// get time in hours
			hTime = hTime * HOURS_IN_A_DAY;
			hTime = (double)((int)makeWholeTimeElement(AxisTimeElementEnum.HOUR, hTime));
			
			// get date-time without time parts in hours
			double days2 = makeWholeTimeElement(AxisTimeElementEnum.DAY,days);
			days2--;
			days2  *= HOURS_IN_A_DAY;
			
			// add time to date part
			days2  += (hTime);
			
			return days2;
			
		} else if	(atee == AxisTimeElementEnum.DAY) {
			
			return days;
			
		} else if	(atee == AxisTimeElementEnum.WEEK) {
			
			// Weeks counted from day 1, a Monday, so whole values fall on Mondays; day 8 gives
			// 2.0.
			return 1.0 + ((days - 1.0) / 7.0);
			
		} else if	(atee == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT) {
			
			// get temporary date/time attributes		
			if	(scratchAttributes == null) {
				
				scratchAttributes = new DateTimeAttributes(days);
				
			} else {
				
				scratchAttributes.setDateTime(days);
			}
			
			// Get the year.
			int y = scratchAttributes.getYear();
			
			// pass one: find key year lower than requested year.
			int n;		
			// Pass one: the largest n whose key year lies below y, or 0 when none does.
			n = KEY_YEAR.length - 1;
			while ( (n >= 0) && (KEY_YEAR[n] >= y) ) { // If key year is same or higher, take the next lower
				
				n--; 
			}
			
			n = Math.max( n, 0);
			
			double nDays;
			int nFortnight, nPrevFortnight, nFortnights;
			boolean blFits;
			
			// No key year lies below y (y is 1601), so counting starts at day 1 with fortnight 1.
			if	(y<KEY_YEAR[0]+1) {
				
				nDays = 1.0;
				nFortnight = 1;
				nFortnights = 1;
				blFits = false;
				
			} else {
				
				nDays        =  KEY_DAYS[n];
				nFortnight   =  KEY_FORTNIGHT_NO[n];
				nFortnights  =  KEY_FORTNIGHTS[n];
				blFits       =  ADD_ONE_FORTNIGHT[n];
			}
			
			nPrevFortnight = nFortnight;
			
			// pass two: count the fortnights of the years up to the requested year
			for (int nYear = KEY_YEAR[n] + 1; nYear < y; nYear++) { 
				
				//  Get last day of year being considered
				nDays = convertISODateISOTimeToDays((nYear * 10000) +1200+31, 0);
				// nFortnight is the fortnight of 31 December of nYear. Each year then adds 25 to
				// 27 fortnights, chosen by that value and by blFits from the year before. blFits
				// is false only after a year whose 31 December lies in the next year's fortnight
				// 1.
				scratchAttributes.setDateTime(nDays);
				
				//.. find fortnight period number of that day
				nFortnight = scratchAttributes.getFortnight();
				
				//.. Find number of fortnights in year up to last day of period.
				if	(nFortnight==1) {
					
					if	(blFits) {
						
						nFortnights += 27;
						
					} else { 
						
						nFortnights += 26;			        
					}
					
					blFits = false;
					
				} else if	(nFortnight==27) {
					
					if	(blFits) {
						
						nFortnights += 27;
						
					} else { 
						
						nFortnights += 26;			        
					}
					
					blFits = true;
					
				} else {
					
					if	(blFits) {
						
						nFortnights += 26;
						
					} else {
						
						nFortnights += 25;			        
					}
					
					blFits = true;
				}
			}
			
			/*
			 * Step from the first day of that fortnight, 14 days at a time
			 * (7 days for fortnight 27), until the requested day is passed.
			 */
			double ndd  = getFirstDayOfFortnight(nDays);
			double nDay = ndd;
			
			int nWhole = 0;
			int nHalf  = 0;
			// Steps 14 days at a time, or 7 from fortnight 27 (the single week 53), adding one to
			// nFortnights per step until the step start passes days.
			while ( ComparePrecision.reallyIdenticalOrSmaller(nDay, days, 1.0) ) {
				
				if (nFortnight != 27) {
					
					nWhole += 1;
					
				} else {
					
					nHalf += 1;
				}
				
				nPrevFortnight = nFortnight;			
				nDay         = ndd + nWhole * 14.0 + nHalf * 7.0; 
				nFortnights += 1;
				scratchAttributes.setDateTime(nDay);
				nFortnight = scratchAttributes.getFortnight();
			}
			
			// step back to the fortnight containing the requested day
			if	((nWhole != 0) || (nHalf != 0)) {
				
				// Undo the last step, which went past days; its length depends on the fortnight it
				// stepped from.
				if (nPrevFortnight != 27) {
					
					nWhole -= 1;
					
				} else {
					
					nHalf -= 1;
				}
				
				nFortnights -= 1;
			}
			
			nDay  = ndd + nWhole * 14.0 + nHalf * 7.0;
			
			// get fortnight type, 7 or 14 days length ?
			scratchAttributes.setDateTime(nDay);
			
			// Fortnight 27 exists only in years with a week 53 and has one week.
			int i = 14;
			
			/* fortnight 27 has 7 days */
			if	(scratchAttributes.getFortnight() == 27) {
				
				i = 7;
			}
			
			// Fortnight count plus the part of the current 14- or 7-day fortnight elapsed.
			return nFortnights + (days - nDay) / i;
			
		} else if	(atee == AxisTimeElementEnum.MONTH) {
			
			// get temporary date/time attributes		
			if	(scratchAttributes == null) {
				
				scratchAttributes = new DateTimeAttributes(days);
				
			} else {
				
				scratchAttributes.setDateTime(days);
			}
			
			// Get the year.
			int y = scratchAttributes.getYear();
			int m = scratchAttributes.getMonth();
			
			// get the number of months..
			double nMonths = ((y-1601) * 12.0) + m;
			
			// First day of the month. Example: 15 February 1601 at noon is day 46.5 and the month
			// starts on day 32, so the result is 2 + 14.5 / 28 ≈ 2.518.
			double s = convertISODateISOTimeToDays ( y * 10000 + m * 100 + 1,0);
			
			// find our real position until the next month boundary,.. 
			//by dividing the days by number of days in the month.
			
			// number of days in this month, February is critical.
			
			boolean blLeap = false;
			
			if	((y%4) == 0) {
				
				blLeap = true;
				
				if   ((y%100) == 0) {
					
					blLeap = false;
				}
			}
			
			if	((y%400) == 0) {
				
				blLeap = true;
			}
			
			int nDaysInMonth;
			if	(blLeap && (m==2)) {
				
				nDaysInMonth = 29;
				
			} else {
				
				nDaysInMonth = DAY_OF_MONTH[m-1];
			}
			
			return nMonths + (days - s) / nDaysInMonth;
			
		} else if	(atee == AxisTimeElementEnum.PERIOD_OF_28_DAYS) {
			
			// get temporary date/time attributes		
			if	(scratchAttributes == null) {
				
				scratchAttributes = new DateTimeAttributes(days);
				
			} else {
				
				scratchAttributes.setDateTime(days);
			}
			
			// Get the year.
			int y = scratchAttributes.getYear();
			int m = scratchAttributes.getMonth28();
			
			// get the number of periods..
			int nPeriods = ((y-1601) * 13) + m;
			
			double s = getFirstDayOfMonth28(days); 
			
			boolean blLeap = false;
			
			if	((y%4) == 0) {
				
				blLeap = true;
				
				if   ((y%100) == 0) {
					
					blLeap = false;
				}
			}
			
			if	((y%400) == 0) {
				
				blLeap = true;
			}
			
			// the last period takes the remaining days of the year
			int nLength;
			// Period 13 is capped and runs from day 337 to the end of the year: 29 days, or 30 in
			// a leap year.
			if	(m==13) {
				
				if	(blLeap) {
					
					nLength = 30;
					
				} else {
					
					nLength = 29;   
				}
				
			} else {
				
				nLength = 28;
			}
			
			return nPeriods + (days - s) / nLength;
			
		} else if	(atee == AxisTimeElementEnum.PERIOD_OF_30_DAYS) {
			
			// get temporary date/time attributes		
			if	(scratchAttributes == null) {
				
				scratchAttributes = new DateTimeAttributes(days);
				
			} else {
				
				scratchAttributes.setDateTime(days);
			}
			
			// Get the year.
			int y = scratchAttributes.getYear();
			int m = scratchAttributes.getMonth30();
			
			// get the number of periods..
			int nPeriods = ((y-1601) * 13) + m;
			
			double s = getFirstDayOfMonth30(days); 
			
			boolean blLeap = false;
			
			if	((y%4) == 0) {
				
				blLeap = true;
				
				if   ((y%100) == 0) {
					
					blLeap = false;
				}
			}
			
			if	((y%400) == 0) {
				
				blLeap = true;
			}
			
			// the last period takes the remaining days of the year
			int nLength;
			// Period 13 holds only days 361 to the end of the year: 5 days, or 6 in a leap year.
			if	(m==13) {
				
				if	(blLeap) {
					
					nLength = 6;
					
				} else {
					
					nLength = 5;   
				}
				
			} else {
				
				nLength = 30;
			}
			
			return nPeriods + (days - s) / nLength;
			
		} else if	(atee == AxisTimeElementEnum.QUARTER) {
			
			// get temporary date/time attributes
			if	(scratchAttributes == null) {
				
				scratchAttributes = new DateTimeAttributes(days);
				
			} else {
				
				scratchAttributes.setDateTime(days);
			}
			
			int start = 1;
			int startMonth = 1;
			// Quarters are counted from January 1601. When the first quarter month is not January,
			// quarter 1 is shortened to (firstQuarterMonth - 1) % 3 months (3 if that is 0), so
			// that later quarters begin in firstQuarterMonth and every third month after it. start
			// is the quarter that begins in firstQuarterMonth. Example: 5 gives quarter 1 =
			// January 1601, quarter 2 = February to April, and quarter 3 from May 1601.
			if ((_firstQuarterMonth-1)!=0) {
				
				// quarter number of the first quarter month
				start    = (_firstQuarterMonth-1)/3 + 1;
				if	(Math.abs(_firstQuarterMonth-1)%3 != 0) {
					
					// correct wrong shift
					start += 1;
				}
				
				startMonth = _firstQuarterMonth;    
			}
			
			//  determine month number of the day
			int m = (int)makeWholeTimeElement(atee, scratchAttributes.getTimeElementFromDays( AxisTimeElementEnum.MONTH, days));
			
			// m is the month count since January 1601 (1 = January 1601), so the first branch
			// below is taken only for months of 1601.
			int q;
			
			// before the first quarter month, then go back
			if	(m <= _firstQuarterMonth) {
				
				q = start - (startMonth - m) / 3;
				
				if	(Math.abs(startMonth-m) % 3 != 0) {
					
					/* Correct wrong shift */
					q -= 1;
				}
				
				// Nothing less than 1 allowed
				q = Math.max(q, 1);
				
			} else {
				
				q = start + ((m - startMonth) / 3);
			}
			
			// The fraction is the part of quarter q elapsed, measured between the first days of
			// quarters q and q + 1.
			double pp = q;
			
			// Next quarter 
			double nn = pp + 1.0;
			
			// get date of beginning of start element
			double ss = getDaysFromTimeElement(atee, pp);
			
			// combine data, we need day in period
			pp = pp + ((days - ss) / (getDaysFromTimeElement(atee, nn) - ss));
			return pp;
			
		} else if	(atee == AxisTimeElementEnum.PERIOD_OF_4_MONTHS) {
			
			// get temporary date/time attributes
			if	(scratchAttributes == null) {
				
				scratchAttributes = new DateTimeAttributes(days);
				
			} else {
				
				scratchAttributes.setDateTime(days);
			}
			
			// Get the year.
			int y = scratchAttributes.getYear();
			int m = scratchAttributes.getTertial();
			
			// get the number of tertials..
			int nTertials = ((y-1601) * 3) + m;
			
			double s = getFirstDayOfTertial(days); 
			
			// is it a leap year? 
			boolean blLeap = false;
			
			if	((y%4) == 0) {
				
				blLeap = true;
				
				if   ((y%100) == 0) {
					
					blLeap = false;
				}
			}
			
			if	((y%400) == 0) {
				
				blLeap = true;
			}
			
			// divide the days by number of days in this tertial
			int nLength;
			// January to April has 120 days (121 in a leap year), May to August 123, and September
			// to December 122.
			if	(m == 1) {
				
				// January to April
				if	(blLeap) {
					
					nLength = 121;    
					
				} else {
					
					nLength = 120;   
				}
				
			} else if	(m == 2) {
				
				// May to August
				nLength = 123;
				
			} else {
				
				// September to December
				nLength = 122;
			}
			
			return nTertials + (days - s) / nLength;
			
		} else if	(atee == AxisTimeElementEnum.YEAR) {
			
			// get temporary date/time attributes		
			if	(scratchAttributes == null) {
				
				scratchAttributes = new DateTimeAttributes(days);
				
			} else {
				
				scratchAttributes.setDateTime(days);
			}
			
			// Get the year.
			int y = scratchAttributes.getYear();
			
			// get the number of years..
			double nYears = y-1601 + 1;
			
			// 1 January of y; 1601 is year 1, so mid-1602 gives about 2.5.
			double s = convertISODateISOTimeToDays ( y * 10000 + 100 + 1, 0);
			
			//  Find our real position until the next year, divide the absolute days
			//  by number of days in the year
			boolean blLeap = false;
			
			if	((y%4) == 0) {
				
				blLeap = true;
				
				if   ((y%100) == 0) {
					
					blLeap = false;
				}
			}
			
			if	((y%400) == 0) {
				
				blLeap = true;
			}
			
			int nLength;
			if	(blLeap) {
				
				nLength = 366;
				
			} else {
				
				nLength = 365;
			}
			
			return nYears + (days - s) / nLength;
		}
		
		throw new com.zalnono.openviz2.fw.base.ComponentException(null, // component requiring exception
								com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, // exception type
								138, //  error identifier
								"Invalid time element specified");
	}
	
	/**
	 * Converts the time on the axis to days.
	 * 
	 * @param atee Identifier indicating the time element being represented by
	 * the axis.
	 * 
	 * @param days Axis time.
	 * 
	 * @return The specified axis time in days.
	 */
	public final synchronized double getDaysFromTimeElement(AxisTimeElementEnum atee, double days) {
		
		// Negative axis values are mirrored to positive ones before conversion.
		days = Math.abs(days);
		
		if	(atee == AxisTimeElementEnum.SECOND) {
			
			// Second 0 is the start of day 1.
			days = 1 + (days / SECONDS_IN_A_DAY);
			
			return days;
			
		} else if	(atee == AxisTimeElementEnum.MINUTE) {
			
			days = 1 + (days / MINUTES_IN_A_DAY);
			
			return days;
			
		} else if	(atee == AxisTimeElementEnum.HOUR) {
			
			days = 1 + (days / HOURS_IN_A_DAY);
			
			return days;
			
		} else if	(atee == AxisTimeElementEnum.DAY) {
			
			return days;
			
		} else if	(atee == AxisTimeElementEnum.WEEK) {
			
			// Week 1 starts on day 1, so week 2 gives day 8.
			days = 1 + (7 * (days - 1));
			
			return days;
			
		} else if	(atee == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT) {
			
			// Only the whole number selects the fortnight; the fraction is applied at the end as a
			// share of its 14 or 7 days.
			int s = (int)makeWholeTimeElement(atee, days);
			
			// Find key year....
			int n = KEY_FORTNIGHTS.length - 1;	
			// n is the last key whose count lies below s, or 0.
			while ( (n>=0) && (KEY_FORTNIGHTS[n]>=s) ) {
				
				n -= 1;
			}
			
			n = Math.max( n, 0);
			
			int dd, m, nPrevFortnight, nFortnight, nPrevFortnights, nFortnights;
			boolean blFits;
			
			if  (s < KEY_FORTNIGHTS[0]) {
				
				dd = 1;
				m = 1;
				nPrevFortnight = 1;
				nFortnight = 1;
				nPrevFortnights = 1;
				nFortnights = 1;
				blFits = false;
				
			} else {
				
				dd = 31;
				m = 12;
				nFortnight = nPrevFortnight = KEY_FORTNIGHT_NO[n];
				nFortnights = nPrevFortnights = KEY_FORTNIGHTS[n];
				blFits = ADD_ONE_FORTNIGHT[n];
			}
			
			int y = KEY_YEAR[n];
			int nextDay = dd;
			int nextMonth = m;
			int nYear = KEY_YEAR[n] + 1;
			
			//  First find the year end before the requested fortnight.
			while (nFortnights < s) {
				
				// Each pass first keeps the values reached so far. When nFortnights reaches s,
				// nPrevFortnights (at most s) is the count at the date y-m-dd: the last year end,
				// or 1 January 1601, not yet past s.
				nPrevFortnight = nFortnight;
				nPrevFortnights = nFortnights;
				dd = nextDay;
				m = nextMonth;
				y = Math.max(nYear-1, 1601);
				nextMonth = 12;
				nextDay = 31;
				double nYearEnd = convertISODateISOTimeToDays(nYear*10000+nextMonth*100+nextDay, 0);
				
				// get temporary date/time attributes
				if	(scratchAttributes == null) {
					
					scratchAttributes = new DateTimeAttributes(nYearEnd);
					
				} else {
					
					scratchAttributes.setDateTime(nYearEnd);
				}
				
				// fortnight of the last day of the year
				nFortnight = scratchAttributes.getFortnight();
				
				if	(nFortnight==1) {
					
					if	(blFits) {
						
						nFortnights += 27;
						
					} else { 
						
						nFortnights += 26;			        
					}
					
					blFits = false;
					
				} else if	(nFortnight==27) {
					
					if	(blFits) {
						
						nFortnights += 27;
						
					} else { 
						
						nFortnights += 26;			        
					}
					
					blFits = true;
					
				} else {
					
					if	(blFits) {
						
						nFortnights += 26;
						
					} else { 
						
						nFortnights += 25;			        
					}
					
					blFits = true;
				}
				
				nYear += 1;
			}
			
			int nCurrentFortnight = nPrevFortnight;
			int nCount = nPrevFortnights;
			
			// get first day of that fortnight
			double nDays2 = getFirstDayOfFortnight(convertISODateISOTimeToDays(y*10000+m*100+dd, 0));
			
			// step forward until the requested fortnight is reached
			int nWhole = 0;
			int nHalf = 0;
			// Step forward from the fortnight holding y-m-dd, 14 days or 7 from fortnight 27, one
			// count per step, until the count reaches s.
			while (nCount < s) {
				
				if	(nCurrentFortnight != 27) {
					
					nWhole += 1;
					
				} else {
					
					nHalf += 1;
				}
				
				double nDay = nDays2 + nWhole * 14.0 + nHalf * 7.0;
				nCount++;
				
				//  get fortnight type to adjust in the next loop
				scratchAttributes.setDateTime(nDay);
				nCurrentFortnight = scratchAttributes.getFortnight();
			}
			
			// first day of the requested fortnight
			double nDays = nDays2 + nWhole * 14.0 + nHalf * 7.0;
			
			// get fortnight type, 7 or 14 days length ?
			int a=14;if	(nCurrentFortnight==27) {
				
				a=7;
			}
			
			// First day of fortnight s plus the fraction of its 14 or 7 days.
			return nDays + ((days - ComparePrecision.floor(days)) * a);
			
		} else if	(atee == AxisTimeElementEnum.MONTH) {
			
			int s = (int)makeWholeTimeElement(atee, days);
			
			// s = 1 is January 1601 and s = 13 is January 1602; e.g. s = 14 gives y = 1602, m = 2.
			int y = (s-1) / 12 + 1601;
			int m = ((s + 11) % 12) + 1;
			
			double d2 = convertISODateISOTimeToDays(y*10000+m*100+1, 0);
			
			/* check if not leap year */
			boolean blLeap = false;
			
			/* divisable by four? */
			if    ((y%4)    == 0) {
				
				blLeap  = true;
				
				/* another divisable by one hundred test needed? */
				if    ((y%100)  == 0) {
					
					blLeap  = false;
				}
			}
			
			/* yes, another divisable by four hundred ? */
			if    ((y%400)  == 0) {
				
				blLeap  = true;
			}
			
			/* days in month, February is leap year critical */
			int nDaysInMonth;
			if	(blLeap && (m==2)) {
				
				nDaysInMonth = 29;
				
			} else {
				
				nDaysInMonth = DAY_OF_MONTH[m-1];
			}
			
			days = d2 + ((days  - ComparePrecision.floor(days)) * nDaysInMonth);
			
			return days;
			
		} else if	(atee == AxisTimeElementEnum.PERIOD_OF_28_DAYS) {
			
			int s = (int)makeWholeTimeElement( atee, days);
			
			// 13 periods per year, so s = 14 is period 1 of 1602; the same split is used for
			// 30-day periods.
			int y   = (s-1) / 13 + 1601;
			double d2  = convertISODateISOTimeToDays(y*10000+100+1, 0);
			
			/* period within the year */
			int m = s - ((y-1601) * 13);
			
			/* check if not leap year */
			boolean blLeap = false;
			
			/* divisable by four? */
			if    ((y%4)    == 0) {
				
				blLeap  = true;
				
				/* another divisable by one hundred test needed? */
				if    ((y%100)  == 0) {
					
					blLeap  = false;
				}
			}
			
			/* yes, another divisable by four hundred ? */
			if    ((y%400)  == 0) {
				
				blLeap  = true;
			}
			
			int nLength;
			if	(m == 13) {
				
				if	(blLeap) {
					
					nLength = 30;
					
				} else {
					
					nLength = 29;
				}
				
			} else {
				
				nLength = 28;
			}
			
			/*
			 * whole periods plus fraction times number of days
			 * in this period
			 */
			return d2 + (((m - 1) * 28) + 
			(days - ComparePrecision.floor(days)) * nLength);
			
		} else if	(atee == AxisTimeElementEnum.PERIOD_OF_30_DAYS) {
			
			int s = (int)makeWholeTimeElement( atee, days);
			
			int y   = (s-1) / 13 + 1601;
			double d2  = convertISODateISOTimeToDays(y*10000+100+1, 0);
			
			/* period within the year */
			int m = s - ((y-1601) * 13);
			
			/* check if leap year */
			boolean blLeap = false;
			
			/* divisable by four? */
			if    ((y%4)    == 0) {
				
				blLeap  = true;
				
				/* another divisable by one hundred test needed? */
				if    ((y%100)  == 0) {
					
					blLeap  = false;
				}
			}
			
			/* yes, another divisable by four hundred ? */
			if    ((y%400)  == 0) {
				
				blLeap  = true;
			}
			
			int nLength;
			if	(m == 13) {
				
				// the last period takes the remaining days of the year
				if	(blLeap) {
					
					nLength = 6;
					
				} else {
					
					nLength = 5;
				}
				
			} else {
				
				nLength = 30;
			}
			
			return d2 + (((m - 1) * 30) + 
			((days) - ComparePrecision.floor(days)) * nLength);
			
		} else if	(atee == AxisTimeElementEnum.QUARTER) {
			
			// Same quarter layout as in getTimeElementFromDays. Quarter y starts in month m,
			// counted from January 1601. For a first quarter month after January, m =
			// firstQuarterMonth - 3, so quarter y + 1 starts in firstQuarterMonth. m may be 0 or
			// negative; quarter 1 then starts in January and is shortened (j = 1).
			int s  = (int)makeWholeTimeElement(atee, days);
			int nOffset = _firstQuarterMonth - 1;
			int y, m;
			if  (nOffset != 0) {
				
				y = ((nOffset - 1) / 3) + 1;
				m = _firstQuarterMonth - 3;
				
			} else {
				
				y = 1;
				m = 1;
			}
			
			int j = 0;
			int nStartMonth;
			/* before specified month? */
			if	(s <= y) {
				
				/* go backwards until the beginning */
				m -= (y - s) * 3;
				
				if	(m <= 0) {
					
					j = 1;
				}
				
				nStartMonth = Math.max(m, 1);
				
				/* after start month, simple add all month between start month
				 * and new month to calculate new date
				 */
			} else {
				
				nStartMonth = m + (s - y) * 3;     
			}
			
			int nYear = (nStartMonth - 1) / 12 + 1601;
			int nMonth = ((nStartMonth + 11) % 12) + 1;
			
			double d2 = convertISODateISOTimeToDays(nYear*10000+nMonth*100+1, 0);
			
			/* number of months in this quarter */
			int nMonths;
			if	(j != 0) {
				
				// Shortened quarter 1: with firstQuarterMonth 2, m is -1, giving one month
				// (January 1601).
				nMonths = m + 2;
				if   (nMonths <= 0) {
					
					nMonths = 3;
				}
				
			} else {
				
				nMonths = 3;
			}
			
			int nLastMonth = ((nMonth + nMonths - 1 + 11) % 12) + 1;
			
			int k = 0;
			int nMonthYear = nYear;
			
			// Adds up the lengths of the quarter's months, moving to the next year when the
			// quarter crosses December.
			for	(int i=1;i<=nMonths;i++) {
				
				/* check for end of year over */
				if ((i==2) && (nMonth==12))
				{
					nMonthYear+=1;
				}
				else if ((i==3) && (nMonth==11))
				{
					nMonthYear+=1;
				}
				
				/* check if not leap year */
				boolean blLeap = false;
				
				/* divisable by four? */
				if    ((nMonthYear%4)    == 0) {
					
					blLeap  = true;
					
					/* another divisable by one hundred test needed? */
					if    ((nMonthYear%100)  == 0) {
						
						blLeap  = false;
					}
				}
				
				/* yes, another divisable by four hundred ? */
				if    ((nMonthYear%400)  == 0) {			
					
					blLeap  = true;
				}
				
				int mm = ((nMonth + i - 1 + 11) % 12) + 1;
				
				/* February of a leap year */
				if	(blLeap && (mm==2)) {
					
					k += 29;
					
				} else {
					
					k += DAY_OF_MONTH[mm-1];
				}
			}
			
			// First day of the quarter plus the fraction of its k days.
			return d2 + (k * (days - ComparePrecision.floor(days)));
			
		} else if	(atee == AxisTimeElementEnum.PERIOD_OF_4_MONTHS) {
			
			int s = (int)makeWholeTimeElement(atee, days);
			
			int y = (s-1) / 3 + 1601;
			double d2 = convertISODateISOTimeToDays(y*10000+100+1, 0);
			
			/* tertial within the year */
			int m = s - ((y - 1601) * 3);
			
			boolean blLeap = false;
			
			int k;
			
			/* divisable by four? */
			if    ((y%4)    == 0) {
				
				blLeap  = true;
				
				/* another divisable by one hundred test needed? */
				if    ((y%100)  == 0) {
					
					blLeap  = false;
				}
			}
			
			/* yes, another divisable by four hundred ? */
			if    ((y%400)  == 0) {
				
				blLeap  = true;
			}
			
			// May 1 and 1 September lie 120 and 243 days after 1 January, one more in a leap year.
			if	(m == 1) {
				
				/* January to April */
				if	(blLeap) {
					
					k = 121;
					
				} else {
					
					k = 120;
				}
				
				/* May to August */
			} else if	(m==2) {
				
				if	(blLeap) {
					
					d2 +=  121.0;
					
				} else {
					
					d2 +=  120.0;
				}
				
				k = 123;
				
				/* September to December */
			} else {
				
				if	(blLeap) {
					
					d2 +=  244.0;
					
				} else {
					
					d2 +=  243.0;
				}
				
				k = 122;
			}
			
			/*
			 * whole tertials plus fraction times number of days in this
			 * tertial
			 */
			return d2 + ((days - ComparePrecision.floor(days)) * k);
			
		} else if	(atee == AxisTimeElementEnum.YEAR) {
			
			// The cast truncates; year 1 is 1601, so 2.5 gives the middle of 1602.
			int s = (int)days-1+1601;
			double d2  = convertISODateISOTimeToDays(s*10000+100+1, 0);
			
			/*
			 * Check if not leap year
			 * divisable by four?
			*/
			boolean blLeap = false;
			
			if    ((s%4)    == 0) {
				
				blLeap  = true;
				
				/* another divisable by one hundred test needed? */
				if    ((s%100)  == 0) {
					
					blLeap = false;
				}
			}
			
			/* Yes, another divisable by four hundred ? */
			if    ((s%400)  == 0) {
				
				blLeap  = true;
			}
			
			/* whole year plus fraction times number of days in this year */
			if	(blLeap) {
				
				d2 += (days - ComparePrecision.floor(days)) * 366;
				
			} else {
				
				d2 += (days - ComparePrecision.floor(days)) * 365;
			}
		
			return d2;
		}
		
		throw new com.zalnono.openviz2.fw.base.ComponentException(null, // component requiring exception
								com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, // exception type
								138, //  error identifier
								"Invalid time element specified");
	}
	
	/**
	 * Gets the day number for the system's (i.e. the local) date.
	 * 
	 * @return The day number of the system's date.
	 */
	public final synchronized double getLocalDateTime() {
		
		// Only today's date is used; the result is a whole day number (midnight), with no time of
		// day.
		Calendar cal = Calendar.getInstance(TimeZone.getDefault());
		
		return convertISODateISOTimeToDays( 
		(cal.get(Calendar.YEAR)  * 10000) + 
		((1+cal.get(Calendar.MONTH))   * 100) + 
		cal.get(Calendar.DAY_OF_MONTH), 0);
	}
	
	/**
	 * Converts an integer to a string, padded with leading zeros to at least
	 * the given number of digits.
	 * 
	 * @param number Integer to be converted to a string.
	 * 
	 * @param fracDgt Minimum number of integer digits.
	 * 
	 * @return Converted string.
	 */
	protected String integerToString(int number,int fracDgt) {
		
		fracDgt = Math.abs(fracDgt);
		
		// set width
		if	(fracDgt >= 0) {
			
			// The shared format has pattern "0", with no grouping. The width is set on every call,
			// so integerToString(7, 2) gives "07" and no width carries over between calls.
			decimalFormat.setMinimumIntegerDigits(fracDgt);
		}
		
		return decimalFormat.format(number);
	}
	
	/**
	 * Sets the date/time in the object from a Date or a String; null restores
	 * the date/time given at construction.
	 * 
	 * @param o Date, String or null.
	 */
	public final synchronized void setDateTime(Object o) {
		
		if	(o == null) {
			
			// Recalculates only on change. A Date or String goes through objectDateToDays, which
			// throws on an invalid or unsupported value.
			if	(_defaultDays != _days) {
				
				recalculate(_defaultDays);
			}
			
		} else {
			
			// Get the days number and recalculate.
			double f = objectDateToDays(o);
			
			if	(f != _days) {
				
				recalculate(f);
			}
		}
	}
	
	/**
	 * Sets the date/time in the object. Numeric values are acceptable only as
	 * number of days since day 1.
	 * 
	 * @param d Number of days since day 1.
	 */
	public final synchronized void setDateTime(double d) {
		
		// A value below 1 throws from recalculate unless it equals the current day number.
		if	(d != _days) {
			
			recalculate(d);
		}
	}
	
	/**
	 * Configures the month in which the first quarter (= 3 months) of the year
	 * starts.
	 * 
	 * @param i First quarter month.
	 */
	public final synchronized void setFirstQuarterMonth(int i) {
		
		// check range correctness
		if	(i >= 1 && i <= 12) {
			
			_firstQuarterMonth = i;
			
		} else {
			
			String s = "Invalid first quarter month (" +
			integerToString(i,1) + ")specified";
			throw new com.zalnono.openviz2.fw.base.ComponentException(null, // component requiring exception
									com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, // exception type
									149, //  error identifier
									s);
		}
	}
	
	// Get methods for all attributes
	
	/**
	 * Gets the time as ISO format hhmnss.
	 * 
	 * @return Internal time in HHMNSS format.
	 */
	public final synchronized int getISOTime() {
		
		return _iSOTime;
	}
	
	/**
	 * Gets the hours for internally held time.
	 * 
	 * @return Hours for internal time.
	 */
	public final synchronized int getHours() {
		
		return _iSOTime % 1000000 / 10000;
	}
	
	/**
	 * Gets the minutes for internally held time.
	 * 
	 * @return Minutes for internal time.
	 */
	public final synchronized int getMinutes() {
		
		return _iSOTime % 10000 / 100;
	}
	
	/**
	 * Gets the seconds for internally held time.
	 * 
	 * @return Seconds for internal time.
	 */
	public final synchronized int getSeconds() {
		
		return _iSOTime % 100;
	}
	
	/**
	 * Gets the ISO date.
	 * 
	 * @return Internal date in YYYYMMDD format.
	 */
	public final synchronized int getISODate() {
		
		return _iSODate;
	}
	
	/**
	 * Gets the ISO week day.
	 * 
	 * @return Day of week (1=Monday)
	 */
	public final synchronized int getDayOfWeek() {
		
		return _dayOfWeek;
	}
	
	/**
	 * Gets the day of the month.
	 * 
	 * @return Internal day of month.
	 */
	public final synchronized int getDayOfMonth() {
		
		return _iSODate % 100;
	}
	
	/**
	 * Gets the ISO day of the year.
	 * 
	 * @return Day of year for internal date/time (1=Jan. 1)
	 */
	public final synchronized int getDayOfYear() {
		
		return _dayOfYear;
	}
	
	/**
	 * Gets the ISO week of the year.
	 * 
	 * @return Week (1-53) for calendar week and internal date/time.
	 */
	public final synchronized int getWeek() {
		
		return _week;
	}
	
	/**
	 * Gets the fortnight of the year, derived from the week of the year.
	 * 
	 * @return Fortnight (1-27)
	 */
	public final synchronized int getFortnight() {
		
		// Weeks 1 and 2 form fortnight 1, weeks 3 and 4 fortnight 2, and so on; a week 53 forms
		// fortnight 27 alone.
		if	((_week % 2) == 0) {
			
			return _week / 2;
			
		} else {
			
			return 1 + (_week / 2);
		}
	}
	
	/**
	 * Gets the ISO month.
	 * 
	 * @return Month for internal date/time.
	 */
	public final synchronized int getMonth() {
		
		return _iSODate / 100 % 100;
	}
	
	/**
	 * Gets the period of 28 days.
	 * 
	 * @return Month of period length 28 for internal date/time.
	 */
	public final synchronized int getMonth28() {
		
		// ceil(dayOfYear / 28) capped at 13, so days 337 to 365 or 366 all fall in period 13.
		return Math.min(( (_dayOfYear % 28) == 0) ? (_dayOfYear/28) : (1+(_dayOfYear/28)), 13);
	}
	
	/**
	 * Gets the period of 30 days.
	 * 
	 * @return Month of period length 30 for internal date/time.
	 */
	public final synchronized int getMonth30() {
		
		// ceil(dayOfYear / 30): days 361 to 365 or 366 give 13.
		return ( (_dayOfYear % 30) == 0) ? (_dayOfYear/30) : (1+(_dayOfYear/30));
	}
	
	/**
	 * Gets the quarter. The starting month is configurable (the
	 * default is 1 = January).
	 * 
	 * @return Index of quarter for internal date/time.
	 */
	public final synchronized int getQuarter() {
		
		// Months are counted from firstQuarterMonth. With 4, April gives quarter 1, while February
		// gives 13 - 2 = 11 months and so quarter 4.
		int m = (getMonth () - _firstQuarterMonth);
		m = (m<0) ? 13+m : m+1;
		int q = m / 3;
		if ((m%3) != 0) q+=1;
		return q;
	}
	
	/**
	 * Gets the tertial (period of 4 months).
	 * 
	 * @return Index of tertial for internal date/time.
	 */
	public final synchronized int getTertial() {
		
		int m = getMonth();
		
		// January to April gives 1, May to August 2, and September to December 3.
		return ( (m % 4) == 0) ? (m / 4) : (1 + (m / 4));
	}
	
	/**
	 * Gets the year.
	 * 
	 * @return Year for internal date/time.
	 */
	public final synchronized int getYear() {
		
		return _iSODate / 10000;
	}
	/**
	 * Gets the date represented as a days number. The following is identical:
	 * 
	 * DateTimeAttributes attr = new DateTimeAttributes(today);
	 * 
	 * double days = attr.getDateTimeNumber();
	 * 
	 * DateTimeAttributes attr2 = new DateTimeAttributes(days);
	 * 
	 * @return Days number representation of day/time stored internally.
	 */
	public final synchronized double getDateTimeNumber() {
		
		return _days;
	}
	
	/**
	 * Gets the date/time as date string in ISO format.
	 * 
	 * @return Date/time in ISO format (YYYYMMDDThhmnss).
	 */
	public final synchronized String getDateTime() {
		
		return integerToString(getYear(),4) + integerToString(getMonth(),2) + integerToString(getDayOfMonth(),2) + "T" +
		integerToString(getHours(),2) + integerToString(getMinutes(),2) + integerToString(getSeconds(),2);
	}
	
	/**
	 * Gets the month in which the first quarter of a year starts.
	 * 
	 * @return First quarter month.
	 */
	public final synchronized int getFirstQuarterMonth() {
		
		return _firstQuarterMonth;
	}
	
	/**
	 * Rounds a value down to a whole number of the given time element; a value
	 * within a small relative tolerance of the next whole number counts as that
	 * number.
	 *
	 * @param l Requested time element.
	 * 
	 * @param d value to be rounded to a whole element.
	 * 
	 * @return Rounded value as whole number.
	 */
	public final synchronized long makeWholeTimeElement(AxisTimeElementEnum l, double d) {
		
		/*
		 * Start with the next whole number; the tolerance depends on the
		 * time element.
		 */
		long lval = (long)ComparePrecision.floor(d) + (long) 1;
		
		double dval1 = 1.0E0;
		double dval2 = lval;
		// The tolerances scale the DAY value 5E-11 by the element's length in days, e.g. 5E-11 ×
		// 86400 = 4.32E-6 for SECOND and 5E-11 / 7 for WEEK. MINUTE and HOUR use rounded values.
		// Example: 2207.99999 as SECOND has tolerance 4.32E-6 × 4416 ≈ 0.019 and gives 2208; as
		// DAY the tolerance is about 2.2E-7, so it gives 2207.
		double eps = 5.0E-11;
		
		if	(l == AxisTimeElementEnum.SECOND) {
			
			eps = 4.32E-6;
			
		} else if	(l == AxisTimeElementEnum.MINUTE) {
			
			eps = 7.00E-08;
			
		} else if	(l == AxisTimeElementEnum.HOUR) {
			
			eps = 1.20E-09;
			
		} else if	(l == AxisTimeElementEnum.DAY) {
			
			eps = 5.0E-11;
			
		} else if	(l == AxisTimeElementEnum.WEEK) {
			
			eps = 7.142857142857143E-12;
			
		} else if	(l == AxisTimeElementEnum.PERIOD_OF_A_FORTNIGHT) {
			
			eps = 3.5714285714285716E-12;
			
		} else if	(l == AxisTimeElementEnum.MONTH) {
			
			eps = 1.6666666666666668E-12;
			
		} else if	(l == AxisTimeElementEnum.PERIOD_OF_28_DAYS) {
			
			eps = 1.7857142857142858E-12;
			
		} else if	(l == AxisTimeElementEnum.PERIOD_OF_30_DAYS) {
			
			eps = 1.6666666666666668E-12;
			
		} else if	(l == AxisTimeElementEnum.QUARTER) {
			
			eps = 5.555555555555556E-13;
			
		} else if	(l == AxisTimeElementEnum.PERIOD_OF_4_MONTHS) {
			
			eps = 4.166666666666667E-13;
			
		} else if	(l == AxisTimeElementEnum.YEAR) {
			
			eps = 1.36986301369863E-13;
		}
		
		/*
		 * We make sure that the value falls on a whole unit if it
		 * comes really very close to it, e.g. 2207.99999 = 2208
		 */
		boolean blTest = false;
		
		// Near zero a relative test is meaningless, so the tolerance is applied absolutely. d = 0
		// therefore gives 0.
		if	((d != 0.0) && (dval2 != 0.0)) {
			
			// relative comparison
			if (Math.abs(d - dval2) <= eps * (Math.abs(d) + Math.abs(dval2)))
				blTest = true;
			
		} else { 
			
			// absolute comparison against a reference value of 1
			if (Math.abs(d - dval2) <= eps * Math.abs(dval1)) 
				blTest = true;
		}
		
		// not close to the next whole number, therefore decrement whole value..
		if	(!blTest) {
			
			lval = lval-(long)1;
		}
		
		return (lval);
		
	}
	
	/**
	 * Gets the first day of a fortnight.
	 * 
	 * @param days Internal time number.
	 * 
	 * @return The first day of the fortnight.
	 */
	protected final double getFirstDayOfFortnight(double days) {
		
		// note that this method is used by getTimeElementFromDays and therefore 
		// must not call that method (recursion!)
		
		// get temporary date/time attributes		
		if	(scratchAttributes == null) {
			
			scratchAttributes = new DateTimeAttributes(days);
			
		} else {
			
			scratchAttributes.setDateTime(days);
		}
		
		// Fortnights begin on the Monday of an odd week (1, 3, ..., 53), so a day in an even week
		// goes back to the Monday of the week before; day 1 is the lowest allowed.
		int w = scratchAttributes.getWeek();
		int d = scratchAttributes.getDayOfWeek();
		
		// second week of the fortnight ?
		if	((w % 2)==0) {
			
			// return to the Monday of the previous week
			scratchAttributes.setDateTime(Math.max(1, days-7-d+1)); 
			
		} else if	(d != 1) {
			
			// if later day than Monday, return to Monday, or first
			scratchAttributes.setDateTime(Math.max(1, days-d+1)); 
		}
		
		// Rebuilt from the ISO date, so the time of day is dropped and the result is midnight of
		// that Monday.
		return convertISODateISOTimeToDays(
		scratchAttributes.getYear() * 10000 +
		scratchAttributes.getMonth() * 100 + scratchAttributes.getDayOfMonth(), 0);
	}
	
	/**
	 * Gets the first day of the period of 28 days.
	 * 
	 * @param days Internal time number.
	 * 
	 * @return The first day of the period of 28 days.
	 */
	protected final double getFirstDayOfMonth28(double days) {
		
		// note that this method is used by getTimeElementFromDays and therefore 
		// must not call that method (recursion!)
		
		// get temporary date/time attributes		
		if	(scratchAttributes == null) {
			
			scratchAttributes = new DateTimeAttributes(days);
			
		} else {
			
			scratchAttributes.setDateTime(days);
		}
		
		// Get the year.
		int year   = scratchAttributes.getYear();
		int nMonth = scratchAttributes.getMonth28();
		
		// Period n starts (n - 1) × 28 days after 1 January, e.g. period 13 on day 337 of the
		// year.
		return  convertISODateISOTimeToDays(year * 10000 + 100 + 1, 0) + 
		(double)((nMonth - 1) * 28);
	}
	
	/**
	 * Gets the first day of the period of 30 days.
	 * 
	 * @param days Internal time number.
	 * 
	 * @return The first day of the period of 30 days.
	 */
	protected final double getFirstDayOfMonth30(double days) {
		
		// note that this method is used by getTimeElementFromDays and therefore 
		// must not call that method (recursion!)
		
		// get temporary date/time attributes		
		if	(scratchAttributes == null) {
			
			scratchAttributes = new DateTimeAttributes(days);
			
		} else {
			
			scratchAttributes.setDateTime(days);
		}
		
		// Get the year.
		int year   = scratchAttributes.getYear();
		int nMonth = scratchAttributes.getMonth30();
		
		return  convertISODateISOTimeToDays(year * 10000 + 100 + 1, 0) + 
		(double)((nMonth - 1) * 30);
	}
	
	/**
	 * Gets the first day of the tertial.
	 * 
	 * @param days Internal time number.
	 * 
	 * @return The first day of the tertial.
	 */
	protected final double getFirstDayOfTertial(double days) {
		
		// note that this method is used by getTimeElementFromDays and therefore 
		// must not call that method (recursion!)
		
		// get temporary date/time attributes		
		if	(scratchAttributes == null) {
			
			scratchAttributes = new DateTimeAttributes(days);
			
		} else {
			
			scratchAttributes.setDateTime(days);
		}
		
		// Tertial t starts in month (t - 1) × 4 + 1: January, May or September.
		return convertISODateISOTimeToDays(
		scratchAttributes.getYear() * 10000 + ((scratchAttributes.getTertial() - 1) * 4 + 1) * 100 + 1, 0);
	}
	
	/**
	 * Converts a number of days into a date/time object, i.e. a calendar with
	 * the current year, month, day, hours, minutes and seconds.
	 * 
	 * @param days Days number, fraction.
	 * 
	 * @return The corresponding date.
	 */
	public final synchronized Date daysToDate(double days) {
		
		// set milliseconds to zero
		calendar.clear(Calendar.MILLISECOND);
		
		// get temporary date/time attributes		
		if	(scratchAttributes == null) {
			
			// The fields are read from the scratch instance. calendar.set leaves the milliseconds
			// from earlier use, which is why they are cleared above.
			scratchAttributes = new DateTimeAttributes(days);
			
		} else {
			
			scratchAttributes.setDateTime(days);
		}
		
		// calendar months start at 0 (Jan=0...)
		calendar.set(
		scratchAttributes.getYear(),			// year
		scratchAttributes.getMonth() - 1,		// month
		scratchAttributes.getDayOfMonth(),		// day of month
		scratchAttributes.getHours(),			// hour
		scratchAttributes.getMinutes(),			// minute
		scratchAttributes.getSeconds());		// second
		
		// return date
		return calendar.getTime();
	}
	
	/**
	 * Converts the supplied date/time into days.
	 * 
	 * @param dt Date/time.
	 * 
	 * @return Days and fraction of the date/time.
	 */
	public final synchronized double dateToDays(java.util.Date dt) {
		
		// ff stays 0, so the milliseconds of dt are dropped and the result resolves whole seconds
		// in the calendar's time zone.
		double ff = 0.0;
		
		calendar.setTime(dt);
		
		int date = (calendar.get(Calendar.YEAR)  * 10000) + 
		((1+calendar.get(Calendar.MONTH))   * 100) + 
		calendar.get(Calendar.DAY_OF_MONTH);
		
		int time = (calendar.get(Calendar.HOUR_OF_DAY)  * 10000) + 
		(calendar.get(Calendar.MINUTE)  * 100) + 
		calendar.get(Calendar.SECOND);
		
		// Only its conversion is used here, which does not depend on its date.
		if (scratchAttributes==null) { scratchAttributes = new DateTimeAttributes(); } 
		
		return scratchAttributes.convertISODateISOTimeToDays(date, time) +
		(ff * (1.0/86400000.0));
	}
	
	/**
	 * Converts the supplied date/time (a Date or a String) into days. An
	 * exception is raised if it holds no valid date or time.
	 * 
	 * @param dt Date/time as Date or String.
	 * 
	 * @return Days and fraction of the date/time.
	 */
	public final synchronized double objectDateToDays(Object dt) {
		
		// if null, return an exception
		if	(dt == null) {
			
			throw new com.zalnono.openviz2.fw.base.ComponentException(null, // component requiring exception
									com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, // exception type
									150, //  error identifier
									"Invalid date and time (?) specified");
			
			// if don't have internal scratch object, then create one
		} else if	(scratchAttributes == null) {
			
			// Created with today's date; only its conversion methods are used below.
			scratchAttributes = new DateTimeAttributes();
		}
		
		// if a date, then get components needed by this class
		if	(dt instanceof java.util.Date) {
			
			java.util.Date dt2 = (java.util.Date)dt; 
			
			calendar.setTime(dt2);
			
			int date = (calendar.get(Calendar.YEAR)  * 10000) + 
			((1+calendar.get(Calendar.MONTH))   * 100) + 
			calendar.get(Calendar.DAY_OF_MONTH);
			
			int time = (calendar.get(Calendar.HOUR_OF_DAY)  * 10000) + 
			(calendar.get(Calendar.MINUTE)  * 100) + 
			calendar.get(Calendar.SECOND);
			
			return scratchAttributes.convertISODateISOTimeToDays(date, time) +
			(0    * (1.0/86400000.0));
			
			// if a string, then parse it or read it in our own ISO format: ccyymmddThhmmss
		} else if	(dt instanceof String) {
			
			String s = (String)dt;
			boolean isValid = true;
			
			// Strings are tried with the default date/time format, then with
			// DateFormat.getInstance(), and last in the form yyyymmddThhmmss.
			try {
				
				// let's see if it parses okay
				calendar.setTime(dateTimeFormat.parse(s));
				
			} catch (ParseException e) {
				
				// invalid format
				isValid = false;
			}
			
			// now let's get the components
			if (isValid) {
				
				int date = (calendar.get(Calendar.YEAR)  * 10000) + 
				((1+calendar.get(Calendar.MONTH))   * 100) + 
				calendar.get(Calendar.DAY_OF_MONTH);
				
				int time = (calendar.get(Calendar.HOUR_OF_DAY)  * 10000) + 
				(calendar.get(Calendar.MINUTE)  * 100) + 
				calendar.get(Calendar.SECOND);
				
				return scratchAttributes.convertISODateISOTimeToDays(date, time) +
				(0 * (1.0/86400000.0));
				
			} else {
				
				// try again with the default date/time format
				try {
					
					// let's see if it parses okay
					calendar.setTime(DateFormat.getInstance().parse(s));
					
				} catch (ParseException e) {
					
					// let's determine what components are valid
					boolean[] h = new boolean[3];
					int[]     v = new int[2];
					
					scratchAttributes.isValid(s, v, h);
					
					if  ( (!h[0])  && (!h[1])  ) {
						
						throw new com.zalnono.openviz2.fw.base.ComponentException(null, // component requiring exception
												com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, // exception type
												150, //  error identifier
												"Invalid date and time (date) specified");
					}
					
					// A time alone is placed on day 1 (1 January 1601), unlike
					// recalculate(String), which uses today.
					if ( (!h[0]) ) {
						
						v[0]    = 16010101;
					}
					
					if ( (!h[1])    ) { v[1]    = 0;}
					
					return
				scratchAttributes.convertISODateISOTimeToDays(v[0], v[1]);
				}
				
				int date = (calendar.get(Calendar.YEAR)  * 10000) + 
				((1+calendar.get(Calendar.MONTH))   * 100) + 
				calendar.get(Calendar.DAY_OF_MONTH);
				
				int time = (calendar.get(Calendar.HOUR_OF_DAY)  * 10000) + 
				(calendar.get(Calendar.MINUTE)  * 100) + 
				calendar.get(Calendar.SECOND);
				
				return scratchAttributes.convertISODateISOTimeToDays(date, time) +
				(0 * (1.0/86400000.0));
			}
		}
		
		// if we get here, then problem
		String s = "Invalid date and time (" +
		dt.toString() + 
		") specified";
		
		throw new com.zalnono.openviz2.fw.base.ComponentException(null, // component requiring exception
								com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, // exception type
								150, //  error identifier
								s);
	}
	
}
