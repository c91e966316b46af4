package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import java.util.Vector;

/**
 * Abstract base for discrete axes. It holds the hierarchical scale flag and the label level data,
 * and provides one validation pass over the axis attributes. When _hierarchicalScale is set,
 * labels are grouped by level and each level's own label attributes are validated too.
 */
public abstract class DiscreteAxisBase extends AxisBase {
	/**
	 * When true, doSimpleRangeChecking also validates _hierarchicalLayout and every label level.
	 * When false, both are ignored.
	 */
	protected boolean _hierarchicalScale;

	private Vector labelLevels;
	/**
	 * Its size sets how many label levels doSimpleRangeChecking walks. It must therefore be
	 * non-null before that method runs on an axis with _hierarchicalScale set.
	 */
	private Vector labelStrings;

	private AttributeString labelFormat;
	protected AttributeEnum _hierarchicalLayout;
	/**
	 * _labelFitting and _labelRotation are validated whether or not _hierarchicalScale is set.
	 * Both must be non-null before doSimpleRangeChecking runs.
	 */
	protected AttributeEnum _labelFitting;
	protected AttributeEnum _labelRotation;

	/**
	 * Check validity of many attribute settings.
	 */
	protected final void doSimpleRangeChecking() {
		// Checks run in a fixed order and the first failing one throws. Later attributes are not
		// examined, so one call reports at most one error. Every check skips an attribute whose
		// local source mode is UNSET, so only values set locally on this object are validated
		// here. Enum-typed checks use instanceof, so the value must be an instance of the named
		// class; a value of another type fails even if its text matches. The exception gets the
		// offending value as text and the attribute name.
		if (_axisOrder.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_axisOrder.getValue() instanceof AxisOrderEnum)) {
			throwAxisException(165, _axisOrder.getValue().toString(), _axisOrder
					.getName());
		}
		if (_axisScope.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_axisScope.getValue() instanceof AxisScopeEnum)) {
			throwAxisException(166, _axisScope.getValue().toString(), _axisScope
					.getName());
		}
		if (_justification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_justification.getValue() instanceof AxisJustificationEnum)) {
			// The axis, label, unit and text justification attributes all require
			// AxisJustificationEnum, but each reports its own code. The label one reuses 38 for
			// levels.
			throwAxisException(33, _justification.getValue().toString(), _justification
					.getName());
		}
		if (_scaleResolution.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_scaleResolution.getValue() instanceof AxisScaleResolutionEnum)) {
			throwAxisException(34, _scaleResolution.getValue()
					.toString(), _scaleResolution.getName());
		}
		if (_textMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_textMode.getValue() instanceof TextModeEnum)) {
			throwAxisException(109, _textMode.getValue().toString(), _textMode
					.getName());
		}

		if (_billboardTextSizeMode.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_billboardTextSizeMode.getValue() instanceof BillboardTextSizeModeEnum)) {
			throwAxisException(207, _billboardTextSizeMode
					.getValue().toString(), _billboardTextSizeMode.getName());
		}

		// DOMAIN is an AxisColorMapValueEnum but is still rejected here. A value passes only if it
		// belongs to that enum and is not DOMAIN.
		if (_colorMapValue.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !((_colorMapValue.getValue() instanceof AxisColorMapValueEnum) && (_colorMapValue.getValue() != AxisColorMapValueEnum.DOMAIN))) {
			throwAxisException(180, _colorMapValue.getValue().toString(), _colorMapValue
					.getName());
		}

		if (_axleColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_axleColorStyle.getValue() instanceof AxisColorStyleEnum)) {
			throwAxisException(35, _axleColorStyle.getValue()
					.toString(), _axleColorStyle.getName());
		}
		if (_axleElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_axleElement.getValue() instanceof AxisElementStatusEnum)) {
			throwAxisException(36, _axleElement.getValue().toString(),
					_axleElement.getName());
		}
		// Integer styles are rejected only when negative. No upper bound is checked, so any
		// non-negative int is accepted by this method. The tick mark and tick line styles below
		// follow the same rule.
		if (_axleStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET && _axleStyle.getValue().intValue() < 0) {
			throwAxisException(104, Integer.toString(_axleStyle.getValue()
					.intValue()), _axleStyle.getName());
		}
		// Only negative values are rejected, so zero passes. NaN also passes, because any
		// comparison with NaN is false. The same holds for every "< 0" test on a double value in
		// this method.
		if (_axleWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET && _axleWidth.getValue().doubleValue() < 0) {
			throwAxisException(37, Double.toString(_axleWidth.getValue()
					.doubleValue()), _axleWidth.getName());
		}

		// Because of the && order, _hierarchicalLayout is never read on a flat scale. Any local
		// value there passes unchecked, and this method does not dereference the field at all in
		// that case.
		if (_hierarchicalScale && _hierarchicalLayout.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_hierarchicalLayout.getValue() instanceof AxisHierarchicalLayoutEnum)) {
			throwAxisException(198, _hierarchicalLayout.getValue()
					.toString(), _hierarchicalLayout.getName());
		}

		if (_majorTickMarkJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_majorTickMarkJustification.getValue() instanceof AxisTickMarkJustificationEnum)) {
			throwAxisException(70, _majorTickMarkJustification
					.getValue().toString(), _majorTickMarkJustification.getName());
		}

		if (_majorTickMarkColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_majorTickMarkColorStyle.getValue() instanceof AxisColorStyleEnum)) {
			throwAxisException(74, _majorTickMarkColorStyle
					.getValue().toString(), _majorTickMarkColorStyle.getName());
		}

		if (_majorTickMarkElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_majorTickMarkElement.getValue() instanceof AxisElementStatusEnum)) {
			throwAxisException(77, _majorTickMarkElement.getValue()
					.toString(), _majorTickMarkElement.getName());
		}

		if (_majorTickMarkEnds.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_majorTickMarkEnds.getValue() instanceof AxisElementEndsEnum)) {
			throwAxisException(78, _majorTickMarkEnds.getValue()
					.toString(), _majorTickMarkEnds.getName());
		}

		if (_majorTickMarkLength.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& _majorTickMarkLength.getValue().doubleValue() < 0) {
			throwAxisException(73, Double.toString(_majorTickMarkLength
					.getValue().doubleValue()), _majorTickMarkLength.getName());
		}

		if (_majorTickMarkStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& _majorTickMarkStyle.getValue().intValue() < 0) {
			throwAxisException(105, Integer.toString(_majorTickMarkStyle
					.getValue().intValue()), _majorTickMarkStyle.getName());
		}

		if (_majorTickMarkWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& _majorTickMarkWidth.getValue().doubleValue() < 0) {
			throwAxisException(75, Double.toString(_majorTickMarkWidth
					.getValue().doubleValue()), _majorTickMarkWidth.getName());
		}

		if (_majorTickMarkClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& _majorTickMarkClearance.getValue().doubleValue() < 0) {
			throwAxisException(76, Double
					.toString(_majorTickMarkClearance.getValue().doubleValue()), _majorTickMarkClearance.getName());
		}

		if (_minorTickMarkJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_minorTickMarkJustification.getValue() instanceof AxisTickMarkJustificationEnum)) {
			throwAxisException(79, _minorTickMarkJustification
					.getValue().toString(), _minorTickMarkJustification.getName());
		}

		if (_minorTickMarkRange.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_minorTickMarkRange.getValue() instanceof AxisMinorTickMarkRangeEnum)) {
			throwAxisException(80, _minorTickMarkRange.getValue()
					.toString(), _minorTickMarkRange.getName());
		}

		if (_minorTickMarkColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_minorTickMarkColorStyle.getValue() instanceof AxisColorStyleEnum)) {
			throwAxisException(83, _minorTickMarkColorStyle
					.getValue().toString(), _minorTickMarkColorStyle.getName());
		}

		if (_minorTickMarkElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_minorTickMarkElement.getValue() instanceof AxisElementStatusEnum)) {
			throwAxisException(86, _minorTickMarkElement.getValue()
					.toString(), _minorTickMarkElement.getName());
		}

		// The frequency is tested against the bounds 1 and 100 through isOutsideRange, unlike the
		// other numbers here, which only need to be non-negative. Whether 1 and 100 themselves are
		// accepted is decided by that helper.
		if (_minorTickMarkFrequency.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& isOutsideRange(_minorTickMarkFrequency.getValue().intValue(), 1, 100)) {
			throwAxisException(81, Integer
					.toString(_minorTickMarkFrequency.getValue().intValue()), _minorTickMarkFrequency.getName());
		}

		if (_minorTickMarkLength.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& _minorTickMarkLength.getValue().doubleValue() < 0) {
			throwAxisException(82, Double.toString(_minorTickMarkLength
					.getValue().doubleValue()), _minorTickMarkLength.getName());
		}

		if (_minorTickMarkStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& _minorTickMarkStyle.getValue().intValue() < 0) {
			throwAxisException(106, Integer.toString(_minorTickMarkStyle
					.getValue().intValue()), _minorTickMarkStyle.getName());
		}

		if (_minorTickMarkWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& _minorTickMarkWidth.getValue().doubleValue() < 0) {
			throwAxisException(84, Double.toString(_minorTickMarkWidth
					.getValue().doubleValue()), _minorTickMarkWidth.getName());
		}

		if (_minorTickMarkClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& _minorTickMarkClearance.getValue().doubleValue() < 0) {
			throwAxisException(85, Double
					.toString(_minorTickMarkClearance.getValue().doubleValue()), _minorTickMarkClearance.getName());
		}

		// The label, unit and text billboard angle restrictions, and each label level's, all share
		// code 179. Only the attribute name tells them apart.
		if (_restrictLabelBillboardTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_restrictLabelBillboardTextAngle.getValue() instanceof BillboardTextAngleRangeEnum)) {
			throwAxisException(179,
					_restrictLabelBillboardTextAngle.getValue().toString(), _restrictLabelBillboardTextAngle
							.getName());
		}

		if (_labelFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_labelFontStyle.getValue() instanceof FontStyleEnum)) {
			throwAxisException(98, _labelFontStyle.getValue().toString(),
					_labelFontStyle.getName());
		}

		if (_labelFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_labelFontWeight.getValue() instanceof FontWeightEnum)) {
			throwAxisException(99, _labelFontWeight.getValue().toString(),
					_labelFontWeight.getName());
		}

		if (_labelJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_labelJustification.getValue() instanceof AxisJustificationEnum)) {
			throwAxisException(38,
					_labelJustification.getValue().toString(), _labelJustification.getName());
		}

		if (_labelTextHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_labelTextHorizontalAlignment.getValue() instanceof TextHorizontalAlignmentEnum)) {
			throwAxisException(41,
					_labelTextHorizontalAlignment.getValue().toString(), _labelTextHorizontalAlignment.getName());
		}

		if (_labelTextVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_labelTextVerticalAlignment.getValue() instanceof TextVerticalAlignmentEnum)) {
			throwAxisException(42,
					_labelTextVerticalAlignment.getValue().toString(), _labelTextVerticalAlignment.getName());
		}

		if (_labelTextJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_labelTextJustification.getValue() instanceof TextJustificationEnum)) {
			throwAxisException(194,
					_labelTextJustification.getValue().toString(), _labelTextJustification.getName());
		}

		if (_labelColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_labelColorStyle.getValue() instanceof AxisColorStyleEnum)) {
			throwAxisException(43,
					_labelColorStyle.getValue().toString(), _labelColorStyle.getName());
		}

		if (_labelFitting.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_labelFitting.getValue() instanceof AxisLabelFittingEnum)) {
			throwAxisException(160,
					_labelFitting.getValue().toString(), _labelFitting.getName());
		}

		if (_labelElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_labelElement.getValue() instanceof AxisElementStatusEnum)) {
			throwAxisException(47,
					_labelElement.getValue().toString(), _labelElement.getName());
		}

		if (_labelEnds.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_labelEnds.getValue() instanceof AxisElementEndsEnum)) {
			throwAxisException(48, _labelEnds.getValue().toString(),
					_labelEnds.getName());
		}

		if (_labelSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& _labelSize.getValue().doubleValue() < 0) {
			throwAxisException(39,
					Double.toString(_labelSize.getValue().doubleValue()), _labelSize.getName());
		}

		if (_labelClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& _labelClearance.getValue().doubleValue() < 0) {
			throwAxisException(40, Double.toString(_labelClearance
					.getValue().doubleValue()), _labelClearance.getName());
		}

		// Rotation is checked for every axis, flat or hierarchical. It is not part of the
		// per-level block further down.
		if(_labelRotation.getLocalSourceMode() != AttributeSourceModeEnum.UNSET &&
				!(_labelRotation.getValue() instanceof AxisLabelRotationEnum)) {
			throwAxisException(197, _labelRotation.getValue().toString(),
					_labelRotation.getName());
		}
		
		// Filtering values must be LabelFilteringEnum instances. The same class is required again
		// for each label level, under the same code 206.
		if(_labelFiltering.getLocalSourceMode() != AttributeSourceModeEnum.UNSET &&
				!(_labelFiltering.getValue() instanceof LabelFilteringEnum)) {
			throwAxisException(206, _labelFiltering.getValue().toString(),
					_labelFiltering.getName());
		}

		// Per-level label attributes of a hierarchical scale
		if (_hierarchicalScale) {
			// The level count comes from labelStrings, not labelLevels. With zero strings the loop
			// body never runs and no level is checked.
			for (int i = 0; i < labelStrings.size(); i++) {
				// A level is checked only when hasLabelsLevel reports it and getLabelsLevel
				// returns non-null. Any other index is passed over silently, so a missing level
				// never raises an error.
				if (hasLabelsLevel(i)) {
					AxisLabelsLevel ll = getLabelsLevel(i);
					// hasLabelsLevel returning true is not taken as proof that a level object
					// exists. The null test still guards the accessor calls below.
					if (ll != null) {
						AttributeEnum at;
						// Each level reuses the error code of the matching axis-wide attribute
						// (179, 38, 39 and so on). The code alone cannot tell a level failure from
						// an axis-wide one; only the attribute name in the third argument differs.
						at = ll._getRestrictLabelBillboardTextAngle();
						if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
								&& !(at.getValue() instanceof BillboardTextAngleRangeEnum)) {
							throwAxisException(179,
									at.getValue().toString(), at.getName());
						}

						at = ll._getLabelJustification();
						if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
								&& !(at.getValue() instanceof AxisJustificationEnum)) {
							throwAxisException(38, at.getValue().toString(), at
									.getName());
						}
						// Size and clearance are numeric, so each level gets the same non-negative
						// test as the axis-wide _labelSize and _labelClearance rather than a type
						// test.
						AttributeNumber an = ll._getLabelSize();
						if (an.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
								&& an.getValue().doubleValue() < 0) {
							throwAxisException(39, Double.toString(an.getValue()
									.doubleValue()), an.getName());
						}
						an = ll._getLabelClearance();
						if (an.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
								&& an.getValue().doubleValue() < 0) {
							throwAxisException(40, Double.toString(an.getValue()
									.doubleValue()), an.getName());
						}

						at = ll._getLabelTextHorizontalAlignment();
						if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
								&& !(at.getValue() instanceof TextHorizontalAlignmentEnum)) {
							throwAxisException(41,
									at.getValue().toString(), at.getName());
						}

						at = ll._getLabelTextVerticalAlignment();
						if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
								&& !(at.getValue() instanceof TextVerticalAlignmentEnum)) {
							throwAxisException(42,
									at.getValue().toString(), at.getName());
						}

						at = ll._getLabelTextJustification();
						if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
								&& !(at.getValue() instanceof TextJustificationEnum)) {
							throwAxisException(194, at.getValue().toString(), at
									.getName());
						}
						at = ll._getLabelColorStyle();
						if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
								&& !(at.getValue() instanceof AxisColorStyleEnum)) {
							throwAxisException(43, at.getValue().toString(), at.getName());
						}
						at = ll._getLabelFontStyle();
						if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
								&& !(at.getValue() instanceof FontStyleEnum)) {
							throwAxisException(98, at.getValue().toString(), at.getName());
						}
						at = ll._getLabelFontWeight();
						if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
								&& !(at.getValue() instanceof FontWeightEnum)) {
							throwAxisException(99, at.getValue().toString(), at.getName());
						}

						at = ll._getLabelElement();
						if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
								&& !(at.getValue() instanceof AxisElementStatusEnum)) {
							throwAxisException(47, at.getValue().toString(), at.getName());
						}
						at = ll._getLabelEnds();
						if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
								&& !(at.getValue() instanceof AxisElementEndsEnum)) {
							throwAxisException(48, at.getValue().toString(), at.getName());
						}
						
						at = ll._getLabelFiltering();
						if (at.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
								&& !(at.getValue() instanceof LabelFilteringEnum)) {
							throwAxisException(206, at.getValue().toString(), at.getName());
						}
					}
				}
			}
		}

		// Unit and text checks run after the per-level block. A bad label level is therefore
		// reported before any unit or text error on the same axis.
		if (_restrictUnitBillboardTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_restrictUnitBillboardTextAngle.getValue() instanceof BillboardTextAngleRangeEnum)) {
			throwAxisException(179,
					_restrictUnitBillboardTextAngle.getValue().toString(), _restrictUnitBillboardTextAngle.getName());
		}

		if (_unitFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_unitFontStyle.getValue() instanceof FontStyleEnum)) {
			throwAxisException(100, _unitFontStyle.getValue().toString(),
					_unitFontStyle.getName());
		}

		if (_unitFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_unitFontWeight.getValue() instanceof FontWeightEnum)) {
			throwAxisException(101, _unitFontWeight.getValue().toString(),
					_unitFontWeight.getName());
		}

		if (_unitJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_unitJustification.getValue() instanceof AxisJustificationEnum)) {
			throwAxisException(49, _unitJustification.getValue()
					.toString(), _unitJustification.getName());
		}

		if (_unitTextHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_unitTextHorizontalAlignment.getValue() instanceof TextHorizontalAlignmentEnum)) {
			throwAxisException(52,
					_unitTextHorizontalAlignment.getValue().toString(), _unitTextHorizontalAlignment.getName());
		}

		if (_unitTextVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_unitTextVerticalAlignment.getValue() instanceof TextVerticalAlignmentEnum)) {
			throwAxisException(53, _unitTextVerticalAlignment
					.getValue().toString(), _unitTextVerticalAlignment.getName());
		}

		if (_unitTextJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_unitTextJustification.getValue() instanceof TextJustificationEnum)) {
			throwAxisException(195, _unitTextJustification.getValue()
					.toString(), _unitTextJustification.getName());
		}

		if (_unitColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_unitColorStyle.getValue() instanceof AxisColorStyleEnum)) {
			throwAxisException(54, _unitColorStyle.getValue().toString(), _unitColorStyle
					.getName());
		}

		if (_unitElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_unitElement.getValue() instanceof AxisElementStatusEnum)) {
			throwAxisException(55, _unitElement.getValue().toString(), _unitElement
					.getName());
		}

		if (_unitClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& _unitClearance.getValue().doubleValue() < 0) {
			throwAxisException(50, Double.toString(_unitClearance
					.getValue().doubleValue()), _unitClearance.getName());
		}

		if (_unitSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET && _unitSize.getValue().doubleValue() < 0) {
			throwAxisException(51, Double.toString(_unitSize.getValue()
					.doubleValue()), _unitSize.getName());
		}

		if (_restrictTextBillboardTextAngle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_restrictTextBillboardTextAngle.getValue() instanceof BillboardTextAngleRangeEnum)) {
			throwAxisException(179,
					_restrictTextBillboardTextAngle.getValue().toString(), _restrictTextBillboardTextAngle
							.getName());
		}

		if (_textFontStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_textFontStyle.getValue() instanceof FontStyleEnum)) {
			throwAxisException(102, _textFontStyle.getValue().toString(),
					_textFontStyle.getName());
		}

		if (_textFontWeight.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_textFontWeight.getValue() instanceof FontWeightEnum)) {
			throwAxisException(103, _textFontWeight.getValue().toString(),
					_textFontWeight.getName());
		}

		if (_textJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_textJustification.getValue() instanceof AxisJustificationEnum)) {
			throwAxisException(56,
					_textJustification.getValue().toString(), _textJustification.getName());
		}

		if (_textTextHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_textTextHorizontalAlignment.getValue() instanceof TextHorizontalAlignmentEnum)) {
			throwAxisException(58, _textTextHorizontalAlignment
					.getValue().toString(), _textTextHorizontalAlignment.getName());
		}

		if (_textTextVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_textTextVerticalAlignment.getValue() instanceof TextVerticalAlignmentEnum)) {
			throwAxisException(59, _textTextVerticalAlignment
					.getValue().toString(), _textTextVerticalAlignment.getName());
		}

		if (_textTextJustification.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_textTextJustification.getValue() instanceof TextJustificationEnum)) {
			throwAxisException(196, _textTextJustification.getValue()
					.toString(), _textTextJustification.getName());
		}

		if (_textColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_textColorStyle.getValue() instanceof AxisColorStyleEnum)) {
			throwAxisException(60, _textColorStyle.getValue().toString(), _textColorStyle
					.getName());
		}

		if (_textElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_textElement.getValue() instanceof AxisElementStatusEnum)) {
			throwAxisException(62, _textElement.getValue().toString(), _textElement
					.getName());
		}

		if (_textSize.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& _textSize.getValue().doubleValue() < 0) {
			throwAxisException(57, Double
					.toString(_textSize.getValue().doubleValue()), _textSize.getName());
		}

		if (_textClearance.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& _textClearance.getValue().doubleValue() < 0) {
			throwAxisException(61, Double.toString(_textClearance
					.getValue().doubleValue()), _textClearance.getName());
		}

		if (_majorTickLineStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& _majorTickLineStyle.getValue().intValue() < 0) {
			throwAxisException(107, Integer.toString(_majorTickLineStyle
					.getValue().intValue()), _majorTickLineStyle.getName());
		}
		if (_majorTickLineWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& _majorTickLineWidth.getValue().doubleValue() < 0) {
			throwAxisException(63, Double.toString(_majorTickLineWidth
					.getValue().doubleValue()), _majorTickLineWidth.getName());
		}
		if (_majorTickLineColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_majorTickLineColorStyle.getValue() instanceof AxisColorStyleEnum)) {
			throwAxisException(64, _majorTickLineColorStyle.getValue()
					.toString(), _majorTickLineColorStyle.getName());
		}
		if (_majorTickLineElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_majorTickLineElement.getValue() instanceof AxisElementStatusEnum)) {
			throwAxisException(65, _majorTickLineElement.getValue()
					.toString(), _majorTickLineElement.getName());
		}
		if (_majorTickLineEnds.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_majorTickLineEnds.getValue() instanceof AxisElementEndsEnum)) {
			throwAxisException(66, _majorTickLineEnds.getValue()
					.toString(), _majorTickLineEnds.getName());
		}
		if (_minorTickLineStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& _minorTickLineStyle.getValue().intValue() < 0) {
			throwAxisException(108, Integer.toString(_minorTickLineStyle
					.getValue().intValue()), _minorTickLineStyle.getName());
		}
		if (_minorTickLineWidth.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& _minorTickLineWidth.getValue().doubleValue() < 0) {
			throwAxisException(67, Double.toString(_minorTickLineWidth
					.getValue().doubleValue()), _minorTickLineWidth.getName());
		}
		if (_minorTickLineColorStyle.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_minorTickLineColorStyle.getValue() instanceof AxisColorStyleEnum)) {
			throwAxisException(68, _minorTickLineColorStyle.getValue()
					.toString(), _minorTickLineColorStyle.getName());
		}
		if (_minorTickLineElement.getLocalSourceMode() != AttributeSourceModeEnum.UNSET
				&& !(_minorTickLineElement.getValue() instanceof AxisElementStatusEnum)) {
			throwAxisException(69, _minorTickLineElement.getValue()
					.toString(), _minorTickLineElement.getName());
		}
	}

}
