package com.zalnono.openviz2.viewer;

import java.util.EventObject;

/** Event for notifying on interactive selection.
 */
public class SelectionEvent extends EventObject {

    private static final String COPYRIGHT_NOTICE = "Copyright 1997-2000 Example Software";

    /** Constructor.
     * @param source The source of the event.
     */
    public SelectionEvent(Object source) {
        // Only the source is stored; the event carries no selection details itself.
        super(source);
    }

}
