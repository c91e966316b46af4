/*
 * Typed short[] wrapper over the generic Array base class, using the primitive short.class as
 * element type so no class lookup or cache is needed. Constructors cache the base's _data as
 * _array, indexed access adds _minIndex, and pushBack grows one-dimensional storage in chunks.
 * Copies and selections go through the Array copy constructor, which converts storage of another
 * element type to short[].
 */
package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;

public class ArrayShort extends com.zalnono.openviz2.fw.Array {

   public ArrayShort(){
      super(short.class, (Object)null, (Dimensions)null );
      _array = (short[])_data;
   }

   public ArrayShort(Dimensions dimensions){
      super(short.class, (Object)null, dimensions );
      _array = (short[])_data;
   }

   public ArrayShort(short[] shortArray, Dimensions dimensions){
      super(short.class, shortArray,  dimensions );
      _array = (short[])_data;
   }

   public ArrayShort(short[] shortArray, Dimensions dimensions, boolean makeCopy){
      super(short.class, shortArray,  dimensions, makeCopy );
      _array = (short[])_data;
   }

   public ArrayShort(short[] shortArray){
      super(short.class, shortArray,  (Dimensions)null);
      _array = (short[])_data;
   }

   public ArrayShort(short[] shortArray, boolean makeCopy){
      super(short.class, shortArray,  (Dimensions)null, makeCopy);
      _array = (short[])_data;
   }

   /**
    * Storage of a different element type is converted by ArrayConvert and replaces both _data and
    * _type. A failed conversion becomes a ComponentException.
    */
   public ArrayShort(Array array){
       super(array);
      if (_type != short.class)
      {
         try{
            _array = (short[])ArrayConvert.convert(_data,short.class);
         }
         catch ( java.lang.Throwable t){
            throw new com.zalnono.openviz2.fw.base.ComponentException(null,com.zalnono.openviz2.fw.base.ExceptionTypeEnum.INTERNAL,InternalExceptions.ARRAY_COPY_CONVERSION_FAILED,"Failed to convert array when copying");
         }
         _type = short.class;
         _data = _array;
      }
      else
         _array = (short[])_data;
   }


   /**
    * The base clone keeps the short element type, so only the else branch of the copy constructor
    * runs.
    */
   public final ArrayShort cloneShort()
   {
      return new ArrayShort ( (Array)super.clone() );
   }

   /**
    * Returns a primitive, so there is no null case, and index 0 means position _minIndex.
    */
   public final short getValue(int index){
      return _array[ _minIndex + index ];
   }

   public final void setValue(int index, short value){
      _array[_minIndex + index] = value;
   }

   public final ArrayIteratorShort begin()
   {
      return new ArrayIteratorShort(this);
   }

   public final ArrayIteratorShort end()
   {     
      ArrayIteratorShort iter = new ArrayIteratorShort (this);
      iter.toEnd();
      return iter;
   }

   public final short[] getNativeArrayShort()
   {
      return (short[])super.getNativeArray();
   }


   protected short[] _array;

   public final ArrayShort getSubarrayShort(int start, int end){
      return new ArrayShort(super.getSubarray(start,end));
   }

   public final ArrayShort getSectionShort(Dimensions start, Dimensions end){
      
      return new ArrayShort(super.getSection(start,end));
   }

   public final ArrayShort getValuesAtIndicesShort(ArrayInt index){
      return new ArrayShort(super.getValuesAtIndices(index));
   }

   public final ArrayShort getNonNullValuesShort(NullMask mask){
      return new ArrayShort(super.getNonNullValues(mask));
   }

   public final ArrayShort pseudocloneShort(){
      return new ArrayShort(super.pseudoclone());
   }

   /**
    * Accepted only for one-dimensional arrays that are not subarrays. Returns the index the item
    * was written to.
    */
   public final int pushBack(short item){
      if(_dimensions.getNumDimensions() != 1){
         throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_MULTIDIM_ARRAY, "pushBack may be used on 1-dimensional array only");
      }
      if(super.isSubarray()){
         throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_SUBARRAY, "pushBack may be not used on a subarray");
      }
      
      // When capacity is full, _length grows by _growSize, and _growSize is multiplied by
      // _chunkSizeGrowthFactor and truncated: 8 slots, _growSize 3 and a factor of 1.5 give 11
      // slots and a next step of 4.
      if (_maxIndex >= _length - 1)
      {
         try{
            int oldmi = _maxIndex;
            this.setNumValues(_length + _growSize);
            int newSize = (int)(_growSize * _chunkSizeGrowthFactor);
            _growSize = newSize;
            // Undoes any change the resize made to _maxIndex, so the append goes just after the
            // last stored item.
            _maxIndex = oldmi;
            
         } catch(java.lang.Throwable t){
            throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FAILED, "pushBack failed to extend array");
         }
      }

      _maxIndex++;
      _array[_maxIndex] = item;

      // Dimension 0 becomes the count of stored items, one past the last index.
      _dimensions.setDimension(0, _maxIndex+1 );
      return _maxIndex;
   }

   
   
   /**
    * Refreshes _array because the base resize can replace _data.
    */
   public void setNumValues(int numValues) {
      
      super.setNumValues(numValues);
      _array = (short[])_data;
      
   }

   final public void growTo(int numValues)
   {
      setNumValues(numValues);
   }


   
   final public void resetSize(int numValues){
      setNumValues(numValues);
   }
   /**
    * Primitive values print as numbers, so 1, 2 and 3 give {1,2,3}. Only the first 10 values are
    * shown.
    */
   public String toString()
   {
      String str = "{";
      int len = (getNumValues() < 10) ? getNumValues() : 10;
      if (len == 0)
         return "{}";
      for (int i = 0; i < len - 1; i++)
      	str = str + _array[_minIndex + i] + ",";
      str = str + _array[_minIndex + len - 1] + "}";
      return str;
   }
}
