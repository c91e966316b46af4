/*
 * Field attribute with no state or behavior of its own; every constructor forwards to
 * AttributeField. It therefore keeps a property change listener on its source's component, marks
 * itself dirty when the matching property changes, and moves that listener whenever a new source
 * is set or the value is reset.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IFieldSource;

/**
 * AttributeGlyph represents a fieldSource
 */

public class AttributeGlyph extends AttributeField {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Giving a value starts the attribute INITIALIZED and attaches the listener to that source at
     * once.
     */
    public AttributeGlyph(String name,
                          IFieldSource value,
                          AttributeBehaviorModeEnum behaviorMode,
                          boolean dirtyTracked) {
        super(name,value,behaviorMode,dirtyTracked);
    }
    public AttributeGlyph(String name,
                          IFieldSource value,
                          AttributeBehaviorModeEnum behaviorMode) {
        super(name,value,behaviorMode);
    }
    public AttributeGlyph(String name,
                          IFieldSource value) {
        super(name,value);
    }
    /**
     * Without a value the attribute starts UNSET and no listener is attached until a source is
     * set.
     */
    public AttributeGlyph(String name,
                          AttributeBehaviorModeEnum behaviorMode,
                          boolean dirtyTracked) {
        super(name,behaviorMode,dirtyTracked);
    }
    public AttributeGlyph(String name,
                          AttributeBehaviorModeEnum behaviorMode) {
        super(name,behaviorMode);
    }
    public AttributeGlyph(String name) {
        super(name);
    }

    /**
     * Returns a string representation of the Attribute
     *
     * @return A string representation of the attribute properties and value
     */
    public String toString() {
        return super.toString() + " = " + getValue();
    }
}
