package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.util.Common;

/**
 * A 4D point class.
 *
 **************************************************************
 */
public class PointFloat4
{

    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /**
     * Unlike the 2D and 3D points, this class is neither final nor Serializable, and its fields
     * are private.
     */
    private float x, y, z, w;


    /**
     * Constructs a new {@link PointFloat4} with the member values each set to 0.
     */
    public PointFloat4()
    {
        // All four values are 0, including w, so project() throws on a default-built point.
        w = 0.0F;
        z = 0.0F;
        y = 0.0F;
        x = 0.0F;
    }


    /**
     * Constructs a new {@link PointFloat4} with the given member values.
     *
     * @param pX The initial x value.
     * @param pY The initial y value.
     * @param pZ The initial z value.
     * @param pW The initial w value.
     */
    public PointFloat4(float pX, float pY, float pZ, float pW)
    {
        x = pX;
        y = pY;
        z = pZ;
        w = pW;
    }


    /**
     * Constructs a new {@link PointFloat4} with the given member values.
     *
     * @param fa The array of initial values (indices 0 - 3).
     */
    public PointFloat4(float[] fa)
    {
        // Reads fa[0] to fa[3]; a shorter array throws ArrayIndexOutOfBoundsException.
        x = fa[0];
        y = fa[1];
        z = fa[2];
        w = fa[3];
    }


    /**
     * Constructs a new {@link PointFloat4} from a 2D point.
     *
     * @param origPoint  A point to convert to  {@link PointFloat4}.
     */    
    public PointFloat4(PointFloat2 origPoint)
    {
        x = origPoint.getX();
        y = origPoint.getY();
        z = 0.0F;
        // w = 1 makes this a homogeneous position at z = 0, so translations in a 4x4 transform
        // apply to it.
        w = 1.0F;
    }


    /**
     * Constructs a new {@link PointFloat4} from the given
     * {@link PointFloat2} and the given z value.
     *
     * @param point A {@link PointFloat2} to copy.
     * @param pZ The z value.
     */
    public PointFloat4(PointFloat2 point, float pZ)
    {
        x = point.getX();
        y = point.getY();
        z = pZ;
        w = 1.0F;
    }


    /**
     * Constructs a new {@link PointFloat4} from the given
     * {@link PointFloat2}, z and w values.
     *
     * @param origPoint A {@link PointFloat2} to copy.
     * @param pZ The z value.
     * @param pW The w value.
     */
    public PointFloat4(PointFloat2 origPoint, float pZ, float pW)
    {
        x = origPoint.getX();
        y = origPoint.getY();
        z = pZ;
        w = pW;
    }


    /**
     * Constructs a new {@link PointFloat4} from the given {@link PointFloat3}.
     *
     * @param origPoint A {@link PointFloat3} to copy.
     */
    public PointFloat4(PointFloat3 origPoint)
    {
        x = origPoint.getX();
        y = origPoint.getY();
        z = origPoint.getZ();
        // w = 1 marks a position. Pass w = 0 through the two-argument constructor for a direction
        // that translations should not move.
        w = 1.0F;
    }


    /**
     * Constructs a new {@link PointFloat4} from the x,y,z components of
     * the given {@link PointFloat3} and the given w value.
     *
     * @param origPoint A {@link PointFloat3} to copy.
     * @param pW The w value.
     */
    public PointFloat4(PointFloat3 origPoint, float pW)
    {
        x = origPoint.getX();
        y = origPoint.getY();
        z = origPoint.getZ();
        w = pW;
    }


    /**
     * Constructs a new {@link PointFloat4} that is a copy of the given
     * {@link PointFloat4}.
     *
     * @param origPoint The {@link PointFloat4} to copy.
     */
    public PointFloat4(PointFloat4 origPoint)
    {
        x = origPoint.x;
        y = origPoint.y;
        z = origPoint.z;
        w = origPoint.w;
    }


    /**
     * Returns the x value of the {@link PointFloat4}.
     *
     * @return The x value of the {@link PointFloat4}.
     */
    public float getX()
    {
        return x;
    }


    /**
     * Returns the y value of the {@link PointFloat4}.
     *
     * @return The y value of the {@link PointFloat4}.
     */
    public float getY()
    {
        return y;
    }


    /**
     * Returns the z value of the {@link PointFloat4}.
     *
     * @return The z value of the {@link PointFloat4}.
     */
    public float getZ()
    {
        return z;
    }


