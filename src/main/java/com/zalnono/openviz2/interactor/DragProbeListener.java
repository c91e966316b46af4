package com.zalnono.openviz2.interactor;

import java.util.EventListener;

/**
 * The listener interface for receiving the events of a DragProbeInteractor.
 *
 * @see DragProbeAdapter
 * @see DragProbeEvent
 */
public interface DragProbeListener extends EventListener {
    /**
     * Invoked when a probe drag has been started.
     */
    public void onStartDrag(DragProbeEvent pie);

    /**
     * Invoked when a probe drag has been extended.
     */
    public void onExtendDrag(DragProbeEvent pie);

    /**
     * Invoked when a probe drag has ended.
     */
    public void onEndDrag(DragProbeEvent pie);

    /**
     * Invoked when a probe drag has been canceled.
     */
    public void onCancelDrag(DragProbeEvent pie);
}
