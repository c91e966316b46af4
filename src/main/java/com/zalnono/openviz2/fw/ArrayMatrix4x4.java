package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;

/**
 * A class for simple Matrix4x4 arrays.
 */
public class ArrayMatrix4x4 extends Array {

	/**
	 * Typed view of _data. Elements are references, and slots never written hold null.
	 */
	protected Matrix4x4[] _array; 

	/**
	 * Constructor. Typically, you should follow this with a call to setNumValues()
	 * to set the desired array size.
	 */
	public ArrayMatrix4x4() {
		// The cache is filled inside the super argument because nothing may run before super().
		// Every later construction reuses the stored Class.
		super(matrix4x4Class == null ? ( matrix4x4Class = classForName( "com.zalnono.openviz2.fw.Matrix4x4")) : matrix4x4Class, null, null );
		_array =(Matrix4x4[]) _data;
	}

	/**
	 * Constructor.
	 *
	 * @param dims The array <code>Dimensions</code>.
	 */
	public ArrayMatrix4x4( final Dimensions dims ) {
		super(matrix4x4Class == null ? ( matrix4x4Class = classForName( "com.zalnono.openviz2.fw.Matrix4x4")) : matrix4x4Class, null, dims );
		_array =(Matrix4x4[]) _data;
	}

	/**
	 * Constructor.
	 *
	 * @param array The data array.
	 *
	 * @param dims The array <code>Dimensions</code>.
	 */
	public ArrayMatrix4x4( final Matrix4x4[] array, final Dimensions dims ) {
		super(matrix4x4Class == null ? ( matrix4x4Class = classForName( "com.zalnono.openviz2.fw.Matrix4x4")) : matrix4x4Class, array, dims );
		_array =(Matrix4x4[]) _data;
	}

	/**
	 * Constructor.
	 *
	 * @param array The data array.
	 * @param dims The array <code>Dimensions</code>.
	 * @param copy The flag to copy data.
	 */
	public ArrayMatrix4x4( final Matrix4x4[] array, final Dimensions dims, final boolean copy ) {
		super(matrix4x4Class == null ? ( matrix4x4Class = classForName( "com.zalnono.openviz2.fw.Matrix4x4")) : matrix4x4Class, array, dims, copy );
		_array =(Matrix4x4[]) _data;
	}

	/**
	 * Constructor. Wraps a 1D array into a Java OV2 array object
	 *
	 * @param array The data array.
	 */
	public ArrayMatrix4x4( final Matrix4x4[] array ) {
		super(matrix4x4Class == null ? ( matrix4x4Class = classForName( "com.zalnono.openviz2.fw.Matrix4x4")) : matrix4x4Class, array, null );
		_array =(Matrix4x4[]) _data;
	}

	/**
	 * Constructor. Wraps a 1D array into a Java OV2 array object
	 *
	 * @param array The data array.
	 * @param copy  The canCopy flag
	 */
	public ArrayMatrix4x4( final Matrix4x4[] array, final boolean copy ) {
		super(matrix4x4Class == null ? ( matrix4x4Class = classForName( "com.zalnono.openviz2.fw.Matrix4x4")) : matrix4x4Class, array, null, copy );
		_array =(Matrix4x4[]) _data;
	}

	/**
	 * Constructor.
	 *
	 * @param src The array to copy from; values are converted if the source is of another type.
	 */
	public ArrayMatrix4x4(final Array src) {
		super( src );
		// Reference comparison against the cached Class. A source of any other element type goes
		// through ArrayConvert.
		if( _type != (matrix4x4Class == null ? ( matrix4x4Class = classForName( "com.zalnono.openviz2.fw.Matrix4x4")) : matrix4x4Class) ) {
			// if the array has != type -- copy values into a new array of the right type
			try {
				_array = (Matrix4x4[])ArrayConvert.convert( _data, (matrix4x4Class == null ? ( matrix4x4Class = classForName( "com.zalnono.openviz2.fw.Matrix4x4")) : matrix4x4Class) );
			}
			catch( Throwable exc ) {
				// Every conversion failure, whatever its kind, is reported as code 2 without its
				// cause.
				throw new ComponentException( null, ExceptionTypeEnum.INTERNAL, InternalExceptions.ARRAY_COPY_CONVERSION_FAILED, "Failed to convert array when copying" );
			}
			// _type and _data change together so the base class and _array describe the same
			// converted store.
			_type = (matrix4x4Class == null ? ( matrix4x4Class = classForName( "com.zalnono.openviz2.fw.Matrix4x4")) : matrix4x4Class);
			_data = _array;
		}
		else {
			_array = (Matrix4x4[])_data;
		}
	}

	/**
	 * Gets the begin iterator pointing at the first value.
	 *
	 * @return The iterator pointing at the first value.
	 */
	public final ArrayIteratorMatrix4x4 begin() {
		return new ArrayIteratorMatrix4x4( this );
	}

	/**
	 * Clones the array.
	 *
	 * @return The cloned array.
	 */
	public final ArrayMatrix4x4 cloneMatrix4x4() {
		// clone() yields Object, so the result is rewrapped to obtain a typed array with _array
		// bound.
		return new ArrayMatrix4x4( (Array)(super.clone()) );
	}

