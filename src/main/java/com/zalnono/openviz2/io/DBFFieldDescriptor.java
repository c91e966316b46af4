/*
 * Reads one column definition from the header of a DBF file opened by DBFFile. The constructor
 * seeks to the descriptor for a given column index and reads the name, a one-letter type code, the
 * field length and the decimal count, then maps the code to one of the type constants. An
 * unrecognized code still yields a length, which DBFFile needs to keep later column offsets right,
 * but goodToGo stays false so the column is left out.
 */
package com.zalnono.openviz2.io;

import java.io.IOException;

class DBFFieldDescriptor
{
  private static final String copyright = "Copyright 1997-2000 Example Vendor";
  private static final int headerLength = 32;
  /**
   * Each descriptor takes 32 bytes after the 32-byte file header, so for index 2 the seek lands at
   * 32 + 2 * 32 = 96.
   */
  private static final int descriptorSize = 32;

  int index;
  String name;
  int type;
  int fieldLength;
  int decimalCount;
  boolean goodToGo;

  public static final int CHARACTER_TYPE = 1;
  public static final int DATE_TYPE = 2;
  public static final int LOGICAL_TYPE = 3;
  public static final int NUMERIC_TYPE = 4;
  public static final int MEMO_TYPE = 5;

  DBFFieldDescriptor(ESRIRandomAccessFile file, int index) throws IOException
  {
    file.seek(headerLength + index * descriptorSize);
    this.index = index;

    byte[] bytes = new byte[11];
    file.read(bytes);
    // The name has a fixed width of 11 bytes, and trim strips trailing padding, including NUL
    // bytes, since it removes every char up to space.
    this.name = new String(bytes);
    this.name = name.trim();

    char typeCode = (char)file.readUnsignedByte();
    switch (typeCode)
    {
    case 'C':
      type = CHARACTER_TYPE;
      break;
    case 'D':
      type = DATE_TYPE;
      break;
    case 'L':
      type = LOGICAL_TYPE;
      break;
    case 'N':
      type = NUMERIC_TYPE;
      break;
    case 'M':
      type = MEMO_TYPE;
      break;
    default:
      System.err.println("Unrecognized attribute type: " + (int)typeCode);
      goodToGo = false;
      // The 4 skipped bytes sit between the type code and the length, so the length and decimal
      // count are descriptor bytes 16 and 17; each is read unsigned, giving 0 to 255.
      file.skipBytes(4);
      fieldLength = file.readUnsignedByte();
      decimalCount = file.readUnsignedByte();
      return;
    }

    file.skipBytes(4);
    fieldLength = file.readUnsignedByte();
    decimalCount = file.readUnsignedByte();
    goodToGo = true;
  }

  public boolean isGoodToGo()
  {
    return goodToGo;
  }

  public int getIndex()
  {
    return index;
  }

  public String getName()
  {
    return name;
  }

  public int getType()
  {
    return type;
  }

  public int getFieldLength()
  {
    return fieldLength;
  }

  public int getDecimalCount()
  {
    return decimalCount;
  }

  public String toString()
  {
    String result = "Index: " + this.index + ", ";
    result += "Name: " + this.name + ", ";
    // A descriptor with an unrecognized code keeps type 0, which matches no case, so its text has
    // no type part.
    switch (this.type)
    {
    case CHARACTER_TYPE:
      result += "Type: Character, ";
      break;
    case DATE_TYPE:
      result += "Type: Date, ";
      break;
    case LOGICAL_TYPE:
      result += "Type: Logical, ";
      break;
    case NUMERIC_TYPE:
      result += "Type: Numeric, ";
      break;
    case MEMO_TYPE:
      result += "Type: Memo, ";
      break;
    }
    result += "Field length: " + this.fieldLength + ", ";
    result += "Field decimal count: " + this.decimalCount;
    
    return result;
  }
}
