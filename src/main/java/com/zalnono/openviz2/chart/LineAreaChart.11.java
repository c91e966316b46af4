package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.AxisOrderEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.LabelFilteringEnum;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBoolean;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeDataMap;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeGlyph;
import com.zalnono.openviz2.fw.attribute.AttributeMatrix4x4;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributePointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.field.DataTagEnum;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.text.BillboardTextSizeModeEnum;
import com.zalnono.openviz2.fw.text.FontStyleEnum;
import com.zalnono.openviz2.fw.text.FontWeightEnum;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextLayout;
import com.zalnono.openviz2.fw.text.TextModeEnum;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import java.util.Vector;

public class LineAreaChart extends ComponentSceneNode implements IContextDispatched, IChartComponent {
	
	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	private static final String productCode = "OV241/40419";
	
	private int baseIndex  =0;
	private int PICK_INDEX_OFFSET = 10000000;
	
	private AttributeEnum chartType;
	private AttributeEnum staircaseStyle;
	private AttributeBoolean showLabels;
	private AttributeEnum axisOrder;
	private AttributeObject dataSource;
	private AttributeBoolean connectNulls;
	private AttributeNumber baseOffset;
	private AttributeNumber baseValue2;
	private AttributeBoolean borderAttribute;

	private AttributeNumber labelSpacing;
	
	private AttributeDataMap xDataMap;
	private AttributeDataMap yDataMap;
	private AttributeDataMap colorDataMap;
	private AttributeDataMap colorMap;
	
	private AttributeBoolean showLabels2;
	private AttributeNumber axisWidth;
	private AttributeBoolean clipToBaseline;
	private AttributeNumber lineWidth;
	
	private AttributeString imageMapTemplate;
	private AttributeString subtitleText;
	private AttributeEnum labelAlignment;
	private AttributeMatrix4x4 transform;
	
	private FieldSourceProxy fieldSource;
	private AxisMapSourceProxy axisMapSource;
	private ValueAxisMapSource valueAxisMapSource;
	private SeriesAxisMapSource seriesAxisMap;
	
	private boolean dirty;
	
	private LabelProperties labelProperties;
	
	private GroupSceneNode seriesGroup;
	private AttributeMatrix4x4 baseMatrix = null;
	private Matrix4x4 axisMatrix = null;
	
	protected Matrix4x4 _labelInverseScaleMatrix = null;
	protected Matrix4x4 _labelScaleMatrix = null;
	
	boolean stacked;
	IField field;
	Dimensions dimensions;
	int columnCount;
	int pointCount;
	int endIndex;
	ArrayPointFloat3 points;
	boolean cellSizesComputed;
	double cellWidth;
	double categoryWidth;
	PointFloat3 firstPoint;
	PointFloat3 depthAxis;
	boolean axisOrderValid;
	boolean computed;
	double[] minValues;
	double[] negativeSums;
	double[] limits;
	
	/**
	 * One series of the chart. Setters request a redraw through owner.sendUpdateNeeded rather than
	 * rebuilding directly. Synchronized methods lock the series, not the chart.
	 */
	public class LineAreaSeries extends GroupSceneNode {
		
		private int seriesIndex;
		private AttributeNumber valueIndex;
		private AttributeNumber colorIndex;
		private AttributeNumber glyphIndex;
		private AttributeNumber lineWidthIndex;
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
		
		private ArrayDouble colorArray;
		private ArrayString labelStrings;
		private ArrayPointFloat3 labelPositions;
		private Vector labelSides;
		private Vector labelFlags2;
		private DataTagEnum dataTag;
		protected AttributeMatrix4x4 _labelMatrix;
		
		private String labelKey;
		private NullMask labelNullMask2;
		private NullMask colorMask;
		
		private NullMask mask;
		private ShapeBuilder shapeBuilder;
		private GeometryBuilder.PickMap pickMap;
		GeometrySceneNode geometryNode;
		private LabelProperties labelProperties;
		private int labelFlags;
		private TextLayout textLayout;
		private final LineAreaChart owner;
		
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
					dscale = LineAreaChart.getOffsetScale(owner).getValue().doubleValue();					
				}
				
				// Convert values to scene units
				xOutset = offset.getValue(0) * (float)owner.cellWidth;
				yOutset = offset.getValue(1) * (float)(LineAreaChart.getMaxCoord(owner) - LineAreaChart.getMinCoord(owner));
				zOutset = offset.getValue(2) * (float)(owner.categoryWidth * dscale);
			}
			else {
				// No offset: only nudge Y by a tiny fraction of the value range
				xOutset = yOutset = zOutset = 0.0f;				
				// A range of 0..100 gives 0.0001.
				yOutset = 1.0E-6f * (float)(LineAreaChart.getMaxCoord(owner) - LineAreaChart.getMinCoord(owner));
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
				float labelLeaderOffsetY = (float)(yOutset + (labelLevel * labelLevelStepFactor.getValue().doubleValue()) * (float)(LineAreaChart.getMaxCoord(owner) - LineAreaChart.getMinCoord(owner)));
				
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
	}
}
