package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;

// The mapValues overloads pick the bin bounds for the mapping, coerce the default value to the
// output array type, and call the matching nonUniformMapValues overload.
public class BinnedMapper {
    /**
     * This supplies the destination values, their null mask, the default value, the bin mapping
     * kind and the bounds. Every mapValues call dereferences it at once, so it must be set before
     * any call.
     */
    private BinnedDataMap.DataMap dataMap;
    /**
     * This holds the count of destination values. Each mapValues call overwrites it, so it
     * describes the most recent call only.
     */
    int numValues;
    /**
     * This holds the destination null mask exactly as the data map returned it, including null. It
     * is kept in a field, not passed to the mapping step as an argument.
     */
    NullMask inputNullMask2;
    /**
     * This is the result mask of the current call. The three fields above and this one are
     * per-call state, so one instance serves one mapValues call at a time.
     */
    NullMask outputNullMask;

    /**
     * Implement a map for primitive values
     * @param input array of input values to be mapped
     * @param output array of output values
     * @return NullMask mask indicating validity of output values
     */
    public NullMask mapValues(float[] input, float[] output) {
        float[] destinations;
        double[] bounds;
        float[] defaultVals;

        Array destinations2 = dataMap.getDestinationValues();
        // The destination array must be stored as float[] to match the output. Any other native
        // type throws ClassCastException here, outside the try, so it is not turned into the Error
        // below.
        destinations = (float[])destinations2.getNativeArray();
        numValues = destinations2.getNumValues();

        NullMask inputNullMask = dataMap.getDestinationNullMask();
        inputNullMask2 = inputNullMask;

        // A null default stays null rather than becoming an empty array. A scalar default becomes
        // a one-element array, and an array default is converted whole. For example, Float 2.5f
        // gives float[]{2.5f}.
        Object defaultVal = dataMap.getDefaultValue2();
        try {
            if (defaultVal == null) {
                defaultVals = null;
            } else {
                ArrayFloat defaultVals2;
                // The array check must come first, because the boxed cast in the else branch would
                // fail on an array object.
                if (defaultVal.getClass().isArray()) {
                    defaultVals2 = new ArrayFloat(new Array(defaultVal));
                } else {
                    defaultVals2 = new ArrayFloat(new Dimensions(1));
                    // The scalar must be boxed as exactly Float. A Double or Integer default fails
                    // this cast, and the catch below reports it as an Error.
                    defaultVals2.setValue(0, (Float)defaultVal);
                }
                defaultVals = defaultVals2.getNativeArrayFloat();
            }
        } catch (Throwable th) {
            // Any failure while coercing the default, including the cast above, surfaces as this
            // Error carrying only the message. The caught Throwable is not attached as its cause.
            throw new Error("failed to coerce the default value");
        }
        // This is cleared before mapping, so a mask left by an earlier call is never returned from
        // this one.
        outputNullMask = null;
        // Only the two non-uniform kinds read bounds from the data map. Every other BinMappingEnum
        // value falls through to createUniformDoubles.
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            // Relative bounds must be stored as double[] whatever the input or output type. The
            // same rule holds for source bounds below.
            bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }
        else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            bounds = (double[])dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        } else {
            // All three branches end in the same call and differ only in the bounds. Uniform
            // mapping is therefore run as the non-uniform case with computed bounds.
            bounds = createUniformDoubles();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }

        // The field is returned, not a local, so the result is whatever the mapping step left
        // there, or null.
        return outputNullMask;
    }

    /**
     * Implement a map for primitive values
     * @param input array of input values to be mapped
     * @param output array of output values
     * @return NullMask mask indicating validity of output values
     */
    public NullMask mapValues(float[] input, long[] output) {
        // These are the same steps as the float-to-float overload. Here destinations must be
        // stored as long[], and a scalar default must be a Long.
        long[] destinations;
        long[] defaultVals;
        double[] bounds;

        Array destinations2 = dataMap.getDestinationValues();
        destinations = (long[])destinations2.getNativeArray();
        numValues = destinations2.getNumValues();

        NullMask inputNullMask = dataMap.getDestinationNullMask();
        inputNullMask2 = inputNullMask;

        Object defaultVal = dataMap.getDefaultValue2();
        try {
            if (defaultVal == null) {
                defaultVals = null;
            } else {
                ArrayLong defaultVals2;
                if (defaultVal.getClass().isArray()) {
                    defaultVals2 = new ArrayLong(new Array(defaultVal));
                } else {
                    defaultVals2 = new ArrayLong(new Dimensions(1));
                    // An Integer default is not widened, so this cast fails and becomes the Error
                    // below. Long 7L gives long[]{7}.
                    defaultVals2.setValue(0, (Long)defaultVal);
                }
                defaultVals = defaultVals2.getNativeArrayLong();
            }
        } catch (Throwable th) {
            throw new Error("failed to coerce the default value");
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }
        else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            bounds = (double[])dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        } else {
            bounds = createUniformDoubles();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }

        return outputNullMask;
    }

    /**
     * Implement a map for primitive values
     * @param input array of input values to be mapped
     * @param output array of output values
     * @return NullMask mask indicating validity of output values
     */
    public NullMask mapValues(float[] input, int[] output) {
        // These are the same steps with int[] destinations. Bounds stay double[] even though both
        // the data and the default are integral.
        int[] destinations;
        int[] defaultVals;
        double[] bounds;

        Array destinations2 = dataMap.getDestinationValues();
        destinations = (int[])destinations2.getNativeArray();
        numValues = destinations2.getNumValues();

        NullMask inputNullMask = dataMap.getDestinationNullMask();
        inputNullMask2 = inputNullMask;

        Object defaultVal = dataMap.getDefaultValue2();
        try {
            if (defaultVal == null) {
                defaultVals = null;
            } else {
                ArrayInt defaultVals2;
                if (defaultVal.getClass().isArray()) {
                    defaultVals2 = new ArrayInt(new Array(defaultVal));
                } else {
                    defaultVals2 = new ArrayInt(new Dimensions(1));
                    // Only an Integer passes this cast; a Short or Long default fails. Integer 3
                    // gives int[]{3}.
                    defaultVals2.setValue(0, (Integer)defaultVal);
                }
                defaultVals = defaultVals2.getNativeArrayInt();
            }
        } catch (Throwable th) {
            throw new Error("failed to coerce the default value");
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }
        else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            bounds = (double[])dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        } else {
            bounds = createUniformDoubles();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }

        return outputNullMask;
    }

    /**
     * Implement a map for primitive values
     * @param input array of input values to be mapped
     * @param output array of output values
     * @return NullMask mask indicating validity of output values
     */
    public NullMask mapValues(float[] input, short[] output) {
        // These are the same steps with short[] destinations, so the destination array must be
        // stored as short[].
        short[] destinations;
        short[] defaultVals;
        double[] bounds;

        Array destinations2 = dataMap.getDestinationValues();
        destinations = (short[])destinations2.getNativeArray();
        numValues = destinations2.getNumValues();

        NullMask inputNullMask = dataMap.getDestinationNullMask();
        inputNullMask2 = inputNullMask;

        Object defaultVal = dataMap.getDefaultValue2();
        try {
            if (defaultVal == null) {
                defaultVals = null;
            } else {
                ArrayShort defaultVals2;
                if (defaultVal.getClass().isArray()) {
                    defaultVals2 = new ArrayShort(new Array(defaultVal));
                } else {
                    defaultVals2 = new ArrayShort(new Dimensions(1));
                    // A default written as a plain int literal boxes to Integer, not Short, and
                    // fails this cast. A boxed (short) 4 gives short[]{4}.
                    defaultVals2.setValue(0, (Short)defaultVal);
                }
                defaultVals = defaultVals2.getNativeArrayShort();
            }
        } catch (Throwable th) {
            throw new Error("failed to coerce the default value");
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }
        else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            bounds = (double[])dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        } else {
            bounds = createUniformDoubles();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }

        return outputNullMask;
    }

    /**
     * Implement a map for primitive values
     * @param input array of input values to be mapped
     * @param output array of output values
     * @return NullMask mask indicating validity of output values
     */
    public NullMask mapValues(float[] input, byte[] output) {
        // These are the same steps with byte[] destinations, so the destination array must be
        // stored as byte[].
        byte[] destinations;
        byte[] defaultVals;
        double[] bounds;

        Array destinations2 = dataMap.getDestinationValues();
        destinations = (byte[])destinations2.getNativeArray();
        numValues = destinations2.getNumValues();

        NullMask inputNullMask = dataMap.getDestinationNullMask();
        inputNullMask2 = inputNullMask;

        Object defaultVal = dataMap.getDefaultValue2();
        try {
            if (defaultVal == null) {
                defaultVals = null;
            } else {
                ArrayByte defaultVals2;
                if (defaultVal.getClass().isArray()) {
                    defaultVals2 = new ArrayByte(new Array(defaultVal));
                } else {
                    defaultVals2 = new ArrayByte(new Dimensions(1));
                    // Only a Byte passes this cast; an Integer holding a small value still fails.
                    // A boxed (byte) 9 gives byte[]{9}.
                    defaultVals2.setValue(0, (Byte)defaultVal);
                }
                defaultVals = defaultVals2.getNativeArrayByte();
            }
        } catch (Throwable th) {
            throw new Error("failed to coerce the default value");
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }
        else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            bounds = (double[])dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        } else {
            bounds = createUniformDoubles();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }

        return outputNullMask;
    }

    /**
     * Implement a map for primitive values
     * @param input array of input values to be mapped
     * @param output array of output values
     * @return NullMask mask indicating validity of output values
     */
    public NullMask mapValues(long[] input, double[] output) {
        // The input is long[] while the bounds stay double[]. The input type only selects which
        // nonUniformMapValues overload runs.
        double[] destinations;
        double[] defaultVals;
        double[] bounds;

        Array destinations2 = dataMap.getDestinationValues();
        destinations = (double[])destinations2.getNativeArray();
        numValues = destinations2.getNumValues();

        NullMask inputNullMask = dataMap.getDestinationNullMask();
        inputNullMask2 = inputNullMask;

        Object defaultVal = dataMap.getDefaultValue2();
        try {
            if (defaultVal == null) {
                defaultVals = null;
            } else {
                ArrayDouble defaultVals2;
                if (defaultVal.getClass().isArray()) {
                    defaultVals2 = new ArrayDouble(new Array(defaultVal));
                } else {
                    defaultVals2 = new ArrayDouble(new Dimensions(1));
                    // A Double is required even though the inputs are long, so a Long default
                    // fails this cast. Double -1.0 gives double[]{-1.0}.
                    defaultVals2.setValue(0, (Double)defaultVal);
                }
                defaultVals = defaultVals2.getNativeArrayDouble();
            }
        } catch (Throwable th) {
            throw new Error("failed to coerce the default value");
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }
        else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            bounds = (double[])dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        } else {
            bounds = createUniformDoubles();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }

        return outputNullMask;
    }

    /**
     * Implement a map for primitive values
     * @param input array of input values to be mapped
     * @param output array of output values
     * @return NullMask mask indicating validity of output values
     */
    public NullMask mapValues(long[] input, float[] output) {
        // These are the long-input steps with float[] destinations. A scalar default must be a
        // Float, not a Double.
        float[] destinations;
        float[] defaultVals;
        double[] bounds;

        Array destinations2 = dataMap.getDestinationValues();
        destinations = (float[])destinations2.getNativeArray();
        numValues = destinations2.getNumValues();

        NullMask inputNullMask = dataMap.getDestinationNullMask();
        inputNullMask2 = inputNullMask;

        Object defaultVal = dataMap.getDefaultValue2();
        try {
            if (defaultVal == null) {
                defaultVals = null;
            } else {
                ArrayFloat defaultVals2;
                if (defaultVal.getClass().isArray()) {
                    defaultVals2 = new ArrayFloat(new Array(defaultVal));
                } else {
                    defaultVals2 = new ArrayFloat(new Dimensions(1));
                    // A default written as a plain decimal literal boxes to Double and fails this
                    // cast. Float 1.5f gives float[]{1.5f}.
                    defaultVals2.setValue(0, (Float)defaultVal);
                }
                defaultVals = defaultVals2.getNativeArrayFloat();
            }
        } catch (Throwable th) {
            throw new Error("failed to coerce the default value");
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }
        else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            bounds = (double[])dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        } else {
            bounds = createUniformDoubles();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }

        return outputNullMask;
    }

    /**
     * Implement a map for primitive values
     * @param input array of input values to be mapped
     * @param output array of output values
     * @return NullMask mask indicating validity of output values
     */
    public NullMask mapValues(long[] input, long[] output) {
        // Input, output and destinations are all long here, but bounds are still read and cast as
        // double[].
        long[] destinations;
        long[] defaultVals;
        double[] bounds;

        Array destinations2 = dataMap.getDestinationValues();
        destinations = (long[])destinations2.getNativeArray();
        numValues = destinations2.getNumValues();

        NullMask inputNullMask = dataMap.getDestinationNullMask();
        inputNullMask2 = inputNullMask;

        Object defaultVal = dataMap.getDefaultValue2();
        try {
            if (defaultVal == null) {
                defaultVals = null;
            } else {
                ArrayLong defaultVals2;
                if (defaultVal.getClass().isArray()) {
                    defaultVals2 = new ArrayLong(new Array(defaultVal));
                } else {
                    defaultVals2 = new ArrayLong(new Dimensions(1));
                    // An Integer default fails this cast even though every int fits in a long.
                    defaultVals2.setValue(0, (Long)defaultVal);
                }
                defaultVals = defaultVals2.getNativeArrayLong();
            }
        } catch (Throwable th) {
            throw new Error("failed to coerce the default value");
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }
        else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            bounds = (double[])dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        } else {
            bounds = createUniformDoubles();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }

        return outputNullMask;
    }

    /**
     * Implement a map for primitive values
     * @param input array of input values to be mapped
     * @param output array of output values
     * @return NullMask mask indicating validity of output values
     */
    public NullMask mapValues(long[] input, int[] output) {
        // These are the long-input steps with int[] destinations, so the destination array must be
        // stored as int[].
        int[] destinations;
        int[] defaultVals;
        double[] bounds;

        Array destinations2 = dataMap.getDestinationValues();
        destinations = (int[])destinations2.getNativeArray();
        numValues = destinations2.getNumValues();

        NullMask inputNullMask = dataMap.getDestinationNullMask();
        inputNullMask2 = inputNullMask;

        Object defaultVal = dataMap.getDefaultValue2();
        try {
            if (defaultVal == null) {
                defaultVals = null;
            } else {
                ArrayInt defaultVals2;
                if (defaultVal.getClass().isArray()) {
                    defaultVals2 = new ArrayInt(new Array(defaultVal));
                } else {
                    defaultVals2 = new ArrayInt(new Dimensions(1));
                    // A Long default fails this cast, even one whose value fits in an int.
                    defaultVals2.setValue(0, (Integer)defaultVal);
                }
                defaultVals = defaultVals2.getNativeArrayInt();
            }
        } catch (Throwable th) {
            throw new Error("failed to coerce the default value");
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }
        else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            bounds = (double[])dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        } else {
            bounds = createUniformDoubles();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }

        return outputNullMask;
    }

    /**
     * Implement a map for primitive values
     * @param input array of input values to be mapped
     * @param output array of output values
     * @return NullMask mask indicating validity of output values
     */
    public NullMask mapValues(long[] input, short[] output) {
        // These are the long-input steps with short[] destinations, so the destination array must
        // be stored as short[].
        short[] destinations;
        short[] defaultVals;
        double[] bounds;

        Array destinations2 = dataMap.getDestinationValues();
        destinations = (short[])destinations2.getNativeArray();
        numValues = destinations2.getNumValues();

        NullMask inputNullMask = dataMap.getDestinationNullMask();
        inputNullMask2 = inputNullMask;

        Object defaultVal = dataMap.getDefaultValue2();
        try {
            if (defaultVal == null) {
                defaultVals = null;
            } else {
                ArrayShort defaultVals2;
                if (defaultVal.getClass().isArray()) {
                    defaultVals2 = new ArrayShort(new Array(defaultVal));
                } else {
                    defaultVals2 = new ArrayShort(new Dimensions(1));
                    // A plain int literal boxes to Integer and fails this cast. Only a boxed short
                    // passes.
                    defaultVals2.setValue(0, (Short)defaultVal);
                }
                defaultVals = defaultVals2.getNativeArrayShort();
            }
        } catch (Throwable th) {
            throw new Error("failed to coerce the default value");
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }
        else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            bounds = (double[])dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        } else {
            bounds = createUniformDoubles();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }

        return outputNullMask;
    }

    /**
     * Implement a map for primitive values
     * @param input array of input values to be mapped
     * @param output array of output values
     * @return NullMask mask indicating validity of output values
     */
    public NullMask mapValues(long[] input, byte[] output) {
        // These are the long-input steps with byte[] destinations, so the destination array must
        // be stored as byte[].
        byte[] destinations;
        byte[] defaultVals;
        double[] bounds;

        Array destinations2 = dataMap.getDestinationValues();
        destinations = (byte[])destinations2.getNativeArray();
        numValues = destinations2.getNumValues();

        NullMask inputNullMask = dataMap.getDestinationNullMask();
        inputNullMask2 = inputNullMask;

        Object defaultVal = dataMap.getDefaultValue2();
        try {
            if (defaultVal == null) {
                defaultVals = null;
            } else {
                ArrayByte defaultVals2;
                if (defaultVal.getClass().isArray()) {
                    defaultVals2 = new ArrayByte(new Array(defaultVal));
                } else {
                    defaultVals2 = new ArrayByte(new Dimensions(1));
                    // Only a Byte passes this cast. A default boxed as Integer or Short becomes
                    // the Error below.
                    defaultVals2.setValue(0, (Byte)defaultVal);
                }
                defaultVals = defaultVals2.getNativeArrayByte();
            }
        } catch (Throwable th) {
            throw new Error("failed to coerce the default value");
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }
        else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            bounds = (double[])dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        } else {
            bounds = createUniformDoubles();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }

        return outputNullMask;
    }

    /**
     * Implement a map for primitive values
     * @param input array of input values to be mapped
     * @param output array of output values
     * @return NullMask mask indicating validity of output values
     */
    public NullMask mapValues(int[] input, double[] output) {
        // The input is int[] while the bounds stay double[]. The input type only selects which
        // nonUniformMapValues overload runs.
        double[] destinations;
        double[] defaultVals;
        double[] bounds;

        Array destinations2 = dataMap.getDestinationValues();
        destinations = (double[])destinations2.getNativeArray();
        numValues = destinations2.getNumValues();

        NullMask inputNullMask = dataMap.getDestinationNullMask();
        inputNullMask2 = inputNullMask;

        Object defaultVal = dataMap.getDefaultValue2();
        try {
            if (defaultVal == null) {
                defaultVals = null;
            } else {
                ArrayDouble defaultVals2;
                if (defaultVal.getClass().isArray()) {
                    defaultVals2 = new ArrayDouble(new Array(defaultVal));
                } else {
                    defaultVals2 = new ArrayDouble(new Dimensions(1));
                    // A Double is required even though the inputs are int, so an Integer default
                    // fails this cast. Double 0.5 gives double[]{0.5}.
                    defaultVals2.setValue(0, (Double)defaultVal);
                }
                defaultVals = defaultVals2.getNativeArrayDouble();
            }
        } catch (Throwable th) {
            throw new Error("failed to coerce the default value");
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }
        else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            bounds = (double[])dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        } else {
            bounds = createUniformDoubles();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }

        return outputNullMask;
    }

    /**
     * Implement a map for primitive values
     * @param input array of input values to be mapped
     * @param output array of output values
     * @return NullMask mask indicating validity of output values
     */
    public NullMask mapValues(int[] input, float[] output) {
        // These are the int-input steps with float[] destinations. A scalar default must be a
        // Float.
        float[] destinations;
        float[] defaultVals;
        double[] bounds;

        Array destinations2 = dataMap.getDestinationValues();
        destinations = (float[])destinations2.getNativeArray();
        numValues = destinations2.getNumValues();

        NullMask inputNullMask = dataMap.getDestinationNullMask();
        inputNullMask2 = inputNullMask;

        Object defaultVal = dataMap.getDefaultValue2();
        try {
            if (defaultVal == null) {
                defaultVals = null;
            } else {
                ArrayFloat defaultVals2;
                if (defaultVal.getClass().isArray()) {
                    defaultVals2 = new ArrayFloat(new Array(defaultVal));
                } else {
                    defaultVals2 = new ArrayFloat(new Dimensions(1));
                    // A Double default fails this cast. A boxed float such as 2.0f gives
                    // float[]{2.0f}.
                    defaultVals2.setValue(0, (Float)defaultVal);
                }
                defaultVals = defaultVals2.getNativeArrayFloat();
            }
        } catch (Throwable th) {
            throw new Error("failed to coerce the default value");
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }
        else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            bounds = (double[])dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        } else {
            bounds = createUniformDoubles();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }

        return outputNullMask;
    }

    /**
     * Implement a map for primitive values
     * @param input array of input values to be mapped
     * @param output array of output values
     * @return NullMask mask indicating validity of output values
     */
    public NullMask mapValues(int[] input, long[] output) {
        // These are the int-input steps with long[] destinations, so the destination array must be
        // stored as long[].
        long[] destinations;
        long[] defaultVals;
        double[] bounds;

        Array destinations2 = dataMap.getDestinationValues();
        destinations = (long[])destinations2.getNativeArray();
        numValues = destinations2.getNumValues();

        NullMask inputNullMask = dataMap.getDestinationNullMask();
        inputNullMask2 = inputNullMask;

        Object defaultVal = dataMap.getDefaultValue2();
        try {
            if (defaultVal == null) {
                defaultVals = null;
            } else {
                ArrayLong defaultVals2;
                if (defaultVal.getClass().isArray()) {
                    defaultVals2 = new ArrayLong(new Array(defaultVal));
                } else {
                    defaultVals2 = new ArrayLong(new Dimensions(1));
                    // An Integer default is not widened to Long, so it fails this cast and becomes
                    // the Error below.
                    defaultVals2.setValue(0, (Long)defaultVal);
                }
                defaultVals = defaultVals2.getNativeArrayLong();
            }
        } catch (Throwable th) {
            throw new Error("failed to coerce the default value");
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }
        else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            bounds = (double[])dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        } else {
            bounds = createUniformDoubles();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }

        return outputNullMask;
    }

    /**
     * Implement a map for primitive values
     * @param input array of input values to be mapped
     * @param output array of output values
     * @return NullMask mask indicating validity of output values
     */
    public NullMask mapValues(int[] input, int[] output) {
        // Input, output and destinations are all int here, but bounds are still read and cast as
        // double[].
        int[] destinations;
        int[] defaultVals;
        double[] bounds;

        Array destinations2 = dataMap.getDestinationValues();
        destinations = (int[])destinations2.getNativeArray();
        numValues = destinations2.getNumValues();

        NullMask inputNullMask = dataMap.getDestinationNullMask();
        inputNullMask2 = inputNullMask;

        Object defaultVal = dataMap.getDefaultValue2();
        try {
            if (defaultVal == null) {
                defaultVals = null;
            } else {
                ArrayInt defaultVals2;
                if (defaultVal.getClass().isArray()) {
                    defaultVals2 = new ArrayInt(new Array(defaultVal));
                } else {
                    defaultVals2 = new ArrayInt(new Dimensions(1));
                    // Only an Integer passes this cast; a Long or Short default fails. Integer 12
                    // gives int[]{12}.
                    defaultVals2.setValue(0, (Integer)defaultVal);
                }
                defaultVals = defaultVals2.getNativeArrayInt();
            }
        } catch (Throwable th) {
            throw new Error("failed to coerce the default value");
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }
        else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            bounds = (double[])dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        } else {
            bounds = createUniformDoubles();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }

        return outputNullMask;
    }

    /**
     * Implement a map for primitive values
     * @param input array of input values to be mapped
     * @param output array of output values
     * @return NullMask mask indicating validity of output values
     */
    public NullMask mapValues(int[] input, short[] output) {
        // These are the int-input steps with short[] destinations, so the destination array must
        // be stored as short[].
        short[] destinations;
        short[] defaultVals;
        double[] bounds;

        Array destinations2 = dataMap.getDestinationValues();
        destinations = (short[])destinations2.getNativeArray();
        numValues = destinations2.getNumValues();

        NullMask inputNullMask = dataMap.getDestinationNullMask();
        inputNullMask2 = inputNullMask;

        Object defaultVal = dataMap.getDefaultValue2();
        try {
            if (defaultVal == null) {
                defaultVals = null;
            } else {
                ArrayShort defaultVals2;
                if (defaultVal.getClass().isArray()) {
                    defaultVals2 = new ArrayShort(new Array(defaultVal));
                } else {
                    defaultVals2 = new ArrayShort(new Dimensions(1));
                    // A plain int literal boxes to Integer and fails this cast. Only a boxed short
                    // passes.
                    defaultVals2.setValue(0, (Short)defaultVal);
                }
                defaultVals = defaultVals2.getNativeArrayShort();
            }
        } catch (Throwable th) {
            throw new Error("failed to coerce the default value");
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }
        else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            bounds = (double[])dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        } else {
            bounds = createUniformDoubles();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }

        return outputNullMask;
    }

    /**
     * Implement a map for primitive values
     * @param input array of input values to be mapped
     * @param output array of output values
     * @return NullMask mask indicating validity of output values
     */
    public NullMask mapValues(int[] input, byte[] output) {
        // These are the int-input steps with byte[] destinations, so the destination array must be
        // stored as byte[].
        byte[] destinations;
        byte[] defaultVals;
        double[] bounds;

        Array destinations2 = dataMap.getDestinationValues();
        destinations = (byte[])destinations2.getNativeArray();
        numValues = destinations2.getNumValues();

        NullMask inputNullMask = dataMap.getDestinationNullMask();
        inputNullMask2 = inputNullMask;

        Object defaultVal = dataMap.getDefaultValue2();
        try {
            if (defaultVal == null) {
                defaultVals = null;
            } else {
                ArrayByte defaultVals2;
                if (defaultVal.getClass().isArray()) {
                    defaultVals2 = new ArrayByte(new Array(defaultVal));
                } else {
                    defaultVals2 = new ArrayByte(new Dimensions(1));
                    // Only a Byte passes this cast. A boxed (byte) 3 gives byte[]{3}, while
                    // Integer 3 becomes the Error below.
                    defaultVals2.setValue(0, (Byte)defaultVal);
                }
                defaultVals = defaultVals2.getNativeArrayByte();
            }
        } catch (Throwable th) {
            throw new Error("failed to coerce the default value");
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            bounds = (double[])dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }
        else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            bounds = (double[])dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        } else {
            bounds = createUniformDoubles();
            nonUniformMapValues(bounds, input, destinations, defaultVals, output);
        }

        return outputNullMask;
    }

}
