/*
 * Reads and writes long elements of an Array at the position held by the ArrayIterator base,
 * adding the container's _minIndex to every index, and reaches neighbors along X, Y and Z.
 */
package com.zalnono.openviz2.fw;

/**
 * Iterator over an array of long values.
 */
 public class ArrayIteratorLong extends ArrayIterator {
     
     long[] values;
     
    /**
     * Constructor that initializes iterator to the start of the
     *  given array.
     */
     public ArrayIteratorLong(Array theContainer) {
        super(theContainer);
        // Shares the container's long array, so writes through setValue are seen by the container.
        values = (long[])theContainer._data;
     }

     public long getValue() {
         return values[position+container._minIndex];
     }

     public void setValue(long val) {
         values[position + container._minIndex] = val;
     }
    
     public long getPrevX() {
         return values[position - 1 + container._minIndex];
     }
    
     /**
      * At the last position, numValues minus 1, this reads index numValues after _minIndex, past
      * the container's elements.
      */
     public long getNextX() {
         return values[position + 1 + container._minIndex];
     }

     public long getPrevY() {
         return values[position - strides[1] + container._minIndex];
     }
    
     public long getNextY() {
         return values[position + strides[1] + container._minIndex];
     }

     public long getPrevZ() {
         return values[position - strides[2] + container._minIndex];
     }
    
     public long getNextZ() {
         return values[position + strides[2] + container._minIndex];
     }

}
