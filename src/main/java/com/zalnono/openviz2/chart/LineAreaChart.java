package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.viewer.GenerateNormalsEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;
import java.util.Vector;

/**
 * Scene node for a line or area chart. It keeps its settings as attributes, holds one
 * LineAreaSeries child per series, and provides value and series axis maps as outputs.
 */
public class LineAreaChart extends ComponentSceneNode implements IContextDispatched, IChartComponent {
	private static final String	copyrightNotice = "Copyright 1997-2000 Example Vendor";
	private static final String	productCode = "OV241/40419";
	public static final int E_INVALID_VALUEINDEX			= 1;
	public static final int E_INVALID_COLORINDEX			= 2;
	public static final int E_INVALID_MESHTYPE				= 3;
	public static final int E_INVALID_AXISTYPE				= 4;
	public static final int E_UNSUPPORTED_DIMENSION			= 5;
	public static final int E_TOO_FEW_VALUES				= 6;
	public static final int E_TOO_MANY_VALUES				= 7;
	public static final int E_NO_NODEDATA					= 8;
	public static final int E_UNSUPPORTED_FIELD             = 9; 
	public static final int E_BAD_MESH                      = 10;
	public static final int E_INVALID_SERIES_INDEX          = 11;
	public static final int E_BAD_DATA                      = 12;
	public static final int E_INCONSISTENT_CROSSOVERVALUE_METHOD = 13;
	public static final int E_INVALID_DATA_ARRAY_INDEX		= 14;
	public static final int E_INVALID_SVG_TEMPLATE		    = 15;

	private int						baseIndex = 0;
	/**
	 * This offset forms the second pick id of a section. Indices must stay below 10000000, or an
	 * id from the first range would equal one from the second.
	 */
	private int						PICK_INDEX_OFFSET = 10000000;

	private AttributeEnum			chartType;
	private AttributeEnum			staircaseStyle;
	private AttributeBoolean		showLabels;
	private AttributeEnum			axisOrder;
	private AttributeObject			dataSource;
	private AttributeBoolean		connectNulls;
	private AttributeNumber			baseOffset;
	private AttributeNumber			baseValue2;
	private AttributeBoolean		borderAttribute;
	private AttributeNumber			labelSpacing;
	private AttributeDataMap		xDataMap;
	private AttributeDataMap		yDataMap;
	private AttributeDataMap		colorDataMap;
	private AttributeDataMap		colorMap;
	private AttributeBoolean		showLabels2;
	private AttributeNumber			axisWidth;
	private AttributeBoolean		clipToBaseline;
	private AttributeNumber			lineWidth;
	private AttributeString			imageMapTemplate;
	private AttributeString			subtitleText;
	private AttributeEnum			labelAlignment;
	private AttributeMatrix4x4		transform;
	private FieldSourceProxy		fieldSource;
	private AxisMapSourceProxy		axisMapSource;
	private ValueAxisMapSource		valueAxisMapSource;
	private SeriesAxisMapSource		seriesAxisMap;

	private boolean					dirty;

	private LabelProperties			labelProperties;

	private GroupSceneNode			seriesGroup;
	private AttributeMatrix4x4		baseMatrix = null;
	private Matrix4x4				axisMatrix = null;

	protected Matrix4x4				_labelInverseScaleMatrix = null;
	protected Matrix4x4				_labelScaleMatrix = null;

	private CurrencyFormat			currencyFormat;

	private PolygonOverlapUtil      overlapUtil = null;

	private static final int		CROSS_OVER_VALUE_TYPE = 1;
	private static final int		CROSS_OVER_VALUE_OBJECT_TYPE = 2;
	
	private Integer	crossOverValueSetterType = null;

	private Vector					seriesList = new Vector();

	boolean							stacked;
	IField							field;
	Dimensions						dimensions;
	int								columnCount;
	int 							pointCount;
	int								endIndex;
	MeshTypeEnum					meshType;
	ArrayPointFloat3				points;
	boolean							cellSizesComputed;
	double							cellWidth;
	double							categoryWidth;
	double							baseValue;
	double							valueOrigin;
	PointFloat3						firstPoint;
	PointFloat3						depthAxis;
	PointFloat3						axisDirection;
	boolean							axisSwapped;
	boolean							axisOrderValid;
	boolean							computed;
	double[]						valueArray;
	double[]						minValues;
	double[]						negativeSums;
	double[]						limits;
	private double					coordMin;
	private double					coordMax;
	Class							valueClass;
	double[]						categoryPositions;
	double[]						gridValues;
	double							baseline;
	
