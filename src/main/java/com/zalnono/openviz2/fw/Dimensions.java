package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;

public final class Dimensions
{
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

	int[] sizes;
	
	/**
	 * Starts with zero dimensions, the only state in which setNumDimensions is accepted.
	 */
	public Dimensions()
	{
		sizes = new int[0];
	}
	
	/**
	 * Creates a one dimensional Dimensions object.
	 * 
	 * @param i the size of the Dimension.
	 * @see Dimensions#getDimension(int)
	 * @see Dimensions#setDimension(int, int)
	 * @see Dimensions#getNumDimensions()
	 */
	public Dimensions(int i)
	{
		sizes = new int[1];
		sizes[0] = i;
		validate();
	}
	
	/**
	 * Creates a two dimensional Dimensions object.
	 * 
	 * @param i the first dimension size.
	 * @param j the second dimension size.
	 * 
	 * @see Dimensions#getDimension(int)
	 * @see Dimensions#setDimension(int, int)
	 * @see Dimensions#getNumDimensions()
	 */
	public Dimensions(int i, int j)
	{
		sizes = new int[2];
		sizes[0] = i;
		sizes[1] = j;
		validate();
	}
	/**
	 * Creates a three dimensional Dimensions object.
	 * 
	 * @param i the first dimension size.
	 * @param j the second dimension size.
	 * @param k the third dimension size.
	 * 
	 * @see Dimensions#getDimension(int)
	 * @see Dimensions#setDimension(int, int)
	 * @see Dimensions#getNumDimensions()
	 */
	public Dimensions(int i, int j, int k)
	{
		sizes = new int[3];
		sizes[0] = i;
		sizes[1] = j;
		sizes[2] = k;
		validate();
	}
	
	/**
	 * Creates a n dimensional Dimensions object, where n is the
	 * length of the given array and its values are the dimension sizes.
	 * 
	 * @param sizes The initial sizes for the initial set of dimensions
	 * @see #setDimension(int, int)
	 */	
	public Dimensions(int[] sizes)
	{
		if (sizes == null) {
					throw new ComponentException(null,ExceptionTypeEnum.INTERNAL,
									 InternalExceptions.NULL_DIMENSIONS,"Null dimensions provided for Dimensions constructor");
		}

		// Cloned so later changes to the caller's array do not alter this object.
		this.sizes = sizes.clone();
		validate();
	}
	/**
	 * Creates a n dimensional Dimensions object, where n is the
	 * length of the given array and its values are the dimension sizes.
	 * 
	 * @param dimensions The initial sizes for the initial set of dimensions
	 * @see #setDimension(int, int)
	 */	
	public Dimensions(Dimensions dimensions)
	{
		if (dimensions == null) {
					throw new ComponentException(null,ExceptionTypeEnum.INTERNAL,
									 InternalExceptions.NULL_DIMENSIONS,"Null dimensions provided for Dimensions constructor");
		}

		this.sizes = dimensions.getDimensions().clone();
	}

	/**
	 * Equal when both hold the same sizes in the same order; null or other types give false.
	 */
	public boolean equals(Object o)
	{
		
		if( !(o instanceof Dimensions) ) {
			return false;
		}

		Dimensions od = ( Dimensions )o;

		if( od.getNumDimensions() != sizes.length )
			return false;

		for( int i = 0 ; i < sizes.length; i++ )
		{
			if( sizes[i] != od.sizes[i] )
				return false;
		}
		return true;
	}

	public int hashCode()
	{
		return java.util.Arrays.hashCode(sizes);
	}

	public String toString()
	{
		String result = "{";

		// Printed last dimension first: sizes {2,3,4} print as "{4,3,2}"; no dimensions print
		// "{}".
		for( int i = sizes.length-1 ; i >= 0 ; i--)
		{
			result += sizes[i];

			if( i > 0 )
				result += ",";
		}
		
		result += "}";
		return( result );
	}

public int calculateProduct()
{
	// Zero dimensions give 0, not the empty product 1. The int product wraps on overflow:
	// {65536,65536} gives 0.
	if (sizes.length == 0)
	{
		return 0;
	} else {
		int returnProd = 1;
		for (int i = 0; i < sizes.length; i++)
		{
			returnProd *= sizes[i];
		}
		return returnProd;
	}
}

public int getNumDimensions()
{
	return sizes.length;
}

public int getDimension(int index)
{
	if (index < 0 || index >= sizes.length) {
		throw new ComponentException(null,ExceptionTypeEnum.INTERNAL,
									 InternalExceptions.INVALID_GET_DIMENSION_INDEX,"Invalid index given for getDimension");
	} else { 
		return sizes[index];
	}
}
 
public void setDimension(int dimNumber, int size)
{
	// Index is checked before size; a size of 0 is allowed.
	if (dimNumber < 0 || dimNumber >= sizes.length) {
		throw new ComponentException(null,ExceptionTypeEnum.INTERNAL,
									 InternalExceptions.INVALID_SET_DIMENSION_INDEX,"Invalid index given for setDimension");
	}
	else if ( size < 0 ) {
		throw new ComponentException(null,ExceptionTypeEnum.INTERNAL,
									 InternalExceptions.INVALID_SET_DIMENSION_VALUE,"Negative value given for setDimension");
	} else {
		sizes[dimNumber] = size;
	}
}
 
public int[] getDimensions()
{
	// Returns a copy; changing it does not alter this object.
	return sizes.clone();
}
 
public void setNumDimensions(int numDimensions)
{
	// Allowed only while there are no dimensions; every new dimension starts at size 1, so 3 gives
	// {1,1,1}.
	if ( sizes.length > 0 ) {
		throw new ComponentException(null,ExceptionTypeEnum.INTERNAL,
									 InternalExceptions.MULTIPLE_SET_NUM_DIMENSIONS,"setNumDimensions may be called only once per object");
	}
    else if ( numDimensions < 1 ) {
		throw new ComponentException(null,ExceptionTypeEnum.INTERNAL,
									 InternalExceptions.INVALID_SET_NUM_DIMENSIONS,"setNumDimensions must be called with a positive number");
	}
	else {
		sizes = new int[numDimensions];
		for(int i = 0; i < numDimensions; i++)
			sizes[i] = 1;
	}
}

/**
 * Rejects negative sizes only; zero-sized dimensions pass.
 */
private void validate()
{
	for( int i=0 ; i < sizes.length ; i++ )
	{
		if( sizes[i] < 0 ) {
			throw new ComponentException(null,ExceptionTypeEnum.INTERNAL,
									 InternalExceptions.INVALID_DIMENSION,"Dimension may not be negative");
		}
	}
}

/**
 * The value is computed in int, so the long result never exceeds int range.
 */
public final long getProduct() {
try {
 return calculateProduct();
} catch ( com.zalnono.openviz2.fw.base.ComponentException x ) {
  throw x;
}
}
} /* end Dimensions class */
