package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.util.Common;
import java.math.BigDecimal;

/**
 * Base for axis components. Its minor tick mark pass turns the major tick mark data into runs of
 * minor tick marks. Each run is stored as a first value, a count and a signed step.
 */
public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent 
{
    protected double _transformedXStart;
    protected double _transformedXEnd;
    protected BigDecimal _currencyAxleStart;
    protected BigDecimal _currencyAxleEnd;
    protected AttributeEnum _majorTickMarkBaseLayout;
    protected AttributeEnum _majorTickMarkStepOption;
	protected MajorTickMarkData _majorTickMarkData[];
	protected int _majorTickMarkDataCount;
    protected AttributeEnum _minorTickMarkStepLayout;
	protected MinorTickMarkData _minorTickMarkData[];
	/**
	 * Number of filled entries in _minorTickMarkData. The minor tick mark pass appends after this
	 * count and never resets it.
	 */
	protected int _minorTickMarkDataCount;
    protected BigDecimal _currencyMinorTickMarkStep;
    protected AttributeEnum _minorTickMarkRange;
    protected AttributeNumber _minorTickMarkFrequency;
 
//	Create minor tick mark currency values.

protected final void createMinorTickMarkCurrencyValues()
{
    //	Initialize.

    boolean isStartExtended = false;
    // Stays null for layouts that reach neither branch below, such as START_LIMIT,
    // START_LIMIT_END_LIMIT, START_LIMIT_END_REFERENCE and START_LIMIT_END_REFERENCE_END_LIMIT.
    // Those layouts are also absent from the following layout list, so they get no start extension
    // and this value is never read for them.
    BigDecimal currencyFirstValue = null;
    BigDecimal currencyValue = null;
    // currencyStep and firstCurrencyValue carry over between passes and loop iterations. Every
    // branch that makes a count positive sets both first, so a stored run never picks up values
    // from an earlier run.
    BigDecimal currencyStep = null;
    BigDecimal firstCurrencyValue = null;
    
    //	Are the minor tick marks on an extended range?
    
    if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED)
    {
        //	Find the major tick mark from which the minor tick marks are extended towards the start of the axle.
        if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT && 
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE && 
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE && 
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT && 
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE && 
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE && 
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
        {
            //	Does the layout have both a start limit and a start reference?
            
            if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE || 
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT || 
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE|| 
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
            {
                //	Skip to the first shared major tick mark and past it.
                
                isStartExtended = true;
                int majorTickMarkDataIndex = 0;
                // The isShared test runs before the bound test, but the loop stops at index
                // _majorTickMarkDataCount - 1. It lands on the first shared mark, or on the last
                // mark if none is shared. At least one mark is required.
                while (!_majorTickMarkData[majorTickMarkDataIndex].isShared() && 
                    majorTickMarkDataIndex < _majorTickMarkDataCount - 1) majorTickMarkDataIndex++;
                majorTickMarkDataIndex++;
                
                //	Advance to the next shared major tick mark.
                
                while (!_majorTickMarkData[majorTickMarkDataIndex].isShared() && 
                    majorTickMarkDataIndex < _majorTickMarkDataCount - 1) majorTickMarkDataIndex++;
                // For start-limit-plus-start-reference layouts, the extension is measured to the
                // second shared major mark. The mark after the first shared one is read before the
                // bound test, so the data must hold at least one mark past it.
                currencyFirstValue = _majorTickMarkData[majorTickMarkDataIndex].getCurrencyValue();
            }
        }
        
        //	Else, extend from the first shared major tick mark.
        
        else
        {
            isStartExtended = false;
            // Lands on the first shared mark, or on the last mark when none is shared.
            int majorTickMarkDataIndex = 0;
            while (!_majorTickMarkData[majorTickMarkDataIndex].isShared() && 
                majorTickMarkDataIndex < _majorTickMarkDataCount - 1) majorTickMarkDataIndex++;
            currencyFirstValue = _majorTickMarkData[majorTickMarkDataIndex].getCurrencyValue();
        }

        //	Calculate the extended minor tick marks before the first major tick mark for these layouts.

        if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE|| 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
        {
            //  Initialize.
            
            int minorTickMarkNumber = 0;

            //  Get the minor tick mark properties.
            
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER && 
                _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
            {
                if (currencyFirstValue.compareTo(new BigDecimal(_transformedXStart)) > 0)
                {
                    minorTickMarkNumber = _minorTickMarkFrequency.getValue().intValue();
                    // Splitting the gap into frequency + 1 parts keeps the ticks strictly between
                    // the axle start and the major mark. Example: start 0, first major 10 and
                    // frequency 4 give step 2 and ticks at 2, 4, 6, 8. The explicit scale of 28
                    // keeps a non-terminating quotient such as 10 / 3 from throwing. A frequency
                    // of 0 leaves the count at 0, so nothing is stored.
                    currencyStep = Common.rescale(currencyFirstValue.subtract(new BigDecimal(_transformedXStart)).divide (BigDecimal.valueOf(minorTickMarkNumber + 1), 28, BigDecimal.ROUND_HALF_UP));
                    firstCurrencyValue = currencyStep.add(new BigDecimal(_transformedXStart));
                }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && 
                _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
            {
                // Maps the first major value onto the transformed coordinate as (f(v) - f(start))
                // / (f(end) - f(start)) times _transformedXEnd, where f is axleFunction. If
                // axleFunction returned its argument, the value 25 on an axle from 0 to 100 with
                // _transformedXEnd 1 would map to 0.25. Equal f(start) and f(end) make the divisor
                // zero and throw ArithmeticException.
                double transformedValue = _transformedXEnd * axleFunction(currencyFirstValue).subtract(axleFunction(_currencyAxleStart)).divide (axleFunction(_currencyAxleEnd).subtract (axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (transformedValue > _transformedXStart)
                {
                    minorTickMarkNumber = _minorTickMarkFrequency.getValue().intValue();
                    // In this mode the stored step and first value are transformed coordinates,
                    // not currency values. They are computed in double before conversion.
                    currencyStep = new BigDecimal((transformedValue - _transformedXStart)/ (minorTickMarkNumber + 1));
                    firstCurrencyValue = currencyStep.add(new BigDecimal(_transformedXStart));
                }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && 
            	   (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP || 
            		_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
            {
                // Get the absolute value of the minor tick mark step.
            	
            	currencyStep = _currencyMinorTickMarkStep.abs();
            	
                // Calculate the maximum number of minor tick marks and the currency value for the first minor tick mark.
            	
            	BigDecimal currencyDifference = _currencyAxleStart.subtract(currencyFirstValue);
            	// When the axle start equals the first major value, neither branch runs. The count
            	// stays 0 and no run is stored.
            	if (_currencyAxleStart.compareTo(currencyFirstValue) < 0)
            	{
            		// The quotient is negative here, and the cast truncates toward zero.
            		// Subtracting 0.05 first lets a value within 5% of the next whole step count
            		// as reaching it. Example: axle start 0, first major value 10 and step 3 give
            		// -3.33, then -3.38, then -3. The first tick is 10 - 9 = 1, and the ticks fall
            		// at 1, 4, 7. A zero _currencyMinorTickMarkStep throws ArithmeticException.
            		int temporaryMinorTickMarkNumber = (int) (currencyDifference.divide (currencyStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue() - 0.05);
            		
                    // When extending from a start reference, drop a minor tick mark that falls at or before the axle start, allowing for rounding.

                    if (temporaryMinorTickMarkNumber <= -1 && 
                    	isStartExtended && 
                    	(currencyFirstValue.add(currencyStep.multiply(BigDecimal.valueOf(temporaryMinorTickMarkNumber))).compareTo (_currencyAxleStart.add (currencyStep.multiply(new BigDecimal(0.05)))) <= 0))
                    {
                    	// Example: axle start 1, first major value 10 and step 3 give a count of
                    	// -3. That places a tick at 1, within 0.05 × 3 of the axle start. The
                    	// count rises to -2 and the ticks become 4 and 7.
                    	temporaryMinorTickMarkNumber++;
                    }
                    
                    // Calculate the first minor tick mark currency value.
                    
                    firstCurrencyValue = currencyFirstValue.add(currencyStep.multiply(BigDecimal.valueOf(temporaryMinorTickMarkNumber)));
                    // The step stays positive because the run climbs from firstCurrencyValue
                    // toward the major mark. The count is the magnitude of the negative offset.
                    minorTickMarkNumber = Math.abs(temporaryMinorTickMarkNumber);
                    
            	}
            	else if (_currencyAxleStart.compareTo(currencyFirstValue) > 0)
            	{
            		
                    // Calculate the maximum number of minor tick marks and the currency value for the first minor tick mark.

                    int temporaryMinorTickMarkNumber = (int)(currencyDifference.divide (currencyStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue() + 0.05);

                    // When extending from a start reference, adjust the count if the calculated minor tick mark reaches the axle start, allowing for rounding.

                    if (temporaryMinorTickMarkNumber >= -1 && 
                    	isStartExtended && 
                    	(currencyFirstValue.add(currencyStep.multiply(BigDecimal.valueOf(temporaryMinorTickMarkNumber))).compareTo (_currencyAxleStart.subtract (currencyStep.multiply(new BigDecimal(0.05)))) >= 0))
                    {
                    	temporaryMinorTickMarkNumber++;
                    }

                    // Calculate the first minor tick mark currency value.

                    firstCurrencyValue = currencyFirstValue.add(currencyStep.multiply(BigDecimal.valueOf(temporaryMinorTickMarkNumber)));
                    // Example: axle start 10, first major value 0 and step 3 give a count of 3 and
                    // a first tick at 9. After the negation below, the ticks fall at 9, 6, 3.
                    minorTickMarkNumber = temporaryMinorTickMarkNumber;

                    // Negate the step direction.

                    currencyStep = currencyStep.negate();

            	}
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && 
            	 	 _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP)
            {
                // Is the axle start not equal to the first currency value?

                if (_currencyAxleStart.compareTo(currencyFirstValue) != 0)
                {
            		// Calculate the maximum number of minor tick marks and the currency step between them.

            		minorTickMarkNumber = _minorTickMarkFrequency.getValue().intValue();
            		// The gap from the first major value back to the axle start is split into
            		// frequency + 1 equal parts. The run starts at the tick nearest the axle
            		// start. Example: axle start 0, first major 10 and frequency 4 give step -2
            		// and a first tick at 10 + 4 × -2 = 2. After negation the ticks fall at 2, 4,
            		// 6, 8.
            		currencyStep = _currencyAxleStart.subtract(currencyFirstValue);
            		currencyStep = Common.rescale(currencyStep.divide (BigDecimal.valueOf(minorTickMarkNumber + 1), 28, BigDecimal.ROUND_HALF_UP));

            		// Calculate the first minor tick mark currency value.

            		firstCurrencyValue = currencyFirstValue.add (currencyStep.multiply (BigDecimal.valueOf(minorTickMarkNumber)));

            		// Negate the step direction.

            		currencyStep = currencyStep.negate();
                }
                else
                {
            		minorTickMarkNumber = 0;
                }
            }

            //  If the minor tick mark number is greater than 0, add the tick mark to the tick mark list.
            
            if (minorTickMarkNumber > 0)
            {
                // Runs are written into entries that already exist at _minorTickMarkDataCount. The
                // count is only increased, so runs append after whatever the array already holds.
                // The array needs a spare entry for each run.
                _minorTickMarkData[_minorTickMarkDataCount].setFirstCurrencyValue (firstCurrencyValue);
                _minorTickMarkData[_minorTickMarkDataCount].setNumber(minorTickMarkNumber);
                _minorTickMarkData[_minorTickMarkDataCount].setCurrencyStep(currencyStep);
                _minorTickMarkDataCount++;
            }
        }
    }
    
    //	Initialize.
    
    int startDataIndex = 0;
    int endDataIndex = 0;
    
    //	Find the range of major tick marks between which the minor tick marks are placed.
    
    if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE || 
    	_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT || 
        _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT || 
        _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE || 
        _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
        _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT ||
        _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
        _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT ||
        _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
        _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
    {
        //	Initialize.
        
        startDataIndex = 0;
        while (!_majorTickMarkData[startDataIndex].isShared() && startDataIndex < _majorTickMarkDataCount - 1) 
        {
            startDataIndex++;
        }
        // Ends one past the first shared mark because the pair loop starts at startDataIndex - 1.
        // Pairs then run from the first shared mark to the last shared mark, including any
        // unshared marks in between.
        startDataIndex++;
        endDataIndex = _majorTickMarkDataCount - 1;
        while (!_majorTickMarkData[endDataIndex].isShared() && endDataIndex > 0) 
        {
            endDataIndex--;
        }
    }
    else if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE && 
             _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT&&
             _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT)
    {
        if ((_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE || 
             _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT || 
             _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE))
        {
            // Pairs begin at the second shared mark. The span before it gets minor ticks only from
            // the extended start pass, which runs up to that same mark.
            startDataIndex = 0;
            while (!_majorTickMarkData[startDataIndex].isShared() && startDataIndex < _majorTickMarkDataCount - 1) 
            {
                startDataIndex++;
            }
            startDataIndex++;
            while (!_majorTickMarkData[startDataIndex].isShared() && startDataIndex < _majorTickMarkDataCount - 1) 
            {
                startDataIndex++;
            }
            startDataIndex++;
            endDataIndex = _majorTickMarkDataCount - 1;
            while (!_majorTickMarkData[endDataIndex].isShared() && endDataIndex > 0) 
            {
                endDataIndex--;
            }
        }
        else if ((_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT || 
                  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE || 
                  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT))
        {
            startDataIndex = 0;
            while (!_majorTickMarkData[startDataIndex].isShared() && startDataIndex < _majorTickMarkDataCount - 1) 
            {
                startDataIndex++;
            }
            startDataIndex++;
            while (!_majorTickMarkData[startDataIndex].isShared() && startDataIndex < _majorTickMarkDataCount - 1) 
            {
                startDataIndex++;
            }
            startDataIndex++;
            // Searching from the second-last mark leaves the final mark out, so the last pair ends
            // at a shared mark before it.
            endDataIndex = _majorTickMarkDataCount - 2;
            while (!_majorTickMarkData[endDataIndex].isShared() && endDataIndex > 0) 
            {
                endDataIndex--;
            }
        }
    }
    else
    {
        // Covers END_LIMIT_END_REFERENCE, START_LIMIT_END_REFERENCE_END_LIMIT and
        // START_REFERENCE_END_REFERENCE_END_LIMIT. One shared mark is skipped at the start, and
        // the end search leaves out the final mark.
        startDataIndex = 0;
        while (!_majorTickMarkData[startDataIndex].isShared() && startDataIndex < _majorTickMarkDataCount - 1) 
        {
            startDataIndex++;
        }
        startDataIndex++;
        endDataIndex = _majorTickMarkDataCount - 2;
        while (!_majorTickMarkData[endDataIndex].isShared() && endDataIndex > 0) 
        {
            endDataIndex--;
        }
    }
    
    //	For each pair of neighbouring major tick marks in the range, calculate the minor tick marks between them.
    
    currencyValue = null;
    BigDecimal nextCurrencyValue = null;
    // When endDataIndex is below startDataIndex, no pair is processed.
    for (int majorTickMarkDataIndex = startDataIndex - 1; majorTickMarkDataIndex < endDataIndex; majorTickMarkDataIndex++)
    {
        //	Get the currency values of the current and next major tick marks.
        
        currencyValue = _majorTickMarkData[majorTickMarkDataIndex].getCurrencyValue();
        nextCurrencyValue = _majorTickMarkData[majorTickMarkDataIndex + 1].getCurrencyValue();

        // Initialize.
        
        int minorTickMarkNumber = 0;

        // Get the minor tick mark properties.
        
        if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER && 
            _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
        {
            // NUMBER mode only fills increasing pairs. A decreasing or equal pair gets no minor
            // ticks.
            if (nextCurrencyValue.compareTo (currencyValue) > 0)
            {
                minorTickMarkNumber = _minorTickMarkFrequency.getValue().intValue();
                currencyStep = Common.rescale(nextCurrencyValue.subtract (currencyValue).divide (BigDecimal.valueOf(minorTickMarkNumber + 1), 28, BigDecimal.ROUND_HALF_UP));
                firstCurrencyValue = currencyValue.add(currencyStep);
            }
        }
        else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && 
                 _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
        {
            // Both neighbours are mapped onto the transformed coordinate, so the ticks are evenly
            // spaced there rather than in currency values. The stored step and first value are
            // transformed coordinates.
            double startCurrencyValue = _transformedXEnd * axleFunction(currencyValue).subtract (axleFunction(_currencyAxleStart)).divide (axleFunction(_currencyAxleEnd).subtract (axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
            double endCurrencyValue = _transformedXEnd * axleFunction(nextCurrencyValue).subtract (axleFunction(_currencyAxleStart)).divide (axleFunction(_currencyAxleEnd).subtract (axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
            if (endCurrencyValue > startCurrencyValue)
            {
                minorTickMarkNumber = _minorTickMarkFrequency.getValue().intValue();
                currencyStep = new BigDecimal((endCurrencyValue - startCurrencyValue)/ (minorTickMarkNumber + 1));
                firstCurrencyValue = currencyStep.add(new BigDecimal(startCurrencyValue));
            }
        }
        else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && 
            _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP)
        {
            // Get the absolute value of the minor tick mark step.
            
            currencyStep = _currencyMinorTickMarkStep.abs();
            
            // Calculate the maximum number of minor tick marks and the currency value for the first minor tick mark.
            
            BigDecimal currencyDifference = nextCurrencyValue.subtract (currencyValue);
            if (currencyValue.compareTo(nextCurrencyValue) < 0)
            {
                // Adding 0.05 before truncating counts a quotient within 5% below a whole number
                // as that number, so 3.97 still yields 4. The check below then removes a tick that
                // would coincide with the next major mark. Equal neighbouring values leave the
                // count at 0, and nothing is stored.
                minorTickMarkNumber = (int)(currencyDifference.divide (currencyStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue() + 0.05);
            }
            else
            {
                // Decreasing values.
            	
                if (currencyValue.compareTo(nextCurrencyValue) > 0)
                {
                	// Calculate the maximum number of minor tick marks and the currency value for the first minor tick mark.
                	
                    minorTickMarkNumber = Math.abs((int)(currencyDifference.divide (currencyStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue() - 0.05));
                    
                    // Negate the step direction and store in the step.
                    
                    currencyStep = currencyStep.negate();
                }
            }
            
            // Calculate the first minor tick mark currency value.
            
            firstCurrencyValue = currencyValue.add(currencyStep);
            
            // If there are minor tick marks present, we need to adjust them so that they do not overlap the major tick marks.  We want to account for comparison error tolerance.
            
            if (minorTickMarkNumber > 0)
            {
                // Calculate the currency value of the last minor tick mark and the currency value of the next major tick mark, shifted by a little bit.
                
                currencyDifference = currencyValue.add(currencyStep.multiply(BigDecimal.valueOf(minorTickMarkNumber)));
                // The next major value is moved back by 5% of the signed step, which pulls it
                // toward currencyValue in both directions. A last tick that lands on or just short
                // of the next major mark is then dropped. Example: marks 0 and 10 with step 2.5
                // give 4 ticks, the last at 10 ≥ 9.875, so 3 remain at 2.5, 5, 7.5. With step 3
                // the last tick at 9 is below 9.85 and stays. Going from 10 to 0, the step is -2.5
                // and the shifted value is 0.125.
                BigDecimal shiftedNextCurrencyValue = nextCurrencyValue.subtract(currencyStep.multiply(new BigDecimal(0.05)));
                
                if (currencyValue.compareTo(nextCurrencyValue) > 0)
                {
                    // The last minor tick mark and next major tick mark overlap.
                    
                    if (currencyDifference.compareTo (shiftedNextCurrencyValue) <= 0)
                    {
                    	minorTickMarkNumber--;
                    }
                }
                else
                {
                    // The last minor tick mark and next major tick mark overlap.
                    
                    if (currencyDifference.compareTo (shiftedNextCurrencyValue) >= 0)
                    {
                    	minorTickMarkNumber--;
                    }
                }
            }
        }
        else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && 
                 (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP || 
                  _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
        {
            // Are the current currency value and next currency value not equal?
            
            if (currencyValue.compareTo (nextCurrencyValue) != 0)
            {
                // Calculate the maximum number of minor tick marks and the currency step between them.
            	
            	minorTickMarkNumber = _minorTickMarkFrequency.getValue().intValue();
                // The signed difference carries the direction, so decreasing pairs need no
                // negation. Between major marks STEP_NUMBER_STEP divides the gap by the frequency,
                // while the extended passes treat it like STEP.
                currencyStep = nextCurrencyValue.subtract (currencyValue);
                currencyStep = Common.rescale(currencyStep.divide (BigDecimal.valueOf(minorTickMarkNumber + 1), 28, BigDecimal.ROUND_HALF_UP));
                
                // Calculate the first minor tick mark currency value.
                
                firstCurrencyValue = currencyValue.add(currencyStep);
            }
        }

        // If the minor tick mark number is greater than 0, add the tick mark to the tick mark list.
        
        if (minorTickMarkNumber > 0)
        {
            _minorTickMarkData[_minorTickMarkDataCount].setFirstCurrencyValue (firstCurrencyValue);
            _minorTickMarkData[_minorTickMarkDataCount].setNumber(minorTickMarkNumber);
            _minorTickMarkData[_minorTickMarkDataCount].setCurrencyStep(currencyStep);
            _minorTickMarkDataCount++;
        }
    }

    //	On an extended range, also calculate the minor tick marks towards the end of the axle.
        
    if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED)
    {
        //	Does the layout not combine an end reference with an end limit?

        if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE && 
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT &&
            _majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
        {
            // Extend from the last major tick mark to the end of the axle.

            if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE || 
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT || 
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE || 
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE || 
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE || 
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE || 
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE || 
                _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
            {
                // Start from the last major tick mark.
                
                isStartExtended = false;
                // The end extension starts at the last major mark, whether or not it is shared.
                // NUMBER mode measures to _transformedXEnd and STEP mode to _currencyAxleEnd; in
                // STEP/NUMBER mode the mapping below turns _currencyAxleEnd into exactly
                // _transformedXEnd. END_LIMIT, START_LIMIT_END_LIMIT and START_REFERENCE_END_LIMIT
                // skip this block and are absent from the list below, so they get no extension
                // past the last major mark.
                int majorTickMarkDataIndex = _majorTickMarkDataCount - 1;
                currencyValue = _majorTickMarkData[majorTickMarkDataIndex].getCurrencyValue();
                
                // Use the end of the axle as the next value.
                
                if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
                {
                    nextCurrencyValue = new BigDecimal(_transformedXEnd);
                }
                else
                {
                    nextCurrencyValue = _currencyAxleEnd;
                }
            }
        }
        else
        {
            // Extend between the last two shared major tick marks.
            
            isStartExtended = true;

            // Get the 2nd last shared major tick mark.
            
            int majorTickMarkDataIndex = _majorTickMarkDataCount - 2;
            while (!_majorTickMarkData[majorTickMarkDataIndex].isShared() && majorTickMarkDataIndex > 0) 
            {
                majorTickMarkDataIndex--;
            }
            currencyValue = _majorTickMarkData[majorTickMarkDataIndex].getCurrencyValue();
            
            // Get the last shared major tick mark.
            
            majorTickMarkDataIndex = _majorTickMarkDataCount - 1;
            while (!_majorTickMarkData[majorTickMarkDataIndex].isShared() && majorTickMarkDataIndex > 0) 
            {
                majorTickMarkDataIndex--;
            }
            nextCurrencyValue = _majorTickMarkData[majorTickMarkDataIndex].getCurrencyValue();
        }

        // Calculate the extended minor tick marks after the last major tick mark for these layouts.
        
        if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE || 
            _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
        {
            // Initialize.
            
            int minorTickMarkNumber = 0;

            // Get the minor tick mark properties.
            
            if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER && 
                _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
            {
                // Only an axle end beyond the last major value gets ticks.
                if (nextCurrencyValue.compareTo (currencyValue) > 0)
                {
                    minorTickMarkNumber = _minorTickMarkFrequency.getValue().intValue();
                    currencyStep = Common.rescale(nextCurrencyValue.subtract (currencyValue).divide (BigDecimal.valueOf(minorTickMarkNumber + 1), 28, BigDecimal.ROUND_HALF_UP));
                    firstCurrencyValue = currencyValue.add(currencyStep);
                }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && 
                _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
            {
                double startCurrencyValue = _transformedXEnd * axleFunction(currencyValue).subtract (axleFunction(_currencyAxleStart)).divide (axleFunction(_currencyAxleEnd).subtract (axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
                double endCurrencyValue = _transformedXEnd * axleFunction(nextCurrencyValue).subtract (axleFunction(_currencyAxleStart)).divide (axleFunction(_currencyAxleEnd).subtract (axleFunction(_currencyAxleStart)), 28, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (endCurrencyValue > startCurrencyValue)
                {
                    minorTickMarkNumber = _minorTickMarkFrequency.getValue().intValue();
                    currencyStep = new BigDecimal((endCurrencyValue - startCurrencyValue)/ (minorTickMarkNumber + 1));
                    firstCurrencyValue = currencyStep.add(new BigDecimal(startCurrencyValue));
                }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && 
                (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP || 
                 _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
            {
                // Get the absolute value of the minor tick mark step.
                
                currencyStep = _currencyMinorTickMarkStep.abs();
                
                // Calculate the maximum number of minor tick marks and the currency value for the first minor tick mark.
                
                BigDecimal currencyDifference = nextCurrencyValue.subtract (currencyValue);
                if (currencyValue.compareTo(nextCurrencyValue) < 0)
                {
                    // Uses the same 5% tolerance as the pairs between major marks.
                    minorTickMarkNumber = (int)(currencyDifference.divide (currencyStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue() + 0.05);
                }
                else
                {
                    // Decreasing values.
                    
                    if (currencyValue.compareTo (nextCurrencyValue) > 0)
                    {
                        // Calculate the maximum number of minor tick marks and the currency value for the first minor tick mark.
                        
                        minorTickMarkNumber = Math.abs((int)(currencyDifference.divide (currencyStep, 28, BigDecimal.ROUND_HALF_UP).doubleValue() - 0.05));

                        // Negate the step direction and store in the step.

                        currencyStep = currencyStep.negate();
                    }
                }
                
                // Calculate the first minor tick mark currency value.
                
                firstCurrencyValue = currencyValue.add(currencyStep);
                
                // When extending between the last two shared major tick marks, keep the last minor tick mark off the next major tick mark.
                
                if (minorTickMarkNumber > 0 && isStartExtended)
                {
                    // Calculate the currency value of the last minor tick mark and the currency value of the next major tick mark, shifted by a little bit.
                    
                    currencyDifference = currencyValue.add (currencyStep.multiply(BigDecimal.valueOf(minorTickMarkNumber)));
                    // new BigDecimal(0.05) holds the double's binary value, which is not exactly
                    // 0.05, so the tolerance is approximate.
                    BigDecimal shiftedNextCurrencyValue = nextCurrencyValue.subtract (currencyStep.multiply(new BigDecimal(0.05)));
                    
                    if (currencyValue.compareTo(nextCurrencyValue) > 0)
                    {
                        // The last minor tick mark and next major tick mark overlap.
                        
                        if (currencyDifference.compareTo (shiftedNextCurrencyValue) <= 0)
                        {
                        	minorTickMarkNumber--;
                        }
                    }
                    else
                    {
                        // The last minor tick mark and next major tick mark overlap.
                        
                        if (currencyDifference.compareTo (shiftedNextCurrencyValue) >= 0)
                        {
                        	minorTickMarkNumber--;
                        }
                    }
                }
            }
            else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && 
                _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP)
            {
                // Are the current currency value and next currency value not equal?
                
                if (currencyValue.compareTo (nextCurrencyValue) != 0)
                {
                    // Calculate the maximum number of minor tick marks and the currency step between them.
                    
                    minorTickMarkNumber = _minorTickMarkFrequency.getValue().intValue();
                    currencyStep = nextCurrencyValue.subtract (currencyValue);
                    currencyStep = Common.rescale(currencyStep.divide (BigDecimal.valueOf(minorTickMarkNumber + 1), 28, BigDecimal.ROUND_HALF_UP));
                    
                    // Calculate the first minor tick mark currency value.
                    
                    firstCurrencyValue = currencyValue.add(currencyStep);
                }
            }

            //  If the minor tick mark number is greater than 0, add the tick mark to the tick mark list.
            
            if (minorTickMarkNumber > 0)
            {
                _minorTickMarkData[_minorTickMarkDataCount].setFirstCurrencyValue (firstCurrencyValue);
                _minorTickMarkData[_minorTickMarkDataCount].setNumber(minorTickMarkNumber);
                _minorTickMarkData[_minorTickMarkDataCount].setCurrencyStep(currencyStep);
                _minorTickMarkDataCount++;
            }
        }
    }
}
}
