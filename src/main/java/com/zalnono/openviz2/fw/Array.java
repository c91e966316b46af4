package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;

/**
 * Wraps a native Java array together with its dimensions and the
 * index range that is visible through this object.
 */
public class Array {
	private static final String copyright = "Copyright 1997-2000 Example Vendor";

	protected static final int DEFAULT_GROW_SIZE = 1024;

	protected Object _data;
	protected Dimensions _dimensions;
	protected Class _type;
	protected int _growSize;

	/**
	 * Each time pushBack runs out of room, the next grow step is multiplied by this factor, e.g.
	 * 1024 becomes (int) 1721.344 = 1721.
	 */
	protected static double _chunkSizeGrowthFactor = 1.681;

	// Allocated length of the data array
	protected int _length;

	// min/max index values, to avoid copying data in getSubarray()
	protected int _minIndex;
	protected int _maxIndex;
	// Set on a view made by getSubarray, which shares the data of the array it was taken from
	protected boolean _isSubarray;

	public Array(Class type) {
		this(type, (Object) null, (Dimensions) null);
	}

	public Array(Class type, Dimensions dims) {
		this(type, (Object) null, dims);
	}

	public Array(Object data) {
		this(null, data, (Dimensions) null, true);
	}

	public Array(Object data, Dimensions dims) {
		this(null, data, dims, true);
	}

	public Array(Object data, boolean copy) {
		this(null, data, (Dimensions) null, copy);
	}

	public Array(Object data, Dimensions dims, boolean copy) {
		this(null, data, dims, copy);
	}


	protected Array (Class type, Object data, Dimensions dims) {
		this(type, data, dims, true);
	}

