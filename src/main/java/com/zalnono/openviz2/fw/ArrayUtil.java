package com.zalnono.openviz2.fw;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.DataArrayAdapter;
import com.zalnono.openviz2.fw.util.Common;

/**
 * Static helpers for {@link Array} objects: creating them from the values a user passes to a
 * bean (Java arrays of any rank, lists, scalars, Arrays), turning them back into Java arrays,
 * appending, copying and reversing them.
 * <p>
 * The values given to {@link #createArray(Class, Object, Object) createArray} may be
 * <ul>
 * <li>a Java array of any rank, of primitives or of objects (null entries become null values);</li>
 * <li>a java list class (any {@link Collection});</li>
 * <li>an Array object (or subclass);</li>
 * <li>a single value, such as a Double or a PointFloat3;</li>
 * <li>null, which gives an empty array.</li>
 * </ul>
 * A Java array of rank k gives an Array of k dimensions: <code>v[z][y][x]</code> has the
 * dimensions (nx, ny, nz), x varying fastest.
 * <p>
 * The Arrays that these helpers create are of the typed subclass that matches their data class
 * (ArrayDouble for double, ArrayPointFloat3 for PointFloat3...).
 */
public class ArrayUtil {

	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	/**
	 * Converts values to an Array of their own type (wrapper classes such as Double become their
	 * primitive type).
	 *
	 * @param values the values, in one of the forms of the class comment, except null.
	 * @return the array and the null mask of its null entries.
	 * @exception IllegalArgumentException if values is null.
	 */
	public static ArrayAndNullMap createArray(Object values) {
		if (values == null)
			throw new IllegalArgumentException("no array given");
		return createArray(null, values, null);
	}

	/**
	 * Converts values to an Array of the given data class.
	 *
	 * @param dataClass the data class of the result, for example <code>double.class</code>.
	 * @param values the values, in one of the forms of the class comment.
	 * @return the array and the null mask of its null entries.
	 * @exception Error if the values cannot be converted to dataClass.
	 */
	public static ArrayAndNullMap createArray(Class dataClass, Object values) {
		return createArray(dataClass, values, null);
	}

	/**
	 * Converts values to an Array of the given data class, with explicit null indicators.
	 *
	 * @param dataClass the data class of the result, or null for the values' own type.
	 * @param values the values, in one of the forms of the class comment.
	 * @param nullMask the null indicators: null for none (null entries of values are still null);
	 *        a {@link NullMask}; booleans (an array of any rank or a list), true marking a null
	 *        value; or else a null value prototype: the values equal to it become null.
	 * @return the array and the null mask of its null entries.
	 * @exception Error if the values cannot be converted to dataClass, or the null indicators do
	 *            not match the number of values.
	 */
	public static ArrayAndNullMap createArray(Class dataClass, Object values, Object nullMask) {
		if (dataClass != null)
			dataClass = ArrayConvert.getPrimitiveType(dataClass);

		// Bring the values into a flat Java array and its dimensions.
		Dimensions[] dimsOut = new Dimensions[1];
		Object flat;
		if (values == null) {
			if (dataClass == null)
				throw new IllegalArgumentException("no array given");
			flat = java.lang.reflect.Array.newInstance(dataClass, 0);
			dimsOut[0] = new Dimensions(0);
		}
		else {
			flat = flatten(values, dimsOut);
		}
		Dimensions dims = dimsOut[0];
		int total = java.lang.reflect.Array.getLength(flat);

		// Boolean indicators and NullMask objects are masks; anything else is a null value.
		NullMask explicitMask = null;
		Object nullValue = null;
		if (nullMask instanceof NullMask) {
			explicitMask = (NullMask) nullMask;
		}
		else if (nullMask != null) {
			Object flags = null;
			if (nullMask.getClass().isArray() || nullMask instanceof Collection || nullMask instanceof Array) {
				Dimensions[] flagDims = new Dimensions[1];
				flags = flatten(nullMask, flagDims);
				Class flagClass = flags.getClass().getComponentType();
				if (flagClass != boolean.class && flagClass != Boolean.class)
					flags = null;
			}
			if (flags != null)
				explicitMask = createNullMask(flags);
			else
				nullValue = nullMask;
		}

		Class sourceClass = flat.getClass().getComponentType();
		if (dataClass == null)
			dataClass = ArrayConvert.getPrimitiveType(sourceClass);

		ArrayConvert.Result result;
		if (nullValue == null)
			result = ArrayConvert.convertArray(dataClass, flat);
		else
			result = ArrayConvert.convertArray(dataClass, flat, nullValue);

		Object converted = result.getArray();
		int numValues = java.lang.reflect.Array.getLength(converted);
		// A conversion that groups values (for example doubles into PointFloat3) drops the first
		// dimension when it was the group; otherwise the result is one-dimensional.
		if (numValues != total) {
			int numDims = dims.getNumDimensions();
			if (numDims > 1 && dims.getDimension(0) * numValues == total) {
				int[] sizes = new int[numDims - 1];
				for (int i = 1; i < numDims; i++)
					sizes[i - 1] = dims.getDimension(i);
				dims = new Dimensions(sizes);
			}
			else {
				dims = new Dimensions(numValues);
			}
		}

		NullMask mask = result.getNullMask();
		if (explicitMask != null) {
			if (explicitMask.getNumValues() != numValues)
				throw new Error("the null mask does not match the number of values");
			NullMask copy = new NullMask(new Dimensions(numValues));
			for (int i = 0; i < numValues; i++)
				if (explicitMask.getNull(i) || (mask != null && mask.getNull(i)))
					copy.setNull(i, true);
			mask = copy;
		}
		if (mask != null && !mask.hasNullValues())
			mask = null;
		if (mask != null)
			mask.setDimensions(new Dimensions(dims));

		Array array = typedArray(new Array(converted, dims, false));
		return new ArrayAndNullMap(array, mask);
	}

