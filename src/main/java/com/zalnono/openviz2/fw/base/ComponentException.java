/*
 * Carries a numeric code, an exception type and the component that raised it along with the
 * message, and as a RuntimeException it can cross methods that declare nothing. The second
 * constructor copies type, code and message from another IComponentException while naming a new
 * component. initComponent fills the component only while it is still null.
 */
package com.zalnono.openviz2.fw.base;

public class ComponentException extends RuntimeException implements IComponentException {
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    protected int _code;

    protected IComponent _component;

    protected ExceptionTypeEnum _type;

    public ComponentException(IComponent component, ExceptionTypeEnum type, int code, String message) {
        super(message);
        _code = code;
        _component = component;
        _type = type;
    }

    /**
     * A null source gives type INTERNAL, code 0 and the message "<unknown>", so wrapping never
     * fails on a missing exception.
     */
    public ComponentException(IComponentException e, IComponent component) {
        this(component, e != null ? e.getType() : ExceptionTypeEnum.INTERNAL, e != null ? e.getCode() : 0,
                e != null ? e.getMessage() : "<unknown>");
    }

    public int getCode() {
        return _code;
    }

    public IComponent getComponent() {
        return _component;
    }

    public ExceptionTypeEnum getType() {
        return _type;
    }

    /**
     * Sets the component if it has not been set yet.
     */

    public void initComponent(IComponent component) {
        // A component already recorded, including one given to a constructor, is never replaced;
        // passing null leaves the field empty for a later call.
        if (_component == null) {
            _component = component;
        }
    }
}
// ***********************************************************************
// end of ComponentException.java
// ***********************************************************************
