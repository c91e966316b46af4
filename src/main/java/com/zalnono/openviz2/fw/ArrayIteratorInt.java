/*
 * Reads and writes int elements of an Array at the base iterator's position, offset by the
 * container's _minIndex. ArrayInt.begin returns one at position 0, and ArrayInt.end returns one
 * moved to numValues.
 */
package com.zalnono.openviz2.fw;

/**
 * Iterator over an array of int values.
 */
 public class ArrayIteratorInt extends ArrayIterator {
     
     int[] values;
     
    /**
     * Constructor that initializes iterator to the start of the
     *  given array.
     */
     public ArrayIteratorInt(Array theContainer) {
        super(theContainer);
        // Throws ClassCastException unless the container holds an int array.
        values = (int[])theContainer._data;
     }

     /**
      * At the end position from ArrayInt.end this reads one past the last element, so valid() must
      * be true before calling it.
      */
     public int getValue() {
         return values[position+container._minIndex];

     }

     public void setValue(int val) {
         values[position + container._minIndex] = val;
     }
    
     public int getPrevX() {
         return values[position - 1 + container._minIndex];
     }
    
     public int getNextX() {
         return values[position + 1 + container._minIndex];
     }

     public int getPrevY() {
         return values[position - strides[1] + container._minIndex];
     }
    
     public int getNextY() {
         return values[position + strides[1] + container._minIndex];
     }

     public int getPrevZ() {
         return values[position - strides[2] + container._minIndex];
     }
    
     public int getNextZ() {
         return values[position + strides[2] + container._minIndex];
     }

}