	/**
	 * Creates an Array of the given data class and dimensions, holding default values (0 or null).
	 *
	 * @param dataClass the data class, for example <code>double.class</code>.
	 * @param dims the dimensions.
	 * @return the new array.
	 */
	public static Array createArray(Class dataClass, Dimensions dims) {
		return typedArray(new Array(dataClass, new Dimensions(dims)));
	}

	/**
	 * Creates an Array holding one value, of the value's type (a Double gives a double array).
	 *
	 * @param value the value.
	 * @return an array of one value.
	 */
	public static Array createArrayFromScalar(Object value) {
		return createArray(value).getArray();
	}

	/**
	 * Creates a Java array from an Array: an array of rank k for k dimensions, the last dimension
	 * outermost (dimensions (nx, ny) give <code>v[ny][nx]</code>). The values are copied.
	 *
	 * @param array the array.
	 * @return the Java array.
	 */
	public static Object createJavaArray(Array array) {
		return createJavaArray(array, null, false);
	}

	/**
	 * As {@link #createJavaArray(Array)}, with null entries where the null mask is set. A mask with
	 * null values makes a primitive array come out as an array of its wrapper class (Double for
	 * double) so that it can hold nulls.
	 *
	 * @param array the array.
	 * @param nullMask the null mask, or null.
	 * @return the Java array.
	 */
	public static Object createJavaArray(Array array, NullMask nullMask) {
		return createJavaArray(array, nullMask, false);
	}

	/**
	 * As {@link #createJavaArray(Array, NullMask)}; with createObjects true the elements are always
	 * objects (a primitive array comes out as an array of its wrapper class), so the result can be
	 * cast to Object[].
	 *
	 * @param array the array.
	 * @param nullMask the null mask, or null.
	 * @param createObjects true to create an array of objects even for primitive data.
	 * @return the Java array.
	 */
	public static Object createJavaArray(Array array, NullMask nullMask, boolean createObjects) {
		Class elementClass = array.getDataClass();
		boolean hasNulls = (nullMask != null && nullMask.hasNullValues());
		if (elementClass.isPrimitive() && (createObjects || hasNulls))
			elementClass = wrapperClass(elementClass);

		Object flat = array.getNativeArray();
		int[] sizes = array.getDimensions().getDimensions();
		int numDims = array.getDimensions().getNumDimensions();
		if (numDims < 1) {
			sizes = new int[] { array.getNumValues() };
			numDims = 1;
		}

		// Java array sizes, outermost first.
		int[] javaSizes = new int[numDims];
		for (int i = 0; i < numDims; i++)
			javaSizes[i] = sizes[numDims - 1 - i];

		Object result = java.lang.reflect.Array.newInstance(elementClass, javaSizes);
		fillJavaArray(result, 0, flat, 0, javaSizes, hasNulls ? nullMask : null);
		return result;
	}

