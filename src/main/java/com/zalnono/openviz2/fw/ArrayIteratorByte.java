/*
 * Reads and writes the byte elements of an Array at the iterator's current position, offset by the
 * container's _minIndex, and fetches the neighbor one step back or forward along X, Y or Z.
 */
package com.zalnono.openviz2.fw;

/**
 * Iterator over an array of byte values.
 */
 public class ArrayIteratorByte extends ArrayIterator {
     
     byte[] values;
     
    /**
     * Constructor that initializes iterator to the start of the
     *  given array.
     */
     public ArrayIteratorByte(Array theContainer) {
        super(theContainer);
        // Throws ClassCastException unless the container's data is a byte array.
        values = (byte[])theContainer._data;
     }

     public byte getValue() {
         return values[position+container._minIndex];

     }

     public void setValue(byte val) {
         values[position + container._minIndex] = val;
     }
    
     public byte getPrevX() {
         return values[position - 1 + container._minIndex];
     }
    
     public byte getNextX() {
         return values[position + 1 + container._minIndex];
     }

     public byte getPrevY() {
         return values[position - strides[1] + container._minIndex];
     }
    
     /**
      * For dimensions 4 by 3, strides[1] is 4, so at position 5 this reads element 9 after
      * _minIndex; numValues is not checked.
      */
     public byte getNextY() {
         return values[position + strides[1] + container._minIndex];
     }

     public byte getPrevZ() {
         return values[position - strides[2] + container._minIndex];
     }
    
     public byte getNextZ() {
         return values[position + strides[2] + container._minIndex];
     }

}
