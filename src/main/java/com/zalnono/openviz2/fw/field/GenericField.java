/*
 * Read-only IField over a mesh, node data collection and transform passed to the constructor; it
 * keeps the references as given and has no setters, so changes made through them show through this
 * field.
 */
package com.zalnono.openviz2.fw.field;

public class GenericField implements IField
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    public GenericField(IMesh mesh, IDataArrayCollection nodeDataColl, ITransform trans)
    {
        _outColl = nodeDataColl;
        _mesh = mesh;
        _xform = trans;
    }

    public IMesh getMesh()
    {
        return _mesh;
    }

    public IDataArrayCollection getNodeDataCollection()
    {
        return _outColl;
    }

    public ITransform getTransform()
    {
        return _xform;
    }

    protected IDataArrayCollection _outColl;
    protected IMesh _mesh;
    protected ITransform _xform;
}
