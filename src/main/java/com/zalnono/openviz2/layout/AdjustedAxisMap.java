/*
 * Builds an output axis map from a connected input axis map, replacing the start and/or end of its
 * value range with the "start" and "end" attributes. It moves the coordinate ends by the same
 * proportion, so any value lands at the same coordinate in the output map as in the input map. The
 * setters store the attributes and call sendUpdateNeeded. simpleUpdate reads the input, normalises
 * degenerate extents, applies the overrides and publishes a new LinearAxisMapImpl or, for base-10
 * input, a LogAxisMapImpl. When no input is connected, the defaults of -1 to 1 for both values and
 * coordinates are adjusted instead.
 */
package com.zalnono.openviz2.layout;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.attribute.AttributeList;
import com.zalnono.openviz2.fw.attribute.AttributeObject;
import com.zalnono.openviz2.fw.attribute.AttributeSourceModeEnum;
import com.zalnono.openviz2.fw.base.AxisMapSource;
import com.zalnono.openviz2.fw.base.AxisMapSourceProxy;
import com.zalnono.openviz2.fw.base.ComponentSceneNode;
import com.zalnono.openviz2.fw.base.IAxisMapSource;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.base.ISimpleDispatched;
import com.zalnono.openviz2.fw.base.SimpleDispatcher;
import com.zalnono.openviz2.fw.field.IAxisMap;
import com.zalnono.openviz2.fw.field.ILinearAxisMapInfo;
import com.zalnono.openviz2.fw.field.ILogAxisMapInfo;
import com.zalnono.openviz2.fw.field.LinearAxisMapImpl;
import com.zalnono.openviz2.fw.field.LogAxisMapImpl;
import com.zalnono.openviz2.fw.util.Common;

import java.math.BigDecimal;

/**
 * A transformation module that allows the user to override the start and end
 * values of an axis map.
 */
