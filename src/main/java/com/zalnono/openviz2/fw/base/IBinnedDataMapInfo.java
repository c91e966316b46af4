package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.NullMask;

/**
 * IBinnedDataMapInfo defines the interface from a BinnedDataMapBase derived class.
 */
public interface IBinnedDataMapInfo
{

    /**
     * getBinRange gets the range of the given bin.
     * @param bin index of the bin
     * @return Array containing the range of the bin.
     */
    public abstract Array getBinRange( int bin );

    /**
     * get the number of bins present in this data map. These are the range that output values are mapped to,
     * For a simple linear bin, this is the 'n' parameter in the lin(n) creator method.
     * @return the number of values defining the output (range) of this data map.
     */
    public abstract int getNumBins();

    /**
     * getBinRanges retrieves the list of values that defines boundaries for the bins.
     * If the value is contained between bin[i-1]_min and bin[i-1]_max, then the output
     * value for that input will be 'i'.
     * @return Range of Array; contains getNumBins() correlated min/max bin elements in order
     * of ascending value; caller should be responsible for deleting result.
     */
    public abstract Range getBinRanges();

    /**
     * getRange retrieves the range (min and max) of values that defines the output values of
     * mapping from this data map.
     * @return Array holding the output range of this data map.
     */
    public abstract Array getRange();

    /**
     * Result class for getBinValues query
     */
    public class Result
    {
        /**
         * getArray returns the array of values.
         * @return the array of values
         */
        public Array getArray()
        {
            // Returns the stored reference itself; the constructor makes no copy, so every holder
            // of this Result shares one array.
            return( _binValues );
        }
        /**
         * getNullMask returns the nullMask corresponding to the array.
         * @return the nullMask corresponding to the array
         */
        public NullMask getNullMask()
        {
            // Null means either no mask was given or no value is null, so check for null before
            // using the mask.
            return( _nullMask );
        }
        /**
         * Result
         * @param binValues takes an array of bin values.
         * Caller is responsible for delete of binValues.
         * @param nullMask takes a nullMask. Set to null if either there is no nullmask,
         * or if there are no values set to 'null'.
         * Caller is responsible for delete of nullMask.
         */
        public Result( Array binValues, NullMask nullMask )
        {
            // Both references are kept as given, with no copy and no null check; getArray and
            // getNullMask hand back exactly these objects.
            _binValues = binValues;
            _nullMask = nullMask;
        }
        /**
         * _binValues contains the values, in order of increase.
         */
        private Array _binValues;
        /**
         * _nullMask contains the nullmask, or null if there is none,
         * or if there are no values set to 'null'.
         */
        private NullMask _nullMask;
    }
    /**
     * getBinValues() accessor to retrieve the valid set of values for the data map.
     * This is a reasonably expensive method to call, so use it only if you need access
     * to the list of values.
     * @return an Array of length getNumValues() containing the values.
     * Also return a nullmask, which may be null if every value is valid.
     * Caller is responsible for delete of the Array and NullMask.
     */
    public abstract Result getBinValues();

    /**
     * Range contains references to the minimum and maximum values for a given range.
     */
    public class Range
    {
        /**
         * Constructor
         * @param min array of minimum values
         * @param max array of maximum values
         */
        public Range( Array min, Array max )
        {
            // The two arrays are read as a pair, with bin i running from min[i] to max[i]. This
            // constructor does not compare their lengths.
            _min = min;
            _max = max;
        }
        /**
         * accessor to return the bin min array
         * @return min array
         */
        public Array getMinArray()
        {
            // Shared reference: changes made through it show up in this Range as well.
            return( _min );
        }
        /**
         * accessor to return the bin max array
         * @return max array
         */
        public Array getMaxArray()
        {
            return( _max );
        }
        /**
         * minimum bin value array
         */
        protected Array _min;
        /**
         * max bin value array
         */
        protected Array _max;
    }
}
