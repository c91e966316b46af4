package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.base.IAttributeSceneNode;
import java.awt.Color;

/**
 * The attributes of the nodes of a tree chart, for all levels or for the nodes at one depth.
 */
public interface ITreeChartNodeAttributes
{
    /**
     * @return the scene node whose attributes (surface, text and font) the nodes use
     */
    public IAttributeSceneNode getAttributeSceneNode();

    /**
     * @return the template attributes that build the image map area of each node
     */
    public ITemplateParserAttributes getImageMapAttributes();

    /**
     * @return the template attributes that build the label of each node
     */
    public ITemplateParserAttributes getLabelAttributes();

    /**
     * @return the shape the nodes are drawn with
     */
    public TreeChartNodeStyleEnum getNodeStyle();

    /**
     * @param nodeStyle the shape the nodes are drawn with
     */
    public void setNodeStyle(TreeChartNodeStyleEnum nodeStyle);

    /**
     * @return the color of the nodes
     */
    public Color getNodeColor();

    /**
     * @param nodeColor the color of the nodes
     */
    public void setNodeColor(Color nodeColor);

    /**
     * Resets the given property, or all of them, to its default.
     *
     * @param property the property to reset, or ALL
     */
    public void resetProperty(TreeChartNodeAttributesPropertyEnum property);
}
