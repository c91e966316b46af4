package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;

import java.math.BigDecimal;

/**
 * This class provides access to arrays of BigDecimal numbers.
 * 
 */
public class ArrayBigDecimal extends Array {
	/**
	 * This is a typed alias of _data. It must be reassigned whenever _data is replaced, otherwise
	 * reads and writes go to the old array.
	 */
	protected BigDecimal[] _array;

	public ArrayBigDecimal() {
		// The class is cached inside the argument expression because super(...) has to be the
		// first statement of a constructor.
		super(bigDecimalClass == null ? bigDecimalClass = classForName("java.math.BigDecimal") : bigDecimalClass, (Object) null, (Dimensions) null);
		_array= (BigDecimal[]) _data;
	}

	// Cached class object for BigDecimal
	static Class bigDecimalClass;

	static Class classForName(String name) {
		try {
			// A missing JDK class is rethrown as an Error, not as a checked exception.
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Should not happen for a JDK class
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public ArrayBigDecimal(Dimensions dims) {
		super(bigDecimalClass == null ? bigDecimalClass = classForName("java.math.BigDecimal") : bigDecimalClass, (Object) null, dims);
		_array = (BigDecimal[]) _data;
	}

	public ArrayBigDecimal(BigDecimal[] data, Dimensions dims) {
		super(bigDecimalClass == null ? bigDecimalClass = classForName("java.math.BigDecimal") : bigDecimalClass, data, dims);
		_array = (BigDecimal[]) _data;
	}

	public ArrayBigDecimal(BigDecimal[] data, Dimensions dims, boolean copy) {
		super(bigDecimalClass == null ? bigDecimalClass = classForName("java.math.BigDecimal") : bigDecimalClass, data, dims, copy);
		_array = (BigDecimal[]) _data;
	}

	public ArrayBigDecimal(BigDecimal[] data) {
		super(bigDecimalClass == null ? bigDecimalClass = classForName("java.math.BigDecimal") : bigDecimalClass, data, (Dimensions) null);
		_array = (BigDecimal[]) _data;
	}

	public ArrayBigDecimal(BigDecimal[] data, boolean copy) {
		super(bigDecimalClass == null ? bigDecimalClass = classForName("java.math.BigDecimal") : bigDecimalClass, data, (Dimensions) null, copy);
		_array = (BigDecimal[]) _data;
	}

	/**
	 * Forwarding copy constructor. If the _type of the original Array
	 * is not the same a conversion of the data _array is done to the
	 * ArrayBigDecimal class-specific _type.
	 */
	public ArrayBigDecimal(Array original) {
		super(original);
		
		// Only when the types match does this object share the original's backing array. Otherwise
		// _data and _type are replaced with the result of ArrayConvert.convert.
		if (_type != (bigDecimalClass == null ? bigDecimalClass = classForName("java.math.BigDecimal") : bigDecimalClass)) {
			try {
				_array = (BigDecimal[]) ArrayConvert.convert(_data, bigDecimalClass == null ? bigDecimalClass = classForName("java.math.BigDecimal") : bigDecimalClass);
			}
			catch (Throwable ex) {
				throw new ComponentException(
					null, ExceptionTypeEnum.INTERNAL, 
					InternalExceptions.ARRAY_COPY_CONVERSION_FAILED, "Failed to convert array when copying");
			}

			_type = (bigDecimalClass == null ? bigDecimalClass = classForName("java.math.BigDecimal") : bigDecimalClass);
			_data = _array;
		}
		else {
			_array = (BigDecimal[]) _data;
		}
	}

	/**
	 * Returns an iterator that refers to the beginning of the
	 * _array.  Modifications made by iterating through this _array
	 * will appear in the original _array.
	 * 
	 */
	public final ArrayIteratorBigDecimal begin()
	{
		return new ArrayIteratorBigDecimal(this);
	}

	/**
	 * Returns a _copy of this ArrayBigDecimal object as an ArrayBigDecimal.
	 */
	public final ArrayBigDecimal cloneBigDecimal() {
		// super.clone() yields an Array whose type is already BigDecimal, so wrapping it takes the
		// no-conversion path.
		return new ArrayBigDecimal((Array) super.clone());
	}

	/**
	 * Returns an iterator that refers to the end of the
	 * _array.  Modifications made by iterating through this _array
	 * will appear in the original _array.
	 * 
	 */
	public final ArrayIteratorBigDecimal end()
	{
		ArrayIteratorBigDecimal retval = new ArrayIteratorBigDecimal(this);
		retval.toEnd();
		return retval;
	}

	/**
	 * Returns the wrapped _array with elements of type BigDecimal.
	 */
	public final BigDecimal[] getNativeArrayBigDecimal()
	{
		return (BigDecimal[]) super.getNativeArray();
	}

	/**
	 * Returns an ArrayBigDecimal of a section of the original
	 * array.  A deep _copy of the data is always made.
	 */
	public final ArrayBigDecimal getSectionBigDecimal(Dimensions start, Dimensions end) {
		return new ArrayBigDecimal(super.getSection(start, end));
	}

	/**
	 * Returns an ArrayBigDecimal of a sub-range of values from the
	 * original array, starting at index <code>start</code> and
	 * continuing for <code>numValues</code> values.
	 * 	 
	 * To avoid copying data, all returned 'subarray' objects
	 * reference the data of the original 'parent' full array.
	 * 
	 */
	public final ArrayBigDecimal getSubarrayBigDecimal(int start, int numValues) {
		// The result shares the parent's data, so writes through either one are visible to both.
		return new ArrayBigDecimal(super.getSubarray(start, numValues));
	}

	/**
	 * Return the value in the data _array at the given index.
	 * 
	 */
	public final BigDecimal getValue(int index)
	{
			// Index 0 is the first visible value, i.e. _data[_minIndex].
			return _array[_minIndex+index];
	}

	public final ArrayBigDecimal getValuesAtIndicesBigDecimal(ArrayInt valueIndices) {
		return new ArrayBigDecimal(super.getValuesAtIndices(valueIndices));
	}

	public final ArrayBigDecimal getNonNullValuesBigDecimal(NullMask nullmask) {
		return new ArrayBigDecimal(super.getNonNullValues(nullmask));
	}

	/**
	 * Create a separate _copy of the _data _array, with no known relationship
	 * to the original data. The data is not actually _copied - only the
	 * _dimensions and _array object are preserved in the cloned object.
	 * The cloned object retains the same type and size, but is not
	 * initialized or deep _copied.
	 * If the original _array is only part of a larger _array (i.e., it is a
	 * 'subarray') the pseudo-_copied _array is also reduced to match the
	 * actual data of the subarray.
	 * 
	 */
	public final ArrayBigDecimal pseudocloneBigDecimal() {
		return new ArrayBigDecimal(super.pseudoclone());
	}

	/**
	 * Add a value to the end of the _array, including extra allocation for
	 * _growth if necessary.
	 */
	public final int pushBack(BigDecimal value) {
		if (_dimensions.getNumDimensions() != 1) {
			throw new ComponentException(
				null, ExceptionTypeEnum.INTERNAL, 
				InternalExceptions.PUSH_BACK_FOR_MULTIDIM_ARRAY, "pushBack may be used on 1-dimensional array only");
		} else if (super.isSubarray() == true) {
			throw new ComponentException(
				null, ExceptionTypeEnum.INTERNAL, 
				InternalExceptions.PUSH_BACK_FOR_SUBARRAY, "pushBack may be not used on a subarray");
		}

		// Verify that the array is big enough to hold this value
		if (this._maxIndex >= (this._length - 1)) {
			// Growth happens only when no spare slot remains. For example, an empty array first
			// grows to 1024 slots with the next step set to 1721, and at 1024 values it grows to
			// 2745.
			try {
				// setNumValues moves _maxIndex to the end of the new allocation. It is restored
				// here so that only the pushed values stay visible.
				int endval = _maxIndex;
				this.setNumValues(this._length + this._growSize);
				// Each extension grows the next chunk by _chunkSizeGrowthFactor
				this._growSize = (int) (this._growSize * _chunkSizeGrowthFactor);
				this._maxIndex = endval;
			}
			catch (Throwable ex) {
				throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.PUSH_BACK_FAILED, "pushBack failed to extend array");
			}
		}

		_maxIndex++; // Set value at back after ensuring the array is big enough first
		_array[_maxIndex]= value;
		// The Dimensions object may be shared with copies made by the copy constructor, which then
		// see the new size too.
		_dimensions.setDimension(0, _maxIndex+1);

		// This returns the index of the value just added.
		return _maxIndex;
	}

	public void setNumValues(int numValues)  {
		super.setNumValues(numValues);
		
		// This refresh is required because super.setNumValues may replace _data when it grows.
		_array = (BigDecimal[]) _data;
	}

	/**
	 * Set the value of the data _array at the given index.
	 * 
	 */
	public final void setValue(int index, BigDecimal value) {
		_array[_minIndex+index] = value;
	}

	/**
	 * Resize data _array to new size given. Only works for 1D arrays!
	 * Same as setNumValues.
	 * 
	 * @param numValues new size of data _array
	 */
	public final void growTo (int numValues) {
		setNumValues(numValues); 
	}

	/**
	 * Sets the number of values; same as setNumValues.
	 * 
	 * @param numValues new size of data _array
	 */
	public final void resetSize (int numValues) {
		setNumValues(numValues);
	}

	public String toString() {
		String ret = "{";
		int maxIndex = getNumValues() < 10 ? getNumValues() : 10;
		if (maxIndex <= 0) {
			return "{}";
		}
		for (int i=0; i<maxIndex-1; i++) {
			ret += _array[_minIndex+i] + ",";
		}
		ret += _array[_minIndex+maxIndex-1] + "}";
		return ret;
	}
}
