package com.zalnono.openviz2.filter;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.PointFloat2;
import com.zalnono.openviz2.fw.PointFloat3;

import java.awt.Color;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Maps input values to output values using breakpoints.
 *
 * Each input value is mapped to the table value of the bin of breakpoints
 * into which the input value belongs.
 * When no bin is found, the next action depends on the value of OutOfRangeBehavior:
 *  - USE_DEFAULT: the mapped output receives the default value, or a null
 *    value when no default value is given
 *  - USE_NULL: the mapped output receives a null value
 */
public class BinnedMapper
{
   /**
    * Read only for its OutOfRangeBehavior, and only when a value falls in no bin.
    */
   private BinnedDataMap.DataMap dataMap;
   /**
    * Number of inputs mapped per call. inData and outData must have at least this many entries;
    * zero maps nothing and touches neither outData nor markNull.
    */
   int valueCount;
   int inputLength;
   /**
    * Per-input null flags, indexed like inData. When this is null, no input is treated as null.
    */
   NullMask inputNullMask;
   /**
    * Per-table-entry null flags, indexed by bin like tableData. When this is null, every table
    * entry is copied as is.
    */
   NullMask inputNullMask2;
   /**
    * Replaced from the inBreak argument at the start of every mapping call.
    */
   double[] breakpoints;


   // non-uniformly-spaced breakpoints:
   public void nonUniformMapValues(double[] inBreak, float[] inData, byte[] tableData, byte[] defaultValue, byte[] outData)
   {
      // Each call stores the breakpoints in fields before mapping because findBinIndex is given
      // only the value, so it must read the current breakpoints from this instance. Moving these
      // two lines after the loop would search the previous call's breakpoints. Every call
      // overwrites these fields, so two calls running at once on one instance would interfere.
      // valueCount, dataMap and both masks are not set here and must already hold this call's
      // values.
      inputLength = inBreak.length;
      breakpoints = inBreak;

      // The masks are tested once per call, not once per value. The second loop runs when either
      // mask is present, so it can run with inputNullMask null and only the table mask set. In
      // that case use_input_null_mask is what keeps getNull from being called on a null mask.
      final boolean no_input_null_mask = inputNullMask == null;
      final boolean use_input_null_mask = no_input_null_mask ? false : true;
      final boolean no_table_null_mask = inputNullMask2 == null;
      // With no masks at all, this loop skips every mask test. For the same inputs it gives the
      // same outputs as the masked loop would with both masks absent, so any change to the mapping
      // rules must be made in both loops.
      if (no_input_null_mask && no_table_null_mask)
      {
         // markNull receives no reference to outData, so at positions marked null outData keeps
         // whatever it held before the call. Readers must check the null marks rather than trust
         // outData at those positions.
         for (int i = 0; i < valueCount; i++)
         {
            int bin_index = findBinIndex(inData[i]);
            // A result of -1 is taken to mean the value lies in no bin. Any other result is used
            // directly as an index into tableData, so tableData must have an entry for every index
            // findBinIndex can return.
            if (bin_index == -1)
            {
               // The behavior is read again for each out-of-range value. A behavior other than
               // USE_DEFAULT or USE_NULL writes nothing and calls no markNull, leaving outData[i]
               // as it was. dataMap must be non-null whenever some value falls outside every bin,
               // but it is not read when all values land in bins.
               if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
               {
                  if (defaultValue == null)
                     markNull(i);
                  else
                  {
                     // Only the first element of defaultValue is used, so a default array of any
                     // length acts as a single value. A non-null but empty array throws
                     // ArrayIndexOutOfBoundsException at the first out-of-range value.
                     outData[i] = defaultValue[0];
                  }
               }
               else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
               {
                  // Under USE_NULL a given default value is ignored.
                  markNull(i);
               }
            }
            else
               // Use the bin index to get the intended value
               outData[i] = tableData[bin_index];
         }
      }
      else
      {
         // Same rules as the unmasked loop, plus the two mask checks: the input mask first, by
         // position, then the table mask, by bin.
         for (int i = 0; i < valueCount; i++)
         {
            // The input mask is checked before the bin lookup. A value flagged null in the input
            // is therefore never binned and never receives the default, even under USE_DEFAULT.
            // This mask is indexed by input position i, like inData.
            if (use_input_null_mask && inputNullMask.getNull(i))
            {
               markNull(i);
            }
            else
            {
               int bin_index = findBinIndex(inData[i]);
               if (bin_index == -1)
               {
                  if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                  {
                     if (defaultValue == null)
                        markNull(i);
                     else
                     {
                        outData[i] = defaultValue[0];
                     }
                  }
                  else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
                  {
                     markNull(i);
                  }
               }
               else
               {
                  // Use the bin index to get the intended value
                  if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
                  {
                     // inputNullMask2 is indexed by bin, not by input. If findBinIndex returns 2,
                     // entry 2 of that mask is read; when it is set, every input falling into bin
                     // 2 becomes null and tableData[2] is never copied.
                     markNull(i);
                  }
                  else
                     outData[i] = tableData[bin_index];
               }
            }

         }
      }
   }

