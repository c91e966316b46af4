package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps input values onto destination values by finding the bin each input falls in, and reports
 * which outputs came out null. The mapping settings come from dataMap. The counts, masks and bins
 * are kept in fields, so one instance runs one mapping at a time.
 */
public class BinnedMapper {

    private BinnedDataMap.DataMap dataMap;

    /**
     * Number of entries each nonUniformMapValues loop visits. The source and output arrays must
     * hold at least this many entries.
     */
    int valueCount;

    /**
     * Count of destination values. Every mapValues overload resets it from the destination array.
     */
    int numValues;

    /**
     * Length of the bounds array from the last nonUniformMapValues call. It is overwritten on
     * every call.
     */
    int inputLength;

    /**
     * Null mask of the input values. When it is null, no input entry is treated as null.
     */
    NullMask inputNullMask;

    /**
     * Null mask of the destination values, indexed by bin rather than by input position. It is
     * refreshed from dataMap by every mapValues call.
     */
    NullMask inputNullMask2;

    /**
     * Mask returned by mapValues. It is reset to null at the start of each call.
     */
    NullMask outputNullMask;

    /**
     * Bounds array from the last nonUniformMapValues call. It is replaced on every call.
     */
    Date[] bins;

    /**
     * Maps input into output using the destination colors. Returns the output null mask produced
     * during the mapping, or null if nothing set one.
     */
    public NullMask mapValues(byte[] input, Color[] output) {
        Array outputArray = dataMap.getDestinationValues();
        Color[] outputBytes = (Color[]) (outputArray.getNativeArray());
        numValues = outputArray.getNumValues();
        // The destination mask must be fetched before mapping, because the mapping loops read it
        // through the field.
        inputNullMask2 = dataMap.getDestinationNullMask();

        Color[] dv = null;
        // A scalar default is wrapped into a one-element array so every mapping loop can read it
        // as defaultValues[0]. An array default keeps all its entries, but only the first one is
        // ever used.
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue != null) {
            try {
                ArrayColor tempDefault = null;
                if (defaultValue.getClass().isArray())
                    tempDefault = new ArrayColor(new Array(defaultValue));
                else {
                    tempDefault = new ArrayColor(new Dimensions(1));
                    tempDefault.setValue(0, (Color) (defaultValue));
                }
                dv = tempDefault.getNativeArrayColor();
            }
            catch (Throwable t) {
                // Any failure while coercing the default is rethrown as an Error, including a
                // ClassCastException from a default of the wrong type. The original cause is not
                // kept.
                throw new Error("failed to coerce the default value");
            }
        }

