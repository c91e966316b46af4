package com.zalnono.openviz2.filter;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * The BinnedMapper class carries out the mapping.  It maps each value
 * to the value of the bin it falls in, based on the breakpoints.
 */
public class BinnedMapper {
    /**
     * Supplies the out-of-range behavior. It is read only when a value gets no bin, so a missing
     * map shows up only on out-of-range input.
     */
    private BinnedDataMap.DataMap dataMap;
    /**
     * Number of values mapped per call. Every loop runs to this count, not to an array length, so
     * inputArray, values and inputNullMask must each cover at least this many positions.
     */
    int valueCount;
    /**
     * Overwritten with breakpoints.length at the start of every mapping call.
     */
    int inputLength;
    /**
     * Null mask over input positions, indexed by the value position i. When null, no input value
     * is treated as null.
     */
    NullMask inputNullMask;
    /**
     * Null mask over bins, indexed by the bin index found for a value, not by value position. When
     * null, no bin is treated as null.
     */
    NullMask inputNullMask2;
    /**
     * Breakpoints of the most recent call. Each mapping call sets this at its start and leaves it
     * set afterwards.
     */
    double [] breakpoints;

    /**
     * Maps each input value to the value of the bin it falls in.
     * @param breakpoints   lower bounds of the bins
     * @param inputArray    values to map
     * @param outputValues  value for each bin
     * @param defaultValues "out of range" default value in its first element, used for
     * out of range behavior of "USE_DEFAULT"; may be null
     * @param values        array receiving the mapped values
     */
    public void nonUniformMapValues(
        double [] breakpoints,
        int [] inputArray, 
        byte [] outputValues,
        byte [] defaultValues,
        byte [] values)
    {
        // Both fields are stored before any lookup and stay set after return. A later call on the
        // same instance replaces them, so one instance should not map with two breakpoint sets at
        // once.
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        // The mask fields are sampled once here, and the branch chosen below depends only on these
        // flags.
        boolean noInputNullMask = (inputNullMask ==  null);
        // The masked branch also runs when only inputNullMask2 exists. Without this flag it would
        // call getNull on a null inputNullMask.
        boolean inputMaskPresent = !noInputNullMask;
        // Used only to choose the fast path. The masked branch tests inputNullMask2 against null
        // itself.
        boolean noInputNullMask2 = (inputNullMask2 ==  null);
        int currInputIndex;

        // Fast path, taken only when neither mask exists, so no per-value mask test is made. If
        // either mask is present, the branch below runs and tests each mask on its own.
        if (noInputNullMask && noInputNullMask2)		// no null masks
        {
            // Only positions 0 to valueCount-1 are written. Any later positions in values keep
            // what they held.
            for (int i = 0; i < valueCount; i++)
            {
                // Worked flow: if this returns 2, values[i] becomes outputValues[2]. outputValues
                // needs an entry for every index the lookup can return. Only -1 is handled as out
                // of range.
                currInputIndex = findBinIndex(inputArray[i]);
                // If it is off the start of the array then check out of range
                if (currInputIndex == -1)
                {
                    // Out-of-range rule: USE_DEFAULT writes defaultValues[0], or marks null when
                    // no defaults were given. USE_NULL marks null. Any other behavior leaves
                    // values[i] as the caller supplied it, so the output array must already hold a
                    // usable value there. The behavior is fetched again for every out-of-range
                    // value.
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        // A null defaults array falls back to null marking. A non-null empty array
                        // throws ArrayIndexOutOfBoundsException at defaultValues[0].
                        if (defaultValues == null)
                            setNull(i);
                        else
                            values[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        setNull(i);
                    // else leave current value alone
                }
                else
                    values[i] = outputValues[currInputIndex];
            }
        }
        else
        {
            //for each value,
            for (int i = 0; i < valueCount; i++)
            {
                //    if this position in inputNullMask is null
                if (inputMaskPresent && inputNullMask.getNull(i))
                {
                    //         mark the corresponding output position as null
                    setNull(i);
                }
                else
                {
                    // find input value in breakpoints
                    currInputIndex = findBinIndex(inputArray[i]);
                    // If it is off the start of the array then check out of range
                    if (currInputIndex == -1)
                    {
                        // Same out-of-range rule as the fast path. It is reached only for values
                        // not marked null in inputNullMask, so a null input never reaches the bin
                        // lookup.
                        if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                        {
                            if (defaultValues == null)
                                setNull(i);
                            else
                            {
                                // The bin mask does not apply here. An out-of-range value gets the
                                // default even when inputNullMask2 exists.
                                values[i] = defaultValues[0];
                            }
                        }
                        else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                            setNull(i);
                        // else leave current value alone
                    }
                    // If the bin's value is null then mark null.  Otherwise copy the bin's value.
                    else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
                    {
                        // This test follows the -1 check, so inputNullMask2 is only ever indexed
                        // with a found bin index. A bin marked null makes every value in it null,
                        // even though outputValues holds an entry for that bin.
                        setNull(i);
                    }
                    else
                        values[i] = outputValues[currInputIndex];
                }
            }
        }
    }
    /**
     * Maps each input value to the value of the bin it falls in.
     * @param breakpoints   lower bounds of the bins
     * @param inputArray    values to map
     * @param outputValues  value for each bin
     * @param defaultValues "out of range" default value in its first element, used for
     * out of range behavior of "USE_DEFAULT"; may be null
     * @param values        array receiving the mapped values
     */
    public void nonUniformMapValues(
        double [] breakpoints,
        int [] inputArray, 
        PointFloat2 [] outputValues,
        PointFloat2 [] defaultValues,
        PointFloat2 [] values)
    {
        // Same field and precondition rules as the byte overload. breakpoints and inputLength are
        // replaced for the instance.
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
		boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);
        int currInputIndex;

        // Fast path when neither mask exists. Otherwise the masked branch below handles the two
        // masks independently.
        if (noInputNullMask && noInputNullMask2)		// no null masks
        {
            for (int i = 0; i < valueCount; i++)
            {
                // Assigning an array element copies the reference. Every value in the same bin
                // shares one PointFloat2 object with outputValues, so changing one output point
                // changes all of them.
                currInputIndex = findBinIndex(inputArray[i]);
                    // If it is off the start of the array then check out of range
                    if (currInputIndex == -1)
                    {
                        if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                        {
                            // With defaults given, every out-of-range value shares the single
                            // object defaultValues[0]. With none, the value is marked null.
                            if (defaultValues == null)
                                setNull(i);
                            else
                                values[i] = defaultValues[0];
                        }
                        else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                            setNull(i);
                        // else leave current value alone
                    }
                    else
                        values[i] = outputValues[currInputIndex];
            }
        }
        else
        {
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						setNull(i);
					}
					else
					{
                        // find input value in breakpoints
                        currInputIndex = findBinIndex(inputArray[i]);
                        // If it is off the start of the array then check out of range
                        if (currInputIndex == -1)
                        {
                            // Reached only when the input position is not marked null. The bin
                            // mask is not consulted for out-of-range values.
                            if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                            {
                                if (defaultValues == null)
                                    setNull(i);
                                else
                                    values[i] = defaultValues[0];
                            }
                            else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                                setNull(i);
                            // else leave current value alone
                        }
                        // If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// Indexed by bin, not by position. A null bin makes every value
							// falling into it null.
							setNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
        }
    }
    /**
     * Maps each input value to the value of the bin it falls in.
     * @param breakpoints   lower bounds of the bins
     * @param inputArray    values to map
     * @param outputValues  value for each bin
     * @param defaultValues "out of range" default value in its first element, used for
     * out of range behavior of "USE_DEFAULT"; may be null
     * @param values        array receiving the mapped values
     */
    public void nonUniformMapValues(
        double [] breakpoints,
        int [] inputArray, 
        PointFloat3 [] outputValues,
        PointFloat3 [] defaultValues,
        PointFloat3 [] values)
    {
        // Same field and precondition rules as the byte overload. The loop reads at most
        // valueCount entries of inputArray.
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        int currInputIndex;
        boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

        if (noInputNullMask && noInputNullMask2)		// no null masks
        {
            for (int i = 0; i < valueCount; i++)
            {
                // Mapped entries are the PointFloat3 objects held in outputValues, not copies.
                // Values sharing a bin share one object.
                currInputIndex = findBinIndex(inputArray[i]);
                // If it is off the start of the array then check out of range
                if (currInputIndex == -1)
                {
                    // USE_DEFAULT writes defaultValues[0], shared by every out-of-range value.
                    // USE_NULL marks null. Any other behavior leaves the existing entry.
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValues == null)
                            setNull(i);
                        else
                            values[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        setNull(i);
                    // else leave current value alone
                }
                else
                    values[i] = outputValues[currInputIndex];
            }
        }
        else
        {
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						setNull(i);
					}
					else
					{
                        // find input value in breakpoints
                        currInputIndex = findBinIndex(inputArray[i]);
                        // If it is off the start of the array then check out of range
                        if (currInputIndex == -1)
                        {
                            if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                            {
                                if (defaultValues == null)
                                    setNull(i);
                                else
                                    values[i] = defaultValues[0];
                            }
                            else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                                setNull(i);
                            // else leave current value alone
                        }
                        // If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// The bin mask is checked only after a bin was found, never with -1.
							setNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
        }
    }
    /**
     * Maps each input value to the value of the bin it falls in.
     * @param breakpoints   lower bounds of the bins
     * @param inputArray    values to map
     * @param outputValues  value for each bin
     * @param defaultValues "out of range" default value in its first element, used for
     * out of range behavior of "USE_DEFAULT"; may be null
     * @param values        array receiving the mapped values
     */
    public void nonUniformMapValues(
        double [] breakpoints,
        int [] inputArray, 
        Date [] outputValues,
        Date [] defaultValues,
        Date [] values)
    {
        // Same field and precondition rules as the byte overload.
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        int currInputIndex;
        boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

        if (noInputNullMask && noInputNullMask2)		// no null masks
        {
            for (int i = 0; i < valueCount; i++)
            {
                // Date is mutable, and each mapped entry is the same Date object as in
                // outputValues. Calling setTime on one output changes every value in that bin, and
                // the table entry too.
                currInputIndex = findBinIndex(inputArray[i]);
                // If it is off the start of the array then check out of range
                if (currInputIndex == -1)
                {
                    // Every out-of-range value given the default refers to the one Date in
                    // defaultValues[0].
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValues == null)
                            setNull(i);
                        else
                            values[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        setNull(i);
                    // else leave current value alone
                }
                else
                    values[i] = outputValues[currInputIndex];
            }
        }
        else
        {
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						setNull(i);
					}
					else
					{
                        // find input value in breakpoints
                        currInputIndex = findBinIndex(inputArray[i]);
                        // If it is off the start of the array then check out of range
                        if (currInputIndex == -1)
                        {
                            // Reached only for input positions not marked null. A null input never
                            // reaches the bin lookup.
                            if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                            {
                                if (defaultValues == null)
                                    setNull(i);
                                else
                                    values[i] = defaultValues[0];
                            }
                            else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                                setNull(i);
                            // else leave current value alone
                        }
                        // If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// A bin marked null in inputNullMask2 wins over its Date in
							// outputValues.
							setNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
        }
    }
    /**
     * Maps each input value to the value of the bin it falls in.
     * @param breakpoints   lower bounds of the bins
     * @param inputArray    values to map
     * @param outputValues  value for each bin
     * @param defaultValues "out of range" default value in its first element, used for
     * out of range behavior of "USE_DEFAULT"; may be null
     * @param values        array receiving the mapped values
     */
    public void nonUniformMapValues(
        double [] breakpoints,
        int [] inputArray, 
        Color [] outputValues,
        Color [] defaultValues,
        Color [] values)
    {
        // Same field and precondition rules as the byte overload.
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        int currInputIndex;
        boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

        if (noInputNullMask && noInputNullMask2)		// no null masks
        {
            for (int i = 0; i < valueCount; i++)
            {
                // Output entries are the Color objects from outputValues, shared by reference
                // across every value in the same bin.
                currInputIndex = findBinIndex(inputArray[i]);
                // If it is off the start of the array then check out of range
                if (currInputIndex == -1)
                {
                    // For any behavior other than USE_DEFAULT or USE_NULL, values[i] keeps
                    // whatever Color the caller left there, including null.
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValues == null)
                            setNull(i);
                        else
                            values[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        setNull(i);
                    // else leave current value alone
                }
                else
                    values[i] = outputValues[currInputIndex];
            }
        }
        else
        {
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						setNull(i);
					}
					else
					{
                        // find input value in breakpoints
                        currInputIndex = findBinIndex(inputArray[i]);
                        // If it is off the start of the array then check out of range
                        if (currInputIndex == -1)
                        {
                            if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                            {
                                if (defaultValues == null)
                                    setNull(i);
                                else
                                    values[i] = defaultValues[0];
                            }
                            else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                                setNull(i);
                            // else leave current value alone
                        }
                        // If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// The bin mask is indexed by bin, so one null bin marks many output
							// positions.
							setNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
        }
    }
    /**
     * Maps each input value to the value of the bin it falls in.
     * @param breakpoints   lower bounds of the bins
     * @param inputArray    values to map
     * @param outputValues  value for each bin
     * @param defaultValues "out of range" default value in its first element, used for
     * out of range behavior of "USE_DEFAULT"; may be null
     * @param values        array receiving the mapped values
     */
    public void nonUniformMapValues(
        double [] breakpoints,
        int [] inputArray, 
        String [] outputValues,
        String [] defaultValues,
        String [] values)
    {
        // Same field and precondition rules as the byte overload.
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        int currInputIndex;
        boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

        if (noInputNullMask && noInputNullMask2)		// no null masks
        {
            for (int i = 0; i < valueCount; i++)
            {
                // Each output entry is the String reference from outputValues for the found bin.
                currInputIndex = findBinIndex(inputArray[i]);
                // If it is off the start of the array then check out of range
                if (currInputIndex == -1)
                {
                    // A null defaultValues array turns USE_DEFAULT into null marking for
                    // out-of-range values.
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValues == null)
                            setNull(i);
                        else
                            values[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        setNull(i);
                    // else leave current value alone
                }
                else
                    values[i] = outputValues[currInputIndex];
            }
        }
        else
        {
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						setNull(i);
					}
					else
					{
                        // find input value in breakpoints
                        currInputIndex = findBinIndex(inputArray[i]);
                        // If it is off the start of the array then check out of range
                        if (currInputIndex == -1)
                        {
                            if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                            {
                                if (defaultValues == null)
                                    setNull(i);
                                else
                                    values[i] = defaultValues[0];
                            }
                            else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                                setNull(i);
                            // else leave current value alone
                        }
                        // If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// Checked only after a real bin index was found. A null bin overrides
							// its String.
							setNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
        }
    }
    /**
     * Maps each input value to the value of the bin it falls in.
     * @param breakpoints   lower bounds of the bins
     * @param inputArray    values to map
     * @param outputValues  value for each bin
     * @param defaultValues "out of range" default value in its first element, used for
     * out of range behavior of "USE_DEFAULT"; may be null
     * @param values        array receiving the mapped values
     */
    public void nonUniformMapValues(
        double [] breakpoints,
        int [] inputArray, 
        BigDecimal [] outputValues,
        BigDecimal [] defaultValues,
        BigDecimal [] values)
    {
        // Same field and precondition rules as the byte overload.
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        int currInputIndex;
        boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

        if (noInputNullMask && noInputNullMask2)		// no null masks
        {
            for (int i = 0; i < valueCount; i++)
            {
                // Output entries are the BigDecimal references from outputValues for each found
                // bin.
                currInputIndex = findBinIndex(inputArray[i]);
                // If it is off the start of the array then check out of range
                if (currInputIndex == -1)
                {
                    // Only defaultValues[0] is read. Any further entries in the defaults array are
                    // never used.
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValues == null)
                            setNull(i);
                        else
                            values[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        setNull(i);
                    // else leave current value alone
                }
                else
                    values[i] = outputValues[currInputIndex];
            }
        }
        else
        {
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						setNull(i);
					}
					else
					{
                        // find input value in breakpoints
                        currInputIndex = findBinIndex(inputArray[i]);
                        // If it is off the start of the array then check out of range
                        if (currInputIndex == -1)
                        {
                            if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                            {
                                if (defaultValues == null)
                                    setNull(i);
                                else
                                    values[i] = defaultValues[0];
                            }
                            else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                                setNull(i);
                            // else leave current value alone
                        }
                        // If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							setNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
        }
    }
    /**
     * Maps each input value to the value of the bin it falls in.
     * @param breakpoints   lower bounds of the bins
     * @param inputArray    values to map
     * @param outputValues  value for each bin
     * @param defaultValues "out of range" default value in its first element, used for
     * out of range behavior of "USE_DEFAULT"; may be null
     * @param values        array receiving the mapped values
     */
    public void nonUniformMapValues(
        double [] breakpoints,
        int [] inputArray, 
        Object [] outputValues,
        Object [] defaultValues,
        Object [] values)
    {
        // Same field and precondition rules as the byte overload.
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        int currInputIndex;
        boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

        if (noInputNullMask && noInputNullMask2)		// no null masks
        {
            for (int i = 0; i < valueCount; i++)
            {
                // values may be a subtype array at run time. Storing an element of another class
                // from outputValues or defaultValues then throws ArrayStoreException.
                currInputIndex = findBinIndex(inputArray[i]);
                // If it is off the start of the array then check out of range
                if (currInputIndex == -1)
                {
                    // The out-of-range rule matches the other overloads: a default, null marking,
                    // or the entry left unchanged.
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValues == null)
                            setNull(i);
                        else
                            values[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        setNull(i);
                    // else leave current value alone
                }
                else
                    values[i] = outputValues[currInputIndex];
            }
        }
        else
        {
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						setNull(i);
					}
					else
					{
                        // find input value in breakpoints
                        currInputIndex = findBinIndex(inputArray[i]);
                        // If it is off the start of the array then check out of range
                        if (currInputIndex == -1)
                        {
                            if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                            {
                                if (defaultValues == null)
                                    setNull(i);
                                else
                                    values[i] = defaultValues[0];
                            }
                            else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                                setNull(i);
                            // else leave current value alone
                        }
                        // If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// A bin marked null in inputNullMask2 makes every value falling into
							// it null.
							setNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
        }
    }
    /**
     * Maps each input value to the value of the bin it falls in.
     * @param breakpoints   lower bounds of the bins
     * @param inputArray    values to map
     * @param outputValues  value for each bin
     * @param defaultValues "out of range" default value in its first element, used for
     * out of range behavior of "USE_DEFAULT"; may be null
     * @param values        array receiving the mapped values
     */
    public void nonUniformMapValues(
        double [] breakpoints,
        short [] inputArray, 
        double [] outputValues,
        double [] defaultValues,
        double [] values)
    {
        // This overload takes short input and primitive outputs. Output copies are plain value
        // copies, so positions never share state.
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        int currInputIndex;

        boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

        if (noInputNullMask && noInputNullMask2)		// no null masks
        {
            for (int i = 0; i < valueCount; i++)
            {
                // The short input value is handed to the same bin lookup as int input.
                currInputIndex = findBinIndex(inputArray[i]);
                // If it is off the start of the array then check out of range
                if (currInputIndex == -1)
                {
                    // For any behavior other than USE_DEFAULT or USE_NULL, values[i] keeps the
                    // double the caller placed there.
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValues == null)
                            setNull(i);
                        else
                            values[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        setNull(i);
                    // else leave current value alone
                }
                else
                    values[i] = outputValues[currInputIndex];
            }
        }
        else
        {
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						setNull(i);
					}
					else
					{
                        // find input value in breakpoints
                        currInputIndex = findBinIndex(inputArray[i]);
                        // If it is off the start of the array then check out of range
                        if (currInputIndex == -1)
                        {
                            if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                            {
                                if (defaultValues == null)
                                    setNull(i);
                                else
                                    values[i] = defaultValues[0];
                            }
                            else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                                setNull(i);
                            // else leave current value alone
                        }
                        // If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// The bin mask is consulted only after a bin index other than -1 was
							// found.
							setNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
        }
    }
    /**
     * Maps each input value to the value of the bin it falls in.
     * @param breakpoints   lower bounds of the bins
     * @param inputArray    values to map
     * @param outputValues  value for each bin
     * @param defaultValues "out of range" default value in its first element, used for
     * out of range behavior of "USE_DEFAULT"; may be null
     * @param values        array receiving the mapped values
     */
    public void nonUniformMapValues(
        double [] breakpoints,
        short [] inputArray, 
        float [] outputValues,
        float [] defaultValues,
        float [] values)
    {
        // Same field and precondition rules as the byte overload, with short input.
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);
        int currInputIndex;

