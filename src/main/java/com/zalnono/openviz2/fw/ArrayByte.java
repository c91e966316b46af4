package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;

/**
 * Typed view over the generic Array storage. _array always aliases _data as a byte[], so any path
 * that replaces _data must reassign _array as well.
 */
public class ArrayByte extends Array
{

    /**
     * Create an empty array. This uses defaults and does no allocation.
     */
    public ArrayByte()
    {
        super(byte.class, null, null);
        // The alias can only be taken after the superclass has allocated or adopted _data, because
        // nothing may run before the super call.
        _array = (byte[])_data;
    }

    /**
     * Create an array.
     * 
     * @param dims -
     *            the dimensions.
     */
    public ArrayByte(Dimensions dims)
    {
        super(byte.class, null, dims);
        _array = (byte[])_data;
    }

    /**
     * Create an array.
     * 
     * @param data -
     *            the data array.
     * @param dims -
     *            the dimensions.
     */
    public ArrayByte(byte[] data, Dimensions dims)
    {
        super(byte.class, data, dims);
        _array = (byte[])_data;
    }

    /**
     * Create an array.
     * 
     * @param data -
     *            the data array.
     * @param dims -
     *            the dimensions.
     * @param copy -
     *            if true, the data array is copied
     */
    public ArrayByte(byte[] data, Dimensions dims, boolean copy)
    {
        super(byte.class, data, dims, copy);
        _array = (byte[])_data;
    }

    /**
     * Create a 1 dimensional array.
     * 
     * @param data -
     *            the data array.
     */
    public ArrayByte(byte[] data)
    {
        super(byte.class, data, null);
        _array = (byte[])_data;
    }

    /**
     * Create a 1 dimensional array.
     * 
     * @param data -
     *            the data array.
     * @param copy -
     *            if true, the data array is copied
     */
    public ArrayByte(byte[] data, boolean copy)
    {
        super(byte.class, data, null, copy);
        _array = (byte[])_data;
    }

    /**
     * Create an array from the specified array. This may cause conversion of
     * the data.
     * 
     * @param array -
     *            the input array.
     */
    public ArrayByte(Array array)
    {
      super(array);
      
      // Only a non-byte source is converted. A byte source keeps the buffer that the superclass
      // took over.
      if (_type != byte.class) 
      {
        try 
        {
          // Any failure inside the conversion, including an Error, is reported as
          // ComponentException code 2.
          _array = (byte[])ArrayConvert.convert(_data, byte.class);
        } 
        catch (Throwable e) 
        {
          throw new ComponentException(null, 
              ExceptionTypeEnum.INTERNAL, InternalExceptions.ARRAY_COPY_CONVERSION_FAILED, "Failed to convert array when copying");
        }
        
        // _type and _data are replaced only after a successful conversion, so the superclass
        // afterwards works on the converted byte buffer.
        _type = byte.class;
        _data = _array;
      }
      else 
      {
        _array = (byte[])_data;
      }
    }

    /**
     * Get an ArrayIterator that points to the first element.
     * 
     * @return the iterator
     */
    public final ArrayIteratorByte begin()
    {
        return new ArrayIteratorByte(this);
    }

    /**
     * Clone the array.
     * 
     * @return the array.
     */
    public final ArrayByte cloneByte()
    {
        // The clone goes through the converting constructor. When it already holds bytes, only the
        // alias is taken.
        return new ArrayByte((Array)super.clone());
    }

    /**
     * Get an ArrayIterator that points to one past the last element.
     * 
     * @return the iterator
     */
    public final ArrayIteratorByte end()
    {
        ArrayIteratorByte iter = new ArrayIteratorByte(this);
        iter.toEnd();
        return iter;
    }

    /**
     * Get the data buffer.
     * 
     * @return the data buffer. Note that this adjusted to account for minimum
     *         indices if applicable.
     */
    public final byte[] getNativeArrayByte()
    {
        return (byte[])super.getNativeArray();
    }

    /**
     * Get an array that references the specified section of the data.
     * 
     * @param minIndices -
     *            the minimum indices (one-based)
     * @param maxIndices -
     *            the maximum indices (one-based)
     * @return the new array.
     */
    public final ArrayByte getSectionByte(Dimensions minIndices,
        Dimensions maxIndices)
    {
        return new ArrayByte(super.getSection(minIndices, maxIndices));
    }

    /**
     * Get a 1-dimensional array that references the specified subset of the
     * data.
     * 
     * @param minIndex -
     *            the minimum index (one-based)
     * @param maxIndex -
     *            the maximum index (one-based)
     * @return the new array.
     */
    public final ArrayByte getSubarrayByte(int minIndex, int maxIndex)
    {
        return new ArrayByte(super.getSubarray(minIndex, maxIndex));
    }


