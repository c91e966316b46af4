/*
 * Typed PointFloat4 view over the generic Array storage. Constructors register PointFloat4 as the
 * element class with Array and cache the resulting _data as _array. Reads and writes add _minIndex
 * to the index, and pushBack extends one-dimensional arrays in growing chunks. The section,
 * subarray, index and mask selections come back through the Array copy constructor, which converts
 * storage of another element type. _array must be refreshed whenever _data changes, and
 * setNumValues does this.
 */
package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;

public class ArrayPointFloat4 extends com.zalnono.openviz2.fw.Array {

   public ArrayPointFloat4(){
      // PointFloat4 is looked up by name on the first construction and then kept in the static
      // pointFloat4Class.
      super(pointFloat4Class == null ? (pointFloat4Class = classForName("com.zalnono.openviz2.fw.PointFloat4")) : pointFloat4Class, (Object)null, (Dimensions)null );
      _array = (PointFloat4[])_data;
   }

   public ArrayPointFloat4(Dimensions dimensions){
      super(pointFloat4Class == null ? (pointFloat4Class = classForName("com.zalnono.openviz2.fw.PointFloat4")) : pointFloat4Class, (Object)null, dimensions );
      _array = (PointFloat4[])_data;
   }

   public ArrayPointFloat4(PointFloat4[] pointFloat4Array, Dimensions dimensions){
      super(pointFloat4Class == null ? (pointFloat4Class = classForName("com.zalnono.openviz2.fw.PointFloat4")) : pointFloat4Class, pointFloat4Array,  dimensions );
      _array = (PointFloat4[])_data;
   }

   public ArrayPointFloat4(PointFloat4[] pointFloat4Array, Dimensions dimensions, boolean makeCopy){
      super(pointFloat4Class == null ? (pointFloat4Class = classForName("com.zalnono.openviz2.fw.PointFloat4")) : pointFloat4Class, pointFloat4Array,  dimensions, makeCopy );
      _array = (PointFloat4[])_data;
   }

   public ArrayPointFloat4(PointFloat4[] pointFloat4Array){
      super(pointFloat4Class == null ? (pointFloat4Class = classForName("com.zalnono.openviz2.fw.PointFloat4")) : pointFloat4Class, pointFloat4Array,  (Dimensions)null);
      _array = (PointFloat4[])_data;
   }

   public ArrayPointFloat4(PointFloat4[] pointFloat4Array, boolean makeCopy){
      super(pointFloat4Class == null ? (pointFloat4Class = classForName("com.zalnono.openviz2.fw.PointFloat4")) : pointFloat4Class, pointFloat4Array,  (Dimensions)null, makeCopy);
      _array = (PointFloat4[])_data;
   }

   /**
    * When _type already matches, _array simply aliases _data. Otherwise ArrayConvert builds a
    * PointFloat4[], and _type and _data are switched to it so that all three agree. Any Throwable
    * from the conversion is rethrown as ComponentException.
    */
   public ArrayPointFloat4(Array array){
       super(array);
      if (_type != (pointFloat4Class == null ? (pointFloat4Class = classForName("com.zalnono.openviz2.fw.PointFloat4")) : pointFloat4Class))
      {
         try{
            _array = (PointFloat4[])ArrayConvert.convert(_data,pointFloat4Class == null ? (pointFloat4Class = classForName("com.zalnono.openviz2.fw.PointFloat4")) : pointFloat4Class);
         }
         catch ( java.lang.Throwable t){
            throw new com.zalnono.openviz2.fw.base.ComponentException(null,com.zalnono.openviz2.fw.base.ExceptionTypeEnum.INTERNAL,InternalExceptions.ARRAY_COPY_CONVERSION_FAILED,"Failed to convert array when copying");
         }
         _type = pointFloat4Class == null ? (pointFloat4Class = classForName("com.zalnono.openviz2.fw.PointFloat4")) : pointFloat4Class;
         _data = _array;
      }
      else
         _array = (PointFloat4[])_data;
   }


