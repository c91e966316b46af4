package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;

/**
 * Interpolates positions between nodes of one row of a 2D curvilinear field. setRow must be called
 * first; interpolatePoint reads only the section it caches.
 */
public class CoordinateInterpolatorCurvilinear2D implements CoordinateInterpolatorStructured
{
   private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

   /**
    * Construct an object to interpolate row lines for the specified field.
    * @param field Field to interpolate over
    */
   public CoordinateInterpolatorCurvilinear2D(IField field)
   {
      int[] dims_ar = field.getMesh().getCoordinates().getDimensions().getDimensions();

      m_width = dims_ar[0];
      m_height = dims_ar[1];
      m_row = -1;
      if (field.getMesh().getCoordinates().getDimensions().getNumDimensions() != 2)
         throw new AlgorithmException("Field dimension must be 2");
      m_coordinates = field.getMesh().getCoordinates();
   }

   /**
    * Sets the row on which the interpolation is next done.
    */
   public void setRow(int row)
   {
      m_row = row;

      // The section covers rows m_row and m_row + 1, so indices 0 to width-1 are the first row and
      // width to 2*width-1 the next. Example: with width 4, index 5 is node 1 of row m_row + 1.
      // m_row + 1 must be below the height.
      int startAr[] = { 0, m_row };
      int endAr[] = { m_width - 1, m_row + 1 };
      m_row_coordinates = new ArrayPointFloat3(m_coordinates.getSection(new Dimensions(startAr), new Dimensions(endAr)));
   }

   /**
    * Interpolate a new point somewhere between two grid points.
    * @param x1 Index of grid point 1
    * @param x2 Index of grid point 2
    * @param delta Value between 0 and 1
    * @return New interpolated point value
    */
   public PointFloat3 interpolatePoint(int x1, int x2, double delta)
   {
      // Linear blend per component: delta 0 gives node x1 and delta 1 gives node x2. For example,
      // x values 2 and 6 at delta 0.25 give 3.
      double x = m_row_coordinates.getValue(x1).getValue(0) + delta * (m_row_coordinates.getValue(x2).getValue(0) - m_row_coordinates.getValue(x1).getValue(0));
      double y = m_row_coordinates.getValue(x1).getValue(1) + delta * (m_row_coordinates.getValue(x2).getValue(1) - m_row_coordinates.getValue(x1).getValue(1));
      double z = m_row_coordinates.getValue(x1).getValue(2) + delta * (m_row_coordinates.getValue(x2).getValue(2) - m_row_coordinates.getValue(x1).getValue(2));
      return new PointFloat3((float)x, (float)y, (float)z);
   }

   private int m_row;
   private int m_width;
   private int m_height;
   private IDataArray m_coordinates;
   private ArrayPointFloat3 m_row_coordinates;
}
