package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.ArrayConvert;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.field.IDataArray;

/**
 *
 * Utility class that performs thresholding.
 *
 */
public class ThresholdUtil
{
    private static final String  copyright = "Copyright 1997-2000 Northwind Visual";

    private static Constants constants;

    /**
     * Computes thresholding on a data array and returns an array of bytes based on 
     * if the data array values are above or below threshold.
     *
     * @param dataArray data array to threshold
     * @param threshold threshold
     * @param belowValue value that is written to byte array when dataArray < threshold
     * @param aboveValue value that is written to byte array when dataArray >= threshold
     *
     * @return an output array
     */
    public static byte[] thresholdToByte(IDataArray dataArray, double threshold, byte belowValue, byte aboveValue)
    {
        // An empty array skips the loop and returns a zero-length result.
        int numValues = dataArray.getNumValues();
        byte[] output = new byte[numValues];

        double[] data;
        int chunkSize;
        int numLeft = numValues;
        int startIndex = 0;
        NullMask nullMask;
        while (numLeft > 0)
        {
            // The last chunk shrinks to the remaining count, so no read runs past numValues. For
            // example, 2500 values with a chunk size of 1000 are read as 1000, 1000 and 500.
            if (numLeft < constants.getChunkSize())
                chunkSize = numLeft;
            else
                chunkSize = constants.getChunkSize();

            // Each chunk is converted to double so that every native element type is compared the
            // same way, and only one chunk is held in memory at a time.
            data = (double[])ArrayConvert.convert(
                    dataArray.getSubarray(startIndex, chunkSize).getNativeArray(),
                    double.class);
            // The mask is fetched for the same range as the data, so getNull(i) is indexed
            // relative to startIndex.
            nullMask = dataArray.getSubNullMask(startIndex, chunkSize);

            if (nullMask == null)
            {
                // no null mask 
                for (int i = 0; i < chunkSize; i++)
                {
                    // A NaN value fails this test and gets belowValue.
                    if (data[i] >= threshold)
                        output[startIndex + i] = aboveValue;
                    else
                        output[startIndex + i] = belowValue;
                }   
            }
            else 
            {
                // use null mask
                for (int i = 0; i < chunkSize; i++)
                {
                    // Entries marked null are never written, so they keep the array's initial 0
                    // rather than belowValue or aboveValue.
                    if (!nullMask.getNull(i))
                    {                
                        if (data[i] >= threshold)
                            output[startIndex + i] = aboveValue;
                        else
                            output[startIndex + i] = belowValue;
                    }
                }
            }
            // The index always moves by a full chunk, even after a short last chunk. numLeft then
            // drops to zero or below, which ends the loop.
            startIndex += constants.getChunkSize();
            numLeft -= constants.getChunkSize();
            nullMask = null;
        }
        return output;
    }