   public final ArrayPointFloat4 clonePointFloat4()
   {
      return new ArrayPointFloat4 ( (Array)super.clone() );
   }

   /**
    * There is no range check beyond Java's own, so an index past the underlying array throws
    * ArrayIndexOutOfBoundsException.
    */
   public final PointFloat4 getValue(int index){
      return _array[ _minIndex + index ];
   }

   /**
    * Writes use the same _minIndex offset as getValue.
    */
   public final void setValue(int index, PointFloat4 value){
      _array[_minIndex + index] = value;
   }

   public final ArrayIteratorPointFloat4 begin()
   {
      return new ArrayIteratorPointFloat4(this);
   }

   public final ArrayIteratorPointFloat4 end()
   {     
      ArrayIteratorPointFloat4 iter = new ArrayIteratorPointFloat4 (this);
      iter.toEnd();
      return iter;
   }

   public final PointFloat4[] getNativeArrayPointFloat4()
   {
      return (PointFloat4[])super.getNativeArray();
   }


   protected PointFloat4[] _array;
   static Class pointFloat4Class;

   /**
    * These selection methods all wrap their base result in the copy constructor, so each returns a
    * PointFloat4 array even when the base result held another element type.
    */
   public final ArrayPointFloat4 getSubarrayPointFloat4(int start, int end){
      return new ArrayPointFloat4(super.getSubarray(start,end));
   }

   public final ArrayPointFloat4 getSectionPointFloat4(Dimensions start, Dimensions end){
      
      return new ArrayPointFloat4(super.getSection(start,end));
   }

   public final ArrayPointFloat4 getValuesAtIndicesPointFloat4(ArrayInt index){
      return new ArrayPointFloat4(super.getValuesAtIndices(index));
   }

   public final ArrayPointFloat4 getNonNullValuesPointFloat4(NullMask mask){
      return new ArrayPointFloat4(super.getNonNullValues(mask));
   }

   public final ArrayPointFloat4 pseudoclonePointFloat4(){
      return new ArrayPointFloat4(super.pseudoclone());
   }

   /**
    * Returns the index where item was stored. Multi-dimensional arrays and subarrays throw
    * ComponentException before anything changes.
    */
   public final int pushBack(PointFloat4 item){
      if(_dimensions.getNumDimensions() != 1){
         throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_MULTIDIM_ARRAY, "pushBack may be used on 1-dimensional array only");
      }
      if(super.isSubarray()){
         throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_SUBARRAY, "pushBack may be not used on a subarray");
      }
      
      // Example of growth: _length 10, _growSize 5 and a factor of 1.5 give 15 slots now, and a
      // _growSize of 7 for the next step, since 7.5 is truncated by the int cast.
      if (_maxIndex >= _length - 1)
      {
         try{
            int oldmi = _maxIndex;
            this.setNumValues(_length + _growSize);
            int newSize = (int)(_growSize * _chunkSizeGrowthFactor);
            _growSize = newSize;
            // Restoring the saved _maxIndex keeps the resize from moving the append position.
            _maxIndex = oldmi;
            
         } catch(java.lang.Throwable t){
            throw new ComponentException(null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FAILED, "pushBack failed to extend array");
         }
      }

      _maxIndex++;
      _array[_maxIndex] = item;

      // Dimension 0 tracks the filled count, not the grown capacity _length.
      _dimensions.setDimension(0, _maxIndex+1 );
      return _maxIndex;
   }

   
   
   /**
    * Any path that calls super.setNumValues must refresh _array like this, or writes through
    * _array miss the current storage.
    */
   public void setNumValues(int numValues) {
      
      super.setNumValues(numValues);
      _array = (PointFloat4[])_data;
      
   }

   /**
    * growTo and resetSize both just forward to setNumValues.
    */
   final public void growTo(int numValues)
   {
      setNumValues(numValues);
   }


   
   final public void resetSize(int numValues){
      setNumValues(numValues);
   }
   /**
    * Builds the text by concatenating each element's string form, so 12 values print only the
    * first 10.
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
    * Converts ClassNotFoundException into NoClassDefFoundError for the static lookups above.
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
