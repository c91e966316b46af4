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
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.math.BigDecimal;

/**
 *	Base implementation for axis components.
 *
 *	Implements the {@link IContextDispatched} and {@link IAxisComponent} interfaces for subclasses.
 *
 * @ExcludeDoc
 **/
public abstract class AxisBase extends ComponentSceneNode
		implements IContextDispatched, IAxisComponent
{
	/**
	 * One-based coordinate indices (across, up, out) for each of the six walls. _wall must be in
	 * 0..5, and one is subtracted before use.
	 */
	protected static final int[] XWALL =  { 2, 1, 1, 3, 3, 2 };
	protected static final int[] YWALL =  { 3, 3, 2, 2, 1, 1 };
	protected static final int[] ZWALL =  { 1, 2, 3, 1, 2, 3 };
	protected AxisCoordinateEnum _coordinate;
	protected double _d1;
	protected double _d2;
	protected double _e1;
	protected double _e2;
	protected double _f1;
	protected double _f2;
	protected double _planeLevel;
	protected int _wall;
	protected Class _colorMapInputDataType;
	protected DateTimeAttributes _calendar;
	protected boolean _measuring;

	// affine mapping of extents-to-scene
	protected double _transformedXStart;
	protected double _transformedXEnd;
	protected double _transformedYStart;

	// logical axis limits, as double or BigDecimal depending on whether this is a currency axis.
	protected double _axleStart;
	protected double _axleEnd;
	protected BigDecimal _currencyAxleStart;
	protected BigDecimal _currencyAxleEnd;

	// minor tick mark things
	protected AttributeEnum _minorTickMarkStepLayout;
	protected MinorTickMarkData[] _minorTickMarkData;
	protected int _minorTickMarkDataCount;
	protected AttributeEnum _minorTickMarkJustification;
	protected AttributeNumber _minorTickMarkLength;
	protected AttributeColor _minorTickMarkColor; // constant color
	protected AttributeEnum _minorTickMarkColorStyle; // constant or mapped
	protected AttributeNumber _minorTickMarkStyle;
	protected AttributeNumber _minorTickMarkWidth;
	protected GeometrySceneNode _minorTickMarkGeom;
	protected AttributeNumber _minorTickMarkLineWidth;
	protected AttributeNumber _minorTickMarkLineStyle;
	protected AttributeColor _minorTickMarkLineColor;

	/**
	 * Builds two-point line segments for every minor tick. While measuring, it only feeds their
	 * positions to updateAxisExtents. Otherwise it creates or refreshes the child geometry with
	 * optional mapped colors and line attributes.
	 */
	protected final void generateMinorTickMarks() {
		Dimensions tickDataDimensions = new Dimensions(1);
		new ArrayColor(tickDataDimensions);
		ArrayDouble colorMapInputData = new ArrayDouble(tickDataDimensions);
		ArrayBigDecimal currencyColorMapInputData = new ArrayBigDecimal(tickDataDimensions);
		ArrayDate timestampedColorMapInputData = new ArrayDate(tickDataDimensions);

		// first, count our tick marks:
		int numTicks = 0;
		for (int i=0; i<_minorTickMarkDataCount; ++i)
		{
			numTicks += _minorTickMarkData[i].getNumber();
		}
		// An empty or non-positive total returns before any geometry is touched, so geometry from
		// an earlier call stays as it was.
		if (numTicks <= 0)
		{
			return;		// no minor tick marks, nothing to do!
		}

		// create an appropriate space:
		// (this figure must be kept in sync with the number of points added for each tick mark)
		final int POINTS_PER_TICK_MARK = 2;
		// Two points per tick. location advances twice per inner iteration, so this size and the
		// loop body must change together.
		Dimensions dims = new Dimensions(POINTS_PER_TICK_MARK, numTicks);
		ArrayPointFloat3 pos = new ArrayPointFloat3(dims);


		// set `up' / `out' / `across' coordinate indices for the current wall.
		int across = XWALL[_wall]-1;
		int up = YWALL[_wall]-1;
		int out = ZWALL[_wall]-1;

		// where, along the Y axis, are we putting our minor tick marks?
		double	minorTickMarkLocation = 0;
		// the value at the other end of the tick marks:
		double verticalEndLocation = 0;

		// RIGHT runs the tick from the baseline down by its length, and LEFT runs it up. CENTER
		// straddles the baseline: length 4 at baseline 10 spans 8 to 12. Any other value leaves
		// both ends at 0.
		if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.RIGHT) {
			minorTickMarkLocation = _transformedYStart;
			verticalEndLocation = minorTickMarkLocation - (_minorTickMarkLength.getValue().doubleValue());
		}
		if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.LEFT) {
			minorTickMarkLocation = _transformedYStart;
			verticalEndLocation = minorTickMarkLocation + (_minorTickMarkLength.getValue().doubleValue());
		}
		if (_minorTickMarkJustification.getValue() == AxisTickMarkJustificationEnum.CENTER) {
			minorTickMarkLocation = _transformedYStart - (_minorTickMarkLength.getValue().doubleValue() / 2.0);
			verticalEndLocation = minorTickMarkLocation + (_minorTickMarkLength.getValue().doubleValue());
		}

		int location = 0;		// keeping track of where we're at during the loops, since loops are nested
		for (int i=0;i<_minorTickMarkDataCount;++i)
		{
			for (int j=0;j<_minorTickMarkData[i].getNumber();++j)
			{
				double value;
				if (_coordinate == AxisCoordinateEnum.CURRENCY)
				{
					BigDecimal bvalue = _minorTickMarkData[i].getFirstCurrencyValue();
					BigDecimal index = BigDecimal.valueOf(j);
					bvalue = bvalue.add(_minorTickMarkData[i].getCurrencyStep().multiply(index));
					value = bvalue.doubleValue();
					// map bvalue to a point on the axis.
					if((_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP) || 
						(_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) ||
						(_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE) ||
						(_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
					{
						// Normalizes the tick to a fraction of the axle range after axleFunction,
						// then scales it by _transformedXEnd. If axleFunction gives 0, 25 and 100
						// for start, tick and end, and _transformedXEnd is 8, the value becomes 2
						// before _transformedXStart is added. Equal ends throw
						// ArithmeticException.
						BigDecimal bFirst = axleFunction(bvalue).subtract(axleFunction(_currencyAxleStart));
						// The fixed scale of 28 with half-up rounding keeps a non-terminating
						// quotient such as 1/3 from throwing.
						BigDecimal bNorm = bFirst.divide((axleFunction(_currencyAxleEnd).subtract(axleFunction(_currencyAxleStart))),
												28, BigDecimal.ROUND_HALF_UP);
						value = this._transformedXEnd * bNorm.doubleValue();		// map it to world coords
					}
				}
				else {
				    // nonCurrency:
				    value = j * _minorTickMarkData[i].getStep() + _minorTickMarkData[i].getFirstValue();
				    if((_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP) || 
						(_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.NUMBER_STEP) ||
						(_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.AXIS_VALUE) ||
						(_minorTickMarkStepLayout.getValue() == AxisMinorTickMarkStepLayoutEnum.STEP_NUMBER_STEP))
				    {
					// Same mapping as the currency branch, in double arithmetic. Layouts not
					// listed keep the raw tick value, offset only by _transformedXStart.
					value = this._transformedXEnd * (axleFunction(value) - axleFunction(_axleStart)) / (axleFunction(_axleEnd) - axleFunction(_axleStart));
				    }
				}
				value = value + this._transformedXStart;
				// The same axis position is used for both ends, so each tick is straight across
				// the axis direction.
				double vx = value;	


				PointFloat3 p1 = new PointFloat3();
				// Affine map from axis-local (value, vertical) to scene coordinates. The out
				// coordinate is always the plane level.
				p1.setValue(across, (float)(value * _d1 + minorTickMarkLocation * _e1 + _f1));
				p1.setValue(up, (float)(value * _d2 + minorTickMarkLocation * _e2 + _f2));
				p1.setValue(out, (float)_planeLevel);
				pos.setValue(location, p1);
				++location;

				PointFloat3 p2 = new PointFloat3();
				p2.setValue(across, (float)(vx * _d1 + verticalEndLocation * _e1 + _f1) );
				p2.setValue(up, (float)( vx * _d2 + verticalEndLocation * _e2 + _f2) );
				p2.setValue(out, (float)_planeLevel);
				pos.setValue(location, p2);		
				++location;
				
			}
		}


//////OK: now we have the position array.
//////next, generate field
//////if we aren't measuring extents, then go through with the data generation:
		if (this._measuring)
		{
			updateAxisExtents(pos);
		}
		else
		{

UnstructuredField rawData;
    rawData = new UnstructuredField(pos);

    // One line cell per tick, matching the point pairs in pos.
    LineCellSet lineData = new LineCellSet(numTicks);
    rawData.addCellSet(lineData);

    // set up the colors, if necessary.
    boolean usingConstantColor = true;

//////color map times
    IDataMap colorMap = _getColorMap();
    // Mapped colors are used only with COLOR_SCALE and an available color map. Otherwise
    // usingConstantColor stays true.
    if ((_minorTickMarkColorStyle.getValue() == AxisColorStyleEnum.COLOR_SCALE) &&
	(colorMap != null))
    {
	// Laid out like pos, so iVert tracks the same vertex order as location.
	Dimensions dim = new Dimensions(POINTS_PER_TICK_MARK, numTicks);
        ArrayColor colorArray = new ArrayColor(dim);
	usingConstantColor = false;

	int iVert = 0;
	for (int i=0;i<_minorTickMarkDataCount;++i)
	{
		for (int j=0;j<_minorTickMarkData[i].getNumber();++j)
		{
			ArrayColor colorData;

			if (_coordinate == AxisCoordinateEnum.CURRENCY) {
				BigDecimal bvalue = _minorTickMarkData[i].getFirstCurrencyValue();
				BigDecimal index2 = BigDecimal.valueOf(j);
				bvalue = bvalue.add(_minorTickMarkData[i].getCurrencyStep().multiply(index2));
				// The single-element input arrays are reused for every tick.
				if (_colorMapInputDataType == java.math.BigDecimal.class) {
					currencyColorMapInputData.setValue(0, AxisValueToColorMapInputCurrencyValue(bvalue));
				}
				else {
					colorMapInputData.setValue(0, AxisValueToColorMapInputDoubleValue(bvalue));
				}
			}
			else {
				double value1 = j * _minorTickMarkData[i].getStep() + _minorTickMarkData[i].getFirstValue();

				if (_colorMapInputDataType == java.math.BigDecimal.class) {
					currencyColorMapInputData.setValue(0, AxisValueToColorMapInputCurrencyValue(value1));
				}
				else {
					colorMapInputData.setValue(0, AxisValueToColorMapInputDoubleValue(value1));
				}
			}
			// For Date input, the double array filled by the non-BigDecimal branch above holds a
			// day count, which is converted to a Date before mapping.
			if (_colorMapInputDataType == java.util.Date.class) {
				timestampedColorMapInputData.setValue(0, _calendar.daysToDate(colorMapInputData.getValue(0)));
				colorData = (ArrayColor)colorMap.mapValues(timestampedColorMapInputData, null).getArray();
			}
			else if (_colorMapInputDataType == java.math.BigDecimal.class) {
				colorData = (ArrayColor)colorMap.mapValues(currencyColorMapInputData, null).getArray();
			}
			else {
				colorData = (ArrayColor)colorMap.mapValues(colorMapInputData, null).getArray();
			}

			// same color for both ends of the line.
			colorArray.setValue(iVert, colorData.getValue(0));
			colorArray.setValue(iVert + 1, colorData.getValue(0));
			iVert += 2;
		}
	}

	DataArrayBase dataArray = new DataArray(colorArray);
	dataArray.setTag(DataTagEnum.COLOR);
	rawData.addNodeData(dataArray);
    }

    // The geometry node is created and added only once. Later calls replace its field and make it
    // visible again.
    if (this._minorTickMarkGeom == null) {
	this._minorTickMarkGeom = new GeometrySceneNode(rawData);
	this.addChild(this._minorTickMarkGeom);
    }
    else {
	this._minorTickMarkGeom.setField(rawData);
	this._minorTickMarkGeom.setVisible(true);
    }

    // now attach the line attributes to the geometry.

    if(this._minorTickMarkLineWidth == null)		// line attributes don't exist, so add them to the GeometrySceneNode
    {
	    // The line attributes are created together on the first pass. Later passes only update
	    // their values.
	    AttributeList attrList = _minorTickMarkGeom.getAttributeList();
	    this._minorTickMarkLineWidth = new AttributeNumber("lineWidth", AttributeBehaviorModeEnum.INHERITABLE);
	    attrList.addAttribute(this._minorTickMarkLineWidth);

	    this._minorTickMarkLineStyle = new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE);
	    attrList.addAttribute(this._minorTickMarkLineStyle);

	    this._minorTickMarkLineColor = new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE);
	    attrList.addAttribute(this._minorTickMarkLineColor);

    }
    double v = this._minorTickMarkWidth.getValue().doubleValue();
    this._minorTickMarkLineWidth.setValue(new Double(v));

    if(this._minorTickMarkLineStyle != null)
    {
	    this._minorTickMarkLineStyle.setValue(this._minorTickMarkStyle.getValue());
    }
    // The constant color also applies when COLOR_SCALE was requested but no color map was
    // available.
    if ((_minorTickMarkColorStyle.getValue() == AxisColorStyleEnum.CONSTANT) || (usingConstantColor == true))
    {
	if(this._minorTickMarkLineColor != null)
	{
		this._minorTickMarkLineColor.setValue(this._minorTickMarkColor.getValue());
	}

    }


		}
	}
}
