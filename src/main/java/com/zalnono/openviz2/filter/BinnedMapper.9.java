package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.BinMappingEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.util.Date;

/**
 * Maps source values onto a BinnedDataMap.DataMap's destination values. There is one mapValues
 * overload per pairing of input and output element type. Each one reads the destination values and
 * the default, picks bounds by bin mapping mode and passes them on. The destination values' native
 * type must match the output overload, and a scalar default must be boxed as that output's wrapper
 * type.
 */
public class BinnedMapper {
    /**
     * Every overload dereferences this without a null check, so it must be set before any
     * mapValues call.
     */
    private BinnedDataMap.DataMap dataMap;
    /**
     * Overwritten at the start of every mapValues call, like inputNullMask2, so an instance holds
     * only the state of its latest call. Interleaved calls on a shared instance overwrite each
     * other's values.
     */
    int numValues;

    /**
     * outputNullMask is reset to null by every overload before its dispatch and is returned
     * afterwards.
     */
    NullMask inputNullMask2, outputNullMask;

    /**
     * Maps short input to int output. Returns the mask left in outputNullMask by the dispatch, or
     * null if none was set.
     */
    public NullMask mapValues(short input[], int output[]) {
        Array dmDstVals = dataMap.getDestinationValues();
        // The destination values must be held natively as int[] to match this overload's output.
        // Otherwise ClassCastException is thrown before the dispatch runs, and output is left
        // untouched.
        int dstVals[] = (int[]) dmDstVals.getNativeArray();
        numValues = dmDstVals.getNumValues();
        // This holds the destination values' null mask; no null mask of the input array is read
        // here.
        inputNullMask2 = dataMap.getDestinationNullMask();

        int defValueRaw[] = null;
        Object defObj = dataMap.getDefaultValue2();
        // With no default, defValueRaw stays null and is passed on as null.
        if (defObj != null) {
            try {
                ArrayInt defArray;
                if (defObj.getClass().isArray()) {
                    // An array default of any element type is wrapped in a generic Array first,
                    // and the typed ArrayInt is built from that wrapper.
                    defArray = new ArrayInt(new Array(defObj));
                } else {
                    defArray = new ArrayInt(new Dimensions(1));
                    // A scalar default must be boxed as exactly Integer. A Short, Long or Double
                    // default fails this cast and ends up as the Error below. A default of 7
                    // becomes the one-element array {7}.
                    defArray.setValue(0, (Integer) defObj);
                }
                defValueRaw = defArray.getNativeArrayInt();
            }
            catch (Throwable t) {
                // Any failure while building the default, including a wrong boxed type, ends the
                // call as an Error rather than an Exception, so a caller catching Exception will
                // not intercept it. The caught throwable is not attached.
                throw new Error("failed to coerce the default value");
            }
        }

        // The returned mask is whatever this field holds after the dispatch. Clearing it first
        // keeps a mask left by an earlier call from being returned for this one.
        outputNullMask = null;

        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            // The relative bounds must be stored natively as double[]. Any other type throws
            // ClassCastException here, outside the try block, so it propagates unchanged rather
            // than becoming the Error above.
            double[] relRange =
                    (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(
                    relRange, input, dstVals, defValueRaw, output);
        } else if (
                dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            // The source bounds have the same requirement: the native array must be double[], or
            // ClassCastException propagates.
            double[] boundsVals =
                    (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(
                    boundsVals, input, dstVals, defValueRaw, output);
        } else // UNIFORM
        {
            // Every bin mapping other than the two non-uniform values lands here, including a null
            // one, because the == tests above are false for null. The uniform case is turned into
            // a double array so that the same nonUniformMapValues routine serves all three modes.
            double[] simRange = createUniformDoubles();
            nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
        }

        return outputNullMask;
    }

    /**
     * Short-output counterpart: the destination values must be short[].
     */
    public NullMask mapValues(short input[], short output[]) {
        Array dmDstVals = dataMap.getDestinationValues();
        short dstVals[] = (short[]) dmDstVals.getNativeArray();
        numValues = dmDstVals.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        short defValueRaw[] = null;
        Object defObj = dataMap.getDefaultValue2();
        if (defObj != null) {
            try {
                ArrayShort defArray;
                if (defObj.getClass().isArray()) {
                    defArray = new ArrayShort(new Array(defObj));
                } else {
                    defArray = new ArrayShort(new Dimensions(1));
                    // A scalar default must be a Short. A plain literal such as 3 boxes as an
                    // Integer, so it needs an explicit (short) cast to pass here.
                    defArray.setValue(0, (Short) defObj);
                }
                defValueRaw = defArray.getNativeArrayShort();
            }
            catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        outputNullMask = null;

        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relRange =
                    (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(
                    relRange, input, dstVals, defValueRaw, output);
        } else if (
                dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] boundsVals =
                    (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(
                    boundsVals, input, dstVals, defValueRaw, output);
        } else // UNIFORM
        {
            double[] simRange = createUniformDoubles();
            nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
        }

        return outputNullMask;
    }

    /**
     * Long-output counterpart: the destination values must be long[].
     */
    public NullMask mapValues(short input[], long output[]) {
        Array dmDstVals = dataMap.getDestinationValues();
        long dstVals[] = (long[]) dmDstVals.getNativeArray();
        numValues = dmDstVals.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        long defValueRaw[] = null;
        Object defObj = dataMap.getDefaultValue2();
        if (defObj != null) {
            try {
                ArrayLong defArray;
                if (defObj.getClass().isArray()) {
                    defArray = new ArrayLong(new Array(defObj));
                } else {
                    defArray = new ArrayLong(new Dimensions(1));
                    // A scalar default must be a Long. A literal 5 boxes as an Integer and fails;
                    // it must be written as 5L.
                    defArray.setValue(0, (Long) defObj);
                }
                defValueRaw = defArray.getNativeArrayLong();
            }
            catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        outputNullMask = null;

        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relRange =
                    (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(
                    relRange, input, dstVals, defValueRaw, output);
        } else if (
                dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] boundsVals =
                    (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(
                    boundsVals, input, dstVals, defValueRaw, output);
        } else // UNIFORM
        {
            double[] simRange = createUniformDoubles();
            nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
        }

        return outputNullMask;
    }

    /**
     * Float-output counterpart: the destination values must be float[].
     */
    public NullMask mapValues(short input[], float output[]) {
        Array dmDstVals = dataMap.getDestinationValues();
        float dstVals[] = (float[]) dmDstVals.getNativeArray();
        numValues = dmDstVals.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        float defValueRaw[] = null;
        Object defObj = dataMap.getDefaultValue2();
        if (defObj != null) {
            try {
                ArrayFloat defArray;
                if (defObj.getClass().isArray()) {
                    defArray = new ArrayFloat(new Array(defObj));
                } else {
                    defArray = new ArrayFloat(new Dimensions(1));
                    // A scalar default must be a Float. A literal 1.0 boxes as a Double and fails;
                    // it must be written as 1.0f.
                    defArray.setValue(0, (Float) defObj);
                }
                defValueRaw = defArray.getNativeArrayFloat();
            }
            catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        outputNullMask = null;

        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relRange =
                    (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(
                    relRange, input, dstVals, defValueRaw, output);
        } else if (
                dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] boundsVals =
                    (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(
                    boundsVals, input, dstVals, defValueRaw, output);
        } else // UNIFORM
        {
            double[] simRange = createUniformDoubles();
            nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
        }

        return outputNullMask;
    }

    /**
     * Double-output counterpart: the destination values must be double[], and a scalar default
     * must be a Double.
     */
    public NullMask mapValues(short input[], double output[]) {
        Array dmDstVals = dataMap.getDestinationValues();
        double dstVals[] = (double[]) dmDstVals.getNativeArray();
        numValues = dmDstVals.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        double defValueRaw[] = null;
        Object defObj = dataMap.getDefaultValue2();
        if (defObj != null) {
            try {
                ArrayDouble defArray;
                if (defObj.getClass().isArray()) {
                    defArray = new ArrayDouble(new Array(defObj));
                } else {
                    defArray = new ArrayDouble(new Dimensions(1));
                    defArray.setValue(0, (Double) defObj);
                }
                defValueRaw = defArray.getNativeArrayDouble();
            }
            catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        outputNullMask = null;

        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relRange =
                    (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(
                    relRange, input, dstVals, defValueRaw, output);
        } else if (
                dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] boundsVals =
                    (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(
                    boundsVals, input, dstVals, defValueRaw, output);
        } else // UNIFORM
        {
            double[] simRange = createUniformDoubles();
            nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
        }
        return outputNullMask;
    }

    /**
     * Byte-output counterpart: the destination values must be byte[], and a scalar default must be
     * a Byte, which needs an explicit (byte) cast on a literal.
     */
    public NullMask mapValues(short input[], byte output[]) {
        Array dmDstVals = dataMap.getDestinationValues();
        byte dstVals[] = (byte[]) dmDstVals.getNativeArray();
        numValues = dmDstVals.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        byte defValueRaw[] = null;
        Object defObj = dataMap.getDefaultValue2();
        if (defObj != null) {
            try {
                ArrayByte defArray;
                if (defObj.getClass().isArray()) {
                    defArray = new ArrayByte(new Array(defObj));
                } else {
                    defArray = new ArrayByte(new Dimensions(1));
                    defArray.setValue(0, (Byte) defObj);
                }
                defValueRaw = defArray.getNativeArrayByte();
            }
            catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        outputNullMask = null;

        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relRange =
                    (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(
                    relRange, input, dstVals, defValueRaw, output);
        } else if (
                dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] boundsVals =
                    (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(
                    boundsVals, input, dstVals, defValueRaw, output);
        } else // UNIFORM
        {
            double[] simRange = createUniformDoubles();
            nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
        }

        return outputNullMask;
    }

    /**
     * Same steps for byte input with int output. The destination values must be int[], and a
     * scalar default must be an Integer.
     */
    public NullMask mapValues(byte input[], int output[]) {
        Array dmDstVals = dataMap.getDestinationValues();
        int dstVals[] = (int[]) dmDstVals.getNativeArray();
        numValues = dmDstVals.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        int defValueRaw[] = null;
        Object defObj = dataMap.getDefaultValue2();
        if (defObj != null) {
            try {
                ArrayInt defArray;
                if (defObj.getClass().isArray()) {
                    defArray = new ArrayInt(new Array(defObj));
                } else {
                    defArray = new ArrayInt(new Dimensions(1));
                    defArray.setValue(0, (Integer) defObj);
                }
                defValueRaw = defArray.getNativeArrayInt();
            }
            catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        outputNullMask = null;

        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relRange =
                    (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(
                    relRange, input, dstVals, defValueRaw, output);
        } else if (
                dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] boundsVals =
                    (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(
                    boundsVals, input, dstVals, defValueRaw, output);
        } else // UNIFORM
        {
            double[] simRange = createUniformDoubles();
            nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
        }

        return outputNullMask;
    }

    /**
     * Byte input with short output. The destination values must be short[], and a scalar default
     * must be a Short.
     */
    public NullMask mapValues(byte input[], short output[]) {
        Array dmDstVals = dataMap.getDestinationValues();
        short dstVals[] = (short[]) dmDstVals.getNativeArray();
        numValues = dmDstVals.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        short defValueRaw[] = null;
        Object defObj = dataMap.getDefaultValue2();
        if (defObj != null) {
            try {
                ArrayShort defArray;
                if (defObj.getClass().isArray()) {
                    defArray = new ArrayShort(new Array(defObj));
                } else {
                    defArray = new ArrayShort(new Dimensions(1));
                    defArray.setValue(0, (Short) defObj);
                }
                defValueRaw = defArray.getNativeArrayShort();
            }
            catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        outputNullMask = null;

        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relRange =
                    (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(
                    relRange, input, dstVals, defValueRaw, output);
        } else if (
                dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] boundsVals =
                    (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(
                    boundsVals, input, dstVals, defValueRaw, output);
        } else // UNIFORM
        {
            double[] simRange = createUniformDoubles();
            nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
        }

        return outputNullMask;
    }

    /**
     * Byte input with long output. The destination values must be long[], and a scalar default
     * must be a Long.
     */
    public NullMask mapValues(byte input[], long output[]) {
        Array dmDstVals = dataMap.getDestinationValues();
        long dstVals[] = (long[]) dmDstVals.getNativeArray();
        numValues = dmDstVals.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        long defValueRaw[] = null;
        Object defObj = dataMap.getDefaultValue2();
        if (defObj != null) {
            try {
                ArrayLong defArray;
                if (defObj.getClass().isArray()) {
                    defArray = new ArrayLong(new Array(defObj));
                } else {
                    defArray = new ArrayLong(new Dimensions(1));
                    defArray.setValue(0, (Long) defObj);
                }
                defValueRaw = defArray.getNativeArrayLong();
            }
            catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        outputNullMask = null;

        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relRange =
                    (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(
                    relRange, input, dstVals, defValueRaw, output);
        } else if (
                dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] boundsVals =
                    (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(
                    boundsVals, input, dstVals, defValueRaw, output);
        } else // UNIFORM
        {
            double[] simRange = createUniformDoubles();
            nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
        }

        return outputNullMask;
    }

    /**
     * Byte input with float output. The destination values must be float[], and a scalar default
     * must be a Float.
     */
    public NullMask mapValues(byte input[], float output[]) {
        Array dmDstVals = dataMap.getDestinationValues();
        float dstVals[] = (float[]) dmDstVals.getNativeArray();
        numValues = dmDstVals.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        float defValueRaw[] = null;
        Object defObj = dataMap.getDefaultValue2();
        if (defObj != null) {
            try {
                ArrayFloat defArray;
                if (defObj.getClass().isArray()) {
                    defArray = new ArrayFloat(new Array(defObj));
                } else {
                    defArray = new ArrayFloat(new Dimensions(1));
                    defArray.setValue(0, (Float) defObj);
                }
                defValueRaw = defArray.getNativeArrayFloat();
            }
            catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        outputNullMask = null;

        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relRange =
                    (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(
                    relRange, input, dstVals, defValueRaw, output);
        } else if (
                dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] boundsVals =
                    (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(
                    boundsVals, input, dstVals, defValueRaw, output);
        } else // UNIFORM
        {
            double[] simRange = createUniformDoubles();
            nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
        }

        return outputNullMask;
    }

    /**
     * Byte input with double output. The destination values must be double[], and a scalar default
     * must be a Double.
     */
    public NullMask mapValues(byte input[], double output[]) {
        Array dmDstVals = dataMap.getDestinationValues();
        double dstVals[] = (double[]) dmDstVals.getNativeArray();
        numValues = dmDstVals.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        double defValueRaw[] = null;
        Object defObj = dataMap.getDefaultValue2();
        if (defObj != null) {
            try {
                ArrayDouble defArray;
                if (defObj.getClass().isArray()) {
                    defArray = new ArrayDouble(new Array(defObj));
                } else {
                    defArray = new ArrayDouble(new Dimensions(1));
                    defArray.setValue(0, (Double) defObj);
                }
                defValueRaw = defArray.getNativeArrayDouble();
            }
            catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        outputNullMask = null;

        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relRange =
                    (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(
                    relRange, input, dstVals, defValueRaw, output);
        } else if (
                dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] boundsVals =
                    (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(
                    boundsVals, input, dstVals, defValueRaw, output);
        } else // UNIFORM
        {
            double[] simRange = createUniformDoubles();
            nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
        }
        return outputNullMask;
    }

    /**
     * Byte input with byte output. The destination values must be byte[], and a scalar default
     * must be a Byte.
     */
    public NullMask mapValues(byte input[], byte output[]) {
        Array dmDstVals = dataMap.getDestinationValues();
        byte dstVals[] = (byte[]) dmDstVals.getNativeArray();
        numValues = dmDstVals.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        byte defValueRaw[] = null;
        Object defObj = dataMap.getDefaultValue2();
        if (defObj != null) {
            try {
                ArrayByte defArray;
                if (defObj.getClass().isArray()) {
                    defArray = new ArrayByte(new Array(defObj));
                } else {
                    defArray = new ArrayByte(new Dimensions(1));
                    defArray.setValue(0, (Byte) defObj);
                }
                defValueRaw = defArray.getNativeArrayByte();
            }
            catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        outputNullMask = null;

        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relRange =
                    (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(
                    relRange, input, dstVals, defValueRaw, output);
        } else if (
                dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] boundsVals =
                    (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(
                    boundsVals, input, dstVals, defValueRaw, output);
        } else // UNIFORM
        {
            double[] simRange = createUniformDoubles();
            nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
        }

        return outputNullMask;
    }

    /**
     * Double input with PointFloat2 output. The destination values must be PointFloat2[]. A single
     * PointFloat2 default becomes a one-element array, and a PointFloat2[] default takes the array
     * path.
     */
    public NullMask mapValues(double input[], PointFloat2 output[]) {
        Array dmDstVals = dataMap.getDestinationValues();
        PointFloat2 dstVals[] = (PointFloat2[]) dmDstVals.getNativeArray();
        numValues = dmDstVals.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        PointFloat2 defValueRaw[] = null;
        Object defObj = dataMap.getDefaultValue2();
        if (defObj != null) {
            try {
                ArrayPointFloat2 defArray;
                if (defObj.getClass().isArray()) {
                    defArray = new ArrayPointFloat2(new Array(defObj));
                } else {
                    defArray = new ArrayPointFloat2(new Dimensions(1));
                    defArray.setValue(0, (PointFloat2) defObj);
                }
                defValueRaw = defArray.getNativeArrayPointFloat2();
            }
            catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        outputNullMask = null;

        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relRange =
                    (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(
                    relRange, input, dstVals, defValueRaw, output);
        } else if (
                dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] boundsVals =
                    (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(
                    boundsVals, input, dstVals, defValueRaw, output);
        } else // UNIFORM
        {
            double[] simRange = createUniformDoubles();
            nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
        }

        return outputNullMask;
    }

    /**
     * Double input with PointFloat3 output. The destination values must be PointFloat3[], and a
     * single PointFloat3 default becomes a one-element array.
     */
    public NullMask mapValues(double input[], PointFloat3 output[]) {
        Array dmDstVals = dataMap.getDestinationValues();
        PointFloat3 dstVals[] = (PointFloat3[]) dmDstVals.getNativeArray();
        numValues = dmDstVals.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        PointFloat3 defValueRaw[] = null;
        Object defObj = dataMap.getDefaultValue2();
        if (defObj != null) {
            try {
                ArrayPointFloat3 defArray;
                if (defObj.getClass().isArray()) {
                    defArray = new ArrayPointFloat3(new Array(defObj));
                } else {
                    defArray = new ArrayPointFloat3(new Dimensions(1));
                    defArray.setValue(0, (PointFloat3) defObj);
                }
                defValueRaw = defArray.getNativeArrayPointFloat3();
            }
            catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        outputNullMask = null;

        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relRange =
                    (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(
                    relRange, input, dstVals, defValueRaw, output);
        } else if (
                dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] boundsVals =
                    (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(
                    boundsVals, input, dstVals, defValueRaw, output);
        } else // UNIFORM
        {
            double[] simRange = createUniformDoubles();
            nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
        }

        return outputNullMask;
    }

    /**
     * Double input with Date output. The destination values must be Date[], and a scalar default
     * must be a Date.
     */
    public NullMask mapValues(double input[], Date output[]) {
        Array dmDstVals = dataMap.getDestinationValues();
        Date dstVals[] = (Date[]) dmDstVals.getNativeArray();
        numValues = dmDstVals.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        Date defValueRaw[] = null;
        Object defObj = dataMap.getDefaultValue2();
        if (defObj != null) {
            try {
                ArrayDate defArray;
                if (defObj.getClass().isArray()) {
                    defArray = new ArrayDate(new Array(defObj));
                } else {
                    defArray = new ArrayDate(new Dimensions(1));
                    defArray.setValue(0, (Date) defObj);
                }
                defValueRaw = defArray.getNativeArrayDate();
            }
            catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        outputNullMask = null;

        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relRange =
                    (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(
                    relRange, input, dstVals, defValueRaw, output);
        } else if (
                dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] boundsVals =
                    (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(
                    boundsVals, input, dstVals, defValueRaw, output);
        } else // UNIFORM
        {
            double[] simRange = createUniformDoubles();
            nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
        }

        return outputNullMask;
    }

    /**
     * Double input with Color output. The destination values must be Color[], and a scalar default
     * must be a Color.
     */
    public NullMask mapValues(double input[], Color output[]) {
        Array dmDstVals = dataMap.getDestinationValues();
        Color dstVals[] = (Color[]) dmDstVals.getNativeArray();
        numValues = dmDstVals.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        Color defValueRaw[] = null;
        Object defObj = dataMap.getDefaultValue2();
        if (defObj != null) {
            try {
                ArrayColor defArray;
                if (defObj.getClass().isArray()) {
                    defArray = new ArrayColor(new Array(defObj));
                } else {
                    defArray = new ArrayColor(new Dimensions(1));
                    defArray.setValue(0, (Color) defObj);
                }
                defValueRaw = defArray.getNativeArrayColor();
            }
            catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        outputNullMask = null;

        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relRange =
                    (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(
                    relRange, input, dstVals, defValueRaw, output);
        } else if (
                dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] boundsVals =
                    (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(
                    boundsVals, input, dstVals, defValueRaw, output);
        } else // UNIFORM
        {
            double[] simRange = createUniformDoubles();
            nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
        }

        return outputNullMask;
    }

    /**
     * Double input with String output. The destination values must be String[]. A single String
     * default becomes a one-element array, while a String[] default takes the array path.
     */
    public NullMask mapValues(double input[], String output[]) {
        Array dmDstVals = dataMap.getDestinationValues();
        String dstVals[] = (String[]) dmDstVals.getNativeArray();
        numValues = dmDstVals.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();

        String defValueRaw[] = null;
        Object defObj = dataMap.getDefaultValue2();
        if (defObj != null) {
            try {
                ArrayString defArray;
                if (defObj.getClass().isArray()) {
                    defArray = new ArrayString(new Array(defObj));
                } else {
                    defArray = new ArrayString(new Dimensions(1));
                    defArray.setValue(0, (String) defObj);
                }
                defValueRaw = defArray.getNativeArrayString();
            }
            catch (Throwable t) {
                throw new Error("failed to coerce the default value");
            }
        }

        outputNullMask = null;

        if (dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            double[] relRange =
                    (double[]) dataMap.getRelativeBounds().getNativeArray();
            nonUniformMapValues(
                    relRange, input, dstVals, defValueRaw, output);
        } else if (
                dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            double[] boundsVals =
                    (double[]) dataMap.getSourceBounds().getNativeArray();
            nonUniformMapValues(
                    boundsVals, input, dstVals, defValueRaw, output);
        } else // UNIFORM
        {
            double[] simRange = createUniformDoubles();
            nonUniformMapValues(simRange, input, dstVals, defValueRaw, output);
        }

        return outputNullMask;
    }


}
