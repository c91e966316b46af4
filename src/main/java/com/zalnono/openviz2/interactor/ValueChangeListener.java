package com.zalnono.openviz2.interactor;

import java.util.EventListener;

/**
 * The listener interface for receiving the value changes of a manipulator.
 *
 * @see ValueChangeEvent
 */
public interface ValueChangeListener extends EventListener {
    /**
     * Invoked when the value of the manipulator has changed.
     */
    public void valueChanged(ValueChangeEvent event);
}
