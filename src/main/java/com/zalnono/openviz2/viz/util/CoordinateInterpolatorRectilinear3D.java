/*
 * Computes points between two nodes of a three-dimensional rectilinear grid by interpolating each
 * axis on its own. On such a grid x depends only on the column, y only on the row and z only on
 * the layer, so the constructor caches one line of coordinates per axis. interpolatePoint splits
 * each flat node index into column, row and layer, adds the layer offset set by setRow, and blends
 * the two nodes' axis values by delta.
 */
package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;

public class CoordinateInterpolatorRectilinear3D implements CoordinateInterpolatorStructured
{
   private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

   /**
    * Construct an object to interpolate row lines for the specified field.
    * @param field Field to interpolate over
    */
   public CoordinateInterpolatorRectilinear3D(IField field)
   {
      int[] dims_ar = field.getMesh().getCoordinates().getDimensions().getDimensions();

      m_width = dims_ar[0];
      m_height = dims_ar[1];
      m_depth = dims_ar[2];

      m_plane_size = m_width * m_height;

      // A zero width gives an inverse of 0 rather than infinity, so the index splits in
      // interpolatePoint yield 0.
      if (m_width != 0)
         m_inv_width = 1.0 / m_width;
      else
         m_inv_width = 0.0;

      if (m_plane_size != 0)
         m_inv_plane_size = 1.0 / m_plane_size;
      else
         m_inv_plane_size = 0.0;

      m_row = 0;
      // Inputs that are not three-dimensional are rejected with a code-0 AlgorithmException.
      if (field.getMesh().getCoordinates().getDimensions().getNumDimensions() != 3)
         throw new AlgorithmException("Field dimension must be 3");
      IDataArray coordinates = field.getMesh().getCoordinates();
      int startAr[] = { 0, 0, 0 };
      int endAr[] = { m_width - 1, 0, 0 };
      // Line of nodes (0..width-1, 0, 0): entry i gives the x of column i. The y and z lines below
      // are cut the same way.
      m_x_coordinates = new ArrayPointFloat3(coordinates.getSection(new Dimensions(startAr), new Dimensions(endAr)));
      startAr = new int[] { 0, 0, 0 };
      endAr = new int[] { 0, m_height - 1, 0 };
      m_y_coordinates = new ArrayPointFloat3(coordinates.getSection(new Dimensions(startAr), new Dimensions(endAr)));
      startAr = new int[] { 0, 0, 0 };
      endAr = new int[] { 0, 0, m_depth - 1 };
      m_z_coordinates = new ArrayPointFloat3(coordinates.getSection(new Dimensions(startAr), new Dimensions(endAr)));
   }

   /**
    * Sets the row on which the interpolation is next done.
    */
   public void setRow(int row)
   {
      // Added to the layer part of every index, so indices are taken relative to this layer; it is
      // 0 until set.
      m_row = row;
   }

   /**
    * Interpolate a new point somewhere between two grid points.
    * @param index1 Index of grid point 1
    * @param index2 Index of grid point 2
    * @param delta Value between 0 and 1
    * @return New interpolated point value
    */
   public PointFloat3 interpolatePoint(int index1, int index2, double delta)
   {
      // Splits a flat index into layer, row and column, and the 0.1 stops exact multiples from
      // truncating one too low after the floating-point multiply. With width 4 and height 3 the
      // plane size is 12, so index 17 gives layer 1, remainder 5, row 1 and column 1.
      int iz1 = (int)((index1 + 0.1) * m_inv_plane_size);
      int iz2 = (int)((index2 + 0.1) * m_inv_plane_size);

      int subz1 = index1 - iz1 * m_plane_size;
      int subz2 = index2 - iz2 * m_plane_size;

      int iy1 = (int)((subz1 + 0.1) * m_inv_width);
      int iy2 = (int)((subz2 + 0.1) * m_inv_width);

      int subx1 = subz1 - iy1 * m_width;
      int subx2 = subz2 - iy2 * m_width;

      // With setRow(5), layer 1 reads z at layer 6, so layer plus row must stay below the depth.
      int z1 = iz1 + m_row;
      int z2 = iz2 + m_row;

      // Each axis blends linearly: x values 2 and 5 with delta 0.5 give 3.5.
      double x = m_x_coordinates.getValue(subx1).getValue(0) + delta * (m_x_coordinates.getValue(subx2).getValue(0) - m_x_coordinates.getValue(subx1).getValue(0));
      double y = m_y_coordinates.getValue(iy1).getValue(1) + delta * (m_y_coordinates.getValue(iy2).getValue(1) - m_y_coordinates.getValue(iy1).getValue(1));
      double z = m_z_coordinates.getValue(z1).getValue(2) + delta * (m_z_coordinates.getValue(z2).getValue(2) - m_z_coordinates.getValue(z1).getValue(2));

      return new PointFloat3((float)x, (float)y, (float)z);
   }

   private int m_row;
   private int m_width; 
   private int m_plane_size; 
   private int m_height; 
   private int m_depth; 
   private double m_inv_width; 
   private double m_inv_plane_size; 
   private ArrayPointFloat3 m_x_coordinates;
   private ArrayPointFloat3 m_y_coordinates;
   private ArrayPointFloat3 m_z_coordinates;
}
