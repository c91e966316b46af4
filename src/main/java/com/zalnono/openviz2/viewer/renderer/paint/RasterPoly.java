/*
 * Traces a 1-bit bitmap into outline polygons and fills them with Graphics.fillPolygon. The
 * constructor walks the columns left to right and collects vertical runs of set pixels. startScan
 * closes outlines that the previous column did not extend, and addRun either starts an outline or
 * merges the run into the ones it overlaps. Each draw method closes the remaining outlines, then
 * fills the closed ones shifted, rotated or matrix-transformed.
 */
package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.viewer.renderer.Bitmap;

import java.awt.Graphics;
import java.util.Vector;

public class RasterPoly
{
  /** Copyright notice */
  private static final String copyright = "Copyright 1997-2000 Example Vendor";
  /**
   * Outlines still being extended, kept in ascending _yMin order so that addRun can stop its
   * search early.
   */
  private Vector              openPolys = new Vector();
  private Vector              closedPolys = new Vector();
  private int                 scanX;

  public RasterPoly(Bitmap font)
  {
    // A null bitmap leaves both lists empty, so draw paints nothing.
    if (font == null)
      return;

    int width = font.getWidth();
    int height = font.getHeight();
    // Bytes per row, rounded up: a width of 10 gives 2.
    int rowsize = ((width % 8) == 0) ? width / 8 : width / 8 + 1;
    byte[] raster = font.getBits();
    for (int px = 0; px < width; px++)
    {
      // Starts at the last stored row, so py 0 is the bitmap's bottom row; px 10 with height 4 and
      // rowsize 2 gives byte 7.
      int index = ((px >> 3) + ((height - 1) * rowsize));
      this.startScan(px);
      // Bits are read most significant first: px 10 gives 1 << 5.
      int mask = (1 << (7 - (px % 8)));
      boolean lastOn = false;
      int runFirst = -1;
      for (int py = 0; py < height; py++)
      {
        if ((raster[index] & mask) != 0)
        {
          if (!lastOn)
            runFirst = py;
          lastOn = true;
        }
        else
        {
          // The run that just ended covers rows runFirst to py - 1 inclusive.
          if (lastOn)
            addRun(runFirst, py - 1);
          lastOn = false;
        }
        index = index - rowsize;
      }
      if (lastOn)
        addRun(runFirst, height - 1);
    }
  }

  public void startScan(int x)
  {
    // Remove any open polys not touched in the last scan.
    for (int i = 0; i < this.openPolys.size(); i++)
    {
      Poly poly = (Poly)this.openPolys.elementAt(i);
      // An outline that was not extended in the previous column can grow no further; i-- revisits
      // the element shifted into the removed slot.
      if (poly._x != x - 1)
      {
        this.openPolys.removeElementAt(i);
        i--;
        this.closePoly(poly);
      }
    }

    this.scanX = x;
  }

  public void addRun(int yMin, int yMax)
  {
    Vector touchingList = new Vector();

    // Find all the touching polygons in the scan.
    for (int i = 0; i < this.openPolys.size(); i++)
    {
      Poly poly = (Poly)this.openPolys.elementAt(i);

      // Because the list is sorted, no later outline can overlap once one has a _yMin past yMax.
      if (poly._yMin > yMax)
        break;

      if (yMin <= poly._yMax && yMax >= poly._yMin)
        touchingList.addElement(poly);
    }

    if (touchingList.size() == 0)
    {
      Poly poly = new Poly(this.scanX, yMin, yMax);
      this.insertPolySorted(this.openPolys, poly);
    }
    else
      mergeRuns(yMin, yMax, touchingList);
  }

  public void draw(Graphics g, int xOffset, int yOffset)
  {
    // Scanning two columns past the last closes every open outline, since none has _x equal to
    // scanX + 1.
    this.startScan(this.scanX + 2);

    for (int p = 0; p < closedPolys.size(); p++)
    {
      Poly poly = (Poly)closedPolys.elementAt(p);

      int vc = poly._points.size();
      int[] xArray = new int[vc];
      int[] yArray = new int[vc];
      for (int v = 0; v < vc; v++)
      {
        Pnt pnt = (Pnt)poly._points.elementAt(v);
        xArray[v] = pnt._x + xOffset;
        yArray[v] = pnt._y + yOffset;
      }
      // Vertices lie on pixel corners, so each fill covers the traced pixels, shifted by the
      // offsets.
      g.fillPolygon(xArray, yArray, vc);
    }
  }

  public void draw(Graphics g, int xOffset, int yOffset, int xRotate, int yRotate, double rot)
  {
    double rCos = Math.cos(rot);
    double rSin = Math.sin(rot);

    this.startScan(this.scanX + 2);

    for (int p = 0; p < closedPolys.size(); p++)
    {
      Poly poly = (Poly)this.closedPolys.elementAt(p);

      int vc = poly._points.size();
      int[] xArray = new int[vc];
      int[] yArray = new int[vc];
      for (int v = 0; v < vc; v++)
      {
        Pnt pnt = (Pnt)poly._points.elementAt(v);
        double x = pnt._x - xRotate;
        double y = pnt._y - yRotate;
        // Rotates by rot radians about (xRotate, yRotate) and places that pivot at (xOffset,
        // yOffset).
        double rx = xOffset + x * rCos + y * rSin;
        double ry = yOffset - x * rSin + y * rCos;
        xArray[v] = (int)Math.round(rx);
        yArray[v] = (int)Math.round(ry);
      }
      g.fillPolygon(xArray, yArray, vc);
    }
  }

