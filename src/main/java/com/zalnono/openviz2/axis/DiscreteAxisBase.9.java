package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.attribute.AttributeBase;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import java.util.Vector;

public abstract class DiscreteAxisBase extends AxisBase {

	// hierarchical axis variables and data structures
	protected boolean _hierarchicalScale;
	private Vector labelPositions;
	private Vector labelLevels;
	private Vector labelStrings;

	protected Vector _labelAngleIndex;
	protected Vector _labelMinDisplacement;
	protected Vector _labelMaxDisplacement;
	protected Vector _labelActualSize;
	protected Vector _labelCount;
	protected Vector _filterOutLabels;
	protected Vector _formattedTextLabels;
	protected Vector _filtering;
	protected Vector _sizeReduction;
	protected Vector _labelFormattedText;
	protected int _currentLabelLevel;
	protected Vector _labelBackground;

    private AttributeString labelFormat;

    protected AttributeEnum _labelFitting;
    protected AttributeEnum _labelRotation;
	/**
	 * Prepares per-level state for the current level. Returns true when the layout should be
	 * iterated: on a Y axis only when label fitting is on, otherwise also when the text angle or
	 * either alignment is left unset.
	 */
	protected final boolean isValidToIterate()
	{
		boolean resize = false;

		AxisLabelsLevel currentLabelLevel;
		// Appends one entry per per-level Vector for _currentLabelLevel. Later reads use
		// elementAt(_currentLabelLevel), so this must run once per level in increasing level
		// order. The angle index starts at 0, the first candidate angle.
		_labelAngleIndex.addElement(new Integer(0));
		_filtering.addElement(new Boolean(false));
		_labelMinDisplacement.addElement(new Double(0.0));
		_labelMaxDisplacement.addElement(new Double(0.0));
		_labelFormattedText.addElement(new Boolean(false));
		double actualSize = this._labelSize.getValue().doubleValue();
		if (_hierarchicalScale) {
			currentLabelLevel = null;
			if ((currentLabelLevel = getLabelsLevel(_currentLabelLevel)) != null) {
				actualSize = currentLabelLevel.getSize();
			}
		}
		_labelActualSize.addElement(new Double(actualSize));
		int labelCount = ((Integer) _labelCount.elementAt(_currentLabelLevel)).intValue();
		if (labelCount > 0)
		{
			_formattedTextLabels.addElement(new boolean[labelCount]);
			for (int i = 0; i < labelCount; i++)
			{
				((boolean [])_formattedTextLabels.elementAt(_currentLabelLevel))[i] = hasFormattingTags((((ArrayString)labelStrings.elementAt(_currentLabelLevel))).getValue(i));
			}
			if (this._removeBehindAndObscuredLabels)
				_labelBackground.addElement(new ArrayPointFloat3[labelCount]);
		}
		else
		{
			_formattedTextLabels.addElement(null);
			_labelBackground.addElement(null);
		}

		// choose the default fitting from whether a label size was set
		if (_labelFitting.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
		{
			// The default fitting is FIXED when a label size was set locally and FITTED otherwise.
			// It is written with source mode UNSET.
			currentLabelLevel = null;
			if ((!_hierarchicalScale)
				|| ((currentLabelLevel = getLabelsLevel(_currentLabelLevel)) == null))
			{
				if (_labelSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
					_labelFitting.setValue(AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING, AttributeSourceModeEnum.UNSET);
				else
					_labelFitting.setValue(AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING, AttributeSourceModeEnum.UNSET);
			}
			else
			{
				if (currentLabelLevel._getLabelSize().getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
					_labelFitting.setValue(AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING, AttributeSourceModeEnum.UNSET);
				else
					_labelFitting.setValue(AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING, AttributeSourceModeEnum.UNSET);
			}
		}

		boolean enableLabelFitting = _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE ||
									 _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING ||
									 _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
									 _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS ||
									 _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS;

		boolean enableOffsetAngle = (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE ||
									 _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
									 _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS);

		// Size reduction is allowed only in the fitted modes; fixed modes keep their size and may
		// only rotate or filter.
		_sizeReduction.addElement(new Boolean(enableOffsetAngle));
		
		if (_direction.getValue() == AxisDirectionEnum.Y)
		{
			if (enableLabelFitting)
				resize = true;
		}
		else
		{
			currentLabelLevel = null;
			if ((!_hierarchicalScale)
				|| ((currentLabelLevel = getLabelsLevel(_currentLabelLevel)) == null))
			{
				if (enableLabelFitting || _labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
									      _labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
									      _labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
					resize = true;
			}
			else
			{
				AttributeBase textAngle = currentLabelLevel._getLabelTextAngle(); 
				AttributeBase horizontalAlignment = currentLabelLevel._getLabelTextHorizontalAlignment(); 
				AttributeBase verticalAlignment = currentLabelLevel._getLabelTextVerticalAlignment(); 
				if (enableLabelFitting || textAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
										  horizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
										  verticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
					resize = true;
			}
		}

		return resize;
	}

	/**
	 * Tells whether label i may be filtered out. It is always true in the plain WITH_FILTERING
	 * modes. In the EXCEPT_AT_ENDS modes the first label is never filtered.
	 */
	protected final boolean isValidToFilter(int labelCount, int i)
	{
		boolean resize = false;
		if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
		  _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING)
		{
			resize = true;
		}
		else if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS ||
				   _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS)
		{
			if (i != 0)
			{
				// Here labelCount is the level index into _labelCount and _filterOutLabels. The
				// last label of the level is kept: the nearest earlier label still shown is marked
				// as filtered instead, and false is returned. The loop stops at j > 0, so the
				// first label is never marked.
				if (((Integer)_labelCount.elementAt(labelCount)).intValue() == (i+1))
				{
					// the last label stays; filter out the nearest visible one before it
					for (int j = i-1; j > 0; j--)
					{
						if (!((boolean [])_filterOutLabels.elementAt(labelCount))[j])
						{
							((boolean [])_filterOutLabels.elementAt(labelCount))[j] = true;
							return resize;
						}
					}
				}
				else
				{
					resize = true;
				}
			}
		}
		return resize;
	}

	protected final boolean isValidToOverlap(boolean resize, int labelCount, int i)
	{
		if (_labelFitting.getValue () == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS ||
		  _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS)
		{
			resize = false;
			if (i != 0)
			{
				// In the EXCEPT_AT_ENDS modes the incoming resize is ignored. Another pass is
				// asked for only while some interior label, from 1 to count-2, is still shown;
				// once only the two ends remain, overlap is accepted.
				for (int j = 1; j < ((Integer)_labelCount.elementAt(labelCount)).intValue() - 1; j++)
				{
					if (!((boolean [])_filterOutLabels.elementAt(labelCount))[j])
					{
						resize = true;
						return resize;
					}
				}
			}
		}
		return resize;
	}

	/**
	 * Runs one step of the fitting loop for the current level and returns true when another layout
	 * pass is needed. A Y axis only shrinks or filters; other axes rotate through labelAngles,
	 * then shrink, then filter.
	 */
	protected final boolean modifyLabelLayout()
	{
		// candidate label angles, tried in order
		double [] labelAngles = {0.0, 30.0, 45.0, 60.0, 90.0};
	    boolean resize = false;

	    AxisLabelsLevel currentLabelLevel = null;

	    // Once filtering is on for this level, only the EXCEPT_AT_ENDS modes keep asking for
	    // passes, so that filtering can go on label by label.
	    if (((Boolean) _filtering.elementAt(_currentLabelLevel)).booleanValue() == false)
		{
			
			if (_direction.getValue() == AxisDirectionEnum.Y)
			{
				if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE ||
				_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
				_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS)
				{
					// Each call shrinks the size by 0.8 and clamps it at the minimum font size.
					// For example, 10 gives 8, then 6.4; with a minimum of 6, the next call gives
					// 6. At the minimum, only the WITH_FILTERING modes go on by filtering; plain
					// FITTED_LABEL_SIZE returns false and stops.
					_labelActualSize.setElementAt(new Double (((Double)_labelActualSize.elementAt(_currentLabelLevel)).doubleValue() * 0.8), _currentLabelLevel);
					if (((Double) _labelActualSize.elementAt(_currentLabelLevel)).doubleValue() < _minimumFontSize.getValue().doubleValue())
					{
						_labelActualSize.setElementAt(new Double (_minimumFontSize.getValue().doubleValue()),_currentLabelLevel);
						if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
						  _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS)
						{
							_filtering.setElementAt(new Boolean (true),_currentLabelLevel);
							resize = true;
						}
					}
					else
					{
						resize = true;
					}
					_setLabelSize(((Double) _labelActualSize.elementAt(_currentLabelLevel)).doubleValue());
				}
				else if (_labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING ||
					_labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS)
				{
					// Fixed sizes cannot shrink on a Y axis, so filtering starts at once.
					_filtering.setElementAt(new Boolean (true),_currentLabelLevel);
					resize = true;
				}
			}
			else
			{
				// try the next label angle, else filter the labels
				currentLabelLevel = null;
				if ((!_hierarchicalScale)
					|| ((currentLabelLevel = getLabelsLevel(_currentLabelLevel)) == null))
				{
					if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE ||
					_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
					_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS 
					|| _labelTextAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
					_labelTextHorizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
					_labelTextVerticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						resize = true;
				}
				else
				{
					AttributeBase textAngle = currentLabelLevel._getLabelTextAngle(); 
					AttributeBase horizontalAlignment = currentLabelLevel._getLabelTextHorizontalAlignment(); 
					AttributeBase verticalAlignment = currentLabelLevel._getLabelTextVerticalAlignment(); 
					resize = _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE ||
					   _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
					   _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS ||
					   textAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
					   horizontalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
					   verticalAlignment.getLocalSourceMode() == AttributeSourceModeEnum.UNSET;					
				}
				if (resize)
				{
					boolean changeSize = false;
					_labelAngleIndex.setElementAt(new Integer(((Integer) _labelAngleIndex.elementAt(_currentLabelLevel)).intValue()+1),_currentLabelLevel);


					// The index has passed the last angle, 90. With size reduction still allowed,
					// the sweep restarts at 0 degrees at a smaller size. Otherwise the index steps
					// back to the last angle, and control falls to the filtering branch below.
					if (((Integer) _labelAngleIndex.elementAt(_currentLabelLevel)).intValue() + 1 > labelAngles.length)
					{
						if (((Boolean) _sizeReduction.elementAt(_currentLabelLevel)).booleanValue() == true && (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE ||
						_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
						_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS))
						{
							_labelAngleIndex.setElementAt(new Integer(0),_currentLabelLevel);
							changeSize = true;
						}
						else
						{
								_labelAngleIndex.setElementAt(new Integer(((Integer)_labelAngleIndex.elementAt(_currentLabelLevel)).intValue()-1), _currentLabelLevel);
							resize = false;
						}
					}

					if (resize)
					{
						double angle = labelAngles[((Integer)(_labelAngleIndex.elementAt(_currentLabelLevel))).intValue()];

						// CLOCKWISE negates the candidate angle; the right-justified modes pick
						// the sign from justification and plane side.
						if(_labelRotation.getValue() == AxisLabelRotationEnum.CLOCKWISE)
						{
							angle = -angle;
						}
						else if(_labelRotation.getValue() == AxisLabelRotationEnum.RIGHT_JUSTIFIED_CLOCKWISE)
						{
							// A second negation when _yPlane < 0 cancels the first, so a
							// right-justified axis on the negative plane keeps the positive angle.
							if(_labelJustification.getValue() == AxisJustificationEnum.RIGHT)									
								angle = -angle;											
							if(_yPlane < 0)									
								angle = -angle;									
							angle = adjustLabelRotationAngle(angle);								
						}
						else if(_labelRotation.getValue() == AxisLabelRotationEnum.RIGHT_JUSTIFIED_COUNTER_CLOCKWISE)
						{
							if(_labelJustification.getValue() != AxisJustificationEnum.RIGHT)									
								angle = -angle;											
							if(_yPlane < 0)									
								angle = -angle;						
							angle = adjustLabelRotationAngle(angle);								
						}

						AttributeNumber textAngle;
						if (_hierarchicalScale)
							textAngle = currentLabelLevel._getLabelTextAngle();
						else
							textAngle = this._labelTextAngle;

						if (textAngle.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						{
							textAngle.setValue(new Double(angle), AttributeSourceModeEnum.UNSET);
							
							double labelAngle = textAngle.getValue().doubleValue();

							double outputAxisAngle = normalizeAngle(labelAngle + _axisDeviationAngle + _outputAngle);
													
							// Flips text that would read upside down. With a 1 degree tolerance,
							// an output angle strictly between 90 and 270 gets 180 added. For
							// example, a 60 degree label on an axis deviated by 90 gives 150, so
							// the label angle becomes 240.
							if (ComparePrecision.reallyGreater(outputAxisAngle, 90.0, 1.) &&
								ComparePrecision.reallySmaller(outputAxisAngle, 270.0, 1.))
							{
								textAngle.setValue(new Double(textAngle.getValue().doubleValue() + 180.0), AttributeSourceModeEnum.UNSET);
							}
							if (this._textMode.getValue() == TextModeEnum.BILLBOARD)
							{
								BillboardTextAngleRangeEnum allowedAngleRange;
								if (_hierarchicalScale)
									allowedAngleRange = currentLabelLevel.getRestrictBillboardTextAngle();
								else
									allowedAngleRange = (BillboardTextAngleRangeEnum)this._restrictLabelBillboardTextAngle.getValue();						
								textAngle.setValue(new Double(restrictTextAngle(allowedAngleRange, 
													textAngle.getValue().doubleValue())), AttributeSourceModeEnum.UNSET);
								// A ZERO_DEGREE range allows no rotation, so the index jumps to
								// the last angle. The next call then overflows it and goes
								// straight to shrinking or filtering.
								if (allowedAngleRange == BillboardTextAngleRangeEnum.ZERO_DEGREE)
									_labelAngleIndex.setElementAt(new Integer(labelAngles.length-1),_currentLabelLevel);	
							}
						}

						AttributeEnum attributeEnum;
						if (_hierarchicalScale)
							attributeEnum = currentLabelLevel._getLabelTextHorizontalAlignment();
						else
							attributeEnum = this._labelTextHorizontalAlignment;

						AttributeEnum attributeEnum2;
						if (_hierarchicalScale)
							attributeEnum2 = currentLabelLevel._getLabelTextVerticalAlignment();
						else
							attributeEnum2 = this._labelTextVerticalAlignment;

						// Only an alignment left unset is recomputed from the new text angle; a
						// locally set one is kept.
						if (attributeEnum.getLocalSourceMode() == AttributeSourceModeEnum.UNSET ||
							attributeEnum2.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
						{
							AxisTextAlignmentData textAlignData = getTextAlignment(AxisElementEnum.LABEL, textAngle.getValue().doubleValue());
							if(attributeEnum.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
								attributeEnum.setValue(textAlignData.getHorizontalAlignment(), AttributeSourceModeEnum.UNSET);
							if(attributeEnum2.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
								attributeEnum2.setValue(textAlignData.getVerticalAlignment(), AttributeSourceModeEnum.UNSET);
						}

						if (changeSize)
						{
							_labelActualSize.setElementAt(new Double (((Double)_labelActualSize.elementAt(_currentLabelLevel)).doubleValue() * 0.8), _currentLabelLevel);
							if (((Double) _labelActualSize.elementAt(_currentLabelLevel)).doubleValue() < _minimumFontSize.getValue().doubleValue())
							{
								// At the minimum font size, size reduction is switched off, so the
								// next overflow of the angle sweep ends rotating instead of
								// restarting it.
								_sizeReduction.setElementAt(new Boolean (false), _currentLabelLevel);

								_labelActualSize.setElementAt(new Double (_minimumFontSize.getValue().doubleValue()),_currentLabelLevel);
							}

							_setLabelSize(((Double) _labelActualSize.elementAt(_currentLabelLevel)).doubleValue());
						}

				  }
				  else if (_labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING ||
						 _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS ||
						 _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING ||
						 _labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS)
				  {
					  _filtering.setElementAt (new Boolean(true),_currentLabelLevel);
					  resize = true;
				  }
				}
				else if (_labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING ||
						 _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS )
				{
					_filtering.setElementAt (new Boolean(true), _currentLabelLevel);
	
					resize = true;
				}
			}
		}
		else if (_labelFitting.getValue() == AxisLabelFittingEnum.FITTED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS ||
				 _labelFitting.getValue() == AxisLabelFittingEnum.FIXED_LABEL_SIZE_WITH_FILTERING_EXCEPT_AT_ENDS)
		{
			resize = true;
		}
		return resize;
	}

}
