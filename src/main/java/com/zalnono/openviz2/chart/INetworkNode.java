package com.zalnono.openviz2.chart;

import com.zalnono.openviz2.fw.PointFloat3;

/**
 * A node of a network chart, made by NetworkChart.createNode.
 */
public interface INetworkNode
{
    /**
     * @return the key that identifies the node in its chart
     */
    public Object getNodeKey();

    /**
     * @return the label of the node
     */
    public String getLabel();

    /**
     * @param label the label of the node
     */
    public void setLabel(String label);

    /**
     * @return the position of the node
     */
    public PointFloat3 getPosition();

    /**
     * @param position the position of the node, not null
     */
    public void setPosition(PointFloat3 position);

    /**
     * @return the user data attached to the node
     */
    public Object getData();

    /**
     * @param data the user data attached to the node: a value, or an array of values, one for
     *             each node data array
     */
    public void setData(Object data);

    /**
     * @return the number of edges connected to the node
     */
    public int getNumEdges();

    /**
     * @param index the index of the edge, from 0 to getNumEdges() - 1
     * @return the indexed edge connected to the node
     */
    public INetworkEdge getEdge(int index);
}
