package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LineCellSet;
import com.zalnono.openviz2.fw.field.UnstructuredField;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.viewer.GeometrySceneNode;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

/**
	This number renderer implements a pie chart.
*/

public class PieChart extends ComponentSceneNode implements IContextDispatched, IChartComponent
{
	
	static private final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
	static private final String productCode = "OV241/40419";

	private AttributeEnum chartType;
	private AttributeNumber height;
	private AttributeNumber innerRadius;
	private AttributeNumber innerRadius2;
	private AttributeNumber outerRadius;
	private AttributeEnum bevelType;
	private AttributeEnum bevelStyle;
	private AttributeNumber bevelWidth;
	private AttributeEnum labelType;
	private AttributeBoolean showLabels;
	private AttributeBoolean labelFittingEnabled;
	private AttributeNumber explodeOffset;
	private AttributeNumber bevelWidth2;
	private AttributeNumber labelRotation;
	private AttributeNumber labelScale;
	private AttributeNumber labelDistance;
	private AttributeNumber labelAngle;
	private AttributeNumber labelHeightOffset;
	private AttributeBoolean autoLayout;
	
	private AttributeDataMap valueMap;
	private AttributeDataMap colorMap;

	private AttributeString imageMapTemplate;
	private AttributeString imageMapNullString;

	private AttributeEnum labelPlacement;

	private AttributeNumber gridSpacing;

	private AttributeNumber labelRadialOffset;
	private AttributeEnum labelFiltering;
	private AttributeNumber heightAttribute;
	private AttributeNumber labelHeightClearance;
	
	private FieldSourceProxy fieldSource;
	
	private boolean dirty;
	
	private ValueAxisMapSource xAxisMapSource;
	private ValueAxisMapSource yAxisMapSource;
	private ValueAxisMapSource heightAxisSource;

	private AttributeEnum textMode;

	private AttributeMatrix4x4 transform;

	private Vector series;

	private ArrayPointFloat3 normals;
	private ArrayPointFloat3 vertices;
	private ArrayInt indices;
	private ArrayPointFloat3 auxPoints;
	private ArrayInt auxIndices;
		
	private PolygonOverlapUtil labelOverlapUtil = null;
	private PolygonOverlapUtil sectorOverlapUtil = null;

	private boolean fittingForced;

	/**
	 * The interpreter is created with the default template name "PieChart".
	 */
	private PieChartSVGTemplateInterpreter svgInterpreter = new PieChartSVGTemplateInterpreter("PieChart");
	

	/**
	 * This interpreter supplies per-sector angles for SVG templates and blanks out chart-frame
	 * tags, which a pie chart does not define.
	 */
	private class PieChartSVGTemplateInterpreter extends ChartSVGTemplateInterpreter {

		private Hashtable sectorDataTable;
		private Hashtable seriesDataTable;

		public PieChartSVGTemplateInterpreter(String defaultTemplate)
		{
			super(defaultTemplate);
			
			sectorDataTable = null;
			seriesDataTable = null;
			
		} // end constructor

		/**
		 * Fresh tables are created on every initialize, so data from an earlier pass never leaks.
		 * The addTo methods must not be called before the first initialize, because the tables are
		 * null until then.
		 */
		public void initialize(IDataArrayCollection inputFields) {
			sectorDataTable = new Hashtable();
			seriesDataTable = new Hashtable();
			super.initialize(inputFields);
		}

		public void addToSeriesDataList(int indx, double value, double angle, double radius, double height) {
			// The key is the series index alone, so a second call for the same index replaces the
			// earlier entry.
			String key = Integer.toString(indx);
			seriesDataTable.put(key, new SeriesData(Double.toString(value), Double.toString(angle), Double.toString(radius), Double.toString(height)));
		}

		public void addToSectorDataList(int serieIdx, int sectorIdx, double startAngle, double stopAngle) {
			// The key has the form "series_sector", for example series 1, sector 3 gives "1_3".
			// getTagArgument builds the same form from offsetID and index.
			String key = new StringBuffer().append(Integer.toString(serieIdx)).append("_").append(Integer.toString(sectorIdx)).toString();
			// Both angles are stored shifted by π/2; for example, a startAngle of 0 is stored as
			// about 1.5708.
			sectorDataTable.put(key, new SectorData(Double.toString(startAngle + (Math.PI/2.0)), 
					Double.toString(stopAngle + (Math.PI/2.0))));
		}

