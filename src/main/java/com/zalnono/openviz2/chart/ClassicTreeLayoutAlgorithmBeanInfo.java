package com.zalnono.openviz2.chart;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * The <code>ClassicTreeLayoutAlgorithmBeanInfo</code> class contains
 * definitions for JavaBeans properties defined by <code>ClassicTreeLayoutAlgorithm</code>.
 @see  com.zalnono.openviz2.chart.ClassicTreeLayoutAlgorithm
 */
public class ClassicTreeLayoutAlgorithmBeanInfo extends SimpleBeanInfo {

    //=====================================================
    // Define the copyright statement
    //=====================================================
    private static final String copyright = "Copyright 1997-2002 Example Vendor";

    //=====================================================
    // Member Data section
    //=====================================================

    // Alias to the bean's class, loaded once and cached in beanClassCache.
    static Class beanClassCache;
    /**
     * Resolved once during static initialization. A missing class surfaces as NoClassDefFoundError
     * when this class is first used.
     */
    private static final Class beanClass = (beanClassCache == null ? (beanClassCache =loadClass("com.zalnono.openviz2.chart.ClassicTreeLayoutAlgorithm")) : beanClassCache);

    /** 
     * Default, no-arg constructor.
     */
    public ClassicTreeLayoutAlgorithmBeanInfo() {}

  //=====================================================
  // Define the PropertyDescriptor method for this bean
  //=====================================================
  
    
    /**
     * Copies any defined target property descriptors into an array of our own definition (theseProps), and returns that array
     * 
     * @return PropertyDescriptor[] the target properties.
     */
    public PropertyDescriptor[] getPropertyDescriptors() { 

	// PropertyDescriptor throws IntrospectionException when a name has no matching getter and
	// setter on the bean. That is turned into an Error so a name that drifts from
	// ClassicTreeLayoutAlgorithm's accessors fails immediately.
	try {
      // Each variable in the class is defined using "beanClass" alias
      // and associated with the property it represents, making it easier
      // to keep track of and change for different beans.

      PropertyDescriptor nodeSpacingScalePropertyDescriptor = new PropertyDescriptor("nodeSpacingScale",beanClass);
      PropertyDescriptor levelSpacingCalcMethodPropertyDescriptor = new PropertyDescriptor("levelSpacingCalcMethod",beanClass);
      PropertyDescriptor levelSpacingScalePropertyDescriptor = new PropertyDescriptor("levelSpacingScale",beanClass);
      PropertyDescriptor treeOrientationPropertyDescriptor = new PropertyDescriptor("treeOrientation",beanClass);

    return new PropertyDescriptor[] {nodeSpacingScalePropertyDescriptor, levelSpacingCalcMethodPropertyDescriptor, levelSpacingScalePropertyDescriptor, treeOrientationPropertyDescriptor};

    } catch (Exception ex) {
        System.err.println("BeanInfo property mismatch for " + beanClass.getName());
        throw new Error(ex.toString());
    }
  }

  //=====================================================
  // Define the icon image for this bean
  //=====================================================

  public Image getIcon(int iconKind) {
    // loadImage resolves the file relative to this class. Unknown kinds and missing files give
    // null.
    switch(iconKind) {
         case BeanInfo.ICON_COLOR_16x16:  return loadImage("ClassicTreeLayoutAlgorithmColor16x16.gif");
         case BeanInfo.ICON_COLOR_32x32:  return loadImage("ClassicTreeLayoutAlgorithmColor32x32.gif");
         case BeanInfo.ICON_MONO_16x16:   return loadImage("ClassicTreeLayoutAlgorithmMono16x16.gif");
         case BeanInfo.ICON_MONO_32x32:   return loadImage("ClassicTreeLayoutAlgorithmMono32x32.gif");
         }
    return null;
  }

  // Loads a class by name, turning a missing class into a NoClassDefFoundError.
    static Class loadClass(String className) {
	try {
	    // Class.forName also initializes the named class.
	    return Class.forName(className);
	} catch(ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
