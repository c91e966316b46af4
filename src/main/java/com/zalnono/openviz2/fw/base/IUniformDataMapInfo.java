package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Array;

/**
 * IUniformDataMapInfo defines the queries of a data map whose values are spread uniformly over
 * ranges (UniformDataMapBase derived classes). Its results are IDataMap.Result objects.
 */
public interface IUniformDataMapInfo extends IDataMap
{
    /**
     * Maps numValues values spread evenly over the range held by data.
     */
    public Result mapUniformRange(Array data, int numValues);

    /**
     * @return the range (min and max) of the output values.
     */
    public Array getRange();

    /**
     * @return the ranges of the input values.
     */
    public Range getSourceRanges();

    /**
     * @return the ranges of the output values.
     */
    public Range getDestinationRanges();

    /**
     * Range contains references to the minimum and maximum values of a set of ranges.
     */
    public class Range extends IBinnedDataMapInfo.Range
    {
        /**
         * @param min array of minimum values
         * @param max array of maximum values
         */
        public Range( Array min, Array max )
        {
            super( min, max );
        }
    }
}
