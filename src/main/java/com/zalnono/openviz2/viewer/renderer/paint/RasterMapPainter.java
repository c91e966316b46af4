package com.zalnono.openviz2.viewer.renderer.paint;

import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Plane;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.Viewport;
import com.zalnono.openviz2.fw.text.FormattedTextParser;
import com.zalnono.openviz2.fw.text.SimpleTextParser;
import com.zalnono.openviz2.fw.text.TextExtentsVector;
import com.zalnono.openviz2.fw.text.TextExtentsVisitor;
import com.zalnono.openviz2.fw.text.TextHorizontalAlignmentEnum;
import com.zalnono.openviz2.fw.text.TextJustificationEnum;
import com.zalnono.openviz2.fw.text.TextParserBase;
import com.zalnono.openviz2.fw.text.TextProperty;
import com.zalnono.openviz2.fw.text.TextVerticalAlignmentEnum;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.viewer.ImageMaker;
import com.zalnono.openviz2.viewer.renderer.OutputTypeEnum;
import com.zalnono.openviz2.viewer.renderer.RenderDataSourceEnum;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This painter is used internally to render a Plane into a grid of pixels
 * representing the X and Y size of that plane. The grid is filled with integer
 * values that correspond to the area in the plane at that point. Using this
 * grid, several pieces of data can be extracted to construct an imagemap.
 */
