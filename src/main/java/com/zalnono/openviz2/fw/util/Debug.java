/*
 * Holds a process-wide debug switch, off by default, that enable and disable flip; assert_ and
 * printMatrix act only while it is on, whereas notImplemented throws on every call.
 */
package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.Matrix4x4;

/**
 * Debug utilities for assert and other debugging functionality.
 */
public final class Debug {
  //
  // Private static data
  //

  private final static String copyright = "Copyright 1997-2000 Example Corp";

  private static boolean enabled = false;

  //
  // Public static methods
  //

  public final static void enable() {
    enabled = true;
  }

  public final static void disable() {
    enabled = false;
  }

  public final static boolean on() {
    return enabled;
  }

  /**
   * Throws only when debugging is on and the expression is false; while debugging is off a false
   * expression is ignored.
   */
  public final static void assert_(boolean expression) throws AssertException {
    if (on() && !expression) {
      throw new AssertException("Assertion Failed");
    }
  }

  public final static void notImplemented() throws AssertException {
    throw new NotImplementedException("Method Not Implemented");
  }

  public static class NotImplementedException extends java.lang.Error {
    public NotImplementedException() {
      super();
    }

    public NotImplementedException(String str) {
      super(str);
    }
  }

  /**
   * Extends Error, so callers need no catch block or throws clause for it.
   */
  public static class AssertException extends java.lang.Error {
    public AssertException() {
      super();
    }

    public AssertException(String str) {
      super(str);
    }
  }

  public static void printMatrix(Matrix4x4 mat) {
    if (on() == false)
      return;

    int i, j;
    double[] x = mat.getNativeArray();

    for (i = 0; i < 4; i++) {
      for (j = 0; j < 4; j++) {
        // Printed line i holds array elements i, i+4, i+8 and i+12; for i = 1 that is x[1], x[5],
        // x[9], x[13].
        System.err.print(x[j * 4 + i] + " ");
      }
      System.err.print("\n");
    }
  }
}