  public void draw(Graphics g, float[] matrix)
  {
    this.startScan(this.scanX + 2);

    // Transform each vertex by the 3x3 matrix.
    for (int p = 0; p < closedPolys.size(); p++)
    {
      Poly poly = (Poly)closedPolys.elementAt(p);

      int vc = poly._points.size();
      int[] xArray = new int[vc];
      int[] yArray = new int[vc];
      for (int v = 0; v < vc; v++)
      {
        Pnt pnt = (Pnt)poly._points.elementAt(v);
        double px, py;
        px = pnt._x;
        py = pnt._y;
        double rx, ry, rz;
        // The vertex is taken as (px, py, 1): elements 6 and 7 translate, and dividing by rz,
        // built from elements 2, 5 and 8, gives a projective transform.
        rx = px * matrix[0] + py * matrix[3] + matrix[6];
        ry = px * matrix[1] + py * matrix[4] + matrix[7];
        rz = px * matrix[2] + py * matrix[5] + matrix[8];
        xArray[v] = (int)Math.round(rx / rz);
        yArray[v] = (int)Math.round(ry / rz);
      }
      g.fillPolygon(xArray, yArray, vc);
    }
  }

  /** Private methods. ***/
  private void closePoly(Poly poly)
  {
    // Add points to the bring the shape back to the origin.
    poly._points.addElement(new Pnt(poly._x + 1, poly._yMax + 1));
    // The right edge sits at x + 1 so the last column is fully covered; yMax + 1 keeps rows
    // half-open as in the Poly constructor.
    poly._points.addElement(new Pnt(poly._x + 1, poly._yMin));
    this.closedPolys.addElement(poly);
  }

  private void mergeRuns(int yMin, int yMax, Vector polyList)
  {
    Poly lpoly = (Poly)polyList.elementAt(0);

    int c = polyList.size();
    for (int i = 0; i < c; i++)
    {
      Poly rpoly = (Poly)polyList.elementAt(i);
      if (i != 0)
      {
        // Add the points to the left polygon.
        lpoly._points.addElement(new Pnt(scanX, lpoly._yMax + 1));
        // Together with the vertex above, this bridges lpoly's bottom to rpoly's top; rpoly's
        // outline is then spliced in and rpoly leaves the open list.
        lpoly._points.addElement(new Pnt(scanX, rpoly._yMin));
        for (int p = 0; p < rpoly._points.size(); p++)
          lpoly._points.addElement(rpoly._points.elementAt(p));
        lpoly._yMax = rpoly._yMax;
        openPolys.removeElement(rpoly);
      }
      else
      {
        if (yMin != rpoly._yMin)
        {
          // When the run's top differs, two prepended vertices step the edge from the old top to
          // yMin at this column.
          lpoly._points.insertElementAt(new Pnt(scanX, lpoly._yMin), 0);
          lpoly._points.insertElementAt(new Pnt(scanX, yMin), 0);
          lpoly._yMin = yMin;
        }
      }
      // Extend the end.
      if (i == c - 1)
      {
        if (yMax != rpoly._yMax)
        {
          // The bottom is stepped to yMax + 1 in the same way.
          lpoly._points.addElement(new Pnt(scanX, lpoly._yMax + 1));
          lpoly._points.addElement(new Pnt(scanX, yMax + 1));
          lpoly._yMax = yMax;
        }
      }
    }
    // Marks the outline as extended in this column, so the next startScan keeps it open.
    lpoly._x = scanX;
  }

  private void insertPolySorted(Vector polyList, Poly poly)
  {
    for (int i = 0; i < polyList.size(); i++)
    {
      Poly pl = (Poly)polyList.elementAt(i);
      if (poly._yMin < pl._yMin)
      {
        polyList.insertElementAt(poly, i);
        return;
      }
    }
    polyList.addElement(poly);
  }

  /*--------------------------------------------------------------------------
    \                           Private Classes
   -------------------------------------------------------------------------*/

  private class Poly
  {
    public int    _x;

    public int    _yMin;

    public int    _yMax;

    public Vector _points;

    public Poly(int x, int yMin, int yMax)
    {
      _x = x;
      _yMin = yMin;
      _yMax = yMax;
      _points = new Vector();

      _points.addElement(new Pnt(x, yMin));
      _points.addElement(new Pnt(x, yMax + 1));
    }
  }

  private class Pnt
  {
    public int _x;

    public int _y;

    public Pnt(int x, int y)
    {
      _x = x;
      _y = y;
    }
  }
}
