package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.NullMask;

/**
 * Information about an axis map whose bins are the leaf nodes of a tree.
 * Bins can be rolled up into the nodes above them.
 */
public interface IHierarchicalAxisMapInfo extends IDiscreteAxisMapBase
{
    /**
     * @return the depth of the deepest level; the root is at depth 0.
     */
    public int getMaxDepth();

    /**
     * @return the tree depth of the node of each bin.
     */
    public ArrayInt getBinDepths();

    /**
     * @return the number of leaf nodes that each bin holds.
     */
    public ArrayInt getNumLeafNodesInBins();

    /**
     * @param depth a tree depth, from 0 to getMaxDepth().
     * @return the values of the nodes at that depth.
     */
    public Array getValuesAtDepth(int depth);

    /**
     * @param depth a tree depth, from 0 to getMaxDepth().
     * @return for each node at that depth, the index of its first leaf.
     */
    public ArrayInt getBinIndicesAtDepth(int depth);

    /**
     * @param depth a tree depth, from 0 to getMaxDepth().
     * @return the indices of the nodes at that depth.
     */
    public ArrayInt getNodeIndicesAtDepth(int depth);

    /**
     * @return the edges of the tree as flat parent, child pairs.
     */
    public ArrayInt getEdges();

    /**
     * @return a mask that is set for the bins that are rolled up.
     */
    public NullMask getBinRollupStatus();

    /**
     * @return the offset of the first leaf node shown.
     */
    public int getFirstLeafNodeOffset();

    /**
     * @return the offset of the last leaf node shown.
     */
    public int getLastLeafNodeOffset();
}
