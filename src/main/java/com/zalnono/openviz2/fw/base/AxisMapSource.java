package com.zalnono.openviz2.fw.base;

public class
        AxisMapSource
        implements
        com.zalnono.openviz2.fw.base.IAxisMapSource {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Constructor
     * @param component Component which holds this source
     * @param property Property name that this source represents
     */
    public AxisMapSource(IDataSourceComponent component, String property) {
        // The component is kept so that getAxisMap can ask it to update.
        _component = component;
        _propertyName = property;
    }

    // IAxisMapSource implementation

    public IDataSourceComponent
    getComponent() {
        return _component;
    }

    public String
    getPropertyName() {
        return _propertyName;
    }

    public com.zalnono.openviz2.fw.field.IAxisMap
    getAxisMap() {
        // Let the component update before returning the data
        _component.update(null);
        // _data is read only after update returns, so callers get whatever the component stored
        // through setAxisMap during that update.
        return _data;
    }

    public void
    setAxisMap(com.zalnono.openviz2.fw.field.IAxisMap data) {
        _data = data;
    }

    protected IDataSourceComponent _component;

    protected String _propertyName;

    protected com.zalnono.openviz2.fw.field.IAxisMap _data;

    /**
     * Return a string representation of the data source.
     * @return String representation
     */
    public String
    toString() {
        String rep = "AxisMap: " + _propertyName + ", ";
        // Without data the text ends in "Null", for example "AxisMap: xAxis, Null".
        if (_data != null) {
            rep += "label = " + _data.getLabel();
            rep += ", coordinate extents = " + _data.getCoordinateExtents();
            rep += ", value extents = " + _data.getValueExtents();
        } else
            rep += "Null";
        return rep;
    }

}
