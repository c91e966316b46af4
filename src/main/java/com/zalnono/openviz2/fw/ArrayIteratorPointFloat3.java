/*
 * Reads and writes PointFloat3 elements of an Array at the position kept by the ArrayIterator
 * base, each index shifted by the container's _minIndex, with neighbors found 1, strides[1] or
 * strides[2] elements away.
 */
package com.zalnono.openviz2.fw;

/**
 * Iterator over an array of PointFloat3 values.
 */
 public class ArrayIteratorPointFloat3 extends ArrayIterator {
     
     PointFloat3[] values;
     
    /**
     * Constructor that initializes iterator to the start of the
     *  given array.
     */
     public ArrayIteratorPointFloat3(Array theContainer) {
        super(theContainer);
        // Captured once, so a later replacement of the container's _data is not seen by this
        // iterator.
        values = (PointFloat3[])theContainer._data;
     }

     public PointFloat3 getValue() {
         return values[position+container._minIndex];
     }

     public void setValue(PointFloat3 val) {
         values[position + container._minIndex] = val;
     }
    
     public PointFloat3 getPrevX() {
         return values[position - 1 + container._minIndex];
     }
    
     public PointFloat3 getNextX() {
         return values[position + 1 + container._minIndex];
     }

     /**
      * For dimensions 4 by 3, position 2 minus strides[1] is -2, which throws
      * ArrayIndexOutOfBoundsException when _minIndex is 0.
      */
     public PointFloat3 getPrevY() {
         return values[position - strides[1] + container._minIndex];
     }
    
     public PointFloat3 getNextY() {
         return values[position + strides[1] + container._minIndex];
     }

     public PointFloat3 getPrevZ() {
         return values[position - strides[2] + container._minIndex];
     }
    
     public PointFloat3 getNextZ() {
         return values[position + strides[2] + container._minIndex];
     }

}
