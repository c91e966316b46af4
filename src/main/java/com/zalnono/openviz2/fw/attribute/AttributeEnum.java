package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.util.Enum;

/**
 * Attribute represents inheritable properties of objects that are passed implicitly from container to containee.
 * These properties can be modified as they are passed downward and these modifications can be inherited
 * by all of the containee's decendents.
 */

public class AttributeEnum extends AttributeBase {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * The value of the attribute for this container
     */
    protected Enum _value;

    /**
     * The value of the attribute currently being inherited from container's container
     */
    protected Enum _inheritedValue;

    /**
     * The initial value of the attribute
     */
    protected Enum _initialValue;

    public AttributeEnum(String name,
                         Enum value,
                         AttributeBehaviorModeEnum behaviorMode,
                         boolean dirtyTracked) {
        // Constructors that take a value start INITIALIZED, with local, inherited and initial
        // values all equal. resetValue returns the attribute to this state.
        super(name,"Enum",AttributeSourceModeEnum.INITIALIZED,behaviorMode,dirtyTracked);
        _value = value;
        _initialValue = value;
        _inheritedValue = value;
    }
    public AttributeEnum(String name,
                         Enum value,
                         AttributeBehaviorModeEnum behaviorMode) {
        this(name,value,behaviorMode,false);
    }
    public AttributeEnum(String name,
                         Enum value) {
        this(name,value,AttributeBehaviorModeEnum.NONE,false);
    }
    public AttributeEnum(String name,
                         AttributeBehaviorModeEnum behaviorMode,
                         boolean dirtyTracked) {
        // Without a value, the attribute starts UNSET and all three values stay null.
        super(name,"Enum",AttributeSourceModeEnum.UNSET,behaviorMode,dirtyTracked);
    }
    public AttributeEnum(String name,
                         AttributeBehaviorModeEnum behaviorMode) {
        this(name,behaviorMode,false);
    }
    public AttributeEnum(String name) {
        this(name,AttributeBehaviorModeEnum.NONE,false);
    }

    /**
     * Returns the local value of the attribute
     *
     * @return The local value of the attribute
     */
    public Object getLocalObject() {
        return _value;
    }

    /**
     * Sets the local value of the attribute
     *
     * @param obj The new value for the attribute
     */
    public void setObject(Object obj) {
        Enum value = (Enum) obj;
        // A null argument only unsets the source mode. The previous values are kept, so getObject
        // still returns the old effective value.
        if (value != null) {
            _value = value;
            _inheritedValue = value;
            sourceMode = localSourceMode = AttributeSourceModeEnum.SET_BY_USER;
        }
        else {
            // Unset the attribute value
            sourceMode = localSourceMode = AttributeSourceModeEnum.UNSET;
        }
        // The dirty flag is set even when the new value equals the old one.
        dirty = true;
    }

    /**
     * Returns the effective value of the attribute
     *
     * @return The effective value of the attribute
     */
    public Object getObject() {
        return _inheritedValue;
    }

    /**
     * Sets the inherited value of the attribute
     *
     * @param attr The attribute whose value is inherited
     */
    public void setInheritedValue(IAttribute attr) {
        Enum inheritedValue = (Enum) attr.getObject();
        // Dirty is raised only when tracking is on and the effective value changes. Inheriting an
        // equal value, or null onto null, leaves the flag untouched.
        if (dirtyTracked) {
            if ((_inheritedValue == null && inheritedValue != null) ||
                 (_inheritedValue != null && !_inheritedValue.equals(inheritedValue))) {
                dirty = true;
            }
        }
        _inheritedValue = inheritedValue;
    }

    /**
     * Attribute method override to reset an attribute
     */
    public void resetValue() {
        // Restores the constructor state. For an attribute built without a value, this puts every
        // value back to null and the mode back to UNSET.
        _value = _inheritedValue = _initialValue;
        sourceMode = localSourceMode = initialSourceMode;
        dirty = true;
    }

    /**
     * Returns the local value for the attribute
     *
     * @return The local value
     */
    public com.zalnono.openviz2.fw.util.Enum getLocalValue() {
        return _value;
    }

    /**
     * Sets the local value of the attribute
     *
     * @param value The new value for the attribute
     */
    public void setValue(com.zalnono.openviz2.fw.util.Enum value,
                         AttributeSourceModeEnum localSourceMode) {
        // Unlike setObject, a null value is stored here, and the caller chooses the source mode.
        _value = value;
        _inheritedValue = value;
        this.localSourceMode = localSourceMode;
        sourceMode = localSourceMode;
        dirty = true;
    }
    /**
     * Null is stored here too, yet the source mode still becomes SET_BY_USER.
     */
    public void setValue(com.zalnono.openviz2.fw.util.Enum value) {
        _value = value;
        _inheritedValue = value;
        sourceMode  = localSourceMode = AttributeSourceModeEnum.SET_BY_USER;
        dirty = true;
    }

    /**
     * Returns the inherited value for the attribute
     *
     * @return The inherited value
     */
    public com.zalnono.openviz2.fw.util.Enum getValue() {
        return _inheritedValue;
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
