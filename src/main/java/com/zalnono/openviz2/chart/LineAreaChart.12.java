package com.zalnono.openviz2.chart;
import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayInt;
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
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.GroupSceneNode;
import com.zalnono.openviz2.fw.base.IChartComponent;
import com.zalnono.openviz2.fw.base.IContextDispatched;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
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
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.PolygonOverlapUtil;
import com.zalnono.openviz2.viewer.Context;
import com.zalnono.openviz2.viewer.CullFaceEnum;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

import java.awt.Color;
import java.util.Vector;

/**
 * A line or area chart.
 */
public class LineAreaChart extends ComponentSceneNode implements IContextDispatched, IChartComponent
{
    private static final String copyrightNotice = "Copyright 1997-2000 Example Visuals";
    private static final String productCode = "OV241/40419";
    private int baseIndex = 0;
    /**
     * getPickedIndex2 shifts indices by this same amount.
     */
    private int PICK_INDEX_OFFSET = 10000000;
    private AttributeEnum chartType;
    private AttributeEnum staircaseStyle;
    private AttributeBoolean noLeaderLines;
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
    private CurrencyFormat currencyFormat;
    private PolygonOverlapUtil overlapUtil = null;
    private static final int CROSS_OVER_VALUE_TYPE = 1;
    private static final int CROSS_OVER_VALUE_OBJECT_TYPE = 2;
    private Integer crossOverValueSetterType = null;
    private Vector seriesList = new Vector();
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
    double valueOrigin;
    PointFloat3 depthAxis;
    boolean axisOrderValid;
    boolean computed;
    double[] minValues;
    double[] limits;

    /**
     * The implementation class for the LineAreaChart series.
     */
     public class LineAreaSeries extends GroupSceneNode 
    {
        // private variables
        private int seriesIndex;
        private AttributeNumber valueIndex;
        private AttributeNumber colorIndex;
        private AttributeNumber glyphIndex;
        private AttributeNumber lineWidthIndex;
        private AttributeNumber linePatternArrayIndex;
        private AttributeString labelText;
        private AttributeEnum labelFiltering;
        private AttributeEnum labelFitting;
        private AttributeNumber labelLevelStepFactor;// multiplier applied to the label level when offsetting a label
        private AttributeNumber labelMaxNumLevels;
        private AttributeGlyph glyph;
        private AttributeNumber pointSize;// point size for point markers
        private AttributeColor pointColor;// color for point markers
        private AttributePointFloat3 glyphSize;
        private AttributeEnum cullFace;
        private AttributeColor lineColor;
        private AttributeNumber linePatternIndex;
        private AttributeColor surfaceColor;
        private AttributeNumber surfaceStippleIndex;
        // text attributes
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
        private ArrayDouble colorArray;// the array of color values for this series
        private ArrayString labelStrings;
        private ArrayPointFloat3 labelPositions;
        private Vector labelSides; // Boolean per label: false places the label on the other side of its point.
        private Vector labelFlags2; // Integer level per label, used to step the label offset.
        private DataTagEnum dataTag;
        protected AttributeMatrix4x4 _labelMatrix;
        private String labelKey;
        private NullMask labelNullMask2;
        private NullMask colorMask;
        private NullMask mask;
        private boolean dirty;
        private GeometryBuilder.PickMap pickMap;

        GeometrySceneNode geometryNode;
        private LabelProperties labelProperties;
        private int labelFlags;
        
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
            yOffset = 1e-06F * (float) (LineAreaChart.getMaxCoord(LineAreaChart.this) - LineAreaChart.getMinCoord(LineAreaChart.this));
         }
         else 
         {
            double scale;
            // Stacked charts scale the depth component by 0, whatever the offset scale attribute
            // holds.
            if (LineAreaChart.this.stacked)
               scale = 0;
            else
               scale = LineAreaChart.getOffsetScale(LineAreaChart.this).getValue().doubleValue();
            // Each offset component is measured in units of its own axis: x in cell widths, y in
            // the coordinate range, z in category widths times the offset scale. For example, an
            // offset of (0.5, 0.1, 1) with cell width 2, range 100, category width 4 and scale 0.5
            // gives (1, 10, 2).
            xOffset = labelOffset.getValue(0) * (float) LineAreaChart.this.cellWidth;// x
            yOffset = labelOffset.getValue(1) *(float)( LineAreaChart.getMaxCoord(LineAreaChart.this) - LineAreaChart.getMinCoord(LineAreaChart.this) );// y
            zOffset = labelOffset.getValue(2) * (float) (LineAreaChart.this.categoryWidth * scale);// z
         }

         //  Each label level moves the label further from its point; labels on the other side go the opposite way.
         float levelOffset = (float) (yOffset + ((Integer) labelFlags2.elementAt(index)).intValue() * labelLevelStepFactor.getValue().doubleValue()
                 * (float) (LineAreaChart.getMaxCoord(LineAreaChart.this) - LineAreaChart.getMinCoord(LineAreaChart.this)));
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

        void setSecondaryArray(Array valuesOfUs, NullMask nullMask) 
        {
            this.labelValues = valuesOfUs;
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

    /**
     * Map from cellset ids to object ids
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
}