	/**
	 * Appends the values of src to dest, converted to the data class of dest. A one-dimensional
	 * dest grows by the number of values of src. A dest of several dimensions grows along its last
	 * dimension: src then holds whole rows (a multiple of the product of the other dimensions).
	 *
	 * @param dest the array to grow; it may not be a subarray.
	 * @param src the values to append.
	 * @exception Error if src does not fill whole rows of a multidimensional dest.
	 */
	public static void appendArray(Array dest, Array src) {
		int numSrc = src.getNumValues();
		if (numSrc == 0)
			return;

		Dimensions dims = dest.getDimensions();
		int numDims = dims.getNumDimensions();
		if (numDims <= 1) {
			appendFlat(dest, src);
			return;
		}

		int rowSize = 1;
		for (int i = 0; i < numDims - 1; i++)
			rowSize *= dims.getDimension(i);
		if (rowSize == 0 || numSrc % rowSize != 0)
			throw new Error("appended values do not fill whole rows of the array");

		int[] sizes = dims.getDimensions();
		int[] newSizes = new int[numDims];
		System.arraycopy(sizes, 0, newSizes, 0, numDims);
		newSizes[numDims - 1] += numSrc / rowSize;

		// The flat append works on a one-dimensional view; the shape is set afterwards.
		dest._dimensions = new Dimensions(dest.getNumValues());
		appendFlat(dest, src);
		dest.setDimensions(new Dimensions(newSizes));
	}

	/**
	 * Appends values and their null mask to a data array. The null mask of the data array is
	 * extended: it is created when either part has null values. The extents of the data array are
	 * calculated again.
	 *
	 * @param dest the data array to grow.
	 * @param src the values to append.
	 * @param nullMask the null mask of src, or null if src has no null values.
	 */
	public static void appendArray(DataArray dest, Array src, NullMask nullMask) {
		Array values = dest.getValues();
		int numOld = values.getNumValues();
		int numSrc = src.getNumValues();
		appendArray(values, src);

		NullMask oldMask = dest.getNullMask();
		if (oldMask != null || nullMask != null) {
			NullMask mask = new NullMask(new Dimensions(numOld + numSrc));
			if (oldMask != null)
				for (int i = 0; i < numOld; i++)
					if (oldMask.getNull(i))
						mask.setNull(i, true);
			if (nullMask != null)
				for (int i = 0; i < numSrc; i++)
					if (nullMask.getNull(i))
						mask.setNull(numOld + i, true);
			mask.setDimensions(new Dimensions(values.getDimensions()));
			dest.setNullMask(mask);
		}
		dest.recalculateExtents();
	}

	/**
	 * Makes a copy of an array, of the typed subclass that matches its data class, with its own
	 * values and dimensions.
	 *
	 * @param array the array to copy.
	 * @return the copy.
	 */
	public static Array clone(Array array) {
		Array copy = (Array) array.clone();
		copy._dimensions = new Dimensions(copy._dimensions);
		return typedArray(copy);
	}

	/**
	 * Wraps an array as the first row of an array of one more dimension: a copy of the values with
	 * the dimensions of array followed by 1 (n values give (n, 1)). Rows can then be added with
	 * {@link #appendArray(Array, Array)}; for example a min and a max array of n values give a
	 * (n, 2) array, which {@link #createJavaArray(Array)} turns into <code>v[2][n]</code>.
	 *
	 * @param array the array.
	 * @return the new array, of the typed subclass that matches the data class.
	 */
	public static Array wrappArray(Array array) {
		Dimensions dims = array.getDimensions();
		int numDims = dims.getNumDimensions();
		int[] sizes = new int[numDims + 1];
		System.arraycopy(dims.getDimensions(), 0, sizes, 0, numDims);
		sizes[numDims] = 1;
		Array copy = (Array) array.clone();
		copy.setDimensions(new Dimensions(sizes));
		return typedArray(copy);
	}

