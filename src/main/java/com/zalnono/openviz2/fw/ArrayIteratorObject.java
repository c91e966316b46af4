/*
 * Accesses elements of an Array as Object at the base iterator's position, shifting each index by
 * the container's _minIndex and offering neighbors along X, Y and Z.
 */
package com.zalnono.openviz2.fw;

/**
 * Iterator over an array of Object values.
 */
 public class ArrayIteratorObject extends ArrayIterator {
     
     Object[] values;
     
    /**
     * Constructor that initializes iterator to the start of the
     *  given array.
     */
     public ArrayIteratorObject(Array theContainer) {
        super(theContainer);
        // By array covariance the cast succeeds for any array of a reference type, such as
        // String[], but fails for primitive arrays.
        values = (Object[])theContainer._data;
     }

     public Object getValue() {
         return values[position+container._minIndex];
     }

     public void setValue(Object val) {
         // If the backing array has a narrower element type, storing an incompatible val throws
         // ArrayStoreException.
         values[position + container._minIndex] = val;
     }
    
     public Object getPrevX() {
         return values[position - 1 + container._minIndex];
     }
    
     public Object getNextX() {
         return values[position + 1 + container._minIndex];
     }

     public Object getPrevY() {
         return values[position - strides[1] + container._minIndex];
     }
    
     public Object getNextY() {
         return values[position + strides[1] + container._minIndex];
     }

     public Object getPrevZ() {
         return values[position - strides[2] + container._minIndex];
     }
    
     public Object getNextZ() {
         return values[position + strides[2] + container._minIndex];
     }

}