	protected Array (Class type, Object data, Dimensions dims, boolean copy) {
		// With no explicit type the element type comes from the data array; a null data array
		// fails here and is reported as a ComponentException.
		if (type == null) {
			try {
				type = data.getClass().getComponentType();
			} catch (Throwable ex) {
				throw new ComponentException(
					null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.ARRAY_TYPE_INQUIRY_FAILED, "Can't determine data type for Array constructor");
			}
		}
		
		// Sort out metadata and array length
		if (data != null) {
			_length = java.lang.reflect.Array.getLength(data);

			if (dims != null) {
				// The dimension product must equal the data length, e.g. dims 3x4 needs exactly 12
				// elements.
				if (_length != dims.calculateProduct()) {
					throw new ComponentException(
						null, ExceptionTypeEnum.INTERNAL,
						InternalExceptions.INVALID_ARRAY_DIMENSIONS, "Array dimensions do not match actual length");
				}
			} else {
				// Dimensions is not present, so default to a 1D array
				dims = new Dimensions(_length);
			}
		} else {
            if (dims != null) {
                // With dims but no data, a fresh array of the product size is allocated and holds
                // default values (0 or null).
                _length = dims.calculateProduct();
            } else {
                // No data or dims were given; create an empty _dimensions object
                dims = new Dimensions(0);
                _length = 0;
            }
		}

		// Now copy or initialize the data if necessary
		if ((data == null) || (copy == true)) {
			try {
				_data = java.lang.reflect.Array.newInstance(type, _length);
			} catch (Throwable ex) {
				throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
						InternalExceptions.ARRAY_CREATION_FAILED, "Could not create array");
			}

			if (data != null) {
				try {
					System.arraycopy(data, 0, _data, 0, _length);
				} catch (Throwable ex) {
					throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
						InternalExceptions.ARRAY_INITIALIZE_FAILED, "Could not copy data when creating array");
				}
			}
		} else {
			_data = data;
		}

		_dimensions= dims;
		_type= type;
		_growSize= DEFAULT_GROW_SIZE;

		_minIndex= 0;
		// For an empty array this is -1, so getNumValues() returns 0.
		_maxIndex= _length - 1;
	}


	/**
	 * Copy constructor. The data array is shared by both objects.
	 * @param original   The original Array to be copied
	 */
	protected Array(Array original) {
        // The backing array and the Dimensions object are the same objects as the original's, so
        // changing either through one Array affects the other.
        _data = original._data;
		_dimensions = original._dimensions;
		_type = original._type;
		_growSize = original._growSize;

		_length = original._length;
		_minIndex = original._minIndex;
		_maxIndex = original._maxIndex;
		_isSubarray = original._isSubarray;
	}

	/**
	 * Make a deep copy of the data array and return it.  The new array's type
	 * will be the same as the original.  The new array is not a subarray.
	 */
	public Object clone() {
		// pseudoclone allocates exactly getNumValues() slots, so copying from _minIndex fills it
		// completely.
		Array copy = pseudoclone();

		try {
			System.arraycopy(_data, _minIndex, copy._data, 0, getNumValues());
		}
		catch (Throwable ex) {
			throw new ComponentException(
				null, ExceptionTypeEnum.INTERNAL,
				InternalExceptions.ARRAY_CLONE_FAILED, "Could not copy data when cloning array");
		}

		return copy;
	}

	public final Class getDataType() {
		return _type;
	}

	public final Dimensions getDimensions() {
		return _dimensions;
	}

	/**
	 * Get the wrapped data _array with the native data type
	 */
	public final Object getNativeArray()
	{
		int numValues= getNumValues();
		Object array;

		// When the visible range covers the whole allocation the backing array itself is returned,
		// and writes to it change this Array. Otherwise a copy is returned, which also happens
		// after setNumValues shrinks the view or pushBack leaves spare capacity.
		if (numValues == _length) {
			array= _data;
		}
		else {
			try {
				array= java.lang.reflect.Array.newInstance(_type, numValues);
			}
			catch (Throwable ex) {
				throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 
					InternalExceptions.NATIVE_SUBARRAY_CREATION_FAILED, "Could not create native subarray");
			}

			try {
				System.arraycopy(_data, _minIndex, array, 0, numValues);
			}
			catch (Throwable ex) {
				throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 
					InternalExceptions.NATIVE_SUBARRAY_INITIALIZATION_FAILED, "Could not copy data when creating native subarray");
			}
		}

		return array;
	}

	/**
	 * Get number of values in data _array (extra values beyond the limits
	 * of subarray are not counted)
	 */
	public final int getNumValues()  {
		return _maxIndex - _minIndex + 1;
	}

	public final Array getSection(Dimensions start, Dimensions end) {
		// Check coordinates
		Dimensions subDims= _getSectionDimensions(start, end);
		Array subarray;

		try {
			// A freshly built array's visible count equals its allocated length, so getNativeArray
			// below returns its own backing array and _subdivide writes straight into the section.
			subarray= new Array(_type, (Object) null, subDims);
		}
		catch (Throwable ex) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 
				InternalExceptions.ARRAY_SECTION_CREATION_FAILED, "Could not create array section");
		}

		try {
			Object _array= subarray.getNativeArray();
			_subdivide(getNativeArray(), 0, _array, 0, 
				_dimensions.getNumDimensions(), _dimensions, start, end);
		}
		catch (Throwable ex) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 
				InternalExceptions.ARRAY_SECTION_CREATION_FAILED, "Could not create array section");
		}

		return subarray;
	}

	/**
	 * Create a subarray starting at a specific offset in the array
	 * and of a specified length.  The resulting subarray references the
	 * same data array from the original object. To avoid copying the data,
	 * only min/max index values which point to the data in the _array are
	 * kept.
	 */
	public final Array getSubarray(int start, int numValues) {
		Array subarray;
		int arrayLength= getNumValues();

		// Do some bounds checking first...
		if ((start < 0) || (start >= arrayLength)) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 
				InternalExceptions.INVALID_GET_SUBARRAY_OFFSET, "getSubarray start index is out of bounds");
		}
		// numValues must be at least 1, so an empty subarray cannot be requested.
		if ((numValues <= 0) || (start + numValues) > arrayLength) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, 
				InternalExceptions.INVALID_GET_SUBARRAY_COUNT, "getSubarray numValues is invalid");
		}

		subarray = new Array(this);

		// The subarray is described as a 1D array of numValues values
		subarray._dimensions= new Dimensions(numValues);

		// start is relative to the visible range, e.g. _minIndex 10, start 2, numValues 3 gives
		// indices 12..14 of the shared data.
		subarray._minIndex = _minIndex + start;
		subarray._maxIndex = _minIndex + start + numValues - 1;
		subarray._isSubarray = true;

		return subarray;
	}

	/**
	 * Indices are relative to the visible range. A repeated index copies the same value again, and
	 * an empty index list yields an empty array.
	 */
	public final Array getValuesAtIndices(ArrayInt valueIndices) {
		Array subarray;

		if (valueIndices == null) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
				InternalExceptions.NO_INDEX_LIST_GIVEN, "No indices given for getValuesAtIndices");
		}

		int numValues= valueIndices.getNumValues();
		Object valuesArray;

		try {
			subarray= new Array(_type, (Object) null, new Dimensions(numValues));
			valuesArray= subarray.getNativeArray();
		}
		catch (Throwable ex) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
				InternalExceptions.VALUES_AT_INDICES_CREATION_FAILED, "Could not create array for getValuesAtIndices");
		}

		int index;
		int allValsMax= getNumValues() - 1;

		// copy one at a time to avoid another array allocation
		for (int i= 0; i < numValues; i++) {
			index= valueIndices.getValue(i);

			if ((index < 0) || (index > allValsMax)) {
				throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.INVALID_INDEX_FOR_VALUES_AT_INDICES, "Invalid index given for getValuesAtIndices");
			}
			try {
				System.arraycopy(_data, _minIndex+index, valuesArray, i, 1);
			}
			catch (Throwable ex) {
				throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.VALUES_AT_INDICES_INITIALIZATION_FAILED, "getValuesAtIndices could not copy data");
			}
		}

		return subarray;
	}

	public final Array getNonNullValues(NullMask nullmask) {
		Array subarray;

		if ((nullmask == null) || (nullmask.hasNullValues() == false)) {
			// With no mask or no nulls this object itself is returned, not a copy.
			return this;
		}
	    else if (nullmask.areAllNull()) {
			return new Array(_type, (Object) null, new Dimensions(0));
		}

		int arrayLength= getNumValues();
		// The size check runs only after the two shortcuts above. Mask entry ii refers to visible
		// value ii.
		if (arrayLength != nullmask.getNumValues()) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
				InternalExceptions.VALUES_AT_INDICES_CREATION_FAILED, "size of null mask doesn't match size of array");
		}

		int numNonnull= 0;
		int arrayNumValues = getNumValues();
		int ii;
		// The first pass counts the non-null values so that the result can be allocated at exactly
		// that size before the second pass copies.
		for (ii= 0; ii < arrayNumValues; ii++) {
			if (nullmask.getNull(ii) == false) {
				numNonnull++;
			}
		}
		
		Object valuesArray;
		int j;
		try {
			subarray= new Array(_type, (Object) null, new Dimensions(numNonnull));
			valuesArray= subarray.getNativeArray();

			j= 0;
		}
		catch (Throwable ex) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
				InternalExceptions.VALUES_AT_INDICES_CREATION_FAILED, "Could not create array for getNonNullValues");
		}

		arrayNumValues = getNumValues();
		for (ii= 0; ii < arrayNumValues; ii++) {
			if (nullmask.getNull(ii)) {
				continue;
			}
			try {
				System.arraycopy(_data, _minIndex+ii, valuesArray, j, 1);
			}
			catch (Throwable ex) {
				throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.VALUES_AT_INDICES_INITIALIZATION_FAILED, "getNonNullValues could not copy data");
			}
			j++;
		}

		return subarray;
	}

	public final boolean isSubarray() {
		return (_minIndex != 0) || _isSubarray;
	}

	/**
	 * Create a separate copy of the _data array, with no known relationship
	 * to the original data. The data is not actually copied - only the
	 * _dimensions and _array object are preserved in the cloned object.
	 * The _data array has the same type and size, but is not initialized or
	 * deep copied.
	 * If the original _array is only part of a larger _array (i.e., it is a
	 * 'subarray') the pseudo-cloned _array is also reduced to match the
	 * actual data of the subarray. 
	 * 
	 */
	public final Array pseudoclone() {
		Array copy;
		// The new backing array holds only default values. When this is not a subarray, the copy
		// keeps the same Dimensions object as this one.
		copy = new Array(this);
		
		int numValues = getNumValues();
		copy._length= numValues;

		try {
			copy._data= java.lang.reflect.Array.newInstance(_type, numValues);
		}
		catch (Throwable ex) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
				InternalExceptions.ARRAY_PSEUDOCLONE_FAILED, "Could not create array for pseudoclone");
		}

		if (isSubarray()) {
			copy._dimensions= new Dimensions(numValues);
			copy._minIndex= 0;
			copy._maxIndex= numValues - 1;
			copy._isSubarray= false;
		}

		return copy;
	}

	public final void setDimensions(Dimensions dims) {
		// The product must equal the visible count, e.g. 12 values accept 3x4 or 2x6.
		if ((dims == null) || (dims.calculateProduct() != getNumValues())) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.INVALID_ARRAY_SET_DIMENSIONS, "Invalid dimensions for Array.setDimensions");
		}
		_dimensions= dims;
	}

	public final void setGrowSizeHint(int growSize) {
		if (growSize < 1) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.INVALID_ARRAY_GROW_SIZE, "Invalid grow size for array");
		}
		_growSize= growSize;
	}

	public void setNumValues(int numValues) {
		if (_dimensions.getNumDimensions() != 1) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.SET_NUM_VALUES_FOR_MULTIDIM_ARRAY, "setNumValues may be used on 1-dimensional array only");
		}
		if (isSubarray() == true) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.SET_NUM_VALUES_FOR_SUBARRAY, "setNumValues may be not used on a subarray");
		}
		if (numValues < 0) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.INVALID_NUM_VALUES_FOR_ARRAY, "setNumValues cannot be called with a negative value");
		}

		_minIndex= 0;
		_maxIndex= numValues - 1;
		
		// Shrinking keeps the current allocation and only lowers _maxIndex. A value of 0 leaves
		// _maxIndex at -1.
		if (numValues <= _length) {
			// Array resizing shouldn't be necessary here since we reset
			// the value of _maxIndex (to a lower value) leaving any larger 
			// index values inaccessible.
			_dimensions = new Dimensions(numValues);
			return;
		} else {
			// Resize the array
			Object newArr;
			try {
				newArr = java.lang.reflect.Array.newInstance(_type, numValues);
			}
			catch (Throwable ex) {
				throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.RESIZED_ARRAY_CREATION_FAILED, "Could not create resized array");
			}
			try {
				// All _length allocated slots are carried over. The new slots beyond them hold
				// default values.
				System.arraycopy(_data, 0, newArr, 0, _length);
			}
			catch (Throwable ex) {
				throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.RESIZED_ARRAY_INITIALIZATION_FAILED, "Could not copy data when resizing array");
			}
			
			_data = newArr;
			_length = numValues;
			_dimensions = new Dimensions(numValues);
		}
	}

	public final void setSubarray(int start, Array values) {
		int arrayLength= getNumValues();

		// Do some bounds checking
		if ((start < 0) || (start >= arrayLength)) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.INVALID_SET_SUBARRAY_OFFSET, "setSubarray start index is out of bounds");
		}

		if (values == null) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.INVALID_SET_SUBARRAY_ARRAY, "Array was not supplied for setSubarray");
		}

		int numValues= values.getNumValues();
		if ((numValues <= 0) || ((arrayLength - start) < numValues)) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.INVALID_SET_SUBARRAY_COUNT, "setSubarray array value count is invalid");
		}

		Object tmpArray;
		try {
			tmpArray= values.getNativeArray();
		}
		catch (Throwable ex) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.SET_SUBARRAY_GET_ARRAY_FAILED, "setSubarray can't obtain native array");
		}
		try {
			// The incoming values are converted to this array's element type before copying. The
			// copy goes into the shared data, so other views of it see the change.
			tmpArray= ArrayConvert.convert(tmpArray, _type);
		}
		catch (Throwable ex) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.SET_SUBARRAY_CONVERT_ARRAY_FAILED, "setSubarray can't convert given array to correct type");
		}

		try {
			System.arraycopy(tmpArray, 0, _data, _minIndex+start, numValues);
		}
		catch (Throwable ex) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.SET_SUBARRAY_COPY_FAILED, "setSubarray can't copy data into array");
		}
	}

	/**
	 * Take the given coordinates, and determine the size that the
	 * subarray would need to be to handle the section
	 */
	protected final Dimensions _getSectionDimensions(Dimensions start, Dimensions end) {
		// Check coordinates
		if ((start == null) || (end == null)) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.NO_SECTION_COORDINATES, "Missing coordinates for getSection");
		}

		int numDims= _dimensions.getNumDimensions();
		if ((start.getNumDimensions() != numDims) || (end.getNumDimensions() != numDims)) {
			throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
					InternalExceptions.INVALID_SECTION_COORDINATES_DIMENSIONALITY, "Invalid number of dimensions in coordinates for getSection");
		}

		int[] subDims= new int[numDims];
		int i;
		int starti, endi, dimi;
		for (i= 0; i < numDims; i++) {
			starti= start.getDimension(i);
			endi= end.getDimension(i);
			dimi= _dimensions.getDimension(i)-1;

			if ((starti < 0) || (starti > dimi) || (endi < 0) || (endi > dimi) ||
				(starti > endi))
			{
				throw new ComponentException(null, ExceptionTypeEnum.INTERNAL,
						InternalExceptions.INVALID_SECTION_COORDINATE, "Coordinate for getSection is out of range");
			}
			// Start and end are inclusive, e.g. start 1 and end 2 give an extent of 2.
			subDims[i] = 1 + endi - starti;
		}

		return new Dimensions(subDims);
	}

	/**
	 * Read the values specified by start and end coordinates, placing
	 * them in the subarray at the given offset
	 */
	protected final static void _subdivide(Object mainarray,
			int mainArrayOffset,
			Object subarray,
			int subArrayOffset,
			int dims, Dimensions mainDims, Dimensions start, Dimensions end) {
		// Dimension 0 varies fastest. Each level steps through the last remaining dimension, and
		// the recursion ends in one contiguous copy. For example, main dims [4,3] with start [1,0]
		// and end [2,1] copy main[1..2] to sub[0..1] and main[5..6] to sub[2..3].
		int dimi= dims-1;	// for this recursive call, examine dimi-th index
		int starti= start.getDimension(dimi);
		int endi= end.getDimension(dimi);
		int i;
		int subi;

		if (dims == 1) {
			// dims=1 is a special case, so just do it and return
			System.arraycopy(mainarray, mainArrayOffset+starti,
			                       subarray,
			                       subArrayOffset, 1+endi-starti);
			return;
		}

		// else dims != 1...
		int stepSize = 1;
		int subSize = 1;
		// stepSize is the main-array stride of dimension dimi, and subSize is the section's stride
		// for the same dimension.
		for (i = 0; i < dimi; i++) {
			// figure out the step size for this recursion
			stepSize *= mainDims.getDimension(i);
			subSize *= 1+(end.getDimension(i) - start.getDimension(i));
		}
		for (i = starti, subi = 0; i <= endi; i++, subi++) {
			_subdivide(mainarray, mainArrayOffset + i * stepSize,
			                 subarray, subArrayOffset + subi * subSize,
			                 dimi, mainDims, start, end);
		}
	}

	/**
	 * Return the Java class which corresponds to the array's data type.
	 * Same as getDataType().
	 *
	 * @return  Class
	 */
	public final Class getDataClass() {
		return getDataType();
	}

	public String toString() {
		String ret = "{";
		// At most the first 10 visible values are printed.
		int maxIndex = getNumValues() < 10 ? getNumValues() : 10;
		if (maxIndex <= 0) {
			return "{}";
		}
		for (int i=0; i<maxIndex-1; i++) {
			ret += java.lang.reflect.Array.get(_data, _minIndex+i) + ",";
		}
		ret += java.lang.reflect.Array.get(_data, _minIndex+maxIndex-1) + "}";
		return ret;
	}
}
