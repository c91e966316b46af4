package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.Matrix4x4;

public interface IAttributeMatrix4x4 {
    public Matrix4x4 getFullMatrix();
    public Matrix4x4 getMatrix();
    public void setMatrix(Matrix4x4 matrix);
}
