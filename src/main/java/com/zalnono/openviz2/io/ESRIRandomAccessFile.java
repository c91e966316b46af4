/*
 * Opens a file read-only and adds little-endian readers next to RandomAccessFile's own big-endian
 * readInt, so a caller can read both byte orders from one file.
 */
package com.zalnono.openviz2.io;

import java.io.IOException;
import java.io.RandomAccessFile;

class ESRIRandomAccessFile extends RandomAccessFile
{
  private static final String copyright = "Copyright 1997-2000 Example Vendor";

  public ESRIRandomAccessFile(String fileName) throws IOException
  {
    super(fileName, "r");
  }

  public int getShort() throws IOException
  {
    byte[] bytes = new byte[2];
    read(bytes);
    // Byte 0 is the low byte, so bytes 0x34, 0x12 give 0x1234; the masks keep the result unsigned,
    // from 0 to 65535.
    return ((bytes[1] & 0x00ff) << 8 |
            (bytes[0] & 0x00ff));
  }

  public int getInt() throws IOException
  {
    byte[] bytes = new byte[4];
    read(bytes);
    return ((bytes[3] & 0x00ff) << 24 |
            (bytes[2] & 0x00ff) << 16 |
            (bytes[1] & 0x00ff) << 8 |
            (bytes[0] & 0x00ff));
  }

  public double getDouble() throws IOException
  {
    byte[] bytes = new byte[8];
    read(bytes);

    // Each byte is widened to long before shifting, because an int shift by 32 or more would wrap;
    // the assembled bits are then taken as an IEEE double.
    long result = ((bytes[7] & (long)0x00ff) << 56 |
                   (bytes[6] & (long)0x00ff) << 48 |
                   (bytes[5] & (long)0x00ff) << 40 |
                   (bytes[4] & (long)0x00ff) << 32 |
                   (bytes[3] & (long)0x00ff) << 24 |
                   (bytes[2] & (long)0x00ff) << 16 |
                   (bytes[1] & (long)0x00ff) << 8 |
                   (bytes[0] & (long)0x00ff));

    return Double.longBitsToDouble(result);
  }
}
