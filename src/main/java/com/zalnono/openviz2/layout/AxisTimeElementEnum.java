package com.zalnono.openviz2.layout;

import java.beans.PropertyEditorManager;

/**
 * Enumeration of time axis elements.
 * 
 */


public class AxisTimeElementEnum extends com.zalnono.openviz2.fw.util.Enum  {
	
	/**
	 * The constructor is private, so no instances beyond the constants below can be created from
	 * outside this class.
	 */
	private AxisTimeElementEnum( String s) { super(s); }

	// -------------------------------------------
	// Class objects
	// -------------------------------------------

	static Class enumClass;
	/**
	 * These fields cache the Class objects on first lookup. The static block below registers
	 * EnumEditor as the property editor for this type when the class is initialized. It runs
	 * before the constants are built, because static initializers run in textual order.
	 */
	static Class enumEditorClass;

	static {
		// register Editor
		PropertyEditorManager.registerEditor(
			((enumClass == null) ? (enumClass = classForName("com.zalnono.openviz2.layout.AxisTimeElementEnum")) : enumClass),
			((enumEditorClass == null) ? (enumEditorClass = classForName("com.zalnono.openviz2.fw.editor.EnumEditor")) : enumEditorClass)); 
	}
	
	/**
	 * Bin time axis by second.
	 */
	 public static final AxisTimeElementEnum SECOND = new AxisTimeElementEnum("SECOND");

	/**
	 * Bin time axis by minute.
	 */
	 public static final AxisTimeElementEnum MINUTE = new AxisTimeElementEnum("MINUTE");

	/**
	 * Bin time axis by hour.
	 */
	 public static final AxisTimeElementEnum HOUR = new AxisTimeElementEnum("HOUR");

	/**
	 * Bin time axis by day.
	 */
	 public static final AxisTimeElementEnum DAY = new AxisTimeElementEnum("DAY");

	/**
	 * Bin time axis by week.
	 */
	 public static final AxisTimeElementEnum WEEK = new AxisTimeElementEnum("WEEK");

	/**
	 * Bin time axis by two-week periods.
	 */
	 public static final AxisTimeElementEnum PERIOD_OF_A_FORTNIGHT = new AxisTimeElementEnum("PERIOD_OF_A_FORTNIGHT");

	/**
	 * Bin time axis by month.
	 */
	 public static final AxisTimeElementEnum MONTH = new AxisTimeElementEnum("MONTH");

	/**
	 * Bin time axis by 28-day periods.
	 */
	 public static final AxisTimeElementEnum PERIOD_OF_28_DAYS = new AxisTimeElementEnum("PERIOD_OF_28_DAYS");

	/**
	 * Bin time axis by 30-day periods.
	 */
	 public static final AxisTimeElementEnum PERIOD_OF_30_DAYS = new AxisTimeElementEnum("PERIOD_OF_30_DAYS");

	/**
	 * Bin time axis by quarter years.
	 */
	 public static final AxisTimeElementEnum QUARTER = new AxisTimeElementEnum("QUARTER");

	/**
	 * Bin time axis by four-month periods.
	 */
	 public static final AxisTimeElementEnum PERIOD_OF_4_MONTHS = new AxisTimeElementEnum("PERIOD_OF_4_MONTHS");

	/**
	 * Bin time axis by year.
	 */
	 public static final AxisTimeElementEnum YEAR = new AxisTimeElementEnum("YEAR");

	// -------------------------------------------
	// Static final fields
	// -------------------------------------------

	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	// Same as Class.forName(String), with a different exception thrown
	static Class classForName(String name) {
		// A checked ClassNotFoundException cannot be thrown from the static block above, so it is
		// converted to NoClassDefFoundError.
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
