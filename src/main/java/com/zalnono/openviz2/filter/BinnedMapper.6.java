package com.zalnono.openviz2.filter;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps binned short or byte input values through per-bin lookup tables. There is one overload per
 * table element type, and all overloads apply the same null and out-of-range rules.
 */
public class BinnedMapper {

    /**
     * Supplies the out-of-range behavior, which is read again for every value that falls in no
     * bin, so it must be set before any mapping call.
     */
    private BinnedDataMap.DataMap dataMap;

    /**
     * Sets how many positions each mapping call processes, regardless of array lengths. inValues,
     * outValues and inputNullMask must each cover at least this many positions.
     */
    int valueCount;

    /**
     * Set from breakpoints.length on every call, so it counts breakpoints, not input values.
     */
    int inputLength;

    /**
     * Indexed by input position i. A set entry makes that position null before any bin lookup
     * happens.
     */
    NullMask inputNullMask;

    /**
     * Indexed by bin index, not by input position. A set entry nulls every input that lands in
     * that bin, even though table holds a value for it.
     */
    NullMask inputNullMask2;

    /**
     * Overwritten at the start of every mapping call, so after a call it holds that call's
     * breakpoints.
     */
    double[] breakpoints;

    // Each input value is mapped to the table entry of the bin it falls in;
    // values outside all bins follow the data map's out-of-range behavior.
    public void nonUniformMapValues(double[] breakpoints,
        short[] inValues, byte[] table, byte[] defaults, byte[] outValues) {

        int i = 0;
        int index = 0;
        boolean noInputNulls = false;
        boolean hasInputNulls = false;
        boolean noOutputNulls = false;

        this.inputLength = breakpoints.length;
        this.breakpoints = breakpoints;

        // The unmasked loop below runs only when both masks are absent. If either mask is set, the
        // masked loop handles the input check and the bin check together.
        noInputNulls = (this.inputNullMask == null);
        hasInputNulls = !noInputNulls;
        noOutputNulls = (this.inputNullMask2 == null);

        if (noInputNulls && noOutputNulls) {
            for (i=0;i<this.valueCount;i++) {
                index = findBinIndex(inValues[i]);
                // An index of -1 means the value fell in no bin, and table is not read for it.
                if (index == -1) {
                    // Any behavior other than USE_DEFAULT or USE_NULL leaves outValues[i]
                    // unassigned, so it keeps whatever the caller put there.
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        // Only defaults[0] is ever read, so a single default serves every
                        // out-of-range value. A null defaults array makes the position null
                        // instead.
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    // Example: if findBinIndex returns 2 for inValues[0], outValues[0] receives
                    // table[2]. table needs an entry for every index findBinIndex can return.
                    outValues[i] = table[index];
                }
            }
            // Returning here keeps the masked loop below from visiting the same positions a second
            // time.
            return;
        }

        for (i=0;i<this.valueCount;i++) {
            // The input null check comes first, so a null input is never looked up, and neither a
            // default nor a table value is written for it.
            if (hasInputNulls && this.inputNullMask.getNull(i)) {
                markNull(i);
            } else {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    // Example: if inputNullMask2 marks bin 1 as null, every input landing in bin 1
                    // is marked null and table[1] is never copied out.
                    if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
                        markNull(i);
                    else
                        outValues[i] = table[index];
                }
            }
        }
    }

    /**
     * Follows the same rules as the byte-table overload above, with PointFloat2 entries.
     * outValues[i] receives the same reference held in table or defaults, so all positions mapped
     * to one bin share one object.
     */
    public void nonUniformMapValues(double[] breakpoints, short[] inValues, 
        PointFloat2[] table, PointFloat2[] defaults, PointFloat2[] outValues) {

        int i = 0;
        int index = 0;
        boolean noInputNulls = false;
        boolean hasInputNulls = false;
        boolean noOutputNulls = false;

        this.inputLength = breakpoints.length;
        this.breakpoints = breakpoints;

        noInputNulls = (this.inputNullMask == null);
        hasInputNulls = !noInputNulls;
        noOutputNulls = (this.inputNullMask2 == null);

        if (noInputNulls && noOutputNulls) {
            for (i=0;i<this.valueCount;i++) {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    // Several output positions can end up holding the identical table element
                    // here.
                    outValues[i] = table[index];
                }
            }
            return;
        }

        for (i=0;i<this.valueCount;i++) {
            if (hasInputNulls && this.inputNullMask.getNull(i)) {
                markNull(i);
            } else {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
                        markNull(i);
                    else
                        outValues[i] = table[index];
                }
            }
        }
    }

    /**
     * Follows the same rules with PointFloat3 entries. Output positions share the table's or the
     * default's element objects rather than getting their own.
     */
    public void nonUniformMapValues(double[] breakpoints, short[] inValues, 
        PointFloat3[] table, PointFloat3[] defaults, PointFloat3[] outValues) {

        int i = 0;
        int index = 0;
        boolean noInputNulls = false;
        boolean hasInputNulls = false;
        boolean noOutputNulls = false;

        this.inputLength = breakpoints.length;
        this.breakpoints = breakpoints;

        noInputNulls = (this.inputNullMask == null);
        hasInputNulls = !noInputNulls;
        noOutputNulls = (this.inputNullMask2 == null);

        if (noInputNulls && noOutputNulls) {
            for (i=0;i<this.valueCount;i++) {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    // When a bin is hit, the element of table itself is stored, not a new point.
                    outValues[i] = table[index];
                }
            }
            return;
        }

        for (i=0;i<this.valueCount;i++) {
            if (hasInputNulls && this.inputNullMask.getNull(i)) {
                markNull(i);
            } else {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
                        markNull(i);
                    else
                        outValues[i] = table[index];
                }
            }
        }
    }

    /**
     * Follows the same rules with Date entries. Date is mutable, so changing one output element
     * also changes the table entry and every other output mapped to the same bin.
     */
    public void nonUniformMapValues(double[] breakpoints, short[] inValues, 
        Date[] table, Date[] defaults, Date[] outValues) {

        int i = 0;
        int index = 0;
        boolean noInputNulls = false;
        boolean hasInputNulls = false;
        boolean noOutputNulls = false;

        this.inputLength = breakpoints.length;
        this.breakpoints = breakpoints;

        noInputNulls = (this.inputNullMask == null);
        hasInputNulls = !noInputNulls;
        noOutputNulls = (this.inputNullMask2 == null);

        if (noInputNulls && noOutputNulls) {
            for (i=0;i<this.valueCount;i++) {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    // defaults[0] likewise becomes shared by every out-of-range position that uses
                    // it.
                    outValues[i] = table[index];
                }
            }
            return;
        }

        for (i=0;i<this.valueCount;i++) {
            if (hasInputNulls && this.inputNullMask.getNull(i)) {
                markNull(i);
            } else {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
                        markNull(i);
                    else
                        outValues[i] = table[index];
                }
            }
        }
    }

    /**
     * Follows the same rules with Color entries. Each output position refers to the table's or the
     * default's Color object.
     */
    public void nonUniformMapValues(double[] breakpoints, short[] inValues, 
        Color[] table, Color[] defaults, Color[] outValues) {

        int i = 0;
        int index = 0;
        boolean noInputNulls = false;
        boolean hasInputNulls = false;
        boolean noOutputNulls = false;

        this.inputLength = breakpoints.length;
        this.breakpoints = breakpoints;

        noInputNulls = (this.inputNullMask == null);
        hasInputNulls = !noInputNulls;
        noOutputNulls = (this.inputNullMask2 == null);

        if (noInputNulls && noOutputNulls) {
            for (i=0;i<this.valueCount;i++) {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    outValues[i] = table[index];
                }
            }
            return;
        }

        for (i=0;i<this.valueCount;i++) {
            if (hasInputNulls && this.inputNullMask.getNull(i)) {
                markNull(i);
            } else {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
                        markNull(i);
                    else
                        outValues[i] = table[index];
                }
            }
        }
    }

    /**
     * Follows the same rules with String entries. An out-of-range position under an unhandled
     * behavior keeps its earlier string, which may be null.
     */
    public void nonUniformMapValues(double[] breakpoints, short[] inValues, 
        String[] table, String[] defaults, String[] outValues) {

        int i = 0;
        int index = 0;
        boolean noInputNulls = false;
        boolean hasInputNulls = false;
        boolean noOutputNulls = false;

        this.inputLength = breakpoints.length;
        this.breakpoints = breakpoints;

        noInputNulls = (this.inputNullMask == null);
        hasInputNulls = !noInputNulls;
        noOutputNulls = (this.inputNullMask2 == null);

        if (noInputNulls && noOutputNulls) {
            for (i=0;i<this.valueCount;i++) {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    outValues[i] = table[index];
                }
            }
            return;
        }

        for (i=0;i<this.valueCount;i++) {
            if (hasInputNulls && this.inputNullMask.getNull(i)) {
                markNull(i);
            } else {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
                        markNull(i);
                    else
                        outValues[i] = table[index];
                }
            }
        }
    }

    /**
     * Follows the same rules with BigDecimal entries. Each output position refers to the table's
     * or the default's element.
     */
    public void nonUniformMapValues(double[] breakpoints, short[] inValues, 
        BigDecimal[] table, BigDecimal[] defaults, BigDecimal[] outValues) {

        int i = 0;
        int index = 0;
        boolean noInputNulls = false;
        boolean hasInputNulls = false;
        boolean noOutputNulls = false;

        this.inputLength = breakpoints.length;
        this.breakpoints = breakpoints;

        noInputNulls = (this.inputNullMask == null);
        hasInputNulls = !noInputNulls;
        noOutputNulls = (this.inputNullMask2 == null);

        if (noInputNulls && noOutputNulls) {
            for (i=0;i<this.valueCount;i++) {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    outValues[i] = table[index];
                }
            }
            return;
        }

        for (i=0;i<this.valueCount;i++) {
            if (hasInputNulls && this.inputNullMask.getNull(i)) {
                markNull(i);
            } else {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
                        markNull(i);
                    else
                        outValues[i] = table[index];
                }
            }
        }
    }

    // mapping from short to Object is generic
    public void nonUniformMapValues(double[] breakpoints, short[] inValues, 
        Object[] table, Object[] defaults, Object[] outValues) {

        int i = 0;
        int index = 0;
        boolean noInputNulls = false;
        boolean hasInputNulls = false;
        boolean noOutputNulls = false;

        this.inputLength = breakpoints.length;
        this.breakpoints = breakpoints;

        noInputNulls = (this.inputNullMask == null);
        hasInputNulls = !noInputNulls;
        noOutputNulls = (this.inputNullMask2 == null);

        if (noInputNulls && noOutputNulls) {
            for (i=0;i<this.valueCount;i++) {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    // Elements are stored by reference into an Object[] whose runtime type may be
                    // narrower. If a table element does not fit the runtime element type of
                    // outValues, this assignment throws ArrayStoreException.
                    outValues[i] = table[index];
                }
            }
            return;
        }

        for (i=0;i<this.valueCount;i++) {
            if (hasInputNulls && this.inputNullMask.getNull(i)) {
                markNull(i);
            } else {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    // The bin-null check only applies after a successful lookup. Out-of-range
                    // values are governed by the behavior setting alone.
                    if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
                        markNull(i);
                    else
                        outValues[i] = table[index];
                }
            }
        }
    }

    /**
     * Maps byte inputs through a double table. Elements are copied by value. A position that is
     * marked null, or that falls out of range under an unhandled behavior, is not assigned in
     * outValues and keeps its previous value.
     */
    public void nonUniformMapValues(double[] breakpoints, byte[] inValues, 
        double[] table, double[] defaults, double[] outValues) {

        int i = 0;
        int index = 0;
        boolean noInputNulls = false;
        boolean hasInputNulls = false;
        boolean noOutputNulls = false;

        this.inputLength = breakpoints.length;
        this.breakpoints = breakpoints;

        noInputNulls = (this.inputNullMask == null);
        hasInputNulls = !noInputNulls;
        noOutputNulls = (this.inputNullMask2 == null);

        if (noInputNulls && noOutputNulls) {
            for (i=0;i<this.valueCount;i++) {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    // inValues is a byte array here, but the bin rules match the short-input
                    // overloads.
                    outValues[i] = table[index];
                }
            }
            return;
        }

        for (i=0;i<this.valueCount;i++) {
            if (hasInputNulls && this.inputNullMask.getNull(i)) {
                markNull(i);
            } else {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
                        markNull(i);
                    else
                        outValues[i] = table[index];
                }
            }
        }
    }

    /**
     * Maps byte inputs through a float table, with the same null and out-of-range order as the
     * double overload. outValues is never assigned for positions that are marked null.
     */
    public void nonUniformMapValues(double[] breakpoints, byte[] inValues, 
        float[] table, float[] defaults, float[] outValues) {

        int i = 0;
        int index = 0;
        boolean noInputNulls = false;
        boolean hasInputNulls = false;
        boolean noOutputNulls = false;

        this.inputLength = breakpoints.length;
        this.breakpoints = breakpoints;

        noInputNulls = (this.inputNullMask == null);
        hasInputNulls = !noInputNulls;
        noOutputNulls = (this.inputNullMask2 == null);

        if (noInputNulls && noOutputNulls) {
            for (i=0;i<this.valueCount;i++) {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    // table[index] is copied by value, so later changes to table do not reach
                    // outValues.
                    outValues[i] = table[index];
                }
            }
            return;
        }

        for (i=0;i<this.valueCount;i++) {
            if (hasInputNulls && this.inputNullMask.getNull(i)) {
                markNull(i);
            } else {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
                        markNull(i);
                    else
                        outValues[i] = table[index];
                }
            }
        }
    }

    /**
     * Maps byte inputs through a long table, following the same rules. Each output position
     * receives its own copy of the table value.
     */
    public void nonUniformMapValues(double[] breakpoints, byte[] inValues, 
        long[] table, long[] defaults, long[] outValues) {

        int i = 0;
        int index = 0;
        boolean noInputNulls = false;
        boolean hasInputNulls = false;
        boolean noOutputNulls = false;

        this.inputLength = breakpoints.length;
        this.breakpoints = breakpoints;

        noInputNulls = (this.inputNullMask == null);
        hasInputNulls = !noInputNulls;
        noOutputNulls = (this.inputNullMask2 == null);

        if (noInputNulls && noOutputNulls) {
            for (i=0;i<this.valueCount;i++) {
                // A byte input is passed to the bin lookup directly, so the value range covered by
                // breakpoints needs to match the byte range for hits to occur.
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    outValues[i] = table[index];
                }
            }
            return;
        }

        for (i=0;i<this.valueCount;i++) {
            if (hasInputNulls && this.inputNullMask.getNull(i)) {
                markNull(i);
            } else {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
                        markNull(i);
                    else
                        outValues[i] = table[index];
                }
            }
        }
    }

    /**
     * Maps byte inputs through an int table, following the same rules. When defaults is null,
     * out-of-range positions are marked null rather than set.
     */
    public void nonUniformMapValues(double[] breakpoints, byte[] inValues, 
        int[] table, int[] defaults, int[] outValues) {

        int i = 0;
        int index = 0;
        boolean noInputNulls = false;
        boolean hasInputNulls = false;
        boolean noOutputNulls = false;

        this.inputLength = breakpoints.length;
        this.breakpoints = breakpoints;

        noInputNulls = (this.inputNullMask == null);
        hasInputNulls = !noInputNulls;
        noOutputNulls = (this.inputNullMask2 == null);

        if (noInputNulls && noOutputNulls) {
            for (i=0;i<this.valueCount;i++) {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    // Positions that hit a bin always receive table[index], because no mask is
                    // present on this path.
                    outValues[i] = table[index];
                }
            }
            return;
        }

        for (i=0;i<this.valueCount;i++) {
            if (hasInputNulls && this.inputNullMask.getNull(i)) {
                markNull(i);
            } else {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
                        markNull(i);
                    else
                        outValues[i] = table[index];
                }
            }
        }
    }

    /**
     * Maps byte inputs through a short table, following the same rules. Input nulls are checked by
     * position and table nulls by bin index.
     */
    public void nonUniformMapValues(double[] breakpoints, byte[] inValues, 
        short[] table, short[] defaults, short[] outValues) {

        int i = 0;
        int index = 0;
        boolean noInputNulls = false;
        boolean hasInputNulls = false;
        boolean noOutputNulls = false;

        this.inputLength = breakpoints.length;
        this.breakpoints = breakpoints;

        noInputNulls = (this.inputNullMask == null);
        hasInputNulls = !noInputNulls;
        noOutputNulls = (this.inputNullMask2 == null);

        if (noInputNulls && noOutputNulls) {
            for (i=0;i<this.valueCount;i++) {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    outValues[i] = table[index];
                }
            }
            return;
        }

        for (i=0;i<this.valueCount;i++) {
            // A null input stops processing for its position before the out-of-range behavior is
            // consulted.
            if (hasInputNulls && this.inputNullMask.getNull(i)) {
                markNull(i);
            } else {
                index = findBinIndex(inValues[i]);
                if (index == -1) {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT) {
                        if (defaults == null)
                            markNull(i);
                        else
                            outValues[i] = defaults[0];
                    } else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL) {
                        markNull(i);
                    }
                } else {
                    // inputNullMask2 is checked with the bin index, so its length must cover every
                    // index findBinIndex can return.
                    if (this.inputNullMask2 != null && this.inputNullMask2.getNull(index))
                        markNull(i);
                    else
                        outValues[i] = table[index];
                }
            }
        }
    }

}
