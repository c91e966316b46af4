package com.zalnono.openviz2.filter;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayColor;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayObject;
import com.zalnono.openviz2.fw.ArrayPointFloat2;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Hashtable;

/**
 * A hashtable which holds mappings of input values to output values.
 */
public class DiscreteMapper extends Hashtable
{

  /**
   * Supplies the default value and the destination null mask read at the start of every mapValues
   * call. It is dereferenced without a check, so it must be set before any mapping.
   */
  private DiscreteDataMap.DataMap dataMap;

  /**
   * map the input values to output values -- used when the output data type is Date.
   * <p>
   *
   * returns output null mask (to ensure that all of the input data items have
   * been mapped successfully)
   * @param dimensions the input data dimensions
   * @param inputValues input data values
   * @param inputNullMask input data nullmask
   * @param outputValues the mapped values
   * @return output null mask
   */
  public NullMask mapValues(Dimensions dimensions, String[] inputValues, NullMask inputNullMask, Date[] outputValues)
  {
    // The output mask is created only when the first item cannot be given a value. A null return
    // therefore means every item was written to outputValues.
    NullMask result = (NullMask)null;
    // The item count is the product of the dimensions, for example 4 x 3 gives 12. inputValues and
    // outputValues must each hold at least that many elements, and inputNullMask, when given, must
    // answer for the same indices.
    int numberOfDataValues = dimensions.calculateProduct();

    // The default is fetched and coerced once per call rather than per item. Only its first
    // element is used, and it fills every input whose key has no entry in the table.
    Object defaultObject = dataMap.getDefaultValue3();
    Date[] defaultArray;

    if (defaultObject == null)
    {
      defaultArray = null;
    }
    else
    {
      try
      {
        defaultArray
          = (new ArrayDate(new Array(defaultObject))).getNativeArrayDate();
      }
      catch (Throwable t)
      {
        // A failed coercion of the default surfaces as an Error. Callers that catch only Exception
        // will not intercept it.
        throw new Error("failed to coerce the default value");
      }
    }

    // A non-null destination mask means some table values may be nullMarker. The loops test for
    // the marker only in that case, which saves an identity check per item otherwise.
    NullMask nullDestinations = dataMap.getDestinationNullMask();

    // With no input mask every element goes through Hashtable.get. That method throws
    // NullPointerException on a null key, so inputValues must hold no null in the first
    // numberOfDataValues slots.
    if (inputNullMask == null)
    {
      if (nullDestinations == null)
      {
        for (int i = 0; i < numberOfDataValues; i ++)
        {
          // Keys match by String equals and hashCode, so lookups are case and whitespace
          // sensitive.
          Object outputValue = get(inputValues[i]);

          if (outputValue == null)
          {
            if (defaultArray == null)
            {
              if (result == null)
              {
                result = new NullMask(dimensions);
              }

              // Items flagged here are never written, so those slots in outputValues keep whatever
              // the caller stored there. Callers must consult the returned mask before reading
              // them.
              result.setNull(i, true);
            }
            else
            {
              outputValues[i] = defaultArray[0];
            }
          }
          else
          {
            // For this overload every table value must be a Date; any other type throws
            // ClassCastException here.
            outputValues[i] = (Date)outputValue;
          }
        }
      }
      else
      {
        // This loop matches the one above, plus the nullMarker test that this branch requires.
        for (int i = 0; i < numberOfDataValues; i ++)
        {
          Object outputValue = get(inputValues[i]);

          if (outputValue == null)
          {
            if (defaultArray == null)
            {
              if (result == null)
              {
                result = new NullMask(dimensions);
              }

              result.setNull(i, true);
            }
            else
            {
              outputValues[i] = defaultArray[0];
            }
          }
          else if (outputValue == nullMarker)
          {
            // An entry mapped to nullMarker gives a null output even when a default value exists.
            // The default covers only keys that have no entry in the table.
            if (result == null)
            {
              result = new NullMask(dimensions);
            }

            result.setNull(i, true);
          }
          else
          {
            outputValues[i] = (Date)outputValue;
          }
        }
      }

      return result;
    }

    // Masked items never reach the table lookup, so inputValues may hold null at masked positions
    // on the two paths below.
    boolean nullMapped = hasNullMapping();

    if (nullDestinations == null)
    {
      for (int i = 0; i < numberOfDataValues; i ++)
      {
        if (inputNullMask.getNull(i))
        {
          if (nullMapped)
          {
            // Masked inputs take the null mapping when one exists, and the default value is never
            // applied to them.
            outputValues[i] = (Date)getNullMapping();
          }
          else
          {
            if (result == null)
            {
              result = new NullMask(dimensions);
            }

            // Without a null mapping a masked input stays null in the output, whatever the default
            // value is.
            result.setNull(i, true);
          }
        }
        else
        {
          Object outputValue = get(inputValues[i]);

          if (outputValue == null)
          {
            if (defaultArray == null)
            {
              if (result == null)
              {
                result = new NullMask(dimensions);
              }

              result.setNull(i, true);
            }
            else
            {
              outputValues[i] = defaultArray[0];
            }
          }
          else
          {
            outputValues[i] = (Date)outputValue;
          }
        }
      }

      return result;
    }

    // This path has both an input mask and null destinations. Masked items use the null mapping,
    // absent keys use the default, and marker entries become null.
    for (int i = 0; i < numberOfDataValues; i ++)
    {
      if (inputNullMask.getNull(i))
      {
        if (nullMapped)
        {
          outputValues[i] = (Date)getNullMapping();
        }
        else
        {
          if (result == null)
          {
            result = new NullMask(dimensions);
          }

          result.setNull(i, true);
        }
      }
      else
      {
        Object outputValue = get(inputValues[i]);

        if (outputValue == null)
        {
          if (defaultArray == null)
          {
            if (result == null)
            {
              result = new NullMask(dimensions);
            }

            result.setNull(i, true);
          }
          else
          {
            outputValues[i] = defaultArray[0];
          }
        }
        else if (outputValue == nullMarker)
        {
          if (result == null)
          {
            result = new NullMask(dimensions);
          }

          result.setNull(i, true);
        }
        else
        {
          outputValues[i] = (Date)outputValue;
        }
      }
    }

    return result;
  }

