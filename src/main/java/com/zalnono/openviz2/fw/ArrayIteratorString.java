/*
 * Accesses String elements of an Array at the position held by the ArrayIterator base, adding the
 * container's _minIndex to every index, and reads neighbors 1, strides[1] or strides[2] elements
 * away.
 */
package com.zalnono.openviz2.fw;

/**
 * Iterator over an array of String values.
 */
 public class ArrayIteratorString extends ArrayIterator {
     
     String[] values;
     
    /**
     * Constructor that initializes iterator to the start of the
     *  given array.
     */
     public ArrayIteratorString(Array theContainer) {
        super(theContainer);
        // Throws ClassCastException unless the container holds a String array; no copy is made.
        values = (String[])theContainer._data;
     }

     public String getValue() {
         return values[position+container._minIndex];
     }

     public void setValue(String val) {
         values[position + container._minIndex] = val;
     }
    
     public String getPrevX() {
         return values[position - 1 + container._minIndex];
     }
    
     public String getNextX() {
         return values[position + 1 + container._minIndex];
     }

     public String getPrevY() {
         return values[position - strides[1] + container._minIndex];
     }
    
     public String getNextY() {
         return values[position + strides[1] + container._minIndex];
     }

     public String getPrevZ() {
         return values[position - strides[2] + container._minIndex];
     }
    
     /**
      * For dimensions 4 by 3 by 2, position 11 reads element 23 after _minIndex; numValues is not
      * checked.
      */
     public String getNextZ() {
         return values[position + strides[2] + container._minIndex];
     }

}
