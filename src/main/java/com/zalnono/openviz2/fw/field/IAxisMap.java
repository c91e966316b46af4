package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.NullMask;

/**
 * An axis map maps data values to coordinates along one axis and back.
 * Values that can't be mapped are flagged in the null mask of the result.
 */
public interface IAxisMap
{
    /**
     * The result of a mapping: the mapped array and a null mask flagging
     * the elements that could not be mapped (null when there are none).
     */
    public static class ArrayResult
    {
        private static final String copyright = "Copyright 1997-2000 Example Vendor";

        /**
         * @param resultArray the mapped values.
         * @param nullMask the elements that could not be mapped, or null.
         */
        public ArrayResult(Array resultArray, NullMask nullMask)
        {
            _resultArray = resultArray;
            _nullMask = nullMask;
        }

        /**
         * @return the mapped values, by reference.
         */
        public Array getResultArray()
        {
            return _resultArray;
        }

        /**
         * @return the null mask of the mapped values, or null.
         */
        public NullMask getNullMask()
        {
            return _nullMask;
        }

        private Array _resultArray;
        private NullMask _nullMask;
    }

    /**
     * @return the label of the axis map, or null.
     */
    public String getLabel();

    /**
     * @return the unit of the values, or null.
     */
    public String getUnit();

    /**
     * @return the class of the values this map accepts.
     */
    public Class getDataClass();

    /**
     * @return the range of values that the map covers.
     */
    public Array getValueExtents();

    /**
     * @return the range of coordinates that the map covers.
     */
    public ArrayFloat getCoordinateExtents();

    /**
     * Map values to coordinates.
     *
     * @param values the values to map.
     * @param nullMask the null values of <code>values</code>, or null.
     * @return the coordinates and the elements that could not be mapped.
     */
    public ArrayResult mapValuesToCoordinates(Array values, NullMask nullMask);

    /**
     * Map coordinates back to values.
     *
     * @param coordinates the coordinates to map.
     * @param nullMask the null values of <code>coordinates</code>, or null.
     * @return the values and the elements that could not be mapped.
     */
    public ArrayResult mapCoordinatesToValues(ArrayFloat coordinates, NullMask nullMask);
}
