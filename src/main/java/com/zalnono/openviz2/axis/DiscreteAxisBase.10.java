package com.zalnono.openviz2.axis;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

public abstract class DiscreteAxisBase extends AxisBase {
	/**
	* a flag to indicate whether the axis is drawn with hierarchical scale
	*/
	protected boolean _hierarchicalScale;

	/** 
	 * label boundary coordinates; the first element is indexed through
	 * binIndicesByDepth and labelLevels
	 */
	private Vector baseValues;

	/** 
	 * for each level, the index in baseValues of the lower boundary of each label
	 */
	private Vector binIndicesByDepth;

	/**
	 * for each level, the index in baseValues of the upper boundary of each label
	 */
	private Vector labelLevels;

	/**
	 * minimum displacement of the labels from the axis at each level
	 */
	protected Vector _labelMinDisplacement;

	/**
	 * maximum displacement of the labels from the axis at each level
	 */
	protected Vector _labelMaxDisplacement;

	/**
	 * the actual size for labels at each level
	 */
	protected Vector _labelActualSize;

	/**
	 * flags for filtering labels at each level
	 */
	protected Vector _filterOutLabels;

	/**
	 * formatted text flag of each label at each level
	 */
	protected Vector _formattedTextLabels;

	/**
	 * Flags for obstruction filtering at each level
	 */
	protected Vector _filtering;

	/**
	 * Flags for formatted text label at each level
	 */
	protected Vector _labelFormattedText;

	/**
	 * The label level currently being processed.
	 */
	protected int _currentLabelLevel;

	/**
	 * Text extents of each label at each level
	 */
	protected Vector _labelBackground;

	/**
	 * Layout of the labels of a hierarchical scale.
	 */
	protected AttributeEnum _hierarchicalLayout;

