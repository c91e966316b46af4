/*
 * Declares one update callback that takes no arguments.
 */
package com.zalnono.openviz2.fw.base;

public interface ISimpleDispatched {
    public void simpleUpdate();
}
