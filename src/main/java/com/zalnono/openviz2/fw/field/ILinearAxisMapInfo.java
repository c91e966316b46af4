package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.base.ICurrencyFormat;

/**
 * Information about an axis map that maps values linearly between its extents.
 */
public interface ILinearAxisMapInfo extends IAxisMap
{
    /**
     * @return the currency format of the values, or null.
     */
    public ICurrencyFormat getCurrencyFormat();
}