   // non-uniformly-spaced breakpoints:
   public void nonUniformMapValues(double[] inBreak, float[] inData, PointFloat2[] tableData, PointFloat2[] defaultValue, PointFloat2[] outData)
   {
      // PointFloat2 variant. The table element itself is stored in outData, not a copy, so all
      // inputs in the same bin share one instance. The single default element is shared by every
      // out-of-range input.
      inputLength = inBreak.length;
      breakpoints = inBreak;

      final boolean no_input_null_mask = inputNullMask == null;
      final boolean use_input_null_mask = no_input_null_mask ? false : true;
      final boolean no_table_null_mask = inputNullMask2 == null;
      if (no_input_null_mask && no_table_null_mask)
      {
         for (int i = 0; i < valueCount; i++)
         {
            int bin_index = findBinIndex(inData[i]);
            if (bin_index == -1)
            {
               if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
               {
                  if (defaultValue == null)
                     markNull(i);
                  else
                  {
                     outData[i] = defaultValue[0];
                  }
               }
               else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
               {
                  markNull(i);
               }
            }
            else
               // Use the bin index to get the intended value
               outData[i] = tableData[bin_index];
         }
      }
      else
      {
         for (int i = 0; i < valueCount; i++)
         {
            if (use_input_null_mask && inputNullMask.getNull(i))
            {
               markNull(i);
            }
            else
            {
               int bin_index = findBinIndex(inData[i]);
               if (bin_index == -1)
               {
                  if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                  {
                     if (defaultValue == null)
                        markNull(i);
                     else
                     {
                        outData[i] = defaultValue[0];
                     }
                  }
                  else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
                  {
                     markNull(i);
                  }
               }
               else
               {
                  // Use the bin index to get the intended value
                  if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
                  {
                     markNull(i);
                  }
                  else
                     outData[i] = tableData[bin_index];
               }
            }

         }
      }
   }

