package com.zalnono.openviz2.viewer;

import java.util.EventListener;

/**
 * The listener interface for receiving the frames-per-second rate of a viewer.
 */
public interface FPSListener extends EventListener {
    /**
     * Invoked with a new frames-per-second value.
     * @param event the event holding the fps value.
     */
    public void fps(FPSEvent event);
}
