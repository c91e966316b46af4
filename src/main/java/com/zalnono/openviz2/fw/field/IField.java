/*
 * A mesh with data arrays at its nodes and a transform.
 */
package com.zalnono.openviz2.fw.field;

public interface IField {
    public IDataArrayCollection getNodeDataCollection();
    public IMesh getMesh();
    public ITransform getTransform();
}
