/*
 * Finds, for pairs of node values, how far along the edge between them a linear blend reaches a
 * given isovalue, then applies those same fractions to other per-node arrays. The constructor
 * stores one weight per position. interpolateData later blends two arrays of a supported element
 * type with those weights and appends the results to a destination array, so one weight set can
 * carry coordinates and several data arrays to the same surface points.
 */
package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayByte;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayLong;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayShort;
import com.zalnono.openviz2.fw.PointFloat3;

/**
 * This class is used to cache weights for isosurfaces.  Using the weights
 * results in an interpolated value between the value for a grid point in a
 * mesh and the corresponding value for a neighboring grid point that creates
 * a value that matches a specified isosurface value.
 */
public class IsoInterpolator
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
        
    /**
     * One fraction per position, covering the shorter of the two constructor arrays.
     */
    private float[] weights;
    
	public IsoInterpolator(Array array1, Array array2, double isovalue)
	{
        int size = 0;

        size = array1.getNumValues();

        if (array2.getNumValues() < size)
        {
            size = array2.getNumValues();
        }

        // Both inputs are read as doubles, so any element type can set the weights.
        ArrayDouble tArray1 = new ArrayDouble(array1);
        ArrayDouble tArray2 = new ArrayDouble(array2);
        
        weights = new float[size];
        
        for (int i = 0; i < size; i++)
        {
            // Equal values would divide by zero; weight 0 takes the first value.
            if (tArray1.getValue(i) == tArray2.getValue(i))
            {
                weights[i] = 0;
            }
            else
            {
                // E.g. values 2 and 6 with isovalue 3 give 0.25; an isovalue outside the two
                // values gives a weight below 0 or above 1.
                weights[i] = 
                (float) ((isovalue - tArray1.getValue(i)) / (tArray2.getValue(i) - tArray1.getValue(i)));
            }
        }
	}
    
public void interpolateData(Array A, Array B, Array dest)
{
    int i;
    int size = 0;

    // Every position below the smaller count reads weights[i], so A and B should not be longer
    // than the constructor's arrays.
    size = A.getNumValues();
    if (B.getNumValues() < size)
    {
        size = B.getNumValues();
    }
    
    // The element type of A picks the branch; dest is cast to the matching array class and results
    // are appended with pushBack, not written over.
    Class theType = A.getDataClass();
    if (theType == byte.class)
    {
        ArrayByte tA = new ArrayByte(A);
        ArrayByte tB = new ArrayByte(B);
        ArrayByte tdest = (ArrayByte) dest;

        for (i = 0; i < size; i++)
        {
            // Integer types blend in float and the cast truncates toward zero: 10 and 20 with
            // weight 0.25 give 12.5, stored as 12.
            tdest.pushBack((byte) (tA.getValue(i) + weights[i] * (tB.getValue(i) - tA.getValue(i))));
        }
    }
    else if (theType == short.class)
    {
        ArrayShort tA = new ArrayShort(A);
        ArrayShort tB = new ArrayShort(B);
        ArrayShort tdest = (ArrayShort) dest;

        for (i = 0; i < size; i++)
        {
            tdest.pushBack((short) (tA.getValue(i) + weights[i] * (tB.getValue(i) - tA.getValue(i))));
        }
    }
    else if (theType == int.class)
    {
        ArrayInt tA = new ArrayInt(A);
        ArrayInt tB = new ArrayInt(B);
        ArrayInt tdest = (ArrayInt) dest;

        for (i = 0; i < size; i++)
        {
            tdest.pushBack((int) (tA.getValue(i) + weights[i] * (tB.getValue(i) - tA.getValue(i))));
        }
    }
    else if (theType == long.class)
    {
        ArrayLong tA = new ArrayLong(A);
        ArrayLong tB = new ArrayLong(B);
        ArrayLong tdest = (ArrayLong) dest;

        for (i = 0; i < size; i++)
        {
            tdest.pushBack((long) (tA.getValue(i) + weights[i] * (tB.getValue(i)
                    - tA.getValue(i))));
        }
    }
    else if (theType == float.class)
    {
        ArrayFloat tA = new ArrayFloat(A);
        ArrayFloat tB = new ArrayFloat(B);
        ArrayFloat tdest = (ArrayFloat) dest;

        for (i = 0; i < size; i++)
        {
            tdest.pushBack((tA.getValue(i) + weights[i] * (tB.getValue(i)
                    - tA.getValue(i))));
        }
    }
    else if (theType == double.class)
    {
        ArrayDouble tA = new ArrayDouble(A);
        ArrayDouble tB = new ArrayDouble(B);
        ArrayDouble tdest = (ArrayDouble) dest;

        for (i = 0; i < size; i++)
        {
            tdest.pushBack((tA.getValue(i) + weights[i] * (tB.getValue(i)
                    - tA.getValue(i))));
        }
    }
    else if (theType == PointFloat3.class)
    {
        ArrayPointFloat3 tA = new ArrayPointFloat3(A);
        ArrayPointFloat3 tB = new ArrayPointFloat3(B);
        ArrayPointFloat3 tdest = (ArrayPointFloat3) dest;

        double a, b, c;
        for (i = 0; i < size; i++)
        {
            // Each component of the point uses the same weight.
            a = tA.getValue(i).getValue(0)
                + weights[i] * (tB.getValue(i).getValue(0) - tA.getValue(i).getValue(0));
            b = tA.getValue(i).getValue(1)
                + weights[i] * (tB.getValue(i).getValue(1) - tA.getValue(i).getValue(1));
            c = tA.getValue(i).getValue(2)
                + weights[i] * (tB.getValue(i).getValue(2) - tA.getValue(i).getValue(2));
            tdest.pushBack(new PointFloat3((float) a, (float) b, (float) c));
        }
    }
    else
    {
        // Any other element type ends here with an AlgorithmException, which the signature does
        // not declare.
        throw new AlgorithmException("Unknown type for coersion");
    }
}

	
}