	/**
	 * Gets the end iterator.
	 *
	 * @return The array end iterator.
	 */
	public final ArrayIteratorMatrix4x4 end() {
		ArrayIteratorMatrix4x4 it = new ArrayIteratorMatrix4x4( this );
		it.toEnd();
		return it;
	}

	/**
	 * Returns the native array.
	 *
	 * @return The native array.
	 */
	public final Matrix4x4[] getNativeArrayMatrix4x4() {
			return (Matrix4x4[])(super.getNativeArray());
	}

	/**
	 * Gets a section of an array between the starting and ending index.
	 *
	 * @param startingIndex The starting index.
	 * @param endingIndex   The ending index
	 *
	 * @return The array section.
	 */
	public final ArrayMatrix4x4 getSectionMatrix4x4(final Dimensions startingIndex, final Dimensions endingIndex) {
		return new ArrayMatrix4x4( super.getSection( startingIndex, endingIndex ) );
	}

	/**
	 * Gets a subarray within the specified index range.
	 * 
	 * @param start Initial index value
	 * @param count Number of elements requested
	 * 
	 * @return The subarray.
	 */
	public final ArrayMatrix4x4 getSubarrayMatrix4x4(final int start, final int count)
	{
		return new ArrayMatrix4x4( super.getSubarray(start, count) );
	}

	/**
	 * Returns a numbered value from the array (as a <code>Matrix4x4</code>).
	 * 
	 * @param ix The index
	 * 
	 * @return The required data value.
	 */
	public final Matrix4x4 getValue( final int ix ) {
		// ix is offset by _minIndex. In a view starting at 2, getValue(1) returns _array[3].
		return _array[ ix + _minIndex ];
	}

	/**
	 * Returns a list of values from the array at the specified indices.
	 * 
	 * @param ix The array of indices.
	 * 
	 * @return An array of values at the required indices.
	 */
	public final ArrayMatrix4x4 getValuesAtIndicesMatrix4x4(final ArrayInt ix) {
		return new ArrayMatrix4x4( super.getValuesAtIndices(ix) );
	}

	/**
	 * Returns an array that contains all of this array's values excluding nulls.
	 * 
	 * @param mask The null mask.
	 * 
	 * @return The array of non-null values.
	 */
	public final ArrayMatrix4x4 getNonNullValuesMatrix4x4(final NullMask mask)
	{
		return new ArrayMatrix4x4( super.getNonNullValues(mask) );
	}
	/**
	 * Gets a pseudoclone array.
	 *
	 * @return The pseudoclone array.
	 */
	public final ArrayMatrix4x4 pseudocloneMatrix4x4() {
		return new ArrayMatrix4x4( super.pseudoclone() );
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
	public final int pushBack( final Matrix4x4 b ) {
		if (_dimensions.getNumDimensions() != 1)
			throw new ComponentException( null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_MULTIDIM_ARRAY, "pushBack may be used on 1-dimensional array only");
		if (super.isSubarray())
			throw new ComponentException( null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_SUBARRAY, "pushBack may be not used on a subarray");
		// Grows only when the slot after _maxIndex would fall past the capacity _length.
		if (_maxIndex >= _length - 1)
		{
		       // _maxIndex is preserved across the resize so the push continues after the last
		       // stored matrix. The growth step is then scaled for the next time.
		       try {
		         // grow array
		         int keepMaxIndex = _maxIndex;
		
		         // Resizing through the overriding setNumValues keeps _array pointing at the new
		         // store before the write below.
		         setNumValues(_length + _growSize);
		
		         // increase chunk size
		         _growSize *= Array._chunkSizeGrowthFactor;
		
		         // restore values
		         _maxIndex = keepMaxIndex;
		       } 
		       catch( Throwable ex ) {
			// Any Throwable during growth, including OutOfMemoryError, is reported as code 38.
			throw new ComponentException( null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FAILED, "pushBack failed to extend array");
			
		       }
		}

		// push a value
		_array[++_maxIndex] = b;

		// grow dimensions
		_dimensions.setDimension(0, _maxIndex + 1);
		// Dimension 0 is now this index plus one. A push after index 7 returns 8 and sets the size
		// to 9.
		return _maxIndex;
	}

	/**
	 * Sets the array size.
	 *
	 * @param numValues The new array size.
	 */
	public void setNumValues( final int numValues ) {
		super.setNumValues(numValues);
		// Re-caches because the base may allocate a new _data. Without this, _array would keep
		// pointing at the old store.
		_array =(Matrix4x4[]) _data;
	}

	/**
	 * Sets a value in the array.
	 * 
	 * @param ix The index.
	 * 
	 * @param value The new value.
	 */
	public final void setValue( final int ix, final Matrix4x4 value ) {
		// The reference is stored as given, not copied, so later changes to that matrix show
		// through this array.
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
		// At most ten entries are printed, each through string concatenation, so a null slot
		// appears as "null". An empty array returns "{}".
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
	 * Lazily filled cache of the Matrix4x4 Class. It is looked up by name whenever it is still
	 * null, and it is neither synchronized nor volatile.
	 */
	static Class matrix4x4Class; 

	 /**
	  * Turns the checked ClassNotFoundException into an unchecked error, so the lookup can sit
	  * inside a super(...) argument, where no try block is allowed.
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