   // non-uniformly-spaced breakpoints:
   public void nonUniformMapValues(double[] inBreak, float[] inData, PointFloat3[] tableData, PointFloat3[] defaultValue, PointFloat3[] outData)
   {
      // PointFloat3 variant. As with the other reference types, outputs hold the very table or
      // default instances, so several outData entries may point to one object.
      inputLength = inBreak.length;
      breakpoints = inBreak;

      final boolean no_input_null_mask = inputNullMask == null;
      final boolean use_input_null_mask = no_input_null_mask ? false : true;
      final boolean no_table_null_mask = inputNullMask2 == null;
      if (no_input_null_mask && no_table_null_mask)
      {
         for (int i = 0; i < valueCount; i++)
         {
            int bin_index = findBinIndex(inData[i]);
            if (bin_index == -1)
            {
               if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
               {
                  if (defaultValue == null)
                     markNull(i);
                  else
                  {
                     outData[i] = defaultValue[0];
                  }
               }
               else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
               {
                  markNull(i);
               }
            }
            else
               // Use the bin index to get the intended value
               outData[i] = tableData[bin_index];
         }
      }
      else
      {
         for (int i = 0; i < valueCount; i++)
         {
            if (use_input_null_mask && inputNullMask.getNull(i))
            {
               markNull(i);
            }
            else
            {
               int bin_index = findBinIndex(inData[i]);
               if (bin_index == -1)
               {
                  if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                  {
                     if (defaultValue == null)
                        markNull(i);
                     else
                     {
                        outData[i] = defaultValue[0];
                     }
                  }
                  else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
                  {
                     markNull(i);
                  }
               }
               else
               {
                  // Use the bin index to get the intended value
                  if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
                  {
                     markNull(i);
                  }
                  else
                     outData[i] = tableData[bin_index];
               }
            }

         }
      }
   }

   // non-uniformly-spaced breakpoints:
   public void nonUniformMapValues(double[] inBreak, float[] inData, Date[] tableData, Date[] defaultValue, Date[] outData)
   {
      // Date variant. Date is mutable and outputs hold the table or default instances themselves.
      // Changing one output entry afterward also changes its source entry and every other output
      // that shares it.
      inputLength = inBreak.length;
      breakpoints = inBreak;

      final boolean no_input_null_mask = inputNullMask == null;
      final boolean use_input_null_mask = no_input_null_mask ? false : true;
      final boolean no_table_null_mask = inputNullMask2 == null;
      if (no_input_null_mask && no_table_null_mask)
      {
         for (int i = 0; i < valueCount; i++)
         {
            int bin_index = findBinIndex(inData[i]);
            if (bin_index == -1)
            {
               if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
               {
                  if (defaultValue == null)
                     markNull(i);
                  else
                  {
                     outData[i] = defaultValue[0];
                  }
               }
               else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
               {
                  markNull(i);
               }
            }
            else
               // Use the bin index to get the intended value
               outData[i] = tableData[bin_index];
         }
      }
      else
      {
         for (int i = 0; i < valueCount; i++)
         {
            if (use_input_null_mask && inputNullMask.getNull(i))
            {
               markNull(i);
            }
            else
            {
               int bin_index = findBinIndex(inData[i]);
               if (bin_index == -1)
               {
                  if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                  {
                     if (defaultValue == null)
                        markNull(i);
                     else
                     {
                        outData[i] = defaultValue[0];
                     }
                  }
                  else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
                  {
                     markNull(i);
                  }
               }
               else
               {
                  // Use the bin index to get the intended value
                  if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
                  {
                     markNull(i);
                  }
                  else
                     outData[i] = tableData[bin_index];
               }
            }

         }
      }
   }

   // non-uniformly-spaced breakpoints:
   public void nonUniformMapValues(double[] inBreak, float[] inData, Color[] tableData, Color[] defaultValue, Color[] outData)
   {
      // Color variant. Outputs hold the table or default instances, so entries in the same bin
      // refer to the same Color object.
      inputLength = inBreak.length;
      breakpoints = inBreak;

      final boolean no_input_null_mask = inputNullMask == null;
      final boolean use_input_null_mask = no_input_null_mask ? false : true;
      final boolean no_table_null_mask = inputNullMask2 == null;
      if (no_input_null_mask && no_table_null_mask)
      {
         for (int i = 0; i < valueCount; i++)
         {
            int bin_index = findBinIndex(inData[i]);
            if (bin_index == -1)
            {
               if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
               {
                  if (defaultValue == null)
                     markNull(i);
                  else
                  {
                     outData[i] = defaultValue[0];
                  }
               }
               else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
               {
                  markNull(i);
               }
            }
            else
               // Use the bin index to get the intended value
               outData[i] = tableData[bin_index];
         }
      }
      else
      {
         for (int i = 0; i < valueCount; i++)
         {
            if (use_input_null_mask && inputNullMask.getNull(i))
            {
               markNull(i);
            }
            else
            {
               int bin_index = findBinIndex(inData[i]);
               if (bin_index == -1)
               {
                  if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                  {
                     if (defaultValue == null)
                        markNull(i);
                     else
                     {
                        outData[i] = defaultValue[0];
                     }
                  }
                  else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
                  {
                     markNull(i);
                  }
               }
               else
               {
                  // Use the bin index to get the intended value
                  if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
                  {
                     markNull(i);
                  }
                  else
                     outData[i] = tableData[bin_index];
               }
            }

         }
      }
   }

