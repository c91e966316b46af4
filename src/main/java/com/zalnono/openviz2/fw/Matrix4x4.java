package com.zalnono.openviz2.fw;

import java.io.Serializable;

import com.zalnono.openviz2.fw.util.Common;

/**
* A 4x4 transformation matrix.
*
* Points are column vectors: a point p is transformed as M * p, so the
* translation is held in the last column (values (0,3), (1,3) and (2,3)).
* {@link #getValue(int, int) getValue(row, column)} and
* {@link #setValue(int, int, double) setValue(row, column, value)} address
* an element by row and column. The 16 values are stored in column-major
* order, the order OpenGL uses, so {@link #getNativeArray()} can be handed
* to it as it is, and {@link #Matrix4x4(double[])} takes values in that order.
*
* {@link #multiply(Matrix4x4) multiply} appends a matrix on the right
* (this = this * m: m acts on a point first), and
* {@link #premultiply(Matrix4x4) premultiply} puts it on the left
* (this = m * this: m acts last).
*
* @see PointFloat3
* @see PointFloat4
* @see Rotation
*
***************************************************************
*/

public class Matrix4x4 implements Serializable
{

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * The 16 values in column-major order: element (row, column) is at
	 * index column * 4 + row.
	 */
	private double[] _values;





     /**
     * Constructor which creates the identity matrix.
     */

	public Matrix4x4()
	{
		_values = new double[16];
		_values[0] = 1.0;
		_values[5] = 1.0;
		_values[10] = 1.0;
		_values[15] = 1.0;
	}





     /**
     * Copy constructor.
     *
     * @param pMatrix The matrix to copy.
     */

	public Matrix4x4(Matrix4x4 pMatrix)
	{
		_values = new double[16];
		System.arraycopy(pMatrix._values, 0, _values, 0, 16);
	}





     /**
     * Constructor from 16 values in column-major order (values 0 to 3
     * are the first column), the order in which OpenGL returns a matrix.
     * The values are copied.
     *
     * @param pValues The 16 values.
     * @exception Error Thrown if fewer than 16 values are given.
     */

	public Matrix4x4(double[] pValues)
	{
		if (pValues.length < 16)
			throw new Error("a Matrix4x4 needs 16 values");
		_values = new double[16];
		System.arraycopy(pValues, 0, _values, 0, 16);
	}





     /**
     * Creates an identity matrix.
     *
     * @return The new matrix.
     */

	public static Matrix4x4 createIdentity()
	{
		return new Matrix4x4();
	}





     /**
     * Creates a translation matrix.
     *
     * @param pTranslation The translation vector.
     * @return The new matrix.
     */

	public static Matrix4x4 createTranslation(PointFloat3 pTranslation)
	{
		Matrix4x4 tMatrix = new Matrix4x4();
		tMatrix.setValue(0, 3, pTranslation.getValue(0));
		tMatrix.setValue(1, 3, pTranslation.getValue(1));
		tMatrix.setValue(2, 3, pTranslation.getValue(2));
		return tMatrix;
	}





     /**
     * Creates a scale matrix.
     *
     * @param pX The scale along x.
     * @param pY The scale along y.
     * @param pZ The scale along z.
     * @return The new matrix.
     */

	public static Matrix4x4 createScale(double pX, double pY, double pZ)
	{
		Matrix4x4 tMatrix = new Matrix4x4();
		tMatrix.setValue(0, 0, pX);
		tMatrix.setValue(1, 1, pY);
		tMatrix.setValue(2, 2, pZ);
		return tMatrix;
	}





     /**
     * Creates a uniform scale matrix.
     *
     * @param pScale The scale along all three axes.
     * @return The new matrix.
     */

	public static Matrix4x4 createScale(double pScale)
	{
		return createScale(pScale, pScale, pScale);
	}





     /**
     * Creates a scale matrix.
     *
     * @param pScale The scales along x, y and z.
     * @return The new matrix.
     */

	public static Matrix4x4 createScale(PointFloat3 pScale)
	{
		return createScale(pScale.getValue(0), pScale.getValue(1), pScale.getValue(2));
	}





     /**
     * Creates a rotation matrix around an axis through the origin.
     * The rotation is counterclockwise when looking from the tip of
     * the axis towards the origin.
     *
     * @param pAngle The angle in radians.
     * @param pAxis The axis; it need not be normalized.
     * @return The new matrix.
     * @exception Error Thrown if pAxis is zero.
     */

