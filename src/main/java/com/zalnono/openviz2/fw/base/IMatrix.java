package com.zalnono.openviz2.fw.base;

import com.zalnono.openviz2.fw.Matrix4x4;

/**
 * IMatrix holds the transformation matrix of a scene node.
 */
public interface IMatrix {
    public void setMatrix(Matrix4x4 matrix);
}