  /**
   * map the input values to output values -- used when the output data type is BigDecimal.
   * <p>
   *
   * returns output null mask (to ensure that all of the input data items have
   * been mapped successfully)
   * @param dimensions the input data dimensions
   * @param inputValues input data values
   * @param inputNullMask input data nullmask
   * @param outputValues the mapped values
   * @return output null mask
   */
  public NullMask mapValues(Dimensions dimensions, String[] inputValues, NullMask inputNullMask, BigDecimal[] outputValues)
  {
    // This overload uses the same four paths as the Date overload, split on input mask and
    // destination mask. A null return again means every item was mapped.
    NullMask result = (NullMask)null;
    int numberOfDataValues = dimensions.calculateProduct();

    Object defaultObject = dataMap.getDefaultValue3();
    BigDecimal[] defaultArray;

    if (defaultObject == null)
    {
      defaultArray = null;
    }
    else
    {
      try
      {
        defaultArray
          = (new ArrayBigDecimal(new Array(defaultObject))).getNativeArrayBigDecimal();
      }
      catch (Throwable t)
      {
        // As in the other overloads, a default that cannot become a BigDecimal array ends the call
        // with an Error.
        throw new Error("failed to coerce the default value");
      }
    }

    NullMask nullDestinations = dataMap.getDestinationNullMask();

    if (inputNullMask == null)
    {
      if (nullDestinations == null)
      {
        for (int i = 0; i < numberOfDataValues; i ++)
        {
          Object outputValue = get(inputValues[i]);

          if (outputValue == null)
          {
            if (defaultArray == null)
            {
              if (result == null)
              {
                result = new NullMask(dimensions);
              }

              result.setNull(i, true);
            }
            else
            {
              outputValues[i] = defaultArray[0];
            }
          }
          else
          {
            // Table values must be BigDecimal here; anything else throws ClassCastException.
            outputValues[i] = (BigDecimal)outputValue;
          }
        }
      }
      else
      {
        for (int i = 0; i < numberOfDataValues; i ++)
        {
          Object outputValue = get(inputValues[i]);

          if (outputValue == null)
          {
            if (defaultArray == null)
            {
              if (result == null)
              {
                result = new NullMask(dimensions);
              }

              result.setNull(i, true);
            }
            else
            {
              outputValues[i] = defaultArray[0];
            }
          }
          else if (outputValue == nullMarker)
          {
            // A marker entry yields null here even when a default is configured.
            if (result == null)
            {
              result = new NullMask(dimensions);
            }

            result.setNull(i, true);
          }
          else
          {
            outputValues[i] = (BigDecimal)outputValue;
          }
        }
      }

      return result;
    }

    boolean nullMapped = hasNullMapping();

    if (nullDestinations == null)
    {
      for (int i = 0; i < numberOfDataValues; i ++)
      {
        if (inputNullMask.getNull(i))
        {
          if (nullMapped)
          {
            // The null mapping must be a BigDecimal for this cast to succeed.
            outputValues[i] = (BigDecimal)getNullMapping();
          }
          else
          {
            if (result == null)
            {
              result = new NullMask(dimensions);
            }

            result.setNull(i, true);
          }
        }
        else
        {
          Object outputValue = get(inputValues[i]);

          if (outputValue == null)
          {
            if (defaultArray == null)
            {
              if (result == null)
              {
                result = new NullMask(dimensions);
              }

              result.setNull(i, true);
            }
            else
            {
              outputValues[i] = defaultArray[0];
            }
          }
          else
          {
            outputValues[i] = (BigDecimal)outputValue;
          }
        }
      }

      return result;
    }

    for (int i = 0; i < numberOfDataValues; i ++)
    {
      if (inputNullMask.getNull(i))
      {
        if (nullMapped)
        {
          outputValues[i] = (BigDecimal)getNullMapping();
        }
        else
        {
          if (result == null)
          {
            result = new NullMask(dimensions);
          }

          result.setNull(i, true);
        }
      }
      else
      {
        Object outputValue = get(inputValues[i]);

        if (outputValue == null)
        {
          if (defaultArray == null)
          {
            if (result == null)
            {
              result = new NullMask(dimensions);
            }

            result.setNull(i, true);
          }
          else
          {
            outputValues[i] = defaultArray[0];
          }
        }
        else if (outputValue == nullMarker)
        {
          if (result == null)
          {
            result = new NullMask(dimensions);
          }

          result.setNull(i, true);
        }
        else
        {
          outputValues[i] = (BigDecimal)outputValue;
        }
      }
    }

    return result;
  }

