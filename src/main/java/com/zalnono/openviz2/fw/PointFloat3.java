package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.util.Common;

import java.io.Serializable;

/**
 * A 3D point class.
 *
 **************************************************************
 */
public final class PointFloat3 implements Serializable
{

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Instance arithmetic methods change this point and return it, so a shared instance is altered
     * for every holder. The static add, subtract and crossProduct work on a copy.
     */
    protected float _x;
    protected float _y;
    protected float _z;

    /**
     * Creates a new {@link PointFloat3} whose member values are
     * initially 0.
     */
    public PointFloat3()
    {
        _x = 0.0F;
        _y = 0.0F;
        _z = 0.0F;
    }


    /**
     * Creates a new {@link PointFloat3} with the given member values.
     *
     * @param pX The initial x value.
     * @param pY The initial y value.
     * @param pZ The initial z value.
     */
    public PointFloat3(float pX, float pY, float pZ)
    {
        _x = pX;
        _y = pY;
        _z = pZ;
    }


    /**
     * Creates a new {@link PointFloat3} with the given member values.
     *
     * @param fa The array of initial values.
     */
    public PointFloat3(float[] fa)
    {
        // Reads only fa[0] to fa[2]; a shorter array throws ArrayIndexOutOfBoundsException.
        _x = fa[0];
        _y = fa[1];
        _z = fa[2];
    }


    /**
     * Creates a new {@link PointFloat3} from the given
     * {@link PointFloat2} and z = 0.
     *
     * @param pInVec2 A {@link PointFloat2} to copy.
     */
    public PointFloat3(PointFloat2 pInVec2)
    {
        // z is set to 0, so the 2D point is placed on the z = 0 plane.
        _x = pInVec2.getX();
        _y = pInVec2.getY();
        _z = 0.0F;
    }


    /**
     * Creates a new {@link PointFloat3} from the given
     * {@link PointFloat2} and the given z value.
     *
     * @param pInVec2 A {@link PointFloat2} to copy.
     * @param pZ A z value to copy.
     */
    public PointFloat3(PointFloat2 pInVec2, float pZ)
    {
        _x = pInVec2.getX();
        _y = pInVec2.getY();
        _z = pZ;
    }


    /**
     * Creates a new {@link PointFloat3} that is a copy of
     * the given {@link PointFloat3}.
     *
     * @param origPoint The {@link PointFloat3} to copy.
     */
    public PointFloat3(PointFloat3 origPoint)
    {
        _x = origPoint._x;
        _y = origPoint._y;
        _z = origPoint._z;
    }


    /**
     * Returns the value of the point element with the given index.
     *
     * @param pIndex Index into the point elements.
     * @return The point element with the given index.
     * @exception Error Thrown if the index is invalid.
     */
    public float getValue(int pIndex)
    {
        // Index 0, 1 and 2 map to x, y and z; any other index throws Error.
        switch (pIndex)
        {
        case 0:
            return _x;
        case 1:
            return _y;
        case 2:
            return _z;
        default:
            throw new Error("Invalid index");
        }
    }


    /**
     * Gets the x value of the {@link PointFloat3}.
     *
     * @return The x value of the {@link PointFloat3}.
     */
    public float getX()
    {
        return _x;
    }


    /**
     * Gets the y value of the {@link PointFloat3}.
     *
     * @return The y value of the {@link PointFloat3}.
     */
    public float getY()
    {
        return _y;
    }


    /**
     * Gets the z value of the {@link PointFloat3}.
     *
     * @return The z value of the {@link PointFloat3}.
     */
    public float getZ()
    {
        return _z;
    }


    /**
     * Sets the values of the {@link PointFloat3}.
     *
     * @param pX The new x value.
     * @param pY The new y value.
     * @param pZ The new z value.
     */
    public void setValues(float pX, float pY, float pZ)
    {
        _x = pX;
        _y = pY;
        _z = pZ;
    }


