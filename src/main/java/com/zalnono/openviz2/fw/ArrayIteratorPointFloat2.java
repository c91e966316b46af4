/*
 * Reads and writes PointFloat2 elements of an Array at the base iterator's position, adding the
 * container's _minIndex to every index, and fetches neighbors along X, Y and Z.
 */
package com.zalnono.openviz2.fw;

/**
 * Iterator over an array of PointFloat2 values.
 */
 public class ArrayIteratorPointFloat2 extends ArrayIterator {
     
     PointFloat2[] values;
     
    /**
     * Constructor that initializes iterator to the start of the
     *  given array.
     */
     public ArrayIteratorPointFloat2(Array theContainer) {
        super(theContainer);
        // Throws ClassCastException unless the container holds PointFloat2 data; the reference is
        // shared, not copied.
        values = (PointFloat2[])theContainer._data;
     }

     public PointFloat2 getValue() {
         return values[position+container._minIndex];
     }

     public void setValue(PointFloat2 val) {
         values[position + container._minIndex] = val;
     }
    
     public PointFloat2 getPrevX() {
         return values[position - 1 + container._minIndex];
     }
    
     public PointFloat2 getNextX() {
         return values[position + 1 + container._minIndex];
     }

     public PointFloat2 getPrevY() {
         return values[position - strides[1] + container._minIndex];
     }
    
     public PointFloat2 getNextY() {
         return values[position + strides[1] + container._minIndex];
     }

     public PointFloat2 getPrevZ() {
         // Needs three or more dimensions; for dimensions 4 by 3 by 2, position 12 reads element 0
         // after _minIndex.
         return values[position - strides[2] + container._minIndex];
     }
    
     public PointFloat2 getNextZ() {
         return values[position + strides[2] + container._minIndex];
     }

}
