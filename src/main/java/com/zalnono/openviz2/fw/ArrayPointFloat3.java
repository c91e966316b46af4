/*
 * Gives typed PointFloat3 access to the storage held by the generic Array base class. Each
 * constructor hands Array the element class and then caches the base's _data as _array, so any
 * call that can replace _data must re-cache it. Element access offsets the caller's index by
 * _minIndex, and pushBack appends by growing storage in chunks. The view and copy methods pass the
 * base results through the Array copy constructor, which converts storage of another element type.
 */
package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;

public class ArrayPointFloat3 extends com.zalnono.openviz2.fw.Array {

   public ArrayPointFloat3(){
      // The element class is loaded by name once and kept in the static pointFloat3Class, and
      // later constructions reuse it.
      super(pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class, (Object)null, (Dimensions)null );
      _array = (PointFloat3[])_data;
   }


   public ArrayPointFloat3(Dimensions dimensions){
      super(pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class, (Object)null, dimensions );
      _array = (PointFloat3[])_data;
   }


   public ArrayPointFloat3(PointFloat3[] pointFloat3Array, Dimensions dimensions){
      super(pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class, pointFloat3Array,  dimensions );
      _array = (PointFloat3[])_data;
   }


   public ArrayPointFloat3(PointFloat3[] pointFloat3Array, Dimensions dimensions, boolean makeCopy){
      super(pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class, pointFloat3Array,  dimensions, makeCopy );
      _array = (PointFloat3[])_data;
   }


   public ArrayPointFloat3(PointFloat3[] pointFloat3Array){
      super(pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class, pointFloat3Array,  (Dimensions)null);
      _array = (PointFloat3[])_data;
   }


   public ArrayPointFloat3(PointFloat3[] pointFloat3Array, boolean makeCopy){
      super(pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class, pointFloat3Array,  (Dimensions)null, makeCopy);
      _array = (PointFloat3[])_data;
   }


   /**
    * Copy constructor behind every view and clone method here. Storage of another element type is
    * converted to PointFloat3[], and _type and _data are replaced so they match _array. Any
    * failure in the conversion becomes a ComponentException with ARRAY_COPY_CONVERSION_FAILED.
    */
   public ArrayPointFloat3(Array array){
       super(array);
      if (_type != (pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class))
      {
         try{
            _array = (PointFloat3[])ArrayConvert.convert(_data,pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class);
         }
         catch ( java.lang.Throwable t){
            throw new com.zalnono.openviz2.fw.base.ComponentException(null,com.zalnono.openviz2.fw.base.ExceptionTypeEnum.INTERNAL,InternalExceptions.ARRAY_COPY_CONVERSION_FAILED,"Failed to convert array when copying");
         }
         _type = pointFloat3Class == null ? (pointFloat3Class = classForName("com.zalnono.openviz2.fw.PointFloat3")) : pointFloat3Class;
         _data = _array;
      }
      else
         _array = (PointFloat3[])_data;
   }


   public final ArrayPointFloat3 clonePointFloat3()
   {
      return new ArrayPointFloat3 ( (Array)super.clone() );
   }


   /**
    * The index is relative to _minIndex: with _minIndex 5, getValue(0) reads _array[5].
    */
   public final PointFloat3 getValue(int index){
      return _array[ _minIndex + index ];
   }


   public final void setValue(int index, PointFloat3 value){
      _array[_minIndex + index] = value;
   }


   public final ArrayIteratorPointFloat3 begin()
   {
      return new ArrayIteratorPointFloat3(this);
   }


   /**
    * A fresh iterator is moved past the last element by toEnd, so it marks where a loop started at
    * begin() stops.
    */
   public final ArrayIteratorPointFloat3 end()
   {     
      ArrayIteratorPointFloat3 iter = new ArrayIteratorPointFloat3 (this);
      iter.toEnd();
      return iter;
   }


   public final PointFloat3[] getNativeArrayPointFloat3()
   {
      return (PointFloat3[])super.getNativeArray();
   }


   protected PointFloat3[] _array;
   static Class pointFloat3Class;


   
   public final ArrayPointFloat3 getSubarrayPointFloat3(int startIndex, int endIndex){
      return new ArrayPointFloat3(super.getSubarray(startIndex,endIndex));
   }


   public final ArrayPointFloat3 getSectionPointFloat3(Dimensions startIndexArray, Dimensions endIndexArray){
      
      return new ArrayPointFloat3(super.getSection(startIndexArray,endIndexArray));
   }


   public final ArrayPointFloat3 getValuesAtIndicesPointFloat3(ArrayInt indicesArray){
      return new ArrayPointFloat3(super.getValuesAtIndices(indicesArray));
   }


   public final ArrayPointFloat3 getNonNullValuesPointFloat3(NullMask nullMask){
      return new ArrayPointFloat3(super.getNonNullValues(nullMask));
   }


   public final ArrayPointFloat3 pseudoclonePointFloat3(){
      return new ArrayPointFloat3(super.pseudoclone());
   }


   /**
    * Appends one value and returns the index it was stored at. Only one-dimensional arrays that
    * are not subarrays accept it, because only dimension 0 is updated below.
    */
   public final int pushBack(PointFloat3 xval)
   {
      if ( _dimensions.getNumDimensions() != 1 )
         throw new ComponentException (null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_MULTIDIM_ARRAY, "pushBack may be used on 1-dimensional array only");

      if ( super.isSubarray() )
         throw new ComponentException (null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_SUBARRAY, "pushBack may be not used on a subarray");

      // Storage is full when _maxIndex is the last slot. Capacity grows by _growSize, which is
      // then scaled by _chunkSizeGrowthFactor: with _length 4, _growSize 8 and a factor of 2,
      // storage grows to 12 slots now and to 28 the next time.
      if (_maxIndex >= _length - 1)
      {
         try
         {
            int oldMaxIndex = _maxIndex;
            this.setNumValues(_length + _growSize);

            int newSize = (int)(_growSize * _chunkSizeGrowthFactor);
            _growSize = newSize;

            // _maxIndex is put back after the resize so the increment below lands on the first
            // empty slot.
            _maxIndex = oldMaxIndex;
         }
         catch (java.lang.Throwable t)
         {
            throw new ComponentException (null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FAILED, "pushBack failed to extend array");
         }
      }

      _maxIndex++;
      _array[_maxIndex] = xval;
      
      // Keeps dimension 0 equal to the stored count, for example 5 once index 4 is filled.
      _dimensions.setDimension(0, _maxIndex+1 );
      return _maxIndex;
   }


   /**
    * Re-reads _data after the base resize so that _array does not keep pointing at replaced
    * storage.
    */
   public void setNumValues(int numValues) {
      
      super.setNumValues(numValues);
      _array = (PointFloat3[])_data;
      
   }

   final public void growTo(int numValues)
   {
      setNumValues(numValues);
   }


   final public void resetSize(int numValues){
      setNumValues(numValues);
   }
   /**
    * Shows at most the first 10 values, with no marker for the rest: three values give {a,b,c},
    * and an empty array gives {}.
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

   /**
    * A missing class becomes the unchecked NoClassDefFoundError, so the constructors' inline
    * lookups need no try block.
    */
   static Class classForName(String className)
   {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
