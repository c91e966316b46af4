/*
 * Gives typed access to the BigDecimal elements of an Array at the position held by the
 * ArrayIterator base. Every index adds the container's _minIndex, so position 0 of a subarray
 * lands on its first element within the shared data.
 */
package com.zalnono.openviz2.fw;

import java.math.BigDecimal;

/**
 * Iterator over an array of BigDecimal values.
 */
 public class ArrayIteratorBigDecimal extends ArrayIterator {
     
     BigDecimal[] values;
     
    /**
     * Constructor that initializes iterator to the start of the
     *  given array.
     */
     public ArrayIteratorBigDecimal(Array theContainer) {
        super(theContainer);
        // Keeps the container's own array rather than a copy, so setValue writes into the
        // container.
        values = (BigDecimal[])theContainer._data;
     }

     public BigDecimal getValue() {
         return values[position+container._minIndex];
     }

     public void setValue(BigDecimal val) {
         values[position + container._minIndex] = val;
     }
    
     public BigDecimal getPrevX() {
         return values[position - 1 + container._minIndex];
     }
    
     public BigDecimal getNextX() {
         return values[position + 1 + container._minIndex];
     }

     public BigDecimal getPrevY() {
         return values[position - strides[1] + container._minIndex];
     }
    
     public BigDecimal getNextY() {
         return values[position + strides[1] + container._minIndex];
     }

     /**
      * Requires three or more dimensions, as strides holds one entry per dimension.
      */
     public BigDecimal getPrevZ() {
         return values[position - strides[2] + container._minIndex];
     }
    
     public BigDecimal getNextZ() {
         return values[position + strides[2] + container._minIndex];
     }

}
