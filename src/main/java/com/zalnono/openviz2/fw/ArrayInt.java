package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;

/**
 * A concrete subclass of Array for holding int values.
 */
public class ArrayInt extends Array {
    
    /**
     * Typed alias of the inherited _data. Any path that may replace _data must reassign it, or
     * reads and writes go to an outdated array.
     */
    protected int[] _array;

    /**
     * Default constructor.
     */
    public ArrayInt(){
        super(int.class, null, null);
        // Refresh the alias after super has set up _data. Every constructor below repeats this for
        // the same reason.
        _array = (int [])_data;
    }
    
    /**
     * Creates an array with length determined by given dimension object.
     * 
     * @param dimension The dimensions.
     */
    public ArrayInt(Dimensions dimension) {
        super(int.class, (Object)null, dimension);
        _array = (int [])_data;
    }
    
    /**
     * Creates an array from the given data and dimension objects.
     * 
     * @param array an array of primitive int to use as array data.
     * @param dimension dimension object to use
     */
    public ArrayInt(int[] array, Dimensions dimension) {
        super(int.class, array, dimension);
        _array = (int [])_data;
    }
    
    /**
     * Creates an array from the given data and dimension objectsand makes a copy of the
     *  input data.
     * 
     * @param array an array of primitive int to use as array data.
     * @param dimension dimension object to use
     * @param makeCopy a copy of the input will be stored in this array.
     */
    public ArrayInt(int[] array, Dimensions dimension, boolean makeCopy){
        super(int.class, array, dimension, makeCopy);
        _array = (int [])_data;
    }
    
    /**
     * Creates an array with the given data and default dimension object.
     * 
     * @param array an array of primitive int to use as array data.
     */
    public ArrayInt(int[] array)  {
        super(int.class, array, null);
        _array = (int [])_data;
    }
    
