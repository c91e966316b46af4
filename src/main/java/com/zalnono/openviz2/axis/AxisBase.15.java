package com.zalnono.openviz2.axis;
import com.zalnono.openviz2.axis.util.DateTimeAttributes;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.math.BigDecimal;
import java.util.Vector;

/**
 * Provides base functionality and attributes for all axes.
 **/
public abstract class AxisBase extends ComponentSceneNode implements IContextDispatched, IAxisComponent
{
	/** For each wall, the 1-based coordinate index that receives the plane's x, y and z values */
	protected final static int[] XWALL = new int[]{2, 1, 1, 3, 3, 2};
	/**
	 * For each wall, the 1-based coordinate index that receives the plane's y value.
	 */
	protected final static int[] YWALL = new int[]{3, 3, 2, 2, 1, 1};
	/**
	 * For each wall, the 1-based coordinate index that receives the plane level. Each wall's three
	 * entries form a permutation of 1, 2, 3, so every coordinate is written exactly once.
	 */
	protected final static int[] ZWALL = new int[]{1, 2, 3, 1, 2, 3};

	/** This indicates the coordinate system in which the axis is given, e.g. <code>CURRENCY</code> */
	protected AxisCoordinateEnum _coordinate;
	/** Coefficients mapping axis (x, y) positions to plane coordinates; _planeLevel is the
		constant third coordinate */
	protected double _d1, _d2, _e1, _e2, _f1, _f2, _planeLevel;
	/** Index of the wall the axis is rendered on; it selects the entries of the static wall arrays. */
	protected int _wall;
	/** This is the data type which is being input into the color map, if it exists */
	protected Class _colorMapInputDataType;
	/** This converts day values to dates for date color maps. */
	protected DateTimeAttributes _calendar;
	/** This flag is true when axis extents are requested and false when drawing the axis. */
	protected boolean _measuring;
	/** The transformed start and end coordinates of the axis. */
	protected double _transformedXStart, _transformedXEnd,
					_transformedYStart;
	/** The axis beginning and end values */
	protected double _axleStart, _axleEnd;
	/**
	 * BigDecimal counterparts of _axleStart and _axleEnd, used when _coordinate is CURRENCY.
	 */
	protected BigDecimal _currencyAxleStart, _currencyAxleEnd;
	/** When <code>STEP</code>, major tick mark positions are scaled into transformed axis space. */
	protected AttributeEnum _majorTickMarkStepOption;
	/** The major tick mark coordinate data */
	protected MajorTickMarkData[] _majorTickMarkData;
	/** The major tick marks count */
	protected int _majorTickMarkDataCount;
	/** The major tick marks color */
	protected AttributeColor _majorTickMarkColor;
	/** The major tick mark color style attribute */
	protected AttributeEnum _majorTickMarkColorStyle;
	/** The major tick mark line style attribute */
	protected AttributeNumber _majorTickMarkStyle;
	/** The major tick mark lines at ends enum. */
	protected AttributeEnum _majorTickMarkEnds;
	/** The major tick mark geometries generated. */
	protected Vector _majorTickMarkGeom, _majorTickMarkLineWidth, _majorTickMarkLineStyle,
		_majorTickMarkLineColor;
	/**
	 * Class objects, filled lazily by the first type comparison that needs them and reused
	 * afterwards.
	 */
	static Class bigDecimalClass, dateClass;

/**
 * Constructs the major tick marks.
 **/
protected final void generateMajorTickMarks()
{
	// Ticks fall into four groups: unclipped lines, clipped lines, unclipped strips and clipped
	// strips. Each line group becomes one geometry node, and each strip gets a node of its own.
	// nPoints is the two points of one line.
	int i, j, k, nTicks = _majorTickMarkDataCount,
		nLines = 0, nClippedLines = 0, nStrips = 0, nClippedStrips = 0, i0, i1, i2,
		k1, k2, k3, m, m1, m2, nPoints = 2;
	double tickLineWidth = 0., clippedTickLineWidth = 0., yPos, xPos, xEnd, yEnd,
		currentValue, rawValue, increment, lineWidth;
	BigDecimal currencyIncrement, currentCurrencyValue;
	Dimensions pdim = new Dimensions(1), gdim, dim1, dim2;
	new ArrayColor(pdim);
	ArrayDouble tmpValues = new ArrayDouble(pdim), stripValues;
	ArrayDate tmpDates = new ArrayDate(pdim), stripDates;
	ArrayBigDecimal tmpBigDecimals = new ArrayBigDecimal(pdim), stripBigDecimals;
	ArrayPointFloat3 pts;
	PointFloat3 pointFloat3;
	ArrayColor colorArray, mappedColors;
	UnstructuredField u;
	LineCellSet lc;
	LineStripCellSet lsc;
	IDataMap colorMap = null;
	DataArrayBase colorArrayData;
	boolean noColorMap;
	
	// nTicks serves only the early return below. With a single tick, any suppression mode leaves
	// it at zero or less, so nothing is drawn, even though the loops below would accept index 0
	// under SUPPRESS_LAST.
	if (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST || 
		_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)
		nTicks--;
	// The early return leaves any geometry nodes from an earlier call unchanged.
	if (_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
		_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS)
		nTicks--;
		
	// Return if there's no work to be done
	if (nTicks <= 0) return;
	
	// Get the color map if there is one
	if (_majorTickMarkColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE)
		colorMap = _getColorMap();

	// Determine whether one must color with a color scale
	noColorMap = (colorMap == null);	
	
	// Count the tick marks of each kind and remember their line widths
	for (i = 0; i < _majorTickMarkDataCount; i++)
		if (!((i == 0) ? 
			(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST || 
			 _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
			(i == _majorTickMarkDataCount - 1) ?
			(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
			 _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
			false) && _majorTickMarkData[i].isVisible())
			if (_majorTickMarkData[i].isClipped())
			{
				// A Y tick sits at a single axis value and is always drawn as a plain line. A tick
				// in any other direction spans a range of values, so when a color map exists it
				// becomes a strip colored along its length. Without a map every tick is a line.
				if (_majorTickMarkData[i].getDirection() != AxisDirectionEnum.Y && !noColorMap)
					nClippedStrips++;
				else nClippedLines++;
				// Each accepted tick overwrites this width, so the last clipped tick sets the
				// width for all clipped lines and strips.
				clippedTickLineWidth = _majorTickMarkData[i].getLineWidth();
			}
			else
			{
				if (_majorTickMarkData[i].getDirection() != AxisDirectionEnum.Y && !noColorMap)
					nStrips++;
				else nLines++;
				// Likewise, the last unclipped tick, line or strip, sets the width shared by all
				// unclipped ticks.
				tickLineWidth = _majorTickMarkData[i].getLineWidth();
			}

	// The wall tables hold 1-based indices, so subtract 1 to get PointFloat3 slots. For wall 0,
	// plane x goes to slot 1, plane y to slot 2 and the plane level to slot 0. _wall must lie in
	// 0..5.
	i0 = XWALL[_wall] - 1;
	i1 = YWALL[_wall] - 1;
	i2 = ZWALL[_wall] - 1;

	// Unclipped tick marks drawn as separate line segments
	if (nLines > 0)
	{
		gdim = new Dimensions(nPoints, nLines);
		pts = new ArrayPointFloat3(gdim);

		// This repeats the counting loop's test for this group. j advances by two per accepted
		// tick and must end at 2 * nLines, the size of pts.
		for (i = j = 0; i < _majorTickMarkDataCount; i++)
			if (!((i == 0) ? 
				(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST || 
				 _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
				(i == _majorTickMarkDataCount - 1) ?
				(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
				 _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
				false) &&
				!_majorTickMarkData[i].isClipped() && _majorTickMarkData[i].isVisible() &&
				(_majorTickMarkData[i].getDirection() == AxisDirectionEnum.Y || noColorMap))
			{
				// STEP rescales a value v into transformed length as _transformedXEnd * (f(v) -
				// f(start)) / (f(end) - f(start)), where f is axleFunction. For example, with an
				// identity f, an axle of 0..100, _transformedXEnd 10 and v 25, the result is 2.5.
				// Otherwise the raw value is used directly. The currency form divides to scale 28
				// with rounding mode 4 (ROUND_HALF_UP), and equal axle ends make that divide throw
				// ArithmeticException. In the double form, equal ends give infinity or NaN.
				if (_coordinate == AxisCoordinateEnum.CURRENCY)
					if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
						currentValue = _transformedXEnd *
							axleFunction(_majorTickMarkData[i].getCurrencyStartValue()).subtract(axleFunction(_currencyAxleStart)).divide(
							axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)),
								28, 4).doubleValue();
					else currentValue = _majorTickMarkData[i].getCurrencyStartValue().doubleValue();
				else
					if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
						currentValue = _transformedXEnd *
							(axleFunction(_majorTickMarkData[i].getStartValue()) - axleFunction(_axleStart))
							/ (axleFunction(_axleEnd) - axleFunction(_axleStart));
					else currentValue = _majorTickMarkData[i].getStartValue();
				// Tick mark lines along the Y axis
				if (_majorTickMarkData[i].getDirection() == AxisDirectionEnum.Y)
				{
					xPos = currentValue + _transformedXStart;
					xEnd = xPos;
					// A Y tick is a line at fixed x, starting offset away from the baseline. Its
					// end value is a length added to yPos, not an axis value, so STEP does not
					// rescale it. With _transformedYStart 0, offset -0.1 and end value 0.2, y runs
					// from -0.1 to 0.1.
					yPos = _transformedYStart + _majorTickMarkData[i].getOffset();
					yEnd = yPos + _majorTickMarkData[i].getEndValue();
				}
				// Tick mark lines along the X Axis
				else {
					// For an X tick, the end value is an axis value converted like the start
					// value, and both ends lie at the same y.
					if (_coordinate == AxisCoordinateEnum.CURRENCY)
						if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
							xEnd = _transformedXEnd *
								axleFunction(_majorTickMarkData[i].getCurrencyEndValue()).subtract(axleFunction(_currencyAxleStart)).divide(
								axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)),
									28, 4).doubleValue();
						else xEnd = _majorTickMarkData[i].getCurrencyEndValue().doubleValue();
					else
						if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
							xEnd = _transformedXEnd *
								(axleFunction(_majorTickMarkData[i].getEndValue()) - axleFunction(_axleStart))
								/ (axleFunction(_axleEnd) - axleFunction(_axleStart));
						else	
							xEnd = _majorTickMarkData[i].getEndValue();
					xPos = currentValue + _transformedXStart;
					xEnd += _transformedXStart;
					yEnd = yPos = _transformedYStart + _majorTickMarkData[i].getOffset();
				}
				pointFloat3 = new PointFloat3();
				// Each in-plane coordinate is x * d + y * e + f, and the third slot is fixed at
				// _planeLevel. For example, d1 = 1, e1 = 0, f1 = 0.5 puts xPos 2 at 2.5.
				pointFloat3.setValue(i0,
					(float)(xPos * _d1 + yPos * _e1 + _f1));
				pointFloat3.setValue(i1,
					(float)(xPos * _d2 + yPos * _e2 + _f2));
				pointFloat3.setValue(i2,(float)(_planeLevel));
				// The start point is written and then the end point, so each tick fills two
				// consecutive entries.
				pts.setValue(j, pointFloat3);
				j++;
				pointFloat3 = new PointFloat3();
				pointFloat3.setValue(i0,
					(float)(xEnd * _d1 + yEnd * _e1 + _f1));
				pointFloat3.setValue(i1,
					(float)(xEnd * _d2 + yEnd * _e2 + _f2));
				pointFloat3.setValue(i2,(float)(_planeLevel));
				pts.setValue(j, pointFloat3);
				j++;
			}
		// When measuring, only the extents are updated; no field or scene node is built or
		// changed.
		if (_measuring)
		{
			// Find the global axis extrema
			updateAxisExtents(pts);
		}
		else
		{
			u = new UnstructuredField(pts);
			lc = new LineCellSet(nLines);
			u.addCellSet(lc);
			// Generate the colors
			if (!noColorMap)
			{
				gdim = new Dimensions(nPoints, nLines);
				colorArray = new ArrayColor(gdim);
				// This filter must match the one in the point loop exactly, so that color slots k
				// and k + 1 pair with that tick's two points. Both arrays are sized from nLines,
				// so a mismatch would overrun the array or leave entries unset.
				for (j = k = 0; j < _majorTickMarkDataCount; j++)
					if (!((j == 0) ?
						(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST || 
						_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
						(j == _majorTickMarkDataCount - 1) ?
						(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
						_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
						false) &&
						!_majorTickMarkData[j].isClipped() && _majorTickMarkData[j].isVisible() &&
						(_majorTickMarkData[j].getDirection() == AxisDirectionEnum.Y || noColorMap))
					{
						if (_coordinate == AxisCoordinateEnum.CURRENCY)
						{
							// Class objects are compared by identity, and each Class is looked up
							// once and cached in its static field. Date maps receive the value as
							// a day count, which _calendar converts to a date.
							if (_colorMapInputDataType == (dateClass != null ? dateClass :
								(dateClass = class$("java.util.Date"))))
							{
								tmpValues.setValue(0, AxisValueToColorMapInputDoubleValue(
									_majorTickMarkData[j].getCurrencyStartValue()));
								tmpDates.setValue(0, _calendar.daysToDate(tmpValues.getValue(0)));
								mappedColors = (ArrayColor)(colorMap.mapValues(tmpDates, null).
									getArray());
							}
							else if (_colorMapInputDataType == (bigDecimalClass != null ?
								bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal"))))
							{
								tmpBigDecimals.setValue(0, AxisValueToColorMapInputCurrencyValue(
									_majorTickMarkData[j].getCurrencyStartValue()));
								mappedColors = (ArrayColor)(colorMap.mapValues(tmpBigDecimals,
									null).getArray());
							}
							else
							{
								tmpValues.setValue(0, AxisValueToColorMapInputDoubleValue(
									_majorTickMarkData[j].getCurrencyStartValue()));
								mappedColors = (ArrayColor)(colorMap.mapValues(tmpValues, null).
									getArray());
							}
						}
						else {
							if (_colorMapInputDataType == (dateClass != null ? dateClass :
								(dateClass = class$("java.util.Date"))))
							{
								tmpValues.setValue(0, AxisValueToColorMapInputDoubleValue(
									_majorTickMarkData[j].getStartValue()));
								tmpDates.setValue(0, _calendar.daysToDate(tmpValues.getValue(0)));
								mappedColors = (ArrayColor)(colorMap.mapValues(tmpDates, null).
									getArray());
							}
							else if (_colorMapInputDataType == (bigDecimalClass != null ?
								bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal"))))
							{
								tmpBigDecimals.setValue(0, AxisValueToColorMapInputCurrencyValue(
									_majorTickMarkData[j].getStartValue()));
								mappedColors = (ArrayColor)(colorMap.mapValues(tmpBigDecimals,
									null).getArray());
							}
							else
							{
								tmpValues.setValue(0, AxisValueToColorMapInputDoubleValue(
									_majorTickMarkData[j].getStartValue()));
								mappedColors = (ArrayColor)(colorMap.mapValues(tmpValues, null).
									getArray());
							}
						}
						// Both ends get the color of the tick's start value, so each line is a
						// single solid color.
						colorArray.setValue(k, mappedColors.getValue(0));
						colorArray.setValue(k + 1, mappedColors.getValue(0));
						k += 2;
					}
				colorArrayData = new DataArray(colorArray);
				colorArrayData.setTag(DataTagEnum.COLOR);
				u.addNodeData(colorArrayData);
			}
			// If the geometry nodes have not been generated, then create and add them
			if (_majorTickMarkGeom.size() < 1)
			{
				_majorTickMarkGeom.addElement(new GeometrySceneNode(u));
				addChild((GeometrySceneNode)_majorTickMarkGeom.elementAt(0));
			}
			else {
				((GeometrySceneNode)(_majorTickMarkGeom.elementAt(0))).setField(u);
				((GeometrySceneNode)(_majorTickMarkGeom.elementAt(0))).setVisible(true);
			}
			// The width, style and color vectors run parallel to the geometry vector, so entry n
			// carries the attributes of node n. The attributes are added to the node's list only
			// once; later calls set only their values.
			if (_majorTickMarkLineWidth.size() < 1)
			{
				AttributeList al = ((GeometrySceneNode)(_majorTickMarkGeom.elementAt(0))).getAttributeList();
				_majorTickMarkLineWidth.addElement(new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE));
				al.addAttribute((AttributeNumber)(_majorTickMarkLineWidth.elementAt(0)));
				_majorTickMarkLineStyle.addElement(new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE));
				al.addAttribute((AttributeNumber)(_majorTickMarkLineStyle.elementAt(0)));
				_majorTickMarkLineColor.addElement(new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE));
				al.addAttribute((AttributeColor)(_majorTickMarkLineColor.elementAt(0)));
			}
			// Set the values of the line width and line style
			lineWidth = tickLineWidth;
			if (_majorTickMarkLineWidth.elementAt(0) != null) ((AttributeNumber)(_majorTickMarkLineWidth.elementAt(0))).setValue(new Double(lineWidth));
			if (_majorTickMarkLineStyle.elementAt(0) != null) ((AttributeNumber)(_majorTickMarkLineStyle.elementAt(0))).setValue(_majorTickMarkStyle.getValue());
			// The line color attribute is set only for constant coloring or when no map exists.
			// With a color scale, per-point colors are added instead and the attribute keeps
			// whatever value it held.
			if (_majorTickMarkColorStyle.getValue() == AxisColorStyleEnum.CONSTANT || noColorMap)
				if (_majorTickMarkLineColor.elementAt(0) != null) ((AttributeColor)(_majorTickMarkLineColor.elementAt(0))).setValue(_majorTickMarkColor.getValue());
		}
	}
	// Clipped tick marks drawn as separate line segments
	if (nClippedLines > 0)
	{
		gdim = new Dimensions(nPoints, nClippedLines);
		pts = new ArrayPointFloat3(gdim);

		for (i = j = 0; i < _majorTickMarkDataCount; i++)
			if (!((i == 0) ? 
				(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST || 
				 _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
				(i == _majorTickMarkDataCount - 1) ?
				(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
				 _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
				false) &&
				_majorTickMarkData[i].isClipped() && _majorTickMarkData[i].isVisible() &&
				(_majorTickMarkData[i].getDirection() == AxisDirectionEnum.Y || noColorMap))
			{
				if (_coordinate == AxisCoordinateEnum.CURRENCY)
					if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
						currentValue = _transformedXEnd *
							axleFunction(_majorTickMarkData[i].getCurrencyStartValue()).subtract(axleFunction(_currencyAxleStart)).divide(
							axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)),
								28, 4).doubleValue();
					else currentValue = _majorTickMarkData[i].getCurrencyStartValue().doubleValue();
				else
					if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
						currentValue = _transformedXEnd *
							(axleFunction(_majorTickMarkData[i].getStartValue()) - axleFunction(_axleStart))
							/ (axleFunction(_axleEnd) - axleFunction(_axleStart));
					else currentValue = _majorTickMarkData[i].getStartValue();
				// Tick mark lines along the Y axis
				if (_majorTickMarkData[i].getDirection() == AxisDirectionEnum.Y)
				{
					xPos = currentValue + _transformedXStart;
					xEnd = xPos;
					yPos = _transformedYStart + _majorTickMarkData[i].getOffset();
					yEnd = yPos + _majorTickMarkData[i].getEndValue();
				}
				// Tick mark lines along the X Axis
				else {
					if (_coordinate == AxisCoordinateEnum.CURRENCY)
						if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
							xEnd = _transformedXEnd *
								axleFunction(_majorTickMarkData[i].getCurrencyEndValue()).subtract(axleFunction(_currencyAxleStart)).divide(
								axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)),
									28, 4).doubleValue();
						else xEnd = _majorTickMarkData[i].getCurrencyEndValue().doubleValue();
					else
						if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
							xEnd = _transformedXEnd *
								(axleFunction(_majorTickMarkData[i].getEndValue()) - axleFunction(_axleStart))
								/ (axleFunction(_axleEnd) - axleFunction(_axleStart));
						else	
							xEnd = _majorTickMarkData[i].getEndValue();
					xPos = currentValue + _transformedXStart;
					xEnd += _transformedXStart;
					yEnd = yPos = _transformedYStart + _majorTickMarkData[i].getOffset();
				}
				pointFloat3 = new PointFloat3();
				pointFloat3.setValue(i0,
					(float)(xPos * _d1 + yPos * _e1 + _f1));
				pointFloat3.setValue(i1,
					(float)(xPos * _d2 + yPos * _e2 + _f2));
				pointFloat3.setValue(i2,(float)(_planeLevel));
				pts.setValue(j, pointFloat3);
				j++;
				pointFloat3 = new PointFloat3();
				pointFloat3.setValue(i0,
					(float)(xEnd * _d1 + yEnd * _e1 + _f1));
				pointFloat3.setValue(i1,
					(float)(xEnd * _d2 + yEnd * _e2 + _f2));
				pointFloat3.setValue(i2,(float)(_planeLevel));
				pts.setValue(j, pointFloat3);
				j++;
			}
		if (_measuring)
		{
			// Find the global axis extrema
			updateAxisExtents(pts);
		}
		else
		{
			u = new UnstructuredField(pts);
			lc = new LineCellSet(nClippedLines);
			u.addCellSet(lc);
			// Generate the colors
			if (!noColorMap)
			{
				gdim = new Dimensions(nPoints, nClippedLines);
				colorArray = new ArrayColor(gdim);
				for (j = k = 0; j < _majorTickMarkDataCount; j++)
					if (!((j == 0) ?
						(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST || 
						_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
						(j == _majorTickMarkDataCount - 1) ?
						(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
						_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
						false) &&
						_majorTickMarkData[j].isClipped() && _majorTickMarkData[j].isVisible() &&
						(_majorTickMarkData[j].getDirection() == AxisDirectionEnum.Y || noColorMap))
					{
						if (_coordinate == AxisCoordinateEnum.CURRENCY)
						{
							if (_colorMapInputDataType == (dateClass != null ? dateClass :
								(dateClass = class$("java.util.Date"))))
							{
								tmpValues.setValue(0, AxisValueToColorMapInputDoubleValue(
									_majorTickMarkData[j].getCurrencyStartValue()));
								tmpDates.setValue(0, _calendar.daysToDate(tmpValues.getValue(0)));
								mappedColors = (ArrayColor)(colorMap.mapValues(tmpDates, null).
									getArray());
							}
							else if (_colorMapInputDataType == (bigDecimalClass != null ?
								bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal"))))
							{
								tmpBigDecimals.setValue(0, AxisValueToColorMapInputCurrencyValue(
									_majorTickMarkData[j].getCurrencyStartValue()));
								mappedColors = (ArrayColor)(colorMap.mapValues(tmpBigDecimals,
									null).getArray());
							}
							else
							{
								tmpValues.setValue(0, AxisValueToColorMapInputDoubleValue(
									_majorTickMarkData[j].getCurrencyStartValue()));
								mappedColors = (ArrayColor)(colorMap.mapValues(tmpValues, null).
									getArray());
							}
						}
						else {
							if (_colorMapInputDataType == (dateClass != null ? dateClass :
								(dateClass = class$("java.util.Date"))))
							{
								tmpValues.setValue(0, AxisValueToColorMapInputDoubleValue(
									_majorTickMarkData[j].getStartValue()));
								tmpDates.setValue(0, _calendar.daysToDate(tmpValues.getValue(0)));
								mappedColors = (ArrayColor)(colorMap.mapValues(tmpDates, null).
									getArray());
							}
							else if (_colorMapInputDataType == (bigDecimalClass != null ?
								bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal"))))
							{
								tmpBigDecimals.setValue(0, AxisValueToColorMapInputCurrencyValue(
									_majorTickMarkData[j].getStartValue()));
								mappedColors = (ArrayColor)(colorMap.mapValues(tmpBigDecimals,
									null).getArray());
							}
							else
							{
								tmpValues.setValue(0, AxisValueToColorMapInputDoubleValue(
									_majorTickMarkData[j].getStartValue()));
								mappedColors = (ArrayColor)(colorMap.mapValues(tmpValues, null).
									getArray());
							}
						}
						colorArray.setValue(k, mappedColors.getValue(0));
						colorArray.setValue(k + 1, mappedColors.getValue(0));
						k += 2;
					}
				colorArrayData = new DataArray(colorArray);
				colorArrayData.setTag(DataTagEnum.COLOR);
				u.addNodeData(colorArrayData);
			}
			// If the geometry nodes have not been generated, then create and add them
			if (_majorTickMarkGeom.size() < 2)
			{
				m2 = _majorTickMarkGeom.size();
				_majorTickMarkGeom.addElement(new GeometrySceneNode(u));
				addChild((GeometrySceneNode)_majorTickMarkGeom.elementAt(m2));
			}
			else {
				m2 = 1;
				((GeometrySceneNode)(_majorTickMarkGeom.elementAt(m2))).setField(u);
				((GeometrySceneNode)(_majorTickMarkGeom.elementAt(m2))).setVisible(true);
			}
			if (_majorTickMarkLineWidth.size() < 2)
			{
				m1 = _majorTickMarkLineWidth.size();
				AttributeList al = ((GeometrySceneNode)(_majorTickMarkGeom.elementAt(m2))).getAttributeList();
				_majorTickMarkLineWidth.addElement(new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE));
				al.addAttribute((AttributeNumber)(_majorTickMarkLineWidth.elementAt(m1)));
				_majorTickMarkLineStyle.addElement(new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE));
				al.addAttribute((AttributeNumber)(_majorTickMarkLineStyle.elementAt(m1)));
				_majorTickMarkLineColor.addElement(new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE));
				al.addAttribute((AttributeColor)(_majorTickMarkLineColor.elementAt(m1)));
			}
			else m1 = 1;
			// Set the values of the line width and line style
			((AttributeNumber)(_majorTickMarkLineWidth.elementAt(m1))).setValue(new Double(clippedTickLineWidth));
			if (_majorTickMarkLineStyle.elementAt(m1) != null) ((AttributeNumber)(_majorTickMarkLineStyle.elementAt(m1))).setValue(_majorTickMarkStyle.getValue());
			if (_majorTickMarkColorStyle.getValue() == AxisColorStyleEnum.CONSTANT || noColorMap)
				if (_majorTickMarkLineColor.elementAt(m1) != null) ((AttributeColor)(_majorTickMarkLineColor.elementAt(m1))).setValue(_majorTickMarkColor.getValue());
		}
	}
	// Unclipped color scaled tick marks, each drawn as its own line strip
	if (nStrips > 0)
	{
		for (i = m = 0; i < _majorTickMarkDataCount; i++)
			if (!((i == 0) ? 
				(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST || 
				 _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
				(i == _majorTickMarkDataCount - 1) ?
				(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
				 _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
				false) &&
				!_majorTickMarkData[i].isClipped() && _majorTickMarkData[i].isVisible() &&
				(_majorTickMarkData[i].getDirection() != AxisDirectionEnum.Y && !noColorMap))
			{
				// A strip has its two end points plus the intermediate count, with negative counts
				// clamped to 0. For example, 3 intermediate points give 5 points, 4 segments and
				// an increment of (end - start) / 4. Since k1 is at least 2, the divisor is never
				// zero. While measuring, only the two ends are generated.
				if (!_measuring) k1 = nPoints + Math.max(_majorTickMarkData[i].getIntermediatePointCount(),0);
				else k1 = nPoints;
				gdim = new Dimensions(k1);
				pts = new ArrayPointFloat3(gdim);
				// Only the value array matching the map's input type gets length k1, and the other
				// has length 0. Date and double maps both fill stripValues.
				k2 = k3 = 0;
				// Only the value array matching the color map input type gets the strip length
				if (_colorMapInputDataType == (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal"))))
					k2 = k1;
				else k3 = k1;
				dim1 = new Dimensions(k3);
				dim2 = new Dimensions(k2);
				// All points of the strip share the same y position
				yPos = _transformedYStart + _majorTickMarkData[i].getOffset();
				increment = 0.;
				currencyIncrement = null;
				if (_coordinate == AxisCoordinateEnum.CURRENCY)
					currencyIncrement = Common.rescale(_majorTickMarkData[i].getCurrencyEndValue().subtract(_majorTickMarkData[i].getCurrencyStartValue()).
						divide(BigDecimal.valueOf(k1 - 1), 28, 4));
				else increment = (_majorTickMarkData[i].getEndValue() - _majorTickMarkData[i].getStartValue()) / (k1 - 1);
				// Create the strip points evenly spaced along the tick mark
				for (j = 0; j < k1; j++)
				{
					if (_coordinate == AxisCoordinateEnum.CURRENCY)
					{
						currentCurrencyValue = _majorTickMarkData[i].getCurrencyStartValue().add(
							currencyIncrement.multiply(
							BigDecimal.valueOf(j)));
						if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
							currentValue = _transformedXEnd *
								axleFunction(currentCurrencyValue).subtract(axleFunction(_currencyAxleStart)).divide(
								axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)),
									28, 4).doubleValue();
						else currentValue = currentCurrencyValue.doubleValue();
					}
					else {
						// At j = k1 - 1, this reaches the end value, up to floating-point
						// rounding.
						rawValue = _majorTickMarkData[i].getStartValue() + j * increment;
						if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
							currentValue = _transformedXEnd *
								(axleFunction(rawValue) - axleFunction(_axleStart))
								/ (axleFunction(_axleEnd) - axleFunction(_axleStart));
						else currentValue = rawValue;
					}
					// Set the x coordinate, the y and z coordinates will have the same value for all the points
					xPos = currentValue + _transformedXStart;
					pointFloat3 = new PointFloat3();
					pointFloat3.setValue(i0,
						(float)(xPos * _d1 + yPos * _e1 + _f1));
					pointFloat3.setValue(i1,
						(float)(xPos * _d2 + yPos * _e2 + _f2));
					pointFloat3.setValue(i2,(float)(_planeLevel));
					pts.setValue(j, pointFloat3);
				}
				if (_measuring)
				{
					// Find the global axis extrema
					updateAxisExtents(pts);
				}
				else
				{
					u = new UnstructuredField(pts);
					// The k1 points join into k1 - 1 segments, which is the count passed here.
					lsc = new LineStripCellSet(k1 - 1);
					u.addCellSet(lsc);
					// Generate the colors
					if (!noColorMap)
					{
						stripValues = new ArrayDouble(dim1);
						stripBigDecimals = new ArrayBigDecimal(dim2);
						new ArrayColor(gdim);
						// This uses the same formula as the point loop, so color j samples the
						// same value as point j. The two must be kept in step.
						if (_coordinate == AxisCoordinateEnum.CURRENCY)
							currencyIncrement = Common.rescale(_majorTickMarkData[i].getCurrencyEndValue().
								subtract(_majorTickMarkData[i].getCurrencyStartValue()).
								divide(BigDecimal.valueOf(k1 - 1), 28, 4));
						else increment = (_majorTickMarkData[i].getEndValue() - _majorTickMarkData[i].getStartValue()) / (k1 - 1);
						for (j = 0; j < k1; j++)
						{
							if (_coordinate == AxisCoordinateEnum.CURRENCY)
							{
								currentCurrencyValue = _majorTickMarkData[i].getCurrencyStartValue().add(
									currencyIncrement.multiply(
									BigDecimal.valueOf(j)));
								if (_colorMapInputDataType == (dateClass != null ? dateClass :
										(dateClass = class$("java.util.Date"))))
									stripValues.setValue(j,
										AxisValueToColorMapInputDoubleValue(currentCurrencyValue));
								else if (_colorMapInputDataType == (bigDecimalClass != null ?
									bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal"))))
									stripBigDecimals.setValue(j,
										AxisValueToColorMapInputCurrencyValue(currentCurrencyValue));
								else stripValues.setValue(j,
										AxisValueToColorMapInputDoubleValue(currentCurrencyValue));
							}
							else {
								rawValue = _majorTickMarkData[i].getStartValue() + j * increment;
								if (_colorMapInputDataType == (dateClass != null ? dateClass :
									(dateClass = class$("java.util.Date"))))
									stripValues.setValue(j, AxisValueToColorMapInputDoubleValue(rawValue));
								else if (_colorMapInputDataType == (bigDecimalClass != null ?
									bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal"))))
									stripBigDecimals.setValue(j, AxisValueToColorMapInputCurrencyValue(rawValue));
								else stripValues.setValue(j, AxisValueToColorMapInputDoubleValue(rawValue));
							}
						}
						// For date maps, stripValues holds day counts, and each is converted to a
						// date before mapping.
						if (_colorMapInputDataType == (dateClass != null ? dateClass :
								(dateClass = class$("java.util.Date"))))
						{
							stripDates = new ArrayDate(gdim);
							for (j = 0; j < k1; j++) stripDates.setValue(j,
								_calendar.daysToDate(stripValues.getValue(j)));
							colorArray = (ArrayColor)(colorMap.mapValues(stripDates, null).getArray());
						}
						else if (_colorMapInputDataType == (bigDecimalClass != null ?
								bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal"))))
							colorArray = (ArrayColor)(colorMap.mapValues(stripBigDecimals, null).getArray());
						else colorArray = (ArrayColor)(colorMap.mapValues(stripValues, null).getArray());
						colorArrayData = new DataArray(colorArray);
						colorArrayData.setTag(DataTagEnum.COLOR);
						u.addNodeData(colorArrayData);
					}
					// If the geometry nodes have not been generated, then create and add them
					if (_majorTickMarkGeom.size() < m + 3)
					{
						m2 = _majorTickMarkGeom.size();
						_majorTickMarkGeom.addElement(new GeometrySceneNode(u));
						addChild((GeometrySceneNode)_majorTickMarkGeom.elementAt(m2));
					}
					else {
						// Unclipped strip m reuses slot m + 2, after the two line slots.
						m2 = m + 2;
						((GeometrySceneNode)(_majorTickMarkGeom.elementAt(m2))).setField(u);
						((GeometrySceneNode)(_majorTickMarkGeom.elementAt(m2))).setVisible(true);
					}
					if (_majorTickMarkLineWidth.size() < m + 3)
					{
						m1 = _majorTickMarkLineWidth.size();
						AttributeList al = ((GeometrySceneNode)(_majorTickMarkGeom.elementAt(m2))).getAttributeList();
						_majorTickMarkLineWidth.addElement(new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE));
						al.addAttribute((AttributeNumber)(_majorTickMarkLineWidth.elementAt(m1)));
						_majorTickMarkLineStyle.addElement(new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE));
						al.addAttribute((AttributeNumber)(_majorTickMarkLineStyle.elementAt(m1)));
						_majorTickMarkLineColor.addElement(new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE));
						al.addAttribute((AttributeColor)(_majorTickMarkLineColor.elementAt(m1)));
					}
					else m1 = m + 2;
					// All unclipped strips take the shared unclipped width found in the counting
					// loop.
					lineWidth = tickLineWidth;
					if (_majorTickMarkLineWidth.elementAt(m1) != null) ((AttributeNumber)(_majorTickMarkLineWidth.elementAt(m1))).setValue(new Double(lineWidth));
					if (_majorTickMarkLineStyle.elementAt(m1) != null) ((AttributeNumber)(_majorTickMarkLineStyle.elementAt(m1))).setValue(_majorTickMarkStyle.getValue());
				}
				// m counts accepted strips, including while measuring, and it selects the node and
				// attribute slots.
				m++;
			}
	}
	// Clipped color scaled tick marks, each drawn as its own line strip
	if (nClippedStrips > 0)
	{
		for (i = m = 0; i < _majorTickMarkDataCount; i++)
			if (!((i == 0) ? 
				(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_FIRST || 
				 _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
				(i == _majorTickMarkDataCount - 1) ?
				(_majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_LAST ||
				 _majorTickMarkEnds.getValue() == AxisElementEndsEnum.SUPPRESS_ENDS) :
				false) &&
				_majorTickMarkData[i].isClipped() && _majorTickMarkData[i].isVisible() &&
				(_majorTickMarkData[i].getDirection() != AxisDirectionEnum.Y && !noColorMap))
			{
				if (!_measuring) k1 = nPoints + Math.max(_majorTickMarkData[i].getIntermediatePointCount(),0);
				else k1 = nPoints;
				gdim = new Dimensions(k1);
				pts = new ArrayPointFloat3(gdim);
				k2 = k3 = 0;
				// Only the value array matching the color map input type gets the strip length
				if (_colorMapInputDataType == (bigDecimalClass != null ?
					bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal"))))
					k2 = k1;
				else k3 = k1;
				dim1 = new Dimensions(k3);
				dim2 = new Dimensions(k2);
				// All points of the strip share the same y position
				yPos = _transformedYStart + _majorTickMarkData[i].getOffset();
				increment = 0.;
				currencyIncrement = null;
				if (_coordinate == AxisCoordinateEnum.CURRENCY)
					currencyIncrement = Common.rescale(_majorTickMarkData[i].getCurrencyEndValue().
						subtract(_majorTickMarkData[i].getCurrencyStartValue()).
						divide(BigDecimal.valueOf(k1 - 1), 28, 4));
				else increment = (_majorTickMarkData[i].getEndValue() - _majorTickMarkData[i].getStartValue()) / (k1 - 1);
				// Create the strip points evenly spaced along the tick mark
				for (j = 0; j < k1; j++)
				{
					if (_coordinate == AxisCoordinateEnum.CURRENCY)
					{
						currentCurrencyValue = _majorTickMarkData[i].getCurrencyStartValue().add(
							currencyIncrement.multiply(
							BigDecimal.valueOf(j)));
						if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
							currentValue = _transformedXEnd *
								axleFunction(currentCurrencyValue).subtract(axleFunction(_currencyAxleStart)).divide(
								axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart)),
									28, 4).doubleValue();
						else currentValue = currentCurrencyValue.doubleValue();
					}
					else {
						rawValue = _majorTickMarkData[i].getStartValue() + j * increment;
						if (_majorTickMarkStepOption.getValue() == AxisMajorTickMarkStepEnum.STEP)
							currentValue = _transformedXEnd *
								(axleFunction(rawValue) - axleFunction(_axleStart))
								/ (axleFunction(_axleEnd) - axleFunction(_axleStart));
						else currentValue = rawValue;
					}
					// Set the x coordinate, the y and z coordinates will have the same value for all the points
					xPos = currentValue + _transformedXStart;
					pointFloat3 = new PointFloat3();
					pointFloat3.setValue(i0,
						(float)(xPos * _d1 + yPos * _e1 + _f1));
					pointFloat3.setValue(i1,
						(float)(xPos * _d2 + yPos * _e2 + _f2));
					pointFloat3.setValue(i2,(float)(_planeLevel));
					pts.setValue(j, pointFloat3);
				}
				if (_measuring)
				{
					// Find the global axis extrema
					updateAxisExtents(pts);
				}
				else
				{
					u = new UnstructuredField(pts);
					lsc = new LineStripCellSet(k1 - 1);
					u.addCellSet(lsc);
					// Generate the colors
					if (!noColorMap)
					{
						stripValues = new ArrayDouble(dim1);
						stripBigDecimals = new ArrayBigDecimal(dim2);
						new ArrayColor(gdim);
						if (_coordinate == AxisCoordinateEnum.CURRENCY)
							currencyIncrement = Common.rescale(_majorTickMarkData[i].getCurrencyEndValue().
								subtract(_majorTickMarkData[i].getCurrencyStartValue()).
								divide(BigDecimal.valueOf(k1 - 1), 28, 4));
						else increment = (_majorTickMarkData[i].getEndValue() - _majorTickMarkData[i].getStartValue()) / (k1 - 1);
						for (j = 0; j < k1; j++) {
							if (_coordinate == AxisCoordinateEnum.CURRENCY)
							{
								currentCurrencyValue = _majorTickMarkData[i].getCurrencyStartValue().add(
									currencyIncrement.multiply(
									BigDecimal.valueOf(j)));
								if (_colorMapInputDataType == (dateClass != null ? dateClass :
										(dateClass = class$("java.util.Date"))))
									stripValues.setValue(j,
										AxisValueToColorMapInputDoubleValue(currentCurrencyValue));
								else if (_colorMapInputDataType == (bigDecimalClass != null ?
									bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal"))))
									stripBigDecimals.setValue(j,
										AxisValueToColorMapInputCurrencyValue(currentCurrencyValue));
								else stripValues.setValue(j,
										AxisValueToColorMapInputDoubleValue(currentCurrencyValue));
							}
							else {
								rawValue = _majorTickMarkData[i].getStartValue() + j * increment;
								if (_colorMapInputDataType == (dateClass != null ? dateClass :
									(dateClass = class$("java.util.Date"))))
									stripValues.setValue(j, AxisValueToColorMapInputDoubleValue(rawValue));
								else if (_colorMapInputDataType == (bigDecimalClass != null ?
									bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal"))))
									stripBigDecimals.setValue(j, AxisValueToColorMapInputCurrencyValue(rawValue));
								else stripValues.setValue(j, AxisValueToColorMapInputDoubleValue(rawValue));
							}
						}
						if (_colorMapInputDataType == (dateClass != null ? dateClass :
								(dateClass = class$("java.util.Date"))))
						{
							stripDates = new ArrayDate(gdim);
							for (j = 0; j < k1; j++) stripDates.setValue(j,
								_calendar.daysToDate(stripValues.getValue(j)));
							colorArray = (ArrayColor)(colorMap.mapValues(stripDates, null).getArray());
						}
						else if (_colorMapInputDataType == (bigDecimalClass != null ?
								bigDecimalClass : (bigDecimalClass = class$("java.math.BigDecimal"))))
							colorArray = (ArrayColor)(colorMap.mapValues(stripBigDecimals, null).getArray());
						else colorArray = (ArrayColor)(colorMap.mapValues(stripValues, null).getArray());
						colorArrayData = new DataArray(colorArray);
						colorArrayData.setTag(DataTagEnum.COLOR);
						u.addNodeData(colorArrayData);
					}
					// If the geometry nodes have not been generated, then create and add them
					if (_majorTickMarkGeom.size() < m + 4)
					{
						m2 = _majorTickMarkGeom.size();
						_majorTickMarkGeom.addElement(new GeometrySceneNode(u));
						addChild((GeometrySceneNode)_majorTickMarkGeom.elementAt(m2));
					}
					else {
						// Clipped strip m reuses slot m + 3.
						m2 = m + 3;
						((GeometrySceneNode)(_majorTickMarkGeom.elementAt(m2))).setField(u);
						((GeometrySceneNode)(_majorTickMarkGeom.elementAt(m2))).setVisible(true);
					}
					if (_majorTickMarkLineWidth.size() < m + 4)
					{
						m1 = _majorTickMarkLineWidth.size();
						AttributeList al = ((GeometrySceneNode)(_majorTickMarkGeom.elementAt(m2))).getAttributeList();
						_majorTickMarkLineWidth.addElement(new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE));
						al.addAttribute((AttributeNumber)(_majorTickMarkLineWidth.elementAt(m1)));
						_majorTickMarkLineStyle.addElement(new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE));
						al.addAttribute((AttributeNumber)(_majorTickMarkLineStyle.elementAt(m1)));
						_majorTickMarkLineColor.addElement(new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE));
						al.addAttribute((AttributeColor)(_majorTickMarkLineColor.elementAt(m1)));
					}
					else m1 = m + 3;
					// Clipped strips take the shared clipped width found in the counting loop.
					lineWidth = clippedTickLineWidth;
					if (_majorTickMarkLineWidth.elementAt(m1) != null) ((AttributeNumber)(_majorTickMarkLineWidth.elementAt(m1))).setValue(new Double(lineWidth));
					if (_majorTickMarkLineStyle.elementAt(m1) != null) ((AttributeNumber)(_majorTickMarkLineStyle.elementAt(m1))).setValue(_majorTickMarkStyle.getValue());
				}
				m++;
			}
	}
}
}
