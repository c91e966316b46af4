/*
 * Reads and writes Date elements of an Array at the position kept by the ArrayIterator base,
 * adding the container's _minIndex to reach a subarray's slice of the shared data. Neighbors lie
 * 1, strides[1] or strides[2] elements away.
 */
package com.zalnono.openviz2.fw;

import java.util.Date;

/**
 * Iterator over an array of Date values.
 */
 public class ArrayIteratorDate extends ArrayIterator {
     
     Date[] values;
     
    /**
     * Constructor that initializes iterator to the start of the
     *  given array.
     */
     public ArrayIteratorDate(Array theContainer) {
        super(theContainer);
        values = (Date[])theContainer._data;
     }

     /**
      * Returns the stored Date itself, and Date is mutable, so changing it changes the array
      * element.
      */
     public Date getValue() {
         return values[position+container._minIndex];
     }

     public void setValue(Date val) {
         values[position + container._minIndex] = val;
     }
    
     public Date getPrevX() {
         return values[position - 1 + container._minIndex];
     }
    
     public Date getNextX() {
         return values[position + 1 + container._minIndex];
     }

     public Date getPrevY() {
         return values[position - strides[1] + container._minIndex];
     }
    
     public Date getNextY() {
         return values[position + strides[1] + container._minIndex];
     }

     public Date getPrevZ() {
         return values[position - strides[2] + container._minIndex];
     }
    
     public Date getNextZ() {
         return values[position + strides[2] + container._minIndex];
     }

}
