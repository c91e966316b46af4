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
import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.CameraTypeEnum;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.field.DiscreteAxisMapImpl;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IBinnedAxisMapInfo;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IDiscreteAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILinearAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.field.IMesh;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import java.math.BigDecimal;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralMeshCellSet;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.viewer.CullFaceEnum;
import java.awt.Color;
import java.util.Enumeration;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeGlyph;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import java.util.Hashtable;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;

/**
 * Scene node for a line or area chart. It keeps its settings as attributes, holds one
 * LineAreaSeries child per series, and provides value and series axis maps as outputs.
 * <p>
 * Chart node that builds one geometry field per series. Each series is drawn against a band, which
 * is the lower and upper envelope of the baseline and every earlier series. Cells are filled only
 * where the series line leaves that band, and the band is then widened to include the series for
 * the next one.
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

	/**
	 * Added to the ids of end-cap and border-line cells; at 0 they keep the raw id, unlike face
	 * cells.
	 */
	private int						baseIndex = 0;
	/**
	 * This offset forms the second pick id of a section. Indices must stay below 10000000, or an
	 * id from the first range would equal one from the second.
	 * <p>
	 * Pick ids for cells spanning the gap after data index i are i plus this offset, e.g. 10000005
	 * for the segment after point 5. Cells standing for a single point use the index plus
	 * baseIndex, so indices must stay below the offset for the two kinds to remain distinct.
	 * Each pick map entry must stay at the index of its cell in the cell set it is added with, or
	 * picks resolve to the wrong point.
	 * <p>
	 * Offset that getSelectedIndex strips from chart picks of at least this size.
	 * getPickedIndex2 shifts indices by this same amount.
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
	/**
	 * Series values are stored one series after another, pointCount values each, so series s, point
	 * p is at s*pointCount + p. For example, with pointCount 4, series 2 point 1 is at index 9.
	 */
	double[]						valueArray;
	double[]						minValues;
	double[]						negativeSums;
	double[]						limits;
	private double					coordMin;
	private double					coordMax;
	Class							valueClass;
	/**
	 * One position per point, shared by every series.
	 */
	double[]						categoryPositions;
	double[]						gridValues;
	double							baseline;
	
	private boolean					contextReady = false;
	private LineAreaChartSVGTemplateInterpreter svgInterpreter = null;

	private static PointFloat3		UNIT_X = new PointFloat3(1, 0, 0);
	private static PointFloat3		UNIT_Y = new PointFloat3(0, 1, 0);
	private static PointFloat3		UNIT_Z = new PointFloat3(0, 0, 1);
	
	// States of the series line relative to the band below it
	// band states: whether the current value lies above, inside or below the underlying coordinates
	private int						stateNone = 0;
	/**
	 * Position of the series value relative to the current band. stateNone means there is no
	 * previous sample, either at the first point or just after a null gap that is not connected.
	 */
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
		// A new type clears computed and dirty so the chart data and the axis maps are rebuilt.
		// Staircase style, border, lines, max samples and cell size only request an update.
		computed = false;
		dirty = false;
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
	public synchronized LineAreaSeries newSeries(int valueIndex) {
		// The index is the list size before adding, so series are numbered 0, 1, 2 in creation
		// order.
		LineAreaSeries series = new LineAreaSeries(valueIndex, seriesList.size());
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
		return (LineAreaSeries) seriesList.elementAt(index);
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
		LineAreaSeries removed = (LineAreaSeries)seriesList.elementAt(index);
		seriesGroup.removeChild(removed.geometryNode);
		this.removeChild((GroupSceneNode)seriesList.elementAt(index));
		seriesList.removeElementAt(index);
		for (int i = index; i < seriesList.size(); i++) {
			((LineAreaSeries)seriesList.elementAt(i)).seriesIndex = i;
		}
		computed = false;
		dirty = false;
		sendUpdateNeeded();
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
		LineAreaSeries series = getSeries(seriesIndex);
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
		LineAreaSeries series = getSeries(seriesIndex);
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
		LineAreaSeries series = getSeries(seriesIndex);
		if (series == null) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SERIES_INDEX, "Invalid Series Index");
		}
		ISelectionList list = new SelectionList();
		// The whole series node is selected rather than single cells.
		list.addSceneNode(series);
		return list;
	}

	/**
	 * Method which returns index value of geometry in the picked data object.
	 */
	public synchronized int getSelectedIndex(ISelectionList selectionList) {
		if(selectionList==null)
			return -1;
		int numSelectedSceneNodes = selectionList.getNumberSelectedSceneNodes();
		for(int ii=0; ii < numSelectedSceneNodes; ii++) {
			ISelectedSceneNode  selectedSceneNode = selectionList.getSelectedSceneNode(ii);
			if(selectedSceneNode==null)
				continue;
			ISceneNode sceneNode = selectedSceneNode.getSceneNode();
			if(sceneNode==null)
				continue;
			// Every selected scene node is cast to GeometrySceneNode, so any other node type throws
			// ClassCastException.
			LineAreaSeries series = getPickedSeries((GeometrySceneNode) sceneNode);
			if(series==null)
				continue;
			if(selectedSceneNode.getNumberSelectedCellSets() < 1)
				continue;
			ISelectedCellSet selectedCellSet = selectedSceneNode.getSelectedCellSet(0);
			if(selectedCellSet==null)
				continue;
			if(selectedCellSet.getNumberSelectedCells()<1)
				continue;
			int setIndex = selectedCellSet.getIndex();
			int index = selectedCellSet.getSelectedCell(0);
			if (sceneNode == series.getChartSceneNode()) {
				int pickedIndex = series.getPickMap().getPickedIndex(setIndex, index);
				// Pick indices at or above the offset have it subtracted back out, so 10000003 and 3 both
				// return 3.
				if(pickedIndex >= PICK_INDEX_OFFSET)
					pickedIndex = pickedIndex - PICK_INDEX_OFFSET;
				return pickedIndex;
			} else if (sceneNode == series.getGlyphSceneNode()) {
				NullMask mask = series.getMask();
				if (mask == null)
					return index;

				// glyphs are only drawn for non-null values, so skip the nulls
				int glyphIndex = -1;
				int curIndex = 0;
				// Glyphs exist only for non-null values, so cell index n is the (n+1)th non-null entry in
				// the mask. For example, with nulls at entries 1 and 2, glyph index 1 maps back to data
				// index 3.
				while (curIndex <= index) {
					do {
						glyphIndex++;
					} while (mask.getNull(glyphIndex));
					curIndex++;
				} // end while
				return glyphIndex;
			} // end if

			// Picks on any other scene node of the series are resolved by the series itself. A negative
			// result moves the search on to the next selected node.
			int finalIndex = series.getPickedIndex2(sceneNode, setIndex, index);
			if(finalIndex >=0)
				return finalIndex;
		}
		return -1;
	} // end getSelectedIndex

	/**
	 * Method which resets the specified or all attributes back to their defaults.
	 * @param propId the property to be reset or LineAreaChartPropertyEnum.ALL to reset all Properties.
	 * @exception IllegalArgumentException if propId is not a LineAreaChartPropertyEnum.
	 */
	public synchronized void resetProperty(LineAreaChartPropertyEnum propId) {
		// A null propId also fails this instanceof test, so null is rejected with
		// IllegalArgumentException.
		if (!(propId instanceof LineAreaChartPropertyEnum))
			throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

		int startId = (propId == LineAreaChartPropertyEnum.ALL) ? LineAreaChartPropertyEnum.INPUT_FIELD.getValue() : propId.getValue();
		int endId = (propId == LineAreaChartPropertyEnum.ALL) ? LineAreaChartPropertyEnum.RECTILINEAR_CELL_SIZE.getValue() : propId.getValue();
		int startOffset = LineAreaChartPropertyEnum.INPUT_FIELD.getValue();

		boolean flag = false;
		boolean clearDirty = false;
		boolean clearComputed = false;
		boolean clearCellSizes = false;
		// The arrays below are indexed by property id minus the INPUT_FIELD id, so their order must
		// follow LineAreaChartPropertyEnum. Each array holds 18 entries, so INPUT_FIELD through
		// RECTILINEAR_CELL_SIZE may span at most 18 ids. Null entries are inputs with no attribute
		// behind them; the INPUT_FIELD and INPUT_VALUE_AXIS_MAP branches below reset those by
		// disconnecting the source.
		IAttribute[] p = new IAttribute[] {
				null,
				chartType,
				staircaseStyle,
				showLabels,
				axisOrder,
				dataSource,
				connectNulls,
				baseOffset,
				baseValue2,
				borderAttribute,
				labelSpacing,
				null,
				showLabels2,
				axisWidth,
				clipToBaseline,
				imageMapTemplate,
				subtitleText,
				labelAlignment
		};
		boolean[] isDirty = new boolean[] {
				true,
				true,
				false,
				false,
				true,
				true,
				true,
				false,
				false,
				false,
				false,
				false,
				false,
				false,
				false,
				false,
				false,
				false,
		};
		boolean[] isComputed = new boolean[] {
				true,
				true,
				false,
				true,
				false,
				true,
				false,
				false,
				false,
				false,
				false,
				true,
				true,
				true,
				false,
				false,
				false,
				false,
		};
		boolean[] isCellSizes = new boolean[] {
				true,
				false,
				false,
				false,
				false,
				true,
				false,
				true,
				true,
				false,
				false,
				false,
				false,
				false,
				false,
				false,
				false,
				false,
		};

		for (int i = startId; i <= endId; i++) {
			if (p[i - startOffset] != null) {
				// An update is sent only if some attribute in the range was set by the user, or if a
				// source input was reset.
				flag = flag ? true : p[i - startOffset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
				// Only user-set attributes add their dirty, computed and cell-size flags. Attributes
				// still at their defaults are reset without changing cached state.
				if (p[i - startOffset].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
					clearDirty = clearDirty ? true : isDirty[i - startOffset];
					clearComputed = clearComputed ? true : isComputed[i - startOffset];
					clearCellSizes = clearCellSizes ? true : isCellSizes[i - startOffset];
				} // end if
				p[i - startOffset].resetValue();
			} else if (i == LineAreaChartPropertyEnum.INPUT_FIELD.getValue()) {
				flag = true;
				clearDirty = clearDirty ? true : isDirty[i - startOffset];
				clearComputed = clearComputed ? true : isComputed[i - startOffset];
				clearCellSizes = clearCellSizes ? true : isCellSizes[i - startOffset];
				fieldSource.setSource(null);
			} else if (i == LineAreaChartPropertyEnum.INPUT_VALUE_AXIS_MAP.getValue()) {
				flag = true;
				clearDirty = clearDirty ? true : isDirty[i - startOffset];
				clearComputed = clearComputed ? true : isComputed[i - startOffset];
				clearCellSizes = clearCellSizes ? true : isCellSizes[i - startOffset];
				axisMapSource.setSource(null);
			} // end if
		} // end for
		if(clearDirty)
			dirty = false;
		if(clearComputed)
			computed = false;
		if(clearCellSizes)
			cellSizesComputed = false;
		if(flag)
			sendUpdateNeeded();
	} // end resetProperty

	/**
	 * Rebuilds the chart from the connected field for the given context.
	 * @param context Context data.
	 */
	public synchronized void contextUpdate(Context context) {

		int i;
		LineAreaSeries series;
		// drawComponent does nothing until this is set again at the end. An exception thrown during
		// the rebuild leaves the chart unready.
		contextReady = false;

		// Series are emptied before the connection check, so a disconnected source or a null field
		// leaves no stale data behind.
		for (i = 0; i < seriesList.size(); i++) {
			series = getSeries(i);
			series.setChartField((IField) null);
			series.setGlyphField((IField) null);
			series.setLabelField(null);
			series.rebuildPickMap();
		}

		if (!fieldSource.isConnected())
			return;

		IField field = fieldSource.getSource().getField();
		if (field == null)
			return;

		MeshTypeEnum meshType = field.getMesh().getType();

		// The SVG template is initialized before the mesh type is checked. Errors it raises are
		// rethrown as ComponentException code 15.
		if (svgInterpreter.hasTemplate()) {
		   svgInterpreter.addForeachArgument("lineSeg");
		   try {
			  svgInterpreter.initialize(field.getNodeDataCollection());
		   } catch(Error e) {
			  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SVG_TEMPLATE, e.getMessage());
		   }
		} // end if

		// Unstructured and curvilinear meshes fail with code 9. Any other mesh type renders nothing
		// but still marks the context ready.
		if (meshType == MeshTypeEnum.UNSTRUCTURED) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNSUPPORTED_FIELD, "Unstructured fields not supported");
		} else if (meshType == MeshTypeEnum.CURVILINEAR) {
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNSUPPORTED_FIELD, "Curvilinear fields not supported");
		} else if (meshType == MeshTypeEnum.RECTILINEAR) {
			updateRectilinear(field, context);
		} else if (meshType == MeshTypeEnum.UNIFORM) {
			updateUniform(field, context);
		} // end if

		contextReady = true;

		if (svgInterpreter.hasTemplate()) {
		   updateChartExtents(context);
		   try {
			  String toset = svgInterpreter.getSVGChartString();
			  getSceneNodeAttributes().setSVGFormat(toset);
		   } catch(Error e) {
			  throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SVG_TEMPLATE, e.getMessage());
		   }
		} // end if
	} // end contextUpdate

	private void updateRectilinear(IField field, Context context) {
		renderField(field, context);
	} // end updateRectilinear

	private void updateUniform(IField field, Context context) {
		renderField(field, context);

	} // end updateUniform

	GroupSceneNode getChartRoot() {
		return seriesGroup;
	} // end getChartRoot

	Matrix4x4 getPickMap() {
		return transform.getMatrix();
	} // end getPickMap()

	Matrix4x4 getAxisMatrix() {
		return axisMatrix;
	} // end getAxisMatrix()

	/**
	 * Lays out the series labels, resolving overlaps according to each
	 * series' label filtering and fitting settings.
	 * @param context Context data.
	 */
	public void drawComponent(Context context) {

		if (! contextReady)
			return;
		if (! fieldSource.isConnected())
			return;

		IField field = fieldSource.getSource().getField();
		if (field == null)
			return;

		// Glyph sizes and label scales are refreshed before any label boxes are measured.
		updateGlyphSizes();
		updateLabelScales();

		// prep for rendering
		overlapUtil.clearBoundingBoxes();

		int i, j;
		LineAreaSeries series;
		String labelTemplate;
		boolean filtering = false, fitting = false;
		ArrayPointFloat3 labelPoints;
		LabelFilteringEnum labelFiltering;
		Vector result;
		ArrayPointFloat3 singlePoints;
		int numBoxes;
		int count;
		int pick, maxIndex;
		LabelFittingEnum labelFitting;
		int bestSeries=0;
		int bestPoint=0;
		int bestIndex=0;
		boolean bestFlag = false;
		float bestZ=0;
		int filterRow;
		float zValue;
		float z0;

		int sz = seriesList.size();

		// prepare for label fitting; stop as soon as both are known to be needed
		for (i = 0; i < sz && (!filtering || !fitting); i++) {
			series = getSeries(i);
			labelTemplate = series.getLabelTemplate();
			if (labelTemplate != null) {
				filtering = filtering || series.getLabelFiltering() != LabelFilteringEnum.NONE;
				fitting = fitting || series.getLabelFitting() != LabelFittingEnum.NONE;
			} // end if
		} // end for

		for (i = 0; i < sz ; i++) {
			series = getSeries(i);
			labelTemplate = series.getLabelTemplate();
			series.clearLabelLevels();

			// skip if no label template
			if (labelTemplate == null)
				continue;

			 if (fitting) {

				series.layoutLabels(context, fitting);
				labelPoints = series.getLabelBackgroundVertices();
				if (series.getLabelFitting() == LabelFittingEnum.NONE)
					labelFiltering = LabelFilteringEnum.NONE;
				else
					labelFiltering = LabelFilteringEnum.ALL;

				// Each label is four corner points, so 12 points give 3 boxes. In fitting mode each
				// box is added on its own so that setBoundingBoxes(count+j) can later address a single
				// label.
				numBoxes = labelPoints.getNumValues()/4;
				for (j=0; j < numBoxes; j++) {
					singlePoints = new ArrayPointFloat3(new Dimensions(4));
					for (int k=0; k < 4; k++)
						singlePoints.setValue(k, labelPoints.getValue(4*j+k));
					overlapUtil.addBoundingBoxes(singlePoints, labelFiltering);
				} // end for
			  } else {
				series.layoutLabels(context, filtering);
				if (filtering) {
				   labelPoints = series.getLabelBackgroundVertices();
				   overlapUtil.addBoundingBoxes(labelPoints, series.getLabelFiltering());
				} // end if
			  } // end if
	   } // end for

		boolean overlap = false;

		// this is needed to fit labels without any overlap
		if (fitting) {
			overlapUtil.filterBehindAndObscuredBoundingBoxes();
			result = overlapUtil.getFilterOutBoundingBoxes();
			count = result.size();
			i = 0;
			while (i < count && !overlap) {
				if (result.elementAt(i) != null)
					overlap = ((boolean[]) result.elementAt(i))[0];
				i++;
			} // end while
		} // end if

		// Stagger overlapping labels until no overlap is left, then finish the layout
		while (true) {

			if (!overlap) {

				if (fitting) {
					// Fitting registered one box per label. Clearing here lets the re-render register
					// one entry per series, which the filterRow loop below relies on.
					if (filtering) // make sure to clear all boxes for regular filtering
						overlapUtil.clearBoundingBoxes();

					// Re-render boxes with the current offsets
					for (i = 0; i < sz; i++) {
						series = getSeries(i);
						labelTemplate = series.getLabelTemplate();

						// skip if no label template
						if (labelTemplate == null)
							continue;

						series.layoutLabels(context, filtering);

						if (filtering) {
							labelPoints = series.getLabelBackgroundVertices();
							overlapUtil.addBoundingBoxes(labelPoints, series.getLabelFiltering());
						} // end if
					} // end for
				} // end if

				if (filtering) {
					overlapUtil.filterBehindAndObscuredBoundingBoxes();

					filterRow = 0;
					result = overlapUtil.getFilterOutBoundingBoxes();

					for (i=0; i < sz; i++) {
						series = getSeries(i);

						labelTemplate = series.getLabelTemplate();
						if (labelTemplate == null)
							continue;

						// In this pass result holds one row per labelled series, in series order.
						// Series without a template added no row and must not advance filterRow.
						if (result.elementAt(filterRow) != null)
							series.applyLabelFilter((boolean[]) result.elementAt(filterRow));
						else
							series.applyLabelFilter(null);
						filterRow++;
						series.buildLabelGeometry();
					} // end for
					return; // done
				} // end if

				for (i=0; i < sz ; i++) {
					series = getSeries(i);
					labelTemplate = series.getLabelTemplate();
					if (labelTemplate != null)
						series.buildLabelGeometry();
				} // end for

				return; // done
			} // end if

			overlap = false;
			bestFlag = false;
			filterRow = 0;
			result = overlapUtil.getFilterOutBoundingBoxes();

			// Now we know that there is overlap. Overlapping labels are moved to
			// the next level until they fit or reach the last level.

			for (i=0; i < sz ; i++) {
				series = getSeries(i);
				labelTemplate = series.getLabelTemplate();
				if (labelTemplate == null)
					continue;

				maxIndex = series.getMaxNumLevels();
				labelFitting = series.getLabelFitting();

				// go through all the points for a series; labels on the last level
				// cannot be staggered anymore

				count = filterRow;
				filterRow += series.getLabelCount();
				// filterRow is a running box index across all series. count is the first box of this
				// series, so box count+j belongs to label j.
				for (j = 0; j < filterRow-count; j++) {

					// Each result entry is a boolean[] whose element 0 is true when that box overlaps.
					// Null or false entries are left where they are.
					if (result.elementAt(j+count) == null || ((boolean[]) result.elementAt(j+count))[0] != true) {
						continue;
					} // end if

					// Coarse staggering moves every overlapping label one level in a single pass. A
					// label already on the last level (maxIndex-1) stays put and its box is no longer
					// filtered.
					if (labelFitting == LabelFittingEnum.COARSELY_STAGGERED) {

						// move every overlapping label one level further
						pick = series.getLabelLevel(j);
						if (pick < maxIndex-1) {
							series.setLabelLevel(j, series.getLabelLevel(j)+1);
							overlap = true;
						} // end if

						if (labelFitting == LabelFittingEnum.NONE)
							labelFiltering = LabelFilteringEnum.NONE;
						else
							labelFiltering = LabelFilteringEnum.ALL;

						labelPoints = series.buildLabelGeometry(context, j);

						if (series.getLabelLevel(j) == maxIndex-1)
							labelFiltering = LabelFilteringEnum.NONE;

						overlapUtil.setBoundingBoxes(count+j, labelPoints, labelFiltering);

					} else if (labelFitting == LabelFittingEnum.FINELY_STAGGERED) {

						// find the overlapping label with the smallest z-value;
						// only that one is moved in this pass
						pick = series.getLabelLevel(j);
						if (pick < maxIndex-1) {
							overlap = true;

							if (bestFlag) {
								z0 = 0.0f;
								singlePoints = overlapUtil.getBoundingBoxes(count+j);
								zValue = singlePoints.getValue(0).getValue(2);
								for (int k=1; k < 4; k++)
									zValue = Math.min(zValue, singlePoints.getValue(k).getValue(2));
								if (zValue <= bestZ) {
									bestSeries = i;
									bestPoint = j;
									bestIndex = count + j;
									bestZ = zValue;
								} // end if
							} else {
								bestFlag = true;
								bestSeries = i;
								bestPoint = j;
								bestIndex = count + j;
								singlePoints = overlapUtil.getBoundingBoxes(bestIndex);
								bestZ = singlePoints.getValue(0).getValue(2);
								for (int k=1; k < 4; k++)
									bestZ = Math.min(bestZ, singlePoints.getValue(k).getValue(2));
							} // end if

						} else if (series.getLabelLevel(j) == maxIndex-1) {

							labelFiltering = LabelFilteringEnum.NONE;
							overlapUtil.setLabelFilteringOption(count+j, labelFiltering);
						} // end if
					} // end if
				} // end for
			} // end for

			if (bestFlag) {
				series = getSeries(bestSeries);
				series.setLabelLevel(bestPoint, series.getLabelLevel(bestPoint)+1);
				labelFiltering = LabelFilteringEnum.ALL;
				labelPoints = series.buildLabelGeometry(context, bestPoint);
				maxIndex = series.getMaxNumLevels();
				if (series.getLabelLevel(bestPoint) == maxIndex-1)
					labelFiltering = LabelFilteringEnum.NONE;
				overlapUtil.setBoundingBoxes(bestIndex, labelPoints, labelFiltering);
			} // end if

			// Every pass either raises some label's level, which is bounded by maxNumLevels-1, or
			// clears overlap. That is what ends this loop.
			if (overlap)
				overlapUtil.filterBehindAndObscuredBoundingBoxes();
		} // end while

	} // end drawComponent

	/**
	 * Argument k becomes column k of the stored values, i.e. the layout is transposed. For ZXY,
	 * values[0..3] is (0, 1, 0, 0).
	 */
	private void fillMatrixRows(double[] values, double[] row0, double[] row1, double[] row2, double[] row3)
	{
		// Row 0
		values[0]  = row0[0];
		values[1]  = row1[0];
		values[2]  = row2[0];
		values[3]  = row3[0];

		// Row 1
		values[4]  = row0[1];
		values[5]  = row1[1];
		values[6]  = row2[1];
		values[7]  = row3[1];

		// Row 2
		values[8]  = row0[2];
		values[9]  = row1[2];
		values[10] = row2[2];
		values[11] = row3[2];

		// Row 3
		values[12] = row0[3];
		values[13] = row1[3];
		values[14] = row2[3];
		values[15] = row3[3];
	}

	private Matrix4x4 createAxisOrderMatrix() {
		double[] x = new double[] {1, 0, 0, 0};
		double[] y = new double[] {0, 1, 0, 0};
		double[] z = new double[] {0, 0, 1, 0};
		double[] w = new double[] {0, 0, 0, 1};

		double[] values = new double[16];

		// Any order not listed below leaves values all zeros.
		int order = getAxisOrder().getValue();

		// order is transposed for matrix creation.

		if (order == AxisOrderEnum.XYZ.getValue())
			fillMatrixRows(values, x, y, z, w);

		else if (order == AxisOrderEnum.ZXY.getValue())
			fillMatrixRows(values, z, x, y, w);

		else if (order == AxisOrderEnum.YZX.getValue())
			fillMatrixRows(values, y, z, x, w);

		else if (order == AxisOrderEnum.YXZ.getValue())
			fillMatrixRows(values, y, x, z, w);

		else if (order == AxisOrderEnum.ZYX.getValue())
			fillMatrixRows(values, z, y, x, w);

		else if (order == AxisOrderEnum.XZY.getValue())
			fillMatrixRows(values, x, z, y, w);

		return new Matrix4x4(values);
	}

	private void updateLabelScales() {
		Matrix4x4 matrix = new Matrix4x4(transform.getMatrix());

		matrix.multiply(axisMatrix);

		double sx = matrix.getXScale();
		double sy = matrix.getYScale();
		double sz = matrix.getZScale();

		// A zero scale would make the ratios below undefined
		if (ComparePrecision.reallyIdentical(sx, 0.0, 1.0))
			sx = 1.0;
		if (ComparePrecision.reallyIdentical(sy, 0.0, 1.0))
			sy = 1.0;
		if (ComparePrecision.reallyIdentical(sz, 0.0, 1.0))
			sz = 1.0;

		// Normalize relative to the y scale
		double factor = sy;
		_labelScaleMatrix = Matrix4x4.createScale(sx / factor, sy / factor, sz / factor);
		_labelInverseScaleMatrix = Matrix4x4.createScale(factor / sx, factor / sy, factor / sz);
	}

	private void renderField(IField field, Context context) {

		Matrix4x4 t;

		stacked = false;

		t = transform.getValue();
		// Charts are stacked in a 2D camera, or when the transform is singular (determinant zero).
		if (context.getCamera().getType() == CameraTypeEnum.TWO_D)
			stacked = true;
		else if (Common.isZero(t.determinant()))
			stacked = true;

		applyField(field);
		validateConfiguration();
		updateLabelMatrix();
		updateAxisOrder();
		computeMeshMetrics();
		updateCurrencyFormat();
		// The geometry step below runs only after all of this preparation.
		computeValueRange();

		// Grid charts and charts with labels off go straight to renderSeries. Otherwise the staircase
		// style picks between the two geometry builders.
		if (chartType.getValue() != ChartTypeEnum.GRID && showLabels.getValue()) {

			if (staircaseStyle.getValue() == StaircaseStyleEnum.NONE)
				rebuildSeriesGeometry(context);
			else
				buildSeriesGeometry(context);

		} else {
			renderSeries(context);
		} // end if

	} // end renderField

	private int maxCount = 10000000;

	private AttributeObject objectAttribute;

	private AttributeNumber numSamples;

	/*
	 * Sets each series' glyph size from the transform scale and the cell width.
	 */
	private void updateGlyphSizes()
	{
		Matrix4x4 value = transform.getValue();
		double xScale = value.getXScale();
		double yScale = value.getYScale();
		double zScale = value.getZScale();
		// A zero scale is treated as 1.0 so the ratios below never divide by zero.
		if (Common.isZero(xScale))
			xScale = 1.0;
		if (Common.isZero(yScale))
			yScale = 1.0;
		if (Common.isZero(zScale))
			zScale = 1.0;

		PointFloat3 pf = null;
		// If the first axis has no unit component along x, y or z, pf stays null. Each ratio
		// rescales an axis against the primary one: xScale 2 and yScale 4 give (1, 0.5, ...), so
		// glyphs look the same size on screen along every axis.
		if (firstPoint.getValue(0) == 1.0)
			//x is the primary axis
			 pf = new PointFloat3(1, (float)(xScale/yScale), (float)(xScale/zScale));
		else if (firstPoint.getValue(1) == 1.0)
			 //y is the primary axis
			 pf = new PointFloat3((float)(yScale/xScale), 1, (float)(yScale/zScale));
		else if (firstPoint.getValue(2) == 1.0)
			 //z is the primary axis
			 pf = new PointFloat3((float)(zScale/xScale),(float)(zScale/yScale), 1);

		for (int i = 0; i < seriesList.size(); i++) {
			// Each series gets its own copy of pf, so no two series share one point object.
			PointFloat3 pf1 = new PointFloat3(pf);
			getSeries(i).setGlyphSize(pf1.multiply((float)(getGlyphScaleFactor()*cellWidth)));
		}
	}

	private void updateCurrencyFormat()
	{
		IAxisMap map = null;
		// With no connected source, map stays null, none of the branches match, and the format is left
		// unchanged.
		if (axisMapSource.isConnected())
			map = axisMapSource.getSource().getAxisMap();

		if (map instanceof ILinearAxisMapInfo)
			currencyFormat.updateCurrencyFormat(((ILinearAxisMapInfo)map).getCurrencyFormat());
		else if (map instanceof IBinnedAxisMapInfo)
			currencyFormat.updateCurrencyFormat(((IBinnedAxisMapInfo)map).getCurrencyFormat());
		else if (map instanceof ILogAxisMapInfo)
			currencyFormat.updateCurrencyFormat(((ILogAxisMapInfo)map).getCurrencyFormat());
		else if (map instanceof IDiscreteAxisMapInfo)
			currencyFormat.updateCurrencyFormat(((IDiscreteAxisMapInfo)map).getCurrencyFormat());
	}

	/**
	 * Only primitive numeric classes count as numeric. BigDecimal and every other class return
	 * false.
	 */
	private boolean isNumericMap(IAxisMap map)
	{
		Class dataClass = map.getDataClass();
		if (dataClass == double.class)
			return true;
		if (dataClass == float.class)
			return true;
		if (dataClass == int.class)
			return true;
		if (dataClass == short.class)
			return true;
		if (dataClass == byte.class)
			return true;
		if (dataClass == java.math.BigDecimal.class)
			return false;
		return false;
	}

	private void validateConfiguration()
	{
		// validate value axis specification
		AxisOrderEnum value = (AxisOrderEnum) axisOrder.getValue();
		if ((value != AxisOrderEnum.YXZ) &&
			(value != AxisOrderEnum.XYZ) &&
			(value != AxisOrderEnum.XZY) &&
			(value != AxisOrderEnum.ZXY) &&
			(value != AxisOrderEnum.YZX) &&
			(value != AxisOrderEnum.ZYX))
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_AXISTYPE, "Invalid value axis specified");

		//validate mesh type
		if (meshType != MeshTypeEnum.UNIFORM && meshType != MeshTypeEnum.RECTILINEAR)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_MESHTYPE, "Mesh type must be uniform or rectilinear");

		//validate field dimensions
		int numNodeArrays = field.getNodeDataCollection().getNumDataArrays();
		if (numNodeArrays < 1)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_NO_NODEDATA, "No node data for Area Chart");

		// 1D input, or 2D input for anything but a grid chart
		if ((columnCount != 1) && ((columnCount != 2) || (chartType.getValue() == ChartTypeEnum.GRID)))
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_UNSUPPORTED_DIMENSION, "InputField has unsupported dimension");

		//verify point count
		if (pointCount > labelSpacing.getValue().intValue())
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_TOO_MANY_VALUES, "Number of data values exceeds number of samples -- reduce amount of data");

		//verify point count
		if (pointCount < 1)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_TOO_FEW_VALUES, "There must be at least one data value");


		// validate indices
		for (int i = 0; i < seriesList.size(); i++) {
			int valueIndexAsInt = getSeries(i).getValueIndexAsInt();	    
			if ((valueIndexAsInt < 0) || (valueIndexAsInt >= numNodeArrays))
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_VALUEINDEX, "Value index out of range");
			Integer colorIndexAsInteger = getSeries(i).getColorIndexAsInteger();
			if (colorIndexAsInteger != null) {
				int intValue = colorIndexAsInteger.intValue();
				if ((intValue < 0) || (intValue >= numNodeArrays))
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_COLORINDEX, "Color index out of range");
			}
			if (getSeries(i).isGlyphIndexSet())
			{
				int glyphIndex = getSeries(i).getGlyphIndex();
				if ((glyphIndex < 0) || (glyphIndex >= numNodeArrays))
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY_INDEX, "Glyph index out of range");
			}
			if (getSeries(i).isLineWidthIndexSet())
			{
				int lineWidthIndex = getSeries(i).getLineWidthIndex();
				if ((lineWidthIndex < 0) || (lineWidthIndex >= numNodeArrays))
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY_INDEX, "Line width index out of range");
			}
			if (getSeries(i).isLinePatternArrayIndexSet())
			{
				int linePatternArrayIndex = getSeries(i).getLinePatternArrayIndex();
				if ((linePatternArrayIndex < 0) || (linePatternArrayIndex >= numNodeArrays))
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_DATA_ARRAY_INDEX, "Line pattern array index out of range");
			}

		}
	}

	private void buildAxisMaps()
	{
		IField field = getSourceField();

		if (field == null) {
			return;
		}

		updateAxisOrder();
		applyField(field);
		computeMeshMetrics();
		updateCurrencyFormat();
		computeValueRange();

		// dirty is set at the end of every build and cleared by computeMeshMetrics when a new field
		// forces the cell sizes to be recomputed. With no such change, the existing maps are kept.
		if (dirty)
			return;

		// The maps are cleared before validation, so a configuration that throws leaves no maps from
		// an earlier field behind.
		valueAxisMapSource.setAxisMap(null);
		seriesAxisMap.setAxisMap(null);

		validateConfiguration();

		Array array;
		// BigDecimal data keeps a BigDecimal value axis. The same two-value array is passed as both
		// arguments of the linear map.
		if (valueClass == java.math.BigDecimal.class) {
			ArrayBigDecimal  arrayBigDecimal = new ArrayBigDecimal(new Dimensions(2));
			arrayBigDecimal.setValue(0, new BigDecimal(limits[0]));
			arrayBigDecimal.setValue(1, new BigDecimal(limits[1]));
			array = arrayBigDecimal;
		}
		else
			array = new ArrayDouble(limits);

		valueAxisMapSource.setAxisMap((IAxisMap)new LinearAxisMapImpl(array, array, currencyFormat));

		Dimensions dimensions = new Dimensions(seriesList.size());
		ArrayFloat af = new ArrayFloat(dimensions);
		ArrayString as = new ArrayString(dimensions);
		for (int i = 0, size = seriesList.size(); i < size; i++) {

			// Grid charts step each series down from the first y extent by one categoryWidth. With y
			// 10 and width 2, the series sit at 10, 8 and 6. Other chart types put every series at the
			// same coordinate.
			if (((ChartTypeEnum)chartType.getValue()) == ChartTypeEnum.GRID)
				af.setValue(i, (float)(points.getValue(0).getValue(1) - (categoryWidth*i)));
			else
				af.setValue(i, (points.getValue(0)).getValue(1));
			AttributeString attrString = (getSeries(i).getText());
			if (attrString.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
				String text;
				IDataArray da = field.getNodeDataCollection().getDataArray(getSeries(i).getValueIndexAsInt());
				text = da.getLabel();
				// When the user has not set the text and the data array has no label, the series is named
				// by its index, for example "Series 0".
				if (text == null || text.length() == 0)
					text = "Series " + new Integer(i).toString();
				as.setValue(i, text);
			} else {
				String text = attrString.getValue();
				as.setValue(i, text);
			}

		}

		DiscreteAxisMapImpl axisMap = new DiscreteAxisMapImpl(as);
		// Half a category width of padding on each side keeps the outer series inside the axis.
		axisMap.setCoordinatePadding((float)(0.5*categoryWidth));
		axisMap.setCoordinates(af);

		seriesAxisMap.setAxisMap(axisMap);
		dirty = true;
	}

	private void computeMeshMetrics()
	{
		// These metrics are reset only by applyField, so they are recomputed once for each new field.
		if (cellSizesComputed)
			return;

		IDataArray coordinateArray = field.getMesh().getCoordinates();

		// first the category positions
		Dimensions start;
		Dimensions end;
		// Category positions are the x values along dimension 0, taken from the row at index 0 of
		// dimension 1.
		if (columnCount == 1) {
			start = new Dimensions(0);
			end = new Dimensions(dimensions.getDimension(0) - 1);
		} else {
			start = new Dimensions(0, 0);
			end = new Dimensions(dimensions.getDimension(0) - 1, 0);
		}

		ArrayPointFloat3 arrayPointFloat3 = new ArrayPointFloat3(coordinateArray.getSection(start, end));

		int extent = dimensions.getDimension(0);
		categoryPositions = new double[extent];
		for (int i = 0; i < extent; i++)
			categoryPositions[i] = arrayPointFloat3.getValue(i).getValue(0);

		//  now the grid values
		if (columnCount == 2) {

			// end is reused and start stays at the origin, so this section runs along dimension 1 at
			// index 0 of dimension 0 and yields the y values.
			end.setDimension(0, 0);
			end.setDimension(1, dimensions.getDimension(1) - 1);

			arrayPointFloat3 = new ArrayPointFloat3(coordinateArray.getSection(start, end));

			extent = dimensions.getDimension(1);
			gridValues = new double[extent];
			for (int i = 0; i < extent; i++)
				gridValues[i] = arrayPointFloat3.getValue(i).getValue(1);
		}
		else
			gridValues = null;

		if (meshType== MeshTypeEnum.UNIFORM)
		{
			// The uniform width is the x extent over the number of gaps. Extents 0 to 10 with 6 points
			// give 2. A single point falls back to 1.0.
			if (dimensions.getDimension(0) <= 1)
				cellWidth = 1.0;
			else 
				cellWidth = (((points.getValue(1).getValue(0) - points.getValue(0).getValue(0)))/ (dimensions.getDimension(0)-1));

			if (columnCount == 1)
				categoryWidth = cellWidth;
			else
			{
				if (dimensions.getDimension(1) <= 1)
					categoryWidth = 1.0;
				else 
					categoryWidth = (((points.getValue(1).getValue(1) - points.getValue(0).getValue(1)))/ (dimensions.getDimension(1)-1));
			}
		} else {
			RectilinearCellSizeEnum rectilinearCellSize = getRectilinearCellSize();
			if (rectilinearCellSize == RectilinearCellSizeEnum.MINIMUM)
				computeMinimumCellSize();
			else if (rectilinearCellSize == RectilinearCellSizeEnum.FIVE_PERCENT)
				computeFivePercentCellSize();
		}

		// baseValue and valueOrigin are the low corner of the coordinate extents.
		baseValue = points.getValue(0).getValue(0);
		valueOrigin = points.getValue(0).getValue(1);
		cellSizesComputed = true;
		dirty = false;
	}

	/**
	 * This takes the smallest positive gap between neighbouring positions. Positions 0, 1, 3, 3.5
	 * give 0.5. The x gaps use absolute values, while the grid gaps are signed, so only increasing
	 * steps count there.
	 */
	private void computeMinimumCellSize() {

		cellWidth = (categoryPositions.length > 1) ? Math.abs(categoryPositions[1] - categoryPositions[0]) : 0;
		for (int i = 2; i < dimensions.getDimension(0); i++) {
			double s = Math.abs(categoryPositions[i] - categoryPositions[i-1]);
			if (s > 0 && s < cellWidth)
				cellWidth = s;
		}
		// Identical positions would give a zero width, so 1.0 is used instead.
		if (cellWidth == 0)
			cellWidth = 1.0;

		if (columnCount == 2) {
			categoryWidth = (gridValues.length > 1) ? gridValues[1] - gridValues[0] : 0;
			for (int i = 2; i < dimensions.getDimension(1); i++) {
				double s = gridValues[i] - gridValues[i-1];
				if (s > 0 && s < categoryWidth)
					categoryWidth = s;
			}
			if (categoryWidth == 0)
				categoryWidth = 1.0;
		} else
			categoryWidth = cellWidth;
	}

	/**
	 * The width is 5% of the extent span. A span of 40 gives 2. A zero span falls back to 1.0.
	 */
	private void computeFivePercentCellSize() {

		cellWidth = (((points.getValue(1).getValue(0) - points.getValue(0).getValue(0)))*0.05);
		if (cellWidth == 0)
			cellWidth = 1.0;

		if (columnCount == 1)
			categoryWidth = cellWidth;
		else if (columnCount == 2) {
			categoryWidth = (((points.getValue(1).getValue(1) - points.getValue(0).getValue(1)))*0.05);
			if (categoryWidth == 0)
				categoryWidth = 1.0;
		}
	}

	/**
	 * Returns null when no field source is connected, and buildAxisMaps then does nothing.
	 */
	private IField getSourceField() {

		IFieldSource fs = fieldSource.getSource();
		if (fs == null)
			return null;

		return fs.getField();
	}

	private void applyField(IField field)
	{
		// The field is compared by identity, so passing the same field object again does not recompute
		// anything.
		if (this.field == field)
			// no change
			return;

		// cache it
		this.field = field;

		// get mesh information
		IMesh mesh = field.getMesh();
		meshType = mesh.getType();
		IDataArray coordinateArray = mesh.getCoordinates();
		dimensions = coordinateArray.getDimensions();
		columnCount = dimensions.getNumDimensions();
		pointCount = coordinateArray.getNumValues();
		if (pointCount < 1)
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_BAD_MESH, "No coordinates in mesh.");

		// cache the coordinate extents
		points = new ArrayPointFloat3(coordinateArray.getExtents());

		// Clearing these flags forces the cell sizes and computed values to be derived again for the
		// new mesh.
		computed = false;
		cellSizesComputed = false;

	}

	/**
	 * These return copies because the axis fields refer to the shared static UNIT_X, UNIT_Y and
	 * UNIT_Z points.
	 */
	PointFloat3 getPrimaryAxis()     { return new PointFloat3(firstPoint); }
	PointFloat3 getDepthAxis()       { return new PointFloat3(depthAxis); }
	PointFloat3 getSecondaryAxis()   { return new PointFloat3(axisDirection); }

	private void updateAxisOrder()
	{
		// The axes are re-derived only on first use or after the axisOrder attribute changes.
		if (axisOrderValid && ! axisOrder.getDirtyFlag())
			return;

		if (axisOrder.getValue() == AxisOrderEnum.XYZ)  
		{
			firstPoint   = UNIT_X;
			axisDirection = UNIT_Y;
			depthAxis  = UNIT_Z;
			axisSwapped = false;
		}
		else if (axisOrder.getValue() == AxisOrderEnum.YXZ)  
		{
			firstPoint   = UNIT_Y;
			axisDirection = UNIT_X;
			depthAxis  = UNIT_Z;
			axisSwapped = true;
		}
		else if (axisOrder.getValue() == AxisOrderEnum.XZY)  
		{
			firstPoint   = UNIT_X;
			axisDirection = UNIT_Z;
			depthAxis  = UNIT_Y;
			axisSwapped = true;
		}
		else if (axisOrder.getValue() == AxisOrderEnum.ZXY)  
		{
			firstPoint   = UNIT_Y;
			axisDirection = UNIT_Z;
			depthAxis  = UNIT_X;
			axisSwapped = false;
		}
		else if (axisOrder.getValue() == AxisOrderEnum.YZX)  
		{
			firstPoint   = UNIT_Z;
			axisDirection = UNIT_X;
			depthAxis  = UNIT_Y;
			axisSwapped = false;
		}
		else if (axisOrder.getValue() ==  AxisOrderEnum.ZYX)  
		{
			firstPoint   = UNIT_Z;
			axisDirection = UNIT_Y;
			depthAxis  = UNIT_X;
			axisSwapped = true;
		}

		// The dirty flag is cleared so the next call can return early until axisOrder changes again.
		axisOrder.setDirtyFlag(false);
		axisOrderValid = true;
		computed = false;
	}

	private static final String snm_fileCopyright =
	"Copyright 1997-2000 Acme Visuals";
	private static final String pvcslabel =
	"OV241/40419";
	private int m_nState = 0;
	//-- Attributes --------------------------------------------------------------
	private AttributeEnum m_attrChartType;
	private AttributeEnum m_localSourceMode;
	private AttributeBoolean m_cumulativeMode;
	private AttributeObject m_Value;
	private AttributeBoolean m_pickEnable;
	private AttributeNumber m_cumulativeDivisor;
	private AttributeNumber m_numberAttribute;
	private AttributeDataMap m_dataMap;
	//---------- XY use data source ---------------
	private AxisMapSourceProxy m_proxyXYDataMapSource;

	private SeriesAxisMapSource m_localSourceMap;
	private boolean m_needsProcessed;

	IField m_inputField;
	int m_nNumValues;
	boolean m_bValueRangeValid;
	double[] m_aAccumulatedResult;
	double[] m_fAccumulatedMaxResult;
	double[] m_fAccumulatedMinResult;
	double[] m_aValueRange;
	private double m_fCachedZMin;
	private double m_fCachedZMax;
	Class m_cachedValueClass;
	double m_fBaseLinePosition;

	private void computeValueRange()
	{
		// the range is only recomputed after it has been invalidated
		if( computed )
		{
			return;
		}

		IAxisMap map = null;
		if( axisMapSource.isConnected() )
		{
			map = axisMapSource.getSource().getAxisMap();
		}

		double dValue = 0.0;
		if( dataSource.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER )
		{
			 // A non-numeric map turns the user value into a coordinate. If the mapping yields null,
			 // the value stays 0.
			 if( map != null && !isNumericMap( map ) )
			 {
				 IAxisMap.ArrayResult result = map.mapValuesToCoordinates(
						ArrayUtil.createArrayFromScalar( dataSource.getValue() ), null );
				 if( result.getNullMask() == null ||
					 !result.getNullMask().hasNullValues() )
				 {
					 dValue = ((ArrayFloat)result.getResultArray()).
							getValue(0);
				 }
			 }
			 else if( dataSource.getValue() instanceof Number )
				dValue = ((Number)dataSource.getValue()).doubleValue();
		}

		// 1. get the data arrays and the null masks for each series, 
		// 2. Compute the total stacked (if stacked) result to compute cached value ranges.
		// 3. updates the individual series value caches

		int nSeries = seriesList.size();// number of series to be computed
		// Series-major layout: series i, value j sits at i * pointCount + j. With 3 series of 4
		// values, series 2 value 1 is at index 9.
		valueArray = new double[nSeries * pointCount];// space for each sum per x value
		m_fAccumulatedMaxResult = new double[pointCount];
		m_fAccumulatedMinResult = new double[pointCount];
		for( int i = 0; i < pointCount; i++)
		{
			m_fAccumulatedMaxResult[ i ] = m_fAccumulatedMinResult[ i ] = 0.0;
		}
		int nRef = 0;
		for(int i = 0; i < nSeries; i++, nRef+=pointCount) 
		{	
			int nData = getSeries(i).getValueIndexAsInt();	
			FieldAdapter fa=new FieldAdapter(field);
			DataArrayAdapter da=new DataArrayAdapter();
			fa.getNodeData(nData,da);

			// Overwritten for every series, so the class of the last series is kept.
			valueClass=da.getDataClass();

			ArrayDouble aData;
			NullMask nullMask;
			// With a non-numeric map, values are turned into coordinates before stacking, so the
			// accumulated results are coordinates.
			if( map != null && !isNumericMap( map ) )
			{
				IAxisMap.ArrayResult result = 
					map.mapValuesToCoordinates( da.getValues(),
						da.getNullMask());
				aData = new ArrayDouble( result.getResultArray() );
				nullMask = result.getNullMask();	

				getSeries( i ).setMaskOwned( nullMask );
			}
			else
			{
				Array aValues=da.getValues();

				// Without a non-numeric map, value data must be numeric to be summed.
				if (!Common.isDataTypeNumeric(aValues.getDataType()))
				{
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, 
						E_BAD_DATA,
						"Unsupported data type for value data");
				}
				aData = new ArrayDouble(aValues);
				nullMask = da.getNullMask();

				getSeries( i ).setMask( nullMask );
			}

			//
			// color array
			//
			if (getSeries(i).isColorIndexSet())
			{
				int nIndex=getSeries(i).getColorIndexAsInteger();			
				IDataArray value = field.getNodeDataCollection().
								getDataArray(nIndex);
				getSeries(i).setColorArray(value.getValues());
			}

			//
			// glyph array
			//
			if (getSeries(i).isGlyphIndexSet())
			{
				int nIndex=getSeries(i).getGlyphIndex();
				IDataArray value = field.getNodeDataCollection().
								getDataArray(nIndex);
				getSeries(i).setPrimaryArray(value.getValues(),value.getNullMask());
			}

			//
			// line width array
			//
			if (getSeries(i).isLineWidthIndexSet())
			{   
				int nIndex=getSeries(i).getLineWidthIndex();
				IDataArray value = field.getNodeDataCollection().
								getDataArray(nIndex);
				getSeries(i).setSecondaryArray(value.getValues(),value.getNullMask());
			}

			//
			// line pattern array
			//
			if (getSeries(i).isLinePatternArrayIndexSet())
			{
				int nIndex=getSeries(i).getLinePatternArrayIndex();
				IDataArray value = field.getNodeDataCollection().
								getDataArray(nIndex);
				getSeries(i).setTertiaryArray(value.getValues(),value.getNullMask());			
			}

			if( ( chartType.getValue() != 
					ChartTypeEnum.GRID ) &&
				( chartType.getValue() !=
					ChartTypeEnum.OVERLAP ) )
			{
				// stacked: positive and negative values are summed separately
				for(int j = 0; j < pointCount; j++)
				{
					if( nullMask != null && nullMask.getNull( j ) )
						continue;

					double value = aData.getValue( j );
					if( value >= 0.0 )
					{
						m_fAccumulatedMaxResult[j]+=value;
						valueArray[ nRef + j ] = 
							m_fAccumulatedMaxResult[ j ];
					}
					else
					{
						m_fAccumulatedMinResult[j]+=value;
						valueArray[ nRef + j ] = 
							m_fAccumulatedMinResult[ j ];
					}
				}
			}
			else 
			{
				for(int j = 0; j < pointCount; j++)
				{
					if( nullMask != null && nullMask.getNull( j ) )
						continue;

					double value = aData.getValue( j );
					// Max and min start at 0, so each column's extremes always include 0.
					valueArray[ nRef + j ] = value;

					if( value > m_fAccumulatedMaxResult[j] )
						m_fAccumulatedMaxResult[j] = value;
					else if( value < m_fAccumulatedMinResult[j] )
						m_fAccumulatedMinResult[j] = value;
				}
			}
		} // end for

		if( chartType.getValue() == ChartTypeEnum.PERCENT )
		{
			double fFactor[] = new double[ pointCount ];
			for( int i = 0; i < pointCount; i++)
			{
				// In stacked charts max is never below 0 and min never above it, so equality means an
				// all-zero column. A factor of 0 avoids dividing by zero and zeroes its entries.
				if( m_fAccumulatedMaxResult[ i ] == 
					m_fAccumulatedMinResult[ i ] )
				{
					m_fAccumulatedMaxResult[ i ] = m_fAccumulatedMinResult[ i ] = 0.0;
					fFactor[ i ] = 0.0;
					continue;
				}
				// Scales the column's full span to 100. For max 30 and min -10 the factor is 2.5,
				// giving 75 and -25.
				fFactor[ i ] = 100.0/( m_fAccumulatedMaxResult[ i ] - m_fAccumulatedMinResult[ i ] );
				m_fAccumulatedMaxResult[ i ] *= fFactor[ i ];
				m_fAccumulatedMinResult[ i ] *= fFactor[ i ];
			}
			nRef = 0;
			for(int i = 0; i < nSeries; i++, nRef+=pointCount) 
			{
				// Masked entries are skipped; they were never written and stay 0.
				if( getSeries( i ).hasMask() )
				{
					NullMask mask = getSeries( i ).getMask();
					for(int j = 0; j < pointCount; j++)
					{
						if( mask.getNull( j ) )
							continue;
						valueArray[ nRef + j ] *= fFactor[ j ];
					}
				}
				else
				{
					for(int j = 0; j < pointCount; j++)
					{
						valueArray[ nRef + j ] *= fFactor[ j ];
					}
				}
			}
		}

		double fMinResult, fMaxResult;
		// A user-set value seeds the range, so it always lies inside it.
		if( dataSource.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER )
		{
			fMinResult = dValue;
			fMaxResult = dValue;
		}
		else
		{
			fMinResult = 1E20;
			fMaxResult = -1E20;
		}
		nRef = 0;
		for(int i = 0; i < nSeries; i++, nRef+=pointCount) 
		{
			NullMask mask = getSeries( i ).getMask();
			for(int j = 0; j < pointCount; j++)
			{
				if( mask == null ||
					!mask.getNull( j ) )
				{
					double val = valueArray[ nRef + j ];
					if( val < fMinResult )
						fMinResult = val;
					if( val > fMaxResult )
						fMaxResult = val;
				}
			}
		}

		if( chartType.getValue() == 
				ChartTypeEnum.PERCENT )
		{
			// Percent charts always report a fixed 0..100 range of doubles, whatever the input class
			// was.
			valueClass = double.class;
			limits = new double[2];
			limits[0] = 0.0;
			limits[1] = 100.0;
		}
		else
		{
			limits = new double[2];
			limits[0] = fMinResult;
			limits[1] = fMaxResult;
			limits = Common.niceLimits( limits );
		}

		if( map != null )
		{
			// A numeric map holds the baseline in value space. It is clamped to the value extents, or
			// defaults to the lower extent, and is then mapped to a coordinate.
			if( isNumericMap( map ) )
			{
				ArrayDouble valueArray = new ArrayDouble( 
						axisMapSource.getSource().getAxisMap().getValueExtents() );
				if( dataSource.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER )
				{
					if( dValue < valueArray.getValue( 0 ) )
						dValue = valueArray.getValue( 0 );
					if( dValue > valueArray.getValue( 1 ) )
						dValue = valueArray.getValue( 1 );
				}
				else
					dValue = valueArray.getValue( 0 );

				ArrayDouble oneMap = new ArrayDouble(
						new Dimensions(1) );
				oneMap.setValue( 0, dValue );	
				baseline = ( (ArrayFloat)axisMapSource.getSource().getAxisMap().mapValuesToCoordinates( 
					oneMap, null ).getResultArray() ).getValue( 0 );
			}
			else
			{
				// Here dValue is already a coordinate, so it is clamped to the coordinate extents
				// instead.
				ArrayDouble valueArray = new ArrayDouble(
					axisMapSource.getSource().getAxisMap().getCoordinateExtents() );
				if( dataSource.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER )
				{
					if( dValue < valueArray.getValue( 0 ) )
						dValue = valueArray.getValue( 0 );
					if( dValue > valueArray.getValue( 1 ) )
						dValue = valueArray.getValue( 1 );
				}
				else
					dValue = valueArray.getValue( 0 );

				baseline = dValue;
			}
		}
		else
		{
			// Without a map, a user value is used only if it lies above the smallest result. Otherwise
			// the lower nice limit is the baseline.
			if( dataSource.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER )
			{
				if( dValue > fMinResult )
					baseline = dValue;
				else
					baseline = limits[0];
			}
			else
				baseline = limits[0];
		}

	   // get the cached value range limits from the coordinate
	   // limits of the map if defined.
	   if( map != null )
	   {
			// With a map, the cached limits come from its coordinate extents and not from the data
			// range.
			ArrayFloat mapExtents = map.getCoordinateExtents();
		   coordMin = 	mapExtents.getValue( 0 );
		   coordMax = 	mapExtents.getValue( 1 );
		}
		else
		{
			coordMin = limits[0];
			coordMax = limits[1];
		}

		// with a numeric map, look for the values that cannot be converted to coordinates.
		if( map != null && isNumericMap( map ) )
		{	
			// Reused for every series; each pass overwrites all pointCount entries.
			double aValues[] = new double[ pointCount ];
			nRef = 0;
			for(int i = 0; i < nSeries; i++, nRef+=pointCount) 
			{
				NullMask mask = getSeries( i ).getMask();
				for(int j = 0; j < pointCount; j++)
				{
					aValues[ j ] = 
						valueArray[ nRef + j ];
				}
				// With a numeric map, the accumulated results are replaced in place by their
				// coordinates.
				float[] afValues = ( (ArrayFloat)axisMapSource.getSource().getAxisMap().mapValuesToCoordinates( 
						new ArrayDouble( aValues ), null ).getResultArray() ).getNativeArrayFloat();
				for(int j = 0; j < pointCount; j++)
				{
					if( mask == null ||
						!mask.getNull( j ) )
					{
						// A value the map cannot place comes back as negative infinity. It is masked
						// out instead of stored.
						if( afValues[j] == Float.NEGATIVE_INFINITY  )						
						{
							// values that cannot be mapped are masked out
							if( mask == null )
							{
								// A series with no mask gets a new one sized to the value count. An
								// existing mask is fetched writable before it is changed.
								mask = new NullMask( new Dimensions( pointCount ));
								getSeries( i ).setMaskOwned( mask );
							}
							else
								mask = getSeries( i ).getWritableMask();
							mask.setNull( j, true );
						}
						else
							valueArray[ nRef + j ] = afValues[j];
					}
				}
			}
		}

		// Both flags are cleared only after every cache is filled. An exception part-way leaves the
		// range marked invalid.
		computed = true;
		m_needsProcessed = false;
	}

	/**
	* Renders all series objects to the chart.
	*/
	private void renderSeries(Context context) {

		// get the axis directions scaled by the cell and category widths
		getPrimaryAxis().multiply((float)cellWidth);
		PointFloat3 categoryVector = getDepthAxis().multiply((float)categoryWidth);
		ArrayPointFloat3 scaledPoints = buildCategoryPoints();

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

			LineAreaSeries seriesNode = getSeries(i);

			// Each series receives its own SVG string. An Error raised while building it is
			// rethrown as a ComponentException with code 15.
			if (svgInterpreter.hasTemplate()) {
				svgInterpreter.addToSeriesIndexList(i);
				svgInterpreter.addToSeriesIdList(i);
				try {
					String tmpSeriesString = svgInterpreter.getSVGSeriesString(i);
					seriesNode.getSceneNodeAttributes().setSVGFormat(tmpSeriesString);
				} catch (Error ero) {
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SVG_TEMPLATE, ero.getMessage());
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
		   boolean secondaryExist = seriesNode.isLineWidthIndexSet() && secondaryData != null && showLabelsFlag == false;
			Array secondaryForSeries = null;

			Array tertiaryData = seriesNode.getTertiaryArray();
			NullMask tertiaryNullMask = seriesNode.getTertiaryNullMask();
		   boolean tertiaryExist = seriesNode.isLinePatternArrayIndexSet() && tertiaryData != null && showLabelsFlag == false;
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
									tmpColor = prevColor + ((chartValue - prevValue) / (value - prevValue) * (color - prevColor));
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

	private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";
	private static final String BUILD_ID = "OV241/40419";

	/**
	 * Map from cellset ids to object ids
	 * <p>
	 * Pick ids for one cell set, one per cell in cell order. The empty form grows with addMapping.
	 * The sized form is filled by index with setMapping, so every slot must be written.
	 */
	private static class CellSetMap 
	{
		private ArrayInt objectIds;

		/**
		 * Empty constructor
		 */
		public CellSetMap() 
		{
			// Starts empty. Each addMapping call maps the next cell id, starting at 0.
			this.objectIds = new ArrayInt(new Dimensions(0));
		}

		/**
		 * Constructor
		 * 
		 * @param count cell count
		 */
		public CellSetMap(int count) 
		{
			// Starts with count entries, which setMapping fills for cell ids 0 to count − 1.
			// addMapping appends after them, at cell id count.
			this.objectIds = new ArrayInt(new Dimensions(count));
		}

		/**
		 * Get the object ids.
		 * 
		 * @return object ids
		 */
		public ArrayInt getObjectIds() 
		{
			return this.objectIds;
		}

		/**
		 * Add a mapping to the arrays.
		 * 
		 * @param objectId object id to be added
		 */
		public void addMapping(int objectId) 
		{
			this.objectIds.pushBack(objectId);
		}

		/**
		 * Set a mapping into the arrays.
		 * 
		 * @param cellId cell id to use
		 * @param objectId object id to set
		 */
		public void setMapping(int cellId, int objectId) 
		{
			this.objectIds.setValue(cellId, objectId);
		}
	} // end static private class CellSetMap

	private void addSeriesCells(boolean reverse, UnstructuredField field,
			ArrayPointFloat3 points, int pointOfs, boolean copyData,
			ArrayDouble dataValues, ArrayString labels, double markerSize, 
			LineAreaSeries series,
			ArrayInt objectIds, boolean lineWidthValid, Array lineWidth, 
			boolean linePatternValid, Array linePattern)
	{
		double seriesBase;

		boolean showBorder =  borderAttribute.getValue();
		boolean showLabels = this.showLabels.getValue();
		boolean clipToBaseline = this.clipToBaseline.getValue();

		// Stacked series always build from zero, so baseOffset is ignored and only the line-only
		// branch below is reachable.
		if (stacked) {
			seriesBase = 0.0;
		}
		else {
			seriesBase = this.baseOffset.getValue().doubleValue();
		}

		// no border lines when the series is clipped to a zero (or stacked) baseline
		if (!showLabels && clipToBaseline && (seriesBase == 0 || stacked)) {
			showBorder = false;
		}

		// Points past pointOfs belong to this series. With labels shown they come in pairs, top at
		// pointOfs+2i and bottom at pointOfs+2i+1, so the category count is half.
		int pointNum = points.getNumValues() - pointOfs;

		if (showLabels) {
			pointNum = pointNum / 2;
		}

		// A mesh or strip needs at least two categories; with fewer the series adds no cells and
		// no pick maps.
		if (pointNum < 2) { // can't do a line with one point
			return;
		}

		PickMap pickMap = series.getPickMap();


		// A non-zero base extrudes the series along the depth axis by seriesBase * categoryWidth;
		// e.g. base 0.5 with width 2 shifts the copies by one depth-axis unit.
		if ((seriesBase != 0.0) && !stacked) {

			if (showLabels) { // Bar Chart, use quad strips

				PointFloat3 offset;
				offset = getDepthAxis().multiply((float)(seriesBase * categoryWidth));
				// Appends 2*pointNum depth-shifted copies, so the copy of point pointOfs+k lands
				// at pointOfs+2*pointNum+k. The index arithmetic below relies on points holding
				// exactly 2*pointNum values past pointOfs before this call.
				offsetPoints(points, pointOfs, 2 * pointNum, offset, copyData, dataValues);

				Dimensions dimsForQuadStrip = new Dimensions(pointNum, 2);
				// One row walks the top (even) points along the front, back along the depth copy
				// and round to the start; the other row does the same with the bottom (odd)
				// points. The result is a closed band of 2*pointNum side quads. With pointNum 3
				// and pointOfs 0 the rows are 0,2,4,10,8,6,0 and 1,3,5,11,9,7,1.
				Dimensions dimsForLineStrip = new Dimensions(pointNum * 2 + 1, 2);
				Dimensions dimsForLabels = new Dimensions(pointNum * 2 + 2);

				ArrayInt topCellArray = new ArrayInt(dimsForQuadStrip);
				ArrayInt bottomCellArray = new ArrayInt(dimsForQuadStrip);
				ArrayInt verticalCellArray = new ArrayInt(dimsForLineStrip);
				ArrayString verticalLabels = new ArrayString(dimsForLabels);

				// Swapping the two rows of a mesh reverses the winding of every quad. The XOR
				// makes a swapped axis and a reversed series cancel each other out.
				if (axisSwapped ^ reverse)
				{
					for (int i = 0; i < pointNum; i++) {
						topCellArray.setValue(i + pointNum, pointOfs + i * 2);
						topCellArray.setValue(i, pointOfs + i * 2 + 2 * pointNum);
						bottomCellArray.setValue(i, pointOfs + i * 2 + 1);
						bottomCellArray.setValue(i + pointNum, pointOfs + i * 2 + 2 * pointNum + 1);
						verticalCellArray.setValue(i, pointOfs + i * 2);
						verticalCellArray.setValue(i + pointNum * 2 + 1, pointOfs + i*2 + 1);
						verticalCellArray.setValue((i + pointNum), pointOfs + 2*pointNum + 2*(pointNum-i) - 2);
						verticalCellArray.setValue((i + pointNum * 3 + 1), pointOfs + 2*pointNum + 2*(pointNum-i) - 1);

						if (labels.getNumValues() > 0) {
							verticalLabels.setValue(i, labels.getValue(i));
							// Back segment pointNum+j carries the label of segment pointNum-2-j,
							// matching the reversed pick ids. The cap entries at pointNum-1 and
							// 2*pointNum-1 are written after the loop.
							verticalLabels.setValue(2*pointNum-i-2, labels.getValue(i));
						}

					}

					// Loop around back to initial value.
					verticalCellArray.setValue(pointNum * 2, pointOfs);
					verticalCellArray.setValue(pointNum * 4 + 1, pointOfs + 1);

					if (labels.getNumValues() > 0) {
						verticalLabels.setValue(pointNum-1, labels.getValue(pointNum-1));
						verticalLabels.setValue(2*pointNum-1, labels.getValue(0));
					}
				}
				else
				{
					for (int i = 0; i < pointNum; i++) {
						// Same layout as above with the two rows of each mesh exchanged, which
						// reverses the winding of every quad.
						topCellArray.setValue(i + pointNum, pointOfs + i * 2 + 2 * pointNum);
						bottomCellArray.setValue(i, pointOfs + i * 2 + 2 * pointNum + 1);
						bottomCellArray.setValue(i + pointNum, pointOfs + i * 2 + 1);
						topCellArray.setValue(i, pointOfs + i * 2);
						verticalCellArray.setValue(i, pointOfs + i * 2 + 1);
						verticalCellArray.setValue(i + pointNum * 2 + 1, pointOfs + i * 2);
						verticalCellArray.setValue(((i + pointNum)), pointOfs + 2*pointNum + 2 * (pointNum-i) - 1);
						verticalCellArray.setValue((i + pointNum * 3 + 1), pointOfs + 2*pointNum + 2 * (pointNum-i) - 2);

						if (labels.getNumValues() > 0) {
							verticalLabels.setValue(i, labels.getValue(i));
							verticalLabels.setValue(2*pointNum-i-2, labels.getValue(i));
						}
					}

					// Loop around back to initial value.
					verticalCellArray.setValue(pointNum * 2, pointOfs + 1);
					verticalCellArray.setValue(pointNum * 4 + 1, pointOfs);

					if (labels.getNumValues() > 0) {
						verticalLabels.setValue(pointNum-1, labels.getValue(pointNum-1));
						verticalLabels.setValue(2*pointNum-1, labels.getValue(0));
					}

				}

				CellSetMap topCellSetMap = new CellSetMap();
				CellSetMap bottomCellSetMap = new CellSetMap();
				// Side quads 0..pointNum-2 are front segments and pointNum-1 is the cap at the
				// last category. The next pointNum-1 quads are back segments in reverse order, and
				// 2*pointNum-1 is the cap at the first category. Segments get segment pick ids and
				// caps get the point id, so every index must be set.
				CellSetMap verticalCellSetMap = new CellSetMap(2*pointNum);

				// Top and bottom meshes have pointNum-1 quads each, one per segment, so their maps
				// grow by exactly that many ids.
				for (int i = 0; i < pointNum-1; i++) {
					topCellSetMap.addMapping(objectIds.getValue(i) + PICK_INDEX_OFFSET);
					bottomCellSetMap.addMapping(objectIds.getValue(i) + PICK_INDEX_OFFSET);

					verticalCellSetMap.setMapping(i, objectIds.getValue(i) + PICK_INDEX_OFFSET);
					verticalCellSetMap.setMapping(i + pointNum, objectIds.getValue(pointNum-i-2) + PICK_INDEX_OFFSET);

				}

				verticalCellSetMap.setMapping(pointNum-1, objectIds.getValue(pointNum-1) + baseIndex);
				verticalCellSetMap.setMapping(2*pointNum-1, objectIds.getValue(0) + baseIndex);

				CellSetBase cellSetTop = new QuadrilateralMeshCellSet(topCellArray);

				if (labels.getNumValues() > 0) {
					cellSetTop.addArrayAsCellData(labels).setTag(DataTagEnum.IMAGE_MAP_AREA);
				}
				field.addCellSet(cellSetTop);
				// add the cellSet map to the pick map
				pickMap.addCellSetMap(topCellSetMap);

				CellSetBase cellSetBottom = new QuadrilateralMeshCellSet(bottomCellArray);
				if (labels.getNumValues() > 0) {
					cellSetBottom.addArrayAsCellData(labels).setTag(DataTagEnum.IMAGE_MAP_AREA);
				}
				field.addCellSet(cellSetBottom);
				// add the cellSet map to the pick map
				pickMap.addCellSetMap(bottomCellSetMap);

				//Add the Vertical CellSets
				CellSetBase cellVert = new QuadrilateralMeshCellSet(verticalCellArray);
				if (labels.getNumValues() > 0) {
					// note, we use verticalLabels which has two copies of each point, one for each connected quad
					cellVert.addArrayAsCellData(verticalLabels).setTag(DataTagEnum.IMAGE_MAP_AREA);
				}
				field.addCellSet(cellVert);
				// add the cellSet map to the pick map
				pickMap.addCellSetMap(verticalCellSetMap);

				if (showBorder) {

					Dimensions dimsForBRLineStrip = new Dimensions(2 * pointNum + 1);
					ArrayInt l1 = new ArrayInt(dimsForBRLineStrip);
					ArrayInt l2 = new ArrayInt(dimsForBRLineStrip);
					ArrayInt l3 = new ArrayInt(new Dimensions(4 * pointNum));

					// This is used to map points in an objectID.
					CellSetMap l1M = new CellSetMap(2 * pointNum);
					CellSetMap l2M = new CellSetMap(2 * pointNum);
					CellSetMap l3M = new CellSetMap();


					// l1 traces the front outline: top edge forward, bottom edge backward, then
					// back to the first point (0,2,4,5,3,1,0 for pointNum 3). l2 is the same
					// outline on the depth copy, and l3 holds two front-to-back edges per
					// category.
					for (int i = 0; i < (pointNum); i++) {
						l1.setValue(i, pointOfs + 2*i);
						l1.setValue(i + pointNum, pointOfs + 2*(pointNum-i)-1);

						l2.setValue(i, pointOfs + 2*pointNum + 2*i);
						l2.setValue(i + pointNum, pointOfs + 2*pointNum + 2*(pointNum-i)-1);

						l3.setValue(4*i, pointOfs+ 2*i);
						l3.setValue(4*i+1, pointOfs + 2*i + 2*pointNum);
						l3M.addMapping(objectIds.getValue(i) + baseIndex);
						l3.setValue(4*i+2, pointOfs + 2*i +1);
						l3.setValue(4*i+3, pointOfs + 2*i + 2*pointNum + 1);
						l3M.addMapping(objectIds.getValue(i) + baseIndex);

					}

					// Loop around back to initial value.
					l1.setValue(pointNum * 2, pointOfs);
					l2.setValue(pointNum * 2, 2 * pointNum + pointOfs);

					// Set CellSet maps
					for (int i = 0; i < pointNum - 1; i++) {
						l1M.setMapping(i, objectIds.getValue(i) + PICK_INDEX_OFFSET);
						l1M.setMapping(i + pointNum, objectIds.getValue(pointNum-i-2) + PICK_INDEX_OFFSET);

						l2M.setMapping(i, objectIds.getValue(i) + PICK_INDEX_OFFSET);
						l2M.setMapping(i + pointNum, objectIds.getValue(pointNum-i-2) + PICK_INDEX_OFFSET);
					}

					// Strip segment pointNum-1 is the closing vertical edge at the last category
					// and 2*pointNum-1 the one at the first, so they take point ids rather than
					// segment ids.
					l1M.setMapping(pointNum-1, objectIds.getValue(pointNum-1) + baseIndex);
					l1M.setMapping(2*pointNum-1, objectIds.getValue(0) + baseIndex);

					l2M.setMapping(pointNum-1, objectIds.getValue(pointNum-1) + baseIndex);
					l2M.setMapping(2*pointNum-1, objectIds.getValue(0) + baseIndex);

					CellSetBase cellSet = new LineStripCellSet(l1, null);
					field.addCellSet(cellSet);
					// add the cellSet map to the pick map
					pickMap.addCellSetMap(l1M);

					cellSet = new LineStripCellSet(l2, null);
					field.addCellSet(cellSet);
					// add the cellSet map to the pick map
					pickMap.addCellSetMap(l2M);

					cellSet = new com.zalnono.openviz2.fw.field.LineCellSet(l3);
					field.addCellSet(cellSet);
					// add the cellSet map to the pick map
					pickMap.addCellSetMap(l3M);
				}
			}
			else {  // Area Chart

				PointFloat3 offset;
				offset = getDepthAxis().multiply((float)(seriesBase * categoryWidth));
				// Area ribbon: one depth-shifted copy per point, so the copy of pointOfs+i sits at
				// pointOfs+pointNum+i.
				offsetPoints(points, pointOfs, pointNum, offset, copyData, dataValues);

				Dimensions dimsForQuadStrip = new Dimensions(pointNum, 2);

				ArrayInt cellArray1 = new ArrayInt(dimsForQuadStrip);

				// Only axisSwapped flips the rows here; reverse has no effect on area ribbons.
				if (axisSwapped)
				{
					for (int i = 0; i < pointNum; i++) {
						cellArray1.setValue(i + pointNum, pointOfs + i + pointNum);
						cellArray1.setValue(i, pointOfs + i);
					}
				}
				else
				{
					for (int i = 0; i < pointNum; i++) {
						cellArray1.setValue(i + pointNum, pointOfs + i);
						cellArray1.setValue(i, pointOfs + i + pointNum);
					}
				}

				CellSetMap cellSetMap = new CellSetMap();

				for (int i = 0; i < pointNum-1; i++) {
					cellSetMap.addMapping(objectIds.getValue(i) + PICK_INDEX_OFFSET);
				}

				CellSetBase cellSet1 = new QuadrilateralMeshCellSet(cellArray1);

				if (labels.getNumValues() > 0) {
					cellSet1.addArrayAsCellData(labels).setTag(DataTagEnum.IMAGE_MAP_AREA);
				}

				field.addCellSet(cellSet1);

				// add the cellSet map to the pick map
				pickMap.addCellSetMap(cellSetMap);

				if (showBorder) {

					Dimensions dimsForBRLineStrip = new Dimensions(pointNum);
					ArrayInt l1 = new ArrayInt(dimsForBRLineStrip);
					ArrayInt l2 = new ArrayInt(dimsForBRLineStrip);
					// s holds one front-to-back edge per category, each picked as that point.
					ArrayInt s = new ArrayInt(new Dimensions(2*pointNum));

					// This is used to map points in an objectID.
					CellSetMap l1M = new CellSetMap();
					CellSetMap l2M = new CellSetMap();
					CellSetMap sM = new CellSetMap();

					for (int i = 0; i < pointNum; i++) {
						l1.setValue(i, pointOfs + i);
						l2.setValue(i, pointOfs + i + pointNum);

						s.setValue(2*i, pointOfs + i);
						s.setValue(2*i+1, pointOfs + i + pointNum);
						sM.addMapping(objectIds.getValue(i) + baseIndex);
					}

					for (int i = 0; i < pointNum-1; i++) {
						l1M.addMapping(objectIds.getValue(i) + PICK_INDEX_OFFSET);
						l2M.addMapping(objectIds.getValue(i) + PICK_INDEX_OFFSET);
					}

					cellSet1 = new LineStripCellSet(l1, null);

					field.addCellSet(cellSet1);
					// add the cellSet map to the pick map
					pickMap.addCellSetMap(l1M);

					cellSet1 = new LineStripCellSet(l2, null);
					field.addCellSet(cellSet1);
					// add the cellSet map to the pick map
					pickMap.addCellSetMap(l2M);

					cellSet1 = new com.zalnono.openviz2.fw.field.LineCellSet(s);
					field.addCellSet(cellSet1);
					// add the cellSet map to the pick map
					pickMap.addCellSetMap(sM);
				}
			}
		}
		else {  // Line-only Chart

			if (showLabels) {  //Floating Bar Chart

				CellSetMap cellSetMap = new CellSetMap();
				CellSetBase cellSet;
				// Floating bars need no depth copy. The mesh joins the top and bottom point of
				// each category directly, giving pointNum-1 quads.
				ArrayInt l0 = new ArrayInt(new Dimensions(pointNum, 2));
				if (axisSwapped ^ reverse)
				{

					for (int i = 0; i < pointNum; i++) {
						l0.setValue(i, pointOfs + i*2 + 1);
						l0.setValue(i + pointNum, pointOfs + i*2);
					}
				}
				else {
					for (int i = 0; i < pointNum; i++) {
						l0.setValue(i, pointOfs + i*2);
						l0.setValue(i + pointNum, pointOfs + i*2 + 1);
					}
				}

				for (int i = 0; i < pointNum-1; i++) {
					cellSetMap.addMapping(objectIds.getValue(i) + PICK_INDEX_OFFSET);
				}
				cellSet = new QuadrilateralMeshCellSet(l0);
				if (labels.getNumValues() > 0) {
					cellSet.addArrayAsCellData(labels).setTag(DataTagEnum.IMAGE_MAP_AREA);
				}

				field.addCellSet(cellSet);
				pickMap.addCellSetMap(cellSetMap);

				if (showBorder) {

					Dimensions dimsForBRLineStrip = new Dimensions(2 * pointNum + 1);
					ArrayInt l1 = new ArrayInt(dimsForBRLineStrip);

					for (int i = 0; i < (pointNum); i++) {
						l1.setValue(i, pointOfs + 2*i);
						l1.setValue(i + pointNum, pointOfs + 2*(pointNum-i)-1);
					}

					// Loop around back to initial value.
					l1.setValue(pointNum * 2, pointOfs);


					CellSetBase cellSetBR = new LineStripCellSet(l1, null);
					field.addCellSet(cellSetBR);

					// This is used to map points in an objectID.
					CellSetMap cellSetMapBR = new CellSetMap(2 * pointNum);

					for (int i = 0; i < pointNum - 1; i++) {
						cellSetMapBR.setMapping(i, objectIds.getValue(i) + PICK_INDEX_OFFSET);
						cellSetMapBR.setMapping(i + pointNum, objectIds.getValue(pointNum-i-2) + PICK_INDEX_OFFSET);
					}

					// Same closing-edge rule as the extruded outline: edges pointNum-1 and
					// 2*pointNum-1 are picked as points.
					cellSetMapBR.setMapping(pointNum-1, objectIds.getValue(pointNum-1) + baseIndex);
					cellSetMapBR.setMapping(2*pointNum-1, objectIds.getValue(0) + baseIndex);

					pickMap.addCellSetMap(cellSetMapBR);
				}
			}
			else {  //Line Chart

				if (markerSize > 0.0) {
					int markerPtCount = 8;
					int stripCount;
					int thetaPts;
					int sampleNum;
					int p;
					// The points form rings of markerPtCount samples, and quads join ring p to
					// ring p+1, so n rings give n-1 strips. Integer division drops samples past
					// the last full ring; e.g. 24 points give 2 strips, 16 quads and 64 indices.
					stripCount = pointNum / markerPtCount - 1;
					thetaPts = stripCount * markerPtCount;
					double theta;
					double arclength;

					ArrayInt markerSphere = new ArrayInt(new Dimensions(thetaPts * 4));

					ArrayPointFloat3 normals = 
							new ArrayPointFloat3(new Dimensions(thetaPts));

					CellSetMap cellSetMap = new CellSetMap();

					int m = 0, n = 0;
					for (p = 0; p < stripCount; p++) {
						for (sampleNum = 0; sampleNum < markerPtCount - 1; sampleNum++) {
							markerSphere.setValue(m++, pointOfs + p * markerPtCount + 
									sampleNum);
							markerSphere.setValue(m++, pointOfs + p * markerPtCount + 
									sampleNum + 1);
							markerSphere.setValue(m++, pointOfs + p * markerPtCount + 
									sampleNum + markerPtCount + 1);
							markerSphere.setValue(m++, pointOfs + p * markerPtCount + 
									sampleNum + markerPtCount);
							cellSetMap.addMapping(objectIds.getValue(p) + PICK_INDEX_OFFSET);

							// Each quad gets a normal at the middle angle between its two samples,
							// 2π(s+0.5)/8, e.g. 22.5 degrees for the first. The normal lies in the
							// y-z plane.
							arclength = 2.0 * Math.PI * (sampleNum + 0.5) / markerPtCount;
							theta = Math.sin(arclength);
							normals.setValue(n++, new PointFloat3(0.0f, (float)theta, (float)Math.cos(arclength)));
						}

						// Insert between the first and the last vertices.
						markerSphere.setValue(m++, pointOfs + p * markerPtCount + markerPtCount - 1);
						markerSphere.setValue(m++, pointOfs + p * markerPtCount);
						markerSphere.setValue(m++, pointOfs + p * markerPtCount + markerPtCount);
						markerSphere.setValue(m++, pointOfs + p * markerPtCount + (2 * markerPtCount) - 1);
						cellSetMap.addMapping(objectIds.getValue(p) + PICK_INDEX_OFFSET);


						// The loop exits with sampleNum at markerPtCount-1, so this gives the
						// midpoint angle of the closing quad, 337.5 degrees with eight samples.
						arclength = 2.0 * Math.PI * (sampleNum + 0.5) / markerPtCount;
						theta = Math.sin(arclength);
						normals.setValue(n++, new PointFloat3(0.0f, (float)theta, (float)Math.cos(arclength)));
					}

					CellSetBase cellSet = new QuadrilateralCellSet(markerSphere);
					cellSet.addArrayAsCellData(normals).setTag(DataTagEnum.NORMAL);

					field.addCellSet(cellSet);
					// add the cellSet map to the pick map
					pickMap.addCellSetMap(cellSetMap);
				} 
				else {
					int seriesIdx = series.getIndex();

					ArrayString vertLabels = new ArrayString(new Dimensions(pointNum - 1));

					CellSetBase cellSet;
					ArrayInt lineIndexArray = new ArrayInt(new Dimensions(pointNum));

					for (int i = 0; i < pointNum; i++) {
						// When the series starts at point zero the index array is left unfilled
						// and the strip is built from a count instead.
						if (pointOfs != 0) {
							lineIndexArray.setValue(i, pointOfs + i);
						}

						// Per-segment SVG tags are made only with the second template and no
						// staircase. The attach step below checks the same condition, so
						// vertLabels is never attached unfilled.
						if (svgInterpreter.hasTemplate() && (i < pointNum-1) && (staircaseStyle.getValue() == StaircaseStyleEnum.NONE)) {
							try {
								vertLabels.setValue(i, svgInterpreter.getSVGTagString("lineSeg", seriesIdx, objectIds.getValue(i)));
							}
							catch (Error e) {

								// Errors raised while building a tag are rethrown as a component
								// exception with code 15; exceptions that are not Errors are not
								// caught here.
								throw new ComponentException (this, ExceptionTypeEnum.COMPONENT, E_INVALID_SVG_TEMPLATE, e.getMessage());
							}
						}
					}

					if (pointOfs != 0) {
						cellSet = new LineStripCellSet(lineIndexArray, null);
					} else {
						cellSet = new LineStripCellSet(pointNum - 1);
					}
					// Width and pattern arrays are attached as per-cell data only when flagged
					// valid.
					if (lineWidthValid) {
						cellSet.addArrayAsCellData(lineWidth).setTag(DataTagEnum.
								LINE_WIDTH);
					}
					if (linePatternValid) {
						cellSet.addArrayAsCellData(linePattern).setTag(DataTagEnum.
								LINE_PATTERN);
					}

					if (labels.getNumValues() > 0) {
						cellSet.addArrayAsCellData(labels).setTag(DataTagEnum.IMAGE_MAP_AREA);
					}

					if (svgInterpreter.hasTemplate()) {
						if (staircaseStyle.getValue() == StaircaseStyleEnum.NONE)
						{
							cellSet.addArrayAsCellData(vertLabels).setTag(DataTagEnum.SVG_FORMAT);
						}
					}

					field.addCellSet(cellSet);

					CellSetMap cellSetMap = new CellSetMap();
					for (int i = 0; i < pointNum-1; i++) {
						cellSetMap.addMapping(objectIds.getValue(i) + PICK_INDEX_OFFSET);
					}

					pickMap.addCellSetMap(cellSetMap);

				}
			}
		}
	}

	// one point per category, placed along the primary axis
	private ArrayPointFloat3 buildCategoryPoints()
	{
		// Needs categoryPositions to hold at least pointCount entries.
		ArrayPointFloat3 categoryPoints = new ArrayPointFloat3(new Dimensions(pointCount));
		for (int i = 0; i < pointCount; i++) {
			categoryPoints.setValue(i, getPrimaryAxis().multiply((float)categoryPositions[i]));
		}
		return categoryPoints;
	}

	// appends shifted copies of count points starting at pointOfs
	private void offsetPoints(ArrayPointFloat3 points, int pointOfs, int count,
			PointFloat3 offset, boolean copyData, ArrayDouble dataValues)
	{
		// Appends to the array it reads from. The reads stay below the original end, so new
		// entries never feed back into the loop. copyData keeps dataValues parallel to points.
		for (int i = 0; i < count; i++) {
			points.pushBack(new PointFloat3(points.getValue(pointOfs + i)).add(offset));
			if (copyData) {
				dataValues.pushBack(dataValues.getValue(pointOfs + i));
			}
		}
	}

	private void updateLabelMatrix() {


		for (int i=0; i<seriesList.size(); i++) {

			 applySeriesAttributes(i);
		}


	}

	// Initialization and Utility Methods  

	private void applySeriesAttributes(int seriesIndex) {

		// clear seriesAttrib point color, etc.

		getSeries(seriesIndex).resetPointColor();
		// Every attribute is reset before it is set, so a map that is unset or yields nothing leaves
		// the default rather than a value from an earlier pass.
		getSeries(seriesIndex).resetLineColor();
		getSeries(seriesIndex).resetSurfaceColor();
		if (xDataMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {
			IDataMapSource dataMap = xDataMap.getValue();
			if (dataMap != null) {
				IDataMap map = dataMap.getDataMap();
				if (map != null) {
					// mapValues works on arrays, so the series index goes in as a one-element array and only
					// element 0 of the result is read.
					int[] seriesArray = new int[1];
					seriesArray[0] = seriesIndex;
					ArrayInt seriesVec = new ArrayInt(seriesArray);
					IDataMap.Result idArray = map.mapValues(seriesVec, null);
					ArrayColor colorVec = new ArrayColor(idArray.getArray());
					Color seriesColor = colorVec.getValue(0);
					getSeries(seriesIndex).setSurfaceColor(seriesColor);
					getSeries(seriesIndex).setPointColor(seriesColor);
					// The line colour stays reset when there is a nonzero offset while unstacked, when
					// clipping to the baseline is off, or when labels are shown. Only otherwise does it take
					// the series colour.
					if ((baseOffset.getValue().doubleValue() != 0.0 && !stacked) ||
																		!clipToBaseline.getValue() || showLabels.getValue()) {
						getSeries(seriesIndex).resetLineColor();
					}
					else {
						getSeries(seriesIndex).setLineColor(seriesColor);
					}
				}
			}
		}

		// Set the surface and line pattern index

		getSeries(seriesIndex).resetLinePatternIndex();
		// The line pattern index comes from yDataMap only while labels are hidden.
		if (!showLabels.getValue() &&
								yDataMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {
			IDataMapSource dataMap = yDataMap.getValue();
			if (dataMap != null) {
				IDataMap map = dataMap.getDataMap();
				if (map != null) {
					int[] seriesArray = new int[1];
					seriesArray[0] = seriesIndex;
					ArrayInt seriesVec = new ArrayInt(seriesArray);
					IDataMap.Result yIdArray = map.mapValues(seriesVec, null);
					ArrayInt yResultVec = new ArrayInt(yIdArray.getArray());
					int value = yResultVec.getValue(0);
					getSeries(seriesIndex).setLinePatternIndex(value);
				}
			}
		}
		getSeries(seriesIndex).resetSurfaceStippleIndex();
		if (colorDataMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {
			IDataMapSource dataMap = colorDataMap.getValue();
			if (dataMap != null) {
				IDataMap map = dataMap.getDataMap();
				if (map != null) {
					int[] seriesArray = new int[1];
					seriesArray[0] = seriesIndex;
					ArrayInt seriesVec = new ArrayInt(seriesArray);
					IDataMap.Result chIdArray = map.mapValues(seriesVec, null);
					ArrayInt chResultVec = new ArrayInt(chIdArray.getArray());
					int value = chResultVec.getValue(0);
					getSeries(seriesIndex).setSurfaceStippleIndex(value);
				}
			}
		}

		// Set the backface cull setting

		if (baseOffset.getValue().doubleValue() > 0.0 && showLabels.getValue() && !stacked) {
			// Back faces are culled only for an unstacked chart with a positive offset and labels shown.
			getSeries(seriesIndex).setCullFace(CullFaceEnum.BACK);
		}
		else {
			getSeries(seriesIndex).setCullFace(CullFaceEnum.NONE);
		}

		// Glyph Model index

		getSeries(seriesIndex).resetGlyph();
		if (colorMap.getSourceMode() != AttributeSourceModeEnum.UNSET) {
			IDataMapSource dataMap = colorMap.getValue();
			if (dataMap != null) {
				IDataMap map = dataMap.getDataMap();
				if (map != null) {
					int[] seriesArray = new int[1];
					seriesArray[0] = seriesIndex;
					ArrayInt seriesVec = new ArrayInt(seriesArray);
					IDataMap.Result idArray = map.mapValues(seriesVec, null);
					ArrayObject resultVec = new ArrayObject(idArray.getArray());
					// The mapped object must be an IFieldSource, or the cast throws ClassCastException.
					IFieldSource fieldSource = (IFieldSource)resultVec.getValue(0);
					getSeries(seriesIndex).setGlyph(fieldSource);
				}
			}
		}
	}

	/**
	 * Returns the pickedSeries
	 * @return the pickedSeries
	 */
	public synchronized LineAreaSeries getPickedSeries(GeometrySceneNode pickedSceneNode) {
		// A picked node directly under seriesGroup is a series label node. Any other node is matched
		// by its parent against the series nodes themselves. Returns null when neither matches.
		IGroupSceneNode parent = pickedSceneNode.getParentSceneNode();
		if (parent == seriesGroup) {
			for (Enumeration e = seriesList.elements(); e.hasMoreElements();) {
				LineAreaSeries series = (LineAreaSeries) e.nextElement();
				if (pickedSceneNode == series.getLabelSceneNode()) {
					return series;
				}
			}
		}
		else {
			for (Enumeration e = seriesList.elements(); e.hasMoreElements();) {
				LineAreaSeries series = (LineAreaSeries) e.nextElement();
				if (parent == series) {
					return series;
				}
			}
		}
		return null;
	}

	public synchronized void updateCategoryAxisMap () {
		// Nothing to do for the category axis
	}

	/**
	 * A value-axis or series-axis change rebuilds the axis maps. Category-axis changes need nothing.
	 */
	public synchronized void updateValueAxisMap () {
		// Need to rebuild the axis maps
		buildAxisMaps();
	}

	public synchronized void updateSeriesAxisMap () {
		// Need to rebuild the axis maps
		buildAxisMaps();
	}

	synchronized public void markDirty() {
		dirty = false;
		super.markDirty();
	}

	private final void addSeriesVertices (ArrayPointFloat3 vertexList, PointFloat3 position,
					PointFloat3 categoryMove, PointFloat3 seriesMove, double offset) {

		// With a positive offset, 8 points are placed on a circle of that radius in the y-z plane, at
		// 45° steps. For example, offset 2 gives (0,0,2) at i=0 and (0,2,0) at i=2, up to float
		// rounding.
		if (offset > 0.0) {
			for (int i=0; i < 8; i++) {
				double angle = (2.0 * Math.PI * i) / 8.0;
				PointFloat3 aPt = new PointFloat3 (0, (float)(offset * Math.sin(angle)), (float)(offset * Math.cos(angle)));
				aPt.add(position);
				aPt = (aPt.add(categoryMove)).add(seriesMove);
				vertexList.pushBack(aPt);
			}
		}
		else {
			PointFloat3 aPt = new PointFloat3(position);
			aPt = (aPt.add(categoryMove)).add(seriesMove);
			vertexList.pushBack(aPt);
		}
		// With labels shown, one extra vertex is placed at the baseline along the secondary axis. It
		// is shifted by the series move but not the category move.
		if (showLabels.getValue()) {
			PointFloat3 labelPt = getSecondaryAxis().multiply((float)baseline);
			labelPt.add(position);
			labelPt.add(seriesMove);
			vertexList.pushBack(labelPt);
		}
	}

	/**
	 * The value is pushed twice under the same condition that makes addSeriesVertices add its
	 * baseline vertex.
	 */
	private final void addSeriesValue (ArrayDouble valueList, double value) {
		valueList.pushBack(value);
		if (showLabels.getValue())
			valueList.pushBack(value);
	}

	// Returns -1 if no later original coordinate exists
	private int findNextOriginal(CoordList coordList, int startIndex) {
		// Only coords flagged original mark data points. Coords in between are band crossings inserted
		// by earlier series.
		for (int i = startIndex + 1; i < coordList.size(); i++)
			if (coordList.elementAt(i).original())
				return i;
		return -1;
	}

	/**
	 * Finds where the series segment from a to b crosses the band's lower edge, and returns it with
	 * the lower value at the crossing and the upper edge interpolated there. For example, a at cat
	 * 0, val 5 and b at cat 2, val 1, with the lower edge flat at 2, gives slopes -2 and 0, so
	 * newCat = 2 + (2-1)/(-2) = 1.5 and newVal = 2.
	 */
	private Coord interpolateLowerEdge (Coord a, double aVal, Coord b, double bVal) {
		double aValLo = a.getValLo();
		double bValLo = b.getValLo();
		double aCat = a.getCat();
		double bCat = b.getCat();
		double aVar = a.getColor();
		double bVar = b.getColor();
		// A zero category span would divide by zero, so b's lower-edge point is returned instead.
		if (aCat == bCat)
			return new Coord(bCat, bValLo, bValLo, bVar);
		double scale = 1.0 / (bCat - aCat);
		double aSlope = scale * (bVal - aVal);
		double bSlope = scale * (bValLo - aValLo);
		double scaledVarSlope = scale * (bVar - aVar);
		double newCat = bCat + ((bValLo - bVal) / (aSlope - bSlope));
		double newVal = aVal + aSlope * (newCat - aCat);
		double newVar = aVar + scaledVarSlope * (newCat - aCat);
		double newValHi = a.getValHi() + (b.getValHi() - a.getValHi()) * (newCat - aCat) * scale; 
		return new Coord(newCat, newValHi, newVal, newVar);
	}

	/**
	 * Mirror of interpolateLowerEdge for the band's upper edge. The crossing value becomes the upper
	 * value, and the lower edge is interpolated.
	 */
	private Coord interpolateUpperEdge (Coord a, double aVal, Coord b, double bVal) {
		double aValHi = a.getValHi();
		double bValHi = b.getValHi();
		double aCat = a.getCat();
		double bCat = b.getCat();
		double aVar = a.getColor();
		double bVar = b.getColor();
		if (aCat == bCat)
			return new Coord(bCat, bValHi, bValHi, bVar);
		double scale = 1.0 / (bCat - aCat);
		double aSlope = scale * (bVal - aVal);
		double bSlope = scale * (bValHi - aValHi);
		double scaledVarSlope = scale * (bVar - aVar );
		double newCat = bCat + ((bValHi - bVal) / (aSlope - bSlope));
		double newVal = aVal + aSlope * (newCat - aCat);
		double newVar = aVar + scaledVarSlope * (newCat - aCat);
		double newValLo = a.getValLo() + (b.getValLo() - a.getValLo()) * (newCat - aCat) * scale; 
		return new Coord (newCat, newVal, newValLo, newVar);
	}

	private Array getValueAtIndex (Array values, int index) {
		ArrayInt indexVec = new ArrayInt(new Dimensions(1));
		indexVec.setValue(0, index);
		return values.getValuesAtIndices(indexVec);
	}

	private void rebuildSeriesGeometry(Context context) {

		boolean connectNull = connectNulls.getValue();
		double seriesBase = baseValue2.getValue().doubleValue();
		double seriesOffset;
		// Stacked charts ignore baseOffset.
		if (stacked)
			seriesOffset = 0.0;
		else
			seriesOffset = baseOffset.getValue().doubleValue();
		double base = baseline;
		CoordList base_list = new CoordList();
		CoordList coord_list = new CoordList();
		CoordList tmp_coord_list = new CoordList();
		// The first series is measured against a flat band at the baseline, with one original coord
		// per category.
		for (int p=0; p < pointCount; p++)
			base_list.addCoord(new Coord (categoryPositions[p], base, base, true));
		ImageMapAreaParser areaParser = null;
		IDataArrayCollection collection = null;
		// The image map is built only when the template is set locally on this node.
		if (imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
			areaParser = new ImageMapAreaParser(imageMapTemplate.getValue());
			collection = field.getNodeDataCollection();
		}
		// Use the axes mapping matrices to construct a matrix for positioning each series
		axisMatrix = createAxisOrderMatrix();
		baseMatrix.setMatrix(axisMatrix);
		// For example, valueOrigin 0, seriesBase 1, offset 0.4 and categoryWidth 10 give xMove = 0 -
		// 1.2*10 = -12.
		double xMove = valueOrigin - (seriesBase + 0.5*seriesOffset) * categoryWidth;
		int seriesCt = seriesList.size();
		int valueOffset = 0;
		for (int series = 0; series < seriesCt; series++) {
			LineAreaSeries by_series = getSeries(series);
			ArrayString labels_by_band = new ArrayString(new Dimensions(0));
			ArrayInt ids_by_band = new ArrayInt(new Dimensions(0));
			// This series reads the band left by earlier series from coord_list and appends the widened
			// band to base_list for the next series.
			coord_list.moveCoords(base_list);
			ArrayPointFloat3 geomVertices = new ArrayPointFloat3(new Dimensions(0));
			UnstructuredField geomField = new UnstructuredField(geomVertices);
			ArrayDouble colorValue = new ArrayDouble(new Dimensions(0));
			ArrayString geomLabels = new ArrayString(new Dimensions(0));
			// Get the state for the first point
			int lastState = stateNone;
			NullMask null_mask = by_series.getMask();
			double color_var_array[] = by_series.getColorArray();
			// Without a colour index or colour array, varN stays 0 and no colour data is attached.
			boolean do_coloring = (by_series.isColorIndexSet() && (color_var_array != null));
			double varN = 0;
			if (do_coloring) varN = color_var_array[0];
			// The first value is primed so that at datapoint 0 the previous value equals the current
			// one.
			double valueN = valueArray[valueOffset];
			// newLast is the coord_list index of the original coord for the current datapoint. It starts
			// at 0 because the first coord is original.
			int newLast = 0;
			// Set up the image map labels for this series
			if (areaParser != null)
				areaParser.loadKeyword("Value", by_series.getValueIndexAsInt());
			if (areaParser != null)
				areaParser.setCurrencyFormat(currencyFormat);
			// Generate the SVG attributes for this series
			if (svgInterpreter.hasTemplate()) {
				svgInterpreter.addToSeriesIndexList(series);
				svgInterpreter.addToSeriesIdList(series);
				try {
					String sceneAttribStr = svgInterpreter.getSVGSeriesString(series);
					by_series.getSceneNodeAttributes().setSVGFormat(sceneAttribStr);
				} catch(Error e) {
					// An Error from the template interpreter is rethrown as a ComponentException with code
					// 15 and the same message.
					throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SVG_TEMPLATE, e.getMessage());
				}        
			}

			// picknumber is the datapoint id stored with each cell vertex for picking. It changes only
			// when the sample reached is the original coord of the current datapoint.
			int picknumber = 0;
			int datapoint = 0;
			while (datapoint < pointCount) {
				double valueL = valueN;
				double varL = varN;
				int prevOriginal = newLast;
				valueN = valueArray[valueOffset + datapoint];
				if (do_coloring)
					varN = color_var_array[datapoint];
				String newLabel = null;
				if (areaParser != null)
					newLabel = areaParser.getString (series, datapoint, collection);
				if (datapoint != 0)
					newLast = findNextOriginal (coord_list, newLast);
				// A null value closes the current band
				if ((!connectNull) && (null_mask != null) && (null_mask.getNull(datapoint))) {
					addBandCells (geomField, geomVertices, tmp_coord_list, xMove, do_coloring,
																			colorValue, geomLabels, by_series, ids_by_band);
					lastState = stateNone;
					geomLabels = new ArrayString(new Dimensions(0));
					ids_by_band = new ArrayInt(new Dimensions(0));
					Coord base_pt = coord_list.elementAt(prevOriginal++);
					base_list.addCoord (new Coord(base_pt.getCat(), base_pt.getValHi(), base_pt.getValLo()));
				}
				// Skip over null values
				while ((null_mask != null) && null_mask.getNull(datapoint)) {
					++datapoint;
					if (datapoint >= pointCount)
						break;
					valueN = valueArray[valueOffset + datapoint];
					if (do_coloring)
						varN = color_var_array[datapoint];
					newLast = findNextOriginal (coord_list, newLast);
				}
				if(datapoint < pointCount) {
					// With a previous sample, every coord from prevOriginal+1 to newLast is visited,
					// including crossings inserted by earlier series, so the area follows the band edge
					// exactly.
					if (lastState != stateNone) {
						Coord aPt = coord_list.elementAt(prevOriginal);
						aPt.setColor(varL);  // adjust the color to the new location
						Coord bPt = coord_list.elementAt(newLast);  // the next original point
						double delVal = valueN - valueL;
						double delVar = varN - varL;
						double delCat = bPt.getCat() - aPt.getCat();
						double slopeVal;
						double slopeVar;
						// A zero category span gives flat slopes instead of dividing by zero.
						if (delCat != 0.0) {
							slopeVal = delVal / delCat;
							slopeVar = delVar / delCat;
						}
						else {
							slopeVal = 0.0;
							slopeVar = 0.0;
						}
						int samples = prevOriginal + 1;
						while(true) {
							Coord nextPt = coord_list.elementAt(samples);
							double vnext;
							double varSample;
							// At the target original coord, the exact value is used rather than the interpolated
							// one.
							if (nextPt.getCat() == bPt.getCat()) {
								vnext = valueN;
								varSample = varN;
							}
							else {
								vnext = valueL + slopeVal * (nextPt.getCat() - aPt.getCat());
								varSample = varL + slopeVar * (nextPt.getCat() - aPt.getCat());
							}
							nextPt.setColor(varSample);
							// Each change of state first closes the open cell strip at the edge crossing, then
							// starts a new strip there. The crossing is also added to base_list so the next
							// series' band has a vertex at that spot.
							if(vnext > nextPt.getValHi()) {
								if (lastState != stateAbove && lastState != stateNone) {
									if (lastState == stateBelow) {
										Coord iPt = interpolateLowerEdge (aPt, valueL, nextPt, vnext);
										tmp_coord_list.addCoord(new Coord(iPt.getCat(), iPt.getValLo(), iPt.getValLo(), iPt.getColor(), false, true)); 
										geomLabels.pushBack(newLabel);
										ids_by_band.pushBack (picknumber);
										addBandCells (geomField, geomVertices, tmp_coord_list, xMove, do_coloring,
																							colorValue, geomLabels, by_series, ids_by_band);
										geomLabels = new ArrayString(new Dimensions(0));
										ids_by_band = new ArrayInt(new Dimensions(0));
										base_list.addCoord(new Coord(iPt));
									}
									Coord iPt = interpolateUpperEdge (aPt, valueL, nextPt, vnext);
									tmp_coord_list.addCoord(new Coord(iPt.getCat(), iPt.getValHi(), iPt.getValHi(), iPt.getColor(), true, false));
									geomLabels.pushBack(newLabel);
									ids_by_band.pushBack (picknumber);
									base_list.addCoord(new Coord(iPt));
								} // end state != above
								// Above the band, the cell runs from the band's upper edge up to the series value.
								tmp_coord_list.addCoord(new Coord(nextPt.getCat(), vnext, nextPt.getValHi(), nextPt.getColor(), nextPt.original(), nextPt.original(), nextPt.original()));
								geomLabels.pushBack(newLabel);
								if (samples == newLast)
									picknumber = datapoint;
								ids_by_band.pushBack (picknumber);
								// The band's upper edge is raised to the series value for later series.
								base_list.addCoord(new Coord(nextPt.getCat(), vnext, nextPt.getValLo(), nextPt.original()));
								lastState = stateAbove;
							}
							else if(vnext < nextPt.getValLo()) {
								if (lastState != stateBelow && lastState != stateNone) {
									if(lastState == stateAbove) {
										Coord iPt = interpolateUpperEdge (aPt, valueL, nextPt, vnext);
										tmp_coord_list.addCoord(new Coord(iPt.getCat(), iPt.getValHi(), iPt.getValHi(), iPt.getColor(), true, false));
										geomLabels.pushBack(newLabel);
										ids_by_band.pushBack (picknumber);
										addBandCells (geomField, geomVertices, tmp_coord_list,
															xMove, do_coloring, colorValue, geomLabels, by_series, ids_by_band);
										geomLabels = new ArrayString(new Dimensions(0));
										ids_by_band = new ArrayInt(new Dimensions(0));
										base_list.addCoord(new Coord(iPt));
									}
									Coord iPt = interpolateLowerEdge (aPt, valueL, nextPt, vnext);
									tmp_coord_list.addCoord(new Coord(iPt.getCat(), iPt.getValLo(), iPt.getValLo(), iPt.getColor(), false, true));
									geomLabels.pushBack(newLabel);
									ids_by_band.pushBack (picknumber);
									base_list.addCoord(new Coord(iPt));
								} // end state != below
								// Below the band, the cell runs from the series value up to the band's lower edge,
								// and the lower edge is then lowered to the value.
								tmp_coord_list.addCoord(new Coord(nextPt.getCat(), nextPt.getValLo(), vnext, nextPt.getColor(), nextPt.original(), nextPt.original(), nextPt.original()));
								geomLabels.pushBack(newLabel);
								if (samples == newLast)
									picknumber = datapoint;
								ids_by_band.pushBack (picknumber);
								base_list.addCoord(new Coord(nextPt.getCat(), nextPt.getValHi(), vnext, nextPt.original()));
								lastState = stateBelow;
							} 
							else {
								// Re-entering the band ends the strip at the crossing, and no cell is made while
								// inside.
								if (lastState == stateAbove) {
									Coord iPt = interpolateUpperEdge (aPt, valueL, nextPt, vnext);
									tmp_coord_list.addCoord(new Coord(iPt.getCat(), iPt.getValHi(), iPt.getValHi(), iPt.getColor(), true, false));
									geomLabels.pushBack(newLabel);
									ids_by_band.pushBack (picknumber);
									addBandCells (geomField, geomVertices, tmp_coord_list,
																			xMove, do_coloring, colorValue, geomLabels, by_series, ids_by_band);
									geomLabels = new ArrayString(new Dimensions(0));
									ids_by_band = new ArrayInt(new Dimensions(0));
									base_list.addCoord(new Coord(iPt));
									// Create a baseLine point
									base_list.addCoord(new Coord(nextPt.getCat(), nextPt.getValHi(), nextPt.getValLo(), nextPt.original()));
									lastState = stateInside;
									if (samples == newLast)
										picknumber = datapoint;
								}
								else if (lastState == stateBelow) {
									Coord iPt = interpolateLowerEdge (aPt, valueL, nextPt, vnext);
									tmp_coord_list.addCoord(new Coord(iPt.getCat(), iPt.getValLo(), iPt.getValLo(), iPt.getColor(), false, true));
									geomLabels.pushBack(newLabel);
									ids_by_band.pushBack (picknumber);
									addBandCells (geomField, geomVertices, tmp_coord_list,
																		xMove, do_coloring, colorValue, geomLabels, by_series, ids_by_band);
									geomLabels = new ArrayString(new Dimensions(0));
									ids_by_band = new ArrayInt(new Dimensions(0));
									base_list.addCoord(new Coord(iPt));
									// Create a baseLine point
									base_list.addCoord(new Coord(nextPt.getCat(), nextPt.getValHi(), nextPt.getValLo(), nextPt.original()));
									lastState = stateInside;
									if (samples == newLast)
										picknumber = datapoint;
								}
								else {
									// Create a baseLine point
									base_list.addCoord(new Coord(nextPt.getCat(), nextPt.getValHi(), nextPt.getValLo(), nextPt.original()));
									if (samples == newLast)
										picknumber = datapoint;
								}
							}
							aPt = nextPt;
							valueL = vnext;
							varL = varSample;
							// The walk stops at the original coord of the current datapoint, which becomes aPt
							// for the next datapoint.
							if (samples == newLast)
								break;
							++samples; // next one
						} // end while
					} // end state != none
					else {
						// Copy the coordinates
						base_list.copyCoords(coord_list, prevOriginal, newLast - prevOriginal);
						Coord aPt = coord_list.elementAt(newLast);
						// Create a baseLine point
						if (datapoint != 0)
							base_list.addCoord(new Coord(aPt.getCat(), aPt.getValHi(), aPt.getValLo()));
						// For any point after the first, a zero-height coord at the band edge starts the
						// strip, so the area begins at the edge rather than at the value.
						if(valueN > aPt.getValHi()) {
							// Create an above point
							if (datapoint != 0) {
								tmp_coord_list.addCoord(new Coord(aPt.getCat(), aPt.getValHi(), aPt.getValHi(), varN, false, false)); 
								ids_by_band.pushBack (picknumber);
								geomLabels.pushBack(newLabel);
							}
							tmp_coord_list.addCoord(new Coord(aPt.getCat(), valueN, aPt.getValHi(), varN, true, true));
							geomLabels.pushBack(newLabel);
							if (aPt.original())
								picknumber = datapoint;
							ids_by_band.pushBack (picknumber);
							base_list.addCoord(new Coord(aPt.getCat(), valueN, aPt.getValLo(), true));
							lastState = stateAbove;
						}
						else if(valueN < aPt.getValLo()) {
							if (datapoint != 0) {
								tmp_coord_list.addCoord(new Coord(aPt.getCat(), aPt.getValLo(), aPt.getValLo(), varN, false, false)); 
								geomLabels.pushBack(newLabel);
								ids_by_band.pushBack (picknumber);
							}
							tmp_coord_list.addCoord(new Coord(aPt.getCat(), aPt.getValLo(), valueN, varN, true, true));
							geomLabels.pushBack(newLabel);
							if (aPt.original())
								picknumber = datapoint;
							ids_by_band.pushBack (picknumber);
							base_list.addCoord(new Coord(aPt.getCat(), aPt.getValHi(), valueN, true));
							lastState = stateBelow;
						} else {
							base_list.addCoord(new Coord(coord_list.elementAt(newLast)));
							lastState = stateInside;
							if (aPt.original())
								picknumber = datapoint;
						}
					}
					datapoint++;
				}
				else { // all points done: copy the remaining base coordinates
					// At the end, band coords not yet consumed are copied through newLast inclusive, hence
					// the +1.
					if (newLast - prevOriginal > 0) {
						Coord aPt = coord_list.elementAt(prevOriginal++);  // get out the current baseplane location
						base_list.addCoord(new Coord(aPt.getCat(), aPt.getValHi(), aPt.getValLo()));
					}
					base_list.copyCoords(coord_list, prevOriginal, newLast - prevOriginal + 1);
					break;
				}
			}
			// Now time to fill in the mesh and assign the colors
			addBandCells (geomField, geomVertices, tmp_coord_list,
											 xMove, do_coloring, colorValue, geomLabels, by_series, ids_by_band);
			if (do_coloring) {
				geomField.addArrayAsNodeData(colorValue).setTag(DataTagEnum.COLOR);
			}
			// Set the dataset entry
			getSeries(series).setChartField(geomField);
			// Now draw any labels or overlays
			if (showLabels2.getValue()) {
				addSeriesPoints (series, xMove, do_coloring, color_var_array,
																						areaParser, collection, context);
			}
			addSeriesLabels (series, xMove);
			valueOffset += pointCount; // offset to the next one
		}
	}

	private void buildSeriesGeometry(Context context)

		{
		// apply staircase offset
		double staircaseOffset = 0.0;
			if (staircaseStyle.getValue() == StaircaseStyleEnum.CENTER)
				staircaseOffset = 0.5;
			else if (staircaseStyle.getValue() == StaircaseStyleEnum.RIGHT)
				staircaseOffset = 1.0;

		// get miscellaneous attributes for series building
		boolean connectNulls = this.connectNulls.getValue();
		double  baseValue = baseValue2.getValue().doubleValue(),
						baseOffset = stacked ? 0.0 : this.baseOffset.getValue().doubleValue();
		double  baseLevel = baseline;

		// create image map parser
		ImageMapAreaParser parser = null;
		IDataArrayCollection nodeData = null;
		// Image map strings are built only when the template was set locally. Otherwise parser and
		// nodeData stay null, and a null tagString is pushed for every area coordinate.
		if (imageMapTemplate.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
			{ 
			parser = new ImageMapAreaParser(imageMapTemplate.getValue());
			nodeData = field.getNodeDataCollection();
			}


	// initialize baseline and chart coordinates

		CoordList chartCoords = new CoordList(),
							seriesCoords = new CoordList(),
							areaCoords = new CoordList();

		// Before the first series, every category holds a flat coordinate at the baseline, with both
		// hi and lo equal to baseLevel.
		for (int i = 0; i < pointCount; i++)
			chartCoords.addCoord(new Coord(
				categoryPositions[i],
				baseLevel,
				baseLevel,
				true
				));

	// baseMatrix is null when declared, so it must be assigned before this method runs.
	axisMatrix = createAxisOrderMatrix();
	baseMatrix.setMatrix(axisMatrix);

		// set position of base line in non-stacked mode to that of value base
		double valueBase = valueOrigin - categoryWidth * (baseValue + 0.5 * baseOffset);

		// process series in order
		int numSeries = this.seriesList.size();
		int seriesOffset = 0;		// offset into value array for start of series
		for (int series = 0; series < numSeries; series++)

			{
			LineAreaSeries chartSeries = getSeries(series);
			// seriesCoords now holds what the previous series left in chartCoords, and this series
			// writes its own outline into chartCoords, so each series is measured against the one before
			// it.
			seriesCoords.moveCoords(chartCoords);

			// create output field
			ArrayPointFloat3 fieldPoints = new ArrayPointFloat3(new Dimensions(0));
			ArrayDouble colorArray = new ArrayDouble(new Dimensions(0));
			UnstructuredField chartField = new UnstructuredField(fieldPoints);

			ArrayString labelSource = new ArrayString(new Dimensions(0));
			ArrayInt seriesPositions = new ArrayInt(new Dimensions(0));


			int state = stateNone;				// band state: above, below, inside, or none

			NullMask mask = chartSeries.getMask();

			// are we using colors?
			double[] dataColors = chartSeries.getColorArray();
			// Per-point colors need both a color index on the series and a non-null color array. Without
			// them, currColor stays 0.0.
			boolean useColors = chartSeries.isColorIndexSet() && dataColors != null;

			double currColor = 0.0;
			if (useColors)

				currColor = dataColors[0];


			if (parser != null)

				{
				parser.loadKeyword("Value", chartSeries.getValueIndexAsInt());
				parser.setCurrencyFormat(currencyFormat);
				}

		// things involved with the SVG/SVT templates
		if (svgInterpreter.hasTemplate())
		{
			svgInterpreter.addToSeriesIndexList(series);
			svgInterpreter.addToSeriesIdList(series);

			// get the template string for that series number and add it onto the current point
			try
			{
				String seriesLocalSVGFormat = svgInterpreter.getSVGSeriesString(series);   
				chartSeries.getSceneNodeAttributes().setSVGFormat(seriesLocalSVGFormat);
			}
			catch (Error e)
			{
				// Only Error is caught here and rethrown as a component exception with code 15;
				// runtime exceptions pass through unchanged.
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SVG_TEMPLATE, e.getMessage());
			}
		}

			// loop on points

			int positionIndex = 0;		// point index recorded for the current band segment
			// This seeds the loop, so on the first pass prevValue equals the first point's value.
			double currValue = valueArray[seriesOffset];		// value (height) of current point
			int oldCoordIndex = 0;		// index of original coordinate of the current point

			// we can have more than one point in each loop iteration
			for (int j = 0; j < pointCount;)

				{
				// rotate current point to previous
				double prevValue = currValue;
				double prevColor = currColor;
				int    oldCoordIndex2 = oldCoordIndex;

				currValue = valueArray[seriesOffset + j];

				// get color for current point
				if (useColors)

					currColor = dataColors[j];

				// build image map string for point
				String tagString = null;
				if (parser != null)
					tagString = parser.getString(series, j, nodeData);


				// The first point uses coordinate 0. Later points go through findNextOriginal, because
				// seriesCoords can hold extra crossover coordinates between two points' own coordinates.
				if (j != 0)
					oldCoordIndex = findNextOriginal(seriesCoords, oldCoordIndex);

				// if this point is a null point
				if   (!connectNulls
							&& mask != null && mask.getNull(j))

					{
					// close current band
					addBandCells(chartField, fieldPoints, areaCoords, valueBase, useColors,
							colorArray, labelSource, chartSeries, seriesPositions);
					// Each band gets fresh label and position arrays, so the next band starts empty.
					labelSource = new ArrayString(new Dimensions(0));
					seriesPositions = new ArrayInt(new Dimensions(0));

					// restart band
					state = stateNone;
					}

				// skip over null points
				while (mask != null && mask.getNull(j))

					{
					// advance to next point
					j += 1;
					if (j >= pointCount)
						break;

					// obtain value and color of next point
					currValue = valueArray[seriesOffset + j];
					if (useColors)

					currColor = dataColors[j];

					// advance to next original coordinate
					oldCoordIndex = findNextOriginal(seriesCoords, oldCoordIndex);
					}

				// if not at end of series then add area points to output
				if (j < pointCount)

					{
					// if an area is in progress
					if (state != stateNone)

						{
						Coord startCoord = seriesCoords.elementAt(oldCoordIndex2),
									endCoord = seriesCoords.elementAt(oldCoordIndex);
						// Until the crossover, the band keeps the previous point's value and color.
						double bandValue = prevValue;
						double bandColor = prevColor;

						// The value switches from the previous point to the current one at this category. For
						// example, a start of 2 and an end of 3 give 2.5 with CENTER, 3 with RIGHT, and 2
						// otherwise.
						double crossoverCategory = startCoord.getCat()
							+ staircaseOffset * (endCoord.getCat() - startCoord.getCat());

						// add all points to area (handling crossover if needed)
						boolean crossed = false;
						// The walk starts at the coordinate after the previous point's own coordinate.
						oldCoordIndex2++;
						while (true)

							{
							Coord nextCoord = seriesCoords.elementAt(oldCoordIndex2);
							double startCategory = startCoord.getCat(),
										 endCategory = nextCoord.getCat();

							// see if we are at crossover
							if (!crossed && endCategory >= crossoverCategory)

								{
								// set position of crossover point
								endCategory = crossoverCategory;

								// switch to values of current point
								bandValue = currValue;
								bandColor = currColor;
								crossed = true;

								// add split in chart coordinates
								chartCoords.addCoord(new Coord(
										endCategory,
										Math.max(prevValue, startCoord.getValHi()),
										Math.min(prevValue, startCoord.getValLo())
									));

							chartCoords.addCoord(new Coord(
									endCategory,
									Math.max(bandValue, startCoord.getValHi()),
									Math.min(bandValue, startCoord.getValLo())
								));
								}

							// copy band segment to field
							if (state == stateAbove)

								{
									areaCoords.addCoord(new Coord(
										startCategory, prevValue, startCoord.getValHi(),
										prevColor,
										true, true));

									areaCoords.addCoord(new Coord(
										endCategory, prevValue, startCoord.getValHi(), prevColor,
										false, false));

									// labelSource and seriesPositions get one entry per areaCoords entry, so every
									// branch that adds two area coordinates also pushes two labels and two
									// positions.
									labelSource.pushBack(tagString);
									labelSource.pushBack(tagString);

									seriesPositions.pushBack(positionIndex);
									seriesPositions.pushBack(positionIndex);

								}
							else if (state == stateBelow)

								{
									areaCoords.addCoord(new Coord(
										startCategory, startCoord.getValLo(), prevValue,
										prevColor,
										true, true));

									areaCoords.addCoord(new Coord(
										endCategory, startCoord.getValLo(), prevValue, prevColor,
										false, false));

									labelSource.pushBack(tagString);
									labelSource.pushBack(tagString);

									seriesPositions.pushBack(positionIndex);
									seriesPositions.pushBack(positionIndex);                  
								}

							// above high point
							if (bandValue > nextCoord.getValHi())

								{
								// if just coming out start band
								if (state != stateAbove)

									{
									// first close any band
									addBandCells(chartField, fieldPoints, areaCoords, valueBase,
										useColors, colorArray, labelSource, chartSeries, seriesPositions);
									labelSource = new ArrayString(new Dimensions(0));
									seriesPositions = new ArrayInt(new Dimensions(0));
									}

								// at the current point's own coordinate
								if (oldCoordIndex2 == oldCoordIndex)

									{
									positionIndex = j;
									// At the point's own coordinate, the last recorded position moves to j when the
									// new value reaches higher above the underlying series than the previous one
									// did.
									int numValues = seriesPositions.getNumValues();
									if (numValues > 0 && bandValue > prevValue)
										seriesPositions.setValue(numValues - 1, positionIndex);
									}

								// band coordinates
								areaCoords.addCoord(new Coord(
									endCategory, bandValue, nextCoord.getValHi(), bandColor,
									false, false
									));

								areaCoords.addCoord(new Coord(
									nextCoord.getCat(),
									bandValue,
									nextCoord.getValHi(),
									bandColor,
									nextCoord.original(), nextCoord.original()
									));

								// line chart coordinates
								chartCoords.addCoord(new Coord(
									nextCoord.getCat(),
									bandValue, nextCoord.getValLo(), nextCoord.original()
									));

								// update label
								labelSource.pushBack(tagString);
								labelSource.pushBack(tagString);

								seriesPositions.pushBack(positionIndex);
								seriesPositions.pushBack(positionIndex);                  

								// set current state
								state = stateAbove;
								}

							// below low point
							else if (bandValue < nextCoord.getValLo())

								{
								// if just coming out start band
								if (state != stateBelow)

									{
									// first close any band
									addBandCells(chartField, fieldPoints, areaCoords, valueBase,
										useColors, colorArray, labelSource, chartSeries, seriesPositions);
									labelSource = new ArrayString(new Dimensions(0));
									seriesPositions = new ArrayInt(new Dimensions(0));
									}

								// at the current point's own coordinate
								if (oldCoordIndex2 == oldCoordIndex)

									{
									positionIndex = j;
									// This mirrors the above case: the position moves to j when the new value
									// reaches lower.
									int numValues = seriesPositions.getNumValues();
									if (numValues > 0 && bandValue < prevValue)
										seriesPositions.setValue(numValues - 1, positionIndex);
									}

								// band coordinates
								areaCoords.addCoord(new Coord(
									endCategory, nextCoord.getValLo(), bandValue, bandColor,
									false, false
									));

								areaCoords.addCoord(new Coord(
									nextCoord.getCat(),
									nextCoord.getValLo(),
									bandValue,
									bandColor,
									nextCoord.original(),
									nextCoord.original()
									));

								// line chart coordinates
								chartCoords.addCoord(new Coord(
									nextCoord.getCat(), nextCoord.getValHi(), bandValue,
									nextCoord.original()
									));

								// update label
								labelSource.pushBack(tagString);
								labelSource.pushBack(tagString);

								if (oldCoordIndex2 == oldCoordIndex)
									positionIndex = j;

								seriesPositions.pushBack(positionIndex);
								seriesPositions.pushBack(positionIndex);                  

								// set current state
								state = stateBelow;
								}

							// inside point
							else

								{
								// if just coming in close band
								if (state != stateInside)

									{
									// first close any band
									addBandCells(chartField, fieldPoints, areaCoords, valueBase,
										useColors, colorArray, labelSource, chartSeries, seriesPositions);
									labelSource = new ArrayString(new Dimensions(0));
									seriesPositions = new ArrayInt(new Dimensions(0));

									}

							if (oldCoordIndex2 == oldCoordIndex)
									positionIndex = j;

								// line chart coordinates
								chartCoords.addCoord(new Coord(nextCoord));

								// set current state
								state = stateInside;
								}

							// update previous values
							prevValue = bandValue;
							prevColor = bandColor;
							startCoord = nextCoord;

							// break from loop if last coord
							if (oldCoordIndex2 == oldCoordIndex)
								break;
							oldCoordIndex2++;
							}
						}

					// no area in progress
					else
						{
						// if not just starting series then copy in old values
						if (oldCoordIndex2 != 0)
							{
							if (!connectNulls)
								{
								Coord startCoord = seriesCoords.elementAt(oldCoordIndex2++);
								Coord nextCoord = seriesCoords.elementAt(oldCoordIndex2);
								chartCoords.addCoord(new Coord(
									startCoord.getCat(), nextCoord.getValHi(), nextCoord.getValLo()
									));
								// The copy stops before oldCoordIndex, because that coordinate is added below with
								// the current value.
								chartCoords.copyCoords(seriesCoords, oldCoordIndex2, oldCoordIndex - oldCoordIndex2);
								chartCoords.addCoord(new Coord(
									seriesCoords.elementAt(oldCoordIndex).getCat(), nextCoord.getValHi(),
									nextCoord.getValLo()
									));
								}
							else
								{
								chartCoords.copyCoords(seriesCoords, oldCoordIndex2, oldCoordIndex - oldCoordIndex2);
								}
							}

						// get current coordinate
						Coord currCoord = seriesCoords.elementAt(oldCoordIndex);

						// above high coordinate
						if (currValue > currCoord.getValHi())

							{

							chartCoords.addCoord(new Coord(
								currCoord.getCat(), currValue, currCoord.getValLo(),
								false, false, true
								));

							state = stateAbove;
							}

							// below low coordinate
						else if (currValue < currCoord.getValLo())

							{
							chartCoords.addCoord(new Coord(
								currCoord.getCat(), currCoord.getValHi(), currValue,
								false, false, true
								));

							state = stateBelow;
							}

						// inside coordinates
						else

							{
							chartCoords.addCoord(new Coord(currCoord));
							state = stateInside;
							}
						}

					// advance to next point
					j += 1;
					continue;
					}

				// we are all done: indicate last point in chart path for this series
				if (oldCoordIndex - oldCoordIndex2 > 0)

					{
					Coord startCoord = seriesCoords.elementAt(oldCoordIndex2++);

					chartCoords.addCoord(new Coord(
						startCoord.getCat(), startCoord.getValHi(), startCoord.getValLo()
						));

					}

				// copy rest of the series coordinates
				chartCoords.copyCoords(seriesCoords, oldCoordIndex2, oldCoordIndex - oldCoordIndex2 + 1);
				break;

				// end for each point loop
				}

		// add in final part of band
			addBandCells(chartField, fieldPoints, areaCoords, valueBase,
				useColors, colorArray, labelSource, chartSeries, seriesPositions);

		// set colormap
		if (useColors)
			chartField.addArrayAsNodeData(colorArray).setTag(DataTagEnum.COLOR);

			// update series ivar to reference chart field
			((LineAreaSeries) this.seriesList.elementAt(series)).setChartField(chartField);

			// add the points if the property is true
			if (showLabels2.getValue()) addSeriesPoints(series, valueBase,
				useColors, dataColors, parser, nodeData, context);

		addSeriesLabels(series, valueBase);

			// advance series
			seriesOffset += pointCount;

		// end for each series loop
		}

	// end buildSeriesGeometry()
	}

	/**
	 * Create band type chart geometry for one series.
	 * @param mesh           The mesh to modify
	 * @param pts            The position array to modify
	 * @param maskList       The list of non null points to use for this data; cleared on return
	 * @param zOffset        Depth to specify z coordinate to use for the new points
	 * @param addColor       update the color array
	 * @param colors         list of new point colors being added for this series
	 * @param labels         image map labels of the points, may be empty
	 * @param series         series whose pick map receives the cell set maps
	 * @param nullValueArray object ids of the points
	 */
	private void addBandCells(UnstructuredField mesh, ArrayPointFloat3 pts, 
									  CoordList maskList, double zOffset, 
									  boolean addColor, ArrayDouble colors,
									  ArrayString labels, LineAreaSeries series,
									  ArrayInt nullValueArray) {
		boolean includeBorders  = borderAttribute.getValue();  
		boolean showLabelsVal = showLabels.getValue();
		boolean clipToBase = clipToBaseline.getValue();

		double baseOffsetVal;
		// Stacked bands are always flat, whatever baseOffset is set to.
		if (stacked) {
			baseOffsetVal = 0;
		} else {
			baseOffsetVal = baseOffset.getValue().doubleValue();
		}

		//leave out borders when labels are off, the graph is clipped to the baseline
		//and the band has no depth (zero offset or stacked)
		if (!showLabelsVal && clipToBase && ((baseOffsetVal==0) || stacked)) {
			includeBorders = false;
		}     

		int ptCount = maskList.size();
		// A band needs two points to form a quad; with zero or one point nothing is added, but the
		// list is still cleared.
		if (ptCount > 1) {
			int basePtOffset = pts.getNumValues();

			PickMap pickMap = series.getPickMap();

			//local reference to reduce function calls 
			PointFloat3 leftEdgePos = getDepthAxis().multiply((float)zOffset);

			//Front face part 1
			for (int i=0;i<ptCount; i++) {
				Coord c = maskList.elementAt(i);
				pts.pushBack(getPrimaryAxis().multiply((float)c.getCat()).
								 add(getSecondaryAxis().multiply((float)c.getValLo())).
								 add(leftEdgePos));

			 if (addColor) {
				 colors.pushBack(c.getColor());
			 }
			}

			//Front face part 2
			for (int i=0; i<ptCount; i++) {
				Coord c = maskList.elementAt(i);
				pts.pushBack(getPrimaryAxis().multiply((float)c.getCat()).
								 add(getSecondaryAxis().multiply((float)c.getValHi())).
								 add(leftEdgePos));

				if (addColor) {
					colors.pushBack(c.getColor());
				}
			}

			// Depth branch: indices below rely on the back copies following the front points, so the
			// block holds front low at +0, front high at +ptCount, back low at +2*ptCount and back
			// high at +3*ptCount. Any change to this order breaks every index in this branch.
			if ((baseOffsetVal != 0) && !stacked) {
				//add the back face points, offset along the depth axis
				offsetPoints(pts, basePtOffset, 2*ptCount,             
								 getDepthAxis().multiply((float)(baseOffsetVal*categoryWidth)),
								 addColor, colors);   

				//Quad arrays for the front face, the top and bottom faces and the connecting faces
				ArrayInt frontFaceQuads = new ArrayInt(new Dimensions(ptCount, 2));
				ArrayInt topBotQuads = new ArrayInt(new Dimensions(ptCount, 2));
				// Ring of 2*ptCount quads round the band: row 0 walks the front high points and then
				// the back high points in reverse, row 1 does the same for the low points, and the
				// last column repeats the first point to close the loop. The first ptCount-1 quads are
				// the front face, then the right end cap, the back face and the left end cap.
				ArrayInt backToPts = new ArrayInt(new Dimensions(2*ptCount+1, 2));
				ArrayString connectBackPtsLabels = new ArrayString(new Dimensions(2*ptCount + 2));
				// Swapped axes exchange the two rows of each mesh, which reverses the order of the
				// quad corners.
				if (!axisSwapped) {
					for (int i=0; i<ptCount; i++) {
						frontFaceQuads.setValue(i,          basePtOffset + 3*ptCount + i);
						frontFaceQuads.setValue(i+ptCount,  basePtOffset + ptCount + i);
						topBotQuads.setValue(i,          basePtOffset + i);
						topBotQuads.setValue(i+ptCount,  basePtOffset + 2*ptCount + i);
						backToPts.setValue(i,  basePtOffset + ptCount + i);
						backToPts.setValue(i+2*ptCount+1,  basePtOffset + i);
						backToPts.setValue(i+ptCount, basePtOffset + 3*ptCount + (ptCount-i-1));
						backToPts.setValue(3*ptCount+1+i, basePtOffset + 2*ptCount + (ptCount-i-1));

						if (labels.getNumValues() >0 ) {
							connectBackPtsLabels.setValue(i, labels.getValue(i));
							// Back quad 2*ptCount-i-2 gets the same label as front quad i; the cap
							// entries are set after the loop.
							connectBackPtsLabels.setValue(2*ptCount-i-2, labels.getValue(i));
						}
					}
					backToPts.setValue(2*ptCount, basePtOffset+ptCount);
					backToPts.setValue(4*ptCount+1, basePtOffset);
					if (labels.getNumValues() >0 ) {
						connectBackPtsLabels.setValue(ptCount-1, labels.getValue(ptCount-1));
						connectBackPtsLabels.setValue((2*ptCount-1), labels.getValue(0));
					}
				} else {
					for (int i=0; i<ptCount; i++) {
						frontFaceQuads.setValue(i,          basePtOffset + ptCount + i);
						frontFaceQuads.setValue(i+ptCount,  basePtOffset + 3*ptCount + i);
						topBotQuads.setValue(i,          basePtOffset +  2*ptCount + i);
						topBotQuads.setValue(i+ptCount,  basePtOffset + i);
						backToPts.setValue(i,  basePtOffset + i);
						backToPts.setValue(i+2*ptCount+1,  basePtOffset + ptCount + i);
						backToPts.setValue(i+ptCount, basePtOffset + 2*ptCount + (ptCount-i-1));
						backToPts.setValue(3*ptCount+1+i, basePtOffset + 3*ptCount + (ptCount-i-1));

						if (labels.getNumValues() >0) {
							connectBackPtsLabels.setValue(i, labels.getValue(i));
							connectBackPtsLabels.setValue(2*ptCount-i-2, labels.getValue(i));
						}
					}
					backToPts.setValue(2*ptCount, basePtOffset);
					backToPts.setValue(4*ptCount+1, basePtOffset+ptCount);
					if (labels.getNumValues() >0 ) {
						connectBackPtsLabels.setValue(ptCount-1, labels.getValue(ptCount-1));
						connectBackPtsLabels.setValue((2*ptCount-1), labels.getValue(0));
					}
				}


				CellSetMap frontPickMap = new CellSetMap();
				// One entry per ring quad, filled by index because the caps fall in the middle and at
				// the end. With ptCount 3 and ids a,b,c it reads a+O, b+O, c, b+O, a+O, a, with O =
				// PICK_INDEX_OFFSET.
				CellSetMap backPickMap = new CellSetMap(2*ptCount);
				CellSetMap topBotPickMap = new CellSetMap();

				for (int i=0; i < ptCount - 1; i++) {
					 frontPickMap.addMapping(nullValueArray.getValue(i) + PICK_INDEX_OFFSET);
					 topBotPickMap.addMapping(nullValueArray.getValue(i) + PICK_INDEX_OFFSET);
					 backPickMap.setMapping(i, nullValueArray.getValue(i) + PICK_INDEX_OFFSET);
					 // The back face is walked in reverse, so back quad i belongs to the segment
					 // starting at point ptCount-i-2.
					 backPickMap.setMapping(i+ptCount, nullValueArray.getValue(ptCount-i-2) + PICK_INDEX_OFFSET);
				}

				//create an extra point on either end of the array to complete
				//closing the map region on the connecting cell set
				backPickMap.setMapping(ptCount-1, nullValueArray.getValue(ptCount - 1) + baseIndex);
				backPickMap.setMapping((2 * ptCount) - 1, nullValueArray.getValue(0) + baseIndex);

				CellSetBase quads = new QuadrilateralMeshCellSet(frontFaceQuads) ;
				if (labels.getNumValues() >0) {
					quads.addArrayAsCellData(labels).setTag(DataTagEnum.IMAGE_MAP_AREA);
				}
				mesh.addCellSet(quads);
				pickMap.addCellSetMap(frontPickMap);

				quads = new QuadrilateralMeshCellSet(topBotQuads) ;
				if (labels.getNumValues() >0) {
					quads.addArrayAsCellData(labels).setTag(DataTagEnum.IMAGE_MAP_AREA);
				}
				mesh.addCellSet(quads);
				pickMap.addCellSetMap(topBotPickMap);

				quads = new QuadrilateralMeshCellSet(backToPts) ;
				if (labels.getNumValues() > 0) {
					quads.addArrayAsCellData(connectBackPtsLabels).setTag(DataTagEnum.IMAGE_MAP_AREA);
				}
				mesh.addCellSet(quads);
				pickMap.addCellSetMap(backPickMap);

				if (includeBorders) {
					//Count the edges needed on the top and the bottom
					int edgeCnt = 0;
					for (int i = 0; i<maskList.size(); i++) {
						if (maskList.elementAt(i).needsBorderTop())   edgeCnt++;
						if (maskList.elementAt(i).needsBorderBottom())   edgeCnt++;
					}

					// Closed outline of 2*ptCount+1 indices: points in order along one row, back along
					// the other, then the first point again. That gives 2*ptCount segments, one per
					// pick map entry.
					ArrayInt topEdges = new ArrayInt(new Dimensions(2*ptCount+1));
					ArrayInt bottomEdges = new ArrayInt(new Dimensions(2*ptCount+1));
					// Sized from the count above; each line added below fills two slots, so the
					// needsBorder checks must match the ones used for counting.
					ArrayInt lineArray = new ArrayInt(new Dimensions(2*edgeCnt));
					CellSetMap topEdgePickMap = new CellSetMap(2*ptCount);
					CellSetMap bottomEdgePickMap = new CellSetMap(2*ptCount);
					CellSetMap linePickMap = new CellSetMap();

					int point = 0;

					for (int i = 0; i<ptCount; i++) {
						topEdges.setValue(i,       basePtOffset + i);
						topEdges.setValue(i+ptCount, basePtOffset + ptCount + (ptCount - i - 1));
						bottomEdges.setValue(i,       basePtOffset + 2*ptCount + i);
						bottomEdges.setValue(i+ptCount, basePtOffset + 3*ptCount + (ptCount - i - 1));

						//add bottom lines
						if (maskList.elementAt(i).needsBorderBottom()) {
							lineArray.setValue(2*point+0, basePtOffset + i);
							lineArray.setValue(2*point+1, basePtOffset + 2*ptCount + i);
							// linePickMap gains one entry per line in the order lines are written, so the
							// bottom-then-top order inside the loop must match lineArray.
							linePickMap.addMapping(nullValueArray.getValue(i) + baseIndex);
							point++;
						}

						//Add top lines
						if (maskList.elementAt(i).needsBorderTop()) {
							lineArray.setValue(2*point+0, basePtOffset + ptCount + (ptCount-i-1));
							lineArray.setValue(2*point+1, basePtOffset + 3*ptCount + (ptCount-i-1));

							linePickMap.addMapping(nullValueArray.getValue(ptCount - i - 1) + baseIndex);
							point ++;
						}
					}

					topEdges.setValue(2*ptCount, basePtOffset);
					bottomEdges.setValue(2*ptCount, basePtOffset + 2*ptCount);

					for (int i=0; i < (ptCount - 1); i++) {
						topEdgePickMap.setMapping(i, nullValueArray.getValue(i) + PICK_INDEX_OFFSET);
						topEdgePickMap.setMapping((ptCount + i),
													 (nullValueArray.getValue(ptCount - i - 2)
													  + PICK_INDEX_OFFSET));

						bottomEdgePickMap.setMapping(i, nullValueArray.getValue(i) + PICK_INDEX_OFFSET);
						bottomEdgePickMap.setMapping((ptCount + i),
													  (nullValueArray.getValue(ptCount - i - 2)
														+ PICK_INDEX_OFFSET));
					}

					//create an extra point on either end of the array to complete
					//closing the map region on the top/bottom cell sets
					topEdgePickMap.setMapping(ptCount-1, nullValueArray.getValue(ptCount - 1) + baseIndex);
					topEdgePickMap.setMapping((2 * ptCount) - 1, nullValueArray.getValue(0) + baseIndex);

					bottomEdgePickMap.setMapping(ptCount-1, nullValueArray.getValue(ptCount - 1) + baseIndex);
					bottomEdgePickMap.setMapping((2 * ptCount) - 1, nullValueArray.getValue(0) + baseIndex);

					mesh.addCellSet(new LineStripCellSet(topEdges, null));
					pickMap.addCellSetMap(topEdgePickMap);

					mesh.addCellSet(new LineStripCellSet(bottomEdges, null));
					pickMap.addCellSetMap(bottomEdgePickMap);

					// A LineCellSet and its pick map are added only when at least one border line
					// exists.
					if (edgeCnt > 0) {
						mesh.addCellSet(new LineCellSet(lineArray));
						pickMap.addCellSetMap(linePickMap);
					}
				}
			} else {
				//Flat band: a single quad mesh between the low and the high points
				ArrayInt frontFaceQuads = new ArrayInt(new Dimensions(ptCount, 2));
				if (axisSwapped) {
				  for (int i=0; i<ptCount; i++) {
					  frontFaceQuads.setValue(i,      i+basePtOffset + ptCount);
					  frontFaceQuads.setValue(i+ptCount,  i+basePtOffset);
				  }
				} else {
					for (int i=0; i < ptCount; i++) {
						frontFaceQuads.setValue(i,         i+basePtOffset);
						frontFaceQuads.setValue(i+ptCount, i+basePtOffset + ptCount);
					}
				}

				CellSetBase quads = new QuadrilateralMeshCellSet(frontFaceQuads) ;
				if (labels.getNumValues() >0) {
					quads.addArrayAsCellData(labels).setTag(DataTagEnum.IMAGE_MAP_AREA);
				}
				mesh.addCellSet(quads);

				//one pick entry per quad
				CellSetMap frontPickMap = new CellSetMap();
				// ptCount points give ptCount-1 quads, so the last id gets no front entry.
				for (int i=0; i < ptCount - 1; i++) { 
					 frontPickMap.addMapping(nullValueArray.getValue(i) + PICK_INDEX_OFFSET);
				}
				pickMap.addCellSetMap(frontPickMap);

				if (includeBorders) {
					// Outline of the flat band: low points forward, high points back, then the first
					// point again.
					ArrayInt backToPts = new ArrayInt(new Dimensions(2*ptCount+1));
					for (int i = 0; i<ptCount; i++) {
						backToPts.setValue(i,         i+basePtOffset);
						backToPts.setValue(i+ptCount, basePtOffset + (2*ptCount - i - 1));
					}

					backToPts.setValue(2*ptCount, basePtOffset);

					mesh.addCellSet(new LineStripCellSet(backToPts, null));

					CellSetMap backPickMap = new CellSetMap(2 *ptCount);

					for (int i=0; i<ptCount-1; i++) {
						backPickMap.setMapping( i, nullValueArray.getValue(i) + PICK_INDEX_OFFSET);
						backPickMap.setMapping( (i + ptCount), (nullValueArray.getValue(ptCount - i - 2) +                     PICK_INDEX_OFFSET));
					}

					//create an extra point on either end of the array to complete
					//closing the map region on the outline cell set
					backPickMap.setMapping(ptCount-1, nullValueArray.getValue(ptCount - 1) + baseIndex);
					backPickMap.setMapping((2 * ptCount) - 1, nullValueArray.getValue(0) + baseIndex);
					pickMap.addCellSetMap(backPickMap);
				}
			}
		}
		// Always runs, so callers can refill the same list for the next series.
		maskList.Clear();
	}

	private void recordValuePosition(int seriesID, int pointID, Context cntxt, PointFloat3 pos) {
		IReadOnlyCamera cam = cntxt.getCamera();
		Matrix4x4 viewTransform = cam.getViewTransform();
		Matrix4x4 projection = cam.getProjection();

		// premultiply puts view and then projection outside the model transform, so points go model,
		// view, clip, and project() does the divide by w.
		Matrix4x4 combinedTransform = new Matrix4x4(transform.getMatrix());
		combinedTransform.premultiply(viewTransform);
		combinedTransform.premultiply(projection);

		PointFloat4 result = new PointFloat4(pos);
		combinedTransform.transform(result, result);
		PointFloat3 result3  = new PointFloat3(result.project());

		Viewport viewport = cntxt.getViewport();

		PointFloat3 result4 = viewport.normalizedDeviceToWindow(result3);
		float viewportHeight = (float)viewport.getHeight();
		// Window y grows upward; flipping it gives y downward as SVG uses. With height 400, window y
		// 100 becomes 300.
		result4.setValue(1, (viewportHeight - result4.getValue(1)));
		svgInterpreter.addValuePosition(seriesID, pointID, result4);
	}

	/**
	 * Projects the value range at the first two category positions into window coordinates and
	 * passes the corners and axis box to the SVG interpreter.
	 */
	private void updateChartExtents(Context cntxt) {
		 //nothing to do without a context
		 if (cntxt == null ) return;

		 //Project the corners of the value range at the x positions of the
		 //first two points into window coordinates.
		 IReadOnlyCamera cam = cntxt.getCamera();
		 Matrix4x4 view = cam.getViewTransform();
		 Matrix4x4 proj = cam.getProjection();

		 Matrix4x4 objectToWin = new Matrix4x4(transform.getMatrix());
		 // The corners here are raw (category, value) pairs, so the axis-order matrix is applied
		 // first. recordValuePosition gets positions already built from the axis vectors and skips
		 // it.
		 objectToWin.multiply(createAxisOrderMatrix());
		 objectToWin.premultiply(view);
		 objectToWin.premultiply(proj);

		 // Needs at least two points; only their x components are used.
		 PointFloat3 tmp = new PointFloat3(points.getValue(0));
		 PointFloat3 tmpX = new PointFloat3(points.getValue(1));

		 float minY = (float)coordMin;
		 float maxY = (float)coordMax;

		 PointFloat4 binL  = new PointFloat4(tmp.getValue(0),  minY, 0, 1);
		 PointFloat4 tinL  = new PointFloat4(tmp.getValue(0),  maxY, 0, 1);
		 PointFloat4 binR  = new PointFloat4(tmpX.getValue(0), minY, 0, 1);
		 PointFloat4 tinR  = new PointFloat4(tmpX.getValue(0), maxY, 0, 1);

		 objectToWin.transform(binL, binL); 
		 objectToWin.transform(binR, binR);
		 objectToWin.transform(tinL, tinL); 
		 objectToWin.transform(tinR, tinR);

		 PointFloat3 binL2  = new PointFloat3(binL.project());
		 PointFloat3 binR2  = new PointFloat3(binR.project());
		 PointFloat3 tinL2  = new PointFloat3(tinL.project());
		 PointFloat3 tinR2  = new PointFloat3(tinR.project());

		 Viewport vp = cntxt.getViewport();
		 PointFloat3 binL3 = vp.normalizedDeviceToWindow(binL2);
		 PointFloat3 binR3 = vp.normalizedDeviceToWindow(binR2);
		 PointFloat3 tinL3 = vp.normalizedDeviceToWindow(tinL2);
		 PointFloat3 tinR3 = vp.normalizedDeviceToWindow(tinR2);

		 float height = (float)vp.getHeight();

		 binL3.setValue(1, height - binL3.getValue(1));
		 binR3.setValue(1, height - binR3.getValue(1));
		 tinL3.setValue(1, height - tinL3.getValue(1));
		 tinR3.setValue(1, height - tinR3.getValue(1));

		 float yaxisLeft;
		 float yaxisRight;

		 float yaxisBottom;
		 float yaxisTop;
		 float yaxisHeight;

		 // deal with swapping of y-axis y-coordinate
		 if(binL3.getValue(1) < tinR3.getValue(1)) {
			 yaxisTop    = binL3.getValue(1); 
			 yaxisBottom = tinR3.getValue(1);
		 } else {
			 yaxisTop    = tinR3.getValue(1);
			 yaxisBottom = binL3.getValue(1);
		 }
		 yaxisHeight = yaxisBottom - yaxisTop;

		 if(binL3.getValue(0) < tinR3.getValue(0)) {
			 yaxisLeft   = binL3.getValue(0);
			 yaxisRight  = tinR3.getValue(0);
		 } else {
			 yaxisLeft   =  tinR3.getValue(0);
			 yaxisRight  = binL3.getValue(0);
		 }
		 float yaxisWidth = yaxisRight - yaxisLeft;

		 svgInterpreter.setChartExtents(binL3, binR3,tinL3,tinR3, 
																		yaxisWidth, yaxisHeight, 
																		yaxisBottom,yaxisTop,
																		yaxisLeft,yaxisRight);

	}

	/**
	 * Builds the glyph field for one series: one point cell per shown sample, with glyph data,
	 * image map labels and SVG strings attached as cell data.
	 */
	private void addSeriesPoints(int seriesID, double depth, boolean addColor, 
										  double[] colorArray, ImageMapAreaParser handler,
										  IDataArrayCollection docLookupAdapter, Context cntxt) {
		LineAreaSeries series = getSeries(seriesID);
		NullMask seriesMask = series.getMask();

		double baseOffsetVal;
		if (stacked) {
			baseOffsetVal = 0.0;
		} else {
			baseOffsetVal = baseOffset.getValue().doubleValue();
		}


		boolean saveLabelData = (handler != null);

		ArrayPointFloat3 geoPositions = new ArrayPointFloat3(new Dimensions(0));
		ArrayDouble geoColors = new ArrayDouble(new Dimensions(0));

		UnstructuredField mesh = new UnstructuredField(geoPositions);

		Array arrayData = null;
		NullMask cellNullMask = null;
		Array primaryArray = series.getPrimaryArray();
		boolean includeData = series.isGlyphIndexSet() && (primaryArray != null);

		NullMask nullMask = series.getPrimaryNullMask();
		boolean connectedNulls = connectNulls.getValue();
		if (nullMask != null) {
		  cellNullMask = new NullMask();
		}

		//Save the unconnected array label values
		ArrayString labels = new ArrayString(new Dimensions(0));
		ArrayString svgStrings = new ArrayString(new Dimensions(0));

		//local reference to reduce function calls
		PointFloat3 leftEdgePos = getDepthAxis().multiply((float)depth);

		// Loaded once before the loop, so every getString call below sees the value index and
		// currency format.
		if (handler != null) {
			handler.loadKeyword("Value", getSeries(seriesID).getValueIndexAsInt());
			handler.setCurrencyFormat(currencyFormat);
		}

		if (svgInterpreter.hasTemplate()) {
		}

		for(int catID = 0; catID < pointCount; catID++) {
			double tmpCat = categoryPositions[catID];
			PointFloat3 catPos = getPrimaryAxis().multiply((float)tmpCat);

			// Values are stored series-major: with pointCount 5, series 2 and category 3 read index
			// 13.
			double tmpVal = valueArray[seriesID*pointCount + catID];
			PointFloat3 coord = getSecondaryAxis().multiply((float)tmpVal);

			// Samples masked out of the series are skipped without a null mask entry; only
			// primary-array nulls are recorded.
			if (seriesMask == null || !seriesMask.getNull(catID)) {

				if (nullMask != null) {
					boolean isNull = nullMask.getNull(catID);
					// With connectNulls a null sample is dropped so its neighbours join. Otherwise it
					// is kept and flagged, so cellNullMask stays one entry per position.
					if (connectedNulls && isNull) {
						continue;
					}
					cellNullMask.pushBack(isNull);
				}

				// Half the band depth puts the glyph in the middle of the band: baseOffset 0.4 and
				// categoryWidth 2 give a depth of 0.8, so points sit at 0.4.
				PointFloat3 depthVec = getDepthAxis().multiply((float)(0.5*baseOffsetVal*categoryWidth));
				PointFloat3 tmp2 = new PointFloat3(catPos.add(coord.add(depthVec.add(leftEdgePos))));
				geoPositions.pushBack(tmp2);

				if (addColor) {
					geoColors.pushBack(colorArray[catID]);
				}

				// Data, labels and SVG strings are pushed in the same pass as the position, so every
				// cell data array has one entry per point cell.
				if (includeData) {
					Array crntValue = getValueAtIndex(primaryArray, catID);
					if (arrayData != null) {
						ArrayUtil.appendArray(arrayData, crntValue);
					} else {
						arrayData = ArrayUtil.clone(crntValue);
					}
				}

				if (saveLabelData) {
					labels.pushBack(handler.getString(seriesID, catID, docLookupAdapter));
				}
				if (svgInterpreter.hasTemplate()) {
					svgInterpreter.addToItemIdList(seriesID, catID);
					if (seriesID == 0) {
						// The item index list gets one entry per category, taken from the series 0 pass
						// only.
						svgInterpreter.addToItemIndexList(catID);
					}
					recordValuePosition(seriesID, catID,cntxt, tmp2);
					try {
						svgStrings.pushBack(svgInterpreter.getSVGTagString("item",seriesID, catID));
					} catch( Error t) {
						throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SVG_TEMPLATE, t.getMessage());
					}
				}  
			}
		}

		CellSetBase newpts = new PointCellSet(geoPositions.getNumValues());
		if (addColor) {
			mesh.addArrayAsNodeData(geoColors).setTag(DataTagEnum.COLOR);
		}

		//Set the data component object
		if (includeData) {
			DataArray da = newpts.addArrayAsCellData(arrayData);
			da.setTag(DataTagEnum.GLYPH);  //GLYPH flags this as data for the glyphs
			// Stays null when the series has no primary null mask.
			da.setNullMask(cellNullMask);
		}

		//Set the Label if tag information exists
		if (saveLabelData) {
			newpts.addArrayAsCellData(labels).setTag(DataTagEnum.IMAGE_MAP_AREA);
		}

		if (svgInterpreter.hasTemplate()) {
			newpts.addArrayAsCellData(svgStrings).setTag(DataTagEnum.SVG_FORMAT);
		}
		mesh.addCellSet(newpts);

		LineAreaSeries crntSeries = (LineAreaSeries)seriesList.elementAt(seriesID);
		crntSeries.setGlyphField(mesh);
		// Half the axis width in cell units: axisWidth 0.2 and cellWidth 10 give a point size of
		// 1.0.
		crntSeries.setPointSize(.5*axisWidth.getValue().doubleValue()*cellWidth);
	}

	private AttributeEnum		orientation;
	private AttributeEnum		areaMode;
	private AttributeBoolean	stackSeries;

	private AttributeObject		crossOverValueObject;

	private AttributeNumber		crossOverValue;
	private AttributeBoolean	useBaselineValue;
	private AttributeNumber		baselineValue;

	private AttributeDataMap	glyphDataMap;
	private AttributeDataMap	lineWidthDataMap;
	private AttributeDataMap	linePatternDataMap;
	private AttributeBoolean	useMinValue;
	private AttributeNumber		minValue;
	private AttributeBoolean	useMaxValue;
	private AttributeNumber		maxValue;
	private AttributeString		textAttribute;
	private AttributeString		labelTemplateAttribute;

	private FieldSourceProxy	fieldSourceProxy;
	private AxisMapSourceProxy	axisMapSourceProxy;

	private SeriesAxisMapSource	seriesAxisMapSource;

	/**
	 * The implementation class for the LineAreaChart series.
	 * <p>
	 * One series of the chart. Setters request a redraw through owner.sendUpdateNeeded rather than
	 * rebuilding directly. Synchronized methods lock the series, not the chart.
	 */
	public class LineAreaSeries extends GroupSceneNode
	{
		private AttributeNumber	valueIndex;
		private AttributeNumber	colorIndex;
		private AttributeNumber	glyphIndex;

		private AttributeNumber	lineWidthIndex;
		private AttributeNumber linePatternArrayIndex;

		private AttributeString labelText;
		private AttributeEnum labelFiltering;
		private AttributeEnum labelFitting;
		private AttributeNumber labelLevelStepFactor;
		private AttributeNumber labelMaxNumLevels;

		private AttributeGlyph glyph;

		private AttributeNumber pointSize;
		private AttributeColor pointColor;
		private AttributePointFloat3 glyphSize;

		private AttributeEnum cullFace;
		private AttributeColor lineColor;
		private AttributeNumber linePatternIndex;
		private AttributeColor surfaceColor;
		private AttributeNumber surfaceStippleIndex;

		private AttributeNumber fontSize;
		private AttributeString fontFamily;
		private AttributeEnum fontStyle;
		private AttributeEnum fontWeight;
		private AttributeBoolean textAutoFlip;
		private AttributePointFloat3 textBaselineVector;
		private AttributeColor textColor;
		private AttributeEnum textHorizontalAlignment;
		private AttributeEnum textJustification;
		private AttributeEnum textMode;
		private AttributeEnum billboardTextSizeMode;
		private AttributeNumber textRotation;
		private AttributeNumber textScale;
		private AttributePointFloat3 textUpVector;
		private AttributeEnum textVerticalAlignment;

		private Array primaryArray;
		private NullMask primaryNullMask;
		private Array labelValues;
		private NullMask labelNullMask;
		private Array sizes;
		private NullMask sizesNullMask;
		private ArrayDouble colorArray;
		private ArrayString labelStrings;
		private ArrayPointFloat3 labelPositions;
		private Vector labelSides;
		private Vector labelFlags2;
		private DataTagEnum dataTag;
		private ArrayString labelTexts;
		protected AttributeMatrix4x4 _labelMatrix;
		private String labelKey;
		private NullMask labelNullMask2;
		private NullMask colorMask;
		private NullMask mask;
		private NullMask colorNullMask;

		private boolean dirty;
		private int seriesIndex;


		private ShapeBuilder shapeBuilder;
		private GeometryBuilder.PickMap pickMap;

		GeometrySceneNode chartNode;
		GeometrySceneNode glyphNode;
		GeometrySceneNode geometryNode;

		private LabelProperties labelProperties;
		private PickMap pickMap2;
		private int labelFlags;
		private TextLayout textLayout;

		public LineAreaSeries(int value, int seriesIndex)
		{
			super();

			valueIndex = new AttributeNumber("valueIndex", new Integer(0));
			colorIndex = new AttributeNumber("colorIndex");
			glyphIndex = new AttributeNumber("glyphIndex");
			lineWidthIndex = new AttributeNumber("lineWidthIndex");
			linePatternArrayIndex = new AttributeNumber("linePatternArrayIndex");
			labelText = new AttributeString("text", new String(" "));
			labelFiltering = new AttributeEnum("labelFiltering", LabelFilteringEnum.NONE);
			labelFitting = new AttributeEnum("labelFitting", LabelFittingEnum.NONE);
			labelLevelStepFactor = new AttributeNumber("labelLevelStepFactor", new Double(0.05));
			labelMaxNumLevels = new AttributeNumber("labelMaxNumLevels", new Integer(100));

			glyph = new AttributeGlyph("glyph", AttributeBehaviorModeEnum.INHERITABLE);
			pointSize = new AttributeNumber("pointSize", AttributeBehaviorModeEnum.INHERITABLE);
			pointColor = new AttributeColor("pointColor", AttributeBehaviorModeEnum.INHERITABLE);
			glyphSize = new AttributePointFloat3("glyphSize", AttributeBehaviorModeEnum.INHERITABLE);
			cullFace = new AttributeEnum("cullFace", CullFaceEnum.NONE, AttributeBehaviorModeEnum.INHERITABLE);
			lineColor = new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE);
			linePatternIndex = new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE);
			surfaceColor = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
			surfaceStippleIndex = new AttributeNumber("surfaceStippleIndex", AttributeBehaviorModeEnum.INHERITABLE);
			fontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
			fontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
			fontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
			fontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);
			textAutoFlip = new AttributeBoolean("textAutoFlip", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);
			textBaselineVector = new AttributePointFloat3("textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE);
			textColor = new AttributeColor("textColor", AttributeBehaviorModeEnum.INHERITABLE);
			textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
			textJustification = new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE);
			textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
			billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE);
			textRotation = new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE);
			textScale = new AttributeNumber("textScale", new Double(0.1), AttributeBehaviorModeEnum.INHERITABLE);
			textUpVector = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE);
			textVerticalAlignment = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);

			primaryArray = null;
			primaryNullMask = null;
			labelValues = null;
			labelNullMask = null;
			sizes = null;
			sizesNullMask = null;
			colorArray = null;
			labelStrings = null;
			labelPositions = null;
			labelSides = null;
			labelFlags2 = null;
			dataTag = DataTagEnum.SIMPLE_TEXT;
			labelTexts = null;
			labelKey = null;
			labelNullMask2 = null;
			colorMask = null;
			mask = null;
			colorNullMask = null;

			dirty = false;
			shapeBuilder = null;
			pickMap = null;
			textLayout = null;

			this.seriesIndex = seriesIndex;


			setValueIndex(new Integer(value));

			AttributeList attributeList = getAttributeList();

			attributeList.addAttribute(labelFiltering);
			attributeList.addAttribute(labelFitting);
			attributeList.addAttribute(labelLevelStepFactor);
			attributeList.addAttribute(labelMaxNumLevels);

			// Attributes are split over three nodes so line/surface, glyph and text settings each
			// reach only their own geometry; chart and glyph nodes are children of this series.
			chartNode = new GeometrySceneNode(null);
			addChild(chartNode);
			chartNode.getAttributeList().addAttribute(cullFace);
			chartNode.getAttributeList().addAttribute(lineColor);
			chartNode.getAttributeList().addAttribute(linePatternIndex);
			chartNode.getAttributeList().addAttribute(surfaceColor);
			chartNode.getAttributeList().addAttribute(surfaceStippleIndex);

			glyphNode = new GeometrySceneNode(null);
			addChild(glyphNode);		
			glyphNode.getAttributeList().addAttribute(glyph);
			glyphNode.getAttributeList().addAttribute(glyphSize);
			glyphNode.getAttributeList().addAttribute(pointSize);
			glyphNode.getAttributeList().addAttribute(pointColor);

			geometryNode = new GeometrySceneNode(null);
			// the label node hangs off the chart's own group, not off this series
			LineAreaChart.this.getChartRoot().addChild(geometryNode);
			// The label matrix lives on the label node because that node is outside this series'
			// group and inherits nothing from it.
			_labelMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);

			geometryNode.getAttributeList().addAttribute(fontSize);
			geometryNode.getAttributeList().addAttribute(fontFamily);
			geometryNode.getAttributeList().addAttribute(fontStyle);
			geometryNode.getAttributeList().addAttribute(fontWeight);
			geometryNode.getAttributeList().addAttribute(textAutoFlip);
			geometryNode.getAttributeList().addAttribute(textBaselineVector);
			geometryNode.getAttributeList().addAttribute(textColor);
			geometryNode.getAttributeList().addAttribute(textHorizontalAlignment);
			geometryNode.getAttributeList().addAttribute(textJustification);
			geometryNode.getAttributeList().addAttribute(textMode);
			geometryNode.getAttributeList().addAttribute(billboardTextSizeMode);
			geometryNode.getAttributeList().addAttribute(textRotation);
			geometryNode.getAttributeList().addAttribute(textScale);
			geometryNode.getAttributeList().addAttribute(textUpVector);
			geometryNode.getAttributeList().addAttribute(textVerticalAlignment);
			geometryNode.getAttributeList().addAttribute(_labelMatrix);

			labelProperties = new LabelProperties();
			pickMap2 = new PickMap();
			textLayout = new TextLayout();
			labelSides = new Vector();

		}

		/**
		 * Drops all entries gathered so far.
		 */
		void rebuildPickMap()
		{
			pickMap2 = new PickMap();
		}

		PickMap getPickMap()
		{
			return pickMap2;
		}

	/**
	 * labelProperties here is the series' own field, which shadows the chart's. It is still bound
	 * to the enclosing chart as its scene node on every call.
	 */
	public final synchronized ILabelProperties getLabelProperties()
	{
		labelProperties.setSceneNode(LineAreaChart.this);
		return labelProperties;
	}

	public IAttributeSceneNode getChartSceneNode() 
	{ 
		return chartNode; 
	}
	public IAttributeSceneNode getGlyphSceneNode() 
	{ 
		return glyphNode; 
	}
	public IAttributeSceneNode getLabelSceneNode() 
	{ 
		return geometryNode; 
	}

	void setChartField(IField field)
	{
		chartNode.setField(field);
	}

	void setGlyphField(IField field)
	{
		glyphNode.setField(field);
	}

	void setLabelField(IField field)
	{
		geometryNode.setField(field);
	}

		public LineAreaSeries(int value, String text, int seriesIndex)
		{
				this(value,seriesIndex);
		setText(text);

		}

		/**
		* Returns the series Index of the series
		*/
		public final synchronized int getIndex()
		{
			return seriesIndex;
		}

		/**
		* Returns the value Index of the series
		*/
		public final synchronized AttributeNumber getValueIndex()
		{
			return valueIndex;
		}

		/**
		* Returns the value Index of the series as an int
		*/
		public final synchronized int getValueIndexAsInt()
		{
			return ((Integer) valueIndex.getValue()).intValue();
		}

		/**
		 * A null is ignored only while the attribute is unset, and an equal value returns early. Any
		 * real change clears the chart's computed flag, so its cached values are rebuilt, not just
		 * redrawn. The constructor calls this too, so building a series can invalidate the chart.
		 */
		public synchronized void setValueIndex(Integer i)
		{
			if (valueIndex.getSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				if (i == null)
					return;
			}
			else if (valueIndex.getValue().equals(i))
				return;

			valueIndex.setValue(i);

			LineAreaChart.this.computed = false;
			LineAreaChart.this.sendUpdateNeeded();
		}

		/**
		 * A null clears a user-set colour index and requests an update only if one was set. Unlike
		 * setValueIndex, unsetting leaves the computed flag alone; a new index clears it so the
		 * colour array is reloaded.
		 */
		public synchronized void setColorIndex(Integer i)
		{
			if (i == null)
			{
				if (isColorIndexSetByUser())
				{
					colorIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
					LineAreaChart.this.sendUpdateNeeded();
				}
				return;
			}
				if (isColorIndexSetByUser())
				{
					Integer currentColorIndex = getColorIndexAsInteger();
					if (currentColorIndex != null && currentColorIndex.intValue() == i.intValue())
						return;
				}
			colorIndex.setValue(i);
			LineAreaChart.this.computed = false;
			LineAreaChart.this.sendUpdateNeeded();
		}

		/**
		 * As in setColorIndex, a null unsets only a user value and an equal value returns early.
		 * Here the computed flag is left alone.
		 */
		public synchronized void setGlyphIndex(Integer i)
		{
			if (i == null)
			{
				if (isGlyphIndexSetByUser())
				{
					glyphIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
					LineAreaChart.this.sendUpdateNeeded();
				}
				return;
			}
			if (isGlyphIndexSetByUser())
			{
				Integer currentGlyphIndex = (Integer)glyphIndex.getValue();
				if (currentGlyphIndex != null && currentGlyphIndex.intValue() == i.intValue())
					return;

			}
			glyphIndex.setValue(i);
			LineAreaChart.this.sendUpdateNeeded();
		}

		private final LineAreaChart owner = LineAreaChart.this;

		/**
		 * -1 means no local index. getLocalSourceMode looks only at this attribute's own setting,
		 * while the isSet helpers use getSourceMode.
		 */
		public final synchronized int getGlyphIndex() {
			// no index has been specified
			if (glyphIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
				return -1;
			}
			else {
				return glyphIndex.getValue().intValue();
			}
		}

		private synchronized boolean isGlyphIndexSetByUser() {
			return glyphIndex.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
		}

		private synchronized boolean isGlyphIndexSet() {
			return glyphIndex.getSourceMode() != AttributeSourceModeEnum.UNSET;
		}

		/**
		 * Null clears the index only when the user had set it. A non-null value equal to the
		 * current user value returns without an update; any other value is stored and triggers
		 * one.
		 */
		public synchronized void setLineWidthIndex(Integer i) {
			if (i == null) {
				if (isLineWidthIndexSetByUser()) {
					lineWidthIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
					owner.sendUpdateNeeded();
				}
			}
			else {
				if (isLineWidthIndexSetByUser()) {
					Integer old = (Integer)lineWidthIndex.getValue();
					if (old != null && old.intValue() == i.intValue()) {
						return; // no change
					}	
				}
				lineWidthIndex.setValue(i);
				owner.sendUpdateNeeded();
			}
		}

		/**
		 * -1 means no local index, as in getGlyphIndex.
		 */
		public final synchronized int getLineWidthIndex() {
			// no index has been specified
			if (lineWidthIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
				return -1;
			}
			else {
				return lineWidthIndex.getValue().intValue();
			}
		}

		private synchronized boolean isLineWidthIndexSetByUser() {
			return lineWidthIndex.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
		}

		private synchronized boolean isLineWidthIndexSet() {
			return lineWidthIndex.getSourceMode() != AttributeSourceModeEnum.UNSET;
		}

		/**
		 * Same rules as setLineWidthIndex.
		 */
		public synchronized void setLinePatternArrayIndex(Integer i) {
			if (i == null) {
				if (isLinePatternArrayIndexSetByUser()) {
					linePatternArrayIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
					owner.sendUpdateNeeded();
				}
			}
			else {
				if (isLinePatternArrayIndexSetByUser()) {
					Integer old = (Integer)linePatternArrayIndex.getValue();
					if (old != null && old.intValue() == i.intValue()) {
						return; // no change
					}	
				}
				linePatternArrayIndex.setValue(i);
				owner.sendUpdateNeeded();
			}
		}

		public final synchronized int getLinePatternArrayIndex() {
			// no index has been specified
			if (linePatternArrayIndex.getLocalSourceMode() == AttributeSourceModeEnum.UNSET) {
				return -1;
			}
			else {
				return linePatternArrayIndex.getValue().intValue();
			}
		}

		private synchronized boolean isLinePatternArrayIndexSetByUser() {
			return linePatternArrayIndex.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
		}

		private synchronized boolean isLinePatternArrayIndexSet() {
			return linePatternArrayIndex.getSourceMode() != AttributeSourceModeEnum.UNSET;
		}

		public final synchronized LabelFilteringEnum getLabelFiltering() {
			return (LabelFilteringEnum)labelFiltering.getValue();
		}

		public synchronized void resetProperty(LineAreaSeriesPropertyEnum property) {
			// A null argument also fails this instanceof test, so null is rejected with
			// IllegalArgumentException.
			if (property instanceof LineAreaSeriesPropertyEnum == false) {
				throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
			}

			// Flag indicating we need to send update needed
			boolean sendUpdateNeeded = false;

			// Flag indicating if the chart needs to be recomputed
			boolean reComputeNeeded = false;

			// Need to convert property values to indices within properties array
			int firstProperty = property == LineAreaSeriesPropertyEnum.ALL ? LineAreaSeriesPropertyEnum.VALUE_INDEX.getValue() : property.getValue();
			// ALL covers the contiguous range VALUE_INDEX through LINE_PATTERN_ARRAY_INDEX; any
			// other enumerator resets only itself.
			int lastProperty = property == LineAreaSeriesPropertyEnum.ALL ? LineAreaSeriesPropertyEnum.LINE_PATTERN_ARRAY_INDEX.getValue() : property.getValue();
			int valueIndex =  LineAreaSeriesPropertyEnum.VALUE_INDEX.getValue();

			// Arrays of IAttribute and recompute flags indexed by attribute enumeration value
			IAttribute[] attributes = {	this.valueIndex, colorIndex, labelText, this.glyph, null, labelFiltering, labelFitting, labelLevelStepFactor, labelMaxNumLevels, glyphIndex, lineWidthIndex, linePatternArrayIndex };
			// Both arrays are indexed by enumerator value minus VALUE_INDEX, so their order must
			// match LineAreaSeriesPropertyEnum. Only the first entry, the value index, forces a
			// recompute. A null slot falls through to the LABEL_TEMPLATE check below.
			boolean[] defaults = { true, false, false, false, false, false, false, false, false, false, false, false};

			// Update attribute values
			for(int i = firstProperty; i <= lastProperty; i++) {
				if (attributes[i - valueIndex] != null) {
					// The source mode is read before resetValue because the reset clears it. Only
					// properties the user had set cause an update or a recompute.
					sendUpdateNeeded  = sendUpdateNeeded || attributes[i - valueIndex].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
					reComputeNeeded = reComputeNeeded || (attributes[i - valueIndex].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) && defaults[i - valueIndex];
					attributes[i - valueIndex].resetValue();
				}
				// LABEL_TEMPLATE has no attribute so handle it here
				else if (i == LineAreaSeriesPropertyEnum.LABEL_TEMPLATE.getValue()) {
					sendUpdateNeeded = sendUpdateNeeded || labelKey != null;
					reComputeNeeded = reComputeNeeded || labelKey != null && defaults[i - valueIndex];
					labelKey = null;
				}
			}

			// Recompute if needed
			if (reComputeNeeded) {
				// Mark chart as not computed
				owner.computed = false;
			}

			// Send update if needed
			if (sendUpdateNeeded) {
				owner.sendUpdateNeeded();
			}
		}

		/**
		 * Compared by identity, so setting the current value does nothing.
		 */
		public synchronized void setLabelFiltering(LabelFilteringEnum val) {
			if (getLabelFiltering() != val) {
				labelFiltering.setValue(val);
				owner.sendUpdateNeeded();
			}
		}

		public final synchronized LabelFittingEnum getLabelFitting() {
			return (LabelFittingEnum)labelFitting.getValue();
		}

		public final synchronized void setLabelFitting(LabelFittingEnum val) {
			if (getLabelFitting() != val) {
				labelFitting.setValue(val);
				owner.sendUpdateNeeded();
			}
		}

		public final synchronized double getLevelStepFactor() {
			return labelLevelStepFactor.getValue().doubleValue();
		}

		/**
		 * The same value leaves the attribute alone and sends no update.
		 */
		public final synchronized void setLevelStepFactor(double val) {
			if (getLevelStepFactor() != val) {
				labelLevelStepFactor.setValue(new Double(val));
				owner.sendUpdateNeeded();
			}
		}

		public final synchronized int getMaxNumLevels() {
			return labelMaxNumLevels.getValue().intValue();
		}

		public final synchronized void setMaxNumLevels(int val) {
			if (getMaxNumLevels() != val) {
				labelMaxNumLevels.setValue(new Integer(val));
				owner.sendUpdateNeeded();
			}
		}

		public synchronized boolean isColorIndexSetByUser() {
			return colorIndex.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER;
		}

		public synchronized boolean isColorIndexSet() {
			return colorIndex.getSourceMode() != AttributeSourceModeEnum.UNSET;
		}

		public final synchronized AttributeNumber getColorIndex() {
			return colorIndex;
		}

		public final synchronized Integer getColorIndexAsInteger() {
			return ((Integer)colorIndex.getValue());
		}

		/**
		 * Sets template for labels.
		 * @see getLabelTemplate
		 */
		public synchronized void setLabelTemplate(String theTemplate) {
			// Null and an unchanged template return without an update. The template is stored as
			// its own String copy, and getLabelTemplate hands out a new copy too.
			if (theTemplate == null) {
				if (labelKey == null) {
					return;
				}
				labelKey = null;
			}
			else {
				if (theTemplate.equals(labelKey)) {
					return;
				}
				labelKey = new String(theTemplate);
			}
			owner.sendUpdateNeeded();
		}

		/**
		 * Gets label template for labels.
		 * @return The label template.
		 * @see setLabelTemplate
		 */		
		public synchronized String getLabelTemplate() {
			if (labelKey == null) {
				return null;
			}
			return new String(labelKey);
		}

		/**
		 * Fetch the projected background vertices of the laid out labels.
		 * @return The array of projected background vertices.
		 */
		private ArrayPointFloat3 getLabelBackgroundVertices() {
			// textLayout is created only by layoutLabels, so this needs a layout to have run
			// first.
			return textLayout.getProjectedLabelBackgroundVertices();
		}

		private void initLabelArrays() {
			labelPositions = new ArrayPointFloat3();
			labelStrings = new ArrayString();
			labelSides = new Vector();
			labelFlags2 = new Vector();
		}

		/**
		 * Keeps the list length and sets every level back to 0.
		 */
		private void clearLabelLevels() {
			for (int i = 0; i < labelFlags2.size(); i++) {
				labelFlags2.set(i, new Integer(0));
			}
		}

		private void addLabelLevel() {
			labelFlags2.addElement(new Integer(0));
		}

		private int getLabelCount() {
			return labelStrings.getNumValues();
		}

		/**
		 * Out-of-range indices give -1 rather than throwing.
		 */
		private int getLabelLevel(int i) {
			if (i > -1 && i < labelFlags2.size()) {
				return ((Integer)labelFlags2.elementAt(i)).intValue();
			}
			return -1;
		}

		/**
		 * Returns the index on success and -1 when out of range, leaving the list unchanged.
		 */
		private int setLabelLevel(int i, int level) {
			if (i > -1 && i < labelFlags2.size()) {
				labelFlags2.set(i, new Integer(level));
				return i;
			}
			return -1;
		}

		private void applyLabelFilter(boolean[] filter) {
			textLayout.setFilterOutLabels(filter);
		}

		private void buildLabelGeometry() {
			shapeBuilder = textLayout.getBuilder(labelFlags, labelNullMask2);
			// With no builder, the geometry node keeps its previous field, and pickMap keeps its
			// previous value.
			if (shapeBuilder == null) {
				return;
			}
			IField shapeField = shapeBuilder.getField();
			pickMap = shapeBuilder.getPickMap();
			geometryNode.setField(shapeField);
		}

		/**
		 * Lays out only when a label template is set; otherwise any earlier textLayout stays as it
		 * was. labelPositions, labelStrings, labelSides and labelFlags2 must be filled before this
		 * runs. The transform pushed for layout is popped at the end.
		 */
		private void layoutLabels(Context context, boolean allOutside) {
			// Nothing to lay out without a label template
			if (labelKey == null)
				return;

			// Create a new text layout
			textLayout = new TextLayout();

			// Var to track the current label index
			int labelIndex;

			// Get label count
			int labelCount = labelStrings.getNumValues();

			// Get text mode
			TextModeEnum textMode = (TextModeEnum)this.textMode.getValue();

			// Get billboard text size mode
			BillboardTextSizeModeEnum textSizeMode = (BillboardTextSizeModeEnum)billboardTextSizeMode.getValue();

			// Var to track if we should scale txt coords
			boolean scaleTextCoords = false;

			// If it's 3d text or size in scene units, set the scale transform
			if (textMode == TextModeEnum.THREE_D || (textMode == TextModeEnum.BILLBOARD && textSizeMode == BillboardTextSizeModeEnum.TEXT_SCALE)) {

				// Set the transform into the label layout						
				_labelMatrix.setMatrix(owner._labelInverseScaleMatrix);

				// Get the number of label positions
				int numCoaxialPositions = labelPositions.getNumValues();

				// Transform coords into scaled space
				for (int i = 0; i < numCoaxialPositions; i++) {
					// Get the scaled value
					PointFloat3 scaledValue = new PointFloat3(labelPositions.getValue(i));
					// Positions move into scaled space here, and _labelMatrix holds the inverse,
					// which undoes this scale for the placed text. labelStrings must have at least
					// as many entries as labelPositions.
					owner._labelScaleMatrix.transform(scaledValue, scaledValue);
					// Add text
					textLayout.addText(scaledValue, labelStrings.getValue(i));
				}

				// Set scale coords flag
				scaleTextCoords = true;
			}
			else {
				// Set the transform into the label layout
				_labelMatrix.resetValue();				

				// Set the strings to the text layout
				textLayout.setStrings(labelStrings);

				// Set label positions
				textLayout.setCoords(labelPositions);
			}

			// Set the standard label properties
			labelFlags = 1;

			// Check for label backgrounds
			if (labelProperties.getShowLabelBackgrounds()) {
				textLayout.setBackground(true);
				// labelFlags is a bit set passed to getBuilder: 1 always, 2 for borders, 4 for
				// backgrounds, 8 for leaders. Backgrounds plus leaders gives 1|4|8 = 13.
				labelFlags |= 4;
			}

			// Check for label borders
			if (labelProperties.getShowLabelBorders()) {
				textLayout.setBorder(true);
				labelFlags |= 2;
			}

			// Check for label leaders
			if (labelProperties.getShowLabelLeaders()) {
				labelFlags |= 8;
			}

			// Create the offset
			float xOutset;
			float yOutset;
			float zOutset;

			PointFloat3 offset = labelProperties.getLabelOffset();

			// Separate process for offset mode
			if (offset != null && offset.isZero() == false) {
				// Calculate depth in scene units
				double dscale;

				// Stacked charts get no depth offset, so zOutset is always 0 for them.
				if (owner.stacked) {
					dscale = 0.0;
				} 
				else {
					dscale = owner.baseOffset.getValue().doubleValue();					
				}

				// Convert values to scene units
				xOutset = offset.getValue(0) * (float)owner.cellWidth;
				yOutset = offset.getValue(1) * (float)(owner.coordMax - owner.coordMin);
				zOutset = offset.getValue(2) * (float)(owner.categoryWidth * dscale);
			}
			else {
				// No offset: only nudge Y by a tiny fraction of the value range
				xOutset = yOutset = zOutset = 0.0f;				
				// A range of 0..100 gives 0.0001.
				yOutset = 1.0E-6f * (float)(owner.coordMax - owner.coordMin);
			}

			// Create the leader direction array
			ArrayPointFloat3 labelLeaders = new ArrayPointFloat3(new Dimensions(labelCount));

			// Each leader rises by yOutset plus level times step factor times the value range. For
			// example, yOutset 10, level 2, step 0.05 and range 0..100 give 10 + 2*0.05*100 = 20.
			// labelFlags2 and labelSides need at least labelCount entries, or elementAt throws.
			for (labelIndex = 0; labelIndex < labelCount; labelIndex++) {
				// Grab level of label
				int labelLevel = ((Integer)labelFlags2.elementAt(labelIndex)).intValue();

				// Calculate leader offset																						
				float labelLeaderOffsetY = (float)(yOutset + (labelLevel * labelLevelStepFactor.getValue().doubleValue()) * (float)(owner.coordMax - owner.coordMin));

				Boolean side = (Boolean)labelSides.elementAt(labelIndex);
				// A false side flips the offset below the point, so 20 becomes -20.
				if (side.booleanValue() == false) {
					labelLeaderOffsetY = -labelLeaderOffsetY; 
				}
				// Create value
				PointFloat3 labelLeaderOffset = new PointFloat3(xOutset, labelLeaderOffsetY, zOutset);						

				// Scale leaders if needed
				if (scaleTextCoords) {
					// Leaders get the same scale as the positions so they stay in the scaled space
					// the text coordinates were moved into.
					owner._labelScaleMatrix.transform(labelLeaderOffset, labelLeaderOffset);
				}

				labelLeaders.setValue(labelIndex, labelLeaderOffset);
			}

			textLayout.setLeaderDirection(labelLeaders, false);
			textLayout.setLeaderStyle(2);

			// Grab and set the font attributes
			textLayout.setFontFamily(fontFamily.getValue());
			textLayout.setFontSize(fontSize.getValue().doubleValue());
			textLayout.setFontStyle((FontStyleEnum)fontStyle.getValue());
			textLayout.setFontWeight((FontWeightEnum)fontWeight.getValue());

			// Grab and set the attribute properties
			textLayout.setTextAutoFlip(textAutoFlip.getValue());
			textLayout.setTextBaselineVector(textBaselineVector.getValue());
			textLayout.setTextColor(textColor.getValue());
			textLayout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum)this.textHorizontalAlignment.getValue());
			textLayout.setTextJustification((TextJustificationEnum)this.textJustification.getValue());
			textLayout.setTextMode((TextModeEnum)this.textMode.getValue());
			textLayout.setBillboardTextSizeMode((BillboardTextSizeModeEnum)this.billboardTextSizeMode.getValue());
			textLayout.setTextRotation(this.textRotation.getValue().doubleValue());
			textLayout.setTextScale(this.textScale.getValue().doubleValue());
			textLayout.setTextUpVector(this.textUpVector.getValue());
			textLayout.setTextVerticalAlignment((TextVerticalAlignmentEnum)this.textVerticalAlignment.getValue());

			// Grab the label filtering setting
			textLayout.setLabelFiltering((LabelFilteringEnum)labelFiltering.getValue());

			// Set data tag
			textLayout.setTextDataTag(dataTag);

			// Determine if swap axes is needed
			AxisOrderEnum axisOrder = owner.getAxisOrder();
			// These are the three orders that exchange exactly one pair of axes.
			boolean swapAxes = (axisOrder == AxisOrderEnum.YXZ || axisOrder == AxisOrderEnum.XZY || axisOrder == AxisOrderEnum.ZYX);

			// Calculate the full transform for labels
			Matrix4x4 fullxform = new Matrix4x4(owner.getAxisMatrix());

			// If scaling text coords
			if (scaleTextCoords) {
				// Include the inverse scale transform as the 3d text will be multiplied by this
				fullxform.multiply(owner._labelInverseScaleMatrix);
			}

			// Push the transform
			context.pushTransform(fullxform);

			// Create the combined pick matrix
			Matrix4x4 fullPickMatrix = new Matrix4x4(owner.getPickMap());

			// Combine the pick matrix with the transform
			fullPickMatrix.multiply(fullxform);

			// Lay out the labels
			textLayout.layoutOnPoints(context, fullPickMatrix, swapAxes, false, allOutside);

			// Pop the transform
			context.popTransform();
		}

		/**
		 * Lays out the label for the point at index and returns the projected background vertices.
		 * labelPositions, labelStrings, labelSides and labelFlags2 must all hold an entry at
		 * index. labelFlags and _labelMatrix are updated as a side effect.
		 */
		private ArrayPointFloat3 buildLabelGeometry(Context context, int index) 
		{
			//  Return early if there are no labels.
			if (labelKey == null)
				return new ArrayPointFloat3(new Dimensions(0));

			int labelIndex = index;
			labelStrings.getNumValues();
			TextLayout textLayout = new TextLayout();
			boolean compensate = false;

			TextModeEnum textModeValue = (TextModeEnum) textMode.getValue();
			BillboardTextSizeModeEnum billboardTextSizeModeValue = (BillboardTextSizeModeEnum) billboardTextSizeMode.getValue();

			//  Compensate for the viewer scale if either 3D text is used or text scaling is done for billboard text.
			boolean compensateForViewerScale = textModeValue == TextModeEnum.THREE_D
									   || (textModeValue == TextModeEnum.BILLBOARD
												 && billboardTextSizeModeValue == BillboardTextSizeModeEnum.TEXT_SCALE);

			// Without compensation, the label matrix is reset and the position is used as given.
			// With compensation, the position is moved by the chart's scale matrix and the label
			// matrix is set to the inverse scale. _labelScaleMatrix must be non-null in that
			// branch.
			if (!compensateForViewerScale) {
				_labelMatrix.resetValue();
				textLayout.addText(new PointFloat3(labelPositions.getValue(index)),labelStrings.getValue(labelIndex));
				compensate = false;
			} else {
				_labelMatrix.setMatrix(LineAreaChart.this._labelInverseScaleMatrix);
				PointFloat3 position = new PointFloat3(labelPositions.getValue(index));
				LineAreaChart.this._labelScaleMatrix.transform(position, position); 
				textLayout.addText(position,labelStrings.getValue(labelIndex));
				compensate = true;
			}
			// labelFlags is rebuilt on every call: bit 1 is always set, 4 for backgrounds, 2 for
			// borders and 8 for leaders. Backgrounds and borders set both the bit and the layout
			// option. Leaders set only the bit.
			labelFlags = 1;
			if (labelProperties.getShowLabelBackgrounds()) 
			{
				textLayout.setBackground(true);
				labelFlags |= 4;
			}
			if (labelProperties.getShowLabelBorders()) 
			{
				textLayout.setBorder(true);
				labelFlags |= 2;
			}

		 if (labelProperties.getShowLabelLeaders())
			 labelFlags |= 8;
		 PointFloat3 labelOffset = labelProperties.getLabelOffset();
		 float xOffset = 0F;
		 float yOffset = 0F;
		 float zOffset = 0F;
		 ArrayPointFloat3 leaderDirections = new ArrayPointFloat3(new Dimensions(1));

		 //  Without a label offset the label sits just off its point along the value axis.  Otherwise the offset
		 //  is scaled per axis; the depth component is dropped for stacked charts.
		 if (labelOffset == null || labelOffset.isZero()) 
		 {
			// With no offset, the label is lifted by one millionth of the coordinate range. A
			// range of 0 to 200 gives 0.0002. A zero range gives no lift at all.
			yOffset = 1e-06F * (float) (LineAreaChart.this.coordMax - LineAreaChart.this.coordMin);
		 }
		 else 
		 {
			double scale;
			// Stacked charts scale the depth component by 0, whatever the offset scale attribute
			// holds.
			if (LineAreaChart.this.stacked)
			   scale = 0;
			else
			   scale = LineAreaChart.this.baseOffset.getValue().doubleValue();
			// Each offset component is measured in units of its own axis: x in cell widths, y in
			// the coordinate range, z in category widths times the offset scale. For example, an
			// offset of (0.5, 0.1, 1) with cell width 2, range 100, category width 4 and scale 0.5
			// gives (1, 10, 2).
			xOffset = labelOffset.getValue(0) * (float) LineAreaChart.this.cellWidth;// x
			yOffset = labelOffset.getValue(1) *(float)( LineAreaChart.this.coordMax - LineAreaChart.this.coordMin );// y
			zOffset = labelOffset.getValue(2) * (float) (LineAreaChart.this.categoryWidth * scale);// z
		 }

		 //  Each label level moves the label further from its point; labels on the other side go the opposite way.
		 float levelOffset = (float) (yOffset + ((Integer) labelFlags2.elementAt(index)).intValue() * labelLevelStepFactor.getValue().doubleValue()
				 * (float) (LineAreaChart.this.coordMax - LineAreaChart.this.coordMin));
		 // A false side entry negates the whole y offset, level steps included, so the label is
		 // placed on the other side of its point. labelSides must hold a Boolean at this index.
		 // setLabelSides(null) leaves it empty, so the sides must be set with one entry per label
		 // before labels are built.
		 if (!((Boolean) labelSides.elementAt(index)).booleanValue())
			levelOffset = -levelOffset;
		 PointFloat3 leaderDirection = new PointFloat3(xOffset, levelOffset, zOffset);

		 //  If we've done position compensation then we need to compensate our leader direction as well.
		 if( compensate )
			LineAreaChart.this._labelScaleMatrix.transform( leaderDirection, leaderDirection );

		 leaderDirections.setValue(0, leaderDirection);
		 textLayout.setLeaderDirection(leaderDirections,false);
		 textLayout.setLeaderStyle(2);
		 textLayout.setFontFamily(fontFamily.getValue());
		 textLayout.setFontSize(fontSize.getValue().doubleValue());
		 textLayout.setFontStyle((FontStyleEnum) fontStyle.getValue());
		 textLayout.setFontWeight((FontWeightEnum) fontWeight.getValue());
		 textLayout.setTextAutoFlip(textAutoFlip.getValue());
		 textLayout.setTextBaselineVector(textBaselineVector.getValue());
		 textLayout.setTextColor(textColor.getValue());
		 textLayout.setTextHorizontalAlignment((TextHorizontalAlignmentEnum) textHorizontalAlignment.getValue());
		 textLayout.setTextJustification((TextJustificationEnum) textJustification.getValue());
		 textLayout.setTextMode((TextModeEnum) textMode.getValue());
		 textLayout.setBillboardTextSizeMode((BillboardTextSizeModeEnum)billboardTextSizeMode.getValue());
		 textLayout.setTextRotation(textRotation.getValue().doubleValue());
		 textLayout.setTextScale(textScale.getValue().doubleValue());
		 textLayout.setTextUpVector(textUpVector.getValue());
		 textLayout.setTextVerticalAlignment((TextVerticalAlignmentEnum)textVerticalAlignment.getValue());
		 textLayout.setLabelFiltering((LabelFilteringEnum) labelFiltering.getValue());
		 textLayout.setTextDataTag(dataTag);
		 AxisOrderEnum axisOrderEnum = LineAreaChart.this.getAxisOrder();
		 // Each of these three orders swaps exactly two of the XYZ axes, which reverses
		 // handedness. The result is passed to the layout as its invert flag.
		 boolean invertIt = (axisOrderEnum == AxisOrderEnum.YXZ || axisOrderEnum == AxisOrderEnum.XZY || axisOrderEnum == AxisOrderEnum.ZYX);

		 Matrix4x4 axisMatrixCopy = new Matrix4x4(LineAreaChart.this.getAxisMatrix());

		 //  If we are scaling the labels then the axis matrix has to cancel the effect of scaling,
		 //  because that was already applied to the position itself.
		 if( compensate )
		   axisMatrixCopy.multiply( LineAreaChart.this._labelInverseScaleMatrix );

		 // The axis transform is pushed only around the layout call and popped straight after, so
		 // the context's transform stack ends as it began.
		 context.pushTransform(axisMatrixCopy);
		 Matrix4x4 transform = new Matrix4x4(LineAreaChart.this.getPickMap());
		 transform.multiply(axisMatrixCopy);
		 textLayout.layoutOnPoints(context,transform,invertIt,false,true);
		 context.popTransform();
		 return textLayout.getProjectedLabelBackgroundVertices();
		}

		//  Looks up the picked index in the pick map for the geometry of this series.  Indices at or above
		//  10000000 are shifted back down by that amount.
		int getPickedIndex2(ISceneNode node, int part, int index)
		{
			// -1 means this series has no index for the pick: either no pick map is held yet or
			// the node belongs to other geometry.
			if (this.pickMap == null)
				return -1;
			// Check for proper geometry to pick from
			if (node != this.geometryNode)
				return -1;    
			// Determine picked index
			int pickedIndex = this.pickMap.getPickedIndex(part, index);
			// For example, 10000005 becomes 5, while 42 is returned unchanged. The literal matches
			// PICK_INDEX_OFFSET but is written out here, so both must change together.
			if ( pickedIndex >= 10000000 )
				pickedIndex -= 10000000;
			return pickedIndex;

		}

		void selectPickedObject(int pickedIndex, ISelectionList selectionList) 
		{
			if (pickMap == null)
				return;
			// Only series with a label key add anything to the selection list.
			if (this.labelKey == null)
				return;
			pickMap.selectObject(pickedIndex, geometryNode, selectionList);
			return;
		}

		// public methods

		/**
		 * Get the text attribute to get the series label value.
		 */    
		public final synchronized AttributeString getText() 
		{
			return labelText;
		}

		/**
		Assign a string which will be used as the text of the label string for
		this series. This sets the value of the text attribute and requests an
		update when it changes.
		*/
		public synchronized void setText(String s) 
		{
			// While the text is unset, null is ignored. Once it is set, an equal string is
			// ignored. Only a change stores the value and asks the chart for an update.
			if (this.labelText.getSourceMode() == AttributeSourceModeEnum.UNSET) 
			{
				if (s == null) 
				{
				return;
				}
			} 
			else
			{
				if (this.labelText.getValue().equals(s)) 
				{
					return;// no change in the label text string - nothing to do
				}
			}
			this.labelText.setValue(s);
			LineAreaChart.this.sendUpdateNeeded();
		}

		/**
		 * Reset the glyph unless it was set by the user.
		 */    
		public synchronized void resetGlyph() 
		{
			// A user-set glyph is kept. Any other source mode goes back to UNSET.
			if (this.glyph.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) 
			{
				this.glyph.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		}

		/**
		 * Gets the current glyph field source.
		 */    
		public final synchronized IFieldSource getGlyph() 
		{
			return this.glyph.getValue();
		}

		/**
		Sets the glyph of this series to the IFieldSource passed as a parameter
		and requests an update when it changes.
		*/
		public final synchronized void setGlyph(IFieldSource ifs) 
		{
			// Compared by identity, so a distinct but equivalent source still counts as a change
			// and requests an update.
			if (getGlyph() == ifs) 
			{
				return;// it is already set to this glyph - nothing to do.
			}
			this.glyph.setValue(ifs);
			LineAreaChart.this.sendUpdateNeeded();
		}

		/**
		 * Set the surface color of this series.
		 */    
		public synchronized void setSurfaceColor(Color color) 
		{
			// A user-set value is never overwritten here. A computed value is stored as CALCULATED
			// so the matching reset can return it to UNSET. The other colour, size, pattern and
			// stipple setters follow the same rule.
			if (this.surfaceColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
			{
				this.surfaceColor.setValue(color, AttributeSourceModeEnum.CALCULATED);
			}
		}

		 /**
		Reset the surface color of this series unless it was set by the user.
		*/    
		public synchronized void resetSurfaceColor() 
		{
			if (this.surfaceColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) 
			{
				this.surfaceColor.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		}

		/**
		 * Set the color of the point glyphs.
		 */    
		public synchronized void setPointColor(Color color) 
		{
			if (this.pointColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) 
			{
				this.pointColor.setValue(color, AttributeSourceModeEnum.CALCULATED);
			}
		}

		/**
		 * Reset the color of the point glyphs unless it was set by the user.
		 */    
		public synchronized void resetPointColor() 
		{
			if (this.pointColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) 
			{
				this.pointColor.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		}

		/**
		Set the size of the point glyphs unless it was set by the user.
		*/
		public synchronized void setPointSize (double size) 
		{
			if (this.pointSize.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) 
			{
				this.pointSize.setValue(new Double(size), AttributeSourceModeEnum.CALCULATED);
			}
		}

		/**
		 * Set the color of the lines.
		 */    
		public synchronized void setLineColor(Color color) 
		{
			if (this.lineColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) 
			{
				this.lineColor.setValue(color, AttributeSourceModeEnum.CALCULATED);
			}
		}

		/**
		 * Reset the color of the lines unless it was set by the user.
		 */    
		public synchronized void resetLineColor() 
		{
			if (this.lineColor.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) 
			{
				this.lineColor.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		}

		/**
		 * Set the pattern to be used to paint the lines.
		 */    
		public synchronized void setLinePatternIndex(int index) 
		{
			if (this.linePatternIndex.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) 
			{
				this.linePatternIndex.setValue(new Integer(index), AttributeSourceModeEnum.CALCULATED);
			}
		}

		/**
		Reset the pattern to be used to draw the lines unless it was set by the user.
		*/    
		public synchronized void resetLinePatternIndex() 
		{
			if (this.linePatternIndex.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) 
			{
				this.linePatternIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		}

		/**
		 * Set the cull face attribute.
		 */ 
		public synchronized void setCullFace(CullFaceEnum value) 
		{
			// Unlike the other setters, this writes even over a user-set value and requests no
			// update.
			this.cullFace.setValue(value);
		}

		/**
		Set the size of the shader point glyphs unless it was set by the user.
		*/
		public synchronized void setGlyphSize(PointFloat3 glyphSize) 
		{
			if (this.glyphSize.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) 
			{
				this.glyphSize.setValue(glyphSize, AttributeSourceModeEnum.CALCULATED);
			}
		}

		// package methods

		// Set the label properties to be shared for this series.
		void applyLabelProperties(LabelProperties parentLabelProperties) 
		{
			this.labelProperties.setParentProperties(parentLabelProperties);
		}

		PointFloat3 getLabelOffset() 
		{
			return this.labelProperties.getLabelOffset();
		}

		public synchronized void setSurfaceStippleIndex(int index) 
		{
			if (this.surfaceStippleIndex.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) 
			{
				this.surfaceStippleIndex.setValue(new Integer(index), AttributeSourceModeEnum.CALCULATED);
			}
		}

		/**
		Reset the pattern to be used to paint this series unless it was set by the user.
		*/
		public synchronized void resetSurfaceStippleIndex() 
		{
			if (this.surfaceStippleIndex.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) 
			{
				this.surfaceStippleIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		}

		public synchronized void setColorArray (Array colors) 
		{
			// Held as an ArrayDouble so that getColorArray can return its native array as a
			// double[].
			this.colorArray = new ArrayDouble(colors);
		}

		/**
		 * Get the current color mapping array for this series, if any.
		 */
		public synchronized double[] getColorArray() 
		{
			// null when no colors have been assigned to this series.
			if (this.colorArray == null) 
			{
				return null;
			}
			return (double[]) this.colorArray.getNativeArray();
		}

		// Stores the arrays without copying them.
		void setPrimaryArray(Array values, NullMask nullMask) 
		{
			this.primaryArray = values;
			this.primaryNullMask = nullMask;
		}

		Array getPrimaryArray() 
		{
			return this.primaryArray;
		}

		NullMask getPrimaryNullMask() 
		{
			return this.primaryNullMask;
		}

		void setSecondaryArray(Array values, NullMask nullMask) 
		{
			this.labelValues = values;
			this.labelNullMask = nullMask;
		}

		Array getSecondaryArray() 
		{
			return  this.labelValues;
		}

		NullMask getSecondaryNullMask() 
		{
			return this.labelNullMask;
		}

		void setTertiaryArray(Array array, NullMask nullMask) 
		{
			this.sizes = array;
			this.sizesNullMask = nullMask;
		}

		Array getTertiaryArray() 
		{
			return  this.sizes;
		}

		NullMask getTertiaryNullMask() 
		{
			return this.sizesNullMask;
		}

		void setLabels(ArrayString values, NullMask nullMask,DataTagEnum tag)
		{
			this.labelStrings = values;
			this.labelNullMask2 = nullMask;
			this.dataTag = tag;
		}

		void setLabelPositions(ArrayPointFloat3 labelPositions) 
		{
			this.labelPositions = labelPositions;
		}

		void setLabelSides(Vector labelSides) 
		{
			// A null argument becomes an empty Vector, so labelSides is never null after this
			// call.
			if (labelSides != null) 
				this.labelSides = labelSides;
			else
				this.labelSides = new Vector();
		}

		// The mask is shared until a writable copy is requested.
		void setMask(NullMask m)
		{
			// A non-null mask is marked as shared, so the first getWritableMask clones it before
			// anything writes to it. A null mask is never marked, so no clone of null is
			// attempted.
			this.mask = m;
			this.dirty = (m != null);
		}

		void setMaskOwned(NullMask m)
		{
			// The series owns this mask, so getWritableMask returns it without cloning.
			this.mask = m;
			this.dirty = false;
		}

		NullMask getWritableMask()
		{
			// The clone happens at most once per setMask, and later calls return the same copy.
			// With no mask, this returns null.
			if (this.dirty) 
			{
				this.mask = (NullMask) this.mask.clone();
			}
			this.dirty = false;
			return this.mask;
		}

		NullMask getMask()
		{
			return this.mask;
		}

		boolean hasMask() 
		{
			return (this.mask != null);
		}
		}

	private class LineAreaChartSVGTemplateInterpreter
		extends ChartSVGTemplateInterpreter
	{
		Hashtable				valuePositions;

		public LineAreaChartSVGTemplateInterpreter(String t)
		{
			super(t);
			valuePositions = null;
		}

		/**
		 * Each pass starts a fresh position table before the base initialisation, so positions
		 * from an earlier pass are dropped. addValuePosition before initialize fails because the
		 * table is still null.
		 */
		public void initialize(IDataArrayCollection ndc)
		{
			valuePositions = new Hashtable();
			super.initialize(ndc);
		}

		/**
		 * The key is "series_value", e.g. series 2, value 5 gives "2_5"; itemX and itemY rebuild
		 * the same key to read it back.
		 */
		public void addValuePosition(int seriesIndex, int valueIndex,
			PointFloat3 position)
		{
			String valueIdKey = (new StringBuffer(Integer.toString(seriesIndex)))
				.append("_")
				.append(Integer.toString(valueIndex))
				.toString();
			valuePositions.put(valueIdKey, new PointFloat3(position));
		}

		protected String getTagArgument(
			String tagName,
			int seriesIndex,
			int valueIndex)
		{
			// The segment between points k and k+1 is named after item k. For point 3,
			// previousLineId is itemId(2)+"Line" and nextLineId is itemId(3)+"Line". A negative
			// value index gets "bad scope".
			if ((tagName.equals("previousLineId")) == true)
			{
				if (valueIndex < 0)
				{
					return "bad scope";
				}

				// The first point has no incoming segment.
				if (valueIndex == 0)
				{
					return "";
				}

				return (
					new StringBuffer().append(super.getTagArgument("itemId", seriesIndex, valueIndex - 1))
						.append("Line").toString());
			}

			if ((tagName.equals("nextLineId")) == true)
			{
				if (valueIndex < 0)
				{
					return "bad scope";
				}

				// The last point has no outgoing segment; pointCount comes from the enclosing
				// chart.
				if (valueIndex == LineAreaChart.this.pointCount - 1)
				{
					return "";
				}

				return (new StringBuffer().append(super.getTagArgument("itemId", seriesIndex, valueIndex)).append("Line").toString());
			}

			if ((tagName.equals("minCoordinate")) == true)
				return Double.toString(LineAreaChart.this.coordMin);

			if ((tagName.equals("maxCoordinate")) == true)
				return Double.toString(LineAreaChart.this.coordMax);

			if ((tagName.equals("itemX")) == true)
			{
				if (valueIndex < 0)
				{
					return "bad scope";
				}

				String valueIdKey =
					(new StringBuffer(Integer.toString(seriesIndex))).append("_")
						.append(Integer.toString(valueIndex))
						.toString();
				// A position never added comes back as null, and the resulting exception sends the
				// tag on to the base class.
				try
				{
					return Float
						.toString(((PointFloat3) valuePositions.get(valueIdKey)).getValue(0));
				}
				catch (Exception e)
				{
					// unknown position: fall back to the default handling
				}
			}
			else if ((tagName.equals("itemY")) == true)
			{
				if (valueIndex < 0)
				{
					return "bad scope";
				}

				String valueIdKey =
					(new StringBuffer(Integer.toString(seriesIndex))).append("_")
						.append(Integer.toString(valueIndex))
						.toString();
				try
				{
					// Component 1 is used for itemY, where itemX uses component 0.
					return Float
						.toString(((PointFloat3) valuePositions.get(valueIdKey)).getValue(1));
				}
				catch (Exception e)
				{
					// unknown position: fall back to the default handling
				}
			}

			return super.getTagArgument(tagName, seriesIndex, valueIndex);
		}

		protected Vector getTagArgumentList(String tagName)
		{
			return super.getTagArgumentList(tagName);
		}

	}

	/**
	 * A growable list of Coord references; moving or copying shares the same Coord objects rather
	 * than duplicating them.
	 */
	public class CoordList
	{
		private Vector				coords;

		public CoordList()
		{
			coords = new Vector();
		}

		public void Clear()
		{
			coords.setSize(0);
		}

		public void addCoord(Coord coord)
		{
			coords.addElement(coord);
		}

		/**
		 * Replaces this list's contents with those of list, then empties list.
		 */
		public void moveCoords(CoordList list)
		{
			int count = list.size();
			coords.setSize(count);

			for (int i = 0; i < count; ++i)
			{
				coords.setElementAt(list.elementAt(i), i);
			}

			list.setSize(0);
		}

		/**
		 * Appends count entries of list starting at roffset; a range past its end throws from
		 * Vector.elementAt.
		 */
		public void copyCoords(CoordList list, int roffset, int count)
		{
			int woffset = coords.size();
			coords.setSize(woffset + count);

			for (int i = 0; i < count; ++i)
			{
				coords.setElementAt(list.elementAt(roffset + i), woffset + i);
			}
		}

		// accessors

		public Coord elementAt(int i)
		{
			return (Coord) coords.elementAt(i);
		}

		public void setElementAt(int i, Coord value)
		{
			coords.setElementAt(value, i);
		}

		public void setSize(int size)
		{
			coords.setSize(size);
		}

		public int size()
		{
			return coords.size();
		}

		/**
		 * Throws on an empty list, as Vector.lastElement does.
		 */
		public Coord Back()
		{
			return (Coord) coords.lastElement();
		}
	}

	/**
	 * One vertex of a line/area outline: category position, upper and lower value, colour, border
	 * flags and whether it came from the data.
	 */
	private class Coord
	{
		private double	cat;
		private double	valHi;
		private double	valLo;
		private double	color;
		private boolean	borderTop;
		private boolean	borderBottom;
		private boolean	original;

		public Coord(
			double cat,
			double valHi,
			double valLo,
			double color,
			boolean borderTop,
			boolean borderBottom,
			boolean original)
		{
			this.cat = cat;
			this.valHi = valHi;
			this.valLo = valLo;
			this.color = color;
			this.borderTop = borderTop;
			this.borderBottom = borderBottom;
			this.original = original;

		}

		public Coord(
			double cat,
			double valHi,
			double valLo,
			double color,
			boolean borderTop,
			boolean borderBottom)
		{
			this(cat, valHi, valLo, color, borderTop, borderBottom, false);
		}

		/**
		 * Shorter constructors default colour to 0.0 and every flag to false.
		 */
		public Coord(double cat, double valHi, double valLo, double color)
		{
			this(cat, valHi, valLo, color, false, false, false);
		}

		public Coord(
			double cat,
			double valHi,
			double valLo,
			double color,
			boolean original)
		{
			this(cat, valHi, valLo, color, false, false, original);
		}

		public Coord(
			double cat,
			double valHi,
			double valLo,
			boolean borderTop,
			boolean borderBottom,
			boolean original)
		{
			this(cat, valHi, valLo, 0.0, borderTop, borderBottom, original);
		}

		public Coord(double cat, double valHi, double valLo, boolean original)
		{
			this(cat, valHi, valLo, 0.0, false, false, original);
		}

		public Coord(double cat, double valHi, double valLo)
		{
			this(cat, valHi, valLo, 0.0, false, false, false);
		}

		/**
		 * Copies every field, including the original flag.
		 */
		public Coord(Coord other)
		{
			this(
				other.getCat(),
				other.getValHi(),
				other.getValLo(),
				other.getColor(),
				other.needsBorderTop(),
				other.needsBorderBottom(),
				other.original());
		}

		public double getCat()
		{
			return cat;
		}

		public double getValHi()
		{
			return valHi;
		}

		public double getValLo()
		{
			return valLo;
		}

		public double getColor()
		{
			return color;
		}

		public void setColor(double c)
		{
			color = c;
		}

		public boolean needsBorderTop()
		{
			return borderTop;
		}

		public boolean needsBorderBottom()
		{
			return borderBottom;
		}

		public boolean original()
		{
			return original;
		}
	}

	/**
	 * Builds one label per non-null point from the series' label template. A null template
	 * returns before any setter runs, so labels set earlier stay as they were. Skipped null
	 * points keep positions, strings and sides aligned with each other, but they can be
	 * shorter than pointCount.
	 */
	private void addSeriesLabels(int seriesIndex, double zOffset)
	{

		LineAreaSeries series=getSeries(seriesIndex);
		series.initLabelArrays();

		String labelTemplate = series.getLabelTemplate();			
		if(labelTemplate == null) return;
		double offsetScale;
		// Stacked series get no depth offset from baseOffset, so their labels stay at zOffset.
		if(stacked == false){
			offsetScale = baseOffset.getValue().doubleValue();
		}
		else{
			offsetScale = 0.0;
		}
		ArrayPointFloat3 labelPositions = new ArrayPointFloat3(new Dimensions(0));
		ArrayString labelStrings = new ArrayString(new Dimensions(0));
		Vector labelSides=new Vector();

		ImageMapAreaParser imageMap = new ImageMapAreaParser(labelTemplate);
		imageMap.loadKeyword("Value", series.getValueIndexAsInt());
		imageMap.setCurrencyFormat(currencyFormat);
		String str;
		IDataArrayCollection dac = field.getNodeDataCollection();
		NullMask nullMask = series.getMask();
		DataTagEnum labelType= DataTagEnum.SIMPLE_TEXT;
		FormattedTextParser ftp;
		for (int point = 0;point < pointCount;++point)
		{
			double xValue = categoryPositions[point];
			// valueArray is laid out series by series, so with pointCount 4, series 2, point 1
			// reads index 2*4+1 = 9.
			double yValue = valueArray[seriesIndex*pointCount+point];
			if(nullMask!=null&&nullMask.getNull(point)==true){continue;}
			// Depth is zOffset plus half the scaled offset; zOffset 1, baseOffset 0.4 and
			// categoryWidth 2 give 1 + 0.5*0.4*2 = 1.4.
			labelPositions.pushBack(new PointFloat3((float)xValue, (float)yValue,(float)(zOffset+0.5*offsetScale*categoryWidth)));
			series.addLabelLevel();
			str=imageMap.getString(seriesIndex,point, dac);
			// The type is raised to FORMATTED_TEXT once any string contains tags and never goes back,
			// so later strings are not parsed again.
			if(labelType==DataTagEnum.SIMPLE_TEXT){
				ftp= new FormattedTextParser(str);
				if(ftp.containsTags())
					labelType=DataTagEnum.FORMATTED_TEXT;
			}
			labelStrings.pushBack(str);

			boolean b;
			// True when the value counts as equal to or above the baseline per
			// ComparePrecision; the side is kept per label in the same order as the positions.
			b=ComparePrecision.reallyIdenticalOrGreater(yValue, baseline, 1.0);	
			labelSides.addElement(new Boolean(b));

		}	
		series.setLabels(labelStrings,nullMask,labelType);
		series.setLabelPositions(labelPositions);
		series.setLabelSides(labelSides);
	}

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	private AttributeBoolean noLeaderLines;

	// The class for mapping from-cell ids to object ids. 
	private class PickMap 
	{
		private Vector cellSetMaps;// Vector of CellSetMap objects

		/**
		 * Empty constructor
		 */
		public PickMap() 
		{
			this.cellSetMaps = new Vector();
		}

		/**
		 * Given a from-cellset id and from-cell id, retrieve the corresponding
		 * object id.
		 * 
		 * @param cellSetId id of from-cellset
		 * @param cellId id of cell in from-cellset
		 * return object id of corresponding object
		 */
		public int getPickedIndex(int cellSetId, int cellId) throws Error 
		{
			// Only the cellset id is checked here, and an id outside the added maps throws Error.
			// The cellset id is the position at which addCellSetMap stored the map.
			if (cellSetId >= 0 && cellSetId < this.cellSetMaps.size())
				return ((CellSetMap) this.cellSetMaps.elementAt(cellSetId)).getObjectIds().getValue(cellId);
			throw new Error("invalid cellset index specified");
		}

		/**
		 * Given an object id, select all cells that map to it and add them to
		 * the given selection list for the given scene node.
		 * 
		 * @param objectId object id to be selected
		 * @param owner component scene node for selection list
		 * @param selectionList selection list to which to add cells
		 */
		public void selectObject(int objectId, ISceneNode owner, ISelectionList selectionList) throws Error
		{
			if (owner == null)
				throw new Error("invalid scene node specified");
			if (selectionList == null)
				throw new Error("invalid selection list specified");

			// Every cell of every cellset is scanned, so the cost grows with the total cell count.
			// Each match is added under its cellset position and cell id, so one object can select
			// cells in several cellsets.
			for (int i = 0; i < this.cellSetMaps.size(); i++) 
			{
				CellSetMap map = (CellSetMap) this.cellSetMaps.elementAt(i);
				ArrayInt objectIds = map.getObjectIds();
				int size = objectIds.getNumValues();

				for (int j = 0; j < size; j++) 
				{
					if (objectId == objectIds.getValue(j)) 
					{
						selectionList.addCell(owner, i, j);
					}
				}
			}
		}

		/**
		 * Add a CellSetMap to the pick map.
		 * 
		 * @param cellSetMap the CellSetMap
		 */
		public void addCellSetMap(CellSetMap cellSetMap) 
		{
			// The order of addition fixes each map's cellset id, as used by getPickedIndex and
			// selectObject.
			this.cellSetMaps.addElement(cellSetMap);
		}
	} // end private class PickMap
}
