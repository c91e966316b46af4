package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;

/**
 * Base class for the axis components.  AxisBase holds common code used
 * by the axis subclasses, such as the major and minor tick mark calculations.
 */
public abstract class AxisBase extends ComponentSceneNode 
	           implements IContextDispatched, IAxisComponent {
	
	/*
	 * The transformed start and end of the axis, and its start and end in axle coordinates
	 */
	protected double _transformedXStart;
	protected double _transformedXEnd;
	protected double _axleStart;					/*the start of the axis in the axle coordinates*/
	protected double _axleEnd;						/*the end of the axis in the axle coordinates*/
	
	/*
	 * MAJOR TICK MARK ATTRIBUTES
	 * These the attributes used to determine location and spacing of major tick marks.
	 */
	protected AttributeEnum _majorTickMarkBaseLayout;
	protected AttributeEnum _majorTickMarkStepOption;
	protected MajorTickMarkData _majorTickMarkData[];		/*an array of data spacing information*/
	/**
	 * Must be at least 1 whenever minor marks are built, since the scans index from it.
	 */
	protected int _majorTickMarkDataCount;					/*how many elements of the _majorTickMarkData array are being used*/
	/*
	 * MINOR TICK MARK ATTRIBUTES
	 * These the attributes used to determine location and spacing of minor tick marks.
	 */
	protected AttributeEnum _minorTickMarkStepLayout;
	protected MinorTickMarkData _minorTickMarkData[];		/*an array of data spacing information*/
	/**
	 * Used as the append index by createMinorTickMarkValues.
	 */
	protected int _minorTickMarkDataCount;					/*how many elements of the _minorTickMarkData array are being used*/
	protected double _minorTickMarkStep;
	protected AttributeEnum _minorTickMarkRange;
	protected AttributeNumber _minorTickMarkFrequency;
	
	/*=================================================================================
	 *METHODS FOR THE CALCULATION OF MINOR TICK MARKS
	 *=================================================================================
	*/
	/*
	 *this method will do the actual minor tick mark layout
	 */
	protected final void createMinorTickMarkValues()
	{
		// Set true when the extended side ends at a limit major, so a minor mark landing on that
		// limit is dropped.
		boolean extendingFront = false;
		int iStartValue = 0;
		int iLastValue = 0;
		//before createing the minor tick marks check to see if we need to extend the front or back minor tick marks
											
		/*==========================================
		 * Calculate values whose range is flagged with 
		 * 'EXTENDED' (that is extending the first and last
		 * major tick marks with minor tick marks.)
		 * ==========================================*/
		
		double firstValue = 0;
		double step = 0;
		double firstMinorValue = 0;
		int shared = 0;
		if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED)
		{
			// Layouts with a start limit but no start reference are absent, so they get no front
			// extension.
			if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
					_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT ||
					_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE ||
					_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
					_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT ||
					_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
					_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE ||
					_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
					_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED)
			{
				extendingFront = false;
				int count;
				//find the first shared value in the array
				for (count = 0; !_majorTickMarkData[count].isShared() && count < (_majorTickMarkDataCount-1); count++);	
				// The scan reads an entry before testing the bound, so at least one entry must be
				// in use. If none is shared, it stops on the last used entry.
				firstValue = _majorTickMarkData[count].getValue();
			}
			else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
					_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
					_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
					_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
			{
				extendingFront = true;
				int count;
				//the first shared value is the axis limit, skip it
				for (count = 0; !_majorTickMarkData[count].isShared() && count < _majorTickMarkDataCount-1; count++);	
				//the next shared value is the one to extend from in the backwards direction
				count+=1;
				for (; !_majorTickMarkData[count].isShared() && count < _majorTickMarkDataCount-1; count++);
				firstValue = _majorTickMarkData[count].getValue();
			}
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
					_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
					_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
			{
				shared = 0;
				//major and minor tick marks both laid out by number
				if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER && _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
				{
					// Under NUMBER the major values are in transformed units, so they are compared
					// with _transformedXStart.
					if (firstValue > _transformedXStart)
					{
						// Frequency is truncated to an int. Zero or negative leaves shared at or
						// below 0, and nothing is stored.
						shared = _minorTickMarkFrequency.getValue().intValue(); 	
						// The frequency marks split the gap into frequency + 1 equal parts. With
						// firstValue 10, start 0 and frequency 4: step 2 gives marks 2, 4, 6, 8.
						step = (firstValue - _transformedXStart)/(shared+1);
						firstMinorValue = _transformedXStart + step;
					}
				}
				//major tick marks laid out by step, minor tick marks by number
				else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
				{
					/*
					 * need to transform since user values will be number and not step
					 */
					double f = axleFunction(firstValue);
					double f1 = axleFunction(_axleStart);
					double f2 = axleFunction(_axleEnd);
					// This maps an axleFunction value linearly to 0 at _axleStart and
					// _transformedXEnd at _axleEnd, whatever _transformedXStart is. With
					// _transformedXEnd 100, f1 0, f2 10 and f 2.5 the result is 25. Equal f1 and
					// f2 yield an infinite or NaN double.
					double fTransformed = (_transformedXEnd * (f - f1)/(f2 - f1));
					//extending front tick marks
					if (fTransformed > _transformedXStart)
					{
						shared = _minorTickMarkFrequency.getValue().intValue(); 	
						step = (fTransformed - _transformedXStart)/(shared+1);
						firstMinorValue = _transformedXStart + step;
					}				
				}
				else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && 
								(_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP ||
								 _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
				{
					// The sign of the step is chosen afterwards from the direction of the gap.
					step = Math.abs(_minorTickMarkStep);
					double dist = _axleStart - firstValue;
					if (_axleStart < firstValue)
					{
						// Truncation toward zero on the negative ratio, after subtracting 0.05,
						// rounds outward when the ratio is within 0.05 of a whole number. With
						// firstValue 10, _axleStart 7 and step 1: -3 - 0.05 = -3.05 gives i = -3.
						int i = ((int) ((dist/step)-0.05));
						if (i <=-1 && extendingFront)
						{
							/*a minor tick mark falling on the axis start is not drawn*/
							if (firstValue + (i * step) <= _axleStart + 0.05 * step ) i+=1;
						}
						// i is negative here, so this is the mark nearest the axis start and the
						// marks run upward by step toward firstValue. In the example above with
						// extendingFront, i becomes -2 and the marks are 8 and 9; without it they
						// are 7, 8 and 9.
						firstMinorValue = firstValue + (i * step);
						shared = Math.abs(i);
					}
					else if (_axleStart > firstValue)
					{
						// The axis start lies below firstValue in value order here, so the ratio
						// is positive and 0.05 is added before truncating. With firstValue 0,
						// _axleStart 2.97 and step 1: 3.02 gives i = 3.
						int i = ((int) ((dist/step)+0.05));
						if (i >= -1 && extendingFront)
						{
							/*a minor tick mark falling on the axis start is not drawn*/
							if (firstValue + (i * step) >= _axleStart - 0.05 * step) i+=1;
						}
						firstMinorValue = firstValue +( i * step);
						shared = i;
						// Negated so the marks run from firstMinorValue back toward firstValue.
						step = -step;
					}
				}
				else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP)
				{
					if (_axleStart != firstValue)
					{
						// The gap is split into frequency + 1 parts, and the marks are listed from
						// the axis-start end. With firstValue 10, _axleStart 0 and frequency 4:
						// ssize is -2, firstMinorValue is 2 and step is 2, giving 2, 4, 6, 8.
						shared = _minorTickMarkFrequency.getValue().intValue();
						double ssize = (_axleStart - firstValue)/(shared+1);
						firstMinorValue = firstValue + (shared * ssize);
						step = -ssize;
					}
				}
				// Entries are appended at _minorTickMarkDataCount, which is never reset here. The
				// array must have room for every segment plus both extensions.
				if (shared > 0)
				{
					_minorTickMarkData[_minorTickMarkDataCount].setFirstValue(firstMinorValue);
					_minorTickMarkData[_minorTickMarkDataCount].setNumber(shared);
					_minorTickMarkData[_minorTickMarkDataCount].setStep(step);
					_minorTickMarkDataCount+=1;
				}
			}
		}
		
		// iStartValue is one past the first shared index and iLastValue is the last shared index.
		// These bound the segments between majors.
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
			int count;
			//find the first shared value in the array
			for (count = 0; !_majorTickMarkData[count].isShared() && count < _majorTickMarkDataCount-1; count++);	
			iStartValue = count+1;
			//find the last shared value in the array
			for (count = _majorTickMarkDataCount-1; !_majorTickMarkData[count].isShared() && count > 0; count--);	
			iLastValue = count;
		}	
		else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE ||
				  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
				  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT)
		{
			int count;
			//find the first shared value in the array
			for (count = 0; !_majorTickMarkData[count].isShared() && count < _majorTickMarkDataCount-1; count++);	
			iStartValue = count+1;
			/*start one further back, skipping the end limit*/
			for (count = _majorTickMarkDataCount-2; !_majorTickMarkData[count].isShared() && count > 0; count--);	
			iLastValue = count;
		}	
		else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
				  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
				  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE)
		{
			int count;
			//find the first shared value in the array
			for (count = 0; !_majorTickMarkData[count].isShared() && count < _majorTickMarkDataCount-1; count++);	
			// Start-limit-start-reference layouts begin at the second shared entry, so the span
			// from the start limit is left to the front extension.
			count+=1;
			/*move on to the next shared value*/
			for (; !_majorTickMarkData[count].isShared() && count < _majorTickMarkDataCount-1; count++);	
			iStartValue = count+1;
			/*find the last shared value in the array*/
			for (count = _majorTickMarkDataCount-1; !_majorTickMarkData[count].isShared() && count > 0; count--);	
			iLastValue = count;
		}
		else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
		{
			int count;
			//find the first shared value in the array
			for (count = 0; !_majorTickMarkData[count].isShared() && count < _majorTickMarkDataCount-1; count++);	
			count+=1;
			/*move on to the next shared value*/
			for (; !_majorTickMarkData[count].isShared() && count < _majorTickMarkDataCount-1; count++);	
			iStartValue = count+1;
			/*start one further back, skipping the end limit*/
			for (count = _majorTickMarkDataCount-2; !_majorTickMarkData[count].isShared() && count > 0; count--);	
			iLastValue = count;
		}	
		double lastValue = 0;
		// Each adjacent pair of entries from the first to the last shared index is one segment,
		// including unshared entries in between. If iLastValue < iStartValue, no segment is made.
		for (int i = iStartValue -1; i < iLastValue; i++)
		{
			firstValue = _majorTickMarkData[i].getValue();
			lastValue = _majorTickMarkData[i+1].getValue();
			shared = 0;
			//major and minor tick marks both laid out by number
			if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER && _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
			{
				// Descending pairs get no minor marks under NUMBER with NUMBER.
				if (lastValue > firstValue)
				{
					shared = _minorTickMarkFrequency.getValue().intValue(); 	
					step = (lastValue - firstValue)/(shared+1);
					firstMinorValue = firstValue + step;
				}
			}
			//major tick marks laid out by step, minor tick marks by number
			else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
			{
				/*
				 * need to transform since user values will be number and not step
				 */
				 double f = axleFunction(firstValue);
				 double f1 = axleFunction(_axleStart);
				 double f2 = axleFunction(_axleEnd);
				 // The minor values for this combination are stored in transformed units, not in
				 // axle values.
				 double fFirstTransformed = (_transformedXEnd * (f - f1)/(f2 - f1));
				 double lastF = axleFunction(lastValue);	 
				 double lastFTransformed = (_transformedXEnd * (lastF  - f1)/(f2 - f1));
				if (lastFTransformed > fFirstTransformed)
				{
					shared = _minorTickMarkFrequency.getValue().intValue(); 	
					step = (lastFTransformed - fFirstTransformed)/(shared+1);
					firstMinorValue = fFirstTransformed + step;
				}				
			}
			else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP)
			{
				step = Math.abs(_minorTickMarkStep);
				double dist = lastValue - firstValue;
				if (firstValue < lastValue)
				{
					// Adding 0.05 before truncating lets a gap that is a hair short of a whole
					// number of steps still count that step.
					shared = ((int) ((dist/step)+0.05));
				}
				else if (firstValue > lastValue)
				{
					// For a descending pair the ratio is negative, so 0.05 is subtracted and the
					// count is taken as an absolute value. Step is negated to walk downward.
					shared = Math.abs(((int) ((dist/step)-0.05)));
					step = -step;
				}
				firstMinorValue = firstValue + step;
				if (shared > 0)
				{
					// firstStepNumber holds the position of the last candidate mark. When it lies
					// within 0.05 step of the next major value, that mark is dropped so that no
					// minor mark sits on a major. With 0 to 1 and step 0.25: shared is 4, the 4th
					// mark lands at 1, and shared becomes 3.
					double firstStepNumber = firstValue + (shared * step);
					double lastStepNumber = lastValue -(0.05*step); 
					if (firstValue > lastValue)
					{
						if (firstStepNumber <= lastStepNumber)
							shared-=1;						
					}
					else
					{
						if (firstStepNumber >= lastStepNumber)
							shared-=1;
					}
				}
			}
			else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP || _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP) )
			{
				if (firstValue != lastValue)
				{
					shared = _minorTickMarkFrequency.getValue().intValue();	
					double ssize = (lastValue - firstValue)/(shared+1);
					firstMinorValue = firstValue + ssize;
					step = ssize;
				}
			}
			if (shared > 0)
			{
				_minorTickMarkData[_minorTickMarkDataCount].setFirstValue(firstMinorValue);
				_minorTickMarkData[_minorTickMarkDataCount].setNumber(shared);
				_minorTickMarkData[_minorTickMarkDataCount].setStep(step);
				_minorTickMarkDataCount+=1;
			}
		}

		/*
		 * extend the minor tick marks past the last major tick mark
		 */
		if (_minorTickMarkRange.getValue() == AxisMinorTickMarkRangeEnum.EXTENDED)
		{
			// lastValue becomes where the extension starts and firstValue where it ends. Here that
			// is the shared entry before the end limit and the end limit itself.
			if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE ||
					_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
					_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
					_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT)
			{
				extendingFront = true;
				int count;
				//the shared value before the end limit is where the extension starts
				for (count = _majorTickMarkDataCount-2; !_majorTickMarkData[count].isShared() && count > 0; count--);	
				lastValue = _majorTickMarkData[count].getValue();
				//the last shared value is where the extension ends
				for (count = _majorTickMarkDataCount-1; !_majorTickMarkData[count].isShared() && count > 0; count--);	
				firstValue = _majorTickMarkData[count].getValue();
			}
			else if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
					  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT ||
					  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE ||
					  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE ||
					  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
					  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE||
					  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE ||
					  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
					  _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED) 
			{
				extendingFront = false;
				// Without an end limit, the extension runs from the last major entry to the axis
				// end. The axis end is taken in transformed units under NUMBER and in axle units
				// otherwise, matching the major values.
				lastValue = _majorTickMarkData[_majorTickMarkDataCount-1].getValue();
				if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
				{
					firstValue = _transformedXEnd;	
				}
				else
				{
					firstValue = _axleEnd;	
				}
			}
			// END_LIMIT, START_LIMIT_END_LIMIT and START_REFERENCE_END_LIMIT are absent from this
			// list, so those layouts get no back extension.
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
				shared = 0;
				//major and minor tick marks both laid out by number
				if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER && _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
				{
					if (firstValue > lastValue)
					{
						shared = _minorTickMarkFrequency.getValue().intValue(); 	
						step = (firstValue - lastValue)/(shared+1);
						firstMinorValue = lastValue + step;
					}
				}
				//major tick marks laid out by step, minor tick marks by number
				else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER)
				{
					/*
					 * need to transform since user values will be number and not step
					 */
					 double f = axleFunction(firstValue);
					 double f1 = axleFunction(_axleStart);
					 double f2 = axleFunction(_axleEnd);
					 double fTransformed = (_transformedXEnd * (f - f1)/(f2 - f1));
					 // ffirstTransformed is the transformed lastValue, the start of the extension.
					 double ffirstTransformed = (_transformedXEnd * (axleFunction(lastValue) - f1)/(f2 - f1));
					if (fTransformed > ffirstTransformed)
					{
						shared = _minorTickMarkFrequency.getValue().intValue(); 	
						step = (fTransformed - ffirstTransformed)/(shared+1);
						firstMinorValue = (ffirstTransformed + step);
					}				
				}
				else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && 
								(_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP ||
								 _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
				{
					step = Math.abs(_minorTickMarkStep);
					double dist = firstValue - lastValue;
					if (lastValue < firstValue)
					{
						shared = ((int) ((dist/step)+0.05));
					}
					else if (lastValue > firstValue)
					{
						shared = Math.abs(((int) ((dist/step)-0.05)));
						step = -step;
					}
					firstMinorValue = (lastValue + step );
					// Only end-limit layouts drop a mark that coincides with the far end. Here
					// extendingFront means the end side has its own limit major.
					if (shared > 0 && extendingFront)
					{
						double firstStepNumber = lastValue + (shared * step);
						double lastStepNumber = firstValue - (0.05 * step);
						if (lastValue > firstValue)
						{
							if (firstStepNumber <= lastStepNumber)
								shared-=1;						
						}
						else
						{
							if (firstStepNumber >= lastStepNumber)
								shared-=1;		
						}
					}
				}
				else if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP && _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP)
				{
					if (firstValue != lastValue)
					{
						shared = _minorTickMarkFrequency.getValue().intValue();
						double ssize = (firstValue - lastValue)/(shared+1);
						firstMinorValue = (lastValue + ssize);
						step = ssize;
					}
				}
				if (shared > 0)
				{
					_minorTickMarkData[_minorTickMarkDataCount].setFirstValue(firstMinorValue);
					_minorTickMarkData[_minorTickMarkDataCount].setNumber(shared);
					_minorTickMarkData[_minorTickMarkDataCount].setStep(step);
					_minorTickMarkDataCount+=1;
				}
			}
		}					
	}	
}
