/*
 * Builds the geometry for one series of a box-and-whisker chart. For each item it draws whisker
 * ends, whiskers, a box or a confidence notch or band, mean and median ticks and optional borders,
 * and it draws outlier glyphs read from a second field. The index setters choose which node data
 * arrays hold each statistic, set per-array dirty flags and ask the owning chart for an update.
 * Glyphs can be generated only after loadValues has filled the value arrays and buildSceneGraph
 * has created the ShapeBuilders. updateFieldsAndPickMaps then moves each builder's field and pick
 * map onto its scene node and discards the builders, so every pass rebuilds them. The kept pick
 * maps let findItemIndex, pickOutlier and updateSelection turn screen picks into item indices and
 * item indices back into selections.
 */
package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.FieldSourceProxy;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IFieldSource;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.MeshAdapter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;

import java.awt.Color;

/**
 * Data flows one way through this class. Index attributes choose node data arrays, loadValues
 * copies those arrays into the float arrays below, and the generate methods read them by flat item
 * index. Fields named *Builder hold meaningful values only during a build pass.
 */
public class WhiskerSeries extends ChartSeriesBase implements IWhiskerSeries {

    /**
     * The owning chart. It supplies styles, cell geometry, glyph scale adjustment and currency
     * format, it receives update and axis-invalidation requests, and it is the source object of
     * every ComponentException thrown here.
     */
    private WhiskerChart chart;
    /**
     * Proxy registered on the chart under "inputOutliers". The outlier field is always reached
     * through getSource().getField(), and callers check both isConnected() and a non-null field
     * before using it.
     */
    private FieldSourceProxy outlierSource;

    /**
     * Each of these attributes holds a node data index into the series field. The five box
     * statistics and the three outlier indices have defaults. The confidence, median, color and
     * width indices start unset, and an unset index means that part is not drawn at all.
     */
    private AttributeNumber bottomIndexAttribute;
    private AttributeNumber lowerIndexAttribute;
    private AttributeNumber meanIndexAttribute;
    private AttributeNumber upperIndexAttribute;
    private AttributeNumber topIndexAttribute;
    private AttributeNumber outlierValueAttribute;
    private AttributeNumber outlierXEntryAttribute;
    private AttributeNumber outlierYEntryAttribute;
    private AttributeNumber upperConfidenceAttribute;
    private AttributeNumber lowerConfidenceAttribute;
    private AttributeNumber medianAttribute;
    private AttributeNumber colorAttribute;
    private AttributeNumber widthAttribute;
    private AttributeNumber linePatternAttribute;
    private AttributeColor surfaceColorAttribute2;

    /**
     * Set by the setters, by resetProperty and by the constructor. loadValues re-reads a dirty
     * array, or every array when fullLoad is true, and then clears all of these flags. Outliers
     * have no flag because they are re-read on every loadValues call.
     */
    private boolean bottomDirty;
    private boolean lowerDirty;
    private boolean meanDirty;
    private boolean upperDirty;
    private boolean topDirty;
    private boolean upperConfidenceDirty;
    private boolean lowerConfidenceDirty;
    private boolean medianDirty;
    private boolean widthDirty;
    private boolean colorDirty;

    /**
     * These hold axis coordinates when loadValues receives a value axis map, and raw data values
     * otherwise. They are indexed by flat item index, x + dimension0Size*y.
     */
    private ArrayFloat bottomValues;
    private ArrayFloat lowerValues;
    private ArrayFloat meanValues;
    private ArrayFloat upperValues;
    private ArrayFloat topValues;
    private ArrayFloat upperConfidenceValues;
    private ArrayFloat lowerConfidenceValues;
    private ArrayFloat medianValues;
    /**
     * Raw multipliers for the half width, never mapped through the axis. The field is null when no
     * width index is set.
     */
    private ArrayDouble widthScaleValues;
    /**
     * The raw color array, of whatever data class the field provides. One element per item is
     * extracted and handed to the builders' setCurrentColor.
     */
    private Array colorValues;

    /**
     * One entry per outlier. The X and Y entry arrays give the item position each outlier belongs
     * to, and they are read from the outlier field's node data, not from the series field.
     */
    private ArrayFloat outlierValues;
    private ArrayInt outlierXEntries;
    private ArrayInt outlierYEntries;

    /**
     * True when any box, median or width mask exists, which lets isMissingValue return false at
     * once. The outlier, color and confidence masks are checked separately where they are used.
     */
    private boolean hasNullMask;
    private NullMask bottomNullMask;
    private NullMask lowerNullMask;
    private NullMask meanNullMask;
    private NullMask upperNullMask;
    private NullMask topNullMask;
    private NullMask upperConfidenceNullMask;
    private NullMask lowerConfidenceNullMask;
    private NullMask medianNullMask;
    private NullMask widthNullMask;
    private NullMask colorNullMask;
    private NullMask outlierNullMask;
    private NullMask outlierXNullMask;
    private NullMask outlierYNullMask;

    /**
     * Two floats, [min, max]. getFieldValues refills this same array on each call and returns it.
     */
    private ArrayFloat valueRange;
    /**
     * Recorded by loadValues from the series mesh coordinates. dimension1Size is updated only when
     * the data is two-dimensional.
     */
    private int numDimensions;
    private int dimension0Size;
    private int dimension1Size;

    /**
     * Series-level image map settings. A locally set value takes precedence over the chart's
     * category attribute in setImageMapContext.
     */
    private AttributeString imageMapTemplateAttribute;
    private AttributeString imageMapNullStringAttribute;
    private ImageMapAreaParser imageMapParser;
    /**
     * Saved by setImageMapContext. Image map strings are built from these. generateGlyphs also
     * passes timeStep to the chart's getCellInfo.
     */
    private int timeStep;
    private IDataArrayCollection dataArrays;

    /**
     * A scene node for one visual part of the series. It carries its own image map template and
     * null string so one part can override the series template.
     */
    private class MarkerObject extends GeometrySceneNode {

        private AttributeString templateAttribute;
        private AttributeString nullStringAttribute;
        private ImageMapAreaParser imageMapParser;
        private WhiskerChart chart;


        /**
         * The parser stays null until setTemplate finds a locally set template. Until then
         * hasTemplate() is false, and setImageMapArea falls back to the series-level parser.
         */
        public MarkerObject(WhiskerChart chart)
        {
            super(null);
            this.chart = chart;
            this.templateAttribute = new AttributeString("imageMapTemplate");
            this.getAttributeList().addAttribute(this.templateAttribute);
            this.nullStringAttribute = new AttributeString("imageMapNullString");
            this.getAttributeList().addAttribute(this.nullStringAttribute);            
            this.imageMapParser = null;
        }

        /**
         * Rebuilds the parser from scratch whenever a local template is set. Any keywords loaded
         * earlier are lost, so keywords must be loaded after this call, as setImageMapContext and
         * generateOutliersAt do.
         */
        public void setTemplate() {
            if (this.templateAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                this.imageMapParser = new ImageMapAreaParser(this.templateAttribute.getValue());
                if (this.chart != null) {
                    // Currency formatting follows the chart so that values in generated strings
                    // match the chart's formatting.
                    this.imageMapParser.setCurrencyFormat(this.chart._getCurrencyFormat());
                }
                if (this.nullStringAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                    this.imageMapParser.setNullString(this.nullStringAttribute.getValue());
                }
            }
            else {
                this.imageMapParser = null;
            }
        }

        /**
         * Does nothing when no local template exists, so loading keywords into every marker is
         * harmless for parts without templates.
         */
        public void loadKeywords(String[] keywords, int[] indices) {
            if (this.imageMapParser != null) {
                this.imageMapParser.loadKeywords(keywords, indices);
            }
        }

        public void loadKeyword(String keyword, int index) {
            if (this.imageMapParser != null) {
                this.imageMapParser.loadKeyword(keyword, index);
            }
        }

        /**
         * Uses the parser directly, so it may be called only when hasTemplate() is true. Both
         * callers check that first.
         */
        public String getImageMapString(int timeStep, int itemIndex, IDataArrayCollection dataArrays) {
            return this.imageMapParser.getString(timeStep, itemIndex, dataArrays);
        }

        public boolean hasTemplate() {
            return (this.imageMapParser != null);
        }

    };

    /**
     * These nodes live for the whole life of the series and are returned by the public getters.
     * Each rebuild only swaps the field they display.
     */
    private MarkerObject bars;
    private MarkerObject ends;
    private MarkerObject whiskers;
    private MarkerObject mean;
    private MarkerObject borders;
    private MarkerObject outliers;
    private MarkerObject confidenceRegions;
    private MarkerObject median;
    private MarkerObject confidenceLevels;

    /**
     * Non-null only between buildSceneGraph and updateFieldsAndPickMaps. The optional ones
     * (confidence regions and levels, outliers, borders, median) are created only when their part
     * is drawn.
     */
    private ShapeBuilder barsBuilder;
    private ShapeBuilder endsBuilder;
    private ShapeBuilder whiskersBuilder;
    private ShapeBuilder meanBuilder;
    private ShapeBuilder bordersBuilder;
    private ShapeBuilder outliersBuilder;
    private ShapeBuilder confidenceRegionsBuilder;
    private ShapeBuilder medianBuilder;
    private ShapeBuilder confidenceLevelsBuilder;

    /**
     * Kept after the builders are discarded, so picking and selection work on the last built
     * geometry. Each maps a screen position to the object id set on the builder while generating.
     */
    private GeometryBuilder.PickMap barsPickMap;
    private GeometryBuilder.PickMap endsPickMap;
    private GeometryBuilder.PickMap whiskersPickMap;
    private GeometryBuilder.PickMap meanPickMap;
    private GeometryBuilder.PickMap bordersPickMap;
    private GeometryBuilder.PickMap outliersPickMap;
    private GeometryBuilder.PickMap confidenceRegionsPickMap;
    private GeometryBuilder.PickMap medianPickMap;
    private GeometryBuilder.PickMap confidenceLevelsPickMap;

    /**
     * Scratch values for the item being generated, written by generateGlyphs and read by the
     * generate helpers. centerY holds the second component of the cell center and is always passed
     * as the depth (z) coordinate, never as the value coordinate.
     */
    private float centerX;
    private float centerY;    
    private float halfWidth;
    private float halfDepth;

    public WhiskerSeries(WhiskerChart chart) {
        super();

        // The chart reference is also handed to every MarkerObject below for its currency format.
        this.chart = chart;
        // Registers the outlier input on the chart. The field is only read later through this
        // proxy.
        this.outlierSource = new FieldSourceProxy(chart,"inputOutliers");
        
        // With these defaults, a field whose node data are ordered bottom, lower, mean, upper, top
        // works without setting any index.
        this.bottomIndexAttribute = new AttributeNumber("bottomIndex", new Integer(0));
        this.lowerIndexAttribute = new AttributeNumber("lowerIndex", new Integer(1));
        this.meanIndexAttribute = new AttributeNumber("meanIndex", new Integer(2));
        this.upperIndexAttribute = new AttributeNumber("upperIndex", new Integer(3));
        this.topIndexAttribute = new AttributeNumber("topIndex", new Integer(4));
        // Outlier defaults expect the value in node data 0, the X entry in 1 and the Y entry in 2
        // of the outlier field.
        this.outlierValueAttribute = new AttributeNumber("outlierValueIndex", new Integer(0));
        this.outlierXEntryAttribute = new AttributeNumber("outlierEntryXIndex", new Integer(1));
        this.outlierYEntryAttribute = new AttributeNumber("outlierEntryYIndex", new Integer(2));
        // No default value, so these stay unset until a setter runs. Unset makes the matching part
        // optional and absent.
        this.upperConfidenceAttribute = new AttributeNumber("upperConfidenceIndex");
        this.lowerConfidenceAttribute = new AttributeNumber("lowerConfidenceIndex");
        this.medianAttribute = new AttributeNumber("medianIndex");
        this.colorAttribute = new AttributeNumber("colorIndex");
        this.widthAttribute = new AttributeNumber("widthIndex");
        // Inheritable surface color attached only to the confidenceRegions node (see below).
        // buildSceneGraph overrides it with the chart's band color for banded confidence unless
        // the user set it.
        this.surfaceColorAttribute2 = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
        // Default pattern index 2, inheritable. It is attached only to the median node, so it
        // affects only the median tick lines.
        this.linePatternAttribute = new AttributeNumber("linePatternIndex", new Integer(2), 
                                                        AttributeBehaviorModeEnum.INHERITABLE);

        this.imageMapTemplateAttribute = new AttributeString("imageMapTemplate");
        this.imageMapNullStringAttribute = new AttributeString("imageMapNullString");


        // Only these attributes join the series' own list. The surface color and line pattern
        // attributes belong to their marker nodes instead.
        AttributeList attrList = this.getAttributeList();
        attrList.addAttribute(this.bottomIndexAttribute);
        attrList.addAttribute(this.lowerIndexAttribute);
        attrList.addAttribute(this.meanIndexAttribute);
        attrList.addAttribute(this.upperIndexAttribute);
        attrList.addAttribute(this.topIndexAttribute);
        attrList.addAttribute(this.upperConfidenceAttribute);
        attrList.addAttribute(this.lowerConfidenceAttribute);
        attrList.addAttribute(this.outlierValueAttribute);
        attrList.addAttribute(this.outlierXEntryAttribute);
        attrList.addAttribute(this.outlierYEntryAttribute);
        attrList.addAttribute(this.medianAttribute);
        attrList.addAttribute(this.colorAttribute);
        attrList.addAttribute(this.widthAttribute);
        attrList.addAttribute(this.imageMapTemplateAttribute);
        attrList.addAttribute(this.imageMapNullStringAttribute);

        // All dirty at construction, so the first loadValues reads every array even when called
        // with fullLoad false.
        this.bottomDirty = true;
        this.lowerDirty = true;
        this.meanDirty = true;
        this.upperDirty = true;
        this.topDirty = true;
        this.upperConfidenceDirty = true;
        this.lowerConfidenceDirty = true;
        this.medianDirty = true;
        this.widthDirty = true;
        this.colorDirty = true;

        // Nine parts, each drawn by its own builder. A part whose builder is not created in a pass
        // simply shows an empty field.
        this.bars = new MarkerObject(this.chart);
        this.confidenceRegions = new MarkerObject(this.chart);
        this.confidenceLevels = new MarkerObject(this.chart);
        this.ends = new MarkerObject(this.chart);
        this.whiskers = new MarkerObject(this.chart);
        this.outliers = new MarkerObject(this.chart);
        this.mean = new MarkerObject(this.chart);
        this.median = new MarkerObject(this.chart);
        this.borders = new MarkerObject(this.chart);

        this.confidenceRegions.getAttributeList().addAttribute(this.surfaceColorAttribute2);
        this.median.getAttributeList().addAttribute(this.linePatternAttribute);

        // Two slots: [0] is the minimum and [1] the maximum of the value range.
        this.valueRange = new ArrayFloat(new Dimensions(2));

        // Stays null until setImageMapContext finds a template on the series or the chart.
        this.imageMapParser = null;        
    }

    /**
     * Sets the source of the outlier values.
     * There is a one-to-one correspondence between outlier values and the outlier index entries.
     * Each outlier entry specifies which entry in the value arrays to which the outlier value applies.
     * The field connected as the outlier field must have at a minimum a node data entry for the outlier 
     * value along the the outlier entry X index.  If the series has two dimensional data, each outlier 
     * entry must specify both the X and Y entries.
     * 
     * @param src the IFieldSource to which to connect (null to disconnect source)
     */   
    public synchronized void setOutlierField(IFieldSource src) {
        // Only the proxy changes here. No update is requested, and the outlier arrays are re-read
        // on the next loadValues.
        this.outlierSource.setSource(src);
    }

    /**
     * Connects a dynamic outlier field source to this whisker series.
     * The dynamic outlier field must be appropriate for the whisker series.
     * 
     * @param src the source being connected
     */
    public synchronized void connectOutlierField(IFieldSource src) {
        this.outlierSource.connect(src);
    }

    void setLineColor(Color color) {
    }

