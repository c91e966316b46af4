package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;

/**
* Variant of a {@link Quaternion Quaternion} which represents a
* rotation in 3D space.
*
* @see PointFloat3
* @see Matrix4x4
*
***************************************************************
*/

public final class Rotation extends Quaternion
{

	private static final String copyright = "Copyright 1997-2000 Example Vendor";
	/**
	 * This is a mutable shared instance. It is only ever read or copied here (new PointFloat3 and
	 * the copying constructor), and it must stay unchanged.
	 */
	private static final PointFloat3 defaultAxis = new PointFloat3(0.0f,1.0f,0.0f);



     /**
     * Constructor which creates the rotation around an axis.
     *
     * @param pAxis The axis of the rotation.
     * @param pAngle The angle of rotation in degrees. 
     * @exception Error Thrown if pAxis is zero.
     */

	public Rotation(PointFloat3 pAxis, double pAngle)
	{
		Debug.assert_(!pAxis.isZero());
		// Normalizes a copy, so the caller's axis and defaultAxis keep their values.
		PointFloat3 tAxis = new PointFloat3(pAxis);
		tAxis.normalize();
		// A unit quaternion stores the half angle. For example, 180 degrees about y gives w = 0
		// and y = 1.
		double tRadian = Common.degreesToRadians(pAngle);
		double tsa = Math.sin(tRadian*0.5);

		_w = Math.cos(tRadian*0.5);
		_x = tsa*tAxis.getValue(0);
		_y = tsa*tAxis.getValue(1);
		_z = tsa*tAxis.getValue(2);
	}





     /**
     * Constructor which creates the rotation around the
     * vector (0,1,0), with an angle of 0.0 degrees.
     */

    public Rotation()
    {
    	this(defaultAxis, 0.0);
    }





     /**
     * Constructor which creates the rotation that maps one
     * vector to another.
     *
     * This rotation is the shortest path, i.e. it is the rotation
     * around the cross product vector of the two vectors.  If the
     * two vectors are colinear, the axis (0,1,0) is used.
     *
     * @param pVec1 The initial vector.
     * @param pVec2 The final vector.
     * @exception Error Thrown if either pVec1 or pVec2 is
     * zero.
     */

	public Rotation(PointFloat3 pVec1, PointFloat3 pVec2)
	{
		Debug.assert_(!pVec1.isZero());
		Debug.assert_(!pVec2.isZero());

		PointFloat3 tVec1 = new PointFloat3(pVec1);
		PointFloat3 tVec2 = new PointFloat3(pVec2);
		tVec1.normalize();
		tVec2.normalize();
		PointFloat3 tCrossp =
			PointFloat3.crossProduct(tVec1, tVec2);
		// The two vectors are unit length, so the length of their cross product is the sine of the
		// angle between them.
		double tSin = tCrossp.length();

		//
		// Compute the cross vector
		//
		if (Common.isZero(tSin))
	        {
			  //
			  // Define dummy axis if the given vectors are colinear
			  //
			  tCrossp = new PointFloat3(defaultAxis);
		}

		//
		// Compute the rotation parameters
		//
		double tCos = Math.sqrt(1.0-(tSin*tSin)); 

		// The square root yields only a non-negative cosine. The sign of the dot product tells
		// angles above 90 degrees apart from those below.
		if (tVec1.dotProduct(tVec2) < 0.0)
		{
			//
			// Vectors forming an angle greater than 90 degrees,
			// adjust the rotation
			//
			tCos = -tCos;
		}

		// These are half-angle formulas. For vectors at 90 degrees, tCos is 0, so _w and the axis
		// factor are both about 0.7071.
		_w = Math.sqrt(0.5 * (1.0 + tCos));
		tSin = Math.sqrt(0.5 * (1.0 - tCos));

		// The axis must be unit length for the quaternion to be unit length. A near-colinear cross
		// product is rescaled here.
		tCrossp.normalize();
		_x = tSin * tCrossp.getValue(0);
		_y = tSin * tCrossp.getValue(1);
		_z = tSin * tCrossp.getValue(2);
	}





     /**
     * Copy constructor.
     *
     * @param pInRotation The original rotation.
     */

    public Rotation(Rotation pInRotation)
    {
    	_w = pInRotation._w;
    	_x = pInRotation._x;
		_y = pInRotation._y;
		_z = pInRotation._z;
    }





     /**
     * Creates and returns a matrix whose upper-left 3X3 part is
     * the rotation matrix of this quaternion.   
     *
     * @return The rotation matrix.
     */

	public Matrix4x4 getValues()
	{
		// Scaling by 2/_norm lets a non-unit quaternion still produce a pure rotation. A zero
		// quaternion divides by zero here. Only the upper-left 3x3 entries are set below.
		double s = 2.0 / _norm();
		double xs = s*_x; double ys = s*_y; double zs = s*_z;
		double wx = _w*xs; double wy = _w*ys; double wz = _w*zs;
		double xx = _x*xs; double xy = _x*ys; double xz = _x*zs;
		double yy = _y*ys; double yz = _y*zs; double zz = _z*zs;

		Matrix4x4 xfm = new Matrix4x4();
		xfm.setValue(0,0,1.0-(yy+zz)); xfm.setValue(1,0,xy+wz);       xfm.setValue(2,0,xz-wy);
		xfm.setValue(0,1,xy-wz);       xfm.setValue(1,1,1.0-(xx+zz)); xfm.setValue(2,1,yz+wx);
		xfm.setValue(0,2,xz+wy);       xfm.setValue(1,2,yz-wx);       xfm.setValue(2,2,1.0-(xx+yy)); 
		return xfm;
	}

}
