package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;

/**
 * A class for simple PointFloat2 arrays.
 */
public class ArrayPointFloat2 extends Array {

	/**
	 * Typed alias of _data. Elements are references, and unwritten slots are null.
	 */
	protected PointFloat2[] _array; 

	/**
	 * Constructor. Typically, you should follow this with a call to setNumValues()
	 * to set the desired array size.
	 */
	public ArrayPointFloat2() {
		// The lookup sits in the super argument because no statement may precede super(). Later
		// constructions reuse the cached Class.
		super(pointFloat2Class == null ? ( pointFloat2Class = classForName( "com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class, null, null );
		_array =(PointFloat2[]) _data;
	}

	/**
	 * Constructor.
	 *
	 * @param dims The array <code>Dimensions</code>.
	 */
	public ArrayPointFloat2( final Dimensions dims ) {
		super(pointFloat2Class == null ? ( pointFloat2Class = classForName( "com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class, null, dims );
		_array =(PointFloat2[]) _data;
	}

	/**
	 * Constructor.
	 *
	 * @param array The data array.
	 *
	 * @param dims The array <code>Dimensions</code>.
	 */
	public ArrayPointFloat2( final PointFloat2[] array, final Dimensions dims ) {
		super(pointFloat2Class == null ? ( pointFloat2Class = classForName( "com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class, array, dims );
		_array =(PointFloat2[]) _data;
	}

	/**
	 * Constructor.
	 *
	 * @param array The data array.
	 * @param dims The array <code>Dimensions</code>.
	 * @param copy The flag to copy data.
	 */
	public ArrayPointFloat2( final PointFloat2[] array, final Dimensions dims, final boolean copy ) {
		super(pointFloat2Class == null ? ( pointFloat2Class = classForName( "com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class, array, dims, copy );
		_array =(PointFloat2[]) _data;
	}

	/**
	 * Constructor. Wraps a 1D array into a Java OV2 array object
	 *
	 * @param array The data array.
	 */
	public ArrayPointFloat2( final PointFloat2[] array ) {
		super(pointFloat2Class == null ? ( pointFloat2Class = classForName( "com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class, array, null );
		_array =(PointFloat2[]) _data;
	}

	/**
	 * Constructor. Wraps a 1D array into a Java OV2 array object
	 *
	 * @param array The data array.
	 * @param copy  The canCopy flag
	 */
	public ArrayPointFloat2( final PointFloat2[] array, final boolean copy ) {
		super(pointFloat2Class == null ? ( pointFloat2Class = classForName( "com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class, array, null, copy );
		_array =(PointFloat2[]) _data;
	}

	/**
	 * Constructor.
	 *
	 * @param src The array to copy from; values are converted if the source is of another type.
	 */
	public ArrayPointFloat2(final Array src) {
		super( src );
		// Reference comparison against the cached Class. A source of any other element type is
		// converted through ArrayConvert.
		if( _type != (pointFloat2Class == null ? ( pointFloat2Class = classForName( "com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class) ) {
			// if the array has != type -- copy values into a new array of the right type
			try {
				_array = (PointFloat2[])ArrayConvert.convert( _data, (pointFloat2Class == null ? ( pointFloat2Class = classForName( "com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class) );
			}
			catch( Throwable exc ) {
				// Every conversion failure becomes code 2, and the original exception is
				// discarded.
				throw new ComponentException( null, ExceptionTypeEnum.INTERNAL, InternalExceptions.ARRAY_COPY_CONVERSION_FAILED, "Failed to convert array when copying" );
			}
			// _type and _data are replaced together so the base class sees the converted
			// PointFloat2[] store.
			_type = (pointFloat2Class == null ? ( pointFloat2Class = classForName( "com.zalnono.openviz2.fw.PointFloat2")) : pointFloat2Class);
			_data = _array;
		}
		else {
			_array = (PointFloat2[])_data;
		}
	}

	/**
	 * Gets the begin iterator pointing at the first value.
	 *
	 * @return The iterator pointing at the first value.
	 */
	public final ArrayIteratorPointFloat2 begin() {
		return new ArrayIteratorPointFloat2( this );
	}

	/**
	 * Clones the array.
	 *
	 * @return The cloned array.
	 */
	public final ArrayPointFloat2 clonePointFloat2() {
		// clone() yields Object, so the result is rewrapped to get a typed array with _array
		// bound.
		return new ArrayPointFloat2( (Array)(super.clone()) );
	}

	/**
	 * Gets the end iterator.
	 *
	 * @return The array end iterator.
	 */
	public final ArrayIteratorPointFloat2 end() {
		ArrayIteratorPointFloat2 it = new ArrayIteratorPointFloat2( this );
		it.toEnd();
		return it;
	}

	/**
	 * Returns the native array.
	 *
	 * @return The native array.
	 */
	public final PointFloat2[] getNativeArrayPointFloat2() {
			return (PointFloat2[])(super.getNativeArray());
	}

	/**
	 * Gets a section of an array between the starting and ending index.
	 *
	 * @param startingIndex The starting index.
	 * @param endingIndex   The ending index
	 *
	 * @return The array section.
	 */
	public final ArrayPointFloat2 getSectionPointFloat2(final Dimensions startingIndex, final Dimensions endingIndex) {
		return new ArrayPointFloat2( super.getSection( startingIndex, endingIndex ) );
	}

	/**
	 * Gets a subarray within the specified index range.
	 * 
	 * @param start Initial index value
	 * @param count Number of elements requested
	 * 
	 * @return The subarray.
	 */
	public final ArrayPointFloat2 getSubarrayPointFloat2(final int start, final int count)
	{
		return new ArrayPointFloat2( super.getSubarray(start, count) );
	}

	/**
	 * Returns a numbered value from the array (as a <code>PointFloat2</code>).
	 * 
	 * @param ix The index
	 * 
	 * @return The required data value.
	 */
	public final PointFloat2 getValue( final int ix ) {
		// ix is relative to _minIndex. With _minIndex 4, getValue(2) reads _array[6].
		return _array[ ix + _minIndex ];
	}

	/**
	 * Returns a list of values from the array at the specified indices.
	 * 
	 * @param ix The array of indices.
	 * 
	 * @return An array of values at the required indices.
	 */
	public final ArrayPointFloat2 getValuesAtIndicesPointFloat2(final ArrayInt ix) {
		return new ArrayPointFloat2( super.getValuesAtIndices(ix) );
	}

	/**
	 * Returns an array that contains all of this array's values excluding nulls.
	 * 
	 * @param mask The null mask.
	 * 
	 * @return The array of non-null values.
	 */
	public final ArrayPointFloat2 getNonNullValuesPointFloat2(final NullMask mask)
	{
		return new ArrayPointFloat2( super.getNonNullValues(mask) );
	}
	/**
	 * Gets a pseudoclone array.
	 *
	 * @return The pseudoclone array.
	 */
	public final ArrayPointFloat2 pseudoclonePointFloat2() {
		return new ArrayPointFloat2( super.pseudoclone() );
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
	public final int pushBack( final PointFloat2 b ) {
		// A push updates only dimension 0, so multi-dimensional arrays and subarrays are refused
		// first.
		if (_dimensions.getNumDimensions() != 1)
			throw new ComponentException( null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_MULTIDIM_ARRAY, "pushBack may be used on 1-dimensional array only");
		if (super.isSubarray())
			throw new ComponentException( null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_SUBARRAY, "pushBack may be not used on a subarray");
		// Growth happens only when the next push would pass the last slot of the capacity _length.
		if (_maxIndex >= _length - 1)
		{
		       // _maxIndex is held across the resize so the new point follows the last pushed one.
		       // The growth step is then scaled for the next time.
		       try {
		         // grow array
		         int keepMaxIndex = _maxIndex;
		
		         // The overriding setNumValues rebinds _array before the write below, so the value
		         // lands in the enlarged store.
		         setNumValues(_length + _growSize);
		
		         // increase chunk size
		         _growSize *= Array._chunkSizeGrowthFactor;
		
		         // restore values
		         _maxIndex = keepMaxIndex;
		       } 
		       catch( Throwable ex ) {
			// Any Throwable during growth, OutOfMemoryError included, is reported as code 38.
			throw new ComponentException( null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FAILED, "pushBack failed to extend array");
			
		       }
		}

		// push a value
		_array[++_maxIndex] = b;

		// grow dimensions
		_dimensions.setDimension(0, _maxIndex + 1);
		// Dimension 0 now equals this index plus one. A push after index 2 returns 3 and sets the
		// size to 4.
		return _maxIndex;
	}

	/**
	 * Sets the array size.
	 *
	 * @param numValues The new array size.
	 */
	public void setNumValues( final int numValues ) {
		super.setNumValues(numValues);
		// Re-caches because the base resize may install a new _data. Without it, _array would keep
		// pointing at the old store.
		_array =(PointFloat2[]) _data;
	}

	/**
	 * Sets a value in the array.
	 * 
	 * @param ix The index.
	 * 
	 * @param value The new value.
	 */
	public final void setValue( final int ix, final PointFloat2 value ) {
		// Stores the given reference without copying, so later edits to that point show up here.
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
		// At most ten points are printed through string concatenation, so a null slot prints as
		// "null". An empty array returns "{}".
		int sz = (getNumValues()<10 ? getNumValues() : 10);
		if( sz == 0 ) {
			return "{}";
		}
		for( int i=0; i<sz-1; i++ ) {
			// add in values -- ignore overflow
			result = result + _array[i + _minIndex] + ",";
		}
		result = result + _array[sz-1 + _minIndex] + "}";
		return result;
	}

	/**
	 * Lazily filled cache of the PointFloat2 Class, looked up by name whenever it is still null.
	 * It is shared by all instances and not synchronized.
	 */
	static Class pointFloat2Class; 

	 /**
	  * Rethrows the checked ClassNotFoundException as an unchecked error so the lookup can run
	  * inside a super(...) argument.
	  */
	 static Class classForName(String name) {
	  try {
		  return Class.forName(name);
	  } 
	  catch (ClassNotFoundException cnfe){
		  throw new NoClassDefFoundError(cnfe.getMessage());
	  }
	}
}
