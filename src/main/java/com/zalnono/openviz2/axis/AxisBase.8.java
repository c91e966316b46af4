package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.util.Common;

public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent {
	protected AxisCoordinateEnum _coordinate;

	protected double _inputAngle;
	protected double _outputAngle;
	protected double _a1;
	protected double _a2;
	protected double _b1;
	protected double _b2;
	protected double _c1;
	protected double _c2;
	protected double _d1;
	protected double _d2;
	protected double _e1;
	protected double _e2;
	protected double _f1;
	protected double _f2;
	protected boolean _inputMatrixSpecified;
	protected boolean _outputMatrixSpecified;
	protected int _xPlane;
	protected int _yPlane;
	protected int _zPlane;
	protected int _xTickLinePlane;
	protected int _yTickLinePlane;
	protected int _zTickLinePlane;
	protected int _wall;
	protected int _tickLineWall;
	protected double _xStart;
	protected double _xEnd;
	protected double _yStart;
	protected double _yEnd;
	protected double _transformedXEnd;
	protected boolean _axleSpecified;
	protected boolean _majorTickMarkSpecified;
	protected AttributeEnum _majorTickMarkBaseLayout;
	protected AttributeEnum _majorTickMarkStepOption;
	protected MajorTickMarkData _majorTickMarkData[];
	protected int _majorTickMarkDataCount;
	protected boolean _minorTickMarkSpecified;
	protected AttributeEnum _minorTickMarkStepLayout;

	protected boolean _labelSpecified;
	protected LabelUnitTextData _labelData[];
	protected int _labelDataCount;
	protected boolean _unitSpecified;
	protected LabelUnitTextData _unitData[];
	protected int _unitDataCount;
	protected boolean _textSpecified;
	protected LabelUnitTextData _textData[];
	protected int _textDataCount;
	protected boolean _majorTickLineSpecified;
	protected boolean _minorTickLineSpecified;
	protected AttributeEnum _axleColorStyle;
	protected AttributeEnum _majorTickMarkJustification;
	protected AttributeNumber _majorTickMarkLength;
	protected AttributeNumber _majorTickMarkWidth;
	protected AttributeEnum _majorTickMarkElement;
	protected AttributeEnum _minorTickMarkElement;
	protected AttributeEnum _labelElement;
	protected AttributeEnum _unitElement;
	protected AttributeEnum _textElement;
	protected AttributeNumber _majorTickLineWidth;
	protected AttributeEnum _majorTickLineElement;
	protected AttributeEnum _minorTickLineElement;
	static Class cachedClass;

	protected final void constructElements() {
		// Must run first: it sets _outputAngle and the matrices that tick marks and text angles
		// below rely on, and it throws when no axle is specified.
		constructAxle();
		IDataMap map = _getColorMap();
		// A color scale needs major tick marks even when no tick element is included, but only if
		// a color map exists.
		if ((_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE)
				|| (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE)
				|| (_majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
				|| (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
				|| (_axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && map != null)) {
			// Major ticks and tick lines, and minor ones whose layout is spaced from the majors,
			// need an axle.
			if (!_axleSpecified
					&& (_majorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE
							|| _majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE
							|| ((_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE
									|| _minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE)
									&& (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER
											|| _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP
											|| _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP
											|| _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)))) {
				throwAxisException(2);
			}

			constructMajorTickMarks();
		}
		if (_minorTickMarkElement.getValue() == AxisElementStatusEnum.INCLUDE
				|| _minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE
				|| (_axleColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE && map != null)) {
			if (!_majorTickMarkSpecified
					&& (_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER
							|| _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP
							|| _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP
							|| _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)) {
				throwAxisException(2);
			}

			if (!_minorTickMarkSpecified) {
				throwAxisException(3);
			} else {
				// Minor layouts that use a step cannot be combined with a major step given as a
				// count.
				if ((_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP
						|| _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP
						|| _minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP)
						&& _majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
					throwAxisException(4);
				}
				// AXIS_VALUE and X_VALUE minor layouts skip minor tick construction.
				if (_minorTickMarkStepLayout.getValue() != AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE
						&& _minorTickMarkStepLayout.getValue() != AxisMinorTickMarkStepLayoutEnum.X_VALUE) {
					constructMinorTickMarks();
				}
			}
		}

		if (_labelElement.getValue() == AxisElementStatusEnum.INCLUDE && !_labelSpecified) {
			throwAxisException(5);
		}
		if (_labelData != null) {
			for (int i = 0; i < _labelDataCount; i++) {
				// Relative angle plus the axis angle, not wrapped: 30 on a 350-degree axis gives
				// 380. Only the first _labelDataCount entries are used.
				_labelData[i].setAngle(_labelData[i].getRelativeAngle() + _outputAngle);
			}
		}

		if (_unitElement.getValue() == AxisElementStatusEnum.INCLUDE && !_unitSpecified) {
			throwAxisException(6);
		}
		if (_unitData != null) {
			for (int i = 0; i < _unitDataCount; i++) {
				_unitData[i].setAngle(_unitData[i].getRelativeAngle() + _outputAngle);
			}
		}

		if (_textElement.getValue() == AxisElementStatusEnum.INCLUDE && !_textSpecified) {
			throwAxisException(7);
		}
		if (_textData != null) {
			for (int i = 0; i < _textDataCount; i++) {
				_textData[i].setAngle(_textData[i].getRelativeAngle() + _outputAngle);
			}
		}

		if (_majorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE && !_majorTickLineSpecified) {
			throwAxisException(8);
		}

		if (_minorTickLineElement.getValue() == AxisElementStatusEnum.INCLUDE && !_minorTickLineSpecified) {
			throwAxisException(9);
		}
	}

	protected final void constructAxle() {
		if (!_axleSpecified) {
			throwAxisException(1);
		}
		double dx = _xEnd - _xStart;
		double dy = _yEnd - _yStart;
		// Length and angle of the axis line, e.g. start (1,1) and end (4,5) give dx 3, dy 4,
		// length 5 and about 53.13 degrees.
		_transformedXEnd = Math.sqrt((dx) * (dx) + (dy * dy));
		_outputAngle = Math.atan2(dy, dx) * 180 / Math.PI;
		// atan2 returns (-180, 180]; this moves the angle into [0, 360), so -90 becomes 270.
		if (_outputAngle < 0) {
			_outputAngle += 360;
		}
		_inputAngle = -_outputAngle;

		// input matrix: maps world coordinates onto the axis line
		double rad = Common.degreesToRadians(_inputAngle);
		double cs = Math.cos(rad);
		double sn = Math.sin(rad);
		_a1 = cs;
		_a2 = sn;

		_b1 = -sn;
		_b2 = cs;
		// Translate by -start, then rotate by -angle, so the start point maps to (0,0) and the end
		// point to (_transformedXEnd, 0).
		_c1 = -_xStart * cs + _yStart * sn;
		_c2 = -_xStart * sn - _yStart * cs;
		_inputMatrixSpecified = true;

		// output matrix: maps axis coordinates back to world coordinates
		rad = Common.degreesToRadians(_outputAngle);
		cs = Math.cos(rad);
		sn = Math.sin(rad);

		_d1 = cs;
		_d2 = sn;
		_e1 = -sn;
		_e2 = cs;
		// Inverse of the input matrix: rotate by the output angle, then translate back to the
		// start point.
		_f1 = _xStart;
		_f2 = _yStart;
		_outputMatrixSpecified = true;

		// Ties between the x and y plane take the else branch; e.g. planes (0,1,1) give wall 0 and
		// (1,0,1) give wall 3.
		if (Math.abs(_xPlane) < Math.abs(_yPlane)) {
			_wall = Math.abs(_zPlane) - 1;
		} else {
			_wall = Math.abs(_zPlane) + 2;
		}

		if (Math.abs(_xTickLinePlane) < Math.abs(_yTickLinePlane)) {
			_tickLineWall = Math.abs(_zTickLinePlane) - 1;
		} else {
			_tickLineWall = Math.abs(_zTickLinePlane) + 2;
		}
	}

	protected void constructMajorTickMarks() {
		// A major step given as a count only accepts base layouts without limits or references.
		if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.NUMBER) {
			if (_majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.ANY_REFERENCE
					|| _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT
					|| _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT
					|| _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_REFERENCE
					|| _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_REFERENCE
					|| _majorTickMarkBaseLayout
							.getValue() == AxisMajorTickMarkBaseLayoutEnum.START_LIMIT_START_REFERENCE
					|| _majorTickMarkBaseLayout.getValue() == AxisMajorTickMarkBaseLayoutEnum.END_LIMIT_END_REFERENCE) {
				throwAxisException(10);
			}
		}

		if (_coordinate == AxisCoordinateEnum.CURRENCY) {
			createMajorTickMarkCurrencyValues();
		} else {
			createMajorTickMarkValues();
		}

		// Widths apply to every major tick mark, user-defined ones included.
		for (int i = 0; i < _majorTickMarkDataCount; i++) {
			_majorTickMarkData[i].setTickMarkWidth(_majorTickMarkWidth.getValue().doubleValue());
			_majorTickMarkData[i].setTickLineWidth(_majorTickLineWidth.getValue().doubleValue());
			_majorTickMarkData[i].setShortened(false);
		}

		// User-defined tick marks keep their own length, offset, direction and flags.
		if (_majorTickMarkBaseLayout.getValue() != AxisMajorTickMarkBaseLayoutEnum.USER_DEFINED) {

			double tickOffset = 0;
			double tickShift = 0;

			// RIGHT draws the tick on the negative side and LEFT on the positive side. Any other
			// justification centers it: length 4 runs from -2 to 2.
			if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT) {
				tickOffset = -_majorTickMarkLength.getValue().doubleValue();
			} else if (_majorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT) {
				tickOffset = _majorTickMarkLength.getValue().doubleValue();
			} else {
				tickOffset = _majorTickMarkLength.getValue().doubleValue();
				tickShift = -_majorTickMarkLength.getValue().doubleValue() / 2;
			}

			for (int i = 0; i < _majorTickMarkDataCount; i++) {
				_majorTickMarkData[i].setLength(tickOffset);
				_majorTickMarkData[i].setYOffset(tickShift);
				_majorTickMarkData[i].setDirection(AxisDirectionEnum.Y);
				_majorTickMarkData[i].setShared(true);
				_majorTickMarkData[i].setInclude(true);
			}
		}
	}
}