	/**
	 * Reverses the order of the values of an array, in place. A null array is left alone.
	 *
	 * @param array the array, or null.
	 */
	public static void invertArray(Array array) {
		if (array == null)
			return;
		Object data = array._data;
		int first = array._minIndex;
		int last = array._maxIndex;
		while (first < last) {
			Object tmp = java.lang.reflect.Array.get(data, first);
			java.lang.reflect.Array.set(data, first, java.lang.reflect.Array.get(data, last));
			java.lang.reflect.Array.set(data, last, tmp);
			first++;
			last--;
		}
	}

	/**
	 * Reverses the order of the entries of a null mask, in place, to go with
	 * {@link #invertArray(Array)}. A null mask of null is left alone.
	 *
	 * @param nullMask the null mask, or null.
	 */
	public static void invertNullMask(NullMask nullMask) {
		if (nullMask == null)
			return;
		int first = 0;
		int last = nullMask.getNumValues() - 1;
		while (first < last) {
			boolean tmp = nullMask.getNull(first);
			nullMask.setNull(first, nullMask.getNull(last));
			nullMask.setNull(last, tmp);
			first++;
			last--;
		}
	}

	/**
	 * Creates a one-dimensional array of the data class of a data array, holding default values.
	 *
	 * @param adapter the data array whose data class is used.
	 * @param numValues the number of values.
	 * @return the new array.
	 */
	public static Array pseudoCloneArray(DataArrayAdapter adapter, int numValues) {
		return createArray(adapter.getDataClass(), new Dimensions(numValues));
	}

	/**
	 * Creates an array of the data class of a data array, with the given dimensions, holding
	 * default values.
	 *
	 * @param adapter the data array whose data class is used.
	 * @param dims the dimensions.
	 * @return the new array.
	 */
	public static Array pseudoCloneArray(DataArrayAdapter adapter, Dimensions dims) {
		return createArray(adapter.getDataClass(), dims);
	}

	/**
	 * Tells whether a data array holds numeric scalars (byte, short, int, long, float, double or
	 * BigDecimal).
	 *
	 * @param adapter the data array.
	 * @return true for numeric scalar data.
	 */
	public static boolean isNumericScalarType(DataArrayAdapter adapter) {
		return Common.isDataTypeNumeric(adapter.getDataClass());
	}

	/**
	 * Tells whether a data array holds numbers: numeric scalars, or points (PointFloat2,
	 * PointFloat3, PointFloat4), whose values can be interpolated.
	 *
	 * @param adapter the data array.
	 * @return true for numeric data.
	 */
	public static boolean isNumericType(DataArrayAdapter adapter) {
		Class dataClass = adapter.getDataClass();
		return Common.isDataTypeNumeric(dataClass)
			|| dataClass == PointFloat2.class
			|| dataClass == PointFloat3.class
			|| dataClass == PointFloat4.class;
	}



	/**
	 * Returns the array as the typed subclass that matches its data class (sharing its values), or
	 * the array itself when it already is one or no subclass matches.
	 */
	static Array typedArray(Array array) {
		Class type = array.getDataClass();
		if (type == double.class)
			return (array instanceof ArrayDouble) ? array : new ArrayDouble(array);
		if (type == float.class)
			return (array instanceof ArrayFloat) ? array : new ArrayFloat(array);
		if (type == int.class)
			return (array instanceof ArrayInt) ? array : new ArrayInt(array);
		if (type == long.class)
			return (array instanceof ArrayLong) ? array : new ArrayLong(array);
		if (type == short.class)
			return (array instanceof ArrayShort) ? array : new ArrayShort(array);
		if (type == byte.class)
			return (array instanceof ArrayByte) ? array : new ArrayByte(array);
		if (type == Color.class)
			return (array instanceof ArrayColor) ? array : new ArrayColor(array);
		if (type == String.class)
			return (array instanceof ArrayString) ? array : new ArrayString(array);
		if (type == Date.class)
			return (array instanceof ArrayDate) ? array : new ArrayDate(array);
		if (type == BigDecimal.class)
			return (array instanceof ArrayBigDecimal) ? array : new ArrayBigDecimal(array);
		if (type == PointFloat2.class)
			return (array instanceof ArrayPointFloat2) ? array : new ArrayPointFloat2(array);
		if (type == PointFloat3.class)
			return (array instanceof ArrayPointFloat3) ? array : new ArrayPointFloat3(array);
		if (type == PointFloat4.class)
			return (array instanceof ArrayPointFloat4) ? array : new ArrayPointFloat4(array);
		if (type == Matrix4x4.class)
			return (array instanceof ArrayMatrix4x4) ? array : new ArrayMatrix4x4(array);
		if (type == Object.class)
			return (array instanceof ArrayObject) ? array : new ArrayObject(array);
		return array;
	}

