/*
 * Opens the .shp file for a base name, reads and checks its header, and decodes single shape
 * records at byte positions the caller supplies. Each reader seeks to its record, reads the
 * big-endian record header, skips the shape type and then reads little-endian coordinates. The arc
 * and polygon readers share one layout: a bounding box, part and point counts, part entries, then
 * x/y pairs.
 */
package com.zalnono.openviz2.io;

import java.io.IOException;

class ESRIShapeFile extends ESRIShapeFileBase
{
  private static final String copyright = "Copyright 1997-2000 Example Vendor";

  public ESRIShapeFile(String fileName) throws IOException
  {
    super(fileName + ".shp");
    readHeader();
    // validateHeader only reports a mismatch on standard error, and the constructor does not act
    // on its result.
    validateHeader();
  }

  public PointData readPointShape(int position, int length) throws IOException
  {
    seek(position);
 
    PointData result = new PointData();
    result.header = readRecordHeader();

    // skip the shape type
    skipBytes(4);

    result.x = getDouble();
    result.y = getDouble();

    return result;
  }

  public ArcData readArcShape(int position, int length) throws IOException
  {
    seek(position);
 
    ArcData result = new ArcData();
    result.header = readRecordHeader();

    // skip the shape type
    skipBytes(4);

    result.xMin = getDouble();
    result.yMin = getDouble();
    result.xMax = getDouble();
    result.yMax = getDouble();

    result.numParts = getInt();
    result.numPoints = getInt();
    // Must run before the arrays below are allocated, so that the counts cannot size them from
    // whatever a damaged record holds.
    checkPartAndPointCounts(result.numParts, result.numPoints);

    result.parts = new int[result.numParts];

    int i;

    for (i = 0; i < result.numParts; i++)
    {
      result.parts[i] = getInt();
    }

    result.xs = new double[result.numPoints];
    result.ys = new double[result.numPoints];
    for (i = 0; i < result.numPoints; i++)
    {
      result.xs[i] = getDouble();
      result.ys[i] = getDouble();
    }

    return result;
  }

  public PolygonData readPolygonShape(int position, int length) throws IOException
  {
    seek(position);
 
    PolygonData result = new PolygonData();
    result.header = readRecordHeader();

    // skip the shape type
    skipBytes(4);

    result.xMin = getDouble();
    result.yMin = getDouble();
    result.xMax = getDouble();
    result.yMax = getDouble();

    result.numParts = getInt();
    result.numPoints = getInt();
    checkPartAndPointCounts(result.numParts, result.numPoints);

    result.parts = new int[result.numParts];

    int i;

    for (i = 0; i < result.numParts; i++)
    {
      result.parts[i] = getInt();
    }

    result.xs = new double[result.numPoints];
    result.ys = new double[result.numPoints];
    for (i = 0; i < result.numPoints; i++)
    {
      result.xs[i] = getDouble();
      result.ys[i] = getDouble();
    }

    return result;
  }

  /**
   * Each part entry takes 4 bytes and each point two 8-byte doubles, so 2 parts and 100 points
   * need 8 + 1600 = 1608 bytes left after the counts. The products are taken as long, so large
   * counts cannot overflow int and slip past the check.
   */
  private void checkPartAndPointCounts(int numParts, int numPoints) throws IOException
  {
    long remaining = length() - getFilePointer();
    if (numParts < 0 || numPoints < 0 ||
        (long)numParts * 4 + (long)numPoints * 16 > remaining)
      throw new IOException("Invalid part or point count in shape record");
  }

  private RecordHeader readRecordHeader() throws IOException
  {
    RecordHeader header = new RecordHeader();
    header.recordNumber = readInt();
    // Stored big-endian in 16-bit words, so a stored 40 becomes 80 bytes.
    header.contentLength = readInt() * 2;

    return header;
  }

  public class PointData
  {
    RecordHeader header;
    public double x;
    public double y;
  }

  public class ArcData
  {
    RecordHeader header;
    double xMin;
    double yMin;
    double xMax;
    double yMax;
    int numParts;
    int numPoints;
    int[] parts;
    double[] xs;
    double[] ys;
  }

  public class PolygonData
  {
    RecordHeader header;
    double xMin;
    double yMin;
    double xMax;
    double yMax;
    int numParts;
    int numPoints;
    int[] parts;
    double[] xs;
    double[] ys;
  }

  public class RecordHeader
  {
    int recordNumber;
    int contentLength;
  }
}
