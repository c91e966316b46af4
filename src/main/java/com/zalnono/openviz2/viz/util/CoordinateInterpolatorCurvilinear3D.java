package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.field.IDataArray;
import com.zalnono.openviz2.fw.field.IField;

/**
 * Interpolates positions within two consecutive planes along the third axis of a 3D curvilinear
 * field. setRow must be called before interpolatePoint.
 */
public class CoordinateInterpolatorCurvilinear3D implements CoordinateInterpolatorStructured
{
   private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

   /**
    * Construct an object to interpolate row lines for the specified field.
    * @param field Field to interpolate over
    */
   public CoordinateInterpolatorCurvilinear3D(IField field)
   {
      int[] dims_ar = field.getMesh().getCoordinates().getDimensions().getDimensions();

      m_width = dims_ar[0];
      m_height = dims_ar[1];
      m_depth = dims_ar[2];
      m_plane_size = m_width * m_height;

      m_row = -1;
      if (field.getMesh().getCoordinates().getDimensions().getNumDimensions() != 3)
         throw new AlgorithmException("Field dimension must be 3");
      m_coordinates = field.getMesh().getCoordinates();
   }

   /**
    * Sets the row on which the interpolation is next done.
    */
   public void setRow(int row)
   {
      m_row = row;

      // The section spans the full first two axes for planes m_row and m_row + 1. An index is x +
      // y*width + plane*width*height with plane 0 or 1. Example: width 4 and height 3 make index
      // 14 node (2,0) of the second plane.
      int startAr[] = { 0, 0, m_row };
      int endAr[] = { m_width - 1, m_height - 1, m_row + 1 };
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
      // Linear blend per component between the two section nodes; delta 0 gives x1 and delta 1
      // gives x2.
      double x = m_row_coordinates.getValue(x1).getValue(0) + delta * (m_row_coordinates.getValue(x2).getValue(0) - m_row_coordinates.getValue(x1).getValue(0));
      double y = m_row_coordinates.getValue(x1).getValue(1) + delta * (m_row_coordinates.getValue(x2).getValue(1) - m_row_coordinates.getValue(x1).getValue(1));
      double z = m_row_coordinates.getValue(x1).getValue(2) + delta * (m_row_coordinates.getValue(x2).getValue(2) - m_row_coordinates.getValue(x1).getValue(2));
      return new PointFloat3((float)x, (float)y, (float)z);
   }

   private int m_row;
   private int m_width; 
   private int m_height; 
   private int m_depth; 
   private int m_plane_size; 
   private IDataArray m_coordinates;
   private ArrayPointFloat3 m_row_coordinates;
}
