package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisEnum;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

/**
 * Base class holding the structures and protected methods shared by the axis components.
 */
public abstract class AxisBase 
extends ComponentSceneNode
implements IContextDispatched, IAxisComponent {
	/**
	 * Specifies in which axis direction the axis will be drawn.
	 */
	protected AttributeEnum _direction; 

	/**
	 * Reference plane in the X dimension used to index the workbox limits.
	 */
	protected int _xPlane;

	/**
	 * Reference plane in the Y dimension used to index the workbox limits.
	 */
	protected int _yPlane;

	/**
	 * Reference plane in the Z dimension used to index the workbox limits.
	 */
	protected int _zPlane;

	/**
	 * The level of the plane perpendicular to the axis assuming that the axis is three dimensional.
	 */
	protected double _planeLevel;

	/**
	 * The actual axis for the current workbox.
	 */
	protected AxisEnum _actualAxis;

	protected boolean _unitSpecified;
	protected int _unitDataCount;
	protected boolean _textSpecified;
	protected int _textDataCount;

	protected AttributeEnum _justification;
	protected AttributeEnum _axisDimension;

	protected AttributeNumber _firstCross;
	protected AttributeNumber _secondCross;
	protected AttributeObject _firstCrossPosition;

	/**
	 * Offset of the cross position, in the units given by {@link #_parallelCrossOffsetUnits}.
	 */
	protected AttributeNumber _parallelCrossOffset;

	/**
	 * Offset of the plane level, in the units given by {@link #_perpendicularCrossOffsetUnits}.
	 */
	protected AttributeNumber _perpendicularCrossOffset;

	/**
	 * Defines in which units the {@link #_parallelCrossOffset} is specified.
	 */
	protected AttributeEnum _parallelCrossOffsetUnits; 

	/**
	 * Defines in which units the {@link #_perpendicularCrossOffset} is specified.
	 */
	protected AttributeEnum _perpendicularCrossOffsetUnits; 

	/**
	 * Specifies whether or not the parallel cross offset is applied and what kind of algorithm is used.
	 */
	protected AttributeEnum _parallelCrossOffsetModifier; 

	/**
	 * Specifies whether or not the perpendicular cross offset is applied and what kind of algorithm is used.
	 */
	protected AttributeEnum _perpendicularCrossOffsetModifier; 

	protected AttributeNumber _unitFirstPosition;
	protected AttributeNumber _unitSecondPosition;

	protected AttributeObject _firstUnitPosition;
	protected AttributeObject _secondUnitPosition;

	protected AttributeNumber _textFirstPosition;
	protected AttributeNumber _textSecondPosition;

	protected AttributeObject _firstTextPosition;
	protected AttributeObject _secondTextPosition;

	/**
	 * The actual crosspoint where the axis meets the plane.
	 */
	protected AttributeNumber _cross;

	protected AttributeNumber _unitXPosition;
	protected AttributeNumber _unitYPosition;
	protected AttributeNumber _textXPosition;
	protected AttributeNumber _textYPosition;

	/**
	 * Fills in default unit, text and cross positions from the computed values, but only for
	 * attributes whose local source mode is still UNSET. Values are stored back with UNSET mode,
	 * so they never count as locally set.
	 */
	protected void recoverUnitTextPosition() {
		// In 2D each position is one coordinate. The X value goes to the first attribute and the Y
		// value to the second, with no dependence on the plane fields.
		if (_axisDimension.getValue() == AxisDimensionEnum.TWO_D) {
			// in 2D each recovered position is a single coordinate stored as a Double

			if ((_firstUnitPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) && _unitSpecified && (_unitDataCount > 0)) {
				// only the X coordinate is stored
				_firstUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
			}

			// Like the first unit position, this is written only when the unit flag is set and at
			// least one unit data item exists. Otherwise the previous value is left in place.
			if ((_secondUnitPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) && _unitSpecified && (_unitDataCount > 0)) {
				// only the Y coordinate is stored
				_secondUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
			}

			if ((_firstTextPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) && _textSpecified && (_textDataCount > 0)) {
				// only the X coordinate is stored
				_firstTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
			}

			if ((_secondTextPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) && _textSpecified && (_textDataCount > 0)) {
				// only the Y coordinate is stored
				_secondTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
			}

			// The cross position is copied whether or not any unit or text data exists.
			if (_firstCrossPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
				_firstCrossPosition.setValue(new Double(_cross.getValue().doubleValue()), AttributeSourceModeEnum.UNSET);
			}
		}
		else {
			// In 3D, missing unit data produces NaN instead of leaving the old value. Readers of
			// these attributes must therefore handle NaN.
			if (_unitFirstPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
				if (_unitSpecified && (_unitDataCount > 0)) {
					// Which coordinate counts as "first" depends on |_xPlane|. It is X when
					// |_xPlane| matches the axis's own index (1 for X, 2 for Y, 3 otherwise) and Y
					// in every other case.
					if (_actualAxis == AxisEnum.X) {
						if (Math.abs(_xPlane) == 1) {
							_firstUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()), 
									AttributeSourceModeEnum.UNSET);
						}
						else {
							_firstUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
					}
					else if (_actualAxis == AxisEnum.Y) {
						if (Math.abs(_xPlane) == 2) {
							_firstUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
						else {
							_firstUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
					}
					else {
						if (Math.abs(_xPlane) == 3) {
							_firstUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
						else {
							_firstUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
					}
				}
				else {
					_firstUnitPosition.setValue(new Double(Double.NaN), AttributeSourceModeEnum.UNSET);
				}
			}

			// The second position always takes the coordinate the first one did not.
			if (_unitSecondPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
				if (_unitSpecified && (_unitDataCount > 0)) {
					if (_actualAxis == AxisEnum.X) {
						if (Math.abs(_xPlane) == 1) {
							_secondUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
						else {
							_secondUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
					}
					else if (_actualAxis == AxisEnum.Y) {
						if (Math.abs(_xPlane) == 2) {
							_secondUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
						else {
							_secondUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
					}
					else {
						if (Math.abs(_xPlane) == 3) {
							_secondUnitPosition.setValue(new Double(_unitYPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
						else {
							_secondUnitPosition.setValue(new Double(_unitXPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
					}
				}
				else {
					_secondUnitPosition.setValue(new Double(Double.NaN), AttributeSourceModeEnum.UNSET);
				}
			}

			// Text positions follow the same X/Y selection and NaN rule as the unit positions
			// above.
			if (_textFirstPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
				if (_textSpecified && (_textDataCount > 0)) {
					if (_actualAxis == AxisEnum.X) {
						if (Math.abs(_xPlane) == 1) {
							_firstTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
						else {
							_firstTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
					}
					else if (_actualAxis == AxisEnum.Y) {
						if (Math.abs(_xPlane) == 2) {
							_firstTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
						else {
							_firstTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
					}
					else {
						if (Math.abs(_xPlane) == 3) {
							_firstTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
						else {
							_firstTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
					}
				}
				else {
					_firstTextPosition.setValue(new Double(Double.NaN), AttributeSourceModeEnum.UNSET);
				}
			}

			if (_textSecondPosition.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
				if (_textSpecified && (_textDataCount > 0)) {
					if (_actualAxis == AxisEnum.X) {
						if (Math.abs(_xPlane) == 1) {
							_secondTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
						else {
							_secondTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
					}
					else if (_actualAxis == AxisEnum.Y) {
						if (Math.abs(_xPlane) == 2) {
							_secondTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
						else {
							_secondTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
					}
					else {
						if (Math.abs(_xPlane) == 3) {
							_secondTextPosition.setValue(new Double(_textYPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
						else {
							_secondTextPosition.setValue(new Double(_textXPosition.getValue().doubleValue()),
									AttributeSourceModeEnum.UNSET);
						}
					}
				}
				else {
					_secondTextPosition.setValue(new Double(Double.NaN), AttributeSourceModeEnum.UNSET);
				}
			}
		}
	}

	/**
	 * Computes the cross point and, for a 3D axis, shifts _planeLevel by the configured offsets.
	 * _planeLevel is adjusted in place and _cross is written on every call, so each call adds to
	 * the previous values.
	 */
	protected void evaluateAxisCrossOffsets() {
		// Indexed as 3 ± |plane| with plane magnitudes 1..3. Lower limits sit at 2, 1, 0 and upper
		// limits at 4, 5, 6 for X, Y, Z. The sign of a plane value is ignored, and the array needs
		// at least seven entries.
		double[] workboxLimits = getWorkboxLimits();

		double deltaParallelOffset = 0.0;

		double deltaParallelPosition = 0.0;
		double deltaPerpendicularPosition = 0.0;

		double deltaParallelLength;
		double deltaPerpendicularLength;
		AttributeSourceModeEnum modeFirst;
		AttributeSourceModeEnum modeSecond;

		if(_firstCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
			modeFirst = _parallelCrossOffset.getLocalSourceMode();			
		}
		else {
			modeFirst = _firstCross.getLocalSourceMode();
		}

		if(_secondCross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
			modeSecond = _perpendicularCrossOffset.getLocalSourceMode();
		}
		else {
			modeSecond = _secondCross.getLocalSourceMode();
		}

		// A percentage of the extent along the reference plane. For an X-direction axis that plane
		// is _yPlane; for any other direction it is _xPlane. With |_yPlane| = 2 this is |limits[5]
		// - limits[1]|, e.g. 10 × 25 / 100 = 2.5.
		if (_parallelCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.WORKBOX_PERCENT) {
			if (_direction.getValue() == AxisDirectionEnum.X) {
				deltaParallelLength = Math.abs(workboxLimits[3 + Math.abs(_yPlane)] - workboxLimits[3 - Math.abs(_yPlane)]);
			}
			else {
				deltaParallelLength = Math.abs(workboxLimits[3 + Math.abs(_xPlane)] - workboxLimits[3 - Math.abs(_xPlane)]);
			}
			deltaParallelPosition = deltaParallelLength * _parallelCrossOffset.getValue().doubleValue() / 100.0;
		}
		else if ((_parallelCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.WORKBOX_PERCENT) || 
				(_parallelCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.WORKBOX)) {
			deltaParallelPosition = _parallelCrossOffset.getValue().doubleValue();
		}
		else {
			// The percentage is taken along a fixed axis instead, e.g. X uses |limits[4] -
			// limits[2]|. Any unit not matched above falls through to the Z extent.
			if (_parallelCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.X_WORKBOX_PERCENT) {
				deltaParallelLength = Math.abs(workboxLimits[4] - workboxLimits[2]);
			}
			else if (_parallelCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.Y_WORKBOX_PERCENT) {
				deltaParallelLength = Math.abs(workboxLimits[5] - workboxLimits[1]);
			}
			else {
				deltaParallelLength = Math.abs(workboxLimits[6] - workboxLimits[0]);			
			}

			deltaParallelPosition = deltaParallelLength * _parallelCrossOffset.getValue().doubleValue() / 100.0;
		}
		// The perpendicular offset is measured along the _zPlane reference. With |_zPlane| = 3 a
		// value of 10 over an extent of 40 gives 4.0.
		if (_perpendicularCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.WORKBOX_PERCENT) {
			deltaPerpendicularLength = Math.abs(workboxLimits[3 + Math.abs(_zPlane)] - workboxLimits[3 - Math.abs(_zPlane)]);
			deltaPerpendicularPosition = deltaPerpendicularLength * _perpendicularCrossOffset.getValue().doubleValue() / 100.0;
		}
		else if ((_perpendicularCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.WORKBOX_PERCENT) || 
				(_perpendicularCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.WORKBOX)) {
			deltaPerpendicularPosition = _perpendicularCrossOffset.getValue().doubleValue();
		}
		else {
			if (_perpendicularCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.X_WORKBOX_PERCENT) {
				deltaParallelLength = Math.abs(workboxLimits[4] - workboxLimits[2]);
			}
			else if (_perpendicularCrossOffsetUnits.getValue() == AxisOffsetUnitsEnum.Y_WORKBOX_PERCENT) {
				deltaParallelLength = Math.abs(workboxLimits[5] - workboxLimits[1]);
			}
			else {
				deltaParallelLength = Math.abs(workboxLimits[6] - workboxLimits[0]);			
			}

			deltaPerpendicularPosition = deltaParallelLength * _perpendicularCrossOffset.getValue().doubleValue() / 100.0;
		}

		// initialize _cross to the lower limit of the reference plane
		if (_cross.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
			// A cross that has already been set locally is kept and only offset below.
			if (_direction.getValue() == AxisDirectionEnum.X) {
				_cross.setValue(new Double(workboxLimits[3 - Math.abs(_yPlane)]));
			}
			else {
				_cross.setValue(new Double(workboxLimits[3 - Math.abs(_xPlane)]));
			}
		}
		// offset cross if requested
		if (_parallelCrossOffsetModifier.getValue() != AxisOffsetModifierEnum.NONE) {
			double minVal;
			double maxVal;
			// apply offset relative to axis orientation and size
			if (_direction.getValue() == AxisDirectionEnum.X) {
				minVal = workboxLimits[3 - Math.abs(_yPlane)];
				maxVal = workboxLimits[3 + Math.abs(_yPlane)];
			}
			else {
				minVal = workboxLimits[3 - Math.abs(_xPlane)];
				maxVal = workboxLimits[3 + Math.abs(_xPlane)];
			}

			boolean plusMode;

			// The midpoint of the reference extent. A cross on it gets the AUTO/AUTO_HALF
			// treatment below.
			double average = 0.5 * (minVal + maxVal);

			// With no local justification, one is derived from which half of the workbox the cross
			// lies in. It is stored with UNSET mode, so it is derived again on the next call. The
			// minVal < maxVal test keeps the choice correct when the limits are reversed.
			if (_justification.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
				if (minVal < maxVal) {
					if (_direction.getValue() == AxisDirectionEnum.X) {
						plusMode = !(ComparePrecision.reallyGreater(_cross.getValue().doubleValue(), average, 1.0));
					}
					else {
						plusMode = ComparePrecision.reallyGreater(_cross.getValue().doubleValue(), average, 1.0);
					}
				}
				else {
					if (_direction.getValue() == AxisDirectionEnum.X) {
						plusMode = !(ComparePrecision.reallySmaller(_cross.getValue().doubleValue(), average, 1.0));
					}
					else {
						plusMode = ComparePrecision.reallySmaller(_cross.getValue().doubleValue(), average, 1.0);
					}
				}
				if (plusMode) {
					_justification.setValue(AxisJustificationEnum.RIGHT, AttributeSourceModeEnum.UNSET);					
				}
				else {
					_justification.setValue(AxisJustificationEnum.LEFT, AttributeSourceModeEnum.UNSET);					
				}
			}
			else {
				// A locally set justification decides the direction: RIGHT moves the cross in
				// "plus" mode and anything else does not.
				if (_justification.getValue() == AxisJustificationEnum.RIGHT) {
					plusMode = true;
				}
				else {
					plusMode = false;
				}
			}

			if (ComparePrecision.reallyIdentical(_cross.getValue().doubleValue(), average, 1.0)) {
				// if we are at the center of the workbox
				if (_parallelCrossOffsetModifier.getValue() == AxisOffsetModifierEnum.AUTO_HALF) {
					// make the offset half of its original length
					deltaParallelPosition *= .5;
				}
				else if (_parallelCrossOffsetModifier.getValue() == AxisOffsetModifierEnum.AUTO) {
					// no offset at the center
					deltaParallelPosition = 0.0;
				}
			}

			// In modifier mode only the magnitude of the offset is used, and its direction comes
			// from plusMode. X-direction axes move the opposite way from the others.
			if (_direction.getValue() == AxisDirectionEnum.X) {
				if (plusMode) {
					_cross.setValue(new Double(_cross.getValue().doubleValue() - Math.abs(deltaParallelPosition)));					
				}
				else {
					_cross.setValue(new Double(_cross.getValue().doubleValue() + Math.abs(deltaParallelPosition)));					
				}
			}
			else {
				if (plusMode) {
					_cross.setValue(new Double(_cross.getValue().doubleValue() + Math.abs(deltaParallelPosition)));					
				}
				else {
					_cross.setValue(new Double(_cross.getValue().doubleValue() - Math.abs(deltaParallelPosition)));					
				}
			}
		}
		else {
			// apply the offset as given
			_cross.setValue(new Double(_cross.getValue().doubleValue() + deltaParallelPosition));
		}

		// The direction is picked from the side of the midpoint that _planeLevel lies on, using
		// the _zPlane limits.
		if (_perpendicularCrossOffsetModifier.getValue() != AxisOffsetModifierEnum.NONE) {
			// apply offset relative to axis orientation and size
			double minVal = workboxLimits[3 - Math.abs(_zPlane)];
			double maxVal = workboxLimits[3 + Math.abs(_zPlane)];
			double average = 0.5 * (minVal + maxVal);
			boolean plusMode;

			// plusMode is computed for a 2D axis as well but only used in the 3D branch.
			if (minVal < maxVal) {
				plusMode = !(ComparePrecision.reallyGreater(_planeLevel, average, 1.0));
			}
			else {
				plusMode = !(ComparePrecision.reallySmaller(_planeLevel, average, 1.0));
			}
			// only a three-dimensional axis has a plane level to offset
			if (_axisDimension.getValue() == AxisDimensionEnum.THREE_D) {
				if (ComparePrecision.reallyIdentical(_planeLevel, average, 1.0)) {
					// if we are at the center of the workbox
					if (_perpendicularCrossOffsetModifier.getValue() == AxisOffsetModifierEnum.AUTO_HALF) {
						// make the offset half of its original length
						deltaPerpendicularPosition *= .5;
					}
					else if (_perpendicularCrossOffsetModifier.getValue() == AxisOffsetModifierEnum.AUTO) {
						// no offset at the center
						deltaPerpendicularPosition = 0.0;
					}
				}

				if (plusMode) {
					_planeLevel -= Math.abs(deltaPerpendicularPosition);
				}
				else {
					_planeLevel += Math.abs(deltaPerpendicularPosition);
				}
			}
		}
		else {
			// apply offset to the plane level of a 3d axis
			if (_axisDimension.getValue() == AxisDimensionEnum.THREE_D) {
				// Without a modifier the signed offset is added unchanged. A 2D axis keeps its
				// plane level.
				_planeLevel += deltaPerpendicularPosition;				
			}
		}
	}

	/**
	 * Builds text extents with both margins set to zero.
	 */
	protected final void buildAxisTextExtents(PointFloat3 extent, TextHorizontalAlignmentEnum alignment, TextVerticalAlignmentEnum valignment,
			double characterHeightWorkbox, double characterWidthWorkbox, ArrayPointFloat3 axisExtents) {
		buildAxisTextExtentsWithMargins(extent, alignment, valignment, characterHeightWorkbox,  characterWidthWorkbox, 0.0, 0.0, axisExtents);
	}
}
