/*
 * Compares two objects through a single method that returns an int.
 */
package com.zalnono.openviz2.fw.util;

public interface IComparator {
    public int compare(Object p1, Object p2);
}
