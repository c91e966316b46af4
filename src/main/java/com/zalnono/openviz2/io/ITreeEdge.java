package com.zalnono.openviz2.io;

/**
 * An edge of the tree that a {@link TreeBuilder} builds, as handed out by its
 * createEdge and getEdge methods. An edge joins a parent node to a child node and
 * may carry a data object.
 * <p>
 * Changes made through this interface mark the builder's output field for rebuilding.
 */
public interface ITreeEdge
{
    /**
     * Returns the key under which the edge is stored in its builder.
     * @return the edge key.
     */
    public abstract Object getEdgeKey();

    /**
     * Returns the key of the parent node.
     * @return the parent node key, or null if the edge has no parent.
     */
    public abstract Object getParentNodeKey();

    /**
     * Moves the edge to another parent node, which is created if no node has that key.
     * @param parentNodeKey the key of the new parent node, not null.
     */
    public abstract void setParentNodeKey(Object parentNodeKey);

    /**
     * Returns the key of the child node.
     * @return the child node key, or null if the edge has no child.
     */
    public abstract Object getChildNodeKey();

    /**
     * Moves the edge to another child node, which is created if no node has that key.
     * @param childNodeKey the key of the new child node, not null.
     */
    public abstract void setChildNodeKey(Object childNodeKey);

    /**
     * Returns the data object of the edge.
     * @return the data object, or null if none was set.
     */
    public abstract Object getData();

    /**
     * Sets the data object of the edge: a scalar value, or an array whose entries
     * become the edge's values in successive edge data arrays.
     * @param data the data object.
     */
    public abstract void setData(Object data);

    /**
     * Returns the parent node of the edge.
     * @return the parent node.
     */
    public abstract ITreeNode getParentNode();

    /**
     * Returns the child node of the edge.
     * @return the child node.
     */
    public abstract ITreeNode getChildNode();
}
