/*
 * Wraps an IField and hands out its mesh, transform and node data arrays by attaching adapters
 * that the caller supplies. attach must run before any other method, because the no-arg
 * constructor leaves the field null.
 */
package com.zalnono.openviz2.fw.field;

public class FieldAdapter
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public FieldAdapter() {}

    public FieldAdapter(IField field)
    {
        attach(field);
    }

    public void attach(IField field)
    {
        // The node data collection is fetched once here, so attach again if the field later
        // returns a different collection.
        this.field = field;
        nodeDataCollection = this.field.getNodeDataCollection();
    }

    public void getMesh(MeshAdapter meshAdapter)
    {
        meshAdapter.attach(field.getMesh());
    }

    public void getNodeData(int index, DataArrayAdapter dataArrayAdapter)
    {
        dataArrayAdapter.attach(nodeDataCollection.getDataArray(index));
    }

    public int getNumNodeData()
    {
        return nodeDataCollection.getNumDataArrays();
    }

    public void getTransform(TransformAdapter transformAdapter)
    {
        transformAdapter.attach(field.getTransform());
    }

    public IField getInterface()
    {
        return field;
    }

    IField field;
    IDataArrayCollection nodeDataCollection;
}
