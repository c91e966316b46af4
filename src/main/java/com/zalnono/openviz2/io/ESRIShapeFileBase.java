/*
 * Holds the 100-byte header shared by the .shp and .shx files, along with the shape type codes.
 * readHeader seeks to each fixed offset and fills the fields that the getters return afterwards,
 * and validateHeader then checks them. The file code and length are read big-endian with readInt,
 * while the version, shape type and bounding box use the little-endian readers, so the header
 * mixes both byte orders.
 */
package com.zalnono.openviz2.io;

import java.io.IOException;

class ESRIShapeFileBase extends ESRIRandomAccessFile
{
  private static final String copyright = "Copyright 1997-2000 Example Vendor";

  public static final int NullShape = 0;
  public static final int PointShape = 1;
  public static final int ArcShape = 3;
  public static final int PolygonShape = 5;
  public static final int MultiPointShape = 8;

  private static final int fileHeaderLength = 100;

  private static final int fileCodeOffset = 0;
  private static final int fileLengthOffset = 24;
  private static final int versionOffset = 28;
  private static final int shapeTypeOffset = 32;
  private static final int xMinOffset = 36;
  private static final int yMinOffset = 44;
  private static final int xMaxOffset = 52;
  private static final int yMaxOffset = 60;

  int fileCode;
  int fileLength;
  int version;
  int shapeType;
  double xMin;
  double yMin;
  double xMax;
  double yMax;

  public ESRIShapeFileBase(String fileName) throws IOException
  {
    super(fileName);
  }

  public void readHeader() throws IOException
  {
    try
    {
      seek(fileCodeOffset);
      fileCode = readInt();
      seek(fileLengthOffset);
      // Stored in 16-bit words, so 500 words become 1000 bytes; ESRIIndexFile derives its record
      // count from this length.
      fileLength = readInt() * 2;
      seek(versionOffset);
      version = getInt();
      seek(shapeTypeOffset);
      shapeType = getInt();
      seek(xMinOffset);
      xMin = getDouble();
      seek(yMinOffset);
      yMin = getDouble();
      seek(xMaxOffset);
      xMax = getDouble();
      seek(yMaxOffset);
      yMax = getDouble();
    }
    catch (Exception e)
    {
      System.err.println("Unable to read file header");
      // Closing before the rethrow keeps a failed constructor from leaving the file open, since
      // the caller never receives the object to close.
      close();
      throw e;
    }
  }

  /**
   * Stops at the first failing check, prints it on standard error and returns false; it neither
   * throws nor closes the file.
   */
  public boolean validateHeader()
  {
    if (fileCode != 9994)
    {
      System.err.println("Invalid magic number: " + fileCode);
      return false;
    }
    if (version != 1000)
    {
      System.err.println("Invalid file version: " + version);
      return false;
    }
    // Any code other than the five constants above fails, for example 2.
    if (shapeType != NullShape && shapeType != PointShape &&
        shapeType != PolygonShape && shapeType != ArcShape &&
        shapeType != MultiPointShape)
    {
      System.err.println("Invalid shape type: " + shapeType);
      return false;
    }
    return true;
  }

  public String toString()
  {
    String result = "File Code: " + fileCode + "\n";
    result += "File Length: " + fileLength + "\n";
    result += "Version: " + version + "\n";
    result += "Shape Type: " + shapeType + "\n";
    result += "X Min: " + xMin + "\n";
    result += "Y Min: " + yMin + "\n";
    result += "X Max: " + xMax + "\n";
    result += "Y Max: " + yMax + "\n";
    return result;
  }

  public int getFileCode()
  {
    return fileCode;
  }

  public int getFileLength()
  {
    return fileLength;
  }

  /**
   * Always 100; index records and shape data start after this many bytes.
   */
  public int getHeaderLength()
  {
    return fileHeaderLength;
  }

  public int getVersion()
  {
    return version;
  }

  public int getShapeType()
  {
    return shapeType;
  }

  public double getXMin()
  {
    return xMin;
  }

  public double getYMin()
  {
    return yMin;
  }

  public double getXMax()
  {
    return xMax;
  }

  public double getYMax()
  {
    return yMax;
  }
}