        // Reset so a mask left by an earlier call is never returned for this one.
        outputNullMask = null;
        // The bin boundaries depend on the mapping mode. Relative mode uses the relative bounds,
        // absolute mode uses the source bounds, and any other mode builds uniform bounds.
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relBounds = (double[]) (dataMap.getRelativeBounds().getNativeArray());
            nonUniformMapValues(relBounds, input, outputBytes, dv, output);
        }
        else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) (dataMap.getSourceBounds().getNativeArray());
            nonUniformMapValues(sourceBounds, input, outputBytes, dv, output);
        }
        else {
            // This branch covers every mode other than the two nonuniform ones, including any
            // value added to BinMappingEnum later.
            double[] sourceValues = createUniformDoubles();
            nonUniformMapValues(sourceValues, input, outputBytes, dv, output);
        }

        return outputNullMask;
    }

    /**
     * Same steps as the Color overload, for String destination values.
     */
    public NullMask mapValues(byte[] input, String[] output) {

        Array outputArray = dataMap.getDestinationValues();
        String[] outputBytes = (String[]) (outputArray.getNativeArray());
        numValues = outputArray.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        String[] dv = null;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue != null) {
            try {
                ArrayString tempDefault = null;
                if (defaultValue.getClass().isArray())
                    tempDefault = new ArrayString(new Array(defaultValue));
                else {
                    tempDefault = new ArrayString(new Dimensions(1));
                    // A non-String scalar default fails this cast and surfaces as the Error below.
                    tempDefault.setValue(0, (String) (defaultValue));
                }
                dv = tempDefault.getNativeArrayString();

            }
            catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        outputNullMask = null;
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relBounds = (double[]) (dataMap.getRelativeBounds().getNativeArray());
            nonUniformMapValues(relBounds, input, outputBytes, dv, output);
        }
        else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) (dataMap.getSourceBounds().getNativeArray());
            nonUniformMapValues(sourceBounds, input, outputBytes, dv, output);
        }
        else {
            double[] sourceValues = createUniformDoubles();
            nonUniformMapValues(sourceValues, input, outputBytes, dv, output);
        }

        return outputNullMask;
    }

    /**
     * Same steps as the Color overload, for BigDecimal destination values. The default must be a
     * BigDecimal, or an array that ArrayBigDecimal accepts.
     */
    public NullMask mapValues(byte[] input, BigDecimal[] output) {

        Array outputArray = dataMap.getDestinationValues();
        BigDecimal[] outputBytes = (BigDecimal[]) (outputArray.getNativeArray());
        numValues = outputArray.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        BigDecimal[] dv = null;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue != null) {
            try {
                ArrayBigDecimal tempDefault = null;
                if (defaultValue.getClass().isArray())
                    tempDefault = new ArrayBigDecimal(new Array(defaultValue));
                else {
                    tempDefault = new ArrayBigDecimal(new Dimensions(1));
                    tempDefault.setValue(0, (BigDecimal) (defaultValue));
                }
                dv = tempDefault.getNativeArrayBigDecimal();
            }
            catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        outputNullMask = null;
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relBounds = (double[]) (dataMap.getRelativeBounds().getNativeArray());
            nonUniformMapValues(relBounds, input, outputBytes, dv, output);
        }
        else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) (dataMap.getSourceBounds().getNativeArray());
            nonUniformMapValues(sourceBounds, input, outputBytes, dv, output);
        }
        else {
            double[] sourceValues = createUniformDoubles();
            nonUniformMapValues(sourceValues, input, outputBytes, dv, output);
        }

        return outputNullMask;
    }

    /**
     * Same steps as the Color overload, for Object destination values.
     */
    public NullMask mapValues(byte[] input, Object[] output) {
        Array outputArray = dataMap.getDestinationValues();
        Object[] outputBytes = (Object[]) (outputArray.getNativeArray());
        numValues = outputArray.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        Object[] dv = null;
        Object defaultValue = dataMap.getDefaultValue2();
        if (defaultValue != null) {
            try {
                ArrayObject tempDefault = null;
                if (defaultValue.getClass().isArray())
                    tempDefault = new ArrayObject(new Array(defaultValue));
                else {
                    tempDefault = new ArrayObject(new Dimensions(1));
                    // No cast is needed here, so any non-array default object is accepted as it
                    // is.
                    tempDefault.setValue(0, defaultValue);
                }
                dv = tempDefault.getNativeArrayObject();
            }
            catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        outputNullMask = null;
        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relBounds = (double[]) (dataMap.getRelativeBounds().getNativeArray());
            nonUniformMapValues(relBounds, input, outputBytes, dv, output);
        }
        else if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] sourceBounds = (double[]) (dataMap.getSourceBounds().getNativeArray());
            nonUniformMapValues(sourceBounds, input, outputBytes, dv, output);
        }
        else {
            double[] sourceValues = createUniformDoubles();
            nonUniformMapValues(sourceValues, input, outputBytes, dv, output);
        }

        return outputNullMask;
    }

    /**
     * For each of the first valueCount entries, looks up the bin of sourceValues[i] and copies
     * legendValues[bin] into legendValue[i]. A lookup result of -1 is out of range. With
     * USE_DEFAULT, out-of-range entries take defaultValues[0], or are marked null when there is no
     * default. With USE_NULL, they are marked null. Under any other behavior, legendValue[i] is
     * left as it was. Example: a value in bin 2 gets legendValues[2].
     */
    public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, double[] legendValues, double[] defaultValues, double[] legendValue) {
        int i;
        // This call overwrites the shared bin state, so concurrent calls on one instance would
        // disturb each other.
        inputLength = sourceBounds.length;
        bins = sourceBounds;
        boolean fastInput = (inputNullMask == null);
        boolean inputMask = !fastInput;
        boolean fastOutput = (inputNullMask2 == null);
        // Fast path when neither mask is present. It skips all per-entry mask checks, and its
        // results match the masked path.
        if (fastInput && fastOutput) {
            for (i = 0; i < valueCount; i++) {
                int j = findBinIndex(sourceValues[i]);
                // With no destination mask, a found bin is copied without any null check.
                if (j == -1) {
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            markNull(i);
                        else
                            legendValue[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        markNull(i);
                }
                else
                    legendValue[i] = legendValues[j];
            }
        }
        else {
            // Masked path, used when at least one of the two masks is present.
            for (i = 0; i < valueCount; i++) {
                // An input entry that is null is marked null before any bin lookup, so its value
                // is never read.
                if (inputMask && inputNullMask.getNull(i))
                    markNull(i);
                else {

                    int j = findBinIndex(sourceValues[i]);
                    if (j == -1) {
                        if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            // The default is used without checking the destination mask, so an
                            // out-of-range entry is never nulled through that mask.
                            if (defaultValues == null)
                                markNull(i);
                            else
                                legendValue[i] = defaultValues[0];
                        }
                        else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                            markNull(i);
                    }
                    else {
                        // The destination mask is indexed by bin j, not by input position i. A
                        // null legend entry therefore nulls every input that falls into that bin.
                        // Re-checking for null is needed because this path also runs when only the
                        // input mask is present.
                        if (inputNullMask2 != null && inputNullMask2.getNull(j))
                            markNull(i);
                        else
                            legendValue[i] = legendValues[j];
                    }

                }
            }
        }
    }

    /**
     * Same rules as the double overload, applied to float legend values.
     */
    public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, float[] legendValues, float[] defaultValues, float[] legendValue) {
        int i;
        inputLength = sourceBounds.length;
        bins = sourceBounds;
        boolean fastInput = (inputNullMask == null);
        boolean inputMask = !fastInput;
        boolean fastOutput = (inputNullMask2 == null);
        if (fastInput && fastOutput) {
            for (i = 0; i < valueCount; i++) {
                int j = findBinIndex(sourceValues[i]);
                if (j == -1) {
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            markNull(i);
                        else
                            legendValue[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        markNull(i);
                }
                else
                    legendValue[i] = legendValues[j];
            }
        }
        else {
            for (i = 0; i < valueCount; i++) {
                if (inputMask && inputNullMask.getNull(i))
                    markNull(i);
                else {

                    int j = findBinIndex(sourceValues[i]);
                    if (j == -1) {
                        if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                markNull(i);
                            else
                                legendValue[i] = defaultValues[0];
                        }
                        else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                            markNull(i);
                    }
                    else {
                        if (inputNullMask2 != null && inputNullMask2.getNull(j))
                            markNull(i);
                        else
                            legendValue[i] = legendValues[j];
                    }

                }
            }
        }
    }

    /**
     * Same rules as the double overload, applied to long legend values.
     */
    public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, long[] legendValues, long[] defaultValues, long[] legendValue) {
        int i;
        inputLength = sourceBounds.length;
        bins = sourceBounds;
        boolean fastInput = (inputNullMask == null);
        boolean inputMask = !fastInput;
        boolean fastOutput = (inputNullMask2 == null);
        if (fastInput && fastOutput) {
            for (i = 0; i < valueCount; i++) {
                int j = findBinIndex(sourceValues[i]);
                if (j == -1) {
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            markNull(i);
                        else
                            legendValue[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        markNull(i);
                }
                else
                    legendValue[i] = legendValues[j];
            }
        }
        else {
            for (i = 0; i < valueCount; i++) {
                if (inputMask && inputNullMask.getNull(i))
                    markNull(i);
                else {

                    int j = findBinIndex(sourceValues[i]);
                    if (j == -1) {
                        if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                markNull(i);
                            else
                                legendValue[i] = defaultValues[0];
                        }
                        else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                            markNull(i);
                    }
                    else {
                        if (inputNullMask2 != null && inputNullMask2.getNull(j))
                            markNull(i);
                        else
                            legendValue[i] = legendValues[j];
                    }

                }
            }
        }
    }

    /**
     * Same rules as the double overload, applied to int legend values.
     */
    public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, int[] legendValues, int[] defaultValues, int[] legendValue) {
        int i;
        inputLength = sourceBounds.length;
        bins = sourceBounds;
        boolean fastInput = (inputNullMask == null);
        boolean inputMask = !fastInput;
        boolean fastOutput = (inputNullMask2 == null);
        if (fastInput && fastOutput) {
            for (i = 0; i < valueCount; i++) {
                int j = findBinIndex(sourceValues[i]);
                if (j == -1) {
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            markNull(i);
                        else
                            legendValue[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        markNull(i);
                }
                else
                    legendValue[i] = legendValues[j];
            }
        }
        else {
            for (i = 0; i < valueCount; i++) {
                if (inputMask && inputNullMask.getNull(i))
                    markNull(i);
                else {

                    int j = findBinIndex(sourceValues[i]);
                    if (j == -1) {
                        if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                markNull(i);
                            else
                                legendValue[i] = defaultValues[0];
                        }
                        else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                            markNull(i);
                    }
                    else {
                        if (inputNullMask2 != null && inputNullMask2.getNull(j))
                            markNull(i);
                        else
                            legendValue[i] = legendValues[j];
                    }

                }
            }
        }
    }

    /**
     * Same rules as the double overload, applied to short legend values.
     */
    public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, short[] legendValues, short[] defaultValues, short[] legendValue) {
        int i;
        inputLength = sourceBounds.length;
        bins = sourceBounds;
        boolean fastInput = (inputNullMask == null);
        boolean inputMask = !fastInput;
        boolean fastOutput = (inputNullMask2 == null);
        if (fastInput && fastOutput) {
            for (i = 0; i < valueCount; i++) {
                int j = findBinIndex(sourceValues[i]);
                if (j == -1) {
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            markNull(i);
                        else
                            legendValue[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        markNull(i);
                }
                else
                    legendValue[i] = legendValues[j];
            }
        }
        else {
            for (i = 0; i < valueCount; i++) {
                if (inputMask && inputNullMask.getNull(i))
                    markNull(i);
                else {

                    int j = findBinIndex(sourceValues[i]);
                    if (j == -1) {
                        if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                markNull(i);
                            else
                                legendValue[i] = defaultValues[0];
                        }
                        else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                            markNull(i);
                    }
                    else {
                        if (inputNullMask2 != null && inputNullMask2.getNull(j))
                            markNull(i);
                        else
                            legendValue[i] = legendValues[j];
                    }

                }
            }
        }
    }

    /**
     * Same rules as the double overload, applied to byte legend values.
     */
    public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, byte[] legendValues, byte[] defaultValues, byte[] legendValue) {
        int i;
        inputLength = sourceBounds.length;
        bins = sourceBounds;
        boolean fastInput = (inputNullMask == null);
        boolean inputMask = !fastInput;
        boolean fastOutput = (inputNullMask2 == null);
        if (fastInput && fastOutput) {
            for (i = 0; i < valueCount; i++) {
                int j = findBinIndex(sourceValues[i]);
                if (j == -1) {
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            markNull(i);
                        else
                            legendValue[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        markNull(i);
                }
                else
                    legendValue[i] = legendValues[j];
            }
        }
        else {
            for (i = 0; i < valueCount; i++) {
                if (inputMask && inputNullMask.getNull(i))
                    markNull(i);
                else {

                    int j = findBinIndex(sourceValues[i]);
                    if (j == -1) {
                        if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                markNull(i);
                            else
                                legendValue[i] = defaultValues[0];
                        }
                        else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                            markNull(i);
                    }
                    else {
                        if (inputNullMask2 != null && inputNullMask2.getNull(j))
                            markNull(i);
                        else
                            legendValue[i] = legendValues[j];
                    }

                }
            }
        }
    }

    /**
     * Same rules as the double overload, applied to PointFloat2 legend values. Output slots
     * receive references to the legend or default points.
     */
    public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, PointFloat2[] legendValues, PointFloat2[] defaultValues, PointFloat2[] legendValue) {
        int i;
        inputLength = sourceBounds.length;
        bins = sourceBounds;
        boolean fastInput = (inputNullMask == null);
        boolean inputMask = !fastInput;
        boolean fastOutput = (inputNullMask2 == null);
        if (fastInput && fastOutput) {
            for (i = 0; i < valueCount; i++) {
                int j = findBinIndex(sourceValues[i]);
                if (j == -1) {
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            markNull(i);
                        else
                            legendValue[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        markNull(i);
                }
                else
                    legendValue[i] = legendValues[j];
            }
        }
        else {
            for (i = 0; i < valueCount; i++) {
                if (inputMask && inputNullMask.getNull(i))
                    markNull(i);
                else {

                    int j = findBinIndex(sourceValues[i]);
                    if (j == -1) {
                        if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                markNull(i);
                            else
                                legendValue[i] = defaultValues[0];
                        }
                        else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                            markNull(i);
                    }
                    else {
                        if (inputNullMask2 != null && inputNullMask2.getNull(j))
                            markNull(i);
                        else
                            legendValue[i] = legendValues[j];
                    }

                }
            }
        }
    }

    /**
     * Same rules as the double overload, applied to PointFloat3 legend values. Output slots
     * receive references to the legend or default points.
     */
    public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, PointFloat3[] legendValues, PointFloat3[] defaultValues, PointFloat3[] legendValue) {
        int i;
        inputLength = sourceBounds.length;
        bins = sourceBounds;
        boolean fastInput = (inputNullMask == null);
        boolean inputMask = !fastInput;
        boolean fastOutput = (inputNullMask2 == null);
        if (fastInput && fastOutput) {
            for (i = 0; i < valueCount; i++) {
                int j = findBinIndex(sourceValues[i]);
                if (j == -1) {
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            markNull(i);
                        else
                            legendValue[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        markNull(i);
                }
                else
                    legendValue[i] = legendValues[j];
            }
        }
        else {
            for (i = 0; i < valueCount; i++) {
                if (inputMask && inputNullMask.getNull(i))
                    markNull(i);
                else {

                    int j = findBinIndex(sourceValues[i]);
                    if (j == -1) {
                        if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                markNull(i);
                            else
                                legendValue[i] = defaultValues[0];
                        }
                        else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                            markNull(i);
                    }
                    else {
                        if (inputNullMask2 != null && inputNullMask2.getNull(j))
                            markNull(i);
                        else
                            legendValue[i] = legendValues[j];
                    }

                }
            }
        }
    }

    /**
     * Same rules as the double overload, applied to Date legend values. Output slots receive
     * references to the legend or default Date objects.
     */
    public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, Date[] legendValues, Date[] defaultValues, Date[] legendValue) {
        int i;
        inputLength = sourceBounds.length;
        bins = sourceBounds;
        boolean fastInput = (inputNullMask == null);
        boolean inputMask = !fastInput;
        boolean fastOutput = (inputNullMask2 == null);
        if (fastInput && fastOutput) {
            for (i = 0; i < valueCount; i++) {
                int j = findBinIndex(sourceValues[i]);
                if (j == -1) {
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            markNull(i);
                        else
                            legendValue[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        markNull(i);
                }
                else
                    legendValue[i] = legendValues[j];
            }
        }
        else {
            for (i = 0; i < valueCount; i++) {
                if (inputMask && inputNullMask.getNull(i))
                    markNull(i);
                else {

                    int j = findBinIndex(sourceValues[i]);
                    if (j == -1) {
                        if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                markNull(i);
                            else
                                legendValue[i] = defaultValues[0];
                        }
                        else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                            markNull(i);
                    }
                    else {
                        if (inputNullMask2 != null && inputNullMask2.getNull(j))
                            markNull(i);
                        else
                            legendValue[i] = legendValues[j];
                    }

                }
            }
        }
    }

    /**
     * Same rules as the double overload, applied to Color legend values. Output slots receive
     * references to the legend or default colors.
     */
    public void nonUniformMapValues(Date[] sourceBounds, Date[] sourceValues, Color[] legendValues, Color[] defaultValues, Color[] legendValue) {
        int i;
        inputLength = sourceBounds.length;
        bins = sourceBounds;
        boolean fastInput = (inputNullMask == null);
        boolean inputMask = !fastInput;
        boolean fastOutput = (inputNullMask2 == null);
        if (fastInput && fastOutput) {
            for (i = 0; i < valueCount; i++) {
                int j = findBinIndex(sourceValues[i]);
                if (j == -1) {
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaultValues == null)
                            markNull(i);
                        else
                            legendValue[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        markNull(i);
                }
                else
                    legendValue[i] = legendValues[j];
            }
        }
        else {
            for (i = 0; i < valueCount; i++) {
                if (inputMask && inputNullMask.getNull(i))
                    markNull(i);
                else {

                    int j = findBinIndex(sourceValues[i]);
                    if (j == -1) {
                        if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if (defaultValues == null)
                                markNull(i);
                            else
                                legendValue[i] = defaultValues[0];
                        }
                        else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                            markNull(i);
                    }
                    else {
                        if (inputNullMask2 != null && inputNullMask2.getNull(j))
                            markNull(i);
                        else
                            legendValue[i] = legendValues[j];
                    }

                }
            }
        }
    }

}