    /**
     * Creates an array from the given data and default dimension objectsand makes a copy of the
     *  input data.
     * 
     * @param array an array of primitive int to use as array data.
     * @param makeCopy a copy of the input will be stored in this array.
     */
    public ArrayInt(int[] array, boolean makeCopy){
        super(int.class, array, null, makeCopy);
        _array = (int [])_data;
    }

    
    /**
     * Allows conversion of an Array to an ArrayInt.  No data copied
     * if possible.
     * 
     * @param a an Array whose values will be converted to
     * an int array.
     */
    public ArrayInt(Array a) {
        // Keeps the source's element type. A non-int source is converted here so that _array
        // always holds int values.
        super(a);
        if (_type != int.class){
            int[] newDat;
            try {
                // Any failure during conversion, checked or unchecked, is reported as an internal
                // ComponentException with code 2.
                newDat = (int[])ArrayConvert.convert(_data, int.class);
            } catch (Throwable e) {
                throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, InternalExceptions.ARRAY_COPY_CONVERSION_FAILED, "Failed to convert array when copying");
            }
            // Both fields must point at the converted array, and _type must follow, or Array
            // methods would still see the old element type.
            _data = _array = newDat;
            
            _type = int.class;
        }
        else {
            _array = (int[])_data;
        }
    }
    
    /**
     * Returns an iterator pointing to the first element in this array.
     * 
     * @return The iterator pointing to the first element
     */
    public final ArrayIteratorInt begin() {
        return new ArrayIteratorInt(this);
    }
    
    /**
     * Get a clone of this array.
     * 
     * @return A clone of the array.
     */
    public final ArrayInt cloneInt(){
        // The clone already holds int data, so the ArrayInt(Array) constructor takes its
        // no-conversion branch.
        return new ArrayInt((Array)super.clone());
    }
    
    /**
     * Return an iterator pointing to the end of this array. 
     * (one position beyond the last valid position).
     * 
     * @return The iterator pointing to end
     */
    public final ArrayIteratorInt end() {
        ArrayIteratorInt ii = new ArrayIteratorInt(this);
        // The end position equals the value count, one past the last element, so valid() is false
        // there.
        ii.toEnd();
        return ii;
    }
    
    /**
     * Returns  array data as an array of primitive values.
     * 
     * @return The native array.
     */
    public final int[] getNativeArrayInt(){
        return (int[])super.getNativeArray();
    }
    
    /**
     * Get a new subarray positioned at another index in this
     * array.
     * 
     * @param startIdx the array index of the first element in the section.
     * @param dims the length of each dimension
     * @return  A new subarray object.
     */
    public final ArrayInt getSectionInt(Dimensions startIdx, Dimensions dims) {
        return new ArrayInt(super.getSection(startIdx,dims));
    }
    
    /**
     * Get a new subarray positioned at another index in this
     * array.
     * 
     * @param start the array index of the first element in the section.
     * @param length the number of elements in the subarray;
     * @return  A new subarray object.
     */
    public final ArrayInt getSubarrayInt(int start, int length) {
        return new ArrayInt(super.getSubarray(start, length));
    }
    
    /**
     * Retrieves a single primitive int value at a
     * specified index.
     * 
     * @param index The array index.
     * @return The value at the given index.
     */
    public final int getValue(int index) {
        // The index is relative to _minIndex, so index 0 is the first element of a subarray, not
        // of the backing array.
        return _array[_minIndex+index];
    }
    
    /**
     * Returns the array containing the values at the  specified indices
     *  of this  array
     * 
     * @param indices array object containing indices into this array
     * @return a new array containing the values. 
     */
    public final ArrayInt getValuesAtIndicesInt(ArrayInt indices) {
        return new ArrayInt(super.getValuesAtIndices(indices));
    }
    
    /**
     * Returns the array containing the values at the non-null indices
     *  of the given array
     * 
     * @param nullMask NullMask object containing indices. 
     * @return a new array containing the values. 
     */
    public final ArrayInt getNonNullValuesInt(NullMask nullMask) {
        return new ArrayInt(super.getNonNullValues(nullMask));
    }
    
    /**
     * Clone without data copy.  Useful to make a new array so
     * its values can be set, then they can be copied into this
     * one using "copy".
     * @return Pseudo-clone of this array.
     */
    public final ArrayInt pseudocloneInt() {
        return new ArrayInt(super.pseudoclone());
    }
    
    
    /**
     * Append a value to the end of the array. Array must
     * be a one-dimensional array and must not be a subarray.
     * @param v Value to append
     * @return The index where value was added.
     * 
     */
    public final int pushBack(int v) {
        // Growth changes only dimension 0, so multi-dimensional arrays are refused (code 39) and
        // subarrays are refused too (code 40).
        if (_dimensions.getNumDimensions() != 1){
            throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_MULTIDIM_ARRAY, "pushBack may be used on 1-dimensional array only");
        }
        if (isSubarray())
            throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_SUBARRAY, "pushBack may be not used on a subarray");

        // Grow only when the last backing slot is in use. Example: _length 10 and _maxIndex 9 with
        // _growSize 8 gives a length of 18. With a growth factor of 1.5, the next growth is 12.
        if (_maxIndex >= _length-1){
            try{
                // The old _maxIndex is saved and restored around setNumValues in case that call
                // changes it, so appends stay contiguous.
                int oldMax = _maxIndex;
                setNumValues( _length + _growSize);
                // The cast truncates, so 5 * 1.5 gives 7.
                _growSize = (int)(_growSize*_chunkSizeGrowthFactor);
                _maxIndex = oldMax;
            }
            catch(Throwable e){
                throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FAILED, "pushBack failed to extend array");
            }
        }
        
        _maxIndex++;
        _array[_maxIndex] = v;
        // Keeps dimension 0 equal to the number of appended values, so the dimensions report the
        // new length.
        _dimensions.setDimension(0, _maxIndex+1);
        return _maxIndex;
    }
    
    /**
     * Sets the number of values in this array.
     * 
     * @param size number of values
     */
    public void setNumValues(int size) {
        // The superclass may allocate a new _data array, so the int alias is refreshed after it.
        super.setNumValues(size);
        _array = (int[])_data;
    }
    
    /**
     * Sets a single primitive int value at a specified index.
     * 
     * @param index The array index.
     * @param value The new value.
     */
    public final void setValue(int index, int value) {
        _array[index+_minIndex] = value;
    }
    
    /**
     * @param size New size for container
     */
    public final void growTo(int size) {
        setNumValues(size);
    }
    
    /** 
     * @param size New size for container.
     */
    public final void resetSize(int size) {
        setNumValues(size);
    }
    
                        
    /**
     * Returns a string containing the first several values
     * of the array in "{val,val,val,val...}" format.
     */
    public String toString() {
        String s =  "{";
        // Shows at most the first ten values. An empty array prints {}.
        int max = (getNumValues() < 10) ? getNumValues() : 10;
        if (max <= 0) {
            return s + "}";
        }
        for (int i=0; i < max-1; i++){
            s += _array[_minIndex+i] + ",";
        }
        s += _array[_minIndex+max-1] + "}";
        return s;
    }    
}
