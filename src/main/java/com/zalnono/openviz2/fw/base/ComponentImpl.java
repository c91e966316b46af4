/*
 * Holds the update flag, data-source lists, dispatcher and property-change listeners that
 * ComponentBase and ComponentSceneNode delegate to. A component starts dirty. sendUpdateNeeded
 * sets the flag and fires a change event for each matching output data source. update() runs the
 * dispatcher on the input data sources while the component is dirty and then clears the flag.
 * Exceptions thrown during dispatch become component exception events instead of propagating.
 */
package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.viewer.Context;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

/**
 * ComponentImpl is an implementation class for ComponentBase. It defines the default behavior of the
 * ComponentBase methods and is called by them.
 */

public class ComponentImpl extends NonDispatchedComponent {
    private static final String copyright = "Copyright 1997-2000 Example Corp";

    /**
     * Starts true in the constructor, so the first update() always dispatches; set by
     * sendUpdateNeeded and cleared at the end of each update() that found work.
     */
    private boolean updateNeeded;

    /**
     * While this is null, update() still clears the dirty state but calls nothing.
     */
    private IDispatcher dispatcher = null;

    /**
     * Passed whole to the dispatcher; ComponentUtil.getInputField and getCoordinateExtents read
     * only element 0, so the order in which entries are added matters.
     */
    private Vector inputDataSources;

    /**
     * The property name of each entry decides whether sendUpdateNeeded fires an event for it.
     */
    private Vector outputDataSources;

    /**
     * Object to help manage bound properties.
     */

    private PropertyChangeSupport propertyChangeSupport;

    // **********************************************************************
    // functions
    // **********************************************************************

    public ComponentImpl(IComponent parent, String name) {
        super(parent, name);
        updateNeeded = true;
        inputDataSources = new java.util.Vector();
        outputDataSources = new java.util.Vector();
        propertyChangeSupport = new PropertyChangeSupport(_parent); // the parent is the source of events
    }

    // **********************************************************************
    // Run time methods
    // **********************************************************************

    public void markDirty() {
        // Same as sendUpdateNeeded(null): the flag is set and one event fires for every output
        // data source.
        sendUpdateNeeded();
    }

    // **********************************************************************
    // Traversal methods
    // **********************************************************************

    // update()
    /**
     * Updates the component. The implementation of ComponentImpl passes the input data source list to the dispatcher
     * and transmits trace information if debugging is turned on.
     * 
     * If the parent is a IAttributeSceneNode, then the attribute list is also checked for the dirty flag.
     */

