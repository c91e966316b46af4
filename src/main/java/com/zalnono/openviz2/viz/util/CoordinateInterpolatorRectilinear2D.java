package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;

/**
 * Rectilinear coordinates vary along one axis each, so only the first row (x) and first column (y)
 * are stored. Indices are relative to m_row, and z is taken from the first node.
 */
public class CoordinateInterpolatorRectilinear2D implements CoordinateInterpolatorStructured
{
   private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

   /**
    * Construct an object to interpolate row lines for the specified field.
    * @param field Field to interpolate over
    */
   public CoordinateInterpolatorRectilinear2D(IField field)
   {
      int[] dims_ar = field.getMesh().getCoordinates().getDimensions().getDimensions();

      m_width = dims_ar[0];
      m_height = dims_ar[1];
      // A zero width would divide by zero. An inverse of 0 maps every index to row offset 0.
      if (m_width != 0)
         m_inv_width = 1.0 / m_width;
      else
         m_inv_width = 0.0;

      m_row = 0;
      if (field.getMesh().getCoordinates().getDimensions().getNumDimensions() != 2)
         throw new AlgorithmException("Field dimension must be 2");
      IDataArray coordinates = field.getMesh().getCoordinates();
      int startAr[] = { 0, 0 };
      int endAr[] = { m_width - 1, 0 };
      m_x_coordinates = new ArrayPointFloat3(coordinates.getSection(new Dimensions(startAr), new Dimensions(endAr)));
      startAr = new int[] { 0, 0 };
      endAr = new int[] { 0, m_height - 1 };
      m_y_coordinates = new ArrayPointFloat3(coordinates.getSection(new Dimensions(startAr), new Dimensions(endAr)));
   }

   /**
    * Sets the row on which the interpolation is next done.
    */
   public void setRow(int row)
   {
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
      // Splits an index into row offset and column using the stored inverse. The added 0.1 keeps
      // an exact multiple of the width from truncating one row low. Example: width 4 and index 9
      // give row offset 2 and column 1.
      int ix1 = (int)((index1 + 0.1) * m_inv_width);
      int ix2 = (int)((index2 + 0.1) * m_inv_width);

      int subx1 = index1 - ix1 * m_width;
      int subx2 = index2 - ix2 * m_width;

      // Only the row is offset by m_row; the column indexes m_x_coordinates directly.
      int y1 = ix1 + m_row;
      int y2 = ix2 + m_row;

      double x = m_x_coordinates.getValue(subx1).getValue(0) + delta * (m_x_coordinates.getValue(subx2).getValue(0) - m_x_coordinates.getValue(subx1).getValue(0));
      // The two indices may lie in different rows, so y is blended between their row coordinates.
      double y = m_y_coordinates.getValue(y1).getValue(1) + delta * (m_y_coordinates.getValue(y2).getValue(1) - m_y_coordinates.getValue(y1).getValue(1));
      double z = m_x_coordinates.getValue(0).getValue(2);
      return new PointFloat3((float)x, (float)y, (float)z);
   }

   private int m_row;
   private int m_width; 
   private int m_height; 
   private double m_inv_width; 
   private ArrayPointFloat3 m_x_coordinates;
   private ArrayPointFloat3 m_y_coordinates;
}
