package com.zalnono.openviz2.interim;

import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayPointFloat3;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.PointFloat3;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.FileReaderBase;
import com.zalnono.openviz2.fw.field.DataArray;
import com.zalnono.openviz2.fw.field.FieldBase;
import com.zalnono.openviz2.fw.field.IField;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.UniformField;

import java.io.IOException;

/**
 * A FileReader module for reading DTED (Digital Terrain Elevation Data) files.
 */
public class ReadDTED extends FileReaderBase
{
  static private final String copyright = 
    "Copyright 1997-2000 Example Corp";

  static private final String releaseVersion = 
    "OV241/40419";

  /**
   * @return the OpenViz release information
   */
  public String getReleaseInfo()
  {
    return releaseVersion;
  }

  /**
   * A wildcard string suitable for use by the FileDialog.setFilenameFilter
   * method to suggest appropriate files to a user choosing one to be read.
   */
  static public String WILDCARD = "*.dt0";

  /**
   * A wildcard string suitable for use by the FileDialog.setFilenameFilter
   * method to suggest appropriate files to a user choosing one to be read.
   */
  public String wildcard()
  {
    return WILDCARD;
  }

  /**
   * The AxisMapSource containing the latitude mapping for data read from file.
   */
  private AxisMapSource latitudeAxisMapSource;

  /**
   * @return the AxisMapSource containing the latitude mapping for data read
   * from a file.
   */
  public AxisMapSource getLatitudeAxisMap()
  {
    return latitudeAxisMapSource;
  }

  /**
   * The AxisMapSource containing the longitude mapping for data read from file.
   */
  private AxisMapSource longitudeAxisMapSource;

  /**
   * @return the AxisMapSource containing the longitude mapping for data read
   * from a file.
   */
  public AxisMapSource getLongitudeAxisMap()
  {
    return longitudeAxisMapSource;
  }

  /**
   * Default constructor
   */
  public ReadDTED()
  {
    this("ReadDTED");
  }

  /**
   * Creates a module with the assigned name
   * @param name The assigned name
   */
  public ReadDTED(String name)
  {
    super(name);   // name the module
    latitudeAxisMapSource = new AxisMapSource(this, "latitudeAxisMap");
    _addOutputDataSource(latitudeAxisMapSource);
    longitudeAxisMapSource = new AxisMapSource(this, "longitudeAxisMap");
    _addOutputDataSource(longitudeAxisMapSource);
  }

  /**
   * _readFile is responsible for reading the file, creating a FieldBase, and
   * returning it as an IField
   */
  protected IField _readFile(String fileName)
  {
    // first reset the output, in case we can't load it.
    latitudeAxisMapSource.setAxisMap(null);
    // Both axis maps are cleared before anything else. If the file cannot be opened or read and
    // null is returned, callers then see no axis maps rather than ones from an earlier file.
    longitudeAxisMapSource.setAxisMap(null);

    // read the file
    DTEDFile theFile;
    try
    {
      theFile = new DTEDFile(fileName);
    }
    catch (IOException e)
    {
      System.err.println("ReadDTED: Can't read file " + fileName + ": " + e.getMessage());
      return null;
    }

    // read the data and give a warning message if it fails
    short [] data = theFile.getEntireData();
    if (data == null)
    {
      System.err.println("ReadDTED: Can't read file " + fileName);
      return null;
    }

    int nrows = theFile.getNumRows();
    int ncols = theFile.getNumColumns();

    // create the field
    Dimensions dims = new Dimensions(ncols, nrows);
    ArrayPointFloat3 extents = new ArrayPointFloat3(new Dimensions(2));
    double southLatitude = theFile.getSouthLatitude();
    double northLatitude = theFile.getNorthLatitude();
    double westLongitude = theFile.getWestLongitude();
    double eastLongitude = theFile.getEastLongitude();
    // Extents map x to west..east longitude and y to south..north latitude. The z range is fixed
    // at -1..1 and does not depend on the elevation values.
    extents.setValue(0, new PointFloat3(
        (float)westLongitude,
        (float)southLatitude,
        (float)-1.0));
    extents.setValue(1, new PointFloat3(
        (float)eastLongitude,
        (float)northLatitude,
        (float)1.0));

    FieldBase returnFld = new UniformField(dims, extents);
    returnFld.addNodeData(new DataArray(data, dims));

    double[] lats = new double[2];
    lats[0] = southLatitude;
    lats[1] = northLatitude;
    ArrayDouble dLats = new ArrayDouble(lats);
    float[] flats = new float[2];
    flats[0] = (float)southLatitude;
    flats[1] = (float)northLatitude;
    ArrayFloat fLats = new ArrayFloat(flats);
    // Each axis map pairs the double-precision bounds with the same bounds cast to float. The maps
    // are set only after the field has been built successfully.
    LinearAxisMapImpl latitudeAxisMap = new LinearAxisMapImpl(dLats, fLats);
    latitudeAxisMapSource.setAxisMap(latitudeAxisMap);

    double[] lons = new double[2];
    lons[0] = westLongitude;
    lons[1] = eastLongitude;
    ArrayDouble dLons = new ArrayDouble(lons);
    float[] flons = new float[2];
    flons[0] = (float)westLongitude;
    flons[1] = (float)eastLongitude;
    ArrayFloat fLons = new ArrayFloat(flons);
    LinearAxisMapImpl longitudeAxisMap = new LinearAxisMapImpl(dLons, fLons);
    longitudeAxisMapSource.setAxisMap(longitudeAxisMap);

    // return the newly created field
    return returnFld;
  }
}