    /**
     * Sets the value of the point element with the given index.
     *
     * @param pIndex Index into the point elements.
     * @param pValue The new value for the point element.
     * @exception Error Thrown if
     * the given index is invalid.
     */
    public void setValue(int pIndex, float pValue)
    {
        switch (pIndex)
        {
        case 0:
            _x = pValue;
            break;
        case 1:
            _y = pValue;
            break;
        case 2:
            _z = pValue;
            break;
        default:
            throw new Error("Invalid index");
        }
    }


    /**
     * Adds this {@link PointFloat3} and the given
     * {@link PointFloat3} and sets the result to this
     * {@link PointFloat3}.
     *
     * @param otherPoint The {@link PointFloat3} to add to
     * this {@link PointFloat3}.
     * @return The sum.
     */
    public PointFloat3 add(PointFloat3 otherPoint)
    {
        _x += otherPoint._x;
        _y += otherPoint._y;
        _z += otherPoint._z;

        return this;
    }


    /**
     * Gets the sum of the two given {@link PointFloat3} objects.
     *
     * @param firstPoint One {@link PointFloat3} to be added.
     * @param secondPoint The {@link PointFloat3} to add to
     * the first {@link PointFloat3}.
     * @return The sum of the two given {@link PointFloat3} objects.
     */
    public static PointFloat3 add(PointFloat3 firstPoint, PointFloat3 secondPoint)
    {
        PointFloat3 sum = new PointFloat3(firstPoint);
        sum.add(secondPoint);

        return sum;
    }


    /**
     * Subtracts the given {@link PointFloat3} from this
     * {@link PointFloat3} and sets the result to this
     * {@link PointFloat3}.
     *
     * @param otherPoint The {@link PointFloat3} to
     * subtract from this {@link PointFloat3}.
     * @return This {@link PointFloat3} with its values
     * set to the difference.
     */
    public PointFloat3 subtract(PointFloat3 otherPoint)
    {
        // Mutates this point; callers that need the original must subtract from a copy or use the
        // static form.
        _x -= otherPoint._x;
        _y -= otherPoint._y;
        _z -= otherPoint._z;

        return this;
    }


    /**
     * Gets the difference between the two given
     * {@link PointFloat3} objects.
     *
     * @param firstPoint One {@link PointFloat3} to be subtracted.
     * @param secondPoint The {@link PointFloat3} to subtract from
     * the first {@link PointFloat3}.
     * @return A {@link PointFloat3} containing
     * the difference between the two given {@link PointFloat3}
     * objects.
     */
    public static PointFloat3 subtract(PointFloat3 firstPoint, PointFloat3 secondPoint)
    {
        PointFloat3 difference;
        // Copying first leaves both arguments unchanged.
        difference = new PointFloat3(firstPoint);
        difference.subtract(secondPoint);

        return difference;
    }


    /**
     * Multiplies this {@link PointFloat3} by the given float
     * and sets this {@link PointFloat3} to the new value.
     *
     * @param pFactor The value by which to multiply this
     * {@link PointFloat3}.
     * @return This {@link PointFloat3} with its value
     * multiplied.
     */
    public PointFloat3 multiply(float pFactor)
    {
        _x *= pFactor;
        _y *= pFactor;
        _z *= pFactor;

        return this;
    }


    /**
     * Divides this {@link PointFloat3} by the given float
     * and sets this {@link PointFloat3} to the new value.
     *
     * @param pDenom The value by which to divide this
     * {@link PointFloat3}.
     * @return This {@link PointFloat3} with its value
     * divided.
     */
    public PointFloat3 divide(float pDenom)
    {
        // There is no check for zero; dividing by 0 yields infinities or NaN under float rules.
        _x /= pDenom;
        _y /= pDenom;
        _z /= pDenom;

        return this;
    }


    /**
     * Scales this {@link PointFloat3} by the given
     * {@link PointFloat3}
     * and sets this {@link PointFloat3} to the new value.
     *
     * @param pOtherPoint The {@link PointFloat3} by which to scale this
     * {@link PointFloat3}.
     * @return This {@link PointFloat3} with its value
     * scaled.
     */
    public PointFloat3 scale(PointFloat3 pOtherPoint)
    {
        // This is a component-wise product, not a dot or cross product.
        _x *= pOtherPoint._x;
        _y *= pOtherPoint._y;
        _z *= pOtherPoint._z;

        return this;
    }


