package com.zalnono.openviz2.fw;

/**
 * This class is a base class for the other ArrayIterator classes.
 * An iterator holds a position in an array together with the
 * strides of its dimensions, so that neighbors along X, Y and Z
 * can be reached.
 */
 public class ArrayIterator {
     
     private static final String copyright =
     "Copyright 1997-2000 Example Vendor";

     Array container;
     int position;
     /**
      * Captured when the iterator is built. Later resizing of the container does not change it.
      */
     int numValues;
     int[] strides;
     
    /**
     * Constructor that initializes iterator to the start of the
     *  given array.
     */
     public ArrayIterator(Array theContainer) {
         container = theContainer;
         position = 0;
         numValues = container.getNumValues();
         Dimensions dims = container.getDimensions();
         // Strides hold the flat offset of one step per dimension, with X the fastest. For
         // dimensions 4 x 3 x 2 the strides are {1, 4, 12}.
         strides = new int[dims.getNumDimensions()];
         // At least one dimension is required, or this store throws
         // ArrayIndexOutOfBoundsException.
         strides[0] = 1;
         for (int i=1; i<strides.length; i++) {
             strides[i] = strides[i - 1] * dims.getDimension(i - 1);
         }
     }
     
    /**
     * Constructor that initializes iterator to a given index in the array.
     *
     * @param   theContainer    The array that this iterator points into.
     * @param   start           The initial value of iterator position.
     * @exception ArrayIndexOutOfBoundsException if start > numValues + 1
     */
     public ArrayIterator(Array theContainer, int start) {
         this(theContainer);
         if (start > numValues + 1) {
             // Bounds checking
             throw new ArrayIndexOutOfBoundsException("index "+start+" not in range [0.."+(numValues+1)+"]");
         } 
         position = start;
     }

    /**
     * Constructor that returns an iterator containing a copy of an 
     *  existing iterator
     */
     public ArrayIterator(ArrayIterator iter) {
         container = iter.container;
         position = iter.position;
         numValues = iter.numValues;
         // The strides array is shared, not copied. Nothing shown here modifies it after
         // construction.
         strides = iter.strides;
     }

     public boolean valid() {
         // True only for positions from 0 to numValues - 1. end() and positions stepped past
         // either edge are invalid.
         return (position >= 0 && position < numValues);
     }

     public Array getContainer() {
         return container;
     }

     void toEnd(){
         position = numValues;
     }
     
     void rewind(){
         position = 0;
     }
     
    /**
     * Advances iterator one step along the X direction.
     */
     public ArrayIterator advance(){
         // No bounds check. Call valid() after stepping.
         position += 1;
         return this;
     }
     
     public ArrayIterator stepX(){
         return advance();
     }
     
     public ArrayIterator stepY(){
         // Needs at least two dimensions, because strides has one entry per dimension. stepZ needs
         // three.
         position += strides[1];
         return this;
     }
     
     public ArrayIterator stepZ(){
         position += strides[2];
         return this;
     }

    /**
     * Creates a new iterator of the appropriate data type that
     * refers to the first value in the given array.
     *
     * @param   theContainer  The container whose values will be accessed
     * @return   A new iterator
     */
     static ArrayIterator create(Array theContainer) {
         // Dispatches on the container's element type. Types without a branch here, such as
         // Object, Matrix4x4 or PointFloat4, end in the Error below.
         if (theContainer.getDataType() == float.class) {
             return new ArrayIteratorFloat(theContainer);
         } else if (theContainer.getDataType() == int.class) {
             return new ArrayIteratorInt(theContainer);
         } else if (theContainer.getDataType() == byte.class) {
             return new ArrayIteratorByte(theContainer);
         } else if (theContainer.getDataType() == short.class) {
             return new ArrayIteratorShort(theContainer);
         } else if (theContainer.getDataType() == double.class) {
             return new ArrayIteratorDouble(theContainer);
         } else if (theContainer.getDataType() == long.class) {
             return new ArrayIteratorLong(theContainer);
         } else if (theContainer.getDataType() == classForName("java.awt.Color")) {
             return new ArrayIteratorColor(theContainer);
         } else if (theContainer.getDataType() == classForName("java.lang.String")) {
             return new ArrayIteratorString(theContainer);
         } else if (theContainer.getDataType() == classForName("com.zalnono.openviz2.fw.PointFloat2")) {
             return new ArrayIteratorPointFloat2(theContainer);
         } else if (theContainer.getDataType() == classForName("com.zalnono.openviz2.fw.PointFloat3")) {
             return new ArrayIteratorPointFloat3(theContainer);
         } else if (theContainer.getDataType() == classForName("java.util.Date")) {
             return new ArrayIteratorDate(theContainer);
         } else if (theContainer.getDataType() == classForName("java.math.BigDecimal")) {
             return new ArrayIteratorBigDecimal(theContainer);
         } else {
             throw new Error("We shouldn't be able to get here");
         }
     }
    
    /**
     * classForName is used by create() to get Class objects for the
     * non-primitive data types.
     *
     * @param   className	Name of class to load
     */
     static Class classForName(String className) {
         // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so
         // create() needs no throws clause.
         try {
             return Class.forName(className);
         } catch (ClassNotFoundException e) {
             throw new NoClassDefFoundError(e.getMessage());
         }
     }
}