	/**
	 * Tests whether the labels of the current level overlap; with filtering on, marks the
	 * labels to filter out. Also stores the minimum and maximum displacement of the labels.
	 */
	protected final boolean testLabelOverlap(Context context, boolean labelSubdiv) {
		boolean obstructed = false;
		int loopCount = 0;
		AxisElementData inspectLabel = new AxisElementData();
		// This call primes the loop with the first label. If it already reports no more labels,
		// the loop is skipped and false is returned.
		boolean noMoreLabels = nextLabelValue(inspectLabel);
		int labelNumber = inspectLabel.getNumber();
		double xValue = inspectLabel.getValue();
		String xString = inspectLabel.getString();
		loopCount++;
		// Label numbers are 1-based; every array lookup below subtracts 1.
		int startingLabelPos = labelNumber;
		String prevXString = null;
		double overlapWidth = 0.0;
		double minBound = 0.0;
		double maxBound = 0.0;
		double firstOffsetWithAxle = 0.0;
		double prevXValue = 0.0;
		double prevLabelOffset = 0.0;
		double minLabelRight = 0.0;
		double maxLabelRight = 0.0;
		double minAxleEnd = 0.0;
		double maxAxleEnd = 0.0;
		// Ten entries hold the four corners as x,y pairs, followed by the first corner again so
		// that the polygon is closed.
		double prevLabelPolygon[] = new double[10];
		double labelPolygon[] = new double[10];
		// The wall tables are 1-based, so 1 is subtracted to get the coordinate index into a
		// point.
		int xi = AxisBase.XWALL[_wall] - 1;
		int yi = AxisBase.YWALL[_wall] - 1;
		int zi = AxisBase.ZWALL[_wall] - 1;
		double lastLabelX[] = new double[3];
		double lastLabelY[] = new double[3];
		double finalOutputAngle = _getLabelTextAngle() + _outputAngle;
		boolean rightAngle = true;
		boolean hierarchicalLayout = false;

		AttributeEnum verticalAlignment = new AttributeEnum("textVerticalAlignment");
		verticalAlignment.setValue(_getLabelTextVerticalAlignment());
		AttributeEnum horizontalAlignment = new AttributeEnum("textHorizontalAlignment");
		horizontalAlignment.setValue(_getLabelTextHorizontalAlignment());
		evaluateTextOrientationAlignment(finalOutputAngle, lastLabelY, lastLabelX, horizontalAlignment, verticalAlignment);
		PointFloat3 labelTextBaselineVector =
			new PointFloat3((float) lastLabelX[0], (float) lastLabelX[1], (float) lastLabelX[2]);
		PointFloat3 labelTextUpVector =
			new PointFloat3((float) lastLabelY[0], (float) lastLabelY[1], (float) lastLabelY[2]);
		PointFloat3 labelOrigin = new PointFloat3(0.0f, 0.0f, 0.0f);
		double labelBoxSize;

		// In case of billboard text with fixed size (i.e. specified with font size),
		// box size for label is calculated within specified font size
		if (_textMode.getValue() == TextModeEnum.BILLBOARD
			&& _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
			// In font-size mode the stored size is in points, so it is converted to workbox units
			// for the margin.
			labelBoxSize = ((Double) this._labelActualSize.elementAt(this._currentLabelLevel)).doubleValue()
				* _pointToWorkbox;
		} else {
			labelBoxSize = ((Double) this._labelActualSize.elementAt(this._currentLabelLevel)).doubleValue();
		}

		// definition of margins around the labels
		if (!noMoreLabels) {
			if (this._hierarchicalScale
				&& this._hierarchicalLayout.getValue() != AxisHierarchicalLayoutEnum.CLASSIC) {
				double tickWidth;
				if (_majorTickMarkWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
					if (_axleWidth.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
						double tickLabelSize;
						if (_textMode.getValue() == TextModeEnum.BILLBOARD
							&& _billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
							tickLabelSize = ((Double) this._labelActualSize.elementAt(this._currentLabelLevel)).doubleValue()
								* _pointToWorkbox;
						} else {
							tickLabelSize = ((Double) this._labelActualSize.elementAt(this._currentLabelLevel)).doubleValue();
						}
						// The default tick width is the smaller of 0.3% of the reference axle
						// length and a quarter of the label size, converted to points. For
						// example, an axle of 100 and a label size of 2 give min(0.3, 0.5) = 0.3
						// workbox units; with _pointToWorkbox at 0.01 that is 30 points.
						tickWidth = Math.min(this._referenceAxleLength * 0.003, tickLabelSize * 0.25) / _pointToWorkbox;
					} else {
						tickWidth = _axleWidth.getValue().doubleValue();
					}
				} else {
					tickWidth = _majorTickMarkWidth.getValue().doubleValue();
				}
				// Half the tick width, converted back to workbox units, is the margin kept around
				// each label; the 30-point example gives 0.15.
				firstOffsetWithAxle = 0.5 * tickWidth * _pointToWorkbox;
				rightAngle = true;
				hierarchicalLayout = true;
			} else {
				// Only near-horizontal text, within a precision of 1.0 of 0, 180 or 360 degrees,
				// gets a margin of one label box between labels; other angles get none.
				double angle = normalizeAngle(_getLabelTextAngle());
				if (ComparePrecision.reallyIdentical(angle, 0.0, 1.0)
					|| ComparePrecision.reallyIdentical(angle, 180.0, 1.0)
					|| ComparePrecision.reallyIdentical(angle, 360.0, 1.0)) {
					firstOffsetWithAxle = 1.0 * labelBoxSize;
				} else {
					firstOffsetWithAxle = 0.0;
				}
				// At multiples of 90 degrees the label boxes are axis-aligned, and comparing
				// extents along one coordinate is enough; other angles need the polygon test.
				if (ComparePrecision.reallyIdentical(angle, 0.0, 1.0)
					|| ComparePrecision.reallyIdentical(angle, 90.0, 1.0)
					|| ComparePrecision.reallyIdentical(angle, 180.0, 1.0)
					|| ComparePrecision.reallyIdentical(angle, 270.0, 1.0)
					|| ComparePrecision.reallyIdentical(angle, 360.0, 1.0)) {
					rightAngle = true;
					hierarchicalLayout = false;
				} else {
					rightAngle = false;
					hierarchicalLayout = false;
				}
			}
			prevXValue = xValue;
			prevXString = xString;

			// Offsets are measured from the axle start. Two labels whose offsets match within 1.0
			// are never counted as overlapping.
			prevLabelOffset = xValue - _axleStart;
		}

		// extents of the last accepted label
		ArrayPointFloat3 labelBackExtents2 = null;
		ArrayPointFloat3 labelExport2 = null;

		// save the context font attributes; they are restored once the calculations are done
		context.saveFontAttributes();
		// The font attributes are restored in the finally block, so the context is left unchanged
		// even if a text-extent call throws.
		double labelCross;
		try {
			context.setTextVerticalAlignment((TextVerticalAlignmentEnum) verticalAlignment.getValue());
			context.setTextHorizontalAlignment((TextHorizontalAlignmentEnum) horizontalAlignment.getValue());

			// The context has just been given the alignment chosen by
			// evaluateTextOrientationAlignment; the locals are reset to the configured alignment
			// because that is what the extent builders below receive.
			verticalAlignment.setValue(this._getLabelTextVerticalAlignment());
			horizontalAlignment.setValue(this._getLabelTextHorizontalAlignment());

			setTextAttributesToContext(
				context,
				AxisElementEnum.LABEL,
				this._currentLabelLevel,
				this._labelFontFamily,
				this._labelFontStyle,
				this._labelFontWeight,
				this._textMode,
				finalOutputAngle);

			double labelPlaneLevel;
			// Subdivision labels are placed at the current start and plane level; the others are
			// placed at the reference cross and reference plane level.
			if (labelSubdiv) {
				if (_direction.getValue() == AxisDirectionEnum.X) {
					labelCross = _yStart;
				} else {
					labelCross = _xStart;
				}
				labelPlaneLevel = _planeLevel;
			} else {
				labelCross = _referenceCross.getValue().doubleValue();
				labelPlaneLevel = _referencePlaneLevel;
			}

			while (!noMoreLabels) {
				noMoreLabels = nextLabelValue(inspectLabel);
				labelNumber = inspectLabel.getNumber();
				xValue = inspectLabel.getValue();
				xString = inspectLabel.getString();
				loopCount++;
				// with a single label, the first label is measured against itself
				if (noMoreLabels && (loopCount == 2)) {
					xValue = prevXValue;
					xString = prevXString;
				} else if (noMoreLabels) {
					break;
				}
				double labelOffset = xValue - this._axleStart;

				if (loopCount == 2) {
					// extents of the first label
					this._labelFormattedText.setElementAt(
						new Boolean(((boolean[]) _formattedTextLabels.elementAt(_currentLabelLevel))[0]),
						_currentLabelLevel);

					if (_direction.getValue() == AxisDirectionEnum.X) {
						labelOrigin.setValue(xi, (float) (this._xStart + prevLabelOffset));
						labelOrigin.setValue(yi, (float) labelCross);
					} else {
						labelOrigin.setValue(xi, (float) labelCross);
						labelOrigin.setValue(yi, (float) (this._yStart + prevLabelOffset));
					}
					labelOrigin.setValue(zi, (float) labelPlaneLevel);

					if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
						if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
							context.setFontSize(((Double) this._labelActualSize.elementAt(this._currentLabelLevel)));
						} else {
							context.setTextScale(
								((Double) this._labelActualSize.elementAt(this._currentLabelLevel)).doubleValue());
						}
					} else {
						context.setTextScale(
							((Double) this._labelActualSize.elementAt(this._currentLabelLevel)).doubleValue());
						context.setTextBaselineVector(labelTextBaselineVector);
						context.setTextUpVector(labelTextUpVector);
					}
					labelExport2 =
						context.getTextExtents(prevXString, ((Boolean) _labelFormattedText.elementAt(_currentLabelLevel)).booleanValue(), labelOrigin, null);

					// Each point is replaced with a new PointFloat3, so the stored background
					// holds its own points rather than those of labelExport2, which is handed to
					// buildAxisTextExtentsWithMargins below.
					if (_removeBehindAndObscuredLabels) {
						((ArrayPointFloat3[]) this._labelBackground.elementAt(_currentLabelLevel))[0] =
							labelExport2.pseudoclonePointFloat3();
						for (int bz = 0; bz < labelExport2.getNumValues(); bz++) {
							((ArrayPointFloat3[]) this._labelBackground.elementAt(_currentLabelLevel))[0].setValue(
								bz,
								new PointFloat3(labelExport2.getValue(bz)));
						}
					}

					// labelBackExtents2 keeps the extents without margins and is used for the
					// displacement range and the bin-boundary tests; labelExport2 receives the
					// margins and is used for the overlap tests.
					labelBackExtents2 = labelExport2.pseudoclonePointFloat3();
					for (int bz = 0; bz < labelExport2.getNumValues(); bz++) {
						labelBackExtents2.setValue(bz, new PointFloat3(labelExport2.getValue(bz)));
					}

					if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
						this.buildAxisTextExtents(
							labelOrigin,
							(TextHorizontalAlignmentEnum) horizontalAlignment.getValue(),
							(TextVerticalAlignmentEnum) verticalAlignment.getValue(),
							finalOutputAngle,
							labelPlaneLevel,
							labelBackExtents2);
					}

					this.buildAxisTextExtentsWithMargins(
						labelOrigin,
						(TextHorizontalAlignmentEnum) horizontalAlignment.getValue(),
						(TextVerticalAlignmentEnum) verticalAlignment.getValue(),
						finalOutputAngle,
						labelPlaneLevel,
						firstOffsetWithAxle,
						firstOffsetWithAxle,
						labelExport2);

					if (_direction.getValue() == AxisDirectionEnum.X) {
						// Only the first four points, the label corners, are scanned. The
						// coordinate across the axle gives the range of label displacement, seeded
						// here by the first label and widened by each label after it.
						minAxleEnd = maxAxleEnd = labelBackExtents2.getValue(0).getValue(yi);
						for (int k = 1; k < 4; k++) {
							minAxleEnd = Math.min(minAxleEnd, labelBackExtents2.getValue(k).getValue(yi));
							maxAxleEnd = Math.max(maxAxleEnd, labelBackExtents2.getValue(k).getValue(yi));
						}
					} else {
						minLabelRight = maxLabelRight = labelBackExtents2.getValue(0).getValue(xi);
						for (int k = 1; k < 4; k++) {
							minLabelRight = Math.min(minLabelRight, labelBackExtents2.getValue(k).getValue(xi));
							maxLabelRight = Math.max(maxLabelRight, labelBackExtents2.getValue(k).getValue(xi));
						}
					}

					// closed polygon of the label corners, for the overlap test of rotated labels
					if (!rightAngle) {
						for (int k = 0; k < 4; k++) {
							int l = 2 * k;
							int m = l + 1;
							prevLabelPolygon[l] = labelExport2.getValue(k).getValue(xi);
							prevLabelPolygon[m] = labelExport2.getValue(k).getValue(yi);
						}
						prevLabelPolygon[8] = prevLabelPolygon[0];
						prevLabelPolygon[9] = prevLabelPolygon[1];
					}
				}

