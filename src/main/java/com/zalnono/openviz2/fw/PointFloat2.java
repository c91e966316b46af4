package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.util.Common;

import java.io.Serializable;

/**
 * A 2D point class.
 *
 **************************************************************
 */
public final class PointFloat2 implements Serializable
{

    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Instance arithmetic methods (add, subtract, multiply, divide, scale, normalize, negate)
     * change this point and return it. The static add and subtract work on a copy instead.
     */
    protected float _x;
    protected float _y;

    /**
     * Creates a new {@link PointFloat2} whose member values are initially 0.
     */
    public PointFloat2()
    {
        _y = 0.0F;
        _x = 0.0F;
    }


    /**
     * Creates a new {@link PointFloat2} with the given member values.
     *
     * @param pX The initial x value.
     * @param pY The initial y value.
     */
    public PointFloat2(float pX, float pY)
    {
        _x = pX;
        _y = pY;
    }


    /**
     * Creates a new {@link PointFloat2} with the given member values.
     *
     * @param fa The array of initial values.
     */
    public PointFloat2(float[] fa)
    {
        // Reads only fa[0] and fa[1]; extra elements are ignored, and a shorter array throws
        // ArrayIndexOutOfBoundsException.
        _x = fa[0];
        _y = fa[1];
    }


    /**
     * Creates a new {@link PointFloat2} that is a copy of the given
     * {@link PointFloat2}.
     *
     * @param origPoint The {@link PointFloat2} to copy.
     */
    public PointFloat2(PointFloat2 origPoint)
    {
        _x = origPoint._x;
        _y = origPoint._y;
    }


    /**
     * Gets the x value of the {@link PointFloat2}.
     *
     * @return The x value of the {@link PointFloat2}.
     */
    public float getX()
    {
        return _x;
    }


    /**
     * Gets the y value of the {@link PointFloat2}.
     *
     * @return The y value of the {@link PointFloat2}.
     */
    public float getY()
    {
        return _y;
    }


    /**
     * Returns the point element with the given index.
     *
     * @param pIndex Index into the point elements.
     * @return The point element with the given index.
     * @exception Error Thrown if the index is invalid.
     */
    public float getValue(int pIndex)
    {
        // Index 0 is x and 1 is y; any other index throws Error rather than an exception.
        switch (pIndex)
        {
        case 0:
            return _x;
        case 1:
            return _y;
        default:
            throw new Error("Invalid index");
        }
    }