    /**
     * Returns the w value of the {@link PointFloat4}.
     *
     * @return The w value of the {@link PointFloat4}.
     */
    public float getW()
    {
        return w;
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
        switch (pIndex)
        {
        case 0:
            return x;
        case 1:
            return y;
        case 2:
            return z;
        case 3:
            return w;
        default:
            throw new Error("Invalid index");
        }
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
            x = pValue;
            break;
        case 1:
            y = pValue;
            break;
        case 2:
            z = pValue;
            break;
        case 3:
            w = pValue;
            break;
        default:
            throw new Error("Invalid index");
        }
    }


    /**
     * Sets the values of the {@link PointFloat4}.
     *
     * @param pX The new x value.
     * @param pY The new y value.
     * @param pZ The new z value.
     * @param pW The new w value.
     */
    public void setValues(float pX, float pY, float pZ, float pW)
    {
        x = pX;
        y = pY;
        z = pZ;
        w = pW;
    }


    /**
     * Instantiates and returns a new {@link PointFloat3} containing
     * this {@link PointFloat4} divided by w.
     *
     * @see PointFloat3
     *
     * @return The newly instantiated {@link PointFloat3}.
     * @exception Error Thrown if w is zero.
     */
    public PointFloat3 project()
    {
        // w is tested with Common.isZero rather than == 0, so w values within that tolerance also
        // throw, instead of producing infinities.
        if (Common.isZero(w))
            throw new Error("divide by zero");

        // The reciprocal is computed once and reused; for example, (2,4,6,2) projects to (1,2,3).
        float t = 1.0F / w;

        return new PointFloat3(x * t, y * t, z * t);
    }


    /**
     * Indicates whether or not this {@link PointFloat4} is
     * equal to another {@link PointFloat4} with the given
     * tolerance.
     *
     * @param origPoint The {@link PointFloat4} against which
     * to compare this {@link PointFloat4}.
     * @param pTolerance The tolerance within which to check
     * for equality.
     * @return true if this {@link PointFloat4} is equal to
     * the given {@link PointFloat4} within the given
     * tolerance.
     */
    public boolean epsilonEquals(PointFloat4 origPoint, float pTolerance)
    {
        if (Common.isEqual(x,origPoint.x, pTolerance)
        && Common.isEqual(y,origPoint.y, pTolerance)
        && Common.isEqual(z,origPoint.z, pTolerance)
        && Common.isEqual(w,origPoint.w, pTolerance))
        return true;
        return false;
    }


    /**
     * Indicates whether or not this {@link PointFloat4} is
     * equal to another {@link PointFloat4} with a preset tolerance.
     *
     * @param origPoint The {@link PointFloat4} against which
     * to compare this {@link PointFloat4}.
     * @return true if this {@link PointFloat4} is equal to
     * the given {@link PointFloat4} within an internally set
     * tolerance.
     */
     public boolean epsilonEquals(PointFloat4 origPoint)
     {
         return epsilonEquals(origPoint, 1.0e-07F);
     }


    /**
     * Indicates whether or not this {@link PointFloat4} is
     * equal to 0 0 0 0.
     *
     * @return true if this {@link PointFloat4} is 0 0 0 0.
     */
    public boolean isZero()
    {
        // This check is exact, unlike isZero in PointFloat2 and PointFloat3, which allow a
        // tolerance of 1e-07.
        if (x == 0.0F &&
        y == 0.0F &&
        z == 0.0F &&
        w == 0.0F)
        return true;
        else return false;
    }


    /**
     * Indicates whether or not this {@link PointFloat4} is
     * equal to another {@link PointFloat4}.
     *
     * @param origPoint The {@link PointFloat4} against which
     * to compare this {@link PointFloat4}.
     * @return true if this {@link PointFloat4} is equal to
     * the given {@link PointFloat4}.
     */
    public boolean equals(Object origPoint)
    {
        if (!(origPoint instanceof PointFloat4))
        return false;
        PointFloat4 localVector = (PointFloat4)origPoint;
        // Exact float comparison of all four values: 0.0 equals -0.0, and NaN never matches.
        if (x == localVector.x &&
        y == localVector.y &&
        z == localVector.z &&
        w == localVector.w)
        return true;
        else return false;
    }


    /**
     * Returns a hash code consistent with {@link #equals(Object)}.
     *
     * @return A hash code for this {@link PointFloat4}.
     */
    public int hashCode()
    {
        // Adding 0.0F maps -0.0 to 0.0 so that values equal under == hash alike.
        int h = Float.floatToIntBits(x + 0.0F);
        h = 31 * h + Float.floatToIntBits(y + 0.0F);
        h = 31 * h + Float.floatToIntBits(z + 0.0F);
        h = 31 * h + Float.floatToIntBits(w + 0.0F);
        return h;
    }


    /**
     * Returns a string representation of this {@link PointFloat4}.
     *
     * @return A string representation of this {@link PointFloat4}.
     */
    public String toString()
    {
        return "{" + x + "," + y + "," + z + "," + w + "}";
    }
}
