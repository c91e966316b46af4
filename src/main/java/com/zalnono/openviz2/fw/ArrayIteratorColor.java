/*
 * Accesses Color elements of an Array through the base iterator's position and strides, shifting
 * each index by the container's _minIndex so a subarray reads its own slice.
 */
package com.zalnono.openviz2.fw;

import java.awt.Color;

/**
 * Iterator over an array of Color values.
 */
 public class ArrayIteratorColor extends ArrayIterator {
     
     Color[] values;
     
    /**
     * Constructor that initializes iterator to the start of the
     *  given array.
     */
     public ArrayIteratorColor(Array theContainer) {
        super(theContainer);
        // The array reference is taken once, so if the container's _data is later replaced this
        // iterator keeps the old one.
        values = (Color[])theContainer._data;
     }

     public Color getValue() {
         return values[position+container._minIndex];
     }

     public void setValue(Color val) {
         values[position + container._minIndex] = val;
     }
    
     public Color getPrevX() {
         return values[position - 1 + container._minIndex];
     }
    
     public Color getNextX() {
         return values[position + 1 + container._minIndex];
     }

     /**
      * In the first row, position minus strides[1] is negative, so with _minIndex 0 this throws
      * ArrayIndexOutOfBoundsException.
      */
     public Color getPrevY() {
         return values[position - strides[1] + container._minIndex];
     }
    
     public Color getNextY() {
         return values[position + strides[1] + container._minIndex];
     }

     public Color getPrevZ() {
         return values[position - strides[2] + container._minIndex];
     }
    
     public Color getNextZ() {
         return values[position + strides[2] + container._minIndex];
     }

}
