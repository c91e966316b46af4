package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;

/**
 * A class for simple Object arrays.
 */
public class ArrayObject extends Array {

	/**
	 * Typed alias of _data. It must be reassigned whenever _data is replaced.
	 */
	protected Object[] _array; 

	/**
	 * Constructor. Typically, you should follow this with a call to setNumValues()
	 * to set the desired array size.
	 */
	public ArrayObject() {
		// The lookup runs inside the super argument because no statement may come before super().
		// Later constructions reuse the cached Class.
		super(objectClass == null ? ( objectClass = classForName( "java.lang.Object")) : objectClass, null, null );
		_array =(Object[]) _data;
	}

	/**
	 * Constructor.
	 *
	 * @param dims The array <code>Dimensions</code>.
	 */
	public ArrayObject( final Dimensions dims ) {
		super(objectClass == null ? ( objectClass = classForName( "java.lang.Object")) : objectClass, null, dims );
		_array =(Object[]) _data;
	}

	/**
	 * Constructor.
	 *
	 * @param array The data array.
	 *
	 * @param dims The array <code>Dimensions</code>.
	 */
	public ArrayObject( final Object[] array, final Dimensions dims ) {
		super(objectClass == null ? ( objectClass = classForName( "java.lang.Object")) : objectClass, array, dims );
		_array =(Object[]) _data;
	}

	/**
	 * Constructor.
	 *
	 * @param array The data array.
	 * @param dims The array <code>Dimensions</code>.
	 * @param copy The flag to copy data.
	 */
	public ArrayObject( final Object[] array, final Dimensions dims, final boolean copy ) {
		super(objectClass == null ? ( objectClass = classForName( "java.lang.Object")) : objectClass, array, dims, copy );
		_array =(Object[]) _data;
	}

	/**
	 * Constructor. Wraps a 1D array into a Java OV2 array object
	 *
	 * @param array The data array.
	 */
	public ArrayObject( final Object[] array ) {
		super(objectClass == null ? ( objectClass = classForName( "java.lang.Object")) : objectClass, array, null );
		_array =(Object[]) _data;
	}

	/**
	 * Constructor. Wraps a 1D array into a Java OV2 array object
	 *
	 * @param array The data array.
	 * @param copy  The canCopy flag
	 */
	public ArrayObject( final Object[] array, final boolean copy ) {
		super(objectClass == null ? ( objectClass = classForName( "java.lang.Object")) : objectClass, array, null, copy );
		_array =(Object[]) _data;
	}

	/**
	 * Constructor.
	 *
	 * @param src The array to copy from; values are converted if the source is of another type.
	 */
	public ArrayObject(final Array src) {
		super( src );
		// The element Class is compared by identity, so a source typed with any class other than
		// Object itself is converted.
		if( _type != (objectClass == null ? ( objectClass = classForName( "java.lang.Object")) : objectClass) ) {
			// if the array has != type -- copy values into a new array of the right type
			try {
				_array = (Object[])ArrayConvert.convert( _data, (objectClass == null ? ( objectClass = classForName( "java.lang.Object")) : objectClass) );
			}
			catch( Throwable exc ) {
				// All conversion failures collapse into code 2, and the original exception is not
				// kept.
				throw new ComponentException( null, ExceptionTypeEnum.INTERNAL, InternalExceptions.ARRAY_COPY_CONVERSION_FAILED, "Failed to convert array when copying" );
			}
			// _type and _data are set together so the base class sees the converted Object[]
			// store.
			_type = (objectClass == null ? ( objectClass = classForName( "java.lang.Object")) : objectClass);
			_data = _array;
		}
		else {
			_array = (Object[])_data;
		}
	}

	/**
	 * Gets the begin iterator pointing at the first value.
	 *
	 * @return The iterator pointing at the first value.
	 */
	public final ArrayIteratorObject begin() {
		return new ArrayIteratorObject( this );
	}

	/**
	 * Clones the array.
	 *
	 * @return The cloned array.
	 */
	public final ArrayObject cloneObject() {
		// clone() returns Object, so the result is passed through the copy constructor to get an
		// ArrayObject with _array set.
		return new ArrayObject( (Array)(super.clone()) );
	}

	/**
	 * Gets the end iterator.
	 *
	 * @return The array end iterator.
	 */
	public final ArrayIteratorObject end() {
		ArrayIteratorObject it = new ArrayIteratorObject( this );
		it.toEnd();
		return it;
	}

	/**
	 * Returns the native array.
	 *
	 * @return The native array.
	 */
	public final Object[] getNativeArrayObject() {
			return (Object[])(super.getNativeArray());
	}

