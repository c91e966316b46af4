package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.base.IFieldSource;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Besides holding a field source, this attribute listens to the source's component, so changes
 * inside the field mark it dirty.
 */
public class AttributeField extends AttributeBase implements PropertyChangeListener {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * The value of the attribute for this container
     */
    protected IFieldSource _value;

    /**
     * The value of the attribute currently being inherited
     */
    protected IFieldSource _inheritedValue;

    /**
     * The initial value of the attribute
     */
    protected IFieldSource _initialValue;

    /**
     * The property change listener connection
     */
    protected IFieldSource _connection;

    public AttributeField(String name,
                          IFieldSource value,
                          AttributeBehaviorModeEnum behaviorMode,
                          boolean dirtyTracked) {
        super(name,"Field",AttributeSourceModeEnum.INITIALIZED,behaviorMode,dirtyTracked);
        _value = value;
        _initialValue = value;
        _inheritedValue = value;
        // Registers this attribute as a property change listener on the initial source's
        // component.
        connect(_value);
    }
    public AttributeField(String name,
                          IFieldSource value,
                          AttributeBehaviorModeEnum behaviorMode) {
        this(name,value,behaviorMode,false);
    }
    public AttributeField(String name,
                          IFieldSource value) {
        this(name,value,AttributeBehaviorModeEnum.NONE,false);
    }
    public AttributeField(String name,
                          AttributeBehaviorModeEnum behaviorMode,
                          boolean dirtyTracked) {
        // There is no source here, so no listener is registered and the attribute starts UNSET.
        super(name,"Field",AttributeSourceModeEnum.UNSET,behaviorMode,dirtyTracked);
    }
    public AttributeField(String name,
                          AttributeBehaviorModeEnum behaviorMode) {
        this(name,behaviorMode,false);
    }
    public AttributeField(String name) {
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
        // The listener moves with the value when a new source is set. When the value is unset, the
        // listener stays on whichever source it was last attached to.
        IFieldSource value = (IFieldSource) obj;
        if (value != null) {
            if (isConnected()) {
                disconnect();
            }
            _value = value;
            _inheritedValue = value;
            connect(_value);
            sourceMode = localSourceMode = AttributeSourceModeEnum.SET_BY_USER;
        }
        else {
            // Unset the attribute value
            sourceMode = localSourceMode = AttributeSourceModeEnum.UNSET;
        }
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
        IFieldSource inheritedValue = (IFieldSource) attr.getObject();
        if (dirtyTracked) {
            // Dirty follows the inherited attribute's own unqualified dirty flag instead of
            // comparing references. A source whose field changed keeps the same reference.
            if (attr.getUnqualifiedDirtyFlag())dirty = true;
        }
        _inheritedValue = inheritedValue;
    }

    /**
     * Attribute method override to reset an attribute
     */
    public void resetValue() {
        // Detach from the old source before replacing the value, so its component stops notifying
        // this attribute. The attribute then reconnects to the initial value.
        if (isConnected()) {
            disconnect();
        }
        _value = _inheritedValue = _initialValue;
        sourceMode = localSourceMode = initialSourceMode;
        dirty = true;
        connect(_value);
    }

    /**
     * Returns the local value for the attribute
     *
     * @return The local value
     */
    public IFieldSource getLocalValue() {
        return _value;
    }

    /**
     * Sets the local value of the attribute
     *
     * @param value The new value for the attribute
     */
    public void setValue(IFieldSource value,
                         AttributeSourceModeEnum localSourceMode) {
        // The listener must move with the value. The old source is disconnected first, and the new
        // one is connected after the fields are updated.
        if (isConnected()) {
            disconnect();
        }
        _value = value;
        _inheritedValue = value;
        this.localSourceMode = localSourceMode;
        sourceMode = localSourceMode;
        dirty = true;
        connect(_value);
    }
    public void setValue(IFieldSource value) {
        setValue(value,AttributeSourceModeEnum.SET_BY_USER);
    }

    /**
     * Returns the inherited value for the attribute
     *
     * @return The inherited value
     */
    public IFieldSource getValue() {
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

    /**
     * Action method called by field sources whenever a property change occurs to the source
     *
     * @param event The event generated
     */
    public void propertyChange(PropertyChangeEvent event) {
        // Only events named after the connected source's own property mark the attribute dirty.
        // All other property changes from the component are ignored.
        if (event.getPropertyName().equals(_connection.getPropertyName())) {
            dirty = true;
        }
    }

     /**
      * Establishes a connection with the source and listens for property
      * change events that specify a change to the field.
      *
      * @param connection The source connection to establish with a PropertyChange listener
      */
    private void connect(IFieldSource connection) {
        _connection = connection;
        // A null source clears the connection and registers nothing.
        if (_connection == null) {
            return;
        }
        try {
            // If the component cannot take the listener, the exception is swallowed and the
            // attribute stays unconnected. Later field changes will not mark it dirty.
            _connection.getComponent().addPropertyChangeListener(this);
        }
        catch (Exception e) {
            _connection = null;
        }
     }

     /**
      * Removes the current field source connection property change listener
      */
    private void disconnect() {
        // Does nothing when no source is connected.
        if (_connection == null) {
            return;
        }
        _connection.getComponent().removePropertyChangeListener(this);
        _connection = null;
    }

    /**
     * Returns true if the attribute is connected to a field source
     *
     * @return Whether connected to a field source
     */
    private boolean isConnected() {
        return _connection != null;
    }
}