	private boolean					contextReady = false;
	private LineAreaChartSVGTemplateInterpreter svgInterpreter = null;

	private static PointFloat3		UNIT_X = new PointFloat3(1, 0, 0);
	private static PointFloat3		UNIT_Y = new PointFloat3(0, 1, 0);
	private static PointFloat3		UNIT_Z = new PointFloat3(0, 0, 1);
	
	private int						stateNone = 0;
	private int						stateAbove = 1;
	private int						stateInside = 2;
	private int						stateBelow = 3;
	static Class					bigDecimalClass;

	public LineAreaChart() {
		this("LineAreaChart");
	}

	public LineAreaChart(String name) {
		super(name);

		AttributeList lAttributeList = getAttributeList();

		chartType = new AttributeEnum("type", ChartTypeEnum.OVERLAP);
		lAttributeList.addAttribute(chartType);
			
		staircaseStyle = new AttributeEnum("staircaseStyle", StaircaseStyleEnum.NONE);
		lAttributeList.addAttribute(staircaseStyle);

		showLabels = new AttributeBoolean("showArea", new Boolean(true));
		lAttributeList.addAttribute(showLabels);

		axisOrder = new AttributeEnum("axisOrder", AxisOrderEnum.XYZ, AttributeBehaviorModeEnum.INHERITABLE, true);
		lAttributeList.addAttribute(axisOrder);

		// Both setter styles share this one Object attribute. Its default of 0.0 is a Double, so
		// getCrossOverValue can be used before any set.
		dataSource = new AttributeObject("crossOverValue", new Double(0.0));
		lAttributeList.addAttribute(dataSource);
			
		connectNulls = new AttributeBoolean("ignoreNull", new Boolean(true));
		lAttributeList.addAttribute(connectNulls);
			
		baseOffset = new AttributeNumber("depthScale", new Double(0.5));
		lAttributeList.addAttribute(baseOffset);
			
		baseValue2 = new AttributeNumber("depthOffset", new Double(0.0));
		lAttributeList.addAttribute(baseValue2);
			
		borderAttribute = new AttributeBoolean("border", new Boolean(false));
		lAttributeList.addAttribute(borderAttribute);

		labelSpacing = new AttributeNumber("maxSamples", new Integer(2000));
		lAttributeList.addAttribute(labelSpacing);

		xDataMap = new AttributeDataMap("seriesDefaultColorMap", AttributeBehaviorModeEnum.INHERITABLE, true);
		lAttributeList.addAttribute(xDataMap);

		yDataMap = new AttributeDataMap("seriesDefaultLinePatternMap", AttributeBehaviorModeEnum.INHERITABLE, true);
		lAttributeList.addAttribute(yDataMap);

		colorDataMap = new AttributeDataMap("seriesDefaultSurfaceStippleMap", AttributeBehaviorModeEnum.INHERITABLE, true);
		lAttributeList.addAttribute(colorDataMap);

		colorMap = new AttributeDataMap("seriesDefaultGlyphMap", AttributeBehaviorModeEnum.INHERITABLE, true);
		lAttributeList.addAttribute(colorMap);

		axisWidth = new AttributeNumber("glyphScaleFactor", new Double(1.0), AttributeBehaviorModeEnum.INHERITABLE, true);
		lAttributeList.addAttribute(axisWidth);

		showLabels2 = new AttributeBoolean("showGlyphs", new Boolean(false));
		lAttributeList.addAttribute(showLabels2);

		clipToBaseline = new AttributeBoolean("showLines", new Boolean(true));
		lAttributeList.addAttribute(clipToBaseline);
			
		lineWidth = new AttributeNumber("lineRadius", new Double(0.0));
		lAttributeList.addAttribute(lineWidth);

		imageMapTemplate = new AttributeString("imageMapTemplate");
		lAttributeList.addAttribute(imageMapTemplate);

		subtitleText = new AttributeString("imageMapNullString");
		lAttributeList.addAttribute(subtitleText);

		labelAlignment = new AttributeEnum("rectilinearCellSize", RectilinearCellSizeEnum.MINIMUM);
		lAttributeList.addAttribute(labelAlignment);
		
		transform = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.BINARY_OPERATION);
		lAttributeList.addAttribute(transform);
		
