package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.ArrayPointFloat3;

/**
 * A RectilinearField is a <code>StructuredFieldBase</code> where the computational dimension of the <code>Mesh</code> can be 1,2, or 3 and sampling between is not uniform. I.e. it has independent arrays of coordinates in each of the axial directions.
 */
public class RectilinearField extends StructuredFieldBase {

   static private final String copyright = "Copyright 1997-2000 AVS";

   /**
    * Creates a RectilinearField from the specified coordinates.
    * The computational dimension will be 1.
    *
    * @param x     The x coordinates
    */
   public RectilinearField(ArrayPointFloat3 x) {
      // Each constructor builds its own RectilinearCoordinates, so the mesh dimension count
      // matches the number of arrays passed.
      super(MeshTypeEnum.RECTILINEAR, new RectilinearCoordinates(x));
   }

   /**
    * Creates a RectilinearField from the specified coordinates.
    * The computational dimension will be 2.
    *
    * @param x     The x coordinates
    * @param y     The y coordinates
    */
   public RectilinearField(ArrayPointFloat3 x, ArrayPointFloat3 y) {
      super(MeshTypeEnum.RECTILINEAR, new RectilinearCoordinates(x, y));
   }

   /**
    * Creates a RectilinearField from the specified coordinates.
    * The computational dimension will be 3.
    *
    * @param x     The x coordinates
    * @param y     The y coordinates
    * @param z     The z coordinates
    */
   public RectilinearField(ArrayPointFloat3 x, ArrayPointFloat3 y,
      ArrayPointFloat3 z) {
      super(MeshTypeEnum.RECTILINEAR,
            new RectilinearCoordinates(x, y, z));
   }

   /**
    * Gets the coordinates along a specified axis.
    *  X is 0
    *  Y is 1
    *  Z is 2
    *
    * @param axis The desired axis
    *
    * @return The coordinates along the given axis.
    */
   public ArrayPointFloat3 getCoordinatesAlongAxis(int axis) {
      // The cast holds as long as the mesh keeps the RectilinearCoordinates these constructors
      // gave it.
      return ((RectilinearCoordinates)getMesh().getCoordinates()).
         getCoordinatesAlongAxis(axis);
   }
}
