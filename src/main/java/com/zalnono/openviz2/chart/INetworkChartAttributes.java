package com.zalnono.openviz2.chart;

/**
 * The label and image map templates shared by the nodes or by the edges of a network chart.
 */
public interface INetworkChartAttributes
{
    /**
     * @return the template attributes that build the image map area of each item
     */
    public ITemplateParserAttributes getImageMapAttributes();

    /**
     * @return the template attributes that build the label of each item
     */
    public ITemplateParserAttributes getLabelAttributes();
}
