package com.zalnono.openviz2.interactor;

import java.util.EventListener;

/**
 * The listener interface for receiving the drag events of a drag interactor. DragInteractorBase
 * calls one method per event type. DragInteractorAdapter implements every method empty.
 *
 * @see DragInteractorAdapter
 * @see DragInteractorEvent
 */
public interface DragInteractorListener extends EventListener {
    /**
     * Invoked when a drag starts, once the pointer has moved beyond the drag threshold while
     * pressed.
     */
    public void onStartDrag(DragInteractorEvent dragInteractorEvent);

    /**
     * Invoked when the pointer moves during the drag.
     */
    public void onExtendDrag(DragInteractorEvent dragInteractorEvent);

    /**
     * Invoked when the drag ends, on the release of the pointer.
     */
    public void onEndDrag(DragInteractorEvent dragInteractorEvent);

    /**
     * Invoked when the drag is canceled.
     */
    public void onCancelDrag(DragInteractorEvent dragInteractorEvent);

    /**
     * Invoked when tracking stops.
     */
    public void onStopTracking(DragInteractorEvent dragInteractorEvent);

    /**
     * Invoked on each tracking frame.
     */
    public void onTrack(DragInteractorEvent dragInteractorEvent);
}
