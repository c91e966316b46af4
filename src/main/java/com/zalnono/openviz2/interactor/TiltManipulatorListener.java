package com.zalnono.openviz2.interactor;

import java.util.EventListener;

/**
 * The listener interface for receiving the events of a TiltManipulator: one method for the centre
 * part and one for each arrow.
 *
 * @see TiltManipulatorEvent
 */
public interface TiltManipulatorListener extends EventListener {
    /**
     * Invoked when the centre (reset) part is pressed.
     */
    public void reset(TiltManipulatorEvent event);

    /**
     * Invoked when the up arrow is pressed.
     */
    public void rotateUp(TiltManipulatorEvent event);

    /**
     * Invoked when the down arrow is pressed.
     */
    public void rotateDown(TiltManipulatorEvent event);

    /**
     * Invoked when the left arrow is pressed.
     */
    public void rotateLeft(TiltManipulatorEvent event);

    /**
     * Invoked when the right arrow is pressed.
     */
    public void rotateRight(TiltManipulatorEvent event);
}
