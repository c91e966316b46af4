package com.zalnono.openviz2.axis;

import java.util.Vector;

/**
 * This class represents the custom period style properties of the DateTimeAxis.
 * The main purpose of this class is to support the ability to aggregate parent
 * DateTimeAxes for style group access.
 *
 * @see IDateTimeCustomPeriodsStyle
 * @see DateTimeAxis
 * @see DateTimeAxisBase
 *
 */
class DateTimeCustomPeriodsStyle implements IDateTimeCustomPeriodsStyle
{
   // utility to aid in aggregating a parent to this sub-property style as well as removing parents
   protected DateTimeCustomPeriodsStyle() {}
   
   /**
    * This starts with one parent. The no-argument constructor leaves the list empty; then every
    * getter throws ArrayIndexOutOfBoundsException from elementAt(0), and every setter does
    * nothing.
    */
   protected DateTimeCustomPeriodsStyle(DateTimeAxisBase parent)
   {
      _vecParents.addElement(parent);
   }   

   /**
    * This accepts any AxisBase, but every getter and setter casts parents to DateTimeAxisBase, so
    * any other parent causes a ClassCastException on first use. Adding the same parent twice makes
    * each setter apply to it twice.
    */
   protected void setParent(AxisBase parent)
   {
      _vecParents.addElement(parent);
   }
   
   /**
    * After this, getters throw until a parent is added again.
    */
   protected void removeParents()
   {
      _vecParents.removeAllElements();
   }
   
   // Public methods: Getters
   /**
    * Returns the label size of the primary level of custom period axis labels.
    * @return The label size
    */
   public final synchronized double getLabelSize()
   {
      // Getters read only the first parent added. The setters write every parent, which keeps all
      // parents in step.
      DateTimeAxisBase firstParent = (DateTimeAxisBase)_vecParents.elementAt(0);
      return firstParent.getCustomPeriodLabelSize();
   }
   
   /**
    * Returns the label element of the primary level of custom period axis labels.
    * @return The label element
    */
   public final synchronized AxisElementStatusEnum getLabelElement()
   {
      DateTimeAxisBase firstParent = (DateTimeAxisBase)_vecParents.elementAt(0);
      return firstParent.getCustomPeriodLabelElement();
   }
   
   /**
    * Returns the label ends of the primary level of custom period axis labels.
    * @return The label ends
    */
   public final synchronized AxisElementEndsEnum getLabelEnds()
   {
      DateTimeAxisBase firstParent = (DateTimeAxisBase)_vecParents.elementAt(0);
      return firstParent.getCustomPeriodLabelEnds();
   }


   /**
    * Returns the label level format of the primary level of custom period 
    * axis labels.
    * @return The label level format
    */
   public final synchronized String getLabelLevelFormat()
   {
      DateTimeAxisBase firstParent = (DateTimeAxisBase)_vecParents.elementAt(0);
      return firstParent.getCustomPeriodLabelLevelFormat();
   }
   

   /**
    * Returns the label names of the primary level of custom period axis labels.
    * @return The label names
    */
   public final synchronized String[] getLabelNames()
   {
      DateTimeAxisBase firstParent = (DateTimeAxisBase)_vecParents.elementAt(0);
      return firstParent.getCustomPeriodLabelNames();
   }

   /**
    * Returns the unit time of the primary level between each custom period.
    * @return The unit time
    */
   public final synchronized double getUnitSize()
   {
      DateTimeAxisBase firstParent = (DateTimeAxisBase)_vecParents.elementAt(0);
      return firstParent.getCustomPeriodUnitSize();
   }

   /**
    * Returns the unit tick marks' element for the primary level of custom period axis labels.
    * @return The unit element
    */
   public final synchronized AxisElementStatusEnum getUnitElement()
   {
      DateTimeAxisBase firstParent = (DateTimeAxisBase)_vecParents.elementAt(0);
      return firstParent.getCustomPeriodUnitElement();
   }
   
   /**
    * Returns the unit name of custom period axis labels.
    * @return The unit name
    */
   public final synchronized String getUnitName()
   {
      DateTimeAxisBase firstParent = (DateTimeAxisBase)_vecParents.elementAt(0);
      return firstParent.getCustomPeriodUnitName();
   }
   