   // non-uniformly-spaced breakpoints:
   public void nonUniformMapValues(double[] inBreak, float[] inData, String[] tableData, String[] defaultValue, String[] outData)
   {
      // String variant. A null element inside tableData or defaultValue is copied into outData as
      // null without a markNull call. It therefore differs from a null produced through the masks
      // or the out-of-range rules.
      inputLength = inBreak.length;
      breakpoints = inBreak;

      final boolean no_input_null_mask = inputNullMask == null;
      final boolean use_input_null_mask = no_input_null_mask ? false : true;
      final boolean no_table_null_mask = inputNullMask2 == null;
      if (no_input_null_mask && no_table_null_mask)
      {
         for (int i = 0; i < valueCount; i++)
         {
            int bin_index = findBinIndex(inData[i]);
            if (bin_index == -1)
            {
               if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
               {
                  if (defaultValue == null)
                     markNull(i);
                  else
                  {
                     outData[i] = defaultValue[0];
                  }
               }
               else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
               {
                  markNull(i);
               }
            }
            else
               // Use the bin index to get the intended value
               outData[i] = tableData[bin_index];
         }
      }
      else
      {
         for (int i = 0; i < valueCount; i++)
         {
            if (use_input_null_mask && inputNullMask.getNull(i))
            {
               markNull(i);
            }
            else
            {
               int bin_index = findBinIndex(inData[i]);
               if (bin_index == -1)
               {
                  if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                  {
                     if (defaultValue == null)
                        markNull(i);
                     else
                     {
                        outData[i] = defaultValue[0];
                     }
                  }
                  else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
                  {
                     markNull(i);
                  }
               }
               else
               {
                  // Use the bin index to get the intended value
                  if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
                  {
                     markNull(i);
                  }
                  else
                     outData[i] = tableData[bin_index];
               }
            }

         }
      }
   }

   // non-uniformly-spaced breakpoints:
   public void nonUniformMapValues(double[] inBreak, float[] inData, BigDecimal[] tableData, BigDecimal[] defaultValue, BigDecimal[] outData)
   {
      // BigDecimal variant. BigDecimal is immutable, so sharing one table instance among many
      // outputs cannot carry a change from one output to another.
      inputLength = inBreak.length;
      breakpoints = inBreak;

      final boolean no_input_null_mask = inputNullMask == null;
      final boolean use_input_null_mask = no_input_null_mask ? false : true;
      final boolean no_table_null_mask = inputNullMask2 == null;
      if (no_input_null_mask && no_table_null_mask)
      {
         for (int i = 0; i < valueCount; i++)
         {
            int bin_index = findBinIndex(inData[i]);
            if (bin_index == -1)
            {
               if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
               {
                  if (defaultValue == null)
                     markNull(i);
                  else
                  {
                     outData[i] = defaultValue[0];
                  }
               }
               else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
               {
                  markNull(i);
               }
            }
            else
               // Use the bin index to get the intended value
               outData[i] = tableData[bin_index];
         }
      }
      else
      {
         for (int i = 0; i < valueCount; i++)
         {
            if (use_input_null_mask && inputNullMask.getNull(i))
            {
               markNull(i);
            }
            else
            {
               int bin_index = findBinIndex(inData[i]);
               if (bin_index == -1)
               {
                  if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                  {
                     if (defaultValue == null)
                        markNull(i);
                     else
                     {
                        outData[i] = defaultValue[0];
                     }
                  }
                  else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
                  {
                     markNull(i);
                  }
               }
               else
               {
                  // Use the bin index to get the intended value
                  if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
                  {
                     markNull(i);
                  }
                  else
                     outData[i] = tableData[bin_index];
               }
            }

         }
      }
   }

