package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.editor.EnumEditor;
import java.beans.PropertyEditorManager;

/**
 * Enumerated class that defines whether a set of properties is modified by calls to
 * {@link IMajorTickLines IMajorTickLines} "set" methods. This class works in conjunction with the "reset"
 * methods in the aforementioned interface, {@link IMajorTickLines}. It extends
 * {@link com.zalnono.openviz2.fw.util.Enum} to provide specific enumerated values. The <code>ALL</code>
 * value selects all properties of the object. The enumerated values of <code>COLOR</code>, <code>COLOR_STYLE</code>,
 * <code>STYLE</code>, <code>WIDTH</code>, <code>ELEMENT</code>, and <code>ENDS</code> each select a single settable
 * property of the object.
 * <TABLE border="1"><TR align="left" valign="top"><TD><I>Type</I></TD><TD><I>Initializer</I></TD><TD
 * colspan="2"><I>Description</I></TD></TR><TR><TD align="right"><code>static</code></TD><TD align="left"><code></code></TD><TD
 * colspan="2">Registers <code>MajorTickLinesPropertyEnum</code> with the Property Editor Manager, using
 * <code>EnumEditor</code> as its editor.</TD></TR><TR
 * align="left" valign="top"><TD><I>Type</I></TD><TD><I>Field</I></TD><TD
 * colspan="2"><I>Description</I></TD></TR><TR><TD align="right"><code>ALL</code></TD><TD align="left"><code></code></TD><TD
 * colspan="2">Selects all properties of the object.</TD></TR><TR><TD align="right"><code>COLOR</code></TD><TD align="left"><code></code></TD><TD
 * colspan="2">Specifies whether a set of properties should be modified by calls to the <code>setColor()</code> method of
 * <code>IMajorTickLines</code>.</TD></TR><TR><TD align="right"><code>COLOR_STYLE</code></TD><TD
 * align="left"><code></code></TD><TD colspan="2">Specifies whether a set of properties should be modified by calls to
 * the <code>setColorStyle()</code> method of <code>IMajorTickLines</code>.</TD></TR><TR><TD
 * align="right"><code>STYLE</code></TD><TD align="left"><code></code></TD><TD colspan="2">Specifies whether a set of
 * properties should be modified by calls to the <code>setStyle()</code> method of
 * <code>IMajorTickLines</code>.</TD></TR><TR><TD align="right"><code>WIDTH</code></TD><TD
 * align="left"><code></code></TD><TD colspan="2">Specifies whether a set of properties should be modified by calls to
 * the <code>setWidth()</code> method of <code>IMajorTickLines</code>.</TD></TR><TR><TD
 * align="right"><code>ELEMENT</code></TD><TD align="left"><code></code></TD><TD colspan="2">Specifies whether a set of
 * properties should be modified by calls to the <code>setElement()</code> method of
 * <code>IMajorTickLines</code>.</TD></TR><TR><TD align="right"><code>ENDS</code></TD><TD
 * align="left"><code></code></TD><TD colspan="2">Specifies whether a set of properties should be modified by calls to
 * the <code>setEnds()</code> method of <code>IMajorTickLines</code>.</TD></TR><TR><TD
 * align="right"><code>copyrightNotice</code></TD><TD align="left"><code></code></TD><TD colspan="2">Holds the
 * copyright notice.</TD></TR></TABLE>
 *
 * @see IMajorTickLines
 * @see MajorTickLines
 */

public class MajorTickLinesPropertyEnum extends com.zalnono.openviz2.fw.util.Enum
{
    /**
     * Enumerated values of <code>MajorTickLines</code> modifiers. :
     * <UL>
     * <LH>Fields:</LH>
     * <LI><code>ALL</code>
     * <LI><code>COLOR</code>
     * <LI><code>COLOR_STYLE</code>
     * <LI><code>STYLE</code>
     * <LI><code>WIDTH</code>
     * <LI><code>ELEMENT</code>
     * <LI><code>ENDS</code>
     * </UL><p>
     */

    static
    {
	    // Runs once, when the class is first initialized by use of a constant. A bare class
	    // literal does not initialize the class, so the EnumEditor mapping is not present until
	    // one of the constants below has been touched.
	    PropertyEditorManager.registerEditor(MajorTickLinesPropertyEnum.class, EnumEditor.class);
    }
    /**
     * ALL takes 1, and the six single properties follow from 2 to 7 in the order the setters
     * appear in MajorTickLines. Keep each name string equal to its field name, and keep the
     * integers distinct when adding a value.
     */
    public final static MajorTickLinesPropertyEnum   ALL = new MajorTickLinesPropertyEnum("ALL", 1);
    public final static MajorTickLinesPropertyEnum   COLOR = new MajorTickLinesPropertyEnum("COLOR", 2);
    public final static MajorTickLinesPropertyEnum   COLOR_STYLE = new MajorTickLinesPropertyEnum("COLOR_STYLE", 3);
    public final static MajorTickLinesPropertyEnum   STYLE = new MajorTickLinesPropertyEnum("STYLE", 4);
    public final static MajorTickLinesPropertyEnum   WIDTH = new MajorTickLinesPropertyEnum("WIDTH", 5);
    public final static MajorTickLinesPropertyEnum   ELEMENT = new MajorTickLinesPropertyEnum("ELEMENT", 6);
    public final static MajorTickLinesPropertyEnum   ENDS = new MajorTickLinesPropertyEnum("ENDS", 7);

    private final static String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /**
     * Private, so the seven constants above are the only instances, and a reset value can be
     * compared by reference.
     */
    private MajorTickLinesPropertyEnum(String name, int value)
    {
        super(name, value);
    }

}
