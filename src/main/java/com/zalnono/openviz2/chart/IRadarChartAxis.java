package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.IDataSource;

/**
 * One axis of a radar or parallel-coordinates chart, as handed out by the chart's newAxis,
 * newAxisLabeled and getAxis methods. The axis shows one node data array of the chart's input
 * field.
 */
public interface IRadarChartAxis
{
    /**
     * Returns the index of the node data array that the axis shows.
     * @return the data array index.
     */
    public int getIndex();

    /**
     * Sets the index of the node data array that the axis shows.
     * @param index the data array index.
     */
    public void setIndex(int index);

    /**
     * Returns the start point of the axle, as laid out by the last update.
     * @return the start point.
     */
    public PointFloat3 getStart();

    /**
     * Returns the end point of the axle, as laid out by the last update.
     * @return the end point.
     */
    public PointFloat3 getEnd();

    public String getTitle();
    public void setTitle(String title);

    /**
     * Sets the axis map that scales the axis values; a source that is not an axis map source
     * is ignored, and null removes the map.
     * @param source the axis map source, or null.
     */
    public void setInputAxisMap(IDataSource source);

    /**
     * Returns the currency format of the axis labels.
     * @return the currency format.
     */
    public ICurrencyFormat getCurrencyFormat();

    public IAttributeSceneNode getAxleSceneNode();
    public IAttributeSceneNode getTitleSceneNode();
    public IAttributeSceneNode getLabelsSceneNode();
    public IAttributeSceneNode getTickMarkSceneNode();

    /**
     * Sets one or all of the properties back to their defaults.
     * @param property the property, or ALL.
     */
    public void resetProperty(RadarChartAxisPropertyEnum property);
}
