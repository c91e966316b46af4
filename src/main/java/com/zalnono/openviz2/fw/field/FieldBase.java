/*
 * Mutable IField: the mesh comes from the constructor and the transform from setTransform. Node
 * data goes into a collection that each instance creates for itself, so getNodeDataCollection
 * never returns null, while mesh and transform can be null.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;

public class FieldBase implements IField
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public FieldBase() {}

    public FieldBase(IMesh mesh)
    {
        _mesh = mesh;
    }

    public IMesh getMesh()
    {
        return _mesh;
    }

    public IDataArrayCollection getNodeDataCollection()
    {
        return _nodeDataCollection;
    }

    public ITransform getTransform()
    {
        return _transform;
    }

    /**
     * Returns the new wrapper so the caller can configure the array after it is already in the
     * collection.
     */
    public DataArray addArrayAsNodeData(Array array)
    {
        DataArray dataArray = new DataArray(array);
        addNodeData(dataArray);
        return dataArray;
    }

    public void addNodeData(IDataArray dataArray)
    {
        _nodeDataCollection.addDataArray(dataArray);
    }

    public void setTransform(ITransform transform)
    {
        _transform = transform;
    }

    protected IMesh _mesh;
    protected DataArrayCollection _nodeDataCollection = new DataArrayCollection();
    protected ITransform _transform;
}
