/*
 * Adapts any ISimpleDispatched target to the dispatcher interface by calling its no-argument
 * simpleUpdate on each dispatch; neither the context nor earlier dispatchers are passed on.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

import java.util.Vector;

/**
 * Dispatcher that calls <i>simpleUpdate</i> on its target.
 */

public class SimpleDispatcher implements IDispatcher {
    private final static String copyright = "Copyright 1997-2000 Acme Corp";

    public SimpleDispatcher(ISimpleDispatched target) {
        this.target = target;
    }

    public void dispatch(Context context, Vector previousDispatchers) {
        target.simpleUpdate();
    }

    ISimpleDispatched target;
}
