package com.zalnono.openviz2.interactor;

import java.util.EventListener;

/**
 * The listener interface for receiving the events an interactor fires
 * whenever it performs a significant action.
 */
public interface InteractorListener extends EventListener {
    /**
     * Invoked when the interactor has performed an action.
     * @param event the interactor event
     */
    public void eventOccurred(InteractorEvent event);
}