    /**
     * Sets the values of the {@link PointFloat2}.
     *
     * @param pX The new x value.
     * @param pY The new y value.
     */
    public void setValues(float pX, float pY)
    {
        _x = pX;
        _y = pY;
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
        default:
            throw new Error("Invalid index");
        }
    }


    /**
     * Adds this {@link PointFloat2} and the given
     * {@link PointFloat2} and sets the result to this
     * {@link PointFloat2}.
     *
     * @param otherPoint The {@link PointFloat2} to add to
     * this {@link PointFloat2}.
     * @return This {@link PointFloat2} with its values
     * set to the sum.
     */
    public PointFloat2 add(PointFloat2 otherPoint)
    {
        // Mutates this point; returning this allows chained calls such as p.add(q).multiply(2).
        _x += otherPoint._x;
        _y += otherPoint._y;

        return this;
    }


    /**
     * Gets the sum of the two given {@link PointFloat2} objects.
     *
     * @param firstPoint The first {@link PointFloat2} to add.
     * @param secondPoint The second {@link PointFloat2} to add.
     * @return A {@link PointFloat2} containing the sum
     * of the two given {@link PointFloat2} objects.
     */
    public static PointFloat2 add(PointFloat2 firstPoint, PointFloat2 secondPoint)
    {
        // Works on a copy of firstPoint, so neither argument changes.
        PointFloat2 sum = new PointFloat2(firstPoint);
        sum.add(secondPoint);

        return sum;
    }


    /**
     * Subtracts the given {@link PointFloat2} from this
     * {@link PointFloat2} and sets the result to this
     * {@link PointFloat2}.
     *
     * @param otherPoint The {@link PointFloat2} to
     * subtract from this {@link PointFloat2}.
     * @return This {@link PointFloat2} with its values
     * set to the difference.
     */
    public PointFloat2 subtract(PointFloat2 otherPoint)
    {
        _x -= otherPoint._x;
        _y -= otherPoint._y;

        return this;
    }


    /**
     * Gets the difference between the two given
     * {@link PointFloat2} objects.
     *
     * @param firstPoint The first {@link PointFloat2} to subtract.
     * @param secondPoint The {@link PointFloat2} to subtract from
     * the first {@link PointFloat2}.
     * @return A {@link PointFloat2} containing the difference
     * between the two given {@link PointFloat2} objects.
     */
    public static PointFloat2 subtract(PointFloat2 firstPoint, PointFloat2 secondPoint)
    {
        PointFloat2 difference = new PointFloat2(firstPoint);
        difference.subtract(secondPoint);

        return difference;
    }


    /**
     * Multiplies this {@link PointFloat2} by the given float
     * and sets this {@link PointFloat2} to the new value.
     *
     * @param pFactor The value by which to multiply this
     * {@link PointFloat2}.
     * @return This {@link PointFloat2} with its value
     * multiplied.
     */
    public PointFloat2 multiply(float pFactor)
    {
        _x *= pFactor;
        _y *= pFactor;

        return this;
    }


    /**
     * Divides this {@link PointFloat2} by the given float
     * and sets this {@link PointFloat2} to the new value.
     *
     * @param pDenom The value by which to divide this
     * {@link PointFloat2}.
     * @return This {@link PointFloat2} with its value
     * divided.
     */
    public PointFloat2 divide(float pDenom)
    {
        // There is no check for zero, so pDenom = 0 gives infinities, or NaN for components that
        // are 0.
        _x /= pDenom;
        _y /= pDenom;

        return this;
    }


    /**
     * Scales this {@link PointFloat2} by the given
     * {@link PointFloat2}
     * and sets this {@link PointFloat2} to the new value.
     *
     * @param pOtherPoint The {@link PointFloat2} by which to scale this
     * {@link PointFloat2}.
     * @return This {@link PointFloat2} with its value
     * scaled.
     */
    public PointFloat2 scale(PointFloat2 pOtherPoint)
    {
        // This is a component-wise product, not a dot product: (2,3) scaled by (4,5) gives (8,15).
        _x *= pOtherPoint._x;
        _y *= pOtherPoint._y;

        return this;
    }


    /**
     * Gets the length of this {@link PointFloat2}.
     *
     * @return The length of this {@link PointFloat2}.
     */
    public float length()
    {
        float length;

        float dot = dotProduct(this);
        // A squared length below about 1e-7 counts as zero, so any length under about 3.16e-4 is
        // reported as 0.
        if (Common.isZero(dot, 1.0000000116860974e-07))
          length = 0.0F;
        else
          length = (float)Math.sqrt(dot);

        return length;
    }


    /**
     * Normalizes this {@link PointFloat2}.
     *
     * @return The normalized {@link PointFloat2}.
     */
    public PointFloat2 normalize()
    {
        float dot = dotProduct(this);
        // The threshold here is far smaller than in length(). A vector of length 1e-5 is
        // normalized even though length() reports 0 for it. A zero vector stays zero instead of
        // throwing.
        if (Common.isZero(dot, 1.0e-14))
        {
            _x = 0.0F;
            _y = 0.0F;
        }
        else
        {
            // For example, (3,4) has dot 25 and norm 0.2, giving (0.6,0.8).
            float norm = 1.0F / (float)Math.sqrt(dot);
            _x *= norm;
            _y *= norm;
        }

        return this;
    }


    /**
     * Negates this {@link PointFloat2}.
     *
     * @return The negated {@link PointFloat2}.
     */
    public PointFloat2 negate()
    {
        _x = -_x;
        _y = -_y;

        return this;
    }


    /**
     * Gets the one-dimensional cross-product (determinant) of the
     * two given {@link PointFloat2} objects.
     *
     * @param point1 One {@link PointFloat2} for the cross-product.
     * @param point2 Another {@link PointFloat2} for the cross-product.
     * @return The one-dimensional cross-product of the two given
     * {@link PointFloat2} objects.
     */
    public static float crossProduct(PointFloat2 point1, PointFloat2 point2)
    {
        // This is the z component of the 3D cross product. It is positive when point2 lies
        // counterclockwise from point1; for example, (1,0) and (0,1) give 1.
        return point1._x * point2._y - point1._y * point2._x;
    }


    /**
     * Gets the dot product with the given {@link PointFloat2}.
     *
     * @param pOtherPoint The {@link PointFloat2} by which to
     * compute the dot product.
     * @return The dot product between this {@link PointFloat2}
     * and the given {@link PointFloat2}.
     */
    public float dotProduct(PointFloat2 pOtherPoint)
    {
        return _x * pOtherPoint._x + _y * pOtherPoint._y;
    }


    /**
     * Indicates whether or not this {@link PointFloat2} is
     * equal to another {@link PointFloat2} with the given
     * tolerance.
     *
     * @param origPoint The {@link PointFloat2} against which
     * to compare this {@link PointFloat2}.
     * @param pTolerance The tolerance within which to check
     * for equality.
     * @return true if this {@link PointFloat2} is equal to
     * the given {@link PointFloat2} within the given tolerance.
     */
    public boolean epsilonEquals(PointFloat2 origPoint, float pTolerance)
    {
        // Each component is checked on its own against pTolerance; no distance between the points
        // is computed.
        if (Common.isEqual(_x, origPoint._x, pTolerance) &&
            Common.isEqual(_y, origPoint._y, pTolerance))
        {
            return true;
        }

        return false;
    }


    /**
     * Indicates whether or not this {@link PointFloat2} is
     * equal to another {@link PointFloat2} with an internally 
     * set tolerance.
     *
     * @param origPoint The {@link PointFloat2} against which
     * to compare this {@link PointFloat2}.
     * @return true if this {@link PointFloat2} is equal to
     * the given {@link PointFloat2} within the internally
     * set tolerance.
     */
     public boolean epsilonEquals(PointFloat2 origPoint)
     {
         return epsilonEquals(origPoint, 1.0e-07F);
     }


    /**
     * Indicates whether or not this {@link PointFloat2} is
     * equal to 0 with an internally
     * set tolerance.
     *
     * @return true if this {@link PointFloat2} is equal to
     * 0 within the internally set tolerance.
     */
     public boolean isZero()
     {
         return isZero(1.0e-07F);
     }


    /**
     * Indicates whether or not this {@link PointFloat2} is
     * equal to 0 with the given tolerance.
     *
     * @return true if this {@link PointFloat2} is equal to
     * 0 within the given tolerance.
     */
    public boolean isZero(float pTolerance)
    {
        // Every component must be within the tolerance; one large component makes the result
        // false.
        if (Common.isZero(_x, pTolerance) && Common.isZero(_y, pTolerance))
        {
            return true;
        }

        return false;
    }


    /**
     * Flags whether or not this {@link PointFloat2} is equal to
     * the given {@link PointFloat2}.
     *
     * @return true if this {@link PointFloat2} is equal to the
     * given {@link PointFloat2}.
     */
    public boolean equals(Object origPoint)
    {
         // A null argument fails the instanceof test and returns false.
         if (!(origPoint instanceof PointFloat2))
         {
             return false;
         }

         PointFloat2 OtherPoint = (PointFloat2) origPoint;

         // Exact float comparison: 0.0 equals -0.0, and a NaN component never equals anything. Use
         // epsilonEquals for computed values.
         if (_x == OtherPoint._x && _y == OtherPoint._y)
         {
             return true;
         }

         return false;
    }


    /**
     * Gets a hash code consistent with {@link #equals(Object)}.
     *
     * @return A hash code for this {@link PointFloat2}.
     */
    public int hashCode()
    {
        // 0.0 and -0.0 are equal, so both map to the same bits.
        return 31 * Float.floatToIntBits(_x == 0.0F ? 0.0F : _x) +
               Float.floatToIntBits(_y == 0.0F ? 0.0F : _y);
    }


    /**
     * Flags whether or not this {@link PointFloat2} has length
     * 1 within an internally set tolerance.
     *
     * @return true if this {@link PointFloat2} has length
     * 1 within an internally set tolerance.
     */
    public boolean isNormalized()
    {
        return isNormalized(1.0e-07F);
    }


    /**
     * Flags whether or not this {@link PointFloat2} has length
     * 1 within the given tolerance.
     *
     * @return true if this {@link PointFloat2} has length 1.
     */
    public boolean isNormalized(float pTolerance)
    {
        // Built on length(), which snaps tiny lengths to 0, so very short vectors are never
        // reported as normalized.
        if (Common.isEqual(length(), 1.0, pTolerance))
        {
            return true;
        }

        return false;
    }


    /**
     * Gets a string representation of this {@link PointFloat2}.
     *
     * @return A string representation of this {@link PointFloat2}.
     */
    public String toString()
    {
        return "{" + _x + "," + _y + "}";
    }
}