	public static Matrix4x4 createRotation(double pAngle, PointFloat3 pAxis)
	{
		double tX = pAxis.getValue(0);
		double tY = pAxis.getValue(1);
		double tZ = pAxis.getValue(2);
		double tLength = Math.sqrt(tX*tX + tY*tY + tZ*tZ);
		if (tLength == 0.0)
			throw new Error("rotation axis is zero");
		tX /= tLength;
		tY /= tLength;
		tZ /= tLength;

		double c = Math.cos(pAngle);
		double s = Math.sin(pAngle);
		double t = 1.0 - c;

		Matrix4x4 tMatrix = new Matrix4x4();
		tMatrix.setValue(0, 0, t*tX*tX + c);
		tMatrix.setValue(0, 1, t*tX*tY - s*tZ);
		tMatrix.setValue(0, 2, t*tX*tZ + s*tY);
		tMatrix.setValue(1, 0, t*tX*tY + s*tZ);
		tMatrix.setValue(1, 1, t*tY*tY + c);
		tMatrix.setValue(1, 2, t*tY*tZ - s*tX);
		tMatrix.setValue(2, 0, t*tX*tZ - s*tY);
		tMatrix.setValue(2, 1, t*tY*tZ + s*tX);
		tMatrix.setValue(2, 2, t*tZ*tZ + c);
		return tMatrix;
	}





     /**
     * Creates a rotation matrix from three Euler angles. A point is
     * rotated around the x axis first, then around the y axis, then
     * around the z axis: the result is Rz * Ry * Rx.
     *
     * @param pX The angle around the x axis in radians.
     * @param pY The angle around the y axis in radians.
     * @param pZ The angle around the z axis in radians.
     * @return The new matrix.
     */

	public static Matrix4x4 createEulerRotation(double pX, double pY, double pZ)
	{
		double cx = Math.cos(pX);
		double sx = Math.sin(pX);
		double cy = Math.cos(pY);
		double sy = Math.sin(pY);
		double cz = Math.cos(pZ);
		double sz = Math.sin(pZ);

		Matrix4x4 tMatrix = new Matrix4x4();
		tMatrix.setValue(0, 0, cz*cy);
		tMatrix.setValue(0, 1, cz*sy*sx - sz*cx);
		tMatrix.setValue(0, 2, cz*sy*cx + sz*sx);
		tMatrix.setValue(1, 0, sz*cy);
		tMatrix.setValue(1, 1, sz*sy*sx + cz*cx);
		tMatrix.setValue(1, 2, sz*sy*cx - cz*sx);
		tMatrix.setValue(2, 0, -sy);
		tMatrix.setValue(2, 1, cy*sx);
		tMatrix.setValue(2, 2, cy*cx);
		return tMatrix;
	}





     /**
     * Returns one element.
     *
     * @param pRow The row, 0 to 3.
     * @param pColumn The column, 0 to 3.
     * @return The value.
     */

	public double getValue(int pRow, int pColumn)
	{
		return _values[pColumn*4 + pRow];
	}





     /**
     * Sets one element.
     *
     * @param pRow The row, 0 to 3.
     * @param pColumn The column, 0 to 3.
     * @param pValue The value.
     */

	public void setValue(int pRow, int pColumn, double pValue)
	{
		_values[pColumn*4 + pRow] = pValue;
	}





     /**
     * Returns the 16 values in column-major order. This is the array the
     * matrix holds, not a copy.
     *
     * @return The values.
     */

	public double[] getNativeArray()
	{
		return _values;
	}





     /**
     * Multiplies this matrix on the right by another one
     * (this = this * pMatrix), so pMatrix acts on a point before this
     * matrix does. Stores and returns the result in this matrix.
     *
     * @param pMatrix The matrix to multiply by.
     * @return This matrix.
     */

	public Matrix4x4 multiply(Matrix4x4 pMatrix)
	{
		System.arraycopy(product(_values, pMatrix._values), 0, _values, 0, 16);
		return this;
	}





     /**
     * Multiplies this matrix on the left by another one
     * (this = pMatrix * this), so pMatrix acts on a point after this
     * matrix does. Stores and returns the result in this matrix.
     *
     * @param pMatrix The matrix to multiply by.
     * @return This matrix.
     */

	public Matrix4x4 premultiply(Matrix4x4 pMatrix)
	{
		System.arraycopy(product(pMatrix._values, _values), 0, _values, 0, 16);
		return this;
	}





     /**
     * The product a * b of two column-major matrices, as a new array.
     */

	private static double[] product(double[] a, double[] b)
	{
		double[] tResult = new double[16];
		for (int tColumn = 0; tColumn < 4; tColumn++)
		{
			for (int tRow = 0; tRow < 4; tRow++)
			{
				double tSum = 0.0;
				for (int k = 0; k < 4; k++)
					tSum += a[k*4 + tRow] * b[tColumn*4 + k];
				tResult[tColumn*4 + tRow] = tSum;
			}
		}
		return tResult;
	}





     /**
     * Transposes this matrix.
     */

