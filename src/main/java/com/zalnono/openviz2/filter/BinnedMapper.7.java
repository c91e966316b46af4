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
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

// a helper class for handling binMapping
public class BinnedMapper {
    /**
     * Every mapping call reads its destination values, default, bounds and out-of-range policy
     * from here.
     */
    private BinnedDataMap.DataMap dataMap;
    /**
     * Count of inputs mapped per call. The loops stop here rather than at an array length, so it
     * must not exceed the input or output length.
     */
    int valueCount;
    int numValues;
    int inputLength;
    /**
     * Per-input null flags, indexed by input position; when this is null the null-free loop is
     * taken.
     */
    NullMask inputNullMask;
    /**
     * Null flags of the destination table, indexed by bin rather than by input. mapValues replaces
     * it on every call.
     */
    NullMask inputNullMask2;
    /**
     * Returned by mapValues, which clears it before mapping.
     */
    NullMask outputNullMask;
    double[] breakpoints;

    // Maps each input to the table entry of its bin; out-of-range inputs get the default or a null
    public void nonUniformMapValues(double[] breakpoints,
            byte[] _inputs, byte[] _table, byte[] _defaults, byte[] _outputs) {
        // Both fields are overwritten on every call, so one instance cannot run two mappings at
        // once. valueCount and inputNullMask are only read here, so the caller must set them for
        // these inputs first.
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        boolean inputHasNulls = (inputNullMask != null);
        boolean tableHasNulls = (inputNullMask2 != null);
        // Tested once, so the common case with no masks runs without per-element mask checks.
        if(!inputHasNulls && !tableHasNulls) {
            for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
                // Inputs are signed bytes, so a raw 0xFF widens to -1 and is binned as a negative
                // number. A bin index of -1 sends the value down the out-of-range branch.
                int ii = (int) findBinIndex(_inputs[inputIndex]);
                if(ii == -1) {
                    // Only USE_DEFAULT and USE_NULL change anything. Under any other policy the
                    // output slot keeps whatever it held before and is not marked null.
                    if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        // With no default configured, USE_DEFAULT falls back to a null rather than
                        // failing.
                        if(_defaults == null) {
                            markNull(inputIndex);
                        } else {
                            // Only the first default is used, whatever the array's length. An
                            // empty defaults array throws here.
                            _outputs[inputIndex] = _defaults[0];
                        }
                    } else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(inputIndex);
                    }
                } else {
                    // ii must be below _table.length; a table shorter than the bin count throws
                    // here.
                    _outputs[inputIndex] = _table[ii];
                }
            }
        } else {
            for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
                // An input null wins: the value is never binned, and this method leaves its output
                // slot unwritten.
                if(inputHasNulls&& inputNullMask.getNull(inputIndex)) {
                    markNull(inputIndex);
                } else {
                    int ii = (int) findBinIndex(_inputs[inputIndex]);
                    if(ii == -1) {
                        if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if(_defaults == null) {
                                markNull(inputIndex);
                            } else {
                                _outputs[inputIndex] = _defaults[0];
                            }
                        } else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                            markNull(inputIndex);
                        }
                    } else {
                        // The table mask is indexed by bin ii, not by inputIndex. If table entry 2
                        // is flagged, every valid input landing in bin 2 becomes null. The null
                        // test is needed because this loop also runs when only the input mask
                        // exists.
                        if(inputNullMask2 != null&& inputNullMask2.getNull(ii)) {
                            markNull(inputIndex);
                        } else {
                            _outputs[inputIndex] = _table[ii];
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules as the byte-table version. Table entries are stored by reference, so output slots
     * share the table's PointFloat2 objects.
     */
    public void nonUniformMapValues(double[] breakpoints,
            byte[] _inputs, PointFloat2[] _table, PointFloat2[] _defaults, PointFloat2[] _outputs) {
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        boolean inputHasNulls = (inputNullMask != null);
        boolean tableHasNulls = (inputNullMask2 != null);
        if(!inputHasNulls && !tableHasNulls) {
            for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
                int ii = (int) findBinIndex(_inputs[inputIndex]);
                if(ii == -1) {
                    if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if(_defaults == null) {
                            markNull(inputIndex);
                        } else {
                            _outputs[inputIndex] = _defaults[0];
                        }
                    } else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(inputIndex);
                    }
                } else {
                    // Every input in bin ii points at the same PointFloat2. Changing one output
                    // point changes the table entry and every other output in that bin.
                    _outputs[inputIndex] = _table[ii];
                }
            }
        } else {
            for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
                if(inputHasNulls&& inputNullMask.getNull(inputIndex)) {
                    markNull(inputIndex);
                } else {
                    int ii = (int) findBinIndex(_inputs[inputIndex]);
                    if(ii == -1) {
                        if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if(_defaults == null) {
                                markNull(inputIndex);
                            } else {
                                _outputs[inputIndex] = _defaults[0];
                            }
                        } else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                            markNull(inputIndex);
                        }
                    } else {
                        if(inputNullMask2 != null&& inputNullMask2.getNull(ii)) {
                            markNull(inputIndex);
                        } else {
                            _outputs[inputIndex] = _table[ii];
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules as the byte-table version; outputs share the table's PointFloat3 objects rather
     * than holding separate points.
     */
    public void nonUniformMapValues(double[] breakpoints,
            byte[] _inputs, PointFloat3[] _table, PointFloat3[] _defaults, PointFloat3[] _outputs) {
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        boolean inputHasNulls = (inputNullMask != null);
        boolean tableHasNulls = (inputNullMask2 != null);
        if(!inputHasNulls && !tableHasNulls) {
            for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
                int ii = (int) findBinIndex(_inputs[inputIndex]);
                if(ii == -1) {
                    if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if(_defaults == null) {
                            markNull(inputIndex);
                        } else {
                            _outputs[inputIndex] = _defaults[0];
                        }
                    } else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(inputIndex);
                    }
                } else {
                    _outputs[inputIndex] = _table[ii];
                }
            }
        } else {
            for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
                if(inputHasNulls&& inputNullMask.getNull(inputIndex)) {
                    markNull(inputIndex);
                } else {
                    int ii = (int) findBinIndex(_inputs[inputIndex]);
                    if(ii == -1) {
                        if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if(_defaults == null) {
                                markNull(inputIndex);
                            } else {
                                _outputs[inputIndex] = _defaults[0];
                            }
                        } else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                            markNull(inputIndex);
                        }
                    } else {
                        if(inputNullMask2 != null&& inputNullMask2.getNull(ii)) {
                            markNull(inputIndex);
                        } else {
                            _outputs[inputIndex] = _table[ii];
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules as the byte-table version. Date is mutable and entries are shared by reference,
     * so altering one output Date alters the table entry and every other output in its bin.
     */
    public void nonUniformMapValues(double[] breakpoints,
            byte[] _inputs, Date[] _table, Date[] _defaults, Date[] _outputs) {
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        boolean inputHasNulls = (inputNullMask != null);
        boolean tableHasNulls = (inputNullMask2 != null);
        if(!inputHasNulls && !tableHasNulls) {
            for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
                int ii = (int) findBinIndex(_inputs[inputIndex]);
                if(ii == -1) {
                    if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if(_defaults == null) {
                            markNull(inputIndex);
                        } else {
                            _outputs[inputIndex] = _defaults[0];
                        }
                    } else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(inputIndex);
                    }
                } else {
                    _outputs[inputIndex] = _table[ii];
                }
            }
        } else {
            for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
                if(inputHasNulls&& inputNullMask.getNull(inputIndex)) {
                    markNull(inputIndex);
                } else {
                    int ii = (int) findBinIndex(_inputs[inputIndex]);
                    if(ii == -1) {
                        if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if(_defaults == null) {
                                markNull(inputIndex);
                            } else {
                                _outputs[inputIndex] = _defaults[0];
                            }
                        } else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                            markNull(inputIndex);
                        }
                    } else {
                        if(inputNullMask2 != null&& inputNullMask2.getNull(ii)) {
                            markNull(inputIndex);
                        } else {
                            _outputs[inputIndex] = _table[ii];
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules as the byte-table version; out-of-range values take _defaults[0] under
     * USE_DEFAULT and outputs share the table's Color objects.
     */
    public void nonUniformMapValues(double[] breakpoints,
            byte[] _inputs, Color[] _table, Color[] _defaults, Color[] _outputs) {
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        boolean inputHasNulls = (inputNullMask != null);
        boolean tableHasNulls = (inputNullMask2 != null);
        if(!inputHasNulls && !tableHasNulls) {
            for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
                int ii = (int) findBinIndex(_inputs[inputIndex]);
                if(ii == -1) {
                    if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if(_defaults == null) {
                            markNull(inputIndex);
                        } else {
                            _outputs[inputIndex] = _defaults[0];
                        }
                    } else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(inputIndex);
                    }
                } else {
                    _outputs[inputIndex] = _table[ii];
                }
            }
        } else {
            for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
                if(inputHasNulls&& inputNullMask.getNull(inputIndex)) {
                    markNull(inputIndex);
                } else {
                    int ii = (int) findBinIndex(_inputs[inputIndex]);
                    if(ii == -1) {
                        if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if(_defaults == null) {
                                markNull(inputIndex);
                            } else {
                                _outputs[inputIndex] = _defaults[0];
                            }
                        } else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                            markNull(inputIndex);
                        }
                    } else {
                        if(inputNullMask2 != null&& inputNullMask2.getNull(ii)) {
                            markNull(inputIndex);
                        } else {
                            _outputs[inputIndex] = _table[ii];
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules as the byte-table version. A null String inside _table is copied through as is;
     * only the null masks mark an output null.
     */
    public void nonUniformMapValues(double[] breakpoints,
            byte[] _inputs, String[] _table, String[] _defaults, String[] _outputs) {
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        boolean inputHasNulls = (inputNullMask != null);
        boolean tableHasNulls = (inputNullMask2 != null);
        if(!inputHasNulls && !tableHasNulls) {
            for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
                int ii = (int) findBinIndex(_inputs[inputIndex]);
                if(ii == -1) {
                    if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if(_defaults == null) {
                            markNull(inputIndex);
                        } else {
                            _outputs[inputIndex] = _defaults[0];
                        }
                    } else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(inputIndex);
                    }
                } else {
                    _outputs[inputIndex] = _table[ii];
                }
            }
        } else {
            for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
                if(inputHasNulls&& inputNullMask.getNull(inputIndex)) {
                    markNull(inputIndex);
                } else {
                    int ii = (int) findBinIndex(_inputs[inputIndex]);
                    if(ii == -1) {
                        if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if(_defaults == null) {
                                markNull(inputIndex);
                            } else {
                                _outputs[inputIndex] = _defaults[0];
                            }
                        } else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                            markNull(inputIndex);
                        }
                    } else {
                        if(inputNullMask2 != null&& inputNullMask2.getNull(ii)) {
                            markNull(inputIndex);
                        } else {
                            _outputs[inputIndex] = _table[ii];
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules as the byte-table version; under USE_DEFAULT every out-of-range input receives
     * the same BigDecimal instance.
     */
    public void nonUniformMapValues(double[] breakpoints,
            byte[] _inputs, BigDecimal[] _table, BigDecimal[] _defaults, BigDecimal[] _outputs) {
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        boolean inputHasNulls = (inputNullMask != null);
        boolean tableHasNulls = (inputNullMask2 != null);
        if(!inputHasNulls && !tableHasNulls) {
            for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
                int ii = (int) findBinIndex(_inputs[inputIndex]);
                if(ii == -1) {
                    if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if(_defaults == null) {
                            markNull(inputIndex);
                        } else {
                            _outputs[inputIndex] = _defaults[0];
                        }
                    } else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(inputIndex);
                    }
                } else {
                    _outputs[inputIndex] = _table[ii];
                }
            }
        } else {
            for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
                if(inputHasNulls&& inputNullMask.getNull(inputIndex)) {
                    markNull(inputIndex);
                } else {
                    int ii = (int) findBinIndex(_inputs[inputIndex]);
                    if(ii == -1) {
                        if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if(_defaults == null) {
                                markNull(inputIndex);
                            } else {
                                _outputs[inputIndex] = _defaults[0];
                            }
                        } else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                            markNull(inputIndex);
                        }
                    } else {
                        if(inputNullMask2 != null&& inputNullMask2.getNull(ii)) {
                            markNull(inputIndex);
                        } else {
                            _outputs[inputIndex] = _table[ii];
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules as the byte-table version. Java arrays are covariant, so if _outputs is really a
     * narrower array type than _table's elements, a store throws ArrayStoreException at runtime.
     */
    public void nonUniformMapValues(double[] breakpoints,
            byte[] _inputs, Object[] _table, Object[] _defaults, Object[] _outputs) {
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        boolean inputHasNulls = (inputNullMask != null);
        boolean tableHasNulls = (inputNullMask2 != null);
        if(!inputHasNulls && !tableHasNulls) {
            for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
                int ii = (int) findBinIndex(_inputs[inputIndex]);
                if(ii == -1) {
                    if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if(_defaults == null) {
                            markNull(inputIndex);
                        } else {
                            _outputs[inputIndex] = _defaults[0];
                        }
                    } else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(inputIndex);
                    }
                } else {
                    _outputs[inputIndex] = _table[ii];
                }
            }
        } else {
            for(int inputIndex = 0; inputIndex < valueCount; inputIndex++) {
                if(inputHasNulls&& inputNullMask.getNull(inputIndex)) {
                    markNull(inputIndex);
                } else {
                    int ii = (int) findBinIndex(_inputs[inputIndex]);
                    if(ii == -1) {
                        if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                            if(_defaults == null) {
                                markNull(inputIndex);
                            } else {
                                _outputs[inputIndex] = _defaults[0];
                            }
                        } else if(dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                            markNull(inputIndex);
                        }
                    } else {
                        if(inputNullMask2 != null&& inputNullMask2.getNull(ii)) {
                            markNull(inputIndex);
                        } else {
                            _outputs[inputIndex] = _table[ii];
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps double inputs onto the destination's double values and returns outputNullMask as it
     * stands after mapping.
     */
    public NullMask mapValues(double[] inValues, double[] outValues) {
        Array destValues = dataMap.getDestinationValues();
        // The destination must hold doubles; any other native type throws ClassCastException here.
        double[] nativeArray = (double[]) destValues.getNativeArray();
        numValues = destValues.getNumValues();
        // Destination nulls become the table mask, replacing any earlier one, and are looked up by
        // bin.
        inputNullMask2 = dataMap.getDestinationNullMask();
        Object defaultVal = dataMap.getDefaultValue2();
        double[] defaultArray = null;
        if(defaultVal == null) {
            defaultArray = null;
        } else {
            try {
                ArrayDouble ad;
                // An array default is coerced as a whole, though only its first element is ever
                // written to outputs.
                if(defaultVal.getClass().isArray()) {
                    ad = new ArrayDouble(new Array(defaultVal));
                } else {
                    ad = new ArrayDouble(new Dimensions(1));
                    // A scalar default must be boxed as exactly Double. An Integer 5, for example,
                    // fails this cast and surfaces as the Error below.
                    ad.setValue(0, (Double) defaultVal);
                }
                defaultArray = ad.getNativeArrayDouble();
            } catch(Throwable err) {
                // Any coercion failure, including a wrong boxed type, ends the call here before
                // any output is written.
                throw new Error("failed to coerce the default value");
            }
        }
        // Cleared so that a mask left from an earlier call on this instance is never returned.
        outputNullMask = null;
        // All three modes share one binning path. Relative bounds and source bounds give the
        // breakpoints directly; any other mode gets breakpoints from createUniformDoubles.
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            // The bounds array must also hold doubles, or this cast throws.
            nonUniformMapValues((double[]) dataMap.getRelativeBounds().getNativeArray(), inValues,
                    nativeArray, defaultArray, outValues);
        } else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            nonUniformMapValues((double[]) dataMap.getSourceBounds().getNativeArray(),
                    inValues, nativeArray, defaultArray, outValues);
        } else {
            nonUniformMapValues(createUniformDoubles(), inValues,
                    nativeArray, defaultArray, outValues);
        }
        return outputNullMask;
    }

    /**
     * Float destination: a scalar default must be boxed as Float, so a Double such as 1.5 fails
     * the cast below.
     */
    public NullMask mapValues(double[] inValues, float[] outValues) {
        Array destValues = dataMap.getDestinationValues();
        float[] nativeArray = (float[]) destValues.getNativeArray();
        numValues = destValues.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();
        Object defaultVal = dataMap.getDefaultValue2();
        float[] defaultArray = null;
        if(defaultVal == null) {
            defaultArray = null;
        } else {
            try {
                ArrayFloat ad;
                if(defaultVal.getClass().isArray()) {
                    ad = new ArrayFloat(new Array(defaultVal));
                } else {
                    ad = new ArrayFloat(new Dimensions(1));
                    ad.setValue(0, (Float) defaultVal);
                }
                defaultArray = ad.getNativeArrayFloat();
            } catch(Throwable err) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            nonUniformMapValues((double[]) dataMap.getRelativeBounds().getNativeArray(), inValues,
                    nativeArray, defaultArray, outValues);
        } else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            nonUniformMapValues((double[]) dataMap.getSourceBounds().getNativeArray(),
                    inValues, nativeArray, defaultArray, outValues);
        } else {
            nonUniformMapValues(createUniformDoubles(), inValues,
                    nativeArray, defaultArray, outValues);
        }
        return outputNullMask;
    }

    /**
     * Long destination: a scalar default must be a Long, so an Integer default fails the cast
     * below.
     */
    public NullMask mapValues(double[] inValues, long[] outValues) {
        Array destValues = dataMap.getDestinationValues();
        long[] nativeArray = (long[]) destValues.getNativeArray();
        numValues = destValues.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();
        Object defaultVal = dataMap.getDefaultValue2();
        long[] defaultArray = null;
        if(defaultVal == null) {
            defaultArray = null;
        } else {
            try {
                ArrayLong ad;
                if(defaultVal.getClass().isArray()) {
                    ad = new ArrayLong(new Array(defaultVal));
                } else {
                    ad = new ArrayLong(new Dimensions(1));
                    ad.setValue(0, (Long) defaultVal);
                }
                defaultArray = ad.getNativeArrayLong();
            } catch(Throwable err) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            nonUniformMapValues((double[]) dataMap.getRelativeBounds().getNativeArray(), inValues,
                    nativeArray, defaultArray, outValues);
        } else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            nonUniformMapValues((double[]) dataMap.getSourceBounds().getNativeArray(),
                    inValues, nativeArray, defaultArray, outValues);
        } else {
            nonUniformMapValues(createUniformDoubles(), inValues,
                    nativeArray, defaultArray, outValues);
        }
        return outputNullMask;
    }

    /**
     * Int destination: a scalar default must be an Integer; a Short or Long fails the cast below.
     */
    public NullMask mapValues(double[] inValues, int[] outValues) {
        Array destValues = dataMap.getDestinationValues();
        int[] nativeArray = (int[]) destValues.getNativeArray();
        numValues = destValues.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();
        Object defaultVal = dataMap.getDefaultValue2();
        int[] defaultArray = null;
        if(defaultVal == null) {
            defaultArray = null;
        } else {
            try {
                ArrayInt ad;
                if(defaultVal.getClass().isArray()) {
                    ad = new ArrayInt(new Array(defaultVal));
                } else {
                    ad = new ArrayInt(new Dimensions(1));
                    ad.setValue(0, (Integer) defaultVal);
                }
                defaultArray = ad.getNativeArrayInt();
            } catch(Throwable err) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            nonUniformMapValues((double[]) dataMap.getRelativeBounds().getNativeArray(), inValues,
                    nativeArray, defaultArray, outValues);
        } else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            nonUniformMapValues((double[]) dataMap.getSourceBounds().getNativeArray(),
                    inValues, nativeArray, defaultArray, outValues);
        } else {
            nonUniformMapValues(createUniformDoubles(), inValues,
                    nativeArray, defaultArray, outValues);
        }
        return outputNullMask;
    }

    /**
     * Short destination: the literal 5 autoboxes to Integer and fails the cast below, so the
     * default must be boxed from (short) 5.
     */
    public NullMask mapValues(double[] inValues, short[] outValues) {
        Array destValues = dataMap.getDestinationValues();
        short[] nativeArray = (short[]) destValues.getNativeArray();
        numValues = destValues.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();
        Object defaultVal = dataMap.getDefaultValue2();
        short[] defaultArray = null;
        if(defaultVal == null) {
            defaultArray = null;
        } else {
            try {
                ArrayShort ad;
                if(defaultVal.getClass().isArray()) {
                    ad = new ArrayShort(new Array(defaultVal));
                } else {
                    ad = new ArrayShort(new Dimensions(1));
                    ad.setValue(0, (Short) defaultVal);
                }
                defaultArray = ad.getNativeArrayShort();
            } catch(Throwable err) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            nonUniformMapValues((double[]) dataMap.getRelativeBounds().getNativeArray(), inValues,
                    nativeArray, defaultArray, outValues);
        } else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            nonUniformMapValues((double[]) dataMap.getSourceBounds().getNativeArray(),
                    inValues, nativeArray, defaultArray, outValues);
        } else {
            nonUniformMapValues(createUniformDoubles(), inValues,
                    nativeArray, defaultArray, outValues);
        }
        return outputNullMask;
    }

    /**
     * Byte destination: a scalar default must be a Byte; any wider boxed type fails the cast
     * below.
     */
    public NullMask mapValues(double[] inValues, byte[] outValues) {
        Array destValues = dataMap.getDestinationValues();
        byte[] nativeArray = (byte[]) destValues.getNativeArray();
        numValues = destValues.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();
        Object defaultVal = dataMap.getDefaultValue2();
        byte[] defaultArray = null;
        if(defaultVal == null) {
            defaultArray = null;
        } else {
            try {
                ArrayByte ad;
                if(defaultVal.getClass().isArray()) {
                    ad = new ArrayByte(new Array(defaultVal));
                } else {
                    ad = new ArrayByte(new Dimensions(1));
                    ad.setValue(0, (Byte) defaultVal);
                }
                defaultArray = ad.getNativeArrayByte();
            } catch(Throwable err) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            nonUniformMapValues((double[]) dataMap.getRelativeBounds().getNativeArray(), inValues,
                    nativeArray, defaultArray, outValues);
        } else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            nonUniformMapValues((double[]) dataMap.getSourceBounds().getNativeArray(),
                    inValues, nativeArray, defaultArray, outValues);
        } else {
            nonUniformMapValues(createUniformDoubles(), inValues,
                    nativeArray, defaultArray, outValues);
        }
        return outputNullMask;
    }

    /**
     * Float inputs with a double destination; the default rules match the double-input version, so
     * a scalar default must be a Double.
     */
    public NullMask mapValues(float[] inValues, double[] outValues) {
        Array destValues = dataMap.getDestinationValues();
        double[] nativeArray = (double[]) destValues.getNativeArray();
        numValues = destValues.getNumValues();
        inputNullMask2 = dataMap.getDestinationNullMask();
        Object defaultVal = dataMap.getDefaultValue2();
        double[] defaultArray = null;
        if(defaultVal == null) {
            defaultArray = null;
        } else {
            try {
                ArrayDouble ad;
                if(defaultVal.getClass().isArray()) {
                    ad = new ArrayDouble(new Array(defaultVal));
                } else {
                    ad = new ArrayDouble(new Dimensions(1));
                    ad.setValue(0, (Double) defaultVal);
                }
                defaultArray = ad.getNativeArrayDouble();
            } catch(Throwable err) {
                throw new Error("failed to coerce the default value");
            }
        }
        outputNullMask = null;
        if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_RELATIVE) {
            nonUniformMapValues((double[]) dataMap.getRelativeBounds().getNativeArray(), inValues,
                    nativeArray, defaultArray, outValues);
        } else if(dataMap.getBinMapping2() == BinMappingEnum.NONUNIFORM_ABSOLUTE) {
            nonUniformMapValues((double[]) dataMap.getSourceBounds().getNativeArray(),
                    inValues, nativeArray, defaultArray, outValues);
        } else {
            nonUniformMapValues(createUniformDoubles(), inValues,
                    nativeArray, defaultArray, outValues);
        }
        return outputNullMask;
    }

}
