package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.Debug;

/**
* A plane in 3D space.
*
***************************************************************
*/

public class Plane
{

	private static final String copyright = "Copyright 1997-2000 Example Vendor";



      /**
      * {@link #intersectLine intersectLine()} result: the line is parallel to the plane.
      */

	public static final int INTERSECT_PARALLEL = 0;  


      /**
      * {@link #intersectLine intersectLine()} result: the line lies in the plane.
      */

	public static final int INTERSECT_BELONGS = 1; 


      /**
      * {@link #intersectLine intersectLine()} result: the line intersects the plane in one point.
      */

	public static final int INTERSECT_INTERSECTS = 2;  


	/**
	 * The plane is the set of points where normalX*x + normalY*y + normalZ*z + offset = 0. The
	 * normal has unit length only when the plane is built from a point and a normal. The
	 * coefficient and copy constructors keep the values exactly as given.
	 */
	private double normalX;
	private double normalY;
	private double normalZ;
	private double offset;





     /**
     * Copy constructor.
     *
     * @param origPlane The plane to copy.
     */

	public Plane(Plane origPlane)
	{   
		this.normalX = origPlane.normalX; 
		this.normalY = origPlane.normalY; 
		this.normalZ = origPlane.normalZ; 
		this.offset = origPlane.offset;
	}





     /**
     * Constructor which gets the coefficients of the plane equation
     * (ax+by+cz+d) = 0.
     *
     * @param a The x coefficient.
     * @param b The y coefficient.
     * @param c The z coefficient.
     * @param d The offset.
     * @exception Error Thrown if all of {@link #getValue getValue()}
     * for x, y, and z are zero.  
     */

	public Plane(double a, double b, double c, double d)
	{   
		Debug.assert_(!(Common.isZero(a) && Common.isZero(b) && Common.isZero(c)));
		normalX = a;
		normalY = b;
		normalZ = c;
		offset = d;
	}





     /**
     * Constructor which gets a point in the plane and the normal.
     *
     * @param pPoint A point in the plane.
     * @param pNormal The normal to the plane.
     * @exception Error Thrown if {@literal pNormal} is zero.
     */

	public Plane(PointFloat3 pPoint, PointFloat3 pNormal)
	{
		Debug.assert_(!pNormal.isZero());
		// Normalizes a private copy, so the caller's pNormal keeps its length.
		PointFloat3 tNormal = new PointFloat3(pNormal);
		tNormal.normalize();
		normalX = tNormal.getValue(0); 
		normalY = tNormal.getValue(1); 
		normalZ = tNormal.getValue(2);
		// The offset is chosen so that pPoint evaluates to zero. For example, normal (0,0,2)
		// becomes (0,0,1), and point (5,5,3) then gives offset -3.
		offset = -((normalX * pPoint.getValue(0)) +
			   (normalY * pPoint.getValue(1)) +
			   (normalZ * pPoint.getValue(2)));
	}





     /**
     * This is the value of the plane function
     * (ax+by+cz+d),   
     * meaning that the plane is defined as the
     * set of all points P for which the value is zero. 
     *
     * @param pPoint The point for which to find the function value.
     * @return The value of the plane function.
     */

	public double valueAt(PointFloat3 pPoint)
	{   
		// With a unit normal this is the signed distance, positive on the side the normal points
		// to. With raw coefficients it is the distance scaled by the normal's length.
		return 
		(normalX*pPoint.getValue(0)) 
		+ (normalY*pPoint.getValue(1)) 
		+ (normalZ*pPoint.getValue(2)) 
		+ offset;
	}





     /**
     * Gets the plane's normal.
     *
     * @return The normal to the plane.
     */

	public PointFloat3 normal()
	{   
		// Returns a new float point, so the double precision of the stored normal is lost. The
		// result is not normalized by this call.
		return new PointFloat3
		((float)normalX,(float)normalY,(float)normalZ);
	}





     /**
     * Negates the plane's equation.
     *
     * @return The negated plane.
     */

	public Plane negate()
	{   
		// Changes this plane in place and returns it for chaining. The point set is unchanged, but
		// valueAt now returns values of the opposite sign.
		normalX = -normalX; 
		normalY = -normalY; 
		normalZ = -normalZ; 
		offset = -offset;
		return this;
	}





     /**
     * Gets the coefficient of the x, y, or z term in the plane equation.
     *
     * @param f The coefficient to get (0, 1, 2 for x, y, z
     * or 3 for the offset). 
     * @return The coefficient of the x, y, z, or offset
     * term, depending on the value of {@literal f}. 
     * @exception Error Thrown if {@literal f} is not
     * 0, 1, 2, or 3.
     */

	public double getValue(int f)
	{
		if (f == 0)
		return normalX;
		else if (f == 1)
		return normalY;
		else if (f == 2)
		return normalZ;
		else if (f == 3)
		return offset;
		else
		throw new Error("Bad index");
	}