        if (noInputNullMask && noInputNullMask2)		// no null masks
        {
            for (int i = 0; i < valueCount; i++)
            {
                // A found index selects outputValues at that index, so outputValues must cover
                // every index the lookup can return.
                currInputIndex = findBinIndex(inputArray[i]);
                // If it is off the start of the array then check out of range
                if (currInputIndex == -1)
                {
                    // USE_DEFAULT with a non-null defaults array copies the float in
                    // defaultValues[0].
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValues == null)
                            setNull(i);
                        else
                            values[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        setNull(i);
                    // else leave current value alone
                }
                else
                    values[i] = outputValues[currInputIndex];
            }
        }
        else
        {
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						setNull(i);
					}
					else
					{
                        // find input value in breakpoints
                        currInputIndex = findBinIndex(inputArray[i]);
                        // If it is off the start of the array then check out of range
                        if (currInputIndex == -1)
                        {
                            if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                            {
                                if (defaultValues == null)
                                    setNull(i);
                                else
                                    values[i] = defaultValues[0];
                            }
                            else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                                setNull(i);
                            // else leave current value alone
                        }
                        // If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// A null bin overrides its float value for every position mapped to
							// it.
							setNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
        }
    }
    /**
     * Maps each input value to the value of the bin it falls in.
     * @param breakpoints   lower bounds of the bins
     * @param inputArray    values to map
     * @param outputValues  value for each bin
     * @param defaultValues "out of range" default value in its first element, used for
     * out of range behavior of "USE_DEFAULT"; may be null
     * @param values        array receiving the mapped values
     */
    public void nonUniformMapValues(
        double [] breakpoints,
        short [] inputArray, 
        long [] outputValues,
        long [] defaultValues,
        long [] values)
    {
        // Same field and precondition rules as the byte overload, with short input.
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        int currInputIndex;

        boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

        if (noInputNullMask && noInputNullMask2)		// no null masks
        {
            for (int i = 0; i < valueCount; i++)
            {
                // Output entries are primitive long copies of the bin's value.
                currInputIndex = findBinIndex(inputArray[i]);
                // If it is off the start of the array then check out of range
                if (currInputIndex == -1)
                {
                    // For USE_DEFAULT, an empty non-null defaults array throws
                    // ArrayIndexOutOfBoundsException at index 0.
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValues == null)
                            setNull(i);
                        else
                            values[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        setNull(i);
                    // else leave current value alone
                }
                else
                    values[i] = outputValues[currInputIndex];
            }
        }
        else
        {
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						setNull(i);
					}
					else
					{
                        // find input value in breakpoints
                        currInputIndex = findBinIndex(inputArray[i]);
                        // If it is off the start of the array then check out of range
                        if (currInputIndex == -1)
                        {
                            if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                            {
                                if (defaultValues == null)
                                    setNull(i);
                                else
                                    values[i] = defaultValues[0];
                            }
                            else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                                setNull(i);
                            // else leave current value alone
                        }
                        // If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// Indexed by bin, not by value position.
							setNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
        }
    }
    /**
     * Maps each input value to the value of the bin it falls in.
     * @param breakpoints   lower bounds of the bins
     * @param inputArray    values to map
     * @param outputValues  value for each bin
     * @param defaultValues "out of range" default value in its first element, used for
     * out of range behavior of "USE_DEFAULT"; may be null
     * @param values        array receiving the mapped values
     */
    public void nonUniformMapValues(
        double [] breakpoints,
        short [] inputArray, 
        int [] outputValues,
        int [] defaultValues,
        int [] values)
    {
        // Same field and precondition rules as the byte overload, with short input.
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        int currInputIndex;

        boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

        if (noInputNullMask && noInputNullMask2)		// no null masks
        {
            for (int i = 0; i < valueCount; i++)
            {
                // Output entries are primitive int copies of the bin's value.
                currInputIndex = findBinIndex(inputArray[i]);
                // If it is off the start of the array then check out of range
                if (currInputIndex == -1)
                {
                    // For any behavior other than USE_DEFAULT or USE_NULL, values[i] keeps its
                    // prior int.
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValues == null)
                            setNull(i);
                        else
                            values[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        setNull(i);
                    // else leave current value alone
                }
                else
                    values[i] = outputValues[currInputIndex];
            }
        }
        else
        {
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						setNull(i);
					}
					else
					{
                        // find input value in breakpoints
                        currInputIndex = findBinIndex(inputArray[i]);
                        // If it is off the start of the array then check out of range
                        if (currInputIndex == -1)
                        {
                            if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                            {
                                if (defaultValues == null)
                                    setNull(i);
                                else
                                    values[i] = defaultValues[0];
                            }
                            else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                                setNull(i);
                            // else leave current value alone
                        }
                        // If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// The bin mask is reached only for values whose own input is not
							// marked null.
							setNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
        }
    }
    /**
     * Maps each input value to the value of the bin it falls in.
     * @param breakpoints   lower bounds of the bins
     * @param inputArray    values to map
     * @param outputValues  value for each bin
     * @param defaultValues "out of range" default value in its first element, used for
     * out of range behavior of "USE_DEFAULT"; may be null
     * @param values        array receiving the mapped values
     */
    public void nonUniformMapValues(
        double [] breakpoints,
        short [] inputArray, 
        short [] outputValues,
        short [] defaultValues,
        short [] values)
    {
        // Same field and precondition rules as the byte overload. Input and output are both short
        // here.
        inputLength = breakpoints.length;
        this.breakpoints = breakpoints;
        int currInputIndex;

        boolean noInputNullMask = (inputNullMask ==  null);
		boolean inputMaskPresent = !noInputNullMask;
		boolean noInputNullMask2 = (inputNullMask2 ==  null);

        if (noInputNullMask && noInputNullMask2)		// no null masks
        {
            for (int i = 0; i < valueCount; i++)
            {
                // The found bin index selects the short in outputValues at that index, and only -1
                // is taken as out of range.
                currInputIndex = findBinIndex(inputArray[i]);
                // If it is off the start of the array then check out of range
                if (currInputIndex == -1)
                {
                    // USE_DEFAULT copies defaultValues[0], or marks null when defaults are absent.
                    // USE_NULL always marks null.
                    if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValues == null)
                            setNull(i);
                        else
                            values[i] = defaultValues[0];
                    }
                    else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        setNull(i);
                    // else leave current value alone
                }
                else
                    values[i] = outputValues[currInputIndex];
            }
        }
        else
        {
				//for each value,
				for (int i = 0; i < valueCount; i++)
				{
					//    if this position in inputNullMask is null
					if (inputMaskPresent && inputNullMask.getNull(i))
					{
						//         mark the corresponding output position as null
						setNull(i);
					}
					else
					{
                        // find input value in breakpoints
                        currInputIndex = findBinIndex(inputArray[i]);
                        // If it is off the start of the array then check out of range
                        if (currInputIndex == -1)
                        {
                            if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                            {
                                if (defaultValues == null)
                                    setNull(i);
                                else
                                    values[i] = defaultValues[0];
                            }
                            else if (dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                                setNull(i);
                            // else leave current value alone
                        }
                        // If the bin's value is null then mark null.  Otherwise copy the bin's value.
						else if (inputNullMask2 != null && inputNullMask2.getNull(currInputIndex))
						{
							// Checked after the -1 test, so inputNullMask2 never sees an index of
							// -1.
							setNull(i);
						}
						else
							values[i] = outputValues[currInputIndex];
					}
				}
        }
    }
}
