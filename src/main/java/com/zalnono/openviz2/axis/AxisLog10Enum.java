package com.zalnono.openviz2.axis;

import java.beans.PropertyEditorManager;

/**
 * <code>AxisLog10Enum</code> selects which values of each decade of a base 10 logarithmic
 * axis get a major tick mark or a label. The values are the multipliers of the power of ten
 * that starts the decade: with <code>ONE_TWO_FIVE</code> the decade from 10 to 100 is marked
 * at 10, 20 and 50.
 */
public class AxisLog10Enum extends com.zalnono.openviz2.fw.util.Enum
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

    /**
     * Registers the property editor for this enum.
     */
    static
    {
        PropertyEditorManager.registerEditor(classForName("com.zalnono.openviz2.axis.AxisLog10Enum"),
            classForName("com.zalnono.openviz2.fw.editor.EnumEditor"));
    }

    /**
     * Only the powers of ten: 1, 10, 100...
     */
    public final static AxisLog10Enum ONE = new AxisLog10Enum("ONE");

    /**
     * One, two and five times each power of ten: 1, 2, 5, 10, 20, 50...
     */
    public final static AxisLog10Enum ONE_TWO_FIVE = new AxisLog10Enum("ONE_TWO_FIVE");

    /**
     * Every whole multiple of each power of ten: 1, 2, 3 ... 9, 10, 20, 30...
     */
    public final static AxisLog10Enum ONE_THROUGH_NINE = new AxisLog10Enum("ONE_THROUGH_NINE");

    private AxisLog10Enum(String name)
    {
        super(name);
    }

    /**
     * Returns the multipliers of the power of ten that this pattern marks in every decade.
     */
    final int[] getMultipliers()
    {
        if (this == ONE_TWO_FIVE)
            return new int[] {1, 2, 5};
        if (this == ONE_THROUGH_NINE)
            return new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9};
        return new int[] {1};
    }

    /**
     * Loads a class by name, turning a missing class into an error.
     */
    static Class classForName(String name)
    {
        try 
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) 
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
