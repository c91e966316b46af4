package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.viewer.Context;

import java.util.Vector;

/**
 * Dispatcher for use by derived classes of Field requiring update when
 * their input field changes, but that do not otherwise use input
 * notification.
 */
public class SimpleFieldDispatcher implements IDispatcher {
    private final static String copyright = "Copyright 1997-2000 Acme Corp";

    public SimpleFieldDispatcher(ISimpleFieldDispatched dispatchable) {
        target = dispatchable;
    }

    /**
     * The input field is taken from the dispatchers that ran before this one, not from the
     * context, and is passed straight to the target.
     */
    public void dispatch(Context context, Vector previousDispatchers) {
        IField inputField = ComponentUtil.getInputField(previousDispatchers);
        target.simpleUpdate(inputField);
    }

    ISimpleFieldDispatched target;
}