   // non-uniformly-spaced breakpoints:
   public void nonUniformMapValues(double[] inBreak, float[] inData, Object[] tableData, Object[] defaultValue, Object[] outData)
   {
      // Object variant. Java arrays are covariant, so outData may be a narrower array passed as
      // Object[]. Storing a table or default element whose runtime type that array does not accept
      // throws ArrayStoreException partway through, after earlier entries are already written.
      inputLength = inBreak.length;
      breakpoints = inBreak;

      final boolean no_input_null_mask = inputNullMask == null;
      final boolean use_input_null_mask = no_input_null_mask ? false : true;
      final boolean no_table_null_mask = inputNullMask2 == null;
      if (no_input_null_mask && no_table_null_mask)
      {
         for (int i = 0; i < valueCount; i++)
         {
            int bin_index = findBinIndex(inData[i]);
            if (bin_index == -1)
            {
               if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
               {
                  if (defaultValue == null)
                     markNull(i);
                  else
                  {
                     outData[i] = defaultValue[0];
                  }
               }
               else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
               {
                  markNull(i);
               }
            }
            else
               // Use the bin index to get the intended value
               outData[i] = tableData[bin_index];
         }
      }
      else
      {
         for (int i = 0; i < valueCount; i++)
         {
            if (use_input_null_mask && inputNullMask.getNull(i))
            {
               markNull(i);
            }
            else
            {
               int bin_index = findBinIndex(inData[i]);
               if (bin_index == -1)
               {
                  if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                  {
                     if (defaultValue == null)
                        markNull(i);
                     else
                     {
                        outData[i] = defaultValue[0];
                     }
                  }
                  else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
                  {
                     markNull(i);
                  }
               }
               else
               {
                  // Use the bin index to get the intended value
                  if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
                  {
                     markNull(i);
                  }
                  else
                     outData[i] = tableData[bin_index];
               }
            }

         }
      }
   }

   // non-uniformly-spaced breakpoints:
   public void nonUniformMapValues(double[] inBreak, long[] inData, double[] tableData, double[] defaultValue, double[] outData)
   {
      // From here on the inputs are long rather than float. Table, default and output share one
      // primitive type, so each output is a plain copy of the table value with no conversion or
      // rounding.
      inputLength = inBreak.length;
      breakpoints = inBreak;

      final boolean no_input_null_mask = inputNullMask == null;
      final boolean use_input_null_mask = no_input_null_mask ? false : true;
      final boolean no_table_null_mask = inputNullMask2 == null;
      if (no_input_null_mask && no_table_null_mask)
      {
         for (int i = 0; i < valueCount; i++)
         {
            int bin_index = findBinIndex(inData[i]);
            if (bin_index == -1)
            {
               if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
               {
                  if (defaultValue == null)
                     markNull(i);
                  else
                  {
                     outData[i] = defaultValue[0];
                  }
               }
               else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
               {
                  markNull(i);
               }
            }
            else
               // Use the bin index to get the intended value
               outData[i] = tableData[bin_index];
         }
      }
      else
      {
         for (int i = 0; i < valueCount; i++)
         {
            if (use_input_null_mask && inputNullMask.getNull(i))
            {
               markNull(i);
            }
            else
            {
               int bin_index = findBinIndex(inData[i]);
               if (bin_index == -1)
               {
                  if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                  {
                     if (defaultValue == null)
                        markNull(i);
                     else
                     {
                        outData[i] = defaultValue[0];
                     }
                  }
                  else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
                  {
                     markNull(i);
                  }
               }
               else
               {
                  // Use the bin index to get the intended value
                  if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
                  {
                     markNull(i);
                  }
                  else
                     outData[i] = tableData[bin_index];
               }
            }

         }
      }
   }

