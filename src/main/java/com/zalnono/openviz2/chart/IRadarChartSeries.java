package com.zalnono.openviz2.chart;

/**
 * One series of a radar or parallel-coordinates chart, as handed out by the chart's newSeries
 * and getSeries methods. A series draws one sample of the chart's input arrays across all axes.
 */
public interface IRadarChartSeries
{
    /**
     * Returns the index of the sample that the series draws.
     * @return the sample index.
     */
    public int getArrayIndex();

    /**
     * Sets the index of the sample that the series draws; a negative index hides the series.
     * @param index the sample index.
     */
    public void setArrayIndex(int index);

    /**
     * Sets one or all of the properties back to their defaults.
     * @param property the property, or ALL.
     */
    public void resetProperty(RadarChartSeriesPropertyEnum property);
}
