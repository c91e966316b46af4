package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;

/**
 * Base for axis scene components. It holds the axle range both in axle values and in transformed
 * coordinates, plus the major tick settings, and builds the major tick value array.
 */
public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent
{
	protected double _transformedXStart;
	protected double _transformedXEnd;
	protected double _axleStart;
	protected double _axleEnd;

	// Major Tick Marks 
	protected AttributeNumber  _majorTickMarkNormalizedFirstReference;
	protected AttributeNumber  _majorTickMarkNormalizedSecondReference;
	protected AttributeEnum    _majorTickMarkBaseLayout;
	/**
	 * Spacing between major ticks in axle values. It is used as a positive value and negated only
	 * in a local copy when the range runs backward.
	 */
	protected double           _majorTickMarkBaseStep;

	protected AttributeEnum _majorTickMarkStepOption;
	/**
	 * Tick count in NUMBER step mode; the span is split into this value minus one intervals.
	 */
	protected int _majorTickMarkFrequency;

	protected MajorTickMarkData[] _majorTickMarkData; 
	/**
	 * Number of valid entries in _majorTickMarkData. It equals the array length after any rebuild
	 * other than USER_DEFINED.
	 */
	protected int _majorTickMarkDataCount; 



	/**
	 * Rebuilds the major tick values. Each layout branch first sets start, end, step, the number
	 * of whole steps and the tick count. STEP-mode layouts with extra ticks are then re-checked so
	 * the grid reaches end. Finally the array is allocated and filled, and each layout's fill uses
	 * exactly the extra slots counted earlier. A zero _majorTickMarkBaseStep makes the quotients
	 * infinite or NaN before the int casts.
	 */
	protected void createMajorTickMarkValues()
	{
		int number = 0;
		double start = 0.0;
		double end = 0.0;
		double step = _majorTickMarkBaseStep; 
		int count = 0;
		int additionalTickMarks = 0;
		boolean adjust = false;


		if ( _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE )
		{
			boolean additionalStepForRealNumber1, additionalStepForRealNumber2;
			int intNumber1, intNumber2;

			if ( _axleStart > _axleEnd )
			{
				// The int cast truncates toward zero, so the 0.05 bias pushes a quotient just
				// short of a whole number past it, absorbing floating-point error. 3.96 becomes
				// 4.01 and then 4, and -3.96 minus 0.05 becomes -4. The bias sign and the flag
				// swap between the two ends, and swap again when the axle runs backward.
				intNumber1 = (int) ( ( _axleStart - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step + 0.05 );
				intNumber2 = (int) ( ( _axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step - 0.05 );
				additionalStepForRealNumber1 = false;
				additionalStepForRealNumber2 = true;
			}
			else
			{
				intNumber1 = (int) ( ( _axleStart - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step - 0.05 );
				intNumber2 = (int) ( ( _axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step + 0.05 );
				additionalStepForRealNumber1 = true;
				additionalStepForRealNumber2 = false;
			}
			int number1 = nearestNumberOfSteps( intNumber1, step, _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
												_axleStart, additionalStepForRealNumber1 );
			int number2 = nearestNumberOfSteps( intNumber2, step, _majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
												_axleEnd, additionalStepForRealNumber2 );
			start = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() + ( number1 *step);
			end = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() + ( number2 *step);
			// Count is the steps on each side of the reference plus the reference tick itself.
			// Example: reference 0, axle -2 to 3 and step 1 give number1 -2, number2 3 and six
			// ticks, -2 through 3.
			count = Math.abs( number1 ) + Math.abs( number2 ) + 1;
		}
		else if ( _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT )
		{
			boolean additionalStepForRealNumber;
			int intNumber;

			if ( _axleStart > _axleEnd )
			{
				intNumber = (int) ( ( _axleEnd - _axleStart ) / step - 0.05 );
				additionalStepForRealNumber = true;
			}
			else
			{
				intNumber = (int) ( ( _axleEnd - _axleStart ) / step + 0.05 );
				additionalStepForRealNumber = false;
			}
			number = nearestNumberOfSteps( intNumber, step, _axleStart, _axleEnd, additionalStepForRealNumber );
			start = _axleStart;
			end = _axleStart + ( number *step );
			count = Math.abs( number ) + 1;
		}
		else if ( _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT )
		{
			boolean additionalStepForRealNumber;
			int intNumber;

			if ( _axleEnd > _axleStart )
			{
				intNumber = (int) ( ( _axleStart - _axleEnd ) / step - 0.05 );
				additionalStepForRealNumber = true;
			}
			else
			{
				intNumber = (int) ( ( _axleStart - _axleEnd ) / step + 0.05 );
				additionalStepForRealNumber = false;
			}
			number = nearestNumberOfSteps( intNumber, step, _axleEnd, _axleStart, additionalStepForRealNumber );
			start = _axleEnd + ( number *step );
			end = _axleEnd;
			count = Math.abs( number ) + 1;
		}
		else if ( _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE )
		{
			boolean additionalStepForRealNumber;
			int intNumber;

			if ( _majorTickMarkNormalizedFirstReference.getValue().doubleValue() > _axleEnd )
			{
				intNumber = (int) ( ( _axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step - 0.05 );
				additionalStepForRealNumber = true;
			}
			else
			{
				intNumber = (int) ( ( _axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step + 0.05 );
				additionalStepForRealNumber = false;
			}
			number = nearestNumberOfSteps(	intNumber, step, 
 											_majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
											_axleEnd, 
											additionalStepForRealNumber );
			start = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
			end = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() + ( number *step );
			count = Math.abs( number ) + 1;
		} 
		else if ( _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE )
		{
			boolean additionalStepForRealNumber;
			int intNumber;

			if ( _majorTickMarkNormalizedSecondReference.getValue().doubleValue() > _axleStart )
			{
				intNumber = (int) ( ( _axleStart - _majorTickMarkNormalizedSecondReference.getValue().doubleValue() ) / step - 0.05 );
				additionalStepForRealNumber = true;
			}
			else
			{
				intNumber = (int) ( ( _axleStart - _majorTickMarkNormalizedSecondReference.getValue().doubleValue() ) / step + 0.05 );
				additionalStepForRealNumber = false;
			}
			number = nearestNumberOfSteps(	intNumber, step, 
											_majorTickMarkNormalizedSecondReference.getValue().doubleValue(),
											_axleStart, 
											additionalStepForRealNumber );
			end = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
			start = _majorTickMarkNormalizedSecondReference.getValue().doubleValue() + ( number *step );
			count = Math.abs( number ) + 1;
		}
		else if ( _majorTickMarkBaseLayout.getValue() == 
			AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT )	
		{
			// additionalTickMarks counts ticks beyond the stepped intervals. It is one here, for
			// the closing tick of number intervals, and two or three below when axle limits sit
			// outside the reference span.
			additionalTickMarks = 1;
			if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
			{
				// In NUMBER mode the step is derived from the tick count, and ticks lie in
				// transformed coordinates, not axle values. A 0-to-100 transformed range with
				// frequency 5 gives step 25, number 4 and count 5. A frequency of 1 divides by
				// zero.
				step = Math.abs((_transformedXEnd - _transformedXStart) /
						(_majorTickMarkFrequency -1));
				start = _transformedXStart;
				end = _transformedXEnd;
				number = _majorTickMarkFrequency -1;
			}
			else
			{
				// This is a plain truncation. A leftover part-step is handled by the STEP check
				// after the layout branches.
				number = (int) ( ( _axleEnd - _axleStart ) / step );
				start = _axleStart;
				end = _axleEnd;
			}
			count = Math.abs( number ) + additionalTickMarks;
		}
		else if ( _majorTickMarkBaseLayout.getValue() == 
			AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE )
		{
			additionalTickMarks = 1;
			if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
			{
				// The reference is placed by its fraction of the axle, measured through
				// axleFunction and scaled by _transformedXEnd. If axleFunction were the identity,
				// axle 0 to 10, reference 4 and _transformedXEnd 200 would give 80. Equal
				// axleFunction values at both axle ends divide by zero.
				double _axleReferencePointEnd = _transformedXEnd * (
					axleFunction(_majorTickMarkNormalizedSecondReference.getValue().doubleValue()) - axleFunction(_axleStart)) /
					(axleFunction( _axleEnd ) - axleFunction( _axleStart ));
				step = Math.abs((_axleReferencePointEnd - _transformedXStart) /
						(_majorTickMarkFrequency -1));
				start = _transformedXStart;
				end = _axleReferencePointEnd;
				number = _majorTickMarkFrequency -1;
			}
			else
			{
				number = (int) ( ( _majorTickMarkNormalizedSecondReference.getValue().doubleValue() - _axleStart) / step );
				start = _axleStart;
				end = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
			}
			count = Math.abs( number ) + additionalTickMarks;
		}
		else if ( _majorTickMarkBaseLayout.getValue() == 
			AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT )
		{
			additionalTickMarks = 1;
			if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
			{
				double _axleReferencePointStart = _transformedXEnd * (
					axleFunction(_majorTickMarkNormalizedFirstReference.getValue().doubleValue()) - axleFunction(_axleStart)) /
					(axleFunction( _axleEnd ) - axleFunction( _axleStart ));
				step = Math.abs((_transformedXEnd - _axleReferencePointStart) /
						(_majorTickMarkFrequency -1));
				start = _axleReferencePointStart;
				end = _transformedXEnd;
				number = _majorTickMarkFrequency -1;
			}
			else
			{
				number = (int) ( ( _axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step );
				start = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
				end = _axleEnd;
			}
			count = Math.abs( number ) + additionalTickMarks;
		}
		else if ( _majorTickMarkBaseLayout.getValue() ==
			AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE )
		{
			additionalTickMarks = 1;
			if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
			{
				double _axleReferencePointStart = _transformedXEnd * (
					axleFunction(_majorTickMarkNormalizedFirstReference.getValue().doubleValue()) - axleFunction(_axleStart)) /
					(axleFunction( _axleEnd ) - axleFunction( _axleStart ));
				double _axleReferencePointEnd = _transformedXEnd * (
					axleFunction(_majorTickMarkNormalizedSecondReference.getValue().doubleValue()) - axleFunction(_axleStart)) /
					(axleFunction( _axleEnd ) - axleFunction( _axleStart ));
				step = Math.abs((_axleReferencePointEnd - _axleReferencePointStart) /
						(_majorTickMarkFrequency -1));
				start = _axleReferencePointStart;
				end = _axleReferencePointEnd;
				number = _majorTickMarkFrequency - 1;
			}
			else
			{
				number = (int) ( ( _majorTickMarkNormalizedSecondReference.getValue().doubleValue() 
					- _majorTickMarkNormalizedFirstReference.getValue().doubleValue()) / step );
				start = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
				end = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
			}
			count = Math.abs( number ) + additionalTickMarks;
		}
		else if ( _majorTickMarkBaseLayout.getValue() ==
			AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE )
		{
			boolean additionalStepForRealNumber;
			int intNumber;

			if ( _majorTickMarkNormalizedFirstReference.getValue().doubleValue() > _axleEnd )
			{
				intNumber = (int) ( ( _axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step - 0.05 );
				additionalStepForRealNumber = true;
			}
			else
			{
				intNumber = (int) ( ( _axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step + 0.05 );
				additionalStepForRealNumber = false;
			}
			number = nearestNumberOfSteps(	intNumber, step,
											_majorTickMarkNormalizedFirstReference.getValue().doubleValue(),
											_axleEnd, 
 											additionalStepForRealNumber );
 
			start = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
			end = _majorTickMarkNormalizedFirstReference.getValue().doubleValue() + ( number *step );
			// Two extra ticks: one for the reference itself and one for the axle start, placed in
			// slot 0 ahead of the grid.
			count = Math.abs( number ) + 2;
		}
		else if ( _majorTickMarkBaseLayout.getValue() ==
			AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE )
		{
			boolean additionalStepForRealNumber;
			int intNumber;

			if ( _majorTickMarkNormalizedSecondReference.getValue().doubleValue() > _axleStart )
			{
				intNumber = (int) ( ( _axleStart - _majorTickMarkNormalizedSecondReference.getValue().doubleValue() ) / step - 0.05 );
				additionalStepForRealNumber = true;
			}
			else
			{
				intNumber = (int) ( ( _axleStart - _majorTickMarkNormalizedSecondReference.getValue().doubleValue() ) / step + 0.05 );
				additionalStepForRealNumber = false;
			}
			number = nearestNumberOfSteps(	intNumber, step,
											_majorTickMarkNormalizedSecondReference.getValue().doubleValue(),
											_axleStart,
											additionalStepForRealNumber );
			end = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
			start = _majorTickMarkNormalizedSecondReference.getValue().doubleValue() + ( number *step );
			// Two extra ticks: the reference tick plus the axle end, placed in the last slot after
			// the grid.
			count = Math.abs( number ) + 2;
		}
		else if ( _majorTickMarkBaseLayout.getValue() ==
			AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT )
		{
			additionalTickMarks = 2;
			if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
			{
				double _axleReferencePointStart = _transformedXEnd * (
					axleFunction(_majorTickMarkNormalizedFirstReference.getValue().doubleValue()) - axleFunction(_axleStart)) /
					(axleFunction( _axleEnd ) - axleFunction( _axleStart ));
				step = Math.abs((_transformedXEnd - _axleReferencePointStart) /
						(_majorTickMarkFrequency -1));
				start = _axleReferencePointStart;
				end = _transformedXEnd;
				number = _majorTickMarkFrequency -1;
			}
			else
			{
				number = (int) ( ( _axleEnd - _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step );
 				start = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
				end = _axleEnd;
			}
			count = Math.abs( number ) + additionalTickMarks;
		}
		else if ( _majorTickMarkBaseLayout.getValue() ==
			AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT )
		{
			additionalTickMarks = 2;
			if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
			{
				double _axleReferencePointEnd = _transformedXEnd * (
					axleFunction(_majorTickMarkNormalizedSecondReference.getValue().doubleValue()) - axleFunction(_axleStart)) /
					(axleFunction( _axleEnd ) - axleFunction( _axleStart ));
				step = Math.abs((_axleReferencePointEnd - _transformedXStart) /
						(_majorTickMarkFrequency -1));
				start = _transformedXStart;
				end = _axleReferencePointEnd;
				number = _majorTickMarkFrequency - 1;
			}
			else
			{
				number = (int) ( ( _majorTickMarkNormalizedSecondReference.getValue().doubleValue() - _axleStart) / step );
				start = _axleStart;
				end = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
			}
			count = Math.abs( number ) + additionalTickMarks;
		}
		else if ( _majorTickMarkBaseLayout.getValue() == 
					AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
			  _majorTickMarkBaseLayout.getValue() == 
				AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
			  _majorTickMarkBaseLayout.getValue() == 
				AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
			  _majorTickMarkBaseLayout.getValue() ==
				AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT )
		{
			if ( _majorTickMarkBaseLayout.getValue() ==
				 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT )
			{
				// Three extra ticks: the closing tick of the reference span plus both axle limits.
				additionalTickMarks = 3;
			}
			else
			{
				additionalTickMarks = 2;
			}
			if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
			{
				double _axleReferencePointStart = _transformedXEnd * (
					axleFunction(_majorTickMarkNormalizedFirstReference.getValue().doubleValue()) - axleFunction(_axleStart)) /
					(axleFunction( _axleEnd ) - axleFunction( _axleStart ));
				double _axleReferencePointEnd = _transformedXEnd * (
					axleFunction(_majorTickMarkNormalizedSecondReference.getValue().doubleValue()) - axleFunction(_axleStart)) /
					(axleFunction( _axleEnd ) - axleFunction( _axleStart ));
				step = Math.abs((_axleReferencePointEnd - _axleReferencePointStart) /
						(_majorTickMarkFrequency -1));
				start = _axleReferencePointStart;
				end = _axleReferencePointEnd;
				number = _majorTickMarkFrequency - 1;
			}
			else
			{
				number = (int) ( ( _majorTickMarkNormalizedSecondReference.getValue().doubleValue() - 
								 _majorTickMarkNormalizedFirstReference.getValue().doubleValue() ) / step );
				start = _majorTickMarkNormalizedFirstReference.getValue().doubleValue();
				end = _majorTickMarkNormalizedSecondReference.getValue().doubleValue();
			}
			count = Math.abs( number ) + additionalTickMarks;
		}
		//  Verify that the total number step fits exactly for the added step case
		if ( ( _majorTickMarkBaseLayout.getValue() ==
			   AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT ||
			   _majorTickMarkBaseLayout.getValue() ==
			   AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
			   _majorTickMarkBaseLayout.getValue() == 
			   AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT ||
			   _majorTickMarkBaseLayout.getValue() == 
			   AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE ||
			   _majorTickMarkBaseLayout.getValue() ==
			   AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
			   _majorTickMarkBaseLayout.getValue() ==
			   AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
			   _majorTickMarkBaseLayout.getValue() == 
			   AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT ||
			   _majorTickMarkBaseLayout.getValue() ==
			   AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE ||
			   _majorTickMarkBaseLayout.getValue() ==
			   AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT ) &&
			   _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP )
			   
		{
			boolean addStepThroughBoolean = false;
			if ( start > end )
			{
				int intNumber = (int) ( ( end - start ) / step - 0.05 );
				// In STEP mode number came from a plain truncation. When the biased rounding
				// disagrees, the step count is taken from nearestNumberOfSteps instead. Example: 0
				// to 1 with step 0.1 may divide to 9.999999999999998, giving number 9 but
				// intNumber 10.
				if ( intNumber != number )
				{
					addStepThroughBoolean = true;
					number = nearestNumberOfSteps(	intNumber, 
													step,
													start, 
													end,
													addStepThroughBoolean );
					count = Math.abs( number ) + additionalTickMarks;
				}
			}
			else
			{
				int intNumber = (int) ( ( end - start ) / step + 0.05 );
				if ( intNumber != number )
				{
					addStepThroughBoolean = false;
					number = nearestNumberOfSteps(	intNumber, 
													step, 
													start, 
													end,
													addStepThroughBoolean );
					count = Math.abs( number ) + additionalTickMarks;
				}
			}
			// lastUserPosition is where the whole steps from start stop. If it falls short of end
			// in the direction of travel, one more tick is appended. adjust then makes the fill
			// write end itself in that slot instead of another step. Example: start 0, end 1 and
			// step 0.3 give number 3 and a last position of 0.9. If that is judged short of 1.0,
			// count grows by one and the ticks end 0.9, 1.0.
			double  lastUserPosition = start + ( number *step );
			if ( start > end )
			{
				if ( ComparePrecision.reallyGreater( lastUserPosition, end, 1.0 ) )
				{
					count = count + 1;
					adjust = true;
				}
			}
			else
			{
				if ( ComparePrecision.reallySmaller( lastUserPosition, end, 1.0 ) )
				{
					count = count + 1;
					adjust = true;
				}
			}
		}
				   
		// USER_DEFINED keeps the existing array and count untouched. No fill branch below matches
		// it, so its values are left as they are.
		if ( _majorTickMarkBaseLayout.getValue() != 
			 AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED )
		{
			// clean the existing array if there is one. 
			_majorTickMarkDataCount = 0;
			// A fresh array is built on every call, so earlier MajorTickMarkData objects are not
			// reused. The count stays 0 until every slot holds an object.
			_majorTickMarkData = new MajorTickMarkData[count]; 
			for ( int index = 0; index < count; index ++ )
			{
				_majorTickMarkData[index] = new MajorTickMarkData();
			}
			_majorTickMarkDataCount = count;
		} 

		//  A negative step is used if the start is greater than the end
		if ( start > end )
		{
			// This must stay after the STEP check above, which divides the signed distance end -
			// start by a positive step. From here on start + index * step walks toward end in
			// either direction: start 10, end 0 and step 2.5 give 10, 7.5, 5, 2.5, 0.
			step = -step;
		}
		if ( _majorTickMarkBaseLayout.getValue() == 
			 AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE ||
			 _majorTickMarkBaseLayout.getValue() == 
			 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT  ||
			 _majorTickMarkBaseLayout.getValue() == 
			 AxisMajorTickMarkBaseLayoutEnum.END_LIMIT  ||  
			 _majorTickMarkBaseLayout.getValue() == 
			 AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE  ||
			 _majorTickMarkBaseLayout.getValue() == 
			 AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE  ||
			 _majorTickMarkBaseLayout.getValue() ==
			 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_LIMIT ||
			 _majorTickMarkBaseLayout.getValue() ==
			 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE ||
			 _majorTickMarkBaseLayout.getValue() == 
			 AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_LIMIT ||
			 _majorTickMarkBaseLayout.getValue() == 
			 AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE )	
		{
			//  No offset is needed as the there are no additional tick marks
			//  that are not part of the base range 
			if ( adjust == false )
			{
				for( int index = 0; index < count; index++ )
				{
					_majorTickMarkData[index].setValue( start + ( index *step ) );
				}
			}
			else
			{
				for( int index = 0; index < (count -1 ); index++ )
				{
					_majorTickMarkData[index].setValue( start + ( index *step ) );
				}
				// With adjust set, the final slot is the extra tick and takes end exactly. start +
				// index * step would land a full step past the last grid tick.
				_majorTickMarkData[count -1].setValue( end );
			}
		}
		else if ( _majorTickMarkBaseLayout.getValue() ==
			 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE )
		{
			//  The start axle position is used at the first tick
			_majorTickMarkData[0].setValue( _axleStart );
			for( int index = 1; index < count; index++ )
			{
				// Slot 0 holds the axle start, so the grid from the reference is shifted by one
				// index.
				_majorTickMarkData[index].setValue( start + ( ( index - 1 ) *step ) );
			}
		}
		else if ( _majorTickMarkBaseLayout.getValue() ==
			 AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE )
		{
			//  The end axle position is used at the last tick
			for( int index = 0; index < (count - 1); index++ )
			{
				_majorTickMarkData[index].setValue( start + ( index *step ) );
			}
			_majorTickMarkData[count -1].setValue( _axleEnd );
		}
		else if ( _majorTickMarkBaseLayout.getValue() ==
			 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_LIMIT ||
			 _majorTickMarkBaseLayout.getValue() ==
			 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE )
		{
			if ( adjust == false ) 
			{	
				//  The axle position is used at the first tick if a user defined number
				//  of tick marks used the transformed axle position is used 
				if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
				{
					// In NUMBER mode every other tick is in transformed coordinates, so the limit
					// tick uses the transformed start to match.
					_majorTickMarkData[0].setValue( _transformedXStart );
				}
				else
				{
					_majorTickMarkData[0].setValue( _axleStart );
				}
				for( int index = 1; index < count; index++ )
				{
					_majorTickMarkData[index].setValue( start + ( ( index - 1 ) *step ) );
				}
			}
			else
			{
				//  The start axle position is used at the first tick
				//  The range end is used at the last tick
				_majorTickMarkData[0].setValue( _axleStart );
				for( int index = 1; index < (count -1 ); index++ )
				{
					_majorTickMarkData[index].setValue( start + ( ( index - 1 ) *step ) );
				}
				_majorTickMarkData[count -1].setValue( end );
			}
		}
		else if ( _majorTickMarkBaseLayout.getValue() ==
			 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_END_REFERENCE_END_LIMIT ||
			 _majorTickMarkBaseLayout.getValue() ==
			 AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE_END_REFERENCE_END_LIMIT )
		{
			if ( adjust == false ) 
			{	
				//  The axle position is used at the last tick if a user defined number
				//  of tick marks used the transformed axle position is used 
				for( int index = 0; index < ( count - 1 ); index++ )
				{
					_majorTickMarkData[index].setValue( start + ( index *step ) );
				}
				if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
				{
					// In NUMBER mode the closing limit tick takes the transformed end, matching
					// the grid's coordinate space.
					_majorTickMarkData[count -1].setValue( _transformedXEnd );
				}
				else
				{
					_majorTickMarkData[count -1].setValue( _axleEnd );
				}
			}
			else
			{
				//  The end axle position is used at the last tick
				_majorTickMarkData[0].setValue( _axleStart );
				for( int index = 0; index < (count -2 ); index++ )
				{
					_majorTickMarkData[index].setValue( start + ( index *step ) );
				}
				_majorTickMarkData[count -2].setValue( end );
				_majorTickMarkData[count -1].setValue( _axleEnd );
			}
		}
		else if ( _majorTickMarkBaseLayout.getValue() ==
			 AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE_END_REFERENCE_END_LIMIT )
		{
			if ( adjust == false ) 
			{	
				//  The axle position is used at the first tick if a user defined number
				//  of tick marks used the transformed axle position is used 
				if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
				{
					_majorTickMarkData[0].setValue( _transformedXStart );
				}
				else
				{
					_majorTickMarkData[0].setValue( _axleStart );
				}
				for ( int index = 1; index < ( count - 1 ); index++ )
				{
					_majorTickMarkData[index].setValue( start + ( ( index - 1 ) *step ) );
				}
				if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
				{
					_majorTickMarkData[count -1].setValue( _transformedXEnd );
				}
				else
				{
					_majorTickMarkData[count -1].setValue( _axleEnd );
				}
			}
			else
			{
				//  The axle position is used at the first tick if a user defined number
				//  of tick marks used the transformed axle position is used 
				if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER)
				{
					_majorTickMarkData[0].setValue( _transformedXStart );
				}
				else
				{
					_majorTickMarkData[0].setValue( _axleStart );
				}
				for ( int index = 1; index < ( count - 2 ); index++ )
				{
					_majorTickMarkData[index].setValue( start + ( ( index - 1 ) *step ) );
				}
				// The second-to-last slot holds the range end added by the STEP check, and the
				// last slot holds the axle end.
				_majorTickMarkData[count -2].setValue( end );
				_majorTickMarkData[count -1].setValue( _axleEnd );
			}
		}
	}
	
}
