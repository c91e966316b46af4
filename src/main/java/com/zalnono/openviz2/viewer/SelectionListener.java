package com.zalnono.openviz2.viewer;

import java.util.EventListener;

/**
 * The listener interface for receiving notice that a pick has changed the picked list.
 */
public interface SelectionListener extends EventListener {
    /**
     * Invoked when the list of picked items has changed.
     * @param event the selection event.
     */
    public void pickListChanged(SelectionEvent event);
}
