package com.zalnono.openviz2.filter;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
  * <P>A Class which contains the <a href="DataMath.html">DataMath</a>
  * Bean Info and code to obtain images.
  */
  
public class DataMathBeanInfo extends SimpleBeanInfo {

  /**
  * Defines the copyright notice used in released build code.
  */
  private static final String COPYRIGHT_NOTICE =
      "Copyright 1997-2000 Example Vendor";//NOTRANS()
/**
  * Cached DataMath class object.
  */

static Class cachedDataMathClass = null;

/**
 * Loaded by name once, when this class initializes. A missing class surfaces as
 * NoClassDefFoundError.
 */
private static final Class dataMathClass =
  cachedDataMathClass == null ?
  (cachedDataMathClass = loadClass ("com.zalnono.openviz2.filter.DataMath")) ://NOTRANS()
  cachedDataMathClass;

/**
 * This method returns the property descriptors.
 * @return Array of PropertyDescriptor objects.
 */
public PropertyDescriptor[] getPropertyDescriptors() {
  try {
    PropertyDescriptor prop_inputField = null; 
    PropertyDescriptor prop_outputField = null;
    // inputField is write-only (no getter) and outputField read-only (no setter), matching the
    // methods DataMath defines.
    prop_inputField = new PropertyDescriptor ("inputField", dataMathClass, null, "setInputField");//NOTRANS("inputField")
    prop_outputField = new PropertyDescriptor ("outputField", dataMathClass, "getOutputField", null);//NOTRANS("outputField")
    prop_outputField.setShortDescription ("The output field source");
    PropertyDescriptor prop_expression;
    
    // The two-argument form derives the accessor names from the property name. Renaming a DataMath
    // getter or setter raises IntrospectionException, handled below.
    prop_expression = new PropertyDescriptor ("expression", dataMathClass);//NOTRANS("expression")
    
    PropertyDescriptor prop_dataCollection;
    
      PropertyDescriptor prop_cellSetIndex;
      PropertyDescriptor prop_processAllCellSets;
    
    prop_dataCollection = new PropertyDescriptor ("dataCollection", dataMathClass);//NOTRANS("dataCollection")
  
    prop_cellSetIndex = new PropertyDescriptor ("cellSetIndex", dataMathClass);//NOTRANS("cellSetIndex")
    prop_processAllCellSets = new PropertyDescriptor ("processAllCellSets", dataMathClass);//NOTRANS(processAllCellSets)
    
    // The array order is the order in which the properties are presented.
    PropertyDescriptor[] rtn = {prop_inputField, prop_outputField, prop_expression, prop_dataCollection, prop_cellSetIndex, prop_processAllCellSets};
    return rtn;
  } catch (IntrospectionException ex) {
    System.err.println(
      "BeanInfo property mismatch for " + dataMathClass.getName());//NOTRANS
    // Rethrown as an unchecked Error because a descriptor mismatch means the bean and this info
    // disagree.
    throw new Error (ex.toString());
  }
}
/**
 * This method returns an image object that can be used to
 * represent the bean in toolboxes, tool bars, etc.
 * @param iconKind Integer Defines the form in which the image is to be
 * returned. Equal to [1|2|3|4]:
 * <OL>
 * <LI>16 x 16 pixel color image
 * <LI>32 x 32 pixel color image
 * <LI>16 x 16 pixel monochrome image
 * <LI>32 x 32 pixel monochrome image
 * </OL>
 * @return An image of the type and size defined by <i>iconKind</i>, <i>null</i> if
 * no image is available for this kind specification.
 */
public Image getIcon(int iconKind) { 
  // Any other iconKind returns null. The image names are resolved as resources relative to this
  // class.
  if (iconKind == BeanInfo.ICON_COLOR_16x16) {
    return loadImage("DataMathColor16x16.gif");
  } else if (iconKind == BeanInfo.ICON_COLOR_32x32) {
    return loadImage("DataMathColor32x32.gif");
  } else if (iconKind == BeanInfo.ICON_MONO_16x16) {
    return loadImage("DataMathMono16x16.gif");
  } else if (iconKind == BeanInfo.ICON_MONO_32x32) {
    return loadImage("DataMathMono32x32.gif");
  } else { return null; }
}
  
/**
 * This method loads and returns the class object specified by <i>classname</i>.
 * @param classname Name of the class object to be loaded and returned.
 * @return The class object.     
 */
static Class loadClass (String classname){
  try {
    // The checked exception becomes an Error so this can run inside static initializers.
    return Class.forName(classname);
  } catch (ClassNotFoundException ex) {
    throw new NoClassDefFoundError (ex.getMessage());
  }
}
}
