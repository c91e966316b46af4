package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

import java.awt.Color;

/**
 * This abstract base holds the label, unit and text attributes of an axis. Every setter writes
 * through the attribute and then calls sendUpdateNeeded, so the scene node is told to rebuild
 * after any effective change.
 */
public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent {

private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
/**
 * These position attributes accept null, which their setters store as UNSET. Their units live in
 * the separate enum attributes that follow.
 */
protected AttributeObject _firstUnitPosition;
protected AttributeObject _secondUnitPosition;
protected AttributeEnum _firstUnitPositionUnits;
protected AttributeEnum _secondUnitPositionUnits;
protected AttributeObject _firstTextPosition;
protected AttributeObject _secondTextPosition;
protected AttributeEnum _firstTextPositionUnits;
protected AttributeEnum _secondTextPositionUnits;
/**
 * Label attributes. The reset array in resetLabelProperties lists them in enum order, not in this
 * order.
 */
protected AttributeEnum _labelJustification;
protected AttributeNumber _labelSize;
protected AttributeNumber _labelTextAngle;
protected AttributeEnum _labelTextHorizontalAlignment;
protected AttributeEnum _labelTextVerticalAlignment;
protected AttributeEnum _labelTextJustification;
protected AttributeColor _labelTextColor;
protected AttributeEnum _labelColorStyle;

protected AttributeNumber _labelClearance;
protected AttributeString _labelFontFamily;
protected AttributeEnum _labelFontStyle;
protected AttributeEnum _labelFontWeight;
protected AttributeEnum _labelElement;
protected AttributeEnum _labelEnds;
protected AttributeEnum _behindAndObscuredLabels;
protected AttributeEnum _labelFiltering;
/**
 * Unit attributes. Their order in resetUnitProperties must match AxisUnitPropertyEnum.
 */
protected AttributeString _unitText;
protected AttributeEnum _unitJustification;
protected AttributeNumber _unitSize;
protected AttributeNumber _unitTextAngle;
protected AttributeEnum _unitTextHorizontalAlignment;
protected AttributeEnum _unitTextVerticalAlignment;
protected AttributeEnum _unitTextJustification;
protected AttributeColor _unitTextColor;
protected AttributeEnum _unitColorStyle;

protected AttributeNumber _unitClearance;
protected AttributeString _unitFontFamily;
protected AttributeEnum _unitFontStyle;
protected AttributeEnum _unitFontWeight;
protected AttributeEnum _unitElement;
/**
 * Text attributes. Nothing in this class resets them as a group.
 */
protected AttributeString _textText;
protected AttributeEnum _textJustification;
protected AttributeNumber _textSize;
protected AttributeNumber _textTextAngle;
protected AttributeEnum _restrictTextBillboardTextAngle;
protected AttributeEnum _restrictUnitBillboardTextAngle;
protected AttributeEnum _restrictLabelBillboardTextAngle;

//// Cached class literals
static Class bigDecimalClass;
static Class dateClass;
static Class axisClass;
static Class cachedClass4;

	/***************************************************************************
	 * Returns the status of the label element.
	 * @return the status of the label element
	 ***************************************************************************/
	final AxisElementStatusEnum getLabelElement() {
		// The cast fails with ClassCastException if the attribute holds any other type. The result
		// may be null when nothing is set.
		return (AxisElementStatusEnum) _labelElement.getValue();
	}

	/***************************************************************************
	 * Sets the status of the label element.
	 * @param labelElement the new Value of LabelElement
	 ***************************************************************************/
	final void setLabelElement(AxisElementStatusEnum labelElement) {
		// This is the pattern used by every setter in this class. The value is written when it
		// differs, or when the attribute is not yet SET_BY_USER. Setting a value equal to an
		// inherited or default one therefore still writes it, which leaves the attribute in
		// whatever mode setValue applies, and sends an update. Only a repeat of the user's own
		// value does nothing.
		if (getLabelElement() != labelElement ||
			(this._labelElement.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._labelElement.setValue(labelElement);
			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns whether to draw labels at the minimum and maximum label positions
	 * along the unit line.
	 * @return whether to draw labels at the minimum and maximum label positions
	 ***************************************************************************/
	final AxisElementEndsEnum getLabelEnds() {
		return (AxisElementEndsEnum) _labelEnds.getValue();
	}

	/***************************************************************************
	 * Sets whether to draw labels at the minimum and maximum label positions
	 * along the unit line.
	 * @param labelEnds the new Value of LabelEnds
	 ***************************************************************************/
	final void setLabelEnds(AxisElementEndsEnum labelEnds) {
		// A different constant, or any mode other than SET_BY_USER, writes the value and sends an
		// update.
		if (getLabelEnds() != labelEnds ||
			(this._labelEnds.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._labelEnds.setValue(labelEnds);
			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns whether to draw parts of labels that are behind or obscured.
	 * @return whether to draw parts of labels that are behind or obscured
	 ***************************************************************************/
	final AxisElementStatusEnum getBehindAndObscuredLabels() {
		return (AxisElementStatusEnum) _behindAndObscuredLabels.getValue();
	}

	/***************************************************************************
	 * Sets whether to draw parts of labels that are behind or obscured.
	 * @param behindAndObscuredLabels the new Value of BehindAndObscuredLabels
	 ***************************************************************************/
	final void setBehindAndObscuredLabels(
		AxisElementStatusEnum behindAndObscuredLabels) {
		// A different constant, or any mode other than SET_BY_USER, writes the value and sends an
		// update.
		if (getBehindAndObscuredLabels() != behindAndObscuredLabels ||
			(this._behindAndObscuredLabels.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._behindAndObscuredLabels.setValue(behindAndObscuredLabels);
			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the type of label filtering policy to use.
	 * @return the type of label filtering policy to use
	 ***************************************************************************/
	final LabelFilteringEnum getLabelFiltering() {
		return (LabelFilteringEnum) _labelFiltering.getValue();
	}

	/***************************************************************************
	 * Sets the type of label filtering policy to use.
	 * @param labelFiltering the new Value of LabelFiltering
	 ***************************************************************************/
	final void setLabelFiltering(LabelFilteringEnum labelFiltering) {
		// LabelFilteringEnum constants are compared by identity, and a non-user mode forces the
		// write.
		if (getLabelFiltering() != labelFiltering ||
			(this._labelFiltering.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._labelFiltering.setValue(labelFiltering);
			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Resets the specified label attribute to its default
	 * @param resetProperties AxisLabelsPropertyEnums identifying which property of labels to reset
	 ***************************************************************************/
	final void resetLabelProperties(
		AxisLabelsPropertyEnum resetProperties) {
	boolean valueChanged = false;
		// The array order must follow the numeric order of AxisLabelsPropertyEnum from SIZE to
		// FILTERING, because an enum value minus SIZE's value is the index used below. If SIZE has
		// value s, the value s+3 selects index 3, which is _labelFontWeight. This order differs
		// from the field declarations; inserting or moving an entry here, or in the enum, without
		// the other resets the wrong attribute.
		IAttribute[] allLabelAttributes =
			new IAttribute[] { _labelSize,
			_labelFontFamily,
			_labelFontStyle, _labelFontWeight, _labelTextAngle, _restrictLabelBillboardTextAngle, _labelJustification, _labelTextHorizontalAlignment,
			_labelTextVerticalAlignment, _labelTextJustification,
			_labelTextColor, _labelColorStyle, _labelClearance,
			_labelElement,
			_labelEnds, _labelFiltering};

		// The parameter type already guarantees an AxisLabelsPropertyEnum, so this test is false
		// only for null. A null argument therefore gets an IllegalArgumentException here rather
		// than a NullPointerException at the ALL comparison.
		if (!(resetProperties instanceof AxisLabelsPropertyEnum)) {
			throw new IllegalArgumentException(
				"Invalid reset property enumerator specified as argument");
		}
		// Figure out which properties to set according to the resetProperties value
		int lowerLimit,
			upperLimit;
		// ALL widens the range to every label property from SIZE to FILTERING, which is 16 entries
		// at indexes 0 to 15. Any other value resets exactly one attribute, because the lower and
		// upper limits are then equal.
		lowerLimit = ((resetProperties == AxisLabelsPropertyEnum.ALL) ?
			AxisLabelsPropertyEnum.SIZE.getValue() : resetProperties.getValue());
		upperLimit = ((resetProperties == AxisLabelsPropertyEnum.ALL) ?
			AxisLabelsPropertyEnum.FILTERING.getValue() : resetProperties.getValue());

		int minValue = AxisLabelsPropertyEnum.SIZE.getValue();

		// Each attribute is reset whatever its source mode, but only one that was SET_BY_USER
		// counts as a change. Resetting attributes that were all inherited or defaulted sends no
		// update.
		for (int i = lowerLimit; i <= upperLimit; i++) {
			if (!valueChanged &&
				(allLabelAttributes[i - minValue].getLocalSourceMode() ==
				AttributeSourceModeEnum.SET_BY_USER)) {
				valueChanged = true;
			}
			// Just reset the value, no matter what
			allLabelAttributes[i - minValue].resetValue();

		}
		// If the value of one or more properties have changed, send update needed
		if (valueChanged) {
			// One update covers the whole reset, however many attributes were changed.
			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the first unit position specification.
	 * @return the first unit position specification
	 ***************************************************************************/
	final Object getFirstUnitPosition() {
		// The result is null when the position was cleared by passing null to the setter.
		Object firstUnitPosition = _firstUnitPosition.getValue();

		return firstUnitPosition;
	}

	/***************************************************************************
	 * Sets the first unit position specification.
	 * @param firstUnitPosition the new Value of FirstUnitPosition
	 ***************************************************************************/
	final void setFirstUnitPosition(Object firstUnitPosition) {
		// Explicitly setting the value to null resets the source mode
		// back to UNSET, not SET_BY_USER.
		if (firstUnitPosition == null) {
			// Null is stored with the UNSET source mode instead of the mode setValue applies. An
			// update is sent only when the attribute was not already UNSET, so clearing an
			// attribute that is already clear is silent.
			if (this._firstUnitPosition.getLocalSourceMode() !=
				AttributeSourceModeEnum.UNSET) {
				// If the attribute is currently set, then set it to null with
				// an UNSET source mode
				this._firstUnitPosition.setValue(firstUnitPosition,
					AttributeSourceModeEnum.UNSET);

				this.sendUpdateNeeded();
			}
			else {
				// The null is still written while the attribute is already UNSET. This keeps the
				// stored value null and the mode UNSET, and no update is sent.
				this._firstUnitPosition.setValue(firstUnitPosition,
					AttributeSourceModeEnum.UNSET);
			}
		}
		else if (getFirstUnitPosition() != firstUnitPosition ||
			(this._firstUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._firstUnitPosition.setValue(firstUnitPosition);

			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the second unit position specification.
	 * @return the second unit position specification
	 ***************************************************************************/
	final Object getSecondUnitPosition() {
		// The result is null after the position has been cleared.
		Object secondUnitPosition = _secondUnitPosition.getValue();
		return secondUnitPosition;

	}

	/***************************************************************************
	 * Sets the second unit position specification.
	 * @param secondUnitPosition the new Value of SecondUnitPosition
	 ***************************************************************************/
	final void setSecondUnitPosition(Object secondUnitPosition) {
		// Explicitly setting the value to null resets the source mode
		// back to UNSET, not SET_BY_USER.
		if (secondUnitPosition == null) {
			// Null clears to UNSET, and only a transition away from another mode sends an update.
			if (this._secondUnitPosition.getLocalSourceMode() !=
				AttributeSourceModeEnum.UNSET) {
				this._secondUnitPosition.setValue(secondUnitPosition,
					AttributeSourceModeEnum.UNSET);

				this.sendUpdateNeeded();
			}
			else {
				// This branch leaves the attribute null and UNSET without sending an update.
				this._secondUnitPosition.setValue(secondUnitPosition,
					AttributeSourceModeEnum.UNSET);
			}
		}
		else if (this.getSecondUnitPosition() != secondUnitPosition ||
			(this._secondUnitPosition.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {

			this._secondUnitPosition.setValue(secondUnitPosition);

			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the units of the first unit position specification. See
	 * AxisCoordinateUnits.
	 * @return the units of the first unit position specification
	 ***************************************************************************/
	final AxisCoordinateUnitsEnum getFirstUnitPositionUnits() {
		return (AxisCoordinateUnitsEnum) _firstUnitPositionUnits.getValue();
	}

	/***************************************************************************
	 * Sets the units of the first unit position specification. See
	 * AxisCoordinateUnits.
	 * @param firstUnitPositionUnits the new Value of FirstUnitPositionUnits
	 ***************************************************************************/
	final void setFirstUnitPositionUnits(
		AxisCoordinateUnitsEnum firstUnitPositionUnits) {
		// Check if the new unit type is actually different from the cached one
		if (this.getFirstUnitPositionUnits() != firstUnitPositionUnits ||
			(this._firstUnitPositionUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._firstUnitPositionUnits.setValue(firstUnitPositionUnits);
			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the units of the second unit position specification. See
	 * AxisCoordinateUnits.
	 * @return the units of the second unit position specification
	 ***************************************************************************/
	final AxisCoordinateUnitsEnum getSecondUnitPositionUnits() {
		return (AxisCoordinateUnitsEnum) _secondUnitPositionUnits.getValue();
	}

	/***************************************************************************
	 * Sets the units of the second unit position specification. See
	 * AxisCoordinateUnits.
	 * @param secondUnitPositionUnits the new Value of SecondUnitPositionUnits
	 ***************************************************************************/
	final void setSecondUnitPositionUnits(
		AxisCoordinateUnitsEnum secondUnitPositionUnits) {
		// Check if the new unit type is actually different from the cached one
		if (this.getSecondUnitPositionUnits() != secondUnitPositionUnits ||
			(this._secondUnitPositionUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._secondUnitPositionUnits.setValue(secondUnitPositionUnits);
			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns whether the unit string is left justified, center justified, or
	 * right justified within the unit area.
	 * @return whether the unit string is left justified, center justified, or
	 *  right justified within the unit area
	 * @see AxisJustificationEnum
	 ***************************************************************************/
	final AxisJustificationEnum getUnitJustification() {
		return (AxisJustificationEnum) _unitJustification.getValue();
	}

	/***************************************************************************
	 * Sets whether the unit string is left justified, center justified, or right
	 * justified within the unit area.
	 * @param unitJustification the new Value of UnitJustification
	 * @see AxisJustificationEnum
	 ***************************************************************************/
	final void setUnitJustification(AxisJustificationEnum unitJustification) {
		if (this.getUnitJustification() != unitJustification ||
			(this._unitJustification.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._unitJustification.setValue(unitJustification);
			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the unit string.
	 * @return the unit string
	 ***************************************************************************/
	final String getUnitText() {
		return _unitText.getValue();
	}

	/***************************************************************************
	 * Sets the unit string.
	 * @param unitText the new Value of UnitText
	 ***************************************************************************/
	final void setUnitText(String unitText) {
		// Strings are compared by reference. An equal string in a different object still counts as
		// a change and sends an update.
		if (this.getUnitText() != unitText ||
			(this._unitText.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._unitText.setValue(unitText);
			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the size of the unit label string. See TextSize.
	 * @return the size of the unit label string
	 ***************************************************************************/
	final double getUnitSize() {
		AttributeNumber num = this._unitSize;
		// An attribute with no value reads as NaN rather than throwing.
		if (num.getValue() != null) {
			return (num.getValue().doubleValue());
		}
		return Double.NaN;
	}

	/***************************************************************************
	 * Sets the size of the unit label string. See TextSize.
	 * @param unitSize the new Value of UnitSize
	 ***************************************************************************/
	final void setUnitSize(double unitSize) {
		// NaN never equals anything, including another NaN. While the size is unset, or when NaN
		// is passed in, this test is always true, so the value is written and an update is sent.
		if (this.getUnitSize() != unitSize ||
			(this._unitSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			// The primitive is boxed because the attribute stores a Number object. A NaN argument
			// is stored as a Double holding NaN.
			this._unitSize.setValue(new Double(unitSize));
			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the angle at which the unit string is drawn.
	 * @return the angle at which the unit string is drawn
	 ***************************************************************************/
	final double getUnitTextAngle() {
		AttributeNumber num = this._unitTextAngle;
		if (num.getValue() != null) {
			return (num.getValue().doubleValue());
		}
		return Double.NaN;
	}

	/***************************************************************************
	 * Sets the angle at which the unit string is drawn.
	 * @param unitTextAngle the new Value of UnitTextAngle
	 ***************************************************************************/
	final void setUnitTextAngle(double unitTextAngle) {
		// When the angle is unset the getter returns NaN, which compares unequal to every
		// argument. A call then always writes and sends an update.
		if (this.getUnitTextAngle() != unitTextAngle ||
			(this._unitTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			// The angle is boxed for the Number attribute, and NaN is stored as is.
			this._unitTextAngle.setValue(new Double(unitTextAngle));
			this.sendUpdateNeeded();
		}
	}

  /***************************************************************************
   * Returns whether to restrict the text angle for the unit string when drawn
   * in a billboarded orientation.
   *
   * @return whether to restrict the text angle for the unit string when drawn
   * in a billboarded orientation
   ***************************************************************************/
  final BillboardTextAngleRangeEnum getRestrictUnitBillboardTextAngle() {
    return (BillboardTextAngleRangeEnum) _restrictUnitBillboardTextAngle.
        getValue();
  }

  /***************************************************************************
   * Sets whether to restrict the text angle for the unit string when drawn
   * in a billboarded orientation.
   *
   * @param restrictUnitBillboardTextAngle the new restrict unit text angle property.
   ***************************************************************************/
  final void setRestrictUnitBillboardTextAngle(BillboardTextAngleRangeEnum
                                               restrictUnitBillboardTextAngle) {
    // The write also happens when the constant is unchanged but the attribute is still inherited
    // or defaulted.
    if (this.getRestrictUnitBillboardTextAngle() !=
        restrictUnitBillboardTextAngle ||
        (this._restrictUnitBillboardTextAngle.getLocalSourceMode() !=
         AttributeSourceModeEnum.SET_BY_USER)) {
      this._restrictUnitBillboardTextAngle.setValue(
          restrictUnitBillboardTextAngle);
      this.sendUpdateNeeded();
    }
  }

	/***************************************************************************
	 * Returns the horizontal alignment of the unit string. See
	 * TextHorizontalAlignmentEnum for information on each option.
	 * @return the horizontal alignment of the unit string
	 ***************************************************************************/
	final TextHorizontalAlignmentEnum getUnitTextHorizontalAlignment() {
		return (TextHorizontalAlignmentEnum) _unitTextHorizontalAlignment.
			getValue();
	}

	/***************************************************************************
	 * Sets the horizontal alignment of the unit string. See
	 * TextHorizontalAlignmentEnum for information on each option.
	 * @param unitTextHorizontalAlignment the new Value of
	 *  UnitTextHorizontalAlignment
	 ***************************************************************************/
	final void setUnitTextHorizontalAlignment(
		TextHorizontalAlignmentEnum unitTextHorizontalAlignment) {
		if (this.getUnitTextHorizontalAlignment() != unitTextHorizontalAlignment ||
			(this._unitTextHorizontalAlignment.getLocalSourceMode() !=
			AttributeSourceModeEnum.SET_BY_USER)) {
			this._unitTextHorizontalAlignment.setValue(unitTextHorizontalAlignment);
			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the vertical alignment of the unit string. See
	 * TextVerticalAlignmentEnum for information on each option.
	 * @return the vertical alignment of the unit string
	 ***************************************************************************/
	final TextVerticalAlignmentEnum getUnitTextVerticalAlignment() {
		return (TextVerticalAlignmentEnum) _unitTextVerticalAlignment.getValue();
	}

	/***************************************************************************
	 * Sets the vertical alignment of the unit string. See
	 * TextVerticalAlignmentEnum for information on each option.
	 * @param unitTextVerticalAlignment the new Value of UnitTextVerticalAlignment
	 ***************************************************************************/
	final void setUnitTextVerticalAlignment(
		TextVerticalAlignmentEnum unitTextVerticalAlignment) {
		if (this.getUnitTextVerticalAlignment() != unitTextVerticalAlignment ||
			(this._unitTextVerticalAlignment.getLocalSourceMode() !=
			AttributeSourceModeEnum.SET_BY_USER)) {
			this._unitTextVerticalAlignment.setValue(unitTextVerticalAlignment);

			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the justification of the unit string. See TextJustificationEnum
	 * for information on each option.
	 * @return the justification of the unit string
	 ***************************************************************************/
	final TextJustificationEnum getUnitTextJustification() {
		return (TextJustificationEnum) _unitTextJustification.getValue();
	}

	/***************************************************************************
	 * Sets the justification of the unit string. See TextJustificationEnum
	 * for information on each option.
	 * @param unitTextJustification the new Value of UnitTextJustification
	 ***************************************************************************/
	final void setUnitTextJustification(
		TextJustificationEnum unitTextJustification) {
		if (this.getUnitTextJustification() != unitTextJustification ||
			(this._unitTextJustification.getLocalSourceMode() !=
			AttributeSourceModeEnum.SET_BY_USER)) {
			this._unitTextJustification.setValue(unitTextJustification);

			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the color of the unit string.
	 * @return the color of the unit string
	 ***************************************************************************/
	final java.awt.Color getUnitTextColor() {
		return _unitTextColor.getValue();
	}

	/***************************************************************************
	 * Sets the color of the unit string.
	 * @param unitTextColor the new Value of UnitTextColor
	 ***************************************************************************/
	final void setUnitTextColor(java.awt.Color unitTextColor) {
		// The current colour is read before the write, so the comparison uses the old value.
		Color currentColor = this.getUnitTextColor();
		// A null current colour is handled first, so equals is never called on null. A null
		// argument makes equals return false, so it is written.
		if (currentColor == null || !currentColor.equals(unitTextColor) ||
			(this._unitTextColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._unitTextColor.setValue(unitTextColor);
			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns whether the unit string is drawn using the color specified by the
	 * Color attribute, or whether it is drawn using the same color as the line.
	 * An AxisColorStyleEnum of COLOR instructs the Axis to draw the unit string
	 * using the color specified by the Color attribute. An AxisColorStyleEnum of
	 * LINECOLOR instructs the Axis to draw the unit string using the same color
	 * as the line.
	 * @return whether the unit string is drawn using the color specified by the
	 *  Color attribute, or whether it is drawn using the same color as the line
	 * @see AxisColorStyleEnum
	 ***************************************************************************/
	final AxisColorStyleEnum getUnitColorStyle() {
		return (AxisColorStyleEnum) _unitColorStyle.getValue();
	}

	/***************************************************************************
	 * Sets whether the unit string is drawn using the color specified by the
	 * Color attribute, or whether it is drawn using the same color as the line.
	 * An AxisColorStyleEnum of COLOR instructs the Axis to draw the unit string
	 * using the color specified by the Color attribute. An AxisColorStyleEnum of
	 * LINECOLOR instructs the Axis to draw the unit string using the same color
	 * as the line.
	 * @param unitColorStyle the new Value of UnitColorStyle
	 * @see AxisColorStyleEnum
	 ***************************************************************************/
	final void setUnitColorStyle(AxisColorStyleEnum unitColorStyle) {
		if (this.getUnitColorStyle() != unitColorStyle ||
			(this._unitColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._unitColorStyle.setValue(unitColorStyle);

			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the clearance of the unit string. See TextSize.
	 * @return the clearance of the unit string
	 ***************************************************************************/
	final double getUnitClearance() {
		AttributeNumber num = this._unitClearance;
		if (num.getValue() != null) {
			return (num.getValue().doubleValue());
		}
		return Double.NaN;
	}

	/***************************************************************************
	 * Sets the clearance of the unit string. See TextSize.
	 * @param unitClearance the new Value of UnitClearance
	 ***************************************************************************/
	final void setUnitClearance(double unitClearance) {
		// NaN from an unset clearance makes this test true for every argument.
		if (this.getUnitClearance() != unitClearance ||
			(this._unitClearance.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			// The clearance is boxed for the Number attribute, and NaN is stored as is.
			this._unitClearance.setValue(new Double(unitClearance));

			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the font family of the unit string.
	 * @return the font family of the unit string
	 ***************************************************************************/
	final String getUnitFontFamily() {
		return _unitFontFamily.getValue();
	}

	/***************************************************************************
	 * Sets the font family of the unit string.
	 * @param unitFontFamily the new Value of UnitFontFamily
	 ***************************************************************************/
	final void setUnitFontFamily(String unitFontFamily) {
		// The comparison is by reference, so an equal family name in a different String object is
		// written again.
		if (this.getUnitFontFamily() != unitFontFamily ||
			(this._unitFontFamily.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._unitFontFamily.setValue(unitFontFamily);

			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the font style of the unit string. See FontStyleEnum for more
	 * information about this attribute.
	 * @return the font style of the unit string
	 ***************************************************************************/
	final FontStyleEnum getUnitFontStyle() {
		return ((FontStyleEnum) _unitFontStyle.getValue());
	}

	/***************************************************************************
	 * Sets the font style of the unit string. See FontStyleEnum for more
	 * information about this attribute.
	 * @param unitFontStyle the new Value of UnitFontStyle
	 ***************************************************************************/
	final void setUnitFontStyle(FontStyleEnum unitFontStyle) {
		if (this.getUnitFontStyle() != unitFontStyle ||
			(this._unitFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._unitFontStyle.setValue(unitFontStyle);

			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the weight of the font used to draw the unit text.
	 * @return the weight of the font used to draw the unit text
	 ***************************************************************************/
	final FontWeightEnum getUnitFontWeight() {
		return ((FontWeightEnum) _unitFontWeight.getValue());
	}

	/***************************************************************************
	 * Sets the weight of the font used to draw the unit text.
	 * @param unitFontWeight the new Value of UnitFontWeight
	 ***************************************************************************/
	final void setUnitFontWeight(FontWeightEnum unitFontWeight) {
		if (this.getUnitFontWeight() != unitFontWeight ||
			(this._unitFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._unitFontWeight.setValue(unitFontWeight);

			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the status of the unit element.
	 * @return the status of the unit element
	 ***************************************************************************/
	final AxisElementStatusEnum getUnitElement() {
		return (AxisElementStatusEnum) _unitElement.getValue();
	}

	/***************************************************************************
	 * Sets the status of the unit element.
	 * @param unitElement the new Value of UnitElement
	 ***************************************************************************/
	final void setUnitElement(AxisElementStatusEnum unitElement) {
		if (this.getUnitElement() != unitElement ||
			(this._unitElement.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._unitElement.setValue(unitElement);

			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Resets the specified unit attribute to its default
	 * @param resetProperty AxisUnitPropertyEnums identifying which property to reset
	 ***************************************************************************/
	final void resetUnitProperties(AxisUnitPropertyEnum resetProperty) {
		boolean valueChanged = false;
		// The array order must follow the numeric order of AxisUnitPropertyEnum from
		// FIRST_POSITION to ELEMENT, because an enum value minus FIRST_POSITION's value is the
		// index used below. There are 19 entries, so ALL covers indexes 0 to 18. If FIRST_POSITION
		// has value f, the value f+4 selects _unitText.
		IAttribute[] allUnitAttributes = {
			_firstUnitPosition,
			_secondUnitPosition,
			_firstUnitPositionUnits,
			_secondUnitPositionUnits,
			_unitText,
			_unitSize,
			_unitFontFamily,
			_unitFontStyle,
			_unitFontWeight,
			_unitTextAngle,
      _restrictUnitBillboardTextAngle,
			_unitJustification,
			_unitTextHorizontalAlignment,
			_unitTextVerticalAlignment,
			_unitTextJustification,
			_unitTextColor,
			_unitColorStyle,
			_unitClearance,
			_unitElement};

		// This test is false only for null, so a null argument gets an IllegalArgumentException.
		if (!(resetProperty instanceof AxisUnitPropertyEnum)) {
			throw new IllegalArgumentException(
				"Invalid reset property enumerator specified as argument");
		}
		int lowerLimit,
			upperLimit;
		// ALL covers FIRST_POSITION through ELEMENT. Any other value gives equal limits, so one
		// attribute is reset.
		lowerLimit = ((resetProperty == AxisUnitPropertyEnum.ALL) ?
			AxisUnitPropertyEnum.FIRST_POSITION.getValue() : resetProperty.getValue());
		upperLimit = ((resetProperty == AxisUnitPropertyEnum.ALL) ?
			AxisUnitPropertyEnum.ELEMENT.getValue() : resetProperty.getValue());
		int minValue = AxisUnitPropertyEnum.FIRST_POSITION.getValue();

		// Only attributes that were SET_BY_USER mark a change. The reset itself runs for every
		// index in the range.
		for (int i = lowerLimit; i <= upperLimit; i++) {
			if (!valueChanged &&
				(allUnitAttributes[i - minValue].getLocalSourceMode() ==
				AttributeSourceModeEnum.SET_BY_USER)) {
				valueChanged = true;
			}
			// Reset the value, no matter what
			allUnitAttributes[i - minValue].resetValue();
		}
		// If the value of one or more properties has changed, send update needed
		if (valueChanged) {
			// One update covers the whole reset range.
			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the first text position specification.
	 * @return the first text position specification
	 ***************************************************************************/
	final Object getFirstTextPosition() {
		// The result is null after the position has been cleared.
		Object firstTextPosition = _firstTextPosition.getValue();
		return firstTextPosition;

	}

	/***************************************************************************
	 * Sets the first text position specification.
	 * @param firstTextPosition the new Value of FirstTextPosition
	 ***************************************************************************/
	final void setFirstTextPosition(Object firstTextPosition) {
		// Explicitly setting the value to null resets the source mode
		// back to UNSET, not SET_BY_USER.
		if (firstTextPosition == null) {
			// Null clears to UNSET, and an update is sent only if the attribute was set before.
			if (this._firstTextPosition.getLocalSourceMode() !=
				AttributeSourceModeEnum.UNSET) {
				// If the attribute is currently set, then set it to null with
				// an UNSET source mode
				this._firstTextPosition.setValue(firstTextPosition,
					AttributeSourceModeEnum.UNSET);

				this.sendUpdateNeeded();
			}
			else {
				// The attribute is already UNSET, so the null is rewritten with no update.
				this._firstTextPosition.setValue(firstTextPosition,
					AttributeSourceModeEnum.UNSET);
			}
		}
		else if (this.getFirstTextPosition() != firstTextPosition ||
			(this._firstTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._firstTextPosition.setValue(firstTextPosition);

			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the second text position specification.
	 * @return the second text position specification
	 ***************************************************************************/
	final Object getSecondTextPosition() {
		// The result is null after the position has been cleared.
		Object secondTextPosition = _secondTextPosition.getValue();
		return secondTextPosition;

	}

	/***************************************************************************
	 * Sets the second text position specification.
	 * @param secondTextPosition the new Value of SecondTextPosition
	 ***************************************************************************/
	final void setSecondTextPosition(Object secondTextPosition) {
		// Explicitly setting the value to null resets the source mode
		// back to UNSET, not SET_BY_USER.
		if (secondTextPosition == null) {
			// Null clears to UNSET, and an update is sent only if the attribute was set before.
			if (this._secondTextPosition.getLocalSourceMode() !=
				AttributeSourceModeEnum.UNSET) {
				// If the attribute is currently set, then set it to null with
				// an UNSET source mode
				this._secondTextPosition.setValue(secondTextPosition,
					AttributeSourceModeEnum.UNSET);

				this.sendUpdateNeeded();
			}
			else {
				// The attribute is already UNSET, so the null is rewritten with no update.
				this._secondTextPosition.setValue(secondTextPosition,
					AttributeSourceModeEnum.UNSET);
			}
		}
		else if (this.getSecondTextPosition() != secondTextPosition ||
			(this._secondTextPosition.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._secondTextPosition.setValue(secondTextPosition);

			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the units of the first text position specification. See
	 * AxisCoordinateUnitsEnum.
	 * @return the units of the first text position specification
	 ***************************************************************************/
	final AxisCoordinateUnitsEnum getFirstTextPositionUnits() {
		return (AxisCoordinateUnitsEnum) _firstTextPositionUnits.getValue();
	}

	/***************************************************************************
	 * Sets the units of the first text position specification. See
	 * AxisCoordinateUnitsEnum.
	 * @param firstTextPositionUnits the new Value of FirstTextPositionUnits
	 ***************************************************************************/
	final void setFirstTextPositionUnits(
		AxisCoordinateUnitsEnum firstTextPositionUnits) {
		if (this.getFirstTextPositionUnits() != firstTextPositionUnits ||
			(this._firstTextPositionUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._firstTextPositionUnits.setValue(firstTextPositionUnits);

			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the units of the second text position specification. See
	 * AxisCoordinateUnitsEnum.
	 * @return the units of the second text position specification
	 ***************************************************************************/
	final AxisCoordinateUnitsEnum getSecondTextPositionUnits() {
		return (AxisCoordinateUnitsEnum) _secondTextPositionUnits.getValue();
	}

	/***************************************************************************
	 * Sets the units of the second text position specification. See
	 * AxisCoordinateUnitsEnum.
	 * @param secondTextPositionUnits the new Value of SecondTextPositionUnits
	 ***************************************************************************/
	final void setSecondTextPositionUnits(
		AxisCoordinateUnitsEnum secondTextPositionUnits) {
		if (this.getSecondTextPositionUnits() != secondTextPositionUnits ||
			(this._secondTextPositionUnits.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._secondTextPositionUnits.setValue(secondTextPositionUnits);

			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns whether the text string is left justified, center justified, or
	 * right justified within the unit area. See AxisJustificationEnum.
	 * @return whether the text string is left justified, center justified, or
	 * right justified within the unit area
	 ***************************************************************************/
	final AxisJustificationEnum getTextJustification() {
		return (AxisJustificationEnum) _textJustification.getValue();
	}

	/***************************************************************************
	 * Sets whether the text string is left justified, center justified, or right
	 * justified within the unit area. See AxisJustificationEnum.
	 * @param textJustification the new Value of TextJustification
	 ***************************************************************************/
	final void setTextJustification(AxisJustificationEnum textJustification) {
		if (this.getTextJustification() != textJustification ||
			(this._textJustification.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._textJustification.setValue(textJustification);

			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the text string attribute.
	 * @return the text string attribute
	 ***************************************************************************/
	final String getTextText() {
		return _textText.getValue();
	}

	/***************************************************************************
	 * Sets the text string attribute.
	 * @param textText the new Value of TextText
	 ***************************************************************************/
	final void setTextText(String textText) {
		// The comparison is by reference, so an equal string in a different object is written
		// again and sends an update.
		if (this.getTextText() != textText ||
			(this._textText.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			this._textText.setValue(textText);

			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the size of the text label string. See TextSize.
	 * @return the size of the text label string
	 ***************************************************************************/
	final double getTextSize() {
		AttributeNumber num = this._textSize;
		if (num.getValue() != null) {
			return (num.getValue().doubleValue());
		}
		return Double.NaN;
	}

	/***************************************************************************
	 * Sets the size of the text label string. See TextSize.
	 * @param textSize the new Value of TextSize
	 ***************************************************************************/
	final void setTextSize(double textSize) {
		// NaN from an unset size makes this test true for every argument.
		if (this.getTextSize() != textSize ||
			(this._textSize.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			// The size is boxed for the Number attribute, and NaN is stored as is.
			this._textSize.setValue(new Double(textSize));

			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns the angle at which the text string is drawn.
	 * @return the angle at which the text string is drawn
	 ***************************************************************************/
	final double getTextTextAngle() {
		AttributeNumber num = this._textTextAngle;
		if (num.getValue() != null) {
			return (num.getValue().doubleValue());
		}
		return Double.NaN;
	}

	/***************************************************************************
	 * Sets the angle at which the text string is drawn.
	 * @param textTextAngle the new Value of TextTextAngle
	 ***************************************************************************/
	final void setTextTextAngle(double textTextAngle) {
		// NaN from an unset angle makes this test true for every argument.
		if (this.getTextTextAngle() != textTextAngle ||
			(this._textTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)) {
			// The angle is boxed for the Number attribute, and NaN is stored as is.
			this._textTextAngle.setValue(new Double(textTextAngle));

			this.sendUpdateNeeded();
		}
	}

	/***************************************************************************
	 * Returns whether to restrict the text angle for the text string when drawn
	 * in a billboarded orientation.
	 *
	 * @return whether to restrict the text angle for the text string when drawn
	 * in a billboarded orientation
	 ***************************************************************************/
	final BillboardTextAngleRangeEnum getRestrictTextBillboardTextAngle() {
		// The cast fails if the attribute holds another type. The result is null when nothing is
		// set.
		return (BillboardTextAngleRangeEnum) _restrictTextBillboardTextAngle.
			getValue();
	}
}
