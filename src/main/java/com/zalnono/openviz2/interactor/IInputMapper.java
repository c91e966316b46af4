/*
 * Adds InputListener objects to an input source and removes them from it.
 */
package com.zalnono.openviz2.interactor;

public interface IInputMapper {
    public void addInputListener(InputListener listener);
    public void removeInputListener(InputListener listener);
}