	public void transpose()
	{
		for (int tRow = 0; tRow < 4; tRow++)
		{
			for (int tColumn = tRow + 1; tColumn < 4; tColumn++)
			{
				double tValue = getValue(tRow, tColumn);
				setValue(tRow, tColumn, getValue(tColumn, tRow));
				setValue(tColumn, tRow, tValue);
			}
		}
	}





     /**
     * Returns the determinant of this matrix.
     *
     * @return The determinant.
     */

	public double determinant()
	{
		double[] tCofactors = cofactors();
		// Expansion along the first column.
		double tDet = 0.0;
		for (int tRow = 0; tRow < 4; tRow++)
			tDet += getValue(tRow, 0) * tCofactors[tRow];
		return tDet;
	}





     /**
     * Inverts this matrix.
     *
     * @exception Error Thrown if the matrix is singular.
     */

	public void invert()
	{
		double tDet = determinant();
		if (tDet == 0.0 || Double.isNaN(tDet))
			throw new Error("Matrix4x4 is singular and cannot be inverted");
		invert(tDet);
	}





     /**
     * Inverts this matrix, given its determinant. Stores and returns the
     * result in this matrix.
     *
     * @param pDeterminant The determinant of this matrix, as
     * {@link #determinant()} returns it.
     * @return This matrix, inverted.
     * @exception Error Thrown if pDeterminant is zero.
     */

	public Matrix4x4 invert(double pDeterminant)
	{
		if (pDeterminant == 0.0)
			throw new Error("Matrix4x4 is singular and cannot be inverted");
		// The inverse is the transposed cofactor matrix divided by the determinant:
		// inverse(r, c) = cofactor(c, r) / det.
		double[] tCofactors = cofactors();
		double[] tInverse = new double[16];
		for (int tRow = 0; tRow < 4; tRow++)
			for (int tColumn = 0; tColumn < 4; tColumn++)
				tInverse[tColumn*4 + tRow] = tCofactors[tRow*4 + tColumn] / pDeterminant;
		System.arraycopy(tInverse, 0, _values, 0, 16);
		return this;
	}





     /**
     * The 16 cofactors; cofactor (row, column) is at index column * 4 + row.
     */

	private double[] cofactors()
	{
		double[] tCofactors = new double[16];
		double[] tMinor = new double[9];
		for (int tRow = 0; tRow < 4; tRow++)
		{
			for (int tColumn = 0; tColumn < 4; tColumn++)
			{
				int n = 0;
				for (int i = 0; i < 4; i++)
				{
					if (i == tRow)
						continue;
					for (int j = 0; j < 4; j++)
					{
						if (j == tColumn)
							continue;
						tMinor[n++] = getValue(i, j);
					}
				}
				double tDet3 =
					tMinor[0] * (tMinor[4]*tMinor[8] - tMinor[5]*tMinor[7]) -
					tMinor[1] * (tMinor[3]*tMinor[8] - tMinor[5]*tMinor[6]) +
					tMinor[2] * (tMinor[3]*tMinor[7] - tMinor[4]*tMinor[6]);
				tCofactors[tColumn*4 + tRow] = ((tRow + tColumn) % 2 == 0) ? tDet3 : -tDet3;
			}
		}
		return tCofactors;
	}





     /**
     * Transforms a point (w = 1). If the transformed w is neither 0 nor 1,
     * as with a projection, the result is divided by it. pIn and pOut may
     * be the same point.
     *
     * @param pIn The point to transform.
     * @param pOut The point receiving the result.
     */

	public void transform(PointFloat3 pIn, PointFloat3 pOut)
	{
		double x = pIn.getValue(0);
		double y = pIn.getValue(1);
		double z = pIn.getValue(2);
		double[] m = _values;
		double tX = m[0]*x + m[4]*y + m[8]*z + m[12];
		double tY = m[1]*x + m[5]*y + m[9]*z + m[13];
		double tZ = m[2]*x + m[6]*y + m[10]*z + m[14];
		double tW = m[3]*x + m[7]*y + m[11]*z + m[15];
		if (tW != 1.0 && tW != 0.0)
		{
			tX /= tW;
			tY /= tW;
			tZ /= tW;
		}
		pOut.setValues((float)tX, (float)tY, (float)tZ);
	}





     /**
     * Transforms an array of points. A null element of pOut receives a
     * new point. pIn and pOut may be the same array.
     *
     * @param pIn The points to transform.
     * @param pOut The points receiving the results, at least as long as pIn.
     */

	public void transform(PointFloat3[] pIn, PointFloat3[] pOut)
	{
		for (int i = 0; i < pIn.length; i++)
		{
			if (pOut[i] == null)
				pOut[i] = new PointFloat3();
			transform(pIn[i], pOut[i]);
		}
	}





     /**
     * Transforms a point (w = 1) into homogeneous coordinates, without
     * dividing by w.
     *
     * @param pIn The point to transform.
     * @param pOut The point receiving the result.
     */

