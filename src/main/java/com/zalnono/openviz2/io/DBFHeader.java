/*
 * Reads the fixed leading fields of a DBF file: a version byte, three date bytes, then the row
 * count, header size and row size as little-endian numbers. readHeader must be called before the
 * getters return values from the file.
 */
package com.zalnono.openviz2.io;

import java.io.IOException;

class DBFHeader extends ESRIRandomAccessFile
{
  private static final String copyright = "Copyright 1997-2000 Example Vendor";

  int version;
  int year;
  int month;
  int day;
  int numberOfRows;
  int headerSize;
  int rowSize;

  DBFHeader(String fileName) throws IOException
  {
    super(fileName);
  }

  public void readHeader() throws IOException
  {
    this.seek(0);

    version = readUnsignedByte();
    year = readUnsignedByte();
    month = readUnsignedByte();
    day = readUnsignedByte();

    numberOfRows = getInt();
    headerSize = getShort();
    rowSize = getShort();
  }

  public int getVersion()
  {
    return version;
  }

  public int getYear()
  {
    return year;
  }

  public int getMonth()
  {
    return month;
  }

  public int getDay()
  {
    return day;
  }

  public String getDate()
  {
    // The year byte counts from 1900, so day 3, month 7 and year 95 give 3/7/1995.
    return day + "/" + month + "/" + (1900 + year);
  }

  public int getNumberOfRows()
  {
    return numberOfRows;
  }

  public int getHeaderSize()
  {
    return headerSize;
  }

  public int getRowSize()
  {
    return rowSize;
  }

  public int getNumberOfColumns()
  {
    // Each column has a 32-byte descriptor after a 32-byte header, and integer division drops any
    // extra bytes, so a header size of 97 gives 3 - 1 = 2 columns.
    return headerSize / 32 - 1;
  }

  public String toString()
  {
    String result = "Version: " + this.version + "\n";
    result += "Date: " + this.getDate() + "\n";
    result += "Number of rows: " + this.numberOfRows + "\n";
    result += "Header size: " + this.headerSize + "\n";
    result += "Row size: " + this.rowSize + "\n";
    return result;
  }
}