	/**
	 * Gets a section of an array between the starting and ending index.
	 *
	 * @param startingIndex The starting index.
	 * @param endingIndex   The ending index
	 *
	 * @return The array section.
	 */
	public final ArrayObject getSectionObject(final Dimensions startingIndex, final Dimensions endingIndex) {
		return new ArrayObject( super.getSection( startingIndex, endingIndex ) );
	}

	/**
	 * Gets a subarray within the specified index range.
	 * 
	 * @param start Initial index value
	 * @param count Number of elements requested
	 * 
	 * @return The subarray.
	 */
	public final ArrayObject getSubarrayObject(final int start, final int count)
	{
		return new ArrayObject( super.getSubarray(start, count) );
	}

	/**
	 * Returns a numbered value from the array (as a <code>Object</code>).
	 * 
	 * @param ix The index
	 * 
	 * @return The required data value.
	 */
	public final Object getValue( final int ix ) {
		// Indices are relative to _minIndex. With _minIndex 5, getValue(0) returns _array[5].
		return _array[ ix + _minIndex ];
	}

	/**
	 * Returns a list of values from the array at the specified indices.
	 * 
	 * @param ix The array of indices.
	 * 
	 * @return An array of values at the required indices.
	 */
	public final ArrayObject getValuesAtIndicesObject(final ArrayInt ix) {
		return new ArrayObject( super.getValuesAtIndices(ix) );
	}

	/**
	 * Returns an array that contains all of this array's values excluding nulls.
	 * 
	 * @param mask The null mask.
	 * 
	 * @return The array of non-null values.
	 */
	public final ArrayObject getNonNullValuesObject(final NullMask mask)
	{
		return new ArrayObject( super.getNonNullValues(mask) );
	}
	/**
	 * Gets a pseudoclone array.
	 *
	 * @return The pseudoclone array.
	 */
	public final ArrayObject pseudocloneObject() {
		return new ArrayObject( super.pseudoclone() );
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
	public final int pushBack( final Object b ) {
		// Only dimension 0 is updated by a push, so multi-dimensional arrays and subarrays are
		// rejected first.
		if (_dimensions.getNumDimensions() != 1)
			throw new ComponentException( null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_MULTIDIM_ARRAY, "pushBack may be used on 1-dimensional array only");
		if (super.isSubarray())
			throw new ComponentException( null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_SUBARRAY, "pushBack may be not used on a subarray");
		// The backing store is full once _maxIndex reaches _length - 1, and only then is it
		// enlarged.
		if (_maxIndex >= _length - 1)
		{
		       // _maxIndex is kept across the resize so the new value follows the last pushed one.
		       // The step for the next growth is then multiplied.
		       try {
		         // grow array
		         int keepMaxIndex = _maxIndex;
		
		         // The overriding setNumValues refreshes _array, so the write below reaches the
		         // enlarged store.
		         setNumValues(_length + _growSize);
		
		         // increase chunk size
		         _growSize *= Array._chunkSizeGrowthFactor;
		
		         // restore values
		         _maxIndex = keepMaxIndex;
		       } 
		       catch( Throwable ex ) {
			// Any Throwable raised while enlarging, including OutOfMemoryError, is reported as
			// code 38.
			throw new ComponentException( null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FAILED, "pushBack failed to extend array");
			
		       }
		}

		// push a value
		_array[++_maxIndex] = b;

		// grow dimensions
		_dimensions.setDimension(0, _maxIndex + 1);
		// Dimension 0 becomes this index plus one. Pushing after index 0 returns 1 and sets the
		// size to 2.
		return _maxIndex;
	}

	/**
	 * Sets the array size.
	 *
	 * @param numValues The new array size.
	 */
	public void setNumValues( final int numValues ) {
		super.setNumValues(numValues);
		// Re-caches after the base call, since the base may put a new array in _data.
		_array =(Object[]) _data;
	}

	/**
	 * Sets a value in the array.
	 * 
	 * @param ix The index.
	 * 
	 * @param value The new value.
	 */
	public final void setValue( final int ix, final Object value ) {
		// Any reference, including null, is stored as given at the same offset getValue uses.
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
		// At most ten values are printed using string concatenation, so null appears as "null".
		// Two values a and b give "{a,b}", and an empty array gives "{}".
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
	 * Lazily filled cache of Object's Class, set the first time a constructor finds it null. It is
	 * not synchronized.
	 */
	static Class objectClass; 

	 /**
	  * Converts the checked ClassNotFoundException into an unchecked error so the lookup can be
	  * used inside a super(...) argument.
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
