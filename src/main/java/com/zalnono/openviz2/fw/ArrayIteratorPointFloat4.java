/*
 * Gives typed access to PointFloat4 elements of an Array at the base iterator's position, adding
 * the container's _minIndex to every index so a subarray reads its own slice, plus neighbors along
 * X, Y and Z.
 */
package com.zalnono.openviz2.fw;

/**
 * Iterator over an array of PointFloat4 values.
 */
 public class ArrayIteratorPointFloat4 extends ArrayIterator {
     
     PointFloat4[] values;
     
    /**
     * Constructor that initializes iterator to the start of the
     *  given array.
     */
     public ArrayIteratorPointFloat4(Array theContainer) {
        super(theContainer);
        // Throws ClassCastException unless the container holds PointFloat4 data.
        values = (PointFloat4[])theContainer._data;
     }

     public PointFloat4 getValue() {
         return values[position+container._minIndex];
     }

     /**
      * Stores the reference val into the array shared with the container.
      */
     public void setValue(PointFloat4 val) {
         values[position + container._minIndex] = val;
     }
    
     public PointFloat4 getPrevX() {
         return values[position - 1 + container._minIndex];
     }
    
     public PointFloat4 getNextX() {
         return values[position + 1 + container._minIndex];
     }

     public PointFloat4 getPrevY() {
         return values[position - strides[1] + container._minIndex];
     }
    
     public PointFloat4 getNextY() {
         return values[position + strides[1] + container._minIndex];
     }

     public PointFloat4 getPrevZ() {
         return values[position - strides[2] + container._minIndex];
     }
    
     /**
      * For dimensions 4 by 3 by 2, strides[2] is 12, so at position 3 this reads element 15 after
      * _minIndex.
      */
     public PointFloat4 getNextZ() {
         return values[position + strides[2] + container._minIndex];
     }

}
