package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.PointFloat3;

/**
 * A node of the tree that a {@link TreeBuilder} builds, as handed out by its
 * createNode and getNode methods. A node has a key, a label, a position, a data
 * object, at most one parent edge and an ordered list of child edges.
 * <p>
 * Changes made through this interface mark the builder's output field for rebuilding.
 */
public interface ITreeNode
{
    /**
     * Returns the key under which the node is stored in its builder.
     * @return the node key.
     */
    public abstract Object getNodeKey();

    /**
     * Returns the label of the node.
     * @return the label, or null if none was set.
     */
    public abstract String getLabel();

    /**
     * Sets the label of the node; the labels become node data when the builder's
     * addLabelsAsNodeData is on.
     * @param label the new label.
     */
    public abstract void setLabel(String label);

    /**
     * Returns the position of the node. While the builder's autoLayout is on, the
     * pending layout is applied first and the computed position is returned.
     * @return the node position.
     */
    public abstract PointFloat3 getPosition();

    /**
     * Sets the position of the node, used when the builder's autoLayout is off.
     * @param position the new position, not null.
     */
    public abstract void setPosition(PointFloat3 position);

    /**
     * Returns the data object of the node.
     * @return the data object, or null if none was set.
     */
    public abstract Object getData();

    /**
     * Sets the data object of the node: a scalar value, or an array whose entries
     * become the node's values in successive node data arrays.
     * @param data the data object.
     */
    public abstract void setData(Object data);

    /**
     * Returns the edge from the parent of this node.
     * @return the parent edge, or null for a root.
     */
    public abstract ITreeEdge getParentEdge();

    /**
     * Returns the number of child edges of this node.
     * @return the number of children.
     */
    public abstract int getNumChildren();

    /**
     * Returns a child edge of this node, in the order of the builder's positionEdge.
     * @param index the child index, from 0 to getNumChildren() - 1.
     * @return the child edge.
     */
    public abstract ITreeEdge getChild(int index);
}
