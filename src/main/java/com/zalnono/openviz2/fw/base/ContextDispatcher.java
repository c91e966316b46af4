/*
 * Adapts an IContextDispatched target to IDispatcher so that ComponentImpl.update() can drive it;
 * the input data sources are ignored.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

import java.util.Vector;

/**
 * Dispatches context updates to target objects.
 */

public class ContextDispatcher implements IDispatcher {
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    IContextDispatched target;

    public ContextDispatcher(IContextDispatched target) {
        this.target = target;
    }

    public void dispatch(Context context, Vector inputDataSources) {
        // Only the context is forwarded; the data-source list never reaches the target.
        target.contextUpdate(context);
    }
}
// ***********************************************************************
// end of ContextDispatcher.java
// ***********************************************************************
