/*
 * Orders two objects as Strings using String.compareTo; a non-String argument throws
 * ClassCastException, and a null first argument throws NullPointerException.
 */
package com.zalnono.openviz2.fw.util;

/** <p><b>Title: </b>StringComparator</p>
 * <p><b>Description: </b>Compares String objects.</p>
 */

public class StringComparator implements IComparator {

  private static final String copyright = "Copyright 1997-2000 Example Vendor";

  public StringComparator() {
  }

  public int compare(Object o1, Object o2) {
    return ((String) o1).compareTo((String) o2);
  }
}
