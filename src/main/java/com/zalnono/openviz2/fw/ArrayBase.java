package com.zalnono.openviz2.fw;

/**
 * An {@link Array} together with the {@link NullMask} that marks its null values. This is what
 * {@link ArrayUtil#createArray(Class, Object) ArrayUtil.createArray} hands back: the values of a
 * Java array, list or scalar converted to an Array of the requested type, and the null mask of the
 * entries that were null.
 */
public class ArrayBase {

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * The values.
	 */
	protected Array _array;

	/**
	 * Marks the null values of _array; null when no value is null.
	 */
	protected NullMask _nullMask;

	/**
	 * Creates the pair.
	 *
	 * @param array the values.
	 * @param nullMask the null mask of the values, or null if no value is null.
	 */
	public ArrayBase(Array array, NullMask nullMask) {
		_array = array;
		_nullMask = nullMask;
	}

	/**
	 * Returns the values.
	 *
	 * @return the array.
	 */
	public Array getArray() {
		return _array;
	}

	/**
	 * Returns the null mask of the values.
	 *
	 * @return the null mask, or null if no value is null.
	 */
	public NullMask getNullMask() {
		return _nullMask;
	}
}
