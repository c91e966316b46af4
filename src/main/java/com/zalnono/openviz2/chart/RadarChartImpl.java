/*
 * Builds a radar chart as a scene graph. Each axis shows one node-data array of an input field,
 * and each series is a polyline that takes the same sample index from every array. Axes are laid
 * out either as spokes from the origin (circular) or as parallel vertical bars spread across x
 * from -1 to 1. Each sample is placed along its axis by normalizing it between the axis extents or
 * through an attached input axis map. Setters and descriptor edits only mark the axis and series
 * lists dirty and request an update; updateAxes and updateSeries recompute lazily, contextUpdate
 * rebuilds all geometry, and drawComponent then sets text alignment and glyph size.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.PointFloat4;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeField;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextDispatcher;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IDataSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.ConvexPolygonCellSet;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayBase;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.QuadrilateralCellSet;
import com.zalnono.openviz2.fw.field.TriangleCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The four group children added in the constructor are emptied and refilled on every
 * contextUpdate. The Axis and Series objects themselves persist in the axes and series vectors
 * between rebuilds and are re-added as children each time.
 */
public class RadarChartImpl extends ComponentSceneNode implements 
														  IContextDispatched,
														  IChartComponent
{
	private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
	/**
	 * Error codes carried by the ComponentException thrown from validateAxes and contextUpdate: an
	 * axis array index outside the field, a series index past the sample count, node-data arrays
	 * of unequal length, and too few axes for the chart type.
	 */
	static final public int E_INVALID_AXIS_INDEX = 1;
	static final public int E_INVALID_SERIES_INDEX = 2;
	static final public int E_INVALID_INPUT_FIELD = 3;
	static final public int E_INVALID_NUM_AXES = 4;
	/**
	 * Fixed at construction. It selects spoke layout around the origin or parallel vertical axes,
	 * and it decides whether polylines, background quads and tick lines wrap from the last axis
	 * back to the first.
	 */
	private boolean		circular;
	/**
	 * Set at the end of each contextUpdate and cleared by drawComponent, so text alignment is
	 * recomputed on the first draw after a rebuild even when autoLayout is off.
	 */
	private boolean		layoutDirty;
	/**
	 * Set by sendUpdateNeeded and cleared on entry to updateAxes and updateSeries, so each
	 * recomputation runs at most once per update request however many getters call it.
	 */
	private boolean		axesDirty;
	private boolean		seriesDirty;
	private AttributeEnum		textMode;
	private AttributeColor	defaultLineColor;
	/**
	 * Aggregate transform read by updateGlyphSize; its x, y and z scales set how glyphs are
	 * stretched relative to the y scale.
	 */
	private AttributeMatrix4x4 	matrix;
	/**
	 * Inheritable colors set on the series group rather than on the chart, so a user value here
	 * overrides the chart-wide lineColor for every series. Series.updateGeometry checks their
	 * local source mode before applying mapped colors.
	 */
	private AttributeColor	seriesLineColor;
	private AttributeColor	seriesPointColor;
	/**
	 * Inheritable data maps that Series.updateGeometry queries with a series' position in the
	 * series vector to derive its line color, line pattern index and glyph.
	 */
	private AttributeDataMap	seriesColorMap;
	private AttributeDataMap	seriesLinePatternMap;
	private AttributeDataMap	seriesGlyphMap;
	private AttributePointFloat3 glyphSize;
	/**
	 * Axis and Series descriptors in display order. Position in axes sets each spoke's angle or
	 * each bar's x position; position in series is the key passed to the style maps.
	 */
	private Vector		axes;
	private Vector		series;
	private GroupSceneNode	axesNode;
	private GroupSceneNode	seriesNode;
	private GroupSceneNode	tickLinesNode;
	private GroupSceneNode	backgroundNode;

	/**
	 * Input proxy for the field whose node-data arrays supply the axes; with no source or no
	 * field, validateAxes returns false and the chart is left empty.
	 */
	protected FieldSourceProxy _inputField;
	/**
	 * Output axis maps published for other components, set in the constructor to the coordinate
	 * range the axes occupy.
	 */
	private ValueAxisMapSource xAxisMapSource;
	private ValueAxisMapSource yAxisMapSource;

	private static final String releaseVersion = "OV241/40419";

	/**
	 * Chart properties kept as attributes in the attribute list; each setter below writes the
	 * value and calls sendUpdateNeeded, and each getter reads it back.
	 */
	protected AttributeBoolean      _generateAllAxes;
	protected AttributeBoolean      _generateAllSeries;
	protected AttributeBoolean      _normalizeAllAxes;
	protected AttributeBoolean      _generateLines;
	protected AttributeBoolean      _generatePoints;
	protected AttributeBoolean      _generateBackground;
	protected AttributeBoolean      _generateTickMarks;
	protected AttributeBoolean      _generateTickLines;
	protected AttributeBoolean      _generateAxisLabels;
	protected AttributeBoolean      _generateAxisTitles;
	protected AttributeNumber       _axleRadius;
	protected AttributeNumber		_startAngle;
	protected AttributeNumber		_tickMarkLength;
	protected AttributeNumber		_numTickMarks;
	protected AttributeBoolean		_autoLayout;

	/**
	 * Creates the four group children, attaches style attributes, registers every property with
	 * its default, wires the input proxy and both output maps, then installs the dispatcher.
	 * Defaults: lines, tick marks, axis labels and titles on; points, background and tick lines
	 * off; 5 tick marks of length 0.02; axle radius and start angle 0.
	 */
	public RadarChartImpl(String name, boolean circular)
	{
		super(name);
		this.circular		= circular;
		this.axesDirty		= false;
		this.seriesDirty	= false;
		this.axes			= new Vector();
		this.series			= new Vector();

		// Children are added in a fixed order: background, series, axes, tick lines. contextUpdate
		// empties each group but never removes or reorders the groups themselves.
		backgroundNode = new GroupSceneNode();
		addChild(backgroundNode);
		seriesNode = new GroupSceneNode();
		addChild(seriesNode);			
		axesNode = new GroupSceneNode();
		addChild(axesNode);
		tickLinesNode = new GroupSceneNode();
		addChild(tickLinesNode);

		// These three attributes live on the series group, so they are inherited by every Series
		// node placed below it.
		this.seriesLineColor =
			new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE);
		this.seriesNode.getAttributeList().addAttribute(this.seriesLineColor);
		this.seriesPointColor =
			new AttributeColor("pointColor", AttributeBehaviorModeEnum.INHERITABLE);
		this.seriesNode.getAttributeList().addAttribute(this.seriesPointColor);
		this.glyphSize =
			new AttributePointFloat3("glyphSize", AttributeBehaviorModeEnum.INHERITABLE);
		seriesNode.getAttributeList().addAttribute(this.glyphSize);

		AttributeList attrList = getAttributeList();

		this._generateAllAxes =
			new AttributeBoolean("generateAllAxes",
								 new Boolean(false));
		attrList.addAttribute(this._generateAllAxes);
		this._generateAllSeries = 
			new AttributeBoolean("generateAllSeries",
								 new Boolean(false));
		attrList.addAttribute(this._generateAllSeries);
		this._normalizeAllAxes = 
			new AttributeBoolean("normalizeAllAxes",
								 new Boolean(false));
		attrList.addAttribute(this._normalizeAllAxes);
		this._generateLines = 
			new AttributeBoolean("generateLines",
								 new Boolean(true));
		attrList.addAttribute(this._generateLines);
		this._generatePoints = 
			new AttributeBoolean("generatePoints",
								 new Boolean(false));
		attrList.addAttribute(this._generatePoints);
		this._generateBackground = 
			new AttributeBoolean("generateBackground",
								 new Boolean(false));
		attrList.addAttribute(this._generateBackground);
		this._generateTickMarks = 
			new AttributeBoolean("generateTickMarks",
								 new Boolean(true));
		attrList.addAttribute(this._generateTickMarks);
		this._generateTickLines = 
			new AttributeBoolean("generateTickLines",
								 new Boolean(false));
		attrList.addAttribute(this._generateTickLines);
		this._generateAxisLabels = 
			new AttributeBoolean("generateAxisLabels",
								 new Boolean(true));
		attrList.addAttribute(this._generateAxisLabels);
		this._generateAxisTitles = 
			new AttributeBoolean("generateAxisTitles",
								 new Boolean(true));
		attrList.addAttribute(this._generateAxisTitles);
		this._axleRadius = 
			new AttributeNumber("axleRadius",
								 new Double(0.0));
		attrList.addAttribute(this._axleRadius);
		this._startAngle = 
			new AttributeNumber("startAngle",
								 new Double(0.0));
		attrList.addAttribute(this._startAngle);
		this._tickMarkLength =
			new AttributeNumber("tickMarkLength",
								 new Double(0.02));
		attrList.addAttribute(this._tickMarkLength);
		this._numTickMarks =
			new AttributeNumber("numTickMarks",
								 new Integer(5));
		attrList.addAttribute(this._numTickMarks);
		this._autoLayout = 
			new AttributeBoolean("autoLayout", 
							     new Boolean(false));
		attrList.addAttribute(this._autoLayout);

		this.matrix =
			new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.BINARY_OPERATION);
		getAttributeList().addAttribute(this.matrix);
		this.textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
		attrList.addAttribute(this.textMode);
		// Same name as the series-group lineColor. Series.updateGeometry treats a user value on
		// either one as a reason not to apply a mapped line color.
		this.defaultLineColor = 
			new AttributeColor("lineColor", AttributeBehaviorModeEnum.INHERITABLE);
		attrList.addAttribute(this.defaultLineColor);
		this.seriesColorMap = 
			new AttributeDataMap("seriesDefaultColorMap", AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute(this.seriesColorMap);
		this.seriesLinePatternMap = 
			new AttributeDataMap("seriesDefaultLinePatternMap", AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute(this.seriesLinePatternMap);
		this.seriesGlyphMap = 
			new AttributeDataMap("seriesDefaultGlyphMap", AttributeBehaviorModeEnum.INHERITABLE, true);
		attrList.addAttribute(this.seriesGlyphMap);

		// Registered as an input source; setInputField and connectInputField both act on this
		// proxy.
		this._inputField = new FieldSourceProxy(this,
												"inputField");
		this._addInputDataSource(this._inputField);

		this.xAxisMapSource = new ValueAxisMapSource(this);
		this._addOutputDataSource(this.xAxisMapSource);
		this.yAxisMapSource = new ValueAxisMapSource(this);
		this._addOutputDataSource(this.yAxisMapSource);
		// Both maps send [-1, 1] to the same coordinates. Circular spokes have unit length from
		// the origin, so every spoke end lies inside that square.
		if (this.circular)
		{
			float[] extents = { -1.0f, 1.0f };
			ArrayFloat mapExtents = new ArrayFloat(extents);
			this.xAxisMapSource.setAxisMap(new LinearAxisMapImpl(mapExtents,
																   mapExtents,
																   null));
			this.yAxisMapSource.setAxisMap(new LinearAxisMapImpl(mapExtents,
																   mapExtents,
																   null));
		}
		else
		{
			// Parallel axes are spread with x from -1 to 1 and run from y -0.2 to 0.2, matching
			// the layout in updateAxes, so the y map covers only that band.
			float[] mapExtents = { -1.0f, 1.0f };
			ArrayFloat xExtents = new ArrayFloat(mapExtents);
			this.xAxisMapSource.setAxisMap(new LinearAxisMapImpl(xExtents,
																   xExtents,
																   null));

 			float[] yLimits = { -0.2f, 0.2f };
			ArrayFloat mapLimits = new ArrayFloat(yLimits);
			this.yAxisMapSource.setAxisMap(new LinearAxisMapImpl(mapLimits,
																   mapLimits,
																   null));
		}

		// Route context updates and drawing through a context dispatcher
		_setDispatcher(new ContextDispatcher(this));
	}

	/**
	 * The field is read through this proxy by updateAxes, updateSeries and validateAxes each time
	 * they run.
	 */
	public synchronized void setInputField(IFieldSource inputField)
	{
		this._inputField.setSource(inputField);
	}
	public synchronized void connectInputField(IFieldSource inputField)
	{
		this._inputField.connect(inputField);
	}
	public synchronized String getReleaseInfo()
	{
		return releaseVersion;
	}
	public synchronized IAttributeSceneNode getAxesSceneNode()
	{
		return this.axesNode;
	}
	public synchronized IAttributeSceneNode getSeriesSceneNode()
	{
		return this.seriesNode;
	}
	public synchronized IAttributeSceneNode getTickLinesSceneNode()
	{
		return this.tickLinesNode;
	}
	public synchronized IAttributeSceneNode getBackgroundSceneNode()
	{
		return this.backgroundNode;
	}
	/**
	 * Returns the x map set in the constructor; no code in this class changes it afterward.
	 */
	public synchronized AxisMapSource getOutputXAxisMap()
	{
		return this.xAxisMapSource;
	}
	
	public synchronized AxisMapSource getOutputYAxisMap()
	{
		return this.yAxisMapSource;
	}

	/**
	 * Turning this on makes updateAxes rebuild the axis list from the input field on the next
	 * update. While it is on, newAxis, newAxisLabeled, removeAxis and freeAllAxes throw
	 * IllegalStateException.
	 */
	public synchronized void setGenerateAllAxes(boolean flag)
	{
		this._generateAllAxes.setValue(new Boolean(flag));
		sendUpdateNeeded();
	}

	public synchronized boolean getGenerateAllAxes()
	{
		return this._generateAllAxes.getValue();
	}

	/**
	 * Turning this on makes updateSeries size the series list from the field's first array. While
	 * it is on, newSeries, removeSeries and freeAllSeries throw IllegalStateException.
	 */
	public synchronized void  setGenerateAllSeries(boolean flag)
	{
		this._generateAllSeries.setValue(new Boolean(flag));
		sendUpdateNeeded();
	}

	public synchronized boolean getGenerateAllSeries() 
	{
		return this._generateAllSeries.getValue();
	}

	/**
	 * When on, validateAxes replaces the extents of every double-valued axis with the overall min
	 * and max across them, so all such axes share one scale.
	 */
	public synchronized void setNormalizeAllAxes(boolean flag)
	{
		this._normalizeAllAxes.setValue(new Boolean(flag));
		sendUpdateNeeded();
	}

	public synchronized boolean getNormalizeAllAxes()
	{
		return this._normalizeAllAxes.getValue();
	}

	public synchronized void setShowLines(boolean flag)
	{
		this._generateLines.setValue(new Boolean(flag));
		sendUpdateNeeded();
	}
	public synchronized boolean getShowLines()
	{
		return this._generateLines.getValue();
	}
	public synchronized void setShowPoints(boolean flag)
	{
		this._generatePoints.setValue(new Boolean(flag));
		sendUpdateNeeded();
	}
	public synchronized boolean getShowPoints()
	{
		return this._generatePoints.getValue();
	}
	public synchronized void setShowBackground(boolean flag)
	{
		this._generateBackground.setValue(new Boolean(flag));
		sendUpdateNeeded();
	}
	public synchronized boolean getShowBackground()
	{
		return this._generateBackground.getValue();
	}
	public synchronized void setShowTickMarks(boolean flag)
	{
		this._generateTickMarks.setValue(new Boolean(flag));
		sendUpdateNeeded();
	}
	public synchronized boolean getShowTickMarks()
	{
		return this._generateTickMarks.getValue();
	}
	public synchronized void setShowTickLines(boolean flag)
	{
		this._generateTickLines.setValue(new Boolean(flag));
		sendUpdateNeeded();
	}
	public synchronized boolean getShowTickLines()
	{
		return this._generateTickLines.getValue();
	}
	public synchronized void setShowAxisLabels(boolean flag)
	{
		this._generateAxisLabels.setValue(new Boolean(flag));
		sendUpdateNeeded();
	}
	public synchronized boolean getShowAxisLabels()
	{
		return this._generateAxisLabels.getValue();
	}
	public synchronized void setShowAxisTitles(boolean flag)
	{
		this._generateAxisTitles.setValue(new Boolean(flag));
		sendUpdateNeeded();
	}
	public synchronized boolean getShowAxisTitles()
	{
		return this._generateAxisTitles.getValue();
	}
	/**
	 * Negative radius is rejected. Zero draws each axle as a single line; anything larger draws an
	 * eight-sided tube with an arrowhead.
	 */
	public synchronized void setAxleRadius(double radius)
	{
		if (radius < 0.0)
			throw new IllegalArgumentException("Radius can not be less than 0");
		this._axleRadius.setValue(new Double(radius));
		sendUpdateNeeded();
	}
	public synchronized double getAxleRadius()
	{
		return this._axleRadius.getValue().doubleValue();
	}
	/**
	 * Used as radians by updateAxes, which adds it to every spoke's angle; only the circular
	 * layout reads it.
	 */
	public synchronized void setStartAngle(double angle)
	{
		this._startAngle.setValue(new Double(angle));
		sendUpdateNeeded();
	}
	public synchronized double getStartAngle()
	{
		return this._startAngle.getValue().doubleValue();
	}
	/**
	 * The length is in the axis's local unit frame, where the axle spans x from 0 to 1, so it
	 * scales with the axle. Label offsets use 1.05 times this value.
	 */
	public synchronized void setTickMarkLength(double length)
	{
		if ((length < 0.0) || (length > 1.0))
			throw new IllegalArgumentException("The value for tick mark length must be >= 0 and <= 1");
		this._tickMarkLength.setValue(new Double(length));
		sendUpdateNeeded();
	}
	public synchronized double getTickMarkLength()
	{
		return this._tickMarkLength.getValue().doubleValue();
	}
	/**
	 * Bounded to 0..100. The count feeds createTickMarkGeometry, createTickLine and getTickPoint;
	 * both geometry builders size their point arrays to twice this value.
	 */
	public synchronized void setNumTickMarks(int num)
	{
		if ((num < 0) || (num > 100))
			throw new IllegalArgumentException("The number of tick marks must be >= 0 and <= 100");
		this._numTickMarks.setValue(new Integer(num));
		sendUpdateNeeded();
	}
	public synchronized int getNumTickMarks()
	{
		return this._numTickMarks.getValue().intValue();
	}
	/**
	 * When on, drawComponent recomputes label and title alignment on every draw rather than only
	 * after a rebuild.
	 */
	public synchronized void setAutoLayout(boolean flag)
	{
		this._autoLayout.setValue(new Boolean(flag));
		sendUpdateNeeded();
	}
	public synchronized boolean getAutoLayout()
	{
		return this._autoLayout.getValue();
	}
	/**
	 * sendUpdateNeeded runs before updateAxes so the dirty flag is set and the new axis gets its
	 * start, end and angle at once. Array indices beyond the field are only caught later, by
	 * validateAxes.
	 */
	public synchronized IRadarChartAxis newAxis(int field_index)
	{
		if (getGenerateAllAxes())
			throw new IllegalStateException("Unable to modify axis descriptors when GenerateAllAxes is enabled");
		if (field_index < 0)
			throw new IllegalArgumentException("The axis index must be >= 0");

		Axis axis = new Axis(this, field_index);
		this.axes.addElement(axis);
		sendUpdateNeeded();
		updateAxes();
		return axis;
	}
	/**
	 * Same as newAxis but with a title, which createTitleGeometry draws past the axle tip when
	 * axis titles are shown.
	 */
	public synchronized IRadarChartAxis newAxisLabeled(int field_index,
													   String title)
	{
		if (getGenerateAllAxes())
			throw new IllegalStateException("Unable to modify axis descriptors when GenerateAllAxes is enabled");
		if (field_index < 0)
			throw new IllegalArgumentException("The axis index must be >= 0");

		Axis axis = new Axis(this, field_index, title);
		this.axes.addElement(axis);
		sendUpdateNeeded();
		updateAxes();
		return axis;
	}

	/**
	 * Runs updateAxes first so that in generate-all mode the count reflects the current field.
	 */
	public synchronized int getNumAxes()
	{
		updateAxes();
		return this.axes.size();
	}
	public synchronized IRadarChartAxis getAxis(int index)
	{
		updateAxes();
		if ((index >= 0) && (index < this.axes.size()))
			return (IRadarChartAxis) this.axes.elementAt(index);
		throw new IllegalArgumentException("The specified axis descriptor does not exist");
	}
	/**
	 * Removes the axis by identity through getAxis, which also runs any pending updateAxes. Later
	 * axes move up one place, so their angles or x positions change on the next layout.
	 */
	public synchronized void removeAxis(int index)
	{
		if (getGenerateAllAxes())
			throw new IllegalStateException("Unable to modify axis descriptors when GenerateAllAxes is enabled");
		if ((index >= 0) && (index < this.axes.size()))
		{
			this.axes.removeElement(getAxis(index));
			sendUpdateNeeded();
			return;
		}
		throw new IllegalArgumentException("The specified axis descriptor does not exist");
	}
	public synchronized void freeAllAxes()
	{
		if (getGenerateAllAxes())
			throw new IllegalStateException("Unable to modify axis descriptors when GenerateAllAxes is enabled");
		this.axes.removeAllElements();
		sendUpdateNeeded();
	}
	/**
	 * The new series gets its position in the vector as seriesIndex, the key for the style maps.
	 * field_component_index becomes the sample index it reads from every axis.
	 */
	public synchronized IRadarChartSeries newSeries(int field_component_index)
	{
		if (getGenerateAllSeries())
			throw new IllegalStateException("Unable to modify series descriptors when GenerateAllSeries is enabled");
		if (field_component_index < 0)
			throw new IllegalArgumentException("The axis index must be >= 0");

		Series series = new Series(this.series.size(), field_component_index);
		this.series.addElement(series);
		sendUpdateNeeded();
		return series;
	}
	public synchronized int getNumSeries()
	{
		updateSeries();
		return this.series.size();
	}
	public synchronized IRadarChartSeries getSeries(int index)
	{
		updateSeries();
		if ((index >= 0) && (index < this.series.size()))
			return (IRadarChartSeries) this.series.elementAt(index);
		throw new IllegalArgumentException("The specified series descriptor does not exist");
	}
	/**
	 * After removal the loop renumbers seriesIndex to match positions, so later series move to the
	 * next style entry. Removing series 1 of three makes the former series 2 use index 1.
	 */
	public synchronized void removeSeries(int index)
	{
		if (getGenerateAllSeries())
			throw new IllegalStateException("Unable to modify series descriptors when GenerateAllSeries is enabled");
		if ((index >= 0) && (index < this.series.size()))
		{
			this.series.removeElement(getSeries(index));
			for (int i = 0; i < this.series.size(); i++)
				((Series) this.series.elementAt(i)).seriesIndex = i;
			sendUpdateNeeded();
			return;
		}
		throw new IllegalArgumentException("The specified series descriptor does not exist");
	}
	public synchronized void freeAllSeries()
	{
		if (getGenerateAllSeries())
			throw new IllegalStateException("Unable to modify series descriptors when GenerateAllSeries is enabled");
		this.series.removeAllElements();
		sendUpdateNeeded();
	}

	/**
	 * Returns positions in the series vector, not array indices, of series whose value on the
	 * given axis normalizes into [min, max]. validateAxes loads the data; its ComponentException,
	 * or a missing input field, becomes IllegalStateException. With extents 0 to 10, min 0.25 and
	 * max 0.75, a value of 5 gives 0.5 and is kept.
	 */
	public synchronized ArrayInt selectSeries(int index, double min, double max)
	{
		updateAxes();
		updateSeries();
		try
		{
			if (!validateAxes())
			{
				throw new IllegalStateException("No input field");
			}
		}
		catch (ComponentException e1)
		{
			throw new IllegalStateException(e1.getMessage());
		}
		if ((index >= 0) && (index < this.axes.size()))
		{
			Axis axis = (Axis) this.axes.elementAt(index);
			ArrayInt result = new ArrayInt(new Dimensions(0));

			for (int i = 0; i < this.series.size(); i++)
			{
				Series series = (Series) this.series.elementAt(i);
				// Series with no sample here are skipped, including the -1 that generate-all mode
				// gives to surplus series.
				if ((series.getArrayIndex() < 0) || (series.getArrayIndex() >= Axis.getValueCount(axis)))
					continue;
				float ndcValue = Axis.getNormalizedValue(axis, series.getArrayIndex());
				// -1 is the marker getNormalizedValue returns for missing or unmappable values, so
				// it is excluded even when min is below it.
				if ((ndcValue != -1.0f) && (ndcValue >= min) && (ndcValue <= max))
					result.pushBack(i);
			}
			return result;
		}
		throw new IllegalArgumentException("The specified axis descriptor does not exist");
	}
	/**
	 * Marks both descriptor lists dirty before passing the request to the base class, so any
	 * descriptor or property change forces updateAxes and updateSeries to recompute.
	 */
	public synchronized void sendUpdateNeeded()
	{
		this.axesDirty = true;
		this.seriesDirty = true;
		super.sendUpdateNeeded();
	}
	/**
	 * These hooks do nothing in this chart.
	 */
	public synchronized void updateCategoryAxisMap()
	{
	}
	public synchronized void updateValueAxisMap()
	{
	}
	public synchronized void updateSeriesAxisMap()
	{
	}
	/**
	 * Runs at draw time after contextUpdate. Alignment depends on the camera, so it is redone
	 * every draw with autoLayout and otherwise once after each rebuild; glyph size is refreshed on
	 * every draw.
	 */
	public synchronized void drawComponent(Context inContext)
	{
		if (getAutoLayout() || this.layoutDirty)
		{
			updateTextAlignment(inContext);
		}
		updateGlyphSize();

		this.layoutDirty = false;
	}
	/**
	 * Rebuilds all geometry. It empties per-axis nodes, series fields and the four groups, brings
	 * descriptors up to date, and loads data through validateAxes. Then it adds the axes, the
	 * optional background quads, one polyline per series that has a sample, and the optional tick
	 * lines.
	 */
	public synchronized void contextUpdate(Context inContext)
	{
		for (Enumeration axisEnum = this.axes.elements(); axisEnum.hasMoreElements();)
			Axis.clearGeometry((Axis) axisEnum.nextElement());
		for (Enumeration seriesEnum = this.series.elements(); seriesEnum.hasMoreElements();)
			Series.clearFields((Series) seriesEnum.nextElement());

		this.axesNode.removeAllChildren();
		this.seriesNode.removeAllChildren();
		this.tickLinesNode.removeAllChildren();
		this.backgroundNode.removeAllChildren();

		updateAxes();
		updateSeries();

		// With no input source or field the chart stays empty and no error is raised.
		if (!validateAxes())
			return;
		// This check runs after validateAxes, so an empty axis list passes validation and fails
		// here. Two axes are enough for the parallel layout; a circular layout needs three.
		if ((this.axes.size() < 2) ||
			(this.circular && (this.axes.size() < 3)))
			throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_NUM_AXES, "The number of axes specified is not enough for this chart type");

		for (Enumeration axisEnum = this.axes.elements(); axisEnum.hasMoreElements();)
		{
			Axis axis = (Axis) axisEnum.nextElement();
			Axis.addGeometry(axis);
			this.axesNode.addChild(axis);
		}

		// Background quads join each pair of adjacent axes, going from start to end of one and
		// then from end to start of the next. In a circular chart both starts are the origin, so
		// each quad is a wedge. In a circular chart a final quad joins the last axis back to the
		// first.
		if (getShowBackground())
		{
			Axis firstAxis;
			Axis prevAxis;
			Axis nextAxis;

			Enumeration axisEnum = axes.elements();
			firstAxis = prevAxis = (Axis) axisEnum.nextElement();
			while (axisEnum.hasMoreElements())
			{
				nextAxis = (Axis) axisEnum.nextElement();

				ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(4));
				points.setValue(0, prevAxis.getStart());
				points.setValue(1, prevAxis.getEnd());
				points.setValue(2, nextAxis.getEnd());
				points.setValue(3, nextAxis.getStart());

				UnstructuredField field = new UnstructuredField(points);
				QuadrilateralCellSet cells = new QuadrilateralCellSet(1);

				field.addCellSet(cells);
				this.backgroundNode.addChild(new GeometrySceneNode(field));
				prevAxis = nextAxis;
			}

			if (this.circular)
			{
				nextAxis = firstAxis;

				ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(4));
				points.setValue(0, prevAxis.getStart());
				points.setValue(1, prevAxis.getEnd());
				points.setValue(2, nextAxis.getEnd());
				points.setValue(3, nextAxis.getStart());

				UnstructuredField field = new UnstructuredField(points);
				QuadrilateralCellSet cells = new QuadrilateralCellSet(1);

				field.addCellSet(cells);
				this.backgroundNode.addChild(new GeometrySceneNode(field));
			}
		}

		// Once validateAxes has passed, all axes hold the same number of values, so the first axis
		// gives the sample count.
		int numSamples = Axis.getValueCount((Axis) this.axes.elementAt(0));

		for (Enumeration seriesEnum = this.series.elements(); seriesEnum.hasMoreElements();)
		{
			Series series = (Series) seriesEnum.nextElement();
			int seriesIndex = series.getArrayIndex();
			// Negative indices are allowed and mean the series has no sample; only indices past
			// the end are an error.
			if (seriesIndex >= numSamples)
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_SERIES_INDEX, "One of the series indices is not valid for the current input field");

			if (seriesIndex >= 0)
			{
				// Points are collected only where an axis has a value. lineIndices lists point
				// indices in order, and vertexCounts records the running index count at each
				// break. For four parallel axes where only the third lacks a value: indices
				// [0,1,2], vertexCounts [0,2,3].
				ArrayPointFloat3 lineValues = new ArrayPointFloat3(new Dimensions(0));
				ArrayInt lineIndices = new ArrayInt(new Dimensions(0));
				ArrayInt vertexCounts = new ArrayInt(new Dimensions(0));
				boolean working = false;

				vertexCounts.pushBack(lineIndices.getNumValues());
				for (int j = 0; j < this.axes.size(); j++)
				{
					PointFloat3 point = Axis.getValuePoint((Axis) this.axes.elementAt(j), seriesIndex);
					if (point != null)
					{
						if (!working)
						{
							working = true;
						}
						lineIndices.pushBack(lineValues.getNumValues());
						lineValues.pushBack(point);
					}
					else
					{
						if (working)
						{
							vertexCounts.pushBack(lineIndices.getNumValues());
							working = false;
						}
					}
				}
				// A circular chart appends the first axis's point again so the outline returns to
				// its start. If that point is missing, an open run is ended instead.
				if (this.circular)
				{
					PointFloat3 point = Axis.getValuePoint((Axis) this.axes.elementAt(0), seriesIndex);
					if (point != null)
					{
						if (!working)
						{
							vertexCounts.pushBack(lineIndices.getNumValues());
							working = true;
						}
						lineIndices.pushBack(lineValues.getNumValues());
						lineValues.pushBack(point);
					}
					else
					{
						if (working)
						{
							vertexCounts.pushBack(lineIndices.getNumValues());
							working = false;
						}
					}
				}
				vertexCounts.pushBack(lineIndices.getNumValues());

				// A series with no value on any axis is not added to the series group.
				if (lineValues.getNumValues() > 0)
				{
					Series.updateGeometry(series, lineValues, lineIndices, vertexCounts,
										  getShowLines(), getShowPoints());
					this.seriesNode.addChild(series);
				}
			}
		}

		// Each tick line joins the matching tick positions on neighbouring axes, one segment per
		// tick. The circular case adds the segment from the last axis back to the first.
		if (getShowTickLines())
		{
			Axis prevAxis, nextAxis, firstAxis;

			Enumeration axisEnum = this.axes.elements();
			firstAxis = prevAxis = (Axis) axisEnum.nextElement();

			while (axisEnum.hasMoreElements())
			{
				nextAxis = (Axis) axisEnum.nextElement();
				GeometrySceneNode lineNode = createTickLine(prevAxis, nextAxis);

				this.tickLinesNode.addChild(lineNode);
				prevAxis = nextAxis;
			}
			if (this.circular)
			{
				nextAxis = firstAxis;
				GeometrySceneNode lineNode = createTickLine(prevAxis, nextAxis);

				this.tickLinesNode.addChild(lineNode);
			}
		}
		// Signals the next drawComponent that the axes were rebuilt and their text needs
		// alignment.
		this.layoutDirty = true;
	}

	// Compute the title and label alignments of each axis from the current view
	private void updateTextAlignment(Context inContext)
	{
		// Use information from the camera to align text based on
		// the view direction.
		IReadOnlyCamera  camera = inContext.getCamera();
		// Each axis's local frame is pushed through its axle matrix, the view, the projection and
		// an aspect-ratio scale. The screen directions of local x (along the axle) and local y
		// (across it, where labels are offset) then select the alignments.
		Matrix4x4        view   = camera.getViewTransform();
		Matrix4x4		 proj   = camera.getProjection();

		Viewport viewport = inContext.getViewport();

		// Without a viewport nothing is aligned. drawComponent still clears layoutDirty afterward,
		// so alignment waits for the next rebuild unless autoLayout is on.
		if (viewport == null)
			return;

		// We need to scale the screen coordinates
		Matrix4x4 aspectRatioScale = Matrix4x4.createScale(viewport.getAspectRatio(), 1.0, 1.0);

		for (Enumeration axisEnum = this.axes.elements(); axisEnum.hasMoreElements();)
		{
			Axis axis = (Axis) axisEnum.nextElement();
			Matrix4x4 matrix = new Matrix4x4(Axis.getMatrix(axis));

			// The premultiplication order applies the axle matrix first, then view, then
			// projection, then the aspect scale.
			matrix.premultiply(view);
			matrix.premultiply(proj);
			matrix.premultiply(aspectRatioScale);

			PointFloat3 origin    = new PointFloat3(0.0f, 0.0f, 0.0f);
			PointFloat3 xAxisPoint = new PointFloat3(1.0f, 0.0f, 0.0f);
			PointFloat3 yAxisPoint = new PointFloat3(0.0f, 1.0f, 0.0f);

			PointFloat3 xZVector = PointFloat3.crossProduct(new PointFloat3(0.0f, 0.0f, 1.0f), xAxisPoint);
			PointFloat3 yZVector = PointFloat3.crossProduct(new PointFloat3(0.0f, 0.0f, 1.0f), yAxisPoint);

			PointFloat4 originTransformed   = new PointFloat4(origin);
			PointFloat4 xAxisTransformed    = new PointFloat4(xAxisPoint);
			PointFloat4 yAxisTransformed    = new PointFloat4(yAxisPoint);
			PointFloat4 xZVectorTransformed = new PointFloat4(xZVector);
			PointFloat4 yZVectorTransformed = new PointFloat4(yZVector);

			matrix.transform(originTransformed, originTransformed);
			matrix.transform(xAxisTransformed, xAxisTransformed);
			matrix.transform(yAxisTransformed, yAxisTransformed);
			matrix.transform(xZVectorTransformed, xZVectorTransformed);
			matrix.transform(yZVectorTransformed, yZVectorTransformed);

			PointFloat3 originScreen    = new PointFloat3(originTransformed.project());
			PointFloat3 xAxisScreen     = new PointFloat3(xAxisTransformed.project());
			PointFloat3 yAxisScreen     = new PointFloat3(yAxisTransformed.project());
			PointFloat3 xViewUpVector   = new PointFloat3(xZVectorTransformed.project());
			PointFloat3 yViewUpVector   = new PointFloat3(yZVectorTransformed.project());

			PointFloat3 xDirection      = PointFloat3.subtract(xAxisScreen, originScreen);
			xViewUpVector.subtract(originScreen);
			PointFloat3 yDirection      = PointFloat3.subtract(yAxisScreen, originScreen);
			yViewUpVector.subtract(originScreen);

			// Only billboard text is realigned; in other text modes the alignment attributes keep
			// their previous values.
			if ((TextModeEnum)this.textMode.getValue() == TextModeEnum.BILLBOARD)
			{
				xDirection.normalize();
				yDirection.normalize();

				// A threshold of 0.4 on the normalized screen direction picks the side. An axle
				// pointing mostly left, say x = -0.9, gets a right-aligned title; a near-vertical
				// axle, with |x| below 0.4, gets a centered one.
				if (Math.abs(xDirection.getValue(0)) < 0.4)
				{
					// centered
					Axis.setTitleHorizontalAlignment(axis, TextHorizontalAlignmentEnum.CENTER);
				}
				else if (xDirection.getValue(0) < 0.0)
				{
					// right aligned
					Axis.setTitleHorizontalAlignment(axis, TextHorizontalAlignmentEnum.RIGHT);
				}
				else
				{
					// left aligned
					Axis.setTitleHorizontalAlignment(axis, TextHorizontalAlignmentEnum.LEFT);
				}

				// Same rule on the vertical component. An axle pointing down (y below -0.4) gets
				// top alignment, one pointing up gets bottom alignment, and one between them gets
				// middle.
				if (Math.abs(xDirection.getValue(1)) < 0.4)
				{
					// centered
					Axis.setTitleVerticalAlignment(axis, TextVerticalAlignmentEnum.MIDDLE);
				}
				else if (xDirection.getValue(1) < 0.0)
				{
					// top aligned
					Axis.setTitleVerticalAlignment(axis, TextVerticalAlignmentEnum.TOP);
				}
				else
				{
					// bottom aligned
					Axis.setTitleVerticalAlignment(axis, TextVerticalAlignmentEnum.BOTTOM);
				}

				// Labels use the screen direction of local y, the side on which
				// createLabelGeometry offsets them, with the same thresholds.
				if (Math.abs(yDirection.getValue(0)) < 0.4)
				{
					// centered
					Axis.setLabelHorizontalAlignment(axis, TextHorizontalAlignmentEnum.CENTER);
				}
				else if (yDirection.getValue(0) < 0.0)
				{
					// right aligned
					Axis.setLabelHorizontalAlignment(axis, TextHorizontalAlignmentEnum.RIGHT);
				}
				else
				{
					// left aligned
					Axis.setLabelHorizontalAlignment(axis, TextHorizontalAlignmentEnum.LEFT);
				}

				if (Math.abs(yDirection.getValue(1)) < 0.4)
				{
					// centered
					Axis.setLabelVerticalAlignment(axis, TextVerticalAlignmentEnum.MIDDLE);
				}
				else if (yDirection.getValue(1) < 0.0)
				{
					// top aligned
					Axis.setLabelVerticalAlignment(axis, TextVerticalAlignmentEnum.TOP);
				}
				else
				{
					// bottom aligned
					Axis.setLabelVerticalAlignment(axis, TextVerticalAlignmentEnum.BOTTOM);
				}
			}
		}
	}

	/**
	 * Sets glyph size relative to the y scale of the aggregate matrix, and a zero scale counts as
	 * 1. Scales x 2, y 1, z 0 give (0.5, 1, 1). The result is stored as calculated in the series
	 * group's inheritable glyphSize attribute.
	 */
	private void updateGlyphSize()
	{
		Matrix4x4 aggregateMatrix     = this.matrix.getValue();

		double rawXScale = aggregateMatrix.getXScale();
		double rawYScale = aggregateMatrix.getYScale();
		double rawZScale = aggregateMatrix.getZScale();

		double xScale = Common.isZero(rawXScale) ? 1.0 : rawXScale;
		double yScale = Common.isZero(rawYScale) ? 1.0 : rawYScale;
		double zScale = Common.isZero(rawZScale) ? 1.0 : rawZScale;
		PointFloat3 glyphSize = new PointFloat3((float) (yScale / xScale),
												(float) 1.0,
												(float) (yScale / zScale));

		this.glyphSize.setValue(glyphSize, AttributeSourceModeEnum.CALCULATED);
	}

	/**
	 * Pairs tick i on each axis into one segment, so count ticks give count line cells over 2 ×
	 * count points. Both axes use their own closedRange flag, which updateAxes sets the same for
	 * every axis in a chart.
	 */
	private GeometrySceneNode createTickLine(Axis a1, Axis a2)
	{
		int count = getNumTickMarks();
		ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(count * 2));

		for (int i = 0; i < count; i++)
		{
			points.setValue(i * 2, Axis.getTickPoint(a1, i));
			points.setValue(i * 2 + 1, Axis.getTickPoint(a2, i));
		}
		UnstructuredField field = new UnstructuredField(points);
		LineCellSet cells = new LineCellSet(count);

		field.addCellSet(cells);
		return(new GeometrySceneNode(field));
	}

	/**
	 * Runs only after sendUpdateNeeded. In generate-all mode it first matches the axis list to the
	 * field's node-data arrays. It reuses existing Axis objects in order, resetting their index
	 * and, when the array has a label, their title. Then it lays out every axis.
	 */
	private void updateAxes()
	{
		if (!this.axesDirty)
			return;
		this.axesDirty = false;
		if (getGenerateAllAxes())
		{
			// With no source or field the method returns here, so the layout pass below is skipped
			// as well.
			if (this._inputField.getSource() == null)
				return;
			IField field = this._inputField.getSource().getField();
			if (field == null)
				return;
			FieldAdapter fieldAdapter = new FieldAdapter(field);
			int numAxes = this.axes.size();
			int numValues = fieldAdapter.getNumNodeData();
			for (int i = 0; i < numValues; i++)
			{
				DataArrayAdapter dataAdapter = new DataArrayAdapter();
				fieldAdapter.getNodeData(i, dataAdapter);
				if (i < numAxes)
				{
					Axis axis = (Axis) this.axes.elementAt(i);
					Axis.setIndexAndNotify(axis, i, false);
					if (dataAdapter.getLabel() != null)
						Axis.setTitleAndNotify(axis, dataAdapter.getLabel(), false);
				}
				else
				{
					if (dataAdapter.getLabel() != null)
						this.axes.addElement(new Axis(this, i, dataAdapter.getLabel()));
					else
						this.axes.addElement(new Axis(this, i));
				}
			}
			// Surplus axes are removed from the end, so the positions still to be removed stay
			// valid during the loop.
			if (numAxes > numValues)
			{
				for (int i = numAxes - 1; i >= numValues; i--)
				{
					this.axes.removeElementAt(i);
				}
			}
		}

		PointFloat3 origin    = new PointFloat3(0.0f, 0.0f, 0.0f);

		double startAngle = 0.0;
		double scale = 1.0;
		int i = 0;

		int numAxes = this.axes.size();

		// Circular: spoke i has angle startAngle + 2πi/n and runs from the origin to (cos, sin).
		// Four axes with start 0 end at (1,0), (0,1), (-1,0), (0,-1). Parallel: x = -1 + 2i/(n-1),
		// so three axes sit at -1, 0 and 1, each with angle π/2 and scale 0.4.
		for (Enumeration axisEnum = this.axes.elements(); axisEnum.hasMoreElements();)
		{
			Axis axis = (Axis) axisEnum.nextElement();
			PointFloat3 start = null;
			PointFloat3 end = null;

			if (this.circular)
			{
				startAngle = getStartAngle() + i * Math.PI * 2 / numAxes;
				start = origin;
				end = new PointFloat3((float) Math.cos(startAngle),
									  (float) Math.sin(startAngle),
									  0.0f);
			}
			else
			{
				float x = -1.0f + 1.0f * 2.0f * i / (numAxes - 1);

				startAngle = Math.PI / 2.0;
				scale = 0.4;

				start = new PointFloat3(x, -0.2f, 0.0f);
				end = new PointFloat3(x, 0.2f, 0.0f);
			}

			// closedRange is true only for parallel axes. Circular spokes therefore put no tick
			// and no minimum label at the origin, where all spokes meet.
			Axis.setLayout(axis, startAngle, scale, getAxleRadius(), start, end, !this.circular);
			i++;
		}
	}

	/**
	 * Runs only after sendUpdateNeeded. In generate-all mode the sample count of node-data array 0
	 * sets the series count. Existing series get array index i in order and new ones are appended.
	 * Extra series are not removed; they get index -1, which contextUpdate and selectSeries skip.
	 */
	private void updateSeries()
	{
		if (!this.seriesDirty)
			return;
		this.seriesDirty = false;
		if (getGenerateAllSeries())
		{
			if (this._inputField.getSource() == null)
				return;
			IField field = this._inputField.getSource().getField();
			if (field == null)
				return;
			FieldAdapter fieldAdapter = new FieldAdapter(field);
			DataArrayAdapter dataAdapter = new DataArrayAdapter();

			fieldAdapter.getNodeData(0, dataAdapter);
			int numSeries = this.series.size();
			int numValues = dataAdapter.getNumValues();

			for (int i = 0; i < numValues; i++)
			{
				if (i < numSeries)
					Series.setArrayIndexAndNotify((Series) this.series.elementAt(i), i, false);
				else
					this.series.addElement(new Series(this.series.size(), i));
			}
			if (numSeries > numValues)
			{
				for (int i = numValues; i < numSeries; i++)
					Series.setArrayIndexAndNotify((Series) this.series.elementAt(i), -1, false);
			}
		}
	}

	/**
	 * Loads each axis's data from its node-data array and checks it. An axis index outside the
	 * field, or arrays of different lengths, throw ComponentException. Returns false only when
	 * there is no input source or field.
	 */
	private boolean validateAxes()
	{
		if (this._inputField.getSource() == null)
			return(false);
		IField field = this._inputField.getSource().getField();
		if (field == null)
			return(false);
		FieldAdapter fieldAdapter = new FieldAdapter(field);

		double minZ = 0.0;
		double maxZ = 0.0;
		boolean emptyNormalization = true;
		int length = -1;

		for (Enumeration axisEnum = this.axes.elements(); axisEnum.hasMoreElements();)
		{
			Axis axis = (Axis) axisEnum.nextElement();

			if ((axis.getIndex() < 0) ||
				(axis.getIndex() >= fieldAdapter.getNumNodeData()))
				throw new ComponentException(this,
											 ExceptionTypeEnum.COMPONENT,
											 E_INVALID_AXIS_INDEX,
											 "One of the axis indices is not valid for the current input field");
			DataArrayAdapter dataAdapter = new DataArrayAdapter();
			fieldAdapter.getNodeData(axis.getIndex(), dataAdapter);

			Axis.setData(axis, dataAdapter);
			if (length == -1)
			{
				length = dataAdapter.getNumValues();
			}
			else if (length != dataAdapter.getNumValues())
			{
				throw new ComponentException(this, ExceptionTypeEnum.COMPONENT, E_INVALID_INPUT_FIELD, "The input field is invalid, the node data array sizes do not match");
			}

			// With normalization on, the extents of double-valued axes are merged: axes spanning
			// [2, 10] and [0, 5] both end up using [0, 10]. BigDecimal, date and string axes keep
			// their own extents.
			if (getNormalizeAllAxes() && Axis.isDoubleValued(axis))
			{
				ArrayDouble extents = new ArrayDouble(dataAdapter.getExtents());

				if (emptyNormalization)
				{
					minZ = extents.getValue(0);
					maxZ = extents.getValue(1);
					emptyNormalization = false;
				}
				else
				{
					if (extents.getValue(0) < minZ)
						minZ = extents.getValue(0);
					if (extents.getValue(1) > maxZ)
						maxZ = extents.getValue(1);
				}
			}
		}

		if (getNormalizeAllAxes() && !emptyNormalization)
		{
			for (Enumeration axisEnum = this.axes.elements(); axisEnum.hasMoreElements();)
			{
				Axis axis = (Axis) axisEnum.nextElement();

				// setExtents widens a single-valued range, so merged extents of [3, 3] become [2,
				// 4].
				if (Axis.isDoubleValued(axis))
					Axis.setExtents(axis, minZ, maxZ);
			}
		}
		return(true);
	}

	/**
	 * Returns the array index, not the vector position, of the first selected series. A selected
	 * line or point node is resolved through its parent Series, and nodes of other kinds are
	 * skipped. Returns -1 for a null list or when nothing matches.
	 */
	public final synchronized int getSelectedSeries(ISelectionList selected)
	{
		if (selected == null)
			return -1;
		int count = selected.getNumberSelectedSceneNodes();

		for (int i = 0; i < count; i++)
		{
			ISelectedSceneNode nextSelected = selected.getSelectedSceneNode(i);

			if (nextSelected != null)
			{
				ISceneNode node = nextSelected.getSceneNode();

				if (node != null)
				{
					IRadarChartSeries nodeSeries;
	
					if (node instanceof GeometrySceneNode)
					{
						IGroupSceneNode parentNode = node.getParentSceneNode();
	
						if (!(parentNode instanceof IRadarChartSeries))
							continue;
						nodeSeries = (IRadarChartSeries) parentNode;
					}
					else
					{
						if (!(node instanceof IRadarChartSeries))
							continue;
						nodeSeries = (IRadarChartSeries) node;
					}
	
					// Matched by identity against this chart's own series, so series that belong
					// to another chart are not counted.
					for (int j = 0; j < this.series.size(); j++)
					{
						Series series = (Series) this.series.elementAt(j);
						int index = series.getArrayIndex();
	
						if (series == nodeSeries)
							return index;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Builds a selection holding the first series whose array index equals index; the list is
	 * empty when none matches.
	 */
	public synchronized ISelectionList getSeriesSelectionList(int index)
	{
		SelectionList selected = new SelectionList();

		for (int i = 0; i < this.series.size(); i++)
		{
			Series series = (Series) this.series.elementAt(i);

			if (series.getArrayIndex() == index)
			{
				selected.addSceneNode(series);
				return selected;
			}
		}

		return selected;
	}

	/**
	 * Package-level accessors that Series.updateGeometry uses to read the chart's circular flag
	 * and style attributes.
	 */
	static boolean isCircular(RadarChartImpl chart)
	{
		return chart.circular;
	}
	static AttributeDataMap getSeriesColorMap(RadarChartImpl chart)
	{
		return chart.seriesColorMap;
	}
	static AttributeColor getDefaultLineColor(RadarChartImpl chart)
	{
		return chart.defaultLineColor;
	}
	static AttributeColor getSeriesLineColor(RadarChartImpl chart)
	{
		return chart.seriesLineColor;
	}
	static AttributeDataMap getSeriesLinePatternMap(RadarChartImpl chart)
	{
		return chart.seriesLinePatternMap;
	}
	static AttributeDataMap getSeriesGlyphMap(RadarChartImpl chart)
	{
		return chart.seriesGlyphMap;
	}

///////////////////////////////////////////////////////////////////////////////////////////

	public class Axis extends GroupSceneNode
					implements IRadarChartAxis
	{
		/**
		 * Index of the node-data array this axis shows; validateAxes throws when it lies outside
		 * the field.
		 */
		private int index;
		private String title;
		/**
		 * Layout from updateAxes: axle radius, rotation angle about z and scale, used to build the
		 * axle's local matrix.
		 */
		private double radius;
		private double angle;
		private double scale;
		/**
		 * When true, ticks run from parameter 0 to 1 and labels appear at both ends. When false,
		 * the first tick comes after 0 and only the far end is labelled.
		 */
		private boolean closedRange;
		/**
		 * World positions of the axle ends; value points and tick-line points are interpolated
		 * between them.
		 */
		private PointFloat3 start, end;
		/**
		 * values is an ArrayDouble, ArrayBigDecimal, ArrayDate or ArrayString, chosen by the
		 * source data class; extents holds the min and max and stays null for strings.
		 */
		private Array values, extents, nullValue;
		/**
		 * Optional map used in place of the stored extents to normalize values and to supply label
		 * extents.
		 */
		private AxisMapSource inputAxisMap;
		private GroupSceneNode axleNode;
		private GroupSceneNode titleNode;
		private GroupSceneNode labelsNode;
		private GroupSceneNode tickMarksNode;
		/**
		 * Local transform of the axis group, rewritten by createAxleGeometry and read by
		 * updateTextAlignment.
		 */
		private AttributeMatrix4x4	matrix;
		private AttributeEnum		titleHorizontalAlignment;
		private AttributeEnum		titleVerticalAlignment;
		private AttributeEnum		labelHorizontalAlignment;
		private AttributeEnum		labelVerticalAlignment;
		/**
		 * Given to the label formatter when the label values are BigDecimal.
		 */
		private CurrencyFormat _currencyFormat = null;
		/**
		 * Class objects looked up on first use through classForName and reused for the data-class
		 * comparisons.
		 */
		static private Class bigDecimalClass;
		static private Class dateClass;
		static private Class stringClass;
		/**
		 * The enclosing chart, used for property reads and update requests.
		 */
		private final RadarChartImpl chart;

		/**
		 * The owner argument goes only to the currency format; chart is always the enclosing
		 * instance. start and end stay null until updateAxes calls setLayout.
		 */
		public Axis(Object owner,
					int index)
		{
			this.chart = RadarChartImpl.this;
			this.index = index;

			this.closedRange = true;
			this.inputAxisMap = null;
			createNodes();

			this.matrix = new AttributeMatrix4x4("matrix",
							AttributeBehaviorModeEnum.BINARY_OPERATION);
			this.getAttributeList().addAttribute(this.matrix);

			this._currencyFormat = new CurrencyFormat(owner);
		}
		public Axis(Object owner,
					int index,
					String title)
		{
			this.chart = RadarChartImpl.this;
			this.index = index;
			this.title = title;
			this.closedRange = true;
			this.inputAxisMap = null;
			createNodes();

			this.matrix = new AttributeMatrix4x4("matrix",
							AttributeBehaviorModeEnum.BINARY_OPERATION);
			this.getAttributeList().addAttribute(this.matrix);
			this._currencyFormat = new CurrencyFormat(owner);
		}

		private Matrix4x4 getMatrix()
		{
			return this.matrix.getMatrix();
		}

		/**
		 * The public setter notifies the chart. updateAxes uses the path with notify false because
		 * it already runs inside an update.
		 */
		public synchronized void setIndex(int index)
		{
			setIndexAndNotify(index, true);
		}

		private void setIndexAndNotify(int index, boolean notify)
		{
			this.index = index;
			if (notify)
				chart.sendUpdateNeeded();
		}

		public synchronized int getIndex()
		{
			return this.index;
		}
		public synchronized PointFloat3 getStart()
		{
			return this.start;
		}
		public synchronized PointFloat3 getEnd()
		{
			return this.end;
		}
		public synchronized void setTitle(String title)
		{
			setTitleAndNotify(title, true);
		}
		private void setTitleAndNotify(String title, boolean notify)
		{
			this.title = title;
			if (notify)
				chart.sendUpdateNeeded();
		}
		public synchronized String getTitle()
		{
			return this.title;
		}

		/**
		 * Only the input axis map can be reset, and ALL covers that same single property. A null
		 * argument fails the instanceof check and throws. An update is requested only if a map was
		 * actually cleared.
		 */
		public synchronized void resetProperty(RadarChartAxisPropertyEnum property)
		{
			if (!(property instanceof RadarChartAxisPropertyEnum))
				throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
			boolean changed = false;
			int start = (RadarChartAxisPropertyEnum.ALL == property) ? RadarChartAxisPropertyEnum.INPUT_AXIS_MAP.getValue() : property.getValue();
			int end = (RadarChartAxisPropertyEnum.ALL == property) ? RadarChartAxisPropertyEnum.INPUT_AXIS_MAP.getValue() : property.getValue();

			int lastResetProperty = RadarChartAxisPropertyEnum.INPUT_AXIS_MAP.getValue();

			for (int i = start; i <= end; i++)
			{
				if ((i == RadarChartAxisPropertyEnum.INPUT_AXIS_MAP.getValue()) && (this.inputAxisMap != null))
				{
					changed = true;
					this.inputAxisMap = null;
				}
			}
			if (changed)
				chart.sendUpdateNeeded();
		}
		/**
		 * Accepts an AxisMapSource or null; a source of any other type is ignored and no update is
		 * requested.
		 */
		public void setInputAxisMap(IDataSource source)
		{
			if (source instanceof AxisMapSource)
			{
				this.inputAxisMap = (AxisMapSource) source;
				chart.sendUpdateNeeded();
			}
			else if (source == null)
			{
				this.inputAxisMap = null;
				chart.sendUpdateNeeded();
			}
		}
		final public synchronized ICurrencyFormat getCurrencyFormat()
		{
			return(this._currencyFormat);
		}

		/**
		 * True for numeric data other than BigDecimal, which is handled by its own branches.
		 */
		private boolean isDoubleValued()
		{
			return this.values.getDataClass() != (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))) &&
					Common.isDataTypeNumeric(this.values.getDataClass());
		}

		/**
		 * The title and label groups each carry their own alignment attributes, so
		 * updateTextAlignment can set them independently and the geometry below inherits them.
		 */
		private void createNodes()
		{
			this.axleNode = new GroupSceneNode();
			addChild(this.axleNode);
			this.titleNode = new GroupSceneNode();
			addChild(this.titleNode);
			this.labelsNode = new GroupSceneNode();
			addChild(this.labelsNode);
			this.tickMarksNode = new GroupSceneNode();
			addChild(this.tickMarksNode);

			this.titleHorizontalAlignment =
				new AttributeEnum("textHorizontalAlignment",
								  AttributeBehaviorModeEnum.INHERITABLE);
			this.titleNode.getAttributeList().addAttribute(this.titleHorizontalAlignment);
			this.titleVerticalAlignment =
				new AttributeEnum("textVerticalAlignment",
								  AttributeBehaviorModeEnum.INHERITABLE);
			this.titleNode.getAttributeList().addAttribute(this.titleVerticalAlignment);

			this.labelHorizontalAlignment =
				new AttributeEnum("textHorizontalAlignment",
								  AttributeBehaviorModeEnum.INHERITABLE);
			this.labelsNode.getAttributeList().addAttribute(this.labelHorizontalAlignment);
			this.labelVerticalAlignment =
				new AttributeEnum("textVerticalAlignment",
								  AttributeBehaviorModeEnum.INHERITABLE);
			this.labelsNode.getAttributeList().addAttribute(this.labelVerticalAlignment);
		}

		/**
		 * Each of these setters writes a calculated value only when the user has not set one
		 * locally, so explicit alignments stay as set.
		 */
		private void setTitleHorizontalAlignment(TextHorizontalAlignmentEnum alignment)
		{
			if (this.titleHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				this.titleHorizontalAlignment.setValue(alignment, AttributeSourceModeEnum.CALCULATED);
		}
		private void setTitleVerticalAlignment(TextVerticalAlignmentEnum alignment)
		{
			if (this.titleVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				this.titleVerticalAlignment.setValue(alignment, AttributeSourceModeEnum.CALCULATED);
		}
		private void setLabelHorizontalAlignment(TextHorizontalAlignmentEnum alignment)
		{
			if (this.labelHorizontalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				this.labelHorizontalAlignment.setValue(alignment, AttributeSourceModeEnum.CALCULATED);
		}
		private void setLabelVerticalAlignment(TextVerticalAlignmentEnum alignment)
		{
			if (this.labelVerticalAlignment.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
				this.labelVerticalAlignment.setValue(alignment, AttributeSourceModeEnum.CALCULATED);
		}
		/**
		 * The axle is always added. Title, labels and tick marks depend on the chart flags, and
		 * labels are absent when the input axis map source yields no map.
		 */
		private void addGeometry()
		{
			this.axleNode.addChild(createAxleGeometry(this.radius));
			if (chart.getShowAxisTitles() && (this.title != null))
				this.titleNode.addChild(createTitleGeometry());
			if (chart.getShowAxisLabels())
			{
				GeometrySceneNode template = createLabelGeometry();

				if (template != null)
					this.labelsNode.addChild(template);
			}
			if (chart.getShowTickMarks())
				this.tickMarksNode.addChild(createTickMarkGeometry());
		}
		private void clearGeometry()
		{
			this.axleNode.removeAllChildren();
			this.titleNode.removeAllChildren();
			this.labelsNode.removeAllChildren();
			this.tickMarksNode.removeAllChildren();
		}
		public synchronized IAttributeSceneNode getAxleSceneNode()
		{
			return this.axleNode;
		}
		public synchronized IAttributeSceneNode getTitleSceneNode()
		{
			return this.titleNode;
		}
		public synchronized IAttributeSceneNode getLabelsSceneNode()
		{
			return this.labelsNode;
		}
		public synchronized IAttributeSceneNode getTickMarkSceneNode()
		{
			return this.tickMarksNode;
		}
		private void setClosedRange(boolean flag)
		{
			this.closedRange = flag;
		}
		/**
		 * Tick i as a parameter along the axle. With 5 ticks a closed range gives 0, 0.25, 0.5,
		 * 0.75, 1, and an open range gives 0.2, 0.4, 0.6, 0.8, 1. The point is then interpolated
		 * in world space between start and end.
		 */
		private PointFloat3 getTickPoint(int which)
		{
			float x = 0.0f;
			int count = chart.getNumTickMarks();
			float parameter;

			if (this.closedRange)
				parameter = which / (count - 1.0f);
			else
				parameter = (which + 1.0f) / count;

			x = this.start.getValue(0) + parameter * (this.end.getValue(0) - this.start.getValue(0));
			float y = this.start.getValue(1) + parameter * (this.end.getValue(1) - this.start.getValue(1));
			float z = this.start.getValue(2) + parameter * (this.end.getValue(2) - this.start.getValue(2));
			return new PointFloat3(x, y, z);
		}
		/**
		 * Stores the layout computed by updateAxes; the axle matrix is rebuilt only when
		 * createAxleGeometry next runs.
		 */
		private void setLayout(double ang, double sc, double rad,
							   PointFloat3 s, PointFloat3 e, boolean cr)
		{
			this.radius = rad;
			this.angle = ang;
			this.scale = sc;
			this.start = new PointFloat3(s);
			this.end = new PointFloat3(e);
			this.closedRange = cr;
		}
		/**
		 * Clears the previous data, then picks the storage type from the data class, testing
		 * BigDecimal before the general numeric case. Numeric and BigDecimal ranges are widened
		 * when flat, dates keep their extents as given, and strings get none.
		 */
		private void setData(DataArrayAdapter outputAdapter)
		{
			this.values = null;
			this.extents = null;
			this.nullValue = null;

			if (outputAdapter.getDataClass() == (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))))
			{
				this.values = new ArrayBigDecimal(outputAdapter.getValues());
				this.extents = new ArrayBigDecimal(new Dimensions(2));
				ArrayBigDecimal bigdecimalExtents = new ArrayBigDecimal(outputAdapter.getExtents());

				setDecimalExtents(bigdecimalExtents.getValue(0),
						   bigdecimalExtents.getValue(1));
			}
			else if (Common.isDataTypeNumeric(outputAdapter.getDataClass()))
			{
				this.values = new ArrayDouble(outputAdapter.getValues());
				this.extents = new ArrayDouble(new Dimensions(2));
				ArrayDouble extents = new ArrayDouble(outputAdapter.getExtents());

				setExtents(extents.getValue(0),
						   extents.getValue(1));
			}
			else if (outputAdapter.getDataClass() == (dateClass != null ? dateClass : (dateClass = classForName("java.util.Date"))))
			{
				this.values = new ArrayDate(outputAdapter.getValues());
				this.extents = new ArrayDate(outputAdapter.getExtents());
			}
			else if (outputAdapter.getDataClass() == (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))
			{
				this.values = new ArrayString(outputAdapter.getValues());
				this.extents = null;
			}
		}

		/**
		 * Applies only to double-valued axes. A flat range is widened by 1 each way so the
		 * normalizing division has a nonzero denominator: [3, 3] becomes [2, 4].
		 */
		private void setExtents(double min, double max)
		{
			if (isDoubleValued())
			{
				if (Common.isEqual(min, max))
				{
					min -= 1.0;
					max += 1.0;
				}
				((ArrayDouble) this.extents).setValue(0, min);
				((ArrayDouble) this.extents).setValue(1, max);
			}
		}

		/**
		 * BigDecimal counterpart: [5, 5] becomes [4, 6]. compareTo ignores scale, so 5.0 and 5.00
		 * count as equal.
		 */
		private void setDecimalExtents(BigDecimal min, BigDecimal max)
		{
            if ( min.compareTo(max) == 0 ) { 
		          min = min.subtract(BigDecimal.valueOf(1));
                  max = max.add(BigDecimal.valueOf(1)); 
            }

			((ArrayBigDecimal) this.extents).setValue(0, min);
			((ArrayBigDecimal) this.extents).setValue(1, max);
		}

		private int getValueCount()
		{
			return this.values.getNumValues();
		}

		/**
		 * Maps the value at index to 0..1 along the axle, or returns -1 as the missing marker.
		 * With an input axis map, the value is wrapped in a one-element array of its type, mapped
		 * to coordinates and rescaled by the map's coordinate extents. A null mask entry, an
		 * unknown type or no map gives -1.
		 */
		private float getNormalizedValue(int index)
		{
			float ndcValue = -1.0f;

			if (this.inputAxisMap != null)
			{
				Array valueArray = null;

				if (isDoubleValued())
				{
					double value = ((ArrayDouble) this.values).getValue(index);

					valueArray = new ArrayDouble(new Dimensions(1));
					((ArrayDouble) valueArray).setValue(0, value);
				}
				else if (this.values.getDataClass() == (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))))
				{
					BigDecimal value = ((ArrayBigDecimal) this.values).getValue(index);

					valueArray = new ArrayBigDecimal(new Dimensions(1));
					((ArrayBigDecimal) valueArray).setValue(0, value);
				}
				else if (this.values.getDataClass() == (dateClass != null ? dateClass : (dateClass = classForName("java.util.Date"))))
				{
					Date value = ((ArrayDate) this.values).getValue(index);

					valueArray = new ArrayDate(new Dimensions(1));
					((ArrayDate) valueArray).setValue(0, value);
				}
				else if (this.values.getDataClass() == (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))
				{
					String value = ((ArrayString) this.values).getValue(index);

					valueArray = new ArrayString(new Dimensions(1));
					((ArrayString) valueArray).setValue(0, value);
				}
				else
					return(-1.0f);

				IAxisMap axisMap = this.inputAxisMap.getAxisMap();

				if (axisMap == null)
					return(-1.0f);
				ArrayFloat ndcExtents = axisMap.getCoordinateExtents();
				IAxisMap.ArrayResult mapResult = axisMap.mapValuesToCoordinates(valueArray, null);
				ArrayFloat results = (ArrayFloat) mapResult.getResultArray();

				ndcValue = results.getValue(0);
				if ((mapResult.getNullMask() != null) && mapResult.getNullMask().getNull(0))
					return(-1.0f);
				// Coordinate extents [-1, 1] and a mapped coordinate of 0 give (0 + 1) / 2 = 0.5.
				ndcValue = (ndcValue - ndcExtents.getValue(0)) / (ndcExtents.getValue(1) - ndcExtents.getValue(0));
			}
			else
			{
				// Without a map, numbers and dates are scaled between the stored extents: extents
				// [0, 10] and value 5 give 0.5.
				if (isDoubleValued())
				{
					double value = ((ArrayDouble) this.values).getValue(index);

					if ((this.nullValue != null) &&
						(value == ((ArrayDouble) this.nullValue).getValue(0)))
						return(-1.0f);
					double midpoint = ((ArrayDouble) this.extents).getValue(0);
					ndcValue = (float) ((value - midpoint) / (((ArrayDouble) this.extents).getValue(1) - midpoint));
				}
				else if (this.values.getDataClass() == (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))))
				{
					BigDecimal value = ((ArrayBigDecimal) this.values).getValue(index);

					if ((this.nullValue != null) &&
						(value.compareTo( ((ArrayBigDecimal) this.nullValue).getValue(0)) == 0))
						return(-1.0f);
					BigDecimal midpoint = ((ArrayBigDecimal) this.extents).getValue(0);
					BigDecimal numerator = value.subtract(midpoint);
					BigDecimal denominator = ((ArrayBigDecimal) this.extents).getValue(1).subtract(midpoint);
					ndcValue = (float) numerator.divide(denominator, Common.MAX_BIG_DECIMAL_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
				}
				else if (this.values.getDataClass() == (dateClass != null ? dateClass : (dateClass = classForName("java.util.Date"))))
				{
					Date value = ((ArrayDate) this.values).getValue(index);

					if ((this.nullValue != null) &&
						value.equals(((ArrayDate) this.nullValue).getValue(0)))
						return(-1.0f);
					double minTime = ((ArrayDate) this.extents).getValue(0).getTime();
					double maxTime = ((ArrayDate) this.extents).getValue(1).getTime();

					ndcValue = (float) ((value.getTime() - minTime) / (maxTime - minTime));
				}
				else if (this.values.getDataClass() == (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))
				{
					if ((this.nullValue != null) &&
						(((ArrayString) this.values).getValue(index).equals(((ArrayString) this.nullValue).getValue(0))))
						return(-1.0f);
					// Strings are spaced by position, not by content: with five values, index 2
					// gives 2 / 4 = 0.5.
					ndcValue = (float) (index / (getValueCount() - 1.0));
				}
				else
					return(-1.0f);
			}
			return(ndcValue);
		}

		/**
		 * Interpolates between start and end by the normalized value. z is always 0, so series
		 * points lie in the chart plane.
		 */
		private PointFloat3 getValuePoint(int index)
		{
			float ndcValue = getNormalizedValue(index);
			if (ndcValue == -1.0f)
				return null;

			float x, y, z;

			x = this.start.getValue(0) + ndcValue * (this.end.getValue(0) - this.start.getValue(0));
			y = this.start.getValue(1) + ndcValue * (this.end.getValue(1) - this.start.getValue(1));
			z = 0.0f;

			return new PointFloat3(x, y, z);
		}

		/**
		 * Builds the axle in a local frame where it runs from (0,0,0) to (1,0,0). It then sets the
		 * axis matrix to a translation to start, then the scale, then a rotation about z by angle,
		 * so one unit shape serves both layouts.
		 */
		private GeometrySceneNode createAxleGeometry(double radius)
		{
			PointFloat3 origin    = new PointFloat3(0.0f, 0.0f, 0.0f);
			PointFloat3 xAxis     = new PointFloat3(1.0f, 0.0f, 0.0f);
			UnstructuredField field;

			if (radius > 0.0)
			{
				// With a positive radius the axle is an eight-sided tube, with a ring of 8 points
				// at each end joined by quads.
				int sweep = 8;
				ArrayPointFloat3 line = new ArrayPointFloat3(new Dimensions(2));
				line.setValue(0, origin);
				line.setValue(1, xAxis);

				ArrayInt sideCells = new ArrayInt(new Dimensions(0));
				ArrayPointFloat3 sidePoints = new ArrayPointFloat3(new Dimensions(0));
				PointFloat3[] segOffsets = new PointFloat3[sweep];

				for (int i = 0; i < sweep; i++)
				{
					double angle = 2 * Math.PI * i / sweep;

					segOffsets[i] = new PointFloat3(0.0f,
													(float) (Math.sin(angle) * radius),
													(float) (Math.cos(angle) * radius));
				}

				for (int i = 0; i < line.getNumValues(); i++)
				{
					PointFloat3 point = line.getValue(i);

					for (int j = 0; j < sweep; j++)
					{
						PointFloat3 pnt = PointFloat3.add(point, segOffsets[j]);

						sidePoints.pushBack(pnt);
						if (i != 0)
						{
							// Index of the previous point on the ring, wrapping around: for j = 0
							// it is 7, so the last quad closes the tube.
							int idx = (j == 0) ? (sweep - 1) : (j - 1);

							sideCells.pushBack((i - 1) * sweep + idx);
							sideCells.pushBack((i - 1) * sweep + j);
							sideCells.pushBack(i * sweep + j);
							sideCells.pushBack(i * sweep + idx);
						}
					}
				}

				// The arrowhead tip at x = 1.05 is point 16. It is followed by a ring of 8 points
				// at x = 1 with 1.4 times the tube radius (points 17 to 24). The ring forms one
				// cap polygon and a fan of triangles to the tip; the last triangle joins point 24
				// back to 17.
				int top = sidePoints.getNumValues();

				sidePoints.pushBack(new PointFloat3(1.05f, 0.0f, 0.0f));

				ArrayInt capCells    = new ArrayInt(new Dimensions(0));
				ArrayInt triangleCells = new ArrayInt(new Dimensions(0));

				for (int j = 0; j < sweep; j++)
				{
					double angle = 2 * Math.PI * j / sweep;

					capCells.pushBack(sidePoints.getNumValues());
					sidePoints.pushBack(new PointFloat3(1.0f,
														(float) (Math.sin(angle) * radius * 1.4),
														(float) (Math.cos(angle) * radius * 1.4)));
					if (j != 0)
					{
						triangleCells.pushBack(top);
						triangleCells.pushBack(sidePoints.getNumValues() - 2);
						triangleCells.pushBack(sidePoints.getNumValues() - 1);
					}
				}
				triangleCells.pushBack(top);
				triangleCells.pushBack(sidePoints.getNumValues() - 1);
				triangleCells.pushBack(top + 1);

				field = new UnstructuredField(sidePoints);
				QuadrilateralCellSet sideSet = new QuadrilateralCellSet(sideCells);
				ConvexPolygonCellSet polySet = new ConvexPolygonCellSet();
	
				polySet.addCell(capCells);
				field.addCellSet(sideSet);
				field.addCellSet(polySet);
				field.addCellSet(new TriangleCellSet(triangleCells));
			}
			else
			{
				ArrayPointFloat3 line = new ArrayPointFloat3(new Dimensions(2));
	
				line.setValue(0, origin);
				line.setValue(1, xAxis);
	
				field = new UnstructuredField(line);
				field.addCellSet(new LineCellSet(1));
			}

			// For a parallel axis, scale 0.4 and angle π/2 turn the unit axle into an upward bar
			// 0.4 long starting at (x, -0.2), which ends at its end point (x, 0.2).
			Matrix4x4 translation = Matrix4x4.createTranslation(this.start);
			Matrix4x4 scale = Matrix4x4.createScale(this.scale);
			Matrix4x4 rotation = Matrix4x4.createEulerRotation(0.0, 0.0, (float) this.angle);

			Matrix4x4 localMatrix = new Matrix4x4(translation);

			localMatrix.multiply(scale);
			localMatrix.multiply(rotation);
			this.matrix.setValue(localMatrix);

			return new GeometrySceneNode(field);
		}

		/**
		 * Ticks are short segments across the axle at the same parameters as getTickPoint. They
		 * reach ±tickMarkLength in local y, so they scale with the axle.
		 */
		private GeometrySceneNode createTickMarkGeometry()
		{
			int count = chart.getNumTickMarks();
			double length = chart.getTickMarkLength();
			ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(count * 2));

			for (int i = 0; i < count; i++)
			{
				float parameter = 0.0f;

				if (this.closedRange)
					parameter = i / (count - 1.0f);
				else
					parameter = (i + 1.0f) / count;

				points.setValue(i * 2, new PointFloat3(parameter,
													   (float) length,
													   0.0f));
				points.setValue(i * 2 + 1, new PointFloat3(parameter,
														   -(float) length,
														   0.0f));
			}
			UnstructuredField field = new UnstructuredField(points);
			LineCellSet lineCells = new LineCellSet(count);

			field.addCellSet(lineCells);
			return new GeometrySceneNode(field);
		}

		/**
		 * Places the title just beyond the axle tip at local x = 1.05. It is tagged as formatted
		 * text when the parser finds tags and as simple text otherwise.
		 */
		private GeometrySceneNode createTitleGeometry()
		{
			PointFloat3 origin = new PointFloat3(1.05f, 0.0f, 0.0f);
			ArrayPointFloat3 titlePosition = new ArrayPointFloat3(new Dimensions(1));

			titlePosition.setValue(0, origin);

			ArrayString label = new ArrayString(new Dimensions(1));

			label.setValue(0, this.title);
			DataArrayBase labelData = new DataArray(label);
			FormattedTextParser textParser = new FormattedTextParser(this.title);

			if (textParser.containsTags())
				labelData.setTag(DataTagEnum.FORMATTED_TEXT);
			else
				labelData.setTag(DataTagEnum.SIMPLE_TEXT);

			CellSetBase labelCellSet = new PointCellSet(1);

			labelCellSet.addCellData(labelData);

			UnstructuredField field = new UnstructuredField(titlePosition);

			field.addCellSet(labelCellSet);
			return new GeometrySceneNode(field);
		}

		/**
		 * Returns null when an input axis map source is set but yields no map. Label values come
		 * from that map's value extents, from the first and last strings, or from the stored
		 * extents.
		 */
		private GeometrySceneNode createLabelGeometry()
		{
			Array value;

			if (this.inputAxisMap != null)
			{
				IAxisMap axisMap = this.inputAxisMap.getAxisMap();

				if (axisMap == null)
					return(null);
				if (isDoubleValued())
					value = new ArrayDouble(axisMap.getValueExtents());
				else
					value = axisMap.getValueExtents();
			}
			else if (this.values.getDataClass() == (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))
			{
				value = new ArrayString(new Dimensions(2));
				((ArrayString) value).setValue(0, ((ArrayString) this.values).getValue(0));
				((ArrayString) value).setValue(1, ((ArrayString) this.values).getValue(getValueCount() - 1));
			}
			else
				value = this.extents;

			DataTagEnum textTag = DataTagEnum.SIMPLE_TEXT;
			ArrayPointFloat3 origin = new ArrayPointFloat3(new Dimensions(0));
			ArrayString label = new ArrayString(new Dimensions(0));
	
			// The far-end label sits at local x = 1, raised 1.05 tick lengths off the axle, and
			// shows entry 1, the maximum.
			origin.pushBack(new PointFloat3(1.0f, 1.05f * (float) chart.getTickMarkLength(), 0.0f));
			ArrayFormatter formatter = new ArrayFormatter(value);

			if (this.values.getDataClass() == (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))
			{
				String string = ((ArrayString) value).getValue(1);
				FormattedTextParser textParser = new FormattedTextParser(string);

				if (textParser.containsTags())
					textTag = DataTagEnum.FORMATTED_TEXT;
				label.pushBack(string);
			}
			else
			{
				if (value.getDataClass() == (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))))
					formatter.setCurrencyFormat(this._currencyFormat);
				label.pushBack(formatter.getString(1));
			}
			// Only closed ranges get a second label at x = 0 showing entry 0, the minimum. One
			// tagged string is enough to tag the whole label array as formatted text.
			if (this.closedRange)
			{
				origin.pushBack(new PointFloat3(0.0f, 1.05f * (float) chart.getTickMarkLength(), 0.0f));
				if (this.values.getDataClass() == (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))))
				{
					String string = ((ArrayString) value).getValue(0);
					FormattedTextParser textParser = new FormattedTextParser(string);
	
					if (textParser.containsTags())
						textTag = DataTagEnum.FORMATTED_TEXT;
					label.pushBack(string);
				}
				else
				{
					if (value.getDataClass() == (bigDecimalClass != null ? bigDecimalClass : (bigDecimalClass = classForName("java.math.BigDecimal"))))
						formatter.setCurrencyFormat(this._currencyFormat);
					label.pushBack(formatter.getString(0));
				}
			}
			DataArrayBase labelData = new DataArray(label);
	
			labelData.setTag(textTag);
			CellSetBase labelCellSet = new PointCellSet(origin.getNumValues());
	
			labelCellSet.addCellData(labelData);
	
			UnstructuredField field = new UnstructuredField(origin);
	
			field.addCellSet(labelCellSet);
			return new GeometrySceneNode(field);
		} 

		/**
		 * Static forwarders: each one calls the private instance method of the same name on the
		 * given axis.
		 */
		static float getNormalizedValue(Axis a, int index)
		{
			return a.getNormalizedValue(index);
		}
		static void clearGeometry(Axis a)
		{
			a.clearGeometry();
		}
		static void addGeometry(Axis a)
		{
			a.addGeometry();
		}
		static int getValueCount(Axis a)
		{
			return a.getValueCount();
		}
		static PointFloat3 getValuePoint(Axis a, int index)
		{
			return a.getValuePoint(index);
		}
		static Matrix4x4 getMatrix(Axis a)
		{
			return a.getMatrix();
		}
		static void setTitleHorizontalAlignment(Axis a, TextHorizontalAlignmentEnum alignment)
		{
			a.setTitleHorizontalAlignment(alignment);
		}
		static void setTitleVerticalAlignment(Axis a, TextVerticalAlignmentEnum alignment)
		{
			a.setTitleVerticalAlignment(alignment);
		}
		static void setLabelHorizontalAlignment(Axis a, TextHorizontalAlignmentEnum alignment)
		{
			a.setLabelHorizontalAlignment(alignment);
		}
		static void setLabelVerticalAlignment(Axis a, TextVerticalAlignmentEnum alignment)
		{
			a.setLabelVerticalAlignment(alignment);
		}
		static PointFloat3 getTickPoint(Axis a,int which)
		{
			return a.getTickPoint(which);
		}
		static void setIndexAndNotify(Axis a, int index, boolean notify)
		{
			a.setIndexAndNotify(index, notify);
		}
		static void setTitleAndNotify(Axis a, String title, boolean notify)
		{
			a.setTitleAndNotify(title, notify);
		}
		static void setLayout(Axis a, double ang, double sc, double rad,
							  PointFloat3 s, PointFloat3 e, boolean cr)
		{
			a.setLayout(ang, sc, rad, s, e, cr);
		}
		static void setData(Axis a, DataArrayAdapter outputAdapter)
		{
			a.setData(outputAdapter);
		}
		static boolean isDoubleValued(Axis a)
		{
			return a.isDoubleValued();
		}
		static void setExtents(Axis a, double min, double max)
		{
			a.setExtents(min, max);
		}
		/**
		 * Turns a missing class into NoClassDefFoundError, an unchecked error, so the lazy lookups
		 * need no try blocks where they are used.
		 */
		static Class classForName(String className) 
		{
			try
			{
				return Class.forName( className );
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError( e.getMessage() );
			}
		}
	}

