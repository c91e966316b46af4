package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.NullMask;

/**
 * IDataMap maps arrays of input values to arrays of output values (colours, numbers...).
 */
public interface IDataMap {
    public DataCheckEnum checkOutputDataType(Class inputDataType);
    public Class getOutputDataType(Class inputDataType);
    public String getLabel();
    public String getUnit();
    public int getSequenceNumber();
    public IDataMap.Result mapValues(Array inputData, NullMask nullMask);

    /**
     * Result of a mapping: the mapped array and its null mask.
     */
    public class Result
    {
        /**
         * @param array the mapped values.
         * @param nullMask the null mask of the mapped values, or null if no value is null.
         */
        public Result( Array array, NullMask nullMask )
        {
            _array = array;
            _nullMask = nullMask;
        }
        /**
         * @return the mapped values.
         */
        public Array getArray()
        {
            return( _array );
        }
        /**
         * @return the null mask, or null if no value is null.
         */
        public NullMask getNullMask()
        {
            return( _nullMask );
        }
        private Array _array;
        private NullMask _nullMask;
    }
}
