/*
 * Holds plain, mutable settings for one axis: which node-data array to use, whether values are
 * discrete, whether the given minimum and maximum apply, that range, and a bin count.
 */
package com.zalnono.openviz2.viz.util;

public class AxisSpec
{
   private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";

   public int getNodeDataIndex()
   {
      return(nodeDataIndex);
   }
   public void setNodeDataIndex(int val)
   {
      nodeDataIndex = val;
   }

   public boolean isDiscrete()
   {
      return(discrete);
   }
   /**
    * Boolean overload of isDiscrete that sets the flag the no-argument form returns.
    */
   public void isDiscrete(boolean val)
   {
      discrete = val;
   }

   public boolean useMinMax()
   {
      return(useminmax);
   }
   public void useMinmax(boolean val)
   {
      useminmax = val;
   }

   public double getMinValue()
   {
      return(minValue);
   }
   public void setMinValue(double val)
   {
      minValue = val;
   }

   public double getMaxValue()
   {
      return(maxValue);
   }
   public void setMaxValue(double val)
   {
      maxValue = val;
   }

   public int getNumBins()
   {
      return(numBins);
   }
   public void setNumBins(int val)
   {
      numBins = val;
   }

   private int         nodeDataIndex = 0;
   private boolean     discrete = false;
   private boolean     useminmax = false;
   /**
    * Defaults are a range of -1e6 to 1e6 and 10 bins; the setters store values without checks.
    */
   private double      maxValue = 1.0e6;
   private double      minValue = -1.0e6;
   private int         numBins = 10;

   public void AxisSpec()
   {
   }
}
