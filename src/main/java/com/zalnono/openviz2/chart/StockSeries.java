package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.attribute.AttributeBehaviorModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeColor;
import com.zalnono.openviz2.fw.attribute.AttributeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeNumber;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.attribute.AttributeString;
import com.zalnono.openviz2.fw.attribute.IAttribute;
import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.ISceneNode;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.field.FieldAdapter;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.IDataArrayCollection;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.util.GeometryBuilder;
import com.zalnono.openviz2.fw.util.ImageMapAreaParser;
import com.zalnono.openviz2.fw.util.ShapeBuilder;
import com.zalnono.openviz2.viewer.GeometrySceneNode;
import com.zalnono.openviz2.viewer.ISelectionList;
import com.zalnono.openviz2.viewer.SelectionList;

import java.awt.Color;

/**
 *  <b>StockSeries</b> is traditionally used to plot the highs, lows, opens, 
 *  and closes typical of market-based data. StockSeries can be displayed in 
 *  several configurations including high/low bars, high/low bars with side 
 *  ticks indicating the closing value, high/low bars with side ticks 
 *  indicating the opening and closing values, and candlestick bars.
 *******************************************************************************
 */

public class StockSeries extends ChartSeriesBase {
    
    //-----------------------------------------------------------------------
    //     Variables available to member functions of <b>StockSeries</b>.
    //-----------------------------------------------------------------------

    // define non-static variables

    /** 
     *  parent stock chart 
     */
    private StockChart chart;

    /** 
     *  color attributes 
     */
    private AttributeColor splitRiserColor;
    private AttributeColor openTickColor;
    private AttributeColor closeTickColor;
    private AttributeColor candleColor;
    private AttributeColor risingBarColor;
    private AttributeColor fallingBarColor;

    /** 
     *  array index attributes 
     */
    private AttributeEnum seriesTypeAttribute;
    private AttributeNumber lowPriceIndexAttribute;
    private AttributeNumber highPriceIndexAttribute;
    private AttributeNumber openPriceIndexAttribute;
    private AttributeNumber closePriceIndexAttribute;
    private AttributeNumber barColorIndexAttribute;
    private AttributeNumber splitRiserColorIndexAttribute;

    /** 
     *  image map attributes 
     */
    private AttributeString imageMapTemplateAttribute;
    private AttributeString imageMapNullStringAttribute;

    /** 
     *  image map parser 
     */
    ImageMapAreaParser imageMapParser;

    /** 
     *  data collection and data index, kept for generating image map strings
     */
    int dataIndex;
    /**
     * Set by configureImageMaps. Null until then.
     */
    IDataArrayCollection dataArrays;

    /** 
     *  Other geometry nodes (manufactured primitives) 
     */
    private MarkerObject bars;
    private MarkerObject splitRisers;
    private MarkerObject closeTicks;
    private MarkerObject openTicks;
    private MarkerObject risingBars;
    private MarkerObject fallingBars;
    private MarkerObject candles;
    private MarkerObject borders;

    /** 
     *  ShapeBuilders for each type of primitive 
     */
    private ShapeBuilder barBuilder;
    private ShapeBuilder splitRiserBuilder;
    private ShapeBuilder closeTickBuilder;
    private ShapeBuilder openTickBuilder;
    private ShapeBuilder risingBarBuilder;
    private ShapeBuilder fallingBarBuilder;
    private ShapeBuilder candleBuilder;
    private ShapeBuilder borderBuilder;

    /** 
     *  PickMaps for each type of primitive 
     */
    private GeometryBuilder.PickMap barPickMap;
    private GeometryBuilder.PickMap splitRiserPickMap;
    private GeometryBuilder.PickMap closeTickPickMap;
    private GeometryBuilder.PickMap openTickPickMap;
    private GeometryBuilder.PickMap risingBarPickMap;
    private GeometryBuilder.PickMap fallingBarPickMap;
    private GeometryBuilder.PickMap candlePickMap;
    private GeometryBuilder.PickMap borderPickMap;

    /** 
     *  mapped coordinate values (through axis maps) 
     */
    private ArrayDouble lowValues;
    /**
     * These hold coordinates after mapFieldValues, or raw values when no axis map was given.
     */
    private ArrayDouble highValues;
    private ArrayDouble openValues;
    private ArrayDouble closeValues;
    private NullMask lowNullMask;
    private NullMask highNullMask;
    private NullMask openNullMask;
    private NullMask closeNullMask;

    /** 
     *  property specific data values (color arrays, etc) 
     */
    private Array barColorValues;
    private NullMask barColorNullMask;
    private Array splitRiserColorValues;
    private NullMask splitRiserColorNullMask;

    /** 
     *  mapped coordinate range (through axis maps) 
     */
    private ArrayDouble range;

    /** 
     *  values of the current sample (private convenience vars) 
     */
    private double lowValue;
    /**
     * These hold the sample last loaded by loadSample and are valid only after it returned true.
     */
    private double highValue;
    private double openValue;
    private double closeValue;

    /** 
     *  maintains state during sample generation 
     */
    private int sampleIndex;

    /** 
     *  percentage value mode support 
     */
    private double percentBase;
    /**
     * True only while the value axis uses the percentage scale. Set by computeRange.
     */
    private boolean percentMode;

    //-----------------------------------------------------------------------
    //     Other internal functions and classes
    //-----------------------------------------------------------------------

    // inner classes to help manage scene graph fragments


    /**
     *  <code>private class MarkerObject extends GeometrySceneNode</code>
     */
    private class MarkerObject 
            extends GeometrySceneNode {
    
        /**
         * Each part node carries its own template and null-string attributes, so one part can
         * carry image map areas different from the series'.
         */
        private AttributeString templateAttribute;
        private AttributeString nullStringAttribute;
        private ImageMapAreaParser parser;
        /**
         * May be null. The marker's parser then gets no currency format.
         */
        private StockChart chart = null;
        public MarkerObject(StockChart chart) {
            super(null);
            this.chart = chart;
            templateAttribute = new AttributeString("imageMapTemplate");
            getAttributeList().addAttribute(templateAttribute);
            nullStringAttribute = new AttributeString("imageMapNullString");
            getAttributeList().addAttribute(nullStringAttribute);
            parser = null;
        }
        public void setTemplate() {
            // Only a template set locally on this node builds a parser. Otherwise the parser is
            // dropped and hasTemplate() becomes false.
            if (templateAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) {
                parser = new ImageMapAreaParser(templateAttribute.getValue());
                if (chart != null) parser.setCurrencyFormat(chart._getCurrencyFormat());
                // A null string that is not set locally leaves the parser's own default in place.
                if (nullStringAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) parser.setNullString(nullStringAttribute.getValue());
            } else {
                parser = null;
            }
        }
        public void loadKeywords(String[] text, int[] data) {
            // Ignored while the marker has no template.
            if (parser != null) parser.loadKeywords(text,data);
        }
        public void loadKeyword(String text, int data) {
            if (parser != null) parser.loadKeyword(text,data);
        }
        public String getImageMapString(int dataIndex, int sampleIndex, IDataArrayCollection arrays) {
            // Callers must check hasTemplate() first. Without a parser this call throws a
            // NullPointerException.
            return parser.getString(dataIndex, sampleIndex, arrays);
        }
        public boolean hasTemplate() {
            return (parser != null);
        }
    }


    private static final String copyrightNotice =
            "Copyright 1997-2000 Example Corp";

    

    //-----------------------------------------------------------------------
    //     Public Methods.  Remember to synchronize your methods.
    //-----------------------------------------------------------------------

    /**
     *  Creates a new instance of a <code>StockSeries</code> object.
     */
    public StockSeries(StockChart chart, StockSeriesTypeEnum seriesType) {
        // initialize variables
        this.chart = chart;

        // add member attributes to attribute list
        AttributeList attributeList = getAttributeList();

        // create value attributes
        seriesTypeAttribute = new AttributeEnum("seriesType", seriesType);
        attributeList.addAttribute(seriesTypeAttribute);

        // create lowPriceIndex attribute
        lowPriceIndexAttribute = new AttributeNumber("lowPriceIndex", new Integer(0));
        // The price indices start at 0. The color indices below have no default value.
        attributeList.addAttribute(lowPriceIndexAttribute);

        // create highPriceIndex attribute
        highPriceIndexAttribute = new AttributeNumber("highPriceIndex", new Integer(0));
        attributeList.addAttribute(highPriceIndexAttribute);

        // create openPriceIndex attribute
        openPriceIndexAttribute = new AttributeNumber("openPriceIndex", new Integer(0));
        attributeList.addAttribute(openPriceIndexAttribute);

        // create closePriceIndex attribute
        closePriceIndexAttribute = new AttributeNumber("closePriceIndex", new Integer(0));
        attributeList.addAttribute(closePriceIndexAttribute);

        // create barColorIndex attribute
        barColorIndexAttribute = new AttributeNumber("barColorIndex");
        attributeList.addAttribute(barColorIndexAttribute);

        // create splitRiserColorIndex attribute
        splitRiserColorIndexAttribute = new AttributeNumber("splitRiserColorIndex");
        attributeList.addAttribute(splitRiserColorIndexAttribute);

	
        // create the image map template attribute
        imageMapTemplateAttribute = new AttributeString("imageMapTemplate");
        attributeList.addAttribute(imageMapTemplateAttribute);

        // create the image map null string attribute
        imageMapNullStringAttribute = new AttributeString("imageMapNullString");
        attributeList.addAttribute(imageMapNullStringAttribute);
	
        // All six attributes share the name surfaceColor and are INHERITABLE. Each is attached to
        // its own part node below and sets that node's surface color. bars and borders get none
        // and take whatever they inherit.
        splitRiserColor = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
        openTickColor = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
        closeTickColor = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
        candleColor = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
        risingBarColor = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
        fallingBarColor = new AttributeColor("surfaceColor", AttributeBehaviorModeEnum.INHERITABLE);
	
        // clear optimization-related arrays
        clearArrays();

        // create other geometry nodes
        bars = new MarkerObject(this.chart);
        // Each marker gets the chart so its parser can use the chart's currency format.
        splitRisers = new MarkerObject(this.chart);
        closeTicks = new MarkerObject(this.chart);
        openTicks = new MarkerObject(this.chart);
        risingBars = new MarkerObject(this.chart);
        fallingBars = new MarkerObject(this.chart);
        candles = new MarkerObject(this.chart);
        borders = new MarkerObject(this.chart);

        // set the geometry node colors
        float grey = (float)(150./255.);
        // Grey is 150/255, about 0.588, in each channel.
        splitRiserColor.setValue(new java.awt.Color(grey, grey, grey));
        openTickColor.setValue(new java.awt.Color(0.0F, 0.0F, 0.0F));
        closeTickColor.setValue(new java.awt.Color(0.0F, 0.0F, 0.0F));
        candleColor.setValue(new java.awt.Color(0.0F, 0.0F, 0.0F));
        // Rising bodies are blue and falling bodies red. Ticks and wicks are black.
        risingBarColor.setValue(new java.awt.Color(0.0F, 0.0F, 1.0F));
        fallingBarColor.setValue(new java.awt.Color(1.0F, 0.0F, 0.0F));
        splitRisers.getAttributeList().addAttribute(splitRiserColor);
        closeTicks.getAttributeList().addAttribute(closeTickColor);
        openTicks.getAttributeList().addAttribute(openTickColor);
        candles.getAttributeList().addAttribute(candleColor);
        risingBars.getAttributeList().addAttribute(risingBarColor);
        fallingBars.getAttributeList().addAttribute(fallingBarColor);

        // initialize data range array
        range = new ArrayDouble(new Dimensions(2));
        // range holds [min, max] and is refilled by computeRange.
        percentMode = false;

        // no image map parser until image maps are configured
        imageMapParser = null;
    }

