/*
 * Declares one method that takes a ComponentException and generates an event for it.
 */
package com.zalnono.openviz2.fw.base;

public interface IComponentExceptionGenerator {
    public void generateComponentExceptionEvent(ComponentException e);
}
