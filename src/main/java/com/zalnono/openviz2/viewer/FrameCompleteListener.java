package com.zalnono.openviz2.viewer;

import java.util.EventListener;

/**
 * The listener interface for receiving notice that a viewer has completed a frame.
 */
public interface FrameCompleteListener extends EventListener {
    /**
     * Invoked when a frame has been completed.
     * @param event the frame complete event.
     */
    public void frameComplete(FrameCompleteEvent event);
}
