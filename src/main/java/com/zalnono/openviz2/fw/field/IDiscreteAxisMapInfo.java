package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;

/**
 * Information about an axis map that places each distinct value in its own bin.
 */
public interface IDiscreteAxisMapInfo extends IDiscreteAxisMapBase
{
    /**
     * Map bin indices back to the values of the bins.
     *
     * @param binIndices the bin indices to map.
     * @param nullMask the null values of <code>binIndices</code>, or null.
     * @return the values and the indices that are out of range.
     */
    public IAxisMap.ArrayResult mapBinIndicesToValues(ArrayInt binIndices, NullMask nullMask);

    /**
     * @return the currency format of the values, or null.
     */
    public ICurrencyFormat getCurrencyFormat();
}
