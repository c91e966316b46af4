package com.zalnono.openviz2.io;

import java.io.IOException;

class ESRIIndexFile extends ESRIShapeFileBase
{
  private static final String copyright = "Copyright 1997-2000 Example Vendor";

  private final int recordSize = 8;

  public ESRIIndexFile(String fileName) throws IOException
  {
    super (fileName + ".shx");
    readHeader();
    validateHeader();
  }

  public int getNumberOfDataRecords()
  {
    return (getFileLength() - getHeaderLength()) / recordSize;
  }

  public IndexRecordData readIndexRecord(int record) throws IOException
  {
    int offset = getHeaderLength() + record * recordSize;
    seek(offset);

    IndexRecordData idxData = new IndexRecordData();

    // the offset in the shape file
    idxData.offset = readInt() * 2;
    // the length of the shape data (remember in 16 bit words,
    // so multiply by 2 for bytes)
    idxData.length = readInt() * 2;

    return idxData;
  }

  public class IndexRecordData
  {
    public int offset;
    public int length;
  }
}
