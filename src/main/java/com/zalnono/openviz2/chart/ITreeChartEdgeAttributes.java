package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.IAttributeSceneNode;

/**
 * The attributes of the edges of a tree chart, for all levels or for the edges at one depth.
 */
public interface ITreeChartEdgeAttributes
{
    /**
     * @return the scene node whose attributes (line color, width, text and font) the edges use
     */
    public IAttributeSceneNode getAttributeSceneNode();

    /**
     * @return the template attributes that build the image map area of each edge
     */
    public ITemplateParserAttributes getImageMapAttributes();

    /**
     * @return the template attributes that build the label of each edge
     */
    public ITemplateParserAttributes getLabelAttributes();
}