public class RasterMapPainter
  extends SoftwarePainterBase
{
  /*--------------------------------------------------------------------------
    \                           Static Members
   -------------------------------------------------------------------------*/
  /** Copyright notice */
  private static final String               copyright = "Copyright 1997-2000 Example Vendor";

  /*--------------------------------------------------------------------------
    \                           Instance Members
   -------------------------------------------------------------------------*/

  // Mapping of area names to area indices.
  private Hashtable                         areaIndexMap = null;

  // Vector of area names indexed from area index values.
  private Vector                            areaNames = null;

  // The nesting depth of fresco calls.
  private int                               frescoDepth;

  // The area id to use when there are none explicitly set.
  private int                               defaultAreaId = -1;

  // Screen resolution used for size and scaling functions.
  private float                             screenResolution;

  // The area array.
  private ArrayString                       imageMapAreaArray;

  // The area source.
  private RenderDataSourceEnum              imageMapAreaSource;

  // Minimum point size used by this painter for picking.
  private int                               minPointSize = 6;

  // Minimum line width used by this painter for picking.
  private int                               minLineWidth = 6;

  /*--------------------------------------------------------------------------
    \                           Public Methods
   -------------------------------------------------------------------------*/

  public RasterMapPainter()
  {
    // Toolkit.getScreenResolution throws when no display is available, so the default resolution
    // from ImageMaker is used instead.
    try
    {
      screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
    }
    catch (Exception e)
    {
      screenResolution = ImageMaker.getScreenResolutionDefault();
    }
  }

  public void setImageMapArea(String area)
  {
    // A null area yields id -1; any other name gets the id lookupAreaId assigns to it.
    if (areaIndexMap == null)
    {
      areaIndexMap = new Hashtable();
      areaNames = new Vector();
    }
    defaultAreaId = lookupAreaId(area);
  }

  /**
   * Return an array of ImageMapShapes representing the image map for the most
   * recently rendered Plane, or null if there are none.
   */
  public ImageMapShape[] getImageMap()
  {
    // Traces the pixel buffer into outlines of same-id regions; each polygon id is an index into
    // areaNames.
    PixelTracer tracer = new PixelTracer(_pixelBuffer, _window.getWidth(), _window.getHeight());
    int numPolygons = tracer.getNumPolygons();
    if (numPolygons == 0)
      return null;
    ImageMapShape[] shapes = new ImageMapShape[numPolygons];
    for (int i = 0; i < numPolygons; i++)
    {
      Point[] points = tracer.getPolygon(i);
      int id = tracer.getPolygonId(i);
      // Ids are positions in areaNames, because lookupAreaId appends each new name and uses its
      // index as the id.
      String area = (String)areaNames.elementAt(id);
      shapes[i] = new ImageMapShape(area, points);
    }
    return shapes;
  }

  public void resetArrays()
  {
    // Clearing the area and width sources stops per-cell values from one primitive set being
    // applied to the next.
    _resetImpl();

    imageMapAreaSource = RenderDataSourceEnum.NONE;
    imageMapAreaArray = null;

    _lineWidthSource = RenderDataSourceEnum.NONE;
    _lineWidths = null;
  }

  /**
   * Specify the minimum point size used for image map and picking operations.
   */
  public void setMinPointSize(int minPointSize)
  {
    this.minPointSize = minPointSize;
  }

  /**
   * Retrieve the minimum point size used for image map and picking operations.
   */
  public int getMinPointSize()
  {
    return minPointSize;
  }

  /**
   * Specify the minimum line width used for image map and picking operations.
   */
  public void setMinLineWidth(int minLineWidth)
  {
    this.minLineWidth = minLineWidth;
  }

  /**
   * Retrieve the minimum line width used for image map and picking operations.
   */
  public int getMinLineWidth()
  {
    return minLineWidth;
  }

  /*--------------------------------------------------------------------------
    \                           Painter Methods
   -------------------------------------------------------------------------*/

  public void setOutput(Graphics graphics, OutputTypeEnum outputTypeEnum, Component outputCanvas)
  {
  }

  public void setBackgroundColor(Color color)
  {
  }

  public void startScene()
  {
    // Every pixel starts with the default area, so anything not painted later maps to it.
    super.startScene();

    // Keep the default area's name so it can be mapped again after the map is reset.
    String defaultArea = (defaultAreaId >= 0) ? (String)areaNames.elementAt(defaultAreaId) : null;

    // Setup our index->area map.
    if (areaIndexMap == null)
    {
      areaIndexMap = new Hashtable();
      areaNames = new Vector();
    }
    else
    {
      areaIndexMap.clear();
      areaNames.removeAllElements();
    }
    defaultAreaId = lookupAreaId(defaultArea);

    // Initialize the raster to default area id.
    int count = _window.getWidth() * _window.getHeight();
    for (int i = 0; i < count; i++)
    {
      _pixelBuffer[i] = defaultAreaId;
    }

    frescoDepth = 0;
  }

  public void finishScene()
  {
  }

  public void finishViewport()
  {
  }

  public void startFresco()
  {
    // Nested calls are counted, so only the outermost start brings the depth to 1.
    frescoDepth++;
    if (frescoDepth == 1)
    {
    }

  }

  public void finishFresco(Plane mask)
  {
    // Only the finish matching the outermost start brings the depth back to 0.
    frescoDepth--;
    if (frescoDepth == 0)
    {
    }

  }

  public void setViewport(Viewport viewport, Color bgColor)
  {
    super.setViewport(viewport, bgColor);
    // A background color clears the viewport rectangle, which in the map means resetting it to the
    // default area. The start index is originY * windowWidth + originX; for example, origin (10,
    // 5) in a 100-pixel-wide window gives 510.
    if (bgColor != null)
    {
      int height = viewport.getHeight();
      int width = viewport.getWidth();
      int w = _window.getWidth();
      int location = viewport.getOriginY() * w + viewport.getOriginX();
      for (int y = 0; y < height; y++)
      {
        int pos = location + y * w;
        for (int x = 0; x < width; x++)
        {
          _pixelBuffer[pos++] = defaultAreaId;
        }
      }
    }
  }

  public void setLinePatternOffsetArray(ArrayFloat offset)
  {
  }

  ;

  public void setImageMapAreaArray(ArrayString area, RenderDataSourceEnum source)
  {
    imageMapAreaArray = area;
    imageMapAreaSource = source;
  }

  public void setSVGFormatArray(ArrayString svgFormat, RenderDataSourceEnum source)
  {
  }

  public void paintPoints(ArrayPointFloat3 positions)
  {
    int count = positions.getNumValues();
    int areaId = defaultAreaId;
    // CELL_SET uses one area, taken from element 0, for the whole set. CELL looks the area up per
    // point inside the loop.
    if (imageMapAreaSource == RenderDataSourceEnum.CELL_SET)
    {
      areaId = lookupAreaId(imageMapAreaArray.getValue(0));
    }
    // Half the point size, raised to minPointSize, is used as the radius, rounded; a size of 9 gives
    // Math.round(4.5f) = 5, and a size of 1 with minPointSize 6 gives 3.
    int size = Math.round(0.50f * Math.max(_pointAttribute.getPointSize(), minPointSize));
    int[] dc = new int[3];
    for (int i = 0; i < count; i++)
    {
      _convertNDCToDC(dc, positions.getValue(i));
      if (imageMapAreaSource == RenderDataSourceEnum.CELL)
      {
        areaId = lookupAreaId(imageMapAreaArray.getValue(i));
      }
      _rasterizeBasicPoint(dc[0], dc[1], dc[2], areaId, size);
    }
  }

  public void paintBillboardText(ArrayPointFloat3 position, ArrayString string, boolean formattedString,
    byte[] justificationFlags, ArrayFloat angle)
  {
    // Parameters.
    int count = string.getNumValues();
    int areaId = defaultAreaId;
    if (imageMapAreaSource == RenderDataSourceEnum.CELL_SET)
    {
      areaId = lookupAreaId(imageMapAreaArray.getValue(0));
    }
    boolean rotate = true;
    double zAngle = _textAttribute.getAngle();
    TextProperty defaultTextProperty = _textAttribute.toTextProperty();
    TextHorizontalAlignmentEnum horAlignDefault = _textAttribute.getHorizontalAlignment();
    TextVerticalAlignmentEnum vertAlignDefault = _textAttribute.getVerticalAlignment();
    TextJustificationEnum justification = defaultTextProperty.getJustification();
    // Converts the text size from points to pixels: 12 points at 96 dpi gives 12 * 96 / 72 = 16.
    int fontSize = (int)(_textAttribute.getTextSize() * screenResolution / 72f);
    int[] dc = new int[3];
    for (int itr = 0; itr < count; itr++)
    {
      _convertNDCToDC(dc, position.getValue(itr));
      int x = dc[0], y = dc[1];
      String s = string.getValue(itr);
      if (imageMapAreaSource == RenderDataSourceEnum.CELL)
      {
        areaId = lookupAreaId(imageMapAreaArray.getValue(itr));
      }

      // Compute text parameters.
      TextParserBase parser = null;
      if (formattedString)
      {
        parser = new FormattedTextParser(s);
      }
      else
      {
        parser = new SimpleTextParser(s);
      }
      TextExtentsVisitor visitor = new TextExtentsVisitor();
      parser.traverse(defaultTextProperty, null, visitor, fontSize, 0, 0.0);
      TextExtentsVector textextVec = visitor.getExtents();
      // The first line's ascent is the distance from the top of the block to its first baseline,
      // used for BASELINE alignment.
      int firstLineBaselinePos = textextVec.getAscent(0);

      // Compute the 1st line in its canonical position.
      float xOffset = 0f, yOffset = 0f;
      // Per-item flags replace the alignment defaults. The replaced values carry over to later
      // items.
      if (justificationFlags != null)
      {
        byte justification1 = justificationFlags[itr];
        horAlignDefault = _flagToHorizontal(justification1);
        vertAlignDefault = _flagToVertical(justification1);
      }
      // The offsets run from the top-left of the text block to the anchor point; LEFT and TOP
      // leave them at 0.
      if (horAlignDefault == TextHorizontalAlignmentEnum.RIGHT)
      {
        xOffset = textextVec.getMaxWidth();
      }
      else if (horAlignDefault == TextHorizontalAlignmentEnum.CENTER)
      {
        xOffset = 0.50f * textextVec.getMaxWidth();
      }

      if (vertAlignDefault == TextVerticalAlignmentEnum.BOTTOM)
      {
        yOffset = textextVec.getTotalHeight();
      }
      else if (vertAlignDefault == TextVerticalAlignmentEnum.MIDDLE)
      {
        yOffset = 0.50f * textextVec.getTotalHeight();
      }
      else if (vertAlignDefault == TextVerticalAlignmentEnum.BASELINE)
      {
        yOffset = firstLineBaselinePos;
      }

      double theta = zAngle;
      // Per-node or per-cell rotations replace the attribute angle; both are in degrees and are
      // converted below.
      if (_textRotationSource == RenderDataSourceEnum.NODE || _textRotationSource == RenderDataSourceEnum.CELL)
      {
        theta = _textRotations.getValue(itr);
      }

      // Set up the rotation.
      double cosTheta = 1d, sinTheta = 0d;
      // A zero angle skips the trigonometry and fills axis-aligned spans instead.
      if (Common.isZero(theta))
      {
        rotate = false;
      }
      else
      {
        rotate = true;
        theta = Common.degreesToRadians(theta);
        cosTheta = Math.cos(theta);
        sinTheta = Math.sin(theta);
      }

      // Rotate the initial text position.
      if (rotate)
      {
        // Rotates the offset vector with screen y pointing down; at 90 degrees an offset of (10,
        // 0) becomes (0, -10).
        double xDouble = cosTheta * xOffset + sinTheta * yOffset;
        double yDouble = -sinTheta * xOffset + cosTheta * yOffset;
        xOffset = (float)xDouble;
        yOffset = (float)yDouble;
      }

      // Compute first string pos with initial alignment.
      int posX = (int)(x - xOffset);
      int posY = (int)(y - yOffset);

      for (int lineno = 0; lineno < textextVec.getNumLines(); lineno++)
      {
        // width and height of the line without any transformation.
        int cwidth = textextVec.getWidth(lineno); // current
        int cheight = textextVec.getAscent(lineno) + textextVec.getDescent(lineno); // current

        // Apply right and middle justification within the item.
        int leftSideDelta = 0;
        // END shifts a line right by (max width - line width) and MIDDLE by half of that, using
        // integer division. With a max width of 50 and a line of 31, END gives 19 and MIDDLE gives
        // 9.
        if (justification == TextJustificationEnum.END)
        {
          leftSideDelta = (textextVec.getMaxWidth() - cwidth);
        }
        else if (justification == TextJustificationEnum.MIDDLE)
        {
          leftSideDelta = ((textextVec.getMaxWidth() - cwidth) / 2);
        }

        if (rotate)
        {
          // Translate to the text origin.
          int xorig = posX + (int)(cosTheta * leftSideDelta + 0.50d);
          int yorig = posY - (int)(sinTheta * leftSideDelta + 0.50d);
          fillRotatedQuad(xorig, yorig, dc[2], areaId, cwidth, cheight, cosTheta, sinTheta);
          // Steps to the next line by moving one line height along the rotated downward direction
          // (sin, cos).
          double xctr = posX + sinTheta * cheight;
          double yctr = posY + cosTheta * cheight;
          posX = (int)(xctr + 0.5d);
          posY = (int)(yctr + 0.5d);
        }
        else
        {
          // Fills the line's box one row at a time, then moves down one line height.
          fillSpans(posX + leftSideDelta, posY, dc[2], areaId, cwidth, cheight);
          posY += cheight;
        }
      }
    }
  }

  public void paintBillboardText(ArrayPointFloat3 position, TextBitmap[] textbitmap, byte[] justificationFlags)
  {
  }

  public void paint3DText(ArrayPointFloat3 points, ArrayString string, boolean formattedString)
  {
  }

  public void paintLines(ArrayPointFloat3 points, ArrayFloat widths)
  {
    // Points come in pairs, one pair per segment; an odd trailing point is ignored.
    int count = points.getNumValues() / 2;
    int areaId = defaultAreaId;
    if (imageMapAreaSource == RenderDataSourceEnum.CELL_SET)
    {
      areaId = lookupAreaId(imageMapAreaArray.getValue(0));
    }
    int[] dc = {0, 0, 0, 0, 0, 0};
    double width = _lineAttribute.getLineWidth();
    // CELL_SET takes one width from element 0. Widths are raised to minLineWidth so thin lines
    // stay pickable.
    if (_lineWidthSource == RenderDataSourceEnum.CELL_SET)
    {
      width = _lineWidths.getValue(0);
    }
    if (width < minLineWidth)
    {
      width = minLineWidth;
    }
    PointFloat3[] ws = null;
    ws = new PointFloat3[2];
    for (int i = 0; i < count; i++)
    {
      ws[0] = points.getValue(2 * i + 0);
      ws[1] = points.getValue(2 * i + 1);
      _convertNDCToDC(dc, ws);
      if (imageMapAreaSource == RenderDataSourceEnum.CELL)
      {
        areaId = lookupAreaId(imageMapAreaArray.getValue(i));
      }
      // CELL reads one width per segment, while NODE uses the width at the segment's first
      // endpoint. Either way the width is clamped again.
      if (_lineWidthSource != RenderDataSourceEnum.NONE)
      {
        if (_lineWidthSource == RenderDataSourceEnum.CELL)
        {
          width = _lineWidths.getValue(i);
        }
        else if (_lineWidthSource == RenderDataSourceEnum.NODE)
        {
          width = _lineWidths.getValue(2 * i + 0);
        }
        if (width < minLineWidth)
        {
          width = minLineWidth;
        }
      }
      _rasterizeBasicLine(dc, areaId, width);
    }
  }

  public void paintLineStrip(ArrayPointFloat3 points)
  {
  }

  public void paintQuads(ArrayPointFloat3 points)
  {
  }

  public void paintTriangles(ArrayPointFloat3 points)
  {
    // Points come in triples, one per triangle; leftover points are ignored.
    int count = points.getNumValues() / 3;
    int areaId = defaultAreaId;
    if (imageMapAreaSource == RenderDataSourceEnum.CELL_SET)
    {
      areaId = lookupAreaId(imageMapAreaArray.getValue(0));
    }
    int[] dc = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    PointFloat3[] ws = null;
    ws = new PointFloat3[3];
    for (int i = 0; i < count; i++)
    {
      ws[0] = points.getValue(3 * i + 0);
      ws[1] = points.getValue(3 * i + 1);
      ws[2] = points.getValue(3 * i + 2);
      _convertNDCToDC(dc, ws);
      if (imageMapAreaSource == RenderDataSourceEnum.CELL)
      {
        areaId = lookupAreaId(imageMapAreaArray.getValue(i));
      }
      _rasterizeZFlatTriangle(dc, areaId);
    }
  }

  public void paintTriangleStrip(ArrayPointFloat3 points)
  {
  }

  /*--------------------------------------------------------------------------
    \                           Private Methods
   -------------------------------------------------------------------------*/

  private void fillSpans(int x, int y, int z, int areaId, int width, int height)
  {
    for (int v = 0; v < height; v++)
    {
      // With a z-buffer, each span is depth tested at the single depth z.
      if (_zBuffer)
        _rasterizeZColorScanline(x, x + width, y + v, z, areaId);
      else
        _rasterizeColorScanline(x, x + width, y + v, areaId);
    }
  }

  private int interpolate(int a, int b, double blend)
  {
    // Adds 0.5 before truncating, which rounds non-negative results to nearest: a = 2, b = 7,
    // blend 0.5 gives 5.
    return (int)(a + blend * (b - a) + 0.5);
  }

  private void fillRotatedQuad(int x2, int y2, int z, int areaId, int cwidth, int cheight, double rCos, double rSin)
  {
    double x4,
    y4;

    x4 = cwidth;
    y4 = cheight;

    // Corners of the rotated rectangle; (x2, y2) is its origin.
    int x4a = x2 + (int)(rCos * x4 + 0.5f);
    int y4a = y2 - (int)(rSin * x4 + 0.5f);

    int x3a = x2 + (int)(rCos * x4 + rSin * y4 + 0.5f);
    int y3a = y2 + (int)(rCos * y4 - rSin * x4 + 0.5f);

    int x1a = x2 + (int)(rSin * y4 + 0.5f);
    int y1a = y2 + (int)(rCos * y4 + 0.5f);

    // Order the corners into the top, bottom, left and right vertices.
    int topX;
    int topY;
    int bottomX;
    int bottomY;
    int leftX;
    int leftY;
    int rightX;
    int rightY;
    // The signs of cos and sin decide which corner is highest, lowest, leftmost and rightmost. For
    // 0 to 90 degrees the baseline end rises, so it is the top.
    if (rCos > 0)
    {
      if (rSin > 0)
      {
        topX = x4a;
        topY = y4a;
        bottomX = x1a;
        bottomY = y1a;
        leftX = x2;
        leftY = y2;
        rightX = x3a;
        rightY = y3a;
      }
      else
      {
        topX = x2;
        topY = y2;
        bottomX = x3a;
        bottomY = y3a;
        leftX = x1a;
        leftY = y1a;
        rightX = x4a;
        rightY = y4a;
      }
    }
    else
    {
      if (rSin > 0)
      {
        topX = x3a;
        topY = y3a;
        bottomX = x2;
        bottomY = y2;
        leftX = x4a;
        leftY = y4a;
        rightX = x1a;
        rightY = y1a;
      }
      else
      {
        topX = x1a;
        topY = y1a;
        bottomX = x4a;
        bottomY = y4a;
        leftX = x3a;
        leftY = y3a;
        rightX = x2;
        rightY = y2;
      }
    }

    // Loop through scanlines and compute left and right bounds.
    for (int y = topY; y < bottomY; y++)
    {
      int left = 0;
      if (y <= leftY)
      {
        left = interpolate(topX, leftX, (y - topY) / (double)(leftY - topY));
      }
      else
      {
        left = interpolate(leftX, bottomX, (y - leftY) / (double)(bottomY - leftY));
      }
      int right = 0;
      if (y <= rightY)
      {
        right = interpolate(topX, rightX, (y - topY) / (double)(rightY - topY));
      }
      else
      {
        right = interpolate(rightX, bottomX, (y - rightY) / (double)(bottomY - rightY));
      }
      if (_zBuffer)
        _rasterizeZColorScanline(left, right, y, z, areaId);
      else
        _rasterizeColorScanline(left, right, y, areaId);
    }
  }

  /**
   * Return the id for this object. Lazilly grow the hash map if needed to allow
   * for this id.
   */
  private int lookupAreaId(String area)
  {
    // A null area gives -1. New names take the next index, so ids are dense from 0 in first-seen
    // order: "a", "b", "a" gives 0, 1, 0.
    int id = -1;
    if (area != null)
    {
      // If area string not already in map, add it.
      Integer index = (Integer)areaIndexMap.get(area);
      if (index == null)
      {
        index = areaNames.size();
        areaNames.addElement(area);
        index = new Integer(index.intValue());
        areaIndexMap.put(area, index);
      }
      id = index.intValue();
    }
    return id;
  }

  /*--------------------------------------------------------------------------
    \                           Public Classes
   -------------------------------------------------------------------------*/

  public class ImageMapShape
  {
    /**
     * One traced outline together with the area name its pixels were painted with.
     */
    public String  _area;

    public Point[] _points;

    ImageMapShape(String area, Point[] points)
    {
      _area = area;
      _points = points;
    }
  }
}
