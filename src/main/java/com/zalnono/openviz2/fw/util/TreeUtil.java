package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.ArrayInt;

/**
 * <p><b>Title: </b>TreeUtil</p>
 * <p><b>Description: </b>Tree queries over an edge array of (parent, child) node index pairs.
 * The array is kept by reference: a caller that changes it afterwards calls {@link #markDirty()},
 * or hands over a new one with {@link #setEdges(ArrayInt)}; the derived tree linkage is then
 * rebuilt on the next query.</p>
 *
 * @see TreeUtilBase
 * @see TreeIterator
 */

public class TreeUtil extends TreeUtilBase {

  /**
   * A tree with no edges yet; {@link #setEdges(ArrayInt)} must be called before any query.
   */
  public TreeUtil() {
    super();
  }

  /**
   * A tree over the given edges.
   *
   * @param edges (parent, child) node index pairs.
   */
  public TreeUtil(ArrayInt edges) {
    super();
    setEdges(edges);
  }

  /**
   * A tree over the given edges, with room for nodeCount nodes allocated up front.
   *
   * @param edges (parent, child) node index pairs.
   * @param nodeCount the number of nodes.
   */
  public TreeUtil(ArrayInt edges, int nodeCount) {
    super(nodeCount);
    setEdges(edges);
  }

  /**
   * Replaces the edge array. A null array clears the tree.
   *
   * @param edges (parent, child) node index pairs, or null.
   */
  public void setEdges(ArrayInt edges) {
    _edges = edges;
    markDirty();
  }

  /**
   * Tells the tree that its edge array changed, so the linkage and the cached root, leaves and
   * levels are computed again on the next query.
   */
  public void markDirty() {
    _dirty = true;
    clearCachedTerms();
  }
}
