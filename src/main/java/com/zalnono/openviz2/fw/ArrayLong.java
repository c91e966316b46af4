package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;

/**
 * A class for simple long arrays.
 */
public class ArrayLong extends Array {

	/**
	 * Typed alias of the base class's _data. Any path that replaces _data must reassign this
	 * field, or reads and writes will go to the old store.
	 */
	protected long[] _array; 

	/**
	 * Constructor. Typically, you should follow this with a call to setNumValues()
	 * to set the desired array size.
	 */
	public ArrayLong() {
		super(long.class, null, null );
		_array =(long[]) _data;
	}

	/**
	 * Constructor.
	 *
	 * @param dims The array <code>Dimensions</code>.
	 */
	public ArrayLong( final Dimensions dims ) {
		super(long.class, null, dims );
		_array =(long[]) _data;
	}

	/**
	 * Constructor.
	 *
	 * @param array The data array.
	 *
	 * @param dims The array <code>Dimensions</code>.
	 */
	public ArrayLong( final long[] array, final Dimensions dims ) {
		super(long.class, array, dims );
		_array =(long[]) _data;
	}

	/**
	 * Constructor.
	 *
	 * @param array The data array.
	 * @param dims The array <code>Dimensions</code>.
	 * @param copy The flag to copy data.
	 */
	public ArrayLong( final long[] array, final Dimensions dims, final boolean copy ) {
		super(long.class, array, dims, copy );
		_array =(long[]) _data;
	}

	/**
	 * Constructor. Wraps a 1D array into a Java OV2 array object
	 *
	 * @param array The data array.
	 */
	public ArrayLong( final long[] array ) {
		super(long.class, array, null );
		_array =(long[]) _data;
	}

	/**
	 * Constructor. Wraps a 1D array into a Java OV2 array object
	 *
	 * @param array The data array.
	 * @param copy  The canCopy flag
	 */
	public ArrayLong( final long[] array, final boolean copy ) {
		super(long.class, array, null, copy );
		_array =(long[]) _data;
	}

	/**
	 * Constructor.
	 *
	 * @param src The array to copy from; values are converted if the source is of another type.
	 */
	public ArrayLong(final Array src) {
		super( src );
		// Class objects are compared by identity. A long source keeps its data, and any other type
		// is converted.
		if( _type != long.class ) {
			// if the array has != type -- copy values into a new array of the right type
			try {
				_array = (long[])ArrayConvert.convert( _data, long.class );
			}
			catch( Throwable exc ) {
				// Any conversion failure is reported as code 2, and the original exception is
				// dropped.
				throw new ComponentException( null, ExceptionTypeEnum.INTERNAL, InternalExceptions.ARRAY_COPY_CONVERSION_FAILED, "Failed to convert array when copying" );
			}
			// _type and _data are updated together so the base class sees the converted long[]
			// rather than the source's store.
			_type = long.class;
			_data = _array;
		}
		else {
			_array = (long[])_data;
		}
	}

	/**
	 * Gets the begin iterator pointing at the first value.
	 *
	 * @return The iterator pointing at the first value.
	 */
	public final ArrayIteratorLong begin() {
		return new ArrayIteratorLong( this );
	}

	/**
	 * Clones the array.
	 *
	 * @return The cloned array.
	 */
	public final ArrayLong cloneLong() {
		// clone() returns Object, so the result is rewrapped through the copy constructor to get a
		// typed array with _array set.
		return new ArrayLong( (Array)(super.clone()) );
	}

	/**
	 * Gets the end iterator.
	 *
	 * @return The array end iterator.
	 */
	public final ArrayIteratorLong end() {
		ArrayIteratorLong it = new ArrayIteratorLong( this );
		it.toEnd();
		return it;
	}

	/**
	 * Returns the native array.
	 *
	 * @return The native array.
	 */
	public final long[] getNativeArrayLong() {
			return (long[])(super.getNativeArray());
	}

	/**
	 * Gets a section of an array between the starting and ending index.
	 *
	 * @param startingIndex The starting index.
	 * @param endingIndex   The ending index
	 *
	 * @return The array section.
	 */
	public final ArrayLong getSectionLong(final Dimensions startingIndex, final Dimensions endingIndex) {
		return new ArrayLong( super.getSection( startingIndex, endingIndex ) );
	}

	/**
	 * Gets a subarray within the specified index range.
	 * 
	 * @param start Initial index value
	 * @param count Number of elements requested
	 * 
	 * @return The subarray.
	 */
	public final ArrayLong getSubarrayLong(final int start, final int count)
	{
		return new ArrayLong( super.getSubarray(start, count) );
	}

	/**
	 * Returns a numbered value from the array (as a <code>long</code>).
	 * 
	 * @param ix The index
	 * 
	 * @return The required data value.
	 */
	public final long getValue( final int ix ) {
		// ix is relative to this view. With _minIndex 3, getValue(0) reads _array[3].
		return _array[ ix + _minIndex ];
	}

