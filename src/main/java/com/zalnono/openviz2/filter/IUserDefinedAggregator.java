package com.zalnono.openviz2.filter;

/**
 * To utilize a user-defined aggregation strategy with a binned data mapping filter,
 * a class implementing IUserDefinedAggregator is set as a 
 * <code>binOperation</code> value to
 * the operation strategy property of a BinnedDataMapper, such as LinearBinExtractor.
 * Its job is, for each bin in the set of bins operated upon during a filter update, to
 * provide an Object representation of an aggregated value that will be the value of the
 * output field at the bin.
 * Currently, it is necessary to restrict the types of data arrays on which this strategy
 * can work to those that can be represented as Java primitive objects:  
 * <code>Byte</code>, <code>Short</code>,
 * <code>Integer</code>, <code>Float</code>, <code>Double</code>, and so on.
 **/
public interface IUserDefinedAggregator {
    /**
     * When calling the getDataValuesForBin method on IBinInfo, the 
     * fieldIndex parameter is used to specify the field index of the values
     * to be sent to the user-defined aggregator.  Your aggregator should
     * use this integer to determine the field index at which it should get values.
     **/
    public interface IBinInfo {
        /**
         * This is the index of the bin whose values are being supplied.
         */
        public int getBinIndex();

        public int[] getFieldIndices();

        /**
         * The values for one bin are returned as wrapper objects, consistent with the
         * primitive-only restriction above.
         */
        public Object[] getDataValuesForBin(int fieldIndex);

        public Class getDataType(int fieldIndex);
    }

    /**
     * The arguments give the maximum bin size, the number of fields and the maximum number of bins
     * for this pass.
     */
    public void startBinning(int maxBinSize, int numFields, int maxNumBins);

    /**
     * The returned object becomes the output field's value at binInfo's bin.
     */
    public Object getAggregatedValueForBin(IBinInfo binInfo);

    public Class endBinning();
}
