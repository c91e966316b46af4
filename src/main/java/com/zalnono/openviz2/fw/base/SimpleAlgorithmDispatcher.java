/*
 * Adapts an Algorithm to the dispatcher interface: each dispatch calls update on the target
 * algorithm and ignores both the context and the chain of earlier dispatchers.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

import java.util.Vector;

/**
 * Dispatcher that updates its target Algorithm.
 */
public class SimpleAlgorithmDispatcher implements IDispatcher {
    private final static String copyright = "Copyright 1997-2000 Acme Corp";

    public SimpleAlgorithmDispatcher(IComponent component, Algorithm target) {
        this.component = component;
        this.algorithm = target;
    }

    public void dispatch(Context context, Vector previousDispatchers) {
        algorithm.update();
    }

    IComponent component;
    Algorithm algorithm;
}