///////////////////////////////////////////////////////////////////////////////////////////

	private class Series extends GroupSceneNode
					implements IRadarChartSeries
	{
		/**
		 * There are two geometry children. lineNode gets the line strip with its color and
		 * pattern; pointNode gets the point cells with their color and glyph. Both start with no
		 * field.
		 */
		private GeometrySceneNode lineNode;
		private GeometrySceneNode pointNode;
		private AttributeColor lineColor;
		private AttributeNumber linePatternIndex;
		private AttributeColor pointColor;
		private AttributeField glyph;
		/**
		 * seriesIndex is the position in the chart's series vector and keys the style maps.
		 * arrayIndex is the sample index read from every axis, where -1 means none.
		 */
		private int seriesIndex;
		private int arrayIndex;
		private final RadarChartImpl chart;
		public Series(int seriesIndex, int arrayIndex)
		{
			this.chart = RadarChartImpl.this;
			this.arrayIndex = arrayIndex;
			this.seriesIndex = seriesIndex;
			this.lineNode = new GeometrySceneNode(null);
			addChild(this.lineNode);

			AttributeList lineAttrList = this.lineNode.getAttributeList();

			this.lineColor = new AttributeColor("lineColor",
												AttributeBehaviorModeEnum.INHERITABLE);
			this.linePatternIndex = new AttributeNumber("linePatternIndex",
														AttributeBehaviorModeEnum.INHERITABLE);
			lineAttrList.addAttribute(this.lineColor);
			lineAttrList.addAttribute(this.linePatternIndex);

			this.pointNode = new GeometrySceneNode(null);
			addChild(this.pointNode);

			AttributeList pointAttrList = this.pointNode.getAttributeList();

			this.pointColor = new AttributeColor("pointColor",
												 AttributeBehaviorModeEnum.INHERITABLE);
			this.glyph = new AttributeField("glyph",
											AttributeBehaviorModeEnum.INHERITABLE);
			pointAttrList.addAttribute(this.pointColor);
			pointAttrList.addAttribute(this.glyph);
		}
		/**
		 * Requests a chart update; updateSeries uses the path with notify false.
		 */
		public synchronized void setArrayIndex(int index)
		{
			setArrayIndexAndNotify(index, true);
		}
		private void setArrayIndexAndNotify(int index, boolean notify)
		{
			this.arrayIndex = index;
			if (notify)
				chart.sendUpdateNeeded();
		}

		public synchronized int getArrayIndex()
		{
			return this.arrayIndex;
		}

		/**
		 * Only the array index can be reset, and ALL covers it. The index returns to 0, and an
		 * update is requested only if it changed; a null argument throws.
		 */
		public synchronized void resetProperty(RadarChartSeriesPropertyEnum property)
		{
			if (!(property instanceof RadarChartSeriesPropertyEnum))
				throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
			boolean changed = false;
			int start = (RadarChartSeriesPropertyEnum.ALL == property) ? RadarChartSeriesPropertyEnum.ARRAY_INDEX.getValue() : property.getValue();
			int end = (RadarChartSeriesPropertyEnum.ALL == property) ? RadarChartSeriesPropertyEnum.ARRAY_INDEX.getValue() : property.getValue();

			int lastResetProperty = RadarChartSeriesPropertyEnum.ARRAY_INDEX.getValue();

			for (int i = start; i <= end; i++)
			{
				if ((i == RadarChartSeriesPropertyEnum.ARRAY_INDEX.getValue()) && (this.arrayIndex != 0))
				{
					changed = true;
					this.arrayIndex = 0;
				}
			}
			if (changed)
				chart.sendUpdateNeeded();
		}

		/**
		 * Drops both fields so a series with no points in this rebuild draws nothing;
		 * contextUpdate calls this on every series before rebuilding.
		 */
		private void clearFields()
		{
			this.lineNode.setField(null);
			this.pointNode.setField(null);
		}

		/**
		 * Sets the line and point fields from the shared point array, then derives color, line
		 * pattern and glyph from the chart's maps keyed by seriesIndex. Each mapped value is
		 * written as calculated unless a user value blocks it. When a map gives nothing, a value
		 * left calculated by an earlier run is set back to unset so inherited values apply again.
		 */
		private void updateGeometry(ArrayPointFloat3 points, ArrayInt indices,
									ArrayInt vertices, boolean doLines, boolean doPoints)
		{
			if (chart.getShowLines())
			{
				UnstructuredField lineField = new UnstructuredField(points);
				// indices and vertices are the run lists built in contextUpdate, so breaks at
				// missing values become separate strips.
				LineStripCellSet lineCells = new LineStripCellSet(indices, vertices);

				lineField.addCellSet(lineCells);
				this.lineNode.setField(lineField);
			}
			if (chart.getShowPoints())
			{
				UnstructuredField pointField = new UnstructuredField(points);
				// In a circular chart contextUpdate appends a closing copy of the first point when
				// it has a value, so the count drops one to avoid drawing the same marker twice.
				int numPoints = (isCircular(chart) &&
								 (Axis.getValuePoint((Axis) chart.axes.elementAt(0), this.arrayIndex) != null)) ?
								(points.getNumValues() - 1) : points.getNumValues();
				PointCellSet pointCells = new PointCellSet(numPoints);

				pointField.addCellSet(pointCells);
				this.pointNode.setField(pointField);
			}

			Color computedColor = null;

			if (getSeriesColorMap(chart).getSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				IDataMapSource mapSource = getSeriesColorMap(chart).getValue();
				IDataMap map = null;

				if (mapSource != null)
					map = mapSource.getDataMap();
				if (map != null)
				{
					// Looks up one entry: the series at position 2 asks the map for index 2.
					int indexArray[] = new int[] { this.seriesIndex };
					ArrayInt index = new ArrayInt(indexArray);

					ArrayColor colorArray = new ArrayColor(map.mapValues(index, null).getArray());
					computedColor = colorArray.getValue(0);
				}
			}

			if (computedColor != null)
			{
				// A mapped color applies only when no user-set line color exists on the chart and
				// no user-set color of the same kind exists on the series group or this series.
				if ((getDefaultLineColor(chart).getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) &&
					(getSeriesLineColor(chart).getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) &&
					(this.lineColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER))
					this.lineColor.setValue(computedColor, AttributeSourceModeEnum.CALCULATED);
				if ((getDefaultLineColor(chart).getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) &&
					(chart.seriesPointColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) &&
					(this.pointColor.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER))
					this.pointColor.setValue(computedColor, AttributeSourceModeEnum.CALCULATED);
			}
			else
			{
				if (this.lineColor.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
					this.lineColor.setSourceMode(AttributeSourceModeEnum.UNSET);
				if (this.pointColor.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
					this.pointColor.setSourceMode(AttributeSourceModeEnum.UNSET);
			}

			boolean valueModified = false;
			int linePattern = 0;

			if (getSeriesLinePatternMap(chart).getSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				IDataMapSource mapSource = getSeriesLinePatternMap(chart).getValue();
				IDataMap map = null;

				if (mapSource != null)
					map = mapSource.getDataMap();
				if (map != null)
				{
					int indexArray[] = new int[] { this.seriesIndex };
					ArrayInt index = new ArrayInt(indexArray);

					// The map result is read as integers, and its first element becomes the
					// pattern index.
					ArrayInt patternArray = new ArrayInt(map.mapValues(index, null).getArray());
					valueModified = true;
					linePattern = patternArray.getValue(0);
				}
			}
			if (valueModified)
			{
				if (this.linePatternIndex.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
					this.linePatternIndex.setValue(new Integer(linePattern), AttributeSourceModeEnum.CALCULATED); 
			}
			else
			{
				if (this.linePatternIndex.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
					this.linePatternIndex.setSourceMode(AttributeSourceModeEnum.UNSET);
			}

			valueModified = false;
			IFieldSource glyph = null;

			if (getSeriesGlyphMap(chart).getSourceMode() != AttributeSourceModeEnum.UNSET)
			{
				IDataMapSource mapSource = getSeriesGlyphMap(chart).getValue();
				IDataMap map = null;

				if (mapSource != null)
					map = mapSource.getDataMap();
				if (map != null)
				{
					int indexArray[] = new int[] { this.seriesIndex };
					ArrayInt index = new ArrayInt(indexArray);

					// The first mapped object is taken as the glyph's field source.
					ArrayObject glyphArray = new ArrayObject(map.mapValues(index, null).getArray());
					valueModified = true;
					glyph = (IFieldSource) glyphArray.getValue(0);
				}
			}
			if (valueModified)
			{
				if (this.glyph.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER)
					this.glyph.setValue(glyph, AttributeSourceModeEnum.CALCULATED);
			}
			else
			{
				if (this.glyph.getSourceMode() == AttributeSourceModeEnum.CALCULATED)
					this.glyph.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		}

		/**
		 * Static forwarders to the private instance methods of the same name on the given series.
		 */
		static void clearFields(Series s)
		{
			s.clearFields();
		}
		static void updateGeometry(Series s, ArrayPointFloat3 points, ArrayInt indices,
									ArrayInt vertices, boolean doLines, boolean doPoints)
		{
			s.updateGeometry(points, indices, vertices, doLines, doPoints);
		}
		static void setArrayIndexAndNotify(Series s, int index, boolean notify)
		{
			s.setArrayIndexAndNotify(index, notify);
		}
	}
}