    /**
     * Computes thresholding on a data array and returns an array of indices based on 
     * if the data array values are above or below threshold.
     *
     * @param dataArray data array to threshold
     * @param threshold threshold
     * @param isAboveThreshold if true, threshold on data array values at or above threshold; otherwise threshold
     *        on values at or below threshold
     * @param defaultValue default index assigned to when threshold fails
     * @param outputIndexes array of output indices.
     *
     * @return the number of thresholded values
     */
    public static int thresholdToIndex(IDataArray dataArray, double threshold, boolean isAboveThreshold, int defaultValue, ArrayInt outputIndexes)
    {
        // outputIndexes receives one entry per input value, so it must hold at least numValues
        // entries.
        int numValues = dataArray.getNumValues();
        byte[] output = new byte[numValues];

        double[] data;
        int chunkSize;
        int numLeft = numValues;
        int startIndex = 0;
        // Passing values are numbered 0, 1, 2, ... in array order, and the numbering carries
        // across chunks. For example, the inputs 5, 1, 7 with threshold 3 and isAboveThreshold
        // true map to 0, default, 1, and the method returns 2.
        int index = 0;
        NullMask nullMask;
        while (numLeft > 0)
        {
            if (numLeft < constants.getChunkSize())
                chunkSize = numLeft;
            else
                chunkSize = constants.getChunkSize();

            data = (double[])ArrayConvert.convert(
                    dataArray.getSubarray(startIndex, chunkSize).getNativeArray(),
                    double.class);
            nullMask = dataArray.getSubNullMask(startIndex, chunkSize);

            if (nullMask == null)
            {
                // no null mask 
                if (isAboveThreshold)
                {
                    for (int i = 0; i < chunkSize; i++)
                    {
                        // Both directions include the threshold itself, so a value equal to it
                        // passes whichever way isAboveThreshold is set. A NaN value never passes.
                        if (data[i] >= threshold)
                        {
                            outputIndexes.setValue(startIndex + i, index++);
                        }
                        else
                        {
                            outputIndexes.setValue(startIndex + i, defaultValue);
                        }
                    }
                }
                else
                {
                    for (int i = 0; i < chunkSize; i++)
                    {
                        if (data[i] <= threshold)
                        {
                            outputIndexes.setValue(startIndex + i, index++);
                        }
                        else
                        {
                            outputIndexes.setValue(startIndex + i, defaultValue);
                        }
                    }
                }
            }
            else
            {
                if (isAboveThreshold)
                {
                    // use null mask
                    for (int i = 0; i < chunkSize; i++)
                    {
                        // A null entry gets defaultValue whatever its data holds.
                        if (!nullMask.getNull(i) && data[i] >= threshold)
                        {
                            outputIndexes.setValue(startIndex + i, index++);
                        }
                        else
                        {
                            outputIndexes.setValue(startIndex + i, defaultValue);
                        }
                    }
                }
                else
                {
                    // use null mask
                    for (int i = 0; i < chunkSize; i++)
                    {
                        if (!nullMask.getNull(i) && data[i] <= threshold)
                        {
                            outputIndexes.setValue(startIndex + i, index++);
                        }
                        else
                        {
                            outputIndexes.setValue(startIndex + i, defaultValue);
                        }
                    }
                }
            }
            startIndex += constants.getChunkSize();
            numLeft -= constants.getChunkSize();
            nullMask = null;
        }
        // Because each pass takes the next number, the final count equals the number of passing
        // values.
        return index;
    }

    /**
     * Computes thresholding on data array and return number of thresholded values
     *
     * @param dataArray data array to threshold
     * @param threshold threshold
     * @param isAboveThreshold if true, threshold on data array values at or above threshold; otherwise threshold
     *        on values at or below threshold
     *
     * @return the number of thresholded values
     */
    public static int thresholdCount(IDataArray dataArray, double threshold, boolean isAboveThreshold)
    {
        int numValues = dataArray.getNumValues();
        byte[] output = new byte[numValues];

        int count = 0;
        int startIndex = 0;
        double[] data;
        int chunkSize;
        int numLeft = numValues;
        NullMask nullMask;
        while (numLeft > 0)
        {
            if (numLeft < constants.getChunkSize())
                chunkSize = numLeft;
            else
                chunkSize = constants.getChunkSize();
            data = (double[])ArrayConvert.convert(
                    dataArray.getSubarray(startIndex, chunkSize).getNativeArray(),
                    double.class);
            nullMask = dataArray.getSubNullMask(startIndex, chunkSize);

            if (nullMask == null)
            {
                // no null mask...
                if (isAboveThreshold)
                {
                    // This uses the same inclusive tests as thresholdToIndex, so the count matches
                    // the value that thresholdToIndex returns for the same inputs.
                    for (int i = 0; i < chunkSize; i++)
                        if (data[i] >= threshold)
                        {
                            count++;
                        }
                }
                else
                {
                    for (int i = 0; i < chunkSize; i++)
                        if (data[i] <= threshold)
                        {
                            count++;
                        }
                }
            }
            else
            {
                if (isAboveThreshold)
                {
                    // use null mask
                    for (int i = 0; i < chunkSize; i++)
                        if (!nullMask.getNull(i) && data[i] >= threshold)
                        {
                            count++;
                        }
                }
                else
                {
                    // use null mask
                    for (int i = 0; i < chunkSize; i++)
                        if (!nullMask.getNull(i) && data[i] <= threshold)
                        {
                            count++;
                        }
                }
            }

            startIndex += constants.getChunkSize();
            numLeft -= constants.getChunkSize();
            nullMask = null;
        }
        return count;
    }
    
}
