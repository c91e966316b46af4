package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.axis.util.ComparePrecision;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeGlyph;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshTypeEnum;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.CullFaceEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Hashtable;
import java.util.Vector;

public class LineAreaChart extends ComponentSceneNode implements IContextDispatched, IChartComponent
{
	/**
	* The copyright notice for this component
	*/
	private static final String	copyrightNotice	= "Copyright 1997-2000 Example Vendor";

	private static final String	productCode	= "OV241/40419";
	
	private int baseIndex = 0;
	private int	PICK_INDEX_OFFSET = 10000000;
	
	private AttributeEnum		orientation;
	private AttributeEnum		areaMode;
	private AttributeBoolean	stackSeries;
	private AttributeEnum		staircaseStyle;
	private AttributeObject		crossOverValueObject;
	private AttributeBoolean	clipToBaseline;
	private AttributeNumber		baseOffset;
	private AttributeNumber		crossOverValue;
	private AttributeBoolean	useBaselineValue;
	private AttributeNumber		baselineValue;
	private AttributeDataMap	colorDataMap;
	private AttributeDataMap	glyphDataMap;
	private AttributeDataMap	lineWidthDataMap;
	private AttributeDataMap	linePatternDataMap;
	private AttributeBoolean	useMinValue;
	private AttributeNumber		minValue;
	private AttributeBoolean	useMaxValue;
	private AttributeNumber		maxValue;
	private AttributeString		textAttribute;
	private AttributeString		labelTemplateAttribute;
	private AttributeEnum		labelAlignment;
	private AttributeMatrix4x4	transform;
	private FieldSourceProxy	fieldSourceProxy;
	private AxisMapSourceProxy	axisMapSourceProxy;
	private ValueAxisMapSource	valueAxisMapSource;
	private SeriesAxisMapSource	seriesAxisMapSource;

	private boolean				dirty;
	private LabelProperties		labelProperties;
	private GroupSceneNode		seriesGroup;
	private AttributeMatrix4x4	baseMatrix	= null;
	private Matrix4x4			axisMatrix	= null;
	private CurrencyFormat currencyFormat;

	private PolygonOverlapUtil overlapUtil = null;
	
	private static final int CROSS_OVER_VALUE_TYPE = 1;
	private static final int CROSS_OVER_VALUE_OBJECT_TYPE = 2;
	
	private Integer crossOverValueSetterType = null;
	
	
	// --------------------------------------------------------------------------
	private Vector	seriesList	= new Vector();

	boolean			stacked;
	IField			field;
	Dimensions		dimensions;
	int				columnCount;
	int				pointCount;
	int				endIndex;

	MeshTypeEnum	meshType;
	ArrayPointFloat3		points;
	boolean			cellSizesComputed;
	double			cellWidth;
	double			categoryWidth;
	double			baseValue;
	double			valueOrigin;
	PointFloat3			firstPoint;
	PointFloat3			depthAxis;
	PointFloat3			axisDirection;
	boolean			axisSwapped;
	boolean			axisOrderValid;

	// --------------------------------------------------------------------------

	boolean			computed;
	/**
	 * Series-major: entry seriesIndex*pointCount+point.
	 */
	double[]		valueArray;
	double[]		negativeSums;
	double[]		limits;
	private double	coordMin;
	private double	coordMax;
	/**
	 * One position per point, shared by every series.
	 */
	double[]		categoryPositions;
	double			baseline;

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
		 * setValueIndex, this never clears the computed flag, so a change only triggers a redraw
		 * request.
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
			LineAreaChart.this.sendUpdateNeeded();
		}
		
		/**
		 * Same rules as setColorIndex: a null unsets only a user value, an equal value returns
		 * early, and the computed flag is left alone.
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

	};
	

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
	};

		/**
		 * Builds one label per non-null point from the series' label template. A null template
		 * returns before any setter runs, so labels set earlier stay as they were. Skipped null
		 * points keep positions, strings and sides aligned with each other, but they can be
		 * shorter than pointCount.
		 */
		private void addSeriesLabels(int seriesIndex, double zOffset)
		{

			LineAreaSeries series=getSeries2(seriesIndex);
			LineAreaSeries.callUpdateLabelMatrix(series);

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
				LineAreaSeries.callUpdateSeriesData(series);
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
		
}
