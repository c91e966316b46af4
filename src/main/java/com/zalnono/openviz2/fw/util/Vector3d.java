/*
 * A mutable three-component double vector with arithmetic, indexing, tolerant equality and
 * ordering. Some methods change this vector in place and return it, so calls can be chained:
 * scale, normalize, multiplyBy, plusEquals, set and setAt. Others build a new vector and leave
 * both operands untouched: plus, minus, times, product and xProd. The ordering is lexicographic on
 * x, then y, then z; compareTo builds on lessThan.
 */
package com.zalnono.openviz2.fw.util;

import com.zalnono.openviz2.fw.PointFloat3;

/**
 * 3-component point class.
 */
public class Vector3d implements Comparable
{
    // public methods
    /**
     * Constructs a Vector3d whose components are all zero.
     */
    public Vector3d()
    {
    }
    
    /**
     * Constructs a Vector3d from another Vector3d instance.
     */
    public Vector3d(Vector3d inVector3d)
    {
        xComponent = inVector3d.xComponent;
        yComponent = inVector3d.yComponent;
        zComponent = inVector3d.zComponent;
    }
    
    /**
     * Constructs a Vector3d with the specified component values.
     */
    public Vector3d(double inX, double inY, double inZ)
    {
        xComponent = inX;
        yComponent = inY;
        zComponent = inZ;
    }

    /**
     * Reads indices 0, 1 and 2 of the point as x, y and z, widening float values to double.
     */
    public Vector3d(PointFloat3 point)
    {
        xComponent = point.getValue(0);
        yComponent = point.getValue(1);
        zComponent = point.getValue(2);
    }

    public Vector3d
    cloneVector3d()
    {
        // Copies the three components through the copy constructor, so later changes to either
        // vector don't affect the other.
        return new Vector3d(this);
    }

    public PointFloat3
    toPointFloat3()
    {
        // Narrows each component to float, so precision beyond float is lost.
        return new PointFloat3((float)xComponent, (float)yComponent, (float)zComponent); 
    }
    
    public Vector3d
    scale(double factor)
    {
        // Sets the length to factor rather than multiplying by it: (3,4,0).scale(10) has mlen 5,
        // so the multiplier is 2 and the result is (6,8,0). A zero vector is left unchanged, and a
        // negative factor also reverses the direction.
        double mlen = magnitude();
        if (mlen > 0.0)
        {
            factor = factor / mlen;
            xComponent *= factor;
            yComponent *= factor;
            zComponent *= factor;
        }
        return this;
    }

    public Vector3d
    normalize()
    {
        // Gives length 1 in place; (0,0,0) stays zero because scale skips it.
        return scale(1.0);
    }
    
    public double
    magnitude()
    {
        return Math.sqrt(xComponent * xComponent +
                         yComponent * yComponent +
                         zComponent * zComponent);
    }

    // Convenience method for calculating mag squared
    public double 
    mag_sqrd()
    {
        // Same sum as magnitude without the square root; equals uses it for its relative
        // tolerance.
        return xComponent * xComponent +
            yComponent * yComponent +
            zComponent * zComponent;
    }

    // Cross product.  Returns a new vector; this vector is unchanged.
    public Vector3d 
    xProd(Vector3d inVector)
    {
        Vector3d that = this;

        // Right-handed order: this × inVector, so (1,0,0).xProd((0,1,0)) gives (0,0,1) and
        // swapping the operands gives (0,0,-1).
        double crossX = that.yComponent * inVector.zComponent
            - that.zComponent * inVector.yComponent;
        double crossY = that.zComponent * inVector.xComponent
            - that.xComponent * inVector.zComponent;
        double crossZ = that.xComponent * inVector.yComponent
            - that.yComponent * inVector.xComponent;
        return new Vector3d(crossX, crossY, crossZ);
    }
    
    // Dot product
    public double 
    dotProd(Vector3d inVector)
    {
        Vector3d that = this;

        return (that.xComponent * inVector.xComponent + 
                that.yComponent * inVector.yComponent + 
                that.zComponent * inVector.zComponent);
    }    
    
    public double
    valueAt(int index)
    {
        // An index outside 0 to 2 returns 0.0 instead of throwing.
        double returnValue = 0.0;
        switch (index)
        {
            case 0: returnValue = xComponent; break;
            case 1: returnValue = yComponent; break;
            case 2: returnValue = zComponent; break;
        }
        return returnValue;
    }
    
    public void 
    setAt(int index, double value)
    {
        // An index outside 0 to 2 is silently ignored and leaves the vector unchanged.
        switch (index)
        {
            case 0: xComponent = value; break;
            case 1: yComponent = value; break;
            case 2: zComponent = value; break;
        }
    }
    
    public double getAt(int index) 
    {
        double returnValue = 0.0;
        switch (index)
        {
            case 0: returnValue = xComponent; break;
            case 1: returnValue = yComponent; break;
            case 2: returnValue = zComponent; break;
        }
        return returnValue;
    }

