package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.Matrix4x4;

/**
 * A 3x3 linear transformation held as a {@link Matrix4x4} whose last row and column are those of
 * the identity, so it can be combined with (and used as) a Matrix4x4. It works on
 * {@link Vector3d} vectors.
 */
public class Matrix3d extends Matrix4x4
{
    /**
     * Constructs the identity matrix.
     */
    public Matrix3d()
    {
        super();
    }

    /**
     * Constructs a copy of another matrix.
     */
    public Matrix3d(Matrix4x4 inMatrix)
    {
        super(inMatrix);
    }

    /**
     * Constructs a matrix from three vectors: its columns when asColumns is true (the matrix then
     * maps the unit x, y and z vectors onto first, second and third), else its rows.
     */
    public Matrix3d(Vector3d first, Vector3d second, Vector3d third, boolean asColumns)
    {
        super();
        Vector3d[] vectors = { first, second, third };
        for (int i = 0; i < 3; i++)
        {
            for (int j = 0; j < 3; j++)
            {
                if (asColumns)
                    setValue(j, i, vectors[i].getAt(j));
                else
                    setValue(i, j, vectors[i].getAt(j));
            }
        }
    }

    /**
     * Makes this a diagonal matrix with the components of diagonal on its diagonal.
     */
    public void
    setDiagonal(Vector3d diagonal)
    {
        for (int i = 0; i < 3; i++)
        {
            for (int j = 0; j < 3; j++)
            {
                setValue(i, j, (i == j) ? diagonal.getAt(i) : 0.0);
            }
        }
    }

    /**
     * Returns the product of this matrix and a vector, as a new vector; the vector is unchanged.
     */
    public Vector3d
    times(Vector3d vec)
    {
        Vector3d result = new Vector3d();
        for (int i = 0; i < 3; i++)
        {
            result.setAt(i, getValue(i, 0) * vec.getAt(0)
                          + getValue(i, 1) * vec.getAt(1)
                          + getValue(i, 2) * vec.getAt(2));
        }
        return result;
    }
}
