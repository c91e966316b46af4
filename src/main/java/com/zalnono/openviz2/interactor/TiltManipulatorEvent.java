/*
 * Event that carries only the object that fired it and adds no state.
 */
package com.zalnono.openviz2.interactor;

import java.util.EventObject;

public class TiltManipulatorEvent extends EventObject {
    private static final String COPYRIGHT = "Copyright 1997-2000 Example Vendor";
    public TiltManipulatorEvent(Object source) {
            super(source);
    }
}