		protected String getTagArgument(String tagName, int offsetID, int index)
		{
			if (tagName.equals("sectorAngleStart")) {
				// A negative index means the tag was used outside a sector scope.
				if (index < 0) {
					return "bad scope";
				}
				String key = new StringBuffer().append(Integer.toString(offsetID)).append("_").append(Integer.toString(index)).toString();
				// A missing key makes get return null, and the field access then throws. The
				// exception is swallowed and the tag falls through to super.getTagArgument.
				try {
					return ((SectorData)sectorDataTable.get(key)).startAngle;
				} catch (Exception e) {}
			}
			else if (tagName.equals("sectorAngleStop")) {
				if (index < 0) {
					return "bad scope";
				}
				String key = new StringBuffer().append(Integer.toString(offsetID)).append("_").append(Integer.toString(index)).toString();
				try {
					return ((SectorData)sectorDataTable.get(key)).stopAngle;
				} catch (Exception e) {}
			}
			else if (tagName.equals("chartLeft")) {
				// The chart frame tags return null here rather than reaching super.getTagArgument.
				return null;
			}
			else if (tagName.equals("chartBottom")) {
				return null;
			}
			else if (tagName.equals("chartRight")) {
				return null;
			}
			else if (tagName.equals("chartTop")) {
				return null;
			}
			else if (tagName.equals("chartX0")) {
				return null;
			}
			else if (tagName.equals("chartY0")) {
				return null;
			}
			else if (tagName.equals("chartX1")) {
				return null;
			}
			else if (tagName.equals("chartY1")) {
				return null;
			}
			else if (tagName.equals("chartX2")) {
				return null;
			}
			else if (tagName.equals("chartY2")) {
				return null;
			}
			else if (tagName.equals("chartX3")) {
				return null;
			}
			else if (tagName.equals("chartY3")) {
				return null;
			}
			else if (tagName.equals("chartWidth")) {
				return null;
			}
			else if (tagName.equals("chartHeight")) {
				return null;
			}

			return super.getTagArgument(tagName, offsetID, index);

		} // end getTagArgument

		protected Vector getTagArgumentList(String tagText)
		{
			return super.getTagArgumentList(tagText);
			
		} // end getTagArgumentList

		private class SectorData {

			String startAngle;
			String stopAngle;

			public SectorData(String startAngle, String stopAngle) {
				this.startAngle = startAngle;
				this.stopAngle = stopAngle;
			}

		}

		private class SeriesData {

			String value;
			String angle;
			String radius;
			String height;

			public SeriesData(String value, String angle, String radius, String height) {
				this.value = value;
				this.angle = angle;
				this.radius = radius;
				this.height = height;
			}

		}

	} // end private class PieChartSVGTemplateInterpreter

	
	/**
		This accessor class allows access to the individual sectors of a PieChart.
	 */
	public class PieSector extends GroupSceneNode {
		
		private AttributeNumber explodeScaleAttribute;
		private AttributeNumber outlineWidth;
		private AttributeColor outlineColor;
		private AttributeNumber explodeDistance;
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
		private AttributeMatrix4x4 matrixAttribute;
		private GeometrySceneNode labelNode;
		private GeometrySceneNode sectorNode;
		private GeometrySceneNode leaderNode;
		private GeometrySceneNode fieldNode;
		private PointFloat3 arcPoint;
		private PointFloat3 labelPoint;
		private PointFloat3 labelAnchorStart;
		private PointFloat3 labelAnchorEnd;
		private double explodeAmount;
		private int index;
		private String labelText;
		private DataTagEnum dataTag;
		private double startAngle;
		private double endAngle;
		private double height;
		private double radius;
		private double baseOffset;
		private float centerX;
		private float centerY;
		private float baseZ;
		private boolean inverted;
		private double depthFactor;
		private double levelFraction;
		private int levelCount;
		private int sortKey;
		private int stackLevel;
		private double stackOffset;
		private boolean positionDirty;
		private boolean labelPointDirty;
		private boolean labelFrameDirty;
		private float previousCenterX;
		private float previousCenterY;
		private boolean active;
		private PieSeries series;
		private PieChart chart;
		private TextLayout labelLayout;
		