  /**
   * map the input values to output values -- used when the output data type is Color.
   * <p>
   *
   * returns output null mask (to ensure that all of the input data items have
   * been mapped successfully)
   * @param dimensions the input data dimensions
   * @param inputValues input data values
   * @param inputNullMask input data nullmask
   * @param outputValues the mapped values
   * @return output null mask
   */
  public NullMask mapValues(Dimensions dimensions, String[] inputValues, NullMask inputNullMask, Color[] outputValues)
  {
    // This overload has the same structure as the Date overload, with Color values.
    NullMask result = (NullMask)null;
    int numberOfDataValues = dimensions.calculateProduct();

    Object defaultObject = dataMap.getDefaultValue3();
    Color[] defaultArray;

    if (defaultObject == null)
    {
      defaultArray = null;
    }
    else
    {
      try
      {
        defaultArray
          = (new ArrayColor(new Array(defaultObject))).getNativeArrayColor();
      }
      catch (Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }

    NullMask nullDestinations = dataMap.getDestinationNullMask();

    if (inputNullMask == null)
    {
      if (nullDestinations == null)
      {
        for (int i = 0; i < numberOfDataValues; i ++)
        {
          Object outputValue = get(inputValues[i]);

          if (outputValue == null)
          {
            if (defaultArray == null)
            {
              if (result == null)
              {
                result = new NullMask(dimensions);
              }

              result.setNull(i, true);
            }
            else
            {
              outputValues[i] = defaultArray[0];
            }
          }
          else
          {
            // Table values must be Color here; anything else throws ClassCastException.
            outputValues[i] = (Color)outputValue;
          }
        }
      }
      else
      {
        for (int i = 0; i < numberOfDataValues; i ++)
        {
          Object outputValue = get(inputValues[i]);

          if (outputValue == null)
          {
            if (defaultArray == null)
            {
              if (result == null)
              {
                result = new NullMask(dimensions);
              }

              result.setNull(i, true);
            }
            else
            {
              outputValues[i] = defaultArray[0];
            }
          }
          else if (outputValue == nullMarker)
          {
            // A marker entry yields null even when a default is configured.
            if (result == null)
            {
              result = new NullMask(dimensions);
            }

            result.setNull(i, true);
          }
          else
          {
            outputValues[i] = (Color)outputValue;
          }
        }
      }

      return result;
    }

    boolean nullMapped = hasNullMapping();

    if (nullDestinations == null)
    {
      for (int i = 0; i < numberOfDataValues; i ++)
      {
        if (inputNullMask.getNull(i))
        {
          if (nullMapped)
          {
            // The null mapping must be a Color for this cast to succeed.
            outputValues[i] = (Color)getNullMapping();
          }
          else
          {
            if (result == null)
            {
              result = new NullMask(dimensions);
            }

            result.setNull(i, true);
          }
        }
        else
        {
          Object outputValue = get(inputValues[i]);

          if (outputValue == null)
          {
            if (defaultArray == null)
            {
              if (result == null)
              {
                result = new NullMask(dimensions);
              }

              result.setNull(i, true);
            }
            else
            {
              outputValues[i] = defaultArray[0];
            }
          }
          else
          {
            outputValues[i] = (Color)outputValue;
          }
        }
      }

      return result;
    }

    for (int i = 0; i < numberOfDataValues; i ++)
    {
      if (inputNullMask.getNull(i))
      {
        if (nullMapped)
        {
          outputValues[i] = (Color)getNullMapping();
        }
        else
        {
          if (result == null)
          {
            result = new NullMask(dimensions);
          }

          result.setNull(i, true);
        }
      }
      else
      {
        Object outputValue = get(inputValues[i]);

        if (outputValue == null)
        {
          if (defaultArray == null)
          {
            if (result == null)
            {
              result = new NullMask(dimensions);
            }

            result.setNull(i, true);
          }
          else
          {
            outputValues[i] = defaultArray[0];
          }
        }
        else if (outputValue == nullMarker)
        {
          if (result == null)
          {
            result = new NullMask(dimensions);
          }

          result.setNull(i, true);
        }
        else
        {
          outputValues[i] = (Color)outputValue;
        }
      }
    }

    return result;
  }

  /**
   * map the input values to output values -- used when the output data type is String.
   * <p>
   *
   * returns output null mask (to ensure that all of the input data items have
   * been mapped successfully)
   * @param dimensions the input data dimensions
   * @param inputValues input data values
   * @param inputNullMask input data nullmask
   * @param outputValues the mapped values
   * @return output null mask
   */
  public NullMask mapValues(Dimensions dimensions, String[] inputValues, NullMask inputNullMask, String[] outputValues)
  {
    // This overload has the same structure as the Date overload, with String values.
    NullMask result = (NullMask)null;
    int numberOfDataValues = dimensions.calculateProduct();

    Object defaultObject = dataMap.getDefaultValue3();
    String[] defaultArray;

    if (defaultObject == null)
    {
      defaultArray = null;
    }
    else
    {
      try
      {
        defaultArray
          = (new ArrayString(new Array(defaultObject))).getNativeArrayString();
      }
      catch (Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }

    NullMask nullDestinations = dataMap.getDestinationNullMask();

    if (inputNullMask == null)
    {
      if (nullDestinations == null)
      {
        for (int i = 0; i < numberOfDataValues; i ++)
        {
          Object outputValue = get(inputValues[i]);

          if (outputValue == null)
          {
            if (defaultArray == null)
            {
              if (result == null)
              {
                result = new NullMask(dimensions);
              }

              result.setNull(i, true);
            }
            else
            {
              outputValues[i] = defaultArray[0];
            }
          }
          else
          {
            // Table values must be String here; anything else throws ClassCastException.
            outputValues[i] = (String)outputValue;
          }
        }
      }
      else
      {
        for (int i = 0; i < numberOfDataValues; i ++)
        {
          Object outputValue = get(inputValues[i]);

          if (outputValue == null)
          {
            if (defaultArray == null)
            {
              if (result == null)
              {
                result = new NullMask(dimensions);
              }

              result.setNull(i, true);
            }
            else
            {
              outputValues[i] = defaultArray[0];
            }
          }
          else if (outputValue == nullMarker)
          {
            // A marker entry yields null even when a default is configured.
            if (result == null)
            {
              result = new NullMask(dimensions);
            }

            result.setNull(i, true);
          }
          else
          {
            outputValues[i] = (String)outputValue;
          }
        }
      }

      return result;
    }

    boolean nullMapped = hasNullMapping();

    if (nullDestinations == null)
    {
      for (int i = 0; i < numberOfDataValues; i ++)
      {
        if (inputNullMask.getNull(i))
        {
          if (nullMapped)
          {
            // The null mapping must be a String for this cast to succeed.
            outputValues[i] = (String)getNullMapping();
          }
          else
          {
            if (result == null)
            {
              result = new NullMask(dimensions);
            }

            result.setNull(i, true);
          }
        }
        else
        {
          Object outputValue = get(inputValues[i]);

          if (outputValue == null)
          {
            if (defaultArray == null)
            {
              if (result == null)
              {
                result = new NullMask(dimensions);
              }

              result.setNull(i, true);
            }
            else
            {
              outputValues[i] = defaultArray[0];
            }
          }
          else
          {
            outputValues[i] = (String)outputValue;
          }
        }
      }

      return result;
    }

    for (int i = 0; i < numberOfDataValues; i ++)
    {
      if (inputNullMask.getNull(i))
      {
        if (nullMapped)
        {
          outputValues[i] = (String)getNullMapping();
        }
        else
        {
          if (result == null)
          {
            result = new NullMask(dimensions);
          }

          result.setNull(i, true);
        }
      }
      else
      {
        Object outputValue = get(inputValues[i]);

        if (outputValue == null)
        {
          if (defaultArray == null)
          {
            if (result == null)
            {
              result = new NullMask(dimensions);
            }

            result.setNull(i, true);
          }
          else
          {
            outputValues[i] = defaultArray[0];
          }
        }
        else if (outputValue == nullMarker)
        {
          if (result == null)
          {
            result = new NullMask(dimensions);
          }

          result.setNull(i, true);
        }
        else
        {
          outputValues[i] = (String)outputValue;
        }
      }
    }

    return result;
  }

  /**
   * map the input values to output values -- used when the output data type is Object.
   * <p>
   *
   * returns output null mask (to ensure that all of the input data items have
   * been mapped successfully)
   * @param dimensions the input data dimensions
   * @param inputValues input data values
   * @param inputNullMask input data nullmask
   * @param outputValues the mapped values
   * @return output null mask
   */
  public NullMask mapValues(Dimensions dimensions, String[] inputValues, NullMask inputNullMask, Object[] outputValues)
  {
    // No cast is applied on any path, so table values and the null mapping may be of any type.
    // Only the marker is filtered out, and only when the data map reports null destinations.
    NullMask result = (NullMask)null;
    int numberOfDataValues = dimensions.calculateProduct();

    Object defaultObject = dataMap.getDefaultValue3();
    Object[] defaultArray;

    if (defaultObject == null)
    {
      defaultArray = null;
    }
    else
    {
      try
      {
        defaultArray
          = (new ArrayObject(new Array(defaultObject))).getNativeArrayObject();
      }
      catch (Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }

    NullMask nullDestinations = dataMap.getDestinationNullMask();

    if (inputNullMask == null)
    {
      if (nullDestinations == null)
      {
        for (int i = 0; i < numberOfDataValues; i ++)
        {
          Object outputValue = get(inputValues[i]);

          if (outputValue == null)
          {
            if (defaultArray == null)
            {
              if (result == null)
              {
                result = new NullMask(dimensions);
              }

              result.setNull(i, true);
            }
            else
            {
              outputValues[i] = defaultArray[0];
            }
          }
          else
          {
            // This path has no marker test, so it relies on the table holding no nullMarker when
            // the data map reports no null destinations. Otherwise the marker would be copied out
            // as an ordinary object.
            outputValues[i] = outputValue;
          }
        }
      }
      else
      {
        for (int i = 0; i < numberOfDataValues; i ++)
        {
          Object outputValue = get(inputValues[i]);

          if (outputValue == null)
          {
            if (defaultArray == null)
            {
              if (result == null)
              {
                result = new NullMask(dimensions);
              }

              result.setNull(i, true);
            }
            else
            {
              outputValues[i] = defaultArray[0];
            }
          }
          else if (outputValue == nullMarker)
          {
            if (result == null)
            {
              result = new NullMask(dimensions);
            }

            result.setNull(i, true);
          }
          else
          {
            outputValues[i] = outputValue;
          }
        }
      }

      return result;
    }

    boolean nullMapped = hasNullMapping();

    if (nullDestinations == null)
    {
      for (int i = 0; i < numberOfDataValues; i ++)
      {
        if (inputNullMask.getNull(i))
        {
          if (nullMapped)
          {
            outputValues[i] = getNullMapping();
          }
          else
          {
            if (result == null)
            {
              result = new NullMask(dimensions);
            }

            result.setNull(i, true);
          }
        }
        else
        {
          Object outputValue = get(inputValues[i]);

          if (outputValue == null)
          {
            if (defaultArray == null)
            {
              if (result == null)
              {
                result = new NullMask(dimensions);
              }

              result.setNull(i, true);
            }
            else
            {
              outputValues[i] = defaultArray[0];
            }
          }
          else
          {
            outputValues[i] = outputValue;
          }
        }
      }

      return result;
    }

    for (int i = 0; i < numberOfDataValues; i ++)
    {
      if (inputNullMask.getNull(i))
      {
        if (nullMapped)
        {
          outputValues[i] = getNullMapping();
        }
        else
        {
          if (result == null)
          {
            result = new NullMask(dimensions);
          }

          result.setNull(i, true);
        }
      }
      else
      {
        Object outputValue = get(inputValues[i]);

        if (outputValue == null)
        {
          if (defaultArray == null)
          {
            if (result == null)
            {
              result = new NullMask(dimensions);
            }

            result.setNull(i, true);
          }
          else
          {
            outputValues[i] = defaultArray[0];
          }
        }
        else if (outputValue == nullMarker)
        {
          if (result == null)
          {
            result = new NullMask(dimensions);
          }

          result.setNull(i, true);
        }
        else
        {
          outputValues[i] = outputValue;
        }
      }
    }

    return result;
  }

  /**
   * map the input values to output values -- used when the output data type is PointFloat2.
   * <p>
   *
   * returns output null mask (to ensure that all of the input data items have
   * been mapped successfully)
   * @param dimensions the input data dimensions
   * @param inputValues input data values
   * @param inputNullMask input data nullmask
   * @param outputValues the mapped values
   * @return output null mask
   */
  public NullMask mapValues(Dimensions dimensions, Object[] inputValues, NullMask inputNullMask, PointFloat2[] outputValues)
  {
    // Unlike the other overloads, the keys here are arbitrary Objects, matched by their own equals
    // and hashCode. A key whose hashCode disagrees with equals will not find its entry.
    NullMask result = (NullMask)null;
    int numberOfDataValues = dimensions.calculateProduct();

    Object defaultObject = dataMap.getDefaultValue3();
    PointFloat2[] defaultArray;

    if (defaultObject == null)
    {
      defaultArray = null;
    }
    else
    {
      try
      {
        defaultArray
          = (new ArrayPointFloat2(new Array(defaultObject))).getNativeArrayPointFloat2();
      }
      catch (Throwable t)
      {
        throw new Error("failed to coerce the default value");
      }
    }

    NullMask nullDestinations = dataMap.getDestinationNullMask();

    if (inputNullMask == null)
    {
      if (nullDestinations == null)
      {
        // With no input mask a null element of inputValues throws NullPointerException in
        // Hashtable.get, just as with String keys.
        for (int i = 0; i < numberOfDataValues; i ++)
        {
          Object outputValue = get(inputValues[i]);

          if (outputValue == null)
          {
            if (defaultArray == null)
            {
              if (result == null)
              {
                result = new NullMask(dimensions);
              }

              result.setNull(i, true);
            }
            else
            {
              outputValues[i] = defaultArray[0];
            }
          }
          else
          {
            // Table values must be PointFloat2 here; anything else throws ClassCastException.
            outputValues[i] = (PointFloat2)outputValue;
          }
        }
      }
      else
      {
        for (int i = 0; i < numberOfDataValues; i ++)
        {
          Object outputValue = get(inputValues[i]);

          if (outputValue == null)
          {
            if (defaultArray == null)
            {
              if (result == null)
              {
                result = new NullMask(dimensions);
              }

              result.setNull(i, true);
            }
            else
            {
              outputValues[i] = defaultArray[0];
            }
          }
          else if (outputValue == nullMarker)
          {
            if (result == null)
            {
              result = new NullMask(dimensions);
            }

            result.setNull(i, true);
          }
          else
          {
            outputValues[i] = (PointFloat2)outputValue;
          }
        }
      }

      return result;
    }

    boolean nullMapped = hasNullMapping();

    if (nullDestinations == null)
    {
      for (int i = 0; i < numberOfDataValues; i ++)
      {
        if (inputNullMask.getNull(i))
        {
          if (nullMapped)
          {
            // The null mapping must be a PointFloat2 for this cast to succeed.
            outputValues[i] = (PointFloat2)getNullMapping();
          }
          else
          {
            if (result == null)
            {
              result = new NullMask(dimensions);
            }

            result.setNull(i, true);
          }
        }
        else
        {
          Object outputValue = get(inputValues[i]);

          if (outputValue == null)
          {
            if (defaultArray == null)
            {
              if (result == null)
              {
                result = new NullMask(dimensions);
              }

              result.setNull(i, true);
            }
            else
            {
              outputValues[i] = defaultArray[0];
            }
          }
          else
          {
            outputValues[i] = (PointFloat2)outputValue;
          }
        }
      }

      return result;
    }

    for (int i = 0; i < numberOfDataValues; i ++)
    {
      if (inputNullMask.getNull(i))
      {
        if (nullMapped)
        {
          outputValues[i] = (PointFloat2)getNullMapping();
        }
        else
        {
          if (result == null)
          {
            result = new NullMask(dimensions);
          }

          result.setNull(i, true);
        }
      }
      else
      {
        Object outputValue = get(inputValues[i]);

        if (outputValue == null)
        {
          if (defaultArray == null)
          {
            if (result == null)
            {
              result = new NullMask(dimensions);
            }

            result.setNull(i, true);
          }
          else
          {
            outputValues[i] = defaultArray[0];
          }
        }
        else if (outputValue == nullMarker)
        {
          if (result == null)
          {
            result = new NullMask(dimensions);
          }

          result.setNull(i, true);
        }
        else
        {
          outputValues[i] = (PointFloat2)outputValue;
        }
      }
    }

    return result;
  }

  /**
   * Hashtable rejects null values, so this shared sentinel is stored as the value for an entry
   * that maps to null. The lookups compare against it by identity, so only this exact instance
   * counts as a null mapping, not an equal copy.
   */
  private static Null nullMarker = new Null();

  static Class cachedClass;
}
