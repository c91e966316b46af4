package com.zalnono.openviz2.fw;

/**
 * The result of {@link ArrayUtil#createArray(Class, Object, Object) ArrayUtil.createArray}: the
 * converted values and the null mask (null map) of the entries that were null.
 *
 * @see ArrayBase
 */
public class ArrayAndNullMap extends ArrayBase {

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Creates the pair.
	 *
	 * @param array the values.
	 * @param nullMask the null mask of the values, or null if no value is null.
	 */
	public ArrayAndNullMap(Array array, NullMask nullMask) {
		super(array, nullMask);
	}
}
