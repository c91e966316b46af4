package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.layout.LogBaseEnum;

/**
 * Information about an axis map that maps the logarithms of values linearly between its extents.
 */
public interface ILogAxisMapInfo extends IAxisMap
{
    /**
     * @return the base of the logarithm.
     */
    public LogBaseEnum getBase();

    /**
     * @return the currency format of the values, or null.
     */
    public ICurrencyFormat getCurrencyFormat();
}
