package com.zalnono.openviz2.fw;

/**
 * Iterator over an array of float values.
 */
 public class ArrayIteratorFloat extends ArrayIterator {
     
     float[] values;
     
    /**
     * Constructor that initializes iterator to the start of the
     *  given array.
     */
     public ArrayIteratorFloat(Array theContainer) {
        super(theContainer);
        // The container's own array, so setValue writes into the container and no copy is made.
        values = (float[])theContainer._data;
     }
        
     public float getValue() {
         return values[position+container._minIndex];
     }

     public void setValue(float val) {
         values[position + container._minIndex] = val;
     }
    
    /**
     * Returns the value of the neighbor in the X-
     * direction for a 2D or 3D image.
     */
     public float getPrevX() {
         return values[position - 1 + container._minIndex];
     }
    
    /**
     * Returns the value of the neighbor in the X+
     * direction for a 2D or 3D image.
     */
     public float getNextX() {
         // The flat next element: at the last column of a row this reads the first value of the
         // next row rather than failing.
         return values[position + 1 + container._minIndex];
     }

    /**
     * Returns the value of the neighbor in the Y-
     * direction for a 2D or 3D image.
     */
     public float getPrevY() {
         return values[position - strides[1] + container._minIndex];
     }
    
    /**
     * Returns the value of the neighbor in the Y+
     * direction for a 2D or 3D image.
     */
     public float getNextY() {
         // strides[1] exists only when the container has at least two dimensions. The Z accessors
         // need three.
         return values[position + strides[1] + container._minIndex];
     }

    /**
     * Returns the value of the neighbor in the Z-
     * direction for a 3D image.
     */
     public float getPrevZ() {
         return values[position - strides[2] + container._minIndex];
     }
    
    /**
     * Returns the value of the neighbor in the Z+
     * direction for a 3D image.
     */
     public float getNextZ() {
         return values[position + strides[2] + container._minIndex];
     }

}
