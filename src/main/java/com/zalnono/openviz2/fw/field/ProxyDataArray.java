package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;

/**
 * A data array that shows the values of another data array under its own tag
 * and null mask. The values are not copied: they are read from the other array
 * on each call. The label and unit are taken from the other array when the proxy
 * is made, and can then be set on the proxy alone.
 *
 * @see DataArrayBase
 */
public class ProxyDataArray extends DataArrayBase
{
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /** The array whose values are shown. */
   protected IDataArray _dataArray;

   /** The null mask; starts as that of the other array. */
   protected NullMask _nullMask;

   /**
    * Creates a proxy with the tag of the given array.
    *
    * @param dataArray the array whose values are shown.
    */
   public ProxyDataArray(IDataArray dataArray)
   {
      this(dataArray, dataArray.getTag());
   }

   /**
    * Creates a proxy with the given tag.
    *
    * @param dataArray the array whose values are shown.
    * @param tag the tag of the proxy.
    */
   public ProxyDataArray(IDataArray dataArray, DataTagEnum tag)
   {
      _dataArray = dataArray;
      _label = dataArray.getLabel();
      _unit = dataArray.getUnit();
      _tag = tag;
      _nullMask = dataArray.getNullMask();
   }

   public Class getDataClass()
   {
      return _dataArray.getDataClass();
   }

   public Dimensions getDimensions()
   {
      return _dataArray.getDimensions();
   }

   public Array getExtents()
   {
      return _dataArray.getExtents();
   }

   public Array getTrueExtents()
   {
      return _dataArray.getTrueExtents();
   }

   public int getNumValues()
   {
      return _dataArray.getNumValues();
   }

   public Array getSection(Dimensions minCoords, Dimensions maxCoords)
   {
      return _dataArray.getSection(minCoords, maxCoords);
   }

   public Array getSubarray(int startIndex, int numElements)
   {
      return _dataArray.getSubarray(startIndex, numElements);
   }

   public Array getValuesAtIndices(ArrayInt indices)
   {
      return _dataArray.getValuesAtIndices(indices);
   }

   /**
    * @return the values that are not null according to the null mask of this proxy.
    */
   public Array getNonNullValues()
   {
      return getValues().getNonNullValues(_nullMask);
   }

   /**
    * @return a reference to the values of the other array.
    */
   public Array getValues()
   {
      return _dataArray.getValues();
   }

   /**
    * @return the null mask of this proxy, or null.
    */
   public NullMask getNullMask()
   {
      return _nullMask;
   }

   /**
    * Sets the null mask of this proxy; the other array keeps its own.
    */
   public void setNullMask(NullMask nullMask)
   {
      _nullMask = nullMask;
   }

   public NullMask getNullMaskAtIndices(ArrayInt indices)
   {
      return (_nullMask == null) ? null : _nullMask.getNullMaskAtIndices(indices);
   }

   public NullMask getNullMaskSection(Dimensions minCoords, Dimensions maxCoords)
   {
      return (_nullMask == null) ? null : _nullMask.getNullMaskSection(minCoords, maxCoords);
   }

   public NullMask getSubNullMask(int startIndex, int numElements)
   {
      return (_nullMask == null) ? null : _nullMask.getSubNullMask(startIndex, numElements);
   }
}
