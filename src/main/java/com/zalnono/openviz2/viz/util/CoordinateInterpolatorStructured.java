package com.zalnono.openviz2.viz.util;

import com.zalnono.openviz2.fw.PointFloat3;

/**
 * Interpolates positions between two nodes of a structured (uniform, rectilinear or curvilinear)
 * 2D or 3D grid that is processed one row at a time. A row is one x line of a 2D grid or one x-y
 * plane of a 3D grid; node indices passed to interpolatePoint are relative to the row set last
 * (x fastest, then y, then, for 3D, the plane), so indices of the next row start one row (or one
 * plane) later.
 */
public interface CoordinateInterpolatorStructured
{
   /**
    * Sets the row (2D) or plane (3D) on which the interpolation is next done.
    * @param row Index of the row or plane along the last axis
    */
   public void setRow(int row);

   /**
    * Interpolate a new point somewhere between two grid points.
    * @param index1 Row-relative index of grid point 1
    * @param index2 Row-relative index of grid point 2
    * @param delta Value between 0 and 1; 0 gives point 1 and 1 gives point 2
    * @return New interpolated point value
    */
   public PointFloat3 interpolatePoint(int index1, int index2, double delta);
}
