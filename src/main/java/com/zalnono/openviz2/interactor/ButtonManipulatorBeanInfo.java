/*
 * Describes the ButtonManipulator bean's properties and icons to JavaBeans introspection. The
 * manipulator class is looked up by name once, when this class is initialized, and cached in a
 * static field. getPropertyDescriptors builds a fresh descriptor array on each call, and getIcon
 * maps icon kinds to image resources.
 */
package com.zalnono.openviz2.interactor;

import java.awt.Image;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
* ButtonManipulator BeanInfo
* 
* 
*/
@SuppressWarnings({"unchecked"})
public class ButtonManipulatorBeanInfo extends SimpleBeanInfo {

    /** \cond */
    private static final String copyright = "Copyright 1997-2000 Example Vendor";
    /** \endcond */

	private static final Class manipulatorClass = ButtonManipulatorBeanInfo.manipulatorClassRef != null
	        ? ButtonManipulatorBeanInfo.manipulatorClassRef
	        : (ButtonManipulatorBeanInfo.manipulatorClassRef = classForName("com.zalnono.openviz2.interactor.ButtonManipulator"));

	// Has no initializer, so the value stored into it while manipulatorClass is initialized is
	// kept and later loads reuse it.
	static Class manipulatorClassRef;

    //##################################################################
    // BeanInfo method override
    //##################################################################

	/* (non-Javadoc)
	* @see java.beans.BeanInfo#getPropertyDescriptors()
	* 
	*/
	@SuppressWarnings("unchecked")
	public PropertyDescriptor[] getPropertyDescriptors() {

        try {
	      // The PropertyDescriptor constructor looks for the property's getter and setter on the
	      // manipulator class and throws IntrospectionException if either is missing.
	      PropertyDescriptor appearanceDescriptor =
	        new PropertyDescriptor("appearance", manipulatorClass);
          PropertyDescriptor axisDescriptor =
            new PropertyDescriptor("axis", manipulatorClass);
          PropertyDescriptor remainActiveDescriptor =
            new PropertyDescriptor("remainActive", manipulatorClass);
          PropertyDescriptor generateTextureIndicesDescriptor =
            new PropertyDescriptor("generateTextureIndices", manipulatorClass);
          PropertyDescriptor colorDescriptor =
            new PropertyDescriptor("color", manipulatorClass);
          PropertyDescriptor activeColorDescriptor =
            new PropertyDescriptor("activeColor", manipulatorClass);
          PropertyDescriptor pressedColorDescriptor =
            new PropertyDescriptor("pressedColor", manipulatorClass);

          // Tools see the properties in this array order.
          return new PropertyDescriptor[] {
              appearanceDescriptor,
  		      axisDescriptor,
  		      remainActiveDescriptor,
  		      generateTextureIndicesDescriptor,
  		      colorDescriptor,
  		      activeColorDescriptor,
  		      pressedColorDescriptor };

        }
        catch(IntrospectionException ex) {
            System.err.println("BeanInfo property mismatch for " + manipulatorClass.getName());
            // A renamed or removed accessor on the manipulator becomes a hard Error on the first
            // introspection, after the class name is logged.
            throw new Error(ex.toString());
        }

	}

	/* (non-Javadoc)
	* @see java.beans.BeanInfo#getIcon(int)
	* 
	*/
	public Image getIcon(int iconKind) {

		// loadImage resolves each name as a resource relative to this class and returns null when
		// the resource is absent.
		switch (iconKind) {
			case ICON_COLOR_16x16:
				return loadImage("AVSColor16x16.gif");
			case ICON_COLOR_32x32:
				return loadImage("AVSColor32x32.gif");
			case ICON_MONO_16x16:
				return loadImage("AVSMono16x16.gif");
			case ICON_MONO_32x32:
				return loadImage("AVS32x32.gif");
		}

		// Any icon kind other than the four handled constants gets no icon.
		return null;
	}
	
    //##################################################################
    // Helper methods
    //##################################################################

    static Class classForName(String name)
    {
        try {
            return Class.forName(name);
        }
        catch(ClassNotFoundException cfe) {
            // Rethrowing as an unchecked Error lets this method run inside a static field
            // initializer, where a checked exception cannot be thrown.
            throw new NoClassDefFoundError(cfe.getMessage());
        }

    }

}
