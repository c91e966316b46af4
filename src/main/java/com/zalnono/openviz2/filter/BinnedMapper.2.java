package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps each input value to the output entry of the bin it falls in. The overloads differ only in
 * the element types of the input and output arrays. These methods read valueCount, dataMap and
 * both null masks but never set them, so the caller assigns them before each call. Each call
 * overwrites breakpoints and inputLength, so one instance should serve one call at a time.
 */
public class BinnedMapper
{   
    /**
     * Read only when a value has no bin. A null dataMap therefore goes unnoticed until the first
     * out-of-range value, which then throws a NullPointerException.
     */
    private BinnedDataMap.DataMap dataMap;
    // number of values to map
    int valueCount;
    /**
     * Holds the breakpoint count of the most recent call, not valueCount.
     */
    int inputLength;
    // null mask of the input values
    NullMask inputNullMask;
    // null mask of the per-bin values
    NullMask inputNullMask2;
    /**
     * Replaced on every call. The caller's array is kept by reference, so later changes to it show
     * here.
     */
    double[] breakpoints;

    /**
     * Byte overload, with double inputs. Precondition: inputValues and resultArray hold at least
     * valueCount entries, and outputValuesAtNewLocations has an entry for every index findBinIndex
     * can return. The loops run to valueCount, not to any array length. With valueCount 0 nothing
     * is written, but breakpoints is still replaced.
     */
    public void nonUniformMapValues(double[] newBreakpoints, 
        double[] inputValues, byte[] outputValuesAtNewLocations, 
        byte[] defaultValue, byte[] resultArray) 
    {
      
        // set the breakpoints on this instance
        this.inputLength = newBreakpoints.length;

        // findBinIndex is given only the value, so this call's breakpoints are handed over through
        // these fields. They must be set before either loop runs.
        this.breakpoints = newBreakpoints;
        
        // handle null
        boolean noValuesNull = (inputNullMask == null) ? true : false;
        // Its only job is to guard the inputNullMask dereference below. It is always the negation
        // of noValuesNull.
        boolean someValuesNull = (noValuesNull) ? false : true;
        // When this is true, inputNullMask2 is never read.
        boolean noBreapointsNull = (inputNullMask2 == null) ? true : false;

        // first test for special simple cases
        if (noValuesNull && noBreapointsNull) {
            // With neither mask present, every value is looked up and no per-value null test runs.
            // The results match what the general loop below would produce.
            for (int i = 0; i < this.valueCount; i++)  
            {
                // -1 marks a value with no bin. Any other result is used directly as an index into
                // outputValuesAtNewLocations.
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    // If the behavior is neither USE_DEFAULT nor USE_NULL, resultArray[i] keeps
                    // its prior value and markNull is not called.
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        // Only defaultValue[0] is used, for every out-of-range value. A null array
                        // falls back to markNull, and an empty non-null array throws
                        // ArrayIndexOutOfBoundsException.
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                }
            }
            // Skips the general loop, which would only repeat the same work.
            return;
        }