    /**
     *  Finalizer method, called by Java garbage collection facility.
     */
    public void finalize() {
        // Detaches the part nodes that buildShapes added as children.
        removeAllChildren();
    }

    /**
     *  Returns the value of the <code>StockSeriesTypeEnum</code> type property for this series.
     *  @return type of stock chart series
     */
    public synchronized StockSeriesTypeEnum getSeriesType() {
        // return property value
        return (StockSeriesTypeEnum)seriesTypeAttribute.getValue();
    }

    /**
     *  Returns the index of the array that was previously set for the low price
     *  values for the samples that make up the stock series, or -1 if it has not been set.
     *  @return index of array containing low price values, or -1 if not set
     */
    public synchronized int getLowPriceIndex() {
        // if lowPriceIndex attribute is set, return it
        if (lowPriceIndexAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return -1;
        else
            return lowPriceIndexAttribute.getValue().intValue();
    }

    /**
     *  Sets the index of the array for the low price values for the samples that make up
     *  the stock series.
     *  @param arrayIndex index of array containing the low price values
     */
    public synchronized void setLowPriceIndex(int arrayIndex) {
        // return if no change
        if (getLowPriceIndex() == arrayIndex)
            return;

        // set lowPriceIndex attribute
        lowPriceIndexAttribute.setValue(new Integer(arrayIndex));

        // set flag indicating that we need to recalculate the axis maps
        chart.setValidValueAxisMaps(false);

        // tell parent chart to redraw
        chart.sendUpdateNeeded();
    }

    /**
     *  Returns the index of the array that was previously set for the high price
     *  values for the samples that make up the stock series, or -1 if it has not been set.
     *  @return index of array containing high price values, or -1 if not set
     */
    public synchronized int getHighPriceIndex() {
        // if highPriceIndex attribute is set, return it
        if (highPriceIndexAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return -1;
        else
            return highPriceIndexAttribute.getValue().intValue();
    }

    /**
     *  Sets the index of the array for the high price values for the samples that make up
     *  the stock series.
     *  @param arrayIndex index of array containing the high price values
     */
    public synchronized void setHighPriceIndex(int arrayIndex) {
        // return if no change
        if (getHighPriceIndex() == arrayIndex)
            return;

        // set highPriceIndex attribute
        highPriceIndexAttribute.setValue(new Integer(arrayIndex));

        // set flag indicating that we need to recalculate the axis maps
        chart.setValidValueAxisMaps(false);

        // tell parent chart to redraw
        chart.sendUpdateNeeded();
    }

    /**
     *  Returns the index of the array that was previously set for the open price
     *  values for the samples that make up the stock series, or -1 if it has not been set.
     *  @return index of array containing open price values, or -1 if not set
     */
    public synchronized int getOpenPriceIndex() {
        // if openPriceIndex attribute is set, return it
        if (openPriceIndexAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return -1;
        else
            return openPriceIndexAttribute.getValue().intValue();
    }

    /**
     *  Sets the index of the array for the open price values for the samples that make up
     *  the stock series.
     *  @param arrayIndex index of array containing the open price values
     */
    public synchronized void setOpenPriceIndex(int arrayIndex) {
        // return if no change
        if (getOpenPriceIndex() == arrayIndex)
            return;

        // set openPriceIndex attribute
        openPriceIndexAttribute.setValue(new Integer(arrayIndex));

        // set flag indicating that we need to recalculate the axis maps
        chart.setValidValueAxisMaps(false);

        // tell parent chart to redraw
        chart.sendUpdateNeeded();
    }

    /**
     *  Returns the index of the array that was previously set for the close price
     *  values for the samples that make up the stock series, or -1 if it has not been set.
     *  @return index of array containing close price values, or -1 if not set
     */
    public synchronized int getClosePriceIndex() {
        // if closePriceIndex attribute is set, return it
        if (closePriceIndexAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return -1;
        else
            return closePriceIndexAttribute.getValue().intValue();
    }

    /**
     *  Sets the index of the array for the close price values for the samples that make up
     *  the stock series.
     *  @param arrayIndex index of array containing the close price values
     */
    public synchronized void setClosePriceIndex(int arrayIndex) {
        // return if no change
        if (getClosePriceIndex() == arrayIndex)
            return;

        // set closePriceIndex attribute
        closePriceIndexAttribute.setValue(new Integer(arrayIndex));

        // set flag indicating that we need to recalculate the axis maps
        chart.setValidValueAxisMaps(false);

        // tell parent chart to redraw
        chart.sendUpdateNeeded();
    }

    /**
     *  Returns the index of the array that was previously set for the bar color values
     *  for the samples that make up the stock series, or -1 if it has not been set.
     *  @return index of array containing bar color values, or -1 if not set
     */
    public synchronized int getBarColorIndex() {
        // if barColorIndex attribute is set, return it
        if (barColorIndexAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return -1;
        else
            return barColorIndexAttribute.getValue().intValue();
    }

    /**
     *  Sets the index of the array for the bar color values for the samples that make up
     *  the stock series.
     *  @param arrayIndex array containing the bar color values
     */
    public synchronized void setBarColorIndex(Integer arrayIndex) {
        // if null, then unset
        if (arrayIndex == null) {
            // return if already unset
            if (!isBarColorSet()) {
                // Null clears the index. Nothing happens when it is already unset.
                return;
            }
            // unset barColorIndex attribute
            else {
                // Clearing a color index only redraws. Unlike a price index, it does not
                // invalidate the value axis maps.
                barColorIndexAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
                chart.sendUpdateNeeded();
                return;
            }
        }

        // return if no change
        if (isBarColorSet() && getBarColorIndex() ==  arrayIndex.intValue())
            return;

        // set barColorIndex attribute
        barColorIndexAttribute.setValue(arrayIndex);

        // tell parent chart to redraw
        chart.sendUpdateNeeded();
    }

    /**
     *  Returns a flag indicating whether or not the bar color array index was set.
     *  @return if array index was set or not
     */
    private boolean isBarColorSet() {
        // Only SET_BY_USER counts here, whereas getBarColorIndex treats every mode other than
        // UNSET as set.
        return (barColorIndexAttribute.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
    }

    /**
     *  Returns the index of the array that was previously set for the split riser color values
     *  for the samples that make up the stock series, or -1 if it has not been set.
     *  @return index of array containing split riser color values, or -1 if not set
     */
    public synchronized int getSplitRiserColorIndex() {
        // if splitRiserColorIndex attribute is set, return it
        if (splitRiserColorIndexAttribute.getSourceMode() == AttributeSourceModeEnum.UNSET)
            return -1;
        else
            return splitRiserColorIndexAttribute.getValue().intValue();
    }

    /**
     *  Sets the index of the array for the split riser color values for the samples that make up
     *  the stock series.
     *  @param arrayIndex array containing the split riser color values
     */
    public synchronized void setSplitRiserColorIndex(Integer arrayIndex) {
        // if null, then unset
        if (arrayIndex == null) {
            // return if already unset
            if (!isSplitRiserColorSet()) {
                return;
            }
            // unset splitRiserColorIndex attribute
            else {
                // Like the bar color, this only redraws and leaves the axis maps valid.
                splitRiserColorIndexAttribute.setSourceMode(AttributeSourceModeEnum.UNSET);
                chart.sendUpdateNeeded();
                return;
            }
        }

        // return if no change
        if (isSplitRiserColorSet() && getSplitRiserColorIndex() ==  arrayIndex.intValue())
            return;

        // set splitRiserColorIndex attribute
        splitRiserColorIndexAttribute.setValue(arrayIndex);

        // tell parent chart to redraw
        chart.sendUpdateNeeded();
    }

    /**
     *  Returns a flag indicating whether or not the split riser color array index was set.
     *  @return if array index was set or not
     */
    private boolean isSplitRiserColorSet() {
        // Only SET_BY_USER counts here, whereas getSplitRiserColorIndex treats every mode other
        // than UNSET as set.
        return (splitRiserColorIndexAttribute.getSourceMode() == AttributeSourceModeEnum.SET_BY_USER);
    }

    /**
     *  Returns the <code>GeometrySceneNode</code> containing the surface geometry
     *  primitives for the bars of the stock series.
     *  @returns geometry node containing bar surface geometry
     */
    public synchronized GeometrySceneNode getBars() {
        return bars;
    }

    /**
     *  Returns the <code>GeometrySceneNode</code> containing the surface geometry
     *  primitives for the split risers of the stock series.
     *  @returns geometry node containing split riser surface geometry
     */
    public synchronized GeometrySceneNode getSplitRisers() {
        return splitRisers;
    }

    /**
     *  Returns the <code>GeometrySceneNode</code> containing the surface geometry
     *  primitives for the close ticks of the stock series.
     *  @returns geometry node containing close tick surface geometry
     */
    public synchronized GeometrySceneNode getCloseTicks() {
        return closeTicks;
    }

    /**
     *  Returns the <code>GeometrySceneNode</code> containing the surface geometry
     *  primitives for the open ticks of the stock series.
     *  @returns geometry node containing open tick surface geometry
     */
    public synchronized GeometrySceneNode getOpenTicks() {
        return openTicks;
    }

    /**
     *  Returns the <code>GeometrySceneNode</code> containing the surface geometry
     *  primitives for the rising bars of the stock series.
     *  @returns geometry node containing rising bar surface geometry
     */
    public synchronized GeometrySceneNode getRisingBars() {
        return risingBars;
    }

    /**
     *  Returns the <code>GeometrySceneNode</code> containing the surface geometry
     *  primitives for the falling bars of the stock series.
     *  @returns geometry node containing falling bar surface geometry
     */
    public synchronized GeometrySceneNode getFallingBars() {
        return fallingBars;
    }

    /**
     *  Returns the <code>GeometrySceneNode</code> containing the surface geometry
     *  primitives for the candles of the stock series.
     *  @returns geometry node containing candle surface geometry
     */
    public synchronized GeometrySceneNode getCandles() {
        return candles;
    }

    /**
     *  Returns the <code>GeometrySceneNode</code> containing the line geometry
     *  primitives for the borders of the stock series.
     *  @returns geometry node containing border line geometry
     */
    public synchronized GeometrySceneNode getBorders() {
        return borders;
    }

    /**
     *  Returns the series name.
     *  @return text displayed to describe the series
     */
    public synchronized String getText() {
        return getTextAttribute().getValue();
    }

    /**
     *  Sets the series name.
     *  @param text text to be displayed to describe the series
     */
    public synchronized void setText(String text) {
        // return if no change
        String name = getText();
        // A null current name skips the equality test, so the text is set and a redraw is
        // requested.
        if (name != null && name.equals(text))
            return;

        // set text attribute
        getTextAttribute().setValue(text);

        // tell parent chart to redraw
        chart.sendUpdateNeeded();
    }

    /**
     *  Resets the specified <code>StockSeries</code> property to its default value.
     *  @param property the property to be reset, or ALL to reset all properties
     */
    public synchronized void resetProperty(StockSeriesPropertyEnum property) {
        // validate input argument
        if (!(property instanceof StockSeriesPropertyEnum))
            throw(new IllegalArgumentException("Invalid reset property enumerator specified as argument"));
        
        // determine range of properties to reset
        int startProperty = (property == StockSeriesPropertyEnum.ALL ? StockSeriesPropertyEnum.LOW_PRICE_INDEX.getValue() :
                             property.getValue());
        // For a single property both ends hold its value, so the loop runs once.
        int endProperty = (property == StockSeriesPropertyEnum.ALL ? StockSeriesPropertyEnum.TEXT.getValue() :
                           property.getValue());

        // loop through attributes and reset individually
        int index;
        // Both arrays below are indexed by the property value minus the value of LOW_PRICE_INDEX.
        // The enum values from LOW_PRICE_INDEX to TEXT must therefore be consecutive and in the
        // order of these entries, and ALL resets that whole span.
        int startIndex = StockSeriesPropertyEnum.LOW_PRICE_INDEX.getValue();
        boolean updateNeeded = false, axisMapsInvalid = false;
        // The last slot is null because the text is held by getTextAttribute() rather than by a
        // field of this class. The else branch handles it.
        IAttribute[] noPropertyBindings = {
            lowPriceIndexAttribute, highPriceIndexAttribute, openPriceIndexAttribute,
            closePriceIndexAttribute, barColorIndexAttribute, splitRiserColorIndexAttribute,
            null
        };
        // Only the four price indices change the data range, so only they invalidate the value
        // axis maps. Resetting a color index or the text just redraws.
        boolean[] affectsAxisMaps = {
            true, true, true,
            true, false, false,
            false
        };
        for (index=startProperty; index <= endProperty; index++) {
            // The flags look at the local source mode before the reset. An attribute the user
            // never set triggers neither a redraw nor axis-map invalidation.
            if (noPropertyBindings[index-startIndex] != null) {
                // update needed flag for parent, axis maps invalid flag
                updateNeeded = (updateNeeded || (noPropertyBindings[index-startIndex].getLocalSourceMode() ==
                                                 AttributeSourceModeEnum.SET_BY_USER));
                axisMapsInvalid = (axisMapsInvalid || (affectsAxisMaps[index-startIndex] &&
                                                       (noPropertyBindings[index-startIndex].getLocalSourceMode() ==
                                                        AttributeSourceModeEnum.SET_BY_USER)));
                // reset value back to default
                noPropertyBindings[index-startIndex].resetValue();
            }
            else {
                // the text attribute is handled separately
                // update needed flag for parent
                if (index == StockSeriesPropertyEnum.TEXT.getValue()) {
                    updateNeeded = (updateNeeded ||
                                    (getTextAttribute().getLocalSourceMode() ==
                                     AttributeSourceModeEnum.SET_BY_USER));
                    // update axis map invalid flag
                    axisMapsInvalid = (axisMapsInvalid || (affectsAxisMaps[index-startIndex] &&
                                                           (getTextAttribute().getLocalSourceMode() ==
                                                            AttributeSourceModeEnum.SET_BY_USER)));
                    // Text has no axis-map effect, so its slot in affectsAxisMaps is false.
                    getTextAttribute().resetValue();
                }

            }
        }

        // if necessary, flag that axis maps are now bogus
        if (axisMapsInvalid) {
            // The chart recomputes its value axis maps on the next update.
            chart.setValidValueAxisMaps(false);
        }

        // if necessary, tell parent chart to redraw
        if (updateNeeded) {
            chart.sendUpdateNeeded();
        }
    }

    //-----------------------------------------------------------------------
    //     Non-public Package Methods.
    //-----------------------------------------------------------------------

    /** 
     *  Sets the line (tick) color for the series.  Has no effect for
     *  <code>StockSeries</code>.
     *  @param lineColor new tick color for this series
     */
    void setLineColor(java.awt.Color lineColor) {
        // does nothing, but does not throw exception either
    }

    /**
     *  Returns the range (min/max low/high values) of all data contained in this series.
     *  @return range of data
     */
    ArrayDouble getRange() {
        // This returns the live array, not a copy. Later computeRange or expandRange calls change
        // what callers hold.
        return range;
    }

    /**
     *  Validates the array indices of the series against the incoming field.
     *  @param field field containing data
     */
    void setField(IField field) {
        // instantiate a field adapter, and query number of node data arrays
        FieldAdapter fieldAdapter = new FieldAdapter(field);
        // Every index must name an existing node data array, from 0 to numNodeDataArrays - 1. An
        // unset index reads as -1 and fails the same test.
        int numNodeDataArrays = fieldAdapter.getNumNodeData();

        // validate presence and suitability of high price index
        if (getHighPriceIndex() < 0 || getHighPriceIndex() >= numNodeDataArrays) {
            throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_INDEX,
                                         "invalid high price index"));
        }
        
        // validate presence and suitability of low price index
        if (getLowPriceIndex() < 0 || getLowPriceIndex() >= numNodeDataArrays) {
            throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_INDEX,
                                         "invalid low price index"));
        }
        
        // get series type
        StockSeriesTypeEnum seriesType = getSeriesType();
        
        // validate presence and suitability of open price index
        if ((seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE ||
             seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE) &&
            (getOpenPriceIndex() < 0 || getOpenPriceIndex() >= numNodeDataArrays)) {
            // An open price is required only by the candle and high/low/open/close types.
            throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_INDEX,
                                         "invalid open price index"));
        }
        
        // validate presence and suitability of close price index
        if ((seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE ||
             seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE ||
             seriesType == StockSeriesTypeEnum.HIGH_LOW_CLOSE) &&
            (getClosePriceIndex() < 0 || getClosePriceIndex() >= numNodeDataArrays)) {
            // A close price is required by every type except HIGH_LOW.
            throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_INDEX,
                                         "invalid close price index"));
        }

        // validate presence and suitability of bar color index
        if (barColorIndexAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET &&
            (getBarColorIndex() < 0 || getBarColorIndex() >= numNodeDataArrays)) {
            // Color indices are checked only when set, since they are optional.
            throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_INDEX,
                                         "invalid bar color index"));
        }
        
        // validate presence and suitability of split riser color index
        if (splitRiserColorIndexAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET &&
            (getSplitRiserColorIndex() < 0 || getSplitRiserColorIndex() >= numNodeDataArrays)) {
            throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_INDEX,
                                         "invalid split riser color index"));
        }
    }
    
    /** 
     *  Examines the given extents for values outside of the existing
     *  data range.  If any extents are found to be outside of the existing
     *  data range they are incorporated into the existing range.
     *  @param extents new range extents to be examined
     *  @param isLow not used
     *  @param isColor not used
     */
    void expandRange(Array extents, boolean isLow, boolean isColor) {
        //get the extents and compare them
        //need at least space for two values
        if (extents.getNumValues() < 2) 
            return;  //extents not defined..nothing to compare 
        // range holds [min, max] and is only widened, never narrowed. A range of [10, 20] with
        // extents [8, 15] becomes [8, 20]. Extents with fewer than two values are ignored.
        ArrayDouble currentExtents = new ArrayDouble(extents);
        if (currentExtents.getValue(0) < range.getValue(0)) 
            range.setValue(0, currentExtents.getValue(0));
        if (currentExtents.getValue(1) > range.getValue(1)) 
            range.setValue(1, currentExtents.getValue(1));
    }

    /**
     *  Clears all field inputs from geometry nodes belonging this series.
     */
    void clearFields() {
        // clear fields on all geometry nodes
        bars.setField(null);
        // Every part is emptied, not only those of the current series type, so a part that is not
        // rebuilt shows no old geometry.
        splitRisers.setField(null);
        closeTicks.setField(null);
        openTicks.setField(null);
        risingBars.setField(null);
        fallingBars.setField(null);
        candles.setField(null);
        borders.setField(null);
    }

    /**
     *  Builds the shape geometry required for drawing the stock series.
     */
    void buildShapes() {
        // clear fields from all the manufactured primitive
        clearFields();

        // get the series type
        StockSeriesTypeEnum seriesType = getSeriesType();

        // if high/low/open/close
        if (seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE) {
            // create open ticks shape builder
            openTickBuilder = new ShapeBuilder();
            // Open ticks exist only for HIGH_LOW_OPEN_CLOSE.
            openTickBuilder.setAxisOrder(chart.getAxisOrder());

            // add open ticks geometry node to graph
            addChild(openTicks);
        }
        
        // if high/low/close or high/low/open/close
        if (seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE ||
            seriesType == StockSeriesTypeEnum.HIGH_LOW_CLOSE) {
            // create close ticks shape builder
            closeTickBuilder = new ShapeBuilder();
            closeTickBuilder.setAxisOrder(chart.getAxisOrder());

            // add close ticks geometry node to graph
            addChild(closeTicks);

            // create split riser shape builder, if necessary
            if (chart.getSplitRiser()) {
                // The split riser builder exists only when the chart enables split risers at build
                // time. generateHighLowClose reads chart.getSplitRiser() again at generation and
                // then needs this builder.
                splitRiserBuilder = new ShapeBuilder();
                splitRiserBuilder.setAxisOrder(chart.getAxisOrder());

                // add split risers geometry node to graph
                addChild(splitRisers);
            }
        }
        
        // if high/low/open/close, high/low/close, or high/low
        if (seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE ||
            seriesType == StockSeriesTypeEnum.HIGH_LOW_CLOSE ||
            seriesType == StockSeriesTypeEnum.HIGH_LOW) {
            // create bars shape builder
            barBuilder = new ShapeBuilder();
            barBuilder.setAxisOrder(chart.getAxisOrder());

            // add bars geometry node to graph
            addChild(bars);
        }
        
        // if open/high/low/close candles
        if (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE) {
            // create candle shape builder
            candleBuilder = new ShapeBuilder();
            // A candle needs three builders: one for the wicks and one each for rising and falling
            // bodies.
            candleBuilder.setAxisOrder(chart.getAxisOrder());

            // add candles geometry node to graph
            addChild(candles);

            // create falling bar shape builder
            fallingBarBuilder = new ShapeBuilder();
            fallingBarBuilder.setAxisOrder(chart.getAxisOrder());

            // add falling bars geometry node to graph
            addChild(fallingBars);

            // create rising bar shape builder
            risingBarBuilder = new ShapeBuilder();
            risingBarBuilder.setAxisOrder(chart.getAxisOrder());

            // add rising bars geometry node to graph
            addChild(risingBars);
        }

        // create border shape builder, if necessary
        if (chart.getShowBorder()) {
            // create border shape builder
            borderBuilder = new ShapeBuilder();
            // The border builder draws outlines only, with no surface, so it can sit over the bars
            // without hiding them.
            borderBuilder.setAxisOrder(chart.getAxisOrder());
            borderBuilder.setCreateBorder(true);
            borderBuilder.setCreateSurface(false);

            // add borders geometry node to graph
            addChild(borders);
        }
    }



    
    //-----------------------------------------------------------------------
    //     Miscellaneous functions for package private image map handling.
    //-----------------------------------------------------------------------
 
    private void loadKeywords2(String[] text, int[] data) {
        // load keywords into all parsers
        if (imageMapParser != null)
            imageMapParser.loadKeywords(text,data);
        // Markers without a template ignore the keywords. Keywords and indices are paired by
        // position, and an unset price index is passed as -1.
        bars.loadKeywords(text,data);
        splitRisers.loadKeywords(text,data);
        closeTicks.loadKeywords(text,data);
        openTicks.loadKeywords(text,data);
        risingBars.loadKeywords(text,data);
        fallingBars.loadKeywords(text,data);
        candles.loadKeywords(text,data);
        borders.loadKeywords(text,data);
    }
 
    /**
     * For both the template and the null string, a value set locally on this series wins over the
     * attribute passed in. When neither is set, the series gets no parser, and only markers with
     * their own template produce image map areas.
     */
    void configureImageMaps(int dataIndex, IDataArrayCollection arrays, AttributeString imageMapTemplateAttribute, AttributeString imageMapNullStringAttribute) {
        // save the data index and data collection for later
        this.dataIndex = dataIndex;
        // These are kept so setImageMapArea can hand the series data index and arrays to a parser
        // for every sample.
        this.dataArrays = arrays;

        // determine the imagemapnullstring we should use
        String nullString = null;
        // Only a null string set locally on this series overrides the argument.
        if (this.imageMapNullStringAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
            nullString = this.imageMapNullStringAttribute.getValue();
        else if (imageMapNullStringAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
            nullString = imageMapNullStringAttribute.getValue();
        
        // determine the imagemaptemplate, series value first
        String template = null;
        if (this.imageMapTemplateAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
            template = this.imageMapTemplateAttribute.getValue();
        else if (imageMapTemplateAttribute.getLocalSourceMode() != AttributeSourceModeEnum.UNSET) 
            template = imageMapTemplateAttribute.getValue();

        // if we have a template
        if (template != null) {
            // make a parser for that (the series)
            imageMapParser = new ImageMapAreaParser(template);
            // The currency format is copied from the chart, so a parser built here formats values
            // the same way as a marker's own parser.
            if (chart != null) 
                imageMapParser.setCurrencyFormat(chart._getCurrencyFormat());
            if (nullString != null)
                imageMapParser.setNullString(nullString);
        } else
            imageMapParser = null;

        // setup the manufactured markers
        bars.setTemplate();
        // Each marker rebuilds or drops its parser from its own template. This must come before
        // the keywords are loaded, because setTemplate replaces the parser and keywords given to
        // the old one would be lost.
        splitRisers.setTemplate();
        closeTicks.setTemplate();
        openTicks.setTemplate();
        risingBars.setTemplate();
        fallingBars.setTemplate();
        candles.setTemplate();
        borders.setTemplate();

        // load keywords
        loadKeywords2(
                new String[]{"High","Low","Open","Close"},
                new int[]{getHighPriceIndex(), getLowPriceIndex(), getOpenPriceIndex(), getClosePriceIndex()});
    }
    

    
    //-----------------------------------------------------------------------
    //     Functions for value extraction, node buildups
    //-----------------------------------------------------------------------
    
    /**
     *  Converts the argument into a percentage when in percentage mode.
     *  @param value the actual value
     *  @return the argument expressed as a percentage
     */
    private double toPercent(double value) {
        // get the base value
        double base = percentBase;

        // map the actual value to a percentage
        return (percentMode ? (((value - base) / base) * 100.) : value);
    }
    
    /**
     *  Returns the data class of the high price data.
     *  @param field field to be sampled
     *  @return data class of field data
     */
    Object getFieldValue(IField field) {
        // get number of data arrays
        FieldAdapter myField = new FieldAdapter(field);

        // get array containing high price values
        DataArrayAdapter highValues = new DataArrayAdapter();
        // Only the high price array decides the data class. The other arrays are not examined.
        myField.getNodeData(getHighPriceIndex(), highValues);

        // return data type
        return highValues.getDataClass();
    }

    /**
     *  Returns the range of the series as an array of float data.
     *  @param field field to be sampled
     *  @return array of minimum and maximum values
     */
    ArrayFloat getFieldValues(IField field) {
        // computeRange overwrites the shared range and percent state as a side effect of this
        // call.
        return new ArrayFloat(this.computeRange(field));
    }

    
    /**
     *  Returns an array of double data which contains the lowest and highest
     *  data values of all data in the series.
     *  @param field the field to be sampled
     *  @return array of minimum and maximum values
     */
    ArrayDouble computeRange(IField field) {
        FieldAdapter fieldAdapter = new FieldAdapter(field);
        
        // get high price values extent
        try {
            DataArrayAdapter myArrayAdapter = new DataArrayAdapter();
            fieldAdapter.getNodeData(getHighPriceIndex(), myArrayAdapter);
            ArrayDouble currentArray = new ArrayDouble(myArrayAdapter.getExtents());
            // The high extents seed the range, so any range from an earlier field is discarded.
            // When they are not exactly two values the range starts at [0, 0], and 0 then stays
            // inside it. Lows spanning 5 to 9 would give [0, 9].
            if (currentArray.getNumValues() != 2) {
                range.setValue(0, 0.0);
                range.setValue(1, 0.0);
            }

            // initialize range
            else {
                range.setValue(0, currentArray.getValue(0));
                range.setValue(1, currentArray.getValue(1));
            }
        }
        catch (Exception e) {
            // Any failure here, including an index outside the field, is reported as an
            // unsupported data type. The original exception is not kept.
            throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_DATA,
                                         "Unsupported data type for high price data"));
        }
        
        // update range with low price values
        try {
            DataArrayAdapter myArrayAdapter = new DataArrayAdapter();
            fieldAdapter.getNodeData(getLowPriceIndex(), myArrayAdapter);
            // The isLow and isColor arguments have no effect in expandRange.
            expandRange(myArrayAdapter.getExtents(), true, false);
        }
        catch (Exception e) {
            throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_DATA,
                                         "Unsupported data type for low price data"));
        }
        
        // get series type
        StockSeriesTypeEnum seriesType = getSeriesType();
        
        // update range with open values
        if (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE ||
            seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE) {
            // Open extents count only for the two types that have an open price.
            try {
                DataArrayAdapter myArrayAdapter = new DataArrayAdapter();
                fieldAdapter.getNodeData(getOpenPriceIndex(), myArrayAdapter);
                expandRange(myArrayAdapter.getExtents(), false, false);
            }
            catch (Exception e) {
                throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_DATA,
                                             "Unsupported data type for open price data"));
            }
        }

        // update range with close values
        if (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE ||
            seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE ||
            seriesType == StockSeriesTypeEnum.HIGH_LOW_CLOSE) {
            // Close extents count for the three types that have a close price. This block also
            // decides percent mode, so a HIGH_LOW series never enters it.
            try {
                DataArrayAdapter myArrayAdapter = new DataArrayAdapter();
                fieldAdapter.getNodeData(getClosePriceIndex(), myArrayAdapter);
                expandRange(myArrayAdapter.getExtents(), false, false);

                // if we are working in percentage mode...
                if (chart.getValueAxisScale() == StockChartAxisScaleEnum.PERCENTAGE) {
                    // get the series close values
                    ArrayDouble rawCloseValues = new ArrayDouble(myArrayAdapter.getValues());

                    // set the base value
                    percentBase = rawCloseValues.getValue(0);
                    // The base was just taken from the first entry of the unmapped close array
                    // loaded above. From here on every value v is shown as (v - base) / base *
                    // 100. With a base of 50, a high of 55 becomes 10 and a low of 45 becomes -10.
                    // The flag must be set before the range ends below are converted, because
                    // toPercent returns its input unchanged while percentMode is false. Both range
                    // ends use the same base, so the range matches the percentages that loadSample
                    // produces. A base of 0 gives infinite or NaN results, because double division
                    // does not throw.
                    percentMode = true;

                    // and, for good measure, adjust the range values
                    range.setValue(0, toPercent(range.getValue(0)));
                    range.setValue(1, toPercent(range.getValue(1)));
                } else {
                    // Percent mode is switched off only here, and only for series types that carry
                    // close values. For a HIGH_LOW series it keeps the state it was given in the
                    // constructor or by an earlier call.
                    percentMode = false;
                }
            }
            catch (Exception e) {
                throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_DATA,
                                             "Unsupported data type for open price data"));
            }
        }

        // return new range
        return range;
    }

    /**
     *  Retrieves the null masks for the data arrays as contained by the field.
     *  @param adapter field from which data is to be extracted
     */
   void loadNullMasks(FieldAdapter adapter) {
        // get high null mask
        try {
            
            // Only the null masks are refreshed here. The value arrays keep whatever they held.
            DataArrayAdapter myArrayAdapter = new DataArrayAdapter();
            adapter.getNodeData(getHighPriceIndex(), myArrayAdapter);
            highNullMask = myArrayAdapter.getNullMask();
        }
        catch (Exception e) {
            throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_DATA,
                                         "Unsupported data type for high price data"));
        }
        
        // get low null mask
        try {
            DataArrayAdapter myArrayAdapter = new DataArrayAdapter();
            adapter.getNodeData(getLowPriceIndex(), myArrayAdapter);
            lowNullMask = myArrayAdapter.getNullMask();
        }
        catch (Exception e) {
            throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_DATA,
                                         "Unsupported data type for low price data"));
        }

        // get series type
        StockSeriesTypeEnum seriesType = getSeriesType();
        
        // get open null mask
        if (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE ||
            seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE) {
            try {
                DataArrayAdapter myArrayAdapter = new DataArrayAdapter();
                adapter.getNodeData(getOpenPriceIndex(), myArrayAdapter);
                openNullMask = myArrayAdapter.getNullMask();
            }
            catch (Exception e) {
                throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_DATA,
                                             "Unsupported data type for open price data"));
            }
        }
        
        // get close null mask
        if (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE ||
            seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE ||
            seriesType == StockSeriesTypeEnum.HIGH_LOW_CLOSE) {
            try {
                DataArrayAdapter myArrayAdapter = new DataArrayAdapter();
                adapter.getNodeData(getClosePriceIndex(), myArrayAdapter);
                closeNullMask = myArrayAdapter.getNullMask();
            }
            catch (Exception e) {
                throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_DATA,
                                             "Unsupported data type for open price data"));
            }
        }
    }

    /**
     *  Maps the field data values for optimizing shape generation.
     *  @param field field from which data is to be extracted
     *  @param map mapping from the dataset values to coordinate axes, or null
     */
    void mapFieldValues(IField field, IAxisMap map) {
        // clear all arrays
        clearArrays();
        
        // instantiate a field adapter
        FieldAdapter fieldAdapter = new FieldAdapter(field);

        // get high mapped values array
        try {
            // With an axis map, the values and their null mask come back in coordinate space. With
            // a null map the raw values and mask are used. Either way the mask is taken from the
            // same source as the values, so they stay in step.
            DataArrayAdapter myArrayAdapter = new DataArrayAdapter();
            fieldAdapter.getNodeData(getHighPriceIndex(), myArrayAdapter);
            if (map != null) 
            {
                IAxisMap.ArrayResult result = map.mapValuesToCoordinates(myArrayAdapter.getValues(), 
                        myArrayAdapter.getNullMask());
                highValues = new ArrayDouble(result.getResultArray());
                highNullMask = result.getNullMask();
            }
            else 
            {
                highValues = new ArrayDouble(myArrayAdapter.getValues());
                highNullMask = myArrayAdapter.getNullMask();
            }
        }
        catch (Exception e) {
            throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_DATA,
                                         "failed to access or map high price data"));
        }
        
        // get low mapped values array
        try {
            DataArrayAdapter myArrayAdapter = new DataArrayAdapter();
            fieldAdapter.getNodeData(getLowPriceIndex(), myArrayAdapter);
            if (map != null) 
            {
                IAxisMap.ArrayResult result = map.mapValuesToCoordinates(myArrayAdapter.getValues(),
                        myArrayAdapter.getNullMask());
                lowValues = new ArrayDouble(result.getResultArray());
                lowNullMask = result.getNullMask();
            }
            else 
            {
                lowValues = new ArrayDouble(myArrayAdapter.getValues());
                lowNullMask = myArrayAdapter.getNullMask();
            }
        }
        catch (Exception e) {
            throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_DATA,
                                         "failed to access or map low price data"));
        }
        
        // get series type
        StockSeriesTypeEnum seriesType = getSeriesType();
        
        // get open mapped values array
        if (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE ||
            seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE) {
            // Only these two types load open values. After clearArrays, every other type leaves
            // openValues and openNullMask null.
            try {
                DataArrayAdapter myArrayAdapter = new DataArrayAdapter();
                fieldAdapter.getNodeData(getOpenPriceIndex(), myArrayAdapter);
                if (map != null) 
                {
                    IAxisMap.ArrayResult result = map.mapValuesToCoordinates(myArrayAdapter.getValues(),
                            myArrayAdapter.getNullMask());
                    openValues = new ArrayDouble(result.getResultArray());
                    openNullMask = result.getNullMask();
                }
                else 
                {
                    openValues = new ArrayDouble(myArrayAdapter.getValues());
                    openNullMask = myArrayAdapter.getNullMask();
                }
            }
            catch (Exception e) {
                throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_DATA,
                                            "failed to access or map open price data"));
            }
        }
        
        // get close mapped values array
        if (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE ||
            seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE ||
            seriesType == StockSeriesTypeEnum.HIGH_LOW_CLOSE) {
            try {
                DataArrayAdapter myArrayAdapter = new DataArrayAdapter();
                fieldAdapter.getNodeData(getClosePriceIndex(), myArrayAdapter);
                if (map != null) 
                {
                    IAxisMap.ArrayResult result = map.mapValuesToCoordinates(myArrayAdapter.getValues(),
                            myArrayAdapter.getNullMask());
                    closeValues = new ArrayDouble(result.getResultArray());
                    closeNullMask = result.getNullMask();
                }
                else 
                {
                    closeValues = new ArrayDouble(myArrayAdapter.getValues());
                    closeNullMask = myArrayAdapter.getNullMask();
                }
            }
            catch (Exception e) {
                throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_DATA,
                                            "failed to access or map close price data"));
            }
        }
        
        // get bar color values
        if (barColorIndexAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET) {
            // Color values stay in data units and are not passed through the axis map.
            try {
                DataArrayAdapter myArrayAdapter = new DataArrayAdapter();
                fieldAdapter.getNodeData(getBarColorIndex(), myArrayAdapter);
                barColorValues = myArrayAdapter.getValues();
                barColorNullMask = myArrayAdapter.getNullMask();
            }
            catch (Exception e) {
                throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_DATA,
                                             "unsupported data type for bar color data"));
            }
        }
        
        // get split riser color values
        if (splitRiserColorIndexAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET) {
            try {
                DataArrayAdapter myArrayAdapter = new DataArrayAdapter();
                fieldAdapter.getNodeData(getSplitRiserColorIndex(), myArrayAdapter);
                splitRiserColorValues = myArrayAdapter.getValues();
                splitRiserColorNullMask = myArrayAdapter.getNullMask();
            }
            catch (Exception e) {
                throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_BAD_DATA,
                                             "unsupported data type for split riser color data"));
            }
        }
    }
    
    /**
     *  Clears all arrays used during shape generation.
     */
    void clearArrays() {
        // clear all null mask arrays used in generating shapes
        lowNullMask = null;
        // Types that do not load open, close or color arrays rely on these staying null.
        // loadSample and setColors test only the series type or the null state.
        highNullMask = null;
        openNullMask = null;
        closeNullMask = null;
        barColorNullMask = null;
        splitRiserColorNullMask = null;

        // clear all value arrays used in generating shapes
        lowValues = null;
        highValues = null;
        openValues = null;
        closeValues = null;
        barColorValues = null;
        splitRiserColorValues = null;
    }

    
    
    //-----------------------------------------------------------------------
    //     Members intended for use during shape field generation.
    //-----------------------------------------------------------------------

    /**
     *  Loads dataset values for selected sample index.
     *  @param sampleIndex the item index to be examined in the dataset
     *  @return true if loading succeeds, false otherwise
     */
    boolean loadSample(int sampleIndex) {
        // maintain current index
        this.sampleIndex = sampleIndex;
        
        // check null value
        highValue = highValues.getValue(this.sampleIndex);
        // A null high returns false at once. The low, open and close fields then still hold the
        // values of the previous sample, so nothing may use them after a false return. Each value
        // is read from its array before the mask test, so the index must lie within the array even
        // for a null entry.
        if (highNullMask != null && highNullMask.getNull(this.sampleIndex))
            return false;
        // Percentage conversion happens only after the null test, so a null entry is never
        // converted.
        highValue = toPercent(highValue);
        
        // check null value
        lowValue = lowValues.getValue(this.sampleIndex);
        if (lowNullMask != null && lowNullMask.getNull(this.sampleIndex))
            return false;
        lowValue = toPercent(lowValue);

        // check null value for OHLC
        StockSeriesTypeEnum seriesType = getSeriesType();
        // Open values are read only for the two types whose open array was loaded by
        // mapFieldValues. For any other type openValues is null after clearArrays, so this test
        // must match the one in mapFieldValues.
        if (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE ||
            seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE) {
            openValue = openValues.getValue(this.sampleIndex);
            if (openNullMask != null && openNullMask.getNull(this.sampleIndex))
                return false;
            openValue = toPercent(openValue);
        }

        // check null value for OHLC or HLC
        if (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE ||
            seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE ||
            seriesType == StockSeriesTypeEnum.HIGH_LOW_CLOSE) {
            // Close values are read for the three types that load them. For HIGH_LOW, closeValue
            // is never refreshed and still holds an older value.
            closeValue = closeValues.getValue(this.sampleIndex);
            if (closeNullMask != null && closeNullMask.getNull(this.sampleIndex))
                return false;
            closeValue = toPercent(closeValue);
        }

	//return
        return true;
    }

    /**
     *  Returns the field shape generation into a field for rendering.
     */
    void finishShapes() {
        // sets field into each node whose builder was created
        if (openTickBuilder != null) {
            // Each builder yields one field and one pick map. The pick map is kept for selection
            // after the builder is dropped.
            IField shape = openTickBuilder.getField();
            openTickPickMap = openTickBuilder.getPickMap();
            openTicks.setField(shape);
        }
        // Nulling the builder marks the part as finished. setObjectIds, setColors and
        // setImageMapAreas then skip it until buildShapes creates a new one.
        openTickBuilder = null;
        if (closeTickBuilder != null) {
            IField shape = closeTickBuilder.getField();
            closeTickPickMap = closeTickBuilder.getPickMap();
            closeTicks.setField(shape);
        }
        closeTickBuilder = null;
        if (splitRiserBuilder != null) {
            IField shape = splitRiserBuilder.getField();
            splitRiserPickMap = splitRiserBuilder.getPickMap();
            splitRisers.setField(shape);
        }
        splitRiserBuilder = null;
        if (barBuilder != null) {
            IField shape = barBuilder.getField();
            barPickMap = barBuilder.getPickMap();
            bars.setField(shape);
        }
        barBuilder = null;
        if (risingBarBuilder != null) {
            IField shape = risingBarBuilder.getField();
            risingBarPickMap = risingBarBuilder.getPickMap();
            risingBars.setField(shape);
        }
        risingBarBuilder = null;
        if (fallingBarBuilder != null) {
            IField shape = fallingBarBuilder.getField();
            fallingBarPickMap = fallingBarBuilder.getPickMap();
            fallingBars.setField(shape);
        }
        fallingBarBuilder = null;
        if (candleBuilder != null) {
            IField shape = candleBuilder.getField();
            candlePickMap = candleBuilder.getPickMap();
            candles.setField(shape);
        }
        candleBuilder = null;
        if (borderBuilder != null) {
            IField shape = borderBuilder.getField();
            borderPickMap = borderBuilder.getPickMap();
            borders.setField(shape);
        }
        borderBuilder = null;
    }


    //-----------------------------------------------------------------------
    //     Members internal to series, used during shape field generation.
    //-----------------------------------------------------------------------

    /** 
     *  Sets the object identifier for all element field's.
     *  @param objectId requested object identifier
     */
    private void setObjectIds(int objectId) {
        // set the object id on every existing builder
        if (openTickBuilder != null)
            openTickBuilder.setObjectId(objectId);
        if (closeTickBuilder != null)
            closeTickBuilder.setObjectId(objectId);
        if (splitRiserBuilder != null)
            splitRiserBuilder.setObjectId(objectId);
        if (barBuilder != null)
            barBuilder.setObjectId(objectId);
        if (risingBarBuilder != null)
            risingBarBuilder.setObjectId(objectId);
        if (fallingBarBuilder != null)
            fallingBarBuilder.setObjectId(objectId);
        if (candleBuilder != null)
            candleBuilder.setObjectId(objectId);
        if (borderBuilder != null)
            borderBuilder.setObjectId(objectId);
    }

    /**
     *  Sets the colors for this series for the last generated sample.  The method retrieves the
     *  color values at dataIndex.
     *  @param dataIndex data array index of color map for this series
     */
    private void setColors(int dataIndex) {
        // declare objects used for setting colors
        Array colorValues = null;
        // These locals carry over from the bar branch into the split riser branch. When the split
        // riser has no color array they may still hold the bar's values, but usePerElementColor is
        // false then.
        NullMask colorNullMask = null;
        boolean usePerElementColor;

        // create array with proper output dimensions
        ArrayInt dataIndices = new ArrayInt(new Dimensions(1));
            
        // extract the appropriate values from the color array
        dataIndices.setValue(0, dataIndex);

        // set bar color
        if (barBuilder != null) {
            // extract value
            usePerElementColor = false;
            // Color values are used as stored and are not axis-mapped. dataIndices selects the
            // single entry for this sample.
            if (barColorValues != null) {
                // get the color values/mask at the current index
                usePerElementColor = true;
                colorValues = barColorValues.getValuesAtIndices(dataIndices);
                // Without a null mask for the color array, every color counts as present.
                colorNullMask = 
                    (barColorNullMask == null ?
                     null :
                     barColorNullMask.getNullMaskAtIndices(dataIndices)
                     );
            }

            // set per element colors
            barBuilder.setCurrentColor(usePerElementColor, colorValues, colorNullMask);
        }
        
        // set split riser color
        if (splitRiserBuilder != null) {
            // extract value
            usePerElementColor = false;
            if (splitRiserColorValues != null) {
                // get the color values/mask at the current index
                usePerElementColor = true;
                colorValues = splitRiserColorValues.getValuesAtIndices(dataIndices);
                colorNullMask =
                    (splitRiserColorNullMask == null ?
                     null :
                     splitRiserColorNullMask.getNullMaskAtIndices(dataIndices)
                     );
            }

            // set per element colors
            splitRiserBuilder.setCurrentColor(usePerElementColor, colorValues, colorNullMask);
        }
    }

    /**
     *  Sets the image map string for the sample on one builder.
     *  @param dataIndex the index of the sample being processed
     *  @param object the marker whose own template is used if present
     *  @param builder the builder receiving the image map area
     */
    private void setImageMapArea(int dataIndex, MarkerObject object, ShapeBuilder builder) {
        // get the image map area string we need to pass through
        String imageMapAreaString = null;
        // A marker's own template takes precedence over the series parser. With neither, the
        // builder is told there is no area for this sample. this.dataIndex is the series data
        // index saved by configureImageMaps, while the dataIndex parameter is the sample index.
        String imageMapStringTemplate = null;

        // handle object-specific image map area string
        if (object.hasTemplate())
            imageMapAreaString = object.getImageMapString(this.dataIndex,
                                                          dataIndex,dataArrays);
        
        // handle global image map string
        else if (imageMapParser != null)
            imageMapAreaString = imageMapParser.getString(this.dataIndex,
                                                          dataIndex,dataArrays);
        
        // set the image map area string
        builder.setCurrentImageMapArea(imageMapAreaString != null,
                                       imageMapAreaString);
    }

    /**
     *  Sets the image map strings for the sample.
     *  @param dataIndex the index of the sample being processed
     */
    private void setImageMapAreas(int dataIndex) {
        // Only builders still alive in the current build get an area. Finished ones were set to
        // null by finishShapes.
        if (openTickBuilder != null)
            setImageMapArea(dataIndex,openTicks,openTickBuilder);
        if (closeTickBuilder != null)
            setImageMapArea(dataIndex,closeTicks,closeTickBuilder);
        if (splitRiserBuilder != null)
            setImageMapArea(dataIndex,splitRisers,splitRiserBuilder);
        if (barBuilder != null)
            setImageMapArea(dataIndex,bars,barBuilder);
        if (risingBarBuilder != null)
            setImageMapArea(dataIndex,risingBars,risingBarBuilder);
        if (fallingBarBuilder != null)
            setImageMapArea(dataIndex,fallingBars,fallingBarBuilder);
        if (candleBuilder != null)
            setImageMapArea(dataIndex,candles,candleBuilder);
        if (borderBuilder != null)
            setImageMapArea(dataIndex,borders,borderBuilder);
    }
    
    /**
     *  Generates a sample of the series type.
     *  @param sampleIndex the item index to be shown in the plot
     *  @param normalizedOffset the normalized offset value
     *  @param depthOffset value's position along the depth axis
     */
    void generateSample(int sampleIndex, double normalizedOffset, double depthOffset) {
        // load sample into current values ; return if not present
        if (!loadSample(sampleIndex)) 
            return;

        // set image map area strings
        setImageMapAreas(sampleIndex);

        // set colors
        setColors(sampleIndex);

        // set object ids
        setObjectIds(sampleIndex);

        // get series type
        StockSeriesTypeEnum seriesType = getSeriesType();

        // generate bars for HIGH_LOW series type
        if (seriesType == StockSeriesTypeEnum.HIGH_LOW)
            generateHighLow(normalizedOffset, depthOffset, false);

        // generate columns and tick marks for HIGH_LOW_CLOSE series type
        else if (seriesType == StockSeriesTypeEnum.HIGH_LOW_CLOSE)
            generateHighLowClose(normalizedOffset, depthOffset);

        // generate columns and open and close tick marks for HIGH_LOW_OPEN_CLOSE series type
        else if (seriesType == StockSeriesTypeEnum.HIGH_LOW_OPEN_CLOSE)
            generateHighLowOpenClose(normalizedOffset, depthOffset);

        // generate candles for OPEN_HIGH_LOW_CLOSE_CANDLE series type
        else if (seriesType == StockSeriesTypeEnum.OPEN_HIGH_LOW_CLOSE_CANDLE)
            generateOpenHighLowCloseCandle2(normalizedOffset, depthOffset);
    }

    /**
     *  Creates geometry for HIGH_LOW series type.
     *  @param normalizedOffset the normalized offset value (in the 0-1 range)
     *  @param depthOffset value's position along the depth axis (typically a post-translation series index)
     *  @param splitRiser whether or not to generate a split riser (for HIGH/LOW series type, this is always false)
     */
    private void generateHighLow(double normalizedOffset, double depthOffset, boolean splitRiser) {
        // if generating a split riser
        if (splitRiser) {
            // determine whether the low lies below the close
            boolean up = lowValue < closeValue;

            // generate split riser from low to close
            if (up) {
                // With a split riser the column is cut at the close. Low 10, close 15 and high 20
                // give a riser from 10 to 15 and a bar from 15 to 20. No riser is drawn when the
                // close is at or below the low.
                generateBar(splitRiserBuilder, normalizedOffset, depthOffset,
                            lowValue, closeValue);
            }

            // generate regular bar
            if (closeValue < highValue || !up) {
                // The upper bar is left out only when a riser was drawn and the close is at or
                // above the high, so then the riser alone covers the column. When no riser was
                // drawn, the bar always runs from close to high.
                generateBar(barBuilder, normalizedOffset, depthOffset,
                            closeValue, highValue);
            }
            
        }

        // not generating a split riser
        else {
            // create connecting line only
            generateBar(barBuilder, normalizedOffset, depthOffset,
                        lowValue, highValue);
        }
        // The border always spans the whole low to high column, whether or not it was split.
        // generateBorder returns at once when borders are off or the bar style is LINE.
        generateBorder(normalizedOffset, depthOffset, lowValue, highValue);
    }

    /**
     *  Computes the top and bottom proper extents for any tick styles.  This
     *  makes sure that ticks cannot go outside of the bounding high/low cells.
     *  @param value the corresponding high or low value for extent
     */
    private void computeTickExtent(double value, double[] extent) {
        // local variables
        double delta = chart.computeTickHeight()/2.;

        // compute  top and keep within high value
        extent[0] = value + delta;
        // The tick is clamped so it never reaches past the high or the low. A close of 19.5 with a
        // tick span of 2 (delta 1), high 20 and low 10 gives a top of 20 and a bottom of 18.5.
        if (extent[0] > highValue)
            extent[0] = highValue;

        // compute bottom and keep within low value
        extent[1] = value - delta;
        // When the tick span exceeds the high-low spread, both ends are clamped and the tick fills
        // the whole column.
        if (extent[1] < lowValue)
            extent[1] = lowValue;
    }

    /**
     *  Generates tick marks for HIGH_LOW_CLOSE series type.
     *  @param normalizedOffset the normalized offset value (in the 0-1 range)
     *  @param depthOffset value's position along the depth axis (typically a post-translation series index)
     */
    private void generateHighLowClose(double normalizedOffset, double depthOffset) {
        // generate connecting line and optional split riser
        generateHighLow(normalizedOffset, depthOffset, chart.getSplitRiser());

        // local variables
        double ctickWidth = chart.computeTickWidth();

        // determine offset for closing tick
        double xOffset =
            (chart.getBarStyle() == StockChartStyleEnum.LINE ?
             normalizedOffset : normalizedOffset + chart.computeBarWidth()/2.);


        // generate closing tick mark according to style
        StockChartStyleEnum tickStyle = chart.getTickStyle();
        // For a bar style other than LINE, the close tick starts at the right edge of the bar and
        // reaches tickWidth further right. At offset 0.5 with bar width 0.2 and tick width 0.1, it
        // covers 0.6 to 0.7.
        if (tickStyle == StockChartStyleEnum.LINE) {
            // A LINE tick is a flat segment at the close value and has no height.
            closeTickBuilder.generateLine((float)xOffset, (float)closeValue, (float)depthOffset,
                                          (float)(xOffset+ctickWidth), (float)closeValue, (float)depthOffset);
        }
        else if (tickStyle == StockChartStyleEnum.RECTANGLE) {
            // get vertical extent
            double extent[] = new double[2];
            computeTickExtent(closeValue, extent);
            double top = extent[0];
            double bottom = extent[1];

            // generate rectangle
            closeTickBuilder.generateRectangle((float)xOffset, (float)bottom, (float)(xOffset+ctickWidth), (float)top,
                                               (float)depthOffset);
        }
        else if (tickStyle == StockChartStyleEnum.BOX) {
            // get vertical extent
            double extent[] = new double[2];
            computeTickExtent(closeValue, extent);
            double top = extent[0];
            double bottom = extent[1];
            
            // determine depth extents
            double ctickDepth = chart.computeTickDepth();
            // The box depth is centred on depthOffset. A tick depth of 0.4 at depth 2 spans 1.8 to
            // 2.2.
            double zmin = depthOffset - ctickDepth/2.;
            double zmax = depthOffset + ctickDepth/2.;
            
            // generate box
            closeTickBuilder.generateBox((float)xOffset, (float)bottom, (float)(xOffset+ctickWidth), (float)top,
                                         (float)zmin, (float)zmax, true, true);
        }
    }

    /**
     *  Generates tick marks for HIGH_LOW_OPEN_CLOSE series type.
     *  @param normalizedOffset the normalized offset value (in the 0-1 range)
     *  @param depthOffset value's position along the depth axis (typically a post-translation series index)
     */
    private void generateHighLowOpenClose(double normalizedOffset, double depthOffset) {
        // generate connecting line, split riser and close tick
        generateHighLowClose(normalizedOffset, depthOffset);

        // local variables
        double otickWidth = chart.computeTickWidth();
        
        // determine offset for opening tick
        double xOffset = 
            (chart.getStyle() == StockChartStyleEnum.LINE ?
             normalizedOffset-otickWidth : normalizedOffset-chart.computeBarWidth()/2.-otickWidth);

        // generate opening tick mark according to style
        StockChartStyleEnum tickStyle = chart.getTickStyle();
        // The open tick mirrors the close tick and ends where the bar begins. At offset 0.5 with
        // bar width 0.2 and tick width 0.1, it covers 0.3 to 0.4. Its offset is chosen by
        // chart.getStyle(), whereas the close tick uses chart.getBarStyle().
        if (tickStyle == StockChartStyleEnum.LINE) {
            openTickBuilder.generateLine((float)xOffset, (float)openValue, (float)depthOffset,
                                         (float)(xOffset+otickWidth), (float)openValue, (float)depthOffset);
        }
        else if (tickStyle == StockChartStyleEnum.RECTANGLE) {
            // get vertical extent
            double extent[] = new double[2];
            computeTickExtent(openValue, extent);
            double top = extent[0];
            double bottom = extent[1];
            
            // generate rectangle
            openTickBuilder.generateRectangle((float)xOffset, (float)bottom, (float)(xOffset+otickWidth), (float)top,
                                              (float)depthOffset);
        }
        else if (tickStyle == StockChartStyleEnum.BOX) {
            // get vertical extent
            double extent[] = new double[2];
            computeTickExtent(openValue, extent);
            double top = extent[0];
            double bottom = extent[1];

            // determine depth extents
            double otickDepth = chart.computeTickDepth();
            // The depth is centred on depthOffset, the same as for the close tick.
            double zmin = depthOffset - otickDepth/2.;
            double zmax = depthOffset + otickDepth/2.;
            
            // generate box
            openTickBuilder.generateBox((float)xOffset, (float)bottom, (float)(xOffset+otickWidth), (float)top,
                                        (float)zmin, (float)zmax, true, true);
        }
    }


    /**
     *  Generates a candle for OPEN_HIGH_LOW_CLOSE_CANDLE series type.
     *  @param normalizedOffset the normalized offset value
     *  @param depthOffset value's position along the depth axis
     */
    private void generateOpenHighLowCloseCandle2(double normalizedOffset, double depthOffset) {
        // local variables
        ShapeBuilder barBuilder;
        // This local hides the barBuilder field. Here it names the rising or falling builder
        // picked below, never the high/low bar builder.
        double barBottom, barTop;

        // candle and bar options for up candles
        if (closeValue >= openValue) {
            // Close equal to open counts as rising and gives a body of zero height.
            barBuilder = risingBarBuilder;
            barBottom = openValue;
            barTop = closeValue;
        }
        else if (openValue > closeValue) {
            barBuilder = fallingBarBuilder;
            barBottom = closeValue;
            barTop = openValue;
        }

        // unexpected
        else {
            // Reached only when open or close is NaN, since every comparison with NaN is false.
            throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_UNEXPECTED_INTERNAL,
                                         "Unexpected Internal Error in generateOpenHighLowCloseCandle()"));
        }

        // generate bar
        generateBar(barBuilder, normalizedOffset, depthOffset, barBottom, barTop);

        // generate candle body
        generateCandleBody(candleBuilder, normalizedOffset, depthOffset, barTop, highValue);
        // The wicks run from the body top to the high and from the low to the body bottom, so they
        // meet the body without overlapping it. With open 12, close 15, high 18 and low 10, the
        // body spans 12 to 15 and the wicks span 15 to 18 and 10 to 12. The border that follows
        // outlines the body only.
        generateCandleBody(candleBuilder, normalizedOffset, depthOffset, lowValue, barBottom);

        // generate border, if necessary
        generateBorder(normalizedOffset, depthOffset, barBottom, barTop);
    }
        

    /**
     *  Generates a candle part according to the current candle style.
     *  @param candleBuilder the shape builder for the candle
     *  @param normalizedOffset the normalized offset value
     *  @param depthOffset value's position along the depth axis
     *  @param min the min value
     *  @param max the max value
     */
    private void generateCandleBody(ShapeBuilder candleBuilder, double normalizedOffset, double depthOffset,
                                    double min, double max) {
        // defines
        StockChartStyleEnum candleStyle = chart.getCandleStyle();
        
        // generate bar according to style
        if (candleStyle == StockChartStyleEnum.LINE) {
            candleBuilder.generateLine((float)normalizedOffset, (float)min, (float)depthOffset,
                                       (float)normalizedOffset, (float)max, (float)depthOffset);
        }
        else if (candleStyle == StockChartStyleEnum.RECTANGLE) {
            // A RECTANGLE candle is centred on the offset. A width of 0.1 at offset 0.5 spans 0.45
            // to 0.55.
            double candleWidth = chart.computeCandleWidth();
            candleBuilder.generateRectangle((float)(normalizedOffset-candleWidth/2.),
                                            (float)min,
                                            (float)(normalizedOffset+candleWidth/2.),
                                            (float)max,
                                            (float)depthOffset);
        }
        else if (candleStyle == StockChartStyleEnum.BOX) {
            double candleWidth = chart.computeCandleWidth();
            // The box depth is the candle depth from chart.computeCandleDepth(), not the bar depth
            // used for bars.
            double candleDepth = chart.computeCandleDepth();
            candleBuilder.generateBox((float)(normalizedOffset-candleWidth/2.),
                                      (float)min,
                                      (float)(normalizedOffset+candleWidth/2.),
                                      (float)max,
                                      (float)(depthOffset-candleDepth/2.),
                                      (float)(depthOffset+candleDepth/2.),
                                      true, true);
        }
    }

    /**
     *  Generates a bar according to the current chart style attributes.
     *  @param barBuilder the shape builder for this bar
     *  @param normalizedOffset the normalized offset value (in the 0-1 range)
     *  @param depthOffset value's position along the depth axis (typically a post-translation series index)
     *  @param min the min value
     *  @param max the max value
     */
    private void generateBar(ShapeBuilder barBuilder, double normalizedOffset, double depthOffset,
                             double min, double max) {
        // defines
        StockChartStyleEnum barStyle = chart.getBarStyle();
        
        // generate bar according to style
        if (barStyle == StockChartStyleEnum.LINE) {
            barBuilder.generateLine((float)normalizedOffset, (float)min, (float)depthOffset,
                                    (float)normalizedOffset, (float)max, (float)depthOffset);
        }
        else if (barStyle == StockChartStyleEnum.RECTANGLE) {
            // The bar is centred on the offset. A width of 0.2 at offset 0.5 spans 0.4 to 0.6.
            double barWidth = chart.computeBarWidth();
            barBuilder.generateRectangle((float)(normalizedOffset-barWidth/2.),
                                         (float)min,
                                         (float)(normalizedOffset+barWidth/2.),
                                         (float)max,
                                         (float)depthOffset);
        }
        else if (barStyle == StockChartStyleEnum.BOX) {
            double barWidth = chart.computeBarWidth();
            // The depth is centred on depthOffset. A bar depth of 0.4 at depth 2 spans 1.8 to 2.2.
            double barDepth = chart.computeBarDepth();
            barBuilder.generateBox((float)(normalizedOffset-barWidth/2.),
                                   (float)min,
                                   (float)(normalizedOffset+barWidth/2.),
                                   (float)max,
                                   (float)(depthOffset-barDepth/2.),
                                   (float)(depthOffset+barDepth/2.),
                                   true, true);
        }
    }

    /**
     *  Generates a border according to the current chart style attributes.
     *  @param normalizedOffset the normalized offset value (in the 0-1 range)
     *  @param depthOffset value's position along the depth axis (typically a post-translation series index)
     *  @param min the min value
     *  @param max the max value
     */
    private void generateBorder(double normalizedOffset, double depthOffset, double min, double max) {
        // defines
        if (!chart.getShowBorder())
            return;
        StockChartStyleEnum barStyle = chart.getBarStyle();
        // A LINE bar has no area to outline, so no border is drawn.
        if (barStyle == StockChartStyleEnum.LINE)
            return;

        // generate border according to style
        if (barStyle == StockChartStyleEnum.RECTANGLE) {
            double barWidth = chart.computeBarWidth();
            // The border uses the same footprint as generateBar, so the outline lines up with the
            // bar.
            borderBuilder.generateRectangle((float)(normalizedOffset-barWidth/2.),
                                            (float)min,
                                            (float)(normalizedOffset+barWidth/2.),
                                            (float)max,
                                            (float)depthOffset);
        }
        else if (barStyle == StockChartStyleEnum.BOX) {
            double barWidth = chart.computeBarWidth();
            double barDepth = chart.computeBarDepth();
            borderBuilder.generateBox((float)(normalizedOffset-barWidth/2.),
                                      (float)min,
                                      (float)(normalizedOffset+barWidth/2.),
                                      (float)max,
                                      (float)(depthOffset-barDepth/2.),
                                      (float)(depthOffset+barDepth/2.),
                                      true, true);
        }
    }

    
    

    //-----------------------------------------------------------------------
    //     Members necessary for implementating ISelection interface.
    //-----------------------------------------------------------------------

    /**
     *  Finds the item index corresponding to the picked object.
     *  @param node pickmap scene node containing geometry
     *  @param objectId object id of primitive in the pickmap node
     *  @return item index of selected item
     */
    int findPickedIndex(ISceneNode node, int objectId) {
        // declare objects used in finding picked index
        int itemIndex;
        // The pick maps are always queried with geometry data index 0.
        int geomDataIndex=0;
        int primIndex=0;
        
        // determine the pickmap responsible for the results
        try {
            // Nodes are compared by identity. A part that was never built has a null pick map, so
            // its call fails. That failure and the exception thrown for an unknown node are both
            // caught below and reported as code 7 with the cell index message.
            if (node == bars)
                itemIndex = barPickMap.getPickedIndex(geomDataIndex, objectId);
            else if (node == splitRisers)
                itemIndex = splitRiserPickMap.getPickedIndex(geomDataIndex, objectId);
            else if (node == closeTicks)
                itemIndex = closeTickPickMap.getPickedIndex(geomDataIndex, objectId);
            else if (node == openTicks)
                itemIndex = openTickPickMap.getPickedIndex(geomDataIndex, objectId);
            else if (node == risingBars)
                itemIndex = risingBarPickMap.getPickedIndex(geomDataIndex, objectId);
            else if (node == fallingBars)
                itemIndex = fallingBarPickMap.getPickedIndex(geomDataIndex, objectId);
            else if (node == candles)
                itemIndex = candlePickMap.getPickedIndex(geomDataIndex, objectId);
            else if (node == borders)
                itemIndex = borderPickMap.getPickedIndex(geomDataIndex, objectId);
            else
                throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_INVALID_SELECTION,
                                             "the input scenenode was invalid"));
        }
        catch (Exception e) {
            // The original exception is not kept.
            throw(new ComponentException(chart, ExceptionTypeEnum.COMPONENT, StockChart.E_INVALID_SELECTION,
                                         "the input cell index was invalid)"));
        }

        // return item index
        return itemIndex;
    }

    /**
     *  Makes the item picked in the specified node part of the selection set.
     *  @param node scene node containing geometry
     *  @param objectId object id of primitive in the node
     *  @param selectionList list of objects contained in selection
     */
    void selectNode(ISceneNode node, int objectId, SelectionList selectionList) {
        // use common method for selecting index
        selectIndex(findPickedIndex(node, objectId), selectionList);
    }

    /**
     *  Makes the specified index part of the selection set.
     *  @param itemIndex item index of node (data)
     *  @param selectionList list of objects contained in selection
     */
    void selectIndex(int itemIndex, SelectionList selectionList) {
        // select node from all pickable nodes
        if (openTickPickMap != null)
            openTickPickMap.selectObject(itemIndex, openTicks, selectionList);
        // Every part with a pick map selects the item, so all pieces of one sample are selected
        // together. A pick map from an earlier build stays in place until a later build replaces
        // it.
        if (closeTickPickMap != null)
            closeTickPickMap.selectObject(itemIndex, closeTicks, selectionList);
        if (splitRiserPickMap != null)
            splitRiserPickMap.selectObject(itemIndex, splitRisers, selectionList);
        if (barPickMap != null)
            barPickMap.selectObject(itemIndex, bars, selectionList);
        if (risingBarPickMap != null)
            risingBarPickMap.selectObject(itemIndex, risingBars, selectionList);
        if (fallingBarPickMap != null)
            fallingBarPickMap.selectObject(itemIndex, fallingBars, selectionList);
        if (candlePickMap != null)
            candlePickMap.selectObject(itemIndex, candles, selectionList);
        if (borderPickMap != null)
            borderPickMap.selectObject(itemIndex, borders, selectionList);
    }

    /**
     *  Returns the item index that corresponds to the specified scene node and
     *  the specified data index.
     *  @param node scene node containing geometry
     *  @param cellIndex index of cell within node (data)
     *  @param geometryNodeIndex used to determine which geometry node is
     *  involved in the selection
     *  @return item index corresponding to the node and cellIndex inputs
     */
    int findItemIndex(ISceneNode node, int cellIndex, int geometryNodeIndex) {
        // not implemented for StockSeries
        throw new Error("not implemented");
    }

    /**
     *  Updates the selection list with the stored attributes of the selected item.
     *  @param item item index
     *  @param selectionList list to be updated with persistent selection
     *  attributes
     */
    void updateSelection(int item, ISelectionList selectionList) {
        // not implemented for StockSeries
        throw new Error("not implemented");
    }
}
