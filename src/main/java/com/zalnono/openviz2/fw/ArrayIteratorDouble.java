/*
 * Gives double-typed access to an Array's elements at the base iterator's position, with each
 * index shifted by the container's _minIndex, plus reads of the neighbors along X, Y and Z.
 */
package com.zalnono.openviz2.fw;

/**
 * Iterator over an array of double values.
 */
 public class ArrayIteratorDouble extends ArrayIterator {
     
     double[] values;
     
    /**
     * Constructor that initializes iterator to the start of the
     *  given array.
     */
     public ArrayIteratorDouble(Array theContainer) {
        super(theContainer);
        // No copy is taken: this is the container's own array, so setValue changes the container.
        values = (double[])theContainer._data;
     }

     public double getValue() {
         return values[position+container._minIndex];

     }

     public void setValue(double val) {
         values[position + container._minIndex] = val;
     }
    
     public double getPrevX() {
         return values[position - 1 + container._minIndex];
     }
    
     public double getNextX() {
         return values[position + 1 + container._minIndex];
     }

     public double getPrevY() {
         return values[position - strides[1] + container._minIndex];
     }
    
     public double getNextY() {
         return values[position + strides[1] + container._minIndex];
     }

     /**
      * For dimensions 4 by 3 by 2, strides[2] is 12, so at position 13 this reads element 1 after
      * _minIndex.
      */
     public double getPrevZ() {
         return values[position - strides[2] + container._minIndex];
     }
    
     public double getNextZ() {
         return values[position + strides[2] + container._minIndex];
     }

}
