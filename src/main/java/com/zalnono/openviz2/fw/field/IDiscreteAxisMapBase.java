package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.NullMask;

/**
 * The part common to the axis maps that place values into bins: discrete,
 * binned and hierarchical axis maps.
 */
public interface IDiscreteAxisMapBase extends IAxisMap
{
    /**
     * @return the number of bins.
     */
    public int getNumBins();

    /**
     * @return the value of each bin.
     */
    public Array getValues();

    /**
     * @return the coordinate of each bin.
     */
    public ArrayFloat getCoordinates();

    /**
     * @return the coordinates of the bin boundaries, one more than the number of bins.
     */
    public ArrayFloat getBinRangeCoordinates();

    /**
     * @return a label for each bin.
     */
    public ArrayString getBinLabels();

    /**
     * Map values to the indices of the bins that hold them.
     *
     * @param values the values to map.
     * @param nullMask the null values of <code>values</code>, or null.
     * @return the bin indices (an ArrayInt) and the elements that fall in no bin.
     */
    public IAxisMap.ArrayResult mapValuesToBinIndices(Array values, NullMask nullMask);
}
