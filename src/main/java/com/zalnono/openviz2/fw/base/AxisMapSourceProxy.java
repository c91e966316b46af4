package com.zalnono.openviz2.fw.base;

public class
        AxisMapSourceProxy
        implements
        com.zalnono.openviz2.fw.base.IDataSourceProxy,
        java.beans.PropertyChangeListener {

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Constructor
     * @param component Component which the proxy applies to
     * @param property Property that is being connected
     */
    public AxisMapSourceProxy(IDataSinkComponent component, String property) {
        _component = component;
        _propertyName = property;
    }

    protected void
    finalize() throws Throwable {
        // Removes the listener from the source component if the proxy is still connected when it
        // is collected.
        if (isConnected()) detachSource();
        super.finalize();
    }

    // IDataSourceProxy implementation

    public IDataSinkComponent
    getComponent() {
        return _component;
    }

    public String
    getPropertyName() {
        return _propertyName;
    }

    // PropertyChangeListener implementation

    /**
     * Listener for property changes on the source's component.
     * Marks this proxy and its component as dirty when the
     * source's property changes.
     */
    public void
    propertyChange(java.beans.PropertyChangeEvent e) {
        String property = e.getPropertyName();

        // Check if data source has changed
        if (property.equals(_source.getPropertyName())) {
            // Mark proxy and component as dirty
            _dirty = true;
            _component.markDirty();
        }
    }

    /**
        * Set the data source for this proxy
        * @param source New data source
        */
    public void
    setSource(IAxisMapSource source) {
        // Reset source
        if (isConnected()) detachSource();
        // The old listener is removed before the source is replaced. Dirty is set even when the
        // new source is null or the same one, so disconnecting also counts as a change.
        _dirty = true;
        _component.markDirty();

        if (source == null) return;

        // This does not register a listener; connect does that. A source set only here gets no
        // change notices.
        _source = source;
    }

    /**
        * Connect this proxy to a source and listen for property changes
        * on the source's component. If registering the listener fails,
        * the proxy is left unconnected.
        */
    public void
    connect(IAxisMapSource source) {
        setSource(source);
        if (_source != null) {
            // Register listener to get property changes on the source
            try {
                _source.getComponent().addPropertyChangeListener(this);
            } catch (Exception e) {
                // On failure the proxy is left unconnected, but it is still dirty from setSource.
                _source = null;
            }
        }
    }

    private void
    detachSource() {
        if (_source == null) return;
        _source.getComponent().removePropertyChangeListener(this);
        _source = null;
    }

    /**
        * Method to determine if this proxy is connected to a source.
        * @return Boolean to tell if it is connected
        */
    public boolean
    isConnected() {
        return (_source != null);
    }

    /**
        * Method to get the data source of this proxy.
        * @return Value source of this proxy. If the proxy is not 
        * connected to a source, this method returns null.
        */
    public IAxisMapSource
    getSource() {
        return _source;
    }

    /**
        * Method to determine if this proxy is dirty
        * @return Boolean to indicate if the proxy is dirty
        */

    public boolean
    isDirty() {
        return _dirty;
    }

    /**
        * Method to set the dirty state of the proxy
        */
    public void
    setDirty(boolean flag) {
        _dirty = flag;
    }

    /**
     * Return a string representation of the data source.
     * @return String representation
     */
    public String
    toString() {
        String rep = _propertyName + ": ";
        if (_source != null) rep += _source.toString();
        else
            rep += "Not Connected";
        return rep;
    }

    // Instance Variables

    private IAxisMapSource _source;

    /**
     * Starts dirty so the first update reads the source.
     */
    private boolean _dirty = true;

    private String _propertyName;

    private IDataSinkComponent _component;

}