	/**
	 * Appends src to a one-dimensional dest, growing its storage by at least its grow size so that
	 * repeated appends do not copy every time.
	 */
	private static void appendFlat(Array dest, Array src) {
		int numOld = dest.getNumValues();
		int numSrc = src.getNumValues();
		int numNew = numOld + numSrc;

		if (numNew > dest._length) {
			int keepMaxIndex = dest._maxIndex;
			// setNumValues (overridden by the typed arrays to refresh their view of the storage)
			// rejects subarrays.
			dest.setNumValues(Math.max(numNew, numOld + dest._growSize));
			dest._maxIndex = keepMaxIndex;
		}

		Object values = src.getNativeArray();
		Class srcType = src.getDataClass();
		if (srcType != dest._type && !(!srcType.isPrimitive() && dest._type.isAssignableFrom(srcType)))
			values = ArrayConvert.convert(values, dest._type);
		System.arraycopy(values, 0, dest._data, dest._minIndex + numOld, numSrc);

		dest._maxIndex = dest._minIndex + numNew - 1;
		dest._dimensions.setDimension(0, numNew);
	}

	/**
	 * Brings values (a Java array of any rank, a list, an Array, a scalar) into a flat Java array;
	 * dimsOut[0] receives the dimensions, x fastest. Object elements of one class make an array of
	 * that class; mixed numbers make a Double array.
	 */
	private static Object flatten(Object values, Dimensions[] dimsOut) {
		if (values instanceof Array) {
			Array array = (Array) values;
			dimsOut[0] = new Dimensions(array.getDimensions());
			return array.getNativeArray();
		}
		if (values instanceof Collection)
			values = ((Collection) values).toArray();
		if (!values.getClass().isArray()) {
			Object single = java.lang.reflect.Array.newInstance(values.getClass(), 1);
			java.lang.reflect.Array.set(single, 0, values);
			dimsOut[0] = new Dimensions(1);
			return single;
		}

		// Sizes along the nesting, outermost first, read from the first element at each level.
		java.util.Vector javaSizes = new java.util.Vector();
		Object level = values;
		Object innermost = values;
		while (level != null && level.getClass().isArray()) {
			int length = java.lang.reflect.Array.getLength(level);
			javaSizes.addElement(new Integer(length));
			innermost = level;
			if (length == 0 || level.getClass().getComponentType().isPrimitive())
				break;
			Object first = java.lang.reflect.Array.get(level, 0);
			if (first == null || !first.getClass().isArray())
				break;
			level = first;
		}

		int rank = javaSizes.size();
		int[] sizes = new int[rank];
		int total = 1;
		for (int i = 0; i < rank; i++) {
			sizes[rank - 1 - i] = ((Integer) javaSizes.elementAt(i)).intValue();
			total *= sizes[rank - 1 - i];
		}
		dimsOut[0] = new Dimensions(sizes);

		Object flat;
		if (rank == 1) {
			flat = values;
		}
		else {
			Class leafClass = innermost.getClass().getComponentType();
			flat = java.lang.reflect.Array.newInstance(leafClass, total);
			int rowSize = sizes[0];
			int[] offset = new int[1];
			checkShape(values, sizes, rank);
			copyRows(values, rank, rowSize, flat, offset);
		}

		// Object arrays take the class their elements share.
		Class componentType = flat.getClass().getComponentType();
		if (!componentType.isPrimitive() && (componentType == Object.class || componentType == Number.class)) {
			flat = narrowObjects((Object[]) flat);
		}
		return flat;
	}