				// extents of the current label
				boolean nextFormattedFlag;
				// With a single label, labelNumber does not refer to a measured label, so the
				// first label's flag at index 0 is used.
				if (noMoreLabels && (loopCount == 2)) {
					nextFormattedFlag = ((boolean[]) _formattedTextLabels.elementAt(_currentLabelLevel))[0];
				} else {
					nextFormattedFlag = ((boolean[]) _formattedTextLabels.elementAt(_currentLabelLevel))[labelNumber - 1];
				}
				// The level's formatted-text flag is ORed over every label measured, so one
				// formatted label marks the whole level.
				_labelFormattedText.setElementAt(
					new Boolean(((Boolean) _labelFormattedText.elementAt(_currentLabelLevel)).booleanValue() || nextFormattedFlag),
					_currentLabelLevel);

				if (_direction.getValue() == AxisDirectionEnum.X) {
					labelOrigin.setValue(xi, (float) (this._xStart + labelOffset));
					labelOrigin.setValue(yi, (float) (labelCross));
				} else {
					labelOrigin.setValue(xi, (float) (labelCross));
					labelOrigin.setValue(yi, (float) (this._yStart + labelOffset));
				}
				labelOrigin.setValue(zi, (float) (labelPlaneLevel));

				if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
					if (_billboardTextSizeMode.getValue() == BillboardTextSizeModeEnum.FONT_SIZE) {
						context.setFontSize((Double) _labelActualSize.elementAt(_currentLabelLevel));
					} else {
						context.setTextScale(((Double) _labelActualSize.elementAt(_currentLabelLevel)).doubleValue());
					}
				} else {
					context.setTextScale(((Double) _labelActualSize.elementAt(_currentLabelLevel)).doubleValue());
					context.setTextBaselineVector(labelTextBaselineVector);
					context.setTextUpVector(labelTextUpVector);
				}
				ArrayPointFloat3 labelExport =
					context.getTextExtents(xString, nextFormattedFlag, labelOrigin, null);

				// With a single label the first label's background is already stored at index 0,
				// so nothing is stored again.
				if (!noMoreLabels && _removeBehindAndObscuredLabels) {
					((ArrayPointFloat3[]) this._labelBackground.elementAt(_currentLabelLevel))[labelNumber - 1] =
						labelExport.pseudoclonePointFloat3();
					for (int bz = 0; bz < labelExport.getNumValues(); bz++) {
						((ArrayPointFloat3[]) this._labelBackground.elementAt(_currentLabelLevel))[labelNumber - 1].setValue(
							bz,
							new PointFloat3(labelExport.getValue(bz)));
					}
				}

				ArrayPointFloat3 labelBackExtents = labelExport.pseudoclonePointFloat3();
				for (int bz = 0; bz < labelExport.getNumValues(); bz++) {
					labelBackExtents.setValue(bz, new PointFloat3(labelExport.getValue(bz)));
				}

				if (_textMode.getValue() == TextModeEnum.BILLBOARD) {
					this.buildAxisTextExtents(
						labelOrigin,
						(TextHorizontalAlignmentEnum) horizontalAlignment.getValue(),
						(TextVerticalAlignmentEnum) verticalAlignment.getValue(),
						finalOutputAngle,
						labelPlaneLevel,
						labelBackExtents);
				}

				this.buildAxisTextExtentsWithMargins(
					labelOrigin,
					(TextHorizontalAlignmentEnum) horizontalAlignment.getValue(),
					(TextVerticalAlignmentEnum) verticalAlignment.getValue(),
					finalOutputAngle,
					labelPlaneLevel,
					firstOffsetWithAxle,
					firstOffsetWithAxle,
					labelExport);

				if (_direction.getValue() == AxisDirectionEnum.X) {
					for (int k = 0; k < 4; k++) {
						minAxleEnd = Math.min(minAxleEnd, labelBackExtents.getValue(k).getValue(yi));
						maxAxleEnd = Math.max(maxAxleEnd, labelBackExtents.getValue(k).getValue(yi));
					}
				} else {
					for (int k = 0; k < 4; k++) {
						minLabelRight = Math.min(minLabelRight, labelBackExtents.getValue(k).getValue(xi));
						maxLabelRight = Math.max(maxLabelRight, labelBackExtents.getValue(k).getValue(xi));
					}
				}

				if (!rightAngle) {
					for (int k = 0; k < 4; k++) {
						int l = 2 * k;
						int m = l + 1;
						labelPolygon[l] = labelExport.getValue(k).getValue(xi);
						labelPolygon[m] = labelExport.getValue(k).getValue(yi);
					}

					labelPolygon[8] = labelPolygon[0];
					labelPolygon[9] = labelPolygon[1];
				}

				// With a single label, only the hierarchical layout has anything to test, namely
				// the label against its bin boundaries; otherwise it is not obstructed.
				if (noMoreLabels && (loopCount == 2)) {
					// single label: in a hierarchical layout, check it against its boundaries
					if (hierarchicalLayout) {
						if (_direction.getValue() == AxisDirectionEnum.X) {
							double maxExtent;
							double minExtent = maxExtent = labelBackExtents2.getValue(0).getValue(xi);
							for (int k = 1; k < 4; k++) {
								minExtent = Math.min(minExtent, labelBackExtents2.getValue(k).getValue(xi));
								maxExtent = Math.max(maxExtent, labelBackExtents2.getValue(k).getValue(xi));
							}
							minBound = minExtent - firstOffsetWithAxle;
							maxBound = maxExtent + firstOffsetWithAxle;
						} else {
							double maxExtent;
							double minExtent = maxExtent = labelBackExtents2.getValue(0).getValue(yi);
							for (int k = 1; k < 4; k++) {
								minExtent = Math.min(minExtent, labelBackExtents2.getValue(k).getValue(yi));
								maxExtent = Math.max(maxExtent, labelBackExtents2.getValue(k).getValue(yi));
							}
							minBound = minExtent - firstOffsetWithAxle;
							maxBound = maxExtent + firstOffsetWithAxle;
						}

						// The single label is obstructed when its extent plus margin crosses the
						// upper or lower boundary of its own bin.
						obstructed = maxBound > ((ArrayFloat) this.baseValues.elementAt(0)).getValue(
							((ArrayInt) this.labelLevels.elementAt(_currentLabelLevel)).getValue(startingLabelPos - 1))
							|| minBound < ((ArrayFloat) this.baseValues.elementAt(0)).getValue(((ArrayInt) this.binIndicesByDepth.elementAt(_currentLabelLevel)).getValue(startingLabelPos - 1));
					} else {
						obstructed = false;
					}
				} else if (rightAngle) {
					if (_direction.getValue() == AxisDirectionEnum.X) {
						if (hierarchicalLayout) {
							// the first label is checked against its boundaries too
							if (loopCount == 2) {
								double maxExtent;
								double minExtent = maxExtent = labelBackExtents2.getValue(0).getValue(xi);
								for (int k = 1; k < 4; k++) {
									minExtent = Math.min(minExtent, labelBackExtents2.getValue(k).getValue(xi));
									maxExtent = Math.max(maxExtent, labelBackExtents2.getValue(k).getValue(xi));
								}
								obstructed = maxExtent + firstOffsetWithAxle
										> ((ArrayFloat) this.baseValues.elementAt(0)).getValue(((ArrayInt) this.labelLevels.elementAt(_currentLabelLevel)).getValue(startingLabelPos - 1))
									|| minExtent - firstOffsetWithAxle
										< ((ArrayFloat) this.baseValues.elementAt(0)).getValue(((ArrayInt) this.binIndicesByDepth.elementAt(_currentLabelLevel)).getValue(startingLabelPos - 1));

								// The first label has no earlier partner, so in the hierarchical
								// layout it is tested and filtered here, before the current label
								// is handled.
								if (!labelSubdiv
									&& obstructed
									&& ((Boolean) _filtering.elementAt(_currentLabelLevel)).booleanValue()) {
									((boolean[]) _filterOutLabels.elementAt(_currentLabelLevel))[startingLabelPos - 1] =
										isValidToFilter(_currentLabelLevel, startingLabelPos - 1);
									obstructed =
										isValidToOverlap(false, _currentLabelLevel, startingLabelPos - 1);
								}
							}
							double maxExtent;
							double minExtent = maxExtent = labelBackExtents.getValue(0).getValue(xi);
							for (int k = 1; k < 4; k++) {
								maxExtent = Math.max(maxExtent, labelBackExtents.getValue(k).getValue(xi));
								minExtent = Math.min(minExtent, labelExport.getValue(k).getValue(xi));
							}
							minBound = minExtent - firstOffsetWithAxle;
							maxBound = maxExtent + firstOffsetWithAxle;
						} else {
							// overlap of the previous label with the current one
							double maxExtent = labelExport2.getValue(0).getValue(xi);
							double minExtent = labelExport.getValue(0).getValue(xi);
							for (int k = 1; k < 4; k++) {
								maxExtent = Math.max(maxExtent, labelExport2.getValue(k).getValue(xi));
								minExtent = Math.min(minExtent, labelExport.getValue(k).getValue(xi));
							}
							// A positive width means the previous label's far edge, plus the
							// margin, reaches past the current label's near edge. For example, a
							// previous max of 5.0, a current min of 5.2 and a margin of 0.3 give
							// 0.1, an overlap; with a margin of 0.1 the result is -0.1 and there
							// is no overlap.
							overlapWidth = maxExtent - minExtent + firstOffsetWithAxle;
						}
					} else if (hierarchicalLayout) {
						// the first label is checked against its boundaries too
						if (loopCount == 2) {
							double maxExtent;
							double minExtent = maxExtent = labelBackExtents2.getValue(0).getValue(yi);
							for (int k = 1; k < 4; k++) {
								minExtent = Math.min(minExtent, labelBackExtents2.getValue(k).getValue(yi));
								maxExtent = Math.max(maxExtent, labelBackExtents2.getValue(k).getValue(yi));
							}
							obstructed = maxExtent + firstOffsetWithAxle
									> ((ArrayFloat) this.baseValues.elementAt(0)).getValue(((ArrayInt) this.labelLevels.elementAt(_currentLabelLevel)).getValue(startingLabelPos - 1))
								|| minExtent - firstOffsetWithAxle
									< ((ArrayFloat) this.baseValues.elementAt(0)).getValue(((ArrayInt) this.binIndicesByDepth.elementAt(_currentLabelLevel)).getValue(startingLabelPos - 1));
							if (!labelSubdiv
								&& obstructed
								&& ((Boolean) _filtering.elementAt(_currentLabelLevel)).booleanValue()) {
								((boolean[]) _filterOutLabels.elementAt(_currentLabelLevel))[startingLabelPos - 1] =
									isValidToFilter(_currentLabelLevel, startingLabelPos - 1);
								obstructed =
									isValidToOverlap(false, _currentLabelLevel, startingLabelPos - 1);
							}
						}
						double maxExtent;
						double minExtent = maxExtent = labelBackExtents.getValue(0).getValue(yi);
						for (int k = 1; k < 4; k++) {
							maxExtent = Math.max(maxExtent, labelBackExtents.getValue(k).getValue(yi));
							minExtent = Math.min(minExtent, labelBackExtents.getValue(k).getValue(yi));
						}
						minBound = minExtent - firstOffsetWithAxle;
						maxBound = maxExtent + firstOffsetWithAxle;
					} else {
						// overlap of the previous label with the current one
						double maxExtent = labelExport2.getValue(0).getValue(yi);
						double minExtent = labelExport.getValue(0).getValue(yi);
						for (int k = 1; k < 4; k++) {
							maxExtent = Math.max(maxExtent, labelExport2.getValue(k).getValue(yi));
							minExtent = Math.min(minExtent, labelExport.getValue(k).getValue(yi));
						}
						overlapWidth = maxExtent - minExtent + firstOffsetWithAxle;
					}

					if (hierarchicalLayout) {
						// The && binds tighter than ||, so an earlier obstruction carries through
						// untouched, and only the bound test for this label is cancelled when its
						// offset matches the previous one within the 1.0 precision. In this layout
						// the result therefore accumulates across labels unless isValidToOverlap
						// resets it.
						obstructed = obstructed
							|| (maxBound > ((ArrayFloat) this.baseValues.elementAt(0)).getValue(((ArrayInt) this.labelLevels.elementAt(_currentLabelLevel)).getValue(labelNumber - 1))
								|| minBound < ((ArrayFloat) this.baseValues.elementAt(0)).getValue(((ArrayInt) this.binIndicesByDepth.elementAt(_currentLabelLevel)).getValue(labelNumber - 1)))
							&& !ComparePrecision.reallyIdentical(
								labelOffset,
								prevLabelOffset,
								1.0);
					} else {
						// Labels at the same offset, within a precision of 1.0, are not treated as
						// overlapping.
						obstructed =
							(overlapWidth > 0.0)
								&& !ComparePrecision.reallyIdentical(
									labelOffset,
									prevLabelOffset,
									1.0);
					}
				} else {
					// rotated labels: polygon overlap test
					obstructed =
						!ComparePrecision.reallyIdentical(labelOffset, prevLabelOffset, 1.0)
							&& _polygonOverlapUtil.isOverlap(
								prevLabelPolygon,
								labelPolygon);
				}

				// When filtering is on, the previous label is not advanced, so the next label is
				// tested against the last label that was accepted rather than against the one just
				// filtered out.
				if (!labelSubdiv && obstructed) {
					//Is the label type filtering ?
					if (((Boolean) _filtering.elementAt(_currentLabelLevel)).booleanValue()) {
						if (hierarchicalLayout) {
							// With a single label, the first label's position is used, because
							// labelNumber does not refer to a measured label.
							if (noMoreLabels && loopCount == 2) {
								((boolean[]) _filterOutLabels.elementAt(_currentLabelLevel))[startingLabelPos - 1] = isValidToFilter(_currentLabelLevel,startingLabelPos - 1);
								obstructed = isValidToOverlap(true, _currentLabelLevel, startingLabelPos - 1);
							} else {
								((boolean[]) _filterOutLabels.elementAt(_currentLabelLevel))[labelNumber - 1] = isValidToFilter(_currentLabelLevel,labelNumber - 1);
								obstructed = isValidToOverlap(true, _currentLabelLevel, labelNumber - 1);
							}
						} else {
							((boolean[]) _filterOutLabels.elementAt(_currentLabelLevel))[labelNumber - 1] = isValidToFilter(_currentLabelLevel,labelNumber - 1);
							obstructed = isValidToOverlap(true, _currentLabelLevel, labelNumber - 1);
						}
					} else {
						// without filtering, stop at the first overlap
						noMoreLabels = true;
					}
				} else {
					// the current label becomes the previous one for the next test
					prevXValue = xValue;
					prevXString = xString;
					prevLabelOffset = labelOffset;
					labelBackExtents2 = labelBackExtents;
					labelExport2 = labelExport;
					if (!rightAngle) {
						for (int k = 0; k < 10; k++) {
							prevLabelPolygon[k] = labelPolygon[k];
						}
					}
				}
			}
		} finally {
			context.restoreFontAttributes();
		}

		// Displacements are stored relative to the cross coordinate the labels were placed at.
		if (_direction.getValue() == AxisDirectionEnum.X) {
			this._labelMinDisplacement.setElementAt(
				new Double(minAxleEnd - labelCross),
				_currentLabelLevel);
			this._labelMaxDisplacement.setElementAt(
				new Double(maxAxleEnd - labelCross),
				_currentLabelLevel);
		} else {
			this._labelMinDisplacement.setElementAt(
				new Double(minLabelRight - labelCross),
				_currentLabelLevel);
			this._labelMaxDisplacement.setElementAt(
				new Double(maxLabelRight - labelCross),
				_currentLabelLevel);
		}
		// This is the result of the last test made; outside the hierarchical layout, each
		// comparison overwrites the earlier one.
		return obstructed;
	}

}