    /**
     * Gets the length of this {@link PointFloat3}.
     *
     * @return The length of this {@link PointFloat3}.
     */
    public float length()
    {
        float tLength, tDot;

        tDot = dotProduct(this);
        // A squared length below about 1e-7 counts as zero, so lengths under about 3.16e-4 are
        // reported as 0.
        if (Common.isZero(tDot, 1.0000000116860974e-07))
          tLength = 0.0F;
        else
          tLength = (float)Math.sqrt(tDot);

        return tLength;
    }


    /**
     * Normalizes this {@link PointFloat3}.
     *
     * @return The normalized {@link PointFloat3}.
     */
    public PointFloat3 normalize()
    {
        float tDot = dotProduct(this);
        // This threshold is much smaller than in length(). A zero vector is left as zero rather
        // than throwing, so callers that need a direction must check isZero first.
        if (Common.isZero(tDot, 1.0e-14))
        {
            _x = 0.0F;
            _y = 0.0F;
            _z = 0.0F;
        }
        else
        {
            // The reciprocal square root is taken in double and narrowed once. For example,
            // (0,3,4) becomes (0,0.6,0.8).
            float norm = (float)(1.0 / Math.sqrt((double)tDot));
            _x *= norm;
            _y *= norm;
            _z *= norm;
        }

        return this;
    }


    /**
     * Negates this {@link PointFloat3}.
     *
     * @return The negated {@link PointFloat3}.
     */
    public PointFloat3 negate()
    {
        _x = -_x;
        _y = -_y;
        _z = -_z;

        return this;
    }


    /**
     * Gets the cross product (determinant) with the given
     * {@link PointFloat3}.
     *
     * @param pOtherPoint The {@link PointFloat3} for the
     * cross-product.
     * @return The cross product of this {@link PointFloat3} and the
     * given {@link PointFloat3}.
     */
    public PointFloat3 crossProduct(PointFloat3 pOtherPoint)
    {
        // Temporaries are needed because each component reads the old values of the other two.
        // Assigning _x before computing tY and tZ would corrupt them.
        float tX, tY, tZ;

        // This is the right-handed order: (1,0,0) crossed with (0,1,0) gives (0,0,1). Swapping the
        // operands flips the sign.
        tX = _y * pOtherPoint._z - _z * pOtherPoint._y;
        tY = _z * pOtherPoint._x - _x * pOtherPoint._z;
        tZ = _x * pOtherPoint._y - _y * pOtherPoint._x;
        _x = tX;
        _y = tY;
        _z = tZ;

        return this;
    }


    /**
     * Gets the cross product (determinant) of the given
     * {@link PointFloat3} objects.
     *
     * @param pPoint1 One {@link PointFloat3} for the cross-product.
     * @param pPoint2 Another {@link PointFloat3} for the cross-product.
     * @return The cross-product (determinant) of the
     * two given {@link PointFloat3} objects.
     */
    public static PointFloat3 crossProduct(PointFloat3 pPoint1, PointFloat3 pPoint2)
    {

        // Copies pPoint1 so that the in-place crossProduct leaves both arguments unchanged.
        PointFloat3 result = new PointFloat3(pPoint1);

        result.crossProduct(pPoint2);

        return result;

    }


    /**
     * Gets the dot product of this {@link PointFloat3} with another
     * {@link PointFloat3}.
     *
     * @param pOtherPoint The {@link PointFloat3} to be
     * multiplied with this {@link PointFloat3}.
     * @return The dot product of this {@link PointFloat3} with the
     * given {@link PointFloat3}.
     */
    public float dotProduct(PointFloat3 pOtherPoint)
    {
        return _x * pOtherPoint._x + _y * pOtherPoint._y + _z * pOtherPoint._z;
    }


