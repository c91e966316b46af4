package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.IField;

/**
 * Computes positions from the extents and node counts alone, with no coordinate arrays. Indices
 * are relative to the row set by setRow.
 */
public class CoordinateInterpolatorUniform2D implements CoordinateInterpolatorStructured
{
   private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

   /**
    * Construct an object to interpolate row lines for the specified field.
    * @param field Field to interpolate over
    */
   public CoordinateInterpolatorUniform2D(IField field)
   {
      ArrayPointFloat3 extents = new ArrayPointFloat3(field.getMesh().getCoordinates().getExtents());
      PointFloat3 start = extents.getValue(0);
      PointFloat3 end = extents.getValue(1);

      int[] dims_ar = field.getMesh().getCoordinates().getDimensions().getDimensions();

      m_width = dims_ar[0];
      m_height = dims_ar[1];

      m_row = 0;

      m_x_range[0] = start.getValue(0);
      m_x_range[1] = end.getValue(0);
      m_y_range[0] = start.getValue(1);
      m_y_range[1] = end.getValue(1);
      m_z_range[0] = start.getValue(2);
      m_z_range[1] = end.getValue(2);

      if (m_width != 0)
         m_inv_width = 1.0 / m_width;
      else
         m_inv_width = 0.0;

      // The step is the span divided by (nodes - 1). A single node gives step 0, so every x equals
      // the minimum. Example: extents 0 to 10 over 6 nodes give a step of 2.
      if (m_width > 1)
         m_x_step = (m_x_range[1] - m_x_range[0]) / (m_width - 1);
      else
         m_x_step = 0.0;

      if (m_height > 1)
         m_y_step = (m_y_range[1] - m_y_range[0]) / (m_height - 1);
      else
         m_y_step = 0.0;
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
      // Same split into row offset and column as the rectilinear version. The added 0.1 keeps
      // exact multiples of the width from truncating low.
      int ix1 = (int)((index1 + 0.1) * m_inv_width);
      int ix2 = (int)((index2 + 0.1) * m_inv_width);

      int subx1 = index1 - ix1 * m_width;
      int subx2 = index2 - ix2 * m_width;

      int y1 = ix1 + m_row;
      int y2 = ix2 + m_row;

      // With even spacing, blending indices and then scaling equals blending positions. Example:
      // columns 1 and 2 at delta 0.5 with step 2 and minimum 0 give 3.
      double x = m_x_range[0] + (subx1 + delta * (subx2 - subx1)) * m_x_step;
      double y = m_y_range[0] + (y1 + delta * (y2 - y1)) * m_y_step;
      // Every point takes the minimum z extent, so results lie in one plane of constant z.
      double z = m_z_range[0];

      return new PointFloat3((float)x, (float)y, (float)z);
   }

   private int m_row;
   private int m_width; 
   private int m_height; 
   private double m_inv_width; 
   private double m_x_range[] = new double[2]; 
   private double m_y_range[] = new double[2]; 
   private double m_z_range[] = new double[2]; 
   private double m_x_step; 
   private double m_y_step; 
   private double m_z_step; 
}
