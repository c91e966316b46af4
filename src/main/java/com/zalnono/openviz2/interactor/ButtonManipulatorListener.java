package com.zalnono.openviz2.interactor;

import java.util.EventListener;

/**
 * The listener interface for receiving the events of a ButtonManipulator.
 *
 * @see ButtonManipulatorEvent
 */
public interface ButtonManipulatorListener extends EventListener {
    /**
     * Invoked when the button is pressed.
     */
    public void buttonPressed(ButtonManipulatorEvent event);

    /**
     * Invoked when the button is released.
     */
    public void buttonReleased(ButtonManipulatorEvent event);
}
