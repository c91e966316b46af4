package com.zalnono.openviz2.fw.base;

import java.beans.PropertyEditorManager;

/**
 * Enum class for specifying the properties of a currency format.
 */

public class CurrencyFormatPropertyEnum extends com.zalnono.openviz2.fw.util.Enum {
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    static {
        // Runs at class load, before the constants below are created, so property sheets edit this
        // type with EnumEditor.
        PropertyEditorManager.registerEditor(com.zalnono.openviz2.fw.base.CurrencyFormatPropertyEnum.class,
                com.zalnono.openviz2.fw.editor.EnumEditor.class);
    }

    /**
     * Enum value for selecting all properties.
     */

    public static final CurrencyFormatPropertyEnum ALL = new CurrencyFormatPropertyEnum("ALL", 1); // 1

    /**
     * Enum value for the number of decimal places (precision) of the output format.
     */

    public static final CurrencyFormatPropertyEnum DECIMAL_PLACES = new CurrencyFormatPropertyEnum("DECIMAL_PLACES", 2); // 2

    /**
     * Enum value for the string that serves as the currency symbol of the output format.
     */

    public static final CurrencyFormatPropertyEnum CURRENCY_SYMBOL = new CurrencyFormatPropertyEnum("CURRENCY_SYMBOL",
            4); // 4

    /**
     * Enum value for the string that serves as the decimal-point indicator.
     */

    public static final CurrencyFormatPropertyEnum DECIMAL_POINT = new CurrencyFormatPropertyEnum("DECIMAL_POINT", 5); // 5

    /**
     * Enum value for the negative sign.
     */

    public static final CurrencyFormatPropertyEnum NEGATIVE_SIGN = new CurrencyFormatPropertyEnum("NEGATIVE_SIGN", 6); // 6

    /**
     * Enum value for the number of digits in each grouping.
     */

    public static final CurrencyFormatPropertyEnum GROUPING_SIZE = new CurrencyFormatPropertyEnum("GROUPING_SIZE", 7); // 7

    /**
     * Enum value for the separator placed between groupings.
     */

    public static final CurrencyFormatPropertyEnum GROUPING_SPACER = new CurrencyFormatPropertyEnum("GROUPING_SPACER",
            8); // 8

    /**
     * Enum value for specifying whether a leading zero is written before the decimal point for numbers with magnitude
     * less than one.
     */

    public static final CurrencyFormatPropertyEnum LEADING_ZERO = new CurrencyFormatPropertyEnum("LEADING_ZERO", 3); // 3

    /**
     * Enum value for the format of numbers which are >= 0.
     */

    public static final CurrencyFormatPropertyEnum POSITIVE_FORMAT = new CurrencyFormatPropertyEnum("POSITIVE_FORMAT", 9); // 9

    /**
     * Enum value for the format of negative numbers.
     */

    public static final CurrencyFormatPropertyEnum NEGATIVE_FORMAT = new CurrencyFormatPropertyEnum("NEGATIVE_FORMAT",
            10); // 10

    /**
     * The private constructor makes the constants the only instances. Values run 1 to 10 without
     * duplicates, but declaration order differs from value order: LEADING_ZERO holds 3. Compare by
     * value, not by position.
     */
    private CurrencyFormatPropertyEnum(String name, int value) {
        super(name, value);
    }

}
// ***********************************************************************
// end of CurrencyFormatPropertyEnum.java
// ***********************************************************************
