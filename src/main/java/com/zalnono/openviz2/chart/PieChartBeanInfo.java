/*
 * Supplies JavaBeans metadata for the pie chart bean: an explicit property list and icons in four
 * size and colour variants. The static block at the bottom resolves the chart class by name once
 * and stores it in pieChartClass. getPropertyDescriptors uses that class for every descriptor.
 * Tools that ask the Introspector about the bean get this list in place of plain reflection on its
 * methods. A property name with no matching accessors surfaces as an Error when the list is
 * requested.
 */
package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class PieChartBeanInfo extends SimpleBeanInfo
{
   /**
    * Blank final whose only assignment is the static block at the end of the class. It is set
    * before any instance method can run.
    */
   private static final Class pieChartClass;
   private static final String copyright = "Copyright 1997-2000 Example Vendor";

   /**
    * Each two-argument PropertyDescriptor derives getter and setter names from the capitalised
    * property name and looks them up on the chart class. If either is absent it throws
    * IntrospectionException, so one renamed accessor fails the entire list rather than dropping a
    * single entry.
    */
   public PropertyDescriptor[] getPropertyDescriptors()
   {
      try {
         PropertyDescriptor typeDescriptor = new PropertyDescriptor("type", pieChartClass);
         PropertyDescriptor heightDescriptor = new PropertyDescriptor("height", pieChartClass);
         PropertyDescriptor innerRadiusDescriptor = new PropertyDescriptor("innerRadius", pieChartClass);
         PropertyDescriptor outerRadiusDescriptor = new PropertyDescriptor("outerRadius", pieChartClass);
         PropertyDescriptor renderQualityDescriptor = new PropertyDescriptor("renderQuality", pieChartClass);
         PropertyDescriptor bevelTypeDescriptor = new PropertyDescriptor("bevelType", pieChartClass);
         PropertyDescriptor bevelStyleDescriptor = new PropertyDescriptor("bevelStyle", pieChartClass);
         PropertyDescriptor bevelWidthDescriptor = new PropertyDescriptor("bevelWidth", pieChartClass);
         PropertyDescriptor labelTypeDescriptor = new PropertyDescriptor("labelType", pieChartClass);
         PropertyDescriptor showBordersDescriptor = new PropertyDescriptor("showBorders", pieChartClass);
         PropertyDescriptor showLabelLeadersDescriptor = new PropertyDescriptor("showLabelLeaders", pieChartClass);
         PropertyDescriptor startAngleDescriptor = new PropertyDescriptor("startAngle", pieChartClass);
         PropertyDescriptor gridSpacingDescriptor = new PropertyDescriptor("gridSpacing", pieChartClass);
         PropertyDescriptor xPositionDescriptor = new PropertyDescriptor("xPosition", pieChartClass);
         PropertyDescriptor yPositionDescriptor = new PropertyDescriptor("yPosition", pieChartClass);
         PropertyDescriptor zPositionDescriptor = new PropertyDescriptor("zPosition", pieChartClass);
         PropertyDescriptor labelRadialOffsetDescriptor = new PropertyDescriptor("labelRadialOffset", pieChartClass);
         PropertyDescriptor labelHeightOffsetDescriptor = new PropertyDescriptor("labelHeightOffset", pieChartClass);
         PropertyDescriptor autoLayoutDescriptor = new PropertyDescriptor("autoLayout", pieChartClass);
         // Read-only property: no setter.
         PropertyDescriptor numSeriesDescriptor = new PropertyDescriptor("numSeries", pieChartClass, "getNumSeries", null);
         PropertyDescriptor imageMapTemplateDescriptor = new PropertyDescriptor("imageMapTemplate", pieChartClass);
         PropertyDescriptor imageMapNullStringDescriptor = new PropertyDescriptor("imageMapNullString", pieChartClass);
         PropertyDescriptor labelFittingDescriptor = new PropertyDescriptor("labelFitting", pieChartClass);
         PropertyDescriptor levelStepFactorDescriptor = new PropertyDescriptor("levelStepFactor", pieChartClass);
         PropertyDescriptor maxNumLevelsDescriptor = new PropertyDescriptor("maxNumLevels", pieChartClass);
         PropertyDescriptor labelFilteringDescriptor = new PropertyDescriptor("labelFiltering", pieChartClass);
         PropertyDescriptor labelRadialClearanceDescriptor = new PropertyDescriptor("labelRadialClearance", pieChartClass);
         PropertyDescriptor labelHeightClearanceDescriptor = new PropertyDescriptor("labelHeightClearance", pieChartClass);
         // The returned array holds 28 descriptors in this order, and numSeries is the only
         // read-only one. This order is not the order of the codes in PieChartPropertyEnum.
         return new PropertyDescriptor[]{typeDescriptor, heightDescriptor, innerRadiusDescriptor, outerRadiusDescriptor, renderQualityDescriptor, bevelTypeDescriptor, bevelStyleDescriptor, bevelWidthDescriptor, labelTypeDescriptor, showBordersDescriptor, showLabelLeadersDescriptor, startAngleDescriptor, gridSpacingDescriptor, xPositionDescriptor, yPositionDescriptor, zPositionDescriptor, labelRadialOffsetDescriptor, labelHeightOffsetDescriptor, autoLayoutDescriptor, numSeriesDescriptor, imageMapTemplateDescriptor, imageMapNullStringDescriptor, labelFittingDescriptor, levelStepFactorDescriptor, maxNumLevelsDescriptor, labelFilteringDescriptor, labelRadialClearanceDescriptor, labelHeightClearanceDescriptor};
      } catch (Exception e) {
         // The class name goes to standard error, and the failure is rethrown as an unchecked
         // Error. The Error carries only the exception's text, not the exception itself as a
         // cause.
         System.err.println("BeanInfo property mismatch for " + pieChartClass.getName());
         throw new Error(e.toString());
      }
   }

   /**
    * Cases 1 to 4 are the BeanInfo icon kinds: colour 16x16, colour 32x32, mono 16x16 and mono
    * 32x32. loadImage reads the named GIF as a resource relative to this class and returns null if
    * it cannot be found.
    */
   public Image getIcon(int iconKind)
   {
      switch(iconKind) {
      case 1:
         return this.loadImage("PieChartColor16x16.gif");
      case 2:
         return this.loadImage("PieChartColor32x32.gif");
      case 3:
         return this.loadImage("PieChartMono16x16.gif");
      case 4:
         return this.loadImage("PieChartMono32x32.gif");
      // Any other kind yields null, which tells the caller that no icon of that kind is offered.
      default:
         return null;
      }
   }

   /**
    * Converts the checked ClassNotFoundException into NoClassDefFoundError so the static
    * initializer below can call it without a try block.
    */
   static Class loadClass(String className)
   {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Still null when the following static block runs, so that block always calls loadClass and
    * stores the result here and in pieChartClass.
    */
   static Class pieChartClassCache;
   static {
      pieChartClass = pieChartClassCache == null ? (pieChartClassCache = loadClass("com.zalnono.openviz2.chart.PieChart")) : pieChartClassCache;
   }
}
