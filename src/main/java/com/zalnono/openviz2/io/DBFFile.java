/*
 * Opens the .dbf file for a base name and returns whole columns of it as arrays. The constructor
 * reads the header, then records the byte offset of each row not flagged deleted and the offset of
 * each column within a row, and keeps the descriptors whose type is recognized. readAttribute adds
 * a row offset to a column offset to seek straight to each cell; the name lookups search the kept
 * descriptors in file order.
 */
package com.zalnono.openviz2.io;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

class DBFFile extends DBFHeader
{
  private static final String copyright = "Copyright 1997-2000 Example Vendor";

  /**
   * Holds only recognized fields, so a position in this vector can differ from a descriptor's file
   * index.
   */
  Vector fieldDescriptors;
  int[] rowOffsets;
  int[] columnOffsets;

  public DBFFile(String fileName) throws FileNotFoundException, IOException
  {
    super (fileName + ".dbf");

    // Must run first, because the row count, row size, header size and column count used below all
    // come from it.
    readHeader();

    int row = 0; int rowOffset = 0;
    byte recordFlag;
    int numRows = getNumberOfRows();

    rowOffsets = new int[getNumberOfRows()];

    while (row < numRows)
    {
      // compute the row offset
      rowOffset = getHeaderSize() + row * getRowSize();
      // With header size 97 and row size 25, row 2 starts at 97 + 2 * 25 = 147, and its first byte
      // is the deletion flag.
      seek(rowOffset);
      recordFlag = readByte();
      // a deleted row keeps its place, so that rows stay paired with the shapes, but gets no offset
      if (recordFlag != (byte)'*')
        rowOffsets[row] = rowOffset;
      row++;
    }

    DBFFieldDescriptor fieldDesc;
    // Starts at 1 because byte 0 of every row is the deletion flag read above.
    int col = 0; int colOffset = 1;
    fieldDescriptors = new Vector();
    int numCols = getNumberOfColumns();

    columnOffsets = new int[numCols];

    while (col < numCols)
    {
      fieldDesc = new DBFFieldDescriptor(this, col);
      if (fieldDesc.isGoodToGo())
      {
        // fill the column offset array
        columnOffsets[col] = colOffset;

        // add the field descriptor to the vector of fields
        fieldDescriptors.addElement(fieldDesc);
      }
      // Advanced for skipped fields too, so later columns keep their true offsets; with lengths 10
      // and 5 the columns start at 1 and 11.
      colOffset += fieldDesc.getFieldLength();
      col++;
    }
  }

  public Array loadAttribute(String attribute) throws IOException
  {
    return readAttribute(attribute, false);
  }

  public Array loadAttributeAsStrings(String attribute) throws IOException
  {
    return readAttribute(attribute, true);
  }

  /**
   * Returns null for an unknown name. Cell bytes become text without trimming, so string values
   * keep their padding. Numeric cells go through Float.valueOf, which ignores surrounding blanks,
   * and a non-number there throws NumberFormatException out of this method. Blank numeric cells
   * and deleted rows keep the array's initial value.
   */
  private Array readAttribute(String attribute, boolean readAsString) throws IOException
  {
    Array dataArray;
    DBFFieldDescriptor fieldDesc = getAttributeDescriptor(attribute);

    if (fieldDesc != null)
    {
      int col = fieldDesc.getIndex();
      int numRows = getNumberOfRows();

      // create an array to hold the values
      if (readAsString || fieldDesc.getType() != DBFFieldDescriptor.NUMERIC_TYPE)
        dataArray = new ArrayString(new Dimensions(numRows));
      else
        dataArray = new ArrayFloat(new Dimensions(numRows));

      //  read the values from the file
      int offset; byte[] bytes; String value;

      for (int row = 0; row < numRows; row++)
      {
        // a deleted row gives no value
        if (rowOffsets[row] == 0)
          continue;
        // Row 2 at 147 plus a column offset of 11 gives cell position 158. The column is looked up
        // by the descriptor's file index, the same index used to fill columnOffsets.
        offset = rowOffsets[row] + columnOffsets[col];
        bytes = new byte[fieldDesc.getFieldLength()];
        seek(offset);
        read(bytes);
        value = new String(bytes);

        // put the value into the array
        if (readAsString || fieldDesc.getType() != DBFFieldDescriptor.NUMERIC_TYPE)
          ((ArrayString)dataArray).setValue(row, value);
        else if (value.trim().length() > 0)
          ((ArrayFloat)dataArray).setValue(row, Float.valueOf(value));
      }

      return dataArray;
    }
    return null;
  }

  public String[] getFieldNames()
  {
    int index = 0;
    DBFFieldDescriptor fieldDesc;
    String[] fieldNames = new String[fieldDescriptors.size()];
    Enumeration fields = fieldDescriptors.elements();

    while (fields.hasMoreElements())
    {
      fieldDesc = (DBFFieldDescriptor)fields.nextElement();
      fieldNames[index++] = fieldDesc.getName();
    }
    return fieldNames;
  }

  public String[] getNumericFieldNames()
  {
    // Counts in a first pass so that the result array has exactly the right size, then fills it in
    // a second pass.
    int count = 0;
    Enumeration fields = fieldDescriptors.elements();

    while (fields.hasMoreElements())
    {
      if (((DBFFieldDescriptor)fields.nextElement()).getType() ==
        DBFFieldDescriptor.NUMERIC_TYPE)
        count++;
    }

    String[] fieldNames = new String[count];
    DBFFieldDescriptor fieldDesc;

    count = 0;
    fields = fieldDescriptors.elements();

    while (fields.hasMoreElements())
    {
      fieldDesc = (DBFFieldDescriptor)fields.nextElement();
      if (fieldDesc.getType() == DBFFieldDescriptor.NUMERIC_TYPE)
        fieldNames[count++] = fieldDesc.getName();
    }
    return fieldNames;
  }

  /**
   * The position counts only recognized fields, so it can be smaller than getIndex of the same
   * descriptor; -1 means no field has that name.
   */
  public int getAttributeColumn(String attributeName)
  {
    int column = 0;
    Enumeration e = fieldDescriptors.elements();
    while (e.hasMoreElements())
    {
      DBFFieldDescriptor attr = (DBFFieldDescriptor)e.nextElement();
      if (attr.getName().equals(attributeName))
        return column;
      column++;
    }

    return -1;
  }

  public DBFFieldDescriptor getAttributeDescriptor(String attributeName)
  {
    Enumeration e = fieldDescriptors.elements();
    while (e.hasMoreElements())
    {
      DBFFieldDescriptor fieldDesc = (DBFFieldDescriptor)e.nextElement();
      if (fieldDesc.getName().equals(attributeName))
        return fieldDesc;
    }
    return null;
  }
}
