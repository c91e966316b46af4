package com.zalnono.openviz2.interactor;

import java.util.EventListener;

/**
 * The listener interface for receiving the events of a PointProbeInteractor.
 *
 * @see PointProbeAdapter
 * @see PointProbeEvent
 */
public interface PointProbeListener extends EventListener {
    /**
     * Invoked when a mouse-down event happens.
     */
    public void onMouseDown(PointProbeEvent event);

    /**
     * Invoked when a mouse-click event happens.
     */
    public void onClick(PointProbeEvent event);

    /**
     * Invoked when a mouse-double-click event happens.
     */
    public void onDoubleClick(PointProbeEvent event);
}
