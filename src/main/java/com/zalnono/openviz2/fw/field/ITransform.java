/*
 * A 4x4 matrix and flags describing a transform.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Matrix4x4;

public interface ITransform {
    public TransformFlags getFlags();
    public Matrix4x4 getMatrix();
}