    public TraverserResultEnum update(Context context) {
        // check for the attribute list dirty flag
        boolean dirty = false;
        // For a parent that is not an IAttributeSceneNode, only updateNeeded decides whether to
        // dispatch.
        if (_parent instanceof IAttributeSceneNode) {
            dirty = ((IAttributeSceneNode) _parent).getAttributeList().getDirtyFlag();
        }
        // Example: updateNeeded is false but an attribute changed, so dirty is true and the
        // dispatch runs; if both are false, nothing runs and OK is returned.
        if (updateNeeded || dirty) {
            if (dispatcher != null) {
                try {
                    // Each trace block tests its own bit of the debug mask, so a level with only
                    // the DISPATCH bit set logs the before and after lines but no lists.
                    if ((getDebugLevel() & DEBUG_LEVEL_DISPATCH) != 0) {
                        infoMessage(DEBUG_LEVEL_DISPATCH, "Calling component update method");
                    }
                    if ((getDebugLevel() & DEBUG_LEVEL_ATTRIBUTES) != 0) {
                        infoMessage(DEBUG_LEVEL_ATTRIBUTES, "Attributes:");
                        _listAttributes();
                    }
                    if ((getDebugLevel() & DEBUG_LEVEL_INPUT_DATASOURCE) != 0) {
                        infoMessage(DEBUG_LEVEL_INPUT_DATASOURCE, "Input Data Sources:");
                        _listInputDataSources(DEBUG_LEVEL_INPUT_DATASOURCE, inputDataSources);
                    }
                    // The dispatcher receives the live vector, not a copy.
                    dispatcher.dispatch(context, inputDataSources);
                    if ((getDebugLevel() & DEBUG_LEVEL_OUTPUT_DATASOURCE) != 0) {
                        infoMessage(DEBUG_LEVEL_OUTPUT_DATASOURCE, "Output Data Sources:");
                        _listOutputDataSources(DEBUG_LEVEL_OUTPUT_DATASOURCE, outputDataSources);
                    }
                    if ((getDebugLevel() & DEBUG_LEVEL_DISPATCH) != 0) {
                        infoMessage(DEBUG_LEVEL_DISPATCH, "Returned from component update method");
                    }
                } catch (ComponentException e) {
                    // Reported as thrown, keeping its own code and type.
                    generateComponentExceptionEvent(e);
                } catch (Throwable e) {
                    // 12 - internal unexpected Java exception
                    generateComponentExceptionEvent(new ComponentException(_parent, ExceptionTypeEnum.INTERNAL, InternalExceptions.CAUGHT_NON_COMPONENT_EXCEPTION, e
                            .toString()));
                }
            }
            // Runs whether or not a dispatcher exists and even after dispatch threw, so a failed
            // update is not retried until the component is marked dirty again.
            updateNeeded = false;
            // Clearing only after dispatch means each attribute change triggers one dispatch.
            if (_parent instanceof IAttributeSceneNode) {
                ((IAttributeSceneNode) _parent).getAttributeList().clearDirties();
            }
        }
        // Always OK; failures surface only through component exception events.
        return TraverserResultEnum.OK;
    }

    // **********************************************************************
    // IDataSourceComponent, IDataSinkComponent methods
    // **********************************************************************

    public Vector getInputDataSources() {
        // Returns the internal vector, so a caller sees and can change the live list.
        return inputDataSources;
    }

    public Vector getOutputDataSources() {
        return outputDataSources;
    }

    // **********************************************************************
    // Posting of events
    // **********************************************************************

    public void sendUpdateNeeded(String changedProperty) {
        // Set before any event fires, so a listener that calls needsUpdate sees true.
        updateNeeded = true;

        Enumeration enumeration = outputDataSources.elements();
        while (enumeration.hasMoreElements()) {
            IDataSource dataSource = (IDataSource) enumeration.nextElement();
            String proxiedPropertyName = dataSource.getPropertyName();
            // A null name matches every source. Example: with sources for "a" and "b",
            // changedProperty "b" fires one event and null fires two.
            if (changedProperty == null || changedProperty.equals(proxiedPropertyName)) {
                // The old value is null and the new value is the data source itself, so
                // PropertyChangeSupport does not suppress the event as an unchanged value.
                firePropertyChange(proxiedPropertyName, null, dataSource);
            }
        }
    }

    public void sendUpdateNeeded() {
        sendUpdateNeeded(null);
    }

    public boolean needsUpdate() {
        return updateNeeded;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    protected void _addInputDataSource(IDataSourceProxy obj) {
        // Appends without a duplicate check; the first proxy added becomes element 0.
        inputDataSources.addElement(obj);
    }

    protected void _addOutputDataSource(IDataSource obj) {
        outputDataSources.addElement(obj);
    }

    protected void _setDispatcher(IDispatcher obj) {
        // Replaces any earlier dispatcher; passing null turns dispatching off.
        dispatcher = obj;
    }

    protected void _listInputDataSources(int level, Vector vector) {
        // Logs each entry's toString at the given level.
        Enumeration en = vector.elements();
        while (en.hasMoreElements()) {
            infoMessage(level, ((IDataSourceProxy) en.nextElement()).toString());
        }
    }

    protected void _listOutputDataSources(int level, Vector vector) {
        Enumeration en = vector.elements();
        while (en.hasMoreElements()) {
            infoMessage(level, ((IDataSource) en.nextElement()).toString());
        }
    }

}
// ***********************************************************************
// end of ComponentImpl.java
// ***********************************************************************