		/**
			Creates a sector that belongs to no chart and no series.
			@param index The index associated with this instance
		 */
		public PieSector(int index) {
			// Without a chart or series, the radius and clearance getters fall back to the fixed
			// defaults 0.1 and 0.03.
			this(null,null,index);
		}

		/**
			Creates a sector.
			@param chart The chart associated with this instance, or null
			@param series The parent series associated with this pie sector, or null
			@param index The index associated with this instance
		 */
		public PieSector(PieChart chart, PieSeries series, int index) {
			super();
			this.chart = chart;
			this.series = series;
			// get local copy of attribute list associated with this sector
			AttributeList attrList = this.getAttributeList();
			// create new explode scale attribute
			explodeScaleAttribute = new AttributeNumber("explodeScale", new Double(0.0));
			// create new raise scale attribute
			outlineWidth = new AttributeNumber("raiseScale", new Double(0.0));
			// create new surface color attribute
			outlineColor = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
			// create new surface stipple attribute
			explodeDistance = new AttributeNumber("surfaceStippleIndex", AttributeBehaviorModeEnum.INHERITABLE);
			// create new font size attribute (ignored)
			fontSize = new AttributeNumber("fontSize", AttributeBehaviorModeEnum.INHERITABLE);
			// create new font family attribute (ignored)
			fontFamily = new AttributeString("fontFamily", AttributeBehaviorModeEnum.INHERITABLE);
			// create new font style attribute (ignored)
			fontStyle = new AttributeEnum("fontStyle", AttributeBehaviorModeEnum.INHERITABLE);
			// create new font weight attribute (ignored)
			fontWeight = new AttributeEnum("fontWeight", AttributeBehaviorModeEnum.INHERITABLE);
			// create new text auto flip attribute (ignored)
			textAutoFlip = new AttributeBoolean("textAutoFlip", Boolean.TRUE, AttributeBehaviorModeEnum.INHERITABLE);
			// create new text baseline vector attribute (ignored)
			textBaselineVector = new AttributePointFloat3("textBaselineVector", AttributeBehaviorModeEnum.INHERITABLE);
			// create new text color attribute (ignored)
			textColor = new AttributeColor("textColor", AttributeBehaviorModeEnum.INHERITABLE);
			// create new text horizontal alignment attribute
			textHorizontalAlignment = new AttributeEnum("textHorizontalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
			// create new text justification attribute (ignored)
			textJustification = new AttributeEnum("textJustification", AttributeBehaviorModeEnum.INHERITABLE);
			// create new text mode attribute (ignored)
			textMode = new AttributeEnum("textMode", AttributeBehaviorModeEnum.INHERITABLE);
			// create new text size mode attribute (ignored)
			billboardTextSizeMode = new AttributeEnum("billboardTextSizeMode", AttributeBehaviorModeEnum.INHERITABLE);
			// create new text rotation attribute
			textRotation = new AttributeNumber("textRotation", AttributeBehaviorModeEnum.INHERITABLE);
			// create new text scale attribute
			textScale = new AttributeNumber("textScale", new Double(0.1), AttributeBehaviorModeEnum.INHERITABLE);
			// create new text up value attribute (ignored)
			textUpVector = new AttributePointFloat3("textUpVector", AttributeBehaviorModeEnum.INHERITABLE);
			// create new text vertical alignment attribute
			textVerticalAlignment = new AttributeEnum("textVerticalAlignment", AttributeBehaviorModeEnum.INHERITABLE);
			// create new matrix attribute (ignored)
			matrixAttribute = new AttributeMatrix4x4("matrix", AttributeBehaviorModeEnum.INHERITABLE);
			// add all of these new attributes
			attrList.addAttribute(explodeScaleAttribute);
			attrList.addAttribute(outlineWidth);
			attrList.addAttribute(outlineColor);
			attrList.addAttribute(explodeDistance);
			attrList.addAttribute(fontSize);
			attrList.addAttribute(fontFamily);
			attrList.addAttribute(fontStyle);
			attrList.addAttribute(fontWeight);
			attrList.addAttribute(textAutoFlip);
			attrList.addAttribute(textBaselineVector);
			attrList.addAttribute(textColor);
			attrList.addAttribute(textHorizontalAlignment);
			attrList.addAttribute(textJustification);
			attrList.addAttribute(textMode);
			attrList.addAttribute(billboardTextSizeMode);
			attrList.addAttribute(textRotation);
			attrList.addAttribute(textScale);
			attrList.addAttribute(textUpVector);
			attrList.addAttribute(textVerticalAlignment);
			attrList.addAttribute(matrixAttribute);
			// Four child geometry nodes are created: labelNode takes the surface field, sectorNode
			// the wall field, leaderNode the leader line and fieldNode the label field.
			this.labelNode = new GeometrySceneNode(null);
			addChild(labelNode);
			this.sectorNode = new GeometrySceneNode(null);
			addChild(sectorNode);
			this.leaderNode = new GeometrySceneNode(null);
			addChild(leaderNode);
			this.fieldNode = new GeometrySceneNode(null);
			addChild(fieldNode);
			this.arcPoint = null;
			this.labelPoint = null;
			this.labelAnchorStart = null;
			this.labelAnchorEnd = null;
			this.index = index;
			this.explodeAmount = 0.0;
			positionDirty = false;
			labelPointDirty = false;
			labelFrameDirty = false;
			stackLevel = 0;
			radius = 0.0;
			stackOffset = 0.0;
			previousCenterX = 0.0f;
			previousCenterY = 0.0f;
			centerX = 0.0f;
			centerY = 0.0f;
			active = false;
			labelLayout = new TextLayout();
		}
		
		/**
			Query the index of this sector.
			@return the sector index
		 */
		public synchronized int getIndex() {
			return index;
		}
		
		// set percent being explode (used internally)
		private void setPercent(double percent) {
			explodeAmount = percent;
		}
		
		// reset this sector
		private void reset() {
			// This drops all four geometries and the label text; the sector stays inactive until
			// configure is called again.
			labelNode.setField(null);
			sectorNode.setField(null);
			leaderNode.setField(null);
			fieldNode.setField(null);
			labelText = null;
			active = false;
		}
		
		private void clearLabelField() {
			fieldNode.setField(null);
		}
		
		private void clearLeaderField() {
			leaderNode.setField(null);
		}
		
		/**
			Query the percent value of this sector.
			@return the percent value
		 */
		public synchronized double getPercent() {
			return explodeAmount;
		}

		/**
			Get explode scale value.
			@return The current <code>explodeScale</code> value.
		 */
		public final synchronized double getExplodeScale() {
			return explodeScaleAttribute.getValue().doubleValue();
		}

		/**
			Set explode scale value.
			@param explodeScale The new <code>explodeScale</code> value.
		*/
		public synchronized void setExplodeScale(double explodeScale) {
			// The exact comparison skips both the set and the chart update when the value is
			// unchanged.
			if (getExplodeScale() == explodeScale) {
				return;
			}
			explodeScaleAttribute.setValue(new Double(explodeScale));
			PieChart.this.sendUpdateNeeded();
		}
		
		/**
			Get raise scale value.
			@return The current <code>raiseScale</code> value.
		 */
		public final synchronized double getRaiseScale() {
			return outlineWidth.getValue().doubleValue();
		}
	
		/**
			Set raise scale value.
			@param raiseScale The new <code>raiseScale</code> value.
		*/
		public synchronized void setRaiseScale(double raiseScale) {
			if (getRaiseScale() == raiseScale) {
				return;
			}
			outlineWidth.setValue(new Double(raiseScale));
			PieChart.this.sendUpdateNeeded();
		}
		
		/**
			Reset one or all of the properties of this sector.
			@param property A PieSectorPropertyEnum that specifies
			the property whose value is to be reset.
		 */
		public synchronized void resetProperty(PieSectorPropertyEnum property) {
			// instanceof is also false for null, so a null property throws here as well.
			if (property instanceof PieSectorPropertyEnum == false) {
				throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");
			}
			// ALL expands to the range EXPLODE_SCALE..RAISE_SCALE. The array below is indexed by
			// enum value minus base, so its order must follow the enum values.
			int first = (property == PieSectorPropertyEnum.ALL) ? PieSectorPropertyEnum.EXPLODE_SCALE.getValue() : property.getValue();
			int last = (property == PieSectorPropertyEnum.ALL) ? PieSectorPropertyEnum.RAISE_SCALE.getValue() : property.getValue();
			int base = PieSectorPropertyEnum.EXPLODE_SCALE.getValue();
			int i;
			boolean changed = false;
			IAttribute[] attribute = new IAttribute[] {
				explodeScaleAttribute,
				outlineWidth
			};
			for (i = first; i <= last; i++) {
				// The source mode is read before resetValue, so an update is sent only if some
				// reset attribute had a user-set value.
				changed = (changed || attribute[i-base].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
				attribute[i-base].resetValue();
			}
			if (changed) {
				PieChart.this.sendUpdateNeeded();
			}
		}
		
		private void setTextHorizontalAlignment(TextHorizontalAlignmentEnum align) {
			textHorizontalAlignment.setValue(align);
		}
		
		private void setTextVerticalAlignment(TextVerticalAlignmentEnum align) {
			textVerticalAlignment.setValue(align);
		}
		
		private void setTextBaselineVector(PointFloat3 vec) {
			textBaselineVector.setValue(vec);
		}
		
		private void setTextUpVector(PointFloat3 vec) {
			textUpVector.setValue(vec);
		}
		
		public synchronized void setSurfaceColor(Color color) {
			// A user-set color always wins. Otherwise the value is stored as CALCULATED so that
			// clearCalculatedSurfaceColor can later undo it.
			if (outlineColor.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
				return;
			}
			outlineColor.setValue(color,AttributeSourceModeEnum.CALCULATED);
		}
		
		/**
		 * Only calculated values are cleared; a user-set color survives.
		 */
		private void clearCalculatedSurfaceColor() {
			if (outlineColor.getSourceMode() == AttributeSourceModeEnum.CALCULATED) {
				outlineColor.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		}
		
		public synchronized void setSurfaceStipple(int stipple) {
			// This follows the same user-over-calculated rule as setSurfaceColor.
			if (explodeDistance.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
				return;
			}
			explodeDistance.setValue(new Integer(stipple),AttributeSourceModeEnum.CALCULATED);
		}

		private void clearCalculatedSurfaceStipple() {
			if (explodeDistance.getSourceMode() == AttributeSourceModeEnum.CALCULATED) {
				explodeDistance.setSourceMode(AttributeSourceModeEnum.UNSET);
			}
		}
		
		private void setSurfaceField(IField field) {
			labelNode.setField(field);
		}
		
		private GeometrySceneNode getSurfaceNode() {
			return labelNode;
		}

		private void setWallField(IField field) {
			sectorNode.setField(field);
		}
		
		private GeometrySceneNode getWallNode() {
			return sectorNode;
		}

		private void setLeaderField(IField field) {
			leaderNode.setField(field);
		}

		private GeometrySceneNode getLeaderNode() {
			return leaderNode;
		}
		
		private void setLabelField(IField field) {
			fieldNode.setField(field);
		}

		private GeometrySceneNode getLabelNode() {
			return fieldNode;
		}
		
		private boolean hasLabelText() {
			// Both null and empty text count as no label.
			return !(labelText == null || labelText.length() == 0);
		}
		
		private boolean isActive() {
			return active;
		}
		
		// direction from the arc point to the label point in the xy plane, and its normal
		private void updateLabelDirection() {
			// z is zeroed before normalizing, so the direction lies in the xy plane whatever the
			// height difference between the two points.
			labelAnchorStart = PointFloat3.subtract(getLabelPoint(),getArcPoint());
			labelAnchorStart.setValue(2,0.0f);
			labelAnchorStart.normalize();
			// The cross product with -z gives the in-plane perpendicular of the label direction.
			labelAnchorEnd = PointFloat3.crossProduct(labelAnchorStart,new PointFloat3(0.0f,0.0f,-1.0f));
		}
		
		private PointFloat3 getArcPoint() {
			if (positionDirty) {
				// The arc point sits on the bisector of the sector at the full radius. For
				// example, with startAngle 0, endAngle π/2, radius 2 and center (0,0), the
				// bisector is π/4 and x = y ≈ 1.414. The result is cached until positionDirty is
				// set again.
				float x = centerX+(float)(Math.cos(startAngle+(endAngle-startAngle)/2.0)*radius);
				float y = centerY+(float)(Math.sin(startAngle+(endAngle-startAngle)/2.0)*radius);
				float z = baseZ;
				// The z level snaps to one of three heights: base, half height or full height.
				// When inverted, a small depthFactor (< 0.1) gives the top, below 1.0 gives the
				// middle, and otherwise the base. The non-inverted case mirrors this, so a
				// depthFactor of 1.0 or more gives the top.
				if (inverted) {
					if (depthFactor < 0.1) {
						z += height;
					} else if (depthFactor < 1.0) {
						z += height*0.5;
					}
				} else {
					if (depthFactor >= 1.0) {
						z += height;
					} else if (depthFactor >= 0.1) {
						z += height*0.5;
					}
				}
				arcPoint = new PointFloat3(x,y,z);
				positionDirty = false;
			}
			return arcPoint;
		}
		
		private PointFloat3 getLabelPoint() {
			if (labelPointDirty) {
				float x = centerX+(float)(Math.cos(startAngle+(endAngle-startAngle)/2.0)*getLabelRadius());
				float y = centerY+(float)(Math.sin(startAngle+(endAngle-startAngle)/2.0)*getLabelRadius());
				float z;
				double fraction;
				// A sector without a chart uses a fixed height clearance of 0.03.
				if (chart == null) {
					fraction = 0.03;
				} else {
					fraction = chart.getLabelHeightClearance();
				}
				// The label sits at depthFactor of the height, lowered by the clearance fraction.
				// For example, height 1, depthFactor 0.5 and fraction 0.03 give baseZ + 0.485.
				// When inverted it is measured down from the top, giving baseZ + 0.515.
				if (inverted) {
					z = baseZ+(float)height-(float)(height*depthFactor*(1.0-fraction));
				} else {
					z = baseZ+(float)(height*depthFactor*(1.0-fraction));
				}
				labelPoint = new PointFloat3(x,y,z);
				labelPointDirty = false;
			}
			return labelPoint;
		}
		
		/**
		 * getLabelDirection and getLabelNormal share one dirty flag, so whichever runs first
		 * recomputes both.
		 */
		private PointFloat3 getLabelDirection() {
			if (labelFrameDirty) {
				updateLabelDirection();
				labelFrameDirty = false;
			}
			return labelAnchorStart;
		}
		
		private PointFloat3 getLabelNormal() {
			if (labelFrameDirty) {
				updateLabelDirection();
				labelFrameDirty = false;
			}
			return labelAnchorEnd;
		}
		
		private void configure(String labelText, DataTagEnum dataTag, double startAngle, double endAngle, double height, double radius, double baseOffset, float centerX, float centerY, float baseZ,
			boolean inverted, double depth, double heightScale, int levelCount, int sortKey) {
			this.labelText = labelText;
			this.dataTag = dataTag;
			this.startAngle = startAngle;
			this.endAngle = endAngle;
			this.height = height;
			this.radius = radius;
			this.baseOffset = baseOffset;
			this.centerX = centerX;
			this.centerY = centerY;
			this.baseZ = baseZ;
			// The configured center is remembered here so that commitCenter can return to it after
			// temporary moves.
			previousCenterX = centerX;
			previousCenterY = centerY;
			this.inverted = inverted;
			this.depthFactor = depth;
			this.levelFraction = heightScale;
			this.levelCount = levelCount;
			this.sortKey = sortKey;
			// Configuring marks all cached points dirty, clears stacking and reactivates a sector
			// that reset() deactivated.
			positionDirty = true;
			labelPointDirty = true;
			labelFrameDirty = true;
			stackLevel = 0;
			stackOffset = 0.0;
			active = true;
		}
		
		/**
		 * Moving the center invalidates every cached point and drops any label stacking, since the
		 * stack was computed for the old position.
		 */
		private void setCenterX(float x) {
			centerX = x;
			positionDirty = true;
			labelPointDirty = true;
			labelFrameDirty = true;
			stackLevel = 0;
			stackOffset = 0.0;
		}
		
		private void setCenterY(float y) {
			centerY = y;
			positionDirty = true;
			labelPointDirty = true;
			labelFrameDirty = true;
			stackLevel = 0;
			stackOffset = 0.0;
		}

		private double getStartAngle2() {
			return startAngle;
		}
		
		private double getStopAngle() {
			return endAngle;
		}
		
		private double getHeight2() {
			return height;
		}

		private boolean isRaised() {
			return inverted;
		}
		
		private double getRadius() {
			return radius;
		}
		
		private double getBaseOffset() {
			return baseOffset;
		}
		
		private float getCenterX() {
			return centerX;
		}
		
		private float getCenterY() {
			return centerY;
		}

		private float getBaseZ() {
			return baseZ;
		}
		
		private int getSortKey() {
			return sortKey;
		}

		/**
		 * Only the label point cache is invalidated here; the arc point does not depend on the
		 * stack level.
		 */
		private void setStackLevel(int level) {
			labelPointDirty = true;
			stackLevel = level;
		}
		
		private int getStackLevel() {
			return stackLevel;
		}
		
		private void setStackOffset(double offset) {
			labelPointDirty = true;
			stackOffset = offset;
		}
		
		private double getOuterLabelRadius() {
			double distanceBetweenPoints;
			double distanceBetweenLevels;
			// A sector without a series uses a level step factor of 0.1.
			if (series == null) {
				distanceBetweenPoints = 0.1;
			} else {
				distanceBetweenPoints = series.getLevelStepFactor();
			}
			distanceBetweenLevels = distanceBetweenPoints*levelCount;
			// The outer edge of a stack level is the inner edge of the next one (see
			// getInnerLabelRadius). For example, radius 1, levelFraction 1, step 0.1, levelCount 2
			// and stackLevel 0 give 1.2, against an inner radius of 1.0.
			return radius*levelFraction+(stackLevel+1)*distanceBetweenLevels*radius+stackOffset;
		}

		// restores the configured center; returns whether it had been moved
		private boolean commitCenter() {
			positionDirty = true;
			labelPointDirty = true;
			labelFrameDirty = true;
			stackLevel = 0;
			stackOffset = 0.0;
			// The comparison must run before the center is restored, or it would always report
			// false. setCenterX/Y move only centerX/centerY, so this detects any move since
			// configure.
			boolean centerDirty = (previousCenterX != centerX || previousCenterY != centerY);
			centerX = previousCenterX;
			centerY = previousCenterY;
			return centerDirty;
		}
		
		private double getInnerLabelRadius() {
			double distanceBetweenPoints;
			double distanceBetweenLevels;
			if (series == null) {
				distanceBetweenPoints = 0.1;
			} else {
				distanceBetweenPoints = series.getLevelStepFactor();
			}
			distanceBetweenLevels = distanceBetweenPoints*levelCount;
			return radius*levelFraction+stackLevel*distanceBetweenLevels*radius+stackOffset;
		}
		
		private double getLabelRadius() {
			double distanceBetweenPoints;
			double distanceBetweenLevels;
			if (series == null) {
				distanceBetweenPoints = 0.1;
			} else {
				distanceBetweenPoints = series.getLevelStepFactor();
			}
			double radialClearance;
			if (chart == null) {
				radialClearance = 0.03;
			} else {
				radialClearance = chart.getLabelRadialClearance();
			}
			distanceBetweenLevels = distanceBetweenPoints*levelCount;
			// The label radius is pulled in by the radial clearance and pushed out one level step
			// per stack level. For example, radius 1, levelFraction 1, clearance 0.03 and
			// stackLevel 0 give 0.97. With step 0.1 and levelCount 2, stackLevel 1 gives 0.97 +
			// 0.2 = 1.17.
			return radius*levelFraction*(1.0-radialClearance)+(stackLevel*distanceBetweenLevels*radius)+stackOffset;
		}
		
		private void updateLeaderLine() {
			// Without label text no leader line is built and the leader node is left as it was.
			if (hasLabelText()) {
				ArrayInt indices = new ArrayInt(new Dimensions(2));
				ArrayPointFloat3 points = new ArrayPointFloat3(new Dimensions(2));
				indices.setValue(0,0);
				points.setValue(0,new PointFloat3(getArcPoint()));
				indices.setValue(1,1);
				points.setValue(1,new PointFloat3(getLabelPoint()));
				UnstructuredField lines = new UnstructuredField(points);
				LineCellSet lineCellSet = new LineCellSet(indices);
				lines.addCellSet(lineCellSet);
				leaderNode.setField(lines);
			}
		}
	
	} // end class PieSector

	
} // end class PieChart
