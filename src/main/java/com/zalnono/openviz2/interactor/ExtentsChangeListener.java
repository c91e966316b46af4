package com.zalnono.openviz2.interactor;

import java.util.EventListener;

/**
 * The listener interface for receiving the extents changes of a DragRectangleInteractor or a
 * RectangleManipulator.
 *
 * @see ExtentsChangeEvent
 */
public interface ExtentsChangeListener extends EventListener {
    /**
     * Invoked when the extents have changed.
     */
    public void extentsChanged(ExtentsChangeEvent event);
}
