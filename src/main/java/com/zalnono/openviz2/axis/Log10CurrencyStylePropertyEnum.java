package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import java.beans.PropertyEditorManager;

/**
 * Enumerated class that defines whether a set of properties is modified by calls to
 * {@link ILog10CurrencyStyle ILog10CurrencyStyle} "set" methods. This class works in conjunction with the "reset"
 * methods in the aforementioned interface, {@link ILog10CurrencyStyle}. It extends
 * {@link com.zalnono.openviz2.fw.util.Enum} to provide specific enumerated values. The <code>ALL</code>
 * value selects all properties of the object. The enumerated values of <code>MAJOR_TICK_MARK_PATTERN</code>,
 * <code>MAJOR_TICK_MARK_REFERENCE</code>, <code>MAJOR_TICK_MARK_STEP</code>, and <code>LABEL_PATTERN</code>
 * each select a single settable property of the object.
 * <TABLE border="1"><TR align="left" valign="top"><TD><I>Type</I></TD><TD><I>Initializer</I></TD><TD
 * colspan="2"><I>Description</I></TD></TR><TR><TD align="right"><code>static</code></TD><TD align="left"><code></code></TD><TD
 * colspan="2">Registers <code>Log10CurrencyStylePropertyEnum</code> with the Property Editor Manager, using
 * <code>EnumEditor</code> as its editor.</TD></TR><TR
 * align="left" valign="top"><TD><I>Type</I></TD><TD><I>Field</I></TD><TD
 * colspan="2"><I>Description</I></TD></TR><TR><TD align="right"><code>ALL</code></TD><TD align="left"><code></code></TD><TD
 * colspan="2">Selects all properties of the object.</TD></TR><TR><TD align="right"><code>MAJOR_TICK_MARK_PATTERN</code></TD><TD
 * align="left"><code></code></TD><TD colspan="2">Specifies whether a set of properties should be modified by calls to
 * the <code>setMajorTickMarkPattern()</code> method of <code>ILog10CurrencyStyle</code>.</TD></TR><TR><TD
 * align="right"><code>MAJOR_TICK_MARK_REFERENCE</code></TD><TD align="left"><code></code></TD><TD
 * colspan="2">Specifies whether a set of properties should be modified by calls to the
 * <code>setMajorTickMarkReference()</code> method of <code>ILog10CurrencyStyle</code>.</TD></TR><TR><TD
 * align="right"><code>MAJOR_TICK_MARK_STEP</code></TD><TD align="left"><code></code></TD><TD
 * colspan="2">Specifies whether a set of properties should be modified by calls to the
 * <code>setMajorTickMarkStep()</code> method of <code>ILog10CurrencyStyle</code>.</TD></TR><TR><TD
 * align="right"><code>LABEL_PATTERN</code></TD><TD
 * align="left"><code></code></TD><TD colspan="2">Specifies whether a set of properties
 * should be modified by calls to the <code>setLabelPattern()</code> method of
 * <code>ILog10CurrencyStyle</code>.</TD></TR><TR><TD align="right"><code>copyrightNotice</code></TD><TD
 * align="left"><code></code></TD><TD colspan="2">Holds the copyright notice.</TD></TR></TABLE>
 *
 * @see ILog10CurrencyStyle
 * @see Log10CurrencyStyle
 */
public class Log10CurrencyStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{   
	/**
	 * Enumerated values of <code>Log10CurrencyStyle</code> modifiers. :
	 * <UL>
	 * <LH>Fields:</LH>
	 * <LI><code>ALL</code>
	 * <LI><code>MAJOR_TICK_MARK_PATTERN</code>
	 * <LI><code>MAJOR_TICK_MARK_REFERENCE</code>
	 * <LI><code>MAJOR_TICK_MARK_STEP</code>
	 * <LI><code>LABEL_PATTERN</code>
	 * </UL><p>
	 */

	static
	{
		// Runs once, when the class is first initialized by use of a constant. A bare class
		// literal does not initialize the class, so the EnumEditor mapping is not present until
		// one of the constants below has been touched.
		PropertyEditorManager.registerEditor(Log10CurrencyStylePropertyEnum.class, EnumEditor.class);
	}
	/**
	 * ALL takes 1, and the single properties follow from 2 to 5. Keep each name string equal to
	 * its field name, and keep the integers distinct when adding a value. These constants match
	 * Log10StylePropertyEnum in name and number, but they are a separate type, so one cannot be
	 * passed where the other is expected.
	 */
	public final static Log10CurrencyStylePropertyEnum   ALL = new Log10CurrencyStylePropertyEnum("ALL", 1);
	public final static Log10CurrencyStylePropertyEnum   MAJOR_TICK_MARK_PATTERN = new Log10CurrencyStylePropertyEnum("MAJOR_TICK_MARK_PATTERN", 2);
	public final static Log10CurrencyStylePropertyEnum   MAJOR_TICK_MARK_REFERENCE = new Log10CurrencyStylePropertyEnum("MAJOR_TICK_MARK_REFERENCE", 3);
	public final static Log10CurrencyStylePropertyEnum   MAJOR_TICK_MARK_STEP = new Log10CurrencyStylePropertyEnum("MAJOR_TICK_MARK_STEP", 4);
	public final static Log10CurrencyStylePropertyEnum   LABEL_PATTERN = new Log10CurrencyStylePropertyEnum("LABEL_PATTERN", 5);

	private final static String copyrightNotice = "Copyright 1997-2000 Example Vendor";

	/**
	 * Private, so the five constants above are the only instances and can be compared by
	 * reference.
	 */
	private Log10CurrencyStylePropertyEnum(String name, int value)
	{
		super( name, value);
	}

}