   // non-uniformly-spaced breakpoints:
   public void nonUniformMapValues(double[] inBreak, long[] inData, float[] tableData, float[] defaultValue, float[] outData)
   {
      // long inputs mapped to float outputs. The float table value is copied unchanged; only the
      // bin choice depends on the long input.
      inputLength = inBreak.length;
      breakpoints = inBreak;

      final boolean no_input_null_mask = inputNullMask == null;
      final boolean use_input_null_mask = no_input_null_mask ? false : true;
      final boolean no_table_null_mask = inputNullMask2 == null;
      if (no_input_null_mask && no_table_null_mask)
      {
         for (int i = 0; i < valueCount; i++)
         {
            int bin_index = findBinIndex(inData[i]);
            if (bin_index == -1)
            {
               if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
               {
                  if (defaultValue == null)
                     markNull(i);
                  else
                  {
                     outData[i] = defaultValue[0];
                  }
               }
               else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
               {
                  markNull(i);
               }
            }
            else
               // Use the bin index to get the intended value
               outData[i] = tableData[bin_index];
         }
      }
      else
      {
         for (int i = 0; i < valueCount; i++)
         {
            if (use_input_null_mask && inputNullMask.getNull(i))
            {
               markNull(i);
            }
            else
            {
               int bin_index = findBinIndex(inData[i]);
               if (bin_index == -1)
               {
                  if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                  {
                     if (defaultValue == null)
                        markNull(i);
                     else
                     {
                        outData[i] = defaultValue[0];
                     }
                  }
                  else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
                  {
                     markNull(i);
                  }
               }
               else
               {
                  // Use the bin index to get the intended value
                  if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
                  {
                     markNull(i);
                  }
                  else
                     outData[i] = tableData[bin_index];
               }
            }

         }
      }
   }

   // non-uniformly-spaced breakpoints:
   public void nonUniformMapValues(double[] inBreak, long[] inData, long[] tableData, long[] defaultValue, long[] outData)
   {
      // long inputs mapped to long outputs. The mapped value comes from tableData, never from the
      // input itself, so inputs in one bin all receive the same long.
      inputLength = inBreak.length;
      breakpoints = inBreak;

      final boolean no_input_null_mask = inputNullMask == null;
      final boolean use_input_null_mask = no_input_null_mask ? false : true;
      final boolean no_table_null_mask = inputNullMask2 == null;
      if (no_input_null_mask && no_table_null_mask)
      {
         for (int i = 0; i < valueCount; i++)
         {
            int bin_index = findBinIndex(inData[i]);
            if (bin_index == -1)
            {
               if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
               {
                  if (defaultValue == null)
                     markNull(i);
                  else
                  {
                     outData[i] = defaultValue[0];
                  }
               }
               else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
               {
                  markNull(i);
               }
            }
            else
               // Use the bin index to get the intended value
               outData[i] = tableData[bin_index];
         }
      }
      else
      {
         for (int i = 0; i < valueCount; i++)
         {
            if (use_input_null_mask && inputNullMask.getNull(i))
            {
               markNull(i);
            }
            else
            {
               int bin_index = findBinIndex(inData[i]);
               if (bin_index == -1)
               {
                  if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                  {
                     if (defaultValue == null)
                        markNull(i);
                     else
                     {
                        outData[i] = defaultValue[0];
                     }
                  }
                  else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
                  {
                     markNull(i);
                  }
               }
               else
               {
                  // Use the bin index to get the intended value
                  if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
                  {
                     markNull(i);
                  }
                  else
                     outData[i] = tableData[bin_index];
               }
            }

         }
      }
   }

