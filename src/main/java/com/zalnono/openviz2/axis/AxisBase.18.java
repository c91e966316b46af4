package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Vector;

public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent {
	/**
	 * Each wall row gives the 1-based point component for label x, label y and plane level, and
	 * each row is a permutation of 1..3. For example, wall 0 sends label x to component 1, label y
	 * to component 2 and the plane level to component 0.
	 */
	protected static final int[] XWALL = { 2, 1, 1, 3, 3, 2 };
	protected static final int[] YWALL = { 3, 3, 2, 2, 1, 1 };
	protected static final int[] ZWALL = { 1, 2, 3, 1, 2, 3 };

	protected double _d1;
	protected double _d2;
	protected double _e1;
	protected double _e2;
	protected double _f1;
	protected double _f2;
	protected double _planeLevel;
	protected int _wall;
	protected boolean _measuring;

	protected LabelUnitTextData[] _labelData;
	protected int _labelDataCount;
	protected int _labelLevelCount;

	protected AttributeEnum _labelEnds;

	protected Vector _labelBoundingBoxesGeom;
	protected Vector _labelBoundingBoxesSurfaceOpacity;

	protected final void generateLabelBoxes(AxisElementEnum elementType, Context context) {
		// If suppression leaves no label, nothing is drawn. For example, two labels with
		// SUPPRESS_ENDS give 0.
		int count = _labelDataCount;
		if (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST
				|| _labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) {
			count--;
		}

		if (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST
				|| _labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) {
			--count;
		}

		if (count <= 0) {
			return;
		}
		int xIndex = AxisBase.XWALL[_wall] - 1;
		int yIndex = AxisBase.YWALL[_wall] - 1;
		int zIndex = AxisBase.ZWALL[_wall] - 1;
		int lastLevel = 0;
		// Level 0 plus at most _labelLevelCount levels opened below, so lastLevel never exceeds
		// the array bound. A negative count never opens a level.
		int[] levelLabelCounts = new int[Math.abs(_labelLevelCount) + 1];
		int[] levelBoxCounts = new int[Math.abs(_labelLevelCount) + 1];
		int[] levelStarts = new int[Math.abs(_labelLevelCount) + 1];
		// Split the labels into levels, each starting at a label that begins a new level
		if (_labelLevelCount != 0) {
			levelBoxCounts[lastLevel] = 0;
			levelLabelCounts[lastLevel] = 0;
			levelStarts[lastLevel] = 0;
			for (int labelIndex = 0; labelIndex < _labelDataCount; ++labelIndex) {
				if (_labelData[labelIndex].startsNewLevel() && lastLevel < _labelLevelCount) {
					++lastLevel;
					levelLabelCounts[lastLevel] = 1;
					levelStarts[lastLevel] = labelIndex;
				} else {
					levelLabelCounts[lastLevel]++;
				}
			}
		} else {
			levelLabelCounts[lastLevel] = _labelDataCount;
			levelBoxCounts[lastLevel] = _labelDataCount;
			levelStarts[lastLevel] = 0;
		}
		int level;
		for (level = 0; level <= lastLevel; ++level) {
			int labelCount = levelLabelCounts[level];
			if (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST
					|| _labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) {
				--labelCount;
				// Skips the first label of every level, not only the first label overall.
				++levelStarts[level];
			}

			if (_labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST
					|| _labelEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) {
				int start = levelStarts[level];
				// The last label is only discounted when visible, because an invisible one adds no
				// box anyway.
				if (_labelData[start + labelCount - 1].isVisible()) {
					--labelCount;
				}
			}

			levelLabelCounts[level] = labelCount;
			levelBoxCounts[level] = labelCount;
		}

		for (level = 0; level <= lastLevel; ++level) {
			int labelCounter = 0;
			int boxCount = 0;
			int labelIndex = levelStarts[level];

			while (labelCounter < levelLabelCounts[level]) {
				if (_labelData[labelIndex].isVisible()) {
					++boxCount;
				}

				++labelCounter;
				++labelIndex;
			}

			levelBoxCounts[level] = boxCount;
		}

		// Drop levels without any boxes to draw
		if (lastLevel > 0) {
			// Compacts non-empty levels to the front. If none remain, level 0 is kept with zero
			// boxes, so the loops below draw nothing.
			int kept = -1;

			for (level = 0; level <= lastLevel; ++level) {
				if (levelBoxCounts[level] > 0) {
					++kept;
					if (kept != level) {
						levelBoxCounts[kept] = levelBoxCounts[level];
						levelStarts[kept] = levelStarts[level];
						levelLabelCounts[kept] = levelLabelCounts[level];
					}
				}
			}

			if (kept == -1) {
				lastLevel = 0;
			} else {
				lastLevel = kept;
			}
		}

		// In measuring mode the corners only widen the axis extents, and no scene node is touched.
		if (_measuring) {
			for (level = 0; level <= lastLevel; ++level) {
				if (levelBoxCounts[level] > 0) {
					int boxCount = levelBoxCounts[level];
					Dimensions dimensions = new Dimensions(4 * boxCount);
					ArrayPointFloat3 corners = new ArrayPointFloat3(dimensions);
					int labelCounter = 0;
					int cornerIndex = 0;
					int labelIndex = levelStarts[level];

					while (labelCounter < levelLabelCounts[level]) {
						if (_labelData[labelIndex].isVisible()) {
							for (int corner = 0; corner < 4; ++corner) {
								if (elementType == AxisElementEnum.LABEL_BOUNDING_BOX) {
									double u = _labelData[labelIndex].getCornerX(corner);
									double v = _labelData[labelIndex].getCornerY(corner);
									PointFloat3 point = new PointFloat3();
									// Affine map from label space to the wall plane. For example,
									// u=2, v=1, _d1=1, _e1=0, _f1=5 gives 7.
									point.setValue(xIndex, (float) (u * _d1 + v * _e1 + _f1));
									point.setValue(yIndex, (float) (u * _d2 + v * _e2 + _f2));
									point.setValue(zIndex, (float) _planeLevel);
									corners.setValue(cornerIndex, point);
								}

								// Advances four per visible label even when no point is written,
								// so the corners fill exactly the 4*boxCount entries sized above,
								// in groups of four per box.
								++cornerIndex;
							}
						}

						++labelCounter;
						++labelIndex;
					}

					this.updateAxisExtents(corners);
				}
			}
		} else {
			for (level = 0; level <= lastLevel; ++level) {
				if (levelBoxCounts[level] > 0) {
					int boxCount = levelBoxCounts[level];
					Dimensions dimensions = new Dimensions(4 * boxCount);
					ArrayPointFloat3 corners = new ArrayPointFloat3(dimensions);
					int labelCounter = 0;
					int cornerIndex = 0;
					int labelIndex = levelStarts[level];

					while (labelCounter < levelLabelCounts[level]) {
						if (_labelData[labelIndex].isVisible()) {
							for (int corner = 0; corner < 4; ++corner) {
								if (elementType == AxisElementEnum.LABEL_BOUNDING_BOX) {
									double u = _labelData[labelIndex].getCornerX(corner);
									double v = _labelData[labelIndex].getCornerY(corner);
									PointFloat3 point = new PointFloat3();
									point.setValue(xIndex, (float) (u * _d1 + v * _e1 + _f1));
									point.setValue(yIndex, (float) (u * _d2 + v * _e2 + _f2));
									point.setValue(zIndex, (float) _planeLevel);
									corners.setValue(cornerIndex, point);
								}

								++cornerIndex;
							}
						}

						++labelCounter;
						++labelIndex;
					}

					UnstructuredField field = new UnstructuredField(corners);
					field.addCellSet(new QuadrilateralCellSet(boxCount));
					if (elementType == AxisElementEnum.LABEL_BOUNDING_BOX) {
						// Nodes are reused by level index. The first time, a node is created and
						// added as a child; later it gets the new field and is shown again.
						if (_labelBoundingBoxesGeom.size() < level + 1) {
							_labelBoundingBoxesGeom.addElement(new GeometrySceneNode(field));
							this.addChild(
									(GeometrySceneNode) _labelBoundingBoxesGeom.elementAt(level));
						} else {
							((GeometrySceneNode) _labelBoundingBoxesGeom.elementAt(level))
									.setField(field);
							((GeometrySceneNode) _labelBoundingBoxesGeom.elementAt(level))
									.setVisible(true);
						}

						// One opacity attribute per level, created once and attached to that
						// level's node, which must already exist above.
						if (_labelBoundingBoxesSurfaceOpacity.size() < level + 1) {
							AttributeList attributeList = ((GeometrySceneNode) _labelBoundingBoxesGeom
									.elementAt(level)).getAttributeList();
							_labelBoundingBoxesSurfaceOpacity
									.addElement(new AttributeNumber("surfaceOpacity",
											AttributeBehaviorModeEnum.INHERITABLE));
							attributeList.addAttribute(
									(AttributeNumber) _labelBoundingBoxesSurfaceOpacity
											.elementAt(level));
						}

						// Reset to zero on every regeneration.
						if (_labelBoundingBoxesSurfaceOpacity
								.elementAt(level) != null) {
							((AttributeNumber) _labelBoundingBoxesSurfaceOpacity
									.elementAt(level)).setValue(new Double(0.0));
						}
					}
				}
			}
		}
	}
}