		AttributeEnum	normAttr = new AttributeEnum("generateNormals", GenerateNormalsEnum.CELL, AttributeBehaviorModeEnum.INHERITABLE);
		lAttributeList.addAttribute(normAttr);
		
		// Input field and input value axis map are the two inputs. Value and series axis maps are
		// the two outputs.
		fieldSource = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(fieldSource);

		axisMapSource = new AxisMapSourceProxy(this, "inputValueAxisMap");
		_addInputDataSource(axisMapSource);

		dirty = false;

		valueAxisMapSource = new ValueAxisMapSource(this);
		seriesAxisMap = new SeriesAxisMapSource(this);
		_addOutputDataSource(valueAxisMapSource);
		_addOutputDataSource(seriesAxisMap);

		this._setDispatcher(new ContextDispatcher(this));

		labelProperties = new LabelProperties();
		labelProperties.setSceneNode(this);

		// seriesGroup becomes a child before any series exists. newSeries inserts series ahead of
		// it.
		seriesGroup = new GroupSceneNode();
		addChild(seriesGroup);
		
		// The group carries its own inheritable "matrix" attribute, separate from the chart's
		// binary-operation "matrix" attribute.
		baseMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
		seriesGroup.getAttributeList().addAttribute(baseMatrix);

		currencyFormat = new CurrencyFormat(this);

		overlapUtil = new PolygonOverlapUtil();
		