     /**
     * Intersects the plane with a line, returns the single result
     * point if one exists, and the return value indicates whether
     * the result point is valid.
     *
     * @param pLine The line to intersect with the plane.
     * @param pIntersectPoint Output parameter holding intersection of 
     * the line with the plane.  
     * @return An int indicating whether the line intersects the plane,
     * the line lies in the plane, or the line is parallel to the
     * plane.  The possible values are:  
     * <ul compact>
     * <li>{@link #INTERSECT_BELONGS INTERSECT_BELONGS}.</li>
     * <li>{@link #INTERSECT_INTERSECTS INTERSECT_INTERSECTS}.</li>
     * <li>{@link #INTERSECT_PARALLEL INTERSECT_PARALLEL}.</li>
     * </ul>
     * @exception Error Thrown if {@literal pIntersectPoint} is null.
     */

	public int intersectLine(Line pLine, PointFloat3 pIntersectPoint)
	{
		Debug.assert_(pIntersectPoint != null);
		//
		// Intersect the line with the plane using the plane equations
		//
        double valuePlaneStart = valueAt(pLine.getStart());
        // The line is treated as infinite through start and end. valueAt changes linearly along
        // it, so the two end values are enough to locate the crossing.
        double valuePlaneEnd = valueAt(pLine.getEnd());
        // Equal values at both ends mean the line runs parallel to the plane, or that start and
        // end are the same point.
        double denom = valuePlaneEnd - valuePlaneStart;
        //
        // If the denominator is 0, then the line is either parallel
        // to the plane or lies in it
        //
        if (Common.isZero(denom))
        {
        	//
        	// In the plane
        	//
          if (Common.isZero(valuePlaneStart))
          return INTERSECT_BELONGS;
          else
          return INTERSECT_PARALLEL;
        }
        // For example, a start value of 2 and an end value of -2 give denom -4 and t = 0.5, which
        // is the midpoint. t may fall outside [0,1], so the point can lie beyond either end.
        double t = - (valuePlaneStart / denom);
        PointFloat3 tDiff = new PointFloat3(pLine.getEnd().subtract(pLine.getStart()));
        double tx = pLine.getStart().getValue(0) + (tDiff.getValue(0)*t);
        double ty = pLine.getStart().getValue(1) + (tDiff.getValue(1)*t);
        double tz = pLine.getStart().getValue(2) + (tDiff.getValue(2)*t);
        // Written only in this branch; for the parallel and lying-in-plane results pIntersectPoint
        // is left unchanged.
        pIntersectPoint.setValue(0, (float)tx);
        pIntersectPoint.setValue(1, (float)ty);
        pIntersectPoint.setValue(2, (float)tz);
        return INTERSECT_INTERSECTS;
	}





     /**
     * Transforms the plane.
     *
     * @param pTransform The transform to apply to the plane.
     */

	public void transform(Matrix4x4 pTransform)
	{
		// Plane coefficients are multiplied by the inverse transpose of the point transform. That
		// way points that satisfied the old equation satisfy the new one.
		Matrix4x4 tTransform = new Matrix4x4(pTransform);
		tTransform.invert();
		tTransform.transpose();
		// The coefficients are narrowed to float for the matrix product. The normal is not
		// renormalized afterwards, so a scaling transform changes its length.
		PointFloat4 tPoint = new PointFloat4((float)normalX, (float)normalY, (float)normalZ, (float)offset);
		tTransform.transform(tPoint, tPoint);
		normalX = tPoint.getValue(0);
		normalY = tPoint.getValue(1);
		normalZ = tPoint.getValue(2);
		offset = tPoint.getValue(3);
	}




     /**
     * Returns true if the other plane has the same coefficients as this plane, 
     * within a tolerance of 1.0e-07.
     *
     * @param pOtherPlane The plane for which to check for equality. 
     * @return True if the other plane is within a tolerance of
     * 1.0e-07 of being equal.  
     */

    public boolean epsilonEquals(Plane pOtherPlane)
    {
    	return epsilonEquals(pOtherPlane, 1.0e-07F);
    }




     /**
     * Returns true if the other plane has the same coefficients as this plane, 
     * within a given tolerance.
     *
     * @param pOtherPlane The plane for which to check for equality. 
     * @param pTolerance The tolerance within which to check that the 
     * other plane is equal.
     * @return True if the other plane is within 
     * {@literal pTolerance} of being equal.   
     */

    public boolean epsilonEquals(Plane pOtherPlane, double pTolerance)
    {
    	// Compares coefficients, not point sets. A plane and its negation, or a scaled copy of it,
    	// describe the same points but compare unequal.
    	if (Common.isEqual(normalX, pOtherPlane.normalX, pTolerance) &&
    	    Common.isEqual(normalY, pOtherPlane.normalY, pTolerance) &&
    	    Common.isEqual(normalZ, pOtherPlane.normalZ, pTolerance) &&
    	    Common.isEqual(offset, pOtherPlane.offset, pTolerance))
	        return true;
        else
            return false;
    }

}
