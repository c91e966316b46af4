/*
 * Typed String access over the generic Array base class. The constructors resolve String once into
 * the static stringClass, pass it to Array, and alias the base's _data as _array. Element access
 * is offset by _minIndex, and pushBack appends to one-dimensional arrays by growing capacity in
 * chunks. Views and copies are rebuilt through the Array copy constructor, which converts storage
 * holding another element type into String[].
 */
package com.zalnono.openviz2.fw;

import com.zalnono.openviz2.fw.base.ComponentException;
import com.zalnono.openviz2.fw.base.ExceptionTypeEnum;
import com.zalnono.openviz2.fw.base.InternalExceptions;

public class ArrayString extends com.zalnono.openviz2.fw.Array {

   public ArrayString(){
      // stringClass is filled on the first construction and reused afterwards.
      super(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, (Object)null, (Dimensions)null );
      _array = (String[])_data;
   }


   public ArrayString(Dimensions dimensions){
      super(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, (Object)null, dimensions );
      _array = (String[])_data;
   }


   public ArrayString(String[] stringArray, Dimensions dimensions){
      super(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringArray,  dimensions );
      _array = (String[])_data;
   }


   public ArrayString(String[] stringArray, Dimensions dimensions, boolean makeCopy){
      super(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringArray,  dimensions, makeCopy );
      _array = (String[])_data;
   }


   public ArrayString(String[] stringArray){
      super(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringArray,  (Dimensions)null);
      _array = (String[])_data;
   }


   public ArrayString(String[] stringArray, boolean makeCopy){
      super(stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringArray,  (Dimensions)null, makeCopy);
      _array = (String[])_data;
   }


   /**
    * If the source holds another element type, ArrayConvert produces a String[], and _type and
    * _data are reset to it. Otherwise _array just aliases the existing _data. A failure during
    * conversion is reported as ComponentException with ARRAY_COPY_CONVERSION_FAILED.
    */
   public ArrayString(Array array){
       super(array);
      if (_type != (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass))
      {
         try{
            _array = (String[])ArrayConvert.convert(_data,stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
         }
         catch ( java.lang.Throwable t){
            throw new com.zalnono.openviz2.fw.base.ComponentException(null,com.zalnono.openviz2.fw.base.ExceptionTypeEnum.INTERNAL,InternalExceptions.ARRAY_COPY_CONVERSION_FAILED,"Failed to convert array when copying");
         }
         _type = stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass;
         _data = _array;
      }
      else
         _array = (String[])_data;
   }


   public final ArrayString cloneString()
   {
      return new ArrayString ( (Array)super.clone() );
   }


   /**
    * Index 0 is the element at _minIndex, not necessarily slot 0 of the underlying array.
    */
   public final String getValue(int index){
      return _array[ _minIndex + index ];
   }


   /**
    * null is stored as given, and toString later prints it as null.
    */
   public final void setValue(int index, String value){
      _array[_minIndex + index] = value;
   }


   public final ArrayIteratorString begin()
   {
      return new ArrayIteratorString(this);
   }


   /**
    * The iterator returned here is positioned past the last element by toEnd.
    */
   public final ArrayIteratorString end()
   {     
      ArrayIteratorString iter = new ArrayIteratorString (this);
      iter.toEnd();
      return iter;
   }


   public final String[] getNativeArrayString()
   {
      return (String[])super.getNativeArray();
   }


   protected String[] _array;
   static Class stringClass;


   public final ArrayString getSubarrayString(int startIndex, int endIndex){
      return new ArrayString(super.getSubarray(startIndex,endIndex));
   }


   public final ArrayString getSectionString(Dimensions startIndexArray, Dimensions endIndexArray){
      
      return new ArrayString(super.getSection(startIndexArray,endIndexArray));
   }


   public final ArrayString getValuesAtIndicesString(ArrayInt indicesArray){
      return new ArrayString(super.getValuesAtIndices(indicesArray));
   }


   public final ArrayString getNonNullValuesString(NullMask nullMask){
      return new ArrayString(super.getNonNullValues(nullMask));
   }


   public final ArrayString pseudocloneString(){
      return new ArrayString(super.pseudoclone());
   }


   /**
    * Appends xval and returns its index. A multi-dimensional array or a subarray is rejected with
    * ComponentException.
    */
   public final int pushBack(String xval)
   {
      if ( _dimensions.getNumDimensions() != 1 )
         throw new ComponentException (null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_MULTIDIM_ARRAY, "pushBack may be used on 1-dimensional array only");

      if ( super.isSubarray() )
         throw new ComponentException (null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FOR_SUBARRAY, "pushBack may be not used on a subarray");

      // Full storage grows by _growSize, and _growSize is then scaled by _chunkSizeGrowthFactor:
      // _length 6, _growSize 6 and a factor of 2 give 12 slots, then 24 on the next overflow.
      if (_maxIndex >= _length - 1)
      {
         try
         {
            int oldMaxIndex = _maxIndex;
            this.setNumValues(_length + _growSize);

            int newSize = (int)(_growSize * _chunkSizeGrowthFactor);
            _growSize = newSize;

            // setNumValues is given the new capacity rather than the stored count, so the saved
            // _maxIndex is restored before appending.
            _maxIndex = oldMaxIndex;
         }
         catch (java.lang.Throwable t)
         {
            throw new ComponentException (null, ExceptionTypeEnum.INTERNAL, InternalExceptions.PUSH_BACK_FAILED, "pushBack failed to extend array");
         }
      }

      _maxIndex++;
      _array[_maxIndex] = xval;
      
      // Reported size follows the filled slots, not the capacity.
      _dimensions.setDimension(0, _maxIndex+1 );
      return _maxIndex;
   }


   /**
    * Keeps _array in step with _data after the base class resizes.
    */
   public void setNumValues(int numValues) {
      
      super.setNumValues(numValues);
      _array = (String[])_data;
      
   }

   final public void growTo(int numValues)
   {
      setNumValues(numValues);
   }


   final public void resetSize(int numValues){
      setNumValues(numValues);
   }
   /**
    * Values are joined without quotes or escaping, so "a,b" and "c" print as {a,b,c}. Only the
    * first 10 values are shown.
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
    * Wraps Class.forName and rethrows ClassNotFoundException as NoClassDefFoundError.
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
