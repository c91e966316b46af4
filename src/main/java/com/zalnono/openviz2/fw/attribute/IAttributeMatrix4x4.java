/*
 * Declares access to a Matrix4x4 held as an attribute: separate getters for the full, plain and
 * local matrix, replacement of the matrix, premultiplication by another matrix, and translation
 * either set from a point or given as three float components.
 */
package com.zalnono.openviz2.fw.attribute;

import com.zalnono.openviz2.fw.Matrix4x4;
import com.zalnono.openviz2.fw.PointFloat3;

public interface IAttributeMatrix4x4 {
    public Matrix4x4 getFullMatrix();
    public Matrix4x4 getMatrix();
    public void setMatrix(Matrix4x4 matrix);
    public void premultiply(Matrix4x4 matrix);
    public void translate(float tx, float ty, float tz);
    public void setTranslation(PointFloat3 translate);
    public Matrix4x4 getLocalMatrix();
}