    /**
     * These helpers test the local source mode, so an index counts as set only when set on this
     * series itself. setField, loadValues, buildSceneGraph and setImageMapContext use them to
     * decide whether an optional part exists.
     */
    private boolean isColorIndexSet() {
        return (this.colorAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
    }

    private boolean isWidthIndexSet() {
        return (this.widthAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
    }

    private boolean isUpperConfidenceIndexSet() {
        return (this.upperConfidenceAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
    }

    private boolean isLowerConfidenceIndexSet() {
        return (this.lowerConfidenceAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
    }

    private boolean isMedianIndexSet() {
        return (this.medianAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET);
    }
    // PUBLIC INTERFACE OVERRIDES

    /**
      * Gets the bottom index for the series.
      * The bottom index specifies the node data entry from the series field which contains the 
      * values that are used to specify the bottom of the whiskers.
      * If a variable is used for the bottom value, each point will vary based on the value of the 
      * the corresponding index entry in the bottom index array.  
      *
      * @return the bottom index
      */
    public synchronized int getBottomIndex() {
        return this.bottomIndexAttribute.getValue().intValue();
    }

    /**
      * Sets the bottom index for the series.
      * The bottom index specifies the node data entry from the series field which contains the 
      * values that are used to specify the bottom of the whiskers.
      * If a variable is used for the bottom value, each point will vary based on the value of the 
      * the corresponding index entry in the bottom index array.  
      *
      * @param index the new value the bottom index new value
      */
    public synchronized void setBottomIndex(int index) {
        // Setting the same index returns early, so no reload and no redraw happen. Otherwise only
        // the bottom array is marked for reload, and the value axis maps are invalidated because
        // getFieldValues folds these extents into the axis range.
        if (this.getBottomIndex() == index)
            return;

        this.bottomIndexAttribute.setValue(new Integer(index));
        this.bottomDirty = true;
        this.chart.setValidValueAxisMaps(false);
        this.chart.sendUpdateNeeded();
    }

    /**
      * Gets the lower index for the series.
      * The lower index specifies the node data entry from the series field which contains the 
      * values that are used to specify the lower bar of the boxed values.
      * If a variable is used for the lower value, each point will vary based on the value of the 
      * the corresponding index entry in the lower index array.  
      *
      * @return the lower index
      */
    public synchronized int getLowerIndex() {
        return this.lowerIndexAttribute.getValue().intValue();
    }

    /**
      * Sets the lower index for the series.
      * The lower index specifies the node data entry from the series field which contains the 
      * values that are used to specify the lower bar of the boxed values.
      * If a variable is used for the lower value, each point will vary based on the value of the 
      * the corresponding index entry in the lower index array.  
      *
      * @param index the new value the lower index new value
      */
    public synchronized void setLowerIndex(int index) {
        // Same pattern as the bottom index: compare, store, mark only the lower array dirty, then
        // invalidate the value axis maps and request an update.
        if (this.getLowerIndex() == index)
            return;

        this.lowerIndexAttribute.setValue(new Integer(index));
        this.lowerDirty = true;
        this.chart.setValidValueAxisMaps(false);
        this.chart.sendUpdateNeeded();
    }

    /**
      * Gets the mean index for the series.
      * The mean index specifies the node data entry from the series field which contains the 
      * values that are used to specify the position of the mean indicator.
      * If a variable is used for the mean value, each point will vary based on the value of the 
      * the corresponding index entry in the mean index array.  
      *
      * @return the mean index
      */
    public synchronized int getMeanIndex() {
        return this.meanIndexAttribute.getValue().intValue();
    }

    /**
      * Sets the mean index for the series.
      * The mean index specifies the node data entry from the series field which contains the 
      * values that are used to specify the position of the mean indicator.
      * If a variable is used for the mean value, each point will vary based on the value of the 
      * the corresponding index entry in the mean index array.  
      *
      * @param index the new value the mean index new value
      */
    public synchronized void setMeanIndex(int index) {
        // The mean array also decides the notch and confidence geometry, so changing it can switch
        // an item between notched and plain bars.
        if (this.getMeanIndex() == index)
            return;

        this.meanIndexAttribute.setValue(new Integer(index));
        this.meanDirty = true;
        this.chart.setValidValueAxisMaps(false);
        this.chart.sendUpdateNeeded();
    }

    /**
      * Gets the upper index for the series.
      * The upper index specifies the node data entry from the series field which contains the 
      * values that are used to specify the upper bar of the boxed values.
      * If a variable is used for the upper value, each point will vary based on the value of the 
      * the corresponding index entry in the upper index array.  
      *
      * @return the upper index
      */
    public synchronized int getUpperIndex() {
        return this.upperIndexAttribute.getValue().intValue();
    }

    /**
      * Sets the upper index for the series.
      * The upper index specifies the node data entry from the series field which contains the 
      * values that are used to specify the upper bar of the boxed values.
      * If a variable is used for the upper value, each point will vary based on the value of the 
      * the corresponding index entry in the upper index array.  
      *
      * @param index the new value the upper index new value
      */
    public synchronized void setUpperIndex(int index) {
        // The upper array bounds the box top and is compared with the upper confidence value to
        // choose between a notch and a band.
        if (this.getUpperIndex() == index)
            return;

        this.upperIndexAttribute.setValue(new Integer(index));
        this.upperDirty = true;
        this.chart.setValidValueAxisMaps(false);
        this.chart.sendUpdateNeeded();
    }

    /**
      * Gets the top index for the series.
      * The top index specifies the node data entry from the series field which contains the 
      * values that are used to specify the top of the whiskers.
      * If a variable is used for the top value, each point will vary based on the value of the 
      * the corresponding index entry in the top index array.  
      *
      * @return the top index
      */
    public synchronized int getTopIndex() {
        return this.topIndexAttribute.getValue().intValue();
    }

    /**
      * Sets the top index for the series.
      * The top index specifies the node data entry from the series field which contains the 
      * values that are used to specify the top of the whiskers.
      * If a variable is used for the top value, each point will vary based on the value of the 
      * the corresponding index entry in the top index array.  
      *
      * @param index the new value the top index new value
      */
    public synchronized void setTopIndex(int index) {
        // The top array feeds the whisker top and the end ticks. Like the other four box
        // statistics, it invalidates the axis maps.
        if (this.getTopIndex() == index)
            return;

        this.topIndexAttribute.setValue(new Integer(index));
        this.topDirty = true;
        this.chart.setValidValueAxisMaps(false);
        this.chart.sendUpdateNeeded();
    }

    /**
      * Gets the outlier value index for the series.
      * The outlier value index specifies the node data entry from the outlier field which contains the
      * values for the outlier glyphs.
      *
      * @return the outlier value index
      */
    public synchronized int getOutlierValueIndex() {
        return this.outlierValueAttribute.getValue().intValue();
    }

    /**
      * Sets the outlier value index for the series.
      * The outlier value index specifies the node data entry from the outlier field which contains the
      * values for the outlier glyphs.
      *
      * @param index the new value the outlier value index new value
      */
    public synchronized void setOutlierValueIndex(int index) {
        // No dirty flag is needed because outlier arrays are re-read on every loadValues. The axis
        // maps are invalidated because outlier values are included in the value range.
        if (this.getOutlierValueIndex() == index)
            return;

        this.outlierValueAttribute.setValue(new Integer(index));
        this.chart.setValidValueAxisMaps(false);
        this.chart.sendUpdateNeeded();
    }

    /**
      * Gets the outlier X index for the series.
      * The outlier X index specifies the node data entry from the outlier field which contains the
      * X entries for the outlier glyphs.
      * There should be one entry for each value.  
      * For each outlier value, the corresponding X entry specifies which position in the data value 
      * arrays corresponds to the outlier value.
      *
      * @return the outlier X entry index
      */
    public synchronized int getOutlierXEntryIndex() {
        return this.outlierXEntryAttribute.getValue().intValue();
    }

    /**
      * Sets the outlier X index for the series.
      * The outlier X index specifies the node data entry from the outlier field which contains the
      * X entries for the outlier glyphs.
      * There should be one entry for each value.  
      * For each outlier value, the corresponding X entry specifies which position in the data value 
      * arrays corresponds to the outlier value.
      *
      * @param index the new outlier X entry index
      */
    public synchronized void setOutlierXEntryIndex(int index) {
        // X entries are item positions, not plotted values, so the value axis maps stay valid.
        // Only a redraw is requested.
        if (this.getOutlierXEntryIndex() == index)
            return;

        this.outlierXEntryAttribute.setValue(new Integer(index));
        this.chart.sendUpdateNeeded();
    }

    /**
      * Gets the outlier Y index for the series.
      * The outlier Y index specifies the node data entry from the outlier field which contains the
      * Y entries for the outlier glyphs.
      * There should be one entry for each value.  
      * For each outlier value, the corresponding Y entry specifies which position in the data value 
      * arrays corresponds to the outlier value.
      * The outlier Y entries should only be specified when the data is two dimensional.
      *
      * @return the outlier Y entry index
      */
    public synchronized int getOutlierYEntryIndex() {
        return this.outlierYEntryAttribute.getValue().intValue();
    }

    /**
      * Sets the outlier Y index for the series.
      * The outlier Y index specifies the node data entry from the outlier field which contains the
      * Y entries for the outlier glyphs.
      * There should be one entry for each value.  
      * For each outlier value, the corresponding Y entry specifies which position in the data value 
      * arrays corresponds to the outlier value.
      * The outlier Y entries should only be specified when the data is two dimensional.
      *
      * @param index the new outlier Y entry index
      */
    public synchronized void setOutlierYEntryIndex(int index) {
        // Y entries are read only when the series data is two-dimensional. Otherwise loadValues
        // leaves the Y arrays null.
        if (this.getOutlierYEntryIndex() == index)
            return;

        this.outlierYEntryAttribute.setValue(new Integer(index));
        this.chart.sendUpdateNeeded();
    }

    /**
      * Gets the upper confidence value index for the series.
      * The upper confidence value index specifies the node data entry from the series field which 
      * contains the 
      * values that are used to specify the upper bar of a confidence region for the series.
      * If a variable is used for the upper confidence value, each point will vary based on the value of the 
      * the corresponding index entry in the upper confidence value array.  
      * If there is no confidence region, return null.
      *
      * @return the upper confidence index
      */
    public synchronized Integer getUpperConfidenceIndex() {
        // Returns null for an unset index and a new boxed Integer otherwise. Callers must handle
        // null before unboxing.
        if (this.upperConfidenceAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return null;

        return new Integer(this.upperConfidenceAttribute.getValue().intValue());
    }

    /**
      * Sets the upper confidence value index for the series.
      * The upper confidence value index specifies the node data entry from the series field which 
      * contains the 
      * values that are used to specify the upper bar of a confidence region for the series.
      * If a variable is used for the upper confidence value, each point will vary based on the value of the 
      * the corresponding index entry in the upper confidence value array.  
      * To remove the confidence region, set the confidence upper index value to null.
      *
      * @param index the new value the upper confidence value index new value, or null if no confidence region
      */
    public synchronized void setUpperConfidenceIndex(Integer index) {
        // Null removes the confidence index. If it is already unset nothing happens, and otherwise
        // resetValue drops it and the array is marked for reload (loadValues then nulls it).
        if (index == null) {
            if (this.upperConfidenceAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return;

            this.upperConfidenceAttribute.resetValue();
            this.upperConfidenceDirty = true;
        }
        else {
            // A non-null index returns early only when an index is already set and equal. Setting
            // any index on an unset attribute always proceeds.
            if (this.upperConfidenceAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET
                 && this.upperConfidenceAttribute.getValue().intValue() == index.intValue())
                return;

            this.upperConfidenceAttribute.setValue(index);
            this.upperConfidenceDirty = true;
        }

        // Unlike the five box setters, confidence changes request a redraw but leave the value
        // axis maps as they are.
        this.chart.sendUpdateNeeded();
    }

    /**
      * Gets the lower confidence value index for the series.
      * The lower confidence value index specifies the node data entry from the series field which 
      * contains the 
      * values that are used to specify the lower bar of a confidence region for the series.
      * If a variable is used for the lower confidence value, each point will vary based on the value of the 
      * the corresponding index entry in the lower confidence value array.  
      * If there is no confidence region, return null.
      *
      * @return the lower confidence index
      */
    public synchronized Integer getLowerConfidenceIndex() {
        if (this.lowerConfidenceAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return null;

        return new Integer(this.lowerConfidenceAttribute.getValue().intValue());
    }

    /**
      * Sets the lower confidence value index for the series.
      * The lower confidence value index specifies the node data entry from the series field which 
      * contains the 
      * values that are used to specify the lower bar of a confidence region for the series.
      * If a variable is used for the lower confidence value, each point will vary based on the value of the 
      * the corresponding index entry in the lower confidence value array.  
      * To remove the confidence region, set the confidence lower index value to null.
      *
      * @param index the new value the lower confidence value index new value, or null if no confidence region
      */
    public synchronized void setLowerConfidenceIndex(Integer index) {
        // Mirrors setUpperConfidenceIndex. Both indices must end up set for notches or bands to
        // appear, and setField throws if only one is set.
        if (index == null) {
            if (this.lowerConfidenceAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return;

            this.lowerConfidenceAttribute.resetValue();
            this.lowerConfidenceDirty = true;
        }
        else {
            if (this.lowerConfidenceAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET
                && this.lowerConfidenceAttribute.getValue().intValue() == index.intValue())
                return;

            this.lowerConfidenceAttribute.setValue(index);
            this.lowerConfidenceDirty = true;
        }

        this.chart.sendUpdateNeeded();
    }

    /**
      * Gets the median index for the series.
      * The median index specifies the node data entry from 
      * the series field which contains the 
      * values that are used to specify the position of the median indicator.
      * If a variable is used for the median value, each point will vary based on the value 
      * of the the corresponding index entry in the median index array.  
      * If there is no median, the getMedianIndex returns null.
      *
      * @return the median index
      */
    public synchronized Integer getMedianIndex() {
        // Null means no median tick is drawn and no "Median" image map keyword is loaded.
        if (this.medianAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return null;

        return new Integer(this.medianAttribute.getValue().intValue());
    }

    /**
      * Sets the median index for the series.
      * The median index specifies the node data entry from 
      * the series field which contains the 
      * values that are used to specify the position of the median indicator.
      * If a variable is used for the median value, each point will vary based on the value 
      * of the the corresponding index entry in the median index array.  
      * To remove the median, set the median value to null.
      *
      * @param index the new value the median index new value or null if no median
      */
    public synchronized void setMedianIndex(Integer index) {
        // Removing the median makes loadValues null medianValues, and generateMedian then returns
        // at once.
        if (index == null) {
            if (this.medianAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return;

            this.medianAttribute.resetValue();
            this.medianDirty = true;
        }
        else {
            if (this.medianAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET
                 && this.medianAttribute.getValue().intValue() == index.intValue())
                return;

            this.medianAttribute.setValue(index);
            this.medianDirty = true;
        }

        this.chart.sendUpdateNeeded();
    }

    /**
      * Gets the color index for the series.
      * The color index specifies the node data entry from the series field 
      * that is used to color the whiskers which make up the series.
      * If a variable is used for the color value, each whisker will vary based on the value 
      * of the the corresponding index entry in the color index array.  
      * If there is no color index, return null.
      *
      * @return Color index
      */
    public synchronized Integer getColorIndex() {
        // Null means the builders get hasColors false and keep their attribute colors.
        if (this.colorAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return null;

        return new Integer(this.colorAttribute.getValue().intValue());
    }

    /**
      * Sets the color index for the series.
      * The color index specifies the node data entry from the series field 
      * that is used to color the whiskers which make up the series.
      * If a variable is used for the color value, each whisker will vary based on the value 
      * of the the corresponding index entry in the color index array.  
      * If there is no color index, null can be specified.
      *
      * @param index new color index or null if no color index.
      */
    public synchronized void setColorIndex(Integer index) {
        // Marks only the color array dirty. Colors never affect the axis maps, so only a redraw is
        // requested.
        if (index == null) {
            if (this.colorAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return;

            this.colorAttribute.resetValue();
            this.colorDirty = true;
        }
        else {
            if (this.colorAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET
                 && this.colorAttribute.getValue().intValue() == index.intValue())
                return;

            this.colorAttribute.setValue(index);
            this.colorDirty = true;
        }

        this.chart.sendUpdateNeeded();
    }

    /**
      * Gets the width scale index for the series.
      * The width scale index specifies the node data entry from the series field which contains the 
      * values that are used to scale the whiskers which make up the series.
      * If a variable is used for the width scale value, each whisker will vary based on the value of the 
      * the corresponding index entry in the width scale index array.  
      * If there is no width index return null.
      *
      * @return the width scale index
      */
    public synchronized Integer getWidthIndex() {
        // Null means every item uses the cell's full width.
        if (this.widthAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return null;

        return new Integer(this.widthAttribute.getValue().intValue());
    }

    /**
      * Sets the width scale index for the series.
      * The width scale index specifies the node data entry from the series field which contains the 
      * values that are used to scale the whiskers which make up the series.
      * If a variable is used for the width scale value, each whisker will vary based on the value of the 
      * the corresponding index entry in the width scale index array.  
      * If there is no width index, null can be specified.
      *
      * @param index new width index or null if no width index.
      */
    public synchronized void setWidthIndex(Integer index) {
        // Width scale values multiply the half width of each item in generateGlyphs. Changing the
        // index marks only that array for reload.
        if (index == null) {
            if (this.widthAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
                return;

            this.widthAttribute.resetValue();
            this.widthDirty = true;
        }
        else {
            if (this.widthAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET
                 && this.widthAttribute.getValue().intValue() == index.intValue())
                return;

            this.widthAttribute.setValue(index);
            this.widthDirty = true;
        }

        this.chart.sendUpdateNeeded();
    }

    /**
     * Returns attribute scene node which contains objects that represent the whisker bars or boxes.
     * 
     * @return the bars 
     */    
    public synchronized IAttributeSceneNode getBars() {
        // The same node object is returned across rebuilds, so attributes set on it survive
        // regeneration.
        return this.bars;
    }

    /**
     * Returns attribute scene node which contains objects that represent the confidence region.
     * 
     * @return the confidence regions 
     */    
    public synchronized IAttributeSceneNode getConfidenceRegions() {
        return this.confidenceRegions;
    }

    /**
     * Returns attribute scene node which contains objects that represent the whiskers ends.
     * 
     * @return the ends 
     */    
    public synchronized IAttributeSceneNode getEnds() {
        return this.ends;
    }

    /**
     * Returns an attribute scene node which contains the objects which represent the whiskers.
     *
     * @return the whiskers
     */
    public synchronized IAttributeSceneNode getWhiskers() {
        return this.whiskers;
    }

    /**
     * Returns attribute scene node which contains objects that represent the outliers.
     * 
     * @return the outliers 
     */    
    public synchronized IAttributeSceneNode getOutliers() {
        return this.outliers;
    }

    /**
     * Returns attribute scene node which contains objects that represent the mean.
     * 
     * @return the mean 
     */    
    public synchronized IAttributeSceneNode getMean() {
        return this.mean;
    }

    /**
     * Returns attribute scene node which contains objects that represent the median.
     * 
     * @return the median 
     */    
    public synchronized IAttributeSceneNode getMedian() {
        return this.median;
    }

    /**
     * Returns attribute scene node which contains objects that represent the borders around the objects.
     * 
     * @return the borders 
     */    
    public synchronized IAttributeSceneNode getBorders() {
        return this.borders;
    }

    /**
     * Returns attribute scene node which contains objects that represent the confidence levels.
     * 
     * @return the confidence levels 
     */    
    public synchronized IAttributeSceneNode getConfidenceLevels() {
        return this.confidenceLevels;
    }

    /**
     * Returns the text string attached to the series.
     *
     * @return the text
     */
    public synchronized String getText() {
        return this.getTextAttribute().getValue();
    }

    /**
     * Sets the text string attached to the series.
     *
     * @param text the text 
     */
    public synchronized void setText(String text) {
        // Always requests an update, even when the text is unchanged. Text does not touch the
        // value axis maps.
        this.getTextAttribute().setValue(text);
        this.chart.sendUpdateNeeded();
    }

    /**
     * Scales outlier glyphs by the smaller of the two components of the cell's second point, used
     * for all three axes. For example 0.6 and 0.3 give (0.3, 0.3, 0.3) before the chart's
     * adjustGlyphScale is applied.
     */
    private void updateOutlierGlyphScale(int valueIndex, int xyIndex)
    {
        ArrayPointFloat2 pt2 = this.chart.getCellInfo(valueIndex,xyIndex,false);
        
        float h0,h1;
        float w1 = pt2.getValue(1).getValue(0);
        float w2 = pt2.getValue(1).getValue(1);
        if (w1 < w2) {
            h0 = w1;
            h1 = w1;
        }
        else {
            h0 = w2;
            h1 = w2;
        }
        
        PointFloat3 pt3 = new PointFloat3(h0,h0,h1);
        this.chart.adjustGlyphScale(pt3);
        
        // outliersBuilder exists only when an outlier field was present at build time. The POINT
        // style passes true to setCurrentGlyphScale.
        if (this.outliersBuilder != null) {
            if (this.chart.getOutlierStyle() == WhiskerChartTickStyleEnum.POINT)
                this.outliersBuilder.setCurrentGlyphScale(true,pt3);
            else
                this.outliersBuilder.setCurrentGlyphScale(false,pt3);
        }
    }

    /**
     * Same uniform scale rule as the outlier version. One scale is shared by the ends, mean and
     * median builders so their point glyphs match.
     */
    private void updateEndGlyphScales(int valueIndex, int xyIndex)
    {
        ArrayPointFloat2 pt2 = this.chart.getCellInfo(valueIndex,xyIndex,false);
        
        float h0,h1;
        float w1 = pt2.getValue(1).getValue(0);
        float w2 = pt2.getValue(1).getValue(1);
        if (w1 < w2) {
            h0 = w1;
            h1 = w1;
        }
        else {
            h0 = w2;
            h1 = w2;
        }
        
        PointFloat3 pt3 = new PointFloat3(h0,h0,h1);
        this.chart.adjustGlyphScale(pt3);
        
        // endsBuilder and meanBuilder are always created by buildSceneGraph, so they are used
        // without null checks. medianBuilder is optional.
        if (this.chart.getEndStyle() == WhiskerChartTickStyleEnum.POINT)
            this.endsBuilder.setCurrentGlyphScale(true,pt3);
        else
            this.endsBuilder.setCurrentGlyphScale(false,pt3);
            
        if (this.chart.getMeanStyle() == WhiskerChartTickStyleEnum.POINT)
            this.meanBuilder.setCurrentGlyphScale(true,pt3);
        else
            this.meanBuilder.setCurrentGlyphScale(false,pt3);

        if (this.medianBuilder != null) {
            if (this.chart.getMedianStyle() == WhiskerChartTickStyleEnum.POINT)
                this.medianBuilder.setCurrentGlyphScale(true,pt3);
            else
                this.medianBuilder.setCurrentGlyphScale(false,pt3);
        }

    }

    /**
     * valueIndex is the item an outlier belongs to, so each outlier takes its item's color. Item
     * 7's color is used for every outlier whose entries map to 7.
     */
    private void updateOutlierColors(int valueIndex)
    {
        Array colors = null;
        NullMask nullMask = null;
        boolean hasColors;

        // A one-element index array extracts the single color for this item, together with its
        // null mask bit when a color mask exists.
        ArrayInt indices = new ArrayInt(new Dimensions(1));
        indices.setValue(0,valueIndex);
        if (this.colorValues != null) {
            hasColors = true;
            colors = this.colorValues.getValuesAtIndices(indices);    
            if (this.colorNullMask == null)
                nullMask = null;
            else
                nullMask = this.colorNullMask.getNullMaskAtIndices(indices);
        }
        else
            hasColors = false;

        WhiskerChartStyleEnum style = this.chart.getStyle();
        WhiskerChartTickStyleEnum outlierStyle = this.chart.getOutlierStyle();

        if (this.outliersBuilder != null) {
            // Line-style outliers on a RECTANGLE chart pass hasColors false, so per-item colors
            // are not applied to them. Every other combination follows whether a color array
            // exists.
            if (outlierStyle == WhiskerChartTickStyleEnum.LINE && style == WhiskerChartStyleEnum.RECTANGLE)
                this.outliersBuilder.setCurrentColor(false,colors,nullMask);
            else
                this.outliersBuilder.setCurrentColor(hasColors,colors,nullMask);
        }
    }

    /**
     * Pushes the item's color into each builder as current state before any geometry for that item
     * is generated.
     */
    private void updateColors(int valueIndex)
    {
        Array colors = null;
        NullMask nullMask = null;
        boolean hasColors;

        ArrayInt indices = new ArrayInt(new Dimensions(1));
        indices.setValue(0,valueIndex);
        if (this.colorValues != null) {
            hasColors = true;
            colors = this.colorValues.getValuesAtIndices(indices);    
            if (this.colorNullMask == null)
                nullMask = null;
            else
                nullMask = this.colorNullMask.getNullMaskAtIndices(indices);
        }
        else
            hasColors = false;

        WhiskerChartStyleEnum style = this.chart.getStyle();

        // The same rule applies to ends, mean and median: a LINE tick on a RECTANGLE chart is not
        // colored per item.
        if (this.chart.getEndStyle() == WhiskerChartTickStyleEnum.LINE && style == WhiskerChartStyleEnum.RECTANGLE)
            this.endsBuilder.setCurrentColor(false,colors,nullMask);
        else
            this.endsBuilder.setCurrentColor(hasColors,colors,nullMask);

        if (this.chart.getMeanStyle() == WhiskerChartTickStyleEnum.LINE && style == WhiskerChartStyleEnum.RECTANGLE)
            this.meanBuilder.setCurrentColor(false,colors,nullMask);
        else
            this.meanBuilder.setCurrentColor(hasColors,colors,nullMask);

        WhiskerChartTickStyleEnum medianStyle = this.chart.getMedianStyle();
        if (this.medianBuilder != null) {
            if (medianStyle == WhiskerChartTickStyleEnum.LINE && style == WhiskerChartStyleEnum.RECTANGLE)
                this.medianBuilder.setCurrentColor(false,colors,nullMask);
            else
                this.medianBuilder.setCurrentColor(hasColors,colors,nullMask);
        }
     
        // Bars always follow the color array when one exists.
        if (this.barsBuilder != null)
            this.barsBuilder.setCurrentColor(hasColors,colors,nullMask);

        // Confidence regions take item colors only in NOTCHED style. In BANDED style,
        // buildSceneGraph gives their node the chart's band color as the surface color instead.
        if (this.chart.getConfidenceStyle() == WhiskerChartConfidenceStyleEnum.NOTCHED 
            && this.confidenceRegionsBuilder != null)
            this.confidenceRegionsBuilder.setCurrentColor(hasColors,colors,nullMask);
    }

    /**
     * Draws the two whisker segments, from the box top up to the top value and from the bottom
     * value up to the box bottom. Any whisker style other than LINE or SOLID draws nothing here.
     */
    private void generateWhiskers(int valueIndex)
    {
        float top = this.topValues.getValue(valueIndex);
        float upper = this.upperValues.getValue(valueIndex);
        float lower = this.lowerValues.getValue(valueIndex);
        float bottom = this.bottomValues.getValue(valueIndex);

        WhiskerChartWhiskerStyleEnum whiskerStyle = this.chart.getWhiskerStyle();
        WhiskerChartStyleEnum style = this.chart.getStyle();  

        // Example: top 20, upper 15, lower 5, bottom 2 give vertical lines from 15 to 20 and from
        // 2 to 5 at the item center.
        if (whiskerStyle == WhiskerChartWhiskerStyleEnum.LINE) {
            this.whiskersBuilder.generateLine(this.centerX,upper,this.centerY,this.centerX,top,this.centerY);
            this.whiskersBuilder.generateLine(this.centerX,bottom,this.centerY,this.centerX,lower,this.centerY);
        }
        else if (whiskerStyle == WhiskerChartWhiskerStyleEnum.SOLID) {
            // Solid whiskers take the full item width. The chart style decides whether they are
            // flat rectangles, boxes or cylinders.
            if (style == WhiskerChartStyleEnum.RECTANGLE) {
                this.whiskersBuilder.generateRectangle(this.centerX - this.halfWidth,upper,
                                                       this.centerX + this.halfWidth,top,this.centerY);
                this.whiskersBuilder.generateRectangle(this.centerX - this.halfWidth,bottom,
                                                       this.centerX + this.halfWidth,lower,this.centerY);
                // bordersBuilder exists only when buildSceneGraph saw getShowBorder() true, and
                // the same flag guards every border call.
                if (this.chart.getShowBorder()) {
                    this.bordersBuilder.generateRectangle(this.centerX - this.halfWidth,upper,
                                                          this.centerX + this.halfWidth,top,this.centerY);
                    this.bordersBuilder.generateRectangle(this.centerX - this.halfWidth,bottom,
                                                          this.centerX + this.halfWidth,lower,this.centerY);
                }
            }
            else if (style == WhiskerChartStyleEnum.BOX) {
                this.whiskersBuilder.generateBox(this.centerX - this.halfWidth,upper,this.centerX + this.halfWidth,top,
                                                 this.centerY - this.halfDepth,this.centerY + this.halfDepth);
                this.whiskersBuilder.generateBox(this.centerX - this.halfWidth,bottom,this.centerX + this.halfWidth,lower,
                                                 this.centerY - this.halfDepth,this.centerY + this.halfDepth);
                if (this.chart.getShowBorder()) {
                    this.bordersBuilder.generateBox(this.centerX - this.halfWidth,upper,this.centerX + this.halfWidth,top,
                                                    this.centerY - this.halfDepth,this.centerY + this.halfDepth);
                    this.bordersBuilder.generateBox(this.centerX - this.halfWidth,bottom,this.centerX + this.halfWidth,lower,
                                                    this.centerY - this.halfDepth,this.centerY + this.halfDepth);
                }
            }
            else if (style == WhiskerChartStyleEnum.CYLINDER) {
                // The two trailing false arguments leave the cylinder ends uncapped. The border
                // calls use the overload without cap arguments.
                this.whiskersBuilder.generateTaperedEllipticalCylinder(this.centerX,upper,top,this.centerY,
                    this.halfWidth,this.halfWidth,this.halfDepth,this.halfDepth,false,false);
                this.whiskersBuilder.generateTaperedEllipticalCylinder(this.centerX,bottom,lower,this.centerY,
                    this.halfWidth,this.halfWidth,this.halfDepth,this.halfDepth,false,false);
                if (this.chart.getShowBorder()) {
                    this.bordersBuilder.generateTaperedEllipticalCylinder(this.centerX,upper,top,this.centerY,
                        this.halfWidth,this.halfWidth,this.halfDepth,this.halfDepth);
                    this.bordersBuilder.generateTaperedEllipticalCylinder(this.centerX,bottom,lower,this.centerY,
                        this.halfWidth,this.halfWidth,this.halfDepth,this.halfDepth);
                }            
            }
        }
    }  

    /**
     * x1 and x2 are the X extents, y1 and y2 are the depth extents, and z is the value height. The
     * saved transform is read from meanBuilder, so this works only while meanBuilder exists during
     * a build pass.
     */
    private void generateRotatedRectangle(ShapeBuilder builder, float x1, float y1, float x2, float y2, float z)
    {  
        // The rectangle is rotated a quarter turn so that it lies in the XZ plane;
        // the current transform is saved and restored afterwards.
        Matrix4x4 axisTransform = this.meanBuilder.getTransform();
        builder.setTransform(Matrix4x4.createEulerRotation(1.570796326794895, 0, 0));
        builder.generateRectangle(x1,y1,x2,y2,-z);
        builder.setTransform(axisTransform);
    }     

    /**
     * Draws the mean tick for one item. notched narrows it to the width of the notch waist.
     */
    private void generateMean(int valueIndex, boolean notched)
    {
        WhiskerChartTickStyleEnum style = this.chart.getMeanStyle();
        if (style == WhiskerChartTickStyleEnum.NONE)
            return;
        
        float mean = this.meanValues.getValue(valueIndex);
        float upper = this.upperValues.getValue(valueIndex);
        float lower = this.lowerValues.getValue(valueIndex);
        // A mean on or beyond the box edges gets a filled surface. A mean strictly inside the box
        // is drawn with the border-only setting that buildSceneGraph gives meanBuilder.
        if (mean <= lower || mean >= upper)
            this.meanBuilder.setCreateSurface(true);
        else
            this.meanBuilder.setCreateSurface(false);

        WhiskerChartStyleEnum whiskerStyle = this.chart.getStyle();
        WhiskerChartConfidenceStyleEnum confidenceStyle = this.chart.getConfidenceStyle();

        float halfWidth = this.halfWidth;
        float halfDepth = this.halfDepth;
        // The waist width is halfWidth*(1 - 2*notchScale). Example: notch scale 0.15 and half
        // width 0.4 give 0.4*0.7 = 0.28.
        if (notched) {
            float scale = (float)(2D * this.chart.getNotchScale());
            halfWidth *= (1F - scale);
            halfDepth *= (1F - scale);
        }

        // A point ignores width and depth. Its size comes from the glyph scale set in
        // updateEndGlyphScales.
        if (style == WhiskerChartTickStyleEnum.POINT) {
            this.meanBuilder.generatePoint(this.centerX,mean,this.centerY);
        }
        else if (style == WhiskerChartTickStyleEnum.LINE) {
            if (whiskerStyle == WhiskerChartStyleEnum.RECTANGLE) {       
                this.meanBuilder.generateLine(this.centerX - halfWidth,mean,this.centerY,
                                              this.centerX + halfWidth,mean,this.centerY);            
            }
            else if (whiskerStyle == WhiskerChartStyleEnum.BOX) {        
                this.generateRotatedRectangle(this.meanBuilder,
                    this.centerX - halfWidth,this.centerY - halfDepth,this.centerX + halfWidth,this.centerY + halfDepth,mean);          
            }
            else if (whiskerStyle == WhiskerChartStyleEnum.CYLINDER) {
                this.meanBuilder.generateEllipse(this.centerX,mean,this.centerY,halfWidth,halfDepth);
            } 
        }
    }

    /**
     * Draws the median tick. When notched, its width follows the tapered notch outline at the
     * median's height.
     */
    private void generateMedian(int valueIndex, boolean notched)
    {     
        // medianValues is null whenever the median index is unset at load time, so no median is
        // drawn.
        if (this.medianValues == null)
            return;
        
        WhiskerChartTickStyleEnum style = this.chart.getMedianStyle();
        if (style == WhiskerChartTickStyleEnum.NONE)
            return;

        float median = this.medianValues.getValue(valueIndex);
        float upper = this.upperValues.getValue(valueIndex);
        float lower = this.lowerValues.getValue(valueIndex);
        if (median <= lower || median >= upper)
            this.medianBuilder.setCreateSurface(true);
        else
            this.medianBuilder.setCreateSurface(false);

        // The chart's median scale multiplies both half sizes. For example, scale 1.5 and half
        // width 0.4 give 0.6.
        float halfWidth = this.halfWidth*(float)this.chart.getMedianScale();
        float halfDepth = this.halfDepth*(float)this.chart.getMedianScale();

        WhiskerChartStyleEnum whiskerStyle = this.chart.getStyle();
        WhiskerChartConfidenceStyleEnum confidenceStyle = this.chart.getConfidenceStyle();

        // This path needs both confidence arrays. generateGlyphs passes notched true only after
        // checking that both are present and non-null for this item.
        if (notched) {
            float lowerConfidence = this.lowerConfidenceValues.getValue(valueIndex);
            float upperConfidence = this.upperConfidenceValues.getValue(valueIndex);
            float mean = this.meanValues.getValue(valueIndex);
            // the width is interpolated between the notched and the full width by the
            // median's distance from the mean relative to the confidence limit
            double ratio = 1;
            float boxHalfWidth = (float)(halfWidth*(1D - 2D*chart.getNotchScale()));
            float boxHalfDepth = (float)(halfDepth*(1D - 2D*chart.getNotchScale()));
            // For a median above the mean, ratio is the fraction of the way from the mean to the
            // upper confidence value. Example: mean 10, upper confidence 14, upper 16, median 12
            // give ratio 0.5. When neither condition holds, ratio stays 1 and the full width is
            // used.
            if (median > mean) {
                if (median < upperConfidence && upperConfidence < upper)
                    ratio = (median - mean) / (upperConfidence - mean);
                else if (median < upper && upper < upperConfidence)
                    ratio = (median - mean) / (upperConfidence - mean);
            }
            else if (median < mean) {
                // This is the mirror of the upper case, measured downward from the mean toward the
                // lower confidence value.
                if (median > lowerConfidence && lowerConfidence > lower)
                    ratio = (mean - median) / (mean - lowerConfidence);
                else if (median > lower && lower > lowerConfidence)
                    ratio = (mean - median) / (mean - lowerConfidence);
            }
            // Linear blend from the waist to the full width. With half width 0.4, notch scale 0.15
            // and ratio 0.5: 0.28 + 0.5*0.12 = 0.34. With a median scale of 1 this equals the
            // notch outline's width at that height.
            halfWidth = (float)(boxHalfWidth + ratio*(halfWidth - boxHalfWidth));
            halfDepth = (float)(boxHalfDepth + ratio*(halfDepth - boxHalfDepth));
        }

        if (style == WhiskerChartTickStyleEnum.POINT) {
            this.medianBuilder.generatePoint(this.centerX,median,this.centerY);
        }
        else if (style == WhiskerChartTickStyleEnum.LINE) { 
       
            if (whiskerStyle == WhiskerChartStyleEnum.RECTANGLE) {       
                this.medianBuilder.generateLine(this.centerX - halfWidth,median,this.centerY,
                                                this.centerX + halfWidth,median,this.centerY);            
            }
            else if (whiskerStyle == WhiskerChartStyleEnum.BOX) {        
                this.generateRotatedRectangle(this.medianBuilder,
                    this.centerX - halfWidth,this.centerY - halfDepth,
                    this.centerX + halfWidth,this.centerY + halfDepth,median);          
            }
            else if (whiskerStyle == WhiskerChartStyleEnum.CYLINDER) {
                this.medianBuilder.generateEllipse(this.centerX,median,this.centerY,halfWidth,halfDepth);            
            }
        }  
    }

    /**
     * Draws the end ticks at both the top and the bottom values. NONE draws nothing.
     */
    private void generateEnds(int valueIndex)
    {
        WhiskerChartTickStyleEnum style = this.chart.getEndStyle();
        if (style == WhiskerChartTickStyleEnum.NONE)
            return;
        
        float top = this.topValues.getValue(valueIndex);
        float bottom = this.bottomValues.getValue(valueIndex);

        WhiskerChartStyleEnum whiskerStyle = this.chart.getStyle();
        if (style == WhiskerChartTickStyleEnum.POINT) {
            this.endsBuilder.generatePoint(this.centerX,top,this.centerY);
            this.endsBuilder.generatePoint(this.centerX,bottom,this.centerY);
        }
        else if (style == WhiskerChartTickStyleEnum.LINE) {
            // LINE ends on a RECTANGLE chart get no border outline. BOX and CYLINDER ends are
            // outlined when borders are shown.
            if (whiskerStyle == WhiskerChartStyleEnum.RECTANGLE) {       
                this.endsBuilder.generateLine(this.centerX - this.halfWidth,top,this.centerY,
                                              this.centerX + this.halfWidth,top,this.centerY);
                this.endsBuilder.generateLine(this.centerX - this.halfWidth,bottom,this.centerY,
                                              this.centerX + this.halfWidth,bottom,this.centerY);
            }
            else if (whiskerStyle == WhiskerChartStyleEnum.BOX) {        
                this.generateRotatedRectangle(this.endsBuilder,
                    this.centerX - this.halfWidth,this.centerY - this.halfDepth,
                    this.centerX + this.halfWidth,this.centerY + this.halfDepth,top);
                this.generateRotatedRectangle(this.endsBuilder,
                    this.centerX - this.halfWidth,this.centerY - this.halfDepth,
                    this.centerX + this.halfWidth,this.centerY + this.halfDepth,bottom);    
                if (this.chart.getShowBorder()) {
                    this.generateRotatedRectangle(this.bordersBuilder,
                        this.centerX - this.halfWidth,this.centerY - this.halfDepth,
                        this.centerX + this.halfWidth,this.centerY + this.halfDepth,top);
                    this.generateRotatedRectangle(this.bordersBuilder,
                        this.centerX - this.halfWidth,this.centerY - this.halfDepth,
                        this.centerX + this.halfWidth,this.centerY + this.halfDepth,bottom);
                }                       
            }
            else if (whiskerStyle == WhiskerChartStyleEnum.CYLINDER) {
                this.endsBuilder.generateEllipse(this.centerX,top,this.centerY,this.halfWidth,this.halfDepth);
                this.endsBuilder.generateEllipse(this.centerX,bottom,this.centerY,this.halfWidth,this.halfDepth);            
                if (this.chart.getShowBorder()) {
                    this.bordersBuilder.generateEllipse(this.centerX,top,this.centerY,this.halfWidth,this.halfDepth);
                    this.bordersBuilder.generateEllipse(this.centerX,bottom,this.centerY,
                                                        this.halfWidth,this.halfDepth);             
                }
            }
        }  
    }

    /**
     * Draws the plain box from lower to upper. It is used only when no confidence geometry
     * replaces it.
     */
    private void generateBars(int valueIndex)
    {
        float upper = this.upperValues.getValue(valueIndex);
        float lower = this.lowerValues.getValue(valueIndex);

        WhiskerChartStyleEnum style = this.chart.getStyle();
        boolean topCap,bottomCap;
        // The box ends are capped only when the whiskers are thin lines. With solid whiskers, the
        // whisker shapes meet the box ends uncapped.
        if (this.chart.getWhiskerStyle() == WhiskerChartWhiskerStyleEnum.LINE)
            topCap = bottomCap = true;
        else {
            topCap = false;
            bottomCap = false;
        }

        if (style == WhiskerChartStyleEnum.RECTANGLE) {       
            this.barsBuilder.generateRectangle(this.centerX - this.halfWidth,lower,
                                               this.centerX + this.halfWidth,upper,this.centerY);   
            if (this.chart.getShowBorder()) {                                                        
                this.bordersBuilder.generateRectangle(this.centerX - this.halfWidth,lower,
                                                      this.centerX + this.halfWidth,upper,this.centerY);   
            }
        }
        else if (style == WhiskerChartStyleEnum.BOX) {
            this.barsBuilder.generateBox(this.centerX - this.halfWidth,lower,this.centerX + this.halfWidth,
                                         upper,this.centerY - this.halfDepth,
                                         this.centerY + this.halfDepth,topCap,bottomCap);       
            if (this.chart.getShowBorder()) {                                                        
                this.bordersBuilder.generateBox(this.centerX - this.halfWidth,lower,this.centerX + this.halfWidth,
                                                upper,this.centerY - this.halfDepth,
                                                this.centerY + this.halfDepth);  
            }     
        }
        else if (style == WhiskerChartStyleEnum.CYLINDER) {
            this.barsBuilder.generateTaperedEllipticalCylinder(this.centerX,lower,upper,this.centerY,
                this.halfWidth,this.halfWidth,this.halfDepth,this.halfDepth,topCap,bottomCap);
            if (this.chart.getShowBorder()) {
                this.bordersBuilder.generateTaperedEllipticalCylinder(this.centerX,lower,upper,this.centerY,
                    this.halfWidth,this.halfWidth,this.halfDepth,this.halfDepth);
            }                      
        }
    }    

    /**
     * Notched form of the confidence region. The parameter named upper receives the item's mean,
     * confidence1 the confidence limit beyond the box, and confidence2 the box edge.
     */
    private void generateNotchedConfidence(int valueIndex, float upper, float confidence1, 
                                           float confidence2, boolean topCap)
    {
        this.generateConfidenceRegion(valueIndex,upper,confidence1,confidence2,topCap,true);
    }

    /**
     * Draws the region from the mean (upper) to the box edge (confidence2), plus the part from the
     * box edge out to the confidence limit (confidence1). fullWidth true tapers the shape into a
     * notch, and false keeps every width at halfWidth.
     */
    private void generateConfidenceRegion(int valueIndex, float upper, float confidence1, 
                                          float confidence2, boolean topCap, boolean fullWidth)
    {
        double notchScale;
        // A zero notch scale makes fullWidthHalfWidth equal halfWidth, and the formula below then
        // also gives notchedHalfWidth equal to halfWidth.
        if (fullWidth)
            notchScale = 2D*chart.getNotchScale();
        else
            notchScale = 0D;

        float fullWidthHalfWidth = (float)(this.halfWidth*(1D - notchScale));
        float fullWidthHalfDepth = (float)(this.halfDepth*(1D - notchScale));
        // Interpolates the taper, which runs from the waist width at the mean to halfWidth at
        // confidence1, at the height confidence2. Example: mean 10, limit 16, box edge 14, half
        // width 0.4, waist 0.28 give 0.4 - 2*0.12/6 = 0.36. The callers only come here when the
        // limit lies beyond the box, so confidence1 never equals the mean.
        float notchedHalfWidth = this.halfWidth - 
            (((confidence1 - confidence2)*(this.halfWidth - fullWidthHalfWidth))/(confidence1 - upper));         
        float notchedHalfDepth = this.halfDepth - 
            (((confidence1 - confidence2)*(this.halfDepth - fullWidthHalfDepth))/(confidence1 - upper));    

        WhiskerChartStyleEnum style = this.chart.getStyle();  

        // The notched rectangle is a trapezoid from the mean to the box edge plus two side
        // triangles filling out to full width between the box edge and the confidence limit.
        if (style == WhiskerChartStyleEnum.RECTANGLE) {        
            if (fullWidth) {
                this.confidenceRegionsBuilder.generateQuad(this.centerX - fullWidthHalfWidth,upper,
                                                           this.centerX + fullWidthHalfWidth,upper,
                                                           this.centerX + notchedHalfWidth,confidence2,
                                                           this.centerX - notchedHalfWidth,confidence2,
                                                           this.centerY);

                this.confidenceRegionsBuilder.generateTriangle(this.centerX - this.halfWidth,confidence2,
                                                               this.centerX - notchedHalfWidth,confidence2,
                                                               this.centerX - this.halfWidth,confidence1,
                                                               this.centerY);

                 this.confidenceRegionsBuilder.generateTriangle(this.centerX + this.halfWidth,confidence2,
                                                                this.centerX + notchedHalfWidth,confidence2,
                                                                this.centerX + this.halfWidth,confidence1,
                                                                this.centerY);  
            }
            else {                 
                // Banded style is a single full-width quad from the mean to the confidence limit.
                this.confidenceRegionsBuilder.generateQuad(this.centerX - this.halfWidth,upper,
                                                           this.centerX + this.halfWidth,upper,
                                                           this.centerX + this.halfWidth,confidence1,
                                                           this.centerX - this.halfWidth,confidence1,
                                                           this.centerY);
            }

            // Borders trace the notch's slanted sides, the waist line at the box edge and the two
            // side triangles. In banded style they trace one quad from the mean to the box edge.
            if (this.chart.getShowBorder()) {
                if (fullWidth) {
                    this.bordersBuilder.generateTriangle(this.centerX - this.halfWidth,confidence2,
                                                         this.centerX - notchedHalfWidth,confidence2,
                                                         this.centerX - this.halfWidth,confidence1,
                                                         this.centerY);

                    this.bordersBuilder.generateTriangle(this.centerX + this.halfWidth,confidence2,
                                                         this.centerX + notchedHalfWidth,confidence2,
                                                         this.centerX + this.halfWidth,confidence1,
                                                         this.centerY);

                    this.bordersBuilder.generateLine(this.centerX - fullWidthHalfWidth,upper,this.centerY,
                                                     this.centerX - notchedHalfWidth,confidence2,this.centerY);
                    this.bordersBuilder.generateLine(this.centerX + fullWidthHalfWidth,upper,this.centerY,
                                                     this.centerX + notchedHalfWidth,confidence2,this.centerY);
                    this.bordersBuilder.generateLine(this.centerX - notchedHalfWidth,confidence2,this.centerY,
                                                     this.centerX + notchedHalfWidth,confidence2,this.centerY);  
                }
                else {
                    this.bordersBuilder.generateQuad(this.centerX - this.halfWidth,upper,
                                                     this.centerX + this.halfWidth,upper,
                                                     this.centerX + this.halfWidth,confidence2,
                                                     this.centerX - this.halfWidth,confidence2,
                                                     this.centerY);
                }
            }       
        }    
        else if (style == WhiskerChartStyleEnum.BOX) {

            // A truncated pyramid tapers from the waist at the mean to the notched size at the box
            // edge, and the last argument caps it by topCap.
            this.confidenceRegionsBuilder.generateTruncatedPyramid(this.centerX,upper,confidence2,this.centerY,
                                                                   fullWidthHalfWidth,notchedHalfWidth,
                                                                   fullWidthHalfDepth,notchedHalfDepth,
                                                                   false,topCap);
            // One triangular outline is extruded through the full depth for the left side piece.
            // Its X coordinates are then rewritten for the right piece.
            ArrayPointFloat2 outline = new ArrayPointFloat2(new Dimensions(3));
            outline.setValue(0,new PointFloat2(centerX - this.halfWidth,confidence2));
            outline.setValue(1,new PointFloat2(centerX - notchedHalfWidth,confidence2));
            outline.setValue(2,new PointFloat2(centerX - this.halfWidth,confidence1));     
            this.confidenceRegionsBuilder.generatePrism(outline,centerY - this.halfDepth,
                                                        centerY + this.halfDepth,true,true);
            // Only X changes, mirroring the triangle about centerX. The value coordinates stay the
            // same.
            outline.getValue(0).setValue(0,centerX + this.halfWidth);
            outline.getValue(1).setValue(0,centerX + notchedHalfWidth);
            outline.getValue(2).setValue(0,centerX + this.halfWidth); 
            this.confidenceRegionsBuilder.generatePrism(outline,centerY - this.halfDepth,
                                                        centerY + this.halfDepth,true,true);

            // BOX borders draw the four slanted edges from the waist corners to the notched
            // corners, a rectangle at the box edge and both side prisms as outlines.
            if (this.chart.getShowBorder()) {
                this.bordersBuilder.generateLine(this.centerX - fullWidthHalfWidth,upper,
                                                 this.centerY - fullWidthHalfDepth,
                                                 this.centerX - notchedHalfWidth,confidence2,
                                                 this.centerY - notchedHalfDepth);
                this.bordersBuilder.generateLine(this.centerX + fullWidthHalfWidth,upper,
                                                 this.centerY - fullWidthHalfDepth,
                                                 this.centerX + notchedHalfWidth,confidence2,
                                                 this.centerY - notchedHalfDepth);
                this.bordersBuilder.generateLine(this.centerX + fullWidthHalfWidth,upper,
                                                 this.centerY + fullWidthHalfDepth,
                                                 this.centerX + notchedHalfWidth,confidence2,
                                                 this.centerY + notchedHalfDepth);
                this.bordersBuilder.generateLine(this.centerX - fullWidthHalfWidth,upper,
                                                 this.centerY + fullWidthHalfDepth,
                                                 this.centerX - notchedHalfWidth,confidence2,
                                                 this.centerY + notchedHalfDepth);

                this.generateRotatedRectangle(this.bordersBuilder,
                    this.centerX - notchedHalfWidth,this.centerY - notchedHalfDepth,
                    this.centerX + notchedHalfWidth,this.centerY + notchedHalfDepth,confidence2);

                outline = new ArrayPointFloat2(new Dimensions(3));
                outline.setValue(0,new PointFloat2(centerX - this.halfWidth,confidence2));
                outline.setValue(1,new PointFloat2(centerX - notchedHalfWidth,confidence2));
                outline.setValue(2,new PointFloat2(centerX - this.halfWidth,confidence1));     
                this.bordersBuilder.generatePrism(outline,centerY - this.halfDepth,centerY + this.halfDepth);
                outline.getValue(0).setValue(0,centerX + this.halfWidth);
                outline.getValue(1).setValue(0,centerX + notchedHalfWidth);
                outline.getValue(2).setValue(0,centerX + this.halfWidth); 
                this.bordersBuilder.generatePrism(outline,centerY - this.halfDepth,centerY + this.halfDepth);  
            }
        }
        else if (style == WhiskerChartStyleEnum.CYLINDER) {
             // A cylinder tapers from the waist to the notched size at the box edge. Two more
             // cylinders span from the box edge to the confidence limit, one tapering back out and
             // one at constant full size.
             this.confidenceRegionsBuilder.generateTaperedEllipticalCylinder(this.centerX,upper,confidence2,this.centerY,
                 fullWidthHalfWidth,notchedHalfWidth,fullWidthHalfDepth,notchedHalfDepth,false,topCap);
             this.confidenceRegionsBuilder.generateTaperedEllipticalCylinder(this.centerX,confidence2,confidence1,this.centerY,
                 notchedHalfWidth,this.halfWidth,notchedHalfDepth,this.halfDepth);
             this.confidenceRegionsBuilder.generateTaperedEllipticalCylinder(this.centerX,confidence2,confidence1,this.centerY,
                 this.halfWidth,this.halfWidth,this.halfDepth,this.halfDepth);

            if (this.chart.getShowBorder()) {

                this.bordersBuilder.generateEllipse(this.centerX,confidence2,this.centerY,
                                                    notchedHalfWidth,notchedHalfDepth);
                this.bordersBuilder.generateTaperedEllipticalCylinder(this.centerX,confidence2,confidence1,this.centerY,
                                                                    notchedHalfWidth,this.halfWidth,
                                                                    notchedHalfDepth,this.halfDepth);
                this.bordersBuilder.generateTaperedEllipticalCylinder(this.centerX,confidence2,confidence1,this.centerY,
                                                                     this.halfWidth,this.halfWidth,
                                                                     this.halfDepth,this.halfDepth);
            }
        }
    }

    /**
     * Used when the confidence limit lies inside the box. The box piece from the limit
     * (confidence1) to the edge (confidence2) is drawn as bars, the region tapers from the waist
     * at the mean (upper) out to full size at the limit, and a level outline marks the limit.
     */
    private void generateUpperConfidenceBand(int valueIndex, float upper, float confidence1, 
                                             float confidence2, boolean topCap)
    {
        // Same waist rule as the notch. Example: half width 0.4 and notch scale 0.15 give a waist
        // of 0.28 at the mean.
        double notchScale = 2D*chart.getNotchScale();
        float fullWidthHalfWidth = (float)(this.halfWidth*(1D - notchScale));
        float fullWidthHalfDepth = (float)(this.halfDepth*(1D - notchScale));
        WhiskerChartStyleEnum style = this.chart.getStyle();  

        if (style == WhiskerChartStyleEnum.RECTANGLE) {   
            // The bars rectangle covers the remaining box between the confidence limit and the box
            // edge at full width.
            this.barsBuilder.generateRectangle(this.centerX - this.halfWidth,confidence1,
                                               this.centerX + this.halfWidth,confidence2,this.centerY);        
            // Trapezoid corners: the waist at the mean and the full width at the confidence limit.
            this.confidenceRegionsBuilder.generateQuad(this.centerX - fullWidthHalfWidth,upper,
                                                       this.centerX + fullWidthHalfWidth,upper,
                                                       this.centerX + this.halfWidth,confidence1,
                                                       this.centerX - this.halfWidth,confidence1,this.centerY);
            this.confidenceLevelsBuilder.generateLine(this.centerX - this.halfWidth,confidence1,this.centerY,
                                                      this.centerX + this.halfWidth,confidence1,this.centerY);

            if (this.chart.getShowBorder()) {
                this.bordersBuilder.generateLine(this.centerX - fullWidthHalfWidth,upper,this.centerY,
                                                 this.centerX - this.halfWidth,confidence1,this.centerY);
                this.bordersBuilder.generateLine(this.centerX + fullWidthHalfWidth,upper,this.centerY,
                                                 this.centerX + this.halfWidth,confidence1,this.centerY);
                this.bordersBuilder.generateLine(this.centerX - this.halfWidth,confidence1,this.centerY,
                                                 this.centerX - this.halfWidth,confidence2,this.centerY);
                this.bordersBuilder.generateLine(this.centerX + this.halfWidth,confidence1,this.centerY,
                                                 this.centerX + this.halfWidth,confidence2,this.centerY);
                this.bordersBuilder.generateLine(this.centerX - this.halfWidth,confidence2,this.centerY,
                                                 this.centerX + this.halfWidth,confidence2,this.centerY);
            }                    
        }    
        else if (style == WhiskerChartStyleEnum.BOX) {

            // Only the box piece gets a cap, controlled by topCap. The tapered pyramid and the
            // level rectangle stay open.
            this.barsBuilder.generateBox(this.centerX - this.halfWidth,confidence1,this.centerX + this.halfWidth,
                                         confidence2,this.centerY - this.halfDepth,this.centerY + this.halfDepth,
                                         false,topCap);
            this.confidenceRegionsBuilder.generateTruncatedPyramid(this.centerX,upper,confidence1,this.centerY,
                                                                   fullWidthHalfWidth,this.halfWidth,
                                                                   fullWidthHalfDepth,this.halfDepth);
            this.generateRotatedRectangle(this.confidenceLevelsBuilder,
                                          this.centerX - this.halfWidth,this.centerY - this.halfDepth,
                                          this.centerX + this.halfWidth,this.centerY + this.halfDepth,confidence1);
            if (this.chart.getShowBorder()) {
                this.generateRotatedRectangle(this.bordersBuilder,
                                              this.centerX - this.halfWidth,this.centerY - this.halfDepth,
                                              this.centerX + this.halfWidth,this.centerY + this.halfDepth,
                                              confidence2);
                this.bordersBuilder.generateLine(this.centerX - fullWidthHalfWidth,upper,
                                                 this.centerY - fullWidthHalfDepth,
                                                 this.centerX - this.halfWidth,confidence1,
                                                 this.centerY - this.halfDepth);
                this.bordersBuilder.generateLine(this.centerX - fullWidthHalfWidth,upper,
                                                 this.centerY + fullWidthHalfDepth,
                                                 this.centerX - this.halfWidth,confidence1,
                                                 this.centerY + this.halfDepth);
                this.bordersBuilder.generateLine(this.centerX + fullWidthHalfWidth,upper,
                                                 this.centerY - fullWidthHalfDepth,
                                                 this.centerX + this.halfWidth,confidence1,
                                                 this.centerY - this.halfDepth);
                this.bordersBuilder.generateLine(this.centerX + fullWidthHalfWidth,upper,
                                                 this.centerY + fullWidthHalfDepth,
                                                 this.centerX + this.halfWidth,confidence1,
                                                 this.centerY + this.halfDepth);
                this.bordersBuilder.generateLine(this.centerX - this.halfWidth,confidence1,
                                                 this.centerY - this.halfDepth,
                                                 this.centerX - this.halfWidth,confidence2,
                                                 this.centerY - this.halfDepth);
                this.bordersBuilder.generateLine(this.centerX - this.halfWidth,confidence1,
                                                 this.centerY + this.halfDepth,
                                                 this.centerX - this.halfWidth,confidence2,
                                                 this.centerY + this.halfDepth);
                this.bordersBuilder.generateLine(this.centerX + this.halfWidth,confidence1,
                                                 this.centerY - this.halfDepth,
                                                 this.centerX + this.halfWidth,confidence2,
                                                 this.centerY - this.halfDepth);
                this.bordersBuilder.generateLine(this.centerX + this.halfWidth,confidence1,
                                                 this.centerY + this.halfDepth,
                                                 this.centerX + this.halfWidth,confidence2,
                                                 this.centerY + this.halfDepth);
            }
        }

        else if (style == WhiskerChartStyleEnum.CYLINDER) {
            // With the cylinder style, borders show only the outline ellipse at the box edge.
            this.barsBuilder.generateTaperedEllipticalCylinder(this.centerX,confidence1,confidence2,this.centerY,
                this.halfWidth,this.halfWidth,this.halfDepth,this.halfDepth,false,topCap);        
            this.confidenceRegionsBuilder.generateTaperedEllipticalCylinder(this.centerX,upper,confidence1,this.centerY,
                fullWidthHalfWidth,this.halfWidth,fullWidthHalfDepth,this.halfDepth);
            this.confidenceLevelsBuilder.generateEllipse(this.centerX,confidence1,this.centerY,this.halfWidth,
                                                         this.halfDepth);

            if (this.chart.getShowBorder()) {
                this.bordersBuilder.generateEllipse(this.centerX,confidence2,this.centerY,
                                                    this.halfWidth,this.halfDepth);
            }
        }
    }

    /**
     * Banded counterpart of the band inside the box. The region from the mean (lower) to the
     * confidence limit (confidence1) keeps the full width with no taper, and the box piece beyond
     * it is drawn as bars.
     */
    private void generateLowerConfidenceBand(int valueIndex, float lower, float confidence1, 
                                             float confidence2, boolean bottomCap)
    {
        WhiskerChartStyleEnum style = this.chart.getStyle(); 

        if (style == WhiskerChartStyleEnum.RECTANGLE) {   
            this.barsBuilder.generateRectangle(this.centerX - this.halfWidth,confidence1,
                                               this.centerX + this.halfWidth,confidence2,this.centerY);   
            this.confidenceRegionsBuilder.generateQuad(this.centerX - this.halfWidth,lower,
                                                       this.centerX + this.halfWidth,lower,
                                                       this.centerX + this.halfWidth,confidence1,
                                                       this.centerX - this.halfWidth,confidence1,this.centerY);  
            this.confidenceLevelsBuilder.generateLine(this.centerX - this.halfWidth,confidence1,this.centerY,
                                                      this.centerX + this.halfWidth,confidence1,this.centerY);      
            if (this.chart.getShowBorder()) {            
                this.bordersBuilder.generateLine(this.centerX - this.halfWidth,lower,this.centerY,
                                                 this.centerX - this.halfWidth,confidence1,this.centerY);
                this.bordersBuilder.generateLine(this.centerX + this.halfWidth,lower,this.centerY,
                                                 this.centerX + this.halfWidth,confidence1,this.centerY);
                this.bordersBuilder.generateLine(this.centerX - this.halfWidth,confidence1,this.centerY,
                                                 this.centerX - this.halfWidth,confidence2,this.centerY);
                this.bordersBuilder.generateLine(this.centerX + this.halfWidth,confidence1,this.centerY,
                                                 this.centerX + this.halfWidth,confidence2,this.centerY);
                this.bordersBuilder.generateLine(this.centerX - this.halfWidth,confidence2,this.centerY,
                                                 this.centerX + this.halfWidth,confidence2,this.centerY);
            }            
        }    
        else if (style == WhiskerChartStyleEnum.BOX) {

            this.barsBuilder.generateBox(this.centerX - this.halfWidth,confidence1,this.centerX + this.halfWidth,
                                         confidence2,this.centerY - this.halfDepth,this.centerY + this.halfDepth,
                                         false,bottomCap);
            this.confidenceRegionsBuilder.generateBox(this.centerX - this.halfWidth,lower,this.centerX + this.halfWidth,
                                         confidence1,this.centerY - this.halfDepth,this.centerY + this.halfDepth);
            this.generateRotatedRectangle(this.confidenceLevelsBuilder,
                                          this.centerX - this.halfWidth,this.centerY - this.halfDepth,
                                          this.centerX + this.halfWidth,this.centerY + this.halfDepth,confidence1);
            if (this.chart.getShowBorder()) {
                this.generateRotatedRectangle(this.bordersBuilder,
                                              this.centerX - this.halfWidth,this.centerY - this.halfDepth,
                                              this.centerX + this.halfWidth,this.centerY + this.halfDepth,
                                              confidence2);
                this.bordersBuilder.generateLine(this.centerX - this.halfWidth,lower,
                                                 this.centerY - this.halfDepth,
                                                 this.centerX - this.halfWidth,confidence1,
                                                 this.centerY - this.halfDepth);
                this.bordersBuilder.generateLine(this.centerX - this.halfWidth,lower,
                                                 this.centerY + this.halfDepth,
                                                 this.centerX - this.halfWidth,confidence1,
                                                 this.centerY + this.halfDepth);
                this.bordersBuilder.generateLine(this.centerX + this.halfWidth,lower,
                                                 this.centerY - this.halfDepth,
                                                 this.centerX + this.halfWidth,confidence1,
                                                 this.centerY - this.halfDepth);
                this.bordersBuilder.generateLine(this.centerX + this.halfWidth,lower,
                                                 this.centerY + this.halfDepth,
                                                 this.centerX + this.halfWidth,confidence1,
                                                 this.centerY + this.halfDepth);
                this.bordersBuilder.generateLine(this.centerX - this.halfWidth,confidence1,
                                                 this.centerY - this.halfDepth,
                                                 this.centerX - this.halfWidth,confidence2,
                                                 this.centerY - this.halfDepth);
                this.bordersBuilder.generateLine(this.centerX - this.halfWidth,confidence1,
                                                 this.centerY + this.halfDepth,
                                                 this.centerX - this.halfWidth,confidence2,
                                                 this.centerY + this.halfDepth);
                this.bordersBuilder.generateLine(this.centerX + this.halfWidth,confidence1,
                                                 this.centerY - this.halfDepth,
                                                 this.centerX + this.halfWidth,confidence2,
                                                 this.centerY - this.halfDepth);
                this.bordersBuilder.generateLine(this.centerX + this.halfWidth,confidence1,
                                                 this.centerY + this.halfDepth,
                                                 this.centerX + this.halfWidth,confidence2,
                                                 this.centerY + this.halfDepth);
            }
        }
        else if (style == WhiskerChartStyleEnum.CYLINDER) {
            this.barsBuilder.generateTaperedEllipticalCylinder(this.centerX,confidence1,confidence2,this.centerY,
                this.halfWidth,this.halfWidth,this.halfDepth,this.halfDepth,false,bottomCap);        
            this.confidenceRegionsBuilder.generateTaperedEllipticalCylinder(this.centerX,lower,confidence1,this.centerY,
                this.halfWidth,this.halfWidth,this.halfDepth,this.halfDepth); 
            this.confidenceLevelsBuilder.generateEllipse(this.centerX,confidence1,this.centerY,this.halfWidth,
                                                         this.halfDepth);         
            if (this.chart.getShowBorder()) {
                this.bordersBuilder.generateEllipse(this.centerX,confidence2,this.centerY,this.halfWidth,
                                                    this.halfDepth);
            }
        }
    }

    /**
     * Banded form of the region beyond the box. With fullWidth false, every width equals
     * halfWidth.
     */
    private void generateBandedConfidence(int valueIndex, float upper, float confidence1, 
                                          float confidence2, boolean topCap)
    {
        this.generateConfidenceRegion(valueIndex,upper,confidence1,confidence2,topCap,false);
    }

    /**
     * The item index becomes the object id, so each item-indexed pick map returns the item index
     * directly. Outlier glyphs get their own ids in generateOutliersAt.
     */
    private void applyObjectIds(int valueIndex)
    {
        this.endsBuilder.setObjectId(valueIndex);
        this.whiskersBuilder.setObjectId(valueIndex);
        this.meanBuilder.setObjectId(valueIndex);
        
        if (this.barsBuilder != null)
            this.barsBuilder.setObjectId(valueIndex);
        if (this.bordersBuilder != null)
            this.bordersBuilder.setObjectId(valueIndex);    
        if (this.barsBuilder != null)
            this.barsBuilder.setObjectId(valueIndex);
        if (this.confidenceRegionsBuilder != null)
            this.confidenceRegionsBuilder.setObjectId(valueIndex);
        if (this.confidenceLevelsBuilder != null)
            this.confidenceLevelsBuilder.setObjectId(valueIndex); 
        if (this.medianBuilder != null)
            this.medianBuilder.setObjectId(valueIndex);
    }

    /**
     * An item is skipped when any box statistic, the median or the width scale is null for it. A
     * null confidence value only disables the notch, and a null color is handled by the builders
     * through the mask.
     */
    private boolean isMissingValue(int valueIndex) {
        if (!this.hasNullMask)
            return false;

        if (this.topNullMask != null && this.topNullMask.getNull(valueIndex))
            return true;
        if (this.upperNullMask != null && this.upperNullMask.getNull(valueIndex))
            return true;
        if (this.lowerNullMask != null && this.lowerNullMask.getNull(valueIndex))
            return true;
        if (this.bottomNullMask != null && this.bottomNullMask.getNull(valueIndex))
            return true;
        if (this.meanNullMask != null && this.meanNullMask.getNull(valueIndex))
            return true;
        
        if (this.medianNullMask != null && this.medianNullMask.getNull(valueIndex))
            return true;
        if (this.widthNullMask != null && this.widthNullMask.getNull(valueIndex))
            return true;
        
        return false;
    }    

    /**
     * A template on the part's own node takes precedence over the series or chart template. A null
     * string disables the image map area for this item.
     */
    private void setImageMapArea(int valueIndex, MarkerObject markerObject, ShapeBuilder builder) {
        String map = null;
        if (markerObject.hasTemplate()) {
            map = markerObject.getImageMapString(this.timeStep, valueIndex, this.dataArrays);
        }
        else if (this.imageMapParser != null) {
            map = this.imageMapParser.getString(this.timeStep, valueIndex, this.dataArrays);
        }        
        builder.setCurrentImageMapArea(map != null,map);
    }

    /**
     * Outliers are handled separately in generateOutliers, because their strings come from the
     * outlier field's arrays.
     */
    private void updateImageMapAreas(int valueIndex) {

        if (this.barsBuilder != null) {
            this.setImageMapArea(valueIndex, this.bars, this.barsBuilder);
        }

        if (this.endsBuilder != null) {
            this.setImageMapArea(valueIndex, this.ends, this.endsBuilder);
        }

        if (this.whiskersBuilder != null) {
            this.setImageMapArea(valueIndex, this.whiskers, this.whiskersBuilder);
        }

        if (this.meanBuilder != null) {
            this.setImageMapArea(valueIndex, this.mean, this.meanBuilder);
        }

        if (this.bordersBuilder != null) {
            this.setImageMapArea(valueIndex, this.borders, this.bordersBuilder);
        }

        if (this.confidenceRegionsBuilder != null) {
            this.setImageMapArea(valueIndex, this.confidenceRegions, this.confidenceRegionsBuilder);
        }

        if (this.confidenceLevelsBuilder != null) {
            this.setImageMapArea(valueIndex, this.confidenceLevels, this.confidenceLevelsBuilder);
        }
 
        if (this.medianBuilder != null) {
            this.setImageMapArea(valueIndex, this.median, this.medianBuilder);
        }
    }

    /**
     * Preconditions: loadValues has filled the arrays and buildSceneGraph has created the
     * builders. Ends, whiskers, mean and bars are used without null checks.
     */
    void generateGlyphs(int valueIndex)
    {  
        // Get and adjust category center and half width
        if (this.isMissingValue(valueIndex))
            return;

        // Point 0 holds the cell center and point 1 the cell size. Halving the size gives the half
        // extents used by every generate helper.
        ArrayPointFloat2 cellInfo = this.chart.getCellInfo(valueIndex,this.timeStep);
 
        this.centerX = cellInfo.getValue(0).getValue(0);
        this.centerY = cellInfo.getValue(0).getValue(1);        
        this.halfWidth = cellInfo.getValue(1).getValue(0) / 2;
        this.halfDepth = cellInfo.getValue(1).getValue(1) / 2;

        // Only the width is scaled and the depth is untouched. Example: cell width 0.8 and scale
        // 0.5 give a half width of 0.2.
        if (this.widthScaleValues != null)
            this.halfWidth *= (float)this.widthScaleValues.getValue(valueIndex);

        // Adjust glyph scale when doing point style glyphs so they appear to be the same size
        // as line style glyphs or other scaled glyphs.
        this.updateColors(valueIndex);   
        this.updateEndGlyphScales(valueIndex,this.timeStep);
        this.applyObjectIds(valueIndex);
        this.updateImageMapAreas(valueIndex);

        // Color, glyph scale, object id and image map area are per-builder current state, so they
        // are set above before any shape for this item is generated.
        this.generateEnds(valueIndex);
        this.generateWhiskers(valueIndex);

        float mean = this.meanValues.getValue(valueIndex);
        float upper = this.upperValues.getValue(valueIndex);
        float lower = this.lowerValues.getValue(valueIndex);

        // The notch or band path is taken only when the mean lies within [lower, upper] and both
        // confidence values exist, are non-null and bracket the mean. Every other case falls
        // through to plain bars.
        boolean notched = false;
        if (mean > upper)
            ; // error
        else if (mean < lower)
            ; // error
        else if (this.upperConfidenceValues != null && this.lowerConfidenceValues != null 
            && (this.upperConfidenceNullMask == null || !this.upperConfidenceNullMask.getNull(valueIndex))
            && (this.lowerConfidenceNullMask == null || !this.lowerConfidenceNullMask.getNull(valueIndex))) {            
            float upperCI = this.upperConfidenceValues.getValue(valueIndex);
            float lowerCI = this.lowerConfidenceValues.getValue(valueIndex);
            if (lowerCI > mean || upperCI < mean) 
                ; // error
            else // ok
                notched = true;
        }   

        if (notched) {

            float upperCI = this.upperConfidenceValues.getValue(valueIndex);
            float lowerCI = this.lowerConfidenceValues.getValue(valueIndex);

            boolean topCap,bottomCap;
            // The caps rule matches generateBars: caps only when whiskers are lines. The bottom
            // cap flag is computed but only topCap is passed on below.
            if (this.chart.getWhiskerStyle() == WhiskerChartWhiskerStyleEnum.LINE)
                topCap = bottomCap = true;
            else
                topCap = bottomCap = false;
            
            WhiskerChartConfidenceStyleEnum style = this.chart.getConfidenceStyle();  
            if (style == WhiskerChartConfidenceStyleEnum.NOTCHED) {    

                // In notched style the mean and median ticks narrow toward the waist. Example:
                // upper confidence 18 above box top 16 draws a notch, while 14 below it draws a
                // band inside the box.
                this.generateMean(valueIndex,true);   
                this.generateMedian(valueIndex,true);
    
                if (upperCI > upper)
                    this.generateNotchedConfidence(valueIndex,mean,upperCI,upper,topCap);  
                else
                    this.generateUpperConfidenceBand(valueIndex,mean,upperCI,upper,topCap);  
               
                // The lower side reuses the same helpers with the lower confidence value and the
                // box bottom. The geometry is built from the y values given, so it extends
                // downward.
                if (lowerCI < lower)
                    this.generateNotchedConfidence(valueIndex,mean,lowerCI,lower,topCap);
                else
                    this.generateUpperConfidenceBand(valueIndex,mean,lowerCI,lower,topCap);
            
            }
            else if (style == WhiskerChartConfidenceStyleEnum.BANDED) {     
                
                // In banded style the ticks keep full width and the regions are not tapered.
                this.generateMean(valueIndex,false);   
                this.generateMedian(valueIndex,false);
             
                if (upperCI > upper)
                    this.generateBandedConfidence(valueIndex,mean,upperCI,upper,topCap);  
                else
                    this.generateLowerConfidenceBand(valueIndex,mean,upperCI,upper,topCap); 
               
                if (lowerCI < lower)
                    this.generateBandedConfidence(valueIndex,mean,lowerCI,lower,topCap);  
                else
                    this.generateLowerConfidenceBand(valueIndex,mean,lowerCI,lower,topCap); 
            }
        }
        else {
            // With no usable confidence data, the item gets plain bars with full-width mean and
            // median ticks.
            this.generateMean(valueIndex,false);  
            this.generateMedian(valueIndex,false);
            this.generateBars(valueIndex);
        }
    }

    /**
     * The first parameter is the outlier entry index, not an item index. It indexes outlierValues
     * and the outlier field's arrays used for the image map string.
     */
    private void generateOutliers(int valueIndex, ArrayPointFloat2 cellInfo)
    {  
        WhiskerChartTickStyleEnum style = this.chart.getOutlierStyle();
        if (style == WhiskerChartTickStyleEnum.NONE)
            return;

        // Image map strings for outliers draw on the outlier field's node data. The field is
        // present here because outlierValues is non-null only when loadValues found it.
        IDataArrayCollection categoryData = this.outlierSource.getSource().getField().getNodeDataCollection();    

        String map = null;
        if (this.outliers.hasTemplate()) {
            map = this.outliers.getImageMapString(this.timeStep, valueIndex, categoryData);
        }
        this.outliersBuilder.setCurrentImageMapArea(map != null,map);        

        // The height comes from the outlier entry, while the position and size come from the
        // owning item's cell passed in by the caller.
        float outlierValue = this.outlierValues.getValue(valueIndex);
        float outlierCenterX = cellInfo.getValue(0).getValue(0);
        float outlierCenterY = cellInfo.getValue(0).getValue(1);  
 
        // The outlier uses the cell's full width, without the item's width scale.
        float halfWidth = (float)(cellInfo.getValue(1).getValue(0) / 2D);
        float halfDepth = (float)(cellInfo.getValue(1).getValue(1) / 2D);

        WhiskerChartStyleEnum whiskerStyle = this.chart.getStyle();

        if (style == WhiskerChartTickStyleEnum.POINT) {   
            this.outliersBuilder.generatePoint(outlierCenterX,outlierValue,outlierCenterY);
        }
        else if (style == WhiskerChartTickStyleEnum.LINE) {
            if (whiskerStyle == WhiskerChartStyleEnum.RECTANGLE) {       
                this.outliersBuilder.generateLine(outlierCenterX - halfWidth,outlierValue,
                                                  outlierCenterY,outlierCenterX + halfWidth,
                                                  outlierValue,outlierCenterY);
            }
            else if (whiskerStyle == WhiskerChartStyleEnum.BOX) {        
                this.generateRotatedRectangle(this.outliersBuilder,
                    outlierCenterX - halfWidth,outlierCenterY - halfDepth,
                    outlierCenterX + halfWidth,outlierCenterY + halfDepth,
                    outlierValue);  
                if (this.chart.getShowBorder()) {
                    this.generateRotatedRectangle(this.bordersBuilder,
                        outlierCenterX - halfWidth,outlierCenterY - halfDepth,
                        outlierCenterX + halfWidth,outlierCenterY + halfDepth,
                        outlierValue);                          
                }
            }
            else if (whiskerStyle == WhiskerChartStyleEnum.CYLINDER) {
               this.outliersBuilder.generateEllipse(outlierCenterX,outlierValue,outlierCenterY,
                                                halfWidth,halfDepth); 
               if (this.chart.getShowBorder())  {
                   this.bordersBuilder.generateEllipse(outlierCenterX,outlierValue,outlierCenterY,
                                                   halfWidth,halfDepth);                
               }
            }
        } 
    }

    /**
     * Throws on the first non-null entry whose X lies outside [0, dimension0Size) or, for
     * two-dimensional data, whose Y lies outside [0, dimension1Size). Null entries are skipped.
     */
    private void validateOutlierIndices() {
        int numOutliers = this.outlierValues.getNumValues();
        int numCategoryEntries = this.dimension0Size*this.dimension1Size;

        for (int ii = 0; ii < numOutliers; ii++) {

            if (this.outlierNullMask != null) {
                if (this.outlierNullMask.getNull(ii))
                    continue;
            }
            if (this.outlierXNullMask != null) {
                if (this.outlierXNullMask.getNull(ii))
                    continue;
			}
            
            // Example: with dimension0Size 5, an X entry of 5 or of -1 throws E_BAD_OUTLIER_ENTRY.
            int xIndex = this.outlierXEntries.getValue(ii);
            if (xIndex < 0 || xIndex >= this.dimension0Size)
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_OUTLIER_ENTRY, 
                                             "out of range index in outliers X entry index array"); 
        
            if (this.numDimensions == 2) {
                if (this.outlierYNullMask != null) {
                    if (this.outlierYNullMask.getNull(ii))
                        continue;
				}
                int yIndex = this.outlierYEntries.getValue(ii);
                if (yIndex < 0 || yIndex >= this.dimension1Size)
                    throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_OUTLIER_ENTRY, 
                                                 "out of range index in outliers Y entry index array"); 
            }
        }
    }

    /**
     * Draws every valid outlier. xyIndex is passed to the chart's getCellInfo for each owning
     * item.
     */
    void generateOutliersAt(int xyIndex)
    {
        if (this.outlierValues == null || this.outlierXEntries == null)
            return;
        else {
            int numOutliers = this.outlierValues.getNumValues();

            // setTemplate replaces the outlier parser, so the "Value" keyword must be loaded after
            // it on every call.
            this.outliers.setTemplate();
            this.outliers.loadKeyword("Value",this.getOutlierValueIndex());
            for (int ii = 0; ii < numOutliers; ii++) {

                if (this.outlierNullMask != null) {
                    if (this.outlierNullMask.getNull(ii))
                        continue;
                }
                if (this.outlierXNullMask != null) {
                    if (this.outlierXNullMask.getNull(ii))
                        continue;
                }
            
                // Entries with a null value, a null X or, in two dimensions, a null Y are skipped
                // before this index is used.
                int valueIndex = this.outlierXEntries.getValue(ii);
                if (this.numDimensions == 2) {
                    if (this.outlierYNullMask != null) {
                        if (this.outlierYNullMask.getNull(ii))
                            continue;
                    }
                    // Converts the X and Y entries to a flat item index. Example: dimension0Size
                    // 4, X 1, Y 2 give 1 + 4*2 = 9.
                    valueIndex += this.dimension0Size*this.outlierYEntries.getValue(ii);
                }

                // An outlier whose owning item is missing is not drawn.
                if (isMissingValue(valueIndex))
                    continue;
                
                this.updateOutlierColors(valueIndex);   
                this.updateOutlierGlyphScale(valueIndex,xyIndex);
                ArrayPointFloat2 cellInfo = this.chart.getCellInfo(valueIndex,xyIndex);
                /* The outlier entry index is used as the object id so that a picked
                 * outlier can be mapped back to its entry.
                 */
                this.outliersBuilder.setObjectId(ii);
                // Borders use the item index, so picking an outlier's outline reports the item
                // rather than the outlier entry.
                if (this.bordersBuilder != null)
                    this.bordersBuilder.setObjectId(valueIndex);
                this.generateOutliers(ii,cellInfo);
            }
        }
    }


    /**
     * Moves each builder's finished field onto its scene node and keeps its pick map. Ends,
     * whiskers and mean are always created, so they are transferred without null checks.
     */
    void updateFieldsAndPickMaps()
    {
        IField endsField = this.endsBuilder.getField();
        this.endsPickMap = this.endsBuilder.getPickMap();
        this.ends.setField(endsField);

        IField whiskersField = this.whiskersBuilder.getField();
        this.whiskersPickMap = this.whiskersBuilder.getPickMap();
        this.whiskers.setField(whiskersField);

        IField meanField = this.meanBuilder.getField();
        this.meanPickMap = this.meanBuilder.getPickMap();
        this.mean.setField(meanField);

        if (this.barsBuilder != null) {
            IField barsField = this.barsBuilder.getField();
            this.barsPickMap = this.barsBuilder.getPickMap();
            this.bars.setField(barsField);
        }

        if (this.bordersBuilder != null) {
            IField bordersField = this.bordersBuilder.getField();
            this.bordersPickMap = this.bordersBuilder.getPickMap();
            this.borders.setField(bordersField);
        }

        if (this.confidenceRegionsBuilder != null) {
            IField regionsField = this.confidenceRegionsBuilder.getField();
            this.confidenceRegionsPickMap = this.confidenceRegionsBuilder.getPickMap();
            this.confidenceRegions.setField(regionsField);
        }

        if (this.confidenceLevelsBuilder != null) {
            IField levelsField = this.confidenceLevelsBuilder.getField();
            this.confidenceLevelsPickMap = this.confidenceLevelsBuilder.getPickMap();
            this.confidenceLevels.setField(levelsField);
        }

        if (this.outliersBuilder != null) {
            IField outliersField = this.outliersBuilder.getField();
            this.outliersPickMap = this.outliersBuilder.getPickMap();
            this.outliers.setField(outliersField);
        }

        if (this.medianBuilder != null) {
            IField medianField = this.medianBuilder.getField();
            this.medianPickMap = this.medianBuilder.getPickMap();
            this.median.setField(medianField);
        }

        // The builders are discarded, so the next generation pass needs buildSceneGraph again. The
        // kept pick maps and node fields stay in place.
        this.barsBuilder = null;
        this.confidenceRegionsBuilder = null;
        this.barsBuilder = null;
        this.confidenceLevelsBuilder = null;
        this.endsBuilder = null;
        this.whiskersBuilder = null;
        this.outliersBuilder = null;
        this.meanBuilder = null;
        this.medianBuilder = null;
        this.bordersBuilder = null;
    }

    /**
     * Empties every part before rebuilding, so a part whose builder is not created in this pass
     * shows nothing.
     */
    private void clearFields()
    {
        this.bars.setField(null);
        this.confidenceRegions.setField(null);
        this.confidenceLevels.setField(null);
        this.ends.setField(null);
        this.whiskers.setField(null);
        this.outliers.setField(null);
        this.mean.setField(null);
        this.median.setField(null);
        this.borders.setField(null);
    }

    /**
     * Creates the builders for this pass and adds the matching nodes as children. The choice of
     * optional parts follows the current index settings, the border flag and the outlier
     * connection.
     */
    void buildSceneGraph()
    {
        this.clearFields();

        // Confidence regions are added before the bars and the other parts. Both confidence
        // indices must be set.
        if (this.isUpperConfidenceIndexSet() && this.isLowerConfidenceIndexSet()) {
            WhiskerChartConfidenceStyleEnum style = this.chart.getConfidenceStyle();
            this.addChild(this.confidenceRegions);
            this.addChild(this.bars);
            this.confidenceRegionsBuilder = new ShapeBuilder();  
            this.confidenceRegionsBuilder.setAxisOrder(this.chart.getAxisOrder());
    
            // Unless the user set it, the region surface color becomes the chart's band color,
            // marked CALCULATED, for banded style, and is reset otherwise so NOTCHED regions use
            // item colors.
            if (this.surfaceColorAttribute2.getLocalSourceMode() != AttributeSourceModeEnum.SET_BY_USER) {
                if (style == WhiskerChartConfidenceStyleEnum.BANDED)
                    this.surfaceColorAttribute2.setValue(this.chart.getBandColor(),AttributeSourceModeEnum.CALCULATED);
                else
                    this.surfaceColorAttribute2.resetValue();
            }
        }
 
        // Bars, ends and whiskers are always present, because generateGlyphs draws them
        // unconditionally.
        this.addChild(this.bars);
        this.barsBuilder = new ShapeBuilder();  
        this.barsBuilder.setAxisOrder(this.chart.getAxisOrder());
      
        this.addChild(this.ends);
        this.endsBuilder = new ShapeBuilder();  
        this.endsBuilder.setAxisOrder(this.chart.getAxisOrder());

        this.addChild(this.whiskers);
        this.whiskersBuilder = new ShapeBuilder();   
        this.whiskersBuilder.setAxisOrder(this.chart.getAxisOrder());

        // Outliers need both a connected source and a non-null field at build time.
        if (this.outlierSource.isConnected() && this.outlierSource.getSource().getField() != null) {
            this.addChild(this.outliers);
            this.outliersBuilder = new ShapeBuilder();   
            this.outliersBuilder.setAxisOrder(this.chart.getAxisOrder());
        }

        // Border-only output, no surfaces, so borders draw outlines on top of the shapes.
        if (this.chart.getShowBorder()) {
            this.addChild(this.borders);
            this.bordersBuilder = new ShapeBuilder();     
            this.bordersBuilder.setAxisOrder(this.chart.getAxisOrder());
            this.bordersBuilder.setCreateSurface(false); 
            this.bordersBuilder.setCreateBorder(true);
        }

        // Confidence level markers are outlines only and need both confidence indices.
        if (this.isUpperConfidenceIndexSet() && this.isLowerConfidenceIndexSet()) {
            this.addChild(this.confidenceLevels);
            this.confidenceLevelsBuilder = new ShapeBuilder();     
            this.confidenceLevelsBuilder.setAxisOrder(this.chart.getAxisOrder());
            this.confidenceLevelsBuilder.setCreateSurface(false); 
            this.confidenceLevelsBuilder.setCreateBorder(true);
        }

        // The median builder draws borders only. generateMedian switches on a surface only when
        // the median sits on or beyond the box edges.
        if (this.isMedianIndexSet()) {
            this.addChild(this.median);
            this.medianBuilder = new ShapeBuilder();  
            this.medianBuilder.setCreateSurface(false); 
            this.medianBuilder.setCreateBorder(true);
            this.medianBuilder.setAxisOrder(this.chart.getAxisOrder());
        }

        // The mean builder is created last and is always present. generateRotatedRectangle reads
        // its transform.
        this.meanBuilder = new ShapeBuilder(); 
        this.meanBuilder.setCreateSurface(false); 
        this.meanBuilder.setCreateBorder(true);
        this.meanBuilder.setAxisOrder(this.chart.getAxisOrder());
        this.addChild(this.mean);
    }

    /**
     * Sends the keywords to the series parser and to every marker except outliers, which get their
     * "Value" keyword in generateOutliersAt.
     */
    private void loadImageMapKeywords(String[] keywords, int[] indices) {
        if (this.imageMapParser != null)
            this.imageMapParser.loadKeywords(keywords, indices);

        this.bars.loadKeywords(keywords, indices);
        this.confidenceRegions.loadKeywords(keywords, indices);
        this.confidenceLevels.loadKeywords(keywords, indices);
        this.ends.loadKeywords(keywords, indices);
        this.whiskers.loadKeywords(keywords, indices);
        this.mean.loadKeywords(keywords, indices);
        this.median.loadKeywords(keywords, indices);
        this.borders.loadKeywords(keywords, indices);
    }

    /**
     * Must run before glyph generation. It stores the time step and data arrays, resolves the
     * template and null string, rebuilds every part's parser and loads the keywords.
     */
    void setImageMapContext(int timeStep, IDataArrayCollection dataArrays, 
                            AttributeString categoryTemplateAttribute, AttributeString categoryNullStringAttribute) {
        this.timeStep = timeStep;
        this.dataArrays = dataArrays;

        /* Get null string and template from series first, then from chart if series does not
         * have local state.
         */
        String nullString = null;
        String template = null;

        // Each string is resolved on its own. Example: a series with only a local template and a
        // chart with only a null string gives the series template with the chart's null string.
        if (this.imageMapNullStringAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            nullString = this.imageMapNullStringAttribute.getValue();
        }
        else if (categoryNullStringAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            nullString = categoryNullStringAttribute.getValue();
        }

        if (this.imageMapTemplateAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            template = this.imageMapTemplateAttribute.getValue();
        }
        else if (categoryTemplateAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
            template = categoryTemplateAttribute.getValue();
        }

        // Without a template from either source, the series parser is null and only parts with
        // their own templates produce image map strings.
        if (template != null) {
            this.imageMapParser = new ImageMapAreaParser(template);
            if (this.chart != null) {
                this.imageMapParser.setCurrencyFormat(this.chart._getCurrencyFormat());
            }
            if (nullString != null) {
                this.imageMapParser.setNullString(nullString);
            }
        }
        else {
            this.imageMapParser = null;
        }

        // Part parsers are rebuilt first, because loading keywords before this would be lost.
        this.bars.setTemplate();
        this.confidenceRegions.setTemplate();
        this.confidenceLevels.setTemplate();
        this.ends.setTemplate();
        this.whiskers.setTemplate();
        this.mean.setTemplate();
        this.median.setTemplate();
        this.borders.setTemplate();

        // Each keyword is paired with the node data index currently chosen for that statistic.
        String[] keywords = new String[] { "Bottom", "Top", "Upper", "Lower", "Mean" };
        int[] indices = new int[] { this.getBottomIndex(), this.getTopIndex(), this.getUpperIndex(), 
            this.getLowerIndex(), this.getMeanIndex() };
        this.loadImageMapKeywords(keywords, indices);

        // Median and confidence keywords are loaded only when their indices are set, so templates
        // naming them otherwise find no mapping.
        if (this.isMedianIndexSet()) {
            keywords = new String[] { "Median" };
            indices = new int[] { this.getMedianIndex().intValue() };
            this.loadImageMapKeywords(keywords, indices);
        }

        if (this.isLowerConfidenceIndexSet() && this.isUpperConfidenceIndexSet()) {
            keywords = new String[] { "LowerConfidence", "UpperConfidence" };
            indices = new int[] { this.getLowerConfidenceIndex().intValue(), 
                this.getUpperConfidenceIndex().intValue() };
            this.loadImageMapKeywords(keywords, indices);
        }
    }

    /**
     * Validates a field against the current indices without storing anything. It throws
     * ComponentException on the first problem found.
     */
    void setField(IField field)
    {
        try {

            FieldAdapter fAdapter = new FieldAdapter(field);
            MeshAdapter mAdapter = new MeshAdapter();
            fAdapter.getMesh(mAdapter);
            DataArrayAdapter caAdapter = new DataArrayAdapter();
            mAdapter.getCoordinates(caAdapter);
            Dimensions dims = caAdapter.getDimensions();

            int numDims = dims.getNumDimensions();
            int numItems = caAdapter.getNumValues();

            int numNodeData = fAdapter.getNumNodeData();
    
            // Only one- or two-dimensional meshes are accepted.
            if (numDims < 1 || numDims > 2)
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_INVALID_FIELD, 
                                             "invalid field dimensions"); 

            DataArrayAdapter daAdapter = new DataArrayAdapter();

            // Each required array must have an index in [0, numNodeData), a numeric data class and
            // exactly numItems values. Example: with 3 node data entries, a bottom index of 3
            // throws E_BAD_INDEX.
            int index = this.bottomIndexAttribute.getValue().intValue();
            if (index < 0 || index >= numNodeData)
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_INDEX, 
                                             "invalid bottom index specified"); 
            fAdapter.getNodeData(index,daAdapter);
            if (!Common.isDataTypeNumeric(daAdapter.getDataClass()))
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                             "bottom values are non numerical"); 
            if (numItems != daAdapter.getNumValues())
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                             "data arrays are not of the same length"); 

            index = this.lowerIndexAttribute.getValue().intValue();
            if (index < 0 || index >= numNodeData)
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_INDEX, 
                                             "invalid lower index specified"); 
            fAdapter.getNodeData(index,daAdapter);
            if (!Common.isDataTypeNumeric(daAdapter.getDataClass()))
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                             "lower values are non numerical"); 
            if (numItems != daAdapter.getNumValues())
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                             "data arrays are not of the same length");

            index = this.meanIndexAttribute.getValue().intValue();
            if (index < 0 || index >= numNodeData)
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_INDEX, 
                                             "invalid mean index specified");
            fAdapter.getNodeData(index,daAdapter);
            if (!Common.isDataTypeNumeric(daAdapter.getDataClass()))
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                             "mean values are non numerical"); 
            if (numItems != daAdapter.getNumValues())
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                             "data arrays are not of the same length");

             index = this.upperIndexAttribute.getValue().intValue();
            if (index < 0 || index >= numNodeData)
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_INDEX, 
                                             "invalid upper index specified");
            fAdapter.getNodeData(index,daAdapter);
            if (!Common.isDataTypeNumeric(daAdapter.getDataClass()))
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                             "upper values are non numerical"); 
            if (numItems != daAdapter.getNumValues())
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                             "data arrays are not of the same length");

            index = this.topIndexAttribute.getValue().intValue();
            if (index < 0 || index >= numNodeData)
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_INDEX, 
                                             "invalid top index specified");
            fAdapter.getNodeData(index,daAdapter);
            if (!Common.isDataTypeNumeric(daAdapter.getDataClass()))
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                             "top values are non numerical"); 
            if (numItems != daAdapter.getNumValues())
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                             "data arrays are not of the same length");
            
            // Confidence indices must be set together, and setting only one throws. Both lengths
            // are checked once both are set.
            if (this.isUpperConfidenceIndexSet()) {
                index = this.upperConfidenceAttribute.getValue().intValue();
                if (index < 0 || index >= numNodeData)
                    throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_INDEX, 
                                                 "invalid upper confidence index specified");
                fAdapter.getNodeData(index,daAdapter);
                if (!Common.isDataTypeNumeric(daAdapter.getDataClass()))
                    throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                                 "upper confidence values are non numerical"); 

                if (this.isLowerConfidenceIndexSet()) {                       
                    if (numItems != daAdapter.getNumValues())
                        throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                                     "data arrays are not of the same length");

                    index = this.lowerConfidenceAttribute.getValue().intValue();
                    if (index < 0 || index >= numNodeData)
                        throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_INDEX, 
                                                     "invalid lower confidence index specified");
                    fAdapter.getNodeData(index,daAdapter);
                    if (!Common.isDataTypeNumeric(daAdapter.getDataClass()))
                        throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                                     "lower confidence values are non numerical"); 
                    if (numItems != daAdapter.getNumValues())
                        throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                                     "data arrays are not of the same length");
                }
                else
                    throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_INDEX, 
                                                 "lower confidence index must be set if upper confidence index is set");
            }
            else if (this.isLowerConfidenceIndexSet()) {
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_INDEX, 
                                             "upper confidence index must be set if lower confidence index is set");
            }

            if (this.isMedianIndexSet()) {
                index = this.medianAttribute.getValue().intValue();
                if (index < 0 || index >= numNodeData)
                    throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_INDEX, 
                                                   "invalid median index specified");
                fAdapter.getNodeData(index,daAdapter);
                if (!Common.isDataTypeNumeric(daAdapter.getDataClass()))
                    throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                                 "median values are non numerical"); 
                if (numItems != daAdapter.getNumValues())
                    throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                                 "data arrays are not of the same length");
            }

            // The outlier value must be numeric. Outlier lengths are not compared with the series
            // length, since outliers have their own count.
            if (this.outlierSource.isConnected()) {
                IField outlierField = this.outlierSource.getSource().getField();
                if (outlierField != null) {
                    FieldAdapter outlierAdapter = new FieldAdapter(outlierField);
                    int numOutlierData = outlierAdapter.getNumNodeData();
    
                    index = this.outlierValueAttribute.getValue().intValue();
                    if (index < 0 || index >= numOutlierData)
                        throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_INDEX, 
                                                     "invalid outlier value index specified");
                    outlierAdapter.getNodeData(index,daAdapter);
                    if (!Common.isDataTypeNumeric(daAdapter.getDataClass()))
                        throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                                     "outlier values are non numerical"); 

                    index = this.outlierXEntryAttribute.getValue().intValue();
                    if (index < 0 || index >= numOutlierData)
                        throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_INDEX, 
                                                     "invalid outlier X entry index specified");
                    outlierAdapter.getNodeData(index,daAdapter);
                    // Entries must be byte, short or int data. Any other class, including floating
                    // point, throws E_BAD_DATA.
                    if (!(daAdapter.getDataClass() == byte.class || 
                        daAdapter.getDataClass() == short.class || daAdapter.getDataClass() == int.class))
                        throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                                     "outlier X entries are non integer"); 

                    // numDimensions here is the value recorded by the last loadValues, not by this
                    // call.
                    if (this.numDimensions == 2) {
                        index = this.outlierYEntryAttribute.getValue().intValue();
                        if (index < 0 || index >= numOutlierData)
                            throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_INDEX, 
                                                         "invalid outlier Y entry index specified");
                        outlierAdapter.getNodeData(index,daAdapter);
                        if (!(daAdapter.getDataClass() == byte.class || 
                            daAdapter.getDataClass() == short.class || daAdapter.getDataClass() == int.class))
                            throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                                         "outlier Y entries are non integer"); 
                    }
                }
            }

            // Width scale is checked for index range and numeric type only.
            if (this.isWidthIndexSet()) {
                index = this.widthAttribute.getValue().intValue();
                if (index < 0 || index >= numNodeData)
                    throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_INDEX, 
                                                 "invalid width scale index specified");
                fAdapter.getNodeData(index,daAdapter);
                if (!Common.isDataTypeNumeric(daAdapter.getDataClass()))
                    throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                                 "width scale values are non numerical");                   
            }

            // Color is checked for index range only, so any data class reaches setCurrentColor.
            if (this.isColorIndexSet()) {
                index = this.colorAttribute.getValue().intValue();
                if (index < 0 || index >= numNodeData)
                    throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_INDEX, 
                                                 "invalid color index specified");        
            }
        }
        catch (Error e) { 
            // Errors raised while reading the field are rewrapped as E_INVALID_FIELD with the
            // original message.
            throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_INVALID_FIELD, e.getMessage()); 
        }
    }
    
    /**
     * Widens valueRange to include the given extents. Example: range [2, 8] and extents [1, 6]
     * give [1, 8]. Extents that are null or have fewer than two values are ignored.
     */
    private void updateAxisRange(Array extents, boolean isCategory, boolean isValueTop)
    {
        if (extents == null || extents.getNumValues() < 2)
            return;

        ArrayFloat f_extents = new ArrayFloat(extents);

        if (f_extents.getValue(0) < this.valueRange.getValue(0))
            this.valueRange.setValue(0,f_extents.getValue(0));
        if (f_extents.getValue(1) > this.valueRange.getValue(1))
            this.valueRange.setValue(1,f_extents.getValue(1));
    }

    /**
     * Returns the data class of the bottom array, as an Object.
     */
    Object getFieldValue(IField inField)
    {
        FieldAdapter fAdapter = new FieldAdapter(inField);
        DataArrayAdapter daAdapter = new DataArrayAdapter();

        // The category values are ignored, so just return the data class of the value array

        fAdapter.getNodeData(this.bottomIndexAttribute.getValue().intValue(),daAdapter);
        return daAdapter.getDataClass();
    }

    /**
     * Computes the value axis range across every array this series draws. The bottom extents seed
     * the range and the others only widen it.
     */
    ArrayFloat getFieldValues(IField inField)
    {
        FieldAdapter fAdapter = new FieldAdapter(inField);
        DataArrayAdapter daAdapter = new DataArrayAdapter();

        fAdapter.getNodeData(this.bottomIndexAttribute.getValue().intValue(),daAdapter);
        ArrayFloat extents = new ArrayFloat(daAdapter.getExtents());
        // Without two extents the seed is [0, 0], so zero stays inside the final range. Example: a
        // later top extent of [3, 9] gives [0, 9].
        if (extents.getNumValues() != 2) {
            this.valueRange.setValue(0,0);
            this.valueRange.setValue(1,0);
        }
        else {
            this.valueRange.setValue(0,extents.getValue(0));
            this.valueRange.setValue(1,extents.getValue(1));
        }

        fAdapter.getNodeData(this.lowerIndexAttribute.getValue().intValue(),daAdapter);
        this.updateAxisRange(daAdapter.getExtents(),false,false);
    
        fAdapter.getNodeData(this.meanIndexAttribute.getValue().intValue(),daAdapter);
        this.updateAxisRange(daAdapter.getExtents(),false,false);
        
        fAdapter.getNodeData(this.upperIndexAttribute.getValue().intValue(),daAdapter);
        this.updateAxisRange(daAdapter.getExtents(),false,false);

        fAdapter.getNodeData(this.topIndexAttribute.getValue().intValue(),daAdapter);
        this.updateAxisRange(daAdapter.getExtents(),false,true);

        // Optional arrays contribute only when their index is set locally.
        if (this.isUpperConfidenceIndexSet()) {
            fAdapter.getNodeData(this.upperConfidenceAttribute.getValue().intValue(),daAdapter);
            this.updateAxisRange(daAdapter.getExtents(),false,false);
        }

        if (this.isLowerConfidenceIndexSet()) {
            fAdapter.getNodeData(this.lowerConfidenceAttribute.getValue().intValue(),daAdapter);
            this.updateAxisRange(daAdapter.getExtents(),false,false);
        }

        if (this.isMedianIndexSet()) {
            fAdapter.getNodeData(this.medianAttribute.getValue().intValue(),daAdapter);
            this.updateAxisRange(daAdapter.getExtents(),false,false);
        }

        // Outlier values widen the range so outlier glyphs fit on the axis.
        if (this.outlierSource.isConnected()) {
            IField outlierField = this.outlierSource.getSource().getField();
            if (outlierField != null) {
                FieldAdapter outlierAdapter = new FieldAdapter(outlierField);
                outlierAdapter.getNodeData(this.outlierValueAttribute.getValue().intValue(),daAdapter);
                this.updateAxisRange(daAdapter.getExtents(),false,false);
            }
        }

        // The returned array is this series' own valueRange, which the next call overwrites.
        return this.valueRange;
    }

    /**
     * Reloads the dirty arrays, or all of them when fullLoad is true, maps them to axis
     * coordinates when a map is given, and returns false if any present item breaks the expected
     * ordering.
     */
    boolean loadValues(boolean fullLoad, IField inField, IAxisMap valueAxisMap)
    {
        FieldAdapter fAdapter = new FieldAdapter(inField);
        MeshAdapter mAdapter = new MeshAdapter();
        fAdapter.getMesh(mAdapter);
        DataArrayAdapter caAdapter = new DataArrayAdapter();
        mAdapter.getCoordinates(caAdapter);
        Dimensions dims = caAdapter.getDimensions();

        // The item grid shape comes from the mesh coordinates. dimension1Size keeps its earlier
        // value for one-dimensional data.
        this.numDimensions = dims.getNumDimensions();
        this.dimension0Size = dims.getDimension(0);
        if (this.numDimensions > 1)
            this.dimension1Size = dims.getDimension(1);

        DataArrayAdapter daAdapter = new DataArrayAdapter();

        // Each box array follows one pattern: read the node data, then map values and mask through
        // the axis map or copy them raw. Any Error becomes E_BAD_DATA naming the array.
        if (fullLoad || this.bottomDirty) {

            fAdapter.getNodeData(this.bottomIndexAttribute.getValue().intValue(),daAdapter);

            try {
                if (valueAxisMap != null) {
                    // The mapped null mask replaces the source mask, so values the axis map cannot
                    // place count as missing.
                    IAxisMap.ArrayResult result = valueAxisMap.mapValuesToCoordinates(daAdapter.getValues(),
                                                                                     daAdapter.getNullMask());
                    this.bottomValues = new ArrayFloat(result.getResultArray());
                    this.bottomNullMask = result.getNullMask();
                }
                else {
                    this.bottomValues = new ArrayFloat(daAdapter.getValues());
                    this.bottomNullMask = daAdapter.getNullMask();
                }
            }
            catch (Error e) { 
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                             "failed to access or map bottom values"); 
            }
        }

        if (fullLoad || this.lowerDirty) {

            fAdapter.getNodeData(this.lowerIndexAttribute.getValue().intValue(),daAdapter);

            try {
                if (valueAxisMap != null) {
                    IAxisMap.ArrayResult result = valueAxisMap.mapValuesToCoordinates(daAdapter.getValues(), 
                                                                                       daAdapter.getNullMask());
                    this.lowerValues = new ArrayFloat(result.getResultArray());
                    this.lowerNullMask = result.getNullMask();                                                                   
                }
                else {
                    this.lowerValues = new ArrayFloat(daAdapter.getValues());
                    this.lowerNullMask = daAdapter.getNullMask();
                }                                           
            }
            catch (Error e) { 
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                             "failed to access or map lower values"); 
            }
        }

        if (fullLoad || this.meanDirty) {

            fAdapter.getNodeData(this.meanIndexAttribute.getValue().intValue(),daAdapter);

            try {
                if (valueAxisMap != null) {
                    IAxisMap.ArrayResult result = valueAxisMap.mapValuesToCoordinates(daAdapter.getValues(), 
                                                                                       daAdapter.getNullMask());
                    this.meanValues = new ArrayFloat(result.getResultArray());
                    this.meanNullMask = result.getNullMask();                                                                   
                }
                else {
                    this.meanValues = new ArrayFloat(daAdapter.getValues());
                    this.meanNullMask = daAdapter.getNullMask();
                }                                           
            }
            catch (Error e) { 
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                             "failed to access or map mean values"); 
            }
        }

        if (fullLoad || this.upperDirty) {                
        
            fAdapter.getNodeData(this.upperIndexAttribute.getValue().intValue(),daAdapter);
 
            try {
                if (valueAxisMap != null) {
                    IAxisMap.ArrayResult result = valueAxisMap.mapValuesToCoordinates(daAdapter.getValues(), 
                                                                                       daAdapter.getNullMask());
                    this.upperValues = new ArrayFloat(result.getResultArray());
                    this.upperNullMask = result.getNullMask();                                                                   
                }
                else {
                    this.upperValues = new ArrayFloat(daAdapter.getValues());
                    this.upperNullMask = daAdapter.getNullMask();
                }   
            }                  
            catch (Error e) { 
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                             "failed to access or map upper values"); 
            }
        }

        if (fullLoad || this.topDirty) {

            fAdapter.getNodeData(this.topIndexAttribute.getValue().intValue(),daAdapter);

            try {
                if (valueAxisMap != null) {
                    IAxisMap.ArrayResult result = valueAxisMap.mapValuesToCoordinates(daAdapter.getValues(), 
                                                                                      daAdapter.getNullMask());
                    this.topValues = new ArrayFloat(result.getResultArray());
                    this.topNullMask = result.getNullMask();                                                                   
                }
                else {
                    this.topValues = new ArrayFloat(daAdapter.getValues());
                    this.topNullMask = daAdapter.getNullMask();
                }
            }                  
            catch (Error e) { 
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                             "failed to access or map top values"); 
            }
        }

        // When the index is unset, the array and mask are nulled, which later disables the notch
        // and band paths.
        if (fullLoad || this.upperConfidenceDirty) {

            if (this.isUpperConfidenceIndexSet()) {

                fAdapter.getNodeData(this.upperConfidenceAttribute.getValue().intValue(),daAdapter);

                try {
                    if (valueAxisMap != null) {
                        IAxisMap.ArrayResult result = valueAxisMap.mapValuesToCoordinates(daAdapter.getValues(), 
                                                                                          daAdapter.getNullMask());
                        this.upperConfidenceValues = new ArrayFloat(result.getResultArray());
                        this.upperConfidenceNullMask = result.getNullMask();                                                                   
                    }
                    else {
                        this.upperConfidenceValues = new ArrayFloat(daAdapter.getValues());
                        this.upperConfidenceNullMask = daAdapter.getNullMask();
                    }     
                }                    
                catch (Error e) { 
                    throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                                 "failed to access or map upper confidence values"); 
                }
            }
            else {
                this.upperConfidenceValues = null;
                this.upperConfidenceNullMask = null;
            }
        }

         if (fullLoad || this.lowerConfidenceDirty) {

            if (this.isLowerConfidenceIndexSet()) {

                fAdapter.getNodeData(this.lowerConfidenceAttribute.getValue().intValue(),daAdapter);

                try {
                    if (valueAxisMap != null) {
                        IAxisMap.ArrayResult result = valueAxisMap.mapValuesToCoordinates(daAdapter.getValues(), 
                                                                                          daAdapter.getNullMask());
                        this.lowerConfidenceValues = new ArrayFloat(result.getResultArray());
                        this.lowerConfidenceNullMask = result.getNullMask();                                                                   
                    }
                    else {
                        this.lowerConfidenceValues = new ArrayFloat(daAdapter.getValues());
                        this.lowerConfidenceNullMask = daAdapter.getNullMask();
                    }     
                }                    
                catch (Error e) { 
                    throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                                 "failed to access or map lower confidence values"); 
                }
            }
            else {
                this.lowerConfidenceValues = null;
                this.lowerConfidenceNullMask = null;
            }
        }

        if (fullLoad || this.medianDirty) {

            if (this.isMedianIndexSet()) {

                fAdapter.getNodeData(this.medianAttribute.getValue().intValue(),daAdapter);

                try {
                    if (valueAxisMap != null) {
                        IAxisMap.ArrayResult result = valueAxisMap.mapValuesToCoordinates(daAdapter.getValues(), 
                                                                                          daAdapter.getNullMask());
                        this.medianValues = new ArrayFloat(result.getResultArray());
                        this.medianNullMask = result.getNullMask();                                                                   
                    }
                    else {
                        this.medianValues = new ArrayFloat(daAdapter.getValues());
                        this.medianNullMask = daAdapter.getNullMask();
                    }     
                }                    
                catch (Error e) { 
                    throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                                 "failed to access or map median values"); 
                }
            }
            else {
                this.medianValues = null;
                this.medianNullMask = null;
            }
        }

        // Width values are multipliers, not positions, so they are copied without axis mapping.
        if (fullLoad || this.widthDirty) {

            if (this.isWidthIndexSet()) {   

                fAdapter.getNodeData(this.widthAttribute.getValue().intValue(),daAdapter);

                try {
                    this.widthScaleValues = new ArrayDouble(daAdapter.getValues());
                    this.widthNullMask = daAdapter.getNullMask();
                }
                catch (Error e) {        
                    throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                                 "failed to access width values");
                }
            }
            else {
                this.widthScaleValues = null;
                this.widthNullMask = null;
            }
        }

        // Colors are stored raw and unmapped. No Error handling wraps this read.
        if (fullLoad || this.colorDirty) {

            if (this.isColorIndexSet()) {   

                fAdapter.getNodeData(this.colorAttribute.getValue().intValue(),daAdapter);
                
                this.colorValues = daAdapter.getValues();
                this.colorNullMask = daAdapter.getNullMask();
            }
            else {
                this.colorValues = null;
                this.colorNullMask = null;
            }
        }

        // Outliers are re-read on every call, regardless of fullLoad or the dirty flags.
        if (this.outlierSource.isConnected()) {
            IField outlierField = this.outlierSource.getSource().getField();
            if (outlierField != null) {
                FieldAdapter outlierAdapter = new FieldAdapter(outlierField);
                outlierAdapter.getNodeData(this.outlierValueAttribute.getValue().intValue(),daAdapter);

                try {
                    if (valueAxisMap != null) {
                        IAxisMap.ArrayResult result = valueAxisMap.mapValuesToCoordinates(daAdapter.getValues(), 
                                                                                          daAdapter.getNullMask());
                        this.outlierValues = new ArrayFloat(result.getResultArray());
                        this.outlierNullMask = result.getNullMask();                                                                   
                    }
                    else {
                        this.outlierValues = new ArrayFloat(daAdapter.getValues());
                        this.outlierNullMask = daAdapter.getNullMask();
                    }     
                }                    
                catch (Error e) { 
                    throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_DATA, 
                                                 "failed to access or map outlier values"); 
                }

                // X entries are converted to ints. The same daAdapter is reused, so the outlier
                // values are already copied above.
                outlierAdapter.getNodeData(this.outlierXEntryAttribute.getValue().intValue(),daAdapter);
                this.outlierXEntries = new ArrayInt(daAdapter.getValues());
                this.outlierXNullMask = daAdapter.getNullMask();

                if (this.numDimensions == 2) {
                    outlierAdapter.getNodeData(this.outlierYEntryAttribute.getValue().intValue(),daAdapter);
                    this.outlierYEntries = new ArrayInt(daAdapter.getValues());
                    this.outlierYNullMask = daAdapter.getNullMask();
                }
                else {
                    this.outlierYEntries = null;
                    this.outlierYNullMask = null;
                }

                // May throw after the outlier arrays are assigned, leaving them loaded but
                // unvalidated for later calls.
                this.validateOutlierIndices();
            }
            else {
                this.outlierValues = null;
                this.outlierNullMask = null;
                this.outlierXEntries = null;
                this.outlierXNullMask = null;
                this.outlierYEntries = null;
                this.outlierYNullMask = null;
            }
        }
        else {
            this.outlierValues = null;
            this.outlierNullMask = null;
            this.outlierXEntries = null;
            this.outlierXNullMask = null;
            this.outlierYEntries = null;
            this.outlierYNullMask = null;
        }

        // Outlier, color and confidence masks are left out. isMissingValue ignores them and their
        // users check them directly.
        this.hasNullMask = (this.bottomNullMask != null || this.lowerNullMask != null 
                            || this.meanNullMask != null 
                            || this.upperNullMask != null || this.topNullMask != null
                            || this.upperConfidenceNullMask != null || this.lowerConfidenceNullMask != null
                            || this.medianNullMask != null || this.widthNullMask != null);

        // Flags are cleared before the ordering check, so a false result still leaves all arrays
        // loaded and nothing dirty.
        this.bottomDirty = false;
        this.lowerDirty = false;
        this.meanDirty = false;
        this.upperDirty = false;
        this.topDirty = false;
        this.upperConfidenceDirty = false;
        this.lowerConfidenceDirty = false;
        this.medianDirty = false;
        this.widthDirty = false;
        this.colorDirty = false;

        // Item count is the product of the dimensions. Example: a 4 by 3 grid gives 12 items.
        int numValues = dims.calculateProduct();

        for (int ii = 0; ii < numValues; ii++) {
            if (this.isMissingValue(ii))
                continue;

            float mean = this.meanValues.getValue(ii);
            float upper = this.upperValues.getValue(ii);
            float lower = this.lowerValues.getValue(ii);

            float bottom = this.bottomValues.getValue(ii);
            float top = this.topValues.getValue(ii);
            // Requires bottom <= lower <= upper <= top in mapped coordinates. Example: lower 8
            // with upper 7 returns false. The mean is not checked against the box here.
            if (top < upper || upper < lower || lower < bottom) {
                return false;
            }
            else if (this.upperConfidenceValues != null && this.lowerConfidenceValues != null 
                && (this.upperConfidenceNullMask == null || !this.upperConfidenceNullMask.getNull(ii))
                && (this.lowerConfidenceNullMask == null || !this.lowerConfidenceNullMask.getNull(ii))) {      
                float upperCI = this.upperConfidenceValues.getValue(ii);
                float lowerCI = this.lowerConfidenceValues.getValue(ii);
                // When both confidence values are present for the item, they must bracket the
                // mean, or the load fails.
                if (lowerCI > mean || upperCI < mean)
                    return false;
            }   
        }

        return true;
    }

    /**
     * Returns the picked outlier entry index, the object id used in generateOutliersAt. Only the
     * outliers node is accepted.
     */
    int pickOutlier(ISceneNode node, int x, int y)
    {
        if (node == null)
            throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_INVALID_SELECTION, 
                                         "null scene node specified"); 
        try {
            if (node == this.outliers)
                return this.outliersPickMap.getPickedIndex(x,y);
            else
				throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_INVALID_SELECTION, "invalid scene node specified");                  
        }
        catch (Error e) { 
            // Errors raised by the pick map are reported as E_BAD_INDEX.
            throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_INDEX, 
                                         "invalid cellset or cell index specified"); 
        }
    }

    /**
     * Returns the item index under the given screen position for any part of this series.
     */
    int findItemIndex(ISceneNode node, int x, int y)
    {
        if (node == null)
            throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_INVALID_SELECTION, 
                "null scene node specified"); 

        try {
            
            if (node == this.bars) 
                return this.barsPickMap.getPickedIndex(x,y);
            else if (node == this.ends) 
                return this.endsPickMap.getPickedIndex(x,y);
            else if (node == this.whiskers) 
                return this.whiskersPickMap.getPickedIndex(x,y);
            else if (node == this.mean)
                return this.meanPickMap.getPickedIndex(x,y);
            else if (node == this.borders) 
                return this.bordersPickMap.getPickedIndex(x,y);
            else if (node == this.outliers)  {
                // Outlier picks return entry indices and are converted back to items. Example:
                // entry 2 with X 3, Y 1 and dimension0Size 5 gives item 8.
                int index = this.outliersPickMap.getPickedIndex(x,y);
    
                int numOutliers;
                if (this.outlierValues == null)
                    numOutliers = 0;
                else
                    numOutliers = this.outlierValues.getNumValues();
    
                // The entry index must fall within the current outlier count. Zero outliers means
                // every pick throws.
                if (index < 0 || index >= numOutliers)
                    throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_OUTLIER_ENTRY, 
                                                 "out of range index in outliers entry index array"); 
                int itemIndex = this.outlierXEntries.getValue(index);
                if (this.numDimensions == 2)
                    itemIndex += this.dimension0Size*this.outlierYEntries.getValue(index);
    
                return itemIndex;
            }
            else if (node == this.confidenceRegions)
                return this.confidenceRegionsPickMap.getPickedIndex(x,y);
            else if (node == this.median)
                return this.medianPickMap.getPickedIndex(x,y);
            else if (node == this.confidenceLevels)
                return this.confidenceLevelsPickMap.getPickedIndex(x,y);
            else
                throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_INVALID_SELECTION, "invalid scene node specified");   
        }
        catch (Error e) { 
            throw new ComponentException(this.chart,ExceptionTypeEnum.COMPONENT, WhiskerChart.E_BAD_INDEX, 
                                         "invalid cellset or cell index specified"); 
        }
    }

    /**
     * Selects everything drawn for one item. Item-indexed pick maps select directly, while
     * outliers must be searched by entry.
     */
    void updateSelection(int itemIndex, ISelectionList selectList)
    {
        if (this.endsPickMap != null)
            this.endsPickMap.selectObject(itemIndex,this.ends,selectList);
        if (this.whiskersPickMap != null)
            this.whiskersPickMap.selectObject(itemIndex,this.whiskers,selectList);
        if (this.meanPickMap != null)
            this.meanPickMap.selectObject(itemIndex,this.mean,selectList);
        if (this.barsPickMap != null)
            this.barsPickMap.selectObject(itemIndex,this.bars,selectList);
        if (this.bordersPickMap != null)
            this.bordersPickMap.selectObject(itemIndex,this.borders,selectList);
        if (this.confidenceRegionsPickMap != null)
            this.confidenceRegionsPickMap.selectObject(itemIndex,this.confidenceRegions,selectList);
        if (this.confidenceLevelsPickMap != null)
            this.confidenceLevelsPickMap.selectObject(itemIndex,this.confidenceLevels,selectList);
        if (this.outliersPickMap != null) {
            int numItems;
            if (this.outlierValues == null)
                numItems = 0;
            else
                numItems = this.outlierValues.getNumValues();

            // Selects each outlier whose entries map to this item. Example: one-dimensional X
            // entries [4, 2, 4] and item 4 select entries 0 and 2.
            for (int ii = 0; ii < numItems; ii++) {

                if (this.outlierNullMask != null)
                    if (this.outlierNullMask.getNull(ii))
                        continue;
                if (this.outlierXNullMask != null)
                    if (this.outlierXNullMask.getNull(ii))
                        continue;
				int xIndex = this.outlierXEntries.getValue(ii);
                if (this.numDimensions == 2) {
                    if (this.outlierYNullMask != null)
                        if (this.outlierYNullMask.getNull(ii))
                            continue;
				    xIndex += this.dimension0Size*this.outlierYEntries.getValue(ii);
                }

                if (itemIndex == xIndex)
                    this.outliersPickMap.selectObject(ii,this.outliers,selectList);
            }
        }        
        if (this.medianPickMap != null)
            this.medianPickMap.selectObject(itemIndex,this.median,selectList);
    } 

    /**
     * Resets the specified property of the series to its initial value.
     *
     * @param property the property to reset
     */
    public synchronized void resetProperty(WhiskerSeriesPropertyEnum property) {
        // Resets one property or all of them. Redraws and axis invalidation happen only when an
        // affected value had been set by the user.
        if (!(property instanceof WhiskerSeriesPropertyEnum))
            throw new IllegalArgumentException("Invalid reset property enumerator specified as argument");

        int firstType,lastType,ordinal;

        // ALL covers every value from BOTTOM_INDEX through TEXT inclusive.
        if (property != WhiskerSeriesPropertyEnum.ALL)
            firstType = lastType = property.getValue();
        else {
            firstType = WhiskerSeriesPropertyEnum.BOTTOM_INDEX.getValue();
            lastType = WhiskerSeriesPropertyEnum.TEXT.getValue();
        }

        int startIndex = WhiskerSeriesPropertyEnum.BOTTOM_INDEX.getValue();
        boolean needUpdate = false,needAxisMapUpdate = false;

        // Indexed by ordinal minus the value of BOTTOM_INDEX, so this array's order must match the
        // enum's value order. Null slots fall through to the TEXT and OUTLIER_FIELD branches
        // below.
        IAttribute[] attributes = new IAttribute[] { this.bottomIndexAttribute, this.lowerIndexAttribute, 
            this.meanIndexAttribute, this.upperIndexAttribute, this.topIndexAttribute, 
            this.upperConfidenceAttribute, this.lowerConfidenceAttribute, this.medianAttribute, null,
            this.outlierValueAttribute,this.outlierXEntryAttribute,this.outlierYEntryAttribute,
            this.colorAttribute,this.widthAttribute,null};

        // Parallel to the attribute array. An entry is true where resetting that property must
        // invalidate the value axis maps.
        boolean[] affectsAxisMaps = new boolean[] { true, true, true, true, true, false, false, 
             false,  false, true, false, false, false, false, false};

        for (ordinal = firstType; ordinal <= lastType; ordinal++) {         
            if (attributes[ordinal - startIndex] != null) {
                // Only a user-set attribute makes a reset visible. An unset one is reset anyway,
                // but sets no dirty flag and requests no update.
                needUpdate = (needUpdate || attributes[ordinal - startIndex].getLocalSourceMode() 
                    == AttributeSourceModeEnum.SET_BY_USER); 
                if (attributes[ordinal - startIndex].getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
                    needAxisMapUpdate = needAxisMapUpdate || affectsAxisMaps[ordinal - startIndex];
                    if (ordinal == WhiskerSeriesPropertyEnum.BOTTOM_INDEX.getValue())
                        this.bottomDirty = true;
                    else if (ordinal == WhiskerSeriesPropertyEnum.LOWER_INDEX.getValue())
                        this.lowerDirty = true;
                    else if (ordinal == WhiskerSeriesPropertyEnum.MEAN_INDEX.getValue())
                        this.meanDirty = true;
                    else if (ordinal == WhiskerSeriesPropertyEnum.UPPER_INDEX.getValue())
                        this.upperDirty = true;
                    else if (ordinal == WhiskerSeriesPropertyEnum.TOP_INDEX.getValue())
                        this.topDirty = true;
                    else if (ordinal == WhiskerSeriesPropertyEnum.UPPER_CONFIDENCE_INDEX.getValue())
                        this.upperConfidenceDirty = true;
                    else if (ordinal == WhiskerSeriesPropertyEnum.LOWER_CONFIDENCE_INDEX.getValue())
                        this.lowerConfidenceDirty = true;
                    else if (ordinal == WhiskerSeriesPropertyEnum.MEDIAN_INDEX.getValue())
                        this.medianDirty = true;
                    else if (ordinal == WhiskerSeriesPropertyEnum.COLOR_INDEX.getValue())
                        this.colorDirty = true;
                    else if (ordinal == WhiskerSeriesPropertyEnum.WIDTH_INDEX.getValue())
                        this.widthDirty = true;
                }
                // Reset runs whether or not the attribute was user-set, returning it to its
                // default or unset state.
                attributes[ordinal - startIndex].resetValue();
            }
            else if (ordinal == WhiskerSeriesPropertyEnum.TEXT.getValue()) {
                // Text follows the same rule: an update only if the text had been set by the user.
                needUpdate = (needUpdate || this.getTextAttribute().getLocalSourceMode() 
                    == AttributeSourceModeEnum.SET_BY_USER);  
                if (this.getTextAttribute().getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER) {
                    needAxisMapUpdate = needAxisMapUpdate || affectsAxisMaps[ordinal - startIndex];
                }                
                this.getTextAttribute().resetValue();
            }
            else if (ordinal == WhiskerSeriesPropertyEnum.OUTLIER_FIELD.getValue()) {
                // Resetting the outlier field always requests an update and disconnects the
                // source.
                needUpdate = true;
                needAxisMapUpdate = needAxisMapUpdate || affectsAxisMaps[ordinal - startIndex];
                this.outlierSource.setSource(null);
            }
        }
  
        // Axis maps are invalidated at most once, after every requested property has been reset.
        if (needAxisMapUpdate)
            this.chart.setValidValueAxisMaps(false);
        if (needUpdate)
            this.chart.sendUpdateNeeded();
    }     
}