        // A slot passed to markNull is never written here, so it keeps whatever resultArray held
        // before, 0 for a fresh byte array. Only the null mark tells it apart from a real 0.
        for (int i = 0; i < this.valueCount; i++)  
        {
            // A null input is marked without a lookup. Its stored number therefore never reaches
            // findBinIndex and can never pick up the default.
            if (someValuesNull && this.inputNullMask.getNull(i))
            {
                this.markNull(i);
            }
            else
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    // The per-bin mask is indexed by bin, not by value. For example, with bins 0
                    // to 2 and bin 1 marked null, every value landing in bin 1 is marked null,
                    // even though the value itself is present.
                    if ((!noBreapointsNull) && this.inputNullMask2.getNull(breakpointIndex))
                    {
                        this.markNull(i);
                    }
                    else
                    {
                        resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                    }
                }
            }
        }
    }
    
    /**
     * Same rules as the byte overload. Entries are copied by reference, so resultArray shares
     * PointFloat2 instances with outputValuesAtNewLocations. Every out-of-range slot filled from
     * the default shares defaultValue[0].
     */
    public void nonUniformMapValues(double[] newBreakpoints, 
        double[] inputValues, PointFloat2[] outputValuesAtNewLocations, 
        PointFloat2[] defaultValue, PointFloat2[] resultArray) 
    {
        // set the breakpoints on this instance
        this.inputLength = newBreakpoints.length;
        this.breakpoints = newBreakpoints;

        // handle null
        boolean noValuesNull = (inputNullMask == null) ? true : false;
        boolean someValuesNull = (noValuesNull) ? false : true;
        boolean noBreapointsNull = (inputNullMask2 == null) ? true : false;

        // first test for special simple cases
        if (noValuesNull && noBreapointsNull) {
            for (int i = 0; i < this.valueCount; i++)  
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        // All slots that take the default hold the same instance.
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                }
            }
            return;
        }

        for (int i = 0; i < this.valueCount; i++)  
        {
            if (someValuesNull && this.inputNullMask.getNull(i))
            {
                this.markNull(i);
            }
            else
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    // Bin nulls are looked up by breakpointIndex, not by i.
                    if ((!noBreapointsNull) && this.inputNullMask2.getNull(breakpointIndex))
                    {
                        this.markNull(i);
                    }
                    else
                    {
                        resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                    }
                }
            }
        }
    }
    
    /**
     * Same rules as the byte overload. resultArray shares PointFloat3 instances with
     * outputValuesAtNewLocations and with defaultValue[0].
     */
    public void nonUniformMapValues(double[] newBreakpoints, 
        double[] inputValues, PointFloat3[] outputValuesAtNewLocations, 
        PointFloat3[] defaultValue, PointFloat3[] resultArray) 
    {

        // set the breakpoints on this instance
        this.inputLength = newBreakpoints.length;
        this.breakpoints = newBreakpoints;

        // handle null
        boolean noValuesNull = (inputNullMask == null) ? true : false;
        boolean someValuesNull = (noValuesNull) ? false : true;
        boolean noBreapointsNull = (inputNullMask2 == null) ? true : false;

        // first test for special simple cases
        if (noValuesNull && noBreapointsNull) {
            for (int i = 0; i < this.valueCount; i++)  
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        // All slots that take the default hold the same instance.
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                }
            }
            return;
        }
        for (int i = 0; i < this.valueCount; i++)  
        {
            if (someValuesNull && this.inputNullMask.getNull(i))
            {
                this.markNull(i);
            }
            else
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    // Bin nulls are looked up by breakpointIndex, not by i.
                    if ((!noBreapointsNull) && this.inputNullMask2.getNull(breakpointIndex))
                    {
                        this.markNull(i);
                    }
                    else
                    {
                        resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                    }
                }
            }
        }
    }
    
    /**
     * Same rules as the byte overload. Date is mutable and entries are shared, not copied, so
     * changing one Date in place changes every slot and table entry that holds it.
     */
    public void nonUniformMapValues(double[] newBreakpoints, 
        double[] inputValues, Date[] outputValuesAtNewLocations, 
        Date[] defaultValue, Date[] resultArray) 
    {

        // set the breakpoints on this instance
        this.inputLength = newBreakpoints.length;
        this.breakpoints = newBreakpoints;

        // handle null
        boolean noValuesNull = (inputNullMask == null) ? true : false;
        boolean someValuesNull = (noValuesNull) ? false : true;
        boolean noBreapointsNull = (inputNullMask2 == null) ? true : false;        

        // first test for special simple cases
        if (noValuesNull && noBreapointsNull) {
            for (int i = 0; i < this.valueCount; i++)  
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        // All slots that take the default hold the same Date.
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                }
            }
            return;
        }

        for (int i = 0; i < this.valueCount; i++)  
        {
            if (someValuesNull && this.inputNullMask.getNull(i))
            {
                this.markNull(i);
            }
            else
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    // Bin nulls are looked up by breakpointIndex, not by i.
                    if ((!noBreapointsNull) && this.inputNullMask2.getNull(breakpointIndex))
                    {
                        this.markNull(i);
                    }
                    else
                    {
                        resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                    }
                }
            }
        }
    }
    
    /**
     * Same rules as the byte overload, with Color outputs shared by reference with the table and
     * the default.
     */
    public void nonUniformMapValues(double[] newBreakpoints, 
        double[] inputValues, Color[] outputValuesAtNewLocations, 
        Color[] defaultValue, Color[] resultArray) 
    {

        // set the breakpoints on this instance
        this.inputLength = newBreakpoints.length;
        this.breakpoints = newBreakpoints;

        // handle null
        boolean noValuesNull = (inputNullMask == null) ? true : false;
        boolean someValuesNull = (noValuesNull) ? false : true;
        boolean noBreapointsNull = (inputNullMask2 == null) ? true : false;
 
        // first test for special simple cases
        if (noValuesNull && noBreapointsNull) {
            for (int i = 0; i < this.valueCount; i++)  
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                }
            }
            return;
        }

        for (int i = 0; i < this.valueCount; i++)  
        {
            if (someValuesNull && this.inputNullMask.getNull(i))
            {
                this.markNull(i);
            }
            else
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    // Bin nulls are looked up by breakpointIndex, not by i.
                    if ((!noBreapointsNull) && this.inputNullMask2.getNull(breakpointIndex))
                    {
                        this.markNull(i);
                    }
                    else
                    {
                        resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                    }
                }
            }
        }
    }
     
    /**
     * Same rules as the byte overload. A slot passed to markNull keeps its prior reference, which
     * is null in a fresh array.
     */
    public void nonUniformMapValues(double[] newBreakpoints, 
        double[] inputValues, String[] outputValuesAtNewLocations, 
        String[] defaultValue, String[] resultArray) 
    {

        // set the breakpoints on this instance
        this.inputLength = newBreakpoints.length;
        this.breakpoints = newBreakpoints;

        // handle null
        boolean noValuesNull = (inputNullMask == null) ? true : false;
        boolean someValuesNull = (noValuesNull) ? false : true;
        boolean noBreapointsNull = (inputNullMask2 == null) ? true : false;

        // first test for special simple cases
        if (noValuesNull && noBreapointsNull) {
            for (int i = 0; i < this.valueCount; i++)  
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                }
            }
            return;
        }

        for (int i = 0; i < this.valueCount; i++)  
        {
            if (someValuesNull && this.inputNullMask.getNull(i))
            {
                this.markNull(i);
            }
            else
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    // Bin nulls are looked up by breakpointIndex, not by i.
                    if ((!noBreapointsNull) && this.inputNullMask2.getNull(breakpointIndex))
                    {
                        this.markNull(i);
                    }
                    else
                    {
                        resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                    }
                }
            }
        }
    }
    
    /**
     * Same rules as the byte overload, with BigDecimal outputs shared by reference with the table
     * and the default.
     */
    public void nonUniformMapValues(double[] newBreakpoints, 
        double[] inputValues, BigDecimal[] outputValuesAtNewLocations, 
        BigDecimal[] defaultValue, BigDecimal[] resultArray) 
    {

        // set the breakpoints on this instance
        this.inputLength = newBreakpoints.length;
        this.breakpoints = newBreakpoints;

        // handle null
        boolean noValuesNull = (inputNullMask == null) ? true : false;
        boolean someValuesNull = (noValuesNull) ? false : true;
        boolean noBreapointsNull = (inputNullMask2 == null) ? true : false;

        // first test for special simple cases
        if (noValuesNull && noBreapointsNull) {
            for (int i = 0; i < this.valueCount; i++)  
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                }
            }
            return;
        }

        for (int i = 0; i < this.valueCount; i++)  
        {
            if (someValuesNull && this.inputNullMask.getNull(i))
            {
                this.markNull(i);
            }
            else
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    // Bin nulls are looked up by breakpointIndex, not by i.
                    if ((!noBreapointsNull) && this.inputNullMask2.getNull(breakpointIndex))
                    {
                        this.markNull(i);
                    }
                    else
                    {
                        resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                    }
                }
            }
        }
    }
    
    /**
     * Same rules as the byte overload, for any element type. If resultArray's runtime type is
     * narrower than a stored element, Java throws ArrayStoreException at that assignment. Earlier
     * slots will already have been written by then.
     */
    public void nonUniformMapValues(double[] newBreakpoints, 
        double[] inputValues, Object[] outputValuesAtNewLocations, 
        Object[] defaultValue, Object[] resultArray) 
    {

        // set the breakpoints on this instance
        this.inputLength = newBreakpoints.length;
        this.breakpoints = newBreakpoints;
       
        // handle null
        boolean noValuesNull = (inputNullMask == null) ? true : false;
        boolean someValuesNull = (noValuesNull) ? false : true;
        boolean noBreapointsNull = (inputNullMask2 == null) ? true : false;   

        // first test for special simple cases
        if (noValuesNull && noBreapointsNull) {
            for (int i = 0; i < this.valueCount; i++)  
            {

                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        // The default's runtime type must also fit resultArray's runtime element
                        // type.
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                }
            }
            return;
        }


        for (int i = 0; i < this.valueCount; i++)  
        {
            if (someValuesNull && this.inputNullMask.getNull(i))
            {
                this.markNull(i);
            }
            else
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    // Bin nulls are looked up by breakpointIndex, not by i.
                    if ((!noBreapointsNull) && this.inputNullMask2.getNull(breakpointIndex))
                    {
                        this.markNull(i);
                    }
                    else
                    {
                        resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                    }
                }
            }
        }
    }
    
    /**
     * Float inputs with double outputs. Otherwise the same rules as the byte overload. Marked
     * slots keep their prior value, 0.0 in a fresh array.
     */
    public void nonUniformMapValues(double[] newBreakpoints, 
        float[] inputValues, double[] outputValuesAtNewLocations, 
        double[] defaultValue, double[] resultArray) 
    {

        // set the breakpoints on this instance
        this.inputLength = newBreakpoints.length;
        this.breakpoints = newBreakpoints;

        // handle null
        boolean noValuesNull = (inputNullMask == null) ? true : false;
        boolean someValuesNull = (noValuesNull) ? false : true;
        boolean noBreapointsNull = (inputNullMask2 == null) ? true : false;
 
        // first test for special simple cases
        if (noValuesNull && noBreapointsNull) {
            for (int i = 0; i < this.valueCount; i++)  
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                }
            }
            return;
        }

        for (int i = 0; i < this.valueCount; i++)  
        {
            if (someValuesNull && this.inputNullMask.getNull(i))
            {
                this.markNull(i);
            }
            else
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    // Bin nulls are looked up by breakpointIndex, not by i.
                    if ((!noBreapointsNull) && this.inputNullMask2.getNull(breakpointIndex))
                    {
                        this.markNull(i);
                    }
                    else
                    {
                        resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                    }
                }
            }
        }
    }
    
    /**
     * Float inputs and outputs. Otherwise the same rules as the byte overload. Marked slots keep
     * their prior value, 0.0f in a fresh array.
     */
    public void nonUniformMapValues(double[] newBreakpoints, 
        float[] inputValues, float[] outputValuesAtNewLocations, 
        float[] defaultValue, float[] resultArray) 
    {

        // set the breakpoints on this instance
        this.inputLength = newBreakpoints.length;
        this.breakpoints = newBreakpoints;

        // handle null
        boolean noValuesNull = (inputNullMask == null) ? true : false;
        boolean someValuesNull = (noValuesNull) ? false : true;
        boolean noBreapointsNull = (inputNullMask2 == null) ? true : false;
 
        // first test for special simple cases
        if (noValuesNull && noBreapointsNull) {
            for (int i = 0; i < this.valueCount; i++)  
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                }
            }
            return;
        }

        for (int i = 0; i < this.valueCount; i++)  
        {
            if (someValuesNull && this.inputNullMask.getNull(i))
            {
                this.markNull(i);
            }
            else
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    // Bin nulls are looked up by breakpointIndex, not by i.
                    if ((!noBreapointsNull) && this.inputNullMask2.getNull(breakpointIndex))
                    {
                        this.markNull(i);
                    }
                    else
                    {
                        resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                    }
                }
            }
        }
    }
    
    /**
     * Float inputs with long outputs. Otherwise the same rules as the byte overload. Marked slots
     * keep their prior value, 0 in a fresh array.
     */
    public void nonUniformMapValues(double[] newBreakpoints, 
        float[] inputValues, long[] outputValuesAtNewLocations, 
        long[] defaultValue, long[] resultArray) 
    {

        // set the breakpoints on this instance
        this.inputLength = newBreakpoints.length;
        this.breakpoints = newBreakpoints;

        // handle null
        boolean noValuesNull = (inputNullMask == null) ? true : false;
        boolean someValuesNull = (noValuesNull) ? false : true;
        boolean noBreapointsNull = (inputNullMask2 == null) ? true : false;
 
        // first test for special simple cases
        if (noValuesNull && noBreapointsNull) {
            for (int i = 0; i < this.valueCount; i++)  
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                }
            }
            return;
        }

        for (int i = 0; i < this.valueCount; i++)  
        {
            if (someValuesNull && this.inputNullMask.getNull(i))
            {
                this.markNull(i);
            }
            else
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    // Bin nulls are looked up by breakpointIndex, not by i.
                    if ((!noBreapointsNull) && this.inputNullMask2.getNull(breakpointIndex))
                    {
                        this.markNull(i);
                    }
                    else
                    {
                        resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                    }
                }
            }
        }
    }
    
    /**
     * Float inputs with int outputs. Otherwise the same rules as the byte overload. Marked slots
     * keep their prior value, 0 in a fresh array.
     */
    public void nonUniformMapValues(double[] newBreakpoints, 
        float[] inputValues, int[] outputValuesAtNewLocations, 
        int[] defaultValue, int[] resultArray) 
    {

        // set the breakpoints on this instance
        this.inputLength = newBreakpoints.length;
        this.breakpoints = newBreakpoints;

        // handle null
        boolean noValuesNull = (inputNullMask == null) ? true : false;
        boolean someValuesNull = (noValuesNull) ? false : true;
        boolean noBreapointsNull = (inputNullMask2 == null) ? true : false;
 
        // first test for special simple cases
        if (noValuesNull && noBreapointsNull) {
            for (int i = 0; i < this.valueCount; i++)  
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                }
            }
            return;
        }

        for (int i = 0; i < this.valueCount; i++)  
        {
            if (someValuesNull && this.inputNullMask.getNull(i))
            {
                this.markNull(i);
            }
            else
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    // Bin nulls are looked up by breakpointIndex, not by i.
                    if ((!noBreapointsNull) && this.inputNullMask2.getNull(breakpointIndex))
                    {
                        this.markNull(i);
                    }
                    else
                    {
                        resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                    }
                }
            }
        }
    }
    
    /**
     * Float inputs with short outputs. Otherwise the same rules as the byte overload. Marked slots
     * keep their prior value, 0 in a fresh array.
     */
    public void nonUniformMapValues(double[] newBreakpoints, 
        float[] inputValues, short[] outputValuesAtNewLocations, 
        short[] defaultValue, short[] resultArray) 
    {

        // set the breakpoints on this instance
        this.inputLength = newBreakpoints.length;
        this.breakpoints = newBreakpoints;

        // handle null
        boolean noValuesNull = (inputNullMask == null) ? true : false;
        boolean someValuesNull = (noValuesNull) ? false : true;
        boolean noBreapointsNull = (inputNullMask2 == null) ? true : false;

        // first test for special simple cases
        if (noValuesNull && noBreapointsNull) {
            for (int i = 0; i < this.valueCount; i++)  
            {   
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                }
            }
            return;
        }

        for (int i = 0; i < this.valueCount; i++)  
        {
            if (someValuesNull && this.inputNullMask.getNull(i))
            {
                this.markNull(i);
            }
            else
            {
                int breakpointIndex = findBinIndex(inputValues[i]);
                if (breakpointIndex == -1)
                {
                    if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                    {
                        if (defaultValue == null)
                            this.markNull(i);
                        else
                            resultArray[i] = defaultValue[0];
                    }
                    else if (this.dataMap.getOutOfRangeBehavior2() == OutOfRangeBehaviorEnum.USE_NULL)
                        this.markNull(i);
                }
                else
                {
                    // Bin nulls are looked up by breakpointIndex, not by i.
                    if ((!noBreapointsNull) && this.inputNullMask2.getNull(breakpointIndex))
                    {
                        this.markNull(i);
                    }
                    else
                    {
                        resultArray[i] = outputValuesAtNewLocations[breakpointIndex];
                    }
                }
            }
        }
    }
}
