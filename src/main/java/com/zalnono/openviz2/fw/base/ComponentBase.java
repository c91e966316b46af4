package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.viewer.Context;

import java.beans.PropertyChangeListener;

/**
 * A base class for components that are not scene nodes. Most methods are delegated to a ComponentImpl.
 * 
 * ComponentBase provides a partial implementation of IComponent.
 */
public abstract class ComponentBase implements IComponent, IDataSourceComponent, IDataSinkComponent,
        IAttributeContainer {
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    /**
     * Most state and behavior live in impl; this class forwards almost every call to it.
     */
    private ComponentImpl impl;
    /**
     * The attribute list is held here, not in impl, and getAttributeList returns this same object.
     */
    AttributeList attributeList = new AttributeList();

    /**
     * Constructs a receiver with the specified name.
     * 
     * @param name
     *            the name of the new receiver.
     */

    public ComponentBase(String name) {
        // This component, not impl, is passed in as the parent. ComponentImpl uses the parent as
        // the source of property change events, so listeners see this object.
        impl = new ComponentImpl(this, name);
    }

    /**
     * Returns release information for the receiver.
     */

    public abstract String getReleaseInfo();

    /**
     * Returns the name of the receiver.
     */

    public String getName() {
        return impl.getName();
    }

    /**
     * Sets the name of the receiver.
     * 
     * @param name
     *            the new name for the receiver.
     */

    public void setName(String name) {
        impl.setName(name);
    }

    /**
     * Returns the current debugging level. The debugging level is a bit mask selecting which diagnostic messages are
     * reported.
     */

    public int getDebugLevel() {
        return impl.getDebugLevel();
    }

    /**
     * Sets the debugging level for the receiver. This method turns on the generation of diagnostic messages from the
     * receiver.
     * 
     * @param debugLevel
     *            a bit mask indicating which messages are to be reported.
     */

    public void setDebugLevel(int debugLevel) {
        impl.setDebugLevel(debugLevel);
    }

    /**
     * Marks the receiver as being "dirty", i.e. needing updating. An internal status flag is set, and a PropertyChange
     * event is posted for each output data source.
     */

    public void markDirty() {
        // Same as sendUpdateNeeded(null): every output data source fires an event.
        impl.markDirty();
    }

    /**
     * Returns a reference to the receiver's attribute list.
     */

    public AttributeList getAttributeList() {
        return attributeList;
    }

    /**
     * Updates the instance if necessary.
     */

    public TraverserResultEnum update(Context context) {
        // Does nothing unless an update is pending. Dispatch exceptions are reported as component
        // exception events, and the result is always OK.
        return impl.update(context);
    }

    // **********************************************************************
    // Posting of events
    // **********************************************************************

    /**
     * Marks the instance as needing an update and notifies listeners of the output data source bound to the given
     * property.
     */

    public void sendUpdateNeeded(String propertyName) {
        impl.sendUpdateNeeded(propertyName);
    }

    /**
     * Marks the instance as needing an update and notifies listeners of all output data sources.
     */

    public void sendUpdateNeeded() {
        // A null property name selects every output data source.
        sendUpdateNeeded(null);
    }

    /**
     * Returns a true value if the instance has detected that an update is necessary since the last time the instance
     * was dispatched.
     */

    public boolean needsUpdate() {
        return impl.needsUpdate();
    }

    /**
     * Registers an event listener.
     */

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        impl.addPropertyChangeListener(listener);
    }

    /**
     * Removes a registered event listener.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        impl.removePropertyChangeListener(listener);
    }

    /**
     * Fires a PropertyChange event with the specified arguments.
     * 
     * @param propertyName
     *            the name of the property that caused the event.
     * @param oldValue
     *            the old value of the property.
     * @param newValue
     *            the new value of the property.
     */

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        impl.firePropertyChange(propertyName, oldValue, newValue);
    }

    // **********************************************************************
    // Exceptions and messages
    // **********************************************************************

    /**
     * Registers an event listener for component exception events--exceptions thrown in the update() and draw() methods.
     */

    public synchronized void addComponentExceptionListener(ComponentExceptionListener listener) {
        impl.addComponentExceptionListener(listener);
    }

    /**
     * Removes an event listener for component exception events registered with addComponentExceptionListener().
     */
    public synchronized void removeComponentExceptionListener(ComponentExceptionListener listener) {
        impl.removeComponentExceptionListener(listener);
    }

    /**
     * Is called by component code to generate component exception events.
     */
    public void generateComponentExceptionEvent(ComponentException exception) {
        // The event reaches listeners registered with addComponentExceptionListener.
        impl.generateComponentExceptionEvent(exception);
    }

    /**
     * Posts an informational message at the specified trace level.
     * 
     * @param level
     *            the trace level associated with this message.
     * @param message
     *            the message to be shown.
     */
    public void infoMessage(int level, String message) {
        impl.infoMessage(level, message);
    }

    /**
     * Posts a warning message at the specified trace level.
     * 
     * @param level
     *            the trace level associated with the message.
     * @param message
     *            the message to be shown.
     */

    public void warning(int level, String message) {
        impl.warning(level, message);
    }

    // data source methods
    protected void _addInputDataSource(IDataSourceProxy obj) {
        // Order of addition matters, because field dispatchers read only the first input data
        // source.
        impl._addInputDataSource(obj);
    }

    protected void _addOutputDataSource(IDataSource obj) {
        impl._addOutputDataSource(obj);
    }

    protected void _setDispatcher(IDispatcher obj) {
        // Without a dispatcher, update() still clears the pending flag but calls nothing.
        impl._setDispatcher(obj);
    }

} // class ComponentBase
