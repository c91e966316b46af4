/*
 * Reads and writes short elements of an Array at the base iterator's position, offset by the
 * container's _minIndex, and fetches neighbors one step away along X, Y or Z using the base's
 * strides.
 */
package com.zalnono.openviz2.fw;

/**
 * Iterator over an array of short values.
 */
 public class ArrayIteratorShort extends ArrayIterator {
     
     short[] values;
     
    /**
     * Constructor that initializes iterator to the start of the
     *  given array.
     */
     public ArrayIteratorShort(Array theContainer) {
        super(theContainer);
        // Holds the container's own short array, so setValue writes into the container.
        values = (short[])theContainer._data;
     }

     public short getValue() {
         return values[position+container._minIndex];
     }

     public void setValue(short val) {
         values[position + container._minIndex] = val;
     }
    
     /**
      * At position 0 this reads index _minIndex minus 1, which throws
      * ArrayIndexOutOfBoundsException when _minIndex is 0.
      */
     public short getPrevX() {
         return values[position - 1 + container._minIndex];
     }
    
     public short getNextX() {
         return values[position + 1 + container._minIndex];
     }

     public short getPrevY() {
         return values[position - strides[1] + container._minIndex];
     }
    
     public short getNextY() {
         return values[position + strides[1] + container._minIndex];
     }

     public short getPrevZ() {
         return values[position - strides[2] + container._minIndex];
     }
    
     public short getNextZ() {
         return values[position + strides[2] + container._minIndex];
     }

}