   // Public methods: Setters
   /**
    * Set the label size for the primary level of custom period axis labels.
    * @param val The label size
    */
   public final synchronized void setLabelSize(double val)
   {
      // Parents are updated in the order in which they were added.
      for (int ii = 0; ii < _vecParents.size(); ii ++) {
         DateTimeAxisBase parent = (DateTimeAxisBase)_vecParents.elementAt(ii);
         parent.setCustomPeriodLabelSize(val);
      }
   }
   
   /**
    * Set the label element for the primary level of custom period axis labels.
    * @param val The label element
    */
   public synchronized void setLabelElement(AxisElementStatusEnum val)
   {
      for (int ii = 0; ii < _vecParents.size(); ii ++) {
         DateTimeAxisBase parent = (DateTimeAxisBase)_vecParents.elementAt(ii);
         parent.setCustomPeriodLabelElement(val);
      }
   }
   
   /**
    * Set the label ends for the primary level of custom period axis labels.
    * @param val The label ends
    */
   public final synchronized void setLabelEnds(AxisElementEndsEnum val)
   {
      for (int ii = 0; ii < _vecParents.size(); ii ++) {
         DateTimeAxisBase parent = (DateTimeAxisBase)_vecParents.elementAt(ii);
         parent.setCustomPeriodLabelEnds(val);
      }
   }

   /**
    * Set the label level format for the primary level of custom period
    * axis labels.
    * @param val The label level format
    */
   public final synchronized void setLabelLevelFormat(String val)
   {
      for (int ii = 0; ii < _vecParents.size(); ii ++) {
         DateTimeAxisBase parent = (DateTimeAxisBase)_vecParents.elementAt(ii);
         parent.setCustomPeriodLabelLevelFormat(val);
      }
   }
   

   /**
    * Set the label names for the primary level of custom period
    * axis labels.
    * @param val The label names
    */
   public final synchronized void setLabelNames(String[] val)
   {
      for (int ii = 0; ii < _vecParents.size(); ii ++) {
         DateTimeAxisBase parent = (DateTimeAxisBase)_vecParents.elementAt(ii);
         parent.setCustomPeriodLabelNames(val);
      }
   }
   
   
   /**
    * Set the unit time of the primary level between each custom period.
    * @param val The unit time
    */
   public final synchronized void setUnitSize(double val)
   {
      for (int ii = 0; ii < _vecParents.size(); ii ++) {
         DateTimeAxisBase parent = (DateTimeAxisBase)_vecParents.elementAt(ii);
         parent.setCustomPeriodUnitSize(val);
      }
   }
   
   /**
    * Set the unit name of custom period axis labels
    * @param val The unit name
    */
   public final synchronized void setUnitName(String val)
   {
      for (int ii = 0; ii < _vecParents.size(); ii ++) {
         DateTimeAxisBase parent = (DateTimeAxisBase)_vecParents.elementAt(ii);
         parent.setCustomPeriodUnitName(val);
      }
   }

   /**
    * Set the unit tick marks' element for the primary level of custom 
    * period axis label.
    * @param val The unit element
    */
   public synchronized void setUnitElement(AxisElementStatusEnum val)
   {
      for (int ii = 0; ii < _vecParents.size(); ii ++) {
         DateTimeAxisBase parent = (DateTimeAxisBase)_vecParents.elementAt(ii);
         parent.setCustomPeriodUnitElement(val);
      }
   }

   // property_reset method -- used to reset properties of the DateTimeAxis
   // group of properties
   public final synchronized void resetProperty(DateTimeCustomPeriodsStylePropertyEnum pe)
   {
      // force reset onto every parent
      for (int ii = 0; ii < _vecParents.size(); ii ++) {
         // Each parent resets its own custom period style for the given property.
         DateTimeAxisBase parent = (DateTimeAxisBase)_vecParents.elementAt(ii);
         parent.resetCustomPeriodsStyle(pe);
      }   
   }

   // data members
   // Copyright Notice
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * This holds the parents in insertion order; element 0 answers every getter.
    */
   protected Vector _vecParents = new Vector();

}
