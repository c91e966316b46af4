package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.layout.AxisEndBoundsEnum;

/**
 * Information about an axis map that places values into bins given by value ranges.
 */
public interface IBinnedAxisMapInfo extends IDiscreteAxisMapBase
{
    /**
     * @return which end of each bin range is closed.
     */
    public AxisEndBoundsEnum getEndBounds();

    /**
     * @return the values of the bin boundaries, one more than the number of bins.
     */
    public Array getBinRangeValues();

    /**
     * @return a label for the range of each bin.
     */
    public ArrayString getBinRangeLabels();

    /**
     * @return the currency format of the values, or null.
     */
    public ICurrencyFormat getCurrencyFormat();
}
