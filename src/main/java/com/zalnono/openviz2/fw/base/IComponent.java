/*
 * Declares one method, which returns the component's name as a String.
 */
package com.zalnono.openviz2.fw.base;

public interface IComponent {
    public String getName();
}
