/*
 * Callback interface for receiving input events as InputEventBase objects.
 */
package com.zalnono.openviz2.interactor;

public interface InputListener {
    public void inputEventOccurred(InputEventBase event);
}