    public void
    set(Vector3d vec)
    {
        xComponent = vec.xComponent;
        yComponent = vec.yComponent;
        zComponent = vec.zComponent;
    }

    /**
     * Subtracts the rhs vector from this vector.
     */
    public Vector3d 
    minus(Vector3d vec)
    {
        // Computes this minus vec, so (5,5,5).minus((1,2,3)) gives (4,3,2).
        return new Vector3d(xComponent - vec.xComponent,
                            yComponent - vec.yComponent, 
                            zComponent - vec.zComponent);
    }

    /**
     * Adds this vector to the rhs vector.
     */
    public Vector3d 
    plus(Vector3d vec)
    {
        return new Vector3d(xComponent + vec.xComponent,
                            yComponent + vec.yComponent, zComponent + vec.zComponent);
    }

    public Vector3d 
    times(double scalar)
    {
        return new Vector3d(xComponent * scalar, yComponent * scalar, zComponent * scalar);
    }

    // In place scalar multiply.  Changes the value of the vector.
    public Vector3d 
    multiplyBy(double scalar)
    {
        // Unlike times and product, this changes the vector itself.
        xComponent *= scalar;
        yComponent *= scalar;
        zComponent *= scalar;
        return this;
    }
    
    /**
     * In-place addition method.
     */
    public Vector3d 
    plusEquals(Vector3d vec)
    {
        xComponent += vec.xComponent;
        yComponent += vec.yComponent;
        zComponent += vec.zComponent;
        return this;
    }

    // Returns a scaled copy of this vector.
    public Vector3d 
    product(double factor)
    {
        return new Vector3d(xComponent * factor,
                            yComponent * factor, zComponent * factor);
    }

    // Compares points within a relative tolerance.
    public boolean
    equals(Vector3d vec)
    {
        // This takes a Vector3d parameter, so it overloads Object.equals rather than overriding
        // it; collections that call equals(Object) don't use this tolerance.
        double dx = xComponent - vec.xComponent;
        double dy = yComponent - vec.yComponent;
        double dz = zComponent - vec.zComponent;

        double mdsqrd = dx * dx + dy * dy + dz * dz;
        if (mdsqrd == 0)
        {
            return true;
        }

        double vsqThis = this.mag_sqrd();
        double vsqThat = vec.mag_sqrd();
        double tol = 1.0e-5;

        // Reached only when the vectors differ; both squared lengths being zero then returns true.
        if ((vsqThis == 0) && (vsqThat == 0))
        {
            return true;
        }
        else if ((vsqThis > 0) && (vsqThat > 0))
        {
            double tolsqr = 1.0e-11;

            if ( (vsqThis < tol) &&  (vsqThat < tol) &&
                 dotProd(vec) < tolsqr )
            {
                // very small vectors still go through the relative checks below
            }
            // Relative test on squared values: (1,0,0) against (1.000001,0,0) gives about 1e-12 ≤
            // 1e-11 and is equal, while against (1.00001,0,0) it gives 1e-10 and is not equal.
            // Both lengths must pass.
            if ( (mdsqrd / vsqThis) > tolsqr )
            {
                return false;
            }
            else if ( (mdsqrd / vsqThat) > tolsqr )
            {
                return false;
            }
        }
        else
        {
            // One vector is zero and the other is not, with a nonzero difference, so the vectors
            // are unequal.
            return false;
        }
        return true;
    }
 
    // Lexicographic comparison on x, then y, then z.
    public boolean
    lessThan(Vector3d vec)
    {
        // The first component that differs decides the result; fully equal vectors give false in
        // both directions.
        if (this.xComponent < vec.xComponent) return true;
        if (this.xComponent > vec.xComponent) return false;
        if (this.yComponent < vec.yComponent) return true;
        if (this.yComponent > vec.yComponent) return false;
        if (this.zComponent < vec.zComponent) return true;
        if (this.zComponent > vec.zComponent) return false;
        return false;
    }

    /**
     * Implementation of Comparable.compareTo()
     */
    public
    int compareTo(Object o)
    {
        // Casting means a non-Vector3d argument throws ClassCastException. The result is exact, so
        // it can return nonzero for vectors that equals treats as equal within tolerance.
        Vector3d vec = (Vector3d) o;
        if (this.lessThan(vec))
        {
            return -1;
        }
        else if (vec.lessThan(this))
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    public String toString() 
    {
        // Produces text with a leading and a trailing space, for example " (1.0, 2.0, 3.0) ".
        return (new StringBuffer()).append(" (").append(Double.toString(xComponent)).append(", ").append(Double.toString(yComponent)).append(", ").append(Double.toString(zComponent)).append(") ").toString();
    }
    
    private double xComponent;
    private double yComponent;
    private double zComponent;
}