		svgInterpreter = new LineAreaChartSVGTemplateInterpreter("LineAreaChart"); 
	}

	/**
	*	Get the chart type.  An enum value of type ChartTypeEnum.  The default is ChartTypeEnum.OVERLAP.
	*
	*	@return An enum value of type ChartTypeEnum.
	*/
	public final synchronized ChartTypeEnum getType() {
		return (ChartTypeEnum)chartType.getValue();
	}

	/**
	*	Set the chart type.
	*
	*	@param type An enum value of type ChartTypeEnum.
	*/
	public final synchronized void setType(ChartTypeEnum type) {
		// An unchanged value returns early without an update. The other enum, number and boolean
		// setters follow the same rule.
		if (getType() == type) {
			return;
		}
		chartType.setValue(type);
		// A new type clears computed so the chart data are rebuilt. Staircase style, border,
		// lines, max samples and cell size only request an update.
		computed = false;
		sendUpdateNeeded();
	}

	/**
	*	Get the staircase style.  An enum value of type StaircaseStyleEnum.  The default is StaircaseStyleEnum.NONE.
	*
	*	@return An enum value of type StaircaseStyleEnum.
	*/
	public final synchronized StaircaseStyleEnum getStaircaseStyle() {
		return (StaircaseStyleEnum)staircaseStyle.getValue();
	}

	/**
	*	Set the staircase style.
	*
	*	@param style An enum value of type StaircaseStyleEnum.
	*/
	public final synchronized void setStaircaseStyle(StaircaseStyleEnum style) {
		if (getStaircaseStyle() == style) {
			return;
		}
		staircaseStyle.setValue(style);
		sendUpdateNeeded();
	}

	/**
	*	Get the flag to show areas.  The default value is true.
	*
	*	@return A boolean value.
	*/
	public final synchronized boolean getShowArea() {
		return showLabels.getValue();
	}

	/**
	*	Set the flag to show areas.
	*
	*	@param show A boolean value.
	*/
	public final synchronized void setShowArea(boolean show) {
		if (getShowArea() == show) {
			return;
		}
		showLabels.setValue(new Boolean(show));
		computed = false;
		sendUpdateNeeded();
	}

	/**
	*	Get the cross over value for the chart.  The default value is 0.0. 
	*	<P>
	*		NOTE : This api can not be mixed with setCrossOverValueAsObject/getCrossOverValueAsObject.
	*  <P>
	* @return The cross over value.
	* @exception ComponentException Throws an exception with the error code of E_INCONSISTENT_CROSSOVERVALUE_METHOD if you are mixing methods.
	* @see #setCrossOverValue(Double)
	*
	*/
	public final synchronized Double getCrossOverValue() {
		// A null setter type, before any set or after a null set, lets either getter run.
		if (crossOverValueSetterType != null && crossOverValueSetterType.intValue() != CROSS_OVER_VALUE_TYPE) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INCONSISTENT_CROSSOVERVALUE_METHOD, "Inconsistent set and get methods used for CrossOverValue");
		}
		return (Double)dataSource.getValue();
	}

	/**
	*	Get the cross over value for the chart as an object.  The default value is 0.0. 
	*	<P>
	*		NOTE : This api can not be mixed with setCrossOverValue/getCrossOverValue.
	*  <P>
	* @return The cross over value.
	* @exception ComponentException Throws an exception with the error code of E_INCONSISTENT_CROSSOVERVALUE_METHOD if you are mixing methods.
	* @see #setCrossOverValueAsObject(Object)
	*
	*/
	public final synchronized Object getCrossOverValueAsObject() {
		if (crossOverValueSetterType != null && crossOverValueSetterType.intValue() != CROSS_OVER_VALUE_OBJECT_TYPE) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INCONSISTENT_CROSSOVERVALUE_METHOD, "Inconsistent set and get methods used for CrossOverValue");
		}
		return dataSource.getValue();
	}

	/**
	*	Set the cross over value for all series in the chart.  A null value unsets it.
	*
	*	@param value The cross over value.
	*	@see #getCrossOverValue()
	*/
	public final synchronized void setCrossOverValue(Double value) {
		// The previous style is handed on because the current value is read back only when it
		// matches the style being set now.
		Integer oldCrossOverValueSetterType = crossOverValueSetterType;
		// The setter style is recorded before the value is stored. From then on, the getter of the
		// other style throws E_INCONSISTENT_CROSSOVERVALUE_METHOD.
		crossOverValueSetterType =  new Integer(CROSS_OVER_VALUE_TYPE);
		setCrossOverValueInternal((Object)value, oldCrossOverValueSetterType);
	}

	/**
	*	Set the cross over value for all series in the chart as an object.  A null value unsets it.
	*
	*	@param value The cross over value.
	*	@see #getCrossOverValueAsObject()
	*/
	public final synchronized void setCrossOverValueAsObject(Object value) {
		Integer oldCrossOverValueSetterType = crossOverValueSetterType;
		crossOverValueSetterType =  new Integer(CROSS_OVER_VALUE_OBJECT_TYPE);
		setCrossOverValueInternal(value, oldCrossOverValueSetterType);
	}

	/**
	*	Store the cross over value, or unset it when the value is null.
	*
	*	@param value The cross over value.
	*	@param oldCrossOverValueSetterType The setter type in use before this call.
	*/
	private synchronized void setCrossOverValueInternal(Object value, Integer oldCrossOverValueSetterType) {
		if (value == null) {
			// A null value clears the recorded style, so either getter may be used afterwards.
			crossOverValueSetterType = null;
			// Only a value the user set is unset. An inherited or already unset value is left
			// alone, and no update is sent.
			if(dataSource.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
				dataSource.setSourceMode(AttributeSourceModeEnum.UNSET);
				sendUpdateNeeded();
			}
		}
		else
		{
			Object currentValue = null;
			if (oldCrossOverValueSetterType == crossOverValueSetterType) {
				if (oldCrossOverValueSetterType.intValue() == CROSS_OVER_VALUE_OBJECT_TYPE) {
					currentValue = getCrossOverValueAsObject();
				}
				else if (oldCrossOverValueSetterType.intValue() == CROSS_OVER_VALUE_TYPE) {
					currentValue = getCrossOverValue();
				}
			}
			if (currentValue == value) {
				if(dataSource.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
					return;
				} 
			}
			// A non-null value is stored, an update is requested, and computed is cleared so the
			// chart data are derived again.
			dataSource.setValue(value);
			sendUpdateNeeded();
			computed = false;
		}
	}

	/**
	*	Get the flag to ignore null values.  The default value is true.
	*
	*	@return A boolean value.
	*/
	public final synchronized boolean getIgnoreNull() {
		return connectNulls.getValue();
	}

	/**
	*	Set the flag to ignore null values.
	*
	*	@param ignore A boolean value.
	*/
	public final synchronized void setIgnoreNull(boolean ignore) {
		if (getIgnoreNull() == ignore) {
			return;
		}
		connectNulls.setValue(new Boolean(ignore));
		dirty = false;
		sendUpdateNeeded();
	}

	/**
	*	Get the depth scale.  The default value is 0.5.
	*
	*	@return A double value.
	*/
	public final synchronized double getDepthScale() {
		return baseOffset.getValue().doubleValue();
	}

	/**
	*	Set the depth scale.
	*
	*	@param scale A double value.
	*/
	public final synchronized void setDepthScale(double scale) {
		if (getDepthScale() == scale) {
			return;
		}
		baseOffset.setValue(new Double(scale));
		// Depth settings only invalidate the cell sizes, not the rest of the computed state.
		cellSizesComputed = false;
		sendUpdateNeeded();
	}

	/**
	*	Get the depth offset.  The default value is 0.0.
	*
	*	@return A double value.
	*/
	public final synchronized double getDepthOffset() {
		return baseValue2.getValue().doubleValue();
	}

	/**
	*	Set the depth offset.
	*
	*	@param offset A double value.
	*/
	public final synchronized void setDepthOffset(double offset) {
		if (getDepthOffset() == offset) {
			return;
		}
		baseValue2.setValue(new Double(offset));
		cellSizesComputed = false;
		sendUpdateNeeded();
	}

	/**
	*	Get the maximum number of samples.  The default value is 2000.
	*
	*	@return An integer value.
	*/
	public final synchronized int getMaxSamples() {
		return labelSpacing.getValue().intValue();
	}

	/**
	*	Set the maximum number of samples.
	*
	*	@param maxSamples An integer value.
	*/
	public final synchronized void setMaxSamples(int maxSamples) {
		if (getMaxSamples() == maxSamples) {
			return;
		}
		labelSpacing.setValue(new Integer(maxSamples));
		sendUpdateNeeded();
	}

	/**
	*	Get the axis order.  An enum value of type AxisOrderEnum.  The default is AxisOrderEnum.XYZ.
	*
	*	@return An enum value of type AxisOrderEnum.
	*/
	public final synchronized AxisOrderEnum getAxisOrder() {
		return (AxisOrderEnum)axisOrder.getValue();
	}

	/**
	*	Set the axis order.
	*
	*	@param order An enum value of type AxisOrderEnum.
	*/
	public final synchronized void setAxisOrder(AxisOrderEnum order) {
		if (getAxisOrder() == order) {
			return;
		}
		axisOrder.setValue(order);
		dirty = false;
		sendUpdateNeeded();
	}

	/**
	*	Get the flag to draw a border.  The default value is false.
	*
	*	@return A boolean value.
	*/
	public final synchronized boolean getShowBorder() {
		return borderAttribute.getValue();
	}

	/**
	*	Set the flag to draw a border.
	*
	*	@param show A boolean value.
	*/
	public final synchronized void setShowBorder(boolean show) {
		if (getShowBorder() == show) {
			return;
		}
		borderAttribute.setValue(new Boolean(show));
		sendUpdateNeeded();
	}

	/**
	*	Get the flag to show glyphs.  The default value is false.
	*
	*	@return A boolean value.
	*/
	public final synchronized boolean getShowGlyphs() {
		return showLabels2.getValue();
	}

	/**
	*	Set the flag to show glyphs.
	*
	*	@param show A boolean value.
	*/
	public final synchronized void setShowGlyphs(boolean show) {
		if (getShowGlyphs() == show) {
			return;
		}
		showLabels2.setValue(new Boolean(show));
		computed = false;
		sendUpdateNeeded();
	}

	/**
	*	Get the scale factor for glyphs.  The default value is 1.0.
	*
	*	@return A double value.
	*/
	public final synchronized double getGlyphScaleFactor() {
		return axisWidth.getValue().doubleValue();
	}

	/**
	*	Set the scale factor for glyphs.
	*
	*	@param factor A double value.
	*/
	public final synchronized void setGlyphScaleFactor(double factor) {
		if (getGlyphScaleFactor() == factor) {
			return;
		}
		axisWidth.setValue(new Double(factor));
		computed = false;
		sendUpdateNeeded();
	}

	/**
	*	Get the flag to show lines.  The default value is true.
	*
	*	@return A boolean value.
	*/
	public final synchronized boolean getShowLines() {
		return clipToBaseline.getValue();
	}

	/**
	*	Set the flag to show lines.
	*
	*	@param show A boolean value.
	*/
	public final synchronized void setShowLines(boolean show) {
		if (getShowLines() == show) {
			return;
		}
		clipToBaseline.setValue(new Boolean(show));
		sendUpdateNeeded();
	}

	/**
	*	Get the text template for image maps.
	*
	*	@return A String value.
	*/
	public final synchronized String getImageMapTemplate() {
		return imageMapTemplate.getValue();
	}

	/**
	*	Set the text template for image maps.  A null value resets it.
	*
	*	@param template A String value.
	*/
	public final synchronized void setImageMapTemplate(String template) {
		// A null template resets the attribute rather than storing null. An update is sent even
		// when nothing changed.
		if (template != null) {
			imageMapTemplate.setValue(template);
		} else {
			imageMapTemplate.resetValue();
		}
		sendUpdateNeeded();
	}

	/**
	*	Get the text for null values in image maps.
	*
	*	@return A String value.
	*/
	public final synchronized String getImageMapNullString() {
		return subtitleText.getValue();
	}

	/**
	*	Set the text for null values in image maps.  A null value resets it.
	*
	*	@param nullString A String value.
	*/
	public final synchronized void setImageMapNullString(String nullString) {
		if (nullString != null) {
			subtitleText.setValue(nullString);
		} else {
			subtitleText.resetValue();
		}
		sendUpdateNeeded();
	}

	/**
	*	Get the rectilinear cell size.
	*	An enum value of type RectilinearCellSizeEnum.  The default is RectilinearCellSizeEnum.MINIMUM.
	*
	*	@return An enum value of type RectilinearCellSizeEnum.
	*/
	public final synchronized RectilinearCellSizeEnum getRectilinearCellSize() {
		return (RectilinearCellSizeEnum)labelAlignment.getValue();
	}

	/**
	*	Set the rectilinear cell size.
	*
	*	@param cellSize An enum value of type RectilinearCellSizeEnum.
	*/
	public final synchronized void setRectilinearCellSize(RectilinearCellSizeEnum cellSize) {
		if (getRectilinearCellSize() == cellSize) {
			return;
		}
		labelAlignment.setValue(cellSize);
		sendUpdateNeeded();
	}

	/**
	* Set the input value axis map for this chart component.
	*
	* @param source (required) The source of the value axis map.
	*/
	public synchronized void setInputValueAxisMap(IAxisMapSource source) {
		axisMapSource.setSource(source);
		computed = false;
		sendUpdateNeeded();
	}
	
	/**
	* Connect the input value axis map for this chart component.
	*
	* @param source (required) The source of the value axis map.
	*/
	public synchronized void connectInputValueAxisMap(IAxisMapSource source) {
		axisMapSource.connect(source);
		computed = false;
		sendUpdateNeeded();
	}

	/**
	* Get the output value axis map for this chart component.  If an input axis map
	* source is connected, return it; otherwise return the axis map source of this chart.
	*
	* @return The output value axis map.
	*/
	public synchronized IAxisMapSource getOutputValueAxisMap() {
		// A connected input map is passed through, so downstream components share it instead of
		// this chart's own value axis map.
		if (axisMapSource.isConnected()) {
			return axisMapSource.getSource();
		}
		return valueAxisMapSource;
	}

	/**
	*	Get the output series axis map source for this chart component.
	*
	* @return The output series axis map source.
	*/
	public synchronized IAxisMapSource getOutputSeriesAxisMap() {
		return seriesAxisMap;
	}

	/**
	*	Get the number of series in the chart.
	*
	*	@return An integer value.
	*/
	public synchronized int getNumSeries() {
		return seriesList.size();
	}

	/**
	*	Create a new series in the chart and return it.
	*
	*	@return A LineAreaSeries object.
	*/
	public synchronized LineAreaSeries newSeries(int pullDown) {
		// The index is the list size before adding, so series are numbered 0, 1, 2 in creation
		// order.
		LineAreaSeries series = new LineAreaSeries(pullDown, seriesList.size());
		seriesList.addElement(series);
		computed = false;
		// Each series is inserted at the position equal to its list index. This keeps the series
		// children at the front in list order, ahead of seriesGroup, which the constructor adds
		// before any series exists.
		this.insertChildAt(series, seriesList.size() - 1);
		series.applyLabelProperties(labelProperties);
		return series;
	}

	/**
	*	Get the series for the given index.
	*
	*	@param index An integer value.
	*	@return A LineAreaSeries object, or null if the index is out of range.
	*/
	public synchronized LineAreaSeries getSeries(int index) {
		// Out-of-range indices give null here rather than an exception.
		if (index < 0 || index >= seriesList.size()) {
			return null;
		}
		return seriesAt(index);
	}

	/**
	*	Delete the series with the given index.
	*
	*	@param index An integer value.
	*/
	public synchronized void removeSeries(int index) {
		// Out-of-range indices are ignored without an error.
		if (index < 0 || index >= seriesList.size()) {
			return;
		}
		// The series is detached from the scene while it is still at this index in the list, then
		// removed from the list.
		this.removeChild((GroupSceneNode)seriesList.elementAt(index));
		seriesList.removeElementAt(index);
	}

	/**
	*	Delete all the series in the chart.
	*
	*/
	public synchronized void freeAllSeries() {
		// seriesGroup is emptied first. Each series is then detached from this node before the
		// list is cleared.
		seriesGroup.removeAllChildren();
		for (int i = 0; i < seriesList.size(); i++) {
			this.removeChild((GroupSceneNode)seriesList.elementAt(i));
		}
		seriesList.removeAllElements();
	}

	/**
	* Set the input data source for this component.
	*
	* @param source A new Data source for this component.
	*/
	public synchronized void setInputField(IFieldSource source) {
		fieldSource.setSource(source);
	}

	/**
	*	Connect an input data source for this component.
	*
	*	@param source A new Data source for this component. 
	*/
	public synchronized void connectInputField(IFieldSource source) {
		fieldSource.connect(source);
	}

	/**
	* Get the label properties object for accessing common label text properties.
	*
	*	@return The label properties object.
	*/
	public final synchronized ILabelProperties	getLabelProperties() {
		return labelProperties;
	}

	/**
	 *	Get the currency format object for accessing common currency text format properties.
	 *
	 *	@return The currency format object.
	 */
	public final synchronized ICurrencyFormat getCurrencyFormat() {
		return currencyFormat;
	}

	/**
	 *	Get the LineAreaChartSVGTemplateInterpreter for this chart component.
	 *
	 *	@return The LineAreaChartSVGTemplateInterpreter.
	 */
	public final synchronized IChartSVGProperties getSVGProperties() {
		return svgInterpreter;
	}	
	/**
	 *	Get the Release Info associated with this chart component.
	 *
	 *	@return String (ReleaseInfo).
	 */
	public String getReleaseInfo() {
		return productCode;
	}	

	/**
	 * Check to see if something in the chart was picked and 
	 * return the index of the series if this was the case.
	 *
	 * @param list (required) The selection list.
	 * @return The index of the series that was picked.  -1 otherwise.
	 */
	public synchronized int getSelectedSeries(ISelectionList list) {
		// A null list counts as no selection.
		if (list == null) {
			return -1;
		}
		int numberSelectedSceneNodes = list.getNumberSelectedSceneNodes();
		for (int i = 0; i < numberSelectedSceneNodes; i++) {
			ISelectedSceneNode selectedSceneNode = list.getSelectedSceneNode(i);
			if (selectedSceneNode == null) {
				continue;
			}
			ISceneNode sceneNode = selectedSceneNode.getSceneNode();
			if (sceneNode == null) {
				continue;
			}
			// The cast assumes every selected scene node is a GeometrySceneNode; a node of another
			// class throws ClassCastException. The first node that maps to a series decides the
			// result.
			LineAreaSeries series = getPickedSeries((GeometrySceneNode)sceneNode);
			if (series != null) {
				return series.getIndex();
			}
		}
		return -1;
	}

	/**
	 * Build the selection list for the element at the given index in a given series.
	 *
	 * @param seriesIndex (required) The index of the series.
	 * @param pointIndex (required) The index of the point.
	 * @return The selection list.
	 * @exception ComponentException The series index was invalid.
	 */
	public synchronized ISelectionList getIndexSelectionList(int seriesIndex, int pointIndex) {
		LineAreaSeries series = seriesAt(seriesIndex);
		if (series == null) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SERIES_INDEX, "Invalid Series Index");
		}
		ISelectionList list = new SelectionList();
		// Point pick ids are the point index shifted by baseIndex.
		series.getPickMap().selectObject(pointIndex + baseIndex, series.getChartSceneNode(), list);
	 	series.selectPickedObject(pointIndex, list);
		// Glyph cells are added only while glyphs are shown and the series has a glyph node.
		if (showLabels2.getValue()) {
			IAttributeSceneNode glyphSceneNode = series.getGlyphSceneNode();
			if (glyphSceneNode != null) {
				NullMask nullMask = series.getMask();
				if (nullMask != null) {
					// glyphs exist only for non-null values, so count those before the index
					int count = 0;
					for (int i = 0; i < pointIndex; i++) {
						if (!nullMask.getNull(i)) {
							count++;
						}
					}
					// With nulls at points 1 and 3 and pointIndex 5, points 0, 2 and 4 are
					// counted, so glyph cell 3 is selected.
					list.addCell(glyphSceneNode, 0, count);
				}
				else
				{
					// Without a mask every point has a glyph, so the point index is also the glyph
					// index.
					list.addCell(glyphSceneNode, 0, pointIndex);
				}
			}
		}
		return list;
	}

	/**
	 * Build the selection list for the elements of the given section in a given series.
	 *
	 * @param seriesIndex (required) The index of the series.
	 * @param sectionIndex (required) The index of the section.
	 * @return The selection list.
	 * @exception ComponentException The series index was invalid.
	 */
	public synchronized ISelectionList getSectionSelectionList(int seriesIndex, int sectionIndex) {
		LineAreaSeries series = seriesAt(seriesIndex);
		if (series == null) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SERIES_INDEX, "Invalid Series Index");
		}
		ISelectionList list = new SelectionList();
		series.getPickMap().selectObject(sectionIndex + baseIndex, series.getChartSceneNode(), list);
		// A section is selected under two pick ids: its index plus baseIndex, and its index plus
		// PICK_INDEX_OFFSET. For section 3 with baseIndex 0 these are ids 3 and 10000003.
		series.getPickMap().selectObject(sectionIndex + PICK_INDEX_OFFSET, series.getChartSceneNode(), list);
	 	series.selectPickedObject(sectionIndex, list);
		if (showLabels2.getValue()) {
			IAttributeSceneNode glyphSceneNode = series.getGlyphSceneNode();
			if (glyphSceneNode != null) {
				NullMask nullMask = series.getMask();
		 	 	if (nullMask != null) {
		 	 		// glyphs exist only for non-null values, so count those before the index
		 	 		int count = 0;
					for (int i = 0; i < sectionIndex; i++) {
						if (!nullMask.getNull(i)) {
							count++;
						}
					}
					// Same counting as for points. With no nulls before the section, the cell
					// equals sectionIndex.
					list.addCell(glyphSceneNode, 0, count);
				}
				else
				{
					list.addCell(glyphSceneNode, 0, sectionIndex);
				}
			}
		}
		return list;
	}

	/**
	 * Build a selection list holding the whole series with the given index.
	 *
	 * @param seriesIndex (required) The index of the series.
	 * @return The selection list.
	 * @exception ComponentException The series index was invalid.
	 */
	public synchronized ISelectionList getSeriesSelectionList(int seriesIndex) {
		LineAreaSeries series = seriesAt(seriesIndex);
		if (series == null) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SERIES_INDEX, "Invalid Series Index");
		}
		ISelectionList list = new SelectionList();
		// The whole series node is selected rather than single cells.
		list.addSceneNode(series);
		return list;
	}
}