	/**
	 * Returns a list of values from the array at the specified indices.
	 * 
	 * @param ix The array of indices.
	 * 
	 * @return An array of values at the required indices.
	 */
	public final ArrayLong getValuesAtIndicesLong(final ArrayInt ix) {
		return new ArrayLong( super.getValuesAtIndices(ix) );
	}

	/**
	 * Returns an array that contains all of this array's values excluding nulls.
	 * 
	 * @param mask The null mask.
	 * 
	 * @return The array of non-null values.
	 */
	public final ArrayLong getNonNullValuesLong(final NullMask mask)
	{
		return new ArrayLong( super.getNonNullValues(mask) );
	}
	/**
	 * Gets a pseudoclone array.
	 *
	 * @return The pseudoclone array.
	 */
	public final ArrayLong pseudocloneLong() {
		return new ArrayLong( super.pseudoclone() );
	}

	/**
	 * Pushes a value at the end, automatically growing the array if necessary.
	 * Can be used only with 1D arrays. After this call, the _maxIndex and _dimensions
	 * are adjusted.
	 * 
	 * @param b The value to push
	 * 
	 * @return The index of the pushed value
	 */
	public final int pushBack( final long b ) {
		// Only dimension 0 is rewritten after a push, so arrays with more dimensions, and
		// subarrays, are refused up front.
		if (_dimensions.getNumDimensions() != 1)
			throw new ComponentException( null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_MULTIDIM_ARRAY, "pushBack may be used on 1-dimensional array only");
		if (super.isSubarray())
			throw new ComponentException( null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_SUBARRAY, "pushBack may be not used on a subarray");
		// Growth happens only once the last slot is filled. _length is the capacity, while
		// _maxIndex marks the last pushed value.
		if (_maxIndex >= _length - 1)
		{
		       // _maxIndex is saved before the resize and put back after it, so the new value
		       // lands right after the last pushed one. Each growth also enlarges the next step by
		       // Array._chunkSizeGrowthFactor.
		       try {
		         // grow array
		         int keepMaxIndex = _maxIndex;
		
		         // This goes through the override below, which re-caches _array, so the write
		         // after this block reaches the resized store.
		         setNumValues(_length + _growSize);
		
		         // increase chunk size
		         _growSize *= Array._chunkSizeGrowthFactor;
		
		         // restore values
		         _maxIndex = keepMaxIndex;
		       } 
		       catch( Throwable ex ) {
			// Any Throwable from the resize, including OutOfMemoryError, becomes code 38, and the
			// original cause is not attached.
			throw new ComponentException( null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FAILED, "pushBack failed to extend array");
			
		       }
		}

		// push a value
		_array[++_maxIndex] = b;

		// grow dimensions
		_dimensions.setDimension(0, _maxIndex + 1);
		// Dimension 0 now equals the returned index plus one. For example, if the last value sat
		// at 4, this push returns 5 and the size becomes 6.
		return _maxIndex;
	}

	/**
	 * Sets the array size.
	 *
	 * @param numValues The new array size.
	 */
	@Override
        public void setNumValues( final int numValues ) {
		super.setNumValues(numValues);
		// Re-caches after the base resize, which may allocate a new _data. growTo, resetSize and
		// pushBack depend on this.
		_array =(long[]) _data;
	}

	/**
	 * Sets a value in the array.
	 * 
	 * @param ix The index.
	 * 
	 * @param value The new value.
	 */
	public final void setValue( final int ix, final long value ) {
		// Uses the same _minIndex offset as getValue, so the two always address the same slot.
		_array[ _minIndex + ix ] =  value;
	}

	/**
	 * Reallocates memory so that the array size is equal to the specifed value.
	 * Same as setNumValues().
	 * 
	 * @see #setNumValues(int)
	 * 
	 * @param newSize The new number of values.
	 */
	public final void growTo(int newSize) { setNumValues(newSize); }


	/**
	 * Reallocates memory so that the array size is equal to the specifed value.
	 * Same as setNumValues().
	 * 
	 * @see #setNumValues(int)
	 * 
	 * @param newSize The new number of values.
	 */
	public final void resetSize(int newSize) { setNumValues(newSize); }

	/**
	 * Converts the values to a string (maximum 10 values).
	 *
	 * @return The string representation of this array.
	 */
	public String toString() {
		// get the output values, up to 10 of them
		String result = "{";
		// At most ten values are shown. Values 1, 2, 3 give "{1,2,3}", and an empty array returns
		// "{}" before the loop.
		int sz = (getNumValues()<10 ? getNumValues() : 10);
		if( sz == 0 ) {
			return "{}";
		}
		for( int i=0; i<sz-1; i++ ) {
			// add in values -- ignore overflow
			result = result + getValue(i) + ",";
		}
		result = result + getValue(sz-1) + "}";
		return result;
	}
}
