package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.NullMask;

/**
 * IDiscreteDataMapInfo defines the interface from a DiscreteDataMapBase derived class.
 */
public interface IDiscreteDataMapInfo
{
    /**
     * get the number of element present in this data map. These are the range that output values are mapped to,
     * For a simple linear bin, this is the 'n' parameter in the lin(n) creator method.
     * @return the number of values defining the output (range) of this data map.
     */
    public abstract int getNumValues();

    /**
     * Result class for getInputValues query's returned value.
     */
    public class Result
    {
        /**
         * getArray returns the array of values
         * @return the array of values corresponding to input or output depending on which query
         */
        public Array getArray()
        {
            // The element type depends on which query built this Result. getInputValues gives the
            // input type and getOutputValues gives the output type; nothing here records which one
            // it was.
            return( _valueArray );
        }
        /**
         * getNullMask returns the nullMask corresponding to the array.
         * @return the nullMask corresponding to the array
         */
        public NullMask getNullMask() {
            // Null is a normal value here, meaning no mask or no null entries. Callers must test
            // for it before reading.
            return( _nullMask );
        }
        /**
         * Result encapsulates getInputValues and getOutputValues results
         * @param valueArray takes an array either input or output values.
         * Caller is responsible for delete of valueArray.
         * @param nullMask takes a nullMask. Can be set to null if there is no nullmask,
         * or if there are no values set to 'null'.
         * Caller is responsible for delete of nullMask.
         */
        public Result( Array valueArray, NullMask nullMask )
        {
            // Both arguments are stored by reference as given. The caller's objects become the
            // ones returned, with no copy and no null check.
            _valueArray = valueArray;
            _nullMask = nullMask;
        }
        /**
         * valueArray contains the values, in order of increase.
         * The type of valueArray depends on whether it was retrieved from
         * getInputValues() (e.g., the same data type as passed to setInput), or
         * getOutputValues() (e.g., the same data type as passed to setOutput).
         */
        private Array _valueArray;
        /**
         * nullMask contains the nullMask, or null if there is none
         */
        private NullMask _nullMask;
    }
    /**
     * getInputValues() accessor to retrieve the set of input values for the data map.
     * This is a reasonably expensive method to call, so use it only if you need access
     * to the list of values.
     * @return an Array of length getNumValues() containing the set of input values.
     * Also return a nullmask, which may be null if there is no nullMask specified or if
     * the output values are valid.
     * Caller is responsible for delete of the Array and NullMask.
     */
    public abstract Result getInputValues();
    /**
     * getOutputValues() accessor to retrieve the valid set of values for the data map.
     * This is a reasonably expensive method to call, so use it only if you need access
     * to the list of values.
     * @return an Array of length getNumValues() containing the set of output values.
     * Also return a nullmask, which may be null if there is no nullMask specified or if
     * the output values are invalid.
     * Caller is responsible for delete of the Array and NullMask.
     */
    public abstract Result getOutputValues();
}