public class AdjustedAxisMap extends ComponentSceneNode
   implements ISimpleDispatched
{
   // private members
   private static final String copyrightNotice = "Copyright 1997-2000 Example Vendor";
   private static final String releaseInfo = "OV241/40419";

   // fields
   private AxisMapSourceProxy inputAxisMapProxy =
           new AxisMapSourceProxy(this, "inputAxisMap");
   /**
    * Computed result of simpleUpdate; it holds null while an update is running, and stays null if
    * the input map is null.
    */
   private AxisMapSource outputAxisMapSource =
           new AxisMapSource(this, "outputAxisMap");

   /**
    * Holds the user override for the value start; while its source mode is UNSET, simpleUpdate
    * keeps the input's start.
    */
   private AttributeObject startAttribute;
   /**
    * Holds the user override for the value end, which simpleUpdate treats the same way as the
    * start attribute.
    */
   private AttributeObject endAttribute;

   /**
    * Creates a new AdjustedAxisMap module with the default name.
    */
   public AdjustedAxisMap()
   {
      this("AdjustedAxisMap");
   }

   /**
    * Creates a new AdjustedAxisMap module with the given string as its identifier.
    */
   public AdjustedAxisMap(String initialName)
   {
      // The output source and both attributes are created here, so the null fallbacks in getStart
      // and getEnd do not apply once construction has finished.
      super(initialName);

      // The output axis map is a computed output
      _addOutputDataSource(this.outputAxisMapSource);

      // Add Attributes
      AttributeList attrs = this.getAttributeList();
      startAttribute = new AttributeObject("start");
      attrs.addAttribute(startAttribute);

      endAttribute = new AttributeObject("end");
      attrs.addAttribute(endAttribute);

      // The dispatcher is given this node, which implements ISimpleDispatched and so provides
      // simpleUpdate.
      _setDispatcher(new SimpleDispatcher(this));
   }

   /**
    * Returns an AxisMapSource containing an adjusted axis map.
    */
   public synchronized AxisMapSource getOutputAxisMap()
   {
      return this.outputAxisMapSource;
   }

   /*
    * Connects a source of an axis map. <br>
    */
   public synchronized void connectInputAxisMap(IAxisMapSource source)
   {
      // The proxy keeps the source connected, and the update request makes the output be
      // recomputed from the new input.
      this.inputAxisMapProxy.connect(source);
      this.sendUpdateNeeded();
   }

   /**
    * Returns the starting value of the axis. <br>
    * Returns -1.0 if the start attribute does not exist. <br>
    *
    */
   public final synchronized Object getStart()
   {
      // The -1.0 Double is returned only when no start attribute exists.
      if (startAttribute != null) {
         return startAttribute.getValue();
      } else {
         return new Double(-1.0);
      }
   }

   /**
    * Sets the starting value in the axis. <br>
    * A null value resets the start. <p>
    *
    *    If you are setting a value, you should probably sync up the end value as well. 
    * 
    */
   public final synchronized void setStart(Object start)
   {
      // A null argument skips the duplicate check and goes straight to resetValue.
      if (start != null) {
         // The early return applies only to a value already SET_BY_USER of exactly the same class,
         // so a Double never matches a stored Float. BigDecimal values compare with equals, which
         // counts scale, so 2.0 and 2.00 still trigger an update. Other Number types compare by
         // doubleValue. A same-class non-Number throws.
         if (startAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
                 getStart() != null &&
                 start.getClass() == getStart().getClass()) {
            if (start instanceof java.math.BigDecimal) {
               if (((java.math.BigDecimal)getStart()).equals((java.math.BigDecimal)start)) {
                  return; // no reason to do anything
               }
            } else if (start instanceof Number) {
               if (((Number)getStart()).doubleValue() == ((Number)start).doubleValue()) {
                  return; // no reason to do anything
               }
            } else {
               throw new IllegalArgumentException("Invalid data type");
            }
         }
         // The attribute takes the value in whatever source mode its own setValue assigns, and
         // sendUpdateNeeded then runs for every path that reaches it.
         startAttribute.setValue(start);
      } else {
         startAttribute.resetValue();
      }
      this.sendUpdateNeeded();
   }

   /**
    * This API is for UI use. 
    */
   public final synchronized void setStart(Object start, AttributeSourceModeEnum sourceMode)
   {
      if (start != null) {
         // The duplicate check follows the same rules as setStart(Object), but setValue below also
         // records the caller's source mode.
         if (startAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
                 start.getClass() == getStart().getClass()) { // test to see if it's the same:
            if (start instanceof java.math.BigDecimal) {
               if (((java.math.BigDecimal)getStart()).equals((java.math.BigDecimal)start)) {
                  return; // no reason to do anything
               }
            } else if (start instanceof Number) {
               if (((Number)getStart()).doubleValue() == ((Number)start).doubleValue()) {
                  return; // no reason to do anything
               }
            } else {
               throw new IllegalArgumentException("Invalid data type");
            }
         }
         startAttribute.setValue(start, sourceMode);
      } else {
         startAttribute.resetValue();
      }
      this.sendUpdateNeeded();
   }

   /**
    * Returns the ending value of the axis. <br>
    * Returns -1.0 if the start attribute does not exist. <br>
    *
    *    If you are setting a value, you should probably sync up the start value as well. 
    * 
    */
   public final synchronized Object getEnd()
   {
      if (startAttribute != null) {
         return endAttribute.getValue();
      } else {
         return new Double(-1.0);
      }
   }

   /**
    * Sets the end value in the axis. <br>
    * A null value resets the end. <p>
    * 
    */
   public final synchronized void setEnd(Object end)
   {
      // setEnd follows the same rules as setStart: null resets the value, and an equal SET_BY_USER
      // value of the same class returns without requesting an update.
      if (end != null) {
         if (endAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
                 getEnd() != null &&
                 end.getClass() == getEnd().getClass()) { // test to see if it's the same:
            if (end instanceof java.math.BigDecimal) {
               if (((java.math.BigDecimal)getEnd()).equals((java.math.BigDecimal)end)) {
                  return; // no reason to do anything
               }
            } else if (end instanceof Number) {
               if (((Number)getEnd()).doubleValue() == ((Number)end).doubleValue()) {
                  return; // no reason to do anything
               }
            } else {
               throw new IllegalArgumentException("Invalid data type");
            }
         }
         endAttribute.setValue(end);
      } else {
         endAttribute.resetValue();
      }
      this.sendUpdateNeeded();
   }

   /**
    * This API is for UI use. 
    */
   public final synchronized void setEnd(Object end, AttributeSourceModeEnum sourceMode)
   {
      // setEnd with a mode works like setStart with a mode, but acts on the end attribute.
      if (end != null) {
         if (endAttribute.getLocalSourceMode() == AttributeSourceModeEnum.SET_BY_USER &&
                 end.getClass() == getEnd().getClass()) { // test to see if it's the same:
            if (end instanceof java.math.BigDecimal) {
               if (((java.math.BigDecimal)getEnd()).equals((java.math.BigDecimal)end)) {
                  return; // no reason to do anything
               }
            } else if (end instanceof Number) {
               if (((Number)getEnd()).doubleValue() == ((Number)end).doubleValue()) {
                  return; // no reason to do anything
               }
            } else {
               throw new IllegalArgumentException("Invalid data type");
            }
         }
         endAttribute.setValue(end, sourceMode);
      } else {
         endAttribute.resetValue();
      }
      this.sendUpdateNeeded();
   }

   /* (non-Javadoc)
    * @see com.zalnono.openviz2.fw.base.ISimpleDispatched#simpleUpdate()
    */
   public synchronized void simpleUpdate()
   {
      // null out to indicate invalid
      this.outputAxisMapSource.setAxisMap(null);
      // variables
      ArrayDouble originalDoubleExtents = new ArrayDouble(new Dimensions(2));
      // Defaults of -1 to 1 are used when no input is connected, and again when the input has no
      // value or coordinate extents.
      originalDoubleExtents.setValue(0, -1.0);
      originalDoubleExtents.setValue(1, 1.0);

      ArrayFloat originalFloatExtents = new ArrayFloat(new Dimensions(2));
      originalFloatExtents.setValue(0, -1.0f);
      originalFloatExtents.setValue(1, 1.0f);

      // Until the input is read, the value extents point at the default double array itself, not
      // at a copy.
      Array valueExtents = originalDoubleExtents;
      String label = null;
      String uom = null;
      // Only a base-10 log input sets this, which later makes the adjustment work in log10 space
      // and selects the log output map.
      boolean log = false;
      ICurrencyFormat cf = null;

      double originalStart;
      double originalEnd;
      BigDecimal originalStartBD;
      BigDecimal originalEndBD;


      // With no input connected, this block is skipped and only the defaults are adjusted.
      if (this.inputAxisMapProxy.isConnected()) {
         IAxisMap originalAxisMap = this.inputAxisMapProxy.getSource().getAxisMap();
         // Returning here leaves the output set to null, which marks the result as invalid.
         if (originalAxisMap == null) {
            return;
         }
         // Only change it if it implements ILinearAxisMapInfo or ILogAxisMapInfo.
         if (!(originalAxisMap instanceof ILinearAxisMapInfo) && !(originalAxisMap instanceof ILogAxisMapInfo)) {
            // Axis maps that cannot supply the information used here are passed through unchanged.
            this.outputAxisMapSource.setAxisMap(originalAxisMap);
            return;
         }
         // Has to be a numeric class
         if (!Common.isDataTypeNumeric(originalAxisMap.getDataClass())) {
            // Non-numeric data classes such as dates or strings are also passed through unchanged.
            this.outputAxisMapSource.setAxisMap(originalAxisMap);
            return;
         }
         if (originalAxisMap instanceof ILogAxisMapInfo) {
            if (((ILogAxisMapInfo)originalAxisMap).getBase() == LogBaseEnum.BASE_10) {
               log = true;
            }
         }

         Array floatExtents = originalAxisMap.getCoordinateExtents();
         if (floatExtents != null) {
            // The input's extents are cloned, so the changes made below do not alter the input
            // map.
            originalFloatExtents = new ArrayFloat((Array)floatExtents.clone());
         }

         valueExtents = originalAxisMap.getValueExtents();
         if (valueExtents != null) {
            Class desiredClass = java.math.BigDecimal.class;
            // BigDecimal value extents keep their type and bring the input's currency format
            // along; all other numeric types are turned into doubles.
            if (valueExtents.getDataClass() == desiredClass) {
               Array bdArray = new ArrayBigDecimal((Array)valueExtents.clone());
               // Now get the currency format
               valueExtents = bdArray;
               if (originalAxisMap instanceof ILogAxisMapInfo) {
                  cf = ((ILogAxisMapInfo)originalAxisMap).getCurrencyFormat();
               } else if (originalAxisMap instanceof ILinearAxisMapInfo) {
                  cf = ((ILinearAxisMapInfo)originalAxisMap).getCurrencyFormat();
               }
            } else {
               valueExtents = new ArrayDouble((Array)valueExtents.clone());
            }
         } else { // it's null. Use the float values
            // Without value extents, values are taken to equal coordinates, so the value range
            // copies the coordinate range.
            valueExtents = new ArrayDouble((Array)originalFloatExtents.clone());
         }
         label = originalAxisMap.getLabel();

         uom = originalAxisMap.getUnit();
         
      }

      // These defaults stay in place only for the branch that does not use them.
      originalStartBD = new BigDecimal(0.0);
      originalEndBD = new BigDecimal(0.0);
      originalStart = 0.0;
      originalEnd = 0.0;

      // A zero-width value range, such as 5 to 5, is widened by Common.niceLimits so the
      // interpolation below has a nonzero span.
      if (valueExtents.getDataType() == java.math.BigDecimal.class) {
         originalStartBD = ((ArrayBigDecimal)valueExtents).getValue(0);
         originalEndBD = ((ArrayBigDecimal)valueExtents).getValue(1);
         if (originalStartBD.compareTo(originalEndBD) == 0) {
            BigDecimal[] niceEndPoints = Common.niceLimits(
                    new BigDecimal[]{originalStartBD, originalEndBD});
            originalStartBD = niceEndPoints[0];
            originalEndBD = niceEndPoints[1];
         }
      } else {
         originalStart = ((ArrayDouble)valueExtents).getValue(0);
         originalEnd = ((ArrayDouble)valueExtents).getValue(1);
         if (originalStart == originalEnd) {
            double[] niceEndPoints = Common.niceLimits(
                    new double[]{originalStart, originalEnd});
            originalStart = niceEndPoints[0];
            originalEnd = niceEndPoints[1];
         }
      }

      // The coordinate range is widened the same way, and the widened start is then saved before
      // any override can move it.
      if (originalFloatExtents.getValue(0) == originalFloatExtents.getValue(1)) {
         double[] niceEndPoints = Common.niceLimits(
                 new double[]{originalFloatExtents.getValue(0), originalFloatExtents.getValue(1)});
         originalFloatExtents.setValue(0, (float)niceEndPoints[0]);
         originalFloatExtents.setValue(1, (float)niceEndPoints[1]);
      }
      // Coordinate start before any override moves it.
      float originalCoordStart = originalFloatExtents.getValue(0);

      if (valueExtents.getDataType() == java.math.BigDecimal.class) {
         
         // Any source mode other than UNSET counts as an override. In this branch the attribute
         // value must be a BigDecimal, or the cast fails.
         if (this.startAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET) {
            BigDecimal newMin = (BigDecimal)this.startAttribute.getValue();
            BigDecimal sourceMin = originalStartBD;
            BigDecimal sourceMax = originalEndBD;
            boolean tryIt = true;
            
            // Do some sanity checking and log math that would affect where the newMin and newMax are placed
            if (log) {
               // Log scaling is skipped when the new value or either source end is zero or
               // negative, since log10 is undefined there. The value extent is still replaced in
               // that case, but the coordinates stay unchanged.
               if ((newMin.compareTo(new BigDecimal(0.0)) <= 0) ||
                       (sourceMin.compareTo(new BigDecimal(0.0)) <= 0) ||
                       (sourceMax.compareTo(new BigDecimal(0.0)) <= 0)) {
                  tryIt = false;
               }               
            }

            if (log && tryIt) {
               newMin = new BigDecimal(Common.log10(newMin.doubleValue()));
               sourceMin = new BigDecimal(Common.log10(sourceMin.doubleValue()));
               sourceMax = new BigDecimal(Common.log10(sourceMax.doubleValue()));
            }
            // The coordinate start moves to coordStart + (newMin - srcMin) / (srcMax - srcMin) *
            // (coordEnd - coordStart). For example, values 0 to 100 on coordinates 0 to 1 with
            // start 20 give 0.2. The ratio is computed in double even in this BigDecimal branch.
            if ((tryIt) && (!Common.isEqual(sourceMin, sourceMax))) { // preclude divide by zero.
               originalFloatExtents.setValue(0, new BigDecimal(originalFloatExtents.getValue(0)).
                       add((new BigDecimal(newMin.subtract(sourceMin).doubleValue() / sourceMax.subtract(sourceMin).doubleValue()).
                       multiply(new BigDecimal(originalFloatExtents.getValue(1)).subtract(new BigDecimal(originalFloatExtents.getValue(0)))))).floatValue());
            }
            ((ArrayBigDecimal)valueExtents).setValue(0, (BigDecimal)this.startAttribute.getValue());
         } 
         // The end override runs after the start override, and may be set on its own.
         if (this.endAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET) {
            BigDecimal newMax = (BigDecimal)this.endAttribute.getValue();
            BigDecimal sourceMin = originalStartBD;
            BigDecimal sourceMax = originalEndBD;
            boolean tryIt = true;
            
            // Do some sanity checking and log math that would affect where the newMin and newMax are placed
            if (log) {
               if ((newMax.compareTo(new BigDecimal(0.0)) <= 0) ||
                       (sourceMin.compareTo(new BigDecimal(0.0)) <= 0) ||
                       (sourceMax.compareTo(new BigDecimal(0.0)) <= 0)) {
                  tryIt = false;
               }               
            }

            if (log && tryIt) {
               newMax = new BigDecimal(Common.log10(newMax.doubleValue()));
               sourceMin = new BigDecimal(Common.log10(sourceMin.doubleValue()));
               sourceMax = new BigDecimal(Common.log10(sourceMax.doubleValue()));
            }
            
            if ((tryIt) && (!Common.isEqual(sourceMin, sourceMax))) { // preclude divide by zero.
               // The saved coordinate start is used here because the start override may already
               // have moved index 0. With values 0 to 100, coordinates 0 to 1 and end 80, the new
               // end is 0 + 0.8 * 1 = 0.8. Index 1 still holds the input's end at this point.
               originalFloatExtents.setValue(1, new BigDecimal(originalCoordStart).
                       add((new BigDecimal(newMax.subtract(sourceMin).doubleValue() / sourceMax.subtract(sourceMin).doubleValue()).
                       multiply(new BigDecimal(originalFloatExtents.getValue(1)).subtract(new BigDecimal(originalCoordStart))))).floatValue());
            }
            ((ArrayBigDecimal)valueExtents).setValue(1, (BigDecimal)this.endAttribute.getValue());
         }
            
      } else { // is a regular double
         
         // In the double branch the attribute value must be a Double, or the cast fails.
         if (this.startAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET) {
            double newMin = ((Double)this.startAttribute.getValue()).doubleValue();
            double sourceMin = originalStart;
            double sourceMax = originalEnd;
            boolean tryIt = true;
            
            if (log) {
               // The negated comparisons also reject NaN, which fails every test against 0.0.
               if (!(newMin > 0.0) || !(sourceMin > 0.0) || !(sourceMax > 0.0)) {
                  tryIt = false;
               }                           
            }

            // Example with log scaling: values 1 to 1000 and start 10 become 0 to 3 and 1, so the
            // ratio is 1/3 and coordinates 0 to 1 start at about 0.333.
            if (log && tryIt) {
               newMin = Common.log10(newMin);
               sourceMin = Common.log10(sourceMin);
               sourceMax = Common.log10(sourceMax);
            }
        
            // Common.isEqual stops a division by a zero span. When it finds the ends equal, the
            // coordinates stay unchanged and only the value extent is replaced.
            if ((tryIt) && (!Common.isEqual(sourceMin, sourceMax))) { // preclude divide by zero.
               double min = originalFloatExtents.getValue(0);
               float max = originalFloatExtents.getValue(1);
               originalFloatExtents.setValue(0, (float)(min + (newMin - sourceMin) / (sourceMax - sourceMin) * (max - min)));
            }
            ((ArrayDouble)valueExtents).setValue(0, ((Double)this.startAttribute.getValue()).doubleValue());
         } 
         
         if (this.endAttribute.getSourceMode() != AttributeSourceModeEnum.UNSET) {
            double newMax = ((Double)this.endAttribute.getValue()).doubleValue();
            double sourceMin = originalStart;
            double sourceMax = originalEnd;
            boolean tryIt = true;
            
            if (log) {
               if (!(newMax > 0.0) || !(sourceMin > 0.0) || !(sourceMax > 0.0)) {
                  tryIt = false;
               }                           
            }

            if (log && tryIt) {
               newMax = Common.log10(newMax);
               sourceMin = Common.log10(sourceMin);
               sourceMax = Common.log10(sourceMax);
            }

            if ((tryIt) && (!Common.isEqual(sourceMin, sourceMax))) { // preclude divide by zero.
               // The end is measured from the saved coordinate start, not from index 0, which the
               // start override may already have changed.
               double min = originalCoordStart;
               float max = originalFloatExtents.getValue(1);
               originalFloatExtents.setValue(1, (float)(min + (newMax - sourceMin) / (sourceMax - sourceMin) * (max - min)));
            }
            ((ArrayDouble)valueExtents).setValue(1, ((Double)this.endAttribute.getValue()).doubleValue());
         }

      }
      // fire off output axis map
      if (log) {
         // The output is a new map built from the adjusted arrays. The input map's label, unit and
         // currency format are carried over, and all three are null when no input is connected.
         LogAxisMapImpl log10AxisMap = new LogAxisMapImpl(LogBaseEnum.BASE_10, valueExtents, originalFloatExtents, cf);
         log10AxisMap.setLabel(label);
         log10AxisMap.setUnit(uom);
         this.outputAxisMapSource.setAxisMap(log10AxisMap);
      } else {
         LinearAxisMapImpl linearAxisMap = new LinearAxisMapImpl(valueExtents, originalFloatExtents, cf);
         linearAxisMap.setLabel(label);
         linearAxisMap.setUnit(uom);
         this.outputAxisMapSource.setAxisMap(linearAxisMap);
      }
   }

   /**
    * Returns the release information on AdjustedAxisMap. <br>
    *
    */
   public String getReleaseInfo()
   {
      return releaseInfo;
   }

}
