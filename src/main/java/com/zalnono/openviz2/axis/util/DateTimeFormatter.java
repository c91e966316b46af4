package com.zalnono.openviz2.axis.util;

import com.zalnono.openviz2.fw.base.IComponent;

import java.text.DateFormatSymbols;

/**
 * Formats date/time values (day numbers, see {@link DateTimeAttributes}) as label strings.
 * <p>
 * A format string is plain text with codes that start with '%':
 * <UL>
 * <LI><B>%Y</B> year, four digits; <B>%y</B> year, last two digits
 * <LI><B>%Q</B> quarter number (counted from the first quarter month);
 *     <B>%q</B> quarter name ("Quarter 3", or "Q3" with abbreviated names)
 * <LI><B>%T</B> number of the period of four months
 * <LI><B>%m</B> month number; <B>%M</B> month number, two digits; <B>%N</B> month name
 * <LI><B>%F</B> fortnight number; <B>%W</B> week number
 * <LI><B>%d</B> day of month; <B>%D</B> day of month, two digits; <B>%j</B> day of year;
 *     <B>%E</B> weekday name
 * <LI><B>%H</B> hour 0 to 23, two digits; <B>%h</B> hour 1 to 12;
 *     <B>%P</B> time qualifier (AM, PM)
 * <LI><B>%I</B> minutes, two digits; <B>%S</B> seconds, two digits
 * <LI><B>%%</B> a percent sign
 * </UL>
 * Any other character after '%' is kept as it is, together with the '%'. Names are full
 * ("January") or abbreviated ("Jan"), see {@link #useFullNames()} and
 * {@link #useAbbreviatedNames()}; they come from the default locale.
 * <p>
 * The formatter holds its own date/time: formatting a value replaces it.
 */

public class DateTimeFormatter extends DateTimeAttributes {
	
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	
	/**
	 * The component whose exceptions this formatter raises; may be null.
	 */
	private IComponent _owner;
	
	/**
	 * True for full names, false for abbreviated names.
	 */
	private boolean _fullNames = true;
	
	private DateFormatSymbols _symbols = new DateFormatSymbols();
	
	/**
	 * Creates a formatter that uses full names.
	 * 
	 * @param owner Component that uses the formatter, named in its exceptions; may be null.
	 */
	public DateTimeFormatter(IComponent owner) {
		
		super();
		_owner = owner;
	}
	
	/**
	 * Month, weekday and quarter names are written in full.
	 */
	public final synchronized void useFullNames() {
		
		_fullNames = true;
	}
	
	/**
	 * Month, weekday and quarter names are abbreviated.
	 */
	public final synchronized void useAbbreviatedNames() {
		
		_fullNames = false;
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
	public synchronized String integerToString(int number, int fracDgt) {
		
		return super.integerToString(number, fracDgt);
	}
	
	/**
	 * Formats a date/time with the codes of the class comment.
	 * 
	 * @param days Days number of the date/time (1.0 is midnight at the start of 1 January 1601).
	 * 
	 * @param format Format string; null gives an empty string.
	 * 
	 * @return The formatted date/time.
	 */
	public final synchronized String formatDateTime(double days, String format) {
		
		if	(format == null) {
			
			return "";
		}
		
		if	(days < 1.0) {
			
			throw new com.zalnono.openviz2.fw.base.ComponentException(_owner, // component requiring exception
									com.zalnono.openviz2.fw.base.ExceptionTypeEnum.COMPONENT, // exception type
									156, //  error identifier
									"Zero or negative day number specified");
		}
		
		setDateTime(days);
		
		StringBuffer sb = new StringBuffer();
		int n = format.length();
		
		for (int i = 0; i < n; i++) {
			
			char c = format.charAt(i);
			
			if	(c != '%' || i + 1 >= n) {
				
				sb.append(c);
				continue;
			}
			
			char code = format.charAt(++i);
			
			switch (code) {
				
				case 'Y': sb.append(integerToString(getYear(), 4)); break;
				case 'y': sb.append(integerToString(getYear() % 100, 2)); break;
				case 'Q': sb.append(integerToString(getQuarter(), 1)); break;
				case 'q': sb.append(quarterName(getQuarter())); break;
				case 'T': sb.append(integerToString(getTertial(), 1)); break;
				case 'm': sb.append(integerToString(getMonth(), 1)); break;
				case 'M': sb.append(integerToString(getMonth(), 2)); break;
				case 'N': sb.append(monthName(getMonth())); break;
				case 'F': sb.append(integerToString(getFortnight(), 1)); break;
				case 'W': sb.append(integerToString(getWeek(), 1)); break;
				case 'd': sb.append(integerToString(getDayOfMonth(), 1)); break;
				case 'D': sb.append(integerToString(getDayOfMonth(), 2)); break;
				case 'j': sb.append(integerToString(getDayOfYear(), 1)); break;
				case 'E': sb.append(dayName(getDayOfWeek())); break;
				case 'H': sb.append(integerToString(getHours(), 2)); break;
				case 'h': sb.append(integerToString(hour12(getHours()), 1)); break;
				case 'P': sb.append(_symbols.getAmPmStrings()[getHours() < 12 ? 0 : 1]); break;
				case 'I': sb.append(integerToString(getMinutes(), 2)); break;
				case 'S': sb.append(integerToString(getSeconds(), 2)); break;
				case '%': sb.append('%'); break;
				default:  sb.append('%').append(code); break;
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * @param month Month, 1 = January.
	 * @return The full or abbreviated month name.
	 */
	private String monthName(int month) {
		
		String[] names = _fullNames ? _symbols.getMonths() : _symbols.getShortMonths();
		return names[month - 1];
	}
	
	/**
	 * @param dayOfWeek Day of week, 1 = Monday.
	 * @return The full or abbreviated weekday name.
	 */
	private String dayName(int dayOfWeek) {
		
		// DateFormatSymbols counts from Calendar.SUNDAY = 1, so Monday is 2 and Sunday 1.
		String[] names = _fullNames ? _symbols.getWeekdays() : _symbols.getShortWeekdays();
		return names[(dayOfWeek % 7) + 1];
	}
	
	/**
	 * @param quarter Quarter, 1 to 4.
	 * @return "Quarter n", or "Qn" with abbreviated names.
	 */
	private String quarterName(int quarter) {
		
		return (_fullNames ? "Quarter " : "Q") + integerToString(quarter, 1);
	}
	
	/**
	 * @param hours Hour 0 to 23.
	 * @return Hour 1 to 12.
	 */
	private static int hour12(int hours) {
		
		int h = hours % 12;
		return (h == 0) ? 12 : h;
	}
}