   // non-uniformly-spaced breakpoints:
   public void nonUniformMapValues(double[] inBreak, long[] inData, int[] tableData, int[] defaultValue, int[] outData)
   {
      // long inputs mapped to int outputs. Each output is the int table value, copied as is.
      inputLength = inBreak.length;
      breakpoints = inBreak;

      final boolean no_input_null_mask = inputNullMask == null;
      final boolean use_input_null_mask = no_input_null_mask ? false : true;
      final boolean no_table_null_mask = inputNullMask2 == null;
      if (no_input_null_mask && no_table_null_mask)
      {
         for (int i = 0; i < valueCount; i++)
         {
            int bin_index = findBinIndex(inData[i]);
            if (bin_index == -1)
            {
               if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
               {
                  if (defaultValue == null)
                     markNull(i);
                  else
                  {
                     outData[i] = defaultValue[0];
                  }
               }
               else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
               {
                  markNull(i);
               }
            }
            else
               // Use the bin index to get the intended value
               outData[i] = tableData[bin_index];
         }
      }
      else
      {
         for (int i = 0; i < valueCount; i++)
         {
            if (use_input_null_mask && inputNullMask.getNull(i))
            {
               markNull(i);
            }
            else
            {
               int bin_index = findBinIndex(inData[i]);
               if (bin_index == -1)
               {
                  if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                  {
                     if (defaultValue == null)
                        markNull(i);
                     else
                     {
                        outData[i] = defaultValue[0];
                     }
                  }
                  else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
                  {
                     markNull(i);
                  }
               }
               else
               {
                  // Use the bin index to get the intended value
                  if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
                  {
                     markNull(i);
                  }
                  else
                     outData[i] = tableData[bin_index];
               }
            }

         }
      }
   }

   // non-uniformly-spaced breakpoints:
   public void nonUniformMapValues(double[] inBreak, long[] inData, short[] tableData, short[] defaultValue, short[] outData)
   {
      // long inputs mapped to short outputs. Each output is the short table value, copied as is,
      // so no narrowing of the input ever takes place.
      inputLength = inBreak.length;
      breakpoints = inBreak;

      final boolean no_input_null_mask = inputNullMask == null;
      final boolean use_input_null_mask = no_input_null_mask ? false : true;
      final boolean no_table_null_mask = inputNullMask2 == null;
      if (no_input_null_mask && no_table_null_mask)
      {
         for (int i = 0; i < valueCount; i++)
         {
            int bin_index = findBinIndex(inData[i]);
            if (bin_index == -1)
            {
               if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
               {
                  if (defaultValue == null)
                     markNull(i);
                  else
                  {
                     outData[i] = defaultValue[0];
                  }
               }
               else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
               {
                  markNull(i);
               }
            }
            else
               // Use the bin index to get the intended value
               outData[i] = tableData[bin_index];
         }
      }
      else
      {
         for (int i = 0; i < valueCount; i++)
         {
            if (use_input_null_mask && inputNullMask.getNull(i))
            {
               markNull(i);
            }
            else
            {
               int bin_index = findBinIndex(inData[i]);
               if (bin_index == -1)
               {
                  if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_DEFAULT)
                  {
                     if (defaultValue == null)
                        markNull(i);
                     else
                     {
                        outData[i] = defaultValue[0];
                     }
                  }
                  else if (this.dataMap.getOutOfRangeBehavior() == OutOfRangeBehaviorEnum.USE_NULL)
                  {
                     markNull(i);
                  }
               }
               else
               {
                  // Use the bin index to get the intended value
                  if ((null != inputNullMask2) && (null != inputNullMask2) && inputNullMask2.getNull(bin_index))
                  {
                     markNull(i);
                  }
                  else
                     outData[i] = tableData[bin_index];
               }
            }

         }
      }
   }

}
