/*
 * Placeholder algorithm whose update always throws an Error carrying the class name of the
 * component it is attached to and a message, so an update routed here fails instead of doing
 * nothing.
 */
package com.zalnono.openviz2.fw.base;

public class UnimplementedAlgorithm extends Algorithm {

    private final static String copyright = "Copyright 1997-2000 Example Vendor";

    IComponent component;
    String message = "Algorithm not implemented";

    public UnimplementedAlgorithm(IComponent component) {
        this.component = component;
    }

    public UnimplementedAlgorithm(IComponent component, String message) {
        this.component = component;
        this.message = message;
    }

    public void setComponent(IComponent component) {
        this.component = component;
    }

    public void update() {
        // The component must be set first: a null component makes getClass throw
        // NullPointerException before the Error is built.
        throw new Error(component.getClass().getName() + ": " + message);
    }
}
