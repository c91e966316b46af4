/*
 * Gives typed access to the Matrix4x4 elements of an Array at the base iterator's position, with
 * each index offset by the container's _minIndex, including the neighbors along X, Y and Z.
 */
package com.zalnono.openviz2.fw;

/**
 * Iterator over an array of Matrix4x4 values.
 */
 public class ArrayIteratorMatrix4x4 extends ArrayIterator {
     
     Matrix4x4[] values;
     
    /**
     * Constructor that initializes iterator to the start of the
     *  given array.
     */
     public ArrayIteratorMatrix4x4(Array theContainer) {
        super(theContainer);
        values = (Matrix4x4[])theContainer._data;
     }

     public Matrix4x4 getValue() {
         return values[position+container._minIndex];
     }

     public void setValue(Matrix4x4 val) {
         // Stores the reference val into the container's own array, which this iterator shares.
         values[position + container._minIndex] = val;
     }
    
     public Matrix4x4 getPrevX() {
         return values[position - 1 + container._minIndex];
     }
    
     public Matrix4x4 getNextX() {
         return values[position + 1 + container._minIndex];
     }

     public Matrix4x4 getPrevY() {
         return values[position - strides[1] + container._minIndex];
     }
    
     /**
      * Y neighbors need at least two dimensions, since strides has one entry per dimension.
      */
     public Matrix4x4 getNextY() {
         return values[position + strides[1] + container._minIndex];
     }

     public Matrix4x4 getPrevZ() {
         return values[position - strides[2] + container._minIndex];
     }
    
     public Matrix4x4 getNextZ() {
         return values[position + strides[2] + container._minIndex];
     }

}
