package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.viewer.Context;
import java.util.Vector;

/**
 * Chart component that builds the geometry of its series from a data source.
 */
public class LineAreaChart extends ComponentSceneNode
                           implements IContextDispatched,
                                      IChartComponent 
{
   //	CONSTANTS
	
	private static final String copyrightNotice = "Copyright 1997-2000 Example Corp";
	private static final String productCode = "OV241/40419";

	private int PICK_INDEX_OFFSET = 10000000;

   // ATTRIBUTES
   //---------------------------------------
	private AttributeEnum              chartType;
   private AttributeEnum              staircaseStyle;
   private AttributeBoolean           showLabels;
   private AttributeEnum              axisOrder;
   private AttributeObject            dataSource;
	private AttributeBoolean				connectNulls;
	private AttributeNumber            baseOffset;
	private AttributeNumber				 baseValue2;
	private AttributeBoolean           showLabels2;
	private AttributeBoolean           clipToBaseline;
   private AttributeNumber            lineWidth;
   private AttributeString            imageMapTemplate;
	private AttributeString            subtitleText;
	private AttributeMatrix4x4         transform;
	private SeriesAxisMapSource        seriesAxisMap;

	private AttributeMatrix4x4 baseMatrix = null;
	private Matrix4x4 axisMatrix = null;
	
	private CurrencyFormat currencyFormat;
	
	// DATA MEMBERS
	
	private Vector seriesList = new Vector();

	boolean stacked;
	IField field;
	int pointCount;
	double cellWidth;
	double categoryWidth;
	double valueOrigin;
	PointFloat3 axisDirection;
	double [] valueArray;
	double [] categoryPositions;
	double [] gridValues;
	double baseline;

	// SVG

	private LineAreaChartSVGTemplateInterpreter svgInterpreter = null;

	/**
	* Renders all series objects to the chart.
	*/
	private void renderSeries(Context context) {

		// get the axis directions scaled by the cell and category widths
		getPrimaryAxis().multiply((float)cellWidth);
		PointFloat3 categoryVector = getDepthAxis().multiply((float)categoryWidth);
		ArrayPointFloat3 scaledPoints = buildScaledPoints();

		// copy some attribute values
		boolean connectNullsFlag = connectNulls.getValue();
		boolean showLabelsFlag = showLabels.getValue();
		double baseOffsetValue = baseValue2.getValue().doubleValue();
		// Stacked charts use no offset between series.
		double offset = stacked ? 0 : baseOffset.getValue().doubleValue();
		boolean clipFlag = clipToBaseline.getValue();
		double lineWidthValue = lineWidth.getValue().doubleValue();
		
		// Setup the ImageMapAreaParser if needed
		ImageMapAreaParser parser = null;
		IDataArrayCollection nodeData = null;
		// The image map parser is created only when the template was set on this component.
		// Otherwise no labels are produced and label stays null.
		if(imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			parser = new ImageMapAreaParser(imageMapTemplate.getValue());
			if(subtitleText.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				parser.setNullString(subtitleText.getValue());
			}
			nodeData = field.getNodeDataCollection();
		}
		
		// get the position of the first category point
		double categoryPosition = valueOrigin - ((baseOffsetValue + 0.5 * offset) * categoryWidth);
		double prevCategoryPosition = categoryPosition;
		PointFloat3 baseOriginVector = getDepthAxis().multiply((float)categoryPosition);
		PointFloat3 tempBaseVector = baseOriginVector;
		
		// The axis order matrix is rebuilt on every render and pushed into baseMatrix before any
		// series geometry is built.
		axisMatrix = createAxisOrderMatrix();
		baseMatrix.setMatrix(axisMatrix);

		// loop over the series
		int valueStart = 0;
		for(int i = 0; i < seriesList.size(); i++) {

			// Setup Series Data Structures
			ArrayPointFloat3 newVertices = new ArrayPointFloat3(new Dimensions(0));
			ArrayDouble series_cdata = new ArrayDouble(new Dimensions(0));
			UnstructuredField series_field = new UnstructuredField(newVertices);
			ArrayString labelData = new ArrayString(new Dimensions(0));
			ArrayInt seriesNodeIds = new ArrayInt(new Dimensions(0));
	
			// if grid chart type, calc the origin & vector for this series
			if (chartType.getValue() == ChartTypeEnum.GRID) {
				// For GRID charts, each series steps one category width back along the depth axis.
				// prevCategoryPosition keeps the position this series is drawn at, which is later
				// passed to the point and label methods. When gridValues is set, the base vector
				// comes from gridValues[i] instead, one entry per series.
				if (gridValues == null) {
					prevCategoryPosition = categoryPosition;
					categoryPosition = categoryPosition - categoryWidth;
					tempBaseVector = baseOriginVector;
					// subtract a category width vector to decrement the category dimension
					baseOriginVector = new PointFloat3(baseOriginVector).subtract(categoryVector);
				} else {
					// position the grid categories according to the values in gridValues
					prevCategoryPosition = categoryPosition;
					categoryPosition = categoryPosition - categoryWidth;
					tempBaseVector = getDepthAxis().multiply((float)gridValues[i]);
				}
			}
	
			LineAreaSeries seriesNode = getSeries2(i);

			// Each series receives its own SVG string. An Error raised while building it is
			// rethrown as a ComponentException with code 15.
			if (svgInterpreter.hasTemplate2()) {
				svgInterpreter.addToSeriesIndexList(i);
				svgInterpreter.addToSeriesIdList(i);
				try {
					String tmpSeriesString = svgInterpreter.getSVGSeriesString(i);
					seriesNode.getSceneNodeAttributes().setSVGFormat(tmpSeriesString);
				} catch (Error ero) {
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 15, ero.getMessage());
				}
			}
					
		   double[] colorData = seriesNode.getColorArray();
		   boolean colorsExist = seriesNode.isColorIndexSet() && colorData != null;
			// When colors exist, colorData must hold at least one value. It must also hold at
			// least pointCount values for the loop below.
			double prevColor = colorsExist ? colorData[0] : 0;

         Array secondaryData = seriesNode.getSecondaryArray();
			NullMask secondaryNullMask = seriesNode.getSecondaryNullMask();
		   // Secondary and tertiary data are carried only when showLabels is off.
		   boolean secondaryExist = LineAreaSeries.callIsPickable(seriesNode) && secondaryData != null && showLabelsFlag == false;
			Array secondaryForSeries = null;

			Array tertiaryData = seriesNode.getTertiaryArray();
			NullMask tertiaryNullMask = seriesNode.getTertiaryNullMask();
		   boolean tertiaryExist = LineAreaSeries.callHasSeriesData(seriesNode) && tertiaryData != null && showLabelsFlag == false;
			Array tertiaryForSeries = null;
			
			NullMask mask = seriesNode.getMask();

			// valueArray holds all series back to back, pointCount values each, starting at
			// valueStart. For example, series 2 with pointCount 10 starts at index 20. The side of
			// the baseline is taken from the series' first value even when that value is null.
			boolean positive = valueArray[valueStart] >= baseline;

			double prevValue = valueArray[valueStart];
			double prevPosition = categoryPositions[0];
			double chartValue = baseline;
			boolean firstValue = true;
			int regionStart = 0;
         
			// When clipping to the baseline with no offset between series, a point that is null in
			// the secondary or tertiary data is also treated as null. The line then breaks there
			// instead of carrying a value without its companion data.
			if(showLabelsFlag == false && clipFlag && (stacked || offset == 0) && (secondaryExist || tertiaryExist)) {
				if(secondaryExist && secondaryNullMask != null) {
					mask = secondaryNullMask.or(mask);
				}
				if(tertiaryExist && tertiaryNullMask != null) {
					mask = tertiaryNullMask.or(mask);
				}
			}
			if(parser != null) {
				parser.loadKeyword("Value", seriesNode.getValueIndexAsInt());
				parser.setCurrencyFormat(currencyFormat);
			}
			int startI = 0;
			// loop over the individual values
			for (int j = 0; j < pointCount; j++) {

				// get the value (and color if colors exist)
				double value = valueArray[j + valueStart];
				// Color data is per series, so it is indexed by j rather than by j + valueStart.
				double color = colorsExist ? colorData[j] : 0;
				Array secondary = null;
				if(secondaryExist) {
					secondary = getValueAtIndex(secondaryData, j);
				}
				Array tertiary = null;
				if(tertiaryExist) {
					tertiary = getValueAtIndex(tertiaryData, j);
				}
				String label = null;
				if(parser != null) {
					label = parser.getString(i, j, nodeData);
				}

				// if this values is null, create a break in the data
				if(mask != null && mask.getNull(j)) {
					if(connectNullsFlag == false) {
						// complete region
						addSeriesCells(positive, series_field, newVertices, regionStart, colorsExist, series_cdata, labelData, lineWidthValue, seriesNode, seriesNodeIds, secondaryExist, secondaryForSeries, tertiaryExist, tertiaryForSeries);
						// After a break, the per-region buffers start empty and regionStart moves
						// to the current vertex count. The next addSeriesCells call then covers
						// only vertices added after the gap. With connectNulls set, null points
						// are simply skipped and the line continues.
						labelData = new ArrayString(new Dimensions(0));
						secondaryForSeries = null;
						tertiaryForSeries = null;
						seriesNodeIds = new ArrayInt(new Dimensions(0));
						firstValue = true;
						// start region
						regionStart = newVertices.getNumValues();
					}
				// if this value is not null
				} else {
					// Index of the next point, clamped to the last one. For example, pointCount 5
					// and j 4 give k 4. If the next point is null and nulls are not connected, k
					// falls back to j, so the CENTER and RIGHT steps stop at this category instead
					// of reaching into the gap.
					int k = Math.min(j + 1, pointCount - 1);
					if(connectNullsFlag == false && mask != null) {
						if(mask.getNull(k)) {
							k = j;
						}
					}
					// initialize the first value
					if (firstValue) {
						if (colorsExist) {
							prevColor = colorData[j];
						}
						prevPosition = categoryPositions[j];
					}
					// if the value crossed the baseline, close the current region
					if((showLabelsFlag || clipFlag) && ((positive && value < chartValue) || (!positive && value > chartValue))) {
						// Drop at base line
						if(staircaseStyle.getValue() == StaircaseStyleEnum.NONE) {
							if(firstValue == false) {
							    // interpolate the position where the segment crosses the baseline
							    double position = prevPosition + (categoryPositions[j] - prevPosition) * (chartValue - prevValue) / (value - prevValue);
								 PointFloat3 chartVector = getSecondaryAxis().multiply((float)chartValue);
                              PointFloat3 positionVector = getPrimaryAxis().multiply((float)position);
								 // create a new line segment
								 addSeriesVertices(newVertices, tempBaseVector, chartVector, positionVector, lineWidthValue);
								 // Crossing vertices reuse startI, the index of the last value
								 // emitted, so they are attributed to the point before the
								 // crossing.
								 seriesNodeIds.pushBack(startI);
								 double tmpColor = 0;
								 if (colorsExist) {
								    tmpColor = prevColor + ((position - prevPosition) * (color - prevColor));
								    addSeriesValue(series_cdata, tmpColor);
									}
								if(secondaryExist) {
									if(secondaryForSeries != null) {
										ArrayUtil.appendArray(secondaryForSeries, secondary);
									} else {
										secondaryForSeries = ArrayUtil.clone(secondary);
									}
								}
								if(tertiaryExist) {
									if(tertiaryForSeries != null) {
										ArrayUtil.appendArray(tertiaryForSeries, tertiary);
									} else {
										tertiaryForSeries = ArrayUtil.clone(tertiary);
									}
								}
								if(label != null) {
									labelData.pushBack(label);
								}
								 addSeriesCells(positive, series_field, newVertices, regionStart, colorsExist, series_cdata, labelData, lineWidthValue, seriesNode, seriesNodeIds, secondaryExist, secondaryForSeries, tertiaryExist, tertiaryForSeries);
								labelData = new ArrayString(new Dimensions(0));
								if(secondaryExist) {
									secondaryForSeries = null;
								}
								if(tertiaryExist) {
									tertiaryForSeries = null;
								}
								seriesNodeIds = new ArrayInt(new Dimensions(0));
								 regionStart = newVertices.getNumValues();
								 // start another line with the second vertex
								 addSeriesVertices(newVertices, tempBaseVector, chartVector, positionVector, lineWidthValue);
								 seriesNodeIds.pushBack(startI);
								 if (colorsExist) {
									 addSeriesValue(series_cdata, tmpColor);
								 }
							}
						} else {						
							addSeriesCells(positive, series_field, newVertices, regionStart, colorsExist, series_cdata, labelData, lineWidthValue, seriesNode, seriesNodeIds, secondaryExist, secondaryForSeries, tertiaryExist, tertiaryForSeries);
							labelData = new ArrayString(new Dimensions(0));
							if(secondaryExist) {
								secondaryForSeries = null;
							}
							if(tertiaryExist) {
								tertiaryForSeries = null;
							}
							regionStart = newVertices.getNumValues();
							seriesNodeIds = new ArrayInt(new Dimensions(0));
						}
						// reverse the value check
						positive = !positive;
					}
					// When neither clipping nor labels are on, no vertices are added for this
					// value; only prevValue and prevColor advance.
					if(clipFlag || showLabelsFlag) {
						// compute the value end points
						PointFloat3 chartVector = new PointFloat3(axisDirection).multiply((float)value);
						if(staircaseStyle.getValue() == StaircaseStyleEnum.NONE) {
							addSeriesVertices(newVertices, tempBaseVector, chartVector, scaledPoints.getValue(j), lineWidthValue);
							startI = j;
							seriesNodeIds.pushBack(startI);
							prevPosition = categoryPositions[j];
							if (colorsExist) {
								addSeriesValue(series_cdata, color);
							}
							if(secondaryExist) {
								if(secondaryForSeries != null) {
									ArrayUtil.appendArray(secondaryForSeries, secondary);
								} else {
									secondaryForSeries = ArrayUtil.clone(secondary);
								}
							}
							if(tertiaryExist) {
								if(tertiaryForSeries != null) {
									ArrayUtil.appendArray(tertiaryForSeries, tertiary);
								} else {
									tertiaryForSeries = ArrayUtil.clone(tertiary);
								}
							}
							if(label != null) {
								labelData.pushBack(label);
							}
						// Left Staircase
						} else if(staircaseStyle.getValue() == StaircaseStyleEnum.LEFT) {
							// move the last node id to this value if the step goes away from the baseline
							startI = j;
							int size = seriesNodeIds.getNumValues();
							if (size > 0) {
								// When the step moves away from the baseline, the previous vertex
								// is reassigned to this value's index, so picking the riser
								// reports the taller value.
								if((positive && value > prevValue) || (positive == false && value < prevValue)) {
									seriesNodeIds.setValue(size - 1, startI);
								}
							}
							// The riser starts at the previous category position, so the first
							// value of a region draws a step of zero width.
							addSeriesVertices(newVertices, tempBaseVector, chartVector, getPrimaryAxis().multiply((float)prevPosition), lineWidthValue);
							seriesNodeIds.pushBack(startI);
							addSeriesVertices(newVertices, tempBaseVector, chartVector, scaledPoints.getValue(j), lineWidthValue);
							seriesNodeIds.pushBack(startI);
							// update identifiers
							prevPosition = categoryPositions[j];
							if (colorsExist) {
								addSeriesValue(series_cdata, color);
								addSeriesValue(series_cdata, color);
							}
							if(secondaryExist) {
								if(secondaryForSeries != null) {
									ArrayUtil.appendArray(secondaryForSeries, secondary);
								} else {
									secondaryForSeries = ArrayUtil.clone(secondary);
								}
								// Staircase styles emit two vertices per value, so the secondary
								// value is appended twice (once by the clone, once here) to stay
								// aligned one-to-one with the vertices. Colors, node ids and
								// labels are doubled in the same way.
								ArrayUtil.appendArray(secondaryForSeries, secondary);
							}
							if(tertiaryExist) {
								if(tertiaryForSeries != null) {
									ArrayUtil.appendArray(tertiaryForSeries, tertiary);
								} else {
									tertiaryForSeries = ArrayUtil.clone(tertiary);
								}
								ArrayUtil.appendArray(tertiaryForSeries, tertiary);
							}
							if(label != null) {
								labelData.pushBack(label);
								labelData.pushBack(label);
							}
						// Center Staircase
						} else if(staircaseStyle.getValue() == StaircaseStyleEnum.CENTER) {
							// move the last node id to this value if the step goes away from the baseline
							startI = j;
							int size = seriesNodeIds.getNumValues();
							if (size > 0) {
								if((positive && value > prevValue) || (positive == false && value < prevValue)) {
									seriesNodeIds.setValue(size - 1, startI);
								}
							}
							addSeriesVertices(newVertices, tempBaseVector, chartVector, getPrimaryAxis().multiply((float)prevPosition), lineWidthValue);
							seriesNodeIds.pushBack(startI);
							// second point halfway to the next category
							prevPosition = 0.5 * (categoryPositions[j] + categoryPositions[k]);
							addSeriesVertices(newVertices, tempBaseVector, chartVector, getPrimaryAxis().multiply((float)prevPosition), lineWidthValue);
							seriesNodeIds.pushBack(startI);
							if (colorsExist) {
								addSeriesValue(series_cdata, color);
								addSeriesValue(series_cdata, color);
							}
							if(secondaryExist) {
								if(secondaryForSeries != null) {
									ArrayUtil.appendArray(secondaryForSeries, secondary);
								} else {
									secondaryForSeries = ArrayUtil.clone(secondary);
								}
								ArrayUtil.appendArray(secondaryForSeries, secondary);
							}
							if(tertiaryExist) {
								if(tertiaryForSeries != null) {
									ArrayUtil.appendArray(tertiaryForSeries, tertiary);
								} else {
									tertiaryForSeries = ArrayUtil.clone(tertiary);
								}
								ArrayUtil.appendArray(tertiaryForSeries, tertiary);
							}
							if(label != null) {
								labelData.pushBack(label);
								labelData.pushBack(label);
							}
						// Right Staircase
						} else if(staircaseStyle.getValue() == StaircaseStyleEnum.RIGHT) {
							// move the last node id to this value if the step goes away from the baseline
							startI = j;
							int size = seriesNodeIds.getNumValues();
							if (size > 0) {
								if((positive && value > prevValue) || (positive == false && value < prevValue)) {
									seriesNodeIds.setValue(size - 1, startI);
								}
							}
							addSeriesVertices(newVertices, tempBaseVector, chartVector, getPrimaryAxis().multiply((float)prevPosition), lineWidthValue);
							seriesNodeIds.pushBack(startI);
							// second point at the next category
							prevPosition = categoryPositions[k];
							addSeriesVertices(newVertices, tempBaseVector, chartVector, getPrimaryAxis().multiply((float)prevPosition), lineWidthValue);
							seriesNodeIds.pushBack(startI);
							if (colorsExist) {
								addSeriesValue(series_cdata, color);
								addSeriesValue(series_cdata, color);
							}
							if(secondaryExist) {
								if(secondaryForSeries != null) {
									ArrayUtil.appendArray(secondaryForSeries, secondary);
								} else {
									secondaryForSeries = ArrayUtil.clone(secondary);
								}
								ArrayUtil.appendArray(secondaryForSeries, secondary);
							}
							if(tertiaryExist) {
								if(tertiaryForSeries != null) {
									ArrayUtil.appendArray(tertiaryForSeries, tertiary);
								} else {
									tertiaryForSeries = ArrayUtil.clone(tertiary);
								}
								ArrayUtil.appendArray(tertiaryForSeries, tertiary);
							}
							if(label != null) {
								labelData.pushBack(label);
								labelData.pushBack(label);
							}
						}
					}

					// update drawing status
					prevValue = value;
					prevColor = color;
					firstValue = false;
				}
			}
			
			// complete region
			addSeriesCells(positive, series_field, newVertices, regionStart, colorsExist, series_cdata, labelData, lineWidthValue, seriesNode, seriesNodeIds, secondaryExist, secondaryForSeries, tertiaryExist, tertiaryForSeries);
			if(secondaryExist) {
				secondaryForSeries = null;
			}
			if(tertiaryExist) {
				tertiaryForSeries = null;
			}
			// add the data per series to the series field
			if (colorsExist) {
				series_field.addArrayAsNodeData(series_cdata).setTag(DataTagEnum.COLOR);
			}
			seriesNode.setChartField(series_field);

			if(showLabels2.getValue()) {
				addSeriesPoints(i, prevCategoryPosition, colorsExist, colorData, parser, nodeData, context);
			}

			addSeriesLabels(i, prevCategoryPosition);

			// Advances to the first value of the next series.
			valueStart += pointCount;

		}
	}

	/**
	 * Prints the matrix row by row to standard output, with four values per line.
	 */
	void dumpMatrix(Matrix4x4 mat, String name) {
		System.out.println(name + "\n");
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				System.out.print("  " + mat.getValue(i,j));
			}
			System.out.print("\n");
		}
		System.out.print("\n");
	}
}
