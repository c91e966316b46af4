package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.ArrayPointFloat3;

/**
 * An edge of a network chart, from a start node to an end node, made by
 * NetworkChart.createEdge.
 */
public interface INetworkEdge
{
    /**
     * @return the key that identifies the edge in its chart
     */
    public Object getEdgeKey();

    /**
     * @return the key of the start node, or null when the edge has none
     */
    public Object getStartNodeKey();

    /**
     * @param key the key of the node to become the start node
     */
    public void setStartNodeKey(Object key);

    /**
     * @return the key of the end node, or null when the edge has none
     */
    public Object getEndNodeKey();

    /**
     * @param key the key of the node to become the end node
     */
    public void setEndNodeKey(Object key);

    /**
     * @return the user data attached to the edge
     */
    public Object getData();

    /**
     * @param data the user data attached to the edge: a value, or an array of values, one for
     *             each edge data array
     */
    public void setData(Object data);

    /**
     * @return the points the edge passes through between its nodes, or null for a straight edge
     */
    public ArrayPointFloat3 getPositions();

    /**
     * @param positions the points the edge passes through between its nodes; null for a
     *                  straight edge
     */
    public void setPositions(ArrayPointFloat3 positions);

    /**
     * @return the start node
     */
    public INetworkNode getStartNode();

    /**
     * @return the end node
     */
    public INetworkNode getEndNode();
}
