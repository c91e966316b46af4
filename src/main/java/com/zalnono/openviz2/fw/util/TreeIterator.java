package com.zalnono.openviz2.fw.util;

import java.util.Enumeration;

/**
 * Walks node indices of a tree built by {@link TreeUtil}. It is also an Enumeration whose
 * elements are the node indices as Integer objects.
 */
public interface TreeIterator extends Enumeration {

  /**
   * Tells whether another node remains.
   */
  public boolean hasMoreNodes();

  /**
   * Returns the index of the next node and advances past it.
   */
  public int nextNode();
}