    /**
     * Indicates whether or not this {@link PointFloat3} is
     * equal to another {@link PointFloat3} with the given
     * tolerance.
     *
     * @param origPoint The {@link PointFloat3} against which
     * to compare this {@link PointFloat3}.
     * @param pTolerance The tolerance within which to check
     * for equality.
     * @return true if this {@link PointFloat3} is equal to
     * the given {@link PointFloat3} within the given
     * tolerance.
     */
    public boolean epsilonEquals(PointFloat3 origPoint, float pTolerance)
    {
        // Each component is checked separately against pTolerance.
        if (Common.isEqual(_x, origPoint._x, pTolerance) &&
            Common.isEqual(_y, origPoint._y, pTolerance) &&
            Common.isEqual(_z, origPoint._z, pTolerance))
        {
            return true;
        }

        return false;
    }


    /**
     * Indicates whether or not this {@link PointFloat3} is
     * equal to another {@link PointFloat3} with an internally 
     * set tolerance.
     *
     * @param origPoint The {@link PointFloat3} against which
     * to compare this {@link PointFloat3}.
     * @return true if this {@link PointFloat3} is equal to
     * the given {@link PointFloat3} within the internally
     * set tolerance.
     */
     public boolean epsilonEquals(PointFloat3 origPoint)
     {
         return epsilonEquals(origPoint, 1.0e-07F);
     }


    /**
     * Indicates whether or not this {@link PointFloat3} is
     * equal to 0 with an internally
     * set tolerance.
     *
     * @return true if this {@link PointFloat3} is equal to
     * 0 within the internally set tolerance.
     */
     public boolean isZero()
     {
         return isZero(1.0e-07F);
     }


    /**
     * Indicates whether or not this {@link PointFloat3} is
     * equal to 0 with the given tolerance.
     *
     * @return true if this {@link PointFloat3} is equal to
     * 0 within the given tolerance.
     */
    public boolean isZero(float pTolerance)
    {
        if (Common.isZero(_x, pTolerance) && 
            Common.isZero(_y, pTolerance) &&
            Common.isZero(_z, pTolerance))
        {
            return true;
        }

        return false;
    }


    /**
     * Indicates whether or not this {@link PointFloat3} is exactly equal
     * to the given {@link PointFloat3}.
     *
     * @param origPoint The {@link PointFloat3} against which
     * to compare this {@link PointFloat3}.
     * @return true if this {@link PointFloat3} is equal to the given
     * {@link PointFloat3}.
     */
    public boolean equals(Object origPoint)
    {
         if (!(origPoint instanceof PointFloat3))
         {
             return false;
         }

         PointFloat3 OtherPoint = (PointFloat3) origPoint;

         // Exact float comparison: 0.0 equals -0.0, and NaN never matches.
         if (_x == OtherPoint._x && _y == OtherPoint._y && _z == OtherPoint._z)
         {
             return true;
         }

         return false;
    }


    /**
     * Returns a hash code consistent with {@link #equals(Object)}.
     *
     * @return A hash code for this {@link PointFloat3}.
     */
    public int hashCode()
    {
        // Adding 0.0F maps -0.0 to 0.0 so that points equal under == hash alike.
        int h = Float.floatToIntBits(_x + 0.0F);
        h = 31 * h + Float.floatToIntBits(_y + 0.0F);
        h = 31 * h + Float.floatToIntBits(_z + 0.0F);
        return h;
    }


    /**
     * Indicates whether or not this {@link PointFloat3} has length
     * 1 within an internally set tolerance.
     *
     * @return true if this {@link PointFloat3} has length
     * 1 within an internally set tolerance.
     */
    public boolean isNormalized()
    {
        return isNormalized(1.0e-07F);
    }


    /**
     * Flags whether or not this {@link PointFloat3} has length
     * 1 within the given tolerance.
     *
     * @return true if this {@link PointFloat3} has length 1.
     */
    public boolean isNormalized(float pTolerance)
    {
        // Built on length(), which reports 0 for very short vectors, so they are never considered
        // normalized.
        if (Common.isEqual(length(), 1.0, pTolerance))
        {
            return true;
        }

        return false;
    }


    /**
     * Returns a string representation of this {@link PointFloat3}.
     *
     * @return A string representation of this {@link PointFloat3}.
     */
    public String toString()
    {
        return "{" + _x + "," + _y + "," + _z + "}";
    }
}