	public void transform(PointFloat3 pIn, PointFloat4 pOut)
	{
		transform(new PointFloat4(pIn.getValue(0), pIn.getValue(1), pIn.getValue(2), 1.0f), pOut);
	}





     /**
     * Transforms a point in homogeneous coordinates. pIn and pOut may be
     * the same point.
     *
     * @param pIn The point to transform.
     * @param pOut The point receiving the result.
     */

	public void transform(PointFloat4 pIn, PointFloat4 pOut)
	{
		double x = pIn.getValue(0);
		double y = pIn.getValue(1);
		double z = pIn.getValue(2);
		double w = pIn.getValue(3);
		double[] m = _values;
		pOut.setValues(
			(float)(m[0]*x + m[4]*y + m[8]*z + m[12]*w),
			(float)(m[1]*x + m[5]*y + m[9]*z + m[13]*w),
			(float)(m[2]*x + m[6]*y + m[10]*z + m[14]*w),
			(float)(m[3]*x + m[7]*y + m[11]*z + m[15]*w));
	}





     /**
     * Returns the scale along x: the length of the image of the unit x
     * vector (the first column of the upper-left 3x3 part).
     *
     * @return The x scale.
     */

	public double getXScale()
	{
		return columnLength(0);
	}





     /**
     * Returns the scale along y: the length of the image of the unit y
     * vector.
     *
     * @return The y scale.
     */

	public double getYScale()
	{
		return columnLength(1);
	}





     /**
     * Returns the scale along z: the length of the image of the unit z
     * vector.
     *
     * @return The z scale.
     */

	public double getZScale()
	{
		return columnLength(2);
	}



	private double columnLength(int pColumn)
	{
		double x = getValue(0, pColumn);
		double y = getValue(1, pColumn);
		double z = getValue(2, pColumn);
		return Math.sqrt(x*x + y*y + z*z);
	}





     /**
     * Indicates whether this matrix is the identity, within the tolerance
     * of {@link Common#isEqual(double, double)}.
     *
     * @return true if this is the identity.
     */

	public boolean isIdentity()
	{
		for (int tRow = 0; tRow < 4; tRow++)
			for (int tColumn = 0; tColumn < 4; tColumn++)
				if (!Common.isEqual(getValue(tRow, tColumn), (tRow == tColumn) ? 1.0 : 0.0))
					return false;
		return true;
	}





     /**
     * Indicates whether this matrix keeps the axes aligned: it neither
     * rotates nor shears, i.e. the off-diagonal values of its upper-left
     * 3x3 part are zero. It may scale and translate.
     *
     * @return true if the matrix is axis aligned.
     */

	public boolean isAligned()
	{
		for (int tRow = 0; tRow < 3; tRow++)
			for (int tColumn = 0; tColumn < 3; tColumn++)
				if (tRow != tColumn && !Common.isZero(getValue(tRow, tColumn)))
					return false;
		return true;
	}





     /**
     * Indicates whether this matrix equals another one within the given
     * tolerance, value by value.
     *
     * @param pMatrix The matrix to compare with.
     * @param pTolerance The tolerance.
     * @return true if all values are equal within the tolerance.
     */

	public boolean epsilonEquals(Matrix4x4 pMatrix, double pTolerance)
	{
		for (int i = 0; i < 16; i++)
			if (!Common.isEqual(_values[i], pMatrix._values[i], pTolerance))
				return false;
		return true;
	}





     /**
     * Indicates whether this matrix equals another one within an
     * internally set tolerance.
     *
     * @param pMatrix The matrix to compare with.
     * @return true if all values are equal within the tolerance.
     */

	public boolean epsilonEquals(Matrix4x4 pMatrix)
	{
		return epsilonEquals(pMatrix, 1.0e-07);
	}





     /**
     * Indicates whether another object is a Matrix4x4 with exactly the
     * same values.
     *
     * @param pObject The object to compare with.
     * @return true if the values are equal.
     */

	public boolean equals(Object pObject)
	{
		if (!(pObject instanceof Matrix4x4))
			return false;
		return java.util.Arrays.equals(_values, ((Matrix4x4)pObject)._values);
	}



	public int hashCode()
	{
		return java.util.Arrays.hashCode(_values);
	}





     /**
     * Returns the values row by row, as {{r0}, {r1}, {r2}, {r3}}.
     *
     * @return The string.
     */

	public String toString()
	{
		StringBuffer tBuffer = new StringBuffer("{");
		for (int tRow = 0; tRow < 4; tRow++)
		{
			tBuffer.append("{");
			for (int tColumn = 0; tColumn < 4; tColumn++)
			{
				tBuffer.append(getValue(tRow, tColumn));
				if (tColumn < 3)
					tBuffer.append(",");
			}
			tBuffer.append(tRow < 3 ? "}," : "}");
		}
		tBuffer.append("}");
		return tBuffer.toString();
	}

}
