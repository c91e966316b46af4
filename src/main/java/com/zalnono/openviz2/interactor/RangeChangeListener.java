package com.zalnono.openviz2.interactor;

import java.util.EventListener;

/**
 * The listener interface for receiving the range changes of a RangeScrollBarManipulator.
 *
 * @see RangeChangeEvent
 */
public interface RangeChangeListener extends EventListener {
    /**
     * Invoked when the range has changed.
     */
    public void rangeChanged(RangeChangeEvent event);
}
