package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.ArrayUtil;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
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
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.ContextFieldDispatcher;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextFieldDispatched;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IDataMap;
import com.zalnono.openviz2.fw.base.IDataMapSource;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.IGroupSceneNode;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.field.CellSetBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.DataArrayCollection;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.DiscreteAxisMapImpl;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.GenericField;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.LineStripCellSet;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.field.PointCellSet;
import com.zalnono.openviz2.fw.field.ProxyDataArray;
import com.zalnono.openviz2.fw.field.UnstructuredMesh;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.IReadOnlyCamera;
import com.zalnono.openviz2.viewer.ISelectedCellSet;
import com.zalnono.openviz2.viewer.ISelectedSceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Chart component that owns one ScatterSeries child per series plus one shared label group;
 * contextUpdate(Context, IField) rebuilds its data and drawComponent(Context) does the per-draw
 * label work.
 */
public class ScatterChart
	extends ComponentSceneNode
	implements IContextFieldDispatched, IChartComponent
{
	private static final String copyrightNotice =
		"Copyright 1997-2000 Example Vendor";
	private static final String releaseInfo = "OV241/40419";

	//
	//	Error codes
	//
	public final static int E_INVALID_CHARTTYPE = 1;
	/**
	 * Codes carried by the ComponentException instances thrown below: chart type and axis order
	 * come from validateProperties; dimension, empty-mesh and missing node-data errors from
	 * loadFieldData; bad indices and a direct-coordinate series outside THREED from
	 * validateSeriesIndices; axis-map, node-data type and mapping errors from
	 * computeSeriesCoordinates; template errors from the SVG steps.
	 */
	public final static int E_INVALID_AXISTYPE = 2;
	public final static int E_UNSUPPORTED_DIMENSION = 3;
	public final static int E_NO_NODEDATA = 4;
	public final static int E_BAD_INDEX = 5;
	public final static int E_BAD_DATA = 6;
	public final static int E_BAD_MESH = 7;
	public final static int E_INVALID_NODEDATA = 8;
	public final static int E_INVALID_CROSSOVERVALUE = 9;
	public final static int E_NO_SERIES = 10;
	public final static int E_INVALID_2D_SERIES = 11;
	public final static int E_INVALID_3D_SERIES = 12;
	public final static int E_INVALID_AXISMAP = 13;
	public final static int E_AXISMAP_ERROR = 14;
	public final static int E_INVALID_SVG_TEMPLATE = 16;

	//
	//	Instance variables
	//

	//	Input fields for geometry
	private FieldSourceProxy inputFieldProxy;

	//	Input axismap proxies
	private AxisMapSourceProxy xAxisMapProxy;
	/**
	 * When one of these input proxies is connected, its axis map turns raw node data into
	 * coordinates and supplies that axis's extent in place of the data range; when it is not
	 * connected, the values must be numeric and are used as they are.
	 */
	private AxisMapSourceProxy yAxisMapProxy;
	private AxisMapSourceProxy zAxisMapProxy;

	//	Output axismaps
	private CategoryAxisMapSource xAxisMapSource;
	/**
	 * Output axis maps rebuilt by updateAxisMaps; the z source is filled only for THREED charts
	 * and the series source only for the other types, and the one that does not apply is left
	 * null.
	 */
	private ValueAxisMapSource yAxisMapSource;
	private SeriesAxisMapSource zAxisMapSource;
	private SeriesAxisMapSource seriesAxisMapSource;
	/**
	 * Cache flag for updateAxisMaps, set true only at the end of a full rebuild; it is cleared by
	 * markDirty, sendUpdateNeeded(String), series add, remove and free, resetProperty, and the
	 * type, axis order and crossover setters.
	 */
	private boolean axisMapsValid;	

	
	//
	//	Attributes for the component
	//

	//	Chart Type Property
	private AttributeEnum typeAttr;

	//	AxisOrder Property
	private AttributeEnum axisOrderAttr;

	//	CrossOverValue Property
	private AttributeObject crossOverValueAttr;

	//	ScaleFactor Property
	private AttributeNumber scaleFactorAttr;

	//	Lines Property
	private AttributeBoolean drawLinesAttr;

	//	DropLines Property
	private AttributeBoolean drawDropLinesAttr;

	//	ImageMapTemplate Property
	private AttributeString imageMapTemplateAttr;

	//	ImageMapNullString Property
	private AttributeString imageMapNullStringAttr;

	//	SeriesDefaultColorMap Property
	private AttributeDataMap seriesDefaultColorMapAttr;

	//	SeriesDefaultGlyphMap Property
	private AttributeDataMap seriesDefaultGlyphMapAttr;

	//	SeriesDefaultLinePatternMap Property
	private AttributeDataMap seriesDefaultLinePatternMapAttr;

	//	Matrix Property
	private AttributeMatrix4x4 matrixAttr;




	//
	//	Component variables
	//
	
	//	Series
	private Vector seriesList;

	//	InputField Variables
	//		Adapter for field
	private DataArrayAdapter coordinateAdapter;

	//		Mesh Variables
	private MeshTypeEnum meshType;
	/**
	 * Filled by loadFieldData from the mesh coordinates; numDimensions must be 1, 2 or 3, or
	 * loading throws E_UNSUPPORTED_DIMENSION.
	 */
	private Dimensions coordinateDimensions;
	private int numDimensions;
	/**
	 * Built from the coordinate adapter's extents; computeAxisExtent reads entry 0 as the minimum
	 * corner and entry 1 as the maximum corner for direct-coordinate series, and
	 * updateSvgChartExtents reads the same two entries.
	 */
	private ArrayPointFloat3 coordinateValues;
	/**
	 * Node data count of the current field; validateSeriesIndices checks every x, y, z and
	 * optional column index against it, so a valid index lies in 0 .. numNodeData - 1.
	 */
	private int numNodeData;
	/**
	 * Value count of the first node data array only; loadFieldData rejects zero with
	 * E_NO_NODEDATA.
	 */
	private int numNodeValues;

	//		NodeData Variables
	private NullMask nodeNullMask;

	//		Data classes of the x, y and z node data
	private Class[] dataClasses;


	//		Axis Variables
	private double xMin, xMax, yMin, yMax, zMin, zMax;
	/**
	 * Coordinate on the value axis where drop lines end and label flips switch sides;
	 * computeAxisRanges resets it to 0 and computeAxisExtent then sets it while measuring y for
	 * OVERLAP and GRID_TWOD or z for THREED.
	 */
	private float crossOverLevel;
    /**
     * Per-series coordinate arrays, package-visible and rewritten by each computeSeriesCoordinates
     * call; they cover every data row, including null ones, unlike worldPositions, which holds
     * only visible points.
     */
    ArrayFloat xCoords;
    ArrayFloat yCoords;
    ArrayFloat zCoords;
	/**
	 * Unit vectors that send data x, y and z onto world axes for the current axis order;
	 * updateAxisVectors sets them and every world position is x times xAxisVector plus y times
	 * yAxisVector plus z times zAxisVector.
	 */
	private PointFloat3 xAxisVector;
	private PointFloat3 yAxisVector;
	private PointFloat3 zAxisVector;
	/**
	 * setAxisOrder clears this flag, so updateAxisVectors rebuilds the vectors on the next
	 * contextUpdate even when the attribute's dirty flag is already false.
	 */
	private boolean axisOrderApplied; //True means use Vectors

	//		Null Data Support
	private NullMask valueNullMask;

	//		World Position Variables
	private ArrayPointFloat3 worldPositions;

	//		Data Position Variables
	private ArrayPointFloat3 dataPositions;

	//		Null Data Support
	private ArrayInt visibleIndices;

	//		series spacing variables
	private float xStep, zStep, yStep;

	//
	//	Labeling Variables
	//
	private LabelProperties labelProperties;
	/**
	 * Child group that holds every series' label scene node; freeAllSeries adds it back after
	 * clearing all children, and getPickedSeries uses it to tell label picks from geometry picks.
	 */
	private GroupSceneNode labelGroup;	
	/**
	 * Matrix attribute of the label group, set to the axis-order matrix at the start of each
	 * drawComponent.
	 */
	private AttributeMatrix4x4 groupMatrixAttr = null;
	/**
	 * Replaced at the start of each drawComponent by createAxisOrderMatrix; label layout reads it
	 * through getAxisOrderMatrix and updateLabelScaleMatrices multiplies it into the chart matrix.
	 */
	private Matrix4x4 axisOrderMatrix = new Matrix4x4();	
	/**
	 * Both label scale matrices are null until updateLabelScaleMatrices runs in drawComponent,
	 * which happens before drawComponent calls any label layout.
	 */
	protected Matrix4x4 _labelInverseScaleMatrix = null;	
	protected Matrix4x4 _labelScaleMatrix = null;	
	//	SVG
	private CurrencyFormat currencyFormat;

	//	Polygon overlap.
	private PolygonOverlapUtil overlapUtil = null;
	
	/**
	 * True only after contextUpdate has built series geometry for a non-null field; drawComponent
	 * does nothing while it is false, so a null field or an exception during the update stops all
	 * label work.
	 */
	private boolean dataReady;

	//	SVG 
	private ScatterChartSVGTemplateInterpreter svgInterpreter = new ScatterChartSVGTemplateInterpreter("ScatterChart");

	//=========================================================================
	//	ScatterChart Constructors
	//=========================================================================
	public ScatterChart()
	{
		this("ScatterChart");
	}

	/**
	 * Registers the chart attributes, the input and output data sources and the label group; the
	 * label group is added as a child here, and series are later inserted ahead of it at their own
	 * index, so the label group stays the last child.
	 */
	public ScatterChart(String p_name)
	{
		super(p_name);

		//	Type property
		AttributeList attributeList = getAttributeList();
		typeAttr = new AttributeEnum("type", ScatterChartTypeEnum.OVERLAP);
		attributeList.addAttribute(typeAttr);

		//	AxisOrder property
		axisOrderAttr =
			new AttributeEnum(
				"axisOrder",
				AxisOrderEnum.XYZ,
				AttributeBehaviorModeEnum.INHERITABLE, true);
		attributeList.addAttribute(axisOrderAttr);

		//	CrossOverValue property
		crossOverValueAttr = new AttributeObject("crossOverValue");
		attributeList.addAttribute(crossOverValueAttr);

		//	ScaleFactor property
		scaleFactorAttr = new AttributeNumber("scaleFactor", new Double(1.0));
		attributeList.addAttribute(scaleFactorAttr);

		//	Lines property
		drawLinesAttr = new AttributeBoolean("drawLines", new Boolean(false));
		attributeList.addAttribute(drawLinesAttr);

		//	DropLines property
		drawDropLinesAttr = new AttributeBoolean("drawDropLines", new Boolean(false));
		attributeList.addAttribute(drawDropLinesAttr);

		//	ImageMapTemplate property
		imageMapTemplateAttr = new AttributeString("imageMapTemplate");
		attributeList.addAttribute(imageMapTemplateAttr);

		//	ImageMapNullString property
		imageMapNullStringAttr = new AttributeString("imageMapNullString");
		attributeList.addAttribute(imageMapNullStringAttr);

		//	SeriesDefaultColorMap property
		seriesDefaultColorMapAttr =
			new AttributeDataMap(
				"seriesDefaultColorMap",
				AttributeBehaviorModeEnum.INHERITABLE, true);
		attributeList.addAttribute(seriesDefaultColorMapAttr);

		//	SeriesDefaultGlyphMap property
		seriesDefaultGlyphMapAttr =
			new AttributeDataMap(
				"seriesDefaultGlyphMap",
				AttributeBehaviorModeEnum.INHERITABLE, true);
		attributeList.addAttribute(seriesDefaultGlyphMapAttr);

		//	SeriesDefaultLinePatternMap property
		seriesDefaultLinePatternMapAttr =
			new AttributeDataMap(
				"seriesDefaultLinePatternMap",
				AttributeBehaviorModeEnum.INHERITABLE, true);
		attributeList.addAttribute(seriesDefaultLinePatternMapAttr);

		//	Matrix property
		matrixAttr =
			new AttributeMatrix4x4(
				"matrix",
				AttributeBehaviorModeEnum.INHERITABLE);
		attributeList.addAttribute(matrixAttr);

		//	Series list
		seriesList = new Vector();

		//	Initialize dispatcher code
		_setDispatcher(new ContextFieldDispatcher(this));

		//	Create labelProperties object
		labelProperties = new LabelProperties();
		labelProperties.setSceneNode(this);

		// Create a group for labels
		labelGroup = new GroupSceneNode();
		// Each ScatterSeries constructor adds its label node to this group through getLabelGroup,
		// so the group must exist before any series is created.
		this.addChild(labelGroup);
		// The label group carries its own matrix attribute, separate from the chart's, so
		// drawComponent can give labels the axis-order transform.
		groupMatrixAttr = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);		
		labelGroup.getAttributeList().addAttribute(groupMatrixAttr);

		//	Polygon overlap
		overlapUtil = new PolygonOverlapUtil();

		//	SVG : create a currency format object
		currencyFormat = new CurrencyFormat(this);

		//	Build data source interface structure
		//	Input data sources
		//		Input field proxy for geometry
		inputFieldProxy = new FieldSourceProxy(this, "inputField");
		_addInputDataSource(inputFieldProxy);

		//		Input Axis maps
		xAxisMapProxy = new AxisMapSourceProxy(this, "inputXAxisMap");
		_addInputDataSource(xAxisMapProxy);

		yAxisMapProxy = new AxisMapSourceProxy(this, "inputYAxisMap");
		_addInputDataSource(yAxisMapProxy);

		zAxisMapProxy = new AxisMapSourceProxy(this, "inputZAxisMap");
		_addInputDataSource(zAxisMapProxy);

		//	Output data sources
		//		Output axis maps
		xAxisMapSource = new CategoryAxisMapSource(this);
		_addOutputDataSource(xAxisMapSource);

		yAxisMapSource = new ValueAxisMapSource(this);
		_addOutputDataSource(yAxisMapSource);

		zAxisMapSource = new SeriesAxisMapSource(this);
		_addOutputDataSource(zAxisMapSource);

		seriesAxisMapSource = new SeriesAxisMapSource(this);
		_addOutputDataSource(seriesAxisMapSource);

		//	Initialize variables
		dataReady = false;

		axisMapsValid = false;
		axisOrderApplied = false;
		// One data class per axis, filled by computeAxisExtent; updateAxisMaps builds BigDecimal
		// axis extents for an axis whose entry is BigDecimal and double extents otherwise.
		dataClasses = new Class[3];
	}

	//=========================================================================
	//	Scatter Series Abstraction Methods
	//=========================================================================

	public synchronized final int getNumSeries()
	{
		return seriesList.size();
	}

	//=========================================================================
	//	ScatterChart
	//=========================================================================

	public synchronized final ScatterChartTypeEnum getType()
	{
		return (ScatterChartTypeEnum)typeAttr.getValue();
	}

	/**
	 * Setting the value already held returns at once with no update; a change clears
	 * axisMapsValid, since the z or series output map and the crossover axis depend on the chart
	 * type.
	 */
	public synchronized final void setType(ScatterChartTypeEnum p_value)
	{
		if (getType() == p_value)
			return;

		typeAttr.setValue(p_value);
		axisMapsValid = false;
		
		sendUpdateNeeded();
	}

	public synchronized final AxisOrderEnum getAxisOrder()
	{
		return (AxisOrderEnum)axisOrderAttr.getValue();
	}

	/**
	 * Besides the cache, clears axisOrderApplied so updateAxisVectors cannot skip the rebuild on
	 * the next contextUpdate.
	 */
	public synchronized final void setAxisOrder(AxisOrderEnum p_value)
	{
		if (getAxisOrder() == p_value)
			return;

		axisOrderAttr.setValue(p_value);
		axisMapsValid = false;				

		axisOrderApplied = false;			

		sendUpdateNeeded();
	}

	public synchronized final Object getCrossOverValue()
	{
		return crossOverValueAttr.getValue();
	}

	/**
	 * Null unsets a user-set value, so computeAxisExtent falls back to the low end of the value
	 * range; passing the same object that the user already set is a no-op, compared by reference
	 * rather than by equals.
	 */
	public synchronized final void setCrossOverValue(Object p_value)
	{
		if (p_value == null)
		{
			if (crossOverValueAttr.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
			{
				crossOverValueAttr.setSourceMode(AttributeSourceModeEnum.UNSET);
				sendUpdateNeeded();
			}
			return;
		}
		if ((getCrossOverValue() == p_value) && (crossOverValueAttr.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER))
			return;

		crossOverValueAttr.setValue(p_value);

		axisMapsValid = false;			

		sendUpdateNeeded();
	}

	public synchronized final double getScaleFactor()
	{
		return scaleFactorAttr.getValue().doubleValue();
	}

	/**
	 * Affects only glyph sizing in updateSeriesScales, so unlike the type and crossover setters it
	 * does not clear axisMapsValid directly.
	 */
	public synchronized final void setScaleFactor(double p_value)
	{
		if (getScaleFactor() == p_value)

			return;

		scaleFactorAttr.setValue(new Double(p_value));
		sendUpdateNeeded();
	}

	public synchronized final boolean getShowLines()
	{
		return drawLinesAttr.getValue();
	}

	public synchronized final void setShowLines(boolean p_value)
	{
		if (getShowLines() == p_value)

			return;

		drawLinesAttr.setValue(new Boolean(p_value));
		sendUpdateNeeded();
	}

	public synchronized final boolean getShowDropLines()
	{
		return drawDropLinesAttr.getValue();
	}

	public synchronized final void setShowDropLines(boolean p_value)
	{
		if (getShowDropLines() == p_value)
			return;

		drawDropLinesAttr.setValue(new Boolean(p_value));
		sendUpdateNeeded();
	}

	public synchronized final String getImageMapTemplate()
	{
		return imageMapTemplateAttr.getValue();
	}

	/**
	 * Null resets the attribute; buildSeriesGeometry attaches image map strings only while the
	 * template has a local value. An update is sent even when the value is unchanged.
	 */
	public synchronized final void setImageMapTemplate(String p_value)
	{
		if (p_value != null)
			imageMapTemplateAttr.setValue(p_value);
		else
			imageMapTemplateAttr.resetValue();
		sendUpdateNeeded();
	}

	public synchronized final String getImageMapNullString()
	{
		return imageMapNullStringAttr.getValue();
	}

	public synchronized final void setImageMapNullString(String p_value)
	{
		if (p_value != null)
			imageMapNullStringAttr.setValue(p_value);
		else
			imageMapNullStringAttr.resetValue();

		sendUpdateNeeded();
	}

	public synchronized void setInputField(IFieldSource p_field)
	{
		inputFieldProxy.setSource(p_field);
	}

	public synchronized void connectInputField(IFieldSource p_field)
	{
		inputFieldProxy.connect(p_field);
	}

    public final synchronized ILabelProperties getLabelProperties()
    {
        return labelProperties;
    }

    public final synchronized ICurrencyFormat getCurrencyFormat()
    {
        return currencyFormat;
    }

    public final synchronized IChartSVGProperties getSVGProperties()
    {
        return svgInterpreter;
    }

	private GroupSceneNode getLabelGroup() 
	{
		return labelGroup;
	}
	
	private Matrix4x4 getTransformMatrix()
	{
		return matrixAttr.getMatrix();
	}			

	private Matrix4x4 getAxisOrderMatrix()
	{
		return axisOrderMatrix;
	}	

	/**
	 * Resets one property, or with ALL every property from INPUT_FIELD to IMAGE_MAP_NULL_STRING,
	 * by using enum values as offsets into two parallel tables; an update is sent only if
	 * something changed.
	 */
	public synchronized void resetProperty(ScatterChartPropertyEnum p_property)
	{
		if (!(p_property instanceof ScatterChartPropertyEnum))
		{
			throw new IllegalArgumentException(
				"Invalid reset property enumerator specified as argument");
		}

		//	Local variable(s)
		int first =
			(p_property == ScatterChartPropertyEnum.ALL)
				? ScatterChartPropertyEnum.INPUT_FIELD.getValue()
				: p_property.getValue();
		int last =
			(p_property == ScatterChartPropertyEnum.ALL)
				? ScatterChartPropertyEnum.IMAGE_MAP_NULL_STRING.getValue()
				: p_property.getValue();
		int i;
		// base turns enum values into table offsets, so the tables assume the enum values run
		// consecutively in the order of their entries.
		int base = ScatterChartPropertyEnum.INPUT_FIELD.getValue();
		boolean markDirty = false;
		boolean invalidateCache = false;

		// Null entries are inputs rather than attributes (the input field and the three axis-map
		// inputs); the loop clears them by setting their proxy source to null.
		IAttribute attributes[] =
			{
				null,	// InputField
				typeAttr,	// Type
				drawLinesAttr,	// Lines
				drawDropLinesAttr,	// DropLines
				axisOrderAttr,	// AxisOrder
				crossOverValueAttr,	// CrossOverValue
				scaleFactorAttr,	// ScaleFactor
				null,	// XAxisMap
				null,	// YAxisMap
				null,	// ZAxisMap
				imageMapTemplateAttr,	// ImageMapTemplate
				imageMapNullStringAttr	// ImageMapNullString
		};

		// Marks which resets must also invalidate the cached output axis maps; it has to stay
		// aligned entry by entry with the attributes table above.
		boolean affectsCache[] =
			{
				true,	// InputField
				true,	// Type
				false,	// Lines
				false,	// DropLines
				true,	// AxisOrder
				true,	// CrossOverValue
				false,	// ScaleFactor
				false,	// XAxisMap
				false,	// YAxisMap
				false,	// ZAxisMap
				false,	// ImageMapTemplate
				false	// ImageMapNullString
		};

		for (i = first; i <= last; ++i)
		{
			if (attributes[i - base] != null)
			{
				// An attribute counts as changed only if the user had set it locally, so resetting
				// an untouched property sends no update and leaves the cache alone.
				markDirty = markDirty || (attributes[i - base].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				if (attributes[i - base].getLocalSourceMode()
					== AttributeSourceModeEnum.SET_BY_USER)
				{
					invalidateCache =
						invalidateCache || affectsCache[i - base];
				}
				attributes[i - base].resetValue();
			}
			else if (i == ScatterChartPropertyEnum.INPUT_FIELD.getValue())
			{
				// Proxy-backed inputs always count as changed, whether or not anything was
				// connected.
				markDirty = true;
				invalidateCache = invalidateCache || affectsCache[i - base];
				inputFieldProxy.setSource(null);
			}
			else if (i == ScatterChartPropertyEnum.INPUT_X_AXIS_MAP.getValue())
			{
				markDirty = true;
				invalidateCache = invalidateCache || affectsCache[i - base];
				xAxisMapProxy.setSource(null);
			}
			else if (i == ScatterChartPropertyEnum.INPUT_Y_AXIS_MAP.getValue())
			{
				markDirty = true;
				invalidateCache = invalidateCache || affectsCache[i - base];
				yAxisMapProxy.setSource(null);
			}
			else if (i == ScatterChartPropertyEnum.INPUT_Z_AXIS_MAP.getValue())
			{
				markDirty = true;
				invalidateCache = invalidateCache || affectsCache[i - base];
				zAxisMapProxy.setSource(null);
			}
		}

		if (invalidateCache)
		{
			axisMapsValid = false;			
		}

		if (markDirty)
		{
			sendUpdateNeeded();
		}
	}

	public String getReleaseInfo()
	{
		return releaseInfo;
	}

	//	Context method
	public synchronized void contextUpdate(Context context, IField inputField)
	{
		// Cleared first, so if any step below throws, drawComponent stays inactive until a later
		// update succeeds.
		dataReady = false;

		// Every series' drop, line, glyph and label nodes are emptied before the rebuild, so with
		// a null input field, or for a series that ends up with no visible points, nothing is
		// drawn.
		for (int i = 0; i < seriesList.size(); ++i)
		{
			ScatterSeries series = (ScatterSeries) seriesList.elementAt(i);
			series.setDropField(null);
			series.setLineField(null);
			series.setGlyphField(null);
			series.setLabelField(null);
		}

		if (inputField == null)
		{
			return;
		}

		FieldAdapter inputFieldAdapter = new FieldAdapter(inputField);

		// Order matters: loadFieldData fills the coordinate and node-data state that
		// computeAxisRanges reads, updateAxisVectors must run before positions are built, and
		// computeAxisRanges sets the xStep, yStep and zStep values that buildSeriesGeometry and
		// label layout use.
		validateProperties();

		//	Load useful info about the field
		loadFieldData(inputFieldAdapter);	
		
		updateAxisVectors();
		
		//	Compute axis ranges
		computeAxisRanges(inputFieldAdapter, seriesList.size());

		// Indices are checked after the ranges, which skip bad columns on their own, but before
		// buildSeriesGeometry reads node data by index.
		for (int seriesIndex = 0; seriesIndex < seriesList.size(); ++seriesIndex)
		{
			validateSeriesIndices(inputFieldAdapter, seriesIndex);
		}

		buildSeriesGeometry(context, inputFieldAdapter);
		dataReady = true;
	}
	/**
	 * Runs on each draw once contextUpdate has succeeded: refreshes the axis-order matrix, glyph
	 * sizes and label scale matrices, then handles labels in phases (first layout, staggering
	 * passes while label boxes overlap, a second layout, then overlap filtering) before building
	 * label geometry.
	 */
	public synchronized void drawComponent(Context context)
	{
		if(!dataReady)
			return;		

		// Also returns when no field is connected now, even if dataReady is still true from an
		// earlier update.
		if (!inputFieldProxy.isConnected() ||
			inputFieldProxy.getSource().getField() == null)
				return;

		// Both matrices are rebuilt on each draw because the label group and label layout need the
		// current axis order and chart transform.
		axisOrderMatrix = createAxisOrderMatrix();				
		groupMatrixAttr.setMatrix(axisOrderMatrix);		

		updateSeriesScales();
		updateLabelScaleMatrices();				
		overlapUtil.clearBoundingBoxes();

		//	Labels are first laid out so that their bounding boxes can be checked
		//	for overlap.  With label fitting, overlapping labels are staggered one
		//	level at a time until no boxes overlap or the level limit is reached.
		//	The labels are then laid out again, filtered if requested, and their
		//	geometry is built.

		boolean anyFiltered = false;
		boolean anyFitting = false; 
		
		int numSeries = seriesList.size();
		// Only series with a label template count; the scan stops as soon as both anyFiltered and
		// anyFitting are true.
		for (int seriesIndex = 0; 
			seriesIndex < seriesList.size() && (!anyFiltered || !anyFitting); 
			++seriesIndex)
		{
			ScatterSeries series = getSeriesAt(seriesIndex);
			String seriesLabelTemplate = series.getLabelTemplate();
			
			if (seriesLabelTemplate != null)
			{
				anyFiltered = anyFiltered || (series.getLabelFiltering() != LabelFilteringEnum.NONE);
				anyFitting = anyFitting || (series.getLabelFitting() != LabelFittingEnum.NONE);
			}
		}
		
		for (int seriesIndex = 0; seriesIndex < seriesList.size(); ++seriesIndex)
		{
			ScatterSeries series = getSeriesAt(seriesIndex);
			String seriesLabelTemplate = series.getLabelTemplate();
			series.resetLabelLevels();

			if (seriesLabelTemplate != null)
			{
				// With fitting, levels start at 0 (reset just above) and each label box is
				// registered in its own call, so it can be marked on its own; a series without
				// fitting registers with NONE so its boxes are never chosen for removal, and a
				// fitting series registers with ALL.
				if (anyFitting)
				{
		            series.layoutLabels(context, anyFitting);
		            ArrayPointFloat3 verts = series.getLabelBackgroundVertices();
		            LabelFilteringEnum filteringOption = 
		            	(series.getLabelFitting() == LabelFittingEnum.NONE) ? 
		            		LabelFilteringEnum.NONE : LabelFilteringEnum.ALL;
		            //  Construct polygons from vertices;
		            int numBoxes = verts.getNumValues() / 4;
		            // Background vertices come four per label, so a series with 3 labels gives 12
		            // vertices and 3 boxes; boxes are added series by series and label by label,
		            // and the later passes rely on that order.
		            for (int boxIndex = 0; boxIndex < numBoxes; ++boxIndex)
			        {
			        	ArrayPointFloat3 polyVerts = new ArrayPointFloat3(new Dimensions(4));
			        	for(int subPoly = 0; subPoly < 4; ++subPoly)
			        	{    
			        		polyVerts.setValue(subPoly, verts.getValue((boxIndex * 4) + subPoly));
			        	}
						overlapUtil.addBoundingBoxes(polyVerts, filteringOption);
			        }
		        }				
				else
				{
		            // Without fitting, the series' vertices go in as one call with the series' own
		            // filtering option, and only when some series filters.
		            series.layoutLabels(context, anyFiltered);
		            if (anyFiltered)
		            	overlapUtil.addBoundingBoxes(series.getLabelBackgroundVertices(), series.getLabelFiltering());
				}
			}
		}
		
		
		//	Check whether any boxes overlap.
		boolean boxesOverlap = false;
		// Entries of filterOutBoxes line up with the addBoundingBoxes calls, each a boolean array
		// flagging the labels of that call; with fitting each call held one label, so element 0 is
		// that label's flag, and any true flag starts the staggering loop.
		if (anyFitting)
		{
			overlapUtil.filterBehindAndObscuredBoundingBoxes();
			Vector filterOutBoxes = overlapUtil.getFilterOutBoundingBoxes();
			
			for (int i = 0, stop = filterOutBoxes.size(); i < stop && !boxesOverlap; ++i)
			{
				if (filterOutBoxes.elementAt(i) != null)
					boxesOverlap = ((boolean[])filterOutBoxes.elementAt(i))[0];
			}
		}
		// Each pass raises the level of overlapping labels (all of them for coarse staggering, one
		// for fine) and re-lays out what moved; the loop ends once a pass finds no overlapping
		// label that still has a level below getMaxNumLevels() - 1.
		while (boxesOverlap)
		{			
			//	For fine staggering only the label with the lowest projected bounding
			//	box is bumped in each pass.
			boolean found = false;
			int currSeries = 0;
			int currLabel = 0;
			int currBox = 0;				
			float currCost = 0.0f;

			boxesOverlap = false;
			Vector filterOutBoxes = overlapUtil.getFilterOutBoundingBoxes();
			// boxIndex moves ahead by each labelled series' label count, matching the
			// label-by-label order in which boxes were added, so myBox is the box of labelIndex.
			int boxIndex = 0;
			
	    	for (int seriesIndex = 0; seriesIndex < numSeries; ++seriesIndex)
	    	{
	    		ScatterSeries series = getSeriesAt(seriesIndex);
	    		String seriesLabelTemplate = series.getLabelTemplate();
    		
	    		if ( seriesLabelTemplate != null)
	    		{
	    			int maxNum = series.getMaxNumLevels();
			    	LabelFittingEnum filtering = series.getLabelFitting();	    		
	    			int myBox = boxIndex;
	    			int numLabels = series.getLabelCount();
	    			
	    			for (int labelIndex = 0; labelIndex < numLabels; ++labelIndex, ++myBox)
	    			{
			    		if ( filterOutBoxes.elementAt(myBox) != null &&
			    			 ((boolean[])filterOutBoxes.elementAt(myBox))[0] )
		    			{
			    			// Coarse staggering bumps every overlapping label of the series by one
			    			// level in the same pass and lays that label out alone to replace its
			    			// box.
			    			if( filtering == LabelFittingEnum.COARSELY_STAGGERED )
			    			{
			    				if( series.getLabelLevel(labelIndex) < maxNum - 1 )
			    				{				    					
		    						series.setLabelLevel(labelIndex, (series.getLabelLevel(labelIndex) + 1) );
		    						boxesOverlap = true;
			    				}
			    				// Here filtering is COARSELY_STAGGERED, so the option is ALL; it
			    				// drops to NONE just below once the label has reached its last
			    				// level.
			    				LabelFilteringEnum currFiltering = ( filtering == LabelFittingEnum.NONE ) ? LabelFilteringEnum.NONE : LabelFilteringEnum.ALL;
		    					ArrayPointFloat3 verts = series.layoutSingleLabel(context, labelIndex);
	    						
			    				//	A label at its last level is never filtered out.
			    				if (series.getLabelLevel(labelIndex) == maxNum - 1)
		    						currFiltering = LabelFilteringEnum.NONE;
			    				overlapUtil.setBoundingBoxes(myBox, verts, currFiltering);
			    			}						
							else if( filtering == LabelFittingEnum.FINELY_STAGGERED )
							{
			    				//	Indicates that there is still room to bump the label before the fit cap is hit.
			    				if (series.getLabelLevel(labelIndex) < maxNum - 1)
			    				{
			    					// With fine staggering, any overlapping label that can still
			    					// move keeps the loop going, but only one candidate is kept:
			    					// the label whose box has the smallest z over its four
			    					// corners.
			    					boxesOverlap = true;
									
			    					//	Select the label with the lowest projected bounding box
									if(found)
			    					{	
			    						ArrayPointFloat3 verts = overlapUtil.getBoundingBoxes(myBox);

										//	Minimum z of the box corners
										float rollingMin = verts.getValue(0).getValue(2);
										for(int k = 1; k < 4; ++k){
											rollingMin = Math.min(rollingMin, verts.getValue(k).getValue(2));
										}
										
			    						// For example, corner z values 0.4, 0.2, 0.7, 0.3 give a
			    						// cost of 0.2; a later box whose minimum is also 0.2
			    						// replaces the current candidate because the test is <=,
			    						// so ties go to the later label.
			    						if(rollingMin <= currCost)
			    						{
			    							currSeries = seriesIndex;
			    							currLabel = labelIndex;
											currBox = myBox;
			    							currCost = rollingMin;
										}
			    					}		
									else
			    					{
										//	This is the first candidate.
										found = true;
			    						currSeries = seriesIndex;
			    						currLabel = labelIndex;
										currBox = myBox;					

			    						ArrayPointFloat3 verts = overlapUtil.getBoundingBoxes(currBox);
			    						currCost = verts.getValue(0).getValue(2);
										for(int k = 1; k < 4; ++k){
											currCost = Math.min(currCost, verts.getValue(k).getValue(2));
										}
			    					}										
			    				}
			    				//  A label at its last level is never filtered out.
			    				else
								if (series.getLabelLevel(labelIndex) == maxNum - 1)
								{
									// An overlapping label already at its last level is not
									// bumped; its box is set to NONE so the later filter step
									// keeps it.
									LabelFilteringEnum theFilteredOut = LabelFilteringEnum.NONE;
			    					overlapUtil.setLabelFilteringOption(myBox, theFilteredOut);
			    				}
			    			}
		    			}
	    			}
	    			boxIndex += numLabels;
	    		}
	    	}
	    	
	    	// Only the chosen label moves up one level, is laid out alone and gets its new box; at
	    	// its last level that box can no longer be filtered.
	    	if (found)
	    	{
	    		ScatterSeries series = getSeriesAt(currSeries);
	    		series.setLabelLevel(currLabel, (series.getLabelLevel(currLabel) + 1) );
	    		LabelFilteringEnum filteringPossible = LabelFilteringEnum.ALL;
				ArrayPointFloat3 verts = series.layoutSingleLabel(context, currLabel);
	    		int maxNum = series.getMaxNumLevels();
	    						    		
		    	//	A label at its last level is never filtered out.
	    		if (series.getLabelLevel(currLabel) == maxNum - 1)
    				filteringPossible = LabelFilteringEnum.NONE;	    			
				overlapUtil.setBoundingBoxes(currBox, verts, filteringPossible);
	    	}

			// Overlap is recomputed only when another pass will run, so that pass reads fresh
			// flags.
			if (boxesOverlap)
			{
				overlapUtil.filterBehindAndObscuredBoundingBoxes();
			}
		}
		
		//	All labels have now been fitted; lay them out again.
		if (anyFitting)
		{	
			// Levels are final now; layoutLabels runs again so each series' full TextLayout uses
			// them, and with filtering the boxes are cleared and added back one call per series.
			if (anyFiltered)
				overlapUtil.clearBoundingBoxes();
			
		   	for (int seriesIndex = 0; seriesIndex < numSeries; ++seriesIndex)
	    	{
	    		ScatterSeries series = getSeriesAt(seriesIndex);
	    		String seriesLabelTemplate = series.getLabelTemplate();
	    		
		   		if (seriesLabelTemplate != null)
		   		{
		            series.layoutLabels(context, anyFiltered);
			        if (anyFiltered)
			        {	
			            ArrayPointFloat3 verts = series.getLabelBackgroundVertices();
				   	    overlapUtil.addBoundingBoxes(verts, series.getLabelFiltering());
			        }
		   		}	            	
	    	}
		}
		
		// With filtering, each labelled series takes one filterOutBoxes entry, because its boxes
		// were added in one call; a null entry is passed on as null to applyFilterOut.
		if (anyFiltered)
		{
			overlapUtil.filterBehindAndObscuredBoundingBoxes();
			Vector filterOutBoxes = overlapUtil.getFilterOutBoundingBoxes();
			     		
		   	//	Apply filters and build geometry for series using labels
			int boxIndex = 0;
	    	for (int seriesIndex = 0; seriesIndex < seriesList.size(); ++seriesIndex)
	    	{
	    		ScatterSeries series = getSeriesAt(seriesIndex);
	    		String seriesLabelTemplate = series.getLabelTemplate();
	    		
		   		if (seriesLabelTemplate != null)
		   		{
		   			if (filterOutBoxes.elementAt(boxIndex) != null)
		   			{
		   				series.applyFilterOut( (boolean[])filterOutBoxes.elementAt(boxIndex) );
		   			}
		   			else
		   			{
		   				series.applyFilterOut( null );
		   			}	   			
					++boxIndex;
					
			        series.buildLabelGeometry();
		   		}	            	
	    	} 
	    	// Returning here skips the build below, which would build the same label geometry
	    	// again without the filter.
	    	return;
		}
		
		//	Build geometry for series using labels
    	for (int seriesIndex = 0; seriesIndex < seriesList.size(); ++seriesIndex)
    	{
    		ScatterSeries series = getSeriesAt(seriesIndex);
    		String seriesLabelTemplate = series.getLabelTemplate();
    		
	   		if (seriesLabelTemplate != null)
	   		{
	            series.buildLabelGeometry();
	   		}	            	
    	}
	}

	/**
	 * Resets the line and point colors that the user did not set, then, if a default color map is
	 * set, maps the series index through it and uses the first mapped color for both lines and
	 * points; user-set colors are never overwritten.
	 */
	private void applyColorMap(int seriesIndex)
	{
		ScatterSeries series =
			(ScatterSeries)seriesList.elementAt(seriesIndex);

		series.resetLineColor();
		series.resetPointColor();

		if (seriesDefaultColorMapAttr.getSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			IDataMapSource dataMapSource = seriesDefaultColorMapAttr.getValue();
			if (dataMapSource != null)
			{
				IDataMap dataMap = dataMapSource.getDataMap();

				// The map gets a one-element array holding the series position, so the series at
				// position 2 is colored by whatever the map gives for the value 2.
				int [] iData = { seriesIndex };
				ArrayInt seriesIndexData = new ArrayInt(iData);
				Array colors = dataMap.mapValues(seriesIndexData, null).getArray();
				ArrayColor arrColor = new ArrayColor(colors);

				Color color = arrColor.getValue(0);
				series.setLineColor(color);
				series.setPointColor(color);
			}
		}
	}

	/**
	 * Same pattern for glyphs: the object mapped for the series position is cast to an
	 * IFieldSource and becomes the calculated glyph unless the user set one.
	 */
	private void applyGlyphMap(int seriesIndex)
	{
		ScatterSeries series =
			(ScatterSeries)seriesList.elementAt(seriesIndex);

		series.resetGlyph();

		if (seriesDefaultGlyphMapAttr.getSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			IDataMapSource dataMapSource = seriesDefaultGlyphMapAttr.getValue();
			if (dataMapSource != null)
			{
				IDataMap dataMap = dataMapSource.getDataMap();

				int [] iData = { seriesIndex };
				ArrayInt seriesIndexData = new ArrayInt(iData);
				Array glyphs = dataMap.mapValues(seriesIndexData, null).getArray();
				ArrayObject arrGlyph = new ArrayObject(glyphs);

				IFieldSource glyphSource = (IFieldSource)arrGlyph.getValue(0);
				((ScatterSeries)seriesList.elementAt(seriesIndex)).setGlyphSource(glyphSource);
			}
		}
	}

	/**
	 * Same pattern for line patterns: the mapped value is read as an int and stored as the
	 * calculated pattern index unless the user set one.
	 */
	private void applyLinePatternMap(int seriesIndex)
	{
		((ScatterSeries)seriesList.elementAt(seriesIndex)).
			resetLinePatternIndex();

		if (seriesDefaultLinePatternMapAttr.getSourceMode() != AttributeSourceModeEnum.UNSET)
		{
			IDataMapSource dataMapSource = seriesDefaultLinePatternMapAttr.getValue();

			if (dataMapSource != null)
			{
				IDataMap dataMap = dataMapSource.getDataMap();

				int [] iData = { seriesIndex };
				ArrayInt seriesIndexData = new ArrayInt(iData);
				Array lineStylesData = dataMap.mapValues(seriesIndexData, null).getArray();
				ArrayInt lineStyles = new ArrayInt(lineStylesData);
				int lineStyle = lineStyles.getValue(0);
				
				((ScatterSeries)seriesList.elementAt(seriesIndex)).
					setLinePatternIndex(lineStyle);
			}
		}
	}

	//=========================================================================
	//	ScatterSeries Methods
	//=========================================================================

	public synchronized ScatterSeries newSeries(int p_xIndex, int p_yIndex,
		int p_zIndex)
	{
		// Adds a node-data series that takes x, y and z from node data indices; z is read only for
		// THREED. The series index follows its position in the series list.
		ScatterSeries series = new ScatterSeries(seriesList.size());
		series.setXIndex(p_xIndex);
		series.setYIndex(p_yIndex);
		series.setZIndex(p_zIndex);
		seriesList.addElement(series);

		// Inserting at size - 1 puts the series at the child position equal to its series index,
		// ahead of the label group that the constructor added.
		insertChildAt(series, seriesList.size() - 1);
		// Makes the chart's label properties the parent of the series' own label properties.
		series.setLabelProperties(labelProperties);

		axisMapsValid = false;		
		
		sendUpdateNeeded();

		return series;
	}

	/**
	 * Adds a series that takes x, y and z straight from the mesh coordinates;
	 * validateSeriesIndices rejects such a series with E_INVALID_2D_SERIES unless the chart type
	 * is THREED.
	 */
	public synchronized ScatterSeries newScatterSeries()
	{
		ScatterSeries series = new ScatterSeries(seriesList.size());
		series.setDirectCoords(true);

		seriesList.addElement(series);

		insertChildAt(series, seriesList.size() - 1);
		series.setLabelProperties(labelProperties);

		axisMapsValid = false;		
		
		sendUpdateNeeded();

		return series;
	}

	/**
	 * Out-of-range numbers give null instead of throwing; the private getSeriesAt below does no
	 * range check.
	 */
	public synchronized ScatterSeries getSeries(int p_number)
	{
		if (p_number >= 0 && p_number < seriesList.size())
		{
			return (ScatterSeries)seriesList.elementAt(p_number);
		}

		return null;
	}

	private ScatterSeries getSeriesAt(int p_number)
	{
		return (ScatterSeries)seriesList.elementAt(p_number);
	}

	/**
	 * Clears the label nodes, each series' children and all of the chart's children, then adds the
	 * label group back so that later series still have a place for their labels.
	 */
	public synchronized void freeAllSeries()
	{
		labelGroup.removeAllChildren();

		for (int i = 0; i < seriesList.size(); ++i)
		{
			((ScatterSeries)seriesList.elementAt(i)).removeAllChildren();
		}

		seriesList.removeAllElements();
		removeAllChildren();
		this.addChild(labelGroup);

		axisMapsValid = false;		

		sendUpdateNeeded();
	}


	/**
	 * Removes the series, its child nodes and its label node from the label group; later series
	 * move down one place in seriesList, and an out-of-range number still clears the cache and
	 * sends an update.
	 */
	public synchronized void removeSeries(int p_number)
	{
		if (p_number >= 0 && p_number < seriesList.size())
		{
			GroupSceneNode seriesSceneNode =
				(ScatterSeries)seriesList.elementAt(p_number);
			seriesList.removeElement(seriesSceneNode);
			labelGroup.removeChild(((ScatterSeries)seriesSceneNode).labelSceneNode);

			//	Remove all children(dropsceneNode, linesceneNode, glyphsceneNode)
			seriesSceneNode.removeAllChildren();

			// Remove the series itself
			removeChild(seriesSceneNode);
		}

		axisMapsValid = false;		

		sendUpdateNeeded();
	}

	/**
	 * A picked label node has the label group as its parent, so it is matched against each series'
	 * label node; any other picked node is matched by having a series as its parent.
	 */
	public synchronized ScatterSeries getPickedSeries(ISceneNode p_pickSceneNode)
	{

		IGroupSceneNode parent = p_pickSceneNode.getParentSceneNode();
		if (parent == labelGroup)
		{
			Enumeration e = seriesList.elements();
			while (e.hasMoreElements() )
			{
				ScatterSeries series = (ScatterSeries)e.nextElement();
				if (series.getLabelSceneNode() == p_pickSceneNode)
					return series;
			}
			return null;
		}

		Enumeration e = seriesList.elements();
		while (e.hasMoreElements() )
		{
			ScatterSeries series = (ScatterSeries)e.nextElement();
			if (parent == series)
			{
				return series;
			}
		}
		return null;
	}

	/**
	 * Maps a picked cell back to a data row: for a series without nulls the cell index is the row,
	 * otherwise visibleIndices is recomputed, because the geometry was built from visible points
	 * only. With rows 1 and 3 null among 5, visibleIndices is [0, 2, 4] and picked cell 1 maps to
	 * row 2.
	 */
	public synchronized int getPickedIndex(ISceneNode p_pickSceneNode, int p_pickCellIndex)
	{
		IGroupSceneNode parent = p_pickSceneNode.getParentSceneNode();

		parent.getChildren();

		for (int seriesIndex = 0; seriesIndex < seriesList.size(); ++seriesIndex)
		{
			ScatterSeries series = (ScatterSeries)seriesList.elementAt(seriesIndex);
			if (parent == series)
			{
				if (series.hasNullValues2())
				{
					// Returns -1 when no field is available to recompute the visible rows.
					IFieldSource fieldSource = inputFieldProxy.getSource();
					if (fieldSource == null)
						return -1;

					IField inputField = fieldSource.getField();
					if (inputField == null)
						return -1;

					FieldAdapter inputFieldAdapter = new FieldAdapter(inputField);

					//	Load useful info about the field
					computeSeriesCoordinates(inputFieldAdapter, seriesIndex);
					return visibleIndices.getValue(p_pickCellIndex);

				}  // End: If series has null values
				else
					return p_pickCellIndex;
			}
		}
		return -1;  // Not a series
	}

	/**
	 * Returns the index of the first selected node that belongs to a series, or -1 for a null list
	 * or no match; getIndex is the series' current list position.
	 */
	public synchronized int getSelectedSeries(ISelectionList list)
	{
		if (list == null)
			return -1;

		int numSelectedNodes = list.getNumberSelectedSceneNodes();

		for (int i = 0; i < numSelectedNodes; ++i)
		{
			ISceneNode sn = list.getSelectedSceneNode(i).getSceneNode();
			if (sn == null)
				continue;
			ScatterSeries series = getPickedSeries(sn);
			if (series != null)
				return series.getIndex();
		}
		return -1;
	}

	/**
	 * Only geometry nodes with a selected cell set count, and only the first selected cell of the
	 * first cell set is used.
	 */
	public synchronized int getSelectedIndex(ISelectionList list)
	{
		if (list == null)
			return -1;

		int numSelectedNodes = list.getNumberSelectedSceneNodes();

		for (int i = 0; i < numSelectedNodes; ++i)
		{
			ISelectedSceneNode selNode = list.getSelectedSceneNode(i);
			ISceneNode sn = selNode.getSceneNode();
			ISelectedCellSet selCellSet = null;

			if (!(sn instanceof GeometrySceneNode ))
				continue;

			IGroupSceneNode parent = sn.getParentSceneNode();

			GeometrySceneNode geometrySceneNode = (GeometrySceneNode) sn;
			selCellSet = selNode.getSelectedCellSet(0);

			if (selCellSet == null)
				continue;

			int cellSetIndex = selCellSet.getIndex();
			int cellSetCellIndex = selCellSet.getSelectedCell(0);
			//	Convert the cell index to an index in the original dataset.
			//	Geometry of a series with null values is built only from its
			//	visible coordinates, so the cell index has to be mapped back.
			parent.getChildren();

			// When the picked node's parent is not this series, the node may be one of the series'
			// label nodes; getPickedLabelIndex gives -1 unless it is.
			for (int seriesIndex = 0; seriesIndex < seriesList.size(); ++seriesIndex)
			{
				ScatterSeries series = (ScatterSeries) seriesList.elementAt(seriesIndex);
				if (parent == series)
				{
					if (!series.hasNullValues2())
						return cellSetCellIndex;

					IFieldSource fieldSource = inputFieldProxy.getSource();
					if (fieldSource != null)
					{
						IField inputField = fieldSource.getField();
						if (inputField != null)
						{
							FieldAdapter inputFieldAdapter = new FieldAdapter(inputField);

							//	Load useful info about the field
							computeSeriesCoordinates(inputFieldAdapter, seriesIndex);
							return visibleIndices.getValue(cellSetCellIndex);
						}
					}
				}
				else
				{
					// This might be the label case
					int labelIndex = series.getPickedLabelIndex(geometrySceneNode, cellSetIndex, cellSetCellIndex );
					if (labelIndex >= 0)
						return labelIndex;
				}
			}
		}
		return -1;
	}

	/**
	 * Finds the visible position of data row p_index in the series and selects that glyph and
	 * drop-line cell and its label; with visibleIndices [0, 2, 4], row 4 selects position 2, and a
	 * null row or a missing field gives an empty list.
	 */
	public synchronized SelectionList getIndexSelectionList(int p_series,
		int p_index)
	{
		SelectionList list = new SelectionList();

		ScatterSeries series = getSeriesAt(p_series);
		if (series instanceof GroupSceneNode)
		{
			IFieldSource fieldSource = inputFieldProxy.getSource();
			if (fieldSource == null)
				return list;

			IField inputField = fieldSource.getField();
			if (inputField == null)
				return list;

			FieldAdapter inputFieldAdapter = new FieldAdapter(inputField);

			//	Load useful info about the field
			computeSeriesCoordinates(inputFieldAdapter, p_series);

			for (int i = 0; i < visibleIndices.getNumValues(); ++i)
			{
				if (visibleIndices.getValue(i) == p_index)
				{
					series.addSelectionCells(list, i);
					series.selectLabel(i, list);
					return list;
				}
			}
		}

		return list;
	}

	/**
	 * Selects the whole series node rather than single cells.
	 */
	public synchronized SelectionList getSeriesSelectionList(int p_series)
	{
		SelectionList list = new SelectionList();

		ScatterSeries series = getSeriesAt(p_series);

		if (series instanceof GroupSceneNode)
		{
			if (series instanceof ISceneNode) // always true
				list.addSceneNode(series);
		}

		return list;
	}

	//	Utility methods
	private void loadFieldData(FieldAdapter inputFieldAdapter)
	{
		// Reads the mesh type, coordinates and node-data counts from the field; throws for a mesh
		// without coordinates or with an unsupported dimension, and for missing node data unless
		// every series is a direct-coordinate series.
		MeshAdapter meshAdapter = new MeshAdapter();
		inputFieldAdapter.getMesh(meshAdapter);

		//	Store the meshType for later use
		meshType = meshAdapter.getType();

		coordinateAdapter = new DataArrayAdapter();
		meshAdapter.getCoordinates(coordinateAdapter);

		// Make sure there is at least one coordinate value.
		if (coordinateAdapter.getNumValues() < 1)
		{
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				E_BAD_MESH,
				"No coordinates in mesh.");
		}

		coordinateValues = new ArrayPointFloat3(coordinateAdapter.getExtents());

		coordinateDimensions =
			new Dimensions(coordinateAdapter.getDimensions());
		numDimensions = this.coordinateDimensions.getNumDimensions();

		if (numDimensions != 1 && numDimensions != 2 && numDimensions != 3)
		{
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				E_UNSUPPORTED_DIMENSION,
				"InputField has unsupported dimension");
		}

		numNodeData = inputFieldAdapter.getNumNodeData();
		if (numNodeData < 1)
		{
			// Without node data only direct-coordinate series can be drawn, so a single node-data
			// series makes the load fail.
			for (int i = 0; i < seriesList.size(); ++i)
			{
				if (!((ScatterSeries)seriesList.elementAt(i)).isDirectCoords())
					throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					E_NO_NODEDATA,
					"No node data for ScatterChart");
			}

			return;
		}

		DataArrayAdapter nodeDataAdapter = new DataArrayAdapter();
		inputFieldAdapter.getNodeData(0, nodeDataAdapter);

		numNodeValues = nodeDataAdapter.getNumValues();
		// Only the first node data array is checked for values; the other columns are not checked
		// here.
		if (numNodeValues < 1)
		{
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				E_NO_NODEDATA,
				"No node data for ScatterChart");
		}
	}

	/*
	 * This method will set up axis vectors
	 */
	private void updateAxisVectors()
	{
		// Skips the rebuild when the vectors were built and the axis order attribute has not been
		// marked dirty since.
		if (this.axisOrderApplied && !this.axisOrderAttr.getDirtyFlag())
		{
			//	AxisVectors were already set up
			return;
		}

		if (this.axisOrderAttr.getValue() == AxisOrderEnum.XYZ)
		{
			this.xAxisVector = new PointFloat3(1, 0, 0);
			this.yAxisVector = new PointFloat3(0, 1, 0);
			this.zAxisVector = new PointFloat3(0, 0, 1);
		}
		else if (this.axisOrderAttr.getValue() == AxisOrderEnum.YXZ)
		{
			this.xAxisVector = new PointFloat3(0, 1, 0);
			this.yAxisVector = new PointFloat3(1, 0, 0);
			this.zAxisVector = new PointFloat3(0, 0, 1);
		}
		else if (this.axisOrderAttr.getValue() == AxisOrderEnum.XZY)
		{
			this.xAxisVector = new PointFloat3(1, 0, 0);
			this.yAxisVector = new PointFloat3(0, 0, 1);
			this.zAxisVector = new PointFloat3(0, 1, 0);
		}
		else if (this.axisOrderAttr.getValue() == AxisOrderEnum.ZXY)
		{
			// Each vector says where a data axis lands: for ZXY data z goes to world x, data x to
			// world y and data y to world z, so the data point (1, 2, 3) lands at (3, 1, 2).
			this.zAxisVector = new PointFloat3(1, 0, 0);
			this.xAxisVector = new PointFloat3(0, 1, 0);
			this.yAxisVector = new PointFloat3(0, 0, 1);
		}
		else if (this.axisOrderAttr.getValue() == AxisOrderEnum.YZX)
		{
			this.yAxisVector = new PointFloat3(1, 0, 0);
			this.zAxisVector = new PointFloat3(0, 1, 0);
			this.xAxisVector = new PointFloat3(0, 0, 1);
		}
		else if (this.axisOrderAttr.getValue() == AxisOrderEnum.ZYX)
		{
			this.zAxisVector = new PointFloat3(1, 0, 0);
			this.yAxisVector = new PointFloat3(0, 1, 0);
			this.xAxisVector = new PointFloat3(0, 0, 1);
		}
		this.axisOrderAttr.setDirtyFlag(false);
		this.axisOrderApplied = true;
	}

	private PointFloat3 getXAxisVector()
	{
		// Returns a new copy each call, so the multiply and add chains in the position code never
		// use the stored vectors as receivers.
		return new PointFloat3(this.xAxisVector);
	}

	private PointFloat3 getYAxisVector()
	{
		return new PointFloat3(this.yAxisVector);
	}

	private PointFloat3 getZAxisVector()
	{
		return new PointFloat3(this.zAxisVector);
	}

	/**
	 * Sizes glyphs from the axis whose step times matrix scale is smallest, and scales the other
	 * two components by ratios of matrix scales so glyphs look the same size along every axis.
	 * With steps x 0.5, y 2, z 1, unit scales and scale factors of 1, x wins and each glyph is
	 * (0.5, 0.5, 0.5).
	 */
	private void updateSeriesScales()
	{
        Matrix4x4 xfm = this.matrixAttr.getValue();

        double xScale = xfm.getXScale();
        double yScale = xfm.getYScale();
        double zScale = xfm.getZScale();

        // A matrix scale that ComparePrecision treats as zero becomes 1, so the ratio divisions
        // below stay finite.
        if (ComparePrecision.reallyIdentical(xScale, 0, 1))
        	xScale = 1;
        if (ComparePrecision.reallyIdentical(yScale, 0, 1))
        	yScale = 1;
        if (ComparePrecision.reallyIdentical(zScale, 0, 1))
        	zScale = 1;

		Object minDirection = null;

		double minScale = xStep;
		double xMinSceneScale = xStep * xScale;
        PointFloat3 minBasisFactors = new PointFloat3(1.0f, (float)(xScale/yScale), (float)(xScale/zScale));

        if ((yStep * yScale) < xMinSceneScale)
        {
        	minScale = yStep;
        	xMinSceneScale = yStep * yScale;
        	minBasisFactors = new PointFloat3((float)(yScale/xScale), 1.0f, (float)(yScale/zScale));
			
        }
        // xMinSceneScale already holds the smaller of the x and y values here, so z wins only if
        // it beats both.
        if ((zStep * zScale) < xMinSceneScale)
        {
        	minScale = zStep;
        	double yMinSceneScale = zStep * zScale;
        	minBasisFactors = new PointFloat3((float)(zScale/xScale), (float)(zScale/yScale), 1.0f);
        }
		
		// set the scene scale for each glyph field
		for(int i = 0; i < seriesList.size(); ++i)
		{
			ScatterSeries series = (ScatterSeries) seriesList.elementAt(i);
			// Glyph size = basis factors times chart scale factor times series scale factor times
			// the winning step; setCalculatedGlyphSize leaves a user-set size alone.
			series.setCalculatedGlyphSize(new PointFloat3(minBasisFactors).multiply((float)(getScaleFactor() * series.getScaleFactor() * minScale)));
		}
	}

	/**
	 * Builds glyph, line, drop-line and label data for each series from its visible points. A
	 * series with no visible points keeps the empty fields set in contextUpdate and gets empty
	 * label data.
	 */
	private void buildSeriesGeometry(Context context, FieldAdapter inputFieldAdapter)
	{
		//
		//	Initialize SVG interpreter
		//

		if( svgInterpreter.hasTemplate() )
		{
			// initialize also gives the scatter interpreter a new value-position table; an Error
			// from the template becomes a ComponentException with E_INVALID_SVG_TEMPLATE.
			try {
				svgInterpreter.initialize(inputFieldAdapter.getInterface().getNodeDataCollection() );
			}
			catch (Error e)
			{
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					E_INVALID_SVG_TEMPLATE,
					e.getMessage());
			}
		}

		int seriesCount = seriesList.size();

		for (int seriesIndex = 0; seriesIndex < seriesCount; ++seriesIndex)
		{
			// Default color, glyph and line-pattern maps are applied to every series, even one
			// that turns out to have no visible points.
			applyColorMap(seriesIndex);
			applyGlyphMap(seriesIndex);
			applyLinePatternMap(seriesIndex);

			// Fills worldPositions, dataPositions, visibleIndices, valueNullMask and the
			// coordinate arrays for this series; everything below in this loop reads them.
			computeSeriesCoordinates(inputFieldAdapter, seriesIndex);
			getSeriesAt(seriesIndex).resetLabelData();

			// A series with no visible point gets no geometry and no updateLabelPositions call, so
			// its label lists stay empty from resetLabelData.
			if (worldPositions.getNumValues() > 0)
			{
				DataArray coordDataArray = new DataArray(worldPositions);
				UnstructuredMesh newMesh = new UnstructuredMesh(coordDataArray);
				// One point cell per visible point; the SVG and image-map string arrays are
				// attached as cell data, so each must hold exactly one string per visible point.
				CellSetBase pointCellSet = new PointCellSet(worldPositions.getNumValues());
				//	Create data array to store SVG string for each cell
				if( svgInterpreter.hasTemplate() )
					pointCellSet.addArrayAsCellData( buildSvgItemStrings(inputFieldAdapter, seriesIndex, context) ).setTag(DataTagEnum.SVG_FORMAT);
				// Image map strings are built only while the template attribute has a local value.
				if (imageMapTemplateAttr.getLocalSourceMode() != AttributeSourceModeEnum.UNSET)
					pointCellSet.addArrayAsCellData( buildImageMapStrings(inputFieldAdapter, seriesIndex) ).setTag(DataTagEnum.IMAGE_MAP_AREA);
				
				newMesh.addCellSet(pointCellSet);
	
				DataArrayCollection glyphDataCollection = new DataArrayCollection();
	
				ScatterSeries series = (ScatterSeries)seriesList.elementAt(seriesIndex);
	
				// Optional node-data columns become glyph color, scale, orientation and
				// glyph-choice arrays; addNodeDataArray drops null rows so the arrays stay the
				// same length as the points.
				if (series.isColorIndexSet())
					addNodeDataArray(seriesIndex, series.getColorIndex(), inputFieldAdapter, DataTagEnum.COLOR, glyphDataCollection);
	
				if (series.isScaleIndexSet())
					addNodeDataArray(seriesIndex, series.getScaleIndex(), inputFieldAdapter, DataTagEnum.GLYPH_SCALE, glyphDataCollection);

				if (series.isOrientationIndexSet())
					addNodeDataArray(seriesIndex, series.getOrientationIndex(), inputFieldAdapter, DataTagEnum.GLYPH_ORIENTATION, glyphDataCollection);
					
				if (series.isGlyphIndexSet())
					addNodeDataArray(seriesIndex, series.getGlyphIndex(), inputFieldAdapter, DataTagEnum.GLYPH, glyphDataCollection);
	
				GenericField glyphField = new GenericField(newMesh, glyphDataCollection, null);
	
				series.setGlyphField(glyphField);
				
				if (getShowLines())
				{
					UnstructuredMesh linesMesh = new UnstructuredMesh(coordDataArray);
					// One line strip through all visible points in data order; n points give n - 1
					// segments.
					linesMesh.addCellSet(new LineStripCellSet(this.worldPositions.getNumValues() - 1));
	
					DataArrayCollection lineDataCollection = new DataArrayCollection();
					if (series.isColorIndexSet())
						addNodeDataArray(seriesIndex, series.getColorIndex(), inputFieldAdapter, DataTagEnum.COLOR, lineDataCollection);

					if (series.isLineWidthIndexSet())
						addNodeDataArray(seriesIndex, series.getLineWidthIndex(), inputFieldAdapter, DataTagEnum.LINE_WIDTH, lineDataCollection);
						
					if (series.isLinePatternArrayIndexSet())
						addNodeDataArray(seriesIndex, series.getLinePatternArrayIndex(), inputFieldAdapter, DataTagEnum.LINE_PATTERN, lineDataCollection);
	
					GenericField lineField = new GenericField(linesMesh, lineDataCollection, null);
	
					series.setLineField(lineField);
				}
	
				if (getShowDropLines())
				{
					// Drop lines hold two points per visible point, the point and its base at the
					// crossover level, so the line cell count is half the point count.
					ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(0));
					buildDropLinePoints(seriesIndex, series.getZIndex(), points);
			
					points.getNumValues();
	
					DataArray tmpDataArray = new DataArray(points);
					UnstructuredMesh dropLinesMesh = new UnstructuredMesh(tmpDataArray);
					dropLinesMesh.addCellSet(new LineCellSet(points.getNumValues() / 2));
	
					DataArrayCollection dropLineDataCollection = new DataArrayCollection();
	
					GenericField dropField = new GenericField(dropLinesMesh, dropLineDataCollection, null);
					series.setDropField(dropField);
				}
	
				// Label text and positions come from the same visible points just computed, in the
				// same order.
				updateLabelPositions(seriesIndex, -zStep * seriesIndex);
			}
		}

		//
		//	Connect SVG from series regions
		//

		if( svgInterpreter.hasTemplate() )
		{
			// Chart extents are set only after all series, and before the chart-level SVG string
			// is made.
			updateSvgChartExtents(context);
			try {
				String chartString = svgInterpreter.getSVGChartString();
				this.getSceneNodeAttributes().setSVGFormat( chartString );
			}
			catch (Error e)
			{
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					E_INVALID_SVG_TEMPLATE,
					e.getMessage());
			}
		}
	}

	//	Computes the data and world positions of the visible points of a series.
	//	For GRID_TWOD each series is placed at its own z step.
	private void computeSeriesCoordinates(FieldAdapter inputFieldAdapter, int seriesIndex)
	{
		ScatterChartTypeEnum chartType = getType();
		ScatterSeries series = (ScatterSeries)seriesList.elementAt(seriesIndex);
		// The null flag is cleared first, so a direct-coordinate series, which never sets it,
		// always counts as having no nulls.
		series.setHasNullValues(false);

		if (series.isDirectCoords())
		{
			// A direct series splits each mesh coordinate point into the three coordinate arrays;
			// its null mask is only sized to the coordinate count.
			ArrayPointFloat3 vertex_coords = (ArrayPointFloat3) coordinateAdapter.getValues();
			int numCoords = vertex_coords.getNumValues();

            xCoords = new ArrayFloat(new Dimensions(numCoords));
            yCoords = new ArrayFloat(new Dimensions(numCoords));
            zCoords = new ArrayFloat(new Dimensions(numCoords));
			valueNullMask = new NullMask(new Dimensions(numCoords));
			
			for(int i = 0; i < numCoords; i++)
			{
				xCoords.setValue(i,vertex_coords.getValue(i).getValue(0));
				yCoords.setValue(i,vertex_coords.getValue(i).getValue(1));
				zCoords.setValue(i,vertex_coords.getValue(i).getValue(2));			
			}
		}
		else
		{
			try
			{
				int xIndex = series.getXIndex();
				int yIndex = series.getYIndex();
				int zIndex = series.getZIndex();

				DataArrayAdapter tmpAdapter = new DataArrayAdapter();
				inputFieldAdapter.getNodeData(xIndex, tmpAdapter);
				Array xNodeData = tmpAdapter.getValues();

				NullMask nullMask = tmpAdapter.getNullMask();
				// valueNullMask starts sized like the x data and collects by OR the nulls of x, y,
				// z for THREED and any values an axis map could not map; if x is null at row 1 and
				// y cannot be mapped at row 3, rows 1 and 3 are dropped.
				valueNullMask = new NullMask(tmpAdapter.getDimensions());

				// A connected axis map turns the raw values, numeric or not, into coordinates;
				// without one, non-numeric data throws E_INVALID_NODEDATA.
				if (xAxisMapProxy.isConnected())
				{
					IAxisMap axisMap = xAxisMapProxy.getSource().getAxisMap();
					if (axisMap == null)
					{
						throw new ComponentException(
							this,
							ExceptionTypeEnum.COMPONENT,
							E_INVALID_AXISMAP,
							"Input axis map was NULL");
					}

					IAxisMap.ArrayResult result = axisMap.mapValuesToCoordinates(xNodeData, nullMask);
					xCoords = (ArrayFloat) result.getResultArray();
					if (result.getNullMask() != null)
						valueNullMask = valueNullMask.or(result.getNullMask());
				}
				else
				{
					if (Common.isDataTypeNumeric(xNodeData.getDataType()))
					{
						xCoords = new ArrayFloat(xNodeData);
						if (nullMask != null)
							valueNullMask = valueNullMask.or(nullMask);
					}
					else
						throw new ComponentException(
							this,
							ExceptionTypeEnum.COMPONENT,
							E_INVALID_NODEDATA, 
							"Invalid node data type specified for coordinates");
				}

				inputFieldAdapter.getNodeData(yIndex, tmpAdapter);
				Array yNodeData = tmpAdapter.getValues();
				nullMask = tmpAdapter.getNullMask();

				if (yAxisMapProxy.isConnected())
				{
					IAxisMap axisMap = yAxisMapProxy.getSource().getAxisMap();
					if (axisMap == null)
					{
						throw new ComponentException(
							this,
							ExceptionTypeEnum.COMPONENT,
							E_INVALID_AXISMAP,
							"Input axis map was null");
					}

					IAxisMap.ArrayResult result = axisMap.mapValuesToCoordinates(yNodeData,
							nullMask);
					yCoords = (ArrayFloat) result.getResultArray();
					if (result.getNullMask() != null)
						valueNullMask = valueNullMask.or(result.getNullMask());
				}
				else
				{
					if (Common.isDataTypeNumeric(yNodeData.getDataType()))
					{
						yCoords = new ArrayFloat(yNodeData);
						if (nullMask != null)
							valueNullMask = valueNullMask.or(nullMask);
					}
					else
						throw new ComponentException(
							this,
							ExceptionTypeEnum.COMPONENT,
							E_INVALID_NODEDATA, 
							"Invalid node data type specified for coordinates");
				}

				// z data is read only for THREED; the other types take z from the chart type below
				// and leave zCoords as it was.
				if (chartType == ScatterChartTypeEnum.THREED)
				{
					inputFieldAdapter.getNodeData(zIndex, tmpAdapter);
					Array zNodeData = tmpAdapter.getValues();
					nullMask = tmpAdapter.getNullMask();

					if (zAxisMapProxy.isConnected())
					{
						IAxisMap axisMap = zAxisMapProxy.getSource().getAxisMap();
						if (axisMap == null)
						{
							throw new ComponentException(
								this,
								ExceptionTypeEnum.COMPONENT,
								E_INVALID_AXISMAP,
								"Input axis map was null");
						}

						IAxisMap.ArrayResult result = axisMap.mapValuesToCoordinates(zNodeData, nullMask);
						zCoords = (ArrayFloat) result.getResultArray();
						if (result.getNullMask() != null)
							valueNullMask = valueNullMask.or(result.getNullMask());
					}
					else
					{
						if (Common.isDataTypeNumeric(zNodeData.getDataType()))
						{
							zCoords = new ArrayFloat(zNodeData);
							if (nullMask != null)
								valueNullMask = valueNullMask.or(nullMask);
						}
						else
							throw new ComponentException(
							this,
							ExceptionTypeEnum.COMPONENT,
							E_INVALID_NODEDATA,
							"Invalid node data type specified for coordinates");
					}
				}

				series.setHasNullValues(valueNullMask.hasNullValues());
			}
			catch (ComponentException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				// Any other failure while reading or mapping is reported as E_AXISMAP_ERROR;
				// component exceptions are rethrown unchanged by the catch above.
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					E_AXISMAP_ERROR,
					"Error mapping values to coordinates");
			}
		}

		worldPositions = new ArrayPointFloat3(new Dimensions(0));
		dataPositions = new ArrayPointFloat3(new Dimensions(0));
		visibleIndices = new ArrayInt(new Dimensions(0));
		
		// A row is kept when the series has no nulls or the row is not null; z comes from data for
		// THREED, from -zStep times the series index for GRID_TWOD (series 2 sits at z = -2 when
		// zStep is 1), and is 0 otherwise.
		for (int i = 0; i < xCoords.getNumValues(); ++i)
		{
			if (!series.hasNullValues2() || !valueNullMask.getNull(i))
			{
				float x_value = xCoords.getValue(i);
				float y_value = yCoords.getValue(i);
				float z_value;

				if (chartType == ScatterChartTypeEnum.THREED )	// THREED
				{
					z_value = zCoords.getValue(i);
				}
				else if (chartType == ScatterChartTypeEnum.GRID_TWOD)	// GRID/TWOD - directionalAdjustment by series number
					z_value = - zStep * seriesIndex;
				else
					z_value = 0.0f;

                // Save the position in data coordinates
				PointFloat3 dataPos = new PointFloat3(x_value, y_value, z_value);

                // Convert the position to world coordinates and save
				PointFloat3 wrldPos = new PointFloat3(
					getXAxisVector().multiply(x_value)
					.add(getYAxisVector().multiply(y_value)
					.add(getZAxisVector().multiply(z_value))));

				// dataPositions keeps the raw (x, y, z) for labels, while worldPositions holds x
				// times xAxisVector plus y times yAxisVector plus z times zAxisVector; both grow
				// together, one entry per kept row.
				dataPositions.pushBack(dataPos);
				worldPositions.pushBack(wrldPos);
				
				// visibleIndices maps a point's position back to its data row, which picking and
				// selection rely on.
				visibleIndices.pushBack(i);
			}
		}
	}

	/**
	 * Builds one area string per visible point by running the image map template over each kept
	 * data row; the parser gets the data row index, not the point's position.
	 */
	private Array buildImageMapStrings(FieldAdapter inputFieldAdapter, int series)
	{
		if (imageMapTemplateAttr.getLocalSourceMode()==AttributeSourceModeEnum.UNSET)
			return null;

		ImageMapAreaParser imageMapParser = new ImageMapAreaParser(imageMapTemplateAttr.getValue());
		if (imageMapNullStringAttr.getLocalSourceMode()!=AttributeSourceModeEnum.UNSET)
			imageMapParser.setNullString(imageMapNullStringAttr.getValue());
		imageMapParser.setCurrencyFormat(this.currencyFormat);
		
		IDataArrayCollection nodeData = inputFieldAdapter.getInterface().getNodeDataCollection();
		int numElements = worldPositions.getNumValues();
		ArrayString imageMapAreas = new ArrayString(new Dimensions(numElements));
		
		// Null rows are skipped, so string k belongs to point k; count should end equal to the
		// number of visible points.
		if (valueNullMask == null || !valueNullMask.hasNullValues())  // No null values
		{
			for (int i=0; i<numElements; i++)
			{
				String item = imageMapParser.getString(series, i, nodeData);
				imageMapAreas.setValue(i, item);
			}
		}
		else  // Has null values
		{
			int count = 0;
			for (int i=0, stop = xCoords.getNumValues(); i<stop; ++i)
			{
				if (valueNullMask.getNull(i))
				{
					continue;
				}
				
				String item = imageMapParser.getString(series, i, nodeData);
				imageMapAreas.setValue(count++, item);				
			}	
			if (count != numElements)
				System.err.println("NumCoords and NumValues does not match");
		}
		
		return imageMapAreas;
	}
	
	/**
	 * Projects a world point through the chart matrix, the view and the projection into window
	 * coordinates, flips y so 0 is the top row, and stores it for the itemX and itemY template
	 * arguments; in a viewport 400 high, window y 100 becomes 300.
	 */
	private void addSvgValuePosition(int series, int item, Context context, PointFloat3 point) 
	{
		// convert world coordinate to a raster coordinate
		// first convert to eye coordinate
		IReadOnlyCamera camera	= context.getCamera();
		Matrix4x4 tmatrix = camera.getViewTransform();
		
		// next convert to normalized device coordinate
		Matrix4x4 pmatrix = camera.getProjection();
		
		// get any extra matrix applied to the object 
		Matrix4x4 m = new Matrix4x4(matrixAttr.getMatrix()); 
		// Each premultiply puts its matrix in front, so the product is projection times view times
		// chart matrix, applied to the point in that order from the right.
		m.premultiply( tmatrix );
		m.premultiply( pmatrix );
		PointFloat4 p4 = new PointFloat4(point);
		m.transform(p4,p4);
		PointFloat3 ndc = new PointFloat3(p4.project());
		Viewport viewport = context.getViewport();		
		PointFloat3 raster = viewport.normalizedDeviceToWindow(ndc);
		raster.setValue(1, viewport.getHeight() - raster.getValue(1) );
		svgInterpreter.addValuePosition(series, item, raster);
	}
	
	// Update the extents for all series  
	private void updateSvgChartExtents(Context context)
	{
		// Projects the four corners of the x and y range at z = 0 through the chart matrix,
		// axis-order matrix, view and projection, and passes their window positions and the box
		// spanned by the first and last corners to the interpreter; a null context changes
		// nothing.
		if (context == null) return;
		
		IReadOnlyCamera camera	= context.getCamera();
		
		Matrix4x4 tmatrix = camera.getViewTransform();

		// next convert to normalized device coordinate
		Matrix4x4 pmatrix = camera.getProjection();

		// get any extra matrix applied to the object 
		Matrix4x4 m = new Matrix4x4(matrixAttr.getMatrix()); 
		m.multiply(this.createAxisOrderMatrix());
		m.premultiply( tmatrix );
		m.premultiply( pmatrix );
		PointFloat3 p1 = new PointFloat3(coordinateValues.getValue(0));
		PointFloat3 p2 = new PointFloat3(coordinateValues.getValue(1));
		PointFloat4 p0 = new PointFloat4((float)xMin, (float)yMin, 0, 1);
		PointFloat4 p1f = new PointFloat4((float)xMax, (float)yMin, 0, 1);
		PointFloat4 p2f = new PointFloat4((float)xMin, (float)yMax, 0, 1);
		PointFloat4 p3f = new PointFloat4((float)xMax, (float)yMax, 0, 1);
		m.transform(p0,p0);
		m.transform(p1f,p1f);
		m.transform(p2f,p2f);
		m.transform(p3f,p3f);
		PointFloat3 ndc0 = new PointFloat3(p0.project());
		PointFloat3 ndc1 = new PointFloat3(p1f.project());
		PointFloat3 ndc2 = new PointFloat3(p2f.project());
		PointFloat3 ndc3 = new PointFloat3(p3f.project());
		
		Viewport viewport = context.getViewport();		
		
		PointFloat3 raster0 = viewport.normalizedDeviceToWindow(ndc0);
		PointFloat3 raster1 = viewport.normalizedDeviceToWindow(ndc1);
		PointFloat3 raster2 = viewport.normalizedDeviceToWindow(ndc2);
		PointFloat3 raster3 = viewport.normalizedDeviceToWindow(ndc3);
		float viewHeight = viewport.getHeight();
		
		raster0.setValue(1, viewHeight - raster0.getValue(1) );
		raster1.setValue(1, viewHeight - raster1.getValue(1) );
		raster2.setValue(1, viewHeight - raster2.getValue(1) );
		raster3.setValue(1, viewHeight - raster3.getValue(1) );
		
		//	Compute the height
		float minY, maxY;
		// Height and width come from the diagonal corners (xMin, yMin) and (xMax, yMax) only;
		// window y values 300 and 100 give minY 100, maxY 300 and a height of 200.
		if (raster0.getValue(1) < raster3.getValue(1) )
		{
			minY = raster0.getValue(1);
			maxY = raster3.getValue(1);
		}	
		else
		{
			minY = raster3.getValue(1);
			maxY = raster0.getValue(1);
		}
		float height = maxY - minY;	
			
		// compute x width	
		float minX, maxX;	
		if (raster0.getValue(0) < raster3.getValue(0) )
		{
			minX = raster0.getValue(0);
			maxX = raster3.getValue(0);
		}	
		else
		{
			minX = raster3.getValue(0);
			maxX = raster0.getValue(0);
		}
		float width = maxX - minX;	

		svgInterpreter.setChartExtents(raster0, raster1, raster2, raster3, width, height, maxY, minY, minX, maxX);
		return;
	}
	
	/**
	 * Registers the series with the interpreter, sets the series-level SVG string on the series
	 * node, then builds one item string per visible point and records each point's window
	 * position.
	 */
	private Array buildSvgItemStrings(FieldAdapter inputFieldAdapter, int series, Context context)
	{
		svgInterpreter.addToSeriesIndexList(series);
		svgInterpreter.addToSeriesIdList(series);
		ScatterSeries scatterSeries = (ScatterSeries)seriesList.elementAt(series);
		
		//	Set the SVG string for the series before the item strings
		try {
			String seriesString = svgInterpreter.getSVGSeriesString(series);
			scatterSeries.getSceneNodeAttributes().setSVGFormat( seriesString );
		}
		catch (Error e)
		{
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_SVG_TEMPLATE,
				e.getMessage());
		}

		IDataArrayCollection nodeData = inputFieldAdapter.getInterface().getNodeDataCollection();
		int numElements = worldPositions.getNumValues();
		ArrayString svgAreas = new ArrayString(new Dimensions(numElements));
		
		if (valueNullMask == null || !valueNullMask.hasNullValues())  // No null values
		{
			for (int i=0; i<numElements; i++)
			{
				svgInterpreter.addToItemIdList(series, i);
				addSvgValuePosition(series, i, context, this.worldPositions.getValue(i) );
				// The item index list is filled only while series 0 is processed, so it lists the
				// kept rows of the first series.
				if( series == 0) svgInterpreter.addToItemIndexList(i);
				String item = svgInterpreter.getSVGItemString(series, i);
				svgAreas.setValue(i, item);
			}
		}
		else  // Has null values
		{
			int count = 0;
			for (int i=0, stop = xCoords.getNumValues(); i<stop; ++i)
			{
				if (valueNullMask.getNull(i))
				{
					continue;
				}
				// Item ids and strings use the data row i, while the world position is taken at
				// count, the point's visible position.
				svgInterpreter.addToItemIdList(series, i);
				//	worldPositions holds only the visible points
				addSvgValuePosition(series, i, context, this.worldPositions.getValue(count));
				if( series == 0) svgInterpreter.addToItemIndexList(i);
				try {
					String item = svgInterpreter.getSVGItemString(series, i);
					svgAreas.setValue(count++, item);				
				}
				catch (Error e)
				{
					throw new ComponentException(
						this,
						ExceptionTypeEnum.COMPONENT,
						E_INVALID_SVG_TEMPLATE,
						e.getMessage());
				}
			}	
			if (count != numElements)
				System.err.println("NumCoords and NumValues does not match");
		}
		return svgAreas;
	}
	/**
	 * Builds one label per visible point from the series template, gives each label level 0, and
	 * stores a flip flag telling whether the point's value (z for THREED, y otherwise) is at or
	 * above the crossover level; it returns early with empty lists when there is no template or
	 * field.
	 */
	private void updateLabelPositions(int seriesIndex, double directionalAdjustment)
	{
		ScatterSeries series = getSeriesAt(seriesIndex);
		series.resetLabelData();

		String labelTemplate = series.getLabelTemplate();
		if (labelTemplate == null)
			return;

		ArrayPointFloat3 positions = new ArrayPointFloat3(new Dimensions(0));

		ArrayString labels = new ArrayString(new Dimensions(0));

		Vector flips_v = new Vector();

		ImageMapAreaParser imageMapParser = new ImageMapAreaParser(labelTemplate);
		imageMapParser.setCurrencyFormat(this.currencyFormat);
		// Text starts as SIMPLE_TEXT and becomes FORMATTED_TEXT once any label contains formatting
		// tags; after that the remaining labels are not parsed.
		DataTagEnum dataTag = DataTagEnum.SIMPLE_TEXT;
		IDataArrayCollection nodeData;

		IFieldSource fieldSource = inputFieldProxy.getSource();
		if (fieldSource == null)
			return;

		IField inputField = fieldSource.getField();
		if (inputField == null)
			return;

		FieldAdapter inputFieldAdapter = new FieldAdapter(inputField);
		nodeData = inputField.getNodeDataCollection();

		// Looping over every coordinate value and skipping masked ones yields labels in the same order
		// as dataPositions.
		for (int i = 0; i < xCoords.getNumValues(); ++i)
		{
			// If no null values or not null value.
			if (!valueNullMask.hasNullValues() || !valueNullMask.getNull(i))
			{
				// Uses the chart's mask directly, so the loop keeps the same rows as
				// computeSeriesCoordinates did for this series.
				double yValue;

		        if (this.getType() == ScatterChartTypeEnum.THREED)
		        	yValue = this.zCoords.getValue(i);
		        else
		        	yValue = this.yCoords.getValue(i);

				String elementString = imageMapParser.getString(seriesIndex, i, nodeData);

				// Look for formatting tags
				if (dataTag == DataTagEnum.SIMPLE_TEXT)
				{
					FormattedTextParser formattedTextParser = new FormattedTextParser( elementString );
					if (formattedTextParser.containsTags()) dataTag = DataTagEnum.FORMATTED_TEXT;
				}																														  

				labels.pushBack(elementString);
				series.addLabelLevel();

				// With crossover 0, values 0 and 5 give true and -3 gives false; layoutLabels
				// flips the offset of labels flagged false to the other side.
				Boolean flip = new Boolean(ComparePrecision.
								reallyIdenticalOrGreater(yValue, this.crossOverLevel, 1.0));
				flips_v.addElement(flip);
			} // End: If not null value
		} // End: For each label

		// Labels, positions and flips share order and length with dataPositions; the label null
		// mask is passed as null.
		series.setLabelData(labels, null, dataTag);
		series.setLabelPositions(this.dataPositions);
		series.setLabelFlips(flips_v);
	}



	/**
	 * For a series with nulls, copies only the rows that are not null so the column lines up with
	 * the visible points; otherwise the whole column is wrapped in a proxy and tagged.
	 */
	private void addNodeDataArray(int seriesIndex, int nodeDataIndex, FieldAdapter inputFieldAdapter, DataTagEnum tag, DataArrayCollection colorDataCollection)
	{
		DataArrayAdapter adapter = new DataArrayAdapter();	
		inputFieldAdapter.getNodeData(nodeDataIndex, adapter);

		Array values;
		NullMask nullMask;

		if (((ScatterSeries)seriesList.elementAt(seriesIndex)).hasNullValues2())
		{
			// nullIndices collects the rows that are not null, for example [0, 2, 4] when rows 1
			// and 3 are null.
			ArrayInt nullIndices = new ArrayInt(new Dimensions(0));
			int numCoords = valueNullMask.getNumValues();
			for (int i=0; i<numCoords; ++i)
			{
				if (!valueNullMask.getNull(i))
				{
					nullIndices.pushBack(i);
				}
			}
			values = adapter.getValuesAtIndices(nullIndices);
			nullMask = adapter.getNullMaskAtIndices(nullIndices);
			DataArray dataArray = new DataArray(values);
	        dataArray.setNullMask(nullMask);
			dataArray.setTag(tag);
			colorDataCollection.addDataArray(dataArray);
		}
		else
		{
			ProxyDataArray proxyDataArray = new ProxyDataArray(adapter.getInterface());
			proxyDataArray.setTag(tag);
			colorDataCollection.addDataArray(proxyDataArray);
		}
	}

	/**
	 * Adds points in pairs: the point, then the same point moved along the value axis (y, or z for
	 * THREED) to the crossover level clamped into that axis range. With y range 0 to 10 and
	 * crossover -5, the level clamps to 0, so (3, 7) drops to (3, 0).
	 */
	private void buildDropLinePoints(int seriesIndex, int zIndex, ArrayPointFloat3 points)
	{
		float crossOverLevelAdjusted;
	    if (getType() == ScatterChartTypeEnum.THREED)
	    {
	    	crossOverLevelAdjusted = Math.min((float)zMax, Math.max((float)zMin, crossOverLevel));
	    }
	    else
	    {
	    	crossOverLevelAdjusted = Math.min((float)yMax, Math.max((float)yMin, crossOverLevel));
	    }

		ScatterSeries series = (ScatterSeries)seriesList.elementAt(seriesIndex);

		ScatterChartTypeEnum chartType = getType();

		for (int i = 0; i < xCoords.getNumValues(); ++i)
		{
			if (!series.hasNullValues2() || !valueNullMask.getNull(i))
			{
				float x_value = xCoords.getValue(i);
				float y_value = yCoords.getValue(i);
				float z_value;

				if (chartType == ScatterChartTypeEnum.THREED )	// THREED
				{
					z_value = zCoords.getValue(i);
				}
				else if (chartType == ScatterChartTypeEnum.GRID_TWOD)	// GRID/TWOD - directionalAdjustment by series number
					z_value = - zStep * seriesIndex;
				else
					z_value = 0.0f;

				points.pushBack(new PointFloat3(
					getXAxisVector().multiply(x_value)
					.add(getYAxisVector().multiply(y_value)
					.add(getZAxisVector().multiply(z_value)))));

				// Save the base of the dropline in world coordinates
				if (chartType == ScatterChartTypeEnum.THREED )	// THREED
				{
					z_value = crossOverLevelAdjusted;
				}
				else
					y_value = crossOverLevelAdjusted;

				points.pushBack(new PointFloat3(
					getXAxisVector().multiply(x_value)
					.add(getYAxisVector().multiply(y_value)
					.add(getZAxisVector().multiply(z_value)))));
			}
		}
	}

	/**
	 * Sets each axis range and a step of 5% of it, using 1 when the range is empty or reversed;
	 * GRID_TWOD gives z one unit per series below 0, OVERLAP and other types use 0 to 1.
	 */
	private void computeAxisRanges(FieldAdapter inputFieldAdapter, int seriesCount)
	{
		ScatterChartTypeEnum chartType = getType();

		// Reset so that when the value axis has no user crossover, the level set during this call
		// is always fresh.
		crossOverLevel = 0.0f;

		{
			ArrayDouble extents = computeAxisExtent(inputFieldAdapter, this.xAxisMapProxy, 0, false);
			xMin = extents.getValue(0);
			xMax = extents.getValue(1);

			// For x from 0 to 200 the step is 10; a range of 5 to 5 gives 0, which becomes 1.
			xStep = (float)((xMax - xMin) * 0.05);
			if (xStep <= 0.0f)
				xStep = 1;

			extents = computeAxisExtent(inputFieldAdapter, this.yAxisMapProxy, 1, chartType != ScatterChartTypeEnum.THREED);
			yMin = extents.getValue(0);
			yMax = extents.getValue(1);

			yStep = (float)((yMax - yMin) * 0.05);
			if (yStep <= 0.0f)
				yStep = 1;

			if (chartType == ScatterChartTypeEnum.THREED)	// THREED
			{
				extents = computeAxisExtent(inputFieldAdapter, this.zAxisMapProxy, 2, true);
				zMin = extents.getValue(0);
				zMax = extents.getValue(1);

				zStep = (float)((zMax - zMin) * 0.05);
				if (zStep <= 0.0f)
					zStep = 1;
			}
			else if (chartType == ScatterChartTypeEnum.GRID_TWOD)			// GRID/TWOD - directionalAdjustment by series number
			{
				// Give an equal place to each series
				zStep = 1;
				// With 3 series the z range is -3 to 0, matching series coordinates 0, -1 and -2.
				zMin = - zStep * seriesList.size();
				zMax = 0;
			}
			else											// OVERLAP or others
			{
				zStep = 1;
				zMin = 0;
				zMax = 1;
			}
		}
	}

	/**
	 * Without a connected axis map, joins the numeric extents of each series' column for this
	 * axis, or the mesh bounds for direct series, rounds them with Common.niceLimits and widens
	 * them to include a user crossover; with a map, it uses the map's coordinate extents and
	 * clamps the crossover into them.
	 */
	private ArrayDouble computeAxisExtent(FieldAdapter inputFieldAdapter, AxisMapSourceProxy proxy, int axis, boolean hasCrossOver)
	{
		boolean firstRun = true;
		int tempIndex;
		double extentsMin = 0.0d, extentsMax = 0.0d;

		int nodeDataCount = inputFieldAdapter.getNumNodeData();
		// Defaults to 0 to 1, which is also the result when a connected proxy gives a null axis
		// map.
		ArrayDouble returnExtent = new ArrayDouble(new Dimensions(2));
		returnExtent.setValue(0, 0.0d);
		returnExtent.setValue(1, 1.0d);

		if (!proxy.isConnected())
		{
			// Read through all series and find dataMin and dataMax
			for (int seriesIndex = 0; seriesIndex < seriesList.size();
				++seriesIndex)
			{
				ScatterSeries series = (ScatterSeries)seriesList.elementAt(seriesIndex);

				if (series.isDirectCoords())
				{
					// Direct series mark all three data classes as double, so updateAxisMaps
					// builds double extents for them.
					for(int classIndex = 0; classIndex < 3; ++classIndex)
						dataClasses[classIndex] = double.class;
					double seriesMin = coordinateValues.getValue(0).getValue(axis);
					double seriesMax = coordinateValues.getValue(1).getValue(axis);
					if (firstRun || seriesMin < extentsMin)
						extentsMin = seriesMin;
					if (firstRun || seriesMax > extentsMax)
						extentsMax = seriesMax;
					firstRun = false;
				}
				else
				{
					//	Is this a valid nodeData index?
					if (axis == 0)
						tempIndex = series.getXIndex();
					else if (axis == 1)
						tempIndex = series.getYIndex();
					else
						tempIndex = series.getZIndex( );

					// Bad indices, non-numeric columns and extents that are not a min and max pair
					// are skipped here without an error.
					if (tempIndex < 0 || tempIndex >= nodeDataCount)
						continue;

					DataArrayAdapter adapter = new DataArrayAdapter();
					inputFieldAdapter.getNodeData(tempIndex, adapter);

					if (!Common.isDataTypeNumeric(adapter.getDataClass()))
						continue;
					dataClasses[axis] = adapter.getDataClass();

					ArrayDouble extents = new ArrayDouble(adapter.getExtents());
					if (extents.getNumValues() != 2)
						continue;

					double seriesMin = extents.getValue(0);
					double seriesMax = extents.getValue(1);

					// compare extents
					if (firstRun)
					{
						extentsMin = seriesMin;
						extentsMax = seriesMax;
						firstRun = false;
					}
					else
					{
						if (seriesMin < extentsMin)
							extentsMin = seriesMin;
						if (seriesMax > extentsMax)
							extentsMax = seriesMax;
					}
				}
			}

			// Come up with some nice limits
			double[] extents = Common.niceLimits(new double[]{extentsMin, extentsMax});

			// When every series was skipped, niceLimits gets 0 to 0.
			returnExtent.setValue(0, extents[0]);
			returnExtent.setValue(1, extents[1]);

			// If we need to take crossOverValue into account
			if (hasCrossOver)
			{
				// Does the crossOverValue lie in the return range?
				if (crossOverValueAttr.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				{
					// Has valid crossover
					if (crossOverValueAttr.getValue() instanceof Number)
						crossOverLevel = ((Number)crossOverValueAttr.getValue()).floatValue();

					// A user crossover widens the range, so 10 to 50 with crossover 0 becomes 0 to
					// 50; a user value that is not a Number leaves the level at 0 from
					// computeAxisRanges. Without a user value the level is the range minimum.
					if (crossOverLevel < returnExtent.getValue(0))
						returnExtent.setValue(0, crossOverLevel);
					if (crossOverLevel > returnExtent.getValue(1))
						returnExtent.setValue(1, crossOverLevel);
				}
				else
					crossOverLevel = (float)returnExtent.getValue(0);
			}
		}
		else
		{
			IAxisMap axisMap = proxy.getSource().getAxisMap();
			if (axisMap == null)
				return returnExtent;

			ArrayFloat extent = axisMap.getCoordinateExtents();
			returnExtent.setValue(0, extent.getValue(0));
			returnExtent.setValue(1, extent.getValue(1));

			// If we need to take crossOverValue into account
			if (hasCrossOver)
			{
				// Does the crossOverValue lie in the return range?
				if (crossOverValueAttr.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				{
					// The crossover value is mapped through the axis map like data; if the result
					// is null the level keeps its earlier value, and it is then clamped into the
					// map's extent instead of widening it.
					IAxisMap.ArrayResult result = axisMap.mapValuesToCoordinates(
							ArrayUtil.createArrayFromScalar(crossOverValueAttr.getValue()), null);
					if (result.getNullMask() == null || !result.getNullMask().hasNullValues())
					{
						crossOverLevel = ((ArrayFloat) result.getResultArray()).getValue(0);
					}

					if (crossOverLevel < returnExtent.getValue(0))
						crossOverLevel = (float) returnExtent.getValue(0);
					if (crossOverLevel > returnExtent.getValue(1))
						crossOverLevel = (float) returnExtent.getValue(1);
				}
				else
				{
					// Without a user value the crossover sits at the low end of the map's extent.
					crossOverLevel = (float)returnExtent.getValue(0);
				}
			}
		}

		return returnExtent;
	}

	/**
	 * Throws E_INVALID_CHARTTYPE or E_INVALID_AXISTYPE when the attributes hold a value other than
	 * the listed constants.
	 */
	private void validateProperties()
	{
		ScatterChartTypeEnum type = getType();

		if (type != ScatterChartTypeEnum.OVERLAP &&
			type != ScatterChartTypeEnum.GRID_TWOD &&
			type != ScatterChartTypeEnum.THREED)
		{
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_CHARTTYPE,
				"Invalid chart type specified");
		}

		AxisOrderEnum axisOrder = getAxisOrder();
		if (axisOrder != AxisOrderEnum.YXZ &&
			axisOrder != AxisOrderEnum.XYZ &&
			axisOrder != AxisOrderEnum.XZY &&
			axisOrder != AxisOrderEnum.ZXY &&
			axisOrder != AxisOrderEnum.YZX &&
			axisOrder != AxisOrderEnum.ZYX)
		{
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				E_INVALID_AXISTYPE,
				"Invalid axis type specified");
		}
	}

	/**
	 * Node-data series need x and y indices, plus z for THREED, inside 0 .. numNodeData - 1;
	 * direct-coordinate series are allowed only for THREED. Optional column indices are checked
	 * only when user-set, since unset ones read as -1.
	 */
	private void validateSeriesIndices(FieldAdapter inputFieldAdapter, int seriesIndex)
	{
		ScatterSeries series = (ScatterSeries)seriesList.elementAt(seriesIndex);

		int nodeDataCount = numNodeData;
		//	Is this a valid Direct Coords series?
		if (!series.isDirectCoords())
		{
			//	Are the x, y, and z indices valid?
			int tempIndex = series.getXIndex();
			if (tempIndex < 0 || tempIndex >= nodeDataCount)
			{
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					E_BAD_INDEX,
					"Invalid X Index");
			}

			tempIndex = series.getYIndex();
			if (tempIndex < 0 || tempIndex >= nodeDataCount)
			{
				throw new ComponentException(
					this,
					ExceptionTypeEnum.COMPONENT,
					E_BAD_INDEX,
					"Invalid Y Index");
			}

			if (getType() == ScatterChartTypeEnum.THREED)
			{
				tempIndex = series.getZIndex();
				if (tempIndex < 0 || tempIndex >= nodeDataCount)
				{
					throw new ComponentException(
						this,
						ExceptionTypeEnum.COMPONENT,
						E_BAD_INDEX,
						"Invalid Z Index");
				}
			}
		}
		else
		{
			if (getType() != ScatterChartTypeEnum.THREED)
			{
				throw new ComponentException(
						this,
						ExceptionTypeEnum.COMPONENT,
						E_INVALID_2D_SERIES,
						"NewScatterSeries only valid when Type == THREED");
			}
		}

		// Check the scale index
		int tempIndex = series.getScaleIndex();
		// The getters return -1 when unset, so checking isXxxIndexSet first keeps an unset index
		// from failing the range test.
		if (series.isScaleIndexSet() &&
			(tempIndex < 0 || tempIndex >= nodeDataCount))
		{
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				E_BAD_INDEX,
				"Invalid Scale Index");
		}

		tempIndex = series.getOrientationIndex();
		if (series.isOrientationIndexSet() &&
			(tempIndex < 0 || tempIndex >= nodeDataCount))
		{
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				E_BAD_INDEX,
				"Invalid Orientation Index");
		}


		// Check the glyph index
		tempIndex = series.getGlyphIndex();
		if (series.isGlyphIndexSet() &&
			(tempIndex < 0 || tempIndex >= nodeDataCount))
		{
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				E_BAD_INDEX,
				"Invalid Glyph Index");
		}

		// Check the color index
		tempIndex = series.getColorIndex();
		if (series.isColorIndexSet() &&
			(tempIndex < 0 || tempIndex >= nodeDataCount))
		{
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				E_BAD_INDEX,
				"Invalid Color Index");
		}

		// Check the line width index
		tempIndex = series.getLineWidthIndex();
		if (series.isLineWidthIndexSet() &&
			(tempIndex < 0 || tempIndex >= nodeDataCount))
		{
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				E_BAD_INDEX,
				"Invalid Line Width Index");
		}

		tempIndex = series.getLinePatternArrayIndex();
		if (series.isLinePatternArrayIndexSet() &&
			(tempIndex < 0 || tempIndex >= nodeDataCount))
		{
			throw new ComponentException(
				this,
				ExceptionTypeEnum.COMPONENT,
				E_BAD_INDEX,
				"Invalid Line Pattern Array Index");
		}
	}

	/**
	 * Puts x, y, z and w side by side, so entry 4r + c of the array is row r of the c-th argument;
	 * read row by row, the four arguments form the columns.
	 */
	private void fillAxisOrderMatrix(double axisOrderMatrix[], double x[], double y[], double z[], double w[])
	{
		axisOrderMatrix[0] = x[0];
		axisOrderMatrix[1] = y[0];
		axisOrderMatrix[2] = z[0];
		axisOrderMatrix[3] = w[0];
		axisOrderMatrix[4] = x[1];
		axisOrderMatrix[5] = y[1];
		axisOrderMatrix[6] = z[1];
		axisOrderMatrix[7] = w[1];
		axisOrderMatrix[8] = x[2];
		axisOrderMatrix[9] = y[2];
		axisOrderMatrix[10] = z[2];
		axisOrderMatrix[11] = w[2];
		axisOrderMatrix[12] = x[3];
		axisOrderMatrix[13] = y[3];
		axisOrderMatrix[14] = z[3];
		axisOrderMatrix[15] = w[3];
	}


	/**
	 * Builds a permutation matrix from the unit vectors in the order the axis order names them;
	 * for ZXY the array rows read (0,1,0,0), (0,0,1,0), (1,0,0,0), (0,0,0,1).
	 */
	private Matrix4x4 createAxisOrderMatrix()
	{
		double x[] = new double[4];
		double y[] = new double[4];
		double z[] = new double[4];
		double w[] = new double[4];

        // Unit vectors for the three axes and the homogeneous coordinate.
        x[0] = 1; x[1] = x[2] = x[3] = 0;
        y[1] = 1; y[0] = y[2] = y[3] = 0;
        z[2] = 1; z[0] = z[1] = z[3] = 0;
        w[3] = 1; w[0] = w[1] = w[2] = 0;

		double axisOrderMatrix[] = new double[16];
		//
		//	build axis order transform
		//
		AxisOrderEnum axisOrder = getAxisOrder();

		if( axisOrder.getValue() == AxisOrderEnum.XYZ.getValue() )
		{
 			fillAxisOrderMatrix(axisOrderMatrix, x, y, z, w);
		}
		else if( axisOrder.getValue() == AxisOrderEnum.ZXY.getValue() )
		{
			fillAxisOrderMatrix(axisOrderMatrix, z, x, y, w);
		}
		else if( axisOrder.getValue() == AxisOrderEnum.YZX.getValue() )
		{
			fillAxisOrderMatrix(axisOrderMatrix, y, z, x, w);
		}
		else if( axisOrder.getValue() == AxisOrderEnum.YXZ.getValue() )
		{
			fillAxisOrderMatrix(axisOrderMatrix, y, x, z, w);
		}
		else if( axisOrder.getValue() == AxisOrderEnum.ZYX.getValue() )
		{
			fillAxisOrderMatrix(axisOrderMatrix, z, y, x, w);
		}
		else if( axisOrder.getValue() == AxisOrderEnum.XZY.getValue() )
		{
			fillAxisOrderMatrix(axisOrderMatrix, x, z, y, w);
		}

		return new Matrix4x4( axisOrderMatrix );
	}

	/**
	 * Divides the axis scales of chart matrix times axis-order matrix by the y scale; the scale
	 * matrix applies (sx/sy, 1, sz/sy) and the inverse undoes it. Scales (2, 4, 1) give (0.5, 1,
	 * 0.25) and an inverse of (2, 1, 4).
	 */
	private void updateLabelScaleMatrices()
	{
		Matrix4x4 transformMatrix = new Matrix4x4(this.matrixAttr.getMatrix());
		transformMatrix.multiply(this.axisOrderMatrix);
		
		double xScale = transformMatrix.getXScale();
        double yScale = transformMatrix.getYScale();
        double zScale = transformMatrix.getZScale();

        // A scale that ComparePrecision treats as zero becomes 1, so the divisions below stay
        // finite.
        if (ComparePrecision.reallyIdentical(xScale, 0, 1))
            xScale = 1;
        if (ComparePrecision.reallyIdentical(yScale, 0, 1))
            yScale = 1;
        if (ComparePrecision.reallyIdentical(zScale, 0, 1))
            zScale = 1;
        
		// Y is always 1.0.
		double minValue = yScale;
		_labelScaleMatrix = Matrix4x4.createScale(xScale / minValue, yScale / minValue,
																zScale / minValue);
		_labelInverseScaleMatrix = Matrix4x4.createScale(minValue / xScale, minValue / yScale, minValue / zScale);
	}		

	/**
	 * This override and the sendUpdateNeeded(String) one below clear the axis-map cache before
	 * handing on to the base class.
	 */
	public synchronized void markDirty()
	{
		axisMapsValid = false;
		super.markDirty();
	}

	public synchronized void sendUpdateNeeded(String p_reason)
	{
		axisMapsValid = false;
		super.sendUpdateNeeded(p_reason);
	}

	public synchronized void setInputXAxisMap(IAxisMapSource p_source)
	{
		xAxisMapProxy.setSource(p_source);
		sendUpdateNeeded();
	}

	public synchronized void connectInputXAxisMap(IAxisMapSource p_source)
	{
		xAxisMapProxy.connect(p_source);
		sendUpdateNeeded();
	}

	public synchronized void setInputYAxisMap(IAxisMapSource p_source)
	{
		yAxisMapProxy.setSource(p_source);
		sendUpdateNeeded();
	}

	public synchronized void connectInputYAxisMap(IAxisMapSource p_source)
	{
		yAxisMapProxy.connect(p_source);
		sendUpdateNeeded();
	}

	public synchronized void setInputZAxisMap(IAxisMapSource p_source)
	{
		zAxisMapProxy.setSource(p_source);
		sendUpdateNeeded();
	}

	public synchronized void connectInputZAxisMap(IAxisMapSource p_source)
	{
		zAxisMapProxy.connect(p_source);
		sendUpdateNeeded();
	}

	public synchronized AxisMapSource getOutputXAxisMap()
	{
		return xAxisMapSource;
	}

	public synchronized AxisMapSource getOutputYAxisMap()
	{
		return yAxisMapSource;
	}

	public synchronized AxisMapSource getOutputZAxisMap()
	{
		return zAxisMapSource;
	}

	public synchronized AxisMapSource getOutputSeriesAxisMap()
	{
		return seriesAxisMapSource;
	}

	/**
	 * Rebuilds the four output maps from the current field unless the field proxy is connected,
	 * not dirty and the cache is valid.
	 */
	public synchronized void updateAxisMaps()
	{
		if (inputFieldProxy.isConnected() && !inputFieldProxy.isDirty() && axisMapsValid)
			return;

		// All outputs are set to null first, so each early return below, for no series, no source
		// or no field, leaves them null.
		xAxisMapSource.setAxisMap(null);
		yAxisMapSource.setAxisMap(null);
		zAxisMapSource.setAxisMap(null);
		seriesAxisMapSource.setAxisMap(null);

		int seriesCount = seriesList.size();
		if (seriesCount <= 0)
			return;

		IFieldSource fieldSource = inputFieldProxy.getSource();
		if (fieldSource == null)
			return;

		IField inputField = fieldSource.getField();
		if (inputField == null)
			return;

		validateProperties();

		FieldAdapter inputFieldAdapter = new FieldAdapter(inputField);
		// Loads and checks the field itself, so it does not depend on contextUpdate having run; it
		// does rewrite the shared ranges, steps and crossover level that drawing reads.
		loadFieldData(inputFieldAdapter);

		for (int seriesIndex = 0; seriesIndex < seriesCount; ++seriesIndex)
		{
			validateSeriesIndices(inputFieldAdapter, seriesIndex);
		}

		computeAxisRanges(inputFieldAdapter, seriesCount);

		if (xAxisMapProxy.isConnected())
		{
			IAxisMap axisMap = xAxisMapProxy.getSource().getAxisMap();
			xAxisMapSource.setAxisMap(axisMap);
		}
		else
		{
			Array extents;
			// BigDecimal source data keeps BigDecimal axis extents, other classes use doubles; the
			// same pair is given as both data and coordinate extents of a linear map.
			if (dataClasses[0] == BigDecimal.class)
			{
				ArrayBigDecimal decimalExtents = new ArrayBigDecimal(new Dimensions(2));
				decimalExtents.setValue(0, new BigDecimal(xMin));
				decimalExtents.setValue(1, new BigDecimal(xMax));
				extents = decimalExtents;
			}
			else
			{
				ArrayDouble doubleExtents = new ArrayDouble(new Dimensions(2));
				doubleExtents.setValue(0, xMin);
				doubleExtents.setValue(1, xMax);
				extents = doubleExtents;
			}
			xAxisMapSource.setAxisMap(new LinearAxisMapImpl(extents, extents, currencyFormat));
		}

		if (yAxisMapProxy.isConnected())
		{
			IAxisMap axisMap = yAxisMapProxy.getSource().getAxisMap();
			yAxisMapSource.setAxisMap(axisMap);
		}
		else
		{
			Array extents;
			if (dataClasses[1] == BigDecimal.class)
			{
				ArrayBigDecimal decimalExtents = new ArrayBigDecimal(new Dimensions(2));
				decimalExtents.setValue(0, new BigDecimal(yMin));
				decimalExtents.setValue(1, new BigDecimal(yMax));
				extents = decimalExtents;
			}
			else
			{
				ArrayDouble doubleExtents = new ArrayDouble(new Dimensions(2));
				doubleExtents.setValue(0, yMin);
				doubleExtents.setValue(1, yMax);
				extents = doubleExtents;
			}
			yAxisMapSource.setAxisMap(new LinearAxisMapImpl(extents, extents, currencyFormat));
		}

		// Non-THREED charts publish a discrete series map with one entry per series at its z
		// coordinate: -zStep times the index for GRID_TWOD, 0 for OVERLAP.
		if (getType() != ScatterChartTypeEnum.THREED)
		{
			ArrayFloat seriesCoords = new ArrayFloat(new Dimensions(0));
			ArrayString seriesNames = new ArrayString(new Dimensions(0));
			for (int seriesIndex = 0; seriesIndex < seriesList.size(); ++seriesIndex)
			{
				if (getType() == ScatterChartTypeEnum.GRID_TWOD)
					seriesCoords.pushBack(-zStep * seriesIndex);
				else
					seriesCoords.pushBack(0.0f);

				// The name is the user-set series text, else the label of the series' y column,
				// else "Series " plus its index, so an unlabelled third series is "Series 2".
				if (getSeriesAt(seriesIndex).getText().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER)
				{
					seriesNames.pushBack(getSeriesAt(seriesIndex).getText().getValue());
				}
				else
				{
					DataArrayAdapter adapter = new DataArrayAdapter();
					inputFieldAdapter.getNodeData(getSeriesAt(seriesIndex).getYIndex(), adapter);
					String label = adapter.getLabel();
					if (label != null)
						seriesNames.pushBack(label);
					else
						seriesNames.pushBack("Series " + seriesIndex);
				}
			}
			DiscreteAxisMapImpl seriesAxisMap = new DiscreteAxisMapImpl(seriesNames);
			// The padding is half a z step; with zStep 1 and 3 GRID_TWOD series the coordinates
			// are 0, -1 and -2.
			seriesAxisMap.setCoordinatePadding((float)(0.5 * zStep));
			seriesAxisMap.setCoordinates(seriesCoords);
			seriesAxisMapSource.setAxisMap(seriesAxisMap);
		}
		else if (zAxisMapProxy.isConnected())
		{
			IAxisMap axisMap = zAxisMapProxy.getSource().getAxisMap();
			zAxisMapSource.setAxisMap(axisMap);
		}
		else
		{
			// THREED without an input z map gets a linear map over zMin to zMax, built without the
			// currency format.
			ArrayDouble extents = new ArrayDouble(new Dimensions(2));
			extents.setValue(0, zMin);
			extents.setValue(1, zMax);
			zAxisMapSource.setAxisMap(new LinearAxisMapImpl(extents, extents));
		}

		axisMapsValid = true;
	}

	/**
	 * All three output-map update calls run the same full rebuild.
	 */
	public synchronized void updateCategoryAxisMap()
	{
		updateAxisMaps();
	}

	public synchronized void updateValueAxisMap()
	{
		updateAxisMaps();
	}

	public synchronized void updateSeriesAxisMap()
	{
		updateAxisMaps();
	}

	//	Public synchronized interface
	public class ScatterSeries
		extends GroupSceneNode
	{
		// Attributes for Series

		//	XIndex Property
		private AttributeNumber xIndexAttr;

		//	YIndex Property
		private AttributeNumber yIndexAttr;

		//	ZIndex Property
		private AttributeNumber zIndexAttr;

		//	ScaleIndex Property
		private AttributeNumber scaleIndexAttr;

		//	OrientationIndex Property
		private AttributeNumber orientationIndexAttr;

		//	GlyphIndex Property
		private AttributeNumber glyphIndexAttr;

		//	LineWidthIndex Property
		private AttributeNumber lineWidthIndexAttr;

		//	LinePatternArrayIndex Property
		private AttributeNumber linePatternArrayIndexAttr;

		//	ColorIndex Property
		private AttributeNumber colorIndexAttr;

		//	Text Property
		private AttributeString textAttr;

		//	ScaleFactor Property
		private AttributeNumber scaleFactorAttr;

		//	LabelFiltering Property
		private AttributeEnum labelFilteringAttr;

		//	LabelFitting Property
		private AttributeEnum labelFittingAttr;

		//	LabelLevelStepFactor Property
		private AttributeNumber labelLevelStepFactorAttr;

		//	LabelMaxNumLevels Property
		private AttributeNumber labelMaxNumLevelsAttr;

		//	Glyph Property
		private AttributeField glyphAttr;

		//	LineColor Property
		private AttributeColor lineColorAttr;

		//	PointColor Property
		private AttributeColor pointColorAttr;

		//	LinePatternIndex Property
		private AttributeNumber linePatternIndexAttr;

		//	GlyphSize Property
		private AttributePointFloat3 glyphSizeAttr;

		//	FontSize Property
		private AttributeNumber fontSizeAttr;

		//	FontFamily Property
		private AttributeString fontFamilyAttr;

		//	FontStyle Property
		private AttributeEnum fontStyleAttr;

		//	FontWeight Property
		private AttributeEnum fontWeightAttr;

		//	TextAutoFlip Property
		private AttributeBoolean textAutoFlipAttr;

		//	TextBaselineVector Property
		private AttributePointFloat3 textBaselineVectorAttr;

		//	TextColor Property
		private AttributeColor textColorAttr;

		//	TextHorizontalAlignment Property
		private AttributeEnum textHorizontalAlignmentAttr;

		//	TextJustification Property
		private AttributeEnum textJustificationAttr;

		//	TextMode Property
		private AttributeEnum textModeAttr;

		//	TextSizeMode Property
		//	Used with BILLBOARD text mode
		private AttributeEnum billboardTextSizeModeAttr;

		//	TextRotation Property
		private AttributeNumber textRotationAttr;

		//	TextScale Property
		private AttributeNumber textScaleAttr;

		//	TextUpVector Property
		private AttributePointFloat3 textUpVectorAttr;

		//	TextVerticalAlignment Property
		private AttributeEnum textVerticalAlignmentAttr;

		/**
		 * Label data built by updateLabelPositions: one string, position, flip flag and level per
		 * visible point, all in the same order.
		 */
		private ArrayString labelStrings;
		private ArrayPointFloat3 labelPositions;
		private Vector labelFlips;
		/**
		 * Stagger level per label, stored as Integer: 0 is the base offset and higher levels step
		 * outward in rotating directions, as decoded in layoutLabels.
		 */
		private Vector labelLevels;
		private DataTagEnum labelDataTag;

		/**
		 * Set to the inverse label scale in world-scale text modes and reset otherwise, on every
		 * layout.
		 */
		protected AttributeMatrix4x4 _labelMatrix;		

		private String labelTemplate;
		private NullMask labelNullMask;
		private ShapeBuilder shapeBuilder;
		/**
		 * Pick map from the last label build; while it is null, label picking returns -1 and
		 * selectLabel does nothing.
		 */
		private GeometryBuilder.PickMap labelPickMapBuilder;
		private LabelProperties labelProps;

		private PickMap labelPickMap;
		/**
		 * Bits passed to TextLayout.getBuilder: 1 always, 0x2 for borders, 0x4 for backgrounds,
		 * 0x8 for leaders.
		 */
		private int labelFlags;
		/**
		 * Layout of all labels from the last layoutLabels call; getLabelBackgroundVertices,
		 * applyFilterOut and buildLabelGeometry all read it, so layoutLabels must have run first.
		 */
		private TextLayout textLayout;

		/**
		 * The drop, line and glyph nodes are children of the series, while the label node sits in
		 * the chart's label group.
		 */
		private GeometrySceneNode dropSceneNode;
		private GeometrySceneNode lineSceneNode;
		private GeometrySceneNode glyphSceneNode;
		private GeometrySceneNode labelSceneNode;

		/**
		 * True for series made by newScatterSeries, whose points come from mesh coordinates
		 * instead of node-data columns.
		 */
		private boolean directCoords;
		private boolean hasNullValues;
		private int index;

		/**
		 * Creates the series attributes; column indices default to -1, index and label-control
		 * attributes go on the series' own list, and drawing attributes are added to the child
		 * node they affect.
		 */
		public ScatterSeries(int num)
		{
			//	X-Index property
			xIndexAttr = new AttributeNumber("xIndex",new Integer(-1));

			//	Y-Index property
			yIndexAttr = new AttributeNumber("yIndex",new Integer(-1));

			//	Z-Index property
			zIndexAttr = new AttributeNumber("zIndex", new Integer(-1));

			//	Scale-Index property
			scaleIndexAttr = new AttributeNumber("scaleIndex", new Integer(-1));

			//	Orientation-Index property
			orientationIndexAttr = new AttributeNumber("orientationIndex", new Integer(-1));

			//	Glyph-Index property
			glyphIndexAttr = new AttributeNumber("glyphIndex", new Integer(-1));

			//	Line-Width-Index property
			lineWidthIndexAttr = new AttributeNumber("lineWidthIndex", new Integer(-1));

			//	Line-Pattern-Array-Index property
			linePatternArrayIndexAttr = new AttributeNumber("linePatternArrayIndex", new Integer(-1));

			//	Color-Index property
			colorIndexAttr = new AttributeNumber("colorIndex", new Integer(-1));

			//	Text property
			textAttr = new AttributeString("text", new String(" "));

			//	ScaleFactor property
			scaleFactorAttr = new AttributeNumber("scaleFactor", new Double(1.0));

			//	LabelFiltering property
			labelFilteringAttr = new AttributeEnum("labelFiltering", LabelFilteringEnum.NONE);

			//	LabelFitting property
			labelFittingAttr = new AttributeEnum("labelFitting", LabelFittingEnum.NONE);

			//	LabelLevelStepFactor property
			labelLevelStepFactorAttr = new AttributeNumber("labelLevelStepFactor", new Double(0.05));

			//	LabelMaxNumLevels property
			labelMaxNumLevelsAttr = new AttributeNumber("labelMaxNumLevels", new Integer(100));

			//	Glyph property
			glyphAttr =
				new AttributeField(
					"glyph",
					AttributeBehaviorModeEnum.INHERITABLE);

			//	LineColor property
			lineColorAttr =
				new AttributeColor(
					"lineColor",
					AttributeBehaviorModeEnum.INHERITABLE);

			//	PointColor property
			pointColorAttr =
				new AttributeColor(
					"pointColor",
					AttributeBehaviorModeEnum.INHERITABLE);

			//	Line-Pattern-Index property
			linePatternIndexAttr = new AttributeNumber("linePatternIndex", AttributeBehaviorModeEnum.INHERITABLE);

			//	GlyphSize property
			glyphSizeAttr =
				new AttributePointFloat3("glyphSize", AttributeBehaviorModeEnum.INHERITABLE);

			//	FontSize property
            fontSizeAttr =
            new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);

			//	FontFamily property
            fontFamilyAttr =
            new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);

			//	FontStyle property
            fontStyleAttr =
            new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);

			//	FontWeight property
            fontWeightAttr =
            new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);

			//	TextAutoFlip property
            textAutoFlipAttr =
            new AttributeBoolean("textAutoFlip", Boolean.FALSE, AttributeBehaviorModeEnum.INHERITABLE);

			//	TextBaselineVector property
            textBaselineVectorAttr =
            new AttributePointFloat3("textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE);

			//	TextColor property
            textColorAttr =
            new AttributeColor("textColor", AttributeBehaviorModeEnum.INHERITABLE);

			//	TextHorizontalAlignment property
            textHorizontalAlignmentAttr =
            new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);

			//	TextJustification property
            textJustificationAttr =
            new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE);

			//	TextMode property
            textModeAttr =
            new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);

			//	BillboardTextSizeMode property
            billboardTextSizeModeAttr =
            new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE);

            //	TextRotation property
            textRotationAttr =
            new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE);

            //	TextScale property
            textScaleAttr =
            new AttributeNumber("textScale", new Double(0.1), AttributeBehaviorModeEnum.INHERITABLE);

			//	TextUpVector property
            textUpVectorAttr =
            new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE);

			//	TextVerticalAlignment property
            textVerticalAlignmentAttr =
            new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);

            // Create internal data attributes
            labelStrings = null;
            labelPositions = null;
            labelFlips = null;
            labelLevels = null;
            labelDataTag = DataTagEnum.SIMPLE_TEXT;
            labelTemplate = null;
            labelNullMask = null;
            shapeBuilder = null;
            labelPickMapBuilder = null;
            labelProps = null;
            textLayout = null;

			//	Register property list...
			// Geometry information for series
			AttributeList attributeList = getAttributeList();
			attributeList.addAttribute(xIndexAttr);
			attributeList.addAttribute(yIndexAttr);
			attributeList.addAttribute(zIndexAttr);
			attributeList.addAttribute(scaleIndexAttr);
			attributeList.addAttribute(orientationIndexAttr);
			attributeList.addAttribute(glyphIndexAttr);
			attributeList.addAttribute(lineWidthIndexAttr);
			attributeList.addAttribute(linePatternArrayIndexAttr);
			attributeList.addAttribute(colorIndexAttr);
			attributeList.addAttribute(textAttr);
			attributeList.addAttribute(scaleFactorAttr);
			attributeList.addAttribute(labelFilteringAttr);
			attributeList.addAttribute(labelFittingAttr);
			attributeList.addAttribute(labelLevelStepFactorAttr);
			attributeList.addAttribute(labelMaxNumLevelsAttr);

			this.index = num;
			hasNullValues = false;
			directCoords = false;

			//	Create dropLine GeometrySceneNode
			dropSceneNode = new GeometrySceneNode(null);
			this.addChild(dropSceneNode);
			//	Create line GeometrySceneNode
			lineSceneNode = new GeometrySceneNode(null);
			this.addChild(lineSceneNode);
			lineSceneNode.getAttributeList().addAttribute(lineColorAttr);
			lineSceneNode.getAttributeList().addAttribute(linePatternIndexAttr);

			//	Create point GeometrySceneNode
			glyphSceneNode = new GeometrySceneNode(null);
			this.addChild(glyphSceneNode);
			glyphSceneNode.getAttributeList().addAttribute(glyphAttr);
			glyphSceneNode.getAttributeList().addAttribute(glyphSizeAttr);
			glyphSceneNode.getAttributeList().addAttribute(pointColorAttr);

			//	Create label GeometrySceneNode
            labelSceneNode = new GeometrySceneNode(null);
            // The label node joins the outer chart's label group rather than this series;
            // removeSeries and freeAllSeries take it out from there.
            ScatterChart.this.getLabelGroup().addChild(labelSceneNode);
            _labelMatrix = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);	
			labelSceneNode.getAttributeList().addAttribute(fontSizeAttr);
			labelSceneNode.getAttributeList().addAttribute(fontFamilyAttr);
			labelSceneNode.getAttributeList().addAttribute(fontStyleAttr);
			labelSceneNode.getAttributeList().addAttribute(fontWeightAttr);
			labelSceneNode.getAttributeList().addAttribute(textAutoFlipAttr);
			labelSceneNode.getAttributeList().addAttribute(textBaselineVectorAttr);
			labelSceneNode.getAttributeList().addAttribute(textColorAttr);
			labelSceneNode.getAttributeList().addAttribute(textHorizontalAlignmentAttr);
			labelSceneNode.getAttributeList().addAttribute(textJustificationAttr);
			labelSceneNode.getAttributeList().addAttribute(textModeAttr);
			labelSceneNode.getAttributeList().addAttribute(billboardTextSizeModeAttr);
			labelSceneNode.getAttributeList().addAttribute(textRotationAttr);
			labelSceneNode.getAttributeList().addAttribute(textScaleAttr);
			labelSceneNode.getAttributeList().addAttribute(textUpVectorAttr);
			labelSceneNode.getAttributeList().addAttribute(textVerticalAlignmentAttr);
			labelSceneNode.getAttributeList().addAttribute(_labelMatrix);

			labelProps = new LabelProperties();
		}

		/**
		 * Selects cell cellIndex of cell set 0 in both the drop-line and glyph nodes, where
		 * cellIndex is a visible-point position.
		 */
		final synchronized void addSelectionCells( ISelectionList list, int cellIndex)
		{
			list.addCell(dropSceneNode, 0, cellIndex);
			list.addCell(glyphSceneNode, 0, cellIndex);
		}

		private void setDirectCoords(boolean val)
		{
			directCoords = val;
		}

		private boolean isDirectCoords()
		{
			return directCoords;
		}

		private void setHasNullValues(boolean val)
		{
			hasNullValues = val;
		}

		/**
		 * Set by computeSeriesCoordinates, so it reflects only the last computation for this
		 * series.
		 */
		private boolean hasNullValues2()
		{
			return hasNullValues;
		}

		private void setDropField(IField dropField)
		{
			dropSceneNode.setField(dropField);
		}

		private void setLineField(IField lineField)
		{
			lineSceneNode.setField(lineField);
		}

		private void setGlyphField(IField glyphField)
		{
			glyphSceneNode.setField(glyphField);
		}

		private void setLabelField(IField labelField)
		{
			labelSceneNode.setField(labelField);
		}

		/**
		 * Current position in seriesList, which shifts when an earlier series is removed, and -1
		 * once this series has been removed.
		 */
		public synchronized int getIndex()
		{
			return ScatterChart.this.seriesList.indexOf(this);
		}

		//=========================================================================
		//	ScatterSeries Methods
		//=========================================================================
		private final synchronized int getXIndex()
		{
			return xIndexAttr.getValue().intValue();
		}

		private synchronized void setXIndex(int p_value)
		{
			if (getXIndex() == p_value)
				return;

			xIndexAttr.setValue(new Integer(p_value));
			ScatterChart.this.sendUpdateNeeded();
		}

		private synchronized boolean isXIndexUserSet()
		{
			return xIndexAttr.getLocalSourceMode() ==
				AttributeSourceModeEnum.SET_BY_USER;
		}

		private final synchronized int getYIndex()
		{
			return yIndexAttr.getValue().intValue();
		}

		private synchronized void setYIndex(int p_value)
		{
			if (getYIndex() == p_value)
				return;

			yIndexAttr.setValue(new Integer(p_value));
			ScatterChart.this.sendUpdateNeeded();
		}

		private synchronized boolean isYIndexUserSet()
		{
			return yIndexAttr.getLocalSourceMode() ==
				AttributeSourceModeEnum.SET_BY_USER;
		}

		private final synchronized int getZIndex()
		{
			return zIndexAttr.getValue().intValue();
		}

		private synchronized void setZIndex(int p_value)
		{
			if (getZIndex() == p_value)
				return;

			zIndexAttr.setValue(new Integer(p_value));
			ScatterChart.this.sendUpdateNeeded();
		}

		private synchronized boolean isZIndexUserSet()
		{
			return zIndexAttr.getLocalSourceMode() ==
				AttributeSourceModeEnum.SET_BY_USER;
		}

		public final synchronized int getScaleIndex()
		{
			if (scaleIndexAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				return -1;
			}
			return scaleIndexAttr.getValue().intValue();
		}

		/**
		 * Null unsets the index and sends an update only if it was set; setting the current value
		 * again does nothing. The same rules hold for the other optional index setters below.
		 */
		public synchronized void setScaleIndex(Integer p_value)
		{
			if (p_value == null)
			{
				if (isScaleIndexSet())
				{
					scaleIndexAttr.setSourceMode(AttributeSourceModeEnum.UNSET);
					ScatterChart.this.sendUpdateNeeded();
				}
				return;
			}

			if (isScaleIndexSet() && getScaleIndex() == p_value.intValue())
				return;

			scaleIndexAttr.setValue(p_value);
			ScatterChart.this.sendUpdateNeeded();
		}

		private synchronized boolean isScaleIndexSet()
		{
			return scaleIndexAttr.getLocalSourceMode() ==
				AttributeSourceModeEnum.SET_BY_USER;
		}

		public final synchronized int getOrientationIndex()
		{
			if (orientationIndexAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				return -1;
			}
			return orientationIndexAttr.getValue().intValue();
		}

		public synchronized void setOrientationIndex(Integer p_value)
		{
			if (p_value == null)
			{
				if (isOrientationIndexSet())
				{
					orientationIndexAttr.setSourceMode(AttributeSourceModeEnum.UNSET);
					ScatterChart.this.sendUpdateNeeded();
				}
				return;
			}

			if (isOrientationIndexSet() && getOrientationIndex() == p_value.intValue())
				return;

			orientationIndexAttr.setValue(p_value);
			ScatterChart.this.sendUpdateNeeded();
		}

		private synchronized boolean isOrientationIndexSet()
		{
			return orientationIndexAttr.getLocalSourceMode() ==
				AttributeSourceModeEnum.SET_BY_USER;
		}

		public final synchronized int getGlyphIndex()
		{
			if (glyphIndexAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				return -1;
			}
			return glyphIndexAttr.getValue().intValue();
		}

		public synchronized void setGlyphIndex(Integer p_value)
		{
			if (p_value == null)
			{
				if (isGlyphIndexSet())
				{
					glyphIndexAttr.setSourceMode(AttributeSourceModeEnum.UNSET);
					ScatterChart.this.sendUpdateNeeded();
				}
				return;
			}

			if (isGlyphIndexSet() && getGlyphIndex() == p_value.intValue())
				return;

			glyphIndexAttr.setValue(p_value);
			ScatterChart.this.sendUpdateNeeded();
		}

		private synchronized boolean isGlyphIndexSet()
		{
			return glyphIndexAttr.getLocalSourceMode() ==
				AttributeSourceModeEnum.SET_BY_USER;
		}

		public final synchronized int getLineWidthIndex()
		{
			if (lineWidthIndexAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				return -1;
			}
			return lineWidthIndexAttr.getValue().intValue();
		}

		public synchronized void setLineWidthIndex(Integer p_value)
		{
			if (p_value == null)
			{
				if (isLineWidthIndexSet())
				{
					lineWidthIndexAttr.setSourceMode(AttributeSourceModeEnum.UNSET);
					ScatterChart.this.sendUpdateNeeded();
				}
				return;
			}

			if (isLineWidthIndexSet() && getLineWidthIndex() == p_value.intValue())
				return;

			lineWidthIndexAttr.setValue(p_value);
			ScatterChart.this.sendUpdateNeeded();
		}

		private synchronized boolean isLineWidthIndexSet()
		{
			return lineWidthIndexAttr.getLocalSourceMode() ==
				AttributeSourceModeEnum.SET_BY_USER;
		}

		public final synchronized int getLinePatternArrayIndex()
		{
			if (linePatternArrayIndexAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				return -1;
			}
			return linePatternArrayIndexAttr.getValue().intValue();
		}

		public synchronized void setLinePatternArrayIndex(Integer p_value)
		{
			if (p_value == null)
			{
				if (isLinePatternArrayIndexSet())
				{
					linePatternArrayIndexAttr.setSourceMode(AttributeSourceModeEnum.UNSET);
					ScatterChart.this.sendUpdateNeeded();
				}
				return;
			}

			if (isLinePatternArrayIndexSet() && getLinePatternArrayIndex() == p_value.intValue())
				return;

			linePatternArrayIndexAttr.setValue(p_value);
			ScatterChart.this.sendUpdateNeeded();
		}

		private synchronized boolean isLinePatternArrayIndexSet()
		{
			return linePatternArrayIndexAttr.getLocalSourceMode() ==
				AttributeSourceModeEnum.SET_BY_USER;
		}

		public final synchronized int getColorIndex()
		{
			if (colorIndexAttr.getLocalSourceMode() == AttributeSourceModeEnum.UNSET)
			{
				return -1;
			}
			return colorIndexAttr.getValue().intValue();
		}

		public synchronized void setColorIndex(Integer p_value)
		{
			if (p_value == null)
			{
				if (isColorIndexSet())
				{
					colorIndexAttr.setSourceMode(AttributeSourceModeEnum.UNSET);
					ScatterChart.this.sendUpdateNeeded();
				}
				return;
			}

			if (isColorIndexSet() && getColorIndex() == p_value.intValue())
				return;

			colorIndexAttr.setValue(p_value);
			ScatterChart.this.sendUpdateNeeded();
		}

		private synchronized boolean isColorIndexSet()
		{
			return colorIndexAttr.getLocalSourceMode() ==
				AttributeSourceModeEnum.SET_BY_USER;
		}

		public final synchronized double getScaleFactor()
		{
			return scaleFactorAttr.getValue().doubleValue();
		}

		public synchronized void setScaleFactor(double p_value)
		{
			if (getScaleFactor() == p_value)
				return;

			scaleFactorAttr.setValue(new Double(p_value));
			ScatterChart.this.sendUpdateNeeded();
		}

		private synchronized boolean isScaleFactorSet()
		{
			return scaleFactorAttr.getSourceMode() ==
				AttributeSourceModeEnum.SET_BY_USER;
		}

		public final synchronized PointFloat3 getGlyphSize()
		{
			return glyphSizeAttr.getValue();
		}

		/**
		 * Compared by reference, so an equal but separate point still sends an update; a copy is
		 * stored.
		 */
		public synchronized void setGlyphSize(PointFloat3 p_value)
		{
			if (getGlyphSize() == p_value)
				return;

			glyphSizeAttr.setValue(new PointFloat3(p_value));
			ScatterChart.this.sendUpdateNeeded();
		}

		/**
		 * Returns the attribute itself; updateAxisMaps checks its local source mode to choose
		 * between the user text and the column label.
		 */
		public final synchronized AttributeString getText()
		{
			return textAttr;
		}

		/**
		 * While unset, null is ignored; once set, text equal to the current value is ignored.
		 */
		public synchronized void setText(String p_value)
		{
			if (textAttr.getSourceMode() == AttributeSourceModeEnum.UNSET)		
			{
				if (p_value == null)
					return;
			}
			else if	(textAttr.getValue().equals(p_value))	
				return;

			textAttr.setValue(p_value);
			ScatterChart.this.sendUpdateNeeded();
		}

		public final synchronized LabelFilteringEnum getLabelFiltering()
		{
			return (LabelFilteringEnum)labelFilteringAttr.getValue();
		}
		
		/**
		 * Same table-driven reset as the chart's, over SCALE_INDEX to LINE_PATTERN_ARRAY_INDEX;
		 * the label template is a plain field and is cleared by hand.
		 */
		public synchronized void resetProperty(ScatterSeriesPropertyEnum p_property)
		{
			if (!(p_property instanceof ScatterSeriesPropertyEnum))
			{
				throw new IllegalArgumentException(
					"Invalid reset property enumerator specified as argument");
			}

			//	Local variable(s)
			int first =
				(p_property == ScatterSeriesPropertyEnum.ALL)
					? ScatterSeriesPropertyEnum.SCALE_INDEX.getValue()
					: p_property.getValue();
			int last =
				(p_property == ScatterSeriesPropertyEnum.ALL)
					? ScatterSeriesPropertyEnum.LINE_PATTERN_ARRAY_INDEX.getValue()
					: p_property.getValue();
			int i;
			int base = ScatterSeriesPropertyEnum.SCALE_INDEX.getValue();
			boolean markDirty = false;
			boolean invalidateCache = false;

			IAttribute attributes[] =
				{
					scaleIndexAttr,	// ScaleIndex
					orientationIndexAttr,	// OrientationIndex
					colorIndexAttr,	// ColorIndex
					textAttr,	// Text
					scaleFactorAttr,	// ScaleFactor
					null,	// LabelTemplate
					labelFilteringAttr,	// LabelFiltering
					labelFittingAttr,	// LabelFitting
					labelLevelStepFactorAttr,	// LabelLevelStepFactor
					labelMaxNumLevelsAttr,	// LabelMaxNumLevels
					glyphIndexAttr,	// GlyphIndex
					lineWidthIndexAttr,	// LineWidthIndex
					linePatternArrayIndexAttr	// LinePatternArrayIndex
			};

			// Only ScaleFactor invalidates the chart's axis-map cache when reset.
			boolean affectsCache[] =
				{
					false,	// ScaleIndex.
					false,	// OrientationIndex
					false,	// ColorIndex
					false,	// Text
					true,	// ScaleFactor
					false,	// LabelTemplate
					false,	// LabelFiltering
					false,	// LabelFitting
					false,	// LabelLevelStepFactor
					false,	// LabelMaxNumLevels
					false,	// GlyphIndex
					false,	// LineWidthIndex
					false	// LinePatternArrayIndex
			};

			for (i = first; i <= last; ++i)
			{
				if (attributes[i - base] != null)
				{
					markDirty = markDirty || (attributes[i - base].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
					if (attributes[i - base].getLocalSourceMode()
						== AttributeSourceModeEnum.SET_BY_USER)
					{
						invalidateCache =
							invalidateCache || affectsCache[i - base];
					}
					attributes[i - base].resetValue();
				}
				else if (i == ScatterSeriesPropertyEnum.LABEL_TEMPLATE.getValue())
				{
					// Clearing the template counts as a change only when one was set.
					markDirty = markDirty || (labelTemplate != null);
					if (labelTemplate != null)
					{
						invalidateCache = invalidateCache || affectsCache[i - base];
					}
					labelTemplate = null;
				}
			}

			if (invalidateCache)
			{
				ScatterChart.this.axisMapsValid = false;			
			}

			if (markDirty)
			{
				ScatterChart.this.sendUpdateNeeded();
			}
		}

		public synchronized void setLabelFiltering(LabelFilteringEnum p_value)
		{
			if (getLabelFiltering() == p_value)
				return;

			labelFilteringAttr.setValue(p_value);
			ScatterChart.this.sendUpdateNeeded();
		}

		public final synchronized LabelFittingEnum getLabelFitting()
		{
			return (LabelFittingEnum)labelFittingAttr.getValue();
		}

		public final synchronized void setLabelFitting(LabelFittingEnum p_value)
		{
			if (getLabelFitting() == p_value)
				return;

			labelFittingAttr.setValue(p_value);
			ScatterChart.this.sendUpdateNeeded();
		}

		public final synchronized double getLevelStepFactor()
		{
			return labelLevelStepFactorAttr.getValue().doubleValue();
		}

		public final synchronized void setLevelStepFactor(double p_value)
		{
			if (getLevelStepFactor() == p_value)
				return;

			labelLevelStepFactorAttr.setValue(new Double(p_value));
			ScatterChart.this.sendUpdateNeeded();
		}

		public final synchronized int getMaxNumLevels()
		{
			return labelMaxNumLevelsAttr.getValue().intValue();
		}

		public final synchronized void setMaxNumLevels(int p_value)
		{
			if (getMaxNumLevels() == p_value)
				return;

			labelMaxNumLevelsAttr.setValue(new Integer(p_value));
			ScatterChart.this.sendUpdateNeeded();
		}

		/**
		 * Calculated colors are reset before each rebuild, while user-set ones stay as they are.
		 */
		private void resetPointColor()
		{
			if (pointColorAttr.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) pointColorAttr.resetValue();
		}

		/**
		 * Defaults are stored with CALCULATED source mode, so they never replace a user setting
		 * and are cleared again by the reset methods.
		 */
		private synchronized void setPointColor(Color defaultColor)
		{
			if (pointColorAttr.getSourceMode() !=
				AttributeSourceModeEnum.SET_BY_USER)
				pointColorAttr.setValue(defaultColor, AttributeSourceModeEnum.CALCULATED);
		}

		private void resetLineColor()
		{
			if (lineColorAttr.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) lineColorAttr.resetValue();
		}

		private synchronized void setLineColor(Color defaultColor)
		{
			if (lineColorAttr.getSourceMode() !=
				AttributeSourceModeEnum.SET_BY_USER)
				lineColorAttr.setValue(defaultColor, AttributeSourceModeEnum.CALCULATED);
		}

		private void resetLinePatternIndex()
		{
			if (linePatternIndexAttr.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) linePatternIndexAttr.resetValue();
		}

		private synchronized void setLinePatternIndex(int value)
		{
			if (linePatternIndexAttr.getSourceMode() !=
				AttributeSourceModeEnum.SET_BY_USER)
				linePatternIndexAttr.setValue(new Integer(value),
					AttributeSourceModeEnum.CALCULATED);
		}

		private void resetGlyph()
		{
			if (glyphAttr.getSourceMode() != AttributeSourceModeEnum.SET_BY_USER) glyphAttr.resetValue();
		}

		private final void setGlyphSource(IFieldSource iFieldSource)
		{
			if (glyphAttr.getSourceMode() !=
				AttributeSourceModeEnum.SET_BY_USER)
				glyphAttr.setValue(iFieldSource, AttributeSourceModeEnum.CALCULATED);
		}

		/**
		 * Stored as CALCULATED and skipped when the user set a glyph size.
		 */
		private void setCalculatedGlyphSize(PointFloat3 glyphSize)
		{
			if (glyphSizeAttr.getSourceMode() !=
				AttributeSourceModeEnum.SET_BY_USER)
				glyphSizeAttr.setValue(new PointFloat3(glyphSize),
					AttributeSourceModeEnum.CALCULATED);
		}

		private void createLabelPickMap()
		{
			labelPickMap = new PickMap();
		}

		private PickMap getLabelPickMap()
		{
			return labelPickMap;
		}

        /**
         * Setting a template makes the series produce labels; a copy is stored, and text equal to
         * the current template is ignored.
         */
        public synchronized void setLabelTemplate(String p_value)
        {
            if (p_value == null)    // Unset the template?
            {
                if (labelTemplate == null)  // Already unset?
                    return;
                else
                    labelTemplate = null;   // Unset template.
            }
            else
            {
                if (p_value.equals(labelTemplate))  // Same template?
                    return;
                else
                    labelTemplate = new String(p_value);    // Set new template.
            }

            ScatterChart.this.sendUpdateNeeded();
        }

        public synchronized String getLabelTemplate()
        {
            if (labelTemplate == null)  // Label template not set?
                return null;
            else    // Retrieve template.
                return new String(labelTemplate);
        }

        /**
         * updateLabelPositions passes a null mask, and buildLabelGeometry hands that mask to the
         * builder.
         */
        void setLabelData(ArrayString labels, NullMask nullMask, DataTagEnum dataTag)
        {
            labelStrings = labels;
            labelNullMask = nullMask;
            labelDataTag = dataTag;
        }

        void setLabelPositions(ArrayPointFloat3 labelPositions)
        {
            this.labelPositions = labelPositions;
        }

        /**
         * Null becomes an empty vector, so layoutLabels never reads a null list.
         */
        void setLabelFlips(Vector flips_v)
        {
            if (flips_v != null)
                labelFlips = flips_v;
            else
                labelFlips = new Vector();
        }

        /**
         * The given properties become the parent of this series' own label properties.
         */
        void setLabelProperties(LabelProperties labelProps)
        {
            this.labelProps.setParentProperties(labelProps);
        }

        /**
         * Four vertices per label, in projected coordinates, from the last full layout.
         */
        private ArrayPointFloat3 getLabelBackgroundVertices()
        {
            return textLayout.getProjectedLabelBackgroundVertices();
        }

		/**
		 * Empties all label lists before updateLabelPositions refills them; a series without
		 * visible points keeps them empty.
		 */
		private void resetLabelData()
		{
			labelPositions = new ArrayPointFloat3();
			labelStrings = new ArrayString();
			labelFlips = new Vector(); //<Boolean>
			labelLevels = new Vector(); //<Integer>
		}

        /**
         * Puts every level back to 0 at the start of each draw, so staggering always starts from
         * the base position.
         */
        private void resetLabelLevels()
        {
			for(int i = 0; i < labelLevels.size(); ++i)
			{
				labelLevels.set(i, new Integer(0));
			}
        }

        private void addLabelLevel()
		{
			labelLevels.addElement(new Integer(0));
		}

        private int getLabelCount()
		{
			return labelStrings.getNumValues();
		}

        /**
         * Out-of-range indices give -1 instead of throwing.
         */
        private int getLabelLevel(int labelIndex)
		{
			if(labelIndex > -1 && labelIndex < labelLevels.size())
				return ((Integer)labelLevels.elementAt(labelIndex)).intValue();

			return -1;
		}

        /**
         * Returns the index when the level was stored and -1 when the index is out of range.
         */
        private int setLabelLevel(int labelIndex, int labelLevel)
		{
			if(labelIndex > -1 && labelIndex < labelLevels.size()) {
				labelLevels.set(labelIndex, new Integer(labelLevel));
				return labelIndex;
			}

			return -1;
		}

		private void applyFilterOut(boolean[] filtered)
		{
			textLayout.setFilterOutLabels(filtered);
		}

		/**
		 * Turns the current layout into a field on the label node and keeps its pick map; a null
		 * builder leaves the node's previous field and pick map in place.
		 */
		private void buildLabelGeometry()
		{
			shapeBuilder = textLayout.getBuilder(labelFlags, labelNullMask);
			if (shapeBuilder == null)	{
				return;
			}
			
			IField field = shapeBuilder.getField();	
			labelPickMapBuilder = shapeBuilder.getPickMap();
			labelSceneNode.setField(field);
		}

        /**
         * Lays out all labels: positions, offsets and per-level stagger directions, then text
         * attributes, then projection under the axis-order transform, with the inverse label scale
         * added in world-scale modes.
         */
        private void layoutLabels(Context context, boolean usePolygonOffset)
        {
            // Unit step directions per label level; the last entry is no step.
            int[] px7 = {-1, 0, 0, 1, 0, 0, 0};
            int[] py7 = {0, -1, 0, 0, 1, 0, 0};
            int[] pz7 = {0, 0, -1, 0, 0, 1, 0};
            int[] px5 = {-1, 0, 1, 0, 0};
            int[] py5 = {0, -1, 0, 1, 0};

            if (labelTemplate == null)
				return;

			int numLabels = labelStrings.getNumValues();
            {
            	textLayout = new TextLayout();
            	TextModeEnum textMode = (TextModeEnum)textModeAttr.getValue();
            	BillboardTextSizeModeEnum billboardMode = (BillboardTextSizeModeEnum)(billboardTextSizeModeAttr.getValue());
            	// World-scale modes are 3D text and billboard text sized by text scale; there
            	// positions are pre-scaled by the label scale matrix and the node matrix undoes
            	// it.
            	boolean inWorldScale = (textMode == TextModeEnum.THREE_D || ((textMode == TextModeEnum.BILLBOARD) && (billboardMode == BillboardTextSizeModeEnum.TEXT_SCALE)));										

            	if (inWorldScale)
            	{
            		this._labelMatrix.setMatrix(ScatterChart.this._labelInverseScaleMatrix);
            		int numPositions = labelPositions.getNumValues();
            		for (int i = 0; i < numPositions; ++i)
            		{
            			PointFloat3 pos = new PointFloat3(labelPositions.getValue(i));
            			ScatterChart.this._labelScaleMatrix.transform(pos, pos);
						textLayout.addText(pos, labelStrings.getValue(i));            			
            		}
            	}
            	else
            	{
					this._labelMatrix.resetValue();            		
	                textLayout.setStrings(labelStrings);
	                textLayout.setCoords(labelPositions);
            	}

				// Bit 1 is always set; the display options below add their bits.
				labelFlags = 1;

                if (labelProps.getShowLabelBackgrounds())
				{
				    textLayout.setBackground(true);
					labelFlags |= 0x4;
				}
                if (labelProps.getShowLabelBorders())
				{
					textLayout.setBorder(true);
					labelFlags |= 0x2;
				}
                if (labelProps.getShowLabelLeaders())
					labelFlags |= (0x1<<3);

				PointFloat3 offset = labelProps.getLabelOffset();
				ArrayPointFloat3 leaderDirections = new ArrayPointFloat3(new
								Dimensions(numLabels));

				// Offset for labels including the level step
				float xOffset, yOffset, zOffset;
				// Without an offset, labels sit 0.8 of a step from the point along z for THREED or
				// along y otherwise, so yStep 5 gives a y offset of 4; a given offset is counted
				// in steps per axis.
				if (offset == null || offset.isZero())
				{
					xOffset = 0.0f;
					if (ScatterChart.this.getType() == ScatterChartTypeEnum.THREED)
					{
						yOffset = 0.0f;
						zOffset = 0.8f * zStep;
					}
					else
					{
						yOffset = 0.8f * yStep;
						zOffset = 0.0f;
					}
				}
				else
				{
					xOffset = offset.getValue(0) * xStep;
					yOffset = offset.getValue(1) * yStep;
					zOffset = offset.getValue(2) * zStep;
				}

                for (int i = 0; i < numLabels; ++i)
				{
					float z_value;

					z_value = zOffset;

					float tmpX;
					float tmpY;

                    if (ScatterChart.this.getType() == ScatterChartTypeEnum.THREED)
                    {
                        // Level 0 uses the last table entry, which does not step; level L > 0 uses
                        // direction (L - 1) mod 6 and ring (L - 1) / 6. Level 8 gives direction 1
                        // (-y) and ring 1, so y moves by the step factor times 2 times (yMax -
                        // yMin).
                        int direction = ((Integer)labelLevels.elementAt(i)).intValue() == 0 ? 6 : (((Integer)labelLevels.elementAt(i)).intValue() - 1) % 6;
                        int level = ((Integer)labelLevels.elementAt(i)).intValue() == 0 ? 0 : (((Integer)labelLevels.elementAt(i)).intValue() - 1) / 6;

                        tmpX = (float)(xOffset + px7[direction] * labelLevelStepFactorAttr.getValue().doubleValue() * (1 + level) * (xMax - xMin));
                        tmpY = (float)(yOffset + py7[direction] * labelLevelStepFactorAttr.getValue().doubleValue() * (1 + level) * (yMax - yMin));
                        z_value = (float)(zOffset + pz7[direction] * labelLevelStepFactorAttr.getValue().doubleValue() * (1 + level) * (zMax - zMin));

						// For THREED only the z offset flips for a label below the crossover.
						if (!((Boolean)labelFlips.elementAt(i)).booleanValue())
							z_value = - z_value;
                    }
                    else
                    {
                        // The other types use four directions: level 5 gives direction 0 (-x) and
                        // ring 1, so x moves by the step factor times 2 times (xMax - xMin).
                        int direction = ((Integer)labelLevels.elementAt(i)).intValue() == 0 ? 4 : (((Integer)labelLevels.elementAt(i)).intValue() - 1) % 4;
                        int level = ((Integer)labelLevels.elementAt(i)).intValue() == 0 ? 0 : (((Integer)labelLevels.elementAt(i)).intValue() - 1) / 4;

                        tmpX = (float)(xOffset + px5[direction] * labelLevelStepFactorAttr.getValue().doubleValue() * (1 + level) * (xMax - xMin));
                        tmpY = (float)(yOffset + py5[direction] * labelLevelStepFactorAttr.getValue().doubleValue() * (1 + level) * (yMax - yMin));

                        // A label below the crossover gets its y offset flipped to the other side.
                        if (!((Boolean)labelFlips.elementAt(i)).booleanValue())
                            tmpY = - tmpY;
					}
					PointFloat3 leaderDirection = new PointFloat3(tmpX, tmpY, z_value);
					if (inWorldScale)
					{
						ScatterChart.this._labelScaleMatrix.transform(leaderDirection, leaderDirection);
					}
					leaderDirections.setValue(i, leaderDirection);
                }

				textLayout.setLeaderDirection(leaderDirections, false);

				textLayout.setLeaderStyle(2);

				// label scene node attributes
				textLayout.setFontFamily (fontFamilyAttr.getValue ());

				textLayout.setFontSize (fontSizeAttr.getValue ().doubleValue ());

				textLayout.setFontStyle ((FontStyleEnum) fontStyleAttr.getValue ());

				textLayout.setFontWeight ((FontWeightEnum) fontWeightAttr.getValue ());

				textLayout.setTextAutoFlip (textAutoFlipAttr.getValue ());
				textLayout.setTextBaselineVector (textBaselineVectorAttr.getValue ());

				textLayout.setTextColor (textColorAttr.getValue ());

				textLayout.setTextHorizontalAlignment ((TextHorizontalAlignmentEnum)
								textHorizontalAlignmentAttr.getValue ());
								
				textLayout.setTextJustification ((TextJustificationEnum)
								textJustificationAttr.getValue ());
								
				textLayout.setTextMode ((TextModeEnum) textModeAttr.getValue ());
				textLayout.setBillboardTextSizeMode((BillboardTextSizeModeEnum)billboardTextSizeModeAttr.getValue());
				textLayout.setTextRotation ((textRotationAttr.getValue ()).doubleValue ());
				textLayout.setTextScale ((textScaleAttr.getValue ()).doubleValue ());
				textLayout.setTextUpVector (textUpVectorAttr.getValue ());

				textLayout.setTextVerticalAlignment ((TextVerticalAlignmentEnum)
							textVerticalAlignmentAttr.getValue ());

				textLayout.setLabelFiltering ((LabelFilteringEnum) (labelFilteringAttr.getValue ()));

				textLayout.setTextDataTag(labelDataTag);

				AxisOrderEnum axisOrder = ScatterChart.this.getAxisOrder();

				// True for the three orders that swap exactly two axes (YXZ, XZY, ZYX), and passed
				// to layoutOnPoints.
				boolean isPostTransform = (axisOrder == AxisOrderEnum.YXZ ||
					axisOrder == AxisOrderEnum.XZY ||
					axisOrder == AxisOrderEnum.ZYX );

				// The axis-order matrix, times the inverse label scale in world-scale modes, is
				// pushed on the context during layout, and the chart matrix times it is passed as
				// the full transform; the pop must follow the layout.
				Matrix4x4 matrix = new Matrix4x4(ScatterChart.this.getAxisOrderMatrix());
				if (inWorldScale)
				{
					matrix.multiply(ScatterChart.this._labelInverseScaleMatrix);					
				}
				context.pushTransform( matrix );

				Matrix4x4 matrix2 = new Matrix4x4(ScatterChart.this.getTransformMatrix());			

				matrix2.multiply(matrix);

				textLayout.layoutOnPoints (context, matrix2, isPostTransform, false, usePolygonOffset);	

				context.popTransform();
            }
		}

		/**
		 * Repeats the layoutLabels steps for one label in a new TextLayout and returns that
		 * label's projected background vertices, which replace one box during staggering; the
		 * series' textLayout is not touched, but labelFlags and _labelMatrix are overwritten.
		 */
		private ArrayPointFloat3 layoutSingleLabel(Context context, int labelIndex)
        {
            // Unit step directions per label level; the last entry is no step.
            int[] px7 = {-1, 0, 0, 1, 0, 0, 0};
            int[] py7 = {0, -1, 0, 0, 1, 0, 0};
            int[] pz7 = {0, 0, -1, 0, 0, 1, 0};
            int[] px5 = {-1, 0, 1, 0, 0};
            int[] py5 = {0, -1, 0, 1, 0};

            if (labelTemplate == null)
				return new ArrayPointFloat3(new
								Dimensions(0));

			int numLabels = labelStrings.getNumValues();
			TextLayout singleTextLayout = new TextLayout();
            {
            	TextModeEnum textMode = (TextModeEnum)textModeAttr.getValue();
            	BillboardTextSizeModeEnum billboardMode = (BillboardTextSizeModeEnum)(billboardTextSizeModeAttr.getValue());
            	boolean inWorldScale = (textMode == TextModeEnum.THREE_D || ((textMode == TextModeEnum.BILLBOARD) && (billboardMode == BillboardTextSizeModeEnum.TEXT_SCALE)));										

            	if (inWorldScale)
            	{
            		this._labelMatrix.setMatrix(ScatterChart.this._labelInverseScaleMatrix);
            		PointFloat3 pos = new PointFloat3(labelPositions.getValue(labelIndex));
            		ScatterChart.this._labelScaleMatrix.transform(pos, pos);
            		singleTextLayout.addText(pos, labelStrings.getValue(labelIndex));            			
            	}
            	else
            	{
					this._labelMatrix.resetValue();            		
					singleTextLayout.addText(new PointFloat3(labelPositions.getValue(labelIndex)), labelStrings.getValue(labelIndex));            			
            	}

				labelFlags = 1;

                if (labelProps.getShowLabelBackgrounds())
				{
				    singleTextLayout.setBackground(true);
					labelFlags |= 0x4;
				}
                if (labelProps.getShowLabelBorders())
				{
					singleTextLayout.setBorder(true);
					labelFlags |= 0x2;
				}
                if (labelProps.getShowLabelLeaders())
					labelFlags |= (0x1<<3);

				PointFloat3 offset = labelProps.getLabelOffset();
				ArrayPointFloat3 leaderDirections = new ArrayPointFloat3(new
								Dimensions(1));

				// Offset for labels including the level step
				float xOffset, yOffset, zOffset;
				if (offset == null || offset.isZero())
				{
					xOffset = 0.0f;
					if (ScatterChart.this.getType() == ScatterChartTypeEnum.THREED)
					{
						yOffset = 0.0f;
						zOffset = 0.8f * zStep;
					}
					else
					{
						yOffset = 0.8f * yStep;
						zOffset = 0.0f;
					}
				}
				else
				{
					xOffset = offset.getValue(0) * xStep;
					yOffset = offset.getValue(1) * yStep;
					zOffset = offset.getValue(2) * zStep;
				}


                int i = labelIndex;
			    {

					float z_value;

					z_value = zOffset;

					float tmpX;
					float tmpY;

                    if (ScatterChart.this.getType() == ScatterChartTypeEnum.THREED)
                    {
                        int direction = ((Integer)labelLevels.elementAt(i)).intValue() == 0 ? 6 : (((Integer)labelLevels.elementAt(i)).intValue() - 1) % 6;
                        int level = ((Integer)labelLevels.elementAt(i)).intValue() == 0 ? 0 : (((Integer)labelLevels.elementAt(i)).intValue() - 1) / 6;

                        tmpX = (float)(xOffset + px7[direction] * labelLevelStepFactorAttr.getValue().doubleValue() * (1 + level) * (xMax - xMin));
                        tmpY = (float)(yOffset + py7[direction] * labelLevelStepFactorAttr.getValue().doubleValue() * (1 + level) * (yMax - yMin));
                        z_value = (float)(zOffset + pz7[direction] * labelLevelStepFactorAttr.getValue().doubleValue() * (1 + level) * (zMax - zMin));

						if (!((Boolean)labelFlips.elementAt(i)).booleanValue())
							z_value = - z_value;
                    }
                    else
                    {
                        int direction = ((Integer)labelLevels.elementAt(i)).intValue() == 0 ? 4 : (((Integer)labelLevels.elementAt(i)).intValue() - 1) % 4;
                        int level = ((Integer)labelLevels.elementAt(i)).intValue() == 0 ? 0 : (((Integer)labelLevels.elementAt(i)).intValue() - 1) / 4;

                        tmpX = (float)(xOffset + px5[direction] * labelLevelStepFactorAttr.getValue().doubleValue() * (1 + level) * (xMax - xMin));
                        tmpY = (float)(yOffset + py5[direction] * labelLevelStepFactorAttr.getValue().doubleValue() * (1 + level) * (yMax - yMin));

                        if (!((Boolean)labelFlips.elementAt(i)).booleanValue())
                            tmpY = - tmpY;
					}
					PointFloat3 leaderDirection = new PointFloat3(tmpX, tmpY, z_value);
					if (inWorldScale)
					{
						ScatterChart.this._labelScaleMatrix.transform(leaderDirection, leaderDirection);
					}
					leaderDirections.setValue(0, leaderDirection);
                }

				singleTextLayout.setLeaderDirection(leaderDirections, false);

				singleTextLayout.setLeaderStyle(2);

				// label scene node attributes
				singleTextLayout.setFontFamily (fontFamilyAttr.getValue ());

				singleTextLayout.setFontSize (fontSizeAttr.getValue ().doubleValue ());

				singleTextLayout.setFontStyle ((FontStyleEnum) fontStyleAttr.getValue ());

				singleTextLayout.setFontWeight ((FontWeightEnum) fontWeightAttr.getValue ());

				singleTextLayout.setTextAutoFlip (textAutoFlipAttr.getValue ());
				singleTextLayout.setTextBaselineVector (textBaselineVectorAttr.getValue ());

				singleTextLayout.setTextColor (textColorAttr.getValue ());

				singleTextLayout.setTextHorizontalAlignment ((TextHorizontalAlignmentEnum)
								textHorizontalAlignmentAttr.getValue ());
								
				singleTextLayout.setTextJustification ((TextJustificationEnum)
								textJustificationAttr.getValue ());
								
				singleTextLayout.setTextMode ((TextModeEnum) textModeAttr.getValue ());
				singleTextLayout.setBillboardTextSizeMode((BillboardTextSizeModeEnum)billboardTextSizeModeAttr.getValue());
				singleTextLayout.setTextRotation ((textRotationAttr.getValue ()).doubleValue ());
				singleTextLayout.setTextScale ((textScaleAttr.getValue ()).doubleValue ());
				singleTextLayout.setTextUpVector (textUpVectorAttr.getValue ());

				singleTextLayout.setTextVerticalAlignment ((TextVerticalAlignmentEnum)
							textVerticalAlignmentAttr.getValue ());

				singleTextLayout.setLabelFiltering ((LabelFilteringEnum) (labelFilteringAttr.getValue ()));

				singleTextLayout.setTextDataTag(labelDataTag);

				AxisOrderEnum axisOrder = ScatterChart.this.getAxisOrder();

				boolean isPostTransform = (axisOrder == AxisOrderEnum.YXZ ||
					axisOrder == AxisOrderEnum.XZY ||
					axisOrder == AxisOrderEnum.ZYX );

				Matrix4x4 matrix = new Matrix4x4(ScatterChart.this.getAxisOrderMatrix());				
				if (inWorldScale)
				{
					matrix.multiply(ScatterChart.this._labelInverseScaleMatrix);					
				}
				context.pushTransform( matrix );

				Matrix4x4 matrix2 = new Matrix4x4(ScatterChart.this.getTransformMatrix());			

				matrix2.multiply(matrix);


				// Polygon offset is always on here, whatever the full layout used.
				singleTextLayout.layoutOnPoints (context, matrix2, isPostTransform, false, true);	
				
				context.popTransform();
				return singleTextLayout.getProjectedLabelBackgroundVertices();
            }
		}

		/**
		 * Only picks on this series' label node count; pick-map ids of 10000000 or more are
		 * reduced by that amount, so 10000004 gives label 4.
		 */
		int getPickedLabelIndex(ISceneNode pickSceneNode, int pickCellSetIndex, int pickCellIndex)
		{
			if (labelPickMapBuilder == null)
				return -1;		

			if (pickSceneNode != labelSceneNode)
				return -1;


			int pickIndex = labelPickMapBuilder.getPickedIndex(pickCellSetIndex, pickCellIndex);
			if (pickIndex >= 10000000)
				pickIndex -= 10000000;
				
			return pickIndex;
		}

        /**
         * Does nothing until label geometry has been built and while no template is set.
         */
        void selectLabel(int index, ISelectionList selectionList)
        {
			if (labelPickMapBuilder == null)
			{
				return;
			}
                
			if (labelTemplate == null)
            	return;
 
			labelPickMapBuilder.selectObject(index, labelSceneNode, selectionList); 
        }             	

		/**
		 * Points the series' label properties at the chart node each time before returning them.
		 */
		public final synchronized ILabelProperties getLabelProperties()
		{
			labelProps.setSceneNode(ScatterChart.this);
			return labelProps;
		}

		public IAttributeSceneNode getLabelSceneNode()
		{
			return labelSceneNode;
		}

		public IAttributeSceneNode getDropSceneNode()
		{
			return dropSceneNode;
		}

		public IAttributeSceneNode getGlyphSceneNode()
		{
			return glyphSceneNode;
		}

		public IAttributeSceneNode getLineSceneNode()
		{
			return lineSceneNode;
		}
	}

	//	Maps the cells of each cell set to object ids.
	private class PickMap
	{
		/**
		 * One CellSetMap per cell set, in cell-set index order.
		 */
		private Vector cellSetMaps;

		public PickMap()
		{
			cellSetMaps = new Vector();
		}

		/**
		 * Throws Error for a cell-set index out of range; the cell index is not range-checked
		 * here.
		 */
		public int getPickedIndex(int cellSetIndex, int cellIndex) throws Error
		{
			if ((cellSetIndex < 0) || (cellSetIndex >= cellSetMaps.size()))
			{
				throw new Error("invalid cellset index specified");
			}

			return ((CellSetMap)cellSetMaps.elementAt(cellSetIndex)).getObjectIds()
									.getValue(cellIndex);
		}

		/**
		 * Adds every cell of every cell set whose id equals objectId; a null node or list throws
		 * Error.
		 */
		public void selectObject(int objectId , ISceneNode sceneNode, ISelectionList selectionList) throws Error
		{
			if( sceneNode == null)
			{
				throw new Error("invalid scene node specified");
			}

			if( selectionList == null)
			{
				throw new Error("invalid selection list specified");
			}

			for( int cellSet = 0; cellSet < cellSetMaps.size(); ++cellSet )
			{
				ArrayInt cellIds = ((CellSetMap)cellSetMaps.elementAt(cellSet)).getObjectIds();
				int numValues = cellIds.getNumValues();
				for( int cell = 0; cell < numValues; ++cell )
				{
					if( objectId == cellIds.getValue( cell) )
					{
						selectionList.addCell(sceneNode, cellSet, cell);
					}
				}
			}
		}

		public void addCellSetMap( CellSetMap cellSetMap )
		{
			cellSetMaps.addElement(cellSetMap);
		}
	}

	/**
	 * Object id per cell; the sized constructor starts with numCells entries for setMapping, the
	 * other starts empty for addMapping.
	 */
	private static class CellSetMap
	{
		private ArrayInt objectIds;

		public CellSetMap()
		{
			objectIds = new ArrayInt(new Dimensions(0));
		}

		public CellSetMap(int numCells)
		{
			objectIds = new ArrayInt(new Dimensions(numCells));
		}

		public ArrayInt getObjectIds()
		{
			return objectIds;
		}

		public void addMapping(int objectId)
		{
			objectIds.pushBack(objectId);
		}

		public void setMapping(int cell, int objectId)
		{
			objectIds.setValue(cell, objectId);
		}

	}
    
	/**
	 * Adds the itemX and itemY template arguments, answered from the window positions that
	 * addValuePosition stores under keys of the form series_item.
	 */
	private class ScatterChartSVGTemplateInterpreter extends ChartSVGTemplateInterpreter
	{
		Hashtable valuePositions = null;
		
		public ScatterChartSVGTemplateInterpreter(String templateName)
		{
			super(templateName);
		}
		
		public void initialize(IDataArrayCollection data)
		{
			// A new table on each initialize drops the positions from the previous build.
			valuePositions = new Hashtable();
			super.initialize(data);
		}
		
		public void addValuePosition(int series, int item, PointFloat3 position)
		{
			//  Key is "series_item".
			String key = new StringBuffer().append(Integer.toString(series)).append("_").append(Integer.toString(item)).toString();
			// Series 2, item 7 is stored under "2_7", with a copy of the position.
			valuePositions.put(key, new PointFloat3(position));
		}

		protected String getTagArgument(String argument, int series, int item)
		{
			// A negative item gives "bad scope"; a missing key throws inside the try and falls
			// through to the base class's handling of the argument.
			if (argument.equals("itemX"))
			{
				if (item < 0)
					return "bad scope";
				//  Key is "series_item".
				String key = new StringBuffer().append(Integer.toString(series)).append("_").append(Integer.toString(item)).toString();
				try 
				{
					return Float.toString( ((PointFloat3)valuePositions.get(key)).getValue(0) );
				}
				catch (Exception e) {}
			}
			else if (argument.equals("itemY"))
			{
				if (item < 0)
					return "bad scope";
				//  Key is "series_item".
				String key = new StringBuffer().append(Integer.toString(series)).append("_").append(Integer.toString(item)).toString();
				try 
				{
					return Float.toString( ((PointFloat3)valuePositions.get(key)).getValue(1) );
				}
				catch (Exception e) {}
			}
				
			return super.getTagArgument(argument, series, item);
		}
		
		protected Vector getTagArgumentList(String argument)
		{
			return super.getTagArgumentList(argument);
		}
		
	} // End: private class ScatterChartSVGTemplateInterpreter
    
}
