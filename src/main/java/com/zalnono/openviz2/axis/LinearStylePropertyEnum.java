package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import java.beans.PropertyEditorManager;

/**
 * Enumerated class that defines whether a set of properties is modified by calls to
 * {@link ILinearStyle ILinearStyle} "set" methods. This class works in conjunction with the "reset"
 * methods in the aforementioned interface, {@link ILinearStyle}. It extends
 * {@link com.zalnono.openviz2.fw.util.Enum} to provide specific enumerated values. The <code>ALL</code>
 * value selects all properties of the object. The enumerated values of <code>MAJOR_TICKMARK_LAYOUT</code>,
 * <code>MAJOR_TICK_MARK_FIRST_REFERENCE</code>, <code>MAJOR_TICK_MARK_SECOND_REFERENCE</code>, and
 * <code>MAJOR_TICK_MARK_STEP</code> each select a single settable property of the object.
 * <TABLE border="1"><TR align="left" valign="top"><TD><I>Type</I></TD><TD><I>Initializer</I></TD><TD
 * colspan="2"><I>Description</I></TD></TR><TR><TD align="right"><code>static</code></TD><TD align="left"><code></code></TD><TD
 * colspan="2">Registers <code>LinearStylePropertyEnum</code> with the Property Editor Manager, using
 * <code>EnumEditor</code> as its editor.</TD></TR><TR
 * align="left" valign="top"><TD><I>Type</I></TD><TD><I>Field</I></TD><TD
 * colspan="2"><I>Description</I></TD></TR><TR><TD align="right"><code>ALL</code></TD><TD align="left"><code></code></TD><TD
 * colspan="2">Selects all properties of the object.</TD></TR><TR><TD align="right"><code>MAJOR_TICKMARK_LAYOUT</code></TD><TD
 * align="left"><code></code></TD><TD colspan="2">Specifies whether a set of properties should be modified by calls to
 * the <code>setMajorTickMarkLayout()</code> method of <code>ILinearStyle</code>.</TD></TR><TR><TD
 * align="right"><code>MAJOR_TICK_MARK_FIRST_REFERENCE</code></TD><TD align="left"><code></code></TD><TD
 * colspan="2">Specifies whether a set of properties should be modified by calls to the
 * <code>setMajorTickMarkFirstReference()</code> method of <code>ILinearStyle</code>.</TD></TR><TR><TD
 * align="right"><code>MAJOR_TICK_MARK_SECOND_REFERENCE</code></TD><TD align="left"><code></code></TD><TD
 * colspan="2">Specifies whether a set of properties should be modified by calls to the
 * <code>setMajorTickMarkSecondReference()</code> method of <code>ILinearStyle</code>.</TD></TR><TR><TD
 * align="right"><code>MAJOR_TICK_MARK_STEP</code></TD><TD
 * align="left"><code></code></TD><TD colspan="2">Specifies whether a set of properties
 * should be modified by calls to the <code>setMajorTickMarkStep()</code> method of
 * <code>ILinearStyle</code>.</TD></TR><TR><TD align="right"><code>copyrightNotice</code></TD><TD
 * align="left"><code></code></TD><TD colspan="2">Holds the copyright notice.</TD></TR></TABLE>
 *
 * @see ILinearStyle
 * @see LinearStyle
 */

public class LinearStylePropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Enumerated values of <code>LinearStyle</code> modifiers. :
     * <UL>
     * <LH>Fields:</LH>
     * <LI><code>ALL</code>
     * <LI><code>MAJOR_TICKMARK_LAYOUT</code>
     * <LI><code>MAJOR_TICK_MARK_FIRST_REFERENCE</code>
     * <LI><code>MAJOR_TICK_MARK_SECOND_REFERENCE</code>
     * <LI><code>MAJOR_TICK_MARK_STEP</code>
     * </UL><p>
     */

    static
    {
	    // Runs once, when the class is first initialized by use of a constant. A bare class
	    // literal does not initialize the class, so the EnumEditor mapping is not present until
	    // one of the constants below has been touched.
	    PropertyEditorManager.registerEditor(LinearStylePropertyEnum.class, EnumEditor.class);
    }
    /**
     * ALL takes 1, and each single property follows from 2 to 5. Keep each name string equal to
     * its field name, and keep the integers distinct when adding a value. These constants match
     * LinearCurrencyStylePropertyEnum in name and number, but they are a separate type, so one
     * cannot stand in for the other.
     */
    public final static LinearStylePropertyEnum   ALL = new LinearStylePropertyEnum("ALL", 1);
    public final static LinearStylePropertyEnum   MAJOR_TICKMARK_LAYOUT = new LinearStylePropertyEnum("MAJOR_TICKMARK_LAYOUT", 2);
    public final static LinearStylePropertyEnum   MAJOR_TICK_MARK_FIRST_REFERENCE = new LinearStylePropertyEnum("MAJOR_TICK_MARK_FIRST_REFERENCE", 3);
    public final static LinearStylePropertyEnum   MAJOR_TICK_MARK_SECOND_REFERENCE = new LinearStylePropertyEnum("MAJOR_TICK_MARK_SECOND_REFERENCE", 4);
    public final static LinearStylePropertyEnum   MAJOR_TICK_MARK_STEP = new LinearStylePropertyEnum("MAJOR_TICK_MARK_STEP", 5);

    private final static String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /**
     * Private, so the five constants above are the only instances and can be compared by
     * reference.
     */
    private LinearStylePropertyEnum(String name, int value)
    {
        super(name, value);
    }

}
