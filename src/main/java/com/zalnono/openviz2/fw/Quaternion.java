package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;

/**
* Quaternion class.
*
* A quaternion is treated like a vector with 4 coordinates.
*
* @see Rotation
*
***************************************************************
*/

public class Quaternion
{

	private static final String copyright = "Copyright 1997-2000 Example Vendor";



     /**
     * The coefficients of the quaternion
     */

	protected double _w;
 	/**
 	 * _w is the scalar part and x, y, z form the vector part. The four-argument constructor takes
 	 * w first.
 	 */
 	protected double _x;
	protected double _y;
	protected double _z;





     /**
     * Constructor.
     *
     * The initial value is 0 0 0 0.
     */

	public Quaternion()
	{
		_w = 0.0;
		_x = 0.0;
		_y = 0.0;
		_z = 0.0;
	}




     /**
     * Constructor.
     *
     * @param pW
     * @param pX
     * @param pY
     * @param pZ
     */
     
	public Quaternion(double pW, double pX, double pY, double pZ)
	{
		_w = pW;
		_x = pX;
		_y = pY;
		_z = pZ;
	}




     /**
     * Constructor.
     *
     * @param pInQuaternion the Quaternion to copy.
     */
      
	public Quaternion(Quaternion pInQuaternion)
	{
		_w = pInQuaternion._w;
		_x = pInQuaternion._x;
		_y = pInQuaternion._y;
		_z = pInQuaternion._z;
	}





     /**
     * Multiplies a quaternion by another quaternion.  Stores
     * and returns the result in this quaternion. 
     *
     * @param pInQuaternion The quaternion to multiply this one by.
     * @return multiply() returns this quaternion that has been rotated
     * by the input quaternion.
     */

	public Quaternion multiply(Quaternion pInQuaternion)
	{
		double s;
		PointFloat3 a;
		PointFloat3 c;

		// The scalar part of the product is w1*w2 minus the dot product of the two vector parts.
		s = (_w * pInQuaternion._w) - ((_x * pInQuaternion._x) + (_y * pInQuaternion._y) + (_z * pInQuaternion._z));
             // The vector parts are narrowed to float for the cross product, so the result carries
             // float precision.
             a = new PointFloat3((float)_x, (float)_y, (float)_z);
             c = new PointFloat3((float)pInQuaternion._x, (float)pInQuaternion._y, (float)pInQuaternion._z);
             a.crossProduct(c);
		_x = ((_w * pInQuaternion._x) + (pInQuaternion._w * _x) + a.getValue(0));
		_y = ((_w * pInQuaternion._y) + (pInQuaternion._w * _y) + a.getValue(1));
		_z = ((_w * pInQuaternion._z) + (pInQuaternion._w * _z) + a.getValue(2));
		_w = s;
		return this;
	}





     /**
     * Multiplies quaternion by a given factor.
     *
     * @param pInFactor The factor to multiply by.
     * @return The multiplied Quaternion.
     */

	public Quaternion multiply(double pInFactor)
	{
		_w = _w * pInFactor;
		_x = _x * pInFactor;
		_y = _y * pInFactor;
		_z = _z * pInFactor;
		return this;
	}





     /**
     * Inverts the quaternion in place.
     *
     * Replace instance by its conjugate and then divide by the norm.
     *
     * @return The inverted quaternion.
     * @exception Error Thrown if the norm of the quaternion is zero.
     */

	public Quaternion invert()
	{
		// Conjugation keeps the sum of squares unchanged, so taking _norm after it gives the same
		// value. The result is the conjugate divided by that sum.
		conjugate();
		double tNorm = _norm();
		// A quaternion whose squared coefficients sum to zero has no inverse.
		Debug.assert_(!Common.isZero(tNorm));
		multiply(1.0/tNorm);
		return this;
	}





     /**
     * Normalize the quaternion.
     *
     * @return The normalized quaternion.  
     * @exception Error Thrown if the norm of the quaternion is zero.
     */

	public Quaternion normalize()
	{
		double tval = Math.sqrt(_norm());
		Debug.assert_(!Common.isZero(tval));
		return multiply(1.0/tval);
	}





     /**
     * Replaces the quaternion by its conjugate.
     */

	public void conjugate()
	{
		_x = -_x;
		_y = -_y;
		_z = -_z;
	}





     /**
     * Returns the coefficient of this quaternion.
     *
     * @return The w coefficient.
     */

	public double getW()
	{
		return _w;
	}





     /**
     * Returns the coefficient of this quaternion.
     *
     * @return The x coefficient.
     */

	public double getX()
	{
		return _x;
	}





     /**
     * Returns the coefficient of this quaternion.
     *
     * @return The y coefficient.
     */

	public double getY()
	{
		return _y;
	}





     /**
     * Returns the coefficient of this quaternion.
     *
     * @return The z coefficient.
     */

	public double getZ()
	{
		return _z;
	}





     /**
     * Computes the norm of a quaternion (sum of the squared coefficients).
     *
     * @return The norm.
     */

	protected double _norm()
	{
		// Returns the squared magnitude, not its square root; for example, (1,1,1,1) gives 4.
		return ((_w * _w) + (_x * _x) + (_y * _y) + (_z * _z));
	}

}