	/**
	 * Copies the innermost arrays of a nested array, in order, into flat.
	 */
	private static void copyRows(Object nested, int rank, int rowSize, Object flat, int[] offset) {
		int length = java.lang.reflect.Array.getLength(nested);
		if (rank == 1) {
			if (length != rowSize)
				throw new Error("the array is not rectangular");
			System.arraycopy(nested, 0, flat, offset[0], length);
			offset[0] += length;
			return;
		}
		for (int i = 0; i < length; i++) {
			Object sub = java.lang.reflect.Array.get(nested, i);
			if (sub == null || !sub.getClass().isArray())
				throw new Error("the array is not rectangular");
			copyRows(sub, rank - 1, rowSize, flat, offset);
		}
		if (offset[0] > java.lang.reflect.Array.getLength(flat))
			throw new Error("the array is not rectangular");
	}

	/**
	 * Checks that every array at each level of a nested array has the size of that level, sizes
	 * being x fastest as in {@link #flatten(Object, Dimensions[])}.
	 */
	private static void checkShape(Object nested, int[] sizes, int rank) {
		int length = java.lang.reflect.Array.getLength(nested);
		if (length != sizes[rank - 1])
			throw new Error("the array is not rectangular");
		if (rank == 1)
			return;
		for (int i = 0; i < length; i++) {
			Object sub = java.lang.reflect.Array.get(nested, i);
			if (sub == null || !sub.getClass().isArray())
				throw new Error("the array is not rectangular");
			checkShape(sub, sizes, rank - 1);
		}
	}

	/**
	 * Copies an Object array into an array of the class its non-null elements share, or into a
	 * Double array when they are numbers of different classes. Otherwise it is returned as it is.
	 */
	private static Object narrowObjects(Object[] objects) {
		Class common = null;
		boolean allNumbers = true;
		for (int i = 0; i < objects.length; i++) {
			Object o = objects[i];
			if (o == null)
				continue;
			if (!(o instanceof Number))
				allNumbers = false;
			if (common == null)
				common = o.getClass();
			else if (common != o.getClass())
				common = Object.class;
		}
		if (common == null || (common == Object.class && !allNumbers))
			return objects;
		if (common == Object.class) {
			Double[] doubles = new Double[objects.length];
			for (int i = 0; i < objects.length; i++)
				if (objects[i] != null)
					doubles[i] = new Double(((Number) objects[i]).doubleValue());
			return doubles;
		}
		Object narrowed = java.lang.reflect.Array.newInstance(common, objects.length);
		System.arraycopy(objects, 0, narrowed, 0, objects.length);
		return narrowed;
	}

	/**
	 * Builds a NullMask from flat boolean or Boolean values (true is null).
	 */
	private static NullMask createNullMask(Object flags) {
		int length = java.lang.reflect.Array.getLength(flags);
		NullMask mask = new NullMask(new Dimensions(length));
		for (int i = 0; i < length; i++) {
			Object flag = java.lang.reflect.Array.get(flags, i);
			if (flag != null && ((Boolean) flag).booleanValue())
				mask.setNull(i, true);
		}
		return mask;
	}

	/**
	 * Fills a nested Java array from flat values, the innermost arrays holding consecutive values.
	 * Returns the next flat index.
	 */
	private static int fillJavaArray(Object target, int level, Object flat, int index, int[] javaSizes, NullMask nullMask) {
		int length = javaSizes[level];
		if (level == javaSizes.length - 1) {
			for (int i = 0; i < length; i++, index++) {
				if (nullMask != null && nullMask.getNull(index))
					continue;
				java.lang.reflect.Array.set(target, i, java.lang.reflect.Array.get(flat, index));
			}
			return index;
		}
		for (int i = 0; i < length; i++)
			index = fillJavaArray(java.lang.reflect.Array.get(target, i), level + 1, flat, index, javaSizes, nullMask);
		return index;
	}

	/**
	 * The wrapper class of a primitive class.
	 */
	private static Class wrapperClass(Class primitive) {
		if (primitive == double.class)
			return Double.class;
		if (primitive == float.class)
			return Float.class;
		if (primitive == int.class)
			return Integer.class;
		if (primitive == long.class)
			return Long.class;
		if (primitive == short.class)
			return Short.class;
		if (primitive == byte.class)
			return Byte.class;
		if (primitive == char.class)
			return Character.class;
		if (primitive == boolean.class)
			return Boolean.class;
		return primitive;
	}
}