    /**
     * Get a single value. Note: since this does not check for data type mismatch,
     * it is generally faster than get() but makes an assumption about datatype.
     * For objects, it is usually best to use get() which will check and return null if there
     * is a mismatch. Note that it is the user's responsibility to handle the case where no data is
     * available (example: empty array or index too large). 
     * @param index - the 1-dimensional index.
     * @return - the value.
     */
    public final byte getValue(int index) {
        // The index is relative to _minIndex, so on a subarray starting at offset 4, getValue(0)
        // reads _array[4]. There is no range check; an index past the buffer throws
        // ArrayIndexOutOfBoundsException.
        return _array[_minIndex+index];
    }
    
    /**
     * Get a 1-D array of the values at the specified indices.
     * @param inArray - the indices of the values to get.
     * @return - an Array of the same type.
     */
    public final ArrayByte getValuesAtIndicesByte(ArrayInt inArray) {
        return new ArrayByte(super.getValuesAtIndices(inArray));
    }

    
    /**
     * Get a new array that contains all non null values 
     * @param nullmask The null mask for this array
     * @return - an Array of the same type without nulls.
     */
    public final ArrayByte getNonNullValuesByte(NullMask nullmask) {
        return new ArrayByte(super.getNonNullValues(nullmask));
    }
    
    /**
     * Create a pseudoclone of the array. The dimensions are the same and the
     * data is shared between this array and the specified array.
     * 
     * @return the array
     */
    public final ArrayByte pseudocloneByte()
    {
        return new ArrayByte(super.pseudoclone());
    }

    /**
     * Add an element at the end of the array. The array must be
     * one-dimensional, may not be a subarray, and may not be shared. If
     * necessary, its size is increased.
     * 
     * @param pt -
     *            the value to add
     * @return - the index of the value that was added.
     */
    public final int pushBack(byte pt)
    {
        // Only one-dimensional arrays that are not subarrays may grow. Codes 39 and 40 tell the
        // two refusals apart.
        if (_dimensions.getNumDimensions() != 1)
            throw new ComponentException(
                null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_MULTIDIM_ARRAY,
                "pushBack may be used on 1-dimensional array only");

        if (super.isSubarray())
            throw new ComponentException(null,
                ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_SUBARRAY,
                "pushBack may be not used on a subarray");

        // The buffer must grow once its last slot is used, that is, once _maxIndex reaches _length
        // - 1.
        if (_maxIndex >= _length - 1)
        {
            try
            {
                // _maxIndex is saved around the resize and put back, so the push continues right
                // after the last stored value whatever setNumValues leaves in it.
                int savedIndex = _maxIndex;
                // Capacity grows by _growSize, which is then scaled by _chunkSizeGrowthFactor.
                // With length 10, grow size 10 and factor 2, capacity goes 10, 20, 40, 80.
                setNumValues(_length + _growSize);
                _growSize *= _chunkSizeGrowthFactor;
                _maxIndex = savedIndex;
            }
            catch (Throwable ex)
            {
                // Any failure while extending, such as running out of memory, becomes code 38, and
                // the value is not stored.
                throw new ComponentException(null,
                    ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FAILED,
                    "pushBack failed to extend array");
            }
        }
        // _maxIndex is the index of the last stored value, so it is advanced before the store and
        // returned as the new value's index.
        _maxIndex++;
        _array[_maxIndex] = pt;
        // The logical size follows the number of pushed values, while _length stays the larger
        // capacity.
        _dimensions.setDimension(0, _maxIndex + 1);

        return _maxIndex;
    }

    
    /**
     * Change the array's size. Changing the size is not permitted if the array
     * is a subarray or shared.
     * 
     * @param num -
     *            the number of values.
     */
    public void setNumValues(int num)
    {
        super.setNumValues(num);
        // super.setNumValues may install a new buffer. The alias is refreshed so that pushBack and
        // setValue write into that buffer.
        _array = (byte[])_data;
    }

    /**
     * Set a single value. Note: since this does not check for data type mismatch,
     * it is generally faster than get(), but makes an assumption about datatype.
     * For objects, it is usually best to use get() which will check  and return null if there
     * is a mismatch. 
     * @param index - the 1-dimensional index.
     * @param value - the value.
     */
    public final void setValue(int index, byte value) {
        // Uses the same _minIndex offset as getValue and has the same lack of range checks.
        _array[_minIndex+index] = value;
    }

    
    /**
     * growTo and resetSize both do exactly what setNumValues does.
     */
    public final void growTo(int num)
    {
        setNumValues(num);
    }

    public final void resetSize(int num)
    {
        setNumValues(num);
    }
    
    /**
     * Get the string rep
     */
    public String toString(){
      String output = "{";
      // At most the first 10 values are shown; three values 1, 2, 3 print as {1,2,3}.
      int truncate = getNumValues() < 10 ? getNumValues() : 10;
      // An empty array prints {} rather than reading _array[-1].
      if (truncate <= 0)
    return "{}";
      for (int i=0; i<(truncate-1); i++)
    output = output + _array[_minIndex+i] + ",";
      output = output + _array[_minIndex+truncate-1] + "}";          
    return output;
    }
    

    protected byte[] _array;
}
