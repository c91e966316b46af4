package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.IFieldSource;

/**
 * One series of a WhiskerChart, as handed out by the chart's newSeries and getSeries methods.
 * Each item of the series is drawn as a box from the lower to the upper value, with whiskers to
 * the bottom and top values, a mean tick and, when their indices are set, a median tick and a
 * confidence region. The index properties name the node data entries of the chart's input field
 * that hold those values.
 */
public interface IWhiskerSeries
{
    /**
     * Sets the source of the outlier field, whose node data hold the outlier values and the
     * entries of the items they belong to (null disconnects it).
     * @param src the outlier field source.
     */
    public void setOutlierField(IFieldSource src);
    public void connectOutlierField(IFieldSource src);

    public int getBottomIndex();
    public void setBottomIndex(int index);
    public int getLowerIndex();
    public void setLowerIndex(int index);
    public int getMeanIndex();
    public void setMeanIndex(int index);
    public int getUpperIndex();
    public void setUpperIndex(int index);
    public int getTopIndex();
    public void setTopIndex(int index);

    public int getOutlierValueIndex();
    public void setOutlierValueIndex(int index);
    public int getOutlierXEntryIndex();
    public void setOutlierXEntryIndex(int index);
    public int getOutlierYEntryIndex();
    public void setOutlierYEntryIndex(int index);

    /**
     * The optional indices return null while unset; setting null unsets them.
     */
    public Integer getUpperConfidenceIndex();
    public void setUpperConfidenceIndex(Integer index);
    public Integer getLowerConfidenceIndex();
    public void setLowerConfidenceIndex(Integer index);
    public Integer getMedianIndex();
    public void setMedianIndex(Integer index);
    public Integer getColorIndex();
    public void setColorIndex(Integer index);
    public Integer getWidthIndex();
    public void setWidthIndex(Integer index);

    /**
     * The scene nodes of the parts of the series, whose attributes can be set separately.
     */
    public IAttributeSceneNode getBars();
    public IAttributeSceneNode getConfidenceRegions();
    public IAttributeSceneNode getEnds();
    public IAttributeSceneNode getWhiskers();
    public IAttributeSceneNode getOutliers();
    public IAttributeSceneNode getMean();
    public IAttributeSceneNode getMedian();
    public IAttributeSceneNode getBorders();
    public IAttributeSceneNode getConfidenceLevels();

    public String getText();
    public void setText(String text);

    /**
     * Resets one or all of the properties of the series.
     * @param property the property to reset, or ALL.
     */
    public void resetProperty(WhiskerSeriesPropertyEnum property);
}
